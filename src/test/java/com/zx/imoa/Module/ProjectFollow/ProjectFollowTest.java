/*
 * Drives the project follow-up screens end to end against canned backend replies. openList opens
 * the list from the menu and checks its first query, and each test then walks from that list into
 * the create, detail or continue screen. Every test taps and types through real views, lets the
 * host run its queued work for a set time, then reads back what the backend received and what the
 * screens show. Saved fields are compared with the dictionary codes the screens were fed, so the
 * text shown and the code sent must come from the same dictionary entry.
 */
package com.zx.imoa.Module.ProjectFollow;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.ProjectFollow.activity.CreateProjectFollowActivity;
import com.zx.imoa.Module.ProjectFollow.activity.EditProjectFollowActivity;
import com.zx.imoa.Module.ProjectFollow.activity.ProjectFollowActivity;
import com.zx.imoa.Module.ProjectFollow.activity.ProjectFollowInfoActivity;
import com.zx.imoa.Module.ProjectFollow.activity.SelectProjectNoActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectFollowTest extends AppTest {
    /**
     * One list row, reused by every test; its track_id t7 is what the detail and continue screens
     * are expected to send back.
     */
    private static final String LIST = "{\"ret_code\":\"000\",\"ret_data\":[{\"track_id\":\"t7\",\"track_title\":\"首访\","
            + "\"project_code\":\"P-007\",\"track_state\":\"进行中\",\"is_track\":\"1\"}]}";

    private ProjectFollowActivity openList() {
        // The dictionary answer is an array of two replies used in order: the first carries the
        // trackState values and the second the trackType and trackMode values the create and edit
        // forms need, each marking its default with is_default 1.
        backend.answer("IMOA_OUT_PMS_GetDictData", "[{\"ret_code\":\"000\",\"ret_data\":[{\"dict_code\":\"trackState\",\"dict_data\":["
                + "{\"value_code\":\"1\",\"value_meaning\":\"进行中\",\"is_default\":\"1\"}]}]},"
                + "{\"ret_code\":\"000\",\"ret_data\":[{\"dict_code\":\"trackType\",\"dict_data\":["
                + "{\"value_code\":\"2\",\"value_meaning\":\"预约\",\"is_default\":\"1\"}]},{\"dict_code\":\"trackMode\",\"dict_data\":["
                + "{\"value_code\":\"m1\",\"value_meaning\":\"电话\"},{\"value_code\":\"m2\",\"value_meaning\":\"上门\"}]}]}]");
        backend.answer("IMOA_OUT_PMS_GetProjectTrackList", LIST);
        openMenu("104002", "项目跟进");
        ProjectFollowActivity list = host.runUntil(ProjectFollowActivity.class);
        host.run(1000);
        // The list's first query is expected to filter by the trackState default's code 1, not by
        // its display text.
        assertEquals("1", backend.received("IMOA_OUT_PMS_GetProjectTrackList").get(0).get("trackState"));
        assertTrue(AppHost.texts(list.findViewById(R.id.ptlv_project_follow)).contains("首访"));
        return list;
    }

    @Test
    public void aNewFollowUpWithItsPickedProjectAndTimeIsSubmittedAndTheListReloads() {
        backend.answer("IMOA_OUT_PMS_GetProjectList", "{\"ret_code\":\"000\",\"ret_data\":[{\"project_id\":\"9\",\"project_code\":\"P-009\"}]}");
        backend.answer("IMOA_OUT_PMS_SaveProjectTrackInfo", OK);
        openList().findViewById(R.id.head_other).performClick();
        CreateProjectFollowActivity create = host.runUntil(CreateProjectFollowActivity.class);
        host.run(1000);
        // The create form preselects the trackType entry flagged as default, so its meaning shows
        // before the user touches anything.
        assertEquals("预约", ((TextView) create.findViewById(R.id.tv_track_type)).getText().toString());
        // Submitting before a project is picked must stop with a toast and send nothing.
        create.findViewById(R.id.head_other).performClick();
        assertEquals("请选择项目编号!", toast());

        create.findViewById(R.id.ll_project_id).performClick();
        SelectProjectNoActivity select = host.runUntil(SelectProjectNoActivity.class);
        EditText box = select.findViewById(R.id.et_search);
        shadowOf(select).setCurrentFocus(box); // the user taps into the box (the device keeps the focus)
        box.setText(" P-0 ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(1000);
        // The search term is sent trimmed: " P-0 " goes out as "P-0".
        assertEquals("P-0", backend.received("IMOA_OUT_PMS_GetProjectList").get(0).get("searchInfo"));
        assertTrue(AppHost.tap(select.findViewById(R.id.lv_project_no), "P-009"));
        // Picking a row closes the selector and returns to the same create screen, whose project
        // field now shows the picked code while the row's id 9 is kept for the saved request.
        assertNotNull(host.runUntil(CreateProjectFollowActivity.class));
        assertEquals("P-009", ((TextView) create.findViewById(R.id.tv_project_id)).getText().toString());

        ((EditText) create.findViewById(R.id.et_track_title)).setText("回访");
        create.findViewById(R.id.ll_track_mode).performClick();
        host.run(300);
        // Confirming the mode wheel without scrolling picks its first entry, which is why m1 is
        // expected in the saved request.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        create.findViewById(R.id.head_other).performClick();
        // With title and mode set, the next missing field is the appointment time, checked before
        // the content.
        assertEquals("请选择预约时间!", toast());
        create.findViewById(R.id.ll_star_datatime1).performClick();
        host.run(300);
        AppHost.dialog().findViewById(R.id.ddt_confirm).performClick();
        // The picked time is read back from the field, so the request is compared with whatever
        // the picker produced instead of a fixed clock value.
        String time = ((TextView) create.findViewById(R.id.tv_star_datatime1)).getText().toString();
        assertFalse(time.isEmpty());
        ((EditText) create.findViewById(R.id.et_track_content)).setText("约了下周");
        create.findViewById(R.id.head_other).performClick();
        host.run(300);
        Dialog confirm = AppHost.dialog();
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("确定提交吗？"));
        // Only the confirm dialog's 确定 sends the save; without it the save request list stays
        // empty and the lookup below fails.
        assertTrue(AppHost.tap(confirm.getWindow().getDecorView(), "确定"));
        host.run(1000);

        Map<String, String> sent = backend.received("IMOA_OUT_PMS_SaveProjectTrackInfo").get(0);
        assertEquals("9", sent.get("project_id"));
        assertEquals("2", sent.get("track_type"));
        assertEquals("m1", sent.get("track_mode"));
        assertEquals(time, sent.get("star_datatime"));
        assertEquals("约了下周", sent.get("track_content"));
        assertEquals("提交成功", toast());
        assertNotNull(host.runUntil(ProjectFollowActivity.class));
        // The single list answer also serves the reload after saving, so a second list request
        // shows the list was refreshed.
        assertEquals(2, backend.received("IMOA_OUT_PMS_GetProjectTrackList").size());
    }

    @Test
    public void detailsOfAFollowUpShowItsTimeRange() {
        backend.answer("IMOA_OUT_PMS_GetProjectTrackInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"project_code\":\"P-007\","
                + "\"track_title\":\"首访\",\"track_type_code\":\"1\",\"star_datatime\":\"2024-05-06 09:00\","
                + "\"end_datatime\":\"2024-05-06 11:00\",\"track_content\":\"谈妥\",\"img_list\":[]}}");
        // Tapping 详情 on the row opens its details, which are expected to load by the row's
        // track_id.
        assertTrue(AppHost.tap(openList().findViewById(R.id.ptlv_project_follow), "详情"));
        ProjectFollowInfoActivity info = host.runUntil(ProjectFollowInfoActivity.class);
        host.run(1000);
        assertEquals("t7", backend.received("IMOA_OUT_PMS_GetProjectTrackInfo").get(0).get("track_id"));
        // Both ends of the time range must appear, along with the code, title and content from the
        // detail reply.
        assertTrue(AppHost.texts(info.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "P-007", "首访", "2024-05-06 09:00", "2024-05-06 11:00", "谈妥")));
    }

    /** 跟进 on a record: saved as done without touching the wheel or a cancelled time picker, it keeps the record's 跟进方式 and times. */
    @Test
    public void aContinuedFollowUpKeepsItsModeWhenSavedUntouched() {
        backend.answer("IMOA_OUT_PMS_GetProjectTrackInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"project_code\":\"P-007\","
                + "\"track_title\":\"首访\",\"track_mode\":\"上门\",\"star_datatime\":\"2024-05-06 09:00\","
                + "\"end_datatime\":\"2024-05-06 11:00\",\"track_content\":\"谈妥\",\"img_list\":[]}}");
        backend.answer("IMOA_OUT_PMS_SaveProjectTrackInfo", OK);
        assertTrue(AppHost.tap(openList().findViewById(R.id.ptlv_project_follow), "跟进"));
        EditProjectFollowActivity edit = host.runUntil(EditProjectFollowActivity.class);
        host.run(1000);
        // The record stores its mode as display text, and the edit screen shows that text
        // unchanged.
        assertEquals("上门", ((TextView) edit.findViewById(R.id.tv_track_mode)).getText().toString());
        edit.findViewById(R.id.ll_star_datatime).performClick();
        host.run(300);
        // Cancelling the picker must leave the loaded start time in place rather than clearing it.
        AppHost.dialog().findViewById(R.id.ddt_cancel).performClick();
        edit.findViewById(R.id.head_other).performClick();
        host.run(300);
        // Saving first asks for a status; choosing 已完成 is expected to send is_done 1, and a second
        // dialog still needs 确定.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "已完成"));
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_PMS_SaveProjectTrackInfo").get(0);
        assertEquals("t7", sent.get("track_id"));
        // The mode text from the record is sent back as its dictionary code: 上门 maps to m2 in the
        // trackMode values given in openList.
        assertEquals("m2", sent.get("track_mode"));
        assertEquals("2024-05-06 09:00", sent.get("star_datatime"));
        assertEquals("1", sent.get("is_done"));
    }
}
