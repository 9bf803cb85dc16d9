/*
 * Lists the leave requests waiting for HR approval in a vertical carousel and lets the user accept
 * or reject each one. Each time the fragment resumes, it checks the connection, then sends a
 * request with the stored employee ID. It parses the JSON result into LeaveApprove objects and
 * builds a new adapter over them. Accept and reject both open a confirmation sheet; when the sheet
 * is dismissed, the fragment replaces itself with a new instance, which resumes and reloads the
 * list. showError and showData switch the view between the list and the error label.
 */
package delta.deltaihr.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.HrLeaveApproveAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.LAConfirmInterface;
import delta.deltaihr.Interfaces.LeaveApproveInterface;
import delta.deltaihr.Pojo.LeaveApprove;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HRLeaveApprovalPage extends Fragment {
    private RecyclerView recyclerView;
    private TextView lblError,lblPendingReq;
    private PrefManager prefManager;
    private HrLeaveApproveAdapter leaveApproveAdapter;
   /**
    * Shared between the request and the adapter. It is cleared before each request and filled in
    * the response callback, and the adapter built from it reads this same list.
    */
   private List<LeaveApprove> listLeaveApprove = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hr_leave_approve_fragemnt,container,false);
        init(view);
        return view;
    }

    /**
     * prefManager is created only when an activity is attached; apiLeaveApproveList reads the
     * employee ID from it.
     */
    private void init(View view) {
        if (getActivity() != null) {
            prefManager = new PrefManager(getActivity());
        }

        recyclerView = view.findViewById(R.id.recyclerViewApproveLeave);
        lblPendingReq = view.findViewById(R.id.lblPendingReq);
        lblError = view.findViewById(R.id.lblErrorApproveLeave);
        // Sets up a vertical carousel with a zoom post-layout listener. The adapter is set later,
        // and only after a non-empty response.
        CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(CarouselLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(carouselLayoutManager);
        carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
    }

    /**
     * Runs on first display and on every return to the page, so the list is fetched again each
     * time.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isInternet()) {
                // Posting to the RecyclerView's message queue makes the request start after the
                // current resume work has finished, not inside onResume.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        apiLeaveApproveList();
                    }
                });
            } else {
                showError("No internet, Please try again !");
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns false when the fragment has no activity, and onResume treats that the same as having
     * no connection.
     */
    public boolean isInternet() {
        if (getActivity() != null) {
            ConnectionDetector connection = new ConnectionDetector(getActivity());
            return connection.isInternetConnected();
        } else {
            return false;
        }
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it shows a blocking progress dialog,
     * empties the list, and sends an asynchronous request. Every path through the callbacks and
     * the catch below dismisses that dialog.
     */
    private void apiLeaveApproveList() {
        if (getActivity() != null) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            // The dialog is not cancelable, so back or an outside touch cannot close it before the
            // request ends.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading..");
            progressDialog.show();

            // Clearing the list and notifying the old adapter keeps stale entries from showing
            // while the new request runs.
            listLeaveApprove.clear();
            if (leaveApproveAdapter != null) {
                leaveApproveAdapter.notifyDataSetChanged();
            }


            try {
                ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

                HashMap<String, RequestBody> map = new HashMap<>();
                // Sends the employee ID from preferences as a RequestBody under the key EmpId.
                map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));

                Call<ResponseBody> call;
                call = apiInterface.getHrApproveLeaveList(map);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<okhttp3.ResponseBody> call, Response<ResponseBody> response) {
                        // Only HTTP 200 is parsed. Any other code dismisses the dialog and shows
                        // the empty-list message.
                        if (response.code() == 200) {
                            try {
                                String obj = response.body().string();
                                JSONObject jsonObj;
                                jsonObj = new JSONObject(obj);
                                // Checks a status string in the JSON body as well as the HTTP
                                // code. Only "200" here is read as data, "209" shows the server's
                                // message, and any other value shows the status itself.
                                if (jsonObj.getString("status").equalsIgnoreCase("200")) {
                                    JSONArray jsonarray;

                                    jsonarray = jsonObj.getJSONArray("result");
                                    // Each element must contain all sixteen keys, including
                                    // "Approved By" with a space. getString throws JSONException
                                    // on a missing key, which ends parsing and shows the exception
                                    // text instead of the list.
                                    for (int i = 0; i < jsonarray.length(); i++) {


                                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                                        // Each field has the literal text u0026 replaced by & and
                                        // u0027 replaced by an apostrophe before it is stored.
                                        String emp_leave_id = jsonobject.getString("EmpLeaveId").replace("u0026", "&").replace("u0027", "'");
                                        String from_month = jsonobject.getString("FromMonth").replace("u0026", "&").replace("u0027", "'");
                                        String to_month = jsonobject.getString("ToMonth").replace("u0026", "&").replace("u0027", "'");
                                        String from_dt = jsonobject.getString("FromDt").replace("u0026", "&").replace("u0027", "'");
                                        String to_dt = jsonobject.getString("ToDt").replace("u0026", "&").replace("u0027", "'");
                                        String leaveType = jsonobject.getString("LeaveType").replace("u0026", "&").replace("u0027", "'");
                                        String fromLeaveSession = jsonobject.getString("FromLeaveSession").replace("u0026", "&").replace("u0027", "'");
                                        String toLeaveSession = jsonobject.getString("ToLeaveSession").replace("u0026", "&").replace("u0027", "'");
                                        String notifyToEmpId = jsonobject.getString("NotifyToEmpId").replace("u0026", "&").replace("u0027", "'");
                                        String leaveReason = jsonobject.getString("LeaveReason").replace("u0026", "&").replace("u0027", "'");
                                        String status = jsonobject.getString("Status").replace("u0026", "&").replace("u0027", "'");
                                        String approvedBy = jsonobject.getString("Approved By").replace("u0026", "&").replace("u0027", "'");
                                        String approveDisapproveReason = jsonobject.getString("ApproveDisapproveReason").replace("u0026", "&").replace("u0027", "'");
                                        String empId = jsonobject.getString("EmpId").replace("u0026", "&").replace("u0027", "'");
                                        String employeeName = jsonobject.getString("EmployeeName").replace("u0026", "&").replace("u0027", "'");
                                        String leaveCnt = jsonobject.getString("LeaveCnt").replace("u0026", "&").replace("u0027", "'");
                                        LeaveApprove leaveApprove = new LeaveApprove(emp_leave_id,from_month,to_month,from_dt,to_dt,leaveType,fromLeaveSession,toLeaveSession,notifyToEmpId,leaveReason,status,approvedBy,approveDisapproveReason,empId,employeeName,leaveCnt);
                                        listLeaveApprove.add(leaveApprove);
                                    }


                                      Utils.dismissProgressDialog(progressDialog);
                                    // The pending-request label shows the number of parsed
                                    // entries, or 0 when the result array is empty.
                                    lblPendingReq.setText(String.valueOf(listLeaveApprove.size()));
                                    if (listLeaveApprove.isEmpty()) {

                                        showError("No Leave Approval Req. Found");
                                    } else {
                                        showData();
                                        // Builds a new adapter on every successful load; its
                                        // callbacks receive an EmpLeaveId and a Type string.
                                        leaveApproveAdapter = new HrLeaveApproveAdapter(getActivity(), listLeaveApprove, new LeaveApproveInterface() {
                                            @Override
                                            public void onAccepted(String EmpLeaveId, String Type) {

                                                // Gives the confirmation sheet the label "HR" and,
                                                // through its arguments, the leave ID and type. On
                                                // dismiss, a fresh instance replaces this page so
                                                // the list reloads.
                                                LeaveApproveConfirmFragemnt leaveApproveConfirmFragemnt =
                                                        new LeaveApproveConfirmFragemnt("HR", new LAConfirmInterface() {
                                                            @Override
                                                            public void onDismiss() {

                                                                // The sheet can be dismissed after this fragment is
                                                                // detached, so the replace is skipped when there is
                                                                // no activity.
                                                                if (getActivity() == null) return;
                                                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                                fragmentTransaction.replace(R.id.frameForFragments, new HRLeaveApprovalPage());
                                                                fragmentTransaction.commit();

                                                            }
                                                        });
                                                Bundle bundle = new Bundle();
                                                bundle.putString("EmpLeaveId", EmpLeaveId);
                                                bundle.putString("Type", Type);
                                                leaveApproveConfirmFragemnt.setArguments(bundle);
                                                if (getActivity() != null) {
                                                    leaveApproveConfirmFragemnt.show(getActivity().getSupportFragmentManager(), "bottom_sheet");
                                                }
                                            }

                                            // Builds the same sheet, arguments and dismiss
                                            // handling as onAccepted.
                                            @Override
                                            public void onRejected(String EmpLeaveId, String Type) {

                                                LeaveApproveConfirmFragemnt leaveApproveConfirmFragemnt =
                                                        new LeaveApproveConfirmFragemnt("HR", new LAConfirmInterface() {
                                                            @Override
                                                            public void onDismiss() {

                                                                if (getActivity() == null) return;
                                                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                                fragmentTransaction.replace(R.id.frameForFragments, new HRLeaveApprovalPage());
                                                                fragmentTransaction.commit();

                                                            }
                                                        });
                                                Bundle bundle = new Bundle();
                                                bundle.putString("EmpLeaveId", EmpLeaveId);
                                                bundle.putString("Type", Type);
                                                leaveApproveConfirmFragemnt.setArguments(bundle);
                                                if (getActivity() != null) {
                                                    leaveApproveConfirmFragemnt.show(getActivity().getSupportFragmentManager(), "bottom_sheet");
                                                }
                                            }
                                        });


                                        recyclerView.setAdapter(leaveApproveAdapter);
                                    }
                                } else if (jsonObj.getString("status").equalsIgnoreCase("209")) {
                                    // Treats status 209 as an empty result: the error label shows
                                    // the fixed message, and a toast shows the server's message
                                    // field.
                                    Utils.dismissProgressDialog(progressDialog);
                                    showError("No Leave Approval Req. Found");
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // For any other status, the toast shows the status string
                                    // itself.
                                    Utils.dismissProgressDialog(progressDialog);
                                    showError("No Leave Approval Req. Found");
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), jsonObj.getString("status"), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (IOException e) {
                                // Reading the body throws IOException, and bad JSON throws
                                // JSONException. Both are logged to Crashlytics, and their message
                                // replaces the list.
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                                Utils.dismissProgressDialog(progressDialog);
                                showError(e.getLocalizedMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                                Utils.dismissProgressDialog(progressDialog);
                                showError(e.getLocalizedMessage());
                            }
                        } else {
                            Utils.dismissProgressDialog(progressDialog);
                            showError("No Leave Approval Req. Found");
                        }

                    }

                    // Called for network failures or when the request could not be made. The error
                    // is not logged, and the empty-list message is shown.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        showError("No Leave Approval Req. Found");
                        Utils.dismissProgressDialog(progressDialog);
                    }

                });
            } catch (Exception e) {
                // Catches exceptions thrown while building or enqueuing the call. The response
                // callbacks run later and are not covered by this catch.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                showError("No Leave Approval Req. Found");
                Utils.dismissProgressDialog(progressDialog);
            }
        }

    }

    /**
     * Hides the list and shows the message; the label keeps this text until showData hides it.
     */
    public void showError(String Error) {
        recyclerView.setVisibility(View.GONE);
        lblError.setVisibility(View.VISIBLE);
        lblError.setText(Error);
    }

    /**
     * Only toggles visibility. The adapter must be set separately, as the success path does right
     * after calling this.
     */
    public void showData() {
        recyclerView.setVisibility(View.VISIBLE);
        lblError.setVisibility(View.GONE);
    }
}
