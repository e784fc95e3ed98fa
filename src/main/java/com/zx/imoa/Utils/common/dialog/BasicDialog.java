/*
 * Builds and shows the app's modal dialogs on one Context: a centered prompt with up to three
 * buttons, a centered text input, a bottom list menu, one-wheel and linked two-wheel pickers, a
 * single date picker, a two-date range picker, list selection sheets and an enroll-item chooser.
 * Each show method inflates a layout and fills it from its arguments or a string-keyed map. It
 * then wires listeners that report through a callback or a Handler and dismiss the dialog, calls
 * show(), and finally resizes the window's width, height, gravity and animation. Wheel indexes,
 * the date range, the active-field flag, the split tips and the selection count are instance
 * fields written by listeners and read by confirm handlers, so every dialog shown from one
 * instance shares them. The helpers at the end turn yyyy-MM-dd strings into epoch milliseconds for
 * picker bounds and order the two range dates.
 */
package com.zx.imoa.Utils.common.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.HtmlCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.Module.enroll.adapter.EnrollCheckAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.CustomDatePicker;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Tools.widget.WheelView;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.adapter.BottomMenuAdapter;
import com.zx.imoa.Utils.common.dialog.adapter.DeptSelectAdapter;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackWheel;
import com.zx.imoa.Utils.common.dialog.callback.ScreenCallbackImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog 生成工厂
 */
@TargetApi(Build.VERSION_CODES.N)
public class BasicDialog {

    /**
     * Context used to inflate every layout, resolve colors and measure the screen; all dialogs
     * from this instance attach to it.
     */
    private Context context;
    /**
     * Last wheel position stored by the single-wheel listener, already reduced by one; the confirm
     * button of showBottomWheelDialog reports it.
     */
    private int index = 0;

    /**
     * First- and second-wheel positions for the linked picker; seeded from the clamped start
     * selections and then overwritten by the wheel listeners.
     */
    private int index1 = 0;
    private int index2 = 0;
    /**
     * Lets the first wheel's listener ignore one onSelected call after each
     * showBottomWheelSecondDialog call; reset to true at the start of that method.
     */
    private boolean isInit = true;

    /**
     * Set to 1 by send() when any row is checked; the enroll dialog zeroes it before scanning and
     * tests it afterwards.
     */
    private int count = 0;

    public BasicDialog(Context context) {
        this.context = context;
    }

    /**
     * 中间提示弹出框
     */
    public void showCenterDialog(Map<String, Object> map, final DialogCallback callBack) {
        // Map keys read here are tipStr, titleStr, btn1, btn2, btn3 and isCancel; each button
        // reports its number 1, 2 or 3 through onPosition and then dismisses.
        final Dialog dialog = new BaseDialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_center_tips, null);
        TextView title = (TextView) v.findViewById(R.id.dct_tv_title);
        Button btn1 = (Button) v.findViewById(R.id.dct_btn1);
        Button btn2 = (Button) v.findViewById(R.id.dct_btn2);
        Button btn3 = (Button) v.findViewById(R.id.dct_btn3);

        TextView tipTv = (TextView) v.findViewById(R.id.dct_tv_tips);
        // The tip text is parsed as compact HTML, so tags such as line breaks or font colors in
        // tipStr are rendered rather than shown literally.
        tipTv.setText(HtmlCompat.fromHtml(CommonUtils.getO(map, "tipStr"), HtmlCompat.FROM_HTML_MODE_COMPACT));

        // The title and the first two buttons are made visible only when their map values differ
        // from the empty string; otherwise the layout's default visibility stays.
        if (!"".equals(CommonUtils.getO(map, "titleStr"))) {
            title.setText(HtmlCompat.fromHtml(CommonUtils.getO(map, "titleStr"), HtmlCompat.FROM_HTML_MODE_COMPACT));
            title.setVisibility(View.VISIBLE);
        }
        if (!"".equals(CommonUtils.getO(map, "btn1"))) {
            btn1.setText(CommonUtils.getO(map, "btn1"));
            btn1.setVisibility(View.VISIBLE);
        }
        if (!"".equals(CommonUtils.getO(map, "btn2"))) {
            btn2.setText(CommonUtils.getO(map, "btn2"));
            btn2.setVisibility(View.VISIBLE);
        }
        // The third button is always labelled from btn3 with no empty check, so it is the one
        // button callers can rely on being present.
        btn3.setText(CommonUtils.getO(map, "btn3"));

        //isCancel设置动作监听，设置点击多视图区域是否取消当前dialog
        boolean isCancel = Boolean.valueOf(CommonUtils.getO(map, "isCancel"));
        ((BaseDialog) dialog).setIscanback(isCancel);
        //按钮监听事件
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback is allowed here: the button then only dismisses.
                if (callBack != null) {
                    callBack.onPosition(1);
                }
                dialog.dismiss();
            }
        });
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onPosition(2);
                }
                dialog.dismiss();
            }
        });
        btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onPosition(3);
                }
                dialog.dismiss();
            }
        });

        // isCancel came from Boolean.valueOf, so only the text true in any letter case enables it;
        // any other value, such as 1 or yes, gives false, and the dialog then ignores outside
        // touches.
        dialog.setCanceledOnTouchOutside(isCancel);
        dialog.setContentView(v);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dividing by 10 before multiplying by 8 gives about 80% of the screen width, rounded down
        // to a multiple of 8: a width of 1080 gives 108 * 8 = 864 pixels.
        lp.width = (int) (CommonUtils.getScreenWidth(context) / 10) * 8;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    /**
     * 底部菜单弹出框
     */
    public void showBottomMenuDialog(String tips, List<String> list, final DialogCallback cb) {
        // Menu sheet anchored at the bottom; a row tap reports the row index and dismisses, while
        // cancel and outside touches dismiss without any callback.
        final Dialog dialog = new BaseDialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_menu, null);
        TextView cancel = (TextView) v.findViewById(R.id.dbm_cancel);
        TextView tv = (TextView) v.findViewById(R.id.dbm_tv_tips);
        NoScrollListView list_view = (NoScrollListView) v.findViewById(R.id.dbm_list);
        // tips must not be null, because equals is called on the empty-string literal with it; an
        // empty string keeps the tip row hidden.
        if (!"".equals(tips)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(HtmlCompat.fromHtml(tips, HtmlCompat.FROM_HTML_MODE_COMPACT));
        }
        list_view.setAdapter(new BottomMenuAdapter(context, list));
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position is the ListView row index starting at 0, so tapping the first entry
                // passes 0; the callback is called without a null check.
                cb.onPosition(position);

                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width, content height and bottom gravity, together with the bottom animation style,
        // make the dialog slide up as a sheet.
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        dialogWindow.setAttributes(lp);
    }


    /**
     * 中间带输入框弹出框
     */
    public void showCenterEditDialog(Map<String, Object> map, final DialogCallbackImplString callBack) {
        // Text input prompt; map keys btn1, btn2, et (the hint), limitCount, tipStr and isclose
        // control it, and both buttons report through the string callback.
        final Dialog dialog = new BaseDialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_center_edittext, null);
        Button btn1 = (Button) v.findViewById(R.id.dce_btn1);
        Button btn2 = (Button) v.findViewById(R.id.dce_btn2);
        TextView et_tips = (TextView) v.findViewById(R.id.dce_tv_tips);
        final EditText dce_et = (EditText) v.findViewById(R.id.dce_et);

        int sub = DisplayUtils.dip2px(context, 10);
        int line = dce_et.getLineHeight();
        android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) dce_et.getLayoutParams();
        // The edit box is sized to three text lines plus 10dp of padding; for a 48-pixel line
        // height that is 144 pixels plus the pixel value of 10dp.
        lp.height = line * 3 + sub;
        dce_et.setLayoutParams(lp);
        if (!"".equals(CommonUtils.getO(map, "btn1")))
            btn1.setText(CommonUtils.getO(map, "btn1"));
        if (!"".equals(CommonUtils.getO(map, "btn2")))
            btn2.setText(CommonUtils.getO(map, "btn2"));
        if (!"".equals(CommonUtils.getO(map, "et")))
            dce_et.setHint(CommonUtils.getO(map, "et"));
        // This local count holds the length limit as text and is unrelated to the count field.
        String count = CommonUtils.getO(map, "limitCount");
        if (!"".equals(count)) {
            // limitCount must be a plain integer: a non-numeric value makes Integer.valueOf throw
            // NumberFormatException before the dialog is shown.
            dce_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(count))});
        }

        et_tips.setText(HtmlCompat.fromHtml(CommonUtils.getO(map, "tipStr"), HtmlCompat.FROM_HTML_MODE_COMPACT));

        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button reports position 1 without reading the entered text.
                callBack.onPosition(1);
                dialog.dismiss();
            }
        });
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty after trimming sends the empty string; the dialog then stays
                // open only when isclose is exactly "1", so the caller can warn and let the user
                // retry.
                if (TextUtils.isEmpty(dce_et.getText().toString().trim())) {
                    callBack.onString("");
                    if (!"1".equals(CommonUtils.getO(map, "isclose")))
                        dialog.dismiss();
                    return;
                } else {
                    // Non-blank input is passed untrimmed, so leading and trailing spaces reach
                    // the callback.
                    callBack.onString(dce_et.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Same 80% width rule as the center tips dialog: 1080 pixels give 864.
        wl.width = (int) (CommonUtils.getScreenWidth(context) / 10) * 8;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    /**
     * 底部滚轮弹出框
     */
    public void showBottomWheelDialog(String tips, int sele, List<String> elist, final DialogCallback cb) {
        // A single-wheel picker; confirm reports the shared index field, while cancel and outside
        // touches report nothing.
        final Dialog dialog = new BaseDialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_wheel, null);
        WheelView mWheelView = (WheelView) v.findViewById(R.id.wheel_view_wv);
        int selected = sele;
        // Negative start selections are raised to 0; values past the list end are passed to the
        // wheel unchanged.
        if (selected < 0)
            selected = 0;
        // The offset is 1 here, and the listener below subtracts the same 1 from the reported
        // index before storing it.
        mWheelView.setOffset(1);
        mWheelView.setItems(elist);
        mWheelView.setSeletion(selected);
        mWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("选中", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                // Reported index 3 is stored as 2.
                index = selectedIndex - 1;
            }
        });

        TextView cancel = (TextView) v.findViewById(R.id.dbm_cancel);
        TextView confirm = (TextView) v.findViewById(R.id.dbm_confirm);
        TextView tv = (TextView) v.findViewById(R.id.dbm_tv_tips);
        if (!"".equals(tips)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(HtmlCompat.fromHtml(tips,HtmlCompat.FROM_HTML_MODE_COMPACT));
        }

        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is an instance field, so the value sent is whatever a wheel listener on
                // this instance last stored.
                cb.onPosition(index);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        // The sheet takes a third of the screen height: 1920 pixels give 640.
        lp.height = CommonUtils.getScreenHeight(context) / 3;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 获取第二个子列表
     */
    private List<String> getSecondList(List<Map<String, Object>> returnList, int index) {
        // Builds the labels for the second wheel from the first-level item at the given index: its
        // dict_data list supplies one value_meaning per entry.
        List<String> list = new ArrayList<String>();
        // An index outside returnList throws IndexOutOfBoundsException; a null value under
        // dict_data makes the size call below throw NullPointerException.
        List<Map<String, Object>> dict_data = (List<Map<String, Object>>) returnList.get(index).get("dict_data");
        for (int i = 0; i < dict_data.size(); i++) {
            list.add(CommonUtils.getO(dict_data.get(i), "value_meaning"));
        }

        return list;
    }

    /**
     * 底部滚轮联动弹出框
     */
    public void showBottomWheelSecondDialog(String tips, int sele_first, int sele_last, final List<Map<String, Object>> returnList, final DialogCallbackWheel cb) {
        // Reset on every call so that the skip in the first wheel's listener applies again to this
        // dialog.
        isInit = true;
        final Dialog dialog = new BaseDialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_wheel_second, null);
        final WheelView wv = (WheelView) v.findViewById(R.id.wheel_view_wv1);
        final WheelView wv2 = (WheelView) v.findViewById(R.id.wheel_view_wv2);


        List<String> elist = new ArrayList<String>();
        // The first wheel shows value_meaning of each top-level item, in list order.
        for (int i = 0; i < returnList.size(); i++)
            elist.add(CommonUtils.getO(returnList.get(i), "value_meaning"));

        //初始化选中标记

        int selected = sele_first;
        if (selected < 0)
            selected = 0;
        wv.setSet(false);
        wv.setDrawable(R.drawable.bg_wheel_left);
        wv.setOffset(1);
        wv.setItems(elist);
        wv.setSeletion(selected);


        //第二个列表数据
        int selected2 = sele_last;
        if (selected2 < 0)
            selected2 = 0;
        wv2.setSet(false);
        wv2.setDrawable(R.drawable.bg_wheel_right);
        wv2.setOffset(1);
        // The second wheel's items depend on the clamped first selection, so the two wheels start
        // consistent even when sele_first was negative.
        wv2.setItems(getSecondList(returnList, selected));
        wv2.setSeletion(selected2);
        // Seeded here so that confirming without touching either wheel reports the clamped start
        // selections.
        index1 = selected;
        index2 = selected2;

        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The first onSelected after the reset is skipped, so the preset second-wheel
                // selection is kept; each later one rebuilds the second wheel.
                if (isInit)
                    isInit = false;
                else {
                    index1 = selectedIndex - 1;

                    wv2.setOffset(1);
                    // A new first-level choice replaces the second wheel's items with that item's
                    // dict_data labels and moves it back to its first entry.
                    wv2.setItems(getSecondList(returnList, index1));
                    wv2.setSeletion(0);
                }
            }
        });

        wv2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Same minus-one rule as the first wheel: reported 1 is stored as 0.
                index2 = selectedIndex - 1;
            }
        });


        TextView cancel = (TextView) v.findViewById(R.id.dbm_cancel);
        TextView confirm = (TextView) v.findViewById(R.id.dbm_confirm);
        TextView tv = (TextView) v.findViewById(R.id.dbm_tv_tips);
        if (!"".equals(tips)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(HtmlCompat.fromHtml(tips, HtmlCompat.FROM_HTML_MODE_COMPACT));
        }

        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives index1 and index2 from the fields. These start from the
                // preset selections and then hold whatever the listeners last stored.
                cb.onPosition(index1, index2);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        // One third of the screen height, as for the single wheel.
        lp.height = CommonUtils.getScreenHeight(context) / 3;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Marks which range field the date picker writes to: true for the end field, false for the
     * start field. Touching a field flips it, and the date-change listener checks it together with
     * focus.
     */
    private boolean flag = true;
    /**
     * Range endpoints in yyyy-MM-dd form: seeded from the dialog's start and end arguments, then
     * put in order by compareDate on confirm, or cleared on a parse failure.
     */
    private String start_date = "";
    private String end_date = "";

    /**
     * 日期选择器弹出框
     */
    public void showDatePickerDialog(String tips, String select_date, final DialogCallbackImplString cb, String max_date, String min_date) {
        // Single date picker sheet; confirm sends the picker's date string through onString, and
        // cancel sends nothing.
        final Dialog dialog = new BaseDialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_datepicker, null);
        TextView cancel = (TextView) v.findViewById(R.id.dd_cancel);
        TextView confirm = (TextView) v.findViewById(R.id.dd_confirm);
        TextView tv = (TextView) v.findViewById(R.id.dd_tv_tips);
        CustomDatePicker datePicker = (CustomDatePicker) v.findViewById(R.id.datepicker);
        // The initial date is set before any bounds are applied.
        datePicker.setDate(select_date);
        if (!"".equals(tips)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(HtmlCompat.fromHtml(tips, HtmlCompat.FROM_HTML_MODE_COMPACT));
        }
        //设置分割线的颜色值
        datePicker.setDividerColor(ContextCompat.getColor(context, R.color.transparent));
        datePicker.setPickerMargin(0, 3);
        // Both bounds share one try block, so if min_date fails to parse, max_date is never
        // applied; any failure leaves the picker without that bound and is otherwise ignored.
        try {

            if (!"".equals(min_date))
                datePicker.setMinDate(stringToLong(min_date, "yyyy-MM-dd"));

            if (!"".equals(max_date))
                datePicker.setMaxDate(stringToLong(max_date, "yyyy-MM-dd"));
        } catch (Exception e) {

        }

        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value sent is whatever string the picker's getDate returns at the moment
                // confirm is tapped.
                cb.onString(datePicker.getDate());
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        // Two fifths of the screen height: 1920 pixels give 384 * 2 = 768.
        lp.height = CommonUtils.getScreenHeight(context) / 5 * 2;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        dialogWindow.setAttributes(lp);
    }


    /**
     * 选择名下列表
     *
     * @param keyStr   列表项的关键字段
     * @param tips     提示文字，含逗号时第二段为未选择时的提示
     * @param deptList 列表数据
     */
    public void showBottomSelectOverDialog(final String keyStr, String tips, final List<Map<String, Object>> deptList, final ScreenCallbackImpl scb) {
        // A plain Dialog is used here rather than BaseDialog. Confirm hands the whole list to the
        // screen callback once the selection check passes.
        final Dialog alertDialog = new Dialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_select_over, null);
        TextView cancel = (TextView) v.findViewById(R.id.dso_cancel);
        TextView confirm = (TextView) v.findViewById(R.id.dso_confirm);
        TextView tipstv = (TextView) v.findViewById(R.id.dso_tv_tips);

        // With a comma, the text before it becomes the title and the text after it becomes the
        // warning for an empty selection. The text after the comma must not be empty, because
        // split drops trailing empty parts and tip would then hold one element only.
        if (tips.contains(",")) {
            tip = tips.split(",");
            tipstv.setText(tip[0]);
        } else
            tipstv.setText(tips);

        ListView listView = (ListView) v.findViewById(R.id.dso_listview);
        listView.setAdapter(new DeptSelectAdapter(context, deptList, keyStr));
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs only when tips had a comma; when getStringId over the list with
                // keyStr and is_selected gives the empty string, the warning is toasted and the
                // dialog stays open.
                if(tips.contains(",") && "".equals(CommonUtils.getStringId(deptList,keyStr,"is_selected"))) {
                    ToastUtils.getInstance().showShortToast(tip[1]);
                    return;
                }

                scb.oncallback(deptList);
                alertDialog.dismiss();

            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(v);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        // Lists of 8 or more rows get a fixed 378dp height, so the ListView scrolls inside it;
        // shorter lists wrap their content.
        if (deptList.size() >= 8) {
            lp.height = DisplayUtils.dip2px(context, 378);
        } else
            lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        dialogWindow.setAttributes(lp);
    }



    /**
     * 选择名下列表
     *
     * @param keyStr      列表项的关键字段
     * @param tips        提示文字
     * @param select_name 传给适配器的选择字段
     * @param deptList    列表数据
     */
    public void showBottomSelectOverDialog(final String keyStr, String tips, String select_name, final List<Map<String, Object>> deptList, final ScreenCallbackImpl scb) {
        // Overload without the empty-selection check: select_name goes to the adapter, and confirm
        // always returns the list and dismisses.
        final Dialog alertDialog = new Dialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_select_over, null);
        TextView cancel = (TextView) v.findViewById(R.id.dso_cancel);
        TextView confirm = (TextView) v.findViewById(R.id.dso_confirm);
        TextView tipstv = (TextView) v.findViewById(R.id.dso_tv_tips);
        tipstv.setText(tips);


        ListView listView = (ListView) v.findViewById(R.id.dso_listview);
        // The adapter works on deptList itself, so selections made in the dialog show up in the
        // list the callback receives.
        listView.setAdapter(new DeptSelectAdapter(context, deptList, keyStr, select_name));
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses without calling back, but any changes the adapter made to
                // deptList stay in the caller's list.
                scb.oncallback(deptList);
                alertDialog.dismiss();

            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(v);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        if (deptList.size() >= 8) {
            lp.height = DisplayUtils.dip2px(context, 378);
        } else
            lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        dialogWindow.setAttributes(lp);
    }



    /**
     * 报名选择框
     * @param tips     提示文字
     * @param deepCopy 报名项列表，使用其深拷贝
     * @param handler  选中后接收结果的 Handler
     */
    public void showBottomNoScrollSelectDialog(String tips,List<Map<String, Object>> deepCopy, final Handler handler) {
        // Enroll chooser: the user checks rows on a copy of the list, and confirm posts the
        // checked row to the Handler as message 4.
        final Dialog alertDialog = new Dialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_enroll, null);
        NoScrollListView nslv_mpmp = v.findViewById(R.id.nslv_mpmp);
        final TextView confirm = v.findViewById(R.id.dialog_mpmp_blue);
        TextView cancel = v.findViewById(R.id.dialog_mpmp_gray);
        TextView tipstv = (TextView) v.findViewById(R.id.dso_tv_tips);

        // The adapter edits a deep copy, so the caller's list keeps its check values when the
        // dialog is cancelled.
        final List list = CommonUtils.deepCopy(deepCopy);
        EnrollCheckAdapter enrollCheckAdapter = new EnrollCheckAdapter(context,list);
        nslv_mpmp.setAdapter(enrollCheckAdapter);

        tipstv.setText(tips);

        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // When CommonUtils.filter() returns true, the tap is ignored and the dialog stays
                // open.
                if (CommonUtils.filter())
                    return;

                // count is zeroed first because send only ever sets it to 1; without the reset, a
                // check left over from an earlier dialog would let an empty selection pass.
                count = 0;
                send(list);

                if (count != 1) {
                    ToastUtils.getInstance().showLongToast("请至少选择一个报名项！");
                    return;
                }

                Message message = new Message();
                message.what = 4;
                // send runs a second time to build the payload; it returns the last row whose
                // check is "1", so with checks "0", "1", "1" the third row's map is posted.
                message.obj = send(list);
                handler.sendMessage(message);
                alertDialog.dismiss();

            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnKeyListener(PrivacyPolicyDialog.keylistener);
        alertDialog.setContentView(v);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;

            lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        dialogWindow.setAttributes(lp);
    }


    /**
     * Parts of the comma-split tips text; filled only when tips contains a comma and read by the
     * first selection sheet's confirm handler.
     */
    private String tip[];

    /**
     * 两个时间段选择框
     * @param tips  提示文字
     * @param start 开始日期
     * @param end   结束日期
     * @param cb    回调，返回 "开始,结束" 或空串
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showBotttomTwoDateTimerDialog(String tips, String start, String end,final DialogCallbackImplString cb){
        // Range picker: two fields and one wheel date picker. The field being edited takes the
        // picker's changes, and confirm returns "start,end" in date order, or the empty string.
        final Dialog alertDialog = new Dialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_select_date, null);
        TextView cancel = (TextView) v.findViewById(R.id.dd_cancel);
        TextView confirm = (TextView) v.findViewById(R.id.dd_confirm);
        final EditText et_start_date = v.findViewById(R.id.et_start_date);
        final EditText et_end_date = v.findViewById(R.id.et_end_date);
        TextView date1_tv = (TextView) v.findViewById(R.id.tv_date1);
        TextView date2_tv = (TextView) v.findViewById(R.id.tv_date2);
        TextView date3_tv = (TextView) v.findViewById(R.id.tv_date3);
        TextView tv = (TextView) v.findViewById(R.id.dd_tv_tips);
        final View view_start = v.findViewById(R.id.view_start);
        final View view_end = v.findViewById(R.id.view_end);
        final CustomDatePicker datePicker = (CustomDatePicker) v.findViewById(R.id.datepicker);

        if (!"".equals(tips)) {
            tv.setText(tips);
        }

        //设置上下年月日标签字符
        String y_text = "";
        String m_text = "";
        String d_text = "";
        // Chinese locales show the year, month and day labels in that order; other locales show
        // month, day, year, using the same label texts.
        if (CommonUtils.isZh(context)){
            y_text = "年";
            m_text = "月";
            d_text = "日";
            date1_tv.setText(y_text);
            date2_tv.setText(m_text);
            date3_tv.setText(d_text);
        }else {
            m_text = "月";
            d_text = "日";
            y_text = "年";
            date1_tv.setText(m_text);
            date2_tv.setText(d_text);
            date3_tv.setText(y_text);
        }

        // The arguments are stored in the shared fields before being shown in the fields; confirm
        // overwrites them.
        start_date = start;
        end_date = end;
        et_start_date.setText(start_date);
        et_end_date.setText(end_date);

        // A non-empty end date is highlighted, since the end field takes focus first; a non-empty
        // start date gets the main font color.
        if (!TextUtils.isEmpty(end_date)){
            et_end_date.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
            view_end.setBackgroundColor(ContextCompat.getColor(context,R.color.font_blue));
        }
        if (!TextUtils.isEmpty(start_date)){
            et_start_date.setTextColor(ContextCompat.getColor(context,R.color.font_main));
            view_start.setBackgroundColor(ContextCompat.getColor(context,R.color.font_main));
        }

        // The picker allows dates from 36 months in the past to 108 months ahead of now.
        long minDate = getDate(0);
        long maxDate = getDate(1);

        // The end field starts focused, and flag keeps its value from earlier use, so the picker
        // initially edits the end date when flag is true.
        et_end_date.setFocusable(true);
        et_end_date.requestFocus();
        //设置分割线的颜色值
        datePicker.setDividerColor(ContextCompat.getColor(context, R.color.transparent));
        datePicker.setPickerMargin(0, 3);

        datePicker.setMinDate(minDate);
        datePicker.setMaxDate(maxDate);
        // The picker opens on the end date, matching the focused end field.
        datePicker.setDate(end_date);
        datePicker.setDescendantFocusability(CustomDatePicker.FOCUS_BLOCK_DESCENDANTS);
        // init keeps the current year, month and day and only attaches the listener that mirrors
        // wheel changes into the active field.
        datePicker.init(datePicker.getYear(), datePicker.getMonth(),datePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int day, int j) {
                // The second int argument is DatePicker's zero-based month, so 1 is added; month
                // index 0 and day 5 are written as 01 and 05.
                String month = transferFormat(day + 1);
                String d = transferFormat(j);
                // A field is written only when it has focus and flag points to it, so wheel
                // movement never overwrites the field that is not being edited.
                if (et_start_date.hasFocus() && !flag){
                    et_start_date.setText(i + "-" + month + "-" + d);
                }else if (et_end_date.hasFocus() && flag){
                    et_end_date.setText(i + "-" + month + "-" + d);
                }

            }
        });


        // Touching the start field makes it the target: flag becomes false, the colors swap, and
        // an empty start is filled with the picker's current date.
        View.OnTouchListener startTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (flag){
                    flag = false;
                }
                if (TextUtils.isEmpty(et_start_date.getText().toString())){
                    et_start_date.setText(datePicker.getDate());
                }
                et_start_date.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
                et_end_date.setTextColor(ContextCompat.getColor(context,R.color.font_main));
                view_start.setBackgroundColor(ContextCompat.getColor(context,R.color.font_blue));
                if (!TextUtils.isEmpty(et_end_date.getText().toString())){
                    view_end.setBackgroundColor(ContextCompat.getColor(context,R.color.font_main));
                }

                int inputType = et_start_date.getInputType();
                // The touch is forwarded while the input type is TYPE_NULL, so the field takes
                // focus and moves its cursor without opening the soft keyboard; the original type
                // is then restored.
                et_start_date.setInputType(InputType.TYPE_NULL);
                et_start_date.onTouchEvent(event);
                et_start_date.setInputType(inputType);
                et_start_date.setSelection(et_start_date.getText().length());
                // The picker jumps to the start field's date so the wheels show the value being
                // edited; returning true consumes the touch.
                datePicker.setDate(et_start_date.getText().toString());
                return true;
            }
        };
        et_start_date.setOnTouchListener(startTouchListener);

        // Mirror of the start listener: flag becomes true, the end field is highlighted and the
        // picker moves to its date.
        et_end_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!flag){
                    flag = true;
                }
                if (TextUtils.isEmpty(et_end_date.getText().toString())){
                    et_end_date.setText(datePicker.getDate());
                }
                et_start_date.setTextColor(ContextCompat.getColor(context,R.color.font_main));
                et_end_date.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
                if (!TextUtils.isEmpty(et_start_date.getText().toString())){
                    view_start.setBackgroundColor(ContextCompat.getColor(context,R.color.font_main));
                }
                view_end.setBackgroundColor(ContextCompat.getColor(context,R.color.font_blue));

                int inputType = et_end_date.getInputType();
                et_end_date.setInputType(InputType.TYPE_NULL);
                et_end_date.onTouchEvent(event);
                et_end_date.setInputType(inputType);
                et_end_date.setSelection(et_end_date.getText().length());
                datePicker.setDate(et_end_date.getText().toString());
                return true;
            }
        });

        // An editor action while the start field has focus asks for the soft keyboard; returning
        // false leaves the action's default handling in place.
        et_start_date.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (textView.hasFocus()){
                    showSoftInputFromWindow(et_start_date);
                }
                return false;
            }
        });

        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // compareDate writes start_date and end_date in ascending order, so the callback
                // always gets the earlier day first.
                try {
                    compareDate(et_start_date.getText().toString(),et_end_date.getText().toString());
                } catch (ParseException e) {
                    // An empty or malformed field throws ParseException; both endpoints are then
                    // cleared and the callback receives the empty string.
                    e.printStackTrace();
                    start_date = "";
                    end_date = "";
                }
                // A result is sent only when both endpoints survived parsing; otherwise the empty
                // string is sent, and in both cases the dialog closes.
                if ("".equals(start_date) || "".equals(end_date)){
                    cb.onString("");
                }else {
                    cb.onString(start_date + "," + end_date);
                }
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(v);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;

        // Two fifths of the screen height, the same as the single date picker.
        lp.height = CommonUtils.getScreenHeight(context) / 5 * 2;

        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Pads to two digits: 5 gives 05 and 12 gives 12.
     */
    private String transferFormat(int day) {
        return day < 10 ? "0" + day : "" + day;
    }

    /**
     * 显示软键盘
     * @param editText 获取焦点的输入框
     */
    public void showSoftInputFromWindow(EditText editText) {
        // The field is made focusable, including in touch mode, before focus is requested, so the
        // keyboard request has a focused view to attach to.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Returns epoch milliseconds for a moment relative to the current time; only type 0 selects
     * the past, and every other value selects the future.
     */
    public long getDate(int type) {
        Calendar c = Calendar.getInstance();
        // 0：过去 36 个月；其他：未来 108 个月
        if (type == 0) {
            // Calendar.add adjusts the year when months cross it and clamps the day to the target
            // month's length, so the 31st moved into a 30-day month becomes the 30th.
            c.add(Calendar.MONTH, -36);
        } else {
            c.add(Calendar.MONTH, 108);
        }
        Date m3 = c.getTime();
        long pastTime = m3.getTime();

        return pastTime;
    }

    /**
     * Parses both yyyy-MM-dd strings and stores them in ascending order; equal dates take the else
     * branch, which stores the same value in both fields.
     */
    private void compareDate(String start,String end) throws ParseException {
        //判断两个日期大小
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = sdf.parse(start);
        Date date2 = sdf.parse(end);
        // When the start is later than the end, the two values are swapped.
        if (date1.before(date2)){
            start_date = start;
            end_date = end;
        }else {
            start_date = end;
            end_date = start;
        }
    }

    /**
     * Scans every row, so the map returned belongs to the last checked row, not the first; with no
     * checked row, an empty new map is returned and count is left unchanged.
     */
    private Map<String, Object> send(List<Map<String, Object>> source) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < source.size(); i++) {
            // check must be the String "1"; an Integer 1 does not equal the string literal and
            // counts as unchecked.
            if ("1".equals(source.get(i).get("check"))) {
                count = 1;

                map = source.get(i);
            }
        }
        return map;
    }


    /**
     * 将字符串转为时间戳
     */
    public long stringToLong(String user_time, String style) throws ParseException {
        // 定义返回值
        long time = 0;
        // Converts the text to epoch milliseconds through stringToDate and dateToLong; a
        // ParseException from parsing passes to the caller.
        Date tempDate = stringToDate(user_time, style);
        if (null == tempDate)
            return 0;
        // 获取返回值
        time = dateToLong(tempDate);
        return time;
    }

    /**
     * 将字符串转为日期
     */
    public Date stringToDate(String user_time, String style) throws ParseException {
        // 定义格式化器
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(style);
        // 定义返回值
        Date date = null;

        // SimpleDateFormat uses the default time zone, so a yyyy-MM-dd value becomes local
        // midnight; parse(String) reads from the start and ignores text after a matching prefix.
        date = simpleDateFormat.parse(user_time);
        return date;
    }

    /**
     * 将日期转为时间戳
     */
    public long dateToLong(Date tempDate) {
        // Milliseconds since the Unix epoch; a null Date throws NullPointerException here.
        long time = tempDate.getTime();
        return time;
    }
}
