/*
 * Drives the business statistics screen against canned dictionary and statistics replies, checking
 * both what it draws and what it requests. The first case checks the request date, the amount
 * header, the pie slices and their labels, the position legend, and the month and day bar sets. It
 * also checks that the previous-day button sends a second request for the earlier date and enables
 * the next-day button. The second case sends a day with no pos_list and expects the no-data view,
 * while the bar chart still receives data.
 */
package com.zx.imoa.Module.BusinessStatistics;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.zx.imoa.AppTest;
import com.zx.imoa.Module.BusinessStatistics.activity.BusinessStatisticsActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class BusinessStatisticsTest extends AppTest {

    @Test
    public void statisticsFeedThePieLegendAndBarsAndAnEarlierDayIsRequestedAgain() throws Exception {
        // Single quotes are swapped for double quotes afterwards so the JSON literals stay
        // readable; the dictionary supplies one colour value.
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{'ret_code':'000','ret_data':[{'dict_data':[{'value_meaning':'#ff0000'}]}]}".replace('\'', '"'));
        // POS-A and POS-B amount to 1000 and 10, 1010 in all, and only POS-B carries the next-day
        // flag.
        backend.answer("IMOA_OUT_WFC_TransaBusinessStatMoa", ("{'ret_code':'000','ret_data':{'redeem_sum_fmt':'1,000','stock_sum_fmt':'500',"
                + "'cash_sum_next_day_fmt':'2','cash_sum_fmt':'1,010','pos_list':[{'pos_code':'POS-A','pos_amount':'1000','pos_amount_fmt':'1,000'},"
                + "{'pos_code':'POS-B','pos_amount':'10','pos_amount_fmt':'10','is_next_day_account':'1'}],"
                + "'stat_month_map':{'1':'1,200','2':'30','3':'7'},'stat_day_map':{'1':'1','2':'2','3':'3'}}}").replace('\'', '"'));
        openMenu("102019", "业务统计");
        BusinessStatisticsActivity screen = host.runUntil(BusinessStatisticsActivity.class);
        assertNotNull(screen);
        PieChart pie = screen.findViewById(R.id.abs_piechart);
        // Polls in up to 50 steps of host.run(200) until the pie has data, rather than waiting a
        // fixed time.
        for (int i = 0; i < 50 && pie.getData() == null; i++) host.run(200);
        List<Map<String, String>> asked = backend.received("IMOA_OUT_WFC_TransaBusinessStatMoa");
        // The first request asks for today's date string from DateUtils.getDateStr.
        assertEquals(DateUtils.getDateStr(), asked.get(0).get("stat_date"));
        assertEquals("1,000", ((TextView) screen.findViewById(R.id.abs_tv_amount1)).getText().toString());

        // two slices labelled with the formatted amounts, the small one raised to 3% of the total
        IPieDataSet slices = pie.getData().getDataSetByIndex(0);
        assertEquals(2, slices.getEntryCount());
        PieEntry small = slices.getEntryForIndex(1);
        // POS-B's 10 is raised to 3% of the 1010 total, which is 30.3.
        assertEquals(0.03f * 1010, small.getY(), 0.01f);
        // The chart's formatter is read through reflection on ChartData's private mValueFormatter;
        // the label must still show the original "10", not the raised value.
        Field formatter = ChartData.class.getDeclaredField("mValueFormatter");
        formatter.setAccessible(true);
        assertEquals("10", ((ValueFormatter) formatter.get(pie.getData())).getPieLabel(small.getY(), small));
        // is_next_day_account "1" adds the next-day suffix to that position's legend text.
        assertTrue(AppHost.texts(screen.findViewById(R.id.abs_gridView)).contains("POS-B（次日到账）"));

        // the month bars by default (再出让 first, from key 3), the day bars after the switch
        HorizontalBarChart bars = screen.findViewById(R.id.horizontal_chart);
        // The month bars come from stat_month_map, with key 3 at index 0 (7) and key 1 at index 2
        // (1200).
        assertEquals(7f, bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(1200f, bars.getData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0f);
        screen.findViewById(R.id.abs_re_switch).performClick();
        // After the switch, the first bar reads key 3 of stat_day_map.
        assertEquals(3f, bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);

        // the previous-day arrow asks again for the day before
        screen.findViewById(R.id.abs_btn_left).performClick();
        // Waits until a second statistics request has arrived before checking it.
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_TransaBusinessStatMoa").size() < 2; i++) host.run(200);
        host.run(300);
        // The expected date is computed from today's string with DateUtils.getDate, so the
        // assertion does not depend on the calendar day.
        String before = DateUtils.getDate(DateUtils.getDateStr(), 5, -1);
        assertEquals(before, backend.received("IMOA_OUT_WFC_TransaBusinessStatMoa").get(1).get("stat_date"));
        assertEquals(before, ((TextView) screen.findViewById(R.id.abs_tv_screen)).getText().toString());
        // Once the screen has stepped back a day, the next-day button must be enabled again.
        assertTrue(screen.findViewById(R.id.abs_btn_right).isEnabled());
    }

    @Test
    public void aDayWithoutPositionsShowsTheNoDataView() {
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{'ret_code':'000','ret_data':[{'dict_data':[{'value_meaning':'#ff0000'}]}]}".replace('\'', '"'));
        // No pos_list and all-zero amounts and maps.
        backend.answer("IMOA_OUT_WFC_TransaBusinessStatMoa", ("{'ret_code':'000','ret_data':{'redeem_sum_fmt':'0','stock_sum_fmt':'0',"
                + "'stat_month_map':{'1':'0','2':'0','3':'0'},'stat_day_map':{'1':'0','2':'0','3':'0'}}}").replace('\'', '"'));
        openMenu("102019", "业务统计");
        BusinessStatisticsActivity screen = host.runUntil(BusinessStatisticsActivity.class);
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_TransaBusinessStatMoa").isEmpty(); i++) host.run(200);
        host.run(500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.asa_no_list).getVisibility());
        // Even with all-zero maps, the bar chart is still given data.
        assertNotNull(((HorizontalBarChart) screen.findViewById(R.id.horizontal_chart)).getData());
    }
}
