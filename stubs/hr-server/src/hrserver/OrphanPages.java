/*
 * Stand-in HR server: the pages of the screens nothing in the app opens (api.md §15): the "my time" month and
 * week calendars, memo issue / list / approval, employee suggestions, HR document notices.
 * Reads attendance, shifts, holidays, passes {EmpId, Date, Mins, ApprovedDisapproved} and employees; the
 * text lists {Group, TextListId, Text} of the groups PenaltyReason and SuggestionType (seeded in textlists).
 * Tables:
 *   memos        (shared with the MemoActivity page and the dashboard's MemoCount) {MemoId, EmpId, Date (ISO),
 *                Department, PenaltyTextListId, Memofor (the penalty reason's text), PenaltyReason (typed),
 *                IsPenalty "True"/"False", PenaltyAmount, Remarks, InsertedByUserId, InsertedBy (name),
 *                InsertedOn (ISO date-time), ApprovedDisapproved ""/"A"/"D", ApprovedDisapprovedBy (UserId),
 *                ApprovedDisapprovedOn, ApprovedDisapprovedRemark}: pending while ApprovedDisapproved is empty;
 *                a declined memo ("D") no longer counts as a memo of that day or month;
 *   suggestions  {SuggestionId, EmpId, Date (ISO), SuggestionTypes (comma-joined TextListIds), Remarks,
 *                Status S/H/A/M/D, InsertedByUserId};
 *   hrDocuments  {UploadHRDocumentId, FileName, File (the stored file's name, served under /photos/),
 *                DeptName (a department or "All"), Date, InsertedByEmpId, IsActive "True"/"False"}; a
 *                document's file is made in the store when the notices are listed (files go on each reset).
 * Departments and divisions (API_GetDepartment, API_GetDivision) are those of the employees; their id is the name.
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import static hrserver.HrServer.appDate;
import static hrserver.HrServer.dateTime;
import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.row;
import static hrserver.LeavePages.textListRow;

/**
 * Registers request handlers on the given HrServer that read and write rows of its shared Store: a
 * month calendar of attendance days, active document notices, department employee lookups, memo
 * entry, listing and one-time approval, suggestion entry and listing, and department and division
 * names taken from the employees. Memo listing and approval both go through mayDecide, which
 * admits users flagged IsHR or IsHighEnd and the HOD of the memo's employee. When a notice's file
 * is missing from the store, documentFile generates it on the spot: a tab-separated holiday sheet
 * for ".xls" names, otherwise a plain one-colour JPEG. Each handler reports a failure with code
 * "209" and a message.
 */
public class OrphanPages {

    /** The month the calendars send: "Mar-2024". */
    private static final DateTimeFormatter MONTH_DASH = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.US);
    /** The dates the memo and suggestion screens send: "05-Mar-2024" or "5-Mar-2024". */
    /** The memo list's date-time, day first: "05/03/2024 09:15:00 AM". */
    private static final DateTimeFormatter DAY_FIRST = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm:ss a", Locale.US);

    static final String[][] SUGGESTION_STATUS = {{"S", "Submitted"}, {"H", "HR Approverd"}, {"A", "HR Status Approverd"},
            {"M", "Management Approverd"}, {"D", "Disapproved"}};

    public static void register(HrServer s) {
        Store store = s.store;

        // One row per attendance day of the month, with the shift, the day's memos and approved pass minutes,
        // and the month's late and early totals on every row.
        s.page("API_MyTimeCalendar", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            YearMonth month;
            try {
                month = YearMonth.parse(r.get("monthyear"), MONTH_DASH);
            } catch (DateTimeParseException ex) {
                return fail("209", "Invalid month " + r.get("monthyear"));
            }
            if (e == null) return fail("209", "No Record Found");
            String empId = e.getString("EmpId");
            List<JSONObject> days = AttendancePages.monthRows(store, "attendance", empId, month);
            if (days.isEmpty()) return fail("209", "No Record Found");
            JSONObject shift = store.shiftOf(e);
            LocalTime shiftIn = shift == null ? null : LocalTime.parse(shift.getString("InTime"));
            LocalTime shiftOut = shift == null ? null : LocalTime.parse(shift.getString("OutTime"));
            Map<String, String> lateByDay = new TreeMap<>();
            long totalLate = 0, totalEarly = 0;
            for (JSONObject l : AttendancePages.lateRows(store, e, month)) {
                lateByDay.put(l.optString("Date"), l.optString("Mins"));
                totalLate += l.optLong("Mins");
            }
            for (JSONObject a : days) totalEarly += a.optLong("EarlyMin");
            Map<LocalDate, JSONObject> holidays = store.holidays(month.atDay(1), month.atEndOfMonth());
            JSONArray result = new JSONArray();
            for (JSONObject a : days) {
                LocalDate d = LocalDate.parse(a.optString("Date"));
                String status = a.optString("ATTNSTATUS");
                LocalTime in = punch(a.optString("INTIME"));
                LocalTime out = punch(a.optString("OUTTIME"));
                int memos = 0;
                for (JSONObject m : store.rowsOf("memos", empId)) {
                    if (m.optString("Date").equals(d.toString()) && !m.optString("ApprovedDisapproved").equals("D")) memos++;
                }
                double passMins = 0;
                for (JSONObject p : store.rowsOf("passes", empId)) {
                    if (p.optString("Date").equals(d.toString()) && p.optString("ApprovedDisapproved").equals("A")) {
                        passMins += p.optDouble("Mins", 0);
                    }
                }
                long late = Long.parseLong(lateByDay.getOrDefault(HrServer.dayText(d), "0"));
                long worked = in != null && out != null ? ChronoUnit.MINUTES.between(in, out) : 0;
                long inShift = 0;
                if (in != null && out != null && shiftIn != null) {
                    LocalTime from = in.isAfter(shiftIn) ? in : shiftIn;
                    LocalTime to = out.isBefore(shiftOut) ? out : shiftOut;
                    inShift = Math.max(0, ChronoUnit.MINUTES.between(from, to));
                }
                result.put(row("INTIME", in == null ? "" : a.optString("INTIME"), "OutTime", out == null ? "" : a.optString("OUTTIME"),
                        "ATTNSTATUS", status, "ATTNSTATUS_OLD", status, "Dt", dateTime(d),
                        "ShiftName", shift == null ? "" : shift.optString("ShiftName"),
                        "ShiftInTime", shift == null ? "" : shift.optString("InTime"),
                        "ShiftOutTime", shift == null ? "" : shift.optString("OutTime"),
                        "AliasName", status.equals("HO") && holidays.containsKey(d) ? holidays.get(d).optString("OcassionName") : "",
                        "LateMin", String.format(Locale.US, "%.2f", (double) late),
                        "EarlyMin", String.format(Locale.US, "%.2f", a.optDouble("EarlyMin", 0)),
                        "TotalHour", hours(worked), "ActualHour", hours(inShift),
                        "MemoCnt", memos, "PassMins", AttendancePages.number(passMins),
                        "TotalLateMins", totalLate, "TotalEarlyMins", totalEarly));
            }
            return ok(result);
        });

        // The active notices for the employee's department or for all; FilePath is the file on this server.
        s.page("API_DocumentNotificationList", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject d : store.rows("hrDocuments")) {
                String dept = d.optString("DeptName");
                if (!d.optString("IsActive").equals("True")
                        || !(dept.equalsIgnoreCase("All") || dept.equalsIgnoreCase(e.optString("Department")))) continue;
                String file = d.optString("File");
                if (store.file(file) == null) store.putFile(file, documentFile(store, file));
                JSONObject by = store.employee(d.optString("InsertedByEmpId"));
                String on = dateTime(LocalDate.parse(d.optString("Date")));
                result.put(row("UploadHRDocumentId", d.optString("UploadHRDocumentId"), "FileName", d.optString("FileName"),
                        "DeptName", dept, "InsertedOn", on, "LastUpdatedOn", on,
                        "InsertedByUserId", by == null ? "" : by.optString("UserId"),
                        "LastUpdatedByUserId", by == null ? "" : by.optString("UserId"),
                        "IsActive", "True", "Employee", by == null ? "" : by.optString("EMPNAME"),
                        "FilePath", r.serverUrl + "/photos/" + file));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // The employees of a department, by its id (MemoEntry's DeptId) or its name (MemoView's DepartmentName).
        s.page("API_LoadEmpsForMemo", r -> {
            String dept = r.get("DepartmentName");
            JSONObject byId = store.find("departments", "DeptId", r.get("DeptId"));
            if (byId != null) dept = byId.optString("DepartmentName");
            JSONArray result = new JSONArray();
            for (JSONObject e : store.rows("employees")) {
                if (e.optString("Department").equalsIgnoreCase(dept)) {
                    result.put(row("EMPID", e.optString("EmpId"), "EmployeeName", e.optString("EMPNAME")));
                }
            }
            return result.length() == 0 ? fail("209", "No Employee Found") : ok(result);
        });

        // A memo, pending until approved or declined; with Penalty "true" it needs an amount.
        s.page("API_InsertMemo", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "Please Select Employee.");
            JSONObject by = store.employeeByUser(r.get("MemoInsertedByUserId"));
            if (by == null) return fail("209", "No User Found");
            LocalDate date = appDate(r.get("Date"));
            if (date == null) return fail("209", "Invalid Date " + r.get("Date"));
            if (date.isAfter(store.today())) return fail("209", "Memo date cannot be after today.");
            JSONObject reason = textListRow(store, "PenaltyReason", r.get("PenaltyTextListId"));
            if (reason == null) return fail("209", "Please Select Penalty For.");
            boolean penalty = r.get("Penalty").equalsIgnoreCase("true");
            double amount = 0;
            if (penalty) {
                try {
                    amount = Double.parseDouble(r.get("PenaltyAmount"));
                } catch (NumberFormatException ex) {
                    amount = 0;
                }
                if (amount <= 0) return fail("209", "Please Enter Penalty Amount.");
            }
            if (r.get("Remarks").isEmpty()) return fail("209", "Please Enter Remarks.");
            int next = 1;
            for (JSONObject m : store.rows("memos")) next = Math.max(next, m.optInt("MemoId", 0) + 1);
            store.add("memos", row("MemoId", next, "EmpId", e.getString("EmpId"), "Date", date,
                    "Department", r.get("DepartmentName").isEmpty() ? e.optString("Department") : r.get("DepartmentName"),
                    "PenaltyTextListId", reason.optString("TextListId"), "Memofor", reason.optString("Text"),
                    "PenaltyReason", r.get("PenaltyReason"), "IsPenalty", penalty ? "True" : "False",
                    "PenaltyAmount", AttendancePages.number(amount), "Remarks", r.get("Remarks"),
                    "InsertedByUserId", by.optString("UserId"), "InsertedBy", by.optString("EMPNAME"),
                    "InsertedOn", LocalDateTime.now().withNano(0), "ApprovedDisapproved", "",
                    "ApprovedDisapprovedBy", "", "ApprovedDisapprovedOn", "", "ApprovedDisapprovedRemark", ""));
            return ok(new JSONArray(), "Memo Saved Successfully.");
        });

        // The memos the viewer (InsertedByUserId) may see: all for HR and the plant head, else those of the
        // employees whose HOD the viewer is and those the viewer issued; by date, penalty reason and employee.
        s.page("API_ListOfMemos", r -> {
            JSONObject viewer = store.employeeByUser(r.get("InsertedByUserId"));
            if (viewer == null) return fail("209", "No Record Found");
            LocalDate from = appDate(r.get("FromDate")), to = appDate(r.get("ToDate"));
            if ((!r.get("FromDate").isEmpty() && from == null) || (!r.get("ToDate").isEmpty() && to == null)) {
                return fail("209", "Invalid Date");
            }
            if (from != null && to != null && from.isAfter(to)) return fail("209", "From Date should not be after To Date.");
            JSONArray result = new JSONArray();
            int srNo = 0;
            for (JSONObject m : memosById(store)) {
                LocalDate d = LocalDate.parse(m.optString("Date"));
                if ((from != null && d.isBefore(from)) || (to != null && d.isAfter(to))) continue;
                if (!r.get("PenaltyTextListId").isEmpty() && !m.optString("PenaltyTextListId").equalsIgnoreCase(r.get("PenaltyTextListId"))) continue;
                if (!r.get("EmpId").isEmpty() && !m.optString("EmpId").equalsIgnoreCase(r.get("EmpId"))) continue;
                if (!mayDecide(store, viewer, m) && !m.optString("InsertedByUserId").equals(viewer.optString("UserId"))) continue;
                String decision = m.optString("ApprovedDisapproved");
                String inserted = m.optString("InsertedOn").isEmpty() ? "" : dateTime(LocalDateTime.parse(m.optString("InsertedOn")));
                String decidedOn = m.optString("ApprovedDisapprovedOn").isEmpty() ? "" : dateTime(LocalDateTime.parse(m.optString("ApprovedDisapprovedOn")));
                result.put(row("MemoId", m.optString("MemoId"), "SrNo", ++srNo, "Dt", DAY_FIRST.format(d.atStartOfDay()),
                        "EmpId", m.optString("EmpId"), "DeptId", m.optString("Department"), "TextListId", m.optString("PenaltyTextListId"),
                        "PenaltyReason", m.optString("PenaltyReason"), "IsPenalty", m.optString("IsPenalty"),
                        "PenaltyAmount", m.optString("PenaltyAmount"), "Remarks", m.optString("Remarks"),
                        "InsertedOn", inserted, "LastUpdatedOn", decidedOn.isEmpty() ? inserted : decidedOn,
                        "InsertedByUserId", m.optString("InsertedByUserId"),
                        "LastUpdatedByUserId", decision.isEmpty() ? m.optString("InsertedByUserId") : m.optString("ApprovedDisapprovedBy"),
                        "IsAutoGenerated", "False", "ApprovedDisapproved", decision, "ApprovedDisapprovedOn", decidedOn,
                        "ApprovedDisapprovedBy", m.optString("ApprovedDisapprovedBy"),
                        "ApprovedDisapprovedRemark", m.optString("ApprovedDisapprovedRemark"),
                        "MemoInsertedByUserId", m.optString("InsertedByUserId"), "PenaltyFor", m.optString("Memofor"),
                        "Status", decision.equals("A") ? "Approved" : decision.equals("D") ? "Disapproved" : "Pending"));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // A or D with remarks, by HR, the plant head or the HOD of the memo's employee, once per memo.
        s.page("API_ApprovalForMemo", r -> {
            JSONObject m = store.find("memos", "MemoId", r.get("MemoId"));
            if (m == null || r.get("MemoId").isEmpty()) return fail("209", "No Record Found");
            String decision = r.get("ApprovedDisapproved").toUpperCase(Locale.ROOT);
            if (!decision.equals("A") && !decision.equals("D")) return fail("209", "Invalid Decision " + r.get("ApprovedDisapproved"));
            if (r.get("ApprovedDisapprovedRemarks").isEmpty()) return fail("209", "Remarks should not be empty !!");
            JSONObject approver = store.employeeByUser(r.get("ApprovedDisapprovedbyUserId"));
            if (approver == null || !mayDecide(store, approver, m)) return fail("209", "You are not allowed to approve this memo.");
            if (!m.optString("ApprovedDisapproved").isEmpty()) {
                return fail("209", "Memo is already " + (m.optString("ApprovedDisapproved").equals("A") ? "approved." : "disapproved."));
            }
            m.put("ApprovedDisapproved", decision);
            m.put("ApprovedDisapprovedBy", approver.optString("UserId"));
            m.put("ApprovedDisapprovedOn", LocalDateTime.now().withNano(0).toString());
            m.put("ApprovedDisapprovedRemark", r.get("ApprovedDisapprovedRemarks"));
            return ok(new JSONArray(), decision.equals("A") ? "Memo Approved Successfully." : "Memo Disapproved Successfully.");
        });

        // Parts EmpId, SuggestionTypes (comma-joined SuggestionType ids), Remarks, UserId.
        s.page("API_InsertSuggestion", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Employee Found");
            List<String> ids = new ArrayList<>();
            for (String id : r.get("SuggestionTypes").split(",")) {
                if (id.trim().isEmpty()) continue;
                if (textListRow(store, "SuggestionType", id.trim()) == null) return fail("209", "Unknown suggestion area " + id.trim());
                ids.add(id.trim());
            }
            if (ids.isEmpty()) return fail("209", "Please select at least one suggestion area");
            if (r.get("Remarks").isEmpty()) return fail("209", "Please enter remarks");
            int next = 1;
            for (JSONObject g : store.rows("suggestions")) next = Math.max(next, g.optInt("SuggestionId", 0) + 1);
            store.add("suggestions", row("SuggestionId", next, "EmpId", e.getString("EmpId"), "Date", store.today(),
                    "SuggestionTypes", String.join(",", ids), "Remarks", r.get("Remarks"), "Status", "S",
                    "InsertedByUserId", r.get("UserId")));
            return ok(new JSONArray(), "Suggestion Submitted Successfully.");
        });

        // Newest first; every filter left empty matches all.
        s.page("API_ListOfSuggestions", r -> {
            LocalDate from = appDate(r.get("FromDate")), to = appDate(r.get("ToDate"));
            if ((!r.get("FromDate").isEmpty() && from == null) || (!r.get("ToDate").isEmpty() && to == null)) {
                return fail("209", "Invalid Date");
            }
            List<JSONObject> rows = store.rows("suggestions");
            rows.sort((a, b) -> b.optInt("SuggestionId") - a.optInt("SuggestionId"));
            JSONArray result = new JSONArray();
            int srNo = 0;
            for (JSONObject g : rows) {
                JSONObject e = store.employee(g.optString("EmpId"));
                if (e == null) continue;
                LocalDate d = LocalDate.parse(g.optString("Date"));
                if ((from != null && d.isBefore(from)) || (to != null && d.isAfter(to))) continue;
                if (!r.get("EmpId").isEmpty() && !e.optString("EmpId").equalsIgnoreCase(r.get("EmpId"))) continue;
                if (!r.get("Department").isEmpty() && !e.optString("Department").equalsIgnoreCase(r.get("Department"))) continue;
                if (!r.get("Division").isEmpty() && !e.optString("Division").equalsIgnoreCase(r.get("Division"))) continue;
                if (!r.get("Status").isEmpty() && !g.optString("Status").equalsIgnoreCase(r.get("Status"))) continue;
                List<String> types = new ArrayList<>();
                for (String id : g.optString("SuggestionTypes").split(",")) {
                    JSONObject t = textListRow(store, "SuggestionType", id.trim());
                    if (t != null) types.add(t.optString("Text"));
                }
                String status = g.optString("Status");
                for (String[] st : SUGGESTION_STATUS) if (st[0].equalsIgnoreCase(status)) status = st[1];
                result.put(row("SuggestionId", g.optString("SuggestionId"), "EmpId", e.optString("EmpId"), "Name", e.optString("EMPNAME"),
                        "Department", e.optString("Department"), "Division", e.optString("Division"), "SrNo", ++srNo,
                        "Remarks", g.optString("Remarks"), "Date", dateTime(d), "SuggestionType", String.join(", ", types),
                        "Status", status));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        s.page("API_GetDepartment", r -> {
            JSONArray result = new JSONArray();
            for (String d : distinct(store, "Department")) result.put(row("Department", d, "DepartmentName", d));
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        s.page("API_GetDivision", r -> {
            JSONArray result = new JSONArray();
            for (String d : distinct(store, "Division")) result.put(row("Division", d, "DivisionName", d));
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });
    }

    /** A punch "09:12:00", or null for "00:00:00" (no punch). */
    private static LocalTime punch(String time) {
        return time.isEmpty() || time.equals("00:00:00") ? null : LocalTime.parse(time);
    }

    /** Minutes as "HH:mm". */
    private static String hours(long minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** HR and the plant head decide every memo; an HOD those of the employees under him. */
    private static boolean mayDecide(Store store, JSONObject user, JSONObject memo) {
        if (user.optString("IsHR").equals("1") || user.optString("IsHighEnd").equals("1")) return true;
        JSONObject e = store.employee(memo.optString("EmpId"));
        return e != null && e.optString("HOD").equalsIgnoreCase(user.optString("EmpId"));
    }

    /** The memos, each given a MemoId if its row came without one, in MemoId order. */
    private static List<JSONObject> memosById(Store store) throws Exception {
        List<JSONObject> memos = store.rows("memos");
        int next = 1;
        for (JSONObject m : memos) next = Math.max(next, m.optInt("MemoId", 0) + 1);
        for (JSONObject m : memos) if (m.optString("MemoId").isEmpty()) m.put("MemoId", String.valueOf(next++));
        memos.sort((a, b) -> a.optInt("MemoId") - b.optInt("MemoId"));
        return memos;
    }

    private static TreeSet<String> distinct(Store store, String key) {
        TreeSet<String> values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JSONObject e : store.rows("employees")) if (!e.optString(key).isEmpty()) values.add(e.optString(key));
        return values;
    }

    /**
     * The bytes of a document: a spreadsheet (.xls, tab-separated) of this fiscal year's holidays, or a
     * plain one-colour JPEG notice for any other name.
     */
    private static byte[] documentFile(Store store, String name) throws Exception {
        if (name.toLowerCase(Locale.ROOT).endsWith(".xls")) {
            LocalDate from = Store.fiscalYearStart(store.today());
            StringBuilder sheet = new StringBuilder("Date\tOccasion\n");
            for (Map.Entry<LocalDate, JSONObject> h : store.holidays(from, from.plusYears(1).minusDays(1)).entrySet()) {
                sheet.append(HrServer.dayText(h.getKey())).append('\t').append(h.getValue().optString("OcassionName")).append('\n');
            }
            return sheet.toString().getBytes(StandardCharsets.UTF_8);
        }
        BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1565C0));
        g.fillRect(0, 0, 240, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
