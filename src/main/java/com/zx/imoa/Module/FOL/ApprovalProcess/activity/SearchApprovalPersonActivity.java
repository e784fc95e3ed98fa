/*
 * Searches personnel by name or employee number and returns one chosen person to the calling
 * screen. A keyboard Done or Search action, or a pull gesture, sets page and calls isEmpty, which
 * requests through getHttp only when the text is not blank. The reply comes back on handler as
 * message 100, and setList merges it into personList. People already in the approval_list passed
 * in the intent are flagged isSelected "1" and cannot be picked. Tapping any other row returns its
 * map under "approvalPerson" with result code 100.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess.activity;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.ApprovalProcess.adapter.SearchApprovalPersonAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */
public class SearchApprovalPersonActivity extends BaseActivity {
    @BindView(id = R.id.head_et_search)
    private EditText head_et_search;
    @BindView(id = R.id.head_im_search)
    private ImageView head_im_search;
    @BindView(id = R.id.listview_approval_person)
    private PullableListView asa_list;
    @BindView(id = R.id.refresh_view)
    private PullToRefreshLayout refresh_view;
    /**
     * 1-based page sent with each request; a new search or refresh resets it to 1, load more
     * raises it, and setList uses it to choose between replacing and appending rows.
     */
    private int page=1;
    private SearchApprovalPersonAdapter personAdapter=null;
    /**
     * Rows shown in the list, gathered across pages; the same list object goes to the adapter and
     * carries the isSelected flags.
     */
    private List<Map<String, Object>> personList = new ArrayList<Map<String, Object>>();
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;
    //本次审批流程已选人员
    private List<Map<String, Object>> approvalList = new ArrayList<Map<String, Object>>();


    /**
     * Handler bound to the main thread so setList can touch views; getHttp relabels its success
     * message as 100 before posting it here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what==100){
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                setList(list);
            }
        };
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_approvel_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asa_no_list.setVisibility(View.GONE);
        init();
    }

    private void init() {
        head_et_search.setHint("人员姓名/工号");
        asa_tv_nolist.setText("没有搜索到相关人员！");
        // Replaces the empty default with the people already chosen; it is null when the extra is
        // absent, which setList checks before matching.
        approvalList=(List<Map<String, Object>>)getIntent().getSerializableExtra("approval_list");
        MyListener listener = new MyListener();
        refresh_view.setOnRefreshListener(listener);
        // The search icon doubles as a clear button: textWatcher shows the delete image while
        // there is text, and a click empties the field and restores the search image.
        head_im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                head_et_search.setText("");
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            }
        });
        head_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done and Search start a new query from page 1; returning false leaves the
                // event unconsumed so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE||actionId==EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideSoftKeyboard(SearchApprovalPersonActivity.this, getWindow().getDecorView());
                    page=1;
                    isEmpty();
                }
                return false;
            }
        });
        head_et_search.addTextChangedListener(textWatcher);
        asa_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows flagged as already in the approval process are ignored, so the same person
                // cannot be returned twice.
                if(!"1".equals(CommonUtils.getO(personList.get(i), "isSelected"))){
                    Intent intent=new Intent();
                    intent.putExtra("approvalPerson", (Serializable) personList.get(i));
                    setResult(100, intent);
                    finish();
                }
            }
        });
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String s=editable+"";
            if(TextUtils.isEmpty(s)){
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            }else{
                head_im_search.setImageResource(R.mipmap.icon_gray_delect);
            }
        }
    };

    private void isEmpty(){
        String key=(head_et_search.getText()+"").trim();
        // Whitespace-only input counts as empty and shows a toast; getHttp reads the field again
        // and sends it untrimmed.
        if(!TextUtils.isEmpty(key)){
            getHttp();
        }else{
            ToastUtils.getInstance().showShortToast("请输入搜索内容!");
        }
    }

    private void getHttp(){
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetPersonnelList);
        map.put("searchInfo", head_et_search.getText().toString());
        map.put("page", page);
        map.put("page_size", "20");
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=100;
                handler.sendMessage(msg);
            }
        });
    }

    private void setList(List<Map<String, Object>> list){
        // Page 1 starts a fresh result set and later pages append, so after pages 1 to 3 of 20
        // rows each the list holds up to 60 rows.
        if(page==1){
            personList.clear();
        }
        personList.addAll(list);
        if(personList==null || personList.size()==0){
            asa_no_list.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
        }else{
            asa_no_list.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
            // For each chosen person, only the first row with the same approval_user_id is
            // flagged, because the inner break stops at that match.
            if(approvalList!=null && approvalList.size()>0){
                for(int i=0;i<approvalList.size();i++){
                    String user = CommonUtils.getO(approvalList.get(i), "approval_user_id");
                    for(int j=0;j<personList.size();j++){
                        if(user.equals(CommonUtils.getO(personList.get(j), "approval_user_id"))){
                            personList.get(j).put("isSelected","1");
                            break;
                        }
                    }
                }
            }
            // The adapter is built on the first non-empty page-1 result and reused afterwards;
            // later results only push the grown list into it.
            if(page==1){
                if(personAdapter==null){
                    personAdapter=new SearchApprovalPersonAdapter(this, personList);
                    asa_list.setAdapter(personAdapter);
                }else{
                    personAdapter.setData(personList);
                }
            }else{
                personAdapter.setData(personList);
            }
        }
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Local handler that ends the refresh animation; its message is queued right after
            // isEmpty returns, so the spinner closes before the search reply reaches the
            // activity's handler.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };
            page=1;
            isEmpty();
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // Asks for the next page; setList then appends its rows to those already shown.
            page++;
            isEmpty();
            handler.sendEmptyMessage(1);
        }

    }
}
