/*
 * Stand-in HR server: miss punches (api.md §6.5, §10). Table missPunches {AutoId, EmpId, Date (yyyy-MM-dd),
 * InTime, OutTime (ISO date-time, or a clock time "HH:mm" on Date in seed rows, or ""), PunchType In/Out/Both,
 * ShiftId, Status "P"/"A"/"D", "Approved By HOD", "Approved By HR" (the deciders' names),
 * ApprovedDisapprovedHODRemark, ApprovedDisapprovedHRRemark, InsertedByUserId}.
 * A request is pending at the HOD stage while Status is "P" and "Approved By HOD" is empty; it is in the HOD
 * queue of the requester's HOD and in the HighEnd queue of every IsHighEnd employee. Then it is pending at HR
 * (IsHR employees) until "Approved By HR" is filled. A disapproval at either stage ends it ("D"); the HR
 * approval ends it ("A") and writes the requested punches into that day's attendance row. Nobody decides his
 * own request. CounterPages counts the badge with pendingWith.
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;

import static hrserver.HrServer.appDate;
import static hrserver.HrServer.dateTime;
import static hrserver.HrServer.dayText;
import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.row;

public class MissPunchPages {

    /** The form's date and time: "16-Dec-2026 9:05 AM" or "16-Dec-2026 09:05 AM". */
    private static final DateTimeFormatter DAY_TIME = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("d-MMM-yyyy h:mm a").toFormatter(Locale.US);

    public static void register(HrServer s) {
        Store store = s.store;

        // The shift of the employee and the punches already recorded on that day ("" where none).
        s.page("API_GetShiftDetails", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            LocalDate day = appDate(r.get("Dt"));
            if (e == null || day == null) return fail("209", "No Record Found");
            JSONObject shift = store.shiftOf(e);
            if (shift == null) return fail("209", "Your shift is not declared.");
            JSONObject a = AttendancePages.day(store, e.getString("EmpId"), day);
            String in = a == null || a.optString("INTIME").equals("00:00:00") ? "" : dateTime(day.atTime(LocalTime.parse(a.optString("INTIME"))));
            String out = a == null || a.optString("OUTTIME").equals("00:00:00") ? "" : dateTime(day.atTime(LocalTime.parse(a.optString("OUTTIME"))));
            return ok(new JSONArray().put(row("ShiftInTime", dateTime(day.atTime(LocalTime.parse(shift.getString("InTime")))),
                    "ShiftOutTime", dateTime(day.atTime(LocalTime.parse(shift.getString("OutTime")))),
                    "ShiftName", shift.optString("ShiftName"), "InTime", in, "OutTime", out, "ShiftId", shift.optString("ShiftId"))));
        });

        s.page("API_MissPunchEntry", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Employee Found");
            LocalDate day = appDate(r.get("Dt"));
            if (day == null) return fail("209", "Invalid Date " + r.get("Dt"));
            if (day.isAfter(store.today())) return fail("209", "Miss punch date cannot be in the future.");
            String type = r.get("PunchType");
            if (!type.equals("In") && !type.equals("Out") && !type.equals("Both")) return fail("209", "Please, Select Miss Punch Type !");
            LocalDateTime in = parseDayTime(r.get("InTime"));
            LocalDateTime out = parseDayTime(r.get("OutTime"));
            if (in == null && !type.equals("Out")) return fail("209", "Invalid In Time " + r.get("InTime"));
            if (out == null && !type.equals("In")) return fail("209", "Invalid Out Time " + r.get("OutTime"));
            if (in != null && out != null && !out.isAfter(in)) return fail("209", "Out time must be after the in time.");
            String empId = e.getString("EmpId");
            for (JSONObject m : store.rowsOf("missPunches", empId)) {
                if (m.optString("Date").equals(day.toString()) && m.optString("Status").equals("P")) {
                    return fail("209", "A miss punch request of " + dayText(day) + " is already pending.");
                }
            }
            int autoId = 0;
            for (JSONObject m : store.rows("missPunches")) autoId = Math.max(autoId, m.optInt("AutoId"));
            JSONObject shift = store.shiftOf(e);
            store.add("missPunches", row("AutoId", autoId + 1, "EmpId", empId, "Date", day,
                    "InTime", in == null ? "" : in, "OutTime", out == null ? "" : out, "PunchType", type,
                    "ShiftId", r.get("ShiftId").isEmpty() && shift != null ? shift.optString("ShiftId") : r.get("ShiftId"),
                    "Status", "P", "Approved By HOD", "", "Approved By HR", "",
                    "ApprovedDisapprovedHODRemark", "", "ApprovedDisapprovedHRRemark", "", "InsertedByUserId", r.get("InsertedByUserId")));
            return ok(new JSONArray(), "Miss punch request of " + dayText(day) + " saved successfully.");
        });

        // The employee's requests, newest day first, with each stage's decider and remark.
        s.page("API_ListOfMissPunches", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Record Found");
            List<JSONObject> mine = store.rowsOf("missPunches", e.getString("EmpId"));
            mine.sort((a, b) -> b.optString("Date").compareTo(a.optString("Date")));
            JSONArray result = new JSONArray();
            for (JSONObject m : mine) {
                String status = m.optString("Status");
                result.put(row("AutoId", m.optString("AutoId"), "Date", dateTime(LocalDate.parse(m.optString("Date"))),
                        "InTime", shown(m, "InTime"), "OutTime", shown(m, "OutTime"),
                        "Status", status.equals("A") ? "Approved" : status.equals("D") ? "Disapproved" : "Pending",
                        "Approved By HOD", m.optString("Approved By HOD"),
                        "ApprovedDisapprovedHODRemark", m.optString("ApprovedDisapprovedHODRemark"),
                        "ApprovedDisapprovedHRRemark", m.optString("ApprovedDisapprovedHRRemark"),
                        "Approved By HR", m.optString("Approved By HR")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // Type HOD, HighEnd or HR: the requests pending with the approver at that level.
        s.page("API_PendingMissPunchEntry", r -> {
            JSONObject approver = store.employee(r.get("EmpId"));
            if (approver == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject m : store.rows("missPunches")) {
                if (!inQueue(store, approver, m, r.get("Type"))) continue;
                JSONObject e = store.employee(m.optString("EmpId"));
                result.put(row("AutoId", m.optString("AutoId"), "Date", dateTime(LocalDate.parse(m.optString("Date"))),
                        "InTime", shown(m, "InTime"), "OutTime", shown(m, "OutTime"), "EmpId", m.optString("EmpId"),
                        "EmployeeName", e == null ? "" : e.optString("EMPNAME"), "PunchType", m.optString("PunchType")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // ApprovedDisapproved "Approve" or "DisApprove" at the level Type; HOD and HighEnd decide the HOD stage.
        s.page("API_ApprovalForMissPunch", r -> {
            JSONObject approver = store.employee(r.get("EmpId"));
            if (approver == null) return fail("209", "No Record Found");
            JSONObject m = store.find("missPunches", "AutoId", r.get("AutoId"));
            if (m == null) return fail("209", "Miss punch request not found.");
            String level = r.get("Type");
            if (!inQueue(store, approver, m, level)) return fail("209", "This miss punch is not pending with you.");
            String decision = r.get("ApprovedDisapproved");
            boolean approve = decision.equalsIgnoreCase("Approve");
            if (!approve && !decision.equalsIgnoreCase("DisApprove")) return fail("209", "Unknown decision " + decision);
            if (!approve && r.get("ApproveDisapproveReason").isEmpty()) return fail("209", "Enter Remarks");
            String stage = level.equalsIgnoreCase("HR") ? "HR" : "HOD";
            m.put("Approved By " + stage, approver.optString("EMPNAME"));
            m.put("ApprovedDisapproved" + stage + "Remark", r.get("ApproveDisapproveReason"));
            if (!approve) {
                m.put("Status", "D");
                return ok(new JSONArray(), "Miss punch disapproved.");
            }
            if (stage.equals("HOD")) return ok(new JSONArray(), "Miss punch approved, sent to HR.");
            m.put("Status", "A");
            correctAttendance(store, m);
            return ok(new JSONArray(), "Miss punch approved.");
        });
    }

    /** Whether the request waits for this approver at any of the approver's levels (the approval badge). */
    static boolean pendingWith(Store store, JSONObject approver, JSONObject m) {
        return inQueue(store, approver, m, "HOD") || inQueue(store, approver, m, "HighEnd") || inQueue(store, approver, m, "HR");
    }

    static boolean inQueue(Store store, JSONObject approver, JSONObject m, String level) {
        if (!m.optString("Status").equals("P") || m.optString("EmpId").equalsIgnoreCase(approver.optString("EmpId"))) return false;
        boolean atHod = m.optString("Approved By HOD").isEmpty();
        if (level.equalsIgnoreCase("HOD")) {
            JSONObject e = store.employee(m.optString("EmpId"));
            return atHod && e != null && e.optString("HOD").equalsIgnoreCase(approver.optString("EmpId"));
        }
        if (level.equalsIgnoreCase("HighEnd")) return atHod && approver.optString("IsHighEnd").equals("1");
        if (level.equalsIgnoreCase("HR")) {
            return !atHod && m.optString("Approved By HR").isEmpty() && approver.optString("IsHR").equals("1");
        }
        return false;
    }

    /** The approved punches replace that day's recorded ones; late, early and overtime minutes follow the shift. */
    private static void correctAttendance(Store store, JSONObject m) throws Exception {
        JSONObject a = AttendancePages.day(store, m.optString("EmpId"), LocalDate.parse(m.optString("Date")));
        JSONObject e = store.employee(m.optString("EmpId"));
        JSONObject shift = e == null ? null : store.shiftOf(e);
        if (a == null || shift == null) return;
        String type = m.optString("PunchType");
        if (!type.equals("Out") && at(m, "InTime") != null) a.put("INTIME", at(m, "InTime").toLocalTime().withSecond(0) + ":00");
        if (!type.equals("In") && at(m, "OutTime") != null) a.put("OUTTIME", at(m, "OutTime").toLocalTime().withSecond(0) + ":00");
        if (a.optString("ATTNSTATUS").equals("A")) a.put("ATTNSTATUS", "P");
        LocalTime shiftIn = LocalTime.parse(shift.getString("InTime"));
        LocalTime shiftOut = LocalTime.parse(shift.getString("OutTime"));
        LocalTime in = a.optString("INTIME").equals("00:00:00") ? null : LocalTime.parse(a.optString("INTIME"));
        LocalTime out = a.optString("OUTTIME").equals("00:00:00") ? null : LocalTime.parse(a.optString("OUTTIME"));
        long overtime = out != null ? ChronoUnit.MINUTES.between(shiftOut, out) : 0;
        a.put("LateMin", String.valueOf(in != null && in.isAfter(shiftIn) ? ChronoUnit.MINUTES.between(shiftIn, in) : 0));
        a.put("EarlyMin", String.valueOf(out != null && a.optString("ATTNSTATUS").equals("P") && out.isBefore(shiftOut)
                ? ChronoUnit.MINUTES.between(out, shiftOut) : 0));
        a.put("OTMin", String.valueOf(overtime < 30 ? 0 : overtime));
    }

    /** A request's in or out time as a date-time: stored ISO, or a seed row's clock time on its Date; null if none. */
    private static LocalDateTime at(JSONObject m, String key) {
        String v = m.optString(key);
        if (v.isEmpty()) return null;
        return v.contains("T") ? LocalDateTime.parse(v) : LocalDate.parse(m.optString("Date")).atTime(LocalTime.parse(v));
    }

    private static String shown(JSONObject m, String key) {
        LocalDateTime t = at(m, key);
        return t == null ? "" : dateTime(t);
    }

    private static LocalDateTime parseDayTime(String text) {
        try {
            return LocalDateTime.parse(text.trim().replaceAll("\\s+", " "), DAY_TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
