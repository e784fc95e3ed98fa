/*
 * Lets the user search for a project and return the chosen one to the caller. The search box
 * switches a side icon between a disabled search glyph and an enabled clear button, depending on
 * whether the box holds text. Pressing the keyboard's search key sends the trimmed text to the PMS
 * project-list API. The success callback routes the reply through handler, which replaces list and
 * the adapter. Tapping a row finishes the screen and returns that row's project_id and
 * project_code as the result.
 */
package com.zx.imoa.Module.ProjectFollow.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.workorder.adapter.SearchProjectAdapter;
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
 * 项目跟进===>选择项目编号界面
 */
public class SelectProjectNoActivity extends BaseActivity {

    //搜索框
    @BindView(id = R.id.et_search)
    private EditText et_search;
    //搜索小图标
    @BindView(id = R.id.tv_search_delete)
    private TextView tv_search_delete = null;
    //列表
    @BindView(id = R.id.lv_project_no)
    private ListView lv_project_no;

    /**
     * Holds the current search results; each reply replaces it, and row clicks read from it by
     * position.
     */
    private List<Map<String,Object>> list = new ArrayList<>();
    private SearchProjectAdapter adapter = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_project_no;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init() {
        //焦点改变监听事件
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, the icon reflects the current text; losing focus leaves the
                // icon as it was.
                if (hasFocus) {
                    if (!"".equals(et_search.getText().toString())) {
                        tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_delect);
                        tv_search_delete.setEnabled(true);
                    } else {
                        tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_search);
                        tv_search_delete.setEnabled(false);
                    }
                }
            }
        });
        //搜索框内容改变监听事件
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text turns the icon into an enabled clear button, and empty text
                // restores the disabled search icon, so clearing through the button also resets
                // the icon through this watcher.
                if (!s.toString().isEmpty() || !s.toString().equals("")) {
                    tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_delect);
                    tv_search_delete.setEnabled(true);
                } else {
                    tv_search_delete.setBackgroundResource(R.mipmap.icon_gray_search);
                    tv_search_delete.setEnabled(false);
                }
            }
        });
        //点击X删除搜索框内容
        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which switches the icon back and
                // disables this button.
                et_search.setText("");
            }
        });
        //键盘点击监听事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false so the
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only input counts as empty, so "  " shows the prompt and sends no
                    // request.
                    if("".equals(et_search.getText().toString().trim())) {
                        ToastUtils.getInstance().showShortToast("请输入搜索内容!");
                        return false;
                    }else {
                        // The keyboard is hidden from the focused view's window before the request
                        // is sent.
                        InputMethodManager inputMethodManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                        //请求搜索数据
                        getMsg();
                    }
                    return true;
                }
                return false;
            }
        });
        //列表点击监听事件
        lv_project_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both values come from the list currently shown, which matches the adapter
                // because handler sets the two together.
                String project_id = CommonUtils.getO(list.get(position),"project_id");
                String project_code = CommonUtils.getO(list.get(position),"project_code");
                Intent intent = new Intent();
                intent.putExtra("project_id",project_id);
                intent.putExtra("project_code",project_code);
                // The caller receives result code 100 with the two extras, and finish closes this
                // screen right after.
                setResult(100,intent);
                finish();
            }
        });

    }

    public void getMsg(){
        Map<String,Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetProjectList);
        // Sends the same trimmed text that passed the empty check in the editor listener.
        map.put("searchInfo",et_search.getText().toString().trim());
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Tagging the message with 0 makes the handler treat obj as the result list.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Each reply replaces the whole list and attaches a new adapter, so earlier
                    // results are discarded rather than appended.
                    list = (List<Map<String, Object>>) msg.obj;
                    adapter = new SearchProjectAdapter(SelectProjectNoActivity.this,list);
                    lv_project_no.setAdapter(adapter);
                    break;
                default:
                    break;
            }
        }
    };
}
