/*
 * Loads one group announcement by the id passed in the intent, shows it, and lets the user publish
 * it. onCreate sets up the WebView, calls getHttp, and ties the header button to a confirm dialog
 * that calls getSaveCliqueNoticeMessageHttp. Each network callback tags its Message (200 for the
 * fetch, 2 for the save) and passes it to the handler, which fills the views or closes the screen.
 * contentMap holds the fetched record, and the save request reads it, so the save carries the
 * record's fields only after the fetch has arrived.
 */
package com.zx.imoa.Module.groupannouncement.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.HashMap;
import java.util.Map;

public class AnnouncementDetailActivity extends BaseActivity{
    @BindView(id = R.id.wv_notice)
    private WebView wv_notice;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.ll_dept)
    private LinearLayout ll_dept;
    @BindView(id = R.id.ll_person)
    private LinearLayout ll_person;
    @BindView(id = R.id.tv_dept)
    private TextView tv_dept;
    @BindView(id = R.id.tv_person)
    private TextView tv_person;
    @BindView(id = R.id.head_other)
    private TextView head_other;
    /**
     * Read from the "order_id" intent extra and sent as "id" in both the fetch and the save
     * request.
     */
    private String order_id;
    /**
     * Starts empty and is replaced by the response map in the handler's case 200; the save request
     * reads its fields from here.
     */
    private Map<String,Object> contentMap=new HashMap<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_announcement_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("公告详情");
        order_id=getIntent().getStringExtra("order_id");
        wv_notice.getSettings().setJavaScriptEnabled(true);
        wv_notice.getSettings().setUseWideViewPort(false);
        wv_notice.getSettings().setLoadWithOverviewMode(false);
        wv_notice.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式

        if (wv_notice.isHardwareAccelerated()) {
            wv_notice.getSettings().setJavaScriptEnabled(true);
        }
        // The fetch starts before the header button's listener is set; whether that button is
        // shown is decided only when the response arrives.
        getHttp();
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("btn2", "取消");
                map.put("btn3", "确定");
                map.put("tipStr", "确认发布公告?");
                map.put("isCancel", true);
                basicDialog.showCenterDialog(map, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // Only position 3 sends the publish request; any other position does
                        // nothing in this callback.
                        if (position == 3) {
                            getSaveCliqueNoticeMessageHttp();
                        }
                    }
                });
            }
        });
    }

    private void getHttp() {
        Map<String,Object> params=new HashMap();
        params.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetCliqueNoticeMessage);
        params.put("id",order_id);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Tagging with 200 routes the response to the handler case that treats msg.obj as
                // the record map.
                msg.what=200;
                handler.sendMessage(msg);
            }
        });
    }
    private void getSaveCliqueNoticeMessageHttp() {
        Map<String,Object> params=new HashMap();
        params.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_SaveCliqueNoticeMessage);
        params.put("id",order_id);
        // "2" is the same state value that, on fetch, hides the publish button, so a record saved
        // this way would no longer offer publishing.
        params.put("state","2");
        // When source is "2", the request also carries the record's title, content, departments,
        // personnel and images. For any other source it carries only id and state. img_list is
        // turned into a JSON string with Gson.
        if ("2".equals(CommonUtils.getO(contentMap,"source"))) {
            params.put("title", CommonUtils.getO(contentMap, "title"));
            params.put("content_text", CommonUtils.getO(contentMap, "content_text"));
            params.put("notice_deptId", CommonUtils.getO(contentMap, "notice_deptId"));
            params.put("notice_deptName", CommonUtils.getO(contentMap, "notice_deptName"));
            params.put("notice_personnelName", CommonUtils.getO(contentMap, "notice_personnelName"));
            params.put("notice_personnelId", CommonUtils.getO(contentMap, "notice_personnelId"));
            params.put("img_list", new Gson().toJson(CommonUtils.getList(contentMap, "img_list")));
        }
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Tag 2 routes to the handler case that logs and closes this activity.
                msg.what=2;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint({"HandlerLeak", "LongLogTag"})
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    Log.i("AnnouncementDetailActivity.class","发布成功");
                    finish();
                    break;
                case 200:
                    // Assumes the fetch callback put a Map in msg.obj; the cast is unchecked.
                    contentMap= (Map<String, Object>) msg.obj;
                    if ("2".equals(CommonUtils.getO(contentMap,"state"))){
                        head_other.setVisibility(View.GONE);
                    }else {
                        head_other.setVisibility(View.VISIBLE);
                        head_other.setText("发布");
                    }
                    tv_title.setText(CommonUtils.getO(contentMap,"title"));
                    String dept=CommonUtils.getO(contentMap,"notice_deptName");
                    String person=CommonUtils.getO(contentMap,"notice_personnelName");
                    // TextUtils.isEmpty is true for both null and "", so a missing department name
                    // hides the whole row instead of showing a blank.
                    if (TextUtils.isEmpty(dept)){
                        ll_dept.setVisibility(View.GONE);
                    }else {
                        ll_dept.setVisibility(View.VISIBLE);
                        tv_dept.setText(dept);
                    }
                    if (TextUtils.isEmpty(person)){
                        ll_person.setVisibility(View.GONE);
                    }else {
                        ll_person.setVisibility(View.VISIBLE);
                        tv_person.setText(person);
                    }
                    String html = CommonUtils.getO(contentMap, "content");
                    // The script goes before the server HTML and stretches images to full width on
                    // window load. A null base URL means the content has no origin to resolve
                    // relative links against.
                    wv_notice.loadDataWithBaseURL(null, "<script type='text/javascript'> \n" +
                            "window.onload = function()\n" +
                            "{var $img = document.getElementsByTagName('img');" +
                            "for(var p in  $img){" +
                            "$img[p].style.width = '100%'; " +
                            "$img[p].style.height ='auto'" +
                            "}}" +
                            "</script>" + html, "text/html", "utf-8", null);
                    // The client is set after loadDataWithBaseURL; its onPageFinished calls
                    // imgReset.
                    wv_notice.setWebViewClient(new MyWebViewClient());
                    break;
            }
        }
    };
    private class MyWebViewClient extends WebViewClient {
        /**
         * 设置自适应屏幕方法
         * @param webview
         * @param url
         */
        @Override
        public void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Loads the link in this same WebView; returning true tells the WebView the app has
            // handled the navigation.
            webview.loadUrl(url);
            return true;
        }

    }

    /**
     * Runs a javascript: URL that gives every img a maxWidth of 100% and automatic height. Images
     * wider than the view shrink to fit and keep their aspect ratio, while narrower ones keep
     * their size under this rule.
     */
    private void imgReset() {
        this.wv_notice.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                "{" +
                "var img = objs[i]; " +
                " img.style.maxWidth = '100%';img.style.height='auto';" +
                "}" +
                "})()");
    }


}
