/*
 * Builds and submits an expense reimbursement claim. On start it fetches the payment-type and
 * payment-account dictionaries, and only once they have arrived does it fetch the user's cards to
 * preselect the default one. The user fills in the reason and picks a payment type, plus an
 * account when the type is corporate. Child screens for the card, cost lines, linked loan bills,
 * approval chain and attachments each return through onActivityResult, which replaces the matching
 * field and refreshes its views. Submit validates with isSubmit and then posts everything in one
 * request, with the lists serialised to JSON; every network reply reaches the handler keyed by
 * message code.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.activity;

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
import com.zx.imoa.Module.FOL.ExpensesClaims.adapter.ExaimeExpenseDetailsAdapter;
import com.zx.imoa.Module.FOL.ExpensesClaims.adapter.ShowLoanBillAdapter;
import com.zx.imoa.Module.FOL.LoanBill.adapter.ApprovalProgressAdapter;
import com.zx.imoa.Module.FOL.PayCard.activity.PayCardActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 费用报销
 */
public class ExamineClaimsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.faec_et1)
    private EditText faec_et1;
    @BindView(id = R.id.faec_rl_add21)
    private RelativeLayout faec_rl_add21;
    @BindView(id = R.id.faec_tv_add21)
    private TextView faec_tv_add21;
    @BindView(id = R.id.faec_rl_add22)
    private RelativeLayout faec_rl_add22;
    @BindView(id = R.id.faec_tv_add22)
    private TextView faec_tv_add22;
    @BindView(id = R.id.faec_dw_card)
    private ImageView faec_dw_card;
    @BindView(id = R.id.flc_ll)
    private LinearLayout flc_ll;
    @BindView(id = R.id.flc_name)
    private TextView flc_name;
    @BindView(id = R.id.flc_bank_name)
    private TextView flc_bank_name;
    @BindView(id = R.id.flc_bank_number)
    private TextView flc_bank_number;
    @BindView(id = R.id.faec_dw_cost)
    private ImageView faec_dw_cost;
    @BindView(id = R.id.faec_ll_cost)
    private LinearLayout faec_ll_cost;
    @BindView(id = R.id.faec_cost_list)
    private NoScrollListView faec_cost_list;
    @BindView(id = R.id.faec_tot_amount)
    private TextView faec_tot_amount;
    @BindView(id = R.id.faec_dw_loan)
    private ImageView faec_dw_loan;
    @BindView(id = R.id.faec_ll_loan)
    private LinearLayout faec_ll_loan;
    @BindView(id = R.id.faec_loan_list)
    private NoScrollListView faec_loan_list;
    @BindView(id = R.id.faec_dw_progress)
    private ImageView faec_dw_progress;
    @BindView(id = R.id.faec_progress_list)
    private NoScrollListView faec_progress_list;
    @BindView(id = R.id.faec_dw_file)
    private ImageView faec_dw_file;
    @BindView(id = R.id.faec_tv_file)
    private TextView faec_tv_file;

    /**
     * Filled from dictionary type 13 when the init reply arrives; the wheel position chosen in
     * showpaytypeList is used to index this list too, so the two are read as parallel lists.
     */
    private List<Map<String, Object>> paytypeList = null;
    /**
     * Dictionary type 12 entries, indexed by payaccount_pos in the same parallel way as the
     * payment types, and read only for the corporate type.
     */
    private List<Map<String, Object>> payaccountList = null;
    private List<String> showpaytypeList;
    private List<String> showpayaccountList;
    /**
     * -1 means nothing is chosen yet and is passed as the initial wheel position; it is assigned
     * together with the payment-type text, so a non-empty text implies a valid index.
     */
    private int paytype_pos = -1;
    /**
     * Reset to -1 whenever the type switches away from corporate, so an account picked earlier
     * does not linger.
     */
    private int payaccount_pos = -1;
    /**
     * Receiving card fields, taken from the default card or from PayCardActivity; the whole map is
     * merged into the submit request.
     */
    private Map<String, Object> bankMap;
    private double tot_amount;
    /**
     * Cost lines in the order they were added; the detail screen refers to an existing line by its
     * index, returned as "pos".
     */
    private List<Map<String, Object>> cost_List = new ArrayList<>();
    /**
     * Linked loan bills in selection order; a non-empty list makes the claim reimburse_type "2".
     */
    private List<Map<String, Object>> loanbillList = new ArrayList<>();
    private List<Map<String, Object>> approval_list = new ArrayList<>();
    private List<Map<String, Object>> file_list = new ArrayList<>();
    private List<Map<String, Object>> img_list = new ArrayList<>();
    private ExaimeExpenseDetailsAdapter costAdapter;
    private ShowLoanBillAdapter loanAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.fol_activity_examine_claims;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("menuname"));
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("提交");
        // Keeps the field's existing first filter and appends CommonUtils.mInputFilter; reading
        // index 0 requires the field to already carry at least one filter.
        faec_et1.setFilters(new InputFilter[]{faec_et1.getFilters()[0], CommonUtils.mInputFilter});
        costAdapter = new ExaimeExpenseDetailsAdapter(this, cost_List);
        faec_cost_list.setAdapter(costAdapter);
        loanAdapter = new ShowLoanBillAdapter(this, loanbillList);
        faec_loan_list.setAdapter(loanAdapter);
        head_other.setOnClickListener(this);
        faec_rl_add21.setOnClickListener(this);
        faec_rl_add22.setOnClickListener(this);
        faec_dw_card.setOnClickListener(this);
        faec_dw_cost.setOnClickListener(this);
        faec_dw_loan.setOnClickListener(this);
        faec_dw_progress.setOnClickListener(this);
        faec_dw_file.setOnClickListener(this);
        // Starts the chain of dictionaries and then the default card; getHttp is called only from
        // handler case 200, so the card fetch always follows the dictionaries.
        getHttpInit();
    }

    //初始化获取字典信息：12 打款账户，13 打款类型
    private void getHttpInit() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetSysDataInfoList);
        // Both dictionary types are requested in one call; the reply lists one entry per
        // dict_code, which handler case 200 sorts apart.
        map.put("pms_sys_dict_type", "12,13");
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The message code routes the reply in the handler: 200 for dictionaries, 0 for
                // cards, 2 for submit.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    //获取默认卡信息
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

    /**
     * True when the shown type text is the corporate label or the chosen entry's value_code is
     * "2". The text test runs first and short-circuits; otherwise paytype_pos must be valid, which
     * holds because callers either have just set it or have already found the type text non-empty.
     */
    private boolean isCorporate() {
        return "对公账户".equals(faec_tv_add21.getText().toString())
                || "2".equals(CommonUtils.getO(paytypeList.get(paytype_pos), "value_code"));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.head_other:
                if (CommonUtils.filter()) {
                    return;
                }
                // Passing isSubmit guarantees that paytype_pos, bankMap and approval_list are set,
                // and for the corporate type that an account was picked, so the lines below read
                // them without further checks.
                if (!isSubmit()) {
                    showCenterButtonDialog("知道了", "有必填项未填写，请返回填写", null);
                    return;
                }
                Map<String, Object> sendMap = new HashMap<>();
                sendMap.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_SaveReimburseInfo);
                sendMap.put("bill_cause", faec_et1.getText().toString());
                // 1 普通报销，2 关联借款冲账
                sendMap.put("reimburse_type", loanbillList.size() > 0 ? "2" : "1");
                // Sent as the double summed from the cost lines; for example, lines of 100.5 and
                // 20 give 120.5.
                sendMap.put("total_amount", tot_amount);
                sendMap.put("reimburse_list", new Gson().toJson(cost_List));
                sendMap.put("loanRelationList", new Gson().toJson(loanbillList));
                sendMap.put("account_type", CommonUtils.getO(paytypeList.get(paytype_pos), "value_code"));
                if (isCorporate()) {
                    sendMap.put("corporate_account", payaccountList.get(payaccount_pos).get("value_code"));
                }
                // Card fields become top-level keys and replace any same-named key put above;
                // approval_list and the attachment keys are put afterwards and override any card
                // key of the same name.
                sendMap.putAll(bankMap);
                sendMap.put("approval_list", new Gson().toJson(approval_list));
                // Attachment keys are left out entirely when there are none, rather than sent as
                // empty JSON arrays.
                if (file_list != null && file_list.size() > 0) {
                    sendMap.put("file_list", new Gson().toJson(file_list));
                }
                if (img_list != null && img_list.size() > 0) {
                    sendMap.put("img_list", new Gson().toJson(img_list));
                }
                asyncPostMsg(sendMap, new HttpMsgCallbackImpl() {
                    @Override
                    public void onSuccess(Message msg) {
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                });
                break;
            case R.id.faec_rl_add21:
                //打款类型
                showBottomWheelDialog("打款类型", paytype_pos, showpaytypeList, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int pos) {
                        // Picking the same position again does nothing, so an account already
                        // chosen survives reopening the wheel.
                        if (paytype_pos != pos) {
                            paytype_pos = pos;
                            faec_tv_add21.setText(showpaytypeList.get(pos));
                            if (isCorporate()) {
                                // The corporate type shows the account row; any other type clears
                                // the account text and position, so neither isSubmit nor the
                                // request sees an account.
                                faec_rl_add22.setVisibility(View.VISIBLE);
                            } else {
                                faec_tv_add22.setText("");
                                payaccount_pos = -1;
                                faec_rl_add22.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                break;
            case R.id.faec_rl_add22:
                //打款账户
                showBottomWheelDialog("打款账户", payaccount_pos, showpayaccountList, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int pos) {
                        payaccount_pos = pos;
                        faec_tv_add22.setText(showpayaccountList.get(pos));
                    }
                });
                break;
            case R.id.faec_dw_card:
                //银行卡
                intent.putExtra("cardIdMap", (Serializable) bankMap);
                intent.setClass(this, PayCardActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.faec_dw_cost:
                //费用明细
                intent.setClass(this, ExamineExpenseDetailsActivity.class);
                // Opened with no data to add a new line; the reply comes back under 600, and the
                // result code tells whether it is an add, a modify or a delete.
                startActivityForResult(intent, 600);
                break;
            case R.id.faec_dw_loan:
                //关联借款单
                intent.putExtra("loanbillList", (Serializable) loanbillList);
                intent.setClass(this, RelationLoanBillActivity.class);
                startActivityForResult(intent, 500);
                break;
            case R.id.faec_dw_progress:
                //审批流程
                intent.putExtra("approval_list", (Serializable) approval_list);
                intent.putExtra("bill_type", "2");
                intent.setClass(this, ApprovalProcessActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.faec_dw_file:
                //附件
                intent.setClass(this, UploadAttachmentActivity.class);
                // The key names tell the upload screen which map fields hold the file name and
                // address; the current lists are handed over and come back replaced under 400.
                intent.putExtra("sys_name", "FOL");
                intent.putExtra("file_name_key", "attachment_old_name");
                intent.putExtra("file_key", "attachment_address");
                intent.putExtra("file_list", (Serializable) file_list);
                intent.putExtra("picture_list", (Serializable) img_list);
                intent.putExtra("file_name", "attachment_old_name");
                startActivityForResult(intent, 400);
                break;
        }
    }

    /**
     * Required are the reason, the payment type, an account when corporate, a non-empty card and
     * at least one approver, while cost lines, loan bills and attachments are optional. The
     * type-text check comes before isCorporate so that paytype_pos is set before it is indexed.
     */
    private boolean isSubmit() {
        if (TextUtils.isEmpty(faec_et1.getText()) || TextUtils.isEmpty(faec_tv_add21.getText())) {
            return false;
        }
        if (isCorporate() && TextUtils.isEmpty(faec_tv_add22.getText())) {
            return false;
        }
        if (bankMap == null || bankMap.size() == 0) {
            return false;
        }
        return approval_list != null && approval_list.size() > 0;
    }

    //银行卡信息
    private void setBankCard() {
        faec_dw_card.setImageResource(R.mipmap.icon_gray_switch);
        flc_ll.setVisibility(View.VISIBLE);
        flc_name.setText(CommonUtils.getO(bankMap, "receivables_name"));
        flc_bank_name.setText(CommonUtils.getO(bankMap, "receivables_bank"));
        // The card number is passed through CommonUtils.get4BankNumber before it is shown.
        flc_bank_number.setText(CommonUtils.get4BankNumber(CommonUtils.getO(bankMap, "receivables_bank_number")));
    }

    // 费用明细
    private void setCostAdapter() {
        costAdapter.setData(cost_List);
        // Reset before summing, so a deleted line drops out of the total.
        tot_amount = 0;
        for (int i = 0; i < cost_List.size(); i++) {
            tot_amount += CommonUtils.getDouble(CommonUtils.getO(cost_List.get(i), "fill_amount"));
        }
        // Hides the cost block once the last line has been deleted.
        faec_ll_cost.setVisibility(cost_List.size() == 0 ? View.GONE : View.VISIBLE);
        faec_tot_amount.setText(Html.fromHtml("合计 <font color='#0984f5'>" + CommonUtils.formatThousands("" + tot_amount) + "</font> 元"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ends handling for every request code, cost results included, so a child
        // screen that returns no data changes nothing here.
        if (data == null) {
            return;
        }
        // For the card, approval, attachment and loan screens, result code 100 means accepted; any
        // other code is ignored.
        if (requestCode == 100 && resultCode == 100) {
            bankMap = (Map<String, Object>) data.getSerializableExtra("cardIdMap");
            setBankCard();
        }
        if (requestCode == 300 && resultCode == 100) {
            faec_dw_progress.setImageResource(R.mipmap.icon_gray_edit);
            approval_list = (List<Map<String, Object>>) data.getSerializableExtra("approval_list");
            // A new adapter is built each time because approval_list has just been replaced by a
            // new list from the Intent.
            faec_progress_list.setAdapter(new ApprovalProgressAdapter(this, approval_list));
        }
        if (requestCode == 400 && resultCode == 100) {
            file_list = (List<Map<String, Object>>) data.getSerializableExtra("file_list");
            img_list = (List<Map<String, Object>>) data.getSerializableExtra("picture_list");
            // For example, 2 files and 3 images give "文件数：2    图片数：3"; with no files only the
            // image part appears, and with neither the label is cleared.
            String filestr = "";
            if (file_list != null && file_list.size() > 0) {
                filestr = "文件数：" + file_list.size() + "    ";
            }
            if (img_list != null && img_list.size() > 0) {
                filestr += "图片数：" + img_list.size();
            }
            faec_tv_file.setText(filestr);
        }
        if (requestCode == 500 && resultCode == 100) {
            //关联借款单，按选择顺序
            loanbillList = (List<Map<String, Object>>) data.getSerializableExtra("loanbillList");
            // A missing extra becomes an empty list, so the size checks here, in onClick and for
            // reimburse_type keep working.
            if (loanbillList == null) {
                loanbillList = new ArrayList<>();
            }
            loanAdapter.setData(loanbillList);
            faec_ll_loan.setVisibility(loanbillList.size() == 0 ? View.GONE : View.VISIBLE);
        }
        if (requestCode == 600) {
            //费用明细：100 新增，200 修改，300 删除
            Map<String, Object> costMap = (Map<String, Object>) data.getSerializableExtra("costMap");
            if (resultCode == 100) {
                cost_List.add(costMap);
            } else if (resultCode == 200) {
                cost_List.set(Integer.parseInt(CommonUtils.getO(costMap, "pos")), costMap);
            } else if (resultCode == 300) {
                // Integer.parseInt yields an int, so this removes by index rather than by object;
                // the pos must lie within cost_List.
                cost_List.remove(Integer.parseInt(CommonUtils.getO(costMap, "pos")));
            }
            // Runs for every 600 result, refreshing both the list and the total.
            setCostAdapter();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    List<Map<String, Object>> cards = (List<Map<String, Object>>) msg.obj;
                    // Only the first card with default_flag "1" is taken; if none matches, bankMap
                    // stays unset and isSubmit fails until a card is picked.
                    for (int i = 0; cards != null && i < cards.size(); i++) {
                        if ("1".equals(CommonUtils.getO(cards.get(i), "default_flag"))) {
                            //设置第一张默认卡
                            bankMap = cards.get(i);
                            setBankCard();
                            break;
                        }
                    }
                    break;
                case 2:
                    showCenterButtonDialog("知道了", "提交成功", new DialogCallbackImpl() {
                        @Override
                        public void onPosition(int pos) {
                            // Only position 3 from the dialog closes the screen.
                            if (pos == 3) {
                                finish();
                            }
                        }
                    });
                    break;
                case 200:
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    // An empty dictionary reply stops the chain here, so the default card is not
                    // fetched either.
                    if (list == null || list.size() == 0) {
                        ToastUtils.getInstance().showShortToast("服务器异常,请稍后重试！");
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        String dict_code = CommonUtils.getO(map, "dict_code");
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
}
