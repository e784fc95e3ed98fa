// Stand-in for MPAndroidChart's y axis (not served by any registry here): holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public void setSpaceTop(float percent) {
    }
}
