/*
 * Lets the user search pending approvals by keyword and shows the matching bills in a list. While
 * the user types, the header icon switches between a search icon and a clear icon, and tapping the
 * icon empties the box. Pressing Done or Search on the keyboard checks for non-blank text and
 * posts one request. The reply reaches handler tagged with 100, where data_list either shows the
 * no-data view or fills an ApprovalBillAdapter that is built once and reused. Bills opened from
 * the list report back through onActivityResult, and a result of 100 is passed up to the caller
 * before this screen closes.
 */
package com.zx.imoa.Module.ExamineApproval.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.ExamineApproval.adapter.ApprovalBillAdapter;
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
 * 搜索审批页面
 */
public class SearchApprovalActivity extends BaseActivity {

    /**
     * 搜索框
     */
    @BindView(id = R.id.head_et_search)
    private EditText head_et_search;
    /**
     * 右侧icon
     */
    @BindView(id = R.id.head_im_search)
    private ImageView head_im_search;

    /**
     * 无数据图片
     */
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;
    /**
     * 无数据文本
     */
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;
    /**
     * 审批列表
     */
    @BindView(id = R.id.asa_list)
    private ListView asa_list;

    /*适配器*/
    private ApprovalBillAdapter abAdapter = null;

    /*审批列表*/
    private List<Map<String, Object>> approvalList = new ArrayList<>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_approvel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only wires listeners; nothing is fetched until the user submits a keyword.
        init();
    }

    private void init(){
        // The text is set once here, but asa_no_list is made visible only by the handler when a
        // search returns no rows.
        asa_tv_nolist.setText("没有符合条件的单据！");

        head_im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击右侧清除搜索内容，清除搜索内容后显示没有搜索内容的模式
                head_et_search.setText("");
                // Tapping always empties the box, even when it is already empty; afterTextChanged
                // then sets the same search icon again.
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            }
        });

        head_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done and Search actions submit, and other IME actions are ignored.
                // Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isEmpty();
                }
                return false;
            }
        });

        // The watcher keeps the icon in step with whether the box holds any text.
        head_et_search.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Appending "" turns the Editable into a String.
            String keyword = s + "";
            // Unlike isEmpty(), no trim is done here, so "  " shows the delete icon even though
            // submitting it would be rejected.
            if (TextUtils.isEmpty(keyword)) {
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
            } else {
                head_im_search.setImageResource(R.mipmap.icon_gray_delect);
            }

        }
    };


    /**
     * 判断搜索内容是否为空
     */
    private void isEmpty() {
        // The keyboard is hidden before the check, so it closes even when blank input is rejected.
        CommonUtils.hideSoftKeyboard(this, getWindow().getDecorView());
        String phone = head_et_search.getText() + "";
        //是否为空：TextUtils.isEmpty()
        if (TextUtils.isEmpty(phone.trim())) {
            // Whitespace-only input such as "   " trims to empty and is stopped here without a
            // request.
            ToastUtils.getInstance().showShortToast("请输入搜索内容!");
        } else {
            // The trim only guards the check; getHttp reads the box again and sends the text as
            // typed, spaces included.
            getHttp();
        }

    }

    private void getHttp(){
        // A fresh map is built for each submit, and the previous results stay on screen until the
        // reply arrives.
        Map<String, Object> map = new HashMap<>();
        //接口编号
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_ApprovalPending);
        //查询类型
        map.put("qry_type", "005");
        //搜索内容
        map.put("searchInfo", head_et_search.getText().toString());
        //异步请求接口
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {

                // 100 is the only code the handler acts on; the same Message is forwarded so
                // msg.obj, the response map, reaches handleMessage.
                msg.what = 100;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * activity, and the list updates below run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // msg.obj is cast to the response map, and its data_list entry is expected to be a
                // list of row maps.
                Map<String, Object> map = (Map<String, Object>) msg.obj;

                // A missing or empty data_list shows the no-data view and empties the adapter, so
                // no earlier result stays on screen under it.
                approvalList = (List<Map<String, Object>>) map.get("data_list");
                if (null == approvalList || approvalList.size() == 0) {
                    asa_no_list.setVisibility(View.VISIBLE);
                    if (null != abAdapter) {
                        abAdapter.setData(new ArrayList<Map<String, Object>>());
                    }
                } else {
                    asa_no_list.setVisibility(View.GONE);
                    if (null == abAdapter) {
                        // The first non-empty result creates the adapter with intent_type "2", so
                        // loan, expense and travel rows open their approval screens. The
                        // approvalList field and the adapter then hold the same list object.
                        abAdapter = new ApprovalBillAdapter(SearchApprovalActivity.this, approvalList, "2");
                        asa_list.setAdapter(abAdapter);
                    } else {
                        // Later results swap in the new list through setData, which redraws the
                        // rows.
                        abAdapter.setData(approvalList);
                    }
                }
            }
        }
    };


    /**
     * 请求返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //审批成功后会刷新本界面
        if (requestCode == 100 && resultCode == 100) {
            // ApprovalBillAdapter opens every bill with request code 100. When that screen returns
            // 100, this screen passes 100 on and closes.
            setResult(100);//通知父界面刷新
            finish();
        }
    }



}
