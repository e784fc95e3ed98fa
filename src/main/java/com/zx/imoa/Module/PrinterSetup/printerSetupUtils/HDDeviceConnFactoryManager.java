/*
 * Keeps up to four Bluetooth printer connections in a static array indexed by slot id. Building a
 * manager through Build stores it in its slot. openPort then opens a serial-port RFCOMM socket to
 * the MAC address and sets the command type to TSC. sendDataImmediately writes byte vectors to
 * that socket, so openPort must succeed first or the data is dropped. Each connection step is
 * broadcast. closeAllPort closes every slot's socket, broadcasts a disconnect and empties the
 * array.
 */
package com.zx.imoa.Module.PrinterSetup.printerSetupUtils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Log;

import com.zx.imoa.Utils.base.MyApp;

import java.io.IOException;
import java.util.UUID;
import java.util.Vector;

/**
 * 打印机连接管理类: one connection per slot id. Each state change is sent as an
 * "action_connect_state" broadcast with the extras "state", "id" and "macAddress".
 */
public class HDDeviceConnFactoryManager {

    private static final String TAG = "HDDeviceConnFactory";
    /**
     * The standard Serial Port Profile UUID, used to reach the remote device's serial-port RFCOMM
     * channel.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String ACTION_CONN_STATE = "action_connect_state";
    /**
     * These values are sent as the "state" extra. Receivers must compare against the same numbers.
     */
    private static final int CONN_STATE_DISCONNECT = 144;
    private static final int CONN_STATE_CONNECTING = 288;
    private static final int CONN_STATE_FAILED = 576;
    private static final int CONN_STATE_CONNECTED = 1152;

    /**
     * One table for the whole process. The constructor stores each manager at index id, so ids
     * must be 0 to 3; a larger id throws ArrayIndexOutOfBoundsException.
     */
    private static HDDeviceConnFactoryManager[] hdDeviceConnFactoryManagers = new HDDeviceConnFactoryManager[4];

    private int id;
    private String macAddress;
    private HDPrinterCommand currentPrinterCommand;
    private BluetoothSocket socket;

    public enum CONN_METHOD {
        BLUETOOTH
    }

    private HDDeviceConnFactoryManager(Build build) {
        this.id = build.id;
        this.macAddress = build.macAddress;
        // Registering here lets closeAllPort and getHdDeviceConnFactoryManagers reach this
        // connection. A second manager built with the same id takes that slot.
        hdDeviceConnFactoryManagers[id] = this;
    }

    /**
     * Returns the array field itself, so callers see slots as they are filled and cleared.
     */
    public static HDDeviceConnFactoryManager[] getHdDeviceConnFactoryManagers() {
        return hdDeviceConnFactoryManagers;
    }

    /**
     * 打开端口, to be run off the UI thread: connect() blocks until the printer answers or fails.
     */
    @SuppressLint("MissingPermission")
    public void openPort() {
        sendStateBroadcast(CONN_STATE_CONNECTING);
        try {
            // Any exception from here on, such as a malformed address or a refused connection,
            // goes to the catch block below.
            socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress)
                    .createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            socket.connect();
            // The command type is set only after connect returns. A null getCurrentPrinterCommand
            // therefore means no port has been opened.
            currentPrinterCommand = HDPrinterCommand.TSC;
            sendStateBroadcast(CONN_STATE_CONNECTED);
        } catch (Exception e) {
            Log.e(TAG, "连接失败: " + macAddress, e);
            // Closing here leaves socket null, so later sendDataImmediately calls return at once.
            closeSocket();
            sendStateBroadcast(CONN_STATE_FAILED);
        }
    }

    public HDPrinterCommand getCurrentPrinterCommand() {
        return currentPrinterCommand;
    }

    /**
     * 发送打印数据
     */
    public void sendDataImmediately(Vector<Byte> data) {
        // With no open socket the data is dropped and no error is reported.
        if (socket == null) {
            return;
        }
        // Unboxes the Vector<Byte> into a plain array so the whole job goes out in one write.
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < data.size(); i++) {
            bytes[i] = data.get(i);
        }
        try {
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            // Write errors are only logged; the socket stays set and no state broadcast is sent.
            Log.e(TAG, "发送失败: " + macAddress, e);
        }
    }

    /**
     * 关闭所有端口
     */
    public static void closeAllPort() {
        for (int i = 0; i < hdDeviceConnFactoryManagers.length; i++) {
            HDDeviceConnFactoryManager manager = hdDeviceConnFactoryManagers[i];
            if (manager != null) {
                manager.closeSocket();
                // Clearing the command type and the slot means a closed manager can no longer be
                // found through the array.
                manager.currentPrinterCommand = null;
                manager.sendStateBroadcast(CONN_STATE_DISCONNECT);
                hdDeviceConnFactoryManagers[i] = null;
            }
        }
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Set to null even when close throws, so socket is null after every call.
            socket = null;
        }
    }

    private void sendStateBroadcast(int state) {
        Intent intent = new Intent(ACTION_CONN_STATE);
        intent.putExtra("state", state);
        intent.putExtra("id", id);
        intent.putExtra("macAddress", macAddress);
        // Sent through the application context from MyApp, so it does not depend on any Activity.
        MyApp.getContext().sendBroadcast(intent);
    }

    public static final class Build {
        private int id;
        private CONN_METHOD connMethod;
        private String macAddress;

        public Build setId(int id) {
            this.id = id;
            return this;
        }

        public Build setConnMethod(CONN_METHOD connMethod) {
            this.connMethod = connMethod;
            return this;
        }

        public Build setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /**
         * build registers the manager in its slot as a side effect but does not open the port.
         */
        public HDDeviceConnFactoryManager build() {
            return new HDDeviceConnFactoryManager(this);
        }
    }
}
