/*
 * Settings screen for the gesture password. On each resume it reads the enabled flag and the
 * stored gesture, sets the switch, and shows the change and forget rows only while the gesture is
 * enabled. Turning the switch on opens the editor in mode 2. Turning it off opens the verify
 * screen in mode 4 with the stored gesture, and the change row opens it in mode 3. The forget row
 * offers re-login. A stored home-return flag of "1" closes this screen.
 */
package com.zx.imoa.Module.handPassword.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zx.imoa.Module.handPassword.dialog.ForgetDialog;
import com.zx.imoa.Tools.widget.HDSwitchButton;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Utils.base.BaseActivity;

public class HandPasswordSelectActivity extends BaseActivity {

    //手势密码开启switch
    private HDSwitchButton mButton;
    //修改手势密码
    private RelativeLayout hand_password_update;
    //忘记手势密码
    private RelativeLayout hand_password_forget;
    //存储手势密码
    private String password;
    //手势密码是否开启状态
    private Boolean enabled = false;
    /**
     * Home-return flag read in Init; the value "1" makes the screen finish at once.
     */
    private String back_home;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_hand_password_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("手势密码");
        hand_password_update = (RelativeLayout) findViewById(R.id.hand_password_update);
        hand_password_forget = (RelativeLayout) findViewById(R.id.hand_password_forget);
        mButton = (HDSwitchButton) findViewById(R.id.hand_password_select_mTogBtn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Init runs on every resume, so the screen picks up changes made by the verify or edit
        // screens, such as the flag set to "0" after a disable.
        Init();
    }

    /**
     * 初始化界面
     */
    private void Init() {
        hand_password_update.setVisibility(RelativeLayout.GONE);
        hand_password_forget.setVisibility(RelativeLayout.GONE);
        // Only the exact string "1" counts as enabled; any other value shows the gesture as off.
        enabled = MySharedPreferences.getInstance().getSpEnableFlag().equals("1");
        password = MySharedPreferences.getInstance().getSpHandWord();
        if (enabled) {
            mButton.setChecked(true);
            hand_password_update.setVisibility(RelativeLayout.VISIBLE);
            hand_password_forget.setVisibility(RelativeLayout.VISIBLE);
        } else {
            mButton.setChecked(false);
            hand_password_update.setVisibility(RelativeLayout.GONE);
            hand_password_forget.setVisibility(RelativeLayout.GONE);
        }

        //开启、关闭手势密码
        mButton.setOnCheckedChangeListener(new HDSwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(HDSwitchButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The checks against enabled mean a switch state that already matches the
                    // stored state starts no screen.
                    if (!enabled) {
                        Intent intent = new Intent(HandPasswordSelectActivity.this, GestureEditActivity.class);
                        intent.putExtra(GestureVerifyActivity.PARAM_INTENT_CODE, 2);
                        startActivity(intent);
                    }
                } else {
                    if (enabled) {
                        Intent intent = new Intent(HandPasswordSelectActivity.this, GestureVerifyActivity.class);
                        intent.putExtra(GestureVerifyActivity.PARAM_INTENT_CODE, 4);
                        // The verify screen compares the drawn gesture against this stored value.
                        intent.putExtra("password", password);
                        startActivity(intent);
                    }
                }
            }
        });

        //修改手势密码
        hand_password_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HandPasswordSelectActivity.this, GestureVerifyActivity.class);
                intent.putExtra(GestureVerifyActivity.PARAM_INTENT_CODE, 3);
                intent.putExtra("password", password);
                startActivity(intent);
            }
        });

        //忘记手势密码
        hand_password_forget.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                new ForgetDialog(HandPasswordSelectActivity.this).showDialog("取消", "重新登录", "忘记手势密码，需重新登录");
            }
        });
        // Checked after the listeners are set; with flag "1" the screen closes on every resume
        // until the flag changes.
        back_home = MySharedPreferences.getInstance().getSaveHome();
        if(back_home.equals("1")){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request 100, result code 0 stores the home-return flag as "1" and closes the
            // screen; later Init calls then close any new instance at once.
            case 100:
                //通知回到首页
                if (resultCode == 0) {
                    MySharedPreferences.getInstance().setSaveHome("1");
                    finish();
                }
                break;
        }
    }

}
