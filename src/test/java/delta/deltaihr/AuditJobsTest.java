/*
 * Drives the audit entry and audit view screens end to end under Robolectric. Each test signs in
 * as an employee code, opens a screen, fills its fields through the shared helpers, then checks
 * both the widgets and the rows the server's store holds afterwards. Answers arrive
 * asynchronously, so any step that starts a load is followed by waitUntil with answered(), which
 * treats an absent or hidden ProgressDialog as the end of the request. The entry tests expect the
 * store to start with audits AUD-0001 and AUD-0002, so the next number the screen proposes is
 * AUD-0003.
 */
package delta.deltaihr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import delta.deltaihr.Activities.AuditEntryActivity;
import delta.deltaihr.Activities.AuditViewActivity;
import delta.deltaihr.Databases.DbHelper;
import delta.deltaihr.Pojo.Audit;

/** Audit jobs: AuditEntryActivity and AuditViewActivity against the /DeltaViewer/API/ pages of the replacement. */
public class AuditJobsTest extends HrTest {

    /**
     * Format the view rows use for dates: two-digit day, English three-letter month and four-digit
     * year, separated by slashes. Locale.US keeps the month names English whatever the JVM's
     * default locale is.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MMM/yyyy", Locale.US);

    @Test
    public void enterAnAuditKeepsTheLinesAndSubmitsThemAll() {
        // The signed-in employee becomes the audit's UserId, which is asserted as 502 after the
        // submit.
        signIn("1002");
        AuditEntryActivity screen = open(AuditEntryActivity.class, intent(AuditEntryActivity.class));
        // The audit number comes from the server. Requiring answered() as well means no progress
        // dialog is still up before the first field is tapped.
        waitUntil("the audit number", () -> text(screen, R.id.txtAuditNo).equals("AUD-0003") && answered());

        // Fields are filled in screen order. pick waits for any load a previous choice started
        // before it taps the next field.
        pick(screen, R.id.txtAuditorName, "Amit Verma");
        pick(screen, R.id.txtAuditeeName, "Rahul Kumar");
        pick(screen, R.id.txtDepartment, "Quality");
        type(screen, R.id.txtISOCluseNo, "8.2.1");
        pick(screen, R.id.txtReferred, "ISO 9001:2015");
        pick(screen, R.id.txtNCRIndication, "Minor NC");
        pick(screen, R.id.txtResponsiblePerson, "Rahul Kumar");
        type(screen, R.id.txtQRR, "Are customer drawings controlled?");
        type(screen, R.id.txtANER, "Two uncontrolled copies on the shop floor");
        // Save & Add keeps the line and clears the line fields, so the line number moves to 2 and
        // the clause empties. Header fields such as auditor and department stay as picked, because
        // the second line below does not pick them again.
        click(screen, R.id.btnSaveAndAdd);
        assertEquals("2", text(screen, R.id.txtLnNo));
        assertEquals("", text(screen, R.id.txtISOCluseNo));

        // Only the second line gets an explicit target date. The first line's submitted Date is
        // expected to be today, so today is the default.
        LocalDate target = LocalDate.now().minusDays(3);
        type(screen, R.id.txtISOCluseNo, "7.5.3");
        pick(screen, R.id.txtReferred, "Customer Requirement");
        pick(screen, R.id.txtNCRIndication, "Observation");
        pick(screen, R.id.txtResponsiblePerson, "Sunita Sharma");
        type(screen, R.id.txtQRR, "Are revision levels shown?");
        type(screen, R.id.txtANER, "Shown on all sampled drawings");
        pickDate(screen, R.id.txtTargetDate, target);
        click(screen, R.id.btnSaveAndAdd);
        // One local Audit row exists per Save & Add before anything is submitted.
        assertEquals(2, new DbHelper(screen).getRowCount("Audit"));
        click(screen, R.id.btnSubmit);

        // Success is signalled by the screen starting MainActivity, so the test waits for that
        // start rather than a fixed delay.
        waitUntil("the dashboard", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Saved Entry Success.", ShadowToast.getTextOfLatestToast());
        // The header row is looked up by its number. The ids are those the server holds for the
        // picked names: auditor 503, auditee 501, Quality 3. The signed-in user is 502.
        JSONObject audit = server.store.find("audits", "AuditNo", "AUD-0003");
        assertEquals(LocalDate.now().toString(), audit.optString("Date"));
        assertEquals("503", audit.optString("AuditorUserId"));
        assertEquals("501", audit.optString("AuditeeUserId"));
        assertEquals("3", audit.optString("DeptId"));
        assertEquals("502", audit.optString("UserId"));
        // Lines are kept only if they belong to this audit, since the store also holds the seeded
        // audits' lines.
        List<JSONObject> lines = server.store.rows("auditLines");
        lines.removeIf(l -> !l.optString("AuditId").equals(audit.optString("AuditId")));
        assertEquals(2, lines.size());
        // Example: the first line flattens to LnNo 1, clause 8.2.1, referred AR1, indication NC2,
        // responsible 501 and today's date.
        assertEquals("1|8.2.1|AR1|NC2|501|" + LocalDate.now(), line(lines.get(0)));
        assertEquals("2|7.5.3|AR3|NC3|502|" + target, line(lines.get(1)));

        // Five rows are expected: the three lines stored before plus the two just sent. Position 1
        // is this audit's second line, the one carrying Sunita Sharma and the target date.
        AuditViewActivity view = open(AuditViewActivity.class, intent(AuditViewActivity.class));
        RecyclerView rows = view.findViewById(R.id.recyclerViewAuditView);
        waitUntil("the audit list", () -> rows.getAdapter() != null && answered());
        assertEquals(5, rows.getAdapter().getItemCount());
        View newest = bind(rows, 1);
        assertEquals("AUD-0003", text(newest, R.id.lblAuditNo));
        assertEquals("Quality", text(newest, R.id.lblDepartment));
        assertEquals("Sunita Sharma", text(newest, R.id.lblResponsiblePerson));
        assertEquals(target.format(SHOWN), text(newest, R.id.lblTargetDate));
    }

    @Test
    public void auditEntryChecksKeepTheLineAndTheServerRefusesAUsedNumber() {
        signIn("1002");
        AuditEntryActivity screen = open(AuditEntryActivity.class, intent(AuditEntryActivity.class));
        waitUntil("the audit number", () -> text(screen, R.id.txtAuditNo).equals("AUD-0003") && answered());

        // With no line saved yet, Submit refuses with the first-entry message.
        click(screen, R.id.btnSubmit);
        assertEquals("Please insert first entry click save & add , click submit.", ShadowToast.getTextOfLatestToast());
        // Once a line field holds text, Submit asks instead for the unfinished line to be saved
        // first.
        type(screen, R.id.txtISOCluseNo, "8.2.1");
        click(screen, R.id.btnSubmit);
        assertEquals("Please complete entry first after save & add click , click submit", ShadowToast.getTextOfLatestToast());
        // Save & Add reports only the first missing field, here the auditor.
        click(screen, R.id.btnSaveAndAdd);
        assertEquals("Please select auditor name", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.txtAuditorName, "Amit Verma");
        pick(screen, R.id.txtAuditeeName, "Rahul Kumar");
        pick(screen, R.id.txtDepartment, "Quality");
        pick(screen, R.id.txtReferred, "ISO 9001:2015");
        pick(screen, R.id.txtNCRIndication, "Minor NC");
        type(screen, R.id.txtQRR, "Are customer drawings controlled?");
        // Both the notes and the responsible person are still empty. The notes message wins, so
        // notes are checked before the responsible person.
        click(screen, R.id.btnSaveAndAdd);
        assertEquals("Please enter audit notes.", ShadowToast.getTextOfLatestToast());
        // a refused line stays as typed, under the same line number
        assertEquals("1", text(screen, R.id.txtLnNo));
        assertEquals("8.2.1", text(screen, R.id.txtISOCluseNo));
        assertEquals("ISO 9001:2015", text(screen, R.id.txtReferred));
        // Nothing reaches the local table while a check fails.
        assertEquals(0, new DbHelper(screen).getRowCount("Audit"));

        type(screen, R.id.txtANER, "Two uncontrolled copies");
        pick(screen, R.id.txtResponsiblePerson, "Rahul Kumar");
        // The number field is editable. Overwriting it with a number the server already holds
        // makes the submit conflict.
        type(screen, R.id.txtAuditNo, "AUD-0001");
        click(screen, R.id.btnSaveAndAdd);
        assertEquals("2", text(screen, R.id.txtLnNo));
        click(screen, R.id.btnSubmit);
        // After the refusal the store still has only its two audits, and no screen is started, so
        // the user stays on the form.
        waitUntil("the refusal", () -> "Audit No. AUD-0001 already exists.".equals(ShadowToast.getTextOfLatestToast()) && answered());
        assertEquals(2, server.store.rows("audits").size());
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void viewAuditsFromTheDrawerListsTheStoredAuditsThatMatchTheFilter() {
        // Employee 1001 has no audit rights, so both audit drawer items are hidden. 1003 sees the
        // view item.
        MainActivity noRights = open(MainActivity.class, signIn("1001"));
        assertFalse(drawer(noRights).findItem(R.id.nav_audit_view).isVisible());
        assertFalse(drawer(noRights).findItem(R.id.nav_audit_entry).isVisible());

        MainActivity main = open(MainActivity.class, signIn("1003"));
        assertTrue(drawer(main).findItem(R.id.nav_audit_view).isVisible());
        navigate(main, R.id.nav_audit_view);
        AuditViewActivity screen = openNext(main, AuditViewActivity.class);
        RecyclerView rows = screen.findViewById(R.id.recyclerViewAuditView);
        waitUntil("the audit list", () -> rows.getAdapter() != null && answered());
        // Unfiltered, the list shows the three stored lines, and the newest audit, AUD-0002 dated
        // five days back, comes first.
        assertEquals(3, rows.getAdapter().getItemCount());
        View newest = bind(rows, 0);
        assertEquals("AUD-0002", text(newest, R.id.lblAuditNo));
        assertEquals(LocalDate.now().minusDays(5).format(SHOWN), text(newest, R.id.lblDate));
        assertEquals("Human Resources", text(newest, R.id.lblDepartment));
        assertEquals("Sunita Sharma", text(newest, R.id.lblAuditor));
        assertEquals("Open", text(newest, R.id.lblStatus));

        // The filter narrows by from-date, auditor, auditee and department. Only AUD-0001's two
        // lines match, each showing its own line number.
        click(screen, R.id.imgAuditFilter);
        pickDate(screen, R.id.linearFromDate, LocalDate.now().minusDays(30));
        pick(screen, R.id.txtAuditorName, "Amit Verma");
        pick(screen, R.id.txtAuditeeName, "Sunita Sharma");
        pick(screen, R.id.txtDepartment, "Production");
        click(screen, R.id.btnSearchAudit);
        waitUntil("the filtered list", () -> rows.getAdapter().getItemCount() == 2 && answered());
        assertEquals("AUD-0001", text(bind(rows, 0), R.id.lblAuditNo));
        assertEquals("1", text(bind(rows, 0), R.id.lblLnNumber));
        assertEquals("2", text(bind(rows, 1), R.id.lblLnNumber));
        assertEquals("Rahul Kumar", text(bind(rows, 1), R.id.lblResponsiblePerson));
    }

    @Test
    public void aSearchWithNoMatchShowsTheMessageAndTheNextMatchShowsAgain() {
        signIn("1003");
        AuditViewActivity screen = open(AuditViewActivity.class, intent(AuditViewActivity.class));
        RecyclerView rows = screen.findViewById(R.id.recyclerViewAuditView);
        waitUntil("the audit list", () -> rows.getAdapter() != null && answered());

        click(screen, R.id.imgAuditFilter);
        type(screen, R.id.txtAuditNo, "AUD-0099");
        click(screen, R.id.btnSearchAudit);
        // A search with no match shows the No Record Found toast and hides the list rather than
        // showing it empty.
        waitUntil("the 209 message", () -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()) && answered());
        assertEquals(View.GONE, rows.getVisibility());

        click(screen, R.id.imgAuditFilter);
        // The number has surrounding spaces and lower case. The field ends up trimmed but still
        // lower case, and the search still matches AUD-0002.
        type(screen, R.id.txtAuditNo, " aud-0002 ");
        click(screen, R.id.btnSearchAudit);
        waitUntil("the match", () -> rows.getAdapter().getItemCount() == 1 && answered());
        assertEquals("aud-0002", text(screen, R.id.txtAuditNo));
        // The list is visible again after a match.
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** The screen's last request has been answered: its progress dialog is gone. */
    private static boolean answered() {
        // Only the most recent dialog is inspected. When there is no dialog, or the latest is not
        // a ProgressDialog, the request counts as answered.
        Dialog latest = ShadowDialog.getLatestDialog();
        return !(latest instanceof ProgressDialog) || !latest.isShowing();
    }

    /** Waits for the list behind the field to arrive, taps the field and picks the entry in the search dialog. */
    private static void pick(Activity screen, int field, String entry) {
        // Waiting first lets the request that loads this field's list finish before the tap.
        waitUntil("the list behind the field", AuditJobsTest::answered);
        click(screen, field);
        pick(entry);
        // The choice may start another request. Waiting here keeps the next pick from racing it.
        waitUntil("the next list", AuditJobsTest::answered);
    }

    /**
     * Flattens a submitted line into LnNo|clause|referred id|indication id|responsible id|Date, so
     * one string comparison checks all six fields. optString gives an empty string for a missing
     * key, so an absent field shows as an empty segment instead of throwing.
     */
    private static String line(JSONObject l) {
        return l.optString("LnNo") + "|" + l.optString("ISOClauseNo") + "|" + l.optString("ReferedTextListId") + "|"
                + l.optString("NCRIndicationTextListId") + "|" + l.optString("ResponsiblePersonUserId") + "|" + l.optString("Date");
    }
}
