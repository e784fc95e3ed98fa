/*
 * Lets the user search people by name or staff number, page through the server's results and build
 * a list of chosen people that goes back to the calling screen. The caller passes the current
 * selection in the "feedbackList" extra, and the confirm button returns the same extra with result
 * code 100. A tap on a result row hands SelectedList, Data, the row position, the selected-person
 * adapter, the confirm button and the handler to ClaimsController. The handler is shared with that
 * controller and with the selected-person adapter: code 200 brings a page of results to setList,
 * 800 and 700 rebuild the selected-person panel, and 900 resizes that panel and scrolls to its
 * end.
 */
package com.zx.imoa.Module.groupannouncement.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.ExpensesClaims.tools.ClaimsController;
import com.zx.imoa.Module.FOL.TravelClaims.adapter.SelectedTradePersonaAdapter;
import com.zx.imoa.Module.FOL.TravelClaims.adapter.TradePersonAdapter;
import com.zx.imoa.Module.FOL.TravelClaims.tools.TBFoldLayout;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectNoticePersonActivity extends BaseActivity {
	@BindView(id = R.id.fatp_pullList)
	private PullableListView pullList;// 列表容器
	// 头部
	@BindView(id = R.id.head_et_search)
	private EditText head_et_search;//搜索编辑框
	@BindView(id = R.id.head_im_search)
	private ImageView head_im_search;//头部搜索图标
	@BindView(id = R.id.feedback_person)
	private RelativeLayout Selected_feedback_person;//覆盖层
	@BindView(id = R.id.feedback_flowLayout)
	private TBFoldLayout flowListView;//个人列表
	@BindView(id = R.id.feedback_determine)
	private TextView determine;//确定
	
	@BindView(id = R.id.asa_tv_nolist)
	private TextView asa_tv_nolist;// 无数据提示
	@BindView(id = R.id.fatp_refresh_view)
	private PullToRefreshLayout refresh_view;// 控制下拉刷新的布局
	@BindView(id = R.id.asa_no_list)
	private LinearLayout asa_no_list;
	@BindView(id = R.id.fatp_sc)
	private ScrollView fatp_sc;

	private View footView;
	private int page = 1;
	/**
	 * List holds only the latest page from the server, while Data builds up every page shown in
	 * pullList and is what row positions index.
	 */
	private List<Map<String, Object>> List = new ArrayList<>(), Data = new ArrayList<>();
	/**
	 * True means the next response replaces Data (search or pull-down), false means it is appended
	 * (load more); getHttp sets it before each request.
	 */
	private Boolean empty = true;// 判断是不是第一次初始加载
	private TradePersonAdapter adapter = null;
	/**
	 * Tracks whether footView is attached, 0 or 1, so the footer is added at most once and removed
	 * only when present.
	 */
	private int mFooterViewInfos = 0;
	/**
	 * Replaced in init by the list passed in the intent, so edits act on the caller's selection.
	 */
	private List<Map<String, Object>> SelectedList = new ArrayList<Map<String, Object>>();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// The response is cast to a list of maps; it may be null, which setList treats as
				// an empty page.
				List = (List<Map<String, Object>>) msg.obj;
				setList();
				break;// 接收列表
			case 800:
				createRecycler();
				break;//刷新二级人员列表
			case 700:
				// arg1 is an index into SelectedList, so remove(int) drops that position, then the
				// panel is rebuilt and the count on the button updated.
				SelectedList.remove(msg.arg1);
				createRecycler();
				break;
			case 900:
				setHeight();
				// The scroll is posted so it runs after the layout pass that setHeight asks for,
				// when the ScrollView knows its new content height.
				fatp_sc.post(new Runnable() {
					@Override
					public void run() {
						fatp_sc.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				break;//设置二级人员列表高度
			}
		}
	};
	private SelectedTradePersonaAdapter selectedTradePersonaAdapter = null;

	private TextWatcher textWatcher = new TextWatcher() {
		/**
		 * 编辑框的内容发生改变之后的回调方法
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// Appending to an empty string turns the Editable into a String; non-empty text swaps
			// the search icon for a delete icon, which the icon's click listener uses to clear the
			// box.
			String content = s + "";
			if (TextUtils.isEmpty(content)) {
				head_im_search.setImageResource(R.mipmap.icon_gray_search);
			} else {
				head_im_search.setImageResource(R.mipmap.icon_gray_delect);
			}
		}

		/**
		 * 编辑框的内容正在发生改变时的回调方法 >>用户正在输入
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		/**
		 * 编辑框的内容改变之前的回调方法
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/** 初始化数据 */
	private void init() {
		asa_tv_nolist.setText("未搜索到相关人员！");
		head_et_search.setHint("人员姓名/工号");
		MyListener myListener = new MyListener();
		refresh_view.setOnRefreshListener(myListener);

		footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);
		LinearLayout ll_zanwu = (LinearLayout) footView.findViewById(R.id.ll_zanwu);
		LinearLayout.LayoutParams ll_zanwuParams = (LinearLayout.LayoutParams) ll_zanwu.getLayoutParams();
		// Footer height is half the screen plus 30 dp in pixels; on a 1920-pixel-tall screen that
		// is 960 pixels plus 30 dp, enough to pad a short list.
		ll_zanwuParams.height = CommonUtils.getScreenHeight(this) / 2 + DisplayUtils.dip2px(this, 30);
		ll_zanwu.setLayoutParams(ll_zanwuParams);
		ll_zanwu.setBackgroundResource(R.color.transparent);

		// The extra must be present, because size() is called on it at once.
		SelectedList = (List<Map<String, Object>>) getIntent().getSerializableExtra("feedbackList");
		//显示已经选择的人员的列表
		if (SelectedList.size() <= 0) {
			Selected_feedback_person.setVisibility(View.GONE);
		} else {
			Selected_feedback_person.setVisibility(View.VISIBLE);
			createRecycler();
		}
		setOnclick();
	}

	/** 点击事件 */
	private void setOnclick() {
		determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("feedbackList",(Serializable) SelectedList);
				setResult(100, intent);
				finish();
			}
		});
		//选中某人
		pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView reports id -1 for header and footer rows, and the position check also
				// keeps the filler footer from being taken as a person.
				if (id > -1 && position < Data.size()) {
					Selected_feedback_person.setVisibility(View.VISIBLE);
					ClaimsController.ChangeSelecedList("approval_user_id", SelectedList, Data, position, selectedTradePersonaAdapter, determine, handler);
				}
			}
		});

		//清空搜索内容
		head_im_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				head_et_search.setText("");
				head_im_search.setImageResource(R.mipmap.icon_gray_search);
			}
		});

		head_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Both the Done and Search keys start a fresh search from page 1; returning false
				// leaves the key to the keyboard's default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
					isEmpty(true);
				}
				return false;
			}
		});

		head_et_search.addTextChangedListener(textWatcher);
	}

	/**
	 * Hides the keyboard, then searches only if the trimmed text is not blank; b is passed through
	 * as refresh (true) or next page (false).
	 */
	private void isEmpty(boolean b) {
		CommonUtils.hideSoftKeyboard(this,getWindow().getDecorView());
		String et = ("" + head_et_search.getText()).trim();
		if (!TextUtils.isEmpty(et)) {
			getHttp(b);
		} else {
			ToastUtils.getInstance().showShortToast("请输入搜索内容!");
		}
	}

	/** 请求网络 参数：true刷新、false加载跟多 **/
	private void getHttp(boolean b) {
		empty = b;
		if (b) {
			page = 1;
		} else {
			// Load more moves one page forward: after a search page is 1, and two pull-ups request
			// pages 2 and 3.
			page += 1;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_QueryAllPerson);
		params.put("page", page);
		params.put("page_size", 20);
		// The untrimmed text is sent; only the blank check above trims it.
		params.put("searchInfo", ""+ head_et_search.getText());
		asyncPostMsg(params, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message message) {
				// The response message is reused and tagged 200 so the handler runs setList on the
				// main thread.
				message.what = 200;
				handler.sendMessage(message);
			}
		});

	}

	/** 绑定二级列表数据 */
	private void createRecycler() {
		// The adapter is built once, given the shared handler, and only fed new text after that.
		if (selectedTradePersonaAdapter == null) {
			selectedTradePersonaAdapter = new SelectedTradePersonaAdapter();
			selectedTradePersonaAdapter.setHandler(handler);
			selectedTradePersonaAdapter.setNewData(getSelectedList());
			flowListView.setAdapter(selectedTradePersonaAdapter);
		} else {
			selectedTradePersonaAdapter.setNewData(getSelectedList());
		}
		// The button shows the count, e.g. three chosen people give "确定(3)".
		determine.setText("确定" + "(" + SelectedList.size() + ")");
		setHeight();
	}

	/** 设置二级人员列表的高度为一半屏幕高度或列表高度 （两者较小值） */
	private void setHeight() {
		// E.g. a 1920-pixel screen gives 960; a larger panel is capped at 960, a smaller one wraps
		// its content, and an exact tie leaves the height unchanged.
		int halfHeight = CommonUtils.getScreenHeight(this) / 2;
		// getHeight returns the size from the last layout pass (0 before the first one), plus 42
		// dp for the panel's other content.
		int listHeight  = flowListView.getHeight() + DisplayUtils.dip2px(this, 42);

		RelativeLayout.LayoutParams spe = (RelativeLayout.LayoutParams) Selected_feedback_person.getLayoutParams();
		if (halfHeight < listHeight) {
			spe.height = halfHeight;
			Selected_feedback_person.setLayoutParams(spe);
		} else if (halfHeight > listHeight) {
			spe.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			Selected_feedback_person.setLayoutParams(spe);
		}
	}

	/**
	 * 已选人员的显示文字：姓名 工号
	 */
	private List<String> getSelectedList() {
		List<String> list = new ArrayList<>();
		// Each entry is "name shortcode", in the same order as SelectedList.
		for (int i = 0; i < SelectedList.size(); i++) {
			list.add(CommonUtils.getO(SelectedList.get(i), "approval_user_name") + " "
					+ CommonUtils.getO(SelectedList.get(i), "approval_user_shortcode"));
		}
		return list;
	}

	/**
	 * 返回数据少于10条的时候 添加尾部无内容填充
	 */
	private void setList() {
		// A refresh clears earlier pages before the new one is added.
		if (empty) {Data.clear();}
		if (List != null && List.size() > 0) {Data.addAll(List);}

		// A page of fewer than 10 rows (or none) gets the filler footer; e.g. 7 rows add it, and a
		// later page of 20 removes it.
		if (List == null || List.size() < 10) {//添加尾部无内容填充
			if (mFooterViewInfos <= 0) {
				pullList.addFooterView(footView);
				mFooterViewInfos++;
			}

			if (adapter == null) {
				adapter = new TradePersonAdapter(this, Data);
				pullList.setAdapter(adapter);
			} else {adapter.setData(Data);}
		} else {
			if (mFooterViewInfos > 0) {
				pullList.removeFooterView(footView);
				mFooterViewInfos = 0;
			}

			if (adapter == null) {
				adapter = new TradePersonAdapter(this, Data);
				pullList.setAdapter(adapter);
			} else {adapter.setData(Data);}
		}
		// The no-result view follows the merged Data, not just the last page.
		if (Data != null && Data.size() != 0) {
			asa_no_list.setVisibility(View.GONE);
		} else {asa_no_list.setVisibility(View.VISIBLE);}
	}

	/**
	 * Pull-down runs a fresh search and pull-up asks for the next page; each queues its finish
	 * call right after starting the request, so the animation ends without waiting for the
	 * response.
	 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		/**
		 * 刷新
		 */
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						pullToRefreshLayout.refreshFinish(0);
						break;
					}
				}
			};

			isEmpty(true);
			handler.sendEmptyMessage(1);

		}

		/**
		 * 加载
		 */
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						pullToRefreshLayout.loadmoreFinish(0);
						break;
					}
				}
			};

			isEmpty(false);
			handler.sendEmptyMessage(1);

		}
	}

	@Override
	protected int getContentViewId() {
		// The layout supplies every view bound by @BindView above.
		return R.layout.fol_activity_travel_peer;
	}
}
