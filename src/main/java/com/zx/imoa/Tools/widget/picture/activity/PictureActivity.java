/*
 * Lets a subclass screen collect photos from the camera or a multi-select gallery picker, show
 * them in a grid, and upload each one after compression. Each photo is a map in pictureList whose
 * "state" goes from "1" (waiting) to 0 (uploaded) or 2 (failed). Upload callbacks report back
 * through the handler, which counts finished files against sum_upload, moves the progress dialog
 * and closes it once all of them have reported. The host must call setInitMap or setPictureList
 * after onCreate, because that is where the grid adapter is built; initMap supplies max_num,
 * file_key, file_name and sys_name. getPictureList and checkdPicture let the host read the results
 * before it submits.
 */
package com.zx.imoa.Tools.widget.picture.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.image.adapter.GridImageAdapter;
import com.zx.imoa.Tools.image.callback.FileCallbackImpl;
import com.zx.imoa.Tools.image.utils.BitmapUtils;
import com.zx.imoa.Tools.image.utils.ImageSelector;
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

/**
 * Subclasses supply the layout through getChildContentViewId, and that layout must contain a
 * GridView with id grid_image, because findviewbyid looks it up in onCreate.
 */
public abstract class PictureActivity extends BaseActivity {

    private GridView gridView;    //图片展示gridview
    private GridImageAdapter gridAdapter = null;
    private ProgressDialog dialog = null;
    /**
     * One map per photo cell, in display order. Its index is the upload position, so upload
     * results are written back by index and the order must stay fixed until they arrive.
     */
    public List<Map<String, Object>> pictureList = new ArrayList<>();
    private List<Map<String, Object>> mSuccessImages = new ArrayList<>();//上传成功的图片集合
    private int finishedCount = 0;//已完成上传的张数
    private int sum_upload = 0;//上传图片的总张数
    private File mTmpFile;

    private ArrayList<String> selectPath;     //获取所有选中的图片路径
    private String is_original;      //获取图片是否原图
    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    /**
     * Created while the activity is being built, so upload callbacks are handled one at a time on
     * this handler's thread. what 1 is a success, 2 a failure, 3 a progress refresh and 4 the end
     * of the batch.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {   //文件上传成功回调
                    finishedCount = finishedCount + 1;
                    // The progress refresh is posted as its own message, so showProgress runs
                    // after this one. Only successes post it, so a failure advances finishedCount
                    // without moving the bar.
                    Message message = new Message();
                    message.obj = finishedCount;
                    message.what = 3;
                    handler.sendMessage(message);
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    if (map != null) {
                        map.put("state", 0);
                        // upload's onSuccess added position, so the result lands on the cell that
                        // started the upload.
                        int position = Integer.valueOf(CommonUtils.getO(map, "position"));
                        // initMap's file_key and file_name give extra keys under which the
                        // server's file_path and file_name are copied. For example, with file_key
                        // "url" the entry also gets "url" holding file_path, and the preview reads
                        // that key for network lists.
                        String file_key = CommonUtils.getO(initMap, "file_key");
                        if (!TextUtils.isEmpty(file_key)) {
                            map.put(file_key, CommonUtils.getO(map, "file_path"));
                        }
                        String file_name = CommonUtils.getO(initMap, "file_name");
                        if (!TextUtils.isEmpty(file_name)) {
                            map.put(file_name, CommonUtils.getO(map, "file_name"));
                        }
                        // putAll merges the whole server response into the existing entry, so
                        // local_path is kept and state becomes 0.
                        pictureList.get(position).putAll(map);
                    }
                    // The batch ends when the count reaches sum_upload. sendFile sets sum_upload
                    // to the number of waiting photos, and a retry sets it to 1.
                    if (finishedCount == sum_upload) {
                        handler.sendEmptyMessage(4);
                    }
                    break;
                }
                case 2: {  //文件上传失败回调
                    finishedCount = finishedCount + 1;
                    int position = (int) msg.obj;   //上传失败的图片位置
                    pictureList.get(position).put("state", 2);
                    if (finishedCount == sum_upload) {
                        handler.sendEmptyMessage(4);
                    }
                    break;
                }
                case 3:
                    showProgress((int) msg.obj);
                    break;
                case 4:
                    sendFinish();
                    break;
            }
        }
    };

    public Map<String, Object> initMap = new HashMap<>();  //图片组件配置数据

    @Override
    protected int getContentViewId() {
        return getChildContentViewId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findviewbyid();
    }

    /**
     * @return 返回子类布局视图
     */
    protected abstract int getChildContentViewId();

    /**
     * Wires the grid. A long press on a photo offers retry or delete, a tap on the index just past
     * the last photo adds pictures, and a tap on a photo opens the full-screen preview.
     */
    private void findviewbyid() {
        gridView = findViewById(R.id.grid_image);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A long press at index pictureList.size() is ignored but still consumed by
                // returning true.
                if (position < pictureList.size()) {
                    deletePicture(position);
                }
                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == pictureList.size()) {
                    addPicture();
                } else {
                    imglist.clear();
                    // Picks which key holds each image's address. With is_network "0", set by
                    // setInitMap, local files are shown; with "1", set by setPictureList, the
                    // value under initMap's file_key is used.
                    String arr = "0".equals(CommonUtils.getO(initMap, "is_network")) ? "local_path" : CommonUtils.getO(initMap, "file_key");
                    for (int i = 0; i < pictureList.size(); i++) {
                        imglist.add(CommonUtils.getO(pictureList.get(i), arr));
                    }
                    Intent intent = new Intent(PictureActivity.this, PhotoViewActivity.class);
                    intent.putExtra("currentPosition", position);
                    intent.putExtra("image_map", (Serializable) initMap);
                    intent.putExtra("image_urls", imglist);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The menu is built from the photo's state. A failed photo gets [retry, delete], so pos 0
     * means retry; any other photo gets only [delete], where pos 0 means delete. That is why the
     * state is checked again in the callback.
     */
    private void deletePicture(final int position) {
        final String state = CommonUtils.getO(pictureList.get(position), "state");
        List<String> list = new ArrayList<>();
        if ("2".equals(state)) {
            list.add("重传");
        }
        list.add("删除");
        showBottomMenuDialog(list, new DialogCallback() {
            @Override
            public void onPosition(int pos) {
                if (pos == 0 && "2".equals(state)) {
                    // Resets the counters for a one-file batch, so the handler closes the dialog
                    // after this single result.
                    finishedCount = 0;
                    sum_upload = 1;
                    showProgress(0);
                    compressPicture(CommonUtils.getO(pictureList.get(position), "local_path"), position);
                } else {
                    // Removes the entry only locally and redraws the grid; nothing is sent to the
                    // server.
                    pictureList.remove(position);
                    gridAdapter.setData(pictureList, initMap);
                }
            }
        });
    }

    /**
     * Offers camera or album. If the needed permissions are missing, they are requested and
     * onRequestPermissionsResult resumes the same action once they are granted.
     */
    private void addPicture() {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册选择");
        showBottomMenuDialog(list, new DialogCallback() {
            @Override
            public void onPosition(int pos) {
                if (pos == 0) {
                    if (!requestPermissions.checkPermissionAllGranted(PictureActivity.this, PermissionsUtils.BaseCameraPermissions)) {
                        requestPermissions.requestPermissions(PictureActivity.this, PermissionsUtils.BaseCameraPermissions, PermissionsUtils.codeCamera);
                    } else {
                        showCameraAction();
                    }
                } else {
                    if (!requestPermissions.checkPermissionAllGranted(PictureActivity.this, PermissionsUtils.BaseStoragePermissions)) {
                        requestPermissions.requestPermissions(PictureActivity.this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorageCamera);
                    } else {
                        // max_num must hold an integer string, because Integer.valueOf parses it.
                        // The result comes back in onActivityResult under request code 111.
                        ImageSelector.builder()
                                .setSingle(false)
                                .setMaxSelectCount(Integer.valueOf(CommonUtils.getO(initMap, "max_num")))
                                .start(PictureActivity.this, 111);
                    }
                }
            }
        });
    }

    //设置上传进度
    private void showProgress(int fileposition) {
        // The dialog is created lazily and cleared by sendFinish, so each batch starts with a
        // fresh one.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.setMessage("正在上传图片");
        }
        // Example: with 2 of 4 files done, ratio is 0.5, the bar shows 50 and the label reads
        // "2/4".
        float ratio = (float) fileposition / (float) sum_upload;
        dialog.setProgress((int) (ratio * 100.0));
        dialog.setProgressNumberFormat(fileposition + "/" + sum_upload);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 打开系统相机拍照
     */
    private void showCameraAction() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing if no app can handle the capture intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            try {
                mTmpFile = FileUtils.createTmpFile(PictureActivity.this);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // If the temp file could not be created, the camera is not started and the user gets
            // no message. Otherwise the photo is written to mTmpFile and read back under request
            // code 222.
            if (mTmpFile != null && mTmpFile.exists()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getUriForFile(PictureActivity.this, mTmpFile));
                startActivityForResult(intent, 222);
            }
        }
    }

    /*图片压缩并上传*/
    private void compressPicture(final String filePath, final int position) {
        // If compression fails, the original file at filePath is uploaded instead, so every photo
        // still leads to exactly one upload call.
        BitmapUtils.lubanCompressImage(this,filePath, new FileCallbackImpl() {
            @Override
            public void onFile(File file) {
                upload(filePath,position,file);
            }
            @Override
            public void onError() {
                upload(filePath,position,null);
            }
        });
    }

    private void upload(final String filePath, final int position, File file) {
        file = file == null ? new File(filePath) : file;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("sys_name", CommonUtils.getO(initMap, "sys_name"));
        // sys_name comes from initMap and api_num selects the upload interface; uploadFile is
        // inherited from BaseActivity.
        paramsMap.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_UploadFile);
        paramsMap.put("isShowDialog", 1);
        uploadFile(paramsMap, file, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Reuses the callback's Message, tagging the response map with the photo's
                // position and changing what to 1 before forwarding it.
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                map.put("position", position);
                msg.what = 1;
                msg.obj = map;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Map<String, Object> errorMap) {
                // A failure carries only the position, so the handler can mark that entry 2.
                Message message = new Message();
                message.obj = position;
                message.what = 2;
                handler.sendMessage(message);
            }
        });
    }

    //开始上传文件
    private void sendFile() {
        // When offline, every waiting entry is marked failed at once and no batch starts, so the
        // user can retry each one later with a long press.
        if (!httpUtils.checkNetwork()) {
            ToastUtils.getInstance().showShortToast("网络已断开,请检查后重试！");
            for (int i = 0; i < pictureList.size(); i++) {
                Map<String, Object> map = pictureList.get(i);
                if ("1".equals(CommonUtils.getO(map, "state"))) {   //上传文件状态修改为失败
                    pictureList.get(i).put("state", 2);
                }
            }
            gridAdapter.setData(pictureList, initMap);
            return;
        }

        // Counts every entry still in state "1", not only the newly added ones. All of them are
        // uploaded in this batch.
        sum_upload = getStateNum("1");
        showProgress(0);
        // The counter is reset before any compression starts, so callbacks from this batch count
        // from zero.
        finishedCount = 0;
        for (int i = 0; i < pictureList.size(); i++) {
            Map<String, Object> map = pictureList.get(i);
            if ("1".equals(CommonUtils.getO(map, "state"))) {   //上传待上传的文件
                compressPicture(CommonUtils.getO(map, "local_path"), i);
            }
        }
    }

    /**
     * Runs on message 4. It closes the progress dialog and redraws the grid so the new success and
     * failure states show.
     */
    private void sendFinish() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        gridAdapter.setData(pictureList, initMap);
    }

    /**
     * 获取指定状态的图片数量
     *
     * @param state 状态值
     */
    public int getStateNum(String state) {
        // Compares state as a string through CommonUtils.getO, so "1" matches the pending marker
        // that onActivityResult stores.
        int sum_state = 0;
        for (int i = 0; i < pictureList.size(); i++) {
            if (state.equals(CommonUtils.getO(pictureList.get(i), "state"))) {
                sum_state += 1;
            }
        }
        return sum_state;
    }

    /**
     * Rebuilt on every preview tap from the current pictureList and passed to PhotoViewActivity
     * with the tapped index.
     */
    private ArrayList<String> imglist = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted results are handled; cancelled pick or capture results are ignored here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    if (resultCode == RESULT_OK && data != null) {
                        selectPath = data.getStringArrayListExtra("select_result"); //选择后的图片路径
                        is_original = data.getStringExtra("is_original");           //是否原图
                        if (selectPath != null) {
                            for (int i = 0; i < selectPath.size(); i++) {
                                Map<String, Object> image_map = new HashMap<>();
                                // New entries are stored as waiting ("1"), so the sendFile call
                                // below picks them up.
                                image_map.put("state", "1");
                                image_map.put("local_path", selectPath.get(i));
                                image_map.put("is_original", is_original);
                                pictureList.add(image_map);
                            }
                            gridAdapter.setData(pictureList, initMap);
                            sendFile();
                        }
                    }
                    break;
                case 222:   //拍照图片
                    if (resultCode == RESULT_OK) {
                        if (mTmpFile != null) {
                            // Asks the media scanner to index the captured file so it shows up in
                            // the device gallery.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    CommonUtils.getUriForFile(getApplicationContext(), mTmpFile)));

                            Map<String, Object> image_map = new HashMap<>();
                            image_map.put("state", "1");
                            image_map.put("local_path", mTmpFile.getAbsolutePath());

                            pictureList.add(image_map);
                            gridAdapter.setData(pictureList, initMap);
                            sendFile();
                        }
                    } else {
                        // On a cancelled capture, deletion is tried once, and mTmpFile is cleared
                        // once the file is gone.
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

    /**
     * For a new, empty selection. It needs gridView, so call it after onCreate. It writes
     * is_network into the caller's map and builds the adapter that every later refresh uses.
     */
    public void setInitMap(Map<String, Object> initMap) {
        this.initMap = initMap;
        this.initMap.put("is_network", "0");
        gridAdapter = new GridImageAdapter(this, pictureList, this.initMap);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * For a list loaded from elsewhere. A null list is replaced with an empty one, and is_network
     * "1" makes the preview read the file_key value instead of local_path.
     */
    public void setPictureList(List<Map<String, Object>> pictureList, Map<String, Object> initMap) {
        this.pictureList = pictureList;
        this.initMap = initMap;
        this.initMap.put("is_network", "1");
        if (this.pictureList == null) {
            this.pictureList = new ArrayList<>();
        }
        gridAdapter = new GridImageAdapter(this, this.pictureList, this.initMap);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * 获取上传成功的图片集合
     */
    public List<Map<String, Object>> getPictureList() {
        // Refills and returns the same list each time, so a list returned earlier changes on the
        // next call. Only entries with state 0, the successful uploads, are included.
        mSuccessImages.clear();
        for (int i = 0; i < pictureList.size(); i++) {
            Map<String, Object> map = pictureList.get(i);
            if ("0".equals(CommonUtils.getO(map, "state"))) {
                mSuccessImages.add(map);
            }
        }
        return mSuccessImages;
    }

    /**
     * 判断是否继续提交
     */
    public void checkdPicture(final DialogCallback callback) {
        // With no failed photos the callback fires with 0 at once. With failures, a confirm dialog
        // shows the count, and the callback fires with 1 only when the dialog reports position 3;
        // any other choice leaves it uncalled.
        int num = getStateNum("2");
        if (num > 0) {
            showCenterButtonDialog("取消", "确定", "<font color='#ff8d01'>" + num + "</font>张图片上传失败，确定继续提交？", new DialogCallback() {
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

    /*权限请求结果处理*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch repeats the action that asked for the permission once
        // doRequestPermissionsResult reports it as granted: the camera for codeCamera, the album
        // picker for codeStorageCamera.
        if (requestCode == PermissionsUtils.codeCamera) {   //相机拍照权限
            if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)) {
                showCameraAction();
            }
        } else if (requestCode == PermissionsUtils.codeStorageCamera) {    //文件管理权限
            if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)) {

                ImageSelector.builder()
                        .setSingle(false)
                        .setMaxSelectCount(Integer.valueOf(CommonUtils.getO(initMap, "max_num")))
                        .start(this, 111);
            }
        }
    }
}
