/*
 * Searches staff by name or employee number and lists the matches; tapping a row opens
 * ContactDetailActivity. The top contacts list travels along: it arrives as an extra, is passed
 * into each detail screen, is replaced by the list that screen returns, and goes back on exit with
 * result code 100. A search starts from the keyboard's done or search action and passes through
 * isEmpty and getHttp, then the handler fills the list.
 */
package com.zx.imoa.Module.contact.activity;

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
import com.zx.imoa.Module.contact.adapter.DeptPersonAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索联系人 / 热线
 */
public class SearchContactActivity extends BaseActivity {

    @BindView(id = R.id.head_et_search)
    private EditText head_et_search;

    @BindView(id = R.id.head_im_search)
    private ImageView head_im_search;

    @BindView(id = R.id.asa_list)
    private ListView asa_list = null;

    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list = null;

    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist = null;

    private DeptPersonAdapter personAdapter = null; //搜索结果列表

    private List<Map<String, Object>> contactList = new ArrayList<>();  //联系人/热线一级条目列表
    /**
     * Null when the caller passes no "top_list" extra; replaced after each detail screen closes.
     */
    private List<Map<String, Object>> topDateList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.asa_no_list.setVisibility(View.GONE);
        init();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_approvel;
    }

    private void init() {
        this.head_et_search.setHint("员工姓名/工号");
        this.asa_tv_nolist.setText("没有搜索到相关人员！");
        topDateList = (List<Map<String, Object>>) getIntent().getSerializableExtra("top_list");
        // The icon beside the field works as a clear button: a tap always empties the text and
        // restores the search icon.
        head_im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_et_search.setText("");
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            }
        });

        this.head_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isEmpty();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        this.head_et_search.addTextChangedListener(this.textWatcher);

        this.asa_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchContactActivity.this, ContactDetailActivity.class);
                // position indexes contactList, which holds the rows last given to the adapter.
                intent.putExtra("personnel_id", CommonUtils.getO(contactList.get(position), "personnel_id"));
                intent.putExtra("top_list", (Serializable) topDateList);
                // Request code 100 is what onActivityResult checks before taking the edited list.
                startActivityForResult(intent, 100);//打开详情界面
            }
        });
    }

    /**
     * Hides the keyboard, then searches only when the text is not blank after trimming; the
     * request itself sends the untrimmed text.
     */
    private void isEmpty(){
        CommonUtils.hideSoftKeyboard(this, getWindow().getDecorView());
        String text = "" + this.head_et_search.getText();
        if (!TextUtils.isEmpty(text.trim())) {
            this.getHttp();//查询获取搜索内容
        } else {
            ToastUtils.getInstance().showShortToast("请输入搜索内容!");
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {   //搜索按钮样式变化
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows the search icon when the field is empty and the delete icon when it has text,
            // matching the icon's clear action.
            String text = "" + editable;
            if (TextUtils.isEmpty(text)) {
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            } else {
                head_im_search.setImageResource(R.mipmap.icon_gray_delect);
            }
        }
    };

    private void getHttp() {//联系人/热线列表
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetContactsAndHotLines);
        // The search term is sent as typed, under codeOrName.
        map.put("codeOrName", this.head_et_search.getText().toString());

        this.asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Tags the reply so the handler's case 100 handles it.
                msg.what = 100;
                handler.sendMessage(msg);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:   //处理搜索结果显示列表
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    List<Map<String, Object>> list = CommonUtils.getList(map, "contactList");
                    // An empty or missing result only shows the empty view; contactList and the
                    // adapter keep the previous rows.
                    if (list == null || list.size() == 0) {
                        asa_no_list.setVisibility(View.VISIBLE);
                    } else {
                        contactList = list;
                        asa_no_list.setVisibility(View.GONE);
                        // The adapter is built on the first non-empty result and later gets new
                        // rows through setData.
                        if (personAdapter == null) {
                            personAdapter = new DeptPersonAdapter(SearchContactActivity.this, contactList);
                            asa_list.setAdapter(personAdapter);
                        } else {
                            personAdapter.setData(contactList);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100, and a null data keeps the current list, so later detail screens
        // start from the latest favorites and call counts.
        if (requestCode == 100 && resultCode == 100) {
            if (data != null) {
                topDateList = (List<Map<String, Object>>) data.getSerializableExtra("top_list");
            }
        }
    }

    @Override
    public void back(View v) {
        // Returns the latest list with result code 100, the same as the back key below.
        Intent intent = new Intent();
        intent.putExtra("top_list", (Serializable) topDateList);
        setResult(100, intent);
        finish();
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("top_list", (Serializable) topDateList);
            setResult(100, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
