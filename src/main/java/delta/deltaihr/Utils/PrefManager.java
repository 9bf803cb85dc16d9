/*
 * Wraps one private SharedPreferences file named "MyPref" in typed getters and setters for login
 * state, employee profile, OTP, device, version, pass request and financial-year values. Each
 * setter opens a new editor, writes one key and calls apply, which updates memory at once and
 * writes to disk in the background; clearEmpId alone uses commit. Getters return a default when
 * the key is absent: "" for most strings, 0 for the version, and true or false depending on the
 * flag. Some keys come from AppConfig and one key backs two method pairs, so the key constants
 * decide which calls see each other's data.
 */
package delta.deltaihr.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    // shared pref mode
    private int PRIVATE_MODE = 0;

    // shared preferences file name
    private static final String PREF_NAME = "MyPref";

    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "isFirstTime";

    private static final String H_EMP_ID = "empId";
    private static final String EMP_NAME = "EmpName";
    private static final String DESIGNATION = "Designation";
    private static final String DIVISION = "Division";
    private static final String DEPARTMENT = "Department";
    private static final String PHOTO_PATH = "PhotoPath";
    private static final String USER_ID = "UserId";

    private static final String USER_NAME = "UserName";
    private static final String USER_OTP = "OTP";
    /**
     * A second OTP entry kept apart from USER_OTP, so setting one never changes the other.
     */
    private static final String DUMMY_OTP = "DummyOTP";
    private static final String AUDIT_RIGHTS_ALLOW = "AuditRights";
    private static final String MOBILE = "Mobile";
    private static final String IMEI = "IMEI";

    private static final String CURR_DATE = "CurrentDate";
    private static final String CURR_MONTH = "CurrentMonth";
    private static final String CURR_VERSION = "CurrentVersion";
    private static final String FCM = "FcmId";
    private static final String PASS_TYPE_TEXTLIST = "PassTypeTextList";
    private static final String REASON_TEXTLIST = "ReasonTextList";
    private static final String EMP_NAME_PASSREQ = "EmpNamePasseReq";
    private static final String EMP_ID_FOR_PASS_REQ = "EmpIdForPassReq";
    private static final String PASS_NAME = "PassName";
    private static final String PERSONAL_PASS_DT = "Personal_pass_name";
    /**
     * These keys hold the same strings as AppConfig's YEARID, WORKING_YEAR and
     * WORKING_YEAR_CHANGE, so code using either name on this file sees the same values.
     */
    private static final String Year_Id = "Year_Id";
    private static final String Working_Year = "Working_Year";
    private static final String Working_Year_Change = "Working_Year_Change";
    private static final String CURRENT_FRAG = "CurrentFragment";
    private static final String AUDIT_IMAGE = "AuditImage";

    private static final String IS_LOGIN = "isLogin";
    private static final String IS_FIRST_TIME_BIRTHDAY = "isBirthDayFirstTime";

    private static final String IS_FIRST_TIME_FOR_UPDALE = "isFirstTimeForUpdate";

    private static final String RETURN_TYPE = "ReturnType";

    private static final String ALLOW_TO_SHOW_CHANGES = "AllowToShowChanges";

    private SharedPreferences pref;

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    // Context
    private Context _context;

    /**
     * The file is opened once here, and all the getters and setters below read and write this same
     * instance.
     */
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }




    //---------------Login--------------------//

    public void setLogin(boolean isUser) {
        editor = pref.edit();
        editor.putBoolean(IS_LOGIN, isUser);
        // apply returns before the disk write ends, but a following isLoginUser already sees the
        // new value.
        editor.apply();
    }

    public boolean isLoginUser() {
        // False until setLogin(true) has been applied.
        return pref.getBoolean(IS_LOGIN, false);
    }

    //---------------for birthday--------------------//

    public void setBirthDayFirstLaunch(boolean isFirstTime) {
        editor = pref.edit();
        editor.putBoolean(IS_FIRST_TIME_BIRTHDAY, isFirstTime);
        editor.apply();
    }

    public boolean isBirthDayFirstLaunch() {
        // Defaults to true, so before any call to setBirthDayFirstLaunch this reports a first
        // launch.
        return pref.getBoolean(IS_FIRST_TIME_BIRTHDAY, true);
    }



    //-------for update and allow to show changes------------------//

    public boolean isFirstTimeForUpdate() {
        // Also defaults to true, as isAllowToShowChanges does.
        return pref.getBoolean(IS_FIRST_TIME_FOR_UPDALE, true);
    }

    public void setFirstTimeForUpdate(boolean isFirstTime) {
        editor = pref.edit();
        editor.putBoolean(IS_FIRST_TIME_FOR_UPDALE, isFirstTime);
        editor.apply();
    }

    public void setAllowToShowChanges(boolean isAllow) {
        editor = pref.edit();
        editor.putBoolean(ALLOW_TO_SHOW_CHANGES, isAllow);
        editor.apply();
    }

    public boolean isAllowToShowChanges() {
        return pref.getBoolean(ALLOW_TO_SHOW_CHANGES, true);
    }


    /**
     * Takes a raw key name, so the caller must pass the exact stored string.
     * clearPrefById(AppConfig.PREF_OTP) removes "OTP", the same entry as USER_OTP, after which
     * getOTP returns "".
     */
    public void clearPrefById(String pref_id) {
        editor = pref.edit();
        editor.remove(pref_id).apply();
    }

    public void setFirstTime(boolean isFirstTime) {
        editor = pref.edit();
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.apply();
    }

    public boolean getFirstTime() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, false);
    }

    public void setEmpID(String isEmpID) {
        editor = pref.edit();
        editor.putString(H_EMP_ID, isEmpID);
        editor.apply();
    }

    public String getEmpID() {
        // Reads "empId" with a lowercase e. This is a different entry from the "EmpId" strings in
        // AppConfig and from "OriginalEmpId".
        return pref.getString(H_EMP_ID, "");
    }

    public String getretuntype() {
        // Returns "" unless a string has been stored under "ReturnType" in this file.
        return pref.getString(RETURN_TYPE, "");
    }

    public void clearEmpId() {
        editor = pref.edit();
        // commit writes to disk before returning, unlike the apply used elsewhere; its boolean
        // result is not used.
        editor.remove(H_EMP_ID).commit();
    }

    public void setEmpName(String emp_name) {
        editor = pref.edit();
        editor.putString(EMP_NAME, emp_name);
        editor.apply();
    }

    public String getEmpName() {
        return pref.getString(EMP_NAME, "");
    }

    public void setDesignation(String designation) {
        editor = pref.edit();
        editor.putString(DESIGNATION, designation);
        editor.apply();
    }

    public String getDesignation() {
        return pref.getString(DESIGNATION, "");
    }

    public void setDivision(String division) {
        editor = pref.edit();
        editor.putString(DIVISION, division);
        editor.apply();
    }

    public String getDivision() {
        return pref.getString(DIVISION, "");
    }

    public void setDepartment(String department) {
        editor = pref.edit();
        editor.putString(DEPARTMENT, department);
        editor.apply();
    }

    public String getDepartment() {
        return pref.getString(DEPARTMENT, "");
    }

    public void setPhotoPath(String photo_path) {
        editor = pref.edit();
        editor.putString(PHOTO_PATH, photo_path);
        editor.apply();
    }

    public String getPhotoPath() {
        return pref.getString(PHOTO_PATH, "");
    }

    public void setUserId(String user_id) {
        editor = pref.edit();
        editor.putString(USER_ID, user_id);
        editor.apply();
    }

    public String getUserId() {
        return pref.getString(USER_ID, "");
    }

    public void setUserName(String user_name) {
        editor = pref.edit();
        editor.putString(USER_NAME, user_name);
        editor.apply();
    }

    public String getUserName() {
        return pref.getString(USER_NAME, "");
    }

    public void setOTP(String otp) {
        editor = pref.edit();
        editor.putString(USER_OTP, otp);
        editor.apply();
    }

    public String getOTP() {
        return pref.getString(USER_OTP, "");
    }

    public void setDummyOTP(String otp) {
        editor = pref.edit();
        editor.putString(DUMMY_OTP, otp);
        editor.apply();
    }

    public String getDummyOTP() {
        return pref.getString(DUMMY_OTP, "");
    }

    public void setMobileNo(String mobile) {
        editor = pref.edit();
        editor.putString(MOBILE, mobile);
        editor.apply();
    }

    public String getMobileNo() {
        return pref.getString(MOBILE, "");
    }

    public void setAuditRights(String auditRight) {
        editor = pref.edit();
        editor.putString(AUDIT_RIGHTS_ALLOW, auditRight);
        editor.apply();
    }

    public String getAuditRights() {
        return pref.getString(AUDIT_RIGHTS_ALLOW, "");
    }

    public void setIMEI(String imei) {
        editor = pref.edit();
        editor.putString(IMEI, imei);
        editor.apply();
    }

    public String getIMEI() {
        return pref.getString(IMEI, "");
    }

    public boolean isFirstTimeLaunch() {
        // Reads AppConfig's "IsFirstTime" with a default of true. Keys are case-sensitive, so this
        // flag and getFirstTime never affect each other.
        return pref.getBoolean(AppConfig.PREF_IS_FIRST_TIME, true);
    }

    public void setFirsTimeLaunch(boolean isFirstTime) {
        editor = pref.edit();
        editor.putBoolean(AppConfig.PREF_IS_FIRST_TIME, isFirstTime);
        editor.apply();
    }

    public void setFCM(String fcmToken) {
        editor = pref.edit();
        editor.putString(FCM, fcmToken);
        editor.apply();
    }

    public String getFCM() {
        return pref.getString(FCM, "");
    }

    public void setBirthDate(String isBdate) {
        editor = pref.edit();
        // Stored under "CurrentDate", the same string as AppConfig.PREF_CURR_DATE, so a value
        // saved here is what that key returns.
        editor.putString(CURR_DATE, isBdate);
        editor.apply();
    }

    public String getBirthDate() {
        return pref.getString(CURR_DATE, "");
    }

    public void setCurrentMonth(String isMonth) {
        editor = pref.edit();
        editor.putString(CURR_MONTH, isMonth);
        editor.apply();
    }

    public String getCurrentMonth() {
        return pref.getString(CURR_MONTH, "");
    }

    public void setCurrentVersion(int isVersion) {
        editor = pref.edit();
        editor.putInt(CURR_VERSION, isVersion);
        editor.apply();
    }

    public int getCurrentVersion() {
        // 0 when no version was saved, so any positive version number compares greater.
        return pref.getInt(CURR_VERSION, 0);
    }

    public void setPassTypeTextListId(String isId) {
        editor = pref.edit();
        editor.putString(PASS_TYPE_TEXTLIST, isId);
        editor.apply();
    }

    public String getPassTypeTextListId() {
        return pref.getString(PASS_TYPE_TEXTLIST, "");
    }

    public void setReasonTextListId(String isId) {
        editor = pref.edit();
        editor.putString(REASON_TEXTLIST, isId);
        editor.apply();
    }

    public String getReasonTextListId() {
        return pref.getString(REASON_TEXTLIST, "");
    }

    public void setEmpNameForPassReq(String isName) {
        editor = pref.edit();
        editor.putString(EMP_NAME_PASSREQ, isName);
        editor.apply();
    }

    public String getEmpNameForPassReq() {
        return pref.getString(EMP_NAME_PASSREQ, "");
    }

    public void setOriginalEmpID(String originalEmpID) {
        editor = pref.edit();
        // Uses AppConfig's key directly, so this entry and PREF_EMP_ID_ORIGINAL are one and the
        // same.
        editor.putString(AppConfig.PREF_EMP_ID_ORIGINAL, originalEmpID);
        editor.apply();
    }

    public String getOriginalEmpID() {
        return pref.getString(AppConfig.PREF_EMP_ID_ORIGINAL, "");
    }

    public void setEmpIdForPassReq(String empId) {
        editor = pref.edit();
        editor.putString(EMP_ID_FOR_PASS_REQ, empId);
        editor.apply();
    }

    public String getEmpIdForPassReq() {
        return pref.getString(EMP_ID_FOR_PASS_REQ, "");
    }

    public void setPassTypeName(String isName) {
        editor = pref.edit();
        editor.putString(PASS_NAME, isName);
        editor.apply();
    }

    public String getPassTypeName() {
        return pref.getString(PASS_NAME, "");
    }

    public void setPersonalPassDt(String isDt) {
        editor = pref.edit();
        editor.putString(PERSONAL_PASS_DT, isDt);
        editor.apply();
    }

    public String getPersonalPassDt() {
        return pref.getString(PERSONAL_PASS_DT, "");
    }

    public void setFinancialYearID(String financialYearID) {
        editor = pref.edit();
        editor.putString(Year_Id, financialYearID);
        editor.apply();
    }

    public String getFinancialYearID() {
        return pref.getString(Year_Id, "");
    }

    public void setIsCurrentFinancialYear(String isTrue) {
        editor = pref.edit();
        // Stored as a string, not a boolean, so readers get back exactly the text that was passed
        // in.
        editor.putString(Working_Year, isTrue);
        editor.apply();
    }

    public String getIsCurrentFinancialYear() {
        return pref.getString(Working_Year, "");
    }

    /**
     * Writes isTrue under "Working_Year_Change" and returns nothing; getisFinacialYearChange reads
     * the value back.
     */
    public void isFinacialYearChange(String isTrue) {
        editor = pref.edit();
        editor.putString(Working_Year_Change, isTrue);
        editor.apply();
    }

    public String getisFinacialYearChange() {
        return pref.getString(Working_Year_Change, "");
    }

    public void setCurrentFragment(String isFragment) {
        editor = pref.edit();
        editor.putString(CURRENT_FRAG, isFragment);
        editor.apply();
    }

    public String getCurrentFragment() {
        return pref.getString(CURRENT_FRAG, "");
    }

    /**
     * Writes the same CURRENT_FRAG entry as setCurrentFragment, so each overwrites the other.
     * After setCurrentFragment("Home"), isShowApplyLeaveMenu() returns "Home".
     */
    public void setShowApplyLeaveMenu(String isFragment) {
        editor = pref.edit();
        editor.putString(CURRENT_FRAG, isFragment);
        editor.apply();
    }

    public String isShowApplyLeaveMenu() {
        // Only the default differs from getCurrentFragment: with the key absent this returns
        // "false" and that one returns "".
        return pref.getString(CURRENT_FRAG, "false");
    }

    public void setAuditImage(String imagePath) {
        editor = pref.edit();
        editor.putString(AUDIT_IMAGE, imagePath);
        editor.apply();
    }

    public String getAuditImage() {
        // Returns "" when no audit image path was saved, so callers get an empty path rather than
        // null.
        return pref.getString(AUDIT_IMAGE, "");
    }

}
