/*
 * Drives the leave screen through each mode its "Type" extra selects (applying, the own list with
 * day-by-day details, HOD approval, HR approval and refusal) against the in-JVM HR server,
 * checking both the screens and the rows in server.store. Each test signs in first, and a later
 * signIn in the same test switches the employee that the next screen acts for. The helpers find
 * the screen's sheets by the "bottom_sheet" fragment tag and wait on the main looper for each
 * sheet to open and to close, because server answers fill the lists inside them. The seeded leaves
 * these tests rely on are 1001's pending leave on days 7 and 8 from now, 1001's approved one-day
 * leave and 1002's pending three-day leave.
 */
package delta.deltaihr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import delta.deltaihr.Activities.LeaveApplicationActivity;
import delta.deltaihr.Activities.ResultActivity;
import delta.deltaihr.Fragments.LeaveDetailsFragment;
import delta.deltaihr.Fragments.SessionLeaveTypeFragment;
import hrserver.HrServer;

/** Leave jobs: LeaveApplicationActivity with the "Type" extra the drawer puts, against the HR replacement. */
public class LeaveJobsTest extends HrTest {

    /**
     * A two-digit day, then a three-letter month, such as "05 Sep". Locale.US keeps the month
     * names the same whatever the JVM's default locale is.
     */
    private static final DateTimeFormatter DAY_MONTH = DateTimeFormatter.ofPattern("dd MMM", Locale.US);

    @Test
    public void applyForLeaveStoresAPendingLeaveThatTheListShows() {
        // Only what the sign-in leaves behind is needed here; the MainActivity intent it returns
        // is never started.
        signIn("1001");
        LeaveApplicationActivity screen = leaveScreen("ApplyLeave");
        // The approvers come in a later answer than the employee, so both are awaited together.
        waitUntil("the employee and approvers", () -> text(screen, R.id.txtEmployeeName).equals("Rahul Kumar")
                && text(screen, R.id.lblAdminOne).equals("Sunita Sharma"));
        assertEquals("Amit Verma", text(screen, R.id.lblAdminTwo));

        // Thirty days ahead keeps the new leave clear of 1001's seeded leave, which runs 7 and 8
        // days from now.
        LocalDate from = LocalDate.now().plusDays(30);
        pickDateFromSheet(screen, R.id.linearFromDateLA, from);
        pickDateFromSheet(screen, R.id.linearToDateLA, from.plusDays(2));
        pickFromSheet(screen, R.id.linearFromSessionLA, "Second Half");
        pickFromSheet(screen, R.id.linearToSessionLA, "First Half");
        pickFromSheet(screen, R.id.linearLeaveTypeLA, "Sick Leave");
        click(screen, R.id.txtLeaveNoteLA);
        pick("Not feeling well");
        click(screen, R.id.lblApplyLeaveLA);

        // peekNextStartedActivity only looks at the started intent, so the next line can still
        // take it.
        waitUntil("the result screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("LeaveSubmit", result.getStringExtra("Key"));
        // from.toString() gives the ISO yyyy-MM-dd form, the form the store keeps under "Date".
        JSONObject leave = server.store.find("leaves", "Date", from.toString());
        assertEquals("1001", leave.optString("EmpId"));
        assertEquals("3", leave.optString("Days"));
        assertEquals("LS3", leave.optString("FromSessionId"));
        assertEquals("LS2", leave.optString("ToSessionId"));
        assertEquals("LT3", leave.optString("LeaveTypeId"));
        assertEquals("LR2", leave.optString("LeaveReasonId"));
        assertEquals("501", leave.optString("InsertedByUserId"));
        assertEquals("P", leave.optString("Status"));

        // A fresh LeaveList screen reloads from the server: 1001's two seeded leaves plus the new
        // one make 3, and row 0 is the newest.
        RecyclerView rows = myLeaves();
        assertEquals(3, rows.getAdapter().getItemCount());
        View newest = bind(rows, 0);
        assertEquals(from.format(DAY_MONTH), text(newest, R.id.lblFromDateItemLeave));
        assertEquals(from.plusDays(2).format(DAY_MONTH), text(newest, R.id.lblToDateItemLeave));
        assertEquals("Sick Leave", text(newest, R.id.lblLeaveTypeItemLeave));
        assertEquals("Not feeling well", text(newest, R.id.lblLeaveDescItemLeave));
        // The pending panel shows because the stored Status is "P".
        assertEquals(View.VISIBLE, newest.findViewById(R.id.linearPendingItemLeave).getVisibility());
    }

    @Test
    public void applyForLeaveChecksTheFormAndRefusesOverlappingDays() {
        signIn("1001");
        LeaveApplicationActivity screen = leaveScreen("ApplyLeave");
        waitUntil("the employee", () -> text(screen, R.id.txtEmployeeName).equals("Rahul Kumar"));

        // Each tap on an incomplete form shows a snackbar naming the first missing field, in this
        // order: from date, session, leave type, note.
        click(screen, R.id.lblApplyLeaveLA);
        assertEquals("Select From Date", snackbar(screen));
        LocalDate seeded = LocalDate.now().plusDays(8);   // the second day of a leave 1001 has applied for
        pickDateFromSheet(screen, R.id.linearFromDateLA, seeded);
        click(screen, R.id.lblApplyLeaveLA);
        assertEquals("Select Session", snackbar(screen));
        pickFromSheet(screen, R.id.linearFromSessionLA, "First Half");
        click(screen, R.id.lblApplyLeaveLA);
        assertEquals("Select Leave Type", snackbar(screen));
        pickFromSheet(screen, R.id.linearLeaveTypeLA, "Casual Leave");
        click(screen, R.id.lblApplyLeaveLA);
        assertEquals("Enter Leave Note", snackbar(screen));
        click(screen, R.id.txtLeaveNoteLA);
        pick("Personal work");
        click(screen, R.id.lblApplyLeaveLA);
        // The refusal toast writes the day as dd-MMM-yyyy, unlike the list's DAY_MONTH.
        String day = seeded.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US));
        waitUntil("the refusal", () -> ("Leave already applied for " + day + ".").equals(ShadowToast.getTextOfLatestToast()));
        // The refusal added no row; the three rows are the seeded leaves of all employees.
        assertEquals(3, server.store.rows("leaves").size());

        // the seeded leave ends at midday that day, so the second half is free
        pickFromSheet(screen, R.id.linearFromSessionLA, "Second Half");
        // The form is unchanged apart from the session, and the store grows from 3 to 4 rows.
        click(screen, R.id.lblApplyLeaveLA);
        waitUntil("the result screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(4, server.store.rows("leaves").size());
    }

    @Test
    public void applyForLeaveTakesTheOnlyEmployeeListedWithTheirApprovers() {
        signIn("1002");
        // From now on the server answers API_LoadEmps with a single row for 1001, so the screen
        // has only one employee to take and loads that employee's approvers itself.
        server.page("API_LoadEmps", r -> HrServer.ok(new JSONArray().put(HrServer.row("EMPID", "1001", "EMPNAME", "Rahul Kumar"))));
        try {
            LeaveApplicationActivity screen = leaveScreen("ApplyLeave");
            waitUntil("the employee's approvers", () -> text(screen, R.id.txtEmployeeName).equals("Rahul Kumar")
                    && text(screen, R.id.lblAdminOne).equals("Sunita Sharma"));
        } finally {
            server.stop();   // the next test starts the server with its own pages
        }
    }

    @Test
    public void myLeavesListWhatWasAppliedAndTheDetailsDayByDay() {
        signIn("1001");
        LeaveApplicationActivity screen = leaveScreen("LeaveList");
        RecyclerView rows = screen.findViewById(R.id.recyclerViewLeave);
        waitUntil("my leaves", () -> rows.getAdapter() != null);
        // Only 1001's two seeded leaves, with the pending one first.
        assertEquals(2, rows.getAdapter().getItemCount());
        View pending = bind(rows, 0);
        LocalDate from = LocalDate.now().plusDays(7);
        assertEquals(from.format(DAY_MONTH), text(pending, R.id.lblFromDateItemLeave));
        // The status label shows the raw store code, "P".
        assertEquals("P", text(pending, R.id.tvLeaveStatus));
        View approved = bind(rows, 1);
        assertEquals(View.VISIBLE, approved.findViewById(R.id.linearAcceptedItemLeave).getVisibility());
        assertEquals("Approved by Amit Verma", text(approved, R.id.hrStatus));
        assertEquals(View.GONE, approved.findViewById(R.id.lblViewDetailsItemLeave).getVisibility());   // one day

        // The pending leave covers two days, so its details link is shown and opens the details
        // sheet.
        pending.findViewById(R.id.lblViewDetailsItemLeave).performClick();
        waitUntil("the details", () -> detailRows(screen) != null && detailRows(screen).getAdapter() != null);
        RecyclerView details = detailRows(screen);
        assertEquals(2, details.getAdapter().getItemCount());
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
        assertEquals(from.format(day), text(bind(details, 0), R.id.lblDateItemLeaveDetails));
        assertEquals("Casual Leave", text(bind(details, 0), R.id.lblLeaveTypeItemLeaveType));
        assertEquals(from.plusDays(1).format(day), text(bind(details, 1), R.id.lblDateItemLeaveDetails));
        // The second day carries its session, because the seeded leave ends at midday that day.
        assertEquals("Casual Leave (First Half)", text(bind(details, 1), R.id.lblLeaveTypeItemLeaveType));

        signIn("1004");   // has applied for nothing
        leaveScreen("LeaveList");
        // A LeaveList screen with no leaves shows this toast and no list.
        waitUntil("the 209 message", () -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hodApprovalFromTheDrawerMovesTheLeaveToHrAndClearsTheBadge() {
        MainActivity main = dashboard("1002");
        // 1002 is the HOD over 1001, and the one badge count is 1001's pending leave.
        waitUntil("the HOD badge", () -> "1".equals(badge(main, R.id.leave_approval)));

        navigate(main, R.id.leave_approval);
        Intent drawer = next(main, LeaveApplicationActivity.class);
        // The intent is checked first to confirm the drawer sets the same extra that leaveScreen
        // sets by hand.
        assertEquals("LeaveApproval", drawer.getStringExtra("Type"));
        LeaveApplicationActivity screen = open(LeaveApplicationActivity.class, drawer);
        RecyclerView rows = screen.findViewById(R.id.recyclerViewApproveLeave);
        waitUntil("the pending leave", () -> rows.getAdapter() != null);
        assertEquals("1", text(screen, R.id.lblPendingReq));
        View card = bind(rows, 0);
        assertEquals("Rahul Kumar", text(card, R.id.lblEmpNameItemLeaveApproval));
        // 1.5 days: a full first day plus the first half of the second, matching the seeded leave.
        assertEquals("1.5", text(card, R.id.lblLeaveCountItemLeaveApprove));
        // Tapping the card's accept only opens the confirm sheet; decide makes the actual choice.
        card.findViewById(R.id.linearAcceptLeaveApproval).performClick();
        // Empty remarks are accepted for an approval but refused for a disapproval (see the
        // refusal test).
        decide(screen, R.id.linearAcceptLeaveApproval, "");
        waitUntil("the emptied queue", () -> "No Leave Approval Req. Found".equals(text(screen, R.id.lblErrorApproveLeave)));
        assertTrue(ShadowToast.showedToast("Leave Approved Successfully."));
        assertEquals("Approved by Sunita Sharma", server.store.find("leaves", "EmpLeaveId", "3").optString("Approved By HOD"));

        // Pausing and resuming makes the dashboard reload its counts; only after that does the
        // badge read 0.
        controller.pause().resume();
        waitUntil("the cleared badge", () -> "0".equals(badge(main, R.id.leave_approval)));

        signIn("1003");
        LeaveApplicationActivity hr = leaveScreen("HRLeaveApproval");
        // Two in the HR queue: the leave that was there already and the one just approved by the
        // HOD.
        waitUntil("the HR queue", () -> "2".equals(text(hr, R.id.lblPendingReq)));
    }

    @Test
    public void hrApprovalApprovesTheLeaveInTheApplicantsList() {
        signIn("1003");
        LeaveApplicationActivity screen = leaveScreen("HRLeaveApproval");
        RecyclerView rows = screen.findViewById(R.id.recyclerViewApproveLeave);
        waitUntil("the pending leave", () -> rows.getAdapter() != null);
        View card = bind(rows, 0);
        // 1002's three-day seeded leave, stored as EmpLeaveId 2.
        assertEquals("Sunita Sharma", text(card, R.id.lblEmpNameItemLeaveApproval));
        assertEquals("3", text(card, R.id.lblLeaveCountItemLeaveApprove));
        card.findViewById(R.id.linearAcceptLeaveApproval).performClick();
        decide(screen, R.id.linearAcceptLeaveApproval, "Enjoy");
        waitUntil("the emptied queue", () -> "No Leave Approval Req. Found".equals(text(screen, R.id.lblErrorApproveLeave)));
        // "A" is the code the store gives a leave that HR has approved.
        assertEquals("A", server.store.find("leaves", "EmpLeaveId", "2").optString("Status"));

        signIn("1002");
        // Leave 2 is 1002's own, so 1002's list shows the HR decision, by 1003 (Amit Verma), and
        // the remarks typed above.
        View leave = bind(myLeaves(), 0);
        assertEquals(View.VISIBLE, leave.findViewById(R.id.linearAcceptedItemLeave).getVisibility());
        assertEquals("Approved by Amit Verma", text(leave, R.id.hrStatus));
        assertEquals("Enjoy", text(leave, R.id.lblHRRemarks));
    }

    @Test
    public void aRefusalNeedsRemarksAndTakesTheLeaveOutOfBothQueues() {
        signIn("1002");
        LeaveApplicationActivity screen = leaveScreen("LeaveApproval");
        RecyclerView rows = screen.findViewById(R.id.recyclerViewApproveLeave);
        waitUntil("the pending leave", () -> rows.getAdapter() != null);
        bind(rows, 0).findViewById(R.id.linearRejectLeaveApproval).performClick();
        decide(screen, R.id.linearRejectLeaveApproval, "");
        // The sheet stays open after this toast, so the second decide below can reuse it, and the
        // store keeps the leave pending.
        assertEquals("Enter Remarks", ShadowToast.getTextOfLatestToast());
        assertEquals("P", server.store.find("leaves", "EmpLeaveId", "3").optString("Status"));
        decide(screen, R.id.linearRejectLeaveApproval, "Month-end stock count");
        waitUntil("the emptied queue", () -> "No Leave Approval Req. Found".equals(text(screen, R.id.lblErrorApproveLeave)));
        assertTrue(ShadowToast.showedToast("Leave Disapproved Successfully."));

        signIn("1003");
        LeaveApplicationActivity hr = leaveScreen("HRLeaveApproval");
        // A disapproved leave never reaches HR, so the HR queue keeps only its earlier entry.
        waitUntil("the HR queue", () -> "1".equals(text(hr, R.id.lblPendingReq)));   // the seeded one only

        signIn("1001");
        View leave = bind(myLeaves(), 0);
        assertEquals(View.VISIBLE, leave.findViewById(R.id.linearRejectedItemLeave).getVisibility());
        // The HOD's name and remarks appear on the applicant's card in the rejected panel.
        assertEquals("Disapproved by Sunita Sharma", text(leave, R.id.hodStatus));
        assertEquals("Month-end stock count", text(leave, R.id.lblHodRemarks));
    }

    // ---------------------------------------------------------------- helpers

    private static LeaveApplicationActivity leaveScreen(String type) {
        // The "Type" values these tests use are ApplyLeave, LeaveList, LeaveApproval and
        // HRLeaveApproval.
        Intent intent = intent(LeaveApplicationActivity.class);
        intent.putExtra("Type", type);
        return open(LeaveApplicationActivity.class, intent);
    }

    /** The signed-in employee's leaves, newest first, once the list has arrived. */
    private static RecyclerView myLeaves() {
        // Each call opens a new screen, so the list always reflects the store as it is now.
        RecyclerView rows = leaveScreen("LeaveList").findViewById(R.id.recyclerViewLeave);
        waitUntil("my leaves", () -> rows.getAdapter() != null);
        return rows;
    }

    private static DialogFragment sheet(FragmentActivity screen) {
        // Null while no sheet is showing, which is what the "to close" waits check for.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
    }

    /** Taps the date row and sets the date in the picker sheet it opens. */
    private static void pickDateFromSheet(FragmentActivity screen, int row, LocalDate date) {
        click(screen, row);
        // Checking the dialog's class tells the date sheet apart from the list sheets, which share
        // the same tag.
        waitUntil("the date picker", () -> sheet(screen) != null && sheet(screen).getDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) sheet(screen).getDialog();
        // DatePickerDialog counts months from 0, so month 3 of a LocalDate is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the close stops the next row's click from finding this sheet still under the
        // tag.
        waitUntil("the picker to close", () -> sheet(screen) == null);
    }

    /** Taps the row, waits for the list sheet the server's answer fills and picks the entry. */
    private static void pickFromSheet(FragmentActivity screen, int row, String entry) {
        click(screen, row);
        // The session rows and the leave-type row all open a SessionLeaveTypeFragment, and its
        // dialog exists only once the fragment has created it.
        waitUntil("the pick list", () -> sheet(screen) instanceof SessionLeaveTypeFragment && sheet(screen).getDialog() != null);
        RecyclerView list = sheet(screen).getDialog().findViewById(R.id.recyclerViewSessionLeave);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // bind makes and binds each row off-screen; clicking that view fires the listener the
            // adapter set on it, which closes the sheet.
            View item = bind(list, i);
            if (text(item, R.id.lblSessionLeaveType).equals(entry)) {
                item.performClick();
                waitUntil("the sheet to close", () -> sheet(screen) == null);
                return;
            }
        }
        // Reached only when no row's text equals the entry exactly.
        fail("no " + entry + " in the pick list");
    }

    /** In the confirm sheet an approval card opened: types the remarks and taps the button. */
    private static void decide(FragmentActivity screen, int button, String remarks) {
        // The remarks field and both decision buttons sit in the same sheet dialog.
        waitUntil("the confirm sheet", () -> sheet(screen) != null && sheet(screen).getDialog() != null);
        Dialog dialog = sheet(screen).getDialog();
        ((TextView) dialog.findViewById(R.id.txtLeaveNoteLeaveApproval)).setText(remarks);
        dialog.findViewById(button).performClick();
        // Runs what the click posted, so a toast or the sheet's closing is visible to the caller
        // right away.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static RecyclerView detailRows(FragmentActivity screen) {
        // Returns null unless the showing sheet is the details one with its dialog made, so
        // waitUntil keeps polling until then.
        DialogFragment details = sheet(screen);
        return details instanceof LeaveDetailsFragment && details.getDialog() != null
                ? details.getDialog().findViewById(R.id.recyclerViewLeaveDetails) : null;
    }
}
