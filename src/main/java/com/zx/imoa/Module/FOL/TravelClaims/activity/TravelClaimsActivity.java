/*
 * Collects a business-trip expense claim on one screen and posts it to the server as one save
 * request. On start it loads two dictionaries, codes 12 and 13, which feed the payment-account and
 * payment-type wheels. Only after that reply arrives does it fetch the user's cards and pick the
 * one flagged as default. Bank card, approval chain, attachments, companions and expense rows are
 * each edited in a child screen opened for a result, and onActivityResult stores what comes back
 * in fields and refreshes the matching views. Network replies reach the UI only through the
 * handler, keyed by message codes 0, 2, 100 and 200, and the header action validates everything
 * with isSubmit before building sendMap from that shared state.
 */
package com.zx.imoa.Module.FOL.TravelClaims.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.ApprovalProcess.activity.ApprovalProcessActivity;
import com.zx.imoa.Module.FOL.Attachment.activity.UploadAttachmentActivity;
import com.zx.imoa.Module.FOL.LoanBill.adapter.ApprovalProgressAdapter;
import com.zx.imoa.Module.FOL.PayCard.activity.PayCardActivity;
import com.zx.imoa.Module.FOL.TravelClaims.adapter.TravelExpenseDetailsAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 差旅报销
 */
public class TravelClaimsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header action view, made visible in onCreate and used as the submit button.
     */
    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.fatc_et1)
    private TextView fatc_et1;
    /**
     * Tapping this row opens the two-date dialog; the label below it is what isSubmit checks for a
     * chosen date range.
     */
    @BindView(id = R.id.fatc_rl2)
    private RelativeLayout fatc_rl2;
    @BindView(id = R.id.fatc_tv2)
    private TextView fatc_tv2;
    /**
     * Start and end dates stay empty until the date dialog returns a value; they are also handed
     * back to that dialog as its initial selection.
     */
    private String business_trip_startdate = "";
    private String business_trip_enddate = "";
    @BindView(id = R.id.fatc_et3)
    private EditText fatc_et3;
    @BindView(id = R.id.fatc_et4)
    private EditText fatc_et4;
    /**
     * Raw dictionary rows and their display strings are index-aligned, so a wheel position picks
     * both the label and its value_code; all four stay null until handler case 200 fills them.
     */
    private List<Map<String, Object>> paytypeList = null;
    private List<Map<String, Object>> payaccountList = null;
    private List<String> showpaytypeList;
    private List<String> showpayaccountList;
    @BindView(id = R.id.fatc_rl_add21)
    private RelativeLayout fatc_rl_add21;
    @BindView(id = R.id.fatc_tv_add21)
    private TextView fatc_tv_add21;
    @BindView(id = R.id.fatc_rl_add22)
    private RelativeLayout fatc_rl_add22;
    @BindView(id = R.id.fatc_tv_add22)
    private TextView fatc_tv_add22;
    /**
     * A value of -1 means nothing is picked yet; payaccount_pos is reset to -1 whenever the
     * payment type moves away from the corporate kind.
     */
    private int paytype_pos = -1;
    private int payaccount_pos = -1;
    /**
     * The chosen card's fields; at submit its entries are merged straight into the top level of
     * sendMap.
     */
    private Map<String, Object> bankMap;
    @BindView(id = R.id.fatc_dw_card)
    private ImageView fatc_dw_card;
    @BindView(id = R.id.flc_ll)
    private LinearLayout flc_ll;
    @BindView(id = R.id.flc_name)
    private TextView flc_name;
    @BindView(id = R.id.flc_bank_name)
    private TextView flc_bank_name;
    @BindView(id = R.id.flc_bank_number)
    private TextView flc_bank_number;
    @BindView(id = R.id.fatc_dw_progress)
    private ImageView fatc_dw_progress;
    @BindView(id = R.id.fatc_progress_list)
    private NoScrollListView fatc_progress_list;
    @BindView(id = R.id.fatc_dw_file)
    private ImageView fatc_dw_file;
    @BindView(id = R.id.fatc_tv_file)
    private TextView fatc_tv_file;
    @BindView(id = R.id.fatc_dw_peer)
    private ImageView fatc_dw_peer;
    @BindView(id = R.id.fatc_ll_peer)
    private LinearLayout fatc_ll_peer;
    @BindView(id = R.id.fatc_string_peer)
    private TextView fatc_string_peer;
    @BindView(id = R.id.fatc_dw_cost)
    private ImageView fatc_dw_cost;
    @BindView(id = R.id.fatc_ll_cost)
    private LinearLayout fatc_ll_cost;
    @BindView(id = R.id.fatc_tot_amount)
    private TextView fatc_tot_amount;
    @BindView(id = R.id.fatc_cost_list)
    private NoScrollListView fatc_cost_list;
    /**
     * Recomputed by setCostAdapter on every change to cost_List, and set to 0 when there are no
     * rows.
     */
    private double tot_amount;

    /**
     * Rebuilt from scratch on each submit, so values from an earlier attempt are not carried over.
     */
    private Map<String, Object> sendMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("menuname"));
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("提交");
        init();
    }

    public void init() {
        // Only the dictionary request starts here; the card request is chained from handler case
        // 200, so the wheels have data before a card is chosen.
        getHttpInit();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fatc_et1.getLayoutParams();
        // The cause field is sized to one text line plus 28.8dp of padding converted to pixels.
        params.height = fatc_et1.getLineHeight() + DisplayUtils.dip2px(this, 28.8f);

        fatc_et1.setLayoutParams(params);
        // setFilters replaces the whole array, so the view's existing first filter is put back
        // next to CommonUtils.mInputFilter. This relies on the view already having at least one
        // filter.
        fatc_et1.setFilters(new InputFilter[]{fatc_et1.getFilters()[0], CommonUtils.mInputFilter});
        fatc_et3.addTextChangedListener(etchangeListener1);
        head_other.setOnClickListener(this);
        fatc_dw_card.setOnClickListener(this);
        fatc_dw_progress.setOnClickListener(this);
        fatc_dw_file.setOnClickListener(this);
        fatc_rl2.setOnClickListener(this);
        fatc_dw_peer.setOnClickListener(this);
        fatc_dw_cost.setOnClickListener(this);
        fatc_rl_add21.setOnClickListener(this);
        fatc_rl_add22.setOnClickListener(this);
    }

    //初始化获取字典信息
    public void getHttpInit() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetSysDataInfoList);
        // Both dictionary types are asked for in one call as a comma-separated list, and the reply
        // holds one entry per dict_code.
        map.put("pms_sys_dict_type", "12,13");
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Tagging the reply with 200 routes it to the dictionary parsing in handleMessage.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    //获取默认卡信息
    private void getHttp() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetUserCardInfoList);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Code 0 makes handleMessage scan the returned cards for the default one.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.head_other:
                // When CommonUtils.filter() returns true the click is dropped and nothing is sent.
                if (CommonUtils.filter()) {
                    return;
                }
                if (!isSubmit()) {
                    showCenterButtonDialog("知道了", "有必填项未填写，请返回填写", null);
                    return;
                }
                //点击提交
                sendMap = new HashMap<String, Object>();
                sendMap.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_SaveTripInfo);
                sendMap.put("bill_cause", fatc_et1.getText().toString());
                sendMap.put("business_trip_days_total", fatc_et3.getText().toString());
                sendMap.put("business_trip_bill", fatc_et4.getText().toString());
                sendMap.put("business_trip_startdate", business_trip_startdate);
                sendMap.put("business_trip_enddate", business_trip_enddate);
                // Comma-joined companion ids built by setFeedbackList; this is still null if the
                // companion screen never returned.
                sendMap.put("business_trip_users", business_trip_users);
                // Expense rows go as one JSON array string, not as separate fields.
                sendMap.put("trip_detailList", new Gson().toJson(cost_List));
                sendMap.put("total_amount", tot_amount);
                //如果打款类型是否对公或者公司户的时候
                String paytype_code = CommonUtils.getO(paytypeList.get(paytype_pos), "value_code");
                sendMap.put("account_type", paytype_code);

                // The same corporate test as in isSubmit and the type wheel: either the label text
                // or a value_code of "2". In that case isSubmit has already required an account
                // label, so payaccount_pos points to a real row.
                if ("对公账户".equals(fatc_tv_add21.getText().toString()) || "2".equals(paytype_code)) {
                    //公司户账户
                    sendMap.put("corporate_account", payaccountList.get(payaccount_pos).get("value_code"));
                }


                // Card fields are added last, so any bankMap key with the same name as a field put
                // above overwrites it.
                sendMap.putAll(bankMap);
                // The approval chain is always sent; files and images are added only when
                // non-empty.
                sendMap.put("approval_list", new Gson().toJson(approval_list));
                if (file_list != null && file_list.size() > 0) {
                    sendMap.put("file_list", new Gson().toJson(file_list));
                }
                if (img_list != null && img_list.size() > 0) {
                    sendMap.put("img_list", new Gson().toJson(img_list));
                }
                asyncPostMsg(sendMap, new HttpMsgCallbackImpl() {
                    @Override
                    public void onSuccess(Message msg) {
                        // Code 2 makes the handler show the success dialog.
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                });

                break;
            case R.id.fatc_dw_card:
                //银行卡
                intent = new Intent();
                // The current card is passed so the picker can show it; a new choice comes back
                // through request 100.
                intent.putExtra("cardIdMap", (Serializable) bankMap);
                intent.setClass(this, PayCardActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.fatc_dw_progress:
                //审批流程
                intent = new Intent();
                intent.putExtra("approval_list", (Serializable) approval_list);
                // bill_type "3" is passed to the approval screen along with the current chain.
                intent.putExtra("bill_type", "3");
                intent.setClass(this, ApprovalProcessActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.fatc_dw_file:
                //文件
                intent = new Intent();
                intent.setClass(this, UploadAttachmentActivity.class);
                // These keys tell the upload screen which map fields hold the file name and the
                // stored address; existing files and pictures are passed in so they can be edited.
                intent.putExtra("sys_name", "FOL");
                intent.putExtra("file_name_key", "attachment_old_name");
                intent.putExtra("file_key", "attachment_address");
                intent.putExtra("file_list",(Serializable)file_list);
                intent.putExtra("picture_list", (Serializable) img_list);
                intent.putExtra("file_name","attachment_old_name");

                startActivityForResult(intent, 400);
                break;
            case R.id.fatc_rl2:
                //日期

                showBotttomTwoDateTimerDialog("出差起始日期", business_trip_startdate, business_trip_enddate, new DialogCallbackImplString() {
                    @Override
                    public void onString(String date) {
                        // An empty string means the dialog returned no range. Otherwise the value
                        // is split on the comma, so "A,B" gives start A and end B.
                        if (!"".equals(date)) {
                            String[] dates = date.split(",");
                            business_trip_startdate = dates[0];
                            business_trip_enddate = dates[1];
                            fatc_tv2.setText(business_trip_startdate + " 至 " + business_trip_enddate);
                        }

                    }

                    @Override
                    public void onPosition(int pos) {

                    }
                });
                break;
            case R.id.fatc_dw_peer:

                //同行人
                intent = new Intent();
                intent.setClass(this, TravelPeerActivity.class);
                // The current companions are passed so the picker starts from them.
                intent.putExtra("feedbackList", (Serializable) feedbackList);
                startActivityForResult(intent, 500);
                break;
            case R.id.fatc_dw_cost:
                //差旅费用明细
                intent = new Intent();
                intent.setClass(this, TravelExpenseDetailsActivity.class);
                // Opened with no extras to add a new row; rows changed from the list come back
                // through the same request 600 with result codes 200 or 300.
                startActivityForResult(intent, 600);
                break;
            case R.id.fatc_rl_add21:
                //打款类型
                showBottomWheelDialog("打款类型", paytype_pos, showpaytypeList, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int pos) {
                        // Only a changed position updates the views, so picking the same entry
                        // again leaves the account selection intact.
                        if (paytype_pos != pos) {
                            paytype_pos = pos;

                            String paytype = showpaytypeList.get(paytype_pos);
                            String paytype_code = CommonUtils.getO(paytypeList.get(paytype_pos), "value_code");
                            fatc_tv_add21.setText(paytype);
                            // A corporate type reveals the account row. Any other type clears the
                            // account label, position and row, so a stale account is neither shown
                            // nor checked.
                            if ("对公账户".equals(paytype) || "2".equals(paytype_code)) {
                                fatc_rl_add22.setVisibility(View.VISIBLE);
                            } else {
                                fatc_tv_add22.setText("");
                                payaccount_pos = -1;
                                fatc_rl_add22.setVisibility(View.GONE);
                            }
                        }

                    }
                });
                break;
            case R.id.fatc_rl_add22:
                //打款账户
                showBottomWheelDialog("打款账户", payaccount_pos, showpayaccountList, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int pos) {
                        // As with the type wheel, re-picking the same account does nothing.
                        if (payaccount_pos != pos) {
                            payaccount_pos = pos;
                            fatc_tv_add22.setText(showpayaccountList.get(payaccount_pos));
                        }

                    }
                });
                break;
        }


    }

    /**
     * Checks run in screen order and return false at the first gap. The account label is required
     * only for the corporate type, and a card and an approval chain must both be present.
     */
    private boolean isSubmit() {
        //原因
        if (TextUtils.isEmpty(fatc_et1.getText())) {
            return false;
        }
        //出差日期
        if (TextUtils.isEmpty(fatc_tv2.getText())) {
            return false;
        }
        //出差天数
        if (TextUtils.isEmpty(fatc_et3.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(fatc_et4.getText())) {
            return false;
        }
        //打款类型
        if (TextUtils.isEmpty(fatc_tv_add21.getText())) {
            return false;
        }
        // Reached only with a non-empty type label, so paytype_pos has been set by the wheel.
        String paytype_code = CommonUtils.getO(paytypeList.get(paytype_pos), "value_code");
        if ("对公账户".equals(fatc_tv_add21.getText().toString()) || "2".equals(paytype_code)) {
            if (TextUtils.isEmpty(fatc_tv_add22.getText())) {
                return false;
            }
        }
        //检查银行卡
        if (bankMap == null || bankMap.size() == 0) {
            return false;
        }
        //审批流程
        if (approval_list == null || approval_list.size() == 0) {
            return false;
        }
        return true;
    }

    //银行卡信息
    private void setBankCard() {
        // Switches the card icon and shows the card block with name, bank and a number passed
        // through get4BankNumber.
        fatc_dw_card.setImageResource(R.mipmap.icon_gray_switch);
        flc_ll.setVisibility(View.VISIBLE);
        flc_name.setText(CommonUtils.getO(bankMap, "receivables_name"));
        flc_bank_name.setText(CommonUtils.getO(bankMap, "receivables_bank"));
        flc_bank_number.setText(CommonUtils.get4BankNumber(CommonUtils.getO(bankMap, "receivables_bank_number")));

    }


    // 审批流程 文件上传
    private List<Map<String, Object>> approval_list = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> file_list = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> img_list = new ArrayList<Map<String, Object>>();
    private String business_trip_users;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request needs its own request code plus result 100 from the child; any other result
        // leaves the stored state unchanged.
        if (requestCode == 100 && resultCode == 100) {
            if (data != null) {
                //选择的银行卡
                bankMap = (Map<String, Object>) data.getSerializableExtra("cardIdMap");
                setBankCard();
            }
        }
        if (requestCode == 300 && resultCode == 100) {
            if (data != null) {
                //审批流
                fatc_dw_progress.setImageResource(R.mipmap.icon_gray_edit);
                // The returned chain replaces the old one, and a new adapter is built on each
                // return.
                approval_list = (List<Map<String, Object>>) data.getSerializableExtra("approval_list");
                ApprovalProgressAdapter approvalProgressAdapter = new ApprovalProgressAdapter(TravelClaimsActivity.this, approval_list);
                fatc_progress_list.setAdapter(approvalProgressAdapter);

            }
        }

        if (requestCode == 400 && resultCode == 100) {
            if (data != null) {
                // Both lists are replaced together; the label shows only the non-empty counts, so
                // two empty lists give an empty label.
                file_list = (List<Map<String, Object>>) data.getSerializableExtra("file_list");
                img_list = (List<Map<String, Object>>) data.getSerializableExtra("picture_list");
                String filestr = "";
                if (file_list != null && file_list.size() > 0) {
                    filestr = "文件数：" + file_list.size() + "    ";
                }
                String imgstr = "";
                if (img_list != null && img_list.size() > 0) {
                    imgstr = "图片数：" + img_list.size();
                }
                fatc_tv_file.setText(filestr + imgstr);
            }
        }

        if (requestCode == 500 && resultCode == 100) {
            if (data != null) {
                //同行人
                feedbackList = (List<Map<String, Object>>) data.getSerializableExtra("feedbackList");
                setFeedbackList();
            }
        }

        //消费明细编辑
        if (requestCode == 600) {
            if (data != null) {
                Map<String, Object> costMap = (Map<String, Object>) data.getSerializableExtra("costMap");
                if (resultCode == 100) {
                    cost_List.add(costMap);

                } else if (resultCode == 200) {
                    int pos = Integer.valueOf(CommonUtils.getO(costMap, "pos"));
                    cost_List.set(pos, costMap);

                } else if (resultCode == 300) {
                    int pos = Integer.valueOf(CommonUtils.getO(costMap, "pos"));
                    cost_List.remove(pos);
                }
                // Refreshes the list and the total after any of the three outcomes.
                setCostAdapter();
            }
        }

    }

    // 费用明细
    private void setCostAdapter() {

        // The adapter is created once and given the handler; later calls only push the current
        // list through setData.
        if (travelExpenseDetailsAdapter == null) {
            travelExpenseDetailsAdapter = new TravelExpenseDetailsAdapter(this, cost_List, handler);
            fatc_cost_list.setAdapter(travelExpenseDetailsAdapter);
        } else {
            travelExpenseDetailsAdapter.setData(cost_List);
        }

        // With no rows the cost section is hidden and the total is zeroed, so a submit then sends
        // 0.
        if (cost_List == null || cost_List.size() == 0) {
            fatc_ll_cost.setVisibility(View.GONE);
            tot_amount = 0;
        } else {
            fatc_ll_cost.setVisibility(View.VISIBLE);
            // The total is the sum of each row's total_cost. For example, rows of 120.5 and 80
            // give 200.5, which is then formatted by CommonUtils.formatThousands.
            tot_amount = getamount();
            fatc_tot_amount.setText(Html.fromHtml("合计 <font color='#0984f5'>" + CommonUtils.formatThousands("" + tot_amount) + "</font> 元"));

        }
    }

    /**
     * Walks cost_List and adds each row's total_cost after converting it with
     * CommonUtils.getDouble.
     */
    private double getamount()//计算合计
    {
        double tot = 0;

        for (int i = 0; i < cost_List.size(); i++) {
            tot += CommonUtils.getDouble(CommonUtils.getO(cost_List.get(i), "total_cost"));
        }

        return tot;
    }

    // 同行人
    private List<Map<String, Object>> feedbackList = new ArrayList<Map<String, Object>>();

    /**
     * Builds two strings in one pass: a display line joined with a full-width comma and an id list
     * joined with an ASCII comma. Two companions give "name1 code1，name2 code2" and "id1,id2". An
     * empty list hides the block, restores the add icon and sets business_trip_users to "".
     */
    private void setFeedbackList() {
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer valueBuffer = new StringBuffer();
        for (int i = 0; i < feedbackList.size(); i++) {
            if (i != 0) {
                stringBuffer.append("，");
                valueBuffer.append(",");
            }
            stringBuffer.append(feedbackList.get(i).get("approval_user_name") + " " + feedbackList.get(i).get("approval_user_shortcode"));
            valueBuffer.append(feedbackList.get(i).get("approval_user_id"));
        }

        if (!"".equals(stringBuffer.toString())) {
            fatc_ll_peer.setVisibility(View.VISIBLE);
            fatc_string_peer.setText(stringBuffer.toString());
            fatc_dw_peer.setImageResource(R.mipmap.icon_gray_edit);
        } else {
            fatc_ll_peer.setVisibility(View.GONE);
            fatc_dw_peer.setImageResource(R.mipmap.icon_gray_add);
        }

        business_trip_users = valueBuffer.toString();


    }

    // 消费明细adapter
    private List<Map<String, Object>> cost_List = new ArrayList<Map<String, Object>>();
    private TravelExpenseDetailsAdapter travelExpenseDetailsAdapter = null;

    /**
     * Created while the activity is constructed on the main thread, so every case below runs on
     * the UI thread and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Takes the first card whose default_flag is "1" and stops. If none is flagged,
                // bankMap stays unset and isSubmit blocks submission until a card is picked.
                case 0:
                    List<Map<String, Object>> mapRes = (List<Map<String, Object>>) msg.obj;
                    if (mapRes != null && mapRes.size() > 0) {
                        for (int i = 0; i < mapRes.size(); i++) {
                            Map<String, Object> map = mapRes.get(i);
                            if ("1".equals(CommonUtils.getO(map, "default_flag"))) {
                                //设置第一张默认卡
                                bankMap = (Map<String, Object>) mapRes.get(i);
                                setBankCard();

                                break;
                            }
                        }

                    }
                    break;
                case 2:
                    showCenterButtonDialog("知道了", "提交成功", new DialogCallbackImpl() {
                        @Override
                        public void onPosition(int pos) {
                            // The screen closes only when the dialog callback reports position 3.
                            if (pos == 3) {
                                finish();
                            }
                        }
                    });
                    break;
                // The cost adapter holds this handler, and code 100 re-runs setCostAdapter to
                // refresh the rows and the total.
                case 100:
                    setCostAdapter();
                    break;
                case 200:
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    // An empty dictionary reply stops here with a toast, so the card request
                    // further down is never made.
                    if (list == null || list.size() == 0) {
                        ToastUtils.getInstance().showShortToast("服务器异常,请稍后重试！");
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        String dict_code = CommonUtils.getO(map, "dict_code");
                        // Dictionary 12 fills the account wheel and 13 fills the type wheel;
                        // translateList derives the display strings from the raw rows.
                        if ("12".equals(dict_code)) {
                            payaccountList = (List<Map<String, Object>>) map.get("dict_data");
                            showpayaccountList = CommonUtils.translateList(payaccountList);

                        }
                        if ("13".equals(dict_code)) {
                            paytypeList = (List<Map<String, Object>>) map.get("dict_data");
                            showpaytypeList = CommonUtils.translateList(paytypeList);
                        }
                    }
                    getHttp();
                    break;


            }
        }
    };

    @Override
    protected int getContentViewId() {
        // Layout inflated by BaseActivity; the @BindView fields above are resolved against it.
        return R.layout.fol_activity_travel_claims;
    }
}
