/*
 * Checks the salary bill flow from the message centre. After login, tapping a message whose extras
 * carry order_id s9 opens the bill screen, and that screen requests the salary detail for that id.
 * Of the two detail rows, the paid one can be edited and the unpaid one cannot until it is
 * switched on. Confirming the header action sends a list that includes the switched row and no
 * unpaid flag, and then returns to the message list.
 */
package com.zx.imoa.Module.AchievementSalary;

import android.view.View;
import android.widget.ListView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.AchievementSalary.activity.AchievementDocumentActivity;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.Module.messagecenter.activity.MessageCenterListActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AchievementDocumentTest extends AppTest {

    @Test
    public void aSalaryBillToSetListsItsPeopleAndASwitchedOnRowIsSubmittedAsPaid() {
        // Empty lists answer the dictionary and category calls the screens make along the way.
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_GetAllMessageList", "{\"ret_code\":\"000\",\"ret_data\":[{\"message_type\":\"4\",\"title\":\"开资单据\","
                + "\"message_center_id\":\"mc2\",\"sys_num\":\"WFC\",\"extras\":{\"big_data_type\":\"1\",\"order_id\":\"s9\",\"base_rule_type\":\"0\"}}]}");
        backend.answer("IMOA_OUT_IMOA_ReadMessage", OK);
        backend.answer("IMOA_OUT_WFC_GetCategoryListMoa", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // Written with single quotes so String.format can fill it and the replace below can turn
        // it into JSON. Performance salary differs from its _org value (500 against 400), but base
        // salary does not.
        String row = "{'mwf_inve_salary_pre_item_id':'%s','salesman_name':'%s','pay_status':'%s','base_salary':'3000','base_salary_org':'3000',"
                + "'performance_salary':'500','performance_salary_org':'400','train_salary':'--','per_increase_deal':'10'}";
        // Rows i1 (pay_status 1) and i2 (pay_status 0); after replace every single quote becomes a
        // double quote.
        backend.answer("IMOA_OUT_WFC_GetSalaryDetail", ("{'ret_code':'000','ret_data':{'is_approval_info':'2','team_title':'一团','pay_num':'2',"
                + "'salaryDetailList':[" + String.format(row, "i1", "甲", "1") + "," + String.format(row, "i2", "乙", "0") + "],'Rows':[]}}").replace('\'', '"'));
        backend.answer("IMOA_OUT_WFC_SubmitPerformanceSalary", OK);
        HomePageActivity home = login();
        home.findViewById(R.id.rl_message).performClick();
        MessageCenterListActivity messages = host.runUntil(MessageCenterListActivity.class);
        host.run(1000);
        assertTrue(AppHost.tap(messages.findViewById(R.id.listview_message_center), "开资单据"));
        AchievementDocumentActivity bill = host.runUntil(AchievementDocumentActivity.class);
        assertNotNull(bill);
        // Polls up to 50 times 200 ms, about 10 seconds, until the detail request arrives, then
        // gives the answer time to render.
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_GetSalaryDetail").isEmpty(); i++) host.run(200);
        host.run(500);
        // The message's order_id is sent as mwf_inve_salary_pre_total_id.
        assertEquals("s9", backend.received("IMOA_OUT_WFC_GetSalaryDetail").get(0).get("mwf_inve_salary_pre_total_id"));
        assertTrue(AppHost.texts(bill.getWindow().getDecorView()).contains("开资单据设定"));

        // the rows: a changed salary shows its original beside it; only a paid row can be edited
        ListView rows = bill.findViewById(R.id.ll_achievement_info);
        View first = rows.getChildAt(0), second = rows.getChildAt(1);
        // Row i1 shows its changed performance salary 500 next to the original 400, and its
        // unchanged base salary 3000.
        assertTrue(AppHost.texts(first).containsAll(java.util.Arrays.asList("甲", "500元", "400", "3000元")));
        assertEquals(View.VISIBLE, first.findViewById(R.id.salesman_update).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.salesman_update).getVisibility());
        // Switching the unpaid row on through cs_in makes its edit control appear.
        second.findViewById(R.id.cs_in).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.salesman_update).getVisibility());

        // The header action opens a confirm dialog, and tapping its 确定 submits.
        bill.findViewById(R.id.head_other).performClick();
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_SubmitPerformanceSalary").isEmpty(); i++) host.run(200);
        Map<String, String> sent = backend.received("IMOA_OUT_WFC_SubmitPerformanceSalary").get(0);
        assertEquals("s9", sent.get("mwf_inve_salary_pre_total_id"));
        String list = sent.get("salaryDetailList");
        // The sent JSON names row i2 and has no is_pay of 0, so the switched-on row goes as paid;
        // on failure the list itself is the assertion message.
        assertTrue(list, list.contains("\"mwf_inve_salary_pre_item_id\":\"i2\"") && !list.contains("\"is_pay\":\"0\""));
        // A successful submit returns to the message list.
        assertNotNull(host.runUntil(MessageCenterListActivity.class));
    }
}
