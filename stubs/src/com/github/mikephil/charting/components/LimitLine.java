// Stand-in for MPAndroidChart's limit line (not served by any registry here): holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition { RIGHT_TOP }

    private final float mLimit;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public void setLabelPosition(LimitLabelPosition pos) {
    }

    public void setLineColor(int color) {
    }

    public void setLineWidth(float width) {
    }
}
