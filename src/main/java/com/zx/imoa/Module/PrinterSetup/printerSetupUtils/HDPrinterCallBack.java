/*
 * Callback that receives a printer connection state as an int code.
 */
package com.zx.imoa.Module.PrinterSetup.printerSetupUtils;

/**
 * 打印回调, connSateType 0: 没有已连接的打印机
 */
public interface HDPrinterCallBack {
    void onConnSateType(int connSateType);
}
