/*
 * Covers the enrolment queue screen. One test picks a detail item in the enrol dialog and confirms
 * twice, then checks that the submit carries the chosen batch and detail ids and that the queue
 * reloads. It then shows that a second enrol with nothing picked is refused with a toast and sends
 * nothing. The other test opens the history records and checks that a page which failed to load is
 * asked for again on the next pull, and that rows from both good pages end up listed.
 */
package com.zx.imoa.Module.enroll;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.enroll.activity.EnrollNewActivity;
import com.zx.imoa.Module.enroll.activity.RecordActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EnrollTest extends AppTest {

    @Test
    public void enrollingPicksAnItemConfirmsSubmitsAndReloadsTheQueue() {
        // One day holds one batch with two detail items, each with its own detail id; the second
        // item's id is the one the submit is expected to carry.
        backend.answer("IMOA_OUT_WFC_GetNewTransaOrderListMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"order_date\":\"2024-05-06\","
                + "\"configList\":[{\"batch_name\":\"第一批\",\"label_type\":\"1\",\"order_status\":\"1\",\"order_desc\":\"说明\","
                + "\"is_bel_salesman_order\":\"1\",\"mwf_inve_transa_order_config_id\":\"c1\",\"orderList\":["
                + "{\"order_detail_name\":\"甲档\",\"mwf_inve_transa_order_config_detail_id\":\"d1\"},"
                + "{\"order_detail_name\":\"乙档\",\"mwf_inve_transa_order_config_detail_id\":\"d2\"}]}]}]}");
        // OK is the shared success answer, so the submit succeeds and the queue reloads.
        backend.answer("IMOA_OUT_WFC_submitTransaOrderInfoMoa", OK);
        openMenu("102008", "报名排队");
        EnrollNewActivity enroll = host.runUntil(EnrollNewActivity.class);
        host.run(2100); // past the double-tap guard (2 s) that the menu tap set
        assertTrue(AppHost.texts(enroll.findViewById(R.id.plv_listview)).contains("第一批"));
        assertTrue(AppHost.tap(enroll.findViewById(R.id.plv_listview), "报名"));
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "乙档"));
        host.run(2100); // the dialog's 确定 has the same guard
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(300);
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("确定报名吗？"));
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_WFC_submitTransaOrderInfoMoa").get(0);
        assertEquals("c1", sent.get("mwf_inve_transa_order_config_id"));
        assertEquals("d2", sent.get("mwf_inve_transa_order_config_detail_id"));
        // The two list requests are the load on opening and the reload after a successful submit.
        assertEquals(2, backend.received("IMOA_OUT_WFC_GetNewTransaOrderListMoa").size());

        // enrolling again with nothing picked is refused, not sent with the earlier pick's count
        host.run(2100);
        // The dialog reopens with nothing selected, so its confirm must be refused rather than
        // reuse the earlier choice.
        assertTrue(AppHost.tap(enroll.findViewById(R.id.plv_listview), "报名"));
        host.run(2100);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(300);
        assertEquals("请至少选择一个报名项！", toast());
        // The submit count stays at one, proving the refused enrol sent nothing.
        assertEquals(1, backend.received("IMOA_OUT_WFC_submitTransaOrderInfoMoa").size());
    }

    @Test
    public void aFailedRecordPageIsAskedForAgain() {
        backend.answer("IMOA_OUT_WFC_GetNewTransaOrderListMoa", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // Three record answers are taken in order: a first page, a failure with ret_code 001, and
        // a second page.
        backend.answer("IMOA_OUT_WFC_getTransaOrderHistoryRecordInfoMoa", "[{\"ret_code\":\"000\",\"ret_data\":["
                + "{\"order_date\":\"2024-05-06\",\"orderList\":[]}]},{\"ret_code\":\"001\",\"ret_msg\":\"失败\"},"
                + "{\"ret_code\":\"000\",\"ret_data\":[{\"order_date\":\"2024-04-01\",\"orderList\":[]}]}]");
        openMenu("102008", "报名排队");
        EnrollNewActivity enroll = host.runUntil(EnrollNewActivity.class);
        host.run(2100); // past the double-tap guard that the menu tap set
        enroll.findViewById(R.id.head_other).performClick();
        RecordActivity records = host.runUntil(RecordActivity.class);
        host.run(1000);
        // The first pull meets the failure, and the second must repeat page 2, which becomes
        // request index 2.
        pullUpTwice(records.findViewById(R.id.iapp_refresh_view));
        List<Map<String, String>> sent = backend.received("IMOA_OUT_WFC_getTransaOrderHistoryRecordInfoMoa");
        assertEquals("2", sent.get(2).get("page"));
        // Rows from both successful pages must be present, so the retried page was appended rather
        // than lost.
        assertTrue(AppHost.texts(records.findViewById(R.id.iapp_pullList)).containsAll(java.util.Arrays.asList("2024-05-06", "2024-04-01")));
    }
}
