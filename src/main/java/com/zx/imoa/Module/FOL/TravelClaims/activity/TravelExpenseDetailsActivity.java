/*
 * Edits one travel-expense row of a reimbursement claim and returns it to the caller as a map. An
 * existing row arrives as the "costMap" extra and fills the form and attachment lists. Without
 * that extra, the form starts blank and the delete action stays hidden. Saving checks the required
 * fields, copies them into costMap while summing the five expense amounts into total_cost, and
 * finishes with result 100 for a new row or 200 for an edited one. Delete finishes with 300.
 * Attachments are edited in UploadAttachmentActivity and come back through onActivityResult.
 */
package com.zx.imoa.Module.FOL.TravelClaims.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.Attachment.activity.UploadAttachmentActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelExpenseDetailsActivity extends BaseActivity {
    @BindView(id = R.id.fated_tv1)//TV_日期
    private TextView fated_tv1;
    @BindView(id = R.id.fated_rl1)//日期RL
    private RelativeLayout fated_rl1;
    @BindView(id = R.id.fated_et2)//出差天数
    private EditText fated_et2;
    @BindView(id = R.id.fated_et3)//出发地点
    private EditText fated_et3;
    @BindView(id = R.id.fated_et4)//到达地点
    private EditText fated_et4;
    @BindView(id = R.id.fated_expense_et1)//长途交通费
    private EditText fated_expense_et1;
    @BindView(id = R.id.fated_expense_et2)//市内交通费
    private EditText fated_expense_et2;
    @BindView(id = R.id.fated_expense_et3)//住宿费
    private EditText fated_expense_et3;
    @BindView(id = R.id.fated_expense_et4)//伙食补助
    private EditText fated_expense_et4;
    @BindView(id = R.id.fated_expense_et5)//其他费用
    private EditText fated_expense_et5;
    @BindView(id = R.id.fated_tv_file)//文件数
    private TextView fated_tv_file;
    @BindView(id = R.id.fated_dw_file)//上传附件
    private ImageView fated_dw_file;
    @BindView(id = R.id.fated_btn_save)
    private TextView fated_btn_save;

    @BindView(id = R.id.head_other)//删除
    private TextView head_other;


    /**
     * Row being edited. It is null when the screen is opened for a new entry and is created on
     * first save by getCostMap.
     */
    private Map<String, Object> costMap;
    /**
     * Last picked date, handed back to the picker so it reopens on the previous choice.
     */
    private String init_date = "";
    /**
     * Running sum fed by getTotal_cost and stored as total_cost; it starts at 0.
     */
    private double all_number = 0;
    /**
     * Replaced wholesale from costMap or from the upload result, so either list may end up null;
     * setfileTV checks for that.
     */
    private List<Map<String, Object>> file_list = new ArrayList<>();
    private List<Map<String, Object>> img_list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("费用明细");
        // Unchecked cast: the caller must put a Map under this key or nothing at all, which leaves
        // costMap null.
        costMap = (Map<String, Object>) getIntent().getSerializableExtra("costMap");
        init();

    }

    private void init() {
        // Only a non-empty map counts as an existing row. This is also what makes the delete
        // action visible, which later picks result 200 over 100.
        if (costMap != null && costMap.size() > 0) {
            head_other.setVisibility(View.VISIBLE);
            head_other.setText("删除");
            fated_tv1.setText(CommonUtils.getO(costMap, "business_trip_date"));
            fated_et2.setText(CommonUtils.getO(costMap, "business_trip_days"));
            fated_et3.setText(CommonUtils.getO(costMap, "start_address"));
            fated_et4.setText(CommonUtils.getO(costMap, "end_address"));
            fated_expense_et1.setText(CommonUtils.getO(costMap, "longDistance_cost"));
            fated_expense_et2.setText(CommonUtils.getO(costMap, "city_cost"));
            fated_expense_et3.setText(CommonUtils.getO(costMap, "hotel_cost"));
            fated_expense_et4.setText(CommonUtils.getO(costMap, "meals_cost"));
            fated_expense_et5.setText(CommonUtils.getO(costMap, "other_cost"));
            img_list = (List<Map<String, Object>>) costMap.get("img_list");
            file_list = (List<Map<String, Object>>) costMap.get("file_d_list");

            setfileTV();
        }
        // Listeners are attached after the prefill, so the setText calls above do not trigger
        // them.
        fated_et2.addTextChangedListener(etchangeListener1);

        fated_expense_et1.addTextChangedListener(etchangeListener2);
        fated_expense_et2.addTextChangedListener(etchangeListener2);
        fated_expense_et3.addTextChangedListener(etchangeListener2);
        fated_expense_et4.addTextChangedListener(etchangeListener2);
        fated_expense_et5.addTextChangedListener(etchangeListener2);

        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Delete returns the row exactly as received, with result 300, so the caller can
                // tell which row to drop.
                intent.putExtra("costMap", (Serializable) costMap);
                setResult(300, intent);
                finish();
            }
        });

        fated_rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen string becomes both the shown date and the picker's start date next
                // time.
                showDatePickerDialog("出差日期", init_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String str) {
                        init_date = str;
                        fated_tv1.setText(init_date);
                    }

                    @Override
                    public void onPosition(int str) {
                    }
                });
            }
        });

        fated_dw_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TravelExpenseDetailsActivity.this, UploadAttachmentActivity.class);
                // These keys tell the upload screen which map fields hold the file name and
                // address. Request code 100 is matched in onActivityResult.
                intent.putExtra("sys_name", "FOL");
                intent.putExtra("file_name_key", "attachment_old_name");
                intent.putExtra("file_key", "attachment_address");
                intent.putExtra("file_list", (Serializable) file_list);
                intent.putExtra("picture_list", (Serializable) img_list);
                intent.putExtra("file_name", "attachment_old_name");
                startActivityForResult(intent, 100);
            }
        });


        fated_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.filter()) return;
                if (isSave() == false) {
                    showCenterButtonDialog("知道了", "有必填项未填写，请返回填写", null);
                    return;
                }
                // Fields are copied into costMap only after validation passes, so a rejected save
                // leaves the row untouched.
                getCostMap();
                Intent intent = new Intent();
                intent.putExtra("costMap", (Serializable) costMap);
                // A new entry (delete hidden) returns 100 and an edited one returns 200, letting
                // the caller add or replace the row.
                if (head_other.getVisibility() == View.GONE) {
                    setResult(100, intent);
                } else {
                    setResult(200, intent);
                }

                finish();
            }
        });
    }

    /**
     * Date, days, start and end place are all required, and at least one of the five expense
     * fields must be non-empty; whitespace counts as filled.
     */
    private boolean isSave() {
        if (TextUtils.isEmpty(fated_tv1.getText())) {
            return false;
        } else if (TextUtils.isEmpty(fated_et2.getText())) {
            return false;
        } else if (TextUtils.isEmpty(fated_et3.getText())) {
            return false;
        } else if (TextUtils.isEmpty(fated_et4.getText())) {
            return false;
        } else {
            // at least one expense field must be filled in
            if (!(!TextUtils.isEmpty(fated_expense_et1.getText()) || !TextUtils.isEmpty(fated_expense_et2.getText()) || !TextUtils.isEmpty(fated_expense_et3.getText())
                    || !TextUtils.isEmpty(fated_expense_et4.getText()) || !TextUtils.isEmpty(fated_expense_et5.getText())))
                return false;
        }

        return true;
    }

    /**
     * Text fields are stored as strings. Expense fields pass through getTotal_cost, which also
     * adds them to all_number. Example: long-distance "120", hotel "35.5", the rest empty gives
     * total_cost 155.5 when all_number was 0.
     */
    private void getCostMap() {
        if (costMap == null) costMap = new HashMap<>();
        costMap.put("business_trip_date", (fated_tv1.getText()) + "");
        costMap.put("business_trip_days", (fated_et2.getText()) + "");
        costMap.put("start_address", (fated_et3.getText()) + "");
        costMap.put("end_address", (fated_et4.getText()) + "");
        costMap.put("longDistance_cost", getTotal_cost((fated_expense_et1.getText()) + ""));
        costMap.put("city_cost", getTotal_cost((fated_expense_et2.getText()) + ""));
        costMap.put("hotel_cost", getTotal_cost((fated_expense_et3.getText()) + ""));
        costMap.put("meals_cost", getTotal_cost((fated_expense_et4.getText()) + ""));
        costMap.put("other_cost", getTotal_cost((fated_expense_et5.getText()) + ""));
        costMap.put("total_cost", all_number);
        costMap.put("img_list", img_list);
        costMap.put("file_d_list", file_list);


    }

    /**
     * Empty input returns "" and adds nothing. Other input is parsed with Double.valueOf, which
     * throws NumberFormatException for non-numeric text, and the original text is returned
     * unchanged, e.g. "35.50" is stored as "35.50" while 35.5 is added.
     */
    private String getTotal_cost(String str) {
        if (!"".equals(str)) {
            double d = Double.valueOf(str);
            all_number += d;
            return str;
        }
        return "";
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fol_activity_travel_expense_details;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 100 with data from the upload screen replaces the lists; any other
        // return keeps the current attachments.
        if (requestCode == 100 && resultCode == 100 && data != null) {
            file_list = (List<Map<String, Object>>) data.getSerializableExtra("file_list");
            img_list = (List<Map<String, Object>>) data.getSerializableExtra("picture_list");
            setfileTV();
        }
    }

    /**
     * Example: 2 files and 3 images show "文件数：2    图片数：3". An empty or null list leaves its part
     * out, and both missing gives an empty label.
     */
    private void setfileTV() {
        String ff = "";
        String ic = "";
        if (file_list != null && file_list.size() > 0) {
            ff = "文件数：" + file_list.size() + "    ";
        }
        if (img_list != null && img_list.size() > 0) {
            ic = "图片数：" + img_list.size();
        }
        fated_tv_file.setText(ff + ic);
    }

}
