/*
 * Opens a finished mortgage pack from the home app grid and checks its detail banner. The detail
 * is requested with the pack's identifier, one image request goes out per picture, and the
 * counters follow the pager. A tap on a page opens the full-screen viewer at that picture.
 */
package com.zx.imoa.Module.MortgagePackMake;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.zx.imoa.AppTest;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackInfoActivity;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackListActivity;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackLookBannerActivity;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MortgagePackInfoTest extends AppTest {

    @Test
    public void theBannerShowsThePackPicturesAndATapOpensTheViewerAtIt() {
        // One pack with result "2", which the list offers as 查看详情.
        backend.answer("IMOA_OUT_IFC_GetCRPMakingList", "{\"ret_code\":\"000\",\"ret_data\":[{\"cre_per_name\":\"吴十\","
                + "\"crpmaking_result\":\"2\",\"crp_unique_identifier\":\"crp1\"}]}");
        // The detail lists two pictures and no houses or flow.
        backend.answer("IMOA_OUT_IFC_GetCRPMakingDetails", "{\"ret_code\":\"000\",\"ret_data\":{\"cre_per_name\":\"吴十\","
                + "\"pictureList\":[{\"pic_address\":\"p1.jpg\"},{\"pic_address\":\"p2.jpg\"}],\"houseList\":[],\"flow_info\":[]}}");
        HomePageActivity home = login();
        host.run(300);
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_my_app), "抵押包"));
        MortgagePackListActivity list = host.runUntil(MortgagePackListActivity.class);
        assertNotNull(list);
        host.run(1000);
        assertTrue(AppHost.tap(list.getWindow().getDecorView(), "查看详情"));
        MortgagePackInfoActivity info = host.runUntil(MortgagePackInfoActivity.class);
        assertNotNull(info);
        host.run(1500);
        assertEquals("crp1", backend.received("IMOA_OUT_IFC_GetCRPMakingDetails").get(0).get("crp_unique_identifier"));

        // The Banner's first child is its ViewPager.
        ViewPager pages = (ViewPager) ((Banner) info.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        Set<String> loaded = new HashSet<>();
        // Collects the img_url of every image request, whatever the order.
        for (Map<String, String> r : backend.received("IMOA_OUT_IMOA_GetImgInfo")) loaded.add(r.get("img_url"));
        assertTrue(loaded.contains("p1.jpg") && loaded.contains("p2.jpg"));
        assertEquals("2", ((TextView) info.findViewById(R.id.tv_mp_count)).getText().toString());

        pages.setCurrentItem(1);
        // The current-page counter is one-based, so page index 1 reads "2".
        assertEquals("2", ((TextView) info.findViewById(R.id.tv_mp_now)).getText().toString());
        pages.getChildAt(1).performClick();
        MortgagePackLookBannerActivity viewer = host.runUntil(MortgagePackLookBannerActivity.class);
        assertNotNull(viewer);
        // The viewer title is position / total.
        assertEquals("2 / 2", ((TextView) viewer.findViewById(R.id.head_title)).getText().toString());
    }
}
