/*
 * Lets the user choose one of a customer's phone numbers, request an SMS code for it, and submit
 * that code to bind the number. onCreate reads costomer_id from the intent and starts loading the
 * contact list. Every network callback forwards a Message to myhandler, which switches on
 * msg.what: 0 is the contact list, 1 means the code was sent, 2 is a send error, 3 means the bind
 * succeeded, and 100 is a countdown tick. tv_phone shows the masked number while mobile_phone
 * holds the real one that is sent to the server, so the code always sets the two together.
 */
package com.zx.imoa.Module.assignee.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 手机号码绑定
public class TelephoneBindActivity extends BaseActivity {

    @BindView(id = R.id.tv_phone)
    private TextView tv_phone;

    @BindView(id = R.id.rl_telephone)
    private RelativeLayout rl_telephone;

    @BindView(id = R.id.et_msg_code)
    private EditText et_msg_code;

    @BindView(id = R.id.tv_send_msgcode)
    private TextView tv_send_msgcode;

    @BindView(id = R.id.btn_telephone_bind)
    private Button btn_telephone_bind;

    /**
     * Replaced by the "costomer_id" intent extra in onCreate and sent with all three requests.
     */
    private String costomer_id = "";

    /**
     * Masked numbers kept in the same order as phoneList, so an index chosen in the wheel dialog
     * picks the same contact in both lists.
     */
    private List<String> phoneListString = new ArrayList<>();
    private List<Map<String, Object>> phoneList = new ArrayList<>();

    /**
     * Unmasked contact_number sent to the server. It stays null until a preselected contact
     * arrives or the user picks one; the click checks test only tv_phone, which is set in the same
     * step.
     */
    private String mobile_phone;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_telephone_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("手机号码绑定");

        costomer_id = getIntent().getStringExtra("costomer_id");

        // Starts the asynchronous contact-list load; its result reaches case 0 of myhandler after
        // the listeners below are in place.
        getTelephone();

        btn_telephone_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone number is checked before the code, so an empty phone shows only the
                // first toast even when the code is also empty.
                if (TextUtils.isEmpty(tv_phone.getText().toString())) {
                    ToastUtils.getInstance().showShortToast("请选择手机号码！");
                } else if (TextUtils.isEmpty(et_msg_code.getText().toString())) {
                    ToastUtils.getInstance().showShortToast("请输入验证码！");
                } else {
                    getHttp();
                }
            }
        });

        tv_send_msgcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tv_phone.getText().toString())) {
                    ToastUtils.getInstance().showShortToast("请选择手机号码！");
                } else {
                    sendMsgCodeHttp();
                }
            }
        });

        // Underlines the label's current text; case 100 reapplies this after each countdown ends.
        tv_send_msgcode.setText(CommonUtils.setUnderLine(tv_send_msgcode.getText().toString()));
        tv_send_msgcode.getPaint().setAntiAlias(true);

        // Gives the code field a phone-style keypad.
        et_msg_code.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    // 绑定手机号码
    private void getHttp() {
        // Sends the chosen number and the trimmed SMS code for confirmation; a success is turned
        // into message 3, which closes the screen.
        Map<String, Object> param = new HashMap<>();
        param.put("costomer_id", costomer_id);
        param.put("msg_code", et_msg_code.getText().toString().trim());
        param.put("mobile_phone", mobile_phone);
        param.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_ConfirmMsgCodeMoa);

        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Rewrites what so that myhandler sends this response to the bind-success branch.
                msg.what = 3;
                myhandler.sendMessage(msg);
            }
        });
    }

    // 发送验证码
    private void sendMsgCodeHttp() {
        // Asks the server to text a code to mobile_phone. A success becomes message 1, which
        // starts the countdown, and an error becomes message 2, which shows the server's ret_msg.
        Map<String, Object> param = new HashMap<>();
        param.put("costomer_id", costomer_id);
        param.put("mobile_phone", mobile_phone);
        param.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SendMemberMsgCodeMOA);

        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                myhandler.sendMessage(msg);
            }

            @Override
            public void onError(Map<String, Object> resultMap) {
                // Builds a fresh Message because onError receives only the result map, not a
                // Message.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = resultMap;
                myhandler.sendMessage(msg);
            }
        });
    }

    // 获取手机号码
    private void getTelephone() {
        // Loads the customer's contact numbers. The reply is passed on without changing what, so
        // it is handled by case 0.
        Map<String, Object> param = new HashMap<>();
        param.put("costomer_id", costomer_id);
        param.put("api_num", HttpInterface.ICRM.IMOA_OUT_ICRM_GetCustomerContactList);

        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                myhandler.sendMessage(msg);
            }
        });
    }

    /**
     * Seconds left before the send link is enabled again. Case 100 counts it down and resets it to
     * 60 when it reaches 0.
     */
    private int recLen = 60;
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        @SuppressLint("LongLogTag")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Unchecked cast of the response; a null list skips the whole setup, including
                    // the click listener.
                    phoneList = (List<Map<String, Object>>) msg.obj;
                    if (phoneList != null) {
                        for (int i = 0; i < phoneList.size(); i++) {
                            // Collects each contact's masked number for the wheel dialog.
                            phoneListString.add(phoneList.get(i)
                                    .get("contact_number_hidden").toString());

                            // Preselects a contact whose oper_state is "1". When several match,
                            // the last one wins, because each match overwrites the one before.
                            if ("1".equals(CommonUtils.getO(phoneList.get(i), "oper_state"))) {
                                mobile_phone = CommonUtils.getO(phoneList.get(i), "contact_number");
                                tv_phone.setText(CommonUtils.getO(phoneList.get(i), "contact_number_hidden"));
                            }
                        }

                        // The picker is attached only after the list has loaded, so taps on the
                        // row before then do nothing.
                        rl_telephone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The wheel opens on the index of the number shown now; indexOf
                                // returns -1 when nothing is shown yet.
                                showBottomWheelDialog("手机号码", phoneListString.indexOf(tv_phone.getText().toString()), phoneListString, new DialogCallback() {
                                    @Override
                                    public void onPosition(int position) {
                                        // A position of -1 falls back to the first contact.
                                        if (position == -1) {
                                            position = 0;
                                        }
                                        mobile_phone = CommonUtils.getO(phoneList.get(position), "contact_number");
                                        tv_phone.setText(phoneListString.get(position));
                                    }
                                });
                            }
                        });
                    }
                    break;
                case 1:
                    ToastUtils.getInstance().showShortToast("验证码发送成功！");
                    tv_send_msgcode.setEnabled(false);
                    // Drops any pending tick so that a second successful send does not run two
                    // countdowns at once.
                    myhandler.removeMessages(100);

                    // The first tick fires 1000 ms later and each tick schedules the next.
                    myhandler.sendEmptyMessageDelayed(100, 1000);
                    break;
                case 2:
                    Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(resultMap, "ret_msg"));
                    break;
                case 3:
                    ToastUtils.getInstance().showShortToast("手机号码绑定成功！");

                    Intent result = new Intent();
                    // Returns the masked number, not mobile_phone, under result code 100.
                    result.putExtra("mobile_phone", tv_phone.getText().toString());
                    setResult(100, result);
                    finish();
                    break;
                case 100:
                    // Example: recLen 60 shows "60秒后重新发送" and becomes 59; after 60 ticks it
                    // reaches 0, and the next tick resets it and re-enables the link, about 61
                    // seconds after the send.
                    if (recLen > 0) {
                        tv_send_msgcode.setText(recLen + "秒后重新发送");
                        recLen--;
                        tv_send_msgcode.setEnabled(false);
                        myhandler.sendEmptyMessageDelayed(100, 1000);
                    } else {
                        recLen = 60;
                        tv_send_msgcode.setEnabled(true);
                        tv_send_msgcode.setText("发送验证码");

                        // Restores the original underlined label once the countdown is over.
                        tv_send_msgcode.setText(CommonUtils.setUnderLine("发送验证码"));
                        tv_send_msgcode.setText(CommonUtils.setUnderLine(tv_send_msgcode.getText().toString()));
                        tv_send_msgcode.getPaint().setAntiAlias(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
