// Stand-in for MPAndroidChart's entry base (not served by any registry here): holds a value and the object given with it.
package com.github.mikephil.charting.data;

public abstract class BaseEntry {

    private float y;
    private Object mData;

    public BaseEntry(float y, Object data) {
        this.y = y;
        this.mData = data;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return mData;
    }
}
