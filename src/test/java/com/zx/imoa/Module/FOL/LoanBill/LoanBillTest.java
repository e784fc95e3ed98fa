/*
 * Drives the loan-bill screen from menu 105001. The first test fills the bill from single-entry
 * dictionaries and a default bank card, adds an approver through the approval and search screens,
 * and submits, checking the saved request and that the screen closes. The other two tests run the
 * attachment screen under Robolectric: one checks that granting storage access launches exactly
 * one file chooser, and the other queues a failing upload and two successful ones to check that
 * retrying the failed file keeps each file's own result. Screen changes are awaited with
 * host.runUntil, and asynchronous work with host.run.
 */
package com.zx.imoa.Module.FOL.LoanBill;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.FOL.ApprovalProcess.activity.ApprovalProcessActivity;
import com.zx.imoa.Module.FOL.ApprovalProcess.activity.SearchApprovalPersonActivity;
import com.zx.imoa.Module.FOL.Attachment.activity.UploadAttachmentActivity;
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan bill (menu 105001): filled with a corporate account and an approver, then submitted. */
public class LoanBillTest extends AppTest {

    /**
     * The approval screen returns to the bill it was opened from, and the search screen returns to
     * the approval screen; the assertSame checks confirm that no fresh instances are created along
     * the way.
     */
    @Test
    public void aFilledCorporateLoanBillIsSubmitted() {
        // Each dictionary offers a single value, so every picker below has exactly one choice:
        // loan type 3, corporate account a1 and account type 2.
        backend.answer("IMOA_OUT_FOL_GetSysDataInfoList", "{\"ret_code\":\"000\",\"ret_data\":["
                + "{\"dict_code\":\"11\",\"dict_data\":[{\"value_code\":\"3\",\"value_meaning\":\"备用金\"}]},"
                + "{\"dict_code\":\"12\",\"dict_data\":[{\"value_code\":\"a1\",\"value_meaning\":\"公司基本户\"}]},"
                + "{\"dict_code\":\"13\",\"dict_data\":[{\"value_code\":\"2\",\"value_meaning\":\"对公账户\"}]}]}");
        // The only card has default_flag "1", so the bill picks it without any user action, and
        // the save later carries b1.
        backend.answer("IMOA_OUT_FOL_GetUserCardInfoList", "{\"ret_code\":\"000\",\"ret_data\":[{\"default_flag\":\"1\","
                + "\"fol_fina_bill_bankInfo_id\":\"b1\",\"receivables_name\":\"张三\",\"receivables_bank\":\"招商银行\","
                + "\"receivables_bank_number\":\"6225880012345678\"}]}");
        // An empty relation list is queued so the bill's loading can finish.
        backend.answer("IMOA_OUT_FOL_GetBillRelationInfoList", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_FOL_GetPersonnelList", "{\"ret_code\":\"000\",\"ret_data\":[{\"approval_user_id\":\"u9\","
                + "\"approval_user_name\":\"李经理\",\"approval_user_shortcode\":\"E09\"}]}");
        backend.answer("IMOA_OUT_FOL_SaveLoanInfo", OK);
        openMenu("105001", "借款");
        LoanBillActivity bill = host.runUntil(LoanBillActivity.class);
        assertNotNull(bill);
        host.run(800);
        // the only loan type is picked up front
        assertEquals("备用金", ((TextView) bill.findViewById(R.id.falb_tv2)).getText().toString());
        ((EditText) bill.findViewById(R.id.falb_et1)).setText("500");
        ((EditText) bill.findViewById(R.id.falb_et3)).setText("出差备用");
        // Each picker dialog is confirmed without moving its wheel, so it takes its single value:
        // the saved request shows account_type "2" from the first and corporate_account "a1" from
        // the second.
        bill.findViewById(R.id.falb_rl_add21).performClick();
        AppHost.dialog().findViewById(R.id.dbm_confirm).performClick();
        bill.findViewById(R.id.falb_rl_add22).performClick();
        AppHost.dialog().findViewById(R.id.dbm_confirm).performClick();
        assertEquals("公司基本户", ((TextView) bill.findViewById(R.id.falb_tv_add22)).getText().toString());

        bill.findViewById(R.id.falb_dw_progress).performClick();
        ApprovalProcessActivity approval = host.runUntil(ApprovalProcessActivity.class);
        approval.findViewById(R.id.tv_add_approvalperson).performClick();
        SearchApprovalPersonActivity search = host.runUntil(SearchApprovalPersonActivity.class);
        EditText box = search.findViewById(R.id.head_et_search);
        box.setText("李");
        // The search runs from the keyboard's search action, not from a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(800);
        // The row text joins the approver's name and short code with two spaces.
        assertTrue(AppHost.tap(search.findViewById(R.id.listview_approval_person), "李经理  E09"));
        assertSame(approval, host.runUntil(ApprovalProcessActivity.class));
        // Saving the approval list returns to the same bill instance.
        approval.findViewById(R.id.btn_save_approval).performClick();
        assertSame(bill, host.runUntil(LoanBillActivity.class));

        // head_other submits the bill.
        bill.findViewById(R.id.head_other).performClick();
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_FOL_SaveLoanInfo").get(0);
        assertEquals("500", sent.get("loan_amount"));
        assertEquals("3", sent.get("loan_type"));
        assertEquals("2", sent.get("account_type"));
        assertEquals("a1", sent.get("corporate_account"));
        assertEquals("b1", sent.get("fol_fina_bill_bankInfo_id"));
        // The approvers are sent as one JSON string, so the check looks for the approver's id
        // inside it.
        assertTrue(sent.get("approval_list").contains("\"approval_user_id\":\"u9\""));
        // On success a dialog must be dismissed with 知道了, and only then does the bill finish.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "知道了"));
        host.run(300);
        assertTrue(bill.isFinishing());
    }

    /** 添加附件 without storage access asks for it; granted, it opens the file chooser alone, not the album too. */
    @Test
    public void addingAnAttachmentAfterTheStorageGrantOpensOnlyTheFileChooser() {
        // No replies are queued, because this test never gets past the attachment screen.
        openMenu("105001", "借款");
        LoanBillActivity bill = host.runUntil(LoanBillActivity.class);
        host.run(800);
        bill.findViewById(R.id.falb_dw_file).performClick();
        UploadAttachmentActivity upload = host.runUntil(UploadAttachmentActivity.class);
        assertNotNull(upload);
        // Storage access is denied only after the upload screen is open, so the denial applies to
        // the add-file tap.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        upload.findViewById(R.id.rl_add_file).performClick();
        // The request code recorded for the permission prompt is reused below to feed the grant
        // back to the screen.
        int asked = shadowOf(upload).getLastRequestedPermission().requestCode;
        assertEquals(PermissionsUtils.codeStorageManageer, asked);
        shadowOf(upload).getNextStartedActivityForResult(); // the system's permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsUtils.BaseStoragePermissions);
        // Robolectric delivers no permission result by itself, so the grant is passed to the
        // callback directly with both permissions marked granted.
        upload.onRequestPermissionsResult(asked, PermissionsUtils.BaseStoragePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        List<Intent> opened = new ArrayList<>();
        // Drains every activity started for a result after the grant; exactly one must remain, and
        // it must be a chooser, not an album picker as well.
        for (ShadowActivity.IntentForResult s; (s = shadowOf(upload).getNextStartedActivityForResult()) != null; ) opened.add(s.intent);
        assertEquals(1, opened.size());
        assertEquals(Intent.ACTION_CHOOSER, opened.get(0).getAction());
    }

    /** A failed attachment retried after a later one has uploaded takes its own result: both files are handed back. */
    @Test
    public void aRetriedAttachmentKeepsItsOwnUploadResult() throws Exception {
        // Three replies are used in order: the first upload (a.pdf) fails with code 001, the
        // second (b.pdf) succeeds, and the third, the retry of a.pdf, succeeds.
        backend.answer("IMOA_OUT_IMOA_UploadFile", "[{\"ret_code\":\"001\",\"ret_msg\":\"失败\"},"
                + "{\"ret_code\":\"000\",\"ret_data\":{\"file_path\":\"/f/b.pdf\",\"file_name\":\"b.pdf\"}},"
                + "{\"ret_code\":\"000\",\"ret_data\":{\"file_path\":\"/f/a.pdf\",\"file_name\":\"a.pdf\"}}]");
        openMenu("105001", "借款");
        LoanBillActivity bill = host.runUntil(LoanBillActivity.class);
        host.run(800);
        bill.findViewById(R.id.falb_dw_file).performClick();
        UploadAttachmentActivity upload = host.runUntil(UploadAttachmentActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsUtils.BaseStoragePermissions);
        // Each file is written to the cache directory with its own name as content, so the upload
        // has a real file to read.
        for (String name : new String[]{"a.pdf", "b.pdf"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes());
            // The number of uploads seen so far, used to detect when this file's upload has been
            // sent.
            int sent = backend.received("IMOA_OUT_IMOA_UploadFile").size();
            upload.findViewById(R.id.rl_add_file).performClick();
            // Answers the chooser launched by the add-file tap with the file's Uri as if the user
            // had picked it.
            shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            // Uploads run asynchronously, so this polls up to 50 times 200 ms until a new upload
            // request appears.
            for (int i = 0; i < 50 && backend.received("IMOA_OUT_IMOA_UploadFile").size() == sent; i++) host.run(200);
            host.run(500);
        }
        // a.pdf failed; it is retried from its row
        ListView rows = upload.findViewById(R.id.nlv_attachment);
        // Row 0 is a.pdf, the failed upload; its long-click listener is called directly to open
        // the row's menu.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "重传"));
        // Waits until the third upload, the retry, has been sent.
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_IMOA_UploadFile").size() < 3; i++) host.run(200);
        host.run(500);
        upload.findViewById(R.id.head_other).performClick();
        // head_other hands the files back in the result intent under file_list.
        List<Map<String, Object>> files = (List<Map<String, Object>>) shadowOf(upload).getResultIntent().getSerializableExtra("file_list");
        assertEquals(2, files.size());
        // a.pdf keeps its row position and gets its own retry path, even though b.pdf's upload had
        // already finished in between.
        assertEquals("/f/a.pdf", files.get(0).get("file_path"));
        assertEquals("/f/b.pdf", files.get(1).get("file_path"));
    }
}
