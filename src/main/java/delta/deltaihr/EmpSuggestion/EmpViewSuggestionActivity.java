/*
 * Shows the signed-in employee's suggestions, filtered by date range, department, division and
 * status. init binds the views, fills the employee id and name from PrefManager and sets both date
 * pickers to today. It also routes clicks to onClick, starts the department and division requests,
 * fills the fixed status list and runs a first search with every filter empty. Picking a filter
 * stores its id in a string field, and getSuggestionAPICall reads those fields to build a
 * multipart request. The reply is parsed into EmpSuggestionViewModel rows that setDataIntoUI hands
 * to EmpSuggestionViewAdapter. The three requests started from init run together, each with its
 * own non-cancelable progress dialog.
 */
package delta.deltaihr.EmpSuggestion;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.EmpSuggestion.Adapters.EmpSuggestionViewAdapter;
import delta.deltaihr.EmpSuggestion.Models.EmpSuggestionViewModel;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.CommonModel;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpViewSuggestionActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgBackToolBar, imgAuditFilter;

    private LinearLayout lylFromDate, lylToDate, lylFilter;
    private TextView tvFromDate, tvToDate, tvStatus;
    /**
     * Today's date, taken once in init and used as the starting selection of both date pickers.
     * mMonth is zero-based like Calendar.MONTH. Nothing updates these fields after a pick, so
     * reopening either picker starts at today again.
     */
    private int mYear, mMonth, mDay;
    private EditText edtDeptName, edtDivisionName, txtEmpId, txtEmpName;
    private Button btnSearchAudit;
    private RecyclerView rvAuditView;

    /**
     * Filter values sent by getSuggestionAPICall. They start empty, so the search fired from init
     * sends an empty part for each. Choosing "All" in a search dialog sets the id back to the
     * empty string.
     */
    private String fromDate = "";
    private String toDate = "";
    private String DepartmentId = "";
    private String DivisionId = "";
    private String vStatus = "";

    /**
     * Data behind the three search dialogs and the result list. The department and division lists
     * are refilled by their request callbacks, and the status list by getVStatus. Each of these
     * three starts with an "All" entry whose id is empty.
     */
    private final ArrayList<CommonModel> listDept = new ArrayList<>();
    private final ArrayList<CommonModel> listDivision = new ArrayList<>();
    private final ArrayList<CommonModel> listStatus = new ArrayList<>();
    /**
     * Rows from the latest suggestion reply. It is cleared when each reply arrives and passed to
     * the adapter as the same instance, not a copy.
     */
    private final ArrayList<EmpSuggestionViewModel> list = new ArrayList<>();
    private PrefManager prefManager;
    /**
     * Escape texts and the characters they become, used in pairs by getReplacedString. u0027 maps
     * to the apostrophe, u0026 to the ampersand, and U+005B and U+005D to the square brackets.
     */
    private static final String KEY_U0026 = "u0026";
    private static final String KEY_AFOSTROPHE = "'";
    private static final String KEY_EMPER = "&";
    private static final String KEY_U0027 = "u0027";
    private static final String KEY_U005B = "U+005B";
    private static final String KEY_U005D = "U+005D";
    private static final String KEY_OB = "[";
    private static final String KEY_CB = "]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_emp_view_suggestion);
            init();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Dispatches on the clicked view's id. Every id here belongs to a view registered in
            // setOnClickListener, and a click from any other view matches no case and does
            // nothing.
            switch (view.getId()) {
                case R.id.imgBackToolBar:
                    // Closes the screen through the default back handling.
                    EmpViewSuggestionActivity.super.onBackPressed();
                    break;
                case R.id.imgAuditFilter:
                    filterShowAndHide();
                    hideKeyboard(this);
                    break;
                case R.id.linearFromDate:
                    fromDateMethod();
                    break;
                case R.id.linearToDate:
                    toDateMethod();
                    break;
                case R.id.txtDeptName:
                    deptMethod();
                    break;
                case R.id.txtDivisionName:
                    divisionMethod();
                    break;
                case R.id.txtStatus:
                    statusMethod();
                    break;
                // Collapses the filter panel as soon as the request is queued, without waiting for
                // the reply.
                case R.id.btnSearchAudit:
                    hideKeyboard(EmpViewSuggestionActivity.this);
                    getSuggestionAPICall();
                    lylFilter.setVisibility(View.GONE);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void filterShowAndHide() {
        try {
            // Only GONE counts as hidden. Any other state, INVISIBLE included, is treated as shown
            // and switches the panel to GONE.
            if (lylFilter.getVisibility() == View.GONE) {
                lylFilter.setVisibility(View.VISIBLE);
            } else {
                lylFilter.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void fromDateMethod() {
        try {
            // DatePickerDialog reports a zero-based month, so one is added before
            // Utils.getMonthName3. For example, day 7 of the third month passes "3" and builds
            // "7-", then that result, then "-" and the year. The day is not zero-padded.
            DatePickerDialog fromDatePicker = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                fromDate = dayOfMonth + "-" + Utils.getMonthName3(String.valueOf(monthOfYear + 1)) + "-" + year;
                tvFromDate.setText(fromDate);
            }, mYear, mMonth, mDay);
            fromDatePicker.show();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void toDateMethod() {
        try {
            // Built the same way as fromDate. Nothing here checks that the end date falls on or
            // after the start date.
            DatePickerDialog toDatePicker = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                toDate = dayOfMonth + "-" + Utils.getMonthName3(String.valueOf(monthOfYear + 1)) + "-" + year;
                tvToDate.setText(toDate);
            }, mYear, mMonth, mDay);
            toDatePicker.show();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void deptMethod() {
        try {
            // The list stays empty until the department reply succeeds, and after any failed
            // reply. In that case a toast appears instead of the dialog.
            if (listDept.size() > 0) {
                SimpleSearchDialogCompat dept = new SimpleSearchDialogCompat(this,
                        "Department",
                        "Search Department",
                        null, listDept,
                        (baseSearchDialogCompat, item, position) -> {
                            // The listener here is untyped, so the item must be cast. Its id
                            // becomes the Department filter and its name is only displayed;
                            // picking "All" sets the id to "".
                            DepartmentId = ((CommonModel) item).getId();
                            String CommT = ((CommonModel) item).getName();
                            edtDeptName.setText(CommT);
                            baseSearchDialogCompat.dismiss();
                        });
                dept.show();
            } else {
                Toast.makeText(this, "No Department Found !!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void divisionMethod() {
        try {
            // The list is empty until the division reply succeeds, and after any failed reply.
            if (listDivision.size() > 0) {
                SimpleSearchDialogCompat divSearchDialog = new SimpleSearchDialogCompat(this,
                        "Division",
                        "Search Division",
                        null, listDivision,
                        (SearchResultListener<CommonModel>) (baseSearchDialogCompat, item, position) -> {
                            // The cast on the listener types item as CommonModel, so getId and
                            // getName need no further cast.
                            DivisionId = item.getId();
                            String CommT = item.getName();
                            edtDivisionName.setText(CommT);
                            baseSearchDialogCompat.dismiss();
                        });
                divSearchDialog.show();
            } else {
                Toast.makeText(EmpViewSuggestionActivity.this, "No Division Found !!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void statusMethod() {
        try {
            // getVStatus fills this list synchronously inside init, so it is non-empty once init
            // has run.
            if (listStatus.size() > 0) {
                SimpleSearchDialogCompat empStatusSearchDialog = new SimpleSearchDialogCompat(this, "Status",
                        "Search Status",
                        null, listStatus,
                        (SearchResultListener<CommonModel>) (baseSearchDialogCompat, item, position) -> {
                            vStatus = ((CommonModel) item).getId();
                            String CommT = ((CommonModel) item).getName();
                            tvStatus.setText(CommT);
                            baseSearchDialogCompat.dismiss();
                        });
                empStatusSearchDialog.show();
            } else {
                Toast.makeText(EmpViewSuggestionActivity.this, "No Status Found !!", Toast.LENGTH_SHORT).show();

            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    //initialize the data
    private void init() {
        try {
            prefManager = new PrefManager(EmpViewSuggestionActivity.this);
            Toolbar toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = (ImageView) findViewById(R.id.imgBackToolBar);
            TextView tvTitle = (TextView) findViewById(R.id.actionBarTitle);

            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            tvTitle.setText("Employee Suggestion View");
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            setSupportActionBar(toolbar);

            imgAuditFilter = (ImageView) findViewById(R.id.imgAuditFilter);
            lylFilter = (LinearLayout) findViewById(R.id.lylFilter);
            lylFromDate = findViewById(R.id.linearFromDate);
            tvFromDate = findViewById(R.id.lblFromDate);
            lylToDate = findViewById(R.id.linearToDate);
            tvToDate = findViewById(R.id.lblToDate);

            edtDeptName = findViewById(R.id.txtDeptName);
            edtDivisionName = findViewById(R.id.txtDivisionName);
            tvStatus = findViewById(R.id.txtStatus);
            btnSearchAudit = findViewById(R.id.btnSearchAudit);

            rvAuditView = findViewById(R.id.recyclerViewAuditView);
            txtEmpId = findViewById(R.id.txtEmpId);
            txtEmpName= findViewById(R.id.txtEmpName);
            // Fills the employee id field with the signed-in id. The search sends whatever this
            // field holds as EmpId.
            txtEmpId.setText(prefManager.getEmpID());
            txtEmpName.setText(prefManager.getEmpName());

            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            setOnClickListener();
            // The three network requests are started one after another without waiting. Each shows
            // its own progress dialog, so the dialogs stack until their replies arrive.
            getDepartmentAPICall();
            getDivisionAPICall();
            getVStatus();
            // Runs a first search with empty dates, department, division and status.
            getSuggestionAPICall();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    //set on click listener
    private void setOnClickListener() {
        imgBackToolBar.setOnClickListener(EmpViewSuggestionActivity.this);
        imgAuditFilter.setOnClickListener(EmpViewSuggestionActivity.this);
        lylFromDate.setOnClickListener(EmpViewSuggestionActivity.this);
        lylToDate.setOnClickListener(EmpViewSuggestionActivity.this);
        edtDeptName.setOnClickListener(EmpViewSuggestionActivity.this);
        edtDivisionName.setOnClickListener(EmpViewSuggestionActivity.this);
        tvStatus.setOnClickListener(EmpViewSuggestionActivity.this);
        btnSearchAudit.setOnClickListener(EmpViewSuggestionActivity.this);
    }

    //get suggestion list matching the search filters
    public void getSuggestionAPICall() {
        ProgressDialog finalDialog = null;
        try {
            finalDialog = new ProgressDialog(EmpViewSuggestionActivity.this);
            finalDialog.setMessage("Getting Suggestion list...");
            finalDialog.setCancelable(false);
            finalDialog.show();
            // A final copy is needed because the anonymous callback below can only capture
            // effectively final locals.
            final ProgressDialog dialog = finalDialog;
            ApiInterface api = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("FromDate", NetworkUtils.createPartFromString(fromDate));
            map.put("ToDate", NetworkUtils.createPartFromString(toDate));
            String empID = txtEmpId.getText().toString().trim();
            map.put("EmpId", NetworkUtils.createPartFromString(empID));
            map.put("Department", NetworkUtils.createPartFromString(DepartmentId));
            map.put("Division", NetworkUtils.createPartFromString(DivisionId));
            map.put("Status", NetworkUtils.createPartFromString(vStatus));
            // UserId is added only when the trimmed id in the field equals the signed-in employee
            // id. If the field holds any other id, the request has no UserId part.
            if(empID.equals(prefManager.getEmpID())){
                map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            }
            Log.e("FromDate", fromDate);
            Log.e("ToDate", toDate);
            Log.e("EmpId", prefManager.getEmpID());
            Log.e("Pass Department", DepartmentId);
            Log.e("Pass Division", DivisionId);
            Log.e("Status", vStatus);
            Log.e("UserId", prefManager.getUserId());
            Call<ResponseBody> callSuggestion = api.getSuggestionView(map);
            callSuggestion.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (list != null)
                            list.clear();
                        // Retrofit gives a null body for replies that are not 2xx. Calling
                        // string() then throws, and the catch below shows the generic toast and
                        // hides the list.
                        String re = response.body().string();
                        JSONObject js = new JSONObject(re);
                        // The server status is compared as text. "200" fills the list, while "209"
                        // and any other value show the server's message and hide the list. Those
                        // two branches differ only in toast length.
                        if (js.getString("status").equals("200")) {
                            // "result" is read with getString and parsed again. This works whether
                            // the server sends the array itself or the array encoded as a string,
                            // because getString converts a non-string value to its JSON text.
                            JSONArray ja = new JSONArray(js.getString("result"));
                            Log.e("API RESPONSE", ja.toString());
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject o = ja.getJSONObject(i);
                                // optString returns "" for a missing key, so a row missing a field
                                // still becomes a model rather than stopping the loop.
                                String SuggestionId = o.optString("SuggestionId");
                                String EmpId = o.optString("EmpId");
                                String Name = o.optString("Name");
                                String Department = o.optString("Department");
                                String Division = o.optString("Division");
                                String SrNo = o.optString("SrNo");
                                String Remarks = o.optString("Remarks");
                                String Date=o.optString("Date");
                                String SuggestionType = o.optString("SuggestionType");
                                String Status = o.optString("Status");
                                Log.d("tag", "SuggestionId is " + SuggestionId);
                                EmpSuggestionViewModel model = new EmpSuggestionViewModel(SuggestionId, EmpId, Name, Department,
                                        Division, SrNo, Remarks,Date, SuggestionType, Status);
                                list.add(model);
                            }
                            // A "200" reply with an empty array still reaches here, and
                            // setDataIntoUI then hides the list.
                            setDataIntoUI(list);

                        } else if (js.getString("status").equals("209")) {

                            Toast.makeText(EmpViewSuggestionActivity.this, js.getString("message"), Toast.LENGTH_LONG).show();
                            rvAuditView.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(EmpViewSuggestionActivity.this, js.getString("message"), Toast.LENGTH_SHORT).show();
                            rvAuditView.setVisibility(View.GONE);
                        }
                        // The dialog is dismissed on every path: after any status here, in the
                        // catch, and in onFailure.
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        dialog.dismiss();
                        Toast.makeText(EmpViewSuggestionActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                        rvAuditView.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(EmpViewSuggestionActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                    rvAuditView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Handles errors thrown while building or queuing the request. In that case no
            // callback will run to close the dialog, so it is dismissed here.
            finalDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Puts a new vertical LinearLayoutManager and a new adapter on the RecyclerView each time it
     * is called, replacing whatever was shown before.
     */
    private void setDataIntoUI(ArrayList<EmpSuggestionViewModel> listSuggestion) {
        try {
            // A "200" reply with an empty result hides the list.
            if (listSuggestion.size() > 0) {
                LinearLayoutManager llm = new LinearLayoutManager(EmpViewSuggestionActivity.this, LinearLayoutManager.VERTICAL, false);
                rvAuditView.setLayoutManager(llm);
                EmpSuggestionViewAdapter adapter = new EmpSuggestionViewAdapter(EmpViewSuggestionActivity.this, listSuggestion);
                rvAuditView.setAdapter(adapter);
                rvAuditView.setVisibility(View.VISIBLE);
            } else {
                rvAuditView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    //get department list
    public void getDepartmentAPICall() {
        ProgressDialog finalDialog = null;
        try {
            finalDialog = new ProgressDialog(EmpViewSuggestionActivity.this);
            finalDialog.setMessage("Getting Department list...");
            finalDialog.setCancelable(false);
            finalDialog.show();
            final ProgressDialog dialog = finalDialog;
            ApiInterface api = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            Call<ResponseBody> callDepartment = api.getGetDepartment();
            callDepartment.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (listDept != null)
                            listDept.clear();
                        String re = response.body().string();
                        JSONObject js = new JSONObject(re);
                        if (js.getString("status").equals("200")) {
                            JSONArray ja = new JSONArray(js.getString("result"));
                            listDept.add(new CommonModel("", "All"));
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject o = ja.getJSONObject(i);
                                // Only the id taken from "Department" goes through
                                // getReplacedString. The display name from "DepartmentName" is
                                // used as received.
                                listDept.add(new CommonModel(getReplacedString(o.optString("Department")), o.optString("DepartmentName")));
                            }
                        } else if (js.getString("status").equals("209")) {
                            Toast.makeText(EmpViewSuggestionActivity.this, js.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EmpViewSuggestionActivity.this, js.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        dialog.dismiss();
                        Toast.makeText(EmpViewSuggestionActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(EmpViewSuggestionActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            finalDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    //get division list
    public void getDivisionAPICall() {
        ProgressDialog finalDialog = null;
        try {
            finalDialog = new ProgressDialog(EmpViewSuggestionActivity.this);
            finalDialog.setMessage("Getting Division list...");
            finalDialog.setCancelable(false);
            finalDialog.show();
            final ProgressDialog dialog = finalDialog;
            ApiInterface api = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            Call<ResponseBody> callDivisopm = api.getGetDivision();
            callDivisopm.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (listDivision != null)
                            listDivision.clear();
                        String re = response.body().string();
                        JSONObject js = new JSONObject(re);
                        if (js.getString("status").equals("200")) {
                            JSONArray ja = new JSONArray(js.getString("result"));
                            listDivision.add(new CommonModel("", "All"));
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject o = ja.getJSONObject(i);
                                // Only the id is decoded by getReplacedString; the name is used as
                                // received.
                                listDivision.add(new CommonModel(getReplacedString(o.optString("Division")), o.optString("DivisionName")));
                            }
                        } else if (js.getString("status").equals("209")) {
                            Toast.makeText(EmpViewSuggestionActivity.this, js.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EmpViewSuggestionActivity.this, js.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        dialog.dismiss();
                        Toast.makeText(EmpViewSuggestionActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(EmpViewSuggestionActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            finalDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    //get status list
    public void getVStatus() {
        // Clearing first keeps repeated calls from adding duplicate entries.
        if (listStatus != null)
            listStatus.clear();
        listStatus.add(new CommonModel("", "All"));
        listStatus.add(new CommonModel("S", "Submitted"));
        listStatus.add(new CommonModel("H", "HR Approverd"));
        listStatus.add(new CommonModel("A", "HR Status Approverd"));
        listStatus.add(new CommonModel("M", "Management Approverd"));
        listStatus.add(new CommonModel("D", "Disapproved"));
    }

    /**
     * Turns escape texts back into the characters they stand for, and returns "" for null input.
     * For example, "Au0027s" becomes "A's" and "xU+005By" becomes "x[y". The order of the
     * replacements does not change the result, because no output character appears in any escape
     * text. Matching is case-sensitive.
     */
    public static String getReplacedString(String data) {
        String replaceString = "";
        if (data != null) {
            replaceString = data
                    .replace(KEY_U0027, KEY_AFOSTROPHE)
                    .replace(KEY_U0026, KEY_EMPER)
                    .replace(KEY_U005B, KEY_OB)
                    .replace(KEY_U005D, KEY_CB);
        }
        return replaceString;
    }

    /**
     * Static, so it works with any activity's focused window. If the system returns no input
     * manager, nothing happens.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flags 0 asks for no special behaviour when the keyboard is closed.
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
