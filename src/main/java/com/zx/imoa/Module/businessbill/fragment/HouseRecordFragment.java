/*
 * Shows property records and lets the user change which customers own a property. The constructor
 * and setData both read base_info and customer_info_list from a map. The adapter shows base_info
 * and posts row positions to this fragment's handler. For what 1, the owners of that row are
 * marked as selected, a multi-select dialog is shown, and the choice is posted to a save API. On
 * success, what 2 carries the position in arg1; that row of base_info is rewritten with the chosen
 * ids and names and the adapter is rebound. The list therefore changes only after the server call
 * succeeds.
 */
package com.zx.imoa.Module.businessbill.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.businessbill.adapter.HouseRecordAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.ScreenCallbackImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房产记录fragment
 */
@SuppressLint("ValidFragment")
public class HouseRecordFragment extends BaseFragment {
    private View view;
    private NoScrollListView fhr_ls;

    private List<Map<String, Object>> base_info;
    private List<Map<String, Object>> customer_info_list;
    private HouseRecordAdapter houseRecordAdapter = null;

    public HouseRecordFragment(Map<String, Object> map){
        this.base_info = (List<Map<String, Object>>)map.get("base_info");
        this.customer_info_list = (List<Map<String, Object>>)map.get("customer_info_list");
    }

    /**
     * Replaces both lists from the map and rebinds the adapter with the new base_info. This
     * requires onActivityCreated to have already built the adapter.
     */
    public void setData(Map<String, Object> map) {
        base_info = (List<Map<String, Object>>)map.get("base_info");
        customer_info_list = (List<Map<String, Object>>)map.get("customer_info_list");
        houseRecordAdapter.setData(base_info);
    }

    @Override
    protected View getfragmentView() {
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept; getfragmentView returns the same instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_house_record, null);
        }
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fhr_ls= (NoScrollListView) view.findViewById(R.id.fhr_ls);

        houseRecordAdapter = new HouseRecordAdapter(getActivity(), base_info,handler);
        fhr_ls.setAdapter(houseRecordAdapter);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj is unboxed to the row index the adapter posted. The index is
                    // captured as final so the save callback can pass it on in arg1.
                    final int position = (int)msg.obj;
                    String house_owner_cus_ids = CommonUtils.getO(base_info.get(position),"house_owner_cus_ids");
                    // Each customer gets is_selected "1" when its ifc_cus_customer_head_id text
                    // occurs anywhere in the row's house_owner_cus_ids string, and "0" otherwise.
                    // The dialog therefore opens with the current owners checked. set writes back
                    // the same map object.
                    for (int i=0; i<customer_info_list.size();i++){
                        Map<String, Object> mmp = customer_info_list.get(i);
                        if (house_owner_cus_ids.contains(CommonUtils.getO(mmp,"ifc_cus_customer_head_id"))){
                            mmp.put("is_selected","1");
                        }else {
                            mmp.put("is_selected","0");
                        }
                        customer_info_list.set(i,mmp);
                    }

                    // The dialog lists entries by customer_name. The list it returns replaces
                    // customer_info_list before the save request is built from it.
                    showBottomSelectOverDialog("customer_name","房主姓名,房主姓名至少选择一个！",customer_info_list, new ScreenCallbackImpl() {
                        @Override
                        public void oncallback(List<Map<String, Object>> listSelector) {
                            customer_info_list = listSelector;
                            Map<String, Object> map = new HashMap<>();
                            //修改房主姓名
                            map.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_SaveCustomerContactsHouseInfo);
                            map.put("ifc_cus_customer_line_houseinfo_id", CommonUtils.getO(base_info.get(position), "ifc_cus_customer_line_houseinfo_id"));

                            // The ids and names are both collected from entries flagged by
                            // is_selected. For house_owner, commas in the names are replaced with
                            // 、, so "A,B" becomes "A、B".
                            String ifc_cus_customer_head_ids = CommonUtils.getStringId(customer_info_list,"ifc_cus_customer_head_id","is_selected");
                            map.put("house_owner", CommonUtils.getStringId(customer_info_list,"customer_name","is_selected").replace(",","、"));
                            map.put("house_owner_cus_ids", ifc_cus_customer_head_ids);
                            asyncPostMsg(map, new HttpMsgCallbackImpl() {
                                @Override
                                public void onSuccess(Message msg) {
                                    // what and arg1 are overwritten on the reply message so that
                                    // case 2 knows which row to update.
                                    msg.what = 2;
                                    msg.arg1 = position;
                                    handler.sendMessage(msg);
                                }
                            });

                        }
                    });
                    break;
                case 2:
                    // The ids and names are rebuilt from customer_info_list, which the dialog
                    // callback has already replaced, so they match what was posted. replaceAll
                    // treats the comma as a regex, which matches the same text as the plain
                    // replace used above.
                    String ifc_cus_customer_head_ids = CommonUtils.getStringId(customer_info_list,"ifc_cus_customer_head_id","is_selected");
                    String customer_name = CommonUtils.getStringId(customer_info_list,"customer_name","is_selected");
                    customer_name = customer_name.replaceAll(",","、");

                    // The row map inside base_info is changed in place. setData is then called
                    // with the same list so the adapter rebinds and shows the new owners.
                    Map<String, Object> map = base_info.get(msg.arg1);
                    map.put("house_owner_cus_ids", ifc_cus_customer_head_ids);
                    map.put("house_owner", customer_name );

                    houseRecordAdapter.setData(base_info);

                    ToastUtils.getInstance().showShortToast("保存成功！");
                    break;
            }
        }
    };
}
