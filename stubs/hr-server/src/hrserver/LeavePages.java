/*
 * Stand-in HR server: text lists and leaves (api.md §6.1-6.3, §7). Tables:
 *   textlists {Group, TextListId, Text, [Half "1"/"2" on LeaveSession rows: first/second half of a day],
 *             [Sex on LeaveType rows: only for employees of that SEX]}: every pick list, by Group (LeaveSession,
 *             LeaveReason, LeaveType, pass kinds and reasons, audit lists, ...);
 *   leaves    {EmpLeaveId, EmpId, Date (first day, ISO; a seed row may give DaysAgo), Days (calendar days),
 *             FromSessionId, ToSessionId ("" for one day), LeaveTypeId, LeaveReasonId, NotifyToEmpId,
 *             InsertedByUserId, Status "P"/"A"/"D", "Approved By HOD", ApproveDisapproveReason,
 *             "Approved By HR", ApproveDisapproveReasonHR}.
 * A leave is pending at the employee's HOD while Status is "P" and "Approved By HOD" is empty; the HOD's "A"
 * fills "Approved By HOD" and hands it to HR (every employee with IsHR "1"), whose "H" makes Status "A";
 * "D" at either stage makes Status "D" (CounterPages counts the same rows for the approval badges).
 * A session's Half decides the part of the day: a one-day leave takes that half (or the whole day); over
 * several days a second-half From session starts at midday and a first-half To session ends at midday.
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static hrserver.HrServer.appDate;
import static hrserver.HrServer.dayText;
import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.row;

public class LeavePages {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd", Locale.US);
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM", Locale.US);

    public static void register(HrServer s) {
        Store store = s.store;

        // One page under two spellings (API_TextLists, API_Textlists): the rows of the Group.
        s.page("API_TextLists", r -> {
            JSONArray result = new JSONArray();
            for (JSONObject t : textList(store, r.get("Group"))) {
                result.put(row("TextListId", t.optString("TextListId"), "TextlistId", t.optString("TextListId"),
                        "Text", t.optString("Text")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // The Group's leave types that the (acting) employee may take.
        s.page("API_LeaveType", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Record Found");
            if (!e.optString("IsEligibleForLeave").equals("1")) return fail("209", "You are not eligible for leave.");
            JSONArray result = new JSONArray();
            for (JSONObject t : textList(store, r.get("Group"))) {
                if (t.optString("Sex").isEmpty() || t.optString("Sex").equalsIgnoreCase(e.optString("SEX"))) {
                    result.put(row("TextListId", t.optString("TextListId"), "Text", t.optString("Text")));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // The two approvers of the employee's leave: the HOD, then HR.
        s.page("API_GetHODList", r -> {
            JSONObject e = store.employee(r.get("EmpID"));
            if (e == null) return fail("209", "No Record Found");
            JSONObject hod = store.employee(e.optString("HOD"));
            String hr = "";
            for (JSONObject o : store.rows("employees")) {
                if (hr.isEmpty() && o.optString("IsHR").equals("1") && o != e) hr = o.optString("EMPNAME");
            }
            return ok(new JSONArray().put(row("Approval1", hod == null ? "" : hod.optString("EMPNAME"), "Approval2", hr)));
        });

        s.page("API_InsertLeaveApplication", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "Please select employee.");
            if (!e.optString("IsEligibleForLeave").equals("1")) return fail("209", "Employee is not eligible for leave.");
            LocalDate from = appDate(r.get("FromDt"));
            LocalDate to = r.get("ToDt").isEmpty() ? from : appDate(r.get("ToDt"));
            if (from == null || to == null) return fail("209", "Please select valid dates.");
            if (to.isBefore(from)) return fail("209", "To date cannot be before from date.");
            JSONObject fromSession = textListRow(store, "LeaveSession", r.get("FromLeaveSessionTextListId"));
            JSONObject toSession = textListRow(store, "LeaveSession", r.get("ToLeaveSessionTextListId"));
            if (fromSession == null || (!to.equals(from) && toSession == null)) return fail("209", "Please select session.");
            if (textListRow(store, "LeaveType", r.get("LeaveTypeTextListId")) == null) return fail("209", "Please select leave type.");
            if (textListRow(store, "LeaveReason", r.get("LeaveReasonTextListId")) == null) return fail("209", "Please select leave reason.");

            JSONObject leave = row("EmpLeaveId", nextId(store), "EmpId", e.getString("EmpId"), "Date", from,
                    "Days", ChronoUnit.DAYS.between(from, to) + 1,
                    "FromSessionId", fromSession.optString("TextListId"),
                    "ToSessionId", to.equals(from) ? "" : toSession.optString("TextListId"),
                    "LeaveTypeId", r.get("LeaveTypeTextListId"), "LeaveReasonId", r.get("LeaveReasonTextListId"),
                    "NotifyToEmpId", r.get("NotifyToEmpId"), "InsertedByUserId", r.get("InsertedByUserId"),
                    "Status", "P", "Approved By HOD", "", "ApproveDisapproveReason", "",
                    "Approved By HR", "", "ApproveDisapproveReasonHR", "");
            Map<LocalDate, String> days = parts(store, leave);
            for (JSONObject other : store.rowsOf("leaves", e.getString("EmpId"))) {
                if (other.optString("Status").equals("D")) continue;
                for (Map.Entry<LocalDate, String> d : parts(store, other).entrySet()) {
                    String mine = days.get(d.getKey());
                    if (mine != null && (mine.equals("0") || d.getValue().equals("0") || mine.equals(d.getValue()))) {
                        return fail("209", "Leave already applied for " + dayText(d.getKey()) + ".");
                    }
                }
            }
            store.add("leaves", leave);
            return ok(new JSONArray().put(row("EmpLeaveId", leave.getString("EmpLeaveId"))), "Leave Applied Successfully.");
        });

        // The employee's leaves, newest first.
        s.page("API_ListOfAppliedLeave", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject l : newestFirst(store.rowsOf("leaves", e.getString("EmpId")))) {
                JSONObject o = leaveRow(store, l);
                o.put("Approved By HOD", l.optString("Approved By HOD"));
                o.put("Approved By HR", l.optString("Approved By HR"));
                o.put("ApproveDisapproveReason", l.optString("ApproveDisapproveReason"));
                o.put("ApproveDisapproveReasonHR", l.optString("ApproveDisapproveReasonHR"));
                result.put(o);
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // One row per day of the leave, with the half taken on that day.
        s.page("API_DetailedAppliedLeave", r -> {
            JSONObject l = store.find("leaves", "EmpLeaveId", r.get("EmpLeaveId"));
            if (l == null || r.get("EmpLeaveId").isEmpty()) return fail("209", "No Record Found");
            String type = text(store, "LeaveType", l.optString("LeaveTypeId"));
            JSONArray result = new JSONArray();
            for (Map.Entry<LocalDate, String> d : parts(store, l).entrySet()) {
                String half = d.getValue().equals("1") ? " (First Half)" : d.getValue().equals("2") ? " (Second Half)" : "";
                result.put(row("Dt", dayText(d.getKey()), "LeaveType", type + half));
            }
            return ok(result);
        });

        s.page("API_PendingLeaveApprovalHOD", r -> {
            JSONObject approver = store.employee(r.get("EmpId"));
            if (approver == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject l : newestFirst(store.rows("leaves"))) {
                if (atHod(store, approver, l)) result.put(pendingRow(store, l));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        s.page("API_PendingLeaveApprovalHR", r -> {
            JSONObject approver = store.employee(r.get("EmpId"));
            if (approver == null || !approver.optString("IsHR").equals("1")) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject l : newestFirst(store.rows("leaves"))) {
                if (atHr(l)) result.put(pendingRow(store, l));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // HOD: A approves (on to HR), D refuses; HR: H approves (final), D refuses.
        s.page("API_ApprovalForLeave", r -> {
            JSONObject approver = store.employee(r.get("EmpId"));
            JSONObject l = store.find("leaves", "EmpLeaveId", r.get("EmpLeaveId"));
            if (approver == null || l == null || r.get("EmpLeaveId").isEmpty()) return fail("209", "No Record Found");
            String type = r.get("Type");
            String decision = r.get("ApprovedDisapproved");
            String reason = r.get("ApproveDisapproveReason");
            boolean hod = type.equalsIgnoreCase("HOD");
            if (hod ? !atHod(store, approver, l) : !(type.equalsIgnoreCase("HR") && approver.optString("IsHR").equals("1") && atHr(l))) {
                return fail("209", "This leave is not pending for your approval.");
            }
            if (!(decision.equals("D") || decision.equals(hod ? "A" : "H"))) return fail("209", "Invalid approval status.");
            if (decision.equals("D") && reason.isEmpty()) return fail("209", "Enter Remarks");
            String by = (decision.equals("D") ? "Disapproved by " : "Approved by ") + approver.optString("EMPNAME");
            l.put(hod ? "Approved By HOD" : "Approved By HR", by);
            l.put(hod ? "ApproveDisapproveReason" : "ApproveDisapproveReasonHR", reason);
            if (decision.equals("D")) l.put("Status", "D");
            else if (!hod) l.put("Status", "A");
            return ok(new JSONArray(), decision.equals("D") ? "Leave Disapproved Successfully." : "Leave Approved Successfully.");
        });
    }

    /** The rows of a text list group, in seed order. */
    static List<JSONObject> textList(Store store, String group) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : store.rows("textlists")) {
            if (!group.isEmpty() && t.optString("Group").equalsIgnoreCase(group)) list.add(t);
        }
        return list;
    }

    /** The row of that id in the group, or null. */
    static JSONObject textListRow(Store store, String group, String id) {
        for (JSONObject t : textList(store, group)) {
            if (!id.isEmpty() && t.optString("TextListId").equalsIgnoreCase(id)) return t;
        }
        return null;
    }

    static String text(Store store, String group, String id) {
        JSONObject t = textListRow(store, group, id);
        return t == null ? "" : t.optString("Text");
    }

    private static String nextId(Store store) {
        long max = 0;
        for (JSONObject l : store.rows("leaves")) max = Math.max(max, l.optLong("EmpLeaveId"));
        return String.valueOf(max + 1);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> leaves) {
        leaves.sort(Comparator.comparingLong((JSONObject l) -> l.optLong("EmpLeaveId")).reversed());
        return leaves;
    }

    /** The days of a leave and the part taken on each: "0" the whole day, "1" first half, "2" second half. */
    static Map<LocalDate, String> parts(Store store, JSONObject l) {
        Map<LocalDate, String> days = new LinkedHashMap<>();
        LocalDate from = LocalDate.parse(l.optString("Date"));
        int count = Math.max(1, l.optInt("Days", 1));
        String fromHalf = half(store, l.optString("FromSessionId"));
        String toHalf = half(store, l.optString("ToSessionId"));
        for (int i = 0; i < count; i++) {
            String part = "0";
            if (count == 1) part = fromHalf;
            else if (i == 0 && fromHalf.equals("2")) part = "2";
            else if (i == count - 1 && toHalf.equals("1")) part = "1";
            days.put(from.plusDays(i), part);
        }
        return days;
    }

    private static String half(Store store, String sessionId) {
        JSONObject t = textListRow(store, "LeaveSession", sessionId);
        String h = t == null ? "" : t.optString("Half");
        return h.equals("1") || h.equals("2") ? h : "0";
    }

    /** Days taken, e.g. "2.0", "1.5" (the approval cards drop a trailing ".0"). */
    static String count(Store store, JSONObject l) {
        double days = 0;
        for (String part : parts(store, l).values()) days += part.equals("0") ? 1 : 0.5;
        return String.valueOf(days);
    }

    /** The fields the leave list and the approval lists share. */
    private static JSONObject leaveRow(Store store, JSONObject l) {
        LocalDate from = LocalDate.parse(l.optString("Date"));
        LocalDate to = from.plusDays(Math.max(1, l.optInt("Days", 1)) - 1);
        return row("EmpLeaveId", l.optString("EmpLeaveId"),
                "FromDt", DAY.format(from), "FromMonth", MONTH.format(from),
                "ToDt", DAY.format(to), "ToMonth", MONTH.format(to),
                "LeaveType", text(store, "LeaveType", l.optString("LeaveTypeId")),
                "FromLeaveSession", text(store, "LeaveSession", l.optString("FromSessionId")),
                "ToLeaveSession", text(store, "LeaveSession", l.optString("ToSessionId")),
                "NotifyToEmpId", l.optString("NotifyToEmpId"),
                "LeaveReason", text(store, "LeaveReason", l.optString("LeaveReasonId")),
                "Status", l.optString("Status"));
    }

    private static JSONObject pendingRow(Store store, JSONObject l) throws Exception {
        JSONObject o = leaveRow(store, l);
        JSONObject e = store.employee(l.optString("EmpId"));
        o.put("Approved By", l.optString("Approved By HOD"));
        o.put("ApproveDisapproveReason", l.optString("ApproveDisapproveReason"));
        o.put("EmpId", l.optString("EmpId"));
        o.put("EmployeeName", e == null ? "" : e.optString("EMPNAME"));
        o.put("LeaveCnt", count(store, l));
        return o;
    }

    private static boolean atHod(Store store, JSONObject approver, JSONObject l) {
        JSONObject e = store.employee(l.optString("EmpId"));
        return l.optString("Status").equals("P") && l.optString("Approved By HOD").isEmpty()
                && e != null && e.optString("HOD").equalsIgnoreCase(approver.optString("EmpId"));
    }

    private static boolean atHr(JSONObject l) {
        return l.optString("Status").equals("P") && !l.optString("Approved By HOD").isEmpty()
                && l.optString("Approved By HR").isEmpty();
    }
}
