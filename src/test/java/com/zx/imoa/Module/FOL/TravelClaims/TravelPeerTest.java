/*
 * Drives the travel-claim peer picker through the whole app: it logs in with a menu that offers
 * 差旅报销, opens a claim, searches for peers, picks two, drops one and confirms. Canned backend
 * replies feed each screen, and the recorded requests show what the app sent. The picker's state
 * moves from list taps to chips and the 确定 count, and then back to the claim's peer field.
 */
package com.zx.imoa.Module.FOL.TravelClaims;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelClaimsActivity;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelPeerActivity;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TravelPeerTest extends AppTest {

    @Test
    public void pickedPeersShowAsChipsATappedChipIsDroppedAndTheRestReturn() {
        // The login reply's approval entry is swapped for the 差旅报销 menu entry, so the home top
        // menu has a travel-claim item to tap.
        backend.answer("IMOA_OUT_ESM_Login", LOGIN_OK.replace("\"menunum\":\"101001\",\"menuname\":\"审批\"",
                "\"menunum\":\"105003\",\"menuname\":\"差旅报销\""));
        backend.answer("IMOA_OUT_FOL_GetSysDataInfoList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // Two peers come back. The list shows each one as name, two spaces and short code, while
        // the chips asserted below use a single space.
        backend.answer("IMOA_OUT_FOL_GetPersonnelList", "{\"ret_code\":\"000\",\"ret_data\":["
                + "{\"approval_user_id\":\"11\",\"approval_user_name\":\"张一\",\"approval_user_shortcode\":\"B01\"},"
                + "{\"approval_user_id\":\"12\",\"approval_user_name\":\"张二\",\"approval_user_shortcode\":\"B02\"}]}");
        typeAndLogin(loginScreen(), "A00001", "secret1");
        HomePageActivity home = host.runUntil(HomePageActivity.class);
        host.run(300);
        assertTrue(AppHost.tap(home.findViewById(R.id.rv_top_menu), "差旅报销"));
        TravelClaimsActivity claim = host.runUntil(TravelClaimsActivity.class);
        assertNotNull(claim);
        claim.findViewById(R.id.fatc_dw_peer).performClick();
        TravelPeerActivity peers = host.runUntil(TravelPeerActivity.class);
        assertNotNull(peers);
        EditText search = peers.findViewById(R.id.head_et_search);
        search.setText("张");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(1000);
        // The typed text reaches the first personnel request as searchInfo once the IME search
        // action fires.
        assertEquals("张", backend.received("IMOA_OUT_FOL_GetPersonnelList").get(0).get("searchInfo"));

        assertTrue(AppHost.tap(peers.findViewById(R.id.fatp_pullList), "张一  B01"));
        host.run(300);
        assertTrue(AppHost.tap(peers.findViewById(R.id.fatp_pullList), "张二  B02"));
        host.run(300);
        assertTrue(AppHost.texts(peers.findViewById(R.id.feedback_flowLayout)).containsAll(Arrays.asList("张一 B01", "张二 B02")));
        // The confirm button counts the picked peers, so two picks give 确定(2).
        assertEquals("确定(2)", ((TextView) peers.findViewById(R.id.feedback_determine)).getText().toString());

        // Tapping a chip removes that peer from the picks.
        assertTrue(AppHost.tap(peers.findViewById(R.id.feedback_flowLayout), "张一 B01"));
        host.run(300);
        assertFalse(AppHost.texts(peers.findViewById(R.id.feedback_flowLayout)).contains("张一 B01"));
        peers.findViewById(R.id.feedback_determine).performClick();
        assertNotNull(host.runUntil(TravelClaimsActivity.class));
        // Only the peer still picked is written back to the claim's peer field.
        assertEquals("张二 B02", ((TextView) claim.findViewById(R.id.fatc_string_peer)).getText().toString());
    }
}
