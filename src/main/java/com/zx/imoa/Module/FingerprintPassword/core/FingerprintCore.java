/*
 * Wraps the system FingerprintManager. startAuthenticate begins one scan with its own
 * CancellationSignal and forwards the results to the IFingerprintResultListener on the main
 * looper. cancelAuthenticate or onDestroy stops the scan. isAuthenticating is true from a
 * successful start until success, an error or a cancel; help messages and failed matches leave it
 * true. The listener is set through setFingerprintManager, and one set after startAuthenticate
 * misses the start result.
 */
package com.zx.imoa.Module.FingerprintPassword.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import com.zx.imoa.Utils.base.BaseDialog;

/**
 * 指纹识别：封装系统FingerprintManager，识别结果通过IFingerprintResultListener返回
 */
public class FingerprintCore {
    private FingerprintManager mFingerprintManager;
    private CancellationSignal mCancellationSignal;
    private IFingerprintResultListener mResultListener;
    private BaseDialog mDialog;
    // 是否用于解锁
    private boolean isUnlock;
    private boolean isAuthenticating = false;

    public FingerprintCore(Context context, boolean isUnlock) {
        this.isUnlock = isUnlock;
        // This can be null when the service is missing; isSupport and isHasEnrolledFingerprints
        // then return false.
        mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * 设备是否有指纹硬件
     */
    public boolean isSupport() {
        return mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
    }

    /**
     * 是否已录入指纹
     */
    public boolean isHasEnrolledFingerprints() {
        return mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints();
    }

    public boolean isAuthenticating() {
        return isAuthenticating;
    }

    public void setFingerprintManager(IFingerprintResultListener listener) {
        this.mResultListener = listener;
    }

    public void setDialog(BaseDialog dialog) {
        this.mDialog = dialog;
    }

    /**
     * 开始指纹识别
     */
    public void startAuthenticate() {
        // A local final copy captured by the callback. A late error from this scan checks this
        // signal even after the field has been cleared or replaced by a newer scan.
        final CancellationSignal signal = new CancellationSignal();
        mCancellationSignal = signal;
        boolean isSuccess;
        try {
            // No crypto object is used and flags are 0. Callbacks are delivered on the main thread
            // through a Handler on the main looper.
            mFingerprintManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    isAuthenticating = false;
                    if (mResultListener != null) {
                        mResultListener.onAuthenticateSuccess();
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    if (mResultListener != null) {
                        // Help messages are reported as failures with the system help id, while a
                        // plain non-match reports 0.
                        mResultListener.onAuthenticateFailed(helpMsgId);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    if (mResultListener != null) {
                        mResultListener.onAuthenticateFailed(0);
                    }
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    // 主动取消后的错误回调不再上报
                    if (signal.isCanceled()) {
                        return;
                    }
                    isAuthenticating = false;
                    if (mResultListener != null) {
                        // An error ends the scan, so the flag is cleared before the error is
                        // reported.
                        mResultListener.onAuthenticateError(errMsgId);
                    }
                }
            }, new Handler(Looper.getMainLooper()));
            isSuccess = true;
        } catch (Exception e) {
            // Any exception from authenticate, including a NullPointerException when the service
            // was null, is reported as a failed start instead of being thrown.
            isSuccess = false;
        }
        isAuthenticating = isSuccess;
        if (mResultListener != null) {
            mResultListener.onStartAuthenticateResult(isSuccess);
        }
    }

    /**
     * 取消指纹识别
     */
    public void cancelAuthenticate() {
        if (mCancellationSignal != null) {
            // Cancelling marks the signal, so the error callback the system sends for this cancel
            // is ignored.
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
        isAuthenticating = false;
    }

    public void onDestroy() {
        cancelAuthenticate();
        // With the listener cleared, callbacks that arrive after destroy reach nobody.
        mResultListener = null;
        mDialog = null;
    }

    public interface IFingerprintResultListener {
        void onAuthenticateSuccess();

        void onAuthenticateFailed(int helpId);

        void onAuthenticateError(int errMsgId);

        void onStartAuthenticateResult(boolean isSuccess);
    }
}
