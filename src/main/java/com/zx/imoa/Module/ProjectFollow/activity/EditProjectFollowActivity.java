/*
 * Loads one project follow-up record and lets the user edit and save it. Start-up runs in a fixed
 * order: init reads track_id from the intent and requests the trackMode dictionary. The handler's
 * case 0 builds the mode lists and only then calls getMsg, so the record's mode can be matched
 * against labels that are already loaded. Case 1 fills the form through setDate. Saving runs from
 * the head_other click through check, the picture check, ready's completion dialogs and then send,
 * whose reply in case 2 sets result code 100 and closes the screen.
 */
package com.zx.imoa.Module.ProjectFollow.activity;

import android.annotation.SuppressLint;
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

public class EditProjectFollowActivity extends PictureActivity implements View.OnClickListener {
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
    @BindView(id = R.id.ll_track_mode)
    private LinearLayout ll_track_mode;
    @BindView(id = R.id.tv_track_mode)
    private TextView tv_track_mode = null;
    @BindView(id = R.id.ll_star_datatime)
    private LinearLayout ll_star_datatime;
    @BindView(id = R.id.tv_star_datatime)
    private TextView tv_star_datatime = null;
    @BindView(id = R.id.ll_end_datatime)
    private LinearLayout ll_end_datatime;
    @BindView(id = R.id.tv_end_datatime)
    private TextView tv_end_datatime = null;
    @BindView(id = R.id.et_track_content)
    private EditText et_track_content = null;

    /**
     * Record returned by the track-info request; setDate reads every form value from it.
     */
    private Map<String,Object> map=new HashMap();
    /**
     * Full dictionary response; only the entry whose dict_code is trackMode is used.
     */
    private List<Map<String,Object>> dict_list=new ArrayList<>();
    /**
     * Mode entries and their value_meaning labels. getList appends labels in entry order, so index
     * i of mode_list_str names mode_list entry i, and mode_int indexes both lists.
     */
    private List<Map<String,Object>> mode_list=new ArrayList<>();
    private List<String> mode_list_str=new ArrayList<>();

    /**
     * Request body reused across saves; send rewrites each of its keys before every post.
     */
    private Map<String,Object> send_Map=new HashMap<>();
    /**
     * Wheel position of the chosen mode; send maps it back to that mode_list entry's value_code.
     */
    private int mode_int=0;
    private String start_date="";
    private String end_date="";
    private String track_id="";
    /**
     * Set by ready to "1" for done or "0" for not done, and posted together with the reason text.
     */
    private String is_done="";
    private String not_completed_reasons="";

    @Override
    protected int getChildContentViewId() {
        return R.layout.activity_edit_project_follow;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    private void init(){
        head_title.setText("项目跟进");
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("保存");

        // Key of the record being edited; getMsg and send both post it.
        track_id=getIntent().getStringExtra("track_id");
        // Only the dictionary is requested here; the record is fetched from the handler once the
        // modes are known.
        getDistDate();
        head_other.setOnClickListener(this);
        ll_track_mode.setOnClickListener(this);
        ll_star_datatime.setOnClickListener(this);
        ll_end_datatime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_other:
                check();
                break;
            case R.id.ll_track_mode:
                // The wheel opens at mode_int and shows labels; choosing stores the index, not the
                // code, which send resolves later.
                showBottomWheelDialog("跟进方式", mode_int, mode_list_str, new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        tv_track_mode.setText(mode_list_str.get(position));
                        mode_int=position;
                    }
                });
                break;
            case R.id.ll_star_datatime:
                // An empty start_date is set to the current date string before the picker opens,
                // so cancelling or returning an empty string keeps the previous value.
                if (CommonUtils.isEmpty(start_date)) {
                    start_date= DateUtils.getDateStr2();
                }
                showDateTimerPickerDialog("预约时间", start_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String dateStr) {
                        if (CommonUtils.isEmpty(dateStr)) {
                            tv_star_datatime.setText(start_date);
                        } else {
                            start_date=dateStr;
                            tv_star_datatime.setText(start_date);
                        }
                    }

                    @Override
                    public void onPosition(int position) {
                    }
                });
                break;
            case R.id.ll_end_datatime:
                // Same as the start picker: an empty result leaves end_date at the earlier value,
                // or at the current date string if there was none.
                if (CommonUtils.isEmpty(end_date)) {
                    end_date= DateUtils.getDateStr2();
                }
                showDateTimerPickerDialog("预约时间", end_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String dateStr) {
                        if (CommonUtils.isEmpty(dateStr)) {
                            tv_end_datatime.setText(end_date);
                        } else {
                            end_date=dateStr;
                            tv_end_datatime.setText(end_date);
                        }
                    }

                    @Override
                    public void onPosition(int position) {
                    }
                });
                break;
        }
    }
    private void setDate(){
        // Fills every field from the record map by the server's key names; the dates also go into
        // start_date and end_date, which send posts instead of the label text.
        tv_project_id.setText(CommonUtils.getO(map,"project_code"));
        et_track_title.setText(CommonUtils.getO(map,"track_title"));
        et_contact_name.setText(CommonUtils.getO(map,"contact_name"));
        et_contact_address.setText(CommonUtils.getO(map,"contact_address"));
        // The label and the wheel index of the record's mode, so a save without picking posts it;
        // a mode missing from the dictionary leaves the first entry.
        tv_track_mode.setText(CommonUtils.getO(map,"track_mode"));
        mode_int=Math.max(0,mode_list_str.indexOf(CommonUtils.getO(map,"track_mode")));
        start_date=CommonUtils.getO(map,"star_datatime");
        tv_star_datatime.setText(start_date);
        end_date=CommonUtils.getO(map,"end_datatime");
        tv_end_datatime.setText(end_date);
        // Settings passed with the record's img_list to the picture base class: sys_name PMS,
        // max_num 9 and file_key attachment_address.
        Map<String,Object> map1=new HashMap();
        map1.put("sys_name","PMS");
        map1.put("max_num",9);
        map1.put("file_key","attachment_address");
        setPictureList(CommonUtils.getList(map,"img_list"),map1);
        et_track_content.setText(CommonUtils.getO(map,"track_content"));
    }
    /**
     * Checks the required fields in order and toasts only the first failure; contact name and
     * address are optional. The date check compares the displayed strings character by character,
     * so equal start and end times pass.
     */
    private void check(){
        if("".equals(et_track_title.getText().toString())){
            ToastUtils.getInstance().showShortToast("请输入跟进标题!");
        }else if("".equals(tv_track_mode.getText().toString())){
            ToastUtils.getInstance().showShortToast("请选择跟进方式!");
        }else if("".equals(tv_star_datatime.getText().toString())){
            ToastUtils.getInstance().showShortToast("请选择预约时间!");
        }else if("".equals(tv_end_datatime.getText().toString())) {
            ToastUtils.getInstance().showShortToast("请选择结束时间!");
        }else if(tv_star_datatime.getText().toString().compareTo(tv_end_datatime.getText().toString())>0){
            ToastUtils.getInstance().showShortToast("跟进开始时间必须早于跟进结束时间！");
        } else if("".equals(et_track_content.getText().toString())) {
            ToastUtils.getInstance().showShortToast("请输入跟进内容!");
        }else {
            // Positions 0 and 1 from the picture check lead on to the completion question; any
            // other position stops the save.
            checkdPicture(new DialogCallback() {
                @Override
                public void onPosition(int position) {
                    if(position==0||position==1){
                        ready();
                    }
                }
            });
        }
    }
    /**
     * Asks only for the trackMode dictionary; the reply reaches the handler as message 0.
     */
    public void getDistDate() {
        Map<String,Object> map=new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetDictData);
        map.put("isSucessClose",1);
        map.put("pms_sys_dict_type","trackMode");
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Fetches the record for track_id; the reply reaches the handler as message 1.
     */
    public void getMsg() {
        Map<String,Object> map=new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetProjectTrackInfo);
        map.put("track_id",track_id);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=1;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Asks whether the follow-up is done before saving. Done needs a second confirmation and is
     * sent only on callback position 3. Not done needs a non-empty reason, otherwise a toast is
     * shown and nothing is posted. is_done is set as soon as an option is picked, before either
     * dialog answers.
     */
    private void ready(){
        List<String> list=new ArrayList<>();
        list.add("已完成");
        list.add("未完成");
        showBottomMenuDialog("跟进是否完成？", list, new DialogCallback() {
            @Override
            public void onPosition(int position) {
                if(position==0){
                    is_done="1";
                    showCenterButtonDialog("取消", "确定", "确定已完成跟进？", new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            if(position==3){
                                send();
                            }
                        }
                    });
                }else if(position==1){
                    is_done="0";
                    showCenterEdittextDialogDismiss("取消", "确定", "跟进未完成原因", "", new DialogCallbackImplString() {
                        @Override
                        public void onString(String content) {
                            if("".equals(content)){
                                ToastUtils.getInstance().showShortToast("请输入未能完成原因");
                            }else{
                                not_completed_reasons=content;
                                send();
                            }

                        }

                        @Override
                        public void onPosition(int position) {

                        }
                    });
                }
            }
        });
    }
    private void send(){
        send_Map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_SaveProjectTrackInfo);
        send_Map.put("track_id",track_id);
        send_Map.put("track_title",et_track_title.getText().toString());
        send_Map.put("contact_name",et_contact_name.getText().toString());
        send_Map.put("contact_address",et_contact_address.getText().toString());
        // The mode is posted as the dictionary value_code of the wheel entry, while the form shows
        // that entry's value_meaning label.
        send_Map.put("track_mode",CommonUtils.getO(mode_list.get(mode_int),"value_code"));
        send_Map.put("star_datatime",start_date);
        send_Map.put("end_datatime",end_date);
        send_Map.put("track_content",et_track_content.getText().toString());
        send_Map.put("is_done",is_done);
        send_Map.put("not_completed_reasons",not_completed_reasons);
        // The current picture list, serialised to a JSON string by Gson.
        send_Map.put("img_list",new Gson().toJson(getPictureList()));
        httpUtils.asyncPostMsg(this, send_Map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=2;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Appends each entry's value_meaning label to list in entry order; list is not cleared first.
     */
    private void getList(List<String> list,List<Map<String,Object>> map){
        for(int i=0;i<map.size();i++){
            list.add(CommonUtils.getO(map.get(i),"value_meaning"));
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Case 0 keeps the dict_data of the trackMode entry (the last one if several
                    // match), builds the labels, and then loads the record.
                    dict_list = (List) msg.obj;
                    for(int j=0;j<dict_list.size();j++){
                        if("trackMode".equals(CommonUtils.getO(dict_list.get(j),"dict_code"))){
                            mode_list=CommonUtils.getList(dict_list.get(j),"dict_data");
                        }
                    }
                    getList(mode_list_str,mode_list);
                    getMsg();
                    break;
                case 1:
                    map= (Map<String, Object>) msg.obj;
                    setDate();
                    break;
                case 2:
                    // Result code 100 tells the caller that the save went through before this
                    // screen closes.
                    ToastUtils.getInstance().showShortToast("保存成功");
                    setResult(100);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
