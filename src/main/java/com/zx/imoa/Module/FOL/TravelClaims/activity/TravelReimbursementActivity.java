/*
 * Shows one travel reimbursement bill in two swipeable tabs: basic info and expense details.
 * onCreate reads the bill ids from the intent, starts getHttp, and then builds the tabs and pager.
 * The response reaches the handler as message 100, which keeps the data in map and passes it to
 * both fragments. The header action is shown only when from_model is "0" and the response has
 * is_revoke "1". Confirming it posts saveRevoke, and its success (message 200) closes the screen
 * with result 100. Each tab change passes the stored map to the selected fragment again and slides
 * a cursor image under that tab.
 */
package com.zx.imoa.Module.FOL.TravelClaims.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.TravelClaims.fragment.TravelExpenseInfoFragment;
import com.zx.imoa.Module.FOL.TravelClaims.fragment.TravelReimbursementBacisInfoFragment;
import com.zx.imoa.Module.StaffManagement.fragment.ScrollAbleFragment;
import com.zx.imoa.Module.StaffManagement.tools.MyFragmentPagerAdapter;
import com.zx.imoa.Module.StaffManagement.tools.StaffScrollableLayout;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelReimbursementActivity extends BaseFragmentActivity {

    /**
     * The header layout follows whichever fragment is set as its current scrollable container, and
     * onPageSelected changes that container on every tab switch.
     */
    @BindView(id = R.id.myfloatscrollView)             private StaffScrollableLayout mHeadLayout;
    @BindView(id = R.id.head_other)                    private TextView head_other;
    @BindView(id = R.id.head_title)                    private TextView head_title;

    private ImageView imageview;                                      //动画图片
    private TextView tab_1, tab_2, tab_invisible;

    private int SelectedColor, unSelectedColor;                              // 选中与没选中的颜色
    private MyFragmentPagerAdapter mAdapter;
    @BindView(id = R.id.vPager)                    private ViewPager viewpager;


    /**
     * Width of the spacer view between the two tabs; it is added to tab_1's width to find where
     * the cursor sits under tab_2.
     */
    private int tab_invi = 0;                  // 隐藏的选项卡宽度
    private int offset_star = 0, offset_end = 0;    // 动画图片偏移量
    /**
     * Widths are only known after the first layout pass, so this flag makes the layout listener
     * size the cursor just once.
     */
    private boolean isCompletedDraw = false;                // 是否已完成选项卡宽度测量
    private int now_tab = 0;                    // 选中的哪个选项卡

    private List<ScrollAbleFragment> fragments;


    private String from_model = "";
    private String fol_fina_bill_id = "";
    private String fol_fina_bill_subsidiary_id = "";

    private TravelReimbursementBacisInfoFragment fragment1 = null;
    private TravelExpenseInfoFragment fragment2 = null;

    /**
     * Last bill detail response. It stays null until message 100 arrives, and onPageSelected
     * passes it to a fragment again on each tab switch.
     */
    private Map<String, Object> map = null;

    /**
     * Network callbacks only post messages here, so the view and fragment updates run on the
     * thread that created the handler, the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    map = (Map<String, Object>) msg.obj;
                    // Because the literal is compared first, a missing from_model or is_revoke
                    // simply hides the action instead of throwing.
                    if ("0".equals(from_model) && "1".equals(CommonUtils.getO(map, "is_revoke"))) {
                        head_other.setVisibility(View.VISIBLE);
                        head_other.setText("撤销");
                    } else {
                        head_other.setVisibility(View.GONE);
                    }
                    fragment1.getMsg(map);
                    fragment2.getMsg(map);
                    break;
                case 200:
                    // Result code 100 goes back to the launching activity before the screen
                    // closes.
                    setResult(100);
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title.setText("差旅报销单详情");

        from_model = getIntent().getStringExtra("from_model");
        // String concatenation turns a missing extra into the text "null" rather than a null
        // reference, and that text is then sent as a request parameter.
        fol_fina_bill_id = "" + getIntent().getStringExtra("order_id");
        fol_fina_bill_subsidiary_id = "" + getIntent().getStringExtra("fol_fina_bill_subsidiary_id");
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCenterButtonDialog("取消", "确定", "是否确认撤回此申请单？", new DialogCallback() {
                    @Override
                    public void onPosition(int type) {
                        // Only dialog callback type 3 starts the revoke request; any other type
                        // does nothing here.
                        if (type == 3) {
                            saveRevoke();
                        }
                    }
                });
            }
        });
        // The request is sent before initView creates the fragments. This still works because
        // sendMessage always queues message 100, and the main thread handles it only after
        // onCreate has returned.
        getHttp();
        initView();
    }

    private void initView() {
        /** 颜色的初始化 */
        SelectedColor = ContextCompat.getColor(this, R.color.font_blue);
        unSelectedColor = ContextCompat.getColor(this, R.color.font_black);
        InitTextView();
        InitViewPager();

        // Starting on page 0 matches the colours and cursor offset of 0 that InitTextView sets up.
        viewpager.setCurrentItem(0);
    }

    /**
     * 初始化头部选项卡
     */
    private void InitTextView() {
        tab_1 = (TextView) findViewById(R.id.tab_1);
        tab_2 = (TextView) findViewById(R.id.tab_2);
        tab_invisible = (TextView) findViewById(R.id.tab_invisible);
        imageview = (ImageView) findViewById(R.id.cursors);

        tab_1.setTextColor(SelectedColor);
        tab_2.setTextColor(unSelectedColor);
        tab_1.setText("基本信息");
        tab_2.setText("费用明细");
        tab_1.setOnClickListener(new MyOnClickListener(0));
        tab_2.setOnClickListener(new MyOnClickListener(1));
        // The listener is never removed, so it runs on every later layout, but the flag limits it
        // to the first run. It sizes the cursor to tab_1, the tab shown at start.
        tab_1.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (!isCompletedDraw) {
                            isCompletedDraw = true;
                            int width = tab_1.getMeasuredWidth();
                            tab_invi = tab_invisible.getMeasuredWidth();

                            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) imageview
                                    .getLayoutParams();
                            ll.width = width;
                            imageview.setLayoutParams(ll);
                        }

                    }
                });


    }

    /**
     * 初始化viewPager
     */
    private void InitViewPager() {
        fragments = new ArrayList<ScrollAbleFragment>();
        fragment1 = new TravelReimbursementBacisInfoFragment();
        fragment2 = new TravelExpenseInfoFragment();

        fragments.add(fragment1);
        fragments.add(fragment2);

        // The anonymous overrides read the activity's own fragments list, so the pager's count and
        // pages come from that list.
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments) {
            public int getCount() {
                return fragments.size();
            }

            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewpager.setAdapter(mAdapter);
        // The first page has no page-selected event at start, so its fragment is set as the
        // scrollable container here by hand.
        mHeadLayout.getHelper().setCurrentScrollableContainer(fragments.get(0), this);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // With only two pages, a limit of 3 keeps both fragments alive, so neither is rebuilt when
        // the user switches tabs.
        viewpager.setOffscreenPageLimit(3);
    }

    /**
     * 选项卡点击事件
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        /**
         * setCurrentItem fires onPageSelected when the page actually changes, and that method
         * updates the colours, cursor and data.
         */
        public void onClick(View v) {
            viewpager.setCurrentItem(index);
        }
    }

    /**
     * 页面翻页改变事件
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            now_tab = position;
            mHeadLayout.getHelper().setCurrentScrollableContainer(fragments.get(position), TravelReimbursementActivity.this);
            // The previous end offset becomes the new start, so the cursor moves on from where the
            // last animation left it.
            offset_star = offset_end;
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) imageview
                    .getLayoutParams();

            switch (position) {
                case 0:
                    tab_1.setTextColor(SelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    offset_end = 0;
                    ll.width = tab_1.getMeasuredWidth();
                    fragment1.getMsg(map);
                    break;
                case 1:
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(SelectedColor);
                    // Example: if tab_1 measures 120 px and the spacer 40 px, the cursor moves
                    // from 0 to 160, the left edge of tab_2.
                    offset_end = tab_1.getMeasuredWidth() + tab_invi;
                    ll.width = tab_2.getMeasuredWidth();
                    fragment2.getMsg(map);
                    break;
            }
            imageview.setLayoutParams(ll);

            Animation animation = new TranslateAnimation(offset_star,
                    offset_end, 0, 0);
            // TranslateAnimation moves only the drawing, not the layout position, so fill-after
            // keeps the cursor drawn at offset_end. The next animation then starts from there.
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageview.startAnimation(animation);
        }

    }

    public void getHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetBillTripDetailInfo);
        params.put("fol_fina_bill_id", fol_fina_bill_id);
        params.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);
        // The callback only changes what and passes the message on; the handler casts its obj to
        // the bill map.
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 100;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Sends the revoke with the same two bill ids used to load the detail, and its success reaches
     * the handler as message 200.
     */
    public void saveRevoke() {
        Map<String, Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_SaveBillRevoke);
        params.put("fol_fina_bill_id", fol_fina_bill_id);
        params.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);
        params.put("revocation_document_type", "3");// 3 差旅报销单
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_travel_reimbursement;
    }
}
