/*
 * Lets the current employee turn fingerprint unlock on or off with a switch. Each resume reads the
 * stored flag for the personnel id, rebuilds the core and checks device support, disabling the
 * switch when support is missing. Toggling records the requested action in open and shows the
 * fingerprint dialog. The dialog callback then stores the new flag, or on failure flips the switch
 * back. isCheck suppresses the listener for one change made by the code, so reverting the switch
 * does not restart the flow.
 */
package com.zx.imoa.Module.FingerprintPassword.activity;

import android.os.Bundle;

import com.zx.imoa.Module.FingerprintPassword.core.FingerprintCore;
import com.zx.imoa.Module.FingerprintPassword.tools.FingerDialog;
import com.zx.imoa.Module.FingerprintPassword.tools.FingerprintUtil;
import com.zx.imoa.Tools.widget.HDSwitchButton;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

public class FingerPasswordSetActivity extends BaseActivity {
    //指纹开关
    private HDSwitchButton mButton;
    //控制切换OnCheckedChangeListener 是否调用
    private boolean isFinger = false, isCheck = true, isSupport = false;
    //当前员工id
    private String personal_id;
    //指纹密码核心类
    private FingerprintCore mFingerprintCore;
    //指纹显示弹出框
    private FingerDialog fingerDialog;
    //操作类型
    private String open = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_finger_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("指纹密码");
        mButton = (HDSwitchButton) findViewById(R.id.finger_password_select_mTogBtn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishes whenever the activity is paused, so sending it to the background closes this
        // screen.
        finish();
    }


    private void init() {
        personal_id = MySharedPreferences.getInstance().getPersonnel_id();
        isFinger = MySharedPreferences.getInstance().getFingerPassWord(personal_id);
        // A new core and dialog are created on every resume, but onDestroy releases only the most
        // recent core.
        mFingerprintCore = new FingerprintCore(this, false);
        /**
         获得指纹识别的情况
         */
        isSupport = FingerprintUtil.isFingerprintRecognition(this, mFingerprintCore);
        if (isFinger && isSupport) {
            mButton.setChecked(true);
        } else {
            mButton.setChecked(false);
        }
        if (!isSupport) {
            mButton.setEnabled(false);
            ToastUtils.getInstance().showShortToast("本机未开启指纹功能，请在设置中开启后重试");
        } else {
            mButton.setEnabled(true);
        }
        fingerDialog = new FingerDialog(this, mFingerprintCore, dialogCallback);
        //指纹开关切换
        mButton.setOnCheckedChangeListener(new HDSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HDSwitchButton button, boolean isChecked) {
                // A false isCheck marks a change the code made itself. It is consumed by resetting
                // it to true, and no dialog is shown.
                if (!isCheck) {
                    isCheck = true;
                } else {
                    if (isChecked) {
                        open = "1";
                        // Support is checked again at the moment of enabling. If recognition
                        // cannot start, isCheck is cleared before the switch is reverted, so the
                        // revert stays silent.
                        isSupport = FingerprintUtil.startFingerprintRecognition(FingerPasswordSetActivity.this, mFingerprintCore);
                        if (isSupport) {
                            fingerDialog.showCenterFingerDialog();
                        } else {
                            isCheck = false;
                            mButton.setChecked(false);
                        }
                    } else {
                        // Turning the feature off also requires a fingerprint through the same
                        // dialog.
                        open = "2";
                        fingerDialog.showCenterFingerDialog();
                    }
                }
            }
        });
    }

    /**
     * 弹出框接口回调
     */
    private DialogCallbackImpl dialogCallback = new DialogCallbackImpl() {
        @Override
        public void onPosition(int position) {
            // open decides which result applies. Any value other than "1" is handled as a disable
            // request.
            if ("1".equals(open)) {
                if (position == 200) {
                    ToastUtils.getInstance().showShortToast("指纹已开启");
                    MySharedPreferences.getInstance().setFingerPassWord(personal_id, true);
                } else {
                    ToastUtils.getInstance().showShortToast("指纹开启失败");
                    // On failure the switch goes back to its previous state, and isCheck is
                    // cleared so the listener ignores this change.
                    isCheck = false;
                    mButton.setChecked(false);
                }
            } else {
                if (position == 200) {
                    ToastUtils.getInstance().showShortToast("指纹已关闭");
                    MySharedPreferences.getInstance().setFingerPassWord(personal_id, false);
                } else {
                    ToastUtils.getInstance().showShortToast("指纹关闭失败");
                    isCheck = false;
                    mButton.setChecked(true);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releases only the core built by the latest init call.
        mFingerprintCore.onDestroy();
        super.onDestroy();
    }
}
