/*
 * Drives the team picker of the team satisfaction screen. The login answer is edited so that the
 * top menu offers 团队满意度. The screen is expected to open on 一组. Scrolling the wheel two rows and
 * confirming must show 三组 and fetch again with that team's dept_id.
 */
package com.zx.imoa.Module.satisfaction;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.Module.satisfaction.activity.SatisfactionViceManagerActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.WheelView;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SatisfactionViceManagerTest extends AppTest {

    @Test
    public void choosingATeamOnTheWheelFillsTheFieldAndLoadsThatTeam() {
        // String.replace changes nothing if the 审批 entry text isn't found in LOGIN_OK exactly as
        // written, and then the 团队满意度 menu would not appear.
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK.replace("\"menunum\":\"101001\",\"menuname\":\"审批\"",
                "\"menunum\":\"101010\",\"menuname\":\"团队满意度\""));
        // The first entry, 所有部门, has an empty dept_id, and the screen is expected to start on 一组
        // rather than on that entry.
        backend.answer("IMOA_OUT_WFC_GetDeptDictData", "{\"ret_code\":\"000\",\"ret_data\":{\"dict_data\":["
                + "{\"dept_name\":\"所有部门\",\"dept_id\":\"\",\"value_meaning\":\"所有部门\"},"
                + "{\"dept_name\":\"一组\",\"dept_id\":\"d1\",\"value_meaning\":\"一组\"},"
                + "{\"dept_name\":\"二组\",\"dept_id\":\"d2\",\"value_meaning\":\"二组\"},"
                + "{\"dept_name\":\"三组\",\"dept_id\":\"d3\",\"value_meaning\":\"三组\"}]}}");
        backend.answer("IMOA_OUT_WFC_GetCustomerSatisfactionViceManagerMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"is_join\":\"0\"}}");
        typeAndLogin(loginScreen(), "A00001", "secret1");
        HomePageActivity home = host.runUntil(HomePageActivity.class);
        host.run(300);
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_top_menu), "团队满意度"));
        SatisfactionViceManagerActivity screen = host.runUntil(SatisfactionViceManagerActivity.class);
        assertNotNull(screen);
        host.run(1000);
        TextView team = screen.findViewById(R.id.abs_tv_screen);
        assertEquals("一组", team.getText().toString());

        team.performClick();
        host.run(300);
        Dialog wheelDialog = AppHost.dialog();
        WheelView wheel = wheelDialog.findViewById(R.id.wheel_view_wv);
        // the user flings the wheel two rows down and lets go
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight() * 2);
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        // Time for the wheel to settle on its row before 确定 is tapped.
        host.run(500);
        assertTrue(AppHost.tap(wheelDialog.getWindow().getDecorView(), "确定"));
        host.run(1000);
        assertEquals("三组", team.getText().toString());
        List<Map<String, String>> sent = backend.received("IMOA_OUT_WFC_GetCustomerSatisfactionViceManagerMoa");
        // received lists requests in order, so the last one is the fetch after confirming, and it
        // must carry d3.
        assertEquals("d3", sent.get(sent.size() - 1).get("dept_id"));
    }
}
