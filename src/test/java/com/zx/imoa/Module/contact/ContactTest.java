/*
 * Checks the contacts screen, reached from the home page's top menu after a login whose menu list
 * is edited so that 通讯录 replaces 审批. The first test checks the default tab's list and the 部门 tab's
 * department query. The second searches twice, the second time with no match, then opens and stars
 * a row that the first search showed. Rows are expected as name and short code separated by two
 * spaces.
 */
package com.zx.imoa.Module.contact;

import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.contact.activity.ContactActivity;
import com.zx.imoa.Module.contact.activity.ContactDetailActivity;
import com.zx.imoa.Module.contact.activity.SearchContactActivity;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ContactTest extends AppTest {

    @Test
    public void theTabsLoadTheirListsAndTheDeptTabOpensOnTap() {
        // Replacing that menu entry's text in LOGIN_OK puts 通讯录 into the top menu; if the text is
        // not found, replace returns the string unchanged and the tap below fails.
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK.replace("\"menunum\":\"101001\",\"menuname\":\"审批\"",
                "\"menunum\":\"101006\",\"menuname\":\"通讯录\""));
        backend.answer("IMOA_OUT_IOA_GetContactsAndHotLines", "{\"ret_code\":\"000\",\"ret_data\":{\"contactList\":[{\"personnel_id\":\"2\","
                + "\"personnel_name\":\"李四\",\"personnel_shortcode\":\"A002\",\"personnel_start\":\"L\",\"dept_name\":\"财务部\"}]}}");
        backend.answer("IMOA_OUT_IOA_GetDeptsContact", "{\"ret_code\":\"000\",\"ret_data\":{\"deptList\":[{\"dept_child_name\":\"财务部\"}],"
                + "\"contactList\":[{\"personnel_id\":\"3\",\"personnel_name\":\"王五\",\"personnel_shortcode\":\"A003\"}]}}");
        typeAndLogin(loginScreen(), "A00001", "secret1");
        HomePageActivity home = host.runUntil(HomePageActivity.class);
        host.run(300);
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_top_menu), "通讯录"));
        ContactActivity contact = host.runUntil(ContactActivity.class);
        assertNotNull(contact);
        host.run(1000);
        assertTrue(AppHost.texts(contact.findViewById(R.id.vPager)).contains("李四  A002"));

        assertTrue(AppHost.tap(contact.getWindow().getDecorView(), "部门"));
        host.run(1000);
        // Tapping 部门 moves the pager to its second page and queries departments with dept_id 1.
        assertEquals(1, ((ViewPager) contact.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals("1", backend.received("IMOA_OUT_IOA_GetDeptsContact").get(0).get("dept_id"));
        assertTrue(AppHost.texts(contact.findViewById(R.id.vPager)).contains("王五  A003"));
        // The department page lists both the child department's name and the department's own
        // contacts.
        assertTrue(AppHost.texts(contact.findViewById(R.id.vPager)).contains("财务部"));
    }

    @Test
    public void anEmptySecondSearchKeepsTheShownRowsOpenableAndTheirStarUploadsWithNoPinnedList() {
        String lisi = "{\"personnel_id\":\"2\",\"personnel_name\":\"李四\",\"personnel_shortcode\":\"A002\",\"personnel_start\":\"L\"}";
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK.replace("\"menunum\":\"101001\",\"menuname\":\"审批\"",
                "\"menunum\":\"101006\",\"menuname\":\"通讯录\""));
        // Three replies in order: the tab's first load, the first search and an empty list for the
        // second search.
        backend.answer("IMOA_OUT_IOA_GetContactsAndHotLines", "[{\"ret_code\":\"000\",\"ret_data\":{\"contactList\":[" + lisi + "]}},"
                + "{\"ret_code\":\"000\",\"ret_data\":{\"contactList\":[" + lisi + "]}},{\"ret_code\":\"000\",\"ret_data\":{\"contactList\":[]}}]");
        backend.answer("IMOA_OUT_IOA_GetContactDetail", "{\"ret_code\":\"000\",\"ret_data\":" + lisi + "}");
        backend.answer("IMOA_OUT_IOA_UploadTopContacts", OK);
        typeAndLogin(loginScreen(), "A00001", "secret1");
        HomePageActivity home = host.runUntil(HomePageActivity.class);
        host.run(300);
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_top_menu), "通讯录"));
        ContactActivity contact = host.runUntil(ContactActivity.class);
        host.run(1000);
        contact.findViewById(R.id.head_im_other).performClick();
        SearchContactActivity search = host.runUntil(SearchContactActivity.class);
        EditText box = (EditText) search.findViewById(R.id.head_et_search);
        box.setText("李四");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(1000);
        box.setText("无此人");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(1000);
        // After the empty search, the row from the earlier search must still be tappable and open
        // its details.
        assertTrue(AppHost.tap(search.findViewById(R.id.asa_list), "李四  A002"));
        ContactDetailActivity detail = host.runUntil(ContactDetailActivity.class);
        assertNotNull(detail);
        host.run(1000);
        detail.findViewById(R.id.ll_collect).performClick();
        host.run(1000);
        // Starring uploads a person_list holding the starred contact's id, even though no pinned
        // list was loaded before.
        assertTrue(backend.received("IMOA_OUT_IOA_UploadTopContacts").get(0).get("person_list").contains("\"personnel_id\":\"2\""));
    }
}
