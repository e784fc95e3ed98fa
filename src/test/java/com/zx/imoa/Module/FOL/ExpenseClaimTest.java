/*
 * Exercises the expense claim from menu 105002. openClaim registers a dictionary reply with one
 * pay type and a card list, opens the claim and fills its cause, and the card marked default fills
 * the payee fields. The tests check that submitting without a pay type is refused and that a full
 * claim with a pay type and a preset flow posts SaveReimburseInfo. They also check that a new pay
 * card saved from the card list replaces the payee, and that a first cost line joins the list and
 * the total.
 */
package com.zx.imoa.Module.FOL;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.FOL.ApprovalProcess.activity.ApprovalProcessActivity;
import com.zx.imoa.Module.FOL.ApprovalProcess.activity.UsePresetApprovalProcessActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExamineClaimsActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExamineExpenseDetailsActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.activity.SelectDepartmentActivity;
import com.zx.imoa.Module.FOL.PayCard.activity.NewPaycardActivity;
import com.zx.imoa.Module.FOL.PayCard.activity.PayCardActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The expense claim (menu 105002) and the pay-card form it reaches through the card list. */
public class ExpenseClaimTest extends AppTest {
    /**
     * One card with default_flag 1. Its id b1 is what the full claim posts as
     * fol_fina_bill_bankInfo_id.
     */
    private static final String CARDS = "{\"ret_code\":\"000\",\"ret_data\":[{\"default_flag\":\"1\",\"fol_fina_bill_bankInfo_id\":\"b1\","
            + "\"receivables_name\":\"张三\",\"receivables_bank\":\"招商银行\",\"receivables_bank_number\":\"6225880012345678\"}]}";

    private ExamineClaimsActivity openClaim() {
        // dict_code 13 lists a single pay type whose code 1 is later posted as account_type, and
        // dict_code 12 is empty.
        backend.answer("IMOA_OUT_FOL_GetSysDataInfoList", "{\"ret_code\":\"000\",\"ret_data\":[{\"dict_code\":\"13\","
                + "\"dict_data\":[{\"value_code\":\"1\",\"value_meaning\":\"个人账户\"}]},{\"dict_code\":\"12\",\"dict_data\":[]}]}");
        backend.answer("IMOA_OUT_FOL_GetUserCardInfoList", CARDS);
        openMenu("105002", "费用报销");
        ExamineClaimsActivity claim = host.runUntil(ExamineClaimsActivity.class);
        assertNotNull(claim);
        host.run(800);
        ((EditText) claim.findViewById(R.id.faec_et1)).setText("差旅打车");
        return claim;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void submitWithoutAPayTypeIsRefused() {
        ExamineClaimsActivity claim = openClaim();
        // The default card's payee name shows without a card being chosen.
        assertEquals("张三", text(claim, R.id.flc_name));
        claim.findViewById(R.id.head_other).performClick();
        host.run(500);
        // The pay type is still unset, so the required-fields dialog shows and no save request is
        // recorded.
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("有必填项未填写，请返回填写"));
        assertTrue(backend.received("IMOA_OUT_FOL_SaveReimburseInfo").isEmpty());
    }

    @Test
    public void aFullClaimPostsSaveReimburseInfo() {
        backend.answer("IMOA_OUT_FOL_GetBillRelationInfoList", "{\"ret_code\":\"000\",\"ret_data\":[{\"preset_name\":\"常用流程\","
                + "\"approval_list\":[{\"approval_user_id\":\"u9\",\"approval_user_name_str\":\"李经理\"}]}]}");
        backend.answer("IMOA_OUT_FOL_SaveReimburseInfo", OK);
        ExamineClaimsActivity claim = openClaim();
        // The pay-type picker opens, and confirming it takes its only entry.
        claim.findViewById(R.id.faec_rl_add21).performClick();
        host.run(300);
        AppHost.dialog().findViewById(R.id.dbm_confirm).performClick();
        assertEquals("个人账户", text(claim, R.id.faec_tv_add21));
        // The flow is filled from the first preset, whose approver id u9 ends up inside the posted
        // approval_list.
        claim.findViewById(R.id.faec_dw_progress).performClick();
        ApprovalProcessActivity approval = host.runUntil(ApprovalProcessActivity.class);
        host.run(500);
        approval.findViewById(R.id.btn_use).performClick();
        UsePresetApprovalProcessActivity presets = host.runUntil(UsePresetApprovalProcessActivity.class);
        host.run(500);
        assertTrue(AppHost.tap(presets.getWindow().getDecorView(), "常用流程"));
        assertSame(approval, host.runUntil(ApprovalProcessActivity.class));
        approval.findViewById(R.id.btn_save_approval).performClick();
        assertSame(claim, host.runUntil(ExamineClaimsActivity.class));
        claim.findViewById(R.id.head_other).performClick();
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_FOL_SaveReimburseInfo").get(0);
        assertEquals("差旅打车", sent.get("bill_cause"));
        assertEquals("1", sent.get("reimburse_type"));
        assertEquals("1", sent.get("account_type"));
        assertEquals("b1", sent.get("fol_fina_bill_bankInfo_id"));
        assertTrue(sent.get("approval_list").contains("u9"));
        // Dismissing the success dialog finishes the claim screen.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "知道了"));
        assertTrue(claim.isFinishing());
    }

    @Test
    public void aNewPayCardIsSavedAndHandedBackToTheClaim() {
        // The save reply returns the new card's bank info id.
        backend.answer("IMOA_OUT_FOL_AddEditUserCardInfoList", "{\"ret_code\":\"000\",\"ret_data\":{\"fol_fina_bill_bankInfo_id\":\"b2\"}}");
        ExamineClaimsActivity claim = openClaim();
        claim.findViewById(R.id.faec_dw_card).performClick();
        PayCardActivity cards = host.runUntil(PayCardActivity.class);
        assertNotNull(cards);
        // On the card list this button opens the new-card form.
        cards.findViewById(R.id.btn_save_approval).performClick();
        NewPaycardActivity form = host.runUntil(NewPaycardActivity.class);
        assertNotNull(form);
        int[] ids = {R.id.et_receivables_name, R.id.et_receivables_bank, R.id.et_bank_pro, R.id.et_bank_city,
                R.id.et_bank_branch, R.id.et_bank_num, R.id.et_bank_number};
        String[] values = {"李四", "工商银行", "北京", "北京市", "朝阳支行", "102100000001", "6222020012349876"};
        // Every field but the last, the card number, is filled, so the first save is refused with
        // a toast starting 请填写 and nothing is posted.
        for (int i = 0; i < ids.length - 1; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        form.findViewById(R.id.head_other).performClick();
        host.run(2100); // past the form's double-tap guard (2 s)
        assertTrue(toast().startsWith("请填写"));
        assertTrue(backend.received("IMOA_OUT_FOL_AddEditUserCardInfoList").isEmpty());
        ((EditText) form.findViewById(ids[6])).setText(values[6]);
        form.findViewById(R.id.head_other).performClick();
        assertSame(claim, host.runUntil(ExamineClaimsActivity.class));
        Map<String, String> sent = backend.received("IMOA_OUT_FOL_AddEditUserCardInfoList").get(0);
        // The city is posted under receivables_bank_city_str.
        assertEquals("北京市", sent.get("receivables_bank_city_str"));
        assertEquals("6222020012349876", sent.get("receivables_bank_number"));
        assertEquals("李四", text(claim, R.id.flc_name));
        assertEquals("工商银行", text(claim, R.id.flc_bank_name));
    }

    /** The first cost line of a new claim is added to the claim's list and total. */
    @Test
    public void aNewCostLineIsAddedToTheClaim() {
        ExamineClaimsActivity claim = openClaim();
        // Registered only after openClaim, so the claim's own load used the pay-type reply, while
        // the cost-line screen gets the single cost type 交通费 and one department.
        backend.answer("IMOA_OUT_FOL_GetSysDataInfoList", "{\"ret_code\":\"000\",\"ret_data\":[{\"dict_data\":"
                + "[{\"value_code\":\"5\",\"value_meaning\":\"交通费\"}]}]}");
        backend.answer("IMOA_OUT_FOL_GetDeptListInfo", "{\"ret_code\":\"000\",\"ret_data\":[{\"dept_id\":\"3\",\"dept_name\":\"财务部\","
                + "\"dept_name_all\":\"总部-财务部\",\"dept_level\":\"2\"}]}");
        claim.findViewById(R.id.faec_dw_cost).performClick();
        ExamineExpenseDetailsActivity line = host.runUntil(ExamineExpenseDetailsActivity.class);
        host.run(800);
        assertEquals("交通费", text(line, R.id.faeed_tv1));
        ((EditText) line.findViewById(R.id.faeed_et2)).setText("2");
        ((EditText) line.findViewById(R.id.faeed_et3)).setText("88");
        // Opens department selection, where the one listed department is tapped and confirmed
        // before the line is saved.
        line.findViewById(R.id.faeed_dw_bill).performClick();
        SelectDepartmentActivity depts = host.runUntil(SelectDepartmentActivity.class);
        host.run(300);
        assertTrue(AppHost.tap(depts.findViewById(R.id.fasd_listview), "财务部"));
        depts.findViewById(R.id.feedback_determine).performClick();
        assertSame(line, host.runUntil(ExamineExpenseDetailsActivity.class));
        line.findViewById(R.id.faeed_btn_save).performClick();
        assertSame(claim, host.runUntil(ExamineClaimsActivity.class));
        host.run(300);
        assertTrue(AppHost.texts(claim.findViewById(R.id.faec_cost_list)).contains("交通费"));
        assertTrue(text(claim, R.id.faec_tot_amount).contains("88"));
    }
}
