/*
 * Sets a gesture password by having the user draw a pattern twice. Each drawing from
 * GestureContentView is checked for length. The first valid one is kept in mFirstPassword and the
 * second must match it. A match is posted to the server by savePassword. The reply reaches the
 * handler, which on ret_code "000" stores the pattern and the enable flag locally and closes the
 * screen. mIsFirstInput, mFirstPassword and send are the state shared across these steps.
 */
package com.zx.imoa.Module.handPassword.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.handPassword.other.GestureContentView;
import com.zx.imoa.Module.handPassword.other.GestureDrawline;
import com.zx.imoa.Module.handPassword.other.LockIndicator;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ShowToast")
public class GestureEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 用于展示用户手势密码轨迹
     */
    private GestureContentView mGestureContentView;

    /**
     * 提示文本框
     */
    private TextView mTextTip;

    /**
     * 重设按钮
     */
    private TextView mTextReset;
    /**
     * Last server reply passed to the handler.
     */
    private Map<String, Object> maps = null;
    /**
     * Request built by savePassword; the handler reads hand_word back from it, so it is only set
     * once a matching pattern has been sent.
     */
    private Map<String, Object> send = null;
    private LockIndicator mLockIndicator;

    /**
     * Turns false after the first valid drawing and is never reset here, so every later drawing,
     * even after a mismatch, is compared with mFirstPassword.
     */
    private boolean mIsFirstInput = true;

    /**
     * 首次提示绘制的密码
     */
    private String mFirstPassword = null;

    /**
     * 手势绘制区域的容器
     */
    private FrameLayout mGestureContainer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gesture_edit;
    }

    @Override
    public void onClick(View v) {
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 is set in savePassword's onSuccess before sending.
            if (msg.what == 0) {
                maps = (Map<String, Object>) msg.obj;
                // Any other ret_code leaves the screen open and shows nothing from this handler.
                if ("000".equals(maps.get("ret_code"))) {
                    ToastUtils.getInstance().showLongToast("设置成功");
                    MySharedPreferences.getInstance().setSpEnableFlag("1");
                    // Stores the same pattern string that was posted, as text.
                    MySharedPreferences.getInstance().setSpHandWord(send.get("hand_word") + "");
                    GestureEditActivity.this.finish();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置手势密码");

        setUpViews();
    }

    private void setUpViews() {
        mTextReset = findViewById(R.id.text_reset);
        mTextReset.setClickable(false);
        mLockIndicator = findViewById(R.id.lock_indicator);
        mTextTip = findViewById(R.id.text_tip);
        mGestureContainer = findViewById(R.id.gesture_container);
        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, false, "",new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
                // Too-short input returns before mIsFirstInput changes, so the user stays on the
                // first drawing.
                if (!isInputPassValidate(inputCode)) {
                    mTextTip.setText(Html.fromHtml("<font color='#ff3d01'>" + "至少连接4个点，请重新绘制" + "</font>"));
                    // A 0 delay clears the drawn path at once.
                    mGestureContentView.clearDrawlineState(0L);
                    return;
                }
                if (mIsFirstInput) {
                    mFirstPassword = inputCode;
                    updateCodeList(inputCode);
                    mGestureContentView.clearDrawlineState(0L);
                    mTextTip.setText(getString(R.string.setup_gesture_pattern_again));
                } else {
                    if (inputCode.equals(mFirstPassword)) {
                        mGestureContentView.clearDrawlineState(0L);
                        savePassword(inputCode);
                    } else {
                        mTextTip.setText(Html.fromHtml("<font color='#ff3d01'>" + "再次绘制图案不一致，请重新绘制" + "</font>"));
                        Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
                        mTextTip.startAnimation(shakeAnimation);
                        // The 1300 ms delay keeps the wrong pattern on screen while the shake
                        // plays.
                        mGestureContentView.clearDrawlineState(1300L);
                    }
                }
                // Reached on every valid drawing, matched or not.
                mIsFirstInput = false;
            }

            @Override
            public void checkedSuccess(String errorMsg) {

            }

            @Override
            public void checkedFail(String errorMsg) {

            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
        updateCodeList("");
    }

    private void savePassword(String str) {
        send = new HashMap<>();
        send.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_HandWord);
        // enable_flag "1" here matches the flag saved locally on success.
        send.put("return_type", "0");
        send.put("enable_flag", "1");
        send.put("hand_word", str);
        // The reply arrives asynchronously and is handed to handler via sendMessage.
        httpUtils.asyncPostMsg(this, send, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The received message is reused, and what is overwritten so the handler's what 0
                // check matches.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Length counts characters. For example "1234" passes, while "123", an empty string or null
     * fail.
     */
    private boolean isInputPassValidate(String inputPassword) {
        if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
            return false;
        }
        return true;
    }

    private void updateCodeList(String inputCode) {
    }
}
