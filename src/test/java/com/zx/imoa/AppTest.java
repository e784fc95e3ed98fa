package com.zx.imoa;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zx.imoa.HttpConnect.Config.BasicConfig;
import com.zx.imoa.Module.StarAndLogin.activity.FirstActivity;
import com.zx.imoa.Module.StarAndLogin.activity.LoginActivity;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.Module.messagecenter.MessageCenterTest;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.backend.AppHost;
import com.zx.imoa.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared start of the tests: the backend stand-in on loopback, the app's stored state cleared,
 * storage permissions granted, and the host that brings up the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String MENUS = "\"top_menu\":[{\"menunum\":\"101001\",\"menuname\":\"审批\",\"menuid\":\"1\",\"buttons\":[]}],"
            + "\"custom_menu\":[{\"menunum\":\"103001\",\"menuname\":\"抵押包\",\"menuid\":\"3\",\"buttons\":[]}]";
    protected static final String LOGIN_OK = "{\"ret_code\":\"000\",\"ret_msg\":\"\",\"ret_data\":{\"token\":\"t-1\",\"personnel_id\":\"7\","
            + "\"personnel_name\":\"张三\",\"enable_flag\":\"0\",\"hand_word\":\"\",\"guide\":\"0\",\"needUpdate\":\"0\"," + MENUS + "}}";
    protected static final String OK = "{\"ret_code\":\"000\",\"ret_msg\":\"\",\"ret_data\":{}}";

    protected Backend backend;
    protected AppHost host;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend().start();
        MySharedPreferences.getInstance().clear();
        // the double-tap guards are statics of the screens' base class and of CommonUtils: a click
        // of an earlier test must not count against this one
        for (Class<?> guard : new Class<?>[]{BaseActivity.class, com.zx.imoa.Utils.base.CommonUtils.class}) {
            Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = new AppHost();
    }

    @After
    public void stopBackend() throws Exception {
        backend.shutdown();
    }

    /** Starts the launcher, pointing the app at the stand-in once FirstActivity has set its addresses. */
    protected void launch() {
        host.launch(FirstActivity.class, new Runnable() {
            @Override
            public void run() {
                BasicConfig.SERVER_NAME = backend.url();
                BasicConfig.SERVER_NAME_UPLOADFILE = backend.url();
            }
        });
    }

    /** A later run without a stored token: the launcher opens the login screen. */
    protected LoginActivity loginScreen() {
        MySharedPreferences.getInstance().setIsFirstIn(false);
        launch();
        LoginActivity login = host.runUntil(LoginActivity.class);
        assertNotNull(login);
        return login;
    }

    /** Types the user name and password and taps 登录. */
    protected static void typeAndLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.user_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Logs in through the login screen with the stand-in answering LOGIN_OK. */
    protected HomePageActivity login() {
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK);
        typeAndLogin(loginScreen(), "A00001", "secret1");
        HomePageActivity home = host.runUntil(HomePageActivity.class);
        assertNotNull(home);
        return home;
    }

    /** Logs in with the given menu on top of the home screen and taps it. */
    protected HomePageActivity openMenu(String menunum, String menuname) {
        backend.answer("IMOA_OUT_ESM_SaveMenuLog", OK);
        backend.answer("IMOA_OUT_IMOA_GetUnreadCount", OK);
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK.replace("\"top_menu\":[", "\"top_menu\":[{\"menunum\":\""
                + menunum + "\",\"menuname\":\"" + menuname + "\",\"menuid\":\"9\",\"buttons\":[]},"));
        typeAndLogin(loginScreen(), "A00001", "secret1");
        HomePageActivity home = host.runUntil(HomePageActivity.class);
        assertNotNull(home);
        host.run(300);
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_top_menu), menuname));
        return home;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Pulls a list up twice, each pull's page answered before the next: the page cases fail one, then ask again. */
    protected void pullUpTwice(View list) {
        for (int pull = 0; pull < 2; pull++) {
            MessageCenterTest.drag(list, -600);
            host.run(1500);
        }
    }
}
