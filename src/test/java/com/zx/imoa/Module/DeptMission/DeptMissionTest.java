/*
 * Opens department missions from menu 104004 with canned dictionary, project and personnel
 * replies. It checks that the default task states are sent as the list filter. It also checks that
 * a mission's feedback rows appear only after the mission is tapped. Tapping a row opens that
 * person's history, requested with the person's code and the mission's id.
 */
package com.zx.imoa.Module.DeptMission;

import android.app.Activity;
import android.view.View;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.DeptMission.activity.DeptMissionActivity;
import com.zx.imoa.Module.DeptMission.activity.DeptMissionHistoryActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeptMissionTest extends AppTest {

    @Test
    public void aMissionOpensItsFeedbackRowsAndAPersonsHistory() {
        // Both task states are marked is_default, so the list request joins their codes as "1,3".
        backend.answer("IMOA_OUT_PMS_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[{\"dict_code\":\"taskState\",\"dict_data\":["
                + "{\"value_code\":\"1\",\"value_meaning\":\"待执行\",\"is_default\":\"1\"},{\"value_code\":\"3\",\"value_meaning\":\"进行中\",\"is_default\":\"1\"}]}]}");
        backend.answer("IMOA_OUT_PMS_GetProjectdept", "{\"ret_code\":\"000\",\"ret_data\":[{\"project_name\":\"季度盘点\",\"project_state\":\"进行中\","
                + "\"project_state_code\":\"3\",\"projectDept_id\":\"pd5\",\"dept_daily_list\":["
                + "{\"daily_personnel\":\"周九\",\"daily_info\":\"已盘一半\",\"daily_personnel_code\":\"A009\"}]}]}");
        backend.answer("IMOA_OUT_PMS_GetProjectDeptPersonnel", "{\"ret_code\":\"000\",\"ret_data\":[{\"daily_dailyDate\":\"2024-05-06\","
                + "\"daily_execution\":\"50%\",\"daily_hour\":\"6\",\"daily_remarks\":\"盘点仓库\"}]}");
        openMenu("104004", "部门任务");
        DeptMissionActivity missions = host.runUntil(DeptMissionActivity.class);
        host.run(1000);
        assertEquals("1,3", backend.received("IMOA_OUT_PMS_GetProjectdept").get(0).get("state"));
        View list = missions.findViewById(R.id.ptlv_dept_mission);
        // Feedback rows read "person: info" and are absent until the mission row is tapped to
        // expand it.
        assertFalse(AppHost.texts(list).contains("周九: 已盘一半"));
        assertTrue(AppHost.tap(list, "季度盘点"));
        host.run(300);
        assertTrue(AppHost.tap(list, "周九: 已盘一半"));
        Activity history = host.runUntil(DeptMissionHistoryActivity.class);
        host.run(1000);
        // The history request carries the tapped row's daily_personnel_code and its mission's
        // projectDept_id.
        Map<String, String> sent = backend.received("IMOA_OUT_PMS_GetProjectDeptPersonnel").get(0);
        assertEquals("A009", sent.get("personnel_code"));
        assertEquals("pd5", sent.get("projectDept_id"));
        assertTrue(AppHost.texts(history.findViewById(R.id.lv_dept_mission_history)).contains("盘点仓库"));
    }
}
