// Stand-in for MPAndroidChart's base chart view (not served by any registry here): holds what it is given, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {

    protected T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected IMarker mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight[] mIndicesToHighlight;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays out no children, unlike MPAndroidChart's Chart, whose onLayout lays out each child
     * view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    /**
     * Only invalidates the view, whereas MPAndroidChart recalculates value ranges, axes, legend
     * and offsets from the data here.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * These animate calls ignore the duration and easing, and no animation runs; MPAndroidChart
     * animates the chart over that time, while the stub only invalidates.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    public void highlightValue(Highlight high) {
        highlightValues(high == null ? null : new Highlight[]{high});
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawMarkerViews(boolean enabled) {
    }

    public void setExtraBottomOffset(float offset) {
    }

    public void setExtraTopOffset(float offset) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }
}
