/*
 * A DatePicker that collects its inner NumberPicker columns at construction and exposes
 * string-based date access, column sizing and divider recoloring. Each constructor calls
 * findNumberPicker and then blocks focus on descendants so the inner fields do not take focus.
 * setPickerMargin and setDividerColor act on the collected pickers. Dates go in and come out as
 * dash-separated year, month and day strings with a one-based month, converted to and from
 * DatePicker's zero-based month.
 */
package com.zx.imoa.Tools.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomDatePicker extends DatePicker {
    private List<NumberPicker> mPickers;
    private Context context;
    public CustomDatePicker(Context context){
        super(context);
        this.context=context;
        findNumberPicker();
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public CustomDatePicker(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context=context;
        findNumberPicker();
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        findNumberPicker();
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Follows the fixed path first child, then its first child, and casts every child there to
     * NumberPicker; this assumes the spinner-style DatePicker layout, and any other structure
     * throws ClassCastException or NullPointerException.
     */
    private  void findNumberPicker(){
        mPickers = new ArrayList<NumberPicker>();
        LinearLayout mSpinners = (LinearLayout) ((LinearLayout) getChildAt(0)).getChildAt(0);
        for (int i = 0;i < mSpinners.getChildCount(); i++) {
            NumberPicker np = (NumberPicker) mSpinners.getChildAt(i);
            mPickers.add(i,np);
        }
    }

    /**
     * 设置日期
     * @param dateText：yyyy-MM-dd 日期格式。默认当天。
     */
    public void setDate(String dateText) {
        // Three dash-separated parts give year, month minus one and day; two parts give day 1. A
        // single part throws ArrayIndexOutOfBoundsException and non-numeric parts throw
        // NumberFormatException; null or empty falls back to today.
        if (!TextUtils.isEmpty(dateText)) {
            String[] dateStringArray = dateText.split("-");
            if (dateStringArray.length == 3) {
                updateDate(Integer.parseInt(dateStringArray[0]), Integer.parseInt(dateStringArray[1]) - 1, Integer.parseInt(dateStringArray[2]));
            } else {
                updateDate(Integer.parseInt(dateStringArray[0]), Integer.parseInt(dateStringArray[1]) - 1, 1);
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int day = calendar.get(Calendar.DATE);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            updateDate(year, month, day);
        }
    }

    /**
     * @return 选择的日期(yyyy-MM-dd).
     */
    public String getDate() {
        // The month is shifted back to one-based and every part is zero-padded to at least two
        // digits, so month index 0 and day 5 give "01" and "05".
        return format2Digits(getYear()) + "-" + format2Digits(getMonth() + 1) + "-" + format2Digits(getDayOfMonth());
    }

    private String format2Digits(int number) {
        return String.format("%02d", number);
    }


    /**
     * margin是日期与日期间间距，columns是日期栏目总数
     * @param margin
     */
    public  void setPickerMargin(int margin,int columns){
        for (NumberPicker picker : mPickers) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picker.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
            // Each column gets the screen width divided by columns, e.g. 1080 px over 3 columns is
            // 360 px; columns of 0 throws ArithmeticException. Height is a fixed 130 dp converted
            // to pixels.
            params.width = CommonUtils.getScreenWidth(context)/columns;
            params.height = DisplayUtils.dip2px(context,130);
            // Start and end margins exist from API 17 and are set too, so right-to-left layouts
            // get the same spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
            }
            picker.setLayoutParams(params);
        }
    }

    public void  setDividerColor(int color){
        for (int i = 0; i < mPickers.size(); i++) {
            NumberPicker picker = mPickers.get(i);
            //通过反射修改分割线颜色
            try {
                // Reflection reaches NumberPicker's private mSelectionDivider; if the field is
                // absent the error is printed and that picker keeps its divider. The new drawable
                // shows on the picker's next redraw.
                Field pf = NumberPicker.class.getDeclaredField("mSelectionDivider");
                pf.setAccessible(true);
                pf.set(picker,new ColorDrawable(color));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
