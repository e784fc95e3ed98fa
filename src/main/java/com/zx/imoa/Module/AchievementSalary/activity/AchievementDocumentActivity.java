/*
 * Loads one salary-payout document from the server and shows it in one of three modes: read-only
 * detail, approve/reject, or per-person setup with a submit button. Each network success is routed
 * into the shared handler as a message code: 1001 when the detail loads, 1002 for the approval
 * result, 1003 to build the submit rows, and 1004 when the submit is done. The detail response is
 * kept in map and list, which setData and the submit path both read. An approval whose result is
 * "1" and a finished submit both close the screen with result code 100.
 */
package com.zx.imoa.Module.AchievementSalary.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.AchievementSalary.adapter.AchievementApprovalAdapter;
import com.zx.imoa.Module.AchievementSalary.adapter.AchievementApprovalProAdapter;
import com.zx.imoa.Module.AchievementSalary.adapter.AchievementSalarySetting2Adapter;
import com.zx.imoa.Module.AchievementSalary.adapter.AchievementSalarySetting3Adapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ProcedureAdapter;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业绩提成-开资单据
 *
 */
public class AchievementDocumentActivity extends BaseActivity {

    // 标题，其他按钮，团队姓名，发放总金额，单据列表，办理流程
    @BindView(id = R.id.head_title)
    private TextView head_title = null;
    @BindView(id = R.id.head_other)
    private TextView head_other = null;
    @BindView(id = R.id.tv_team_title)
    private TextView tv_team_title = null;
    @BindView(id = R.id.tv_pay_num)
    private TextView tv_pay_num = null;
    @BindView(id = R.id.ll_achievement_info)
    private NoScrollListView ll_achievement_info = null;
    @BindView(id = R.id.nl_procedure)
    private NoScrollListView nl_procedure = null;
    // 发放总金额页面，审批按钮页面，同意，拒绝按钮，审批意见输入框
    @BindView(id = R.id.rl_money)
    private RelativeLayout rl_money = null;
    @BindView(id = R.id.ll_approval)
    private LinearLayout ll_approval = null;
    @BindView(id = R.id.tv_agree)
    private TextView tv_agree = null;
    @BindView(id = R.id.tv_reject)
    private TextView tv_reject = null;
    @BindView(id = R.id.et_approval_suggestion)
    private EditText et_approval_suggestion = null;

    /**
     * from_model, order_id, base_rule_type, sys_name and big_data_type are overwritten from the
     * launching intent in init. A missing extra leaves null, which the literal-first equals checks
     * below treat as no match.
     */
    private String from_model = "";
    private String order_id = "";
    private String base_rule_type = "";
    private String sys_name = "";
    private String big_data_type = "";
    /**
     * pass and advice are set by the agree and reject dialogs just before sendMsg reads them; pass
     * is "1" for agree and "0" for reject.
     */
    private String pass = "";
    private String advice = "";

    /**
     * map holds the whole detail response and list its salaryDetailList rows. setData may
     * overwrite map's is_approval_info, and the same row maps go to the adapters and are read
     * again in case 1003 when submitting.
     */
    private Map<String, Object> map = null;
    private List<Map<String, Object>> list = null;
    /**
     * Rebuilt from list on each submit and cleared first, so a repeated submit does not send
     * duplicate rows.
     */
    private List<Map<String, Object>> list_send = new ArrayList<>();

    private AchievementApprovalAdapter adapter = null;
    private AchievementApprovalProAdapter proAdapter = null;
    private AchievementSalarySetting2Adapter adapter2 = null;
    private AchievementSalarySetting3Adapter adapter3 = null;
    private ProcedureAdapter p_adapter = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * normally the main thread, so the network callbacks can update views from here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> map_c;
            switch (msg.what) {
                case 1001:
                    // 获取开资单据详情数据成功
                    map = (Map<String, Object>) msg.obj;
                    list = CommonUtils.getList(map, "salaryDetailList");
                    setData();
                    break;
                case 1002:
                    // 发送审批结果的回调
                    map_c = (Map<String, Object>) msg.obj;
                    // Only the string "1" in approval counts as success; any other value shows a
                    // failure toast and keeps the screen open.
                    String result = CommonUtils.getO(map_c, "approval");
                    if ("1".equals(result)) {
                        // Returns result code 100 to the caller, the same code used after a
                        // successful submit in case 1004.
                        AchievementDocumentActivity.this.setResult(100);
                        AchievementDocumentActivity.this.finish();
                    } else {
                        ToastUtils.getInstance().showShortToast("审批失败！");
                    }
                    break;
                case 1003:
                    // 提交确认后，组装要提交的开资单据数据
                    list_send.clear();
                    // base_rule_type "0" sends four fields per row; any other value, "1" included,
                    // also sends the two team bonus fields. The request key is_pay is filled from
                    // each row's pay_status. Example: two rows with base_rule_type "1" give two
                    // maps of six entries each.
                    if ("0".equals(base_rule_type)) {
                        // 传递：mwf_inve_salary_pre_item_id  is_pay base_salary performance_salary
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, Object> map_pass = new HashMap<>();
                            map_pass.put("mwf_inve_salary_pre_item_id",
                                    CommonUtils.getO(list.get(i), "mwf_inve_salary_pre_item_id"));
                            map_pass.put("is_pay",
                                    CommonUtils.getO(list.get(i), "pay_status"));
                            map_pass.put("base_salary",
                                    CommonUtils.getO(list.get(i), "base_salary"));
                            map_pass.put("performance_salary",
                                    CommonUtils.getO(list.get(i), "performance_salary"));
                            list_send.add(map_pass);
                        }
                    } else {
                        // 传递：mwf_inve_salary_pre_item_id  is_pay base_salary performance_salary  team_work_bonus team_perfect_bonus
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, Object> map_pass = new HashMap<>();
                            map_pass.put("mwf_inve_salary_pre_item_id",
                                    CommonUtils.getO(list.get(i), "mwf_inve_salary_pre_item_id"));
                            map_pass.put("is_pay",
                                    CommonUtils.getO(list.get(i), "pay_status"));
                            map_pass.put("base_salary",
                                    CommonUtils.getO(list.get(i), "base_salary"));
                            map_pass.put("performance_salary",
                                    CommonUtils.getO(list.get(i), "performance_salary"));
                            map_pass.put("team_work_bonus",
                                    CommonUtils.getO(list.get(i), "team_work_bonus"));
                            map_pass.put("team_perfect_bonus",
                                    CommonUtils.getO(list.get(i), "team_perfect_bonus"));
                            list_send.add(map_pass);
                        }
                    }
                    // sendSetMsg serialises list_send at call time, so the list must be complete
                    // before this call.
                    sendSetMsg();
                    break;
                case 1004:
                    // 提交开资单据的回调
                    // 提交成功后，返回上一页面
                    AchievementDocumentActivity.this.setResult(100);
                    AchievementDocumentActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        Intent intent = getIntent();
        // Read once here; nothing in this activity reads the intent again later.
        from_model = intent.getStringExtra("from_model");
        order_id = intent.getStringExtra("order_id");
        base_rule_type = intent.getStringExtra("base_rule_type");
        sys_name = intent.getStringExtra("sys_name");
        big_data_type = intent.getStringExtra("big_data_type");
        // 获取网络数据
        getMsg();
        // 给同意、拒绝、提交按钮分别设置点击事件
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing accepts empty advice; the text is read and pass set to "1" only when
                // the dialog reports id 3.
                AchievementDocumentActivity.this.showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批通过</font>吗？", new DialogCallback() {
                    @Override
                    public void onPosition(int id) {
                        if (id == 3) {
                            advice = et_approval_suggestion.getText().toString().trim();
                            pass = "1";
                            sendMsg();
                        }
                    }
                });
            }
        });
        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejecting requires advice that is non-empty after trimming. With none, a
                // one-button prompt appears and nothing is sent.
                advice = et_approval_suggestion.getText().toString().trim();
                if ("".equals(advice)) {
                    AchievementDocumentActivity.this.showCenterButtonDialog("确定", "请输入审批意见！", null);
                } else {
                    AchievementDocumentActivity.this.showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批驳回</font>吗", new DialogCallback() {
                        @Override
                        public void onPosition(int id) {
                            if (id == 3) {
                                pass = "0";
                                sendMsg();
                            }
                        }
                    });
                }
            }
        });
        // head_other is made visible only in setup mode (is_approval_info "2" after setData), so
        // this submit runs after the detail has loaded and list is set.
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AchievementDocumentActivity.this.showCenterButtonDialog("取消", "确定", "确定提交吗？", new DialogCallback() {
                    @Override
                    public void onPosition(int id) {
                        if (id == 3) {
                            // The payload is built inside the handler as message 1003, not here in
                            // the dialog callback.
                            handler.sendEmptyMessage(1003);
                        }
                    }
                });
            }
        });
    }

    private void getMsg() {
        Map<String, Object> map = new HashMap<>();
        // order_id is sent as mwf_inve_salary_pre_total_id together with base_rule_type. Only
        // onSuccess is overridden here, so this code posts nothing when the request fails.
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetSalaryDetail);
        map.put("mwf_inve_salary_pre_total_id", order_id);
        map.put("base_rule_type", base_rule_type);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The callback's own Message is reused and retagged 1001, so handleMessage treats
                // msg.obj as the response map.
                msg.what = 1001;
                handler.sendMessage(msg);
            }
        });
    }

    private void sendMsg() {
        Map<String, Object> map = new HashMap<>();
        // The same order_id travels here as order_ids, with sys_name and big_data_type from the
        // intent and pass and advice from the dialogs.
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);
        map.put("order_ids", order_id);
        map.put("sys_name", sys_name);
        map.put("big_data_type", big_data_type);
        map.put("pass", pass);
        map.put("advice", advice);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1002;
                handler.sendMessage(msg);
            }
        });
    }

    private void sendSetMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SubmitPerformanceSalary);
        // The rows are sent as a single JSON string under salaryDetailList rather than as separate
        // form fields.
        Gson gson = new Gson();
        map.put("mwf_inve_salary_pre_total_id", order_id);
        map.put("base_rule_type", base_rule_type);
        map.put("salaryDetailList", gson.toJson(list_send));
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Success only triggers the close in case 1004; the response body is not
                // inspected.
                msg.what = 1004;
                handler.sendMessage(msg);
            }
        });
    }

    private void setData() {
        tv_team_title.setText(CommonUtils.getO(map, "team_title"));
        tv_pay_num.setText(CommonUtils.getO(map, "pay_num"));
        // is_approval_info：0 查看详情  1 审批  2 开资单据人员设置
        String is_approval_info = CommonUtils.getO(map, "is_approval_info");
        if ("0".equals(from_model)) {
            if ("1".equals(is_approval_info)) {
                // 改为仅查看详情
                map.put("is_approval_info", "0");
            }
        } else if ("1".equals(from_model)) {
            // 改为仅查看详情
            map.put("is_approval_info", "0");
        } else if ("2".equals(from_model)) {
            if ("2".equals(is_approval_info)) {
                // 改为仅查看详情
                map.put("is_approval_info", "0");
            }
        }
        // The value is read back from map, so these checks see the narrowed mode. A value other
        // than "0", "1" or "2" leaves the header and sections as the layout defines them and sets
        // no list adapter.
        if ("0".equals(CommonUtils.getO(map, "is_approval_info"))) {
            // 查看详情，标题为开资单据详情
            head_other.setVisibility(View.GONE);
            head_title.setText("开资单据详情");
            // 布局显示发放总金额的页面，不显示审批按钮相关页面
            rl_money.setVisibility(View.VISIBLE);
            ll_approval.setVisibility(View.GONE);
            // 设置adapter，按对应类型展示
            adapter = new AchievementApprovalAdapter(list, AchievementDocumentActivity.this);
            proAdapter = new AchievementApprovalProAdapter(list, AchievementDocumentActivity.this);
            if ("0".equals(base_rule_type)) {
                ll_achievement_info.setAdapter(adapter);
            } else if ("1".equals(base_rule_type)) {
                ll_achievement_info.setAdapter(proAdapter);
            }
        } else if ("1".equals(CommonUtils.getO(map, "is_approval_info"))) {
            // 审批，标题为开资单据审批
            head_other.setVisibility(View.GONE);
            head_title.setText("开资单据审批");
            // 布局显示发放总金额的页面和审批按钮相关页面
            rl_money.setVisibility(View.VISIBLE);
            // Approval mode shows the total amount and the agree and reject controls together, but
            // hides the submit button.
            ll_approval.setVisibility(View.VISIBLE);
            // 设置adapter，按对应类型展示
            adapter = new AchievementApprovalAdapter(list, AchievementDocumentActivity.this);
            proAdapter = new AchievementApprovalProAdapter(list, AchievementDocumentActivity.this);
            if ("0".equals(base_rule_type)) {
                ll_achievement_info.setAdapter(adapter);
            } else if ("1".equals(base_rule_type)) {
                ll_achievement_info.setAdapter(proAdapter);
            }
        } else if ("2".equals(CommonUtils.getO(map, "is_approval_info"))) {
            // 人员设置
            head_other.setVisibility(View.VISIBLE);
            head_other.setText("提交");
            head_title.setText("开资单据设定");
            rl_money.setVisibility(View.GONE);
            ll_approval.setVisibility(View.GONE);
            // 设置对应adapter
            adapter2 = new AchievementSalarySetting2Adapter(this, list, base_rule_type);
            adapter3 = new AchievementSalarySetting3Adapter(this, list, base_rule_type);
            if ("0".equals(base_rule_type)) {
                ll_achievement_info.setAdapter(adapter2);
            } else if ("1".equals(base_rule_type)) {
                ll_achievement_info.setAdapter(adapter3);
            }
        }
        // 获取办理流程的列表数据，并设置adapter
        List<Map<String, Object>> Rows = CommonUtils.getList(map, "Rows");
        p_adapter = new ProcedureAdapter(this, Rows);
        nl_procedure.setAdapter(p_adapter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_achievements_approval;
    }
}
