/*
 * Form for adding or completing a customer's profit card. onCreate shows the owner and ID number
 * from customerMap; when isFrom is "1" it also prefills the bank fields and the existing photo
 * path from cardIdMap, then configures the inherited picture section. The bank row and the union
 * pay number row open picker screens, whose picks come back through onActivityResult under request
 * codes 1 and 2. Saving checks five fields in order and sends either an edit request or a save
 * request; on success the handler shows a toast, sets result 200 and finishes.
 */
package com.zx.imoa.Module.profitcard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.picture.activity.SinglePictureActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 收益卡新增，isFrom "1" 时完善/编辑已有的卡
 */
public class NewProfitcardActivity extends SinglePictureActivity implements View.OnClickListener {

    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.tv_card_owner)
    private TextView tv_card_owner;
    @BindView(id = R.id.tv_card_idcard)
    private TextView tv_card_idcard;
    @BindView(id = R.id.rl_bank)
    private RelativeLayout rl_bank;
    @BindView(id = R.id.tv_bank)
    private TextView tv_bank;
    @BindView(id = R.id.et_bank_branch)
    private EditText et_bank_branch;
    @BindView(id = R.id.rl_unionpay)
    private RelativeLayout rl_unionpay;
    @BindView(id = R.id.tv_unionpay)
    private TextView tv_unionpay;
    @BindView(id = R.id.et_card_no)
    private EditText et_card_no;
    @BindView(id = R.id.et_reserved_phone)
    private EditText et_reserved_phone;

    /**
     * Customer data from the intent. It fills the owner fields in both modes, and for a new card
     * it also supplies the customer fields sent with the request.
     */
    private Map<String, Object> customerMap;
    /**
     * Set only in edit mode. It holds the existing card's values, including the card id the edit
     * request needs.
     */
    private Map<String, Object> cardIdMap;
    /**
     * True when the intent's isFrom is "1". It selects the title, the prefill and which API save
     * calls.
     */
    private boolean isEdit;
    /**
     * Stays "" in add mode. save sends this path when getFilePath gives no new one.
     */
    private String file_path = "";//已有的银行卡照片

    /**
     * Messages arrive here only from save's success callback, so each one means the save
     * succeeded; result code 200 is what the caller receives.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtils.getInstance().showShortToast("保存成功");
            setResult(200);
            finish();
        }
    };

    @Override
    protected int getChildContentViewId() {
        return R.layout.activity_new_profitcard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the serializable extra; both modes read from customerMap.
        customerMap = (Map<String, Object>) getIntent().getSerializableExtra("customerMap");
        isEdit = "1".equals(getIntent().getStringExtra("isFrom"));
        setTitle(isEdit ? "完善收益卡" : "新增收益卡");
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("保存");
        tv_card_owner.setText(CommonUtils.getO(customerMap, "customer_name"));
        tv_card_idcard.setText(CommonUtils.getO(customerMap, "id_card_number"));
        if (isEdit) {
            // Read only in edit mode; in add mode cardIdMap stays null, and save reads it only
            // when isEdit is true.
            cardIdMap = (Map<String, Object>) getIntent().getSerializableExtra("cardIdMap");
            tv_bank.setText(CommonUtils.getO(cardIdMap, "bank_of_deposit"));
            et_bank_branch.setText(CommonUtils.getO(cardIdMap, "bank_branch"));
            tv_unionpay.setText(CommonUtils.getO(cardIdMap, "bank_num"));
            et_card_no.setText(CommonUtils.getO(cardIdMap, "card_no"));
            et_reserved_phone.setText(CommonUtils.getO(cardIdMap, "reserved_phone"));
            // Kept so that an edit saved without a newly picked photo sends the existing path
            // again.
            file_path = CommonUtils.getO(cardIdMap, "bank_card_file_path");
        }
        // Settings passed to the inherited picture section through setInitMap before the click
        // listeners are attached.
        Map<String, Object> map = new HashMap<>();
        map.put("title", "银行卡照片");
        map.put("sys_name", "WFC");
        map.put("isMust", "0");
        setInitMap(map);
        head_other.setOnClickListener(this);
        rl_bank.setOnClickListener(this);
        rl_unionpay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_other:
                if (!CommonUtils.filter()) {
                    save();
                }
                break;
            case R.id.rl_bank:
                // Request code 1 sends the chosen bank name back to tv_bank in onActivityResult.
                startActivityForResult(new Intent(this, SelectOpenBankActivity.class), 1);
                break;
            case R.id.rl_unionpay:
                Intent intent = new Intent(this, SelectUnionpayNumberActivity.class);
                // 开户行与支行作为关键字，顿号分隔
                String branches_bank = tv_bank.getText().toString();
                // length() counts untrimmed text, so a branch made only of spaces is still
                // appended.
                if (et_bank_branch.length() > 0) {
                    branches_bank += (branches_bank.length() > 0 ? "、" : "") + et_bank_branch.getText();
                }
                intent.putExtra("branches_bank", branches_bank);
                // Request code 2 sends the chosen number back to tv_unionpay.
                startActivityForResult(intent, 2);
                break;
        }
    }

    private void save() {
        // values and tips pair up by index. Bank and union pay number come from pickers and are
        // not trimmed; the typed fields are trimmed.
        String[] values = {tv_bank.getText().toString(), et_bank_branch.getText().toString().trim(),
                tv_unionpay.getText().toString(), et_card_no.getText().toString().trim(),
                et_reserved_phone.getText().toString().trim()};
        String[] tips = {"请选择开户行", "请输入开户支行", "请选择联行号", "请输入银行卡号", "请输入预留手机号"};
        // Stops at the first empty field, so only one tip shows. For example, a chosen bank with a
        // blank branch shows "请输入开户支行" and nothing is sent.
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                ToastUtils.getInstance().showShortToast(tips[i]);
                return;
            }
        }
        Map<String, Object> map = new HashMap<>();
        // An edit names the card by its id alone; a new card instead carries the customer id, name
        // and ID number read from customerMap.
        if (isEdit) {
            map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_EditCustomerCardInfoMoa);
            map.put("mwf_inve_customer_card_id", CommonUtils.getO(cardIdMap, "mwf_inve_customer_card_id"));
        } else {
            map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SaveCustomerCardInfoMoa);
            map.put("costomer_id", CommonUtils.getO(customerMap, "costomer_id"));
            map.put("cus_name", CommonUtils.getO(customerMap, "customer_name"));
            map.put("id_card", CommonUtils.getO(customerMap, "id_card_number"));
        }
        map.put("bank_of_deposit", values[0]);
        map.put("bank_branch", values[1]);
        map.put("bank_num", values[2]);
        map.put("card_no", values[3]);
        map.put("reserved_phone", values[4]);
        // A photo path from the inherited getFilePath takes priority; otherwise the existing path
        // is sent, which is "" when adding.
        map.put("bank_card_file_path", TextUtils.isEmpty(getFilePath()) ? file_path : getFilePath());
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Only onSuccess is overridden here, so nothing in this screen closes it after a
                // failed request.
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://开户行
                // The pickers signal a choice with result code 200; any other code, or missing
                // data, leaves the current text unchanged.
                if (resultCode == 200 && data != null) {
                    tv_bank.setText(data.getStringExtra("bank_name"));
                }
                break;
            case 2://联行号
                if (resultCode == 200 && data != null) {
                    tv_unionpay.setText(data.getStringExtra("unionpay_number"));
                }
                break;
        }
    }
}
