/*
 * Shows one attendance application fetched by order_id, with its approval trail, optional re-sign
 * entries and image attachments. It lets the user revoke the application or, when opened for
 * approval, approve or reject it. onCreate reads the intent extras and calls getMsg. Each of the
 * three network calls hands its reply to the handler, which picks a branch by msg.what. Order
 * details go to setView, which fills the views and wires the buttons. Approve and revoke replies
 * finish the activity with result 100 so the caller can reload.
 */
package com.zx.imoa.Module.PersonalDocuments.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.AttendanceApply.adapter.AttendanceSignDetailAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ProcedureAdapter;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能简述:  考勤申请详情
 * 1.显示考勤申请单据信息
 * 2.显示当前单据审批轨迹
 */
public class AttendanceDetailActivity extends BaseActivity {
    @BindView(id = R.id.nl_procedure)
    private NoScrollListView nl_procedure;
    @BindView(id = R.id.asm_et_opinion)
    private EditText asm_et_opinion;
    @BindView(id = R.id.asm_ll_opinion)
    private LinearLayout asm_ll_opinion;
    @BindView(id = R.id.asm_btn_sure)
    private Button asm_btn_sure;
    @BindView(id = R.id.asm_btn_reject)
    private Button asm_btn_reject;
    @BindView(id = R.id.head_title)
    private TextView head_title = null;
    /**
     * Attachment URLs gathered in setView and passed whole to the photo viewer; index 0 is the
     * image shown first.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    //基本信息
    @BindView(id = R.id.tv_bill_number)
    private TextView tv_bill_number = null;
    @BindView(id = R.id.tv_apply_person)
    private TextView tv_apply_person = null;
    @BindView(id = R.id.tv_dept)
    private TextView tv_dept = null;
    @BindView(id = R.id.tv_post_name)
    private TextView tv_post_name = null;
    @BindView(id = R.id.tv_apply_style)
    private TextView tv_apply_style = null;
    @BindView(id = R.id.tv_apply_date)
    private TextView tv_apply_date = null;
    @BindView(id = R.id.asm_rl_enclosure)
    private LinearLayout asm_rl_enclosure = null;
    @BindView(id = R.id.tv_enclosure)
    private TextView tv_enclosure = null;
    @BindView(id = R.id.ll_signinformation)
    private LinearLayout ll_signinformation = null;
    @BindView(id = R.id.tv_detail)
    private TextView tv_detail = null;
    //补签信息
    @BindView(id = R.id.listview_signinformation)
    private ListView listview_signinformation = null;

    //审批轨迹适配器
    private ProcedureAdapter state_adapter = null;
    @BindView(id = R.id.head_other)
    private TextView head_other = null;

    /**
     * Trimmed text of the opinion box, captured when a button is pressed and sent as advice by
     * sendMsg.
     */
    private String advice = "";
    /**
     * Set to 1 by the approve button and 0 by the reject button just before the confirm dialog, so
     * sendMsg submits whichever choice was made last.
     */
    private String pass = "";
    /**
     * These three come from the launching intent in onCreate and are sent unchanged to the server;
     * order_id keys every request this screen makes.
     */
    private String big_data_type = "";
    private String sys_name = "";
    private String order_id = "";
    /**
     * Holds a non-empty reason from the revoke dialog; it is set immediately before revoke() reads
     * it.
     */
    private String revoke_reason = "";
    private AttendanceSignDetailAdapter signAdapter = null;
    /**
     * Intent extra; the value 2, together with is_approval_info 1 in the order, switches setView
     * into approval mode.
     */
    private String from_model = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_attendance_apply_detail;
    }

    /**
     * Created during field initialization, so the no-argument constructor binds it to the looper
     * of the thread building the activity; every view update from a network reply goes through
     * here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Order details: Rows feeds the approval trail list, and the whole map then goes
                // to setView.
                case 0:
                    /* 获取单据详细信息 */
                    Map<String, Object> order_info = (Map<String, Object>) msg.obj;
                    List<Map<String, Object>> list = CommonUtils.getList(order_info, "Rows");
                    state_adapter = new ProcedureAdapter(AttendanceDetailActivity.this, list);
                    nl_procedure.setAdapter(state_adapter);
                    setView(order_info);
                    break;
                case 1:
                    /* 审批 */
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // Only approval equal to 1 counts as success; any other value, including a
                    // missing key, keeps the screen open and shows a failure toast.
                    String isPassFlag = CommonUtils.getO(map, "approval");
                    if ("1".equals(isPassFlag)) {
                        // Result code 100 is the value PersonalBillActivity checks before
                        // reloading its list.
                        setResult(100);
                        finish();
                    } else {
                        ToastUtils.getInstance().showShortToast("审批失败！");
                    }
                    break;
                case 2:
                    /* 撤销 */
                    setResult(100);
                    finish();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before getMsg, which needs order_id.
        order_id = getIntent().getStringExtra("order_id");
        sys_name = getIntent().getStringExtra("sys_name");
        big_data_type = getIntent().getStringExtra("big_data_type");
        from_model = getIntent().getStringExtra("from_model");
        getMsg();
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCenterEdittextDialog("取消", "确定", "撤销原因", "", new DialogCallbackImplString() {
                    @Override
                    public void onString(String text) {
                        // An empty reason stores nothing and sends nothing; only a non-empty
                        // reason is kept and triggers revoke.
                        if ("".equals(text)) {
                            ToastUtils.getInstance().showShortToast("请输入撤销原因");
                        } else {
                            revoke_reason = text;
                            revoke();
                        }
                    }

                    @Override
                    public void onPosition(int i) {

                    }
                });

            }
        });
    }

    /**
     * 撤销考勤，调用接口
     */
    public void revoke() {
        // Sends order_id and the stored reason as cancelreason; the reply is tagged what = 2 so
        // the handler closes the screen.
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_RevokeOrder);
        map.put("order_id", order_id);
        map.put("cancelreason", revoke_reason);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 2;
                handler.sendMessage(message);
            }
        });
    }

    //获取单据信息
    public void getMsg() {
        // Unlike revoke and sendMsg, this callback forwards the message without setting what, so
        // the handler treats it as order details only when it arrives with what equal to 0.
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetOrderInfo);
        map.put("order_id", order_id);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 将获取审批明细的数据设置到布局中
     */
    private void setView(Map<String, Object> order_info) {
        // type is read once and used both for the label and to decide whether re-sign rows apply.
        String type = CommonUtils.getO(order_info, "apply_type_name");
        tv_bill_number.setText(CommonUtils.getO(order_info, "order_no"));//单据编号
        tv_apply_person.setText(CommonUtils.getO(order_info, "original_apply_personnel_name"));//申请人
        tv_apply_style.setText(type);//申请类型
        tv_apply_date.setText(CommonUtils.getO(order_info, "attendance_info"));//申请日期
        tv_dept.setText(CommonUtils.getO(order_info, "original_apply_personnel_dept_name"));//申请人部门
        tv_post_name.setText(CommonUtils.getO(order_info, "original_apply_personnel_post_name"));//申请人职位
        tv_detail.setText(CommonUtils.getO(order_info, "content"));//申请原因
        // The re-sign section needs both the type 补签 and a non-empty signList; a null or empty
        // list hides it even for that type.
        List<Map<String, Object>> signList = CommonUtils.getList(order_info, "signList");
        //如果Type为补签，并且集合中有内容时，展示
        if ("补签".equals(type) && signList != null && signList.size() > 0) {
            ll_signinformation.setVisibility(View.VISIBLE);
            signAdapter = new AttendanceSignDetailAdapter(this, signList);
            listview_signinformation.setAdapter(signAdapter);
        } else {
            ll_signinformation.setVisibility(View.GONE);
        }

        //判断撤销按钮是否显示
        String revokeType = CommonUtils.getO(order_info, "revoke_type");
        // Only revoke_type 2 hides the revoke action; any other value, including a missing one,
        // shows it labelled 撤销.
        if ("2".equals(revokeType)) {
            head_other.setVisibility(View.GONE);//不撤销
        } else {
            head_other.setVisibility(View.VISIBLE);//默认单据是可以撤销的
            head_other.setText("撤销");
        }
        String flag = CommonUtils.getO(order_info, "is_approval_info");
        // Approval controls appear only when the screen was opened with from_model 2 and the order
        // reports is_approval_info 1; otherwise the opinion area is hidden and the title reads as
        // a detail view.
        if ("2".equals(from_model) && "1".equals(flag)) {
            setTitle("考勤申请审批");
            asm_ll_opinion.setVisibility(View.VISIBLE);
            //1.通过
            asm_btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Approve accepts an empty opinion, unlike reject below.
                    advice = asm_et_opinion.getText().toString().trim();
                    pass = "1";
                    showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批通过</font>吗?", new DialogCallback() {
                        @Override
                        public void onPosition(int i) {
                            // Only dialog position 3 submits; any other position leaves pass and
                            // advice set but sends nothing.
                            if (i == 3) {
                                //通过
                                sendMsg();
                            }
                        }
                    });
                }
            });
            //2.驳回
            asm_btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advice = asm_et_opinion.getText().toString().trim();
                    // Reject requires a non-empty trimmed opinion before the confirm dialog is
                    // shown.
                    if ("".equals(advice)) {
                        ToastUtils.getInstance().showShortToast("请输入审批意见！");
                    } else {
                        pass = "0";
                        showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批驳回</font>吗?", new DialogCallback() {
                            @Override
                            public void onPosition(int i) {
                                if (i == 3) {
                                    //驳回
                                    sendMsg();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            //申请记录进入不显示签批区域
            asm_ll_opinion.setVisibility(View.GONE);
            setTitle("考勤申请详情");
        }

        //添加附件
        Gson gson = new Gson();
        // img_path holds a JSON array; parsing it into a raw List gives a map for each JSON
        // object, which is read for attachment_address. A null result or an empty array hides the
        // attachment row.
        List<Map<String, Object>> enclosureList = gson.fromJson(CommonUtils.getO(order_info, "img_path"), List.class);
        if (enclosureList == null || enclosureList.size() == 0) {
            asm_rl_enclosure.setVisibility(View.GONE);
        } else {
            asm_rl_enclosure.setVisibility(View.VISIBLE);
            for (int i = 0; i < enclosureList.size(); i++) {
                Map<String, Object> enclosureMap = enclosureList.get(i);
                String url = CommonUtils.getO(enclosureMap, "attachment_address");
                // Each attachment adds its URL in array order, so the viewer pages through the
                // images in that order.
                imageList.add(url);
            }
            //显示并点击详细信息的附件模块
            asm_rl_enclosure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("sys_name", "IOA");
                    // These extras are read by PhotoViewActivity; currentPosition 0 opens the
                    // first URL in imageList.
                    map.put("check_flag", 1);
                    Intent intent = new Intent(AttendanceDetailActivity.this, PhotoViewActivity.class);
                    intent.putExtra("currentPosition", 0);
                    intent.putExtra("image_map", (Serializable) map);
                    intent.putExtra("image_urls", imageList); //单据详情里面图片的url
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * 提交
     */
    public void sendMsg() {
        // Submits the decision in pass with the opinion in advice for this single order under
        // sys_name and big_data_type; the reply is tagged what = 1 so the handler checks its
        // approval flag.
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);
        map.put("sys_name", sys_name);
        map.put("order_ids", order_id);
        map.put("big_data_type", big_data_type);
        map.put("advice", advice);
        map.put("pass", pass);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }
}
