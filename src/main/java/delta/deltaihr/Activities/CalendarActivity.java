/*
 * Shows one employee's monthly attendance calendar. On start it fetches in/out records, then
 * overtime and training records, all from one endpoint told apart by a Type part. It colours each
 * day by its attendance status and fills labels and a clock view for the selected day. The three
 * network callbacks fill the shared lists listInOut, listOt and listTrainig, and the calendar
 * listener later reads those lists to refresh the labels when a day is tapped or the month
 * scrolls. The OT and Training requests start only from the INOUT success path, so they never run
 * when that first call fails or returns no rows. Four small helpers switch between the loading,
 * main and error containers, each leaving exactly one of the three visible.
 */
package delta.deltaihr.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.InOut;
import delta.deltaihr.Pojo.Ot;
import delta.deltaihr.Pojo.TrainigCal;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.TouchClockView;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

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

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    /**
     * The three containers swapped by the show and hide helpers at the end of the class;
     * relativeGif also anchors the no-internet snackbars.
     */
    RelativeLayout relativeGif, relativeMain, relativeWentWrong;
    GifImageView gifImageView;
    ImageView imgCalendar, imgWentWrong;
    TextView lblWentWrong;
    LinearLayout lnViewMyTimeCalender;
    /**
     * Holds the toolbar label built once in init from Utils.getMonthName and the year; later month
     * scrolls replace the label text from sdf and do not update this field.
     */
    private String monthName = "";
    public TextView tv_toolbar;
    public String str_month;
    public Context context;
    /**
     * sdf turns the first day of a scrolled-to month into the month-name-and-year toolbar label.
     * sdf123 parses a day-first string back into a Date whose getTime() is that day's local
     * midnight, used as a calendar event's timestamp.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("MMMM-yyyy", Locale.getDefault());
    public SimpleDateFormat sdf123 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    TouchClockView touchClockView;
    /**
     * Each list is refilled by its own callback (INOUT, OT, Training) and read by the calendar
     * listener. Each is cleared just before its request is sent, so while a request is in flight
     * the listener sees that list as empty.
     */
    ArrayList<InOut> listInOut = new ArrayList<>();
    ArrayList<Ot> listOt = new ArrayList<>();
    ArrayList<TrainigCal> listTrainig = new ArrayList<>();
    private PrefManager prefManager;
    /**
     * Set in init to dd-MM-yyyy; it formats today, a tapped day and a scrolled-to first day into
     * the string that every list lookup compares against.
     */
    private SimpleDateFormat sdf1;
    private SimpleDateFormat sdfTime;
    /**
     * Today's day string from sdf1, fixed when init runs; the three callbacks use it to pre-fill
     * the labels for today before the user taps anything.
     */
    private String currentDate = "";
    public CompactCalendarView compactCalendarView;
    /**
     * title1 shows the in time, title2 the out time and title3 the overtime value. lblStatus and
     * lblStatusHeader show either an attendance status or a training subject, and the header text
     * also decides whether tapping the status row opens the training screen.
     */
    public TextView title1, title2, title3, lblStatus, lblStatusHeader;
    private LinearLayout linearStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout inflation and init share one try block, so any exception from them is printed and
        // sent to Crashlytics instead of ending the activity; the screen then keeps whatever was
        // set up before the failure.
        try {
            setContentView(R.layout.layout_temp_calendar);
            // Shared element transitions exist only from Lollipop, so the 200 ms enter and exit
            // durations are set only on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getSharedElementEnterTransition().setDuration(200);
                getWindow().getSharedElementExitTransition().setDuration(200);
            }

            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Binds every view, computes today's day string and month label, starts the INOUT request if a
     * connection exists, and attaches the listeners last. The request is asynchronous, so the
     * listeners are in place before any response can fill the lists.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        imgBackToolBar = (ImageView) findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = (TextView) findViewById(R.id.actionBarTitle);

        imgCalendar = (ImageView) findViewById(R.id.imgCalendar);
        lblStatusHeader = findViewById(R.id.lblStatusHeadCalendar);
        linearStatus = findViewById(R.id.linearStatusCalendar);
        lnViewMyTimeCalender = findViewById(R.id.lnViewMyTimeCalender);


        // Fixed toolbar title; the month label is a separate view, tv_toolbar, updated below and
        // on every month scroll.
        lblTootBarTiltle.setText("My Calender");
        setSupportActionBar(toolbar);
        prefManager = new PrefManager(this);
        sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        sdfTime = new SimpleDateFormat("hh:mm");
        // One Calendar instance supplies today's day string, year and month, so all three describe
        // the same moment even around midnight.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        currentDate = sdf1.format(date);
        Log.d("Date", "init: " + currentDate);
        int realCurrentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);


        tv_toolbar = (TextView) findViewById(R.id.tv_month);
        compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        title1 = findViewById(R.id.lblTitle1);
        title2 = findViewById(R.id.lblTitle2);
        title3 = findViewById(R.id.lblTitle3);
        lblStatus = findViewById(R.id.lblStatus);
        // The clock view shows the in time as its hands and the worked span as its duration; both
        // are set only when an attendance record matches the selected day.
        touchClockView = findViewById(R.id.touchClockViewCal);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        relativeMain = (RelativeLayout) findViewById(R.id.relativeMainCalendar);
        relativeWentWrong = (RelativeLayout) findViewById(R.id.relativeWentWrong);
        relativeGif = (RelativeLayout) findViewById(R.id.relativeGif);
        imgWentWrong = (ImageView) findViewById(R.id.imgWentWrong);
        lblWentWrong = (TextView) findViewById(R.id.lblWentWrong);

        // From Lollipop the back icon is the vector arrow, the toolbar gets the transition name
        // used for its shared element transition, and the icon takes the theme's
        // selectableItemBackground as touch feedback; older versions only get the PNG arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            TypedValue value = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
            imgBackToolBar.setBackgroundResource(value.resourceId);
        } else {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);

        }

        // Calendar.MONTH is zero-based, so one is added before the month number goes to
        // Utils.getMonthName. For the third month of the year the field reads 2 and "3" is passed,
        // and the label ends with "-" and the four-digit year.
        monthName = Utils.getMonthName(String.valueOf(currentMonth + 1)) + "-" + String.valueOf(realCurrentYear);
        tv_toolbar.setText(monthName);

        // Asks the calendar view for three-letter abbreviations in its header row.
        compactCalendarView.setUseThreeLetterAbbreviation(true);


        // Only the INOUT request starts here; OT and Training are chained from its success
        // callback. Without a connection the full-screen animation and a snackbar are shown, no
        // request is made, and the lists stay empty until the activity is created again.
        if (new ConnectionDetector(this).isInternetConnected()) {
            initWebServiceForLogin("");
        } else {
            showNoInternetConnection();
            Snackbar.make(relativeGif, "No internet, Please try again !", Snackbar.LENGTH_LONG).show();
        }


        // Retrofit on Android delivers callbacks on the main thread, which is busy running this
        // method, so the response cannot be handled before these listeners are attached.
        imgBackToolBar.setOnClickListener(listenerImageNavigation);
        compactCalendarView.setListener(listenerCompactCalendar);
        linearStatus.setOnClickListener(listnerStatus);
        lnViewMyTimeCalender.setOnClickListener(listenerViewMyTimeCalender);

    }

    /**
     * Calls AppCompatActivity's back handling through the outer class, so the toolbar arrow
     * behaves like the system back button.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CalendarActivity.super.onBackPressed();
        }
    };

    /**
     * Opens WebViewActivity with no extras; the selected day is not passed on.
     */
    View.OnClickListener listenerViewMyTimeCalender = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(CalendarActivity.this, WebViewActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Both callbacks turn a day into a string with sdf1 and then run three lookups in order:
     * attendance labels and selected-day colours from listInOut, overtime from listOt, then the
     * training subject from listTrainig. Training runs last so it can replace the status label the
     * attendance lookup just wrote. Without a connection they only show a toast and leave the
     * labels as they were.
     */
    private CompactCalendarView.CompactCalendarViewListener listenerCompactCalendar = new CompactCalendarView.CompactCalendarViewListener() {
        @Override
        public void onDayClick(Date dateClicked) {
            if (new ConnectionDetector(CalendarActivity.this).isInternetConnected()) {
                String date = sdf1.format(dateClicked);
                // Linear scan. Each entry before the match resets the labels to "-", and the match
                // overwrites them and breaks. With entries for days 01, 02 and 03 and a tap on 02,
                // entry 01 writes dashes, entry 02 fills the labels and the loop stops. With no
                // match the last entry leaves the dashes; an empty list leaves the labels
                // untouched.
                for (int j = 0; j < listInOut.size(); j++) {
                    // The converted record date is matched by prefix, so it counts as the tapped
                    // day whenever it begins with the dd-MM-yyyy string, whatever follows.
                    if (Utils.getConvertedDateTraining(listInOut.get(j).getDate()).startsWith(date)) {
                        // Both time labels show the 12-hour form from getConvertedDate; the status
                        // blocks below may replace them with "-".
                        title1.setText(getConvertedDate(listInOut.get(j).getInTime()));
                        title2.setText(getConvertedDate(listInOut.get(j).getOuttime()));
                        lblStatus.setText(listInOut.get(j).getAttd());
                        lblStatusHeader.setText("Status");
                        // The raw in time is colon-separated hours, minutes and seconds;
                        // "09:15:00" sets the clock to hour 9 and minute 15. Integer.parseInt
                        // throws NumberFormatException if either part is not a number.
                        String[] parts = listInOut.get(j).getInTime().split(":");
                        touchClockView.setTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                        // Utils.getTimeDiff receives the out and in times after both are
                        // reformatted by getConvertedDate, and its result becomes the clock
                        // duration. Statuses without working time reset that duration to 0 below.
                        int timeDiff = Utils.getTimeDiff(getConvertedDate(listInOut.get(j).getOuttime()), getConvertedDate(listInOut.get(j).getInTime()));
                        touchClockView.setDuration(timeDiff);
                        // The blocks below are separate ifs run after the generic fill, so the
                        // matching one overrides labels, colours and duration set above. "P" and
                        // "OOD" keep real times but show "-" for any time equal to "00:00:00".
                        if (listInOut.get(j).getAttd().equals("P") || listInOut.get(j).getAttd().equals("OOD")) {
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.GREEN);
                            if (listInOut.get(j).getInTime().equals("00:00:00")) {
                                title1.setText("-");
                            }
                            if (listInOut.get(j).getOuttime().equals("00:00:00")) {
                                title2.setText("-");
                            }
                        }
                        // For "WOF" the times and duration are cleared only when the in time
                        // starts with "00:00"; otherwise recorded times stay. The highlight uses
                        // the same blue as the WOF event dot.
                        if (listInOut.get(j).getAttd().equals("WOF")) {
                            if (listInOut.get(j).getInTime().startsWith("00:00")) {
                                title1.setText("-");
                                title2.setText("-");
                                touchClockView.setDuration(0);
                            }
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#1563F6"));
                            compactCalendarView.setCurrentSelectedDayTextColor(Color.WHITE);
                        }
                        // "A", "CL", "PL" and "ML" always clear both times and zero the duration.
                        // Only the highlight differs, and each matches the colour of that status's
                        // event dot from the INOUT callback.
                        if (listInOut.get(j).getAttd().equals("A")) {
                            title1.setText("-");
                            title2.setText("-");
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.RED);
                            touchClockView.setDuration(0);
                        }
                        if (listInOut.get(j).getAttd().equals("CL")) {
                            title1.setText("-");
                            title2.setText("-");
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#dce775"));
                            touchClockView.setDuration(0);
                        }
                        if (listInOut.get(j).getAttd().equals("PL")) {
                            title1.setText("-");
                            title2.setText("-");
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#81c784"));
                            touchClockView.setDuration(0);
                        }
                        if (listInOut.get(j).getAttd().equals("ML")) {
                            title1.setText("-");
                            title2.setText("-");
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#ff8a65"));
                            touchClockView.setDuration(0);
                        }

                        // "P/2" keeps real times, turns the selected day yellow with black text,
                        // and clears only a time equal to "00:00:00".
                        if (listInOut.get(j).getAttd().equals("P/2")) {
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.YELLOW);
                            compactCalendarView.setCurrentSelectedDayTextColor(Color.BLACK);
                            if (listInOut.get(j).getInTime().equals("00:00:00")) {
                                title1.setText("-");
                            }
                            if (listInOut.get(j).getOuttime().equals("00:00:00")) {
                                title2.setText("-");
                            }
                        }
                        // "HO" is not in the exclusion list that follows, so an HO day runs both
                        // this block and the catch-all; both set the same black background and
                        // white text.
                        if (listInOut.get(j).getAttd().equals("HO")) {
                            if (listInOut.get(j).getInTime().startsWith("00:00")) {
                                title1.setText("-");
                                title2.setText("-");
                                touchClockView.setDuration(0);
                            }
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#000000"));
                            compactCalendarView.setCurrentSelectedDayTextColor(Color.WHITE);
                        }

                        // Catch-all for every status other than the eight named here, including
                        // "HO" and any code not handled elsewhere. Such days get a black
                        // highlight, matching the black event dot the INOUT callback draws for
                        // them.
                        if (!listInOut.get(j).getAttd().equals("P") && !listInOut.get(j).getAttd().equals("OOD") && !listInOut.get(j).getAttd().equals("WOF") && !listInOut.get(j).getAttd().equals("A") && !listInOut.get(j).getAttd().equals("CL") && !listInOut.get(j).getAttd().equals("PL") && !listInOut.get(j).getAttd().equals("ML") && !listInOut.get(j).getAttd().equals("P/2")) {
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#000000"));
                            compactCalendarView.setCurrentSelectedDayTextColor(Color.WHITE);
                            if (listInOut.get(j).getInTime().equals("00:00:00")) {
                                title1.setText("-");
                            }
                            if (listInOut.get(j).getOuttime().equals("00:00:00")) {
                                title2.setText("-");
                            }

                        }
                        // Stops at the first matching record so later entries cannot reset the
                        // labels to dashes.
                        break;
                    } else {
                        title1.setText("-");
                        title2.setText("-");
                        lblStatus.setText("-");
                        lblStatusHeader.setText("Status");
                    }
                }
                //OT part code---
                for (int k = 0; k < listOt.size(); k++) {
                    // The OT lookup uses the same reset-then-break scan on title3 alone. A match
                    // shows the value from gettTHr() followed by " Hour"; an empty list leaves
                    // title3 unchanged.
                    if (Utils.getConvertedDateTraining(listOt.get(k).getDate()).startsWith(date)) {
                        title3.setText(listOt.get(k).gettTHr() + " Hour");
                        break;
                    } else {
                        title3.setText("-");
                    }
                }


                //Training code---
                for (int l = 0; l < listTrainig.size(); l++) {
                    // Training dates must equal the day string exactly, unlike the prefix match
                    // used for attendance and overtime.
                    if (Utils.getConvertedDateTraining(listTrainig.get(l).getDt()).equals(date)) {
                        // Subjects under 20 characters are shown whole. Longer ones are cut to
                        // their first 20 characters plus "...", so a 25-character subject shows 20
                        // characters and the ellipsis. Both paths set the header to "Training
                        // Subject", which enables the status-row click.
                        if (listTrainig.get(l).getStatus2().length() < 20) {
                            lblStatus.setText(listTrainig.get(l).getStatus2());
                            lblStatusHeader.setText("Training Subject");
                        } else {
                            String shortdescription = listTrainig.get(l).getStatus2().substring(0, Math.min(listTrainig.get(l).getStatus2().length(), 20));
                            lblStatus.setText(shortdescription + "...");
                            lblStatusHeader.setText("Training Subject");
                        }
                        break;
                    } else {
                        // Non-matching entries reset only the header, not lblStatus, so a day
                        // without training keeps the attendance text and the "Status" header.
                        lblStatusHeader.setText("Status");
                    }
                }
            } else {
                // Tapping offline shows only a toast; the highlight and labels stay on the
                // previous day.
                Toast.makeText(CalendarActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onMonthScroll(Date firstDayOfNewMonth) {
            if (new ConnectionDetector(CalendarActivity.this).isInternetConnected()) {
                tv_toolbar.setText(sdf.format(firstDayOfNewMonth));
                str_month = sdf.format(firstDayOfNewMonth);
                String date = sdf1.format(firstDayOfNewMonth);
                // Same attendance scan as in onDayClick, keyed on the month's first day. After a
                // scroll the labels and highlight describe that day, or show dashes when the list
                // has entries but none for it.
                for (int j = 0; j < listInOut.size(); j++) {
                    if (Utils.getConvertedDateTraining(listInOut.get(j).getDate()).startsWith(date)) {
                        title1.setText(getConvertedDate(listInOut.get(j).getInTime()));
                        title2.setText(getConvertedDate(listInOut.get(j).getOuttime()));
                        lblStatus.setText(listInOut.get(j).getAttd());
                        lblStatusHeader.setText("Status");
                        String[] parts = listInOut.get(j).getInTime().split(":");
                        // As in onDayClick, hour and minute come from the first two
                        // colon-separated parts of the raw in time.
                        touchClockView.setTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                        int timeDiff = Utils.getTimeDiff(getConvertedDate(listInOut.get(j).getOuttime()), getConvertedDate(listInOut.get(j).getInTime()));
                        touchClockView.setDuration(timeDiff);
                        if (listInOut.get(j).getAttd().equals("P") || listInOut.get(j).getAttd().equals("OOD")) {
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.GREEN);
                            if (listInOut.get(j).getInTime().equals("00:00:00")) {
                                title1.setText("-");
                            }
                            if (listInOut.get(j).getOuttime().equals("00:00:00")) {
                                title2.setText("-");
                            }
                        }
                        if (listInOut.get(j).getAttd().equals("WOF")) {
                            if (listInOut.get(j).getInTime().startsWith("00:00")) {
                                title1.setText("-");
                                title2.setText("-");
                                touchClockView.setDuration(0);
                            }
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#1563F6"));
                            compactCalendarView.setCurrentSelectedDayTextColor(Color.WHITE);
                        }
                        if (listInOut.get(j).getAttd().equals("A")) {
                            title1.setText("-");
                            title2.setText("-");
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.RED);
                            touchClockView.setDuration(0);
                        }
                        if (listInOut.get(j).getAttd().equals("CL")) {
                            title1.setText("-");
                            title2.setText("-");
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#dce775"));
                            touchClockView.setDuration(0);
                        }
                        if (listInOut.get(j).getAttd().equals("PL")) {
                            title1.setText("-");
                            title2.setText("-");
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#81c784"));
                            touchClockView.setDuration(0);
                        }
                        if (listInOut.get(j).getAttd().equals("ML")) {
                            title1.setText("-");
                            title2.setText("-");
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#ff8a65"));
                            touchClockView.setDuration(0);
                        }

                        if (listInOut.get(j).getAttd().equals("P/2")) {
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.YELLOW);
                            compactCalendarView.setCurrentSelectedDayTextColor(Color.BLACK);
                            if (listInOut.get(j).getInTime().equals("00:00:00")) {
                                title1.setText("-");
                            }
                            if (listInOut.get(j).getOuttime().equals("00:00:00")) {
                                title2.setText("-");
                            }
                        }
                        if (listInOut.get(j).getAttd().equals("HO")) {
                            if (listInOut.get(j).getInTime().startsWith("00:00")) {
                                title1.setText("-");
                                title2.setText("-");
                                touchClockView.setDuration(0);
                            }
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#000000"));
                            compactCalendarView.setCurrentSelectedDayTextColor(Color.WHITE);
                        }

                        if (!listInOut.get(j).getAttd().equals("P") && !listInOut.get(j).getAttd().equals("OOD") && !listInOut.get(j).getAttd().equals("WOF") && !listInOut.get(j).getAttd().equals("A") && !listInOut.get(j).getAttd().equals("CL") && !listInOut.get(j).getAttd().equals("PL") && !listInOut.get(j).getAttd().equals("ML") && !listInOut.get(j).getAttd().equals("P/2")) {
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#000000"));
                            compactCalendarView.setCurrentSelectedDayTextColor(Color.WHITE);
                            if (listInOut.get(j).getInTime().equals("00:00:00")) {
                                title1.setText("-");
                            }
                            if (listInOut.get(j).getOuttime().equals("00:00:00")) {
                                title2.setText("-");
                            }

                        }
                        // Stops at the first match, as in onDayClick.
                        break;
                    } else {
                        title1.setText("-");
                        title2.setText("-");
                        lblStatus.setText("-");
                        lblStatusHeader.setText("Status");
                    }
                }
                for (int k = 0; k < listOt.size(); k++) {
                    // Logs each OT date beside the searched day string before the prefix match;
                    // title3 then updates exactly as in onDayClick.
                    Log.d("TAG", "onMonthScroll: " + date + " ----> " + listOt.get(k).getDate());
                    if (Utils.getConvertedDateTraining(listOt.get(k).getDate()).startsWith(date)) {
                        title3.setText(listOt.get(k).gettTHr() + " Hour");
                        break;
                    } else {
                        title3.setText("-");
                    }
                }
                //Training code---
                for (int l = 0; l < listTrainig.size(); l++) {
                    // Same exact-match training lookup as onDayClick, including the 20-character
                    // cut and the header switch.
                    if (Utils.getConvertedDateTraining(listTrainig.get(l).getDt()).equals(date)) {
                        if (listTrainig.get(l).getStatus2().length() < 20) {
                            lblStatus.setText(listTrainig.get(l).getStatus2());
                            lblStatusHeader.setText("Training Subject");
                        } else {
                            String shortdescription = listTrainig.get(l).getStatus2().substring(0, Math.min(listTrainig.get(l).getStatus2().length(), 20));
                            lblStatus.setText(shortdescription + "...");
                            lblStatusHeader.setText("Training Subject");
                        }
                        break;
                    } else {
                        lblStatusHeader.setText("Status");
                    }
                }
            } else {
                // Offline scrolls still move the calendar page, but the toolbar label and day
                // labels are not updated.
                Toast.makeText(CalendarActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        }
    };


    /**
     * Sends the stored employee id with Type "INOUT" and shows the loader until the response is
     * handled. A successful, non-empty result chains the OT and Training requests. listInOut is
     * cleared first so a repeated call does not append to old records.
     */
    public void initWebServiceForLogin(String empCode) {

        listInOut.clear();

        showProgressDailog();
        // All three requests use the same getInOut endpoint; only the Type part changes ("INOUT",
        // "OT" or "Training").
        ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        // Each value is sent as a RequestBody part built by NetworkUtils.createPartFromString,
        // keyed by the part name in the map.
        map.put("UserId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        map.put("Type", NetworkUtils.createPartFromString("INOUT"));
        Call<ResponseBody> responseBodyCall = apiInterface.getInOut(map);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any HTTP code other than 200 is treated as a connection problem and shows the
                // no-internet view with a snackbar. A 200 must still carry a JSON status of "200"
                // to be parsed.
                if (response.code() == 200) {
                    try {
                        // OkHttp response bodies can be read only once, so the text is kept in
                        // result and parsed from there.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        // Status "200" leads to parsing. "210" shows the error view plus the
                        // server's message in a snackbar. Any other status shows the error view
                        // alone.
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // An empty result array only hides the loader. No OT or Training
                            // request is sent and the labels are not touched.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // Every string field has the literal text "u0026" replaced by
                                    // "&" and "u0027" by an apostrophe before use; the same
                                    // replacement is applied in all three callbacks.
                                    String intime = jsonObject1.getString("INTIME").replace("u0026", "&").replace("u0027", "'");
                                    String outtime = jsonObject1.getString("OUTTIME").replace("u0026", "&").replace("u0027", "'");
                                    String attd = jsonObject1.getString("ATTNSTATUS").replace("u0026", "&").replace("u0027", "'");
                                    String dt = jsonObject1.getString("Dt").replace("u0026", "&").replace("u0027", "'");
                                    SimpleDateFormat sdf;
                                    // Two date shapes are accepted. A value without "/" is parsed
                                    // day-first with a 24-hour time; one with "/" is parsed
                                    // month-first with a 12-hour time and an English AM/PM marker.
                                    // Both are reformatted to dd-MM-yyyy, so day and month swap
                                    // places for the slash form.
                                    if (!dt.contains("/")) {
                                        sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                    } else {
                                        sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                                    }
                                    Date date = null;
                                    String str = null;
                                    try {
                                        // If parsing fails, the exception is printed and recorded
                                        // and no event is added for that record, but the record is
                                        // still appended to listInOut below.
                                        date = sdf.parse(dt);
                                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                        str = df.format(date);
                                        // Event for Present Day
                                        if (attd.equals("P") || attd.equals("OOD")) {
                                            // The day string is parsed again with sdf123 to get
                                            // that day's local midnight in epoch milliseconds, the
                                            // timestamp the calendar event is placed on.
                                            long epoch = sdf123.parse(str).getTime();
                                            // Each dot colour equals the highlight the listener
                                            // later uses for the same status. For example, "A"
                                            // days get a red dot here and a red selected-day
                                            // background when tapped.
                                            int color = Color.parseColor("#00FF00");
                                            Event ev1 = new Event(color, epoch);
                                            compactCalendarView.addEvent(ev1, false);
                                        }
                                        // Event for Absent Day
                                        if (attd.equals("A")) {
                                            long epoch2 = sdf123.parse(str).getTime();
                                            int color = Color.parseColor("#FF0000");//red
                                            Event ev2 = new Event(color, epoch2);
                                            compactCalendarView.addEvent(ev2, false);
                                        }
                                        // Event for CL Day
                                        if (attd.equals("CL")) {
                                            long epoch = sdf123.parse(str).getTime();
                                            int color = Color.parseColor("#dce775");
                                            Event ev1 = new Event(color, epoch);
                                            compactCalendarView.addEvent(ev1, false);
                                        }
                                        //Event for PL Day
                                        if (attd.equals("PL")) {
                                            long epoch = sdf123.parse(str).getTime();
                                            int color = Color.parseColor("#81c784");
                                            Event ev1 = new Event(color, epoch);
                                            compactCalendarView.addEvent(ev1, false);
                                        }
                                        // Event for ML Day
                                        if (attd.equals("ML")) {
                                            long epoch2 = sdf123.parse(str).getTime();
                                            int color = Color.parseColor("#ff8a65");
                                            Event ev2 = new Event(color, epoch2);
                                            compactCalendarView.addEvent(ev2, false);
                                        }
                                        // Event for P/2 Day
                                        if (attd.equals("P/2")) {
                                            long epoch2 = sdf123.parse(str).getTime();
                                            int color = Color.YELLOW;
                                            Event ev2 = new Event(color, epoch2);
                                            compactCalendarView.addEvent(ev2, false);
                                        }
                                        if (attd.equals("WOF")) {
                                            int color = Color.parseColor("#1563F6");
                                            long epoch = sdf123.parse(str).getTime();
                                            Event ev1 = new Event(color, epoch);
                                            compactCalendarView.addEvent(ev1, false);

                                        }
                                        // Any status outside the eight above, including "HO",
                                        // which has no block of its own here, gets a black dot.
                                        if (!attd.equals("P") && !attd.equals("OOD") && !attd.equals("WOF") && !attd.equals("A") && !attd.equals("CL") && !attd.equals("ML") && !attd.equals("PL") && !attd.equals("P/2")) {
                                            int color = Color.parseColor("#000000");
                                            long epoch = sdf123.parse(str).getTime();
                                            Event ev1 = new Event(color, epoch);
                                            compactCalendarView.addEvent(ev1, false);

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                    // The record keeps the raw Dt string, not the reformatted one,
                                    // so every later lookup converts it again through
                                    // Utils.getConvertedDateTraining.
                                    InOut inOut = new InOut(intime, outtime, attd, dt);
                                    listInOut.add(inOut);
                                }

                                // Pre-fills the labels for today with the same scan as onDayClick,
                                // keyed on currentDate instead of a tapped day.
                                for (int i = 0; i < listInOut.size(); i++) {
                                    Log.d("Testing", "onResponse: Coming From API Date :- " + listInOut.get(i).getDate() + " ---- Current Date :- " + currentDate);
                                    if (Utils.getConvertedDateTraining(listInOut.get(i).getDate()).startsWith(currentDate)) {
                                        title1.setText(getConvertedDate(listInOut.get(i).getInTime()));
                                        title2.setText(getConvertedDate(listInOut.get(i).getOuttime()));

                                        String[] parts = listInOut.get(i).getInTime().split(":");
                                        // Same hour-and-minute split of the raw in time as in the
                                        // listener.
                                        touchClockView.setTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
                                        int timeDiff = Utils.getTimeDiff(getConvertedDate(listInOut.get(i).getOuttime()), getConvertedDate(listInOut.get(i).getInTime()));
                                        touchClockView.setDuration(timeDiff);
                                        lblStatus.setText(listInOut.get(i).getAttd());
                                        lblStatusHeader.setText("Status");
                                        if (listInOut.get(i).getAttd().equals("P") || listInOut.get(i).getAttd().equals("OOD")) {
                                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.GREEN);
                                            if (listInOut.get(i).getInTime().equals("00:00:00")) {
                                                title1.setText("-");
                                            }
                                            if (listInOut.get(i).getOuttime().equals("00:00:00")) {
                                                title2.setText("-");
                                            }
                                        }

                                        if (listInOut.get(i).getAttd().equals("WOF")) {
                                            if (listInOut.get(i).getInTime().startsWith("00:00")) {
                                                title1.setText("-");
                                                title2.setText("-");
                                                touchClockView.setDuration(0);
                                            }
                                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#1563F6"));
                                            compactCalendarView.setCurrentSelectedDayTextColor(Color.WHITE);
                                        }

                                        if (listInOut.get(i).getAttd().equals("A")) {
                                            title1.setText("-");
                                            title2.setText("-");
                                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.RED);
                                            touchClockView.setDuration(0);
                                        }
                                        if (listInOut.get(i).getAttd().equals("CL")) {
                                            title1.setText("-");
                                            title2.setText("-");
                                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#dce775"));
                                            touchClockView.setDuration(0);
                                        }
                                        if (listInOut.get(i).getAttd().equals("PL")) {
                                            title1.setText("-");
                                            title2.setText("-");
                                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#81c784"));
                                            touchClockView.setDuration(0);
                                        }
                                        if (listInOut.get(i).getAttd().equals("ML")) {
                                            title1.setText("-");
                                            title2.setText("-");
                                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#ff8a65"));
                                            touchClockView.setDuration(0);
                                        }

                                        if (listInOut.get(i).getAttd().equals("P/2")) {
                                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.YELLOW);
                                            compactCalendarView.setCurrentSelectedDayTextColor(Color.BLACK);
                                            if (listInOut.get(i).getInTime().equals("00:00:00")) {
                                                title1.setText("-");
                                            }
                                            if (listInOut.get(i).getOuttime().equals("00:00:00")) {
                                                title2.setText("-");
                                            }
                                        }
                                        if (listInOut.get(i).getAttd().equals("HO")) {
                                            if (listInOut.get(i).getInTime().startsWith("00:00")) {
                                                title1.setText("-");
                                                title2.setText("-");
                                                touchClockView.setDuration(0);
                                            }
                                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#000000"));
                                            compactCalendarView.setCurrentSelectedDayTextColor(Color.WHITE);
                                        }
                                        // Same catch-all as in the listener, with the time labels
                                        // cleared before the colours are set; the order has no
                                        // effect on the result.
                                        if (!listInOut.get(i).getAttd().equals("P") && !listInOut.get(i).getAttd().equals("OOD") && !listInOut.get(i).getAttd().equals("WOF") && !listInOut.get(i).getAttd().equals("A") && !listInOut.get(i).getAttd().equals("CL") && !listInOut.get(i).getAttd().equals("PL") && !listInOut.get(i).getAttd().equals("ML") && !listInOut.get(i).getAttd().equals("P/2")) {
                                            if (listInOut.get(i).getInTime().equals("00:00:00")) {
                                                title1.setText("-");
                                            }
                                            if (listInOut.get(i).getOuttime().equals("00:00:00")) {
                                                title2.setText("-");
                                            }
                                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#000000"));
                                            compactCalendarView.setCurrentSelectedDayTextColor(Color.WHITE);
                                        }
                                        break;
                                    } else {
                                        title1.setText("-");
                                        title2.setText("-");
                                        lblStatus.setText("-");
                                        lblStatusHeader.setText("Status");
                                    }
                                }
                                // The loader is hidden before OT and Training are requested, so
                                // those two load while the main view is already visible and fill
                                // their labels when they answer.
                                hideProgressDialog();
                                // OT and Training run independently and may answer in either
                                // order. OT writes only title3; Training may replace the status
                                // label written by the pre-fill above.
                                initWEbServiceForOT("");
                                initWebServiceForTraining();
                            } else {
                                hideProgressDialog();
                            }
                        } else {
                            if (jsonObject.getString("status").equals("210")) {
                                showWentWrong();
                                Snackbar.make(compactCalendarView, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                            } else {
                                showWentWrong();
                            }
                        }

                    } catch (IOException | JSONException e) {
                        // A read or JSON error is printed, recorded, and replaces the screen with
                        // the error view.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        showWentWrong();

                    }
                } else {
                    showNoInternetConnection();
                    Snackbar.make(relativeGif, "No internet, Please try again !", Snackbar.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A call that gets no response at all shows the server error view and a toast,
                // unlike a non-200 code, which shows the no-internet view.
                showServerNotInConnection();
                Toast.makeText(CalendarActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    //Training Calendar Part--
    private void initWebServiceForTraining() {
        // Requests Type "Training" for the stored employee id, rebuilds listTrainig, adds a dark
        // grey event for each "TR" day, and then shows today's training subject if there is one.
        // Failures only raise a toast; the main view stays as the INOUT callback left it.
        listTrainig.clear();
        ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("UserId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        map.put("Type", NetworkUtils.createPartFromString("Training"));
        Call<ResponseBody> responseBodyCall = apiInterface.getInOut(map);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // Same "u0026" and "u0027" replacement as the INOUT callback;
                                    // Status2 holds the text shown as the training subject.
                                    String dt = jsonObject1.getString("Dt").replace("u0026", "&").replace("u0027", "'");
                                    String attnStatus = jsonObject1.getString("ATTNSTATUS").replace("u0026", "&").replace("u0027", "'");
                                    String inTime = jsonObject1.getString("INTIME").replace("u0026", "&").replace("u0027", "'");
                                    String outTime = jsonObject1.getString("OUTTIME").replace("u0026", "&").replace("u0027", "'");
                                    String status2 = jsonObject1.getString("Status2").replace("u0026", "&").replace("u0027", "'");
                                    // Records are added before their dates are parsed, so one with
                                    // an unparseable date still takes part in later subject
                                    // lookups.
                                    TrainigCal trainigCal = new TrainigCal(dt, attnStatus, inTime, outTime, status2);
                                    listTrainig.add(trainigCal);
                                    SimpleDateFormat sdf;
                                    // Same two accepted date shapes as the INOUT callback.
                                    if (!dt.contains("/")) {
                                        sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                    } else {
                                        sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                                    }
                                    String convertedTrainigDate = null;
                                    try {
                                        Date date = sdf.parse(dt);
                                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                        convertedTrainigDate = df.format(date);
                                        // Only records whose ATTNSTATUS equals "TR", ignoring
                                        // case, get a calendar event; the rest are used only for
                                        // the subject lookup.
                                        if (attnStatus.equalsIgnoreCase("TR")) {
                                            long trainingEpoch = sdf123.parse(convertedTrainigDate).getTime();
                                            int color = Color.DKGRAY;
                                            Event ev1 = new Event(color, trainingEpoch);
                                            compactCalendarView.addEvent(ev1, false);
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }


                                }
                                // Today's training lookup matches by prefix, unlike the exact
                                // match in the listener, and replaces the status label the INOUT
                                // pre-fill wrote.
                                for (int i = 0; i < listTrainig.size(); i++) {
                                    if (Utils.getConvertedDateTraining(listTrainig.get(i).getDt()).startsWith(currentDate)) {
                                        if (listTrainig.get(i).getStatus2().length() < 20) {
                                            lblStatus.setText(listTrainig.get(i).getStatus2());
                                            lblStatusHeader.setText("Training Subject");
                                        } else {
                                            String shortdescription = listTrainig.get(i).getStatus2().substring(0, Math.min(listTrainig.get(i).getStatus2().length(), 20));
                                            lblStatus.setText(shortdescription + "...");
                                            lblStatusHeader.setText("Training Subject");
                                        }
                                        break;
                                    } else {
                                        lblStatusHeader.setText("Status");
                                    }
                                }
                                // Runs only for a non-empty result; the main view is normally
                                // already visible from the INOUT callback.
                                hideProgressDialog();
                            }
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(CalendarActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //OT Part Calendar--
    public void initWEbServiceForOT(String empCode) {
        // Requests Type "OT" for the stored id, rebuilds listOt from the Dt, Empid, OTHr and
        // TotalOT fields, and shows today's value in title3. It adds no calendar events, so
        // overtime appears only in that label.
        listOt.clear();

        ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("UserId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        map.put("Type", NetworkUtils.createPartFromString("OT"));
        Call<ResponseBody> responseBodyCall = apiInterface.getInOut(map);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // As in the other callbacks, the body is read once into a string before
                        // parsing.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String dt = jsonObject1.getString("Dt").replace("u0026", "&").replace("u0027", "'");
                                    String empId = jsonObject1.getString("Empid").replace("u0026", "&").replace("u0027", "'");
                                    String otHr = jsonObject1.getString("OTHr").replace("u0026", "&").replace("u0027", "'");
                                    String totalOt = jsonObject1.getString("TotalOT").replace("u0026", "&").replace("u0027", "'");
                                    Ot ot = new Ot(dt, empId, otHr, totalOt);
                                    listOt.add(ot);
                                }
                                // Same reset-then-break scan as the listener, keyed on
                                // currentDate. When no entry matches, title3 ends as "-".
                                for (int i = 0; i < listOt.size(); i++) {
                                    Log.d("OT", "onResponse: From API ---> " + listOt.get(i).getDate() + "--> Our Side" + currentDate);
                                    if (Utils.getConvertedDateTraining(listOt.get(i).getDate()).startsWith(currentDate)) {
                                        title3.setText(listOt.get(i).gettTHr() + " Hour");
                                        break;
                                    } else {
                                        title3.setText("-");
                                    }
                                }

                                // Runs only for a non-empty result; a status other than "200" or
                                // an empty array leaves every view unchanged.
                                hideProgressDialog();
                            }
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only a toast; title3 keeps its previous text.
                Toast.makeText(CalendarActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Reformats a colon-separated time from hh:mm:ss to hh:mm followed by the AM/PM marker, so
     * "09:30:00" becomes "09:30" plus the morning marker. Neither format is given a locale, so the
     * marker text follows the device default. The output fills the time labels and is the input to
     * Utils.getTimeDiff.
     */
    private String getConvertedDate(String time) {
        Date date = null;
        String dates = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm:ss");
        try {
            date = inputFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        dates = outputFormat.format(date);

        return dates;
    }

    /**
     * Acts only when the header reads "Training Subject", which happens only after a training
     * lookup matched. It passes the shown status text, which may be the 20-character cut ending in
     * "...", under "KEY_STATUS" to MyTrainingActivity.
     */
    private View.OnClickListener listnerStatus = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (lblStatusHeader.getText().equals("Training Subject")) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_STATUS", lblStatus.getText().toString());
                Intent mIntent = new Intent(CalendarActivity.this, MyTrainingActivity.class);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }

        }
    };


    /**
     * Loading state: the loading animation shows in relativeGif while the main and error
     * containers are hidden.
     */
    public void showProgressDailog() {
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        relativeMain.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Shows the other animation stretched to fill its parent and hides the main and error
     * containers. The layout params set here stay on gifImageView, so a later showProgressDailog
     * also shows the loading animation at full size.
     */
    public void showNoInternetConnection() {
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(params);
        relativeMain.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Reveals the main calendar content; the callbacks call it once data is in place.
     */
    public void hideProgressDialog() {
        relativeGif.setVisibility(View.GONE);
        relativeMain.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Generic error state with the no-result image and a retry message, used by the INOUT callback
     * for a read or JSON error and for a status other than "200".
     */
    public void showWentWrong() {
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
        lblWentWrong.setText("Something went wrong, Try again !");
        relativeWentWrong.setVisibility(View.VISIBLE);
        relativeMain.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    /**
     * Error state used only when the INOUT call fails without any response.
     */
    public void showServerNotInConnection() {
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");
        relativeWentWrong.setVisibility(View.VISIBLE);
        relativeMain.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }



}
