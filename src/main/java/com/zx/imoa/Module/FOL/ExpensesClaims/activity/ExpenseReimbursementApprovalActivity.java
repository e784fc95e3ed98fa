/*
 * Loads one expense reimbursement bill, shows its details, and lets the user approve or reject it.
 * onCreate calls init, which reads the intent extras and wires the buttons and attachment taps,
 * and then calls getHttp. The async reply comes back to handler as what 100; handler stores it in
 * map, calls setData to fill every view and list, and closes the screen if the bill can no longer
 * be approved. The approve and reject buttons set advice and pass, then call sendMsg. Its reply
 * comes back as what 200, and an "approval" of "1" finishes the screen with result 100.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.text.HtmlCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.ExpensesClaims.adapter.ExpenseInfoAdapter;
import com.zx.imoa.Module.FOL.ExpensesClaims.adapter.RelationLoanBillApprovalAdapter;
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

/**
 * 费用报销单审批界面
 */
public class ExpenseReimbursementApprovalActivity extends BaseFragmentActivity {

    /**
     * Static helpers obtained through getInstance and shared by every instance of this screen.
     * requestPermissions is used only when a file attachment row is tapped.
     */
    private static  IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    @BindView(id = R.id.tv_state)
    private TextView tv_state;//单据状态
    @BindView(id = R.id.tv_name)
    private TextView tv_name;//申请人
    @BindView(id = R.id.tv_user_code)
    private TextView tv_user_code;//申请人用户编码
    @BindView(id = R.id.tv_dept)
    private TextView tv_dept;//申请人部门
    @BindView(id = R.id.tv_reimbursement_money)
    private TextView tv_reimbursement_money;//报销金额
    @BindView(id = R.id.tv_supplement_amount)
    private TextView tv_supplement_amount;//补款金额
    @BindView(id = R.id.tv_order_no)
    private TextView tv_order_no;//单据编号
    @BindView(id = R.id.tv_fill_in_date)
    private TextView tv_fill_in_date;//填单日期
    @BindView(id = R.id.tv_pay_explain)
    private TextView tv_pay_explain;//支出说明
    @BindView(id = R.id.tv_account_type)
    private TextView tv_account_type;//账户类型
    @BindView(id = R.id.tv_corporate_account)
    private TextView tv_corporate_account;//对公账户
    @BindView(id = R.id.tv_bank_name)
    private TextView tv_bank_name;//银行名称
    @BindView(id = R.id.tv_bank_card_name)
    private TextView tv_bank_card_name;//银行卡名称
    @BindView(id = R.id.tv_bank_card_id)
    private TextView tv_bank_card_id;//银行卡账号
    @BindView(id = R.id.tv_offset_amount)
    private TextView tv_offset_amount;//冲款金额
    @BindView(id = R.id.lv_expense_info)
    private NoScrollListView lv_expense_info;//报销详情
    @BindView(id = R.id.lv_relation_loan_bill)
    private NoScrollListView lv_relation_loan_bill;//关联借款单
    @BindView(id = R.id.nv_img_path)
    private NoScrollListView nv_img_path;
    @BindView(id = R.id.nl_procedure)
    private NoScrollListView nl_procedure;
    @BindView(id = R.id.head_title)
    private TextView head_title;

    @BindView(id = R.id.tv_czje)
    private TextView tv_czje;//冲款金额
    @BindView(id = R.id.tv_bck)
    private TextView tv_bck;//补款金额
    @BindView(id = R.id.tv_dazh)
    private TextView tv_dazh;
    @BindView(id = R.id.tv_zcsm)
    private TextView tv_zcsm;
    @BindView(id = R.id.ll_expense_info)
    private LinearLayout ll_expense_info;//报销详情模块
    @BindView(id = R.id.ll_relation_loan_bill)
    private LinearLayout ll_relation_loan_bill;//关联借款单模块
    @BindView(id = R.id.ll_img_path)
    private LinearLayout ll_img_path;//附件模块
    @BindView(id = R.id.tv_enclosure_img)
    private TextView tv_enclosure_img;
    @BindView(id = R.id.asm_et_opinion)
    private EditText asm_et_opinion;
    @BindView(id = R.id.asm_btn_reject)
    private Button asm_btn_reject;
    @BindView(id = R.id.asm_btn_sure)
    private Button asm_btn_sure;

    /**
     * Holds the last bill-detail reply. setData reads every displayed field from it, and each what
     * 100 message replaces it.
     */
    private Map<String, Object> map = new HashMap<>();
    private List<Map<String, Object>> expemse_list = new ArrayList<>();
    private List<Map<String, Object>> loan_bill_list = new ArrayList<>();
    private List<Map<String, Object>> img_list = new ArrayList<>();
    /**
     * Addresses of the image attachments, rebuilt by setData. The image link hands the whole list
     * to PhotoViewActivity.
     */
    private ArrayList<String> img_path = new ArrayList<>();
    /**
     * Non-image attachments. A row position in nv_img_path indexes this list because the same list
     * backs EnclosureAdapter.
     */
    private List<Map<String, Object>> file_path = new ArrayList<>();
    private List<Map<String, Object>> row = new ArrayList<>();
    private ExpenseInfoAdapter e_adapter = null;
    private RelationLoanBillApprovalAdapter rb_adapter = null;
    private EnclosureAdapter adapter = null;
    private ProcedureAdapter state_adapter = null;
    private String fileAddress = null;

    /**
     * order_id, fol_fina_bill_subsidiary_id, big_data_type and sys_name come from the intent in
     * init. advice and pass are set by the buttons just before sendMsg reads them.
     */
    private String order_id = "";
    private String fol_fina_bill_subsidiary_id = "";
    private String advice = "";
    /**
     * "1" when approving and "0" when rejecting, as set by the two button handlers.
     */
    private String pass = "";
    private String big_data_type = "";
    private String sys_name = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_expense_reimbursement_approval;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getHttp();
    }

    //初始化
    private void init() {
        // Concatenating with "" makes these two ids non-null Strings; a missing extra becomes the
        // text "null". big_data_type and sys_name keep whatever getStringExtra returns.
        order_id = "" + getIntent().getStringExtra("order_id");
        fol_fina_bill_subsidiary_id = "" + getIntent().getStringExtra("fol_fina_bill_subsidiary_id");
        big_data_type = getIntent().getStringExtra("big_data_type");
        sys_name = getIntent().getStringExtra("sys_name");

        asm_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a callback position of 3 submits; any other position leaves the screen as
                // it is. Approval does not require an opinion, so advice may be empty here.
                showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批通过</font>吗？", new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        if(position == 3){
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
                // Rejection requires a non-empty trimmed opinion. It is read at click time, so
                // text typed while the confirm dialog is open is not sent.
                advice = asm_et_opinion.getText().toString().trim();
                if ("".equals(advice)) {
                    showCenterButtonDialog("确定", "请输入审批意见！", null);
                } else {
                    showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批驳回</font>吗？", new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            if(position == 3){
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
            public void onClick(View view) {
                // The viewer opens at image 0 with every image address, and image_map carries the
                // "FOL" system name and check flag.
                Map<String, Object> image_map = new HashMap<>();
                image_map.put("sys_name", "FOL");
                image_map.put("check_flag", 1);
                Intent intent = new Intent(ExpenseReimbursementApprovalActivity.this, PhotoViewActivity.class);
                intent.putExtra("currentPosition", 0);
                intent.putExtra("image_map", (Serializable) image_map);
                intent.putExtra("image_urls", img_path);
                startActivity(intent);
            }
        });

        nv_img_path.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The address is stored before the permission check. When storage permissions are
                // not all granted, this tap only requests them. A preview opens only when they are
                // already granted.
                fileAddress = CommonUtils.getO(file_path.get(position),"attachment_address");
                if (!requestPermissions.checkPermissionAllGranted(ExpenseReimbursementApprovalActivity.this, PermissionsUtils.BaseStoragePermissions)) {
                    requestPermissions.requestPermissions(ExpenseReimbursementApprovalActivity.this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
                }else{
                    CommonUtils.previewFile(ExpenseReimbursementApprovalActivity.this, "FOL",fileAddress);
                }
            }
        });
    }

    //费用报销单审批初始化
    public void getHttp() {
        // Asks for the bill detail by bill id and subsidiary id. On success the Message is
        // relabelled 100 and posted to handler, so setData runs on the thread that built the
        // activity rather than in the callback.
        Map<String, Object> http_map = new HashMap<>();
        http_map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetBillReimburseInfo);//接口名
        http_map.put("fol_fina_bill_id", order_id);
        http_map.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);
        asyncPostMsg(http_map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 100;
                handler.sendMessage(message);
            }
        });
    }

    //审批接口
    public void sendMsg() {
        filter();
        // The approval request sends the single order_id under "order_ids", together with the
        // advice and pass chosen by the last button pressed.
        Map<String, Object> http_map = new HashMap<>();
        http_map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);//接口名
        http_map.put("sys_name", sys_name);
        http_map.put("order_ids", order_id);
        http_map.put("big_data_type", big_data_type);
        http_map.put("advice", advice);
        http_map.put("pass", pass);
        asyncPostMsg(http_map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 200;
                handler.sendMessage(message);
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
                    // setData runs before the approvability check, so the bill stays visible
                    // behind the "cannot approve" dialog.
                    map = (Map<String, Object>) msg.obj;
                    setData();
                    if("1".equals(CommonUtils.getO(map, "is_approval_info"))){
                        // 可以审批

                    }else{
                        // 不可以审批
                        showCenterButtonDialog("知道了", "单据状态改变，不可审批！", new DialogCallback() {
                            @Override
                            public void onPosition(int position) {
                                if(position == 3){
                                    // Result code 100 is set both here and after a successful
                                    // approval, so the caller gets the same code in both cases.
                                    setResult(100);
                                    finish();
                                }
                            }
                        });
                    }
                    break;
                case 200:
                    // Success only when "approval" equals "1". Otherwise a toast appears and the
                    // screen stays open, so the user can submit again.
                    if("1".equals(CommonUtils.getO((Map<String, Object>) msg.obj, "approval"))){
                        setResult(100);
                        finish();
                    }else{
                        ToastUtils.getInstance().showShortToast("审批失败！");
                    }
                    break;
            }
        }
    };

    //设置数据
    private void setData() {
        head_title.setText("费用报销单审批");
        tv_name.setText(CommonUtils.getO(map, "apply_user_name"));
        tv_user_code.setText(CommonUtils.getO(map, "apply_user_shrotcode"));
        String p_dept_name = CommonUtils.getO(map, "apply_user_pdeptname");
        String e_dept_name = CommonUtils.getO(map, "apply_user_deptname");
        String postname = CommonUtils.getO(map, "apply_user_postname");
        // Parent department, department and post are joined with slashes, for example "A/B/C".
        tv_dept.setText(p_dept_name + "/" + e_dept_name + "/" + postname);
        tv_reimbursement_money.setText(CommonUtils.formatThousands(CommonUtils.getO(map, "total_amount")) + "元");
        //冲款金额
        String offset_amount = CommonUtils.getO(map, "total_reversal_amount");
        // The offset row and its label are hidden only for the raw texts "", "0" and "0.00". Any
        // other value, such as "1200.5", is shown through formatThousands with the yuan suffix.
        if ("".equals(offset_amount) || "0".equals(offset_amount) || "0.00".equals(offset_amount)) {
            tv_czje.setVisibility(View.GONE);
            tv_offset_amount.setVisibility(View.GONE);
        } else {
            tv_czje.setVisibility(View.VISIBLE);
            tv_offset_amount.setVisibility(View.VISIBLE);
            tv_offset_amount.setText(CommonUtils.formatThousands(offset_amount) + "元");
        }
        //补款金额
        String supplement_amount = CommonUtils.formatThousands(CommonUtils.getO(map, "coll_pay_amount"));
        if ("".equals(supplement_amount) || "0".equals(supplement_amount) || "0.00".equals(supplement_amount)) {
            tv_bck.setVisibility(View.GONE);
            tv_supplement_amount.setVisibility(View.GONE);
        } else {
            tv_bck.setVisibility(View.VISIBLE);
            tv_supplement_amount.setVisibility(View.VISIBLE);
            // charge_off_type picks the label: "1" shows 补充打款 and "2" shows 还需还款, both with the
            // amount in blue, and "" hides the row. Any other value leaves the row visible with
            // the label text from the layout.
            if ("1".equals(CommonUtils.getO(map, "charge_off_type"))) {
                tv_bck.setText("补充打款：");
                tv_supplement_amount.setText(HtmlCompat.fromHtml("<font color='#0984f5'>" + supplement_amount + "</font>元", HtmlCompat.FROM_HTML_MODE_COMPACT));
            } else if ("2".equals(CommonUtils.getO(map, "charge_off_type"))) {
                tv_bck.setText("还需还款：");
                tv_supplement_amount.setText(HtmlCompat.fromHtml("<font color='#0984f5'>" + supplement_amount + "</font>元", HtmlCompat.FROM_HTML_MODE_COMPACT));
            } else if ("".equals(CommonUtils.getO(map, "charge_off_type"))) {
                tv_bck.setVisibility(View.GONE);
                tv_supplement_amount.setVisibility(View.GONE);
                tv_bck.setText(CommonUtils.getO(map, ""));
                tv_supplement_amount.setText("");
            }
        }
        tv_order_no.setText(CommonUtils.getO(map, "bill_code"));
        tv_fill_in_date.setText(CommonUtils.getO(map, "apply_date"));

        // The expense note and its label are hidden together when bill_cause is empty.
        if ("".equals(CommonUtils.getO(map, "bill_cause"))) {
            tv_zcsm.setVisibility(View.GONE);
            tv_pay_explain.setVisibility(View.GONE);
        } else {
            tv_zcsm.setVisibility(View.VISIBLE);
            tv_pay_explain.setVisibility(View.VISIBLE);
            tv_pay_explain.setText(CommonUtils.getO(map, "bill_cause"));
        }

        tv_account_type.setText(CommonUtils.getO(map, "account_type_name"));
        // The corporate account row follows the same rule: it is hidden with its label when the
        // name is empty.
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

        //报销详情
        expemse_list = CommonUtils.getList(map, "reimburse_list");
        if (expemse_list.size() > 0) {
            ll_expense_info.setVisibility(View.VISIBLE);
            e_adapter = new ExpenseInfoAdapter(this, expemse_list);
            lv_expense_info.setAdapter(e_adapter);
        } else {
            ll_expense_info.setVisibility(View.GONE);
        }

        //关联借款单
        loan_bill_list = CommonUtils.getList(map, "loanRelationList");
        if (loan_bill_list.size() > 0) {
            ll_relation_loan_bill.setVisibility(View.VISIBLE);
            rb_adapter = new RelationLoanBillApprovalAdapter(this, loan_bill_list, "2");
            lv_relation_loan_bill.setAdapter(rb_adapter);
        } else {
            ll_relation_loan_bill.setVisibility(View.GONE);
        }

        //附件
        img_list = CommonUtils.getList(map, "img_list");
        file_path = CommonUtils.getList(map, "file_list");
        // Reset before refilling so that a repeated detail load does not accumulate addresses.
        img_path = new ArrayList<>();
        // The attachment block shows when either images or files exist. The image link shows only
        // when images exist. The file list gets an adapter even when empty.
        if(img_list.size() <= 0 && file_path.size() <= 0){
            ll_img_path.setVisibility(View.GONE);
        }else{
            ll_img_path.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < img_list.size(); i++) {
            img_path.add(CommonUtils.getO(img_list.get(i),"attachment_address"));
        }
        if (img_path.size() > 0) {
            tv_enclosure_img.setVisibility(View.VISIBLE);
        } else {
            tv_enclosure_img.setVisibility(View.GONE);
        }
        adapter = new EnclosureAdapter(this, file_path);
        nv_img_path.setAdapter(adapter);

        //获取数据流程信息
        row = CommonUtils.getList(map, "flow_list");
        state_adapter = new ProcedureAdapter(this, row);
        nl_procedure.setAdapter(state_adapter);
    }

}
