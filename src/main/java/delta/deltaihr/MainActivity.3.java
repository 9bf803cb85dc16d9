package delta.deltaihr;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import delta.deltaihr.Activities.ViewAllActivity;
import delta.deltaihr.Fragments.LateEntryFragment;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.ProgressRequestBody;
import delta.deltaihr.Utils.TouchClockView;

import giliy.com.circulartimerclock.CircularTimerClock;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;
import me.toptas.fancyshowcase.listener.DismissListener;

/**
 * Dashboard screen. It handles navigation drawer items, app bar collapse offsets, pie chart
 * selections and upload progress callbacks.
 */
public class MainActivity
    extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener,
        AppBarLayout.OnOffsetChangedListener,
        OnChartValueSelectedListener,
        ProgressRequestBody.UploadCallbacks {

  /**
   * Log tag for this class, used by getConvertedDate.
   */
  private static final String TAG = MainActivity.class.getSimpleName();
  public TextView lblEmpID,
      lblEarlyGo,
      lblEmpNameNavHeader,
      lblEmpDeptNavHeader;
  public TextView lblLateIn;
  public TextView lblCheckInYest,
      lblCheckOutYest,
      lblCheckInToday,
      lblCheckOutToday;
  /**
   * True while mFab is scaled to zero. This lets each show or hide animation start only once per
   * threshold crossing, not on every offset callback.
   */
  private boolean mIsImageHidden;
  /**
   * Zero means the scroll range has not been read yet. onOffsetChanged fills it on its first call
   * and keeps that value afterwards.
   */
  private int mMaxScrollSize;
  public CircularTimerClock clockToday;
  public CircularTimerClock clockYest;
  public TextView lblLateInCount;
  public TextView lblEarlyGoCount;
  public TextView lblgradationpersantageCount;
  public TextView lblOtCountCount;
  public TextView lblMemoCount;
  public TextView lblPersonalPassCount;
  public TextView lblCompanyPassCount;
  public TextView lblIncentiveCount,
      lblDivision,
      lblEmpDepartment,
      lblLastMonthGradationCount;
  public TextView lblProductionAppraisal,
      lblMemo,
      lblPersonalPass,
      lblCompanyPass;
  public TextView getLblLastMonthGradation,
      lblIncentive,
      lblMyCalendar,
      lblViewAll;
  public TextView lblHolidayList, lblSalarySlip, lblCharacterCertificate,
      lblApplyLeave;
  public TextView lblMyLic, lblStatusToday, lblStatusYest, lblAttGraph,
      lblWorkingSince;
  public ImageView imgProfile;
  public CoordinatorLayout coordinatorLayout;
  public TextView lblCurrent, lblArchieve, lblMore, lblMyActivities;

  LinearLayout touch_clock_view;
  public LinearLayout linearCheckInToday, linearCheckOutToday;
  public PrefManager prefManager;
  public TextView lblKaizen, lblKaizenCount;
  public LinearLayout linearIncentive, linearMemo, linearPersonalPass, linearCompanyPass, linearEarlyGo, linearKaizen;
  public LinearLayout linearClock, linearLastMonthGradation, linearGradationPer, linearLateIn, linearOT;
  private SwipeRefreshLayout swipeRefreshLayoutln;
  public CardView cardHolidayList,
      cardCharCrty,
      cardMyIncetive,
      cardMyLic,
      cardOverTime,
      cardSallerySlip,
      cardViewAll,
      cardCalendar,
      cardLeaveEntry;
  View mFab;
  ArrayList<String> PieEntryLabels;
  ArrayList<Entry> entries;
  PieChart pieChart;
  public NestedScrollView scrollView;
  private AppBarLayout appbar;
  public TouchClockView touchClockView;
  /**
   * Launch day formatted as "dd/MMM" in the default locale, for example "05/Mar" in English. It
   * stays empty until init runs.
   */
  private String today = "";
  /**
   * Deliberately does nothing when the current tab is tapped again.
   */
  private View.OnClickListener listenerCurrent = view -> {};
  private View.OnClickListener listenerMore =
      view -> startActivity(new Intent(MainActivity.this,
                                       ViewAllActivity.class));

  /**
   * Opens the late entry sheet under the tag "botto_sheet". Anything that looks the sheet up by
   * tag must use this exact spelling.
   */
  private View.OnClickListener listenerLateEntry = view -> {
    LateEntryFragment lateEntryFragment = new LateEntryFragment();
    lateEntryFragment.show(getSupportFragmentManager(), "botto_sheet");
  };

  /**
   * Clears the birthday first-launch flag before building the dialog. The flag is therefore
   * cleared even when the dialog ends up not being shown.
   */
  private void openBirthdayDialog() {
    prefManager.setBirthDayFirstLaunch(false);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater inflater =
        (LayoutInflater)LayoutInflater.from(MainActivity.this);
    // A null root is passed because the dialog supplies the parent. The annotation only silences
    // the lint warning about that.
    @SuppressLint("InflateParams")
    View alertLayout =
        inflater.inflate(R.layout.dialog_birthday, null);
    builder.setView(alertLayout);
    TextView lblBirthdayName = alertLayout.findViewById(R.id.lblBirthdayName);
    lblBirthdayName.setText("Happy Birthday" + "\n" + prefManager.getEmpName());
    AlertDialog ad = builder.create();
    // The dialog is shown only when a window exists. Otherwise nothing appears, but the flag above
    // is already cleared.
    if (ad.getWindow() != null) {
      // Full width and a fixed height of 300. setLayout takes pixels, so the visible height varies
      // with screen density.
      ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 300);
      ad.show();
    }
  }

  /**
   * Binds views, fills header text and schedules the dashboard load. prefManager must be set
   * before this runs, because it is read straight away.
   */
  private void init() {
    Calendar calendar = Calendar.getInstance();
    // The month part depends on the device locale, so the text in today differs between languages.
    SimpleDateFormat simpleDateFormat =
        new SimpleDateFormat("dd/MMM", Locale.getDefault());
    today = simpleDateFormat.format(calendar.getTime());

    scrollView = findViewById(R.id.scrollViewDash);
    lblDivision = findViewById(R.id.lblDivision);
    lblEmpDepartment = findViewById(R.id.lblDept);
    lblEmpID = findViewById(R.id.lblEmpIDAndDesig);
    coordinatorLayout = findViewById(R.id.layoutMain);
    lblCurrent = findViewById(R.id.lblCurrentDashboard);
    lblArchieve = findViewById(R.id.lblArchiveDashboard);
    ImageView imgCalendar = findViewById(R.id.imgCalendar);
    ImageView imgCharCrty = findViewById(R.id.character_crty);
    ImageView imgHoliday = findViewById(R.id.holiday);
    ImageView imgInsentive = findViewById(R.id.insentive);
    ImageView imgMyLic = findViewById(R.id.lic);
    imgProfile = findViewById(R.id.imgProfilePic);
    ImageView imgOT = findViewById(R.id.ot);
    ImageView imgSallSlip = findViewById(R.id.sallery_sleep);
    touch_clock_view = findViewById(R.id.touch_clock_view);
    lblEmpID.setText(
        "Emp Id : " + prefManager.getEmpID() + "    Designation : " + prefManager.getDesignation());
    lblDivision.setText(prefManager.getDivision() + " Division");
    lblEmpDepartment.setText(prefManager.getDepartment() + " Department");
    lblCheckInYest = findViewById(R.id.lblCheckINYestDash);
    lblCheckOutYest = findViewById(R.id.lblCheckOUTYestDash);
    lblCheckInToday = findViewById(R.id.lblCheckInTodayDash);
    lblCheckOutToday = findViewById(R.id.lblCheckOutTodayDash);
    lblLateInCount = findViewById(R.id.lblLateInCountDash);
    lblgradationpersantageCount = findViewById(R.id.lblgradationperCountDash);
    lblEarlyGoCount = findViewById(R.id.lblEarlyGoCountDash);
    lblOtCountCount = findViewById(R.id.lblOtCountDash);
    lblMemoCount = findViewById(R.id.lblMemoCountDash);
    lblPersonalPassCount = findViewById(R.id.lblPersonalPassCountDash);
    lblCompanyPassCount = findViewById(R.id.lblCompanyPassCountDash);
    lblIncentiveCount = findViewById(R.id.lblIncetiveCountDash);
    lblLastMonthGradationCount =
        findViewById(R.id.lblLastMonthGradationCountDash);
    lblEarlyGo = findViewById(R.id.lblEarlyGoDash);
    lblLateIn = findViewById(R.id.lblLateInDash);
    lblProductionAppraisal = findViewById(R.id.lblProductionAppraisalDash);
    lblMemo = findViewById(R.id.lblMemoDash);
    lblPersonalPass = findViewById(R.id.lblPersonalPassDash);
    lblCompanyPass = findViewById(R.id.lblCompanyPassDash);
    lblIncentive = findViewById(R.id.lblIncentiveDash);
    lblMyCalendar = findViewById(R.id.lblMyCalendarDash);
    lblHolidayList = findViewById(R.id.lblHolidayListDash);
    lblSalarySlip = findViewById(R.id.lblSalarySlipDash);
    lblCharacterCertificate =
        findViewById(R.id.lblCharacterCertificateDash);
    lblMyLic = findViewById(R.id.lblMyLicDash);
    lblViewAll = findViewById(R.id.lblViewAllDash);
    lblStatusToday = findViewById(R.id.lblStatusToday);
    lblStatusYest = findViewById(R.id.lblStatusYesterday);
    lblAttGraph = findViewById(R.id.lblStatusAttGraph);
    lblWorkingSince = findViewById(R.id.lblWorkingSince);
    lblMore = findViewById(R.id.lblMoreDash);
    lblMyActivities = findViewById(R.id.lblMyActivitiesDash);
    getLblLastMonthGradation = findViewById(R.id.lblLastMonthGradationDash);
    lblApplyLeave = findViewById(R.id.lblApplyForLeaveDash);
    swipeRefreshLayoutln = findViewById(R.id.swipeRefreshLayout);
    NavigationView navigationView = findViewById(R.id.nav_view);
    View headerView = navigationView.getHeaderView(0);
    lblEmpNameNavHeader = headerView.findViewById(R.id.lblNameNavHeader);
    lblEmpDeptNavHeader = headerView.findViewById(R.id.lblDeptNavHeader);
    lblEmpNameNavHeader.setText(prefManager.getEmpName());
    lblEmpDeptNavHeader.setText(prefManager.getDepartment() + " Department");
    touchClockView = findViewById(R.id.touchClockViewDash);
    clockToday = findViewById(R.id.clockTodayDash);
    clockYest = findViewById(R.id.clockYesterDayDash);
    cardHolidayList = findViewById(R.id.cardDashHolidayList);
    cardCharCrty = findViewById(R.id.cardDashCharCrty);
    cardMyIncetive = findViewById(R.id.cardDashMyIncentive);
    cardMyLic = findViewById(R.id.cardDashMyLic);
    cardOverTime = findViewById(R.id.cardDashOverTime);
    cardSallerySlip = findViewById(R.id.cardDashSallerySlip);
    cardViewAll = findViewById(R.id.cardDashViewAll);
    cardCalendar = findViewById(R.id.cardDashCalender);
    cardLeaveEntry = findViewById(R.id.cardDashLeaveEntry);
    entries = new ArrayList<>();
    PieEntryLabels = new ArrayList<>();
    LinearLayout linearDeltaFooter = findViewById(R.id.linearDeltaFooter);
    linearCompanyPass = findViewById(R.id.linearCompanyPass);
    linearEarlyGo = findViewById(R.id.linearEarlyGo);
    linearIncentive = findViewById(R.id.linearMyIncentive);
    linearLateIn = findViewById(R.id.linearLateIn);
    linearGradationPer = findViewById(R.id.linearGradationPer);
    linearOT = findViewById(R.id.linearOT);
    linearMemo = findViewById(R.id.linearMemo);
    linearPersonalPass = findViewById(R.id.linearPersonalPass);
    linearClock = findViewById(R.id.linearClock);
    linearLastMonthGradation = findViewById(R.id.linearLastMonthGradation);
    linearCheckInToday = findViewById(R.id.linearCheckInToday);
    linearCheckOutToday = findViewById(R.id.linearCheckOutToday);
    LinearLayout lienarLateEntryDash = findViewById(R.id.lienarLateEntryDash);
    linearKaizen = findViewById(R.id.linearKaizen);
    lblKaizen = findViewById(R.id.lblKaizenPer);
    lblKaizenCount = findViewById(R.id.lblKaizenCountDash);
    // Vector icons are used on API 21 and above. Older devices get the PNG copies.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      imgCalendar.setImageResource(R.drawable.ic_calendar);
      imgCharCrty.setImageResource(R.drawable.ic_character_crty);
      imgHoliday.setImageResource(R.drawable.ic_holiday);
      imgInsentive.setImageResource(R.drawable.ic_insentive);
      imgMyLic.setImageResource(R.drawable.ic_lic);
      imgProfile.setImageResource(R.drawable.ic_man);
      imgOT.setImageResource(R.drawable.ic_ot);
      imgSallSlip.setImageResource(R.drawable.ic_sallery_sleep);
    } else {
      imgCalendar.setImageResource(R.drawable.ic_calendar_png);
      imgCharCrty.setImageResource(R.drawable.ic_character_crty_png);
      imgHoliday.setImageResource(R.drawable.ic_holiday_png);
      imgInsentive.setImageResource(R.drawable.ic_insentive_png);
      imgMyLic.setImageResource(R.drawable.ic_lic_png);
      imgProfile.setImageResource(R.drawable.ic_man_png);
      imgOT.setImageResource(R.drawable.ic_ot_png);
      imgSallSlip.setImageResource(R.drawable.ic_sallery_slp_png);
    }
    // setTransitionName and the ripple background are only used from API 21. Several labels share
    // the same transition name, and each one pairs with a shared element in whichever screen it
    // opens.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      TypedValue outValue = new TypedValue();
      getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                                  outValue,
                                  true);
      touch_clock_view.setBackgroundResource(outValue.resourceId);
      pieChart.setBackgroundResource(outValue.resourceId);
      appbar.setTransitionName(getResources().getString(R.string.transition_login));
      lblMyCalendar.setTransitionName(
          getResources().getString(R.string.transition_toolbar));
      lblHolidayList.setTransitionName(
          getResources().getString(R.string.transition_toolbar));
      lblSalarySlip.setTransitionName(
          getResources().getString(R.string.transition_toolbar));
      lblCharacterCertificate.setTransitionName(
          getResources().getString(R.string.transition_toolbar));
      lblMyLic.setTransitionName(
          getResources().getString(R.string.transition_toolbar));
      lblViewAll.setTransitionName(
          getResources().getString(R.string.transition_toolbar));
      lblApplyLeave.setTransitionName(
          getResources().getString(R.string.transition_toolbar));
      lblKaizen.setTransitionName(getResources().getString(R.string.transition_toolbar));
    }
    // One listener serves every card and summary row on the dashboard.
    cardMyLic.setOnClickListener(listenerCardDash);
    cardHolidayList.setOnClickListener(listenerCardDash);
    cardCharCrty.setOnClickListener(listenerCardDash);
    cardMyIncetive.setOnClickListener(listenerCardDash);
    cardOverTime.setOnClickListener(listenerCardDash);
    cardSallerySlip.setOnClickListener(listenerCardDash);
    cardViewAll.setOnClickListener(listenerCardDash);
    cardCalendar.setOnClickListener(listenerCardDash);
    cardLeaveEntry.setOnClickListener(listenerCardDash);
    linearCompanyPass.setOnClickListener(listenerCardDash);
    linearEarlyGo.setOnClickListener(listenerCardDash);
    linearIncentive.setOnClickListener(listenerCardDash);
    linearLateIn.setOnClickListener(listenerCardDash);
    linearOT.setOnClickListener(listenerCardDash);
    linearMemo.setOnClickListener(listenerCardDash);
    linearKaizen.setOnClickListener(listenerCardDash);
    linearPersonalPass.setOnClickListener(listenerCardDash);
    linearLastMonthGradation.setOnClickListener(listenerCardDash);
    lienarLateEntryDash.setOnClickListener(listenerLateEntry);
    linearDeltaFooter.setOnClickListener(listenerFooter);
    imgProfile.setOnClickListener(listenerImageProfile);
    lblMore.setOnClickListener(listenerMore);
    lblCurrent.setOnClickListener(listenerCurrent);
    lblArchieve.setOnClickListener(listenerArchieve);
    // Both clocks only display times. Making them neither clickable nor focusable keeps taps and
    // focus away from them.
    clockToday.setClickable(false);
    clockYest.setClickable(false);
    clockYest.setFocusable(false);
    clockToday.setFocusable(false);
    // Runs 2000 ms later on the looper of the calling thread, which is the UI thread here. By then
    // the layout is drawn, so the showcase can measure its targets.
    new Handler().postDelayed(() -> {
      // With no stored current month, nothing is loaded and no hint is shown.
      if (!prefManager.getCurrentMonth().equalsIgnoreCase("")) {
        // Online, both dashboard requests are sent for the same stored month.
        if (isInternet()) {
          apiDashBoard(prefManager.getCurrentMonth());
          apiDashBoard2(prefManager.getCurrentMonth());
        } else {
          // Offline, the clock duration is reset to zero before any hint is shown.
          touchClockView.setDuration(0);
          // On first launch, three hints are chained: clock, last month gradation, then my
          // activities. Each hint is built only inside the previous one's onDismiss. Skipping any
          // step ends the chain, because every onSkipped is empty.
          if (prefManager.isFirstTimeLaunch()) {
            new FancyShowCaseView.Builder(this)
                .focusOn(linearClock)
                .focusBorderColor(getResources().getColor(R.color.dukeColor))
                .focusBorderSize(3)
                .titleGravity(Gravity.BOTTOM)
                .title("In-Out Time Clock")
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .closeOnTouch(true)
                .dismissListener(new DismissListener() {
                  @Override
                  public void onDismiss(String id) {
                    new FancyShowCaseView.Builder(MainActivity.this)
                        .focusOn(getLblLastMonthGradation)
                        .focusBorderColor(getResources().getColor(R.color.dukeColor))
                        .focusBorderSize(3)
                        .titleGravity(Gravity.BOTTOM)
                        .title("View Your Last Month Salary Gradation")
                        .focusShape(FocusShape.CIRCLE)
                        .closeOnTouch(true)
                        .dismissListener(new DismissListener() {
                          @Override
                          public void onDismiss(String id) {
                            new FancyShowCaseView.Builder(MainActivity.this)
                                .focusOn(lblMyActivities)
                                .focusBorderColor(getResources().getColor(R.color.dukeColor))
                                .focusBorderSize(3)
                                .titleGravity(Gravity.BOTTOM)
                                .title("Slide Up The Bottom Page")
                                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                                .closeOnTouch(true)
                                .dismissListener(new DismissListener() {
                                  @Override
                                  public void onDismiss(String id) {
                                    // Final step of the tour. The swing plays for 500 ms and is
                                    // repeated twice, drawing the eye to the bottom sheet handle.
                                    YoYo.with(Techniques.Swing).duration(500).repeat(2).playOn(lblMyActivities);
                                  }

                                  @Override
                                  public void onSkipped(String id) {

                                  }
                                })
                                .build().show();
                          }

                          @Override
                          public void onSkipped(String id) {

                          }
                        })
                        .build().show();
                  }

                  @Override
                  public void onSkipped(String id) {

                  }
                })
                .build().show();

          } else {
            // After the first launch, going offline only shakes the clock and shows a short
            // snackbar.
            YoYo.with(Techniques.Tada).duration(750).playOn(touchClockView);
            Snackbar.make(coordinatorLayout, "No internet, Please try again !", Snackbar.LENGTH_SHORT).show();
          }
        }
      }
    }, 2000);
    // This activity receives pie slice selections in onValueSelected.
    pieChart.setOnChartValueSelectedListener(this);
  }

  @Override
  public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    // The centre text shows the selected value cast to int, so the fraction is dropped. For
    // example, 3.7 shows as "3".
    pieChart.setCenterText(String.valueOf((int) e.getVal()));
    showDatesWithStatus();
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // The range is read once and reused for all later offsets.
    if (mMaxScrollSize == 0) mMaxScrollSize = appBarLayout.getTotalScrollRange();
    // Multiplying before dividing keeps precision in integer maths. For example, an offset of -45
    // with a range of 150 gives 45*100/150 = 30. Dividing first would give 0.
    int currentScrollPercentage =
        (Math.abs(verticalOffset)) * 100
            / mMaxScrollSize;
    // Collapsing past 20 percent hides mFab. The flag makes the animation start only on the
    // crossing.
    if (currentScrollPercentage >= 20) {
      if (!mIsImageHidden) {
        mIsImageHidden = true;
        ViewCompat.animate(mFab).scaleY(0f).scaleX(0f).start();
      }
    }
    // Dropping back below 20 percent restores mFab to full size, again only once per crossing.
    if (currentScrollPercentage < 20) {
      if (mIsImageHidden) {
        mIsImageHidden = false;
        ViewCompat.animate(mFab).scaleY(1f).scaleX(1f).start();
      }
    }
  }

  /**
   * Converts a timestamp string to "dd-MM-yyyy". Input containing "/" is read month first with a
   * 12-hour time and an AM/PM marker. Any other input is read as day-first with dashes. A
   * month-first input therefore comes out day-first. dateStr must not be null, because contains is
   * called before the try. Any failure returns an empty string.
   */
  public String getConvertedDate(String dateStr) {
    SimpleDateFormat sdfParse;
    String returnDate = "";
    if (dateStr.contains("/")) {
      // No locale is given, so the AM/PM marker must match the default locale's text.
      sdfParse =
          new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
    } else {
      sdfParse =
          new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
    }
    Date convertedDate;
    try {
      convertedDate = sdfParse.parse(dateStr);
      SimpleDateFormat sdfOutput =
          new SimpleDateFormat("dd-MM-yyyy");
      // Formatting happens only when parse produced a date. Otherwise the empty string is kept.
      if (convertedDate != null) {
        returnDate = sdfOutput.format(convertedDate);
      }
    } catch (ParseException e) {
      // Parse failures are sent to Crashlytics. Any other exception is only logged at debug level.
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    } catch (Exception e) {
      Log.d(TAG, "getConvertedDate: " + e.getLocalizedMessage());
    }

    return returnDate;
  }
}
