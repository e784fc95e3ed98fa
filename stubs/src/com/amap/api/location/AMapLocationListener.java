// Stand-in for AMap's location listener (not served by any registry here).
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
