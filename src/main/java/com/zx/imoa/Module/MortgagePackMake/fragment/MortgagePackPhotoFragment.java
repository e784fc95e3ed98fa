/*
 * Lets the user add photos from the camera or gallery, shows them in a grid, uploads each one and
 * reports progress, so the hosting screen can collect the uploaded ones. Each picture is a map in
 * pictureList whose "state" reads "1" when waiting, "2" after a failure and 0 or "0" after
 * success. New pictures go through compressPicture, then upload, whose callbacks post messages to
 * the handler; the handler merges server results by list index and closes the progress dialog once
 * uploadedCount reaches sum_upload. setInitMap must run after the grid view is found, because it
 * binds the adapter and the click listeners to it.
 */
package com.zx.imoa.Module.MortgagePackMake.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackMakeActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.image.adapter.GridImageAdapter;
import com.zx.imoa.Tools.image.callback.FileCallbackImpl;
import com.zx.imoa.Tools.image.utils.BitmapUtils;
import com.zx.imoa.Tools.image.utils.ImageSelector;
import com.zx.imoa.Utils.base.BaseFragment;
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

public class MortgagePackPhotoFragment extends BaseFragment {
    private static final String TAG = "MortgagePackPhotoFragment";
    private View rootView;
    private GridView gridView;
    private GridImageAdapter gridAdapter = null;
    private ArrayList<String> selectPath;
    private ProgressDialog dialog = null;
    /**
     * Upload settings shared with the adapter and the photo viewer: system name, selection limit
     * and the key under which a picture's display address is stored.
     */
    Map<String, Object> initMap;
    private File compressFile;
    /**
     * Camera output file, created before the camera starts and read back when the capture result
     * arrives.
     */
    private File mTmpFile;
    private List<Map<String, Object>> pictureList = new ArrayList<>();
    private ArrayList<Map<String, Object>> mSuccessImages = new ArrayList<>();
    /**
     * uploadedCount and sum_upload form the progress pair: sum_upload is fixed when a batch starts
     * and uploadedCount rises by one per finished upload, success or failure.
     */
    private int uploadedCount = 0;
    private int sum_upload = 0;
    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();//判断是否拥有某个权限
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();//请求应用权限
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://上传成功
                    uploadedCount++;
                    // Progress is shown through a separate message 3 that carries the new count.
                    // Only successes post it, so the dialog advances on successes alone.
                    Message message = new Message();
                    message.obj = uploadedCount;
                    message.what = 3;
                    handler.sendMessage(message);
                    // The server result, with "position" added by upload, is copied into the
                    // picture's own map. For example, a result carrying file_path X at position 2
                    // gives pictureList[2] state 0 and pic_address X.
                    Map<String, Object> remap = (Map<String, Object>) msg.obj;
                    if (remap != null) {
                        remap.put("state", 0);
                        remap.put("pic_address", CommonUtils.getO(remap, "file_path"));
                        int position = Integer.valueOf(CommonUtils.getO(remap, "position"));
                        pictureList.get(position).putAll(remap);
                    }
                    // Whichever reply makes the count equal the batch total ends the batch. With 3
                    // pictures, the third reply sends message 4 whether it succeeded or failed.
                    if (uploadedCount == sum_upload) {
                        handler.sendEmptyMessage(4);
                    }
                    break;
                case 2://上传失败
                    uploadedCount++;
                    int position = (int) msg.obj;
                    // The failed picture is marked 2, so a long press on it offers the re-upload
                    // option.
                    pictureList.get(position).put("state", 2);
                    if (uploadedCount == sum_upload) {
                        handler.sendEmptyMessage(4);
                    }
                    break;
                case 3://显示进度
                    int num = (int) msg.obj;
                    showProgress(num);
                    break;
                case 4:
                    sendFinish();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once, so the fragment's view and its grid are reused when the
        // view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mortagepark_photo, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid must be found before setInitMap, which attaches the adapter and listeners to
        // it.
        findviewbyid();
        initMap = new HashMap<>();
        initMap.put("sys_name", "IFC");
        initMap.put("check_flag", "1");
        // Caps how many images the gallery picker lets the user choose in one pass.
        initMap.put("max_num", 9);
        initMap.put("is_network", "1");//联网
        // Names the map key whose value the photo viewer shows. Success results copy file_path
        // into this same key.
        initMap.put("file_key", "pic_address");
        setInitMap(initMap);
    }

    private void findviewbyid() {
        gridView = (GridView) rootView.findViewById(R.id.grid_image);
    }

    private void addPicture() {
        List<String> mlist = new ArrayList<>();
        mlist.add("拍照");
        mlist.add("相册选择");
        // Option 0 opens the camera and option 1 opens the gallery picker. When the needed
        // permissions are missing, the request is made instead, and onRequestPermissionsResult
        // resumes the same action once they are granted.
        showBottomMenuDialog(mlist, new DialogCallback() {
            @Override
            public void onPosition(int position) {
                if (position == 0) {
                    if (!requestPermissions.checkPermissionAllGranted(getActivity(), PermissionsUtils.BaseCameraPermissions)) {//没有授予权限
                        requestPermissions.requestPermissions(getActivity(), PermissionsUtils.BaseCameraPermissions, PermissionsUtils.codeCamera);
                    } else {
                        showCameraAction();
                    }
                } else {
                    if (!requestPermissions.checkPermissionAllGranted(getActivity(), PermissionsUtils.BaseStoragePermissions)) {//没有授予权限
                        requestPermissions.requestPermissions(getActivity(), PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorageCamera);
                    } else {
                        ImageSelector.builder().setSingle(false).setMaxSelectCount(Integer.valueOf(CommonUtils.getO(initMap, "max_num"))).start(MortgagePackPhotoFragment.this, 111);
                    }
                }
            }
        });
    }

    /**
     * 显示上传的进度
     */
    private void showProgress(int num) {
        // The dialog is built lazily on the first progress call and cleared by sendFinish, so each
        // batch gets a fresh one.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.setMessage("正在上传图片");
        }
        // The percentage is the share of finished uploads. For example, num 2 with sum_upload 4
        // gives 0.5, then 50 percent, and the label "2/4".
        float temp = (float) num / sum_upload;
        dialog.setProgress((int) (temp * 100.0));
        dialog.setProgressNumberFormat(num + "/" + sum_upload);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    //开启照相
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is started only if some app can handle the capture intent. Otherwise a toast
        // is shown and no temporary file is made.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            try {
                mTmpFile = FileUtils.createTmpFile(getActivity());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                // The camera writes into mTmpFile through a content URI. onActivityResult for
                // request 222 then reads the photo from that file's path.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getUriForFile(getActivity(), mTmpFile));
                startActivityForResult(cameraIntent, 222);
            } else {
                ToastUtils.getInstance().showLongToast("图片错误");
            }
        } else {
            ToastUtils.getInstance().showLongToast("没有相机");
        }
    }

    /**
     * 压缩照片
     */
    private void compressPicture(final String filePath, final int pos) {
        // If compression fails, the original file at filePath is uploaded instead, so each picture
        // still gets exactly one upload reply.
        BitmapUtils.lubanCompressImage(getActivity(), filePath, new FileCallbackImpl() {
            @Override
            public void onFile(File file) {
                upload(filePath, pos, file);
            }

            @Override
            public void onError() {
                upload(filePath, pos, null);
            }
        });
    }

    /**
     * 上传图片
     */
    private void upload(String filePath, final int pos, File file) {
        File imgfile;
        if (file == null) {
            imgfile = new File(filePath);
        } else {
            imgfile = file;
        }
        // Request parameters for the upload call. The system name comes from initMap.
        Map<String, Object> map = new HashMap<>();
        map.put("sys_name", CommonUtils.getO(this.initMap, "sys_name"));
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_UploadFile);
        map.put("isShowDialog", 1);
        uploadFile(map, imgfile, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // pos is added to the server result so the handler can find the right entry in
                // pictureList.
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                map.put("position", pos);
                msg.what = 1;
                msg.obj = map;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Map<String, Object> errRes) {
                Message message = new Message();
                message.what = 2;
                // A failure carries only the index, which the handler uses to mark that picture 2.
                message.obj = pos;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 上传图片文件
     */
    private void sendFile() {
        // When offline, every waiting picture ("1") is marked failed (2) so the user can re-upload
        // it later, and no upload starts.
        if (!httpUtils.checkNetwork()) {
            ToastUtils.getInstance().showShortToast("网络已断开,请检查后重试！");
            for (int it = 0; it < pictureList.size(); it++) {
                if ("1".equals(CommonUtils.getO(pictureList.get(it), "state"))) {
                    pictureList.get(it).put("state", 2);
                }
            }
            gridAdapter.setData(pictureList, initMap);
            return;
        }

        // The batch total is counted before any upload begins. The handler compares uploadedCount
        // against it, so it must equal the number of compressPicture calls below.
        sum_upload = getStateNum("1");

        showProgress(0);//显示上传的进度
        uploadedCount = 0;//已经上传完成的图片数量重置
        for (int j = 0; j < pictureList.size(); j++) {
            Map<String, Object> map = pictureList.get(j);
            if ("1".equals(CommonUtils.getO(map, "state"))) {
                // The list index j is passed as the position. The handler's merge relies on the
                // list order staying the same until the reply comes back.
                compressPicture(CommonUtils.getO(map, "local_path"), j);
            }
        }
    }

    //删除图片
    private void deletePicture(int position) {
        // The menu depends on the picture's state. A failed picture offers a re-upload, and any
        // other picture offers setting or clearing the cover. Delete is always the last option.
        final String state = CommonUtils.getO(pictureList.get(position), "state");
        final String is_cover = CommonUtils.getO(pictureList.get(position), "is_cover");
        List<String> mlist = new ArrayList<>();
        if ("2".equals(state)) {
            mlist.add("重传");
        } else {
            if ("1".equals(is_cover)) {
                mlist.add("取消封面");
            } else {
                mlist.add("设置封面");
            }
        }
        mlist.add("删除");
        showBottomMenuDialog(mlist, new DialogCallback() {
            @Override
            public void onPosition(int i) {
                if (i == 0) {
                    if ("2".equals(state)) {//重传
                        // A re-upload is a batch of one, so the counters are reset to 0 of 1
                        // before compressing that picture again.
                        uploadedCount = 0;
                        sum_upload = 1;
                        showProgress(0);//显示上传的进度
                        compressPicture(CommonUtils.getO(pictureList.get(position), "local_path"), position);
                    } else {//设置或取消封面
                        if ("1".equals(is_cover)) {
                            pictureList.get(position).put("is_cover", "0");
                        } else {
                            // Setting a cover clears the flag on the current first item, then
                            // moves the chosen picture to the front. For example, choosing index 3
                            // makes it index 0 and shifts the items that were at 0 to 2 one place
                            // down.
                            if (pictureList.size() > 0) {
                                pictureList.get(0).put("is_cover", "0");
                            }
                            Map<String, Object> remap = pictureList.get(position);
                            remap.put("is_cover", "1");
                            pictureList.remove(position);
                            pictureList.add(0, remap);
                        }
                        gridAdapter.setData(pictureList, initMap);
                    }
                } else {//删除
                    // Removing an item shifts the indexes of all later items down by one.
                    pictureList.remove(position);
                    gridAdapter.setData(pictureList, initMap);
                }
            }
        });
    }

    /**
     * 上传结束
     */
    private void sendFinish() {
        // The dialog is dismissed and cleared, so the next showProgress builds a new one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        gridAdapter.setData(pictureList, initMap);
    }

    /**
     * 获取状态的数量
     */
    public int getStateNum(String state) {
        // Counts the pictures whose state matches the given string. Entries with no state are not
        // counted.
        int num = 0;
        for (int i = 0; i < pictureList.size(); i++) {
            if (state.equals(CommonUtils.getO(pictureList.get(i), "state"))) {
                num = num + 1;
            }
        }
        return num;
    }

    /**
     * A reused buffer of image addresses sent to the photo viewer. It is refilled on each tap.
     */
    private ArrayList<String> imglist = new ArrayList<>();

    /**
     * 图片选择的Activity回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 returns from the gallery picker and request 222 from the camera. Both add
        // pictures with state "1" and then start an upload batch at once.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 111) {
                if (resultCode == getActivity().RESULT_OK && data != null) {
                    // The picker returns the chosen local paths under "select_result". Each path
                    // becomes a new waiting entry at the end of the list.
                    selectPath = data.getStringArrayListExtra("select_result");
                    if (selectPath != null) {
                        for (int i = 0; i < selectPath.size(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("state", "1");//状态为1：还没有上传
                            map.put("local_path", selectPath.get(i));
                            pictureList.add(map);
                        }
                        gridAdapter.setData(pictureList, initMap);
                        sendFile();
                    }
                }
            }
            //拍照回调
            else if (requestCode == 222) {
                if (resultCode == Activity.RESULT_OK) {
                    if (mTmpFile != null) {
                        // The media scan broadcast makes the new photo visible to other apps'
                        // galleries before it is queued for upload.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", CommonUtils.getUriForFile(getActivity(), mTmpFile));
                        getActivity().sendBroadcast(intent);//扫描手机多媒体文件
                        Map<String, Object> map = new HashMap<>();
                        map.put("state", "1");//状态为1：还没有上传
                        map.put("local_path", mTmpFile.getAbsolutePath());
                        pictureList.add(map);
                        gridAdapter.setData(pictureList, initMap);
                        sendFile();
                    }
                } else {
                    // Deletion is tried once; mTmpFile is cleared only when it succeeds.
                    if (mTmpFile != null && mTmpFile.exists()) {
                        boolean success = mTmpFile.delete();
                        if (success) {
                            mTmpFile = null;
                        }
                    }
                }
            }
        }
    }

    public void setInitMap(Map<String, Object> initMap) {
        this.initMap = initMap;
        // Every call makes a new adapter bound to the current pictureList and initMap.
        gridAdapter = new GridImageAdapter(getActivity(), pictureList, this.initMap);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position equal to the list size is the add tile after the last picture.
                // Any smaller position opens the viewer at that picture.
                if (position == pictureList.size()) {//添加图片的点击事件
                    addPicture();
                } else {//图片的点击
                    imglist.clear();
                    for (int i = 0; i < pictureList.size(); i++) {
                        // For each picture, the viewer receives the value stored under initMap's
                        // "file_key", in list order, so currentPosition lines up with the same
                        // index.
                        imglist.add(CommonUtils.getO(pictureList.get(i), CommonUtils.getO(MortgagePackPhotoFragment.this.initMap, "file_key")));
                    }
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                    intent.putExtra("currentPosition", position);
                    intent.putExtra("image_map", (Serializable) MortgagePackPhotoFragment.this.initMap);
                    intent.putExtra("image_urls", imglist);
                    startActivity(intent);
                }
            }
        });
        // Returning true consumes the long press, so no normal click follows it. A long press on
        // the add tile does nothing.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一项是添加图片按钮，不能删除
                if (position < pictureList.size()) {
                    deletePicture(position);
                }
                return true;
            }
        });
    }

    /**
     * 检查是否有上传失败的图片
     */
    public void checkdPicture(final DialogCallback callback) {
        // Before submitting, counts the pictures marked failed. If any exist, the user must
        // confirm in a dialog. The caller's callback always gets position 0.
        int num = getStateNum("2");
        if (num > 0) {
            showCenterButtonDialog("取消", "确定", "<font color='#ff8d01'>" + num + "</font>张图片上传失败，确定继续提交？"
                    , new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            // Only a dialog result of 3 passes the confirmation on. Any other
                            // choice leaves the callback uncalled.
                            if (position == 3) {
                                callback.onPosition(0);
                            }
                        }
                    });
        } else {
            callback.onPosition(0);
        }
    }

    /**
     * 获取上传成功的图片
     */
    public List<Map<String, Object>> getPictureList() {
        // The same list object is cleared and refilled on each call, so a list returned earlier
        // changes on the next call. Its maps are the same objects held in pictureList.
        mSuccessImages.clear();
        for (int it = 0; it < pictureList.size(); it++) {
            Map<String, Object> map = pictureList.get(it);
            if ("0".equals(CommonUtils.getO(map, "state"))) {
                mSuccessImages.add(map);
            }
        }
        return mSuccessImages;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the permission is granted, the action that was blocked in addPicture runs: the
        // camera, or the gallery picker with the same max_num limit.
        if (requestCode == PermissionsUtils.codeCamera) {//打开摄像头权限申请返回
            if (requestPermissionsResult.doRequestPermissionsResult(getActivity(), permissions, grantResults, requestCode)) {//权限请求成功
                showCameraAction();
            }
        } else if (requestCode == PermissionsUtils.codeStorageCamera) {//打开相册的权限
            if (requestPermissionsResult.doRequestPermissionsResult(getActivity(), permissions, grantResults, requestCode)) {//权限请求成功
                ImageSelector.builder().setSingle(false).setMaxSelectCount(Integer.valueOf(CommonUtils.getO(initMap, "max_num"))).start(MortgagePackPhotoFragment.this, 111);
            }
        }
    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    /**
     * 外面调用的方法
     */
    public void refesh() {
        // After a list is taken from the activity's shared map, the fragment and that map hold the
        // same list object. Adds, removes and state changes made here are then visible through the
        // map.
        if (MortgagePackMakeActivity.mp_map != null) {
            // The list is replaced by the one held in the activity's shared map when it holds one;
            // the adapter is only updated when the list has entries.
            List<Map<String, Object>> list = (List<Map<String, Object>>) MortgagePackMakeActivity.mp_map.get("pictureList");
            if (list != null) {
                pictureList = list;
            }
            if (pictureList != null && pictureList.size() > 0) {
                // The adapter can still be null if this runs before setInitMap. In that case it is
                // built and attached here.
                if (gridAdapter == null) {
                    gridAdapter = new GridImageAdapter(getActivity(), pictureList, initMap);
                    gridView.setAdapter(gridAdapter);
                } else {
                    gridAdapter.setData(pictureList, initMap);
                }
            }
        }
    }
}
