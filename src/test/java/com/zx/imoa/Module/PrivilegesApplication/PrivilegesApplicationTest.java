/*
 * Drives the new-employee privileges screens from menu 102005. open() queues the overview reply
 * with one history row whose status the caller chooses and checks the used/total amount. The row's
 * status decides whether a new application is allowed: "2" lets the apply screen open, while "1"
 * blocks it and offers a revoke button. The apply screen compares the typed amount with the
 * remaining amount from its own reply, and both a successful application and a revoke reload the
 * overview, which the tests check by counting overview requests.
 */
package com.zx.imoa.Module.PrivilegesApplication;

import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.PrivilegesApplication.activity.PrivilegesApplicationNewActivity;
import com.zx.imoa.Module.PrivilegesApplication.activity.PrivilegesApplyActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** New-employee privileges (menu 102005): the amounts and history, a new application within the remaining amount. */
public class PrivilegesApplicationTest extends AppTest {

    /**
     * rowStatus becomes the single row's data_status, and that row is the one later revoked.
     */
    private PrivilegesApplicationNewActivity open(String rowStatus) {
        backend.answer("IMOA_OUT_WFC_GetInitOwnLimitListMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"is_qualified\":\"1\",\"used_amount\":\"2\","
                + "\"total_amount\":\"10\",\"can_use_amount\":\"8\",\"data_list\":[{\"data_title\":\"特权申请2万元\",\"data_status\":\"" + rowStatus
                + "\",\"data_status_name\":\"已使用\",\"mwf_inve_transa_sale_limit_salesman_id\":\"s1\"}]}}");
        openMenu("102005", "新员工特权");
        PrivilegesApplicationNewActivity overview = host.runUntil(PrivilegesApplicationNewActivity.class);
        assertNotNull(overview);
        host.run(1000);
        // The amount line shows used over total: 2 of 10 gives "2/10万元".
        assertEquals("2/10万元", ((TextView) overview.findViewById(R.id.tv_amount)).getText().toString());
        assertTrue(AppHost.texts(overview.findViewById(R.id.plv_listview)).contains("特权申请2万元"));
        return overview;
    }

    @Test
    public void anApplicationWithinTheRemainingAmountIsSentAndTheOverviewReloads() {
        backend.answer("IMOA_OUT_WFC_GetInitOwnLimitMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"user_name\":\"张三\",\"limit_date\":\"2024-12-31\","
                + "\"used_amount\":\"2\",\"total_amount\":\"10\",\"can_use_amount\":\"8\"}}");
        backend.answer("IMOA_OUT_WFC_SaveOwnLimitAppMoa", OK);
        PrivilegesApplicationNewActivity overview = open("2");
        overview.findViewById(R.id.head_other).performClick();
        PrivilegesApplyActivity apply = host.runUntil(PrivilegesApplyActivity.class);
        assertNotNull(apply);
        host.run(1000);
        TextView amount = apply.findViewById(R.id.tv_use_amount);
        // The hint comes from can_use_amount in the apply screen's reply, not from the overview.
        assertEquals("剩余可申请金额8万元", amount.getHint().toString());
        ((EditText) amount).setText("9");
        apply.findViewById(R.id.head_other).performClick();
        assertEquals("剩余特权申请金额不足，请重新输入！", toast());
        ((EditText) amount).setText("5");
        apply.findViewById(R.id.head_other).performClick();
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        // After the save the apply screen closes onto the same overview, which reloads; that is
        // why two overview requests are counted below.
        assertSame(overview, host.runUntil(PrivilegesApplicationNewActivity.class));
        host.run(1000);
        assertEquals("5", backend.received("IMOA_OUT_WFC_SaveOwnLimitAppMoa").get(0).get("apply_amount"));
        assertEquals(2, backend.received("IMOA_OUT_WFC_GetInitOwnLimitListMoa").size());
    }

    /** A remaining amount with a fraction is still compared with the whole amount typed. */
    @Test
    public void anAmountOverAFractionalRemainingAmountIsRefused() {
        // Only can_use_amount is supplied, 8.5; the typed 9 exceeds it and must be refused.
        backend.answer("IMOA_OUT_WFC_GetInitOwnLimitMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"can_use_amount\":\"8.5\"}}");
        open("2").findViewById(R.id.head_other).performClick();
        PrivilegesApplyActivity apply = host.runUntil(PrivilegesApplyActivity.class);
        host.run(1000);
        ((EditText) apply.findViewById(R.id.tv_use_amount)).setText("9");
        apply.findViewById(R.id.head_other).performClick();
        assertEquals("剩余特权申请金额不足，请重新输入！", toast());
    }

    @Test
    public void anUnusedApplicationBlocksANewOneAndCanBeRevoked() {
        backend.answer("IMOA_OUT_WFC_CancelOwnLimitAppMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"ret_msg\":\"撤销成功\"}}");
        PrivilegesApplicationNewActivity overview = open("1");
        overview.findViewById(R.id.head_other).performClick();
        host.run(300);
        assertEquals("存在未使用特权申请无法新增！", toast());
        // The blocked tap leaves the overview on top without opening the apply screen.
        assertSame(overview, host.top());
        // The revoke button belongs to the single history row.
        overview.findViewById(R.id.plv_listview).findViewById(R.id.tv_revoke).performClick();
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(1000);
        // The revoke sends the row's id taken from the overview reply.
        assertEquals("s1", backend.received("IMOA_OUT_WFC_CancelOwnLimitAppMoa").get(0).get("mwf_inve_transa_sale_limit_salesman_id"));
        assertEquals(2, backend.received("IMOA_OUT_WFC_GetInitOwnLimitListMoa").size());
    }
}
