/*
 * Screen for adding a new assignee customer or editing an existing one; the mode depends on
 * whether a customer id arrives in the intent. Every network callback posts its reply to one
 * Handler, which dispatches on message codes. The main dictionaries (0) load first, then the
 * contact-relation dictionary (3). In edit mode the customer detail (2) is followed by the
 * urgent-contact detail (4). Saving validates the form, maps each shown label back to its
 * dictionary code, posts the customer (1), optionally posts the urgent contact, and ends at code
 * 5, which reports success and closes the screen.
 */
package com.zx.imoa.Module.assignee.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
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
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增与编辑受让人
 */
public class NewAssigneeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(id = R.id.customer_name)
    private TextView customer_name = null;//客户姓名
    @BindView(id = R.id.customer_level)
    private TextView customer_level = null;//客户等级
    @BindView(id = R.id.customer_state)
    private TextView customer_state = null;//客户状态
    @BindView(id = R.id.customer_sources)
    private TextView customer_sources = null;//客户来源
    @BindView(id = R.id.remark)
    private TextView remark = null;//备注
    @BindView(id = R.id.contact_number)
    private TextView contact_number = null;//联系电话
    @BindView(id = R.id.id_card_number)
    private EditText id_card_number = null;//证件号码
    @BindView(id = R.id.tv_id_style)
    private TextView tv_id_style = null;//证件类型
    @BindView(id = R.id.tv_telephone_icon)
    private TextView tv_telephone_icon = null;//电话*号
    @BindView(id = R.id.domicile_place)
    private EditText domicile_place = null;//户籍所在地
    @BindView(id = R.id.contact_name)
    private EditText contact_name = null;//紧急联系姓名
    @BindView(id = R.id.contact_telephone)
    private EditText contact_telephone = null;// 联系电话
    @BindView(id = R.id.contact_relation)
    private TextView contact_relation = null;//与受让人关系
    /**
     * Header button that onCreate relabels and shows as the save action; onClick handles its click
     * under R.id.head_other.
     */
    @BindView(id = R.id.head_other)
    private TextView head_other = null;
    /**
     * Each dictionary list holds rows with value_meaning (the shown label) and value_code (the
     * value sent to the server).
     */
    private List<Map<String, Object>> customer_level_list = new ArrayList<>();//客户等级列表
    private List<Map<String, Object>> customer_state_list = new ArrayList<>();//客户状态列表
    private List<Map<String, Object>> customer_sources_list = new ArrayList<>();//客户来源列表
    private List<Map<String, Object>> customer_ID_list = new ArrayList<>();//证件类型
    private List<Map<String, Object>> contact_relation_list = new ArrayList<>();//与受让人关系列表
    /**
     * Label lists fed to the wheel pickers, in the same order as the dictionary lists above, so a
     * picker index and indexOf on a label refer to the same row.
     */
    private List<String> customer_level_list_select = new ArrayList<>();//客户等级列表
    private List<String> customer_state_list_select = new ArrayList<>();//客户状态列表
    private List<String> customer_sources_list_select = new ArrayList<>();//客户来源列表
    private List<String> customer_ID_list_select = new ArrayList<>();//证件类型
    private List<String> contact_relation_list_select = new ArrayList<>();//与受让人关系列表
    /**
     * Reply of the customer save request; when adding, the new customer id is read from it.
     */
    private Map<String, Object> resultMap;//结果
    /**
     * Raw, unmasked ID number. The EditText shows a masked form whenever it lacks focus, so
     * validation and the save request read this field rather than the view.
     */
    private String flag_cardID = "";//证件号码标识
    /**
     * Raw emergency contact phone, kept the same way as flag_cardID.
     */
    private String flag_contactTel = "";//联系电话标识
    /**
     * Empty or null selects add mode; it is set from the intent and, after a successful add, from
     * the save reply.
     */
    private String costomer_id = "";//客户ID
    /**
     * "1" makes a successful add return its result to the caller instead of opening the detail
     * screen.
     */
    private String is_original = "";//是否来自原债权
    /**
     * First row of the detail reply; it stays null in add mode, and its sign_check value decides
     * which fields are locked.
     */
    private Map<String, Object> customerMap = null;//客户详情
    /**
     * Urgent-contact detail; a can_be_urgent_contact value of "0" locks the contact fields and
     * skips their validation and upload.
     */
    private Map<String, Object> contactRelationMap = null;//紧急联系人详情信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent; TextUtils.isEmpty treats null as empty, so a missing id
        // selects add mode.
        costomer_id = getIntent().getStringExtra("costomer_id");//客户ID
        is_original = getIntent().getStringExtra("is_original");//该客户是否来自原债权
        head_other.setText("保存");
        head_other.setVisibility(View.VISIBLE);
        head_other.setOnClickListener(this);
        // Edit mode hides the phone asterisk, because requiredChecked demands the phone only when
        // adding, and starts the detail request whose reply drives setView.
        if (TextUtils.isEmpty(costomer_id)) {
            setTitle("新增受让人");
        } else {
            setTitle("修改受让人");
            //证件类型
            tv_id_style.setHint("请选择");
            tv_telephone_icon.setVisibility(View.GONE);
            //详情接口
            getHttp();

        }
        // Dictionaries are requested in both modes. The relation picker listener is not set here;
        // handler case 3 sets it once its dictionary has arrived.
        getDictyDatas();
        customer_sources.setOnClickListener(this);
        customer_state.setOnClickListener(this);
        customer_level.setOnClickListener(this);
        tv_id_style.setOnClickListener(this);
        //新增与编辑证件格式问题
        id_card_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    id_card_number.setText(flag_cardID);
                } else {
                    flag_cardID = (id_card_number.getText() + "").trim();
                    id_card_number.setText(CommonUtils.idInto(flag_cardID));
                    System.out.println("此处为失去焦点时的处理内容：" + flag_cardID);
                }
            }
        });
        //紧急联系人联系电话
        contact_telephone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    contact_telephone.setText(flag_contactTel);
                } else {
                    flag_contactTel = (contact_telephone.getText() + "").trim();
                    contact_telephone.setText(CommonUtils.idInto(flag_contactTel));
                    System.out.println("此处为失去焦点时的处理内容：" + flag_contactTel);
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_assignee;

    }

    /**
     * 根据详情设置新增编辑
     */
    private void setView() {
        // Fills the customer fields from customerMap using the *_str display labels. These must
        // match dictionary value_meaning entries for save to map them back to codes. The ID number
        // is stored raw and shown masked. When sign_check is "1", name, ID number, ID type, state,
        // source and domicile are disabled and grayed; level, remark and phone are not locked
        // here.
        customer_name.setText(CommonUtils.getO(customerMap, "customer_name"));//客户姓名
        customer_level.setText(CommonUtils.getO(customerMap, "customer_level_str"));//客户等级
        customer_state.setText(CommonUtils.getO(customerMap, "customer_state_str"));//客户状态
        customer_sources.setText(CommonUtils.getO(customerMap, "customer_sources_str"));//客户来源
        domicile_place.setText(CommonUtils.getO(customerMap, "domicile_place"));//户籍地
        tv_id_style.setText(CommonUtils.getO(customerMap, "certificate_type_str"));//证件类型
        remark.setText(CommonUtils.getO(customerMap, "remark"));

        flag_cardID = CommonUtils.getO(customerMap, "id_card_number");//证件号
        id_card_number.setText(CommonUtils.idInto(flag_cardID));
        if ("1".equals(CommonUtils.getO(customerMap, "sign_check"))) {
            //设置禁止修改
            customer_name.setEnabled(false);//客户姓名
            id_card_number.setEnabled(false);//证件号码
            customer_state.setEnabled(false);//客户状态
            tv_id_style.setEnabled(false);//证件类型
            domicile_place.setEnabled(false);//户籍地
            customer_sources.setEnabled(false);//客户来源
            customer_sources.setTextColor(ContextCompat.getColor(NewAssigneeActivity.this, R.color.font_gray));//客户来源
            customer_name.setTextColor(ContextCompat.getColor(NewAssigneeActivity.this, R.color.font_gray));//客户姓名
            id_card_number.setTextColor(ContextCompat.getColor(NewAssigneeActivity.this, R.color.font_gray));//证件号码
            customer_state.setTextColor(ContextCompat.getColor(NewAssigneeActivity.this, R.color.font_gray));//客户状态
            tv_id_style.setTextColor(ContextCompat.getColor(NewAssigneeActivity.this, R.color.font_gray));//证件类型
            domicile_place.setTextColor(ContextCompat.getColor(NewAssigneeActivity.this, R.color.font_gray));//户籍地
        }
    }

    /**
     * 紧急联系人信息：
     */
    private void setContactRelationView() {
        // Fills the emergency contact from contactRelationMap, keeping the phone raw in
        // flag_contactTel and showing it masked. The three contact fields lock when
        // can_be_urgent_contact is "0" or the customer's sign_check is "1".
        contact_name.setText(CommonUtils.getO(contactRelationMap, "urgent_contact_name"));//紧急联系人姓名
        flag_contactTel = CommonUtils.getO(contactRelationMap, "urgent_contact_phone");//紧急联系人电话
        contact_telephone.setText(CommonUtils.idInto(flag_contactTel));
        contact_relation.setText(CommonUtils.getO(contactRelationMap, "urgent_contact_relation_name"));//关系
        if ("0".equals(CommonUtils.getO(contactRelationMap, "can_be_urgent_contact"))
                ||
                "1".equals(CommonUtils.getO(customerMap, "sign_check"))
                ) {
            //设置禁止修改
            contact_name.setEnabled(false);//紧急联系人姓名
            contact_telephone.setEnabled(false);//紧急联系人电话
            contact_relation.setEnabled(false);//关系
            contact_name.setTextColor(ContextCompat.getColor(NewAssigneeActivity.this, R.color.font_gray));//紧急联系人姓名
            contact_telephone.setTextColor(ContextCompat.getColor(NewAssigneeActivity.this, R.color.font_gray));//紧急联系人电话
            contact_relation.setTextColor(ContextCompat.getColor(NewAssigneeActivity.this, R.color.font_gray));//关系
        }
    }

    /**
     * 修改时获取接口
     */
    private void getHttp() {
        // Detail request for costomer_id; the reply is re-tagged as code 2, and that case uses
        // only the first row of the list.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("costomer_id", costomer_id);
        params.put("api_num", HttpInterface.ICRM.IMOA_OUT_ICRM_GetCustomerList);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 2;
                myhandler.sendMessage(message);
            }
        });
    }

    /**
     * 数据字典获取联系人关系列表  1011：客户关系
     */
    private void getDataDictionaryWFC() {
        // Requests dictionary 1011 with an empty parent id. Handler case 0 calls it, so it starts
        // only after the main dictionaries have been handled.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mwf_sys_dict_id", "1011");
        params.put("p_mwf_sys_dict_data_id", "");
        params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetDictionaryDataMoa);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 3;
                myhandler.sendMessage(message);
            }
        });
    }

    /**
     * 获取客户紧急联系人详情信息
     */
    private void getContactRelation() {
        // Handler case 2 calls this after setView, so by the time the contact view is built
        // customerMap is loaded and its sign_check can be consulted.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("costomer_id", costomer_id);
        params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerUrgentContactMoa);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 4;
                myhandler.sendMessage(message);
            }
        });
    }


    /**
     * 必填项详查
     */
    private boolean requiredChecked() {
        // Checks run in order and stop at the first failure, each showing a single toast. The
        // phone is required only in add mode.
        if (TextUtils.isEmpty(customer_name.getText().toString().trim())) {
            ToastUtils.getInstance().showLongToast("请输入姓名!");
            return false;
        }
        if (TextUtils.isEmpty(customer_level.getText().toString())) {
            ToastUtils.getInstance().showLongToast("请选择等级!");
            return false;
        }
        if (TextUtils.isEmpty(customer_state.getText().toString())) {
            ToastUtils.getInstance().showLongToast("请选择状态!");
            return false;
        }
        if (TextUtils.isEmpty(customer_sources.getText().toString())) {
            ToastUtils.getInstance().showLongToast("请选择来源!");
            return false;
        }
        if (TextUtils.isEmpty(costomer_id) && TextUtils.isEmpty(contact_number.getText().toString().trim())) {
            ToastUtils.getInstance().showLongToast("请输入电话!");
            return false;
        }
        // Unless contact editing is forbidden, the three emergency fields are all-or-nothing: all
        // empty passes, otherwise every one must be filled. Example: a name entered with phone and
        // relation empty fails with the phone prompt.
        if (!"0".equals(CommonUtils.getO(contactRelationMap, "can_be_urgent_contact"))) {
            // Returning early here skips nothing, because the contact checks are the last ones.
            if (TextUtils.isEmpty(contact_name.getText().toString().trim()) && TextUtils.isEmpty(contact_telephone.getText().toString().trim()) && TextUtils.isEmpty(contact_relation.getText().toString())) {
                return true;
            }
            if (TextUtils.isEmpty(contact_name.getText().toString().trim())) {
                ToastUtils.getInstance().showLongToast("请输入联系人姓名!");
                return false;
            }
            if (TextUtils.isEmpty(contact_telephone.getText().toString().trim())) {
                ToastUtils.getInstance().showLongToast("请输入联系人电话!");
                return false;
            }
            if (TextUtils.isEmpty(contact_relation.getText().toString())) {
                ToastUtils.getInstance().showLongToast("请选择与受让人关系!");
                return false;
            }
        }
        return true;

    }

    /**
     * 在list中找到key对应值等于value的Map,返回其key2对应的值
     *
     * @param list  list集合数据
     * @param key   比较的键
     * @param value 比较的值
     * @param key2  返回值对应的键
     */
    private static String getSamePropertyVal(List<Map<String, Object>> list, String key, Object value, String key2) {
        // Linear scan that returns key2 of the first map whose key equals value, or "" when none
        // matches. A label with no matching entry therefore becomes an empty code in the save
        // request.
        for (Map<String, Object> mapObj : list) {
            if (mapObj.get(key).equals(value)) {
                return mapObj.get(key2).toString();
            }
        }
        return "";
    }

    /**
     * 获取数据字典做下拉
     * DATA00032:客户状态
     * DATA00035:客户等级
     * DATA00005:客户来源
     * DATA00056:证件类型
     */
    private void getDictyDatas() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Four dictionary ids go in one comma-separated request. The reply is a list of entries
        // keyed by icrm_sys_dict_id, routed in handlePopList.
        params.put("icrm_sys_dict_id", "DATA00032,DATA00035,DATA00005,DATA00056");
        params.put("api_num", HttpInterface.ICRM.IMOA_OUT_ICRM_GetDictDatas);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 0;
                myhandler.sendMessage(message);
            }
        });
    }

    /**
     * 处理数据字典下拉列表
     */
    private void handlePopList(List<Map<String, Object>> list) {
        for (Map<String, Object> map : list) {
            // Each reply entry pairs a dictionary id with its rows. A known id replaces the
            // matching list field and appends labels to its picker list; other ids are ignored.
            String icrm_sys_dict_id = (String) map.get("icrm_sys_dict_id");// 数据字典ID
            List<Map<String, Object>> sys_dict_list = (List<Map<String, Object>>) map.get("sys_dict_list");// 数据字典列表
            if (icrm_sys_dict_id.equals("DATA00032")) {//客户状态
                // customer_state_list becomes the same list object as sys_dict_list, so the
                // removals below change both.
                customer_state_list = sys_dict_list;
                // Unless customerMap has sign_check "1", rows whose label is the signed state are
                // taken out of the state list before the picker labels are built.
                if (!CommonUtils.getO(customerMap, "sign_check").equals("1")) {//非签单客户去掉"签单"状态
                    for (int i = 0; i < sys_dict_list.size(); i++) {
                        if (sys_dict_list.get(i).get("value_meaning").equals("签单")) {
                            customer_state_list.remove(i);
                        }
                    }
                }
                //数据转换
                parseList(customer_state_list, customer_state_list_select);
            } else if (icrm_sys_dict_id.equals("DATA00035")) {//客户等级
                customer_level_list = sys_dict_list;
                //数据转换
                parseList(customer_level_list, customer_level_list_select);
            } else if (icrm_sys_dict_id.equals("DATA00005")) {//客户来源
                customer_sources_list = sys_dict_list;
                //数据转换
                parseList(customer_sources_list, customer_sources_list_select);
            } else if (icrm_sys_dict_id.equals("DATA00056")) {//证件类型
                customer_ID_list = sys_dict_list;
                parseList(customer_ID_list, customer_ID_list_select);
            }
        }
    }

    /**
     * 解析相应的list
     */
    private void parseList(List<Map<String, Object>> customerList, List<String> customerSelectList) {
        // Appends each value_meaning to the picker list in source order without clearing it first.
        // Indices stay aligned with the dictionary list only while the target starts empty.
        for (Map<String, Object> map : customerList
                ) {
            customerSelectList.add(CommonUtils.getO(map, "value_meaning"));
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any picker opens or the save runs.
        CommonUtils.hideSoftKeyboard(NewAssigneeActivity.this, v);
        switch (v.getId()) {
            case R.id.tv_id_style://证件类型
                // The wheel opens at the index of the currently shown label, which is -1 when none
                // matches. A -1 coming back from the callback falls back to the first entry.
                showBottomWheelDialog("证件类型", customer_ID_list_select.indexOf(tv_id_style.getText().toString()),
                        customer_ID_list_select, new DialogCallback() {
                            @Override
                            public void onPosition(int indexPosition) {
                                if (indexPosition == -1) {
                                    indexPosition = 0;
                                }
                                tv_id_style.setText(customer_ID_list_select.get(indexPosition));
                            }
                        });
                break;
            case R.id.head_other: // 保存
                if (filter()) { // 防止重复点击
                    return;
                }
                if (requiredChecked()) {//必填项详查
                    // flag_cardID is refreshed from the view only on focus loss, so a field that
                    // still has focus is read directly.
                    if (id_card_number.isFocused()) {
                        flag_cardID = id_card_number.getText().toString().trim();
                    }
                    // ID type and ID number must be given together or not at all.
                    String idstyle = tv_id_style.getText().toString().trim();//证件类型
                    if (!TextUtils.isEmpty(idstyle) && TextUtils.isEmpty(flag_cardID)) {
                        ToastUtils.getInstance().showLongToast("请输入证件号码!");
                        return;
                    }
                    if (!TextUtils.isEmpty(flag_cardID) && TextUtils.isEmpty(idstyle)) {
                        ToastUtils.getInstance().showLongToast("请选择证件类型!");
                        return;
                    }
                    // Maps the shown type label back to its code. An empty or unmatched label
                    // gives "", which matches none of the format rules below.
                    String idstyle_code = getSamePropertyVal(customer_ID_list, "value_meaning", idstyle, "value_code");
                    String phoneNumber = contact_number.getText().toString().trim();
                    // A non-empty phone shorter than 11 characters is rejected. Example: 7 digits
                    // fails and 11 passes; longer input is not rejected here.
                    if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() < 11) {
                        ToastUtils.getInstance().showLongToast("电话位数不正确!");
                        return;
                    }
                    //证件号码格式判断
                    if (!TextUtils.isEmpty(flag_cardID)) {
                        if (idstyle_code.equals("1142")) {
                            if (!CommonUtils.idCardNumber(flag_cardID)) {
                                ToastUtils.getInstance().showLongToast("证件号码格式错误!");
                                return;
                            }
                        } else if (idstyle_code.equals("1141")) {
                            if (CommonUtils.isSpecialChar(flag_cardID) || CommonUtils.isContainWord(flag_cardID)) {
                                ToastUtils.getInstance().showLongToast("证件号码格式错误!");
                                return;
                            }
                        } else if (idstyle_code.equals("1140")) {
                            if (CommonUtils.isSpecialChar(flag_cardID)) {
                                ToastUtils.getInstance().showLongToast("证件号码格式错误!");
                                return;
                            }
                        }
                    }

                    Map<String, Object> params = new HashMap<String, Object>();
                    String customer_level_str = customer_level.getText().toString();//客户等级
                    // Level, state and source labels are turned back into value_code with the same
                    // lookup against their dictionary lists.
                    String customer_level_code = getSamePropertyVal(customer_level_list, "value_meaning", customer_level_str, "value_code");

                    String customer_state_str = customer_state.getText().toString();//客户状态
                    // A signed customer's state is sent as the stored code from the loaded detail,
                    // not mapped from the disabled label.
                    if ("1".equals(CommonUtils.getO(customerMap, "sign_check"))) {//签单客户不支持变更客户状态 customer_state
                        params.put("customer_state", CommonUtils.getO(customerMap, "customer_state"));
                    } else {
                        customer_state_str = getSamePropertyVal(customer_state_list, "value_meaning", customer_state_str, "value_code");
                        params.put("customer_state", customer_state_str);
                    }

                    String sources_str = customer_sources.getText().toString();//客户来源
                    String sources = getSamePropertyVal(customer_sources_list, "value_meaning", sources_str, "value_code");

                    params.put("customer_name", customer_name.getText().toString().trim());
                    params.put("customer_level", customer_level_code);
                    params.put("customer_sources", sources);//客户来源
                    params.put("contact_number", contact_number.getText().toString().trim());//联系电话
                    params.put("certificate_type", idstyle_code);//证件类型
                    params.put("id_card_number", flag_cardID);//证件号码
                    params.put("domicile_place", domicile_place.getText().toString().trim());//户籍所在地
                    params.put("remark", remark.getText().toString().trim());//备注
                    // Without costomer_id the request creates a new customer, and handler case 5
                    // reads the new id from the reply.
                    if (!TextUtils.isEmpty(costomer_id)) {//修改时传客户ID
                        params.put("costomer_id", costomer_id);
                    }
                    params.put("api_num", HttpInterface.ICRM.IMOA_OUT_ICRM_SaveDealCustomerInfo);
                    // The reply goes to handler case 1, which decides whether the contact upload
                    // follows.
                    asyncPostMsg(params, new HttpMsgCallbackImpl() {
                        @Override
                        public void onSuccess(Message message) {
                            message.what = 1;
                            myhandler.sendMessage(message);
                        }
                    });
                }
                break;
            case R.id.customer_level: //客户等级
                // Same picker pattern for level: it opens at the current label's index, and -1
                // falls back to the first entry.
                showBottomWheelDialog("等级", customer_level_list_select.indexOf(customer_level.getText().toString()),
                        customer_level_list_select, new DialogCallback() {
                            @Override
                            public void onPosition(int indexPosition) {
                                if (indexPosition == -1) {
                                    indexPosition = 0;
                                }
                                customer_level.setText(customer_level_list_select.get(indexPosition));
                            }
                        });
                break;
            case R.id.customer_state://客户状态
                // Same picker pattern for state, built from the list that may have had the signed
                // state removed.
                showBottomWheelDialog("状态", customer_state_list_select.indexOf(customer_state.getText().toString()),
                        customer_state_list_select, new DialogCallback() {
                            @Override
                            public void onPosition(int indexPosition) {
                                if (indexPosition == -1) {
                                    indexPosition = 0;
                                }
                                customer_state.setText(customer_state_list_select.get(indexPosition));
                            }
                        });
                break;
            case R.id.customer_sources://客户来源
                // Same picker pattern for source.
                showBottomWheelDialog("来源", customer_sources_list_select.indexOf(customer_sources.getText().toString()),
                        customer_sources_list_select, new DialogCallback() {
                            @Override
                            public void onPosition(int indexPosition) {
                                if (indexPosition == -1) {
                                    indexPosition = 0;
                                }
                                customer_sources.setText(customer_sources_list_select.get(indexPosition));
                            }
                        });
                break;
            case R.id.contact_relation://与受让人的关系
                // Only reachable once handler case 3 has registered this listener, so the relation
                // labels are loaded by then.
                showBottomWheelDialog("与受让人关系", contact_relation_list_select.indexOf(contact_relation.getText().toString()),
                        contact_relation_list_select, new DialogCallback() {
                            @Override
                            public void onPosition(int indexPosition) {
                                if (indexPosition == -1) {
                                    indexPosition = 0;
                                }
                                contact_relation.setText(contact_relation_list_select.get(indexPosition));
                            }
                        });
                break;

        }
    }

    @Override
    public void back(View view) {
        // Hides the keyboard after the base back handling.
        super.back(view);
        CommonUtils.hideSoftKeyboard(NewAssigneeActivity.this, view);
    }

    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        @Override
        @SuppressLint("LongLogTag")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://数据字典列表
                    // Case 0 fills the four pickers, then chains the relation dictionary request.
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    handlePopList(list);
                    getDataDictionaryWFC();
                    break;
                case 1://客户信息上传
                    Log.i("NewAndEditCustomerActivity.class", "客户信息上传成功");
                    resultMap = (Map<String, Object>) msg.obj;
                    // The contact is uploaded only when contact editing is allowed and a name was
                    // entered. requiredChecked has then already ensured phone and relation are
                    // filled. Otherwise a bare code 5 message finishes directly.
                    if (!"0".equals(CommonUtils.getO(contactRelationMap, "can_be_urgent_contact")) && !TextUtils.isEmpty(contact_name.getText().toString().trim())) {//有权限修改且编辑不为空
                        Log.i("NewAssigneeActivity.class", "上传紧急联系人");
                        uploadContactInformationHttp();
                    } else {
                        //提示保存成功
                        Message msgs = new Message();
                        msgs.what = 5;
                        myhandler.sendMessage(msgs);
                    }
                    break;
                case 2:////客户详情信息
                    // Only the first row is used; a null or empty list leaves customerMap
                    // unchanged before setView runs.
                    List<Map<String, Object>> customerList = (List<Map<String, Object>>) msg.obj;
                    if (customerList != null && customerList.size() > 0) {
                        customerMap = customerList.get(0);
                    }
                    setView();
                    getContactRelation();
                    break;
                case 3://数据字典
                    Map<String, Object> contactRelation_list = (Map<String, Object>) msg.obj;
                    // Relation labels are rebuilt from scratch here, and only from this point can
                    // the relation field open its picker.
                    contact_relation_list = (List<Map<String, Object>>) contactRelation_list.get("sys_dict_list");
                    if (contact_relation_list != null) {//联系人关系
                        contact_relation_list_select.clear();
                        for (int i = 0; i < contact_relation_list.size(); i++) {
                            contact_relation_list_select.add(contact_relation_list.get(i).get("value_meaning").toString());
                        }
                        contact_relation.setOnClickListener(NewAssigneeActivity.this);
                    }
                    break;
                case 4:
                    // Stored before setContactRelationView, so both its lock decision and later
                    // validation and upload use it.
                    contactRelationMap = (Map<String, Object>) msg.obj;//紧急联系人详情信息
                    setContactRelationView();
                    break;
                case 5:
                    ToastUtils.getInstance().showLongToast("保存成功");
                    // After an add with an ID number, the new id and name either return to the
                    // caller with result code 200 (when is_original is "1") or open
                    // AssigneeDetailActivity with sign_check "0". Edits, and adds without an ID
                    // number, just return RESULT_OK. The screen finishes in every case.
                    if (TextUtils.isEmpty(costomer_id) && !TextUtils.isEmpty(flag_cardID)) {//新增
                        Intent intent1 = new Intent();
                        costomer_id = CommonUtils.getO(resultMap, "costomer_id");
                        intent1.putExtra("costomer_id", costomer_id);
                        intent1.putExtra("customer_name", customer_name.getText().toString().trim());
                        if ("1".equals(is_original)) {//是从原债权进入
                            setResult(200, intent1);
                        } else {
                            intent1.putExtra("sign_check", "0");
                            intent1.setClass(NewAssigneeActivity.this, AssigneeDetailActivity.class);
                            startActivity(intent1);
                        }
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
            }
        }
    };

    /**
     * 紧急联系人信息上传
     */
    private void uploadContactInformationHttp() {
        // If the field still has focus, flag_contactTel has not been refreshed, so the view text
        // is taken instead.
        if (contact_telephone.isFocused()) {
            flag_contactTel = contact_telephone.getText() + "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // In add mode the id comes from the customer save reply held in resultMap.
        if (TextUtils.isEmpty(costomer_id)) {
            params.put("costomer_id", CommonUtils.getO(resultMap, "costomer_id"));
        } else {
            params.put("costomer_id", costomer_id);
        }
        params.put("urgent_contact_name", contact_name.getText().toString().trim());//紧急联系人姓名
        params.put("urgent_contact_phone", flag_contactTel.trim());//紧急联系人电话
        // Relation label mapped back to its code; a label not found in the dictionary sends "".
        String contact_relationCode = getSamePropertyVal(contact_relation_list, "value_meaning", contact_relation.getText().toString(), "value_code");
        params.put("urgent_contact_relation", contact_relationCode);//紧急联系人与受让人关系
        params.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SaveCustomerUrgentContactMoa);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                // This reply and the direct path in case 1 both end at code 5.
                message.what = 5;
                myhandler.sendMessage(message);
            }
        });

    }

}
