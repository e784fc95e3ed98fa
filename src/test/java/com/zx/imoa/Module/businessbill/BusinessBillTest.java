/*
 * Tests the business bill screens of menu 103004 against the loopback backend: the list's first
 * request and its screening dialog, a row's detail tabs, and the supplement screen reached through
 * a row's 操作 dialog, where house owners and contacts are saved. Answers are written with single
 * quotes and turned into JSON by json(). openList answers the status dictionary and the list
 * pages, opens the menu and waits for the first page. Each test checks the fields the app posts as
 * well as the texts on screen.
 */
package com.zx.imoa.Module.businessbill;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.businessbill.activity.AddContactsActivity;
import com.zx.imoa.Module.businessbill.activity.AddLoanPersonActivity;
import com.zx.imoa.Module.businessbill.activity.BusinessBillActivity;
import com.zx.imoa.Module.businessbill.activity.BusinessDetailsActivity;
import com.zx.imoa.Module.businessbill.activity.MessageRecordActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The business bills (menu 103004): the list with its screening, a row's details and its supplement. */
public class BusinessBillTest extends AppTest {

    /**
     * One list row. Its two head ids, c-1 and h-1, are what the detail and supplement requests
     * later send.
     */
    private static final String ROW = "{'bill_code':'YW-1','customer_name':'李四','borrow_deadline':'12','credit_limit':'50',"
            + "'ifc_cre_loan_credit_head_id':'c-1','ifc_cre_loan_head_id':'h-1','button_show_withdraw':'0','button_show_update':'0','button_show_make':'1'}";

    /**
     * Turns every single quote into a double quote, so answers can be written without escaping; an
     * apostrophe inside a value would be turned as well.
     */
    private static String json(String s) {
        return s.replace('\'', '"');
    }

    /**
     * Each argument becomes one list answer, given in turn, with the argument placed inside
     * ret_data's array; an empty string gives an empty page. For (ROW, "") the answer is
     * [{'ret_code':'000','ret_data':[ROW]},{'ret_code':'000','ret_data':[]}].
     */
    private BusinessBillActivity openList(String... pages) {
        backend.answer("IMOA_OUT_IFC_GetDropDownOptionInfo", json("{'ret_code':'000','ret_data':[{'dict_code':'007','dict_name':'单据状态',"
                + "'dict_data':[{'value_code':'A','value_meaning':'审批中'},{'value_code':'B','value_meaning':'已放款'}]}]}"));
        StringBuilder answers = new StringBuilder("[");
        // Before the first page the builder holds only "[", so a length above 1 means an entry is
        // already there and a comma is needed.
        for (String page : pages) answers.append(answers.length() > 1 ? "," : "").append("{'ret_code':'000','ret_data':[").append(page).append("]}");
        backend.answer("IMOA_OUT_IFC_GetProgressOrHistoryBillInfo", json(answers + "]"));
        openMenu("103004", "业务单据");
        BusinessBillActivity list = host.runUntil(BusinessBillActivity.class);
        assertNotNull(list);
        host.run(1000);
        return list;
    }

    private static String text(Activity screen) {
        return AppHost.texts(screen.getWindow().getDecorView()).toString();
    }

    @Test
    public void theListShowsLastMonthsBillsAndTheScreeningQueriesTheTickedStatusSortAndSearch() {
        BusinessBillActivity list = openList(ROW, "");
        Map<String, String> first = backend.received("IMOA_OUT_IFC_GetProgressOrHistoryBillInfo").get(0);
        // The first request's date range runs from DateUtils.getDate(2, -1) to today, with
        // sortname 2 and an empty status code.
        assertEquals(DateUtils.getDate(2, -1), first.get("loan_apply_date_begin"));
        assertEquals(DateUtils.getDateStr(), first.get("loan_apply_date_end"));
        assertEquals("2", first.get("sortname"));
        assertEquals("", first.get("bill_status_code"));
        // borrow_deadline 12 shows with 期 appended, and credit_limit 50 shows with 万元.
        assertTrue(text(list), text(list).contains("借款期限：12期"));
        assertTrue(text(list).contains("借款金额：50万元"));

        assertTrue(AppHost.tap(list.findViewById(R.id.ll_screen), "筛选"));
        host.run(300);
        View dialog = AppHost.dialog().getWindow().getDecorView();
        // 已放款 maps to its dictionary value code B and 升序 to sortname 1. The search text " 李 " is
        // sent trimmed, as 李.
        assertTrue(AppHost.tap(dialog, "已放款"));
        assertTrue(AppHost.tap(dialog, "升序"));
        ((EditText) dialog.findViewById(R.id.tv_search)).setText(" 李 ");
        assertTrue(AppHost.tap(dialog, "确定"));
        host.run(1000);
        List<Map<String, String>> sent = backend.received("IMOA_OUT_IFC_GetProgressOrHistoryBillInfo");
        // The screening sends exactly one new request, starting again at page 1. Its answer is the
        // empty second page, so the no-list view becomes visible.
        assertEquals(2, sent.size());
        assertEquals("B", sent.get(1).get("bill_status_code"));
        assertEquals("1", sent.get(1).get("sortname"));
        assertEquals("李", sent.get(1).get("many_column_like"));
        assertEquals("1", sent.get(1).get("page"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.asa_no_list).getVisibility());
    }

    @Test
    public void aRowsDetailsShowItsTabsAndItsSupplementSavesTheChosenHouseOwners() {
        BusinessBillActivity list = openList(ROW);
        // The same customers and house are used for the detail answer and later for the supplement
        // answer. 王五 is not the major customer, and the house starts with 李四 (p-1) as its only
        // owner.
        String customers = "'customer_info_list':[{'customer_name':'李四','is_major':'1','ifc_cus_customer_head_id':'p-1','mobile_phone':'13800000000'},"
                + "{'customer_name':'王五','is_major':'0','com_loan_relation':'配偶','ifc_cus_customer_head_id':'p-2'}],"
                + "'base_info':[{'house_owner':'李四','house_owner_cus_ids':'p-1','house_address':'长安街1号','house_building_area':'120.50','ifc_cus_customer_line_houseinfo_id':'f-1'}]";
        backend.answer("IMOA_OUT_IFC_GetBizDetailsDocuments", json("{'ret_code':'000','ret_data':{'customer_name':'李四','bill_code':'YW-1',"
                + "'borrow_deadline':'-/-','credit_limit':'50','bill_city':'北京'," + customers + "}}"));
        assertTrue(AppHost.tap(list.findViewById(R.id.ab_pullList), "详情"));
        BusinessDetailsActivity details = host.runUntil(BusinessDetailsActivity.class);
        assertNotNull(details);
        host.run(1000);
        assertEquals("c-1", backend.received("IMOA_OUT_IFC_GetBizDetailsDocuments").get(0).get("ifc_cre_loan_credit_head_id"));
        // 王五, not being the major customer, shows with its relation as （共贷人-配偶）.
        assertTrue(text(details), text(details).contains("（共贷人-配偶）"));
        // A borrow_deadline of -/- shows as it stands, followed by 50 万元 and the city on their own
        // lines.
        assertTrue(text(details).contains("-/-\n50 万元\n北京"));
        assertTrue(AppHost.tap(details.getWindow().getDecorView(), "房产信息"));
        host.run(500);
        // Tapping 房产信息 moves the pager to item 1, and the area 120.50 shows as 120.5 ㎡.
        assertEquals(1, ((android.support.v4.view.ViewPager) details.findViewById(R.id.remain_viewPager)).getCurrentItem());
        assertTrue(text(details), text(details).contains("120.5 ㎡"));
        // Finishing the detail returns to the same list instance.
        details.finish();
        assertTrue(host.runUntil(BusinessBillActivity.class) == list);

        backend.answer("IMOA_OUT_IFC_GetInitContactsInfo", json("{'ret_code':'000','ret_data':{" + customers + "}}"));
        backend.answer("IMOA_OUT_IFC_SaveCustomerContactsHouseInfo", OK);
        assertTrue(AppHost.tap(list.findViewById(R.id.ab_pullList), "操作"));
        host.run(300);
        // 补录 in the row's operation dialog opens the supplement screen, which asks for contacts
        // with both head ids of the row.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "补录"));
        MessageRecordActivity record = host.runUntil(MessageRecordActivity.class);
        assertNotNull(record);
        host.run(1000);
        Map<String, String> asked = backend.received("IMOA_OUT_IFC_GetInitContactsInfo").get(0);
        assertEquals("c-1", asked.get("ifc_cre_loan_credit_head_id"));
        assertEquals("h-1", asked.get("ifc_cre_loan_head_id"));
        assertTrue(AppHost.tap(record.getWindow().getDecorView(), "房产信息"));
        host.run(500);
        // Tapping the house row opens the owner dialog. Ticking 王五 next to the existing 李四 saves
        // the ids p-1,p-2 and the names joined by 、, and the row then shows the new owners.
        assertTrue(AppHost.tap(record.findViewById(R.id.fhr_ls), "李四"));
        host.run(300);
        View owners = AppHost.dialog().getWindow().getDecorView();
        assertTrue(AppHost.tap(owners, "王五"));
        assertTrue(AppHost.tap(owners, "确定"));
        host.run(1000);
        Map<String, String> saved = backend.received("IMOA_OUT_IFC_SaveCustomerContactsHouseInfo").get(0);
        assertEquals("f-1", saved.get("ifc_cus_customer_line_houseinfo_id"));
        assertEquals("p-1,p-2", saved.get("house_owner_cus_ids"));
        assertEquals("李四、王五", saved.get("house_owner"));
        assertTrue(AppHost.texts(record.findViewById(R.id.fhr_ls)).contains("李四、王五"));
    }

    @Test
    public void aContactWhoseRelationIsNotInTheDictionaryIsSavedWithItsStoredCodes() {
        BusinessBillActivity list = openList(ROW);
        // The contact's relation 91 (表亲) is not in the two-level dictionary answered below, which
        // holds only 1 亲属 and 11 父母.
        backend.answer("IMOA_OUT_IFC_GetInitContactsInfo", json("{'ret_code':'000','ret_data':{'customer_info_list':[{'customer_name':'李四','is_major':'1',"
                + "'contact_info_list':[{'contact_name':'赵六','contact_type':'9','contact_relation_description':'91','contact_relation_description_name':'表亲',"
                + "'contact_mobile_phone':'13900000000'}]}],'base_info':[]}}"));
        backend.answer("IMOA_OUT_IFC_GetDropDownOptionInfoDouble", json("{'ret_code':'000','ret_data':[{'value_code':'1','value_meaning':'亲属',"
                + "'dict_data':[{'value_code':'11','value_meaning':'父母'}]}]}"));
        backend.answer("IMOA_OUT_IFC_SaveCustomerContactsInfo", OK);
        assertTrue(AppHost.tap(list.findViewById(R.id.ab_pullList), "操作"));
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "补录"));
        MessageRecordActivity record = host.runUntil(MessageRecordActivity.class);
        host.run(1000);
        assertTrue(AppHost.tap(record.findViewById(R.id.fbr_ls), "编辑"));
        AddLoanPersonActivity person = host.runUntil(AddLoanPersonActivity.class);
        assertTrue(AppHost.tap(person.findViewById(R.id.aalp_ls), "编辑"));
        AddContactsActivity contact = host.runUntil(AddContactsActivity.class);
        host.run(1000);
        // The contact is saved without edits, then the person, so the contact goes out with its
        // stored type 9 and relation 91 unchanged.
        contact.findViewById(R.id.head_other).performClick();
        assertTrue(host.runUntil(AddLoanPersonActivity.class) == person);
        person.findViewById(R.id.head_other).performClick();
        host.run(1000);
        String sent = backend.received("IMOA_OUT_IFC_SaveCustomerContactsInfo").get(0).get("contact_info_list");
        assertTrue(sent, sent.contains("\"contact_type\":\"9\"") && sent.contains("\"contact_relation_description\":\"91\""));
    }

    @Test
    public void aSupplementRebuiltByTheSystemShowsItsCustomersAgain() {
        BusinessBillActivity list = openList(ROW);
        backend.answer("IMOA_OUT_IFC_GetInitContactsInfo", json("{'ret_code':'000','ret_data':{'customer_info_list':[{'customer_name':'李四','is_major':'1'}],'base_info':[]}}"));
        assertTrue(AppHost.tap(list.findViewById(R.id.ab_pullList), "操作"));
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "补录"));
        MessageRecordActivity record = host.runUntil(MessageRecordActivity.class);
        // A second supplement instance is built from the same Intent and recreated; it must still
        // list 李四 after the rebuild.
        ActivityController<MessageRecordActivity> screen = Robolectric.buildActivity(MessageRecordActivity.class, record.getIntent()).setup();
        host.run(1000);
        record = screen.recreate().get();
        host.run(1000);
        assertTrue(AppHost.texts(record.findViewById(R.id.fbr_ls)).contains("李四"));
    }
}
