/*
 * ViewPager whose swipe paging can be switched off. While isSlide is false, which is the default,
 * it does not intercept touches from its children and does not page on its own touches. Pages can
 * still be changed from code.
 */
package com.zx.imoa.Module.satisfaction.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoscrllViewPage extends ViewPager {
    //首先给ViewPager添加一个 开关状态 这个是开关状态 ，是允许左右划呢 ，还是不允许，让其屏蔽这个左右划的功能
    private boolean isSlide = false;

    public NoscrllViewPage(Context context) {
        super(context);
    }
    public NoscrllViewPage(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    /**
     * 设置滑动开关
     * @param enble
     */
    public void setSlide(boolean enble){
        this.isSlide = enble;
    }
    /**
     * 分发事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (isSlide) {//如果开关打开
            return super.onInterceptTouchEvent(ev);
        } else {//否则不拦截，也就相当于不响应左右滑事件
            // Returning false leaves the events to child views, so they still get taps and
            // scrolls.
            return false;
        }
    }

    /**
     * 处理事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (isSlide) {
            return super.onTouchEvent(ev);
        } else {
            // Consuming the event without passing it to ViewPager stops a drag from turning pages.
            return true;
        }
    }
}
