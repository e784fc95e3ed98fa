/*
 * Drives the team commission screen against a scripted backend. openTeam primes the manager check,
 * the month range, the team dictionary and the member statistics, then opens the menu entry and
 * waits for the screen. The first test checks that the opening load uses the initial month and the
 * default team. It then narrows the list by search text and by a second team picked on a wheel,
 * and opens a member whose intent carries those filters. openManagementPage builds on openTeam to
 * reach one member's management-commission tab, where the paging tests check that results grow
 * with each pull and that a failed page is asked for again.
 */
package com.zx.imoa.Module.commission;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.commission.activity.PersonalCommissionActivity;
import com.zx.imoa.Module.commission.activity.PersonalCommissionInfoActivity;
import com.zx.imoa.Module.commission.activity.SelectCommissionActivity;
import com.zx.imoa.Module.commission.activity.TeamCommissionActivity;
import com.zx.imoa.Module.messagecenter.MessageCenterTest;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.WheelView;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team commission (menu 102014): the default team's month, a manager's split, another team screened, a member opened. */
public class TeamCommissionTest extends AppTest {

    /** Opens 团队佣金 as a manager, with the default team's month of two members. */
    private TeamCommissionActivity openTeam() {
        // is_deptmanager 1 makes the user a manager; the first test's last assertion expects this
        // same flag to be forwarded to the member page.
        backend.answer("IMOA_OUT_WFC_CheckIsDeptmanagerMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"is_deptmanager\":\"1\"}}");
        // Two months come back and only the second carries date_init_value 1; the opening load is
        // expected to use that one, not the first in the list. Single quotes keep the JSON
        // readable here and are swapped for double quotes before the backend gets it.
        backend.answer("IMOA_OUT_WFC_GetCommDateRangeListMoa", ("{'ret_code':'000','ret_data':[{'date_code':'202404'},"
                + "{'date_code':'202405','date_init_value':'1'}]}").replace('\'', '"'));
        // The team flagged is_default 1 is the one the opening load must filter by; the other team
        // is the one the wheel is turned to later.
        backend.answer("IMOA_OUT_WFC_GetTeamDictData", ("{'ret_code':'000','ret_data':{'dict_data':[{'value_meaning':'一团','value_code':'11',"
                + "'is_default':'1'},{'value_meaning':'二团','value_code':'12'}]}}").replace('\'', '"'));
        // Only the first member has team_comm_mon_fmt, which yields the management-commission note
        // row. The first member's actual_commission_fmt and the second member's real_comm_mon_fmt
        // are the amounts the test expects to see with the yuan suffix.
        backend.answer("IMOA_OUT_WFC_Personnelcomm_dept_sta_v197", ("{'ret_code':'000','ret_data':[{'personnel_id':'p1','personnel_name':'李四',"
                + "'personnel_shortcode':'A01','team_comm_mon_fmt':'500.00','actual_commission_fmt':'1,500.00','real_comm_mon_fmt':'1,000.00'},"
                + "{'personnel_id':'p2','personnel_name':'王五','personnel_shortcode':'A02','real_comm_mon_fmt':'800.00'}]}").replace('\'', '"'));
        openMenu("102014", "团队佣金");
        TeamCommissionActivity screen = host.runUntil(TeamCommissionActivity.class);
        assertNotNull(screen);
        // Gives the statistics request, which follows the month and team lookups, time to answer
        // and fill the list before callers assert.
        host.run(1500);
        return screen;
    }

    @Test
    public void aManagerSeesTheDefaultTeamsMonthScreensAnotherTeamAndOpensAMember() {
        TeamCommissionActivity screen = openTeam();
        // Index 0 is the load made on opening; the screened reload later in the test is index 1.
        Map<String, String> first = backend.received("IMOA_OUT_WFC_Personnelcomm_dept_sta_v197").get(0);
        assertEquals("202405", first.get("statics_month"));
        assertEquals("11", first.get("dept_ids"));
        // The header label joins the chosen month code and the team name with one space.
        assertEquals("202405 一团", ((TextView) screen.findViewById(R.id.tv_screen)).getText().toString());
        List<String> rows = AppHost.texts(screen.findViewById(R.id.listview_team_commission));
        assertTrue(rows.toString(), rows.contains("(其中管理佣金500.00元)"));
        assertTrue(rows.contains("1,500.00元"));
        assertTrue(rows.contains("800.00元"));

        screen.findViewById(R.id.rl_screen).performClick();
        Dialog panel = AppHost.dialog();
        ((EditText) panel.findViewById(R.id.tv_search)).setText(" 王 ");
        // The search text is padded with spaces, so the later check on searchInfo proves the text
        // is trimmed before it is sent.
        panel.findViewById(R.id.tv_team).performClick();
        host.run(300);
        Dialog wheelDialog = AppHost.dialog();
        WheelView wheel = wheelDialog.findViewById(R.id.wheel_view_wv);
        // the user turns the wheel one row down and lets go
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        // Scrolling by one row's height and then releasing with ACTION_UP lets the wheel settle on
        // the next row, which is the second team.
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        host.run(500);
        // The wheel's confirm is tapped first, then the panel's; only the panel's confirm sends
        // the screened reload.
        assertTrue(AppHost.tap(wheelDialog.getWindow().getDecorView(), "确定"));
        assertTrue(AppHost.tap(panel.getWindow().getDecorView(), "确定"));
        host.run(1000);
        List<Map<String, String>> sent = backend.received("IMOA_OUT_WFC_Personnelcomm_dept_sta_v197");
        // sent.get(1) is the screened reload, so it must carry the second team's code and the
        // trimmed search text.
        assertEquals("12", sent.get(1).get("dept_ids"));
        assertEquals("王", sent.get(1).get("searchInfo"));
        assertEquals("202405 二团", ((TextView) screen.findViewById(R.id.tv_screen)).getText().toString());

        // A row is matched by the member's name and short code joined with two spaces.
        assertTrue(AppHost.tap(screen.findViewById(R.id.listview_team_commission), "王五  A02"));
        PersonalCommissionActivity member = host.runUntil(PersonalCommissionActivity.class);
        assertNotNull(member);
        Intent opened = member.getIntent();
        // The member page receives the tapped member's id together with the current team, month
        // and manager flag, so it opens in the screened context rather than the default one.
        assertEquals("p2", opened.getStringExtra("personnel_ids"));
        assertEquals("12", opened.getStringExtra("dept_ids"));
        assertEquals("202405", opened.getStringExtra("statics_month"));
        assertEquals("1", opened.getStringExtra("is_deptmanager"));
    }

    /** Opens 李四's 管理佣金 page from the team view; GetNewTeamCommMonBySaleman answers in turn from pages. */
    private PersonalCommissionInfoActivity openManagementPage(String pages) {
        // This is the item answer the member's commission detail loads; its team_comm_mon matches
        // the management amount the team list showed for the first member.
        backend.answer("IMOA_OUT_WFC_GetPersonnelCommItemMonMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"base_rule_type\":\"0\",\"comm_mon\":\"0\","
                + "\"team_comm_mon\":\"500\",\"team_comm_mon_format\":\"500.00\"}]}");
        // pages is a JSON array. Each GetNewTeamCommMonBySaleman request takes the next element,
        // so callers script the tab's own load first and then the search or paging answers in
        // order.
        backend.answer("IMOA_OUT_WFC_GetNewTeamCommMonBySaleman", pages.replace('\'', '"'));
        // Tapping the first member's row leaves openTeam's screen beneath the member page.
        assertTrue(AppHost.tap(openTeam().findViewById(R.id.listview_team_commission), "李四  A01"));
        PersonalCommissionActivity member = host.runUntil(PersonalCommissionActivity.class);
        host.run(1000);
        member.findViewById(R.id.tv_commission).performClick();
        PersonalCommissionInfoActivity info = host.runUntil(PersonalCommissionInfoActivity.class);
        host.run(500);
        // Selecting tab_4 triggers the tab's own load, which uses up the first scripted page.
        info.findViewById(R.id.tab_4).performClick();
        host.run(500);
        return info;
    }

    /** A member's 管理佣金 searched in the team view: the search fills the list and pulling up appends the next page. */
    @Test
    public void aMembersManagementCommissionIsSearchedAndPagedOn() {
        // the 管理佣金 page's own load, the search, the next page
        PersonalCommissionInfoActivity info = openManagementPage("[{'ret_code':'000','ret_data':{'list':[]}},{'ret_code':'000','ret_data':{'list':[{'personnel_name':'赵六',"
                + "'personnel_shortcode':'B01','team_comm_mon_fmt':'30.00'}]}},{'ret_code':'000','ret_data':{'list':[{'personnel_name':'钱七',"
                + "'personnel_shortcode':'B02','team_comm_mon_fmt':'20.00'}]}}]");
        info.findViewById(R.id.head_im_other).performClick();
        SelectCommissionActivity search = host.runUntil(SelectCommissionActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        // Focus is placed on the box through the Robolectric shadow before the search action is
        // fired, matching what a user typing into it would have.
        shadowOf(search).setCurrentFocus(box);
        box.setText("赵");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(1000);
        List<Map<String, String>> sent = backend.received("IMOA_OUT_WFC_GetNewTeamCommMonBySaleman");
        // Request 1 is the search. It carries the typed text and the member id taken from the
        // tapped team row.
        assertEquals("赵", sent.get(1).get("searchInfo"));
        assertEquals("p1", sent.get(1).get("personnel_id"));
        View rows = search.findViewById(R.id.ptlv_commission);
        assertTrue(AppHost.texts(rows).contains("赵六"));

        // A negative offset drags the layout upward to load more; the request must ask for page 2,
        // and its row must be appended after the search result.
        MessageCenterTest.drag(search.findViewById(R.id.ptrl_commission), -600);
        host.run(1500);
        assertEquals("2", backend.received("IMOA_OUT_WFC_GetNewTeamCommMonBySaleman").get(2).get("page"));
        assertTrue(AppHost.texts(rows).containsAll(Arrays.asList("赵六", "钱七")));
    }

    /** On the 管理佣金 page a next page that fails to load is asked for again on the next pull, not skipped. */
    @Test
    public void aManagementPageThatFailedIsAskedForAgain() {
        // The answers come in order: a first page with one row, then a failure with ret_code 500,
        // then an empty page.
        PersonalCommissionInfoActivity info = openManagementPage("[{'ret_code':'000','ret_data':{'list':[{'personnel_name':'赵六','personnel_shortcode':'B01'}]}},"
                + "{'ret_code':'500','ret_msg':'忙'},{'ret_code':'000','ret_data':{'list':[]}}]");
        View pull = info.findViewById(R.id.ptrl_saleman);
        // The first pull meets the failure, so the second pull must request the same page again.
        pullUpTwice(pull);
        List<Map<String, String>> sent = backend.received("IMOA_OUT_WFC_GetNewTeamCommMonBySaleman");
        // The three requests are the tab load, the failed page 2 and its retry, and the retry must
        // still ask for page 2.
        assertEquals(3, sent.size());
        assertEquals("2", sent.get(2).get("page"));
    }
}
