/*
 * Base for chart fragments that loads the light typeface from assets on attach, so it is ready
 * before the fragment's views are created.
 */
package com.zx.imoa.Tools.thirdLib.chart;

import android.content.Context;
import android.graphics.Typeface;

import com.zx.imoa.Utils.base.BaseFragment;

/**
 * 图表Fragment的基类：附加到页面时加载字体，数据可能在onCreateView之前到达
 */
public abstract class DemoBaseFragment extends BaseFragment {

    protected Typeface tfLight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tfLight = Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf");
    }
}
