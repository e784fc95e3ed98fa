/*
 * Opens the personal documents list and checks its default status filter. It then opens an
 * attendance bill's detail and revokes it with a reason. The revoke returns to the same list
 * instance, which reloads with a second list request.
 */
package com.zx.imoa.Module.PersonalDocuments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.PersonalDocuments.activity.AttendanceDetailActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.PersonalBillActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** My documents (menu 101002): the list under the preset statuses, an attendance bill's detail and its revoke. */
public class PersonalDocumentsTest extends AppTest {

    @Test
    public void myAttendanceBillShowsItsSignTimesAndARevokeReloadsTheList() {
        // Three statuses: 001 审批中, 002 已通过, 004 已驳回.
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[{\"dict_code\":\"DATA00005\",\"dict_data\":["
                + "{\"value_code\":\"001\",\"value_meaning\":\"审批中\"},{\"value_code\":\"002\",\"value_meaning\":\"已通过\"},"
                + "{\"value_code\":\"004\",\"value_meaning\":\"已驳回\"}]}]}");
        backend.answer("IMOA_OUT_IMOA_GetPersonalDataList", "{\"ret_code\":\"000\",\"ret_data\":[{\"big_data_type\":\"6\","
                + "\"data_type_name\":\"考勤申请\",\"data_content\":\"补签两次\",\"order_id\":\"o6\",\"sys_name\":\"IOA\",\"data_status_name\":\"审批中\"}]}");
        backend.answer("IMOA_OUT_IOA_GetOrderInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"order_no\":\"KQ-1\",\"apply_type_name\":\"补签\","
                + "\"content\":\"忘记打卡\",\"img_path\":\"\",\"signList\":[{\"fillcheck_time\":\"2024-05-06 09:00\"},{\"fillcheck_time\":\"2024-05-07 18:00\"}],"
                + "\"Rows\":[{\"approvers\":\"王五\",\"approveAdvice\":\"\",\"approve_status\":\"0\"}]}}");
        backend.answer("IMOA_OUT_IOA_RevokeOrder", OK);
        openMenu("101002", "我的单据");
        PersonalBillActivity bills = host.runUntil(PersonalBillActivity.class);
        assertNotNull(bills);
        host.run(1000);
        // By default the list asks for statuses 001 and 004, and the tips line names the same two.
        assertEquals("001,004", backend.received("IMOA_OUT_IMOA_GetPersonalDataList").get(0).get("data_status"));
        assertTrue(((TextView) bills.findViewById(R.id.apb_tv_tips)).getText().toString().endsWith("的审批中、已驳回单据"));
        AppHost.tap(bills.findViewById(R.id.apb_ls), "补签两次");
        AttendanceDetailActivity detail = host.runUntil(AttendanceDetailActivity.class);
        assertNotNull(detail);
        host.run(1000);
        assertEquals("o6", backend.received("IMOA_OUT_IOA_GetOrderInfo").get(0).get("order_id"));
        assertEquals("考勤申请详情", ((TextView) detail.findViewById(R.id.head_title)).getText().toString());
        // The sign list alternates a label row and a time row for each of the two sign entries.
        assertEquals(Arrays.asList("补签时间：", "2024-05-06 09:00", "补签时间：", "2024-05-07 18:00"), AppHost.texts(detail.findViewById(R.id.listview_signinformation)));
        // The opinion block is expected to stay hidden for this order.
        assertEquals(View.GONE, detail.findViewById(R.id.asm_ll_opinion).getVisibility());

        // The header action opens the reason dialog for the revoke.
        detail.findViewById(R.id.head_other).performClick();
        host.run(300);
        Dialog reason = AppHost.dialog();
        ((EditText) reason.findViewById(R.id.dce_et)).setText("不需要了");
        reason.findViewById(R.id.dce_btn2).performClick();
        // The revoke returns to the same list activity instead of a new one.
        assertSame(bills, host.runUntil(PersonalBillActivity.class));
        host.run(1000);
        assertEquals("不需要了", backend.received("IMOA_OUT_IOA_RevokeOrder").get(0).get("cancelreason"));
        // The second list request is the reload after the revoke.
        assertEquals(2, backend.received("IMOA_OUT_IMOA_GetPersonalDataList").size());
    }
}
