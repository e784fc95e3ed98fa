/*
 * Checks how the team performance screen sizes its bars and switches teams, plus paging in its
 * member search. openTeams primes one month and two teams that differ in add, redeem and display
 * values, then polls until the team name is filled. The first test recomputes the expected bar
 * widths from the screen width minus fixed dp margins and compares them with each view's layout
 * params. The second test goes to the members list, searches, and checks that a failed next page
 * is asked for again.
 */
package com.zx.imoa.Module.teamperformance;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.achievement.activity.SelectTeamAchievementActivity;
import com.zx.imoa.Module.achievement.activity.TeamAchievementInfoActivity;
import com.zx.imoa.Module.teamperformance.activity.TeamPerformanceActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class TeamPerformanceTest extends AppTest {

    private static int width(TeamPerformanceActivity screen, int id) {
        // Reads the width set in layout params, which is what the screen assigns when sizing a
        // bar, rather than a measured width.
        return screen.findViewById(id).getLayoutParams().width;
    }

    /** Opens 团队业绩 on 202405 with two teams, 一团 and 二团. */
    private TeamPerformanceActivity openTeams() {
        backend.answer("IMOA_OUT_WFC_GetCommDateRangeListMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"date_msg_str\":\"2024年05月\",\"date_code\":\"202405\",\"date_init_value\":\"1\"}]}");
        // This template is filled per team with name, id, team_add, team_redeem and team_add_fmt.
        // The three increase-deal values are shared by both teams, and one of them is negative.
        String team = "{'dept_name':'%s','dept_id':'%s','base_rule_type':'2','team_add':'%s','reinve_mon':'50','team_redeem':'%s','team_add_fmt':'%s',"
                + "'team_increase_deal':'200','team_sea_increase_deal':'-100','team_per_increase_deal':'50','team_sea_increase_deal_fmt':'-100万'}";
        // The first team adds 100 and redeems 25; the second adds 80 and has the string -- as its
        // redeem.
        backend.answer("IMOA_OUT_WFC_GetAchTeamSta", ("{'ret_code':'000','ret_data':[" + String.format(team, "一团", "11", "100", "25", "100万")
                + "," + String.format(team, "二团", "12", "80", "--", "80万") + "]}").replace('\'', '"'));
        openMenu("102015", "团队业绩");
        TeamPerformanceActivity screen = host.runUntil(TeamPerformanceActivity.class);
        assertNotNull(screen);
        TextView name = screen.findViewById(R.id.tv_team_name);
        // Polls up to 50 times 200 ms and stops as soon as the team name is set.
        for (int i = 0; i < 50 && name.getText().length() == 0; i++) host.run(200);
        return screen;
    }

    @Test
    public void theTeamsBarsAreSizedOnOneScaleNegativesToTheLeftAndTheArrowShowsTheNextTeam() {
        TeamPerformanceActivity screen = openTeams();
        TextView name = screen.findViewById(R.id.tv_team_name);
        assertEquals("202405", backend.received("IMOA_OUT_WFC_GetAchTeamSta").get(0).get("statics_month"));
        // The first request must carry call_path 1 along with the initial month.
        assertEquals("1", backend.received("IMOA_OUT_WFC_GetAchTeamSta").get(0).get("call_path"));
        assertEquals("一团", name.getText().toString());

        // span 200 + |-100| = 300: the positive bars grow right, the negative one left, on one scale
        int chart = CommonUtils.getScreenWidth(screen) - DisplayUtils.dip2px(screen, 270);
        assertEquals(chart * 200 / 300, width(screen, R.id.histogram_right1));
        assertEquals(chart * 100 / 300, width(screen, R.id.histogram_left3));
        // A negative value hides its right bar and draws a left bar instead, with its formatted
        // label on the left.
        assertEquals(View.GONE, screen.findViewById(R.id.histogram_right3).getVisibility());
        assertEquals("-100万", ((TextView) screen.findViewById(R.id.tv_left3)).getText().toString());
        // The 50 value gets 50/300 of the chart width.
        assertEquals(chart * 50 / 300, width(screen, R.id.histogram_right5));
        // The left container is as wide as the largest negative bar plus 50 dp.
        assertEquals(chart * 100 / 300 + DisplayUtils.dip2px(screen, 50), width(screen, R.id.ll_left));
        // the add/redeem bars: the largest fills the width
        int bars = CommonUtils.getScreenWidth(screen) - DisplayUtils.dip2px(screen, 220);
        // The add/redeem bars use the screen width less 220 dp. For the first team the largest
        // value is the 100 team_add, which fills that width, and the redeem of 25 gets a quarter
        // of it.
        assertEquals(bars, width(screen, R.id.pv_team_redeem));
        assertEquals(bars * 25 / 100, width(screen, R.id.pv_team_another));

        // rl_right advances to the next team, here the second one.
        screen.findViewById(R.id.rl_right).performClick();
        assertEquals("二团", name.getText().toString());
        assertEquals("80万", ((TextView) screen.findViewById(R.id.tv_team_redeem)).getText().toString());
        // For the second team the largest value is its team_add of 80, so the reinvestment of 50
        // gets 50/80 of the width.
        assertEquals(bars * 50 / 80, width(screen, R.id.pv_reinve_mon));
        // a "--" redeem counts as 0
        assertEquals(0, width(screen, R.id.pv_team_another));
    }

    /** The team members' search: a next page that failed to load is asked for again on the next pull, not skipped. */
    @Test
    public void aMemberSearchPageThatFailedIsAskedForAgain() {
        // the members' list, the search, its next page failing, then that page again
        backend.answer("IMOA_OUT_WFC_GetAchPersonnelSta", ("[{'ret_code':'000','ret_data':[]},{'ret_code':'000','ret_data':[{'personnel_name_detail':'赵六'}]},"
                + "{'ret_code':'500','ret_msg':'忙'},{'ret_code':'000','ret_data':[]}]").replace('\'', '"'));
        // The team detail link opens the members list, whose load uses the first scripted answer.
        openTeams().findViewById(R.id.tv_team_detail).performClick();
        TeamAchievementInfoActivity members = host.runUntil(TeamAchievementInfoActivity.class);
        host.run(500);
        members.findViewById(R.id.head_im_other).performClick();
        SelectTeamAchievementActivity search = host.runUntil(SelectTeamAchievementActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        shadowOf(search).setCurrentFocus(box);
        box.setText("赵");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search is request 1 and returns a single row.
        host.run(1000);
        View pull = search.findViewById(R.id.ptrl_commission);
        // Pulling twice sends the failing page 2 as request 2 and its retry as request 3.
        pullUpTwice(pull);
        List<Map<String, String>> sent = backend.received("IMOA_OUT_WFC_GetAchPersonnelSta");
        // The four requests are the members load, the search, the failed page and its retry.
        assertEquals(4, sent.size());
        assertEquals("2", sent.get(3).get("page"));
    }
}
