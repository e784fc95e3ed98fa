/*
 * Lets the user create a project follow-up record. It loads the track type and track mode
 * dictionaries, lets the user pick a project, type, mode, dates and pictures, validates the form
 * and posts it. The async network callbacks hand their results to the UI-thread handler: message 0
 * fills the pickers and applies the default type, and message 1 shows a toast, sets result code
 * 100 and finishes. The selected type's value_code decides which date rows show: "2" shows a
 * single appointment time, and "1" shows start and end times plus the pc section. Tapping submit
 * runs check, then the picture confirmation, then send.
 */
package com.zx.imoa.Module.ProjectFollow.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Tools.widget.picture.activity.PictureActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建项目跟进
 */
public class CreateProjectFollowActivity extends PictureActivity implements View.OnClickListener {

    @BindView(id = R.id.head_title)
    private TextView head_title = null;

    @BindView(id = R.id.head_other)
    private TextView head_other = null;

    @BindView(id = R.id.tv_project_id)
    private TextView tv_project_id = null;

    @BindView(id = R.id.et_track_title)
    private EditText et_track_title = null;

    @BindView(id = R.id.et_contact_name)
    private EditText et_contact_name = null;

    @BindView(id = R.id.et_contact_address)
    private EditText et_contact_address = null;

    @BindView(id = R.id.tv_track_type)
    private TextView tv_track_type = null;

    @BindView(id = R.id.tv_track_mode)
    private TextView tv_track_mode = null;

    @BindView(id = R.id.tv_star_datatime1)
    private TextView tv_star_datatime1 = null;

    @BindView(id = R.id.tv_star_datatime2)
    private TextView tv_star_datatime2 = null;

    @BindView(id = R.id.tv_end_datatime)
    private TextView tv_end_datatime = null;

    @BindView(id = R.id.et_track_content)
    private EditText et_track_content = null;

    @BindView(id = R.id.ll_project_id)
    private LinearLayout ll_project_id;

    @BindView(id = R.id.ll_track_type)
    private LinearLayout ll_track_type;

    @BindView(id = R.id.ll_track_mode)
    private LinearLayout ll_track_mode;

    @BindView(id = R.id.ll_star_datatime1)
    private LinearLayout ll_star_datatime1;

    @BindView(id = R.id.ll_star_datatime2)
    private LinearLayout ll_star_datatime2;

    @BindView(id = R.id.ll_end_datatime)
    private LinearLayout ll_end_datatime;

    @BindView(id = R.id.ll_datatime)
    private LinearLayout ll_datatime;

    @BindView(id = R.id.pc)
    private LinearLayout pc;

    private Map<String, Object> map = new HashMap<String, Object>();
    private Map<String, Object> pic_map = new HashMap<String, Object>();
    /**
     * Raw dictionary groups from message 0, each expected to carry dict_code and dict_data.
     */
    private List<Map<String, Object>> dict_list = new ArrayList<Map<String, Object>>();
    /**
     * type_list and type_list_str are parallel: the label at index i is the value_meaning of entry
     * i, and type_int indexes both.
     */
    private List<Map<String, Object>> type_list = new ArrayList<Map<String, Object>>();
    private List<String> type_list_str = new ArrayList<String>();
    private List<Map<String, Object>> mode_list = new ArrayList<Map<String, Object>>();
    private List<String> mode_list_str = new ArrayList<String>();

    /**
     * Server id of the chosen project, which send posts; tv_project_id shows the project code
     * instead.
     */
    private String project_id = "";
    /**
     * Index of the chosen entry in type_list. It stays 0 until a dictionary default or a user pick
     * sets it.
     */
    private int type_int = 0;
    private int mode_int = 0;

    /**
     * These hold the values that are sent. After a type switch they hold the current time while
     * their text views are cleared, so the picker opens at now but check still sees an empty field
     * until the user confirms a date.
     */
    private String start_date1 = "";//预约时间
    private String start_date2 = "";//开始时间
    private String end_date = "";//结束时间

    /**
     * Created with the no-arg constructor while the activity is built on the main thread, so
     * handleMessage runs on the UI thread; network callbacks post here instead of touching views
     * directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                //获取字典成功数据
                case 0:
                    // If a dict_code appears in more than one group, the later group overwrites
                    // the earlier one.
                    dict_list = (List<Map<String, Object>>) msg.obj;
                    for (int i = 0; i < dict_list.size(); i++) {
                        if("trackType".equals(CommonUtils.getO(dict_list.get(i),"dict_code"))){
                            type_list = CommonUtils.getList(dict_list.get(i),"dict_data");
                        }else if("trackMode".equals(CommonUtils.getO(dict_list.get(i),"dict_code"))){
                            mode_list = CommonUtils.getList(dict_list.get(i),"dict_data");
                        }
                    }
                    // The label lists are filled here after the dictionaries arrive, and the wheel
                    // dialogs read them.
                    getList(type_list_str,type_list);
                    getList(mode_list_str,mode_list);
                    // Each entry with is_default "1" is applied in turn, so with several defaults
                    // the last one wins. With none, type_int stays 0 and the type field stays
                    // empty. Mode has no default pass, so its field stays empty until the user
                    // picks.
                    for (int i = 0; i < type_list.size(); i++) {
                        if("1".equals(CommonUtils.getO(type_list.get(i),"is_default"))){
                            type_int = i;
                            tv_track_type.setText(CommonUtils.getO(type_list.get(i),"value_meaning"));
                            // Example: a default entry with value_code "2" shows the appointment
                            // row and hides the start/end rows and pc, while start_date1 is preset
                            // to now with its text blank. Unlike the picker handler, this path
                            // does not clear pictures.
                            if("2".equals(CommonUtils.getO(type_list.get(i),"value_code"))){
                                start_date1 = DateUtils.getDateStr2();
                                tv_star_datatime1.setText("");
                                ll_star_datatime1.setVisibility(View.VISIBLE);
                                ll_datatime.setVisibility(View.GONE);
                                pc.setVisibility(View.GONE);
                            }else if("1".equals(CommonUtils.getO(type_list.get(i),"value_code"))){
                                start_date2 = DateUtils.getDateStr2();
                                end_date = DateUtils.getDateStr2();
                                tv_star_datatime2.setText("");
                                tv_end_datatime.setText("");
                                ll_star_datatime1.setVisibility(View.GONE);
                                ll_datatime.setVisibility(View.VISIBLE);
                                pc.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;

                case 1:
                    ToastUtils.getInstance().showShortToast("提交成功");
                    // Result code 100 tells the opener that the save succeeded.
                    CreateProjectFollowActivity.this.setResult(100);
                    CreateProjectFollowActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first. The view fields start as null and init dereferences them
        // at once, so the binding has to happen in the base class.
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        head_title.setText("新建项目跟进");
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("提交");
        // The initial visibility matches the type "2" layout until the dictionary response
        // arrives.
        ll_star_datatime1.setVisibility(View.VISIBLE);
        ll_datatime.setVisibility(View.GONE);

        // pic_map configures the picture base class here and is passed again whenever a type
        // change resets the pictures.
        pic_map = new HashMap<String, Object>();
        pic_map.put("sys_name", "PMS");
        pic_map.put("max_num", 9);
        pic_map.put("file_key", "attachment_address");
        setInitMap(pic_map);

        // Until this request returns, the type and mode wheel lists are empty.
        getDistDate();

        head_other.setOnClickListener(this);
        ll_project_id.setOnClickListener(this);
        ll_track_type.setOnClickListener(this);
        ll_track_mode.setOnClickListener(this);
        ll_star_datatime1.setOnClickListener(this);
        ll_star_datatime2.setOnClickListener(this);
        ll_end_datatime.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_other:
                check();
                break;

            case R.id.ll_end_datatime:
                showDateTimerPickerDialog("结束时间", end_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String str) {
                        // An empty result from the picker still fills the field, using the value
                        // it held.
                        if (CommonUtils.isEmpty(str)) {
                            tv_end_datatime.setText(end_date);
                        } else {
                            end_date = str;
                            tv_end_datatime.setText(end_date);
                        }
                    }

                    @Override
                    public void onPosition(int i) {

                    }
                });
                break;

            // Request code 100 must match the check in onActivityResult.
            case R.id.ll_project_id:
                Intent intent = new Intent();
                intent.setClass(CreateProjectFollowActivity.this,SelectProjectNoActivity.class);
                startActivityForResult(intent,100);
                break;

            case R.id.ll_star_datatime1:
                showDateTimerPickerDialog("预约时间", start_date1, new DialogCallbackImplString() {
                    @Override
                    public void onString(String str) {
                        // Same empty-result fallback as the end-time picker.
                        if (CommonUtils.isEmpty(str)) {
                            tv_star_datatime1.setText(start_date1);
                        } else {
                            start_date1 = str;
                            tv_star_datatime1.setText(start_date1);
                        }
                    }

                    @Override
                    public void onPosition(int i) {

                    }
                });
                break;

            case R.id.ll_star_datatime2:
                showDateTimerPickerDialog("开始时间", start_date2, new DialogCallbackImplString() {
                    @Override
                    public void onString(String str) {
                        if (CommonUtils.isEmpty(str)) {
                            tv_star_datatime2.setText(start_date2);
                        } else {
                            start_date2 = str;
                            tv_star_datatime2.setText(start_date2);
                        }
                    }

                    @Override
                    public void onPosition(int i) {

                    }
                });
                break;

            case R.id.ll_track_mode:
                // mode_int is passed as the initial wheel position, so the dialog reopens on the
                // last choice.
                showBottomWheelDialog("跟进方式", mode_int, mode_list_str, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        tv_track_mode.setText(mode_list_str.get(position));
                        mode_int = position;
                    }
                });
                break;

            case R.id.ll_track_type:
                showBottomWheelDialog("跟进类型", type_int, type_list_str, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        tv_track_type.setText(type_list_str.get(position));
                        type_int = position;
                        // Switching type resets the dates to now with blank fields and clears the
                        // pictures, so nothing entered for the other type carries into the
                        // submission. Example: going from "1" to "2" hides the start/end rows and
                        // pc, leaving only the appointment time.
                        if("2".equals(CommonUtils.getO(type_list.get(type_int),"value_code"))){
                            start_date1 = DateUtils.getDateStr2();
                            tv_star_datatime1.setText("");
                            ll_star_datatime1.setVisibility(View.VISIBLE);
                            ll_datatime.setVisibility(View.GONE);
                            pc.setVisibility(View.GONE);
                            pictureList.clear();
                            setPictureList(pictureList, pic_map);
                        }else if("1".equals(CommonUtils.getO(type_list.get(type_int),"value_code"))){
                            start_date2 = DateUtils.getDateStr2();
                            end_date = DateUtils.getDateStr2();
                            tv_star_datatime2.setText("");
                            tv_end_datatime.setText("");
                            ll_star_datatime1.setVisibility(View.GONE);
                            ll_datatime.setVisibility(View.VISIBLE);
                            pc.setVisibility(View.VISIBLE);
                            pictureList.clear();
                            setPictureList(pictureList, pic_map);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure, so each tap shows at most one
     * toast.
     */
    private void check() {
        // Checks the displayed project code, not project_id; onActivityResult sets both together.
        if("".equals(tv_project_id.getText().toString())){
            ToastUtils.getInstance().showShortToast("请选择项目编号!");
            return;
        }

        if("".equals(et_track_title.getText().toString())){
            ToastUtils.getInstance().showShortToast("请输入跟进标题!");
            return;
        }

        if("".equals(tv_track_type.getText().toString())){
            ToastUtils.getInstance().showShortToast("请选择跟进类型!");
            return;
        }

        if("".equals(tv_track_mode.getText().toString())){
            ToastUtils.getInstance().showShortToast("请选择跟进方式!");
            return;
        }

        // Date rules depend on the selected type's value_code, and any code other than "2" or "1"
        // requires no date. Reading type_list.get needs the dictionary to have loaded.
        if("2".equals(CommonUtils.getO(type_list.get(type_int),"value_code"))){
            if("".equals(tv_star_datatime1.getText().toString())){
                ToastUtils.getInstance().showShortToast("请选择预约时间!");
                return;
            }
        }else if("1".equals(CommonUtils.getO(type_list.get(type_int),"value_code"))){
            if("".equals(tv_star_datatime2.getText().toString())){
                ToastUtils.getInstance().showShortToast("请选择开始时间!");
                return;
            }
            if("".equals(tv_end_datatime.getText().toString())){
                ToastUtils.getInstance().showShortToast("请选择结束时间!");
                return;
            }
            // Compares the two texts as strings and blocks submission only when the start sorts
            // after the end, so equal times pass. This follows chronological order only while both
            // texts share one fixed-width format.
            if(tv_star_datatime2.getText().toString().compareTo(tv_end_datatime.getText().toString())>0){
                ToastUtils.getInstance().showShortToast("跟进开始时间必须早于跟进结束时间！");
                return;
            }
        }

        if("".equals(et_track_content.getText().toString())){
            ToastUtils.getInstance().showShortToast("请输入跟进内容!");
            return;
        }

        // checkdPicture reports a position. 0 opens a confirmation dialog that sends only when it
        // reports 3, 1 sends directly, and any other value does nothing.
        checkdPicture(new DialogCallback() {
            @Override
            public void onPosition(int position) {
                if (position == 0) {
                    showCenterButtonDialog("取消", "确定", "确定提交吗？", new DialogCallback() {
                        @Override
                        public void onPosition(int i) {
                            if (i == 3) {
                                send();
                            }
                        }
                    });
                } else if (position == 1) {
                    send();
                }
            }
        });
    }

    /**
     * 获取字典数据
     */
    public void getDistDate() {
        // Both dictionary types are requested in one call as a comma-separated list, and the
        // response reaches the handler as message 0.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetDictData);
        map.put("pms_sys_dict_type", "trackType,trackMode");
        httpUtils.asyncPostMsg(CreateProjectFollowActivity.this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Builds the save request from the parallel indexes, so track_type and track_mode go out as
     * the value_code of the selected entries, not their displayed labels.
     */
    private void send(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_SaveProjectTrackInfo);
        map.put("project_id", project_id);
        map.put("track_title", et_track_title.getText().toString());
        map.put("contact_name", et_contact_name.getText().toString());
        map.put("contact_address", et_contact_address.getText().toString());
        map.put("track_type", CommonUtils.getO(type_list.get(type_int), "value_code"));
        map.put("track_mode", CommonUtils.getO(mode_list.get(mode_int), "value_code"));
        // Only types "2" and "1" add date fields, and only "1" adds end_datatime.
        if("2".equals(CommonUtils.getO(type_list.get(type_int), "value_code"))){
            map.put("star_datatime", start_date1);
        }else if("1".equals(CommonUtils.getO(type_list.get(type_int), "value_code"))) {
            map.put("star_datatime", start_date2);
            map.put("end_datatime", end_date);
        }
        // The picture list is serialized to a single JSON string parameter.
        map.put("img_list", new Gson().toJson(getPictureList()));
        map.put("track_content", et_track_content.getText().toString());
        httpUtils.asyncPostMsg(CreateProjectFollowActivity.this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Copies each entry's value_meaning into list_str in the same order, so a wheel position maps
     * back to the entry at that index.
     */
    private void getList(List<String> list_str,List<Map<String, Object>> list){
        for (int i = 0; i < list.size(); i++) {
            list_str.add(CommonUtils.getO(list.get(i),"value_meaning"));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the selection screen closes without returning a result; the previous
        // project then stays. resultCode is not checked.
        if(requestCode==100 && data!=null){
            project_id = data.getStringExtra("project_id");
            tv_project_id.setText(data.getStringExtra("project_code"));
        }
    }
    @Override
    protected int getChildContentViewId() {
        // Layout id the base class uses for this screen's content.
        return R.layout.activity_create_project_follow;
    }
}
