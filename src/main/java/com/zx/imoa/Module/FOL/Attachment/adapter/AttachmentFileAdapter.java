/*
 * Binds a list of attachment maps to rows that each show a file name, a failure icon and a delete
 * button. The map key that holds the display name is given at construction, so one adapter can
 * serve lists whose name field differs. setData swaps in a new list and redraws. Pressing a row's
 * delete button removes that entry from the held list in place and redraws.
 */
package com.zx.imoa.Module.FOL.Attachment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**工作流附件相关文件
 */

public class AttachmentFileAdapter extends BaseAdapter {
    Context context ;
    List<Map<String, Object>> list = null;
    /**
     * Map key read from each entry to get the text shown in tv_filename.
     */
    private String file_name_key ;
    public AttachmentFileAdapter(Context context,List<Map<String, Object>> list, String file_name_key) {
        this.context = context;
        this.list = list;
        this.file_name_key = file_name_key ;
    }

    public void setData(List<Map<String, Object>> list){
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list == null ?0:list.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_attachment_file, null);
            // The holder is stored as the row's tag, so a recycled view returns the same holder
            // object in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.iv_failure = (ImageView) convertView.findViewById(R.id.iv_failure);
        viewHolder.ll_delete_file = (LinearLayout) convertView.findViewById(R.id.ll_delete_file);
        viewHolder.tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);

        Map<String,Object> map = list.get(position) ;

        //2 的状态是加载失败
        if("2".equals(CommonUtils.getO(map,"state"))){
            viewHolder.iv_failure.setVisibility(View.VISIBLE);
            viewHolder.tv_filename.setTextColor(ContextCompat.getColor(context,R.color.font_red));
        }else{
            // Any state other than "2", including a missing one, gets this blue style with no
            // icon.
            viewHolder.iv_failure.setVisibility(View.GONE);
            viewHolder.tv_filename.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
        }

        viewHolder.tv_filename.setText(CommonUtils.getO(map,file_name_key));

        viewHolder.ll_delete_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes from the list object held here, which is the same one passed to the
                // constructor or setData, so the caller's list shrinks too. The position used is
                // the one captured when this row was bound.
                list.remove(position) ;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Caches the three child views of an item_attachment_file row.
     */
    public class ViewHolder {
        private ImageView iv_failure ;
        private LinearLayout ll_delete_file ;
        private TextView tv_filename ;
    }
}
