/*
 * Stand-in HR server: memos, Kaizen, trainings, the notice board and the profile web page (api.md §12.1,
 * §14.4-14.6, §14.8). Tables (rows of an employee carry EmpId and Date):
 *   memos         {EmpId, Date, Memofor, Remarks, IssuedBy (EmpId), PenaltyAmount, PenaltyReason};
 *   kaizen        {EmpId, Date, Role IdeaGenerator|TeamLeader|TeamMember, MDApprovedNo, Title, KaizenMarks,
 *                  RoleMarks, ImplementIn, Status}: one row per Kaizen the employee took part in, in that role;
 *   trainings     {EmpId, Date, Subject, Trainer, InTime, OutTime} (also read by the calendar);
 *   notifications {Department ("" for every department), Date, Notes, IsActive "True"/"False", PostedBy (EmpId)}.
 * The dashboard's MemoCount and KaizenCount (AttendancePages) count the memos and kaizen rows of the month,
 * so they match what API_EmpMemoDetails lists and what API_KaizenSummary counts for that month.
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static hrserver.HrServer.dateTime;
import static hrserver.HrServer.dayText;
import static hrserver.HrServer.fail;
import static hrserver.HrServer.monthLabel;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.parseMonth;
import static hrserver.HrServer.row;

public class MiscPages {

    static final String[] KAIZEN_ROLES = {"IdeaGenerator", "TeamLeader", "TeamMember"};

    public static void register(HrServer s) {
        Store store = s.store;

        // The employee's memos of the month, oldest first; InsertedBy is the name of who issued it.
        s.page("API_EmpMemoDetails", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            YearMonth month = parseMonth(r.get("MonthAndYear"));
            if (e == null || month == null) return fail("209", "No Record Found");
            List<JSONObject> memos = AttendancePages.monthRows(store, "memos", e.getString("EmpId"), month);
            memos.sort(Comparator.comparing(m -> m.optString("Date")));
            JSONArray result = new JSONArray();
            for (JSONObject m : memos) {
                result.put(row("Dt", dateTime(LocalDate.parse(m.optString("Date"))), "Memofor", m.optString("Memofor"),
                        "Remarks", m.optString("Remarks"), "InsertedBy", name(store, m.optString("IssuedBy")),
                        "PenaltyAmount", m.optString("PenaltyAmount"), "PenaltyReason", m.optString("PenaltyReason")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // Per role, the number of Kaizen rows in each month of the twelve months up to MonthAndYear
        // (months without any are left out). Mnth is the month label the detail page takes back.
        s.page("API_KaizenSummary", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            YearMonth last = parseMonth(r.get("MonthAndYear"));
            if (e == null || last == null) return fail("209", "No Record Found");
            YearMonth first = last.minusMonths(11);
            JSONArray result = new JSONArray();
            for (String role : KAIZEN_ROLES) {
                Map<YearMonth, Integer> counts = new TreeMap<>();
                for (JSONObject k : store.rowsOf("kaizen", e.getString("EmpId"))) {
                    YearMonth m = YearMonth.from(LocalDate.parse(k.optString("Date")));
                    if (k.optString("Role").equals(role) && !m.isBefore(first) && !m.isAfter(last)) counts.merge(m, 1, Integer::sum);
                }
                for (Map.Entry<YearMonth, Integer> c : counts.entrySet()) {
                    result.put(row("Cnt", c.getValue(), "Mnth", monthLabel(c.getKey()), "KeyValue", role));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // The Kaizen rows behind one summary row: that month and role. IdeaGeneratorMarks carries the
        // marks of the role asked for (the app heads the column by the role).
        s.page("API_KaizenDetail", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            YearMonth month = parseMonth(r.get("MonthAndYear"));
            if (e == null || month == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject k : AttendancePages.monthRows(store, "kaizen", e.getString("EmpId"), month)) {
                if (!k.optString("Role").equalsIgnoreCase(r.get("KeyValue"))) continue;
                result.put(row("Dt", dateTime(LocalDate.parse(k.optString("Date"))), "MDApprovedNo", k.optString("MDApprovedNo"),
                        "Title", k.optString("Title"), "KaizenMarks", k.optString("KaizenMarks"),
                        "IdeaGeneratorMarks", k.optString("RoleMarks"), "ImplementIn", k.optString("ImplementIn"),
                        "Status", k.optString("Status")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // The employee's training sessions of the fiscal year, newest first (so a month's sessions
        // come together); SessionMinutes is the session's length from InTime to OutTime.
        s.page("API_TrainingDetails", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            JSONObject year = store.find("fiscalYears", "YearId", r.get("FiscalYearId"));
            if (e == null || year == null) return fail("209", "No Record Found");
            LocalDate from = LocalDate.parse(year.optString("From"));
            LocalDate to = LocalDate.parse(year.optString("To"));
            List<JSONObject> sessions = store.rowsOf("trainings", e.getString("EmpId"));
            sessions.removeIf(t -> LocalDate.parse(t.optString("Date")).isBefore(from) || LocalDate.parse(t.optString("Date")).isAfter(to));
            sessions.sort(Comparator.comparing((JSONObject t) -> t.optString("Date") + t.optString("InTime")).reversed());
            JSONArray result = new JSONArray();
            for (JSONObject t : sessions) {
                LocalDate d = LocalDate.parse(t.optString("Date"));
                String minutes = t.optString("InTime").isEmpty() || t.optString("OutTime").isEmpty() ? ""
                        : String.valueOf(ChronoUnit.MINUTES.between(LocalTime.parse(t.optString("InTime")), LocalTime.parse(t.optString("OutTime"))));
                result.put(row("DtWithMonth", monthLabel(YearMonth.from(d)), "SessionMinutes", minutes, "Date", dayText(d),
                        "Subject", t.optString("Subject"), "Trainer", t.optString("Trainer")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // The notices for the employee's department and for every department, newest first, active
        // and inactive alike (the app splits them by IsActive).
        s.page("API_NotificationList", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Record Found");
            List<JSONObject> notices = store.rows("notifications");
            notices.removeIf(n -> !n.optString("Department").isEmpty() && !n.optString("Department").equalsIgnoreCase(e.optString("Department")));
            notices.sort(Comparator.comparing((JSONObject n) -> n.optString("Date")).reversed());
            JSONArray result = new JSONArray();
            for (JSONObject n : notices) {
                result.put(row("Notes", n.optString("Notes"),
                        "DeptName", n.optString("Department").isEmpty() ? "All Departments" : n.optString("Department"),
                        "InsertedOn", dayText(LocalDate.parse(n.optString("Date"))), "IsActive", n.optString("IsActive"),
                        "Employee", name(store, n.optString("PostedBy"))));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // ProfileActivity's page (AppConfig.BASE_PROFILE_URL + EmpId + "&ByPass=true"): the employee's profile as HTML.
        s.webPage("DeltaiHR/General/MyProfileAsWebView", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return "<html><body><h3>No Employee Found</h3></body></html>";
            JSONObject shift = store.shiftOf(e);
            StringBuilder html = new StringBuilder("<html><head><title>My Profile</title></head><body><h2>")
                    .append(escape(e.optString("EMPNAME"))).append("</h2><table>");
            String[][] lines = {
                    {"Employee Id", e.optString("EmpId")}, {"Designation", e.optString("Designation")},
                    {"Department", e.optString("Department")}, {"Division", e.optString("Division")},
                    {"Mobile", e.optString("MOBILE")}, {"Joining Date", dayText(LocalDate.parse(e.optString("JoiningDate")))},
                    {"Shift", shift == null ? "" : shift.optString("ShiftName") + " " + shift.optString("InTime").substring(0, 5)
                            + " - " + shift.optString("OutTime").substring(0, 5)},
                    {"Reports To", name(store, e.optString("HOD"))}};
            for (String[] line : lines) {
                html.append("<tr><th>").append(line[0]).append("</th><td>").append(escape(line[1])).append("</td></tr>");
            }
            return html.append("</table></body></html>").toString();
        });
    }

    /** An employee's name by EmpId, "" when there is none. */
    private static String name(Store store, String empId) {
        JSONObject e = store.employee(empId);
        return e == null ? "" : e.optString("EMPNAME");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
