/*
 * Checks the personal performance screen. It fetches the month range first and treats the month
 * marked date_init_value 1 as the initial month. It then asks for that month's figures, and
 * tapping a calendar month asks again with that month's code. The figures request gets three
 * answers in call order, so the third request, for 05月, gets no row. A second test shows that an
 * empty month range still opens the screen and sends the figures request with an empty month.
 */
package com.zx.imoa.Module.personalPerformance;

import android.view.View;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.personalPerformance.activity.PersonalPerformanceActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PersonalPerformanceTest extends AppTest {

    /**
     * Reads the text of a TextView by id; an id that is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(PersonalPerformanceActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theCalendarOpensOnTheInitialMonthAndATappedMonthLoadsItsFiguresOrNone() {
        // Single quotes are swapped for double quotes after building. 202405 carries
        // date_init_value 1, so it is the month asked for first.
        backend.answer("IMOA_OUT_WFC_GetCommDateRangeListMoa", ("{'ret_code':'000','ret_data':[{'date_msg_str':'2024年05月','date_code':'202405',"
                + "'date_init_value':'1'},{'date_msg_str':'2024年04月','date_code':'202404'},{'date_msg_str':'2023年12月','date_code':'202312'}]}").replace('\'', '"'));
        // Answers by call order: 500 with base_rule_type 1 and per_stock_all_fmt 9, then 400 with
        // base_rule_type 0 and per_stock_old_fmt 7, then no row at all.
        backend.answer("IMOA_OUT_WFC_GetAchPersonnelSta", ("[{'ret_code':'000','ret_data':[{'per_stock_deal_fmt':'500','base_rule_type':'1','per_stock_all_fmt':'9'}]},"
                + "{'ret_code':'000','ret_data':[{'per_stock_deal_fmt':'400','base_rule_type':'0','per_stock_old_fmt':'7'}]},"
                + "{'ret_code':'000','ret_data':[]}]").replace('\'', '"'));
        openMenu("102013", "个人业绩");
        PersonalPerformanceActivity screen = host.runUntil(PersonalPerformanceActivity.class);
        assertNotNull(screen);
        // Polls up to 50 times at 200 ms, at most 10 s of host time, until the figure appears,
        // instead of one fixed wait.
        for (int i = 0; i < 50 && !"500 元".equals(text(screen, R.id.tv_same_month_save)); i++) host.run(200);
        assertEquals("202405", backend.received("IMOA_OUT_WFC_GetAchPersonnelSta").get(0).get("statics_month"));
        assertEquals("9 元", text(screen, R.id.tv_person_save2));
        // The product block is hidden for the first answer, whose base_rule_type is 1.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_product).getVisibility());

        // the calendar shows the default year with its months; a month with figures is tapped
        View calendar = screen.findViewById(R.id.ll_customercalendar);
        assertTrue(AppHost.texts(calendar).contains("2024年"));
        assertTrue(AppHost.tap(calendar, "04月"));
        for (int i = 0; i < 50 && !"400 元".equals(text(screen, R.id.tv_same_month_save)); i++) host.run(200);
        assertEquals("202404", backend.received("IMOA_OUT_WFC_GetAchPersonnelSta").get(1).get("statics_month"));
        // It is shown for the second answer, whose base_rule_type is 0.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_product).getVisibility());
        assertEquals("7 元", text(screen, R.id.tv_old_product));

        // a month whose answer has no row shows no figures, not the month before's
        assertTrue(AppHost.tap(calendar, "05月"));
        // Waits on the third request rather than on a text, since an empty answer leaves no figure
        // to poll for; the extra 500 ms lets the screen apply it.
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_GetAchPersonnelSta").size() < 3; i++) host.run(200);
        host.run(500);
        assertEquals("202405", backend.received("IMOA_OUT_WFC_GetAchPersonnelSta").get(2).get("statics_month"));
        // The value is cleared but the unit suffix stays, so the field reads a space followed by
        // 元.
        assertEquals(" 元", text(screen, R.id.tv_same_month_save));
    }

    @Test
    public void anEmptyDateRangeOpensTheScreenAndAsksForNoMonth() {
        backend.answer("IMOA_OUT_WFC_GetCommDateRangeListMoa", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_WFC_GetAchPersonnelSta", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        openMenu("102013", "个人业绩");
        assertNotNull(host.runUntil(PersonalPerformanceActivity.class));
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_GetAchPersonnelSta").isEmpty(); i++) host.run(200);
        // With no months there is no initial month, so statics_month goes out as an empty string.
        assertEquals("", backend.received("IMOA_OUT_WFC_GetAchPersonnelSta").get(0).get("statics_month"));
    }
}
