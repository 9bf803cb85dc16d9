/*
 * Exercises MainActivity's dashboard and the session screens reached from it under Robolectric.
 * Each test edits the server's store (attendance, leaves, passes, memos, changelog), opens the
 * dashboard as an employee and runs the looper with runUntil until the widgets show what the store
 * implies. Most expected values are recomputed from the store with monthOf and count, so the tests
 * follow whatever attendance the store seeds for the current month. The helpers at the end reach
 * into dialogs, the swipe-refresh listener and the late-entry sheet to drive and read those parts.
 */
package delta.deltaihr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import delta.deltaihr.Activities.LoginActivity;
import delta.deltaihr.Activities.NewLateInActivity;
import delta.deltaihr.Activities.NotificationActivity;
import delta.deltaihr.Activities.ProfileViewActivity;
import delta.deltaihr.Fragments.LateEntryFragment;
import delta.deltaihr.Utils.AppConfig;
import hrserver.HrServer;
import hrserver.Store;
import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

/**
 * The dashboard jobs and the session jobs reached from it (logout, what's new, the dashboard footer):
 * each test signs in through LoginActivity, starts the MainActivity it opens and waits for its loads from the HR
 * server replacement.
 */
public class DashboardJobsTest extends HrTest {

    /**
     * Today as the server store sees it, set before each test. Expected months, fiscal years and
     * punch dates all derive from it, keeping them aligned with what the server answers.
     */
    private LocalDate today;

    @Before
    public void today() {
        today = server.store.today();
    }

    // ------------------------------------------------------------------------------------------------ attendance month

    @Test
    public void dashboardShowsTheMonthComputedFromTheAttendance() {
        // Yesterday gets a full in/out pair and today only an in-punch. An out time of 00:00:00 is
        // shown as "-" on the dashboard.
        punch("1001", today.minusDays(1), "P", "08:55:00", "17:40:00", 0);
        punch("1001", today, "P", "09:05:00", "00:00:00", 5);
        MainActivity main = dashboard("1001");

        // the working year picked on the first run, and its month of today
        assertEquals(String.valueOf(Store.fiscalYearStart(today).getYear()), prefs().getFinancialYearID());
        // The header names today's month using the server's own month label.
        assertEquals("Current [" + HrServer.monthLabel(YearMonth.from(today)) + "]", text(main, R.id.lblCurrentDashboard));
        assertEquals("08:55 AM", text(main, R.id.lblCheckINYestDash));
        assertEquals("05:40 PM", text(main, R.id.lblCheckOUTYestDash));
        // The clock view's duration is the span from 08:55 to 17:40, that is 8 h 45 min = 525
        // minutes.
        assertEquals(8 * 60 + 45, main.touchClockView.getDuration());
        assertEquals("09:05 AM", text(main, R.id.lblCheckInTodayDash));
        assertEquals("-", text(main, R.id.lblCheckOutTodayDash));
        List<JSONObject> days = monthOf("1001", YearMonth.from(today));
        // Absent counts both A and CL days. Late and early counts are days with positive minutes.
        // All three are recounted from the month's stored rows, so seeded days are included.
        assertEquals("Absent : " + count(days, a -> a.optString("ATTNSTATUS").matches("A|CL")), text(main, R.id.lblStatusAttGraph));
        assertEquals(String.valueOf(count(days, a -> a.optLong("LateMin") > 0)), text(main, R.id.lblLateInCountDash));
        assertEquals(String.valueOf(count(days, a -> a.optLong("EarlyMin") > 0)), text(main, R.id.lblEarlyGoCountDash));
        // Service length is the Period from the joining date to today, in whole years and then the
        // remaining months.
        Period service = Period.between(LocalDate.parse("2016-06-13"), today);
        assertEquals("Service : " + service.getYears() + " Years " + service.getMonths() + " Months", subtitle(main));
        // an ordinary employee, eligible for leave, without audit rights
        Menu drawer = drawer(main);
        assertFalse(drawer.findItem(R.id.leave_approval).isVisible());
        assertFalse(drawer.findItem(R.id.hr_leave_approval).isVisible());
        assertFalse(drawer.findItem(R.id.pending_miss_punch_list).isVisible());
        assertFalse(drawer.findItem(R.id.nav_audit_entry).isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardDashLeaveEntry).getVisibility());
    }

    @Test
    public void monthPickerAndPullToRefreshReloadTheDashboard() throws Exception {
        MainActivity main = dashboard("1001");
        click(main, R.id.lblArchiveDashboard);
        // The month picker is a search dialog listing the fiscal year's twelve months, starting
        // with its first month.
        ListView months = ((SimpleSearchDialogCompat<?>) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(12, months.getCount());
        YearMonth first = YearMonth.from(Store.fiscalYearStart(today));
        assertEquals(HrServer.monthLabel(first), months.getItemAtPosition(0));
        // Picks a month other than the one shown: the fiscal year's first month, or the second
        // when the first is today's month.
        int pick = first.equals(YearMonth.from(today)) ? 1 : 0;
        YearMonth month = first.plusMonths(pick);
        // Turning every A or CL day of the picked month into a present day makes its expected
        // absent count 0.
        for (JSONObject a : monthOf("1001", month)) if (a.optString("ATTNSTATUS").matches("A|CL")) punch("1001", LocalDate.parse(a.optString("Date")), "P", "09:00:00", "17:30:00", 0);

        // Clicking through the adapter's own row view fires the dialog's item listener as a tap
        // would.
        months.performItemClick(months.getAdapter().getView(pick, null, months), pick, pick);
        runUntil("the dashboard of " + month, () -> text(main, R.id.lblCurrentDashboard).equals("Current [" + HrServer.monthLabel(month) + "]")
                && text(main, R.id.lblStatusAttGraph).equals("Absent : 0"));   // not the count of the month shown before
        // The chosen month is kept in preferences, and refresh() later reads it from there.
        assertEquals(HrServer.monthLabel(month), prefs().getCurrentMonth());

        punch("1001", today.minusDays(1), "P", "", "17:30:00", 0);   // present without an in-punch
        punch("1001", today, "P", "09:20:00", "00:00:00", 20);
        // refresh returns once the memo count it added has appeared. The punch labels are checked
        // after that.
        refresh(main);
        assertEquals("-", text(main, R.id.lblCheckINYestDash));
        assertEquals("09:20 AM", text(main, R.id.lblCheckInTodayDash));
    }

    // ------------------------------------------------------------------------------------------------ attendance pie

    @Test
    public void tappingThePieListsTheDaysThatWereNotPresent() {
        MainActivity main = dashboard("1001");
        ((PieChart) main.findViewById(R.id.chart1)).highlightValue(0, 0);
        runUntil("the dates dialog", () -> shown(R.id.recyclerAttdGraphStatus) != null);

        RecyclerView dates = shown(R.id.recyclerAttdGraphStatus).findViewById(R.id.recyclerAttdGraphStatus);
        // Every day not marked P is listed, in the date order monthOf sorts by, so the first row
        // is the earliest such day.
        List<JSONObject> notPresent = new ArrayList<>(monthOf("1001", YearMonth.from(today)));
        notPresent.removeIf(a -> a.optString("ATTNSTATUS").equals("P"));
        assertEquals(notPresent.size(), dates.getAdapter().getItemCount());
        View row = bind(dates, 0);
        JSONObject day = notPresent.get(0);
        // Dates show as day-month-year with dashes. The status is the bare code for a Full leave
        // type and gets "-H" appended otherwise.
        assertEquals(LocalDate.parse(day.optString("Date")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                ((TextView) row.findViewById(R.id.lblDateItemAttd)).getText().toString());
        assertEquals(day.optString("ATTNSTATUS") + (day.optString("LeaveType").equals("Full") ? "" : "-H"),
                ((TextView) row.findViewById(R.id.lblSrNoItemAttd)).getText().toString());
    }

    // ------------------------------------------------------------------------------------------------ approvals and their badges

    @Test
    public void approvalItemsFollowTheRightsAndTheirBadgesCountPendingItems() throws Exception {
        // pending items as the leave, pass and miss-punch pages keep them, and no others
        for (String queue : new String[]{"leaves", "passes", "missPunches"}) server.store.removeIf(queue, item -> true);
        // Pending for 1001 are two leaves with status P, one pass with no decision and one miss
        // punch. The D leave, the approved pass and 1002's own leave must not be counted.
        server.store.add("leaves", HrServer.row("EmpId", "1001", "Status", "P", "Approved By HOD", "", "Approved By HR", ""));
        server.store.add("leaves", HrServer.row("EmpId", "1001", "Status", "P", "Approved By HOD", "", "Approved By HR", ""));
        server.store.add("leaves", HrServer.row("EmpId", "1001", "Status", "D", "Approved By HOD", "", "Approved By HR", ""));
        server.store.add("leaves", HrServer.row("EmpId", "1002", "Status", "P", "Approved By HOD", "", "Approved By HR", ""));
        server.store.add("passes", HrServer.row("EmpId", "1001", "PassType", "Personal Pass", "Mins", "30", "ApprovedDisapproved", "", "Date", today));
        server.store.add("passes", HrServer.row("EmpId", "1001", "PassType", "Company Pass", "Mins", "60", "ApprovedDisapproved", "A", "Date", today));
        server.store.add("missPunches", HrServer.row("EmpId", "1001", "Status", "P", "Approved By HOD", "", "Approved By HR", ""));

        MainActivity hod = dashboard("1002");
        Menu drawer = drawer(hod);
        assertTrue(drawer.findItem(R.id.leave_approval).isVisible());
        assertFalse(drawer.findItem(R.id.hr_leave_approval).isVisible());
        assertTrue(drawer.findItem(R.id.pending_miss_punch_list).isVisible());
        // The HOD (1002) sees 1001's two P leaves lacking HOD approval, one undecided pass and one
        // miss punch. The HR leave badge stays 0 while no leave has HOD approval.
        runUntil("the HOD's badges", () -> badge(hod, R.id.leave_approval).equals("2") && badge(hod, R.id.approval).equals("1")
                && badge(hod, R.id.pending_miss_punch_list).equals("1") && badge(hod, R.id.hr_leave_approval).equals("0"));

        // the HOD approves one leave: it leaves the HOD's queue for HR's
        server.store.rows("leaves").get(0).put("Approved By HOD", "1002");
        // Pausing and resuming through the controller is what makes the dashboard load its badges
        // again.
        controller.pause().resume();
        runUntil("the HOD's badge after the decision", () -> badge(hod, R.id.leave_approval).equals("1"));

        MainActivity hr = dashboard("1003");
        drawer = drawer(hr);
        assertTrue(drawer.findItem(R.id.hr_leave_approval).isVisible());
        assertTrue(drawer.findItem(R.id.pending_miss_punch_list).isVisible());
        // For HR (1003) the one HOD-approved leave is pending. The miss punch, with no HOD
        // approval, does not count for HR.
        runUntil("HR's badges", () -> badge(hr, R.id.hr_leave_approval).equals("1") && badge(hr, R.id.pending_miss_punch_list).equals("0"));
    }

    // ------------------------------------------------------------------------------------------------ profile photo

    @Test
    public void profilePhotoIsTakenUploadedViewedAndRemoved() throws Exception {
        MainActivity main = dashboard("1001");
        // Take Photo starts the camera for a result. The test answers with a 1024×768 bitmap in
        // the "data" extra.
        profileMenu(main).findViewById(R.id.linearTakePhoto).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888)));
        runUntil("the upload", () -> "Profile Picture Updated Successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // The server stores the photo under /photos, prefixed with the employee code.
        String photoPath = server.store.employee("1001").optString("PhotoPath");
        assertTrue(photoPath, photoPath.startsWith(AppConfig.HR_SERVER + "/photos/1001_"));
        // The .jpg with the greatest name in the app's files directory is taken as the file sent.
        // Its bytes must equal what the server stored.
        File sent = Arrays.stream(main.getFilesDir().listFiles((dir, name) -> name.endsWith(".jpg")))
                .max(Comparator.comparing(File::getName)).get();
        assertArrayEquals(Files.readAllBytes(sent.toPath()), server.store.file(photoPath.substring(photoPath.lastIndexOf('/') + 1)));
        // After the upload the dashboard reloads and keeps the new path in preferences.
        runUntil("the reloaded dashboard", () -> photoPath.equals(prefs().getPhotoPath()));

        profileMenu(main).findViewById(R.id.linearViewPhoto).performClick();
        ProfileViewActivity viewer = openNext(main, ProfileViewActivity.class);
        ImageView photo = viewer.findViewById(R.id.imgViewProfile);
        // the photo as uploaded (512 px wide), not the placeholder
        runUntil("the photo from the server", () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 512);

        // Removal clears the path both on the server and in preferences.
        profileMenu(main).findViewById(R.id.linearRemovePhoto).performClick();
        runUntil("the removal", () -> "Profile Picture Removed Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.store.employee("1001").optString("PhotoPath"));
        assertEquals("", prefs().getPhotoPath());
    }

    // ------------------------------------------------------------------------------------------------ late entry

    @Test
    public void lateEntryIsCheckedSavedAndListedAsTodaysLateIn() {
        MainActivity main = dashboard("1001");
        LateEntryFragment sheet = lateEntrySheet(main);
        Dialog dialog = sheet.getDialog();
        // 08:50 is before the 09:00 shift start, so it is refused and the picker stays visible.
        TimePicker time = dialog.findViewById(R.id.timePickerLateEntry);

        time.setHour(8);
        time.setMinute(50);
        dialog.findViewById(R.id.lblSubmitLateEntry).performClick();
        runUntil("the refusal", () -> "Late time must be after the shift start 09:00.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linearPicker).getVisibility());

        // 09:40 is 40 minutes past the 09:00 start, the figure both the saved message and the
        // late-in list show.
        time.setHour(9);
        time.setMinute(40);
        dialog.findViewById(R.id.lblSubmitLateEntry).performClick();
        runUntil("the success", () -> dialog.findViewById(R.id.gifSuccLateEntry).getVisibility() == View.VISIBLE);
        runUntil("the saved message", () -> "Late Entry Saved Successfully (40 Mins).".equals(ShadowToast.getTextOfLatestToast()));
        // The sheet removes itself after the success.
        assertFalse(sheet.isAdded());

        click(main, R.id.linearLateIn);
        NewLateInActivity lateIn = openNext(main, NewLateInActivity.class);
        RecyclerView list = lateIn.findViewById(R.id.rvLateAndEarly);
        runUntil("the late-in list", () -> list.getAdapter() != null);
        // Every row is bound and collected, so a failed assertion lists them all.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, i);
            rows.add(((TextView) row.findViewById(R.id.lblDateLateIn)).getText() + " " + ((TextView) row.findViewById(R.id.lblInTimeLateIn)).getText());
        }
        assertTrue(rows.toString(), rows.contains(HrServer.dayText(today) + " 40"));
    }

    @Test
    public void lateEntrySavedJustAsTheDashboardIsLeftClosesQuietly() {
        MainActivity main = dashboard("1001");
        LateEntryFragment sheet = lateEntrySheet(main);
        TimePicker time = sheet.getDialog().findViewById(R.id.timePickerLateEntry);
        time.setHour(9);
        time.setMinute(40);
        sheet.getDialog().findViewById(R.id.lblSubmitLateEntry).performClick();
        runUntil("the success", () -> sheet.getDialog().findViewById(R.id.gifSuccLateEntry).getVisibility() == View.VISIBLE);
        // The activity is torn down while the success animation runs. The sheet's delayed
        // dismissal must still leave it removed.
        controller.pause().stop().destroy();
        pass(3500);   // the success animation's end
        assertFalse(sheet.isAdded());
    }

    // ------------------------------------------------------------------------------------------------ what's new

    @Test
    public void whatsNewIsShownOncePerRelease() throws Exception {
        MainActivity main = dashboard("1001");
        pass(1000);   // each of the dashboard's loads asks; all have answered
        List<Dialog> whatsNew = showing(R.id.recyclerWhatsNew);
        assertFalse(whatsNew.isEmpty());
        RecyclerView log = whatsNew.get(0).findViewById(R.id.recyclerWhatsNew);
        runUntil("the changelog", () -> log.getAdapter() != null);
        // A LinkedHashSet keeps the first-seen order and drops repeats, because several rows may
        // carry the same version.
        Set<String> versions = new LinkedHashSet<>();
        for (int i = 0; i < log.getAdapter().getItemCount(); i++) {
            versions.add(((TextView) bind(log, i).findViewById(R.id.lblVersionItemVersion)).getText().toString());
        }
        assertEquals(Arrays.asList("3.2", "3.1", "3.0"), new ArrayList<>(versions));
        View newest = bind(log, 0);
        assertEquals("3.2", ((TextView) newest.findViewById(R.id.lblVersionItemVersion)).getText().toString());
        assertEquals("04-Mar-2024", ((TextView) newest.findViewById(R.id.lblVersionDateItemVersion)).getText().toString());
        assertEquals("-  Late entry from the dashboard", ((TextView) newest.findViewById(R.id.lblDesc1)).getText().toString());

        // Every copy of the dialog is closed with Okay. The seen mark is then stored on the server
        // per employee.
        for (Dialog d : whatsNew) {
            d.findViewById(R.id.btnOkayWhatsNew).performClick();
        }
        runUntil("the changelog marked seen", () -> server.store.find("changelogSeen", "EmpId", "1001") != null);
        refresh(main);
        pass(1000);
        // Once the changelog is marked seen, a refresh shows no what's-new dialog.
        assertTrue(showing(R.id.recyclerWhatsNew).isEmpty());

        // Adding a newer release makes the dialog return on the next refresh, so seen is tracked
        // against the releases listed.
        server.store.add("changelog", new JSONObject().put("AppVersion", "3.3").put("ReleaseDate", today.toString())
                .put("Desc", new JSONArray().put("Approval badges")));
        refresh(main);
        runUntil("the new release's changes", () -> !showing(R.id.recyclerWhatsNew).isEmpty());
    }

    // ------------------------------------------------------------------------------------------------ logout

    @Test
    public void logoutEndsTheSessionAndReturnsToTheLoginScreen() {
        MainActivity main = dashboard("1001");
        // Sign-in registered this device under 1001, and logout must delete that registration.
        assertEquals("1001", server.store.find("devices", "IMEI", ANDROID_ID).optString("EmpId"));
        navigate(main, R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(main, LoginActivity.class);

        assertTrue(main.isFinishing());
        // Logout also clears the login flag and the stored fiscal year.
        assertFalse(prefs().isLoginUser());
        assertEquals("", prefs().getFinancialYearID());
        assertNull(server.store.find("devices", "IMEI", ANDROID_ID));
    }

    // ------------------------------------------------------------------------------------------------ notifications and footer

    @Test
    public void notificationActionAndFooterOpenTheirScreens() {
        MainActivity main = dashboard("1001");
        // The toolbar's notification action opens NotificationActivity.
        shadowOf(main).clickMenuItem(R.id.action_notification);
        next(main, NotificationActivity.class);

        // The footer opens its link through an ACTION_VIEW intent.
        click(main, R.id.linearDeltaFooter);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.vendor.example/", web.getDataString());
    }

    // ------------------------------------------------------------------------------------------------ helpers

    private static void pass(long millis) {
        // Measures against SystemClock.uptimeMillis, the clock Android's delayed messages use.
        // Work posted with a delay shorter than millis therefore has had its time by the return.
        long until = SystemClock.uptimeMillis() + millis;
        runUntil(millis + " ms", () -> SystemClock.uptimeMillis() >= until);
    }

    /** Adds a memo of the shown month, pulls the dashboard down to refresh and waits for the new memo count. */
    private void refresh(MainActivity main) throws Exception {
        // The shown month is read back from preferences, so refresh works for whichever month the
        // picker chose.
        YearMonth month = HrServer.parseMonth(prefs().getCurrentMonth());
        server.store.add("memos", HrServer.row("EmpId", prefs().getEmpID(), "Date", month.atDay(1)));
        // Expected count: this employee's memos dated in that month and not marked D, counted
        // after the new memo is added.
        String memos = String.valueOf(count(server.store.rowsOf("memos", prefs().getEmpID()), m -> m.optString("Date").startsWith(month.toString()) && !m.optString("ApprovedDisapproved").equals("D")));
        // SwipeRefreshLayout keeps its listener in a private field. Calling it directly triggers
        // the same reload as a pull, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // The memo count changes only after the reload, so its new value shows the refresh has
        // landed.
        runUntil("the refreshed dashboard", () -> text(main, R.id.lblMemoCountDash).equals(memos));
    }

    /** Taps the dashboard's late-entry card and returns the sheet it opens. */
    private static LateEntryFragment lateEntrySheet(MainActivity main) {
        // The sheet is found by the tag the dashboard adds it under. The wait covers the fragment
        // transaction committing after the click.
        click(main, R.id.lienarLateEntryDash);
        runUntil("the late-entry sheet", () -> main.getSupportFragmentManager().findFragmentByTag("botto_sheet") != null);
        return (LateEntryFragment) main.getSupportFragmentManager().findFragmentByTag("botto_sheet");
    }

    /** Sets an employee's attendance row of that day (adding it when the day has none). */
    private void punch(String empId, LocalDate day, String status, String in, String out, int lateMin) {
        // Removing first keeps one row per employee and day. The new row is a Full day with no
        // early or overtime minutes.
        server.store.removeIf("attendance", a -> a.optString("EmpId").equals(empId) && a.optString("Date").equals(day.toString()));
        server.store.add("attendance", HrServer.row("EmpId", empId, "Date", day, "INTIME", in, "OUTTIME", out, "ATTNSTATUS", status,
                "LeaveType", "Full", "LateMin", lateMin, "EarlyMin", 0, "OTMin", 0));
    }

    private List<JSONObject> monthOf(String empId, YearMonth month) {
        List<JSONObject> days = new ArrayList<>();
        for (JSONObject a : server.store.rowsOf("attendance", empId)) {
            // Dates are ISO strings, so a "yyyy-MM" prefix selects the month and string order is
            // date order.
            if (a.optString("Date").startsWith(month.toString())) days.add(a);
        }
        days.sort(Comparator.comparing(a -> a.optString("Date")));
        return days;
    }

    private static long count(List<JSONObject> rows, Predicate<JSONObject> test) {
        return rows.stream().filter(test).count();
    }

    private static String subtitle(MainActivity main) {
        // Returns an empty string when the toolbar has no subtitle, so assertions compare strings.
        CharSequence s = ((SubtitleCollapsingToolbarLayout) main.findViewById(R.id.lblCollaspingLayout)).getSubtitle();
        return s == null ? "" : s.toString();
    }

    /** Taps the profile photo and returns the menu dialog it opens. */
    private static Dialog profileMenu(MainActivity main) {
        click(main, R.id.imgProfilePic);
        // The menu is the most recently shown dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** The showing dialog that holds the view, or null. */
    private static Dialog shown(int viewId) {
        List<Dialog> dialogs = showing(viewId);
        // The last match is the most recently shown of the dialogs holding the view.
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    private static List<Dialog> showing(int viewId) {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Robolectric's shown list keeps dialogs after they are dismissed, so isShowing
            // filters those out.
            if (d.isShowing() && d.findViewById(viewId) != null) dialogs.add(d);
        }
        return dialogs;
    }
}
