/*
 * Opens task feedback and checks that the department tab lists its task, then returns to the
 * project tab and opens the feedback form for the one project task. Saving before a completion is
 * picked must show a prompt toast. The test then turns the completion wheel two rows down and
 * confirms, so the form shows 2%. After a remark is typed, the save request is checked for
 * execution, hours, remark and the url flag. Back on the tab screen, the task row must now offer
 * the modify-feedback label.
 */
package com.zx.imoa.Module.TaskFeedback;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.TaskFeedback.activity.FeedbackTaskActivity;
import com.zx.imoa.Module.TaskFeedback.activity.TaskFeedbackTabActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.WheelView;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TaskFeedbackTest extends AppTest {

    @Test
    public void bothTabsShowAndASavedFeedbackUpdatesItsTaskRow() {
        // The task starts with is_feedback 0, and the save reply returns it with is_feedback 1;
        // the final assertion expects the row's label to change accordingly.
        backend.answer("IMOA_OUT_PMS_GetTask", "{\"ret_code\":\"000\",\"ret_data\":{"
                + "\"tasklist\":[{\"task_id\":\"k1\",\"project_code\":\"XM-1\",\"project_managePersonnelName\":\"\",\"daily_execution\":\"\","
                + "\"daily_hour\":\"8\",\"daily_scope\":\"0,100\",\"hour_scope\":\"0,24\",\"is_feedback\":\"0\"}],"
                + "\"dept_task_list\":[{\"task_id\":\"k2\",\"project_name\":\"部门周报\"}]}}");
        backend.answer("IMOA_OUT_PMS_SaveDaily", "{\"ret_code\":\"000\",\"ret_data\":{\"task_id\":\"k1\",\"project_code\":\"XM-1\","
                + "\"is_feedback\":\"1\",\"task_execution\":\"2%\"}}");
        openMenu("104003", "任务反馈");
        TaskFeedbackTabActivity tabs = host.runUntil(TaskFeedbackTabActivity.class);
        host.run(1000);
        assertTrue(AppHost.tap(tabs.findViewById(R.id.aea_tv_title2), "部门任务"));
        host.run(500);
        assertTrue(AppHost.texts(tabs.findViewById(R.id.fdt_pullList)).contains("部门周报"));
        assertTrue(AppHost.tap(tabs.findViewById(R.id.aea_tv_title1), "项目任务"));
        host.run(500);

        // Tapping the row's feedback action opens the form for that task.
        assertTrue(AppHost.tap(tabs.findViewById(R.id.fpt_pullList), "反馈"));
        FeedbackTaskActivity feedback = host.runUntil(FeedbackTaskActivity.class);
        assertNotNull(feedback);
        // The form shows daily_hour 8 from the task reply with an hour suffix.
        assertEquals("8小时", ((TextView) feedback.findViewById(R.id.aft_work_hour)).getText().toString());
        // head_other is the form's save action; with no completion chosen it only shows a toast.
        feedback.findViewById(R.id.head_other).performClick();
        assertEquals("请选择任务完成情况！", toast());
        feedback.findViewById(R.id.aft_re_completion_status).performClick();
        host.run(300);
        Dialog wheelDialog = AppHost.dialog();
        WheelView wheel = wheelDialog.findViewById(R.id.wheel_view_wv);
        // Scrolls the wheel by twice the height of its first item, which is two rows down; the
        // expected 2% follows from that position.
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight() * 2);
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP is sent so the wheel handles the scroll as a released drag and settles
        // on the row at its offset.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        host.run(500);
        assertTrue(AppHost.tap(wheelDialog.getWindow().getDecorView(), "确定"));
        assertEquals("2%", ((TextView) feedback.findViewById(R.id.aft_completion_status)).getText().toString());
        ((EditText) feedback.findViewById(R.id.aft_et_task_remark)).setText("联调完成");
        feedback.findViewById(R.id.head_other).performClick();
        host.run(1000);

        Map<String, String> sent = backend.received("IMOA_OUT_PMS_SaveDaily").get(0);
        // The percent sign shown on screen is not part of the sent value.
        assertEquals("2", sent.get("daily_execution"));
        assertEquals("8", sent.get("daily_hour"));
        assertEquals("联调完成", sent.get("daily_remarks"));
        // The save request must carry url 1.
        assertEquals("1", sent.get("url"));
        // After the save, the tab activity is the current one again.
        assertNotNull(host.runUntil(TaskFeedbackTabActivity.class));
        host.run(300);
        // The row is redrawn from the save reply, so its action now shows the modify-feedback
        // text.
        assertTrue(AppHost.texts(tabs.findViewById(R.id.fpt_pullList)).contains("修改反馈"));
    }
}
