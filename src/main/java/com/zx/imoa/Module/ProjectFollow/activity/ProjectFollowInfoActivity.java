/*
 * Shows the details of one project follow-up record. The record id arrives in the launching
 * intent, and getMsg posts it to the PMS track-info API. The success callback forwards the reply
 * through handler, which stores it in map and calls setDate to fill the views. setDate sorts
 * attachments into image addresses, which open together in a photo viewer, and other files, which
 * are listed and previewed one at a time. Previewing a file needs storage permission, so the
 * clicked address is kept in fileAddress and onRequestPermissionsResult can open that same file
 * once the permission is granted.
 */
package com.zx.imoa.Module.ProjectFollow.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.customBillInfo.adapter.EnclosureAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目跟进===>项目跟进详情界面
 */
public class ProjectFollowInfoActivity extends BaseActivity {

    //标题
    @BindView(id = R.id.head_title)
    private TextView head_title = null;
    //项目编号
    @BindView(id = R.id.tv_project_code)
    private TextView tv_project_code = null;
    //标题
    @BindView(id = R.id.tv_track_title)
    private TextView tv_track_title = null;
    //关联人
    @BindView(id = R.id.ll_contact_name)
    private LinearLayout ll_contact_name;
    @BindView(id = R.id.tv_contact_name)
    private TextView tv_contact_name = null;
    //联系方式
    @BindView(id = R.id.ll_contact_address)
    private LinearLayout ll_contact_address;
    @BindView(id = R.id.tv_contact_address)
    private TextView tv_contact_address = null;
    //跟进状态
    @BindView(id = R.id.tv_track_state)
    private TextView tv_track_state = null;
    //跟进方式
    @BindView(id = R.id.tv_track_mode)
    private TextView tv_track_mode = null;
    //跟进时间
    @BindView(id = R.id.ll_time1)
    private LinearLayout ll_time1;
    @BindView(id = R.id.tv_star_datatime1)
    private TextView tv_star_datatime1 = null;
    //跟进时间段
    @BindView(id = R.id.ll_time2)
    private LinearLayout ll_time2;
    @BindView(id = R.id.tv_star_datatime2)
    private TextView tv_star_datatime2 = null;
    @BindView(id = R.id.tv_end_datatime)
    private TextView tv_end_datatime = null;
    //跟进内容
    @BindView(id = R.id.tv_track_content)
    private TextView tv_track_content = null;
    //附件
    @BindView(id = R.id.ll_img_path)
    private LinearLayout ll_img_path;
    @BindView(id = R.id.tv_enclosure_img)
    private TextView tv_enclosure_img = null;
    @BindView(id = R.id.nv_img_path)
    private NoScrollListView nv_img_path;


    //权限
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    /**
     * Both permission helpers are fetched once per class through getInstance and shared by every
     * instance of this screen.
     */
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    /**
     * Holds the whole track-info reply; handler replaces it on each successful response and
     * setDate reads from it.
     */
    private Map<String, Object> map = new HashMap<>();
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Addresses of image attachments, in reply order; the whole list is handed to the photo viewer
     * as image_urls.
     */
    private ArrayList<String> img_path = new ArrayList<>();
    /**
     * Full attachment maps of non-image files; the list adapter and the item click both index this
     * list, so row n of the list view is entry n here.
     */
    private List<Map<String,Object>> file_path = new ArrayList<>();
    private String track_id = "";  //跟进ID
    private EnclosureAdapter e_adapter = null;
    //预览文件地址
    private String fileAddress = null;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_project_follow_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        head_title.setText("项目跟进详情");
        // Must be read before getMsg runs, because getMsg sends this value as track_id.
        track_id = getIntent().getStringExtra("track_id");  //跟进ID
        getMsg();
        tv_enclosure_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,Object> image_map = new HashMap<>();
                image_map.put("sys_name","PMS");
                image_map.put("check_flag",1);
                Intent intent = new Intent(ProjectFollowInfoActivity.this, PhotoViewActivity.class);
                // The viewer opens at the first image, so with three addresses in image_urls it
                // starts on index 0.
                intent.putExtra("currentPosition", 0);
                // HashMap is Serializable, so the cast lets the map travel as an intent extra.
                intent.putExtra("image_map",(Serializable) image_map);
                intent.putExtra("image_urls", img_path);
                startActivity(intent);
            }
        });
        nv_img_path.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field rather than a local because the permission callback may preview
                // the file later, after this method has returned.
                fileAddress = CommonUtils.getO(file_path.get(position),"attachment_address");
                // Without storage permission, the request is made and the preview waits for
                // onRequestPermissionsResult; with it, the file opens at once.
                if(!requestPermissions.checkPermissionAllGranted(ProjectFollowInfoActivity.this, PermissionsUtils.BaseStoragePermissions)){
                    requestPermissions.requestPermissions(ProjectFollowInfoActivity.this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
                    return;
                }else {
                    CommonUtils.previewFile(ProjectFollowInfoActivity.this,"PMS",fileAddress);
                }
            }
        });

    }

    private void getMsg() {
        // Holds only the request parameters and shadows the field map, which is filled later from
        // the reply.
        Map<String,Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetProjectTrackInfo);
        map.put("track_id",track_id);
        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Tagging the message with 0 makes the handler's case 0 treat obj as the
                // track-info map.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The handler is built with the looper of the thread that constructs the activity, so setDate
     * updates the views on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    map  = (Map<String, Object>) msg.obj;
                    setDate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化界面数据
     */
    private void setDate(){
        //项目编号
        tv_project_code.setText(CommonUtils.getO(map,"project_code"));
        //标题
        tv_track_title.setText(CommonUtils.getO(map,"track_title"));
        //关联人
        if("".equals(CommonUtils.getO(map,"contact_name"))){
            // An empty contact name hides the whole row instead of showing a blank label.
            ll_contact_name.setVisibility(View.GONE);
        }else {
            ll_contact_name.setVisibility(View.VISIBLE);
            tv_contact_name.setText(CommonUtils.getO(map,"contact_name"));
        }
        //联系方式
        if("".equals(CommonUtils.getO(map,"contact_address"))){
            ll_contact_address.setVisibility(View.GONE);
        }else {
            ll_contact_address.setVisibility(View.VISIBLE);
            tv_contact_address.setText(CommonUtils.getO(map,"contact_address"));
        }
        //跟进状态
        tv_track_state.setText(CommonUtils.getO(map,"track_state"));
        //跟进方式
        tv_track_mode.setText(CommonUtils.getO(map,"track_mode"));
        // track_type_code picks the time layout: "2" shows the single-time row with star_datatime,
        // and "1" shows the start and end row; any other code leaves both rows as the layout
        // declares them.
        if("2".equals(CommonUtils.getO(map,"track_type_code"))) {    //跟进时间
            ll_time1.setVisibility(View.VISIBLE);
            ll_time2.setVisibility(View.GONE);
            tv_star_datatime1.setText(CommonUtils.getO(map, "star_datatime"));
        }else if("1".equals(CommonUtils.getO(map,"track_type_code"))){   //跟进时间段
            ll_time1.setVisibility(View.GONE);
            ll_time2.setVisibility(View.VISIBLE);
            tv_star_datatime2.setText(CommonUtils.getO(map,"star_datatime"));
            tv_end_datatime.setText(CommonUtils.getO(map,"end_datatime"));
        }
        //跟进内容
        tv_track_content.setText(CommonUtils.getO(map,"track_content"));
        //附件
        list = CommonUtils.getList(map,"img_list");
        // With no attachments, the whole attachment block is hidden and no adapter is set.
        if(list.size() <= 0){
            ll_img_path.setVisibility(View.GONE);
        }else {
            ll_img_path.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i ++){
                String attachment_old_name = CommonUtils.getO(list.get(i),"attachment_old_name");
                // Attachments are split by the suffix of the original file name, checked
                // case-sensitively: "site.jpg" adds its address to img_path, while "report.pdf" or
                // "site.JPG" keeps its whole map in file_path.
                if(attachment_old_name.endsWith("png") || attachment_old_name.endsWith("jpg") || attachment_old_name.endsWith("jpeg")){
                    img_path.add(CommonUtils.getO(list.get(i),"attachment_address"));
                }else {
                    file_path.add(list.get(i));
                }
            }
            // The image link shows only when at least one image was found; for example, it stays
            // hidden when the only attachments are two PDFs.
            if(img_path.size() > 0){
                tv_enclosure_img.setVisibility(View.VISIBLE);
            }else {
                tv_enclosure_img.setVisibility(View.GONE);
            }
            // The adapter is created even when file_path is empty, which leaves an empty list
            // under a visible attachment block when every attachment is an image.
            e_adapter = new EnclosureAdapter(ProjectFollowInfoActivity.this,file_path);
            nv_img_path.setAdapter(e_adapter);
        }
    }

    /**
     * 权限请求的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled here; other codes stop after the base class
        // call.
        if(requestCode==PermissionsUtils.codeStorage){ //存储
            // The preview runs only when the helper reports success, and it uses the address saved
            // by the last item click.
            if(requestPermissionsResult.doRequestPermissionsResult(ProjectFollowInfoActivity.this,
                    permissions,grantResults,requestCode)){
                CommonUtils.previewFile(ProjectFollowInfoActivity.this,"PMS",fileAddress);
            }
        }
    }

}
