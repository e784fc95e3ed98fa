// Stand-in for MPAndroidChart's x axis (not served by any registry here): holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    public void setLabelRotationAngle(float angle) {
    }

    public void setPosition(XAxisPosition pos) {
    }
}
