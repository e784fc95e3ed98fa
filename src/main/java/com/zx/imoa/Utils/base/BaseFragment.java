/*
 * Gives fragments a BasicDialog and an HttpUtils created in onAttach, and runs
 * BindViewM.initBindView on the view once it is created. The request, upload and dialog methods
 * forward to those two fields with getActivity() as the context, so they depend on onAttach having
 * run; before that, basicDialog is still null.
 */
package com.zx.imoa.Utils.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallback;
import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.Tools.bindview.BindViewM;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
import com.zx.imoa.Utils.common.dialog.callback.ScreenCallbackImpl;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment基类：网络请求、弹框工具及注解绑定控件
 */
public abstract class BaseFragment extends Fragment {
    public HttpUtils httpUtils;//网络请求
    public BasicDialog basicDialog = null;//弹框工具类

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new BasicDialog is made on every attach and tied to the activity current at that time.
        basicDialog = new BasicDialog(getActivity());
        // 宿主可在附加前传入自己的httpUtils
        if (httpUtils == null) {
            httpUtils = new HttpUtils(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs on the view returned from onCreateView, so annotated fields are filled only
        // from this point on.
        BindViewM.initBindView(this, view);
    }

    protected abstract View getfragmentView();

    /**
     * 异步网络请求
     */
    public void asyncPostMsg(Map<String, Object> map, HttpMsgCallback callback) {
        httpUtils.asyncPostMsg(getActivity(), map, callback);
    }

    /**
     * 异步上传文件
     */
    public void uploadFile(Map<String, Object> map, File file, HttpMsgCallback callback) {
        httpUtils.asyncUploadFile(getActivity(), map, file, callback);
    }

    //  不带编辑框的弹框btn1可用
    public void showCenterButtonDialog(String btn1Text, String btn2Text, String tipStr, DialogCallback callback) {
        // Forwards with isCancel set to false.
        showCenterButtonDialog(btn1Text, btn2Text, tipStr, false, callback);
    }

    public void showCenterButtonDialog(String btn1Text, String btn2Text, String tipStr, boolean isCancel, DialogCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The caller's first button text is stored under key btn2 and the second under btn3, the
        // same keys BaseFragmentActivity uses.
        map.put("btn2", btn1Text);
        map.put("btn3", btn2Text);
        map.put("tipStr", tipStr);
        map.put("isCancel", isCancel);
        basicDialog.showCenterDialog(map, callback);
    }

    //  底部弹出条目选择不带标题的dialog
    public void showBottomMenuDialog(List<String> list, DialogCallback callback) {
        // Passes an empty title.
        basicDialog.showBottomMenuDialog("", list, callback);
    }

    //  筛选项总数带滑动条的dialog
    public void showBottomSelectOverDialog(String keyStr, String tips, List<Map<String, Object>> list, ScreenCallbackImpl callback) {
        basicDialog.showBottomSelectOverDialog(keyStr, tips, list, callback);
    }

    //  底部日期弹框－二级联动
    public void showBotttomTwoDateTimerDialog(String tips, String start, String end, DialogCallbackImplString callback) {
        basicDialog.showBotttomTwoDateTimerDialog(tips, start, end, callback);
    }
}
