/*
 * Lets the user pick images stored on the device. onCreate reads the max count and the
 * single-select flag from the intent, wires the PhotoAdapter callbacks, and starts loading images
 * on a worker thread that hands the list to a main-thread Handler. A selection change updates the
 * confirm label, tapping an image opens it in PhotoViewActivity, and the original toggle flips
 * isOriginal. Confirm returns the chosen paths and the original flag with RESULT_OK and closes the
 * screen.
 */
package com.zx.imoa.Tools.image.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.adapter.PhotoAdapter;
import com.zx.imoa.Tools.image.entry.Image;
import com.zx.imoa.Tools.image.utils.ImageSelector;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 相册选图：按时间倒序列出本机图片，确定后返回select_result(图片路径)和is_original("1"原图)
 */
public class ImageSelectorActivity extends BaseActivity {

    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.gv_image_selector)
    private GridView gv_image_selector;
    @BindView(id = R.id.tv_original)
    private TextView tv_original;

    /**
     * Created in onCreate before loadImages runs, so it exists when the handler receives the image
     * list.
     */
    private PhotoAdapter adapter;
    /**
     * Defaults to 0 when the caller passes no count, and is shown as the limit in the confirm
     * label.
     */
    private int maxSelectCount;
    private boolean isOriginal = false;

    /**
     * Created on the main thread, so refresh runs where views may be touched; the worker thread
     * only sends the list.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the list built in loadImages.
            adapter.refresh((ArrayList<Image>) msg.obj);
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        maxSelectCount = getIntent().getIntExtra(ImageSelector.MAX_SELECT_COUNT, 0);
        adapter = new PhotoAdapter(this, maxSelectCount, getIntent().getBooleanExtra(ImageSelector.IS_SINGLE, false));
        gv_image_selector.setAdapter(adapter);
        adapter.setOnImageSelectListener(new PhotoAdapter.OnImageSelectListener() {
            @Override
            public void OnImageSelect(Image image, boolean isSelect, int selectCount) {
                // Only the new count is used to update the label.
                setSelectCount(selectCount);
            }
        });
        adapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(Image image, int position) {
                // Previews just the tapped image as a one-item list opened at position 0;
                // is_network "0" is sent because the path is a local file.
                ArrayList<String> image_urls = new ArrayList<>();
                image_urls.add(image.getPath());
                Map<String, Object> image_map = new HashMap<>();
                image_map.put("is_network", "0");
                Intent intent = new Intent(ImageSelectorActivity.this, PhotoViewActivity.class);
                intent.putExtra("currentPosition", 0);
                intent.putExtra("image_map", (Serializable) image_map);
                intent.putExtra("image_urls", image_urls);
                startActivity(intent);
            }
        });
        tv_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOriginal(!isOriginal);
            }
        });
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Sets the toggle icon and the label "确定(0/max)" before any images are loaded.
        setOriginal(false);
        setSelectCount(0);
        loadImages();
    }

    private void setSelectCount(int count) {
        // For example, 2 selected with a max of 9 shows "确定(2/9)".
        head_other.setText("确定(" + count + "/" + maxSelectCount + ")");
    }

    private void setOriginal(boolean original) {
        isOriginal = original;
        tv_original.setCompoundDrawablesWithIntrinsicBounds(original ? R.mipmap.icon_selected : R.mipmap.icon_un_select, 0, 0, 0);
    }

    private void confirm() {
        ArrayList<Image> images = adapter.getSelectImages();
        // Confirming with nothing selected only shows a tip and keeps the screen open.
        if (images.isEmpty()) {
            ToastUtils.getInstance().showShortToast("请选择图片");
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : images) {
            paths.add(image.getPath());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths);
        // Sent as the string "1" or "0", not as a boolean extra, so readers must compare strings.
        data.putExtra(ImageSelector.IS_ORIGINAL, isOriginal ? "1" : "0");
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 子线程读取相册图片，按添加时间倒序
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Image> images = new ArrayList<>();
                // Only the DATA column, the file path, is read, with the newest images first; rows
                // without a path are skipped below.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path != null) {
                            images.add(new Image(path));
                        }
                    }
                    cursor.close();
                }
                // Also sends an empty list when the query returns null, so the adapter is
                // refreshed once in every case.
                handler.obtainMessage(0, images).sendToTarget();
            }
        }).start();
    }
}
