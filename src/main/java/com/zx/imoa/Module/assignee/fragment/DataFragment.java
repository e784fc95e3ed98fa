/*
 * Shows one customer's details in two chained requests. onActivityCreated finds the views and
 * calls getHttp. When that returns, the handler takes the first record as customerMap, sends code
 * 0 through fs and calls getHttpOther. Its reply is merged into customerMap, and setView then
 * renders everything. Through fs the fragment also reports code 1 after a successful edit in
 * NewAssigneeActivity, which also reloads the data, and code 2 when the agreement count is tapped.
 * getCustomerMap passes the current map to a callback on demand.
 */
package com.zx.imoa.Module.assignee.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.assignee.activity.AssigneeDetailActivity;
import com.zx.imoa.Module.assignee.activity.NewAssigneeActivity;
import com.zx.imoa.Module.assignee.callback.FragmentCallbackImpl;
import com.zx.imoa.Module.assignee.callback.FragmentSendMessage;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class DataFragment extends BaseFragment {
    private View view;
    private LinearLayout ll_auiting_stock;
    private LinearLayout ll_efficient_stock;
    private LinearLayout ll_survey_date;
    private RelativeLayout rl_edit_customer;
    private TextView tv_auiting_stock;
    private TextView tv_efficient_stock;
    private TextView tv_survey_date;


    private TextView tv_count = null;
    private TextView tv_company_age = null;
    private TextView tv_effict_agreement = null;
    private TextView customer_level = null;
    private TextView customer_state = null;
    private TextView customer_sources = null;
    private TextView id_card_number = null;
    private TextView id_style = null;
    private TextView tv_address = null;
    private TextView remark = null;
    private TextView contact_name = null;
    private TextView contact_number = null;
    private TextView contact_relation = null;
    /**
     * Replaced by the first record on each load and then extended with the contact reply. It keeps
     * its earlier value when the record list is null or empty.
     */
    public Map<String, Object> customerMap = new HashMap<>();
    /**
     * Called with codes 0, 1 and 2 with no null check, so the constructor needs a non-null
     * listener.
     */
    private FragmentSendMessage fs = null;
    private String costomer_id = "";

    @SuppressLint("ValidFragment")
    public DataFragment(FragmentSendMessage fs) {
        super();
        this.fs = fs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_assignee_data, null);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById();
        // Views are found before the load starts, because the handler's setView writes to them.
        getHttp();

        rl_edit_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewAssigneeActivity.class);
                intent.putExtra("costomer_id", costomer_id);
                // Request code 0 is the one matched in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * Fills every label from customerMap through getO and hides the optional stock and survey rows
     * whose values are empty.
     */
    private void setView() {
        tv_company_age.setText(CommonUtils.getO(customerMap, "company_age"));
        String integral_flag = CommonUtils.getO(customerMap, "integral_flag");//0表示冻结
        String avaliableIntegral = CommonUtils.getO(customerMap, "available_integral");
        // An integral_flag of "0" appends the frozen marker, so "120" becomes "120 (冻结)". As a
        // result "--" appears only when the value is empty and the flag is not "0".
        if ("0".equals(integral_flag)) {
            avaliableIntegral += " (冻结)";
        }
        if (TextUtils.isEmpty(avaliableIntegral)) {
            tv_count.setText("--");
        } else {
            tv_count.setText(avaliableIntegral);
        }
        customer_level.setText(CommonUtils.getO(customerMap, "customer_level_str"));
        customer_state.setText(CommonUtils.getO(customerMap, "customer_state_str"));
        customer_sources.setText(CommonUtils.getO(customerMap, "customer_sources_str"));
        id_style.setText(CommonUtils.getO(customerMap, "certificate_type_str"));
        id_card_number.setText(CommonUtils.getO(customerMap, "id_card_number_str"));
        remark.setText(CommonUtils.getO(customerMap, "remark"));

        String protocolNum = CommonUtils.getO(customerMap, "protocol_num");
        tv_effict_agreement.setText(protocolNum);
        // An empty or "0" count is shown plain and gets no click handler. Any other count is blue
        // and underlined, and tapping it sends code 2 through fs.
        if (TextUtils.isEmpty(protocolNum) || "0".equals(protocolNum)) {
            tv_effict_agreement.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_main));
        } else {
            tv_effict_agreement.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_blue));
            tv_effict_agreement.setText(CommonUtils.setUnderLine(tv_effict_agreement.getText().toString()));
            tv_effict_agreement.getPaint().setAntiAlias(true);//抗锯齿
            tv_effict_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fs.sendcode(2);
                }
            });
        }

        String domicile_place = CommonUtils.getO(customerMap, "domicile_place");
        tv_address.setText(domicile_place);

        contact_name.setText(CommonUtils.getO(customerMap, "urgent_contact_name"));
        // The number is shown masked, as on the editing screen.
        contact_number.setText(CommonUtils.idInto(CommonUtils.getO(customerMap, "urgent_contact_phone")));
        contact_relation.setText(CommonUtils.getO(customerMap, "urgent_contact_relation_name"));

        String efficient_stock = CommonUtils.getO(customerMap, "efficient_stock");
        String auiting_stock = CommonUtils.getO(customerMap, "auiting_stock");
        // Each optional row is hidden when its value is empty, and shown with the value otherwise.
        if (TextUtils.isEmpty(efficient_stock)) {
            ll_efficient_stock.setVisibility(View.GONE);
        } else {
            ll_efficient_stock.setVisibility(View.VISIBLE);
            tv_efficient_stock.setText(efficient_stock);
        }
        if (TextUtils.isEmpty(auiting_stock)) {
            ll_auiting_stock.setVisibility(View.GONE);
        } else {
            ll_auiting_stock.setVisibility(View.VISIBLE);
            tv_auiting_stock.setText(auiting_stock);
        }

        String recent_survey_date = CommonUtils.getO(customerMap, "recent_survey_date");
        if (TextUtils.isEmpty(recent_survey_date)) {
            ll_survey_date.setVisibility(View.GONE);
        } else {
            ll_survey_date.setVisibility(View.VISIBLE);
            tv_survey_date.setText(recent_survey_date);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    // When the list is null or empty, customerMap is left as it was, but code 0
                    // and the second request still follow.
                    if (list != null && list.size() > 0) {
                        customerMap = list.get(0);
                    }
                    fs.sendcode(0);
                    getHttpOther();
                    break;
                case 2:
                    Map<String, Object> otherMap = (Map<String, Object>) msg.obj;
                    if (otherMap != null) {
                        // putAll overwrites any keys the record already had with the values from
                        // the contact reply.
                        customerMap.putAll(otherMap);
                    }
                    setView();
                    break;
            }
        }
    };

    private void getHttp() {
        Map<String, Object> urlMap = new HashMap<String, Object>();
        urlMap.put("costomer_id", costomer_id);
        urlMap.put("isSucessClose", 1);
        urlMap.put("api_num", HttpInterface.ICRM.IMOA_OUT_ICRM_GetCustomerList);
        asyncPostMsg(urlMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(android.os.Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The contact request for the same costomer_id. Its reply arrives as what = 2.
     */
    private void getHttpOther() {
        Map<String, Object> urlMap = new HashMap<String, Object>();
        urlMap.put("costomer_id", costomer_id);
        urlMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerUrgentContactMoa);
        asyncPostMsg(urlMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(android.os.Message msg) {
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AssigneeDetailActivity, or this cast throws ClassCastException.
        costomer_id = ((AssigneeDetailActivity) context).getCustomerID();
    }

    /**
     * Lookups go through the activity, so they only succeed once the fragment's view is attached,
     * which holds by onActivityCreated.
     */
    private void findViewById() {
        tv_company_age = (TextView) getActivity().findViewById(R.id.tv_company_age);
        tv_count = (TextView) getActivity().findViewById(R.id.tv_count);
        tv_effict_agreement = (TextView) getActivity().findViewById(R.id.tv_effict_agreement);
        customer_state = (TextView) getActivity().findViewById(R.id.customer_state);
        customer_level = (TextView) getActivity().findViewById(R.id.customer_level);
        customer_sources = (TextView) getActivity().findViewById(R.id.customer_sources);
        contact_name = (TextView) getActivity().findViewById(R.id.contact_name);
        contact_number = (TextView) getActivity().findViewById(R.id.contact_number);
        contact_relation = (TextView) getActivity().findViewById(R.id.contact_relation);
        id_style = (TextView) getActivity().findViewById(R.id.id_style);
        id_card_number = (TextView) getActivity().findViewById(R.id.id_card_number);
        tv_address = (TextView) getActivity().findViewById(R.id.tv_address);
        remark = (TextView) getActivity().findViewById(R.id.remark);
        rl_edit_customer = (RelativeLayout) getActivity().findViewById(R.id.rl_edit_customer);
        ll_auiting_stock = (LinearLayout) getActivity().findViewById(R.id.ll_auiting_stock);
        ll_efficient_stock = (LinearLayout) getActivity().findViewById(R.id.ll_efficient_stock);
        tv_efficient_stock = (TextView) getActivity().findViewById(R.id.tv_efficient_stock);
        tv_auiting_stock = (TextView) getActivity().findViewById(R.id.tv_auiting_stock);
        ll_survey_date = (LinearLayout) getActivity().findViewById(R.id.ll_survey_date);
        tv_survey_date = (TextView) getActivity().findViewById(R.id.tv_survey_date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the edit screen sends code 1 and reloads. Request code 100 reloads
        // whatever the result code.
        if (requestCode == 0 && resultCode == getActivity().RESULT_OK) {
            fs.sendcode(1);
            getHttp();
        } else if (requestCode == 100) {
            getHttp();
        }
    }

    @Override
    protected View getfragmentView() {
        return view;
    }

    /**
     * Passes the live map rather than a copy, and does it synchronously. Before the first load
     * returns, the map is the empty one set at construction.
     */
    public void getCustomerMap(FragmentCallbackImpl fcl) {
        fcl.onReturn(customerMap);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its old parent, so onCreateView can return it again.
        if (view != null) {
            ViewGroup view = (ViewGroup) getfragmentView().getParent();
            view.removeView(getfragmentView());
        }
    }

    /**
     * Reloads by repeating the two-request chain from the customer list.
     */
    public void refresh() {
        getHttp();
    }
}
