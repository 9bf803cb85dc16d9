package delta.deltaihr;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.InOut;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.ProgressRequestBody;
import delta.deltaihr.Utils.TouchClockView;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.toptas.fancyshowcase.DismissListener;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is the dashboard screen. apiDashBoard loads one month of attendance and fills the clocks,
 * the pie chart, the counters and the menu rights from a single response.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AppBarLayout.OnOffsetChangedListener,
        OnChartValueSelectedListener, ProgressRequestBody.UploadCallbacks {
    private static final String TAG = MainActivity.class.getSimpleName();

    public CoordinatorLayout coordinatorLayout;

    public CardView cardLeaveEntry;

    private NavigationView navigationView;

    /**
     * These hold the last "Cnt" string seen for each status. They start as "" and are not reset
     * between loads.
     */
    private String countA = "";

    private String countOOD = "";

    private String countP = "";

    private String countPBy2 = "";

    private String countWOF = "";

    private String countCL = "";

    private String countOther = "";

    private String countPL = "";

    private String countML = "";

    private String today = "";

    /**
     * These flags hold the string values "1" or "0" from the counters row and decide which
     * approval menu items are shown.
     */
    private String IsHR = "";
    private String IsHOD = "";
    private String IsHighEnd = "";

    private SwipeRefreshLayout swipeRefreshLayoutln;

    public TextView lblAttGraph, lblStatusToday, lblStatusYest, lblCheckInToday, lblCheckOutToday,
            lblCheckInYest, lblCheckOutYest, lblLateInCount, lblEarlyGoCount, lblIncentiveCount,
            lblMemoCount, lblPersonalPassCount, lblCompanyPassCount, lblOtCountCount, lblLastMonthGradationCount,
            lblKaizenCount, lblgradationpersantageCount;

    public LinearLayout linearCheckInToday, linearCheckOutToday, linearClock;

    /**
     * entries and PieEntryLabels are cleared in apiDashBoard, so they must be created before the
     * first call.
     */
    ArrayList<Entry> entries;
    ArrayList<String> PieEntryLabels;
    PieDataSet pieDataSet;
    PieData pieData;
    PieChart pieChart;
    public AlertDialog progressDialog;
    public PrefManager prefManager;

    public ImageView imgProfile;
    public TouchClockView touchClockView;

    private SubtitleCollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * The list is appended to row by row in apiDashBoard.
     */
    List<InOut> listInOut = new ArrayList<>();

    private void apiDashBoard(String today) {
        // Back cannot close the dialog, so it stays up until a response or failure callback
        // dismisses it.
        progressDialog.setCancelable(false);
        // The dialog is shown only when the activity is not finishing and the dialog is not
        // already up. Showing it on a finishing activity would fail, and a second show during a
        // refresh is avoided.
        if (!MainActivity.this.isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        // The user id comes from prefs, and the month comes from the caller's today argument.
        map.put("UserId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        map.put("MonthAndYear", NetworkUtils.createPartFromString(today));
        Call<ResponseBody> call = apiInterface.getDashboard(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: ResCode Dash --> " + response.code());
                Log.d(TAG, "onResponse: ResBody Dash --> " + String.valueOf(response.body()));
                if (response.code() == 200) {
                    try {
                        // The body is read into a string exactly once here. The log line above
                        // prints only the body object, not its content, so the stream is still
                        // unread at this point.
                        String mMessage = response.body().string();
                        JSONObject object = new JSONObject(mMessage);
                        switch (object.getString("status")) {
                            case "200":
                                JSONArray jsonArrayMain = object.getJSONArray("result");
                                // The result array holds five arrays in a fixed order: 0 in/out
                                // rows, 1 member info, 2 status counts, 3 counters and rights, 4
                                // birthday. If an index is missing, getJSONArray throws
                                // JSONException, and the catch below only zeroes the clock and
                                // closes the dialog.
                                int mSize = jsonArrayMain.getJSONArray(0).length();
                                for (int i = 0; i < mSize; i++) {
                                    JSONObject nestedObject = jsonArrayMain.getJSONArray(0).getJSONObject(i);
                                    // Literal "u0026" and "u0027" sequences left in the server
                                    // text are turned back into & and '. The same replacement is
                                    // applied to every text field read below.
                                    String intime = nestedObject.getString("INTIME").replace("u0026", "&").replace("u0027", "'");
                                    String outTime = nestedObject.getString("OUTTIME").replace("u0026", "&").replace("u0027", "'");
                                    String attStatus = nestedObject.getString("ATTNSTATUS").replace("u0026", "&").replace("u0027", "'");
                                    String date = nestedObject.getString("Dt").replace("u0026", "&").replace("u0027", "'");
                                    InOut inOut = new InOut(intime, outTime, attStatus, date);
                                    // The code below reads get(0) as today and get(1) as
                                    // yesterday, so the list must hold at least two rows by then.
                                    listInOut.add(inOut);
                                }

                                // Condition For Yesterday Date
                                if (listInOut.get(1).getAttd().equals("P") || listInOut.get(1).getAttd().equals("ODD") || listInOut.get(1).getAttd().equals("P/2")) {
                                    // P, ODD and P/2 count as attended for yesterday, so the clock
                                    // is shown in place of the status label. A check-in or
                                    // check-out of "00:00:00" or "" is shown as "-".
                                    touchClockView.setVisibility(View.VISIBLE);
                                    lblStatusYest.setVisibility(View.GONE);
                                    if (listInOut.get(1).getInTime().equals("00:00:00"))
                                        lblCheckInYest.setText("-");
                                    else if (!listInOut.get(1).getInTime().isEmpty())
                                        lblCheckInYest.setText(Utils.getConvertedDate(listInOut.get(1).getInTime()));
                                    else
                                        lblCheckInYest.setText("-");

                                    if (listInOut.get(1).getOuttime().equals("00:00:00"))
                                        lblCheckOutYest.setText("-");
                                    else if (!listInOut.get(1).getOuttime().isEmpty())
                                        lblCheckOutYest.setText(Utils.getConvertedDate(listInOut.get(1).getOuttime()));
                                    else
                                        lblCheckOutYest.setText("-");

                                    // Setting Duration to Clock
                                    String[] time = listInOut.get(1).getInTime().split(":");
                                    // The clock hands take the raw InTime, not the converted one.
                                    // For example, "09:15:00" gives hour 9 and minute 15.
                                    touchClockView.setTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                                    String outtime = "", intime = "";
                                    if (!listInOut.get(1).getOuttime().isEmpty())
                                        outtime = Utils.getConvertedDate(listInOut.get(1).getOuttime());
                                    if (!listInOut.get(1).getInTime().isEmpty())
                                        intime = Utils.getConvertedDate(listInOut.get(1).getInTime());
                                    // The duration stays 0 unless both converted times exist.
                                    // getTimeDiff takes check-out first and check-in second.
                                    int hourDiff = 0;
                                    if (!outtime.isEmpty() && !intime.isEmpty())
                                        hourDiff = Utils.getTimeDiff(outtime, intime);
                                    touchClockView.setDuration(hourDiff);
                                } else if (listInOut.get(1).getAttd().equals("A") || listInOut.get(1).getAttd().equals("CL")) {
                                    // CL is grouped with A here and always shows as a red "A".
                                    // This matches the absent total on the pie chart, which adds A
                                    // and CL.
                                    touchClockView.setVisibility(View.GONE);
                                    lblStatusYest.setVisibility(View.VISIBLE);
                                    lblStatusYest.setTextColor(Color.RED);
                                    lblStatusYest.setText("A");
                                    lblCheckInYest.setText("-");
                                    lblCheckOutYest.setText("-");
                                } else {
                                    // Any other status code, such as a leave or week-off value, is
                                    // shown as plain black text with no times.
                                    touchClockView.setVisibility(View.GONE);
                                    lblStatusYest.setVisibility(View.VISIBLE);
                                    lblStatusYest.setTextColor(Color.BLACK);
                                    lblStatusYest.setText((listInOut.get(1).getAttd()));
                                    lblCheckInYest.setText("-");
                                    lblCheckOutYest.setText("-");
                                }

                                // Condition For Today Date
                                if (listInOut.get(0).getAttd().equals("P") || listInOut.get(0).getAttd().equals("ODD") || listInOut.get(0).getAttd().equals("P/2")) {
                                    linearCheckInToday.setVisibility(View.VISIBLE);
                                    linearCheckOutToday.setVisibility(View.VISIBLE);
                                    lblStatusToday.setVisibility(View.GONE);
                                    // The converted times are set first. The "00:00:00" checks
                                    // below must run after them, so that "-" overwrites a zero
                                    // punch.
                                    String intime = Utils.getConvertedDate(listInOut.get(0).getInTime());
                                    lblCheckInToday.setText(intime);
                                    String outtime = Utils.getConvertedDate(listInOut.get(0).getOuttime());
                                    lblCheckOutToday.setText(outtime);
                                    if (listInOut.get(0).getInTime().equals("00:00:00"))
                                        lblCheckInToday.setText("-");
                                    if (listInOut.get(0).getOuttime().equals("00:00:00"))
                                        lblCheckOutToday.setText("-");
                                } else if (listInOut.get(0).getAttd().equals("A") || listInOut.get(0).getAttd().equals("CL")) {
                                    // An A or CL day shows the red "A" only when both punches are
                                    // empty. If either punch exists, the times are shown even
                                    // though the status is absent.
                                    if (listInOut.get(0).getInTime().equalsIgnoreCase("") && listInOut.get(0).getOuttime().equalsIgnoreCase("")) {
                                        linearCheckInToday.setVisibility(View.GONE);
                                        linearCheckOutToday.setVisibility(View.GONE);
                                        lblStatusToday.setVisibility(View.VISIBLE);
                                        lblStatusToday.setTextColor(Color.RED);
                                        lblStatusToday.setText("A");
                                    } else {
                                        linearCheckInToday.setVisibility(View.VISIBLE);
                                        linearCheckOutToday.setVisibility(View.VISIBLE);
                                        lblStatusToday.setVisibility(View.GONE);

                                        /***************************Check In Today**********************************/
                                        if (!listInOut.get(0).getInTime().equalsIgnoreCase("")) {
                                            String intime = Utils.getConvertedDate(listInOut.get(0).getInTime());
                                            lblCheckInToday.setText(intime);
                                        } else {
                                            lblCheckInToday.setText("-");
                                        }
                                        /***************************Check Out Today**********************************/
                                        if (!listInOut.get(0).getOuttime().equalsIgnoreCase("")) {
                                            String outtime = Utils.getConvertedDate(listInOut.get(0).getOuttime());
                                            lblCheckOutToday.setText(outtime);
                                        } else {
                                            lblCheckOutToday.setText("-");
                                        }

                                        // These checks run after the empty checks, so a zero punch
                                        // also ends up as "-".
                                        if (listInOut.get(0).getInTime().equals("00:00:00"))
                                            lblCheckInToday.setText("-");
                                        if (listInOut.get(0).getOuttime().equals("00:00:00"))
                                            lblCheckOutToday.setText("-");
                                    }
                                } else {
                                    linearCheckInToday.setVisibility(View.GONE);
                                    linearCheckOutToday.setVisibility(View.GONE);
                                    lblStatusToday.setVisibility(View.VISIBLE);
                                    lblStatusToday.setTextColor(Color.BLACK);
                                    lblStatusToday.setText((listInOut.get(0).getAttd()));
                                }

                                JSONArray jsonArrayMember = jsonArrayMain.getJSONArray(1);
                                int mSizeMember = jsonArrayMember.length();
                                for (int i = 0; i < mSizeMember; i++) {
                                    JSONObject nestedObject = jsonArrayMember.getJSONObject(i);
                                    String mService = nestedObject.getString("MemberSince").replace("u0026", "&").replace("u0027", "'");
                                    String photoPath = nestedObject.getString("PhotoPath").replace("u0026", "&").replace("u0027", "'");
                                    // This is set on every row, so the last member row decides the
                                    // subtitle.
                                    collapsingToolbarLayout.setSubtitle("Service : " + mService);
                                    // An empty PhotoPath clears the stored key and then stores "",
                                    // and imgProfile is left unchanged.
                                    if (photoPath.equals("")) {
                                        prefManager.clearPrefById("PhotoPath");
                                        prefManager.setPhotoPath(photoPath);
                                    } else {
                                        prefManager.setPhotoPath(photoPath);
                                        // Caching is off for both network and memory, so a new
                                        // photo under the same URL is fetched again rather than
                                        // served stale.
                                        Picasso.get().load(photoPath).
                                                networkPolicy(NetworkPolicy.NO_CACHE).
                                                memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                                                placeholder(getResources().getDrawable(R.drawable.ic_man))
                                                .into(imgProfile);
                                    }
                                }

                                JSONArray jsonArrayCount = jsonArrayMain.getJSONArray(2);
                                int mSizeCount = jsonArrayCount.length();

                                // Labels and entries are cleared before reuse, so both lists must
                                // already exist before the first call.
                                PieEntryLabels.clear();
                                entries.clear();
                                // The data set is built on the shared entries list before it is
                                // filled.
                                pieDataSet = new PieDataSet(entries, "");
                                List<Integer> colors = new ArrayList<Integer>();
                                for (int i = 0; i < mSizeCount; i++) {
                                    JSONObject nestedObject = jsonArrayCount.getJSONObject(i);

                                    // A count of zero adds no slice. Because of that, entries,
                                    // PieEntryLabels and colors all grow together and stay aligned
                                    // by index. The x-index is the row position i, not the slice
                                    // position.
                                    if (nestedObject.getString("ATTNSTATUS").equals("A")) {
                                        countA = nestedObject.getString("Cnt");
                                        if (getGraphState(countA) != 0) {
                                            entries.add(new BarEntry(getGraphState(countA), i));
                                            PieEntryLabels.add("A");
                                            colors.add(Color.RED);
                                        }
                                    }
                                    if (nestedObject.getString("ATTNSTATUS").equals("OOD")) {
                                        countOOD = nestedObject.getString("Cnt");
                                        if (getGraphState(countOOD) != 0) {
                                            entries.add(new BarEntry(getGraphState(countOOD), i));
                                            PieEntryLabels.add("OOD");
                                            colors.add(Color.parseColor("#9e9e9e"));
                                        }
                                    }
                                    if (nestedObject.getString("ATTNSTATUS").equals("P")) {
                                        countP = nestedObject.getString("Cnt");
                                        if (getGraphState(countP) != 0) {
                                            entries.add(new BarEntry(getGraphState(countP), i));
                                            PieEntryLabels.add("P");
                                            colors.add(Color.GREEN);
                                        }
                                    }
                                    if (nestedObject.getString("ATTNSTATUS").equals("P/2")) {
                                        countPBy2 = nestedObject.getString("Cnt");
                                        if (getGraphState(countPBy2) != 0) {
                                            entries.add(new BarEntry(getGraphState(countPBy2), i));
                                            PieEntryLabels.add("P/2");
                                            colors.add(Color.YELLOW);
                                        }
                                    }
                                    if (nestedObject.getString("ATTNSTATUS").equals("WOF")) {
                                        countWOF = nestedObject.getString("Cnt");
                                        if (getGraphState(countWOF) != 0) {
                                            entries.add(new BarEntry(getGraphState(countWOF), i));
                                            PieEntryLabels.add("WOF");
                                            colors.add(Color.parseColor("#00bfff"));
                                        }
                                    }
                                    if (nestedObject.getString("ATTNSTATUS").equals("CL")) {
                                        countCL = nestedObject.getString("Cnt");
                                        if (getGraphState(countCL) != 0) {
                                            entries.add(new BarEntry(getGraphState(countCL), i));
                                            PieEntryLabels.add("CL");
                                            colors.add(Color.parseColor("#dce775"));
                                        }
                                    }
                                    if (nestedObject.getString("ATTNSTATUS").equals("PL")) {
                                        countPL = nestedObject.getString("Cnt");
                                        if (getGraphState(countPL) != 0) {
                                            entries.add(new BarEntry(getGraphState(countPL), i));
                                            PieEntryLabels.add("PL");
                                            colors.add(Color.parseColor("#81c784"));
                                        }
                                    }
                                    if (nestedObject.getString("ATTNSTATUS").equals("ML")) {
                                        countML = nestedObject.getString("Cnt");
                                        if (getGraphState(countML) != 0) {
                                            entries.add(new BarEntry(getGraphState(countML), i));
                                            PieEntryLabels.add("ML");
                                            colors.add(Color.parseColor("#ff8a65"));
                                        }
                                    }
                                    // Every status outside the eight named ones adds its own
                                    // "Other" slice in dukeColor. If there are several, countOther
                                    // keeps only the last.
                                    if (!nestedObject.getString("ATTNSTATUS").equals("A") &&
                                            !nestedObject.getString("ATTNSTATUS").equals("OOD") &&
                                            !nestedObject.getString("ATTNSTATUS").equals("P") &&
                                            !nestedObject.getString("ATTNSTATUS").equals("P/2") &&
                                            !nestedObject.getString("ATTNSTATUS").equals("WOF") &&
                                            !nestedObject.getString("ATTNSTATUS").equals("CL") &&
                                            !nestedObject.getString("ATTNSTATUS").equals("PL") &&
                                            !nestedObject.getString("ATTNSTATUS").equals("ML")) {
                                        // The count fields keep their values between loads. A
                                        // status missing from a later response still counts toward
                                        // the absent total.
                                        countOther = nestedObject.getString("Cnt");
                                        if (getGraphState(countOther) != 0) {
                                            entries.add(new BarEntry(getGraphState(countOther), i));
                                            PieEntryLabels.add("Other");
                                            colors.add(getResources().getColor(R.color.dukeColor));
                                        }
                                    }

                                }
                                // below line we are setting colors and
                                // slice spaces in our pie chart.
                                pieDataSet.setColors(colors);
                                pieDataSet.setSliceSpace(3f);
                                // Labels go in as a separate list, so their order must match the
                                // entries.
                                pieData = new PieData(PieEntryLabels, pieDataSet);
                                // on below line we are setting text size
                                pieData.setValueTextSize(10f);
                                // on below line we are setting color for text
                                pieData.setValueTextColor(Color.BLACK);
                                pieChart.clear();

                                // enabling hole in our pie chart and setting
                                // radius for it.
                                pieChart.setDrawHoleEnabled(true);
                                pieChart.setTransparentCircleRadius(58f);
                                // below line is to set hole radius
                                pieChart.setHoleRadius(40f);
                                // below line is to set center text for our chart
                                pieChart.setCenterText(String.valueOf(getGraphState(countA) + getGraphState(countCL)));
                                // The center text and lblAttGraph both show A plus CL. For
                                // example, A "2" and CL "1" give "Absent : 3" on the label after
                                // the int cast.
                                pieChart.setCenterTextSize(25);
                                // below line is to set
                                // color for our center text
                                pieChart.setCenterTextColor(Color.BLACK);

                                // below line is to set description
                                // text for our pie chart
                                pieChart.setDescription("");
                                lblAttGraph.setText("Absent : ".concat(String.valueOf((int) (getGraphState(countA) + getGraphState(countCL)))));
                                // This call comes after the earlier black setting, so the center
                                // text ends up red.
                                pieChart.setCenterTextColor(Color.RED);
                                pieChart.needsHighlight(0, 0);
                                pieChart.setDrawSliceText(true);
                                // setting pie data to our chart.
                                pieChart.setData(pieData);
                                // at last we are adding animation
                                // to our pie chart.
                                pieChart.animateY(3000);

                                JSONArray jsonArrayBaseCaption = jsonArrayMain.getJSONArray(3);
                                int mSizeBaseCaption = jsonArrayBaseCaption.length();

                                for (int i = 0; i < mSizeBaseCaption; i++) {
                                    JSONObject nestedObject = jsonArrayBaseCaption.getJSONObject(i);
                                    String lateInCount = nestedObject.getString("LateInCount").replace("u0026", "&").replace("u0027", "'");
                                    String earlyGoCount = nestedObject.getString("EarlyGoCount").replace("u0026", "&").replace("u0027", "'");
                                    String incentive = nestedObject.getString("Incentive").replace("u0026", "&").replace("u0027", "'");
                                    String note = nestedObject.getString("MemoCount").replace("u0026", "&").replace("u0027", "'");
                                    String passAvailed = nestedObject.getString("PassMins").replace("u0026", "&").replace("u0027", "'");
                                    String companyPass = nestedObject.getString("CompanyPassCount").replace("u0026", "&").replace("u0027", "'");
                                    String overTIme = nestedObject.getString("ProductionAppraisalCount").replace("u0026", "&").replace("u0027", "'");
                                    String lastMonthGradation = nestedObject.getString("LastMonthGradation").replace("u0026", "&").replace("u0027", "'");
                                    String avgGradationCount = nestedObject.getString("AverageGradation").replace("u0026", "&").replace("u0027", "'");
                                    String isHr = nestedObject.getString("IsRightsForLeaveApproval").replace("u0026", "&").replace("u0027", "'");
                                    String isEligibleForLeave = nestedObject.getString("IsEligibleForLeave").replace("u0026", "&").replace("u0027", "'");
                                    String kaizen = nestedObject.getString("KaizenCount").replace("u0026", "&").replace("u0027", "'");
                                    IsHOD = nestedObject.getString("IsHOD").replace("u0026", "&").replace("u0027", "'");
                                    IsHR = nestedObject.getString("IsHR").replace("u0026", "&").replace("u0027", "'");
                                    IsHighEnd = nestedObject.getString("IsHighEnd").replace("u0026", "&").replace("u0027", "'");

                                    Menu nav_Menu = navigationView.getMenu();
                                    // The flags are compared as the strings "1" and "0". HR with
                                    // HOD "1" shows both approval items. A flag that is neither
                                    // "1" nor "0", such as "", falls through to the IsHighEnd
                                    // check.
                                    if (IsHR.equalsIgnoreCase("1") && IsHOD.equalsIgnoreCase("0")) {
                                        nav_Menu.findItem(R.id.hr_leave_approval).setVisible(true);
                                        nav_Menu.findItem(R.id.leave_approval).setVisible(false);
                                        nav_Menu.findItem(R.id.pending_miss_punch_list).setVisible(true);
                                    } else if (IsHOD.equalsIgnoreCase("1") && IsHR.equalsIgnoreCase("0")) {
                                        nav_Menu.findItem(R.id.leave_approval).setVisible(true);
                                        nav_Menu.findItem(R.id.hr_leave_approval).setVisible(false);
                                        nav_Menu.findItem(R.id.pending_miss_punch_list).setVisible(true);
                                    } else if (IsHR.equalsIgnoreCase("1") && IsHOD.equalsIgnoreCase("1")) {
                                        nav_Menu.findItem(R.id.leave_approval).setVisible(true);
                                        nav_Menu.findItem(R.id.hr_leave_approval).setVisible(true);
                                        nav_Menu.findItem(R.id.pending_miss_punch_list).setVisible(true);
                                    } else if (IsHighEnd.equalsIgnoreCase("1")) {
                                        nav_Menu.findItem(R.id.pending_miss_punch_list).setVisible(true);
                                    } else {
                                        nav_Menu.findItem(R.id.leave_approval).setVisible(false);
                                        nav_Menu.findItem(R.id.hr_leave_approval).setVisible(false);
                                        nav_Menu.findItem(R.id.pending_miss_punch_list).setVisible(false);
                                    }

                                    if (!TextUtils.isEmpty(isEligibleForLeave))
                                        if (isEligibleForLeave.equals(""))
                                            isEligibleForLeave = "";
                                    // Only an eligibility of "1" changes anything here. It shows
                                    // the leave list, and it shows leave approval when
                                    // IsRightsForLeaveApproval is "1", overriding any hide from
                                    // the block above.
                                    if (isEligibleForLeave.equals("1")) {
                                        if (!TextUtils.isEmpty(isHr))
                                            if (isHr.equals(""))
                                                isHr = "";
                                        if (isHr.equals("1"))
                                            nav_Menu.findItem(R.id.leave_approval).setVisible(true);
                                        nav_Menu.findItem(R.id.leave_list).setVisible(true);
                                        // This flag is stored and never reset in this method, so
                                        // once it is set the leave card stays visible on later
                                        // loads even if eligibility drops.
                                        prefManager.setShowApplyLeaveMenu("true");
                                    }
                                    // The card is only ever made visible here, never hidden.
                                    if (prefManager.isShowApplyLeaveMenu().equals("true"))
                                        cardLeaveEntry.setVisibility(View.VISIBLE);
                                    // Pass minutes are rounded to a whole number, so "12.6"
                                    // becomes "13". An empty value is shown as "".
                                    if (!passAvailed.equals("")) passAvailed = String.format("%.0f", Double.parseDouble(passAvailed));
                                    lblLateInCount.setText(lateInCount);
                                    // The average gradation becomes "0" when empty, and otherwise
                                    // has two decimals, so "87.456" becomes "87.46".
                                    if (avgGradationCount == null || avgGradationCount.isEmpty())
                                        avgGradationCount = "0";
                                    else
                                        avgGradationCount = String.format("%.2f", Double.parseDouble(avgGradationCount));
                                    lblgradationpersantageCount.setText(avgGradationCount);
                                    lblEarlyGoCount.setText(earlyGoCount);
                                    lblIncentiveCount.setText(incentive);
                                    lblMemoCount.setText(note);
                                    lblPersonalPassCount.setText(passAvailed);
                                    lblCompanyPassCount.setText(companyPass);
                                    lblOtCountCount.setText(overTIme);
                                    lblLastMonthGradationCount.setText(lastMonthGradation);
                                    lblKaizenCount.setText(kaizen);
                                }
                                // The dialog closes here, before the birthday and showcase steps,
                                // so the dashboard is usable while those run.
                                progressDialog.dismiss();

                                JSONArray jsonArrayBirthday = jsonArrayMain.getJSONArray(4);
                                int mSizeBirthday = jsonArrayBirthday.length();
                                for (int i = 0; i < mSizeBirthday; i++) {
                                    JSONObject nestedObject = jsonArrayBirthday.getJSONObject(i);
                                    String isBirthday = nestedObject.getString("IsBirthdayToday");
                                    if (isBirthday.equals("1")) {
                                        // On the first birthday load, the date is stored and the
                                        // dialog opens.
                                        if (prefManager.isBirthDayFirstLaunch()) {
                                            Date date = Calendar.getInstance().getTime();
                                            SimpleDateFormat formatter = new SimpleDateFormat("dd/mmm/yyyy");
                                            String strDate = formatter.format(date);
                                            prefManager.setBirthDate(strDate);
                                            openBirthdayDialog();
                                        } else {
                                            String mBirthDate = prefManager.getBirthDate();
                                            // On later loads, the check compares against the
                                            // activity field today, not the method parameter. A
                                            // stored date from another day re-arms the
                                            // first-launch flag, so the dialog opens on the next
                                            // load.
                                            if (!mBirthDate.startsWith(MainActivity.this.today)) {
                                                prefManager.setBirthDayFirstLaunch(true);
                                            }
                                        }
                                    }
                                }
                                // The first-run showcase highlights the clock. Only dismissing it
                                // clears the first-launch flag.
                                if (prefManager.isFirstTimeLaunch()) {
                                    new FancyShowCaseView.Builder(MainActivity.this)
                                            .focusOn(linearClock)
                                            .focusBorderColor(getResources().getColor(R.color.dukeColor))
                                            .focusBorderSize(3)
                                            .titleGravity(Gravity.BOTTOM)
                                            .title("Yesterday's attendance clock.")
                                            .focusShape(FocusShape.ROUNDED_RECTANGLE)
                                            .closeOnTouch(true)
                                            .dismissListener(new DismissListener() {
                                                @Override
                                                public void onDismiss(String id) {
                                                    YoYo.with(Techniques.Tada)
                                                            .duration(750)
                                                            .playOn(touchClockView);
                                                    prefManager.setFirsTimeLaunch(false);
                                                }

                                                @Override
                                                public void onSkipped(String id) {
                                                    // Skipping plays a short shake and leaves the flag
                                                    // set, so the showcase comes back on the next load.
                                                    YoYo.with(Techniques.Tada)
                                                            .duration(250)
                                                            .playOn(linearClock);
                                                }
                                            }).build().show();
                                } else {
                                    YoYo.with(Techniques.Tada)
                                            .duration(750)
                                            .playOn(touchClockView);
                                }
                                // What's-new is checked only after a status "200" response.
                                getAuthToShowWhatsNew();
                                break;
                            // Status "209" shows the server's message. Any other status closes the
                            // dialog and zeroes the clock without a message.
                            case "209":
                                progressDialog.dismiss();
                                touchClockView.setDuration(0);
                                YoYo.with(Techniques.Tada)
                                        .duration(750)
                                        .playOn(touchClockView);
                                Snackbar.make(coordinatorLayout, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                                break;
                            default:
                                touchClockView.setDuration(0);
                                progressDialog.dismiss();
                                YoYo.with(Techniques.Tada)
                                        .duration(750)
                                        .playOn(touchClockView);
                                break;
                        }
                    } catch (final IOException e) {
                        // A parse or read failure zeroes the clock and closes the dialog, and the
                        // exception is also sent to Crashlytics.
                        touchClockView.setDuration(0);
                        progressDialog.dismiss();
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (final JSONException e) {
                        touchClockView.setDuration(0);
                        progressDialog.dismiss();
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    // A non-200 HTTP code is handled like an unknown status, with no message to
                    // the user.
                    touchClockView.setDuration(0);
                    progressDialog.dismiss();
                    YoYo.with(Techniques.Tada)
                            .duration(750)
                            .playOn(touchClockView);
                }
                // Every handled path in onResponse ends here, so the swipe spinner always stops.
                swipeRefreshLayoutln.setRefreshing(false);
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                // A network failure resets the same state as a failed response, then shows the
                // first-run showcase or the shake.
                progressDialog.dismiss();
                touchClockView.setDuration(0);
                swipeRefreshLayoutln.setRefreshing(false);
                if (prefManager.isFirstTimeLaunch()) {
                    new FancyShowCaseView.Builder(MainActivity.this)
                            .focusOn(linearClock)
                            .focusBorderColor(getResources().getColor(R.color.dukeColor))
                            .focusBorderSize(3)
                            .titleGravity(Gravity.BOTTOM)
                            .title("In Out Time Clock")
                            .focusShape(FocusShape.ROUNDED_RECTANGLE)
                            .closeOnTouch(true)
                            .dismissListener(new DismissListener() {
                                @Override
                                public void onDismiss(String id) {
                                    YoYo.with(Techniques.Tada)
                                            .duration(750)
                                            .playOn(touchClockView);
                                    prefManager.setFirsTimeLaunch(false);
                                }

                                @Override
                                public void onSkipped(String id) {
                                    // Here too, skipping leaves the first-launch flag set, so the
                                    // showcase comes back on the next load.
                                    YoYo.with(Techniques.Tada)
                                            .duration(750)
                                            .playOn(touchClockView);
                                }
                            }).build().show();
                } else {
                    YoYo.with(Techniques.Tada)
                            .duration(750)
                            .playOn(touchClockView);
                }
                // A toast is the only user-visible error on failure. The server message is shown
                // only for status "209".
                setToast("Unable to Connect Server, Try again later.");
                Log.e(TAG, "onFailure: Error Dash --> " + t.getLocalizedMessage());
            }
        });
    }

}
