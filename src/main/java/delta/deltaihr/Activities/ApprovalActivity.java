/*
 * Lists the pass requests dated today and lets the user approve or decline them. init wires the
 * views and listeners, then posts a first load. initWsForGetApprovalData sends the employee id and
 * the chosen return type, keeps only today's passes not raised by the user's original employee id,
 * and totals their durations in minutes. It then binds an adapter whose Accept and Decline
 * callbacks open dialogs that call initWSForSubmitResponse, which reloads the list when the server
 * replies with status "200". Each load resets listApproval and sumOfDiff and reads returnType, and
 * it relies on currDate having been set in init.
 */
package delta.deltaihr.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.ApprovalAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.Approval;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovalActivity extends AppCompatActivity {
    /**
     * Log tag used for the response codes and the submitted values.
     */
    private static final String TAG = ApprovalActivity.class.getSimpleName();

    private PrefManager prefManager;

    private RecyclerView.LayoutManager layoutManager;

    private TextView lblErrorMsg, lblSumOfMin;
    private LinearLayout linearErrorMsg, linearProgress;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayoutln;
    LinearLayout ln_returnable, ln_non_returnable;
    ImageView image_returnable, image_non_returnable;
    /**
     * Backing list handed to ApprovalAdapter. Each load rebuilds it, so rows from an earlier load
     * are never kept.
     */
    private List<Approval> listApproval = new ArrayList<>();
    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    /**
     * Set once in init. A row is shown only when getConvertedDate of its RequestDateTime equals
     * this string exactly, so both must use the same date format for any row to appear.
     */
    private String currDate = "";
    /**
     * Running total, in minutes, of the DiffHours values of the kept rows. It is shown in
     * lblSumOfMin and reset at the start of every load.
     */
    int sumOfDiff = 0;
    /**
     * Empty until a toggle is tapped, so the first load from init sends an empty ReturnType. The
     * toggles set it to "Returnable" or "Non-Returnable".
     */
    String returnType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while inflating the layout or running init is printed and recorded to
        // Crashlytics instead of crashing, which can leave the screen partly set up.
        try {
            setContentView(R.layout.activity_approval);

            // Created before init, because init attaches it to recyclerView.
            layoutManager = new LinearLayoutManager(this);
            prefManager = new PrefManager(this);

            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {
        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = findViewById(R.id.actionBarTitle);
        lblTootBarTiltle.setText("Pass Approval");
        setSupportActionBar(toolbar);
        // Read here so that currDate is ready before the posted first load compares dates.
        currDate = Utils.getCurrentdate();
        // Lollipop and later get the vector arrow, a shared-element transition name and the
        // theme's selectableItemBackground ripple. Older versions get a PNG arrow with no ripple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        } else {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        }
        linearErrorMsg = findViewById(R.id.linearErrorMsgApproval);
        linearProgress = findViewById(R.id.linearProgressApproval);
        recyclerView = findViewById(R.id.recyclerReqApprove);
        lblErrorMsg = findViewById(R.id.lblErrorMsgApproval);
        swipeRefreshLayoutln = findViewById(R.id.swipeRefreshLayout);
        lblSumOfMin = findViewById(R.id.lblSumOfMinutes);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayoutln.setColorSchemeResources(R.color.tabindicator, R.color.redpure, R.color.callcounterbg);

        // Posting to this thread's looper defers the connectivity check and the first load until
        // init has finished wiring the listeners and toggles below. When offline, only a toast is
        // shown and the list stays empty.
        new Handler().post(() -> {
            ConnectionDetector cd = new ConnectionDetector(ApprovalActivity.this);
            boolean isInternetPresent = cd.isInternetConnected();
            if (isInternetPresent) {
                initWsForGetApprovalData();
            } else {
                Toast.makeText(ApprovalActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
            }
        });

        //Listener
        imgBackToolBar.setOnClickListener(listenerImageNavigation);
        // Pull-to-refresh goes through the same connectivity check as the first load.
        swipeRefreshLayoutln.setOnRefreshListener(listenerSwipeRefresh);
        ln_returnable = findViewById(R.id.ln_returnable);
        ln_non_returnable = findViewById(R.id.ln_non_returnable);
        image_returnable = findViewById(R.id.image_returnable);
        image_non_returnable = findViewById(R.id.image_non_returnable);
        // Tapping either toggle reloads immediately with the new returnType. This path has no
        // connectivity check, so offline failures surface through onFailure's error view.
        ln_returnable.setOnClickListener(listenerReturnable);
        ln_non_returnable.setOnClickListener(listenerNonReturnable);
    }

    /**
     * Marks Returnable as selected: it shows its check image and dark rounded background, resets
     * the other toggle to the plain background, then reloads.
     */
    private View.OnClickListener listenerReturnable = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            image_returnable.setVisibility(View.VISIBLE);
            ln_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner_dark));
            ln_non_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner));
            image_non_returnable.setVisibility(View.GONE);
            returnType = "Returnable";
            initWsForGetApprovalData();
            // API CALL
        }
    };

    /**
     * Mirror of listenerReturnable for the Non-Returnable toggle.
     */
    private View.OnClickListener listenerNonReturnable = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            image_returnable.setVisibility(View.GONE);
            ln_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner));
            ln_non_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner_dark));
            image_non_returnable.setVisibility(View.VISIBLE);
            returnType = "Non-Returnable";
            initWsForGetApprovalData();
            // API CALL
        }
    };

    /**
     * Calls AppCompatActivity's onBackPressed through super, so any onBackPressed override in this
     * class is bypassed.
     */
    private View.OnClickListener listenerImageNavigation = view -> {
        ApprovalActivity.super.onBackPressed();
    };

    /**
     * When offline, the spinner has to be stopped here, because no network callback will arrive to
     * stop it.
     */
    private SwipeRefreshLayout.OnRefreshListener listenerSwipeRefresh = () -> {
        new Handler().post(() -> {
            ConnectionDetector cd = new ConnectionDetector(ApprovalActivity.this);
            boolean isInternetPresent = cd.isInternetConnected();
            if (isInternetPresent) {
                initWsForGetApprovalData();
            } else {
                swipeRefreshLayoutln.setRefreshing(false);
                Toast.makeText(ApprovalActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
            }
        });
    };

    /**
     * Clears the rows and the total and detaches the adapter before the request, so the old list
     * is not shown while waiting. The request sends EmpId and ReturnType as form parts. Retrofit
     * delivers the callbacks on the main thread, which is why they update views directly. Every
     * outcome hides linearProgress and stops the refresh spinner.
     */
    private void initWsForGetApprovalData() {
        listApproval.clear();
        sumOfDiff = 0;
        recyclerView.setAdapter(null);
        HashMap<String, RequestBody> mapReq = new HashMap<>();
        mapReq.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        mapReq.put("ReturnType", NetworkUtils.createPartFromString(returnType));

        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        Call<ResponseBody> call = apiService.getApprovalData(mapReq);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: ResCode --> " + response.code());
                // Only HTTP 200 is parsed. Inside it, the JSON "status" field decides between
                // showing the list and showing the server's message.
                if (response.code() == 200) {
                    try {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);

                        switch (jsonObject.getString("status")) {
                            case "200":
                                // Cleared again at parse time. If two loads overlap, such as after
                                // quick toggle taps, each response then rebuilds the list alone,
                                // and the one that arrives last is what is shown.
                                listApproval.clear();
                                sumOfDiff = 0;
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // In every field, the literal text "u0026" is replaced with
                                    // "&". getString throws JSONException on a missing key, which
                                    // sends the whole load to the error view below.
                                    String InOutPassId = jsonObject1.getString("InOutPassId").replace("u0026", "&");
                                    String EmpName = jsonObject1.getString("EmpName").replace("u0026", "&");
                                    String EmpId = jsonObject1.getString("EmpId").replace("u0026", "&");
                                    String Division = jsonObject1.getString("Division").replace("u0026", "&");
                                    String Department = jsonObject1.getString("Department").replace("u0026", "&");
                                    String Pass = jsonObject1.getString("Pass").replace("u0026", "&");
                                    String RequestDateTime = jsonObject1.getString("RequestDateTime").replace("u0026", "&");
                                    String Reason = jsonObject1.getString("Reason").replace("u0026", "&");
                                    String Remarks = jsonObject1.getString("Remarks").replace("u0026", "&");
                                    String No = jsonObject1.getString("No").replace("u0026", "&");
                                    String ApprovedDisapproved = jsonObject1.getString("ApprovedDisapproved").replace("u0026", "&");
                                    String OutOn = jsonObject1.getString("OutOn").replace("u0026", "&");
                                    String InOn = jsonObject1.getString("InOn").replace("u0026", "&");
                                    String DiffHours = jsonObject1.getString("DiffHours").replace("u0026", "&");
                                    // Keeps a pass only if it was requested on today's date and
                                    // its EmpId is not the user's original employee id; the id
                                    // comparison ignores case.
                                    if (getConvertedDate(RequestDateTime).equals(currDate) &&
                                            !prefManager.getOriginalEmpID().equalsIgnoreCase(EmpId)) {
                                        // Both tests are true exactly when DiffHours is non-empty.
                                        // A non-empty value is read as hours and minutes separated
                                        // by ":". For example, "1:30" gives 1*60+30 = 90 added to
                                        // sumOfDiff, and "02:15" gives 135.
                                        if (!DiffHours.isEmpty() || !DiffHours.equalsIgnoreCase("")) {
                                            String[] splitTime = DiffHours.split(":");
                                            int hours = Integer.parseInt(splitTime[0]);
                                            int mins = Integer.parseInt(splitTime[1]);

                                            int diffHoursInMin = hours * 60 + mins;
                                            sumOfDiff = sumOfDiff + diffHoursInMin;
                                        }
                                        Approval approval = new Approval(InOutPassId, EmpName, EmpId, Division, Department, Pass, RequestDateTime, Reason,
                                                Remarks, No, ApprovedDisapproved, OutOn, InOn, DiffHours);
                                        listApproval.add(approval);
                                    }
                                }

                                //Adapter to Recyclerview
                                ApprovalAdapter mAdapter = new ApprovalAdapter(ApprovalActivity.this, listApproval, (passId, fromWhere) -> {
                                    // The adapter reports which action was tapped. Values other
                                    // than "Accept" and "Decline" do nothing.
                                    switch (fromWhere) {
                                        case "Accept":
                                            // Approval only asks for confirmation. Yes submits "A"
                                            // with empty remarks, and No just closes the dialog.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ApprovalActivity.this);
                                            builder.setCancelable(true);
                                            builder.setTitle("Alert");
                                            builder.setIcon(getResources().getDrawable(R.drawable.ic_alert_png));
                                            builder.setMessage("Are you sure,\n you want to approve this Pass ?");
                                            builder.setPositiveButton("Yes", (dialog, which) -> {
                                                dialog.dismiss();
                                                initWSForSubmitResponse("A", passId, "");
                                            });
                                            builder.setNegativeButton("No", (dialog, which) -> {
                                                dialog.dismiss();
                                            });
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();

                                            break;
                                        case "Decline":
                                            // Decline uses a custom layout with its own Submit and
                                            // Cancel labels instead of the dialog's built-in
                                            // buttons. The built-in buttons would close the dialog
                                            // before the remarks could be checked.
                                            View mView = LayoutInflater.from(ApprovalActivity.this).inflate(R.layout.dialog_pass_decline, null);
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(ApprovalActivity.this);
                                            builder1.setCancelable(true);
                                            builder1.setView(mView);
                                            TextView lblSubmitPassDecline = mView.findViewById(R.id.lblSubmitPassDecline);
                                            TextView lblCancelPassDecline = mView.findViewById(R.id.lblCancelPassDecline);
                                            EditText txtPassDeclineRemarks = mView.findViewById(R.id.txtRemarksPassDecline);
                                            AlertDialog alertDialog1 = builder1.create();
                                            // Empty remarks keep the dialog open and show a toast.
                                            // Otherwise the dialog closes and "D" is submitted
                                            // with the typed remarks.
                                            lblSubmitPassDecline.setOnClickListener(v -> {
                                                if (txtPassDeclineRemarks.getText().toString().isEmpty() || txtPassDeclineRemarks.getText().toString().equals("")) {
                                                    Toast.makeText(ApprovalActivity.this, "Remarks should not be empty !!", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    alertDialog1.dismiss();
                                                    initWSForSubmitResponse("D", passId, txtPassDeclineRemarks.getText().toString());
                                                }
                                            });
                                            lblCancelPassDecline.setOnClickListener(v -> alertDialog1.dismiss());
                                            alertDialog1.show();
                                            break;

                                    }
                                });
                                // The adapter is set even when no row passed the filter, so an
                                // empty list shows with "0 Mins" instead of the error view.
                                recyclerView.setAdapter(mAdapter);
                                linearErrorMsg.setVisibility(View.GONE);
                                linearProgress.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                lblSumOfMin.setText(sumOfDiff + " Mins");
                                swipeRefreshLayoutln.setRefreshing(false);

                                break;
                            // "209" and any other status show the server's "message" text. If that
                            // key is missing, getString throws and the JSONException handler shows
                            // the generic message instead.
                            case "209":
                            default:
                                linearErrorMsg.setVisibility(View.VISIBLE);
                                linearProgress.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                lblErrorMsg.setText(jsonObject.getString("message"));
                                swipeRefreshLayoutln.setRefreshing(false);
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        linearErrorMsg.setVisibility(View.VISIBLE);
                        linearProgress.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        lblErrorMsg.setText("Server is not responding, Try again later !");
                        swipeRefreshLayoutln.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        linearErrorMsg.setVisibility(View.VISIBLE);
                        linearProgress.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        lblErrorMsg.setText("Server is not responding, Try again later !");
                        swipeRefreshLayoutln.setRefreshing(false);
                    }

                } else if (response.code() == 400 || response.code() == 404 || response.code() == 500) {
                    linearErrorMsg.setVisibility(View.VISIBLE);
                    linearProgress.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    lblErrorMsg.setText("Server is not responding, Try again later !");
                    swipeRefreshLayoutln.setRefreshing(false);
                } else {
                    linearErrorMsg.setVisibility(View.VISIBLE);
                    linearProgress.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    lblErrorMsg.setText("Server is not responding, Try again later !");
                    swipeRefreshLayoutln.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                linearErrorMsg.setVisibility(View.VISIBLE);
                linearProgress.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                lblErrorMsg.setText("Server is not responding, Try again later !");
                swipeRefreshLayoutln.setRefreshing(false);
            }
        });
    }

    /**
     * Sends one decision for one pass: status is "A" or "D", and remarks is empty for approvals.
     * The decider is identified by prefManager.getUserId rather than the employee id used for
     * loading. A non-cancelable progress dialog blocks the screen until one of the callbacks
     * dismisses it.
     */
    private void initWSForSubmitResponse(String status, String passId, String remarks) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> mapRequest = new HashMap<>();
        mapRequest.put("InOutPassId", NetworkUtils.createPartFromString(passId));
        mapRequest.put("ApprovedDisapproved", NetworkUtils.createPartFromString(status));
        mapRequest.put("ApprovedDisapprovedbyUserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
        mapRequest.put("ApprovedDisapprovedRemarks", NetworkUtils.createPartFromString(remarks));

        // Logs every submitted value, remarks included, to Logcat.
        Log.d(TAG, "InOutPassId  -->" + passId);
        Log.d(TAG, "ApprovedDisapproved  --> " + status);
        Log.d(TAG, "ApprovedDisapprovedbyUserId --> " + prefManager.getUserId());
        Log.d(TAG, "ApprovedDisapprovedRemarks  --> " + remarks);

        Call<ResponseBody> call = apiService.submitResponsePass(mapRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: ResCode --> " + response.code());
                if (response.code() == 200) {
                    try {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        // On success, the list is reloaded from the server so it reflects the
                        // decision. The dialog is dismissed right after starting that asynchronous
                        // reload, not after it finishes.
                        switch (jsonObject.getString("status")) {
                            case "200":
                                initWsForGetApprovalData();
                                progressDialog.dismiss();
                                break;
                            // Any status other than "200" shows the server's message as a toast,
                            // and the list is left unchanged.
                            case "209":
                            default:
                                progressDialog.dismiss();
                                Toast.makeText(ApprovalActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        progressDialog.dismiss();
                        Toast.makeText(ApprovalActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 404 || response.code() == 500) {
                    progressDialog.dismiss();
                    Toast.makeText(ApprovalActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(ApprovalActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ApprovalActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Turns a server date-time into day-month-abbreviation-year form so it can be compared with
     * currDate. The input pattern is chosen by whether the text contains "/": slash dates are read
     * as month/day/year with a 12-hour time and AM/PM marker, and others as day-month-year with a
     * time and no marker.
     */
    public static String getConvertedDate(String dateStr) {
        String dateFormat;
        SimpleDateFormat outputFormat;
        if (dateStr.contains("/")) {
            dateFormat = "M/dd/yyyy hh:mm:ss a";
            // The month abbreviation follows the device default locale; the parsers use English.
            outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        } else {
            dateFormat = "dd-MM-yyyy hh:mm:ss";
            outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        }
        // Parsing with the English locale lets the AM/PM marker and month fields parse the same
        // way on any device language.
        SimpleDateFormat inputFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        Date date = null;
        String str;
        try {
            date = inputFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // Unparseable text is returned unchanged. The caller then keeps that row only if the
            // raw text happens to equal currDate.
            return dateStr;
        }
        // Only the date part is kept; the time of day is dropped.
        str = outputFormat.format(date);
        return str;
    }
}
