/*
 * Lets a user file a miss-punch correction for an employee by choosing a request date, in and out
 * dates and times, and a punch type, then posting them to the server. On start it loads the
 * employee list from the server and fills a fixed list of punch types. Picking an employee or a
 * request date calls the shift endpoint, which fills the shift fields, prefills any recorded punch
 * times and picks the missing punch type. Submit runs checkValidation and, only if it passes,
 * posts the form. The views' text, together with empId, ShiftId and missPunchTypeStr, holds the
 * form state: dates are kept as "dd-MMM-yyyy" text and times as 12-hour text with AM or PM.
 */
package delta.deltaihr.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.MainActivity;
import delta.deltaihr.Pojo.EmpName;
import delta.deltaihr.Pojo.MissPunchTypeModel;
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

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MissPuntchEntryActivity extends AppCompatActivity {
    private static String DATE_TIME_TAG = "";
    /**
     * Log tag for the response codes written by the employee-list and shift callbacks.
     */
    private String TAG = "MissPuntchEntryActivity";
    private Button btnCancel, btnSubmit;
    private Vibrator vibe;
    private EditText lblEmployeeName, lblInDate, lblOutDate, lblDate, lblInTime, lblOutTime;
    private EditText lblShiftName, lblShiftInTime, lblShiftOutTime, lblMissPunchType;
    /**
     * Shift start and end times as "hh:mm a" text from the latest shift response; they are only
     * displayed.
     */
    private String strInTime = "", strOutTime = "";
    /**
     * ShiftId comes from the latest shift response and is sent on submit, staying "" until a
     * response with a result arrives. missPunchTypeStr follows the text of lblMissPunchType and is
     * what gets sent as PunchType.
     */
    private String ShiftId = "", missPunchTypeStr = "";
    private Context context;
    /**
     * Employee the shift lookup and the submission are made for. It is set by the auto-match in
     * the employee-list response, by the single-entry fallback, or by the search dialog, and is
     * empty until one of these runs.
     */
    String empId = "";
    /**
     * While true, the employee-list response auto-selects the entry whose id matches the logged-in
     * EmpID.
     */
    boolean isFirstTime = true;
    /**
     * Rebuilt on each employee-list load; while empty, tapping the name field only shows a toast.
     */
    ArrayList<EmpName> listEmpName = new ArrayList<>();
    /**
     * Holds "In", "Out" and "Both" at indices 0, 1 and 2, in that order; initWSForShiftInOut picks
     * entries by these indices.
     */
    ArrayList<MissPunchTypeModel> listMissPunchType = new ArrayList<>();
    private PrefManager prefManager;
    TextView lblTootBarTiltle;
    ImageView imgBackToolBar;
    Toolbar toolbar;
    /**
     * Initial date for every date picker; mMonth is the zero-based Calendar month. Set to today in
     * init and again on every shift request.
     */
    private int mYear, mMonth, mDay;
    /**
     * Initial hour (0 to 23) and minute for both time pickers.
     */
    int hour, minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from inflating the layout or from init is printed and reported to
        // Crashlytics, so the activity stays open, possibly only partly set up.
        try {
            setContentView(R.layout.activity_miss_puntch_entry);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {
        try {
            // Kept for toasts, ConnectionDetector and the ProgressDialog created later from
            // network callbacks.
            context = this;
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);

            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            lblTootBarTiltle.setText("Miss Punch");
            setSupportActionBar(toolbar);

            // prefManager supplies the logged-in EmpID and UserId and stores the employee chosen
            // in the search dialog.
            prefManager = new PrefManager(MissPuntchEntryActivity.this);
            // Used only for the 5 ms buzz that goes with a failed validation step.
            vibe = (Vibrator) MissPuntchEntryActivity.this.getSystemService(Context.VIBRATOR_SERVICE);

            lblEmployeeName = findViewById(R.id.lblEmployeeName);
            lblDate = findViewById(R.id.lblDate);
            lblInDate = findViewById(R.id.lblInDate);
            lblInTime = findViewById(R.id.lblInTime);
            lblOutDate = findViewById(R.id.lblOutDate);
            lblOutTime = findViewById(R.id.lblOutTime);
            btnSubmit = findViewById(R.id.btnSubmit);
            btnCancel = findViewById(R.id.btnCancel);
            lblShiftInTime = findViewById(R.id.lblShiftInTime);
            lblShiftOutTime = findViewById(R.id.lblShiftOutTime);
            lblShiftName = findViewById(R.id.lblShiftName);
            lblMissPunchType = findViewById(R.id.lblMissPunchType);

            // One snapshot of the current moment seeds the picker defaults and the three date
            // fields.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);

            java.util.Date curDate = c.getTime();
            // "dd-MMM-yyyy" (two-digit day, short month name, four-digit year) is the text format
            // checkValidation parses the date fields back with.
            SimpleDateFormat date = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            String fromDateStr = date.format(curDate);

            // All three date fields start at today, so a same-day request needs only the two times
            // and a type.
            lblDate.setText(fromDateStr);
            lblInDate.setText(fromDateStr);
            lblOutDate.setText(fromDateStr);

            imgBackToolBar.setOnClickListener(listenerBack);
            lblEmployeeName.setOnClickListener(listenerEmpName);
            lblDate.setOnClickListener(listnerDate);
            lblInDate.setOnClickListener(listnerInDate);
            lblOutDate.setOnClickListener(listnerOutDate);
            lblInTime.setOnClickListener(listenerInTime);
            lblOutTime.setOnClickListener(listenerOutTime);
            btnSubmit.setOnClickListener(listnerSubmitDetails);
            btnCancel.setOnClickListener(listnerCancelDetails);
            lblMissPunchType.setOnClickListener(listenerMissPunchType);

            // Posting to a Handler defers the connectivity check and the loads until the current
            // message, including onCreate, has finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ConnectionDetector detector = new ConnectionDetector(context);
                    if (detector.isInternetConnected()) {
                        // The employee load only enqueues a request. initWsForLoadMissPunchType
                        // then fills its list synchronously, so the list is ready before any shift
                        // response, which only follows later events, indexes into it.
                        initWSForLoadEmpName();
                        initWsForLoadMissPunchType();
                    } else {
                        // When offline neither list is loaded, and the name and type fields then
                        // only show their "No ..." toasts until the screen is reopened.
                        Toast.makeText(context, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Picker for the main request date (lblDate); a new choice refetches the shift for the current
     * empId.
     */
    private View.OnClickListener listnerDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DatePickerDialog datePickerDialog = new DatePickerDialog(MissPuntchEntryActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so 1 is added before
                                // Utils.getMonthName3. The day is not zero-padded, so picking day
                                // 5 in month index 0 builds "5-" plus the name returned for "1",
                                // then the year.
                                String date = dayOfMonth + "-" + Utils.getMonthName3(String.valueOf(monthOfYear + 1)) + "-" + year;
                                lblDate.setText(date);

                                // A new date can mean a different shift and different recorded
                                // punches. The response may overwrite the in and out fields and
                                // the punch type.
                                initWSForShiftInOut();
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

                //Todays Date
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                // Utils.getCurrentdate must return "dd-MMM-yyyy" text; if parsing fails, the
                // exception is caught below after the dialog is already shown, and no maximum is
                // set.
                String strCurrentDate = Utils.getCurrentdate();
                Date newDate = sdf.parse(strCurrentDate);

                // The parse gives today's midnight in local time, and that instant in milliseconds
                // becomes the picker's upper bound.
                long longDateMax = newDate.getTime();

                // Latest selectable date is today
                DatePicker datePicker = datePickerDialog.getDatePicker();
                datePicker.setMaxDate(longDateMax);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    private View.OnClickListener listnerSubmitDetails = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ConnectionDetector detector = new ConnectionDetector(context);
                // Connectivity is checked before validation, so an offline tap shows only the
                // network toast; validation failures show their own messages.
                if (detector.isInternetConnected()) {
                    if (checkValidation()) {
                        apiSubmitMissPunchDetails();
                    }
                } else {
                    Toast.makeText(context, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    private View.OnClickListener listnerCancelDetails = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the form without sending anything.
            finish();
        }
    };

    /**
     * In-date picker with no bounds; checkValidation later requires the in date to be the same day
     * as lblDate.
     */
    private View.OnClickListener listnerInDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DatePickerDialog datePickerDialog = new DatePickerDialog(MissPuntchEntryActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                String date = dayOfMonth + "-" + Utils.getMonthName3(String.valueOf(monthOfYear + 1)) + "-" + year;
                                lblInDate.setText(date);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                datePickerDialog.getDatePicker();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    private View.OnClickListener listnerOutDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The out-date picker needs an in date, because the in date sets its lower bound.
                if (!lblInDate.getText().toString().trim().isEmpty()) {
                    String strSelectedIndDate = lblInDate.getText().toString().trim();
                    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    // The in date parses to midnight, so as the picker's minimum it lets the out
                    // date equal the in date but never fall before it.
                    Date InDate = format.parse(strSelectedIndDate);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(MissPuntchEntryActivity.this,
                            (view, year, monthOfYear, dayOfMonth) -> {
                                // Same day-month-year text building as the other date pickers,
                                // with an unpadded day.
                                String date = dayOfMonth + "-" + Utils.getMonthName3(String.valueOf(monthOfYear + 1)) + "-" + year;
                                lblOutDate.setText(date);
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                    DatePicker dp = datePickerDialog.getDatePicker();
                    dp.setMinDate(InDate.getTime());
                } else {
                    Toast.makeText(context, "First select in date and in time.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    private View.OnClickListener listenerInTime = new View.OnClickListener() {
        // The false argument to TimePickerDialog below gives a 12-hour picker seeded with hour and
        // minute; onTimeSet still receives hours 0 to 23.
        public void onClick(View v) {
            try {
                TimePickerDialog mTimePicker = new TimePickerDialog(MissPuntchEntryActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {


                                // Minutes are zero-padded to two digits, so 7 becomes "07" and 45
                                // stays "45".
                                String min = selectedMinute >= 0 && selectedMinute < 10 ? "0" + selectedMinute :
                                        String.valueOf(selectedMinute);
                                // Hours 0 to 11 are AM and 12 to 23 are PM.
                                String am_pm = selectedHour >= 0 && selectedHour < 12 ? "AM" : "PM";
                                if (am_pm.equals("AM")) {
                                    // In the AM branch only hour 0 meets this test, and it becomes
                                    // 12, so midnight reads "12:mm AM"; hours 1 to 11 pass through
                                    // unchanged.
                                    if (selectedHour < 1 || selectedHour >= 12) {
                                        selectedHour = selectedHour == 0 ? 12 : 0;
                                    }
                                } else if (am_pm.equals("PM")) {
                                    // In the PM branch hour 12 stays 12 and hours 13 to 23 lose
                                    // 12. For example, 14 and 5 give "2:05 PM", and 12 and 30 give
                                    // "12:30 PM".
                                    if (selectedHour < 13 || selectedHour > 23) {
                                        selectedHour = selectedHour == 12 ? selectedHour : 0;
                                    } else {
                                        selectedHour = selectedHour - 12;
                                    }
                                } else {
                                    selectedHour = 0;
                                }
                                // The hour is not padded, so 9 and 5 give "9:05 AM";
                                // checkValidation parses this text with "hh:mm a".
                                String set = selectedHour + ":" + min + " " + am_pm;

                                lblInTime.setText(set);

                            }
                        }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    private View.OnClickListener listenerOutTime = new View.OnClickListener() {
        // Out-time picker; it builds the 12-hour text exactly as the in-time picker does, but
        // writes it to lblOutTime.
        public void onClick(View v) {
            try {
                TimePickerDialog mTimePicker = new TimePickerDialog(MissPuntchEntryActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                                // Minutes are zero-padded, so 3 becomes "03".
                                String min = selectedMinute >= 0 && selectedMinute < 10 ? "0" + selectedMinute :
                                        String.valueOf(selectedMinute);
                                String am_pm = selectedHour >= 0 && selectedHour < 12 ? "AM" : "PM";
                                if (am_pm.equals("AM")) {
                                    if (selectedHour < 1 || selectedHour >= 12) {
                                        // Hour 0 becomes 12 here, and hours 1 to 11 are kept as
                                        // they are.
                                        selectedHour = selectedHour == 0 ? 12 : 0;
                                    }
                                } else if (am_pm.equals("PM")) {
                                    if (selectedHour < 13 || selectedHour > 23) {
                                        // Hour 12 stays 12, and hours 13 to 23 drop to 1 to 11, so
                                        // 23 and 59 give "11:59 PM".
                                        selectedHour = selectedHour == 12 ? selectedHour : 0;
                                    } else {
                                        selectedHour = selectedHour - 12;
                                    }
                                } else {
                                    selectedHour = 0;
                                }
                                String set = selectedHour + ":" + min + " " + am_pm;
                                lblOutTime.setText(set);
                            }
                        }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    private View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The back arrow closes the screen the same way Cancel does.
            finish();
        }
    };

    private View.OnClickListener listenerEmpName = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The search dialog opens only after the employee list has loaded with at least
                // one entry.
                if (listEmpName.size() > 0) {
                    new SimpleSearchDialogCompat<EmpName>(MissPuntchEntryActivity.this, "Employee Name", "search Employee Name",
                            null, listEmpName, new SearchResultListener<EmpName>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat, EmpName material, int position) {
                            baseSearchDialogCompat.dismiss();
                            lblEmployeeName.setText(material.getStrEmpName());
                            // The chosen employee's name and id are also written through
                            // prefManager, alongside empId.
                            prefManager.setEmpNameForPassReq(material.getStrEmpName());
                            prefManager.setEmpIdForPassReq(material.getStrEmpId());
                            empId = material.getStrEmpId();

                            // Refetches the shift for the new employee on the date currently in
                            // lblDate.
                            initWSForShiftInOut();
                        }
                    }).show();
                } else {
                    Toast.makeText(MissPuntchEntryActivity.this, "No Employee Name !!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    private View.OnClickListener listenerMissPunchType = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The type list is filled in init only when online, so offline it is empty and
                // only the toast appears.
                if (listMissPunchType.size() > 0) {
                    new SimpleSearchDialogCompat<MissPunchTypeModel>(MissPuntchEntryActivity.this, "Miss Punch Type", "search Miss Punch Type",
                            null, listMissPunchType, new SearchResultListener<MissPunchTypeModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat, MissPunchTypeModel material, int position) {
                            baseSearchDialogCompat.dismiss();
                            lblMissPunchType.setText(material.getMissPunchType());
                            // Kept in step with the displayed text, since the submission reads
                            // missPunchTypeStr and not the view.
                            missPunchTypeStr = material.getMissPunchType();
                        }
                    }).show();
                } else {
                    Toast.makeText(MissPuntchEntryActivity.this, "No Miss Punch Type !!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * Runs the checks in a fixed order: the in date must match the main date, both times must be
     * present, the times are checked against each other and against the current time, and a punch
     * type must be chosen. The first failing check shows its message (shake, buzz, toast or field
     * error) and returns false, and true means the form may be posted.
     */
    private boolean checkValidation() {
        try {
            String missTimeIn, missTimeOut;
            // sdf parses every date field at midnight, so the date comparisons below are
            // day-level.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            Date InDate = null, OutDate = null;

            String unselectedDate = null;
            // The main date and the in-date are both parsed and reformatted with the same
            // "dd-MMM-yyyy" pattern, so the pickers' unpadded days ("5-Dec-2026") compare equal.
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                // Despite its name, InDate holds the main request date from lblDate, and the
                // same-time branch below tests it against today.
                InDate = sdf1.parse(lblDate.getText().toString().trim());
                unselectedDate = sdf1.format(InDate);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // Both sides are reformatted through the same pattern before the case-insensitive
            // comparison, so only the calendar day matters.
            if (!unselectedDate.equalsIgnoreCase(sdf.format(sdf.parse(lblInDate.getText().toString().trim())))) {
                YoYo.with(Techniques.Shake).duration(500).playOn(lblInDate);
                vibe.vibrate(5);
                Toast.makeText(this, "Date and in-time date must be same !", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The in time is checked first, then the out time, and each empty field gets its own
            // shake and message.
            if (lblInTime.getText().toString().trim().isEmpty()) {
                YoYo.with(Techniques.Shake).duration(500).playOn(lblInTime);
                vibe.vibrate(5);
                Toast.makeText(this, "Please, Select In time !", Toast.LENGTH_SHORT).show();
                return false;

            } else if (lblOutTime.getText().toString().trim().isEmpty()) {
                YoYo.with(Techniques.Shake).duration(500).playOn(lblOutTime);
                vibe.vibrate(5);
                Toast.makeText(this, "Please, Select Out time !", Toast.LENGTH_SHORT).show();
                return false;

            } else {
                // Clears error marks left on the time fields by an earlier failed attempt.
                lblInTime.setError(null);
                lblOutTime.setError(null);

                String missDateIn = lblInDate.getText().toString().trim();
                String missDateOut = lblOutDate.getText().toString().trim();

                // If Same Date
                if (missDateIn.equalsIgnoreCase(missDateOut)) {
                    missTimeIn = lblInTime.getText().toString();
                    missTimeOut = lblOutTime.getText().toString().trim();
                    // If Same time
                    if (missTimeIn.equalsIgnoreCase(missTimeOut)) {
                        // sdf.parse(sdf.format(new Date())) truncates now to today's midnight, so
                        // "not before" means the main date is today or later. getConvertedDate of
                        // the current Date gives the current time as "hh:mm a" text.
                        if (!InDate.before(sdf.parse(sdf.format(new Date())))
                                && !lblInTime.getText().toString().equalsIgnoreCase(getConvertedDate(String.valueOf(Calendar.getInstance().getTime())))) {
                            // datecomparision1(in, now) is true when now is the same as or later
                            // than the in time, so false means the in time lies ahead of the
                            // clock.
                            if (!datecomparision1(lblInTime.getText().toString(),
                                    getConvertedDate(String.valueOf(Calendar.getInstance().getTime())), "hh:mm a")) {
                                lblInTime.setError("In time should not be greater than Current time");
                                lblInTime.requestFocus();
                                Toast.makeText(context, "In time should not be greater than Current time", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }
                    } else {
                        // With different times on the same day, the out time must be strictly
                        // later than the in time. "9:00 AM" in and "6:30 PM" out passes, the
                        // reverse fails. Both parse onto one reference day, so an overnight shift
                        // needs different in and out dates.
                        if (!datecomparision(lblInTime.getText().toString(), lblOutTime.getText().toString().trim(), "hh:mm a")) {
                            lblOutTime.setError("Close time should be greater than start time");
                            lblOutTime.requestFocus();
                            Toast.makeText(context, "Close time should be greater than start time", Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        // Formatting today and parsing it back gives today's midnight, which is
                        // comparable with OutDate.
                        String currentDateStr = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
                        Date CurrentDate = null;
                        try {
                            CurrentDate = sdf.parse(currentDateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.d("tag", "exeption is " + e.getMessage());
                        }

                        String timeout = lblOutDate.getText().toString().trim();
                        try {
                            OutDate = sdf.parse(timeout);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        // An out date before today needs no check against the current time;
                        // otherwise the out time must not be later than now.
                        if (OutDate.before(CurrentDate)) {
                            // An out date before today needs no check against the current time
                        } else {
                            // Text equal to the current time skips the check; otherwise
                            // datecomparision1(out, now) must hold.
                            if (!lblOutTime.getText().toString().equalsIgnoreCase(getConvertedDate(String.valueOf(Calendar.getInstance().getTime())))) {
                                if (!datecomparision1(lblOutTime.getText().toString(),
                                        getConvertedDate(String.valueOf(Calendar.getInstance().getTime())), "hh:mm a")) {
                                    lblOutTime.setError("Close time should not be greater than Current time");
                                    lblOutTime.requestFocus();
                                    Toast.makeText(context, "Close time should not be greater than Current time", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }
                        }
                    }
                } else {

                    // When the dates differ, the in and out times are not compared with each
                    // other, since the out-date picker already keeps the out date on or after the
                    // in date. Only an out date of today or later has its time checked against the
                    // clock.
                    if (!sdf.parse(missDateOut).before(sdf.parse(sdf.format(new Date())))
                            && !lblOutTime.getText().toString().equalsIgnoreCase(getConvertedDate(String.valueOf(Calendar.getInstance().getTime())))) {
                        if (!datecomparision1(lblOutTime.getText().toString(),
                                getConvertedDate(String.valueOf(Calendar.getInstance().getTime())), "hh:mm a")) {

                            lblOutTime.setError("Close time should not be greater than Current time");
                            lblOutTime.requestFocus();
                            Toast.makeText(context, "Close time should not be greater than Current time", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }

                // The punch type is checked last, after all the date and time rules have passed.
                if (lblMissPunchType.getText().toString().trim().isEmpty()) {
                    YoYo.with(Techniques.Shake).duration(500).playOn(lblMissPunchType);
                    vibe.vibrate(5);
                    Toast.makeText(this, "Please, Select Miss Punch Type !", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // Reached only when every check above has passed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Returns true only when timeOut is strictly later than timeIn under the given pattern
     * (default locale). With "hh:mm a", "10:00 AM" against "10:00 AM" gives false and against
     * "10:01 AM" gives true. Any parse failure also gives false.
     */
    public static boolean datecomparision(String timeIn, String timeOut, String patter) {
        try {
            SimpleDateFormat sdformat = new SimpleDateFormat(patter);
            Date d1 = sdformat.parse(timeIn);
            Date d2 = sdformat.parse(timeOut);
            if (d2.after(d1)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Inclusive variant: true when timeOut is the same as or later than timeIn. So "10:00 AM"
     * against "10:00 AM" gives true, while "10:05 AM" against "10:00 AM" gives false. A parse
     * failure gives false.
     */
    public static boolean datecomparision1(String timeIn, String timeOut, String patter) {
        try {
            SimpleDateFormat sdformat = new SimpleDateFormat(patter);
            Date d2 = sdformat.parse(timeOut);
            Date d1 = sdformat.parse(timeIn);

            if (((d2.after(d1)) || (d2.equals(d1)))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Expects the text of Date.toString(), which Locale.US parses because that text uses English
     * day and month names. It returns only the time of day in "hh:mm a", with a zero-padded hour;
     * a moment at 14:05:09 gives "02:05 PM".
     */
    private String getConvertedDate(String time) {
        Date date = null;
        SimpleDateFormat dateFormat = null;
        try {
            dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            try {
                date = dateFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The output formatter uses the default locale for the AM/PM marker.
            dateFormat = new SimpleDateFormat("hh:mm a");
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return dateFormat.format(date);
    }

    /**
     * Shows a blocking progress dialog and fetches the employees visible to the logged-in user.
     * For an HTTP 200 response whose JSON status is "200", it fills listEmpName and may
     * auto-select an employee and start a shift lookup. Every path closes the dialog.
     */
    public void initWSForLoadEmpName() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Getting employee list...");
            progressDialog.show();
            // Cleared first so that a reload replaces the list instead of appending duplicates.
            listEmpName.clear();

            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            // The logged-in user's EmpID is sent as a multipart text part.
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));

            // Final copy so the asynchronous callback can dismiss the dialog.
            final ProgressDialog finalProgressDialog = progressDialog;
            apiInterface.getEmpName(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Report List Response Code --> " + response.code());
                    // Only HTTP 200 is parsed; any other code just closes the dialog and leaves
                    // the list empty.
                    switch (response.code()) {
                        case 200: {
                            try {
                                String Response = response.body().string();
                                JSONObject jsonObject = new JSONObject(Response);
                                // The body carries its own "status" string, separate from the HTTP
                                // code.
                                String status = jsonObject.getString("status");

                                switch (status) {
                                    case "200": {
                                        EmpName empName;
                                        try {
                                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject obj = jsonArray.getJSONObject(i);
                                                String EmpId = obj.getString("EMPID");
                                                // The literal text "u0026" and "u0027" in names is
                                                // turned into "&" and "'".
                                                String EmpName = obj.getString("EMPNAME").replace("u0026", "&").replace("u0027", "'");

                                                //Get Login Employee Name and set
                                                if (isFirstTime) {
                                                    if (EmpId.equals(prefManager.getEmpID())) {
                                                        lblEmployeeName.setText(EmpName);
                                                        prefManager.setEmpNameForPassReq(EmpName);
                                                        prefManager.setEmpIdForPassReq(EmpId);
                                                        empId = EmpId;
                                                        initWSForShiftInOut();
                                                    }
                                                }

                                                empName = new EmpName(EmpId, EmpName);
                                                listEmpName.add(empName);
                                            }

                                            // With exactly one employee, that name is shown. Its
                                            // id is taken and the shift fetched only if the
                                            // auto-match did not already set empId, which avoids a
                                            // second shift request.
                                            if (listEmpName.size() == 1) {
                                                lblEmployeeName.setText(listEmpName.get(0).getStrEmpName());
                                                if (empId.isEmpty()) {
                                                    empId = listEmpName.get(0).getStrEmpId();
                                                    initWSForShiftInOut();
                                                }
                                            }

                                            // The dialog is not cancelable, so each branch must
                                            // dismiss it or the screen stays blocked.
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
                                    }
                                    // For "209" or any other status the list stays empty, so the
                                    // name picker shows its toast.
                                    case "209":
                                    default: {
                                        if (finalProgressDialog.isShowing()) {
                                            finalProgressDialog.dismiss();
                                        }
                                        break;
                                    }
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
                            break;
                        }
                        default: {
                            if (finalProgressDialog.isShowing()) {
                                finalProgressDialog.dismiss();
                            }
                            break;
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
            // If building or sending the request throws, the dialog is closed here.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fills the fixed type list locally, with no server call, and clears it first so repeated
     * calls keep exactly three entries.
     */
    private void initWsForLoadMissPunchType() {
        listMissPunchType.clear();
        MissPunchTypeModel model;
        model = new MissPunchTypeModel("In");
        listMissPunchType.add(model);

        model = new MissPunchTypeModel("Out");
        listMissPunchType.add(model);

        model = new MissPunchTypeModel("Both");
        listMissPunchType.add(model);
    }

    /**
     * Picks a parser by the text: with a "/" it reads month/day/year with a 12-hour clock and
     * English AM/PM, otherwise day-month-year with a 24-hour clock. Either way it returns "hh:mm
     * a", so a time of 14:30:00 in the dash form, or 02:30:00 PM in the slash form, becomes "02:30
     * PM".
     */
    public static String getConvertedShiftTime(String time) {
        Date date = null;
        SimpleDateFormat dateFormat = null;
        String formattedDate = null;
        try {
            if (time.contains("/")) {
                dateFormat = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            } else {
                dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }
            date = null;
            try {
                // On a parse failure date stays null, formatting it throws, and the catch below
                // makes the method return null; a null input ends the same way.
                date = dateFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            dateFormat = new SimpleDateFormat("hh:mm a");
            formattedDate = dateFormat.format(date);
            return formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return formattedDate;
    }

    /**
     * Parses the same two input forms as getConvertedShiftTime, but returns the date as
     * "dd-MMM-yyyy", the pattern checkValidation parses the date fields with. A failed parse or a
     * null input returns null.
     */
    public static String getConvertedShiftDate(String time) {
        Date date = null;
        SimpleDateFormat dateFormat = null;
        String formattedDate = null;
        try {
            if (time.contains("/")) {
                dateFormat = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            } else {
                dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }
            date = null;
            try {
                date = dateFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The day comes out zero-padded, unlike the day written by the date pickers.
            dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            formattedDate = dateFormat.format(date);
            return formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return formattedDate;
    }

    /**
     * Posts the validated form under a blocking progress dialog. It returns to MainActivity on
     * JSON status "200" and otherwise stays on the form with a message.
     */
    private void apiSubmitMissPunchDetails() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(MissPuntchEntryActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Saving your details...");
            progressDialog.show();

            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> params = new HashMap<>();
            // empId is whichever employee was last set by auto-selection or the search dialog.
            params.put("EmpId", NetworkUtils.createPartFromString(empId));
            // Dt is the main request date exactly as displayed.
            params.put("Dt", NetworkUtils.createPartFromString(lblDate.getText().toString().trim()));
            // InTime and OutTime each join a date field and a time field with one space, so an in
            // date plus "9:05 AM" is sent as that date text, a space, then "9:05 AM".
            params.put("InTime", NetworkUtils.createPartFromString(lblInDate.getText().toString() + " " + lblInTime.getText().toString()));
            params.put("OutTime", NetworkUtils.createPartFromString(lblOutDate.getText().toString() + " " + lblOutTime.getText().toString()));
            params.put("InsertedByUserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            // ShiftId is the value from the most recent shift response, or "" if none has arrived.
            params.put("ShiftId", NetworkUtils.createPartFromString(ShiftId));
            // PunchType is "In", "Out" or "Both", as set by the picker or by the shift response.
            params.put("PunchType", NetworkUtils.createPartFromString(missPunchTypeStr));

            final ProgressDialog finalProgressDialog = progressDialog;
            apiInterface.submitMissPunch(params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    switch (response.code()) {
                        case 200: {
                            try {
                                String Response = response.body().string();
                                JSONObject jsonObject = new JSONObject(Response);
                                String status = jsonObject.getString("status");

                                switch (status) {
                                    // On success the server's message is shown, MainActivity is
                                    // started and this form is finished, so Back does not return
                                    // to it.
                                    case "200": {
                                        if (finalProgressDialog.isShowing()) {
                                            finalProgressDialog.dismiss();
                                        }
                                        Toast.makeText(MissPuntchEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(MissPuntchEntryActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                        break;
                                    }
                                    case "201":
                                    // "201" and any other status keep the form open and show the
                                    // server's message, so the user can correct and resubmit.
                                    default: {
                                        if (finalProgressDialog.isShowing()) {
                                            finalProgressDialog.dismiss();
                                        }
                                        Toast.makeText(MissPuntchEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                        break;
                                    }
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
                            break;
                        }
                        // Any HTTP code other than 200 shows a generic retry message.
                        default:{
                            if (finalProgressDialog.isShowing()) {
                                finalProgressDialog.dismiss();
                            }
                            Toast.makeText(MissPuntchEntryActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_LONG).show();
                            break;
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
            // If building or sending the request throws, the dialog is closed here.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fetches the shift for empId on the lblDate day and fills the shift fields. It prefills the
     * recorded punches and chooses the punch type from which punches are present, with no progress
     * dialog and no message on failure.
     */
    public void initWSForShiftInOut() {
        try {
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

            final Calendar c = Calendar.getInstance();
            // Resets the picker defaults to the current date and time, so the next picker opens at
            // now instead of at an earlier choice.
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);

            java.util.Date curDate = c.getTime();
            SimpleDateFormat date = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String fromDateStr = date.format(curDate);

            HashMap<String, RequestBody> params = new HashMap<>();
            // Sends the current empId (possibly still empty) and the displayed main date.
            params.put("EmpId", NetworkUtils.createPartFromString(empId));
            params.put("Dt", NetworkUtils.createPartFromString(lblDate.getText().toString().trim()));
            apiInterface.shiftDetails(params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Shift In Out Response Code --> " + response.code());
                    // Only HTTP 200 with JSON status "200" is handled; anything else leaves every
                    // field unchanged.
                    switch (response.code()) {
                        case 200: {
                            try {
                                String Response = response.body().string();
                                JSONObject jsonObject = new JSONObject(Response);
                                String status = jsonObject.getString("status");
                                switch (status) {
                                    case "200": {
                                        try {
                                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                                            // Every array entry overwrites the same fields, so the
                                            // last entry wins, and an empty array changes nothing.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject obj = jsonArray.getJSONObject(i);
                                                strInTime = getConvertedShiftTime(obj.getString("ShiftInTime").replace("u0026", "&").replace("u0027", "'"));
                                                strOutTime = getConvertedShiftTime(obj.getString("ShiftOutTime").replace("u0026", "&").replace("u0027", "'"));
                                                String strShiftName = obj.getString("ShiftName").replace("u0026", "&").replace("u0027", "'");
                                                String inTime = obj.getString("InTime").replace("u0026", "&").replace("u0027", "'");
                                                String outTime = obj.getString("OutTime").replace("u0026", "&").replace("u0027", "'");
                                                // Kept for apiSubmitMissPunchDetails, which sends it
                                                // as ShiftId.
                                                ShiftId = obj.getString("ShiftId").replace("u0026", "&").replace("u0027", "'");

                                                lblShiftInTime.setText(strInTime);
                                                lblShiftOutTime.setText(strOutTime);
                                                lblShiftName.setText(strShiftName);

                                                // A recorded punch overwrites the in date and in
                                                // time, replacing anything the user picked; an empty
                                                // value leaves the fields alone.
                                                if(!inTime.isEmpty()){
                                                    lblInDate.setText(getConvertedShiftDate(inTime));
                                                    lblInTime.setText(getConvertedShiftTime(inTime));
                                                }
                                                // Likewise, a recorded out punch replaces the out
                                                // date and out time fields.
                                                if(!outTime.isEmpty()){
                                                    lblOutDate.setText(getConvertedShiftDate(outTime));
                                                    lblOutTime.setText(getConvertedShiftTime(outTime));
                                                }

                                                // The missing punch decides the type: both recorded
                                                // gives index 2 "Both", only an in punch gives index
                                                // 1 "Out", only an out punch gives index 0 "In", and
                                                // none clears the type.
                                                if(!inTime.isEmpty() && !outTime.isEmpty()){
                                                    // Relies on listMissPunchType already holding its
                                                    // three entries, which init fills before any shift
                                                    // request can finish.
                                                    lblMissPunchType.setText(listMissPunchType.get(2).getMissPunchType());
                                                    missPunchTypeStr = listMissPunchType.get(2).getMissPunchType();
                                                } else if (!inTime.isEmpty()){
                                                    lblMissPunchType.setText(listMissPunchType.get(1).getMissPunchType());
                                                    missPunchTypeStr = listMissPunchType.get(1).getMissPunchType();
                                                } else if (!outTime.isEmpty()){
                                                    lblMissPunchType.setText(listMissPunchType.get(0).getMissPunchType());
                                                    missPunchTypeStr = listMissPunchType.get(0).getMissPunchType();
                                                } else {
                                                    lblMissPunchType.setText("");
                                                    missPunchTypeStr = "";
                                                }

                                                Log.d(TAG, "onResponse: InTime  --> " + strInTime);
                                                Log.d(TAG, "onResponse: OutTime --> " + strOutTime);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            FirebaseCrashlytics.getInstance().recordException(e);
                                        }
                                        break;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            break;
                        }
                    }
                }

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
