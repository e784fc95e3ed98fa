/*
 * Shows one resignation or part-time order, fetched by order_id, and lets the approver pass or
 * reject it. onCreate reads the intent extras, seeds the two-entry type list, calls getMsg and
 * wires the two pickers and both buttons. getMsg's reply reaches handler case 0, which stores it
 * in map and calls setMsg to fill the views and the procedure list. Each button sets advice and
 * pass, then sendMsg posts them with the shown date and apply_state. Handler case 1 closes the
 * screen with result 100 when the reply's approval is "1", otherwise it shows a toast.
 */
package com.zx.imoa.Module.customBillInfo.activity;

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
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离职申请审批
 */
public class QuitApplyActivity extends BaseActivity{
    @BindView(id=R.id.head_title) private TextView head_title = null;
    @BindView(id = R.id.tv_order_no) private TextView tv_order_no;
    @BindView(id = R.id.tv_original_apply_personnel_name) private TextView tv_original_apply_personnel_name;
    @BindView(id = R.id.tv_original_apply_personnel_dept_name) private TextView tv_original_apply_personnel_dept_name;
    @BindView(id = R.id.tv_original_apply_personnel_post_name) private TextView tv_original_apply_personnel_post_name;
    @BindView(id = R.id.tv_quit_preAppTime) private TextView tv_quit_preAppTime;
    @BindView(id = R.id.tv_quit_appTime) private TextView tv_quit_appTime;
    @BindView(id = R.id.tv_apply_personnel_name) private TextView tv_apply_personnel_name;
    @BindView(id = R.id.tv_apply_personnel_dept_name) private TextView tv_apply_personnel_dept_name;
    @BindView(id = R.id.tv_apply_personnel_post_name) private TextView tv_apply_personnel_post_name;
    @BindView(id = R.id.tv_content) private TextView tv_content;
    @BindView(id = R.id.asm_et_opinion) private EditText asm_et_opinion;
    @BindView(id = R.id.asm_btn_sure) private Button asm_btn_sure;
    @BindView(id = R.id.asm_btn_reject) private Button asm_btn_reject;
    @BindView(id = R.id.nl_procedure) private NoScrollListView nl_procedure;
    @BindView(id = R.id.tv_arr1) private TextView tv_arr1;
    @BindView(id = R.id.tv_arr2) private TextView tv_arr2;
    @BindView(id = R.id.ll_quit_appTime) private LinearLayout ll_quit_appTime;
    @BindView(id = R.id.ll_personnel_type) private LinearLayout ll_personnel_type;
    @BindView(id = R.id.tv_personnel_type) private TextView tv_personnel_type;           // 离职or兼职
    @BindView(id = R.id.layout_approval) private LinearLayout layout_approval;
    @BindView(id = R.id.sv_quit) private ScrollView sv_quit;

    /**
     * Holds the whole order reply from getMsg; setMsg reads every displayed field from it, and it
     * is replaced on each case-0 message.
     */
    private Map<String,Object> map =new HashMap<>();
    /**
     * Filled from the reply's Rows entry in setMsg and handed to a new ProcedureAdapter on each
     * load.
     */
    private List<Map<String, Object>> row =new ArrayList<>();      // 审批节点的list
    private String order_id="";                                    // 订单号
    private String advice="";                                      // 审核意见
    private String pass="";                                        // 是否通过
    private String big_data_type = "";
    private String sys_name = "";

    private ProcedureAdapter state_adapter = null;
    private List<String> list_state = new ArrayList<>();
    /**
     * Index into list_state, so 0 means 兼职 and 1 means 离职. It is sent as quitOrPart on submit;
     * setMsg sets it from the loaded order, the wheel from the approver's pick.
     */
    private int apply_state = 0;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_quit_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // order_id is sent as order_id by getMsg and as order_ids by sendMsg; getStringExtra
        // returns null when the extra is absent, which replaces the "" default.
        order_id = getIntent().getStringExtra("order_id");
        big_data_type = getIntent().getStringExtra("big_data_type");
        sys_name = getIntent().getStringExtra("sys_name");
        // Order matters: index 0 is 兼职 and index 1 is 离职, matching the quitOrPart codes setMsg
        // reads and sendMsg sends back.
        list_state.add("兼职");
        list_state.add("离职");
        // The request is asynchronous, so views fill only later in handler case 0; a click before
        // then works with the defaults (apply_state 0, empty date text).
        getMsg();
        ll_quit_appTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the shown date, which setMsg took from quit_agreeTime; the
                // chosen string replaces it and sendMsg sends that text as quit_agreeTime.
                showDatePickerDialog("日期", tv_quit_appTime.getText().toString(), new DialogCallbackImplString() {
                    @Override
                    public void onString(String result) {
                        tv_quit_appTime.setText(result);
                    }

                    @Override
                    public void onPosition(int position) {
                    }
                });
            }
        });
        ll_personnel_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on the current apply_state, which setMsg took from the loaded quitOrPart.
                showBottomWheelDialog("", apply_state, list_state, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // Picking the second wheel entry gives position 1, sets the label to 离职
                        // and makes sendMsg send quitOrPart "1".
                        apply_state = position;
                        if (apply_state == 0) {
                            tv_personnel_type.setText("兼职");
                        } else if (apply_state == 1) {
                            tv_personnel_type.setText("离职");
                        }
                    }
                });
            }
        });
        asm_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing does not require an opinion, so an empty advice string can be sent with
                // pass "1".
                advice = asm_et_opinion.getText().toString().trim();
                pass = "1";
                sendMsg();
            }
        });
        asm_btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advice = asm_et_opinion.getText().toString().trim();
                // Rejecting needs a non-empty opinion; whitespace-only input counts as empty
                // because of the trim, and then nothing is sent.
                if( "".equals(advice)){
                    showCenterButtonDialog("确定", "请输入审批意见！", null);
                }else{
                    pass = "0";
                    sendMsg();
                }
            }
        });
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // msg.obj is taken as the order reply map from getMsg's callback.
                    map = (Map<String, Object>) msg.obj;

                    setMsg();
                    break;
                case 1:
                    Map<String, Object> map1 = (Map<String, Object>) msg.obj;
                    // Only an approval value of "1" ends the screen; result code 100 tells the
                    // caller the approval was committed.
                    if("1".equals(CommonUtils.getO(map1,"approval"))){
                        setResult(100);
                        finish();
                    }else{
                        ToastUtils.getInstance().showShortToast("审批失败！");
                    }
                    break;
                default:
                    break;
            }

        }
    };

    public void setMsg(){
        tv_order_no.setText(CommonUtils.getO(map,"order_no"));
        tv_original_apply_personnel_name.setText(CommonUtils.getO(map,"original_apply_personnel_name"));
        tv_original_apply_personnel_dept_name.setText(CommonUtils.getO(map,"original_apply_personnel_dept_name"));
        tv_original_apply_personnel_post_name.setText(CommonUtils.getO(map,"original_apply_personnel_post_name"));
        tv_quit_preAppTime.setText(CommonUtils.getO(map,"quit_preAppTime"));
        tv_quit_appTime.setText(CommonUtils.getO(map,"quit_agreeTime"));
        tv_apply_personnel_name.setText(CommonUtils.getO(map,"apply_personnel_name"));
        tv_apply_personnel_dept_name.setText(CommonUtils.getO(map,"apply_personnel_dept_name"));
        tv_apply_personnel_post_name.setText(CommonUtils.getO(map,"apply_personnel_post_name"));
        // Codes "0" and "1" set both label and apply_state; any other value only clears the label,
        // so apply_state keeps its previous value (0 on first load) and that is what gets
        // submitted.
        if("0".equals(CommonUtils.getO(map,"quitOrPart"))){
            tv_personnel_type.setText("兼职");
            apply_state = 0;
        }else if("1".equals(CommonUtils.getO(map,"quitOrPart"))){
            tv_personnel_type.setText("离职");
            apply_state = 1;
        }else{
            tv_personnel_type.setText("");
        }
        tv_content.setText(CommonUtils.getO(map,"content"));

        // "0" gives a read-only detail view: approval block hidden, both pickers disabled with
        // their arrows hidden, title ending in 详情; any other value, including a missing one, gives
        // the editable approval view ending in 审批.
        if("0".equals(CommonUtils.getO(map,"is_approval_info"))){
            layout_approval.setVisibility(View.GONE);
            head_title.setText(CommonUtils.getO(map,"apply_type_name")+"详情");
            ll_quit_appTime.setEnabled(false);
            tv_arr1.setVisibility(View.INVISIBLE);
            ll_personnel_type.setEnabled(false);
            tv_arr2.setVisibility(View.INVISIBLE);
        }else{
            layout_approval.setVisibility(View.VISIBLE);
            head_title.setText(CommonUtils.getO(map,"apply_type_name")+"审批");
            ll_quit_appTime.setEnabled(true);
            tv_arr1.setVisibility(View.VISIBLE);
            ll_personnel_type.setEnabled(true);
            tv_arr2.setVisibility(View.VISIBLE);
        }

        row = CommonUtils.getList(map,"Rows");
        state_adapter = new ProcedureAdapter(QuitApplyActivity.this,row);
        nl_procedure.setAdapter(state_adapter);

        // Posted so the scroll to top runs after the newly filled views and list are laid out; a
        // direct call could run before their sizes are known.
        sv_quit.post(new Runnable() {
            @Override
            public void run() {
                sv_quit.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    public void getMsg(){
        // This local map shadows the field, so the request parameters never touch the loaded order
        // data.
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetLeaveOrderInfo);
        map.put("order_id", order_id);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // what 0 routes the reply to the setMsg branch of the handler.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }


    public void sendMsg(){
        filter();
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);


        map.put("sys_name", sys_name);
        // The single order_id goes under the plural order_ids key.
        map.put("order_ids", order_id);
        map.put("big_data_type", big_data_type);
        map.put("advice", advice);
        map.put("pass", pass);
        map.put("quit_agreeTime", tv_quit_appTime.getText().toString());
        // apply_state is sent as a string, e.g. 1 becomes "1".
        map.put("quitOrPart", apply_state + "");
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // what 1 routes the reply to the approval-result branch.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }


}
