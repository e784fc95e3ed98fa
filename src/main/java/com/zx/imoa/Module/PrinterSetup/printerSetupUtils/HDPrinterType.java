package com.zx.imoa.Module.PrinterSetup.printerSetupUtils;

/**
 * 打印机设置项, in the order of the stored "printerKey": 类型, 尺寸, 间隙, 浓度, 自动连接
 */
public enum HDPrinterType {
    /**
     * Keep the declaration order matching the stored printerKey order listed above.
     */
    HD_PRINTER_TYPE,
    HD_PRINTER_SIZE,
    HD_PRINTER_GAP,
    HD_PRINTER_CONCENTRATION,
    HD_PRINTER_AUTOCONN
}
