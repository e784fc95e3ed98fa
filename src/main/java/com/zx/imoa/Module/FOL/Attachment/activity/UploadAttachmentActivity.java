/*
 * Lets the user view, add, retry and remove file attachments next to the inherited picture list,
 * then hands both lists back to the caller. Each entry is a map whose "state" marks where it came
 * from and how far it got: empty for files passed in through the intent, "1" while uploading, 2
 * after a failure and 0 after success. A picked file is added to the list first and then uploaded.
 * The HTTP callback posts to the handler, which merges the server reply or the failure state into
 * that same map and refreshes the adapter. Opening or picking files needs storage permissions, and
 * the permission result resumes whichever action asked for them.
 */
package com.zx.imoa.Module.FOL.Attachment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.Attachment.adapter.AttachmentFileAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Tools.widget.picture.activity.PictureActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.FileUtils;
import com.zx.imoa.Utils.base.GetPathFromUri4kitkat;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传附件，图片
 */
public class UploadAttachmentActivity extends PictureActivity implements View.OnClickListener {
    @BindView(id = R.id.head_other)
    private TextView head_other = null;
    @BindView(id = R.id.nlv_attachment)
    private NoScrollListView nlv_attachment;
    @BindView(id = R.id.tv_attachment_name)
    private TextView tv_attachment_name;
    @BindView(id = R.id.rl_add_file)
    private RelativeLayout rl_add_file;

    private String sys_name;
    private String file_name_key;

    /**
     * Replaced by the intent's "file_list" in initView, so it can be null until a file is picked.
     */
    private List<Map<String, Object>> fileList = new ArrayList<>();
    private Map<String, Object> initMap = new HashMap<>();
    //上传成功的文件列表
    private List<Map<String, Object>> mSuccessFiles = new ArrayList<>();
    private AttachmentFileAdapter fileAdapter;
    /**
     * Entry last tapped in the list; openFile reads it.
     */
    private Map<String, Object> fileMap;

    /**
     * Static fields, so every instance of this activity shares these two helpers.
     */
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    String[] mimeTypes = {
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
            "application/vnd.ms-excel application/x-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
            "text/plain",
            "application/pdf",
            "application/zip"
    };



    @Override
    protected int getChildContentViewId() {
        return R.layout.activity_attachment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        rl_add_file.setOnClickListener(this);

        nlv_attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fileMap = fileList.get(position);
                if (!requestPermissions.checkPermissionAllGranted(UploadAttachmentActivity.this, PermissionsUtils.BaseStoragePermissions)) {
                    // 若没有权限，申请权限
                    requestPermissions.requestPermissions(UploadAttachmentActivity.this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
                    return;
                }
                // fileMap is set before the permission request so the later openFile has a target.
                openFile();
            }

        });
        nlv_attachment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A long press opens the retry/delete menu instead of deleting at once; returning
                // true consumes the long press so the item click does not also fire.
                deleteFile(position);
                return true;
            }
        });
    }


    private void initView() {
        setTitle("附件上传");//附件
        head_other.setText("保存");
        head_other.setVisibility(View.VISIBLE);
        head_other.setOnClickListener(this);
        sys_name = getIntent().getStringExtra("sys_name");
        file_name_key = getIntent().getStringExtra("file_name_key");
        // Callers may leave the key out; the adapter and upload results then use "file_name".
        if (TextUtils.isEmpty(file_name_key)) {
            file_name_key = "file_name";//表单字段
        }
        tv_attachment_name.setText("图片");
        initMap.put("sys_name", sys_name);
        initMap.put("file_name", getIntent().getStringExtra("file_name"));
        initMap.put("file_key", getIntent().getStringExtra("file_key"));
        initMap.put("max_num", 9);
        //附件数据
        fileList = (List<Map<String, Object>>) getIntent().getSerializableExtra("file_list");
        pictureList = (List<Map<String, Object>>) getIntent().getSerializableExtra("picture_list");
        setPictureList(pictureList, initMap);
        // The extra may be absent; in that case no adapter exists until an upload result calls
        // setData.
        if (fileList != null) {
            setData();
        }
    }

    private void setData() {
        // The adapter is built once and is later given the current list, because fileList can be
        // replaced or created after the first call.
        if (fileAdapter == null) {
            fileAdapter = new AttachmentFileAdapter(this, fileList, file_name_key);
            nlv_attachment.setAdapter(fileAdapter);
        } else {
            fileAdapter.setData(fileList);
        }
    }


    /**
     * 删除文件
     *
     * @param position 位置
     */
    private void deleteFile(final int position) {
        final String state = CommonUtils.getO(fileList.get(position), "state");
        List<String> list = new ArrayList<>();
        // Example: a failed entry offers [重传, 删除], so index 0 retries and index 1 deletes; any
        // other entry offers only [删除] at index 0.
        if ("2".equals(state)) {//上传失败
            list.add("重传");
        }
        list.add("删除");
        showBottomMenuDialog(list, new DialogCallback() {
            @Override
            public void onPosition(int index) {
                // The state check keeps index 0 meaning delete for entries whose menu has no retry
                // item.
                if (index == 0 && "2".equals(state)) {
                    // A retry writes its result into this entry, marked as uploading again.
                    fileList.get(position).put("state", "1");
                    uploadFileHttp(CommonUtils.getO(fileList.get(position), "local_path"));
                } else {
                    // Removing by index shifts the later entries down, and setData redisplays the
                    // list so tapped positions match again.
                    fileList.remove(position);
                    fileAdapter.setData(fileList);
                }
            }
        });
    }

    /**
     * 打开文件
     */
    private void openFile() {
        // Entries without a state came from the intent and exist only on the server, so they are
        // previewed by system and file name; picked files open from their local path.
        if (TextUtils.isEmpty(CommonUtils.getO(fileMap, "state"))) {
            CommonUtils.previewFile(this, sys_name,
                    CommonUtils.getO(fileMap, file_name_key));
        } else {
            FileUtils.getIntentForOpenFile(this,
                    new File(CommonUtils.getO(fileMap, "local_path")));
        }
    }

    /**
     * 上传新增的文件
     *
     * @param path 文件地址
     */
    private void uploadFileHttp(final String path) {
        File file = new File(path);
        Map<String, Object> found = null;
        // The loop keeps the last entry that has this path and is still uploading, so if the same
        // file was added twice the newest entry gets the result. With no match, target stays null
        // and the result changes nothing in the list.
        for (Map<String, Object> entry : fileList) {
            if (path.equals(CommonUtils.getO(entry, "local_path")) && "1".equals(CommonUtils.getO(entry, "state"))) {
                found = entry;
            }
        }
        final Map<String, Object> target = found;
        Map<String, Object> map = new HashMap<>();
        map.put("sys_name", sys_name);
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_UploadFile);
        // Results are posted to the handler, created with this activity on the main thread, so the
        // list and adapter change there.
        uploadFile(map, file, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                // The incoming message is reused: what becomes 1, and obj carries both the target
                // entry and the server reply.
                msg.what = 1;
                msg.obj = new Object[]{target, map};
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Map<String, Object> map) {//调用失败
                // Only the target travels with code 2; the error map is not used.
                handler.obtainMessage(2, target).sendToTarget();
            }
        });
    }

    /**
     * Success and failure apply to the list entry the upload was started for.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Object[] pair = (Object[]) msg.obj;
                    Map<String, Object> target = (Map<String, Object>) pair[0];
                    Map<String, Object> map = (Map<String, Object>) pair[1];
                    if (map != null) {
                        map.put("state", 0);//上传成功
                        String file_key = CommonUtils.getO(initMap, "file_key");//存储文件url值的字段
                        // Example: with file_key "url" and a reply holding file_path "p" and
                        // file_name "a.pdf", the reply gains url=p and, under the default name
                        // key, file_name=a.pdf before it is merged.
                        if (!TextUtils.isEmpty(file_key)) {
                            map.put(file_key, CommonUtils.getO(map, "file_path"));
                        }
                        if (!TextUtils.isEmpty(file_name_key)) {
                            map.put(file_name_key, CommonUtils.getO(map, "file_name"));
                        }
                        if (target != null) {
                            // putAll keeps the entry's local_path while overwriting state and any
                            // shared keys, so the adapter and getFileList see the upload as
                            // finished.
                            target.putAll(map);
                        }
                        // Refreshes even when target is null, though then the list itself is
                        // unchanged.
                        setData();
                    }
                    break;
                case 2:
                    map = new HashMap<>();
                    map.put("state", 2);//上传失败
                    Map<String, Object> failed = (Map<String, Object>) msg.obj;
                    if (failed != null) {
                        // Only the state changes; the entry keeps its local_path, so the retry in
                        // deleteFile can upload the same file again.
                        failed.putAll(map);
                    }
                    setData();
                    break;
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code resumes the action that asked for it: codeStorage came from tapping an
        // entry and reopens fileMap, while codeStorageManageer came from the add button and opens
        // the picker.
        if (requestCode == PermissionsUtils.codeStorage) {
            if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)) {
                openFile();
            }
        } else if (requestCode == PermissionsUtils.codeStorageManageer) {
            if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)) {
                FileUtils.chooseFile(this, 100);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // 100 is the request code passed to FileUtils.chooseFile.
            if (requestCode == 100) {
                String path = GetPathFromUri4kitkat.getPath(this, intent.getData());
                Map<String, Object> map = new HashMap<>();
                map.put("state", "1");
                map.put("local_path", path);//本地存储地址
                // A path that could not be resolved adds nothing and starts no upload.
                if (!TextUtils.isEmpty(path)) {
                    // The display name is the last path segment, e.g. /sdcard/Download/a.pdf gives
                    // a.pdf.
                    String[] split = path.split("/");
                    map.put(file_name_key, split[split.length - 1]);
                    if (fileList == null) {
                        fileList = new ArrayList<>();
                    }
                    // Added before the upload starts, so the upload can find this map as its
                    // target.
                    fileList.add(map);
                    uploadFileHttp(path);
                }
            }
        }
    }

    public List<Map<String, Object>> getFileList() {
        // Rebuilt from scratch on each call, and the same list instance is returned, so earlier
        // holders of it see the new contents.
        mSuccessFiles.clear();
        for (int i = 0; fileList != null && i < fileList.size(); i++) {
            Map<String, Object> map = fileList.get(i);
            // Only uploaded entries are kept; entries passed in without a state, and failed or
            // pending ones, are left out.
            if ("0".equals(CommonUtils.getO(map, "state"))) {
                mSuccessFiles.add(map);
            }
        }
        return mSuccessFiles;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_other://保存
                // This local name shadows the field and holds the inherited picture list, not the
                // attachments.
                List<Map<String, Object>> fileList = getPictureList();
                getFileList();

                Intent intent = new Intent();
                intent.putExtra("file_list", (Serializable) mSuccessFiles);
                intent.putExtra("picture_list", (Serializable) fileList);
                // The caller receives result code 100 together with both lists.
                setResult(100, intent);
                finish();
                break;
            case R.id.rl_add_file://添加文件
                if (!requestPermissions.checkPermissionAllGranted(this, PermissionsUtils.BaseStoragePermissions)) {
                    // 若没有权限，申请权限
                    requestPermissions.requestPermissions(this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorageManageer);
                    return;
                }
                // Reached only when the permissions are already granted; otherwise
                // onRequestPermissionsResult opens the picker once they are.
                FileUtils.chooseFile(this, 100);
                break;
        }
    }
}
