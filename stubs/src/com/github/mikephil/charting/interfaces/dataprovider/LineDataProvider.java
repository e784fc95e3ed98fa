// Stand-in for MPAndroidChart's line data provider interface (not served by any registry here): the line chart handed to fill formatters.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
