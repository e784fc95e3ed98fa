/*
 * Shows a dialog with a caller-given message while a network request runs. The back key cancels it
 * but a touch outside does not, and it keeps the Context it was built with so a screen can ask
 * whether the dialog is its own.
 */
package com.zx.imoa.Utils.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zx.imoa.R;

/**
 * 网络请求加载框，返回键可取消
 */
public class HttpProgressDialog extends Dialog {
    private Context mContext;

    public HttpProgressDialog(Context context, String message) {
        super(context, R.style.CustomerDialog);
        this.mContext = context;
        setContentView(R.layout.dialog_http_progress);
        ((TextView) findViewById(R.id.dhp_tv_message)).setText(message);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 是否为该页面的加载框
     */
    public boolean getmContext(Context context) {
        // Compares by identity, so this is true only for the exact Context instance given to the
        // constructor.
        return mContext == context;
    }
}
