/*
 * Builds or edits one mortgage package across two pages in a ViewPager: page 0 is a basic-info
 * form fragment and page 1 is a photo fragment. onCreate first runs inItView, which reads the
 * intent extras, wires the two tab labels and the submit button, and then runs getMsg, which posts
 * a request for the initial values. Both network replies are routed to the one handler, keyed by
 * msg.what (0 for the load, 1 for the submit). A successful load stores ret_data in the static
 * mp_map and asks both fragments to refresh. Submitting merges the form map, the loaded crp_id and
 * the picture list as JSON into a single request. A successful submit opens the completion screen
 * and closes this screen without asking for confirmation.
 */
package com.zx.imoa.Module.MortgagePackMake.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.MortgagePackMake.fragment.MortgagePackMakeBasicFragment;
import com.zx.imoa.Module.MortgagePackMake.fragment.MortgagePackPhotoFragment;
import com.zx.imoa.Module.mortgagePackSearch.adapter.MyPagerAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des:制作抵押包
 */
@SuppressLint("NewApi")
public class MortgagePackMakeActivity extends BaseFragmentActivity {
    @BindView(id = R.id.head_other)
    private TextView tv_mpm_head_commit;
    @BindView(id = R.id.aea_tv_title1)
    private TextView tv_mpm_head_basic;
    @BindView(id = R.id.aea_tv_title2)
    private TextView tv_mpm_head_img;
    @BindView(id = R.id.mp_vPager)
    private ViewPager mp_vPager;

    private String crp_unique_identifier = "";//唯一标识符
    /**
     * Set in getMsg to "1" when isback is empty and to "2" otherwise, then sent with the load
     * request.
     */
    private String Initial_sort_id = "";
    private String crp_id = "";
    /**
     * Replaced on each successful load with the server's ret_data; sendMsg reads crp_id from it,
     * so a submit sends the id of the last loaded package.
     */
    public static Map<String, Object> mp_map;
    /**
     * Comes from the intent extra of the same name; a missing extra gives null, and every check
     * here then treats it like a non-empty value.
     */
    public static String isback ="";
    @Override
    protected int getContentViewId() {
        return R.layout.activity_mortgage_pack_make;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inItView must run first because getMsg sends crp_unique_identifier and isback, which
        // inItView reads from the intent.
        inItView();
        getMsg();
    }
    private List<Fragment> fragments;
    /**
     * Both fragments are created as fields, so the submit handler and the load handler can reach
     * their maps and refresh methods directly.
     */
    private MortgagePackMakeBasicFragment mpb_fragment=new MortgagePackMakeBasicFragment();
    private MortgagePackPhotoFragment photo_fragment=new MortgagePackPhotoFragment();
    private void inItView() {
        crp_unique_identifier = getIntent().getStringExtra("crp_unique_identifier");
        isback = getIntent().getStringExtra("isback");
        tv_mpm_head_commit.setVisibility(View.VISIBLE);
        tv_mpm_head_commit.setText("提交");
        tv_mpm_head_basic.setText("基础");
        tv_mpm_head_img.setText("图片");
        tv_mpm_head_basic.setOnClickListener(new MyOnClickListener(0));
        tv_mpm_head_img.setOnClickListener(new MyOnClickListener(1));
        fragments = new ArrayList<>();
        fragments.add(mpb_fragment);
        fragments.add(photo_fragment);
        // The order of the list fixes the page indices: 0 is the basic form and 1 is the photos,
        // matching the indices given to MyOnClickListener.
        mp_vPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        // Any non-empty isback (or a missing one) styles the basic tab as selected and shows page
        // 0; with an empty isback the tabs keep the styling from the layout.
        if(!"".equals(isback)){
            tv_mpm_head_basic.setTextColor(getResources().getColor(R.color.font_white));
            tv_mpm_head_basic.setBackgroundResource(R.drawable.bg_approvel_blue_corner_left);
            tv_mpm_head_img.setTextColor(getResources().getColor(R.color.font_blue));
            tv_mpm_head_img.setBackgroundResource(R.drawable.bg_approvel_white_corner_right);
            mp_vPager.setCurrentItem(0);
        }
        tv_mpm_head_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtils.filter() returns true the tap is dropped and nothing is checked
                // or sent.
                if(CommonUtils.filter()){
                    return;
                }
                // Only an exact empty string counts as missing for the pledge amount, start date
                // or end date; any other value goes on to the amount check.
                if("".equals(mpb_fragment.getmap().get("cre_pledge_mon")) || "".equals(mpb_fragment.getmap().get("other_start_date")) || "".equals(mpb_fragment.getmap().get("other_end_date"))){
                    ToastUtils.getInstance().showLongToast("关键信息缺失！");
                }else{
                    //避免输入0款
                    if(0==Double.parseDouble(mpb_fragment.getmap().get("cre_pledge_mon")+"")){
                        // The amount is turned into a string and parsed, so "0", "0.0" or "0.00"
                        // all parse to 0.0 and are rejected like a missing value.
                        ToastUtils.getInstance().showLongToast("关键信息缺失！");
                    }else{
                        sendMsg();
                    }
                }
            }
        });

    }
    /**
     * 获取详情
     */
    private void getMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetCRPMakingInitialValue);
        map.put("return_type", "0");
        map.put("crp_unique_identifier", crp_unique_identifier);
        // An empty isback selects sort id "1"; anything else, including null, selects "2".
        if("".equals(isback)){
            Initial_sort_id = "1";
        }else{
            Initial_sort_id = "2";
        }
        map.put("Initial_sort_id", Initial_sort_id);
        // The reply is posted to the handler with what=0 so that handleMessage applies the load
        // result.
        httpUtils.asyncPostMsg(MortgagePackMakeActivity.this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 提交创建
     */
    private void sendMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_SendCRPMakingInfo);
        map.put("return_type", "0");
        map.put("crp_unique_identifier", crp_unique_identifier);
        // The loaded package's id; empty for a new package.
        map.put("crp_id", CommonUtils.getO(mp_map, "crp_id"));
        // The form values are put after the fixed keys, so a form entry with the same key as
        // api_num, return_type, crp_unique_identifier or crp_id replaces it.
        map.putAll(mpb_fragment.getmap());
        // Gson serializes the photo fragment's picture list into a single JSON string field.
        map.put("pictureList", new Gson().toJson(photo_fragment.getPictureList()));
        // The button stays disabled while the request runs, so repeated taps cannot send twice;
        // only onError enables it again.
        tv_mpm_head_commit.setEnabled(false);
        httpUtils.asyncPostMsg(MortgagePackMakeActivity.this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=1;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Map<String, Object> map) {
                super.onError(map);
                tv_mpm_head_commit.setEnabled(true);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Map<String, Object> map0;
                    map0 = (Map<String, Object>) msg.obj;
                    // A ret_code of "000" marks success; any other code shows the server's ret_msg
                    // as a toast and leaves mp_map unchanged.
                    if (CommonUtils.getO(map0, "ret_code").equals("000")) {
                        // mp_map is replaced before the fragments are asked to refresh, so the
                        // refresh runs after the new data is in place.
                        mp_map = (Map<String, Object>) map0.get("ret_data");
                        mpb_fragment.refesh();
                        photo_fragment.refesh();
                    } else {
                        ToastUtils.getInstance().showLongToast(CommonUtils.getO(map0, "ret_msg"));
                    }
                    break;
                case 1:
                    Map<String, Object> map1;
                    map1 = (Map<String, Object>) msg.obj;
                    if (CommonUtils.getO(map1, "ret_code").equals("000")) {
                        Map<String, Object> map;
                        map = (Map<String, Object>) map1.get("ret_data");
                        Intent intent = new Intent();

                        intent.setClass(MortgagePackMakeActivity.this, MortgagePackCompleteActivity.class);
                        // The id, person name and pledge amount returned by the server are passed
                        // on to the completion screen.
                        intent.putExtra("crp_id", CommonUtils.getO(map, "crp_id"));
                        intent.putExtra("cre_per_name", CommonUtils.getO(map, "cre_per_name"));
                        intent.putExtra("cre_pledge_mon", CommonUtils.getO(map, "cre_pledge_mon"));
                        startActivity(intent);
                        // Result code 666 tells the calling screen that a submit went through.
                        setResult(666);
                        // Calls the parent finish directly to skip the confirmation dialog in the
                        // overridden finish.
                        MortgagePackMakeActivity.super.finish();
                    } else {
                        ToastUtils.getInstance().showLongToast(CommonUtils.getO(map1, "ret_msg"));
                    }
                    break;
            }
        }
    };
    /**
     * 左右按钮点击切换Fragment
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            switch (index) {
                case 0:
                    tv_mpm_head_basic.setTextColor(getResources().getColor(R.color.font_white));
                    tv_mpm_head_basic.setBackgroundResource(R.drawable.bg_approvel_blue_corner_left);
                    tv_mpm_head_img.setTextColor(getResources().getColor(R.color.font_blue));
                    tv_mpm_head_img.setBackgroundResource(R.drawable.bg_approvel_white_corner_right);
                    break;
                case 1:
                    tv_mpm_head_basic.setTextColor(getResources().getColor(R.color.font_blue));
                    tv_mpm_head_basic.setBackgroundResource(R.drawable.bg_approvel_white_corner_left);
                    tv_mpm_head_img.setTextColor(getResources().getColor(R.color.font_white));
                    tv_mpm_head_img.setBackgroundResource(R.drawable.bg_approvel_blue_corner_right);
                    break;
            }
            mp_vPager.setCurrentItem(index);
        }
    }

    @Override
    public void finish() {
        showCenterButtonDialog("否", "是", "是否放弃当前操作？", new DialogCallback() {
            @Override
            public void onPosition(int i) {
                switch (i) {
                    case 3:
                        MortgagePackMakeActivity.super.finish();
                        break;
                }
            }
        });
    }
}
