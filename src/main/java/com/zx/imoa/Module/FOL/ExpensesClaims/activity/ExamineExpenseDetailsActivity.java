/*
 * Android screen for adding or editing one expense-detail entry, which is passed in and handed
 * back as the serializable "costMap". On start it disables the type selector and requests the
 * expense-type dictionary. The reply (what 100) fills the type lists, preselects a type, enables
 * the selector and only then requests the department list. That reply (what 200) restores
 * departments, text fields and attachments when an existing entry was passed in. Departments and
 * attachments are chosen in child screens (request codes 100 and 200). Save checks the required
 * fields, writes them back into costMap and returns result 100 for a new entry or 200 for an edit,
 * while the header delete action returns 300.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.Attachment.activity.UploadAttachmentActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.SerializableList;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 费用审核
 * 添加or修改费用信息
 */
@SuppressWarnings("all")
public class ExamineExpenseDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row that opens the expense-type wheel; init disables it until the dictionary reply arrives,
     * so showcosttypeList is filled before it can be tapped.
     */
    @BindView(id = R.id.faeed_rl1)
    private RelativeLayout faeed_rl1;

    @BindView(id = R.id.faeed_tv1)
    private TextView faeed_tv1;
    @BindView(id = R.id.faeed_et2)
    private EditText faeed_et2;
    @BindView(id = R.id.faeed_et3)
    private EditText faeed_et3;
    @BindView(id = R.id.faeed_ll_dept)
    private LinearLayout faeed_ll_dept;
    @BindView(id = R.id.faeed_dw_bill)
    private ImageView faeed_dw_bill;
    @BindView(id = R.id.faeed_string_dept)
    private TextView faeed_string_dept;
    @BindView(id = R.id.faeed_dw_file)
    private ImageView faeed_dw_file;
    @BindView(id = R.id.faeed_tv_file)
    private TextView faeed_tv_file;
    @BindView(id = R.id.faeed_btn_save)
    private TextView faeed_btn_save;
    /**
     * Header action, shown as 删除 only when an existing entry was passed in; its visibility also
     * picks the result code on save.
     */
    @BindView(id = R.id.head_other)
    private TextView head_other;
    /**
     * Entry from the "costMap" extra, null for a new entry; getCostMap creates it if needed and
     * fills it before it is returned to the caller.
     */
    private Map<String, Object> costMap;

    /**
     * Full department list from the what-200 reply, handed to SelectDepartmentActivity and used to
     * resolve saved dept_ids.
     */
    private List<Map<String, Object>> allList = new ArrayList<>();

    /**
     * List kept by the department picker and stored in costMap; when it is non-empty on edit, the
     * stored SelectedList is reused instead of matching dept_ids.
     */
    private List<Map<String, Object>> showList = new ArrayList<>();

    /**
     * Raw dictionary entries; pos indexes both this list and showcosttypeList, so the two are read
     * as parallel lists.
     */
    private List<Map<String, Object>> costtypeList = null;
    private List<String> showcosttypeList;
    /**
     * -1 means no expense type has been chosen yet.
     */
    private int pos = -1;

    /**
     * Currently selected departments; xhList joins fields from these maps for display and for
     * dept_ids.
     */
    List<Map<String, Object>> feedbackList = new ArrayList<Map<String, Object>>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    List<Map<String, Object>> obj = (List<Map<String, Object>>) msg.obj;
                    // Only the first element of the reply is read; its dict_data holds the type
                    // entries.
                    Map<String, Object> m = (Map<String, Object>) obj.get(0);
                    costtypeList = (List<Map<String, Object>>) m.get("dict_data");
                    showcosttypeList = CommonUtils.translateList(costtypeList);

                    if (costMap != null && costMap.size() > 0) {
                        // The loop does not break, so with duplicate names the last match wins,
                        // e.g. names [A, B, A] and a saved name A give pos 2.
                        for (int i = 0; i < showcosttypeList.size(); i++) {
                            if (showcosttypeList.get(i).equals(CommonUtils.getO(costMap, "expense_item_name"))) {
                                pos = i;
                                faeed_tv1.setText(showcosttypeList.get(pos));
                            }
                        }
                    }
                    //只有单项时自动选择
                    if (pos == -1 && costtypeList != null && costtypeList.size() == 1) {
                        pos = 0;
                        faeed_tv1.setText(showcosttypeList.get(pos));
                    }

                    faeed_rl1.setEnabled(true);

                    // The department request is issued only after types arrive, so the what-100
                    // reply is always handled before what 200.
                    getDeptList();

                    break;
                case 200:
                    allList = (List<Map<String, Object>>) msg.obj;

                    // Restoring only happens for an existing entry; a new entry just keeps
                    // allList.
                    if (costMap != null && costMap.size() > 0) {
                        //判断从哪个界面进入
                        head_other.setVisibility(View.VISIBLE);
                        head_other.setText("删除");

                        //判断是从选择部门页面进入 还是 别的地方
                        try {
                            // If the stored value is not a list, the cast fails and the code falls
                            // back to an empty list, taking the dept_ids path.
                            showList = (List<Map<String, Object>>) costMap.get("showList");
                        } catch (Exception e) {
                            showList = new ArrayList<>();
                        }
                        if (showList == null || showList.size() == 0) {
                            // For dept_ids "3,7", each id is looked up in allList and the first
                            // matching map is appended, keeping the dept_ids order; ids not found
                            // are skipped.
                            String[] ss = CommonUtils.getO(costMap, "dept_ids").split(",");

                            for (int i = 0; i < ss.length; i++) {
                                for (int j = 0; j < allList.size(); j++) {
                                    if (ss[i].equals(CommonUtils.getO(allList.get(j), "dept_id"))) {
                                        //找到对应索引中的数据
                                        feedbackList.add(allList.get(j));
                                        break;
                                    }
                                }
                            }
                        } else {
                            feedbackList = (List<Map<String, Object>>) costMap.get("SelectedList");
                        }
                        // An empty joined string means no department is selected, which hides the
                        // row and shows the add icon instead of the edit icon.
                        String str = xhList("dept_name_all", "，");
                        if (!"".equals(str)) {
                            faeed_ll_dept.setVisibility(View.VISIBLE);
                            faeed_string_dept.setText(str);
                            faeed_dw_bill.setImageResource(R.mipmap.icon_gray_edit);
                        } else {
                            faeed_ll_dept.setVisibility(View.GONE);
                            faeed_string_dept.setText("");
                            faeed_dw_bill.setImageResource(R.mipmap.icon_gray_add);
                        }

                        // The name is restored from costMap directly, so it shows even when no
                        // dictionary entry matched and pos stays -1.
                        faeed_tv1.setText(CommonUtils.getO(costMap, "expense_item_name"));
                        faeed_et2.setText(CommonUtils.getO(costMap, "number_sheets"));
                        faeed_et3.setText(CommonUtils.getO(costMap, "fill_amount"));

                        // The stored attachment lists replace the defaults and may be null;
                        // setfileTV tolerates null.
                        img_list = (List<Map<String, Object>>) costMap.get("img_list");
                        file_list = (List<Map<String, Object>>) costMap.get("file_d_list");
                        setfileTV();
                    }
                    break;
            }
        }
    };

    //附件相关
    private List<Map<String, Object>> file_list = new ArrayList<>();
    private List<Map<String, Object>> img_list = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.fol_activity_examine_expense_details;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("费用明细");
        costMap = (Map<String, Object>) getIntent().getSerializableExtra("costMap");

        init();
    }

    /**
     * Requests system dictionary type 9 and relabels the reply as what 100, which starts the
     * handler chain.
     */
    public void getHttpInit() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetSysDataInfoList);
        map.put("pms_sys_dict_type", 9);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 100;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 获取部门列表
     */
    private void getDeptList() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetDeptListInfo);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 200;
                handler.sendMessage(message);
            }
        });
    }

    private void init() {
        // Disabled before the request so the wheel cannot open with a null type list.
        faeed_rl1.setEnabled(false);
        getHttpInit();

        faeed_dw_bill.setOnClickListener(this);
        faeed_dw_file.setOnClickListener(this);
        faeed_rl1.setOnClickListener(this);
        faeed_btn_save.setOnClickListener(this);
        //头部删除点击事件
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("costMap", (Serializable) costMap);
                setResult(300, intent);
                finish();
            }
        });
        faeed_et3.addTextChangedListener(etchangeListener2);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faeed_rl1:
                // The wheel opens at the current pos; the selection and label change only when a
                // different position is picked.
                showBottomWheelDialog("费用类型", pos, showcosttypeList, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position) {
                        if (pos != position) {
                            pos = position;
                            faeed_tv1.setText(showcosttypeList.get(pos));
                        }
                    }
                });
                break;
            // Each list is wrapped in a SerializableList for the Bundle; the picker's answer comes
            // back under request code 100.
            case R.id.faeed_dw_bill://所属单位
                Intent intent2 = new Intent();
                intent2.setClass(this, SelectDepartmentActivity.class);
                Bundle bundle = new Bundle();

                SerializableList list = new SerializableList();
                list.setList(feedbackList);
                SerializableList showList1 = new SerializableList();
                showList1.setList(showList);
                SerializableList allList1 = new SerializableList();
                allList1.setList(allList);

                bundle.putSerializable("SelectedList", list);
                bundle.putSerializable("showList", showList1);
                bundle.putSerializable("allList", allList1);
                intent2.putExtras(bundle);
                startActivityForResult(intent2, 100);
                break;
            // The key extras tell the upload screen which map fields hold the file name and
            // address; its answer arrives under request code 200.
            case R.id.faeed_dw_file://附件
                Intent intent3 = new Intent();

                intent3.setClass(this, UploadAttachmentActivity.class);
                intent3.putExtra("sys_name", "FOL");
                intent3.putExtra("file_name_key", "attachment_old_name");
                intent3.putExtra("file_key", "attachment_address");
                intent3.putExtra("file_list", (Serializable) file_list);
                intent3.putExtra("picture_list", (Serializable) img_list);

                intent3.putExtra("file_name", "attachment_old_name");

                startActivityForResult(intent3, 200);
                break;
            case R.id.faeed_btn_save:
                if (CommonUtils.filter()) return;
                if (!isSave()) {
                    showCenterButtonDialog("知道了", "有必填项未填写，请返回填写", null);
                    return;
                }
                // getCostMap reads costtypeList.get(pos) only when pos is a valid index; otherwise
                // the saved expense_item is kept.
                getCostMap();

                Intent intent = new Intent();
                intent.putExtra("costMap", (Serializable) costMap);
                // A hidden header means a new entry (result 100); a visible one means an edit of a
                // passed-in entry (result 200).
                if (head_other.getVisibility() == View.GONE) {
                    setResult(100, intent);
                } else {
                    setResult(200, intent);
                }
                finish();
                break;
        }
    }

    /*获取页面信息存入*/
    private void getCostMap() {
        if (costMap == null) {
            costMap = new HashMap<>();
        }

        // With pos -1 the existing expense_item is kept, while expense_item_name is still taken
        // from the label.
        if (pos >= 0) {
            costMap.put("expense_item", CommonUtils.getO(costtypeList.get(pos), "value_code"));
        }
        costMap.put("expense_item_name", faeed_tv1.getText() + "");
        costMap.put("number_sheets", faeed_et2.getText() + "");
        costMap.put("fill_amount", faeed_et3.getText() + "");

        // Departments with ids 3 and 7 give "3,7", the format the what-200 branch splits on when
        // this entry is edited again.
        costMap.put("dept_ids", xhList("dept_id", ","));
        costMap.put("showList", showList);
        costMap.put("SelectedList", feedbackList);

        costMap.put("img_list", img_list);
        costMap.put("file_d_list", file_list);
    }

    /*检验必须填写项目是否填写*/
    private boolean isSave() {
        // All four fields must be non-empty; departments are checked through the joined name
        // label, so an empty selection fails.
        if (TextUtils.isEmpty(faeed_tv1.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(faeed_et2.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(faeed_et3.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(faeed_string_dept.getText())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and non-null data are checked, not resultCode; leaving the picker
        // without data keeps the current selection.
        if (requestCode == 100 && data != null) {
            // The picker's answer is read under "selectedList" and "showList", replacing both
            // lists before the label is rebuilt.
            feedbackList = ((SerializableList) data.getSerializableExtra("selectedList")).getList();
            showList = ((SerializableList) data.getSerializableExtra("showList")).getList();

            String str = xhList("dept_name_all", "，");
            if (!"".equals(str)) {
                faeed_ll_dept.setVisibility(View.VISIBLE);
                faeed_string_dept.setText(str);
                faeed_dw_bill.setImageResource(R.mipmap.icon_gray_edit);
            } else {
                faeed_ll_dept.setVisibility(View.GONE);
                faeed_string_dept.setText("");
                faeed_dw_bill.setImageResource(R.mipmap.icon_gray_add);
            }
        }
        if (requestCode == 200) {
            // Attachment changes apply only for result 100 with data; any other return keeps the
            // current lists.
            if (resultCode == 100 && data != null) {
                file_list = (List<Map<String, Object>>) data.getSerializableExtra("file_list");
                img_list = (List<Map<String, Object>>) data.getSerializableExtra("picture_list");

                setfileTV();
            }
        }
    }

    /**
     * With 2 files and 3 images the label reads 文件数：2 followed by four spaces and 图片数：3; with none
     * it is empty.
     */
    private void setfileTV() {
        String file = "";
        if (file_list != null && file_list.size() > 0) {
            file = "文件数：" + file_list.size() + "    ";
        }
        String pic = "";
        if (img_list != null && img_list.size() > 0) {
            pic = "图片数：" + img_list.size();
        }

        faeed_tv_file.setText(file + pic);
    }

    /**
     * 将所选部门的指定字段用分隔符拼接
     *
     * @param key 字段名
     * @param str 分隔符
     * @return 拼接结果
     */
    private String xhList(String key, String str) {
        // Names [Sales, HR] with "，" give "Sales，HR"; an empty list gives ""; a missing key is
        // appended as the text null through string concatenation.
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < feedbackList.size(); i++) {
            if (i != 0) {
                s.append(str);
            }
            s.append(feedbackList.get(i).get(key) + "");
        }
        return s.toString();
    }
}
