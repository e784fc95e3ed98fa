/*
 * The loan application screen, with a customer list and a house list. On start it requests the
 * initial data, adding the bill ids when "from" is "1", and fills both adapters. The add buttons
 * and row messages open a customer or house detail page for a result. The returned row is
 * appended, or written back at editIndex. Submit sends both lists as JSON. If the reply lists
 * protected houses, a dialog asks the user, and confirming submits again with is_continue. One
 * handler takes every message, told apart by what: 200 is the init data, 2 the save reply, and 101
 * or 102 a row index to edit.
 */
package com.zx.imoa.Module.LoanApplication.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.LoanApplication.adapter.LoanCustomerAdapter;
import com.zx.imoa.Module.LoanApplication.adapter.LoanHouseAdapter;
import com.zx.imoa.Module.LoanApplication.dialog.HouseProtectDialog;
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
 * 贷款申请：客户信息与房产信息列表，from "0" 新建，"1" 编辑
 */
public class LoanApplicationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.lv_loan_customer)
    private NoScrollListView lv_loan_customer;
    @BindView(id = R.id.lv_loan_house)
    private NoScrollListView lv_loan_house;
    @BindView(id = R.id.tv_add_customer)
    private TextView tv_add_customer;
    @BindView(id = R.id.tv_add_house)
    private TextView tv_add_house;

    /**
     * "1" means editing an existing bill, which adds the bill ids to both requests.
     */
    private String from = "";
    private List<Map<String, Object>> customerList = new ArrayList<>();
    private List<Map<String, Object>> houseList = new ArrayList<>();
    private List<Map<String, Object>> img_json_customer = new ArrayList<>();//客户图片类别
    private List<Map<String, Object>> img_json_house = new ArrayList<>();//房产图片类别
    private String is_show_channel = "";
    private int editIndex = -1;//正在编辑的行，-1为新增
    private LoanCustomerAdapter customerAdapter;
    private LoanHouseAdapter houseAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_loan_application;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("贷款申请");
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("提交");
        from = getIntent().getStringExtra("from");
        // The handler is given to both adapters. Messages with what 101 or 102 and an Integer obj
        // open that row for editing.
        customerAdapter = new LoanCustomerAdapter(this, customerList, handler);
        lv_loan_customer.setAdapter(customerAdapter);
        houseAdapter = new LoanHouseAdapter(this, houseList, handler);
        lv_loan_house.setAdapter(houseAdapter);
        head_other.setOnClickListener(this);
        tv_add_customer.setOnClickListener(this);
        tv_add_house.setOnClickListener(this);
        getHttp();
    }

    //初始化申请信息，编辑时带单据主键
    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetInitApplyInfo);
        putIds(map);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // what is set before forwarding to keep this reply apart from the save reply,
                // which uses 2.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    private void putIds(Map<String, Object> map) {
        // Only an edit sends the two bill ids; a new application sends neither.
        if ("1".equals(from)) {
            map.put("ifc_cre_loan_head_id", getIntent().getStringExtra("ifc_cre_loan_head_id"));
            map.put("ifc_cre_loan_credit_head_id", getIntent().getStringExtra("ifc_cre_loan_credit_head_id"));
        }
    }

    // is_continue "1"：房产保护提示后继续提交
    private void save(boolean isContinue) {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_SaveApplyInfo);
        // Both lists are sent whole as Gson JSON under the same keys the init reply uses for them.
        map.put("customer_info_list", new Gson().toJson(customerList));
        map.put("base_info", new Gson().toJson(houseList));
        if (isContinue) {
            map.put("is_continue", "1");
        }
        putIds(map);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_other:
                if (CommonUtils.filter()) {
                    return;
                }
                save(false);
                break;
            case R.id.tv_add_customer:
                openCustomer(-1);
                break;
            case R.id.tv_add_house:
                openHouse(-1);
                break;
        }
    }

    //客户信息，第0行为主贷人
    private void openCustomer(int index) {
        // editIndex is shared by both lists and read back in onActivityResult, so it refers to
        // whichever detail page was opened last.
        editIndex = index;
        Map<String, Object> row = index < 0 ? new HashMap<String, Object>() : customerList.get(index);
        // The first row is the main borrower. Editing row 0, or adding to an empty list, gives
        // "1"; adding when two customers already exist gives "0".
        String is_major = index == 0 || customerList.isEmpty() ? "1" : "0";
        // When editing, this is written into the existing row in customerList before the detail
        // page even returns.
        row.put("is_major", is_major);
        Intent intent = new Intent(this, LoanApplicationCustomerInfoActivity.class);
        intent.putExtra("map_data", (Serializable) row);
        intent.putExtra("img_info_customer", (Serializable) getList(row, "img_info"));
        intent.putExtra("img_json_customer", (Serializable) img_json_customer);
        intent.putExtra("is_major", is_major);
        intent.putExtra("is_show_channel", is_show_channel);
        startActivityForResult(intent, 101);
    }

    //房产信息
    private void openHouse(int index) {
        editIndex = index;
        Map<String, Object> row = index < 0 ? new HashMap<String, Object>() : houseList.get(index);
        if (index < 0) {
            // New houses are marked with is_edit "1", while existing rows keep their own value.
            row.put("is_edit", "1");
        }
        Intent intent = new Intent(this, LoanApplicationHouseInfoActivity.class);
        intent.putExtra("house_map", (Serializable) row);
        intent.putExtra("img_info_house", (Serializable) getList(row, "img_info"));
        intent.putExtra("img_json_house", (Serializable) img_json_house);
        startActivityForResult(intent, 102);
    }

    private List<Map<String, Object>> getList(Map<String, Object> map, String key) {
        List<Map<String, Object>> list = CommonUtils.getList(map, key);
        // Never returns null, so every extra and list built from it is a real list.
        return list == null ? new ArrayList<Map<String, Object>>() : list;
    }

    private void setRow(List<Map<String, Object>> list, Map<String, Object> row) {
        // -1 appends the row; any other index replaces the row that was opened.
        if (editIndex < 0) {
            list.add(row);
        } else {
            list.set(editIndex, row);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back without data changes nothing.
        if (data == null) {
            return;
        }
        // 0x7D1 is 2001. Each result code must match what the matching detail page sets, 2001 for
        // customers and 2002 for houses.
        if (requestCode == 101 && resultCode == 0x7D1) {
            setRow(customerList, (Map<String, Object>) data.getSerializableExtra("map_data"));
            customerAdapter.notifyDataSetChanged();
        } else if (requestCode == 102 && resultCode == 2002) {
            setRow(houseList, (Map<String, Object>) data.getSerializableExtra("saveMap"));
            houseAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // The lists are replaced rather than filled, so each adapter is given the new
                    // list through setData before it is refreshed.
                    customerList = getList(map, "customer_info_list");
                    houseList = getList(map, "base_info");
                    img_json_customer = getList(map, "img_json_customer");
                    img_json_house = getList(map, "img_json_house");
                    is_show_channel = CommonUtils.getO(map, "is_show_channel");
                    customerAdapter.setData(customerList);
                    customerAdapter.notifyDataSetChanged();
                    houseAdapter.setData(houseList);
                    houseAdapter.notifyDataSetChanged();
                    break;
                case 101:
                    openCustomer((Integer) msg.obj);
                    break;
                case 102:
                    openHouse((Integer) msg.obj);
                    break;
                case 2:
                    // 保存答复列出已被保护的房产时，确认后带 is_continue 再次提交
                    List<Map<String, Object>> protectList = CommonUtils.getList(msg.obj instanceof Map ? (Map<String, Object>) msg.obj : null, "house_protect_list");
                    if (protectList != null && protectList.size() > 0) {
                        // A one-element array lets the callback reach the dialog that is still
                        // being constructed.
                        final HouseProtectDialog[] dialog = new HouseProtectDialog[1];
                        dialog[0] = new HouseProtectDialog(LoanApplicationActivity.this, protectList, new DialogCallbackImpl() {
                            @Override
                            public void onPosition(int position) {
                                dialog[0].dismiss();
                                save(true);
                            }
                        });
                        dialog[0].showDialog();
                        // Returns without the success toast; the outcome comes from the reply to
                        // the resubmit.
                        return;
                    }
                    ToastUtils.getInstance().showShortToast("提交成功");
                    // Only an edit sets result 1 for the caller. A new application finishes with
                    // no result set.
                    if ("1".equals(from)) {
                        setResult(1);
                    }
                    finish();
                    break;
            }
        }
    };
}
