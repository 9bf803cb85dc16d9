/*
 * Shows one employee's attendance for a month as a calendar screen, one month at a time. onCreate
 * runs init, which wires the views and listeners and sets cal to the current time. Each onResume
 * queues work on the calendar view: it fills mYear/mMonth/mDay from cal (or from the saved bundle
 * when it holds the keys), moves the view to that month, writes the header and calls
 * insertdatatocalendar. That call posts monthName and the stored employee id, turns each result
 * row into a CalendarAdapter and inflates a small view into that day's cell. The arrows shift cal
 * by one month and repeat the same steps, and onDestroy cancels the latest request and closes its
 * dialog.
 */
package delta.deltaihr.Activities;

import android.app.ProgressDialog;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Shared mutable state (cal, mYear/mMonth/mDay, monthName, list) ties the listeners and the fetch
 * together, so a month change must update all of it before insertdatatocalendar runs.
 */
public class CalanderActivity extends AppCompatActivity {

    /**
     * Bundle keys read in onResume to restore the shown day, month, year and first weekday instead
     * of taking them from cal.
     */
    private  final  static  String YEAR_PARAMETER = "year", MONTH_PARAMETER = "month", DAY_PARAMETER = "day",
            FIRST_DAY_OF_WEEK_PARAMETER = "firstDay";
    private static String URL = "";
    private static final int REQ_CODE_CREATE_EVENT = 469;
    private FloatingActionButton floatingActionButton;
    private TextView lblMonthName;
    private ImageView imgPrevious,imgNext;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    Toolbar toolbar ;
    /**
     * All month changes and day views go through this view, but setDateByStateDependingOnView and
     * the day rendering act only when it is a MonthView.
     */
    CalendarView mCalendarView;
    /**
     * Set only by a day tap, as day, short month name and year joined by hyphens; day 5 of month 3
     * becomes "5-Mar-" followed by the four-digit year.
     */
    String date;
    /**
     * Holds the month on screen; the arrows change it in place and it feeds both the state fields
     * and the header text, so it must stay in step with mYear/mMonth.
     */
    private Calendar cal;
    PrefManager prefsManger;
    /**
     * Rows of the latest response; cleared at the start of every fetch so only the month just
     * requested is drawn.
     */
    private   List<CalendarAdapter> list = new ArrayList<CalendarAdapter>();
    /**
     * Last day of the tapped day's month, in the same format as date.
     */
    String lastDateOfMonth;
    /**
     * mMonth is 1-based (January is 1), while Calendar uses 0-based months; setStateByCalendar
     * adds one and getCalendarForState subtracts it.
     */
    private int mYear, mMonth, mDay;
    /**
     * English "MMM yyyy" text of cal, shown in the header and also sent to the server with the
     * space replaced by a hyphen.
     */
    String monthName;
    /**
     * The latest request and its dialog are kept so onDestroy can cancel and close them; each
     * fetch replaces both references.
     */
    private Call<ResponseBody> monthCall;
    private ProgressDialog monthDialog;
    /**
     * Stays at its initial value unless the saved bundle supplies one, and is passed to the view
     * on every month change.
     */
    final int[] firstDayOfWeek = {0};
    /**
     * Kept from onCreate because onResume, which has no bundle parameter, reads it later.
     */
    Bundle savedInstanceState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, since init looks up its views with findViewById.
        setContentView(R.layout.activity_calander);
        // Setup errors are recorded with Crashlytics and shown as a toast instead of ending the
        // activity.
        try{
            this.savedInstanceState= savedInstanceState;
            // Created before init and before any fetch, because insertdatatocalendar reads the
            // employee id from it.
            prefsManger= new PrefManager(CalanderActivity.this);
            init(savedInstanceState);
            Log.d("date",String.valueOf(date));
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(CalanderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Must run before onResume, which uses mCalendarView, lblMonthName and cal set here.
     */
    private void init(Bundle savedInstanceState) {
        try{
            mCalendarView = (CalendarView) findViewById(R.id.monthView);
            imgPrevious=(ImageView) findViewById(R.id.imgPrevious);
            imgNext=(ImageView) findViewById(R.id.imgNext);
            lblMonthName=(TextView) findViewById(R.id.lblMonthName);

            toolbar =  findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("My Time Calendar ");

            setSupportActionBar(toolbar);
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            TypedValue outValue = new TypedValue();

            // Resolves the theme's selectableItemBackground so the back icon gets the standard
            // touch feedback.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
            imgBackToolBar.setOnClickListener(listenerImageNavigation);
            // Day taps only record the selection; they never trigger a fetch.
            mCalendarView.setDaySelectedListener(listenerCalendar);
            /** initiate calendar object **/
            cal = Calendar.getInstance();

            imgNext.setOnClickListener(listenerImageNext);
            imgPrevious.setOnClickListener(listenerImagePrevious);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(CalanderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Runs after onCreate and on every return to the foreground, so the month on screen is fetched
     * again each time.
     */
    @Override
    protected void onResume() {

        super.onResume();
        try{
            // Posting defers the work until the view's queued UI work has run, so the month change
            // applies to a view that is already set up.
            mCalendarView.post(() -> {
                // Without saved state or its keys, the month comes from cal, which keeps any month
                // the user navigated to.
                if (savedInstanceState == null || !savedInstanceState.containsKey(YEAR_PARAMETER)) {
                    // Define default day
                    setStateByCalendar(cal);
                } else {
                    mDay = savedInstanceState.getInt(DAY_PARAMETER);
                    mMonth = savedInstanceState.getInt(MONTH_PARAMETER);
                    mYear = savedInstanceState.getInt(YEAR_PARAMETER);
                    firstDayOfWeek[0] = savedInstanceState.getInt(FIRST_DAY_OF_WEEK_PARAMETER);

                }
                // The order matters: the month is set first, then the first weekday and the
                // current day; monthName must be written before insertdatatocalendar, which sends
                // it.
                setDateByStateDependingOnView();
                mCalendarView.setFirstDayOfTheWeek(firstDayOfWeek[0]);
                mCalendarView.setCurrentDay(getCalendarForState());
                // Formatted from cal even when the state came from the bundle.
                monthName = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(cal.getTime());
                lblMonthName.setText(String.valueOf(monthName));
                insertdatatocalendar(date);
            });

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(CalanderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies cal into the 1-based state; a Calendar.MONTH of 2 (March) becomes mMonth 3.
     */
    public void setStateByCalendar(Calendar cal) {
        try{
            mYear = cal.get(Calendar.YEAR);
            mMonth =  cal.get(Calendar.MONTH) + 1;
            mDay = cal.get(Calendar.DAY_OF_MONTH);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(CalanderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the pending call end in onFailure, which returns early for cancelled
        // calls, so no toast appears after the screen is gone.
        if (monthCall != null) {
            monthCall.cancel();
        }
        // Closed here so the dialog is not left attached to a destroyed activity.
        if (monthDialog != null && monthDialog.isShowing()) {
            monthDialog.dismiss();
        }
        super.onDestroy();
    }

    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The toolbar back icon calls the superclass back handling directly, leaving the
            // screen.
            CalanderActivity.super.onBackPressed();
        }
    };
    private View.OnClickListener listenerImageNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Calendar.add carries over years and clamps the day: December plus one gives January
            // of the next year, and day 31 of January gives the last day of February.
            cal.add(Calendar.MONTH, 1);
            setStateByCalendar(cal);
            // Then the same steps as in onResume run: state, view month, first weekday, current
            // day, header and fetch.
            setDateByStateDependingOnView();
            mCalendarView.setFirstDayOfTheWeek(firstDayOfWeek[0]);
            mCalendarView.setCurrentDay(getCalendarForState());

            monthName = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(cal.getTime());
            lblMonthName.setText(String.valueOf(monthName));
            insertdatatocalendar(date);
        }
    };

    /**
     * For any CalendarView that is not a MonthView this does nothing, so the shown month would not
     * follow the state.
     */
    private void setDateByStateDependingOnView() {
        try{

            if (mCalendarView instanceof MonthView) {
                ((MonthView) mCalendarView).setDate(mMonth, mYear);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(CalanderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private View.OnClickListener listenerImagePrevious = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // January minus one gives December of the previous year, again with the day clamped to
            // the new month's length.
            cal.add(Calendar.MONTH, -1);
            setStateByCalendar(cal);
            setDateByStateDependingOnView();
            mCalendarView.setFirstDayOfTheWeek(firstDayOfWeek[0]);
            mCalendarView.setCurrentDay(getCalendarForState());
            monthName = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(cal.getTime());
            lblMonthName.setText(String.valueOf(monthName));
            insertdatatocalendar(date);
        }
    };

    private CalendarView.DaySelectionListener listenerCalendar = new CalendarView.DaySelectionListener() {
        @Override
        public void onTapEnded(CalendarView view, CalendarView.DayMetadata metadata) {
            // A tap selects the day and records date and lastDateOfMonth from the metadata's
            // 1-based month.
            mCalendarView.setSelectedDay(metadata);
            lastDateOfMonth = getLastDateOfMonth(metadata);
            Log.d("lastDateOfMonth",lastDateOfMonth);
            date = String.valueOf(metadata.getDay()).concat("-").concat(getMonthName(String.valueOf(metadata.getMonth()))).concat("-").concat(String.valueOf(metadata.getYear()));
        }

        @Override
        public void onLongClick(CalendarView view, CalendarView.DayMetadata metadata) {
            // A long click only selects the day, leaving date and lastDateOfMonth as they were.
            mCalendarView.setSelectedDay(metadata);
        }
    };

    /**
     * The metadata month is 1-based, so one is subtracted for Calendar. Day 1 is set before
     * getActualMaximum forces the fields to be computed, so a current day such as 31 cannot push
     * the month forward. Month 2 in a leap year gives "29-Feb-" plus the year.
     */
    private String getLastDateOfMonth(CalendarView.DayMetadata metadata) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, metadata.getYear());
        calendar.set(Calendar.MONTH, metadata.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        String lastDt = String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).concat("-").concat(getMonthName(String.valueOf(metadata.getMonth())))
                .concat("-").concat(String.valueOf(metadata.getYear()));
        return lastDt;

    }

    /**
     * Creates a calendar object using the currently saved state, i.e. mYear, mMonth and mDay
     * @return The calendar with the selected date
     */
    private Calendar getCalendarForState() {
        Calendar ret = Calendar.getInstance();
        // Fixing the week rules here makes the week layout of the returned day the same whatever
        // the device locale.
        ret.setMinimalDaysInFirstWeek(1);
        ret.setFirstDayOfWeek(Calendar.SUNDAY);
        ret.set(Calendar.YEAR, mYear);
        ret.set(Calendar.MONTH, mMonth - 1);
        ret.set(Calendar.DAY_OF_MONTH, mDay);
        // The time fields are zeroed so the value stands for the whole day at midnight.
        ret.set(Calendar.HOUR_OF_DAY, 0);
        ret.set(Calendar.MINUTE, 0);
        ret.set(Calendar.SECOND, 0);
        ret.set(Calendar.MILLISECOND, 0);
        return ret;
    }

    /**
     * Keeps the first five characters, so "08:00:00" becomes "08:00". A non-empty string shorter
     * than five characters throws StringIndexOutOfBoundsException, which the per-day catch in the
     * render loop turns into a toast.
     */
    private String formatTime(String time) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        return time.substring(0, 5); // gets "08:00"
    }
    /**
     * The request is built from monthName and the employee id, not from the argument. The reply is
     * parsed into list and drawn into the current month's day cells, and every branch of the
     * callback dismisses the dialog.
     */
    private void insertdatatocalendar(String date) {

        try {
            // Cleared first so rows of the previously shown month are not drawn again.
            list.clear();
            final ProgressDialog progressDialog = new ProgressDialog(CalanderActivity.this);
            monthDialog = progressDialog;
            progressDialog.setMessage("Getting Mytime data...");
            // The dialog cannot be cancelled by the user, so input is blocked until a callback
            // branch dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

            HashMap<String, RequestBody> map = new HashMap<>();
            // monthName such as "Mar" plus a space and the year is sent with the space turned into
            // a hyphen.
            map.put("monthyear", NetworkUtils.createPartFromString(monthName.replace(" ", "-")));
            map.put("EmpId", NetworkUtils.createPartFromString(prefsManger.getEmpID()));
            Call<ResponseBody> resultCall = apiInterface.getmytimecalendar(map);
            // Stored so onDestroy can cancel this latest request.
            monthCall = resultCall;
            // Runs asynchronously; Retrofit delivers these callbacks on the Android main thread,
            // which lets them touch views directly.
            resultCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // Two checks apply: the HTTP code must be 200, and then the JSON "status"
                    // string is checked separately.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            try {
                                // The body can be read only once; string() may throw IOException,
                                // which goes to the catch below.
                                String responseBody = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseBody);
                                String status = jsonObject.getString("status");
                                CalendarAdapter myAdapter;

                                // Status is compared as a string, so only the exact text "200"
                                // leads to drawing.
                                switch (status) {
                                    case "200":
                                        JSONArray result = jsonObject.getJSONArray("result");

                                        // Each key is read with getString, which throws
                                        // JSONException when a key is absent; that aborts the
                                        // whole month into the catch, with no days drawn.
                                        for (int i = 0; i <result.length(); i++) {
                                            JSONObject jso1 = result.getJSONObject(i);

                                            String InTime = jso1.getString("INTIME");
                                            String OutTime = jso1.getString("OutTime");
                                            String Attn_Status = jso1.getString("ATTNSTATUS");
                                            String Attn_Status_old = jso1.getString("ATTNSTATUS_OLD");
                                            String Dt = jso1.getString("Dt");
                                            String ShiftName = jso1.getString("ShiftName");
                                            String ShiftInTime = jso1.getString("ShiftInTime");
                                            String ShiftOutTime = jso1.getString("ShiftOutTime");
                                            String AliasName = jso1.getString("AliasName");
                                            String LateMin = jso1.getString("LateMin");
                                            String EarlyMin = jso1.getString("EarlyMin");
                                            String TotalHour = jso1.getString("TotalHour");
                                            String ActualHour = jso1.getString("ActualHour");
                                            String MemoCnt = jso1.getString("MemoCnt");
                                            String PassMins = jso1.getString("PassMins");
                                            String TotalLateMins= jso1.getString("TotalLateMins");
                                            String TotalEarlyMins= jso1.getString("TotalEarlyMins");
                                            String Date = "";
                                            // Two server date formats are accepted, chosen by the
                                            // slash; either way only the two-digit day is kept, so
                                            // "03/07/yyyy 09:15:00 AM" gives "07".
                                            if(Dt.contains("/")) {
                                                Date = Utils.convertDateFormat(Dt, "MM/dd/yyyy hh:mm:ss a", "dd");
                                            } else {
                                                Date = Utils.convertDateFormat(Dt, "dd-MM-yyyy hh:mm:ss", "dd");
                                            }

                                            // CalendarAdapter is used here only as a holder for
                                            // one day's values, with the day number in the Dt
                                            // position.
                                            myAdapter = new CalendarAdapter(InTime,
                                                    OutTime,
                                                    Attn_Status,
                                                    Attn_Status_old,
                                                    Date,
                                                    ShiftName,
                                                    ShiftInTime,
                                                    ShiftOutTime,
                                                    AliasName,
                                                    LateMin,
                                                    EarlyMin,
                                                    TotalHour,
                                                    ActualHour,
                                                    MemoCnt,
                                                    PassMins,TotalLateMins,TotalEarlyMins);
                                            list.add(myAdapter);
                                        }

                                        // Rendering happens only when the view is a MonthView;
                                        // otherwise the rows are parsed but not shown.
                                        if (mCalendarView instanceof MonthView) {
                                            for (int i=0; i<list.size(); i++) {
                                                // a failing day only shows its error and the loop goes on
                                                try{
                                                    // Inflated with no parent because
                                                    // addViewToDayInCurrentMonth attaches it to the day
                                                    // cell later.
                                                    View view1 = getLayoutInflater().inflate(R.layout.layout_calendar_event, null);
                                                    TextView lblintime = view1.findViewById(R.id.lblintime);
                                                    TextView lbloutime = view1.findViewById(R.id.lbloutime);
                                                    TextView lblaliasname = view1.findViewById(R.id.lblaliasname);
                                                    TextView lbllateminutes = view1.findViewById(R.id.lbllateminutes);
                                                    TextView lbltotalhours = view1.findViewById(R.id.lbltotalhours);
                                                    TextView lblshiftwisehr = view1.findViewById(R.id.lblshiftwisehr);
                                                    TextView lblatattendance = view1.findViewById(R.id.lblatattendance);
                                                    TextView lblmemocnt = view1.findViewById(R.id.lblmemocnt);
                                                    TextView lblpassminutes = view1.findViewById(R.id.lblpassminutes);
                                                    TextView lbltotalearlymin = view1.findViewById(R.id.lbltotalearlymin);
                                                    TextView lbltotallatemin = view1.findViewById(R.id.lbltotallatemin);

                                                    // Each label is hidden when its value is empty or
                                                    // matches one literal "zero" string; the compare is
                                                    // textual, so "0.00" hides late minutes but "0" or
                                                    // "0.0" would still show.
                                                    if (list.get(i).getINTIME().isEmpty()) {
                                                        lblintime.setVisibility(View.GONE);
                                                    } else {
                                                        lblintime.setText("In:" + formatTime(list.get(i).getINTIME()));
                                                    }

                                                    if (list.get(i).getOutTime().isEmpty()) {
                                                        lbloutime.setVisibility(View.GONE);
                                                    } else {
                                                        lbloutime.setText("Out:" + formatTime(list.get(i).getOutTime()));
                                                    }

                                                    // The alias is hidden for a WOFF day as well as when
                                                    // it is empty.
                                                    if (list.get(i).getAliasName().isEmpty() || list.get(i).getATTNSTATUS().equals("WOFF")) {
                                                        lblaliasname.setVisibility(View.GONE);
                                                    } else {
                                                        lblaliasname.setText(list.get(i).getAliasName());
                                                    }
                                                    if (list.get(i).getLateMin().isEmpty() || list.get(i).getLateMin().equals("0.00")) {
                                                        lbllateminutes.setVisibility(View.GONE);
                                                    } else {
                                                        lbllateminutes.setText("Late Minutes: " +list.get(i).getLateMin());
                                                    }
                                                    if (list.get(i).getTotalHour().isEmpty() || list.get(i).getTotalHour().equals("00:00")) {
                                                        lbltotalhours.setVisibility(View.GONE);
                                                    } else {
                                                        lbltotalhours.setText("Total Hours: " +list.get(i).getTotalHour());
                                                    }
                                                    if (list.get(i).getActualHour().isEmpty() || list.get(i).getActualHour().equals("00:00")) {
                                                        lblshiftwisehr.setVisibility(View.GONE);
                                                    } else {
                                                        lblshiftwisehr.setText("Shift Wise Hours: " +list.get(i).getActualHour());
                                                    }
                                                    // The status label shows the raw status text and is
                                                    // hidden only when it is empty.
                                                    if (!list.get(i).getATTNSTATUS().isEmpty()) {
                                                        lblatattendance.setText(list.get(i).getATTNSTATUS());
                                                    } else {
                                                        lblatattendance.setVisibility(View.GONE);
                                                    }
                                                    // The background colour is chosen from fixed status
                                                    // strings; a status not listed keeps the layout's
                                                    // own background.
                                                    if (list.get(i).getATTNSTATUS().equals("P")) {
                                                        lblatattendance.setBackgroundColor(getResources().getColor(R.color.atstatus));
                                                    }
                                                    else if (list.get(i).getATTNSTATUS().equals("CL") || list.get(i).getATTNSTATUS().equals("H") || list.get(i).getATTNSTATUS().equals("WPF")
                                                            || list.get(i).getATTNSTATUS().equals("COFF")){
                                                        lblatattendance.setBackgroundColor(getResources().getColor(R.color.clcolor));
                                                    }
                                                    else if (list.get(i).getATTNSTATUS().equals("WOFF")){
                                                        lblatattendance.setBackgroundColor(getResources().getColor(R.color.woffcolor));
                                                    }
                                                    else if (list.get(i).getATTNSTATUS().equals("1/2P+1/2A") || list.get(i).getATTNSTATUS().equals("1/2PL+1/2P")){
                                                        lblatattendance.setBackgroundColor(getResources().getColor(R.color.halfplclcolor));
                                                    }
                                                    if (list.get(i).getMemoCnt().isEmpty() || list.get(i).getMemoCnt().equals("0")) {
                                                        lblmemocnt.setVisibility(View.GONE);
                                                    } else {
                                                        lblmemocnt.setText("Memo cnt: "+ list.get(i).getMemoCnt());
                                                    }
                                                    // Pass minutes are hidden only when empty; a zero
                                                    // value still shows.
                                                    if (!list.get(i).getPassMins().isEmpty()) {
                                                        lblpassminutes.setText("Pass Minutes: " +list.get(i).getPassMins());
                                                    } else {
                                                        lblpassminutes.setVisibility(View.GONE);
                                                    }

                                                    // The two-digit day is parsed to pick the cell, so
                                                    // "07" goes to day 7; a non-numeric day throws
                                                    // NumberFormatException, caught just below.
                                                    mCalendarView.addViewToDayInCurrentMonth(Integer.parseInt(list.get(i).getDt()), view1);
                                                }catch (Exception e){
                                                    Toast.makeText(CalanderActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                        // The dialog closes only after every day has been drawn.
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        break;
                                    // For any other status the server's "message" is shown; if
                                    // that key is absent, getString throws and the catch below
                                    // handles it.
                                    default: // e.g. 209
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(CalanderActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        break;
                                }


                            } catch (IOException | JSONException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(CalanderActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // HTTP 200 with no body is reported as a server error.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(CalanderActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Any HTTP code other than 200 shows a generic retry message.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(CalanderActivity.this, "Something Wrong. Please Try Again After Sometime.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The dialog is dismissed before the cancel check so it closes even when
                    // onDestroy cancelled the call.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A cancelled call returns silently; only real network failures show the
                    // toast.
                    if (call.isCanceled()) {
                        return;
                    }
                    Toast.makeText(CalanderActivity.this, "Something Wrong. Please Try Again After Sometime.", Toast.LENGTH_SHORT).show();

                }
            });


        } catch (Exception e) {
            // Catches errors raised while building or queuing the request, before any callback
            // runs.
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(CalanderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps "1" to "12" to three-letter English month names. Any other text, such as "13" or "01",
     * is returned unchanged.
     */
    public static String getMonthName(String month) {
        switch (month) {
            case "1":
                month = "Jan";
                break;
            case "2":
                month = "Feb";
                break;
            case "3":
                month = "Mar";
                break;
            case "4":
                month = "Apr";
                break;
            case "5":
                month = "May";
                break;
            case "6":
                month = "Jun";
                break;
            case "7":
                month = "Jul";
                break;
            case "8":
                month = "Aug";
                break;
            case "9":
                month = "Sep";
                break;
            case "10":
                month = "Oct";
                break;
            case "11":
                month = "Nov";
                break;
            case "12":
                month = "Dec";
                break;
        }
        return month;
    }
}
