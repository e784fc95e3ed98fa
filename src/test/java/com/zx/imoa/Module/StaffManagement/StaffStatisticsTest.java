/*
 * Opens the staff statistics screen with canned replies for departments, regions and three
 * statistics interfaces, then checks what the three charts were built from. ok wraps a data
 * fragment in a success envelope, and rows builds the four-status breakdown that each department
 * carries. After waiting for the third chart to get its data, the test checks the department id
 * that was sent, each chart's entry count, the first bar's value and the first chart's title.
 * Last, it has the bar chart's marker view render the first bar and checks the marker text.
 */
package com.zx.imoa.Module.StaffManagement;

import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.zx.imoa.AppTest;
import com.zx.imoa.Module.StaffManagement.activity.StaffStatisticsActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.thirdLib.chart.MyMarkerView;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StaffStatisticsTest extends AppTest {

    /**
     * Lets the JSON be written with single quotes: every ' becomes ", so a data value can never
     * contain a single quote itself.
     */
    private static String ok(String data) {
        return ("{'ret_code':'000','ret_data':" + data + "}").replace('\'', '"');
    }

    /**
     * Builds key:[...] with four {name,num} objects in a fixed status order; nums must hold at
     * least four values, or the loop throws ArrayIndexOutOfBoundsException. Example:
     * rows("list","2","1","0","0") yields the counts 2, 1, 0 and 0 for the four statuses.
     */
    private static String rows(String key, String... nums) {
        String[] names = {"在职", "试用", "离职", "待岗"};
        StringBuilder s = new StringBuilder("'" + key + "':[");
        for (int i = 0; i < 4; i++) {
            // A comma is put only before items after the first, so the array stays valid JSON.
            s.append(i > 0 ? "," : "").append("{'name':'").append(names[i]).append("','num':'").append(nums[i]).append("'}");
        }
        return s.append("]").toString();
    }

    @Test
    public void staffStatisticsChartsTheAnswersPerDepartmentWithATotalInTheMarker() throws Exception {
        String states = "[{'state_name':'在职','state_count':'4'},{'state_name':'试用','state_count':'1'},{'state_name':'离职','state_count':'0'},{'state_name':'待岗','state_count':'0'}]";
        backend.answer("IMOA_OUT_IOA_FindDeptAll", ok("[{'dept_id':'1','dept_name':'总部','dept_level_num':'1'}]"));
        backend.answer("IMOA_OUT_IOA_FindRegion", ok("[{'DATA00007':'R1','name':'全国'}]"));
        backend.answer("IMOA_OUT_IOA_PersonnelManageCount", ok("{'count':'5','state_list':" + states + ",'stateInfo_list':["
                + "{'dept_name':'一部','dept_count':'3'," + rows("list", "2", "1", "0", "0") + "},"
                + "{'dept_name':'二部','dept_count':'2'," + rows("list", "2", "0", "0", "0") + "}]}"));
        backend.answer("IMOA_OUT_IOA_PersonnelStarInfo", ok("{'count':'3','list':[{'num':'2','star':'一星'},{'num':'1','star':'二星'}]}"));
        // Reuses the state list with each "state" renamed to "unusual", which turns state_name and
        // state_count into unusual_name and unusual_count.
        backend.answer("IMOA_OUT_IOA_PersonnelUnusual", ok("{'count':'1','list':" + states.replace("state", "unusual")
                + ",'unusual_list':[{'dept_name':'一部','dept_count':'1'," + rows("dept_list", "1", "0", "0", "0") + "}]}"));
        openMenu("101005", "人员统计");
        StaffStatisticsActivity screen = host.runUntil(StaffStatisticsActivity.class);
        assertNotNull(screen);
        BarChart moves = screen.findViewById(R.id.chart3);
        // Polls up to 50 times at 200 ms each until the third chart has data; the later reads of
        // the other two charts assume they are filled by then.
        for (int i = 0; i < 50 && moves.getData() == null; i++) host.run(200);
        // The department id 1 sent here is the dept_id of the single department in the department
        // reply.
        assertEquals("1", backend.received("IMOA_OUT_IOA_PersonnelManageCount").get(0).get("dept_id"));

        BarChart staff = screen.findViewById(R.id.chart1);
        // One bar per department in stateInfo_list, so two bars.
        assertEquals(2, staff.getData().getDataSetByIndex(0).getEntryCount());
        Entry first = staff.getData().getDataSetByIndex(0).getEntryForIndex(0);
        // The first department reports dept_count 3, and its rows also add up to 3 (2+1+0+0).
        assertEquals(3f, first.getY(), 0f);
        // The pie gets one slice for each of the two star levels in the star reply.
        assertEquals(2, ((PieChart) screen.findViewById(R.id.chart2)).getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(1, moves.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals("总部及下级部门总人数", ((TextView) screen.findViewById(R.id.chart1_title)).getText().toString());

        // a tap on a bar shows the chart's marker with the department's rows and its total
        Field marker = Chart.class.getDeclaredField("mMarker");
        // The marker lives in Chart's non-public mMarker field, so it is read by reflection;
        // refreshContent is then called directly instead of simulating a tap.
        marker.setAccessible(true);
        MyMarkerView view = (MyMarkerView) marker.get(staff);
        view.refreshContent(first, null);
        // The expected text lists the first department's four rows as name：num, one per line,
        // followed by the total 3.
        assertEquals("在职：2\n试用：1\n离职：0\n待岗：0\n合计：3", ((TextView) view.findViewById(R.id.mmv_tv_content)).getText().toString());
    }
}
