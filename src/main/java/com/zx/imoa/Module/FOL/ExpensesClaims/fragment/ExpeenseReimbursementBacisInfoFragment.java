/*
 * Shows the basic section of an expense-reimbursement bill: header fields, payee bank details, two
 * attachment groups and the approval flow. onCreateView inflates the layout once, caches it in
 * rootView, and binds the views and click handlers. The host later calls getMsg with the bill's
 * map, which stores the map and runs setMsg to fill the views and rebuild the adapters. Each
 * attachment group has an image list, opened together in PhotoViewActivity, and a file list whose
 * rows are previewed one at a time. Previewing a file needs storage permission; when it is
 * missing, the chosen address waits in fileAddress until onRequestPermissionsResult previews it.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.StaffManagement.fragment.ScrollAbleFragment;
import com.zx.imoa.Module.customBillInfo.adapter.EnclosureAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ProcedureAdapter;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpeenseReimbursementBacisInfoFragment extends ScrollAbleFragment {

    private View rootView;//缓存Fragment view
    private TextView tv_order_no;//单据编号
    private TextView tv_fill_in_date;//填表日期
    private TextView tv_zcsm;//支出说明文字
    private TextView tv_pay_explain;//支出说明
    private TextView tv_account_type;//账户类型
    private TextView tv_dazh;//对公账户文字
    private TextView tv_corporate_account;//对公账户
    private TextView tv_bank_name;//银行名称
    private TextView tv_bank_card_name;//银行卡名称
    private TextView tv_bank_card_id;//银行卡号
    private LinearLayout ll_img_path;//图片路径布局
    private TextView tv_enclosure_img;//查看图片
    private LinearLayout ll_img_path_isnt;//付款附件布局
    private TextView tv_enclosure_img_isnt;//查看付款图片
    private NoScrollListView nv_img_path_isnt;//付款附件路径
    private NoScrollListView nv_img_path;//附件路径
    private NoScrollListView nl_procedure;//批示流程
    /**
     * Bill data last passed to getMsg; setMsg reads every field from here, so it must be set
     * before setMsg runs.
     */
    private Map<String, Object> map = new HashMap<>();
    private List<Map<String, Object>> img_list = new ArrayList<>();
    /**
     * Image addresses taken from img_list; kept as an ArrayList so it can be put into the Intent
     * extra as a whole.
     */
    private ArrayList<String> img_path = new ArrayList<>();
    private List<Map<String, Object>> file_path = new ArrayList<>();
    /**
     * Approval flow rows read from flow_list and handed to ProcedureAdapter.
     */
    private List<Map<String, Object>> row = new ArrayList<Map<String, Object>>();   //流程信息
    private EnclosureAdapter e_adapter = null;//附件adapter
    private ProcedureAdapter state_adapter = null;//流程adapter
    /**
     * Address of the file row tapped last, shared by both file lists and by the permission
     * callback, so a preview after a permission grant opens the most recently tapped file.
     */
    private String fileAddress = null;
    /**
     * These three fields mirror img_list, img_path and file_path for the payment attachments, read
     * from the pay_ keys.
     */
    private List<Map<String, Object>> img_list_isnt = new ArrayList<>();
    private ArrayList<String> img_path_isnt = new ArrayList<>();
    private List<Map<String, Object>> file_path_isnt = new ArrayList<>();
    private EnclosureAdapter sfk_adapter = null;//付款附件adapter


    /**
     * Static, so every instance of this fragment shares the same permission helpers.
     */
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the fragment's view is created again, so the lookups
        // and listeners below run only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_expense_reimbursement_basic_info, container, false);
            tv_order_no = (TextView) rootView.findViewById(R.id.tv_order_no);
            tv_fill_in_date = (TextView) rootView.findViewById(R.id.tv_fill_in_date);
            tv_zcsm = (TextView) rootView.findViewById(R.id.tv_zcsm);
            tv_pay_explain = (TextView) rootView.findViewById(R.id.tv_pay_explain);
            tv_account_type = (TextView) rootView.findViewById(R.id.tv_account_type);
            tv_dazh = (TextView) rootView.findViewById(R.id.tv_dazh);
            tv_corporate_account = (TextView) rootView.findViewById(R.id.tv_corporate_account);
            tv_bank_name = (TextView) rootView.findViewById(R.id.tv_bank_name);
            tv_bank_card_name = (TextView) rootView.findViewById(R.id.tv_bank_card_name);
            tv_bank_card_id = (TextView) rootView.findViewById(R.id.tv_bank_card_id);
            ll_img_path = (LinearLayout) rootView.findViewById(R.id.ll_img_path);
            tv_enclosure_img = (TextView) rootView.findViewById(R.id.tv_enclosure_img);
            nv_img_path = (NoScrollListView) rootView.findViewById(R.id.nv_img_path);
            ll_img_path_isnt = (LinearLayout) rootView.findViewById(R.id.ll_img_path_isnt);
            tv_enclosure_img_isnt = (TextView) rootView.findViewById(R.id.tv_enclosure_img_isnt);
            nv_img_path_isnt = (NoScrollListView) rootView.findViewById(R.id.nv_img_path_isnt);
            nl_procedure = (NoScrollListView) rootView.findViewById(R.id.nl_procedure);
            tv_enclosure_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sys_name and check_flag are passed unchanged to PhotoViewActivity inside
                    // image_map.
                    Map<String,Object> image_map = new HashMap<>();
                    image_map.put("sys_name","FOL");
                    image_map.put("check_flag",1);
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);  //创建Intent，准备跳转Activity
                    // Position 0 opens the viewer on the first image of the list.
                    intent.putExtra("currentPosition", 0);
                    intent.putExtra("image_map", (Serializable) image_map);
                    // img_path is read when the click happens, so it carries the list built by the
                    // latest setMsg call, or an empty list before getMsg has run.
                    intent.putExtra("image_urls", img_path);  //将图片地址集合传过去
                    startActivity(intent);
                }
            });
            nv_img_path.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes file_path, the same list that backs e_adapter, so row n
                    // opens entry n. The address is stored in the field before the permission
                    // check so the result callback can still reach it.
                    fileAddress = CommonUtils.getO(file_path.get(position),"attachment_address");
                    if(!requestPermissions.checkPermissionAllGranted(getActivity(),PermissionsUtils.BaseStoragePermissions)){
                        requestPermissions.requestPermissions(getActivity(),PermissionsUtils.BaseStoragePermissions,PermissionsUtils.codeStorage);
                        // Without permission nothing opens now; the preview is retried in
                        // onRequestPermissionsResult once the grant arrives.
                        return;
                    }
                    CommonUtils.previewFile(getActivity(),"FOL",fileAddress);
                }
            });
            tv_enclosure_img_isnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String,Object> image_map = new HashMap<>();
                    image_map.put("sys_name","FOL");
                    image_map.put("check_flag",1);
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);  //创建Intent，准备跳转Activity
                    intent.putExtra("currentPosition", 0);
                    intent.putExtra("image_map", (Serializable) image_map);
                    intent.putExtra("image_urls", img_path_isnt);  //将图片地址集合传过去
                    startActivity(intent);
                }
            });
            nv_img_path_isnt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same flow as the main file list, but indexes file_path_isnt, the list behind
                    // sfk_adapter.
                    fileAddress =CommonUtils.getO(file_path_isnt.get(position),"attachment_address");
                    if(!requestPermissions.checkPermissionAllGranted(getActivity(),PermissionsUtils.BaseStoragePermissions)){
                        requestPermissions.requestPermissions(getActivity(),PermissionsUtils.BaseStoragePermissions,PermissionsUtils.codeStorage);
                        return;
                    }
                    CommonUtils.previewFile(getActivity(),"FOL",fileAddress);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    /**
     * Call only after onCreateView has run, because setMsg writes straight into the bound views.
     */
    public void getMsg(Map<String, Object> map) {
        this.map = map;
        setMsg();
    }

    public void setMsg() {
        tv_order_no.setText(CommonUtils.getO(map,"bill_code"));
        tv_fill_in_date.setText(CommonUtils.getO(map,"apply_date"));

        // When bill_cause equals the empty string, both the label and its value are hidden rather
        // than showing an empty row.
        if ("".equals(CommonUtils.getO(map,"bill_cause"))) {
            tv_zcsm.setVisibility(View.GONE);
            tv_pay_explain.setVisibility(View.GONE);
        } else {
            tv_zcsm.setVisibility(View.VISIBLE);
            tv_pay_explain.setVisibility(View.VISIBLE);
            tv_pay_explain.setText(CommonUtils.getO(map,"bill_cause"));
        }

        tv_account_type.setText(CommonUtils.getO(map,"account_type_name"));

        // The corporate account label and value follow the same rule, keyed on
        // corporate_account_name.
        if ("".equals(CommonUtils.getO(map,"corporate_account_name"))) {
            tv_dazh.setVisibility(View.GONE);
            tv_corporate_account.setVisibility(View.GONE);
        } else {
            tv_dazh.setVisibility(View.VISIBLE);
            tv_corporate_account.setVisibility(View.VISIBLE);
            tv_corporate_account.setText(CommonUtils.getO(map,"corporate_account_name"));
        }

        tv_bank_name.setText(CommonUtils.getO(map,"receivables_bank"));
        tv_bank_card_name.setText(CommonUtils.getO(map,"receivables_name"));
        tv_bank_card_id.setText(CommonUtils.getO(map,"receivables_bank_number"));

        img_list = CommonUtils.getList(map,"img_list");
        file_path = CommonUtils.getList(map,"file_list");
        // A new list on each call keeps repeated getMsg calls from piling up addresses; the click
        // handler reads the field, so it sees the new list.
        img_path = new ArrayList<String>();
        // If either list is null, this group keeps its earlier visibility and adapter.
        if (img_list != null && file_path != null) {
            // Example: 0 images and 2 files makes the group visible, hides the view-images text
            // below, and shows two file rows.
            if (img_list.size() > 0 || file_path.size() > 0) {
                ll_img_path.setVisibility(View.VISIBLE);
            } else {
                ll_img_path.setVisibility(View.GONE);
            }
            //遍历集合，取出地址，存入图片地址集合
            for (int i = 0; i < img_list.size(); i++) {
                img_path.add(CommonUtils.getO(img_list.get(i),"attachment_address"));
            }
            if (img_path.size() > 0) {
                tv_enclosure_img.setVisibility(View.VISIBLE);
            } else {
                tv_enclosure_img.setVisibility(View.GONE);
            }
            // A new adapter is built on each call, so the rows always match the current file_path.
            e_adapter = new EnclosureAdapter(getActivity(), file_path);
            nv_img_path.setAdapter(e_adapter);
        }
        img_list_isnt = CommonUtils.getList(map,"pay_img_list");
        file_path_isnt = CommonUtils.getList(map,"pay_file_list");
        img_path_isnt = new ArrayList<String>();
        // Payment attachments follow the same rules as the group above.
        if (img_list_isnt != null && file_path_isnt != null) {
            if (img_list_isnt.size() > 0 || file_path_isnt.size() > 0) {
                ll_img_path_isnt.setVisibility(View.VISIBLE);
            } else {
                ll_img_path_isnt.setVisibility(View.GONE);
            }

            //遍历集合，取出地址，存入图片地址集合
            for (int i = 0; i < img_list_isnt.size(); i++) {
                img_path_isnt.add(CommonUtils.getO(img_list_isnt.get(i),"attachment_address"));
            }
            if (img_path_isnt.size() > 0) {
                tv_enclosure_img_isnt.setVisibility(View.VISIBLE);
            } else {
                tv_enclosure_img_isnt.setVisibility(View.GONE);
            }
            sfk_adapter = new EnclosureAdapter(getActivity(), file_path_isnt);
            nv_img_path_isnt.setAdapter(sfk_adapter);
        }
        // Each call replaces the flow adapter with one built from the current flow_list.
        row = CommonUtils.getList(map,"flow_list");
        state_adapter = new ProcedureAdapter(getActivity(), row); //实例化流程adapter
        nl_procedure.setAdapter(state_adapter);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled here; other codes stop at the super call.
        if (requestCode == PermissionsUtils.codeStorage){
            // The result helper decides from grantResults whether the storage permissions were
            // granted.
            boolean granted = requestPermissionsResult.doRequestPermissionsResult(getActivity(), PermissionsUtils.BaseStoragePermissions, grantResults, PermissionsUtils.codeStorage);
            if (granted){
                // Opens the address saved by the last file-row tap, in either attachment list.
                CommonUtils.previewFile(getActivity(),"FOL",fileAddress);
            }
        }
    }

    /**
     * This fragment reports no scrollable child and always returns null.
     */
    @Override
    public View getScrollableView() {
        return null;
    }
}
