/*
 * Shows one directory contact's details and lets the user favorite, call or text them, keeping a
 * shared top contacts list in step. initView reads the person id and the caller's top list, seeds
 * person_type and callCount from the matching entry, then getHttp fetches the details. The handler
 * stores them in map and renders them through setView. Each favorite toggle or completed call or
 * SMS runs sendTopContact, which rewrites this person's entry in topDateList and uploads the whole
 * list through sendHttp. Leaving through back or the back key returns the possibly edited list
 * with result code 100.
 */
package com.zx.imoa.Module.contact.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.zx.imoa.Utils.glide.GlideUtil;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录人员详情
 */
public class ContactDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.tv_person_name)
    private TextView tv_person_name = null;

    @BindView(id = R.id.tv_person_shortcode)
    private TextView tv_person_shortcode = null;

    @BindView(id = R.id.iv_big_person_picture)
    private ImageView iv_big_person_picture = null;

    @BindView(id = R.id.tv_dept)
    private TextView tv_dept = null;

    @BindView(id = R.id.tv_number)
    private TextView tv_number = null;

    @BindView(id = R.id.iv_collect)
    private ImageView iv_collect = null;

    @BindView(id = R.id.tv_email)
    private TextView tv_email = null;

    @BindView(id = R.id.tv_work_qq)
    private TextView tv_work_qq = null;

    @BindView(id = R.id.tv_send_information)
    private TextView tv_send_information = null;

    @BindView(id = R.id.tv_call_phone)
    private TextView tv_call_phone = null;

    @BindView(id = R.id.ll_collect)
    private LinearLayout ll_collect = null;

    /**
     * Set from the "personnel_id" extra; it is the key of the detail request and is matched
     * against entries in topDateList.
     */
    private String personnel_id;
    private String person_type;//是否收藏过，0：收藏
    /**
     * Detail record from the server, null until the detail response arrives; sendTopContact also
     * adds this same map to topDateList as the person's entry.
     */
    Map<String, Object> map;
    /**
     * Received from the caller, edited in place by sendTopContact and handed back on exit.
     */
    private List<Map<String, Object>> topDateList = new ArrayList<>();
    private int isTopContactPosition = -1;
    /**
     * Seeded from the entry's call_count string, so "3" gives 3, and raised by one for each
     * confirmed call or SMS; stays 0 when the person has no entry or the field is empty.
     */
    private int callCount = 0;

    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("通讯录");
        initView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contact_people_detail;
    }

    private void initView() {
        personnel_id = getIntent().getStringExtra("personnel_id");
        // May be null when the caller passes no list; sendTopContact creates an empty one in that
        // case.
        topDateList = (List<Map<String, Object>>) getIntent().getSerializableExtra("top_list");

        // The scan stops at the first entry whose personnel_id matches, so only that entry's
        // person_type and call_count are used.
        if (topDateList != null) {
            for (int i = 0; i < topDateList.size(); i++) {
                if (personnel_id.equals(CommonUtils.getO(topDateList.get(i), "personnel_id"))) {
                    person_type = CommonUtils.getO(topDateList.get(i), "person_type");
                    String call_count = CommonUtils.getO(topDateList.get(i), "call_count");
                    if (!TextUtils.isEmpty(call_count)) {
                        callCount = Integer.parseInt(call_count);
                    }
                    isTopContactPosition = i;
                    break;
                }
            }
        }
        // Listeners are attached right after the request is sent, but onClick ignores taps until
        // the response has filled map.
        getHttp();

        ll_collect.setOnClickListener(this);
        tv_send_information.setOnClickListener(this);
        tv_call_phone.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://获取详情
                    map = (Map<String, Object>) msg.obj;
                    setView();
                    break;
                case 1://上传常用联系人
                    Log.d("ContactDetailActivity", "上传常用联系人成功");
                    break;
            }
        }
    };

    private void setView() {
        String dept_name;
        String parent_dept_name = CommonUtils.getO(map, "parent_dept_name");
        // The department line has two or three parts: parent "A", dept "B" and post "C" give
        // "A/B/C", and with no parent it is "B/C".
        if (TextUtils.isEmpty(parent_dept_name)) {
            dept_name = CommonUtils.getO(map, "dept_name") + "/" + CommonUtils.getO(map, "post_name");
        } else {
            dept_name = parent_dept_name + "/" + CommonUtils.getO(map, "dept_name") + "/" + CommonUtils.getO(map, "post_name");
        }

        String qq = CommonUtils.getO(map, "QQ");
        String tel = CommonUtils.getO(map, "tel");
        String email = CommonUtils.getO(map, "email");
        String name = CommonUtils.getO(map, "personnel_name");
        String shortcode = CommonUtils.getO(map, "personnel_shortcode");

        //无电话时隐藏拨打和发信息按钮
        if (!TextUtils.isEmpty(tel)) {
            tv_call_phone.setVisibility(View.VISIBLE);
            tv_send_information.setVisibility(View.VISIBLE);
            tv_number.setText(tel);
        } else {
            tv_call_phone.setVisibility(View.GONE);
            tv_send_information.setVisibility(View.GONE);
        }
        // QQ and email keep their layout text when the server value is empty.
        if (!TextUtils.isEmpty(qq)) {
            tv_work_qq.setText(qq);
        }
        if (!TextUtils.isEmpty(email)) {
            tv_email.setText(email);
        }

        //文字
        tv_dept.setText(dept_name);
        tv_person_name.setText(name);
        tv_person_shortcode.setText(shortcode);

        //图片
        iv_big_person_picture.setImageResource(R.mipmap.head_pic);
        // The default picture is set first so it shows while a remote image loads or when there is
        // no URL; the URL is wrapped in a map with a system name for GlideUtil.
        String img_url = CommonUtils.getO(map, "img_url");
        if (!TextUtils.isEmpty(img_url)) {
            Map<String, Object> head = new HashMap<>();
            head.put("sys_name", "IOA");
            head.put("img_url", img_url);
            GlideUtil.getImagefromUri(this, iv_big_person_picture, head, R.mipmap.head_pic);
        }

        // The icon follows the person_type field taken from the top list in initView, not any
        // value in the detail response.
        if ("0".equals(person_type)) {
            iv_collect.setImageResource(R.mipmap.icon_collect);
        } else {
            iv_collect.setImageResource(R.mipmap.icon_uncollect);
        }
    }

    @Override
    public void back(View v) {
        // Result code 100 with the list is what SearchContactActivity's onActivityResult expects;
        // the list may be null if none was passed in and nothing was changed.
        Intent intent = new Intent();
        intent.putExtra("top_list", (Serializable) topDateList);
        setResult(100, intent);
        finish();
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the same result as back, so the hardware key also returns the edited list; other
        // keys fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("top_list", (Serializable) topDateList);
            setResult(100, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //获取联系人详情
    private void getHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("personnel_id", personnel_id);
        params.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetContactDetail);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The success message is forwarded without changing what, unlike sendHttp, so the
                // handler shows it as details only when its what is 0.
                handler.sendMessage(msg);
            }
        });
    }

    //发送上传常用联系人请求
    private void sendHttp() {
        Map<String, Object> params = new HashMap<>();
        // The whole list, not just this person, goes out as JSON under person_list, so the server
        // receives the full current set.
        params.put("person_list", new Gson().toJson(topDateList));
        params.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_UploadTopContacts);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Tags the reply so the handler only logs it instead of treating it as detail
                // data.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every branch reads map, so taps made before the detail response arrives are ignored.
        if (map == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_collect:
                //设置上传常用联系人数据
                if ("0".equals(person_type)) {
                    iv_collect.setImageResource(R.mipmap.icon_uncollect);
                    person_type = "";
                } else {
                    iv_collect.setImageResource(R.mipmap.icon_collect);
                    person_type = "0";
                }
                sendTopContact(0);
                break;
            case R.id.tv_call_phone:
                showCenterButtonDialog("取消", "拨打", "确定拨打<font color='#0984f5'>" + CommonUtils.getO(map, "personnel_name") + "</font>的电话吗?", false, new DialogCallback() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onPosition(int i) {
                        // Only dialog position 3 goes ahead. Without the permission a request is
                        // made instead, and the call is placed later in
                        // onRequestPermissionsResult.
                        if (i == 3) {
                            if (!requestPermissions.checkPermissionAllGranted(ContactDetailActivity.this, PermissionsUtils.BaseCallPermissions)) {
                                requestPermissions.requestPermissions(ContactDetailActivity.this, PermissionsUtils.BaseCallPermissions, PermissionsUtils.codeCall);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CommonUtils.getO(map, "tel")));
                                startActivity(intent);
                                // Counts as a use of the contact: callCount rises and the entry is
                                // saved again and uploaded.
                                sendTopContact(1);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_send_information:
                showCenterButtonDialog("取消", "发送", "确定给<font color='#0984f5'>" + CommonUtils.getO(map, "personnel_name") + "</font>发送信息?", false, new DialogCallback() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onPosition(int i) {
                        // Same flow as calling, but it checks the SMS permission set and opens
                        // messaging with an smsto: URI.
                        if (i == 3) {
                            if (!requestPermissions.checkPermissionAllGranted(ContactDetailActivity.this, PermissionsUtils.BaseSMSPermission)) {
                                requestPermissions.requestPermissions(ContactDetailActivity.this, PermissionsUtils.BaseSMSPermission, PermissionsUtils.codeSMS);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + CommonUtils.getO(map, "tel")));
                                startActivity(intent);
                                sendTopContact(1);
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Rebuilds this person's entry: an i of 1 counts a call or SMS, and any other value only
     * refreshes the favorite state. Must run after map is set, since it writes into map.
     */
    private void sendTopContact(int i) {
        if (topDateList == null) {
            topDateList = new ArrayList<>();
        }
        // Entries matching personnel_id are removed so map can be appended again with fresh
        // fields.
        for (int j = 0; j < topDateList.size(); j++) {
            if (personnel_id.equals(CommonUtils.getO(topDateList.get(j), "personnel_id"))) {
                topDateList.remove(j);
            }
        }
        map.put("personnel_start", "?");
        if (1 == i) {
            callCount++;
        }
        // Stored as a string, the form in which initView reads it back.
        map.put("call_count", callCount + "");

        // Favorites are saved with type "0"; a non-favorite stays only if called at least once,
        // with type "1". With callCount 0, unfavoriting leaves the person out of the list; with
        // callCount 2 they are added back as "1".
        if ("0".equals(person_type)) {
            map.put("person_type", "0");
            topDateList.add(map);
        } else if (callCount > 0) {
            map.put("person_type", "1");
            topDateList.add(map);
        }

        // The upload runs on every change, including when the person was just removed.
        sendHttp();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code repeats the action that was waiting for the permission once
        // doRequestPermissionsResult reports all granted; otherwise nothing is launched or
        // counted.
        if (requestCode == PermissionsUtils.codeSMS) {
            boolean haveAll1 = requestPermissionsResult.doRequestPermissionsResult(ContactDetailActivity.this, permissions, grantResults, requestCode);
            if (haveAll1) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + CommonUtils.getO(map, "tel")));
                startActivity(intent);
                sendTopContact(1);
            }
        } else if (requestCode == PermissionsUtils.codeCall) {
            boolean haveAll2 = requestPermissionsResult.doRequestPermissionsResult(ContactDetailActivity.this, permissions, grantResults, requestCode);
            if (haveAll2) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CommonUtils.getO(map, "tel")));
                startActivity(intent);
                sendTopContact(1);
            }
        }
    }

}
