// Stand-in for AMap's location client (not served by any registry here; the device's location is not had):
// startLocation answers with the city set by setLocation (from a test or the start), or with an error when
// none is set.
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

    /** Error code when no location is set. */
    public static final int ERROR_NO_LOCATION = 12;

    private static String sCity;
    private static String sCityCode;

    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
    }

    /** Sets the place every later startLocation reports; a null city clears it. */
    public static void setLocation(String city, String cityCode) {
        sCity = city;
        sCityCode = cityCode;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * The listener is called inside this call, unlike AMap, whose client reports a fix later, from
     * its own work.
     */
    public void startLocation() {
        if (mListener == null) {
            return;
        }
        mListener.onLocationChanged(sCity == null
                ? new AMapLocation(ERROR_NO_LOCATION, "未设置位置", null, null)
                : new AMapLocation(0, "success", sCity, sCityCode));
    }

    public void stopLocation() {
    }

    public void onDestroy() {
        mListener = null;
    }
}
