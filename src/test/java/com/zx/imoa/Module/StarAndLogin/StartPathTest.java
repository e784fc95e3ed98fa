/*
 * Walks the launch and login paths against the loopback backend: first run with the privacy notice
 * and welcome pages, typed, refused and automatic login, an expired session retried after
 * automatic login, a screen rebuilt after process death, and the password reset. Each test sets
 * the stored preferences and backend answers first. It then launches and checks where the app
 * lands, what it stored and what it posted.
 */
package com.zx.imoa.Module.StarAndLogin;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.StarAndLogin.activity.ChangePasswordActivity;
import com.zx.imoa.Module.StarAndLogin.activity.FirstActivity;
import com.zx.imoa.Module.StarAndLogin.activity.LoginActivity;
import com.zx.imoa.Module.StarAndLogin.activity.WelcomeActivity;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartPathTest extends AppTest {

    @Test
    public void firstRunShowsPrivacyNoticeThenWelcomePagesThenLogin() {
        // With the preferences cleared this counts as a first run; the 1000 ms run gives the
        // launcher time to show the privacy dialog, and agreeing to it leads to the welcome pages.
        launch();
        host.run(1000);
        Dialog privacy = AppHost.dialog();
        assertNotNull(privacy);
        assertTrue(AppHost.texts(privacy.getWindow().getDecorView()).contains("《隐私政策》"));
        assertTrue(AppHost.tap(privacy.getWindow().getDecorView(), "同意"));
        WelcomeActivity welcome = host.runUntil(WelcomeActivity.class);
        assertNotNull(welcome);
        // Four flings to the left, from x 400 to x 200 at velocity -1000, page through the welcome
        // screens; after the last one the app goes to login and clears the first-run flag.
        for (int page = 0; page < 4; page++) {
            welcome.onFling(AppHost.motion(400), AppHost.motion(200), -1000, 0);
        }
        assertNotNull(host.runUntil(LoginActivity.class));
        assertFalse(MySharedPreferences.getInstance().getIsFirstIn());
    }

    @Test
    public void loginPostsTheTypedAccountStoresTokenAndMenusAndOpensHome() {
        HomePageActivity home = login();
        Map<String, String> sent = backend.received("IMOA_OUT_ESM_Login").get(0);
        assertEquals("A00001", sent.get("username"));
        assertEquals("secret1", sent.get("password"));
        assertEquals("t-1", MySharedPreferences.getInstance().getToken());
        // The first stored common menu is 审批, taken from top_menu in LOGIN_OK.
        assertEquals("审批", MySharedPreferences.getInstance().getCommonmenu().get(0).get("menuname"));
        host.run(300);
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains("审批"));
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains("抵押包"));
    }

    @Test
    public void loginWithoutPasswordAsksForItAndPostsNothing() {
        // A password of a single space counts as empty, so the app shows the toast and sends no
        // login request.
        typeAndLogin(loginScreen(), "A00001", " ");
        host.run(300);
        assertEquals("请输入登录密码!", toast());
        assertTrue(backend.received("IMOA_OUT_ESM_Login").isEmpty());
    }

    @Test
    public void loginRefusedShowsTheServersMessage() {
        backend.answer("IMOA_OUT_ESM_Login", "{\"ret_code\":\"001\",\"ret_msg\":\"密码错误\"}");
        LoginActivity login = loginScreen();
        typeAndLogin(login, "A00001", "wrong1");
        host.run(1000);
        assertEquals("密码错误", toast());
        // A refused login clears the password box and stays on the login screen.
        assertEquals("", ((EditText) login.findViewById(R.id.user_pwd)).getText().toString());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void storedTokenLogsInAutomaticallyAndOpensHome() {
        // A stored token with the first-run flag off makes the launcher call AutoLogin instead of
        // showing the login screen.
        backend.answer("IMOA_OUT_IMOA_AutoLogin", LOGIN_OK);
        MySharedPreferences.getInstance().setIsFirstIn(false);
        MySharedPreferences.getInstance().setToken("t-0");
        launch();
        assertNotNull(host.runUntil(HomePageActivity.class));
        assertEquals(1, backend.received("IMOA_OUT_IMOA_AutoLogin").size());
        assertEquals("审批", MySharedPreferences.getInstance().getCommonmenu().get(0).get("menuname"));
    }

    @Test
    public void aScreenRecreatedAfterProcessDeathRestartsFromTheLauncher() {
        login();
        // Setting up HomePageActivity with a saved-state bundle acts like a restore after process
        // death; the screen then starts FirstActivity instead of staying.
        HomePageActivity restored = Robolectric.buildActivity(HomePageActivity.class).setup(new Bundle()).get();
        assertEquals(FirstActivity.class.getName(), shadowOf(restored).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionLogsInAgainAndRepeatsTheRequest() {
        HomePageActivity home = login();
        backend.answer("IMOA_OUT_IMOA_AutoLogin", LOGIN_OK);
        // The unread count is answered 999 (登录超时) once and then 5. The app logs in again through
        // AutoLogin and repeats the request, so the second answer is the one shown.
        backend.answer("IMOA_OUT_IMOA_GetUnreadCount", "[{\"ret_code\":\"999\",\"ret_msg\":\"登录超时\"},"
                + "{\"ret_code\":\"000\",\"ret_data\":{\"unread_num\":\"5\"}}]");
        host.run(300);
        // Leaving home and coming back makes it ask for the unread count again, and that request
        // meets the 999 answer.
        host.leaveAndReturn();
        host.run(1500);
        // Exactly one AutoLogin call, so the retry after the expired session does not repeat the
        // login.
        assertEquals(1, backend.received("IMOA_OUT_IMOA_AutoLogin").size());
        assertEquals("5", ((TextView) home.findViewById(R.id.tv_unread_num)).getText().toString());
    }

    @Test
    public void passwordResetGoesFromShortCodeToPhoneToCodeToNewPasswordAndLogsIn() {
        backend.answer("IMOA_OUT_IMOA_getPersonnelContactTelByCode", "{\"ret_code\":\"000\",\"ret_data\":{\"personnel_contactTel\":\"13800000000\",\"personnel_contactTel_show\":\"138****0000\"}}");
        backend.answer("IMOA_OUT_IMOA_SendMessageByTel", OK);
        backend.answer("IMOA_OUT_IMOA_VerifyAndResetPassword", OK);
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK);
        loginScreen().findViewById(R.id.tv_froget_password).performClick();
        ChangePasswordActivity reset = host.runUntil(ChangePasswordActivity.class);
        assertNotNull(reset);
        ((EditText) reset.findViewById(R.id.et_input_code)).setText("A00001");
        reset.findViewById(R.id.btn_input_code_next).performClick();
        host.run(1000);
        assertEquals("138****0000", ((TextView) reset.findViewById(R.id.tv_phone)).getText().toString());
        reset.findViewById(R.id.ll_send_check_code).performClick();
        host.run(1000);
        int[] boxes = {R.id.dv_et_code_1, R.id.dv_et_code_2, R.id.dv_et_code_3, R.id.dv_et_code_4};
        // The four code boxes get 1 to 4, and the app joins them into verification_code 1234
        // without any button press.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) reset.findViewById(boxes[i])).setText(String.valueOf(i + 1));
        }
        host.run(1000);
        ((EditText) reset.findViewById(R.id.et_password)).setText("abc12345");
        reset.findViewById(R.id.btn_password_next).performClick();
        assertNotNull(host.runUntil(HomePageActivity.class));
        // VerifyAndResetPassword is called twice: the first request carries the code and the
        // second the new password.
        assertEquals("1234", backend.received("IMOA_OUT_IMOA_VerifyAndResetPassword").get(0).get("verification_code"));
        assertEquals("abc12345", backend.received("IMOA_OUT_IMOA_VerifyAndResetPassword").get(1).get("personnel_password"));
        // After the reset the app logs in with the new password by itself and lands on home.
        assertEquals("abc12345", backend.received("IMOA_OUT_ESM_Login").get(0).get("password"));
    }
}
