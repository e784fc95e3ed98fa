/*
 * Drives the contact screen's department tab against a canned backend. The root listing shows one
 * child department, and tapping it requests that department's contacts and extends the breadcrumb.
 * Tapping the first crumb then requests the root again and trims the breadcrumb back. Crumbs are
 * reached through their parent's touch dispatch, not performClick.
 */
package com.zx.imoa.Module.contact;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.contact.activity.ContactActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DeptBreadcrumbTest extends AppTest {

    /**
     * ROOT and DEPT are written with single quotes; the replace in the request setup turns every
     * quote into a double quote so they become JSON.
     */
    private static final String ROOT = "{'ret_code':'000','ret_data':{'deptList':[{'dept_child_id':'2','dept_child_name':'研发部'}],'contactList':[]}}";
    private static final String DEPT = "{'ret_code':'000','ret_data':{'deptList':[],'contactList':[{'personnel_id':'8','personnel_name':'李四','personnel_shortcode':'B001'}]}}";

    /** A finger taps the middle of a view, through its parent's touch dispatch. */
    private static void touch(ViewGroup parent, View child) {
        // The tap lands on the child's centre in the parent's coordinates: left 0 and right 200
        // give x = 100.
        float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event repeats the down position 50 ms later, so the pair reads as a tap with no
        // movement.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingADepartmentDrillsDownAndTheBreadcrumbLeadsBackToTheTop() {
        backend.answer("IMOA_OUT_IOA_GetContactsAndHotLines", "{\"ret_code\":\"000\",\"ret_data\":{\"contactList\":[],\"hotLineList\":[]}}");
        // The three bodies follow the order in which the test visits the listings: root, 研发部, then
        // root again.
        backend.answer("IMOA_OUT_IOA_GetDeptsContact", ("[" + ROOT + "," + DEPT + "," + ROOT + "]").replace('\'', '"'));
        openMenu("101006", "通讯录");
        ContactActivity contacts = host.runUntil(ContactActivity.class);
        assertNotNull(contacts);
        host.run(300);
        contacts.findViewById(R.id.tab_2).performClick();
        host.run(1000);
        ViewGroup crumbs = contacts.findViewById(R.id.listview_dept_fragment);
        assertTrue(AppHost.tap(contacts.findViewById(R.id.listview_child_dept), "研发部"));
        host.run(1000);
        assertEquals("2", backend.received("IMOA_OUT_IOA_GetDeptsContact").get(1).get("dept_id"));
        // The root crumb's three leading spaces are part of its expected text.
        assertEquals(Arrays.asList("   示例公司", ">", "研发部"), AppHost.texts(crumbs));
        assertTrue(AppHost.texts(contacts.findViewById(R.id.listview_person)).contains("李四  B001"));

        // Touching crumb 0 walks back to the root, so the third request carries dept_id 1 and only
        // the root crumb remains.
        touch(crumbs, crumbs.getChildAt(0));
        host.run(1000);
        assertEquals("1", backend.received("IMOA_OUT_IOA_GetDeptsContact").get(2).get("dept_id"));
        assertEquals(Arrays.asList("   示例公司"), AppHost.texts(crumbs));
    }
}
