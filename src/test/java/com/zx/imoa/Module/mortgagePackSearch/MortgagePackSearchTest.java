/*
 * Exercises the mortgage package list and its scan-to-sign flow. Each test answers the list,
 * page-type, package-info and sign APIs and opens the 抵押包查询 menu. It then scans through
 * CaptureActivity, signs on the sign screen, and checks the posted fields, the dialog that follows
 * and the number of list reloads. scannablePackage sets up the permissions, place and package
 * answers before the scan. The @After hook clears the place so that later tests start without one.
 */
package com.zx.imoa.Module.mortgagePackSearch;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.zx.imoa.AppTest;
import com.zx.imoa.Module.JoinBill.activity.CaptureActivity;
import com.zx.imoa.Module.mortgagePackSearch.activity.MortgagePackSearchListActivity;
import com.zx.imoa.Module.mortgagePackSearch.activity.MortgagePackSearchSignActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MortgagePackSearchTest extends AppTest {

    @After
    public void noPlace() {
        // setLocation is static, so without this reset a later test in the same run would still
        // find 上海市 and 021.
        AMapLocationClient.setLocation(null, null);
    }

    /** The device may scan and locate (上海市, 021); the code scanned is package 9, overdue ("1") or not. */
    private void scannablePackage(String isOverTime) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setLocation("上海市", "021");
        // to_page_type 1 with package id 9: the tests expect the sign screen to open and id 9 to
        // appear in the sign request.
        backend.answer("IMOA_OUT_WFC_GetPageTypeCreditPackageMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"to_page_type\":\"1\",\"wms_inve_credit_pkg_id\":\"9\"}}");
        // is_over_time is inserted as given. With 1 the sign click is expected to open the
        // overtime reason dialog. With 0 the sign answer's remand dialog follows directly.
        backend.answer("IMOA_OUT_WFC_GetCreditPackageInfoByIdMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"cre_pkg_code\":\"P-9\","
                + "\"is_sign\":\"1\",\"is_over_time\":\"" + isOverTime + "\",\"is_error\":\"0\",\"is_return\":\"0\",\"packageContentList\":[]}}");
    }

    /** The scan button of the list, then its sign screen for the package scanned. */
    private MortgagePackSearchSignActivity scan(MortgagePackSearchListActivity list) {
        list.findViewById(R.id.head_im_other).performClick();
        // The backend answers by api_num alone, so the QR-9 text has no effect on the result; id 9
        // comes from the page-type answer.
        host.runUntil(CaptureActivity.class).onDecoded("QR-9");
        MortgagePackSearchSignActivity sign = host.runUntil(MortgagePackSearchSignActivity.class);
        // Gives the sign screen's info request and its location fix time to finish before the
        // caller reads the screen.
        host.run(500);
        return sign;
    }

    @Test
    public void theTabsListWaitingPackagesAndASignConfirmedInTheSureDialogReloadsBoth() {
        // One package. Its row is expected to show the code and cabinet as P-1 (A柜) and sign_flag
        // 1 as 未签收, and credit_count 1 is expected as the 待处理 count.
        backend.answer("IMOA_OUT_WFC_GetCreditPackageListByTypeMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"credit_count\":\"1\","
                + "\"packageList\":[{\"cre_pkg_code\":\"P-1\",\"cre_per_name\":\"王五\",\"sign_flag\":\"1\",\"cabinet_name\":\"A柜\"}]}}");
        scannablePackage("0");
        // is_remand 1 makes the sign answer carry remand_content, which is expected in a dialog
        // whose 确定 closes the sign screen.
        backend.answer("IMOA_OUT_WFC_SaveCreditPackageSignMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"is_remand\":\"1\","
                + "\"remand_source\":\"0\",\"remand_content\":\"请当面签字\"}}");
        openMenu("102007", "抵押包查询");
        MortgagePackSearchListActivity list = host.runUntil(MortgagePackSearchListActivity.class);
        host.run(800);
        // texts gathers only visible TextViews that hold text, so this shows that the first tab
        // has drawn the package row.
        assertTrue(AppHost.texts(list.findViewById(R.id.ll_handler)).containsAll(Arrays.asList("1", "P-1 (A柜)", "王五", "未签收")));
        assertTrue(AppHost.tap(list.getWindow().getDecorView(), "待处理"));
        // Tapping the 待处理 tab text is expected to move the pager to page 1.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.vPager)).getCurrentItem());
        assertTrue(AppHost.texts(list.findViewById(R.id.tv_wait_handle)).contains("1"));
        Set<String> types = new HashSet<>();
        // A set of oper_type values is compared, so the order and any repeats of the two list
        // loads don't matter.
        for (Map<String, String> r : backend.received("IMOA_OUT_WFC_GetCreditPackageListByTypeMoa")) types.add(r.get("oper_type"));
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), types);
        // Load count taken before signing, so the reload afterwards can be checked as a
        // difference.
        int loads = backend.received("IMOA_OUT_WFC_GetCreditPackageListByTypeMoa").size();

        MortgagePackSearchSignActivity sign = scan(list);
        // The header shows the city of the place set in scannablePackage, and sign_num below
        // carries its 021.
        assertEquals("上海市", ((TextView) sign.findViewById(R.id.head_other)).getText().toString());
        sign.findViewById(R.id.tv_sign).performClick();
        host.run(500);
        Map<String, String> sent = backend.received("IMOA_OUT_WFC_SaveCreditPackageSignMoa").get(0);
        assertEquals("9", sent.get("wms_inve_credit_pkg_id"));
        assertEquals("1", sent.get("oper_type"));
        assertEquals("021", sent.get("sign_num"));
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("请当面签字"));
        // dialog() returns null when no dialog is showing, so this also proves the remand dialog
        // is up. After 确定 the same list instance must come back on top, not a new one.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        assertSame(list, host.runUntil(MortgagePackSearchListActivity.class));
        assertEquals("签收成功", toast());
        host.run(500);
        // Exactly two more list requests follow the sign, the same number as the two oper_type
        // loads at the start.
        assertEquals(loads + 2, backend.received("IMOA_OUT_WFC_GetCreditPackageListByTypeMoa").size());
    }

    /** An overdue package: the reason asked in the overtime dialog is posted, and a plain answer signs it and reloads the lists. */
    @Test
    public void anOverdueReturnIsSignedWithItsReason() {
        // An empty list, because only the reload count after signing is checked here.
        backend.answer("IMOA_OUT_WFC_GetCreditPackageListByTypeMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"credit_count\":\"0\",\"packageList\":[]}}");
        scannablePackage("1");
        // is_remand 0 means no remand dialog, so closing the reason dialog leads straight back to
        // the list.
        backend.answer("IMOA_OUT_WFC_SaveCreditPackageSignMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"is_remand\":\"0\"}}");
        openMenu("102007", "抵押包查询");
        MortgagePackSearchListActivity list = host.runUntil(MortgagePackSearchListActivity.class);
        host.run(800);
        int loads = backend.received("IMOA_OUT_WFC_GetCreditPackageListByTypeMoa").size();
        MortgagePackSearchSignActivity sign = scan(list);
        // No run follows the click because the reason dialog is read at once. If it weren't
        // showing yet, dialog() would be null and the next line would fail.
        sign.findViewById(R.id.tv_sign).performClick();
        ((EditText) AppHost.dialog().findViewById(R.id.et_overtime_reason)).setText("路上堵车");
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        assertSame(list, host.runUntil(MortgagePackSearchListActivity.class));
        Map<String, String> sent = backend.received("IMOA_OUT_WFC_SaveCreditPackageSignMoa").get(0);
        // Both the typed reason and the overdue flag go out with the sign request.
        assertEquals("路上堵车", sent.get("overtime_reason"));
        assertEquals("1", sent.get("is_over_time"));
        assertEquals("签收成功", toast());
        host.run(500);
        assertEquals(loads + 2, backend.received("IMOA_OUT_WFC_GetCreditPackageListByTypeMoa").size());
    }
}
