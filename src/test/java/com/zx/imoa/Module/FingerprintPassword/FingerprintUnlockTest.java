/*
 * Checks that a returning user with fingerprint unlock switched on is first sent to the
 * fingerprint screen. A matched finger then opens the home page with a success toast. A shadowed
 * sensor and saved preferences set up the state before launch.
 */
package com.zx.imoa.Module.FingerprintPassword;

import android.content.Context;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.FingerprintPassword.activity.FingerprintMainActivity;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.Tools.MySharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class FingerprintUnlockTest extends AppTest {

    @Test
    public void autoLoginWithFingerprintOnAsksForAFingerAndAMatchUnlocks() {
        // The Robolectric shadow reports a sensor present with one enrolled fingerprint, so the
        // app can offer fingerprint unlock.
        ShadowFingerprintManager sensor = Shadow.extract( RuntimeEnvironment.getApplication()
                .getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        backend.answer("IMOA_OUT_IMOA_AutoLogin", LOGIN_OK);
        backend.answer("IMOA_OUT_IMOA_GetUnreadCount", "{\"ret_code\":\"000\",\"ret_data\":{\"unread_num\":\"0\"}}");
        // These preferences describe a returning user: not a first run, a saved token, and
        // fingerprint unlock on for the same personnel id that is stored.
        MySharedPreferences.getInstance().setIsFirstIn(false);
        MySharedPreferences.getInstance().setToken("t-0");
        MySharedPreferences.getInstance().setPersonnel_id("7");
        MySharedPreferences.getInstance().setFingerPassWord("7", true);
        launch();
        assertNotNull(host.runUntil(FingerprintMainActivity.class));
        // A simulated match drives the app on to auto-login and the home page.
        sensor.authenticationSucceeds();
        assertNotNull(host.runUntil(HomePageActivity.class));
        assertEquals("指纹识别成功", toast());
    }
}
