/*
 * Exercises the gesture lock in three cases. A pattern set from the personal-centre settings is
 * saved, a short or mismatched pattern is refused, and auto-login asks for the stored pattern.
 * draw feeds touch events straight to the gesture grid. openGestureSetting walks from home through
 * the personal dialog, settings and the hand-password toggle to the edit screen. Success is read
 * from the backend request, MySharedPreferences and the screen left on top.
 */
package com.zx.imoa.Module.handPassword;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.handPassword.activity.GestureEditActivity;
import com.zx.imoa.Module.handPassword.activity.GestureVerifyActivity;
import com.zx.imoa.Module.handPassword.activity.HandPasswordSelectActivity;
import com.zx.imoa.Module.handPassword.other.AppUtil;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.Module.personalcenter.activity.SetActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class GestureLockTest extends AppTest {

    /** Draws the pattern with one finger through the points' centres on the gesture grid in the container. */
    static void draw(Activity screen, int container, String code) {
        // The grid is the container's first child, and events go to it directly in its own
        // coordinates.
        View grid = ((ViewGroup) screen.findViewById(container)).getChildAt(0);
        // Element 0 of AppUtil.getScreenDispaly divided by three gives the side of one cell, used
        // for both axes, so rows are as tall as columns are wide.
        float cell = AppUtil.getScreenDispaly(screen)[0] / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < code.length(); i++) {
            // Digits 1 to 9 pick cells row by row. For '5', n = 4, column 4 % 3 = 1 and row 4 / 3
            // = 1, so with a 160-pixel cell the point is (240, 240).
            int n = code.charAt(i) - '1';
            x = (n % 3 + 0.5f) * cell;
            y = (n / 3 + 0.5f) * cell;
            // The first point presses down and each later one moves, all at the same event time,
            // so the pattern is one continuous stroke.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the last point; x and y start at 0 only so they are defined when the
        // code is empty.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private GestureEditActivity openGestureSetting() {
        HomePageActivity home = login();
        host.run(300);
        home.findViewById(R.id.iv_home_my).performClick();
        host.run(300);
        AppHost.dialog().findViewById(R.id.rl_setting).performClick();
        SetActivity set = host.runUntil(SetActivity.class);
        assertNotNull(set);
        set.findViewById(R.id.rl_setting_hand).performClick();
        HandPasswordSelectActivity select = host.runUntil(HandPasswordSelectActivity.class);
        assertNotNull(select);
        select.findViewById(R.id.hand_password_select_mTogBtn).performClick();
        return host.runUntil(GestureEditActivity.class);
    }

    @Test
    public void patternDrawnTwiceFromTheSettingsIsSavedAndTurnsTheLockOn() {
        backend.answer("IMOA_OUT_IOA_HandWord", OK);
        GestureEditActivity edit = openGestureSetting();
        assertNotNull(edit);
        // The same four-point pattern is drawn twice, once to set it and once to confirm it.
        draw(edit, R.id.gesture_container, "1235");
        host.run(300);
        draw(edit, R.id.gesture_container, "1235");
        HandPasswordSelectActivity select = host.runUntil(HandPasswordSelectActivity.class);
        assertNotNull(select);
        assertEquals("1235", backend.received("IMOA_OUT_IOA_HandWord").get(0).get("hand_word"));
        // Both the lock flag and the pattern are stored locally, and the select screen then shows
        // hand_password_update.
        assertEquals("1", MySharedPreferences.getInstance().getSpEnableFlag());
        assertEquals("1235", MySharedPreferences.getInstance().getSpHandWord());
        assertEquals(View.VISIBLE, select.findViewById(R.id.hand_password_update).getVisibility());
    }

    @Test
    public void shortOrUnmatchedPatternIsRefusedAndNothingIsSaved() {
        GestureEditActivity edit = openGestureSetting();
        TextView tip = edit.findViewById(R.id.text_tip);
        // Three points fall short of the four-point minimum named in the tip.
        draw(edit, R.id.gesture_container, "123");
        host.run(300);
        assertEquals("至少连接4个点，请重新绘制", tip.getText().toString());
        draw(edit, R.id.gesture_container, "1235");
        host.run(300);
        // 1236 differs from 1235 only in its last point, so the confirming draw does not match.
        draw(edit, R.id.gesture_container, "1236");
        host.run(300);
        assertEquals("再次绘制图案不一致，请重新绘制", tip.getText().toString());
        assertTrue(backend.received("IMOA_OUT_IOA_HandWord").isEmpty());
        assertTrue(host.top() instanceof GestureEditActivity);
    }

    @Test
    public void autoLoginWithTheLockOnAsksForThePatternOverHomeAndOnlyTheRightOneUnlocks() {
        backend.answer("IMOA_OUT_IMOA_AutoLogin", LOGIN_OK);
        // These preferences set up a returning user with a stored token and user id, the lock
        // enabled and the pattern 1235.
        MySharedPreferences.getInstance().setIsFirstIn(false);
        MySharedPreferences.getInstance().setToken("t-0");
        MySharedPreferences.getInstance().setPersonnel_id("7");
        MySharedPreferences.getInstance().setSpEnableFlag("1");
        MySharedPreferences.getInstance().setSpHandWord("1235");
        launch();
        GestureVerifyActivity verify = host.runUntil(GestureVerifyActivity.class);
        assertNotNull(verify);
        draw(verify, R.id.gesture_container_verify, "1236");
        host.run(300);
        assertEquals("密码错误", ((TextView) verify.findViewById(R.id.text_tip_verify)).getText().toString());
        // A wrong pattern keeps the verify screen on top.
        assertTrue(host.top() instanceof GestureVerifyActivity);
        host.run(1500);
        draw(verify, R.id.gesture_container_verify, "1235");
        assertNotNull(host.runUntil(HomePageActivity.class));
    }
}
