/*
 * Lets the user edit a customer's name and ID number, then submits them to create a member and
 * verify the real name. The customer map arrives in the customerMap extra. While unfocused, the ID
 * field shows the CommonUtils.idInto form of flag_cardID; while focused it shows the raw value,
 * and flag_cardID holds what is sent. The reply updates the map, and every exit (success, header
 * back or system back) returns result 100 with the map in the customermap extra.
 */
package com.zx.imoa.Module.assignee.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

public class CustomerCertificationActivity extends BaseActivity
{
    @BindView(id = R.id.et_customer_name)
    private EditText et_customer_name = null;
    @BindView(id = R.id.tv_id_style)
    private TextView tv_id_style = null;
    @BindView(id = R.id.id_card_number)
    private EditText id_card_number = null;
    @BindView(id = R.id.btn_customer_certification)
    private Button btn_customer_certification;

    private Map<String, Object> customerMap = null;
    /**
     * Raw ID number behind the field; the field's text differs from it while unfocused, so
     * submission reads this value.
     */
    private String flag_cardID = "";

    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_customer_certification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("实名认证");

        // The handler changes this map in place, and it is returned to the caller on every exit.
        customerMap = (Map<String, Object>) getIntent().getSerializableExtra("customerMap");
        String customer_name = CommonUtils.getO(customerMap, "customer_name");
        et_customer_name.setText(customer_name);
        // Puts the cursor after the prefilled name.
        et_customer_name.setSelection(customer_name.length());

        flag_cardID = CommonUtils.getO(customerMap,"id_card_number");//保存当前输入的身份证号
        id_card_number.setText(CommonUtils.idInto(flag_cardID));

        id_card_number.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // Gaining focus swaps in the raw number for editing.
                    id_card_number.setText(flag_cardID);
                }
                else
                {
                    // Losing focus saves the trimmed text and shows the idInto form again.
                    flag_cardID = (id_card_number.getText() + "").trim();
                    id_card_number.setText(CommonUtils.idInto(flag_cardID));
                    System.out.println("此处为失去焦点时的处理内容：" + CommonUtils.idInto(flag_cardID));
                }
            }
        });
        btn_customer_certification.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both checks read the field text; while the ID field is unfocused, that text is
                // the idInto form, not flag_cardID.
                if (TextUtils.isEmpty(et_customer_name.getText().toString()))
                {
                    ToastUtils.getInstance().showLongToast("请输入客户姓名!");
                }
                else if (TextUtils.isEmpty(id_card_number.getText().toString()))
                {
                    ToastUtils.getInstance().showLongToast("请输入身份证号!");
                }
                else
                {
                    postHttp();
                }
            }
        });
    }

    /**
     * 提交客户姓名、证件类型、证件号码，创建会员并实名认证
     */
    private void postHttp()
    {
        // While the field still has focus, the blur handler has not saved the edit, so the raw
        // text is read here, untrimmed.
        if (id_card_number.isFocused())
        {
            flag_cardID = id_card_number.getText() + "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("costomer_id", CommonUtils.getO(customerMap, "costomer_id"));
        map.put("cus_name", et_customer_name.getText().toString());
        map.put("id_card", flag_cardID);
        map.put("is_member", CommonUtils.getO(customerMap, "is_member"));
        map.put("certificate_type", CommonUtils.getO(customerMap, "certificate_type_id"));
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_CreateMemberMoa);
        asyncPostMsg(map, new HttpMsgCallbackImpl()
        {
            @Override
            public void onSuccess(Message msg)
            {
                // The message is passed on unchanged, so the handler sees the what value set by
                // asyncPostMsg.
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only what 0 is handled; any other message is ignored.
            if (msg.what == 0)
            {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String is_approve = CommonUtils.getO(map, "is_approve");
                String is_member = CommonUtils.getO(map, "is_create_member");
                // is_member and certification_flag are stored even when verification fails, so the
                // map returned later reflects the latest reply.
                customerMap.put("is_member", is_member);
                customerMap.put("certification_flag", is_approve);//是否实名认证，"1"为认证成功
                // On "1" the trimmed name and the ID are stored too, the ID under both
                // id_card_number and id_card_number_str, before result 100 is returned.
                if ("1".equals(is_approve))
                {
                    ToastUtils.getInstance().showShortToast("实名认证成功");
                    customerMap.put("customer_name", et_customer_name.getText().toString().trim());
                    customerMap.put("id_card_number", flag_cardID);
                    customerMap.put("id_card_number_str", flag_cardID);
                    Intent intent = new Intent();
                    intent.putExtra("customermap", (Serializable) customerMap);
                    setResult(100, intent);
                    finish();
                }
                else
                {
                    // Otherwise the server's ret_msg is shown and the screen stays open for
                    // another try.
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(map, "ret_msg"));
                }
            }
        }
    };

    @Override
    public void back(View view)
    {
        // Backing out still returns result 100 with the map, including any is_member change from a
        // failed attempt.
        Intent intent = new Intent();
        intent.putExtra("customermap", (Serializable) customerMap);
        setResult(100, intent);
        finish();
    }

    /**
     * 点击系统回退按钮触发事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Only the key-down of back is consumed here; the key-up falls through to the
                // default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    Intent intent = new Intent();
                    intent.putExtra("customermap", (Serializable) customerMap);
                    setResult(100, intent);
                    finish();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
