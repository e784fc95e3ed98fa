/*
 * Drives the payment-confirmation screens against canned backend replies. Opening menu 105004
 * loads a dictionary and a bill list. Tapping a bill opens its detail, and confirming it with a
 * picked date posts a save and returns to the same list, which then reloads. A second test ticks
 * and unticks options in the list's filter dialog and checks which filter fields the next list
 * request carries. Every reply is queued with backend.answer before the menu opens, and requests
 * are read back with backend.received only after host.run has let the screens' queued work finish.
 */
package com.zx.imoa.Module.FOL.CollectionPayment;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.FOL.CollectionPayment.activity.CollectionPaymentInfoActivity;
import com.zx.imoa.Module.FOL.CollectionPayment.activity.CollectionPaymentListActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Payment confirmation (menu 105004): a reimbursement with a charge-off is confirmed from its detail. */
public class CollectionPaymentTest extends AppTest {

    /**
     * Reads the text of a view on the detail screen as a plain String; the id must name a TextView
     * or a subclass, or the cast throws.
     */
    private static String text(CollectionPaymentInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aReimbursementsRemainderIsShownInThousandsAndConfirmedWithTheChosenDate() {
        // The dictionary reply is empty here, so none of the labels checked below can come from
        // it.
        backend.answer("IMOA_OUT_FOL_GetSysDataInfoList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // Single quotes keep the JSON readable and are swapped for double quotes before queuing.
        // The reply is a two-element array: the first list load gets bill BX-1, and the reload
        // after confirming gets an empty list, which the no-data assertion at the end depends on.
        backend.answer("IMOA_OUT_FOL_GetPayConfirmList", ("[{'ret_code':'000','ret_data':[{'bill_code':'BX-1','apply_user_name':'张三',"
                + "'bill_type':'2','total_amount':'12345.6','total_reversal_amount':'2000','coll_pay_amount':'10345.6','payRepay_flag':'1',"
                + "'is_operate':'1','confirm_type':'2','fol_fina_bill_id':'b-1','fol_fina_bill_subsidiary_id':'s-1'}]},"
                + "{'ret_code':'000','ret_data':[]}]").replace('\'', '"'));
        backend.answer("IMOA_OUT_FOL_GetBillReimburseInfo", ("{'ret_code':'000','ret_data':{'bill_code':'BX-1','reimburse_type':'2',"
                + "'charge_off_type':'1','total_amount':'12345.6','total_reversal_amount':'2000','coll_pay_amount':'10345.6','bill_state':'2'}}").replace('\'', '"'));
        backend.answer("IMOA_OUT_FOL_SavePayConfirm", OK);
        openMenu("105004", "收付款确认");
        CollectionPaymentListActivity list = host.runUntil(CollectionPaymentListActivity.class);
        assertNotNull(list);
        host.run(1000);
        // The list screen asks for dictionary types 5, 4 and 3 in one comma-joined request; the
        // filter test supplies exactly these three.
        assertEquals("5,4,3", backend.received("IMOA_OUT_FOL_GetSysDataInfoList").get(0).get("pms_sys_dict_type"));
        List<String> row = AppHost.texts(list.findViewById(R.id.ptlv_agreement));
        // Amounts get thousands separators and two decimals: 12345.6 becomes "12,345.60" and 2000
        // becomes "2,000.00". The row text is passed as the failure message so a mismatch shows
        // what was rendered.
        assertTrue(row.toString(), row.contains("申请 费用报销12,345.60元 ，冲账2,000.00元"));
        assertTrue(row.contains("收"));
        assertTrue(row.contains("10,345.60"));

        assertTrue(AppHost.tap(list.findViewById(R.id.ptlv_agreement), "BX-1"));
        CollectionPaymentInfoActivity info = host.runUntil(CollectionPaymentInfoActivity.class);
        assertNotNull(info);
        host.run(1000);
        // The detail is fetched with the bill and subsidiary ids that the list row carried, not
        // with the bill code.
        Map<String, String> asked = backend.received("IMOA_OUT_FOL_GetBillReimburseInfo").get(0);
        assertEquals("b-1", asked.get("fol_fina_bill_id"));
        assertEquals("s-1", asked.get("fol_fina_bill_subsidiary_id"));
        assertEquals("BX-1", text(info, R.id.head_title));
        // With charge_off_type "1", this label shows even though the dictionary reply was empty.
        assertEquals("补充打款", text(info, R.id.tv_charge_off_type));
        assertEquals("10,345.60", text(info, R.id.tv_loan_amount));
        assertEquals("12,345.60 元", text(info, R.id.tv_total_amount));
        assertEquals("冲账 2,000.00元", text(info, R.id.tv_is_cz));

        // no date chosen: nothing is sent
        info.findViewById(R.id.tv_confirm).performClick();
        // Confirming without a date only raises this toast, and no save request is recorded yet.
        assertEquals("请选择收款日期", toast());
        info.findViewById(R.id.ll_date).performClick();
        ((DatePicker) AppHost.dialog().findViewById(R.id.datepicker)).updateDate(2024, 4, 6);
        AppHost.dialog().findViewById(R.id.dd_confirm).performClick();
        info.findViewById(R.id.tv_confirm).performClick();
        // The confirm button opens a confirmation dialog, and the save is sent only after its 确定
        // is tapped.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        // The detail screen finishes and control returns to the list instance opened earlier, not
        // a new one.
        assertSame(list, host.runUntil(CollectionPaymentListActivity.class));
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_FOL_SavePayConfirm").get(0);
        // The raw amount from the reply is sent, not the formatted "10,345.60" shown on screen.
        assertEquals("10345.6", sent.get("confirm_amount"));
        assertEquals("2024-05-06", sent.get("confirm_date"));
        assertEquals("2", sent.get("confirm_type"));
        assertEquals("s-1", sent.get("fol_fina_bill_subsidiary_id"));
        // Two list requests show that the list reloaded after the save.
        assertEquals(2, backend.received("IMOA_OUT_FOL_GetPayConfirmList").size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_no_data).getVisibility());
    }

    /** A reimbursement filter that the user clears by unticking the bill type that shows it is no longer sent. */
    @Test
    public void aClearedReimbursementFilterIsNoLongerSent() {
        // Three dictionaries feed the filter dialog: 5 holds the bill types, 4 the reimbursement
        // types shown once 报销 is ticked, and 3 the charge-off types.
        backend.answer("IMOA_OUT_FOL_GetSysDataInfoList", ("{'ret_code':'000','ret_data':["
                + "{'dict_code':'5','dict_name':'单据类型','dict_data':[{'value_code':'1','value_meaning':'借款'},{'value_code':'2','value_meaning':'报销'}]},"
                + "{'dict_code':'4','dict_name':'报销类型','dict_data':[{'value_code':'1','value_meaning':'普通'},{'value_code':'2','value_meaning':'冲账'}]},"
                + "{'dict_code':'3','dict_name':'核销类型','dict_data':[{'value_code':'1','value_meaning':'补充打款'}]}]}").replace('\'', '"'));
        backend.answer("IMOA_OUT_FOL_GetPayConfirmList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        openMenu("105004", "收付款确认");
        CollectionPaymentListActivity list = host.runUntil(CollectionPaymentListActivity.class);
        host.run(1000);
        list.findViewById(R.id.ll_screen).performClick();
        host.run(100);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "报销"));
        host.run(100);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "普通"));
        AppHost.dialog().findViewById(R.id.tv_commit).performClick();
        host.run(1000);
        // Only the last list request matters; earlier ones come from the initial load.
        List<Map<String, String>> asked = backend.received("IMOA_OUT_FOL_GetPayConfirmList");
        assertEquals("1", asked.get(asked.size() - 1).get("reimburse_type"));

        list.findViewById(R.id.ll_screen).performClick();
        host.run(100);
        // Tapping 报销 again unticks it, so the reimbursement type ticked in the first round must be
        // dropped with it.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "报销"));
        host.run(100);
        AppHost.dialog().findViewById(R.id.tv_commit).performClick();
        host.run(1000);
        asked = backend.received("IMOA_OUT_FOL_GetPayConfirmList");
        // Both fields are still sent, but as empty strings rather than left out.
        assertEquals("", asked.get(asked.size() - 1).get("bill_type"));
        assertEquals("", asked.get(asked.size() - 1).get("reimburse_type"));
    }
}
