package com.zx.imoa.Module.handPassword.other;

/**
 * 常量参数
 */
public class Constants {

    /**
     * 手势点初始状态
     */
    public static final int POINT_STATE_NORMAL = 0;

    /**
     * 手势点选中状态
     */
    public static final int POINT_STATE_SELECTED = 1;

    /**
     * 手势点错误状态
     */
    public static final int POINT_STATE_WRONG = 2;
}
