/*
 * Base class for the app's screens: it sets up the window, the layout and shared helpers, and
 * wraps networking and dialog calls. onCreate requests window features, locks portrait, loads
 * fonts, sets the status bar and the subclass's layout, and then calls init, which registers the
 * activity in a static list, binds views, creates the HTTP, dialog and navigation helpers, and may
 * start a background service. The static list is shared by every instance so finishActivity and
 * exitApp can close all open screens; onDestroy removes each entry. The dialog methods only pack
 * their arguments into maps for BasicDialog, and two TextWatchers limit how many decimal places an
 * input keeps.
 */
package com.zx.imoa.Utils.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallback;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.Module.MyAPP.tools.StartActivityUtils;
import com.zx.imoa.Module.StarAndLogin.activity.FirstActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.bindview.BindViewM;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.DateTimerPickerUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackWheel;
import com.zx.imoa.Utils.common.dialog.callback.ScreenCallbackImpl;
import com.zx.imoa.Utils.service.ServiceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends Activity {
    public static final long INTERVAL = 1000;// 两次点击间隔不能少于1000ms
    /**
     * Static, so one value is shared across all screens: a tap accepted by filter in one activity
     * also delays filter in another. It starts at 0, so the first call always passes.
     */
    private static long lastClickTime;
    /**
     * Every BaseActivity is added in init and removed in onDestroy, so the list holds the screens
     * that are currently alive.
     */
    private static List<Activity> activityList = new ArrayList<Activity>();
    public HttpUtils httpUtils;//网络请求
    /**
     * Filled by BindViewM.initBindView during init; setTitle also looks it up directly.
     */
    @BindView(id = R.id.head_title)
    public TextView head_title;
    public BasicDialog basicDialog = null;//弹框工具类
    public StartActivityUtils startActivityUtils;//Activity跳转监控工具类
    /**
     * Set in init and used by onTouchEvent; hideKeyBoard fetches its own manager instead.
     */
    private InputMethodManager imm;

    /**
     * 字体
     */
    protected Typeface tfRegular;
    /**
     * Both typefaces are loaded from assets on every onCreate, before the layout is set, so
     * subclasses can use them as soon as their own onCreate continues.
     */
    protected Typeface tfLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them later makes the
        // framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tfRegular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        Log.d("activity_name", this.getClass().getName());
        //        设置状态栏文字颜色及图标为深色
        changeStatusBarTextImgColor(true);
        // The layout comes from the subclass; it has to be set before init so that view binding
        // and findViewById can find the views.
        setContentView(getContentViewId());
        // Runs after the layout is set, so the forced font scale of 1 applies to this activity's
        // resources from here on.
        initFontScale();
        // A non-null state means the process is being recreated by the system. The task is cleared
        // and the app restarts from FirstActivity. init still runs, so the screen's own onCreate
        // finds its views and helpers before the task is cleared.
        if (savedInstanceState != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(BaseActivity.this, FirstActivity.class);
            BaseActivity.this.startActivity(intent);
        }
        // init runs whether or not a restart was started above.
        init();
    }

    /**
     * Subclasses return the layout resource id that onCreate passes to setContentView.
     */
    protected abstract int getContentViewId();

    /**
     * 字体大小处理方法
     */
    public void initFontScale() {
//        默认百分百
        float fontScale = 1;
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Forcing fontScale to 1 makes text ignore the user's system font-size setting;
        // updateConfiguration writes the change back into this activity's Resources.
        config.fontScale = fontScale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * 不改变图标颜色，仅设置状态栏透明
     */
    @SuppressLint("NewApi")
    protected void setTranslucentStatus() {
        // 5.0 以上修改状态栏
        if (DeviceInfoHelper.getDeviceSDK() >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop and later the content is laid out behind the status bar and the bar is
            // drawn transparent, so layouts must leave room at the top themselves.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (DeviceInfoHelper.getDeviceSDK() >= Build.VERSION_CODES.KITKAT) { // 4.4 - 5.0 修改状态栏
            Window window = getWindow();
            // On KitKat the bar can only be made translucent with a window flag; older versions
            // are left unchanged.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 修改状态栏文字颜色
     *
     * @param dark 设置状态栏文字及图标颜色是否为深色
     */
    protected void changeStatusBarTextImgColor(boolean dark) {
        // setSystemUiVisibility replaces the whole flag set, so calling this after
        // setTranslucentStatus drops its layout flags. The light-status-bar flag takes effect only
        // from Marshmallow on. With dark false, STATUS_BAR_VISIBLE is 0, so every flag is cleared.
        if (dark) {
            //        设置状态栏文字及图标为深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //        设置状态栏文字及图标为白色
            getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
        }
    }

    /**
     * 初始化界面
     */
    private void init() {
        // Steps run in this order: register, bind views, then build the helpers, each given this
        // activity; initMsgResult comes last and may start the service.
        activityList.add(this);
        BindViewM.initBindView(this);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        httpUtils = new HttpUtils(this);
        basicDialog = new BasicDialog(this);
        startActivityUtils = new StartActivityUtils(this);
        initMsgResult();
    }

    public void setTitle(String title) {
        // The view is looked up again on every call, so this works even if binding did not fill
        // head_title; layouts without that id are skipped quietly.
        head_title = (TextView) findViewById(R.id.head_title);
        if (head_title != null) {
            head_title.setText(title);
        }
    }

    /**
     * @param event 屏幕点击事件
     * @return
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent gets only touches that no view handled, so a press on empty space
        // hides the keyboard of the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            //当前获取焦点的View(当前操作的view)
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 页面回退
     *
     * @param v
     */
    public void back(View v) {
        // Takes a View so that it can be bound as an onClick handler in a layout.
        this.finish();
    }

    @Override
    public void finish() {
        // The keyboard is hidden after super.finish(); the window and its focused view are still
        // there at that point.
        super.finish();
        hideKeyBoard();
    }

    /**
     * 关闭所有已打开的页面
     */
    public static void finishActivity() {
        // finish only schedules destruction, so the removals in onDestroy happen after this loop
        // and do not shift its indices.
        if (activityList != null && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                activityList.get(i).finish();
            }
        }
    }

    /**
     * 关闭所有已打开的页面并退出应用
     */
    public static void exitApp() {
        if (activityList != null && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                activityList.get(i).finish();
            }
        }
        // Each finish is requested first, then System.exit(0) ends the process at once.
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityList != null && activityList.size() > 0) {
            // Removes this activity so the static list keeps no screen after it is destroyed.
            activityList.remove(this);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden and focus cleared only when the input method is active and a
        // focused view with a window token exists; otherwise nothing happens.
        if (imm.isActive()){
            if(getCurrentFocus() != null){
                if(getCurrentFocus().getWindowToken() != null){
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    getCurrentFocus().clearFocus();
                }
            }
        }
    }

    /**
     * 启动跳转页面，并记录页面跳转日志
     *
     * @param map 跳转参数，menunum：页面编码
     */
    public void setStartActivityUtils(Map<String, Object> map) {
        //          1. 开启活动
        startActivityUtils.startActivity(map);
        //          2. 记录跳转日志
        if (!"10000".equals(CommonUtils.getO(map, "menunum"))) {
            // The caller's own map is modified here and sent as the request body, so it keeps its
            // navigation keys and also gets api_num, isShowDialog and a phone_model of the form
            // brand|model|androidVersion|sdk.
            map.put("api_num", HttpInterface.ESM.IMOA_OUT_ESM_SaveMenuLog);
            map.put("isShowDialog", 1);
            map.put("phone_model", DeviceInfoHelper.getDeviceBrand() + "|" +
                    DeviceInfoHelper.getDeviceModel() + "|" +
                    DeviceInfoHelper.getDeviceAndroidVersion() + "|" +
                    DeviceInfoHelper.getDeviceSDK());
            // No callback is passed for this log request.
            asyncPostMsg(map, null);
        }
    }

    /**
     * 异步网络请求
     * 传入参数，返回数据
     */
    public void asyncPostMsg(Map<String, Object> map, HttpMsgCallback callback) {
        // This activity is passed as the context, so requests are tied to the screen that makes
        // them.
        httpUtils.asyncPostMsg(this, map, callback);
    }

    /**
     * 异步上传文件
     */
    public void uploadFile(Map<String, Object> map, File file, HttpMsgCallback callback) {
        httpUtils.asyncUploadFile(this, map, file, callback);
    }

    /**
     * 有效点击过滤
     */
    public boolean filter() {
        // Returns false when the tap is accepted (more than 1000 ms since the last recorded call)
        // and true when it should be dropped. Every call updates lastClickTime, even rejected
        // ones: with taps at 0, 500, 1200 and 2300 ms, only the first and last are accepted, since
        // 1200 is just 700 ms after 500.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > INTERVAL) {
            lastClickTime = currentTime;
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    //  1 带编辑框自动消失的弹框
    public void showCenterEdittextDialogDismiss(String tipStr, DialogCallbackImplString callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tipStr", tipStr);
        // This overload differs from the next one only in adding isclose=1.
        map.put("isclose", 1);
        basicDialog.showCenterEditDialog(map, callback);
    }

    //  2 带编辑框不自动消失的弹框
    public void showCenterEdittextDialog(String tipStr, DialogCallbackImplString callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tipStr", tipStr);
        basicDialog.showCenterEditDialog(map, callback);
    }

    //  3 带编辑框自动消失的弹框
    public void showCenterEdittextDialogDismiss(String btn1str, String btn2str, String tipStr, String putText, DialogCallbackImplString callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("btn1", btn1str);
        map.put("btn2", btn2str);
        map.put("tipStr", tipStr);
        // The text passed in goes under "et" as the editor's starting content.
        map.put("et",putText);
        map.put("isclose", 1);
        basicDialog.showCenterEditDialog(map, callback);
    }

    //  4 带编辑框限制长度自动关闭的弹框
    public void showCenterEdittextDialogLimit(String btn1str, String btn2str, String tipStr, String putText, int limitCount, DialogCallbackImplString callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("btn1", btn1str);
        map.put("btn2", btn2str);
        map.put("tipStr", tipStr);
        map.put("et",putText);
        // limitCount is passed under its own key next to the same keys as overload 3.
        map.put("limitCount",limitCount);
        map.put("isclose", 1);
        basicDialog.showCenterEditDialog(map, callback);
    }

    //  5带编辑框不自动消失的弹框
    public void showCenterEdittextDialog(String btn1str, String btn2str, String tipStr, String putText, DialogCallbackImplString callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("btn1", btn1str);
        map.put("btn2", btn2str);
        map.put("tipStr", tipStr);
        map.put("et",putText);
        basicDialog.showCenterEditDialog(map, callback);
    }

    //  6 不带编辑框的弹框btn1不可用 ／ contentTipShow．setVisibility(View．GONE)
    public void showCenterButtonDialog(String btn2Text, String tipStr, DialogCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // With one button its text goes under the "btn3" key, and isCancel is fixed at false.
        map.put("btn3", btn2Text);
        map.put("tipStr", tipStr);
        map.put("isCancel", false);
        basicDialog.showCenterDialog(map, callback);
    }

    //  7 不带编辑框的弹框btn1可用 ／ contentTipShow．setVisibility(View．VISIBLE)
    public void showCenterButtonDialog(String btn1Text, String btn2Text, String tipStr, DialogCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The key names do not match the parameter names: btn1Text goes under "btn2" and btn2Text
        // under "btn3".
        map.put("btn2", btn1Text);
        map.put("btn3", btn2Text);
        map.put("tipStr", tipStr);
        map.put("isCancel", false);
        basicDialog.showCenterDialog(map, callback);
    }

    //  8 不带编辑框的弹框btn2不可用／contentTipShow．setVisibility(View．VISIBLE)
    public void showCenterButtonDialog(String btn1Text, String btn2Text, String btn3Text, String tipStr, DialogCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // With three buttons the parameters map in order to "btn1", "btn2" and "btn3".
        map.put("btn1", btn1Text);
        map.put("btn2", btn2Text);
        map.put("btn3", btn3Text);
        map.put("tipStr", tipStr);
        map.put("isCancel", false);
        basicDialog.showCenterDialog(map, callback);
    }

    //  9 不带编辑框的弹框btn1不可用 ／ contentTipShow．setVisibility(View．GONE)
    public void showCenterButtonDialog(String btn2Text, String tipStr, boolean isCancel, DialogCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("btn3", btn2Text);
        map.put("tipStr", tipStr);
        // Overloads 9 to 11 repeat 6 to 8 with the same key layout but let the caller choose
        // isCancel.
        map.put("isCancel", isCancel);
        basicDialog.showCenterDialog(map, callback);
    }

    //  10 不带编辑框的弹框btn1可用 ／ contentTipShow．setVisibility(View．VISIBLE)
    public void showCenterButtonDialog(String btn1Text, String btn2Text, String tipStr, boolean isCancel, DialogCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("btn2", btn1Text);
        map.put("btn3", btn2Text);
        map.put("tipStr", tipStr);
        map.put("isCancel", isCancel);
        basicDialog.showCenterDialog(map, callback);
    }

    //  11 不带编辑框的弹框btn2不可用／contentTipShow．setVisibility(View．VISIBLE)
    public void showCenterButtonDialog(String btn1Text, String btn2Text, String btn3Text, String tipStr, boolean isCancel, DialogCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("btn1", btn1Text);
        map.put("btn2", btn2Text);
        map.put("btn3", btn3Text);
        map.put("tipStr", tipStr);
        map.put("isCancel", isCancel);
        basicDialog.showCenterDialog(map, callback);
    }

    //  12 底部弹出条目选择不带标题的dialog
    public void showBottomMenuDialog(List<String> list, DialogCallback callback) {
        // The version without a title passes an empty string as the title.
        basicDialog.showBottomMenuDialog("", list, callback);
    }

    //  13 底部弹出条目选择带标题的dialog
    public void showBottomMenuDialog(String title, List<String> list, DialogCallback callback) {
        basicDialog.showBottomMenuDialog(title, list, callback);
    }

    //  14 底部弹出滚轮选择dialog
    public void showBottomWheelDialog(String title, int tempTag,List<String> list, DialogCallback callback) {
        basicDialog.showBottomWheelDialog(title,tempTag, list, callback);
    }

    //  15 底部弹出二级滚轮选择dialog
    public void showBottomWheelSecondDialog(String title, int firstTag, int secondTag, final List<Map<String, Object>> bigList, DialogCallbackWheel callback) {
        basicDialog.showBottomWheelSecondDialog(title, firstTag, secondTag, bigList, callback);
    }

    //  16 日期选择器－不限制范围的系统日期选择器样式
    public void showDatePickerDialog(String date,String title,DialogCallbackImplString callback) {
        // Empty strings are passed as the minimum and maximum dates when no range is given.
        basicDialog.showDatePickerDialog(date, title, callback,"","");
    }

    /**
     * 日期选择器－限制选择范围
     *
     * @param date      日期
     * @param title     标题
     * @param minDate   最小日期
     * @param maxDate   最大日期
     * @param callback  回调
     */
    public void showDatePickerDialog(String date,String title,String minDate,String maxDate,DialogCallbackImplString callback) {
        basicDialog.showDatePickerDialog(date, title, callback,minDate,maxDate);
    }

    //  17 兼容版本的日期＋时间选择器dialog
    public void showDateTimerPickerDialog(String date,String title,DialogCallbackImplString callback){
        // A new DateTimerPickerUtils is built for every call rather than using basicDialog.
        new DateTimerPickerUtils(BaseActivity.this).showDateTimerPickerDialog(date,title,callback);
    }
    //  18 筛选项总数带滑动条的dialog－只支持单纯的文本类型
    public void showBottomSelectOverDialog(String title, String submittex,List<Map<String, Object>> list, ScreenCallbackImpl callback) {
        basicDialog.showBottomSelectOverDialog(title, submittex, list, callback);
    }

    //  19 筛选项总数带滑动条带清空按钮的dialog－支持单选或多选
    public void showBottomSelectOverDialog(String title,String emptytext, String submittex,List<Map<String, Object>> list, ScreenCallbackImpl callback) {
        basicDialog.showBottomSelectOverDialog(title, emptytext,submittex, list, callback);
    }

    //  20 底部日期弹框－二级联动
    public void showBotttomTwoDateTimerDialog(String title1,String title2,String title,DialogCallbackImplString callback){
        basicDialog.showBotttomTwoDateTimerDialog(title1,title2, title,callback);
    }

    public void showBotttomTwoDateTimerDialog(String title,String title2, DialogCallbackImplString callback){
        // This overload passes an empty first title and moves its own two titles into the second
        // and third places.
        basicDialog.showBotttomTwoDateTimerDialog("",title, title2,callback);
    }

    //  21底部弹框无滑动条选择dialog
    public void showBottomNoScrollSelectDialog(String title,List<Map<String, Object>> list, Handler orderSetHandler){
        basicDialog.showBottomNoScrollSelectDialog(title,list, orderSetHandler);
    }

    /**
     * 处理静默登录的系统消息
     */
    public void initMsgResult() {
        // The service is started with argument 2 only when the activity's simple class name is
        // neither FirstActivity nor LoginActivity and a saved token is present. Because init runs
        // this on every screen creation, the start is requested again for each new screen.
        String token = MySharedPreferences.getInstance().getToken();
        boolean FirstIsRunning = getClass().getSimpleName().equals("FirstActivity");
        boolean LoginIsRuning = getClass().getSimpleName().equals("LoginActivity");
        boolean token_isnull = CommonUtils.isEmpty(token);

        //                启动服务方式二
        if (!FirstIsRunning && !LoginIsRuning && !token_isnull) {
            ServiceUtil.getInstance().startTaskIntentService(this, 2);
        }
    }

    //限制编辑框小数点后最多一位，且不能以.开头
    public TextWatcher etchangeListener1 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The text is read once before any change, so later checks use this snapshot and not
            // the edited text.
            String addrEdit = s.toString();
            int firstFlagEditPos = addrEdit.indexOf(".");
            // A leading dot is removed: "." becomes empty and ".5" becomes "5". The old dot
            // position 0 then skips the second check.
            if (firstFlagEditPos == 0) {
                if (addrEdit.length() == 1) {
                    s.clear();
                } else {
                    s.delete(0, 1);
                }
            }

            if (firstFlagEditPos > 0) {
                // This is also the first dot, since indexOf is used; digits after it are counted
                // from there.
                int lastFlagEditPos = addrEdit.indexOf(".");
                int addrLengthEdit = addrEdit.length();
                int subLength = addrLengthEdit - lastFlagEditPos - 1;

                if (subLength > 1) {
                    // Only the one character two places after the dot is deleted. Editing the
                    // Editable runs afterTextChanged again, so "1.234" becomes "1.24" and then
                    // "1.2".
                    s.delete(lastFlagEditPos + 2, lastFlagEditPos + 3);
                }
            }
        }
    };

    //限制编辑框小数点后最多两位，且不能以.开头
    public TextWatcher etchangeListener2 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Same snapshot rule as the one-decimal watcher; empty text has no dot (index -1) and
            // is left alone.
            String addrEdit = s.toString();
            int firstFlagEditPos = addrEdit.indexOf(".");
            if (firstFlagEditPos == 0) {
                if (addrEdit.length() == 1) {
                    s.clear();
                } else {
                    s.delete(0, 1);
                }
            }

            if (firstFlagEditPos > 0) {
                int lastFlagEditPos = addrEdit.indexOf(".");
                int addrLengthEdit = addrEdit.length();
                int subLength = addrLengthEdit - lastFlagEditPos - 1;

                if (subLength > 2) {
                    // Deletes the character three places after the dot and relies on the
                    // re-triggered callback to trim further: "1.2345" becomes "1.235" and then
                    // "1.23".
                    s.delete(lastFlagEditPos + 3, lastFlagEditPos + 4);
                }
            }
        }
    };
}
