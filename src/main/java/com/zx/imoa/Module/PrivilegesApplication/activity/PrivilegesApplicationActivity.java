/*
 * Shows whether the user may submit a new-employee privilege application and sends that
 * application. getHttp loads the user's limit data, and setMsg then shows either the details with
 * the submit button or a dialog that closes the screen. Submitting goes through a confirm dialog
 * and then sendApplication. Each network callback sets message.what before forwarding to the
 * shared handler: 0 for the load and 1 for the save, so one handler on the main thread can tell
 * the two responses apart.
 */
package com.zx.imoa.Module.PrivilegesApplication.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.HashMap;
import java.util.Map;

public class PrivilegesApplicationActivity extends BaseActivity {

    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.ll_info)
    private LinearLayout ll_info;
    @BindView(id = R.id.tv_user_name)
    private TextView tv_user_name;
    @BindView(id = R.id.tv_limit_product_account)
    private TextView tv_limit_product_account;
    @BindView(id = R.id.tv_limit_date)
    private TextView tv_limit_date;
    /**
     * Replaced as a whole by each load response in handler case 0, and read only by setMsg.
     */
    private Map<String, Object> info_map = new HashMap<>();
    private int applied_count = 0;                            //已申请次数
    private int total_count = 0;                              //总申请次数
    @BindView(id = R.id.ll_is_can_apply)
    private LinearLayout ll_is_can_apply;
    @BindView(id = R.id.tv_applied_count)
    private TextView tv_applied_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title.setText(getIntent().getStringExtra("menuname"));
        // The submit button is shown before the load response arrives. setMsg hides it again if
        // the user turns out not to be eligible.
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("提交");

        // The load is asynchronous, so the click listener below is attached before any response
        // can reach the handler.
        getHttp();
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCenterButtonDialog("取消", "", "确定", "确定提交吗？", new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // Only position 3 leads to sendApplication; any other position just closes
                        // the dialog without sending.
                        if (position == 3) {
                            sendApplication();
                        }
                    }
                });
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    info_map = (Map<String, Object>) msg.obj;
                    setMsg();
                    break;
                case 1:
                    Map<String, Object> map1 = (Map<String, Object>) msg.obj;
                    // After a save, the server's ret_msg is toasted and the screen finishes. This
                    // happens whatever the message says, because the callback forwards every
                    // onSuccess response.
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(map1, "ret_msg"));
                    finish();
                    break;
            }

        }
    };

    private void setMsg() {

        // Only the exact string "1" counts as eligible. Any other value, including a missing key,
        // takes the else branch.
        if ("1".equals(CommonUtils.getO(info_map, "is_can_apply"))) {
            head_other.setVisibility(View.VISIBLE);
            ll_is_can_apply.setVisibility(View.VISIBLE);
            // Both branches parse the counts with Integer.valueOf. For example, "2" and "3" show
            // "2/3".
            applied_count = Integer.valueOf(CommonUtils.getO(info_map, "applied_count"));
            total_count = Integer.valueOf(CommonUtils.getO(info_map, "total_count"));
            tv_applied_count.setText(applied_count+"/"+total_count);
            ll_info.setVisibility(View.VISIBLE);

            tv_user_name.setText(CommonUtils.getO(info_map, "user_name"));
            tv_limit_product_account.setText(CommonUtils.getO(info_map, "limit_product_account") + "万元");
            tv_limit_date.setText(CommonUtils.getO(info_map, "limit_date"));

        } else {
            head_other.setVisibility(View.GONE);
            ll_info.setVisibility(View.GONE);
            // The default message is kept when the applied count is still below the total.
            String msg = "您当前不可提交新员工特权申请。";
            applied_count = Integer.valueOf(CommonUtils.getO(info_map, "applied_count"));
            total_count = Integer.valueOf(CommonUtils.getO(info_map, "total_count"));

            // Example: applied 3 and total 3 switch to the limit-reached message and show "3/3".
            // Applied 1 and total 3 keep the default message and hide the counter row.
            if(applied_count>=total_count){
                ll_is_can_apply.setVisibility(View.VISIBLE);
                msg="您的新员工特权申请次数已达上限！";
                tv_applied_count.setText(applied_count+"/"+total_count);
            }else{
                ll_is_can_apply.setVisibility(View.GONE);
            }

            // The dialog has only the confirm text. Position 3 finishes the activity, so an
            // ineligible user cannot stay on this screen.
            showCenterButtonDialog("", "", "确定", msg, new DialogCallback() {
                @Override
                public void onPosition(int position) {
                    if (position == 3) {
                        finish();
                    }
                }
            });
        }
    }

    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetInitOwnLimitMoa);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 0;
                // what 0 routes the response to setMsg through handler case 0.
                handler.sendMessage(message);
            }
        });
    }

    private void sendApplication() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SaveOwnLimitAppMoa);
        map.put("return_type", "0");
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                // what 1 routes the save response to the toast-and-finish branch.
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privileges_application;
    }
}
