/*
 * Static helpers built around one app folder on external storage whose path getSDCardAddress
 * returns. Other methods append names straight onto that string, so it has to keep its trailing
 * slash. They clear and measure the folder, save a stream into it, create camera temp files in its
 * picture subfolder, and start system intents to open or choose a file.
 */
package com.zx.imoa.Utils.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用文件夹（缓存、下载、拍照）操作
 */
public class FileUtils {

    /**
     * 应用文件夹，以"/"结尾
     */
    public static String getSDCardAddress() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/imoa/";
    }

    public static boolean isExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 清空应用文件夹
     */
    public static void clearFileCache() {
        // Deletes the folder's contents but not the folder itself.
        deleteFiles(new File(getSDCardAddress()));
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are emptied first, because File.delete fails on a directory that is not
            // empty.
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }

    public static long getDirSizes(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or an unreadable path; a file then counts
            // its own length and anything else counts 0.
            return dir.isFile() ? dir.length() : 0;
        }
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getDirSizes(file) : file.length();
        }
        return size;
    }

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 1536 gives 1.50KB, and 1048576 moves into the next branch and gives 1.00MB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 已保存文件的路径，未保存返回null
     */
    public static String getFileURL(String fileName) {
        File file = new File(getSDCardAddress() + fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * 保存文件到应用文件夹，返回路径，失败返回null
     */
    public static String saveFile(InputStream is, String fileName) {
        File dir = new File(getSDCardAddress());
        if (!dir.exists()) {
            // The mkdirs result is not checked; if it fails, opening the stream throws an
            // IOException and the method returns null.
            dir.mkdirs();
        }
        // A file with the same name already in the folder is overwritten.
        File file = new File(dir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            // Copies in 4 KB chunks until read returns -1 at the end of the stream; on success
            // both streams are closed here.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            is.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("saveFile", e.toString());
            // A partly written file is removed, so getFileURL will not report it as saved.
            file.delete();
            return null;
        }
    }

    /**
     * 用系统中能打开该类型的应用打开文件
     */
    public static void getIntentForOpenFile(Context context, File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(CommonUtils.getUriForFile(context, file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.getInstance().showShortToast("没有可以打开该文件的应用");
        }
    }

    /**
     * 拍照用的临时文件
     */
    public static File createTmpFile(Context context) throws IOException {
        File dir = new File(getSDCardAddress() + "picture");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp is only a prefix; createTempFile adds its own unique part, so two photos
        // taken in the same second still get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return File.createTempFile("IMG_" + timeStamp, ".jpg", dir);
    }

    /**
     * 打开系统文件选择
     */
    public static void chooseFile(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any type is accepted, and CATEGORY_OPENABLE limits the results to content that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
    }
}
