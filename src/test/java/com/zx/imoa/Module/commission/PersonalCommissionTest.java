/*
 * Checks the personal commission screen. It picks the month flagged as initial from the range
 * reply, loads that month's item amounts into a pie chart and the total, and its 其他 link opens a
 * detail screen listing the rows for that item. The loops poll in 200 ms steps, up to 50 times,
 * because the chart data and the detail request arrive only after several host runs. The second
 * test feeds an empty amount and expects the empty-chart panel instead of the pie.
 */
package com.zx.imoa.Module.commission;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.zx.imoa.AppTest;
import com.zx.imoa.Module.commission.activity.PersonalCommissionActivity;
import com.zx.imoa.Module.commission.activity.PersonalCommissionInfoOtherActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PersonalCommissionTest extends AppTest {

    @Test
    public void theMonthsCommissionIsSplitInThePieAndItsOtherItemsListTheirRows() throws Exception {
        // Only the second month carries date_init_value 1, so it is the one queried, not the first
        // in the list.
        backend.answer("IMOA_OUT_WFC_GetCommDateRangeListMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"date_msg_str\":\"2024年04月\",\"date_code\":\"202404\"},"
                + "{\"date_msg_str\":\"2024年05月\",\"date_code\":\"202405\",\"date_init_value\":\"1\"}]}");
        backend.answer("IMOA_OUT_WFC_GetPersonnelCommItemMonMoa", ("{'ret_code':'000','ret_data':[{'due_comm_mon':'1,300.00','comm_mon_format':'1,200.00',"
                + "'comm_mon':'1200','other_mon_format':'100.00','base_rule_type':'0','oldpro_per_comm':'1000','oldpro_per_comm_fmt':'1,000.00',"
                + "'newpro_comm_add':'-200','newpro_comm_add_fmt':'-200.00','newpro_comm_stock':'0','newpro_comm_stock_fmt':'0.00',"
                + "'team_comm_mon':'10','team_comm_mon_format':'10.00'}]}").replace('\'', '"'));
        backend.answer("IMOA_OUT_WFC_GetPersonnelCommMonMoa", ("{'ret_code':'000','ret_data':{'add_up_to_fmt':'100.00','rank_list':[{'cus_name':'王五',"
                + "'last_card_number':'1234','protocol_code':'XY-9','product_name':'季季盈','product_account_upper':'30','date_of_payment':'2024-05-02',"
                + "'product_deadline':'3个月','other_mon':'100.00'}]}}").replace('\'', '"'));
        openMenu("102011", "个人佣金");
        PersonalCommissionActivity screen = host.runUntil(PersonalCommissionActivity.class);
        assertNotNull(screen);
        PieChart pie = screen.findViewById(R.id.piechart);
        for (int i = 0; i < 50 && pie.getData() == null; i++) host.run(200);
        assertEquals("202405", backend.received("IMOA_OUT_WFC_GetPersonnelCommItemMonMoa").get(0).get("statics_month"));
        // The headline total is the formatted due_comm_mon text, not comm_mon.
        assertEquals("1,300.00", ((TextView) screen.findViewById(R.id.tv_commisssion_all)).getText().toString());

        // old product, new, stock and management slices; negatives count by size, small ones get 3%
        IPieDataSet slices = pie.getData().getDataSetByIndex(0);
        // Four slices, old product, new product, stock and management, taken from oldpro_per_comm,
        // newpro_comm_add, newpro_comm_stock and team_comm_mon.
        assertEquals(4, slices.getEntryCount());
        // The new product amount of -200 is drawn by its size, 200.
        assertEquals(200f, slices.getEntryForIndex(1).getY(), 0f);
        // The slice sizes 1000, 200, 0 and 10 sum to 1210; the zero stock slice is raised to 3% of
        // that, 36.3, so it stays visible.
        assertEquals(0.03f * 1210, slices.getEntryForIndex(2).getY(), 0.01f);
        assertEquals("管理佣金", ((PieEntry) slices.getEntryForIndex(3)).getLabel());
        // The formatter is read from ChartData's field by reflection, so a renamed library field
        // breaks this line, not the screen.
        Field formatter = ChartData.class.getDeclaredField("mValueFormatter");
        formatter.setAccessible(true);
        PieEntry added = (PieEntry) slices.getEntryForIndex(1);
        // The label shows the item's formatted signed amount, -200.00, not the drawn size of 200.
        assertEquals("-200.00", ((ValueFormatter) formatter.get(pie.getData())).getPieLabel(added.getY(), added));

        // 其他 opens the detail on its "other" tab, which lists that item's rows for the month
        screen.findViewById(R.id.tv_other_child).performClick();
        PersonalCommissionInfoOtherActivity other = host.runUntil(PersonalCommissionInfoOtherActivity.class);
        assertNotNull(other);
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_GetPersonnelCommMonMoa").isEmpty(); i++) host.run(200);
        host.run(500);
        Map<String, String> asked = backend.received("IMOA_OUT_WFC_GetPersonnelCommMonMoa").get(0);
        // The detail request is expected to carry item id 06, the selected month and personnel id
        // 7.
        assertEquals("06", asked.get("comm_item_ids"));
        assertEquals("202405", asked.get("statics_month"));
        assertEquals("7", asked.get("personnel_ids"));
        // the pager opens on the "other" page, the first page it adds
        ViewPager pager = other.findViewById(R.id.vPager);
        assertEquals(1, pager.getCurrentItem());
        View page = pager.getChildAt(0);
        ListView rows = page.findViewById(R.id.ptlv_commission);
        // The first row is built straight from the adapter, so its texts are read from that view.
        List<String> texts = AppHost.texts(rows.getAdapter().getView(0, null, rows));
        assertTrue(texts.contains("王五"));
        // The card's last digits are wrapped in parentheses, the amount gets 万元 and the payment
        // date gets 起.
        assertTrue(texts.contains("(1234)"));
        assertTrue(texts.contains("30万元"));
        assertTrue(texts.contains("2024-05-02起"));
        // The count field shows add_up_to_fmt from the reply.
        assertEquals("100.00", ((TextView) page.findViewById(R.id.tv_count)).getText().toString());
    }

    /** A month whose amount comes back empty shows the empty-chart panel. */
    @Test
    public void aMonthWithNoAmountShowsTheEmptyChart() {
        backend.answer("IMOA_OUT_WFC_GetCommDateRangeListMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"date_msg_str\":\"2024年05月\",\"date_code\":\"202405\",\"date_init_value\":\"1\"}]}");
        // An empty comm_mon string, with the row still present, is what makes the month count as
        // having no amount.
        backend.answer("IMOA_OUT_WFC_GetPersonnelCommItemMonMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"comm_mon\":\"\",\"base_rule_type\":\"0\"}]}");
        openMenu("102011", "个人佣金");
        PersonalCommissionActivity screen = host.runUntil(PersonalCommissionActivity.class);
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_WFC_GetPersonnelCommItemMonMoa").isEmpty(); i++) host.run(200);
        host.run(500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_no_data).getVisibility());
    }
}
