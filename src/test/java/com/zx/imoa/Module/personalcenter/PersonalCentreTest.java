/*
 * Walks the personal centre screens reached from the home screen's 我的 panel: dialling a service
 * hotline, cancelling the account, and opening the service agreement from About us.
 * openFromMyPanel logs in, opens the panel and clicks one of its rows. The panel is found as the
 * showing dialog, so each test starts on the screen that row opens.
 */
package com.zx.imoa.Module.personalcenter;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.AboutUs.activity.AboutUs;
import com.zx.imoa.Module.StarAndLogin.activity.LoginActivity;
import com.zx.imoa.Module.personalcenter.activity.LogOffActivity;
import com.zx.imoa.Module.personalcenter.activity.PrivacyActivity;
import com.zx.imoa.Module.personalcenter.activity.ServiceHotLineActivity;
import com.zx.imoa.Module.personalcenter.activity.SetActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre's screens reached from the home screen's 我的 panel. */
public class PersonalCentreTest extends AppTest {

    private void openFromMyPanel(int row) {
        login().findViewById(R.id.iv_home_my).performClick();
        host.run(300);
        // The run above gives the panel time to show. If it weren't showing, dialog() would return
        // null here.
        AppHost.dialog().findViewById(row).performClick();
    }

    @Test
    public void aTappedHotlineIsDialledAfterConfirming() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The remark's ； separator is expected to become a line break, as the texts assertion
        // below checks.
        backend.answer("IMOA_OUT_IOA_GetHostLines", "{\"ret_code\":\"000\",\"ret_data\":[{\"value_meaning\":\"IT支持\",\"remark\":\"工作日；9点至18点\","
                + "\"hotline_list\":[{\"hotLine_name\":\"服务台\",\"hotLine_phone\":\"010-12345678\"}]}]}");
        openFromMyPanel(R.id.rl_service_line);
        ServiceHotLineActivity lines = host.runUntil(ServiceHotLineActivity.class);
        assertNotNull(lines);
        host.run(1000);
        assertTrue(AppHost.texts(lines.findViewById(R.id.lv_hot_line)).contains("工作日\n9点至18点"));
        // tap finds the number's text and clicks it, or the nearest parent that takes clicks, or
        // its list row as an item click. A confirmation dialog with 拨打 is expected next.
        assertTrue(AppHost.tap(lines.findViewById(R.id.lv_hot_line), "010-12345678"));
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "拨打"));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent must be ACTION_CALL with a tel: URI of the tapped number, which is
        // why CALL_PHONE is granted above.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-12345678", call.getData().toString());
    }

    @Test
    public void theAccountIsCancelledOnlyAfterTheConfirmationIsTicked() {
        backend.answer("IMOA_OUT_IOA_Logoff", OK);
        openFromMyPanel(R.id.rl_setting);
        SetActivity set = host.runUntil(SetActivity.class);
        assertNotNull(set);
        set.findViewById(R.id.tv_logoff).performClick();
        LogOffActivity logOff = host.runUntil(LogOffActivity.class);
        assertNotNull(logOff);
        assertTrue(((TextView) logOff.findViewById(R.id.tv_name)).getText().toString().endsWith("用户账户注销"));
        // The cancel button stays disabled until the confirmation row is clicked.
        assertFalse(logOff.findViewById(R.id.tv_logoff).isEnabled());
        logOff.findViewById(R.id.ll_radio_checked).performClick();
        assertTrue(logOff.findViewById(R.id.tv_logoff).isEnabled());
        logOff.findViewById(R.id.tv_logoff).performClick();
        // A successful logoff ends on the login screen after one logoff request, with the stored
        // token left empty.
        assertNotNull(host.runUntil(LoginActivity.class));
        assertEquals(1, backend.received("IMOA_OUT_IOA_Logoff").size());
        assertEquals("", MySharedPreferences.getInstance().getToken());
    }

    @Test
    public void aboutUsOpensTheServiceAgreementFromTheServer() {
        openFromMyPanel(R.id.rl_setting);
        SetActivity set = host.runUntil(SetActivity.class);
        assertNotNull(set);
        set.findViewById(R.id.rl_about_us).performClick();
        AboutUs about = host.runUntil(AboutUs.class);
        assertNotNull(about);
        about.findViewById(R.id.tv_service_agreement1).performClick();
        PrivacyActivity agreement = host.runUntil(PrivacyActivity.class);
        assertNotNull(agreement);
        assertEquals("服务协议", ((TextView) agreement.findViewById(R.id.head_title)).getText().toString());
        WebView page = agreement.findViewById(R.id.wv_privacy);
        // Only the loaded URL is checked: the backend's base address with the api_num query. For
        // this reason no answer is set for it.
        assertEquals(backend.url() + "?api_num=IMOA_OUT_IMOA_ServiceAgreement", shadowOf(page).getLastLoadedUrl());
    }
}
