/*
 * Provides an abstract screen with one picture slot: the user takes a photo or picks one from the
 * gallery, and the picture is shown, compressed and uploaded. The server path that comes back is
 * kept in filePath. A subclass supplies the layout through getChildContentViewId and calls
 * setInitMap after onCreate, because setInitMap writes to views that findviewbyid binds there.
 * Camera and gallery results arrive in onActivityResult, and both lead to sendFile, then
 * compressPicture, then upload. Upload outcomes are posted to handler as codes 1001 and 1004,
 * which set filePath and notify the callback stored by addPicture; a long press offers a retry or
 * clears the picture.
 */
package com.zx.imoa.Tools.widget.picture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.image.callback.CallbackImplString;
import com.zx.imoa.Tools.image.callback.FileCallbackImpl;
import com.zx.imoa.Tools.image.utils.BitmapUtils;
import com.zx.imoa.Tools.image.utils.ImageSelector;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.FileUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.glide.GlideUtil;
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

public abstract class SinglePictureActivity extends BaseActivity {

    private TextView tv_title_icon;// 标题
    private ImageView iv_add_picture;
    private ImageView imageview_picture;// 显示图片的地方
    private ImageView iv_state;// 状态
    /**
     * The gallery branch replaces this list with the returned list, and the camera branch clears
     * it and adds the one photo path; the preview screen receives it as image_urls.
     */
    private ArrayList<String> selectPath = new ArrayList<>();// 拍照选择的图片的路径
    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    /**
     * mTmpFile is the camera output file created in showCameraAction and read back in
     * onActivityResult under request code 222.
     */
    private File mCurrentFile, mTmpFile;
    /**
     * 上传的文件的路径
     */
    public String filePath;
    private TextView tv_picture_must;// 是否必须
    /**
     * Local path of the picture last chosen or taken; it is the input to compression and the
     * fallback file when compression fails.
     */
    private String image_path;// 要上传的图片的路径

    @Override
    protected int getContentViewId() {
        return getChildContentViewId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findviewbyid();
        // The add icon becomes the switch icon once a picture is shown, and clearPicture restores
        // it.
        iv_add_picture.setBackgroundResource(R.mipmap.icon_gray_add);
    }

    private void findviewbyid() {
        tv_title_icon = (TextView) findViewById(R.id.tv_title_icon);
        iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
        imageview_picture = (ImageView) findViewById(R.id.imageview_picture);
        iv_state = (ImageView) findViewById(R.id.iv_state);
        tv_picture_must = (TextView) findViewById(R.id.tv_picture_must);

        iv_add_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null replaces any callback given earlier to addPicture, so an upload
                // started from this click notifies no one.
                addPicture(null);
            }
        });

        imageview_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SinglePictureActivity.this, PhotoViewActivity.class);
                // Only one picture exists, so the preview always opens at position 0.
                intent.putExtra("currentPosition", 0);// 跳转到预览Activity的时候要告诉它当前图片序列号
                intent.putExtra("image_map", (Serializable) initMap);
                intent.putExtra("title_name", CommonUtils.getO(initMap, "title"));
                intent.putExtra("image_urls", selectPath);
                startActivity(intent);
            }
        });

        imageview_picture.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener's preview does not
                // also open.
                deletePicture();
                return true;
            }
        });
    }

    /**
     * The menu depends on filePath. When it is empty (no successful upload), the items are "重传"
     * then "删除", and position 0 retries. Otherwise "删除" is the only item, so position 0 clears.
     */
    private void deletePicture() {
        List<String> names = new ArrayList<>();
        if (TextUtils.isEmpty(filePath)) {
            names.add("重传");
        }
        names.add("删除");

        showBottomMenuDialog(names, new DialogCallback() {
            @Override
            public void onPosition(int position) {
                // Repeats the empty check used to build the list, so position 0 means retry only
                // when the retry entry was added.
                if (position == 0 && TextUtils.isEmpty(filePath)) {
                    compressPicture();// 重传文件
                } else {
                    clearPicture();// 清除图片
                }
            }
        });
    }

    /***
     * 添加图片（拍照或相册选择）
     ***/
    public void addPicture(CallbackImplString callback) {
        // Stored before the menu is shown so it is still set when the upload result reaches
        // handler, after the camera or gallery round trip.
        callbackImplString = callback;
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册选择");
        showBottomMenuDialog(names, new DialogCallback() {
            @Override
            public void onPosition(int position) {
                if (position == 0) {// 拍照
                    // When a permission is missing, the method requests it and returns;
                    // onRequestPermissionsResult uses the request code to resume the same action
                    // if it is granted.
                    if (!requestPermissions.checkPermissionAllGranted(SinglePictureActivity.this, PermissionsUtils.BaseCameraPermissions)) {
                        requestPermissions.requestPermissions(SinglePictureActivity.this, PermissionsUtils.BaseCameraPermissions, PermissionsUtils.codeCamera);
                        return;
                    }
                    showCameraAction();
                } else {
                    if (!requestPermissions.checkPermissionAllGranted(SinglePictureActivity.this, PermissionsUtils.BaseStoragePermissions)) {
                        requestPermissions.requestPermissions(SinglePictureActivity.this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorageCamera);
                        return;
                    }

                    // Request code 111 is matched in onActivityResult; single mode with a maximum
                    // of one keeps the slot to one picture.
                    ImageSelector.builder().setSingle(true).setMaxSelectCount(1).start(SinglePictureActivity.this, 111); // 请求码
                }
            }
        });
    }

    /**
     * 打开摄像头
     **/
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no app can handle the capture intent, so the "no camera" toast is
        // shown instead.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时 File
            try {
                mTmpFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The camera writes into this file through the URI built by CommonUtils.getUriForFile,
            // and request code 222 brings control back to onActivityResult.
            if (mTmpFile != null && mTmpFile.exists()) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getUriForFile(this, mTmpFile));
                startActivityForResult(cameraIntent, 222);
            } else {
                ToastUtils.getInstance().showLongToast("图片错误");
            }
        } else {
            ToastUtils.getInstance().showLongToast("没有相机");
        }
    }

    /**
     * 压缩图片
     **/
    private void compressPicture() {
        mCurrentFile = null;
        // On success the compressed file is uploaded. On error upload(null) uploads the original
        // at image_path, so a failed compression never stops the upload.
        BitmapUtils.lubanCompressImage(this, image_path, new FileCallbackImpl() {
            @Override
            public void onFile(File mFile) {
                upload(mFile);
            }

            @Override
            public void onError() {
                upload(null);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; null selects the uncompressed file at
     * image_path.
     */
    private void upload(File mCurrentFile) {
        if (mCurrentFile == null) {
            mCurrentFile = new File(image_path);
        }

        Map<String, Object> params = new HashMap<>();
        // sys_name comes from initMap, so setInitMap should run first or the value is read from
        // the empty default map.
        params.put("sys_name", CommonUtils.getO(initMap, "sys_name"));
        params.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_UploadFile);
        uploadFile(params, mCurrentFile, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg1) {
                // Reuses the response message; handleMessage casts its obj to the response data
                // map and reads file_path from it.
                msg1.what = 1001;
                handler.sendMessage(msg1);
            }

            @Override
            public void onError(Map<String, Object> dataMap) {
                // Code 1004 shows the failure icon and empties filePath, which makes the
                // long-press menu offer a retry.
                handler.sendEmptyMessage(1004);
            }
        });
    }

    /**
     * 图片选择
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择图片返回
        if (resultCode == RESULT_OK) {// 选择成功的回调结果
            // Any result other than RESULT_OK is ignored, so a cancelled picker or camera changes
            // nothing here.
            switch (requestCode) {
                case 111:// 选择图片
                    if (data != null) {
                        selectPath = data.getStringArrayListExtra("select_result");// 选择后的图片路径列表
                        if (selectPath != null && selectPath.size() > 0) {
                            image_path = selectPath.get(0);
                            // An empty path hides the picture and skips the upload.
                            if ("".equals(image_path)) {
                                imageview_picture.setVisibility(View.GONE);
                            } else {
                                //点击加号变为切换,并显示图片
                                imageview_picture.setVisibility(View.VISIBLE);
                                iv_add_picture.setBackgroundResource(R.mipmap.icon_gray_switch);
                                GlideUtil.getImageFromFile(this, imageview_picture, image_path);//加载图片
                                iv_state.setVisibility(View.GONE);
                                sendFile();
                            }
                        }
                    }
                    break;
                case 222:// 拍照功能
                    if (resultCode == RESULT_OK) {
                        // The media scanner broadcast lets the gallery index the new photo.
                        if (mTmpFile != null) {
                            // 最后通知图库更新
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    CommonUtils.getUriForFile(getApplicationContext(), mTmpFile)));
                            imageview_picture.setVisibility(View.VISIBLE);
                            iv_add_picture.setBackgroundResource(R.mipmap.icon_gray_switch);
                            GlideUtil.getImageFromFile(this, imageview_picture, mTmpFile.getAbsolutePath());

                            iv_state.setVisibility(View.GONE);

                            // 图片路径
                            if (selectPath == null)
                                selectPath = new ArrayList<>();
                            else
                                selectPath.clear();

                            // After a photo, selectPath holds only this path, matching the single
                            // entry the gallery branch yields for the preview.
                            selectPath.add(mTmpFile.getAbsolutePath());
                            image_path = mTmpFile.getAbsolutePath();
                            sendFile();
                        }
                    } else {
                        // 当拍照后取消，要删除掉之前创建的File下的图片不然会一直存在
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
     * Must run after onCreate because it writes to views bound there. It also puts is_network "0"
     * into the map passed in, since initMap now refers to that same map.
     */
    public void setInitMap(Map<String, Object> map) {
        this.initMap = map;
        this.initMap.put("is_network", "0");

        tv_title_icon.setText(CommonUtils.getO(initMap, "title"));

        // Only "0" hides the required marker; any other value, including a missing key, shows it.
        if ("0".equals(CommonUtils.getO(initMap, "isMust"))) {
            tv_picture_must.setVisibility(View.GONE);
        } else {
            tv_picture_must.setVisibility(View.VISIBLE);
        }

        // isUpload "0" makes the slot read-only: the add button is hidden and the existing image
        // is loaded from the map's data.
        if ("0".equals(CommonUtils.getO(initMap, "isUpload"))) {
            iv_add_picture.setVisibility(View.GONE);
            imageview_picture.setVisibility(View.VISIBLE);
            GlideUtil.getImagefromUri(this, imageview_picture, initMap);
        } else {
            iv_add_picture.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1001 stores the server file_path and hands it to the stored callback if one is set;
            // 1004 marks the failure.
            switch (msg.what) {
                case 1001:
                    Map<String, Object> dataMap = (Map<String, Object>) msg.obj;
                    filePath = CommonUtils.getO(dataMap, "file_path");
                    if (callbackImplString != null) {
                        callbackImplString.onString(filePath);
                    }
                    break;
                case 1004:
                    iv_state.setVisibility(View.VISIBLE);
                    iv_state.setBackground(getResources().getDrawable(R.mipmap.load_failure));
                    filePath = "";
                    break;

            }
        }
    };

    /**
     * 获取上传的文件的路径
     */
    public String getFilePath() {
        // Null until an upload succeeds or fails or clearPicture runs; callers should treat null
        // and empty alike, as TextUtils.isEmpty does in this class.
        return filePath;
    }

    /***
     * 清除图片
     **/
    public void clearPicture() {
        // Resets only the views and filePath; image_path and selectPath keep their old values.
        imageview_picture.setVisibility(View.GONE);
        iv_state.setVisibility(View.GONE);
        iv_add_picture.setBackgroundResource(R.mipmap.icon_gray_add);
        filePath = "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionsUtils.codeCamera) {// 允许读取文件和相机权限
            // The action resumes only when doRequestPermissionsResult returns true.
            if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)) {
                showCameraAction();
            }
        } else if (requestCode == PermissionsUtils.codeStorageCamera) {// 允许读取文件和相机权限
            if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)) {
                ImageSelector.builder().setSingle(true).setMaxSelectCount(1).start(this, 111); // 请求码
            }
        }
    }

    /**
     * 发送文件的方法
     */
    public void sendFile() {
        // Without a network the compress and upload steps are skipped. filePath is cleared
        // and the failure icon is shown.
        if (!httpUtils.checkNetwork()) {
            ToastUtils.getInstance().showShortToast("网络已断开,请检查后重试！");
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setBackground(getResources().getDrawable(R.mipmap.load_failure));
            filePath = "";
            return;
        }

        // Compression leads straight into upload, so the network check above is the only gate
        // before the request.
        compressPicture();
    }

    /**
     * Shared by the preview intent, the upload parameters and setInitMap, which replaces it with
     * the caller's map.
     */
    public Map<String, Object> initMap = new HashMap<>();
    /**
     * Set by addPicture and read by handler when an upload succeeds.
     */
    private CallbackImplString callbackImplString = null;

    /**
     * The returned layout must contain the five view ids bound in findviewbyid, or the finds
     * return null and the listeners fail to attach.
     */
    protected abstract int getChildContentViewId();
}
