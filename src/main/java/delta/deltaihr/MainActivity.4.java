package delta.deltaihr;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import delta.deltaihr.Activities.LoginActivity;
import delta.deltaihr.Adapters.AttdGraphAdapter;
import delta.deltaihr.Adapters.WhatsNewAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.AttdGraphDates;
import delta.deltaihr.Pojo.WhatsNew;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.ProgressRequestBody;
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

/**
 * Home screen. It shows approval counters, the attendance list dialog, the update prompt, the
 * "what's new" list and handles logout. Every server call here posts multipart fields and expects
 * a JSON body with a string "status" and, on success, a "result" array.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        AppBarLayout.OnOffsetChangedListener, OnChartValueSelectedListener, ProgressRequestBody.UploadCallbacks {

    private static final String TAG = MainActivity.class.getSimpleName();
    public RecyclerView recyclerAttdGraph;
    private AttdGraphAdapter attdGraphAdapter;
    /**
     * Holds the last Column1 read by getAuthToShowWhatsNew. It starts as "", which never triggers
     * the changes dialog.
     */
    private String status = "";
    public LinearLayout linearNoRecordFoundAttdGraph;

    public CoordinatorLayout coordinatorLayout;
    public PrefManager prefManager;
    /**
     * Shared by logout and the attendance request. Each of their reply paths dismisses it.
     */
    public AlertDialog progressDialog;

    TextView myHODLeaveApprovalCount, myHRLeaveApprovalCount, myPassApprovalCount, myMissPunchApprovalCount;

    /**
     * Backs the attendance adapter. It is cleared and refilled on each request, not replaced.
     */
    List<AttdGraphDates> listAttdGraphState = new ArrayList<>();

    List<WhatsNew> listWhatsNew = new ArrayList<>();


    /**
     * Logs the stored employee and IMEI out on the server. The progress dialog is made
     * non-cancellable so the session cannot be left half-cleared, and every branch dismisses it.
     */
    private void logout(final DialogInterface dialog) {

        progressDialog.setCancelable(false);
        progressDialog.show();

        // A new API instance is built on every call from the same base URL.
        ApiInterface ai = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        map.put("IMEI", NetworkUtils.createPartFromString(prefManager.getIMEI()));

        ai.getLogout(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                     {
                        try {
                            String json = response.body().string();
                            JSONObject object= new JSONObject(json);
                            // Only status "201" clears the session. "210" shows the server
                            // message, and any other value just closes the progress dialog.
                            switch (object.getString("status")) {
                                case "201":
                                    progressDialog.dismiss();
                                    // The local session is reset and the activity closed only
                                    // while the user is still marked logged in. A repeated success
                                    // reply then leaves the screen alone.
                                    if(prefManager.isLoginUser()){
                                        dialog.dismiss();
                                        prefManager.setFinancialYearID("");
                                        prefManager.setLogin(false);
                                        prefManager.setFirstTime(false);
                                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                        finish();
                                    }

                                    // After a logout on this path, this reads the flag that was
                                    // just set to false.
                                    boolean isLoginUser = prefManager.isLoginUser();

                                    Log.d(TAG, "onResponse: "+isLoginUser);

                                    break;
                                case "210":
                                    Snackbar.make(coordinatorLayout, ""+object.getString("message"), Snackbar.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                    break;

                                default:
                                    progressDialog.dismiss();
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                            instance.recordException(e);
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                            instance.recordException(e);
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // Any HTTP code other than 200 is reported to the user as a connectivity
                    // problem.
                    setToast("Check You Internet Connection");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getLocalizedMessage());
                setToast("Unable to Connect Server, Try again later.");
                progressDialog.dismiss();
            }
        });
    }


    public void setToast(String msg) {
        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the non-"P" attendance days for the stored employee and month into recyclerAttdGraph,
     * then shows the dialog from builder. The progress dialog is dismissed on every path,
     * including exceptions and failures.
     */
    private void initWebServiceForAttdGraphDates(final Context context, final AlertDialog.Builder builder) {

        // The list is cleared before the request. The adapter is built on this same list, so
        // repeated opens do not pile up old rows.
        listAttdGraphState.clear();

        ApiInterface ai = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        map.put("MonthAndYear", NetworkUtils.createPartFromString(prefManager.getCurrentMonth()));

        ai.getDates(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: Attd Res Code --> " + response.code());
                // Logging the body object prints a reference and does not read it. string() below
                // is the single read of the stream.
                Log.d(TAG, "onResponse: Attd Res Body --> " + response.body());
                if (response.code() == 200) {
                    try {
                        String json = response.body().string();
                        JSONObject object = new JSONObject(json);
                        switch (object.getString("status")) {
                            case "200":
                                JSONArray mainArray = object.getJSONArray("result");
                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject c = mainArray.getJSONObject(i);

                                    String ATTNSTATUS = c.getString("ATTNSTATUS").replace("u0026", "&");
                                    ATTNSTATUS = ATTNSTATUS.replace("u0027", "'");

                                    String Dt = c.getString("Dt").replace("u0026", "&");
                                    Dt = Dt.replace("u0027", "'");

                                    String LeaveType = c.getString("LeaveType").replace("u0026", "&");
                                    LeaveType = LeaveType.replace("u0027", "'");

                                    // Rows with status "P" are dropped. The list holds only days
                                    // with any other status.
                                    if (!ATTNSTATUS.equals("P")) {
                                        final AttdGraphDates attdGraphDates = new AttdGraphDates(getConvertedDate(Dt),
                                                ATTNSTATUS, LeaveType);
                                        listAttdGraphState.add(attdGraphDates);
                                    }
                                }
                                attdGraphAdapter = new AttdGraphAdapter(context, listAttdGraphState);
                                recyclerAttdGraph.setAdapter(attdGraphAdapter);
                                // An empty list after filtering shows the no-record view. The
                                // dialog below still opens in that case.
                                if (listAttdGraphState.size() == 0) {
                                    linearNoRecordFoundAttdGraph.setVisibility(View.VISIBLE);
                                    recyclerAttdGraph.setVisibility(View.GONE);
                                }
                                progressDialog.dismiss();

                                // The caller's dialog is shown only here, after the list is filled
                                // and the status is "200". Any other status, error or failure
                                // dismisses the progress dialog without ever showing it.
                                builder.create().show();
                                break;

                            case "209":
                                progressDialog.dismiss();
                                linearNoRecordFoundAttdGraph.setVisibility(View.VISIBLE);
                                recyclerAttdGraph.setVisibility(View.GONE);
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                progressDialog.dismiss();
                                linearNoRecordFoundAttdGraph.setVisibility(View.VISIBLE);
                                recyclerAttdGraph.setVisibility(View.GONE);
                                break;
                        }
                    } catch (IOException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        instance.recordException(e);
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        instance.recordException(e);
                    }
                } else {
                    progressDialog.dismiss();
                    linearNoRecordFoundAttdGraph.setVisibility(View.VISIBLE);
                    recyclerAttdGraph.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Log.e(TAG, "onFailure: Attd Error --> " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fills the four approval counters for the stored employee. The outer catch covers only
     * building and enqueueing the request. Errors inside the callback are handled there.
     */
    private void getApprovalCount() {

        try {
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));

            ApiInterface ai = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

            ai.getMenuApprovalCount(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-200 reply or a failed call leaves the labels with the text they
                    // already had.
                    if (response.code() == 200) {
                        try {
                            String json = response.body().string();
                            JSONObject object = new JSONObject(json);
                            if (object.getString("status").equalsIgnoreCase("200")) {
                                JSONArray mainArray = object.getJSONArray("result");
                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject c = mainArray.getJSONObject(i);

                                    // The four counts are reset for each row and every row writes
                                    // all four labels. With several rows the last one wins. A
                                    // missing or empty key shows "0".
                                    String LeaveHODApprovalCount = null, LeaveHRApprovalCount = null,
                                            PassApprovalCount = null, MisPunchApprovalCount = null;
                                    if (c.has("LeaveHODApprovalCount")) {
                                        LeaveHODApprovalCount = c.getString("LeaveHODApprovalCount").replace("u0026", "&");
                                        LeaveHODApprovalCount = LeaveHODApprovalCount.replace("u0027", "'");
                                    }

                                    if (c.has("LeaveHRApprovalCount")) {
                                        LeaveHRApprovalCount = c.getString("LeaveHRApprovalCount").replace("u0026", "&");
                                        LeaveHRApprovalCount = LeaveHRApprovalCount.replace("u0027", "'");
                                    }

                                    if (c.has("PassApprovalCount")) {
                                        PassApprovalCount = c.getString("PassApprovalCount").replace("u0026", "&");
                                        PassApprovalCount = PassApprovalCount.replace("u0027", "'");
                                    }

                                    if (c.has("MisPunchApprovalCount")) {
                                        MisPunchApprovalCount = c.getString("MisPunchApprovalCount").replace("u0026", "&");
                                        MisPunchApprovalCount = MisPunchApprovalCount.replace("u0027", "'");
                                    }

                                    if(LeaveHODApprovalCount != null && !LeaveHODApprovalCount.isEmpty()) {
                                        myHODLeaveApprovalCount.setText(LeaveHODApprovalCount);
                                    } else {
                                        myHODLeaveApprovalCount.setText("0");
                                    }

                                    if(LeaveHRApprovalCount != null && !LeaveHRApprovalCount.isEmpty()) {
                                        myHRLeaveApprovalCount.setText(LeaveHRApprovalCount);
                                    } else {
                                        myHRLeaveApprovalCount.setText("0");
                                    }

                                    if(PassApprovalCount != null && !PassApprovalCount.isEmpty()) {
                                        myPassApprovalCount.setText(PassApprovalCount);
                                    } else {
                                        myPassApprovalCount.setText("0");
                                    }

                                    if(MisPunchApprovalCount != null && !MisPunchApprovalCount.isEmpty()) {
                                        myMissPunchApprovalCount.setText(MisPunchApprovalCount);
                                    } else {
                                        myMissPunchApprovalCount.setText("0");
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                            instance.recordException(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                            instance.recordException(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
            instance.recordException(e);
        }
    }

    /**
     * Reads the latest version name from the server and compares it with the installed one.
     */
    private void getAppVersion() {
        try {
            ApiInterface ai = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            ai.getAppVersion().enqueue(new Callback<ResponseBody>() {
                String LatestVersion;

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            String json = response.body().string();
                            JSONObject object = new JSONObject(json);
                            if (object.getString("status").equalsIgnoreCase("200")) {
                                JSONArray mainArray = object.getJSONArray("result");
                                // Each row in the result runs the whole check, so a result with
                                // several rows can open the update dialog more than once.
                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject c = mainArray.getJSONObject(i);

                                    // The server sends the bare text u0026 and u0027 where & and '
                                    // belong. Every string read in this class maps them back the
                                    // same way.
                                    LatestVersion = c.getString("FacetText").replace("u0026", "&");
                                    LatestVersion = LatestVersion.replace("u0027", "'");

                                    Log.d(TAG, "onResponse: App Version --> " + LatestVersion);

                                    String currentVersion = null;

                                    try {
                                        // A missing package leaves packageinfo null, and
                                        // currentVersion then stays null.
                                        PackageInfo packageinfo = null;

                                        try {
                                            packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                                            instance.recordException(e);
                                        }

                                        if (packageinfo != null) {
                                            currentVersion = packageinfo.versionName;
                                        }

                                        int verCode = packageinfo.versionCode;
                                        // The installed versionCode is stored before the
                                        // comparison, so it is saved whether or not the update
                                        // dialog appears.
                                        prefManager.setCurrentVersion(verCode);

                                        // Version names are compared as plain text, ignoring case,
                                        // not as an ordering. Any mismatch prompts an update, so a
                                        // server value of "2.1" against an installed "2.10" still
                                        // shows the dialog.
                                        if (!LatestVersion.equalsIgnoreCase(currentVersion)) {
                                            showUpdateDialog();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                                        instance.recordException(e);
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                            instance.recordException(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                            instance.recordException(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
            instance.recordException(e);
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. The user must choose update or keep.
     */
    private void showUpdateDialog() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.lbl_update_available))
                .setMessage(getResources().getString(R.string.lbl_update_desc))
                .setIcon(getResources().getDrawable(R.drawable.ic_alert))
                .setCancelable(false)
                .setPositiveButton("Ok - Update", (dialog, which) -> {
                    // This flag is set before leaving for the store, so it is already stored when
                    // the activity finishes.
                    prefManager.setAllowToShowChanges(true);
                    final String appPackageName = getPackageName();
                    // Opens the store listing for this exact package name.
                    String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    dialog.cancel();
                    // The activity is finished after the store intent starts, so returning does
                    // not come back to this screen.
                    finish();
                })
                .setNegativeButton("Keep this version", (dialog, which) -> dialog.cancel())
                .show();
    }

    /**
     * Asks the server whether this employee has seen the latest changes. The changes dialog opens
     * only when the answer is "False".
     */
    public void getAuthToShowWhatsNew() {
        try {
            ApiInterface ai = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));

            ai.checkForChannelLog(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            String json = response.body().string();
                            JSONObject object = new JSONObject(json);
                            if (object.getString("status").equalsIgnoreCase("200")) {
                                JSONArray mainArray = object.getJSONArray("result");
                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject c = mainArray.getJSONObject(i);
                                    // Only the last row's Column1 survives the loop. An empty
                                    // result leaves status at whatever an earlier call stored, and
                                    // it starts as "".
                                    status = c.getString("Column1").replace("u0026", "&");
                                    status = status.replace("u0027", "'");
                                }

                                // This check is exact and case-sensitive, unlike the status check
                                // above, so "false" or "FALSE" shows nothing.
                                if (status.equals("False"))
                                    showDialogForLatestChanges();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                            instance.recordException(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                            instance.recordException(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
            instance.recordException(e);

        }
    }

    /**
     * Records on the server that the changes were shown. Both the reply and any failure are
     * ignored.
     */
    private void updateChannelLog() {
        ApiInterface ai = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));

        ai.updateChannelLog(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds listWhatsNew and sets a new adapter on recyclerViewWN. The list is cleared first,
     * so if the reply is not status "200" the view keeps its old adapter while the backing list is
     * empty.
     */
    private void getWhatsNewChanges(RecyclerView recyclerViewWN, Context context) {

        listWhatsNew.clear();

        ApiInterface ai = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

        ai.getWhatsNew().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        String json = response.body().string();
                        JSONObject object = new JSONObject(json);
                        if (object.getString("status").equalsIgnoreCase("200")) {
                            JSONArray mainArray = object.getJSONArray("result");
                            for (int i = 0; i < mainArray.length(); i++) {
                                JSONObject c = mainArray.getJSONObject(i);

                                // Every row must contain AppVersion, ReleaseDate and Desc1 through
                                // Desc5. One missing key throws JSONException, and no adapter is
                                // set.
                                String AppVersion = c.getString("AppVersion").replace("u0026", "&");
                                AppVersion = AppVersion.replace("u0027", "'");

                                String ReleaseDate = c.getString("ReleaseDate").replace("u0026", "&");
                                ReleaseDate = ReleaseDate.replace("u0027", "'");

                                String Desc1 = c.getString("Desc1").replace("u0026", "&");
                                Desc1 = Desc1.replace("u0027", "'");

                                String Desc2 = c.getString("Desc2").replace("u0026", "&");
                                Desc2 = Desc2.replace("u0027", "'");

                                String Desc3 = c.getString("Desc3").replace("u0026", "&");
                                Desc3 = Desc3.replace("u0027", "'");

                                String Desc4 = c.getString("Desc4").replace("u0026", "&");
                                Desc4 = Desc4.replace("u0027", "'");

                                String Desc5 = c.getString("Desc5").replace("u0026", "&");
                                Desc5 = Desc5.replace("u0027", "'");

                                final WhatsNew wn = new WhatsNew(AppVersion, ReleaseDate, Desc1, Desc2,
                                        Desc3, Desc4, Desc5);
                                listWhatsNew.add(wn);
                            }
                            WhatsNewAdapter wna = new WhatsNewAdapter(context, listWhatsNew);
                            recyclerViewWN.setAdapter(wna);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        instance.recordException(e);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        instance.recordException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
