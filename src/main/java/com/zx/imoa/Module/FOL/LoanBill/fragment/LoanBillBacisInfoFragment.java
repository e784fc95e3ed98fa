/*
 * Fills a read-only loan bill basic-info screen from a map that the caller passes to getMsg.
 * onCreateView inflates the layout only once and caches the root view, then wires taps on two
 * attachment groups: bill images and files, and payment-request images and files. setMsg fills the
 * text fields, builds the image URL lists for PhotoViewActivity, rebuilds the attachment and
 * procedure adapters, and must run after onCreateView because it touches the views. A tapped
 * file's address is kept in fileAddress. The file is previewed at once if storage permission is
 * held; otherwise onRequestPermissionsResult previews the saved address after a grant.
 */
package com.zx.imoa.Module.FOL.LoanBill.fragment;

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

/**
 * 借款单——基本信息
 */
public class LoanBillBacisInfoFragment extends ScrollAbleFragment {

    /**
     * Both permission helpers are static singletons, so every instance of this fragment shares
     * them.
     */
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    private View rootView;

    private TextView tv_order_no, tv_fill_in_date, tv_loan_type, tv_loan_reason, tv_bank_card_name, tv_bank_card_id, tv_bank_name, tv_account_type, tv_corporate_account, tv_dazh, tv_enclosure_img, tv_enclosure_img_isnt;

    /**
     * Holds the map from the latest getMsg call; setMsg reads every displayed value from it.
     */
    private Map<String, Object> map = new HashMap<>();

    private NoScrollListView nv_img_path, nv_img_path_isnt, nl_procedure;

    private LinearLayout ll_img_path, ll_img_path_isnt;

    private List<Map<String, Object>> img_list = new ArrayList<>();

    /**
     * Image URLs for the bill-image viewer. setMsg replaces the list on each call, so a tap always
     * opens the images from the most recent data.
     */
    private ArrayList<String> img_path = new ArrayList<>();

    /**
     * Backs nv_img_path's adapter. The item-click handler indexes this same list by position, so
     * the two stay aligned only because setMsg builds the adapter from it.
     */
    private List<Map<String, Object>> file_path = new ArrayList<>();

    private List<Map<String, Object>> row = new ArrayList<>();

    private EnclosureAdapter e_adapter = null;

    private ProcedureAdapter state_adapter = null;

    public LoanBillBacisInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates and wires views only while rootView is null. A later call returns the cached view
     * with its listeners and field references unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_loan_bill_basic_info, container, false);

            tv_order_no = (TextView) rootView.findViewById(R.id.tv_order_no);
            tv_fill_in_date = (TextView) rootView.findViewById(R.id.tv_fill_in_date);
            tv_loan_type = (TextView) rootView.findViewById(R.id.tv_loan_type);
            tv_loan_reason = (TextView) rootView.findViewById(R.id.tv_loan_reason);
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

            /**
             * 加载借据图片
             */
            tv_enclosure_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets sys_name and check_flag as a serializable map, plus the URL
                    // list, opened at position 0 (the first image).
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("sys_name","FOL");
                    maps.put("check_flag",1);
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                    intent.putExtra("currentPosition", 0);
                    intent.putExtra("image_map", (Serializable) maps);
                    intent.putExtra("image_urls", img_path);
                    startActivity(intent);
                }
            });

            /**
             * 查看附件
             */
            nv_img_path.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The address is saved in a field because the preview may be deferred until
                    // the permission result arrives, and that callback needs it.
                    fileAddress = CommonUtils.getO(file_path.get(position),"attachment_address");
                    // If any storage permission is missing, this only sends a request with
                    // codeStorage and opens nothing now; onRequestPermissionsResult finishes the
                    // preview.
                    if (!requestPermissions.checkPermissionAllGranted(getActivity(), PermissionsUtils.BaseStoragePermissions)) {
                        requestPermissions.requestPermissions(getActivity(), PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
                    } else {
                        CommonUtils.previewFile(getActivity(),"FOL",fileAddress);
                    }
                }
            });

            /**
             * 加载付款图片
             */
            tv_enclosure_img_isnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("sys_name","FOL");
                    maps.put("check_flag",1);
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                    intent.putExtra("currentPosition", 0);
                    intent.putExtra("image_map", (Serializable) maps);
                    // Reads img_path_isnt at tap time, so it uses the payment-request URLs built
                    // by the latest setMsg.
                    intent.putExtra("image_urls", img_path_isnt);
                    startActivity(intent);
                }
            });

            /**
             * 查看附件
             */
            nv_img_path_isnt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This handler writes the same fileAddress as the bill-file list, so whichever
                    // file was tapped last is the one previewed after a grant.
                    fileAddress = CommonUtils.getO(file_path_isnt.get(position),"attachment_address");
                    if (!requestPermissions.checkPermissionAllGranted(getActivity(), PermissionsUtils.BaseStoragePermissions)) {
                        requestPermissions.requestPermissions(getActivity(), PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
                    } else {
                        CommonUtils.previewFile(getActivity(),"FOL",fileAddress);
                    }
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
     * Entry point for data: it stores the map and renders it straight away, so the views must
     * already exist.
     */
    public void getMsg(Map<String, Object> map) {
        this.map = map;
        setMsg();
    }

    public void setMsg() {
        tv_order_no.setText(CommonUtils.getO(map, "bill_code"));
        tv_fill_in_date.setText(CommonUtils.getO(map, "apply_date"));
        tv_loan_type.setText(CommonUtils.getO(map, "loan_type_name"));
        tv_loan_reason.setText(CommonUtils.getO(map, "bill_cause"));
        tv_account_type.setText(CommonUtils.getO(map, "account_type_name"));
        // The corporate-account label and value are hidden together when the name reads as an
        // empty string, and shown together with the value otherwise.
        if ("".equals(CommonUtils.getO(map, "corporate_account_name"))) {
            tv_dazh.setVisibility(View.GONE);
            tv_corporate_account.setVisibility(View.GONE);
        } else {
            tv_dazh.setVisibility(View.VISIBLE);
            tv_corporate_account.setVisibility(View.VISIBLE);
            tv_corporate_account.setText(CommonUtils.getO(map, "corporate_account_name"));
        }
        tv_bank_name.setText(CommonUtils.getO(map, "receivables_bank"));
        tv_bank_card_name.setText(CommonUtils.getO(map, "receivables_name"));
        tv_bank_card_id.setText(CommonUtils.getO(map, "receivables_bank_number"));

        /**
         * 业务借据图片
         */
        img_list = CommonUtils.getList(map, "img_list");
        // The section is updated only when both img_list and file_list are non-null. Otherwise its
        // visibility and adapter keep their previous state, while img_path has already been reset
        // to empty.
        file_path = CommonUtils.getList(map, "file_list");
        img_path = new ArrayList<>();
        if (img_list != null && file_path != null) {
            // The section shows if either list has rows. For example, 0 images and 2 files shows
            // the section with the file list, but hides tv_enclosure_img because img_path stays
            // empty.
            if (img_list.size() > 0 || file_path.size() > 0) {
                ll_img_path.setVisibility(View.VISIBLE);
            } else {
                ll_img_path.setVisibility(View.GONE);
            }
            // Copies each image row's attachment_address in order, so viewer position 0 is the
            // first row of img_list.
            for (int i = 0; i < img_list.size(); i++) {
                img_path.add(CommonUtils.getO(img_list.get(i), "attachment_address"));
            }
            if (img_path.size() > 0) {
                tv_enclosure_img.setVisibility(View.VISIBLE);
            } else {
                tv_enclosure_img.setVisibility(View.GONE);
            }
            // A fresh adapter is built over file_path on every call, which keeps click positions
            // tied to the current list.
            e_adapter = new EnclosureAdapter(getActivity(), file_path);
            nv_img_path.setAdapter(e_adapter);
        }

        /**
         * 付款需求单图片
         */
        img_list_isnt = CommonUtils.getList(map, "pay_img_list");
        // Same steps as the bill section, using the pay_img_list and pay_file_list keys and the
        // _isnt views.
        file_path_isnt = CommonUtils.getList(map, "pay_file_list");
        img_path_isnt = new ArrayList<>();
        if (img_list_isnt != null && file_path_isnt != null) {
            if (img_list_isnt.size() > 0 || file_path_isnt.size() > 0) {
                ll_img_path_isnt.setVisibility(View.VISIBLE);
            } else {
                ll_img_path_isnt.setVisibility(View.GONE);
            }
            for (int i = 0; i < img_list_isnt.size(); i++) {
                img_path_isnt.add(CommonUtils.getO(img_list_isnt.get(i), "attachment_address"));
            }
            if (img_path_isnt.size() > 0) {
                tv_enclosure_img_isnt.setVisibility(View.VISIBLE);
            } else {
                tv_enclosure_img_isnt.setVisibility(View.GONE);
            }
            sfk_adapter = new EnclosureAdapter(getActivity(), file_path_isnt);
            nv_img_path_isnt.setAdapter(sfk_adapter);
        }

        /**
         * 设置单据状态
         */
        row = CommonUtils.getList(map, "flow_list");
        state_adapter = new ProcedureAdapter(getActivity(), row);
        nl_procedure.setAdapter(state_adapter);
    }

    private List<Map<String, Object>> img_list_isnt = new ArrayList<>();

    private ArrayList<String> img_path_isnt = new ArrayList<>();

    private List<Map<String, Object>> file_path_isnt = new ArrayList<>();

    private EnclosureAdapter sfk_adapter = null;

    /**
     * Last tapped file address, shared by both attachment lists and by onRequestPermissionsResult.
     */
    private String fileAddress = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on the storage request code, and previews only when the result helper reports
        // success, using the address saved by the tap.
        if (requestCode == PermissionsUtils.codeStorage && requestPermissionsResult.doRequestPermissionsResult(getActivity(), PermissionsUtils.BaseStoragePermissions, grantResults, PermissionsUtils.codeStorage)) {
            CommonUtils.previewFile(getActivity(),"FOL",fileAddress);
        }
    }

    @Override
    public View getScrollableView() {
        return null;
    }
}
