/*
 * Turns one menu-entry map into a screen launch. It reads the entry's menu code and name, and
 * joins the entry's button list into one string. It then picks the target Activity whose code
 * matches exactly and starts it through the Context given at construction. Every launched screen
 * receives the "menuname" and "buttons" extras, and a few codes add one more extra. A code with no
 * match starts nothing.
 */
package com.zx.imoa.Module.MyAPP.tools;

import android.content.Context;
import android.content.Intent;

import com.zx.imoa.Module.AgreementSelect.activity.AgreementSelectActivity;
import com.zx.imoa.Module.AssetsPrint.activity.AssetsPrintActivity;
import com.zx.imoa.Module.AttendanceApply.activity.AttendanceApplyActivity;
import com.zx.imoa.Module.AttendanceDaily.AttendanceDailyActivity;
import com.zx.imoa.Module.BusinessStatistics.activity.BusinessStatisticsActivity;
import com.zx.imoa.Module.ClaimsMonitor.ClaimsMonitorActivity;
import com.zx.imoa.Module.DeptMission.activity.DeptMissionActivity;
import com.zx.imoa.Module.ExamineApproval.activity.ExamineApprovalActivity;
import com.zx.imoa.Module.FOL.CollectionPayment.activity.CollectionPaymentListActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExamineClaimsActivity;
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillActivity;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelClaimsActivity;
import com.zx.imoa.Module.HoldAll.activity.HoldAllActivity;
import com.zx.imoa.Module.JoinBill.activity.JoinBillTabActivity;
import com.zx.imoa.Module.LoanApplication.activity.LoanApplicationActivity;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackListActivity;
import com.zx.imoa.Module.MyAPP.activity.CustomerApplicationActivity;
import com.zx.imoa.Module.PerformanceStatistics.activity.PerformanceStatisticsActivity;
import com.zx.imoa.Module.PersonalDocuments.activity.PersonalBillActivity;
import com.zx.imoa.Module.PersonalPerformanceStatistics.PersonalPerformanceStatisticsActivity;
import com.zx.imoa.Module.PrinterSetup.activity.HDPrinterSetupActivity;
import com.zx.imoa.Module.PrivilegesApplication.activity.PrivilegesApplicationNewActivity;
import com.zx.imoa.Module.ProjectFollow.activity.ProjectFollowActivity;
import com.zx.imoa.Module.ProjectProgress.activity.ProjectProgressActivity;
import com.zx.imoa.Module.StaffManagement.activity.StaffManagementActivity;
import com.zx.imoa.Module.StaffManagement.activity.StaffStatisticsActivity;
import com.zx.imoa.Module.TaskFeedback.activity.TaskFeedbackTabActivity;
import com.zx.imoa.Module.achievement.activity.DeptAchievementActivity;
import com.zx.imoa.Module.achievement.activity.ViceGeneralManagerAchievementActivity;
import com.zx.imoa.Module.assignee.activity.AssigneeMaintainActivity;
import com.zx.imoa.Module.assignee.activity.NewAssigneeActivity;
import com.zx.imoa.Module.businessbill.activity.BusinessBillActivity;
import com.zx.imoa.Module.commission.activity.PersonalCommissionActivity;
import com.zx.imoa.Module.commission.activity.TeamCommissionActivity;
import com.zx.imoa.Module.contact.activity.ContactActivity;
import com.zx.imoa.Module.dynamicqueue.activity.DynamicQueueActivity;
import com.zx.imoa.Module.enroll.activity.EnrollNewActivity;
import com.zx.imoa.Module.groupannouncement.activity.AnnouncementManagerActivity;
import com.zx.imoa.Module.mortgagePackSearch.activity.MortgagePackSearchListActivity;
import com.zx.imoa.Module.personalPerformance.activity.PersonalPerformanceActivity;
import com.zx.imoa.Module.satisfaction.activity.QuestionnaireListActivity;
import com.zx.imoa.Module.satisfaction.activity.SatisfactionDeptManagerActivity;
import com.zx.imoa.Module.satisfaction.activity.SatisfactionScoreActivity;
import com.zx.imoa.Module.satisfaction.activity.SatisfactionViceManagerActivity;
import com.zx.imoa.Module.teamperformance.activity.TeamPerformanceActivity;
import com.zx.imoa.Module.workorder.activity.ProjectWorkOrderListActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class StartActivityUtils {
    /**
     * Context used both as the Intent's package source and to start the Activity; it is held for
     * the lifetime of this helper.
     */
    private Context context;

    public StartActivityUtils(Context context) {
        this.context = context;
    }

    /**
     * Expects a map carrying "menunum", "menuname" and optionally "buttons"; each call builds a
     * fresh Intent, so repeated calls share no state beyond the held Context.
     */
    public void startActivity(Map<String, Object> map) {
        String nums = CommonUtils.getO(map, "menunum");
        String name = CommonUtils.getO(map, "menuname");
        String buttons = "";
        // Unchecked cast: if "buttons" holds anything other than a List the cast throws
        // ClassCastException here, while an absent key yields null and skips the join.
        List<Map<String, Object>> buttonss = (List<Map<String, Object>>) map.get("buttons");
        // Join the button numbers into a comma-separated list
        if (buttonss != null && buttonss.size() > 0) {
            for (int i = 0; i < buttonss.size(); i++) {
                // The first value is assigned without a comma so the result has no leading
                // separator, e.g. entries with button_num "1" and "2" give "1,2"; because the test
                // is on the accumulated string, empty leading values stay out, but an empty value
                // after a non-empty one still adds a trailing comma ("1,").
                if ("".equals(buttons)) {
                    buttons = CommonUtils.getO(buttonss.get(i), "button_num");
                } else {
                    buttons += "," + CommonUtils.getO(buttonss.get(i), "button_num");
                }
            }
        }
        // Extras are attached before the target class is known, which is harmless because the
        // Intent is discarded if no code matches.
        Intent intent = new Intent();
        intent.putExtra("menuname", name);
        // Sent as an empty string, not omitted, when the entry has no buttons, so receivers can
        // read it without a null check.
        intent.putExtra("buttons", buttons);
        // Each code is compared with the literal first, so a null menu code never throws; it
        // simply matches no branch and reaches the early return.
        if ("101001".equals(nums)) {
            intent.setClass(context, ExamineApprovalActivity.class);
        }  else if ("101002".equals(nums)) {
            intent.setClass(context, PersonalBillActivity.class);
        } else if ("101003".equals(nums)) {
            intent.setClass(context, AttendanceApplyActivity.class);
        } else if ("101004".equals(nums)) {
            intent.setClass(context, StaffManagementActivity.class);
        } else if ("101005".equals(nums)) {
            intent.setClass(context, StaffStatisticsActivity.class);
        } else if ("101006".equals(nums)) {
            intent.setClass(context, ContactActivity.class);
        } else if ("101007".equals(nums)) {
            intent.setClass(context, AttendanceDailyActivity.class);
        } else if ("101008".equals(nums)) {
            intent.setClass(context, QuestionnaireListActivity.class);
        } else if ("101009".equals(nums)) {
            intent.setClass(context, SatisfactionScoreActivity.class);
        } else if ("101010".equals(nums)) {
            intent.setClass(context, SatisfactionViceManagerActivity.class);
        } else if ("101011".equals(nums)) {
            intent.setClass(context, SatisfactionDeptManagerActivity.class);
        } else if ("101012".equals(nums)) {
            intent.setClass(context, AnnouncementManagerActivity.class);
        } else if ("101013".equals(nums)) {
            intent.setClass(context, HoldAllActivity.class);
        } else if ("102001".equals(nums)) {
            intent.setClass(context, NewAssigneeActivity.class);
        } else if ("102002".equals(nums)) {
            intent.setClass(context, AssigneeMaintainActivity.class);
        } else if ("102003".equals(nums)) {
            intent.setClass(context, AgreementSelectActivity.class);
        } else if ("102004".equals(nums)) {
            intent.setClass(context, AssetsPrintActivity.class);
        } else if ("102005".equals(nums)) {
            intent.setClass(context, PrivilegesApplicationNewActivity.class);
        } else if ("102006".equals(nums)) {
            intent.setClass(context, JoinBillTabActivity.class);
        } else if ("102007".equals(nums)) {
            intent.setClass(context, MortgagePackSearchListActivity.class);
        } else if ("102008".equals(nums)) {
            intent.setClass(context, EnrollNewActivity.class);
        } else if ("102009".equals(nums)) {
            intent.setClass(context, DynamicQueueActivity.class);
        } else if ("102010".equals(nums)) {
            intent.setClass(context, ClaimsMonitorActivity.class);
        } else if ("102011".equals(nums)) {
            intent.setClass(context, PersonalCommissionActivity.class);
        } else if ("102012".equals(nums)) {
            intent.setClass(context, PersonalPerformanceStatisticsActivity.class);
        } else if ("102013".equals(nums)) {
            intent.setClass(context, PersonalPerformanceActivity.class);
        } else if ("102014".equals(nums)) {
            intent.setClass(context, TeamCommissionActivity.class);
        } else if ("102015".equals(nums)) {
            // Only this branch sets "call_path"; the launched team screen receives "1" here, and
            // other callers of that screen may pass other values.
            intent.putExtra("call_path", "1");
            intent.setClass(context, TeamPerformanceActivity.class);
        }else if ("102016".equals(nums)) {
            intent.setClass(context, DeptAchievementActivity.class);
        }else if ("102017".equals(nums)) {
            intent.setClass(context, ViceGeneralManagerAchievementActivity.class);
        }else if ("102018".equals(nums)) {
            intent.setClass(context, PerformanceStatisticsActivity.class);
        }else if ("102019".equals(nums)) {
            intent.setClass(context, BusinessStatisticsActivity.class);
        } else if ("103001".equals(nums)) {
            intent.setClass(context, MortgagePackListActivity.class);
        }  else if ("103002".equals(nums)) {
            intent.setClass(context, HDPrinterSetupActivity.class);
        } else if ("103003".equals(nums)) {
            intent.setClass(context, LoanApplicationActivity.class);
            // Unlike the other branches, this one adds a "from" extra of "0" after choosing the
            // class; the order does not matter since both modify the same Intent before it is
            // started.
            intent.putExtra("from","0");
        } else if ("103004".equals(nums)) {
            intent.setClass(context, BusinessBillActivity.class);
        } else if ("104001".equals(nums)) {
            intent.setClass(context, ProjectProgressActivity.class);
        } else if ("104002".equals(nums)) {
            intent.setClass(context, ProjectFollowActivity.class);
        } else if ("104003".equals(nums)) {
            intent.setClass(context, TaskFeedbackTabActivity.class);
        } else if ("104004".equals(nums)) {
            intent.setClass(context, DeptMissionActivity.class);
        } else if ("104005".equals(nums)) {
            // Codes 104005 and 104006 open the same work-order list screen and differ only in the
            // "urlflag" extra ("1" here, "2" in the next branch), so that screen must read the
            // flag to tell them apart.
            intent.putExtra("urlflag","1");
            intent.setClass(context, ProjectWorkOrderListActivity.class);
        } else if ("104006".equals(nums)) {
            intent.putExtra("urlflag","2");
            intent.setClass(context, ProjectWorkOrderListActivity.class);
        } else if ("105001".equals(nums)) {
            intent.setClass(context, LoanBillActivity.class);
        } else if ("105002".equals(nums)) {
            intent.setClass(context, ExamineClaimsActivity.class);
        } else if ("105003".equals(nums)) {
            intent.setClass(context, TravelClaimsActivity.class);
        } else if("105004".equals(nums)){
            intent.setClass(context, CollectionPaymentListActivity.class);
        } else if ("10000".equals(nums)) {
            intent.setClass(context, CustomerApplicationActivity.class);
        } else {
            // Unrecognised codes return silently without starting anything or reporting an error,
            // so adding a new menu entry requires a new branch here.
            return;
        }
        // No FLAG_ACTIVITY_NEW_TASK is set, so the held Context should be an Activity; starting an
        // Activity from a non-Activity Context without that flag is rejected by the Android
        // platform.
        context.startActivity(intent);
    }
}
