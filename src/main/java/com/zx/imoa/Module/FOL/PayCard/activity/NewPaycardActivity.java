/*
 * A form for adding or editing a payment card. A "cardIdMap" extra means edit: the fields are
 * prefilled from it and the save request carries its id. With no extra it is an add. Saving checks
 * the seven fields in order and posts them with the api number. On the reply it shows a toast and
 * finishes with result code 200. For a new card it also returns the entered values plus the id
 * from the reply as the "cardIdMap" extra.
 */
package com.zx.imoa.Module.FOL.PayCard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 收款卡新增/编辑，编辑时 cardIdMap 为该卡
 */
public class NewPaycardActivity extends BaseActivity {

    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.et_receivables_name)
    private EditText et_receivables_name;
    @BindView(id = R.id.et_receivables_bank)
    private EditText et_receivables_bank;
    @BindView(id = R.id.et_bank_pro)
    private EditText et_bank_pro;
    @BindView(id = R.id.et_bank_city)
    private EditText et_bank_city;
    @BindView(id = R.id.et_bank_branch)
    private EditText et_bank_branch;
    @BindView(id = R.id.et_bank_num)
    private EditText et_bank_num;
    @BindView(id = R.id.et_bank_number)
    private EditText et_bank_number;

    /**
     * The card being edited; it is null when adding.
     */
    private Map<String, Object> cardIdMap = null;
    /**
     * Collects the field values by key. After a successful add it becomes the card handed back to
     * the caller.
     */
    private Map<String, Object> cardMap = new HashMap<>();
    /**
     * keys and edits are parallel arrays: keys[i] is the request field for edits[i], so both must
     * keep the same order and length.
     */
    private String[] keys = {"receivables_name", "receivables_bank", "receivables_bank_pro_str",
            "receivables_bank_city_str", "receivables_bank_branch", "bank_num", "receivables_bank_number"};
    private EditText[] edits;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_pay_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardIdMap = (Map<String, Object>) getIntent().getSerializableExtra("cardIdMap");
        setTitle(cardIdMap == null ? "新增收款卡" : "编辑收款卡");
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("保存");
        edits = new EditText[]{et_receivables_name, et_receivables_bank, et_bank_pro, et_bank_city,
                et_bank_branch, et_bank_num, et_bank_number};
        for (int i = 0; i < keys.length; i++) {
            edits[i].setText(CommonUtils.getO(cardIdMap, keys[i]));
        }
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped when CommonUtils.filter() returns true.
                if (CommonUtils.filter()) {
                    return;
                }
                save();
            }
        });
    }

    private void save() {
        for (int i = 0; i < keys.length; i++) {
            String value = edits[i].getText().toString().trim();
            // Stops at the first field that is empty after trimming and names it by its hint.
            // Values from earlier fields are already in cardMap and are overwritten on the next
            // try.
            if ("".equals(value)) {
                ToastUtils.getInstance().showShortToast("请填写" + edits[i].getHint());
                return;
            }
            cardMap.put(keys[i], value);
        }
        // The request uses a copy, so api_num and the edit id never end up in cardMap, which is
        // what gets returned as the card.
        Map<String, Object> map = new HashMap<>(cardMap);
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_AddEditUserCardInfoList);
        if (cardIdMap != null) {
            map.put("fol_fina_bill_bankInfo_id", CommonUtils.getO(cardIdMap, "fol_fina_bill_bankInfo_id"));
        }
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Only successful replies are posted here, so handleMessage treats any message as
                // a completed save.
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtils.getInstance().showShortToast("保存成功");
            Intent intent = new Intent();
            if (cardIdMap == null) {
                // 新增的卡直接作为选中的收款卡返回
                Map<String, Object> res = msg.obj instanceof Map ? (Map<String, Object>) msg.obj : null;
                // The reply is read as a map when it is one. Its id is added to cardMap so the
                // caller receives the new card together with its id.
                cardMap.put("fol_fina_bill_bankInfo_id", CommonUtils.getO(res, "fol_fina_bill_bankInfo_id"));
                intent.putExtra("cardIdMap", (Serializable) cardMap);
            }
            // After an edit the intent carries no card extra, only result code 200.
            setResult(200, intent);
            finish();
        }
    };
}
