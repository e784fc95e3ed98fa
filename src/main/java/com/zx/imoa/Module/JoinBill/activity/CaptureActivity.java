/*
 * A scan screen that asks for the camera permissions on start and closes if they are refused.
 * Decoded text is handed back to the caller through onDecoded.
 */
package com.zx.imoa.Module.JoinBill.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;

/**
 * 扫一扫。Stand-in: no camera or QR decoder library is available, so the preview area stays
 * empty and the decoded text reaches the screen only through onDecoded(String).
 */
public class CaptureActivity extends BaseActivity {

    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        // Asks only when some of the permissions are still missing.
        if (!requestPermissions.checkPermissionAllGranted(this, PermissionsUtils.BaseCamPermissions)) {
            requestPermissions.requestPermissions(this, PermissionsUtils.BaseCamPermissions, PermissionsUtils.codeCameraSao);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 未授权相机则不扫描，直接返回
        if (requestCode == PermissionsUtils.codeCameraSao
                && !requestPermissions.checkPermissionAllGranted(this, PermissionsUtils.BaseCamPermissions)) {
            // grantResults is not read; the permissions are checked again instead. Any that are
            // still missing close the screen with no result set.
            finish();
        }
    }

    /**
     * 识别出二维码内容后回传给调用页面
     */
    public void onDecoded(String text) {
        // The caller receives RESULT_OK and reads the text from the "codedContent" extra.
        setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        finish();
    }
}
