/*
 * Walks from login to the pending approvals, opens a change application from the list, checks its
 * detail screen and then approves it. The canned replies cover the dictionaries, the pending list,
 * the change detail and the commit. The test checks the id sent for the detail, the title, the
 * hidden header action, the reason, the split old and new values, the protocol code, the commit
 * fields, and that the pending list is loaded again on return. A second case sends a value with
 * nothing after the comma and checks that the name and old value still show.
 */
package com.zx.imoa.Module.ChangeApply;

import android.view.View;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.ChangeApply.activity.ChangeActivity;
import com.zx.imoa.Module.ExamineApproval.activity.ExamineApprovalActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A change application reached from the pending approvals: its changes shown, approved, and the pending list reloaded. */
public class ChangeApplyTest extends AppTest {

    @Test
    public void aPendingChangeIsShownAndApproved() {
        // An empty dictionary list is enough for these screens to open.
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // The data_content text is what gets tapped in the list, and order_id becomes the key for
        // the detail request.
        backend.answer("IMOA_OUT_IMOA_ApprovalPending", "{\"ret_code\":\"000\",\"ret_data\":{\"data_list\":[{\"big_data_type\":\"3\","
                + "\"data_type_name\":\"变更申请\",\"data_content\":\"客户改名\",\"order_id\":\"c-9\",\"sys_name\":\"WFC\"}],\"group_list\":"
                + "[{\"big_data_type\":\"3\",\"big_data_type_name\":\"变更申请\",\"data_list\":[]}]}}");
        backend.answer("IMOA_OUT_WFC_detailMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"change_reason\":\"身份证更新\",\"att_urls\":\"\","
                + "\"is_approval_info\":\"1\",\"is_withdraw\":\"0\",\"Rows\":[],\"changeProtocolList\":[{\"prot_code\":\"P-100\"}],"
                + "\"changeDetailList\":[{\"change_type\":\"1\",\"change_name\":\"客户姓名\",\"change_value\":\"赵六,赵陆\"}]}}");
        backend.answer("IMOA_OUT_IMOA_CommitApproveData", "{\"ret_code\":\"000\",\"ret_data\":{\"approval\":\"1\"}}");
        assertTrue(AppHost.tap(login().findViewById(R.id.rv_top_menu), "审批"));
        ExamineApprovalActivity approvals = host.runUntil(ExamineApprovalActivity.class);
        host.run(1000);
        assertTrue(AppHost.tap(approvals.getWindow().getDecorView(), "客户改名"));
        ChangeActivity change = host.runUntil(ChangeActivity.class);
        assertNotNull(change);
        host.run(1000);
        // The pending item's order_id is sent to the detail request as mwf_inve_change_id.
        assertEquals("c-9", backend.received("IMOA_OUT_WFC_detailMoa").get(0).get("mwf_inve_change_id"));
        assertEquals("变更申请审批", ((TextView) change.findViewById(R.id.head_title)).getText().toString());
        assertEquals(View.GONE, change.findViewById(R.id.head_other).getVisibility());
        assertEquals("身份证更新", ((TextView) change.findViewById(R.id.tv_reason)).getText().toString());
        List<String> changes = AppHost.texts(change.findViewById(R.id.nlv_change_info));
        assertTrue(changes.toString(), changes.containsAll(java.util.Arrays.asList("客户姓名", "赵六", "赵陆")));
        assertTrue(AppHost.texts(change.findViewById(R.id.nslv_change)).contains("P-100"));

        change.findViewById(R.id.asm_btn_sure).performClick();
        host.run(300);
        // The approve button opens a dialog, and its confirm button is tapped here.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        // Returning lands on the same approvals instance, so the change screen finished rather
        // than starting a new list.
        assertSame(approvals, host.runUntil(ExamineApprovalActivity.class));
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_IMOA_CommitApproveData").get(0);
        // The commit carries the item's order_id, its big_data_type and pass "1".
        assertEquals("c-9", sent.get("order_ids"));
        assertEquals("3", sent.get("big_data_type"));
        assertEquals("1", sent.get("pass"));
        // Two pending-list requests: the first load and the reload after approving.
        assertEquals(2, backend.received("IMOA_OUT_IMOA_ApprovalPending").size());
    }

    @Test
    public void aNameChangedToBlankIsShownWithAnEmptyNewSide() {
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // This pending reply has no group_list.
        backend.answer("IMOA_OUT_IMOA_ApprovalPending", "{\"ret_code\":\"000\",\"ret_data\":{\"data_list\":[{\"big_data_type\":\"3\","
                + "\"data_type_name\":\"变更申请\",\"data_content\":\"客户改名\",\"order_id\":\"c-9\",\"sys_name\":\"WFC\"}]}}");
        backend.answer("IMOA_OUT_WFC_detailMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"change_reason\":\"清除别名\",\"att_urls\":\"\","
                + "\"is_approval_info\":\"1\",\"is_withdraw\":\"0\",\"Rows\":[],\"changeProtocolList\":[],"
                + "\"changeDetailList\":[{\"change_type\":\"1\",\"change_name\":\"客户别名\",\"change_value\":\"赵六,\"}]}}");
        assertTrue(AppHost.tap(login().findViewById(R.id.rv_top_menu), "审批"));
        host.run(1000);
        assertTrue(AppHost.tap(host.runUntil(ExamineApprovalActivity.class).getWindow().getDecorView(), "客户改名"));
        ChangeActivity change = host.runUntil(ChangeActivity.class);
        host.run(1000);
        // Only the name and the old value are checked, so the empty new side must not break the
        // list.
        assertTrue(AppHost.texts(change.findViewById(R.id.nlv_change_info)).containsAll(java.util.Arrays.asList("客户别名", "赵六")));
    }
}
