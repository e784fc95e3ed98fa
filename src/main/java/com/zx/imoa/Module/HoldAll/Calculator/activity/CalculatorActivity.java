/*
 * Runs a loan calculator screen. The user enters an amount, then picks a city, a product and a
 * term through cascading wheel dialogs, where each pick fetches the options for the next step.
 * Network callbacks relabel their Message with code 100, 200, 300 or 1 and post it to the
 * activity's Handler, which stores the lists or the result and updates the views. Selection
 * indexes start at -1 and are reset whenever an upstream choice changes, so the count button
 * checks all of them before requesting a calculation. The same button switches between the input
 * panel ac_ll1 and the result panel ac_ll2, choosing the mode from its own label text.
 */
package com.zx.imoa.Module.HoldAll.Calculator.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalculatorActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id=R.id.ac_icon1)
    private TextView ac_icon1;// 清空

    @BindView(id=R.id.ac_et1)
    private EditText ac_et1;// 输入金额

    @BindView(id=R.id.ac_ll1)
    private LinearLayout ac_ll1;

    @BindView(id=R.id.ac_ll1_tv3)
    private TextView ac_ll1_tv3;// 隐藏字样


    @BindView(id=R.id.ac_ll2)
    private LinearLayout ac_ll2;

    @BindView(id=R.id.ac_ll2_tv_repayment_plan)
    private TextView ac_ll2_tv_repayment_plan;// 还款计划

    @BindView(id=R.id.ac_ll2_tv_loan_amount)
    private TextView ac_ll2_tv_loan_amount;

    @BindView(id=R.id.ac_ll2_tv1)
    private TextView ac_ll2_tv1;

    @BindView(id=R.id.ac_ll2_tv2)
    private TextView ac_ll2_tv2;

    @BindView(id=R.id.ac_ll2_tv3)
    private TextView ac_ll2_tv3;

    @BindView(id=R.id.ac_ll2_tv4)
    private TextView ac_ll2_tv4;

    @BindView(id=R.id.ac_ll2_tv4_tips)
    private TextView ac_ll2_tv4_tips;

    @BindView(id=R.id.ac_ll2_tv5)
    private TextView ac_ll2_tv5;

    @BindView(id=R.id.ac_ll2_tv5_tips)
    private TextView ac_ll2_tv5_tips;

    @BindView(id=R.id.ac_ll2_tv6)
    private TextView ac_ll2_tv6;

    @BindView(id=R.id.ac_tv2)
    private TextView ac_tv2;

    @BindView(id=R.id.ac_tv3)
    private TextView ac_tv3;

    @BindView(id=R.id.ac_tv4)
    private TextView ac_tv4;

    @BindView(id=R.id.ac_rl2)
    private RelativeLayout ac_rl2;//城市的父局

    @BindView(id=R.id.ac_rl3)
    private RelativeLayout ac_rl3;//产品名称的父局

    @BindView(id=R.id.ac_rl4)
    private RelativeLayout ac_rl4;//产品期数的父局

    @BindView(id=R.id.ac_btn_count)
    private TextView ac_btn_count;//计算

    /**
     * Each raw server list is paired with a show* list of labels for the wheel dialog. The same
     * index is used in both: a picked position shows showcitylist.get(pos) and reads
     * city_list.get(pos), so each pair must stay the same length and order.
     */
    private List<Map<String,Object>> city_list;
    private List<String> showcitylist;
    private List<Map<String,Object>> product_name_list;
    private List<String> showproductnamelist;
    private List<Map<String,Object>> producr_number_list;
    private List<String> showproductnumberlist;

    /**
     * A value of -1 means nothing is chosen at that step; isSubmit refuses to calculate while any
     * of these is -1.
     */
    private int city_pos = -1;
    private int name_pos = -1;
    private int number_pos = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_calcuator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("计算器");
        init();
    }

    /**
     * Set by Handler case 1 from the calculation response; setView2 reads it and so does the
     * repayment plan click, which forwards its "repay_list" entry.
     */
    private Map<String,Object> ret_data;

    /**
     * Fills the result panel from ret_data and relabels the count button to "重新计算", which makes
     * the next button click return to the input panel instead of calculating again.
     */
    private void setView2(){
        ac_btn_count.setText("重新计算");
        ac_ll2_tv_repayment_plan.setText(CommonUtils.setUnderLine("还款计划"));
        ac_ll2_tv_loan_amount.setText("借款金额  "+CommonUtils.getO(ret_data,"credit_limit")+" 元");
        ac_ll2_tv1.setText(CommonUtils.getO(ret_data,"borrow_interest")+" %/期");
        ac_ll2_tv2.setText(CommonUtils.getO(ret_data,"refund_limit_month")+" 元/期");
        String end_refund_limit_month = CommonUtils.getO(ret_data,"end_refund_limit_month");
        // The final-period payment is optional. When getO gives an empty string, both its label
        // ac_ll1_tv3 and its value row are hidden; otherwise both are shown.
        if(!"".equals(end_refund_limit_month)){
            ac_ll1_tv3.setVisibility(View.VISIBLE);
            ac_ll2_tv3.setVisibility(View.VISIBLE);
            ac_ll2_tv3.setText(end_refund_limit_month+" 元/期");
        }else{
            ac_ll1_tv3.setVisibility(View.GONE);
            ac_ll2_tv3.setVisibility(View.GONE);
        }
        ac_ll2_tv4.setText(CommonUtils.getO(ret_data,"commission_fee")+" 元");
        String commission_rate = CommonUtils.getO(ret_data,"commission_rate");
        // The tip text is only overwritten when a rate is present, so an empty rate leaves
        // whatever text the view already held, such as a previous result's rate.
        if(!"".equals(commission_rate)){
            ac_ll2_tv4_tips.setText("（手续费利率："+commission_rate+"%）");
        }
        ac_ll2_tv5.setText(CommonUtils.getO(ret_data,"default_interest_fee")+" 元/期天");
        String default_interest_rate = CommonUtils.getO(ret_data,"default_interest_rate");
        if(!"".equals(default_interest_rate)){
            ac_ll2_tv5_tips.setText("（违约金利率："+default_interest_rate+"%/天）");
        }
        ac_ll2_tv6.setText(CommonUtils.getO(ret_data,"interest_total")+" 元");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    ac_ll1.setVisibility(View.GONE);
                    ac_ll2.setVisibility(View.VISIBLE);
                    ret_data = (Map<String, Object>) msg.obj;
                    setView2();
                    break;
                case 100:
                    city_list = (List<Map<String, Object>>) msg.obj;
                    showcitylist = CommonUtils.translateList_Param(city_list, ac_tv2, "city_meaning", null);
                    break;
                case 200:
                    product_name_list = (List<Map<String, Object>>) msg.obj;
                    showproductnamelist = CommonUtils.translateList_Param(product_name_list, ac_tv3, "product_name", null);
                    break;
                case 300:
                    producr_number_list = (List<Map<String,Object>>) msg.obj;
                    showproductnumberlist = CommonUtils.translateList_Param(producr_number_list, ac_tv4, "borrow_deadline", null);
                    break;
            }
        }
    };

    /**
     * Only the city list is requested at start-up. The product and term lists are requested later
     * from onClick, after the step before them has been chosen.
     */
    private void init() {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetHousingLoanCityInfo);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message shortMsg) {
                // The callback's message is relabelled so that handleMessage can tell the city
                // response from the other three kinds of response.
                shortMsg.what = 100;
                handler.sendMessage(shortMsg);
            }
        });

        ac_icon1.setOnClickListener(this);
        ac_rl2.setOnClickListener(this);
        ac_rl3.setOnClickListener(this);
        ac_rl4.setOnClickListener(this);
        ac_btn_count.setOnClickListener(this);
        ac_ll2_tv_repayment_plan.setOnClickListener(this);

        ac_et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // The clear icon is visible only while the field holds text.
            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(s.toString())) {
                    // 有字的情况下展示图片
                    ac_icon1.setVisibility(View.VISIBLE);
                } else {
                    // 没有字的情况下隐藏图片
                    ac_icon1.setVisibility(View.GONE);
                }
            }
        });

        ac_et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus hides the clear icon even when text remains; it reappears only if
                // the field regains focus while non-empty.
                if (hasFocus && !TextUtils.isEmpty(ac_et1.getText())) {
                    ac_icon1.setVisibility(View.VISIBLE);
                } else {
                    ac_icon1.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A touch-down that no child view consumed clears focus from the focused view. This fires the
     * focus listener above and hides the clear icon.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    this.getCurrentFocus().clearFocus();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Checks run in order: amount, city, product, term. The first one that fails shows its toast
     * and returns false, so only one message appears per press. The amount is checked for
     * emptiness only.
     */
    private boolean isSubmit(){
        if(TextUtils.isEmpty(ac_et1.getText())){
            ToastUtils.getInstance().showShortToast("请输入借款金额！");
            return false;
        }
        if(city_pos == -1){
            ToastUtils.getInstance().showShortToast("请选择发售城市！");
            return false;
        }
        if(name_pos == -1){
            ToastUtils.getInstance().showShortToast("请选择产品名称！");
            return false;
        }

        if(number_pos == -1){
            ToastUtils.getInstance().showShortToast("请选择产品期数！");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ac_icon1:
                ac_et1.setText("");
                break;
            case R.id.ac_rl2:
                // Without a loaded, non-empty city list the row does nothing. The same guard on
                // the rows below keeps them inert until their list has arrived.
                if(city_list == null || city_list.size() == 0){
                    return;
                }
                showBottomWheelDialog("发售城市", city_pos, showcitylist, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int pos) {
                        // Picking the current city again does nothing. A new city discards the
                        // product and term data and their indexes, so those rows stay inert until
                        // the new product list arrives, and a stale product cannot be sent with
                        // the new city.
                        if (city_pos != pos) {
                            city_pos = pos;
                            ac_tv2.setText(showcitylist.get(city_pos));
                            product_name_list = null;
                            showproductnamelist = null;
                            name_pos = -1;
                            producr_number_list = null;
                            showproductnumberlist = null;
                            number_pos = -1;
                            //选择城市后查询产品名称
                            Map<String,Object> params = new HashMap<String,Object>();
                            params.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetHousingLoanProductInfo);
                            params.put("city_code",CommonUtils.getO(city_list.get(city_pos),"city_code"));
                            asyncPostMsg(params, new HttpMsgCallbackImpl() {
                                @Override
                                public void onSuccess(Message shortMsg) {
                                    shortMsg.what = 200;
                                    handler.sendMessage(shortMsg);
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.ac_rl3:
                if(product_name_list == null || product_name_list.size() == 0){
                    return;
                }
                showBottomWheelDialog("产品名称", name_pos, showproductnamelist, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int pos) {
                        // A new product discards only the term step. The term request needs both
                        // the chosen city code and the product head id.
                        if (name_pos != pos) {
                            name_pos = pos;
                            ac_tv3.setText(showproductnamelist.get(name_pos));
                            producr_number_list = null;
                            showproductnumberlist = null;
                            number_pos = -1;
                            //选择产品名称后查询产品期数
                            Map<String,Object> params = new HashMap<String,Object>();
                            params.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetHousingLoanBorrowDeadlineInfo);
                            params.put("city_code",CommonUtils.getO(city_list.get(city_pos),"city_code"));
                            params.put("ifc_cre_credit_product_info_head_id",CommonUtils.getO(product_name_list.get(name_pos),"ifc_cre_credit_product_info_head_id"));
                            asyncPostMsg(params, new HttpMsgCallbackImpl() {
                                @Override
                                public void onSuccess(Message shortMsg) {
                                    shortMsg.what = 300;
                                    handler.sendMessage(shortMsg);
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.ac_rl4:
                if(producr_number_list == null || producr_number_list.size() == 0){
                    return;
                }
                showBottomWheelDialog("产品期数", number_pos, showproductnumberlist, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int pos) {
                        // The term is the last step, so choosing it only records the index and
                        // label and starts no request.
                        if (number_pos != pos) {
                            number_pos = pos;
                            ac_tv4.setText(showproductnumberlist.get(number_pos));
                        }
                    }
                });
                break;
            case R.id.ac_btn_count:
                // When CommonUtils.filter() returns true, the click is dropped before any mode
                // check.
                if(CommonUtils.filter()){
                    return;
                }
                // The label decides the mode. "计算" validates and requests a calculation. Any other
                // label, such as "重新计算" set by setView2, shows the input panel again with the
                // amount and all selections kept.
                if("计算".equals(ac_btn_count.getText().toString())){
                    if(isSubmit()){
                        //计算
                        Map<String, Object> params = new HashMap<>();
                        params.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetHousingLoanCalculationInfo);
                        // The amount is sent as the raw field text.
                        params.put("credit_limit",ac_et1.getText().toString());// 借款金额
                        params.put("city_code",CommonUtils.getO(city_list.get(city_pos),"city_code"));
                        params.put("ifc_cre_credit_product_info_head_id",CommonUtils.getO(product_name_list.get(name_pos),"ifc_cre_credit_product_info_head_id"));
                        params.put("borrow_deadline",CommonUtils.getO(producr_number_list.get(number_pos),"borrow_deadline"));// 借款期数
                        asyncPostMsg(params, new HttpMsgCallbackImpl() {
                            @Override
                            public void onSuccess(Message msg) {
                                msg.what =  1;
                                handler.sendMessage(msg);
                            }
                        });
                    }
                }else{
                    ac_ll2.setVisibility(View.GONE);
                    ac_ll1.setVisibility(View.VISIBLE);
                    ac_btn_count.setText("计算");
                }
                break;
            case R.id.ac_ll2_tv_repayment_plan:
                Intent intent = new Intent();
                intent.setClass(CalculatorActivity.this,RepaymentPlanActivity.class);
                // Forwards the schedule from the latest calculation result; the cast to
                // Serializable is what lets the list travel as an Intent extra.
                intent.putExtra("repay_list",(Serializable) ret_data.get("repay_list"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
