/*
 * A form for applying for a privilege amount. getHttp loads the user's limit data, and setMsg
 * shows the name, date and used/total, and puts the remaining amount into the input hint. Submit
 * first checks that the input is not empty and not above can_use_amount, then asks for
 * confirmation. sendApplication then posts the typed amount. The save response is toasted, and the
 * activity sets result 100 and finishes, which makes PrivilegesApplicationNewActivity reload its
 * list.
 */
package com.zx.imoa.Module.PrivilegesApplication.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.PrivilegesApplication.adapter.ApplicationHistoryAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivilegesApplyActivity extends BaseActivity {

    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.tv_user_name)
    private TextView tv_user_name;
    @BindView(id = R.id.tv_limit_date)
    private TextView tv_limit_date;
    @BindView(id = R.id.tv_used_amount)
    private TextView tv_used_amount;

    @BindView(id = R.id.tv_use_amount)
    private TextView tv_use_amount;

    /**
     * Filled by handler case 0. The submit check reads can_use_amount from it.
     */
    private Map<String, Object> info_map = new HashMap<>();
    private List<Map<String, Object>> list;
    private ApplicationHistoryAdapter adapter = null;
    private String order_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is fixed here rather than read from the intent.
        head_title.setText("新员工特权");
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("提交");
        getHttp();
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty case is caught first, so the parse below never sees an empty string.
                if("".equals(tv_use_amount.getText().toString())){
                    ToastUtils.getInstance().showShortToast("请输入申请金额！");
                    return;
                }
                // The input is parsed as int and can_use_amount as double: input such as "1.5",
                // or a missing remaining amount, is rejected with a message. Example: remaining 5,
                // input 6 gives the shortage toast, and input 5 goes on to confirmation.
                try {
                    if( Integer.valueOf(tv_use_amount.getText().toString())>Double.valueOf(CommonUtils.getO(info_map, "can_use_amount"))){
                        ToastUtils.getInstance().showShortToast("剩余特权申请金额不足，请重新输入！");
                        return;
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    ToastUtils.getInstance().showShortToast("请输入正确的申请金额！");
                    return;
                }
                showCenterButtonDialog("取消", "", "确定", "确定提交吗？", new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // Only position 3 submits.
                        if (position == 3) {
                            sendApplication();
                        }
                    }
                });
            }
        });

        tv_use_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the exact text "0" is cleared, so typing left to right cannot start the
                // amount with a zero. Setting the text to "" fires this watcher again, but "" does
                // not match, so it does not loop.
                if("0".equals(s.toString())){
                    tv_use_amount.setText("");
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // The response replaces info_map, which both setMsg and the submit check use.
                    info_map = (Map<String, Object>) msg.obj;
                    setMsg();
                    break;
                case 1:
                    Map<String, Object> map1 = (Map<String, Object>) msg.obj;
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(map1, "ret_msg"));
                    // Result code 100 is the value the list screen's onActivityResult checks
                    // before reloading.
                    setResult(100);
                    finish();
                    break;
            }

        }
    };

    private void setMsg() {

        tv_user_name.setText(CommonUtils.getO(info_map, "user_name"));
        tv_limit_date.setText(CommonUtils.getO(info_map, "limit_date"));
        String used_amount = CommonUtils.getO(info_map, "used_amount");
        String total_amount = CommonUtils.getO(info_map, "total_amount");
        // Example: used "2" and total "5" show "2/5万元".
        tv_used_amount.setText(used_amount + "/" + total_amount + "万元");

        String can_use_amount = CommonUtils.getO(info_map, "can_use_amount");
        // The remaining amount appears only as a hint. The submit check reads it again from
        // info_map, not from the view.
        tv_use_amount.setHint("剩余可申请金额" + can_use_amount + "万元");


    }

    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetInitOwnLimitMoa);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

    private void sendApplication() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SaveOwnLimitAppMoa);
        map.put("return_type", "0");
        // The amount is sent as the raw typed text, which the click handler has already checked
        // for being a whole number within the remaining amount.
        map.put("apply_amount", tv_use_amount.getText().toString());
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privileges_apply;
    }
}
