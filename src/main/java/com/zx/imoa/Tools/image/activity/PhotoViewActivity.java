/*
 * Full-screen pager of images. The image urls and loading options from the intent go to
 * MyImageAdapter, and the pager opens at currentPosition. A title is set only when title_name is
 * not empty.
 */
package com.zx.imoa.Tools.image.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.adapter.MyImageAdapter;
import com.zx.imoa.Tools.thirdLib.ViewPagerFixed;
import com.zx.imoa.Utils.base.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * 图片全屏查看：image_urls为图片地址，image_map为加载参数(is_network为"0"时是本地路径)，从currentPosition开始
 */
public class PhotoViewActivity extends BaseActivity {

    @BindView(id = R.id.vp_photo_view)
    private ViewPagerFixed vp_photo_view;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title_name = getIntent().getStringExtra("title_name");
        if (!TextUtils.isEmpty(title_name)) {
            setTitle(title_name);
        }
        // Unchecked casts of serializable extras; ImageSelectorActivity, for one, passes an
        // ArrayList and a HashMap.
        List<String> image_urls = (List<String>) getIntent().getSerializableExtra("image_urls");
        Map<String, Object> image_map = (Map<String, Object>) getIntent().getSerializableExtra("image_map");
        vp_photo_view.setAdapter(new MyImageAdapter(image_urls, image_map, this));
        // Called after the adapter is set so the index refers to existing pages; with no extra,
        // the pager starts at 0.
        vp_photo_view.setCurrentItem(getIntent().getIntExtra("currentPosition", 0));
    }
}
