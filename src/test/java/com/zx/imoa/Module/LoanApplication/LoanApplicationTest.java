package com.zx.imoa.Module.LoanApplication;

import android.app.Dialog;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.LoanApplication.activity.LoanApplicationActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LoanApplicationTest extends AppTest {
    private static final String INIT = "{\"ret_code\":\"000\",\"ret_data\":{"
            + "\"customer_info_list\":[{\"customer_name\":\"王五\",\"ifc_cus_customer_head_id\":\"h1\"}],"
            + "\"base_info\":[{\"house_address\":\"朝阳路1号\",\"ifc_cus_customer_line_houseinfo_id\":\"l1\"}]}}";

    private LoanApplicationActivity open() {
        backend.answer("IMOA_OUT_IFC_GetInitApplyInfo", INIT);
        openMenu("103003", "贷款申请");
        LoanApplicationActivity loan = host.runUntil(LoanApplicationActivity.class);
        assertNotNull(loan);
        host.run(500);
        return loan;
    }

    @Test
    public void theLoadFillsCustomersAndHousesAndSubmitPostsThem() {
        backend.answer("IMOA_OUT_IFC_SaveApplyInfo", OK);
        LoanApplicationActivity loan = open();
        assertTrue(AppHost.texts(loan.findViewById(R.id.lv_loan_customer)).contains("王五"));
        assertTrue(AppHost.texts(loan.findViewById(R.id.lv_loan_house)).contains("朝阳路1号"));
        loan.findViewById(R.id.head_other).performClick();
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_IFC_SaveApplyInfo").get(0);
        assertTrue(sent.get("customer_info_list").contains("王五"));
        assertTrue(sent.get("base_info").contains("朝阳路1号"));
        assertFalse(sent.containsKey("ifc_cre_loan_head_id"));
        assertEquals("提交成功", toast());
        assertTrue(loan.isFinishing());
    }

    @Test
    public void protectedHousesAreShownAndContinueSubmitsAgain() {
        backend.answer("IMOA_OUT_IFC_SaveApplyInfo", "[{\"ret_code\":\"000\",\"ret_data\":"
                + "{\"house_protect_list\":[{\"house_address\":\"朝阳路1号\"}]}}," + OK + "]");
        LoanApplicationActivity loan = open();
        loan.findViewById(R.id.head_other).performClick();
        host.run(1000);
        Dialog protect = AppHost.dialog();
        assertTrue(AppHost.texts(protect.getWindow().getDecorView()).contains("朝阳路1号"));
        assertFalse(loan.isFinishing());
        assertTrue(AppHost.tap(protect.getWindow().getDecorView(), "继续"));
        assertFalse(protect.isShowing());
        host.run(1000);
        List<Map<String, String>> saves = backend.received("IMOA_OUT_IFC_SaveApplyInfo");
        assertEquals(2, saves.size());
        assertEquals("1", saves.get(1).get("is_continue"));
        assertTrue(loan.isFinishing());
    }
}
