/*
 * Lets the user search for handling personnel and send one back to the calling screen. A keyboard
 * Done or Search action runs isEmpty, which hides the keyboard and calls getHttp only when the
 * trimmed query is non-empty. The success callback tags the response as what 100 for the
 * main-thread handler, which swaps in the new list and creates or refreshes the adapter. Tapping a
 * row returns that row's personnel_id and personnel_name with result code 100 and closes the
 * screen.
 */
package com.zx.imoa.Module.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.workorder.adapter.SearchPersonAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索处理人员列表
 */
public class SearchDealPersonActivity extends BaseActivity {

    @BindView(id = R.id.head_et_search)
    private EditText head_et_search;// 搜索框

    @BindView(id = R.id.head_im_search)
    private ImageView head_im_search;// 清空搜索框图标

    //无数据布局
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;

    @BindView(id = R.id.asa_list)
    private ListView asa_list;

    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;

    /**
     * Created on the first non-empty result and afterwards only given new lists through setData.
     */
    private SearchPersonAdapter dealAdapter = null;

    /**
     * Replaced wholesale by each non-empty search result; row clicks index into it, so it must stay the same
     * list the adapter shows.
     */
    private List<Map<String, Object>> dealPersonList = new ArrayList<>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_approvel;
    }


    // 搜索结果回调
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 100, set in getHttp's success callback, is handled; msg.obj is expected to
            // hold the parsed list of person maps.
            if (msg.what == 100) {
                List<Map<String, Object>> result = (List<Map<String, Object>>) msg.obj;
                // A null or empty result only shows the no-data layout; dealPersonList and the
                // adapter keep what they held before.
                if (result == null || result.size() == 0) {
                    asa_no_list.setVisibility(View.VISIBLE);
                } else {
                    dealPersonList = result;
                    asa_no_list.setVisibility(View.GONE);
                    // The first result builds the adapter and attaches it to the list view; later
                    // results pass through setData, so the adapter and dealPersonList keep
                    // referring to the same list.
                    if (dealAdapter == null) {
                        dealAdapter = new SearchPersonAdapter(SearchDealPersonActivity.this, dealPersonList);
                        asa_list.setAdapter(dealAdapter);
                    } else {
                        dealAdapter.setData(dealPersonList);
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays hidden until a search comes back empty, so the screen opens blank rather than
        // reporting no match.
        asa_no_list.setVisibility(View.GONE);
        init();
    }


    private void init() {

        asa_tv_nolist.setText("没有搜索到相关人员！");


        // 清空搜索框
        head_im_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the text also fires afterTextChanged, which resets the icon as well; no
                // new request is sent.
                head_et_search.setText("");
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            }
        });

        // 软键盘-搜索
        head_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the Done and Search keys start a search; returning false leaves the event
                // unconsumed, so the editor's default action still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isEmpty();
                }
                return false;
            }
        });

        //搜索框监听
        head_et_search.addTextChangedListener(textWatcher);

        // 选项事件
        asa_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();

                // The position indexes dealPersonList directly, which works because the adapter
                // was last given this same list.
                intent.putExtra("personnel_id", CommonUtils.getO(dealPersonList.get(position), "personnel_id"));
                intent.putExtra("personnel_name", CommonUtils.getO(dealPersonList.get(position), "personnel_name"));
                // The caller must check for result code 100 to read the two extras.
                setResult(100, intent);
                finish();
            }
        });
    }


    /**
     * 搜索给接口
     */
    private void isEmpty() {
        //隐藏软键盘
        CommonUtils.hideSoftKeyboard(SearchDealPersonActivity.this, getWindow().getDecorView());
        // Whitespace-only input such as "   " trims to empty and only shows the toast, so no
        // request is sent.
        if (!TextUtils.isEmpty(("" + head_et_search.getText()).trim())) {
            getHttp();
        } else {
            ToastUtils.getInstance().showShortToast("请输入搜索内容!");
        }
    }

    private void getHttp() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetPmsPersonnelList);
        // The check above trims, but the raw text is sent, so leading and trailing spaces reach
        // the server as typed.
        parms.put("searchInfo", head_et_search.getText().toString());
        asyncPostMsg(parms, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The callback's own message is reused; what 100 is the value the handler filters
                // on, and sendMessage hands the update to the main thread that created the
                // handler.
                msg.what = 100;
                handler.sendMessage(msg);
            }
        });
    }


    // 搜索框监听
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows a search glyph while the box is empty and a delete glyph once anything is
            // typed.
            if (TextUtils.isEmpty(s + "")) {
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            } else {
                head_im_search.setImageResource(R.mipmap.icon_gray_delect);
            }
        }
    };
}
