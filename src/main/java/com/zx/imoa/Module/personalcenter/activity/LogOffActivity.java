/*
 * Screen for cancelling the signed-in account: a confirm toggle must be switched on before the
 * cancel button works, and pressing it posts the cancel request. The toggle state lives in
 * is_original and drives both the button's enabled flag and its background. A successful reply
 * travels from the HTTP callback to the handler on the main thread, which drops the saved token,
 * opens the login screen and closes this one.
 */
package com.zx.imoa.Module.personalcenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.StarAndLogin.activity.LoginActivity;
import com.zx.imoa.Module.StarAndLogin.bean.UserLoginInfo;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogOffActivity extends BaseActivity {


    @BindView(id = R.id.tv_name)
    private TextView tv_name;
    @BindView(id = R.id.ll_radio_checked)
    private LinearLayout ll_radio_checked;
    @BindView(id = R.id.tv_radio_checked)
    private TextView tv_radio_checked;
    @BindView(id = R.id.tv_logoff)
    private TextView tv_logoff;
    private List<UserLoginInfo> userList = new ArrayList<UserLoginInfo>();
    /**
     * True while the confirm toggle is on; starts false to match the button being disabled at the
     * end of onCreate.
     */
    private boolean is_original = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账号注销");


        // Names the current user in the prompt, taking the name from the shared preferences.
        String str = "将" + MySharedPreferences.getInstance().getUname() + "用户账户注销";
        tv_name.setText(str);

        ll_radio_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the toggle: off greys out and disables the button, on turns it
                // blue and enables it, so the request can only be sent while confirmed.
                if (is_original) {
                    is_original = false;
                    tv_radio_checked.setBackgroundResource(R.mipmap.icon_no_original_42);
                    tv_logoff.setEnabled(false);
                    tv_logoff.setBackground(ContextCompat.getDrawable(LogOffActivity.this, R.drawable.bg_btn_dark_gray));
                } else {
                    is_original = true;
                    tv_radio_checked.setBackgroundResource(R.mipmap.icon_original);
                    tv_logoff.setEnabled(true);
                    tv_logoff.setBackground(ContextCompat.getDrawable(LogOffActivity.this, R.drawable.bg_btn_blue));
                }
            }
        });

        tv_logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLogOffHttp();
            }
        });
        // Disabled last, after the listeners are attached, so the screen opens with the button
        // inactive until the toggle is first tapped.
        tv_logoff.setEnabled(false);
    }

    /**
     * @方法介绍：注销接口
     **/
    private void getLogOffHttp() {
        Map<String, Object> map = new HashMap<>();
        // The request body carries just the api_num that selects the cancel endpoint.
        map.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_Logoff);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Handed to the handler unchanged, so the what code set by asyncPostMsg decides
                // whether the account is cleared.
                handler.sendMessage(msg);
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is acted on; any other code leaves the user on this screen. The token
            // is cleared before LoginActivity starts, and finish() removes this screen from the
            // back stack.
            if (msg.what == 0) {
                MySharedPreferences.getInstance().clear("save_token");
                Intent intent = new Intent();
                intent.setClass(LogOffActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_log_off;
    }

}
