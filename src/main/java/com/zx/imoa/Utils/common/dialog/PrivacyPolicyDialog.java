/*
 * Builds and shows the first-launch privacy notice, which only its agree button closes. Its two
 * links open PrivacyActivity with a "url" extra of "1" or "2". The dialog is not cancelable, and
 * the shared static key listener also consumes the back key. After show, the window width is set
 * to four fifths of the screen width.
 */
package com.zx.imoa.Utils.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.zx.imoa.Module.personalcenter.activity.PrivacyActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

/**
 * 首次启动的隐私政策提示框
 */
public class PrivacyPolicyDialog {

    /**
     * 屏蔽返回键
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true for back consumes the key, so the dialog stays open; any other key
            // returns false and gets default handling.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    };

    private Context context;

    public PrivacyPolicyDialog(Context context) {
        this.context = context;
    }

    public void showPrivacyPolicyDialog(final DialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_policy, null);
        v.findViewById(R.id.dpp_tv_privacy_policy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrivacy("1");
            }
        });
        v.findViewById(R.id.dpp_tv_service_agreement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrivacy("2");
            }
        });
        v.findViewById(R.id.dpp_btn_agree).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before calling back, so the callback runs with the dialog already
                // closed; 1 is the only position this dialog ever reports.
                dialog.dismiss();
                callback.onPosition(1);
            }
        });
        // Not cancelable, so neither back nor a touch outside closes it; the agree button is the
        // only way out.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(keylistener);
        dialog.setContentView(v);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplies before dividing so integer division loses little: a 1080-pixel screen gives
        // 1080 * 4 / 5 = 864.
        lp.width = CommonUtils.getScreenWidth(context) * 4 / 5;
        dialogWindow.setAttributes(lp);
    }

    /**
     * @param url "1"：隐私政策，"2"：服务协议
     */
    private void openPrivacy(String url) {
        Intent intent = new Intent();
        intent.setClass(context, PrivacyActivity.class);
        // The "1" or "2" code travels to PrivacyActivity as the extra named "url".
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
