/*
 * Robolectric tests that drive the attendance screens against the test server's store and compare
 * what each screen shows with that store's rows. Each test signs in or opens the dashboard for a
 * seeded employee, reaches a screen through the drawer, a tile or a built intent, and waits on the
 * looper until the network answer lands. It then reads views or bound list rows. Approval tests
 * also read the store afterwards, since the server changes request and attendance rows. The
 * helpers at the end pick approval levels, open the confirm sheet, tap calendar days through the
 * view's listener and fill the miss-punch form.
 */
package delta.deltaihr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import delta.deltaihr.Activities.CalendarActivity;
import delta.deltaihr.Activities.HolidayListActivity;
import delta.deltaihr.Activities.MissPunchApprovalListActivity;
import delta.deltaihr.Activities.MissPunchListAvtivity;
import delta.deltaihr.Activities.MissPuntchEntryActivity;
import delta.deltaihr.Activities.MyTrainingActivity;
import delta.deltaihr.Activities.NewEarlyGoActivity;
import delta.deltaihr.Activities.NewLateInActivity;

/** Attendance jobs: calendar, late-in / early-go minutes, miss-punch request, list and approval, holidays. */
public class AttendanceJobsTest extends HrTest {

    /**
     * Short English month names through Locale.US keep the expected text the same whatever the
     * device locale.
     */
    private static final DateTimeFormatter DAY_TEXT = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);

    // ------------------------------------------------------------------ attendance calendar

    @Test
    public void calendarMarksTheDaysAndATapShowsTheDaysPunchesOvertimeAndTraining() throws Exception {
        CalendarActivity calendar = fromDrawer(dashboard("1001"), R.id.calendar, CalendarActivity.class);
        settle();   // the in/out days, then the overtime and the trainings
        // Before any tap the status panel shows today's training, so its head reads as a training
        // subject rather than an attendance status.
        assertEquals("Training Subject", text(calendar, R.id.lblStatusHeadCalendar));
        assertEquals("Machine Safety", text(calendar, R.id.lblStatus));   // today's training

        // the latest overtime day of 1001 is a "P 09:00-19:30" day of the pattern
        LocalDate overtimeDay = null;
        // The loop keeps the last row with overtime minutes, so the day tapped is whichever such
        // row the store lists last.
        for (JSONObject a : server.store.rowsOf("attendance", "1001")) {
            if (a.optLong("OTMin") > 0) overtimeDay = LocalDate.parse(a.getString("Date"));
        }
        CompactCalendarView view = calendar.findViewById(R.id.compactcalendar_view);
        // Overtime days carry a green event; only the first event of that day is checked.
        assertEquals(Color.parseColor("#00FF00"), view.getEvents(date(overtimeDay)).get(0).getColor());
        tapDay(view, overtimeDay);
        // The store's 24-hour punches are shown in 12-hour form with AM/PM, so 19:30 reads 07:30
        // PM.
        assertEquals("09:00 AM", text(calendar, R.id.lblTitle1));
        assertEquals("07:30 PM", text(calendar, R.id.lblTitle2));
        assertEquals("P", text(calendar, R.id.lblStatus));
        assertEquals("2 Hour", text(calendar, R.id.lblTitle3));

        // A day nine days back has a training, so the panel switches back to the training head,
        // and a tap on it starts the training screen with the subject as KEY_STATUS.
        tapDay(view, server.store.today().minusDays(9));
        assertEquals("Training Subject", text(calendar, R.id.lblStatusHeadCalendar));
        click(calendar, R.id.linearStatusCalendar);
        // getNextStartedActivity reads the intent Robolectric recorded instead of launching that
        // screen.
        Intent training = shadowOf(calendar).getNextStartedActivity();
        assertEquals(MyTrainingActivity.class.getName(), training.getComponent().getClassName());
        assertEquals("5S at the Workplace", training.getStringExtra("KEY_STATUS"));
    }

    @Test
    public void calendarOfAnUnknownEmployeeShowsTheErrorPanel() throws Exception {
        signIn("1001");
        // Signing in first gives a valid session; replacing the stored employee id afterwards
        // makes the calendar ask for an employee the server does not know.
        prefs().setEmpID("9999");
        CalendarActivity calendar = open(CalendarActivity.class, intent(CalendarActivity.class));
        // Only the error panel's visibility is awaited; the wait label names the server's answer
        // code.
        waitUntil("the 210 answer", () -> calendar.findViewById(R.id.relativeWentWrong).getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong, Try again !", text(calendar, R.id.lblWentWrong));

        server.store.remove("attendance", "EmpId", "1001");   // no attendance kept: the loading overlay still ends
        prefs().setEmpID("1001");
        CalendarActivity empty = open(CalendarActivity.class, intent(CalendarActivity.class));
        settle();
        assertEquals(View.GONE, empty.findViewById(R.id.relativeGif).getVisibility());
    }

    // ------------------------------------------------------------------ late-in and early-go minutes

    @Test
    public void lateInListsTheLateDaysOfTheChosenMonth() throws Exception {
        // Rows of the month chosen by the helper; the same rows decide which month is picked on
        // the dashboard.
        List<JSONObject> late = monthRows("1001", "LateMin");
        RecyclerView list = minutesList(NewLateInActivity.class, R.id.linearLateIn, late);
        // Item count must equal the store's row count; only row 0 is then compared in detail
        // against the store's first row.
        assertEquals(late.size(), list.getAdapter().getItemCount());
        JSONObject first = late.get(0);
        View row = bind(list, 0);
        // The store holds ISO dates, which must appear as dd-MMM-yyyy; the minute count is shown
        // unchanged as text.
        assertEquals(DAY_TEXT.format(LocalDate.parse(first.getString("Date"))), ((TextView) row.findViewById(R.id.lblDateLateIn)).getText().toString());
        assertEquals(first.getString("LateMin"), ((TextView) row.findViewById(R.id.lblInTimeLateIn)).getText().toString());
    }

    @Test
    public void earlyGoListsTheEarlyDaysOfTheChosenMonth() throws Exception {
        List<JSONObject> early = monthRows("1001", "EarlyMin");
        RecyclerView list = minutesList(NewEarlyGoActivity.class, R.id.linearEarlyGo, early);
        assertEquals(early.size(), list.getAdapter().getItemCount());
        JSONObject last = early.get(early.size() - 1);
        View row = bind(list, early.size() - 1);
        // Early-go reuses the late-in row layout, hence the LateIn ids; the last row is checked so
        // the end of the list is covered too.
        assertEquals(DAY_TEXT.format(LocalDate.parse(last.getString("Date"))), ((TextView) row.findViewById(R.id.lblDateLateIn)).getText().toString());
        assertEquals(last.getString("EarlyMin"), ((TextView) row.findViewById(R.id.lblInTimeLateIn)).getText().toString());
    }

    @Test
    public void lateInAndEarlyGoWithoutSuchDaysShowNoRecord() throws Exception {
        signIn("1004");   // always in by 09:00 and out after 17:30
        for (Class<? extends Activity> screen : List.of(NewLateInActivity.class, NewEarlyGoActivity.class)) {
            // Each screen is told which list to load through the Key extra, LateIn or EarlyGo.
            Intent intent = intent(screen).putExtra("Key", screen == NewLateInActivity.class ? "LateIn" : "EarlyGo");
            Activity minutes = open(screen, intent);
            // With no such days the server answers 209, and the screen shows its error panel and
            // hides the list.
            waitUntil("the 209 answer", () -> minutes.findViewById(R.id.rlWentWrong).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, minutes.findViewById(R.id.rvLateAndEarly).getVisibility());
        }
    }

    // ------------------------------------------------------------------ miss-punch request

    @Test
    public void missPunchRequestIsStoredPendingAndReturnsToTheDashboard() throws Exception {
        MissPuntchEntryActivity form = missPunchForm("1001");
        // Ten days back, then the first of that month: on the 15th this is the 1st of this month,
        // on the 5th the 1st of last month.
        LocalDate day = server.store.today().minusDays(10).withDayOfMonth(1);   // a day before the 10th
        fill(form, day, 9, 0, day, 17, 30, "Both");
        click(form, R.id.btnSubmit);
        // The wait ends on either a recorded started screen or the form finishing, so the checks
        // below run after the server has answered.
        waitUntil("the answer", () -> shadowOf(form).getNextStartedActivity() != null || form.isFinishing());
        assertEquals("Miss punch request of " + DAY_TEXT.format(day) + " saved successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        JSONObject stored = null;
        for (JSONObject m : server.store.rowsOf("missPunches", "1001")) {
            if (m.getString("Date").equals(day.toString())) stored = m;
        }
        assertNotNull(stored);
        // A new request is stored with status P; the list screen shows P as Pending.
        assertEquals("P", stored.getString("Status"));
        assertEquals("Both", stored.getString("PunchType"));
        // Times are stored as ISO local date-times, built here with atTime so the check does not
        // depend on any display format.
        assertEquals(day.atTime(9, 0).toString(), stored.getString("InTime"));
        assertEquals(day.atTime(17, 30).toString(), stored.getString("OutTime"));
        // The request records user id 501 as its inserter, separate from employee id 1001.
        assertEquals("501", stored.getString("InsertedByUserId"));
        // After the save, preferences also hold 1001 as the employee id for pass requests.
        assertEquals("1001", prefs().getEmpIdForPassReq());
    }

    @Test
    public void missPunchFormShowsTheCodesMessagesAndTheServersRefusal() throws Exception {
        MissPuntchEntryActivity form = missPunchForm("1001");
        LocalDate day = server.store.today().minusDays(3);   // the seeded request of 1001 is pending on this day
        pickDay(form, day);
        // An in-time date one day before the form date trips the first check, before any time is
        // looked at.
        pickDate(form, R.id.lblInDate, day.minusDays(1));
        click(form, R.id.btnSubmit);
        assertEquals("Date and in-time date must be same !", ShadowToast.getTextOfLatestToast());

        pickDate(form, R.id.lblInDate, day);
        ((TextView) form.findViewById(R.id.lblInTime)).setText("");
        // The in time was cleared just above, since the shift lookup may have filled it, so the
        // missing-time check fires.
        click(form, R.id.btnSubmit);
        assertEquals("Please, Select In time !", ShadowToast.getTextOfLatestToast());

        // Out at 09:00 before in at 17:00 on the same day fails the order check; a null type
        // leaves the punch type as it was.
        fill(form, day, 17, 0, day, 9, 0, null);
        click(form, R.id.btnSubmit);
        assertEquals("Close time should be greater than start time", ShadowToast.getTextOfLatestToast());

        // A valid form for the day with a pending request passes every local check, so the refusal
        // comes from the server.
        fill(form, day, 9, 0, day, 17, 30, "Out");
        click(form, R.id.btnSubmit);
        // String.valueOf turns a missing toast into text that never matches, so the wait just
        // keeps going.
        waitUntil("the refusal", () -> ("A miss punch request of " + DAY_TEXT.format(day) + " is already pending.")
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // On refusal the form stays open and no other screen is started.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ my miss punches

    @Test
    public void myMissPunchesShowEachRequestWithItsStatus() throws Exception {
        MissPunchListAvtivity screen = fromDrawer(dashboard("1002"), R.id.miss_punch_list, MissPunchListAvtivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerViewMissPunch);
        runUntil("the list", () -> list.getAdapter() != null);
        // Employee 1002 has exactly one request, six days back, shown with a dd-MM-yyyy date and
        // the in time appended in 12-hour form.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = bind(list, 0);
        LocalDate day = server.store.today().minusDays(6);
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), ((TextView) row.findViewById(R.id.lblDate)).getText().toString());
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 08:47 AM", ((TextView) row.findViewById(R.id.lblInTime)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.lblStatus)).getText().toString());
    }

    @Test
    public void myMissPunchesWithoutRequestsShowTheServersMessage() throws Exception {
        signIn("1004");
        MissPunchListAvtivity screen = open(MissPunchListAvtivity.class, intent(MissPunchListAvtivity.class));
        runUntil("the 209 answer", () -> screen.findViewById(R.id.linearErrorMsg).getVisibility() == View.VISIBLE);
        // Employee 1004 has no requests, so the server's 209 message is shown as it came.
        assertEquals("No Record Found", text(screen, R.id.lblErrorMessage));
    }

    // ------------------------------------------------------------------ miss-punch approval

    @Test
    public void hodApprovalSendsTheRequestToHrAndClearsTheBadge() throws Exception {
        MainActivity main = dashboard("1002");
        // The drawer badge shows the count of requests waiting for this approver; it must read 1
        // before the drawer item is used.
        waitUntil("the approval badge", () -> badge(main, R.id.pending_miss_punch_list).equals("1"));
        navigate(main, R.id.pending_miss_punch_list);
        Intent intent = next(main, MissPunchApprovalListActivity.class);
        // The drawer passes the approver flags as string extras; IsHOD 1 makes the screen open on
        // the HOD level.
        assertEquals("1", intent.getStringExtra("IsHOD"));
        MissPunchApprovalListActivity approval = open(MissPunchApprovalListActivity.class, intent);
        // Level 0 is the HOD list the screen opened on, so the helper only waits for its first
        // adapter.
        RecyclerView list = level(approval, 0);
        assertEquals("1", text(approval, R.id.lblPendingReq));
        View row = bind(list, 0);
        assertEquals("Rahul Kumar", ((TextView) row.findViewById(R.id.lblEmpName)).getText().toString());
        assertEquals("Out", ((TextView) row.findViewById(R.id.lblMissPunchDetail)).getText().toString());

        row.findViewById(R.id.linearAcceptApproval).performClick();
        // Accept opens a bottom sheet; its note field becomes the HOD remark and its accept button
        // sends the decision.
        Dialog sheet = sheet(approval);
        ((TextView) sheet.findViewById(R.id.txtLeaveNoteLeaveApproval)).setText("Seen at the gate");
        sheet.findViewById(R.id.linearAcceptLeaveApproval).performClick();
        // After the decision the list reloads empty and the pending count drops to 0.
        waitUntil("the reload", () -> approval.findViewById(R.id.lblErrorApproveMissPunch).getVisibility() == View.VISIBLE);
        assertEquals("No miss punch list Found.", text(approval, R.id.lblErrorApproveMissPunch));
        assertEquals("0", text(approval, R.id.lblPendingReq));

        JSONObject request = server.store.find("missPunches", "AutoId", "1");
        assertEquals("Sunita Sharma", request.getString("Approved By HOD"));
        assertEquals("Seen at the gate", request.getString("ApprovedDisapprovedHODRemark"));
        // HOD approval records the approver's name and remark but keeps status P, as the request
        // then waits at the HR level.
        assertEquals("P", request.getString("Status"));
        // A fresh dashboard shows the badge cleared, so the count comes from the server and not
        // from the first screen's state.
        MainActivity again = dashboard("1002");
        waitUntil("the badge", () -> badge(again, R.id.pending_miss_punch_list).equals("0"));

        MissPunchApprovalListActivity hr = open(MissPunchApprovalListActivity.class, approverIntent("1003", "0", "1", "0"));
        // An HR approver now sees two requests at the HR level: the one just passed on and the one
        // the seeded data already had there.
        assertEquals(2, level(hr, 2).getAdapter().getItemCount());
    }

    @Test
    public void hrDisapprovalNeedsRemarksAndEndsTheRequest() throws Exception {
        MissPunchApprovalListActivity hr = open(MissPunchApprovalListActivity.class, approverIntent("1003", "0", "1", "0"));
        RecyclerView list = level(hr, 2);
        assertEquals(1, list.getAdapter().getItemCount());   // 1002's request, decided by the HOD
        bind(list, 0).findViewById(R.id.linearRejectApproval).performClick();
        Dialog sheet = sheet(hr);
        assertEquals("Are you sure you want to disapprove this miss punch ?", ((TextView) sheet.findViewById(R.id.lblMessage)).getText().toString());
        sheet.findViewById(R.id.linearRejectLeaveApproval).performClick();
        assertEquals("Enter Remarks", ShadowToast.getTextOfLatestToast());
        // Disapproving without remarks is stopped with a toast, and the stored request stays at
        // status P.
        assertEquals("P", server.store.find("missPunches", "AutoId", "2").getString("Status"));

        ((TextView) sheet.findViewById(R.id.txtLeaveNoteLeaveApproval)).setText("No gate record");
        sheet.findViewById(R.id.linearRejectLeaveApproval).performClick();
        // Waiting for the pending count to reach 0 proves the list reloaded after the server
        // answered.
        waitUntil("the reload", () -> "0".equals(text(hr, R.id.lblPendingReq)));
        assertTrue(ShadowToast.showedToast("Miss punch disapproved."));
        JSONObject request = server.store.find("missPunches", "AutoId", "2");
        // HR disapproval ends the request: status D, with the HR approver's name and remark
        // stored.
        assertEquals("D", request.getString("Status"));
        assertEquals("Amit Verma", request.getString("Approved By HR"));
        assertEquals("No gate record", request.getString("ApprovedDisapprovedHRRemark"));

        signIn("1002");
        MissPunchListAvtivity mine = open(MissPunchListAvtivity.class, intent(MissPunchListAvtivity.class));
        RecyclerView requests = mine.findViewById(R.id.recyclerViewMissPunch);
        runUntil("the requester's list", () -> requests.getAdapter() != null);
        // The requester then sees status D as Disapproved in their own list.
        assertEquals("Disapproved", ((TextView) bind(requests, 0).findViewById(R.id.lblStatus)).getText().toString());
    }

    @Test
    public void hrApprovalWritesThePunchIntoTheAttendanceDay() throws Exception {
        MissPunchApprovalListActivity hr = open(MissPunchApprovalListActivity.class, approverIntent("1003", "0", "1", "0"));
        bind(level(hr, 2), 0).findViewById(R.id.linearAcceptApproval).performClick();
        // HR accepts without a remark; unlike disapproval, no note is needed.
        sheet(hr).findViewById(R.id.linearAcceptLeaveApproval).performClick();
        waitUntil("the reload", () -> "0".equals(text(hr, R.id.lblPendingReq)));
        // HR approval is final: status A.
        assertEquals("A", server.store.find("missPunches", "AutoId", "2").getString("Status"));
        JSONObject day = null;
        for (JSONObject a : server.store.rowsOf("attendance", "1002")) {
            if (a.getString("Date").equals(server.store.today().minusDays(6).toString())) day = a;
        }
        assertEquals("08:47:00", day.getString("INTIME"));   // PunchType In: the in punch is corrected
        // With the in punch corrected to 08:47, the day's LateMin reads 0 afterwards.
        assertEquals("0", day.getString("LateMin"));
    }

    @Test
    public void highEndSeesTheHodStageAndAnEmptyLevelSaysSo() throws Exception {
        // Approver 1004 signs in with IsHOD 1, IsHR 0 and IsHighEnd 1.
        MissPunchApprovalListActivity approval = open(MissPunchApprovalListActivity.class, approverIntent("1004", "1", "0", "1"));
        RecyclerView list = approval.findViewById(R.id.recyclerViewApproveMissPunch);   // opens on the HOD level
        waitUntil("the 209 answer", () -> approval.findViewById(R.id.lblErrorApproveMissPunch).getVisibility() == View.VISIBLE);
        assertEquals("No miss punch list Found.", text(approval, R.id.lblErrorApproveMissPunch));
        // The empty HOD level shows both the panel text and a toast with the server's own message.
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());

        assertEquals(1, level(approval, 1).getAdapter().getItemCount());   // 1001's request, still at the HOD stage
        // The same RecyclerView serves every level, so binding row 0 reads the level now shown.
        assertEquals("Rahul Kumar", ((TextView) bind(list, 0).findViewById(R.id.lblEmpName)).getText().toString());
    }

    // ------------------------------------------------------------------ holiday list

    @Test
    public void holidayListShowsTheHolidaysOfTheFiscalYear() throws Exception {
        MainActivity main = dashboard("1001");
        click(main, R.id.cardDashHolidayList);
        HolidayListActivity holidays = openNext(main, HolidayListActivity.class);
        RecyclerView list = holidays.findViewById(R.id.recyclerHoliday);
        waitUntil("the holidays", () -> list.getAdapter() != null);
        // The fiscal year runs from 1 April of the stored year id to the day before the next 1
        // April: year id N gives 1 April N to 31 March N+1.
        LocalDate from = LocalDate.of(Integer.parseInt(prefs().getFinancialYearID()), 4, 1);
        // The key order of the store's holiday map is taken as the list order, so row 0 must be
        // its first day.
        List<LocalDate> days = new ArrayList<>(server.store.holidays(from, from.plusYears(1).minusDays(1)).keySet());
        assertEquals(days.size(), list.getAdapter().getItemCount());
        View row = bind(list, 0);
        // Only the start of the date text is checked: the formatted day followed by a comma.
        assertTrue(((TextView) row.findViewById(R.id.lblDateHoliday)).getText().toString().startsWith(DAY_TEXT.format(days.get(0)) + ", "));
        // The title must be the occasion name of that same day, looked up with a one-day range.
        assertEquals(server.store.holidays(days.get(0), days.get(0)).get(days.get(0)).getString("OcassionName"),
                ((TextView) row.findViewById(R.id.lblTitleHoliday)).getText().toString());
    }

    @Test
    public void holidayListOfAnUnknownYearShowsNoRecord() throws Exception {
        signIn("1001");
        prefs().setFinancialYearID("1990");
        HolidayListActivity holidays = open(HolidayListActivity.class, intent(HolidayListActivity.class));
        // A year with no holidays in the store gets a 209 answer, so the error panel shows and the
        // list is hidden.
        waitUntil("the 209 answer", () -> holidays.findViewById(R.id.relativeWentWrong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, holidays.findViewById(R.id.recyclerHoliday).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** The approval screen as the drawer starts it for this approver (the dashboard's flags as extras). */
    private Intent approverIntent(String empId, String isHod, String isHr, String isHighEnd) throws Exception {
        // Signs in as the approver first, so the screen loads requests in that approver's session.
        signIn(empId);
        return intent(MissPunchApprovalListActivity.class).putExtra("IsHOD", isHod).putExtra("IsHR", isHr).putExtra("IsHighEnd", isHighEnd);
    }

    /** The list of a level (0 HOD, 1 HighEnd, 2 HR) once its rows are in: the level the screen opened on, untapped, or another after a tap. */
    private static RecyclerView level(MissPunchApprovalListActivity approval, int position) {
        RecyclerView list = approval.findViewById(R.id.recyclerViewApproveMissPunch);
        SegmentedButtonGroup levels = approval.findViewById(R.id.buttonGroup);
        // If the screen already shows this level, the adapter from its first load is awaited;
        // otherwise the current adapter is kept so the wait ends only when the switch puts in a
        // new one.
        boolean opened = levels.getPosition() == position;
        RecyclerView.Adapter<?> before = opened ? null : list.getAdapter();
        if (!opened) levels.setPosition(position, true);
        waitUntil("the level's requests", () -> list.getAdapter() != null && list.getAdapter() != before);
        return list;
    }

    /** The confirm bottom sheet the row's button opened. */
    private static Dialog sheet(AppCompatActivity activity) {
        // Idling the main looper lets the dialog fragment's pending transaction run, so the tag
        // lookup below can find it.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet")).getDialog();
    }

    /** Taps a day of the calendar: the tap reaches the code through the view's listener. */
    private static void tapDay(CompactCalendarView view, LocalDate day) throws Exception {
        // Reads the view's private controller and its listener by reflection and calls onDayClick
        // directly, as a touch on that day would.
        Object calendar = get(view, "compactCalendarController");
        ((CompactCalendarView.CompactCalendarViewListener) get(calendar, "listener")).onDayClick(date(day));
    }

    /**
     * Start of the day in the device's default zone, the same conversion used for both event
     * lookups and taps.
     */
    private static Date date(LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** The employee's attendance rows with minutes of that kind in the latest month that has any. */
    private List<JSONObject> monthRows(String empId, String minutes) throws Exception {
        // Two passes: first the yyyy-MM prefix of the last row with such minutes, then every row
        // with such minutes in that month. With no such rows the result is empty.
        String month = "";
        for (JSONObject a : server.store.rowsOf("attendance", empId)) {
            if (a.optLong(minutes) > 0) month = a.getString("Date").substring(0, 7);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : server.store.rowsOf("attendance", empId)) {
            if (a.optLong(minutes) > 0 && a.getString("Date").startsWith(month)) rows.add(a);
        }
        return rows;
    }

    /** Picks the month of the rows on the dashboard, taps the tile, and returns the screen's list once filled. */
    private RecyclerView minutesList(Class<? extends Activity> screen, int tile, List<JSONObject> rows) throws Exception {
        MainActivity main = dashboard("1001");
        click(main, R.id.lblArchiveDashboard);
        // The archive label opens a month picker; the month is picked by its text, short English
        // month and year, taken from the first row.
        pick(LocalDate.parse(rows.get(0).getString("Date")).format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.US)));
        // The late-in or early-go tile then opens its screen for that month.
        click(main, tile);
        Activity minutes = openNext(main, screen);
        RecyclerView list = minutes.findViewById(R.id.rvLateAndEarly);
        waitUntil("the minutes", () -> list.getAdapter() != null);
        return list;
    }

    /** The miss-punch form from the drawer, once the employee and the shift are filled in. */
    private MissPuntchEntryActivity missPunchForm(String empId) throws Exception {
        MissPuntchEntryActivity form = fromDrawer(dashboard(empId), R.id.miss_punch, MissPuntchEntryActivity.class);
        // The form is ready once the shift name has text, filled in from the server for the
        // employee.
        waitUntil("the employee and shift", () -> !text(form, R.id.lblShiftName).isEmpty());
        return form;
    }

    /** Fills date, in date and time, out date and time and (unless null) the punch type, as the pickers do. */
    private static void fill(MissPuntchEntryActivity form, LocalDate in, int inHour, int inMinute,
                             LocalDate out, int outHour, int outMinute, String type) {
        // pickDay comes first because its shift lookup may overwrite the in and out fields; the
        // dates and times are set after it.
        pickDay(form, in);
        pickDate(form, R.id.lblInDate, in);
        pickTime(form, R.id.lblInTime, inHour, inMinute);
        pickDate(form, R.id.lblOutDate, out);
        pickTime(form, R.id.lblOutTime, outHour, outMinute);
        if (type != null) {
            // The punch type is chosen in the search dialog by its text.
            click(form, R.id.lblMissPunchType);
            pick(type);
        }
    }

    /** Picks the form's date and waits for the shift lookup it starts (which may fill in the day's punches). */
    private static void pickDay(MissPuntchEntryActivity form, LocalDate day) {
        ((TextView) form.findViewById(R.id.lblShiftName)).setText("");
        // The shift name was cleared just above, so the wait below ends only when the lookup for
        // this new day fills it in again.
        pickDate(form, R.id.lblDate, day);
        waitUntil("the shift of the day", () -> !text(form, R.id.lblShiftName).isEmpty());
    }

    /**
     * Reads a private field by reflection; getDeclaredField looks only in the object's own class,
     * not in its superclasses.
     */
    private static Object get(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
