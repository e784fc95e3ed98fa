/*
 * Lets the user pick a project from a server search and send it back to the calling screen. init
 * sets the hint and the no-data text, then calls getHttp while the box is still empty, so a list
 * is requested as soon as the screen opens. After that, each keyboard Done or Search action hides
 * the keyboard and requests again with whatever text is in the box, even when it is empty. The
 * success callback tags the response as what 100 for the main-thread handler, which replaces
 * projectList and shows either rows or the no-data layout. Tapping a row returns project_id and
 * project_code with result code 100.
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
import com.zx.imoa.Module.workorder.adapter.SearchProjectAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索项目列表
 */
public class SearchProjectActivity extends BaseActivity {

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
     * Built on the first non-empty result and afterwards only given new lists through setData.
     */
    private SearchProjectAdapter projectAdapter = null;

    /**
     * Replaced by every handled result, empty ones included; row clicks index into it, so it must
     * remain the list last handed to the adapter.
     */
    private List<Map<String, Object>> projectList = new ArrayList<>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_approvel;
    }


    // 搜索结果回调
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                projectList = (List<Map<String, Object>>) msg.obj;
                if (projectList == null) {
                    // A null body becomes an empty list, so the size check below and later row
                    // lookups never dereference null.
                    projectList = new ArrayList<>();
                }
                // On an empty or null result the no-data layout is shown and the adapter is
                // emptied.
                if (projectList.size() == 0) {
                    asa_no_list.setVisibility(View.VISIBLE);
                    if (projectAdapter != null) {
                        projectAdapter.setData(projectList);
                    }
                } else {
                    asa_no_list.setVisibility(View.GONE);
                    // Only this branch can create the adapter; an empty first result leaves the
                    // list view with no adapter and shows only the no-data layout.
                    if (projectAdapter == null) {
                        projectAdapter = new SearchProjectAdapter(SearchProjectActivity.this, projectList);
                        asa_list.setAdapter(projectAdapter);
                    } else {
                        projectAdapter.setData(projectList);
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept hidden until a response arrives, even though the opening request is already on its
        // way.
        asa_no_list.setVisibility(View.GONE);
        init();
    }


    private void init() {

        // 项目
        head_et_search.setHint("项目编号/名称");
        asa_tv_nolist.setText("没有搜索到相关项目！");
        // Runs with an empty query, because at this point the box has only been given its hint,
        // not any text.
        getHttp();


        // 清空搜索框
        head_im_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing also fires afterTextChanged, which resets the icon too; no request
                // follows, so the old rows stay until the next search.
                head_et_search.setText("");
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            }
        });

        // 软键盘-搜索
        head_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // There is no empty-text check here, so an empty box repeats the opening request;
                // returning false lets the editor's default action run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    CommonUtils.hideSoftKeyboard(SearchProjectActivity.this, getWindow().getDecorView());
                    getHttp();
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

                // Reads the tapped row straight from projectList, which matches the rows on screen
                // because the handler gives the adapter the same list reference.
                intent.putExtra("project_id", CommonUtils.getO(projectList.get(position), "project_id"));
                intent.putExtra("project_code", CommonUtils.getO(projectList.get(position), "project_code"));
                // The caller must check for result code 100 to read the project_id and
                // project_code extras.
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
        CommonUtils.hideSoftKeyboard(SearchProjectActivity.this, getWindow().getDecorView());
        getHttp();
    }

    private void getHttp() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetProjectList);
        parms.put("searchInfo", head_et_search.getText().toString());
        asyncPostMsg(parms, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // what 100 is the only value the handler reacts to; sendMessage moves the update
                // onto the main thread that created the handler.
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
            // Shows the search glyph for an empty box and the delete glyph otherwise.
            if (TextUtils.isEmpty(s + "")) {
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            } else {
                head_im_search.setImageResource(R.mipmap.icon_gray_delect);
            }
        }
    };
}
