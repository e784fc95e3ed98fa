/*
 * Covers two assignee flows. The first fills the new-assignee form step by step, saving after each
 * step and checking the toast for the next missing or bad field. It then checks the posted
 * dictionary codes and that the detail screen opens with the customer id returned by the save. The
 * second opens an extension-of-protection item from the approval list and checks what is shown. It
 * requires an opinion before a rejection, then checks the rejection request once control is back
 * on the same approval list instance.
 */
package com.zx.imoa.Module.assignee;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.ExamineApproval.activity.ExamineApprovalActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.AssigneeExtensionOfProtectionActivity;
import com.zx.imoa.Module.assignee.activity.AssigneeDetailActivity;
import com.zx.imoa.Module.assignee.activity.NewAssigneeActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Assignees: adding one (menu 102001) and approving an extension of its protection from the approval list. */
public class NewAssigneeTest extends AppTest {

    /**
     * Clicks a form field's chooser and confirms it without moving the wheel, so the entry offered
     * first in that dictionary is picked; each step is followed by a 300 ms run so the dialog can
     * appear and close.
     */
    private void pick(Activity screen, int field) {
        screen.findViewById(field).performClick();
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(300);
    }

    private void save(Activity screen) {
        host.run(1100); // the save button drops a second tap within a second
        screen.findViewById(R.id.head_other).performClick();
        host.run(1000);
    }

    /**
     * Wraps one dictionary id and its entries in the icrm_sys_dict_id and sys_dict_list shape that
     * the dictionary reply lists.
     */
    private static String dict(String id, String entries) {
        return "{\"icrm_sys_dict_id\":\"" + id + "\",\"sys_dict_list\":[" + entries + "]}";
    }

    @Test
    public void anAddedAssigneeIsCheckedPostedWithItsCodesAndOpensInDetail() {
        // Each chooser dictionary has one value the save is checked for, except the state
        // dictionary, which lists s9 before the expected s1.
        backend.answer("IMOA_OUT_ICRM_GetDictDatas", "{\"ret_code\":\"000\",\"ret_data\":["
                + dict("DATA00032", "{\"value_code\":\"s9\",\"value_meaning\":\"签单\"},{\"value_code\":\"s1\",\"value_meaning\":\"意向\"}") + ","
                + dict("DATA00035", "{\"value_code\":\"l1\",\"value_meaning\":\"A级\"}") + ","
                + dict("DATA00005", "{\"value_code\":\"f1\",\"value_meaning\":\"转介绍\"}") + ","
                + dict("DATA00056", "{\"value_code\":\"1142\",\"value_meaning\":\"身份证\"}") + "]}");
        backend.answer("IMOA_OUT_WFC_GetDictionaryDataMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"sys_dict_list\":[]}}");
        backend.answer("IMOA_OUT_ICRM_SaveDealCustomerInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"costomer_id\":\"c5\"}}");
        backend.answer("IMOA_OUT_ICRM_GetCustomerList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        openMenu("102001", "新增受让人");
        NewAssigneeActivity screen = host.runUntil(NewAssigneeActivity.class);
        assertNotNull(screen);
        host.run(1000);
        // A save on the untouched form stops at the first check, the missing name.
        save(screen);
        assertEquals("请输入姓名!", toast());

        ((TextView) screen.findViewById(R.id.customer_name)).setText("孙八");
        pick(screen, R.id.customer_level);
        pick(screen, R.id.customer_state);
        pick(screen, R.id.customer_sources);
        // With the name and three choices set, the phone number is the first field still missing.
        save(screen);
        assertEquals("请输入电话!", toast());

        ((TextView) screen.findViewById(R.id.contact_number)).setText("13800000000");
        pick(screen, R.id.tv_id_style);
        EditText idCard = screen.findViewById(R.id.id_card_number);
        idCard.requestFocus();
        // Seventeen characters, one short of the eighteen-character number used next, so the
        // format check rejects it.
        idCard.setText("11010119900101123");
        save(screen);
        assertEquals("证件号码格式错误!", toast());
        // The rejected save must not send any request at all.
        assertTrue(backend.received("IMOA_OUT_ICRM_SaveDealCustomerInfo").isEmpty());

        idCard.requestFocus();
        idCard.setText("11010119900101123X");
        save(screen);
        // Once every field is valid, the single recorded save carries dictionary value codes
        // rather than the meanings shown on screen.
        Map<String, String> sent = backend.received("IMOA_OUT_ICRM_SaveDealCustomerInfo").get(0);
        assertEquals("孙八", sent.get("customer_name"));
        assertEquals("l1", sent.get("customer_level"));
        assertEquals("s1", sent.get("customer_state")); // 签单 is no choice for a new customer
        assertEquals("f1", sent.get("customer_sources"));
        assertEquals("1142", sent.get("certificate_type"));
        assertEquals("11010119900101123X", sent.get("id_card_number"));
        AssigneeDetailActivity detail = host.runUntil(AssigneeDetailActivity.class);
        assertNotNull(detail);
        // The detail screen gets c5 from the save reply under the costomer_id extra.
        assertEquals("c5", detail.getIntent().getStringExtra("costomer_id"));
    }

    @Test
    public void aProtectionExtensionShowsItsTrailAndIsRejectedOnlyWithAnOpinion() {
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_GetApprovedList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_ApprovalPending", "{\"ret_code\":\"000\",\"ret_data\":{\"data_list\":[{\"big_data_type\":\"8\","
                + "\"data_type_name\":\"延期保护\",\"data_content\":\"延长保护期\",\"order_id\":\"N-1\",\"sys_name\":\"ICRM\"}],"
                + "\"group_list\":[{\"big_data_type\":\"8\",\"big_data_type_name\":\"延期保护\",\"data_list\":[]}]}}");
        // The screen is expected to show protectMaxtime 30 with a day suffix and the single Rows
        // entry as its procedure trail.
        backend.answer("IMOA_OUT_ICRM_GetProtectionTimeNoticeInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"is_approval_info\":\"1\","
                + "\"personnel_name\":\"李四\",\"customer_name\":\"钱七\",\"protectMaxtime\":\"30\",\"apply_remarks\":\"客户在谈\","
                + "\"Rows\":[{\"approvers\":\"王五\",\"approveAdvice\":\"同意\",\"approve_status\":\"1\"}]}}");
        backend.answer("IMOA_OUT_IMOA_CommitApproveData", "{\"ret_code\":\"000\",\"ret_data\":{\"approval\":\"1\"}}");
        assertTrue(AppHost.tap(login().findViewById(R.id.rv_top_menu), "审批"));
        ExamineApprovalActivity approvals = host.runUntil(ExamineApprovalActivity.class);
        host.run(1000);
        assertTrue(AppHost.tap(approvals.findViewById(R.id.aea_ls11), "延长保护期"));
        AssigneeExtensionOfProtectionActivity screen = host.runUntil(AssigneeExtensionOfProtectionActivity.class);
        assertNotNull(screen);
        host.run(1000);
        // The item's order_id N-1 is sent to the detail interface as notice_id.
        assertEquals("N-1", backend.received("IMOA_OUT_ICRM_GetProtectionTimeNoticeInfo").get(0).get("notice_id"));
        assertEquals("受让人延长保护期审批", ((TextView) screen.findViewById(R.id.head_title)).getText().toString());
        assertEquals("30天", ((TextView) screen.findViewById(R.id.tv_protection_maxtime)).getText().toString());
        assertTrue(AppHost.texts(screen.findViewById(R.id.nl_procedure)).containsAll(java.util.Arrays.asList("王五", "同意")));

        // Rejecting with an empty opinion only shows a toast; the commit waits until an opinion is
        // typed and the confirm dialog is accepted.
        screen.findViewById(R.id.asm_btn_reject).performClick();
        assertEquals("请输入审批意见！", toast());
        ((EditText) screen.findViewById(R.id.asm_et_opinion)).setText("资料不全");
        screen.findViewById(R.id.asm_btn_reject).performClick();
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        // assertSame shows the flow returned to the original approval list instance rather than
        // starting a new one.
        assertSame(approvals, host.runUntil(ExamineApprovalActivity.class));
        Map<String, String> sent = backend.received("IMOA_OUT_IMOA_CommitApproveData").get(0);
        // order_ids and big_data_type come from the pending item, and pass 0 is sent for the
        // rejection.
        assertEquals("N-1", sent.get("order_ids"));
        assertEquals("8", sent.get("big_data_type"));
        assertEquals("0", sent.get("pass"));
        assertEquals("资料不全", sent.get("advice"));
    }
}
