/*
 * Shows one loan bill in detail: onCreate reads the bill ids and source flag from the intent,
 * sends the detail request, and builds three tab pages in a ViewPager with a sliding cursor under
 * the tab titles. Replies come back through the handler. Code 100 stores the detail map, and
 * setData fills the header and hands the map to all three fragments. Code 200 stores a
 * related-bill list and posts it with sendRelationBill, whose success (300) requests the detail
 * again. The revoke button asks for confirmation and posts saveRevoke; on success (400) the
 * activity returns result 100 and closes.
 */
package com.zx.imoa.Module.FOL.LoanBill.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.LoanBill.fragment.LoanBillBacisInfoFragment;
import com.zx.imoa.Module.FOL.LoanBill.fragment.ReimburseBillFragment;
import com.zx.imoa.Module.FOL.LoanBill.fragment.RelationBillFragment;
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

/**
 * 借款单信息
 */
public class LoanBillInfoActivity extends BaseFragmentActivity {
    /**
     * 头部
     */
    @BindView(id = R.id.head_title)
    private TextView head_title;
    /**
     * 头部
     */
    @BindView(id = R.id.head_other)
    private TextView head_other;

    /**
     * Its height is one of those subtracted from the screen height when the related-bills page is
     * given its height.
     */
    @BindView(id = R.id.head_ll_common)
    private LinearLayout head_ll_common;
    /**
     * 视图切换
     */
    @BindView(id = R.id.myfloatscrollView)
    private StaffScrollableLayout mHeadLayout;

    @BindView(id = R.id.vPager)
    private ViewPager viewpager;


    /**
     * Measured width of the hidden spacer between tab titles, read once in the first layout pass
     * and added as the gap in each cursor offset.
     */
    private int tab_invi = 0;
    /**
     * 偏移量
     */
    private int offset_star = 0;
    /**
     * X position the cursor last slid to; on the next page selection it becomes the start of the
     * new slide.
     */
    private int offset_end = 0;
    /**
     * The heights of ll_head and linearLayout1 are both subtracted when sizing the related-bills
     * page.
     */
    @BindView(id = R.id.ll_head)
    private LinearLayout ll_head;
    @BindView(id = R.id.linearLayout1)
    private LinearLayout linearLayout1;
    /**
     * 是否已经画图
     */
    private boolean isCompletedDraw = false;
    /**
     * 当前的编号
     */
    private int now_tab = 0;

    /**
     * 页签
     */
    private TextView tab_1;
    private TextView tab_2;
    private TextView tab_3;

    /**
     * 用来获取宽度
     */
    private TextView tab_invisible;
    /**
     * 光标
     */
    private ImageView imageview;
    /**
     * 选中的颜色
     */
    private int SelectedColor;
    /**
     * 没有选中的颜色
     */
    private int unSelectedColor;
    /**
     * List order matches the tab indices 0 to 2, so a page index selects both the fragment and the
     * tab title.
     */
    private List<ScrollAbleFragment> fragments;
    private MyFragmentPagerAdapter mAdapter;

    /**
     * 员工姓名信息
     */
    @BindView(id = R.id.tv_name)
    private TextView tv_name;
    /**
     * 单据状态
     */
    @BindView(id = R.id.tv_state)
    private TextView tv_state;
    /**
     * 申请单元
     */
    @BindView(id = R.id.tv_dept)
    private TextView tv_dept;

    /**
     * 借款金额
     */
    @BindView(id = R.id.tv_apply_money)
    private TextView tv_apply_money;
    /**
     * 资产冲账金额
     */
    @BindView(id = R.id.tv_offset_amount)
    private TextView tv_offset_amount;
    /**
     * 付款日期
     */
    @BindView(id = R.id.tv_pay_date)
    private TextView tv_pay_date;
    /**
     * 付款日期
     */
    @BindView(id = R.id.tv_fkrq)
    private TextView tv_fkrq;
    /**
     * 资产冲账金额
     */
    @BindView(id = R.id.tv_czje)
    private TextView tv_czje;
    /**
     * 用户code
     */
    @BindView(id = R.id.tv_user_code)
    private TextView tv_user_code;
    /**
     * 来源标识
     */
    private String from_model = "";

    /**
     * 借款单编号
     */
    private String fol_fina_bill_id = "";
    /**
     * 借款单明细编号
     */
    private String fol_fina_bill_subsidiary_id = "";
    /**
     * 基本信息
     */
    private LoanBillBacisInfoFragment fragment1 = null;
    /**
     * 关联单据
     */
    private RelationBillFragment fragment2 = null;
    /**
     * 报销单据
     */
    private ReimburseBillFragment fragment3 = null;

    /**
     * Stays null until the first detail reply arrives, and is passed to the fragments as it is,
     * even before that.
     */
    private Map<String, Object> map = null;

    /**
     * Replaced by the payload of each message 200 before it is serialized in sendRelationBill.
     */
    private List<Map<String, Object>> list = new ArrayList<>();

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on that
     * thread's looper; the network callbacks hand their messages over through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //主要信息
                case 100:
                    map = (Map<String, Object>) msg.obj;
                    setData();
                    break;
                // No code in this class sends 200; the handler only leaves this class through
                // fragment2.getMsg.
                case 200:
                    list = (List<Map<String, Object>>) msg.obj;
                    sendRelationBill();
                    break;
                // After the related bills are saved, the detail is fetched again, which leads back
                // to case 100 and refreshes every fragment.
                case 300:
                    getHttp();
                    break;
                case 400://撤销
                    // Result code 100 tells the calling screen that the bill was revoked.
                    setResult(100);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title.setText("借款单详情");
        // Appending "" turns a missing extra into the text "null" rather than a null reference, so
        // the later equals checks and request parameters never see null.
        from_model = getIntent().getStringExtra("from_model") + "";
        fol_fina_bill_id = getIntent().getStringExtra("order_id") + "";
        fol_fina_bill_subsidiary_id = getIntent().getStringExtra("fol_fina_bill_subsidiary_id") + "";
        //头部撤销
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCenterButtonDialog("取消", "确定", "是否确认撤回此申请单？", new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // Only callback position 3 runs the revoke; any other choice leaves the
                        // bill unchanged.
                        if (position == 3) {
                            saveRevoke();
                        }
                    }
                });
            }
        });
        // The request is asynchronous, and its reply is delivered through the handler on this
        // thread after onCreate returns. By then initView has created the fragments that setData
        // writes to.
        getHttp();
        initView();

    }

    private void initView() {
        // The colours must be loaded before InitTextView, which applies them to the tab titles.
        SelectedColor = ContextCompat.getColor(this, R.color.font_blue);
        unSelectedColor = ContextCompat.getColor(this, R.color.font_black);
        InitTextView();
        InitViewPager();
        viewpager.setCurrentItem(0);
    }

    /**
     * 初始化头标
     */
    private void InitTextView() {
        tab_1 = (TextView) findViewById(R.id.tab_1);
        tab_2 = (TextView) findViewById(R.id.tab_2);
        tab_3 = (TextView) findViewById(R.id.tab_3);
        tab_invisible = (TextView) findViewById(R.id.tab_invisible);
        imageview = (ImageView) findViewById(R.id.cursors);
        tab_1.setTextColor(SelectedColor);
        tab_2.setTextColor(unSelectedColor);
        tab_3.setTextColor(unSelectedColor);
        tab_1.setText("基本信息");
        tab_2.setText("关联单据");
        tab_3.setText("报销单据");
        tab_1.setOnClickListener(new MyOnClickListener(0));
        tab_2.setOnClickListener(new MyOnClickListener(1));
        tab_3.setOnClickListener(new MyOnClickListener(2));
        // Measured widths are still zero before the first layout, so the cursor is sized inside a
        // global layout listener. The isCompletedDraw flag limits the work to one pass, because
        // the listener stays registered.
        final ViewTreeObserver viewTreeObserver = tab_1.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (!isCompletedDraw) {
                            isCompletedDraw = true;
                            int width = tab_1.getMeasuredWidth();
                            tab_invi = tab_invisible.getMeasuredWidth();
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageview
                                    .getLayoutParams();
                            linearParams.width = width;// 光标宽度与第一个页签相同
                            imageview.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

                        }
                    }
                });
    }

    /**
     * 初始化切换工具
     */
    private void InitViewPager() {
        fragments = new ArrayList<>();
        fragment1 = new LoanBillBacisInfoFragment();
        fragment2 = new RelationBillFragment();
        fragment3 = new ReimburseBillFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        // Both overrides read the same fragments list that was passed to the base adapter.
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
        viewpager.setAdapter(mAdapter);
        // onPageSelected does not fire for the page shown at start, so the first fragment is
        // registered as the scroll target here.
        mHeadLayout.getHelper().setCurrentScrollableContainer(fragments.get(0), this);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // With only three pages, a limit of 3 keeps every fragment alive, so the getMsg calls
        // always reach fragments that exist.
        viewpager.setOffscreenPageLimit(3);
    }

    /**
     * 表头切换
     *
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
     * 内容切换
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int arg0) {
            now_tab = arg0;
            mHeadLayout.getHelper().setCurrentScrollableContainer(fragments.get(arg0), LoanBillInfoActivity.this);
            // Example with tab widths of 200 and a gap of 20: page 1 ends at 220 and page 2 at 200
            // + 200 + 2 × 20 = 440. Moving from page 1 to page 2 therefore slides the cursor from
            // 220 to 440.
            offset_star = offset_end;
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageview
                    .getLayoutParams();
            switch (arg0) {
                //基本信息
                case 0:
                    tab_1.setTextColor(SelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    tab_3.setTextColor(unSelectedColor);
                    offset_end = 0;
                    linearParams.width = tab_1.getMeasuredWidth();
                    // The stored map is pushed again on every selection, so a page shows the
                    // latest detail even if it was opened before the reply arrived.
                    fragment1.getMsg(map);
                    break;
                //关联单据
                case 1:
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(SelectedColor);
                    tab_3.setTextColor(unSelectedColor);
                    offset_end = tab_1.getMeasuredWidth() + tab_invi;
                    linearParams.width = tab_2.getMeasuredWidth();
                    // The related-bills page gets the screen height minus the header, tab bar and
                    // common header heights and a further 70. For example, 1920 - 300 - 120 - 150
                    // - 70 = 1280.
                    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                    int height = wm.getDefaultDisplay().getHeight();
                    int top = ll_head.getHeight();
                    int bottom = head_ll_common.getHeight();
                    int tab = linearLayout1.getHeight();
                    height = height - top - tab - bottom - 70;
                    fragment2.getMsg(map, handler, from_model, height);
                    break;
                //报销单据
                case 2:
                    tab_1.setTextColor(unSelectedColor);
                    tab_2.setTextColor(unSelectedColor);
                    tab_3.setTextColor(SelectedColor);
                    offset_end = tab_1.getMeasuredWidth() + tab_2.getMeasuredWidth() + tab_invi * 2;
                    linearParams.width = tab_3.getMeasuredWidth();
                    // Page selection passes from_model here, whereas setData passes the fixed "3".
                    fragment3.getMsg(map, from_model);
                    break;
            }
            imageview.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
            Animation animation = new TranslateAnimation(offset_star,
                    offset_end, 0, 0);// 平移动画
            animation.setFillAfter(true);// 动画终止时停留在最后一帧
            animation.setDuration(300);// 动画持续时间0.3秒
            imageview.startAnimation(animation);// 是用ImageView来显示动画的
        }

    }


    /**
     * 设置数据
     */
    private void setData() {
        // The revoke action is shown only when from_model is "0" and the detail's is_revoke is
        // "1"; otherwise it is hidden entirely.
        if ("0".equals(from_model) && "1".equals(CommonUtils.getO(map, "is_revoke"))) {
            head_other.setVisibility(View.VISIBLE);
            head_other.setText("撤销");
        } else {
            head_other.setVisibility(View.GONE);
        }
        tv_name.setText(CommonUtils.getO(map, "apply_user_name"));
        tv_user_code.setText(CommonUtils.getO(map, "apply_user_shrotcode"));
        tv_state.setText(CommonUtils.getO(map, "bill_state_name"));
        String bill_state = CommonUtils.getO(map, "bill_state");
        // State "4" is drawn green, "5" gray, and every other value, including an empty one,
        // orange.
        if ("4".equals(bill_state)) {
            tv_state.setBackgroundResource(R.drawable.bg_state_green);
            tv_state.setTextColor(ContextCompat.getColor(this, R.color.font_green));
        } else if ("5".equals(bill_state)) {
            tv_state.setBackgroundResource(R.drawable.bg_state_gray);
            tv_state.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
        } else {
            tv_state.setBackgroundResource(R.drawable.bg_state_orange);
            tv_state.setTextColor(ContextCompat.getColor(this, R.color.font_orange));
        }
        String apply_user_pdeptname = CommonUtils.getO(map, "apply_user_pdeptname");
        String apply_user_deptname = CommonUtils.getO(map, "apply_user_deptname");
        String apply_user_postname = CommonUtils.getO(map, "apply_user_postname");
        // Parent department, department and post are joined with "/", and empty parts still keep
        // their separators.
        tv_dept.setText(apply_user_pdeptname + "/" + apply_user_deptname + "/" + apply_user_postname);
        // The amount string is formatted with thousands separators and the unit 元 is appended.
        tv_apply_money.setText(CommonUtils.formatThousands(CommonUtils.getO(map, "loan_amount")) + "元");
        // An empty confirm_date hides both the label and the value of the pay date row; the offset
        // amount row below follows the same rule.
        if ("".equals(CommonUtils.getO(map, "confirm_date"))) {
            tv_fkrq.setVisibility(View.GONE);
            tv_pay_date.setVisibility(View.GONE);
        } else {
            tv_fkrq.setVisibility(View.VISIBLE);
            tv_pay_date.setVisibility(View.VISIBLE);
            tv_pay_date.setText(CommonUtils.getO(map, "confirm_date"));
        }
        if ("".equals(CommonUtils.getO(map, "charge_off_diff_amount_total"))) {
            tv_czje.setVisibility(View.GONE);
            tv_offset_amount.setVisibility(View.GONE);
        } else {
            tv_czje.setVisibility(View.VISIBLE);
            tv_offset_amount.setVisibility(View.VISIBLE);
            tv_offset_amount.setText(CommonUtils.formatThousands(CommonUtils.getO(map, "charge_off_diff_amount_total")) + "元");
        }
        // Every fragment is refreshed on each detail reply. fragment2 receives a height of 0 here;
        // its real height is only passed when its tab is selected.
        fragment1.getMsg(map);
        fragment2.getMsg(map, handler, from_model, 0);
        fragment3.getMsg(map, "3");
    }


    /**
     * 获取数据
     */
    public void getHttp() {
        Map<String, Object> p = new HashMap<>();
        // The bill is identified by both the bill id and the detail id taken from the intent.
        p.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetBillLoanDetailInfo);
        p.put("fol_fina_bill_id", fol_fina_bill_id);
        p.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);

        asyncPostMsg(p, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The reply message is reused with its what code replaced, and the payload stays
                // in obj for the handler to cast.
                msg.what = 100;
                handler.sendMessage(msg);
            }
        });

    }


    /**
     * 发送关联单据
     */
    public void sendRelationBill() {

        Map<String, Object> p = new HashMap<>();
        p.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_SaveLoanInfo);
        // The related-bill list is sent as one JSON string built by Gson, together with
        // initial_sort_id "3".
        p.put("initial_sort_id", "3");
        p.put("fol_fina_bill_id", fol_fina_bill_id);
        p.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);
        p.put("related_bill_list", new Gson().toJson(list));
        asyncPostMsg(p, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // A successful save triggers case 300, which fetches the detail again.
                msg.what = 300;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * 撤销
     */
    public void saveRevoke() {
        Map<String, Object> p = new HashMap<>();
        p.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_SaveBillRevoke);
        p.put("fol_fina_bill_id", fol_fina_bill_id);
        p.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);
        //1代表借款单
        p.put("revocation_document_type", "1");

        asyncPostMsg(p, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // A successful revoke triggers case 400, which sets the result and closes the
                // screen.
                msg.what = 400;
                handler.sendMessage(msg);
            }
        });

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_loan_bill_info;
    }
}
