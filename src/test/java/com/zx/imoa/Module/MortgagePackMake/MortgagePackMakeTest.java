/*
 * Drives the mortgage-pack screens from menu 103001. A pending pack is made from the list, with a
 * photo picked from a MediaStore image and uploaded, and submitted to a completion screen that
 * shows the returned pack number. Another test checks the amount field's input limits and that a
 * zero amount is refused. The last two tests open a finished pack's details and resubmit it
 * through the make screen, with and without a picture list in the replies. openMake and
 * openFinishedPack queue the list and initial-value replies before opening the menu, and
 * submitFromInfo carries a details screen through to completion.
 */
package com.zx.imoa.Module.MortgagePackMake;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackCompleteActivity;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackInfoActivity;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackListActivity;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackMakeActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.image.activity.ImageSelectorActivity;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MortgagePackMakeTest extends AppTest {

    /** Opens the make screen from the list's pending row, with the given amount loaded. */
    private MortgagePackMakeActivity openMake(String amount) {
        // crpmaking_result "1" makes the row offer 制作抵押包, which opens the make screen for crp1.
        backend.answer("IMOA_OUT_IFC_GetCRPMakingList", "{\"ret_code\":\"000\",\"ret_data\":[{\"cre_per_name\":\"吴十\","
                + "\"crpmaking_result\":\"1\",\"crp_unique_identifier\":\"crp1\"}]}");
        // Only the amount changes between callers; the empty house and picture lists let the
        // screen load with nothing to show.
        backend.answer("IMOA_OUT_IFC_GetCRPMakingInitialValue", "{\"ret_code\":\"000\",\"ret_data\":{\"cre_per_name\":\"吴十\","
                + "\"cre_pledge_mon\":\"" + amount + "\",\"other_start_date\":\"2024-01-01\",\"other_end_date\":\"2025-01-01\","
                + "\"houseList\":[],\"pictureList\":[]}}");
        openMenu("103001", "抵押包制作");
        MortgagePackListActivity list = host.runUntil(MortgagePackListActivity.class);
        host.run(800);
        assertTrue(AppHost.tap(list.getWindow().getDecorView(), "制作抵押包"));
        MortgagePackMakeActivity make = host.runUntil(MortgagePackMakeActivity.class);
        assertNotNull(make);
        host.run(800);
        return make;
    }

    @Test
    public void aPendingPackIsMadeWithAnUploadedPhotoAndItsNumberShownOnCompletion() throws Exception {
        // Inserts an image into MediaStore and reads back its DATA path, so the image selector
        // lists an entry backed by a real file.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "house.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        // The parent directories of that path may not exist yet, and ImageIO cannot write the file
        // without them.
        file.getParentFile().mkdirs();
        // An 800 by 600 blank PNG is enough for the selector to show and for the upload to read.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", file);
        backend.answer("IMOA_OUT_IMOA_UploadFile", "{\"ret_code\":\"000\",\"ret_data\":{\"file_path\":\"/f/h.jpg\",\"file_name\":\"h.jpg\"}}");
        backend.answer("IMOA_OUT_IFC_SendCRPMakingInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"crp_id\":\"DY-77\","
                + "\"cre_per_name\":\"吴十\",\"cre_pledge_mon\":\"120\"}}");
        backend.answer("IMOA_OUT_IMOA_GetImgInfo", OK);
        MortgagePackMakeActivity make = openMake("120");
        Map<String, String> init = backend.received("IMOA_OUT_IFC_GetCRPMakingInitialValue").get(0);
        assertEquals("crp1", init.get("crp_unique_identifier"));
        // The initial-value request names the pack and sends Initial_sort_id "1".
        assertEquals("1", init.get("Initial_sort_id"));
        assertEquals("120", ((TextView) make.findViewById(R.id.et_cre_pledge_mon)).getText().toString());

        // The 图片 tab holds the image grid.
        assertTrue(AppHost.tap(make.getWindow().getDecorView(), "图片"));
        host.run(300);
        GridView grid = make.findViewById(R.id.grid_image);
        // The first grid cell opens the dialog that offers album selection.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "相册选择"));
        ImageSelectorActivity picker = host.runUntil(ImageSelectorActivity.class);
        host.run(500);
        ((GridView) picker.findViewById(R.id.gv_image_selector)).getChildAt(0).findViewById(R.id.iv_select).performClick();
        // The confirm button's label counts the selection, here 1 of at most 9.
        assertTrue(AppHost.tap(picker.getWindow().getDecorView(), "确定(1/9)"));
        host.runUntil(MortgagePackMakeActivity.class);
        // The picked image uploads asynchronously, so this polls until the upload request is
        // recorded.
        for (int i = 0; i < 50 && backend.received("IMOA_OUT_IMOA_UploadFile").isEmpty(); i++) host.run(200);
        host.run(500);
        // Uploads from this screen are tagged with sys_name IFC.
        assertEquals("IFC", backend.received("IMOA_OUT_IMOA_UploadFile").get(0).get("sys_name"));

        make.findViewById(R.id.head_other).performClick();
        MortgagePackCompleteActivity done = host.runUntil(MortgagePackCompleteActivity.class);
        assertNotNull(done);
        Map<String, String> sent = backend.received("IMOA_OUT_IFC_SendCRPMakingInfo").get(0);
        assertEquals("crp1", sent.get("crp_unique_identifier"));
        assertEquals("120", sent.get("cre_pledge_mon"));
        assertEquals("2025-01-01", sent.get("other_end_date"));
        // The picture list is sent as a JSON string holding the uploaded file's path from the
        // upload reply.
        assertTrue(sent.get("pictureList").contains("\"pic_address\":\"/f/h.jpg\""));
        // The completion text shows the crp_id from the submit reply.
        assertEquals("抵押包编号【DY-77】，请铭记！", ((TextView) done.findViewById(R.id.tv_mp_complete_id)).getText().toString());
        done.findViewById(R.id.tv_mp_complete_back_list).performClick();
        assertNotNull(host.runUntil(MortgagePackListActivity.class));
    }

    @Test
    public void theAmountKeepsFourDigitsAndSixDecimalsAndAZeroAmountIsNotSubmitted() {
        // Amount "0" counts as missing key information: the submit only toasts and sends nothing.
        MortgagePackMakeActivity make = openMake("0");
        make.findViewById(R.id.head_other).performClick();
        assertEquals("关键信息缺失！", toast());
        assertTrue(backend.received("IMOA_OUT_IFC_SendCRPMakingInfo").isEmpty());
        EditText amount = make.findViewById(R.id.et_cre_pledge_mon);
        // The field keeps at most four integer digits: "12345" is cut to "1234".
        amount.setText("12345");
        assertEquals("1234", amount.getText().toString());
        // At most six decimals are kept: "1.1234567" becomes "1.123456".
        amount.setText("1.1234567");
        assertEquals("1.123456", amount.getText().toString());
        // A leading zero cannot be followed by another digit: "05" stays "0".
        amount.setText("05");
        assertEquals("0", amount.getText().toString());
    }

    /** 上传影像 on a finished pack opens the make screen on its values, and the submit carries the pack's id. */
    @Test
    public void reuploadingAFinishedPackSendsItsId() {
        // The picture list is present but empty.
        submitFromInfo(openFinishedPack(",\"pictureList\":[]"));
        Map<String, String> sent = backend.received("IMOA_OUT_IFC_SendCRPMakingInfo").get(0);
        // A resubmitted pack carries both its unique identifier and the crp_id from its details.
        assertEquals("u-1", sent.get("crp_unique_identifier"));
        assertEquals("CRP-9", sent.get("crp_id"));
    }

    /** A pack whose replies carry no picture list opens on its details and make screens and is submitted without pictures. */
    @Test
    public void aPackWithNoPictureListOpensAndIsSubmitted() {
        // An empty string leaves pictureList out of both replies.
        MortgagePackInfoActivity info = openFinishedPack("");
        // The picture count still shows 0 when the list is absent.
        assertEquals("0", ((TextView) info.findViewById(R.id.tv_mp_count)).getText().toString());
        submitFromInfo(info);
        // An absent list is still sent as an empty JSON array.
        assertEquals("[]", backend.received("IMOA_OUT_IFC_SendCRPMakingInfo").get(0).get("pictureList"));
    }

    /** Opens the details of a finished pack whose details and initial values end with {@code pictures}. */
    private MortgagePackInfoActivity openFinishedPack(String pictures) {
        // crpmaking_result "2" marks the pack as finished, so tapping its row by name opens the
        // details screen rather than the make screen.
        backend.answer("IMOA_OUT_IFC_GetCRPMakingList", "{\"ret_code\":\"000\",\"ret_data\":[{\"cre_per_name\":\"李四\","
                + "\"crpmaking_result\":\"2\",\"crp_unique_identifier\":\"u-1\"}]}");
        // The picture argument is spliced in just before the closing braces, so it must start with
        // a comma or be empty.
        backend.answer("IMOA_OUT_IFC_GetCRPMakingDetails", "{\"ret_code\":\"000\",\"ret_data\":{\"crp_id\":\"CRP-9\","
                + "\"cre_per_name\":\"李四\",\"cre_pledge_mon\":\"30\",\"houseList\":[],\"flow_info\":[]" + pictures + "}}");
        backend.answer("IMOA_OUT_IFC_GetCRPMakingInitialValue", "{\"ret_code\":\"000\",\"ret_data\":{\"crp_id\":\"CRP-9\",\"cre_per_name\":\"李四\","
                + "\"cre_pledge_mon\":\"30\",\"other_start_date\":\"2024-01-01\",\"other_end_date\":\"2025-01-01\",\"houseList\":[]" + pictures + "}}");
        backend.answer("IMOA_OUT_IFC_SendCRPMakingInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"crp_id\":\"CRP-9\"}}");
        openMenu("103001", "抵押包制作");
        MortgagePackListActivity list = host.runUntil(MortgagePackListActivity.class);
        host.run(800);
        assertTrue(AppHost.tap(list.getWindow().getDecorView(), "李四"));
        MortgagePackInfoActivity info = host.runUntil(MortgagePackInfoActivity.class);
        host.run(500);
        return info;
    }

    /** 上传影像 on the details, then submit on the make screen, up to the completion screen. */
    private void submitFromInfo(MortgagePackInfoActivity info) {
        // Tapping 上传影像 opens the make screen on the pack's values.
        info.findViewById(R.id.tv_mp_image_up_load).performClick();
        MortgagePackMakeActivity make = host.runUntil(MortgagePackMakeActivity.class);
        host.run(2000); // the double-tap guard lets the next tap through
        make.findViewById(R.id.head_other).performClick();
        assertNotNull(host.runUntil(MortgagePackCompleteActivity.class));
    }
}
