/*
 * Draws a vertical index strip of the entries in b and reports which entry a finger is over.
 * onDraw lays the entries out in the top two thirds of the view, with bitmaps in the first two
 * slots and text in the rest. It also stores the slot height that dispatchTouchEvent later uses to
 * turn a touch y into an index. The registered listener gets the entry on each index change and a
 * separate call when the finger lifts.
 */
package com.zx.imoa.Module.contact.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.DisplayUtils;

public class SideBar extends View {

    /**
     * Index order matters: positions 0 and 1 are drawn as bitmaps, 2 onward as text, and the touch
     * index maps straight into this array, so reordering it changes both drawing and touch
     * results.
     */
    public static String[] b = { "?", "@", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    /**
     * Index of the last reported entry, -1 when none; the listener fires only when a touch lands
     * on a different index.
     */
    private int choose = -1; // 选中
    private String letter = "";
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private Paint paint = new Paint();
    float xPos = 0;
    float yPos = 0;
    private int height = 0;// 获取对应高度
    private int width = 0;// 获取对应宽度
    private int singleHeight = 0;// 获取每一个字母的高度
    private int fontHeight = 0;// 获取字体的高度

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: an 840px view gives 840*2/3=560, then 560/28=20 per slot, so height
        // becomes 560 and the strip covers only the top two thirds; any leftover pixels are
        // dropped.
        singleHeight = (getHeight() * 2 / 3) / b.length;// 获取每一个字母的高度
        height = singleHeight * b.length;// 获取对应高度
        width = getWidth();// 获取对应宽度
        // Measured before the loop sets a text size, so it reads the paint as left by the previous
        // reset (default size), not the 12dp letter size.
        fontHeight = getFontHeight();// 获取字体的高度
        // Icon height blends slot and font height, e.g. (20+3*14)/4=15 for singleHeight 20 and
        // fontHeight 14.
        int icon_bar_height = (singleHeight+fontHeight*3)/4;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.font_blue));// 字体颜色
            paint.setAntiAlias(true);
            paint.setTextSize(DisplayUtils.dp2px(getContext(), 12));// 字体大小
            xPos = width / 2 - paint.measureText(b[i]) / 2;
            // Baseline sits at the bottom of slot i, e.g. slot 2 ("A") at 60 with 20px slots.
            yPos = singleHeight * i + singleHeight;
            if (i == 1) {
                Bitmap volume = ((BitmapDrawable) getResources().getDrawable(R.mipmap.icon_hotline_bar)).getBitmap();
                // Box is fontHeight wide, centred horizontally, and starts at the top of slot 1.
                RectF ddd = new RectF((width - fontHeight) / 2, singleHeight, (width + fontHeight) / 2, singleHeight +icon_bar_height);
                canvas.drawBitmap(volume, null, ddd, null);
            }else if(i == 0){
                Bitmap icon_top = ((BitmapDrawable) getResources().getDrawable(R.mipmap.icon_top_bar)).getBitmap();
                RectF ddd = new RectF((width - fontHeight) / 2, 0, (width + fontHeight) / 2, icon_bar_height);
                canvas.drawBitmap(icon_top, null, ddd, null);
            }else {
                canvas.drawText(b[i], xPos, yPos, paint);
            }
            // Clears color, anti-aliasing and size so each entry starts from defaults; the next
            // iteration sets them again.
            paint.reset();// 重置画笔
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Relies on height from the last onDraw: with height 560 and y=105, 105/560*28=5.25
        // truncates to 5, which is "D".
        final int c = (int) (y / height * b.length);// 点击y坐标所占总高度的比例*b数组的长度就等于点击b中的个数.
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp();
                }
                choose = -1;
                break;
            default:
                // Moves within the same slot, or to an index outside 0..b.length-1, neither call
                // the listener nor change choose.
                if (oldChoose != c) {
                    if (c >= 0 && c < b.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(b[c]);
                        }
                        choose = c;
                        letter = b[c];
                        invalidate();
                    }
                }
                break;
        }
        // Consumes every event so the strip keeps receiving the move and up events of the gesture.
        return true;
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);

        void onTouchUp();
    }

    /**
     * 获取字体的高度
     *
     * @return
     */
    private int getFontHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }
}
