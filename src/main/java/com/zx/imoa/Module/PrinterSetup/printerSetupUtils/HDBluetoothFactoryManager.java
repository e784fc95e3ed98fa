/*
 * Wraps the device's default Bluetooth adapter behind one lazily created instance. Callers get it
 * from getInstance and use it to start or stop device discovery, turn Bluetooth on through a
 * system prompt or silently, turn it off, and ask whether it is on and what state it is in. Two
 * lookup methods turn a BluetoothDevice's class into a Chinese display label: one reads the major
 * class, the other the full device class. The adapter sits in a static field set by the
 * constructor, so the methods that use it without a null check need a device that has Bluetooth.
 */
package com.zx.imoa.Module.PrinterSetup.printerSetupUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.zx.imoa.Utils.base.ToastUtils;

/**
 * 蓝牙管理类
 */

public class HDBluetoothFactoryManager {

    /**
     * Created by the first getInstance call and reused from then on while the process lives.
     */
    private static HDBluetoothFactoryManager bluetoothFactoryManager;
    private static Context context;
    /**
     * Static, and reassigned every time the constructor runs. On a device without Bluetooth it
     * stays null; among the methods that use it, only closeDiscoveryDevice, the no-argument
     * openBluetooth and isOpen check for that.
     */
    private static BluetoothAdapter bluetoothAdapter;  // 所有蓝牙操作都从 BluetoothAdapter 开始
    /**
     * Request code passed to startActivityForResult; the result of the enable prompt is delivered
     * to that Activity's onActivityResult with this code.
     */
    public final static int REQUEST_ENABLE_BT = 0x2;

    /**
     * Looks up the default adapter. When the device has none, it shows a short toast and leaves
     * the adapter null, but the instance is still created and returned.
     */
    public HDBluetoothFactoryManager() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.getInstance().showShortToast("当前设备不支持蓝牙功能!");
            return;
        }
    }

    public static HDBluetoothFactoryManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, made under the
        // lock, keeps two threads that both saw null from each building an instance.
        if (bluetoothFactoryManager == null) {
            //双重检测机制
            synchronized (HDBluetoothFactoryManager.class) {
                if (bluetoothFactoryManager == null) {
                    bluetoothFactoryManager = new HDBluetoothFactoryManager();
                }
            }
        }
        return bluetoothFactoryManager;
    }


    //搜索蓝牙设备
    @SuppressLint("MissingPermission")
    public void discoveryDevice() {
        // A scan already running is cancelled first so that startDiscovery begins a fresh one.
        // Found devices are reported by system broadcasts, not through this class.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }
    //停止搜索蓝牙设备
    @SuppressLint("MissingPermission")
    public void closeDiscoveryDevice() {
        // Unlike discoveryDevice, this checks for an adapter, so it does nothing on a device
        // without Bluetooth.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
    }
    //弹出系统提示框开启蓝牙
    public void openBluetooth(Activity activity) {
        // Leaves the choice to the user in a system dialog, and the answer comes back later.
        // isOpen can therefore still be false straight after this call.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    //无提示开启蓝牙
    public void openBluetooth() {
        // Turns Bluetooth on without a prompt, and only when an adapter exists and is off. enable
        // returns before the radio is up, so getState passes through the turning-on state first.
        if (bluetoothAdapter != null && !isOpen()) {
            bluetoothAdapter.enable();
        }
    }

    //关闭蓝牙
    public void closeBluetooth() {
        // Switches Bluetooth off for the whole device, not just for this app.
        bluetoothAdapter.disable();
    }

    //是否打开
    public boolean isOpen() {
        // Reports false when there is no adapter, instead of failing.
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    //获取蓝牙状态
    public int getState() {
        // Returns one of BluetoothAdapter's STATE_ constants, such as STATE_ON or
        // STATE_TURNING_ON.
        return bluetoothAdapter.getState();
    }

    //返回蓝牙主类型
    public String getBluetoothStyleString(BluetoothDevice device) {
        // Starts from the fallback label, which is kept when the device is null or when its major
        // class matches no case. The UNCATEGORIZED case sets its own, different label, so an
        // uncategorized device and an unmatched one can be told apart.
        String bluetoothClassType = "未知...";   //未知
        if (device != null) {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            // The major class keeps only the broad category bits. A laptop and a desktop, for
            // example, both land in the COMPUTER case here.
            int majorDeviceClass = bluetoothClass.getMajorDeviceClass();
            switch (majorDeviceClass) {
                case BluetoothClass.Device.Major.MISC:
                    bluetoothClassType = "麦克风";
                    break;
                case BluetoothClass.Device.Major.AUDIO_VIDEO:
                    bluetoothClassType = "音频设备";
                    break;
                case BluetoothClass.Device.Major.COMPUTER:
                    bluetoothClassType = "电脑";
                    break;
                case BluetoothClass.Device.Major.HEALTH:
                    bluetoothClassType = "健康情况";
                    break;
                case BluetoothClass.Device.Major.IMAGING:
                    bluetoothClassType = "镜像";
                    break;
                case BluetoothClass.Device.Major.NETWORKING:
                    bluetoothClassType = "网络";
                    break;
                case BluetoothClass.Device.Major.PERIPHERAL:
                    bluetoothClassType = "外部设备";
                    break;
                case BluetoothClass.Device.Major.PHONE:
                    bluetoothClassType = "电话";
                    break;
                case BluetoothClass.Device.Major.TOY:
                    bluetoothClassType = "玩具";
                    break;
                case BluetoothClass.Device.Major.WEARABLE:
                    bluetoothClassType = "穿戴设备";
                    break;
                case BluetoothClass.Device.Major.UNCATEGORIZED:
                    bluetoothClassType = "未知";
                    break;
                // A major class with no case keeps the fallback label set above.
                default:
                    break;
            }
        }
        return bluetoothClassType;
    }

    //返回蓝牙设备类型
    public String getBluetoothTypeString(BluetoothDevice device) {
        // Works like getBluetoothStyleString but on the full device class, which combines the
        // major and minor bits. A laptop and a desktop therefore get different labels here, while
        // a null device or an unlisted class keeps the fallback label.
        String bluetoothDeviceClassType = "未知...";   //未知
        if (device != null) {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            int deviceClass = bluetoothClass.getDeviceClass();
            // Several cases share one label, such as the camcorder and VCR classes. A label
            // therefore cannot be turned back into a single class, so compare the class constants
            // rather than the returned text.
            switch (deviceClass) {
                case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
                    bluetoothDeviceClassType = "录像机";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                    //车载音频设备
                    bluetoothDeviceClassType = "车载设备";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                    //免提设备
                    bluetoothDeviceClassType = "蓝牙耳机";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                    bluetoothDeviceClassType = "头戴式喊话器";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
                    bluetoothDeviceClassType = "高保真音频设备";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
                    bluetoothDeviceClassType = "扬声器";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
                    bluetoothDeviceClassType = "麦克风";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
                    bluetoothDeviceClassType = "打印机";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
                    bluetoothDeviceClassType = "BOX";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED:
                    //未知
                    bluetoothDeviceClassType = "未知的";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_VCR:
                    bluetoothDeviceClassType = "录像机";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
                    bluetoothDeviceClassType = "照相机录像机";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
                    bluetoothDeviceClassType = "conferencing";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
                    bluetoothDeviceClassType = "显示器和扬声器";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY:
                    bluetoothDeviceClassType = "游戏";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR:
                    bluetoothDeviceClassType = "可穿戴设备";
                    break;
                case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                    bluetoothDeviceClassType = "可穿戴耳机";
                    break;
                case BluetoothClass.Device.COMPUTER_DESKTOP:
                    bluetoothDeviceClassType = "电脑桌面";
                    break;
                case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
                    bluetoothDeviceClassType = "手提电脑或Pad";
                    break;
                case BluetoothClass.Device.COMPUTER_LAPTOP:
                    bluetoothDeviceClassType = "便携式电脑";
                    break;
                case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
                    bluetoothDeviceClassType = "微型电脑";
                    break;
                case BluetoothClass.Device.COMPUTER_SERVER:
                    bluetoothDeviceClassType = "电脑服务";
                    break;
                case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
                    //未知电脑
                    bluetoothDeviceClassType = "未知的电脑设备";
                    break;
                case BluetoothClass.Device.COMPUTER_WEARABLE:
                    //可穿戴设备
                    bluetoothDeviceClassType = "可穿戴的电脑";
                    break;
                case BluetoothClass.Device.HEALTH_BLOOD_PRESSURE:
                    bluetoothDeviceClassType = "健康状态-血压";
                    break;
                case BluetoothClass.Device.HEALTH_DATA_DISPLAY:
                    bluetoothDeviceClassType = "健康状态数据";
                    break;
                case BluetoothClass.Device.HEALTH_GLUCOSE:
                    bluetoothDeviceClassType = "健康状态葡萄糖";
                    break;
                case BluetoothClass.Device.HEALTH_PULSE_OXIMETER:
                    bluetoothDeviceClassType = "健康状态脉搏血氧计";
                    break;
                case BluetoothClass.Device.HEALTH_PULSE_RATE:
                    bluetoothDeviceClassType = "健康状态脉搏速来";
                    break;
                case BluetoothClass.Device.HEALTH_THERMOMETER:
                    bluetoothDeviceClassType = "健康状态体温计";
                    break;
                case BluetoothClass.Device.HEALTH_UNCATEGORIZED:
                    bluetoothDeviceClassType = "未知健康状态设备";
                    break;
                case BluetoothClass.Device.HEALTH_WEIGHING:
                    bluetoothDeviceClassType = "健康状态体重";
                    break;
                case BluetoothClass.Device.PHONE_CELLULAR:
                    bluetoothDeviceClassType = "手机";
                    break;
                case BluetoothClass.Device.PHONE_CORDLESS:
                    bluetoothDeviceClassType = "无线设备";
                    break;
                case BluetoothClass.Device.PHONE_ISDN:
                    bluetoothDeviceClassType = "手机服务数据网";
                    break;
                case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
                    bluetoothDeviceClassType = "手机调节器";
                    break;
                case BluetoothClass.Device.PHONE_SMART:
                    bluetoothDeviceClassType = "手机卫星";
                    break;
                case BluetoothClass.Device.PHONE_UNCATEGORIZED:
                    bluetoothDeviceClassType = "未知手机";
                    break;
                case BluetoothClass.Device.TOY_CONTROLLER:
                    bluetoothDeviceClassType = "可穿戴设备";
                    break;
                case BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE:
                    bluetoothDeviceClassType = "玩具doll_action_figure";
                    break;
                case BluetoothClass.Device.TOY_GAME:
                    bluetoothDeviceClassType = "游戏";
                    break;
                case BluetoothClass.Device.TOY_ROBOT:
                    bluetoothDeviceClassType = "玩具遥控器";
                    break;
                case BluetoothClass.Device.TOY_UNCATEGORIZED:
                    bluetoothDeviceClassType = "玩具未知设备";
                    break;
                case BluetoothClass.Device.TOY_VEHICLE:
                    bluetoothDeviceClassType = "vehicle";
                    break;
                case BluetoothClass.Device.WEARABLE_GLASSES:
                    bluetoothDeviceClassType = "可穿戴眼睛";
                    break;
                case BluetoothClass.Device.WEARABLE_HELMET:
                    bluetoothDeviceClassType = "可穿戴头盔";
                    break;
                case BluetoothClass.Device.WEARABLE_JACKET:
                    bluetoothDeviceClassType = "可穿戴上衣";
                    break;
                case BluetoothClass.Device.WEARABLE_PAGER:
                    bluetoothDeviceClassType = "客串点寻呼机";
                    break;
                case BluetoothClass.Device.WEARABLE_WRIST_WATCH:
                    bluetoothDeviceClassType = "手腕监听设备";
                    break;
                case BluetoothClass.Device.WEARABLE_UNCATEGORIZED:
                    bluetoothDeviceClassType = "未知的可穿戴设备";
                    break;
                // Any device class without its own case ends here and keeps the fallback label.
                default:
                    break;
            }
        }
        return bluetoothDeviceClassType;
    }

}
