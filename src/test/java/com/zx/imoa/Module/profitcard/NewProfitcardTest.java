/*
 * Walks from the assignee list to a customer's profit-card tab and through the new-card form.
 * Saving before a bank is chosen is refused with a toast. The bank is then picked by searching the
 * bank list, and the union-pay number is picked from a list fetched with the bank and branch. The
 * save request is checked for the customer id, identity number, bank, number and phone taken from
 * the customer record and the form. Returning to the detail screen reloads its card list.
 */
package com.zx.imoa.Module.profitcard;

import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.assignee.activity.AssigneeDetailActivity;
import com.zx.imoa.Module.assignee.activity.AssigneeMaintainActivity;
import com.zx.imoa.Module.profitcard.activity.NewProfitcardActivity;
import com.zx.imoa.Module.profitcard.activity.SelectOpenBankActivity;
import com.zx.imoa.Module.profitcard.activity.SelectUnionpayNumberActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The new profit card, reached from an assignee's profit-card tab (menu 102002). */
public class NewProfitcardTest extends AppTest {

    @Test
    public void aCardNeedsItsBankAndSavesThroughTheWfcApi() {
        // The customer id key is costomer_id, the same key the save request is later checked for;
        // the id_card_number must also reappear there.
        String customer = "{\"ret_code\":\"000\",\"ret_data\":[{\"costomer_id\":\"c1\",\"customer_name\":\"李四\","
                + "\"id_card_number\":\"110101199001011234\",\"sign_check\":\"0\"}]}";
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_ICRM_GetCustomerList", customer);
        backend.answer("IMOA_OUT_WFC_GetCustomerUrgentContactMoa", OK);
        // The card list starts empty; how many times it is requested is counted at the end.
        backend.answer("IMOA_OUT_WFC_GetCustomerCardListMoa", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        // A single union-pay number is offered, and it is the one tapped later.
        backend.answer("IMOA_OUT_WFC_GetCustomerCardBankNumMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"bank_num\":\"308100005027\"}]}");
        backend.answer("IMOA_OUT_WFC_SaveCustomerCardInfoMoa", OK);
        openMenu("102002", "受让人维护");
        AssigneeMaintainActivity assignees = host.runUntil(AssigneeMaintainActivity.class);
        host.run(800);
        assertTrue(AppHost.tap(assignees.findViewById(R.id.listview_assignee_maintain), "李四"));
        AssigneeDetailActivity detail = host.runUntil(AssigneeDetailActivity.class);
        assertNotNull(detail);
        host.run(800);
        detail.findViewById(R.id.tv_profitcard).performClick();
        host.run(500);
        detail.findViewById(R.id.rl_add_profitcard).performClick();
        NewProfitcardActivity form = host.runUntil(NewProfitcardActivity.class);
        assertNotNull(form);
        // The card owner is filled from the selected customer's name.
        assertEquals("李四", ((TextView) form.findViewById(R.id.tv_card_owner)).getText().toString());
        ((EditText) form.findViewById(R.id.et_bank_branch)).setText("朝阳支行");
        ((EditText) form.findViewById(R.id.et_card_no)).setText("6222020012349876");
        ((EditText) form.findViewById(R.id.et_reserved_phone)).setText("13800000000");
        // head_other is the save action; with no bank chosen it only shows the toast and sends
        // nothing.
        form.findViewById(R.id.head_other).performClick();
        assertEquals("请选择开户行", toast());
        host.run(2100); // past the double-tap guard (2 s)

        form.findViewById(R.id.rl_bank).performClick();
        SelectOpenBankActivity banks = host.runUntil(SelectOpenBankActivity.class);
        host.run(3000); // the bank list is read from the app's bankname.xls, on a thread of its own
        ((EditText) banks.findViewById(R.id.head_et_search)).setText("工商");
        // Gives the search text time to filter the bank list before the row is tapped.
        host.run(300);
        assertTrue(AppHost.tap(banks.findViewById(R.id.lv_bankname), "中国工商银行"));
        // Picking a bank closes the bank list and returns to the very same form instance, keeping
        // what was already typed.
        assertSame(form, host.runUntil(NewProfitcardActivity.class));
        form.findViewById(R.id.rl_unionpay).performClick();
        SelectUnionpayNumberActivity numbers = host.runUntil(SelectUnionpayNumberActivity.class);
        host.run(500);
        // The number lookup's query_params joins the picked bank and the typed branch with an
        // enumeration comma.
        assertEquals("中国工商银行、朝阳支行", backend.received("IMOA_OUT_WFC_GetCustomerCardBankNumMoa").get(0).get("query_params"));
        assertTrue(AppHost.tap(numbers.findViewById(R.id.lv_unionpay), "308100005027"));
        assertSame(form, host.runUntil(NewProfitcardActivity.class));

        form.findViewById(R.id.head_other).performClick();
        // A successful save closes the form and returns to the same detail screen.
        assertSame(detail, host.runUntil(AssigneeDetailActivity.class));
        Map<String, String> sent = backend.received("IMOA_OUT_WFC_SaveCustomerCardInfoMoa").get(0);
        assertEquals("c1", sent.get("costomer_id"));
        assertEquals("110101199001011234", sent.get("id_card"));
        assertEquals("中国工商银行", sent.get("bank_of_deposit"));
        assertEquals("308100005027", sent.get("bank_num"));
        assertEquals("13800000000", sent.get("reserved_phone"));
        host.run(500);
        // The two card-list loads are one when the profit-card tab opened and one after the save.
        assertEquals(2, backend.received("IMOA_OUT_WFC_GetCustomerCardListMoa").size());
    }
}
