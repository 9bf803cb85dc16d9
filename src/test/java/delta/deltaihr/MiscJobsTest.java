package delta.deltaihr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.function.BooleanSupplier;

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
 * financial year and the web pages (jobs G1, G2, H1, H2, I1, A3, A4, B5, K1, K2), reached from sign-in and the
 * dashboard or by the intent their caller builds.
 */
public class MiscJobsTest extends HrTest {

    /** As waitUntil, moving the main looper's clock on as well (the screens post their loads with delays). */
    static void settle(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Signs in and opens the dashboard as LoginActivity does; returns it once the dashboard answer is shown. */
    MainActivity dashboard(String empId) {
        return openDashboard(shadowOf(signIn(empId)).getNextStartedActivity());
    }

    static MainActivity openDashboard(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle("the dashboard", () -> String.valueOf(((SubtitleCollapsingToolbarLayout)
                main.findViewById(R.id.lblCollaspingLayout)).getSubtitle()).startsWith("Service :"));
        return main;
    }

    /** Opens the screen the activity started last (with its intent and extras). */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Taps a drawer item as the user does. */
    static void drawer(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** A row of a list, made and bound by the list's adapter. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        bind(adapter, holder, position);
        return holder.itemView;
    }

    @SuppressWarnings("unchecked")
    private static <VH extends RecyclerView.ViewHolder> void bind(RecyclerView.Adapter<VH> adapter, RecyclerView.ViewHolder holder, int position) {
        adapter.bindViewHolder((VH) holder, position);
    }

    static int count(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ G1 memos

    @Test
    public void memoTileListsTheMonthsMemosTheDashboardCounts() {
        MainActivity main = dashboard("1001");
        settle("the memo counter", () -> text(main, R.id.lblMemoCountDash).equals("2"));
        click(main, R.id.linearMemo);
        MemoActivity memo = next(main, MemoActivity.class);
        settle("the memos", () -> count(memo, R.id.recyclerMemo) == 2);
        assertEquals("2", text(memo, R.id.lblMemoCountMemoActivity));
        View first = row(memo.findViewById(R.id.recyclerMemo), 0);
        assertEquals("Late coming", text(first, R.id.lblMemoFor));
        assertEquals("Sunita Sharma", text(first, R.id.lblMemoByMemo));
        assertEquals("200 " + memo.getString(R.string.Rs), text(first, R.id.lblPenAmt));
        assertEquals(HrServer.dayText(LocalDate.now()), text(first, R.id.lblDateMemo));
        assertEquals("-", text(row(memo.findViewById(R.id.recyclerMemo), 1), R.id.lblPenAmt));
    }

    @Test
    public void memoMonthWithoutMemosShowsTheNoRecordPanel() {
        dashboard("1002");
        MemoActivity memo = open(MemoActivity.class, intent(MemoActivity.class).putExtra("Key", "Memo"));
        settle("the answer", () -> memo.findViewById(R.id.relativeWentWrong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, memo.findViewById(R.id.recyclerMemo).getVisibility());
        assertFalse(text(memo, R.id.lblWentWrong).contains("Something went wrong"));
    }

    // ------------------------------------------------------------------ G2 Kaizen

    @Test
    public void kaizenTileSumsEachRoleAndOpensTheMonthsDetails() {
        MainActivity main = dashboard("1001");
        settle("the Kaizen counter", () -> text(main, R.id.lblKaizenCountDash).equals("2"));
        click(main, R.id.linearKaizen);
        KaizenActivity kaizen = next(main, KaizenActivity.class);
        RecyclerView list = kaizen.findViewById(R.id.recyclerKeizen);
        settle("the summary", () -> list.getAdapter() != null);
        // headers and months: Idea Generator (2: this month and one before), Team Leader (1), Team Member (1)
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Idea Generator", text(row(list, 0), R.id.lblKeyValueItemKaizen));
        assertEquals("2", text(row(list, 0), R.id.lblCountKeyValueItemKaizen));
        assertEquals("1", text(row(list, 3), R.id.lblCountKeyValueItemKaizen));
        View teamMember = row(list, 6);
        assertEquals(HrServer.monthLabel(YearMonth.now()), text(teamMember, R.id.lblMonthNameItemKaizen));

        teamMember.performClick();
        settle("the details sheet", () -> kaizen.getSupportFragmentManager().findFragmentByTag("bottom_sheet") != null);
        DialogFragment sheet = (DialogFragment) kaizen.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
        RecyclerView details = sheet.getDialog().findViewById(R.id.recyclerViewKaizenDetails);
        assertEquals(1, details.getAdapter().getItemCount());
        View detail = row(details, 0);
        assertEquals("Colour coded bins", text(detail, R.id.lblTitleItemKD));
        assertEquals("Team Member Marks", text(detail, R.id.lblHeaderKaizenMarksItemKD));
        assertEquals("6", text(detail, R.id.lblKaizenMarksItemKD));
    }

    @Test
    public void kaizenPreviousYearReplacesTheStoredRowsAndNoKaizenShowsTheMessage() {
        dashboard("1001");
        KaizenActivity kaizen = open(KaizenActivity.class, intent(KaizenActivity.class).putExtra("Key", "Kaizen"));
        RecyclerView list = kaizen.findViewById(R.id.recyclerKeizen);
        settle("the summary", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        ((CheckBox) kaizen.findViewById(R.id.cbShowPreviousYearKaizen)).setChecked(true);
        // the twelve months up to this month last year hold one Idea Generator Kaizen; the other roles sum to 0
        settle("last year's summary", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("1", text(row(list, 0), R.id.lblCountKeyValueItemKaizen));
        assertEquals("0", text(row(list, 2), R.id.lblCountKeyValueItemKaizen));
        assertEquals("0", text(row(list, 3), R.id.lblCountKeyValueItemKaizen));

        dashboard("1002");
        KaizenActivity none = open(KaizenActivity.class, intent(KaizenActivity.class).putExtra("Key", "Kaizen"));
        settle("the answer", () -> none.findViewById(R.id.linearErrorMsg).getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", text(none, R.id.lblErrorMessage));
    }

    @Test
    public void dbHelperKeepsKaizenRowsAndSumsTheirCountsPerRole() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.deleteTable("Kaizen");
        db.insertKaizen("Value", "TeamMember", "Nov 2026", "3", "");
        db.insertKaizen("Value", "IdeaGenerator", "Nov 2026", "4.5", "");
        db.insertKaizen("Value", "TeamMember", "Dec 2026", "2", "");
        assertEquals(3, db.getRowCount("Kaizen"));
        assertEquals(5.0, db.getSum("TeamMember"), 0);
        assertEquals(4.5, db.getSum("IdeaGenerator"), 0);
        assertEquals(0.0, db.getSum("TeamLeader"), 0);
        assertEquals("IdeaGenerator", db.getKaizenData().get(0).getKeyValue());
        db.deleteTable("Kaizen");
        assertEquals(0, db.getRowCount("Kaizen"));
        assertTrue(db.getKaizenData().isEmpty());
    }

    // ------------------------------------------------------------------ H1 trainings, H2 videos

    @Test
    public void myTrainingListsTheMonthsAndTheirSessions() {
        MainActivity main = dashboard("1001");
        click(main, R.id.cardDashViewAll);
        ViewAllActivity all = next(main, ViewAllActivity.class);
        click(all, R.id.cardDashMyTrainingList);
        MyTrainingActivity training = next(all, MyTrainingActivity.class);
        RecyclerView list = training.findViewById(R.id.recyclerViewVideo);
        settle("the trainings", () -> list.getAdapter() != null);
        // newest first: this month holds Machine Safety (90 min) and, when it fell in this month, 5S nine days ago (60 min)
        LocalDate today = LocalDate.now();
        boolean sameMonth = YearMonth.from(today.minusDays(9)).equals(YearMonth.from(today));
        View month = row(list, 0);
        assertEquals(HrServer.monthLabel(YearMonth.from(today)), text(month, R.id.monthName));
        assertEquals((sameMonth ? 150 : 90) + " Min", text(month, R.id.totalMin));

        month.findViewById(R.id.headerCardview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout sessions = dialog.findViewById(R.id.recycler);
        assertEquals(sameMonth ? 2 : 1, sessions.getChildCount());
        assertEquals("Machine Safety", text(sessions.getChildAt(0), R.id.lblTrainingSubjectItemTraining));
        assertEquals("90 min", text(sessions.getChildAt(0), R.id.lblTrainingMinutesItemTraining));
    }

    @Test
    public void myTrainingWithoutSessionsShowsTheMessage() {
        dashboard("1004");
        MyTrainingActivity training = open(MyTrainingActivity.class, intent(MyTrainingActivity.class));
        settle("the answer", () -> training.findViewById(R.id.linearErrorMsg).getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", text(training, R.id.lblErrorMessage));
    }

    @Test
    public void learningVideoTapOpensTheLinkInTheBrowserOrTheYoutubeApp() {
        // A device creates the manifest's providers (PicassoProvider gives Picasso.get() its context) at process
        // start; Robolectric makes them on first use.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("delta.deltaihr.com.squareup.picasso").close();
        MainActivity main = dashboard("1001");
        click(main, R.id.cardDashViewAll);
        ViewAllActivity all = next(main, ViewAllActivity.class);
        click(all, R.id.cardLearningViewAll);
        VideoActivity video = next(all, VideoActivity.class);
        RecyclerView list = video.findViewById(R.id.recyclerViewVideo);
        settle("the videos", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("How to apply for leave", text(first, R.id.lblTitleVideo));

        first.findViewById(R.id.imgBtnPlayVideo).performClick();
        Intent browser = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.youtube.com/watch?v=hrLeave0001", browser.getDataString());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.google.android.youtube");
        shadowOf(video.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo("com.google.android.youtube"));
        first.findViewById(R.id.imgBtnPlayVideo).performClick();
        assertEquals("vnd.youtube://hrLeave0001", shadowOf(video).getNextStartedActivity().getDataString());
    }

    private static android.content.pm.ResolveInfo resolveInfo(String packageName) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    // ------------------------------------------------------------------ I1 notices

    @Test
    public void notificationBoardSplitsTheEmployeesNoticesIntoActiveAndInactive() {
        MainActivity main = dashboard("1001");
        drawer(main, R.id.notifications);
        NotificationActivity board = next(main, NotificationActivity.class);
        // active: the notice to every department and the Production one, not the HR one
        settle("the active notices", () -> count(board, R.id.recyclerViewNotification) == 2);
        RecyclerView list = board.findViewById(R.id.recyclerViewNotification);
        assertEquals("The plant will stay closed on the coming national holiday.", text(row(list, 0), R.id.lblNotification));
        click(board, R.id.cardDeactivated);
        settle("the inactive notices", () -> count(board, R.id.recyclerViewNotification) == 1);
        assertEquals("Annual medical check-up camp in the canteen.", text(row(list, 0), R.id.lblNotification));

        server.store.removeIf("notifications", n -> true);
        click(board, R.id.cardActivated);
        settle("the answer", () -> "No Record Found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, count(board, R.id.recyclerViewNotification));
    }

    // ------------------------------------------------------------------ A3 change user, A4 financial year

    @Test
    public void changeUserActsAsTheChosenEmployeeKeepingTheOriginalId() {
        MainActivity main = dashboard("1004");
        drawer(main, R.id.nav_change_login);
        ChangeLoginActivity change = next(main, ChangeLoginActivity.class);
        // the plant head may act for himself and the two he is HOD of
        settle("the employees", () -> count(change, R.id.recyclerChangeLogin) == 3);
        type(change, R.id.txtSearchSts, "amit");
        settle("the search", () -> count(change, R.id.recyclerChangeLogin) == 1
                && text(change, R.id.lblSearchResultCountStsFilter).equals("1 Record Found."));
        row(change.findViewById(R.id.recyclerChangeLogin), 0).findViewById(R.id.cardItemChangeLogin).performClick();

        assertEquals("1003", prefs().getEmpID());
        assertEquals("Amit Verma", prefs().getEmpName());
        assertEquals("Human Resources", prefs().getDepartment());
        assertEquals("503", prefs().getUserId());
        assertEquals("1004", prefs().getOriginalEmpID());
        MainActivity asHr = openDashboard(shadowOf(change).getNextStartedActivity());
        // the dashboard now answers for the HR executive: the HR leave approval item shows
        assertTrue(((NavigationView) asHr.findViewById(R.id.nav_view)).getMenu().findItem(R.id.hr_leave_approval).isVisible());
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.hr_leave_approval).isVisible());

        // the list stays that of the original user (HR would see all four)
        ChangeLoginActivity again = open(ChangeLoginActivity.class, intent(ChangeLoginActivity.class));
        settle("the employees", () -> count(again, R.id.recyclerChangeLogin) == 3);
    }

    @Test
    public void choosingAnotherFinancialYearStoresItAndReloadsTheDashboard() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(signIn("1001")).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        String current = String.valueOf(fiscalYearStart().getYear());
        settle("the dashboard", () -> current.equals(prefs().getFinancialYearID()) && text(main, R.id.lblMemoCountDash).equals("2"));
        drawer(main, R.id.financialyearlist);
        FinancialYearlist years = next(main, FinancialYearlist.class);
        RecyclerView list = years.findViewById(R.id.financialyearRV);
        settle("the years", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        View last = row(list, 1);
        String previous = String.valueOf(fiscalYearStart().getYear() - 1);
        assertEquals(previous + "-" + current, text(last, R.id.yearName));
        last.findViewById(R.id.yearName).performClick();

        assertEquals(previous, prefs().getFinancialYearID());
        assertEquals("False", prefs().getIsCurrentFinancialYear());
        assertEquals("True", prefs().getisFinacialYearChange());
        assertTrue(years.isFinishing());

        controller.pause().resume();
        String april = "Apr " + previous;
        // the months of that year, then (2 s later) the dashboard of its first month: no memos then
        settle("the dashboard of " + april, () -> april.equals(prefs().getCurrentMonth()) && text(main, R.id.lblMemoCountDash).equals("0"));
        assertEquals("Current [" + april + "]", text(main, R.id.lblCurrentDashboard));
        assertEquals("False", prefs().getisFinacialYearChange());
    }

    // ------------------------------------------------------------------ B5, K1, K2 web pages

    @Test
    public void viewProfileLoadsTheEmployeesProfilePageFromTheServer() throws Exception {
        MainActivity main = dashboard("1001");
        click(main, R.id.imgProfilePic);
        ShadowDialog.getLatestDialog().findViewById(R.id.linearViewProfilePhoto).performClick();
        ProfileActivity profile = next(main, ProfileActivity.class);
        String url = shadowOf((WebView) profile.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(AppConfig.BASE_PROFILE_URL + "1001" + AppConfig.BASE_PROFILE_BYPASS, url);
        String page = fetch(url);
        assertTrue(page, page.contains("Rahul Kumar") && page.contains("Machine Operator") && page.contains("Sunita Sharma"));
    }

    @Test
    public void covidSurveyAndMyTimeCalendarLoadTheEmployeesPages() {
        MainActivity main = dashboard("1002");
        drawer(main, R.id.covid_survay);
        CovidSurvayWebViewActivity survey = next(main, CovidSurvayWebViewActivity.class);
        assertEquals("https://survey-portal.example/General/CovidSurvey.aspx?id=1002",
                shadowOf((WebView) survey.findViewById(R.id.webview)).getLastLoadedUrl());

        CalendarActivity calendar = open(CalendarActivity.class, intent(CalendarActivity.class));
        click(calendar, R.id.lnViewMyTimeCalender);
        WebViewActivity myTime = next(calendar, WebViewActivity.class);
        assertEquals("http://ierp.example/MyTime/General/CalendarView.aspx?EmpId=1002",
                shadowOf((WebView) myTime.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private static String fetch(String url) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static LocalDate fiscalYearStart() {
        return hrserver.Store.fiscalYearStart(LocalDate.now());
    }
}
