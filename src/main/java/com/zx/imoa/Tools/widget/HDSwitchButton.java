/*
 * Draws an on/off switch as a rounded track with a white knob, toggles it on click and reports
 * each change to a listener. performClick flips the state through setChecked, which redraws and
 * calls the listener; onDraw reads the checked and enabled state to pick the colors and the knob
 * side.
 */
package com.zx.imoa.Tools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点击切换，状态改变时回调
 */
public class HDSwitchButton extends View {
    private boolean checked = false;
    private Paint paint;
    private RectF rect = new RectF();
    private OnCheckedChangeListener onCheckedChangeListener;

    public HDSwitchButton(Context context) {
        this(context, null);
    }

    public HDSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Clickable so a tap reaches performClick through the base touch handling.
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        // Setting the same value does nothing: no redraw and no callback.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        // Fires for calls from code as well as for clicks.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Toggles before super so any OnClickListener sees the new state.
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50x30 dp, 100x60 px at density 2; resolveSize keeps an exact size from
        // the layout and caps at an at-most size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        paint.setColor(checked ? Color.rgb(0x1E, 0x78, 0xE6) : Color.rgb(0xCC, 0xCC, 0xCC));
        // Set after setColor, which replaces the alpha; a disabled track draws faded.
        paint.setAlpha(isEnabled() ? 255 : 100);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // Setting white restores full alpha, so the knob is drawn opaque even when disabled.
        paint.setColor(Color.WHITE);
        float r = h / 2 - 3;
        // Example: w 100 and h 60 give a radius of 27, centered at x 30 when off and x 70 when on,
        // leaving a 3 px ring of track.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(HDSwitchButton view, boolean isChecked);
    }
}
