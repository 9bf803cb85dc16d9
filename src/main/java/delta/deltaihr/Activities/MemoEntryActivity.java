/*
 * Lets a user record a disciplinary memo against an employee by picking a department, an employee
 * in that department, a penalty reason and whether a fine applies, then posting it to the server.
 * At setup it fills the date with today and clears the local Audit table. When online, it also
 * fetches departments and penalty reasons into in-memory lists that back the searchable pick
 * dialogs. Choosing a department starts a second request that fills the employee list, so
 * employees can only be picked after a department. Submit checks connectivity, then validation,
 * and only then sends the form as multipart string parts; replies carry a "status" string where
 * "200" means success and other codes show the server's "message".
 */
package delta.deltaihr.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Databases.DbHelper;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.MainActivity;
import delta.deltaihr.Pojo.CommonModel;
import delta.deltaihr.Pojo.EmpNameforMemo;
import delta.deltaihr.Pojo.ReasonTextList;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * Form state lives in fields shared by the click listeners and the request callbacks. The three
 * lists start empty and are filled only by network callbacks, so each pick dialog reports nothing
 * found until its request has succeeded.
 */
public class MemoEntryActivity extends AppCompatActivity {


    private PrefManager prefManager;
    private DbHelper dbHelper;
    private int intLnNo = 1;
    /**
     * Date string sent with the memo. It starts as today in dd-MMM-yyyy form and is replaced
     * whenever the date picker is used.
     */
    private String date = "";
    private EditText edtempId, edtpenaltyfor, edtpenaltyamount, edtpenalty, edtremarks, edtDate, edtDepartment;
    private RadioButton linearyes, linearno;
    private RadioGroup radioyesno;
    /**
     * ID of the chosen penalty reason, sent as PenaltyTextListId. The penalty picker sets it
     * together with Text, and it stays empty until a reason is picked.
     */
    private String TextlistId = "";
    private String Text = "";
    /**
     * Penalty reasons filled by penaltyforapi; the search dialog is given this list directly.
     */
    ArrayList<ReasonTextList> listpenaltyfor = new ArrayList<>();
    private int mYear, mMonth, mDay;
    TextInputLayout lbldepartment;
    ArrayList<EmpNameforMemo> listEmpName = new ArrayList<>();
    /**
     * Only cleared and refilled, never reassigned; the department dialog reads it.
     */
    private final ArrayList<CommonModel> listDepartment = new ArrayList<>();
    TextInputLayout lblpenaltyamount;
    EditText txtEmpId;
    /**
     * Set by the department picker, which passes departmentId to initWSForLoadEmpName.
     */
    private String departmentId = "";
    private String departmentName = "";
    private String currentDate;
    /**
     * Escaped sequences found in server text, each paired below with the character it is swapped
     * for. getReplacedString and the employee-name parsing do the swap, so for example Ru0026D
     * becomes R&D.
     */
    private static final String KEY_U0026 = "u0026";
    private static final String KEY_U0027 = "u0027";
    private static final String KEY_U005B = "U+005B";
    private static final String KEY_U005D = "U+005D";
    private static final String KEY_EMPER = "&";
    private static final String KEY_AFOSTROPHE = "'";
    private static final String KEY_OB = "[";
    private static final String KEY_CB = "]";


    /**
     * The Yes option shows the amount field and sets isChecked, which is the value sent as
     * Penalty.
     */
    View.OnClickListener listeneryes = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            lblpenaltyamount.setVisibility(View.VISIBLE);
            isChecked = true;

        }
    };

    /**
     * The No option hides the amount field and clears isChecked, so Penalty is sent as false. Any
     * amount already typed stays in the field and is still sent.
     */
    View.OnClickListener listenerno = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            lblpenaltyamount.setVisibility(View.GONE);
            isChecked = false;
        }
    };

    /**
     * Starts true, so Penalty is sent as true unless No was tapped. Validation reads the radio
     * buttons' own checked state, not this flag.
     */
    boolean isChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure during setup is logged and recorded to Crashlytics instead of ending the
        // activity, so the screen can appear partly wired.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_entry);
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /*
      To initialize data
     */
    private void init() {
        try {
            Toolbar toolbar = findViewById(R.id.toolBar);
            ImageView imgBack = findViewById(R.id.imgBackToolBar);
            TextView actionBarTitle = findViewById(R.id.actionBarTitle);
            imgBack.setImageResource(R.drawable.ic_arrow_back_png);
            actionBarTitle.setText("Memo Entry");
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            setSupportActionBar(toolbar);

            prefManager = new PrefManager(this);
            // Used in this screen only to clear the Audit table.
            dbHelper = new DbHelper(this);

            edtDate = findViewById(R.id.txtDate);
            edtempId = findViewById(R.id.txtEmpId);
            edtpenaltyfor = findViewById(R.id.txtPenaltyfor);
            edtpenaltyamount = findViewById(R.id.txtpenaltyamount);
            edtpenalty = findViewById(R.id.txtpenalty);
            edtremarks = findViewById(R.id.txtremarks);
            edtDepartment = findViewById(R.id.txtdepartment);
            Button btnSubmit = findViewById(R.id.btnSubmit);
            lblpenaltyamount = findViewById(R.id.lblpenaltyamount);
            linearyes = findViewById(R.id.linearyes);
            linearyes.setOnClickListener(listeneryes);
            linearno = findViewById(R.id.linearno);
            linearno.setOnClickListener(listenerno);
            radioyesno = findViewById(R.id.radioyesno);
            edtDepartment = findViewById(R.id.txtDepartment);

            // Today's year, month and day seed the date picker's initial selection, and the
            // formatted date fills both the field and the value sent with the memo.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            Date d = c.getTime();
            String currentDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(d);
            this.currentDate = currentDate;
            this.date = currentDate;
            edtDate.setText(this.currentDate);
            // Tapping the date opens a picker only when the stored employee ID equals one of these
            // three values; every other user submits today's date.
            if (prefManager.getEmpID().equals("101") || prefManager.getEmpID().equals("3612") || prefManager.getEmpID().equals("5161")) {
                edtDate.setOnClickListener(listenerDate);
            }

            btnSubmit.setOnClickListener(listenerSubmit);
            // The toolbar's back image behaves like the system Back press.
            imgBack.setOnClickListener(v -> MemoEntryActivity.super.onBackPressed());
            // Clears the local Audit table each time the screen is set up.
            dbHelper.deleteTable("Audit");
            // Posting to the current thread's queue runs the lookups after setup returns. When
            // offline, both lookups are skipped and nothing in this screen retries them, so the
            // lists stay empty.
            new Handler().post(() -> {
                if (new ConnectionDetector(this).isInternetConnected()) {
                    getDepartmentAPICall();
                    penaltyforapi("PenaltyReason");
                } else
                    Toast.makeText(MemoEntryActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
            });
            edtpenaltyfor.setOnClickListener(listenerpenaltyfor);
            edtempId.setOnClickListener(listenerEmpName);
            edtDepartment.setOnClickListener(listenerDepartment);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    View.OnClickListener listenerDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // monthOfYear is zero-based, hence the +1 before it becomes a three-letter name.
                // The day is not zero-padded, so day 5 is written as 5 rather than 05 as in the
                // initial value.
                DatePickerDialog datePickerDialog = new DatePickerDialog(MemoEntryActivity.this, (view, year, monthOfYear, dayOfMonth) -> {
                    final String month = Utils.getMonthName3(String.valueOf(monthOfYear + 1));
                    date = dayOfMonth + "-" + month + "-" + year;
                    edtDate.setText(date);

                }, mYear, mMonth, mDay);
                datePickerDialog.show();
                // Caps selectable dates at today, parsed with the same pattern as the field, so
                // the memo cannot carry a future date.
                Date date = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(Utils.getCurrentdate());
                datePickerDialog.getDatePicker().setMaxDate(date.getTime());
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    };

    /*
      to show Penalty list
     */
    View.OnClickListener listenerpenaltyfor = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // If the reason request failed or returned no rows, this only shows a message.
                if (listpenaltyfor.size() > 0) {
                    new SimpleSearchDialogCompat(MemoEntryActivity.this, "Penalty For",
                            "Search Penalty for", null, listpenaltyfor,
                            (SearchResultListener<ReasonTextList>) (dialog, item, position) -> {

                                // The ID is kept for submission; the text fills the field that
                                // validation checks.
                                TextlistId = item.getStrTextListId();
                                Text = item.getStrReasonTextList();
                                edtpenaltyfor.setText(Text);
                                dialog.dismiss();
                            }).show();
                } else
                    Toast.makeText(MemoEntryActivity.this, "No Penalty Found !!", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /*
     To submit data
   */
    View.OnClickListener listenerSubmit = view -> {
        // Connectivity is checked before validation, so an offline user sees the network message
        // even when the form is incomplete.
        if (new ConnectionDetector(MemoEntryActivity.this).isInternetConnected()) {

            MemoEntryActivity.this.validation();
        } else
            Toast.makeText(MemoEntryActivity.this, "No internet connection, please check network.", Toast.LENGTH_SHORT).show();
    };

    /*
   To get penalty list
    */
    public void penaltyforapi(String group) {
        // Clearing first means a repeat call replaces the list rather than appending to it, though
        // new items are added only when the reply status is 200.
        listpenaltyfor.clear();
        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> param = new HashMap<>();
        param.put("Group", NetworkUtils.createPartFromString(group));
        apiService.getPassType(param).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Only HTTP 200 with a JSON status of "200" fills the list. Any other code or
                // status, a parse error or a transport failure leaves it empty and tells the user
                // nothing.
                if (response.code() == 200) {
                    String json = null;
                    try {
                        json = response.body().string();
                        JSONObject jsonObjectweb = new JSONObject(json);
                        switch (jsonObjectweb.getString("status")) {
                            case "200":
                                JSONArray jsonArray = jsonObjectweb.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String TextlistId = jsonObject1.getString("TextlistId");
                                    String Text = jsonObject1.getString("Text");

                                    listpenaltyfor.add(new ReasonTextList(TextlistId, Text));
                                }

                                break;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

            }
        });

    }
/*
to Get emp name
 */

    String empId = "";
    String empName = "";

    /**
     * Loads employees for one department ID. A non-cancelable dialog stays up until a callback
     * branch closes it, and each branch below closes it: success, other status, parse error,
     * non-200 code and failure.
     */
    public void initWSForLoadEmpName(String deptId) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(this);
            ProgressDialog finalProgressDialog = progressDialog;
            finalProgressDialog.setCancelable(false);
            finalProgressDialog.setCanceledOnTouchOutside(false);
            finalProgressDialog.setMessage("Getting employee list...");
            finalProgressDialog.show();
            // Cleared before the request, so the previous department's employees are gone even if
            // this call fails.
            listEmpName.clear();
            ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> param = new HashMap<>();
            param.put("DeptId", NetworkUtils.createPartFromString(deptId));

            apiService.getEmpNameformemo(param).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    if (response.code() == 200) {
                        try {
                            String json = response.body().string();
                            JSONObject jsonObjectweb = new JSONObject(json);
                            switch (jsonObjectweb.getString("status")) {
                                case "200":
                                    try {
                                        JSONArray jsonArray = jsonObjectweb.getJSONArray("result");

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            String empId = jsonObject1.getString("EMPID");
                                            // Names arrive with u0026 and u0027 in place of the
                                            // ampersand and apostrophe. Only these two are
                                            // restored here, whereas getReplacedString also
                                            // handles the bracket sequences.
                                            String empName = jsonObject1.getString("EmployeeName").replace(KEY_U0026, KEY_EMPER).replace(KEY_U0027, KEY_AFOSTROPHE);

                                            // While isFirstTime is true, the logged-in user's own
                                            // entry is preselected when it appears in the returned
                                            // list.
                                            if (isFirstTime) {

                                                if (empId.equals((prefManager.getEmpID()))) {
                                                    edtempId.setText(empId);
                                                    MemoEntryActivity.this.empId = empId;
                                                }
                                            }

                                            EmpNameforMemo item = new EmpNameforMemo(empId, empName);
                                            listEmpName.add(item);
                                        }

                                        // A department with exactly one employee has that ID
                                        // filled in without opening the picker. With several
                                        // employees, the field keeps whatever it held before.
                                        if (listEmpName.size() == 1) {
                                            edtempId.setText(listEmpName.get(0).getStrEmpId());
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }

                                    // The dialog is closed after the loop even if parsing stopped
                                    // partway, leaving the rows read up to that point.
                                    if (finalProgressDialog.isShowing())
                                        finalProgressDialog.dismiss();
                                    break;
                                default:
                                    if (finalProgressDialog.isShowing())
                                        finalProgressDialog.dismiss();
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            if (finalProgressDialog.isShowing())
                                finalProgressDialog.dismiss();
                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                            if (finalProgressDialog.isShowing())
                                finalProgressDialog.dismiss();
                        }

                    } else if (finalProgressDialog.isShowing()) {
                        finalProgressDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    if (finalProgressDialog.isShowing())
                        finalProgressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Read by the employee loader to decide whether to preselect the logged-in user.
     */
    boolean isFirstTime = true;

    /*
      to show Emp Name List
     */
    View.OnClickListener listenerEmpName = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Stays empty until a department has been picked and its employees have loaded.
                if (listEmpName.size() > 0) {
                    new SimpleSearchDialogCompat(MemoEntryActivity.this, "Employee Name",
                            "search Employee Name", null, listEmpName,
                            (SearchResultListener<EmpNameforMemo>) (dialog, item, position) -> {
                                // empId and empName record the choice, but submission reads the ID
                                // back from the edit text.
                                empId = item.getStrEmpId();
                                empName = item.getStrEmpName();
                                edtempId.setText(empId);
                                dialog.dismiss();

                            }).show();
                } else
                    Toast.makeText(MemoEntryActivity.this, "No Employee Found !!", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /*
    to get Depatment Api list
    */
    public void getDepartmentAPICall() {
        // Fetches the departments the current user may pick, keyed by the stored user ID. The
        // request goes to the audit base URL rather than the one the other calls use.
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Getting department list...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService =
                    APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> param = new HashMap<>();
            String UserId = prefManager.getUserId();
            param.put("UserId", NetworkUtils.createPartFromString(UserId));

            ProgressDialog finalProgressDialog = progressDialog;
            apiService.getDepartmentName(param).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                    try {
                        // Cleared as soon as a reply arrives, so a reply that cannot be read still
                        // empties the list before the catch runs.
                        listDepartment.clear();
                        // There is no HTTP status check. An error response has no body, and the
                        // resulting exception ends in the catch below, which closes the dialog
                        // and shows a message.
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        String status = jsonObject.getString("status");
                        if (status.equals("200")) {
                            JSONArray jsonArrayArea = new JSONArray(jsonObject.getString("result"));
                            for (int arr = 0; arr < jsonArrayArea.length(); arr++) {
                                JSONObject arrayItem = jsonArrayArea.getJSONObject(arr);
                                // Department IDs pass through getReplacedString; names are kept as
                                // sent.
                                String DepartmentId = getReplacedString(arrayItem.optString("DeptId"));
                                String DepartmentName = arrayItem.optString("DepartmentName");
                                listDepartment.add(new CommonModel(DepartmentId, DepartmentName));
                            }
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(MemoEntryActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MemoEntryActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Toast.makeText(MemoEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(MemoEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Restores the four escaped sequences to their characters and turns null into an empty string
     * instead of null. Each replace covers every occurrence in turn, so Ru0027su0026D becomes
     * R'su0026D and then R's&D.
     */
    public static String getReplacedString(String str) {
        String result = "";
        if (str != null) {
            result = str;
            result = result.replace(KEY_U0027, KEY_AFOSTROPHE);
            result = result.replace(KEY_U0026, KEY_EMPER);
            result = result.replace(KEY_U005B, KEY_OB);
            result = result.replace(KEY_U005D, KEY_CB);

        }
        return result;
    }

    /*
 to show Depatment List
  */
    View.OnClickListener listenerDepartment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Stays empty until getDepartmentAPICall has succeeded.
                if (listDepartment.size() > 0) {
                    new SimpleSearchDialogCompat(MemoEntryActivity.this, "Department",
                            "Search Department", null, listDepartment,
                            (SearchResultListener<CommonModel>) (dialog, item, position) -> {
                                // The ID drives the employee request. The name goes into the
                                // field, which InsertMemoAPI later reads and sends as
                                // DepartmentName.
                                departmentId = item.getId();
                                departmentName = item.getName();
                                edtDepartment.setText(departmentName);
                                dialog.dismiss();
                                // A new department reloads the employee list by its ID. The
                                // employee already in the field is left as it was.
                                initWSForLoadEmpName(departmentId);
                            }).show();
                } else
                    Toast.makeText(MemoEntryActivity.this, "No Department Found !!", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /*
      to get validation
     */
    private void validation() {
        // Checks fields in a fixed order and stops at the first problem, so each attempt shows one
        // message. Department and employee are not checked, so the memo is sent with whatever
        // those fields hold.
        try {
            if (!linearyes.isChecked() && !linearno.isChecked()) {
                Toast.makeText(this, "Please select Penalty.", Toast.LENGTH_SHORT).show();
                return;
            }
            // An amount is required only when Yes is checked. With No, whatever the hidden field
            // holds is sent without being checked.
            if (linearyes.isChecked() && TextUtils.isEmpty(edtpenaltyamount.getText())) {
                Toast.makeText(this, "Please Enter Penalty Amount.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Penalty For, penalty remarks and general remarks are each required, in that order,
            // and the memo posts only when all three have text.
            if (TextUtils.isEmpty(edtpenaltyfor.getText())) {
                Toast.makeText(this, "Please Select Penalty For.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edtpenalty.getText())) {
                Toast.makeText(this, "Please Enter Penalty Remarks.", Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(edtremarks.getText())) {
                Toast.makeText(this, "Please Enter Remarks.", Toast.LENGTH_SHORT).show();
                }else {
                InsertMemoAPI();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /*
    to post data
     */

    public void InsertMemoAPI() {
        ProgressDialog progressDialog = null;
        try {
            // The non-cancelable dialog keeps the user from tapping Submit again until the reply
            // or failure callback closes it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Getting Data Submit...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            JSONArray jsonarry = new JSONArray();
            ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> param = new HashMap<>();
            // Every part is a plain string: the date as shown, the employee ID from the field,
            // Penalty as "true" or "false" from isChecked, and the amount even when No was chosen.
            param.put("Date", NetworkUtils.createPartFromString(date));
            param.put("EmpId", NetworkUtils.createPartFromString(edtempId.getText().toString()));
            param.put("Penalty", NetworkUtils.createPartFromString(String.valueOf(isChecked)));
            param.put("PenaltyAmount", NetworkUtils.createPartFromString(edtpenaltyamount.getText().toString()));
            // Empty when no reason was picked through the dialog.
            param.put("PenaltyTextListId", NetworkUtils.createPartFromString(TextlistId));
            param.put("PenaltyReason", NetworkUtils.createPartFromString(edtpenalty.getText().toString()));
            param.put("Remarks", NetworkUtils.createPartFromString(edtremarks.getText().toString()));
            param.put("MemoInsertedByUserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            // The department is sent by its displayed name, not by the ID used to load employees.
            param.put("DepartmentName", NetworkUtils.createPartFromString(edtDepartment.getText().toString()));


            ProgressDialog finalProgressDialog = progressDialog;
            apiService.saveInsertMemo(param).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {

                        // As with departments, there is no HTTP status check, and an error
                        // response lands in the catch, which closes the dialog and shows a message.
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        String status = jsonObject.getString("status");
                        // On success the main screen is started and this activity is not finished
                        // here.
                        if (status.equals("200")) {
                            Toast.makeText(MemoEntryActivity.this, "Memo Submit Sucessfully.", Toast.LENGTH_SHORT).show();
                            Intent std = new Intent(MemoEntryActivity.this, MainActivity.class);
                            startActivity(std);
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(MemoEntryActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MemoEntryActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                        // Runs for every parsed status, so the dialog closes whether or not the
                        // memo was accepted.
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Toast.makeText(MemoEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // A transport failure gets the same generic message as a reply that cannot be
                    // parsed.
                    finalProgressDialog.dismiss();
                    Toast.makeText(MemoEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });


        } catch (Exception e) {

            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }


}
