package delta.deltaihr;
import android.annotation.SuppressLint;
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

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AppBarLayout.OnOffsetChangedListener, OnChartValueSelectedListener, ProgressRequestBody.UploadCallbacks {

    public ImageView imgProfile;
    PieChart pieChart;
    PieData pieData;
    ArrayList<Entry> entries;
    ArrayList<String> PieEntryLabels;
    PieDataSet pieDataSet;
    public AlertDialog progressDialog;
    private NavigationView navigationView;
    private SubtitleCollapsingToolbarLayout collapsingToolbarLayout;
    public PrefManager prefManager;
    public TouchClockView touchClockView;
    private SwipeRefreshLayout swipeRefreshLayoutln;
    /**
     * Holds the last "Cnt" string seen for each status. The pie center text and the absent label
     * are computed from countA and countCL.
     */
    private String countA = "", countOOD = "", countP = "", countPBy2 = "", countWOF = "", countCL = "", countOther = "", countPL = "", countML = "";
    private String today = "";
    public TextView lblAttGraph;
    /**
     * These are set from the counters row as "0" or "1" strings and decide which approval menus
     * are visible.
     */
    private String IsHR = "", IsHOD = "", IsHighEnd = "";
    public TextView lblCheckInToday, lblCheckOutToday, lblStatusToday, lblCheckInYest, lblCheckOutYest, lblStatusYest;
    public TextView lblLateInCount, lblEarlyGoCount, lblIncentiveCount, lblMemoCount, lblPersonalPassCount, lblCompanyPassCount, lblOtCountCount, lblLastMonthGradationCount, lblgradationpersantageCount, lblKaizenCount;
    public LinearLayout linearCheckInToday, linearCheckOutToday, linearClock;
    /**
     * Filled from result[0]. Rows are appended on each call, and the reads below use indexes 0 and
     * 1.
     */
    List<InOut> listInOut = new ArrayList<>();
    public CardView cardLeaveEntry;
    public CoordinatorLayout coordinatorLayout;
    private static final String TAG = MainActivity.class.getSimpleName();


    /**
     * Loads the dashboard for one month by sending UserId and MonthAndYear as multipart text
     * parts. A "200" status carries a "result" array read by position: 0 holds the in/out rows, 1
     * the profile, 2 the attendance counts for the pie, 3 the counters and menu rights, and 4 the
     * birthday flag. Reordering those arrays on the server moves data into the wrong section.
     */
    private void apiDashBoard2(String month) {

        progressDialog.setCancelable(false);
        // The dialog is shown only while the activity is alive and the dialog is not already up.
        // Showing a dialog for a finishing activity can fail with a window token error.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        hashMap.put("UserId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        hashMap.put("MonthAndYear", NetworkUtils.createPartFromString(month));
        Call<ResponseBody> apiCall = apiService.getDashboard(hashMap);

        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d(TAG, "onResponse: ResCode Dash --> " + response.code());
                Log.d(TAG, "onResponse: ResBody Dash --> " + response.body());
                // Only HTTP 200 is parsed. Any other code zeroes the clock, dismisses the dialog
                // and plays the shake.
                if (response.code() == 200) {

                    try {
                        // string() reads the whole body stream once, so the body cannot be read
                        // again after this.
                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        // org.json's getString also turns a numeric status into text, so both 200
                        // and "200" match the string cases below.
                        String status = jsonObject.getString("status");

                        switch (status) {

                            case "200":
                                JSONArray jsonArray = jsonObject.getJSONArray("result");

                                // In Out Punch Check
                                JSONArray jsonArrayInOut = jsonArray.getJSONArray(0);
                                // Rows are read as today at index 0 and yesterday at index 1.
                                // Fewer than two rows makes the get(1) calls below throw
                                // IndexOutOfBoundsException, which neither catch clause handles.
                                for (int i = 0; i < jsonArrayInOut.length(); i++) {
                                    JSONObject jsonObjectInOut_ = jsonArrayInOut.getJSONObject(i);

                                    // This turns escape text that arrives without its backslash
                                    // back into characters, so "R u0026 D" becomes "R & D" and
                                    // "Ravi u0027s" becomes "Ravi 's". Every string field taken
                                    // from the response goes through the same two replacements.
                                    String intime = jsonObjectInOut_.getString("INTIME").replace("u0026", "&").replace("u0027", "'");
                                    String outtime = jsonObjectInOut_.getString("OUTTIME").replace("u0026", "&").replace("u0027", "'");
                                    String attd = jsonObjectInOut_.getString("ATTNSTATUS").replace("u0026", "&").replace("u0027", "'");
                                    String dt = jsonObjectInOut_.getString("Dt").replace("u0026", "&").replace("u0027", "'");

                                    InOut inOut = new InOut(intime, outtime, attd, dt);
                                    listInOut.add(inOut);
                                }

                                // Yesterday
                                if (listInOut.get(1).getAttd().equals("P") || listInOut.get(1).getAttd().equals("ODD") || listInOut.get(1).getAttd().equals("P/2")) {

                                    touchClockView.setVisibility(View.VISIBLE);
                                    lblStatusYest.setVisibility(View.GONE);

                                    // Check In Time
                                    if (listInOut.get(1).getInTime().equals("00:00:00")) {
                                        lblCheckInYest.setText("-");
                                    } else if (!listInOut.get(1).getInTime().isEmpty()) {
                                        String convertedInTime = Utils.getConvertedDate(listInOut.get(1).getInTime());
                                        lblCheckInYest.setText(convertedInTime);
                                    } else {
                                        lblCheckInYest.setText("-");
                                    }
                                    // Check OutTime
                                    if (listInOut.get(1).getOuttime().equals("00:00:00")) {
                                        lblCheckOutYest.setText("-");
                                    } else if (!listInOut.get(1).getOuttime().isEmpty()) {
                                        String convertedOutTime = Utils.getConvertedDate(listInOut.get(1).getOuttime());
                                        lblCheckOutYest.setText(convertedOutTime);
                                    } else {
                                        lblCheckOutYest.setText("-");
                                    }

                                    // The clock hand takes the raw in-time as "HH:mm:ss", so
                                    // "09:45:12" gives hour 9 and minute 45. For P, ODD and P/2
                                    // the in-time must be non-empty with at least two colon parts,
                                    // or parseInt throws an unhandled NumberFormatException.
                                    String timeStr = listInOut.get(1).getInTime();
                                    String[] timeArr = timeStr.split(":");
                                    int hour = Integer.parseInt(timeArr[0]);
                                    int min = Integer.parseInt(timeArr[1]);
                                    touchClockView.setTime(hour, min);

                                    // The duration stays 0 unless both times are non-empty. Only
                                    // emptiness is checked here, so a "00:00:00" time still
                                    // reaches getTimeDiff.
                                    int timeCount = 0;
                                    String convertedOutTime = "";
                                    String convertedInTime = "";
                                    if (!listInOut.get(1).getOuttime().isEmpty()) {
                                        convertedOutTime = Utils.getConvertedDate(listInOut.get(1).getOuttime());
                                    }
                                    if (!listInOut.get(1).getInTime().isEmpty()) {
                                        convertedInTime = Utils.getConvertedDate(listInOut.get(1).getInTime());
                                    }

                                    if (!convertedOutTime.isEmpty() && !convertedInTime.isEmpty()) {
                                        // Get Time Diff
                                        timeCount = Utils.getTimeDiff(convertedOutTime, convertedInTime);
                                    }
                                    touchClockView.setDuration(timeCount);

                                } else if (listInOut.get(1).getAttd().equals("A") || listInOut.get(1).getAttd().equals("CL")) {
                                    touchClockView.setVisibility(View.GONE);
                                    lblStatusYest.setVisibility(View.VISIBLE);
                                    lblStatusYest.setTextColor(Color.RED);
                                    lblStatusYest.setText("A");
                                    lblCheckInYest.setText("-");
                                    lblCheckOutYest.setText("-");
                                } else {
                                    touchClockView.setVisibility(View.GONE);
                                    lblStatusYest.setVisibility(View.VISIBLE);
                                    lblStatusYest.setTextColor(Color.BLACK);
                                    lblStatusYest.setText(listInOut.get(1).getAttd());
                                    lblCheckInYest.setText("-");
                                    lblCheckOutYest.setText("-");
                                }

                                // Today
                                if (listInOut.get(0).getAttd().equals("P") || listInOut.get(0).getAttd().equals("ODD") || listInOut.get(0).getAttd().equals("P/2")) {
                                    linearCheckInToday.setVisibility(View.VISIBLE);
                                    linearCheckOutToday.setVisibility(View.VISIBLE);
                                    lblStatusToday.setVisibility(View.GONE);

                                    // Check In Time
                                    String convertedInTime = Utils.getConvertedDate(listInOut.get(0).getInTime());
                                    lblCheckInToday.setText(convertedInTime);

                                    // Check OutTime
                                    String convertedOutTime = Utils.getConvertedDate(listInOut.get(0).getOuttime());
                                    lblCheckOutToday.setText(convertedOutTime);

                                    if (listInOut.get(0).getInTime().equals("00:00:00")) {
                                        lblCheckInToday.setText("-");
                                    }
                                    if (listInOut.get(0).getOuttime().equals("00:00:00")) {
                                        lblCheckOutToday.setText("-");
                                    }
                                } else if (listInOut.get(0).getAttd().equals("A") || listInOut.get(0).getAttd().equals("CL")) {
                                    // For A or CL, the red "A" appears only when both times are
                                    // empty. With any punch, the in and out rows are shown
                                    // instead.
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

                                        // Check In Time
                                        if (!listInOut.get(0).getInTime().equalsIgnoreCase("")) {
                                            String convertedInTime = Utils.getConvertedDate(listInOut.get(0).getInTime());
                                            lblCheckInToday.setText(convertedInTime);
                                        } else {
                                            lblCheckInToday.setText("-");
                                        }
                                        // Check OutTime
                                        if (!listInOut.get(0).getOuttime().equalsIgnoreCase("")) {
                                            String convertedOutTime = Utils.getConvertedDate(listInOut.get(0).getOuttime());
                                            lblCheckOutToday.setText(convertedOutTime);
                                        } else {
                                            lblCheckOutToday.setText("-");
                                        }

                                        if (listInOut.get(0).getInTime().equals("00:00:00")) {
                                            lblCheckInToday.setText("-");
                                        }
                                        if (listInOut.get(0).getOuttime().equals("00:00:00")) {
                                            lblCheckOutToday.setText("-");
                                        }
                                    }
                                } else {
                                    linearCheckInToday.setVisibility(View.GONE);
                                    linearCheckOutToday.setVisibility(View.GONE);
                                    lblStatusToday.setVisibility(View.VISIBLE);
                                    lblStatusToday.setTextColor(Color.BLACK);
                                    lblStatusToday.setText(listInOut.get(0).getAttd());
                                }

                                // EmpProfile
                                JSONArray jsonArrayProfile = jsonArray.getJSONArray(1);
                                for (int i = 0; i < jsonArrayProfile.length(); i++) {
                                    JSONObject jsonObjectProfile = jsonArrayProfile.getJSONObject(i);

                                    String memberSince = jsonObjectProfile.getString("MemberSince").replace("u0026", "&").replace("u0027", "'");
                                    String photoPath = jsonObjectProfile.getString("PhotoPath").replace("u0026", "&").replace("u0027", "'");
                                    // The subtitle is set once per profile row, so the last row
                                    // wins.
                                    collapsingToolbarLayout.setSubtitle("Service : " + memberSince);
                                    // An empty path removes the stored key and then stores the
                                    // empty value. A non-empty path skips Picasso's disk and
                                    // memory caches, so a photo replaced at the same URL is
                                    // fetched again.
                                    if (photoPath.equals("")) {
                                        prefManager.clearPrefById("PhotoPath");
                                        prefManager.setPhotoPath(photoPath);
                                    } else {
                                        prefManager.setPhotoPath(photoPath);

                                        Picasso.get().load(photoPath)
                                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                                .placeholder(getResources().getDrawable(R.drawable.ic_man))
                                                .into(imgProfile);
                                    }


                                }

                                // Attendance Status
                                JSONArray jsonArrayAtt = jsonArray.getJSONArray(2);
                                // Labels and entries are emptied before they are refilled, so a
                                // refresh does not stack slices from the previous month.
                                PieEntryLabels.clear();
                                entries.clear();
                                pieDataSet = new PieDataSet(entries, "");

                                List<Integer> colors = new ArrayList<>();

                                for (int i = 0; i < jsonArrayAtt.length(); i++) {
                                    JSONObject jsonObjectAtt = jsonArrayAtt.getJSONObject(i);
                                    // Absent
                                    if (jsonObjectAtt.getString("ATTNSTATUS").equals("A")) {
                                        countA = jsonObjectAtt.getString("Cnt");
                                        // A zero count adds no slice. The entry, label and color
                                        // are appended together, so their positions stay aligned.
                                        // The entry's x index is the row position i in result[2],
                                        // not the slice position.
                                        if (getGraphState(countA) != 0) {
                                            entries.add(new BarEntry(getGraphState(countA), i));
                                            PieEntryLabels.add("A");
                                            colors.add(Color.RED);
                                        }
                                    }
                                    // OOD
                                    if (jsonObjectAtt.getString("ATTNSTATUS").equals("OOD")) {
                                        countOOD = jsonObjectAtt.getString("Cnt");
                                        if (getGraphState(countOOD) != 0) {
                                            entries.add(new BarEntry(getGraphState(countOOD), i));
                                            PieEntryLabels.add("OOD");
                                            colors.add(Color.parseColor("#9e9e9e"));
                                        }
                                    }
                                    // Present
                                    if (jsonObjectAtt.getString("ATTNSTATUS").equals("P")) {
                                        countP = jsonObjectAtt.getString("Cnt");
                                        if (getGraphState(countP) != 0) {
                                            entries.add(new BarEntry(getGraphState(countP), i));
                                            PieEntryLabels.add("P");
                                            colors.add(Color.GREEN);
                                        }
                                    }
                                    // P/2
                                    if (jsonObjectAtt.getString("ATTNSTATUS").equals("P/2")) {
                                        countPBy2 = jsonObjectAtt.getString("Cnt");
                                        if (getGraphState(countPBy2) != 0) {
                                            entries.add(new BarEntry(getGraphState(countPBy2), i));
                                            PieEntryLabels.add("P/2");
                                            colors.add(Color.YELLOW);
                                        }

                                    }
                                    // WOF
                                    if (jsonObjectAtt.getString("ATTNSTATUS").equals("WOF")) {
                                        countWOF = jsonObjectAtt.getString("Cnt");
                                        if (getGraphState(countWOF) != 0) {
                                            entries.add(new BarEntry(getGraphState(countWOF), i));
                                            PieEntryLabels.add("WOF");
                                            colors.add(Color.parseColor("#00bfff"));
                                        }

                                    }
                                    // Casual Leave
                                    if (jsonObjectAtt.getString("ATTNSTATUS").equals("CL")) {
                                        countCL = jsonObjectAtt.getString("Cnt");
                                        if (getGraphState(countCL) != 0) {
                                            entries.add(new BarEntry(getGraphState(countCL), i));
                                            PieEntryLabels.add("CL");
                                            colors.add(Color.parseColor("#dce775"));
                                        }

                                    }
                                    // Privilege Leave
                                    if (jsonObjectAtt.getString("ATTNSTATUS").equals("PL")) {
                                        countPL = jsonObjectAtt.getString("Cnt");
                                        if (getGraphState(countPL) != 0) {
                                            entries.add(new BarEntry(getGraphState(countPL), i));
                                            PieEntryLabels.add("PL");
                                            colors.add(Color.parseColor("#81c784"));
                                        }

                                    }
                                    // Medical Leave
                                    if (jsonObjectAtt.getString("ATTNSTATUS").equals("ML")) {
                                        countML = jsonObjectAtt.getString("Cnt");
                                        if (getGraphState(countML) != 0) {
                                            entries.add(new BarEntry(getGraphState(countML), i));
                                            PieEntryLabels.add("ML");
                                            colors.add(Color.parseColor("#ff8a65"));
                                        }

                                    }

                                    // Other
                                    if (!jsonObjectAtt.getString("ATTNSTATUS").equals("A") && !jsonObjectAtt.getString("ATTNSTATUS").equals("OOD") &&
                                            !jsonObjectAtt.getString("ATTNSTATUS").equals("P") && !jsonObjectAtt.getString("ATTNSTATUS").equals("P/2") &&
                                            !jsonObjectAtt.getString("ATTNSTATUS").equals("WOF") && !jsonObjectAtt.getString("ATTNSTATUS").equals("CL") &&
                                            !jsonObjectAtt.getString("ATTNSTATUS").equals("PL") && !jsonObjectAtt.getString("ATTNSTATUS").equals("ML")) {
                                        countOther = jsonObjectAtt.getString("Cnt");
                                        if (getGraphState(countOther) != 0) {
                                            entries.add(new BarEntry(getGraphState(countOther), i));
                                            PieEntryLabels.add("Other");
                                            colors.add(getResources().getColor(R.color.dukeColor));
                                        }

                                    }

                                }

                                pieDataSet.setColors(colors);

                                pieDataSet.setSliceSpace(3f);
                                pieData = new PieData(PieEntryLabels, pieDataSet);
                                pieData.setValueTextSize(10);
                                pieData.setValueTextColor(Color.BLACK);

                                pieChart.clear();
                                pieChart.setDrawHoleEnabled(true);
                                pieChart.setTransparentCircleRadius(58f);
                                pieChart.setHoleRadius(40f);
                                // The center text and the label both show A plus CL. For example,
                                // A = 2 and CL = 1 gives 3. The label truncates the sum to an int.
                                pieChart.setCenterText(String.valueOf(getGraphState(countA) + getGraphState(countCL)));
                                pieChart.setCenterTextSize(25);
                                pieChart.setCenterTextColor(Color.BLACK);
                                pieChart.setDescription("");
                                lblAttGraph.setText("Absent : " + String.valueOf((int) (getGraphState(countA) + getGraphState(countCL))));
                                // This replaces the black set above, so the center text ends up
                                // red.
                                pieChart.setCenterTextColor(Color.RED);
                                pieChart.needsHighlight(0, 0);
                                pieChart.setDrawSliceText(true);


                                // The data is attached after the chart is configured, and the
                                // slices then animate in over 3000 ms.
                                pieChart.setData(pieData);
                                pieChart.animateY(3000);


                                // Count
                                JSONArray jsonArrayCount = jsonArray.getJSONArray(3);
                                for (int i = 0; i < jsonArrayCount.length(); i++) {
                                    JSONObject jsonObjectCount_ = jsonArrayCount.getJSONObject(i);

                                    String lateincount = jsonObjectCount_.getString("LateInCount").replace("u0026", "&").replace("u0027", "'");
                                    String earlygocount = jsonObjectCount_.getString("EarlyGoCount").replace("u0026", "&").replace("u0027", "'");
                                    String incentivecount = jsonObjectCount_.getString("Incentive").replace("u0026", "&").replace("u0027", "'");
                                    String memocount = jsonObjectCount_.getString("MemoCount").replace("u0026", "&").replace("u0027", "'");
                                    String passmins = jsonObjectCount_.getString("PassMins").replace("u0026", "&").replace("u0027", "'");
                                    String companypasscount = jsonObjectCount_.getString("CompanyPassCount").replace("u0026", "&").replace("u0027", "'");
                                    String productionappraisalcount = jsonObjectCount_.getString("ProductionAppraisalCount").replace("u0026", "&").replace("u0027", "'");
                                    String lastmonthgradationcount = jsonObjectCount_.getString("LastMonthGradation").replace("u0026", "&").replace("u0027", "'");
                                    String averageGradation = jsonObjectCount_.getString("AverageGradation").replace("u0026", "&").replace("u0027", "'");
                                    String approvalRights = jsonObjectCount_.getString("IsRightsForLeaveApproval").replace("u0026", "&").replace("u0027", "'");
                                    String leaveEligibility = jsonObjectCount_.getString("IsEligibleForLeave").replace("u0026", "&").replace("u0027", "'");
                                    String kaizenCount = jsonObjectCount_.getString("KaizenCount").replace("u0026", "&").replace("u0027", "'");

                                    IsHOD = jsonObjectCount_.getString("IsHOD").replace("u0026", "&").replace("u0027", "'");
                                    IsHR = jsonObjectCount_.getString("IsHR").replace("u0026", "&").replace("u0027", "'");
                                    IsHighEnd = jsonObjectCount_.getString("IsHighEnd").replace("u0026", "&").replace("u0027", "'");

                                    Menu navMenu = navigationView.getMenu();

                                    // Menu rules: HR only shows HR approval and hides HOD
                                    // approval. HOD only shows the reverse. Both flags show both
                                    // approvals. IsHighEnd shows only the pending miss-punch list
                                    // and leaves the approval items as they were. Otherwise all
                                    // three are hidden. The miss-punch list is shown in every
                                    // branch except the last.
                                    if (IsHR.equalsIgnoreCase("1") && IsHOD.equalsIgnoreCase("0")) {
                                        navMenu.findItem(R.id.hr_leave_approval).setVisible(true);
                                        navMenu.findItem(R.id.leave_approval).setVisible(false);
                                        navMenu.findItem(R.id.pending_miss_punch_list).setVisible(true);
                                    } else if (IsHOD.equalsIgnoreCase("1") && IsHR.equalsIgnoreCase("0")) {
                                        navMenu.findItem(R.id.leave_approval).setVisible(true);
                                        navMenu.findItem(R.id.hr_leave_approval).setVisible(false);
                                        navMenu.findItem(R.id.pending_miss_punch_list).setVisible(true);
                                    } else if (IsHR.equalsIgnoreCase("1") && IsHOD.equalsIgnoreCase("1")) {
                                        navMenu.findItem(R.id.leave_approval).setVisible(true);
                                        navMenu.findItem(R.id.hr_leave_approval).setVisible(true);
                                        navMenu.findItem(R.id.pending_miss_punch_list).setVisible(true);
                                    } else if (IsHighEnd.equalsIgnoreCase("1")) {
                                        navMenu.findItem(R.id.pending_miss_punch_list).setVisible(true);
                                    } else {
                                        navMenu.findItem(R.id.leave_approval).setVisible(false);
                                        navMenu.findItem(R.id.hr_leave_approval).setVisible(false);
                                        navMenu.findItem(R.id.pending_miss_punch_list).setVisible(false);
                                    }

                                    // Only an eligibility value of "1" opens the leave list and
                                    // stores the show-leave flag.
                                    if (TextUtils.isEmpty(leaveEligibility) || !leaveEligibility.equals("")) {
                                        if (leaveEligibility.equals("1")) {
                                            // Leave Menu
                                            if ((TextUtils.isEmpty(approvalRights) || !approvalRights.equals("")) && approvalRights.equals("1")) {
                                                navMenu.findItem(R.id.leave_approval).setVisible(true);
                                            }
                                            navMenu.findItem(R.id.leave_list).setVisible(true);
                                            // The flag is stored as the string "true". Nothing in
                                            // this method sets it back, so the leave card stays
                                            // visible once it has been enabled.
                                            prefManager.setShowApplyLeaveMenu("true");
                                        }
                                    }

                                    if (prefManager.isShowApplyLeaveMenu().equals("true")) {
                                        cardLeaveEntry.setVisibility(View.VISIBLE);
                                    }

                                    // Personal Pass Format
                                    if (!passmins.equals("")) {
                                        // The pass minutes are rounded to a whole number, so
                                        // "45.6" becomes "46" under Formatter's half-up rounding.
                                        // A value that is not numeric throws an unhandled
                                        // NumberFormatException.
                                        double passminsD = Double.parseDouble(passmins);
                                        passmins = String.format("%.0f", passminsD);
                                    }

                                    lblLateInCount.setText(lateincount);

                                    // An empty gradation shows "0". Otherwise it gets two
                                    // decimals, so "87.456" becomes "87.46". String.format uses
                                    // the default locale, so the separator can be a comma.
                                    if (averageGradation == null || averageGradation.isEmpty()) {
                                        averageGradation = "0";
                                    } else {
                                        double averageGradationD = Double.parseDouble(averageGradation);
                                        averageGradation = String.format("%.2f", averageGradationD);
                                    }

                                    lblgradationpersantageCount.setText(averageGradation);
                                    lblEarlyGoCount.setText(earlygocount);
                                    lblIncentiveCount.setText(incentivecount);
                                    lblMemoCount.setText(memocount);
                                    lblPersonalPassCount.setText(passmins);
                                    lblCompanyPassCount.setText(companypasscount);
                                    lblOtCountCount.setText(productionappraisalcount);
                                    lblLastMonthGradationCount.setText(lastmonthgradationcount);
                                    lblKaizenCount.setText(kaizenCount);
                                }

                                // The dialog closes once the counters are filled, before the
                                // birthday check and the tour run.
                                progressDialog.dismiss();

                                // Birthday
                                JSONArray jsonArrayHoliday = jsonArray.getJSONArray(4);
                                for (int i = 0; i < jsonArrayHoliday.length(); i++) {
                                    JSONObject jsonObjectHoliday = jsonArrayHoliday.getJSONObject(i);
                                    String holiday = jsonObjectHoliday.getString("IsBirthdayToday");

                                    // The birthday dialog opens only while the first-launch flag
                                    // is set, after today's formatted date is stored. In the else
                                    // branch, today is the String field, not the local Date above.
                                    // A stored date that does not start with it sets the flag
                                    // again for a later load.
                                    if (holiday.equals("1")) {
                                        if (prefManager.isBirthDayFirstLaunch()) {
                                            Date today = Calendar.getInstance().getTime();
                                            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/mmm/yyyy");
                                            String todayDate = formatter.format(today);

                                            prefManager.setBirthDate(todayDate);

                                            openBirthdayDialog();
                                        } else {
                                            String setbirthDate = prefManager.getBirthDate();

                                            if (!setbirthDate.startsWith(today)) {
                                                prefManager.setBirthDayFirstLaunch(true);
                                            }
                                        }
                                    }
                                }

                                // The tour is cleared only on dismiss. A skip leaves the
                                // first-launch flag set, so the tour shows again on the next
                                // successful load.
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
                                                    YoYo.with(Techniques.Tada).duration(750).playOn(touchClockView);
                                                    prefManager.setFirsTimeLaunch(false);
                                                }

                                                @Override
                                                public void onSkipped(String id) {
                                                    // A skip plays a shorter 250 ms shake on the clock
                                                    // container instead of the clock itself.
                                                    YoYo.with(Techniques.Tada).duration(250).playOn(linearClock);
                                                }
                                            })
                                            .build()
                                            .show();
                                } else {
                                    YoYo.with(Techniques.Tada).duration(750).playOn(touchClockView);
                                }


                                // This runs only after all five sections have been parsed without
                                // an exception.
                                getAuthToShowWhatsNew();
                                break;

                            // A "209" status shows the server's message and a zero-length clock
                            // instead of parsing result.
                            case "209":
                                progressDialog.dismiss();
                                touchClockView.setDuration(0);
                                YoYo.with(Techniques.Tada).duration(750).playOn(touchClockView);
                                String msg = jsonObject.getString("message");
                                Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_SHORT).show();
                                break;

                            // Unknown statuses reset the clock and dialog without any message.
                            default:
                                touchClockView.setDuration(0);
                                progressDialog.dismiss();
                                YoYo.with(Techniques.Tada).duration(750).playOn(touchClockView);
                                break;
                        }

                    } catch (IOException e) {
                        touchClockView.setDuration(0);
                        progressDialog.dismiss();
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (JSONException e) {
                        touchClockView.setDuration(0);
                        progressDialog.dismiss();
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }


                } else {
                    touchClockView.setDuration(0);
                    progressDialog.dismiss();
                    YoYo.with(Techniques.Tada).duration(750).playOn(touchClockView);
                }
                // This runs on every onResponse path, including after either catch, so the
                // pull-to-refresh spinner always stops.
                swipeRefreshLayoutln.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A transport failure resets the same views as an error response and then shows
                // the tour. This tour has a different title, and a skip here plays the 750 ms
                // shake on the clock.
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
                                    YoYo.with(Techniques.Tada).duration(750).playOn(touchClockView);
                                    // As in the success path, only dismissing the tour clears the
                                    // first-launch flag.
                                    prefManager.setFirsTimeLaunch(false);
                                }

                                @Override
                                public void onSkipped(String id) {
                                    YoYo.with(Techniques.Tada).duration(750).playOn(touchClockView);
                                }
                            })
                            .build()
                            .show();
                } else {
                    YoYo.with(Techniques.Tada).duration(750).playOn(touchClockView);
                }

                setToast("Unable to Connect Server, Try again later.");
                Log.e(TAG, "onFailure: Error Dash --> " + t.getLocalizedMessage());

            }
        });
    }
}
