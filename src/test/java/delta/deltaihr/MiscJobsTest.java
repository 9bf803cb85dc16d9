/*
 * Drives the memo, Kaizen, training, video, notice, change-login, financial-year and web-page
 * screens end to end under Robolectric. Each test signs an employee into the dashboard by id and
 * opens a screen by its tile, a drawer item or its own intent. It then waits for the asynchronous
 * answer from the local HR server and checks bound list rows, dialogs, started intents or the
 * stored preferences. Expected values come from the server's seeded data, from rows the test adds
 * to or removes from server.store, or from HrServer's own formatting helpers, so they follow
 * today's date. count is the common probe for list sizes in those waits.
 */
package delta.deltaihr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;

import delta.deltaihr.Activities.CalendarActivity;
import delta.deltaihr.Activities.ChangeLoginActivity;
import delta.deltaihr.Activities.CovidSurvayWebViewActivity;
import delta.deltaihr.Activities.FinancialYearlist;
import delta.deltaihr.Activities.KaizenActivity;
import delta.deltaihr.Activities.MemoActivity;
import delta.deltaihr.Activities.MyTrainingActivity;
import delta.deltaihr.Activities.NotificationActivity;
import delta.deltaihr.Activities.ProfileActivity;
import delta.deltaihr.Activities.VideoActivity;
import delta.deltaihr.Activities.ViewAllActivity;
import delta.deltaihr.Activities.WebViewActivity;
import delta.deltaihr.Databases.DbHelper;
import delta.deltaihr.Utils.AppConfig;
import hrserver.HrServer;

/**
 * Memos, Kaizen, trainings, learning videos, the notice board, acting as another employee, choosing the
 * financial year and the web pages, reached from sign-in and the
 * dashboard or by the intent their caller builds.
 */
public class MiscJobsTest extends HrTest {

    /**
     * Returns -1 while no adapter is attached, so a wait can tell "not answered yet" from an empty
     * list (0); it reads the adapter's count, so rows not yet laid out still count.
     */
    static int count(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    // ------------------------------------------------------------------ memos

    @Test
    public void memoTileListsTheMonthsMemosTheDashboardCounts() {
        MainActivity main = dashboard("1001");
        // Waiting for the dashboard counter first makes sure the month's memos have arrived before
        // the memo screen opens from the tile; employee 1001 is expected to have two this month.
        runUntil("the memo counter", () -> text(main, R.id.lblMemoCountDash).equals("2"));
        click(main, R.id.linearMemo);
        MemoActivity memo = openNext(main, MemoActivity.class);
        runUntil("the memos", () -> count(memo, R.id.recyclerMemo) == 2);
        assertEquals("2", text(memo, R.id.lblMemoCountMemoActivity));
        // bind lays out the row at that position, so the text checks below read what the adapter
        // put into the row's views.
        View first = bind(memo.findViewById(R.id.recyclerMemo), 0);
        assertEquals("Late coming", text(first, R.id.lblMemoFor));
        assertEquals("Sunita Sharma", text(first, R.id.lblMemoByMemo));
        // The penalty amount is followed by the app's currency string, so the expected text is
        // built from the same resource.
        assertEquals("200 " + memo.getString(R.string.Rs), text(first, R.id.lblPenAmt));
        assertEquals(HrServer.dayText(LocalDate.now()), text(first, R.id.lblDateMemo));
        // The second memo carries no amount and shows a dash in its place.
        assertEquals("-", text(bind(memo.findViewById(R.id.recyclerMemo), 1), R.id.lblPenAmt));
    }

    @Test
    public void memoMonthWithoutMemosShowsTheNoRecordPanel() {
        dashboard("1002");
        // Opened straight by intent with the "Key" extra, without the tile, after employee 1002
        // has signed in through the dashboard.
        MemoActivity memo = open(MemoActivity.class, intent(MemoActivity.class).putExtra("Key", "Memo"));
        runUntil("the answer", () -> memo.findViewById(R.id.relativeWentWrong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, memo.findViewById(R.id.recyclerMemo).getVisibility());
        // The empty month reuses the error panel, but its text must not be the generic failure
        // message; that is what tells "no memos" apart from a failed request.
        assertFalse(text(memo, R.id.lblWentWrong).contains("Something went wrong"));
    }

    // ------------------------------------------------------------------ Kaizen

    @Test
    public void kaizenTileSumsEachRoleAndOpensTheMonthsDetails() {
        MainActivity main = dashboard("1001");
        runUntil("the Kaizen counter", () -> text(main, R.id.lblKaizenCountDash).equals("2"));
        click(main, R.id.linearKaizen);
        KaizenActivity kaizen = openNext(main, KaizenActivity.class);
        RecyclerView list = kaizen.findViewById(R.id.recyclerKeizen);
        runUntil("the summary", () -> list.getAdapter() != null);
        // headers and months: Idea Generator (2: this month and one before), Team Leader (1), Team Member (1)
        assertEquals(7, list.getAdapter().getItemCount());
        // Header and month rows share one list: 0 is the Idea Generator header (count 2), 1 and 2
        // its months, 3 the Team Leader header (count 1), 4 its month, 5 the Team Member header
        // and 6 its single month.
        assertEquals("Idea Generator", text(bind(list, 0), R.id.lblKeyValueItemKaizen));
        assertEquals("2", text(bind(list, 0), R.id.lblCountKeyValueItemKaizen));
        assertEquals("1", text(bind(list, 3), R.id.lblCountKeyValueItemKaizen));
        View teamMember = bind(list, 6);
        assertEquals(HrServer.monthLabel(YearMonth.now()), text(teamMember, R.id.lblMonthNameItemKaizen));

        // Tapping a month row shows a bottom sheet tagged "bottom_sheet"; the wait covers the
        // fragment transaction, and the details list is looked up inside the sheet's dialog.
        teamMember.performClick();
        runUntil("the details sheet", () -> kaizen.getSupportFragmentManager().findFragmentByTag("bottom_sheet") != null);
        DialogFragment sheet = (DialogFragment) kaizen.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
        RecyclerView details = sheet.getDialog().findViewById(R.id.recyclerViewKaizenDetails);
        assertEquals(1, details.getAdapter().getItemCount());
        View detail = bind(details, 0);
        assertEquals("Colour coded bins", text(detail, R.id.lblTitleItemKD));
        assertEquals("Team Member Marks", text(detail, R.id.lblHeaderKaizenMarksItemKD));
        assertEquals("6", text(detail, R.id.lblKaizenMarksItemKD));
    }

    @Test
    public void kaizenPreviousYearReplacesTheStoredRowsAndNoKaizenShowsTheMessage() {
        dashboard("1001");
        KaizenActivity kaizen = open(KaizenActivity.class, intent(KaizenActivity.class).putExtra("Key", "Kaizen"));
        RecyclerView list = kaizen.findViewById(R.id.recyclerKeizen);
        // Waiting for the full seven-row summary before ticking the box ensures the four-row list
        // that follows can only come from the previous-year reload.
        runUntil("the summary", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        ((CheckBox) kaizen.findViewById(R.id.cbShowPreviousYearKaizen)).setChecked(true);
        // the twelve months up to this month last year hold one Idea Generator Kaizen; the other roles sum to 0
        runUntil("last year's summary", () -> list.getAdapter().getItemCount() == 4);
        // Four rows remain: the Idea Generator header with its one month, then the Team Leader and
        // Team Member headers at positions 2 and 3, each with a sum of 0 and no month rows.
        assertEquals("1", text(bind(list, 0), R.id.lblCountKeyValueItemKaizen));
        assertEquals("0", text(bind(list, 2), R.id.lblCountKeyValueItemKaizen));
        assertEquals("0", text(bind(list, 3), R.id.lblCountKeyValueItemKaizen));

        // A second sign-in within the same test, as employee 1002, who has no Kaizen at all.
        dashboard("1002");
        KaizenActivity none = open(KaizenActivity.class, intent(KaizenActivity.class).putExtra("Key", "Kaizen"));
        runUntil("the answer", () -> none.findViewById(R.id.linearErrorMsg).getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", text(none, R.id.lblErrorMessage));
    }

    @Test
    public void dbHelperSumsTheKaizenCountsOfOneRole() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Emptying the table first makes the sums and the row count depend only on the three rows
        // inserted here.
        db.deleteTable("Kaizen");
        db.insertKaizen("Value", "TeamMember", "Nov 2026", "3", "");
        db.insertKaizen("Value", "IdeaGenerator", "Nov 2026", "4.5", "");
        db.insertKaizen("Value", "TeamMember", "Dec 2026", "2", "");
        // getSum adds the fourth argument of one role's rows: TeamMember 3 + 2 = 5, while the
        // IdeaGenerator 4.5 is left out. A role with no rows sums to 0.0, and the delta of 0
        // demands exact values.
        assertEquals(5.0, db.getSum("TeamMember"), 0);
        assertEquals(0.0, db.getSum("TeamLeader"), 0);
        // The row count covers every role: three inserts give 3.
        assertEquals(3, db.getRowCount("Kaizen"));
    }

    // ------------------------------------------------------------------ trainings, videos

    @Test
    public void myTrainingListsTheMonthsAndTheirSessions() {
        MainActivity main = dashboard("1001");
        // Trainings are reached through the View All screen, not straight from the dashboard.
        click(main, R.id.cardDashViewAll);
        ViewAllActivity all = openNext(main, ViewAllActivity.class);
        click(all, R.id.cardDashMyTrainingList);
        MyTrainingActivity training = openNext(all, MyTrainingActivity.class);
        RecyclerView list = training.findViewById(R.id.recyclerViewVideo);
        runUntil("the trainings", () -> list.getAdapter() != null);
        // newest first: this month holds Machine Safety (90 min) and, when it fell in this month, 5S nine days ago (60 min)
        LocalDate today = LocalDate.now();
        // Nine days back stays in this month only from the 10th on; on the 5th, for example, it
        // falls in the previous month, so this month holds only Machine Safety.
        boolean sameMonth = YearMonth.from(today.minusDays(9)).equals(YearMonth.from(today));
        View month = bind(list, 0);
        assertEquals(HrServer.monthLabel(YearMonth.from(today)), text(month, R.id.monthName));
        // The month header sums the minutes of its sessions: 90 + 60 = 150 when 5S falls in this
        // month, otherwise 90.
        assertEquals((sameMonth ? 150 : 90) + " Min", text(month, R.id.totalMin));

        month.findViewById(R.id.headerCardview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The sessions are child views of a LinearLayout, not a RecyclerView, so the child count
        // equals the number of sessions.
        LinearLayout sessions = dialog.findViewById(R.id.recycler);
        assertEquals(sameMonth ? 2 : 1, sessions.getChildCount());
        assertEquals("Machine Safety", text(sessions.getChildAt(0), R.id.lblTrainingSubjectItemTraining));
        assertEquals("90 min", text(sessions.getChildAt(0), R.id.lblTrainingMinutesItemTraining));
    }

    @Test
    public void myTrainingWithoutSessionsShowsTheMessage() {
        dashboard("1004");
        MyTrainingActivity training = open(MyTrainingActivity.class, intent(MyTrainingActivity.class));
        runUntil("the answer", () -> training.findViewById(R.id.linearErrorMsg).getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", text(training, R.id.lblErrorMessage));
    }

    @Test
    public void learningVideoTapOpensTheLinkInTheBrowserOrTheYoutubeApp() {
        MainActivity main = dashboard("1001");
        click(main, R.id.cardDashViewAll);
        ViewAllActivity all = openNext(main, ViewAllActivity.class);
        click(all, R.id.cardLearningViewAll);
        VideoActivity video = openNext(all, VideoActivity.class);
        RecyclerView list = video.findViewById(R.id.recyclerViewVideo);
        runUntil("the videos", () -> list.getAdapter() != null);
        // Three videos are expected from the server's seeded rows.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = bind(list, 0);
        assertEquals("How to apply for leave", text(first, R.id.lblTitleVideo));

        // With no YouTube app resolvable, the play button starts ACTION_VIEW on the video's full
        // web link.
        first.findViewById(R.id.imgBtnPlayVideo).performClick();
        Intent browser = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.youtube.com/watch?v=hrLeave0001", browser.getDataString());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.google.android.youtube");
        // Once a launcher activity for the YouTube package resolves, the same tap yields a
        // vnd.youtube URI that carries only the video id.
        shadowOf(video.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo("com.google.android.youtube"));
        first.findViewById(R.id.imgBtnPlayVideo).performClick();
        assertEquals("vnd.youtube://hrLeave0001", shadowOf(video).getNextStartedActivity().getDataString());

        // The id is also taken from a short link, whose id is its path; the new row is appended
        // after the three seeded ones, hence position 3 below.
        server.store.add("videos", HrServer.row("Subject", "Overtime rules", "Link", "https://youtu.be/hrOverT04"));   // a short link
        VideoActivity again = open(VideoActivity.class, intent(VideoActivity.class));
        RecyclerView more = again.findViewById(R.id.recyclerViewVideo);
        runUntil("the videos", () -> more.getAdapter() != null);
        bind(more, 3).findViewById(R.id.imgBtnPlayVideo).performClick();
        assertEquals("vnd.youtube://hrOverT04", shadowOf(again).getNextStartedActivity().getDataString());
    }

    /**
     * Builds a minimal ResolveInfo carrying only the package and an activity name, enough for the
     * shadow package manager to resolve the launcher intent.
     */
    private static android.content.pm.ResolveInfo resolveInfo(String packageName) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    // ------------------------------------------------------------------ notices

    @Test
    public void notificationBoardSplitsTheEmployeesNoticesIntoActiveAndInactive() {
        MainActivity main = dashboard("1001");
        navigate(main, R.id.notifications);
        NotificationActivity board = openNext(main, NotificationActivity.class);
        // active: the notice to every department and the Production one, not the HR one
        runUntil("the active notices", () -> count(board, R.id.recyclerViewNotification) == 2);
        RecyclerView list = board.findViewById(R.id.recyclerViewNotification);
        // The first active notice is the one addressed to every department.
        assertEquals("The plant will stay closed on the coming national holiday; work returns the next morning.", text(bind(list, 0), R.id.lblNotification));
        click(board, R.id.cardDeactivated);
        // The inactive tab reloads the same RecyclerView, so the `list` reference stays valid
        // across tabs.
        runUntil("the inactive notices", () -> count(board, R.id.recyclerViewNotification) == 1);
        assertEquals("Annual medical check-up camp in the canteen.", text(bind(list, 0), R.id.lblNotification));

        // Every notice is removed from the server's store. After that, the active tab answers with
        // a toast, and the count of 0 shows an attached adapter with no rows rather than the -1 of
        // no adapter.
        server.store.removeIf("notifications", n -> true);
        click(board, R.id.cardActivated);
        runUntil("the answer", () -> "No Record Found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, count(board, R.id.recyclerViewNotification));
    }

    // ------------------------------------------------------------------ change user, financial year

    @Test
    public void changeUserActsAsTheChosenEmployeeKeepingTheOriginalId() {
        MainActivity main = dashboard("1004");
        navigate(main, R.id.nav_change_login);
        ChangeLoginActivity change = openNext(main, ChangeLoginActivity.class);
        // the plant head may act for himself and the two he is HOD of
        runUntil("the employees", () -> count(change, R.id.recyclerChangeLogin) == 3);
        // The search narrows the list and updates its result label; both must settle before a row
        // is tapped.
        type(change, R.id.txtSearchSts, "amit");
        runUntil("the search", () -> count(change, R.id.recyclerChangeLogin) == 1
                && text(change, R.id.lblSearchResultCountStsFilter).equals("1 Record Found."));
        // Tapping the employee switches the signed-in identity in the preferences.
        bind(change.findViewById(R.id.recyclerChangeLogin), 0).findViewById(R.id.cardItemChangeLogin).performClick();

        // The id, name, department and user id become those of the chosen employee, while the
        // original id keeps 1004 for later use.
        assertEquals("1003", prefs().getEmpID());
        assertEquals("Amit Verma", prefs().getEmpName());
        assertEquals("Human Resources", prefs().getDepartment());
        assertEquals("503", prefs().getUserId());
        assertEquals("1004", prefs().getOriginalEmpID());
        // The MainActivity started by the switch is wrapped as the new dashboard.
        MainActivity asHr = dashboard(next(change, MainActivity.class));
        // the dashboard now answers for the HR executive: the HR leave approval item shows
        assertTrue(((NavigationView) asHr.findViewById(R.id.nav_view)).getMenu().findItem(R.id.hr_leave_approval).isVisible());
        // The earlier dashboard instance keeps the menu built for the plant head, where the HR
        // item stays hidden.
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.hr_leave_approval).isVisible());

        // the list stays that of the original user (HR would see all four)
        ChangeLoginActivity again = open(ChangeLoginActivity.class, intent(ChangeLoginActivity.class));
        // Still three rows: the list is built from the original id, not from the employee being
        // acted as.
        runUntil("the employees", () -> count(again, R.id.recyclerChangeLogin) == 3);
    }

    @Test
    public void choosingAnotherFinancialYearStoresItAndReloadsTheDashboard() {
        MainActivity main = dashboard("1001");
        // The server's fiscal year start decides which year counts as current, so the test and the
        // server agree on the boundary.
        String current = String.valueOf(fiscalYearStart().getYear());
        // Waiting for both the stored year and the memo counter ensures the dashboard has finished
        // loading before the drawer is used.
        runUntil("the dashboard", () -> current.equals(prefs().getFinancialYearID()) && text(main, R.id.lblMemoCountDash).equals("2"));
        navigate(main, R.id.financialyearlist);
        FinancialYearlist years = openNext(main, FinancialYearlist.class);
        RecyclerView list = years.findViewById(R.id.financialyearRV);
        runUntil("the years", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        View last = bind(list, 1);
        String previous = String.valueOf(fiscalYearStart().getYear() - 1);
        // Years are labelled "start-end", so the row at position 1 reads for example 2025-2026
        // when the current year starts in 2026.
        assertEquals(previous + "-" + current, text(last, R.id.yearName));
        last.findViewById(R.id.yearName).performClick();

        // The year id, the is-current flag and the change flag are all stored as strings; the
        // change flag stays "True" until the dashboard has reloaded.
        assertEquals(previous, prefs().getFinancialYearID());
        assertEquals("False", prefs().getIsCurrentFinancialYear());
        assertEquals("True", prefs().getisFinacialYearChange());
        assertTrue(years.isFinishing());

        // Pausing and resuming the dashboard's controller runs its resume path, which picks up the
        // changed year.
        controller.pause().resume();
        // The first month of the chosen fiscal year is April of its start year.
        String april = "Apr " + previous;
        // the months of that year, then (2 s later) the dashboard of its first month: no memos then
        runUntil("the dashboard of " + april, () -> april.equals(prefs().getCurrentMonth()) && text(main, R.id.lblMemoCountDash).equals("0"));
        assertEquals("Current [" + april + "]", text(main, R.id.lblCurrentDashboard));
        // The change flag is cleared once the reload has happened, so a later resume does not
        // reload again.
        assertEquals("False", prefs().getisFinacialYearChange());
    }

    // ------------------------------------------------------------------ web pages

    @Test
    public void viewProfileLoadsTheEmployeesProfilePageFromTheServer() throws Exception {
        MainActivity main = dashboard("1001");
        click(main, R.id.imgProfilePic);
        // Tapping the profile picture shows a dialog; its view-photo entry opens ProfileActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearViewProfilePhoto).performClick();
        ProfileActivity profile = openNext(main, ProfileActivity.class);
        String url = shadowOf((WebView) profile.findViewById(R.id.webview)).getLastLoadedUrl();
        // The profile URL is the base URL, the employee id and the bypass suffix, joined in that
        // order.
        assertEquals(AppConfig.BASE_PROFILE_URL + "1001" + AppConfig.BASE_PROFILE_BYPASS, url);
        // Fetching the same URL from the test shows the server actually serves this employee's
        // page; the page is passed as the failure message so a mismatch prints it.
        String page = fetch(url);
        assertTrue(page, page.contains("Rahul Kumar") && page.contains("Machine Operator") && page.contains("Sunita Sharma"));
    }

    @Test
    public void covidSurveyAndMyTimeCalendarLoadTheEmployeesPages() {
        MainActivity main = dashboard("1002");
        navigate(main, R.id.covid_survay);
        CovidSurvayWebViewActivity survey = openNext(main, CovidSurvayWebViewActivity.class);
        // The survey page is addressed by the signed-in employee's id in its query string.
        assertEquals("https://survey-portal.example/General/CovidSurvey.aspx?id=1002",
                shadowOf((WebView) survey.findViewById(R.id.webview)).getLastLoadedUrl());

        CalendarActivity calendar = open(CalendarActivity.class, intent(CalendarActivity.class));
        click(calendar, R.id.lnViewMyTimeCalender);
        WebViewActivity myTime = openNext(calendar, WebViewActivity.class);
        // The My Time calendar page also ends in the employee id, here 1002.
        assertEquals("https://ierp.example/MyTime/General/CalendarView.aspx?EmpId=1002",
                shadowOf((WebView) myTime.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Fails the test unless the server answers HTTP 200, then reads the whole body as UTF-8.
     */
    private static String fetch(String url) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Delegates to the server's Store so the test and the server use the same fiscal year
     * boundary.
     */
    private static LocalDate fiscalYearStart() {
        return hrserver.Store.fiscalYearStart(LocalDate.now());
    }
}
