/*
 * Shows one employee's profile header above three swipeable tabs of fragments, each given the
 * personnel_id from the starting intent and the shared httpUtils. onCreate reads the id first,
 * then initView builds the tab labels, the sliding cursor and the pager in that order, because the
 * page listener captures cursor offsets that InitImageView computes. The intent's tab_id picks the
 * first page, and only tab_id 0 fetches the header data; the response travels through handler to
 * setData, which fills the text views. Tab clicks and swipes both go through the pager, whose
 * listener moves the cursor and recolours the labels.
 */
package com.zx.imoa.Module.StaffManagement.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.StaffManagement.fragment.ChangeJobFragment;
import com.zx.imoa.Module.StaffManagement.fragment.ContractInfoFragment;
import com.zx.imoa.Module.StaffManagement.fragment.ReshuffleFragment;
import com.zx.imoa.Module.StaffManagement.fragment.ScrollAbleFragment;
import com.zx.imoa.Module.StaffManagement.tools.MyFragmentPagerAdapter;
import com.zx.imoa.Module.StaffManagement.tools.StaffScrollableLayout;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffInfoActivity extends BaseFragmentActivity {

    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.myfloatscrollView)
    private StaffScrollableLayout mHeadLayout;
    @BindView(id = R.id.vPager)
    private ViewPager viewpager;

    private TextView tab_XFK;
    private TextView tab_YZP;
    private TextView tab_WCJ;

    private ImageView imageview;
    private List<ScrollAbleFragment> fragments;

    private MyFragmentPagerAdapter mAdapter;
    private static final int pageSize = 4;
    private int offset = 0;//动画图片偏移量
    private int currentpager = 0;//当前页卡编号
    private int bmpWidth = 0;// 动画图片宽度
    private int which_tab = 1;
    private String personnel_id = "";
    private int SelectedColor;
    private int unSelectedColor;

    /**
     * Latest header response, stored by handler just before setData reads it.
     */
    private Map<String, Object> map;
    private List<Map<String, Object>> notice_list;

    @BindView(id = R.id.tv_state)
    private TextView tv_state;

    @BindView(id = R.id.tv_department)
    private TextView tv_department;

    @BindView(id = R.id.tv_id)
    private TextView tv_id;

    @BindView(id = R.id.tv_phone)
    private TextView tv_phone;

    @BindView(id = R.id.tv_induction_day)
    private TextView tv_induction_day;

    @BindView(id = R.id.tv_change_job)
    private TextView tv_change_job;

    @BindView(id = R.id.tv_contacts)
    private TextView tv_contacts;

    @BindView(id = R.id.tv_contacts_phone)
    private TextView tv_contacts_phone;

    //标记是否已经设置过光标宽度，只在第一次布局时设置
    private boolean isCompletedDraw = false;

    private ContractInfoFragment ci_fragment = null;
    private ChangeJobFragment cj_fragment = null;
    private ReshuffleFragment r_fragment = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_staff_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because InitViewPager hands this id to every fragment.
        personnel_id = getIntent().getStringExtra("personnel_id");
        initView();
    }

    private void initView() {
        InitTextView();
        InitImageView();
        InitViewPager();
        SelectedColor = getResources().getColor(R.color.font_blue);// 文字选中的颜色
        unSelectedColor = getResources().getColor(R.color.font_black);
        //0 参数过来时 就需要刷新数据
        int tab_id = getIntent().getIntExtra("tab_id", 0);
        // tab_id 0, which is also the default when the extra is absent, selects the first page and
        // fetches the header; 1, 2 and 3 select pages 0, 1 and 2 without fetching, and any other
        // value leaves the pager on its first page with no fetch.
        if (tab_id == 0) {
            //进入页面 要进行员工信息刷新
            viewpager.setCurrentItem(0);
            tab_XFK.setTextColor(SelectedColor);
            tab_YZP.setTextColor(unSelectedColor);
            tab_WCJ.setTextColor(unSelectedColor);
            // 刷新数据
            getHttp();
        } else if (tab_id == 1) {
            viewpager.setCurrentItem(0);
            tab_XFK.setTextColor(SelectedColor);
            tab_YZP.setTextColor(unSelectedColor);
            tab_WCJ.setTextColor(unSelectedColor);
        } else if (tab_id == 2) {
            viewpager.setCurrentItem(1);
            tab_YZP.setTextColor(SelectedColor);
            tab_XFK.setTextColor(unSelectedColor);
            tab_WCJ.setTextColor(unSelectedColor);
        } else if (tab_id == 3) {
            viewpager.setCurrentItem(2);
            tab_WCJ.setTextColor(SelectedColor);
            tab_XFK.setTextColor(unSelectedColor);
            tab_YZP.setTextColor(unSelectedColor);

        }
    }

    /**
     * 初始化动画
     */
    private void InitImageView() {
        imageview = (ImageView) findViewById(R.id.cursors);
        //获取tab_XFK的宽度
        tab_XFK.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered and fires on every layout pass, so the flag limits
                // the resize to the first pass, when the tab already has a measured width.
                if (isCompletedDraw == false) {
                    isCompletedDraw = true;
                    int mw_tv = tab_XFK.getMeasuredWidth();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageview.getLayoutParams();
                    lp.width = mw_tv;//动画原点的宽度设置为Text的宽度
                    imageview.setLayoutParams(lp);
                }
            }
        });
        // On API levels above Lollipop the drawable is drawn into a 1x2 bitmap, so bmpWidth is 1
        // on this branch; older levels use the width of the decoded image.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable cursor = getDrawable(R.mipmap.tab_selected_bg);
            Bitmap bmpCursor = Bitmap.createBitmap(1, 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmpCursor);
            cursor.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            cursor.draw(canvas);
            bmpWidth = bmpCursor.getWidth();
        } else {
            bmpWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.tab_selected_bg).getWidth();// 获取图片宽度
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the cursor within a quarter of the screen width: with screenW 1080 and bmpWidth
        // 1, offset is (270 - 1) / 2 = 134 in integer division.
        offset = (screenW / pageSize - bmpWidth) / 2;// 计算偏移量

        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);// 将图片移动到矩阵下 居中
        imageview.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 初始化文字控件
     */
    private void InitTextView() {
        tab_XFK = (TextView) findViewById(R.id.tab_1);
        tab_YZP = (TextView) findViewById(R.id.tab_2);
        tab_WCJ = (TextView) findViewById(R.id.tab_3);
        tab_XFK.setTextColor(SelectedColor);
        tab_YZP.setTextColor(unSelectedColor);
        tab_WCJ.setTextColor(unSelectedColor);
        tab_XFK.setText("合同信息");
        tab_YZP.setText("异动信息");
        tab_WCJ.setText("员工状态");

        // Each listener only moves the pager; label colours and the cursor then update in the
        // page-change listener, so clicks and swipes share one path.
        tab_XFK.setOnClickListener(new MyOnClickListener(0));
        tab_YZP.setOnClickListener(new MyOnClickListener(1));
        tab_WCJ.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        // The add order below fixes page indexes 0, 1 and 2, which the tab click listeners and
        // onPageSelected rely on.
        fragments = new ArrayList<ScrollAbleFragment>();
        ci_fragment = new ContractInfoFragment();
        // Each fragment gets the id and the base activity's httpUtils before it is added to the
        // pager.
        ci_fragment.getPersonnelId(personnel_id, httpUtils);
        r_fragment = new ReshuffleFragment();
        r_fragment.getPersonnelId(personnel_id, httpUtils);
        cj_fragment = new ChangeJobFragment();
        cj_fragment.getPersonnelId(personnel_id, httpUtils);

        fragments.add(ci_fragment);
        fragments.add(r_fragment);
        fragments.add(cj_fragment);

        // getCount and getItem read straight from fragments, so the pager shows exactly the three
        // fragments built above.
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        //设置适配器
        viewpager.setAdapter(mAdapter);
        //设置当前可滚动的fragment
        mHeadLayout.getHelper().setCurrentScrollableContainer(fragments.get(0),this);
        // Must be created after InitImageView has run, since the listener's field initialisers
        // read offset and bmpWidth when it is constructed.
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        //预加载的页面数量 放开
        viewpager.setOffscreenPageLimit(3);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The success message's obj is taken to be the response as a key-value map.
                map = (Map<String, Object>) msg.obj;
                setData();
            }
        }
    };

    private void getHttp() {
        // The request names the remote API by api_num and passes the employee id; onSuccess tags
        // the reply with what 0 so that handler routes it to setData.
        Map<String, Object> post = new HashMap<String, Object>();
        post.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_FindPersonnelInfoByid);
        post.put("personnel_id", personnel_id);
        httpUtils.asyncPostMsg(this, post, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    private void setData() {
        head_title.setText(CommonUtils.getO(map, "personnel_name"));
        // A blank leave_time shows only the state; otherwise the time is appended in brackets, so
        // state X with leave time Y reads X(Y).
        if ("".equals(CommonUtils.getO(map, "leave_time"))) {
            tv_state.setText(CommonUtils.getO(map, "personnel_state"));

        } else {
            tv_state.setText(CommonUtils.getO(map, "personnel_state") + "(" + CommonUtils.getO(map, "leave_time") + ")");

        }
        tv_department.setText(CommonUtils.getO(map, "personnel_deptName"));
        tv_id.setText(CommonUtils.getO(map, "personnel_identityCode"));
        tv_phone.setText(CommonUtils.getO(map, "personnel_contactTel"));
        tv_induction_day.setText(CommonUtils.getO(map, "personnel_trialStartTime"));
        tv_change_job.setText(CommonUtils.getO(map, "personnel_positiveTime"));
        tv_contacts.setText(CommonUtils.getO(map, "personnel_emergencyName"));
        tv_contacts_phone.setText(CommonUtils.getO(map, "personnel_emergencyTel"));

    }

    /**
     * 头标点击监听
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewpager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Evaluated once, when the listener is created; with offset 134 and bmpWidth 1, one is 269
         * px, the distance between neighbouring cursor positions, about a quarter of a 1080 px
         * screen.
         */
        int one = offset * 2 + bmpWidth;// 页卡1 -> 页卡2偏移量
        int two = one * 2;// 页卡1 -> 页卡3偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // 添加切换动画 移动光标
            Animation animation = new TranslateAnimation(one * currentpager, one * arg0, 0, 0);
            // Updated only after the animation is built, so the animation starts from the previous
            // page; moving from page 0 to 2 translates from 0 to 2 * 269 = 538. Because of
            // fill-after, the cursor rests at one * currentpager, which is where the next
            // animation begins.
            currentpager = arg0;
            // The header's scroll helper is pointed at the newly shown fragment, so vertical
            // scrolling follows the visible page.
            mHeadLayout.getHelper().setCurrentScrollableContainer(fragments.get(arg0), StaffInfoActivity.this);
            animation.setFillAfter(true);// true:图片停在动画结束位置
            animation.setDuration(300);//动画的持续时间
            imageview.startAnimation(animation);// 开始动画
            // 添加切换动画 移动光标 结束
            switch (arg0) {
                case 0:
                    tab_XFK.setTextColor(SelectedColor);
                    tab_YZP.setTextColor(unSelectedColor);
                    tab_WCJ.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tab_YZP.setTextColor(SelectedColor);
                    tab_XFK.setTextColor(unSelectedColor);
                    tab_WCJ.setTextColor(unSelectedColor);
                    break;
                case 2:
                    tab_WCJ.setTextColor(SelectedColor);
                    tab_XFK.setTextColor(unSelectedColor);
                    tab_YZP.setTextColor(unSelectedColor);
                    break;
            }
        }
    }
}
