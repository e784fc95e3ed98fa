package com.zx.imoa.Module.PrinterSetup.printerSetupUtils;

/**
 * 已连接打印机的指令类型, TSC: 标签
 */
public enum HDPrinterCommand {
    /**
     * Sole value of this enum; code switching on it only ever sees TSC.
     */
    TSC
}
