/*
 * Holds the app's shared string constants: response and request field names, bundle and preference
 * keys, server base URLs, server page names and the texts shown to users. Only the base URLs are
 * computed. They are built once, when the class is first loaded, from HR_SERVER, which the
 * deltaihr.server system property can override.
 */
package delta.deltaihr.Utils;

public class AppConfig {

    /**
     * Status codes are kept as strings such as "200" and "209", so they are matched by text, not
     * by number. KEY_REPORT_FOUND starts with a space so it can follow a count: "5" +
     * KEY_REPORT_FOUND gives "5 Record Found.". The names u0027 and u0026 are the hex code points
     * of the apostrophe and the ampersand held in KEY_SINGLE_QT and KEY_EMPER.
     */
    public static final String KEY_STATUS = "status", KEY_RESULT = "result", KEY_MSG = "message", KEY_CASE_200 = "200",
            KEY_CASE_209 = "209", KEY_DT = "Dt", KEY_REPORT_FOUND = " Record Found.", KEY_TYPE = "Type",
            KEY_FROM_DATE = "FromDt", KEY_TO_DATE = "ToDt", KEY_U0027 = "u0027", KEY_U0026 = "u0026",
            KEY_SINGLE_QT = "'", KEY_EMPER = "&", KEY_BTM_SHT = "bottom_sheet";

    public static final String BUNDLE_PDF_KEY = "Key", BUNDLE_PDF_LINK = "PdfLink", BUNDLE_PDF_MONTH = "PdfMonth";

    /**
     * Several of these strings equal the private keys in PrefManager, such as "UserId" and "OTP",
     * so they name the same stored entries in that file. PREF_IS_FIRST_TIME is "IsFirstTime",
     * while PrefManager's own first-launch key is "isFirstTime". Keys are case-sensitive, so those
     * are two different entries.
     */
    public static final String PREF_FCM = "FcmId", PREF_USER_ID = "UserId", PREF_USER_NAME = "UserName", PREF_OTP = "OTP",
            PREF_EMPLOYEE_NAME = "EmpName", PREF_DESIGNATION = "Designation", PREF_DIVISION = "Division",
            PREF_DEPARTMENT = "Department", PREF_PHOTO_PATH = "PhotoPath", PREF_MOBILE = "Mobile", PREF_IMEI = "IMEI",
            PREF_IS_FIRST_TIME = "IsFirstTime",
            PREF_CURR_DATE = "CurrentDate",
            PREF_CURR_MONTH = "CurrentMonth",

    PREF_EMP_ID_ORIGINAL = "OriginalEmpId", PREF_CURR_VERSION = "CurrentVersion", PREF_PASSTYPE_TEXTLIST = "PassTypeTextList",
            PREF_REASON_TEXTLIST = "ReasonTextList", PREF_EMP_NAME_PASSREQ = "EmpNamePasseReq", PREF_EMP_ID_FOR_PASS_REQ = "EmpIdForPassReq",
            PREF_PASS_NAME = "PassName", PERSONAL_PASS_DT = "Personal_pass_name", YEARID = "Year_Id",
            WORKING_YEAR = "Working_Year", PREF_CURRENT_FRAG = "CurrentFragment",
            PREF_AUDIT_IMAGE = "AuditImage",
            PREF_TIME_OF_PASS_SUBMIT = "TimeOfPassSubmit", WORKING_YEAR_CHANGE = "Working_Year_Change";

    // The HR server; the system property deltaihr.server (e.g. http://127.0.0.1:8089) points the app elsewhere
    public static String HR_SERVER = System.getProperty("deltaihr.server", "http://203.0.113.10");
    /**
     * Built once at class initialization, so assigning HR_SERVER afterwards changes neither this
     * nor the other base URLs. BASE_URL + API_OTP gives HR_SERVER followed by
     * /DeltaiHR/API/API_GetEmpMobileNo.aspx.
     */
    public static String BASE_URL = HR_SERVER + "/DeltaiHR/API/";
    public static String BASE_PROFILE_URL = HR_SERVER + "/DeltaiHR/General/MyProfileAsWebView.aspx?EmpId=";
    /**
     * Concatenated after an employee id: BASE_PROFILE_URL + "123" + BASE_PROFILE_BYPASS ends in
     * ?EmpId=123&ByPass=true.
     */
    public static String BASE_PROFILE_BYPASS = "&ByPass=true";
    /**
     * Same host as BASE_URL but a different path, /DeltaViewer/API/.
     */
    public static String BASE_URL_AUDIT = HR_SERVER + "/DeltaViewer/API/";

    /**
     * Page names with no host; they only form a request once appended to a base URL. Some share a
     * value: API_EARLY_GO, API_COMPANY_PASS and API_PERSONAL_PASS are all API_ListOfPasses.aspx.
     * API_SUBMIT_EARLY_GOING_REQ and API_SUBMIT_PASS_REQ are both API_InsertPassRequest.aspx, so
     * editing one constant leaves its twins pointing at the old page. API_SESSION and
     * API_PASS_TYPE differ only in the case of "Textlists".
     */
    public static final String
            API_INSERT_AUDIT = "API_InsertAudit.aspx",
            API_OTP = "API_GetEmpMobileNo.aspx",
            API_IMAGE_UPLOAD = "API_UpdateProfilePic.aspx",
            API_ATTD_GRAPH_DATES = "API_AttendanceGraphList.aspx",
            API_LIST_AUDIT = "API_GetAuditsList.aspx",
            API_REFERED = "API_GetRefered.aspx",
            API_AUDITOR_AUDITEE_RESPONSIBLE_NAME = "API_GetUsers.aspx",
            API_CALENDER_INOUT = "API_Calendar.aspx",
            API_LATE_IN_AND_EARLY_GO = "API_LateEarlyMinList.aspx",
            API_LEAVE_LIST = "API_ListOfAppliedLeave.aspx",
            API_NOTIFICATION = "API_NotificationList.aspx",
            API_MONTHS = "API_GetMonth.aspx",
            API_FINANCIAL_YEAR_LIST = "API_FiscalYear.aspx",
            API_SHIFT_DETAILS = "API_GetShiftDetails.aspx",
            API_SESSION = "API_TextLists.aspx",
            API_PASS_REQUEST_LIST = "API_ListOfPassRequest.aspx",
            API_APP_VERSION = "API_Version.aspx",
            API_LOGIN_WITH_FCM = "API_LoginWithFCMId.aspx",
            API_PASS_TYPE = "API_Textlists.aspx",
            API_DEPARTMENT = "API_GetDepts.aspx",
            API_EMP_NAME = "API_LoadEmps.aspx",
            API_INSERT_LEAVE = "API_InsertLeaveApplication.aspx",
            API_NEW_PERSONAL_PASS = "API_PassEntryList.aspx",
            API_MISS_PUNCH_LIST = "API_ListOfMissPunches.aspx",
            API_SHIFT_IN_OUT = "API_GetShiftInOutTimeForEmp.aspx",
            API_SUBMIT_MISS_PUNCH_REQ = "API_MissPunchEntry.aspx",
            API_MISS_PUNCH_APPROVAL_LIST = "API_PendingMissPunchEntry.aspx",
            API_MISS_PUNCH_APPROVAL = "API_ApprovalForMissPunch.aspx",
            API_SUBMIT_EARLY_GOING_REQ = "API_InsertPassRequest.aspx",
            API_EARLY_GO = "API_ListOfPasses.aspx",
            API_COMPANY_PASS = "API_ListOfPasses.aspx",
            API_PERSONAL_PASS = "API_ListOfPasses.aspx",
            API_SUBMIT_PASS_REQ = "API_InsertPassRequest.aspx",
            API_RES_PASS_REQ = "API_UpdatePassRequest.aspx",
            API_UPDATE_CHANNEL_LOG = "API_UpdateAfterChangeLogShow.aspx",
            API_CHECK_TO_SHOW_WHATS_NEW = "API_CheckForChangeLogShow.aspx",
            API_VIDEO_LIST = "API_LearningActivityList.aspx",
            API_LEAVE_DETAILS = "API_DetailedAppliedLeave.aspx",
            API_DELETE_PASS_REQ = "API_DeletePass.aspx",
            API_MENU_APPROVAL_COUNT = "API_ApprovalMenuCount.aspx",
            API_MEMO = "API_EmpMemoDetails.aspx",
            API_INSERT_LATE_ENTRY = "API_LateMinEntry.aspx",
            API_HOD_LIST = "API_GetHODList.aspx",
            API_LEAVE_TYPE = "API_LeaveType.aspx",
            API_LEAVE_APPROVE_LIST = "API_PendingLeaveApprovalHOD.aspx",
            API_LEAVE_HR_APPROVE_LIST = "API_PendingLeaveApprovalHR.aspx",
            API_LEAVE_APPROVE = "API_ApprovalForLeave.aspx",
            API_LATE_IN = ".aspx",
            API_DASHBOARD = "API_Dashboard.aspx",
            API_HOLIDAY_LIST = "API_HolidayList.aspx",
            API_NCR_INDICATION = "API_GetNCRIndicationas.aspx",
            API_AUDIT_NO = "API_GetAuditNo.aspx",
            API_GRADATION = "API_Gradations.aspx",
            API_APPROVAL_DATA = "API_PassRequestList.aspx",
            API_LOGOUT = "API_LogoutWithFCMId.aspx",
            API_SAVING_DETAILS_LIST = "API_SavingList.aspx",
            API_SAVING_DETAILS_VIEW = "API_SavingDetails.aspx",
            API_SAVING_DETAILS_ENTRY = "API_SavingEntry.aspx",
            API_KAIZEN_SUMMARY = "API_KaizenSummary.aspx",
            API_KAIZEN_DETAILS = "API_KaizenDetail.aspx",
            API_INCENTIVE = "API_Incentive.aspx",
            API_PRODUCTION_APPRAISAL = "API_ProductionAppraisal.aspx",
            API_SALARY_SLIP_MAIL = "API_SalarySlipMail.aspx",
            API_SALARY_SLIP = "API_Salaryslip.aspx",
            API_LIC = "API_MyLICDetails.aspx",

    API_WHATS_NEW = "API_ChangeLog.aspx",

    API_TRAINING_LIST = "API_TrainingDetails.aspx",
            API_TRAINING_FEEDBACK = "API_TrainingFeedback.aspx";


    /**
     * The KEY_ entries are field names, while the MSG_ entries and SERVER are texts for the user.
     * KEY_USER_ID holds the same string as PREF_USER_ID, and KEY_EMP_ID the same as the EmpId
     * query name in BASE_PROFILE_URL.
     */
    public static final String
            KEY_ATTNSTATUS = "ATTNSTATUS",
            KEY_IN_TIME = "INTIME",
            KEY_OUT_TIME = "OUTTIME",
            MSG_NO_INTERNET = "No internet, Please try again !",
            MSG_SERVER_NOT_IN_CONN = "Server is not responding, Try again later !",
            SERVER = "Unable to Connect Server, Try again later.",
            MSG_WENT_WRONG = "Something went wrong, Try again !",
            MSG_NO_RECORD_FOUND = "No Record Found",
            KEY_EMP_ID = "EmpId",
            KEY_USER_ID = "UserId",
            MSG_DOWNLOADING = "PDF Downloading...";

}
