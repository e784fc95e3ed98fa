/*
 * Shows one protection-period extension notice and, when opened from the approval path, lets the
 * user approve or reject it. onCreate copies four intent extras into fields, then getMsg requests
 * the notice, and its reply reaches the handler as case 0, which fills the procedure list and
 * calls setView. setView decides whether the opinion panel and buttons are active. A confirmed
 * button press calls sendMsg, whose reply is relabelled case 1 so the handler can close the screen
 * with result 100.
 */
package com.zx.imoa.Module.PersonalDocuments.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssigneeExtensionOfProtectionActivity extends BaseActivity {
    @BindView(id = R.id.head_title)
    private TextView head_title = null;
    @BindView(id = R.id.tv_apply_person)
    private TextView tv_apply_person = null;
    @BindView(id = R.id.tv_dept)
    private TextView tv_dept = null;
    @BindView(id = R.id.tv_post_name)
    private TextView tv_post_name = null;
    @BindView(id = R.id.tv_assignee_number)
    private TextView tv_assignee_number = null;
    @BindView(id = R.id.tv_assignee)
    private TextView tv_assignee = null;
    @BindView(id = R.id.tv_protection_maxtime)
    private TextView tv_protection_maxtime = null;
    @BindView(id = R.id.tv_detail)
    private TextView tv_detail = null;


    @BindView(id = R.id.nl_procedure)
    private NoScrollListView nl_procedure;
    /**
     * Built anew from the "Rows" list each time a detail reply arrives; it is null until then.
     */
    private ProcedureAdapter state_adapter = null;

    @BindView(id = R.id.asm_btn_sure)
    private Button asm_btn_sure;
    @BindView(id = R.id.asm_btn_reject)
    private Button asm_btn_reject;
    @BindView(id = R.id.asm_et_opinion)
    private EditText asm_et_opinion;
    @BindView(id = R.id.asm_ll_opinion)
    private LinearLayout asm_ll_opinion;


    //审批意见
    private String advice = "";
    //1.通过 0.驳回
    private String pass = "";
    //数据类型标识 从上个页面获取参数
    private String big_data_type = "";
    /**
     * Taken from the intent and sent back unchanged in sendMsg.
     */
    private String sys_name = "";
    /**
     * Serves both as notice_id in the detail request and as order_ids in the approval submission.
     */
    private String order_id = "";
    //1、干部通务   ——>  流程审批  2
    private String from_model = "";


    @Override
    protected int getContentViewId() {
        return R.layout.activity_assigne_extension_protection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These extras overwrite the empty defaults; a missing extra leaves the field null rather
        // than "", because getStringExtra returns null for absent keys.
        order_id = getIntent().getStringExtra("order_id");
        sys_name = getIntent().getStringExtra("sys_name");
        big_data_type = getIntent().getStringExtra("big_data_type");
        from_model = getIntent().getStringExtra("from_model");

        // The request starts at once, but the views are filled only when its reply reaches the
        // handler.
        getMsg();


    }


    public void getMsg() {
        Map<String, Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.ICRM.IMOA_OUT_ICRM_GetProtectionTimeNoticeInfo);
        params.put("notice_id", order_id);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The message is forwarded with its what value untouched; the handler's case 0 is
                // the branch meant for this detail reply.
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Both network replies funnel through here, and msg.what picks the branch; any what other than
     * 0 or 1 is ignored. The no-argument Handler binds to the looper of the thread creating the
     * activity, so the view updates below run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings({"unchecked"})
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //查询成功
                case 0:
                    // msg.obj is taken to be the parsed response map; the cast is unchecked.
                    Map<String, Object> all_map = (Map<String, Object>) msg.obj;
                    //明细
                    List<Map<String, Object>> li_state = CommonUtils.getList(all_map, "Rows");
                    // The adapter is replaced rather than updated, so a repeated reply rebuilds
                    // the whole list.
                    state_adapter = new ProcedureAdapter(AssigneeExtensionOfProtectionActivity.this, li_state);
                    nl_procedure.setAdapter(state_adapter);

                    // setView is what attaches the button listeners, so the buttons do nothing
                    // until this reply has arrived.
                    setView(all_map);

                    break;
                // 审批结果
                case 1:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;

                    // Only an approval value of exactly "1" counts as success; any other value
                    // shows the failure toast and keeps the screen open.
                    if ("1".equals(CommonUtils.getO(map, "approval"))) {
                        // Result code 100 is set before finish so the launching screen receives
                        // it.
                        setResult(100);
                        finish();
                    } else {
                        ToastUtils.getInstance().showShortToast("审批失败！");
                    }

                    break;
            }
        }
    };

    /**
     * Copies the notice fields into the text views, then either arms the approval controls or
     * hides them and shows the detail title.
     */
    private void setView(Map<String, Object> all_map) {
        tv_apply_person.setText(CommonUtils.getO(all_map, "personnel_name"));
        tv_dept.setText(CommonUtils.getO(all_map, "personnel_deptname"));
        tv_post_name.setText(CommonUtils.getO(all_map, "personnel_postname"));
        tv_assignee_number.setText(CommonUtils.getO(all_map, "customer_num"));
        tv_assignee.setText(CommonUtils.getO(all_map, "customer_name"));
        // The value is a count shown with the 天 suffix, so 30 is displayed as "30天".
        tv_protection_maxtime.setText(CommonUtils.getO(all_map, "protectMaxtime") + "天");
        tv_detail.setText(CommonUtils.getO(all_map, "apply_remarks"));



        // Approval controls appear only when from_model is "2" and the server sets
        // is_approval_info to "1"; any other pair, including a null from_model, falls to the
        // read-only branch.
        String is_approval_info = CommonUtils.getO(all_map, "is_approval_info");

        //干部通务的模板详情 和 待办审批时,展示审批意见和按钮
        if ("2".equals(from_model) && "1".equals(is_approval_info)) {
            //显示干部通务的标题
            setTitle("受让人延长保护期审批");
            //显示审批意见
            asm_ll_opinion.setVisibility(View.VISIBLE);
            //成功
            asm_btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Approval reads the opinion but does not require it, so an empty advice can
                    // be submitted.
                    advice = asm_et_opinion.getText().toString().trim();
                    // advice and pass are fields because sendMsg reads them later, after the
                    // dialog is confirmed.
                    pass = "1";

                    //对话框
                    showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批通过</font>吗?", new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            // Only dialog position 3 submits; any other position does nothing
                            // here.
                            if (position == 3) {
                                sendMsg();
                            }
                        }
                    });

                }
            });
            asm_btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    advice = asm_et_opinion.getText().toString().trim();

                    // Rejection, unlike approval, needs a non-empty opinion; after trim,
                    // whitespace-only input counts as empty and only shows the toast.
                    if ("".equals(advice)) {
                        ToastUtils.getInstance().showShortToast("请输入审批意见！");
                    } else {

                        pass = "0";

                        //对话框
                        showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批驳回</font>吗?", new DialogCallback() {
                            @Override
                            public void onPosition(int position) {
                                if (position == 3) {
                                    sendMsg();
                                }
                            }
                        });

                    }
                }
            });

        } else {
            //隐藏审批意见
            asm_ll_opinion.setVisibility(View.GONE);
            //显示干部通务的标题
            setTitle("受让人延长保护期详情");
        }
    }
    


    /**
     * Sends whatever advice and pass currently hold, so it must follow a button handler that has
     * set both.
     */
    public void sendMsg() {
        //提交审批
        Map<String, Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);
        params.put("sys_name", sys_name);
        params.put("order_ids", order_id);
        params.put("big_data_type", big_data_type);
        params.put("advice", advice);
        params.put("pass", pass);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                //0.查询明细 1.审批
                msg.what = 1;
                // Relabelling what to 1 routes this reply to the approval-result branch instead of
                // the detail branch.
                handler.sendMessage(msg);
            }
        });

    }
}
