/*
 * Lock screen that asks for a fingerprint before the user may continue in the app. On create it
 * builds the core and dialog and shows the dialog at once. A callback result of 200 releases the
 * core, hides the dialog and finishes the screen. Tapping the icon reopens the dialog. Tapping the
 * re-login link asks for confirmation and posts a logout request; on success, a message to the
 * handler wipes stored login data, printer settings and the fingerprint flag, then opens the login
 * screen.
 */
package com.zx.imoa.Module.FingerprintPassword.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.BasicConfig;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FingerprintPassword.core.FingerprintCore;
import com.zx.imoa.Module.FingerprintPassword.tools.FingerDialog;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDDeviceConnFactoryManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterUtils;
import com.zx.imoa.Module.StarAndLogin.activity.LoginActivity;
import com.zx.imoa.Module.StarAndLogin.bean.UserLoginInfo;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MyDataBase;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.push.bdPush.BDPushUtil;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 指纹登陆页面
 * Handle事件登出，清空数据，跳转到登陆页面
 * onKeyDown(int keyCode, KeyEvent event)重写点击手机返回键
 * sendLogOutInfo();注销本次登陆
 */

public class FingerprintMainActivity extends BaseActivity {
    //指纹密码核心类
    private FingerprintCore mFingerprintCore;
    //指纹显示弹出框
    private FingerDialog fingerDialog = null;

    @BindView(id = R.id.head_ll_common)
    private LinearLayout head_ll_common;//头部
    @BindView(id = R.id.afm_finger_print)
    private ImageView afm_finger_print;//指纹图标
    @BindView(id = R.id.afm_login)
    private TextView afm_login;//重新登陆

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fingerprint_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INVISIBLE hides the common header but keeps the space it takes up.
        head_ll_common.setVisibility(View.INVISIBLE);
        setTitle("指纹密码解锁");
        afm_login.setText(CommonUtils.setUnderLine("重新登录"));
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击手机返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 初始化系统状态
     */
    private void init() {
        mFingerprintCore = new FingerprintCore(this, true);
        fingerDialog = new FingerDialog(this, mFingerprintCore, new DialogCallbackImpl() {
            @Override
            public void onPosition(int position) {
                // On 200 the core is released and the dialog hidden before finishing. A result of
                // 1 only shows a hint to wait and retry.
                if (position == 200) {
                    ToastUtils.getInstance().showShortToast("指纹识别成功");
                    mFingerprintCore.onDestroy();
                    fingerDialog.hiddenCenterFingerDialog();
                    finish();
                } else if (position == 1) {
                    ToastUtils.getInstance().showShortToast("指纹识别错误，等待几秒之后再重试");
                } else if (position == 1) {
                    ToastUtils.getInstance().showShortToast("指纹识已取消");
                }
            }
        });
        // Shown immediately, so the prompt appears without a tap. The icon listener below reopens
        // it after it has been dismissed.
        fingerDialog.showCenterFingerDialog();
        afm_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        //指纹显示
        afm_finger_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerDialog.showCenterFingerDialog();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 0 finishes the lock when it is RESULT_OK; any other result
        // code only shows a failure toast.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                ToastUtils.getInstance().showShortToast("指纹验证成功！");
                finish();
            } else {
                ToastUtils.getInstance().showShortToast("指纹验证失败！");
            }
        }
    }

    /**
     * 弹出提示框确定登出当前用户
     */
    private void logout() {
        // The map configures the shared basic dialog: button labels under btn2 and btn3, the
        // message under tipStr, and isCancel set to true. Only a callback position of 3 continues
        // to the logout request.
        Map<String, Object> map = new HashMap<>();
        String btn2 = "取消";
        String btn3 = "确定";
        String tipStr = "确定重新登录？";
        map.put("btn2", btn2);
        map.put("btn3", btn3);
        map.put("tipStr", tipStr);
        map.put("isCancel", true);
        basicDialog.showCenterDialog(map, new DialogCallback() {
            @Override
            public void onPosition(int position) {
                if (position == 3) {
                    sendLogOutInfo();
                }
            }
        });
    }

    private void sendLogOutInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_LogOut);
        // Only onSuccess is overridden. It reuses the response message with what set to 1, so the
        // cleanup runs in handleMessage.
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Deletes the stored login record and clears the menu, token, employee and
                    // search-history preferences. It then drops matched printers, closes every
                    // printer port and resets the printer settings to their defaults.
                    MyDataBase.getInstance().deleteAllData(UserLoginInfo.class);
                    MySharedPreferences.getInstance().clear("commonmenu");//清空常用应用
                    MySharedPreferences.getInstance().clear("customermenu");//清空知识点常用列表
                    MySharedPreferences.getInstance().clear("save_token");//清空token
                    MySharedPreferences.getInstance().clear("Employeeinformation");//清空员工信息
                    MySharedPreferences.getInstance().clear("searchhistory");
                    HDPrinterUtils.getInstance().deleteAllMatchedDevice();
                    HDDeviceConnFactoryManager.closeAllPort();
                    HDPrinterUtils.getInstance().setSPPrinterSetupKeysDefault();//清空
                    //清空本次登录生成的指纹开关密码开关状态
                    String personal_id = MySharedPreferences.getInstance().getPersonnel_id();
                    MySharedPreferences.getInstance().setFingerPassWord(personal_id, false);
                    //注销推送
                    if (BasicConfig.SSO_PUSH_OPEN)
                        BDPushUtil.getInstance().unBindForApp();
                    //注销用户
                    Intent intent = new Intent();
                    intent.setClass(FingerprintMainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };


}
