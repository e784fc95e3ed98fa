/*
 * Starts a loan bill from menu 105001 with empty dictionary, card and relation replies, then opens
 * its approval flow. The test checks that saving with no approver is refused and that a person
 * already in the flow cannot be added again. It checks that each approver gets one row in the dot
 * column, and that after one is deleted the remaining approver shows on the bill. The search
 * helper and the dot checker serve the single test.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.FOL.ApprovalProcess.activity.ApprovalProcessActivity;
import com.zx.imoa.Module.FOL.ApprovalProcess.activity.SearchApprovalPersonActivity;
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Building an approval flow from the loan bill: approvers are added in turn, the dot column follows them. */
public class ApprovalProcessTest extends AppTest {

    /**
     * Opens the approver search from the flow screen, types a query and fires the search editor
     * action. It then waits 800 ms for the personnel reply, and each call opens a fresh search
     * screen.
     */
    private SearchApprovalPersonActivity search(ApprovalProcessActivity approval) {
        approval.findViewById(R.id.tv_add_approvalperson).performClick();
        SearchApprovalPersonActivity search = host.runUntil(SearchApprovalPersonActivity.class);
        EditText box = search.findViewById(R.id.head_et_search);
        box.setText("经理");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(800);
        return search;
    }

    /**
     * Takes top and bottom visibility pairs, one pair per dot row, so the row count is half the
     * argument count. For example, four values mean two rows.
     */
    private static void assertDots(ListView dots, int... visibilities) {
        assertEquals(visibilities.length / 2, dots.getChildCount());
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals(visibilities[2 * i], dots.getChildAt(i).findViewById(R.id.view_dot_line_top).getVisibility());
            assertEquals(visibilities[2 * i + 1], dots.getChildAt(i).findViewById(R.id.view_dot_line_bottom).getVisibility());
        }
    }

    @Test
    public void addedApproversGetOneDotEachAndAChosenPersonCannotBeAddedTwice() {
        backend.answer("IMOA_OUT_FOL_GetSysDataInfoList", "{\"ret_code\":\"000\",\"ret_data\":[{\"dict_code\":\"11\",\"dict_data\":[]}]}");
        backend.answer("IMOA_OUT_FOL_GetUserCardInfoList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_FOL_GetBillRelationInfoList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // Two people, each listed as name, two spaces and short code.
        backend.answer("IMOA_OUT_FOL_GetPersonnelList", "{\"ret_code\":\"000\",\"ret_data\":["
                + "{\"approval_user_id\":\"u1\",\"approval_user_name\":\"李经理\",\"approval_user_shortcode\":\"E01\"},"
                + "{\"approval_user_id\":\"u2\",\"approval_user_name\":\"王经理\",\"approval_user_shortcode\":\"E02\"}]}");
        openMenu("105001", "借款");
        LoanBillActivity bill = host.runUntil(LoanBillActivity.class);
        host.run(500);
        bill.findViewById(R.id.falb_dw_progress).performClick();
        ApprovalProcessActivity approval = host.runUntil(ApprovalProcessActivity.class);
        host.run(300);
        approval.findViewById(R.id.btn_save_approval).performClick();
        assertEquals("请添加审批人！", toast());

        // Tapping a person not yet in the flow closes the search and returns to the same flow
        // screen.
        assertTrue(AppHost.tap(search(approval).findViewById(R.id.listview_approval_person), "李经理  E01"));
        assertSame(approval, host.runUntil(ApprovalProcessActivity.class));
        SearchApprovalPersonActivity search = search(approval);
        // the person already in the flow is marked and a tap on it adds nothing
        assertTrue(AppHost.tap(search.findViewById(R.id.listview_approval_person), "李经理  E01"));
        host.run(300);
        // The search stays on top because the tap added nothing.
        assertSame(search, host.top());
        assertTrue(AppHost.tap(search.findViewById(R.id.listview_approval_person), "王经理  E02"));
        assertSame(approval, host.runUntil(ApprovalProcessActivity.class));
        host.run(300);

        ListView dots = approval.findViewById(R.id.listview_dot);
        // With two approvers, the first row hides its top line and the second hides its bottom, so
        // a line joins only the two rows.
        assertDots(dots, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        RecyclerView people = approval.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("李经理", "E01"), AppHost.texts(people.getChildAt(0)).subList(0, 2));
        // Deleting the first person leaves one row with both lines hidden.
        people.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        host.run(300);
        assertDots(dots, View.INVISIBLE, View.INVISIBLE);

        approval.findViewById(R.id.btn_save_approval).performClick();
        assertSame(bill, host.runUntil(LoanBillActivity.class));
        // Saving returns to the same bill, whose progress list shows the remaining approver as
        // name, one space and code.
        assertTrue(AppHost.texts(bill.findViewById(R.id.falb_progress_list)).contains("王经理 E02"));
    }
}
