/*
 * Adds a single listener that fires after each click, reporting the checked state as it stands
 * once the superclass has finished handling that click.
 */
package com.zx.imoa.Tools.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开关控件：只在点击切换时回调，setChecked只设置状态
 */
public class SwitchButton extends HDSwitchButton {
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept, so setting another replaces it, and null turns the callback off.
     */
    public void setmOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        // The superclass handles the click first, so isChecked() below reads the state that
        // handling left.
        boolean result = super.performClick();
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.OnCheckedChanged(isChecked());
        }
        return result;
    }

    public interface OnCheckedChangeListener {
        void OnCheckedChanged(boolean isChecked);
    }
}
