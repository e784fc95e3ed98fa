/*
 * Checks the staff list opened from the menu and its department screening dialog. In that dialog
 * the first row shows the path from the head department and the second row shows the children of
 * the path's last entry. Departments are built by dept from an id, a parent id, a level and a
 * name. The head department is the one with an empty parent and level 1, and it must be found
 * wherever it sits in the answer. Each test checks the department sent with the staff query and
 * the names shown; an array answer gives its first staff reply to the initial load and its second
 * to the screened query.
 */
package com.zx.imoa.Module.StaffManagement;

import android.app.Dialog;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.StaffManagement.activity.StaffManagementActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The staff list (menu 101004) screened by department in its screening dialog. */
public class StaffScreenTest extends AppTest {

    /**
     * Builds one department object for the FindDeptAll reply; an empty pid marks a department
     * without a parent.
     */
    private static String dept(String id, String pid, String level, String name) {
        return "{\"dept_id\":\"" + id + "\",\"dept_pid\":\"" + pid + "\",\"dept_level_num\":\"" + level + "\",\"dept_name\":\"" + name + "\"}";
    }

    /** No region in the answer: the screening keeps the dictionary groups and the staff list still loads. */
    @Test
    public void anEmptyRegionAnswerStillListsTheStaff() {
        backend.answer("IMOA_OUT_IOA_FindDeptAll", "{\"ret_code\":\"000\",\"ret_data\":[" + dept("d1", "", "1", "总部") + "]}");
        backend.answer("IMOA_OUT_IOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // An empty region list must not block the later staff query, whose reply is the only thing
        // checked here.
        backend.answer("IMOA_OUT_IOA_FindRegion", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IOA_FindPersonnelList", "{\"ret_code\":\"000\",\"ret_data\":[{\"personnel_name\":\"赵六\"}]}");
        openMenu("101004", "员工管理");
        StaffManagementActivity staff = host.runUntil(StaffManagementActivity.class);
        host.run(1000);
        assertTrue(AppHost.texts(staff.findViewById(R.id.asm_pullList)).contains("赵六"));
    }

    /** The head department is not first in the answer: the path still starts from it. */
    @Test
    public void aParentFillsTheChildListAndAPickedChildScreensTheStaffList() {
        // The order d2, d1, d3, d4 puts a child before its parent, and d4 hangs two levels below
        // the head.
        backend.answer("IMOA_OUT_IOA_FindDeptAll", "{\"ret_code\":\"000\",\"ret_data\":[" + dept("d2", "d1", "2", "一部") + ","
                + dept("d1", "", "1", "总部") + "," + dept("d3", "d1", "2", "二部") + "," + dept("d4", "d2", "3", "一组") + "]}");
        backend.answer("IMOA_OUT_IOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IOA_FindRegion", "{\"ret_code\":\"000\",\"ret_data\":[{\"dict_code\":\"DATA00007\",\"dict_data\":[]}]}");
        backend.answer("IMOA_OUT_IOA_FindPersonnelList", "[{\"ret_code\":\"000\",\"ret_data\":[{\"personnel_name\":\"赵六\"},{\"personnel_name\":\"孙八\"}]},"
                + "{\"ret_code\":\"000\",\"ret_data\":[{\"personnel_name\":\"孙八\"}]}]");
        openMenu("101004", "员工管理");
        StaffManagementActivity staff = host.runUntil(StaffManagementActivity.class);
        assertNotNull(staff);
        host.run(1000);
        // Before any screening, the staff query is scoped to the head department.
        assertEquals("d1", backend.received("IMOA_OUT_IOA_FindPersonnelList").get(0).get("dept_id"));

        staff.findViewById(R.id.asm_ll_srceen).performClick();
        host.run(300);
        Dialog screen = AppHost.dialog();
        assertEquals("[总部]", AppHost.texts(screen.findViewById(R.id.idss_nsl1)).toString());
        assertEquals("[一部, 二部]", AppHost.texts(screen.findViewById(R.id.idss_nsl2)).toString());
        // Tapping a child appends it to the path and replaces the second row with its own
        // children: 一部 (d2) yields only 一组 (d4).
        assertTrue(AppHost.tap(screen.findViewById(R.id.idss_nsl2), "一部"));
        host.run(300);
        assertEquals("[总部, 一部]", AppHost.texts(screen.findViewById(R.id.idss_nsl1)).toString());
        assertEquals("[一组]", AppHost.texts(screen.findViewById(R.id.idss_nsl2)).toString());
        // Tapping an earlier path entry trims the path back to it and restores that entry's
        // children.
        assertTrue(AppHost.tap(screen.findViewById(R.id.idss_nsl1), "总部"));
        host.run(300);
        assertEquals("[总部]", AppHost.texts(screen.findViewById(R.id.idss_nsl1)).toString());
        assertEquals("[一部, 二部]", AppHost.texts(screen.findViewById(R.id.idss_nsl2)).toString());
        // 重置 starts the path again from the head department
        assertTrue(AppHost.tap(screen.findViewById(R.id.idss_nsl2), "一部"));
        screen.findViewById(R.id.idss_cancel).performClick();
        host.run(300);
        assertEquals("[总部]", AppHost.texts(screen.findViewById(R.id.idss_nsl1)).toString());
        assertEquals("[一部, 二部]", AppHost.texts(screen.findViewById(R.id.idss_nsl2)).toString());
        assertTrue(AppHost.tap(screen.findViewById(R.id.idss_nsl2), "二部"));
        host.run(300);
        // 二部 (d3) has no children, so the second row is expected to be empty while d3 remains the
        // department sent on confirm.
        assertEquals("[]", AppHost.texts(screen.findViewById(R.id.idss_nsl2)).toString());
        screen.findViewById(R.id.idss_sure).performClick();
        host.run(1000);

        List<Map<String, String>> sent = backend.received("IMOA_OUT_IOA_FindPersonnelList");
        assertEquals(2, sent.size());
        assertEquals("d3", sent.get(1).get("dept_id"));
        // A new screening restarts paging from page 1.
        assertEquals("1", sent.get(1).get("page"));
        List<String> shown = AppHost.texts(staff.findViewById(R.id.asm_pullList));
        // Only the second reply's name may remain, which shows the list was replaced rather than
        // appended to.
        assertTrue(shown.toString(), shown.contains("孙八") && !shown.contains("赵六"));
    }
}
