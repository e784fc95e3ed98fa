/*
 * Shows one notice. onCreate posts a request carrying the intent's order_id, and the success
 * callback forwards the reply Message to a main-thread Handler. The Handler then fills the title,
 * the time and the HTML body from the reply map. The WebView is set up before the request is sent,
 * so the body is decoded as UTF-8 and shown through the custom client.
 */
package com.zx.imoa.Module.messagecenter.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.messagecenter.client.MyWebViewClient;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告详情
 */
public class NoticeDetailActivity extends BaseActivity {

    @BindView(id = R.id.tv_notice_title)
    private TextView tv_notice_title;
    @BindView(id = R.id.tv_notice_time)
    private TextView tv_notice_time;
    @BindView(id = R.id.wv_notice)
    private WebView wv_notice;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("公告详情");
        // Set before any content loads, so HTML that declares no charset is read as UTF-8.
        wv_notice.getSettings().setDefaultTextEncodingName("utf-8");
        wv_notice.setWebViewClient(new MyWebViewClient());
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetNoticeMessage);
        // If the intent carries no order_id extra, the map gets null for this key.
        map.put("order_id", getIntent().getStringExtra("order_id"));
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The callback only passes the reply on; all view updates happen in handleMessage.
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unchecked cast: the reply's obj must be a map holding title, create_time and
            // content, or a ClassCastException is thrown here.
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            tv_notice_title.setText(CommonUtils.getO(map, "title"));
            tv_notice_time.setText(CommonUtils.getO(map, "create_time"));
            // With a null base URL, relative links in the body have no base; the content is
            // treated as text/html in UTF-8.
            wv_notice.loadDataWithBaseURL(null, CommonUtils.getO(map, "content"), "text/html", "utf-8", null);
        }
    };
}
