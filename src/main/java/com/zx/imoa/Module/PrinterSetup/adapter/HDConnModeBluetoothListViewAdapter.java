/*
 * Supplies the list rows for matched Bluetooth devices. Each row shows an icon chosen from the
 * device's type string, a title, and a close control. The title is the device name, or the address
 * when the name is empty, and the close control appears only for a connected device. The list is
 * held by reference, from the constructor or from setDataList. A tap on the close control is
 * passed, with its position and device, to the listener given through setClicklistener, so that
 * listener must be set before any row can be tapped.
 */
package com.zx.imoa.Module.PrinterSetup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.Module.PrinterSetup.bean.MatchedDeviceInfo;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;

public class HDConnModeBluetoothListViewAdapter extends BaseAdapter {


    private Context context;
    /**
     * Held by reference, not copied. setDataList does not call notifyDataSetChanged, so a list
     * already on screen redraws only when that is called.
     */
    private List<MatchedDeviceInfo> list;

    public HDConnModeBluetoothListViewAdapter() {
    }

    public HDConnModeBluetoothListViewAdapter(Context context, List<MatchedDeviceInfo> deviceList) {
        this.context = context;
        this.list = deviceList;
    }

    public void setDataList(List<MatchedDeviceInfo> deviceList) {
        this.list = deviceList;
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no rows and getView is never
        // reached with a null list.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this reads the list directly, so it relies on the list view asking only
        // for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout once and caches its three child views in a holder stored
        // as the view's tag. A recycled row reads that holder back and skips the findViewById
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conn_mode_bluetooth, null);
            holder.imgIco = convertView.findViewById(R.id.item_conn_mode_bluetooth_img);
            holder.itemTitle = convertView.findViewById(R.id.item_conn_mode_bluetooth_title);
            holder.itemClose = convertView.findViewById(R.id.item_conn_mode_bluetooth_close);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每次绑定时重新设置，避免复用的视图引用旧的位置
        holder.itemClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound, but the list field is read at tap
                // time, so a list swapped in later decides which device is reported.
                clickListenerInterface.onCloseViewClick(position, list.get(position));
            }
        });

        if (list.size() > 0) {
            MatchedDeviceInfo deviceInfo = list.get(position);

            // Comparing with the literal first means a null type falls through to the default icon
            // rather than throwing. Any value that matches no branch also gets the generic
            // Bluetooth icon.
            if ("256".equals(deviceInfo.getDeviceType())) {
                //电脑
                holder.imgIco.setImageResource(R.mipmap.bluetooth_type_bluetooth);
            } else if ("512".equals(deviceInfo.getDeviceType())) {
                //手机
                holder.imgIco.setImageResource(R.mipmap.bluetooth_type_phone);
            } else if ("1536".equals(deviceInfo.getDeviceType())) {
                holder.imgIco.setImageResource(R.mipmap.bluetooth_type_printer);
            } else if ("1032".equals(deviceInfo.getDeviceType())) {
                holder.imgIco.setImageResource(R.mipmap.bluetooth_type_headset);
            } else {
                holder.imgIco.setImageResource(R.mipmap.bluetooth_type_bluetooth);
            }

            // A device with an empty name is labelled by its address instead.
            if (CommonUtils.isEmpty(deviceInfo.getmName())) {
                holder.itemTitle.setText(deviceInfo.getmAddress());
            } else {
                holder.itemTitle.setText(deviceInfo.getmName());
            }
            // The close control is visible only when the connection-state string is exactly "1".
            // Any other value, null included, hides it with GONE so it takes no space. Both
            // branches set visibility, which matters because a recycled row may still carry the
            // previous device's state.
            if ("1".equals(deviceInfo.getIsConnSate())) {
                holder.itemClose.setVisibility(View.VISIBLE);
            } else {
                holder.itemClose.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView imgIco;
        public TextView itemTitle;     //标题
        public TextView itemClose;    //关闭
    }

    /**
     * Callback for the close control, receiving the row position and the device bound to that row.
     */
    public interface ClickListenerInterface {
        void onCloseViewClick(int position,MatchedDeviceInfo matchedDeviceInfo);
    }

    /**
     * Starts null and is set only through setClicklistener.
     */
    private ClickListenerInterface clickListenerInterface;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

}
