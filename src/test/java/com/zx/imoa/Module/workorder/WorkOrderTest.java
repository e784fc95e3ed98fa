/*
 * Follows a new project work order through the project search. The login answer has its menu part
 * replaced, so the home screen's top menu holds only 项目工单. From that list screen, the head button
 * opens the new order form, and the form's project field opens the search. The project list
 * answers, in call order, are P-001 on open, nothing for Q, and P-002 for P-00. Picking P-002
 * returns to the form, which then shows that code.
 */
package com.zx.imoa.Module.workorder;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.Module.workorder.activity.NewProjectWorkOrderActivity;
import com.zx.imoa.Module.workorder.activity.ProjectWorkOrderListActivity;
import com.zx.imoa.Module.workorder.activity.SearchProjectActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WorkOrderTest extends AppTest {

    @Test
    public void aProjectFoundBySearchIsPickedForTheNewWorkOrder() {
        // MENUS is swapped out of the shared login answer, leaving one top menu 104005 without
        // buttons and an empty custom menu.
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK.replace(MENUS, "\"top_menu\":[{\"menunum\":\"104005\","
                + "\"menuname\":\"项目工单\",\"menuid\":\"5\",\"buttons\":[]}],\"custom_menu\":[]"));
        backend.answer("IMOA_OUT_PMS_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_PMS_GetWorkSheetList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_PMS_GetProjectList", "[{\"ret_code\":\"000\",\"ret_data\":[{\"project_id\":\"1\",\"project_code\":\"P-001\"}]},"
                + "{\"ret_code\":\"000\",\"ret_data\":[]},{\"ret_code\":\"000\",\"ret_data\":[{\"project_id\":\"2\",\"project_code\":\"P-002\"}]}]");
        typeAndLogin(loginScreen(), "A00001", "secret1");
        HomePageActivity home = host.runUntil(HomePageActivity.class);
        host.run(300);
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_top_menu), "项目工单"));
        host.runUntil(ProjectWorkOrderListActivity.class).findViewById(R.id.head_im_other).performClick();
        NewProjectWorkOrderActivity order = host.runUntil(NewProjectWorkOrderActivity.class);
        order.findViewById(R.id.rl_search_project).performClick();
        SearchProjectActivity search = host.runUntil(SearchProjectActivity.class);
        host.run(500);
        assertTrue(AppHost.texts(search.findViewById(R.id.asa_list)).contains("P-001"));
        EditText box = search.findViewById(R.id.head_et_search);
        // a search that finds nothing empties the list, so no old row is left to tap
        box.setText("Q");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(500);
        // tap returns false when no row shows the text, so this proves the stale row is gone.
        assertFalse(AppHost.tap(search.findViewById(R.id.asa_list), "P-001"));
        box.setText("P-00");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(500);
        // The third project request carries the box's text as searchInfo.
        assertEquals("P-00", backend.received("IMOA_OUT_PMS_GetProjectList").get(2).get("searchInfo"));
        assertFalse(AppHost.texts(search.findViewById(R.id.asa_list)).contains("P-001"));
        assertTrue(AppHost.tap(search.findViewById(R.id.asa_list), "P-002"));
        host.runUntil(NewProjectWorkOrderActivity.class);
        // order is the form found before the search, so the pick is delivered back to that same
        // screen.
        assertEquals("P-002", ((TextView) order.findViewById(R.id.tv_projectname)).getText().toString());
    }
}
