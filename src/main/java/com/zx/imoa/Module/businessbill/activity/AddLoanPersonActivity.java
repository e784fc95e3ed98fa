/*
 * Collects extra details for a loan customer (phone, ID number, address, co-borrower fields) plus
 * a list of contacts, and saves everything in one request. The form depends on the passed
 * personMap: none gives a blank new-person form; "is_major" of "1" shows a main-borrower form; any
 * other value shows a prefilled co-borrower form. Contacts are added through AddContactsActivity
 * with request 1 or replaced with request 2, and contact_info_list is re-handed to the adapter
 * after each change. Save validates the form, writes fields and the caller's ids into personMap,
 * sends the contacts as JSON, and on success finishes with result 100.
 */
package com.zx.imoa.Module.businessbill.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.businessbill.adapter.ContactsAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加主贷人联系
 */
public class AddLoanPersonActivity extends BaseActivity {

    @BindView(id = R.id.head_other)
    private TextView head_other;

    @BindView(id = R.id.aalp_rl_1)
    private RelativeLayout aalp_rl_1;

    @BindView(id = R.id.aalp_rl_2)
    private RelativeLayout aalp_rl_2;

    @BindView(id = R.id.aalp_rl_3)
    private RelativeLayout aalp_rl_3;

    @BindView(id = R.id.aalp_ll_name)
    private LinearLayout aalp_ll_name;

    @BindView(id = R.id.aalp_ls)
    private NoScrollListView aalp_ls;

    @BindView(id = R.id.aalp_et1)
    private EditText aalp_et1;

    @BindView(id = R.id.aalp_tv_identity)
    private TextView aalp_tv_identity;

    @BindView(id = R.id.aalp_tv_name)
    private TextView aalp_tv_name;

    @BindView(id = R.id.aalp_et2)
    private EditText aalp_et2;

    @BindView(id = R.id.aalp_et3)
    private EditText aalp_et3;

    @BindView(id = R.id.aalp_et4)
    private EditText aalp_et4;

    @BindView(id = R.id.aalp_et5)
    private EditText aalp_et5;


    @BindView(id = R.id.aalp_et6)
    private EditText aalp_et6;

    @BindView(id = R.id.aalp_im_add)
    private ImageView aalp_im_add;

    /**
     * Backing list for the contacts adapter; it is never null once onCreate has finished.
     */
    private List<Map<String, Object>> contact_info_list;

    /**
     * "1" marks a main borrower; the default "0" makes new persons count as co-borrowers in
     * isSumit and on save.
     */
    private String is_major = "0";

    /**
     * Created on the first setContactsAdapter call; later calls only hand it the data.
     */
    private ContactsAdapter contactsAdapter = null;

    /**
     * Holds the person's fields and is also sent as the request parameters, with api_num and the
     * ids added to it.
     */
    private Map<String, Object> personMap;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_loan_person;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 is set by the save callback; the screen finishes only after the server call
            // succeeds.
            if (msg.what == 1) {
                ToastUtils.getInstance().showShortToast("保存成功！");
                setResult(100);
                finish();
            }
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("保存");
        setTitle("信息补录");
        personMap = (Map<String, Object>) getIntent().getSerializableExtra("personMap");
        // A new person gets the name input plus co-loan reason and relation rows. The adapter is
        // created only when the first contact comes back.
        if (personMap == null || personMap.size() == 0) {
            personMap = new HashMap<>();
            contact_info_list = new ArrayList<>();
            aalp_rl_1.setVisibility(View.VISIBLE);
            aalp_rl_2.setVisibility(View.VISIBLE);
            aalp_rl_3.setVisibility(View.VISIBLE);
        } else {
            is_major = CommonUtils.getO(personMap, "is_major");
            // A main borrower sees the name as a label only; a co-borrower also gets the reason
            // and relation fields, prefilled.
            if ("1".equals(is_major)) {
                aalp_ll_name.setVisibility(View.VISIBLE);
                aalp_tv_identity.setText("（主贷人）- 补录客户信息");
            } else {
                aalp_ll_name.setVisibility(View.VISIBLE);
                aalp_rl_2.setVisibility(View.VISIBLE);
                aalp_rl_3.setVisibility(View.VISIBLE);
                aalp_tv_identity.setText("（共贷人）- 补录信息");
                aalp_et2.setText(CommonUtils.getO(personMap, "com_loan_reason"));
                aalp_et3.setText(CommonUtils.getO(personMap, "com_loan_relation"));
            }
            aalp_tv_name.setText(CommonUtils.getO(personMap, "customer_name"));
            aalp_et4.setText(CommonUtils.getO(personMap, "mobile_phone"));
            aalp_et5.setText(CommonUtils.getO(personMap, "id_card"));
            aalp_et6.setText(CommonUtils.getO(personMap, "postal_address"));
            // When is_id_card is "1", the ID field is disabled and grayed, so its stored value is
            // sent back unchanged.
            if ("1".equals(CommonUtils.getO(personMap, "is_id_card"))) {
                aalp_et5.setEnabled(false);
                aalp_et5.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
            }

            contact_info_list = (List<Map<String, Object>>) personMap.get("contact_info_list");
            if (contact_info_list == null) contact_info_list = new ArrayList<>();

            setContactsAdapter();
        }

        init();
    }

    private void init() {
        CommonUtils.setDefaultTwoLines(this, aalp_et6, 4);

        //保存
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null) getCurrentFocus().clearFocus(); //取消输入焦点
                if (!isSumit()) return; //提交前判断内容的合法性
                //拿上个页面传过来的信息
                personMap.put("ifc_cre_loan_credit_head_id", getIntent().getStringExtra("ifc_cre_loan_credit_head_id"));
                personMap.put("ifc_cre_loan_head_id", getIntent().getStringExtra("ifc_cre_loan_head_id"));

                personMap.put("is_major", is_major); // 是否主贷人（1是，0否）
                if (!"1".equals(is_major)) {
                    personMap.put("com_loan_reason", aalp_et2.getText() + ""); // 共贷原因
                    personMap.put("com_loan_relation", aalp_et3.getText() + ""); // 与主贷人关系
                }

                // The typed name is used only when the map has none, so an existing customer name
                // is not overwritten.
                if ("".equals(CommonUtils.getO(personMap, "customer_name"))) {
                    personMap.put("customer_name", aalp_et1.getText() + ""); // 姓名
                }
                personMap.put("mobile_phone", aalp_et4.getText() + ""); // 手机
                personMap.put("id_card", aalp_et5.getText() + ""); // 证件号
                personMap.put("postal_address", aalp_et6.getText() + ""); // 地址
                // Contacts go to the server as one JSON string that replaces the list under this
                // key.
                personMap.put("contact_info_list", new Gson().toJson(contact_info_list)); // 联系人

                personMap.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_SaveCustomerContactsInfo);
                asyncPostMsg(personMap, new HttpMsgCallbackImpl() {
                    @Override
                    public void onSuccess(Message msg) {
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                });
            }
        });

        // Same masking rule as the contact phone: a value containing '*' is cleared on focus and
        // restored on blur if the field is left empty. Typed text is stored at once.
        aalp_et4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (("" + aalp_et4.getText()).contains("*")) {
                        aalp_et4.setText("");
                    }
                } else {
                    if (TextUtils.isEmpty(aalp_et4.getText())) {
                        String s = CommonUtils.getO(personMap, "mobile_phone");
                        if (s.contains("*")) {
                            aalp_et4.setText(s);
                        }
                    } else {
                        personMap.put("mobile_phone", aalp_et4.getText().toString());
                    }
                }
            }
        });
        aalp_et5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (("" + aalp_et5.getText()).contains("*")) {
                        aalp_et5.setText("");
                    }
                } else {
                    if (TextUtils.isEmpty(aalp_et5.getText())) {
                        String s = CommonUtils.getO(personMap, "id_card");
                        if (s.contains("*")) {
                            aalp_et5.setText(s);
                        }
                    } else {
                        personMap.put("id_card", aalp_et5.getText().toString());
                    }
                }
            }
        });

        //添加联系人
        aalp_im_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddLoanPersonActivity.this, AddContactsActivity.class);
                // Request code 1 is handled in onActivityResult as an append to the list.
                startActivityForResult(intent, 1);
            }
        });
    }

    //必填项的判断
    private boolean isSumit() {
        // Co-borrower checks: the name is required only while its input row is visible, which is
        // the new-person case. The reason and the relation are always required.
        if (!"1".equals(is_major)) {
            if (aalp_rl_1.getVisibility() == View.VISIBLE && TextUtils.isEmpty(aalp_et1.getText())) {
                ToastUtils.getInstance().showShortToast("请输入客户姓名！");
                return false;
            }
            if (TextUtils.isEmpty(aalp_et2.getText())) {
                ToastUtils.getInstance().showShortToast("请输入共贷原因！");
                return false;
            }
            if (TextUtils.isEmpty(aalp_et3.getText())) {
                ToastUtils.getInstance().showShortToast("请输入与主贷人关系！");
                return false;
            }
        }
        // The phone number is optional, but if given it must be exactly 11 characters.
        if (!TextUtils.isEmpty(aalp_et4.getText())) {
            if (aalp_et4.getText().toString().length() != 11) {
                ToastUtils.getInstance().showShortToast("请输入有效的移动电话!");
                return false;
            }
        }
        if (!TextUtils.isEmpty(aalp_et5.getText())) {
            // A masked ID skips the length check; any other ID must be 15 or 18 characters.
            if (!aalp_et5.getText().toString().contains("*")&&
                    aalp_et5.getText().toString().length() != 15 && aalp_et5.getText().toString().length() != 18) {
                ToastUtils.getInstance().showShortToast("请输入有效的身份证号!");
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        //添加联系人
        if (reqCode == 1 && data != null) {
            // Adds the returned contact at the end; the result code is ignored here.
            contact_info_list.add((Map<String, Object>) data.getSerializableExtra("contact_info"));
            setContactsAdapter();
        }
        //编辑联系人
        if (reqCode == 2 && data != null) {
            // For edits, the result code carries the index of the row to replace, as set by
            // AddContactsActivity from "pos".
            contact_info_list.set(resCode, (Map<String, Object>) data.getSerializableExtra("contact_info"));
            setContactsAdapter();
        }
    }

    private void setContactsAdapter() {
        // The first call creates the adapter and attaches it to the list; later calls pass the
        // same list via setData.
        if (contactsAdapter == null) {
            contactsAdapter = new ContactsAdapter(this, contact_info_list);
            aalp_ls.setAdapter(contactsAdapter);
        } else {
            contactsAdapter.setData(contact_info_list);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A tap outside the inputs clears focus, which runs the phone and ID blur handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null)
            if (getCurrentFocus() != null) getCurrentFocus().clearFocus(); //取消输入焦点

        return super.onTouchEvent(event);
    }

}
