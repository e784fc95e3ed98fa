/*
 * Checks the yearly performance charts: two months of figures become paired bars, a marker, and
 * lines. The left arrow asks for the previous year. Chart internals are read through the
 * MPAndroidChart API, and the private formatter and marker fields are read by reflection.
 */
package com.zx.imoa.Module.PerformanceStatistics;

import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.zx.imoa.AppTest;
import com.zx.imoa.Module.PerformanceStatistics.activity.PerformanceStatisticsActivity;
import com.zx.imoa.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class PerformanceStatisticsTest extends AppTest {

    /**
     * Reads a private field declared on class c, which may be a superclass of o's class.
     */
    private static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void theYearsMonthsAreGroupedAsBarPairsAndLinesAndTheYearBeforeIsAskedOnTheArrow() throws Exception {
        // Row template with single quotes that are turned into double quotes below. The five %s
        // slots are month, team_add, team_redeem, team_add_fmt and team_stock_deal.
        String row = "{'statics_month':'%s','team_add':'%s','team_redeem':'%s','team_add_fmt':'%s','team_redeem_fmt':'2',"
                + "'team_stock':'5','team_stock_deal':'%s','team_stock_fmt':'5','team_stock_deal_fmt':'6'}";
        backend.answer("IMOA_OUT_WFC_GetAchCenterSta", ("{'ret_code':'000','ret_data':[" + String.format(row, "1月", "10", "2", "10", "6")
                + "," + String.format(row, "2月", "30", "4", "30", "8") + "]}").replace('\'', '"'));
        openMenu("102018", "业绩统计");
        PerformanceStatisticsActivity screen = host.runUntil(PerformanceStatisticsActivity.class);
        assertNotNull(screen);
        BarChart bars = screen.findViewById(R.id.aps_barchart);
        // Polls up to 50 times 200 ms, so about 10 s, until the chart has data.
        for (int i = 0; i < 50 && bars.getData() == null; i++) host.run(200);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(String.valueOf(year), backend.received("IMOA_OUT_WFC_GetAchCenterSta").get(0).get("year"));
        assertEquals(year + "年", ((TextView) screen.findViewById(R.id.aps_tv_screen)).getText().toString());
        // The right arrow is disabled while the current year is shown.
        assertFalse(screen.findViewById(R.id.aps_btn_right).isEnabled());

        // 受让 and 再出让 side by side in each month's unit, the month named under it
        BarData data = bars.getBarData();
        assertEquals(2, data.getDataSetCount());
        // Month index 1 (2月) has its first bar at 1 + 0.3 = 1.3 with team_add 30.
        assertEquals(30f, data.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        assertEquals(1.3f, data.getDataSetByIndex(0).getEntryForIndex(1).getX(), 1e-4f);
        // Its second bar sits at 1 + 0.7 = 1.7 with team_redeem 4.
        assertEquals(4f, data.getDataSetByIndex(1).getEntryForIndex(1).getY(), 0f);
        assertEquals(1.7f, data.getDataSetByIndex(1).getEntryForIndex(1).getX(), 1e-4f);
        ValueFormatter months = (ValueFormatter) field(AxisBase.class, bars.getXAxis(), "mAxisValueFormatter");
        // A bar position maps to its month label, while the whole number 2 between units gives an
        // empty label.
        assertEquals("2月", months.getFormattedValue(1.3f));
        assertEquals("", months.getFormattedValue(2f));
        MarkerView marker = (MarkerView) field(Chart.class, bars, "mMarker");
        // The marker uses the _fmt fields, so it shows 再出让 as 2 rather than the raw 4.
        marker.refreshContent(data.getDataSetByIndex(1).getEntryForIndex(1), null);
        assertEquals("2月\n受让：30\n再出让：2", ((TextView) marker.findViewById(R.id.lbm_tv1)).getText().toString());

        LineChart lines = screen.findViewById(R.id.aps_linechart);
        // The line for the second set puts 2月's team_stock_deal of 8 at the unit's centre, 1.5.
        assertEquals(8f, lines.getData().getDataSetByIndex(1).getEntryForIndex(1).getY(), 0f);
        assertEquals(1.5f, lines.getData().getDataSetByIndex(1).getEntryForIndex(1).getX(), 0f);

        screen.findViewById(R.id.aps_btn_left).performClick();
        // Waits for a second statistics request after the arrow tap.
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_GetAchCenterSta").size() < 2; i++) host.run(200);
        host.run(300);
        assertEquals(String.valueOf(year - 1), backend.received("IMOA_OUT_WFC_GetAchCenterSta").get(1).get("year"));
        assertEquals((year - 1) + "年", ((TextView) screen.findViewById(R.id.aps_tv_screen)).getText().toString());
    }
}
