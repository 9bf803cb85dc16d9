/*
 * Drives the pay and benefits screens against the in-process HR server and checks what each one
 * shows or stores. Most tests first pick a fiscal year with signInForYear, then open a screen and
 * read its rows through rows(), which waits for the adapter and lays the list out. Expected
 * figures come either from server.store rows, such as attendance, mails and savings, or from the
 * seeded amounts given in comments. Tests that start another screen take the intent from
 * getNextStartedActivity and open it, so the screens are chained the way a user would move through
 * them.
 */
package delta.deltaihr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import delta.deltaihr.Activities.CalendarActivity;
import delta.deltaihr.Activities.CharacterCartyActivity;
import delta.deltaihr.Activities.EmailSendActivity;
import delta.deltaihr.Activities.GradationActivity;
import delta.deltaihr.Activities.HolidayListActivity;
import delta.deltaihr.Activities.KaizenActivity;
import delta.deltaihr.Activities.LeaveApplicationActivity;
import delta.deltaihr.Activities.MyIncentiveActivity;
import delta.deltaihr.Activities.MyLicActivity;
import delta.deltaihr.Activities.MyTrainingActivity;
import delta.deltaihr.Activities.OverTimeActivity;
import delta.deltaihr.Activities.PdfViewActivity;
import delta.deltaihr.Activities.SallerySlipActivity;
import delta.deltaihr.Activities.SavingDetailActivity;
import delta.deltaihr.Activities.SavingDetailEntryFormActivity;
import delta.deltaihr.Activities.SavingDetailViewFormActivity;
import delta.deltaihr.Activities.VideoActivity;
import delta.deltaihr.Activities.ViewAllActivity;
import delta.deltaihr.Adapters.SalarySlipAdapter;
import delta.deltaihr.Pojo.SalarySlip;
import hrserver.HrServer;
import hrserver.Store;

/** Pay and benefits: the "My Activities" hub, salary slips, incentive, LIC, overtime, gradation, savings. */
public class PayJobsTest extends HrTest {

    // ---------------------------------------------------------------- My Activities hub, character certificate

    @Test
    public void myActivitiesHubOpensEachCardsScreen() {
        MainActivity dashboard = dashboard("1001");
        click(dashboard, R.id.lblMoreDash);
        ViewAllActivity hub = openNext(dashboard, ViewAllActivity.class);
        assertEquals("My Activities", text(hub, R.id.actionBarTitle));

        // The two arrays are paired by index, so a card added here needs its screen at the same
        // position in screens.
        int[] cards = {R.id.cardDashHolidayList, R.id.cardDashSallerySlip, R.id.cardDashOverTime, R.id.cardDashMyLic,
                R.id.cardDashMyIncentive, R.id.cardDashSavingDetail, R.id.cardDashCharCrty, R.id.cardDashMyCalender,
                R.id.cardDashMyGradation, R.id.cardLearningViewAll, R.id.cardDashMyTrainingList,
                R.id.cardDashLeaveApplication, R.id.cardDashKeizenSummary};
        Class<?>[] screens = {HolidayListActivity.class, SallerySlipActivity.class, OverTimeActivity.class, MyLicActivity.class,
                MyIncentiveActivity.class, SavingDetailActivity.class, CharacterCartyActivity.class, CalendarActivity.class,
                GradationActivity.class, VideoActivity.class, MyTrainingActivity.class,
                LeaveApplicationActivity.class, KaizenActivity.class};
        // Each card must be visible and must start exactly its own screen; getNextStartedActivity
        // removes the intent it returns, so every pass sees only the intent its own click started.
        for (int i = 0; i < cards.length; i++) {
            assertEquals(View.VISIBLE, hub.findViewById(cards[i]).getVisibility());
            click(hub, cards[i]);
            Intent started = shadowOf(hub).getNextStartedActivity();
            assertNotNull("card " + i + " opens nothing", started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void characterCertificateOpens() {
        // The hub is opened straight from an intent, with no dashboard, to show the card works
        // without the dashboard's navigation in front of it.
        ViewAllActivity hub = open(ViewAllActivity.class, intent(ViewAllActivity.class));
        click(hub, R.id.cardDashCharCrty);
        CharacterCartyActivity screen = open(CharacterCartyActivity.class, shadowOf(hub).getNextStartedActivity());
        assertEquals("Character Certificate", text(screen, R.id.actionBarTitle));
    }

    // ---------------------------------------------------------------- salary slips

    @Test
    public void salarySlipsListEveryMonthOfTheYearWithItsNetPay() {
        // Takes the fiscal year before the current one, so the year is complete and all twelve
        // months have a slip.
        LocalDate yearBefore = Store.fiscalYearStart(today()).minusYears(1);
        signInForYear("1001", yearBefore);
        SallerySlipActivity screen = open(SallerySlipActivity.class, intent(SallerySlipActivity.class));
        List<View> rows = rows(screen, R.id.recyclerSalarySlip);

        assertEquals(12, rows.size());
        // No attendance is kept for that year, so nothing is unpaid: 30000 gross - 2160 PF - 1250 LIC - 200 tax.
        assertEquals(HrServer.monthLabel(YearMonth.from(yearBefore)), text(rows.get(0), R.id.lblMonthSalarySlip));
        // Row 0 is the first month of that fiscal year.
        assertEquals("26390 Rs.", text(rows.get(0), R.id.lblNetSalSalarySlip));
        float total = 0;
        for (SalarySlip slip : slips(screen)) total += Float.parseFloat(slip.getNetsalary());
        // The expected text uses Float's toString, so a sum of 316680 is shown as "316680.0 Rs.".
        assertEquals(total + " Rs.", text(screen, R.id.lblTotalNetSalary));
    }

    @Test
    public void downloadingASlipWritesTheServedPdfIntoTheCache() throws Exception {
        SallerySlipActivity screen = openSlips();
        View row = rows(screen, R.id.recyclerSalarySlip).get(0);
        SalarySlip slip = slips(screen).get(0);
        row.findViewById(R.id.linearDownload).performClick();

        // The cache file name joins the fixed "SalSlip", the employee id and the slip's month
        // label.
        File file = new File(screen.getCacheDir(), "pdf/SalSlip1001" + slip.getMonth() + ".pdf");
        // The bytes written must be the same as the bytes the server serves at the slip's URL,
        // fetched again here with fetch().
        assertArrayEquals(fetch(slip.getUrl()), Files.readAllBytes(file.toPath()));
        assertEquals("Downloaded in \n" + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        SalarySlip gone = slips(screen).get(1);   // a slip whose PDF the server no longer has
        // slips() returns the adapter's own list, so replacing entry 1 changes what the next bind
        // of row 1 uses, and the ".gone" suffix points it at a URL the server does not serve.
        slips(screen).set(1, new SalarySlip(gone.getSalaryId(), gone.getMonth(), gone.getNetsalary(), slip.getUrl() + ".gone"));
        // The row is bound again so that its download click reads the altered slip rather than the
        // one bound at layout.
        bind(screen.findViewById(R.id.recyclerSalarySlip), 1).findViewById(R.id.linearDownload).performClick();
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewingASlipShowsThePdfMadeFromItsFigures() throws Exception {
        SallerySlipActivity screen = openSlips();
        View row = rows(screen, R.id.recyclerSalarySlip).get(0);
        SalarySlip slip = slips(screen).get(0);
        row.findViewById(R.id.linearView).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The "Key" extra set to "view" is what the viewer receives for this button.
        assertEquals("view", started.getStringExtra("Key"));

        PdfViewActivity viewer = open(PdfViewActivity.class, started);

        assertEquals(slip.getMonth(), text(viewer, R.id.actionBarTitle));
        assertEquals(1, ((PDFView) viewer.findViewById(R.id.pdfView)).getPageCount());
        // ISO-8859-1 maps each byte to exactly one char, so the PDF's text can be searched as a
        // string without decoding errors.
        String pdf = new String(Files.readAllBytes(new File(viewer.getCacheDir(), "pdf/SalSlip1001" + slip.getMonth() + ".pdf").toPath()),
                StandardCharsets.ISO_8859_1);
        assertTrue(pdf.contains("(SALARY SLIP - " + slip.getMonth() + ")"));
        // Parentheses inside a PDF literal string are escaped with a backslash, hence the \( and
        // \) around the id.
        assertTrue(pdf.contains("(Employee: Rahul Kumar \\(1001\\))"));
        assertTrue(pdf.contains("(NET SALARY: Rs " + slip.getNetsalary() + ")"));

        // a first start asks for the permissions and shows the slip once they are granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<PdfViewActivity> asking = Robolectric.buildActivity(PdfViewActivity.class, started).setup();
        assertEquals(0, ((PDFView) asking.get().findViewById(R.id.pdfView)).getPageCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric shows no permission dialog, so the grant is passed to the screen by hand
        // with request code 111 and a granted result.
        asking.get().onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the work queued on the main looper after the grant, so the PDF is loaded before the
        // page count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((PDFView) asking.get().findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void emailingASlipRecordsTheMailAndReturnsToTheSlips() {
        SallerySlipActivity slips = openSlips();
        View row = rows(slips, R.id.recyclerSalarySlip).get(0);
        SalarySlip slip = slips(slips).get(0);
        row.findViewById(R.id.linearEmail).performClick();
        EmailSendActivity compose = open(EmailSendActivity.class, shadowOf(slips).getNextStartedActivity());

        type(compose, R.id.edtTo, "rahul.kumar@example.com");
        click(compose, R.id.btnSendMail);
        // The compose screen finishes only after the server accepts the mail, so this waits for
        // the network round trip.
        waitUntil("the mail to go", compose::isFinishing);

        assertEquals("Mail Sent Successfully To rahul.kumar@example.com.", ShadowToast.getTextOfLatestToast());
        // After sending, the compose screen starts the salary-slip list again.
        assertEquals(SallerySlipActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
        JSONObject mail = server.store.rows("mails").get(0);
        assertEquals(slip.getSalaryId(), mail.optString("SalaryId"));
        assertEquals("rahul.kumar@example.com", mail.optString("ToEmailId"));
        assertEquals("Salary slip of month - " + slip.getMonth() + " of Rahul Kumar", mail.optString("Subject"));
        // The attachment name is built from the salary id, not from the month.
        assertEquals("SalSlip" + slip.getSalaryId() + ".pdf", mail.optString("Attachment"));
    }

    @Test
    public void emailNeedsARecipientADescriptionAndAValidAddress() {
        SallerySlipActivity slips = openSlips();
        rows(slips, R.id.recyclerSalarySlip).get(0).findViewById(R.id.linearEmail).performClick();
        EmailSendActivity compose = open(EmailSendActivity.class, shadowOf(slips).getNextStartedActivity());

        click(compose, R.id.btnSendMail);
        assertEquals("Please enter send person mail id.", ShadowToast.getTextOfLatestToast());
        type(compose, R.id.edtTo, "rahul.kumar@example.com");
        // A description made of a single space is still rejected, so blank text counts as missing.
        type(compose, R.id.edtDescription, " ");
        click(compose, R.id.btnSendMail);
        assertEquals("Please enter description.", ShadowToast.getTextOfLatestToast());

        type(compose, R.id.edtDescription, "Slip attached.");
        // An address with no "@" gets past the app's own checks and reaches the server, whose
        // answer is the toast that is waited for.
        type(compose, R.id.edtTo, "rahul.kumar.example.com");
        click(compose, R.id.btnSendMail);
        waitUntil("the server's answer", () -> "Please Enter Valid Email Id.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(compose.isFinishing());
        // A rejected address must leave no row in the mails table.
        assertTrue(server.store.rows("mails").isEmpty());
    }

    // ---------------------------------------------------------------- incentive, LIC, gradation

    @Test
    public void incentiveListsTheMonthsIncentiveWithItsBonusAndAttendance() {
        // Thirty-five days back lands in an earlier month, which has an incentive row.
        LocalDate day = today().minusDays(35);
        signInForYear("1001", day);
        MyIncentiveActivity screen = open(MyIncentiveActivity.class, intent(MyIncentiveActivity.class));
        List<View> rows = rows(screen, R.id.recyclerIncentive);

        // The row checked is the last one in the list, which must be the month of day.
        View row = rows.get(rows.size() - 1);
        assertEquals(HrServer.monthLabel(YearMonth.from(day)), text(row, R.id.lblMonthIncentive));
        assertEquals("Full attendance", text(row, R.id.lblReasonIncentive));
        assertEquals("5 %", text(row, R.id.lblAmountIncentive));
        assertEquals("900 Rs.", text(row, R.id.lblInterimBonusIncentive));   // 5 % of the 18000 basic
        assertEquals("78", text(row, R.id.lblGradationIncentive));            // that month's gradation
        assertEquals(String.valueOf(absences("1001", YearMonth.from(day))), text(row, R.id.lblAbsentIncentive));
        // When a day 97 days back is still in the same fiscal year, an older incentive row counts
        // toward the total and raises it from 900 to 1440; otherwise only the 900 row counts.
        boolean olderInYear = Store.fiscalYearStart(today().minusDays(97)).equals(Store.fiscalYearStart(day));
        assertEquals(olderInYear ? "1440.0 Rs." : "900.0 Rs.", text(screen, R.id.lblTotalNetSalary));
    }

    @Test
    public void licListsThePremiumDeductedFromEachSalary() {
        YearMonth last = YearMonth.from(today()).minusMonths(1);
        signInForYear("1002", last.atDay(1));
        MyLicActivity screen = open(MyLicActivity.class, intent(MyLicActivity.class));
        List<View> rows = rows(screen, R.id.recyclerMyLic);

        // Rows run from the fiscal year's first month through last month: when last month is June
        // (6), the count is 6 - 3 = 3; when it is February (2), the count is 2 + 9 = 11.
        assertEquals(last.getMonthValue() >= 4 ? last.getMonthValue() - 3 : last.getMonthValue() + 9, rows.size());
        View lastRow = rows.get(rows.size() - 1);
        assertEquals(HrServer.monthLabel(last), text(lastRow, R.id.lblMonthLic));
        assertEquals("3000 Rs.", text(lastRow, R.id.lblAmountLic));   // two policies, 2100 + 900
    }

    @Test
    public void gradationShowsTheMonthsMarksByColumn() {
        LocalDate day = today().minusDays(35);
        signInForYear("1001", day);
        GradationActivity screen = open(GradationActivity.class, intent(GradationActivity.class));
        List<View> rows = rows(screen, R.id.recyclerGradation);

        View row = rows.get(rows.size() - 1);
        assertEquals(HrServer.monthLabel(YearMonth.from(day)), text(row, R.id.lblMonthGradation));
        // The expected points are formatted with the default locale, giving "78.00/100" in an
        // English locale.
        assertEquals(String.format("%.2f", 78.0) + "/100", text(row, R.id.lblPointsGradation));
        assertEquals("Attendance", text(row, R.id.lblTitleName1));
        assertEquals("25", text(row, R.id.lblTotalMarks1));
        assertEquals("22", text(row, R.id.lblGotMarks1));
        // This row has fewer than five marks columns, so the fifth column's layout is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.linear5ItemGradation).getVisibility());
    }

    @Test
    public void screensWithNothingForTheYearShowNoRecordFound() {
        // Employee 1003 has no LIC, incentive or gradation data for the year of last month.
        signInForYear("1003", YearMonth.from(today()).minusMonths(1).atDay(1));
        Activity[] screens = {open(MyLicActivity.class, intent(MyLicActivity.class)),
                open(MyIncentiveActivity.class, intent(MyIncentiveActivity.class)),
                open(GradationActivity.class, intent(GradationActivity.class))};
        for (Activity screen : screens) {
            // The error panel appears only after the server answers, so its visibility is polled
            // instead of read at once.
            waitUntil("the answer", () -> screen.findViewById(R.id.relativeWentWrong).getVisibility() == View.VISIBLE);
            assertEquals("No Record Found", text(screen, R.id.lblWentWrong));   // any other failure says "Something went wrong"
        }
    }

    // ---------------------------------------------------------------- overtime

    @Test
    public void overtimeListsTheMonthsAndTheDayDialogTheirHours() {
        List<JSONObject> overtime = new ArrayList<>();
        // Keeps only employee 1004's attendance rows that have positive overtime minutes, in the
        // store's order.
        for (JSONObject a : server.store.rowsOf("attendance", "1004")) {
            if (a.optLong("OTMin") > 0) overtime.add(a);
        }
        // The month checked is the month of the last overtime row.
        YearMonth last = YearMonth.from(LocalDate.parse(overtime.get(overtime.size() - 1).optString("Date")));
        double hours = 0;
        int days = 0;
        for (JSONObject a : overtime) {
            if (a.optString("Date").startsWith(last.toString())) {
                // Each day's minutes are turned into hours and rounded to two decimals before they
                // are added; 95 minutes, for example, adds 1.58.
                hours += Math.round(a.optLong("OTMin") / 60.0 * 100) / 100.0;
                days++;
            }
        }
        signInForYear("1004", last.atDay(1));
        OverTimeActivity screen = open(OverTimeActivity.class, intent(OverTimeActivity.class));
        List<View> months = rows(screen, R.id.recyclerOt);

        View month = months.get(months.size() - 1);
        assertEquals(HrServer.monthLabel(last), text(month, R.id.monthName));
        assertEquals(String.format("%.2f", hours) + " Hr", text(month, R.id.totalMin));

        // Clicking a month's header opens a dialog with one row per overtime day of that month.
        month.findViewById(R.id.headerCardview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(HrServer.monthLabel(last), ((TextView) dialog.findViewById(R.id.headermonthname)).getText().toString());
        LinearLayout dayRows = dialog.findViewById(R.id.recycler);
        assertEquals(days, dayRows.getChildCount());
        JSONObject lastDay = overtime.get(overtime.size() - 1);
        // The last day's hours are formatted straight from minutes / 60 with no rounding step
        // first.
        assertEquals(String.format("%.2f", lastDay.optLong("OTMin") / 60.0) + " Hr", text(dayRows.getChildAt(days - 1), R.id.lblHourOt));
        for (int i = 0; i < days; i++) {   // each day shows the icon of its own overtime type
            // The month's days are taken as the last days entries of the overtime list.
            String type = overtime.get(overtime.size() - days + i).optString("OTType");
            // "Production" and "WorkDone" each have their own icon, and any other type gets the
            // target icon.
            assertEquals(type.equals("Production") ? R.drawable.ic_ot_production : type.equals("WorkDone") ? R.drawable.ic_ot_work_done : R.drawable.ic_ot_target,
                    shadowOf(((ImageView) dayRows.getChildAt(i).findViewById(R.id.imgTypeOfOT)).getDrawable()).getCreatedFromResId());
        }
    }

    // ---------------------------------------------------------------- savings

    @Test
    public void savingsEnteredForAMonthAreListedAndViewed() {
        YearMonth last = YearMonth.from(today()).minusMonths(1);
        signInForYear("1002", last.atDay(1));
        SavingDetailActivity list = open(SavingDetailActivity.class, intent(SavingDetailActivity.class));
        List<View> rows = rows(list, R.id.recyclerSalarySlip);
        int open = -1;
        // Finds the first month whose add button is showing, meaning no savings have been entered
        // for it yet.
        for (int i = 0; i < rows.size() && open < 0; i++) {
            if (rows.get(i).findViewById(R.id.lylPlus).getVisibility() == View.VISIBLE) open = i;
        }
        String month = text(rows.get(open), R.id.tvMonth);
        rows.get(open).findViewById(R.id.lylPlus).performClick();
        SavingDetailEntryFormActivity form = open(SavingDetailEntryFormActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("3000", text(form, R.id.edtLICSaving1));   // the month's LIC deductions, 2100 + 900

        fillSavings(form);
        click(form, R.id.btnSubmit);
        waitUntil("the savings to be stored", form::isFinishing);
        assertEquals("Saving Details Of " + month + " Saved Successfully.", ShadowToast.getTextOfLatestToast());

        // On finishing, the form starts the savings list again, and that intent is opened here.
        SavingDetailActivity again = open(SavingDetailActivity.class, shadowOf(form).getNextStartedActivity());
        View row = rows(again, R.id.recyclerSalarySlip).get(open);
        // The expected total is the form's PF figure, plus 3000 for the LIC deductions, plus
        // 5149.99, which is the sum of fillSavings' eight figures
        // (300+1000+1500+0+250+1199.99+500+400).
        double total = Double.parseDouble(text(form, R.id.edtPFSaving)) + 3000 + 5149.99;
        assertEquals("Rs. " + String.format("%.2f", total), text(row, R.id.tvNetSaving));
        // Once a month is saved, its view button shows.
        assertEquals(View.VISIBLE, row.findViewById(R.id.lylView).getVisibility());

        row.findViewById(R.id.lylView).performClick();
        SavingDetailViewFormActivity view = open(SavingDetailViewFormActivity.class, shadowOf(again).getNextStartedActivity());
        // The view form fills its fields only after the server answers, so this waits until the
        // SIP field has text.
        waitUntil("the savings", () -> !text(view, R.id.edtSIPCreditSaving).isEmpty());
        assertEquals(String.format("%.2f", 1500.0), text(view, R.id.edtSIPCreditSaving));
        assertEquals(String.format("%.2f", 400.0), text(view, R.id.edtShareSaving));
        assertEquals("Rs. " + String.format("%.2f", total), text(view, R.id.tvFinalTotal));
    }

    @Test
    public void savingsEntryNeedsEveryFigureAndOneEntryAMonth() {
        YearMonth entered = YearMonth.from(today().minusDays(40));   // the seeded savings of 1001
        signInForYear("1001", entered.atDay(1));
        Intent intent = intent(SavingDetailEntryFormActivity.class)
                .putExtra("PF", "2160").putExtra("LIC", "1250").putExtra("Month", HrServer.monthLabel(entered));
        SavingDetailEntryFormActivity form = open(SavingDetailEntryFormActivity.class, intent);

        // Only one figure is filled, so the submit stops at the next empty one, the recurring
        // field, and the toast names it.
        type(form, R.id.edtLICSaving2, "0");
        click(form, R.id.btnSubmit);
        assertEquals("Please Enter રિકરિંગ ખાતું / Recurring.", ShadowToast.getTextOfLatestToast());

        fillSavings(form);
        click(form, R.id.btnSubmit);
        // With every figure filled, the check passes locally and the server refuses a second entry
        // for the month.
        waitUntil("the server's answer", () -> ("Saving Details Of " + HrServer.monthLabel(entered) + " Already Submitted.")
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The refusal must leave the single seeded savings row of 1001 unchanged.
        assertEquals(1, server.store.rowsOf("savings", "1001").size());
    }

    // ---------------------------------------------------------------- helpers

    private LocalDate today() {
        return server.store.today();
    }

    /** Signs in and picks the fiscal year holding the day, as the year picker (FinancialYearAdapter) stores it. */
    private void signInForYear(String empId, LocalDate day) {
        signIn(empId);
        // The stored ID is the calendar year of the start of the fiscal year holding day, which
        // need not be the day's own year.
        prefs().setFinancialYearID(String.valueOf(Store.fiscalYearStart(day).getYear()));
    }

    /** The slips of the year of last month, as the salary-slip screen lists them. */
    private SallerySlipActivity openSlips() {
        signInForYear("1001", YearMonth.from(today()).minusMonths(1).atDay(1));
        return open(SallerySlipActivity.class, intent(SallerySlipActivity.class));
    }

    private static List<SalarySlip> slips(SallerySlipActivity screen) {
        // Reads the adapter's public data list itself, so changes made to it are seen when a row
        // is bound.
        return ((SalarySlipAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerSalarySlip)).getAdapter()).data;
    }

    /** Waits for the list's adapter, then lays the list out tall enough to show every row; returns the rows. */
    private static List<View> rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // Waits until the adapter is set and the list is visible, since both happen after the
        // server answers.
        waitUntil("the list", () -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        // A 50000-pixel height lets the RecyclerView create a holder for every item; if the rows
        // need more height than that, a position gets no holder and the lookup fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The eight typed figures: LIC premium 300, recurring 1000, SIP 1500, FD 0, post 250, cash 1199.99, other 500, shares 400. */
    private static void fillSavings(Activity form) {
        type(form, R.id.edtLICSaving2, "300");
        type(form, R.id.edtRCCreditSaving, "1000");
        type(form, R.id.edtSIPCreditSaving, "1500");
        type(form, R.id.edtFixDepositSaving, "0");
        type(form, R.id.edtPostCreditSaving, "250");
        type(form, R.id.edtCase_Bank_TotalSaving, "1199.99");
        type(form, R.id.edtOtherSaving, "500");
        type(form, R.id.edtShareSaving, "400");
    }

    private int absences(String empId, YearMonth month) {
        int absent = 0;
        for (JSONObject a : server.store.rowsOf("attendance", empId)) {
            // YearMonth.toString gives the ISO year-month, which is the prefix of each matching
            // attendance Date.
            if (a.optString("ATTNSTATUS").equals("A") && a.optString("Date").startsWith(month.toString())) absent++;
        }
        return absent;
    }

    private static byte[] fetch(String url) throws Exception {
        // Opens the slip URL directly and reads every byte, to compare with the file the app
        // wrote.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
