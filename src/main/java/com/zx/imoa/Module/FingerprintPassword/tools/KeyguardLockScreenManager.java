/*
 * Checks whether the device has a secure lock screen and opens the system screen that confirms the
 * lock credential. The outcome comes back to the given activity's onActivityResult with request
 * code 0.
 */
package com.zx.imoa.Module.FingerprintPassword.tools;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

/**
 * 系统锁屏密码：判断是否设置锁屏密码，并打开系统的锁屏密码验证页面
 */
public class KeyguardLockScreenManager {
    private KeyguardManager mKeyguardManager;

    public KeyguardLockScreenManager(Context context) {
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * 是否设置了锁屏密码
     */
    public boolean isOpenLockScreenPwd() {
        // Returns false after onDestroy, because the manager has been cleared.
        return mKeyguardManager != null && mKeyguardManager.isKeyguardSecure();
    }

    /**
     * 打开锁屏密码验证，结果在onActivityResult(requestCode 0)中返回
     */
    public void showAuthenticationScreen(Activity activity) {
        Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent("锁屏密码验证", "请输入锁屏密码");
        // Android returns null here when the device has no secure lock, and then nothing is
        // started.
        if (intent != null) {
            activity.startActivityForResult(intent, 0);
        }
    }

    public void onDestroy() {
        mKeyguardManager = null;
    }
}
