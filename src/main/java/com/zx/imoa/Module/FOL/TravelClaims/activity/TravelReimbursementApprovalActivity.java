/*
 * Shows a single travel expense claim awaiting approval and lets the reviewer approve or reject
 * it. When created, the screen reads the claim ids and routing values from the launching Intent
 * and posts a detail request. The reply reaches the main-thread Handler as message 100, which
 * fills the views and closes the screen if the claim can no longer be approved. The approve and
 * reject buttons confirm through a dialog and then post a commit request. Its reply arrives as
 * message 200 and ends the screen with result code 100 when it succeeds.
 */
package com.zx.imoa.Module.FOL.TravelClaims.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.TravelClaims.adapter.TravelExpenseInfoAdapter;
import com.zx.imoa.Module.customBillInfo.adapter.EnclosureAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ProcedureAdapter;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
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

public class TravelReimbursementApprovalActivity extends BaseFragmentActivity{
    /**
     * Shared by every instance of this screen; the file-list click handler uses it to check and
     * request storage permissions before previewing an attachment.
     */
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    @BindView(id = R.id.nl_procedure)
    private NoScrollListView nl_procedure;
    @BindView(id = R.id.head_title)
    private TextView head_title;// 标题
    @BindView(id = R.id.tv_name)
    private TextView tv_name;// 姓名
    @BindView(id = R.id.tv_user_code)
    private TextView tv_user_code;// 员工编号
    @BindView(id = R.id.tv_dept)
    private TextView tv_dept;// 部门
    @BindView(id = R.id.tv_state)
    private TextView tv_state;
    @BindView(id = R.id.tv_total_amount)
    private TextView tv_total_amount;// 申请金额
    @BindView(id = R.id.tv_bill_code)
    private TextView tv_bill_code;// 费用单号
    @BindView(id = R.id.tv_apply_date)
    private TextView tv_apply_date;// 申请日期
    @BindView(id = R.id.tv_bill_cause)
    private TextView tv_bill_cause;//费用事由
    @BindView(id = R.id.tv_business_trip_users)
    private TextView tv_business_trip_users;//出差人员
    @BindView(id = R.id.tv_business_trip_date)
    private TextView tv_business_trip_date;//出差日期
    @BindView(id = R.id.tv_business_trip_bill)
    private TextView tv_business_trip_bill;//出差单据
    @BindView(id = R.id.tv_account_type)//报销方式
    private TextView tv_account_type;

    @BindView(id = R.id.tv_dazh)//有对公账户时可见
    private TextView tv_dazh;
    @BindView(id = R.id.tv_corporate_account)//有对公账户时可见
    private TextView tv_corporate_account;

    @BindView(id = R.id.tv_bank_name)// 银行名称
    private TextView tv_bank_name;
    @BindView(id = R.id.tv_bank_card_name)//户名
    private TextView tv_bank_card_name;
    @BindView(id = R.id.tv_bank_card_id) //卡号
    private TextView tv_bank_card_id;

    @BindView(id = R.id.asm_et_opinion)// 输入领导意见
    private EditText asm_et_opinion;
    @BindView(id = R.id.asm_btn_reject)// 驳回
    private Button asm_btn_reject;
    @BindView(id = R.id.asm_btn_sure)// 确定
    private Button asm_btn_sure;

    @BindView(id = R.id.layout_relation_bill)
    private LinearLayout layout_relation_bill;//关联单据
    @BindView(id = R.id.lv_relation_bill)
    private NoScrollListView lv_relation_bill;

    @BindView(id = R.id.tv_enclosure_img)
    private TextView tv_enclosure_img;// 附件查看

    @BindView(id = R.id.ll_txry)
    private LinearLayout ll_txry;//同行人员

    @BindView(id = R.id.ll_img_path)
    private LinearLayout ll_img_path;
    @BindView(id = R.id.nv_img_path)
    private NoScrollListView nv_img_path;

    /**
     * Holds the detail response from message 100; setData reads every displayed value from it
     * through CommonUtils.getO.
     */
    private Map<String,Object> map = new HashMap<>();

    private List<Map<String, Object>> relation_bill_list = new ArrayList<>();
    private List<Map<String, Object>> img_list = new ArrayList<>();
    /**
     * Read at click time by the attachment-preview listener, so the list rebuilt in setData is the
     * one passed to PhotoViewActivity.
     */
    private ArrayList<String> img_path = new ArrayList<>();
    /**
     * Row positions in the file list index this list, so it must stay the list given to
     * EnclosureAdapter.
     */
    private List<Map<String, Object>> file_path = new ArrayList<>();
    private List<Map<String,Object>> row = new ArrayList<>();

    private TravelExpenseInfoAdapter adapter = null;
    private EnclosureAdapter e_adapter = null;
    private ProcedureAdapter state_adapter = null;

    private String fileAddress = null;
    private String order_id = "";
    private String fol_fina_bill_subsidiary_id = "";

    private String advice = "";
    private String pass = "";
    private String big_data_type = "";//大类型，用于区分是哪个表单的待办流程
    private String sys_name = "";//所属模块，用于区分是那个系统

    @Override
    protected int getContentViewId() {
        return R.layout.activity_travel_reimbursement_approval;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getHttp();
    }
    private void init() {
        // Prefixing "" turns a missing extra into the text "null" instead of a null reference. The
        // same order_id is sent as fol_fina_bill_id for details and as order_ids when committing.
        order_id = "" + getIntent().getStringExtra("order_id");
        fol_fina_bill_subsidiary_id = "" + getIntent().getStringExtra("fol_fina_bill_subsidiary_id");
        // Unlike the two ids above, these two can stay null; they are only forwarded to the commit
        // request.
        big_data_type = getIntent().getStringExtra("big_data_type");
        sys_name = getIntent().getStringExtra("sys_name");

        asm_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批通过</font>吗？", new DialogCallback() {
                    @Override
                    public void onPosition(int Type) {
                        // The opinion is read only after the dialog reports 3, so approval sends
                        // whatever text is present at that moment, and it may be empty.
                        if(Type == 3){
                            advice = asm_et_opinion.getText().toString().trim();
                            pass = "1";
                            sendMsg();
                        }
                    }
                });
            }
        });
        asm_btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advice = asm_et_opinion.getText().toString().trim();
                // A rejection needs a non-empty trimmed opinion; approval does not check this.
                if("".equals(advice)){
                    showCenterButtonDialog("确定","请输入审批意见！",null);
                }else {
                    showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批驳回</font>吗？", new DialogCallback() {
                        @Override
                        public void onPosition(int Type) {
                            if(Type == 3){
                                // advice was already captured before the dialog opened, so text
                                // edited while the dialog is showing is not sent.
                                pass = "0";
                                sendMsg();
                            }
                        }
                    });
                }
            }
        });
        tv_enclosure_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 预览图片控件
                Map<String, Object> params = new HashMap<String, Object>();
                // Fixed preview options handed to PhotoViewActivity through the image_map extra,
                // which opens on the first image (position 0).
                params.put("sys_name", "FOL");
                params.put("check_flag", 1);

			/*****打开到图片预览显示*****/
                Intent intent = new Intent(TravelReimbursementApprovalActivity.this, PhotoViewActivity.class);
                intent.putExtra("currentPosition", 0);
                intent.putExtra("image_map", (Serializable)params);
                intent.putExtra("image_urls", img_path);
                startActivity(intent);

            }
        });
        nv_img_path.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The address is kept in a field. If storage permission is missing, this click
                // only requests it and opens no preview.
                fileAddress = CommonUtils.getO(file_path.get(position), "attachment_address");
                if(!requestPermissions.checkPermissionAllGranted(TravelReimbursementApprovalActivity.this, PermissionsUtils.BaseStoragePermissions)){
                    requestPermissions.requestPermissions(TravelReimbursementApprovalActivity.this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
                }else{
                    CommonUtils.previewFile(TravelReimbursementApprovalActivity.this, "FOL", fileAddress);
                }
            }
        });
    }
    public void getHttp() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Asks for the trip claim details by the ids from the Intent; the response is routed to
        // the Handler as message 100.
        params.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetBillTripDetailInfo);
        params.put("fol_fina_bill_id", order_id);
        params.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Work moves to the Handler so that views are updated on the thread that owns it,
                // not inside the HTTP callback.
                msg.what = 100;
                handler.sendMessage(msg);
            }
        });
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Overwrites the field before setData because setData reads only from it.
                    map = (Map<String, Object>)msg.obj;
                    // Details are filled in before the approvable check, so a claim that can no
                    // longer be approved is still shown behind the notice.
                    setData();
                    if(!"1".equals(CommonUtils.getO(map,"is_approval_info"))){//判断是否可审批（1可以审批）
                        showCenterButtonDialog("知道了", "单据状态改变，不可审批！", new DialogCallback() {
                            @Override
                            public void onPosition(int Type) {
                                if (Type == 3) {
                                    // Leaving through the notice returns result code 100, the same
                                    // code returned after a successful commit.
                                    setResult(100);
                                    finish();
                                }
                            }
                        });
                    }
                    break;
                case 200:
                    // This local map shadows the field, so the detail data held in the field is
                    // left unchanged.
                    Map<String,Object> map = (Map<String,Object>)msg.obj;
                    String key = CommonUtils.getO(map,"approval");
                    // Only an approval value of "1" closes the screen; any other value, a missing
                    // key included, shows a failure toast and keeps the screen open.
                    if("1".equals(key)){//提交的返回参数（1成功）
                        setResult(100);
                        finish();
                    }else{
                        ToastUtils.getInstance().showShortToast("审批失败！");
                    }
                    break;
            }
        }
    };
    /**
     * Both buttons call this after setting pass and advice, so those fields must be set first.
     */
    public void sendMsg() {
        filter();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);
        params.put("sys_name", sys_name);//所属模块，用于区分是哪个系统
        params.put("order_ids", order_id);//业务id(单号)
        params.put("big_data_type", big_data_type);//大类型，用于区分是哪个表单的待办流程
        params.put("advice", advice);//处理意见
        // The value is "1" from the approve button and "0" from the reject button.
        params.put("pass", pass);//1同意，0不同意
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Runs once for each detail response and rebuilds every adapter from the current map.
     */
    private void setData() {
        head_title.setText("差旅报销单审批");
        tv_name.setText(CommonUtils.getO(map,"apply_user_name"));
        tv_user_code.setText(CommonUtils.getO(map,"apply_user_shrotcode"));
        String apply_user_pdeptname = CommonUtils.getO(map,"apply_user_pdeptname");
        String apply_user_deptname = CommonUtils.getO(map,"apply_user_deptname");
        String apply_user_postname = CommonUtils.getO(map,"apply_user_postname");
        // Joins three parts with slashes whether or not they are empty; for example, parent "A",
        // department "" and post "C" display "A//C".
        tv_dept.setText(""+apply_user_pdeptname+"/"+apply_user_deptname+"/"+apply_user_postname);
        // The amount is passed through CommonUtils.formatThousands and then given a yuan suffix.
        tv_total_amount.setText(CommonUtils.formatThousands(CommonUtils.getO(map,"total_amount"))+"元");
        tv_bill_code.setText(CommonUtils.getO(map,"bill_code"));
        tv_apply_date.setText(CommonUtils.getO(map,"apply_date"));
        tv_bill_cause.setText(CommonUtils.getO(map,"bill_cause"));
        //出差人员
        if("".equals(CommonUtils.getO(map,"business_trip_users"))){
            ll_txry.setVisibility(View.GONE);
        }else{
            ll_txry.setVisibility(View.VISIBLE);
            tv_business_trip_users.setText(CommonUtils.getO(map,"business_trip_users"));
        }

        String business_trip_startdate = CommonUtils.getO(map,"business_trip_startdate");
        String business_trip_enddate = CommonUtils.getO(map,"business_trip_enddate");
        String business_trip_days_total = CommonUtils.getO(map,"business_trip_days_total");
        // For example, start S, end E and days 3 show as "S至E（3天）"; the day count comes from the
        // response and is not worked out here.
        tv_business_trip_date.setText(""+business_trip_startdate+"至"+business_trip_enddate+"（"+business_trip_days_total+"天）");//出差日期
        tv_business_trip_bill.setText(CommonUtils.getO(map,"business_trip_bill")+"张");//出差单张数

        tv_account_type.setText(CommonUtils.getO(map,"account_type_name"));//报销方式
        // The corporate-account label and value are shown or hidden together, depending on whether
        // a corporate account name is present.
        if("".equals(CommonUtils.getO(map,"corporate_account_name"))){
            tv_dazh.setVisibility(View.GONE);
            tv_corporate_account.setVisibility(View.GONE);
        }else{
            tv_dazh.setVisibility(View.VISIBLE);
            tv_corporate_account.setVisibility(View.VISIBLE);
            tv_corporate_account.setText(CommonUtils.getO(map,"corporate_account_name"));//报销方式（对公）
        }
        tv_bank_name.setText(CommonUtils.getO(map,"receivables_bank"));//银行名称
        tv_bank_card_name.setText(CommonUtils.getO(map,"receivables_name"));//户名
        tv_bank_card_id.setText(CommonUtils.getO(map,"receivables_bank_number"));//卡号


        // The related-bill section appears only when trip_detailList has at least one row;
        // otherwise it is hidden and no adapter is set.
        relation_bill_list = CommonUtils.getList(map, "trip_detailList");
        if(relation_bill_list.size()>0){
            layout_relation_bill.setVisibility(View.VISIBLE);
            adapter = new TravelExpenseInfoAdapter(TravelReimbursementApprovalActivity.this,relation_bill_list);
            lv_relation_bill.setAdapter(adapter);
        }else {
            layout_relation_bill.setVisibility(View.GONE);
        }

        img_list = CommonUtils.getList(map, "img_list");
        file_path = CommonUtils.getList(map, "file_list");

        // A new list is used on each call, so a repeated response does not append image addresses
        // twice.
        img_path = new ArrayList<>();
        // The attachment section is hidden only when both lists are empty. For example, 0 images
        // and 2 files keep it visible, hide the image-preview link below, and list the two files.
        if(img_list.size()<=0 && file_path.size()<=0){
            ll_img_path.setVisibility(View.GONE);
        }else {
            ll_img_path.setVisibility(View.VISIBLE);
        }

        // Only attachment_address is taken from each image row, in order, and that order becomes
        // the order shown in the preview.
        for (int i = 0; i < img_list.size(); i++) {
            img_path.add(CommonUtils.getO(img_list.get(i), "attachment_address"));
        }
        if (img_path.size() > 0) {
            tv_enclosure_img.setVisibility(View.VISIBLE);
        } else {
            tv_enclosure_img.setVisibility(View.GONE);
        }

        // Set even when file_path is empty, so the list view always uses this response's data.
        e_adapter = new EnclosureAdapter(TravelReimbursementApprovalActivity.this, file_path);
        nv_img_path.setAdapter(e_adapter);

        // Approval history rows from flow_list feed the procedure list at the top of the layout.
        row = CommonUtils.getList(map,"flow_list");
        state_adapter = new ProcedureAdapter(TravelReimbursementApprovalActivity.this, row);
        nl_procedure.setAdapter(state_adapter);
    }


}
