/*
 * Shows memos filtered by a date range, a penalty reason and an employee, and lets the user
 * approve or decline each memo with a remark. On create, init binds the views, sets both dates to
 * today and posts the department and penalty-reason lookups; picking a department then loads that
 * department's employees. The search button sends the filter kept in fromDate, toDate, empId and
 * TextlistId to getmemolist, which parses the rows into a new adapter whose row callback opens an
 * accept or decline dialog. Submitting that dialog calls acceptapi, and a successful decision
 * reloads the list with the same filter. Every request is an asynchronous Retrofit call whose
 * callback writes the shared fields and views when the response arrives.
 */
package delta.deltaihr.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.MemoViewAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.CommonModel;
import delta.deltaihr.Pojo.EmpNameforMemo;
import delta.deltaihr.Pojo.MemoViewModel;
import delta.deltaihr.Pojo.ReasonTextList;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoViewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Today's date, captured once in init. mMonth is the zero-based Calendar month, and the date
     * pickers take it directly, so both pickers always open on today rather than on the last
     * chosen date.
     */
    private int mYear, mMonth, mDay;
    /**
     * Holds today formatted as dd-MMM-yyyy. Its only use is to set the starting values of fromDate
     * and toDate.
     */
    private String currentDate;
    /**
     * departmentName is what the employee lookup sends. fromDate and toDate are the strings sent
     * as the memo filter; init sets them to today and the date pickers overwrite them.
     */
    private String departmentId = "", departmentName = "", fromDate = "", toDate = "";

    private LinearLayout lylFilter, lylFromDate, lylToDate;
    private ImageView imgBackToolBar, imgMemoFliter;
    private TextView tvFromDate, tvToDate;
    private RecyclerView rvMemoView;
    private RecyclerView.LayoutManager layoutmanager;
    /**
     * Department choices, filled by getDepartmentAPICall and cleared when its response arrives.
     * DepartmentMethod reads it for the search dialog.
     */
    private final ArrayList<CommonModel> listDepartment = new ArrayList<>();
    private EditText txtempId,txtdepartment,txtpenaltyfor;
    private Button btnSearchMemo;
    /**
     * TextlistId is the chosen penalty reason's id, sent as PenaltyTextListId. It stays empty
     * until a reason is picked, so the memo request then carries an empty part. Text is the label
     * shown in the field.
     */
    private String TextlistId="",Text="";
    /**
     * Penalty reasons, filled by penaltyforapi and shown by PenaltyMethod.
     */
    ArrayList<ReasonTextList> listpenaltyfor = new ArrayList<>();
    private PrefManager prefManager;

    private ArrayList<MemoViewModel> listApproval = new ArrayList<>();
    /**
     * Parsed memo rows. Each new adapter receives this same list instance, and it is cleared at
     * the start of every memo response.
     */
    private final ArrayList<MemoViewModel> list = new ArrayList<>();

    /**
     * Employees of the selected department. It is cleared before each employee request and filled
     * when the response arrives.
     */
    ArrayList<EmpNameforMemo> listEmpName = new ArrayList<>();

    /**
     * While true, the employee lookup preselects the logged-in user's own entry when it appears in
     * the result.
     */
    boolean isFirstTime = true;
    /**
     * Sent as EmpId. It is set by preselection, by the single-result rule or by the employee
     * picker, and is empty until one of those runs.
     */
    String empId = "";

    /**
     * Binds some views before init. init looks these views up again, so the references it assigns
     * are the ones that receive click listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_view);

        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        imgMemoFliter = findViewById(R.id.imgMemoFliter);
        lylFromDate = findViewById(R.id.linearFromDate);
        lylToDate = findViewById(R.id.linearToDate);
        txtdepartment = findViewById(R.id.txtDepartment);
        txtempId = findViewById(R.id.txtempId);
        txtpenaltyfor = findViewById(R.id.txtpenaltyfor);
        btnSearchMemo = findViewById(R.id.btnSearchMemo);

        init();
    }

    /**
     * Shared click handler for every view registered in setOnClickListener, dispatched by view id.
     * An exception from any branch is printed and reported to Crashlytics instead of crashing the
     * screen.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imgBackToolBar:
                    onBackPressed();
                    break;

                case R.id.imgMemoFliter:
                    filterShowAndHide();
                    hideKeyboard(MemoViewActivity.this);
                    break;

                // The request is asynchronous, so the filter panel collapses at once, before any
                // result arrives.
                case R.id.btnSearchMemo:
                    hideKeyboard(MemoViewActivity.this);
                    getmemolist();
                    lylFilter.setVisibility(View.GONE);
                    break;

                case R.id.linearFromDate:
                    fromDateMethod();
                    break;

                case R.id.linearToDate:
                    toDateMethod();
                    break;

                // The three picker branches open a dialog only when their list has already been
                // loaded; otherwise they show a toast.
                case R.id.txtempId:
                    EmpMethod();
                    break;

                case R.id.txtpenaltyfor:
                    PenaltyMethod();
                    break;

                case R.id.txtdepartment:
                    Log.d("onClick", "txtDepartment clicked");
                    DepartmentMethod();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Any visibility other than GONE, including INVISIBLE, counts as shown, so the panel is
     * hidden.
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

    /**
     * The picker opens on today's date. The callback's month is zero-based, so it is increased by
     * one before Utils.getMonthName3 converts it; for example, index 2 becomes "3".
     */
    private void fromDateMethod() {
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(MemoViewActivity.this, (view, year, monthOfYear, dayOfMonth) -> {
                // The day is not zero-padded here: day 5 gives "5-…", while init's
                // SimpleDateFormat gives "05-…". The server receives whichever form was set last.
                fromDate = dayOfMonth + "-" + Utils.getMonthName3(String.valueOf(monthOfYear + 1)) + "-" + year;
                tvFromDate.setText(fromDate);
                Log.d("fromDate", fromDate);
            }, mYear, mMonth, mDay);

            datePickerDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Works like fromDateMethod, but writes toDate and its label. Both pickers start from the same
     * captured day.
     */
    private void toDateMethod() {
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(MemoViewActivity.this, (view, year, month, dayOfMonth) -> {
                toDate = dayOfMonth + "-" + Utils.getMonthName3(String.valueOf(month + 1)) + "-" + year;
                tvToDate.setText(toDate);
                Log.d("toDate", toDate);
            }, mYear, mMonth, mDay);

            datePickerDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Binds the toolbar, filter views and RecyclerView, sets both dates to today, schedules the
     * lookups, and registers the click listeners last.
     */
    private void init() {
        try {
            prefManager = new PrefManager(MemoViewActivity.this);

            Toolbar my_toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            TextView tvTitle = findViewById(R.id.actionBarTitle);

            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            tvTitle.setText("Memo View");

            my_toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            setSupportActionBar(my_toolbar);

            imgMemoFliter = findViewById(R.id.imgMemoFliter);
            lylFilter = findViewById(R.id.lylFilter);
            lylFromDate = findViewById(R.id.linearFromDate);
            tvFromDate = findViewById(R.id.lblFromDate);
            lylToDate = findViewById(R.id.linearToDate);
            tvToDate = findViewById(R.id.lblToDate);
            txtempId = findViewById(R.id.txtempId);
            txtdepartment = findViewById(R.id.txtdepartment);
            txtpenaltyfor = findViewById(R.id.txtpenaltyfor);
            btnSearchMemo = findViewById(R.id.btnSearchMemo);

            rvMemoView = findViewById(R.id.recyclerViewMemoView);
            layoutmanager = new LinearLayoutManager(MemoViewActivity.this);
            rvMemoView.setLayoutManager(layoutmanager);

            // Today is read once here. The date pickers reuse these fields for the life of the
            // activity.
            final Calendar cal = Calendar.getInstance();
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);

            // Locale.ENGLISH keeps the month abbreviation in English whatever the device locale
            // is. The two identical format calls produce the same string, so both dates start on
            // today.
            currentDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(cal.getTime());
            fromDate = currentDate;
            tvFromDate.setText(currentDate);

            currentDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(cal.getTime());
            toDate = currentDate;
            tvToDate.setText(currentDate);

            // Posting to a Handler created on the main thread runs the lookups after onCreate has
            // returned. Without a connection a toast appears and the lists stay empty, so each
            // picker then shows its "not found" toast.
            new Handler().post(() -> {
                if (new ConnectionDetector(MemoViewActivity.this).isInternetConnected()) {
                    getDepartmentAPICall();
                    penaltyforapi("PenaltyReason");

                } else {
                    Toast.makeText(MemoViewActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                }
            });

            // Listeners are set after every view has been found. If an exception is thrown earlier
            // in init, this step is skipped and no view responds to clicks.
            setOnClickListener();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Opens a searchable department list. A choice stores its id and name, then starts the
     * employee lookup. Exceptions here are printed only and not sent to Crashlytics.
     */
    private void DepartmentMethod(){
        try {
            if(listDepartment.size()>0) {
                new SimpleSearchDialogCompat(MemoViewActivity.this, "Department", "Search Department", null, listDepartment, (BaseSearchDialogCompat.SearchResultListener<CommonModel>) (dialog, item, position) -> {
                    departmentId = item.getId();
                    departmentName = item.getName();
                    txtdepartment.setText(departmentName);
                    dialog.dismiss();
                    // The employee lookup is keyed by the department name, not its id.
                    initWSForLoadEmpName(departmentName);
                }).show();
            }
            else{
                Toast.makeText(MemoViewActivity.this, "No Department Found !!", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A choice shows the employee's name and stores the id that the next search sends as EmpId.
     */
    private void EmpMethod(){
        try{
            if(listEmpName.size()>0) {
                new SimpleSearchDialogCompat(MemoViewActivity.this, "Employee", "Search Employee", null, listEmpName, (BaseSearchDialogCompat.SearchResultListener<EmpNameforMemo>) (dialog, item, position) -> {
                    dialog.dismiss();
                    txtempId.setText(item.getStrEmpName());
                    empId = item.getStrEmpId();
                }).show();
            }
            else{
                Toast.makeText(MemoViewActivity.this, "No Employee Found !!", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A choice stores the reason's id and text. The next search sends the id as PenaltyTextListId.
     */
    private void PenaltyMethod(){
        try{
            if(listpenaltyfor.size()>0) {
                new SimpleSearchDialogCompat(MemoViewActivity.this, "Penalty For", "Search Penalty for", null, listpenaltyfor, (BaseSearchDialogCompat.SearchResultListener<ReasonTextList>) (dialog, item, position) -> {
                    TextlistId = item.getStrTextListId();
                    Text = item.getStrReasonTextList();
                    txtpenaltyfor.setText(Text);
                    dialog.dismiss();
                }).show();
            }
            else{
                Toast.makeText(MemoViewActivity.this, "No Penalty Found !!", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * All eight views share this activity as their listener, and onClick tells them apart by id.
     */
    private void setOnClickListener() {
        imgBackToolBar.setOnClickListener(MemoViewActivity.this);
        imgMemoFliter.setOnClickListener(MemoViewActivity.this);
        lylFromDate.setOnClickListener(MemoViewActivity.this);
        lylToDate.setOnClickListener(MemoViewActivity.this);
        txtdepartment.setOnClickListener(MemoViewActivity.this);
        txtempId.setOnClickListener(MemoViewActivity.this);
        txtpenaltyfor.setOnClickListener(MemoViewActivity.this);
        btnSearchMemo.setOnClickListener(MemoViewActivity.this);
    }

    /**
     * Loads memos for fromDate to toDate, the chosen penalty reason and employee, and builds a new
     * adapter on every call. It does no connectivity check.
     */
    public void getmemolist() {

        // Declared outside the try block so that the catch can dismiss it.
        ProgressDialog dialog = null;
        try {
              dialog = new ProgressDialog(MemoViewActivity.this);
            dialog.setMessage("Getting memo list...");
            dialog.setCancelable(false);
            // Non-cancelable, so the user waits for the response. Every branch of both callbacks
            // dismisses it.
            dialog.show();

            // Memo calls use BASE_URL, while the department lookup uses BASE_URL_AUDIT.
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            // Multipart parts keyed by server field names. empId and TextlistId are sent even when
            // they are empty strings.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("FromDate", NetworkUtils.createPartFromString(fromDate));
            map.put("ToDate", NetworkUtils.createPartFromString(toDate));

            map.put("EmpId", NetworkUtils.createPartFromString(empId));
            map.put("PenaltyTextListId", NetworkUtils.createPartFromString(TextlistId));
            map.put("InsertedByUserId", NetworkUtils.createPartFromString(prefManager.getUserId()));

            // An effectively final copy, so the anonymous callback can capture the dialog.
            ProgressDialog finalDialog = dialog;
            apiInterface.getlistmemo(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The list is cleared before the status is checked. Every path other than
                        // success also hides the RecyclerView, so leftover rows are not visible.
                        list.clear();
                        // Retrofit gives a null body for non-2xx responses. The resulting
                        // NullPointerException falls to the catch below and shows the generic
                        // toast.
                        String jsonResponse = response.body().string();
                        JSONObject object = new JSONObject(jsonResponse);

                        // Status is compared as text. "200" fills the list, "209" shows the server
                        // message as a long toast, and any other value shows it as a short toast.
                        if (object.getString("status").equals("200")) {
                            // The result is read with getString and parsed again, which accepts
                            // either a JSON array or an array encoded inside a string.
                            JSONArray array = new JSONArray(object.getString("result"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);
                                // optString returns an empty string for a missing key, so absent
                                // fields become empty values instead of stopping the parse.
                                String strMemoId = object1.optString("MemoId");
                                String strSrNo = object1.optString("SrNo");
                                String strDt = object1.optString("Dt");
                                String strEmpId = object1.optString("EmpId");
                                String strDeptId = object1.optString("DeptId");
                                String strTextListId = object1.optString("TextListId");
                                String strPenaltyReason = object1.optString("PenaltyReason");
                                String strIsPenalty = object1.optString("IsPenalty");
                                String strPenaltyAmount = object1.optString("PenaltyAmount");
                                String strRemarks = object1.optString("Remarks");
                                String strInsertedOn = object1.optString("InsertedOn");
                                String strLastUpdatedOn = object1.optString("LastUpdatedOn");
                                String strInsertedByUserId = object1.optString("InsertedByUserId");
                                String strLastUpdatedByUserId = object1.optString("LastUpdatedByUserId");
                                String strIsAutoGenerated = object1.optString("IsAutoGenerated");
                                String strApprovedDisapproved = object1.optString("ApprovedDisapproved");
                                String strApprovedDisapprovedOn = object1.optString("ApprovedDisapprovedOn");
                                String strApprovedDisapprovedBy = object1.optString("ApprovedDisapprovedBy");
                                String strApprovedDisapprovedRemark = object1.optString("ApprovedDisapprovedRemark");
                                String strMemoInsertedByUserId = object1.optString("MemoInsertedByUserId");
                                String strPenaltyFor = object1.optString("PenaltyFor");
                                String strStatus = object1.optString("Status");

                                // Arguments are positional, so their order must match the
                                // MemoViewModel constructor exactly.
                                MemoViewModel memoViewModel = new MemoViewModel(strMemoId, strSrNo, strDt, strEmpId, strDeptId, strTextListId
                                , strPenaltyReason, strIsPenalty, strPenaltyAmount, strRemarks, strInsertedOn, strLastUpdatedOn
                                , strInsertedByUserId, strLastUpdatedByUserId, strIsAutoGenerated, strApprovedDisapproved, strApprovedDisapprovedOn
                                , strApprovedDisapprovedBy, strApprovedDisapprovedRemark, strMemoInsertedByUserId, strPenaltyFor, strStatus);
                                list.add(memoViewModel);
                            }

                            // A new adapter is built on each load. Its callback receives a memo id
                            // and a flag: "A" opens the accept dialog, "D" the decline dialog, and
                            // any other flag does nothing.
                            MemoViewAdapter memoViewAdapter = new MemoViewAdapter(MemoViewActivity.this, list, (memoId, flag) -> {
                                switch (flag){
                                    case "A":
                                        // Action for 'A'
                                        View modelView = LayoutInflater.from(MemoViewActivity.this).inflate(R.layout.dialog_memo_accept, null);

                                        AlertDialog.Builder builder = new AlertDialog.Builder(MemoViewActivity.this);
                                        // Cancelable, so Back or a tap outside closes it without
                                        // sending anything.
                                        builder.setCancelable(true);

                                        builder.setView(modelView);

                                        TextView submit, cancel;
                                        EditText txtRemark;

                                        submit = modelView.findViewById(R.id.lblSubmitPassDecline);
                                        cancel = modelView.findViewById(R.id.lblCancelPassDecline);
                                        txtRemark = modelView.findViewById(R.id.txtRemarksPassDecline);

                                        // The dialog is created before the listeners are set so
                                        // the lambdas can capture it and dismiss it.
                                        AlertDialog dialog1 = builder.create();

                                        submit.setOnClickListener(v -> {
                                            // Only an empty remark is rejected. A remark of spaces
                                            // is not trimmed and is sent as typed.
                                            if (txtRemark.getText().toString().isEmpty() || txtRemark.getText().toString().equals("")) {
                                                Toast.makeText(MemoViewActivity.this, "Remarks should not be empty !!", Toast.LENGTH_SHORT).show();

                                            } else {
                                                dialog1.dismiss();
                                                  // The action code is forwarded unchanged as
                                                  // ApprovedDisapproved, and memoId as the memo id.
                                                  // The dialog is closed before the request so it
                                                  // cannot be submitted twice.
                                                  acceptapi(flag,memoId,txtRemark.getText().toString());
                                            }
                                        });
                                        cancel.setOnClickListener(v -> {
                                            dialog1.dismiss();
                                        });

                                        dialog1.show();
                                        break;
                                    // Mirrors the accept branch but inflates the decline layout.
                                    // The same view ids are looked up inside that layout.
                                    case "D":
                                        // Action for 'D'
                                        View modelView1 = LayoutInflater.from(MemoViewActivity.this).inflate(R.layout.dialog_memo_decline, null);

                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(MemoViewActivity.this);
                                        builder1.setCancelable(true);

                                        builder1.setView(modelView1);

                                        TextView submit1, cancel1;
                                        EditText txtRemark1;

                                        submit1 = modelView1.findViewById(R.id.lblSubmitPassDecline);
                                        cancel1 = modelView1.findViewById(R.id.lblCancelPassDecline);
                                        txtRemark1 = modelView1.findViewById(R.id.txtRemarksPassDecline);

                                        AlertDialog dialog12 = builder1.create();

                                        // On a non-empty remark the dialog closes first, then flag
                                        // "D" and the memo id go to acceptapi.
                                        submit1.setOnClickListener(v -> {
                                            if (txtRemark1.getText().toString().isEmpty() || txtRemark1.getText().toString().equals("")) {
                                                Toast.makeText(MemoViewActivity.this, "Remarks should not be empty !!", Toast.LENGTH_SHORT).show();

                                            } else {
                                                dialog12.dismiss();
                                                 acceptapi(flag,memoId,txtRemark1.getText().toString());
                                            }
                                        });
                                        cancel1.setOnClickListener(v -> {
                                            dialog12.dismiss();
                                        });

                                        dialog12.show();
                                        break;

                                }
                            });
                            // Setting a new adapter replaces the previous one, and the list is
                            // made visible again after any earlier hide.
                            rvMemoView.setAdapter(memoViewAdapter);
                            rvMemoView.setVisibility(View.VISIBLE);

                        } else if (object.getString("status").equals("209")) {
                            Toast.makeText(MemoViewActivity.this, object.getString("message"), Toast.LENGTH_LONG).show();
                            rvMemoView.setVisibility(View.GONE);

                        } else {
                            Toast.makeText(MemoViewActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            rvMemoView.setVisibility(View.GONE);
                        }
                        // Reached after any of the three status branches, so the progress dialog
                        // closes whatever the status.
                        finalDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        finalDialog.dismiss();
                        Toast.makeText(MemoViewActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                        rvMemoView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalDialog.dismiss();
                    Toast.makeText(MemoViewActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                    rvMemoView.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            dialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Loads departments for the logged-in user from the audit base URL into listDepartment. The
     * same status rules as the memo list apply.
     */
    public void getDepartmentAPICall() {
        ProgressDialog dialog = null;
        try {

            dialog = new ProgressDialog(MemoViewActivity.this);
            dialog.setMessage("Getting department list...");
            dialog.setCancelable(false);
            dialog.show();

            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));

            ProgressDialog finalDialog = dialog;
            apiInterface.getDepartmentName(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Cleared when the response arrives, so a later parse error leaves the
                        // department list empty.
                        listDepartment.clear();
                        String jsonResponse = response.body().string();
                        JSONObject object = new JSONObject(jsonResponse);

                        if (object.getString("status").equals("200")) {
                            JSONArray array = new JSONArray(object.getString("result"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);
                                // DeptId is passed through MemoEntryActivity.getReplacedString
                                // before it is stored. The department name is stored as received.
                                String strDeptId = MemoEntryActivity.getReplacedString(object1.optString("DeptId"));
                                String strDepartmentName = object1.optString("DepartmentName");
                                listDepartment.add(new CommonModel(strDeptId, strDepartmentName));
                                Log.d("listDepartment", String.valueOf(listDepartment.size()));
                            }
                        } else if (object.getString("status").equals("209")) {
                            Toast.makeText(MemoViewActivity.this, object.getString("message"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(MemoViewActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        finalDialog.dismiss();
                        Toast.makeText(MemoViewActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalDialog.dismiss();
                    Toast.makeText(MemoViewActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            dialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Loads the employees of the given department into listEmpName, preselecting one where the
     * rules below allow. It runs each time a department is picked.
     */
    public void initWSForLoadEmpName(String departmentName) {
        ProgressDialog progressDialog = null;

        try {

            progressDialog = new ProgressDialog(MemoViewActivity.this);
            ProgressDialog finalProgressDialog = progressDialog;
            finalProgressDialog.setCancelable(false);
            finalProgressDialog.setCanceledOnTouchOutside(false);
            finalProgressDialog.setMessage("Getting employee list...");
            finalProgressDialog.show();
            // Cleared before the request is sent. Until the response arrives, or if it fails, the
            // employee picker finds no entries. The previous empId and field text are not cleared
            // here.
            listEmpName.clear();

            ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> partMap = new HashMap<>();
            partMap.put("DepartmentName", NetworkUtils.createPartFromString(departmentName));

            apiService.getEmpNameformemo(partMap).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Unlike the memo call, the HTTP code is checked first. A non-200 response
                    // only closes the dialog, with no message.
                    if (response.code() != 200) {
                        if (finalProgressDialog.isShowing()) {
                            finalProgressDialog.dismiss();
                        }
                    } else {
                        try {
                            String jsonData = response.body().string();
                            JSONObject Jobject = new JSONObject(jsonData);

                            // Only status "200" fills the list. Any other status closes the dialog
                            // silently.
                            switch (Jobject.getString("status")) {
                                case "200":
                                    try {
                                        // The result is read as a real JSONArray. getString throws
                                        // if EMPID or EmployeeName is missing, which ends the
                                        // loop, but rows already added stay in the list.
                                        JSONArray result = Jobject.getJSONArray("result");
                                        for (int i = 0; i < result.length(); i++) {
                                            JSONObject jsonObject = result.getJSONObject(i);
                                            String strempId = jsonObject.getString("EMPID");
                                            // Replaces the literal text "u0026" and "u0027" in
                                            // names with "&" and "'".
                                            String strEmpName = jsonObject.getString("EmployeeName").replace("u0026", "&")
                                                    .replace("u0027","'");

                                            // Fills the field when the logged-in user's EmpID
                                            // appears in the result. The single-result rule below
                                            // runs afterwards and may overwrite it.
                                            if (isFirstTime && strempId.equals(prefManager.getEmpID())) {
                                                txtempId.setText(strEmpName);
                                                empId = strempId;
                                            }

                                            EmpNameforMemo GetEmpName = new EmpNameforMemo(strempId, strEmpName);
                                            listEmpName.add(GetEmpName);

                                        }

                                        // With exactly one employee, that employee is chosen without
                                        // opening the picker.
                                        if (listEmpName.size() == 1) {
                                            txtempId.setText(listEmpName.get(0).getStrEmpName());
                                            empId = listEmpName.get(0).getStrEmpId();
                                        }

                                        // Each path checks isShowing before dismissing, so a
                                        // dialog that is already closed is not dismissed twice.
                                        if (finalProgressDialog.isShowing()) {
                                            finalProgressDialog.dismiss();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                        if (finalProgressDialog.isShowing()) {
                                            finalProgressDialog.dismiss();
                                        }
                                    }
                                    break;

                                default:
                                    if (finalProgressDialog.isShowing()) {
                                        finalProgressDialog.dismiss();
                                    }
                                    break;
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            if (finalProgressDialog.isShowing()) {
                                finalProgressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            if (finalProgressDialog.isShowing()) {
                                finalProgressDialog.dismiss();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (finalProgressDialog.isShowing()) {
                        finalProgressDialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Static, so any activity can call it. It hides the soft keyboard using the window token of
     * the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new View is created so getWindowToken has an object to be
        // called on instead of null.
        if (view == null) {
            view = new View(activity);
        }
        // getSystemService may return null, so the call is skipped in that case.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Fetches the penalty reasons for the given group into listpenaltyfor. init passes
     * "PenaltyReason". No progress dialog or message is shown in any outcome.
     */
    public void penaltyforapi(String group) {

        // Cleared before the request, so the list is empty until a successful response arrives.
        listpenaltyfor.clear();
        ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("Group", NetworkUtils.createPartFromString(group));

        apiInterface.getPassType(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.code() == 200) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject Jobject = new JSONObject(jsonData);
                        // Only status "200" is handled. Any other status leaves the list empty
                        // without a message.
                        switch (Jobject.getString("status")) {

                            case "200":
                                JSONArray result = Jobject.getJSONArray("result");
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject jsonObject = result.getJSONObject(i);
                                    // getString throws if TextlistId or Text is missing, which
                                    // stops the loop. Reasons already parsed remain in the list.
                                    ReasonTextList reasonTextList = new ReasonTextList(jsonObject.getString("TextlistId"),
                                            jsonObject.getString("Text"));

                                    listpenaltyfor.add(reasonTextList);

                                }
                                break;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

            }

            // Does nothing on failure. The list stays empty and PenaltyMethod then reports "No
            // Penalty Found".
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });


    }

    /**
     * Sends an approve or decline decision with the user's remark. On server success it reloads
     * the memo list. This method has no surrounding try, so an exception while building the
     * request reaches the click lambda that called it.
     */
    private void acceptapi(String actiontype, String memoid, String remarks) {
        ProgressDialog progressDialog = new ProgressDialog(MemoViewActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("MemoId", NetworkUtils.createPartFromString(memoid));
        map.put("ApprovedDisapproved", NetworkUtils.createPartFromString(actiontype));
        // The approver is the logged-in user id from PrefManager.
        map.put("ApprovedDisapprovedbyUserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
        map.put("ApprovedDisapprovedRemarks", NetworkUtils.createPartFromString(remarks));

        apiInterface.submitmemoapprove(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {

                        String jsonData = response.body().string();
                        JSONObject Jobject = new JSONObject(jsonData);

                        switch (Jobject.getString("status")) {
                            case "200":
                                // getmemolist shows its own progress dialog before this one
                                // closes, and it reuses the current filter fields. For example,
                                // approving one memo reloads the same date range, employee and
                                // reason.
                                getmemolist();
                                progressDialog.dismiss();
                                break;

                            // Any status other than "200" closes the dialog and shows the server's
                            // message.
                            default:
                                progressDialog.dismiss();
                                Toast.makeText(MemoViewActivity.this, Jobject.getString("message"), Toast.LENGTH_SHORT).show();

                                break;

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        progressDialog.dismiss();
                        Toast.makeText(MemoViewActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        progressDialog.dismiss();
                        Toast.makeText(MemoViewActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();

                    }

                } else if (response.code() == 400 || response.code() == 404 || response.code() == 500) {
                    progressDialog.dismiss();
                    Toast.makeText(MemoViewActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();

                } else {
                    progressDialog.dismiss();
                    Toast.makeText(MemoViewActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();

                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(MemoViewActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
            }
        });


    }

}
