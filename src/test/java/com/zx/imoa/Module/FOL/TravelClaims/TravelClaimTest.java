/*
 * Exercises the travel claim from menu 105003. openClaim registers dictionary, card, preset-flow
 * and save replies, then fills the cause, a trip date range typed in reverse, two counts and the
 * pay type. addLine adds one expense line per call. submit picks the preset flow, taps the header
 * submit and returns the first posted SaveTripInfo body. One test keeps one of two lines and
 * checks the posted total and detail list; the other drops its only line and checks for an empty
 * list and a zero total.
 */
package com.zx.imoa.Module.FOL.TravelClaims;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.FOL.ApprovalProcess.activity.ApprovalProcessActivity;
import com.zx.imoa.Module.FOL.ApprovalProcess.activity.UsePresetApprovalProcessActivity;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelClaimsActivity;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelExpenseDetailsActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The travel claim (menu 105003): trip dates, expense lines added and one dropped, then submitted with the total. */
public class TravelClaimTest extends AppTest {

    /**
     * Writes value into the EditText with the given id.
     */
    private static void text(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Opens a new line, confirms the first row's dialog as shown, and sets a day count of 1 and
     * the from and to places. Up to two costs go, in order, to the first and third expense fields,
     * since only two ids are listed.
     */
    private void addLine(TravelClaimsActivity claim, String from, String to, String... costs) {
        claim.findViewById(R.id.fatc_dw_cost).performClick();
        TravelExpenseDetailsActivity line = host.runUntil(TravelExpenseDetailsActivity.class);
        assertNotNull(line);
        line.findViewById(R.id.fated_rl1).performClick();
        AppHost.dialog().findViewById(R.id.dd_confirm).performClick();
        text(line, R.id.fated_et2, "1");
        text(line, R.id.fated_et3, from);
        text(line, R.id.fated_et4, to);
        int[] ids = {R.id.fated_expense_et1, R.id.fated_expense_et3};
        for (int i = 0; i < costs.length; i++) text(line, ids[i], costs[i]);
        line.findViewById(R.id.fated_btn_save).performClick();
        assertSame(claim, host.runUntil(TravelClaimsActivity.class));
        host.run(2100); // past the double-tap guard shared with the next save
    }

    /** Opens the claim from the home menu with its cause, dates, days, bills and pay type filled. */
    private TravelClaimsActivity openClaim() {
        backend.answer("IMOA_OUT_FOL_GetSysDataInfoList", "{\"ret_code\":\"000\",\"ret_data\":[{\"dict_code\":\"13\","
                + "\"dict_data\":[{\"value_code\":\"1\",\"value_meaning\":\"个人账户\"}]},{\"dict_code\":\"12\",\"dict_data\":[]}]}");
        backend.answer("IMOA_OUT_FOL_GetUserCardInfoList", "{\"ret_code\":\"000\",\"ret_data\":[{\"default_flag\":\"1\","
                + "\"fol_fina_bill_bankInfo_id\":\"b1\",\"receivables_name\":\"张三\",\"receivables_bank\":\"招商银行\"}]}");
        backend.answer("IMOA_OUT_FOL_GetBillRelationInfoList", "{\"ret_code\":\"000\",\"ret_data\":[{\"preset_name\":\"常用流程\","
                + "\"approval_list\":[{\"approval_user_id\":\"u9\",\"approval_user_name_str\":\"李经理\"}]}]}");
        backend.answer("IMOA_OUT_FOL_SaveTripInfo", OK);
        openMenu("105003", "差旅报销");
        TravelClaimsActivity claim = host.runUntil(TravelClaimsActivity.class);
        host.run(800);
        text(claim, R.id.fatc_et1, "上海出差");
        claim.findViewById(R.id.fatc_rl2).performClick();
        Dialog dates = AppHost.dialog();
        ((EditText) dates.findViewById(R.id.et_start_date)).setText("2024-05-06");
        ((EditText) dates.findViewById(R.id.et_end_date)).setText("2024-05-03");
        dates.findViewById(R.id.dd_confirm).performClick();
        // the earlier date goes first
        assertEquals("2024-05-03 至 2024-05-06", ((TextView) claim.findViewById(R.id.fatc_tv2)).getText().toString());
        text(claim, R.id.fatc_et3, "4");
        text(claim, R.id.fatc_et4, "3");
        // The pay-type picker is confirmed with its one entry.
        claim.findViewById(R.id.fatc_rl_add21).performClick();
        AppHost.dialog().findViewById(R.id.dbm_confirm).performClick();
        return claim;
    }

    /** Picks the preset approval process and taps 提交; what was posted. */
    private Map<String, String> submit(TravelClaimsActivity claim) {
        // Same route as the expense claim: the flow screen, then the preset list, where the preset
        // is tapped and saved back to the claim.
        claim.findViewById(R.id.fatc_dw_progress).performClick();
        ApprovalProcessActivity approval = host.runUntil(ApprovalProcessActivity.class);
        host.run(500);
        approval.findViewById(R.id.btn_use).performClick();
        UsePresetApprovalProcessActivity presets = host.runUntil(UsePresetApprovalProcessActivity.class);
        host.run(500);
        assertTrue(AppHost.tap(presets.getWindow().getDecorView(), "常用流程"));
        assertSame(approval, host.runUntil(ApprovalProcessActivity.class));
        approval.findViewById(R.id.btn_save_approval).performClick();
        assertSame(claim, host.runUntil(TravelClaimsActivity.class));

        claim.findViewById(R.id.head_other).performClick();
        host.run(1000);
        // Only the first recorded save is returned, and each test submits once.
        return backend.received("IMOA_OUT_FOL_SaveTripInfo").get(0);
    }

    @Test
    public void aClaimWithItsExpenseLinesIsSubmittedWithTheTotal() {
        TravelClaimsActivity claim = openClaim();
        addLine(claim, "北京", "上海", "100", "50.5");
        addLine(claim, "上海", "杭州", "80");
        ListView lines = claim.findViewById(R.id.fatc_cost_list);
        assertEquals(2, lines.getChildCount());
        // The trash on the second row drops the 80 line, leaving a total of 150.5.
        lines.getChildAt(1).findViewById(R.id.fited_im_trash).performClick();
        host.run(300);
        assertEquals(1, lines.getChildCount());
        // The kept row's second text starts with the route and its day count of 1.
        assertTrue(AppHost.texts(lines).get(1).startsWith("北京-上海（共1天）"));
        assertTrue(((TextView) claim.findViewById(R.id.fatc_tot_amount)).getText().toString().contains("150.5"));

        Map<String, String> sent = submit(claim);
        // The posted dates follow the sorted order shown on screen, not the order they were typed.
        assertEquals("2024-05-03", sent.get("business_trip_startdate"));
        assertEquals("2024-05-06", sent.get("business_trip_enddate"));
        assertEquals("150.5", sent.get("total_amount"));
        assertTrue(sent.get("trip_detailList").contains("\"end_address\":\"上海\""));
        // The dropped line's destination is not posted.
        assertTrue(!sent.get("trip_detailList").contains("杭州"));
        assertEquals("b1", sent.get("fol_fina_bill_bankInfo_id"));
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "知道了"));
        assertTrue(claim.isFinishing());
    }

    @Test
    public void aClaimWhoseLastLineIsDroppedIsSubmittedWithNoTotal() {
        TravelClaimsActivity claim = openClaim();
        addLine(claim, "北京", "上海", "100");
        ListView lines = claim.findViewById(R.id.fatc_cost_list);
        lines.getChildAt(0).findViewById(R.id.fited_im_trash).performClick();
        host.run(300);
        // The adapter count is checked because an empty list has no child row to inspect.
        assertEquals(0, lines.getAdapter().getCount());
        Map<String, String> sent = submit(claim);
        assertEquals("[]", sent.get("trip_detailList"));
        // The total is parsed as a double, so both "0" and "0.0" pass.
        assertEquals(0, Double.parseDouble(sent.get("total_amount")), 0);
    }
}
