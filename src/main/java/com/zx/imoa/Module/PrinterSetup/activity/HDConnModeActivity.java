package com.zx.imoa.Module.PrinterSetup.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.PrinterSetup.adapter.HDConnModeBluetoothListViewAdapter;
import com.zx.imoa.Module.PrinterSetup.bean.MatchedDeviceInfo;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDBluetoothFactoryManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDDeviceConnFactoryManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterUtils;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDThreadPool;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.HDSwitchButton;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.util.ArrayList;
import java.util.List;

public class HDConnModeActivity extends BaseActivity {

    private static final String TAG = "HDConnModeActivity";

    @BindView(id = R.id.head_title)
    private TextView head_title;
    /**
     * When checked the screen is in Bluetooth mode; both item click listeners only start a
     * connection while this reports checked.
     */
    @BindView(id = R.id.conn_mode_head_switch_button)
    private HDSwitchButton connModeHeadSwitchButton = null;

    /**
     * These view fields are assigned again with findViewById in init and getDeviceList, so the
     * views are usable even without the annotation binding.
     */
    @BindView(id = R.id.lv_bound_devices)
    private NoScrollListView hdLvBoundDevices = null;
    @BindView(id = R.id.rl_bound_title)
    private RelativeLayout hdRlBoundTitle = null;
    @BindView(id = R.id.lv_unbound_devices)
    private NoScrollListView hdLvUnboundDevices = null;
    @BindView(id = R.id.rl_unbound_title)
    private RelativeLayout hdRlUnboundTitle = null;

    @BindView(id = R.id.bluetooth_refresh)
    private ImageView bluetoothRefreshImg = null;
    @BindView(id = R.id.rl_bluetooth_refresh)
    private RelativeLayout rlBluetoothRefresh = null;
    /**
     * Bound to the same view id as rlBluetoothRefresh, so both fields refer to one layout: init
     * gives it the click listener through rlBluetoothRefresh, while showView and hiddenView change
     * its visibility through this field.
     */
    @BindView(id = R.id.rl_bluetooth_refresh)
    private RelativeLayout hdRlBluetoothRefresh = null;

    /**
     * Replaced, not mutated, whenever the stored list is reloaded from HDPrinterUtils; the
     * found-device receiver reads it to keep stored printers out of the unbound list.
     */
    private List<MatchedDeviceInfo> hdBoundDevicesList = new ArrayList<>();
    /**
     * This one list object is handed to hdUnboundAdapter and is only cleared, added to or removed
     * from, never reassigned, so the adapter sees each change once it is notified.
     */
    private List<MatchedDeviceInfo> hdUnboundDevicesList = new ArrayList<>();

    /**
     * Slot index passed to the connection builder and then used to look up the same manager in the
     * array when opening the port; nothing in this class changes it from 0.
     */
    private int id = 0;//打印机连接标识
    private HDPrinterUtils hdPrinterUtils;
    private HDBluetoothFactoryManager bluetoothFactoryManager = HDBluetoothFactoryManager.getInstance();
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private HDConnModeBluetoothListViewAdapter hdBoundAdapter;
    private HDConnModeBluetoothListViewAdapter hdUnboundAdapter;
    private Animation mAnimation;
    public static final int REQUEST_ENABLE_BT = 2;
    private HDThreadPool threadPool;
    /**
     * 1 while the refresh animation runs after a scan was started, 0 otherwise; startAminImg and
     * stopAminImg are the only places that set it.
     */
    private int state = 0;
    /**
     * Guards registerBluetoothReceiver so that onStart and onActivityResult cannot register the
     * same receivers twice, and tells onStop and onDestroy whether there is anything to
     * unregister.
     */
    private boolean receiversRegistered = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The device of the most recent connection tap; the connect-state receiver marks, saves or
     * resets it when the outcome broadcast arrives.
     */
    private MatchedDeviceInfo matchedDevice = null;

    /**
     * Tapping a found (unbound) device: refused with a toast while any stored device is marked
     * connected, otherwise connects to it if it has an address and the switch is on.
     */
    private AdapterView.OnItemClickListener hdUnboundDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MatchedDeviceInfo deviceInfo = hdUnboundDevicesList.get(position);
            boolean isConnect = false;
            // A stored device whose connection flag is "1" counts as connected; one such entry is
            // enough to block a new connection.
            for (MatchedDeviceInfo bean : hdBoundDevicesList) {
                if (bean.getIsConnSate().equals("1")) {
                    isConnect = true;
                    break;
                }
            }
            if (isConnect) {
                ToastUtils.getInstance().showLongToast("请先断开已连接设备!");
                return;
            }
            // An empty address or a switched-off screen makes the tap do nothing; discovery is
            // stopped first so the scan is not running alongside the connection attempt.
            if (!CommonUtils.isEmpty(deviceInfo.getmAddress())) {
                if (connModeHeadSwitchButton.isChecked()) {
                    bluetoothFactoryManager.closeDiscoveryDevice();
                    matchedDevice = deviceInfo;
                    connectDevice(deviceInfo.getmAddress());
                }
            }
        }
    };

    /**
     * Tapping a stored device follows the same rules as the unbound list, and additionally skips
     * the entry if it is itself already flagged "1".
     */
    private AdapterView.OnItemClickListener hdBoundDevicesClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MatchedDeviceInfo deviceInfo = hdBoundDevicesList.get(position);
            boolean isConnect = false;
            for (MatchedDeviceInfo bean : hdBoundDevicesList) {
                if (bean.getIsConnSate().equals("1")) {
                    isConnect = true;
                    break;
                }
            }
            if (isConnect) {
                ToastUtils.getInstance().showLongToast("请先断开已连接设备！");
                return;
            }
            if (!deviceInfo.getIsConnSate().equals("1")) {
                if (connModeHeadSwitchButton.isChecked()) {
                    if (!CommonUtils.isEmpty(deviceInfo.getmAddress())) {
                        bluetoothFactoryManager.closeDiscoveryDevice();
                        matchedDevice = deviceInfo;
                        connectDevice(deviceInfo.getmAddress());
                    }
                }
            }

        }
    };

    /**
     * Removing a stored device: deletes it from storage, reloads the stored list, closes every
     * open port and starts a new scan, so the removed printer can show up again among found
     * devices because the found-device filter no longer sees its address.
     */
    private HDConnModeBluetoothListViewAdapter.ClickListenerInterface hdBoundClickListener = new HDConnModeBluetoothListViewAdapter.ClickListenerInterface() {
        @Override
        public void onCloseViewClick(int pos, MatchedDeviceInfo bean) {
            Log.i("postion:", pos + ">" + bean.toString());
            hdPrinterUtils.deleteMatchedDevice(bean.getmAddress());
            hdBoundDevicesList = hdPrinterUtils.getMatchedDeviceList();
            hdBoundAdapter.setDataList(hdBoundDevicesList);
            hdBoundAdapter.notifyDataSetChanged();
            HDDeviceConnFactoryManager.closeAllPort();
            hdUnboundDevicesList.clear();
            bluetoothFactoryManager.discoveryDevice();
            startAminImg();
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hdconn_mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hdPrinterUtils = HDPrinterUtils.getInstance();
        setTitle("打印机连接");
        init();
    }

    /**
     * Builds the unbound list first, because the refresh click listener set up below notifies
     * hdUnboundAdapter and would fail if that adapter were still null.
     */
    private void init() {
        initBluetooth();
        hdBoundDevicesList = hdPrinterUtils.getMatchedDeviceList();
        hdRlBoundTitle = (RelativeLayout) findViewById(R.id.rl_bound_title);
        hdLvBoundDevices = (NoScrollListView) findViewById(R.id.lv_bound_devices);
        hdBoundAdapter = new HDConnModeBluetoothListViewAdapter(this, (List<MatchedDeviceInfo>) hdBoundDevicesList);
        hdLvBoundDevices.setAdapter(hdBoundAdapter);
        hdLvBoundDevices.setOnItemClickListener(hdBoundDevicesClickListener);
        rlBluetoothRefresh = (RelativeLayout) findViewById(R.id.rl_bluetooth_refresh);
        bluetoothRefreshImg = (ImageView) findViewById(R.id.bluetooth_refresh);
        hdRlBluetoothRefresh = (RelativeLayout) findViewById(R.id.rl_bluetooth_refresh);
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotating);

        // The refresh button toggles on state: with no scan running it reloads the stored list,
        // empties the found list and restarts discovery; with a scan running it only stops
        // discovery and the animation.
        rlBluetoothRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hdBoundDevicesList = hdPrinterUtils.getMatchedDeviceList();
                hdBoundAdapter.setDataList(hdBoundDevicesList);
                hdBoundAdapter.notifyDataSetChanged();
                if (state == 0) {
                    hdUnboundDevicesList.clear();
                    hdUnboundAdapter.notifyDataSetChanged();
                    // Any scan still in progress is cancelled before a new one is started, so the
                    // found list is rebuilt from a fresh scan.
                    bluetoothFactoryManager.closeDiscoveryDevice();
                    bluetoothFactoryManager.discoveryDevice();
                    startAminImg();
                } else {
                    bluetoothFactoryManager.closeDiscoveryDevice();
                    stopAminImg();
                }
            }
        });
        connModeHeadSwitchButton = (HDSwitchButton) findViewById(R.id.conn_mode_head_switch_button);

        // The initial screen depends on both conditions: with Bluetooth on and all Bluetooth
        // permissions granted it shows the lists and scans, otherwise it hides them and leaves the
        // switch off.
        if (bluetoothFactoryManager.isOpen() && requestPermissions.checkPermissionAllGranted(HDConnModeActivity.this, PermissionsUtils.BaseBluetoothPermissions)) {
            connModeHeadSwitchButton.setChecked(true);
            hdUnboundDevicesList.clear();
            bluetoothFactoryManager.discoveryDevice();
            startAminImg();
            showView();
        } else {
            connModeHeadSwitchButton.setChecked(false);
            bluetoothFactoryManager.closeDiscoveryDevice();
            hdUnboundDevicesList.clear();
            stopAminImg();
            hiddenView();
        }


        // Registered after the initial setChecked calls above, so those calls cannot reach this
        // listener.
        connModeHeadSwitchButton.setOnCheckedChangeListener(new HDSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HDSwitchButton view, boolean isChecked) {
                if (isChecked) {
                    // Each missing precondition ends the handler early; the switch stays checked
                    // and the refresh is done later by the STATE_ON branch of
                    // mBluetoothSateReceiver or by onRequestPermissionsResult, which repeat the
                    // same steps.
                    if (!bluetoothFactoryManager.isOpen()) {
                        bluetoothFactoryManager.openBluetooth(HDConnModeActivity.this);
                        return;
                    }
                    if (!requestPermissions.checkPermissionAllGranted(HDConnModeActivity.this, PermissionsUtils.BaseBluetoothPermissions)) {
                        requestPermissions.requestPermissions(HDConnModeActivity.this, PermissionsUtils.BaseBluetoothPermissions, PermissionsUtils.codeBluetooth);
                        return;
                    }
                    showView();
                    hdBoundDevicesList = hdPrinterUtils.getMatchedDeviceList();
                    hdBoundAdapter.setDataList(hdBoundDevicesList);
                    hdBoundAdapter.notifyDataSetChanged();
                    hdUnboundDevicesList.clear();
                    bluetoothFactoryManager.discoveryDevice();
                    startAminImg();
                } else {
                    // Turning off closes all ports and writes "0" to every stored device's
                    // connection flag, so no stored entry still blocks new connections the next
                    // time the switch is turned on.
                    bluetoothFactoryManager.closeDiscoveryDevice();
                    HDDeviceConnFactoryManager.closeAllPort();
                    hdPrinterUtils.updateAllMatchDevice("0");
                    hdUnboundDevicesList.clear();
                    hiddenView();
                    stopAminImg();
                }
            }
        });
        hdBoundAdapter.setClicklistener(hdBoundClickListener);
    }

    private void initBluetooth() {
        getDeviceList();
    }

    /**
     * Creates a new adapter around the same hdUnboundDevicesList each time; onActivityResult calls
     * it again, replacing the adapter and click listener of the unbound list.
     */
    private void getDeviceList() {
        hdRlUnboundTitle = (RelativeLayout) findViewById(R.id.rl_unbound_title);
        hdLvUnboundDevices = (NoScrollListView) findViewById(R.id.lv_unbound_devices);
        hdUnboundAdapter = new HDConnModeBluetoothListViewAdapter(this, (List<MatchedDeviceInfo>) hdUnboundDevicesList);
        hdLvUnboundDevices.setAdapter(hdUnboundAdapter);
        hdLvUnboundDevices.setOnItemClickListener(hdUnboundDeviceClickListener);
    }

    /**
     * Shows both list titles, both lists and the refresh row together; hiddenView hides the same
     * five views.
     */
    public void showView() {
        hdRlBoundTitle.setVisibility(View.VISIBLE);
        hdLvBoundDevices.setVisibility(View.VISIBLE);
        hdRlUnboundTitle.setVisibility(View.VISIBLE);
        hdLvUnboundDevices.setVisibility(View.VISIBLE);
        hdRlBluetoothRefresh.setVisibility(View.VISIBLE);
    }

    public void hiddenView() {
        hdRlBoundTitle.setVisibility(View.GONE);
        hdLvBoundDevices.setVisibility(View.GONE);
        hdRlUnboundTitle.setVisibility(View.GONE);
        hdLvUnboundDevices.setVisibility(View.GONE);
        hdRlBluetoothRefresh.setVisibility(View.GONE);
    }

    /**
     * Clearing first makes a repeated call restart the rotation instead of stacking on the running
     * animation; setting state to 1 is what lets the refresh button stop a scan.
     */
    public void startAminImg() {
        bluetoothRefreshImg.clearAnimation();
        bluetoothRefreshImg.startAnimation(mAnimation);
        state = 1;
    }

    public void stopAminImg() {
        bluetoothRefreshImg.clearAnimation();
        state = 0;
    }

    /**
     * Builds the connection for slot id with the Bluetooth method and the given MAC address, then
     * opens the port on the thread pool rather than on the UI thread; the outcome is handled by
     * the receiver field, which listens for action_connect_state intents carrying state, id and
     * macAddress.
     */
    public void connectDevice(String address) {
        new HDDeviceConnFactoryManager.Build()
                .setId(id)
                .setConnMethod(HDDeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                .setMacAddress(address)
                .build();

        threadPool = HDThreadPool.getInstance();
        threadPool.addTask(new Runnable() {
            @Override
            public void run() {
                // Reads the manager from the same slot id that the builder above was given.
                HDDeviceConnFactoryManager.getHdDeviceConnFactoryManagers()[id].openPort();
            }
        });
    }

    //注册蓝牙广播
    private void registerBluetoothReceiver() {
        // Returns at once when already registered, so callers may invoke this more than once.
        if (receiversRegistered) {
            return;
        }
        receiversRegistered = true;
        //注册接收连接状态广播
        IntentFilter intentFilter = new IntentFilter();
        // Connection outcomes arrive as this custom action and are routed to the receiver field.
        intentFilter.addAction("action_connect_state");
        registerReceiver(receiver, intentFilter);

        intentFilter = new IntentFilter();
        // Discovery results and the end of a scan go to mBluetoothReceiver; the adapter on/off and
        // link broadcasts go to mBluetoothSateReceiver below.
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mBluetoothReceiver, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(mBluetoothSateReceiver, intentFilter);
    }

    //取消广播
    private void unRegisterBluetoothReceiver() {
        // Stops any running scan before the receivers are removed, so no scan continues after this
        // screen stops listening for its results.
        bluetoothFactoryManager.closeDiscoveryDevice();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is caught and logged, and each unregistered receiver field is set
        // to null.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
            if (mBluetoothReceiver != null) {
                unregisterReceiver(mBluetoothReceiver);
                mBluetoothReceiver = null;
            }
            if (mBluetoothSateReceiver != null) {
                unregisterReceiver(mBluetoothSateReceiver);
                mBluetoothSateReceiver = null;
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            Log.i("自定义广播:", "不存在");
        }
        receiversRegistered = false;
    }

    /******************************Broadcast Receiver*******************************/
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Like the other receivers, this runs on the main thread, so it can update the
            // adapters and the list fields directly.
            String action = intent.getAction();
            switch (action) {
                case "action_connect_state":
                    // This local state shadows the animation state field; it holds the connection
                    // state code sent in the broadcast, with -1 when the extra is absent.
                    int state = intent.getIntExtra("state", -1);
                    int deviceId = intent.getIntExtra("id", -1);
                    String macAddress = intent.getStringExtra("macAddress");
                    switch (state) {
                        case 144:
                            break;
                        // On this code the stored flag of the tapped device is written back to "0"
                        // and a failure toast is shown.
                        case 576:
                            ToastUtils.getInstance().showShortToast("设备连接失败！");
                            if (matchedDevice != null) {
                                hdPrinterUtils.updateMatchDevice(matchedDevice.getmAddress(), "0");
                            }
                            break;
                        case 288:
                            ToastUtils.getInstance().showShortToast("设备连接中...");
                            //正在连接
                            break;
                        // Without a remembered tap there is nothing to save, so the stored list is
                        // only reloaded and both lists redrawn.
                        case 1152://连接成功
                            if (matchedDevice != null) {
                                matchedDevice.setIsConnSate("1");
                            } else {
                                hdBoundAdapter.setDataList(hdPrinterUtils.getMatchedDeviceList());
                                hdBoundAdapter.notifyDataSetInvalidated();
                                hdUnboundAdapter.notifyDataSetInvalidated();
                                break;
                            }
                            if (matchedDevice != null && !matchedDevice.getmAddress().isEmpty()) {
                                // Nothing on screen changes when saving reports false.
                                Boolean b = hdPrinterUtils.saveMatchedDevice(matchedDevice);
                                if (b) {

                                    // Removes the first found entry with the connected address,
                                    // e.g. found list [A, B, C] with B connected becomes [A, C];
                                    // the loop breaks because addresses are added to that list at
                                    // most once.
                                    for (int i = 0; i < hdUnboundDevicesList.size(); i++) {
                                        MatchedDeviceInfo bean = hdUnboundDevicesList.get(i);
                                        if (bean.getmAddress().equals(matchedDevice.getmAddress())) {
                                            hdUnboundDevicesList.remove(i);
                                            break;
                                        }
                                    }
                                    // The adapter and hdBoundDevicesList each get a fresh read
                                    // from storage, so the newly saved device now appears in the
                                    // stored list and is filtered out of later scan results.
                                    hdBoundAdapter.setDataList(hdPrinterUtils.getMatchedDeviceList());
                                    hdBoundDevicesList = hdPrinterUtils.getMatchedDeviceList();
                                    hdBoundAdapter.notifyDataSetInvalidated();
                                    hdUnboundAdapter.notifyDataSetInvalidated();
                                    stopAminImg();
                                }
                            } else {
                                ToastUtils.getInstance().showShortToast("设备连接异常,请稍后重试！");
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

    //查询到新设备的广播
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 当通过蓝牙扫描发现某一设备时
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Reads the discovered BluetoothDevice carried in the standard EXTRA_DEVICE extra
                // of ACTION_FOUND.
                BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices already bonded at the system level are ignored here.
                if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    return;
                }
                // The size before this event is kept so the adapter is notified only when an entry
                // was actually added.
                int tempSize = hdUnboundDevicesList.size();

                // Despite its name, this flag stays true only when the address is absent from the
                // stored list; a stored printer found again by the scan is therefore not listed as
                // new.
                boolean isBound = true;
                /**是否在已绑定列表*/
                for (MatchedDeviceInfo bean : hdBoundDevicesList) {
                    if (remoteDevice.getAddress().equals(bean.getmAddress())) {
                        isBound = false;
                        break;
                    }
                }
                // True only when the address is not yet in the found list, which keeps repeated
                // ACTION_FOUND broadcasts for one device from adding duplicates.
                boolean isAdd = true;
                /**是否已在搜索出设备map中*/
                MatchedDeviceInfo unbound;
                for (int i = 0; i < hdUnboundDevicesList.size(); i++) {
                    unbound = hdUnboundDevicesList.get(i);
                    if (remoteDevice.getAddress().equals(unbound.getmAddress())) {
                        isAdd = false;
                        break;
                    }
                }
                /**判断设备是否属于打印机*/
                int deviceType = remoteDevice.getBluetoothClass().getMajorDeviceClass();
                // A device is added only if it passed both checks and its major class is imaging,
                // the class used here for printers.
                if (isBound && isAdd && deviceType == BluetoothClass.Device.Major.IMAGING) {
                    MatchedDeviceInfo matchedDeviceInfo = new MatchedDeviceInfo();
                    matchedDeviceInfo.setmAddress(remoteDevice.getAddress());
                    matchedDeviceInfo.setmName(remoteDevice.getName());
                    // Records the major class as a decimal string in the device info; given the
                    // imaging filter above, the value stored is that of the imaging class.
                    int type = remoteDevice.getBluetoothClass().getMajorDeviceClass();
                    switch (type) {
                        case BluetoothClass.Device.Major.COMPUTER:
                            Log.e("COMPUTER", "平板电脑");
                            matchedDeviceInfo.setDeviceType(String.valueOf(BluetoothClass.Device.Major.COMPUTER));
                            break;
                        case BluetoothClass.Device.Major.PHONE:
                            Log.e("PHONE", "手机");
                            matchedDeviceInfo.setDeviceType(String.valueOf(BluetoothClass.Device.Major.PHONE));
                            break;
                        case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                            Log.e("HEADSET", "蓝牙耳机");
                            matchedDeviceInfo.setDeviceType(String.valueOf(BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE));
                            break;
                        case BluetoothClass.Device.Major.IMAGING:
                            Log.e("PRINTER", "打印机");
                            matchedDeviceInfo.setDeviceType(String.valueOf(BluetoothClass.Device.Major.IMAGING));
                            break;
                        default:
                            Log.e("OTHER", "其他蓝牙设备");
                            matchedDeviceInfo.setDeviceType(String.valueOf(BluetoothClass.Device.Major.UNCATEGORIZED));
                            break;
                    }
                    Log.e("可用设备map:", matchedDeviceInfo.getmAddress().toString() + ">>" + matchedDeviceInfo.getDeviceType() + ">>" + matchedDeviceInfo.getmName());
                    //若列表中没有该Address，将该设备添加到List集合
                    hdUnboundDevicesList.add(matchedDeviceInfo);
                }
                // Example: a found list of 2 that grows to 3 triggers notifyDataSetChanged, while
                // a duplicate or filtered device leaves it at 2 and the list is not redrawn.
                if (tempSize < hdUnboundDevicesList.size()) {
                    hdUnboundAdapter.notifyDataSetChanged();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Log.e("搜索结果:", "搜索蓝牙设备中...");

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.e("搜索结果:", "设备搜索结束");
                if (hdUnboundDevicesList.size() == 0) {
                    Log.e("未发现可用设备", "无可用蓝牙设备");
                }

                // The end of a scan stops the animation and resets state to 0, so the next refresh
                // press starts a new scan rather than stopping one.
                stopAminImg();
            }
        }
    };

    /***
     * 监听蓝牙状态
     */
    private BroadcastReceiver mBluetoothSateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // This local state shadows the animation state field and holds the adapter
                    // state from EXTRA_STATE, defaulting to 0 when absent.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        // Adapter off applies the same cleanup as turning the switch off: scan
                        // stopped, ports closed, all stored flags reset to "0", found list emptied
                        // and lists hidden.
                        case BluetoothAdapter.STATE_OFF://蓝牙关闭
                            ToastUtils.getInstance().showShortToast("蓝牙已关闭");
                            connModeHeadSwitchButton.setChecked(false);
                            bluetoothFactoryManager.closeDiscoveryDevice();
                            HDDeviceConnFactoryManager.closeAllPort();
                            hdPrinterUtils.updateAllMatchDevice("0");
                            hdUnboundDevicesList.clear();
                            hiddenView();
                            stopAminImg();

                            break;
                        case BluetoothAdapter.STATE_ON://蓝牙开启
                            ToastUtils.getInstance().showShortToast("蓝牙已开启");
                            // Starting discovery before clearing the list is harmless:
                            // ACTION_FOUND is delivered to this screen's receivers on the main
                            // thread, so no result can be added until this handler returns.
                            connModeHeadSwitchButton.setChecked(true);
                            bluetoothFactoryManager.discoveryDevice();
                            hdUnboundDevicesList.clear();
                            hdBoundDevicesList = hdPrinterUtils.getMatchedDeviceList();
                            hdBoundAdapter.setDataList(hdBoundDevicesList);
                            hdBoundAdapter.notifyDataSetChanged();
                            showView();
                            startAminImg();
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Receivers are active only while the screen is started; results broadcast while it is
        // stopped are not received.
        registerBluetoothReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unlike unRegisterBluetoothReceiver, the receiver fields are kept non-null here so the
        // next onStart can register the same objects again.
        if (receiversRegistered) {
            unregisterReceiver(receiver);
            unregisterReceiver(mBluetoothReceiver);
            unregisterReceiver(mBluetoothSateReceiver);
            receiversRegistered = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any running scan is stopped even when the receivers were already removed earlier.
        bluetoothFactoryManager.closeDiscoveryDevice();
        // The checks skip receivers that back() or onStop has already unregistered.
        if (receiversRegistered && receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (receiversRegistered && mBluetoothReceiver != null) {
            unregisterReceiver(mBluetoothReceiver);
            mBluetoothReceiver = null;
        }
        if (receiversRegistered && mBluetoothSateReceiver != null) {
            unregisterReceiver(mBluetoothSateReceiver);
            mBluetoothSateReceiver = null;
        }
        receiversRegistered = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_ENABLE_BT is the request code this handler checks for the result of asking the
        // user to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                // If the adapter is still not on despite RESULT_OK, Bluetooth is requested again
                // and the switch is turned off meanwhile.
                if (!bluetoothFactoryManager.isOpen()) {
                    bluetoothFactoryManager.openBluetooth(HDConnModeActivity.this);
                    connModeHeadSwitchButton.setChecked(false);
                    return;
                }
                // Missing permissions are requested and the screen is reset to the off state;
                // onRequestPermissionsResult resumes the setup once they are granted.
                if (!requestPermissions.checkPermissionAllGranted(HDConnModeActivity.this, PermissionsUtils.BaseBluetoothPermissions)) {
                    requestPermissions.requestPermissions(HDConnModeActivity.this, PermissionsUtils.BaseBluetoothPermissions, PermissionsUtils.codeBluetooth);
                    connModeHeadSwitchButton.setChecked(false);
                    HDDeviceConnFactoryManager.closeAllPort();
                    bluetoothFactoryManager.closeDiscoveryDevice();
                    stopAminImg();
                    return;
                }

                // With Bluetooth on and permissions granted, the stored list is reloaded and a new
                // scan starts with the animation running.
                hdBoundDevicesList = hdPrinterUtils.getMatchedDeviceList();
                hdBoundAdapter.setDataList(hdBoundDevicesList);
                hdBoundAdapter.notifyDataSetChanged();
                bluetoothFactoryManager.discoveryDevice();
                startAminImg();
                // Rebuilds the unbound adapter around the same list, and the registration call is
                // a no-op when onStart has already registered the receivers.
                getDeviceList();
                registerBluetoothReceiver();
            } else {
                ToastUtils.getInstance().showShortToast("请开启蓝牙！");
                connModeHeadSwitchButton.setChecked(false);
                HDDeviceConnFactoryManager.closeAllPort();
                bluetoothFactoryManager.closeDiscoveryDevice();
                stopAminImg();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the permission helper reports success, Bluetooth is turned on if needed; otherwise
        // the found list is reset, the switch is checked and a scan starts, matching the switch's
        // own on-branch.
        if (requestPermissionsResult.doRequestPermissionsResult(HDConnModeActivity.this, permissions, grantResults, requestCode)) {
            if (!bluetoothFactoryManager.isOpen()) {
                bluetoothFactoryManager.openBluetooth(HDConnModeActivity.this);
                return;
            }
            // The list is cleared after discovery starts, which is fine because found-device
            // broadcasts reach this receiver only after this method returns to the main thread.
            bluetoothFactoryManager.discoveryDevice();
            hdUnboundDevicesList.clear();
            connModeHeadSwitchButton.setChecked(true);
            hdBoundDevicesList = hdPrinterUtils.getMatchedDeviceList();
            hdBoundAdapter.setDataList(hdBoundDevicesList);
            hdBoundAdapter.notifyDataSetChanged();
            showView();
            startAminImg();
        } else {
            // Without the permissions the screen returns to the off state, with ports closed and
            // scanning stopped.
            connModeHeadSwitchButton.setChecked(false);
            HDDeviceConnFactoryManager.closeAllPort();
            bluetoothFactoryManager.closeDiscoveryDevice();
            stopAminImg();
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
        // Leaving through back also stops discovery and unregisters the receivers, setting their
        // fields to null.
        unRegisterBluetoothReceiver();
    }
}
