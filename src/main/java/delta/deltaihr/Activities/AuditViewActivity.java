/*
 * Shows a filterable list of audit records fetched from the audit web service. On creation the
 * screen starts two requests without waiting for either: the audit list, sent with every filter
 * empty, and the auditor list. Picking an auditor loads the auditee list, and picking an auditee
 * loads the department list, so each search dialog depends on the choice before it. The date
 * pickers, search dialogs and audit-number box only write into shared filter fields, which
 * getAuditListAPICall reads when the search button is pressed. Each request shows a non-cancelable
 * progress dialog that its callbacks dismiss on every path, and parsed rows reach AuditViewAdapter
 * through setDataIntoUI.
 */
package delta.deltaihr.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.AuditViewAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.AuditViewModel;
import delta.deltaihr.Pojo.CommonModel;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the single click listener for every view registered in setOnClickListener, and
 * onClick dispatches on the view id.
 */
public class AuditViewActivity extends AppCompatActivity implements View.OnClickListener {
    private PrefManager prefManager;
    private Button btnSearchAudit;
    private EditText edtAuditorName, edtAuditName, edtAuditNo;
    private LinearLayout lylFromDate, lylToDate, lylFilter;
    private ImageView imgAuditFilter, imgBackToolBar;
    /**
     * Holds today's year, month and day, captured once in init. The month is zero-based, as
     * Calendar returns it. Both date pickers open on these values, so a picker reopens on today
     * rather than on the last date chosen.
     */
    private int mYear, mMonth, mDay;
    private TextView tvFromDate, tvToDate, tvDepartment;
    private RecyclerView rvAuditView;
    /**
     * Filter values sent with the audit list request. They start empty, so a request made before
     * any selection sends an empty part for each. The search dialogs fill the ids, the date
     * pickers fill the dates, and the search button fills auditNo.
     */
    private String fromDate = "", toDate = "", auditorUserId = "",
            auditUserId = "", departmentId = "", auditNo = "";

    /**
     * Options for the auditor dialog, filled by getAuditorAPICall. The list is cleared at the
     * start of every response, so a repeated call replaces the entries rather than appending to
     * them.
     */
    private final ArrayList<CommonModel> listAuditor = new ArrayList<>();
    /**
     * Options for the auditee dialog, refilled by getAuditeeAPICall each time an auditor is
     * picked.
     */
    private final ArrayList<CommonModel> listAudit = new ArrayList<>();
    /**
     * Options for the department dialog, refilled each time an auditee is picked. It stays empty
     * until then, so departmentMethod shows its not-found toast.
     */
    private final ArrayList<CommonModel> listDepartment = new ArrayList<>();
    /**
     * Parsed rows of the latest audit list response, which setDataIntoUI hands to
     * AuditViewAdapter.
     */
    private final ArrayList<AuditViewModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_view);
        // init looks up views with findViewById, so it has to run after setContentView has
        // inflated the layout.
        init();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Any exception from a handler is printed and reported to Crashlytics instead of escaping
        // to the framework.
        try {
            switch (v.getId()) {
                case R.id.imgBackToolBar:
                    super.onBackPressed();
                    break;
                case R.id.imgAuditFilter:
                    filterShowAndHide();
                    hideKeyboard(AuditViewActivity.this);
                    break;
                case R.id.linearFromDate:
                    fromDateMethod();
                    break;
                case R.id.linearToDate:
                    toDateMethod();
                    break;
                case R.id.txtAuditorName:
                    auditorMethod();
                    break;
                case R.id.txtAuditeeName:
                    auditeeMethod();
                    break;
                case R.id.txtDepartment:
                    departmentMethod();
                    break;
                case R.id.btnSearchAudit:
                    // The trimmed audit number is written back to the box so the user sees exactly
                    // the value being searched; " 42 " becomes "42".
                    auditNo = edtAuditNo.getText().toString().trim();
                    edtAuditNo.setText(auditNo);
                    hideKeyboard(AuditViewActivity.this);
                    // The request reads every filter field at this moment, so dates, auditor,
                    // auditee and department chosen earlier stay in effect until changed. The
                    // filter panel is collapsed after the request is started.
                    getAuditListAPICall();
                    lylFilter.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Any state other than GONE, including INVISIBLE, collapses the panel, so repeated taps
     * alternate between shown and gone.
     */
    private void filterShowAndHide() {
        try {
            if (lylFilter.getVisibility() == View.GONE) {
                lylFilter.setVisibility(View.VISIBLE);
            } else {
                lylFilter.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void fromDateMethod() {
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        // Builds a day-month-year string, passing the month to Utils.getMonthName3
                        // as a one-based string. DatePickerDialog counts months from zero, so a
                        // March pick arrives as 2 and is passed as "3". The day is not
                        // zero-padded.
                        fromDate = dayOfMonth + "-" + Utils.getMonthName3(String.valueOf(monthOfYear + 1)) + "-" + year;
                        tvFromDate.setText(fromDate);
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void toDateMethod() {
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        // Uses the same format as fromDateMethod and updates only toDate and its
                        // label.
                        toDate = dayOfMonth + "-" + Utils.getMonthName3(String.valueOf(monthOfYear + 1)) + "-" + year;
                        tvToDate.setText(toDate);
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void auditorMethod() {
        try {
            // The dialog opens only once getAuditorAPICall has filled the list. Before that
            // response arrives, or after a non-200 or failed response, the user sees a toast
            // instead.
            if (listAuditor.size() > 0) {
                SimpleSearchDialogCompat<CommonModel> auditorDialog = new SimpleSearchDialogCompat<>(
                        AuditViewActivity.this, "Auditor",
                        "Search Auditor", null, listAuditor,
                        (dialog12, item, position) -> {
                            // Choosing an auditor stores its id for the next search and then calls
                            // getAuditeeAPICall to refill the auditee options. Any auditee id
                            // chosen earlier is kept.
                            auditorUserId = item.getId();
                            String auditorName = item.getName();
                            edtAuditorName.setText(auditorName);
                            dialog12.dismiss();
                            getAuditeeAPICall();
                        });
                auditorDialog.show();
            } else {
                Toast.makeText(AuditViewActivity.this, "No Auditor Found !!",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void auditeeMethod() {
        try {
            if (listAudit.size() > 0) {
                SimpleSearchDialogCompat<CommonModel> auditeeDialog = new SimpleSearchDialogCompat<>(
                        AuditViewActivity.this, "Auditee",
                        "Search Auditee", null, listAudit,
                        (dialog1, item, position) -> {
                            // Stores the auditee id and then loads departments, which is why the
                            // department dialog becomes usable only after this choice.
                            auditUserId = item.getId();
                            String auditeeName = item.getName();
                            edtAuditName.setText(auditeeName);
                            dialog1.dismiss();
                            getDepartmentAPICall();
                        });
                auditeeDialog.show();
            } else {
                Toast.makeText(AuditViewActivity.this, "No Auditee Found !!",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void departmentMethod() {
        try {
            if (listDepartment.size() > 0) {
                SimpleSearchDialogCompat<CommonModel> departmentDialog = new SimpleSearchDialogCompat<>(
                        AuditViewActivity.this, "Department",
                        "Search Department", null, listDepartment,
                        (dialog13, item, position) -> {
                            // The department choice ends the chain. It starts no further request
                            // and takes effect at the next search.
                            departmentId = item.getId();
                            String departmentName = item.getName();
                            tvDepartment.setText(departmentName);
                            dialog13.dismiss();
                        });
                departmentDialog.show();
            } else {
                Toast.makeText(AuditViewActivity.this, "No Department Found !!",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {
        try {
            prefManager = new PrefManager(this);
            Toolbar toolBar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            TextView actionBarTitle = findViewById(R.id.actionBarTitle);
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            actionBarTitle.setText("Audit View");
            // Transition names exist only from API 21, so older devices skip this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolBar.setTransitionName(this.getResources().getString(R.string.transition_toolbar));
            }
            setSupportActionBar(toolBar);
            imgAuditFilter = findViewById(R.id.imgAuditFilter);
            lylFilter = findViewById(R.id.lylFilter);
            lylFromDate = findViewById(R.id.linearFromDate);
            tvFromDate = findViewById(R.id.lblFromDate);
            lylToDate = findViewById(R.id.linearToDate);
            tvToDate = findViewById(R.id.lblToDate);
            edtAuditorName = findViewById(R.id.txtAuditorName);
            edtAuditName = findViewById(R.id.txtAuditeeName);
            edtAuditNo = findViewById(R.id.txtAuditNo);
            tvDepartment = findViewById(R.id.txtDepartment);
            btnSearchAudit = findViewById(R.id.btnSearchAudit);
            rvAuditView = findViewById(R.id.recyclerViewAuditView);
            Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            // Both requests start here without waiting for each other. The audit list request
            // sends empty strings for every filter except UserId.
            getAuditListAPICall();
            getAuditorAPICall();
            // Listeners are attached last, so if any lookup or call above throws, the catch
            // returns before this line and no view gets a click handler.
            setOnClickListener();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Every listener is this activity, so onClick needs a case for each view registered here.
     */
    private void setOnClickListener() {
        imgBackToolBar.setOnClickListener(this);
        imgAuditFilter.setOnClickListener(this);
        lylFromDate.setOnClickListener(this);
        lylToDate.setOnClickListener(this);
        edtAuditorName.setOnClickListener(this);
        edtAuditName.setOnClickListener(this);
        tvDepartment.setOnClickListener(this);
        btnSearchAudit.setOnClickListener(this);
    }

    /**
     * Requests the audit rows that match the current filters and rebuilds the list from the
     * response. Each filter is sent as a multipart string part, and UserId is read from
     * PrefManager.
     */
    public void getAuditListAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditViewActivity.this);
            progressDialog.setMessage("Getting audit list...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // A service proxy is built for each call from the audit base URL, and each request
            // method repeats the same construction.
            ApiInterface apiService =
                    APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("FromDate", NetworkUtils.createPartFromString(fromDate));
            map.put("ToDate", NetworkUtils.createPartFromString(toDate));
            map.put("AuditorUserId", NetworkUtils.createPartFromString(auditorUserId));
            map.put("AuditeeUserId", NetworkUtils.createPartFromString(auditUserId));
            map.put("DeptId", NetworkUtils.createPartFromString(departmentId));
            map.put("AuditNo", NetworkUtils.createPartFromString(auditNo));
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            // The anonymous callback can capture only effectively final locals, so it uses this
            // final copy of the dialog.
            ProgressDialog finalProgressDialog = progressDialog;
            apiService.getInsertAuditList(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // The list is cleared and any attached adapter is notified before the body
                        // is read. A failed parse or a non-200 status therefore leaves list empty
                        // instead of holding the previous rows.
                        list.clear();
                        if (rvAuditView.getAdapter() != null) {
                            rvAuditView.getAdapter().notifyDataSetChanged();
                        }
                        // Retrofit gives a null body for unsuccessful HTTP responses. The
                        // exception that follows lands in the catch below, which dismisses the
                        // dialog and hides the list.
                        String resource = response.body().string();
                        JSONObject jsonObject = new JSONObject(resource);
                        // status is compared as text, and getString converts a numeric 200 to
                        // "200", so both forms match. Rebuilding result through getString accepts
                        // either a JSON array or a string holding one.
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                // optString returns an empty string for a missing key, so a row
                                // with absent fields still becomes a model instead of stopping the
                                // loop.
                                String auditId = jsonObject2.optString("AuditId");
                                // These locals shadow the filter fields of the same names, so
                                // parsing rows never overwrites the user's current filters.
                                String auditNo = jsonObject2.optString("AuditNo");
                                String auditDate = jsonObject2.optString("AuditDate");
                                String auditorUserId = jsonObject2.optString("AuditorUserId");
                                String auditorName = jsonObject2.optString("AuditorName");
                                String auditeeUserId = jsonObject2.optString("AuditeeUserId");
                                String auditeeName = jsonObject2.optString("AuditeeName");
                                String deptId = jsonObject2.optString("DeptId");
                                String deptName = jsonObject2.optString("DepartmentName");
                                String auditLnId = jsonObject2.optString("AuditLnId");
                                String lnNo = jsonObject2.optString("LnNo");
                                String isoClauseNo = jsonObject2.optString("ISOClauseNo");
                                String referedTextListId = jsonObject2.optString("ReferedTextListId");
                                String referedName = jsonObject2.optString("ReferedName");
                                String Question = jsonObject2.optString("Question");
                                String auditNotes = jsonObject2.optString("AuditNotes");
                                String ncrIndicationTextListId = jsonObject2.optString("NCRIndicationTextListId");
                                String ncrIndicationAs = jsonObject2.optString("NCRIndicationAs");
                                String responsiblePersonUserId = jsonObject2.optString("ResponsiblePersonUserId");
                                String responsiblePerson = jsonObject2.optString("ResponsiblePerson");
                                String targetDate = jsonObject2.optString("TargetDate");
                                String CAPAwithRootCause = jsonObject2.optString("CAPAwithRootCause");
                                String Status = jsonObject2.optString("Status");
                                AuditViewModel model = new AuditViewModel(auditId, auditNo, auditDate,
                                        auditorUserId, auditorName, auditeeUserId, auditeeName,
                                        deptId, deptName, auditLnId, lnNo, isoClauseNo,
                                        referedTextListId, referedName, Question,
                                        auditNotes, ncrIndicationTextListId, ncrIndicationAs, responsiblePersonUserId,
                                        responsiblePerson, targetDate,
                                        CAPAwithRootCause, Status);
                                list.add(model);
                            }
                            // Called once after the loop. With zero rows, setDataIntoUI changes
                            // nothing, so the recycler keeps its earlier visibility.
                            setDataIntoUI(list);
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditViewActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            rvAuditView.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(AuditViewActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            rvAuditView.setVisibility(View.GONE);
                        }
                        // The dialog is dismissed after every status branch, after the adapter has
                        // already been set on the 200 path.
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        finalProgressDialog.dismiss();
                        rvAuditView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // A network-level failure hides the list, just as a non-200 status does.
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditViewActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                    rvAuditView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Errors raised before the request is queued are only logged, not reported to
            // Crashlytics.
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Creates a new layout manager and adapter on every call, replacing any earlier ones. An empty
     * list leaves the recycler untouched.
     */
    private void setDataIntoUI(ArrayList<AuditViewModel> list) {
        try {
            if (list.size() > 0) {
                LinearLayoutManager mManager = new LinearLayoutManager(AuditViewActivity.this, LinearLayoutManager.VERTICAL, false);
                rvAuditView.setLayoutManager(mManager);
                AuditViewAdapter adapter = new AuditViewAdapter(AuditViewActivity.this, list);
                rvAuditView.setAdapter(adapter);
                rvAuditView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Loads the auditor choices for the current user. Ids pass through getReplacedString to
     * restore escaped characters, while names are used as received.
     */
    public void getAuditorAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditViewActivity.this);
            progressDialog.setMessage("Getting auditor list...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService =
                    APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            ProgressDialog finalProgressDialog = progressDialog;
            apiService.getAuditorName(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // The list is cleared before the status check, so a non-200 response
                        // leaves the auditor dialog empty and the user sees the not-found toast
                        // instead.
                        listAuditor.clear();
                        String resource = response.body().string();
                        JSONObject jsonObject = new JSONObject(resource);
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                String id = getReplacedString(jsonObject2.optString("UserId"));
                                String name = jsonObject2.optString("UserName");
                                listAuditor.add(new CommonModel(id, name));
                            }
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditViewActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuditViewActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        finalProgressDialog.dismiss();
                        Toast.makeText(AuditViewActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditViewActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Refills the auditee choices after an auditor is picked. The request carries only the current
     * user id, and the response is parsed into CommonModel entries the same way as in
     * getAuditorAPICall.
     */
    public void getAuditeeAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditViewActivity.this);
            progressDialog.setMessage("Getting auditee list...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService =
                    APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            ProgressDialog finalProgressDialog = progressDialog;
            apiService.getAuditorName(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // Clearing first means a failed refresh leaves no options from an earlier
                        // auditor.
                        listAudit.clear();
                        String resource = response.body().string();
                        JSONObject jsonObject = new JSONObject(resource);
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                String id = getReplacedString(jsonObject2.optString("UserId"));
                                String name = jsonObject2.optString("UserName");
                                listAudit.add(new CommonModel(id, name));
                            }
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditViewActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuditViewActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        finalProgressDialog.dismiss();
                        Toast.makeText(AuditViewActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditViewActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Refills the department choices after an auditee is picked. Entries are built from DeptId and
     * DepartmentName, and the id passes through getReplacedString.
     */
    public void getDepartmentAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditViewActivity.this);
            progressDialog.setMessage("Getting department list...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService =
                    APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            ProgressDialog finalProgressDialog = progressDialog;
            apiService.getDepartmentName(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // Clearing first means a failed refresh leaves no departments from an
                        // earlier auditee.
                        listDepartment.clear();
                        String resource = response.body().string();
                        JSONObject jsonObject = new JSONObject(resource);
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                String id = getReplacedString(jsonObject2.optString("DeptId"));
                                String name = jsonObject2.optString("DepartmentName");
                                listDepartment.add(new CommonModel(id, name));
                            }
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditViewActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuditViewActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        finalProgressDialog.dismiss();
                        Toast.makeText(AuditViewActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditViewActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Each escape marker is followed by the character it is turned back into; getReplacedString
     * applies the four pairs in this order.
     */
    private static final String KEY_U0027 = "u0027";
    private static final String KEY_AFOSTROPHE = "'";
    private static final String KEY_U0026 = "u0026";
    private static final String KEY_EMPER = "&";
    private static final String KEY_U005B = "U+005B";
    private static final String KEY_OB = "[";
    private static final String KEY_U005D = "U+005D";
    private static final String KEY_CB = "]";

    // Turns the escaped apostrophe, ampersand and bracket markers sent by the server back into characters.
    public static String getReplacedString(String str) {
        // Each replacement covers the whole string and runs in sequence, so "Ru0026D" becomes
        // "R&D". A null input yields an empty string, so the ids given to CommonModel are never
        // null.
        return str != null ? str.replace(KEY_U0027, KEY_AFOSTROPHE)
                .replace(KEY_U0026, KEY_EMPER)
                .replace(KEY_U005B, KEY_OB)
                .replace(KEY_U005D, KEY_CB) : "";
    }

    /**
     * Hides the soft keyboard from the view that currently has focus in the given activity.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new unattached View is used so that getWindowToken can be
        // called without a null check.
        if (view == null) {
            view = new View(activity);
        }
        // getSystemService may return null, so the hide call is guarded.
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
