/*
 * A switch that calls its own listener only from performClick, so only a click reaches it. State
 * set in code never fires it, because the listener is called nowhere else in this class.
 */
package com.zx.imoa.Module.AchievementSalary.util;

import android.content.Context;
import android.util.AttributeSet;

import com.zx.imoa.Tools.widget.HDSwitchButton;

/**
 * 开关：只在用户点击切换时回调，setChecked只设置状态
 */
public class CustomSwitch extends HDSwitchButton {
    private OnCheckedChangeListener listener;

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        if (listener != null) {
            // isChecked() is read after super.performClick() has run, so the listener gets the
            // state the click left behind.
            listener.onCheckedChanged(isChecked());
        }
        return result;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }
}
