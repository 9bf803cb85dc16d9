package delta.deltaihr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import delta.deltaihr.Activities.LeaveApplicationActivity;
import delta.deltaihr.Activities.ResultActivity;
import delta.deltaihr.Fragments.LeaveDetailsFragment;
import delta.deltaihr.Fragments.SessionLeaveTypeFragment;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;

/** Leave jobs D1-D4: LeaveApplicationActivity with the "Type" extra the drawer puts, against the HR replacement. */
public class LeaveJobsTest extends HrTest {

    private static final DateTimeFormatter DAY_MONTH = DateTimeFormatter.ofPattern("dd MMM", Locale.US);

    @Test
    public void applyForLeaveStoresAPendingLeaveThatTheListShows() {
        actAs("1001");
        LeaveApplicationActivity screen = leaveScreen("ApplyLeave");
        waitUntil("the employee and approvers", () -> text(screen, R.id.txtEmployeeName).equals("Rahul Kumar")
                && text(screen, R.id.lblAdminOne).equals("Sunita Sharma"));
        assertEquals("Amit Verma", text(screen, R.id.lblAdminTwo));

        LocalDate from = LocalDate.now().plusDays(30);
        pickDate(screen, R.id.linearFromDateLA, from);
        pickDate(screen, R.id.linearToDateLA, from.plusDays(2));
        pickFromSheet(screen, R.id.linearFromSessionLA, "Second Half");
        pickFromSheet(screen, R.id.linearToSessionLA, "First Half");
        pickFromSheet(screen, R.id.linearLeaveTypeLA, "Sick Leave");
        click(screen, R.id.txtLeaveNoteLA);
        pickInSearchDialog("Not feeling well");
        click(screen, R.id.lblApplyLeaveLA);

        waitUntil("the result screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("LeaveSubmit", result.getStringExtra("Key"));
        JSONObject leave = server.store.find("leaves", "Date", from.toString());
        assertEquals("1001", leave.optString("EmpId"));
        assertEquals("3", leave.optString("Days"));
        assertEquals("LS3", leave.optString("FromSessionId"));
        assertEquals("LS2", leave.optString("ToSessionId"));
        assertEquals("LT3", leave.optString("LeaveTypeId"));
        assertEquals("LR2", leave.optString("LeaveReasonId"));
        assertEquals("501", leave.optString("InsertedByUserId"));
        assertEquals("P", leave.optString("Status"));

        LeaveApplicationActivity list = leaveScreen("LeaveList");
        RecyclerView rows = list.findViewById(R.id.recyclerViewLeave);
        waitUntil("my leaves", () -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getItemCount());
        View newest = bind(rows, 0);
        assertEquals(from.format(DAY_MONTH), text(newest, R.id.lblFromDateItemLeave));
        assertEquals(from.plusDays(2).format(DAY_MONTH), text(newest, R.id.lblToDateItemLeave));
        assertEquals("Sick Leave", text(newest, R.id.lblLeaveTypeItemLeave));
        assertEquals("Not feeling well", text(newest, R.id.lblLeaveDescItemLeave));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.linearPendingItemLeave).getVisibility());
    }

    @Test
    public void applyForLeaveChecksTheFormAndRefusesOverlappingDays() {
        actAs("1001");
        LeaveApplicationActivity screen = leaveScreen("ApplyLeave");
        waitUntil("the employee", () -> text(screen, R.id.txtEmployeeName).equals("Rahul Kumar"));

        click(screen, R.id.lblApplyLeaveLA);
        assertEquals("Select From Date", snackbar(screen));
        LocalDate seeded = LocalDate.now().plusDays(8);   // the second day of a leave 1001 has applied for
        pickDate(screen, R.id.linearFromDateLA, seeded);
        click(screen, R.id.lblApplyLeaveLA);
        assertEquals("Select Session", snackbar(screen));
        pickFromSheet(screen, R.id.linearFromSessionLA, "First Half");
        click(screen, R.id.lblApplyLeaveLA);
        assertEquals("Select Leave Type", snackbar(screen));
        pickFromSheet(screen, R.id.linearLeaveTypeLA, "Casual Leave");
        click(screen, R.id.lblApplyLeaveLA);
        assertEquals("Enter Leave Note", snackbar(screen));
        click(screen, R.id.txtLeaveNoteLA);
        pickInSearchDialog("Personal work");
        click(screen, R.id.lblApplyLeaveLA);
        String day = seeded.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US));
        waitUntil("the refusal", () -> ("Leave already applied for " + day + ".").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.store.rows("leaves").size());

        // the seeded leave ends at midday that day, so the second half is free
        pickFromSheet(screen, R.id.linearFromSessionLA, "Second Half");
        click(screen, R.id.lblApplyLeaveLA);
        waitUntil("the result screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(4, server.store.rows("leaves").size());
    }

    @Test
    public void myLeavesListWhatWasAppliedAndTheDetailsDayByDay() {
        actAs("1001");
        LeaveApplicationActivity screen = leaveScreen("LeaveList");
        RecyclerView rows = screen.findViewById(R.id.recyclerViewLeave);
        waitUntil("my leaves", () -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        View pending = bind(rows, 0);
        LocalDate from = LocalDate.now().plusDays(7);
        assertEquals(from.format(DAY_MONTH), text(pending, R.id.lblFromDateItemLeave));
        assertEquals("P", text(pending, R.id.tvLeaveStatus));
        View approved = bind(rows, 1);
        assertEquals(View.VISIBLE, approved.findViewById(R.id.linearAcceptedItemLeave).getVisibility());
        assertEquals("Approved by Amit Verma", text(approved, R.id.hrStatus));
        assertEquals(View.GONE, approved.findViewById(R.id.lblViewDetailsItemLeave).getVisibility());   // one day

        pending.findViewById(R.id.lblViewDetailsItemLeave).performClick();
        waitUntil("the details", () -> detailRows(screen) != null && detailRows(screen).getAdapter() != null);
        RecyclerView details = detailRows(screen);
        assertEquals(2, details.getAdapter().getItemCount());
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
        assertEquals(from.format(day), text(bind(details, 0), R.id.lblDateItemLeaveDetails));
        assertEquals("Casual Leave", text(bind(details, 0), R.id.lblLeaveTypeItemLeaveType));
        assertEquals(from.plusDays(1).format(day), text(bind(details, 1), R.id.lblDateItemLeaveDetails));
        assertEquals("Casual Leave (First Half)", text(bind(details, 1), R.id.lblLeaveTypeItemLeaveType));

        actAs("1004");   // has applied for nothing
        leaveScreen("LeaveList");
        waitUntil("the 209 message", () -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hodApprovalFromTheDrawerMovesTheLeaveToHrAndClearsTheBadge() {
        actAs("1002");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        TextView hodBadge = badge(main.get(), R.id.leave_approval);
        waitUntil("the HOD badge", () -> "1".contentEquals(hodBadge.getText()));

        main.get().onNavigationItemSelected(menu(main.get()).findItem(R.id.leave_approval));
        Intent drawer = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("LeaveApproval", drawer.getStringExtra("Type"));
        LeaveApplicationActivity screen = open(LeaveApplicationActivity.class, drawer);
        RecyclerView rows = screen.findViewById(R.id.recyclerViewApproveLeave);
        waitUntil("the pending leave", () -> rows.getAdapter() != null);
        assertEquals("1", text(screen, R.id.lblPendingReq));
        View card = bind(rows, 0);
        assertEquals("Rahul Kumar", text(card, R.id.lblEmpNameItemLeaveApproval));
        assertEquals("1.5", text(card, R.id.lblLeaveCountItemLeaveApprove));
        card.findViewById(R.id.linearAcceptLeaveApproval).performClick();
        decide(screen, R.id.linearAcceptLeaveApproval, "");
        waitUntil("the emptied queue", () -> "No Leave Approval Req. Found".equals(text(screen, R.id.lblErrorApproveLeave)));
        assertTrue(ShadowToast.showedToast("Leave Approved Successfully."));
        assertEquals("Approved by Sunita Sharma", server.store.find("leaves", "EmpLeaveId", "3").optString("Approved By HOD"));

        main.pause().resume();
        waitUntil("the cleared badge", () -> "0".contentEquals(hodBadge.getText()));

        actAs("1003");
        LeaveApplicationActivity hr = leaveScreen("HRLeaveApproval");
        waitUntil("the HR queue", () -> "2".equals(text(hr, R.id.lblPendingReq)));
    }

    @Test
    public void hrApprovalApprovesTheLeaveInTheApplicantsList() {
        actAs("1003");
        LeaveApplicationActivity screen = leaveScreen("HRLeaveApproval");
        RecyclerView rows = screen.findViewById(R.id.recyclerViewApproveLeave);
        waitUntil("the pending leave", () -> rows.getAdapter() != null);
        View card = bind(rows, 0);
        assertEquals("Sunita Sharma", text(card, R.id.lblEmpNameItemLeaveApproval));
        assertEquals("3", text(card, R.id.lblLeaveCountItemLeaveApprove));
        card.findViewById(R.id.linearAcceptLeaveApproval).performClick();
        decide(screen, R.id.linearAcceptLeaveApproval, "Enjoy");
        waitUntil("the emptied queue", () -> "No Leave Approval Req. Found".equals(text(screen, R.id.lblErrorApproveLeave)));
        assertEquals("A", server.store.find("leaves", "EmpLeaveId", "2").optString("Status"));

        actAs("1002");
        LeaveApplicationActivity list = leaveScreen("LeaveList");
        RecyclerView mine = list.findViewById(R.id.recyclerViewLeave);
        waitUntil("the applicant's leaves", () -> mine.getAdapter() != null);
        View leave = bind(mine, 0);
        assertEquals(View.VISIBLE, leave.findViewById(R.id.linearAcceptedItemLeave).getVisibility());
        assertEquals("Approved by Amit Verma", text(leave, R.id.hrStatus));
        assertEquals("Enjoy", text(leave, R.id.lblHRRemarks));
    }

    @Test
    public void aRefusalNeedsRemarksAndTakesTheLeaveOutOfBothQueues() {
        actAs("1002");
        LeaveApplicationActivity screen = leaveScreen("LeaveApproval");
        RecyclerView rows = screen.findViewById(R.id.recyclerViewApproveLeave);
        waitUntil("the pending leave", () -> rows.getAdapter() != null);
        bind(rows, 0).findViewById(R.id.linearRejectLeaveApproval).performClick();
        decide(screen, R.id.linearRejectLeaveApproval, "");
        assertEquals("Enter Remarks", ShadowToast.getTextOfLatestToast());
        assertEquals("P", server.store.find("leaves", "EmpLeaveId", "3").optString("Status"));
        decide(screen, R.id.linearRejectLeaveApproval, "Month-end stock count");
        waitUntil("the emptied queue", () -> "No Leave Approval Req. Found".equals(text(screen, R.id.lblErrorApproveLeave)));
        assertTrue(ShadowToast.showedToast("Leave Disapproved Successfully."));

        actAs("1003");
        LeaveApplicationActivity hr = leaveScreen("HRLeaveApproval");
        waitUntil("the HR queue", () -> "1".equals(text(hr, R.id.lblPendingReq)));   // the seeded one only

        actAs("1001");
        LeaveApplicationActivity list = leaveScreen("LeaveList");
        RecyclerView mine = list.findViewById(R.id.recyclerViewLeave);
        waitUntil("the applicant's leaves", () -> mine.getAdapter() != null);
        View leave = bind(mine, 0);
        assertEquals(View.VISIBLE, leave.findViewById(R.id.linearRejectedItemLeave).getVisibility());
        assertEquals("Disapproved by Sunita Sharma", text(leave, R.id.hodStatus));
        assertEquals("Month-end stock count", text(leave, R.id.lblHodRemarks));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The identity LoginActivity stores on a successful sign-in (job A1), taken from the replacement's employee
     * row as API_LoginWithFCMId returns it. Used instead of signIn, whose SMS step (Volley) cannot load here
     * yet: org.apache.http is not on the class path (sign-in is issue 4's job).
     */
    static void actAs(HrTest test, String empId) {
        JSONObject e = test.server.store.employee(empId);
        delta.deltaihr.Utils.PrefManager p = prefs();
        p.setLogin(true);
        p.setEmpID(empId);
        p.setOriginalEmpID(empId);
        p.setEmpName(e.optString("EMPNAME"));
        p.setDesignation(e.optString("Designation"));
        p.setDivision(e.optString("Division"));
        p.setDepartment(e.optString("Department"));
        p.setPhotoPath(e.optString("PhotoPath"));
        p.setUserId(e.optString("UserId"));
        p.setUserName(e.optString("UserName"));
        p.setMobileNo(e.optString("MOBILE"));
        p.setAuditRights(e.optString("AuditRights"));
    }

    private void actAs(String empId) {
        actAs(this, empId);
    }

    private static LeaveApplicationActivity leaveScreen(String type) {
        Intent intent = intent(LeaveApplicationActivity.class);
        intent.putExtra("Type", type);
        return open(LeaveApplicationActivity.class, intent);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Binds row i of the list into a fresh holder and returns its view. */
    static View bind(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static DialogFragment sheet(FragmentActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
    }

    /** Taps the date row and sets the date in the picker it opens. */
    private static void pickDate(FragmentActivity screen, int row, LocalDate date) {
        click(screen, row);
        waitUntil("the date picker", () -> sheet(screen) != null && sheet(screen).getDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) sheet(screen).getDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the picker to close", () -> sheet(screen) == null);
    }

    /** Taps the row, waits for the list sheet the server's answer fills and picks the entry. */
    private static void pickFromSheet(FragmentActivity screen, int row, String entry) {
        click(screen, row);
        waitUntil("the pick list", () -> sheet(screen) instanceof SessionLeaveTypeFragment && sheet(screen).getDialog() != null);
        RecyclerView list = sheet(screen).getDialog().findViewById(R.id.recyclerViewSessionLeave);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = bind(list, i);
            if (text(item, R.id.lblSessionLeaveType).equals(entry)) {
                item.performClick();
                waitUntil("the sheet to close", () -> sheet(screen) == null);
                return;
            }
        }
        fail("no " + entry + " in the pick list");
    }

    static void pickInSearchDialog(String entry) {
        BaseSearchDialogCompat<?> dialog = (BaseSearchDialogCompat<?>) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no " + entry + " in the search dialog");
    }

    /** In the confirm sheet an approval card opened: types the remarks and taps the button. */
    private static void decide(FragmentActivity screen, int button, String remarks) {
        waitUntil("the confirm sheet", () -> sheet(screen) != null && sheet(screen).getDialog() != null);
        Dialog dialog = sheet(screen).getDialog();
        ((TextView) dialog.findViewById(R.id.txtLeaveNoteLeaveApproval)).setText(remarks);
        dialog.findViewById(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The text of the newest snackbar shown on the screen. */
    private static String snackbar(Activity screen) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView[] last = new TextView[1];
        find(screen.getWindow().getDecorView(), last);
        assertTrue("no snackbar", last[0] != null);
        return last[0].getText().toString();
    }

    private static void find(View view, TextView[] last) {
        if (view.getId() == R.id.snackbar_text) last[0] = (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), last);
        }
    }

    private static RecyclerView detailRows(FragmentActivity screen) {
        DialogFragment details = sheet(screen);
        return details instanceof LeaveDetailsFragment && details.getDialog() != null
                ? details.getDialog().findViewById(R.id.recyclerViewLeaveDetails) : null;
    }

    static android.view.Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private static TextView badge(MainActivity main, int item) {
        return (TextView) menu(main).findItem(item).getActionView();
    }
}
