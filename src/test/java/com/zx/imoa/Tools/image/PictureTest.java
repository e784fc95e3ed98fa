/*
 * Follows pictures from the gallery into a new group announcement. gallery() puts two PNGs into
 * the media store. The test opens the announcement form and picks both through the image selector.
 * It then checks that both were compressed into the cache, uploaded, added to the form, and open
 * in the viewer at the tapped position.
 */
package com.zx.imoa.Tools.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.groupannouncement.activity.AnnouncementManagerActivity;
import com.zx.imoa.Module.groupannouncement.activity.NewAnnouncementActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.image.activity.ImageSelectorActivity;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PictureTest extends AppTest {

    /** Two pictures in the device's gallery. */
    private void gallery() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < 2; i++) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The new row is queried back for its DATA path. The PNG is written at that path,
            // after creating its folders, so the row points at a real image file.
            Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            row.moveToFirst();
            File file = new File(row.getString(0));
            row.close();
            file.getParentFile().mkdirs();
            // A 1600×900 RGB image whose pixels are all zero, so black.
            ImageIO.write(new BufferedImage(1600, 900, BufferedImage.TYPE_INT_RGB), "png", file);
        }
    }

    @Test
    public void picturesPickedFromTheGalleryAreCompressedUploadedAndOpenInTheViewerAtTheTappedOne() throws Exception {
        gallery();
        backend.answer("IMOA_OUT_IOA_GetCliqueNoticeLIst", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IOA_QueryAllDept", "{\"ret_code\":\"000\",\"ret_data\":[]}");
        backend.answer("IMOA_OUT_IMOA_UploadFile", "{\"ret_code\":\"000\",\"ret_data\":{\"file_path\":\"/f/1.jpg\",\"file_name\":\"1.jpg\"}}");
        openMenu("101012", "公告管理");
        AnnouncementManagerActivity notices = host.runUntil(AnnouncementManagerActivity.class);
        notices.findViewById(R.id.head_other).performClick();
        NewAnnouncementActivity form = host.runUntil(NewAnnouncementActivity.class);
        host.run(300);
        GridView grid = form.findViewById(R.id.grid_image);
        // Cell 0 of the picture grid is clicked, and a dialog offering 相册选择 is expected.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.run(300);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "相册选择"));
        ImageSelectorActivity picker = host.runUntil(ImageSelectorActivity.class);
        assertNotNull(picker);
        host.run(500);
        GridView images = picker.findViewById(R.id.gv_image_selector);
        images.getChildAt(0).findViewById(R.id.iv_select).performClick();
        images.getChildAt(1).findViewById(R.id.iv_select).performClick();
        // With two images selected the confirm button reads 确定(2/9), and tap must match that text
        // exactly.
        assertTrue(AppHost.tap(picker.getWindow().getDecorView(), "确定(2/9)"));
        host.runUntil(NewAnnouncementActivity.class);
        // Waits up to 50 runs of 200 ms for the form to hold two pictures. It continues either
        // way, and the asserts below report any shortfall.
        for (int i = 0; i < 50 && form.getPictureList().size() < 2; i++) host.run(200);
        List<Map<String, String>> uploads = backend.received("IMOA_OUT_IMOA_UploadFile");
        assertEquals(2, uploads.size());
        // Backend records each upload's form fields, so sys_name can be read back from the first
        // one.
        assertEquals("IOA", uploads.get(0).get("sys_name"));
        // Two cache files named compress_ show that both pictures went through compression.
        assertEquals(2, RuntimeEnvironment.getApplication().getCacheDir().list((dir, name) -> name.startsWith("compress_")).length);
        assertEquals(2, form.getPictureList().size());
        host.run(300);
        // Clicking cell 1, the second picture, must open the viewer on page 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PhotoViewActivity viewer = host.runUntil(PhotoViewActivity.class);
        assertNotNull(viewer);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_photo_view)).getCurrentItem());
    }
}
