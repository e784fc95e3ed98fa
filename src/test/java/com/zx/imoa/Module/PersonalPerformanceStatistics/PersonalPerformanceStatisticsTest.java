/*
 * Checks the personal performance screen. The half-pie gauge shows the tiers, the tip names the
 * next tier, and the list shows a header and a bill row. The right arrow switches to the stock
 * pie. The stat and bill requests are answered with canned data, and the view state is read after
 * they arrive.
 */
package com.zx.imoa.Module.PersonalPerformanceStatistics;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.zx.imoa.AppTest;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PersonalPerformanceStatisticsTest extends AppTest {

    /**
     * Casts the view to TextView and returns its text as a string.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void theGaugeShowsTheTiersAndTheGapToTheNextTheListTheBillsAndTheRightArrowTheStockPie() {
        // A single bill. Its product_account 20 is shown as "20万元" in the row.
        backend.answer("IMOA_OUT_WFC_GetAchTargetTransaRedeem", ("{'ret_code':'000','ret_data':[{'cus_name':'李四','id_card':'110','prot_code':'P-1',"
                + "'product_name':'月月盈','product_account':'20','date_of_payment':'2024-05-01','is_over_date':'1'}]}").replace('\'', '"'));
        // A statics_type of 1 selects the net-increase view. The amount 15 lies between the 10 and
        // 20 tier ranges, so the tip names 第二档.
        backend.answer("IMOA_OUT_WFC_GetAchTargetStat", ("{'ret_code':'000','ret_data':{'statics_type':'1','d_next_rank':'5','comm_rank':'0',"
                + "'statics_amount':'15','rank_rate':'50','statics_date':'2024-05-31','stock_amount':'80','invalid_stock_amount':'20',"
                + "'stock_amount_fmt':'80万','invalid_stock_amount_fmt':'20万','rank_list':[{'rank_name':'一档','rank_range':'10'},"
                + "{'rank_name':'二档','rank_range':'20'},{'rank_name':'三档','rank_range':'30'}]}}").replace('\'', '"'));
        openMenu("102012", "个人业绩统计");
        PersonalPerformanceStatisticsActivity screen = host.runUntil(PersonalPerformanceStatisticsActivity.class);
        assertNotNull(screen);
        // Polls up to about 10 s for the stat request, then gives its reply time to render.
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_GetAchTargetStat").isEmpty(); i++) host.run(200);
        host.run(500);
        // The bill list starts at page 1.
        assertEquals("1", backend.received("IMOA_OUT_WFC_GetAchTargetTransaRedeem").get(0).get("page"));

        PieChart gauge = screen.findViewById(R.id.apps_halfpiechart);
        IPieDataSet tiers = gauge.getData().getDataSetByIndex(0);
        assertEquals(3, tiers.getEntryCount());
        assertEquals("三档", ((PieEntry) tiers.getEntryForIndex(2)).getLabel());
        assertEquals("当月年化净增统计表", text(screen.findViewById(R.id.apps_tv_type_name)));
        assertEquals("亲，继续努力，距离第二档还差", text(screen.findViewById(R.id.apps_tv_tip1)));
        assertEquals("15", text(screen.findViewById(R.id.apps_tv_point)));
        assertEquals("截止2024-05-31", text(screen.findViewById(R.id.apps_tv_date)));
        // the bill row under the header (the tall header keeps it below the fold)
        ListView list = screen.findViewById(R.id.apps_pullList);
        // Position 0 is the header and position 1 is the one bill.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(AppHost.texts(row).contains("李四（110）"));
        assertTrue(AppHost.texts(row).contains("月月盈  20万元  2024-05-01"));

        // The right arrow shows the stock pie and renames the title.
        screen.findViewById(R.id.apps_btn_right).performClick();
        PieChart stock = screen.findViewById(R.id.apps_piechart);
        assertEquals(View.VISIBLE, stock.getVisibility());
        // Entry 1 is the invalid stock: its value is the raw 20 and its label is the formatted
        // "20万".
        PieEntry invalid = (PieEntry) stock.getData().getDataSetByIndex(0).getEntryForIndex(1);
        assertEquals(20f, invalid.getY(), 0f);
        assertEquals("20万", invalid.getLabel());
        assertEquals("当月存量统计表", text(screen.findViewById(R.id.apps_tv_type_name)));
    }
}
