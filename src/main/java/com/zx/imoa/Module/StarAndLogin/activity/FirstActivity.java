/*
 * Splash screen that decides where the app goes at startup. After a 500 ms delay it reads the
 * first-run flag. On a first run it shows the privacy dialog, then the welcome pages, and checks
 * storage permissions when that activity returns. Otherwise initview() runs at once: a saved token
 * triggers an auto-login request, and without one the login screen opens. The auto-login reply
 * comes back through mHandler on the main thread, which saves the employee data and either opens
 * the home page or shows the update dialog.
 */
package com.zx.imoa.Module.StarAndLogin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.BasicConfig;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DeviceInfoHelper;
import com.zx.imoa.Utils.common.dialog.PrivacyPolicyDialog;
import com.zx.imoa.Utils.common.dialog.UpdateVersionDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.SetPermissions;
import com.zx.imoa.Utils.service.ServiceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闪屏
 */
public class FirstActivity extends BaseActivity {
    /**
     * Starts as true and is replaced by the stored preference inside the delayed runnable, so its
     * value only means something after that runnable has run.
     */
    boolean isFirstIn = true;
    /**
     * Shared permission helper; onActivityResult uses it to test and list the base storage
     * permissions.
     */
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launch intent only brings an existing task to the front, this new splash
        // instance closes before any config, timers or requests start.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        // 填充内置参数
        BasicConfig.Config();
        init();
    }

    private void displayCutoutMode() {
        // API 28 added layoutInDisplayCutoutMode; SHORT_EDGES lets the splash layout extend into a
        // notch on the short screen edges.
        if (DeviceInfoHelper.getDeviceSDK() >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    private void init() {
        displayCutoutMode();
        // 从闪屏到主页,跳转延迟
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 500 ms after init(), which is the splash display time.
                isFirstIn = MySharedPreferences.getInstance().getIsFirstIn();
                if (isFirstIn) {
                    PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(FirstActivity.this);
                    // The callback ignores the value it receives, so any response from the dialog
                    // opens the welcome pages with request code 500, which onActivityResult then
                    // handles.
                    privacyPolicyDialog.showPrivacyPolicyDialog(new DialogCallbackImpl() {
                        @Override
                        public void onPosition(int value) {
                            Intent intent = new Intent(FirstActivity.this, WelcomeActivity.class);
                            startActivityForResult(intent, 500);
                        }
                    });
                } else {
                    MySharedPreferences.getInstance().setIsFirstIn(false);
                    initview();
                }
            }
        }, 500);
    }

    public void initview() {
        // Any non-empty stored token is enough to try auto-login; only an empty one sends the user
        // to LoginActivity, and this activity stays open underneath it.
        if (!CommonUtils.isEmpty(MySharedPreferences.getInstance().getToken())) {
            checkAutoLogin();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void checkAutoLogin() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The extra keys are options read by the inherited asyncPostMsg; only onSuccess is
        // overridden, so failures are left to the defaults of HttpMsgCallbackImpl.
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_AutoLogin);
        map.put("isShowDialog", "1");
        map.put("isSucessClose", "1");
        map.put("isUserLongTime", "1");
        map.put("return_type", "0");
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Repackages the response map in a fresh message with what = 100, the only code
                // mHandler acts on.
                Message message = Message.obtain();
                message.what = 100;
                message.obj = msg.obj;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Created when the activity is constructed, so it is bound to the main looper, and
     * handleMessage can start activities and show dialogs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                Map<String, Object> o = (Map<String, Object>) msg.obj;
                String returnType = CommonUtils.getO(o, "ret_code");
                Map<String, Object> dataMap = (Map<String, Object>) o.get("ret_data");
                // 开启任务服务
                ServiceUtil.getInstance().startTaskIntentService(FirstActivity.this, 3);
                if ("000".equals(returnType)) {
                    MySharedPreferences.getInstance().setEmployeeInformation(dataMap);
                    // Menus are stored and the home page opened only when no update is pending;
                    // otherwise only the update dialog appears and the splash stays.
                    if (!UpdateVersionDialog.getInstance(FirstActivity.this).isUpdate()) {
                        MySharedPreferences.getInstance().setCommonmenu(CommonUtils.getList(dataMap, "top_menu"));
                        MySharedPreferences.getInstance().setCustomermenu(CommonUtils.getList(dataMap, "custom_menu"));
                        startActivity(new Intent(FirstActivity.this, HomePageActivity.class));
                        // The splash finishes only when this check returns true; otherwise it
                        // remains on the back stack behind the home page.
                        if (httpUtils.checkSafetyVerification(FirstActivity.this)) {
                            finish();
                        }
                    } else {
                        UpdateVersionDialog.getInstance(FirstActivity.this).showDialog();
                    }
                }
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_first;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied each time the window regains focus, because the system can clear these flags;
        // IMMERSIVE_STICKY, available from API 19, hides the bars and lets a swipe show them only
        // briefly.
        if (hasFocus && DeviceInfoHelper.getDeviceSDK() >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles both the welcome pages' request code 500 and their result code 800, and marks
        // the first run as done before checking storage access.
        if (requestCode == 500 || resultCode == 800) {
            MySharedPreferences.getInstance().setIsFirstIn(false);
            // With all storage permissions granted, the normal token or login path follows;
            // otherwise the settings explanation lists only the denied ones.
            if (requestPermissions.checkPermissionAllGranted(this, PermissionsUtils.BaseStoragePermissions)) {
                initview();
            } else {
                List<String> deniedList = requestPermissions.checkPermissionsDenied(this, PermissionsUtils.BaseStoragePermissions);
                String permissionNames = PermissionsUtils.getInstance().getPermissionNames(deniedList);
                String appName = DeviceInfoHelper.getAppName(this);
                String content = appName + "申请" + permissionNames + ",用于缓存临时文件、缓存图片、版本更新、访问相册等.请到“设置-应用信息-权限”中授权.";
                SetPermissions.openAppPurposeDetails(this, PermissionsUtils.BaseStoragePermissions, content, PermissionsUtils.codeStorage, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues to initview() whatever the grant results are.
        initview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
