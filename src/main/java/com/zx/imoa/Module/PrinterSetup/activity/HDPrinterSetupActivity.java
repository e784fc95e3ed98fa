/*
 * Shows and edits the printer settings (type, label size, label gap, print density, auto-connect)
 * and shows the printer's connection state. At start the screen asks HDPrinterUtils for the five
 * stored setting keys and turns each key into a label for its row. Touching a row opens a bottom
 * wheel dialog, and the chosen entry's key is written back through HDPrinterUtils. Touching the
 * connection row opens HDConnModeActivity for a result. Two broadcast receivers keep the
 * connection label current while the screen is started: one for the app's own
 * "action_connect_state" broadcast and one for the local Bluetooth adapter turning off.
 */
package com.zx.imoa.Module.PrinterSetup.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.PrinterSetup.bean.MatchedDeviceInfo;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDBluetoothFactoryManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDDeviceConnFactoryManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterType;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterUtils;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDThreadPool;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen state is the bound views plus the last matched device in bean, which init,
 * onActivityResult and the connect-state receiver each reload from HDPrinterUtils before they use
 * it.
 */
public class HDPrinterSetupActivity extends BaseActivity {

    private static final String TAG = "HDPrinterSetupActivity";

    //region Member variables
    @BindView(id = R.id.head_title)
    private TextView head_title;

    @BindView(id = R.id.set_printer_connSate)
    private TextView setPrinterConnSate = null;

    @BindView(id = R.id.set_printer_connSate_layout)
    private RelativeLayout setPrinterConnSateLayout = null;

    @BindView(id = R.id.set_printer_type)
    private TextView setPrinterType = null;

    @BindView(id = R.id.set_printer_type_layout)
    private RelativeLayout setPrinterTypeLayout = null;

    @BindView(id = R.id.set_printer_size)
    private TextView setPrinterSize = null;

    @BindView(id = R.id.set_printer_size_layout)
    private RelativeLayout setPrinterSizeLayout = null;

    @BindView(id = R.id.set_printer_gap)
    private TextView setPrinterGap = null;

    @BindView(id = R.id.set_printer_gap_layout)
    private RelativeLayout setPrinterGapLayout = null;

    @BindView(id = R.id.set_printer_concentration)
    private TextView setPrinterConcentration = null;

    @BindView(id = R.id.set_printer_concentration_layout)
    private RelativeLayout setPrinterConcentrationLayout = null;

    @BindView(id = R.id.set_printer_autoConn)
    private TextView setPrinterAutoConn = null;

    @BindView(id = R.id.set_printer_autoConn_layout)
    private RelativeLayout setPrinterAutoConnLayout = null;

    @BindView(id = R.id.set_printer_clear_layout)
    private RelativeLayout setPrinterClearLayout = null;

    /**
     * Shared settings helper, set in onCreate before init runs, so init and every listener below
     * can assume it is non-null.
     */
    private HDPrinterUtils hdPrinterUtils;

    private HDThreadPool threadPool;

    /**
     * Last matched printer as reported by HDPrinterUtils; null means no printer has been matched,
     * and the label then shows the unconnected text in gray.
     */
    private MatchedDeviceInfo bean = null;

    private int id = 0;

    /**
     * Taken at field initialisation so the Bluetooth-off handler can stop device discovery without
     * a lookup.
     */
    private HDBluetoothFactoryManager bluetoothFactoryManager = HDBluetoothFactoryManager.getInstance();

    //endregion

    //region Overrides
    @Override
    protected int getContentViewId() {
        return R.layout.activity_hdprinter_setup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hdPrinterUtils = HDPrinterUtils.getInstance();
        // The title comes from the "menuname" extra when the launching intent supplies a non-empty
        // one; otherwise the fixed default title is used.
        if (!CommonUtils.isEmpty(getIntent().getStringExtra("menuname"))){
            setTitle(getIntent().getStringExtra("menuname"));
        }else {
            setTitle("打印机设置");
        }
        // Runs before init because init reads the stored setting keys straight away.
        hdPrinterUtils.setSPPPrinterSetup();
        init();
    }

    /**
     * Looks up each row view by id, gives each touchable row its own listener instance, then fills
     * the labels from the stored keys and the last matched device.
     */
    private void init() {

        //连接
        setPrinterConnSate = (TextView) findViewById(R.id.set_printer_connSate);
        setPrinterConnSateLayout = (RelativeLayout) findViewById(R.id.set_printer_connSate_layout);

        //类型
        setPrinterType = (TextView) findViewById(R.id.set_printer_type);
        setPrinterTypeLayout = (RelativeLayout) findViewById(R.id.set_printer_type_layout);

        //尺寸
        setPrinterSize = (TextView) findViewById(R.id.set_printer_size);
        setPrinterSizeLayout = (RelativeLayout) findViewById(R.id.set_printer_size_layout);

        //间距
        setPrinterGap = (TextView) findViewById(R.id.set_printer_gap);
        setPrinterGapLayout = (RelativeLayout) findViewById(R.id.set_printer_gap_layout);

        //浓度
        setPrinterConcentration = (TextView) findViewById(R.id.set_printer_concentration);
        setPrinterConcentrationLayout = (RelativeLayout) findViewById(R.id.set_printer_concentration_layout);

        //自动连接
        setPrinterAutoConn = (TextView) findViewById(R.id.set_printer_autoConn);
        setPrinterAutoConnLayout = (RelativeLayout) findViewById(R.id.set_printer_autoConn_layout);

        //恢复默认
        setPrinterClearLayout = (RelativeLayout) findViewById(R.id.set_printer_clear_layout);

        // A separate listener object per row means each row keeps its own mapList and list, so a
        // dialog callback never reads another row's options.
        setPrinterConnSateLayout.setOnTouchListener(new setPrinterOnTouchListener());
        setPrinterTypeLayout.setOnTouchListener(new setPrinterOnTouchListener());
        setPrinterSizeLayout.setOnTouchListener(new setPrinterOnTouchListener());
        setPrinterGapLayout.setOnTouchListener(new setPrinterOnTouchListener());
        setPrinterConcentrationLayout.setOnTouchListener(new setPrinterOnTouchListener());
        setPrinterAutoConnLayout.setOnTouchListener(new setPrinterOnTouchListener());
        setPrinterClearLayout.setOnTouchListener(new setPrinterOnTouchListener());

        //------------------------------------数据初始化------------------------------------//

        String[] spPrinterSetupKeys = hdPrinterUtils.getSPPrinterSetupKeys();
        // The key array is read by fixed index: 0 type, 1 size, 2 gap, 3 concentration, 4
        // auto-connect; the listener and the reset branch use the same order.
        setPrinterType.setText(hdPrinterUtils.getPrinterSetupKeyForValue(HDPrinterType.HD_PRINTER_TYPE, spPrinterSetupKeys[0]));
        setPrinterSize.setText(hdPrinterUtils.getPrinterSetupKeyForValue(HDPrinterType.HD_PRINTER_SIZE,spPrinterSetupKeys[1]));
        setPrinterGap.setText(hdPrinterUtils.getPrinterSetupKeyForValue(HDPrinterType.HD_PRINTER_GAP,spPrinterSetupKeys[2]));
        setPrinterConcentration.setText(hdPrinterUtils.getPrinterSetupKeyForValue(HDPrinterType.HD_PRINTER_CONCENTRATION,spPrinterSetupKeys[3]));
        setPrinterAutoConn.setText(hdPrinterUtils.getPrinterSetupKeyForValue(HDPrinterType.HD_PRINTER_AUTOCONN,spPrinterSetupKeys[4]));

        //连接状态
        bean = hdPrinterUtils.getLastMatchedDevice();
        String connName = "未连接";
        if (bean != null) {
            // A matched device whose name is empty is shown by its address instead, so the label
            // is never blank while bean is non-null.
            connName = CommonUtils.isEmpty(bean.getmName())?bean.getmAddress():bean.getmName();
            setPrinterConnSate.setTextColor(ContextCompat.getColor(this, R.color.font_main));
        }else{
            setPrinterConnSate.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
        }
        setPrinterConnSate.setText(connName);

    }

    /**
     * Only request 1001, the connection screen opened from the handler below, is handled;
     * resultCode is not checked, so the label is refreshed from the stored last device even when
     * the user backs out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String connName = "未连接";
        if (requestCode == 1001){
            bean = hdPrinterUtils.getLastMatchedDevice();
            if (bean != null) {
                connName = CommonUtils.isEmpty(bean.getmName())?bean.getmAddress():bean.getmName();
                setPrinterConnSate.setTextColor(ContextCompat.getColor(this, R.color.font_main));
            }else{
                setPrinterConnSate.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
            }
            setPrinterConnSate.setText(connName);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers both receivers each time the activity starts. They are removed through
        // onReceiverDestroy, which back, the 1001 message and onStop call.
        startRegisterReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onReceiverDestroy();
    }

    //endregion

    public void startRegisterReceiver() {
        // The app's own connect-state broadcast and the system Bluetooth broadcasts go to two
        // receivers, each with its own filter.
        IntentFilter intentFilter;
        intentFilter = new IntentFilter();
        intentFilter.addAction("action_connect_state");
        //注册广播
        registerReceiver(receiver, intentFilter);
        intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // These two string actions are registered, but the Bluetooth receiver's switch has no case
        // for them, so they cause no change.
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(mBluetoothSateReceiver, intentFilter);
    }

    /**
     * Activity退出
     */
    public void onReceiverDestroy() {
        // Both receivers are removed in one try block; an IllegalArgumentException is raised when
        // a receiver is not registered, for example when back has already removed them and onStop
        // then runs again.
        try {
            // The receivers are kept, so that onStart registers them again when this screen
            // comes back from the connection screen.
            unregisterReceiver(receiver);
            unregisterReceiver(mBluetoothSateReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.i("自定义广播:","不存在");
        }
    }

    /**
     * Removes the receivers on the back action as well as in onStop, so no broadcast updates the
     * views once the user leaves.
     */
    @Override
    public void back(View view) {
        super.back(view);
        onReceiverDestroy();
    }

    /**
     * Message 1001 unregisters the receivers before starting HDConnModeActivity for request 1001;
     * onStart registers them again and onActivityResult refreshes the connection label when this
     * screen returns.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                onReceiverDestroy();
                Intent intent = new Intent(HDPrinterSetupActivity.this, HDConnModeActivity.class);
                startActivityForResult(intent, 1001);
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_connect_state":
                    // A missing "state" extra gives -1, which falls to the default case and
                    // changes nothing.
                    int state = intent.getIntExtra("state", -1);
                    intent.getIntExtra("id", -1);
                    // The last device is reloaded on each broadcast, so a case here acts on
                    // whatever HDPrinterUtils holds as last matched at that moment.
                    bean = hdPrinterUtils.getLastMatchedDevice();
                    switch (state) {
                        // This state is received but leaves both the stored flag and the label
                        // unchanged.
                        case 288:
                            break;
                        // Marks the last device with "1" and shows its name; with no matched
                        // device nothing is stored or shown, and the label's colour is not changed
                        // here.
                        case 1152:
                            if (bean != null) {
                                hdPrinterUtils.updateMatchDevice(bean.getmAddress(),"1");
                                setPrinterConnSate.setText(bean.getmName());
                            }
                            break;
                        // Marks the last device "0" if one exists, and resets the label to the
                        // gray unconnected text even when bean is null.
                        case 144:
                            if (bean != null){
                                hdPrinterUtils.updateMatchDevice(bean.getmAddress(),"0");
                            }
                            setPrinterConnSate.setText("未连接");
                            setPrinterConnSate.setTextColor(ContextCompat.getColor(HDPrinterSetupActivity.this,R.color.font_gray));
                            break;
                        // Same storage update as the case above, but the label is reset only when
                        // a last device exists.
                        case 576:
                            if (bean != null){
                                hdPrinterUtils.updateMatchDevice(bean.getmAddress(),"0");
                                setPrinterConnSate.setText("未连接");
                                setPrinterConnSate.setTextColor(ContextCompat.getColor(HDPrinterSetupActivity.this,R.color.font_gray));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 监听蓝牙状态改变的广播
     */
    private BroadcastReceiver mBluetoothSateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action below except ACTION_STATE_CHANGED is a no-op, so connecting or
            // disconnecting a single device does not change this screen.
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED://蓝牙连接成功
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED://蓝牙连接断开
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED://本机蓝牙状态改变
                    // A missing EXTRA_STATE gives 0, which matches neither case; turning Bluetooth
                    // on is received but does nothing.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case BluetoothAdapter.STATE_OFF:
                            ToastUtils.getInstance().showShortToast("蓝牙已关闭");
                            // When the adapter turns off, every open port is closed, every matched
                            // device is marked "0", discovery is stopped, and the label goes back
                            // to gray unconnected.
                            HDDeviceConnFactoryManager.closeAllPort();
                            hdPrinterUtils.updateAllMatchDevice("0");
                            bluetoothFactoryManager.closeDiscoveryDevice();
                            setPrinterConnSate.setText("未连接");
                            setPrinterConnSate.setTextColor(ContextCompat.getColor(HDPrinterSetupActivity.this,R.color.font_gray));
                            break;
                        case BluetoothAdapter.STATE_ON:
                            break;
                    }
                    break;
            }
        }
    };

    //region 托盘选择事件
    public class setPrinterOnTouchListener implements View.OnTouchListener {
        /**
         * Options of the last row opened through this instance: mapList holds each option's "key"
         * and "value", and list holds the "value" strings in the same order, so a wheel position
         * indexes both.
         */
        private List<Map<String, Object>> mapList = null;
        private List<String> list = null;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Read on each touch so the wheel opens at the stored choice, found through
            // getPrinterSetupPostion with the matching key index.
            String[] spPrinterSetupKeys = hdPrinterUtils.getSPPrinterSetupKeys();
            switch (view.getId()) {
                case R.id.set_printer_connSate_layout:
                    //连接状态
                    Log.e("连接状态Layout:", "连接状态Layout");
                    // The connection row posts a message rather than starting the activity here,
                    // so the receivers are removed and the screen is opened from the handler.
                    Message message = Message.obtain();
                    message.what = 1001;
                    mHandler.sendMessage(message);
                    break;
                case R.id.set_printer_type_layout:
                    //打印机类型
                    Log.e("打印机类型Layout:", "打印机类型Layout");
                    // The displayed labels are copied out of the option maps in order; for
                    // example, picking position 2 shows the third map's "value" and stores its
                    // "key".
                    mapList = hdPrinterUtils.printerTypeList();
                    list = new ArrayList<>();
                    for (Map<String, Object> map : mapList) {
                        list.add((String) map.get("value"));
                    }
                    showBottomWheelDialog("打印机类型", hdPrinterUtils.getPrinterSetupPostion(HDPrinterType.HD_PRINTER_TYPE,spPrinterSetupKeys[0]) , list, new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            // The callback reads mapList and list when the user picks, and this
                            // row's instance only refills them when the row is touched again, so
                            // the label and the stored key come from the same entry.
                            setPrinterType.setText(list.get(position));
                            hdPrinterUtils.setSPPrinterSetupKey(HDPrinterType.HD_PRINTER_TYPE,(String) mapList.get(position).get("key"));
                        }
                    });
                    break;
                case R.id.set_printer_size_layout:
                    //标签尺寸
                    Log.e("标签尺寸Layout:", "标签尺寸Layout");
                    mapList = hdPrinterUtils.printerSizeList();
                    list = new ArrayList<>();
                    for (Map<String, Object> map : mapList) {
                        list.add((String) map.get("value"));
                    }
                    showBottomWheelDialog("标签尺寸", hdPrinterUtils.getPrinterSetupPostion(HDPrinterType.HD_PRINTER_SIZE,spPrinterSetupKeys[1]) , list, new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            setPrinterSize.setText(list.get(position));
                            hdPrinterUtils.setSPPrinterSetupKey(HDPrinterType.HD_PRINTER_SIZE,(String) mapList.get(position).get("key"));
                        }
                    });
                    break;
                case R.id.set_printer_gap_layout:
                    //标签间隙
                    Log.e("标签间隙Layout:", "标签间隙Layout");
                    mapList = hdPrinterUtils.printerGapList();
                    list = new ArrayList<>();
                    for (Map<String, Object> map : mapList) {
                        list.add((String) map.get("value"));
                    }
                    showBottomWheelDialog("标签间隙", hdPrinterUtils.getPrinterSetupPostion(HDPrinterType.HD_PRINTER_GAP,spPrinterSetupKeys[2]) , list, new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            setPrinterGap.setText(list.get(position));
                            hdPrinterUtils.setSPPrinterSetupKey(HDPrinterType.HD_PRINTER_GAP,(String) mapList.get(position).get("key"));
                        }
                    });
                    break;
                case R.id.set_printer_concentration_layout:
                    //打印浓度
                    Log.e("打印浓度Layout:", "打印浓度Layout");
                    mapList = hdPrinterUtils.printerConcentrationList();
                    list = new ArrayList<>();
                    for (Map<String, Object> map : mapList) {
                        list.add((String) map.get("value"));
                    }
                    showBottomWheelDialog("打印浓度", hdPrinterUtils.getPrinterSetupPostion(HDPrinterType.HD_PRINTER_CONCENTRATION,spPrinterSetupKeys[3]) , list, new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            setPrinterConcentration.setText(list.get(position));
                            hdPrinterUtils.setSPPrinterSetupKey(HDPrinterType.HD_PRINTER_CONCENTRATION,(String) mapList.get(position).get("key"));
                        }
                    });
                    break;
                case R.id.set_printer_autoConn_layout:
                    //自动连接
                    Log.e("自动连接Layout:", "自动连接Layout");
                    mapList = hdPrinterUtils.printerAutoConnList();
                    list = new ArrayList<>();
                    for (Map<String, Object> map : mapList) {
                        list.add((String) map.get("value"));
                    }
                    showBottomWheelDialog("自动连接", hdPrinterUtils.getPrinterSetupPostion(HDPrinterType.HD_PRINTER_AUTOCONN,spPrinterSetupKeys[4]) , list, new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            setPrinterAutoConn.setText(list.get(position));
                            hdPrinterUtils.setSPPrinterSetupKey(HDPrinterType.HD_PRINTER_AUTOCONN,(String) mapList.get(position).get("key"));
                        }
                    });
                    break;
                case R.id.set_printer_clear_layout:
                    //恢复默认
                    Log.e("恢复默认Layout:", "恢复默认Layout");
                    // Defaults are written first and the keys read again, since the array read at
                    // the top of onTouch still holds the values from before the reset.
                    hdPrinterUtils.setSPPrinterSetupKeysDefault();
                    spPrinterSetupKeys = hdPrinterUtils.getSPPrinterSetupKeys();
                    setPrinterType.setText(hdPrinterUtils.getPrinterSetupKeyForValue(HDPrinterType.HD_PRINTER_TYPE, spPrinterSetupKeys[0]));
                    setPrinterSize.setText(hdPrinterUtils.getPrinterSetupKeyForValue(HDPrinterType.HD_PRINTER_SIZE,spPrinterSetupKeys[1]));
                    setPrinterGap.setText(hdPrinterUtils.getPrinterSetupKeyForValue(HDPrinterType.HD_PRINTER_GAP,spPrinterSetupKeys[2]));
                    setPrinterConcentration.setText(hdPrinterUtils.getPrinterSetupKeyForValue(HDPrinterType.HD_PRINTER_CONCENTRATION,spPrinterSetupKeys[3]));
                    setPrinterAutoConn.setText(hdPrinterUtils.getPrinterSetupKeyForValue(HDPrinterType.HD_PRINTER_AUTOCONN,spPrinterSetupKeys[4]));
                    ToastUtils.getInstance().showShortToast("信息已重置");
                    break;
            }
            // Returning false leaves the touch event unconsumed for the row view.
            return false;
        }
    }
    //endregion

}
