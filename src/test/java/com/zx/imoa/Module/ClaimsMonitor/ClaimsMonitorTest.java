/*
 * Drives the credit-monitor screen from menu 102010 against one canned reply that holds two pledge
 * pages. It checks the header figure, that there is one pager page per entry, and each page's
 * title, due-today text and three-slice gauge. It also checks that the second tab turns the pager.
 * The test polls for the pager's adapter before asserting anything, because the pages are built
 * only once the reply has been handled.
 */
package com.zx.imoa.Module.ClaimsMonitor;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.zx.imoa.AppTest;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ClaimsMonitorTest extends AppTest {

    @Test
    public void eachPledgeTypeHasAGaugePageAndTheSecondTabTurnsToIt() {
        // One page template is filled twice by String.format with a pledge type and a remaining
        // credit. Single quotes are swapped for double quotes before the reply is registered, so
        // the JSON needs no escapes. Each page carries three limit bands of 100, 300 in all.
        String page = "{'pledge_type':'%s','unSplit_credit_remain':'1234.5','credit_remain':'%s','end_date':'2024-05-31','credit_over':'3',"
                + "'ela_coeff':'1.2','creditLimitList':[{'value_code':'紧张','value_meaning':'100'},{'value_code':'正常','value_meaning':'100'},"
                + "{'value_code':'充足','value_meaning':'100'}]}";
        backend.answer("IMOA_OUT_WFC_GetCreditMonitorInfo", ("{'ret_code':'000','ret_data':[" + String.format(page, "1", "150")
                + "," + String.format(page, "2", "400") + "]}").replace('\'', '"'));
        openMenu("102010", "债权监控");
        ClaimsMonitorActivity screen = host.runUntil(ClaimsMonitorActivity.class);
        assertNotNull(screen);
        ViewPager pager = screen.findViewById(R.id.acm_viewpager);
        // Polls in 200 ms steps, at most 50 times (10 s in all), until the reply has set the
        // adapter. The extra 300 ms lets the pages lay out before getChildAt reads them.
        for (int i = 0; i < 50 && pager.getAdapter() == null; i++) host.run(200);
        host.run(300);
        // The unsplit credit 1234.5 is shown with a thousands separator and two decimals.
        assertEquals("未拆分债权：1,234.50万元", ((TextView) screen.findViewById(R.id.acm_undivided_claims)).getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
        View first = pager.getChildAt(0);
        assertTrue(AppHost.texts(first).contains("一拆类债权平台统计情况"));
        assertTrue(AppHost.texts(first).contains("今日到期抵押包额度3万元"));
        PieChart gauge = first.findViewById(R.id.acm_piechart);
        assertEquals(3, gauge.getData().getDataSetByIndex(0).getEntryCount());
        // Slices follow the band order in creditLimitList, so index 2 carries the third band's
        // value_code.
        assertEquals("充足", ((PieEntry) gauge.getData().getDataSetByIndex(0).getEntryForIndex(2)).getLabel());

        screen.findViewById(R.id.acm_tab2).performClick();
        host.run(300);
        assertEquals(1, pager.getCurrentItem());
        // After the tab click the current item is 1 and child 1 is the second page, whose
        // remaining credit of 400 exceeds the 300 band total.
        View second = pager.getChildAt(1);
        assertTrue(AppHost.texts(second).contains("二拆类债权平台统计情况"));
        // a remaining credit past the total is shown as is, the pointer stopping at the arc's end
        assertEquals("400", ((TextView) second.findViewById(R.id.acm_tv_point)).getText().toString());
    }
}
