/*
 * Lists property entries from the list given to the constructor, or shows a placeholder when that
 * list is null or empty. The adapter receives this fragment's handler and can post messages to it.
 * A message with what 1 carries a request map; the map is tagged with the flow-info API number and
 * posted. On success the reply is sent back as what 2, which opens a progress dialog built from
 * the reply's map. The dialog is therefore shown from handleMessage and not from the network
 * callback.
 */
package com.zx.imoa.Module.businessbill.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.businessbill.adapter.DetailsHouseMsgAdapter;
import com.zx.imoa.Module.businessbill.tools.ProgressDialog;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseFragment;

import java.util.List;
import java.util.Map;

/**
 * 房产信息
 */
@SuppressLint("ValidFragment")
public class HouseMessageFragment extends BaseFragment {
    private View view;
    private ListView ls;
    private TextView fhm_zw;

    private DetailsHouseMsgAdapter houseMsgAdapter = null;
    private List<Map<String, Object>> base_info;

    public HouseMessageFragment(List<Map<String, Object>> base_info) {
        this.base_info = base_info;
    }

    @Override
    protected View getfragmentView() {
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Inflating only while view is null keeps a single root view, which getfragmentView
            // also returns.
            view = inflater.inflate(R.layout.fragment_house_meaage, null);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ls = (ListView) view.findViewById(R.id.fhm_ls);
        fhm_zw = (TextView) view.findViewById(R.id.fhm_zw);
        // Only a non-empty list hides the placeholder and creates the adapter. Otherwise no
        // adapter is set and the list stays empty.
        if (base_info != null && base_info.size() != 0) {
            fhm_zw.setVisibility(View.GONE);
            houseMsgAdapter = new DetailsHouseMsgAdapter(getActivity(), base_info, handler);
            ls.setAdapter(houseMsgAdapter);
        } else {
            fhm_zw.setVisibility(View.VISIBLE);
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://获取审控流程
                    final Map<String, Object> objMap = (Map<String, Object>) msg.obj;
                    // The map sent by the adapter is changed in place: api_num is added to it
                    // before it is posted.
                    objMap.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetFlowInfo);
                    asyncPostMsg(objMap, new HttpMsgCallbackImpl() {
                        @Override
                        public void onSuccess(Message msg) {
                            // The success message object is reused and resent with what set to 2.
                            // Case 2 casts its obj to a map and passes that map to the dialog.
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    });

                    break;
                case 2:
                    new ProgressDialog().showDialog(getActivity(), (Map<String, Object>) msg.obj);
                    break;
            }
        }
    };
}
