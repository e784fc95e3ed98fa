/*
 * Displays an implementation-plan record and, unless opened in detail-only mode, lets the user
 * approve or reject it. onCreate reads the order id, data type, system name and from_model from
 * the intent, then getMsg fetches the record. The handler marks it detail-only when from_model is
 * 0 or 1, and setMsg fills the views. The approve and reject buttons store advice and pass, then
 * sendMsg posts them; a reply whose approval is 1 returns result code 100 and closes the screen,
 * and any other reply shows a failure toast.
 */
package com.zx.imoa.Module.DeptMission.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ProcedureAdapter;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImplementationProjectActivity extends BaseActivity {
    @BindView(id = R.id.tv_project_no)
    private TextView tv_project_no = null;
    @BindView(id = R.id.tv_project_name)
    private TextView tv_project_name = null;
    @BindView(id = R.id.tv_personnel)
    private TextView tv_personnel = null;
    @BindView(id = R.id.tv_create_time)
    private TextView tv_create_time = null;
    @BindView(id = R.id.tv_project_stage)
    private TextView tv_project_stage = null;
    @BindView(id = R.id.tv_project_state)
    private TextView tv_project_state = null;
    @BindView(id = R.id.tv_project_start_time)
    private TextView tv_project_start_time = null;
    @BindView(id = R.id.tv_project_end_time)
    private TextView tv_project_end_time = null;
    @BindView(id = R.id.tv_project_duration)
    private TextView tv_project_duration = null;
    @BindView(id = R.id.tv_project_cost)
    private TextView tv_project_cost = null;
    @BindView(id = R.id.head_title)
    public TextView head_title;
    @BindView(id = R.id.nl_procedure)
    private NoScrollListView nl_procedure = null;
    @BindView(id = R.id.sv_custom)
    private ScrollView sv_custom = null;
    @BindView(id = R.id.asm_btn_reject)
    private Button asm_btn_reject;
    @BindView(id = R.id.asm_btn_sure)
    private Button asm_btn_sure;
    @BindView(id = R.id.asm_et_opinion)
    private EditText asm_et_opinion;
    @BindView(id = R.id.layout_approval)
    private LinearLayout layout_approval;
    /**
     * Record from the last fetch; setMsg reads every shown field from it, and the handler may add
     * is_approval_info before that.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Procedure steps taken from the record's Rows entry for the step list.
     */
    private List<Map<String, Object>> row = new ArrayList<>();
    private String order_id = ""; //编号
    private String advice = ""; //审批意见
    private String pass = ""; //审批结果 0-不通过 1-通过
    private String big_data_type = "";
    private String sys_name = "";
    private String from_model = ""; //为0或1时只显示详情
    private ProcedureAdapter state_adapter = null;
    /**
     * Main-thread handler: what 0 is the fetched record, what 1 the approval reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://实施计划信息
                    map = (Map<String, Object>) msg.obj;
                    // Writing is_approval_info forces the detail view whatever the server sent;
                    // for any other from_model the server's value decides.
                    if("0".equals(from_model) || "1".equals(from_model)) {
                        map.put("is_approval_info", "0");
                    }
                    setMsg();
                    break;
                case 1:
                    // Only an approval of exactly "1" counts as success; 100 is the result code
                    // the calling screen receives.
                    if ("1".equals(CommonUtils.getO((Map<String, Object>) msg.obj, "approval"))) {
                        setResult(100);
                        finish();
                    } else {
                        ToastUtils.getInstance().showShortToast("审批失败！");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from_model = getIntent().getStringExtra("from_model");
        order_id = getIntent().getStringExtra("order_id");
        big_data_type = getIntent().getStringExtra("big_data_type");
        sys_name = getIntent().getStringExtra("sys_name");
        getMsg();
        asm_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approving accepts an empty opinion; the text is trimmed first.
                advice = asm_et_opinion.getText().toString().trim();
                pass = "1";
                sendMsg();
            }
        });
        asm_btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advice = asm_et_opinion.getText().toString().trim();
                // Rejecting needs a non-empty trimmed opinion, so pass "0" is always sent together
                // with a reason.
                if ("".equals(advice)) {
                    ToastUtils.getInstance().showShortToast("请输入审批意见！");
                } else {
                    pass = "0";
                    sendMsg();
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_implementation_project;
    }

    //给各控件赋值
    public void setMsg() {
        tv_project_no.setText(CommonUtils.getO(map, "project_code"));
        tv_project_name.setText(CommonUtils.getO(map, "project_name"));
        tv_personnel.setText(CommonUtils.getO(map, "project_managePersonnelName"));
        tv_create_time.setText(CommonUtils.getO(map, "create_timestamp"));
        tv_project_stage.setText(CommonUtils.getO(map, "project_stage"));
        tv_project_state.setText(CommonUtils.getO(map, "project_state"));
        tv_project_start_time.setText(CommonUtils.getO(map, "project_planStartDate"));
        tv_project_end_time.setText(CommonUtils.getO(map, "project_planEndDate"));
        tv_project_duration.setText(CommonUtils.getO(map, "work_date"));
        tv_project_cost.setText(CommonUtils.getO(map, "plan_cost"));
        // "0" shows details only and hides the approval controls; any other or missing value shows
        // them.
        if ("0".equals(CommonUtils.getO(map, "is_approval_info"))) { //显示详情
            layout_approval.setVisibility(View.GONE);
            head_title.setText("实施计划详情");
        } else { //显示审批
            layout_approval.setVisibility(View.VISIBLE);
            head_title.setText("实施计划审批");
        }
        row = CommonUtils.getList(map, "Rows");
        state_adapter = new ProcedureAdapter(this, row);
        nl_procedure.setAdapter(state_adapter);
        // Posted so it runs after the views above are laid out, moving the scroll view back to the
        // top once the non-scrolling list has its height.
        sv_custom.post(new Runnable() {
            @Override
            public void run() {
                sv_custom.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    //获取服务器端数据
    public void getMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetCheckInfo);
        // The record is looked up by the order id taken from the intent.
        map.put("check_code", order_id);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    //发送服务器端数据
    public void sendMsg() {
        // filter() runs before the request map is built, on every button send.
        filter();
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);
        map.put("sys_name", sys_name);
        // The single order id is sent under order_ids along with pass ("1" or "0") and the advice
        // text.
        map.put("order_ids", order_id);
        map.put("big_data_type", big_data_type);
        map.put("advice", advice);
        map.put("pass", pass);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }
}
