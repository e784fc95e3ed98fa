/*
 * Exercises the approval list reached from the home 审批 menu. A shared helper registers empty
 * dictionary and approved-list replies, a two-answer pending reply and a loan bill detail, then
 * taps the bill. The tests approve that bill, reject it with and without an opinion, and approve a
 * team group in one go. Pending replies are JSON arrays whose first answer serves the opening load
 * and whose second serves the refresh after a commit. That is why the tests count two pending
 * requests and check the list against the second answer.
 */
package com.zx.imoa.Module.ExamineApproval;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.ExamineApproval.activity.ExamineApprovalActivity;
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillApprovalActivity;
import com.zx.imoa.R;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The approval list (menu 101001): a pending loan bill approved, or rejected with an opinion, on its screen. */
public class ExamineApprovalTest extends AppTest {

    /**
     * Set by whichever path opens the list. The tests compare it with the screen on top after a
     * commit, to show that the same list was returned to rather than a new one opened.
     */
    private ExamineApprovalActivity approvals;

    /** Opens the approval list with one pending loan bill and taps it. */
    private LoanBillApprovalActivity openPendingLoanBill() {
        // The list screen also asks for dictionary and approved data. Empty replies let it load
        // with only the pending entries.
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_GetApprovedList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // The first answer holds one own bill of big type 10, carrying a subsidiary id, plus a
        // group of that type with no bills. The second answer, used for the refresh, is empty.
        backend.answer("IMOA_OUT_IMOA_ApprovalPending", "[{\"ret_code\":\"000\",\"ret_data\":{\"data_list\":[{\"big_data_type\":\"10\","
                + "\"data_type_name\":\"借款单\",\"data_content\":\"差旅借款\",\"order_id\":\"L-1\",\"sys_name\":\"FOL\","
                + "\"fol_fina_bill_subsidiary_id\":\"s-1\"}],\"group_list\":[{\"big_data_type\":\"10\",\"big_data_type_name\":\"借款单\","
                + "\"data_list\":[]}]}},"
                + "{\"ret_code\":\"000\",\"ret_data\":{\"data_list\":[],\"group_list\":[]}}]");
        backend.answer("IMOA_OUT_FOL_GetBillLoanDetailInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"is_approval_info\":\"1\","
                + "\"apply_user_name\":\"张三\",\"loan_amount\":\"500\",\"bill_code\":\"JK-1\",\"flow_list\":[],"
                + "\"related_bill_list\":[],\"img_list\":[],\"file_list\":[]}}");
        // login() returns the home screen, whose top menu carries the approval entry.
        assertTrue(AppHost.tap(login().findViewById(R.id.rv_top_menu), "审批"));
        approvals = host.runUntil(ExamineApprovalActivity.class);
        host.run(1000);
        assertTrue(AppHost.tap(approvals.findViewById(R.id.aea_ls11), "差旅借款"));
        LoanBillApprovalActivity bill = host.runUntil(LoanBillApprovalActivity.class);
        assertNotNull(bill);
        host.run(1000);
        // The detail is requested with the list entry's fol_fina_bill_subsidiary_id, and its
        // bill_code shows on the detail screen.
        assertEquals("s-1", backend.received("IMOA_OUT_FOL_GetBillLoanDetailInfo").get(0).get("fol_fina_bill_subsidiary_id"));
        assertTrue(AppHost.texts(bill.getWindow().getDecorView()).contains("JK-1"));
        return bill;
    }

    @Test
    public void anApprovedPendingBillLeavesTheList() {
        // A single, non-array reply whose approval is "1" counts as success.
        backend.answer("IMOA_OUT_IMOA_CommitApproveData", "{\"ret_code\":\"000\",\"ret_data\":{\"approval\":\"1\"}}");
        LoanBillApprovalActivity bill = openPendingLoanBill();
        bill.findViewById(R.id.asm_btn_sure).performClick();
        // The confirm dialog must be accepted before the commit is posted.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        assertSame(approvals, host.runUntil(ExamineApprovalActivity.class));
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_IMOA_CommitApproveData").get(0);
        assertEquals("L-1", sent.get("order_ids"));
        assertEquals("1", sent.get("pass"));
        // The second pending request is the refresh, and its empty answer empties the own list and
        // shows the no-list view.
        assertEquals(2, backend.received("IMOA_OUT_IMOA_ApprovalPending").size());
        assertFalse(AppHost.texts(approvals.findViewById(R.id.aea_ls11)).contains("差旅借款"));
        assertEquals(View.VISIBLE, approvals.findViewById(R.id.asa_no_list).getVisibility());
    }

    @Test
    public void aRejectionNeedsAnOpinionAndAFailedOneKeepsTheBillOpen() {
        // The first commit reports approval "0" (failure) and the second reports "1".
        backend.answer("IMOA_OUT_IMOA_CommitApproveData", "[{\"ret_code\":\"000\",\"ret_data\":{\"approval\":\"0\"}},"
                + "{\"ret_code\":\"000\",\"ret_data\":{\"approval\":\"1\"}}]");
        LoanBillApprovalActivity bill = openPendingLoanBill();
        ((EditText) bill.findViewById(R.id.asm_et_opinion)).setText("   ");
        bill.findViewById(R.id.asm_btn_reject).performClick();
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("请输入审批意见！"));
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(500);
        assertTrue(backend.received("IMOA_OUT_IMOA_CommitApproveData").isEmpty());

        ((EditText) bill.findViewById(R.id.asm_et_opinion)).setText(" 金额不符 ");
        bill.findViewById(R.id.asm_btn_reject).performClick();
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(1000);
        // On a failed commit a toast shows and the bill screen stays on top.
        assertEquals("审批失败！", toast());
        assertSame(bill, host.top());
        Map<String, String> sent = backend.received("IMOA_OUT_IMOA_CommitApproveData").get(0);
        assertEquals("0", sent.get("pass"));
        assertEquals("金额不符", sent.get("advice"));
        assertEquals("10", sent.get("big_data_type"));

        // The opinion is still in the field, so a second reject posts at once and, with approval
        // "1", returns to the same list screen.
        bill.findViewById(R.id.asm_btn_reject).performClick();
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        assertSame(approvals, host.runUntil(ExamineApprovalActivity.class));
        assertEquals("0", backend.received("IMOA_OUT_IMOA_CommitApproveData").get(1).get("pass"));
    }

    /** Team groups with no own bills fill the team list; after the last group is approved in one go, own bills with no groups fill the own list. */
    @Test
    public void eachPendingAnswerFillsBothListsWhenEitherIsEmpty() {
        // This test logs in through its own reply instead of the helper, so it registers the list
        // replies here.
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_GetApprovedList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_CommitApproveData", "{\"ret_code\":\"000\",\"ret_data\":{\"approval\":\"1\"}}");
        // The first pending answer has no own bills and one team group with one bill. The second
        // has one own bill and no groups.
        backend.answer("IMOA_OUT_IMOA_ApprovalPending", "[{\"ret_code\":\"000\",\"ret_data\":{\"data_list\":[],\"group_list\":"
                + "[{\"big_data_type\":\"10\",\"big_data_type_name\":\"借款单\",\"data_list\":[{\"data_type_name\":\"借款单\","
                + "\"data_content\":\"团队借款\",\"order_id\":\"T-1\",\"sys_name\":\"FOL\"}]}]}},"
                + "{\"ret_code\":\"000\",\"ret_data\":{\"data_list\":[{\"big_data_type\":\"10\",\"data_type_name\":\"借款单\","
                + "\"data_content\":\"差旅借款\",\"order_id\":\"L-1\",\"sys_name\":\"FOL\"}],\"group_list\":[]}}]");
        // LOGIN_OK with its empty buttons list replaced by one holding button_num 001, for this
        // login only.
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK.replace("\"buttons\":[]}],\"custom", "\"buttons\":[{\"button_num\":\"001\"}]}],\"custom"));
        typeAndLogin(loginScreen(), "A00001", "secret1");
        assertTrue(AppHost.tap(host.runUntil(HomePageActivity.class).findViewById(R.id.rv_top_menu), "审批"));
        approvals = host.runUntil(ExamineApprovalActivity.class);
        host.run(1000);
        ((CheckBox) approvals.findViewById(R.id.aea_cb_group)).setChecked(true);
        host.run(300);
        assertTrue(AppHost.texts(approvals.findViewById(R.id.aea_ls12)).contains("借款单"));
        // The one-click entry counts 1/1 because the single group holds a single bill.
        assertTrue(AppHost.tap(approvals.findViewById(R.id.aea_ls12), "一键审批（1/1）"));
        host.run(300);
        // Two dialogs follow the tap: 同意 is chosen, then confirmed. A result dialog is then
        // dismissed with 知道了 before the refresh is checked.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "同意"));
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(1000);
        assertEquals("T-1", backend.received("IMOA_OUT_IMOA_CommitApproveData").get(0).get("order_ids"));
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "知道了"));
        host.run(1000);
        assertEquals(2, backend.received("IMOA_OUT_IMOA_ApprovalPending").size());
        // The second answer holds no groups, so the team list is empty, while its own bill fills
        // the own list seen after unchecking.
        assertTrue(AppHost.texts(approvals.findViewById(R.id.aea_ls12)).isEmpty());
        ((CheckBox) approvals.findViewById(R.id.aea_cb_group)).setChecked(false);
        host.run(300);
        assertTrue(AppHost.texts(approvals.findViewById(R.id.aea_ls11)).contains("差旅借款"));
    }
}
