/*
 * Logs in with a menu set that holds only the staff management entry, opens that module, taps the
 * one listed person and switches the person's screen to its status tab. The status tab must
 * request change records for that person's id and list both records it gets back. The connector
 * line must show on the first row and be hidden on the second. Every interface on the path gets a
 * canned reply, and those whose content is not inspected get the shared empty-list reply.
 */
package com.zx.imoa.Module.StaffManagement;

import android.view.View;
import android.widget.ListView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.StaffManagement.activity.StaffInfoActivity;
import com.zx.imoa.Module.StaffManagement.activity.StaffManagementActivity;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StaffInfoTest extends AppTest {
    /**
     * A successful reply with an empty data array, reused for interfaces whose data the test never
     * checks.
     */
    private static final String LIST = "{\"ret_code\":\"000\",\"ret_data\":[]}";

    @Test
    public void theStaffStatusTabListsThePersonsChangeRecords() {
        // Swaps the login reply's menu block so that the top menu holds exactly the staff
        // management item, which the tap on the home screen then finds by its label.
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK.replace(MENUS, "\"top_menu\":[{\"menunum\":\"101004\","
                + "\"menuname\":\"员工管理\",\"menuid\":\"6\",\"buttons\":[]}],\"custom_menu\":[]"));
        backend.answer("IMOA_OUT_IOA_FindDeptAll", "{\"ret_code\":\"000\",\"ret_data\":[{\"dept_id\":\"d1\",\"dept_level_num\":\"1\",\"dept_name\":\"总部\"}]}");
        backend.answer("IMOA_OUT_IOA_GetDictData", LIST);
        backend.answer("IMOA_OUT_IOA_FindRegion", "{\"ret_code\":\"000\",\"ret_data\":[{\"dict_code\":\"DATA00007\",\"dict_data\":[]}]}");
        // personnel_id p9 is the value the change-record request is later expected to carry for
        // this person.
        backend.answer("IMOA_OUT_IOA_FindPersonnelList", "{\"ret_code\":\"000\",\"ret_data\":[{\"personnel_id\":\"p9\",\"personnel_name\":\"赵六\"}]}");
        backend.answer("IMOA_OUT_IOA_FindPersonnelInfoByid", "{\"ret_code\":\"000\",\"ret_data\":{\"personnel_name\":\"赵六\"}}");
        backend.answer("IMOA_OUT_IOA_FindContractList", LIST);
        backend.answer("IMOA_OUT_IOA_FindUnusualInfo", LIST);
        backend.answer("IMOA_OUT_IOA_PersonnelChangeInfo", "{\"ret_code\":\"000\",\"ret_data\":[{\"change_state\":\"正式\","
                + "\"change_time\":\"2019-03-01\",\"change_reason\":\"转正\"},{\"change_state\":\"离职\",\"change_time\":\"2020-01-02\",\"change_reason\":\"个人原因\"}]}");
        typeAndLogin(loginScreen(), "A00001", "secret1");
        HomePageActivity home = host.runUntil(HomePageActivity.class);
        host.run(300);
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_top_menu), "员工管理"));
        StaffManagementActivity staff = host.runUntil(StaffManagementActivity.class);
        host.run(1000);
        // Finds the person by name anywhere in the window, and tapping it opens that person's info
        // screen.
        assertTrue(AppHost.tap(staff.getWindow().getDecorView(), "赵六"));
        StaffInfoActivity info = host.runUntil(StaffInfoActivity.class);
        host.run(500);
        assertTrue(AppHost.tap(info.getWindow().getDecorView(), "员工状态"));
        host.run(1000);
        // The status tab's request must be made for the person tapped in the list, not for some
        // fixed id.
        assertEquals("p9", backend.received("IMOA_OUT_IOA_PersonnelChangeInfo").get(0).get("personnel_id"));
        ListView records = info.findViewById(R.id.lv_change_job);
        List<String> shown = AppHost.texts(records);
        assertTrue(shown.toString(), shown.contains("转正") && shown.contains("离职") && shown.contains("个人原因"));
        // The assertions read the first two rendered children, so both rows must already be laid
        // out; the first row keeps its connector line and the second hides it.
        assertEquals(View.VISIBLE, records.getChildAt(0).findViewById(R.id.line_change_job).getVisibility());
        assertEquals(View.GONE, records.getChildAt(1).findViewById(R.id.line_change_job).getVisibility());
    }
}
