/*
 * Turns a tapped push notification into navigation: onNotification picks a handler by the numeric
 * message code, the handlers copy values from the custom-content map into an Intent and pick a
 * target screen by source system name and document type, and goToActivity starts that screen from
 * the application context. One shared instance keeps the last call's context, code and system name
 * in fields. The two document handlers read msg_sys_name from that field, so onNotification must
 * set it before either runs. A code or type value that matches no branch starts nothing.
 */
package com.zx.imoa.Tools.thirdLib.push.bdPush;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.Module.AchievementSalary.activity.AchievementDocumentActivity;
import com.zx.imoa.Module.AttendanceDaily.AttendanceDailyActivity;
import com.zx.imoa.Module.BeforehandSignBill.activity.BeforehandSignBillActivity;
import com.zx.imoa.Module.ChangeApply.activity.ChangeActivity;
import com.zx.imoa.Module.DeptMission.activity.ImplementationProjectActivity;
import com.zx.imoa.Module.FOL.CollectionPayment.activity.CollectionPaymentListActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExpenseReimbursementActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExpenseReimbursementApprovalActivity;
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillApprovalActivity;
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillInfoActivity;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelReimbursementActivity;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelReimbursementApprovalActivity;
import com.zx.imoa.Module.FingerprintPassword.activity.FingerprintMainActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.AssigneeExtensionOfProtectionActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.AssigneeMovesActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.AttendanceDetailActivity;
import com.zx.imoa.Module.PrivilegesApplication.activity.PrivilegesRevokeActivity;
import com.zx.imoa.Module.TaskFeedback.activity.TaskFeedbackTabActivity;
import com.zx.imoa.Module.another.activity.AnotherActivity;
import com.zx.imoa.Module.customBillInfo.activity.CustomBillInfoActivity;
import com.zx.imoa.Module.customBillInfo.activity.QuitApplyActivity;
import com.zx.imoa.Module.handPassword.activity.GestureVerifyActivity;
import com.zx.imoa.Module.messagecenter.activity.NoticeDetailActivity;
import com.zx.imoa.Module.messagecenter.activity.ProsperityListActivity;
import com.zx.imoa.Module.workorder.activity.ProjectWorkOrderListActivity;
import com.zx.imoa.Tools.thirdLib.push.PushTools;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.MyApp;

import java.util.Map;

/**
 * 点击通知阅读的Activity页面
 */

public class OpenClickActivity {
    private static final String TAG = "OpenClickActivity";
    /**
     * Lazily created shared instance returned by getInstance; its fields hold the values of the
     * most recent onNotification call.
     */
    private static OpenClickActivity openClickActivity;

    private HttpUtils httpUtils;
    private Context context;

    /**
     * Replaced with a new Intent on every onNotification call, so extras put for an earlier
     * notification are not carried into the next jump.
     */
    private Intent intent;

    /**
     * Copied from the latest onNotification call; msg_sys_name is the value that
     * operateApprovalMsg and operateDetailsDocumentsMsg branch on.
     */
    private int msg_code;
    private String msg_sys_name;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static OpenClickActivity getInstance() {
        if (openClickActivity == null) {
            synchronized (OpenClickActivity.class) {
                if (openClickActivity == null) {
                    openClickActivity = new OpenClickActivity();
                }
            }
        }
        return openClickActivity;
    }

    /**
     * 处理通知栏消息
     *
     * @param context
     * @param msg_code 信息编号
     * @param object   自定义内容
     */
    public void onNotification(Context context, int msg_code, String msg_sys_name, Map<String, Object> object) {
        this.context = context;
        this.msg_code = msg_code;
        this.msg_sys_name = msg_sys_name;

        intent = new Intent();

        switch (msg_code) {
            case 101001: // 审批消息获取
                operateApprovalMsg(intent, object);
                break;
            case 101002: // 明细消息获取
                operateDetailsDocumentsMsg(intent, object);
                break;
            case 102001: // 异动消息获取
                // The map's "msg_type" value is forwarded under a different extra key,
                // "message_type".
                intent.putExtra("message_type", CommonUtils.getO(object, "msg_type"));
                goToActivity(intent, ProsperityListActivity.class);
                break;
            case 103001: // 系统消息获取
                intent.putExtra("order_id", CommonUtils.getO(object, "order_id"));
                intent.putExtra("message_type", CommonUtils.getO(object, "msg_type"));
                goToActivity(intent, NoticeDetailActivity.class);
                break;
            case 103002: // 日报消息获取
                intent.putExtra("menuname", "考勤日报");
                goToActivity(intent, AttendanceDailyActivity.class);
                break;
            case 104001: // 收付款消息获取
                intent.putExtra("menuname", "收付款");
                goToActivity(intent, CollectionPaymentListActivity.class);
                break;
            // Codes 105001 and 105003 both open TaskFeedbackTabActivity with no extras, so the
            // Intent carries nothing that tells the two apart.
            case 105001: // 任务反馈消息获取
                goToActivity(intent, TaskFeedbackTabActivity.class);
                break;
            case 105002: // 工单任务反馈消息获取
                intent.putExtra("menuname", "项目工单");
                intent.putExtra("urlflag", "1");
                goToActivity(intent, ProjectWorkOrderListActivity.class);
                break;
            case 105003: // 工单反馈确认消息获取
                goToActivity(intent, TaskFeedbackTabActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 审批信息获取，根据不同的业务跳转对应的业务Activity
     *
     * @param intent
     */
    private void operateApprovalMsg(Intent intent, Map<String, Object> object) {
        intent.putExtra("sys_name", msg_sys_name);
        intent.putExtra("from_model", "2");
        intent.putExtra("order_id", CommonUtils.getO(object, "order_id"));
        String big_data_type = CommonUtils.getO(object, "big_data_type");
        intent.putExtra("big_data_type", big_data_type);

        // The string constant comes first in each equals call, so a null system name or type falls
        // through every branch instead of throwing.
        if ("IOA".equals(msg_sys_name)) { // ioa
            if ("6".equals(big_data_type)) { // 考勤
                goToActivity(intent, AttendanceDetailActivity.class);
            } else if ("22".equals(big_data_type) || "23".equals(big_data_type) || "24".equals(big_data_type) || "25".equals(big_data_type) || "26".equals(big_data_type)) { // 自定义
                goToActivity(intent, CustomBillInfoActivity.class);
            } else if ("21".equals(big_data_type)) {
                goToActivity(intent, QuitApplyActivity.class);
            }
        } else if ("WFC".equals(msg_sys_name)) { // wfc
            // Here the type is read from the map again rather than from the local big_data_type.
            // Type "1" opens AchievementDocumentActivity and also forwards base_rule_type, an
            // extra no other WFC type gets.
            if ("1".equals(CommonUtils.getO(object, "big_data_type"))) { // 创收申请单
                intent.putExtra("base_rule_type", CommonUtils.getO(object, "base_rule_type"));
                goToActivity(intent, AchievementDocumentActivity.class);
            } else if ("2".equals(CommonUtils.getO(object, "big_data_type"))) { // 预签约单
                goToActivity(intent, BeforehandSignBillActivity.class);
            } else if ("3".equals(CommonUtils.getO(object, "big_data_type"))) { // 变更申请单
                goToActivity(intent, ChangeActivity.class);
            } else if ("4".equals(CommonUtils.getO(object, "big_data_type"))) { // 其他申请单
                goToActivity(intent, AnotherActivity.class);
            } else if ("5".equals(CommonUtils.getO(object, "big_data_type"))) { // 特权撤销申请单
                goToActivity(intent, PrivilegesRevokeActivity.class);
            }
        } else if ("IFC".equals(msg_sys_name)) { // ifc: 不跳转

        } else if ("FOL".equals(msg_sys_name)) { // fol, 财务
            // Added before the type test, so all three FOL screens receive
            // fol_fina_bill_subsidiary_id; a type other than 10, 11 or 12 opens nothing.
            intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(object, "fol_fina_bill_subsidiary_id"));
            if ("10".equals(big_data_type)) { // 借款单
                goToActivity(intent, LoanBillApprovalActivity.class);
            } else if ("11".equals(big_data_type)) { // 费用报销
                goToActivity(intent, ExpenseReimbursementApprovalActivity.class);
            } else if ("12".equals(big_data_type)) { // 差旅费报销
                goToActivity(intent, TravelReimbursementApprovalActivity.class);
            }
        } else if ("PMS".equals(msg_sys_name)) { // pms
            if ("9".equals(big_data_type)) {
                goToActivity(intent, ImplementationProjectActivity.class);
            }
        } else if ("ICRM".equals(msg_sys_name)) { // crm
            if ("7".equals(big_data_type)) {
                goToActivity(intent, AssigneeMovesActivity.class);
            } else if ("8".equals(big_data_type)) {
                goToActivity(intent, AssigneeExtensionOfProtectionActivity.class);
            }
        }
    }

    /**
     * 明细信息获取，根据不同的业务跳转对应的业务Activity
     *
     * @param intent
     */
    private void operateDetailsDocumentsMsg(Intent intent, Map<String, Object> object) {
        intent.putExtra("sys_name", msg_sys_name);
        intent.putExtra("from_model", "0");
        intent.putExtra("order_id", CommonUtils.getO(object, "order_id"));
        String big_data_type = CommonUtils.getO(object, "big_data_type");
        intent.putExtra("big_data_type", big_data_type);

        if ("IOA".equals(msg_sys_name)) { // ioa
            if ("6".equals(big_data_type)) { // 考勤
                goToActivity(intent, AttendanceDetailActivity.class);
            } else if ("22".equals(big_data_type) || "23".equals(big_data_type) || "24".equals(big_data_type) || "25".equals(big_data_type) || "26".equals(big_data_type)) { // 自定义
                goToActivity(intent, CustomBillInfoActivity.class);
            } else if ("21".equals(big_data_type)) {
                goToActivity(intent, QuitApplyActivity.class);
            }
        } else if ("WFC".equals(msg_sys_name)) { // wfc
            if ("1".equals(big_data_type)) { // 创收申请单
                intent.putExtra("base_rule_type", CommonUtils.getO(object, "base_rule_type"));
                goToActivity(intent, AchievementDocumentActivity.class);
            } else if ("2".equals(big_data_type)) { // 预签约单
                goToActivity(intent, BeforehandSignBillActivity.class);
            } else if ("3".equals(big_data_type)) { // 变更申请单
                goToActivity(intent, ChangeActivity.class);
            } else if ("4".equals(big_data_type)) { // 其他申请单
                goToActivity(intent, AnotherActivity.class);
            } else if ("5".equals(big_data_type)) { // 特权撤销申请单
                goToActivity(intent, PrivilegesRevokeActivity.class);
            }
        } else if ("IFC".equals(msg_sys_name)) { // ifc: 不跳转

        } else if ("FOL".equals(msg_sys_name)) { // fol, 财务
            intent.putExtra("fol_fina_bill_subsidiary_id", CommonUtils.getO(object, "fol_fina_bill_subsidiary_id"));
            if ("10".equals(big_data_type)) { // 借款单
                goToActivity(intent, LoanBillInfoActivity.class);
            } else if ("11".equals(big_data_type)) { // 费用报销
                goToActivity(intent, ExpenseReimbursementActivity.class);
            } else if ("12".equals(big_data_type)) { // 差旅费报销
                goToActivity(intent, TravelReimbursementActivity.class);
            }
        } else if ("PMS".equals(msg_sys_name)) { // pms
            if ("9".equals(big_data_type)) {
                goToActivity(intent, ImplementationProjectActivity.class);
            }
        } else if ("ICRM".equals(msg_sys_name)) { // crm
            if ("7".equals(big_data_type)) {
                goToActivity(intent, AssigneeMovesActivity.class);
            } else if ("8".equals(big_data_type)) {
                goToActivity(intent, AssigneeExtensionOfProtectionActivity.class);
            }
        }
    }

    /**
     * 跳转模块，手势密码或指纹密码界面在前台时不跳转
     *
     * @param intent
     * @param cls
     */
    private void goToActivity(Intent intent, @NonNull Class<?> cls) {
        boolean topActivity = PushTools.getInstance().isForeground(MyApp.getContext(), GestureVerifyActivity.class)
                || PushTools.getInstance().isForeground(MyApp.getContext(), FingerprintMainActivity.class);

        if (!topActivity){
            intent.setClass(MyApp.getContext(), cls);
            // Android requires this flag when an Activity is started from a context that is not
            // itself an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(intent);
        }
    }

    /**
     * 处理透传消息
     */
    public void onMessage(String title, String description, int msg_code, String msg_sys_name, String order_id, int notify_id, Map<String, Object> map) {

    }
}
