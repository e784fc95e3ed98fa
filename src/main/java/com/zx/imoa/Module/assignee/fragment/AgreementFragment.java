/*
 * Shows the agreement list of the customer whose id the host AssigneeDetailActivity supplies when
 * the fragment attaches. Loading starts only when refresh is called. It posts a request carrying
 * that id, and the success message is tagged what = 0 and passed to the handler. The handler
 * either shows the no-data panel or fills the list, creating the adapter on the first result and
 * calling setData on later ones. The inflated view is cached and reused, and onDestroyView
 * detaches it from its old parent.
 */
package com.zx.imoa.Module.assignee.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.assignee.activity.AssigneeDetailActivity;
import com.zx.imoa.Module.assignee.adapter.AgreementAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgreementFragment extends BaseFragment {

    private View view;
    /**
     * Set in onAttach, so a request sent before attaching would carry "".
     */
    private String costomer_id = "";
    private List<Map<String, Object>> agreementList = new ArrayList<>();

    private LinearLayout ll_no_data;
    private ListView listview;
    private AgreementAdapter adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    agreementList = (List<Map<String, Object>>) msg.obj;
                    // A null or empty result shows the no-data panel and hides the list.
                    if (agreementList == null || agreementList.size() == 0) {
                        ll_no_data.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        ll_no_data.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        // The first non-empty result creates the adapter, and later refreshes
                        // reuse it through setData.
                        if (adapter == null) {
                            adapter = new AgreementAdapter(getActivity(), agreementList);
                            listview.setAdapter(adapter);
                        } else {
                            adapter.setData(agreementList);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and returned again on later calls to onCreateView.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_assignee_agreement, null);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview = (ListView) view.findViewById(R.id.listview_agreement);
        // This lookup searches the activity's view tree, which by now includes the fragment's
        // view.
        ll_no_data = (LinearLayout) getActivity().findViewById(R.id.ll_no_data_agreement);
    }

    /**
     * 获取客户协议列表
     */
    private void getHttp() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCusProtocolList);
        map.put("costomer_id", costomer_id);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                // Retags the received message so that the handler's case 0 picks it up.
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AssigneeDetailActivity, or this cast throws ClassCastException.
        costomer_id = ((AssigneeDetailActivity) context).getCustomerID();
    }

    @Override
    protected View getfragmentView() {
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is handed back by onCreateView, and Android refuses to add a view that
        // still has a parent. Removing it here lets it be attached again.
        if (view != null) {
            ViewGroup view = (ViewGroup) getfragmentView().getParent();
            view.removeView(getfragmentView());
        }
    }

    /**
     * The only way to trigger getHttp.
     */
    public void refresh() {
        getHttp();
    }
}
