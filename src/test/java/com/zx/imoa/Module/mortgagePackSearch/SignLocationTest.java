/*
 * Checks the location step of the sign screen. With no place set, the first fix fails: the header
 * offers 重新定位 and a failure toast appears. After a place is set, tapping that header locates again
 * and shows the city. The list, page-type and info answers exist only so the scan can reach the
 * sign screen.
 */
package com.zx.imoa.Module.mortgagePackSearch;

import android.Manifest;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.zx.imoa.AppTest;
import com.zx.imoa.Module.JoinBill.activity.CaptureActivity;
import com.zx.imoa.Module.mortgagePackSearch.activity.MortgagePackSearchListActivity;
import com.zx.imoa.Module.mortgagePackSearch.activity.MortgagePackSearchSignActivity;
import com.zx.imoa.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class SignLocationTest extends AppTest {

    @After
    public void noPlace() {
        AMapLocationClient.setLocation(null, null);
    }

    @Test
    public void signScreenFromAScannedPackageLocatesTheCityAndRetriesAfterAFailedFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        backend.answer("IMOA_OUT_WFC_GetCreditPackageListByTypeMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"credit_count\":\"0\",\"packageList\":[]}}");
        backend.answer("IMOA_OUT_WFC_GetPageTypeCreditPackageMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"to_page_type\":\"1\",\"wms_inve_credit_pkg_id\":\"9\"}}");
        backend.answer("IMOA_OUT_WFC_GetCreditPackageInfoByIdMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"cre_pkg_code\":\"P-9\",\"packageContentList\":[]}}");
        // No place for the first fix, so it is expected to fail with 未设置位置.
        AMapLocationClient.setLocation(null, null);
        openMenu("102007", "抵押包查询");
        MortgagePackSearchListActivity list = host.runUntil(MortgagePackSearchListActivity.class);
        host.run(300);
        list.findViewById(R.id.head_im_other).performClick();
        host.runUntil(CaptureActivity.class).onDecoded("QR-9");
        MortgagePackSearchSignActivity sign = host.runUntil(MortgagePackSearchSignActivity.class);
        assertNotNull(sign);
        host.run(500);
        TextView header = sign.findViewById(R.id.head_other);
        // After the failure the header becomes the retry control that is clicked below.
        assertEquals("重新定位", header.getText().toString());
        assertEquals("定位失败：未设置位置", toast());
        // The id 9 from the page-type answer is passed on to the info request.
        assertEquals("9", backend.received("IMOA_OUT_WFC_GetCreditPackageInfoByIdMoa").get(0).get("wms_inve_credit_pkg_id"));

        // The place is set before the click, so the retry finds 上海市.
        AMapLocationClient.setLocation("上海市", "021");
        header.performClick();
        host.run(300);
        assertEquals("上海市", header.getText().toString());
        assertEquals("定位成功!", toast());
    }
}
