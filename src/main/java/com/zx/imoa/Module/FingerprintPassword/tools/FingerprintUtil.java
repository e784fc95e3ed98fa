/*
 * Static helpers that decide whether the device can use fingerprint recognition, answered from
 * FingerprintCore's support and enrollment queries, plus a shortcut that opens the system settings
 * screen.
 */
package com.zx.imoa.Module.FingerprintPassword.tools;

import android.content.Context;
import android.content.Intent;

import com.zx.imoa.Module.FingerprintPassword.core.FingerprintCore;
import com.zx.imoa.Utils.base.ToastUtils;

public class FingerprintUtil {
    private static final String ACTION_SETTING = "android.settings.SETTINGS";

    /**
     * @Description 打开系统设置页面
     */
    public static void openFingerPrintSettingPage(Context context) {
        Intent intent = new Intent(ACTION_SETTING);
        // NEW_TASK lets a non-Activity context start the screen, and any launch exception is
        // swallowed so the caller carries on unaffected.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * @Description 检查设备是否支持指纹并已录入指纹，不满足时弹出提示
     */
    public static boolean startFingerprintRecognition(Context context, FingerprintCore fCore) {
        // Returns true only when the core reports support and enrolled fingerprints; each failing
        // case shows its own toast and returns false. Nothing is started here, the caller starts
        // authentication.
        if (fCore.isSupport()) {
            if (!fCore.isHasEnrolledFingerprints()) {
                ToastUtils.getInstance().showShortToast("本机未开启指纹功能，请在设置中开启后重试");
                return false;
            } else {
                return true;
            }
        } else {
            ToastUtils.getInstance().showShortToast("此设备不支持指纹解锁");
            return false;
        }
    }

    /**
     * Same test as startFingerprintRecognition but without toasts, for callers that only need the
     * answer.
     */
    public static boolean isFingerprintRecognition(Context context, FingerprintCore fCore) {
        if (fCore.isSupport()) {
            if (!fCore.isHasEnrolledFingerprints()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}
