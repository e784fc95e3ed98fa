/*
 * Covers the loan application screen: loading customers and houses, submitting them, and the retry
 * after a protected-house warning. It also covers a picture deleted on the borrower edit screen
 * being left out of the submission. Each test answers the init request and then reads the save
 * request the app sent. The customer edit screen hands its pictures back to the application
 * screen, and that screen then submits them.
 */
package com.zx.imoa.Module.LoanApplication;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.zx.imoa.AppTest;
import com.zx.imoa.Module.LoanApplication.activity.LoanApplicationActivity;
import com.zx.imoa.Module.LoanApplication.activity.LoanApplicationCustomerInfoActivity;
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
    /**
     * One customer and one house, each with its id, so both lists have exactly one row.
     */
    private static final String INIT = "{\"ret_code\":\"000\",\"ret_data\":{"
            + "\"customer_info_list\":[{\"customer_name\":\"王五\",\"ifc_cus_customer_head_id\":\"h1\"}],"
            + "\"base_info\":[{\"house_address\":\"朝阳路1号\",\"ifc_cus_customer_line_houseinfo_id\":\"l1\"}]}}";

    /**
     * Answers the init request, opens menu 103003 and waits 500 ms so the lists are filled before
     * the caller asserts.
     */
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
        // A new application is submitted without a loan head id.
        assertFalse(sent.containsKey("ifc_cre_loan_head_id"));
        assertEquals("提交成功", toast());
        assertTrue(loan.isFinishing());
    }

    @Test
    public void protectedHousesAreShownAndContinueSubmitsAgain() {
        // The reply is an array, answered in turn: the first save returns a protected-house list
        // and the second returns OK.
        backend.answer("IMOA_OUT_IFC_SaveApplyInfo", "[{\"ret_code\":\"000\",\"ret_data\":"
                + "{\"house_protect_list\":[{\"house_address\":\"朝阳路1号\"}]}}," + OK + "]");
        LoanApplicationActivity loan = open();
        loan.findViewById(R.id.head_other).performClick();
        host.run(1000);
        Dialog protect = AppHost.dialog();
        assertTrue(AppHost.texts(protect.getWindow().getDecorView()).contains("朝阳路1号"));
        // The warning keeps the screen open until the user decides.
        assertFalse(loan.isFinishing());
        assertTrue(AppHost.tap(protect.getWindow().getDecorView(), "继续"));
        // Tapping 继续 closes the dialog before the second save goes out.
        assertFalse(protect.isShowing());
        host.run(1000);
        List<Map<String, String>> saves = backend.received("IMOA_OUT_IFC_SaveApplyInfo");
        assertEquals(2, saves.size());
        // The retried save is marked with is_continue "1".
        assertEquals("1", saves.get(1).get("is_continue"));
        assertTrue(loan.isFinishing());
    }

    /** A borrower's picture deleted on 编辑 is no longer handed back or submitted. */
    @Test
    public void aDeletedBorrowerPictureIsNotSubmitted() {
        backend.answer("IMOA_OUT_IFC_SaveApplyInfo", OK);
        backend.answer("IMOA_OUT_IFC_GetDropDownOptionInfo", "{\"ret_code\":\"000\",\"ret_data\":[{\"dict_code\":\"002\","
                + "\"dict_data\":[{\"value_code\":\"1\",\"value_meaning\":\"30-40岁\"}]}]}");
        // Builds three picture objects joined by commas. For i = 1 there is no leading comma,
        // giving /f/1.jpg, /f/2.jpg and /f/3.jpg under category c1.
        String pictures = "";
        for (int i = 1; i <= 3; i++) {
            pictures += (i > 1 ? "," : "") + "{\"data_detail_name\":\"c1\",\"attachment_address\":\"/f/" + i + ".jpg\"}";
        }
        // The customer age code "1" matches the dropdown option in dict 002, and the c1 category
        // in img_json_customer matches the pictures' data_detail_name, so the edit screen groups
        // all three under one category.
        backend.answer("IMOA_OUT_IFC_GetInitApplyInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"customer_info_list\":[{\"customer_name\":\"王五\","
                + "\"customer_age\":\"1\",\"ifc_cus_customer_head_id\":\"h1\",\"img_info\":[" + pictures + "]}],\"base_info\":[],"
                + "\"img_json_customer\":[{\"value_code\":\"c1\",\"p_value_code\":\"p1\",\"value_meaning\":\"身份证\"}]}}");
        openMenu("103003", "贷款申请");
        LoanApplicationActivity loan = host.runUntil(LoanApplicationActivity.class);
        host.run(500);
        assertTrue(AppHost.tap(loan.findViewById(R.id.lv_loan_customer), "编辑"));
        LoanApplicationCustomerInfoActivity customer = host.runUntil(LoanApplicationCustomerInfoActivity.class);
        host.run(1000);
        ListView categories = customer.findViewById(R.id.lv_loan_application_image);
        // The grid inside the first category row holds that category's pictures.
        AdapterView<?> grid = categories.getChildAt(0).findViewById(R.id.item_loan_application_list_gridView);
        // the user holds the second picture and deletes it
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "删除"));
        customer.findViewById(R.id.head_other).performClick();
        host.runUntil(LoanApplicationActivity.class);
        host.run(300);
        loan.findViewById(R.id.head_other).performClick();
        host.run(1000);
        String sent = backend.received("IMOA_OUT_IFC_SaveApplyInfo").get(0).get("customer_info_list");
        // The first customer's img_info is taken from the submitted customer_info_list JSON.
        String kept = new JsonParser().parse(sent).getAsJsonArray().get(0).getAsJsonObject().get("img_info").toString();
        assertEquals(2, new JsonParser().parse(kept).getAsJsonArray().size());
        // Pictures 1 and 3 remain and picture 2 is gone.
        assertTrue(kept.contains("/f/1.jpg") && kept.contains("/f/3.jpg") && !kept.contains("/f/2.jpg"));
    }
}
