/*
 * Shows a form for raising an early-going request and posts it to the server. On start it fires
 * three independent asynchronous requests: shift in/out times for the logged-in employee, the
 * selectable employee names, and the early-going reasons. The name and reason fields open search
 * dialogs over those downloaded lists, and the time picker accepts only times that fall inside the
 * downloaded shift. Submit validates the four required fields, then sends one multipart request.
 * Chosen employee id and reason id travel to the submit step through PrefManager rather than
 * through fields.
 */
package delta.deltaihr.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.MainActivity;
import delta.deltaihr.Pojo.EmpName;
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
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarlyGoingActivity extends AppCompatActivity {

    private static final String TAG = EarlyGoingActivity.class.getSimpleName();
    LinearLayout linearName, linearReason;
    EditText txtEmployeeName, txtReasonForOut, txtRemarks, txtDate, txtTime;
    TextInputLayout lblLayoutEmployeeName, lblLayoutReasonForOut, lblLayoutRemarks, lblLayoutDate, lblLayoutTime;
    /**
     * Date-picker seed, set once in init to the current day; later picks do not update it, so the
     * dialog always reopens on today.
     */
    private int mYear, mMonth, mDay;
    /**
     * Time-picker seed in 24-hour form, taken from the clock when the screen was built.
     */
    int hour, minute;
    /**
     * Holds the last date picked in the dialog; the date field itself is what gets submitted.
     */
    private String strFromDate = "";
    private PrefManager prefManager;
    Button btnSubmit, btnCancel;
    /**
     * Shift bounds as raw server text, empty until the shift request succeeds; the time picker
     * refuses every pick while strOutTime is still empty.
     */
    String strInTime = "", strOutTime = "";
    /**
     * Filled by initWSForLoadEmpName and shown in the employee search dialog; its size also
     * decides which EmpId submit sends (exactly one entry means the logged-in id).
     */
    ArrayList<EmpName> listEmpName = new ArrayList<EmpName>();
    /**
     * Filled by initWSForReason and shown in the reason search dialog; stays empty when the server
     * answers status 209 or the call fails.
     */
    ArrayList<ReasonTextList> listReason = new ArrayList<ReasonTextList>();
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    Toolbar toolbar;

    Vibrator vibe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the screen is logged and sent to Crashlytics instead of
        // crashing, leaving the activity with whatever views were wired before the exception.
        try {
            setContentView(R.layout.activity_early_going);
            prefManager = new PrefManager(EarlyGoingActivity.this);
            // Clears the stored "ReasonTextList" entry before any reason is picked on this screen.
            prefManager.clearPrefById("ReasonTextList");
            vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Binds views, prefills today's date, schedules the web calls and attaches every click
     * listener; the listeners are fields, so they already exist when this runs.
     */
    private void init() {
        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = findViewById(R.id.actionBarTitle);
        lblTootBarTiltle.setText("Early Going Request");
        setSupportActionBar(toolbar);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        Date date = c.getTime();
        // The date field starts in dd-MMM-yyyy form in the device locale, while the time field is
        // left empty so the user must pick a time.
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        String strCurrentDate = sdfDate.format(date);
        String strCurrentTime = sdfTime.format(date);

        lblLayoutEmployeeName = findViewById(R.id.lbl_layout_employee_name);
        lblLayoutReasonForOut = findViewById(R.id.lbl_layout_reason_for_out);
        lblLayoutRemarks = findViewById(R.id.lbl_layout_remarks);
        lblLayoutDate = findViewById(R.id.lbl_layout_date);
        lblLayoutTime = findViewById(R.id.lbl_layout_time);

        txtEmployeeName = findViewById(R.id.lbl_employee_name);
        txtReasonForOut = findViewById(R.id.lbl_reason_for_out);
        txtRemarks = findViewById(R.id.lbl_remarks);
        txtDate = findViewById(R.id.lbl_date);
        txtTime = findViewById(R.id.lbl_time);
        btnSubmit = findViewById(R.id.btn_submit);
        btnCancel = findViewById(R.id.btn_cancel);

        linearReason = findViewById(R.id.linearReasonEarlyGo);
        linearName = findViewById(R.id.linearNameEarlyGoing);

        txtDate.setText(strCurrentDate);

        // On Lollipop and later the back icon gets the vector drawable, a shared-element
        // transition name and a ripple background; older devices get a PNG icon only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        } else {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        }
        // Posting defers the network calls until after onCreate returns; each call is enqueued
        // asynchronously, so their replies can arrive in any order.
        new Handler().post(new Runnable() {
            public void run() {
                ConnectionDetector connectionDetector = new ConnectionDetector(EarlyGoingActivity.this);
                // Without a connection no list or shift is loaded, so the name and reason dialogs
                // later report nothing found and every time pick is refused.
                if (connectionDetector.isInternetConnected()) {
                    initWSForShiftInOut();
                    initWSForLoadEmpName();
                    initWSForReason("ReasonForEarlyGoing");
                } else
                    Toast.makeText(EarlyGoingActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
            }
        });

        imgBackToolBar.setOnClickListener(listenerImageNavigation);
        txtEmployeeName.setOnClickListener(listenerEmpName);
        txtDate.setOnClickListener(listenerDate);
        txtTime.setOnClickListener(listenerTime);
        txtReasonForOut.setOnClickListener(listenerReasonForOut);
        btnCancel.setOnClickListener(listnerCancel);
        btnSubmit.setOnClickListener(listenerSubmit);
    }

    /**
     * Calls the superclass back handling directly, so leaving through the toolbar arrow skips any
     * back override this class might add.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EarlyGoingActivity.super.onBackPressed();
        }
    };

    private View.OnClickListener listenerEmpName = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog only opens once names have arrived; before that, or after an empty or 209
            // reply, a toast is shown instead.
            if (listEmpName.size() > 0) {
                new SimpleSearchDialogCompat(EarlyGoingActivity.this, "Employee Name", "search Employee Name", null, listEmpName,
                        new SearchResultListener<EmpName>() {
                            @Override
                            public void onSelected(BaseSearchDialogCompat dialog, EmpName emp, int position) {
                                dialog.dismiss();
                                txtEmployeeName.setText(emp.getStrEmpName());
                                // The chosen id is kept in preferences so
                                // initWSForSubmitEarlyGoingReq can send it when more than one
                                // employee is listed.
                                prefManager.setEmpNameForPassReq(emp.getStrEmpName());
                                prefManager.setEmpIdForPassReq(emp.getStrEmpId());
                            }
                        }).show();
            } else {
                Toast.makeText(EarlyGoingActivity.this, "No Employee Name Found !!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnClickListener listenerDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(EarlyGoingActivity.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // The picker's month is zero-based, so 1 is added before asking
                            // Utils.getMonthName3 for the month text; for example month index 2 is
                            // passed as "3".
                            String strM = String.valueOf(monthOfYear + 1);
                            String strConvertMonth = Utils.getMonthName3(strM);
                            // Day and year are written without zero padding, e.g. day 5 yields
                            // "5-" followed by the month text and the year.
                            strFromDate = String.valueOf(dayOfMonth) + "-" + strConvertMonth + "-" + String.valueOf(year);
                            txtDate.setText(strFromDate);
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
            // The minimum date is set to one second before now, which blocks earlier days while
            // still allowing today.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
    };

    private View.OnClickListener listenerTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds a 12-hour label from the 24-hour pick, then checks it against the shift
            // bounds; the false argument below opens the picker in 12-hour mode.
            TimePickerDialog mTimepicker = new TimePickerDialog(EarlyGoingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                    String minutes = null, AM_PM = null;
                    int convertedHour = 0;
                    // Minutes below 10 get a leading zero, e.g. 5 becomes "05".
                    if (selectedMinute >= 0 && selectedMinute < 10) {
                        minutes = "0" + selectedMinute;
                    } else {
                        minutes = String.valueOf(selectedMinute);
                    }
                    //AM_PM decider logic
                    if (selectedHour >= 0 && selectedHour < 12) {
                        AM_PM = "AM";
                    } else {
                        AM_PM = "PM";
                    }
                    //Convert 24 to 12 hour system
                    if (AM_PM.equals("AM")) {
                        if (selectedHour == 0) {
                            convertedHour = 12;
                        } else if (selectedHour >= 1 && selectedHour < 12) {
                            convertedHour = selectedHour;
                        }
                    } else if (AM_PM.equals("PM")) {
                        if (selectedHour == 12) {
                            convertedHour = 12;
                        } else if (selectedHour >= 13 && selectedHour <= 23) {
                            convertedHour = (selectedHour - 12);
                        }
                    }
                    String strConvertTime = convertedHour + ":" + minutes + " " + AM_PM;
                    // strOutTime is still empty when the shift call has not succeeded, which is
                    // reported as an undeclared shift.
                    if (strConvertTime.isEmpty() || strOutTime.isEmpty()) {
                        Toast.makeText(EarlyGoingActivity.this, "Your shift is not declared, so pass request can not be generated.\nPlease contact HR", Toast.LENGTH_LONG).show();
                    } else {
                        // Both bounds are reduced to "hh:mm a" text; either one comes back null
                        // when its server text cannot be parsed, which is handled as an undeclared
                        // shift too.
                        String converted24ShiftInTime = getConvertedShiftTime(strInTime);
                        String converted24ShiftOutTime = getConvertedShiftTime(strOutTime);

                        if (converted24ShiftInTime == null || converted24ShiftOutTime == null) {
                            Toast.makeText(EarlyGoingActivity.this, "Your shift is not declared, so pass request can not be generated.\nPlease contact HR", Toast.LENGTH_LONG).show();
                        } else if (Utils.isSelectedTimeValid(converted24ShiftInTime, converted24ShiftOutTime, strConvertTime)) {
                            txtTime.setText(Utils.getConvertedTime(strConvertTime));
                        } else {
                            txtTime.setText("");
                            Toast.makeText(EarlyGoingActivity.this, "Selected Time Is Not Between Your Shift Time", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, hour, minute, false);
            mTimepicker.setTitle("Select Time");
            mTimepicker.show();
        }
    };

    /**
     * Asks for confirmation before closing; Yes only finishes this activity and does not open
     * MainActivity, unlike a successful submit.
     */
    private View.OnClickListener listnerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(EarlyGoingActivity.this);
            builder.setTitle("Alert");
            builder.setMessage("Are you sure,You want to cancel and go to home ?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    private View.OnClickListener listenerReasonForOut = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The reason dialog only opens once reasons have arrived; otherwise a toast is shown.
            if (listReason.size() > 0) {
                new SimpleSearchDialogCompat(EarlyGoingActivity.this, "Reasons For Company Out", "Search Reason", null, listReason,
                        new SearchResultListener<ReasonTextList>() {
                            @Override
                            public void onSelected(BaseSearchDialogCompat dialog, ReasonTextList emp, int position) {
                                dialog.dismiss();
                                txtReasonForOut.setText(emp.getStrReasonTextList());
                                // The reason's list id goes to preferences, and submit reads it
                                // back from there as ReasonTextListId.
                                prefManager.setReasonTextListId(emp.getStrTextListId());
                                // Posted so that focus moves to the remarks field and the soft
                                // keyboard is requested after the search dialog has been
                                // dismissed.
                                new Handler().post(new Runnable() {
                                    public void run() {
                                        if (txtRemarks.getText().toString().isEmpty() || !txtRemarks.getText().toString().equals("")) {
                                            txtRemarks.requestFocus();
                                            InputMethodManager keyboard = (InputMethodManager)
                                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                                            keyboard.showSoftInput(txtRemarks, InputMethodManager.SHOW_IMPLICIT);
                                        }
                                    }
                                });
                            }
                        }).show();
            } else {
                Toast.makeText(EarlyGoingActivity.this, "No Reason Found !!!", Toast.LENGTH_LONG).show();
            }
        }
    };

    private View.OnClickListener listenerSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The request is only sent when all four required fields are filled; remarks are
            // optional.
            if (checkValidation()) {
                initWSForSubmitEarlyGoingReq();
            }
        }
    };

    /**
     * Asks the server for the names this employee may file for, keyed by the logged-in EmpId, and
     * rebuilds listEmpName from the reply.
     */
    public void initWSForLoadEmpName() {
        // Cleared before the call so repeated loads do not duplicate entries.
        listEmpName.clear();
        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        Call<ResponseBody> call = apiService.getEmpName(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: Report List Response Code --> " + response.code());
                if (response.code() == 200) {
                    try {
                        // The body is read inside the try so read and JSON errors are both caught,
                        // logged and reported; non-200 HTTP codes and failures leave the list
                        // empty with no message.
                        String responseBody = response.body().string();
                        JSONObject jsonObject1 = new JSONObject(responseBody);

                        String response_code = jsonObject1.getString("status"); // status
                        switch (response_code) {
                            case "200": {
                                JSONArray jsonArray = jsonObject1.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jObject1 = jsonArray.getJSONObject(i);
                                    String strId = jObject1.getString("EMPID");
                                    // Literal "u0026" and "u0027" sequences in the name text are
                                    // turned back into "&" and "'".
                                    String strName = jObject1.getString("EMPNAME").replace("u0026", "&").replace("u0027", "'");

                                    // When the logged-in employee appears in the list, their name
                                    // is prefilled and their id stored as the one to submit.
                                    if (strId.equals(prefManager.getEmpID())) {
                                        txtEmployeeName.setText(strName);
                                        prefManager.setEmpNameForPassReq(strName);
                                        prefManager.setEmpIdForPassReq(strId);
                                    }

                                    EmpName emp = new EmpName(strId, strName);
                                    listEmpName.add(emp);
                                }
                                // With a single entry the name field is filled from it, and submit
                                // then sends the logged-in EmpId instead of the stored one.
                                if (listEmpName.size() == 1)
                                    txtEmployeeName.setText(listEmpName.get(0).getStrEmpName());
                                break;
                            }
                            case "209":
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

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the reason list for the given group name and rebuilds listReason; this screen passes
     * "ReasonForEarlyGoing".
     */
    public void initWSForReason(String strGroup) {
        listReason.clear();
        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("Group", NetworkUtils.createPartFromString(strGroup));
        Call<ResponseBody> call = apiService.getPassType(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: Report List Response Code --> " + response.code());
                if (response.code() == 200) {
                    try {
                        String responseBody = response.body().string();
                        JSONObject jsonObject1 = new JSONObject(responseBody);

                        String response_code = jsonObject1.getString("status"); // status
                        switch (response_code) {
                            case "200": {
                                JSONArray jsonArray = jsonObject1.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jObject1 = jsonArray.getJSONObject(i);
                                    // Both the id and the display text get the same
                                    // "u0026"/"u0027" replacement as the employee names.
                                    String strTextListId = jObject1.getString("TextListId").replace("u0026", "&").replace("u0027", "'");
                                    String strReasonTextlist = jObject1.getString("Text").replace("u0026", "&").replace("u0027", "'");
                                    ReasonTextList reasontextlist = new ReasonTextList(strTextListId, strReasonTextlist);
                                    listReason.add(reasontextlist);
                                }
                                break;
                            }
                            case "209":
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

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the logged-in employee's shift start and end text into strInTime and strOutTime, which
     * the time picker reads.
     */
    public void initWSForShiftInOut() {
        listReason.clear();
        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        Call<ResponseBody> call = apiService.getShiftInOut(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: Shift In Out Response Code --> " + response.code());
                if (response.code() == 200) {
                    try {
                        String responseBody = response.body().string();
                        JSONObject jsonObject1 = new JSONObject(responseBody);

                        String response_code = jsonObject1.getString("status"); // status
                        switch (response_code) {
                            case "200": {
                                JSONArray jsonArray = jsonObject1.getJSONArray("result");
                                // Each entry overwrites the previous one, so with several results
                                // the last entry's times are kept; an empty result leaves both
                                // strings unchanged.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jObject1 = jsonArray.getJSONObject(i);
                                    strInTime = jObject1.getString("InTime").replace("u0026", "&").replace("u0027", "'");
                                    strOutTime = jObject1.getString("OutTime").replace("u0026", "&").replace("u0027", "'");
                                    Log.d(TAG, "onResponse: InTime  --> " + strInTime);
                                    Log.d(TAG, "onResponse: OutTime --> " + strOutTime);
                                }
                                break;
                            }
                            case "209":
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

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Shows a blocking progress dialog, builds the multipart fields from the form and preferences,
     * and posts them; the callbacks below dismiss the dialog on every branch they handle.
     */
    private void initWSForSubmitEarlyGoingReq() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // The dialog cannot be cancelled by back or outside touch, which keeps a second submit
        // from starting while this one is pending.
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        Map<String, RequestBody> map = new HashMap<>();
        // The request type is sent as this fixed list id.
        map.put("InOutTypeTextListId", NetworkUtils.createPartFromString("E3392E0E-E07C-4F83-A62D-183359BF0FA9"));
        map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        map.put("EmpName", NetworkUtils.createPartFromString(txtEmployeeName.getText().toString()));
        map.put("ReasonTextListId", NetworkUtils.createPartFromString(prefManager.getReasonTextListId()));
        map.put("Remarks", NetworkUtils.createPartFromString(txtRemarks.getText().toString()));
        // Date and time field texts are joined with one space into a single RequestDateTime value.
        map.put("RequestDateTime", NetworkUtils.createPartFromString(txtDate.getText().toString() + " " + txtTime.getText().toString()));
        map.put("InsertedByUserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
        // HashMap put replaces the EmpId added above, so only this value is sent: the logged-in id
        // when exactly one employee is listed, otherwise the id stored by the name dialog or the
        // name loader.
        if (listEmpName.size() == 1) {
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        } else {
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpIdForPassReq()));
        }
        Log.d(TAG, "InOutTypeTextListId  --> E3392E0E-E07C-4F83-A62D-183359BF0FA9");
        if (listEmpName.size() == 1) {
            Log.d(TAG, "EmpId                --> " + prefManager.getEmpID());
        } else {
            Log.d(TAG, "EmpId                --> " + prefManager.getEmpIdForPassReq());
        }
        Log.d(TAG, "EmpName              --> " + txtEmployeeName.getText().toString());
        Log.d(TAG, "ReasonTextListId     --> " + prefManager.getReasonTextListId());
        Log.d(TAG, "Remarks              --> " + txtRemarks.getText().toString());
        Log.d(TAG, "RequestDateTime      --> " + txtDate.getText().toString() + " " + txtTime.getText().toString());
        Log.d(TAG, "InsertedByUserId     --> " + prefManager.getUserId());

        Call<ResponseBody> call = apiService.submitEarlyGoingReq(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: ResCode  --> " + response.code());
                if (response.code() == 200) {
                    try {
                        String responseBody = response.body().string();
                        JSONObject jsonObject1 = new JSONObject(responseBody);

                        String response_code = jsonObject1.getString("status"); // status
                        switch (response_code) {
                            // Status "200" returns to MainActivity and closes this screen; any
                            // other status only shows the server message and keeps the form for
                            // correction.
                            case "200":
                                pDialog.dismiss();
                                Toast.makeText(EarlyGoingActivity.this, jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(EarlyGoingActivity.this, MainActivity.class));
                                finish();
                                break;
                            case "209":
                                pDialog.dismiss();
                                Toast.makeText(EarlyGoingActivity.this, jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                pDialog.dismiss();
                                Toast.makeText(EarlyGoingActivity.this, jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.d(TAG, "onFailure: Error Message Exception --> " + e.getLocalizedMessage());
                        pDialog.dismiss();
                        Toast.makeText(EarlyGoingActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.d(TAG, "onFailure: Error Message Exception --> " + e.getLocalizedMessage());
                        pDialog.dismiss();
                        Toast.makeText(EarlyGoingActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 404 || response.code() == 500) {
                    pDialog.dismiss();
                    Toast.makeText(EarlyGoingActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                } else {
                    pDialog.dismiss();
                    Toast.makeText(EarlyGoingActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                }
            }

            // Network or conversion failures also close the dialog so the screen is not left
            // locked.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pDialog.dismiss();
                Log.d(TAG, "onFailure: Error Message --> " + t.getLocalizedMessage());
                Toast.makeText(EarlyGoingActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks name, reason, date and time in that order; the first empty one shakes its view,
     * vibrates for 5 ms, shows a toast and makes the method return false.
     */
    private boolean checkValidation() {
        if (txtEmployeeName.getText().toString().isEmpty() || txtEmployeeName.getText().toString().equals("")) {
            YoYo.with(Techniques.Shake).duration(500).playOn(linearName);
            vibe.vibrate(5);
            Toast.makeText(this, "Please, Select employee name !!", Toast.LENGTH_SHORT).show();
        } else if (txtReasonForOut.getText().toString().isEmpty() || txtReasonForOut.getText().toString().equals("")) {
            YoYo.with(Techniques.Shake).duration(500).playOn(linearReason);
            vibe.vibrate(5);
            Toast.makeText(this, "Please, Select reason for out !!", Toast.LENGTH_SHORT).show();
        } else if (txtDate.getText().toString().isEmpty() || txtDate.getText().toString().equals("")) {
            YoYo.with(Techniques.Shake).duration(500).playOn(txtDate);
            vibe.vibrate(5);
            Toast.makeText(this, "Please, Select date !!", Toast.LENGTH_SHORT).show();
        } else if (txtTime.getText().toString().isEmpty() || txtTime.getText().toString().equals("")) {
            YoYo.with(Techniques.Shake).duration(500).playOn(txtTime);
            vibe.vibrate(5);
            Toast.makeText(this, "Please, Select time !!", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        // Reached only from one of the failing branches above.
        return false;
    }

    /**
     * Accepts two server shapes and returns only the time as "hh:mm a" in the default locale. Text
     * containing "/" is read as "M/dd/yyyy hh:mm:ss a"; anything else is read as "dd-MM-yyyy
     * HH:mm:ss". For example, a slash form ending in "06:30:00 PM" becomes "06:30 PM". Returns
     * null when the text cannot be parsed.
     */
    public static String getConvertedShiftTime(String strTime) {
        // Output uses the device's default locale, so AM/PM markers follow the device language.
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat parseFormat = null;
        // Slash text is parsed with Locale.ENGLISH so its English AM/PM markers are read on any
        // device; dash text uses the default locale and a 24-hour pattern.
        if (strTime.contains("/")) {
            parseFormat = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        } else {
            parseFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        }
        Date date = null;
        try {
            // An empty string fails here as well, so a shift time that never arrived also yields
            // null.
            date = parseFormat.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
        // Only the time of day survives; the date part of the parsed text is discarded.
        return displayFormat.format(date);
    }

}
