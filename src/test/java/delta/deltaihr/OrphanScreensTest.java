/*
 * Starts screens that nothing in the app navigates to, each by its own intent after signIn, and
 * checks them against the rows the local HR server keeps in server.store. The calendar tests find
 * day cells in the MonthView by their DayMetadata tag and count filled cells. The memo and
 * suggestion tests fill forms through choose, type and tick, then read the store to see what was
 * saved or refused. The document test plays the system download service itself: it fetches the
 * requested URL into the requested file and broadcasts completion, so the viewer's share path can
 * run. Memo rows are built by memo so they match the rows the server stores.
 */
package delta.deltaihr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sickmartian.calendarview.CalendarView;
import com.sickmartian.calendarview.MonthView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import delta.deltaihr.Activities.CalanderActivity;
import delta.deltaihr.Activities.ClockActivity;
import delta.deltaihr.Activities.DocumentNotificationViewActivity;
import delta.deltaihr.Activities.DocumentViewerActivity;
import delta.deltaihr.Activities.LateInActivity;
import delta.deltaihr.Activities.MemoEntryActivity;
import delta.deltaihr.Activities.MemoViewActivity;
import delta.deltaihr.Activities.TempActivity;
import delta.deltaihr.Activities.WeekCalendarActivity;
import delta.deltaihr.EmpSuggestion.EmpSuggestionActivity;
import delta.deltaihr.EmpSuggestion.EmpViewSuggestionActivity;
import delta.deltaihr.Fragments.NotifyToFragment;
import hrserver.HrServer;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;

/**
 * The screens nothing in the app opens, each started by its intent after a sign-in: the "my time" month and
 * week calendars, memo entry and memo view, suggestions, HR document notices and the document viewer, the
 * old late-in list, and the layout-only screens.
 */
public class OrphanScreensTest extends HrTest {

    // ------------------------------------------------------------------ calendars

    @Test
    public void monthCalendarShowsEachAttendanceDayOfTheMonth() throws Exception {
        signIn("1001");
        // Only this month's attendance rows count, because the calendar shows one month.
        List<JSONObject> days = monthRows("attendance", "1001", YearMonth.now());
        JSONObject first = days.get(0);
        LocalDate day = LocalDate.parse(first.getString("Date"));
        // One memo is about to be added for that day, and the declined one is not counted, so the
        // expected count is the memos already there plus one; with one existing memo the cell
        // reads "Memo cnt: 2".
        long memos = server.store.rowsOf("memos", "1001").stream().filter(m -> m.optString("Date").equals(day.toString())).count() + 1;
        server.store.add("memos", memo("1001", day, "PR1", ""));
        server.store.add("memos", memo("1001", day, "PR2", "D"));   // a declined memo does not count

        CalanderActivity screen = open(CalanderActivity.class, intent(CalanderActivity.class));
        MonthView month = screen.findViewById(R.id.monthView);
        // Every attendance day fills exactly one cell, so the wait ends when all of them are
        // drawn.
        waitUntil("the month's days", () -> filledDays(month) == days.size());

        assertEquals(new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(new java.util.Date()), text(screen, R.id.lblMonthName));
        View cell = cell(month, day);
        assertEquals(first.getString("ATTNSTATUS"), ((TextView) cell.findViewById(R.id.lblatattendance)).getText().toString());
        assertEquals("Memo cnt: " + memos, text(cell, R.id.lblmemocnt));
        cell.performClick();   // a tapped day is selected
        // A selected cell gets a solid background of this colour.
        assertEquals(0xFF90CAF9, ((ColorDrawable) cell.getBackground()).getColor());
        for (JSONObject a : days) {
            // Days whose in-time is 00:00:00 are skipped. The others show "In:" and the first five
            // characters, so 09:12:00 becomes "In:09:12".
            if (!a.getString("INTIME").equals("00:00:00")) {
                TextView in = cell(month, LocalDate.parse(a.getString("Date"))).findViewById(R.id.lblintime);
                assertEquals("In:" + a.getString("INTIME").substring(0, 5), in.getText().toString());
            }
        }
    }

    @Test
    public void weekCalendarShowsOutTimesAndAsksForTheMonthItMovesTo() throws Exception {
        signIn("1001");
        List<JSONObject> days = monthRows("attendance", "1001", YearMonth.now());
        WeekCalendarActivity screen = open(WeekCalendarActivity.class, intent(WeekCalendarActivity.class));
        MonthView month = screen.findViewById(R.id.weekview);
        waitUntil("the month's days", () -> filledDays(month) == days.size());
        for (JSONObject a : days) {
            TextView out = cell(month, LocalDate.parse(a.getString("Date"))).findViewById(R.id.lbloutime);
            // A zero out-time shows nothing after the prefix, while any other out-time is shown in
            // full, seconds included.
            String expected = a.getString("OUTTIME").equals("00:00:00") ? "" : a.getString("OUTTIME");
            assertEquals("_Out:" + expected, out.getText().toString());
        }

        // Moving to the next month asks the server again, and the toast signals that its answer
        // was empty.
        click(screen, R.id.imgNext);   // next month: no attendance yet
        waitUntil("the next month's answer", () -> "No Record Found".equals(latestToast()));
        // Calendar.add handles the year change, so in December the expected label is January of
        // the next year.
        assertEquals(new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(monthFromNow(1)), text(screen, R.id.lblMonthName));
        // No cell stays filled, so the previous month's views are removed when the month changes.
        assertEquals(0, filledDays(month));
    }

    // ------------------------------------------------------------------ memos

    @Test
    public void memoEntryStoresTheMemoWithItsPenalty() throws Exception {
        // The memo is entered for employee 1001 by that employee's HOD.
        signIn("1002");   // HOD of 1001
        // The new memo is appended after the existing ones, so it lands at index `before`.
        int before = server.store.rowsOf("memos", "1001").size();
        MemoEntryActivity screen = open(MemoEntryActivity.class, intent(MemoEntryActivity.class));
        choose(screen, R.id.txtDepartment, "Production");
        choose(screen, R.id.txtEmpId, "1001");
        choose(screen, R.id.txtPenaltyfor, "Late Coming");
        // Choosing Yes makes the penalty amount required.
        click(screen, R.id.linearyes);
        type(screen, R.id.txtpenaltyamount, "250");
        type(screen, R.id.txtpenalty, "Came 40 minutes late twice");
        type(screen, R.id.txtremarks, "Second warning");
        click(screen, R.id.btnSubmit);

        waitUntil("the memo to be saved", () -> "Memo Submit Sucessfully.".equals(latestToast()));
        // A successful submit returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        List<JSONObject> memos = server.store.rowsOf("memos", "1001");
        assertEquals(before + 1, memos.size());
        JSONObject m = memos.get(before);
        assertEquals(LocalDate.now().toString(), m.getString("Date"));
        assertEquals("Late Coming", m.getString("Memofor"));
        // Flags are stored as the strings "True" and "False".
        assertEquals("True", m.getString("IsPenalty"));
        assertEquals("250", m.getString("PenaltyAmount"));
        assertEquals("Came 40 minutes late twice", m.getString("PenaltyReason"));
        // The inserting user id is the HOD's user id (502), the same id recorded later when that
        // HOD approves a memo.
        assertEquals("502", m.getString("InsertedByUserId"));
        // An empty decision marks the memo as pending.
        assertEquals("", m.getString("ApprovedDisapproved"));
    }

    @Test
    public void memoEntryChecksItsFieldsAndThePenaltyAmount() throws Exception {
        signIn("1002");
        int before = server.store.rowsOf("memos", "1001").size();
        MemoEntryActivity screen = open(MemoEntryActivity.class, intent(MemoEntryActivity.class));
        click(screen, R.id.btnSubmit);
        // Even with every field empty, the first message is about the Yes/No penalty choice.
        assertEquals("Please select Penalty.", latestToast());

        choose(screen, R.id.txtDepartment, "Production");
        choose(screen, R.id.txtEmpId, "1001");
        choose(screen, R.id.txtPenaltyfor, "Misbehaviour");
        type(screen, R.id.txtremarks, "First warning");
        // The chosen fields and remarks do not satisfy the check while no penalty choice is
        // ticked.
        click(screen, R.id.btnSubmit);   // neither Yes nor No ticked: the form stops and sends nothing
        assertEquals("Please select Penalty.", latestToast());
        click(screen, R.id.linearyes);
        click(screen, R.id.btnSubmit);
        assertEquals("Please Enter Penalty Amount.", latestToast());
        // Switching to No drops the amount requirement, and the next missing field is the penalty
        // text.
        click(screen, R.id.linearno);
        click(screen, R.id.btnSubmit);
        assertEquals("Please Enter Penalty Remarks.", latestToast());
        type(screen, R.id.txtpenalty, "Argued with the supervisor");
        // settle lets any request run, so the unchanged count proves that no rejected attempt
        // stored a memo.
        settle();
        assertEquals(before, server.store.rowsOf("memos", "1001").size());

        click(screen, R.id.btnSubmit);
        waitUntil("the memo to be saved", () -> "Memo Submit Sucessfully.".equals(latestToast()));
        JSONObject m = server.store.rowsOf("memos", "1001").get(before);
        // Submitting with No stores the penalty flag as "False".
        assertEquals("False", m.getString("IsPenalty"));
        assertEquals("Misbehaviour", m.getString("Memofor"));
    }

    @Test
    public void memoViewListsByDateAndPenaltyAndApproves() throws Exception {
        LocalDate today = LocalDate.now();
        server.store.add("memos", memo("1001", today, "PR1", ""));
        server.store.add("memos", memo("1001", today.minusDays(2), "PR2", ""));
        // A memo of an employee outside this HOD's department must not appear in any list below.
        server.store.add("memos", memo("1003", today, "PR1", ""));   // not under this HOD
        signIn("1002");
        MemoViewActivity screen = open(MemoViewActivity.class, intent(MemoViewActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerViewMemoView);

        // Today's count includes any memo of 1001 already seeded for today as well as the one just
        // added.
        long todays = server.store.rowsOf("memos", "1001").stream().filter(m -> m.optString("Date").equals(today.toString())).count();

        // The default range runs from today to today, with no penalty filter.
        click(screen, R.id.btnSearchMemo);   // today to today, any penalty
        waitUntil("today's memos", () -> list.getAdapter() != null);
        assertEquals(todays, list.getAdapter().getItemCount());
        // A memo with an empty decision shows as Pending.
        assertEquals("Pending", rowText(list, rowOf(list, "Late Coming"), R.id.lblstatus));

        click(screen, R.id.imgMemoFliter);
        pickDate(screen, R.id.linearFromDate, today.minusDays(7));
        choose(screen, R.id.txtpenaltyfor, "Misbehaviour");
        // Keeping the current adapter lets the wait detect the search answer, which attaches a new
        // adapter instead of changing the old one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        click(screen, R.id.btnSearchMemo);
        waitUntil("the filtered memos", () -> list.getAdapter() != before);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Misbehaviour", rowText(list, 0, R.id.lblpenaltyfor));
        // The row date uses dd/MMM/yyyy in the default locale, so the expected text is formatted
        // the same way.
        assertEquals(new SimpleDateFormat("dd/MMM/yyyy").format(java.sql.Date.valueOf(today.minusDays(2))), rowText(list, 0, R.id.lblDate));

        decide(list, 0, R.id.linearApprove, "Noted");
        waitUntil("the list to show the decision", () -> list.getAdapter() != null && "Approved".equals(rowText(list, 0, R.id.lblstatus)));
        // The decision is read back from the store by the memo's penalty id: "A" for approved,
        // with the HOD's user id and the remark.
        JSONObject m = server.store.find("memos", "PenaltyTextListId", "PR2");
        assertEquals("A", m.getString("ApprovedDisapproved"));
        assertEquals("502", m.getString("ApprovedDisapprovedBy"));
        assertEquals("Noted", m.getString("ApprovedDisapprovedRemark"));

        // Filtering by the HOD's own name finds nothing, since no memo is addressed to the HOD.
        click(screen, R.id.imgMemoFliter);   // the HOD's own memos: none
        choose(screen, R.id.txtdepartment, "Production");
        choose(screen, R.id.txtempId, "Sunita Sharma");
        click(screen, R.id.btnSearchMemo);
        waitUntil("the answer", () -> "No Record Found".equals(latestToast()));
    }

    @Test
    public void memoDecisionsNeedRemarksAndRightsAndHappenOnce() throws Exception {
        server.store.add("memos", memo("1001", LocalDate.now(), "PR3", ""));
        signIn("1001");   // an ordinary employee sees no memo of others
        MemoViewActivity own = open(MemoViewActivity.class, intent(MemoViewActivity.class));
        click(own, R.id.btnSearchMemo);
        // settle lets the screen's other lists load too, so the latest toast is the memo search's
        // answer.
        settle();   // the screen's other lists answer too
        assertEquals("No Record Found", latestToast());
        assertEquals(View.GONE, own.findViewById(R.id.recyclerViewMemoView).getVisibility());

        // An HR user sees the memo added above, found by its penalty text.
        signIn("1003");   // HR
        MemoViewActivity screen = open(MemoViewActivity.class, intent(MemoViewActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerViewMemoView);
        click(screen, R.id.btnSearchMemo);
        waitUntil("the memos", () -> list.getAdapter() != null);
        int row = rowOf(list, "Safety Violation");
        decide(list, row, R.id.linearDecline, "");
        // An empty remark is refused with a toast, and the remark dialog stays open.
        assertEquals("Remarks should not be empty !!", latestToast());

        ((Dialog) ShadowDialog.getLatestDialog()).dismiss();
        decide(list, row, R.id.linearDecline, "Wrong employee");
        waitUntil("the decline", () -> list.getAdapter() != null && "Disapproved".equals(rowText(list, row, R.id.lblstatus)));
        // Once a memo is disapproved, a later approval is refused, and the stored decision stays
        // "D".
        decide(list, row, R.id.linearApprove, "Approve after all");
        waitUntil("the refusal", () -> "Memo is already disapproved.".equals(latestToast()));
        assertEquals("D", server.store.find("memos", "PenaltyTextListId", "PR3").getString("ApprovedDisapproved"));
    }

    // ------------------------------------------------------------------ suggestions

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void suggestionSubmittedIsListedByTheSuggestionView() throws Exception {
        signIn("1001");
        EmpSuggestionActivity screen = open(EmpSuggestionActivity.class, intent(EmpSuggestionActivity.class));
        RecyclerView areas = screen.findViewById(R.id.rvSuggestionArea);
        // The wait needs the four areas from the server before any of them can be ticked.
        waitUntil("the suggestion areas", () -> areas.getAdapter().getItemCount() == 4);
        tick(areas, "Cost Saving");
        tick(areas, "Quality");
        type(screen, R.id.etSuggestion, "Reuse the packing crates");
        click(screen, R.id.btnSubmitSuggestion);
        // After saving, the screen finishes itself, then shows the success toast.
        waitUntil("the suggestion to be saved", () -> screen.isFinishing());
        assertEquals("Suggestion submitted successfully", latestToast());

        EmpViewSuggestionActivity view = open(EmpViewSuggestionActivity.class, intent(EmpViewSuggestionActivity.class));
        RecyclerView list = view.findViewById(R.id.recyclerViewAuditView);
        waitUntil("my suggestions", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());   // the new one first, then the one seeded 20 days ago
        // A suggestion with several areas lists them joined by a newline.
        assertEquals("Cost Saving\nQuality", rowText(list, 0, R.id.lblSuggestionType));
        assertEquals("Reuse the packing crates", rowText(list, 0, R.id.lblRemark));
        assertEquals("Rahul Kumar", rowText(list, 0, R.id.lblName));
        assertEquals("Safety", rowText(list, 1, R.id.lblSuggestionType));

        // a row that showed the HR-approved one, reused for the new one, shows its first step alone
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding one holder first to the HR-approved row and then to the new row checks that
        // binding resets the step images instead of keeping the earlier row's state.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        ImageView step2 = holder.itemView.findViewById(R.id.imgStep2);
        assertEquals(android.R.drawable.checkbox_off_background, shadowOf(step2.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void suggestionViewFiltersByStatusDepartmentAndEmployee() throws Exception {
        signIn("1001");
        EmpViewSuggestionActivity screen = open(EmpViewSuggestionActivity.class, intent(EmpViewSuggestionActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerViewAuditView);
        waitUntil("my suggestions", () -> list.getAdapter() != null);

        click(screen, R.id.imgAuditFilter);
        choose(screen, R.id.txtStatus, "Submitted");   // the seeded one of 1001 is already approved by HR
        click(screen, R.id.btnSearchAudit);
        waitUntil("the answer", () -> "No Record Found".equals(latestToast()));
        // An empty answer hides the list as well as showing the toast.
        assertEquals(View.GONE, list.getVisibility());

        // Clearing the employee field widens the search to everyone in the chosen department.
        type(screen, R.id.txtEmpId, "");   // everybody's, of one department
        choose(screen, R.id.txtDeptName, "Human Resources");
        click(screen, R.id.btnSearchAudit);
        waitUntil("the filtered list", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Amit Verma", rowText(list, 0, R.id.lblName));
        assertEquals("Cost Saving\nProductivity", rowText(list, 0, R.id.lblSuggestionType));
    }

    @Test
    public void suggestionNeedsAnAreaAndRemarks() throws Exception {
        signIn("1001");
        EmpSuggestionActivity screen = open(EmpSuggestionActivity.class, intent(EmpSuggestionActivity.class));
        RecyclerView areas = screen.findViewById(R.id.rvSuggestionArea);
        waitUntil("the suggestion areas", () -> areas.getAdapter().getItemCount() == 4);
        click(screen, R.id.btnSubmitSuggestion);
        // The area check comes before the remarks check, and both answer with a snackbar.
        assertEquals("Please select at least one suggestion area", snackbar(screen));
        tick(areas, "Safety");
        // Remarks made only of spaces count as empty.
        type(screen, R.id.etSuggestion, "   ");
        click(screen, R.id.btnSubmitSuggestion);
        assertEquals("Please enter remarks", snackbar(screen));
        // The two seeded suggestions are all the store holds, so neither refused attempt saved
        // anything.
        assertEquals(2, server.store.rows("suggestions").size());
    }

    // ------------------------------------------------------------------ documents

    @Test
    public void documentNoticesListTheActiveDocumentsOfTheEmployeesDepartment() throws Exception {
        signIn("1001");
        DocumentNotificationViewActivity screen = open(DocumentNotificationViewActivity.class, intent(DocumentNotificationViewActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerViewdocNotification);
        waitUntil("the notices", () -> list.getAdapter() != null);
        // Only active documents of the employee's department are listed, in the order shown.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Safety Circular", rowText(list, 0, R.id.tvFileName));
        assertEquals("Holiday List", rowText(list, 1, R.id.tvFileName));
        assertNotNull(server.store.file("notice_1.jpg"));

        // Every document is deactivated in the store itself, so the next screen gets an empty
        // answer.
        for (JSONObject d : server.store.rows("hrDocuments")) d.put("IsActive", "False");
        DocumentNotificationViewActivity none = open(DocumentNotificationViewActivity.class, intent(DocumentNotificationViewActivity.class));
        waitUntil("the answer", () -> "No Record Found".equals(latestToast()));
        // With no documents the screen only shows a toast and never attaches an adapter.
        assertNull(((RecyclerView) none.findViewById(R.id.recyclerViewdocNotification)).getAdapter());
    }

    @Test
    public void documentViewerDownloadsAndSharesTheFileFromTheServer() throws Exception {
        // as on a device, the public Downloads folder lies in the external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        signIn("1001");
        // The document's URL on the local server, built from the port it listens on.
        String url = "http://127.0.0.1:" + server.getListeningPort() + "/photos/notice_2.xls";
        DocumentNotificationViewActivity notices = open(DocumentNotificationViewActivity.class, intent(DocumentNotificationViewActivity.class));
        waitUntil("the notices", () -> ((RecyclerView) notices.findViewById(R.id.recyclerViewdocNotification)).getAdapter() != null);

        DocumentViewerActivity screen = open(DocumentViewerActivity.class, intent(DocumentViewerActivity.class).putExtra("filePath", url));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fabShare).getVisibility());
        click(screen, R.id.fabShare);   // no file yet: download, then share when the download completes
        // The request targets the document's URL, and its destination file is named after the
        // URL's last path segment.
        long id = lastDownload();
        assertEquals(url, shadowRequest(downloads().getRequest(id)).getUri().toString());
        File file = new File(shadowRequest(downloads().getRequest(id)).getDestination().getPath());
        assertEquals("notice_2.xls", file.getName());
        completeDownload(id, file);
        // Completing the download triggers the pending share.
        assertShared(screen, file);
        // The downloaded bytes must equal the file the server holds.
        assertArrayEquals(server.store.file("notice_2.xls"), Files.readAllBytes(file.toPath()));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Independence Day"));

        // An explicit download starts a new request for the same URL and confirms it with a toast.
        click(screen, R.id.fabDownload);
        assertEquals("Downloading started", latestToast());
        assertEquals(url, shadowRequest(downloads().getRequest(lastDownload())).getUri().toString());
        click(screen, R.id.fabShare);   // the downloaded file is shared at once
        assertShared(screen, file);
    }

    // ------------------------------------------------------------------ old late-in list, layout-only screens

    @Test
    public void lateInListsTheLateDaysOfTheMonth() throws Exception {
        LocalDate today = LocalDate.now();
        // A 40-minute late entry for today is added for employee 1001.
        server.store.add("lateEntries", HrServer.row("EmpId", "1001", "Date", today, "LateTime", "09:40", "Mins", 40));
        signIn("1001");
        LateInActivity screen = open(LateInActivity.class, intent(LateInActivity.class).putExtra("Key", "LateIn"));
        RecyclerView list = screen.findViewById(R.id.recyclerLateIn);
        String day = HrServer.dayText(today);
        // The wait also requires the first row's shift text not to begin with "10:00AM", so rows
        // still showing that text do not end it.
        waitUntil("the late days", () -> list.getVisibility() == View.VISIBLE
                && list.getAdapter().getItemCount() > 0 && !rowText(list, 0, R.id.lblShiftTimeLateIn).startsWith("10:00AM"));
        // The entry added today is the last row of the month's list.
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals(day, rowText(list, last, R.id.lblDateLateIn));
        assertEquals("40", rowText(list, last, R.id.lblTimeLateIn));
        assertEquals("09:40", rowText(list, last, R.id.lblInTimeLateIn));
        // The shift column joins the shift's name and its start time.
        assertEquals("General 09:00", rowText(list, last, R.id.lblShiftTimeLateIn));

        signIn("1004");   // never later than the shift start
        LateInActivity none = open(LateInActivity.class, intent(LateInActivity.class).putExtra("Key", "LateIn"));
        waitUntil("the answer", () -> none.findViewById(R.id.relativeWentWrong).getVisibility() == View.VISIBLE);
        // With no late days, the went-wrong panel is shown and the list is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.recyclerLateIn).getVisibility());
    }

    @Test
    public void layoutOnlyScreensOpen() {
        // These screens only inflate a layout; the test checks that each one creates its content
        // view.
        assertTrue(open(ClockActivity.class, intent(ClockActivity.class)).findViewById(android.R.id.content) != null);
        assertTrue(open(TempActivity.class, intent(TempActivity.class)).findViewById(android.R.id.content) != null);
    }

    @Test
    public void notifyToSheetClosesWhenItsScreenIsRecreated() {
        ActivityController<TempActivity> screen = Robolectric.buildActivity(TempActivity.class, intent(TempActivity.class)).setup();
        // The sheet is shown with an empty list and a listener that does nothing, under the tag
        // "notifyTo".
        new NotifyToFragment(new ArrayList<>(), (id, name) -> { }).show(screen.get().getSupportFragmentManager(), "notifyTo");
        // Idling the main looper commits the fragment transaction before the screen is recreated.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After recreation no fragment with that tag is restored.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("notifyTo"));
    }

    // ------------------------------------------------------------------ helpers

    private List<JSONObject> monthRows(String table, String empId, YearMonth month) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : server.store.rowsOf(table, empId)) {
            // Rows are chosen by their Date text starting with the year-month in YearMonth's
            // yyyy-MM form.
            if (o.optString("Date").startsWith(month.toString())) rows.add(o);
        }
        return rows;
    }

    /** A memo row as API_InsertMemo stores it. */
    private JSONObject memo(String empId, LocalDate day, String reasonId, String decision) {
        // The id is one more than the number of memos, which stays unique as long as rows are only
        // added.
        int id = server.store.rows("memos").size() + 1;
        // The memo's penalty text is copied from the text-list row with that id, so rowOf can find
        // the memo later by that text.
        String text = server.store.find("textlists", "TextListId", reasonId).optString("Text");
        return HrServer.row("MemoId", id, "EmpId", empId, "Date", day, "Department", "Production",
                "PenaltyTextListId", reasonId, "Memofor", text, "PenaltyReason", "Reason " + id, "IsPenalty", "True",
                "PenaltyAmount", "100", "Remarks", "Remarks " + id, "InsertedByUserId", "504", "InsertedBy", "Vikram Mehta",
                "InsertedOn", LocalDateTime.now().withNano(0), "ApprovedDisapproved", decision,
                "ApprovedDisapprovedBy", decision.isEmpty() ? "" : "503",
                "ApprovedDisapprovedOn", decision.isEmpty() ? "" : LocalDateTime.now().withNano(0).toString(),
                "ApprovedDisapprovedRemark", "");
    }

    private static java.util.Date monthFromNow(int months) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the year over, so December plus one month gives January.
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    private static View cell(MonthView month, LocalDate day) {
        // Cells are tagged with their DayMetadata, and findViewWithTag compares tags with equals,
        // so a new DayMetadata for the same day finds the cell.
        return month.findViewWithTag(new CalendarView.DayMetadata(day.getYear(), day.getMonthValue(), day.getDayOfMonth()));
    }

    /** The day cells of the grid that hold an added view (the number is the cell's first child). */
    private static int filledDays(MonthView month) {
        int filled = 0;
        // The scan skips child 0 and counts cells in the rows from index 1 on.
        for (int r = 1; r < month.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) month.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (((ViewGroup) row.getChildAt(c)).getChildCount() > 1) filled++;
            }
        }
        return filled;
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the field until its search dialog opens (its list arrives from the server), then picks the first match. */
    private static void choose(Activity activity, int field, String query) {
        waitUntil("the picker of " + activity.getResources().getResourceEntryName(field), () -> {
            // Each attempt remembers the latest dialog and taps again; only a new search dialog
            // that is showing counts, because the list it needs arrives from the server.
            Dialog before = ShadowDialog.getLatestDialog();
            click(activity, field);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d instanceof BaseSearchDialogCompat && d.isShowing();
        });
        BaseSearchDialogCompat<?> dialog = (BaseSearchDialogCompat<?>) ShadowDialog.getLatestDialog();
        // Typing filters the dialog's list, and the assertion fails with the query named if
        // nothing matches.
        dialog.getSearchBox().setText(query);
        assertTrue("no match for " + query, dialog.getListView().getAdapter().getCount() > 0);
        // Picks the first match; idling the main looper lets the selection reach the form.
        dialog.getListView().performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return text(bind(list, position), id);
    }

    /** The position of the memo row of that penalty. */
    private static int rowOf(RecyclerView memos, String penaltyFor) {
        // Returns the first row with that penalty text and fails the test if there is none.
        for (int i = 0; i < memos.getAdapter().getItemCount(); i++) {
            if (rowText(memos, i, R.id.lblpenaltyfor).equals(penaltyFor)) return i;
        }
        throw new AssertionError("no memo for " + penaltyFor);
    }

    /** Taps Approve or Decline on a memo row and submits the remark dialog. */
    private static void decide(RecyclerView list, int position, int button, String remark) {
        bind(list, position).findViewById(button).performClick();
        // The remark dialog is the latest dialog shown after the tap; it is filled in and sent
        // through its own submit view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtRemarksPassDecline)).setText(remark);
        dialog.findViewById(R.id.lblSubmitPassDecline).performClick();
    }

    private static void tick(RecyclerView areas, String text) {
        // Binds each row in turn and clicks the checkbox whose label matches, failing the test if
        // no label matches.
        for (int i = 0; i < areas.getAdapter().getItemCount(); i++) {
            View area = bind(areas, i).findViewById(R.id.cbArea);
            if (((TextView) area).getText().toString().equals(text)) {
                area.performClick();
                return;
            }
        }
        throw new AssertionError("no area " + text);
    }

    private static ShadowDownloadManager downloads() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The id of the latest download the app asked for. */
    private static long lastDownload() {
        long last = -1;
        // Scans ids from 0 up to two past the request count, so the latest id is found whether
        // numbering starts at 0 or 1; the highest id with a request wins.
        for (long id = 0; id <= downloads().getRequestCount() + 1; id++) {
            if (downloads().getRequest(id) != null) last = id;
        }
        assertTrue("no download was asked for", last >= 0);
        return last;
    }

    private static ShadowDownloadManager.ShadowRequest shadowRequest(DownloadManager.Request request) {
        return Shadow.extract(request);
    }

    /** Plays the system's download service: fetches the request's URL into its destination and announces it. */
    private static void completeDownload(long id, File file) throws Exception {
        // Creates the destination's folders, copies the URL's bytes into the file, then broadcasts
        // completion with the request's id.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowRequest(downloads().getRequest(id)).getUri().toString()).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper lets the app's completion receiver run before the caller checks
        // what was shared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void assertShared(Activity activity, File file) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was shared", chooser);
        // The share goes through a chooser wrapping an ACTION_SEND intent. The intent carries the
        // Excel type of an .xls file and a content URI from the app's provider under its downloads
        // path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.ms-excel", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://delta.deltaihr.provider/downloads/" + file.getName(), uri.toString());
    }
}
