/*
 * Shrinks an image for upload. lubanCompressImage runs compress on a new thread and posts the
 * result to the main looper, where the callback gets onFile or onError. compress first reads only
 * the image size and picks a power-of-two sample size that brings the long side to at most 1280
 * px. It then decodes at that size and writes a JPEG at quality 80 to a temp file in the app cache
 * directory.
 */
package com.zx.imoa.Tools.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zx.imoa.Tools.image.callback.FileCallbackImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具：上传前把图片缩到长边不超过1280px，以80%质量存为JPEG放在缓存目录
 */
public class BitmapUtils {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 在子线程压缩，结果回到主线程：成功onFile(压缩后的文件)，无法解码或写入时onError()
     */
    public static void lubanCompressImage(Context context, final String path, final FileCallbackImpl callback) {
        // Read on the calling thread, so the worker only needs the File.
        final File dir = context.getCacheDir();
        // Bound to the main looper, so the callback runs on the main thread whichever thread
        // called.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = compress(path, dir);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            callback.onFile(file);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }).start();
    }

    private static File compress(String path, File dir) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // A file that cannot be decoded leaves a non-positive size; null then makes the caller
        // receive onError.
        if (longSide <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // Example: a long side of 4000 is checked as 4000 at size 1, 2000 at size 2, then 1000 at
        // size 4, which is within 1280. inSampleSize ends at 4 and the image decodes at about 1000
        // px.
        while (longSide / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            // createTempFile inserts a unique part between prefix and suffix, so compressions
            // running at the same time never share a file.
            File file = File.createTempFile("compress_", ".jpg", dir);
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                // A failed encode deletes the partial file before reporting failure.
                file.delete();
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // Recycled on every path after decoding, including success, because only the file is
            // handed back.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
