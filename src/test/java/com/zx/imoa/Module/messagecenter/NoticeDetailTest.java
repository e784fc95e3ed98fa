/*
 * Walks from the home screen through the message centre to one notice and checks what the detail
 * screen asks for and shows. Each API is given a fixed answer by api_num before the walk starts.
 * The host.run pauses let the main looper and the request threads finish each screen's loading
 * before the next tap, because tap only finds views that already show that exact text.
 */
package com.zx.imoa.Module.messagecenter;

import android.webkit.WebView;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.messagecenter.activity.MessageCenterListActivity;
import com.zx.imoa.Module.messagecenter.activity.NoticeDetailActivity;
import com.zx.imoa.Module.messagecenter.activity.NoticeListActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A notice opened from the notice list of the message centre. */
public class NoticeDetailTest extends AppTest {

    @Test
    public void aNoticeShowsTheTitleTimeAndContentOfTheAnswer() {
        backend.answer("IMOA_OUT_IMOA_GetUnreadCount", OK);
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // The single category has message_type 3 and title 公告, and that title is the text the tap
        // in the centre looks for.
        backend.answer("IMOA_OUT_IMOA_GetAllMessageList", "{\"ret_code\":\"000\",\"ret_data\":[{\"message_type\":\"3\",\"title\":\"公告\"}]}");
        // The row's title 放假通知 is what the second tap matches, and its order_id o7 is the id
        // expected in the detail request.
        backend.answer("IMOA_OUT_IMOA_GetGladMessageList", "{\"ret_code\":\"000\",\"ret_data\":{\"data_list\":[{\"read_flag\":\"1\","
                + "\"extras\":{\"order_id\":\"o7\",\"title\":\"放假通知\"}}]}}");
        backend.answer("IMOA_OUT_IOA_GetNoticeMessage", "{\"ret_code\":\"000\",\"ret_data\":{\"title\":\"五一放假通知\","
                + "\"create_time\":\"2024-04-28 09:00\",\"content\":\"<p>五月一日起放假</p>\"}}");
        login().findViewById(R.id.rl_message).performClick();
        MessageCenterListActivity centre = host.runUntil(MessageCenterListActivity.class);
        host.run(800);
        assertTrue(AppHost.tap(centre.getWindow().getDecorView(), "公告"));
        NoticeListActivity notices = host.runUntil(NoticeListActivity.class);
        assertNotNull(notices);
        host.run(800);
        assertTrue(AppHost.tap(notices.findViewById(R.id.listview_notice), "放假通知"));
        NoticeDetailActivity notice = host.runUntil(NoticeDetailActivity.class);
        assertNotNull(notice);
        host.run(800);
        // received keeps requests in arrival order, so get(0) is the first GetNoticeMessage call,
        // and it must carry the o7 of the tapped row.
        assertEquals("o7", backend.received("IMOA_OUT_IOA_GetNoticeMessage").get(0).get("order_id"));
        assertEquals("五一放假通知", ((TextView) notice.findViewById(R.id.tv_notice_title)).getText().toString());
        assertEquals("2024-04-28 09:00", ((TextView) notice.findViewById(R.id.tv_notice_time)).getText().toString());
        WebView content = notice.findViewById(R.id.wv_notice);
        // The content is loaded as HTML data rather than from a URL, so the shadow's last
        // loadDataWithBaseURL holds the answer's markup unchanged.
        assertEquals("<p>五月一日起放假</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
    }
}
