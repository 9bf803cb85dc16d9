/*
 * Shows one month of attendance records for the employee whose id is stored in preferences, laid
 * out on a month grid with in and out times, late minutes, hours and attendance status on each
 * day. onCreate keeps the saved bundle and calls init, which binds the views and listeners and
 * sets cal to the current moment. onResume posts a task to the calendar view that fills mYear,
 * mMonth and mDay from cal or from the bundle, sets the MonthView's month and the month label, and
 * then calls insertdatatocalendar. The next and previous buttons move cal by one month and repeat
 * the same sequence. insertdatatocalendar sends monthName and the employee id to the service,
 * fills list from the reply and adds one view per row to the matching day.
 */
package delta.deltaihr.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sickmartian.calendarview.CalendarView;
import com.sickmartian.calendarview.MonthView;

import delta.deltaihr.Adapters.CalendarAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Activity whose state lives in instance fields and is driven by the lifecycle callbacks and the
 * listener fields below.
 */
public class WeekCalendarActivity extends AppCompatActivity {
    /**
     * Bundle keys read in onResume; the presence of YEAR_PARAMETER alone decides whether the date
     * is restored from the bundle or taken from cal.
     */
    private static final String DAY_PARAMETER = "day";
    private static final String FIRST_DAY_OF_WEEK_PARAMETER = "firstDay";
    private static final String MONTH_PARAMETER = "month";
    private static final int REQ_CODE_CREATE_EVENT = 469;
    private static String URL = "";
    private static final String YEAR_PARAMETER = "year";
    /**
     * Month currently shown. init sets it to now, only the next and previous buttons move it, and
     * monthName is always formatted from it.
     */
    private Calendar cal;
    String date;
    private FloatingActionButton floatingActionButton;
    ImageView imgBackToolBar;
    private ImageView imgNext;
    private ImageView imgPrevious;
    private TextView lblMonthName;
    TextView lblTootBarTiltle;
    CalendarView mCalendarView;
    /**
     * Date state copied from cal or the bundle. mMonth holds 1 to 12, not Calendar's 0-based
     * month.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    /**
     * Three-letter English month and four-digit year, separated by a space. It is both the label
     * text and, after reformatting, the month sent to the service.
     */
    String monthName;
    PrefManager prefsManger;
    Bundle savedInstanceState;
    Toolbar toolbar;
    /**
     * Cleared at the start of each fetch and filled with one CalendarAdapter per response row. The
     * render loop reads it by index.
     */
    private List<CalendarAdapter> list = new ArrayList();
    /**
     * Stays 0 unless onResume restores a value from the bundle.
     */
    final int[] firstDayOfWeek = {0};
    /**
     * A tap marks the day as selected and, on API 26 and later, formats it as day-month-year and
     * passes it to getCalenderViewdata.
     */
    private CalendarView.DaySelectionListener listenerCalendar = new CalendarView.DaySelectionListener() {
        @Override
        public void onTapEnded(CalendarView v, CalendarView.DayMetadata dayMetadata) {
            WeekCalendarActivity.this.mCalendarView.setSelectedDay(dayMetadata);
            // LocalDate and DateTimeFormatter need API 26, so on older devices a tap only marks
            // the day.
            if (Build.VERSION.SDK_INT >= 26) {
                Log.d("dayMetadata.getYear()", String.valueOf(dayMetadata.getYear()));
                Log.d("dayMetadata.getYear()", String.valueOf(dayMetadata.getYear()));
                // LocalDate.of takes a month from 1 to 12 and throws DateTimeException for an
                // out-of-range month or day.
                LocalDate localDate = LocalDate.of(dayMetadata.getYear(), dayMetadata.getMonth(), dayMetadata.getDay());
                // The default locale decides the month text: the fifth of March gives 05-Mar-
                // followed by the four-digit year in English, while other locales give their own
                // abbreviation.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.getDefault());
                String todate = localDate.format(formatter);
                WeekCalendarActivity.this.getCalenderViewdata(String.valueOf(todate));
            }
        }

        // A long press only moves the selection and starts no other work.
        @Override
        public void onLongClick(CalendarView calendarView, CalendarView.DayMetadata dayMetadata) {
            WeekCalendarActivity.this.mCalendarView.setSelectedDay(dayMetadata);
        }
    };
    /**
     * The back arrow in the toolbar calls the superclass back handling, which finishes this
     * activity when nothing else consumes the press.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WeekCalendarActivity.super.onBackPressed();
        }
    };
    private View.OnClickListener listenerImageNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // add() rolls the year over, so December becomes January of the next year, and it
            // clamps the day, so January 31 becomes the last day of February.
            WeekCalendarActivity.this.cal.add(Calendar.MONTH, 1);
            // After cal has moved, its year, month and day are copied into the state fields, and
            // the MonthView is set to that month before the label and the fetch, in the same order
            // as onResume.
            WeekCalendarActivity.this.setStateByCalendar(WeekCalendarActivity.this.cal);
            WeekCalendarActivity.this.setDateByStateDependingOnView();
            WeekCalendarActivity.this.mCalendarView.setFirstDayOfTheWeek(WeekCalendarActivity.this.firstDayOfWeek[0]);
            WeekCalendarActivity.this.mCalendarView.setFirstDayOfTheWeek(WeekCalendarActivity.this.getCalendarForState());
            // Locale.ENGLISH keeps the abbreviation English whatever the device locale. The same
            // string becomes the monthyear request value.
            WeekCalendarActivity.this.monthName = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(WeekCalendarActivity.this.cal.getTime());
            WeekCalendarActivity.this.lblMonthName.setText(WeekCalendarActivity.this.monthName);
            // The request is built from monthName, so monthName has to be updated before this
            // call.
            WeekCalendarActivity.this.insertdatatocalendar(WeekCalendarActivity.this.date);
        }
    };
    /**
     * Same sequence as the next button with a step of one month back. add() rolls January back to
     * December of the previous year.
     */
    private View.OnClickListener listenerImagePrevious = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WeekCalendarActivity.this.cal.add(Calendar.MONTH, -1);
            WeekCalendarActivity.this.setStateByCalendar(WeekCalendarActivity.this.cal);
            WeekCalendarActivity.this.setDateByStateDependingOnView();
            WeekCalendarActivity.this.mCalendarView.setFirstDayOfTheWeek(WeekCalendarActivity.this.firstDayOfWeek[0]);
            WeekCalendarActivity.this.mCalendarView.setFirstDayOfTheWeek(WeekCalendarActivity.this.getCalendarForState());
            WeekCalendarActivity.this.monthName = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(WeekCalendarActivity.this.cal.getTime());
            WeekCalendarActivity.this.lblMonthName.setText(String.valueOf(WeekCalendarActivity.this.monthName));
            WeekCalendarActivity.this.insertdatatocalendar(WeekCalendarActivity.this.date);
        }
    };
    private View.OnClickListener listenerButtonFab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The layout has to be set before init, because init looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekcalendar);
        try {
            // Kept in a field because the date is restored later, in onResume, not here.
            this.savedInstanceState = savedInstanceState;
            this.prefsManger = new PrefManager(this);
            init(savedInstanceState);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // Failures here are reported to Crashlytics and shown, never rethrown.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds views and listeners and sets cal to the current date and time. It fetches nothing;
     * onResume starts the first fetch.
     */
    private void init(Bundle savedInstanceState) {
        try {
            this.mCalendarView = (CalendarView) findViewById(R.id.weekview);
            this.imgPrevious = (ImageView) findViewById(R.id.imgPrevious);
            this.imgNext = (ImageView) findViewById(R.id.imgNext);
            this.lblMonthName = (TextView) findViewById(R.id.lblMonthName);
            this.toolbar = (Toolbar) findViewById(R.id.toolBar);
            this.imgBackToolBar = (ImageView) findViewById(R.id.imgBackToolBar);
            this.lblTootBarTiltle = (TextView) findViewById(R.id.actionBarTitle);
            this.lblTootBarTiltle.setText("My Time Calendar ");
            setSupportActionBar(this.toolbar);
            // Tapping the toolbar starts another instance of this activity on top of the current
            // one, and the new instance loads its own month.
            this.toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeekCalendarActivity.this.startActivity(new Intent(WeekCalendarActivity.this, WeekCalendarActivity.class));
                }
            });
            this.imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            // Resolves the theme's selectableItemBackground, so the back icon shows the standard
            // touch feedback.
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            this.imgBackToolBar.setBackgroundResource(typedValue.resourceId);
            this.imgBackToolBar.setOnClickListener(this.listenerImageNavigation);
            // Calendar.getInstance returns the current moment in the default time zone and locale.
            this.cal = Calendar.getInstance();
            this.mCalendarView.setDaySelectedListener(this.listenerCalendar);
            this.imgNext.setOnClickListener(this.listenerImageNext);
            this.imgPrevious.setOnClickListener(this.listenerImagePrevious);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on every resume, so each return to the screen sets up the view and fetches the month
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs once the calendar view is laid out
            this.mCalendarView.post(() -> {
                // On first launch, or when the saved bundle holds no date, the state comes from
                // cal. Otherwise it is read from the saved bundle.
                if (this.savedInstanceState == null || !this.savedInstanceState.containsKey(YEAR_PARAMETER)) {
                    setStateByCalendar(this.cal);
                } else {
                    // getInt returns 0 for any of these keys that the bundle lacks.
                    this.mDay = this.savedInstanceState.getInt(DAY_PARAMETER);
                    this.mMonth = this.savedInstanceState.getInt(MONTH_PARAMETER);
                    this.mYear = this.savedInstanceState.getInt(YEAR_PARAMETER);
                    this.firstDayOfWeek[0] = this.savedInstanceState.getInt(FIRST_DAY_OF_WEEK_PARAMETER);
                }
                // The MonthView gets its month before the fetch whose callback adds day views to
                // it.
                setDateByStateDependingOnView();
                this.mCalendarView.setFirstDayOfTheWeek(this.firstDayOfWeek[0]);
                this.mCalendarView.setFirstDayOfTheWeek(getCalendarForState());
                // The label comes from cal, not from mMonth and mYear.
                this.monthName = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(this.cal.getTime());
                this.lblMonthName.setText(String.valueOf(this.monthName));
                insertdatatocalendar(this.date);
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies year, month and day from the given calendar into the state fields that
     * setDateByStateDependingOnView and getCalendarForState read. It leaves cal unchanged.
     */
    public void setStateByCalendar(Calendar calendar) {
        try {
            // MONTH is 0-based, so mMonth is stored 1-based: March gives 2 and is stored as 3.
            this.mYear = calendar.get(Calendar.YEAR);
            this.mMonth = calendar.get(Calendar.MONTH) + 1;
            this.mDay = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the home or up item is handled here: it finishes the activity and returns true to
     * consume the event. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Sends mMonth as stored, 1 to 12, and mYear to the view when it is a MonthView. Other
     * CalendarView types are left unchanged.
     */
    private void setDateByStateDependingOnView() {
        try {
            if (this.mCalendarView instanceof MonthView) {
                ((MonthView) this.mCalendarView).setDate(this.mMonth, this.mYear);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Steps back from the current state date to the preceding Sunday
    private int getCalendarForState() {
        Calendar calendar = Calendar.getInstance();
        calendar.setMinimalDaysInFirstWeek(1);
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Calendar is lenient by default, so an out-of-range day rolls forward: day 31 with mMonth
        // 4 resolves to the first of May.
        calendar.set(Calendar.YEAR, this.mYear);
        // Calendar months are 0-based, so a state month of 3 sets MONTH to 2.
        calendar.set(Calendar.MONTH, this.mMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, this.mDay);
        // Clears the time of day, so only the date is stepped.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Log.d("Calendar.YEAR, mYear", String.valueOf(this.mYear));
        // The loop takes at most six steps; from a Wednesday it takes three.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        // The loop only exits on Sunday, so this always returns Calendar.SUNDAY (1).
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Clears list, shows a blocking dialog and sends the month and employee id as multipart parts
     * in an asynchronous Retrofit call. The callback parses the reply, renders the rows and
     * dismisses the dialog in each branch it handles.
     */
    private void insertdatatocalendar(String date) {
        try {
            // Cleared here, before the request is sent, so rows from the previous month are gone
            // before the new response is added.
            this.list.clear();
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Getting Mytime data...");
            // Not cancelable, so the back key cannot close it; only the callback dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            // Turns the label into the request format: a month and year separated by a space, such
            // as Mar yyyy, become Mar-yyyy.
            String monthname = this.monthName.replace(" ", "-");
            map.put("monthyear", NetworkUtils.createPartFromString(monthname));
            // The employee id is read from stored preferences on each fetch.
            map.put("EmpId", NetworkUtils.createPartFromString(this.prefsManger.getEmpID()));
            Call<ResponseBody> result = apiService.getmytimecalendar(map);
            // On Android, Retrofit runs enqueue off the main thread and delivers onResponse and
            // onFailure on the main thread, so the view and Toast calls inside them are allowed.
            result.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Any HTTP status other than 200, other 2xx codes included, ends here with a
                    // generic message.
                    if (response.code() != 200) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(WeekCalendarActivity.this, "Something Wrong. Please Try Again After Sometime.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.body() == null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(WeekCalendarActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // string() reads the whole body, which cannot be read a second time.
                        String str = response.body().string();
                        JSONObject jsonObject = new JSONObject(str);
                        // The JSON carries its own status. getString turns a numeric value into
                        // text, so both 200 and "200" reach the success case; anything else shows
                        // the server's message.
                        String status_code = jsonObject.getString("status");
                        switch (status_code) {
                            case "200":
                                // Every listed key has to be present in every row. A missing key
                                // makes getString throw JSONException, which skips the remaining
                                // rows and all rendering and goes to the catch below.
                                JSONArray result2 = jsonObject.getJSONArray("result");
                                for (int i = 0; i < result2.length(); i++) {
                                    JSONObject c = result2.getJSONObject(i);
                                    String INTIME = c.getString("INTIME");
                                    String OutTime = c.getString("OutTime");
                                    String ATTNSTATUS = c.getString("ATTNSTATUS");
                                    String ATTNSTATUS_OLD = c.getString("ATTNSTATUS_OLD");
                                    String Dt = c.getString("Dt");
                                    String ShiftName = c.getString("ShiftName");
                                    String ShiftInTime = c.getString("ShiftInTime");
                                    String ShiftOutTime = c.getString("ShiftOutTime");
                                    String AliasName = c.getString("AliasName");
                                    String LateMin = c.getString("LateMin");
                                    String EarlyMin = c.getString("EarlyMin");
                                    String TotalHour = c.getString("TotalHour");
                                    String ActualHour = c.getString("ActualHour");
                                    String MemoCnt = c.getString("MemoCnt");
                                    String PassMins = c.getString("PassMins");
                                    String TotalLateMins = c.getString("TotalLateMins");
                                    String TotalEarlyMins = c.getString("TotalEarlyMins");
                                    // Dt comes in one of two shapes, told apart by a slash, and
                                    // both are reduced to the two-digit day: a slash value
                                    // starting 03/07/ gives 07, a dash value starting 03-07- gives
                                    // 03.
                                    if (Dt.contains("/")) {
                                        Dt = Utils.convertDateFormat(Dt, "MM/dd/yyyy hh:mm:ss a", "dd");
                                    } else {
                                        Dt = Utils.convertDateFormat(Dt, "dd-MM-yyyy hh:mm:ss", "dd");
                                    }
                                    // All arguments are strings, so a swapped pair still compiles.
                                    // Their order has to match the CalendarAdapter constructor's
                                    // parameters.
                                    CalendarAdapter calendarAdapter = new CalendarAdapter(INTIME, OutTime, ATTNSTATUS, ATTNSTATUS_OLD, Dt, ShiftName, ShiftInTime, ShiftOutTime, AliasName, LateMin, EarlyMin, TotalHour, ActualHour, MemoCnt, PassMins, TotalLateMins, TotalEarlyMins);
                                    WeekCalendarActivity.this.list.add(calendarAdapter);
                                }
                                // Rows are shown only when the view is a MonthView. With any other
                                // CalendarView type they stay in list and nothing is drawn.
                                if (WeekCalendarActivity.this.mCalendarView instanceof MonthView) {
                                    try {
                                        MonthView monthView = (MonthView) WeekCalendarActivity.this.mCalendarView;
                                        // One event view per day, placed on the day of the month
                                        for (int i2 = 0; i2 < WeekCalendarActivity.this.list.size(); i2++) {
                                            try {
                                                // Inflated with a null parent, so layout params on
                                                // the layout's root are not applied.
                                                View view = WeekCalendarActivity.this.getLayoutInflater().inflate(R.layout.layout_calendar_event, null);
                                                TextView tvIntime = (TextView) view.findViewById(R.id.lblintime);
                                                TextView tvOutTime = (TextView) view.findViewById(R.id.lbloutime);
                                                TextView tvAliasName = (TextView) view.findViewById(R.id.lblaliasname);
                                                TextView tvLateMins = (TextView) view.findViewById(R.id.lbllateminutes);
                                                TextView tvTotalHours = (TextView) view.findViewById(R.id.lbltotalhours);
                                                TextView tvShiftWiseHours = (TextView) view.findViewById(R.id.lblshiftwisehr);
                                                TextView lblattendence = (TextView) view.findViewById(R.id.lblatattendance);
                                                tvIntime.setText("_In:" + WeekCalendarActivity.this.list.get(i2).getINTIME());
                                                tvOutTime.setText("_Out:" + WeekCalendarActivity.this.list.get(i2).getOutTime());
                                                tvAliasName.setText(WeekCalendarActivity.this.list.get(i2).getAliasName());
                                                tvLateMins.setText("_Late Minutes" + WeekCalendarActivity.this.list.get(i2).getLateMin());
                                                tvTotalHours.setText("_Total Hours" + WeekCalendarActivity.this.list.get(i2).getTotalHour());
                                                tvShiftWiseHours.setText("_Shift Wise Hours" + WeekCalendarActivity.this.list.get(i2).getActualHour());
                                                lblattendence.setText(WeekCalendarActivity.this.list.get(i2).getATTNSTATUS());
                                                // Dt holds the two-digit day and is parsed to an
                                                // int: 07 becomes 7. A non-numeric Dt throws
                                                // NumberFormatException, which the per-row catch
                                                // below handles, so one bad row only loses its own
                                                // view.
                                                monthView.addViewToDayInCurrentMonth(Integer.parseInt(WeekCalendarActivity.this.list.get(i2).getDt()), view);
                                            } catch (Exception e2) {
                                                Toast.makeText(WeekCalendarActivity.this, e2.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } catch (Exception e3) {
                                        Toast.makeText(WeekCalendarActivity.this, e3.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Reached after all rows are rendered, including rows that failed
                                // individually.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                break;
                            default:
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Server-side failure. If the message key is missing, getString
                                // throws and the catch below shows that exception's text instead.
                                Toast.makeText(WeekCalendarActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (IOException | JSONException e4) {
                        FirebaseCrashlytics.getInstance().recordException(e4);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(WeekCalendarActivity.this, e4.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(WeekCalendarActivity.this, "Something Wrong. Please Try Again After Sometime.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void getCalenderViewdata(String date) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Getting Details");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private String getConvertedDatePJC(String _date) {
        SimpleDateFormat formatterOld;
        if (_date.contains("/")) {
            formatterOld = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        } else {
            formatterOld = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.ENGLISH);
        }
        SimpleDateFormat formatterNew = new SimpleDateFormat("dd", Locale.ENGLISH);
        Date date = null;
        try {
            date = formatterOld.parse(_date);
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return formatterNew.format(date);
    }

    /**
     * Maps a month number given as text to its three-letter English abbreviation: "3" gives "Mar".
     * Only exact matches hit a case, so "03" or " 3" falls to the default and comes back
     * unchanged. A null argument throws NullPointerException from the string switch.
     */
    public static String getMonthName(String actualmonth) {
        String actualmonth2;
        switch (actualmonth) {
            case "1":
                actualmonth2 = "Jan";
                break;
            case "2":
                actualmonth2 = "Feb";
                break;
            case "3":
                actualmonth2 = "Mar";
                break;
            case "4":
                actualmonth2 = "Apr";
                break;
            case "5":
                actualmonth2 = "May";
                break;
            case "6":
                actualmonth2 = "Jun";
                break;
            case "7":
                actualmonth2 = "Jul";
                break;
            case "8":
                actualmonth2 = "Aug";
                break;
            case "9":
                actualmonth2 = "Sep";
                break;
            case "10":
                actualmonth2 = "Oct";
                break;
            case "11":
                actualmonth2 = "Nov";
                break;
            case "12":
                actualmonth2 = "Dec";
                break;
            default:
                actualmonth2 = actualmonth;
                break;
        }
        return actualmonth2;
    }
}
