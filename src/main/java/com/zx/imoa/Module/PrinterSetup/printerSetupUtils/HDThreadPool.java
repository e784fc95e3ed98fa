package com.zx.imoa.Module.PrinterSetup.printerSetupUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打印线程池, one per process. Tasks run one after another on a background thread, so a print
 * task queued after a connect task runs once the port is open.
 */
public class HDThreadPool {

    private static HDThreadPool hdThreadPool;
    /**
     * A single worker thread runs tasks in submission order; a larger pool could start a print
     * before its connect task finished.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    private HDThreadPool() {
    }

    public static synchronized HDThreadPool getInstance() {
        if (hdThreadPool == null) {
            hdThreadPool = new HDThreadPool();
        }
        return hdThreadPool;
    }

    public void addTask(Runnable runnable) {
        executorService.execute(runnable);
    }
}
