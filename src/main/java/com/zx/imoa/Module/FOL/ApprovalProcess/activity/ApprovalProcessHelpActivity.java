/*
 * Fetches help entries for the bill type passed in the intent and shows them in a list. getHttp
 * runs once from onCreate, and its response reaches the handler. The handler sets each entry's
 * isShow flag and then builds a new ApprovalProcessHelpAdapter over the list.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.ApprovalProcess.adapter.ApprovalProcessHelpAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助
 */
public class ApprovalProcessHelpActivity extends BaseActivity {

    @BindView(id = R.id.listview) private ListView listview;
    private ApprovalProcessHelpAdapter mAdapter;

    /**
     * Sent as the bill_type request parameter so the reply covers that bill type.
     */
    private String billType;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    // A null list leaves the list view without an adapter.
                    if (list != null) {
                        // Three or fewer entries are all marked shown, and more are all marked
                        // hidden; 3 entries each get true, while 4 entries each get false.
                        if (list.size() <= 3) {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).put("isShow", true);
                            }
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).put("isShow", false);
                            }
                        }
                        // A fresh adapter is built for each response rather than refreshing an
                        // existing one.
                        mAdapter = new ApprovalProcessHelpAdapter(ApprovalProcessHelpActivity.this, list);
                        listview.setAdapter(mAdapter);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_approval_process_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("帮助");

        billType = getIntent().getStringExtra("bill_type");

        getHttp();
    }

    private void getHttp(){
        Map<String,Object> requestParams = new HashMap<>();
        requestParams.put("bill_type", billType);
        requestParams.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetHelpRelationInfoList);
        asyncPostMsg(requestParams, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Passed on as-is; the handler acts only when what is 0.
                handler.sendMessage(msg);
            }
        });
    }
}
