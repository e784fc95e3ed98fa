/*
 * Shows a modal fingerprint prompt and reports how it ended through DialogCallback as an integer
 * code. showCenterFingerDialog first registers mResultListener with the FingerprintCore, starts
 * authentication when the device supports it and has enrolled prints, then builds and shows the
 * dialog. The listener and the df_finger view each stop recognition, send their code and dismiss
 * the dialog. onDestroy releases the dialog, core and lock-screen manager, after which the
 * instance cannot show the prompt again.
 */
package com.zx.imoa.Module.FingerprintPassword.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zx.imoa.Module.FingerprintPassword.core.FingerprintCore;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

public class FingerDialog {

    private Context context;
    private DialogCallback callBack;
    private FingerprintCore mFingerprintCore;
    private BaseDialog dialog;
    private KeyguardLockScreenManager mKeyguardLockScreenManager;


    public FingerDialog(Context context, FingerprintCore mFingerprintCore, DialogCallback callback) {
        this.context = context;
        this.callBack = callback;
        this.mFingerprintCore = mFingerprintCore;
    }

    /**
     * Must run before authentication starts so the core reports results to mResultListener; the
     * field initializer has already built that listener by the time the constructor returns.
     */
    private void initFingerprintCore() {
        mFingerprintCore.setFingerprintManager(mResultListener);
        mKeyguardLockScreenManager = new KeyguardLockScreenManager(context);
    }

    public void showCenterFingerDialog() {
        dialog = new BaseDialog(context, R.style.CustomerDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_finger, null);
        TextView df_finger = contentView.findViewById(R.id.df_finger);
        initFingerprintCore();
        // Recognition starts only when the device is supported and has enrolled prints; otherwise
        // a toast gives the reason, yet the dialog is still shown below so the user can leave
        // through df_finger.
        if (FingerprintUtil.startFingerprintRecognition(context, mFingerprintCore)) {
            // An authentication already in progress is not restarted; the user gets a toast
            // instead.
            if (mFingerprintCore.isAuthenticating()) {
                ToastUtils.getInstance().showShortToast("指纹识别已经开启，长按指纹解锁键");
            } else {
                mFingerprintCore.startAuthenticate();
            }
        }
        df_finger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the sensor before reporting code 2, so no late result can arrive after the
                // dialog is gone.
                cancelFingerprintRecognition();
                callBack.onPosition(2);
                dialog.dismiss();
            }
        });
        dialog.setIscanback(false);
        // Outside touches cannot dismiss the dialog; it closes through df_finger, an
        // authentication result, or the hide and destroy methods.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();
        // Window changes follow show(), once the window exists. A bottom padding of a quarter of
        // the screen height shifts the content upward, e.g. 480 px on a 1920 px tall screen.
        android.view.Window window = dialog.getWindow();
        int mScreenHeight = CommonUtils.getScreenHeight(context);
        window.getDecorView().setPadding(0, 0, 0, mScreenHeight / 4);
        android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);
        mFingerprintCore.setDialog(dialog);
    }

    /**
     * Requires showCenterFingerDialog to have run first, because dialog is created there and is
     * null before that.
     */
    public void hiddenCenterFingerDialog() {
        cancelFingerprintRecognition();
        dialog.dismiss();
    }

    /**
     * Cancels only an active session, so repeated calls do nothing extra.
     */
    private void cancelFingerprintRecognition() {
        if (mFingerprintCore.isAuthenticating()) {
            mFingerprintCore.cancelAuthenticate();
        }
    }

    /**
     * Does nothing until initFingerprintCore has created the manager, needs context to be an
     * Activity because of the cast, and only shows a toast when no lock-screen password is set.
     */
    private void startFingerprintRecognitionUnlockScreen() {
        if (mKeyguardLockScreenManager == null) {
            return;
        }
        if (!mKeyguardLockScreenManager.isOpenLockScreenPwd()) {
            ToastUtils.getInstance().showShortToast("系统没有设置锁屏密码，请设置！");
            return;
        }
        mKeyguardLockScreenManager.showAuthenticationScreen((Activity) context);
    }

    /**
     * Maps each outcome to a callback code: 200 on success, 3 on error 7, 1 on any other error. A
     * failed match only toasts and vibrates, leaving recognition running for another try.
     */
    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {

        @Override
        public void onAuthenticateSuccess() {
            callBack.onPosition(200);

            dialog.dismiss();
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            ToastUtils.getInstance().showShortToast("指纹识别失败，请重试！");
            CommonUtils.setVibrator(context);
        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            // 7：尝试次数过多，指纹识别被锁定
            if (errMsgId == 7) {
                ToastUtils.getInstance().showShortToast("指纹解锁失效，请用选择其他进入方式！");
                CommonUtils.setVibrator(context);
                cancelFingerprintRecognition();
                callBack.onPosition(3);
                dialog.dismiss();
            } else {
                CommonUtils.setVibrator(context);
                cancelFingerprintRecognition();
                callBack.onPosition(1);
                dialog.dismiss();
            }

        }

        @SuppressLint("LongLogTag")
        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {
        }
    };

    /**
     * Each reference is checked before release and then cleared, so a second call finds nothing to
     * release; dialog is cleared only if it was still showing.
     */
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (mFingerprintCore != null) {
            mFingerprintCore.onDestroy();
            mFingerprintCore = null;
        }
        if (mKeyguardLockScreenManager != null) {
            mKeyguardLockScreenManager.onDestroy();
            mKeyguardLockScreenManager = null;
        }
        mResultListener = null;
    }
}
