/*
 * Drives the handover-bill screens end to end through the test host and the loopback backend. Each
 * test first answers the endpoints it will hit with canned JSON, then opens the screen through the
 * home menu, clicks views and runs the looper. It then checks both what the screens show and the
 * form fields the app posted, read back through backend.received. openBills is the shared way into
 * the bill tabs, and openScanner the way into the QR scanner from the package search. The map
 * location one test sets is cleared after every test.
 */
package com.zx.imoa.Module.JoinBill;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.zx.imoa.AppTest;
import com.zx.imoa.Module.JoinBill.activity.CaptureActivity;
import com.zx.imoa.Module.JoinBill.activity.JoinBillTabActivity;
import com.zx.imoa.Module.JoinBill.activity.MortgagePackageDetailsActivity;
import com.zx.imoa.Module.JoinBill.activity.MortgagePackageListActivity;
import com.zx.imoa.Module.JoinBill.activity.NewJoinBillPart1Activity;
import com.zx.imoa.Module.JoinBill.activity.NewJoinBillPart2Activity;
import com.zx.imoa.Module.mortgagePackSearch.activity.MortgagePackSearchListActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.backend.AppHost;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The handover-bill screens (menu 102006) and the QR scanner as the package search (menu 102007) uses it. */
public class JoinBillTest extends AppTest {

    /**
     * The location is set through a static method of AMapLocationClient, so it would outlive the
     * test; resetting it to null keeps later tests from seeing the city and code set by the
     * scanning test.
     */
    @After
    public void noPlace() {
        AMapLocationClient.setLocation(null, null);
    }

    /**
     * Opens menu 102006 with one bill row, JJ001 with id d1, answered for the list request. It
     * waits for the tab screen and runs 800 ms so that first page is answered and shown before the
     * caller acts.
     */
    private JoinBillTabActivity openBills() {
        backend.answer("IMOA_OUT_WFC_GetCreditDeliverInfoListMoa", "{\"ret_code\":\"000\",\"ret_data\":[{"
                + "\"wms_inve_credit_deliver_id\":\"d1\",\"deliver_code\":\"JJ001\",\"deliver_status\":\"1\"}]}");
        openMenu("102006", "交接单");
        JoinBillTabActivity tabs = host.runUntil(JoinBillTabActivity.class);
        assertNotNull(tabs);
        host.run(800);
        return tabs;
    }

    /** After the tab's first page, a pull up fails and the next pull asks for page 2 again and shows it. */
    private void aFailedPageIsAskedForAgain(JoinBillTabActivity tabs, int refreshView, String deliverType) {
        // Two answers, given in turn: the first pull's page-2 request gets ret_code 001, and the
        // second pull's request gets row JJ002. JJ001 is still on the list from the first page
        // loaded in openBills.
        backend.answer("IMOA_OUT_WFC_GetCreditDeliverInfoListMoa", "[{\"ret_code\":\"001\",\"ret_msg\":\"失败\"},"
                + "{\"ret_code\":\"000\",\"ret_data\":[{\"deliver_code\":\"JJ002\"}]}]");
        pullUpTwice(tabs.findViewById(refreshView));
        List<Map<String, String>> sent = backend.received("IMOA_OUT_WFC_GetCreditDeliverInfoListMoa");
        // The last request must still ask for page 2. If the failed pull had moved the page
        // counter on, this retry would ask for page 3 and the assertion below would catch it.
        Map<String, String> last = sent.get(sent.size() - 1);
        // deliver_type tells the tabs apart: 1 for the first tab's list and 2 for the second's.
        assertEquals(deliverType, last.get("deliver_type"));
        assertEquals("2", last.get("page"));
        // Both pages' rows show together, so the retried page is appended to the first page rather
        // than replacing it.
        assertTrue(AppHost.texts(tabs.findViewById(refreshView)).containsAll(java.util.Arrays.asList("JJ001", "JJ002")));
    }

    @Test
    public void theSecondTabAsksForAFailedPageAgain() {
        // No tab title is clicked here, so the checks run against the second tab's view and
        // deliver type 2, as the screen stands when it opens.
        aFailedPageIsAskedForAgain(openBills(), R.id.fjt2_refresh_view, "2");
    }

    @Test
    public void theFirstTabAsksForAFailedPageAgain() {
        JoinBillTabActivity tabs = openBills();
        // Switches to the first tab through its title; the 300 ms run lets the switch settle
        // before the pulls start.
        tabs.findViewById(R.id.aea_tv_title1).performClick();
        host.run(300);
        aFailedPageIsAskedForAgain(tabs, R.id.fjt1_refresh_view, "1");
    }

    @Test
    public void stepOneOffersTheAnsweredReceiversAndPassesThemToStepTwo() {
        // One receiving unit, r1 in 北京, is offered for step one, with two departments to choose
        // from.
        backend.answer("IMOA_OUT_WFC_GetCreditDeliverReceptDeptListMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"rece_num\":\"r1\","
                + "\"rece_region\":\"北京\",\"dept_list\":[{\"dept_name\":\"风控部\"},{\"dept_name\":\"法务部\"}]}]}");
        openBills().findViewById(R.id.head_im_other).performClick();
        NewJoinBillPart1Activity one = host.runUntil(NewJoinBillPart1Activity.class);
        assertNotNull(one);
        host.run(500);
        // Pressing next before a unit and a department are chosen is refused with the toast
        // checked below.
        one.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择接收单位和接收部门", toast());
        one.findViewById(R.id.rl_rece_unit).performClick();
        host.run(300);
        // Confirming the unit dialog without touching it takes the one answered unit, so 北京 shows
        // on the screen.
        AppHost.dialog().findViewById(R.id.dbm_confirm).performClick();
        assertEquals("北京", ((TextView) one.findViewById(R.id.tv_rece_unit)).getText().toString());
        one.findViewById(R.id.rl_rece_depts).performClick();
        host.run(300);
        // Only 法务部 is ticked, so step two receives 法务部 alone as rece_depts, not both departments.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "法务部"));
        AppHost.dialog().findViewById(R.id.dso_confirm).performClick();
        // Choosing delivery by post and typing a tracking number; these reach step two as is_post
        // 1 and post_num SF123.
        one.findViewById(R.id.rb_post_yes).performClick();
        ((EditText) one.findViewById(R.id.et_post_num)).setText("SF123");
        one.findViewById(R.id.btn_next).performClick();
        NewJoinBillPart2Activity two = host.runUntil(NewJoinBillPart2Activity.class);
        assertNotNull(two);
        // Step one passes its choices to step two through Intent extras, which are checked here
        // rather than on screen.
        Intent sent = two.getIntent();
        assertEquals("r1", sent.getStringExtra("rece_num"));
        assertEquals("法务部", sent.getStringExtra("rece_depts"));
        assertEquals(1, sent.getIntExtra("is_post", 0));
        assertEquals("SF123", sent.getStringExtra("post_num"));
    }

    @Test
    public void stepTwoAddsAScannedPackageAndSubmitsTheBillBackToTheList() {
        // The camera is needed for the scanner and location for the place of signing. The stubbed
        // location gives city 上海市 with code 021, which the saved bill later carries as sign_num.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setLocation("上海市", "021");
        backend.answer("IMOA_OUT_WFC_GetCreditDeliverReceptDeptListMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"rece_num\":\"r1\","
                + "\"rece_region\":\"北京\",\"dept_list\":[{\"dept_name\":\"风控部\"}]}]}");
        // The scanning path answers, in the order the app uses them: page-type lookup for package
        // 9, then its contents, with c1 ticked by the answer and c2 not, then the validation and
        // the final save.
        backend.answer("IMOA_OUT_WFC_GetPageTypeCreditPackageMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"wms_inve_credit_pkg_id\":\"9\"}}");
        backend.answer("IMOA_OUT_WFC_GetCreditInfoAddDeliverByQrCodeMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"wms_inve_credit_pkg_id\":\"9\","
                + "\"cre_pkg_code\":\"P-9\",\"cre_per_name\":\"王五\",\"packageContentList\":[{\"wms_inve_credit_content_id\":\"c1\","
                + "\"content_name\":\"房产证\",\"is_selected\":\"1\"},{\"wms_inve_credit_content_id\":\"c2\",\"content_name\":\"他项权证\"}]}}");
        backend.answer("IMOA_OUT_WFC_AddCreditPackageValidMoa", OK);
        backend.answer("IMOA_OUT_WFC_SaveCreditDeliverMoa", OK);
        JoinBillTabActivity tabs = openBills();
        tabs.findViewById(R.id.head_im_other).performClick();
        NewJoinBillPart1Activity one = host.runUntil(NewJoinBillPart1Activity.class);
        host.run(500);
        one.findViewById(R.id.rl_rece_unit).performClick();
        AppHost.dialog().findViewById(R.id.dbm_confirm).performClick();
        one.findViewById(R.id.rl_rece_depts).performClick();
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "风控部"));
        AppHost.dialog().findViewById(R.id.dso_confirm).performClick();
        one.findViewById(R.id.btn_next).performClick();
        NewJoinBillPart2Activity two = host.runUntil(NewJoinBillPart2Activity.class);
        host.run(300);
        // head_im_other1 opens the scanner, and onDecoded hands it QR-9 as a decoded code.
        two.findViewById(R.id.head_im_other1).performClick();
        host.runUntil(CaptureActivity.class).onDecoded("QR-9");
        MortgagePackageDetailsActivity details = host.runUntil(MortgagePackageDetailsActivity.class);
        assertNotNull(details);
        host.run(500);
        assertEquals("2", backend.received("IMOA_OUT_WFC_GetPageTypeCreditPackageMoa").get(0).get("in_page_type"));
        // the contents list is sized at 35dp a row: both rows of that height show in it, and the second is ticked
        ListView contents = details.findViewById(R.id.amp_ls_select);
        assertEquals(2, contents.getChildCount());
        assertEquals(DisplayUtils.dip2px(details, 35), contents.getChildAt(1).getHeight());
        // Tapping 他项权证 ticks c2 as well. Since c1 came ticked, the validation request carries both
        // ids: c1,c2.
        assertTrue(AppHost.tap(contents, "他项权证"));
        assertTrue(AppHost.tap(details.getWindow().getDecorView(), "加入交接单"));
        // Adding the package returns to the same step-two instance rather than starting a new one.
        assertSame(two, host.runUntil(NewJoinBillPart2Activity.class));
        assertEquals("c1,c2", backend.received("IMOA_OUT_WFC_AddCreditPackageValidMoa").get(0).get("wms_inve_credit_content_ids"));
        host.run(300);
        // After one package is added, the count label reads 1 and the package code P-9 is listed.
        assertEquals("抵押包数量：1", ((TextView) two.findViewById(R.id.janl_number)).getText().toString());
        assertTrue(AppHost.texts(two.getWindow().getDecorView()).contains("P-9"));

        // Submit opens a confirmation dialog, and its 确定 sends the save.
        two.findViewById(R.id.janl_subimt).performClick();
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        // Saving goes back to the very tab screen opened at the start of the test.
        assertSame(tabs, host.runUntil(JoinBillTabActivity.class));
        Map<String, String> bill = backend.received("IMOA_OUT_WFC_SaveCreditDeliverMoa").get(0);
        assertEquals("r1", bill.get("rece_num"));
        assertEquals("021", bill.get("sign_num"));
        assertTrue(bill.get("credit_pkg_infos").contains("\"P-9\""));
        host.run(500);
        // Counting the requests made when the tabs first opened, the list has been requested four
        // times after the save.
        assertEquals(4, backend.received("IMOA_OUT_WFC_GetCreditDeliverInfoListMoa").size());
    }

    @Test
    public void aBillRowListsItsPackages() {
        // One package with sign_flag 1 is answered; the row shows it as 未签收.
        backend.answer("IMOA_OUT_WFC_GetDeliverCreditPackageInfoListMoa", "{\"ret_code\":\"000\",\"ret_data\":[{"
                + "\"cre_pkg_code\":\"P001\",\"cre_per_name\":\"王五\",\"sign_flag\":\"1\"}]}");
        assertTrue(AppHost.tap(openBills().getWindow().getDecorView(), "JJ001"));
        MortgagePackageListActivity packages = host.runUntil(MortgagePackageListActivity.class);
        assertNotNull(packages);
        host.run(500);
        // Tapping row JJ001 sends the deliver id d1 from the list's answer to fetch that bill's
        // packages.
        assertEquals("d1", backend.received("IMOA_OUT_WFC_GetDeliverCreditPackageInfoListMoa").get(0).get("wms_inve_credit_deliver_id"));
        assertTrue(AppHost.texts(packages.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("JJ001", "抵押包数量：1", "P001", "王五", "未签收")));
    }

    /**
     * Reaches the scanner from package search (menu 102007) through its header button. The result
     * is returned without a null check, so callers depend on the scanner opening.
     */
    private CaptureActivity openScanner() {
        openMenu("102007", "抵押包查询");
        MortgagePackSearchListActivity search = host.runUntil(MortgagePackSearchListActivity.class);
        assertNotNull(search);
        search.findViewById(R.id.head_im_other).performClick();
        return host.runUntil(CaptureActivity.class);
    }

    @Test
    public void aDecodedCodeGoesBackToTheScreenThatAsked() {
        // With the camera granted, the scanner goes on to decode. The decoded text goes back to
        // the search screen, which sends it as qr_code_info.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openScanner().onDecoded("PKG-1");
        assertNotNull(host.runUntil(MortgagePackSearchListActivity.class));
        host.run(500);
        assertEquals("PKG-1", backend.received("IMOA_OUT_WFC_GetPageTypeCreditPackageMoa").get(0).get("qr_code_info"));
    }

    @Test
    public void aDeniedCameraClosesTheScannerWithoutACode() {
        CaptureActivity capture = openScanner();
        // No camera grant was given here, so the scanner asks for it under request code
        // codeCameraSao.
        assertEquals(PermissionsUtils.codeCameraSao, shadowOf(capture).getLastRequestedPermission().requestCode);
        // Feeding a denial back closes the scanner, returns to search and sends no package lookup.
        capture.onRequestPermissionsResult(PermissionsUtils.codeCameraSao, PermissionsUtils.BaseCamPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(host.runUntil(MortgagePackSearchListActivity.class));
        host.run(300);
        assertTrue(backend.received("IMOA_OUT_WFC_GetPageTypeCreditPackageMoa").isEmpty());
    }
}
