/*
 * Runs three vice statistics requests and checks each one's parameters and the team it lists. The
 * first is the default screen, the second follows a screening with the second vice picked on the
 * wheel, and the third follows a screening reset. The statistics interface is given a JSON array
 * of three single-team pages, and each request is expected to show the next page's team. page
 * builds those replies, and screening opens the filter panel and returns its dialog.
 */
package com.zx.imoa.Module.achievement;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.achievement.activity.ViceGeneralManagerAchievementActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.WheelView;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Vice general manager achievement (menu 102017): the default vice's teams, another vice screened, the screening reset. */
public class ViceGeneralManagerAchievementTest extends AppTest {

    /**
     * Builds a success reply with one team row whose formatted figures are fixed; only the team
     * name varies, so the listed name tells which reply is being shown.
     */
    private static String page(String team) {
        return ("{'ret_code':'000','ret_data':[{'team_name':'" + team + "','team_add_fmt':'1,200','team_redeem_fmt':'300',"
                + "'reinve_mon_fmt':'50','team_stock_deal_fmt':'9,000','team_his_highest_stock_deal_fmt':'9,500','team_increase_deal_fmt':'900'}]}")
                .replace('\'', '"');
    }

    /**
     * Clicks the screening control and returns the dialog the host reports as showing; callers use
     * it without running the host in between.
     */
    private static Dialog screening(ViceGeneralManagerAchievementActivity screen) {
        screen.findViewById(R.id.rl_screen).performClick();
        return AppHost.dialog();
    }

    @Test
    public void theDefaultVicesTeamsShowAndAnotherViceIsScreenedThenResetToTheDefaults() {
        backend.answer("IMOA_OUT_WFC_GetCommDateRangeListMoa", ("{'ret_code':'000','ret_data':[{'date_code':'202404'},"
                + "{'date_code':'202405','date_init_value':'1'}]}").replace('\'', '"'));
        backend.answer("IMOA_OUT_WFC_GetViceDictData", ("{'ret_code':'000','ret_data':{'dict_data':[{'value_meaning':'张总','value_code':'v1',"
                + "'is_default':'1'},{'value_meaning':'刘总','value_code':'v2'}]}}").replace('\'', '"'));
        backend.answer("IMOA_OUT_WFC_GetAchViceSta", "[" + page("一团") + "," + page("五团") + "," + page("一团") + "]");
        openMenu("102017", "副总业绩");
        ViceGeneralManagerAchievementActivity screen = host.runUntil(ViceGeneralManagerAchievementActivity.class);
        assertNotNull(screen);
        // Lets the month and vice dictionaries and the first statistics request complete before
        // their results are read.
        host.run(1500);
        Map<String, String> first = backend.received("IMOA_OUT_WFC_GetAchViceSta").get(0);
        assertEquals("202405", first.get("statics_month"));
        // v1 is the vice flagged is_default 1 in the vice dictionary.
        assertEquals("v1", first.get("vice_id"));
        assertEquals("202405", ((TextView) screen.findViewById(R.id.tv_screen_time)).getText().toString());
        List<String> row = AppHost.texts(screen.findViewById(R.id.p_lv));
        // Each formatted figure must appear exactly as sent, commas included; the row's text is
        // added to the failure message.
        assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("一团", "1,200", "300", "900", "9,000", "9,500", "50")));

        Dialog panel = screening(screen);
        assertTrue(AppHost.texts(panel.getWindow().getDecorView()).contains("副总"));
        // tv_team opens the wheel of vice names, even though its id says team.
        panel.findViewById(R.id.tv_team).performClick();
        host.run(300);
        Dialog wheelDialog = AppHost.dialog();
        WheelView wheel = wheelDialog.findViewById(R.id.wheel_view_wv);
        // the user turns the wheel one row down and lets go
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP releases the scroll so the wheel settles one row down, on the second
        // vice.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        host.run(500);
        assertTrue(AppHost.tap(wheelDialog.getWindow().getDecorView(), "确定"));
        // The wheel's confirm only fills the panel field; the panel's own confirm sends the second
        // request.
        assertTrue(AppHost.tap(panel.getWindow().getDecorView(), "确定"));
        host.run(1000);
        assertEquals("v2", backend.received("IMOA_OUT_WFC_GetAchViceSta").get(1).get("vice_id"));
        // The second request is answered with the page naming 五团.
        assertTrue(AppHost.texts(screen.findViewById(R.id.p_lv)).contains("五团"));

        panel = screening(screen);
        // When the panel is reopened it still shows the vice chosen last time.
        assertEquals("刘总", ((TextView) panel.findViewById(R.id.tv_team)).getText().toString());
        assertTrue(AppHost.tap(panel.getWindow().getDecorView(), "重置"));
        assertTrue(AppHost.tap(panel.getWindow().getDecorView(), "确定"));
        host.run(1000);
        Map<String, String> reset = backend.received("IMOA_OUT_WFC_GetAchViceSta").get(2);
        assertEquals("v1", reset.get("vice_id"));
        assertEquals("202405", reset.get("statics_month"));
        // Besides restoring the default vice and month, the reset request starts again from page
        // 1.
        assertEquals("1", reset.get("page"));
        assertTrue(AppHost.texts(screen.findViewById(R.id.p_lv)).contains("一团"));
    }
}
