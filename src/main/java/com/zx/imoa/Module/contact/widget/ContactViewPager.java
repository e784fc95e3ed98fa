/*
 * Makes a NoscrllViewPage that turns sliding on in both constructors and lets callers switch it
 * with an inverted flag.
 */
package com.zx.imoa.Module.contact.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zx.imoa.Module.satisfaction.view.NoscrllViewPage;

/**
 * 通讯录的ViewPager：默认可以左右滑动，拖动部门路径时关闭滑动
 */
public class ContactViewPager extends NoscrllViewPage {

    public ContactViewPager(Context context) {
        super(context);
        setSlide(true);
    }

    public ContactViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlide(true);
    }

    /**
     * Inverts the argument, so setNoScroll(true) passes false to setSlide.
     */
    public void setNoScroll(boolean noScroll) {
        setSlide(!noScroll);
    }
}
