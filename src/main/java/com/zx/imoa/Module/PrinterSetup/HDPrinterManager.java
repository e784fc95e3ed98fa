/*
 * Prints a TSC label for one record over Bluetooth and watches the adapter state. getInstance
 * stores a context and returns a lazily created singleton whose constructor registers a Bluetooth
 * receiver on that context. hdPrinter checks that Bluetooth is on and that a matched device
 * exists, then loads the printer setup. For TSC printers it queues a pool job that builds the
 * label from the record map and setup strings and sends it to connection slot id. The record and
 * the setup live in static fields, so each writer and tscCommand work under the class lock.
 */
package com.zx.imoa.Module.PrinterSetup;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.printer.command.EscCommand;
import com.printer.command.LabelCommand;
import com.zx.imoa.Module.PrinterSetup.activity.HDPrinterSetupActivity;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDBluetoothFactoryManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDDeviceConnFactoryManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterCallBack;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterCommand;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterUtils;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDThreadPool;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.MyApp;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.Map;
import java.util.Vector;

public class HDPrinterManager {

    private static final String TAG = "HDPrinterManager";

    /**
     * This field is never reassigned in the code shown, so every job uses connection slot 0.
     */
    private int id = 0;
    /**
     * Shared by all callers; tscCommand reads this field and printerSet, so both must be set
     * together under the class lock just before it runs.
     */
    private static Map<String, Object> printerMap ;
    private static HDPrinterManager hdPrinterManager = null;
    private HDThreadPool threadPool;
    private static HDBluetoothFactoryManager hdBluetoothFactoryManager = HDBluetoothFactoryManager.getInstance();
    private static HDPrinterUtils hdPrinterUtils = null;

    /**
     * Setup values by index: 0 is the printer type, 1 the label size as "WxH", 2 the gap and 3 the
     * density.
     */
    private static String[] printerSet;
    private static Context mContext;


    private HDPrinterManager() {
        initPrinterManagerReceiver();
    }

    /**
     * The context is stored before Singer is touched, which matters because the first access
     * builds the manager and registers the receiver on mContext. Later calls replace mContext but
     * do not register again.
     */
    public static HDPrinterManager getInstance(Context context) {
        try{
            mContext = context;
        }catch (Exception e){
            mContext = MyApp.getContext();
        }
        hdPrinterUtils = HDPrinterUtils.getInstance();
        return Singer.sputils;
    }

    /**
     * Holder idiom: the JVM initializes Singer, and with it the instance, once on first access,
     * without explicit locking.
     */
    private static class Singer {
        static HDPrinterManager sputils = new HDPrinterManager();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };



    /**
     * If Bluetooth is off, it shows a toast and returns. With no matched device it calls back with
     * 0. A TSC setup queues a job, and any other printer type does nothing.
     */
    public void hdPrinter(Map<String, Object> map,final HDPrinterCallBack back) {
        // Static, so each pool job sets its own data again under the class lock before printing.
        final Map<String, Object> jobMap = map;
        synchronized (HDPrinterManager.class) {
            printerMap = jobMap;
        }
        //打印的初始设置
        hdPrinterUtils.setSPPPrinterSetup();
        final String[] jobSet = hdPrinterUtils.getSPPrinterSetupKeys();
        synchronized (HDPrinterManager.class) {
            printerSet = jobSet;
        }
        //判断蓝牙是否开启
        if(!hdBluetoothFactoryManager.isOpen()){
            ToastUtils.getInstance().showShortToast("请开启蓝牙!");
            return;
        }
        //判断是否有已匹配的打印机
        if(hdPrinterUtils.getLastMatchedDevice() != null){
            // Reads the local jobSet, so another call that replaces printerSet cannot change this
            // decision.
            if(jobSet[0].equals("TSC")){
                //提交打印任务到线程池
                threadPool = HDThreadPool.getInstance();
                threadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        // The job is dropped without a callback unless slot id holds a connection
                        // whose current command mode is TSC.
                        if (HDDeviceConnFactoryManager.getHdDeviceConnFactoryManagers()[id] != null
                                && HDDeviceConnFactoryManager.getHdDeviceConnFactoryManagers()[id].getCurrentPrinterCommand() == HDPrinterCommand.TSC) {
                            synchronized (HDPrinterManager.class) {
                                // Assigned again inside the lock because another hdPrinter call
                                // may have overwritten the statics between queuing and running;
                                // this keeps each label tied to its own record.
                                printerMap = jobMap;
                                printerSet = jobSet;
                                tscCommand();
                            }
                        }
                    }
                });
            }
        }else{
            back.onConnSateType(0);
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity context.
     */
    public void setHDPrinter(){
        Intent intent = new Intent();
        intent.setClass(mContext, HDPrinterSetupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    /**
     * Must run while holding the class lock so printerMap and printerSet belong to the same job.
     * The whole command is built in memory before anything is sent.
     */
    private void tscCommand() {
        LabelCommand tsc = new LabelCommand();
        // A printerSet[1] of "40x30" becomes addSize(40, 30). A value without an "x", or with
        // non-numeric parts, throws before anything is sent.
        tsc.addSize(Integer.parseInt(printerSet[1].split("x")[0]), Integer.parseInt(printerSet[1].split("x")[1])); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(Integer.parseInt(printerSet[2])); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);// 开启带Response的打印
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        setAddDensity(tsc);
        tsc.addCls();// 清除打印缓冲区
        // Text rows sit at y = 72, 144 and 216, 72 dots apart, and the QR code sits at x = 280
        // beside them.
        tsc.addText(32, 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "编号: "+printerMap.get("crp_id"));
        // Names of 7 or more characters print only their first 6, so an 8-character name loses its
        // last two; names of up to 6 characters print whole.
        if(CommonUtils.getO(printerMap,"cre_per_name").length()>=7){
            tsc.addText(32, 144, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "姓名: "+CommonUtils.getO(printerMap,"cre_per_name").substring(0,6));
        }else{
            tsc.addText(32, 144, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "姓名: "+CommonUtils.getO(printerMap,"cre_per_name"));
        }
        tsc.addText(32, 216, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "金额: "+printerMap.get("cre_pledge_mon")+" 万元");
        // crp_id must be present, since calling toString on a missing value throws and no label is
        // sent.
        tsc.addQRCode(280, 72, LabelCommand.EEC.LEVEL_L, 7, LabelCommand.ROTATION.ROTATION_0,  printerMap.get("crp_id").toString());
        tsc.addPrint(1, 1); // 打印标签
        tsc.addSound(2, 100); // 打印标签后 蜂鸣器响
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand(); // 获取指令数据
        // Checked again because the slot may have been cleared since the job was queued; in that
        // case the label is dropped with only a log line.
        if (HDDeviceConnFactoryManager.getHdDeviceConnFactoryManagers()[id] == null) {
            Log.d(TAG, "打印机为空");
            return;
        }
        HDDeviceConnFactoryManager.getHdDeviceConnFactoryManagers()[id].sendDataImmediately(datas);
    }

    /**
     * 设置打印密度
     */
    private void setAddDensity(LabelCommand tsc) {
        // Accepts "0" to "15"; any other string adds no density command to the label.
        String density = printerSet[3];
        if (density.equals("0")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY0);
        } else if (density.equals("1")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY1);
        } else if (density.equals("2")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY2);
        } else if (density.equals("3")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY3);
        } else if (density.equals("4")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY4);
        } else if (density.equals("5")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY5);
        } else if (density.equals("6")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY6);
        } else if (density.equals("7")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY7);
        } else if (density.equals("8")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY8);
        } else if (density.equals("9")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY9);
        } else if (density.equals("10")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY10);
        } else if (density.equals("11")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY11);
        } else if (density.equals("12")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY12);
        } else if (density.equals("13")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY13);
        } else if (density.equals("14")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY14);
        } else if (density.equals("15")) {
            tsc.addDensity(LabelCommand.DENSITY.DNESITY15);
        }

    }

    /**
     * Only STATE_OFF triggers any action; connection events and other adapter states arrive but
     * are ignored.
     */
    private BroadcastReceiver mBluetoothSateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.e("监听蓝牙状态","监听执行中....");
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:

                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:

                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED://蓝牙状态改变的广播
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON://蓝牙正在打开
                            break;

                        case BluetoothAdapter.STATE_ON://蓝牙已经开了
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF://蓝牙正在关闭
                            break;
                        case BluetoothAdapter.STATE_OFF://蓝牙已经关闭
                            // When Bluetooth turns off, this closes every printer port, marks all
                            // matched devices with "0" and stops any ongoing scan.
                            HDDeviceConnFactoryManager.closeAllPort();
                            hdPrinterUtils.updateAllMatchDevice("0");
                            hdBluetoothFactoryManager.closeDiscoveryDevice();//停止蓝牙扫描

                            break;
                    }
                    break;
            }
        }
    };

    private void initPrinterManagerReceiver() {
        //注册Receiver来获取蓝牙设备相关的结果
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//获取蓝牙设备连接状态的广播
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//获取蓝牙设备断开状态的广播
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙状态改变的广播
        intent.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intent.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        // The receiver is registered once, on whichever context the first getInstance call stored.
        mContext.registerReceiver(mBluetoothSateReceiver, intent);
    }

    /**
     * Nulls the field after unregistering so a repeated call does nothing; if the receiver was not
     * registered, the IllegalArgumentException is caught and its stack trace printed.
     */
    public void onReceiverDestroy() {

        try {
            if (mBluetoothSateReceiver != null) {
                mContext.unregisterReceiver(mBluetoothSateReceiver);
                mBluetoothSateReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
