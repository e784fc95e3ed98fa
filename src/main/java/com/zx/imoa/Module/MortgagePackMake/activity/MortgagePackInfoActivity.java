/*
 * Shows the details of one mortgage pack, fetched by the crp_unique_identifier passed in the
 * launching Intent. onCreate calls inItView, which wires the print and upload buttons and then
 * calls getMsg. The response comes back through handler as message 0, and on ret_code "000" setMsg
 * fills the banner, text fields, address and approval lists and printer_map. The print button
 * sends whatever printer_map holds at the moment of the click. Tapping a banner image opens
 * MortgagePackLookBannerActivity on that image, and returning from the upload screen (request 666)
 * closes this screen.
 */
package com.zx.imoa.Module.MortgagePackMake.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.MortgagePackMake.adapter.MortgagePackAddressAdapter;
import com.zx.imoa.Module.PrinterSetup.HDPrinterManager;
import com.zx.imoa.Module.PrinterSetup.printerSetupUtils.HDPrinterCallBack;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ProcedureAdapter;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.glide.GlideUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//抵押包制作
@SuppressLint("NewApi")
public class MortgagePackInfoActivity extends BaseActivity {
    /**
     * Header bar whose background alpha is driven by the scroll listener set in onCreate, going
     * from transparent to opaque white.
     */
    @BindView(id = R.id.title)
    private RelativeLayout rl_head_title;
    //抵押包轮播
    @BindView(id = R.id.banner)
    private Banner banner;
    //抵押包帐号
    @BindView(id = R.id.tv_mortgage_pack_id)
    private TextView tv_mortgage_pack_id;
    //抵押包合同号
    @BindView(id = R.id.tv_mortgage_pack_contract)
    private TextView tv_mortgage_pack_contract;
    //抵押包城市
    @BindView(id = R.id.tv_mortgage_pack_city)
    private TextView tv_mortgage_pack_city;
    //大产品类型
    @BindView(id = R.id.tv_big)
    private TextView tv_big;
    //小产品类型
    @BindView(id = R.id.tv_small)
    private TextView tv_small;
    //制作人姓名
    @BindView(id = R.id.tv_mp_name)
    private TextView tv_mp_name;
    //制作金额
    @BindView(id = R.id.tv_mp_money)
    private TextView tv_mp_money;
    //现在页数
    @BindView(id = R.id.tv_mp_now)
    private TextView tv_mp_now;
    //总页数
    @BindView(id = R.id.tv_mp_count)
    private TextView tv_mp_count;
    //制作地址
    @BindView(id = R.id.lv_mp_address)
    private NoScrollListView lv_mp_address;
    //抵押包有效期
    @BindView(id = R.id.tv_mp_term_of_validity)
    private TextView tv_mp_term_of_validity;
    /**
     * Rows from the "houseList" key of the detail response; setMsg hands them to a new mpa_adapter
     * each time it runs.
     */
    List<Map<String, Object>> address_list = null;
    private MortgagePackAddressAdapter mpa_adapter = null;
    /**
     * 签批过程
     */
    @BindView(id = R.id.nl_procedure)
    private NoScrollListView lv_approval_hierarchy_receive;
    /**
     * Adapter and rows for the approval steps, taken from the "flow_info" key of the response.
     */
    private ProcedureAdapter mpp_adapter = null;
    private List<Map<String, Object>> procedure_list = null;
    /**
     * pic_list holds the "pictureList" rows; path holds their pic_address values for the banner,
     * info_path a copy rebuilt on each banner click for the full-screen viewer, and title the
     * pic_unique_identifier values used as banner titles.
     */
    private List<Map<String, Object>> pic_list;
    private List<String> path;
    private List<String> info_path;
    private List<String> title;
    //上传图片
    @BindView(id = R.id.tv_mp_image_up_load)
    private TextView tv_mp_image_up_load;
    //打印二维码
    @BindView(id = R.id.tv_mp_printing_two)
    private TextView tv_mp_printing_two;

    /**
     * Read from the Intent in inItView, then sent as the request parameter in getMsg and forwarded
     * to the upload screen.
     */
    private String crp_unique_identifier = "";

    @BindView(id = R.id.sl_mp)
    private ScrollView sl_mp;

    /**
     * Filled by setMsg with crp_id, cre_per_name and cre_pledge_mon from the response; it stays
     * empty until the detail response has arrived.
     */
    private Map<String, Object> printer_map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inItView();
        // Fades the header in as the page scrolls down over the banner.
        sl_mp.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            // Scroll distance in pixels over which the header alpha rises from 0 to 255.
            public  int height = 242;
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY <= 0) {   //设置标题的背景颜色
                    rl_head_title.setBackgroundColor(getResources().getColor(R.color.font_white));
                    rl_head_title.getBackground().setAlpha(0);
                } else if (scrollY > 0 && scrollY <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                    rl_head_title.setBackgroundColor(getResources().getColor(R.color.font_white));
                    // Example: scrollY 121 gives scale 121 / 242 = 0.5 and alpha 127.5, cast to
                    // 127. Past 242 neither branch runs, so the alpha set by the last event below
                    // that point stays.
                    float scale = (float) scrollY / height;
                    float alpha = (255 * scale);
                    rl_head_title.getBackground().setAlpha((int) alpha);
                }
            }
        });
    }

    private void inItView() {
        //取抵押包id--跳转
        crp_unique_identifier = getIntent().getStringExtra("crp_unique_identifier");
        //打印二维码
        tv_mp_printing_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.filter())
                    return;
                HDPrinterManager instance = HDPrinterManager.getInstance(MortgagePackInfoActivity.this);
                // The callback reports a connection state; only state 0 opens a dialog, and only
                // choice 3 in that dialog calls setHDPrinter on the manager obtained from the
                // clicked view's context.
                instance.hdPrinter(printer_map, new HDPrinterCallBack() {
                    @Override
                    public void onConnSateType(int connSateType) {
                        if (connSateType == 0) {
                            showCenterButtonDialog("拒绝", "去连接", "卓卓需连接蓝牙打印设备?", new DialogCallback() {
                                @Override
                                public void onPosition(int which) {
                                    if (which == 3) {
                                        HDPrinterManager instance1 = HDPrinterManager.getInstance(v.getContext());
                                        instance1.setHDPrinter();
                                    }

                                }
                            });
                        }
                    }
                });
            }
        });
        //上传图片
        tv_mp_image_up_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.filter())
                    return;
                // Opens the upload screen with isback "0"; its return is caught in
                // onActivityResult by request code 666.
                Intent intent = new Intent();
                intent.putExtra("crp_unique_identifier", crp_unique_identifier);
                intent.putExtra("isback","0");
                intent.setClass(MortgagePackInfoActivity.this, MortgagePackMakeActivity.class);
                startActivityForResult(intent, 666);
            }
        });
        // Must follow the read of crp_unique_identifier above, because getMsg sends it.
        getMsg();

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is set by getMsg's onSuccess; on ret_code "000" the "ret_data" map goes to
            // setMsg, and any other code shows ret_msg as a toast.
            if (msg.what == 0) {
                Map<String, Object> objectMap = (Map<String, Object>) msg.obj;
                if (CommonUtils.getO(objectMap, "ret_code").equals("000")) {
                    Map<String, Object> object = (Map<String, Object>) objectMap.get("ret_data");
                    setMsg(object);
                } else {
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(objectMap, "ret_msg"));
                }
            }
        }
    };

    private void setMsg(Map<String, Object> objectMap) {
        // A missing "pictureList" is treated as an empty list, so the counter shows 0 and the
        // banner is not configured.
        pic_list = (List<Map<String, Object>>) objectMap.get("pictureList");
        if (pic_list == null) {
            pic_list = new ArrayList<>();
        }
        //轮播图数据
        path = new ArrayList<>();
        info_path = new ArrayList<>();
        title = new ArrayList<>();
        for (int i = 0; i < pic_list.size(); i++) {
            title.add(CommonUtils.getO(pic_list.get(i), "pic_unique_identifier"));
            String path_image = CommonUtils.getO(pic_list.get(i), "pic_address");
            path.add(path_image);
        }
        //初始化页数
        tv_mp_now.setText("1");
        tv_mp_count.setText(pic_list.size() + "");

        if (pic_list.size() > 0 && pic_list != null) {
            //设置banner的样式
            banner.setBannerStyle(0);
            //设置图片加载器
            banner.setImageLoader(new MyLoader());
            //设置轮播标题
            banner.setBannerTitles(title);
            //设置轮播时间
            banner.setDelayTime(3000);
            //设置是否自动轮播
            banner.isAutoPlay(true);
            //设置轮播的图片地址集合
            banner.setImages(path);
            //设置点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (CommonUtils.filter())
                        return;
                    // info_path is cleared and refilled from pic_list on every click. position is
                    // zero-based and is passed on as "now"; the viewer adds 1 for its title.
                    info_path.clear();
                    for (int j = 0; j < pic_list.size(); j++) {
                        title.add(CommonUtils.getO(pic_list.get(j), "pic_unique_identifier"));
                        String path_image_b = CommonUtils.getO(pic_list.get(j), "pic_address");
                        info_path.add(path_image_b);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("now", position + "");
                    intent.putExtra("count", pic_list.size() + "");
                    intent.putExtra("path", (Serializable) info_path);
                    intent.setClass(MortgagePackInfoActivity.this, MortgagePackLookBannerActivity.class);
                    startActivity(intent);
                }
            });
            // start is called after the image loader, titles, images and click listener are set,
            // so the banner begins with that configuration.
            banner.start();
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    //设置最新的页数
                    tv_mp_now.setText((position + 1) + "");
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        // These three fields are what the print button later sends to the printer manager.
        printer_map.put("crp_id", CommonUtils.getO(objectMap, "crp_id"));
        printer_map.put("cre_per_name", CommonUtils.getO(objectMap, "cre_per_name"));
        printer_map.put("cre_pledge_mon", CommonUtils.getO(objectMap, "cre_pledge_mon"));

        //抵押包名字
        tv_mp_name.setText(CommonUtils.getO(objectMap, "cre_per_name"));
        //抵押包金额
        tv_mp_money.setText(CommonUtils.getO(objectMap, "cre_pledge_mon"));
        //抵押包有效期
        tv_mp_term_of_validity.setText(CommonUtils.getO(objectMap, "other_start_date") + "至" + CommonUtils.getO(objectMap, "other_end_date"));
        //抵押包帐号
        tv_mortgage_pack_id.setText(CommonUtils.getO(objectMap, "cre_per_card_id"));
        //抵押包合同号
        String protocol_id_year_nums = CommonUtils.getO(objectMap, "protocol_id_year_nums");
        //如果有顿号就切，块加颜色如果只有一个就不染色
        String[] split = protocol_id_year_nums.split("、");
        if (split.length <= 1) {
            tv_mortgage_pack_contract.setText(protocol_id_year_nums);
        } else {
            String s = split[0];
            String all = "、";
            for (int i = 0; i < split.length; i++) {
                if (i > 0) {
                    all = all + split[i] + "、";
                }
            }
            String allN = s + "（主抵）" + all.substring(0, all.length() - 1);
            tv_mortgage_pack_contract.setText(getSpannableTextColor(this, allN, "（主抵）"));
        }
        //抵押包城市
        tv_mortgage_pack_city.setText(CommonUtils.getO(objectMap, "loca_num"));
        //大产品类型
        tv_big.setText(CommonUtils.getO(objectMap, "product_top_type_name"));
        //小产品类型
        tv_small.setText(CommonUtils.getO(objectMap, "product_sub_type_name"));
        //制作地址
        address_list = (List<Map<String, Object>>) objectMap.get("houseList");
        // The address and approval adapters are rebuilt from the response lists each time setMsg
        // runs.
        mpa_adapter = new MortgagePackAddressAdapter(this, address_list);
        lv_mp_address.setAdapter(mpa_adapter);
        //签批过程
        procedure_list = (List<Map<String, Object>>) objectMap.get("flow_info");
        mpp_adapter = new ProcedureAdapter(this, procedure_list);
        lv_approval_hierarchy_receive.setAdapter(mpp_adapter);
        // is_back "0" hides the upload button and "1" shows it; any other value leaves its current
        // visibility.
        String isback = CommonUtils.getO(objectMap, "is_back");
        if ("0".equals(isback)) {
            tv_mp_image_up_load.setVisibility(View.GONE);
        } else if ("1".equals(isback)) {
            tv_mp_image_up_load.setVisibility(View.VISIBLE);
        }

    }

    private void getMsg() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetCRPMakingDetails);
        parms.put("return_type", "0");
        parms.put("crp_unique_identifier", crp_unique_identifier);
        httpUtils.asyncPostMsg(this, parms, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the upload screen closes this screen, including a return with no
        // result set.
        if (requestCode == 666) {
            finish();
        }
    }

    /**
     * Colors only the first occurrence of lineText in font_red; if lineText is absent, the text
     * comes back unstyled. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the span take
     * the color too.
     */
    public static SpannableStringBuilder getSpannableTextColor(Context context, String text, String lineText) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (text.contains(lineText)) {
            int start = text.indexOf(lineText);
            int end = start + lineText.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.font_red));
            ssb.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }
    /*
     * 加载图片类
     * */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Map<String, Object> image = new HashMap<String, Object>();
            image.put("sys_name", "IFC");
            image.put("check_flag", 2);
            image.put("img_url", path);
            GlideUtil.getImagefromUri(MortgagePackInfoActivity.this, imageView, image);

        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mortgage_pack_info;
    }
}
