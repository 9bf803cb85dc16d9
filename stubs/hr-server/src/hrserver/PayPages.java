/*
 * Stand-in HR server: pay and benefits (api.md §11, and the savings of §14). Tables:
 *   payScales  {EmpId, Basic, HRA, Conveyance, Special, ProfessionalTax}: an employee's monthly pay;
 *   lic        {EmpId, PolicyNo, Premium}: LIC policies whose premiums are deducted from every salary;
 *   incentives {EmpId, Date, Amount (percent of Basic), Reason}: the incentive of the month of Date;
 *   gradations {EmpId, Date, GradationType, Marks, Scores [[name, max marks, marks earned], ...]}: the
 *              gradation of the month of Date; Marks (which the dashboard reads) is the sum of the earned marks;
 *   savings    {SavingId, EmpId, Month (yyyy-MM; a seed row may leave it out: the month of its Date), Date,
 *              UserId, PF, LIC, LIC2, Recurring, SIP, FixDeposit, Post, CashorBank, Other, StockMarket}:
 *              the savings declared for a month, written by API_SavingEntry;
 *   mails      {EmpId, ToEmailId, Subject, Description, SalaryId, MonthYear, Attachment, SentOn}: the salary-slip
 *              mails API_SalarySlipMail was asked to send (recorded, not sent).
 * A salary slip exists for each month from the employee's joining up to the last completed month. Its figures
 * come from the pay scale (paid for the days of the month less the attendance "A" days), PF (12% of the
 * earned basic), the LIC premiums and the professional tax. SalaryId is "<EmpId>-<yyyyMM>". Each slip's PDF
 * is written from those figures when the slips are listed (and when one is mailed) and is served at
 * /files/SalSlip<SalaryId>.pdf. Production appraisal hours are the attendance overtime minutes (work done past
 * the shift, the hours the dashboard counts), sent with two decimals and the day's own OTType. Months go out as "MMM yyyy" labels.
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static hrserver.AttendancePages.lateRows;
import static hrserver.AttendancePages.monthRows;
import static hrserver.AttendancePages.number;
import static hrserver.HrServer.dateTime;
import static hrserver.HrServer.fail;
import static hrserver.HrServer.monthLabel;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.parseMonth;
import static hrserver.HrServer.row;

public class PayPages {

    private static final DateTimeFormatter SALARY_MONTH = DateTimeFormatter.ofPattern("yyyyMM");
    private static final String[] SAVING_FIGURES = {"PF", "LIC", "LIC2", "Recurring", "SIP", "FixDeposit", "Post",
            "CashorBank", "Other", "StockMarket"};

    public static void register(HrServer s) {
        Store store = s.store;

        s.page("API_Salaryslip", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            JSONArray result = new JSONArray();
            if (e != null) {
                for (YearMonth m : salaryMonths(store, e, r.get("FiscalYearId"))) {
                    JSONObject slip = slip(store, e, m);
                    result.put(row("SalaryId", slip.getString("SalaryId"), "Month", monthLabel(m),
                            "NetSalary", slip.getString("NetSalary"), "ViewLink", r.serverUrl + "/files/" + slipPdf(store, e, slip)));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // EmpId is the user name here. The mail is recorded with the slip's PDF as its attachment.
        s.page("API_SalarySlipMail", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Employee Found");
            YearMonth m = slipMonth(store, e, r.get("SalaryId"));
            if (m == null) return fail("209", "No Salary Slip Found");
            String to = r.get("ToEmailId");
            if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("209", "Please Enter Valid Email Id.");
            JSONObject slip = slip(store, e, m);
            store.add("mails", row("EmpId", e.getString("EmpId"), "ToEmailId", to, "Subject", r.get("Subject"),
                    "Description", r.get("Description"), "SalaryId", slip.getString("SalaryId"), "MonthYear", r.get("MonthYear"),
                    "Attachment", slipPdf(store, e, slip), "SentOn", LocalDateTime.now()));
            return ok(new JSONArray(), "Mail Sent Successfully To " + to + ".");
        });

        // The month's attendance gives the days, late count and the memo count; InterimBonus is Amount % of Basic.
        s.page("API_Incentive", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            JSONArray result = new JSONArray();
            if (e != null) {
                String empId = e.getString("EmpId");
                JSONObject pay = store.find("payScales", "EmpId", empId);
                for (JSONObject i : yearRows(store, "incentives", empId, r.get("FiscalYearId"))) {
                    YearMonth m = YearMonth.from(LocalDate.parse(i.optString("Date")));
                    int working = 0, absent = 0;
                    double present = 0;
                    for (JSONObject a : monthRows(store, "attendance", empId, m)) {
                        String status = a.optString("ATTNSTATUS");
                        if (!status.equals("WOF") && !status.equals("HO")) working++;
                        if (status.equals("P") || status.equals("OOD")) present++;
                        if (status.equals("P/2")) present += 0.5;
                        if (status.equals("A")) absent++;
                    }
                    double amount = i.optDouble("Amount", 0);
                    result.put(row("Month", monthLabel(m), "Amount", number(amount), "Reason", i.optString("Reason"),
                            "WorkingDays", working, "PresentDays", number(present), "Absent", absent,
                            "LateCount", lateRows(store, e, m).size(), "Gradation", gradationOf(store, empId, m),
                            "Memo", monthRows(store, "memos", empId, m).size(),
                            "InterimBonus", number((pay == null ? 0 : pay.optDouble("Basic", 0)) * amount / 100)));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // The LIC premiums deducted from each salary of the year.
        s.page("API_MyLICDetails", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            JSONArray result = new JSONArray();
            if (e != null && !store.rowsOf("lic", e.getString("EmpId")).isEmpty()) {
                for (YearMonth m : salaryMonths(store, e, r.get("FiscalYearId"))) {
                    result.put(row("MonthAndYear", monthLabel(m), "LIC", slip(store, e, m).getString("LIC")));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        s.page("API_ProductionAppraisal", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            JSONArray result = new JSONArray();
            if (e != null) {
                for (JSONObject a : yearRows(store, "attendance", e.getString("EmpId"), r.get("FiscalYearId"))) {
                    if (a.optLong("OTMin") <= 0) continue;
                    LocalDate d = LocalDate.parse(a.optString("Date"));
                    result.put(row("Date", dateTime(d), "MonthYear", monthLabel(YearMonth.from(d)),
                            "OTHr", String.format(Locale.US, "%.2f", a.optLong("OTMin") / 60.0), "OTType", a.optString("OTType")));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // Columns 1..20 from Scores; the unused ones go out empty.
        s.page("API_Gradations", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            JSONArray result = new JSONArray();
            if (e != null) {
                for (JSONObject g : yearRows(store, "gradations", e.getString("EmpId"), r.get("FiscalYearId"))) {
                    JSONArray scores = g.optJSONArray("Scores");
                    JSONObject o = row("MonthYear", monthLabel(YearMonth.from(LocalDate.parse(g.optString("Date")))),
                            "GradationType", g.optString("GradationType"));
                    for (int i = 0; i < 20; i++) {
                        JSONArray score = scores != null ? scores.optJSONArray(i) : null;
                        o.put("EarnColumnName" + (i + 1), score == null ? "" : score.optString(0));
                        o.put("EarnColumnMarks" + (i + 1), score == null ? "" : String.valueOf(score.optLong(1)));
                        o.put("EarnVal" + (i + 1), score == null ? "" : number(score.optDouble(2, 0)));
                    }
                    result.put(o);
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // One row per salary month; SavingId is empty until the month's savings are entered.
        s.page("API_SavingList", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            JSONArray result = new JSONArray();
            if (e != null) {
                for (YearMonth m : salaryMonths(store, e, r.get("FiscalYearId"))) {
                    JSONObject saving = saving(store, e.getString("EmpId"), m);
                    JSONObject slip = slip(store, e, m);
                    result.put(row("SavingId", saving == null ? "" : saving.optString("SavingId"), "Month", monthLabel(m),
                            "NetSaving", saving == null ? "" : number(total(saving)),
                            "Dt", saving == null ? "" : dateTime(LocalDate.parse(saving.optString("Date"))),
                            "PFAmt", slip.getString("PF"), "LICAmt", slip.getString("LIC")));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // The month must be a salary month of the employee, without savings yet; every figure a number.
        s.page("API_SavingEntry", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Employee Found");
            String empId = e.getString("EmpId");
            YearMonth m = parseMonth(r.get("MonthYear"));
            if (m == null || !isSalaryMonth(store, e, m)) return fail("209", "Invalid Month " + r.get("MonthYear"));
            if (saving(store, empId, m) != null) return fail("201", "Saving Details Of " + monthLabel(m) + " Already Submitted.");
            JSONObject saving = row("EmpId", empId, "Month", m, "Date", store.today(), "UserId", r.get("UserId"));
            for (String f : SAVING_FIGURES) {
                double v;
                try {
                    v = Double.parseDouble(r.get(f));
                } catch (NumberFormatException ex) {
                    v = -1;
                }
                if (v < 0) return fail("209", "Please Enter Valid Amount Of " + f + ".");
                saving.put(f, number(v));
            }
            int id = 0;
            for (JSONObject o : store.rows("savings")) id = Math.max(id, o.optInt("SavingId"));
            saving.put("SavingId", String.valueOf(id + 1));
            store.add("savings", saving);
            return ok(new JSONArray(), "Saving Details Of " + monthLabel(m) + " Saved Successfully.");
        });

        s.page("API_SavingDetails", r -> {
            JSONObject saving = r.get("SavingId").isEmpty() ? null : store.find("savings", "SavingId", r.get("SavingId"));
            if (saving == null) return fail("209", "No Record Found");
            JSONObject o = row("TotalSaving", number(total(saving)));
            for (String f : SAVING_FIGURES) o.put(f, number(saving.optDouble(f, 0)));
            return ok(new JSONArray().put(o), "Saving Details Of " + monthLabel(monthOf(saving)));
        });
    }

    // ---------------------------------------------------------------- months and rows of a fiscal year

    /** The salary months of the employee from..to: from joining, up to the last completed month, with a pay scale. */
    static List<YearMonth> salaryMonths(Store store, JSONObject e, YearMonth from, YearMonth to) {
        List<YearMonth> months = new ArrayList<>();
        if (store.find("payScales", "EmpId", e.optString("EmpId")) == null) return months;
        YearMonth joined = YearMonth.from(LocalDate.parse(e.optString("JoiningDate")));
        YearMonth last = YearMonth.from(store.today()).minusMonths(1);
        if (from.isBefore(joined)) from = joined;
        if (to.isAfter(last)) to = last;
        for (YearMonth m = from; !m.isAfter(to); m = m.plusMonths(1)) months.add(m);
        return months;
    }

    /** The salary months of the employee in the fiscal year (none for an unknown year). */
    static List<YearMonth> salaryMonths(Store store, JSONObject e, String yearId) {
        JSONObject year = store.find("fiscalYears", "YearId", yearId);
        if (year == null) return new ArrayList<>();
        return salaryMonths(store, e, YearMonth.from(LocalDate.parse(year.optString("From"))),
                YearMonth.from(LocalDate.parse(year.optString("To"))));
    }

    static boolean isSalaryMonth(Store store, JSONObject e, YearMonth m) {
        return !salaryMonths(store, e, m, m).isEmpty();
    }

    /** The employee's rows of a table whose Date falls in the fiscal year, by date. */
    static List<JSONObject> yearRows(Store store, String table, String empId, String yearId) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject year = store.find("fiscalYears", "YearId", yearId);
        if (year == null) return list;
        for (JSONObject o : store.rowsOf(table, empId)) {
            String d = o.optString("Date");
            if (d.compareTo(year.optString("From")) >= 0 && d.compareTo(year.optString("To")) <= 0) list.add(o);
        }
        list.sort(Comparator.comparing(o -> o.optString("Date")));
        return list;
    }

    /** The month of a SalaryId "<EmpId>-<yyyyMM>" of this employee, if it is a salary month; else null. */
    static YearMonth slipMonth(Store store, JSONObject e, String salaryId) {
        String prefix = e.optString("EmpId") + "-";
        if (!salaryId.startsWith(prefix)) return null;
        try {
            YearMonth m = YearMonth.parse(salaryId.substring(prefix.length()), SALARY_MONTH);
            return isSalaryMonth(store, e, m) ? m : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    static String gradationOf(Store store, String empId, YearMonth m) {
        List<JSONObject> rows = monthRows(store, "gradations", empId, m);
        return rows.isEmpty() ? "0" : number(rows.get(rows.size() - 1).optDouble("Marks", 0));
    }

    // ---------------------------------------------------------------- salary slip

    /** The slip of a month: SalaryId, Days, UnpaidDays, the earnings, deductions and NetSalary (whole rupees). */
    static JSONObject slip(Store store, JSONObject e, YearMonth m) throws Exception {
        String empId = e.getString("EmpId");
        JSONObject pay = store.find("payScales", "EmpId", empId);
        int days = m.lengthOfMonth();
        int unpaid = 0;
        for (JSONObject a : monthRows(store, "attendance", empId, m)) {
            if (a.optString("ATTNSTATUS").equals("A")) unpaid++;
        }
        double paid = (days - unpaid) / (double) days;
        long basic = Math.round(pay.optDouble("Basic", 0) * paid);
        long hra = Math.round(pay.optDouble("HRA", 0) * paid);
        long conveyance = Math.round(pay.optDouble("Conveyance", 0) * paid);
        long special = Math.round(pay.optDouble("Special", 0) * paid);
        long gross = basic + hra + conveyance + special;
        long pf = Math.round(basic * 0.12);
        long lic = 0;
        for (JSONObject p : store.rowsOf("lic", empId)) lic += Math.round(p.optDouble("Premium", 0));
        long tax = Math.round(pay.optDouble("ProfessionalTax", 0));
        return row("SalaryId", empId + "-" + SALARY_MONTH.format(m), "Month", monthLabel(m), "Days", days, "UnpaidDays", unpaid,
                "Basic", basic, "HRA", hra, "Conveyance", conveyance, "Special", special, "Gross", gross,
                "PF", pf, "LIC", lic, "ProfessionalTax", tax, "Deductions", pf + lic + tax, "NetSalary", gross - pf - lic - tax);
    }

    /** Writes the slip's PDF into the store's files; returns its file name. */
    static String slipPdf(Store store, JSONObject e, JSONObject slip) throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add("SALARY SLIP - " + slip.getString("Month"));
        lines.add("");
        lines.add("Employee: " + e.optString("EMPNAME") + " (" + e.optString("EmpId") + ")");
        lines.add("Designation: " + e.optString("Designation") + ", " + e.optString("Department") + ", " + e.optString("Division"));
        lines.add("Days in month: " + slip.getString("Days") + "    Unpaid days: " + slip.getString("UnpaidDays"));
        lines.add("");
        lines.add("EARNINGS");
        lines.add("Basic: Rs " + slip.getString("Basic"));
        lines.add("House rent allowance: Rs " + slip.getString("HRA"));
        lines.add("Conveyance: Rs " + slip.getString("Conveyance"));
        lines.add("Special allowance: Rs " + slip.getString("Special"));
        lines.add("Gross earnings: Rs " + slip.getString("Gross"));
        lines.add("");
        lines.add("DEDUCTIONS");
        lines.add("Provident fund (12% of basic): Rs " + slip.getString("PF"));
        lines.add("LIC premium: Rs " + slip.getString("LIC"));
        lines.add("Professional tax: Rs " + slip.getString("ProfessionalTax"));
        lines.add("Total deductions: Rs " + slip.getString("Deductions"));
        lines.add("");
        lines.add("NET SALARY: Rs " + slip.getString("NetSalary"));
        String name = "SalSlip" + slip.getString("SalaryId") + ".pdf";
        store.putFile(name, pdf(lines));
        return name;
    }

    /** A one-page PDF (Helvetica, one text object) showing the lines top down. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT\n/F1 11 Tf\n16 TL\n50 790 Td\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- savings

    static YearMonth monthOf(JSONObject saving) {
        String month = saving.optString("Month");
        return month.isEmpty() ? YearMonth.from(LocalDate.parse(saving.optString("Date"))) : YearMonth.parse(month);
    }

    static JSONObject saving(Store store, String empId, YearMonth m) {
        for (JSONObject o : store.rowsOf("savings", empId)) {
            if (monthOf(o).equals(m)) return o;
        }
        return null;
    }

    static double total(JSONObject saving) {
        double sum = 0;
        for (String f : SAVING_FIGURES) sum += saving.optDouble(f, 0);
        return sum;
    }
}
