/*
 * Exercises the attendance application form. A shared helper opens it from its menu, picks the
 * only leave type, and checks that the times, total hours and limit returned for that type fill
 * the form. One test submits typed details and checks each sent field, the toast and that the
 * screen closes. The other submits blank details and checks that nothing is sent.
 */
package com.zx.imoa.Module.AttendanceApply;

import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.AttendanceApply.activity.AttendanceApplyActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The attendance application (menu 101003): a leave type fills its times from the server, then the form is sent. */
public class AttendanceApplyTest extends AppTest {

    private AttendanceApplyActivity openWithLeaveType() {
        // A single leave type, t1, so confirming the picker without moving it selects it.
        backend.answer("IMOA_OUT_IOA_GetAttendanceApplyMenu", "{\"ret_code\":\"000\",\"ret_data\":"
                + "[{\"apply_type_id\":\"t1\",\"apply_type_name\":\"事假\",\"apply_type_menu\":\"请假\"}]}");
        // count_time 8 shows as 8小时 and holi_day -1 as 无限制, as asserted below.
        backend.answer("IMOA_OUT_IOA_GetApplyMenu", "{\"ret_code\":\"000\",\"ret_data\":{\"start_time\":\"2024-05-06 09:00\","
                + "\"end_time\":\"2024-05-06 18:00\",\"count_time\":\"8\",\"holi_day\":\"-1\"}}");
        openMenu("101003", "考勤申请");
        AttendanceApplyActivity apply = host.runUntil(AttendanceApplyActivity.class);
        assertNotNull(apply);
        host.run(800);
        // Opens the type picker; accepting it triggers the request for that type's times.
        apply.findViewById(R.id.aaa_ll_apply_type).performClick();
        host.run(300);
        AppHost.dialog().findViewById(R.id.dbm_confirm).performClick();
        host.run(800);
        // The request for times names the picked type by its id.
        assertEquals("t1", backend.received("IMOA_OUT_IOA_GetApplyMenu").get(0).get("apply_type_id"));
        assertEquals("2024-05-06 09:00", ((TextView) apply.findViewById(R.id.aaa_start_date)).getText().toString());
        assertEquals("8小时", ((TextView) apply.findViewById(R.id.aaa_apply_total)).getText().toString());
        assertEquals("无限制", ((TextView) apply.findViewById(R.id.aaa_apply_limit)).getText().toString());
        return apply;
    }

    @Test
    public void aFilledLeaveApplicationIsSentAndTheScreenCloses() {
        backend.answer("IMOA_OUT_IOA_SaveAttendanceApplyInfo", OK);
        AttendanceApplyActivity apply = openWithLeaveType();
        ((EditText) apply.findViewById(R.id.aaa_et_apply_details)).setText("家中有事");
        apply.findViewById(R.id.aaa_btn_submit).performClick();
        host.run(1000);
        // Start, end and count come from the GetApplyMenu answer, not from user input; content is
        // the typed detail.
        Map<String, String> sent = backend.received("IMOA_OUT_IOA_SaveAttendanceApplyInfo").get(0);
        assertEquals("t1", sent.get("apply_type_id"));
        assertEquals("2024-05-06 09:00", sent.get("start_time"));
        assertEquals("2024-05-06 18:00", sent.get("end_time"));
        assertEquals("8", sent.get("count_time"));
        assertEquals("家中有事", sent.get("content"));
        assertEquals("申请成功！", toast());
        // The screen closes itself after a successful save.
        assertTrue(apply.isFinishing());
    }

    @Test
    public void anApplicationWithoutDetailsIsRefused() {
        AttendanceApplyActivity apply = openWithLeaveType();
        ((EditText) apply.findViewById(R.id.aaa_et_apply_details)).setText("   ");
        apply.findViewById(R.id.aaa_btn_submit).performClick();
        host.run(500);
        assertEquals("请输入申请详情!", toast());
        // The refusal comes before any save request is made.
        assertTrue(backend.received("IMOA_OUT_IOA_SaveAttendanceApplyInfo").isEmpty());
    }
}
