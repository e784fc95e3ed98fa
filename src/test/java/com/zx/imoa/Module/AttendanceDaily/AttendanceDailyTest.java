/*
 * Opens the attendance month screen through its menu entry against a canned reply with two month
 * entries. It then checks the header, the worked-day counts, the day grid, the record of the day
 * selected at start, the record of a tapped day, and stepping back to the other month. A second
 * case with a single entry checks that the previous-month button is disabled.
 */
package com.zx.imoa.Module.AttendanceDaily;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The attendance month (menu 101007): the answer's days fill the grid, a tapped day shows its record. */
public class AttendanceDailyTest extends AppTest {

    /**
     * Reads a TextView's text by view id; a missing view, or one that is not a TextView, fails the
     * test with an exception.
     */
    private static String text(AttendanceDailyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMonthGridShowsTheDaysAndATappedDaysRecord() {
        // The first entry is the shown month, and its date names the day that starts out selected;
        // its two records differ in isType, status and start time, so the initial selection and a
        // tap can be told apart.
        backend.answer("IMOA_OUT_IOA_FindAttendance", "{\"ret_code\":\"000\",\"ret_data\":["
                + "{\"date\":\"2024-05-08\",\"check_actualWork\":\"5\",\"check_shouldWork\":\"22\",\"check_list\":["
                + "{\"attendance_date\":\"2024-05-07\",\"isType\":\"1\",\"attentdance_status\":\"正常\",\"attendance_workStart\":\"08:55\"},"
                + "{\"attendance_date\":\"2024-05-08\",\"isType\":\"0\",\"attentdance_status\":\"迟到\",\"attendance_workStart\":\"09:20\"}]},"
                + "{\"date\":\"2024-04-30\",\"check_actualWork\":\"21\",\"check_shouldWork\":\"21\",\"check_list\":["
                + "{\"attendance_date\":\"2024-04-30\",\"isType\":\"1\",\"attentdance_status\":\"正常\"}]}]}");
        openMenu("101007", "考勤日报");
        AttendanceDailyActivity daily = host.runUntil(AttendanceDailyActivity.class);
        assertNotNull(daily);
        // Gives the request and the rendering time to finish before the views are read.
        host.run(1000);
        assertEquals("2024-05", text(daily, R.id.aad_tv_screen));
        // The counts show check_actualWork and check_shouldWork joined by " / ".
        assertEquals("5 / 22", text(daily, R.id.aad_tv_check_actualWork));
        List<String> days = AppHost.texts(daily.findViewById(R.id.aad_gv));
        assertTrue(days.containsAll(java.util.Arrays.asList("07", "08")));
        // the month's own date is selected: an abnormal day, in red
        assertEquals("迟到", text(daily, R.id.aad_status));
        // The start time is shown after a label and two spaces.
        assertEquals("上班时间  09:20", text(daily, R.id.aad_tv_attendance_workStart));
        assertEquals(ContextCompat.getColor(daily, R.color.font_red), ((TextView) daily.findViewById(R.id.aad_status)).getCurrentTextColor());
        // tap returns whether a grid cell with that label was found and clicked.
        assertTrue(AppHost.tap(daily.findViewById(R.id.aad_gv), "07"));
        host.run(300);
        assertEquals("正常", text(daily, R.id.aad_status));
        assertEquals("上班时间  08:55", text(daily, R.id.aad_tv_attendance_workStart));
        daily.findViewById(R.id.aad_btn_last).performClick();
        host.run(500);
        // The previous-month button switches to the second entry in the same reply.
        assertEquals("2024-04", text(daily, R.id.aad_tv_screen));
        assertEquals("21 / 21", text(daily, R.id.aad_tv_check_actualWork));
        assertTrue(AppHost.texts(daily.findViewById(R.id.aad_gv)).contains("30"));
    }

    @Test
    public void aSingleMonthLeavesThePreviousMonthArrowOff() {
        backend.answer("IMOA_OUT_IOA_FindAttendance", "{\"ret_code\":\"000\",\"ret_data\":[{\"date\":\"2024-05-08\","
                + "\"check_actualWork\":\"5\",\"check_shouldWork\":\"22\",\"check_list\":["
                + "{\"attendance_date\":\"2024-05-08\",\"isType\":\"1\",\"attentdance_status\":\"正常\"}]}]}");
        openMenu("101007", "考勤日报");
        AttendanceDailyActivity daily = host.runUntil(AttendanceDailyActivity.class);
        host.run(1000);
        assertEquals("2024-05", text(daily, R.id.aad_tv_screen));
        // With only one entry there is no earlier month, so the button stays disabled.
        assertFalse(daily.findViewById(R.id.aad_btn_last).isEnabled());
    }
}
