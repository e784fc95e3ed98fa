/*
 * Binds a list of customer image categories, each a string-keyed map, to rows with a title, an
 * optional red star and a non-scrolling grid of that category's images taken from
 * "img_info_customer". Grid taps and long taps become what-101 messages. Their obj map carries the
 * row index, the grid cell position and an action type, and they go to the handler given by the
 * owning screen, which does the actual work. setListAdapter swaps the data and redraws. A private
 * handler shows the server message as a toast when a reply's ret_code is not "000".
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
 * @description :  贷款申请-客户信息列表适配器
 */

public class LoanCustomerImageAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list = new ArrayList();
    /**
     * This is the owner's handler, and it receives every grid action from this adapter.
     */
    private Handler mhandler = null;//handler
    /**
     * Passed unchanged to each row's GridImageAdapter.
     */
    private Map<String, Object> initMap;

    public LoanCustomerImageAdapter(Context context, List<Map<String, Object>> list, Handler mhandler, Map<String, Object> initMap) {
        this.context = context;
        this.list = list;
        this.mhandler = mhandler;
        this.initMap = initMap;
        //Cookie store
        new PersistentCookieStore(MyApp.getContext());
    }

    /**
     * Replaces both the list and initMap, then redraws so every grid is rebuilt with the new
     * images.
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
        // A new row is inflated on every call, and convertView is not reused.
        convertView = inflater.inflate(R.layout.item_loan_application_list, null);
        viewHolder.textView = (TextView) convertView.findViewById(R.id.item_loan_application_list_text);
        viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.item_loan_application_list_gridView);
        viewHolder.tv_star_red = (TextView) convertView.findViewById(R.id.item_loan_application_list_star);
        viewHolder.rl_head_delete_pic = (RelativeLayout) convertView.findViewById(R.id.rl_head_delete_pic);
        convertView.setTag(viewHolder);
        viewHolder.textView.setText(CommonUtils.getO(list.get(position), "value_meaning"));
        // The star is shown only when special_mark equals "1".
        if ("1".equals(CommonUtils.getO(list.get(position), "special_mark"))) {
            viewHolder.tv_star_red.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_star_red.setVisibility(View.GONE);
        }
        // Each bind creates a new grid adapter over this row's image list, so a grid reflects the
        // list as it stood at bind time.
        viewHolder.gridView.setAdapter(new GridImageAdapter(context, CommonUtils.getList(list.get(position), "img_info_customer"), initMap));
        viewHolder.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only cells that hold an image react. A long press on a cell at or past the image
                // count sends nothing, but it is still consumed by returning true.
                if (i < CommonUtils.getList(list.get(position), "img_info_customer").size()) {
                    Map<String, Object> m = new HashMap<>();
                    // Index and position are sent as strings, so row 2, cell 0 gives "2" and "0";
                    // type "1" marks a long press.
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
                // The cell one past the last image gets type "2", and any other cell gets type
                // "3". With two images, tapping cell 2 sends "2" and tapping cell 0 sends "3".
                if (i == CommonUtils.getList(list.get(position), "img_info_customer").size()) {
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
     * Parses the string form of msg.obj into a map. For what 1 only, any ret_code other than "000"
     * shows ret_msg as a short toast.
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
