/*
 * Draws the nine points and the lines between the points the finger touches, and turns the touched
 * sequence into a digit string. Down and move events add each newly hit point once. Up or cancel
 * ends the input and blocks touch until clearDrawlineState runs. In setup mode the string goes to
 * onGestureCodeInput. In verify mode it is compared with password and reported as a success or a
 * failure, and the points turn red on failure.
 */
package com.zx.imoa.Module.handPassword.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的绘制层：画出9个点和手指经过的连线，手指抬起时返回经过的点的编号
 */
public class GestureDrawline extends View {
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_SELECTED = Color.parseColor("#2A7FFF");
    private static final int COLOR_WRONG = Color.parseColor("#FF3D01");

    private List<GesturePoint> list;
    // 已连接的点，按连接顺序
    private List<GesturePoint> lineList = new ArrayList<>();
    private boolean isVerify;
    private String password;
    private GestureCallBack callBack;
    private float radius;
    /**
     * The last finger position, used for the trailing segment while drawing.
     */
    private float touchX, touchY;
    // 手指按下且未抬起
    private boolean isDrawing = false;
    // 一次绘制结束到清除之前不接受输入
    private boolean isEnable = true;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Handler handler = new Handler();

    public GestureDrawline(Context context, List<GesturePoint> list, float radius, boolean isVerify, String password, GestureCallBack callBack) {
        super(context);
        this.list = list;
        this.radius = radius;
        this.isVerify = isVerify;
        this.password = password;
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While input is disabled, events are still consumed, so nothing under this view reacts.
        if (!isEnable) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isDrawing = true;
                GesturePoint point = getPointAt(touchX, touchY);
                // A point already in the line is skipped, so each digit appears at most once and a
                // code has 1 to 9 digits.
                if (point != null && !lineList.contains(point)) {
                    point.state = Constants.POINT_STATE_SELECTED;
                    lineList.add(point);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDrawing = false;
                // Lifting without having touched any point leaves input enabled and fires no
                // callback.
                if (!lineList.isEmpty()) {
                    // Input stays locked from here until clearDrawlineState runs, so callers must
                    // call it to allow another try.
                    isEnable = false;
                    onInputFinish(getCode());
                }
                break;
        }
        invalidate();
        return true;
    }

    private void onInputFinish(String code) {
        if (!isVerify) {
            callBack.onGestureCodeInput(code);
        } else if (code.equals(password)) {
            callBack.checkedSuccess(code);
        } else {
            // The points are marked wrong before the callback, so the next draw shows them red.
            for (GesturePoint point : lineList) {
                point.state = Constants.POINT_STATE_WRONG;
            }
            callBack.checkedFail(code);
        }
    }

    private String getCode() {
        StringBuilder code = new StringBuilder();
        for (GesturePoint point : lineList) {
            // The digits follow connection order, e.g. touching the top-left, centre and
            // bottom-right points gives "159".
            code.append(point.num);
        }
        return code.toString();
    }

    private GesturePoint getPointAt(float x, float y) {
        for (GesturePoint point : list) {
            // The hit area is 1.5 times the radius, so a radius of 72 means within 108 px of a
            // centre. The first match in list order wins.
            if (Math.hypot(x - point.x, y - point.y) <= radius * 1.5f) {
                return point;
            }
        }
        return null;
    }

    /**
     * 延时清除连线，所有点恢复初始状态
     */
    public void clearDrawlineState(long delayMillis) {
        // Any pending clear is dropped, so only the latest delay applies.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (GesturePoint point : list) {
                    point.state = Constants.POINT_STATE_NORMAL;
                }
                lineList.clear();
                isEnable = true;
                invalidate();
            }
        }, delayMillis);
    }

    private int getColor(int state) {
        if (state == Constants.POINT_STATE_WRONG) {
            return COLOR_WRONG;
        }
        return state == Constants.POINT_STATE_SELECTED ? COLOR_SELECTED : COLOR_NORMAL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(radius / 5);
        if (!lineList.isEmpty()) {
            // All connected points share one state, so the first point's colour is used for every
            // segment.
            paint.setColor(getColor(lineList.get(0).state));
            for (int i = 1; i < lineList.size(); i++) {
                GesturePoint from = lineList.get(i - 1);
                GesturePoint to = lineList.get(i);
                canvas.drawLine(from.x, from.y, to.x, to.y, paint);
            }
            // While the finger is down, one more segment follows it from the last connected point.
            if (isDrawing) {
                GesturePoint last = lineList.get(lineList.size() - 1);
                canvas.drawLine(last.x, last.y, touchX, touchY, paint);
            }
        }
        // Circles are drawn after the lines so they cover the line ends. Points that are not
        // normal also get a filled centre a third of the radius wide.
        for (GesturePoint point : list) {
            paint.setColor(getColor(point.state));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(point.x, point.y, radius, paint);
            if (point.state != Constants.POINT_STATE_NORMAL) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(point.x, point.y, radius / 3, paint);
            }
        }
    }

    /**
     * 九宫格中的一个点：圆心、编号(1-9)和状态
     */
    static class GesturePoint {
        float x, y;
        int num;
        int state = Constants.POINT_STATE_NORMAL;

        GesturePoint(float x, float y, int num) {
            this.x = x;
            this.y = y;
            this.num = num;
        }
    }

    /**
     * Exactly one method fires per finished gesture, chosen by isVerify, from inside onTouchEvent.
     */
    public interface GestureCallBack {
        /**
         * 设置手势时，返回绘制的密码
         */
        void onGestureCodeInput(String inputCode);

        /**
         * 校验手势成功
         */
        void checkedSuccess(String code);

        /**
         * 校验手势失败
         */
        void checkedFail(String code);
    }
}
