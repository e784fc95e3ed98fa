/*
 * Shows a stored profit-card photo and lets the user replace it with a camera shot or a gallery
 * pick. The chosen image's path is kept in bank_path, the image is compressed and uploaded, and
 * the file_path returned by the upload is posted to the card-edit API together with
 * mwf_inve_customer_card_id. Each asynchronous step hands off through the Handler by message code:
 * 1003 after compression, 1001 after upload, and 1004 after the card edit. This keeps compress,
 * upload and edit in that order on the main thread. When a permission is missing it is requested,
 * and the same action resumes in onRequestPermissionsResult.
 */
package com.zx.imoa.Module.profitcard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.profitcard.callback.CallbackImpl;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookCardActivity extends BaseActivity implements View.OnClickListener {
    @BindView(id = R.id.head_other)    private TextView head_other;
    @BindView(id = R.id.iv_card)    private ImageView iv_card;

    private ArrayList<String> selectPath ;
    /**
     * mTmpFile is the file the camera writes into. compressFile holds the compression result, and
     * when it is null, upload falls back to the uncompressed file at bank_path.
     */
    private File mTmpFile,compressFile;
    /**
     * Local path of the newly chosen image, set in onActivityResult before compressPicture reads
     * it.
     */
    private String bank_path = "";
    private String mwf_inve_customer_card_id = "";
    /**
     * Server path taken from the upload response in message 1001 and sent by updateBankCard.
     */
    private String file_path = "";

    private IRequestPermissionsResult requestPermissionsResult=RequestPermissionsResultSetApp.getInstance();
    private IRequestPermissions requestPermissions=RequestPermissions.getInstance();
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Codes are chained: 1003 (compression finished) starts the upload, 1001 (upload
            // finished) starts the card edit, and 1004 only logs success.
            switch (msg.what){
                case 1001://上传图片完成
                    // The upload response object is cast to a Map without a check.
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    file_path = CommonUtils.getO(map, "file_path");
                    // updateBankCard reads the file_path field, so the assignment above must
                    // happen first.
                    updateBankCard();
                    break;
                case 1003:
                    upload();
                    break;
                case 1004:
                    System.out.println("收益卡图片变更成功!");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("收益卡照片");

        // The map describing the current photo is passed unchanged to GlideUtil for loading.
        Map<String, Object> image_map = (Map<String, Object>) getIntent().getSerializableExtra("image_map");

        head_other.setText("更换");
        head_other.setVisibility(View.VISIBLE);
        head_other.setOnClickListener(this);

        mwf_inve_customer_card_id = getIntent().getStringExtra("mwf_inve_customer_card_id");

        // The dialog opened here is closed in both the success and error callbacks of the image
        // load, so a failed load does not leave it showing.
        httpUtils.addDialog(this);
        //加载图片
        GlideUtil.getImagefromUri(this, iv_card, image_map, new CallbackImpl() {
            @Override
            public void onSuccess() {
                httpUtils.closeDialog(LookCardActivity.this);
            }
            @Override
            public void onError() {
                super.onError();
                httpUtils.closeDialog(LookCardActivity.this);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_look_card;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.head_other){
            List<String> names = new ArrayList<>();
            names.add("拍照");
            names.add("相册选择");
            showBottomMenuDialog(names, new DialogCallback() {
                @Override
                public void onPosition(int p) {
                    // Position 0 is the camera entry and any other position is the gallery. A
                    // missing permission triggers a request and returns, and the matching request
                    // code resumes the action in onRequestPermissionsResult.
                    if (p == 0) {
                        if(!requestPermissions.checkPermissionAllGranted(LookCardActivity.this, PermissionsUtils.BaseCameraPermissions)){
                            requestPermissions.requestPermissions(LookCardActivity.this,PermissionsUtils.BaseCameraPermissions,PermissionsUtils.codeCamera);
                            return;
                        }
                        showCameraAction();
                    } else {
                        if(!requestPermissions.checkPermissionAllGranted(LookCardActivity.this, PermissionsUtils.BaseStoragePermissions)){
                            requestPermissions.requestPermissions(LookCardActivity.this,PermissionsUtils.BaseStoragePermissions,PermissionsUtils.codeStorageCamera);
                            return;
                        }
                        // Request code 0 matches case 0 in onActivityResult, and the selector is
                        // capped at one image.
                        ImageSelector.builder().setSingle(false).setMaxSelectCount(1).start(LookCardActivity.this, 0);
                    }
                }
            });
        }
    }

    /**
     * 拍照
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app can handle the capture intent, so
        // that case shows a toast instead of starting it.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {//有系统照相机存在
            try {
                //创建临时照片文件，用来存储照相得到的照片
                mTmpFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                // EXTRA_OUTPUT makes the camera write the full image into mTmpFile, which is read
                // back under request code 100.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getUriForFile(this, mTmpFile));
                startActivityForResult(cameraIntent, 100);
            } else {
                ToastUtils.getInstance().showLongToast("图片错误");
            }
        } else {
            ToastUtils.getInstance().showLongToast("没有相机");
        }
    }

    /**
     * 压缩图片
     * */
    private void compressPicture(){
        // Both callbacks send 1003, so the upload runs whether or not compression succeeds; on
        // error compressFile is null and upload uses the original file.
        BitmapUtils.lubanCompressImage(this, bank_path, new FileCallbackImpl() {
            @Override
            public void onFile(File file) {
                compressFile = file;
                handler.sendEmptyMessage(1003);
            }
            @Override
            public void onError() {
                compressFile = null;
                handler.sendEmptyMessage(1003);
            }
        });
    }

    /**
     * 上传文件
     * */
    private void upload(){
        // Fallback to the uncompressed image when compression failed.
        if(compressFile == null){
            compressFile = new File(bank_path);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("sys_name", "WFC");
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_UploadFile);
        // Only onSuccess is handled here; it re-tags the response message as 1001 so the handler
        // continues with the card edit.
        uploadFile(map, compressFile, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1001;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 变更收益卡
     * */
    private void updateBankCard(){
        Map<String, Object> maps = new HashMap<>();
        maps.put("bank_card_file_path", file_path);
        maps.put("mwf_inve_customer_card_id", mwf_inve_customer_card_id);
        maps.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_EditCustomerCardInfoMoa);
        // The response is re-tagged as 1004 and posted to the handler, which only logs it.
        asyncPostMsg(maps, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1004;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Gallery result: the selector returns paths under "select_result", and only the
                // first entry is used.
                if (resultCode == RESULT_OK && data != null) {
                    selectPath = data.getStringArrayListExtra("select_result");
                    if (selectPath != null && selectPath.size() > 0) {
                        bank_path = selectPath.get(0);
                        GlideUtil.getImageFromFile(this, iv_card, bank_path);
                        compressPicture();
                    }
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    if (mTmpFile != null) {
                        // The broadcast asks the media scanner to index the new photo so it
                        // appears in the gallery.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, CommonUtils.getUriForFile(getApplicationContext(), mTmpFile)));
                        GlideUtil.getImageFromFile(this, iv_card, mTmpFile.getAbsolutePath());
                        // bank_path must be set before compressPicture, which compresses the file
                        // at that path.
                        bank_path = mTmpFile.getAbsolutePath();
                        compressPicture();
                    }
                } else {
                    // On a cancelled shot the empty temp file is removed. Deletion is tried once;
                    // the field is cleared only when it succeeds.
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

    @Override
    public void back(View v) {
        Intent intent = new Intent();
        // The caller always receives result code 200 when this screen is left by the back action.
        setResult(200, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request codes match those used in onClick, so each grant resumes the same action the
        // user picked.
        if (requestCode == PermissionsUtils.codeCamera) {
            if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)) {
                showCameraAction();
            }
        } else if (requestCode == PermissionsUtils.codeStorageCamera) {
            if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults, requestCode)) {
                ImageSelector.builder().setSingle(false).setMaxSelectCount(1).start(this, 0);
            }
        }
    }
}
