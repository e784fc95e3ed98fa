/*
 * Shows one expense detail line, fetched by the id passed in the intent. init posts a request with
 * the api number and that id; the success callback tags the reply as message 200 and hands it to
 * handler, which fills in the item name, count, amount, departments and attachments. Tapping the
 * image link opens PhotoViewActivity with the collected image addresses. Tapping a file row
 * previews it, first asking for storage permission if needed; onRequestPermissionsResult then
 * previews the address kept in fileAddress.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.customBillInfo.adapter.EnclosureAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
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

public class ShowExamineDetailsActivity extends BaseActivity {

    /**
     * Shared helpers that check, request and evaluate storage permissions for file previews.
     */
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    @BindView(id = R.id.fased_et2)
    private TextView fased_et2;
    @BindView(id = R.id.fased_et3)
    private TextView fased_et3;
    @BindView(id = R.id.tv_enclosure_img)
    private TextView tv_enclosure_img;
    @BindView(id = R.id.ll_img_path)
    private LinearLayout ll_img_path;
    @BindView(id = R.id.fased_tv1)
    private TextView fased_tv1;
    @BindView(id = R.id.fased_string_dept)
    private TextView fased_string_dept;
    @BindView(id = R.id.nv_img_path)
    private NoScrollListView nv_img_path;
    /**
     * Read from the intent in onCreate and sent as the request key in init.
     */
    private String fol_fina_bill_reimburse_detail_id;
    //图片地址
    private ArrayList<String> img_path = new ArrayList<>();
    //图片地址
    private List<Map<String, Object>> img_list;
    private List<Map<String, Object>> file_path = new ArrayList<>();
    /**
     * Set on each file tap so the permission callback can preview the same file after a grant.
     */
    private String fileAddress = null;
    private EnclosureAdapter e_adapter = null;
    private Map<String, Object> costMap;

    @Override
    protected int getContentViewId() {
        return R.layout.fol_activity_show_examine_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("费用明细");
        fol_fina_bill_reimburse_detail_id = getIntent().getStringExtra("fol_fina_bill_reimburse_detail_id");
        init();
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what = 200, which the success callback sets, is handled.
            if (msg.what == 200) {
                costMap = (Map<String, Object>) msg.obj;
                // The attachment section is shown when img_list or file_list has entries; the
                // image link depends on img_list and the list itself is built from file_list.
                img_list = (List) costMap.get("img_list");
                file_path = (List<Map<String, Object>>) costMap.get("file_list");
                fased_tv1.setText(CommonUtils.getO(costMap, "expense_item_name"));
                fased_et2.setText(CommonUtils.getO(costMap, "number_sheets"));
                // The amount is formatted by setAmount and given the yuan suffix.
                fased_et3.setText(CommonUtils.setAmount(CommonUtils.getO(costMap, "fill_amount")) + "元");
                // ASCII commas between department names are shown as full-width commas.
                String dept = CommonUtils.getO(costMap, "dept_names").replaceAll(",", "，");
                fased_string_dept.setText(dept);
                if ((img_list != null && img_list.size() > 0) || (file_path != null && file_path.size() > 0)) {
                    ll_img_path.setVisibility(View.VISIBLE);
                    // The null check sits in the loop condition, so a missing img_list adds
                    // nothing.
                    for (int i = 0; img_list != null && i < img_list.size(); i++) {
                        img_path.add(CommonUtils.getO(img_list.get(i), "attachment_address"));
                    }
                    // The image link shows only if at least one image address was collected.
                    if (img_path.size() > 0) {
                        tv_enclosure_img.setVisibility(View.VISIBLE);
                    } else {
                        tv_enclosure_img.setVisibility(View.GONE);
                    }
                    e_adapter = new EnclosureAdapter(ShowExamineDetailsActivity.this, file_path);
                    nv_img_path.setAdapter(e_adapter);
                } else {
                    ll_img_path.setVisibility(View.GONE);
                }


            }
        }
    };

    private void init() {
        Map<String, Object> map = new HashMap<>();
        // The request carries the detail-info api number and the detail id.
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetBillReimburseDetailInfo);
        map.put("fol_fina_bill_reimburse_detail_id", fol_fina_bill_reimburse_detail_id);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                // The reply is retagged as 200 and passed to handler so the views are updated
                // there.
                message.what = 200;
                handler.sendMessage(message);
            }
        });

        tv_enclosure_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets sys_name "FOL" and check_flag 1 in "image_map", and opens at the
                // first image.
                Map<String, Object> map = new HashMap<>();
                map.put("sys_name", "FOL");
                map.put("check_flag", 1);
                Intent intent = new Intent(ShowExamineDetailsActivity.this, PhotoViewActivity.class);
                intent.putExtra("currentPosition", 0);
                intent.putExtra("image_map", (Serializable) map);
                intent.putExtra("image_urls", img_path);
                startActivity(intent);
            }
        });
        nv_img_path.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The address is stored before the permission check so the grant callback can use
                // it.
                fileAddress = CommonUtils.getO(file_path.get(position), "attachment_address");
                if (!requestPermissions.checkPermissionAllGranted(
                        ShowExamineDetailsActivity.this, PermissionsUtils.BaseStoragePermissions
                )) {
                    requestPermissions.requestPermissions(ShowExamineDetailsActivity.this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
                } else {
                    CommonUtils.previewFile(ShowExamineDetailsActivity.this, "FOL", fileAddress);
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled; the file is previewed when the result helper
        // returns true.
        if (requestCode == PermissionsUtils.codeStorage) {
            if (requestPermissionsResult.doRequestPermissionsResult(
                    ShowExamineDetailsActivity.this,
                    PermissionsUtils.BaseStoragePermissions,
                    grantResults, PermissionsUtils.codeStorage)) {
                CommonUtils.previewFile(this, "FOL", fileAddress);
            }
        }
    }
}
