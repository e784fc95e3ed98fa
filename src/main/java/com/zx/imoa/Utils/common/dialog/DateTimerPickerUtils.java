/*
 * Shows a bottom dialog with a date picker and a 24-hour time picker, both preset from the given
 * string. The pattern is chosen once from the input's length and reused for the result, so callers
 * get back the same shape they passed in. On confirm, the picked values are written into the
 * shared Calendar, formatted and passed to the callback before the dialog closes.
 */
package com.zx.imoa.Utils.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zx.imoa.R;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 兼容版本的日期＋时间选择器，按传入时间的格式返回（yyyy-MM-dd HH:mm 或 yyyy-MM-dd HH:mm:ss）
 */
public class DateTimerPickerUtils {
    private Context context;

    public DateTimerPickerUtils(Context context) {
        this.context = context;
    }

    public void showDateTimerPickerDialog(String title, String dateTime, final DialogCallbackImplString callback) {
        // Only a 19-character string selects the seconds pattern; null, a 16-character
        // minutes-only value or any other length uses the minutes pattern.
        String pattern = dateTime != null && dateTime.length() == 19 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        final SimpleDateFormat format = new SimpleDateFormat(pattern);
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(dateTime));
        } catch (Exception e) {
            // 空或无法解析时从当前时间开始
        }

        final Dialog dialog = new Dialog(context, R.style.CustomerDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_date_timer_picker, null);
        ((TextView) v.findViewById(R.id.ddt_tv_title)).setText(title);
        final DatePicker datePicker = (DatePicker) v.findViewById(R.id.ddt_datepicker);
        final TimePicker timePicker = (TimePicker) v.findViewById(R.id.ddt_timepicker);
        // Calendar months start at 0, the same as DatePicker expects, so the value needs no
        // adjustment.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        v.findViewById(R.id.ddt_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only year through minute are overwritten, so the seconds keep their parsed or
                // current value; a parsed :45 comes back as :45 under the seconds pattern.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                callback.onString(format.format(calendar.getTime()));
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ddt_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.show();

        // After show(), the decor padding is removed and the window is set to full width, content
        // height and bottom gravity with the bottom animation style.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);
        dialogWindow.setAttributes(lp);
    }
}
