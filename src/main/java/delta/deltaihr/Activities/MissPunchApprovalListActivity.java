/*
 * Lists pending miss-punch requests that the signed-in employee can approve, split into HOD,
 * HighEnd and HR views. init reads three "1"/"0" role flags from the intent extras, shows the
 * matching segment buttons and selects a starting segment. It then registers a listener that maps
 * each segment position to a PageType and reloads the list. apiMissApprovalList posts the employee
 * id and PageType to the server and fills the shared listMissPunchApproval from the "result"
 * array. It then binds a carousel adapter whose approve and disapprove actions open a confirmation
 * bottom sheet; closing that sheet refetches the same PageType. showError and showData switch the
 * screen between the error label and the list.
 */
package delta.deltaihr.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.MissPunchApprovalListAdapter;
import delta.deltaihr.Fragments.MissPunchApprovalConfirmFragemnt;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.MissPunchapproveDisaaproveInterface;
import delta.deltaihr.Pojo.MissPunchApprovalModel;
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
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the view references, the role flags and the current PageType between init, the segment
 * listener and the network callbacks, all of which run on the main thread.
 */
public class MissPunchApprovalListActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView lblTitleToolbar,lblPendingReq;
    ImageView imgBackToolBar;
    LinearLayout linearTitleToolBar;
    RecyclerView recyclerView;
    SegmentedButton chip_Hr;
    /**
     * Current list type, "HR", "HOD" or "HighEnd". It is sent as the Type request part and passed
     * to the confirm sheet. Each sheet's dismiss callback reads it later to reload the list the
     * user is looking at, so it must be updated before each load.
     */
    String PageType="";
    /**
     * Role flags compared against "1" and "0" in init; they are null until init reads the extras.
     */
    String IsHR="";
    String IsHOD="";
    String IsHighEnd = "";
    TextView lblError;
    SegmentedButtonGroup buttonGroup;
    SegmentedButton chip_hod,chip_high_end;
    /**
     * Shared with the adapter built in apiMissApprovalList, so clearing or adding here changes
     * what the bound adapter shows.
     */
    private ArrayList<MissPunchApprovalModel> listMissPunchApproval = new ArrayList<>();
    private Context context;
    private PrefManager prefManager;
    /**
     * Routes the toolbar back arrow to the default back handling, which finishes this activity
     * when nothing else consumes it.
     */
    private View.OnClickListener listenerImageNavigation = view -> super.onBackPressed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_miss_punch_approval_list);

            // Must run after setContentView, because init looks up views from that layout.
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void init() {
        try {
            context = this;
            prefManager = new PrefManager(this);
            // requireNonNull throws when the intent has no extras at all. A missing key makes
            // getString return null, and the first equalsIgnoreCase below then throws. Either
            // exception lands in the outer catch, so the toolbar, layout manager and segment
            // listener are never set up.
            IsHR = Objects.requireNonNull(getIntent().getExtras()).getString("IsHR");
            IsHOD = getIntent().getExtras().getString("IsHOD");
            IsHighEnd = getIntent().getExtras().getString("IsHighEnd");

            // Segment positions used throughout: 0 is HOD, 1 is HighEnd, 2 is HR, matching the
            // listener below.
            chip_Hr = findViewById(R.id.chip_Hr);
            chip_hod = findViewById(R.id.chip_hod);
            chip_high_end = findViewById(R.id.chip_high_end);
            recyclerView = findViewById(R.id.recyclerViewApproveMissPunch);
            lblError = findViewById(R.id.lblErrorApproveMissPunch);
            lblPendingReq = findViewById(R.id.lblPendingReq);
            buttonGroup  = findViewById(R.id.buttonGroup);

            // Picks which segments to show and which to select first. HOD wins whenever its flag
            // is "1"; HighEnd wins over HR. For example, IsHR="1", IsHOD="0", IsHighEnd="1" shows
            // the HR and HighEnd chips and selects position 1 with PageType "HighEnd". Any
            // combination not listed, such as all three "0", leaves the chips as laid out and
            // PageType as "".
            if (IsHR.equalsIgnoreCase("1") && IsHOD.equalsIgnoreCase("0") && IsHighEnd.equalsIgnoreCase("0")) {
                chip_Hr.setVisibility(View.VISIBLE);
                chip_hod.setVisibility(View.GONE);
                chip_high_end.setVisibility(View.GONE);
                PageType = "HR";
                buttonGroup.setPosition(2,true);

            }else if (IsHR.equalsIgnoreCase("1") && IsHOD.equalsIgnoreCase("0") && IsHighEnd.equalsIgnoreCase("1")) {
                chip_Hr.setVisibility(View.VISIBLE);
                chip_hod.setVisibility(View.GONE);
                chip_high_end.setVisibility(View.VISIBLE);
                PageType = "HighEnd";
                buttonGroup.setPosition(1,true);
            } else if (IsHOD.equalsIgnoreCase("1") && IsHR.equalsIgnoreCase("0") && IsHighEnd.equalsIgnoreCase("0")) {
                chip_Hr.setVisibility(View.GONE);
                chip_hod.setVisibility(View.VISIBLE);
                chip_high_end.setVisibility(View.GONE);
                PageType="HOD";
                buttonGroup.setPosition(0,true);

            } else if (IsHOD.equalsIgnoreCase("1") && IsHR.equalsIgnoreCase("0") && IsHighEnd.equalsIgnoreCase("1")) {
                chip_Hr.setVisibility(View.GONE);
                chip_hod.setVisibility(View.VISIBLE);
                chip_high_end.setVisibility(View.VISIBLE);
                PageType = "HOD";
                buttonGroup.setPosition(0,true);

            } else if (IsHR.equalsIgnoreCase("1") && IsHOD.equalsIgnoreCase("1") && IsHighEnd.equalsIgnoreCase("0")) {
                chip_Hr.setVisibility(View.VISIBLE);
                chip_hod.setVisibility(View.VISIBLE);
                chip_high_end.setVisibility(View.GONE);
                PageType = "HOD";
                buttonGroup.setPosition(0,true);
            }  else if (IsHR.equalsIgnoreCase("1") && IsHOD.equalsIgnoreCase("1") && IsHighEnd.equalsIgnoreCase("1")) {
                chip_Hr.setVisibility(View.VISIBLE);
                chip_hod.setVisibility(View.VISIBLE);
                chip_high_end.setVisibility(View.VISIBLE);
                PageType = "HOD";
                buttonGroup.setPosition(0,true);
            } else if (IsHR.equalsIgnoreCase("0") && IsHOD.equalsIgnoreCase("0") && IsHighEnd.equalsIgnoreCase("1")) {
                chip_Hr.setVisibility(View.GONE);
                chip_hod.setVisibility(View.GONE);
                chip_high_end.setVisibility(View.VISIBLE);
                PageType = "HighEnd";
                buttonGroup.setPosition(1,true);
            }


            // The toolbar uses a custom title view and back image instead of the action bar's own
            // title and up button.
            toolbar = findViewById(R.id.toolBar);
            lblTitleToolbar = findViewById(R.id.actionBarTitle);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            linearTitleToolBar = findViewById(R.id.linearTitleToolBar);
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            lblTitleToolbar.setText("Miss punch approval");
            setSupportActionBar(toolbar);
            imgBackToolBar.setOnClickListener(listenerImageNavigation);

            // Vertical carousel; the zoom listener scales items as they scroll away from the
            // centre.
            CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(CarouselLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(carouselLayoutManager);
            carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());


            // Registered after the setPosition calls above. Each branch checks connectivity first;
            // when offline it shows the error and leaves PageType at its previous value. When
            // online, the PageType change and reload are posted to the RecyclerView's queue, so
            // they run on the main thread after this callback returns.
            buttonGroup.setOnPositionChangedListener(position -> {
                if (position == 2) {
                    try {
                        if (isInternet()) {
                            recyclerView.post(() -> {
                                PageType = "HR";
                                apiMissApprovalList(PageType);
                            });
                        } else {
                            showError("No internet, Please try again !");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else if (position == 0) {
                    try {
                        if (isInternet()) {
                            recyclerView.post(() -> {
                                PageType = "HOD";
                                apiMissApprovalList(PageType);
                            });
                        } else {
                            showError("No internet, Please try again !");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else if(position == 1) {
                    try {
                        if (isInternet()) {
                            recyclerView.post(() -> {
                                PageType = "HighEnd";
                                // Passes the literal rather than PageType, but both hold "HighEnd"
                                // at this point.
                                apiMissApprovalList("HighEnd");
                            });
                        } else {
                            showError("No internet, Please try again !");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts one asynchronous load for the given type and updates the views from its callback. The
     * list is cleared and the adapter notified before the request, so old rows vanish while the
     * dialog is up. The dialog cannot be cancelled by the user, so every path below has to dismiss
     * it.
     */
    private void apiMissApprovalList(String Type) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading..");
            progressDialog.show();
            listMissPunchApproval.clear();
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            try {
                ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
                HashMap<String, RequestBody> params = new HashMap<>();
                // Both values go as multipart string parts. EmpId comes from stored preferences,
                // not from this screen.
                params.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
                params.put("Type", NetworkUtils.createPartFromString(Type));
                Call<ResponseBody> call = apiInterface.getApproveMissPunchList(params);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only HTTP 200 is parsed. Any other code just dismisses the dialog,
                        // leaving the cleared list and the pending count unchanged.
                        if (response.code() == 200) {
                            try {
                                String jsonBody = response.body().string();
                                JSONObject jsonObject = new JSONObject(jsonBody);
                                // The body carries its own status string. "200" means rows follow
                                // in "result", "209" means there are none, and anything else is
                                // treated as a failure.
                                if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    // getString throws JSONException if any row lacks one of these
                                    // seven keys. That abandons the rest of the rows and shows the
                                    // exception text as the error.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jo = jsonArray.getJSONObject(i);
                                        // The server sends '&' and '\'' as bare "u0026" / "u0027" sequences
                                        String AutoId = jo.getString("AutoId").replace("u0026", "&").replace("u0027", "'");
                                        String Date = jo.getString("Date").replace("u0026", "&").replace("u0027", "'");
                                        String InTime = jo.getString("InTime").replace("u0026", "&").replace("u0027", "'");
                                        String OutTime = jo.getString("OutTime").replace("u0026", "&").replace("u0027", "'");
                                        String EmpId = jo.getString("EmpId").replace("u0026", "&").replace("u0027", "'");
                                        String EmployeeName = jo.getString("EmployeeName").replace("u0026", "&").replace("u0027", "'");
                                        String PunchType = jo.getString("PunchType").replace("u0026", "&").replace("u0027", "'");

                                        // Argument order must match the model constructor: id,
                                        // date, in time, out time, employee id, name, punch type.
                                        MissPunchApprovalModel model = new MissPunchApprovalModel(AutoId, Date, InTime, OutTime, EmpId, EmployeeName, PunchType);
                                        listMissPunchApproval.add(model);
                                    }
                                    Utils.dismissProgressDialog(progressDialog);
                                    // The pending count is the parsed row count. For example,
                                    // three rows in "result" set the label to "3", and an empty
                                    // array sets "0" and shows the error text.
                                    lblPendingReq.setText(String.valueOf(listMissPunchApproval.size()));
                                    if (listMissPunchApproval.isEmpty()) {
                                        showError("No miss punch list Found.");
                                    } else {
                                        showData();
                                        // A new adapter is created on every successful load,
                                        // replacing the one that was only notified after the clear
                                        // above.
                                        MissPunchApprovalListAdapter missPunchApprovalListAdapter = new MissPunchApprovalListAdapter(context, listMissPunchApproval, new MissPunchapproveDisaaproveInterface() {
                                            @Override
                                            public void missPunchApproved(String LnID, String EmpLeaveId) {
                                                // Only dissMiss of the sheet's callback does
                                                // anything: it refetches the list for the current
                                                // PageType. The approve and disapprove callbacks
                                                // here are left empty.
                                                MissPunchApprovalConfirmFragemnt missPunchApprovalConfirmFragemnt = new MissPunchApprovalConfirmFragemnt(new MissPunchapproveDisaaproveInterface() {
                                                    @Override
                                                    public void missPunchApproved(String EmpLeaveId, String LnID) {

                                                    }

                                                    @Override
                                                    public void missPunchDisApproved(String EmpLeaveId, String LnID) {

                                                    }

                                                    @Override
                                                    public void dissMiss() {
                                                        apiMissApprovalList(PageType);
                                                    }
                                                });
                                                // Arguments the confirm sheet reads: the request
                                                // ids, the action ("Approve" or "DisApprove") and
                                                // the list type the action applies to.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("EmpLeaveId", EmpLeaveId);
                                                bundle.putString("Type", "Approve");
                                                bundle.putString("pageType", PageType);
                                                bundle.putString("LnID", LnID);
                                                missPunchApprovalConfirmFragemnt.setArguments(bundle);
                                                // context is this activity, an AppCompatActivity and
                                                // so a FragmentActivity, which makes the cast hold.
                                                // Both actions reuse the "bottom_sheet" tag.
                                                missPunchApprovalConfirmFragemnt.show(((FragmentActivity) context).getSupportFragmentManager(), "bottom_sheet");
                                            }

                                            @Override
                                            public void missPunchDisApproved(String LnID, String EmpLeaveId) {
                                                MissPunchApprovalConfirmFragemnt missPunchApprovalConfirmFragemnt = new MissPunchApprovalConfirmFragemnt(new MissPunchapproveDisaaproveInterface() {
                                                    @Override
                                                    public void missPunchApproved(String EmpLeaveId, String LnID) {

                                                    }

                                                    @Override
                                                    public void missPunchDisApproved(String EmpLeaveId, String LnID) {

                                                    }

                                                    @Override
                                                    public void dissMiss() {
                                                        apiMissApprovalList(PageType);
                                                    }
                                                });
                                                Bundle bundle = new Bundle();
                                                bundle.putString("EmpLeaveId", EmpLeaveId);
                                                // Same sheet as the approve path; only the "Type"
                                                // argument differs.
                                                bundle.putString("Type", "DisApprove");
                                                bundle.putString("pageType", PageType);
                                                bundle.putString("LnID", LnID);
                                                missPunchApprovalConfirmFragemnt.setArguments(bundle);
                                                missPunchApprovalConfirmFragemnt.show(((FragmentActivity) context).getSupportFragmentManager(), "bottom_sheet");
                                            }

                                            @Override
                                            public void dissMiss() {
                                                // A dismiss coming from the adapter itself only
                                                // shows a toast and does not reload.
                                                Toast.makeText(MissPunchApprovalListActivity.this, "Dismiss", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        recyclerView.setAdapter(missPunchApprovalListAdapter);
                                    }
                                } else if (jsonObject.getString("status").equalsIgnoreCase("209")) {
                                    Utils.dismissProgressDialog(progressDialog);
                                    lblPendingReq.setText("0");
                                    showError("No miss punch list Found.");
                                    // context is assigned at the start of init, so it is non-null
                                    // by the time any request can have been made.
                                    if (context != null) {
                                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Utils.dismissProgressDialog(progressDialog);
                                    showError("No miss punch list Found.");
                                    if (context != null) {
                                        // For other statuses the toast shows the raw status value,
                                        // and the pending count keeps whatever value it had
                                        // before.
                                        Toast.makeText(context, jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (IOException e) {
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
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        showError("No miss punch list Found.");
                        Utils.dismissProgressDialog(progressDialog);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                showError("No miss punch list Found.");
                Utils.dismissProgressDialog(progressDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    //region To check internet connection
    public boolean isInternet() {
        boolean isInternet = false;
        if (context != null) {
            ConnectionDetector cd = new ConnectionDetector(context);
            isInternet = cd.isInternetConnected();
        }
        return isInternet;
    }
    //endregion

    public void showError(String msg) {
        recyclerView.setVisibility(View.GONE);
        lblError.setVisibility(View.VISIBLE);
        lblError.setText(msg);
    }

    /**
     * Shows the list and hides the error label; the caller binds the adapter separately.
     */
    public void showData() {
        recyclerView.setVisibility(View.VISIBLE);
        lblError.setVisibility(View.GONE);
    }
}
