/*
 * Shows a flat list of department rows as a collapsible tree, indenting and sizing each row by its
 * dept_level and drawing its name, selection mark and open/closed toggle. Each row is a map whose
 * isshow, isopen, isgetdata, ischoice and open_id entries hold the tree state. Tapping a toggle
 * edits those maps in place and refreshes. A first expand copies direct children out of alllist,
 * matched by dept_pid, and inserts them after the parent. Later collapses only hide rows and later
 * expands un-hide them, so the displayed list keeps growing and is never pruned.
 */
package com.zx.imoa.Module.groupannouncement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectDeptAdapter extends BaseAdapter {
    Context context;
    //定义需要显示的list
    List<Map<String,Object>> list = null;
    //定义所有数据的list
    List<Map<String,Object>> alllist = null;
    /**
     * Drawable ids for the toggle: icon_open is shown while a row is expanded and icon_close while
     * it is collapsed.
     */
    int icon_open;
    int icon_close;
    int font_color_blue;
    int font_color_black;
    @SuppressLint("ResourceType")
    public SelectDeptAdapter(Context context, List<Map<String,Object>> list
            , List<Map<String,Object>> alllist) {
        super();
        this.context = context;
        this.list = list;
        this.alllist = alllist;
        this.font_color_blue = context.getResources().getColor(R.color.font_blue);
        this.font_color_black = context.getResources().getColor(R.color.font_black);
        this.icon_open = R.mipmap.icon_jianhao;
        this.icon_close = R.mipmap.icon_jiahao;
    }

    /**
     * Replaces both lists and redraws; any expand state already stored in the old maps is not
     * carried over.
     */
    public void setData(List<Map<String,Object>> list
            , List<Map<String,Object>> alllist) {
        this.list = list;
        this.alllist = alllist;
        SelectDeptAdapter.this.notifyDataSetChanged();
    }


    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Ids are just positions, so an id changes whenever rows are inserted above it.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new row view and holder on every call, ignoring convertView, so each row is bound
     * from scratch.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SelectDeptAdapter.ViewHolder holder = new SelectDeptAdapter.ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.fol_item_department, null);
        holder.fid_rl = (RelativeLayout) view.findViewById(R.id.fid_rl);
        holder.fid_view = (TextView) view.findViewById(R.id.fid_view);
        holder.fid_open = (TextView) view.findViewById(R.id.fid_open);
        holder.fid_dept_name = (TextView) view.findViewById(R.id.fid_dept_name);
        holder.fid_choice = (TextView) view.findViewById(R.id.fid_choice);
        holder.fid_line1 = (TextView) view.findViewById(R.id.fid_line1);
        holder.fid_line2 = (TextView) view.findViewById(R.id.fid_line2);
        // dept_level must parse as an integer, or Integer.valueOf throws and the row cannot be
        // drawn.
        final int dept_level = Integer.valueOf(CommonUtils.getO(list.get(position),
                "dept_level"));
        // Indent is (level - 1) * 20 dp, e.g. level 4 gives 60 dp; levels 1 to 3 get a 45 dp row
        // and 4 to 6 a 36 dp row. Any other level keeps the layout's own sizes.
        switch (dept_level) {
            case 1:
                holder.fid_open.setVisibility(View.VISIBLE);
                setWidth(1,holder.fid_view,0);
                setWidth(2,holder.fid_rl,45);
                holder.fid_line1.setVisibility(View.VISIBLE);
                holder.fid_line2.setVisibility(View.GONE);
                break;
            case 2:
                holder.fid_open.setVisibility(View.VISIBLE);
                setWidth(1,holder.fid_view,(dept_level-1) * 20);
                setWidth(2,holder.fid_rl,45);
                holder.fid_line1.setVisibility(View.GONE);
                holder.fid_line2.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.fid_open.setVisibility(View.VISIBLE);
                setWidth(1,holder.fid_view,(dept_level-1) * 20);
                setWidth(2,holder.fid_rl,45);
                holder.fid_line1.setVisibility(View.GONE);
                holder.fid_line2.setVisibility(View.GONE);
                break;
            case 4:
                holder.fid_open.setVisibility(View.VISIBLE);
                setWidth(1,holder.fid_view,(dept_level-1) * 20);
                setWidth(2,holder.fid_rl,36);
                holder.fid_line1.setVisibility(View.GONE);
                holder.fid_line2.setVisibility(View.GONE);
                break;
            case 5:
                holder.fid_open.setVisibility(View.VISIBLE);
                setWidth(1,holder.fid_view,(dept_level-1) * 20);
                setWidth(2,holder.fid_rl,36);
                holder.fid_line1.setVisibility(View.GONE);
                holder.fid_line2.setVisibility(View.GONE);
                break;
            case 6:
                // Level 6 is treated as the deepest, so its toggle is INVISIBLE, which keeps its
                // space and keeps the names aligned.
                holder.fid_open.setVisibility(View.INVISIBLE);
                setWidth(1,holder.fid_view,(dept_level-1) * 20);
                setWidth(2,holder.fid_rl,36);
                holder.fid_line1.setVisibility(View.GONE);
                holder.fid_line2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        if(dept_level == 1 || dept_level == 2){
            // 16 dp is first turned into pixels and then into sp, so the text size follows both
            // the density and the scale conversions of DisplayUtils.
            holder.fid_dept_name.setTextSize(DisplayUtils.px2sp(context,
                    DisplayUtils.dip2pxFloat(context,16f)));
        } else {
            holder.fid_dept_name.setTextSize(DisplayUtils.px2sp(context,
                    DisplayUtils.dip2pxFloat(context,14.4f)));
        }

        holder.fid_dept_name.setText(CommonUtils.getO(list.get(position), "dept_name"));
        // Hiding is done by GONE on the row body rather than by removing the row, so collapsed
        // children keep their place in the list.
        if(Boolean.valueOf(CommonUtils.getO(list.get(position), "isshow"))){
            holder.fid_rl.setVisibility(View.VISIBLE);
        }else{
            holder.fid_rl.setVisibility(View.GONE);
        }
        if(Boolean.valueOf(CommonUtils.getO(list.get(position), "isopen"))){
            holder.fid_open.setBackgroundResource(icon_open);
        }else{
            holder.fid_open.setBackgroundResource(icon_close);
        }
        if (Boolean.valueOf(CommonUtils.getO(list.get(position), "ischoice"))) {

            holder.fid_dept_name.setTextColor(font_color_blue);
            holder.fid_choice.setVisibility(View.VISIBLE);
        }else{
            holder.fid_dept_name.setTextColor(font_color_black);
            holder.fid_choice.setVisibility(View.INVISIBLE);
        }

        holder.fid_open.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Collapse path: the row is marked closed, then following rows are hidden until
                // one at the same or a shallower level is reached.
                if(Boolean.valueOf(CommonUtils.getO(list.get(position), "isopen"))){
                    holder.fid_open.setBackgroundResource(icon_close);
                    Map<String,Object> map = list.get(position);
                    map.put("isopen", false);
                    list.set(position, map);
                    for(int j = position + 1;j < list.size();j++){
                        // A row at level <= dept_level ends this department's subtree. For
                        // example, collapsing a level-2 row at index 3 with level-3 rows at 4 and
                        // 5 and a level-2 row at 6 hides rows 4 and 5 and stops at 6.
                        if(Integer.valueOf(CommonUtils.getO(list.get(j), "dept_level")) <= dept_level){
                            SelectDeptAdapter.this.notifyDataSetChanged();
                            break;
                        }
                        Map<String, Object> map_next = list.get(j);
                        // Only rows visible at this moment get open_id set to this dept_id.
                        // Descendants already hidden by an earlier collapse keep their old
                        // open_id, so the re-expand below leaves them hidden.
                        if(Boolean.valueOf(CommonUtils.getO(map_next, "isshow"))){
                            map_next.put("open_id", CommonUtils.getO(list.get(position), "dept_id"));
                        }
                        map_next.put("isshow", false);
                        list.set(j, map_next);
                        SelectDeptAdapter.this.notifyDataSetChanged();
                    }
                }else{
                    holder.fid_open.setBackgroundResource(icon_open);
                    // Children were fetched before, so they are restored by scanning the whole
                    // list for rows whose open_id equals this dept_id, instead of inserting them
                    // again.
                    if(Boolean.valueOf(CommonUtils.getO(list.get(position), "isgetdata"))){
                        for (int i = 0; i < list.size(); i++) {
                            if(CommonUtils.getO(list.get(i), "open_id").equals
                                    (CommonUtils.getO(list.get(position), "dept_id"))){
                                Map<String, Object> map_open = list.get(i);
                                map_open.put("isshow", true);
                                list.set(i, map_open);
                            }
                        }
                    }else{
                        // First expand: only direct children, those with dept_pid equal to this
                        // dept_id, are copied into the list. Grandchildren wait for their own
                        // expand.
                        List<Map<String,Object>> list_dept = new ArrayList<>();
                        for(int n = 0;n < alllist.size();n++){
                            //将父节点id等于部门id的放入集合
                            if(CommonUtils.getO(list.get(position), "dept_id").equals
                                    (CommonUtils.getO(alllist.get(n), "dept_pid"))){
                                // The same map objects are shared by alllist and list, so the
                                // isshow and open_id changes made later also show up in alllist.
                                Map<String, Object> map_list = alllist.get(n);
                                map_list.put("isshow", true);
                                list_dept.add(map_list);
                            }
                        }
                        // Inserting right after the parent keeps children under it. Rows below
                        // shift down, and the refresh rebinds their positions.
                        list.addAll(position + 1, list_dept);
                    }
                    Map<String,Object> map = list.get(position);
                    // true 表示已经展开
                    map.put("isopen", true);
                    // true 表示已经获取过数据了
                    map.put("isgetdata", true);
                    list.set(position, map);
                    SelectDeptAdapter.this.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    public class ViewHolder{
        private RelativeLayout fid_rl;
        private TextView fid_view;
        private TextView fid_open;
        private TextView fid_dept_name;
        private TextView fid_choice;
        private TextView fid_line1;
        private TextView fid_line2;
    }
    /**
     * 设置组件尺寸 1表示RelativeLayout的宽度 其他表示LinearLayout的高度
     */
    public void setWidth(int type,View view, int width){
        if(type == 1){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    view.getLayoutParams();
            params.width= DisplayUtils.dip2px(context, width);
            view.setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    view.getLayoutParams();
            params.height= DisplayUtils.dip2px(context, width);
            view.setLayoutParams(params);
        }
    }
}
