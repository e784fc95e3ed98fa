/*
 * Checks the asset print screen. Three credit protocols load after the menu opens it. In choose
 * mode an empty confirm gives a toast, then the first and third rows are ticked and the second
 * region is picked on a wheel. The confirm dialog must list both customers. The request must carry
 * the picked region and a protList of the two ticked rows in list order, and the success text must
 * include the reply's queue count.
 */
package com.zx.imoa.Module.AssetsPrint;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zx.imoa.AppTest;
import com.zx.imoa.Module.AssetsPrint.activity.AssetsPrintActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.WheelView;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AssetsPrintTest extends AppTest {

    @Test
    public void checkedProtocolsAreSubmittedForPrintInThePickedRegion() {
        // Regions in the order 021 then 010, so the wheel must move one row to reach 010.
        backend.answer("IMOA_OUT_WFC_GetRegionListMoa", "{\"ret_code\":\"000\",\"ret_data\":["
                + "{\"region_name\":\"上海\",\"region_number\":\"021\"},{\"region_name\":\"北京\",\"region_number\":\"010\"}]}");
        // Each row's costomer_id, mwf_inve_clerk_protocol_id and credit_id come back below in
        // protList as costomer_id, prot_id and credit_id.
        backend.answer("IMOA_OUT_WFC_GetCreditProtocolListMoa", "{\"ret_code\":\"000\",\"ret_data\":["
                + "{\"prot_code\":\"XY-1\",\"customer_name\":\"王五\",\"costomer_id\":\"k1\",\"mwf_inve_clerk_protocol_id\":\"p1\",\"credit_id\":\"r1\"},"
                + "{\"prot_code\":\"XY-2\",\"customer_name\":\"赵六\",\"costomer_id\":\"k2\",\"mwf_inve_clerk_protocol_id\":\"p2\",\"credit_id\":\"r2\"},"
                + "{\"prot_code\":\"XY-3\",\"customer_name\":\"钱七\",\"costomer_id\":\"k3\",\"mwf_inve_clerk_protocol_id\":\"p3\",\"credit_id\":\"r3\"}]}");
        backend.answer("IMOA_OUT_WFC_SaveChangeCreditMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"line_up_number\":\"4\"}}");
        openMenu("102004", "资产打印");
        AssetsPrintActivity print = host.runUntil(AssetsPrintActivity.class);
        host.run(1000);
        ListView list = print.findViewById(R.id.ptlv_agreement);
        assertTrue(AppHost.texts(list).contains("XY-1"));

        // The assertion needs the header action to be found with the given text, first 选择 and then
        // 确定.
        assertTrue(AppHost.tap(print.findViewById(R.id.head_other), "选择"));
        host.run(300);
        assertTrue(AppHost.tap(print.findViewById(R.id.head_other), "确定"));
        assertEquals("请至少选择一个协议！", toast());
        assertTrue(AppHost.tap(list, "XY-1"));
        list.setSelection(2); // the user scrolls down to the third row
        host.run(300);
        assertTrue(AppHost.tap(list, "XY-3"));
        assertTrue(AppHost.tap(print.findViewById(R.id.head_other), "确定"));
        host.run(300);
        Dialog wheelDialog = AppHost.dialog();
        WheelView wheel = wheelDialog.findViewById(R.id.wheel_view_wv);
        // Scrolling by exactly one item height moves the wheel to its second entry, 北京 with number
        // 010.
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // A lift event ends the simulated drag at that offset, and the following run lets the
        // wheel settle.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        host.run(500);
        assertTrue(AppHost.tap(wheelDialog.getWindow().getDecorView(), "确定"));
        host.run(300);
        // The ticked rows' customer names are joined with 、 in the confirm text.
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).toString().contains("王五、钱七"));
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_WFC_SaveChangeCreditMoa").get(0);
        assertEquals("010", sent.get("region_number"));
        JsonArray prot = new JsonParser().parse(sent.get("protList")).getAsJsonArray();
        // Compared as parsed JSON, so key order in the sent entry does not matter.
        assertEquals(new JsonParser().parse("{\"costomer_id\":\"k1\",\"prot_id\":\"p1\",\"credit_id\":\"r1\"}"), prot.get(0));
        assertEquals(2, prot.size());
        // XY-2 was not ticked, so the second entry is p3.
        assertEquals("p3", prot.get(1).getAsJsonObject().get("prot_id").getAsString());
        // The success text includes line_up_number 4 from the answer.
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("提交成功，您前面还有4人排队！"));
    }
}
