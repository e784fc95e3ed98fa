/*
 * Drives the project progress screens against canned backend replies, from the list down to one
 * project's details. The dictionary reply marks one project state as the default, and the list
 * request is expected to send that state's code. Tapping the row for project code XM-1 opens the
 * details screen, whose request must carry that row's project id. The details screen must then
 * show the info, stage and personnel lists, plus the execution, stage and offset values from the
 * single info reply.
 */
package com.zx.imoa.Module.ProjectProgress;

import android.app.Activity;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.ProjectProgress.activity.ProjectProgressActivity;
import com.zx.imoa.Module.ProjectProgress.activity.ProjectProgressDetailsActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProjectProgressTest extends AppTest {

    @Test
    public void theListUsesTheDefaultStateAndARowOpensItsInfoStagesAndPeople() {
        // The entry with is_default 1 is the state the list screen should preselect; the later
        // check on the list request expects its code s1 as project_state.
        backend.answer("IMOA_OUT_PMS_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[{\"dict_code\":\"projectState\",\"dict_data\":["
                + "{\"value_code\":\"s1\",\"value_meaning\":\"进行中\",\"is_default\":\"1\"},{\"value_code\":\"s2\",\"value_meaning\":\"已完成\"}]}]}");
        // The product reply is an empty list, and nothing about products is asserted.
        backend.answer("IMOA_OUT_PMS_GetProduct", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_PMS_GetProjectManage", "{\"ret_code\":\"000\",\"ret_data\":[{\"project_id\":\"42\","
                + "\"project_code\":\"XM-1\",\"project_state\":\"进行中\",\"project_execution\":\"40%\"}]}");
        backend.answer("IMOA_OUT_PMS_GetProjectinfo", "{\"ret_code\":\"000\",\"ret_data\":{\"project_code\":\"XM-1\","
                + "\"project_state_name\":\"进行中\",\"project_execution\":\"40%\",\"project_stage_name\":\"开发\",\"project_offset\":\"-2\","
                + "\"project_info_list\":[{\"name\":\"客户\",\"value\":\"甲公司\"}],"
                + "\"stage_list\":[{\"stage_name\":\"需求\",\"execution\":\"100%\",\"offset\":\"0\"}],"
                + "\"personnel_list\":[{\"name\":\"经理\",\"value\":\"孙八\"}]}}");
        openMenu("104001", "项目进度");
        ProjectProgressActivity list = host.runUntil(ProjectProgressActivity.class);
        // Advances the host so the list request is sent and its reply shown before the recorded
        // request parameters are read.
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_PMS_GetProjectManage").get(0);
        assertEquals("s1", sent.get("project_state"));
        assertTrue(AppHost.tap(list.findViewById(R.id.app_pullList), "XM-1"));
        Activity details = host.runUntil(ProjectProgressDetailsActivity.class);
        host.run(1000);
        // project_id 42 appears only in the list reply, so this shows the tapped row's id being
        // passed on to the details screen.
        assertEquals("42", backend.received("IMOA_OUT_PMS_GetProjectinfo").get(0).get("project_id"));
        assertTrue(AppHost.texts(details.findViewById(R.id.lppdi_ls)).containsAll(Arrays.asList("客户", "甲公司")));
        assertTrue(AppHost.texts(details.findViewById(R.id.appd_ls_stage)).contains("需求"));
        assertTrue(AppHost.texts(details.findViewById(R.id.appd_ls_person)).containsAll(Arrays.asList("经理", "孙八")));
        // These values are searched for across the whole window rather than by view id, so only
        // their presence is checked, not where they appear.
        assertTrue(AppHost.texts(details.getWindow().getDecorView()).containsAll(Arrays.asList("40%", "开发", "-2")));
    }
}
