/*
 * Binds an editable list of redeem rows, each a map with product_name, product_account and
 * card_info, and writes user edits straight back into those maps. Tapping the product or card text
 * opens a bottom wheel dialog over the product or card strings and stores the pick. Typing in the
 * amount field updates product_account, and the delete link removes the row's map and redraws.
 * setdata swaps the list together with the is_original switch that makes rows read-only.
 */
package com.zx.imoa.Module.BeforehandSignBill.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class RedeemBillAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list = null;
    /**
     * Row position being edited by a listener, set just before the list is written and reset to -1
     * afterwards; it is shared by every row's listeners.
     */
    private int flag = 0;
    private boolean is_original = false;
    private List<Map<String, Object>> product_list = null;
    private List<String> product = new ArrayList<>();
    /**
     * Wheel indexes last picked in the product dialog (index1) and the card dialog (index2), used
     * as the starting selection the next time any row opens that dialog.
     */
    private int index1 = 0;
    private List<Map<String, Object>> card_list = null;
    private List<String> card = new ArrayList<>();
    private int index2 = 0;

    /**
     * The product and card lists feed the two wheel dialogs and are held by reference; is_original
     * chooses between read-only and editable rows.
     */
    public RedeemBillAdapter(Context context, List<Map<String, Object>> list,List<String> product,List<String> card,boolean is_original) {
        this.context = context;
        this.list = list;
        this.product = product;
        this.card = card;
        this.is_original = is_original;
    }

    public void setdata(List<Map<String, Object>> list,boolean is_original) {
        this.list = list;
        this.is_original = is_original;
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
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // A new row view is inflated on every call, so each listener added below belongs to a
        // fresh view and never stacks on an older row.
        view = LayoutInflater.from(context).inflate(R.layout.item_redeem_bill, null);
        holder.tv_delete_bill = (TextView) view.findViewById(R.id.tv_delete_bill); 
        holder.tv_product = (TextView) view.findViewById(R.id.tv_product); 
        holder.tv_arrow = (TextView) view.findViewById(R.id.tv_arrow); 
        holder.et_product = (EditText) view.findViewById(R.id.et_product);
        holder.ll_delete_bill= (LinearLayout) view.findViewById(R.id.ll_delete_bill);
        holder.tv_choose_card = (TextView) view.findViewById(R.id.tv_choose_card);
        view.setTag(holder);
        holder.tv_product.setText(CommonUtils.getO(list.get(position), "product_name"));
    	String account = CommonUtils.getO(list.get(position), "product_account");
    	// The amount field holds only the number: for "5万元" the last two characters are cut,
    	// leaving "5".
    	if(account.contains("万元")){
    		holder.et_product.setText(account.substring(0,account.length()-2));
    	}else{
    		holder.et_product.setText(account);    		
    	}
    	holder.tv_choose_card.setText(CommonUtils.getO(list.get(position), "card_info"));
        // Read-only rows hide the delete link and arrow and disable the product and amount fields;
        // the card text stays clickable in both modes.
        if(is_original){
        	holder.ll_delete_bill.setVisibility(View.GONE);
        	holder.tv_arrow.setVisibility(View.GONE);
        	holder.tv_product.setEnabled(false);
        	holder.et_product.setEnabled(false);
        }else{
        	holder.ll_delete_bill.setVisibility(View.VISIBLE);
        	holder.tv_arrow.setVisibility(View.VISIBLE);
        	holder.tv_product.setEnabled(true);
        	holder.et_product.setEnabled(true);
        }
        holder.tv_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = position;
                new BasicDialog(context).showBottomWheelDialog("服务", index1, product, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        index1 = position;
                        holder.tv_product.setText(product.get(index1));
                        list.get(flag).put("product_name", product.get(index1));
                        flag = -1;
                    }
                });
            }
        });
        holder.tv_choose_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no card entries there is nothing to pick, so a toast is shown instead of an
                // empty wheel.
                if(card.size()>0){
                    flag = position;
                    new BasicDialog(context).showBottomWheelDialog("收益卡", index2, card, new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            index2 = position;
                            holder.tv_choose_card.setText(card.get(index2));
                            list.get(flag).put("card_info", card.get(index2));
                            flag = -1;
                        }
                    });                    
                }else{
                    ToastUtils.getInstance().showShortToast("未获取到已绑定收益卡，请联系客服！");
                }
            }
        });
        // The watcher is added after the amount text was set above, so filling the field during
        // binding does not write back into the map.
        holder.et_product.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                flag = position;
                // Pattern.matches needs the whole text to match, so only an input of exactly "0"
                // is cleared, while "05" or "10" are stored. Clearing calls this method again with
                // an empty text, which then stores "" as product_account.
                if(Pattern.matches("^0",holder.et_product.getText().toString())){
                    holder.et_product.setText("");
                }else{                    
                    if(list.size()>0){
                        list.get(flag).put("product_account", editable.toString().trim());                        
                    }
                }
                flag = -1;
            }
        });
    	holder.tv_delete_bill.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
		        flag = position;
		        // Removes the row's map from the shared list and redraws, so the caller's list
		        // loses that entry too.
		        list.remove(flag);
		        flag = -1;
		        RedeemBillAdapter.this.notifyDataSetChanged();
			}});
        return view;
    }

    public class ViewHolder {
        TextView tv_delete_bill;
        TextView tv_product;            
        TextView tv_arrow;            
        EditText et_product;   
        LinearLayout ll_delete_bill;   
        TextView tv_choose_card;   
    }
}
