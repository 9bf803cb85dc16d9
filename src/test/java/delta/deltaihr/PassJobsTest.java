/*
 * Drives the app's gate-pass screens end to end under Robolectric against a seeded in-process HR
 * server, and checks both what the screens show and what lands in the server's pass store. Each
 * test opens the dashboard as one employee and reaches a pass screen from the drawer, a dashboard
 * tile or a notification intent. It then acts on views and dialogs, and calls settle after each
 * step that waits on the server before reading results. Results are read back from server.store
 * through rowsOf and find, and from the screens through adapter item counts and bound rows. Most
 * expected numbers follow from the seed, such as employee 1001's eight passes and its three
 * pending ones.
 */
package delta.deltaihr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import delta.deltaihr.Activities.ApprovalActivity;
import delta.deltaihr.Activities.CompanyPassActivity;
import delta.deltaihr.Activities.EarlyGoActivity;
import delta.deltaihr.Activities.EarlyGoingActivity;
import delta.deltaihr.Activities.PersonalPassActivity;
import delta.deltaihr.Activities.RequestActivity;
import delta.deltaihr.Activities.RequestListActivity;
import hrserver.Store;

/**
 * Gate-pass jobs against the HR server replacement. Seed passes of 1001 (HOD 1002): approved
 * personal passes 3 and 40 days ago (45 and 30 minutes out), an approved and a disapproved company pass, an approved
 * early going, and one pending pass of each kind requested today (No 6 personal, 7 company, 8 early going).
 */
public class PassJobsTest extends HrTest {

    // ---------------------------------------------------------------- requests

    @Test
    public void requestAPersonalPassStoresAPendingPass() {
        MainActivity main = dashboard("1001");
        RequestActivity request = fromDrawer(main, R.id.request, RequestActivity.class);
        settle();
        // The seeded shift runs from 09:00 to 17:30, and every later time check rests on it: 10:15
        // and 16:40 fall inside it, while 18:00 and 08:30 fall outside.
        assertEquals("09:00 AM To 05:30 PM", text(request, R.id.lblShiftTime));
        assertEquals("Rahul Kumar", text(request, R.id.lbl_employee_name));

        // The pass type card must be chosen before submitting, because the form checks the pass
        // type first, then the reason, then the time.
        click(request, R.id.linearPPReq);
        settle();
        click(request, R.id.lbl_reason_for_out);
        pick("Bank Work");
        type(request, R.id.lbl_remarks, "Passport office");
        // The time is picked in 24-hour terms and stored that way, as today's date plus "10:15".
        pickTime(request, R.id.lbl_time, 10, 15);
        click(request, R.id.btn_submit);
        settle();

        // A successful submit closes the form and returns to the dashboard.
        assertTrue(request.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());
        JSONObject pass = newest("1001");
        assertEquals("Personal Pass", pass.optString("PassType"));
        assertEquals("Bank Work", pass.optString("Reason"));
        assertEquals("Passport office", pass.optString("Remarks"));
        assertEquals(LocalDate.now() + " 10:15", pass.optString("Date") + " " + pass.optString("Time"));
        assertEquals("Returnable", pass.optString("ReturnType"));
        // An empty ApprovedDisapproved field marks the pass as still pending.
        assertEquals("", pass.optString("ApprovedDisapproved"));
        // The seed holds passes 1 to 8, so the new pass is numbered 9.
        assertEquals("Personal Pass Request Sent Successfully. Pass No : 9", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestEarlyGoingStoresAPendingEarlyGoingPass() {
        MainActivity main = dashboard("1001");
        EarlyGoingActivity early = fromDrawer(main, R.id.earlyGoing, EarlyGoingActivity.class);
        settle();
        click(early, R.id.lbl_reason_for_out);
        pick("Personal Work");
        pickTime(early, R.id.lbl_time, 16, 40);
        // The label shows 12-hour time, while the store keeps "16:40".
        assertEquals("04:40 PM", text(early, R.id.lbl_time));
        click(early, R.id.btn_submit);
        settle();

        assertTrue(early.isFinishing());
        JSONObject pass = newest("1001");
        assertEquals("Early Going", pass.optString("PassType"));
        assertEquals("Personal Work", pass.optString("Reason"));
        assertEquals("16:40", pass.optString("Time"));
        // Unlike the personal pass above, an early going pass is stored as non-returnable.
        assertEquals("Non-Returnable", pass.optString("ReturnType"));
        assertEquals("", pass.optString("ApprovedDisapproved"));
    }

    @Test
    public void passFormsRefuseMissingChoicesAndTimesOutsideTheShift() {
        MainActivity main = dashboard("1001");
        RequestActivity request = fromDrawer(main, R.id.request, RequestActivity.class);
        settle();
        click(request, R.id.btn_submit);
        assertEquals("Please, Select Pass Type !", ShadowToast.getTextOfLatestToast());
        click(request, R.id.linearCPReq);
        settle();
        click(request, R.id.btn_submit);
        assertEquals("Please, Select Reason !", ShadowToast.getTextOfLatestToast());
        click(request, R.id.lbl_reason_for_out);
        pick("Vendor Visit");
        click(request, R.id.btn_submit);
        assertEquals("Please, Select Time !", ShadowToast.getTextOfLatestToast());
        // 18:00 is past the 17:30 shift end, so the pick is refused and the time field is left
        // empty.
        pickTime(request, R.id.lbl_time, 18, 0);
        assertEquals("Selected Time Is Not Between Your Shift Time", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(request, R.id.lbl_time));

        EarlyGoingActivity early = fromDrawer(main, R.id.earlyGoing, EarlyGoingActivity.class);
        settle();
        click(early, R.id.btn_submit);
        assertEquals("Please, Select reason for out !!", ShadowToast.getTextOfLatestToast());
        pickTime(early, R.id.lbl_time, 8, 30);
        assertEquals("Selected Time Is Not Between Your Shift Time", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the server, so 1001 still has exactly its eight
        // seeded passes.
        assertEquals(8, server.store.rowsOf("passes", "1001").size());
    }

    @Test
    public void withoutADeclaredShiftNoTimeCanBePicked() {
        MainActivity main = dashboard("1001");
        // The shift is removed after the dashboard has loaded but before the request screen opens,
        // so only the request screen sees an employee without a shift.
        server.store.employee("1001").remove("ShiftId");
        RequestActivity request = fromDrawer(main, R.id.request, RequestActivity.class);
        settle();
        assertEquals(View.GONE, request.findViewById(R.id.lnShiftTime).getVisibility());
        pickTime(request, R.id.lbl_time, 10, 0);
        assertEquals("Your shift is not declared, so pass request can not be generated.\nPlease contact HR",
                ShadowToast.getTextOfLatestToast());
        assertEquals("", text(request, R.id.lbl_time));
    }

    // ---------------------------------------------------------------- my requests

    @Test
    public void myPassRequestsListEveryPassThenByReturnType() {
        MainActivity main = dashboard("1001");
        RequestListActivity list = requestList(main);
        RecyclerView rows = list.findViewById(R.id.recyclerViewPassRequest);
        // All eight of 1001's passes are listed before any filter is applied.
        assertEquals(8, rows.getAdapter().getItemCount());
        View first = bind(rows, 0);   // newest first: today's early going at 16:45
        assertEquals("E", text(first, R.id.lblPassTypeItemApprove));
        assertEquals("Pass No : 8", text(first, R.id.lblPassNoItemApproval));
        // A pending pass shows " - " in place of an approval status.
        assertEquals(" - ", text(first, R.id.lblStatusOfApproval));

        click(list, R.id.ln_non_returnable);
        settle();
        // The non-returnable filter gives 3 rows and the returnable one gives 5, which adds up to
        // all 8, so each pass falls under exactly one filter.
        assertEquals(3, rows.getAdapter().getItemCount());
        View disapproved = bind(rows, 1);   // the company pass of 6 days ago
        assertEquals("C", text(disapproved, R.id.lblPassTypeItemApprove));
        assertEquals("D", text(disapproved, R.id.lblStatusOfApproval));
        // A disapproved row also names the person who decided it.
        assertEquals("Sunita Sharma", text(disapproved, R.id.lblApproveAndDisapproveBy));

        click(list, R.id.ln_returnable);
        settle();
        assertEquals(5, rows.getAdapter().getItemCount());
        View used = bind(rows, 2);   // the personal pass of 3 days ago, 45 minutes out
        // The time out is shown in whole minutes with a "Min" suffix.
        assertEquals("45 Min", text(used, R.id.lblTimeDiffItemApproval));
    }

    @Test
    public void anEmployeeWithoutPassesSeesNoRecordFound() {
        // Employee 1004 has no passes in the seed.
        MainActivity main = dashboard("1003");
        RequestListActivity list = requestList(main);
        assertEquals(View.VISIBLE, list.findViewById(R.id.linearErrorMsg).getVisibility());
        assertEquals("No Record Found", text(list, R.id.lblErrorMessage));

        // Both tiles are tapped before a single settle, so the two history screens load together.
        click(main, R.id.linearPersonalPass);
        PersonalPassActivity personal = openNext(main, PersonalPassActivity.class);
        click(main, R.id.linearCompanyPass);
        CompanyPassActivity company = openNext(main, CompanyPassActivity.class);
        settle();
        for (Activity history : new Activity[]{personal, company}) {
            assertEquals(View.VISIBLE, history.findViewById(R.id.relativeWentWrong).getVisibility());
            // Each history screen has its own list view, chosen here by which screen is being
            // checked.
            assertEquals(View.GONE, history.findViewById(history == personal ? R.id.recyclerPersonalPass : R.id.recyclerCompanyPass).getVisibility());
            assertNotEquals("Something went wrong, Try again !", text(history, R.id.lblWentWrong));   // the no-record branch
        }
    }

    // ---------------------------------------------------------------- approval

    @Test
    public void theHodApprovesAndDeclinesTodaysRequests() {
        MainActivity main = dashboard("1002");
        // The badge counts today's three pending requests, Nos 6, 7 and 8.
        assertEquals("3", badge(main, R.id.approval));
        ApprovalActivity approval = fromDrawer(main, R.id.approval, ApprovalActivity.class);
        settle();
        RecyclerView rows = approval.findViewById(R.id.recyclerReqApprove);
        assertEquals(3, rows.getAdapter().getItemCount());
        View personal = bind(rows, 2);   // No 6, requested at 11:30
        assertEquals("Pass No : 6", text(personal, R.id.lblPassNoItemApproval));
        assertEquals(View.VISIBLE, personal.findViewById(R.id.linearApprove).getVisibility());

        // Approval first asks for confirmation, and the dialog's positive button confirms it.
        personal.findViewById(R.id.linearApprove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        View approved = bind(rows, 2);
        assertEquals("Approved !!", text(approved, R.id.lblStatusItemApproval));
        // Once a pass is decided, its approve button is hidden so it cannot be acted on twice.
        assertEquals(View.GONE, approved.findViewById(R.id.linearApprove).getVisibility());

        bind(rows, 1).findViewById(R.id.linearDecline).performClick();   // No 7, the company pass
        Dialog decline = ShadowDialog.getLatestDialog();
        decline.findViewById(R.id.lblSubmitPassDecline).performClick();
        // Empty remarks are refused on the spot, and the decline dialog stays open for a second
        // try.
        assertEquals("Remarks should not be empty !!", ShadowToast.getTextOfLatestToast());
        ((EditText) decline.findViewById(R.id.txtRemarksPassDecline)).setText("Send the accountant");
        decline.findViewById(R.id.lblSubmitPassDecline).performClick();
        settle();
        assertEquals("Disapproved !!", text(bind(rows, 1), R.id.lblStatusItemApproval));

        JSONObject company = server.store.find("passes", "No", "7");
        assertEquals("D", company.optString("ApprovedDisapproved"));
        assertEquals("Send the accountant", company.optString("ApprovedDisapprovedRemarks"));
        assertEquals("A", server.store.find("passes", "No", "6").optString("ApprovedDisapproved"));
        // Pausing and resuming the dashboard makes it fetch the badge again. With No 6 approved
        // and No 7 declined, only No 8 is still pending, so the badge reads 1.
        controller.pause().resume();
        settle();
        assertEquals("1", badge(main, R.id.approval));

        click(approval, R.id.ln_non_returnable);   // only the early going is non-returnable
        settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Pass No : 8", text(bind(rows, 0), R.id.lblPassNoItemApproval));

        click(approval, R.id.ln_returnable);
        click(approval, R.id.ln_returnable);   // tapped again before the first answer: the rows are not doubled
        settle();
        // Today's returnable requests are No 6 and No 7, so two rows are expected.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void anApproverWithoutRequestsSeesNoRecordFound() {
        // Employee 1004 has no requests waiting for approval.
        MainActivity main = dashboard("1004");
        ApprovalActivity approval = fromDrawer(main, R.id.approval, ApprovalActivity.class);
        settle();
        assertEquals(View.VISIBLE, approval.findViewById(R.id.linearErrorMsgApproval).getVisibility());
        assertEquals("No Record Found", text(approval, R.id.lblErrorMsgApproval));
    }

    // ---------------------------------------------------------------- histories

    @Test
    public void personalPassHistoryTotalsEachMonthAndListsItsDays() {
        MainActivity main = dashboard("1001");
        click(main, R.id.linearPersonalPass);
        PersonalPassActivity history = openNext(main, PersonalPassActivity.class);
        settle();
        RecyclerView months = history.findViewById(R.id.recyclerPersonalPass);
        // The history covers only the current fiscal year, so the expected rows depend on where
        // today falls against its start.
        LocalDate fiscalYearStart = Store.fiscalYearStart(LocalDate.now());
        LocalDate latest = LocalDate.now().minusDays(3);
        if (latest.isBefore(fiscalYearStart)) {   // both seeded passes fall in the year before
            assertEquals(View.VISIBLE, history.findViewById(R.id.relativeWentWrong).getVisibility());
            return;
        }
        // The two seeded passes are 37 days apart, and no month is that long, so they always fall
        // in different months. The count is 2 only if the older one also falls inside this fiscal
        // year.
        boolean both = !LocalDate.now().minusDays(40).isBefore(fiscalYearStart);
        assertEquals(both ? 2 : 1, months.getAdapter().getItemCount());
        // Months are listed latest first. Row 0 is therefore the month of the pass from 3 days
        // ago: one pass of 45 minutes.
        View month = bind(months, 0);
        assertEquals(monthName(latest), text(month, R.id.monthName));
        assertEquals("Min. : 45", text(month, R.id.totalMin));
        assertEquals("Cnt. : 1", text(month, R.id.counter));
        if (both) {
            assertEquals("Min. : 30", text(bind(months, 1), R.id.totalMin));
        }

        // Tapping a month header opens a dialog with that month's days, one row per day with a
        // pass.
        month.findViewById(R.id.headerPPA).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        assertTrue(days.isShowing());
        assertEquals(monthName(latest), ((TextView) days.findViewById(R.id.headermonthname)).getText().toString());
        ViewGroup dayRows = days.findViewById(R.id.recycler);
        assertEquals(1, dayRows.getChildCount());
        assertEquals("45 min", text(dayRows.getChildAt(0), R.id.lblHourOt));
    }

    @Test
    public void companyPassHistoryCountsAndDeletesAPendingPass() {
        MainActivity main = dashboard("1001");
        click(main, R.id.linearCompanyPass);
        CompanyPassActivity history = openNext(main, CompanyPassActivity.class);
        settle();
        RecyclerView rows = history.findViewById(R.id.recyclerCompanyPass);
        // The three company passes are the approved one, the disapproved one and the pending No 7.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("1", text(history, R.id.lblCountApprovedPass));
        assertEquals("1", text(history, R.id.lblCountDisapprovedPass));
        assertEquals("90", text(history, R.id.lblSumOfMinutes));
        // The oldest row carries the whole 90-minute total, so it is the only row that adds
        // minutes to the sum.
        assertEquals("90 Min", text(bind(rows, 2), R.id.lblTimeDiffItemCompanyPass));

        View pending = bind(rows, 0);   // No 7, today
        assertEquals(View.VISIBLE, pending.findViewById(R.id.linearDelete).getVisibility());
        pending.findViewById(R.id.linearDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Pass No 7 Deleted Successfully.", ShadowToast.getTextOfLatestToast());
        // After the delete, the row leaves both the list and the store. The row now on top is a
        // decided pass, so it offers no delete.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertNull(server.store.find("passes", "No", "7"));
        assertEquals(View.GONE, bind(rows, 0).findViewById(R.id.linearDelete).getVisibility());
    }

    @Test
    public void earlyGoHistoryFromItsNotificationDeletesOnlyWhilePending() throws Exception {
        dashboard("1001");
        // These extras make the intent look like a tap on an early going notification, which opens
        // the history directly.
        Intent tapped = intent(EarlyGoActivity.class).putExtra("NOTIFICATION_CLICK", "TRUE").putExtra("Key", "Early Going");
        EarlyGoActivity history = open(EarlyGoActivity.class, tapped);
        settle();
        RecyclerView rows = history.findViewById(R.id.recyclerEarlyGo);
        // 1001 has two early going passes: the approved one and the pending No 8.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("1", text(history, R.id.lblCountApprovedPass));
        assertEquals("58", text(history, R.id.lblSumOfMinutes));

        View pending = bind(rows, 0);   // No 8, today; the HOD decides it before the delete is confirmed
        pending.findViewById(R.id.linearDelete).performClick();
        // The store is changed after the row was bound. The refusal therefore comes from the
        // pass's state on the server when the delete is confirmed, not from the row as displayed.
        server.store.find("passes", "No", "8").put("ApprovedDisapproved", "A");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("A decided pass can not be deleted.", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.store.find("passes", "No", "8"));
    }

    // ---------------------------------------------------------------- helpers

    /** My pass requests from the drawer, once their first load (posted 500 ms after the start) has answered. */
    private static RequestListActivity requestList(MainActivity main) {
        // The list posts its first load 500 ms after starting. The looper is advanced by that
        // delay before settling, so the first answer is already applied when the list is returned.
        RequestListActivity list = fromDrawer(main, R.id.requestList, RequestListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
        return list;
    }

    /** "December 2026", as the month rows show it. */
    private static String monthName(LocalDate d) {
        // The date is turned into a Date at the start of that day in the system zone, so that
        // SimpleDateFormat can render it with the same "MMMM yyyy" pattern that the screens use.
        return new SimpleDateFormat("MMMM yyyy").format(Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    /** The employee's most recently requested pass in the store. */
    private JSONObject newest(String empId) {
        // The newest pass is the one with the highest number, not the latest date. On equal
        // numbers, the first row found is kept.
        List<JSONObject> passes = server.store.rowsOf("passes", empId);
        JSONObject newest = null;
        for (JSONObject p : passes) {
            if (newest == null || p.optInt("No") > newest.optInt("No")) newest = p;
        }
        // Fails the test when the employee has no passes, instead of returning null to the caller.
        assertNotNull(newest);
        return newest;
    }
}
