/*
 * Tests the assignee maintenance screens reached through menu 102002: paging of the customer list
 * after a failed page, and the detail screen's data, profit and dynamic tabs, including a detail
 * rebuilt by the system. customers() logs in with only that menu and answers the customer list
 * with the given answers. detailTab() builds on it with the single customer c1 and the detail's
 * own endpoints.
 */
package com.zx.imoa.Module.assignee;

import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.assignee.activity.AssigneeDetailActivity;
import com.zx.imoa.Module.assignee.activity.AssigneeMaintainActivity;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AssigneeDetailTest extends AppTest {
    /**
     * An empty list answer, used for the dictionary, the cards and the protocols.
     */
    private static final String NONE = "{\"ret_code\":\"000\",\"ret_data\":[]}";

    /** 受让人维护 from the home menu, its customer list answered in turn with the given answers. */
    private AssigneeMaintainActivity customers(String answers) {
        // LOGIN_OK with its menus replaced, so home shows 受让人维护 as its only top menu and has no
        // custom menu.
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK.replace(MENUS, "\"top_menu\":[{\"menunum\":\"102002\","
                + "\"menuname\":\"受让人维护\",\"menuid\":\"7\",\"buttons\":[]}],\"custom_menu\":[]"));
        backend.answer("IMOA_OUT_IMOA_GetDictData", NONE);
        backend.answer("IMOA_OUT_WFC_GetCustomerSatisfactionInfoByPersonnelIdMoa", "{\"ret_code\":\"000\",\"ret_data\":{}}");
        backend.answer("IMOA_OUT_ICRM_GetCustomerList", answers);
        typeAndLogin(loginScreen(), "A00001", "secret1");
        HomePageActivity home = host.runUntil(HomePageActivity.class);
        host.run(300);
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_top_menu), "受让人维护"));
        AssigneeMaintainActivity customers = host.runUntil(AssigneeMaintainActivity.class);
        host.run(1000);
        return customers;
    }

    /**
     * One page holding a single customer. The id under costomer_id is the value the profit request
     * later sends back.
     */
    private static String customer(String id, String name) {
        return "{\"ret_code\":\"000\",\"ret_data\":[{\"costomer_id\":\"" + id + "\",\"customer_name\":\"" + name + "\",\"sign_check\":\"1\"}]}";
    }

    @Test
    public void aFailedPageOfCustomersIsAskedForAgain() {
        // Three answers, given in turn: page 1 with 钱七, a failed page 2, then page 2 again with
        // 孙八.
        AssigneeMaintainActivity customers = customers("[" + customer("c1", "钱七") + ",{\"ret_code\":\"001\",\"ret_msg\":\"失败\"},"
                + customer("c2", "孙八") + "]");
        pullUpTwice(customers.findViewById(R.id.refresh_view));
        // The third list request, at index 2, is the retry, and it still asks for page 2.
        assertEquals("2", backend.received("IMOA_OUT_ICRM_GetCustomerList").get(2).get("page"));
        List<String> shown = AppHost.texts(customers.findViewById(R.id.listview_assignee_maintain));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("钱七", "孙八")));
    }

    /** 受让人维护 from the home menu, then the detail of its one customer, on the given tab. */
    private AssigneeDetailActivity detailTab(String tab) {
        backend.answer("IMOA_OUT_WFC_GetCustomerUrgentContactMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"urgent_contact_name\":\"周九\","
                + "\"urgent_contact_phone\":\"13900001234\",\"urgent_contact_relation_name\":\"配偶\"}}");
        backend.answer("IMOA_OUT_WFC_GetCustomerCardListMoa", NONE);
        backend.answer("IMOA_OUT_WFC_GetCusProtocolList", NONE);
        AssigneeMaintainActivity customers = customers(customer("c1", "钱七"));
        assertTrue(AppHost.tap(customers.getWindow().getDecorView(), "钱七"));
        AssigneeDetailActivity detail = host.runUntil(AssigneeDetailActivity.class);
        host.run(500);
        assertTrue(AppHost.tap(detail.getWindow().getDecorView(), tab));
        host.run(1000);
        return detail;
    }

    @Test
    public void theDataTabShowsTheEmergencyContactsPhone() {
        AssigneeDetailActivity detail = detailTab("资料");
        // The contact phone 13900001234 shows masked, with only its last four digits left.
        assertEquals("*******1234", ((TextView) detail.findViewById(R.id.contact_number)).getText().toString());
    }

    @Test
    public void aDetailRebuiltByTheSystemLoadsItsPagesAgain() {
        AssigneeDetailActivity detail = detailTab("资料");
        // A second instance is built from the same Intent. recreate() then destroys and rebuilds
        // it, and 周九 shows only if the rebuilt screen loads the contact again.
        ActivityController<AssigneeDetailActivity> screen = Robolectric.buildActivity(AssigneeDetailActivity.class, detail.getIntent()).setup();
        host.run(1000);
        detail = screen.recreate().get();
        host.run(1000);
        assertEquals("周九", ((TextView) detail.findViewById(R.id.contact_name)).getText().toString());
    }

    @Test
    public void theProfitTabListsEachMonthWithItsCardsAndIncomes() {
        // Two months are answered: 2023-07 with one card carrying two incomes, and 2023-06 with no
        // cards, which still shows as a month row.
        backend.answer("IMOA_OUT_WFC_GetCustomerIncomeStaticsByTimeAndCard", "{\"ret_code\":\"000\",\"ret_data\":["
                + "{\"income_month\":\"2023-07\",\"income_card_list\":[{\"bank_name\":\"工商银行\",\"card_no\":\"1234\",\"card_income_fmt\":\"150.00\","
                + "\"income_list\":[{\"income_name\":\"利息\",\"income_fmt\":\"100.00\"},{\"income_name\":\"奖励\",\"income_fmt\":\"50.00\"}]}]},"
                + "{\"income_month\":\"2023-06\"}]}");
        AssigneeDetailActivity detail = detailTab("利润");
        // The profit request carries the customer id c1 picked on the list.
        assertEquals("c1", backend.received("IMOA_OUT_WFC_GetCustomerIncomeStaticsByTimeAndCard").get(0).get("costomer_id"));
        List<String> shown = AppHost.texts(detail.findViewById(R.id.listview_profit));
        // The exact order: each month, then its card with the bank, the number masked to
        // ******1234 and the total behind ￥, then each income of that card.
        assertEquals("[2023-07, 工商银行, ******1234, ￥ 150.00, 利息, ￥ 100.00, 奖励, ￥ 50.00, 2023-06]", shown.toString());
    }

    @Test
    public void theDynamicTabListsEachDayWithItsMoments() {
        // One day with one signing moment; its date, name, agreement code and product all have to
        // show on the dynamic tab.
        backend.answer("IMOA_OUT_WFC_GetCustomerMomentList", "{\"ret_code\":\"000\",\"ret_data\":[{\"moment_date\":\"2023-07-01\","
                + "\"moment_list\":[{\"moment_name\":\"签约\",\"moment_type\":\"4\",\"prot_code\":\"XY-1\",\"product_name\":\"稳盈\"}]}]}");
        AssigneeDetailActivity detail = detailTab("动态");
        List<String> shown = AppHost.texts(detail.findViewById(R.id.listview_dynamtic));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("2023-07-01", "签约", "XY-1", "稳盈")));
    }
}
