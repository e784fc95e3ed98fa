/*
 * Covers announcement management against a canned backend: the list screen, creating an
 * announcement, and publishing a draft from its detail. Recipients are chosen as departments or
 * persons on picker screens. openManager is the shared entry point: it sets the list and save
 * answers, opens the menu and checks the one listed notice. Each test reads what reached the save
 * endpoint, or that nothing did. The save screen refuses to publish until a department or a person
 * is filled.
 */
package com.zx.imoa.Module.groupannouncement;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.groupannouncement.activity.AnnouncementDetailActivity;
import com.zx.imoa.Module.groupannouncement.activity.AnnouncementManagerActivity;
import com.zx.imoa.Module.groupannouncement.activity.NewAnnouncementActivity;
import com.zx.imoa.Module.groupannouncement.activity.SelectNoticeDepartmentActivity;
import com.zx.imoa.Module.groupannouncement.activity.SelectNoticePersonActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnnouncementTest extends AppTest {

    /**
     * The list holds one notice, n1 in state 1; the save answer is set here so every test can
     * publish without setting it again.
     */
    private AnnouncementManagerActivity openManager() {
        backend.answer("IMOA_OUT_IOA_GetCliqueNoticeLIst", "{\"ret_code\":\"000\",\"ret_data\":[{\"id\":\"n1\",\"title\":\"放假通知\",\"state\":\"1\"}]}");
        backend.answer("IMOA_OUT_IOA_SaveCliqueNoticeMessage", OK);
        openMenu("101012", "公告管理");
        AnnouncementManagerActivity manager = host.runUntil(AnnouncementManagerActivity.class);
        host.run(1000);
        assertTrue(AppHost.texts(manager.findViewById(R.id.listview_notice)).contains("放假通知"));
        return manager;
    }

    @Test
    public void anAnnouncementIsPublishedToTheDepartmentsLeftAmongTheChips() {
        // Each department has a short dept_name, which the picker list shows, and a longer
        // dept_name_all, which the chips and the form show.
        backend.answer("IMOA_OUT_IOA_QueryAllDept", "{\"ret_code\":\"000\",\"ret_data\":["
                + "{\"dept_id\":\"d1\",\"dept_name\":\"总部\",\"dept_name_all\":\"集团总部\",\"dept_level\":\"1\"},"
                + "{\"dept_id\":\"d2\",\"dept_name\":\"分部\",\"dept_name_all\":\"集团分部\",\"dept_level\":\"1\"}]}");
        openManager().findViewById(R.id.head_other).performClick();
        NewAnnouncementActivity create = host.runUntil(NewAnnouncementActivity.class);
        host.run(1000);
        ((EditText) create.findViewById(R.id.et_title)).setText("年会安排");
        // With only a title filled, saving is refused with the recipients toast.
        create.findViewById(R.id.head_other).performClick();
        assertEquals("通知部门与通知人员至少填写一项！", toast());
        ((EditText) create.findViewById(R.id.et_content)).setText("周五晚六点");

        create.findViewById(R.id.rl_dept).performClick();
        SelectNoticeDepartmentActivity depts = host.runUntil(SelectNoticeDepartmentActivity.class);
        assertTrue(AppHost.tap(depts.findViewById(R.id.fasd_listview), "总部"));
        // Both departments are now selected; removing the 集团总部 chip below must keep d1 out of what
        // the form receives.
        assertTrue(AppHost.tap(depts.findViewById(R.id.fasd_listview), "分部"));
        host.run(300);
        assertTrue(AppHost.texts(depts.findViewById(R.id.feedback_flowLayout)).contains("集团分部"));
        assertTrue(AppHost.tap(depts.findViewById(R.id.feedback_flowLayout), "集团总部"));
        host.run(300);
        assertFalse(AppHost.texts(depts.findViewById(R.id.feedback_flowLayout)).contains("集团总部"));
        depts.findViewById(R.id.feedback_determine).performClick();
        // After confirming, the create screen read earlier shows in tv_dept only the full name of
        // the remaining chip.
        assertNotNull(host.runUntil(NewAnnouncementActivity.class));
        assertEquals("集团分部", ((TextView) create.findViewById(R.id.tv_dept)).getText().toString());

        host.run(2100); // past the save button's double-tap guard (2 s)
        create.findViewById(R.id.head_other).performClick();
        host.run(300);
        // Publishing goes through a confirmation dialog whose 发布 button sends the save.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "发布"));
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_IOA_SaveCliqueNoticeMessage").get(0);
        // Publishing sends state 2, and the single remaining department travels as notice_deptId
        // d2 along with its full name.
        assertEquals("2", sent.get("state"));
        assertEquals("年会安排", sent.get("title"));
        assertEquals("d2", sent.get("notice_deptId"));
        assertEquals("集团分部", sent.get("notice_deptName"));
        assertNotNull(host.runUntil(AnnouncementManagerActivity.class));
    }

    @Test
    public void aDraftOpenedFromTheListIsPublishedFromItsDetail() {
        backend.answer("IMOA_OUT_IOA_GetCliqueNoticeMessage", "{\"ret_code\":\"000\",\"ret_data\":{\"title\":\"放假通知\","
                + "\"state\":\"1\",\"source\":\"1\",\"notice_deptName\":\"集团总部\",\"content\":\"<p>五一</p>\"}}");
        assertTrue(AppHost.tap(openManager().findViewById(R.id.listview_notice), "放假通知"));
        AnnouncementDetailActivity detail = host.runUntil(AnnouncementDetailActivity.class);
        host.run(1000);
        // The detail request carries the tapped list item's id, n1.
        assertEquals("n1", backend.received("IMOA_OUT_IOA_GetCliqueNoticeMessage").get(0).get("id"));
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("集团总部"));
        assertTrue(AppHost.tap(detail.findViewById(R.id.head_other), "发布"));
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(1000);
        // Publishing the draft sends its id n1 with state 2, while the list had shown it in state
        // 1.
        Map<String, String> sent = backend.received("IMOA_OUT_IOA_SaveCliqueNoticeMessage").get(0);
        assertEquals("n1", sent.get("id"));
        assertEquals("2", sent.get("state"));
        assertNotNull(host.runUntil(AnnouncementManagerActivity.class));
    }

    /** A person chosen and then removed again leaves no one to notify: 发布 is refused. */
    @Test
    public void removingEveryChosenPersonLeavesNoOneToNotify() {
        // No departments are offered and none are picked, so the person picker alone supplies the
        // recipients.
        backend.answer("IMOA_OUT_IOA_QueryAllDept", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IOA_QueryAllPerson", "{\"ret_code\":\"000\",\"ret_data\":[{\"approval_user_id\":\"u5\","
                + "\"approval_user_name\":\"王五\",\"approval_user_shortcode\":\"w5\"}]}");
        openManager().findViewById(R.id.head_other).performClick();
        NewAnnouncementActivity create = host.runUntil(NewAnnouncementActivity.class);
        host.run(1000);
        ((EditText) create.findViewById(R.id.et_title)).setText("年会安排");
        ((EditText) create.findViewById(R.id.et_content)).setText("周五晚六点");

        create.findViewById(R.id.rl_person).performClick();
        SelectNoticePersonActivity persons = host.runUntil(SelectNoticePersonActivity.class);
        EditText box = persons.findViewById(R.id.head_et_search);
        // The search action fires with the box set as the activity's focused view, as typing on a
        // device would leave it.
        shadowOf(persons).setCurrentFocus(box);
        box.setText("王");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(1000);
        // Search results join name and shortcode with two spaces, while the chip and the form
        // field use one space.
        assertTrue(AppHost.tap(persons.findViewById(R.id.fatp_pullList), "王五  w5"));
        persons.findViewById(R.id.feedback_determine).performClick();
        assertNotNull(host.runUntil(NewAnnouncementActivity.class));
        assertEquals("王五 w5", ((TextView) create.findViewById(R.id.tv_person)).getText().toString());

        create.findViewById(R.id.rl_person).performClick();
        persons = host.runUntil(SelectNoticePersonActivity.class);
        host.run(300);
        // Reopening the picker shows the earlier choice as a chip, and tapping the chip removes
        // that person before confirming.
        assertTrue(AppHost.tap(persons.findViewById(R.id.feedback_flowLayout), "王五 w5"));
        host.run(300);
        persons.findViewById(R.id.feedback_determine).performClick();
        assertNotNull(host.runUntil(NewAnnouncementActivity.class));
        // With the only chip removed the field is empty, so the save below is refused and the save
        // endpoint receives nothing.
        assertEquals("", ((TextView) create.findViewById(R.id.tv_person)).getText().toString());
        create.findViewById(R.id.head_other).performClick();
        assertEquals("通知部门与通知人员至少填写一项！", toast());
        assertTrue(backend.received("IMOA_OUT_IOA_SaveCliqueNoticeMessage").isEmpty());
    }
}
