/*
 * Runs a password reset in three panels (staff short code, four-box SMS verification code, new
 * password) and then signs the user in with the new password. Every network call ends by posting a
 * Message to the handler, and its what value picks the next panel or the next request. Each step
 * stores fields that later requests reuse: the lookup fills phone, the code boxes fill check_code,
 * and the password field fills new_password. A successful reset triggers login automatically; a
 * successful login saves the session and opens the home page.
 */
package com.zx.imoa.Module.StarAndLogin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallback;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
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

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(id = R.id.tv_phone)
    private TextView tv_phone;
    @BindView(id = R.id.ll_check_code)
    private LinearLayout ll_check_code;
    @BindView(id = R.id.dv_et_code_1)
    private EditText dv_et_code_1;
    @BindView(id = R.id.dv_et_code_2)
    private EditText dv_et_code_2;
    @BindView(id = R.id.dv_et_code_3)
    private EditText dv_et_code_3;
    @BindView(id = R.id.dv_et_code_4)
    private EditText dv_et_code_4;
    @BindView(id = R.id.dv_tv_btn_im)
    private TextView dv_tv_btn_im;
    @BindView(id = R.id.ll_send_check_code)
    private LinearLayout ll_send_check_code;
    @BindView(id = R.id.tv_time)
    private TextView tv_time;
    @BindView(id = R.id.ll_time)
    private LinearLayout ll_time;
    @BindView(id = R.id.btn_password_next)
    private Button btn_password_next;
    @BindView(id = R.id.et_password)
    private EditText et_password;
    @BindView(id = R.id.cb_password)
    private CheckBox cb_password;
    @BindView(id = R.id.ll_password)
    private LinearLayout ll_password;
    @BindView(id = R.id.btn_input_code_next)
    private Button btn_input_code_next;
    @BindView(id = R.id.et_input_code)
    private EditText et_input_code;
    @BindView(id = R.id.ll_name_code)
    private LinearLayout ll_name_code;

    /**
     * The four verification boxes in screen order. focus walks them forward and backFocus walks
     * them backward, so this order decides where the cursor goes next.
     */
    private EditText[] et = new EditText[4];
    private Map<String, Object> code_check_map = new HashMap<>();

    /**
     * Countdown length in milliseconds for the next timer built by initTimer. It is 0 until
     * nofiycode or onFinish sets it to 60000, and onTick lowers it as time passes.
     */
    private int codeTime = 0;

    /**
     * short_code comes from the intent or the input field, and phone comes from the lookup
     * response. check_code and new_password are captured by one step and sent again by later
     * requests.
     */
    private String short_code = "";
    private String phone = "";
    private String phone_show = "";
    private String check_code = "";
    private String new_password = "";
    private String new_password_show = "";


    /**
     * Runs on the main thread, so every callback posts here before touching views. The what values
     * are: 0 or -1 for the short-code lookup, 1 or 3 for sending the SMS, 2 or 4 for verifying the
     * code, 5 for a reset success, and 6 or 7 for the login reply or error.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings({"unchecked", "unused"})
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    Map<String, Object> ret_map = (Map<String, Object>) msg.obj;
                    // A ret_code of "010" is passed to MyApp.sendErrorMsg; any other login error
                    // shows ret_msg as a long toast.
                    if ("010".equals(CommonUtils.getO(ret_map, "ret_code"))) {
                        MyApp.sendErrorMsg(ret_map);
                    } else {
                        ToastUtils.getInstance().showLongToast(CommonUtils.getO(ret_map, "ret_msg"));
                    }

                    break;
                case 6:
                    Map<String, Object> loginmap = (Map<String, Object>) msg.obj;
                    // Prefixing "" turns any value, including null, into a string, so only the
                    // exact text "000" counts as a successful login.
                    if ("000".equals("" + loginmap.get("ret_code"))) {
                        // peekDecorView can return null before the window is set up, which is why
                        // the keyboard is hidden only when a view exists.
                        View v = getWindow().peekDecorView();
                        if (null != v) {
                            CommonUtils.hideSoftKeyboard(ChangePasswordActivity.this, v);
                        }

                        Map<String, Object> loginret_map = (Map<String, Object>) loginmap.get("ret_data");

                        // The database write runs on its own thread, so it may finish after the
                        // preferences below are set and after navigation starts.
                        saveUserLoginInfo(loginret_map);

                        MySharedPreferences.getInstance().setToken("" + loginret_map.get("token"));
                        MySharedPreferences.getInstance().setCommonmenu(CommonUtils.getList(loginret_map, "top_menu"));
                        MySharedPreferences.getInstance().setCustomermenu(CommonUtils.getList(loginret_map, "custom_menu"));
                        MySharedPreferences.getInstance().setEmployeeInformation(loginret_map);
                        MySharedPreferences.getInstance().setPersonnel_id("" + loginret_map.get("personnel_id"));


                        // The home page opens only when UpdateVersionDialog reports no update;
                        // otherwise this screen stays open.
                        boolean isupdate = UpdateVersionDialog.getInstance(ChangePasswordActivity.this).isUpdate();
                        if (!isupdate) {
                            Intent intent = new Intent();
                            intent.setClass(ChangePasswordActivity.this, HomePageActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtils.getInstance().showShortToast(CommonUtils.getO(loginmap, "ret_msg"));
                    }

                    break;
                case 5:
                    // A reset success goes straight to login, using the short_code and
                    // new_password that are already stored.
                    login();
                    break;
                case 4:
                    Map<String, Object> map_send_error = (Map<String, Object>) msg.obj;
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(map_send_error, "ret_msg"));
                    break;
                case 3:
                    Map<String, Object> map_error = (Map<String, Object>) msg.obj;
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(map_error, "ret_msg"));
                    // Restores the send link and stops the countdown so the user can request
                    // another SMS right away.
                    nofiycode();
                    break;
                case 2:
                    ll_name_code.setVisibility(View.GONE);
                    ll_check_code.setVisibility(View.GONE);
                    ll_password.setVisibility(View.VISIBLE);
                    // Verification passed, so only the password panel stays visible and the resend
                    // countdown is stopped.
                    nofiycode();
                    break;
                case 1:
                    ToastUtils.getInstance().showShortToast("验证码发送成功！");
                    // A new timer is built because CountDownTimer's duration is fixed at
                    // construction. codeTime was set to 60000 by nofiycode in case 0, so the
                    // countdown runs 60 seconds.
                    initTimer();
                    timer.start();
                    break;
                case -1:
                    Map<String, Object> error = (Map<String, Object>) msg.obj;
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(error, "ret_msg"));
                    // A failed lookup returns the user to the short-code panel.
                    ll_name_code.setVisibility(View.VISIBLE);
                    ll_check_code.setVisibility(View.GONE);
                    ll_password.setVisibility(View.GONE);
                    break;
                case 0:
                    ll_name_code.setVisibility(View.GONE);
                    ll_check_code.setVisibility(View.VISIBLE);
                    ll_password.setVisibility(View.GONE);
                    code_check_map = (Map<String, Object>) msg.obj;

                    // phone is kept for the SMS, verify and reset requests, while only phone_show
                    // is displayed.
                    phone = CommonUtils.getO(code_check_map, "personnel_contactTel");
                    phone_show = CommonUtils.getO(code_check_map, "personnel_contactTel_show");

                    tv_phone.setText(phone_show);
                    nofiycode();
                    break;
            }
        }
    };

    /**
     * Any non-empty box hands control to focus, which moves to the next empty box or submits the
     * code once all four are filled. Clearing a box leaves length 0, so deleting does not move the
     * cursor forward.
     */
    TextWatcher codeWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            if (s.length() != 0) {
                focus();
            }
        }
    };

    /**
     * Stays null until init calls initTimer; nofiycode calls timer.cancel, so init must run before
     * any handler message arrives.
     */
    CountDownTimer timer = null;
    /**
     * Time of the last box cleared by backFocus, used to drop delete events that arrive within 100
     * ms.
     */
    long endTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        short_code = getIntent().getStringExtra("code");

        // An empty code shows only the short-code panel; any other value is put in the field and
        // looked up at once.
        if ("".equals(short_code)) {
            ll_name_code.setVisibility(View.VISIBLE);
            ll_check_code.setVisibility(View.GONE);
            ll_password.setVisibility(View.GONE);
        } else {
            et_input_code.setText(short_code);
            checkCode();
        }

        // The boxes must be placed in et before setTextWatcher, because its listener loops index
        // into this array.
        et[0] = dv_et_code_1;
        et[1] = dv_et_code_2;
        et[2] = dv_et_code_3;
        et[3] = dv_et_code_4;
        et[0].setFocusable(true);
        setTextWatcher();

        // Builds a zero-length timer so that timer is not null when nofiycode cancels it.
        initTimer();

        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        cb_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_password.setBackgroundResource(R.mipmap.show_icon);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the text.
                    et_password.setSelection(et_password.length());
                } else {
                    cb_password.setBackgroundResource(R.mipmap.noshow_icon);
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.length());
                }
            }
        });



        btn_input_code_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                short_code = et_input_code.getText().toString().trim();
                // Rejects an empty code or one shorter than 6 characters before making any lookup
                // request.
                if("".equals(short_code)||short_code.length()<6){
                    ToastUtils.getInstance().showShortToast("请输入有效短工号！");
                }else{
                    checkCode();
                }
            }
        });

        ll_send_check_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCheckCode();
            }
        });

        btn_password_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_password = et_password.getText().toString().trim();
                // The request is sent only when CommonUtils.stringFilter accepts the trimmed
                // password.
                if (!CommonUtils.stringFilter(new_password)) {
                    ToastUtils.getInstance().showShortToast("密码必须6~16位字符，需要包含字母和数字！");

                } else {
                    sendNewPassword();
                }
            }
        });
        dv_tv_btn_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button calls focus, which either focuses the first empty box or
                // submits a full code.
                focus();
            }
        });

    }

    /**
     * Looks up the contact number for short_code. Success reuses the response Message as what=0,
     * whose obj becomes code_check_map; failure wraps the error map as what=-1.
     */
    public void checkCode() {
        Map<String, Object> check_code_map = new HashMap<>();
        check_code_map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_getPersonnelContactTelByCode);
        check_code_map.put("personnel_shortCode", short_code);

        asyncPostMsg(check_code_map, new HttpMsgCallback() {

            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Map<String, Object> map) {
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = map;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Requests an SMS for phone and short_code, so it depends on a successful lookup (case 0)
     * having filled phone. Success posts what=1 and failure posts what=3.
     */
    public void getCheckCode() {
        Map<String, Object> getCheckCode_map = new HashMap<String, Object>();

        getCheckCode_map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_SendMessageByTel);
        getCheckCode_map.put("personnel_contactTel", phone);
        getCheckCode_map.put("personnel_shortCode", short_code);

        httpUtils.asyncPostMsg(ChangePasswordActivity.this, getCheckCode_map, new HttpMsgCallback() {

            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Map<String, Object> ret_map) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = ret_map;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends the four-digit code using the reset api without a password. A success (what=2) opens
     * the password panel, and a failure (what=4) shows ret_msg.
     */
    public void sendCode() {
        Map<String, Object> check_code_map = new HashMap<String, Object>();
        check_code_map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_VerifyAndResetPassword);

        // Joins the boxes in order; for example, boxes holding 3, 7, 1, 2 give check_code "3712".
        StringBuffer sb_code = new StringBuffer("");

        sb_code.append(dv_et_code_1.getText());
        sb_code.append(dv_et_code_2.getText());
        sb_code.append(dv_et_code_3.getText());
        sb_code.append(dv_et_code_4.getText());

        check_code = sb_code.toString();



        check_code_map.put("verification_code", check_code);
        check_code_map.put("personnel_contactTel", phone);
        check_code_map.put("personnel_shortCode", short_code);

        // Clears the boxes before the request so a rejected code can be typed again from the first
        // box. Empty text does not trigger focus through the watcher.
        dv_et_code_1.setText("");
        dv_et_code_2.setText("");
        dv_et_code_3.setText("");
        dv_et_code_4.setText("");

        httpUtils.asyncPostMsg(ChangePasswordActivity.this, check_code_map, new HttpMsgCallback() {

            @Override
            public void onSuccess(Message msg) {
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Map<String, Object> ret_map) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = ret_map;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends the code verified earlier together with the new password. Only onSuccess is overridden
     * here, and it posts what=5 to start login.
     */
    public void sendNewPassword() {
        Map<String, Object> send_new_map = new HashMap<String, Object>();
        send_new_map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_VerifyAndResetPassword);

        send_new_map.put("verification_code", check_code);
        send_new_map.put("personnel_contactTel", phone);
        send_new_map.put("personnel_shortCode", short_code);
        send_new_map.put("personnel_password", new_password);

        asyncPostMsg(send_new_map, new HttpMsgCallbackImpl() {

            @Override
            public void onSuccess(Message msg) {
                msg.what = 5;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Saves the short code as the user name before the request, then logs in with the new
     * password. The reply arrives as what=6, and an error arrives as what=7.
     */
    private void login() {
        MySharedPreferences.getInstance().setUname("" + short_code);
        Map<String, Object> login_map = new HashMap<String, Object>();
        login_map.put("api_num", HttpInterface.ESM.IMOA_OUT_ESM_Login);
        login_map.put("return_type", "0");
        login_map.put("username", short_code);
        login_map.put("password", new_password);
        login_map.put("isShowDialog", "1");

        asyncPostMsg(login_map, new HttpMsgCallback() {

            @Override
            public void onSuccess(Message msg) {
                msg.what = 6;
                handler.sendMessage(msg);

            }

            @Override
            public void onError(Map<String, Object> map) {
                Message msg = Message.obtain();
                msg.what = 7;
                msg.obj = map;
                handler.sendMessage(msg);
            }
        });
    }

    private void setTextWatcher() {
        addTextChangedListener();
        addOnFocusChangeListener();
        setOKListener();
    }

    /**
     * Example: boxes holding 3, 7, empty, empty put the keyboard, cursor and focus on the third
     * box and return. Filled boxes lose their visible cursor. Only when all four are filled does
     * the loop finish; then the code is sent and the keyboard is hidden.
     */
    private void focus() {
        for (int i = 0, browser = et.length; i < browser; i++) {
            EditText et0 = et[i];
            if (et0.getText().length() < 1) {
                CommonUtils.showInputKeyboard(ChangePasswordActivity.this, et0);
                et0.setCursorVisible(true);
                et0.requestFocus();
                return;
            } else {
                et0.setCursorVisible(false);
            }
        }
        // The loop returns at the first empty box, so this check runs only after all four boxes
        // are filled.
        if (et[et.length - 1].getText().length() > 0) {
            sendCode();
            View v = getWindow().peekDecorView();
            CommonUtils.hideSoftKeyboard(ChangePasswordActivity.this, v);
        }
    }

    public void addTextChangedListener() {

        for (int i = 0; i < 4; i++) {
            et[i].addTextChangedListener(codeWatcher);

        }
    }


    /**
     * Giving focus to any box sends focus to the first empty box. For example, tapping the fourth
     * box while the first is empty moves focus to the first.
     */
    public void addOnFocusChangeListener() {
        for (int i = 0; i < 4; i++) {
            et[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focus();
                    }
                }
            });
        }
    }

    /**
     * The delete key clears the last filled box. Returning false lets the EditText still handle
     * the key itself.
     */
    public void setOKListener() {
        for (int i = 0; i < 4; i++) {
            et[i].setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // onKey receives both the key-down and the key-up event for one press, which
                    // is what the 100 ms guard in backFocus filters out.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        backFocus();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Each tick hides the send link and shows the remaining whole seconds, for example 45300 ms
     * shows 45. It also stores that remainder in codeTime.
     */
    private void initTimer() {
        timer = new CountDownTimer(codeTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ll_send_check_code.setVisibility(View.GONE);
                ll_time.setVisibility(View.VISIBLE);
                tv_time.setText(millisUntilFinished / 1000 + "");
                codeTime = (int) millisUntilFinished;
            }

            @Override
            public void onFinish() {
                ll_send_check_code.setVisibility(View.VISIBLE);
                ll_time.setVisibility(View.GONE);
                // Resets the length so the next timer built by initTimer runs a full 60 seconds
                // again.
                codeTime = 60 * 1000;
            }
        };
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_password;
    }

    /**
     * Stops any running countdown and shows the send link again. It also sets codeTime to 60000
     * for the next timer.
     */
    private void nofiycode() {
        codeTime = 60 * 1000;
        timer.cancel();
        ll_send_check_code.setVisibility(View.VISIBLE);
        ll_time.setVisibility(View.GONE);
    }

    /**
     * Scans from the last box to the first and clears the last non-empty one, then focuses it. For
     * example, boxes holding 3, 7, empty, empty clear the second box.
     */
    private void backFocus() {
        long currentTime = System.currentTimeMillis();
        for (int i = 3; i >= 0; i--) {
            EditText et0 = et[i];
            if (et0.getText().length() >= 1) {
                // ignore repeated delete events within 100 ms
                if (currentTime - endTime > 100) {
                    et0.setText("");
                    et0.setCursorVisible(true);
                    et0.requestFocus();
                    endTime = currentTime;
                }
                // Stops after the first non-empty box, so at most one box is cleared per accepted
                // event.
                break;
            }
        }
    }

    /**
     * Deletes every stored UserLoginInfo row and saves one built from the login data, so the table
     * holds only the latest login. The user code is set twice, and the later personnel_shortCode
     * value from the map is the one saved.
     */
    private void saveUserLoginInfo(final Map map) {
        new Thread(new Runnable() {

            @Override
            public void run() {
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
                userLoginInfo.setUser_code(short_code);
                userLoginInfo.setSuperuser("" + map.get("superuser"));
                userLoginInfo.setPersonnel_state(CommonUtils.getO(map, "personnel_state"));
                userLoginInfo.setHand_word(CommonUtils.getO(map, "hand_word"));
                userLoginInfo.setEnable_flag(CommonUtils.getO(map, "enable_flag"));
                userLoginInfo.setUser_code(CommonUtils.getO(map, "personnel_shortCode"));
                MyDataBase.getInstance().save(userLoginInfo);
            }
        }).start();
    }
}
