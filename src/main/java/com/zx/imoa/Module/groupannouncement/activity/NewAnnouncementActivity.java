/*
 * Builds a group announcement from a title, text, images and a set of target departments and
 * people, then posts it either as published or as a draft. On creation it requests the full
 * department list, which arrives through the handler as message 300 and is kept in allList.
 * Tapping the department or person row opens a selection screen with startActivityForResult.
 * onActivityResult stores the returned lists and mirrors them into summary text views, which
 * isSubmit later reads. Saving validates the form, offers publish or draft in a bottom menu, posts
 * the fields, and closes the screen when the handler sees message 2.
 */
package com.zx.imoa.Module.groupannouncement.activity;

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

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.SerializableList;
import com.zx.imoa.Tools.widget.picture.activity.PictureActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  新建公告
 */

public class NewAnnouncementActivity  extends PictureActivity implements View.OnClickListener{

    @BindView(id = R.id.head_other)     private TextView head_other;

    @BindView(id = R.id.et_title)       private EditText et_title;
    @BindView(id = R.id.et_content)     private EditText et_content;

    @BindView(id = R.id.pc)             private LinearLayout pc;
    @BindView(id = R.id.tv_attachment_name)     private TextView tv_attachment_name;

    @BindView(id = R.id.rl_dept)     private RelativeLayout rl_dept;
    @BindView(id = R.id.ll_dept)     private LinearLayout ll_dept;
    @BindView(id = R.id.iv_dept)     private ImageView iv_dept;
    @BindView(id = R.id.tv_dept)     private TextView tv_dept;

    @BindView(id = R.id.rl_person)     private RelativeLayout rl_person;
    @BindView(id = R.id.ll_person)     private LinearLayout ll_person;
    @BindView(id = R.id.iv_person)     private ImageView iv_person;
    @BindView(id = R.id.tv_person)     private TextView tv_person;

    private Map<String,Object> costMap;
    private String id;

    /**
     * Full department list from the server. It is replaced on message 300 and passed unchanged to
     * the department picker each time the picker opens.
     */
    private List<Map<String, Object>> allList = new ArrayList<Map<String, Object>>();//公用的数据集合
    /**
     * Department rows the picker displayed, as returned by it. They are sent back on the next
     * opening so the tree reopens as it was left; the list stays empty until the first pick.
     */
    private List<Map<String, Object>> showList = new ArrayList<Map<String, Object>>();//显示的数据集合
    @Override
    protected int getChildContentViewId() {
        return R.layout.activity_new_announcement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新建公告");
        // The request is asynchronous, so allList stays empty until message 300 arrives; opening
        // the picker before then sends it an empty list.
        getDeptList();
        head_other.setVisibility(View.VISIBLE);
        head_other.setText("保存");
        init();
    }

    public void init(){
        tv_attachment_name.setText("图片");
        // Configuration for the inherited picture picker, handed over through setInitMap; the
        // attached images are read back later with getPictureList.
        initmap = new HashMap<String, Object>();
        initmap.put("sys_name","IOA");
        initmap.put("max_num",9);
        initmap.put("file_key","img_url");
        setInitMap(initmap);

        head_other.setOnClickListener(this);
        rl_person.setOnClickListener(this);
        rl_dept.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_other:
                // A save tap returns early, before any validation, whenever CommonUtils.filter()
                // reports true.
                if (CommonUtils.filter()) {
                    return;
                }
                if (isSubmit()){
                    final List<String> itemList = new ArrayList<>();
                    itemList.add("发布");
                    itemList.add("暂存");
                    showBottomMenuDialog(itemList, new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            // A fresh map is built for each choice so values from an earlier
                            // attempt never carry over. Menu position 0 (发布) sends state "2" and
                            // any other position, here 暂存, sends state "1".
                            sendMap = new HashMap<>();
                            sendMap.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_SaveCliqueNoticeMessage);
                            if (position == 0){
                                sendMap.put("state","2");
                            }else {
                                sendMap.put("state","1");
                            }
                            sendMap.put("title",et_title.getText().toString());
                            sendMap.put("content_text",et_content.getText().toString());
                            // Department ids are joined with an ASCII comma and names with a
                            // full-width comma, so ids 10 and 12 give "10,12". The person fields
                            // are the strings already built by setFeedbackList.
                            sendMap.put("notice_deptId",xhList("dept_id",","));
                            sendMap.put("notice_deptName",xhList("dept_name_all","，"));
                            sendMap.put("notice_personnelName",business_users_name);
                            sendMap.put("notice_personnelId",business_trip_users);
                            // The images go out as one JSON string rather than as a nested list.
                            sendMap.put("img_list",new Gson().toJson(getPictureList()));
                            asyncPostMsg(sendMap, new HttpMsgCallbackImpl() {
                                @Override
                                public void onSuccess(Message msg) {
                                    // The success message is re-tagged so the handler closes the
                                    // screen.
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.rl_dept:
                Intent intent2 = new Intent();
                intent2.setClass(this, SelectNoticeDepartmentActivity.class);
                Bundle bundle = new Bundle();
                SerializableList serializableList = new SerializableList();
                // The picker receives the current selections, its previous display list and the
                // full list under three keys. It returns its selections under "selectedList" with
                // a lower-case s; request code 600 routes that answer to the department branch.
                serializableList.setList(feedbackList);
                SerializableList list = new SerializableList();
                list.setList(showList);

                SerializableList allist = new SerializableList();
                allist.setList(allList);
                bundle.putSerializable("SelectedList", serializableList);
                bundle.putSerializable("showList", list);
                bundle.putSerializable("allList", allist);
                intent2.putExtras(bundle);
                startActivityForResult(intent2,600);
                break;
            case R.id.rl_person:
                Intent intent = new Intent();
                intent.setClass(this, SelectNoticePersonActivity.class);
                // ArrayList implements Serializable, so the cast lets the list go straight into
                // the extras. Request code 500 routes the answer to the person branch of
                // onActivityResult.
                intent.putExtra("feedbackList", (Serializable) feedbackListPerson);
                startActivityForResult(intent,500);

                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 300:
                    // Message 300 carries the department list in msg.obj. The department summary
                    // is then reset to its empty state with the add icon.
                    allList =(List<Map<String, Object>>)msg.obj;
                    ll_dept.setVisibility(View.GONE);
                    tv_dept.setText("");
                    iv_dept.setImageResource(R.mipmap.icon_gray_add);
                    break;
                case 2:
                    // Message 2 is sent only after a successful save.
                    finish();
                    break;
            }
        }
    };

    Map<String,Object> initmap;
    private Map<String,Object> sendMap;

    private List<Map<String, Object>> img_list = new ArrayList<>();
    /**
     * 通知人员
     */
    private String business_trip_users = "";
    /**
     * Comma-joined ids and full-width-comma-joined display names of the chosen people.
     * setFeedbackList rebuilds both, and they are sent as notice_personnelId and
     * notice_personnelName.
     */
    private String business_users_name = "";
    /**
     * People returned by the person picker, sent back to it on the next opening.
     */
    private List<Map<String ,Object>> feedbackListPerson = new ArrayList<>();//人员
    /**
     * Departments returned by the department picker; xhList reads from this list.
     */
    private List<Map<String ,Object>> feedbackList = new ArrayList<>();//部门

    /**
     * 提交检查是否都填写完毕
     */
    private boolean isSubmit(){
        // Checks run in order and stop at the first failure, so only one toast shows: title first,
        // then a target, then content or images.
        if(TextUtils.isEmpty(et_title.getText())){
            ToastUtils.getInstance().showShortToast("请输入标题！");
            return false;
        }
        // Targets are judged by the summary text views, which are filled only when a selection is
        // non-empty.
        if (TextUtils.isEmpty(tv_dept.getText()) && TextUtils.isEmpty(tv_person.getText())){
            ToastUtils.getInstance().showShortToast("通知部门与通知人员至少填写一项！");
            return false;
        }
        if(TextUtils.isEmpty(et_content.getText()) && getPictureList().size() == 0){
            ToastUtils.getInstance().showShortToast("内容与图片至少填写一项！");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs whenever data is present, whatever resultCode is. Backing out without a
        // result gives null data and leaves the selections unchanged.
        if (requestCode == 500 && data != null) {
            //人员回显
            feedbackListPerson = (List<Map<String, Object>>)data.getSerializableExtra("feedbackList");
            setFeedbackList();
        }else if(requestCode == 600 && data != null) {
            // The picker returns "selectedList", which differs in case from the "SelectedList" key
            // it was sent.
            feedbackList = ((SerializableList) data.getSerializableExtra("selectedList")).getList();
            showList = ((SerializableList) data.getSerializableExtra("showList")).getList();
            // Despite the variable name, this joins department names. An empty selection gives ""
            // and hides the summary row.
            String dept_ids = xhList("dept_name_all", "，");
            if (!"".equals(dept_ids)) {
                ll_dept.setVisibility(View.VISIBLE);
                tv_dept.setText(dept_ids);
                iv_dept.setImageResource(R.mipmap.icon_gray_edit);
            } else {
                ll_dept.setVisibility(View.GONE);
                tv_dept.setText("");
                iv_dept.setImageResource(R.mipmap.icon_gray_add);
            }
        }
    }

    private void setFeedbackList() {
        // Two people, A with shortcode a1 and id 7 and B with b2 and id 9, give names "A a1，B b2"
        // and ids "7,9". An empty list gives "" for both and hides the row.
        StringBuffer nameBuf = new StringBuffer();
        StringBuffer idBuf = new StringBuffer();
        for (int i = 0; i < feedbackListPerson.size(); i++) {
            if( i != 0){
                nameBuf.append("，");
                idBuf.append(",");
            }
            nameBuf.append(feedbackListPerson.get(i).get("approval_user_name")+" "+feedbackListPerson.get(i).get("approval_user_shortcode"));
            idBuf.append(feedbackListPerson.get(i).get("approval_user_id"));
        }
        business_trip_users = idBuf.toString();
        business_users_name = nameBuf.toString();
        if (!"".equals(nameBuf.toString())){
            ll_person.setVisibility(View.VISIBLE);
            tv_person.setText(business_users_name);
            iv_person.setImageResource(R.mipmap.icon_gray_edit);
        }else {
            ll_person.setVisibility(View.GONE);
            tv_person.setText("");
            iv_person.setImageResource(R.mipmap.icon_gray_add);
        }
    }

    /**
     * Joins the value under key from each selected department, with fhms only between entries. A
     * missing key appends "null" through string conversion, and an empty selection returns "".
     */
    private String xhList(String key,String fhms){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < feedbackList.size(); i++) {
            if(i != 0){
                stringBuffer.append(fhms);
            }
            stringBuffer.append(feedbackList.get(i).get(key));
        }
        return  stringBuffer.toString();
    }

    /**
     * Success is re-tagged as 300 so the handler stores the list on the main thread.
     */
    private void getDeptList(){
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_QueryAllDept);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 300;
                handler.sendMessage(msg);
            }
        });
    }
}
