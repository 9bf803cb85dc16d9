/*
 * Shows, in a bottom sheet, the individual dated entries that make up one leave request,
 * identified by the "EmpLeaveId" argument. setupDialog inflates the layout and calls init, which
 * records this screen in preferences, reads the id, and fetches the details only when a connection
 * is available. The response's "result" array is mapped to LeaveDetails items with a date and a
 * leave type, then shown in a plain vertical list. Errors are logged and reported, and the sheet
 * then stays empty.
 */
package delta.deltaihr.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.LeaveDetailAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.LeaveDetails;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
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

public class LeaveDetailsFragment extends BottomSheetDialogFragment {

    /**
     * Saved through PrefManager.setCurrentFragment while this sheet is set up, as the name of the
     * current screen.
     */
    private static final String TAG = "LeaveDetailsFragment";

    private PrefManager prefManager;

    private RecyclerView recyclerView;
    private LeaveDetailAdapter leaveDetailAdapter;
    private List<LeaveDetails> listLeaveDetails = new ArrayList<>();

    /**
     * Stays "" when no arguments are supplied, and the request is then sent with an empty id.
     */
    private String empLeaveId = "";

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        @SuppressLint("InflateParams") View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_leave_details, null);
        dialog.setContentView(view);

        init(view);
    }

    private void init(View view) {
        try{
            if(getActivity() != null){
                prefManager = new PrefManager(getActivity());
            }

            prefManager.setCurrentFragment(TAG);

            if(getActivity() != null){
                Bundle bundle = getArguments();
                if(bundle != null){
                    // The caller must store the id under the key "EmpLeaveId"; otherwise the
                    // default "" is used.
                    empLeaveId = bundle.getString("EmpLeaveId", "");
                }
            }

            recyclerView = view.findViewById(R.id.recyclerViewLeaveDetails);
            if(getActivity() != null){
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Without a connection no request is made and no message is shown, so the sheet opens
            // with an empty list.
            if(getActivity() != null){
                if(new ConnectionDetector(getActivity()).isInternetConnected()){
                    apiLeaveDetails(empLeaveId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Clears earlier rows, then posts the id as a multipart part. The list is rebuilt only on HTTP
     * 200 with a JSON "status" of "200".
     */
    private void apiLeaveDetails(String empLeaveId){
        listLeaveDetails.clear();
        try {
            //Create Retrofit Instance
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> request = new HashMap<>();
            request.put("EmpLeaveId", NetworkUtils.createPartFromString(empLeaveId));
            Call<ResponseBody> call = apiInterface.getLeaveDetails(request);

            //Execute API async and get response
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            String responseResult = response.body().string();
                            JSONObject object = new JSONObject(responseResult);

                            // Status "209" toasts the server's "message". Any other status toasts
                            // the status value itself. Neither case touches the list.
                            if(object.getString("status").equalsIgnoreCase("200")) {
                                JSONArray jsonArray = object.getJSONArray("result");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonO = jsonArray.getJSONObject(i);
                                    // As elsewhere, the literal text "u0026" becomes "&" and
                                    // "u0027" becomes an apostrophe. For example, "Casual u0027s"
                                    // becomes "Casual 's".
                                    String dt = jsonO.getString("Dt").replace("u0026","&").replace("u0027","'");
                                    String leaveType = jsonO.getString("LeaveType").replace("u0026","&").replace("u0027","'");

                                    LeaveDetails leaveDetails = new LeaveDetails(dt, leaveType);
                                    listLeaveDetails.add(leaveDetails);
                                }

                                // The adapter is attached only after every entry has been parsed,
                                // so a JSONException partway through leaves no adapter set.
                                leaveDetailAdapter = new LeaveDetailAdapter(getActivity(), listLeaveDetails);
                                recyclerView.setAdapter(leaveDetailAdapter);

                            } else if(object.getString("status").equalsIgnoreCase("209")){
                                if(getActivity() != null){
                                    Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } else{
                                if(getActivity() != null){
                                    Toast.makeText(getActivity(), object.getString("status"), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (IOException i) {
                            i.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(i);

                        }catch (JSONException j){
                            j.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(j);

                        }
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
