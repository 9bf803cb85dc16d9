/*
 * Screen that loads the leave requests of the employee whose EmpId is stored in PrefManager and
 * shows them in a RecyclerView. onCreateView calls init, which records this screen as current in
 * preferences, sets up the list and starts apiLeaveList. The callback parses each JSON result into
 * a Leave and attaches a new LeaveAdapter. A server status other than "200" produces a toast,
 * while HTTP errors and network failures show nothing.
 */
package delta.deltaihr.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.LeaveAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.Leave;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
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

public class ViewLeaveListFragment extends Fragment {
  private static final String TAG = "ViewLeaveListFragment";
  private RecyclerView recyclerView;
  private LeaveAdapter leaveAdapter;
  /**
   * Rebuilt on each request: it is cleared before the call and filled in the callback.
   */
  private List<Leave> listLeave = new ArrayList<>();
  private PrefManager prefManager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_view_leave_list, container, false);
    init(view);
    return view;
  }

  private void init(View view) {
    try {
      if (getActivity() != null) {
        prefManager = new PrefManager(getActivity());
      }
      prefManager.setCurrentFragment("ViewLeaveListFragment");
      recyclerView = view.findViewById(R.id.recyclerViewLeave);
      if (getActivity() != null) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      }
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      // The request runs every time the view is created, so returning to the screen reloads the
      // list.
      apiLeaveList();
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  private void apiLeaveList() {
    // Clearing first keeps a reload from appending to the previous results.
    listLeave.clear();
    try {
      ApiInterface api = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
      HashMap<String, RequestBody> map = new HashMap<>();
      map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
      Call<ResponseBody> callLeaveList = api.getLeaveList(map);
      callLeaveList.enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          // Only HTTP 200 is handled; other codes leave the list as it was with no message.
          if (response.code() == 200) {
            try {
              String strResponse = response.body().string();
              JSONObject jsonObject = new JSONObject(strResponse);
              // The server reports its own status as a string inside the body; only "200" carries
              // a result array.
              if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                  JSONObject jb = jsonArray.getJSONObject(i);
                  // Every field gets the same cleanup: the literal text "u0026" becomes "&" and
                  // "u0027" becomes an apostrophe, so "R u0026 D" reads "R & D". A missing key
                  // throws JSONException, which stops the loop before any adapter is set.
                  String empLeaveId = jb.getString("EmpLeaveId").replace("u0026", "&").replace("u0027", "'");
                  String fromMonth = jb.getString("FromMonth").replace("u0026", "&").replace("u0027", "'");
                  String toMonth = jb.getString("ToMonth").replace("u0026", "&").replace("u0027", "'");
                  String fromDate = jb.getString("FromDt").replace("u0026", "&").replace("u0027", "'");
                  String toDate = jb.getString("ToDt").replace("u0026", "&").replace("u0027", "'");
                  String leaveType = jb.getString("LeaveType").replace("u0026", "&").replace("u0027", "'");
                  String fromLeaveSession = jb.getString("FromLeaveSession").replace("u0026", "&").replace("u0027", "'");
                  String toLeaveSession = jb.getString("ToLeaveSession").replace("u0026", "&").replace("u0027", "'");
                  String notifyToEmpId = jb.getString("NotifyToEmpId").replace("u0026", "&").replace("u0027", "'");
                  String leaveReason = jb.getString("LeaveReason").replace("u0026", "&").replace("u0027", "'");
                  String status = jb.getString("Status").replace("u0026", "&").replace("u0027", "'");
                  // These two keys contain spaces and must match the server's field names exactly.
                  String approvedByHod = jb.getString("Approved By HOD").replace("u0026", "&").replace("u0027", "'");
                  String approvedByHR = jb.getString("Approved By HR").replace("u0026", "&").replace("u0027", "'");
                  String approveDisapproverReason = jb.getString("ApproveDisapproveReason").replace("u0026", "&").replace("u0027", "'");
                  String approveDisapproverReasonHR = jb.getString("ApproveDisapproveReasonHR").replace("u0026", "&").replace("u0027", "'");
                  // Argument order differs from parse order: the HOD approval is followed by its
                  // reason, then the HR approval and the HR reason.
                  Leave leave = new Leave(empLeaveId, fromMonth, toMonth, fromDate, toDate, leaveType, fromLeaveSession, toLeaveSession, notifyToEmpId, leaveReason, status, approvedByHod, approveDisapproverReason, approvedByHR, approveDisapproverReasonHR);
                  listLeave.add(leave);
                }
                // A fresh adapter is created on each successful load instead of reusing
                // leaveAdapter.
                leaveAdapter = new LeaveAdapter(getActivity(), listLeave);
                recyclerView.setAdapter(leaveAdapter);
              } else if (jsonObject.getString("status").equalsIgnoreCase("209")) {
                if (getActivity() != null) {
                  Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
              } else {
                if (getActivity() != null) {
                  Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                }
              }
            } catch (IOException e) {
              e.printStackTrace();
              FirebaseCrashlytics.getInstance().recordException(e);
            } catch (JSONException e) {
              // Malformed JSON is logged and reported, and the list shows nothing for this load.
              e.printStackTrace();
              FirebaseCrashlytics.getInstance().recordException(e);
            }
          }
        }

        // A network failure is ignored, so the list stays empty and no message appears.
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }
}
