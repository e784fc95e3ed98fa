/*
 * Loan application screen. On start, onCreate calls init, which requests dictionary types 11, 12
 * and 13; once they arrive, the handler stores them and fetches the user's cards, preselecting the
 * default one. Wheel dialogs record the user's choices as indices into the dictionary lists.
 * Sub-screens return the card, related bill, approval flow and attachments through
 * onActivityResult. The submit button runs isSubmit, builds sendMap and posts it; success message
 * 2 shows a dialog that closes the screen.
 */
package com.zx.imoa.Module.FOL.LoanBill.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zx.imoa.Module.customBillInfo.activity.CustomBillInfoActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请借款
 */
public class LoanBillActivity extends BaseActivity implements View.OnClickListener {
    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.flb_rl)
    private RelativeLayout flb_rl;
    @BindView(id = R.id.flc_ll)
    private LinearLayout flc_ll;
    @BindView(id = R.id.flb_related_bill_code)
    private TextView flb_related_bill_code;
    @BindView(id = R.id.flb_related_bill_type)
    private TextView flb_related_bill_type;
    @BindView(id = R.id.flb_related_bill_detail)
    private TextView flb_related_bill_detail;
    @BindView(id = R.id.flb_delect)
    private ImageView flb_delect;

    @BindView(id = R.id.flc_name)
    private TextView flc_name;
    @BindView(id = R.id.flc_bank_name)
    private TextView flc_bank_name;
    @BindView(id = R.id.flc_bank_number)
    private TextView flc_bank_number;


    @BindView(id = R.id.falb_et1)
    private EditText falb_et1;
    @BindView(id = R.id.falb_rl2)
    private RelativeLayout falb_rl2;
    @BindView(id = R.id.falb_tv2)
    private TextView falb_tv2;


    @BindView(id = R.id.falb_rl_add21)
    private RelativeLayout falb_rl_add21;
    @BindView(id = R.id.falb_tv_add21)
    private TextView falb_tv_add21;
    @BindView(id = R.id.falb_rl_add22)
    private RelativeLayout falb_rl_add22;
    @BindView(id = R.id.falb_tv_add22)
    private TextView falb_tv_add22;
    @BindView(id = R.id.falb_et3)
    private EditText falb_et3;
    @BindView(id = R.id.falb_tv_file)
    private TextView falb_tv_file;


    @BindView(id = R.id.falb_dw_card)
    private ImageView falb_dw_card;
    @BindView(id = R.id.falb_dw_bill)
    private ImageView falb_dw_bill;
    @BindView(id = R.id.falb_dw_progress)
    private ImageView falb_dw_progress;
    @BindView(id = R.id.falb_dw_file)
    private ImageView falb_dw_file;

    @BindView(id = R.id.falb_progress_list)
    private NoScrollListView falb_progress_list;



    /**
     * bankMap holds the chosen card and is merged wholesale into the request, billMap holds at
     * most one related bill, and sendMap is rebuilt on each submit.
     */
    private Map<String,Object> bankMap;
    private Map<String,Object> billMap;
    private Map<String,Object> sendMap;

    /**
     * Server dictionaries; each show* list holds the display strings made by translateList, and an
     * index chosen in a show* list is used directly on its dictionary list.
     */
    private List<Map<String,Object>> loantypeList = null;
    private List<Map<String,Object>> paytypeList = null;
    private List<Map<String,Object>> payaccountList = null;
    private List<String> showloantypeList;
    private List<String> showpaytypeList;
    private List<String> showpayaccountList;

    /**
     * -1 means nothing chosen yet, and each index is passed to its wheel dialog as the current
     * selection.
     */
    private int pos  = -1,paytype_pos = -1,payaccount_pos = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.fol_activity_loan_bill;
    }

    /**
     * Receives the network results re-tagged with a code and handles them on the main thread: 0
     * cards, 200 dictionaries, 2 submit success.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only the first card whose default_flag is "1" is taken; if none matches, bankMap
                // and the card section are left unchanged.
                case 0:
                    List<Map<String,Object>> cardList = (List<Map<String, Object>>) msg.obj;
                    if (cardList!=null&&cardList.size()>0){
                        for (int i=0;i<cardList.size();i++){
                            if ("1".equals(CommonUtils.getO(cardList.get(i),"default_flag"))){
                                bankMap = cardList.get(i);
                                setBankCard();
                                break;
                            }
                        }
                    }
                    break;
                case 200:
                    List<Map<String,Object>> listmap = (List<Map<String, Object>>) msg.obj;
                    // A missing or empty dictionary reply returns before getHttp, so the default
                    // card is not loaded either.
                    if (listmap==null||listmap.size()==0) {
                        ToastUtils.getInstance().showShortToast("服务器异常,请稍后重试！");
                        return;
                    }
                    for (int i=0;i<listmap.size();i++){
                        Map<String, Object> map = listmap.get(i);
                        String code = CommonUtils.getO(map, "dict_code");
                        // Code 11 is the loan type list; when it has exactly one entry, index 0 is
                        // preselected so the user need not open the dialog.
                        if ("11".equals(code)){
                            loantypeList = (List<Map<String, Object>>) map.get("dict_data");
                            showloantypeList = CommonUtils.translateList(loantypeList);
                            if (loantypeList!=null&&loantypeList.size()==1){
                                pos=0;
                                falb_tv2.setText(showloantypeList.get(pos));
                            }
                        }
                        // Code 12 fills the corporate account list and code 13 the pay type list,
                        // matching the dialogs that read them.
                        if ("12".equals(code)){
                            payaccountList = (List<Map<String, Object>>) map.get("dict_data");
                            showpayaccountList = CommonUtils.translateList(payaccountList);
                        }
                        if ("13".equals(code)){
                            paytypeList = (List<Map<String, Object>>) map.get("dict_data");
                            showpaytypeList = CommonUtils.translateList(paytypeList);
                        }
                    }
                    // Cards are fetched only after the dictionaries arrive, which chains the two
                    // requests.
                    getHttp();
                    break;
                case 2:
                    showCenterButtonDialog("知道了", "提交成功", new DialogCallbackImpl() {
                        @Override
                        public void onPosition(int id) {
                            // Only callback id 3 finishes the activity.
                            if (id ==  3){
                                finish();
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("menuname"));
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("提交");
        init();
    }

    public void init(){
        getHttpInit();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) falb_et3.getLayoutParams();
        // The height is one text line plus 28.8dp converted to pixels.
        layoutParams.height = falb_et3.getLineHeight()+ DisplayUtils.dip2px(this,28.8f);
        falb_et3.setLayoutParams(layoutParams);
        // Keeps the field's first existing filter, which must exist, and appends
        // CommonUtils.mInputFilter.
        falb_et3.setFilters(new InputFilter[] { falb_et3.getFilters()[0],CommonUtils.mInputFilter});
        falb_et1.addTextChangedListener(etchangeListener2);

        head_other.setOnClickListener(this);
        falb_rl2.setOnClickListener(this);
        falb_dw_card.setOnClickListener(this);
        falb_dw_bill.setOnClickListener(this);
        flb_delect.setOnClickListener(this);
        falb_dw_progress.setOnClickListener(this);
        falb_dw_file.setOnClickListener(this);
        flb_related_bill_code.setOnClickListener(this);
        falb_rl_add21.setOnClickListener(this);
        falb_rl_add22.setOnClickListener(this);
    }

    public void getHttpInit(){
        Map<String, Object> map = new HashMap<>();
        // One call requests all three dictionary types as the comma list "11,12,13".
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetSysDataInfoList );
        map.put("pms_sys_dict_type","11,12,13");
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Re-tagged as 200 so the handler parses dictionaries rather than cards.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetUserCardInfoList);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_other:
                // When CommonUtils.filter() returns true the click is dropped.
                if (CommonUtils.filter()) return;
                if (isSubmit()) {
                    // A fresh map per attempt keeps keys from an earlier submit out of the
                    // request.
                    sendMap = new HashMap<>();
                    sendMap.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_SaveLoanInfo);
                    sendMap.put("initial_sort_id", 1);
                    sendMap.put("loan_amount", falb_et1.getText().toString());
                    sendMap.put("bill_cause", falb_et3.getText().toString());
                    // pos is valid here because isSubmit required falb_tv2 text, which is only set
                    // together with pos.
                    sendMap.put("loan_type", loantypeList.get(pos).get("value_code"));
                    sendMap.put("loan_type_name", loantypeList.get(pos).get("value_meaning"));//借款类型名称
                    // paytype_pos is likewise valid because isSubmit required falb_tv_add21 text,
                    // which is only set when a pay type is chosen.
                    String accounttype = CommonUtils.getO(paytypeList.get(paytype_pos), "value_code");
                    sendMap.put("account_type", accounttype);//2:对公账户
                    // The corporate account is sent when the label reads 对公账户 or the code is "2".
                    // payaccount_pos is then set, because isSubmit required falb_tv_add22 text.
                    if ("对公账户".equals(falb_tv_add21.getText().toString())||"2".equals(accounttype)){
                        sendMap.put("corporate_account", payaccountList.get(payaccount_pos).get("value_code"));
                    }
                    // Card fields become top-level request keys, and any that share a name with an
                    // earlier key overwrite it.
                    sendMap.putAll(bankMap);
                    sendMap.put("approval_list",new Gson().toJson(approval_list));
                    // The single related bill is sent as a one-element JSON list.
                    if (billMap!=null&&billMap.size()>0){
                        List<Map<String,Object>> relatedList =  new ArrayList<>();
                        relatedList.add(billMap);
                        sendMap.put("related_bill_list", new Gson().toJson(relatedList));
                    }
                    // Attachments and images are included only when non-empty.
                    if (file_list!=null&&file_list.size()>0)       sendMap.put("file_list", new Gson().toJson(file_list));
                    if (img_list!=null&&img_list.size()>0)         sendMap.put("img_list", new Gson().toJson(img_list));
                    asyncPostMsg(sendMap, new HttpMsgCallbackImpl() {
                        @Override
                        public void onSuccess(Message msg) {
                            msg.what = 2;
                            handler.sendMessage(msg);

                        }
                    });
                } else {
                    showCenterButtonDialog("知道了","有必填项未填写，请返回填写",null);
                }
                break;
            case R.id.falb_dw_card://选择银行卡
                Intent cardintent = new Intent();
                // Request code 100; the current card goes along so the picker can start from it.
                cardintent.putExtra("cardIdMap", (Serializable) bankMap);
                cardintent.setClass(this, PayCardActivity.class);
                startActivityForResult(cardintent,100);
                break;
            case R.id.falb_dw_bill://添加单据
                Intent billintent = new Intent();
                billintent.setClass(this, RelationGoodsApplyBillActivity.class);
                // An existing bill is passed so the picker can show it.
                if (billMap!=null&&billMap.size()>0)  billintent.putExtra("billMap",(Serializable) billMap);
                startActivityForResult(billintent,200);
                break;
            case R.id.flb_delect://删除关联单据
                // Clearing billMap drops related_bill_list from the next submit and restores the
                // add icon.
                billMap = null;
                falb_dw_bill.setImageResource(R.mipmap.icon_gray_add);
                flb_rl.setVisibility(View.GONE);
                break;
            case R.id.flb_related_bill_code://单据查看
                Intent billdetail = new Intent();
                // Opens the detail screen using the bill's id and type from billMap.
                billdetail.putExtra("order_id", CommonUtils.getO(billMap, "related_bill_id"));
                billdetail.putExtra("big_data_type", CommonUtils.getO(billMap, "related_bill_type"));
                billdetail.setClass(this, CustomBillInfoActivity.class);
                startActivity(billdetail);
                break;
            case R.id.falb_dw_progress://编辑审批流程
                Intent pintent = new Intent();
                // Request code 300 carries the current approval list and bill_type "1".
                pintent.putExtra("approval_list", (Serializable) approval_list);
                pintent.putExtra("bill_type", "1");
                pintent.setClass(this, ApprovalProcessActivity.class);
                startActivityForResult(pintent,300);
                break;
            case R.id.falb_dw_file://上传附件图片
                Intent fintent = new Intent();
                fintent.setClass(this, UploadAttachmentActivity.class);
                // File and picture lists are passed back in so existing attachments survive;
                // results return under request code 400.
                fintent.putExtra("sys_name", "FOL");//子系统
                fintent.putExtra("file_name_key", "attachment_old_name");//返回map 文件成对key
                fintent.putExtra("file_key", "attachment_address");//返回map 文件成对value
                fintent.putExtra("file_list", (Serializable) file_list);
                fintent.putExtra("picture_list", (Serializable) img_list);
                fintent.putExtra("file_name", "attachment_old_name");//文件名key
                startActivityForResult(fintent,400);
                break;
            case R.id.falb_rl2:
                showBottomWheelDialog("借款方式", pos, showloantypeList, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position) {
                        // Re-selecting the same index changes nothing.
                        if (pos != position) {
                            pos = position;
                            String type_str = showloantypeList.get(pos);
                            falb_tv2.setText(type_str);
                        }
                    }
                });
                break;
            //打款类型
            case R.id.falb_rl_add21:
                showBottomWheelDialog("打款类型", paytype_pos, showpaytypeList, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position) {
                        if (paytype_pos != position) {
                            paytype_pos = position;
                            String payName = showpaytypeList.get(paytype_pos);
                            String payCode = CommonUtils.getO(paytypeList.get(paytype_pos), "value_code");
                            falb_tv_add21.setText(payName);
                            // A corporate pay type shows the account row. Any other type clears
                            // the account text and index, so isSubmit stops requiring it and no
                            // stale account is sent.
                            if ("对公账户".equals(payName)||"2".equals(payCode)) {
                                falb_rl_add22.setVisibility(View.VISIBLE);
                            }else{
                                falb_tv_add22.setText("");
                                payaccount_pos = -1;
                                falb_rl_add22.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                break;
            //打款账户
            case R.id.falb_rl_add22:
                showBottomWheelDialog("打款账户", payaccount_pos, showpayaccountList, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position) {
                        // The account text set here is what isSubmit checks for corporate
                        // payments.
                        if (payaccount_pos != position) {
                            payaccount_pos = position;
                            String payaccount = showpayaccountList.get(payaccount_pos);
                            falb_tv_add22.setText(payaccount);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Start empty so extras and isSubmit see empty lists before any sub-screen returns; results
     * may later replace them with null, which the checks handle.
     */
    private List<Map<String,Object>> approval_list = new ArrayList<>();
    private List<Map<String,Object>> file_list = new ArrayList<>();
    private List<Map<String,Object>> img_list = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is accepted only with resultCode 100 and non-null data. Request codes 100 to
        // 400 map to card, bill, approval flow and attachments.
        if (requestCode == 100&&resultCode==100&&data!=null) {
            bankMap = (Map<String, Object>) data.getSerializableExtra("cardIdMap");
            setBankCard();
        }
        if (requestCode == 200&&resultCode==100&&data!=null) {
            // The icon switches from add to replace once a bill is linked.
            falb_dw_bill.setImageResource(R.mipmap.icon_gray_switch);
            billMap = (Map<String, Object>) data.getSerializableExtra("billMap");
            flb_rl.setVisibility(View.VISIBLE);
            flb_related_bill_code.setText(CommonUtils.setUnderLine(CommonUtils.getO(billMap, "related_bill_code")));
            flb_related_bill_type.setText(CommonUtils.getO(billMap, "related_bill_type"));
            flb_related_bill_detail.setText(CommonUtils.getO(billMap, "related_bill_detail"));
        }
        if (requestCode == 300&&resultCode==100&&data!=null) {
            falb_dw_progress.setImageResource(R.mipmap.icon_gray_edit);
            approval_list = (List<Map<String, Object>>) data.getSerializableExtra("approval_list");
            // A new adapter is built on each return, so the list always reflects the latest
            // approval flow.
            ApprovalProgressAdapter apadapter = new ApprovalProgressAdapter(this,approval_list);
            falb_progress_list.setAdapter(apadapter);
        }
        if (requestCode == 400&&resultCode==100&&data!=null) {
            file_list = (List<Map<String,Object>>)data.getSerializableExtra("file_list");
            img_list = (List<Map<String,Object>>)data.getSerializableExtra("picture_list");
            // E.g. two files and three images give "文件数：2    图片数：3"; with neither, the label is
            // cleared.
            String file = "",img = "";
            if(file_list!=null&&file_list.size()>0){
                file = "文件数："+file_list.size()+"    ";
            }
            if(img_list!=null&&img_list.size()>0){
                img = "图片数："+img_list.size();
            }
            falb_tv_file.setText(file+img);
        }

    }

    /**
     * Shows the card section and fills it from bankMap, passing the account number through
     * get4BankNumber before display.
     */
    private void setBankCard(){
        falb_dw_card.setImageResource(R.mipmap.icon_gray_switch);
        flc_ll.setVisibility(View.VISIBLE);
        flc_name.setText(CommonUtils.getO(bankMap, "receivables_name"));
        flc_bank_name.setText(CommonUtils.getO(bankMap, "receivables_bank"));
        flc_bank_number.setText(CommonUtils.get4BankNumber(CommonUtils.getO(bankMap, "receivables_bank_number")));
    }

/**
 * Returns false at the first missing item: amount, loan type, pay type, corporate account when
 * required, reason, bank card, then approval list.
 */
private boolean isSubmit() {
    if (TextUtils.isEmpty(falb_et1.getText())) {
        return false;
    }
    if (TextUtils.isEmpty(falb_tv2.getText())) {
        return false;
    }
    if (TextUtils.isEmpty(falb_tv_add21.getText())) {
        return false;
    }
    // paytype_pos is valid here because the pay type text was non-empty just above.
    String payCode = CommonUtils.getO(paytypeList.get(paytype_pos), "value_code");
    if ("对公账户".equals(falb_tv_add21.getText().toString())||"2".equals(payCode)) {
        if (TextUtils.isEmpty(falb_tv_add22.getText())){
            return false;
        }
    }
    if (TextUtils.isEmpty(falb_et3.getText())) {
        return false;
    }
    if (bankMap==null||bankMap.size()==0) {
        return false;
    }
    if (approval_list==null||approval_list.size()==0) {
        return false;
    }
    return true;
}

}
