package delta.deltaihr;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Activities.ApprovalActivity;
import delta.deltaihr.Activities.AuditEntryActivity;
import delta.deltaihr.Activities.AuditViewActivity;
import delta.deltaihr.Activities.CalendarActivity;
import delta.deltaihr.Activities.ChangeLoginActivity;
import delta.deltaihr.Activities.CovidSurvayWebViewActivity;
import delta.deltaihr.Activities.EarlyGoingActivity;
import delta.deltaihr.Activities.FinancialYearlist;
import delta.deltaihr.Activities.LeaveApplicationActivity;
import delta.deltaihr.Activities.MissPunchApprovalListActivity;
import delta.deltaihr.Activities.MissPunchListAvtivity;
import delta.deltaihr.Activities.MissPuntchEntryActivity;
import delta.deltaihr.Activities.NotificationActivity;
import delta.deltaihr.Activities.ProfileActivity;
import delta.deltaihr.Activities.ProfileViewActivity;
import delta.deltaihr.Activities.RequestActivity;
import delta.deltaihr.Activities.RequestListActivity;
import delta.deltaihr.Fragments.LateEntryFragment;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.ProgressRequestBody;
import delta.deltaihr.Utils.TouchClockView;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;
import me.toptas.fancyshowcase.listener.DismissListener;

/**
 * Home screen: hosts the navigation drawer, the collapsing header, the pie chart and the dashboard
 * refresh. It also receives upload progress through ProgressRequestBody.UploadCallbacks.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AppBarLayout.OnOffsetChangedListener
        , OnChartValueSelectedListener, ProgressRequestBody.UploadCallbacks {

    private static final String TAG = MainActivity.class.getSimpleName();
    public AlertDialog.Builder builder;
    public Toolbar toolbar;
    public PrefManager prefManager;
    public AlertDialog progressDialog;
    public CoordinatorLayout coordinatorLayout;
    public LayoutInflater layoutInflater;
    public ImageView imgProfile;
    public DrawerLayout drawer;

    private SwipeRefreshLayout swipeRefreshLayoutln;
    RecyclerView.LayoutManager layoutManager;
    private boolean doubleBackToExitPressedOnce = false;
    public NestedScrollView scrollView;
    private NavigationView navigationView;
    private TextView tvApVersion;
    PieChart pieChart;
    private AppBarLayout appbar;
    private SubtitleCollapsingToolbarLayout collapsingToolbarLayout;

    TextView myPassApprovalCount,myHODLeaveApprovalCount,myHRLeaveApprovalCount,myMissPunchApprovalCount ;

    public LinearLayout linearClock, linearTakePhoto, linearUplaodPhoto, linearViewPhoto, linearCancelPhoto, linearRemovePhoto, linearViewProfile;
    public TouchClockView touchClockView;

    private MenuItem navAuditEntry;
    private MenuItem navAuditView;

    private AppUpdateManager appUpdateManager;

    private String IsHR = "";
    private String IsHOD = "";
    private String IsHighEnd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);

        appUpdateManager =
                AppUpdateManagerFactory.create(getApplicationContext());

        checkUpdate();

        layoutManager = new LinearLayoutManager(this);

        toolbar = findViewById(R.id.toolBar);
        pieChart = findViewById(R.id.chart1);
        appbar = findViewById(R.id.appbar);

        // One loading dialog is built here and reused. Its window is made transparent so only the
        // inflated dialog_loading view shows.
        builder = new AlertDialog.Builder(this);
        progressDialog = builder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        progressDialog.setView(dialogView);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


        prefManager = new PrefManager(this);
        // The photo path and the stored "CurrentFragment" are reset on every creation, so nothing
        // carries over from an earlier screen instance.
        prefManager.setPhotoPath("");
        prefManager.clearPrefById("CurrentFragment");

        // Runs only once per install. The current employee ID is copied into OriginalEmpID the
        // first time, and the flag is then cleared, so later changes to EmpID never overwrite it.
        if (prefManager.isFirstTimeForUpdate()) {
            prefManager.setFirstTimeForUpdate(false);
            prefManager.setOriginalEmpID(prefManager.getEmpID());
        }

        collapsingToolbarLayout = findViewById(R.id.lblCollaspingLayout);
        collapsingToolbarLayout.setTitle(prefManager.getEmpName());
        collapsingToolbarLayout.setCollapsedSubtitleTextColor(Color.YELLOW);
        collapsingToolbarLayout.setExpandedSubtitleTextColor(Color.YELLOW);
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.LEFT);
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.LEFT | Gravity.BOTTOM);

        setSupportActionBar(toolbar);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        drawer = findViewById(R.id.drawer_layout);

        // syncState must follow addDrawerListener so the toolbar icon matches the drawer's current
        // open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        tvApVersion = findViewById(R.id.tvAppVersion);

        // If the package lookup fails, versionName stays "Unknown". Any other failure is printed,
        // and the label keeps its layout text.
        try {
            PackageManager manager = this.getPackageManager();
            String packageName = this.getPackageName();
            String versionName = "Unknown";
            try {
                PackageInfo info = manager.getPackageInfo(packageName, 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // keep "Unknown"
            }
            tvApVersion.setText("App Version: " + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();

        navAuditEntry = menu.findItem(R.id.nav_audit_entry);
        navAuditView = menu.findItem(R.id.nav_audit_view);


        // Each of these menu items must declare a TextView as its action view, or the cast fails.
        // The four TextViews act as badges for the pending approval counts.
        myPassApprovalCount = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().
                findItem(R.id.approval));
        myPassApprovalCount.setGravity(Gravity.CENTER);
        myPassApprovalCount.setTextColor(getResources().getColor(R.color.colorAccent));

        myHODLeaveApprovalCount = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().
                findItem(R.id.leave_approval));
        myHODLeaveApprovalCount.setGravity(Gravity.CENTER);
        myHODLeaveApprovalCount.setTextColor(getResources().getColor(R.color.colorAccent));

        myHRLeaveApprovalCount = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().
                findItem(R.id.hr_leave_approval));
        myHRLeaveApprovalCount.setGravity(Gravity.CENTER);
        myHRLeaveApprovalCount.setTextColor(getResources().getColor(R.color.colorAccent));

        myMissPunchApprovalCount = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().
                findItem(R.id.pending_miss_punch_list));
        myMissPunchApprovalCount.setGravity(Gravity.CENTER);
        myMissPunchApprovalCount.setTextColor(getResources().getColor(R.color.colorAccent));

        // Only the value "False" (any case) hides the audit items. Any other stored value,
        // including an empty one, shows them.
        if (prefManager.getAuditRights().equalsIgnoreCase("False")) {
            navAuditEntry.setVisible(false);
            navAuditView.setVisible(false);
        } else {
            navAuditEntry.setVisible(true);
            navAuditView.setVisible(true);
        }

        // swipeRefreshLayoutln, touchClockView, linearClock and coordinatorLayout are not assigned
        // earlier in onCreate. They must be set by the time the listener below uses them.
        init();

        Log.d(TAG, "onCreate: FCM --> "+prefManager.getFCM());

        swipeRefreshLayoutln.setColorSchemeResources(R.color.tabindicator, R.color.redpure,
                R.color.callcounterbg);
        // The dashboard reload waits 500 ms after the pull gesture. The same month is passed to
        // both dashboard calls.
        swipeRefreshLayoutln.setOnRefreshListener(() -> {
            new Handler().postDelayed(() -> {
                if (isInternet()) {
                    apiDashBoard(prefManager.getCurrentMonth());
                    apiDashBoard2(prefManager.getCurrentMonth());
                } else {
                    // When offline, the clock duration is reset to 0. The first-launch showcase
                    // points at the clock before the no-internet Snackbar.
                    touchClockView.setDuration(0);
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
                                        YoYo.with(Techniques.Tada)
                                                .duration(750)
                                                .playOn(touchClockView);
                                        Snackbar.make(coordinatorLayout, "No internet, Please try again !", Snackbar.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSkipped(String id) {

                                    }
                                })
                                .build()
                                .show();
                    } else {
                        YoYo.with(Techniques.Tada)
                                .duration(750)
                                .playOn(touchClockView);
                        Snackbar.make(coordinatorLayout, "No internet, Please try again !", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }, 500);
        });

        pieChart.setOnChartValueSelectedListener(this);

    }

    /**
     * An IMMEDIATE update starts only when one is available and that type is allowed. A
     * developer-triggered update already in progress is resumed the same way. Only a success
     * listener is attached, so a failed lookup leaves the screen as is.
     */
    private void checkUpdate() {

        try {
            com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask
                    = appUpdateManager.getAppUpdateInfo();

            // Checks that the platform will allow the specified type of update.
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability()
                        == com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE)) {
                    // Request the update.
                    startUpdateFlow(appUpdateInfo);
                } else if (appUpdateInfo.updateAvailability() == com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    startUpdateFlow(appUpdateInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The flow's result returns to this activity with request code 124. A failure to launch it is
     * only printed.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    // The info returned by 'getAppUpdateInfo()'.
                    appUpdateInfo,
                    com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE,
                    this,
                    // Request code for the update flow result.
                    124);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_notification) {
            startActivity(new Intent(MainActivity.this, NotificationActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Approval counts are refreshed on every resume. An empty financial year ID means no year
        // is chosen yet, so the year list is fetched instead of the months.
        if (isInternet()) {
            getApprovalCount();
            if (prefManager.getFinancialYearID().equalsIgnoreCase("")) {
                initWebServiceForFinancialYearList();
            } else {
                initWSForMonths();
            }
        } else {
            setToast("No internet, Please try again !");
        }
        // The flag is stored as the string "True" or "False". It is reset before the delayed
        // reload, so a year change triggers exactly one reload. The 2000 ms delay is longer than
        // the 500 ms pull-to-refresh delay.
        if (prefManager.getisFinacialYearChange().equalsIgnoreCase("True")) {
            prefManager.isFinacialYearChange("False");
            new Handler().postDelayed(() -> {
                if (isInternet()) {
                    apiDashBoard(prefManager.getCurrentMonth());
                    apiDashBoard2(prefManager.getCurrentMonth());
                } else {
                    touchClockView.setDuration(0);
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
                                        YoYo.with(Techniques.Tada)
                                                .duration(750)
                                                .playOn(touchClockView);
                                        Snackbar.make(coordinatorLayout, "No internet, Please try again !", Snackbar.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSkipped(String id) {

                                    }
                                })
                                .build()
                                .show();
                    } else {
                        YoYo.with(Techniques.Tada)
                                .duration(750)
                                .playOn(touchClockView);
                        Snackbar.make(coordinatorLayout, "No internet, Please try again !", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }, 2000);
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first and is only closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With fewer than 2 back stack entries, the app asks for a second press before
            // leaving. Otherwise back pops the stack normally.
            if (getSupportFragmentManager().getBackStackEntryCount() < 2) {
                // Second press within the window: play the exit animations, bring the home screen
                // forward with a new-task HOME intent, and finish this activity.
                if (doubleBackToExitPressedOnce) {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    final Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    scrollView.startAnimation(animation1);
                    collapsingToolbarLayout.startAnimation(animation);
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
                this.doubleBackToExitPressedOnce = true;
                Snackbar.make(scrollView, "Press Back Again To Exit", Snackbar.LENGTH_SHORT).show();
                // The flag clears after 2000 ms, so the second press must come within 2 seconds of
                // the first.
                new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
            } else {
                super.onBackPressed();
            }
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent intent;

        // Each drawer item opens one screen. Unmatched IDs open nothing but still close the drawer
        // below.
        if (id == R.id.calendar) {
            startActivity(new Intent(MainActivity.this, CalendarActivity.class));
        } else if (id == R.id.request) {
            startActivity(new Intent(MainActivity.this, RequestActivity.class));
        } else if (id == R.id.covid_survay) {
            startActivity(new Intent(MainActivity.this, CovidSurvayWebViewActivity.class));
        } else if (id == R.id.requestList) {
            startActivity(new Intent(MainActivity.this, RequestListActivity.class));
        } else if (id == R.id.approval) {
            startActivity(new Intent(MainActivity.this, ApprovalActivity.class));
        } else if (id == R.id.earlyGoing) {
            startActivity(new Intent(MainActivity.this, EarlyGoingActivity.class));
        } else if (id == R.id.notifications) {
            startActivity(new Intent(MainActivity.this, NotificationActivity.class));
        } else if (id == R.id.nav_logout) {
            openLogOutDialog();
        } else if (id == R.id.nav_change_login) {
            startActivity(new Intent(MainActivity.this, ChangeLoginActivity.class));
        } else if (id == R.id.financialyearlist) {
            startActivity(new Intent(MainActivity.this, FinancialYearlist.class));
        } else if (id == R.id.add_leave) {
            // LeaveApplicationActivity is opened from four items. Only the "Type" extra differs:
            // "ApplyLeave", "LeaveList", "LeaveApproval" or "HRLeaveApproval".
            Bundle b = new Bundle();
            b.putString("Type", "ApplyLeave");
            intent = new Intent(MainActivity.this, LeaveApplicationActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        } else if (id == R.id.leave_list) {
            Bundle b = new Bundle();
            b.putString("Type", "LeaveList");
            intent = new Intent(MainActivity.this, LeaveApplicationActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        } else if (id == R.id.leave_approval) {
            Bundle b = new Bundle();
            b.putString("Type", "LeaveApproval");
            intent = new Intent(MainActivity.this, LeaveApplicationActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        } else if (id == R.id.hr_leave_approval) {
            Bundle b = new Bundle();
            b.putString("Type", "HRLeaveApproval");
            intent = new Intent(MainActivity.this, LeaveApplicationActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        } else if (id == R.id.miss_punch) {
            startActivity(new Intent(MainActivity.this, MissPuntchEntryActivity.class));
        } else if (id == R.id.miss_punch_list) {
            startActivity(new Intent(MainActivity.this, MissPunchListAvtivity.class));
        } else if (id == R.id.pending_miss_punch_list) {
            // The role flags are passed as strings. They start as "" and stay empty unless
            // assigned elsewhere in the class.
            intent = new Intent(MainActivity.this, MissPunchApprovalListActivity.class);
            intent.putExtra("IsHOD", IsHOD);
            intent.putExtra("IsHR", IsHR);
            intent.putExtra("IsHighEnd", IsHighEnd);
            startActivity(intent);
        } else if (id == R.id.nav_audit_view) {
            startActivity(new Intent(MainActivity.this, AuditViewActivity.class));
        } else if (id == R.id.nav_audit_entry) {
            startActivity(new Intent(MainActivity.this, AuditEntryActivity.class));
        }

        // Returning true marks the tapped item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Profile picture menu. The linear* fields are reassigned to the new dialog's views each time
     * it opens, so they only refer to the latest dialog.
     */
    private View.OnClickListener listenerImageProfile = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_click_on_profile, null);
            linearTakePhoto = view.findViewById(R.id.linearTakePhoto);
            linearUplaodPhoto = view.findViewById(R.id.linearUploadPhoto);
            linearViewPhoto = view.findViewById(R.id.linearViewPhoto);
            linearRemovePhoto = view.findViewById(R.id.linearRemovePhoto);
            linearCancelPhoto = view.findViewById(R.id.linearCancelPhoto);
            linearViewProfile = view.findViewById(R.id.linearViewProfilePhoto);
            builder.setView(view);
            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();

            linearCancelPhoto.setOnClickListener(v1 -> alert.cancel());

            linearTakePhoto.setOnClickListener(v12 -> {
                alert.dismiss();
                // Without permission, only the request is made. The user has to tap the option
                // again afterwards, because the camera is not opened automatically once permission
                // is granted.
                if (!checkPermission()) {
                    requestPermission();
                } else {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Request code 0 marks a camera result and 1 marks a gallery pick. Results are
                    // told apart by these numbers.
                    startActivityForResult(intent, 0);
                }

            });

            linearUplaodPhoto.setOnClickListener(v13 -> {
                alert.dismiss();
                if (!checkPermission()) {
                    requestPermission();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }

            });

            linearViewPhoto.setOnClickListener(v14 -> {
                alert.dismiss();
                startActivity(new Intent(MainActivity.this, ProfileViewActivity.class));
            });

            linearRemovePhoto.setOnClickListener(v15 -> {
                alert.dismiss();
                // The placeholder image is set at once, without waiting for the removal request to
                // finish. The call passes null with the "RemovePic" mode.
                initWebServiceForChangeProfile(null, "RemovePic");
                imgProfile.setImageResource(R.drawable.ic_man);
            });

            linearViewProfile.setOnClickListener(v16 -> {
                alert.dismiss();
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            });
        }
    };

    private View.OnClickListener listenerLateEntry = v -> {
        LateEntryFragment bottomSheetDialog = new LateEntryFragment();
        // The LateEntryFragment bottom sheet is added under the tag "botto_sheet". Lookups by tag
        // must use this exact spelling.
        bottomSheetDialog.show(getSupportFragmentManager(), "botto_sheet");
    };

    private View.OnClickListener listenerFooter = v -> {
        Intent browserIntent;
        try {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this, "No application can handle this request." + " Please install a web browser", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(ex);
        }
    };

}
