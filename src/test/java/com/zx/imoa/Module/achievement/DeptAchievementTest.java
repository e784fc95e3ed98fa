/*
 * Opens department achievement and checks that the month flagged date_init_value 1 and the
 * department flagged is_default 1 are both sent in the first department statistics request. That
 * month must also be shown on screen, and the returned department figures must appear in the list.
 * Tapping the department row opens team performance, whose first request must carry that row's
 * dept_id, the same month and call_path 2.
 */
package com.zx.imoa.Module.achievement;

import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.achievement.activity.DeptAchievementActivity;
import com.zx.imoa.Module.teamperformance.activity.TeamPerformanceActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DeptAchievementTest extends AppTest {

    @Test
    public void theDefaultMonthAndDepartmentListTheTeamsAndATappedTeamOpensItsPerformance() {
        backend.answer("IMOA_OUT_WFC_GetCommDateRangeListMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"date_code\":\"202404\"},{\"date_code\":\"202405\",\"date_init_value\":\"1\"}]}");
        // The JSON is written with single quotes that are swapped for double ones afterwards; the
        // first dictionary entry has an empty value_code and is not the default.
        backend.answer("IMOA_OUT_WFC_GetDeptDictData", ("{'ret_code':'000','ret_data':{'dict_data':[{'value_meaning':'全部','value_code':''},"
                + "{'value_meaning':'华北区','value_code':'D2','is_default':'1'}]}}").replace('\'', '"'));
        backend.answer("IMOA_OUT_WFC_GetAchDeptSta", ("{'ret_code':'000','ret_data':[{'dept_name':'一团','dept_id':'11','team_add_fmt':'120.00',"
                + "'team_increase_deal_fmt':'30.00'}]}").replace('\'', '"'));
        backend.answer("IMOA_OUT_WFC_GetAchTeamSta", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        openMenu("102016", "部门业绩");
        DeptAchievementActivity screen = host.runUntil(DeptAchievementActivity.class);
        assertNotNull(screen);
        // Polls for up to 50 host runs of 200 ms until the department request is recorded, then
        // runs 500 ms more so its reply can fill the list.
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_GetAchDeptSta").isEmpty(); i++) host.run(200);
        host.run(500);
        Map<String, String> asked = backend.received("IMOA_OUT_WFC_GetAchDeptSta").get(0);
        // 202405 is the month carrying date_init_value 1, not the first month in the list.
        assertEquals("202405", asked.get("statics_month"));
        assertEquals("D2", asked.get("dept_ids"));
        assertEquals("202405", ((TextView) screen.findViewById(R.id.tv_screen_time)).getText().toString());
        assertTrue(AppHost.texts(screen.findViewById(R.id.p_lv)).contains("120.00"));

        assertTrue(AppHost.tap(screen.findViewById(R.id.p_lv), "一团"));
        TeamPerformanceActivity team = host.runUntil(TeamPerformanceActivity.class);
        assertNotNull(team);
        // The same bounded poll, this time for the team request.
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_GetAchTeamSta").isEmpty(); i++) host.run(200);
        Map<String, String> teamAsked = backend.received("IMOA_OUT_WFC_GetAchTeamSta").get(0);
        assertEquals("2", teamAsked.get("call_path"));
        // dept_ids 11 is the tapped row's dept_id, which replaces the D2 used for the department
        // list.
        assertEquals("11", teamAsked.get("dept_ids"));
        assertEquals("202405", teamAsked.get("statics_month"));
    }
}
