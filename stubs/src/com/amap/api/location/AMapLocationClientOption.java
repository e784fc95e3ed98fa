// Stand-in for AMap's location options (not served by any registry here): every fix is a single one, with the city.
package com.amap.api.location;

public class AMapLocationClientOption {

    public void setOnceLocation(boolean once) {
    }

    public void setNeedAddress(boolean needAddress) {
    }
}
