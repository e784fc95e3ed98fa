// Stand-in for AMap's location result (not served by any registry here): the city of a fix, or an error.
package com.amap.api.location;

public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;
    private final String city;
    private final String cityCode;

    AMapLocation(int errorCode, String errorInfo, String city, String cityCode) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.city = city;
        this.cityCode = cityCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
