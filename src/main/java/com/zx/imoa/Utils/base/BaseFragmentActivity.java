/*
 * Sets up each subclass activity in onCreate: no title bar, portrait only, the layout from
 * getContentViewId, annotation binding, then HttpUtils and BasicDialog. The helper methods below
 * use those fields, so they work only after onCreate has run. filter is a click guard shared by
 * every activity, because lastClickTime is static: a click in one activity counts against a click
 * in another within the interval.
 */
package com.zx.imoa.Utils.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallback;
import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindViewM;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带Fragment页面的基类：与BaseActivity相同的初始化、网络请求及弹框工具
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    public static final long INTERVAL = 1000;// 两次点击间隔不能少于1000ms
    private static long lastClickTime;
    public HttpUtils httpUtils;//网络请求
    public BasicDialog basicDialog = null;//弹框工具类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getContentViewId());
        // Binding runs after setContentView, so the views it looks up already exist.
        BindViewM.initBindView(this);
        httpUtils = new HttpUtils(this);
        basicDialog = new BasicDialog(this);
    }

    protected abstract int getContentViewId();

    public void setTitle(String title) {
        // This overload takes a String, so String arguments pick it over
        // Activity.setTitle(CharSequence); it only sets the head_title view and leaves the layout
        // alone when there is none.
        TextView head_title = (TextView) findViewById(R.id.head_title);
        if (head_title != null) {
            head_title.setText(title);
        }
    }

    /**
     * 页面回退
     */
    public void back(View v) {
        // The View parameter gives the signature that an android:onClick attribute in a layout
        // needs.
        this.finish();
    }

    /**
     * 异步网络请求
     */
    public void asyncPostMsg(Map<String, Object> map, HttpMsgCallback callback) {
        httpUtils.asyncPostMsg(this, map, callback);
    }

    /**
     * 有效点击过滤
     */
    public boolean filter() {
        // Returns true when the click should be ignored; clicks at t, t+600 and t+1700 ms give
        // false, true, false, because the time is stored on both paths and the third is compared
        // with t+600.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > INTERVAL) {
            lastClickTime = currentTime;
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    //  不带编辑框的弹框btn1不可用
    public void showCenterButtonDialog(String btn2Text, String tipStr, DialogCallback callback) {
        // Only btn3 is filled, so no btn2 entry is passed, and isCancel is always false here.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("btn3", btn2Text);
        map.put("tipStr", tipStr);
        map.put("isCancel", false);
        basicDialog.showCenterDialog(map, callback);
    }

    //  不带编辑框的弹框btn1可用
    public void showCenterButtonDialog(String btn1Text, String btn2Text, String tipStr, DialogCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("btn2", btn1Text);
        map.put("btn3", btn2Text);
        map.put("tipStr", tipStr);
        map.put("isCancel", false);
        basicDialog.showCenterDialog(map, callback);
    }

    //  底部弹出条目选择不带标题的dialog
    public void showBottomMenuDialog(List<String> list, DialogCallback callback) {
        basicDialog.showBottomMenuDialog("", list, callback);
    }

    //  底部弹出滚轮选择dialog
    public void showBottomWheelDialog(String title, int tempTag, List<String> list, DialogCallback callback) {
        basicDialog.showBottomWheelDialog(title, tempTag, list, callback);
    }
}
