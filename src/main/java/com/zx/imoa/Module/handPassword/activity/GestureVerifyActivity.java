/*
 * Verifies a drawn gesture against the password passed in the launching intent, then acts on an
 * integer mode code that also comes from the intent. In mode 1 (unlock), the screen hides back
 * navigation and sends Back to the launcher. On each resume it offers fingerprint unlock when the
 * device supports it and the user has turned it on. Modes 3 and 4 ask for the old gesture first. A
 * correct gesture closes the screen (1), opens the gesture editor (3), or posts a request that
 * turns the gesture password off (4); the reply comes back through the Handler, which clears the
 * stored flag and gesture. A wrong gesture shows a shaking red tip.
 */
package com.zx.imoa.Module.handPassword.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FingerprintPassword.core.FingerprintCore;
import com.zx.imoa.Module.FingerprintPassword.tools.FingerDialog;
import com.zx.imoa.Module.FingerprintPassword.tools.FingerprintUtil;
import com.zx.imoa.Module.handPassword.dialog.ForgetDialog;
import com.zx.imoa.Module.handPassword.other.GestureContentView;
import com.zx.imoa.Module.handPassword.other.GestureDrawline;
import com.zx.imoa.Module.handPassword.other.LockIndicator;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 手势密码校验
 */
public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the mode code: 1 unlocks, 3 changes and 4 disables the gesture. When
     * the extra is absent the code is 0, which changes no views and makes a correct gesture do
     * nothing.
     */
    public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";


    @BindView(id = R.id.ll_lock)
    private LinearLayout ll_lock;
    @BindView(id = R.id.top_layout)
    private LinearLayout top_layout;
    @BindView(id = R.id.tv_hand_lock)
    private TextView tv_hand_lock;

    private ImageView head_back;

    /**
     * Reply map from the disable request, assigned in the Handler when the reply arrives.
     */
    private Map<String, Object> maps = null;
    /**
     * Request parameters built fresh by closeHand on each disable attempt.
     */
    private Map<String, Object> send = null;

    // 手势密码内容
    private GestureContentView mGestureContentView;
    // 手势密码
    private FrameLayout gesture_container_verify;
    // 提示文本
    private TextView text_tip_verify;
    // 忘记手势密码
    private TextView mTextForget;
    // 进入意图
    private int mParamIntentCode = 0;

    // 存储手势密码
    private String password;

    private SharedPreferences sprefs;

    // 显示滑动轨迹
    private LockIndicator mLockIndicator;

    /**
     * Reassigned in handLock: the first instance only checks whether the device can read
     * fingerprints, and the second one drives the dialog.
     */
    private FingerprintCore mFingerprintCore;
    private FingerDialog fingerDialog = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the mode checks below and before setUpViews, because both read
        // mParamIntentCode and password.
        ObtainExtraData();
        setTitle("校验手势密码");
        mLockIndicator = (LockIndicator) findViewById(R.id.gesture_lock_indicator);
        gesture_container_verify = (FrameLayout) findViewById(R.id.gesture_container_verify);
        text_tip_verify = (TextView) findViewById(R.id.text_tip_verify);
        mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
        tv_hand_lock.setText(CommonUtils.setUnderLine("指纹解锁"));
        mTextForget.setText(CommonUtils.setUnderLine("重新登录"));
        // Unlock mode removes the back arrow and the top bar so the user can only leave with a
        // gesture, a fingerprint or the re-login link.
        if (mParamIntentCode == 1) {
            head_back= (ImageView)findViewById(R.id.head_im_back);
            head_back.setVisibility(View.INVISIBLE);
            text_tip_verify.setVisibility(View.VISIBLE);
            text_tip_verify.setText("输入手势密码");
            top_layout.setVisibility(View.GONE);
        } else if (mParamIntentCode == 3 || mParamIntentCode == 4) {
            text_tip_verify.setVisibility(View.VISIBLE);
            text_tip_verify.setText("请输入原手势密码");
            mTextForget.setVisibility(View.GONE);
            top_layout.setVisibility(View.VISIBLE);

        }
        // Builds the gesture view with the password read above, then attaches the click handler
        // for the re-login link.
        setUpViews();
        setUpListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fingerprint is offered only on the unlock screen, and again on every resume, so
        // returning to the app prompts once more.
        if (mParamIntentCode == 1) {
            handLock();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the fingerprint row and opens the dialog only when a user id is stored, the device
     * recognises fingerprints, and the user enabled fingerprint for that id; otherwise the row is
     * hidden.
     */
    private void handLock() {
        String userID = MySharedPreferences.getInstance().getPersonnel_id();
        // An empty personnel id means no one is logged in, so fingerprint is skipped.
        if (!"".equals(userID)) {
            boolean isOpen = MySharedPreferences.getInstance().getFingerPassWord(userID);
            // This core is destroyed right after the capability check so it does not stay alive
            // next to the second core created for the dialog.
            mFingerprintCore = new FingerprintCore(this, false);
            boolean isRecognition = FingerprintUtil.isFingerprintRecognition(this, mFingerprintCore);
            mFingerprintCore.onDestroy();
            if (isRecognition && isOpen) {
                ll_lock.setVisibility(View.VISIBLE);
                mFingerprintCore = new FingerprintCore(this, true);
                fingerDialog = new FingerDialog(this, mFingerprintCore, new DialogCallbackImpl() {

                    @Override
                    public void onPosition(int trigger) {
                        // Code 200 is a match: the sensor is released, the dialog is hidden and
                        // finishing the activity uncovers the app beneath.
                        if (trigger == 200) {
                            ToastUtils.getInstance().showShortToast("指纹识别成功");
                            mFingerprintCore.onDestroy();
                            fingerDialog.hiddenCenterFingerDialog();
                            finish();
                        } else if (trigger == 1) {
                            ToastUtils.getInstance().showShortToast("指纹识别错误，等待几秒之后再重试");
                        } else if (trigger == 1) {
                            ToastUtils.getInstance().showShortToast("指纹识已取消");
                        }
                    }
                });
                fingerDialog.showCenterFingerDialog();
            } else {
                ll_lock.setVisibility(View.GONE);
            }
        } else {
            ll_lock.setVisibility(View.GONE);

        }
        // Tapping the underlined fingerprint text reopens the dialog built above.
        tv_hand_lock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fingerDialog.showCenterFingerDialog();
            }
        });
    }

    /**
     * 获取意图值
     */
    private void ObtainExtraData() {
        // The mode defaults to 0 when the caller sets no extra.
        mParamIntentCode = getIntent().getIntExtra(PARAM_INTENT_CODE, 0);
        password = getIntent().getStringExtra("password");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gesture_verify;
    }


    /**
     * 手势密码设置界面
     */
    private void setUpViews() {

        // The callbacks below receive the drawn path as a string, which is also shown in the small
        // indicator.
        mGestureContentView = new GestureContentView(this, true, password, new GestureDrawline.GestureCallBack() {
            @SuppressLint("ShowToast")
            @Override
            public void checkedSuccess(String s) {
                updateCodeList(s);
                // 手势密码正确
                mGestureContentView.clearDrawlineState(0L);
                // Each mode decides what a correct gesture leads to; mode 0 or any other value
                // falls through and only clears the drawing.
                switch (mParamIntentCode) {
                    case 1:
                        GestureVerifyActivity.this.finish();
                        break;
                    case 3:
                        // 手势密码正确之后跳转到手势密码的设置
                        Intent intent3 = new Intent(GestureVerifyActivity.this, GestureEditActivity.class);
                        startActivity(intent3);
                        finish();
                        break;
                    case 4:
                        //取消手势密码
                        closeHand();
                        break;
                }
            }

            @Override
            public void checkedFail(String s) {
                updateCodeList(s);
                // 手势密码错误
                mGestureContentView.clearDrawlineState(1300L);
                text_tip_verify.setVisibility(View.VISIBLE);
                text_tip_verify.setText(Html.fromHtml("<font color='#ff3d01'>密码错误</font>"));
                Animation shake = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
                text_tip_verify.startAnimation(shake);

            }

            @Override
            public void onGestureCodeInput(String inputCode) {
            }
        });
        // 设置手势解锁显示到界面
        mGestureContentView.setParentView(gesture_container_verify);
        // An empty path resets the indicator to show no cells.
        updateCodeList("");
    }

    /**
     * 注册相关事件
     */
    private void setUpListeners() {
        mTextForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_forget_gesture:
                // 忘记手势密码
                new ForgetDialog(this).showDialog("取消", "重新登录", "忘记手势密码，需重新登录");
                break;
            default:
                break;
        }
    }

    private void closeHand() {
        send = new HashMap<String, Object>();
        // Asks the server to turn the gesture off: enable_flag "2" with an empty hand_word.
        send.put("api_num",HttpInterface.IOA.IMOA_OUT_IOA_HandWord);
        send.put("return_type", "0");
        send.put("enable_flag", "2");
        send.put("hand_word", "");
        httpUtils.asyncPostMsg(this, send, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                // Tags the reply with what = 0 so the handler's case 0 processes it on the main
                // thread where the handler was created.
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }


    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    maps = (Map<String, Object>) msg.obj;
                    // Only ret_code "000" counts as success; local state is changed only after the
                    // server agrees, so a failed call leaves the gesture enabled.
                    if ("000".equals(maps.get("ret_code"))) {
                        // Flag "0" with an empty gesture makes HandPasswordSelectActivity show the
                        // switch off when it resumes.
                        MySharedPreferences.getInstance().setSpEnableFlag("0");
                        MySharedPreferences.getInstance().setSpHandWord("");
                        finish();
                    } else {
                        ToastUtils.getInstance().showShortToast("删除手势密码失败");
                    }
                    break;
            }
        }


    };

    // 更新状态
    private void updateCodeList(String inputCode) {
        // 更新轨迹
        mLockIndicator.setPath(inputCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the unlock screen Back opens the launcher instead of finishing, so the lock stays
            // over the app.
            if (mParamIntentCode == 1) {
                // 执行系统的Home键操作
                Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
                mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mHomeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(mHomeIntent);
            } else {
                finish();
            }
        }
        return false;
    }

}
