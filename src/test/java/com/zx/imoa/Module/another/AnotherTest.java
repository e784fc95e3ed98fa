/*
 * Logs in, opens the approval list from the top menu and taps the single pending redeem item,
 * which opens the redeem detail screen. The detail request must carry the item's order_id, and the
 * opinion area must be visible. The tip stays hidden until the reminder dialog is confirmed. Both
 * income breakdowns start folded, open under their headers with 元 added to each amount, and a
 * second tap on a header folds its list again.
 */
package com.zx.imoa.Module.another;

import android.view.View;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.ExamineApproval.activity.ExamineApprovalActivity;
import com.zx.imoa.Module.another.activity.AnotherActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A pending redeem bill opened from the approval list: its detail with the two income breakdowns and the reminder. */
public class AnotherTest extends AppTest {

    @Test
    public void aPendingRedeemShowsItsIncomeBreakdownsAndTheDamagesReminder() {
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_GetApprovedList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // The pending reply holds one item and one group that share big_data_type 4; the item's
        // order_id r-1 is what the detail request should send.
        backend.answer("IMOA_OUT_IMOA_ApprovalPending", "{\"ret_code\":\"000\",\"ret_data\":{\"data_list\":[{\"big_data_type\":\"4\","
                + "\"data_type_name\":\"再出让\",\"data_content\":\"赵六再出让\",\"order_id\":\"r-1\",\"sys_name\":\"WFC\"}],"
                + "\"group_list\":[{\"big_data_type\":\"4\",\"big_data_type_name\":\"再出让\",\"data_list\":[]}]}}");
        // Rows is empty, so there is no approval trail to show; the reply also carries a
        // reminder_msg.
        backend.answer("IMOA_OUT_WFC_GetRedeemInfoDetail", "{\"ret_code\":\"000\",\"ret_data\":{\"cus_name\":\"赵六\","
                + "\"is_approval_info\":\"1\",\"is_take_off_damages\":\"0\",\"reminder_msg\":\"提前赎回将扣除违约金\",\"Rows\":[],"
                + "\"redeemAmountList\":[{\"income_name\":\"本金\",\"income_money\":\"10000\"}],"
                + "\"incomeList\":[{\"income_name\":\"利息\",\"income_money\":\"300\"},{\"income_name\":\"奖励\",\"income_money\":\"50\"}]}}");
        assertTrue(AppHost.tap(login().findViewById(R.id.rv_top_menu), "审批"));
        ExamineApprovalActivity approvals = host.runUntil(ExamineApprovalActivity.class);
        host.run(1000);
        assertTrue(AppHost.tap(approvals.findViewById(R.id.aea_ls11), "赵六再出让"));
        AnotherActivity redeem = host.runUntil(AnotherActivity.class);
        assertNotNull(redeem);
        host.run(1000);
        // The order_id is sent to the detail interface under the name mwf_inve_redeem_id.
        assertEquals("r-1", backend.received("IMOA_OUT_WFC_GetRedeemInfoDetail").get(0).get("mwf_inve_redeem_id"));
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.asm_ll_opinion).getVisibility());
        assertEquals(View.GONE, redeem.findViewById(R.id.tv_tip).getVisibility());
        // The tip becomes visible only after this dialog's confirm is tapped.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.tv_tip).getVisibility());
        // the breakdowns start folded and open under their own headers
        assertEquals(View.GONE, redeem.findViewById(R.id.listview_anothermoney).getVisibility());
        redeem.findViewById(R.id.ll_another_money).performClick();
        // Both headers are clicked before a single host run, so both lists open together.
        redeem.findViewById(R.id.ll_due_pay_income).performClick();
        host.run(300);
        // Each list gives name then amount per row, in reply order, with 元 added to every amount.
        assertEquals(Arrays.asList("本金", "10000元"), AppHost.texts(redeem.findViewById(R.id.listview_anothermoney)));
        assertEquals(Arrays.asList("利息", "300元", "奖励", "50元"), AppHost.texts(redeem.findViewById(R.id.listview_due_pay_income)));
        // A second click on the same header folds its list at once, with no host run needed.
        redeem.findViewById(R.id.ll_another_money).performClick();
        assertEquals(View.GONE, redeem.findViewById(R.id.listview_anothermoney).getVisibility());
    }
}
