/*
 * Renders property image categories: each map in the list becomes a row with its value_meaning
 * title, a red star when special_mark is "1", and a non-scrolling grid built from the row's
 * "img_info_house" images. Grid gestures are not handled here. Instead they are packed into a map
 * of row index, cell position and action type and posted as what 101 to the handler supplied by
 * the owning screen. setListAdapter replaces the list and initMap together and redraws. A private
 * handler turns a reply whose ret_code is not "000" into a toast of its ret_msg.
 */
package com.zx.imoa.Module.LoanApplication.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.Config.PersistentCookieStore;
import com.zx.imoa.R;
import com.zx.imoa.Tools.image.adapter.GridImageAdapter;
import com.zx.imoa.Tools.widget.NoScrollGridView;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.MyApp;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Project Name: iMoa
 * Package Name: com.zx.imoa.Module.LoanApplication.adapter
 * @description :  贷款申请-房产信息列表适配器
 */

public class LoanHouseImageAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list = new ArrayList();
    /**
     * Supplied by the owner, and every grid long press or tap is posted here.
     */
    private Handler mhandler = null;//handler
    /**
     * Shared by all row grids, since each GridImageAdapter receives this same map.
     */
    private Map<String, Object> initMap;

    public LoanHouseImageAdapter(Context context, List<Map<String, Object>> list, Handler mhandler, Map<String, Object> initMap) {
        this.context = context;
        this.list = list;
        this.mhandler = mhandler;
        this.initMap = initMap;
        //Cookie store
        new PersistentCookieStore(MyApp.getContext());
    }

    /**
     * Unlike the plain list adapters, this setter redraws by itself, rebuilding each grid from the
     * new data.
     */
    public void setListAdapter(List<Map<String, Object>> l, Map<String, Object>  initMap){
        this.list = l;
        this.initMap = initMap;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each call inflates a new row, and neither convertView nor the tagged holder is reused.
        convertView = inflater.inflate(R.layout.item_loan_application_list, null);
        viewHolder.textView = (TextView) convertView.findViewById(R.id.item_loan_application_list_text);
        viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.item_loan_application_list_gridView);
        viewHolder.tv_star_red = (TextView) convertView.findViewById(R.id.item_loan_application_list_star);
        viewHolder.rl_head_delete_pic = (RelativeLayout) convertView.findViewById(R.id.rl_head_delete_pic);
        convertView.setTag(viewHolder);
        viewHolder.textView.setText(CommonUtils.getO(list.get(position), "value_meaning"));
        if ("1".equals(CommonUtils.getO(list.get(position), "special_mark"))) {
            viewHolder.tv_star_red.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_star_red.setVisibility(View.GONE);
        }
        // The grid adapter is recreated on every bind from the row's current image list.
        viewHolder.gridView.setAdapter(new GridImageAdapter(context, CommonUtils.getList(list.get(position), "img_info_house"), initMap));
        viewHolder.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press counts only on an image cell. Cells at or beyond the image count
                // send nothing, yet true is still returned, so no click follows.
                if (i < CommonUtils.getList(list.get(position), "img_info_house").size()) {
                    Map<String, Object> m = new HashMap<>();
                    // Values are strings, so a long press on cell 1 of row 0 sends index "0",
                    // position "1" and type "1".
                    m.put("index", position + "");
                    m.put("position", i + "");
                    m.put("type", "1");
                    Message msg = new Message();
                    msg.what = 101;
                    msg.obj = m;
                    mhandler.sendMessage(msg);
                }
                return true;
            }
        });
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, Object> m = new HashMap<>();
                m.put("index", position + "");
                m.put("position", i + "");
                // Type "2" marks the cell right after the last image, and type "3" any image cell.
                // With three images, cell 3 gives "2" and cell 1 gives "3".
                if (i == CommonUtils.getList(list.get(position), "img_info_house").size()) {
                    m.put("type", "2");
                } else {
                    m.put("type", "3");
                }
                Message msg = new Message();
                msg.what = 101;
                msg.obj = m;
                mhandler.sendMessage(msg);
            }
        });
        return convertView;
    }


    /**
     * For what 1, msg.obj is read as text and parsed into a map, and a ret_code other than "000"
     * shows ret_msg briefly.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Map<String, Object> m = new HashMap<>();
                m = CommonUtils.handleMsg(msg.obj.toString(), Map.class);
                if (!CommonUtils.getO(m, "ret_code").equals("000")) {
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(m, "ret_msg"));
                }
            }
        }
    };

    /**
     * viewHodler
     */
    class ViewHolder {
        public TextView textView;
        public NoScrollGridView gridView;
        public Button button;
        public TextView tv_star_red;
        public RelativeLayout rl_head_delete_pic;
    }
}
