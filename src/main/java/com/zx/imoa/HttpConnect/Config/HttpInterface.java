/*
 * Holds fixed operation identifiers as public static String fields, sorted into eight static
 * nested classes: IMOA, ICRM, ESM, IFC, IOA, PMS, FOL and WFC. Each class name matches the third
 * underscore-separated segment of its non-empty values, as in IMOA_OUT_WFC_. Apart from IMOA011,
 * IMOA_OUT_IOA and IMOA_OUT_WFC_getNewTransaOrderListMoa, each value is its own field name spelled
 * character for character, so searching for a field name also finds its value. Nothing is
 * computed: callers read a field such as HttpInterface.WFC.IMOA_OUT_WFC_GetSalaryDetail directly,
 * with no instance of any class. No field is final, so every read fetches the current value at
 * runtime, and none is a constant expression that could serve as a switch case label.
 */
package com.zx.imoa.HttpConnect.Config;

/**
 * 程序中的接口名
 */
public class HttpInterface {

    /**
     * Groups the identifiers whose values start with IMOA_OUT_IMOA_, so the group segment repeats
     * the leading IMOA word. Going by the identifier words only, they cover personal data, channel
     * binding, dictionary and image lookups, unread and approval lists, message lists, policy and
     * agreement texts, file upload, approval commit, phone messages, password reset, and the read,
     * logout, auto-login and arrival calls at the end. The class is static, so its fields are
     * reached as HttpInterface.IMOA plus the field name without any outer instance.
     */
    public static class IMOA
    {
        public static String IMOA011 =
                "";
        /**
         * Name and value are kept identical by hand, not by the language. Renaming the field
         * leaves the string unchanged, and editing the string leaves the name unchanged, so both
         * must be edited together for a search on one to keep finding the other.
         */
        public static String IMOA_OUT_IMOA_GetPersonalDataList =
                "IMOA_OUT_IMOA_GetPersonalDataList";

        public static String IMOA_OUT_IMOA_BindChannelId =
                "IMOA_OUT_IMOA_BindChannelId";

        public static String IMOA_OUT_IMOA_GetDictData =
                "IMOA_OUT_IMOA_GetDictData";

        public static String IMOA_OUT_IMOA_GetImgInfo =
                "IMOA_OUT_IMOA_GetImgInfo";

        public static String IMOA_OUT_IMOA_GetUnreadCount =
                "IMOA_OUT_IMOA_GetUnreadCount";

        public static String IMOA_OUT_IMOA_GetApprovedList =
                "IMOA_OUT_IMOA_GetApprovedList";

        public static String IMOA_OUT_IMOA_ApprovalPending =
                "IMOA_OUT_IMOA_ApprovalPending";

        public static String IMOA_OUT_IMOA_GetAllMessageList =
                "IMOA_OUT_IMOA_GetAllMessageList";

        public static String IMOA_OUT_IMOA_GetGladMessageList =
                "IMOA_OUT_IMOA_GetGladMessageList";

        public static String IMOA_OUT_IMOA_PrivacyPolicy =
                "IMOA_OUT_IMOA_PrivacyPolicy";

        public static String IMOA_OUT_IMOA_ServiceAgreement =
                "IMOA_OUT_IMOA_ServiceAgreement";

        public static String IMOA_OUT_IMOA_UploadFile =
                "IMOA_OUT_IMOA_UploadFile";

        public static String IMOA_OUT_IMOA_CommitApproveData =
                "IMOA_OUT_IMOA_CommitApproveData";

        public static String IMOA_OUT_IMOA_SendMessageByTel =
                "IMOA_OUT_IMOA_SendMessageByTel";

        public static String IMOA_OUT_IMOA_VerifyAndResetPassword =
                "IMOA_OUT_IMOA_VerifyAndResetPassword";

        /**
         * Unlike its neighbours, the operation word starts with a lowercase get, in both the field
         * name and the value. Java string equality is case-sensitive, so a string spelled with
         * GetPersonnelContactTelByCode would not equal this value.
         */
        public static String IMOA_OUT_IMOA_getPersonnelContactTelByCode =
                "IMOA_OUT_IMOA_getPersonnelContactTelByCode";
        /**
         * The last four IMOA fields are written on one line each but keep the same rule as the
         * wrapped ones above: the value is the field name, with the IMOA_OUT_IMOA_ prefix.
         */
        public static String IMOA_OUT_IMOA_ReadMessage ="IMOA_OUT_IMOA_ReadMessage";
        public static String IMOA_OUT_IMOA_LogOut ="IMOA_OUT_IMOA_LogOut";
        public static String IMOA_OUT_IMOA_AutoLogin ="IMOA_OUT_IMOA_AutoLogin";
        public static String IMOA_OUT_IMOA_ArrivedMessage ="IMOA_OUT_IMOA_ArrivedMessage";
    }

    /**
     * ICRM values carry the IMOA_OUT_ICRM_ prefix and, going by their words, name customer list,
     * transfer notice, deal-customer save, dictionary, contact list and protection-time notice
     * operations. The layout matches IMOA: mutable static String fields reached as
     * HttpInterface.ICRM plus the field name.
     */
    public static class ICRM
    {
        public static String IMOA_OUT_ICRM_GetCustomerList =
                "IMOA_OUT_ICRM_GetCustomerList";

        public static String IMOA_OUT_ICRM_GetTransferNoticeInfo =
                "IMOA_OUT_ICRM_GetTransferNoticeInfo";

        public static String IMOA_OUT_ICRM_SaveDealCustomerInfo =
                "IMOA_OUT_ICRM_SaveDealCustomerInfo";

        /**
         * Ends in Datas rather than the Data used by the IMOA, IOA and PMS dictionary fields, and
         * the value keeps the plural. The four dictionary identifiers therefore differ both in
         * group segment and, here, in suffix.
         */
        public static String IMOA_OUT_ICRM_GetDictDatas =
                "IMOA_OUT_ICRM_GetDictDatas";

        public static String IMOA_OUT_ICRM_GetCustomerContactList =
                "IMOA_OUT_ICRM_GetCustomerContactList";


        public static String IMOA_OUT_ICRM_GetProtectionTimeNoticeInfo =
                "IMOA_OUT_ICRM_GetProtectionTimeNoticeInfo";

    }

    /**
     * ESM holds five identifiers for menu logging, login, menu fetch, menu search and custom-menu
     * save, each prefixed IMOA_OUT_ESM_. Its Login value is a different string from the IMOA
     * group's AutoLogin and LogOut values, which carry the IMOA segment instead.
     */
    public static class ESM
    {
        public static String IMOA_OUT_ESM_SaveMenuLog =
                "IMOA_OUT_ESM_SaveMenuLog";

        public static String IMOA_OUT_ESM_Login =
                "IMOA_OUT_ESM_Login";

        public static String IMOA_OUT_ESM_GetMenu =
                "IMOA_OUT_ESM_GetMenu";

        public static String IMOA_OUT_ESM_GetSearchMenu =
                "IMOA_OUT_ESM_GetSearchMenu";

        public static String IMOA_OUT_ESM_SaveCustomMenu =
                "IMOA_OUT_ESM_SaveCustomMenu";
    }



    /**
     * Most IFC fields carry a trailing line comment describing the operation. Each comment sits
     * after the semicolon on the continuation line, so it is not part of the string value. The
     * values still follow the IMOA_OUT_IFC_ plus field-name rule.
     */
    public static class IFC
    {


        public static String IMOA_OUT_IFC_GetProgressOrHistoryBillInfo =
                "IMOA_OUT_IFC_GetProgressOrHistoryBillInfo";     //进行中或历史单据信息

        public static String IMOA_OUT_IFC_GetHousingLoanProductInfo =
                "IMOA_OUT_IFC_GetHousingLoanProductInfo";     //房贷产品信息

        public static String IMOA_OUT_IFC_GetHousingLoanCalculationInfo =
                "IMOA_OUT_IFC_GetHousingLoanCalculationInfo";    //房贷还款试算

        public static String IMOA_OUT_IFC_GetHousingLoanCityInfo =
                "IMOA_OUT_IFC_GetHousingLoanCityInfo";         //城市进行匹配


        public static String IMOA_OUT_IFC_GetBillStatusInfo =
                "IMOA_OUT_IFC_GetBillStatusInfo";              //单据状态信息

        public static String IMOA_OUT_IFC_GetHousingLoanBorrowDeadlineInfo =
                "IMOA_OUT_IFC_GetHousingLoanBorrowDeadlineInfo";  //借款期限信息

        public static String IMOA_OUT_IFC_GetCRPMakingList =
                "IMOA_OUT_IFC_GetCRPMakingList";                        //制作路演PPT的列表

        public static String IMOA_OUT_IFC_GetCRPMakingDetails =
                "IMOA_OUT_IFC_GetCRPMakingDetails";                    //制作路演PPT的详情

        public static String IMOA_OUT_IFC_SendCRPMakingInfo =
                "IMOA_OUT_IFC_SendCRPMakingInfo";                       //制作路演保存完成PPT

        public static String IMOA_OUT_IFC_GetCRPMakingInitialValue =
                "IMOA_OUT_IFC_GetCRPMakingInitialValue";                       //初始化制作PPT

        public static String IMOA_OUT_IFC_GetInitApplyInfo =
                "IMOA_OUT_IFC_GetInitApplyInfo";     //初始化申请信息单据保存

        public static String IMOA_OUT_IFC_GetFlowInfo =
                "IMOA_OUT_IFC_GetFlowInfo";                             //按钮获取动作

        public static String IMOA_OUT_IFC_SaveApplyInfo =
                "IMOA_OUT_IFC_SaveApplyInfo";            //信息单据/意向书申请信息保存

        public static String IMOA_OUT_IFC_SaveInstructions =
                "IMOA_OUT_IFC_SaveInstructions";         //保存意向书附加信息

        public static String IMOA_OUT_IFC_GetBizDetailsDocuments =
                "IMOA_OUT_IFC_GetBizDetailsDocuments";    //获取意向书详细流程数据

        public static String IMOA_OUT_IFC_GetDropDownOptionInfo =
                "IMOA_OUT_IFC_GetDropDownOptionInfo";       //获取下拉框选项数据

        public static String IMOA_OUT_IFC_GetInitContactsInfo =
                "IMOA_OUT_IFC_GetInitContactsInfo";         //初始化联系人信息

        public static String IMOA_OUT_IFC_SaveCustomerContactsInfo =
                "IMOA_OUT_IFC_SaveCustomerContactsInfo";   //保存个人客户联系人信息

        public static String IMOA_OUT_IFC_SaveCustomerContactsHouseInfo =
                "IMOA_OUT_IFC_SaveCustomerContactsHouseInfo";   //保存客户联系人信息

        /**
         * Detaile and the lowercase file ending are spelled this way in both the name and the
         * value. Any string built from another spelling would be a different value.
         */
        public static String IMOA_OUT_IFC_SearchHouseLoanDetaileInfofile =
                "IMOA_OUT_IFC_SearchHouseLoanDetaileInfofile";    //查询房贷申请list

        public static String IMOA_OUT_IFC_ViewPictureInfo =
                "IMOA_OUT_IFC_ViewPictureInfo";    //查看上传图片

        public static String IMOA_OUT_IFC_SendPictureInfo =
                "IMOA_OUT_IFC_SendPictureInfo";  //上传图片

        /**
         * GetDropDownOptionInfo is a prefix of this value, so a startsWith test on the shorter
         * identifier also matches this one, whereas equals keeps the two apart.
         */
        public static String IMOA_OUT_IFC_GetDropDownOptionInfoDouble =
                "IMOA_OUT_IFC_GetDropDownOptionInfoDouble";    //双重下拉框选项数据
    }


    /**
     * IOA values carry the IMOA_OUT_IOA_ prefix. Going by their words, they cover logoff, order,
     * shift and leave lookups, attendance applications and revocation, department and personnel
     * queries, contracts, contacts and hotlines, notices, region and unusual-attendance data,
     * personnel statistics, and clique notice messages. Every field after the first follows the
     * value-equals-name rule.
     */
    public static class IOA
    {
        public static String IMOA_OUT_IOA =
                "";

        public static String IMOA_OUT_IOA_Logoff =
                "IMOA_OUT_IOA_Logoff";

        public static String IMOA_OUT_IOA_GetOrderInfo =
                "IMOA_OUT_IOA_GetOrderInfo";

        public static String IMOA_OUT_IOA_GetShiftInfoByFillCheckTime =
                "IMOA_OUT_IOA_GetShiftInfoByFillCheckTime";

        public static String IMOA_OUT_IOA_GetLeaveOrderInfo =
                "IMOA_OUT_IOA_GetLeaveOrderInfo";

        /**
         * The equals sign sits on the continuation line instead of the first line. Java ignores
         * the line break, so this field is declared and initialised like its neighbours.
         */
        public static String IMOA_OUT_IOA_GetDfOrderInfo
                ="IMOA_OUT_IOA_GetDfOrderInfo";

        public static String IMOA_OUT_IOA_QueryAllDept =
                "IMOA_OUT_IOA_QueryAllDept";

        public static String IMOA_OUT_IOA_QueryAllPerson =
                "IMOA_OUT_IOA_QueryAllPerson";

        public static String IMOA_OUT_IOA_SaveAttendanceApplyInfo =
                "IMOA_OUT_IOA_SaveAttendanceApplyInfo";

        public static String IMOA_OUT_IOA_RevokeOrder =
                "IMOA_OUT_IOA_RevokeOrder";

        public static String IMOA_OUT_IOA_GetApplyMenu =
                "IMOA_OUT_IOA_GetApplyMenu";

        public static String IMOA_OUT_IOA_GetAttendanceApplyMenu =
                "IMOA_OUT_IOA_GetAttendanceApplyMenu";

        public static String IMOA_OUT_IOA_FindContractList =
                "IMOA_OUT_IOA_FindContractList";

        /**
         * ContactsAndHotLines uses Hot, while GetHostLines further down uses Host. They are
         * separate strings, and a search for one word does not find the other.
         */
        public static String IMOA_OUT_IOA_GetContactsAndHotLines =
                "IMOA_OUT_IOA_GetContactsAndHotLines";

        public static String IMOA_OUT_IOA_GetContactDetail =
                "IMOA_OUT_IOA_GetContactDetail";

        public static String IMOA_OUT_IOA_UploadTopContacts =
                "IMOA_OUT_IOA_UploadTopContacts";

        public static String IMOA_OUT_IOA_GetDictData =
                "IMOA_OUT_IOA_GetDictData";

        public static String IMOA_OUT_IOA_GetNoticeMessage =
                "IMOA_OUT_IOA_GetNoticeMessage";

        public static String IMOA_OUT_IOA_FindRegion =
                "IMOA_OUT_IOA_FindRegion";

        public static String IMOA_OUT_IOA_FindDeptAll =
                "IMOA_OUT_IOA_FindDeptAll";

        public static String IMOA_OUT_IOA_FindPersonnelList =
                "IMOA_OUT_IOA_FindPersonnelList";

        /**
         * Byid ends in a lowercase id in both name and value, while the neighbouring names
         * capitalise each word. The casing is part of the string.
         */
        public static String IMOA_OUT_IOA_FindPersonnelInfoByid =
                "IMOA_OUT_IOA_FindPersonnelInfoByid";

        public static String IMOA_OUT_IOA_HandWord =
                "IMOA_OUT_IOA_HandWord";

        public static String IMOA_OUT_IOA_GetDeptsContact =
                "IMOA_OUT_IOA_GetDeptsContact";

        public static String IMOA_OUT_IOA_FindAttendance =
                "IMOA_OUT_IOA_FindAttendance";

        public static String IMOA_OUT_IOA_FindUnusualInfo =
                "IMOA_OUT_IOA_FindUnusualInfo";

        public static String IMOA_OUT_IOA_PersonnelManageCount =
                "IMOA_OUT_IOA_PersonnelManageCount";

        public static String IMOA_OUT_IOA_PersonnelUnusual =
                "IMOA_OUT_IOA_PersonnelUnusual";

        public static String IMOA_OUT_IOA_PersonnelStarInfo =
                "IMOA_OUT_IOA_PersonnelStarInfo";

        public static String IMOA_OUT_IOA_PersonnelChangeInfo =
                "IMOA_OUT_IOA_PersonnelChangeInfo";

        public static String IMOA_OUT_IOA_GetHostLines =
                "IMOA_OUT_IOA_GetHostLines";

        /**
         * LIst, with a capital I, is spelled the same way in the value. The GetCliqueNoticeMessage
         * field below shares the GetCliqueNotice stem, so a startsWith test on that stem matches
         * both.
         */
        public static String IMOA_OUT_IOA_GetCliqueNoticeLIst =
                "IMOA_OUT_IOA_GetCliqueNoticeLIst";

        public static String IMOA_OUT_IOA_GetCliqueNoticeMessage =
                "IMOA_OUT_IOA_GetCliqueNoticeMessage";

        public static String IMOA_OUT_IOA_GetCountTime =
                "IMOA_OUT_IOA_GetCountTime";

        public static String IMOA_OUT_IOA_SaveGuideMenuLog =
                "IMOA_OUT_IOA_SaveGuideMenuLog";

        public static String IMOA_OUT_IOA_SaveCliqueNoticeMessage =
                "IMOA_OUT_IOA_SaveCliqueNoticeMessage";

        public static String IMOA_OUT_IOA_ChangeCliqueNoticeMessageState =
                "IMOA_OUT_IOA_ChangeCliqueNoticeMessageState";
    }

    /**
     * PMS groups identifiers prefixed IMOA_OUT_PMS_ that, by their words, concern personnel lists,
     * tasks, daily reports, check info, dictionaries, work sheets, projects, project tracking and
     * products. The first two fields have no blank line between them, and spacing has no effect on
     * any value.
     */
    public static class PMS
    {
        public static String IMOA_OUT_PMS_GetPmsPersonnelList =
                "IMOA_OUT_PMS_GetPmsPersonnelList";
        public static String IMOA_OUT_PMS_GetTask =
                "IMOA_OUT_PMS_GetTask";

        public static String IMOA_OUT_PMS_SaveDaily =
                "IMOA_OUT_PMS_SaveDaily";

        public static String IMOA_OUT_PMS_GetDaily =
                "IMOA_OUT_PMS_GetDaily";

        public static String IMOA_OUT_PMS_GetCheckInfo =
                "IMOA_OUT_PMS_GetCheckInfo";

        /**
         * Shares the operation word GetDictData with the IMOA and IOA groups. Only the group
         * segment keeps the three values distinct, so any comparison that strips the IMOA_OUT_
         * group prefix first would treat them as one.
         */
        public static String IMOA_OUT_PMS_GetDictData =
                "IMOA_OUT_PMS_GetDictData";

        public static String IMOA_OUT_PMS_GetWorkSheetList =
                "IMOA_OUT_PMS_GetWorkSheetList";

        public static String IMOA_OUT_PMS_GetProjectList =
                "IMOA_OUT_PMS_GetProjectList";

        public static String IMOA_OUT_PMS_GetProjectDeptPersonnel =
                "IMOA_OUT_PMS_GetProjectDeptPersonnel";

        public static String IMOA_OUT_PMS_SaveWorkSheetInfo =
                "IMOA_OUT_PMS_SaveWorkSheetInfo";

        public static String IMOA_OUT_PMS_RevokeWorkSheetInfo =
                "IMOA_OUT_PMS_RevokeWorkSheetInfo";

        public static String IMOA_OUT_PMS_DoneWorkSheetInfo =
                "IMOA_OUT_PMS_DoneWorkSheetInfo";

        public static String IMOA_OUT_PMS_GetWorkSheetInfo =
                "IMOA_OUT_PMS_GetWorkSheetInfo";

        public static String IMOA_OUT_PMS_GetProjectTrackList =
                "IMOA_OUT_PMS_GetProjectTrackList";

        public static String IMOA_OUT_PMS_SaveProjectTrackInfo =
                "IMOA_OUT_PMS_SaveProjectTrackInfo";

        /**
         * GetProjectinfo, and GetProjectdept just below, keep a lowercase second word in both name
         * and value. They differ in case from similarly worded PMS values such as
         * GetProjectTrackInfo and GetProjectDeptPersonnel.
         */
        public static String IMOA_OUT_PMS_GetProjectinfo =
                "IMOA_OUT_PMS_GetProjectinfo";

        public static String IMOA_OUT_PMS_GetProjectdept =
                "IMOA_OUT_PMS_GetProjectdept";

        public static String IMOA_OUT_PMS_GetProduct =
                "IMOA_OUT_PMS_GetProduct";

        public static String IMOA_OUT_PMS_GetProjectTaskList =
                "IMOA_OUT_PMS_GetProjectTaskList";

        public static String IMOA_OUT_PMS_GetProjectTrackInfo =
                "IMOA_OUT_PMS_GetProjectTrackInfo";

        public static String IMOA_OUT_PMS_GetProjectManage =
                "IMOA_OUT_PMS_GetProjectManage";
    }

    /**
     * FOL values carry the IMOA_OUT_FOL_ prefix. Going by their words, they cover system data,
     * loans, payment confirmation, personnel, help relations, user cards, related bills, loan,
     * reimbursement and trip details, bill relations, department lists and bill revocation. One
     * field carries a trailing note, and the rest are bare.
     */
    public static class FOL
    {
        public static String IMOA_OUT_FOL_GetSysDataInfoList =
                "IMOA_OUT_FOL_GetSysDataInfoList";

        public static String IMOA_OUT_FOL_GetLoanRelatedList =
                "IMOA_OUT_FOL_GetLoanRelatedList";       //借款简介

        public static String IMOA_OUT_FOL_GetPayConfirmList =
                "IMOA_OUT_FOL_GetPayConfirmList";

        public static String IMOA_OUT_FOL_SaveLoanInfo =
                "IMOA_OUT_FOL_SaveLoanInfo";

        public static String IMOA_OUT_FOL_GetPersonnelList =
                "IMOA_OUT_FOL_GetPersonnelList";

        public static String IMOA_OUT_FOL_GetHelpRelationInfoList =
                "IMOA_OUT_FOL_GetHelpRelationInfoList";

        public static String IMOA_OUT_FOL_GetUserCardInfoList =
                "IMOA_OUT_FOL_GetUserCardInfoList";

        /**
         * A single identifier is named for both adding and editing a user card, while deletion has
         * its own DeleteUserCardInfo value.
         */
        public static String IMOA_OUT_FOL_AddEditUserCardInfoList =
                "IMOA_OUT_FOL_AddEditUserCardInfoList";

        public static String IMOA_OUT_FOL_DeleteUserCardInfo =
                "IMOA_OUT_FOL_DeleteUserCardInfo";

        public static String IMOA_OUT_FOL_GetRelatedBillList =
                "IMOA_OUT_FOL_GetRelatedBillList";

        public static String IMOA_OUT_FOL_GetBillLoanDetailInfo =
                "IMOA_OUT_FOL_GetBillLoanDetailInfo";

        public static String IMOA_OUT_FOL_GetBillReimburseDetailInfo =
                "IMOA_OUT_FOL_GetBillReimburseDetailInfo";

        public static String IMOA_OUT_FOL_GetBillRelationInfoList =
                "IMOA_OUT_FOL_GetBillRelationInfoList";

        public static String IMOA_OUT_FOL_SavePayConfirm =
                "IMOA_OUT_FOL_SavePayConfirm";

        public static String IMOA_OUT_FOL_SaveReimburseInfo =
                "IMOA_OUT_FOL_SaveReimburseInfo";

        public static String IMOA_OUT_FOL_GetDeptListInfo =
                "IMOA_OUT_FOL_GetDeptListInfo";

        public static String IMOA_OUT_FOL_SaveBillRelationInfo =
                "IMOA_OUT_FOL_SaveBillRelationInfo";

        public static String IMOA_OUT_FOL_DeleteBillRelationInfo =
                "IMOA_OUT_FOL_DeleteBillRelationInfo";

        public static String IMOA_OUT_FOL_GetBillReimburseInfo =
                "IMOA_OUT_FOL_GetBillReimburseInfo";

        public static String IMOA_OUT_FOL_GetBillTripDetailInfo =
                "IMOA_OUT_FOL_GetBillTripDetailInfo";

        public static String IMOA_OUT_FOL_SaveTripInfo =
                "IMOA_OUT_FOL_SaveTripInfo";

        public static String IMOA_OUT_FOL_SaveBillRevoke =
                "IMOA_OUT_FOL_SaveBillRevoke";

    }

    /**
     * WFC holds more fields than any other group, and here the naming varies most. Suffixes appear
     * as both Moa and MOA, some operation words start in lowercase, one operation part contains
     * its own underscores, and one field's value differs from its name. Each value must therefore
     * be copied exactly and cannot be rebuilt from the field name.
     */
    public static class WFC
    {
        public static String IMOA_OUT_WFC_GetCategoryListMoa =
                "IMOA_OUT_WFC_GetCategoryListMoa";

        public static String IMOA_OUT_WFC_ConfirmMsgCodeMoa =
                "IMOA_OUT_WFC_ConfirmMsgCodeMoa";

        /**
         * Ends in an uppercase MOA, while the fields around it end in Moa. Java string equality is
         * case-sensitive, so the two suffix forms are not interchangeable.
         */
        public static String IMOA_OUT_WFC_SendMemberMsgCodeMOA =
                "IMOA_OUT_WFC_SendMemberMsgCodeMOA";

        public static String IMOA_OUT_WFC_CreateMemberMoa =
                "IMOA_OUT_WFC_CreateMemberMoa";

        public static String IMOA_OUT_WFC_GetRegionListMoa =
                "IMOA_OUT_WFC_GetRegionListMoa";
        public static String IMOA_OUT_WFC_SaveProtocolPrintApply =
                "IMOA_OUT_WFC_SaveProtocolPrintApply";
        public static String IMOA_OUT_WFC_GetCustomerProtocolList =
                "IMOA_OUT_WFC_GetCustomerProtocolList";

        public static String IMOA_OUT_WFC_GetMemberElectronicProtocolUrlMoa =
                "IMOA_OUT_WFC_GetMemberElectronicProtocolUrlMoa";

        /**
         * The Ach...Sta fields run through personnel, center, dept, team and vice levels. Dept,
         * team and vice each sit right after a matching ...DictData field, while personnel and
         * center have none.
         */
        public static String IMOA_OUT_WFC_GetAchPersonnelSta =
                "IMOA_OUT_WFC_GetAchPersonnelSta";

        public static String IMOA_OUT_WFC_GetAchCenterSta =
                "IMOA_OUT_WFC_GetAchCenterSta";

        public static String IMOA_OUT_WFC_GetDeptDictData =
                "IMOA_OUT_WFC_GetDeptDictData";

        public static String IMOA_OUT_WFC_GetAchDeptSta =
                "IMOA_OUT_WFC_GetAchDeptSta";

        public static String IMOA_OUT_WFC_GetTeamDictData =
                "IMOA_OUT_WFC_GetTeamDictData";

        public static String IMOA_OUT_WFC_GetAchTeamSta =
                "IMOA_OUT_WFC_GetAchTeamSta";

        public static String IMOA_OUT_WFC_GetViceDictData =
                "IMOA_OUT_WFC_GetViceDictData";

        public static String IMOA_OUT_WFC_GetAchViceSta =
                "IMOA_OUT_WFC_GetAchViceSta";

        public static String IMOA_OUT_WFC_GetAchTargetTransaRedeem =
                "IMOA_OUT_WFC_GetAchTargetTransaRedeem";

        public static String IMOA_OUT_WFC_GetDictionaryDataMoa =
                "IMOA_OUT_WFC_GetDictionaryDataMoa";

        public static String IMOA_OUT_WFC_GetCreditPackageInfoByIdMoa =
                "IMOA_OUT_WFC_GetCreditPackageInfoByIdMoa";

        public static String IMOA_OUT_WFC_TransaBusinessStatMoa =
                "IMOA_OUT_WFC_TransaBusinessStatMoa";

        public static String IMOA_OUT_WFC_CheckIsDeptmanagerMoa =
                "IMOA_OUT_WFC_CheckIsDeptmanagerMoa";

        public static String IMOA_OUT_WFC_GetAchTargetStat =
                "IMOA_OUT_WFC_GetAchTargetStat";

        public static String IMOA_OUT_WFC_TransaRedeemDetailMoa =
                "IMOA_OUT_WFC_TransaRedeemDetailMoa";

        public static String IMOA_OUT_WFC_GetAchBillSta =
                "IMOA_OUT_WFC_GetAchBillSta";

        public static String IMOA_OUT_WFC_GetCreditProtocolListMoa =
                "IMOA_OUT_WFC_GetCreditProtocolListMoa";

        public static String IMOA_OUT_WFC_GetSatisfactionScoreMoa =
                "IMOA_OUT_WFC_GetSatisfactionScoreMoa";

        public static String IMOA_OUT_WFC_SaveTurnAssetMoa =
                "IMOA_OUT_WFC_SaveTurnAssetMoa";

        public static String IMOA_OUT_WFC_SaveOwnLimitAppMoa =
                "IMOA_OUT_WFC_SaveOwnLimitAppMoa";

        public static String IMOA_OUT_WFC_GetInitOwnLimitMoa =
                "IMOA_OUT_WFC_GetInitOwnLimitMoa";

        public static String IMOA_OUT_WFC_GetOwnLimitDetailMoa =
                "IMOA_OUT_WFC_GetOwnLimitDetailMoa";

        /**
         * The field name starts with a lowercase get, but the value uses GetNewTransaOrderListMoa
         * with a capital G. It is the one non-empty value here that differs from its field name,
         * so searching the code for the field-name text does not find the value, and the reverse
         * search fails too.
         */
        public static String IMOA_OUT_WFC_getNewTransaOrderListMoa =
                "IMOA_OUT_WFC_GetNewTransaOrderListMoa";

        public static String IMOA_OUT_WFC_SaveCustomerUrgentContactMoa =
                "IMOA_OUT_WFC_SaveCustomerUrgentContactMoa";

        /**
         * Unlike the field above, this one and the submitTransaOrderInfoMoa field below keep their
         * lowercase first letter in the value as well, so their names and values match exactly.
         */
        public static String IMOA_OUT_WFC_getTransaOrderHistoryRecordInfoMoa =
                "IMOA_OUT_WFC_getTransaOrderHistoryRecordInfoMoa";

        public static String IMOA_OUT_WFC_submitTransaOrderInfoMoa =
                "IMOA_OUT_WFC_submitTransaOrderInfoMoa";

        public static String IMOA_OUT_WFC_GetBankNameByIdCardAndCardNoMoa =
                "IMOA_OUT_WFC_GetBankNameByIdCardAndCardNoMoa";

        public static String IMOA_OUT_WFC_SaveCustomerCardInfoMoa =
                "IMOA_OUT_WFC_SaveCustomerCardInfoMoa";

        public static String IMOA_OUT_WFC_GetCustomerCardListMoa =
                "IMOA_OUT_WFC_GetCustomerCardListMoa";

        public static String IMOA_OUT_WFC_GetCustomerCardBankNumMoa =
                "IMOA_OUT_WFC_GetCustomerCardBankNumMoa";

        public static String IMOA_OUT_WFC_DelCustomerCardByIdMoa =
                "IMOA_OUT_WFC_DelCustomerCardByIdMoa";

        public static String IMOA_OUT_WFC_EditCustomerCardInfoMoa =
                "IMOA_OUT_WFC_EditCustomerCardInfoMoa";

        public static String IMOA_OUT_WFC_GetCreditPackageListByTypeMoa =
                "IMOA_OUT_WFC_GetCreditPackageListByTypeMoa";

        public static String IMOA_OUT_WFC_GetAccountBankNameListMoa =
                "IMOA_OUT_WFC_GetAccountBankNameListMoa";

        public static String IMOA_OUT_WFC_GetCreditPackageErrorReasonMoa =
                "IMOA_OUT_WFC_GetCreditPackageErrorReasonMoa";

        /**
         * The four GetCustomerSatisfaction... identifiers here and further down differ only in
         * their ending: InfoByPersonnelId, ViceManager, DeptManager and ListByPersonnelId. A
         * startsWith test on that stem matches all four but not GetSatisfactionScoreMoa.
         */
        public static String IMOA_OUT_WFC_GetCustomerSatisfactionInfoByPersonnelIdMoa =
                "IMOA_OUT_WFC_GetCustomerSatisfactionInfoByPersonnelIdMoa";

        public static String IMOA_OUT_WFC_GetTurnAssetInfoByIdMoa =
                "IMOA_OUT_WFC_GetTurnAssetInfoByIdMoa";

        public static String IMOA_OUT_WFC_GetCommDateRangeListMoa =
                "IMOA_OUT_WFC_GetCommDateRangeListMoa";

        /**
         * The operation part, Personnelcomm_dept_sta_v197, contains its own underscores. Splitting
         * this value on underscores gives seven pieces instead of the four that other WFC values
         * give, so the third piece is still WFC but the last piece is only v197.
         */
        public static String IMOA_OUT_WFC_Personnelcomm_dept_sta_v197 =
                "IMOA_OUT_WFC_Personnelcomm_dept_sta_v197";

        public static String IMOA_OUT_WFC_UpdateCreditCoeff =
                "IMOA_OUT_WFC_UpdateCreditCoeff";

        public static String IMOA_OUT_WFC_GetCustomerSatisfactionViceManagerMoa =
                "IMOA_OUT_WFC_GetCustomerSatisfactionViceManagerMoa";

        public static String IMOA_OUT_WFC_GetCustomerSatisfactionDeptManagerMoa =
                "IMOA_OUT_WFC_GetCustomerSatisfactionDeptManagerMoa";

        public static String IMOA_OUT_WFC_GetCustomerSatisfactionListByPersonnelIdMoa =
                "IMOA_OUT_WFC_GetCustomerSatisfactionListByPersonnelIdMoa";

        public static String IMOA_OUT_WFC_AddCreditPackageValidMoa =
                "IMOA_OUT_WFC_AddCreditPackageValidMoa";

        public static String IMOA_OUT_WFC_GetCustomerIncomeStaticsByTimeAndCard =
                "IMOA_OUT_WFC_GetCustomerIncomeStaticsByTimeAndCard";

        public static String IMOA_OUT_WFC_GetIncomeCardByCardPathMoa =
                "IMOA_OUT_WFC_GetIncomeCardByCardPathMoa";

        /**
         * Asste is spelled this way in both name and value, unlike the Asset in SaveTurnAssetMoa
         * and GetTurnAssetInfoByIdMoa, so a search for TurnAsset misses this field.
         */
        public static String IMOA_OUT_WFC_SubmitTurnAssteApplyMoa =
                "IMOA_OUT_WFC_SubmitTurnAssteApplyMoa";

        public static String IMOA_OUT_WFC_GetCustomerUrgentContactMoa =
                "IMOA_OUT_WFC_GetCustomerUrgentContactMoa";

        /**
         * detailMoa starts in lowercase and has no leading verb, in both the name and the value.
         */
        public static String IMOA_OUT_WFC_detailMoa =
                "IMOA_OUT_WFC_detailMoa";

        public static String IMOA_OUT_WFC_GetCustomerQuestionnaireListMoa =
                "IMOA_OUT_WFC_GetCustomerQuestionnaireListMoa";

        public static String IMOA_OUT_WFC_GetDeliverCreditPackageInfoListMoa =
                "IMOA_OUT_WFC_GetDeliverCreditPackageInfoListMoa";

        public static String IMOA_OUT_WFC_CancelOwnLimitAppMoa =
                "IMOA_OUT_WFC_CancelOwnLimitAppMoa";

        public static String IMOA_OUT_WFC_GetPageTypeCreditPackageMoa =
                "IMOA_OUT_WFC_GetPageTypeCreditPackageMoa";

        public static String IMOA_OUT_WFC_GetInitOwnLimitListMoa =
                "IMOA_OUT_WFC_GetInitOwnLimitListMoa";

        public static String IMOA_OUT_WFC_SaveChangeCreditMoa =
                "IMOA_OUT_WFC_SaveChangeCreditMoa";

        public static String IMOA_OUT_WFC_GetCreditDeliverInfoListMoa =
                "IMOA_OUT_WFC_GetCreditDeliverInfoListMoa";

        public static String IMOA_OUT_WFC_GetCreditDeliverReceptDeptListMoa =
                "IMOA_OUT_WFC_GetCreditDeliverReceptDeptListMoa";

        public static String IMOA_OUT_WFC_SaveCreditDeliverMoa =
                "IMOA_OUT_WFC_SaveCreditDeliverMoa";

        public static String IMOA_OUT_WFC_GetCreditMonitorInfo =
                "IMOA_OUT_WFC_GetCreditMonitorInfo";

        public static String IMOA_OUT_WFC_GetNewTeamCommMonBySaleman =
                "IMOA_OUT_WFC_GetNewTeamCommMonBySaleman";

        public static String IMOA_OUT_WFC_GetPersonnelCommItemMonMoa =
                "IMOA_OUT_WFC_GetPersonnelCommItemMonMoa";

        public static String IMOA_OUT_WFC_GetPersonnelCommMonMoa =
                "IMOA_OUT_WFC_GetPersonnelCommMonMoa";

        public static String IMOA_OUT_WFC_SaveCreditPackageInStoreMoa =
                "IMOA_OUT_WFC_SaveCreditPackageInStoreMoa";

        /**
         * This and the next field share the GetCreditInfo stem and the ByQrCodeMoa ending and
         * differ only in InStore versus AddDeliver, so only a full-string comparison tells them
         * apart.
         */
        public static String IMOA_OUT_WFC_GetCreditInfoInStoreByQrCodeMoa =
                "IMOA_OUT_WFC_GetCreditInfoInStoreByQrCodeMoa";

        public static String IMOA_OUT_WFC_GetCreditInfoAddDeliverByQrCodeMoa =
                "IMOA_OUT_WFC_GetCreditInfoAddDeliverByQrCodeMoa";

        public static String IMOA_OUT_WFC_SaveCreditPackageSignMoa =
                "IMOA_OUT_WFC_SaveCreditPackageSignMoa";

        /**
         * ApplicationrRepeal, with the r before Repeal, is spelled identically in the value.
         */
        public static String IMOA_OUT_WFC_DoChangeApplicationrRepeal =
                "IMOA_OUT_WFC_DoChangeApplicationrRepeal";

        public static String IMOA_OUT_WFC_GetCustomerQuestionnaireHistoryListMoa =
                "IMOA_OUT_WFC_GetCustomerQuestionnaireHistoryListMoa";

        public static String IMOA_OUT_WFC_GetSalaryDetail =
                "IMOA_OUT_WFC_GetSalaryDetail";

        public static String IMOA_OUT_WFC_SubmitPerformanceSalary =
                "IMOA_OUT_WFC_SubmitPerformanceSalary";

        public static String IMOA_OUT_WFC_GetCusProtocolList =
                "IMOA_OUT_WFC_GetCusProtocolList";

        public static String IMOA_OUT_WFC_GetDynamicqueueInfo =
                "IMOA_OUT_WFC_GetDynamicqueueInfo";

        public static String IMOA_OUT_WFC_GetRedeemInfoDetail =
                "IMOA_OUT_WFC_GetRedeemInfoDetail";

        public static String IMOA_OUT_WFC_GenerateRenewalTransaMoa =
                "IMOA_OUT_WFC_GenerateRenewalTransaMoa";

        /**
         * Last field of WFC and of the outer class. Any identifier added to a group keeps the
         * search-by-name property only if its value repeats the field name, including its
         * IMOA_OUT_ group prefix.
         */
        public static String IMOA_OUT_WFC_GetCustomerMomentList =
                "IMOA_OUT_WFC_GetCustomerMomentList";
    }
}
