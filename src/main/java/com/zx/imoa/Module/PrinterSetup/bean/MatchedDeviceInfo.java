package com.zx.imoa.Module.PrinterSetup.bean;

import com.zx.imoa.Tools.db.TableName;

/**
 * 配对的打印机, one row of matched_device_info; the field names are its column names, so no other
 * field may be declared here.
 */
@TableName(name = "matched_device_info")
public class MatchedDeviceInfo {
    /**
     * Field names are used as column names of matched_device_info. Renaming a field renames its
     * column.
     */
    private String mAddress;//蓝牙地址
    private String mName;//设备名称
    private String deviceType;//设备类型
    /**
     * This is stored as the string "1" or "0", not as a boolean.
     */
    private String isConnSate;//连接状态 1:已连接 0:未连接

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getIsConnSate() {
        return isConnSate;
    }

    public void setIsConnSate(String isConnSate) {
        this.isConnSate = isConnSate;
    }
}
