package com.zx.imoa.Module.enroll.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.enroll.adapter.RecordDataAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//历史记录
public class RecordActivity extends BaseActivity {

	@BindView(id = R.id.ll_no_date)
	private LinearLayout ll_no_date = null;
	@BindView(id = R.id.iapp_refresh_view)
	private PullToRefreshLayout refresh_view = null;
	@BindView(id = R.id.iapp_pullList)
	private PullableListView pullList = null;
	
	private int page = 1;
	//从网络获取数据
	private List<Map<String, Object>> List = new ArrayList<Map<String, Object>>();
	//用于展示数据
	private List<Map<String, Object>> Data = new ArrayList<Map<String, Object>>();
	private Boolean empty = true;
	private int mFooterViewInfos = 0;

	// "查询更多"布局及控件声明
	private View footView;
	//定义适配器
	private RecordDataAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//修改标题
		setTitle("历史记录");

		init();
	}

	//初始化信息
	private void init() {
		//获取HTTP返回数据
		getHttp(true);

		//下拉刷新监听
		MyListener listener = new MyListener();
		refresh_view.setOnRefreshListener(listener);

		//查询更多操作
		footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);

	}

	//获取HTTP返回数据
	private void getHttp(boolean status) {
		// The flag decides in setList whether the shown rows are replaced (true) or appended to
		// (false), so it has to be set before the request goes out.
		empty = status;
		Map<String, Object> httpMap = new HashMap<String, Object>();
		httpMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_getTransaOrderHistoryRecordInfoMoa);
		final int requested = status ? page : page + 1;
		httpMap.put("page", requested);
		// The page size is fixed at 10, and page counts from 1.
		httpMap.put("page_size", 10);
		httpUtils.asyncPostMsg(this, httpMap, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				msg.what = 200;
				msg.arg1 = requested;
				handler.sendMessage(msg);
			}
		});
	}

	// 设置数据
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				List = (List<Map<String, Object>>) msg.obj;
				page = msg.arg1;

				setList();
			}
		}
	};

	//显示列表
	private void setList() {

		// On a refresh the rows are cleared only when the reply arrives, so the old rows stay
		// visible while the request is in flight.
		if (empty)
			Data.clear();

		if (List != null && List.size() > 0) {
			Data.addAll(List);
		}

		if (Data.size() > 0) {
			ll_no_date.setVisibility(View.GONE);
			refresh_view.setVisibility(View.VISIBLE);
		} else {
			ll_no_date.setVisibility(View.VISIBLE);
			refresh_view.setVisibility(View.GONE);
		}

		if (empty) {
			// The first load creates the adapter unless a load-more reply already did; the else
			// branch under "empty" relies on a refresh coming after it.
			if (adapter == null) {
				adapter = new RecordDataAdapter(this, Data);
				pullList.setAdapter(adapter);
			} else {
				// A refresh takes away the "no more" footer, so paging can show it again later.
				if (mFooterViewInfos > 0) {
					pullList.removeFooterView(footView);
					mFooterViewInfos = 0;
				}

				adapter.setData(Data);
			}

		} else {
			// Loading more calls adapter.setData, so the adapter is created here if the first load
			// has not yet done so.
			if (adapter == null) {
				adapter = new RecordDataAdapter(this, Data);
				pullList.setAdapter(adapter);
			}
			if (List != null && List.size() > 0) {
				adapter.setData(Data);
			} else {
				// An empty page adds the footer, and the counter makes sure it is added only once.
				if (mFooterViewInfos <= 0) {
					pullList.addFooterView(footView);
					mFooterViewInfos++;
				}

				adapter.setData(Data);
			}
		}
	}

	//下拉刷新、查询更多的监听
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		// 开始刷新
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					if (msg.what == 1) {
						pullToRefreshLayout.refreshFinish(0);
					}
				}
			};

			page = 1;
			getHttp(true);

			// The spinner finishes at once, before the asynchronous request has returned.
			handler.sendEmptyMessage(1);
		}

		@Override
		// 加载更多
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					if (msg.what == 1) {
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}
			};

			// getHttp asks for the page after page, which is raised when that page arrives, even
			// empty, so each further pull asks for the next page after that. A failed pull asks
			// for the same page again.
			getHttp(false);

			handler.sendEmptyMessage(1);

		}
	}


	@Override
	protected int getContentViewId() {
		return R.layout.activity_record;
	}

}
