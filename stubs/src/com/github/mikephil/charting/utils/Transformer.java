// Stand-in for MPAndroidChart's value-to-pixel transformer (not served by any registry here): holds its view port, draws nothing.
package com.github.mikephil.charting.utils;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }
}
