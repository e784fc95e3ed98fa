package com.zx.imoa.Tools.thirdLib.chart;

import com.zx.imoa.Utils.base.BaseActivity;

/**
 * 图表页面的基类，字体tfRegular/tfLight由BaseActivity加载
 */
public abstract class DemoBase extends BaseActivity {
}
