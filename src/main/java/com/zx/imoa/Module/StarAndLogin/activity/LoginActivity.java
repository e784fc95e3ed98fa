/*
 * Login screen. It pre-fills the saved username, limits it to six characters, and shows a clear
 * button whenever the field holds text. The login button and the keyboard's Done action both call
 * login(), which checks for blank input and posts the credentials with the button disabled.
 * Success and error callbacks pass their results to the main-thread handler. On code "000" the
 * handler saves the session, to preferences and, on a worker thread, to the database, then opens
 * the home page unless an update is pending. Any other reply re-enables the button and clears the
 * password.
 */
package com.zx.imoa.Module.StarAndLogin.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallback;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.StarAndLogin.bean.UserLoginInfo;
import com.zx.imoa.Module.home.activity.HomePageActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MyDataBase;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.MyApp;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.UpdateVersionDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    @BindView(id = R.id.ll_login_big)
    private View activityRootView;
    @BindView(id = R.id.login_btn)
    private TextView login_btn;
    @BindView(id = R.id.user_name)
    private EditText user_name;
    @BindView(id = R.id.tv_froget_password)
    private TextView tv_froget_password;
    @BindView(id = R.id.user_pwd)
    private EditText user_pwd;
    @BindView(id = R.id.user_name_delete)
    private TextView user_name_delete;
    @BindView(id = R.id.tv_year)
    private TextView tv_year;
    @BindView(id = R.id.tv_version)
    private TextView tv_version;

    /**
     * Obtained in onCreate; onTouchEvent uses it to hide the soft keyboard.
     */
    private InputMethodManager imm;
    /**
     * Filled from the text fields at the start of each login() call.
     */
    private String userCode = null;
    private String userPassword = null;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        // Restores the last username saved by login(). The clear button sets that value to empty,
        // so the field then starts blank.
        user_name.setText(MySharedPreferences.getInstance().getUname());
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_froget_password.setText(CommonUtils.setUnderLine("找回密码"));
        Calendar.getInstance();
        tv_year.setText("©示例企业");
        tv_version.setText("V2.0.14");
        user_name_delete.setVisibility(View.GONE);
        // Entering the login screen discards any stored login record before a new login writes
        // one.
        MyDataBase.getInstance().deleteAllData(UserLoginInfo.class);
        // Puts the cursor after the pre-filled username.
        user_name.setSelection(user_name.getText().length());
        tv_froget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ChangePasswordActivity.class);
                // The current username text is handed to the password recovery screen under the
                // key "code".
                intent.putExtra("code", user_name.getText().toString());
                startActivity(intent);
            }
        });
        user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //用户名文本框的焦点改变
                if (hasFocus) {
                    // Shows the clear button only when the field gains focus while it holds text;
                    // losing focus always hides it.
                    if (!user_name.getText().toString().isEmpty() || !user_name.getText().toString().equals("")) {
                        user_name_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    user_name_delete.setVisibility(View.GONE);
                }
            }
        });
        user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear button and any text shows it, whatever the focus
                // state.
                if (s.toString().isEmpty() && s.toString().equals("")) {
                    user_name_delete.setVisibility(View.GONE);
                } else {
                    user_name_delete.setVisibility(View.VISIBLE);
                }
                // Runs on every edit to enforce the six-character limit after the button
                // visibility has been updated.
                judgeNumber(s, user_name);
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from the inherited filter() drops the click without logging in.
                if (filter()) return;
                login();
            }
        });
        login_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press feedback: on touch-down the button shrinks to 85% and rises 4 px in Z over
                // 100 ms, and on release it returns to full size and zero elevation.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(login_btn, "scaleX", 0.85f);
                    ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(login_btn, "scaleY", 0.85f);
                    ObjectAnimator scaleDown3 = ObjectAnimator.ofFloat(login_btn, "translationZ", 4.0f);
                    scaleDown1.setDuration(100);
                    scaleDown2.setDuration(100);
                    scaleDown3.setDuration(100);
                    scaleDown1.start();
                    scaleDown2.start();
                    scaleDown3.start();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(login_btn, "scaleX", 1f);
                    ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(login_btn, "scaleY", 1f);
                    ObjectAnimator scaleDown3 = ObjectAnimator.ofFloat(login_btn, "translationZ", 0.0f);
                    scaleDown1.setDuration(100);
                    scaleDown2.setDuration(100);
                    scaleDown3.setDuration(100);
                    scaleDown1.start();
                    scaleDown2.start();
                    scaleDown3.start();
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        });
        user_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key behaves like the login button. Returning false lets the keyboard go
                // on with its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (filter()) return false;
                    login();
                }
                return false;
            }
        });
        user_name_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_name.setText("");
                // Also clears the saved username, so the next visit to this screen starts with an
                // empty field.
                MySharedPreferences.getInstance().setUname("");
            }
        });
    }


    /**
     * Built during construction, so it runs on the main looper; what 0 carries a successful
     * response map and what 1 an error map, and both re-enable the login button disabled by
     * login().
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    login_btn.setEnabled(true);
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    /** 登录成功 **/
                    if ("000".equals("" + map.get("ret_code"))) {
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            CommonUtils.hideSoftKeyboard(LoginActivity.this, view);
                        }
                        // One ret_data map feeds the database record, the token, the menus and the
                        // preference flags below.
                        Map<String, Object> data = (Map<String, Object>) map.get("ret_data");
                        /** 保存用户登录信息 **/
                        saveUserInfo(data);
                        /** 保存用户token **/
                        MySharedPreferences.getInstance().setToken("" + data.get("token"));
                        /** 保存菜单信息**/
                        MySharedPreferences.getInstance().setCommonmenu(CommonUtils.getList(data, "top_menu"));
                        MySharedPreferences.getInstance().setCustomermenu(CommonUtils.getList(data, "custom_menu"));
                        MySharedPreferences.getInstance().setEmployeeInformation(data);
                        MySharedPreferences.getInstance().setPersonnel_id("" + data.get("personnel_id"));
                        MySharedPreferences.getInstance().setSpEnableFlag("" + data.get("enable_flag"));
                        MySharedPreferences.getInstance().setSpHandWord("" + data.get("hand_word"));
                        MySharedPreferences.getInstance().setGuide("" + data.get("guide"));
                        // When an update is pending, the user stays here with the update dialog,
                        // even though the token and menus are already saved.
                        Boolean isUpdate = UpdateVersionDialog.getInstance(LoginActivity.this).isUpdate();
                        if (!isUpdate) {
                            Intent intentActivity = new Intent();
                            intentActivity.setClass(LoginActivity.this, HomePageActivity.class);
                            // Passes "1" under check_bd_server to the home page; finishing
                            // afterwards keeps Back on the home page from returning here.
                            intentActivity.putExtra("check_bd_server", "1");
                            startActivity(intentActivity);
                            finish();
                        } else {
                            UpdateVersionDialog.getInstance(LoginActivity.this).showDialog();
                        }
                    } else {
                        // A reply that arrives on the success path with any code other than "000"
                        // only clears the password, without a message.
                        user_pwd.setText("");
                    }
                    break;
                case 1:
                    login_btn.setEnabled(true);
                    Map<String, Object> msgmap = (Map<String, Object>) msg.obj;
                    // Error code "010" goes to MyApp.sendErrorMsg; any other error shows its
                    // ret_msg as a toast. Either way the password is cleared.
                    if ("010".equals(CommonUtils.getO(msgmap, "ret_code"))) {
                        MyApp.sendErrorMsg(msgmap);
                    } else {
                        /** 登录失败 **/
                        ToastUtils.getInstance().showLongToast(CommonUtils.getO(msgmap, "ret_msg"));
                    }
                    user_pwd.setText("");
                    break;
            }
        }
    };


    /**
     * 网络请求
     */
    private void login() {
        // Concatenation turns the Editable contents into Strings for the checks and the request
        // map.
        userCode = "" + user_name.getText();
        userPassword = "" + user_pwd.getText();
        // Only space characters are removed for this test, so input such as "   " counts as empty
        // and shows the prompt.
        if ("".equals(userCode.replaceAll(" ", ""))) {
            ToastUtils.getInstance().showLongToast("请输入登录账号!");
            return;
        }
        if ("".equals(userPassword.replaceAll(" ", ""))) {
            ToastUtils.getInstance().showLongToast("请输入登录密码!");
            return;
        }
        // The username is saved before the request is sent, so it is pre-filled next time even if
        // the login fails.
        MySharedPreferences.getInstance().setUname("" + userCode);
        Map<String, Object> map = new HashMap<String, Object>();
        // return_type "0" and isShowDialog "1" are options read by the inherited asyncPostMsg. The
        // password is sent exactly as typed, spaces included.
        map.put("api_num", HttpInterface.ESM.IMOA_OUT_ESM_Login);
        map.put("return_type", "0");
        map.put("username", userCode);
        map.put("password", userPassword);
        map.put("isShowDialog", "1");
        // Disabled while the request is pending; each handler branch enables it again.
        login_btn.setEnabled(false);
        asyncPostMsg(map, new HttpMsgCallback() {
            @Override
            public void onSuccess(Message msg) {
                // Reuses the incoming message and only changes what to 0, so its obj, the response
                // map, reaches the handler unchanged.
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Map<String, Object> kv) {
                // Wraps the error map in a new message so the handler can process it on the main
                // thread.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = kv;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 保存登入信息
     */
    public void saveUserInfo(final Map<String, Object> map) {
        // Runs on a new thread so the database work stays off the UI thread. The handler starts
        // HomePageActivity without waiting for it, so the record may not be written yet when the
        // next screen opens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the stored login data before building one fresh record from the response.
                MyDataBase.getInstance().deleteAllData(UserLoginInfo.class);
                UserLoginInfo userLoginInfo = new UserLoginInfo();
                userLoginInfo.setToken(CommonUtils.getO(map, "token"));
                userLoginInfo.setAlias(CommonUtils.getO(map, "alias"));
                userLoginInfo.setPersonnel_id(CommonUtils.getO(map, "personnel_id"));
                userLoginInfo.setPersonnel_name(CommonUtils.getO(map, "personnel_name"));
                userLoginInfo.setPersonnel_trialStartTime(CommonUtils.getO(map, "personnel_trialStartTime"));
                userLoginInfo.setPersonnel_sex(CommonUtils.getO(map, "personnel_sex"));
                userLoginInfo.setPersonnel_companyName(CommonUtils.getO(map, "personnel_companyName"));
                userLoginInfo.setPersonnel_deptname(CommonUtils.getO(map, "personnel_deptName"));
                userLoginInfo.setPersonnel_postname(CommonUtils.getO(map, "personnel_postName"));
                userLoginInfo.setParent_deptName(CommonUtils.getO(map, "parent_deptName"));
                userLoginInfo.setHead_img_path(CommonUtils.getO(map, "head_img_path"));
                userLoginInfo.setUser_code(CommonUtils.getO(map, "personnel_shortCode"));
                // superuser goes through string concatenation, so a missing value is stored as the
                // text "null".
                userLoginInfo.setSuperuser(map.get("superuser") + "");
                userLoginInfo.setPersonnel_state(CommonUtils.getO(map, "personnel_state"));
                userLoginInfo.setHand_word(CommonUtils.getO(map, "hand_word"));
                userLoginInfo.setEnable_flag(CommonUtils.getO(map, "enable_flag"));
                userLoginInfo.setUser_code(CommonUtils.getO(map, "personnel_shortCode"));
                MyDataBase.getInstance().save(userLoginInfo);
            }
        }).start();
    }

    /**
     * 返回键回到桌面并退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the launcher and then calls the inherited exitApp(). The method returns false
        // for every key, Back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            exitApp();
        }
        return false;
    }

    /**
     * 按下时隐藏输入键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 判断输入板是否弹出
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only touches that no child view consumes reach here. The null checks skip hiding
            // when nothing has focus. HIDE_NOT_ALWAYS leaves a keyboard that was forced open
            // showing.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 用户名最长6位
     *
     * @param s     用户名输入内容
     * @param mEdit 需要改变的EditText
     */
    private static void judgeNumber(Editable s, EditText mEdit) {
        /** 删除当前输入的字符 **/
        String editable = s.toString();
        // Removes the character just before the cursor while the text is longer than six. The
        // deletion fires afterTextChanged again, so a pasted "abcdefghij" with the cursor at 10
        // loses j, i, h and g in turn and ends as "abcdef".
        int selEndIndex = mEdit.getSelectionStart();
        if (editable.length() > 6) {
            s.delete(selEndIndex - 1, selEndIndex);
            return;
        }
    }
}
