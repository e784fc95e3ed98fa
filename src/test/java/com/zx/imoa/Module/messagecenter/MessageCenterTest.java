/*
 * Exercises the message center list's paging and the push path. Each list test gives the message
 * list request three answers, served in call order: page one, page two, then a fresh page one.
 * Drags on the refresh view trigger each load. The test then checks the page parameter of each
 * recorded request and which titles the list shows. The push test logs in and runs the background
 * services the screens started. It checks that the channel id sent to the bind request is kept
 * among the push account relations. It then feeds a notification click straight into the push
 * receiver and expects the notice screen to ask for the notice named in the payload.
 */
package com.zx.imoa.Module.messagecenter;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.Module.messagecenter.activity.MessageCenterListActivity;
import com.zx.imoa.Module.messagecenter.activity.NoticeDetailActivity;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.thirdLib.push.bdPush.BDPushMessageReceiver;
import com.zx.imoa.Utils.service.TaskIntentService;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageCenterTest extends AppTest {

    /**
     * Builds one successful list answer whose rows all have message_type 4 and read_flag 1 and
     * differ only by title. Titles are appended without escaping, so they must hold no quote. For
     * example, page("a", "b") gives ret_data with two row objects titled a and b, separated by one
     * comma.
     */
    private static String page(String... titles) {
        StringBuilder rows = new StringBuilder();
        for (String t : titles) {
            rows.append(rows.length() == 0 ? "" : ",").append("{\"message_type\":\"4\",\"title\":\"").append(t).append("\",\"read_flag\":\"1\"}");
        }
        return "{\"ret_code\":\"000\",\"ret_data\":[" + rows + "]}";
    }

    /** A finger drag over the view: down, moves of 20 px, up. */
    public static void drag(View v, float dy) {
        // Every event reuses t as both down time and event time.
        long t = SystemClock.uptimeMillis();
        float y = 300;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Math.abs(dy) / 20 is a float bound, so dy = -600 gives 30 moves of -20 px, taking y from
        // 300 to -300. A dy smaller than 20 in size gives only down and up.
        for (int i = 0; i < Math.abs(dy) / 20; i++) {
            y += Math.signum(dy) * 20;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
    }

    @Test
    public void pullingUpAppendsPageTwoAndPullingDownReloadsPageOne() {
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_GetAllMessageList", "[" + page("借款单一", "报销单二") + "," + page("差旅单三") + ","
                + page("借款单新") + "]");
        HomePageActivity home = login();
        home.findViewById(R.id.rl_message).performClick();
        MessageCenterListActivity messages = host.runUntil(MessageCenterListActivity.class);
        assertNotNull(messages);
        host.run(1000);
        View list = messages.findViewById(R.id.listview_message_center);
        assertTrue(AppHost.texts(list).contains("报销单二"));

        // A negative dy moves the finger upward, the pull-up gesture that asks for the next page.
        drag(messages.findViewById(R.id.refresh_view), -600);
        host.run(1500);
        List<Map<String, String>> sent = backend.received("IMOA_OUT_IMOA_GetAllMessageList");
        // Request index 1 is the second list call, which must ask for page 2; page one's titles
        // stay beside the appended row.
        assertEquals("2", sent.get(1).get("page"));
        assertTrue(AppHost.texts(list).containsAll(java.util.Arrays.asList("借款单一", "报销单二", "差旅单三")));

        // A downward drag reloads from page 1, and the list is replaced rather than appended,
        // which is why 借款单一 disappears.
        drag(messages.findViewById(R.id.refresh_view), 600);
        host.run(1500);
        sent = backend.received("IMOA_OUT_IMOA_GetAllMessageList");
        assertEquals("1", sent.get(2).get("page"));
        assertTrue(AppHost.texts(list).contains("借款单新"));
        assertFalse(AppHost.texts(list).contains("借款单一"));
    }

    @Test
    public void readingAMessageOnPageTwoReloadsPageOneOnce() {
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_ReadMessage", OK);
        backend.answer("IMOA_OUT_IMOA_GetAllMessageList", "[" + page("借款单一", "报销单二") + "," + page("差旅单三") + ","
                + page("借款单一", "报销单二") + "]");
        HomePageActivity home = login();
        home.findViewById(R.id.rl_message).performClick();
        MessageCenterListActivity messages = host.runUntil(MessageCenterListActivity.class);
        host.run(1000);
        drag(messages.findViewById(R.id.refresh_view), -600);
        host.run(1500);
        View list = messages.findViewById(R.id.listview_message_center);
        // The row being read came from page two.
        assertTrue(AppHost.tap(list, "差旅单三"));
        host.run(1500);
        assertEquals(1, backend.received("IMOA_OUT_IMOA_ReadMessage").size());
        // The third list request asks for page 1: reading reloads from the first page, not from
        // the page the row came from.
        assertEquals("1", backend.received("IMOA_OUT_IMOA_GetAllMessageList").get(2).get("page"));
        // Exactly one 借款单一 shows the reload replaced the rows instead of adding page one again on
        // top of them.
        assertEquals(1, java.util.Collections.frequency(AppHost.texts(list), "借款单一"));
    }

    @Test
    public void pushBindsAfterLoginAndANoticeClickOpensTheNotice() throws Exception {
        backend.answer("IMOA_OUT_IMOA_BindChannelId", OK);
        backend.answer("IMOA_OUT_IOA_GetNoticeMessage", OK);
        login();
        // the device runs the services that the screens started (the home screen's after the login)
        Intent started;
        // getNextStartedService hands back each queued start once, so the loop runs every pending
        // start and stops when the queue is empty. Each start must target TaskIntentService.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertEquals(TaskIntentService.class.getName(), started.getComponent().getClassName());
            // handleIntent runs the service's work directly on the test thread; this is what
            // produces the bind request read below.
            Robolectric.buildIntentService(TaskIntentService.class, started).create().handleIntent();
        }
        host.run(1000);
        // The first bind request's channelId must be non-empty and must also appear as a value in
        // the stored push account map.
        String channel = backend.received("IMOA_OUT_IMOA_BindChannelId").get(0).get("channelId");
        assertFalse(channel.isEmpty());
        assertTrue(MySharedPreferences.getInstance().getPushAccountRelationship().containsValue(channel));

        // The payload is nested as the receiver reads it: the custom content holds msg_code 103001
        // and msg_data. msg_data is itself a JSON string whose other_content carries notice id n5
        // and msg_type 3.
        JSONObject notice = new JSONObject().put("msg_accept_code", "A00001").put("msg_id", "m9").put("msg_sys_name", "IOA")
                .put("badge", "1").put("other_content", new JSONObject().put("order_id", "n5").put("msg_type", "3"));
        Intent click = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "通知").putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "新公告")
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT,
                        new JSONObject().put("msg_code", 103001).put("msg_data", notice.toString()).toString());
        // as for a receiver the manifest declares, the device makes one for each broadcast
        new BDPushMessageReceiver().onReceive(RuntimeEnvironment.getApplication(), click);
        assertNotNull(host.runUntil(NoticeDetailActivity.class));
        host.run(500);
        // The notice screen asks for exactly the order_id carried in other_content.
        assertEquals("n5", backend.received("IMOA_OUT_IOA_GetNoticeMessage").get(0).get("order_id"));
    }
}
