/*
 * Renders a list of contracts. Each row shows the contract number, a selection box and a nested,
 * non-scrolling list of that contract's properties. The selection state lives in each row's own
 * map under "check" as the string "0" or "1", so it survives row re-creation and can be read back
 * from the list the caller supplied. setCheck draws the box from that value when a row is built,
 * and three click listeners flip the value in place.
 */
package com.zx.imoa.Module.MortgagePackMake.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MortgagePackageMakeProtocolAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;
    /**合同对应的房产列表**/
    private MortgagePackageMakeProtocolListAdapter adapter = null;
    /**
     * Both icons are loaded once in the constructor and shared by every row; setCheck and the
     * click handlers swap between them as the box's background.
     */
    private Drawable dw_noselect, dw_select;

    /**
     * Reassigned to the current row's "houseList" on every getView call, so after a layout pass it
     * and adapter refer to the last row drawn.
     */
    private List<Map<String, Object>> house_list = new ArrayList<>();

    public MortgagePackageMakeProtocolAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;

        dw_noselect = this.context.getResources().getDrawable(R.mipmap.icon_unchoose);
        dw_select = this.context.getResources().getDrawable(R.mipmap.icon_ischoose);
    }

    /**
     * Swaps the backing list and redraws. Check flags are written straight into the maps of
     * whatever list is passed here.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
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

    /**
     * Builds a new row on each call rather than recycling convertView, so every row gets its own
     * holder, listeners and nested adapter, bound from the map at position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = new ViewHolder();
        view = LayoutInflater.from(context).inflate(R.layout.item_make_protocol, null);
        holder.tv_mpmp_mun = view.findViewById(R.id.tv_mpmp_mun);
        holder.tv_mpmp_check = view.findViewById(R.id.tv_mpmp_check);
        holder.nslv_mpmp_house_list = view.findViewById(R.id.nslv_mpmp_house_list);
        holder.nslv_mpmp_house_list.setVisibility(View.VISIBLE);
        view.setTag(holder);

        //数据
        final Map<String, Object> map = list.get(position);

        //合同编号
        holder.tv_mpmp_mun.setText(CommonUtils.getO(map, "protocol_id_year_num"));
        //选择框
        setCheck(CommonUtils.getO(map, "check"), holder.tv_mpmp_check);
        // Tapping the box flips "0" to "1" and back, updating the icon and the map together; any
        // other value is left as it was and written back unchanged.
        holder.tv_mpmp_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String check = CommonUtils.getO(map, "check");
                if ("0".equals(check)){
                    check = "1";
                    holder.tv_mpmp_check.setBackground(dw_select);
                }else if ("1".equals(check)){
                    check = "0";
                    holder.tv_mpmp_check.setBackground(dw_noselect);
                }
                map.put("check",check);
            }
        });
        // Tapping a property inside the row toggles the same contract flag as the box, under the
        // same rules.
        holder.nslv_mpmp_house_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String check = CommonUtils.getO(map, "check");
                if ("0".equals(check)){
                    check = "1";
                    holder.tv_mpmp_check.setBackground(dw_select);
                }else if ("1".equals(check)){
                    check = "0";
                    holder.tv_mpmp_check.setBackground(dw_noselect);
                }
                map.put("check",check);
            }
        });
        // Tapping the row itself does the same toggle. Each of the three handlers reads the
        // current value from the map first, so they stay in step.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String check = CommonUtils.getO(map, "check");
                if ("0".equals(check)){
                    check = "1";
                    holder.tv_mpmp_check.setBackground(dw_select);
                }else if ("1".equals(check)){
                    check = "0";
                    holder.tv_mpmp_check.setBackground(dw_noselect);
                }
                map.put("check",check);
            }
        });

        //房产列表
        house_list = (List<Map<String, Object>>) list.get(position).get("houseList");
        // Each row gets its own property adapter over that contract's list; a missing "houseList"
        // gives a null list, which that adapter counts as zero items.
        adapter = new MortgagePackageMakeProtocolListAdapter(context,house_list);
        holder.nslv_mpmp_house_list.setAdapter(adapter);

        return view;
    }

    public class ViewHolder {
        private TextView tv_mpmp_mun,tv_mpmp_check;
        private NoScrollListView nslv_mpmp_house_list;
    }

    /**
     * Only "1" shows the selected icon; "0" and any other value show the unselected one.
     */
    private void setCheck(String check, TextView tv_mpmp_check) {
        if ("0".equals(check)){
            tv_mpmp_check.setBackground(dw_noselect);
        }else if ("1".equals(check)){
            tv_mpmp_check.setBackground(dw_select);
        }else {
            tv_mpmp_check.setBackground(dw_noselect);
        }
    }
}
