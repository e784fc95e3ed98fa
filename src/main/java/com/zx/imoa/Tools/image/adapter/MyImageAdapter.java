/*
 * Pages through a list of image sources, creating one PhotoView per page. Each source is loaded
 * from a local file when imageMap's "is_network" is "0". Otherwise it is written into imageMap
 * under "img_url" and loaded as a URL. Tapping any page finishes the hosting activity.
 */
package com.zx.imoa.Tools.image.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zx.imoa.Tools.image.view.PhotoView;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.glide.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyImageAdapter extends PagerAdapter {

    public static final String TAG = "MyImageAdapter";
    private List<String> imageUrls;
    private Activity activity;

    private Map<String, Object> imageMap = new HashMap<String, Object>();

    public MyImageAdapter(List<String> imageUrls, Map<String, Object> imageMap, Activity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
        this.imageMap = imageMap;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imageUrl = imageUrls.get(position);
        PhotoView photoView = new PhotoView(activity);

        // Any value other than "0", including a missing key, takes the network branch.
        if ("0".equals(CommonUtils.getO(imageMap, "is_network"))) {
            GlideUtil.getImageFromFile(activity, photoView, imageUrl);
        } else {
            imageMap.put("img_url", imageUrl);
            GlideUtil.getImagefromUri(activity, photoView, imageMap);
        }


        container.addView(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                activity.finish();
            }
        });

        // The page's key object is the view itself, which isViewFromObject compares by identity
        // and destroyItem removes from the container.
        return photoView;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
