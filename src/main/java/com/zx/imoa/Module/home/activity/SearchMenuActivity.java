/*
 * Searches menus by name on the server and lists the results, keeping up to ten recent search
 * terms in preferences. search records the term, saves the history and posts the request. The
 * handler then swaps in the result list, which item clicks open. Tapping a history entry runs that
 * search again.
 */
package com.zx.imoa.Module.home.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜单搜索：按名称搜索菜单，点击打开对应模块，保留最近的搜索记录
 */
public class SearchMenuActivity extends BaseActivity {
    private static final int HISTORY_SIZE = 10;
    @BindView(id = R.id.et_search)
    private EditText et_search;
    @BindView(id = R.id.tv_search)
    private TextView tv_search;
    @BindView(id = R.id.lv_history)
    private ListView lv_history;
    @BindView(id = R.id.lv_menu)
    private ListView lv_menu;
    /**
     * Replaced in onCreate by the stored list, which also backs the history adapter, so changes to
     * it show after notifyDataSetChanged.
     */
    private List<String> history = new ArrayList<>();
    /**
     * Holds the latest results. Item clicks index into it, so it must match the adapter's rows.
     */
    private List<Map<String, Object>> menuList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索");
        history = MySharedPreferences.getInstance().getSearchHistory();
        lv_history.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, history));
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // search moves the chosen term to the front, like any new term.
                et_search.setText(history.get(position));
                search();
            }
        });
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setStartActivityUtils(menuList.get(position));
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String key = et_search.getText().toString().trim();
        // A blank or all-space term only shows a toast; the history and the results stay
        // unchanged.
        if ("".equals(key)) {
            ToastUtils.getInstance().showShortToast("请输入搜索内容");
            return;
        }
        // 最近的搜索排在最前，不重复
        history.remove(key);
        // Example: with [a, b, c], searching b gives [a, c] and then [b, a, c]. remove(Object) is
        // chosen because key is a String.
        history.add(0, key);
        if (history.size() > HISTORY_SIZE) {
            // At most one term was added, so dropping index 10, the oldest, restores the cap of
            // ten.
            history.remove(HISTORY_SIZE);
        }
        MySharedPreferences.getInstance().setSearchHistory(history);
        ((ArrayAdapter) lv_history.getAdapter()).notifyDataSetChanged();
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.ESM.IMOA_OUT_ESM_GetSearchMenu);
        map.put("menuname", key);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null result becomes an empty list. Each reply replaces both menuList and the
            // adapter, so clicks match the shown rows.
            menuList = msg.obj == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) msg.obj;
            lv_menu.setAdapter(new SimpleAdapter(SearchMenuActivity.this, menuList, android.R.layout.simple_list_item_1,
                    new String[]{"menuname"}, new int[]{android.R.id.text1}));
            // An empty result leaves the list cleared and shows a toast.
            if (menuList.isEmpty()) {
                ToastUtils.getInstance().showShortToast("没有找到相关应用");
            }
        }
    };
}
