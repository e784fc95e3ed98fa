/*
 * Shows the details of one privilege limit application, identified by the order_id intent extra,
 * and lets the user revoke it. onCreate reads the id, requests the detail and wires the header
 * action to a confirmation dialog. Both network callbacks tag the returned Message with what 0
 * (detail) or 1 (revoke result) and post it to handler. On what 0 the handler stores the map and
 * fills the views; on what 1 it shows the server message and closes. The revoke action is shown
 * only when the detail carries no product_name.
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

public class PrivilegesRevokeActivity extends BaseActivity {
    @BindView(id = R.id.ll_info)
    private LinearLayout ll_info;
    @BindView(id = R.id.ll_is_can_apply)
    private LinearLayout ll_is_can_apply;
    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.tv_user_name)
    private TextView tv_user_name;
    @BindView(id = R.id.tv_limit_product_account)
    private TextView tv_limit_product_account;
    @BindView(id = R.id.tv_limit_date)
    private TextView tv_limit_date;
    @BindView(id = R.id.tv_product_name)
    private TextView tv_product_name;
    @BindView(id = R.id.tv_cus_name)
    private TextView tv_cus_name;
    @BindView(id = R.id.tv_product_account)
    private TextView tv_product_account;

    /**
     * Holds the latest detail response; it is replaced as a whole when the handler receives what
     * 0, and setMsg reads every displayed value from it.
     */
    private Map<String, Object> info_map = new HashMap<>();
    /**
     * Stays empty until onCreate; getStringExtra gives null if the intent has no such extra, and
     * that value is still sent in both requests.
     */
    private String order_id = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privileges_application;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getHttp, because the detail request sends order_id as its key.
        order_id = this.getIntent().getStringExtra("order_id");
        getHttp();
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCenterButtonDialog("取消", "", "确定", "确定撤销吗？", new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // Only callback position 3 sends the revoke request; every other position
                        // just lets the dialog close.
                        if (position == 3) {
                            sendRevoke();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs only from the handler once the detail has arrived. It swaps the apply section for the
     * info section.
     */
    private void setMsg() {
        head_title.setText("新员工特权");
        ll_is_can_apply.setVisibility(View.GONE);
        ll_info.setVisibility(View.VISIBLE);
        tv_user_name.setText(CommonUtils.getO(info_map,"user_name"));
        // Appends a unit suffix to the raw value, so "50" is shown as "50万元"; an absent value
        // shows the suffix alone if getO returns an empty string.
        tv_limit_product_account.setText(CommonUtils.getO(info_map,"limit_product_account") + "万元");
        tv_limit_date.setText(CommonUtils.getO(info_map,"limit_date"));
        if (!"".equals(CommonUtils.getO(info_map,"product_name"))) {
            // 已申请额度
            tv_cus_name.setText(CommonUtils.getO(info_map,"cus_name"));
            tv_product_name.setText(CommonUtils.getO(info_map,"product_name"));
            tv_product_account.setText(CommonUtils.getO(info_map,"product_account") + "万元");
            // When an amount is already applied for, the revoke action stays hidden, so sendRevoke
            // cannot be triggered from this screen.
            head_other.setVisibility(View.GONE);
        } else {
            // 未申请额度
            head_other.setVisibility(View.VISIBLE);
            head_other.setText("撤销");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    info_map = (Map<String, Object>) msg.obj;
                    setMsg();
                    break;
                case 1:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(map, "ret_msg"));
                    // The result code 100 is set before finish so it is delivered when the screen
                    // closes after a revoke.
                    setResult(100);
                    finish();
                    break;
            }
        }
    };

    // 网络请求
    private void getHttp() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetOwnLimitDetailMoa);
        paramsMap.put("mwf_inve_transa_sale_limit_salesman_id", order_id);
        httpUtils.asyncPostMsg(this, paramsMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Reuses the response Message and overwrites what, so the handler can tell a
                // detail reply from a revoke reply. Only the success path posts anything.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    // 撤销
    private void sendRevoke() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_CancelOwnLimitAppMoa);
        // Sent as a fixed value with the revoke call. The record is addressed by the same salesman
        // id key used for the detail.
        paramsMap.put("return_type", "0");
        paramsMap.put("mwf_inve_transa_sale_limit_salesman_id", order_id);
        httpUtils.asyncPostMsg(this, paramsMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }
}
