/*
 * Creates a project work order: the user picks a project in a search screen and a type from a
 * wheel dialog, enters a title and content, and may attach pictures through the PictureActivity
 * base. On creation it requests the type dictionary. The reply reaches myhandler as what 0 and
 * fills workorder_list with the raw entries and workorder_list_select with their display texts at
 * the same indexes. Saving validates the fields, runs the picture check and an optional
 * confirmation, then posts the order. The success reply returns as what 1, which sets result 100
 * and closes the screen.
 */
package com.zx.imoa.Module.workorder.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.picture.activity.PictureActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe: 新建项目工单
 */
public class NewProjectWorkOrderActivity extends PictureActivity implements View.OnClickListener{

    @BindView(id = R.id.rl_search_project)
    private RelativeLayout rl_search_project = null;
    @BindView(id = R.id.ll_workorder_style)
    private LinearLayout ll_workorder_style = null;

    @BindView(id = R.id.tv_projectname)
    private TextView tv_projectname = null;
    @BindView(id = R.id.tv_workorder_style)
    private TextView tv_workorder_style = null;

    @BindView(id = R.id.et_workorder_content)
    private EditText et_workorder_content = null;
    @BindView(id = R.id.et_workorder_title)
    private EditText et_workorder_title = null;

    @BindView(id = R.id.head_other)
    private TextView head_other = null;

    private String project_id;
    /**
     * Each raw type entry is expected to hold value_meaning, the display text, and value_code, the
     * code sent to the server.
     */
    private List<Map<String, Object>> workorder_list = new ArrayList<>();
    /**
     * The display texts are kept in the same order as workorder_list, so a wheel index and a
     * workorder_list index name the same type.
     */
    private List<String> workorder_list_select = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler(){
        @SuppressLint("LongLogTag")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    handlePopList((List<Map<String, Object>>) msg.obj);
                    break;
                case 1:
                    Log.i("NewAndEditCustomerActivity.class","新建工单成功");
                    setResult(100);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        head_other.setText("保存");
        head_other.setVisibility(View.VISIBLE);
        head_other.setOnClickListener(this);
        // The dictionary request is asynchronous, so the type list stays empty until case 0 has
        // been handled.
        getDictyDatas();
        setTitle("新建工单");
        // Picture settings for the base class: up to 9 attachments, under the system name PMS and
        // the file key attachment_address.
        Map<String,Object> lMap = new HashMap<>();
        lMap.put("sys_name","PMS");
        lMap.put("max_num",9);
        lMap.put("file_key","attachment_address");
        this.setInitMap(lMap);

        rl_search_project.setOnClickListener(this);
        ll_workorder_style.setOnClickListener(this);
    }

    @Override
    protected int getChildContentViewId() {
        return R.layout.activity_new_workorder;
    }

    private void postHttp() {
        Map<String,Object> params = new HashMap<>();
        // Only the type's display text is held in the view, so its code is recovered by matching
        // that text against value_meaning. With no match, an empty string is sent.
        String  worksheet_type = getSamePropertyVal(workorder_list, "value_meaning", tv_workorder_style.getText().toString(), "value_code");
        params.put("project_id",project_id);
        params.put("worksheet_type",worksheet_type);
        params.put("worksheet_title",et_workorder_title.getText().toString().trim());
        params.put("worksheet_content",et_workorder_content.getText().toString().trim());
        // The pictures go to the server as one JSON string.
        params.put("img_list",new Gson().toJson(getPictureList()));
        params.put("api_num",HttpInterface.PMS.IMOA_OUT_PMS_SaveWorkSheetInfo);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Setting what to 1 on the incoming Message routes it to the save-success case of
                // myhandler.
                msg.what  =1;
                myhandler.sendMessage(msg);
            }
        });
    }

    //必填验证
    private boolean requiredChecked() {
        // Checks run in this order and stop at the first empty field, so each attempt shows at
        // most one toast.
        if(TextUtils.isEmpty(tv_projectname.getText().toString())){
            ToastUtils.getInstance().showLongToast("请选择关联项目!");
            return false;
        }
        if(TextUtils.isEmpty(tv_workorder_style.getText().toString())){
            ToastUtils.getInstance().showLongToast("请选择工单类型!");
            return false;
        }
        if(TextUtils.isEmpty(et_workorder_title.getText().toString())){
            ToastUtils.getInstance().showLongToast("请输入工单标题!");
            return false;
        }
        if(TextUtils.isEmpty(et_workorder_content.getText().toString())){
            ToastUtils.getInstance().showLongToast("请输入工单内容!");
            return false;
        }
        return true;
    }

    /**
     * Searches target in order for the first map whose sourceKey value equals sourceValue and
     * returns that map's targetKey value as a string, or an empty string if none match. For
     * example, [{value_meaning: A, value_code: 01}, {value_meaning: B, value_code: 02}] with
     * sourceValue B gives 02. Each map is expected to hold both keys.
     */
    private String getSamePropertyVal(List<Map<String, Object>> target, String sourceKey, Object sourceValue, String targetKey) {
        String targetValue = "";
        for (Map<String, Object> item : target) {
            if (item.get(sourceKey).equals(sourceValue)) {
                targetValue = item.get(targetKey).toString();
                break;
            }
        }
        return targetValue;
    }

    private void getDictyDatas() {
        Map<String,Object> params = new HashMap<>();
        params.put("pms_sys_dict_type","worksheetTypeSelect");
        params.put("api_num",HttpInterface.PMS.IMOA_OUT_PMS_GetDictData);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                myhandler.sendMessage(msg);
            }
        });
    }

    private void handlePopList(List<Map<String, Object>> projectManageList) {
        for (Map<String,Object> stringObjectMap : projectManageList) {
            // Only the entry whose dict_code is worksheetTypeSelect is used: its dict_data
            // replaces workorder_list, and its display texts are appended to
            // workorder_list_select.
            if(((String)stringObjectMap.get("dict_code")).equals("worksheetTypeSelect")){
                workorder_list = CommonUtils.getList(stringObjectMap, "dict_data");
                parseList(workorder_list,workorder_list_select);
            }
        }
    }

    private void parseList(List<Map<String,Object>> target,List<String> dest){
        for (Map<String, Object> item : target) {
            // Appending in iteration order keeps this list index-aligned with target.
            dest.add(CommonUtils.getO(item,"value_meaning"));
        }
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideSoftKeyboard(this,v);
        switch (v.getId()){
            case R.id.rl_search_project:
                startActivityForResult(new Intent(this,SearchProjectActivity.class),100);
                break;
            case R.id.ll_workorder_style:
                // The wheel starts at the index of the type now shown, which is -1 while none is
                // chosen.
                showBottomWheelDialog("工单类型", workorder_list_select.indexOf(tv_workorder_style.getText().toString()), workorder_list_select, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // A -1 position is taken as the first type.
                        if(position == -1){
                            position = 0;
                        }
                        tv_workorder_style.setText(workorder_list_select.get(position));
                    }
                });
                break;
            case R.id.head_other:
                // When filter() reports true, the click is ignored.
                if(filter())return;
                if(requiredChecked()){
                    checkdPicture(new DialogCallback() {
                        @Override
                        public void onPosition(int code) {

                            // When the picture check returns code 0, a confirmation dialog is
                            // shown first and only code 3 from it posts. Any other picture-check
                            // code posts at once.
                            if(code == 0){
                                showCenterButtonDialog("取消", "确定", "确定提交工单吗?", new DialogCallback() {
                                    @Override
                                    public void onPosition(int code) {
                                        if(code == 3){
                                            postHttp();
                                        }
                                    }
                                });
                            }else{
                                postHttp();
                            }

                        }
                    });

                }
                break;
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
        CommonUtils.hideSoftKeyboard(this,view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100 and data must be present. The project id is kept for the request,
        // while the project code is what the user sees and what requiredChecked tests.
        if(requestCode == 100 && resultCode == 100 && data != null){
            project_id = data.getStringExtra("project_id");
            tv_projectname.setText(data.getStringExtra("project_code"));
        }
    }
}
