/*
 * Settings screen that shows and opens the account options: password change, gesture and
 * fingerprint locks, cache clearing, the about page and account cancellation. Lock states are read
 * from MySharedPreferences both in init and again in onResume, so changes made on the opened
 * screens show once the user comes back. Cache size is read only with storage permission; without
 * it the permission is requested, and onRequestPermissionsResult then fills in the size and runs
 * init again. Because init can run twice, it relies on setOnClickListener replacing rather than
 * adding listeners, so each row still fires once per tap.
 */
package com.zx.imoa.Module.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.AboutUs.activity.AboutUs;
import com.zx.imoa.Module.FingerprintPassword.activity.FingerPasswordSetActivity;
import com.zx.imoa.Module.StarAndLogin.activity.ChangePasswordActivity;
import com.zx.imoa.Module.handPassword.activity.HandPasswordSelectActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

public class SetActivity extends BaseActivity {
    @BindView(id = R.id.rl_setting)
    private RelativeLayout rl_setting;
    @BindView(id = R.id.rl_setting_hand)
    private RelativeLayout rl_setting_hand;
    @BindView(id = R.id.rl_setting_finger)
    private RelativeLayout rl_setting_finger;
    @BindView(id = R.id.rl_clear_cache)
    private RelativeLayout rl_clear_cache;
    @BindView(id = R.id.rl_about_us)
    private RelativeLayout rl_about_us;
    @BindView(id = R.id.tv_version)
    private TextView tv_version;
    @BindView(id = R.id.tv_cache_data)
    private TextView tv_cache_data;
    @BindView(id = R.id.tv_hand_state)
    private TextView tv_hand_state;
    @BindView(id = R.id.tv_finger_state)
    private TextView tv_finger_state;
    @BindView(id = R.id.tv_logoff)
    private TextView tv_logoff;

    /**
     * Permission helpers shared by onCreate, the clear-cache row and the result callback.
     */
    IRequestPermissions iRequestPermissions = RequestPermissions.getInstance();
    IRequestPermissionsResult iRequestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        // Without storage permission the cache label keeps its layout default until the grant
        // arrives.
        if (iRequestPermissions.checkPermissionAllGranted(this, PermissionsUtils.BaseStoragePermissions)) {
            tv_cache_data.setText(CommonUtils.getCacheSize());
        }
        else{
            iRequestPermissions.requestPermissions(this,PermissionsUtils.BaseStoragePermissions,PermissionsUtils.codeStorageCache);
        }
        init();
    }

    public void init() {
        // The version label is a fixed string, not read from the package.
        tv_version.setText("版本 V2.0.14");
        // The gesture lock counts as enabled only when the stored flag equals "1": 已启用 is then
        // shown in the main colour, and any other value shows 未启用 in orange.
        if (MySharedPreferences.getInstance().getSpEnableFlag().equals("1")) {
            tv_hand_state.setText("已启用");
            tv_hand_state.setTextColor(ContextCompat.getColor(this, R.color.font_main));
        } else {
            tv_hand_state.setText("未启用");
            tv_hand_state.setTextColor(ContextCompat.getColor(this, R.color.font_orange));
        }
        String user_id = MySharedPreferences.getInstance().getPersonnel_id();
        // Fingerprint state is stored per user, keyed by the personnel id of the current login.
        if (MySharedPreferences.getInstance().getFingerPassWord(user_id)) {
            tv_finger_state.setText("已启用");
            tv_finger_state.setTextColor(ContextCompat.getColor(this, R.color.font_main));
        } else {
            tv_finger_state.setText("未启用");
            tv_finger_state.setTextColor(ContextCompat.getColor(this, R.color.font_orange));
        }

        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, ChangePasswordActivity.class);
                // Forwards this screen's userCode extra to the password screen under the key code;
                // if the extra is absent, null is passed.
                intent.putExtra("code",getIntent().getStringExtra("userCode"));
                startActivity(intent);
            }
        });

        rl_setting_hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, HandPasswordSelectActivity.class);
                startActivity(intent);
            }
        });
        rl_setting_finger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, FingerPasswordSetActivity.class);
                startActivity(intent);
            }
        });
        rl_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without permission the tap only asks for it; after a grant the callback
                // refreshes the size but does not open the dialog, so a second tap is needed to
                // clear the cache.
                if(!iRequestPermissions.checkPermissionAllGranted(SetActivity.this,PermissionsUtils.BaseStoragePermissions)){
                    iRequestPermissions.requestPermissions(SetActivity.this,PermissionsUtils.BaseStoragePermissions,PermissionsUtils.codeStorageCache);
                    return;
                }
                showCenterButtonDialog("取消", "确定", "确定清除本地缓存?", new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // Position 3 is the confirming button; after clearing, the label is
                        // recomputed from the cache rather than set to zero.
                        if (position == 3) {
                            CommonUtils.clearFileCache();
                            tv_cache_data.setText(CommonUtils.getCacheSize());
                        }
                    }
                });
            }
        });
        rl_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, AboutUs.class);
                startActivity(intent);
            }
        });
        tv_logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, LogOffActivity.class);
                startActivity(intent);
            }
        });
        // The cancel link is styled as black underlined text, and setUnderLine wraps the current
        // label so the text set in the layout is kept.
        tv_logoff.setTextColor(ContextCompat.getColor(this, R.color.font_black));
        tv_logoff.setText(CommonUtils.setUnderLine(tv_logoff.getText().toString()));
        tv_logoff.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats init's state checks because onCreate does not run again when returning from the
        // lock setup screens.
        if (MySharedPreferences.getInstance().getSpEnableFlag().equals("1")) {
            tv_hand_state.setText("已启用");
            tv_hand_state.setTextColor(ContextCompat.getColor(this, R.color.font_main));
        } else {
            tv_hand_state.setText("未启用");
            tv_hand_state.setTextColor(ContextCompat.getColor(this, R.color.font_orange));
        }
        String user_id = MySharedPreferences.getInstance().getPersonnel_id();
        if (MySharedPreferences.getInstance().getFingerPassWord(user_id)) {
            tv_finger_state.setText("已启用");
            tv_finger_state.setTextColor(ContextCompat.getColor(this, R.color.font_main));
        } else {
            tv_finger_state.setText("未启用");
            tv_finger_state.setTextColor(ContextCompat.getColor(this, R.color.font_orange));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==PermissionsUtils.codeStorageCache){
            // Checked against the storage permission list and code rather than the arrays passed
            // in; on success the size is shown and init reapplies the labels and listeners.
            if(iRequestPermissionsResult.doRequestPermissionsResult(this, PermissionsUtils.BaseStoragePermissions,grantResults, PermissionsUtils.codeStorageCache)){
                tv_cache_data.setText(CommonUtils.getCacheSize());
                init();
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set;
    }
}
