/*
 * Shows each selected string as a chip in a flow layout: getView inflates the item layout, and
 * initView sets its text and adds a click that sends the handler inherited from FlowAdapter a
 * message with what 700 and the chip's position in arg1.
 */
package com.zx.imoa.Module.FOL.TravelClaims.adapter;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.FlowLayout.FlowAdapter;

/**出差报销流程 - 被选中的交易人员
 */

public class SelectedTradePersonaAdapter extends FlowAdapter<String> {

    @Override
    public View getView(ViewGroup parent, String o, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fol_item_select_trade_person, null);
        return view;
    }

    @Override
    public void initView(View view, final String o, final int position) {
        TextView fitp_tv_dept_name = (TextView) view.findViewById(R.id.fitp_tv_dept_name);
        fitp_tv_dept_name.setText(o);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 700;
                // The position is captured when the chip is bound, so a receiver that removes
                // items must rebind before later chips report correct indices.
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
    }
}
