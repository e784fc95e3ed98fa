/*
 * Edits the house record of a loan application and the images grouped under it, then hands the
 * edited record back to the caller with result code 2002. onCreate reads the record, the uploaded
 * image records and the image group template from the Intent, then requests the mortgage-form
 * dictionary; the form fields and image groups are filled in only when that reply reaches the
 * handler as message 1001. Network replies and image-row taps from the adapter all pass through
 * the one handler, which changes img_view, img_info and the upload counters on the main thread.
 * New images enter with state 1 (pending), are compressed and uploaded, and end in state 0
 * (uploaded) or 2 (failed).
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
import com.zx.imoa.Module.LoanApplication.adapter.LoanHouseImageAdapter;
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
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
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

@SuppressLint("InflateParams")
public class LoanApplicationHouseInfoActivity extends BaseActivity {

    //填写房产信息
    @BindView(id = R.id.ll_house_info_mortgage_form)
    private LinearLayout ll_house_info_mortgage_form;

    @BindView(id = R.id.tv_mortgage_form)
    private TextView tv_mortgage_form;

    @BindView(id = R.id.et_house_type)
    private EditText et_house_type;

    @BindView(id = R.id.et_house_address)
    private EditText et_house_address;

    @BindView(id = R.id.et_community_name)
    private EditText et_community_name;

    @BindView(id = R.id.et_build_area)
    private EditText et_build_area;

    @BindView(id = R.id.ll_buy_day)
    private LinearLayout ll_buy_day;

    @BindView(id = R.id.tv_buy_day)
    private TextView tv_buy_day;

    @BindView(id = R.id.et_house_age)
    private EditText et_house_age;

    @BindView(id = R.id.et_remark)
    private EditText et_remark;

    @BindView(id = R.id.head_other)
    private TextView head_other;

    @BindView(id = R.id.lv_loan_house_image)
    private NoScrollListView lv_loan_house_image;

    @BindView(id = R.id.tv_no_data)
    private TextView tv_no_data;

    /**
     * Record being edited. It comes from the Intent, saveMsg refills it from the inputs, and it is
     * returned as saveMap. Keys the form does not write, and area or age when left empty, keep
     * their incoming values.
     */
    private Map<String, Object> house_map = null;

    /**
     * Dictionary reply from getMortgage. Entries with dict_code "004" carry the mortgage forms in
     * dict_data as value_code/value_meaning pairs.
     */
    private List<Map<String, Object>> list_map = new ArrayList<>();

    /**
     * Mortgage-form labels shown in the wheel dialog, in dictionary order, so a wheel position
     * maps back to a value_meaning.
     */
    private List<String> list_mortgage_form = new ArrayList<>();

    //编号角标
    private int index = 0;
    //图片角标
    private int position = 0;

    //抵押形式默认选项
    private int type_defaut = 0;
    /**
     * Single dispatch point: what 1 and 2 are per-file upload success and failure, 3 redraws
     * progress, 4 ends a batch, 101 is a row action posted by LoanHouseImageAdapter, and 1001 is
     * the dictionary reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Each finished file counts toward the batch, whether it succeeded or failed.
                    // The progress update is queued as its own message, so it is drawn after this
                    // case returns.
                    uploadedCount += 1;
                    Message msgProgress = new Message();
                    msgProgress.obj = uploadedCount;
                    msgProgress.what = 3;
                    handler.sendMessage(msgProgress);
                    // The server reply map, plus the focus (group) and position (entry) indices
                    // that upload attached to it.
                    Map<String, Object> addImages = (Map<String, Object>) msg.obj;
                    if (addImages != null) {
                        // State 0 marks the entry as uploaded, which is what getPictureList and
                        // the failed-count checks look for.
                        addImages.put("state", 0);
                        int focus = Integer.valueOf(CommonUtils.getO(addImages, "focus"));
                        int position = Integer.valueOf(CommonUtils.getO(addImages, "position"));
                        //图片地址Key
                        String file_key = CommonUtils.getO(initMap, "file_key");
                        // Copies the reply's file_path and file_name under the keys named in
                        // initMap (attachment_address and attachment_old_name). Case 101 reads
                        // preview URLs by the first of these keys.
                        if (!TextUtils.isEmpty(file_key)) {
                            addImages.put(file_key, CommonUtils.getO(addImages, "file_path"));
                        }
                        //图片名称Key
                        String file_name = CommonUtils.getO(initMap, "file_name");
                        if (!TextUtils.isEmpty(file_name)) {
                            addImages.put(file_name, CommonUtils.getO(addImages, "file_name"));
                        }
                        // Tags the record with its group's codes, because setImg matches records
                        // to groups by comparing data_detail_name with value_code.
                        addImages.put("data_type_name",CommonUtils.getO(img_view.get(focus), "p_value_code"));
                        addImages.put("data_detail_name", CommonUtils.getO(img_view.get(focus), "value_code"));

                        // The reply is merged into the displayed entry, which keeps its
                        // local_path, and the same reply map is also appended to img_info. The two
                        // are separate maps with equal uploaded fields, which is why deletePicture
                        // matches them by content.
                        Map<String,Object> sss = CommonUtils.getList(img_view.get(focus), "img_info_house").get(position);
                        sss.putAll(addImages);
                        img_info.add(addImages);
                    }
                    // Only the reply that brings the counter to sum_upload closes the batch. For
                    // example, with 3 files the third reply, whichever file it is, sends what 4.
                    if (uploadedCount == sum_upload) {
                        handler.sendEmptyMessage(4);
                    }
                    break;
                }
                case 2: {
                    uploadedCount += 1;

                    Map<String, Object> addImages = (Map<String, Object>) msg.obj;
                    int focus = Integer.valueOf(CommonUtils.getO(addImages, "focus"));
                    int position = Integer.valueOf(CommonUtils.getO(addImages, "position"));
                    // A failed entry keeps its local_path, so deletePicture can offer a retry from
                    // it.
                    CommonUtils.getList(img_view.get(focus), "img_info_house").get(position).put("state",2);
                    if (uploadedCount == sum_upload) {
                        handler.sendEmptyMessage(4);
                    }
                    break;
                }
                // Row action: index is the group and position is the entry within it. Both are
                // kept in fields because onActivityResult later appends new images to group index.
                case 101:
                    Map<String, Object> messageMap = (Map<String, Object>) msg.obj;
                    index = Integer.valueOf(CommonUtils.getO(messageMap, "index"));
                    position = Integer.valueOf(CommonUtils.getO(messageMap, "position"));
                    String type = CommonUtils.getO(messageMap, "type");

                    //删除图片
                    if ("1".equals(type)) {
                        deletePicture(index, position);
                    }
                    //添加图片
                    else if ("2".equals(type)) {
                        addPicture();
                    }
                    else if("3".equals(type)){
                        // Preview collects the value under the file_key key from every entry in
                        // the tapped group, then opens the viewer at the tapped position.
                        imglist.clear();
                        String url = CommonUtils.getO(initMap,"file_key");
                        for (int i = 0; i <CommonUtils.getList(img_view.get(index), "img_info_house").size();i++){
                            imglist.add(CommonUtils.getO(CommonUtils.getList(img_view.get(index), "img_info_house").get(i),url));
                        }
                        Intent intent = new Intent(LoanApplicationHouseInfoActivity.this, PhotoViewActivity.class);
                        intent.putExtra("currentPosition", position);
                        intent.putExtra("image_map", (Serializable) initMap);
                        intent.putExtra("image_urls", imglist);
                        startActivity(intent);
                    }
                    break;
                // Filling the form and image groups waits on this reply, so if no reply arrives
                // the inputs stay blank and no adapter exists.
                case 1001:
                    list_map = (List<Map<String, Object>>) msg.obj;
                    setList();
                    setMsg();
                    break;
                case 3:
                    showProgress((Integer) msg.obj);
                    break;
                // Sent when uploadedCount reaches sum_upload.
                case 4:
                    sendFinish();
            }
        }
    };

    //传递的项目信息
    private List<Map<String, Object>> img_info = new ArrayList<>();
    /**
     * Group template from the Intent: one map per image category, with value_code, p_value_code,
     * value_meaning and special_mark.
     */
    private List<Map<String, Object>> img_json = new ArrayList<>();

    /**
     * Working copy of img_json. setImg gives each group an img_info_house list, and every upload
     * and row action addresses entries as group focus or index, entry position.
     */
    private List<Map<String, Object>> img_view = new ArrayList<>();
    /**
     * Created in setImg, so it stays null until the dictionary reply arrives.
     */
    private LoanHouseImageAdapter listAdapter = null;
    //进度条
    private ProgressDialog dialog = null;
    //上传图片配置数据
    public Map<String, Object> initMap = new HashMap<>();
    //上传成功的图片集合
    private List<Map<String, Object>> mSuccessImages = new ArrayList<>();
    //当前上传数量
    private int uploadedCount = 0;
    //总上传数量
    private int sum_upload = 0;
    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    /**
     * Permission helpers. A request started from addPicture finishes in
     * onRequestPermissionsResult.
     */
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    /**
     * Temp file the camera writes into. It is created in showCameraAction and read back in
     * onActivityResult for request 222.
     */
    private File mTmpFile;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_loan_house_info;
    }

    /**
     * Extras are read before the dictionary request so they are already present when the reply
     * fills the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        house_map = (Map<String, Object>) getIntent().getSerializableExtra("house_map");
        img_info = (List<Map<String, Object>>) getIntent().getSerializableExtra("img_info_house");
        img_json = (List<Map<String, Object>>) getIntent().getSerializableExtra("img_json_house");
        init();
        setEdit();
        getMortgage();
    }


    /**
     * Sets the header Save button and the upload configuration in initMap, then wires the mortgage
     * wheel, the purchase-date picker and the save handler.
     */
    private void init() {
        setTitle("房产信息");
        head_other.setText("保存");
        head_other.setVisibility(View.VISIBLE);

        initMap.put("sys_name", "IFC");
        initMap.put("max_num", "9");//单次最多上传9张图片
        initMap.put("file_key", "attachment_address");//返回图片存储地址
        initMap.put("file_name", "attachment_old_name");//返回图片名称
        initMap.put("is_network", "1");
        ll_house_info_mortgage_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomWheelDialog("抵押形式", type_defaut, list_mortgage_form, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // type_defaut keeps the last pick so the wheel reopens on it. Only the
                        // label is shown; saveMsg later maps it back to a value_code.
                        type_defaut = position;
                        if (list_mortgage_form.size() > 0) {
                            tv_mortgage_form.setText(list_mortgage_form.get(position) + "");
                        }
                    }
                });
            }
        });
        ll_buy_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current text is passed to the picker as its starting date.
                String date = tv_buy_day.getText().toString();
                showDatePickerDialog("购买日期", date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String s) {
                        tv_buy_day.setText(s);
                    }

                    @Override
                    public void onPosition(int position) {

                    }
                });
            }
        });
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveMsg runs first so the checks below read the values just typed.
                hideKeyBoard();
                saveMsg();
                // Required fields are checked in this order, and only the first empty one is
                // reported.
                if ("".equals(CommonUtils.getO(house_map, "mort_flag"))) {
                    ToastUtils.getInstance().showShortToast("请选择抵押形式！");
                    return;
                }
                if ("".equals(CommonUtils.getO(house_map, "house_type"))) {
                    ToastUtils.getInstance().showShortToast("请输入房产类型！");
                    return;
                }
                if ("".equals(CommonUtils.getO(house_map, "house_address"))) {
                    ToastUtils.getInstance().showShortToast("请输入房产地址！");
                    return;
                }
                if ("".equals(CommonUtils.getO(house_map, "community_name"))) {
                    ToastUtils.getInstance().showShortToast("请输入小区名称！");
                    return;
                }
                if ("".equals(CommonUtils.getO(house_map, "house_building_area"))) {
                    ToastUtils.getInstance().showShortToast("请输入建筑面积！");
                    return;
                }
                // A group with special_mark 1 needs at least one entry that has not failed. For
                // example, 2 entries both in state 2 block saving, while a single pending entry in
                // state 1 passes.
                for (int i = 0; i < img_view.size(); i++) {
                    if("1".equals(CommonUtils.getO(img_view.get(i),"special_mark"))){
                        List<Map<String,Object>> mList = CommonUtils.getList(img_view.get(i),"img_info_house");
                        int num = 0;
                        for (int j = 0; j < mList.size(); j++) {
                            if("2".equals(CommonUtils.getO(mList.get(j),"state"))){
                                num++;
                            }
                        }
                        if(mList.size() == 0 || mList.size() == num){
                            ToastUtils.getInstance().showShortToast("请上传"+CommonUtils.getO(img_view.get(i),"value_meaning")+"图片！");
                            return;
                        }
                    }
                }

                //图片list发送
                for (int s = 0; s < img_info.size(); s++) {
                    // The upload state is stripped from each record before the records leave the
                    // screen.
                    img_info.get(s).remove("state");
                }
                // Only records in img_info are returned: those that came in through the Intent or
                // finished uploading here and were not deleted. Pending and failed entries are
                // left out.
                house_map.put("img_info", img_info);
                // The result is set only after any failed uploads have been confirmed.
                checkdPicture(new DialogCallback() {
                    @Override
                    public void onPosition(int type) {
                        Intent intent = new Intent();
                        intent.putExtra("saveMap", (Serializable) house_map);
                        setResult(2002,intent);
                        finish();
                    }
                });
            }
        });
    }


    //输入限制
    private void setEdit() {
        //建筑面积
        et_build_area.addTextChangedListener(new TextWatcher() {
            // Keeps at most three decimals: for example, "12.3456" becomes "12.345" with the
            // cursor at the end. Each setText re-enters this method, which then finds the text
            // valid and changes nothing.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 3) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 4);
                        et_build_area.setText(s);
                        et_build_area.setSelection(s.length());
                    }
                }
                // A lone "." clears the field.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_build_area.setText("");
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" stays.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_build_area.setText(s.subSequence(0, 1));
                        et_build_area.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //房产年龄
        et_house_age.addTextChangedListener(new TextWatcher() {
            // Same rules as building area, but with one decimal: "3.25" becomes "3.2".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
                        et_house_age.setText(s);
                        et_house_age.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_house_age.setText("");
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_house_age.setText(s.subSequence(0, 1));
                        et_house_age.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Requests dropdown options for dictionary 004. The reply message is re-tagged 1001 and
     * forwarded, and the handler reads its obj as a list of dictionary maps.
     */
    private void getMortgage() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("api_num", HttpInterface.IFC.IMOA_OUT_IFC_GetDropDownOptionInfo);
        requestMap.put("ifc_sys_dict_id", "004");
        httpUtils.asyncPostMsg(this, requestMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 1001;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Rebuilds the labels from every entry with dict_code 004. The list is cleared first so a
     * repeated reply does not duplicate them.
     */
    private void setList() {
        list_mortgage_form.clear();
        for (int i = 0; i < list_map.size(); i++) {
            if ("004".equals(CommonUtils.getO(list_map.get(i), "dict_code"))) {
                List<Map<String, Object>> dict_data = (List<Map<String, Object>>) list_map.get(i).get("dict_data");
                for (int h = 0; h < dict_data.size(); h++) {
                    list_mortgage_form.add(dict_data.get(h).get("value_meaning").toString());
                }
            }
        }
    }

    /**
     * Setting the area and age text runs the watchers from setEdit, so stored values are trimmed
     * to the same decimal limits.
     */
    private void setMsg() {
        img_view = CommonUtils.deepCopy(img_json);
        tv_mortgage_form.setText(CommonUtils.getO(house_map, "mort_flag_name"));
        et_house_type.setText(CommonUtils.getO(house_map, "house_type"));
        et_house_address.setText(CommonUtils.getO(house_map, "house_address"));
        et_community_name.setText(CommonUtils.getO(house_map, "community_name"));
        et_build_area.setText(CommonUtils.getO(house_map, "house_building_area"));
        tv_buy_day.setText(CommonUtils.getO(house_map, "house_buy_date"));
        et_house_age.setText(CommonUtils.getO(house_map, "house_age"));
        et_remark.setText(CommonUtils.getO(house_map, "house_remark"));
        setImg();
    }

    /**
     * Each incoming record is placed in every group whose value_code equals its data_detail_name,
     * so the same map objects sit in both img_info and the group list. The adapter gets the
     * handler so row taps come back as message 101.
     */
    private void setImg() {
        for (int i = 0; i < img_view.size(); i++) {
            List<Map<String, Object>> initimElist = new ArrayList<>();
            for (int q = 0; q < img_info.size(); q++) {
                if (CommonUtils.getO(img_info.get(q), "data_detail_name").equals(CommonUtils.getO(img_view.get(i), "value_code"))) {
                    initimElist.add(img_info.get(q));
                }
            }
            img_view.get(i).put("img_info_house", initimElist);
        }
        listAdapter = new LoanHouseImageAdapter(this,img_view,handler,initMap);
        lv_loan_house_image.setAdapter(listAdapter);
    }


    private void saveMsg() {

        // The mortgage dictionary is the list_map entry whose dict_code is "004". Until it has
        // arrived, the code is left empty.
        Map<String, Object> mort_dict = new HashMap<>();
        // If several entries share the code, the last matching one wins.
        for (int i = 0; i < list_map.size(); i++) {
            if ("004".equals(CommonUtils.getO(list_map.get(i), "dict_code"))) {
                mort_dict = list_map.get(i);
            }
        }
        // mort_flag holds the code and mort_flag_name holds the shown label.
        house_map.put("mort_flag", mort_dict.isEmpty() ? "" : prepareData(mort_dict, "dict_data", tv_mortgage_form));
        house_map.put("mort_flag_name", tv_mortgage_form.getText() + "");

        house_map.put("house_type", et_house_type.getText() + "");
        house_map.put("house_address", et_house_address.getText() + "");
        house_map.put("community_name", et_community_name.getText() + "");
        // A trailing dot is dropped: "85." is stored as "85". If the field is empty the key is not
        // written, so house_map keeps whatever value it had.
        String build_area = et_build_area.getText() + "";
        if (build_area.length() > 0) {
            if (".".equals(build_area.substring(build_area.length() - 1))) {
                house_map.put("house_building_area", build_area.substring(0, build_area.length() - 1));
            } else {
                house_map.put("house_building_area", build_area);
            }
        }
        house_map.put("house_buy_date", tv_buy_day.getText() + "");
        String house_age = et_house_age.getText() + "";
        if (house_age.length() > 0) {
            if (".".equals(house_age.substring(house_age.length() - 1))) {
                house_map.put("house_age", house_age.substring(0, house_age.length() - 1));
            } else {
                house_map.put("house_age", house_age);
            }
        }
        house_map.put("house_remark", et_remark.getText() + "");
    }


    // 未找到匹配项时返回传入的 key
    private String prepareData(Map<String, Object> map, String list, TextView textView) {
        // Finds the dictionary row whose value_meaning equals the label and returns its
        // value_code, reusing the list parameter to hold the result. For example, a label matching
        // a row with value_code "02" gives "02". If several rows match, the last one wins.
        String str = "";
        if ("".equals(textView.getText())) {
            str = "";
        } else {
            List<Map<String, Object>> dict_data = (List<Map<String, Object>>) map.get(list);
            String str2 = textView.getText().toString();
            for (int i = 0; i < dict_data.size(); i++) {
                if (str2.equals(dict_data.get(i).get("value_meaning").toString())) {
                    list = dict_data.get(i).get("value_code").toString();
                }
            }
            str = list;
        }
        return str;
    }


    /**
     * 删除图片
     *
     * @param index
     * @param position
     */
    private void deletePicture(final int index, final int position) {
        // A failed entry (state 2) gets a retry option placed first. Menu index 0 therefore means
        // retry only for a failed entry, and delete otherwise.
        String state = CommonUtils.getO(CommonUtils.getList(img_view.get(index), "img_info_house").get(position), "state");
        List<String> list = new ArrayList<>();
        if ("2".equals(state)) {
            list.add("重传");
        }
        list.add("删除");
        showBottomMenuDialog(list, new DialogCallback() {
            @Override
            public void onPosition(int positionB) {
                if (positionB == 0 && "2".equals(state)) {
                    // Retry is a batch of one: the counters are reset so that the single reply
                    // sends what 4.
                    uploadedCount = 0;
                    sum_upload = 1;
                    showProgress(0);
                    compressPicture(CommonUtils.getO(CommonUtils.getList(img_view.get(index), "img_info_house").get(position), "local_path"), index, position);
                } else {
                    // Deleting removes the display entry and the uploaded record merged into it.
                    Map<String, Object> pic = CommonUtils.getList(img_view.get(index), "img_info_house").remove(position);
                    for (int k = 0; k < img_info.size(); k++) {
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
     * 添加图片
     */
    private void addPicture() {
        // Camera and gallery each check their permission first. When one is missing, the request
        // is made and onRequestPermissionsResult continues the same action after a grant.
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册选择");
        showBottomMenuDialog(list, new DialogCallback() {
            @Override
            public void onPosition(int position) {
                if (position == 0) {
                    //检测相机权限
                    if (!requestPermissions.checkPermissionAllGranted(LoanApplicationHouseInfoActivity.this, PermissionsUtils.BaseCameraPermissions)) {
                        requestPermissions.requestPermissions(LoanApplicationHouseInfoActivity.this, PermissionsUtils.BaseCameraPermissions, PermissionsUtils.codeCamera);
                    } else {
                        showCameraAction();
                    }
                } else {
                    //检测相册权限
                    if (!requestPermissions.checkPermissionAllGranted(LoanApplicationHouseInfoActivity.this, PermissionsUtils.BaseStoragePermissions)) {
                        requestPermissions.requestPermissions(LoanApplicationHouseInfoActivity.this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorageCamera);
                    } else {
                        // Gallery picks are capped at max_num from initMap (9) and come back to
                        // onActivityResult as request 111.
                        ImageSelector.builder().setSingle(false).setMaxSelectCount(Integer.valueOf(CommonUtils.getO(initMap, "max_num"))).start(LoanApplicationHouseInfoActivity.this, 111);
                    }
                }
            }
        });
    }


    /**
     * Counts entries across all groups whose state equals the given value. It is called with "1"
     * for the batch size and "2" for failures.
     */
    public int getStateNum(String messgae) {
        int num = 0;
        for (int i = 0; i < img_view.size(); i++) {
            for (int q = 0; q < CommonUtils.getList(img_view.get(i), "img_info_house").size(); q++) {
                if (messgae.equals(CommonUtils.getO(CommonUtils.getList(img_view.get(i), "img_info_house").get(q), "state"))) {
                    num++;
                }
            }
        }
        return num;
    }


    /**
     * 展示进度条
     *
     * @param progress
     */
    private void showProgress(int progress) {
        // The dialog is made once per batch and dropped by sendFinish. It cannot be cancelled, so
        // it stays up until what 4 arrives.
        if (dialog == null) {
            dialog = new ProgressDialog(LoanApplicationHouseInfoActivity.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.setMessage("正在上传图片");
        }
        // Float division gives the percentage: 2 of 4 files gives 0.5, then 50, shown as "2/4".
        float allProgress = (float) (progress) / sum_upload;
        dialog.setProgress((int) (allProgress * 100.0));
        dialog.setProgressNumberFormat(progress + "/" + sum_upload);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void sendFile() {
        // When offline, every pending entry is marked failed at once so the user can retry each
        // one from deletePicture.
        if (!httpUtils.checkNetwork()) {
            ToastUtils.getInstance().showShortToast("网络已断开,请检查后重试！");
            for (int i = 0; i < img_view.size(); i++) {
                for (int j = 0; j < CommonUtils.getList(img_view.get(i), "img_info_house").size(); j++) {
                    if ("1".equals(CommonUtils.getO(CommonUtils.getList(img_view.get(i), "img_info_house").get(j), "state"))) {
                        CommonUtils.getList(img_view.get(i), "img_info_house").get(j).put("state", 2);
                    }
                }
            }
            listAdapter.setListAdapter(img_view,initMap);
        } else {
            // Every pending entry in every group is sent, not only the newly added ones.
            // sum_upload is fixed here, and the handler counts replies against it.
            sum_upload = getStateNum("1");
            showProgress(0);
            uploadedCount = 0;

            for (int i = 0; i < img_view.size(); i++) {
                for (int j = 0; j < CommonUtils.getList(img_view.get(i), "img_info_house").size(); j++) {
                    Map<String, Object> add_all_image_map = CommonUtils.getList(img_view.get(i), "img_info_house").get(j);
                    if ("1".equals(CommonUtils.getO(add_all_image_map, "state"))) {
                        // Uploads start one after another but finish asynchronously. Each carries
                        // its group and entry indices so its reply finds the right entry.
                        compressPicture(CommonUtils.getO(add_all_image_map, "local_path"), i, j);
                    }
                }
            }
        }
    }

    /**
     * If compression fails, the original file at path is uploaded instead.
     */
    private void compressPicture(final String path, final int focus, final int position) {
        BitmapUtils.lubanCompressImage(this, path, new FileCallbackImpl() {
            @Override
            public void onFile(File file) {
                upload(path, focus, position, file);
            }

            @Override
            public void onError() {
                upload(path, focus, position, null);
            }
        });
    }

    /**
     * Both outcomes become handler messages: success adds focus and position to the server reply,
     * and failure sends just those two indices.
     */
    private void upload(String path, final int focus, final int position, File file) {
        File filePath;
        if (file == null) {
            filePath = new File(path);
        } else {
            filePath = file;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("sys_name", CommonUtils.getO(initMap, "sys_name"));
        requestMap.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_UploadFile);
        requestMap.put("isShowDialog", 1);
        uploadFile(requestMap, filePath, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                Map<String, Object> map = (Map<String, Object>) message.obj;
                map.put("position", position);
                map.put("focus", focus);
                message.what = 1;
                message.obj = map;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Map<String, Object> map) {
                Map<String, Object> map2 = new HashMap<>();
                map2.put("position", position);
                map2.put("focus", focus);
                Message message = new Message();
                message.obj = map2;
                message.what = 2;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Nulling the dialog makes the next batch create a fresh one, and the adapter refresh shows
     * the final states.
     */
    private void sendFinish() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        listAdapter.setListAdapter(img_view,initMap);
    }

    //返回已成功上传的图片
    public List<Map<String, Object>> getPictureList() {
        // Returns the shared list, refilled on each call with the entries in state 0.
        mSuccessImages.clear();
        for (int i = 0; i < img_view.size(); i++) {
            for (int j = 0; j < CommonUtils.getList(img_view.get(i), "img_info_house").size(); j++) {
                Map<String, Object> success_image_map = CommonUtils.getList(img_view.get(i), "img_info_house").get(j);
                if ("0".equals(CommonUtils.getO(success_image_map, "state"))) {
                    mSuccessImages.add(success_image_map);
                }
            }
        }
        return mSuccessImages;
    }

    /**
     * callback receives 0 when no upload failed, and 1 when the dialog returns 3 despite failures.
     * Any other dialog value calls nothing.
     */
    public void checkdPicture(final DialogCallback callback) {
        //检测失败图片
        int failNum = getStateNum("2");
        if (failNum > 0) {
            showCenterButtonDialog("取消", "确定", "<font color='#ff8d01'>" + failNum + "</font>张图片上传失败，确定继续提交？", new DialogCallback() {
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

    /**
     * 获取权限后的操作
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //判断相机权限是否有权限
        if (requestCode == PermissionsUtils.codeCamera) {
            //获取结果
            if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)) {
                // Camera permission granted: open the camera as addPicture would have.
                showCameraAction();
            }
        } else if (requestCode == PermissionsUtils.codeStorageCamera) {
            // Storage permission granted: open the multi-image picker.
            if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)) {
                ImageSelector.builder().setSingle(false).setMaxSelectCount(Integer.valueOf(CommonUtils.getO(initMap, "max_num"))).start(this, 111);
            }
        }
    }

    //添加图片
    private ArrayList<String> selectPath;
    /**
     * The is_original value returned by the picker is copied onto each picked entry.
     */
    private String is_original;
    /**
     * URLs handed to PhotoViewActivity, refilled on each preview.
     */
    private ArrayList<String> imglist = new ArrayList<>();

    /**
     * Only RESULT_OK results are handled. Picked or captured images are appended as state 1
     * entries to group index, the group whose row posted the last 101 message, and sendFile starts
     * uploading right away.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    if (resultCode == RESULT_OK && data != null) {
                        // select_result lists the local paths, and each path becomes its own
                        // pending entry.
                        selectPath = data.getStringArrayListExtra("select_result");
                        is_original = data.getStringExtra("is_original");
                        if (selectPath != null) {
                            for (int i = 0; i < selectPath.size(); i++) {
                                Map<String, Object> add_image_map = new HashMap<>();
                                add_image_map.put("state", "1");
                                add_image_map.put("local_path", selectPath.get(i));
                                add_image_map.put("is_original", is_original);
                                CommonUtils.getList(img_view.get(index), "img_info_house").add(add_image_map);
                            }
                            listAdapter.setListAdapter(img_view,initMap);
                            sendFile();
                        }
                    }
                    break;
                case 222: {
                    if (resultCode == RESULT_OK) {
                        if (mTmpFile != null) {
                            // 通知图库有新图片插入
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, CommonUtils.getUriForFile(getApplicationContext(), mTmpFile));
                            sendBroadcast(intent);

                            //相机拍照后，生成结果
                            Map<String, Object> add_image_map = new HashMap<>();
                            add_image_map.put("state", "1");
                            add_image_map.put("local_path", mTmpFile.getAbsolutePath());

                            CommonUtils.getList(img_view.get(index), "img_info_house").add(add_image_map);
                            listAdapter.setListAdapter(img_view,initMap);
                            sendFile();
                        }
                    } else {
                        if (mTmpFile != null && mTmpFile.exists()) {
                            boolean success = mTmpFile.delete();
                            if (success) {
                                mTmpFile = null;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }


    /**
     * 激活系统相机
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens if no app can handle the capture intent or the temp file could not be
        // created.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            try {
                mTmpFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                // The camera writes into mTmpFile through a content URI from
                // CommonUtils.getUriForFile. The path is read back from the field in
                // onActivityResult.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getUriForFile(this, mTmpFile));
                startActivityForResult(cameraIntent, 222);
            }
        }
    }
}
