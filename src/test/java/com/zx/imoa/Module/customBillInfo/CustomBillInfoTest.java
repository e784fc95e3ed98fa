/*
 * Walks two pending approvals from the home menu to their bill screens against a canned backend.
 * The first opens a 客户维护 bill and checks that the detail request carries its order_id. It also
 * checks that the approval trail and the attachment list render, and that tapping a listed file
 * starts a VIEW intent typed application/pdf. The second approves a resignation bill untouched and
 * checks the fields it submits. The big_data_type in the pending list decides the screen the test
 * expects: 22 leads to CustomBillInfoActivity and 21 to QuitApplyActivity.
 */
package com.zx.imoa.Module.customBillInfo;

import android.content.Intent;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.ExamineApproval.activity.ExamineApprovalActivity;
import com.zx.imoa.Module.customBillInfo.activity.CustomBillInfoActivity;
import com.zx.imoa.Module.customBillInfo.activity.QuitApplyActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomBillInfoTest extends AppTest {
    /**
     * TemporaryFolder gives each test a fresh directory, deleted by JUnit afterwards, to hold the
     * answers file and the files folder.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aPendingBillShowsItsTrailAndAttachmentsAndATappedFileOpens() throws Exception {
        File answers = dir.newFile("answers.json");
        Files.write(answers.toPath(), "{}".getBytes());
        // files is created next to answers.json and holds a contract.pdf whose bytes begin with a
        // PDF header.
        Files.write(dir.newFolder("files").toPath().resolve("contract.pdf"), "%PDF-1.4".getBytes());
        backend.load(answers);
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_ApprovalPending", "{\"ret_code\":\"000\",\"ret_data\":{\"data_list\":[{\"big_data_type\":\"22\","
                + "\"data_type_name\":\"客户维护\",\"data_content\":\"维护单一\",\"order_id\":\"o-1\",\"sys_name\":\"IOA\"}],\"group_list\":"
                + "[{\"big_data_type\":\"22\",\"big_data_type_name\":\"客户维护\",\"data_list\":[]}]}}");
        // img_path is itself a JSON string inside the JSON body, so its quotes are escaped twice.
        // Each \\\" in the Java source becomes \" in the body and " once img_path is parsed. It
        // names two attachments, contract.pdf and scan.png.
        backend.answer("IMOA_OUT_IOA_GetDfOrderInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"order_no\":\"NO-1\","
                + "\"img_path\":\"[{\\\"attachment_old_name\\\":\\\"contract.pdf\\\",\\\"attachment_address\\\":\\\"/f/contract.pdf\\\"},"
                + "{\\\"attachment_old_name\\\":\\\"scan.png\\\",\\\"attachment_address\\\":\\\"/f/scan.png\\\"}]\","
                + "\"Rows\":[{\"approvers\":\"王五\",\"approveAdvice\":\"同意\",\"approve_status\":\"1\"}]}}");
        assertTrue(AppHost.tap(login().findViewById(R.id.rv_top_menu), "审批"));
        ExamineApprovalActivity approvals = host.runUntil(ExamineApprovalActivity.class);
        host.run(1000);
        // The pending item is found by its data_content text anywhere in the window.
        assertTrue(AppHost.tap(approvals.getWindow().getDecorView(), "维护单一"));
        CustomBillInfoActivity bill = host.runUntil(CustomBillInfoActivity.class);
        assertNotNull(bill);
        host.run(1000);
        assertEquals("o-1", backend.received("IMOA_OUT_IOA_GetDfOrderInfo").get(0).get("order_id"));
        assertTrue(AppHost.texts(bill.findViewById(R.id.nl_procedure)).contains("王五"));
        List<String> files = AppHost.texts(bill.findViewById(R.id.nv_img_path));
        // Although img_path names two attachments, only contract.pdf is expected among the texts
        // of the attachment list.
        assertEquals("[contract.pdf]", files.toString());
        assertTrue(AppHost.tap(bill.findViewById(R.id.nv_img_path), "contract.pdf"));
        host.run(1000);
        // The file opens through a started activity, which is read back from the application's
        // shadow rather than from the bill screen.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        assertTrue(opened.getData().toString().endsWith("contract.pdf"));
    }

    /** A resignation bill loaded as 离职 and approved untouched is sent as 离职 (quitOrPart 1). */
    @Test
    public void anUntouchedResignationBillIsApprovedAsLoaded() {
        backend.answer("IMOA_OUT_IMOA_GetDictData", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_ApprovalPending", "{\"ret_code\":\"000\",\"ret_data\":{\"data_list\":[{\"big_data_type\":\"21\","
                + "\"data_type_name\":\"离职申请\",\"data_content\":\"李四离职\",\"order_id\":\"q-1\",\"sys_name\":\"IOA\"}],\"group_list\":[]}}");
        backend.answer("IMOA_OUT_IOA_GetLeaveOrderInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"order_no\":\"LZ-1\",\"quitOrPart\":\"1\","
                + "\"quit_agreeTime\":\"2026-12-31\",\"is_approval_info\":\"1\",\"Rows\":[]}}");
        backend.answer("IMOA_OUT_IMOA_CommitApproveData", "{\"ret_code\":\"000\",\"ret_data\":{\"approval\":\"1\"}}");
        assertTrue(AppHost.tap(login().findViewById(R.id.rv_top_menu), "审批"));
        ExamineApprovalActivity approvals = host.runUntil(ExamineApprovalActivity.class);
        host.run(1000);
        // This time the item is looked up inside the aea_ls11 list rather than the whole window.
        assertTrue(AppHost.tap(approvals.findViewById(R.id.aea_ls11), "李四离职"));
        QuitApplyActivity bill = host.runUntil(QuitApplyActivity.class);
        assertNotNull(bill);
        host.run(1000);
        assertTrue(AppHost.texts(bill.getWindow().getDecorView()).contains("离职"));
        bill.findViewById(R.id.asm_btn_sure).performClick();
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_IMOA_CommitApproveData").get(0);
        // order_ids carries the single pending order q-1, and pass 1 goes with the approval.
        assertEquals("q-1", sent.get("order_ids"));
        assertEquals("1", sent.get("quitOrPart"));
        assertEquals("1", sent.get("pass"));
    }
}
