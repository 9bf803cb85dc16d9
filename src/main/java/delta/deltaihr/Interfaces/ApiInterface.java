/*
 * Declares the server endpoints the app calls, as a Retrofit service interface: Retrofit builds
 * the implementation at runtime, and each method maps to one relative .aspx path resolved against
 * that Retrofit instance's base URL. Most calls are multipart POSTs whose fields come from a
 * caller-filled map of part name to RequestBody. A few are parameterless GETs, one GET takes a
 * Group query parameter, one upload adds a separate MultipartBody.Part, and one submission names
 * its four parts one by one. Every method returns Call<ResponseBody>, so nothing is sent until the
 * caller runs execute or enqueue, and the raw body is left for the caller to parse. Several paths
 * are shared by more than one method, so only the map contents tell those requests apart.
 */
package delta.deltaihr.Interfaces;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiInterface {

    //All Login Api Calls

    //Login With FCM
    @Multipart
    @POST("API_LoginWithFCMId.aspx")
    Call<ResponseBody> getLoginWithFCMId(@PartMap Map<String, RequestBody> map);

    //Validate OTP
    @Multipart
    @POST("API_GetEmpMobileNo.aspx")
    Call<ResponseBody> getOTP(@PartMap Map<String, RequestBody> map);

    /**
     * Parameterless GET; the body comes back unparsed, so the caller reads whatever version format
     * the server returns.
     */
    @GET("API_Version.aspx")
    Call<ResponseBody> getAppVersion();



    /**
     * Parameterless GET for the change log. checkForChannelLog and updateChannelLog post to
     * separate change-log paths with their own part maps.
     */
    @GET("API_ChangeLog.aspx")
    Call<ResponseBody> getWhatsNew();

    /**
     * Parameterless GET, so nothing user-specific is sent and every caller makes an identical
     * request.
     */
    @GET("API_LearningActivityList.aspx")
    Call<ResponseBody> getVideos();

    //---------------------------------------------------------------------------

    @Multipart
    @POST("API_GetShiftDetails.aspx")
    Call<ResponseBody> shiftDetails(@PartMap Map<String, RequestBody> map);

    //---------------------------------------------------------------------------

    @Multipart
    @POST("API_GetMonth.aspx")
    Call<ResponseBody> getMonthList(@PartMap Map<String, RequestBody> map);

    //---------------------------------------------------------------------------

    @Multipart
    @POST("API_UpdateProfilePic.aspx")
    Call<ResponseBody> changeProfilePic(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part image);

    //---------------------------------------------------------------------------

    @Multipart
    @POST("API_LogoutWithFCMId.aspx")
    Call<ResponseBody> getLogout(@PartMap Map<String, RequestBody> map);

    //---------------------------------------------------------------------------

    @Multipart
    @POST("API_Dashboard.aspx")
    Call<ResponseBody> getDashboard(@PartMap Map<String, RequestBody> map);

    //---------------------------------------------------------------------------

    @Multipart
    @POST(".aspx")
    Call<ResponseBody> getLateIn(@PartMap Map<String, RequestBody> map);

    //---------------------------------------------------------------------------

    @Multipart
    @POST("API_LateEarlyMinList.aspx")
    Call<ResponseBody> getLateInAndEarlyGo(@PartMap Map<String, RequestBody> map);

    //---------------------------------------------------------------------------

    @Multipart
    @POST("API_ListOfMissPunches.aspx")
    Call<ResponseBody> getMissPunchList(@PartMap Map<String, RequestBody> map);

    //-----------------------------------------------------------------------------

    @Multipart
    @POST("API_LeaveType.aspx")
    Call<ResponseBody> getLeaveType(@PartMap Map<String, RequestBody> map);

    /**
     * Posts a late-minute entry; the fields the server receives are exactly the keys the caller
     * put in the map, and a missing key just leaves that part out.
     */
    @Multipart
    @POST("API_LateMinEntry.aspx")
    Call<ResponseBody> insertLateEntry(@PartMap Map<String, RequestBody> map);

    /**
     * getCompanyPass, getEarlyGo and getPersonalPass all post to API_ListOfPasses.aspx, so on the
     * wire they differ only in the part map the caller supplies.
     */
    @Multipart
    @POST("API_ListOfPasses.aspx")
    Call<ResponseBody> getCompanyPass(@PartMap Map<String, RequestBody> map);
    //--------------------------------------------------------------------------

    @Multipart
    @POST("API_ListOfPasses.aspx")
    Call<ResponseBody> getEarlyGo(@PartMap Map<String, RequestBody> map);

    /**
     * Posts to the pass delete path; which pass is affected rests entirely on the parts in the
     * map.
     */
    @Multipart
    @POST("API_DeletePass.aspx")
    Call<ResponseBody> deletePassReq(@PartMap Map<String, RequestBody> map);

    /**
     * Same endpoint as getCompanyPass and getEarlyGo, so only the map contents distinguish this
     * request.
     */
    @Multipart
    @POST("API_ListOfPasses.aspx")
    Call<ResponseBody> getPersonalPass(@PartMap Map<String, RequestBody> map);


    /**
     * Posts a part map to API_Textlists.aspx. getSuggestionPassType reads the same path by GET,
     * with a Group query parameter instead of multipart fields.
     */
    @Multipart
    @POST("API_Textlists.aspx")
    Call<ResponseBody> getPassType(@PartMap Map<String, RequestBody> map);


    /**
     * submitPassReq and submitEarlyGoingReq share API_InsertPassRequest.aspx, so the two requests
     * differ only in the map contents.
     */
    @Multipart
    @POST("API_InsertPassRequest.aspx")
    Call<ResponseBody> submitPassReq(@PartMap Map<String, RequestBody> map);

    /**
     * Identical on the wire to submitPassReq, apart from the parts the caller adds.
     */
    @Multipart
    @POST("API_InsertPassRequest.aspx")
    Call<ResponseBody> submitEarlyGoingReq(@PartMap Map<String, RequestBody> map);

    /**
     * Despite the name, this posts to API_PassEntryList.aspx, a different list path from
     * getPersonalPass.
     */
    @Multipart
    @POST("API_PassEntryList.aspx")
    Call<ResponseBody> getNewPersonalPass(@PartMap Map<String, RequestBody> map);


    //--------------------------------------------------------------------------


    @Multipart
    @POST("API_ApprovalMenuCount.aspx")
    Call<ResponseBody> getMenuApprovalCount(@PartMap Map<String, RequestBody> map);

    /**
     * Posts to API_PassRequestList.aspx; getPassRequestList below uses a different path,
     * API_ListOfPassRequest.aspx.
     */
    @Multipart
    @POST("API_PassRequestList.aspx")
    Call<ResponseBody> getApprovalData(@PartMap Map<String, RequestBody> map);

    /**
     * The parameter is declared as HashMap rather than Map, so callers must pass a HashMap or a
     * subclass; Retrofit still turns each entry into a part.
     */
    @Multipart
    @POST("API_ListOfPassRequest.aspx")
    Call<ResponseBody> getPassRequestList(@PartMap HashMap<String, RequestBody>map);

    /**
     * Posts to API_UpdatePassRequest.aspx. As with every method here, any result the server
     * reports has to be parsed from the raw body by the caller.
     */
    @Multipart
    @POST("API_UpdatePassRequest.aspx")
    Call<ResponseBody> submitResponsePass(@PartMap Map<String, RequestBody> map);


    //--------------------------------------------------------------------------


    @Multipart
    @POST("API_InsertLeaveApplication.aspx")
    Call<ResponseBody> insertLeave(@PartMap Map<String, RequestBody> map);

    /**
     * Lists applied leaves as a raw body; details of one leave come from getLeaveDetails, a
     * separate request with its own map.
     */
    @Multipart
    @POST("API_ListOfAppliedLeave.aspx")
    Call<ResponseBody> getLeaveList(@PartMap Map<String, RequestBody> map);

    /**
     * Read-only by name, but sent as a multipart POST like its neighbours; Retrofit treats it as
     * any other POST.
     */
    @Multipart
    @POST("API_GetShiftInOutTimeForEmp.aspx")
    Call<ResponseBody> getShiftInOut(@PartMap Map<String, RequestBody> map);


    //--------------------------------------------------------------------------

    @Multipart
    @POST("API_DetailedAppliedLeave.aspx")
    Call<ResponseBody> getLeaveDetails(@PartMap Map<String, RequestBody> map);

    //--------------------------------------------------------------------------

    @Multipart
    @POST("API_PendingLeaveApprovalHOD.aspx")
    Call<ResponseBody> getApproveLeaveList(@PartMap Map<String, RequestBody> map);

    /**
     * Despite the get prefix, this posts to API_ApprovalForLeave.aspx, which is separate from the
     * pending-list path fetched just above.
     */
    @Multipart
    @POST("API_ApprovalForLeave.aspx")
    Call<ResponseBody> getApproveLeave(@PartMap Map<String, RequestBody> map);

    //---------------------------------------------------------------------------

    @Multipart
    @POST("API_PendingMissPunchEntry.aspx")
    Call<ResponseBody> getApproveMissPunchList(@PartMap HashMap<String, RequestBody> map);

    /**
     * Also takes a HashMap. It posts to the miss-punch approval path, separate from the pending
     * list fetched by getApproveMissPunchList.
     */
    @Multipart
    @POST("API_ApprovalForMissPunch.aspx")
    Call<ResponseBody> getApproveMissPunch(@PartMap HashMap<String, RequestBody> map);


    //----------------------------------------------------------------------------


    @Multipart
    @POST("API_HolidayList.aspx")
    Call<ResponseBody> getHolidayList(@PartMap Map<String, RequestBody> map);

    //----------------------------------------------------------------------------

    @Multipart
    @POST("API_MissPunchEntry.aspx")
    Call<ResponseBody> submitMissPunch(@PartMap Map<String, RequestBody> map);

    //------------------------------------------------------------------------------

    @Multipart
    @POST("API_Salaryslip.aspx")
    Call<ResponseBody> getSalarySlip(@PartMap Map<String, RequestBody> map);

    //------------------------------------------------------------------------------

    @Multipart
    @POST("API_AttendanceGraphList.aspx")
    Call<ResponseBody> getDates(@PartMap Map<String, RequestBody> map);

    //------------------------------------------------------------------------------

    @Multipart
    @POST("API_Calendar.aspx")
    Call<ResponseBody> getInOut(@PartMap Map<String, RequestBody> map);

    //------------------------------------------------------------------------------

    @Multipart
    @POST("API_EmpMemoDetails.aspx")
    Call<ResponseBody> getMemo(@PartMap Map<String, RequestBody> map);

    //------------------------------------------------------------------------------

    @Multipart
    @POST("API_GetNCRIndicationas.aspx")
    Call<ResponseBody> getNCRIndicationName(@PartMap Map<String, RequestBody> map);

    /**
     * Like the neighbouring lookups for users and departments, this posts a part map and returns
     * the list body unparsed.
     */
    @Multipart
    @POST("API_GetRefered.aspx")
    Call<ResponseBody> getReferedName(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("API_GetUsers.aspx")
    Call<ResponseBody> getAuditorName(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("API_GetDepts.aspx")
    Call<ResponseBody> getDepartmentName(@PartMap Map<String, RequestBody> map);


    /**
     * Posts the audit record as multipart parts named by the map keys; a key the caller omits is
     * simply absent from the request.
     */
    @Multipart
    @POST("API_InsertAudit.aspx")
    Call<ResponseBody> saveInsertAudit(@PartMap Map<String, RequestBody> map);


    //-----------------------------------------------------------------------------

    @Multipart
    @POST("API_TextLists.aspx")
    Call<ResponseBody> getSession(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("API_Gradations.aspx")
    Call<ResponseBody> getGradation(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("API_LoadEmps.aspx")
    Call<ResponseBody> getEmpName(@PartMap Map<String, RequestBody> map);

    /**
     * Returns the audit list as a raw body. getAuditNo below is a separate request to its own
     * path.
     */
    @Multipart
    @POST("API_GetAuditsList.aspx")
    Call<ResponseBody> getInsertAuditList(@PartMap Map<String, RequestBody> map);



    @Multipart
    @POST("API_GetAuditNo.aspx")
    Call<ResponseBody> getAuditNo(@PartMap Map<String, RequestBody> map);

    //-----------------------------------------------------------------------------

    @Multipart
    @POST("API_Incentive.aspx")
    Call<ResponseBody> getIncentive(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("API_MyLICDetails.aspx")
    Call<ResponseBody> getLIC(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("API_ProductionAppraisal.aspx")
    Call<ResponseBody> getPA(@PartMap Map<String, RequestBody> map);

    /**
     * Parameterless GET, unlike the multipart POSTs around it, so no user fields reach this
     * endpoint.
     */
    @GET("API_FiscalYear.aspx")
    Call<ResponseBody> getFinancialYearList();

    @Multipart
    @POST("API_TrainingDetails.aspx")
    Call<ResponseBody> getTraining(@PartMap Map<String, RequestBody> map);

    /**
     * Sends feedback through a part map to a path of its own; getTraining above reads from a
     * different path.
     */
    @Multipart
    @POST("API_TrainingFeedback.aspx")
    Call<ResponseBody> trainingFeedBack(@PartMap Map<String, RequestBody> map);

    //-----------------------------------------------------------------------------

    @Multipart
    @POST("API_KaizenSummary.aspx")
    Call<ResponseBody> getKaizenSummary(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("API_KaizenDetail.aspx")
    Call<ResponseBody> getKaizenDetails(@PartMap Map<String, RequestBody> map);

    //-----------------------------------------------------------------------------

    @Multipart
    @POST("API_SavingDetails.aspx")
    Call<ResponseBody> getSavingDetailsView(@PartMap Map<String, RequestBody> map);

    /**
     * Submits a saving entry. The view and list reads use two other paths, each with its own map.
     */
    @Multipart
    @POST("API_SavingEntry.aspx")
    Call<ResponseBody> submitSavingDetailEntry(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("API_SavingList.aspx")
    Call<ResponseBody> getSavingDetailsList(@PartMap Map<String, RequestBody> map);

    //-----------------------------------------------------------------------------

    @Multipart
    @POST("API_SalarySlipMail.aspx")
    Call<ResponseBody> sendEmail(@PartMap Map<String, RequestBody> map);


    //-----------------------------------------------------------------------------

    @Multipart
    @POST("API_CheckForChangeLogShow.aspx")
    Call<ResponseBody> checkForChannelLog(@PartMap Map<String, RequestBody> map);

    /**
     * Posts to the path for updating after the change log is shown; it is a request separate from
     * checkForChannelLog and carries its own map.
     */
    @Multipart
    @POST("API_UpdateAfterChangeLogShow.aspx")
    Call<ResponseBody> updateChannelLog(@PartMap Map<String, RequestBody> map);

    //-----------------------------------------------------------------------------

    @Multipart
    @POST("API_NotificationList.aspx")
    Call<ResponseBody> getNotification(@PartMap Map<String, RequestBody> map);

    //-----------------------------------------------------------------------------

    @Multipart
    @POST("API_PendingLeaveApprovalHR.aspx")
    Call<ResponseBody> getHrApproveLeaveList(@PartMap HashMap<String, RequestBody> map);


    /**
     * Takes a plain Map, unlike getHrApproveLeaveList just above, whose parameter must be a
     * HashMap.
     */
    @Multipart
    @POST("API_GetHODList.aspx")
    Call<ResponseBody> getHOD(@PartMap Map<String, RequestBody> map);
    //-----------------------------------------------------------------------------

    //-----------------------------------------------------------------------------

    @Multipart
    @POST("API_MyTimeCalendar.aspx")
    Call<ResponseBody> getmytimecalendar(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("API_DocumentNotificationList.aspx")
    Call<ResponseBody> getdocumentnotificationviewlist(@PartMap Map<String, RequestBody> map);

    //-----------------------------------------------------------------------------

    @Multipart
    @POST("API_LoadEmpsForMemo.aspx")
    Call<ResponseBody> getEmpNameformemo(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("API_InsertMemo.aspx")
    Call<ResponseBody> saveInsertMemo(@PartMap Map<String, RequestBody> map);

    /**
     * Lists memos as a raw body. Memo inserts and approvals go to their own paths, each with a
     * separate map.
     */
    @Multipart
    @POST("API_ListOfMemos.aspx")
    Call<ResponseBody> getlistmemo(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("API_ApprovalForMemo.aspx")
    Call<ResponseBody> submitmemoapprove(@PartMap Map<String, RequestBody> map);

    //-----------------------------------------------------------------------------

    @GET("API_Textlists.aspx")
    Call<ResponseBody> getSuggestionPassType(@Query("Group") String group);

    @Multipart
    @POST("API_InsertSuggestion.aspx")
    Call<ResponseBody> insertEmployeeSuggestion(@Part("EmpId") RequestBody empId, @Part("SuggestionTypes") RequestBody suggestionTypes,
                                                @Part("Remarks") RequestBody remarks, @Part("UserId") RequestBody userId);

    @Multipart
    @POST("API_ListOfSuggestions.aspx")
    Call<ResponseBody> getSuggestionView(@PartMap Map<String, RequestBody> map);

    /**
     * Parameterless GET; no caller context is sent, so every caller makes an identical request.
     */
    @GET("API_GetDepartment.aspx")
    Call<ResponseBody> getGetDepartment();

    /**
     * Parameterless GET, like the department request above, with nothing caller-specific in it.
     */
    @GET("API_GetDivision.aspx")
    Call<ResponseBody> getGetDivision();

}
