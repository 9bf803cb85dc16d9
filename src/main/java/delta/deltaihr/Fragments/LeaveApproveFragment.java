/*
 * Shows the logged-in employee's pending leave requests to approve, as a vertical zooming carousel
 * with a count label above it. Each time the fragment resumes with a connection,
 * apiLeaveApproveList posts the stored EmpId, turns each entry of the JSON "result" array into a
 * LeaveApprove, and hands the shared list to a new LeaveApproveAdapter. The adapter's accept and
 * reject callbacks open a LeaveApproveConfirmFragemnt bottom sheet for the chosen request. When
 * that sheet is dismissed, this screen is replaced by a fresh instance, which fetches the list
 * again. showError and showData switch the view between the list and the error label.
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

import delta.deltaihr.Adapters.LeaveApproveAdapter;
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

public class LeaveApproveFragment extends Fragment {

    private PrefManager prefManager;

    private RecyclerView recyclerView;
    private LeaveApproveAdapter leaveApproveAdapter;
    /**
     * Filled by the network callback and passed by reference to the adapter. It is cleared at the
     * start of every fetch so that a reload does not append duplicates.
     */
    private List<LeaveApprove> listLeaveApprove=new ArrayList<>();
    /**
     * lblPendingReq receives the number of parsed requests. lblError is the message shown in place
     * of the list by showError.
     */
    private TextView lblError,lblPendingReq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_leave_approve_fragemnt, container, false);
        init(view);
        return view;
    }

    /**
     * prefManager is created only while the fragment is attached to an activity.
     * apiLeaveApproveList later reads the employee id from it.
     */
    private void init(View view) {
        if(getActivity() != null){
            prefManager = new PrefManager(getActivity());
        }

        recyclerView = view.findViewById(R.id.recyclerViewApproveLeave);
        lblPendingReq = view.findViewById(R.id.lblPendingReq);
        lblError = view.findViewById(R.id.lblErrorApproveLeave);

        // Lays items out along a vertical carousel and attaches the library's zoom post-layout
        // listener, which adjusts each item after layout.
        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
    }

    @Override
    public void onResume() {
        // The fetch runs on every resume, not only on first creation, so the list reloads whenever
        // the user returns to this screen.
        super.onResume();
        try {
            if(isInternet()){
                // Posting queues the fetch on the view's UI message queue, so it runs after the
                // current onResume work has finished.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        apiLeaveApproveList();
                    }
                });
            }else{
                showError("No internet, Please try again !");
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns false when the fragment is detached. onResume then shows the no-internet message
     * instead of fetching.
     */
    public boolean isInternet() {
        if(getActivity() != null){
            return new ConnectionDetector(getActivity()).isInternetConnected();
        }
        return false;
    }

    /**
     * Does nothing when detached. Otherwise a blocking progress dialog stays up until one of the
     * callback branches dismisses it.
     */
    private void apiLeaveApproveList() {
        if(getActivity() != null){
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            // Non-cancelable, so each outcome path below (success, status 209, other status, parse
            // error, HTTP error, failure, exception) calls Utils.dismissProgressDialog itself.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading..");
            progressDialog.show();

            listLeaveApprove.clear();
            // The adapter still holds the cleared list, so this tells it the old rows are gone
            // before the new data arrives.
            if(leaveApproveAdapter != null){
                leaveApproveAdapter.notifyDataSetChanged();
            }

            try {

                //Create Retrofit Instance
                ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
                HashMap<String, RequestBody> request = new HashMap<>();
                // The employee id from preferences is sent as a multipart text part under the key
                // "EmpId".
                request.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
                Call<ResponseBody> call = apiInterface.getApproveLeaveList(request);

                //Execute API async and get response
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only HTTP 200 is parsed. Any other HTTP code shows the empty-list
                        // message. Inside the body, the separate string field "status" picks the
                        // branch: "200" parses results, "209" toasts the server's "message", and
                        // anything else toasts the status text itself.
                        if (response.code() == 200) {
                            try {
                                String responseResult = response.body().string();
                                JSONObject object = new JSONObject(responseResult);
                                if(object.getString("status").equalsIgnoreCase("200")) {
                                    JSONArray jsonArray = object.getJSONArray("result");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonO = jsonArray.getJSONObject(i);
                                        // Every field replaces the literal text "u0026" with "&"
                                        // and "u0027" with an apostrophe. For example, "Annual
                                        // u0026 Sick" becomes "Annual & Sick". A missing key
                                        // throws JSONException and stops the loop; entries already
                                        // added stay in the list.
                                        String empLeaveId = jsonO.getString("EmpLeaveId").replace("u0026","&").replace("u0027","'");
                                        String fromMonth = jsonO.getString("FromMonth").replace("u0026","&").replace("u0027","'");
                                        String toMonth = jsonO.getString("ToMonth").replace("u0026","&").replace("u0027","'");
                                        String fromDt = jsonO.getString("FromDt").replace("u0026","&").replace("u0027","'");
                                        String toDt = jsonO.getString("ToDt").replace("u0026","&").replace("u0027","'");
                                        String leaveType = jsonO.getString("LeaveType").replace("u0026","&").replace("u0027","'");
                                        String fromLeaveSession = jsonO.getString("FromLeaveSession").replace("u0026","&").replace("u0027","'");
                                        String toLeaveSession = jsonO.getString("ToLeaveSession").replace("u0026","&").replace("u0027","'");
                                        String notifyToEmpID = jsonO.getString("NotifyToEmpId").replace("u0026","&").replace("u0027","'");
                                        String leaveReason = jsonO.getString("LeaveReason").replace("u0026","&").replace("u0027","'");
                                        String status = jsonO.getString("Status").replace("u0026","&").replace("u0027","'");
                                        // The JSON key here contains a space and must match the
                                        // server's key exactly.
                                        String approvedBy = jsonO.getString("Approved By").replace("u0026","&").replace("u0027","'");
                                        String approveDisapproveReason = jsonO.getString("ApproveDisapproveReason").replace("u0026","&").replace("u0027","'");
                                        String empId = jsonO.getString("EmpId").replace("u0026","&").replace("u0027","'");
                                        String employeeName = jsonO.getString("EmployeeName").replace("u0026","&").replace("u0027","'");
                                        String leaveCount = jsonO.getString("LeaveCnt").replace("u0026","&").replace("u0027","'");

                                        // Arguments are positional strings, so their order must
                                        // match the LeaveApprove constructor's parameter order.
                                        LeaveApprove leaveApprove = new LeaveApprove(empLeaveId,fromMonth,toMonth,fromDt,toDt,leaveType,fromLeaveSession,
                                                toLeaveSession,notifyToEmpID,leaveReason,status,approvedBy,approveDisapproveReason,empId,employeeName, leaveCount);
                                        listLeaveApprove.add(leaveApprove);
                                    }
                                    Utils.dismissProgressDialog(progressDialog);
                                    // The count is written before the empty check, so an empty
                                    // result shows 0 together with the error message.
                                    lblPendingReq.setText(String.valueOf(listLeaveApprove.size()));
                                    if(listLeaveApprove.isEmpty()){
                                        showError("No Leave Approval Req. Found");
                                    }else{
                                        showData();
                                        // A new adapter is built on every successful load and
                                        // wraps the same listLeaveApprove instance.
                                        leaveApproveAdapter = new LeaveApproveAdapter(getActivity(),listLeaveApprove,new LeaveApproveInterface(){

                                            @Override
                                            public void onAccepted(String empLeaveID, String type) {
                                                // The accept and reject handlers run the same code:
                                                // both pass "HOD" and the request's id and type.
                                                // Only the type string supplied by the adapter tells
                                                // the confirmation sheet which action was chosen.
                                                LeaveApproveConfirmFragemnt fragemnt = new LeaveApproveConfirmFragemnt("HOD", new LAConfirmInterface() {
                                                    @Override
                                                    public void onDismiss() {
                                                        // The dismiss callback may fire after this fragment
                                                        // has left its activity. The guard avoids calling a
                                                        // fragment manager that no longer exists.
                                                        if(getActivity() == null) return;
                                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                        // Replacing the container with a new instance runs
                                                        // onCreateView and onResume again, which refetches
                                                        // the list so a decided request disappears.
                                                        transaction.replace(R.id.frameForFragments, new LeaveApproveFragment());
                                                        transaction.commit();
                                                    }
                                                });
                                                // The confirmation sheet reads the request id and
                                                // action type from these argument keys.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("EmpLeaveId", empLeaveID);
                                                bundle.putString("Type", type);
                                                fragemnt.setArguments(bundle);
                                                if(getActivity() != null){
                                                    fragemnt.show(getActivity().getSupportFragmentManager(), "bottom_sheet");
                                                }
                                            }

                                            @Override
                                            public void onRejected(String empLeaveID, String type) {
                                                LeaveApproveConfirmFragemnt fragemnt = new LeaveApproveConfirmFragemnt("HOD", new LAConfirmInterface() {
                                                    @Override
                                                    public void onDismiss() {
                                                        if(getActivity() == null) return;
                                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                        transaction.replace(R.id.frameForFragments, new LeaveApproveFragment());
                                                        transaction.commit();
                                                    }
                                                });
                                                Bundle bundle = new Bundle();
                                                bundle.putString("EmpLeaveId", empLeaveID);
                                                bundle.putString("Type", type);
                                                fragemnt.setArguments(bundle);
                                                if(getActivity() != null){
                                                    fragemnt.show(getActivity().getSupportFragmentManager(), "bottom_sheet");
                                                }
                                            }
                                        });
                                        recyclerView.setAdapter(leaveApproveAdapter);
                                    }
                                } else if(object.getString("status").equalsIgnoreCase("209")){
                                    Utils.dismissProgressDialog(progressDialog);
                                    showError("No Leave Approval Req. Found");
                                    if(getActivity() != null){
                                        // For status "209" the screen shows the empty message, and
                                        // the server's "message" field is toasted.
                                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else{
                                    Utils.dismissProgressDialog(progressDialog);
                                    showError("No Leave Approval Req. Found");
                                    if(getActivity() != null){
                                        // For an unrecognised status, the toast shows the raw
                                        // status value.
                                        Toast.makeText(getActivity(), object.getString("status"), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (IOException io) {
                                io.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(io);
                                Utils.dismissProgressDialog(progressDialog);
                                showError(io.getLocalizedMessage());
                            }catch (JSONException j){
                                j.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(j);
                                Utils.dismissProgressDialog(progressDialog);
                                showError(j.getLocalizedMessage());
                            }
                        }else{
                            Utils.dismissProgressDialog(progressDialog);
                            showError("No Leave Approval Req. Found");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures, such as no route or a timeout, show the same
                        // empty-list text as a genuine empty result.
                        showError("No Leave Approval Req. Found");
                        Utils.dismissProgressDialog(progressDialog);
                    }
                });
            }catch (Exception ex){
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
                showError("No Leave Approval Req. Found");
                Utils.dismissProgressDialog(progressDialog);
            }
        }

    }

    /**
     * showError and showData are the only places that toggle between the list and the error label.
     * Each sets both visibilities so that only one of them shows.
     */
    public void showError(String err){
        recyclerView.setVisibility(View.GONE);
        lblError.setVisibility(View.VISIBLE);
        lblError.setText(err);
    }

    public void showData(){
        recyclerView.setVisibility(View.VISIBLE);
        lblError.setVisibility(View.GONE);
    }
}
