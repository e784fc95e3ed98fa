/*
 * Edits one loan customer's details and the images attached to them, then hands the edited map
 * back to the caller as the activity result. onCreate reads the customer map and the image lists
 * from the intent and asks the server for dropdown options. When the reply arrives as message
 * 1001, the age and channel lists are built and the form and image list are filled. The image
 * adapter posts message 101 to delete, add or view a picture. Picked photos are compressed and
 * uploaded, and each reply comes back as message 1 or 2 until the batch ends. The save button
 * copies the form into map_data, validates it and returns it.
 */
package com.zx.imoa.Module.LoanApplication.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.LoanApplication.adapter.LoanCustomerImageAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.image.callback.FileCallbackImpl;
import com.zx.imoa.Tools.image.utils.BitmapUtils;
import com.zx.imoa.Tools.image.utils.ImageSelector;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.FileUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanApplicationCustomerInfoActivity extends BaseActivity {

    @BindView(id = R.id.head_other)
    private TextView head_other;

    @BindView(id = R.id.et_customer_name)
    private EditText et_customer_name;
    @BindView(id = R.id.et_relation_with_main_loan)
    private EditText et_relation_with_main_loan;
    @BindView(id = R.id.et_together_loan_reason)
    private EditText et_together_loan_reason;
    @BindView(id = R.id.et_phone)
    private EditText et_phone;
    @BindView(id = R.id.et_customer_id)
    private EditText et_customer_id;
    @BindView(id = R.id.et_own_house)
    private EditText et_own_house;
    @BindView(id = R.id.lv_loan_application_image)
    private NoScrollListView lv_loan_application_image;

    @BindView(id = R.id.tv_customer_age)
    private TextView tv_customer_age;
    @BindView(id = R.id.tv_customer_channel)
    private TextView tv_customer_channel;

    @BindView(id = R.id.ll_customer_age)
    private LinearLayout ll_customer_age;
    @BindView(id = R.id.ll_customer_channel)
    private LinearLayout ll_customer_channel;
    @BindView(id = R.id.ll_relation_with_main_loan)
    private LinearLayout ll_relation_with_main_loan;
    @BindView(id = R.id.ll_together_loan_reason)
    private LinearLayout ll_together_loan_reason;

    @BindView(id = R.id.line_com_loan_relation)
    private View line_com_loan_relation;
    @BindView(id = R.id.line_com_loan_reason)
    private View line_com_loan_reason;

    /**
     * The customer record. It arrives through the intent, saveMsg overwrites its fields in place,
     * and it is returned to the caller on a successful save.
     */
    private Map<String,Object> map_data = null;

    private List<String> age = new ArrayList<String>();
    /**
     * Wheel positions last chosen in the age and channel dialogs. They are passed back in as the
     * starting position the next time a dialog opens.
     */
    private int age_defaut = 0;
    private List<String> channel = new ArrayList<String>();//客户渠道
    private int channel_defaut = 0;

    /**
     * Stays null until the dropdown reply is handled, so the save button does nothing before then.
     */
    private List<Map<String, Object>> list_choice;//下拉框数据

    private String is_show_channel = "";
    /**
     * The raw "003" dictionary entries. saveMsg uses them to turn the channel text shown on screen
     * back into its value_code.
     */
    private List<Map<String, Object>> list_channel = null;
    private String is_major = "";//是否主贷人

    /**
     * Category row and picture slot from the last adapter message. onActivityResult uses index
     * later to decide which category the newly picked photos go into.
     */
    private int index = 0;//图片相关
    private int position = 0;

    /**
     * img_info holds the uploaded image records that are sent back with map_data. img_view holds
     * one map per image category, each with an "img_info_customer" list of picture entries. Each
     * entry's "state" is "1" while pending, 0 once uploaded and 2 after a failure.
     */
    private List<Map<String, Object>> img_info = new ArrayList<Map<String,Object>>();//提交的图片信息信息
    private List<Map<String, Object>> img_json = new ArrayList<Map<String,Object>>();//图片原始列表
    private List<Map<String, Object>> img_view = new ArrayList<Map<String,Object>>();//列表显示图片列表

    private LoanCustomerImageAdapter listAdapter = null;

    /**
     * Every asynchronous result (dropdown data, adapter taps, upload success or failure, progress)
     * is routed through this handler, so the lists and views are only changed here and in the
     * dialog callbacks.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The form can only be filled once the options exist, so setList runs before
                // setMsg.
                case 1001:
                    list_choice = (List<Map<String, Object>>) msg.obj;
                    setList();
                    setMsg();
                    break;
                // The adapter's "type" chooses the action: "1" opens the retry/delete menu for an
                // existing picture, "2" opens the add menu, and "3" opens the full-size viewer.
                case 101:
                    Map<String,Object> map = (Map<String, Object>) msg.obj;
                    index = Integer.valueOf(CommonUtils.getO(map, "index"));
                    position = Integer.valueOf(CommonUtils.getO(map,"position"));
                    String type = CommonUtils.getO(map, "type");
                    if("1".equals(type)){
                        deletePicture(index, position);
                    }else if("2".equals(type)){
                        addPicture();
                    }else if("3".equals(type)){
                        //图片查看大图
                        imglist.clear();
                        // Collects the stored file address of every picture in the tapped
                        // category, under the key named by initMap's file_key, and opens the
                        // viewer at the tapped position.
                        String file_key = CommonUtils.getO(initMap,"file_key");
                        for(int i=0;i<CommonUtils.getList(img_view.get(index), "img_info_customer").size();i++){
                            imglist.add(CommonUtils.getO(CommonUtils.getList(img_view.get(index), "img_info_customer").get(i), file_key));
                        }
                        Intent intent1 = new Intent(LoanApplicationCustomerInfoActivity.this,PhotoViewActivity.class);
                        intent1.putExtra("currentPosition",position);
                        intent1.putExtra("image_map",(Serializable) initMap);
                        intent1.putExtra("image_urls",imglist);
                        startActivity(intent1);
                    }
                    break;
                // Progress update: the number of finished uploads becomes the dialog's bar and
                // counter.
                case 3:
                    showProgress((Integer) msg.obj);
                    break;
                // Upload success. The completed count is raised first, so the progress dialog
                // advances whether or not a response map is present.
                case 1:
                    uploadedCount++;

                    Message message1 = new Message();
                    message1.obj = uploadedCount;
                    message1.what = 3;
                    handler.sendMessage(message1);

                    Map<String, Object> map_send = (Map<String, Object>) msg.obj;
                    if (map_send != null) {
                        // Marks the picture as uploaded. getStateNum("2") stops counting it, so
                        // checkdPicture will not report it as failed.
                        map_send.put("state", 0);
                        int focus_send = Integer.valueOf(CommonUtils.getO(map_send, "focus"));
                        int position_send = Integer.valueOf(CommonUtils.getO(map_send, "position"));

                        // Copies the server's file_path and file_name under the keys that initMap
                        // names (attachment_address and attachment_old_name), which are the keys
                        // the viewer and the saved record read.
                        String file_key = CommonUtils.getO(initMap, "file_key");
                        if (!TextUtils.isEmpty(file_key)) {
                            map_send.put(file_key, CommonUtils.getO(map_send, "file_path"));
                        }
                        String file_name = CommonUtils.getO(initMap, "file_name");
                        if (!TextUtils.isEmpty(file_name)) {
                            map_send.put(file_name, CommonUtils.getO(map_send, "file_name"));
                        }

                        // Tags the record with its category's p_value_code and value_code. setImg
                        // later groups img_info back into categories by matching data_detail_name
                        // with value_code.
                        map_send.put("data_type_name", CommonUtils.getO(img_view.get(focus_send), "p_value_code"));
                        map_send.put("data_detail_name", CommonUtils.getO(img_view.get(focus_send), "value_code"));

                        // Merges the response into the display entry at [focus][position], so the
                        // same keys sit in both img_view and img_info. deletePicture relies on
                        // this to find the img_info record again.
                        CommonUtils.getList(img_view.get(focus_send), "img_info_customer").get(position_send).putAll(map_send);

                        img_info.add(map_send);
                    }

                    // The batch ends once successes plus failures reach sum_upload. For example,
                    // with sum_upload 3 the third reply of either kind sends message 4.
                    if(uploadedCount == sum_upload){
                        handler.sendEmptyMessage(4);
                    }

                    break;
                case 4:
                    sendFinish();
                    break;
                // Upload failure. It still counts toward uploadedCount so the batch can finish,
                // and the slot is marked failed so deletePicture offers a retry.
                case 2:
                    uploadedCount++;

                    Map<String,Object> map_fail = (Map<String, Object>) msg.obj;
                    int focus = Integer.valueOf(CommonUtils.getO(map_fail, "focus"));
                    int position = Integer.valueOf(CommonUtils.getO(map_fail,"position"));

                    CommonUtils.getList(img_view.get(focus), "img_info_customer").get(position).put("state",2);

                    if(uploadedCount == sum_upload){
                        handler.sendEmptyMessage(4);
                    }

                    break;
            }
        }
    };

    private ProgressDialog dialog = null;
    /**
     * Settings shared with the image adapter and the photo viewer: the system name sent with
     * uploads, the selection limit and the key names for a file's address and original name.
     */
    public Map<String, Object> initMap = new HashMap<String, Object>();

    private List<Map<String, Object>> mSuccessImages = new ArrayList<Map<String,Object>>();
    //图片压缩上传相关
    private int uploadedCount = 0;// 已上传的文件数量
    /**
     * Number of uploads expected in the current batch. It is compared with uploadedCount and is
     * the divisor in showProgress.
     */
    private int sum_upload = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_loan_customer_info;
    }

    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All intent extras are read before init and getChoice, because the dropdown request
        // depends on is_show_channel and the later form fill reads map_data.
        is_show_channel = getIntent().getStringExtra("is_show_channel");
        map_data = (Map<String,Object>) getIntent().getSerializableExtra("map_data");

        img_info = (List<Map<String, Object>>) getIntent().getSerializableExtra("img_info_customer");
        img_json = (List<Map<String, Object>>) getIntent().getSerializableExtra("img_json_customer");

        init();
        setEdit();
        getChoice();
    }

    private void init(){
        setTitle("客户信息");
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("保存");

        // max_num "9" caps how many photos the album picker allows per pick. file_key and
        // file_name name the keys copied from each upload response.
        initMap.put("sys_name", "IFC");
        initMap.put("max_num","9");
        initMap.put("file_key", "attachment_address");
        initMap.put("file_name", "attachment_old_name");
        initMap.put("is_network","1");

        // Both divider lines start hidden. setMsg shows them only for a customer who is not the
        // main borrower.
        line_com_loan_reason.setVisibility(View.GONE);
        line_com_loan_relation.setVisibility(View.GONE);

        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                // Saving before the dropdown options arrive would leave saveMsg with no dictionary
                // to encode the age, so the tap is ignored.
                if (list_choice == null) {
                    return;
                }
                map_data = saveMsg();
                check_info();
            }
        });
        ll_customer_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomWheelDialog("年龄",age_defaut, age, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // The chosen wheel position is kept even if the list is empty, but text is
                        // only set when there is an item to show.
                        age_defaut = position;
                        if (age.size() > 0) {
                            tv_customer_age.setText(age.get(position) + "");
                        }
                    }
                });
            }
        });
        ll_customer_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomWheelDialog("客户渠道", channel_defaut, channel, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        channel_defaut = position;
                        if (channel.size() > 0) {
                            tv_customer_channel.setText(channel.get(position) + "");
                        }
                    }
                });
            }
        });

        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field gains focus and its text starts with "*", the whole value is
                // cleared so the user types a new one instead of editing it.
                if (hasFocus) {
                    if (et_phone.getText().toString().length() > 0) {
                        if("*".equals(et_phone.getText().toString().substring(0,1))){
                            et_phone.setText("");
                        }
                    }
                }
            }
        });
        et_customer_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et_customer_id.getText().toString().length() > 0) {
                        if("*".equals(et_customer_id.getText().toString().substring(0,1))){
                            et_customer_id.setText("");
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds a watcher to the house-count field that clears any value starting with '0'. For
     * example, "0" or "05" becomes empty and "10" stays. The watcher is detached around setText so
     * that its own change does not trigger afterTextChanged again.
     */
    private void setEdit() {
        //自有住房数量edittext设置
        et_own_house.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!"".equals(str)) {
                    String num = str.substring(0, 1);
                    if ("0".equals(num)) {
                        et_own_house.removeTextChangedListener(this);
                        et_own_house.setText("");
                        et_own_house.addTextChangedListener(this);
                    }
                }
            }
        });
    }

    // 获取下拉框选项
    private void getChoice() {
        // Asks for dictionary "002" (age) and, when channels are shown, also "003". The success
        // message is forwarded as 1001 so that setList and setMsg run inside the handler.
        Map<String, Object> aMap = new HashMap<String, Object>();
        aMap.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetDropDownOptionInfo);
        if ("1".equals(is_show_channel)) {
            aMap.put("ifc_sys_dict_id", "002,003");
        } else {
            aMap.put("ifc_sys_dict_id", "002");
        }
        httpUtils.asyncPostMsg(LoanApplicationCustomerInfoActivity.this, aMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 1001;
                handler.sendMessage(message);
            }
        });
    }

    // 初始化下拉框选项
    private void setList() {
        // Rebuilds both option lists from list_choice by dict_code. A code missing from the reply
        // leaves its list empty. For "003", list_channel ends up holding that entry's dict_data.
        age.clear();
        channel.clear();
        for (int i = 0; i < list_choice.size(); i++) {
            if ("002".equals(CommonUtils.getO(list_choice.get(i), "dict_code"))) {
                List<Map<String, Object>> list_data1 = (List<Map<String, Object>>) list_choice.get(i).get("dict_data");
                for (int j = 0; j < list_data1.size(); j++) {
                    age.add(list_data1.get(j).get("value_meaning").toString());
                }
            }
            if ("003".equals(CommonUtils.getO(list_choice.get(i), "dict_code"))) {
                list_channel = (List<Map<String, Object>>) list_choice.get(i).get("dict_data");
                for (int j = 0; j < list_channel.size(); j++) {
                    channel.add(list_channel.get(j).get("value_meaning").toString());
                }
            }
        }
    }
    private void setMsg() {
        // img_view is rebuilt from img_json each time the dropdown reply arrives, and setImg then
        // fills each category with its pictures.
        img_view = CommonUtils.deepCopy(img_json);

        is_major = getIntent().getStringExtra("is_major");
        et_customer_name.setText(CommonUtils.getO(map_data, "customer_name"));
        tv_customer_age.setText(CommonUtils.getO(map_data, "customer_age_name"));
        tv_customer_channel.setText(CommonUtils.getO(map_data, "customer_channel_name"));

        // A main borrower ("1") has the relation and reason rows hidden and their text cleared.
        // Every other value shows both rows, filled from map_data.
        if("1".equals(is_major)){
            ll_relation_with_main_loan.setVisibility(View.GONE);
            line_com_loan_relation.setVisibility(View.GONE);
            et_together_loan_reason.setText("");
            ll_together_loan_reason.setVisibility(View.GONE);
            line_com_loan_reason.setVisibility(View.GONE);
            et_relation_with_main_loan.setText("");
        }else{
            ll_relation_with_main_loan.setVisibility(View.VISIBLE);
            line_com_loan_relation.setVisibility(View.VISIBLE);
            et_together_loan_reason.setText(CommonUtils.getO(map_data, "com_loan_reason"));
            ll_together_loan_reason.setVisibility(View.VISIBLE);
            line_com_loan_reason.setVisibility(View.VISIBLE);
            et_relation_with_main_loan.setText(CommonUtils.getO(map_data, "com_loan_relation"));
        }

        if("1".equals(is_show_channel)){
            ll_customer_channel.setVisibility(View.VISIBLE);
        }else{
            ll_customer_channel.setVisibility(View.GONE);
        }

        et_phone.setText(CommonUtils.getO(map_data, "mobile_phone"));
        et_customer_id.setText(CommonUtils.getO(map_data, "id_card"));
        et_own_house.setText(CommonUtils.getO(map_data, "houses_number"));

        setImg();

    }

    /**
     * Validates the map that saveMsg just built, stopping at the first problem with a toast. Only
     * after all checks pass are the images attached and the result returned.
     */
    private void check_info(){
        if ("".equals(CommonUtils.getO(map_data, "customer_name"))) {
            ToastUtils.getInstance().showShortToast("请输入客户姓名!");
            return;
        }
        if ("".equals(CommonUtils.getO(map_data, "customer_age"))) {
            ToastUtils.getInstance().showShortToast("请选择年龄！");
            return;
        }
        if ("1".equals(is_show_channel)) {
            if ("".equals(CommonUtils.getO(map_data, "customer_channel"))) {
                ToastUtils.getInstance().showShortToast("请选择客户渠道！");
                return;
            }
        }

        // The joint-loan reason and relation are required only when is_major is "0", the value
        // saveMsg copied from the intent.
        if ("".equals(CommonUtils.getO(map_data, "com_loan_reason")) && "0".equals(CommonUtils.getO(map_data, "is_major"))) {
            ToastUtils.getInstance().showShortToast("请输入共贷原因！");
            return;
        }
        if ("".equals(CommonUtils.getO(map_data, "com_loan_relation")) && "0".equals(CommonUtils.getO(map_data, "is_major"))) {
            ToastUtils.getInstance().showShortToast("请输入与主贷人关系！");
            return;
        }

        // Phone and ID are optional. A phone, when given, needs at least 11 characters, so
        // "1380013" is rejected. An ID must be exactly 15 or 18 characters, so a 16-character
        // value is rejected.
        if (!"".equals(CommonUtils.getO(map_data, "mobile_phone"))) {
            if (CommonUtils.getO(map_data, "mobile_phone").length() < 11) {
                ToastUtils.getInstance().showShortToast("请输入有效的移动电话！");
                return;
            }
        }

        if (CommonUtils.getO(map_data, "id_card").length() > 0) {
            if (!(CommonUtils.getO(map_data, "id_card").length() == 15) && !(CommonUtils.getO(map_data, "id_card").length() == 18)) {
                ToastUtils.getInstance().showShortToast("请输入有效的身份证！");
                return;
            }
        }
        // A category with special_mark "1" needs at least one picture that has not failed. For
        // example, three pictures all in state "2" give delCount 3, which equals the list size, so
        // saving stops.
        for (int i=0;i<img_view.size();i++) {
            if ("1".equals(CommonUtils.getO(img_view.get(i), "special_mark"))) {
                List<Map<String, Object>> list_pic = CommonUtils.getList(img_view.get(i), "img_info_customer");
                int delCount = 0;
                for (int j = 0; j < list_pic.size(); j++) {
                    if ("2".equals(CommonUtils.getO(list_pic.get(j), "state"))) {
                        delCount += 1;
                    }
                }
                if (list_pic.size() == 0 || list_pic.size() == delCount) {
                    ToastUtils.getInstance().showShortToast("请上传" + CommonUtils.getO(img_view.get(i), "value_meaning") + "图片！");
                    return;
                }
            }
        }
        // Removes the upload state from the records that go back with map_data.
        for(int k=0;k<img_info.size();k++){
            img_info.get(k).remove("state");
        }
        map_data.put("img_info", img_info);

        // If any picture failed, checkdPicture first asks for confirmation. Only the confirm path
        // reaches this callback, which returns map_data and closes the activity.
        checkdPicture(new DialogCallback() {
            @Override
            public void onPosition(int position) {
                Intent intent = new Intent();
                intent.putExtra("map_data", (Serializable) map_data);
                setResult(0x7D1, intent);
                finish();
            }
        });
    }

    /**
     * Puts each img_info record into the category whose value_code equals the record's
     * data_detail_name. A record that matches no category is not shown. The adapter is then
     * recreated over img_view.
     */
    private void setImg() {
        for(int i=0;i<img_view.size();i++){
            List<Map<String, Object>> list_arr_img = new ArrayList<Map<String,Object>>();
            for(int j=0;j<img_info.size();j++){
                if(CommonUtils.getO(img_info.get(j), "data_detail_name").equals(CommonUtils.getO(img_view.get(i), "value_code"))){
                    list_arr_img.add(img_info.get(j));
                }
            }
            img_view.get(i).put("img_info_customer", list_arr_img);
        }
        listAdapter = new LoanCustomerImageAdapter(LoanApplicationCustomerInfoActivity.this,img_view,handler,initMap);
        lv_loan_application_image.setAdapter(listAdapter);
    }

    /**
     * @Description: 下拉框选项转码
     */
    private String prepareData(Map<String, Object> dictMap, String dictData, TextView textView) {
        // 字段编码
        String res = "";
        // Converts the text shown in textView back into its value_code by searching the list
        // stored under dictData. The last matching value_meaning wins. When nothing matches, the
        // key name passed in (dictData) is returned.
        if ("".equals(textView.getText())) {
            res = "";
        } else {
            List<Map<String, Object>> list = (List<Map<String, Object>>) dictMap.get(dictData);
            String str = textView.getText().toString();
            res = dictData;
            for (int i = 0; i < list.size(); i++) {
                if (str.equals(list.get(i).get("value_meaning").toString())) {
                    res = list.get(i).get("value_code").toString();
                }
            }
        }
        return res;
    }

    /**
     * Reverse lookup: searches the list under "dict_code" for an entry whose value_code equals
     * dictcode and returns its value_meaning. The last match wins, and dictcode itself is returned
     * when none matches.
     */
    private String setPrepareData(Map<String, Object> dictMap, String dictcode) {
        // 字段编码
        String res = dictcode;
        List<Map<String, Object>> list = (List<Map<String, Object>>) dictMap.get("dict_code");
        for (int i = 0; i < list.size(); i++) {
            if (dictcode.equals(list.get(i).get("value_code").toString())) {
                res = list.get(i).get("value_meaning").toString();
            }
        }
        return res;
    }

    /**
     * saveMsg reads the age dictionary from the list_choice entry whose dict_code is 002.
     */
    private Map<String, Object> saveMsg(){
        map_data.put("customer_name", et_customer_name.getText() + "");
        Map<String, Object> age_dict = new HashMap<>();
        for (int i = 0; i < list_choice.size(); i++) {
            if ("002".equals(CommonUtils.getO(list_choice.get(i), "dict_code"))) {
                age_dict = list_choice.get(i);
            }
        }
        // If no "002" entry was returned, age_dict stays empty and customer_age is stored as "",
        // which check_info then rejects.
        map_data.put("customer_age", age_dict.isEmpty() ? "" : prepareData(age_dict, "dict_data", tv_customer_age));
        map_data.put("customer_age_name", tv_customer_age.getText() + "");
        // Channel fields are cleared first so that a hidden channel row, or text that matches no
        // option, saves as empty.
        map_data.put("customer_channel_name", "");
        map_data.put("customer_channel", "");
        if ("1".equals(is_show_channel)) {
            for (int i = 0; i < list_channel.size(); i++) {
                if (CommonUtils.getO(list_channel.get(i), "value_meaning").equals(tv_customer_channel.getText() + "")) {
                    map_data.put("customer_channel", CommonUtils.getO(list_channel.get(i), "value_code"));
                    map_data.put("customer_channel_name", tv_customer_channel.getText() + "");
                }
            }
        }
        // is_major is written into map_data because check_info reads it from there, not from the
        // field.
        map_data.put("is_major", is_major);
        if ("1".equals(is_major)) {
            map_data.put("com_loan_reason", "");
            map_data.put("com_loan_relation", "");
        } else {
            map_data.put("com_loan_reason", et_together_loan_reason.getText() + "");
            map_data.put("com_loan_relation", et_relation_with_main_loan.getText() + "");
        }
        map_data.put("mobile_phone", et_phone.getText() + "");
        map_data.put("id_card", et_customer_id.getText() + "");
        map_data.put("houses_number", et_own_house.getText() + "");
        return map_data;
    }

    private void deletePicture(final int index, final int position) {
        // Reads the state before showing the menu. "重传" (retry) is added first only for a failed
        // picture, so index 0 means retry only in that case. For any other picture the single "删除"
        // (delete) item is also at index 0 and leads to deletion.
        final String state = CommonUtils.getO(CommonUtils.getList(img_view.get(index), "img_info_customer").get(position),"state");
        List<String> menuList = new ArrayList<>();
        if("2".equals(state)){
            menuList.add("重传");
        }
        menuList.add("删除");
        showBottomMenuDialog(menuList, new DialogCallback() {
            @Override
            public void onPosition(int which) {
                // A retry is a one-picture batch: the counter is reset and sum_upload is set to 1,
                // so the next success or failure ends it with message 4.
                if(which == 0&&"2".equals(state)){
                    uploadedCount = 0;
                    sum_upload = 1;
                    showProgress(0);
                    compressPicture(CommonUtils.getO(CommonUtils.getList(img_view.get(index), "img_info_customer").get(position),"local_path"),index,position);
                }else{
                    // Deleting removes the display entry and the uploaded record merged into it.
                    Map<String, Object> pic = CommonUtils.getList(img_view.get(index), "img_info_customer").remove(position);
                    for (int k = 0; k < img_info.size(); k++) {
                        // Finds the uploaded record whose every key and value also appears in the
                        // removed display entry. That holds for the copy added on upload success,
                        // because its map was merged into the display entry. Only the first match
                        // is removed.
                        if (pic.entrySet().containsAll(img_info.get(k).entrySet())) {
                            img_info.remove(k);
                            break;
                        }
                    }
                    listAdapter.setListAdapter(img_view,initMap);
                }
            }
        });
    }

    /**
     * Menu item 0 is the camera and item 1 the album. Each path first checks its permission group.
     * If the group is missing it requests it, and onRequestPermissionsResult continues from there.
     */
    private void addPicture(){
        List<String> menuList = new ArrayList<>();
        menuList.add("拍照");
        menuList.add("相册选择");
        showBottomMenuDialog(menuList, new DialogCallback() {
            @Override
            public void onPosition(int position) {
                if(position == 0){
                    if (!requestPermissions.checkPermissionAllGranted(LoanApplicationCustomerInfoActivity.this, PermissionsUtils.BaseCameraPermissions)) {
                        requestPermissions.requestPermissions(LoanApplicationCustomerInfoActivity.this, PermissionsUtils.BaseCameraPermissions, PermissionsUtils.codeCamera);
                    }else{
                        showCameraAction();
                    }
                }else{
                    if (!requestPermissions.checkPermissionAllGranted(LoanApplicationCustomerInfoActivity.this, PermissionsUtils.BaseStoragePermissions)) {
                        requestPermissions.requestPermissions(LoanApplicationCustomerInfoActivity.this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorageCamera);
                    }else{
                        // Multi-select album pick limited by max_num. The chosen paths come back
                        // in onActivityResult under request 111.
                        ImageSelector.builder()
                                .setSingle(false)
                                .setMaxSelectCount(Integer.valueOf(CommonUtils.getO(initMap,"max_num")))
                                .start(LoanApplicationCustomerInfoActivity.this, 111);
                    }
                }
            }
        });
    }

    //图片上传进度
    private void showProgress(int progress) {
        // Creates the non-cancellable dialog only once per batch. sendFinish dismisses it and sets
        // it to null, so the next batch starts a fresh one.
        if (dialog == null) {
            dialog = new ProgressDialog(LoanApplicationCustomerInfoActivity.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.setMessage("正在上传图片");
        }
        // For example, progress 2 with sum_upload 4 gives a ratio of 0.5, a bar at 50 and the
        // label "2/4".
        float ratio = (float) progress / sum_upload;
        dialog.setProgress((int) (ratio * 100.0));
        dialog.setProgressNumberFormat(progress + "/" + sum_upload);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showCameraAction() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is launched only if an app can handle the intent and the temporary file
        // exists. The photo is written to mTmpFile, which onActivityResult reads under request
        // 222.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                mTmpFile = FileUtils.createTmpFile(LoanApplicationCustomerInfoActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getUriForFile(LoanApplicationCustomerInfoActivity.this, mTmpFile));
                startActivityForResult(takePictureIntent, 222);
            }
        }
    }

    /**
     * Compresses the image first. If compression fails, upload receives null and sends the
     * original file at filePath instead.
     */
    private void compressPicture(final String filePath, final int focus,final int pos) {
        BitmapUtils.lubanCompressImage(LoanApplicationCustomerInfoActivity.this, filePath, new FileCallbackImpl() {
            @Override
            public void onFile(File file) {
                upload(filePath, focus, pos, file);
            }

            @Override
            public void onError() {
                upload(filePath, focus, pos, null);
            }
        });
    }

    /**
     * focus and pos are captured so that each reply can name its category and slot. Replies may
     * arrive in any order, and the handler uses these values to update the right entry.
     */
    private void upload(String filePath, final int focus,final int pos, File file) {
        if (file == null)
            file = new File(filePath);
        Map<String, Object> aMap = new HashMap<String, Object>();
        aMap.put("sys_name", CommonUtils.getO(initMap, "sys_name"));
        aMap.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_UploadFile);
        aMap.put("isShowDialog", 1);
        uploadFile(aMap, file, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                Map<String, Object> responseMap = (Map<String, Object>) message.obj;
                // Adds the slot coordinates to the server's response map and reuses the message as
                // what = 1 for the handler.
                responseMap.put("position", pos);
                responseMap.put("focus", focus);
                message.what = 1;
                message.obj = responseMap;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Map<String, Object> errorMap) {
                // The error callback builds a new map holding only the slot coordinates, enough
                // for the handler to mark that entry as failed.
                Map<String, Object> errMap = new HashMap<String, Object>();
                errMap.put("position", pos);
                errMap.put("focus", focus);
                Message error = new Message();
                error.obj = errMap;
                error.what = 2;
                handler.sendMessage(error);
            }
        });
    }

    private void sendFile() {
        // When offline, nothing is sent and every pending entry ("1") is marked failed (2). The
        // user can then retry each one later from the delete menu.
        if (!httpUtils.checkNetwork()) {
            ToastUtils.getInstance().showShortToast("网络已断开,请检查后重试！");
            for(int i=0;i<img_view.size();i++){
                for(int j=0;j<CommonUtils.getList(img_view.get(i), "img_info_customer").size();j++){
                    if("1".equals(CommonUtils.getO(CommonUtils.getList(img_view.get(i), "img_info_customer").get(j), "state"))){
                        CommonUtils.getList(img_view.get(i), "img_info_customer").get(j).put("state",2);
                    }
                }
            }
            listAdapter.setListAdapter(img_view, initMap);
            return;
        }
        // Counts every pending picture in all categories, not just the ones just added, and starts
        // one batch covering all of them.
        sum_upload = getStateNum("1");// 获取要上传的图片数量
        showProgress(0);// 显示上传进度
        uploadedCount = 0;
        // The loop indices i and j become focus and position, which is how each upload reply finds
        // its entry in img_view.
        for(int i=0;i<img_view.size();i++){
            for(int j=0;j<CommonUtils.getList(img_view.get(i), "img_info_customer").size();j++){
                Map<String,Object> map = CommonUtils.getList(img_view.get(i), "img_info_customer").get(j);
                if("1".equals(CommonUtils.getO(map, "state"))){
                    compressPicture(CommonUtils.getO(map, "local_path"), i,j);
                }
            }
        }
    }

    /**
     * Runs when a batch ends. It closes the progress dialog and redraws the list so each picture
     * shows its final state.
     */
    private void sendFinish() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        listAdapter.setListAdapter(img_view, initMap);
    }

    /**
     * Counts picture entries in all categories whose state, read as a string, equals the argument.
     */
    public int getStateNum(String state) {
        int s = 0 ;
        for(int i=0;i<img_view.size();i++){
            for(int j=0;j<CommonUtils.getList(img_view.get(i), "img_info_customer").size();j++){
                if(state.equals(CommonUtils.getO(CommonUtils.getList(img_view.get(i), "img_info_customer").get(j), "state"))){
                    s++;
                }
            }
        }
        return s;
    }

    /**
     * Collects every uploaded entry (state "0"). The same list is cleared and refilled on each
     * call, so an earlier result changes along with it.
     */
    public List<Map<String, Object>> getPictureList() {
        mSuccessImages.clear();
        for(int i=0;i<img_view.size();i++){
            for(int j=0;j<CommonUtils.getList(img_view.get(i), "img_info_customer").size();j++){
                Map<String,Object> map = CommonUtils.getList(img_view.get(i), "img_info_customer").get(j);
                if("0".equals(CommonUtils.getO(map,"state"))){
                    mSuccessImages.add(map);
                }
            }
        }
        return mSuccessImages;
    }

    public void checkdPicture(final DialogCallback callback) {
        // Position 3 is treated as the confirm button. Cancelling never calls the callback, so the
        // save does not go ahead.
        int errCount = getStateNum("2");
        if (errCount > 0) {
            showCenterButtonDialog("取消", "确定", "<font color='#ff8d01'>" + errCount + "</font>张图片上传失败，确定继续提交？", new DialogCallback() {
                @Override
                public void onPosition(int position) {
                    if (position == 3) {
                        callback.onPosition(1);
                    }
                }
            });
        } else {
            callback.onPosition(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Continues the camera or album action once the result helper accepts the permission
        // outcome for that request code.
        if (requestCode == PermissionsUtils.codeCamera) {
            if(requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)){
                showCameraAction();
            }
        }else if(requestCode == PermissionsUtils.codeStorageCamera){
            if(requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)){
                ImageSelector.builder()
                        .setSingle(false)
                        .setMaxSelectCount(Integer.valueOf(CommonUtils.getO(initMap,"max_num")))
                        .start(this, 111);
            }
        }
    }

    private File mTmpFile;
    private ArrayList<String> selectPath;
    private String is_original;
    private ArrayList<String> imglist = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) results are handled. Cancelled picks and cancelled camera shots
        // leave the lists unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 111:
                    if (data != null) {
                        // select_result holds the chosen paths. is_original is stored on every
                        // entry of this pick.
                        selectPath = data.getStringArrayListExtra("select_result");
                        is_original = data.getStringExtra("is_original");
                        if (selectPath != null) {
                            for (int i = 0; i < selectPath.size(); i++) {
                                Map<String, Object> image_item = new HashMap<String, Object>();
                                image_item.put("state", "1");
                                image_item.put("local_path", selectPath.get(i));
                                image_item.put("is_original", is_original);
                                // New pictures start as pending ("1") in the category given by
                                // index. sendFile then uploads them together with any other
                                // pending entries.
                                CommonUtils.getList(img_view.get(index), "img_info_customer").add(image_item);
                            }
                            listAdapter.setListAdapter(img_view,initMap);
                            sendFile();
                        }
                    }
                    break;
                case 222:
                    if (resultCode == RESULT_OK) {
                        if (mTmpFile != null) {
                            // Asks the media scanner to register the new photo before adding its
                            // path as a pending entry and starting the upload.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, CommonUtils.getUriForFile(getApplicationContext(), mTmpFile)));
                            Map<String, Object> image_item = new HashMap<String, Object>();
                            image_item.put("state", "1");
                            image_item.put("local_path", mTmpFile.getAbsolutePath());
                            CommonUtils.getList(img_view.get(index), "img_info_customer").add(image_item);
                            listAdapter.setListAdapter(img_view,initMap);
                            sendFile();
                        }
                    } else {
                        if (mTmpFile != null && mTmpFile.exists()) {
                            if (mTmpFile.delete())
                                mTmpFile = null;
                        }
                    }
                    break;
            }
        }
    }

}
