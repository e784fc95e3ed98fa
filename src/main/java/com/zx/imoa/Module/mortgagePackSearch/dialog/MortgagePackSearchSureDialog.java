/*
 * Shows a full-width tip dialog with a message and one button whose label the caller chooses.
 * Pressing the button calls callBack.onPosition(0) and then dismisses the dialog. Touching outside
 * does not close it, and key events go to the shared listener taken from PrivacyPolicyDialog.
 */
package com.zx.imoa.Module.mortgagePackSearch.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.common.dialog.PrivacyPolicyDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

public class MortgagePackSearchSureDialog {
    private Context mContext;

    private String message = "";
    private String buttoName = "";
    private Dialog alertDialog;
    /**
     * Receives onPosition(0) when the button is pressed; it is called without a null check, so it
     * must not be null.
     */
    private DialogCallback callBack;

    public MortgagePackSearchSureDialog(Context context, String message, String buttoName,
                                        DialogCallback callBack) {
        // The cast throws ClassCastException unless the context passed in is an Activity.
        this.mContext = (Activity)context;
        this.message = message;
        this.buttoName = buttoName;
        this.callBack = callBack;
    }

    public void showDialog() {
        alertDialog = new Dialog(mContext, R.style.CustomerDialog);
        View dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_tips, null);
        final TextView tipTextView = (TextView)dialogview.findViewById(R.id.dct_tv_tips);
        final Button btnPos = (Button)dialogview.findViewById(R.id.dct_btn3);
        btnPos.setText(buttoName);
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window. setAttributes(lp);
        alertDialog.setContentView(dialogview);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(PrivacyPolicyDialog.keylistener);
        alertDialog.show();

        // The text is set after show(); a null message leaves whatever text the layout defines.
        if(message != null) {
            tipTextView.setText(message);
        }

        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before this dialog is dismissed. In
                // MortgagePackSearchOvertimeDialog it closes the overtime dialog and sends 541.
                callBack.onPosition(0);
                alertDialog.dismiss();
            }
        });
    }
}
