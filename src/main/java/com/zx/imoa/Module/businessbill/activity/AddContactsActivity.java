/*
 * Edits one contact (name, relation, mobile number) held in a map passed by the caller, and hands
 * the updated map back through setResult. onCreate starts a request for a two-level relation
 * dictionary. The main-thread handler stores the reply, enables the relation row and maps the
 * contact's stored codes to wheel positions. The wheel dialog updates those positions and the
 * shown relation name. Save validates the form, writes the fields back into the map and finishes
 * with the caller's "pos" as result code.
 */
package com.zx.imoa.Module.businessbill.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackWheel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加联系人
 */
public class AddContactsActivity extends BaseActivity {
    @BindView(id = R.id.aac_et1)
    private EditText aac_et1;

    @BindView(id = R.id.head_other)
    private TextView head_other;

    @BindView(id = R.id.aac_rl2)
    private RelativeLayout aac_rl2;


    @BindView(id = R.id.aac_tv2)
    private TextView aac_tv2;

    @BindView(id = R.id.aac_et3)
    private EditText aac_et3;

    /**
     * defaut1 indexes the relation type in dict_List; defaut2 indexes the entry inside that type's
     * "dict_data" list. -1 means nothing picked or matched yet.
     */
    int defaut1 = -1, defaut2 = -1; //关系字典的默认选中
    private Map<String, Object> contact_info;

    /**
     * Stays null until the dictionary reply arrives, which is why the relation row starts
     * disabled.
     */
    private List<Map<String, Object>> dict_List;

    // 运行于主ui线程的handler
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 200 is the code set in getDropDownOptionInfo's success callback, and msg.obj carries
            // the dictionary list.
            if (msg.what == 200) {
                aac_rl2.setEnabled(true);
                dict_List = (List<Map<String, Object>>) msg.obj;
                // Matching needs both the contact map from onCreate and the dictionary, so it can
                // only run once the reply is in.
                getDefaut();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_contacts;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("联系人信息");
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("保存");
        contact_info = (Map<String, Object>) getIntent().getSerializableExtra("contact_info");
        // A new contact arrives with no map, so an empty one is created and filled on save.
        if (contact_info == null) contact_info = new HashMap<>();
        // Keeps the wheel from opening before dict_List exists; the handler re-enables the row.
        aac_rl2.setEnabled(false);

        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A tap outside any field drops focus, which runs the phone field's blur logic.
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null)
            if (getCurrentFocus() != null) getCurrentFocus().clearFocus(); //取消输入焦点

        return super.onTouchEvent(event);
    }

    private void init() {
        getDropDownOptionInfo();

        aac_et1.setText(CommonUtils.getO(contact_info, "contact_name"));
        aac_tv2.setText(CommonUtils.getO(contact_info, "contact_relation_description_name"));
        aac_et3.setText(CommonUtils.getO(contact_info, "contact_mobile_phone"));

        //保存
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null) getCurrentFocus().clearFocus(); //取消输入焦点
                if (!isSumit()) return; //提交前判断内容的合法性
                contact_info.put("contact_name", aac_et1.getText().toString());
                // defaut1 and defaut2 are set by getDefaut or the wheel dialog; when no entry has
                // been picked or matched, the stored relation codes are kept as they are.
                if (dict_List != null && defaut1 > -1 && defaut2 > -1) {
                    contact_info.put("contact_type", CommonUtils.getO(dict_List.get(defaut1), "value_code"));
                    contact_info.put("contact_relation_description", getShip("value_code"));
                }
                contact_info.put("contact_mobile_phone", aac_et3.getText().toString());
                // The shown relation name is stored too, so the caller can display it without the
                // dictionary.
                contact_info.put("contact_relation_description_name", aac_tv2.getText().toString());

                Intent intent = new Intent();
                intent.putExtra("contact_info", (Serializable) contact_info);
                // When editing, the caller passes the row index as "pos" and gets it back as the
                // result code. A new contact has no pos and returns 0.
                int pos = getIntent().getIntExtra("pos", -1);
                if (pos > -1) {
                    setResult(pos, intent);
                } else {
                    setResult(0, intent);
                }
                finish();
            }
        });
        aac_et3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A masked number (one containing '*') is cleared on focus so a full number can be
                // typed. On blur, an empty field gets the stored value back only if that value is
                // still masked. Typed text is saved to the map at once.
                if (hasFocus) {
                    if (("" + aac_et3.getText()).contains("*")) {
                        aac_et3.setText("");
                    }
                } else {
                    if (TextUtils.isEmpty(aac_et3.getText())) {
                        String s = CommonUtils.getO(contact_info, "contact_mobile_phone");
                        if (s.contains("*")) {
                            aac_et3.setText(s);
                        }
                    } else {
                        contact_info.put("contact_mobile_phone", aac_et3.getText().toString());
                    }
                }
            }
        });

        // 选择关系
        aac_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null) getCurrentFocus().clearFocus(); //取消输入焦点
                // The current positions are passed so the wheel opens on the existing choice.
                showBottomWheelSecondDialog("关系分类", defaut1, defaut2, dict_List, new DialogCallbackWheel() {
                    @Override
                    public void onPosition(int position1, int position2) {
                        defaut1 = position1;
                        defaut2 = position2;
                        aac_tv2.setText(getShip("value_meaning"));
                    }
                });
            }
        });
    }

    private void getDefaut() {
        String s1 = CommonUtils.getO(contact_info, "contact_relation_description");
        String s2 = CommonUtils.getO(contact_info, "contact_type");
        // If either code is missing there is nothing to match, so both positions stay -1.
        if ("".equals(s1) || "".equals(s2)) {
            return;
        }
        // Finds the type whose value_code equals contact_type, then the sub-entry matching
        // contact_relation_description. If the type matches but no sub-entry does, defaut1 is set
        // while defaut2 stays -1, and save keeps the stored codes.
        for (int i = 0; i < dict_List.size(); i++) {
            if (s2.equals(CommonUtils.getO(dict_List.get(i), "value_code"))) {
                defaut1 = i;
                List<Map<String, Object>> list = (List<Map<String, Object>>) dict_List.get(i).get("dict_data");
                for (int j = 0; j < list.size(); j++) {
                    if (s1.equals(CommonUtils.getO(list.get(j), "value_code"))) {
                        defaut2 = j;
                        aac_tv2.setText(CommonUtils.getO(list.get(j), "value_meaning"));
                        return;
                    }
                }
            }
        }
    }

    private String getShip(String key) {
        // Both positions must already be valid; the save path and the wheel callback are the only
        // callers, and both ensure this.
        List<Map<String, Object>> list = (List<Map<String, Object>>) dict_List.get(defaut1).get("dict_data");
        return CommonUtils.getO(list.get(defaut2), key);
    }

    private boolean isSumit() {
        // Checks run in order: name, relation, then mobile, and the first failure toasts and
        // blocks the save. The mobile number must be exactly 11 characters; only its length is
        // checked.
        if (TextUtils.isEmpty(aac_et1.getText())) {
            ToastUtils.getInstance().showShortToast("请输入姓名！");
            return false;
        } else if (TextUtils.isEmpty(aac_tv2.getText())) {
            ToastUtils.getInstance().showShortToast("请选择关系！");
            return false;
        } else if (!TextUtils.isEmpty(aac_et3.getText())) {
            if (aac_et3.getText().toString().length() != 11) {
                ToastUtils.getInstance().showShortToast("请输入有效的移动电话!");
                return false;
            }
        } else {
            ToastUtils.getInstance().showShortToast("请输入移动电话！");
            return false;
        }
        return true;
    }


    private void getDropDownOptionInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetDropDownOptionInfoDouble);
        params.put("ifc_sys_dict_id", "005");
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The callback's message is relabelled 200 and passed to the handler, so the list
                // is read and the views are touched on the main thread.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }
}
