/*
 * Drives the protocol print screen opened from its menu. Two protocols load; the header enters
 * choose mode, and an empty confirm is refused with a toast. One protocol is then ticked, and the
 * region dialog and the customer confirm dialog are accepted. The test checks the sent ids and
 * region and the queue number shown afterwards.
 */
package com.zx.imoa.Module.AgreementSelect;

import android.widget.ListView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.AgreementSelect.activity.AgreementSelectActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Protocol print application (menu 102003): protocols ticked in choose mode are sent with the chosen region. */
public class AgreementSelectTest extends AppTest {

    @Test
    public void tickedProtocolsAreSentForPrintingWithTheRegion() {
        // Only one region, so accepting the region dialog without changing it gives R1.
        backend.answer("IMOA_OUT_WFC_GetRegionListMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"region_number\":\"R1\",\"region_name\":\"华北\"}]}");
        // data_status 4 shows as 收益中, as asserted below.
        backend.answer("IMOA_OUT_WFC_GetCustomerProtocolList", "{\"ret_code\":\"000\",\"ret_data\":["
                + "{\"mwf_inve_clerk_protocol_id\":\"p1\",\"prot_code\":\"XY-001\",\"cus_name\":\"赵六\",\"data_status\":\"4\"},"
                + "{\"mwf_inve_clerk_protocol_id\":\"p2\",\"prot_code\":\"XY-002\",\"cus_name\":\"钱七\",\"data_status\":\"5\"}]}");
        // line_up_number 3 is the queue count the last dialog must show.
        backend.answer("IMOA_OUT_WFC_SaveProtocolPrintApply", "{\"ret_code\":\"000\",\"ret_data\":{\"line_up_number\":\"3\"}}");
        openMenu("102003", "协议打印");
        AgreementSelectActivity agreements = host.runUntil(AgreementSelectActivity.class);
        assertNotNull(agreements);
        host.run(1000);
        ListView list = agreements.findViewById(R.id.ptlv_agreement);
        assertEquals(2, list.getCount());
        assertTrue(AppHost.texts(list).containsAll(java.util.Arrays.asList("XY-001", "收益中", "赵六")));
        agreements.findViewById(R.id.head_other).performClick(); // 选择
        host.run(300);
        agreements.findViewById(R.id.head_other).performClick(); // 确定 with nothing ticked
        assertEquals("请至少选择一个协议！", toast());
        // In choose mode, tapping a row ticks it.
        assertTrue(AppHost.tap(list, "XY-001"));
        host.run(300);
        agreements.findViewById(R.id.head_other).performClick();
        host.run(300);
        // Accepts the region dialog; the next dialog lists the ticked customers for confirmation.
        AppHost.dialog().findViewById(R.id.dbm_confirm).performClick();
        host.run(300);
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).toString().contains("赵六"));
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_WFC_SaveProtocolPrintApply").get(0);
        // Only the ticked protocol, p1, is sent in the ids field.
        assertEquals("p1", sent.get("mwf_inve_clerk_protocol_ids"));
        assertEquals("R1", sent.get("region_number"));
        // The result dialog shows the queue number from the answer.
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).toString().contains("3"));
    }
}
