/*
 * First-run introduction shown by FirstActivity for request code 500. Four full-screen images are
 * placed in a ViewFlipper. A GestureDetector turns horizontal flings into page moves, and
 * pageIndex, from 0 to 3, tracks the page shown. On the last page a touch-down, a show-press or
 * another left fling sets result 800 and closes the activity, which returns control to
 * FirstActivity's onActivityResult.
 */
package com.zx.imoa.Module.StarAndLogin.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.DeviceInfoHelper;

public class WelcomeActivity extends BaseActivity implements GestureDetector.OnGestureListener {
    private ViewFlipper flipper;
    /**
     * Changes only together with showNext/showPrevious in onFling, so it matches the shown child
     * and stays between 0 and 3.
     */
    int pageIndex = 0;
    private GestureDetector detector;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayCutoutMode();
        // The activity itself is the listener, so the gesture callbacks below receive the
        // detector's results.
        detector = new GestureDetector(this);  //生成手势识别器
        flipper = findViewById(R.id.ViewFlipper1);
        // The order of these calls sets the page order; welcome4 becomes index 3, the page whose
        // touch ends the introduction.
        flipper.addView(addView(R.mipmap.welcome1, true));
        flipper.addView(addView(R.mipmap.welcome2, true));
        flipper.addView(addView(R.mipmap.welcome3, true));
        flipper.addView(addView(R.mipmap.welcome4, false));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {//触摸事件交给手势识别器处理
        // Only touches not consumed by a child view reach the detector.
        return this.detector.onTouchEvent(e);
    }

    private View addView(int resid, Boolean isnext) {
        // Each page inflates the same item layout and differs only in its background image.
        View v = LayoutInflater.from(this).inflate(R.layout.item_welcome, null);
        v.setBackgroundResource(resid);
        return v;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // On the last page, the first touch-down ends the introduction with result 800.
        if (pageIndex == 3) {
            setResult(800);
            finish();
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (pageIndex == 3) {
            setResult(800);
            finish();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {//根据e1,e2的X坐标判断滑动方向
        // The finger must travel more than 120 px horizontally: from x=500 to x=350 gives 150,
        // which advances a page, and from x=300 to x=430 gives -130, which goes back one.
        if ((e1.getX() - e2.getX()) > 120) {//左移
            if (pageIndex < 3) {
                pageIndex++;
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.welcome_right_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.welcome_left_out));
                flipper.showNext();
            } else if (pageIndex == 3) {
                setResult(800);
                finish();
            }
            return true;
        } else if ((e1.getX() - e2.getX()) < -120) {//右移
            if (pageIndex > 0) {
                pageIndex--;
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.welcome_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.welcome_right_out));
                flipper.showPrevious();
            }
            // Horizontal flings are reported as handled even when page 0 cannot move back.
            return true;
        }
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Like the splash, it reapplies the immersive flags each time focus returns, so the bars
        // stay hidden over the pages.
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

    private void displayCutoutMode() {
        // From API 28 the pages may draw into a notch on the short edges.
        if (DeviceInfoHelper.getDeviceSDK() >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }



}
