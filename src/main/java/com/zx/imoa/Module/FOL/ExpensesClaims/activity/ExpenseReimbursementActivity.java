/*
 * Loads and shows one expense reimbursement bill. onCreate reads the bill id, the subsidiary id
 * and from_model from the intent, starts an async detail request, and builds a three-tab ViewPager
 * with a cursor image that slides under the selected tab. The server reply comes back through the
 * handler as what 100. It is stored in map, fills the header views, and is pushed to all three
 * fragments; each later tab selection pushes it again. The revoke button is shown only when
 * from_model is "0" and is_revoke is "1". It asks for confirmation, posts a revoke request, and on
 * what 200 returns result 100 and finishes.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.HtmlCompat;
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
import com.zx.imoa.Module.FOL.ExpensesClaims.fragment.ExpeenseReimbursementBacisInfoFragment;
import com.zx.imoa.Module.FOL.ExpensesClaims.fragment.ExpenseInfoFragment;
import com.zx.imoa.Module.FOL.ExpensesClaims.fragment.RelationLoanBillFragment;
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
 * 费用报销详情
 * 	详情分3个fragment
 */
public class ExpenseReimbursementActivity extends BaseFragmentActivity {

	/**
	 * Shows bill_state_name; setData picks its background and text colour from bill_state.
	 */
	@BindView(id = R.id.tv_state)
	private TextView tv_state;
	@BindView(id = R.id.tv_name)
	private TextView tv_name;
	@BindView(id = R.id.tv_user_code)
	private TextView tv_user_code;
	@BindView(id = R.id.tv_dept)
	private TextView tv_dept;
	@BindView(id = R.id.tv_reimbursement_money)
	private TextView tv_reimbursement_money;
	@BindView(id = R.id.tv_supplement_amount)
	private TextView tv_supplement_amount;
	//展现补充打款
	@BindView(id = R.id.tv_bck)
	private TextView tv_bck;
	// 冲销金额 饰演该行所在LinearLayout
	@BindView(id = R.id.ll_offset_amount)
	private LinearLayout ll_offset_amount;
	//实报销日期 饰演该行所在LinearLayout
	@BindView(id = R.id.ll_reimbursement_date)
	private LinearLayout ll_reimbursement_date;
	@BindView(id = R.id.tv_offset_amount)
	private TextView tv_offset_amount;
	@BindView(id = R.id.tv_reimbursement_date)
	private TextView tv_reimbursement_date;

	@BindView(id = R.id.vPager)
	private ViewPager viewpager;
	@BindView(id = R.id.myfloatscrollView)
	private StaffScrollableLayout mHeadLayout;
	@BindView(id = R.id.head_title)
	private TextView head_title;
	@BindView(id = R.id.head_other)
	private TextView head_other;
	
	/**
	 * The tab headers are looked up with findViewById in InitTextView, not bound by annotation, so
	 * they stay null until initView runs.
	 */
	private TextView tab_1 ;
	private TextView tab_2 ;
	private TextView tab_3 ;
	private ImageView imageview;
	private int SelectedColor, unSelectedColor;

	/**
	 * Its measured width, kept in tab_invi, is the gap added once per tab passed when the cursor
	 * offset is computed.
	 */
	private TextView tab_invisible;
	private int tab_invi = 0;
	/**
	 * offset_star is where the last cursor animation ended and offset_end is the new target x;
	 * both are in pixels from the first tab's left edge.
	 */
	private int offset_star = 0, offset_end = 0;// 动画图片偏移量

	/**
	 * Makes the global layout callback measure widths only once, because the listener stays
	 * registered and fires on every later layout pass.
	 */
	private boolean isCompletedDraw = false;

	private int now_tab = 0;
	
	/**
	 * The list order must match the tab indices 0 to 2, because the adapter, the tab click
	 * listeners and onPageSelected all index into it by page position.
	 */
	private List<ScrollAbleFragment> fragments;
	private MyFragmentPagerAdapter mAdapter;
	
	
	/**
	 * "0" lets setData show the revoke button; onPageSelected also hands this value to the third
	 * fragment.
	 */
	private String from_model = "";//跳转方式
	private String fol_fina_bill_id = "";//报销记录ID
	private String fol_fina_bill_subsidiary_id = "";//报销子表id
	
	private ExpeenseReimbursementBacisInfoFragment fragment1 = null;//基本信息
	private ExpenseInfoFragment fragment2 = null;//费用明细
	private RelationLoanBillFragment fragment3 = null;//关联借款单
	
	/**
	 * Holds the last detail response; it is null until the first what-100 message, so a tab
	 * selected before then passes null to getMsg.
	 */
	private Map<String,Object> map=null;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_expense_reimbursement_info;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		head_title.setText("费用报销单详情");
		// getStringExtra returns null when the extra is absent; "0".equals(from_model) in setData
		// still works with null.
		from_model = getIntent().getStringExtra("from_model");
		// Prefixing "" turns a missing extra into the text "null", so the ids put into request
		// params are never null references.
		fol_fina_bill_id = ""+getIntent().getStringExtra("order_id");
		fol_fina_bill_subsidiary_id = ""+getIntent().getStringExtra("fol_fina_bill_subsidiary_id");
	    head_other.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showCenterButtonDialog("取消", "确定", "是否确认撤回此申请单？", new DialogCallback() {

					@Override
					public void onPosition(int position) {
						// Only callback position 3 starts the revoke request; every other position
						// does nothing here.
						if(position ==3){
							saveRevoke();
						}
					}
				});
			}
		});
		// The request is async and its reply is queued on the main-thread handler, so setData
		// cannot run before initView below has created the fragments.
		getHttp();
		
		initView();
	}
	
	private void initView() {
		// The colours must be resolved before InitTextView, which applies them to the tabs
		// straight away.
		SelectedColor = ContextCompat.getColor(this, R.color.font_blue);
		unSelectedColor = ContextCompat.getColor(this, R.color.font_black);
		
		InitTextView();// 初始化菜单
		InitViewPager();// 初始化fragment
		viewpager.setCurrentItem(0);

	}
	
	private void InitTextView() {
		tab_1 = (TextView) findViewById(R.id.tab_1);
		tab_2 = (TextView) findViewById(R.id.tab_2);
		tab_3 = (TextView) findViewById(R.id.tab_3);
	
		tab_invisible = (TextView) findViewById(R.id.tab_invisible);
		imageview = (ImageView) findViewById(R.id.cursors);//横杠

		tab_1.setTextColor(SelectedColor);
		tab_2.setTextColor(unSelectedColor);
		tab_3.setTextColor(unSelectedColor);
		
		tab_1.setText("基本信息");
		tab_2.setText("费用明细");
		tab_3.setText("关联借款单");

		tab_1.setOnClickListener(new MyOnClickListener(0));
		tab_2.setOnClickListener(new MyOnClickListener(1));
		tab_3.setOnClickListener(new MyOnClickListener(2));
		
		// Measured widths are 0 until layout has run, so cursor sizing waits for the first global
		// layout pass.
		ViewTreeObserver vto = tab_1.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				if (!isCompletedDraw) {
					isCompletedDraw = true;
					// The cursor starts as wide as the first tab, which matches the initially
					// selected page 0.
					int tabWidth = tab_1.getMeasuredWidth();// 获取控件宽度
					tab_invi = tab_invisible.getMeasuredWidth();// 不可见控件宽度

					LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageview
							.getLayoutParams();
					imageParams.width = tabWidth;// 设置游标宽度
					imageview.setLayoutParams(imageParams);
				}

			}
		});
	}
	
	
	
	private void InitViewPager() {
		
		fragments = new ArrayList<ScrollAbleFragment>();
		fragment1 = new ExpeenseReimbursementBacisInfoFragment();
		fragment2 = new ExpenseInfoFragment();
		fragment3 = new RelationLoanBillFragment();
		
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		
		// getCount and getItem are overridden to serve the same fragments list, so the pages
		// follow list order.
		mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments) {
			
			@Override
			public int getCount() {
				return fragments.size();
			}
			
			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0);
			}
		};
		viewpager.setAdapter(mAdapter);
		//设置默认显示的scrollView
		mHeadLayout.getHelper().setCurrentScrollableContainer(fragments.get(0),this);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// With only three pages, a limit of 3 keeps every page retained, so swiping never destroys
		// a fragment that getMsg later targets.
		viewpager.setOffscreenPageLimit(3);
	}
	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page position 0 to 2 that this tab jumps to when clicked.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	};

	/**
	 * ViewPager滑动监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int arg0) {
			now_tab = arg0 ;
			mHeadLayout.getHelper().setCurrentScrollableContainer(fragments.get(arg0), ExpenseReimbursementActivity.this);
			// Starting from the previous target makes each slide begin under the tab that was
			// selected before.
			offset_star = offset_end;
			LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageview
					.getLayoutParams();
			switch (arg0) {
			case 0:
				tab_1.setTextColor(SelectedColor);
				tab_2.setTextColor(unSelectedColor);
				tab_3.setTextColor(unSelectedColor);
				offset_end = 0;
				imageParams.width = tab_1.getMeasuredWidth();
				// Each selection re-sends the current map to the shown fragment, so a page picks
				// up data that arrived after it was created.
				fragment1.getMsg(map);
				break;
			case 1:
				tab_1.setTextColor(unSelectedColor);
				tab_2.setTextColor(SelectedColor);
				tab_3.setTextColor(unSelectedColor);
				// Example: tab_1 is 200 px and tab_invi is 20 px, so the cursor moves to 220; for
				// page 2 with tab_2 at 200 px it moves to 440.
				offset_end = tab_1.getMeasuredWidth() + tab_invi;
				imageParams.width =  tab_2.getMeasuredWidth();
				fragment2.getMsg(map);
				break;
			case 2:
				tab_1.setTextColor(unSelectedColor);
				tab_2.setTextColor(unSelectedColor);
				tab_3.setTextColor(SelectedColor);
				offset_end = tab_1.getMeasuredWidth() + tab_2.getMeasuredWidth()
						+ tab_invi * 2;
				imageParams.width =  tab_3.getMeasuredWidth();
				// The third fragment gets from_model here, while setData passes the fixed value
				// "3" instead.
				fragment3.getMsg(map,from_model);
				break;
			}
			// 平移imageview
			imageview.setLayoutParams(imageParams);
			// Only the x position changes; setFillAfter keeps the cursor drawn at offset_end after
			// 300 ms, because a view animation does not move the view's real layout position.
			Animation animation = new TranslateAnimation(offset_star, offset_end,
					0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageview.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}
	/**
	 * 请求服务器数据
	 */
	public void getHttp(){
		Map<String,Object> params=new HashMap<String,Object>();
		// api_num selects the server endpoint; both ids identify the bill record and its
		// subsidiary row.
		params.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetBillReimburseInfo);
		params.put("fol_fina_bill_id", fol_fina_bill_id);
		params.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);
		asyncPostMsg(params, new HttpMsgCallbackImpl() {
			
			@Override
			public void onSuccess(Message msg) {
				// Tags the reply as a detail load; sending it through handler makes setData run on
				// the thread that created the handler, which is the activity's thread.
				msg.what = 100;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * 撤回请求
	 */
	public void saveRevoke(){
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_SaveBillRevoke);
		params.put("fol_fina_bill_id", fol_fina_bill_id);
		params.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);
		params.put("revocation_document_type", "2");//单据类型：报销单
		asyncPostMsg(params, new HttpMsgCallbackImpl() {
			
			@Override
			public void onSuccess(Message msg) {
				// Tags the reply as a finished revoke so the handler closes the screen.
				msg.what = 200;
				handler.sendMessage(msg);
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// The cast is unchecked; it assumes the detail reply's obj is a Map of field name
				// to value.
				map = (Map<String,Object>)msg.obj;
				setData();
				break;
			case 200:
				// Result code 100 tells the starting activity that the bill was revoked before
				// this screen closes.
				setResult(100);
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 加载数据
	 */
	private void setData(){
		
		// The revoke button needs both conditions; in any other case it is hidden, including when
		// the activity has no from_model extra.
		if("0".equals(from_model) && "1".equals(CommonUtils.getO(map, "is_revoke"))){
			head_other.setVisibility(View.VISIBLE);
			head_other.setText("撤销");
		}else{
			head_other.setVisibility(View.GONE);
		}
		
		tv_name.setText(CommonUtils.getO(map, "apply_user_name"));
		tv_user_code.setText(CommonUtils.getO(map, "apply_user_shrotcode"));
		tv_state.setText(CommonUtils.getO(map, "bill_state_name"));
		
		String bill_state = CommonUtils.getO(map, "bill_state");
		// bill_state "4" is shown green, "5" gray, and every other value, including empty, orange.
		if("4".equals(bill_state)){
			tv_state.setBackgroundResource(R.drawable.bg_state_green);
			tv_state.setTextColor(ContextCompat.getColor(ExpenseReimbursementActivity.this, R.color.font_green));
		}else if("5".equals(bill_state) ){
			tv_state.setBackgroundResource(R.drawable.bg_state_gray);
			tv_state.setTextColor(ContextCompat.getColor(ExpenseReimbursementActivity.this, R.color.font_gray));
		}else{
			tv_state.setBackgroundResource(R.drawable.bg_state_orange);
			tv_state.setTextColor(ContextCompat.getColor(ExpenseReimbursementActivity.this, R.color.font_orange));
		}
		
		String pDeptName = CommonUtils.getO(map, "apply_user_pdeptname");
        String deptName = CommonUtils.getO(map, "apply_user_deptname");
        String postName = CommonUtils.getO(map, "apply_user_postname");
        // The parent department, department and post are joined as "parent/dept/post".
        tv_dept.setText(pDeptName +"/"+ deptName +"/"+ postName);
        
        //对总金额添加千位分隔符
        tv_reimbursement_money.setText(CommonUtils.formatThousands(CommonUtils.getO(map, "total_amount"))+"元");
        
        String total_reversal_amount = CommonUtils.getO(map, "total_reversal_amount");//反转金额
        // Only these three exact texts hide the row; another zero form such as "0.0" still shows
        // it.
        if("".equals(total_reversal_amount)|| "0".equals(total_reversal_amount) || "0.00".equals(total_reversal_amount)){
        	//反转金额为空，“0”，“0.00”全部隐藏
        	ll_offset_amount.setVisibility(View.GONE);
        }else{
        	//显示反转金额(冲销金额)
        	ll_offset_amount.setVisibility(View.VISIBLE);
        	
        	//(冲销金额)
        	tv_offset_amount.setText(CommonUtils.formatThousands(total_reversal_amount)+"元");//冲销金额小标题
        }
        
        //判断coll_pay_amount有真实值则显示补款
        String coll_pay_amount =  CommonUtils.getO(map, "coll_pay_amount");//差值
        // Uses the same three-text zero rule as the offset amount to hide both the label and the
        // amount.
        if("".equals(coll_pay_amount)|| "0".equals(coll_pay_amount) || "0.00".equals(coll_pay_amount)){
        	tv_bck.setVisibility(View.GONE);
        	tv_supplement_amount.setVisibility(View.GONE);
            
        }else{
            tv_bck.setVisibility(View.VISIBLE);
        	tv_supplement_amount.setVisibility(View.VISIBLE);
        	//判断是补充打款还是还欠款，字段charge_off_type表示，coll_pay_amount根据他来判断补充打款还是还欠款
        	//1==财务需补款  2==需要还款  为空==不存在还款不需要补款，请隐藏对应标签
        	if("1".equals(CommonUtils.getO(map, "charge_off_type"))){
        		tv_bck.setText("补充打款：");
        		// Only the formatted number is coloured through the HTML font tag; the trailing 元
        		// keeps the view's default colour.
        		tv_supplement_amount.setText(HtmlCompat.fromHtml("<font color='#0984f5'>"+CommonUtils.formatThousands(coll_pay_amount)+"</font>"+"元", HtmlCompat.FROM_HTML_MODE_COMPACT));
        	}else if("2".equals(CommonUtils.getO(map, "charge_off_type"))){
        		tv_bck.setText("还需还款：");
        		tv_supplement_amount.setText(HtmlCompat.fromHtml("<font color='#0984f5'>"+CommonUtils.formatThousands(coll_pay_amount)+"</font>"+"元", HtmlCompat.FROM_HTML_MODE_COMPACT));
        	}else if("".equals(CommonUtils.getO(map, "charge_off_type"))){
        		tv_bck.setText(CommonUtils.getO(map, ""));
        		tv_supplement_amount.setText("");
        		tv_bck.setVisibility(View.GONE);
            	tv_supplement_amount.setVisibility(View.GONE);
        	}
        	
        }
        
        // 实报销日期，没有的时候隐藏
        if("".equals(CommonUtils.getO(map, "confirm_date"))){
        	ll_reimbursement_date.setVisibility(View.GONE);
        }else{
        	ll_reimbursement_date.setVisibility(View.VISIBLE);
        	tv_reimbursement_date.setText(CommonUtils.getO(map, "confirm_date"));
        	
        }
        
        
        // Pushes the new data to all three fragments at once, so pages that are already built
        // refresh without being selected.
        fragment1.getMsg(map);
		fragment2.getMsg(map);
		fragment3.getMsg(map, "3");
	}
}
