/*
 * Shows one image in a zoomable PhotoView. onCreateView inflates the layout, reads the "path"
 * argument and, the first time this instance builds its view, passes a request map (system name,
 * check flag and image url) to GlideUtil to load the image. Visibility changes are only printed.
 */
package com.zx.imoa.Module.MortgagePackMake.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.imoa.R;
import com.zx.imoa.Tools.image.view.PhotoView;
import com.zx.imoa.Utils.glide.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class MortgagePackLookFragment extends Fragment {

    // 图片查看器
    private PhotoView look;

    // 数据
    private String url;
    /**
     * Counts loads. The image is only requested while this is 0, so a view rebuilt later on the
     * same instance is not loaded by this code.
     */
    private int flag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_look_banner, container, false);
        look = view.findViewById(R.id.look);
        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this call throws.
        url = getArguments().getString("path");
        Log.i("wsy", url);

        if(flag == 0 ){
            flag++;
            // 默认加载一次
            Map<String, Object> sys_img_msg_map = new HashMap<>();
            sys_img_msg_map.put("sys_name", "IFC");
            sys_img_msg_map.put("check_flag", 1);
            sys_img_msg_map.put("img_url", url);
            GlideUtil.getImagefromUri(getActivity(), look, sys_img_msg_map);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            System.out.println("qwer,可见");
        }else{
            System.out.println("qwer,不可见");
        }
    }

}
