/*
 * Builds a left-docked panel dialog that shows the logged-in user's profile, with entries that
 * open settings, the service hotline screen, the privacy policy or the service agreement, plus a
 * logout action. showDialog must run first. It binds the views and stores the callback that logout
 * relies on, then loads user rows from the local database on a background thread and posts message
 * 0 so the handler fills the views. Logout asks for confirmation, wipes local user data and
 * printer settings, reports 0 to the callback and then posts the logout request. Only a successful
 * response posts message 1, which clears the saved token.
 */
package com.zx.imoa.Module.personalcenter.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.BasicConfig;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDDeviceConnFactoryManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterUtils;
import com.zx.imoa.Module.StarAndLogin.bean.UserLoginInfo;
import com.zx.imoa.Module.personalcenter.activity.PrivacyActivity;
import com.zx.imoa.Module.personalcenter.activity.ServiceHotLineActivity;
import com.zx.imoa.Module.personalcenter.activity.SetActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MyDataBase;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.thirdLib.push.bdPush.BDPushUtil;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDialog {
    Dialog dialog;
    private Context context;
    private TextView tv_name, tv_dept, tv_number,tv_company_name;
    private ImageView iv_head_pic;
    private RelativeLayout rl_logout;
    public BasicDialog basicDialog = null;
    private DialogCallback callback;
    //请求工具类
    public HttpUtils httpUtils;
    /**
     * Replaced by the background query in showDialog and read on the handler's thread.
     */
    private List<UserLoginInfo> userList = new ArrayList<>();//登录人员信息
    public MyDialog(Context context) {
        this.context = context;
        httpUtils = new HttpUtils(context);
        basicDialog = new BasicDialog(context);
    }

    /**
     * Created at field initialisation with the no-argument constructor, so it runs on the looper
     * of the thread that constructs MyDialog. Message 0 fills the profile views and message 1
     * clears the stored token.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Nothing is filled in when the database returns no login rows. When there are
                    // several rows, only the first is shown.
                    if (userList != null && userList.size() > 0){
                        UserLoginInfo user = userList.get(0);
                        tv_dept.setText(user.getPersonnel_deptname()+" / "+user.getPersonnel_postname());
                        tv_name.setText(user.getPersonnel_name());
                        tv_number.setText(user.getUser_code());
                        tv_company_name.setText(user.getPersonnel_companyName());
                        Map<String, Object> map = new HashMap<>();
                        map.put("check_flag", 1);
                        map.put("sys_name", "IOA");
                        map.put("img_url", user.getHead_img_path());
                        // An empty head image path sets the bundled placeholder as the background
                        // instead of loading a remote image.
                        if (TextUtils.isEmpty(user.getHead_img_path())) {
                            iv_head_pic.setBackground(ContextCompat.getDrawable(context,R.mipmap.head_pic));
                        }else{
                            GlideUtil.getImagefromUri(context, iv_head_pic, map, R.mipmap.head_pic);
                        }
                    }

                    break;
                case 1:
                    // Reached only after the server confirms logout. A request that does not
                    // succeed leaves save_token in place, even though the other local data has
                    // already been wiped.
                    Log.e("MyDialog", "清除数据");
                    MySharedPreferences.getInstance().clear("save_token");
                    break;
            }
        }
    };

    public void showDialog(final DialogCallback callback) {
        // Each call creates a new dialog and new views, and rebinds the fields that the handler
        // and clearDate use.
        dialog = new BaseDialog(context, R.style.CustomerDialog);
        this.callback = callback;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_home_my, null);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_dept = (TextView) view.findViewById(R.id.tv_dept);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        iv_head_pic = (ImageView) view.findViewById(R.id.iv_head_pic);

        RelativeLayout rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        RelativeLayout rl_privacy_policy = (RelativeLayout) view.findViewById(R.id.rl_privacy_policy);
        RelativeLayout rl_service_line = (RelativeLayout) view.findViewById(R.id.rl_service_line);
        //用户协议
        RelativeLayout rl_service_agreement = (RelativeLayout) view.findViewById(R.id.rl_service_agreement);
        rl_logout = (RelativeLayout) view.findViewById(R.id.rl_logout);

        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SetActivity.class);
                // Passes whatever the number view holds at tap time, which depends on whether the
                // background load has filled it yet.
                intent.putExtra("userCode", tv_number.getText().toString());
                context.startActivity(intent);
                dialog.dismiss();

            }
        });
        //客服热线
        rl_service_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ServiceHotLineActivity.class);
                context.startActivity(intent);
                dialog.dismiss();

            }
        });
        //个人隐私政策
        rl_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PrivacyActivity.class);
                // PrivacyActivity is told which page to open through this url extra: 1 for the
                // privacy policy, 2 for the service agreement.
                intent.putExtra("url","1");
                context.startActivity(intent);
                dialog.dismiss();

            }
        });
        //服务协议
        rl_service_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PrivacyActivity.class);
                intent.putExtra("url","2");
                context.startActivity(intent);
                dialog.dismiss();

            }
        });
        rl_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        // The window is adjusted after show() so the panel sits on the left edge with no decor
        // padding and the left slide animation.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_left);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The integer division happens first, so a 1080-pixel screen gives 108*8 = 864, and 1085
        // pixels gives the same 864.
        p.width = CommonUtils.getScreenWidth(context)/10*8;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.LEFT;
        dialogWindow.setAttributes(p);
        // The database query runs off the calling thread, and the result reaches the views only
        // through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取登录人员信息
                userList = MyDataBase.getInstance().queryAllData(UserLoginInfo.class);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    //清除数据
    private void clearDate() {
        // Wipes the local login rows, the listed preference groups, the matched printer list and
        // its open ports, and the printer settings, then resets this person's fingerprint prompt
        // flag. save_token is not cleared here; it waits for the server's reply.
        MyDataBase.getInstance().deleteAllData(UserLoginInfo.class);
        // 清除本应用sharedPreferences数据
        MySharedPreferences.getInstance().clear("commonmenu");
        MySharedPreferences.getInstance().clear("customermenu");
        MySharedPreferences.getInstance().clear("Employeeinformation");
        MySharedPreferences.getInstance().clear("searchhistory");
        //仅清除打印机列表数据
        HDPrinterUtils.getInstance().deleteAllMatchedDevice();
        HDDeviceConnFactoryManager.closeAllPort();
        //清除打印机配置参数
        HDPrinterUtils.getInstance().setSPPrinterSetupKeysDefault();
        //根据人员id单独清除指纹密码是否已经弹框开关
        String 	personnel_id = MySharedPreferences.getInstance().getPersonnel_id();
        //清除指纹弹框标记位
        MySharedPreferences.getInstance().setFingerPassWord(personnel_id,false);
        // Unbinding from the push platform happens only when the SSO_PUSH_OPEN switch is on.
        if (BasicConfig.SSO_PUSH_OPEN){
            //消息推送平台解除绑定
            BDPushUtil.getInstance().unBindForApp();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Reports 0 to the callback stored by showDialog. Logout is reachable only from the button
        // bound there, so the callback is set by the time this runs.
        callback.onPosition(0);
    }

    //退出登录
    private void logout() {
        //退出登录
        Map<String, Object> dialogMap = new HashMap<>();
        // Only btn2 and btn3 are supplied, and the callback below acts only on position 3. Any
        // other result leaves everything as it was.
        dialogMap.put("btn2", "取消");
        dialogMap.put("btn3", "确定");
        dialogMap.put("tipStr", "确定退出当前账户吗?");
        dialogMap.put("isCancel", true);
        basicDialog.showCenterDialog(dialogMap, new DialogCallback() {
            @Override
            public void onPosition(int _position) {

                // Local data is cleared before the request is sent, so the user is logged out
                // locally whatever the server returns.
                if (_position == 3) {
                    //清除登录人员信息
                    clearDate();
                    //请求退出登录接口
                    sendLogOutInfo();
                }

            }
        });
    }

    private void sendLogOutInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_LogOut);
        httpUtils.asyncPostMsg(context, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Reuses the response message with what set to 1, so the handler takes its
                // token-clearing branch.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });

    }
}
