/*
 * Shows the image file list of one loan. On create it posts a request with the
 * ifc_cre_loan_head_id from the starting intent. The reply, delivered as message 200, becomes the
 * data of a new LookPictureFirstAdapter set on the list view.
 */
package com.zx.imoa.Module.businessbill.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.businessbill.adapter.LookPictureFirstAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看图片列表
 *
 */
public class LookPictureListActivity extends BaseActivity {

    @BindView(id = R.id.all_ls)
    private ListView all_ls;

    private LookPictureFirstAdapter adapter = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // msg.obj is the reply's list of rows. A fresh adapter is built for each reply
                    // instead of updating an old one.
                    adapter = new LookPictureFirstAdapter(LookPictureListActivity.this, (List<Map<String, Object>>) msg.obj);
                    all_ls.setAdapter(adapter);
                    break;

            }
        }

        ;
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_lookpicture_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("图片信息");
        init();
    }

    private void init() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_SearchHouseLoanDetaileInfofile);
        // If the intent lacks this extra, getStringExtra yields null and null is sent under this
        // key.
        map.put("ifc_cre_loan_head_id", getIntent().getStringExtra("ifc_cre_loan_head_id"));
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 200;
                handler.sendMessage(message);
            }
        });
    }

}
