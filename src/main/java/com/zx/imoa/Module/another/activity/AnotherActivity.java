/*
 * Shows the detail of one re-transfer redemption order and, in approval mode, lets the user
 * approve or reject it. onCreate reads order_id, big_data_type, sys_name and from_model from the
 * launching Intent and then calls getMsg, which posts a detail request. The detail reply goes to
 * handler, whose case 0 fills the approval-step list and calls setView. The approve and reject
 * buttons first store advice and pass, then ask for confirmation in a dialog, and then call
 * sendMsg. sendMsg tags its reply with what 1, so handler closes the screen only when the server
 * returns approval "1".
 */
package com.zx.imoa.Module.another.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.another.adapter.AnotherIncomAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ProcedureAdapter;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//再出让详情
public class AnotherActivity extends BaseActivity {
    @BindView(id = R.id.head_title)
    private TextView head_title = null;
    //底部
    @BindView(id = R.id.tv_tip)
    private TextView tv_tip = null;
    /**
     * Holds the opinion box and the approve and reject buttons; setView shows it only in approval
     * mode and hides it otherwise.
     */
    @BindView(id = R.id.asm_ll_opinion)
    private LinearLayout asm_ll_opinion;
    @BindView(id = R.id.asm_et_opinion)
    private EditText asm_et_opinion;
    @BindView(id = R.id.asm_btn_reject)
    private Button asm_btn_reject;
    @BindView(id = R.id.asm_btn_sure)
    private Button asm_btn_sure;

    @BindView(id = R.id.ll_head)
    private LinearLayout ll_head = null;
    /**
     * 总购买信息
     */
    @BindView(id = R.id.tv_name)
    private TextView tv_name = null;    //客户名称
    @BindView(id = R.id.tv_product)
    private TextView tv_product = null;    //理财产品
    @BindView(id = R.id.tv_money)
    private TextView tv_money = null;    //购买份额
    @BindView(id = R.id.tv_agreement_number)
    private TextView tv_agreement_number = null;    //合同号
    @BindView(id = R.id.tv_assignee_date)
    private TextView tv_assignee_date = null;    //受让日期
    @BindView(id = R.id.tv_customer_manager)
    private TextView tv_customer_manager = null;    //客户经理

    /**
     * 投资收益信息
     */
    @BindView(id = R.id.tv_another_date)
    private TextView tv_another_date = null;    //再出让日
    @BindView(id = R.id.tv_another_money)
    private TextView tv_another_money = null;    //赎回金额
    @BindView(id = R.id.tv_due_pay_income)
    private TextView tv_due_pay_income = null;    //应付收益
    @BindView(id = R.id.tv_management_fee)
    private TextView tv_management_fee = null;    //管理费
    @BindView(id = R.id.tv_redeem_reality_total_amount)
    private TextView tv_redeem_reality_total_amount = null;    //实支总额
    @BindView(id = R.id.tv_redeem_company_reason)
    private TextView tv_redeem_company_reason = null;    //支付理由
    @BindView(id = R.id.tv_redeem_reason)
    private TextView tv_redeem_reason = null;    //提出理由

    /**
     * 可变
     */
    @BindView(id = R.id.ll_due_pay_income)
    private LinearLayout ll_due_pay_income = null;    //应付收益头
    @BindView(id = R.id.ll_another_money)
    private LinearLayout ll_another_money = null;    //赎回金额头
    @BindView(id = R.id.iv_another_money_open)
    private TextView iv_another_money_open = null;    //赎回金额打开关闭
    @BindView(id = R.id.iv_due_pay_income)
    private TextView iv_due_pay_income = null;    //应付收益打开关闭
    @BindView(id = R.id.listview_anothermoney)
    private ListView listview_anothermoney = null;    //赎回金额收益详情
    @BindView(id = R.id.listview_due_pay_income)
    private ListView listview_due_pay_income = null;    //应付收益收益详情
    @BindView(id = R.id.nl_procedure)
    private NoScrollListView nl_procedure;      //审批流程详情
    /**
     * 底部--审批意见
     */
    private String advice = "";
    /**
     * Set to "1" by the approve button or "0" by the reject button just before the confirmation
     * dialog; sendMsg sends it as the pass parameter.
     */
    private String pass = "";
    /**
     * This value and sys_name come straight from the Intent and are only passed on in the commit
     * request.
     */
    private String big_data_type = "";
    private String sys_name = "";
    /**
     * A value of "2", combined with is_approval_info "1" in the detail reply, puts the screen into
     * approval mode in setView.
     */
    private String from_model = "";
    private ProcedureAdapter state_adapter = null;
    /**
     * Backs listview_due_pay_income with the reply's incomeList; setView rebuilds it each time a
     * detail reply arrives.
     */
    private AnotherIncomAdapter incomAdapter = null;
    /**
     * Backs listview_anothermoney with the reply's redeemAmountList.
     */
    private AnotherIncomAdapter anotherIncomAdapterAdapter = null;

    /**
     * Sent as mwf_inve_redeem_id when loading the detail and as order_ids when committing the
     * approval.
     */
    private String order_id = "";   //接收传递过来的order_id

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached for the detail reply, because getMsg forwards its Message without
                // changing what.
                case 0:
                    Map<String, Object> bean = (Map<String, Object>) msg.obj;
                    // The "Rows" list in the detail bean holds the approval steps shown in
                    // nl_procedure.
                    List<Map<String, Object>> procedures = CommonUtils.getList(bean, "Rows");
                    state_adapter = new ProcedureAdapter(AnotherActivity.this, procedures);
                    nl_procedure.setAdapter(state_adapter);
                    setView(bean);
                    break;
                case 1:
                    Map<String, Object> bean2 = (Map<String, Object>) msg.obj;
                    String approval = CommonUtils.getO(bean2, "approval");
                    // Only the string "1" counts as success; any other value, including a missing
                    // key, shows the failure toast and keeps the screen open.
                    if ("1".equals(approval)) {
                        // Result code 100 tells the launching screen that the approval was
                        // committed before this screen closes.
                        setResult(100);
                        finish();
                    } else {
                        ToastUtils.getInstance().showShortToast("审批失败！");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_another_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for an absent extra, so any of these four fields can be null
        // rather than "" when sent on.
        order_id = getIntent().getStringExtra("order_id");
        big_data_type = getIntent().getStringExtra("big_data_type");
        sys_name = getIntent().getStringExtra("sys_name");
        from_model = getIntent().getStringExtra("from_model");
        // The request is asynchronous; the listeners below are attached before the reply can
        // update the views.
        getMsg();

        //点击改变布局打开或关闭
        ll_another_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listview_anothermoney.getVisibility() == View.VISIBLE) {
                    listview_anothermoney.setVisibility(View.GONE);
                    iv_another_money_open.setBackground(ContextCompat.getDrawable(AnotherActivity.this, R.mipmap.icon_arrow_bottom));
                } else {
                    listview_anothermoney.setVisibility(View.VISIBLE);
                    iv_another_money_open.setBackground(ContextCompat.getDrawable(AnotherActivity.this, R.mipmap.icon_arrow_top));
                }
            }
        });
        ll_due_pay_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listview_due_pay_income.getVisibility() == View.VISIBLE) {
                    listview_due_pay_income.setVisibility(View.GONE);
                    iv_due_pay_income.setBackground(ContextCompat.getDrawable(AnotherActivity.this, R.mipmap.icon_arrow_bottom));
                } else {
                    listview_due_pay_income.setVisibility(View.VISIBLE);
                    iv_due_pay_income.setBackground(ContextCompat.getDrawable(AnotherActivity.this, R.mipmap.icon_arrow_top));
                }
            }
        });
        // Both arrows start pointing down; after that only the header taps change them.
        iv_due_pay_income.setBackground(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_bottom));
        iv_another_money_open.setBackground(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_bottom));

        asm_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定
                advice = asm_et_opinion.getText().toString().trim();//审批意见
                pass = "1";
                showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批通过</font>吗?", new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // Only position 3 sends the commit; every other position, such as the
                        // cancel button, leaves the order untouched.
                        if (position == 3) {
                            // 1通过 0不同意
                            sendMsg();
                        }
                    }
                });
            }
        });
        asm_btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 驳回
                advice = asm_et_opinion.getText().toString().trim();//审批意见
                // The opinion is trimmed first, so input made only of spaces counts as empty and
                // blocks the rejection.
                if ("".equals(advice)) {
                    ToastUtils.getInstance().showShortToast("请输入审批意见！");
                    return;
                }
                pass = "0";
                showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批驳回</font>吗?", new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        if (position == 3) {
                            // 1通过 0不同意
                            sendMsg();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the approval decision using the advice and pass last stored by a button handler, so it
     * must run only after one of them has set both fields.
     */
    public void sendMsg() {
        Map<String, Object> param = new HashMap<>();
        param.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);
        param.put("sys_name", sys_name);
        param.put("order_ids", order_id);
        param.put("big_data_type", big_data_type);
        param.put("advice", advice);
        param.put("pass", pass);
        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Retagging the reply as 1 sends it to the commit-result branch of handler rather
                // than the detail branch.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests the redemption detail for order_id; the reply ends up in setView through handler
     * case 0.
     */
    public void getMsg() {
        Map<String, Object> param = new HashMap<>();
        param.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetRedeemInfoDetail);
        param.put("mwf_inve_redeem_id", order_id);
        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The Message passes on unchanged, so its what field selects the handler branch.
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Fills every detail field from the reply and then picks approval mode or read-only mode.
     */
    private void setView(Map<String, Object> bean) {
        tv_name.setText(CommonUtils.getO(bean, "cus_name"));
        tv_product.setText(CommonUtils.getO(bean, "category_name"));
        // The purchase share is shown in units of ten thousand yuan, unlike the amounts below in
        // plain yuan; for example, a product_account of "50" displays as "50万元".
        tv_money.setText(CommonUtils.getO(bean, "product_account") + "万元");
        tv_agreement_number.setText(CommonUtils.getO(bean, "prot_code"));
        tv_customer_manager.setText(CommonUtils.getO(bean, "salesman_name"));
        tv_assignee_date.setText(CommonUtils.getO(bean, "date_of_payment"));

        tv_another_date.setText(CommonUtils.getO(bean, "redeem_date"));
        // Each amount gets the 元 suffix as text, so a missing value still shows the bare suffix
        // after whatever getO returns.
        tv_another_money.setText(CommonUtils.getO(bean, "redeem_amount") + "元");
        tv_due_pay_income.setText(CommonUtils.getO(bean, "due_pay_income") + "元");
        tv_management_fee.setText(CommonUtils.getO(bean, "management_fee") + "元");
        tv_redeem_reality_total_amount.setText(CommonUtils.getO(bean, "redeem_reality_total_amount") + "元");
        tv_redeem_company_reason.setText(CommonUtils.getO(bean, "redeem_company_reason"));
        tv_redeem_reason.setText(CommonUtils.getO(bean, "redeem_reason"));
        List<Map<String, Object>> incomeList = CommonUtils.getList(bean, "incomeList");
        List<Map<String, Object>> redeemAmountList = CommonUtils.getList(bean, "redeemAmountList");
        // incomeList feeds the due-pay-income list, and redeemAmountList feeds the
        // redemption-amount list, as wired just below.
        incomAdapter = new AnotherIncomAdapter(this, incomeList);
        anotherIncomAdapterAdapter = new AnotherIncomAdapter(this, redeemAmountList);
        listview_anothermoney.setAdapter(anotherIncomAdapterAdapter);
        listview_due_pay_income.setAdapter(incomAdapter);
        String is_approval_info = CommonUtils.getO(bean, "is_approval_info");
        // Approval mode needs both conditions: the caller passed from_model "2" and the server
        // reports is_approval_info "1". For example, from_model "2" with is_approval_info "0"
        // gives the read-only detail view.
        if ("2".equals(from_model) && "1".equals(is_approval_info)) { //审批
            setTitle("再出让申请审批" + CommonUtils.getO(bean, "bill_title"));
            asm_ll_opinion.setVisibility(View.VISIBLE);
            // When is_take_off_damages is "0", a one-button dialog shows the server's
            // reminder_msg, and pressing it reveals the tv_tip line at the bottom of the screen.
            if ("0".equals(CommonUtils.getO(bean, "is_take_off_damages"))) {
                showCenterButtonDialog("确定", CommonUtils.getO(bean, "reminder_msg"), new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        tv_tip.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else { //申请单据详情
            // In read-only mode the opinion area is hidden, so neither approve nor reject can be
            // pressed and sendMsg cannot be reached from this screen.
            asm_ll_opinion.setVisibility(View.GONE);
            setTitle("再出让单据详情" + CommonUtils.getO(bean, "bill_title"));
        }
    }
}
