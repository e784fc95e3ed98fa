/*
 * Shows a full-width confirmation dialog that asks the user to sign again. The blue button
 * resubmits the caller's request map to the credit package sign API with submit_flag set to "1". A
 * successful response goes through the private mhandler, which dismisses the dialog and posts 999
 * to the caller's handler. Every dismissal after showDialog, whether from the gray button, the
 * back key or a success, also posts 998 to that handler, so a successful resubmit delivers both
 * codes.
 */
package com.zx.imoa.Module.mortgagePackSearch.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.Map;

public class MortgagePackSearchCheckAgainDialog {
    private Context mContext;

    private String title = "";

    private Dialog alertDialog;
    private TextView tv_reason_title;
    private Button dialog_two_button_blue, dialog_two_button_gray;

    /**
     * Request parameters supplied by the caller; sendMsg writes api_num and submit_flag into this
     * same object, so the caller's map gains those entries too.
     */
    private Map<String, Object> map = null;
    private Map<String, Object> mHashMap;

    /**
     * Caller's handler; it receives 998 whenever the dialog is dismissed and 999 after a
     * successful resubmit.
     */
    private Handler handler;
    private HttpUtils http_utils;

    /**
     * MortgagePackSearchCheckAgainDialog 构造
     * @param context
     * @param title                 提示文本
     * @param map                   保存信息
     * @param handler               页面处理句柄
     * @param http_utils            网络请求对象
     */
    public MortgagePackSearchCheckAgainDialog(Context context, String title, Map<String, Object> map, Handler handler, HttpUtils http_utils){
        // The cast throws ClassCastException unless the context passed in is an Activity.
        this.mContext = (Activity) context;
        this.title = title;
        this.map = map;
        this.handler = handler;
        this.http_utils = http_utils;
    }

    public void showDialog(){
        alertDialog = new Dialog(mContext, R.style.CustomerDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_button_notip, null);
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        tv_reason_title = (TextView)dialogView.findViewById(R.id.dialog_message);
        dialog_two_button_blue = (Button) dialogView.findViewById(R.id.dialog_two_button_blue);
        dialog_two_button_gray = (Button) dialogView.findViewById(R.id.dialog_two_button_gray);

        tv_reason_title.setText(title);

        dialog_two_button_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtils.filter() returns true the click is ignored and no request is
                // sent.
                if (CommonUtils.filter()) return;

                sendMsg();
            }
        });
        dialog_two_button_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(dialogView);
        alertDialog.show();

        // Registered after show(), but before any button can be pressed, so it fires for the gray
        // button, for a back-key cancel and for the dismissal done in mhandler.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Message msg = Message.obtain();
                msg.what = 998;
                handler.sendMessage(msg);
            }
        });
    }

    private void sendMsg(){
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SaveCreditPackageSignMoa);
        // Existing keys in the map are kept; only api_num and submit_flag are overwritten before
        // the same map is posted.
        map.put("submit_flag", "1");
        http_utils.asyncPostMsg(mContext, map, new HttpMsgCallbackImpl() {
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
                    // This dismissal also triggers the dismiss listener, which sends 998 to the
                    // caller's handler.
                    alertDialog.dismiss();

                    // A fresh Message is obtained because the one being handled is still owned by
                    // the Looper's dispatch and cannot be sent again.
                    msg = Message.obtain();
                    msg.what = 999;
                    handler.sendMessage(msg);
                break;

                default:
                break;
            }
        }
    };
}
