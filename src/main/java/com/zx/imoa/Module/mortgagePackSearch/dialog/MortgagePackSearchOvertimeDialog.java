/*
 * Shows a dialog that asks for an overtime reason and, once the text is non-empty, posts the
 * caller's sendMap to the credit package sign API with that reason added. The response is handled
 * in mhandler under code 111. If is_remand is "1" and remand_source is 0 or 1, a one-button tip
 * dialog shows remand_content and its button closes this dialog. If remand_source is 2 or 3, a
 * MortgagePackSearchCheckAgainDialog resubmits the same sendMap and reports back to mhandler with
 * 999. Each path that completes closes this dialog and sends 541 to the caller's handler.
 */
package com.zx.imoa.Module.mortgagePackSearch.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.Map;

public class MortgagePackSearchOvertimeDialog {
    private Context mContext;

    private String title = "";
    private String wms_inve_credit_pkg_id = "";
    private String reason = "";

    private Dialog alertDialog;
    private TextView tv_reason_title;
    private Button dialog_two_button_blue, dialog_two_button_gray;
    private EditText et_overtime_reason;

    /**
     * Request parameters owned by the caller; sendMsg adds api_num and overtime_reason to this
     * object, and the same object is later handed to the sign-again dialog, which adds
     * submit_flag.
     */
    private Map<String, Object> sendMap = null;
    private Map<String, Object> mHashMap;

    /**
     * Caller's handler; it receives only 541, and only once this dialog's flow has finished.
     */
    private Handler handler;
    private HttpUtils http_utils;

    public MortgagePackSearchOvertimeDialog(Context context, String title, String wms_inve_credit_pkg_id, Map<String, Object> sendMap, Handler handler, HttpUtils http_utils) {
        // The cast throws ClassCastException unless the context passed in is an Activity.
        this.mContext = (Activity) context;
        this.title = title;
        this.wms_inve_credit_pkg_id = wms_inve_credit_pkg_id;
        this.sendMap = sendMap;
        this.handler = handler;
        this.http_utils = http_utils;
    }

    public void showDialog() {
        alertDialog = new Dialog(mContext, R.style.CustomerDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_btn_edit_overtime, null);
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        tv_reason_title = (TextView) dialogView.findViewById(R.id.tv_reason_title);
        et_overtime_reason = (EditText) dialogView.findViewById(R.id.et_overtime_reason);
        dialog_two_button_blue = (Button) dialogView.findViewById(R.id.dialog_two_button_blue);
        dialog_two_button_gray = (Button) dialogView.findViewById(R.id.dialog_two_button_gray);

        tv_reason_title.setText(title);

        dialog_two_button_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Editable into a String. Only a completely empty
                // string is rejected, so text made only of spaces is accepted and sent.
                reason = et_overtime_reason.getText() + "";
                if ("".equals(reason)) {
                    ToastUtils.getInstance().showLongToast("请输入超时原因");
                } else {
                    // 调用签章接口，在上传超时原因
                    sendMsg();
                }
            }
        });
        dialog_two_button_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Touching outside does not close the dialog; the gray button, the back key or a completed
        // flow does.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(dialogView);
        alertDialog.show();
    }

    private void sendMsg(){
        // Existing keys in sendMap are kept; only api_num and overtime_reason are overwritten
        // before the map is posted.
        sendMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SaveCreditPackageSignMoa);
        sendMap.put("overtime_reason", reason);
        // The success callback posts to this dialog's mhandler with code 111, which handles the
        // result and reports 541 to the caller.
        http_utils.asyncPostMsg(mContext, sendMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 111;
                mhandler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    // 解析数据，判断是否退回和不弹提示语，如果退回，那么签章执行一次。
                    Map<String, Object> mHashMap = (Map<String, Object>) msg.obj;
                    // Any value other than "1", including null, goes to the else branch, which
                    // closes the dialog and sends 541 at once.
                    String is_remand = CommonUtils.getO(mHashMap, "is_remand");
                    if ("1".equals(is_remand)) {
                        String remand_source = CommonUtils.getO(mHashMap, "remand_source");
                        // With is_remand "1" and a remand_source outside 0 to 3, neither branch
                        // runs: no dialog is shown and this dialog stays open.
                        if ("0".equals(remand_source) || "1".equals(remand_source)) {
                            MortgagePackSearchSureDialog dialog = new MortgagePackSearchSureDialog(mContext, CommonUtils.getO(mHashMap, "remand_content"), "确定", new DialogCallback() {
                                @Override
                                public void onPosition(int i) {
                                    // The tip dialog's button calls this before dismissing itself,
                                    // so both dialogs close and the caller gets 541.
                                    alertDialog.dismiss();
                                    // This new Message shadows the handler's msg parameter.
                                    Message msg = Message.obtain();
                                    msg.what = 541;
                                    handler.sendMessage(msg);
                                }
                            });
                            dialog.showDialog();
                        } else if ("2".equals(remand_source) || "3".equals(remand_source)) {
                            // 退回签章审核，重新签章将原单信息重新传递过去，再签章一次
                            MortgagePackSearchCheckAgainDialog dialog = new MortgagePackSearchCheckAgainDialog(mContext, CommonUtils.getO(mHashMap, "remand_content"), sendMap, mhandler, http_utils);
                            dialog.showDialog();
                        }
                    } else {
                        alertDialog.dismiss();
                        // A new Message is needed because msg is the one currently being
                        // dispatched and cannot be resent.
                        msg = Message.obtain();
                        msg.what = 541;
                        handler.sendMessage(msg);
                    }
                break;

                case 999:
                    // Sent by the sign-again dialog after its resubmit succeeds, so this dialog
                    // closes as well and the caller gets the same 541 as on a direct success.
                    alertDialog.dismiss();
                    msg = Message.obtain();
                    msg.what = 541;
                    handler.sendMessage(msg);
                break;

                default:
                break;
            }
        }
    };
}
