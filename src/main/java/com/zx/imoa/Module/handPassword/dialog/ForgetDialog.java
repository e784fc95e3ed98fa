/*
 * Shows a centred confirmation prompt and, when the user confirms, turns off the gesture password
 * on the server, logs out, wipes local session data and returns to the login screen. showDialog
 * builds the prompt, and its confirm button calls closeHand. Both network callbacks pass their
 * Message to the shared handler, tagged with what 1 for the disable response and 0 for the logout
 * response. So the calls always run in this order: closeHand, then handler case 1, then
 * sendLogOutInfo, then handler case 0. Case 0 dismisses the shared dialog field, so showDialog
 * must have run before any response arrives.
 */
package com.zx.imoa.Module.handPassword.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.text.HtmlCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.BasicConfig;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDDeviceConnFactoryManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterUtils;
import com.zx.imoa.Module.StarAndLogin.activity.LoginActivity;
import com.zx.imoa.Module.StarAndLogin.bean.UserLoginInfo;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MyDataBase;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.thirdLib.push.bdPush.BDPushUtil;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetDialog {

    /**
     * Set by showDialog and read later by the button listeners and by handler case 0, which
     * dismisses it after the logout response.
     */
    private Dialog dialog;
    /**
     * Holds the request map last built by closeHand; sendLogOutInfo builds its own local map
     * instead of reusing this field.
     */
    private Map<String, Object> send = null;
    private Activity activity;
    public HttpUtils httpUtils;

    public ForgetDialog(Activity activity) {
        this.activity = activity;
        this.httpUtils = new HttpUtils(activity);
    }

    /**
     * str1 labels the button that only closes the prompt, and str2 labels the button that starts
     * the removal. tips is parsed as HTML in compact mode, so markup in it shows as styled text.
     * btnObj1 is looked up but never changed.
     */
    public void showDialog(String str1, String str2, String tips) {
        dialog = new BaseDialog(activity, R.style.CustomerDialog);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_center_tips, null);
        TextView title = (TextView) view.findViewById(R.id.dct_tv_title);
        Button btnObj1 = (Button) view.findViewById(R.id.dct_btn1);
        Button btnObj2 = (Button) view.findViewById(R.id.dct_btn2);
        Button btnObj3 = (Button) view.findViewById(R.id.dct_btn3);
        TextView textObj = (TextView) view.findViewById(R.id.dct_tv_tips);
        textObj.setText(HtmlCompat.fromHtml(tips, HtmlCompat.FROM_HTML_MODE_COMPACT));

        btnObj2.setText(str1);
        // Only btnObj2 is forced visible here; btnObj1 and btnObj3 keep whatever visibility the
        // layout gives them.
        btnObj2.setVisibility(View.VISIBLE);
        btnObj3.setText(str2);
        ((BaseDialog) dialog).setIscanback(true);

        btnObj2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnObj3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt stays open while the requests run; it is dismissed only in handler
                // case 0, after the logout response.
                closeHand();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The division happens before the multiplication, so the width is truncated: 1080 px gives
        // 108 * 8 = 864, and 1085 px also gives 864.
        lp.width = CommonUtils.getScreenWidth(activity) / 10 * 8;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void closeHand() {
        send = new HashMap<>();
        // Asks the server to set the gesture password's enable flag to "2" with an empty hand
        // word; the reply comes back through the handler as what 1.
        send.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_HandWord);
        send.put("return_type", "0");
        send.put("enable_flag", "2");
        send.put("hand_word", "");
        httpUtils.asyncPostMsg(activity, send, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Reuses the callback's Message and only changes what. Both responses carry their
                // response map in obj, so what is the only thing the handler has to tell them
                // apart.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Called only from handler case 1, once the server has accepted the disable request; the reply
     * comes back as what 0.
     */
    private void sendLogOutInfo() {
        Map<String, Object> send = new HashMap<>();
        send.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_LogOut);
        send.put("return_type", "0");
        httpUtils.asyncPostMsg(activity, send, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread running the constructor, because
     * this field is initialised there, so ForgetDialog must be built on a thread that has a
     * Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> map;
            switch (msg.what) {
                case 0:
                    // obj is cast to a map that is expected to hold ret_code and, on failure,
                    // ret_msg.
                    map = (Map<String, Object>) msg.obj;
                    // Only the exact string "000" counts as success; any other code, or none,
                    // shows ret_msg as a toast, and String.valueOf turns a missing message into
                    // "null".
                    if ("000".equals(map.get("ret_code"))) {
                        MyDataBase.getInstance().deleteAllData(UserLoginInfo.class);
                        MySharedPreferences.getInstance().clear("commonmenu");
                        MySharedPreferences.getInstance().clear("customermenu");
                        MySharedPreferences.getInstance().clear("save_token");
                        MySharedPreferences.getInstance().clear("Employeeinformation");
                        MySharedPreferences.getInstance().clear("searchhistory");
                        HDPrinterUtils.getInstance().deleteAllMatchedDevice();
                        HDDeviceConnFactoryManager.closeAllPort();
                        HDPrinterUtils.getInstance().setSPPrinterSetupKeysDefault();
                        // The personnel id is read after the listed preference keys are cleared,
                        // and the fingerprint flag is switched off for that id.
                        String personnelId = MySharedPreferences.getInstance().getPersonnel_id();
                        MySharedPreferences.getInstance().setFingerPassWord(personnelId, false);
                        // The push binding is removed only when BasicConfig.SSO_PUSH_OPEN is set.
                        if (BasicConfig.SSO_PUSH_OPEN) {
                            BDPushUtil.getInstance().unBindForApp();
                        }
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginActivity.class);
                        intent.putExtra("page", "1");
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        ToastUtils.getInstance().showShortToast(String.valueOf(map.get("ret_msg")));
                    }
                    // Runs in both branches, so the prompt closes after the logout response
                    // whether or not logout succeeded.
                    dialog.dismiss();
                    break;
                case 1:
                    map = (Map<String, Object>) msg.obj;
                    if ("000".equals(map.get("ret_code"))) {
                        // Local gesture state is marked disabled ("0") with an empty hand word
                        // only after the server confirms; only then does logout start.
                        MySharedPreferences.getInstance().setSpEnableFlag("0");
                        MySharedPreferences.getInstance().setSpHandWord("");
                        sendLogOutInfo();
                    } else {
                        // On failure the prompt stays open and no logout request is sent.
                        ToastUtils.getInstance().showShortToast("删除手势密码失败");
                    }
                    break;
                default:
                    break;
            }
        }

    };

}
