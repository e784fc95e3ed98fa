/*
 * Checks that a workflow message with big_data_type 2 opens the pre-transfer bill screen. After
 * login the message centre lists the message, and tapping it opens the bill. The bill loads its
 * asset info by the message's order_id and reports the message read. The approval trail's three
 * rows, with statuses 1, 2 and 0, are checked for their texts, the red advice of the status-2 row,
 * and the hidden advice and connector line of the last row.
 */
package com.zx.imoa.Module.BeforehandSignBill;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.BeforehandSignBill.activity.BeforehandSignBillActivity;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.Module.messagecenter.activity.MessageCenterListActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class BeforehandSignBillTest extends AppTest {

    @Test
    public void aBillMessageOpensTheBillWithItsApprovalTrail() {
        // Empty dictionary and category answers cover the calls made along the way.
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // order_id o7 is the bill id the screen must ask for.
        backend.answer("IMOA_OUT_IMOA_GetAllMessageList", "{\"ret_code\":\"000\",\"ret_data\":[{\"message_type\":\"4\",\"title\":\"预受让申请\","
                + "\"message_center_id\":\"mc1\",\"sys_num\":\"WFC\",\"extras\":{\"big_data_type\":\"2\",\"order_id\":\"o7\"}}]}");
        backend.answer("IMOA_OUT_IMOA_ReadMessage", OK);
        backend.answer("IMOA_OUT_WFC_GetCategoryListMoa", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // Rows is the approval trail; the second row has status 2 and the third has empty advice.
        backend.answer("IMOA_OUT_WFC_GetTurnAssetInfoByIdMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"data_status\":\"1\",\"cus_name\":\"赵六\","
                + "\"redeem_list\":[],\"transa_list\":[],\"Rows\":["
                + "{\"approvers\":\"钱七\",\"personnel_deptName\":\"风控部\",\"approveTime\":\"2024-05-01 10:00\",\"approveAdvice\":\"同意\",\"approve_status\":\"1\"},"
                + "{\"approvers\":\"孙八\",\"personnel_deptName\":\"财务部\",\"approveAdvice\":\"材料不全\",\"approve_status\":\"2\"},"
                + "{\"approvers\":\"周九\",\"personnel_deptName\":\"总经办\",\"approveAdvice\":\"\",\"approve_status\":\"0\"}]}}");
        HomePageActivity home = login();
        home.findViewById(R.id.rl_message).performClick();
        MessageCenterListActivity messages = host.runUntil(MessageCenterListActivity.class);
        host.run(1000);
        assertTrue(AppHost.tap(messages.findViewById(R.id.listview_message_center), "预受让申请"));
        BeforehandSignBillActivity bill = host.runUntil(BeforehandSignBillActivity.class);
        assertNotNull(bill);
        // Gives the bill screen time to make its requests and show the trail.
        host.run(1500);
        // The message's order_id is sent as mwf_inve_turn_asset_id.
        assertEquals("o7", backend.received("IMOA_OUT_WFC_GetTurnAssetInfoByIdMoa").get(0).get("mwf_inve_turn_asset_id"));
        // Opening the message also reports it read by message_center_id.
        assertEquals("mc1", backend.received("IMOA_OUT_IMOA_ReadMessage").get(0).get("message_center_id"));

        ListView trail = bill.findViewById(R.id.nl_procedure);
        // Collects every text in the trail list, including the department and advice lines.
        List<String> texts = AppHost.texts(trail);
        assertTrue(texts.containsAll(java.util.Arrays.asList("钱七", "风控部", "同意", "孙八", "材料不全", "周九")));
        // a rejection's advice is red; the last step has no advice line and no line below it
        assertEquals(ContextCompat.getColor(bill, R.color.font_red),
                ((TextView) trail.getChildAt(1).findViewById(R.id.tv_info)).getCurrentTextColor());
        // Row index 2 is the last of the three steps.
        assertEquals(View.GONE, trail.getChildAt(2).findViewById(R.id.tv_info).getVisibility());
        assertEquals(View.GONE, trail.getChildAt(2).findViewById(R.id.v_proceduce3).getVisibility());
    }
}
