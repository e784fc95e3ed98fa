/*
 * Shows a customer's progress through five onboarding steps and opens the screen for whichever
 * step is tapped. The steps are real-name certification, phone binding, electronic agreement,
 * profit card and completing information. Each step's status is read from customerMap, where a
 * flag value of "1" means done, and setView paints all five rows from it once in onCreate. Later
 * steps depend on earlier ones: phone binding and the agreement need certification, and the profit
 * card needs certification, phone and agreement. Results come back through onActivityResult under
 * request codes 100 to 500, which update both the row and customerMap, and some results lead
 * straight into the next step. The agreement URL is fetched asynchronously and passed to a
 * Handler, so the resulting UI work runs on the main thread.
 */
package com.zx.imoa.Module.assignee.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.profitcard.activity.NewProfitcardActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AssigneeCertificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Clickable row containers, one per step; setView connects each of them to onClick at its end.
     */
    @BindView(id = R.id.rl_certification)
    private RelativeLayout rl_certification = null;
    @BindView(id = R.id.rl_telephone_bind)
    private RelativeLayout rl_telephone_bind = null;
    @BindView(id = R.id.rl_electronic)
    private RelativeLayout rl_electronic = null;
    @BindView(id = R.id.rl_profitcard)
    private RelativeLayout rl_profitcard = null;
    @BindView(id = R.id.rl_complete)
    private RelativeLayout rl_complete = null;

    /**
     * Detail panels for the certification and phone rows; they are shown only once that step is
     * done, and onClick toggles them.
     */
    @BindView(id = R.id.rl_certification_detail)
    private LinearLayout rl_certification_detail = null;
    @BindView(id = R.id.ll_telephone_detail)
    private LinearLayout ll_telephone_detail = null;

    /**
     * Status labels, one per step; blue text marks a finished step and orange an unfinished one.
     */
    @BindView(id = R.id.tv_certification)
    private TextView tv_certification = null;
    @BindView(id = R.id.tv_telephone_bind)
    private TextView tv_telephone_bind = null;
    @BindView(id = R.id.tv_electronic)
    private TextView tv_electronic = null;
    @BindView(id = R.id.tv_profitcard)
    private TextView tv_profitcard = null;
    @BindView(id = R.id.tv_complete)
    private TextView tv_complete = null;

    /**
     * Arrow indicators. For certification and phone, the image switches between up, down and
     * right. For the other three steps it is only hidden once the step is done, because tapping
     * those rows then does nothing.
     */
    @BindView(id = R.id.tv_certification_arrow)
    private TextView tv_certification_arrow = null;
    @BindView(id = R.id.tv_telephone_arrow)
    private TextView tv_telephone_arrow = null;
    @BindView(id = R.id.tv_electronic_arrow)
    private TextView tv_electronic_arrow = null;
    @BindView(id = R.id.tv_profitcard_arrow)
    private TextView tv_profitcard_arrow = null;
    @BindView(id = R.id.tv_complete_arrow)
    private TextView tv_complete_arrow = null;

    /**
     * Detail values, filled in only when the matching step is done.
     */
    @BindView(id = R.id.tv_customer_name)
    private TextView tv_customer_name = null;
    @BindView(id = R.id.tv_idcard)
    private TextView tv_idcard = null;
    @BindView(id = R.id.tv_telephone_number)
    private TextView tv_telephone_number = null;

    /**
     * Holds the step flags and customer details. It is replaced in onCreate from the intent and
     * again on a certification result, and it is updated in place as other steps finish, so later
     * checks in onClick and onActivityResult see the new state.
     */
    private Map<String, Object> customerMap = new HashMap<>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what equal to 0 are acted on; the map in obj decides whether an
            // agreement still has to be signed.
            if (msg.what == 0) {
                Map tmpMap = (Map) msg.obj;
                // When is_sign is "0", the returned webParamUrl is opened for signing under
                // request code 300. Any other value marks the row as signed without opening
                // anything.
                if ("0".equals(CommonUtils.getO(tmpMap, "is_sign"))) {
                    Intent intent = new Intent(AssigneeCertificationActivity.this, TripartiteAgreementActivity.class);
                    intent.putExtra("protocol_url", CommonUtils.getO(tmpMap, "webParamUrl"));
                    startActivityForResult(intent, 300);
                } else {
                    tv_electronic.setText("已签约");
                    tv_electronic.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_blue));
                    tv_electronic_arrow.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_assignee_certification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("完善信息");
        // Replaces the empty default map. setView reads this map immediately afterwards, so the
        // caller has to pass it as a Serializable extra.
        customerMap = (Map<String, Object>) getIntent().getSerializableExtra("customerMap");
        setView();
    }

    /**
     * 设置View
     */
    private void setView() {
        // When done, certification and phone show their detail panel with an up arrow; when not
        // done, they show a right arrow and the panel is gone.
        if ("1".equals(CommonUtils.getO(customerMap, "certification_flag"))) {
            tv_certification.setText("已认证");
            tv_certification.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_blue));
            tv_certification_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
            rl_certification_detail.setVisibility(View.VISIBLE);
            tv_customer_name.setText(CommonUtils.getO(customerMap, "customer_name"));
            // The raw id number string goes through CommonUtils.idInto before it is displayed.
            tv_idcard.setText(CommonUtils.idInto(CommonUtils.getO(customerMap, "id_card_number_str")));
        } else {
            tv_certification.setText("未认证");
            tv_certification.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_orange));
            tv_certification_arrow.setBackgroundResource(R.mipmap.icon_arrow_right);
            rl_certification_detail.setVisibility(View.GONE);
        }
        if ("1".equals(CommonUtils.getO(customerMap, "is_bind_phone"))) {
            tv_telephone_bind.setText("已绑定");
            tv_telephone_bind.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_blue));
            tv_telephone_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
            ll_telephone_detail.setVisibility(View.VISIBLE);
            // The phone number is also passed through CommonUtils.idInto before display.
            tv_telephone_number.setText(CommonUtils.idInto(CommonUtils.getO(customerMap, "bind_contact_number_str")));
        } else {
            tv_telephone_bind.setText("未绑定");
            tv_telephone_bind.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_orange));
            tv_telephone_arrow.setBackgroundResource(R.mipmap.icon_arrow_right);
            ll_telephone_detail.setVisibility(View.GONE);
        }
        if ("1".equals(CommonUtils.getO(customerMap, "is_electron_protocol"))) {
            tv_electronic.setText("已签约");
            tv_electronic.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_blue));
            tv_electronic_arrow.setVisibility(View.INVISIBLE);
        } else {
            tv_electronic.setText("未签订");
            tv_electronic.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_orange));
            tv_electronic_arrow.setVisibility(View.VISIBLE);
        }
        if ("1".equals(CommonUtils.getO(customerMap, "is_bind"))) {
            tv_profitcard.setText("已绑定");
            tv_profitcard.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_blue));
            tv_profitcard_arrow.setVisibility(View.INVISIBLE);
        } else {
            tv_profitcard.setText("未绑定");
            tv_profitcard.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_orange));
            tv_profitcard_arrow.setVisibility(View.VISIBLE);
        }
        if ("1".equals(CommonUtils.getO(customerMap, "is_complete"))) {
            tv_complete.setText("已完善");
            tv_complete.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_blue));
            tv_complete_arrow.setVisibility(View.INVISIBLE);
        } else {
            tv_complete.setText("未完善");
            tv_complete.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_orange));
            tv_complete_arrow.setVisibility(View.VISIBLE);
        }
        // All five rows route to onClick, which dispatches on the view id.
        rl_certification.setOnClickListener(this);
        rl_telephone_bind.setOnClickListener(this);
        rl_electronic.setOnClickListener(this);
        rl_profitcard.setOnClickListener(this);
        rl_complete.setOnClickListener(this);
    }

    /**
     * If the certification or phone step is already done, a tap toggles its detail panel. If a
     * step is unfinished, a tap opens that step's screen when its prerequisites are met and shows
     * a toast otherwise. The request codes chosen here are matched in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_certification:
                if ("1".equals(CommonUtils.getO(customerMap, "certification_flag"))) {//已认证
                    // Toggle: a visible panel becomes gone with a down arrow, otherwise it becomes
                    // visible with an up arrow. The right arrow appears only while the step is
                    // unfinished.
                    if (rl_certification_detail.getVisibility() == View.VISIBLE) {
                        tv_certification_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
                        rl_certification_detail.setVisibility(View.GONE);
                    } else {
                        tv_certification_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
                        rl_certification_detail.setVisibility(View.VISIBLE);
                    }
                } else {
                    intent = new Intent(AssigneeCertificationActivity.this, CustomerCertificationActivity.class);
                    intent.putExtra("customerMap", (Serializable) customerMap);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.rl_telephone_bind:
                if ("1".equals(CommonUtils.getO(customerMap, "is_bind_phone"))) {
                    if (ll_telephone_detail.getVisibility() == View.VISIBLE) {
                        tv_telephone_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
                        ll_telephone_detail.setVisibility(View.GONE);
                    } else {
                        tv_telephone_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
                        ll_telephone_detail.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Phone binding needs certification first. Only the customer id is passed,
                    // under the key costomer_id.
                    if ("1".equals(CommonUtils.getO(customerMap, "certification_flag"))) {
                        intent = new Intent(this, TelephoneBindActivity.class);
                        intent.putExtra("costomer_id", CommonUtils.getO(customerMap, "costomer_id"));
                        startActivityForResult(intent, 200);
                    } else {
                        ToastUtils.getInstance().showShortToast("请先完成实名认证！");
                    }
                }
                break;
            case R.id.rl_electronic:
                // Taps on an already signed row are ignored. Otherwise the agreement URL is
                // fetched, and the handler decides whether to open it.
                if (!"1".equals(CommonUtils.getO(customerMap, "is_electron_protocol"))) {
                    if ("1".equals(CommonUtils.getO(customerMap, "certification_flag"))) {//实名认证后才能签订电子协议
                        getMemberElectronicProtocolHttp();
                    } else {
                        ToastUtils.getInstance().showShortToast("请先完成实名认证！");
                    }
                }
                break;
            case R.id.rl_profitcard:
                if (!"1".equals(CommonUtils.getO(customerMap, "is_bind"))) {
                    // All three earlier flags must be "1". For example, a customer who is
                    // certified and phone bound but has not signed still gets the toast.
                    if ("1".equals(CommonUtils.getO(customerMap, "certification_flag")) && "1".equals(CommonUtils.getO(customerMap, "is_bind_phone")) && "1".equals(CommonUtils.getO(customerMap, "is_electron_protocol"))) {
                        intent = new Intent(AssigneeCertificationActivity.this, NewProfitcardActivity.class);
                        intent.putExtra("customerMap", (Serializable) customerMap);
                        startActivityForResult(intent, 400);
                    } else {
                        ToastUtils.getInstance().showShortToast("请完成认证，否则无法创建收益卡！");
                    }
                }
                break;
            case R.id.rl_complete:
                // No prerequisite is checked before completing information.
                if (!"1".equals(CommonUtils.getO(customerMap, "is_complete"))) {
                    intent = new Intent(AssigneeCertificationActivity.this, AssigneeCompleteActivity.class);
                    intent.putExtra("customerMap", (Serializable) customerMap);
                    startActivityForResult(intent, 500);
                }
                break;
        }
    }

    /**
     * Each request code expects its own success result code: 100 for certification and phone
     * binding, 1 for the agreement, 200 for the profit card and -1 for completion. Any other
     * result leaves the row as it was, except the agreement row, which is repainted as unsigned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == 100 && data != null) {
                    // The returned map replaces customerMap entirely. It is read under the
                    // all-lower-case key customermap, unlike the key used in onCreate.
                    customerMap = (Map<String, Object>) data.getSerializableExtra("customermap");
                    if ("1".equals(CommonUtils.getO(customerMap, "certification_flag"))) {
                        tv_certification.setText("已认证");
                        tv_certification.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_blue));
                        tv_certification_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
                        rl_certification_detail.setVisibility(View.VISIBLE);
                        tv_customer_name.setText(CommonUtils.getO(customerMap, "customer_name"));
                        tv_idcard.setText(CommonUtils.idInto(CommonUtils.getO(customerMap, "id_card_number_str")));

                        // A successful certification leads straight into phone binding. It reuses
                        // request code 200, so its result is handled the same way as a bind
                        // started by a tap.
                        Intent intent = new Intent(AssigneeCertificationActivity.this, TelephoneBindActivity.class);
                        intent.putExtra("customerMap", (Serializable) customerMap);
                        startActivityForResult(intent, 200);
                    }
                }
                break;
            case 200:
                if (resultCode == 100 && data != null) {
                    // The number shown comes from the result extra mobile_phone, not from
                    // customerMap.
                    String phone = data.getStringExtra("mobile_phone");
                    tv_telephone_bind.setText("已绑定");
                    tv_telephone_bind.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_blue));
                    tv_telephone_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
                    ll_telephone_detail.setVisibility(View.VISIBLE);
                    tv_telephone_number.setText(phone);

                    // Recorded in the map so later checks in onClick see the phone as bound.
                    customerMap.put("is_bind_phone",1);
                    // After binding, the flow continues to the agreement step if it is not yet
                    // signed.
                    if (!"1".equals(CommonUtils.getO(customerMap, "is_electron_protocol"))) {//未签约则获取电子协议
                        getMemberElectronicProtocolHttp();
                    }
                }
                break;
            case 300:
                if (resultCode == 1) {
                    tv_electronic.setText("已签约");
                    tv_electronic.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_blue));
                    tv_electronic_arrow.setVisibility(View.INVISIBLE);
                    // After signing, phone binding is started if it is still missing. Phone
                    // binding and agreement can therefore finish in either order, and each one
                    // leads on to the other.
                    customerMap.put("is_electron_protocol","1");
                    if (!"1".equals(CommonUtils.getO(customerMap, "is_bind_phone"))) {//未绑定手机则进入绑定流程
                        Intent telephoneintent = new Intent(this, TelephoneBindActivity.class);
                        telephoneintent.putExtra("costomer_id", CommonUtils.getO(customerMap, "costomer_id"));
                        startActivityForResult(telephoneintent, 200);
                    }
                } else {
                    tv_electronic.setText("未签约");
                    tv_electronic.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_orange));
                    tv_electronic_arrow.setVisibility(View.VISIBLE);
                }
                break;
            case 400:
                if (resultCode == 200) {
                    tv_profitcard.setText("已绑定");
                    tv_profitcard.setTextColor(ContextCompat.getColor(AssigneeCertificationActivity.this, R.color.font_blue));
                    tv_profitcard_arrow.setVisibility(View.INVISIBLE);
                    // Stored so that a second tap on the row does nothing.
                    customerMap.put("is_bind","1");
                }
                break;
            case 500:
                // -1 is Activity.RESULT_OK; only the row is repainted here.
                if (resultCode == -1) {
                    tv_complete.setText("已完善");
                    tv_complete.setTextColor(ContextCompat.getColor(this, R.color.font_blue));
                    tv_complete_arrow.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * 获取电子协议签约地址
     */
    private void getMemberElectronicProtocolHttp() {
        // The request carries the customer id, plus an api_num that selects the endpoint; the
        // inherited asyncPostMsg sends it.
        Map<String, Object> map = new HashMap<>();
        map.put("costomer_id", CommonUtils.getO(customerMap, "costomer_id"));
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetMemberElectronicProtocolUrlMoa);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Only success is forwarded, by handing the message to handler.
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and finishes with result -1 (RESULT_OK), the same as back(), so
        // the caller gets one result whichever way the user leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(-1);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        setResult(-1);
        finish();
    }
}
