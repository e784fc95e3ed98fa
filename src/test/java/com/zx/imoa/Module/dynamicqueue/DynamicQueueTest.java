/*
 * Loads the dynamic queue screen with one waiting entry and checks the row's texts and that the
 * empty-state view is hidden. It then pulls to refresh at once and expects a countdown toast and
 * no second request.
 */
package com.zx.imoa.Module.dynamicqueue;

import android.view.View;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.dynamicqueue.activity.DynamicQueueActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;

import static com.zx.imoa.Module.messagecenter.MessageCenterTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DynamicQueueTest extends AppTest {

    @Test
    public void theQueueIsListedAndARefreshWithinTenSecondsIsRefused() {
        backend.answer("IMOA_OUT_WFC_GetDynamicqueueInfo", "{\"ret_code\":\"000\",\"ret_data\":[{\"wait_num\":\"3\","
                + "\"region_code\":\"上海\",\"cus_name\":\"李四\",\"product_name\":\"房贷\",\"product_account\":\"A9\",\"data_type\":\"签约\"}]}");
        openMenu("102009", "排队动态");
        DynamicQueueActivity queue = host.runUntil(DynamicQueueActivity.class);
        host.run(1000);
        List<String> rows = AppHost.texts(queue.findViewById(R.id.listview_queue));
        // The third text is composed from cus_name, product_name, product_account and data_type in
        // that order; the row list becomes the failure message.
        assertTrue(rows.toString(), rows.contains("3") && rows.contains("上海") && rows.contains("受让人李四的 房贷 A9 签约"));
        assertEquals(View.GONE, queue.findViewById(R.id.ll_no_data).getVisibility());

        drag(queue.findViewById(R.id.ll_dynamicrefreshview), 600);
        host.run(500);
        // The toast's number of seconds is matched by \d+ rather than a fixed value.
        assertTrue(toast(), toast().matches("请\\d+s后再次刷新！"));
        assertEquals(1, backend.received("IMOA_OUT_WFC_GetDynamicqueueInfo").size());
    }
}
