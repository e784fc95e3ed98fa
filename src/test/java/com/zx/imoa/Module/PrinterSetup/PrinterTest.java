/*
 * Exercises Bluetooth label printing under Robolectric. A found printer is connected and moved to
 * the bound list, and turning Bluetooth off closes the port while the saved printer stays.
 * Resetting the settings shows the defaults, and printing a pack sends a label built from the
 * chosen gap and density. With no printer, the app offers to connect one. The @Before step enables
 * the shadow adapter, refreshes the manager's static adapter and grants permissions before any
 * screen opens.
 */
package com.zx.imoa.Module.PrinterSetup;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackInfoActivity;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackListActivity;
import com.zx.imoa.Module.PrinterSetup.activity.HDConnModeActivity;
import com.zx.imoa.Module.PrinterSetup.activity.HDPrinterSetupActivity;
import com.zx.imoa.Module.PrinterSetup.bean.MatchedDeviceInfo;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDBluetoothFactoryManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDDeviceConnFactoryManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterUtils;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.WheelView;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.backend.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrinterTest extends AppTest {
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Two top-menu entries that replace the login reply's menus, so home shows 抵押包 and 打印机设置.
     */
    private static final String MENU = "{\"menunum\":\"103001\",\"menuname\":\"抵押包\",\"menuid\":\"3\",\"buttons\":[]},"
            + "{\"menunum\":\"103002\",\"menuname\":\"打印机设置\",\"menuid\":\"4\",\"buttons\":[]}";
    /**
     * The shadow default adapter for this run, shared by the setup and the helpers.
     */
    private BluetoothAdapter adapter;

    @Before
    public void bluetoothOn() throws Exception {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // the app keeps the adapter in a static of its manager: this run's adapter, as in a new process
        new HDBluetoothFactoryManager();
        // Grants the Bluetooth permissions up front so no permission prompt blocks the screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsUtils.BaseBluetoothPermissions);
    }

    private HomePageActivity home() {
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK.replace(MENUS, "\"top_menu\":[" + MENU + "],\"custom_menu\":[]"));
        typeAndLogin(loginScreen(), "A00001", "secret1");
        HomePageActivity home = host.runUntil(HomePageActivity.class);
        host.run(300);
        return home;
    }

    /** 打印机设置 from the home menu, then its connection row (a touch, as the row listens for touches). */
    private HDConnModeActivity connectionScreen() {
        assertTrue(AppHost.tap(home().findViewById(R.id.rv_top_menu), "打印机设置"));
        HDPrinterSetupActivity setup = host.runUntil(HDPrinterSetupActivity.class);
        // A fresh run starts with no printer connected.
        assertEquals("未连接", ((TextView) setup.findViewById(R.id.set_printer_connSate)).getText().toString());
        // A single ACTION_DOWN is enough, since the row reacts to touches rather than clicks.
        setup.findViewById(R.id.set_printer_connSate_layout).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        HDConnModeActivity screen = host.runUntil(HDConnModeActivity.class);
        assertNotNull(screen);
        return screen;
    }

    /** The scan finds a label printer; the user taps it. */
    private void connectFoundPrinter(HDConnModeActivity screen) {
        // The device is named so the tap below can find it in the unbound list.
        BluetoothDevice printer = adapter.getRemoteDevice(MAC);
        shadowOf(printer).setName("HD-P1");
        // BluetoothClass has no public constructor, so one is read back from a parcel holding the
        // imaging major class. Without the rewind to position 0, the read would start past the
        // int.
        Parcel p = Parcel.obtain();
        p.writeInt(BluetoothClass.Device.Major.IMAGING);
        p.setDataPosition(0);
        shadowOf(printer).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(p));
        // An ACTION_FOUND broadcast plays the part of a scan result.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        host.run(300);
        // Tapping the found printer connects it, and the 1 s run lets the connection finish.
        assertTrue(AppHost.tap(screen.findViewById(R.id.lv_unbound_devices), "HD-P1"));
        host.run(1000);
    }

    /**
     * Returns the text of the TextView with the given id under v.
     */
    private static String shown(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void aFoundPrinterConnectsMovesToTheBoundListAndShowsOnTheSetupScreen() {
        HDConnModeActivity screen = connectionScreen();
        connectFoundPrinter(screen);
        // Once connected, the printer leaves the unbound list for the bound list.
        assertTrue(AppHost.texts(screen.findViewById(R.id.lv_bound_devices)).contains("HD-P1"));
        assertFalse(AppHost.texts(screen.findViewById(R.id.lv_unbound_devices)).contains("HD-P1"));
        assertTrue(AppHost.tap(screen.getWindow().getDecorView(), "返回"));
        HDPrinterSetupActivity setup = host.runUntil(HDPrinterSetupActivity.class);
        assertEquals("HD-P1", shown(setup.getWindow().getDecorView(), R.id.set_printer_connSate));
    }

    @Test
    public void bluetoothTurnedOffClosesThePortButKeepsTheSavedPrinter() {
        HDConnModeActivity screen = connectionScreen();
        connectFoundPrinter(screen);
        // Bluetooth is turned off both in the shadow and by the state broadcast the app listens
        // for.
        shadowOf(adapter).setEnabled(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        host.run(300);
        assertEquals("蓝牙已关闭", toast());
        assertEquals(View.GONE, screen.findViewById(R.id.lv_bound_devices).getVisibility());
        // The connection slot at index 0 is cleared.
        assertNull(HDDeviceConnFactoryManager.getHdDeviceConnFactoryManagers()[0]);
        // The saved printer keeps its address and name, with its connection state set to "0".
        MatchedDeviceInfo saved = HDPrinterUtils.getInstance().getMatchedDeviceList().get(0);
        assertEquals(MAC, saved.getmAddress());
        assertEquals("HD-P1", saved.getmName());
        assertEquals("0", saved.getIsConnSate());
    }

    @Test
    public void resettingTheSettingsShowsTheDefaultsAtOnce() {
        assertTrue(AppHost.tap(home().findViewById(R.id.rv_top_menu), "打印机设置"));
        HDPrinterSetupActivity setup = host.runUntil(HDPrinterSetupActivity.class);
        choose(setup, R.id.set_printer_gap_layout, 5);
        assertEquals("5", shown(setup.getWindow().getDecorView(), R.id.set_printer_gap));
        // Uses the current uptime as the event time.
        long t = SystemClock.uptimeMillis();
        setup.findViewById(R.id.set_printer_clear_layout).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("信息已重置", toast());
        // Reset shows the defaults at once: gap 2 and density 8.
        assertEquals("2", shown(setup.getWindow().getDecorView(), R.id.set_printer_gap));
        assertEquals("8", shown(setup.getWindow().getDecorView(), R.id.set_printer_concentration));
    }

    /** 抵押包 from the home menu, then the detail of a finished pack. */
    private MortgagePackInfoActivity packInfo(HomePageActivity home) {
        // One pack with result "2", whose detail has id CRP-9 and amount 30.
        backend.answer("IMOA_OUT_IFC_GetCRPMakingList", "{\"ret_code\":\"000\",\"ret_data\":[{\"cre_per_name\":\"李四\","
                + "\"crpmaking_result\":\"2\",\"crp_unique_identifier\":\"u-1\"}]}");
        backend.answer("IMOA_OUT_IFC_GetCRPMakingDetails", "{\"ret_code\":\"000\",\"ret_data\":{\"crp_id\":\"CRP-9\","
                + "\"cre_per_name\":\"李四\",\"cre_pledge_mon\":\"30\",\"pictureList\":[],\"houseList\":[],\"flow_info\":[]}}");
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_top_menu), "抵押包"));
        MortgagePackListActivity list = host.runUntil(MortgagePackListActivity.class);
        host.run(500);
        assertTrue(AppHost.tap(list.getWindow().getDecorView(), "李四"));
        MortgagePackInfoActivity info = host.runUntil(MortgagePackInfoActivity.class);
        host.run(500);
        // The detail is fetched with the tapped pack's identifier.
        assertEquals("u-1", backend.received("IMOA_OUT_IFC_GetCRPMakingDetails").get(0).get("crp_unique_identifier"));
        return info;
    }

    /** Touches a settings row and turns its wheel to the given row. */
    private void choose(HDPrinterSetupActivity setup, int row, int index) {
        long t = SystemClock.uptimeMillis();
        setup.findViewById(row).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        host.run(300);
        Dialog wheelDialog = AppHost.dialog();
        WheelView wheel = wheelDialog.findViewById(R.id.wheel_view_wv);
        // Scrolls by index times the height of the first wheel item. For index 3 that is three
        // item heights.
        wheel.scrollTo(0, index * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        // The ACTION_UP lets the wheel settle on the scrolled row before 确定 is tapped.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        host.run(500);
        assertTrue(AppHost.tap(wheelDialog.getWindow().getDecorView(), "确定"));
    }

    @Test
    public void printingAPackSendsItsLabelWithTheChosenSettingsToTheConnectedPrinter() throws Exception {
        HDConnModeActivity screen = connectionScreen();
        connectFoundPrinter(screen);
        AppHost.tap(screen.getWindow().getDecorView(), "返回");
        HDPrinterSetupActivity setup = host.runUntil(HDPrinterSetupActivity.class);
        choose(setup, R.id.set_printer_gap_layout, 3);
        choose(setup, R.id.set_printer_concentration_layout, 12);
        AppHost.tap(setup.getWindow().getDecorView(), "返回");
        MortgagePackInfoActivity info = packInfo(host.runUntil(HomePageActivity.class));
        info.findViewById(R.id.tv_mp_printing_two).performClick();
        host.run(1000);
        // A socket for the same address is opened to reach the shadow's output sink, where the
        // bytes written to the printer are read back.
        BluetoothSocket socket = adapter.getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream sent = shadowOf(socket).getOutputStreamSink();
        byte[] bytes = new byte[sent.available()];
        sent.read(bytes);
        // The label is decoded as GB18030 so its Chinese field text compares as written.
        String label = new String(bytes, Charset.forName("GB18030"));
        // A 60 x 40 mm label carries the chosen gap of 3 mm and density 12.
        assertTrue(label, label.startsWith("SIZE 60 mm,40 mm\r\nGAP 3 mm,0 mm\r\n"));
        assertTrue(label, label.contains("DENSITY 12\r\n"));
        // The saved setup keys are the command set, size, gap, density and a trailing 0.
        assertEquals("TSC,60x40,3,12,0", String.join(",", HDPrinterUtils.getInstance().getSPPrinterSetupKeys()));
        assertTrue(label, label.contains("\"编号: CRP-9\"") && label.contains("\"姓名: 李四\"") && label.contains("\"金额: 30 万元\""));
        // The last text field is the pack id, followed by PRINT 1,1.
        assertTrue(label, label.contains(",\"CRP-9\"\r\nPRINT 1,1\r\n"));
    }

    @Test
    public void printingWithNoPrinterOffersToConnectOne() {
        MortgagePackInfoActivity info = packInfo(home());
        info.findViewById(R.id.tv_mp_printing_two).performClick();
        host.run(300);
        // With no connected printer, the dialog's 去连接 leads to the printer setup screen.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "去连接"));
        assertNotNull(host.runUntil(HDPrinterSetupActivity.class));
    }
}
