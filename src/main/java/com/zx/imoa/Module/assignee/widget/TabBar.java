/*
 * Draws one 3dp rounded bar under one of five tab positions, picked through setRightPattern.
 * initView converts the dp sizes to pixels once, at construction. onDraw builds the bar's
 * rectangle from fixed multiples of a per-character width plus whole gaps between tabs. Any index
 * outside 0 to 4 leaves the view blank.
 */
package com.zx.imoa.Module.assignee.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.DisplayUtils;

/**
 * 标签下方的指示线
 */
public class TabBar extends View {
    private Context context;//上下文
    /**
     * Per-character width in pixels, from 14dp; each tab is two or three of these wide.
     */
    private float taboneWordWidth;//单字的长度
    /**
     * Gap between neighbouring tabs in pixels, from 34dp; tab n is shifted right by n gaps.
     */
    private int dect;//两边的安全距离
    /**
     * Bar thickness in pixels, from 3dp; onDraw also uses it as the corner radius.
     */
    private float height;//线的宽度
    private Drawable drawable;
    private Bitmap lineBitmap;
    /**
     * Selected tab index; the starting -1 draws nothing until setRightPattern is called.
     */
    private int choose = -1;

    //在代码中实例化时调用的构造方法
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabBar(Context context) {
        super(context);
        initView(context);
    }



    //在xml布局中使用并调用的两个参数
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    //在xml布局中使用的三个参数,其中defStyle是指设置风格存储的位置
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView(Context context) {
        taboneWordWidth= DisplayUtils. dip2px(context, 14);
        dect=DisplayUtils.dip2px(context, 34);
        height = DisplayUtils.dip2px(context, 3);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint=new Paint();
        paint.setAntiAlias(false);
        paint.setColor(ContextCompat.getColor(context, R.color.font_blue));
        RectF rect;
        // Tab widths are 2, 3, 2, 2 and 2 characters. With w=14px and d=34px, index 1 spans
        // 2w+d=62 to 5w+d=104, and index 2 spans 5w+2d=138 to 7w+2d=166.
        if(choose==0){
         rect = new RectF(
                 0,
                 0,
                 taboneWordWidth*2,
                 height);}
        else if(choose==1){
         rect = new RectF(
                 taboneWordWidth*2+dect,
                 0,
                 taboneWordWidth*5+dect,
                 height);}
        else if(choose==2){
           rect = new RectF(
                   taboneWordWidth*5+dect*2,
                   0,
                   taboneWordWidth*7+dect*2,
                   height);}
        else if (choose==3){
            rect = new RectF(
                taboneWordWidth*7+dect*3,
                0,
                taboneWordWidth*9+dect*3,
               height);}
        else if(choose==4){
            rect = new RectF(
                    taboneWordWidth*9+dect*4,
                    0,
                    taboneWordWidth*11+dect*4,
                    height);}
        else{rect=null;}


        // Both corner radii equal the thickness, which rounds the ends; a null rect skips drawing.
        if(rect!=null){canvas.drawRoundRect(rect,height,height,paint);}

        paint.reset();
    }

    //设置不同位置的线
    public void setRightPattern(int choose) {
        // invalidate schedules onDraw, so the bar moves as soon as the index changes.
        this.choose=choose;
        invalidate();
    }
}
