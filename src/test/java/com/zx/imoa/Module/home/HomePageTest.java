/*
 * Checks flows that start on the home screen, against a canned backend. A menu tap opens its
 * screen and logs the menu number, and logout works from the personal-centre dialog. Menu search
 * is reached from 全部应用, and a first login brings up the guide. guideToMyApplications logs in with
 * the guide on and follows it to 我的应用. The two guide tests then finish it or skip it, and check
 * that it is recorded once and turned off locally.
 */
package com.zx.imoa.Module.home;

import android.app.Dialog;
import android.widget.EditText;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.ExamineApproval.activity.ExamineApprovalActivity;
import com.zx.imoa.Module.StarAndLogin.activity.LoginActivity;
import com.zx.imoa.Module.MyAPP.activity.CustomerApplicationActivity;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.Module.home.activity.SearchMenuActivity;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackListActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class HomePageTest extends AppTest {

    @Test
    public void tappingAMenuOpensItsScreenAndLogsTheMenu() {
        backend.answer("IMOA_OUT_ESM_SaveMenuLog", OK);
        HomePageActivity home = login();
        host.run(300);
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_top_menu), "审批"));
        assertNotNull(host.runUntil(ExamineApprovalActivity.class));
        host.run(500);
        // Tapping 审批 in the top menu logs menunum 101001.
        assertEquals("101001", backend.received("IMOA_OUT_ESM_SaveMenuLog").get(0).get("menunum"));
    }

    @Test
    public void logoutFromThePersonalCentreReturnsToLogin() {
        backend.answer("IMOA_OUT_IMOA_LogOut", OK);
        HomePageActivity home = login();
        host.run(300);
        home.findViewById(R.id.iv_home_my).performClick();
        host.run(300);
        Dialog my = AppHost.dialog();
        assertNotNull(my);
        my.findViewById(R.id.rl_logout).performClick();
        host.run(300);
        // Logout asks for confirmation in a second dialog, and the login screen returns only after
        // 确定.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        assertNotNull(host.runUntil(LoginActivity.class));
        host.run(500);
        assertEquals(1, backend.received("IMOA_OUT_IMOA_LogOut").size());
        // Besides the one LogOut request, the common menu is emptied locally.
        assertTrue(MySharedPreferences.getInstance().getCommonmenu().isEmpty());
    }

    @Test
    public void menuSearchListsTheAnswerOpensATappedMenuAndKeepsTheQuery() {
        backend.answer("IMOA_OUT_ESM_GetMenu", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_ESM_GetSearchMenu", "{\"ret_code\":\"000\",\"ret_data\":"
                + "[{\"menunum\":\"103001\",\"menuname\":\"抵押包\",\"menuid\":\"3\",\"buttons\":[]}]}");
        HomePageActivity home = login();
        host.run(300);
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_my_app), "全部应用"));
        CustomerApplicationActivity apps = host.runUntil(CustomerApplicationActivity.class);
        assertNotNull(apps);
        apps.findViewById(R.id.head_im_other).performClick();
        SearchMenuActivity search = host.runUntil(SearchMenuActivity.class);
        assertNotNull(search);
        ((EditText) search.findViewById(R.id.et_search)).setText("抵押");
        search.findViewById(R.id.tv_search).performClick();
        host.run(1000);
        // The query reaches the search endpoint as menuname and is stored as the newest entry in
        // the search history.
        assertEquals("抵押", backend.received("IMOA_OUT_ESM_GetSearchMenu").get(0).get("menuname"));
        assertEquals("抵押", MySharedPreferences.getInstance().getSearchHistory().get(0));
        assertTrue(AppHost.tap(search.findViewById(R.id.lv_menu), "抵押包"));
        // The found 抵押包 entry, menunum 103001, opens the mortgage pack list.
        assertNotNull(host.runUntil(MortgagePackListActivity.class));
    }

    @Test
    public void theGuideStartsOnHomeGoesOnInMyApplicationsAndIsRecordedWhenDone() {
        guideToMyApplications();
        AppHost.dialog().findViewById(R.id.tv_next).performClick();
        // These two next steps, after the two already taken on home, end the guide.
        AppHost.dialog().findViewById(R.id.tv_next).performClick();
        host.run(1000);
        assertEquals(1, backend.received("IMOA_OUT_IOA_SaveGuideMenuLog").size());
        // Finishing sends one SaveGuideMenuLog request and stores guide 0.
        assertEquals("0", MySharedPreferences.getInstance().getGuide());
    }

    @Test
    public void skippingTheGuideRecordsItAndLeavesMyApplicationsAlone() {
        guideToMyApplications();
        AppHost.dialog().findViewById(R.id.tv_jump).performClick();
        host.run(1000);
        assertEquals(1, backend.received("IMOA_OUT_IOA_SaveGuideMenuLog").size());
        assertEquals("0", MySharedPreferences.getInstance().getGuide());
        // After a skip, 抵押包 is still the first entry of the custom menu.
        assertEquals("抵押包", MySharedPreferences.getInstance().getCustomermenu().get(0).get("menuname"));
    }

    /** Logs in with the guide on and follows its first two steps from home to 我的应用. */
    private void guideToMyApplications() {
        // The guide is switched on by rewriting guide 0 to 1 inside LOGIN_OK. If LOGIN_OK does not
        // contain exactly "guide":"0", the replace changes nothing and the guide stays as LOGIN_OK
        // sets it.
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK.replace("\"guide\":\"0\"", "\"guide\":\"1\""));
        backend.answer("IMOA_OUT_ESM_GetMenu", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IOA_SaveGuideMenuLog", OK);
        typeAndLogin(loginScreen(), "A00001", "secret1");
        assertNotNull(host.runUntil(HomePageActivity.class));
        host.run(300);
        // Two next steps on home lead on to CustomerApplicationActivity, where the guide tests
        // continue.
        AppHost.dialog().findViewById(R.id.tv_next).performClick();
        AppHost.dialog().findViewById(R.id.tv_next).performClick();
        assertNotNull(host.runUntil(CustomerApplicationActivity.class));
        host.run(300);
    }
}
