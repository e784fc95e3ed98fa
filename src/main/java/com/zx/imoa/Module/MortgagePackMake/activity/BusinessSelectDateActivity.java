/*
 * Lets the user pick a start and an end date in yyyy-MM-dd form with a spinner picker, and returns
 * them in order to the screen that opened it. flag marks which field is being edited: true for the
 * end date, false for the start date. Touching a field switches flag, highlights that field and
 * loads its text into the picker. The picker's listener writes only into the focused field that
 * matches flag. On confirm, compareDate puts the earlier date in start_date before both go back in
 * the result intent.
 */
package com.zx.imoa.Module.MortgagePackMake.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.CustomDatePicker;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BusinessSelectDateActivity extends BaseActivity implements View.OnClickListener {


    @BindView(id = R.id.dd_confirm)
    private TextView dd_confirm;

    @BindView(id = R.id.tv_date1)
    private TextView tv_date1;
    @BindView(id = R.id.tv_date2)
    private TextView tv_date2;
    @BindView(id = R.id.tv_date3)
    private TextView tv_date3;

    @BindView(id = R.id.datepicker)
    private CustomDatePicker datepicker;

    @BindView(id = R.id.et_start_date)
    private EditText et_start_date;
    @BindView(id = R.id.et_end_date)
    private EditText et_end_date;

    private String start_date = "";
    private String end_date = "";

    private String search_start_date = "";
    private String search_end_date = "";
    private boolean flag = true;

    private String currentDateStr = "";
    private int isExpire = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("日期选择");
        // When the check is true the unit labels run year, month, day; otherwise month, day, year.
        if (CommonUtils.isZh(this)) {// 判断中英文
            tv_date1.setText("年");
            tv_date2.setText("月");
            tv_date3.setText("日");
        } else {
            tv_date1.setText("月");
            tv_date2.setText("日");
            tv_date3.setText("年");
        }


        // Dates chosen earlier take priority; when one is missing or empty, the field shows the
        // matching search_ extra.
        start_date = getIntent().getStringExtra("start_date");
        end_date = getIntent().getStringExtra("end_date");
        search_start_date = getIntent().getStringExtra("search_start_date");
        search_end_date = getIntent().getStringExtra("search_end_date");
        isExpire = getIntent().getIntExtra("isExpire", 0);

        currentDateStr = getDateStr();
        if (!TextUtils.isEmpty(start_date)) {
            et_start_date.setText(start_date);
        } else {
            et_start_date.setText(search_start_date);
        }
        if (!TextUtils.isEmpty(end_date)) {
            et_end_date.setText(end_date);
        } else {
            et_end_date.setText(search_end_date);
        }

        // Touching the start field selects it: flag becomes false and the colours swap so the
        // start text uses font_main.
        et_start_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (flag) {
                    flag = false;
                }
                et_start_date.setTextColor(((BusinessSelectDateActivity) BusinessSelectDateActivity.this).getResources().getColor(R.color.font_main));
                et_end_date.setTextColor(((BusinessSelectDateActivity) BusinessSelectDateActivity.this).getResources().getColor(R.color.font_gray));
                // TYPE_NULL is set only while the EditText handles this touch, so focus and cursor
                // still move but the soft keyboard does not open; the saved type is then restored.
                int inType = et_start_date.getInputType();        // backup the input type
                et_start_date.setInputType(InputType.TYPE_NULL); // disable soft input
                et_start_date.onTouchEvent(event);               // call native handler
                et_start_date.setInputType(inType);
                et_start_date.setSelection(et_start_date.getText().length());
                // The picker jumps to the field's current text, so the spinners continue from that
                // date.
                datepicker.setDate(et_start_date.getText().toString());
                return true; // consume touch event


            }
        });

        // Mirror of the start-field handler: flag becomes true, the end field is highlighted and
        // the picker jumps to its text.
        et_end_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!flag) {
                    flag = true;
                }
                et_start_date.setTextColor(((BusinessSelectDateActivity) BusinessSelectDateActivity.this).getResources().getColor(R.color.font_gray));
                et_end_date.setTextColor(((BusinessSelectDateActivity) BusinessSelectDateActivity.this).getResources().getColor(R.color.font_main));

                int inType = et_end_date.getInputType();        // backup the input type
                et_end_date.setInputType(InputType.TYPE_NULL); // disable soft input

                et_end_date.onTouchEvent(event);               // call native handler
                et_end_date.setInputType(inType);
                et_end_date.setSelection(et_end_date.getText().length());
                datepicker.setDate(et_end_date.getText().toString());


                return true; // consume touch event


            }
        });

        et_start_date.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // The keyboard is shown again only if the field still has focus; returning false
                // lets default action handling continue.
                if (view.hasFocus()) {
                    showSoftInputFromWindow(et_start_date);
                }
                return false;
            }
        });


        dd_confirm.setOnClickListener(this);
        // getDate(0) is 36 months before now and is passed to setMinDate; getDate(1) is 108 months
        // ahead and goes to setMaxDate.
        long maxDate = getDate(0);
        long minDate = getDate(1);

        et_end_date.setFocusable(true);
        et_end_date.requestFocus();
        datepicker.setDividerColor(ContextCompat.getColor(this, R.color.transparent));//分割线
        datepicker.setPickerMargin(0, 3);

        //  设置最大最小日期
        datepicker.setMinDate(maxDate);
        datepicker.setMaxDate(minDate);

        // The picker starts from the end_date extra itself, not the search_end_date value a field
        // may show.
        datepicker.setDate(end_date);
        // Keeps the spinners' inner number fields from taking focus, so the focused EditText still
        // decides which field the listener writes.
        datepicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        et_start_date.setTextColor(getResources().getColor(R.color.font_gray));
        et_end_date.setTextColor(getResources().getColor(R.color.font_main));


        // init passes the picker's current year, month and day, so the date set above is kept
        // while the listener is attached.
        datepicker.init(datepicker.getYear(),
                datepicker.getMonth(),
                datepicker.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added before padding: picking
                        // March 7 gives month 2, which becomes "03", and "07" for the day.
                        String monthOfYearStr = transferFormat(month + 1);
                        String dayOfMonthStr = transferFormat(dayOfMonth);
                        // Focus and flag must agree; a spinner change made when neither field
                        // matches is dropped.
                        if (et_start_date.hasFocus() && !flag) {
                            String dateStr = year + "-" + monthOfYearStr + "-" + dayOfMonthStr;
                            et_start_date.setText(dateStr);
                        } else if (et_end_date.hasFocus() && flag) {
                            String dateStr = ("" + year + "-" + monthOfYearStr + "-"
                                    + dayOfMonthStr);
                            et_end_date.setText(dateStr);
                        }
                    }
                });

    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_select_date;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dd_confirm:


                try {

                    // Each text must start with a yyyy-MM-dd date: parse ignores trailing text,
                    // and an empty or unparsable field throws ParseException.
                    compareDate(et_start_date.getText().toString(), et_end_date.getText().toString());

                } catch (ParseException e) {
                    e.printStackTrace();
                    // After a parse failure both results are cleared, so two empty strings are
                    // returned.
                    start_date = "";
                    end_date = "";
                }

                Intent intent2 = new Intent();
                intent2.putExtra("start_date", start_date);
                intent2.putExtra("end_date", end_date);
                // Result code 0 is the value of Activity.RESULT_CANCELED; the dates travel only in
                // the extras.
                setResult(0, intent2);
                finish();
                break;

        }
    }

    private void compareDate(String one, String two) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = sdf.parse(one);
        Date date2 = sdf.parse(two);

        // A later first date is swapped to the end, so choosing an end earlier than the start
        // still returns them in order; equal dates take the else branch unchanged.
        if (date1.before(date2)) {

            start_date = one;
            end_date = two;

        } else {
            start_date = two;
            end_date = one;
        }
    }


    /**
     * Pads to two digits: 5 becomes "05", 12 stays "12".
     */
    private String transferFormat(int i) {
        if (i < 10) {
            return "0" + i;
        }
        return "" + i;
    }

    /**
     * Makes the field focusable again and asks the input method service for the soft keyboard,
     * with no extra flags.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Any id other than 0 gives the future bound; the result is epoch milliseconds from the device
     * clock.
     */
    public long getDate(int id) {
        Calendar calendar = Calendar.getInstance();
        if (id == 0) {
            calendar.add(Calendar.MONTH, -36);
        } else {
            calendar.add(Calendar.MONTH, 108);
        }
        return calendar.getTime().getTime();
    }


    /**
     * 获取当前系统时间
     *
     * @return 当前日期的字符串
     */
    private String getDateStr() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

}
