/*
 * Stand-in HR server: gate passes (api.md §6.4 and §9). Table passes {InOutPassId, No, EmpId, EmpName,
 * PassType ("Company Pass" / "Personal Pass" / "Early Going", the Text of the InOutPassType text list the
 * request named), InOutTypeTextListId, ReasonTextListId, Reason (text), Remarks, Date (ISO; a seed row may
 * give DaysAgo), Time (HH:mm, the requested time), ReturnType ("Returnable" / "Non-Returnable"),
 * ApprovedDisapproved ("" while pending, then "A" or "D"), ApprovedByUserId, ApprovedByUserName,
 * ApprovedDisapprovedRemarks, ApprovedDisapprovedOn, OutOn / InOn (HH:mm at the gate, "" until then),
 * Mins (minutes out of the premises, 0 until the gate records them), InsertedByUserId}.
 * A pass is decided by the HOD of its employee (as CounterPages counts it). The dashboard (AttendancePages)
 * counts these rows: PassMins from the approved personal passes' Mins, CompanyPassCount per month.
 * Push messages the real server would send through Google's push service are kept in the table pushes
 * {EmpId, FCMId, Time, Data {the data payload}}, one row per registered device (table devices) of the
 * addressee: "PassRequest" to the HOD when a pass is requested, "PassRequestApproval" to the requester
 * when it is decided.
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static hrserver.HrServer.dateTime;
import static hrserver.HrServer.fail;
import static hrserver.HrServer.monthLabel;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.row;

public class PassPages {

    /** RequestDateTime as the pass screens send it: "05-Mar-2024 09:30 AM" or "5-Mar-2024 09:30 AM". */
    private static final DateTimeFormatter REQUEST = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("d-MMM-yyyy h:mm a").toFormatter(Locale.ENGLISH);

    public static void register(HrServer s) {
        Store store = s.store;

        // The employee's shift on today's date; the pass screens use only the time of day.
        s.page("API_GetShiftInOutTimeForEmp", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Employee Found");
            JSONObject shift = store.shiftOf(e);
            if (shift == null) return fail("209", "Your shift is not declared.");
            LocalDate today = store.today();
            return ok(new JSONArray().put(row("InTime", dateTime(today.atTime(LocalTime.parse(shift.getString("InTime")))),
                    "OutTime", dateTime(today.atTime(LocalTime.parse(shift.getString("OutTime")))))));
        });

        // Company/personal pass (with ReturnType) and early going (InOutTypeTextListId of "Early Going", no ReturnType).
        s.page("API_InsertPassRequest", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Employee Found");
            JSONObject type = textListRow(store, r.get("InOutTypeTextListId"));
            if (type == null || !type.optString("Group").equals("InOutPassType")) return fail("209", "Please select the pass type.");
            String kind = type.optString("Text");
            JSONObject reason = textListRow(store, r.get("ReasonTextListId"));
            if (reason == null || !reason.optString("Group").equals(reasonGroup(kind))) return fail("209", "Please select the reason.");
            LocalDateTime when;
            try {
                when = LocalDateTime.parse(r.get("RequestDateTime"), REQUEST);
            } catch (DateTimeParseException ex) {
                return fail("209", "Invalid Request Date Time " + r.get("RequestDateTime"));
            }
            int no = 0;
            for (JSONObject p : store.rows("passes")) no = Math.max(no, p.optInt("No"));
            JSONObject pass = row("InOutPassId", UUID.randomUUID().toString().toUpperCase(Locale.ROOT), "No", no + 1,
                    "EmpId", e.getString("EmpId"), "EmpName", e.optString("EMPNAME"), "PassType", kind,
                    "InOutTypeTextListId", type.optString("TextListId"), "ReasonTextListId", reason.optString("TextListId"),
                    "Reason", reason.optString("Text"), "Remarks", r.get("Remarks"),
                    "Date", when.toLocalDate(), "Time", when.toLocalTime(),
                    "ReturnType", kind.equals("Early Going") ? "Non-Returnable" : r.get("ReturnType"),
                    "ApprovedDisapproved", "", "ApprovedByUserId", "", "ApprovedByUserName", "", "ApprovedDisapprovedRemarks", "",
                    "ApprovedDisapprovedOn", "", "OutOn", "", "InOn", "", "Mins", 0, "InsertedByUserId", r.get("InsertedByUserId"));
            store.add("passes", pass);
            push(store, e.optString("HOD"), row("Type", "PassRequest", "InOutType", kind, "EmployeeName", e.optString("EMPNAME"),
                    "Reason", pass.getString("Reason"), "Remarks", pass.getString("Remarks"), "RequestDateTime", dateTime(when)));
            return ok(new JSONArray(), kind + " Request Sent Successfully. Pass No : " + (no + 1));
        });

        // My pass requests; ReturnType "" lists every one.
        s.page("API_ListOfPassRequest", r -> {
            JSONObject e = store.employee(r.get("EmpID"));
            if (e == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject p : newestFirst(store.rowsOf("passes", e.getString("EmpId")))) {
                if (r.get("ReturnType").isEmpty() || p.optString("ReturnType").equalsIgnoreCase(r.get("ReturnType"))) {
                    result.put(passRow(store, p));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // The approver's queue: the passes of the employees whose HOD the approver is, pending or requested today.
        s.page("API_PassRequestList", r -> {
            JSONObject approver = store.employee(r.get("EmpId"));
            if (approver == null) return fail("209", "No Record Found");
            String today = store.today().toString();
            JSONArray result = new JSONArray();
            for (JSONObject p : newestFirst(store.rows("passes"))) {
                JSONObject e = store.employee(p.optString("EmpId"));
                if (e == null || !e.optString("HOD").equalsIgnoreCase(approver.getString("EmpId"))) continue;
                if (!p.optString("ApprovedDisapproved").isEmpty() && !p.optString("Date").equals(today)) continue;
                if (r.get("ReturnType").isEmpty() || p.optString("ReturnType").equalsIgnoreCase(r.get("ReturnType"))) {
                    result.put(passRow(store, p));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // A or D (D with remarks) by the HOD of the pass's employee, once.
        s.page("API_UpdatePassRequest", r -> {
            JSONObject p = store.find("passes", "InOutPassId", r.get("InOutPassId"));
            if (p == null) return fail("209", "No Record Found");
            String decision = r.get("ApprovedDisapproved").toUpperCase(Locale.ROOT);
            if (!decision.equals("A") && !decision.equals("D")) return fail("209", "Invalid Status " + r.get("ApprovedDisapproved"));
            if (decision.equals("D") && r.get("ApprovedDisapprovedRemarks").isEmpty()) return fail("209", "Remarks are required to decline a pass.");
            JSONObject approver = store.employeeByUser(r.get("ApprovedDisapprovedbyUserId"));
            JSONObject e = store.employee(p.optString("EmpId"));
            if (approver == null || e == null || !e.optString("HOD").equalsIgnoreCase(approver.getString("EmpId"))) {
                return fail("209", "You are not the approver of this pass.");
            }
            if (!p.optString("ApprovedDisapproved").isEmpty()) {
                return fail("209", "This pass is already " + (p.optString("ApprovedDisapproved").equals("A") ? "approved." : "disapproved."));
            }
            LocalDateTime now = LocalDateTime.now();
            p.put("ApprovedDisapproved", decision);
            p.put("ApprovedByUserId", approver.optString("UserId"));
            p.put("ApprovedByUserName", approver.optString("EMPNAME"));
            p.put("ApprovedDisapprovedRemarks", r.get("ApprovedDisapprovedRemarks"));
            p.put("ApprovedDisapprovedOn", now.toString());
            push(store, e.getString("EmpId"), row("Type", "PassRequestApproval", "InOutType", p.optString("PassType"),
                    "ApprovedDisapproved", decision, "ApprovedDisapprovedOn", dateTime(now),
                    "ApprovedByUserName", approver.optString("EMPNAME"), "Reason", p.optString("Reason"),
                    "Remarks", r.get("ApprovedDisapprovedRemarks")));
            return ok(new JSONArray(), decision.equals("A") ? "Pass Approved Successfully." : "Pass Disapproved Successfully.");
        });

        // The employee's passes of one kind ("Company Pass", "Early Going", "Personal Pass").
        s.page("API_ListOfPasses", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject p : newestFirst(store.rowsOf("passes", e.getString("EmpId")))) {
                if (p.optString("PassType").equalsIgnoreCase(r.get("PassType"))) result.put(passRow(store, p));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // Only a pending pass can be deleted.
        s.page("API_DeletePass", r -> {
            JSONObject p = store.find("passes", "InOutPassId", r.get("InOutPassId"));
            if (p == null) return fail("209", "No Record Found");
            if (!p.optString("ApprovedDisapproved").isEmpty()) return fail("209", "A decided pass can not be deleted.");
            store.remove("passes", "InOutPassId", p.getString("InOutPassId"));
            return ok(new JSONArray(), "Pass No " + p.optString("No") + " Deleted Successfully.");
        });

        // The approved personal passes of the fiscal year, newest first (so grouped by MonthYear), with their minutes.
        s.page("API_PassEntryList", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            JSONObject year = store.find("fiscalYears", "YearId", r.get("FiscalYearId"));
            if (e == null || year == null) return fail("209", "No Record Found");
            LocalDate from = LocalDate.parse(year.getString("From"));
            LocalDate to = LocalDate.parse(year.getString("To"));
            JSONArray result = new JSONArray();
            for (JSONObject p : newestFirst(store.rowsOf("passes", e.getString("EmpId")))) {
                LocalDate d = LocalDate.parse(p.optString("Date"));
                if (p.optString("PassType").equals("Personal Pass") && p.optString("ApprovedDisapproved").equals("A")
                        && !d.isBefore(from) && !d.isAfter(to)) {
                    result.put(row("Date", dateTime(d.atTime(LocalTime.parse(p.optString("Time")))),
                            "Mins", p.optInt("Mins"), "PassType", p.optString("PassType"), "MonthYear", monthLabel(YearMonth.from(d))));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });
    }

    private static String reasonGroup(String kind) {
        switch (kind) {
            case "Company Pass":
                return "ReasonForCompanyOut";
            case "Personal Pass":
                return "ReasonForPersonalOut";
            case "Early Going":
                return "ReasonForEarlyGoing";
            default:
                return "";
        }
    }

    private static List<JSONObject> newestFirst(List<JSONObject> passes) {
        passes.sort(Comparator.comparing((JSONObject p) -> p.optString("Date") + " " + p.optString("Time")).reversed());
        return passes;
    }

    /** A pass as every pass list sends it; DiffHours is the Mins as H:MM once the gate recorded the pass out. */
    private static JSONObject passRow(Store store, JSONObject p) {
        JSONObject e = store.employee(p.optString("EmpId"));
        LocalDate d = LocalDate.parse(p.optString("Date"));
        int mins = p.optInt("Mins");
        return row("InOutPassId", p.optString("InOutPassId"), "No", p.optString("No"), "EmpId", p.optString("EmpId"),
                "EmpName", e == null ? p.optString("EmpName") : e.optString("EMPNAME"),
                "Division", e == null ? "" : e.optString("Division"), "Department", e == null ? "" : e.optString("Department"),
                "Pass", p.optString("PassType"), "PassType", p.optString("PassType"),
                "RequestDateTime", dateTime(d.atTime(LocalTime.parse(p.optString("Time")))),
                "Reason", p.optString("Reason"), "Remarks", p.optString("Remarks"), "ReturnType", p.optString("ReturnType"),
                "ApprovedDisapproved", p.optString("ApprovedDisapproved"), "ApprovedByUserName", p.optString("ApprovedByUserName"),
                "OutOn", gate(d, p.optString("OutOn")), "InOn", gate(d, p.optString("InOn")),
                "DiffHours", p.optString("OutOn").isEmpty() ? "" : mins / 60 + ":" + String.format("%02d", mins % 60));
    }

    private static String gate(LocalDate d, String time) {
        return time.isEmpty() ? "" : dateTime(d.atTime(LocalTime.parse(time)));
    }

    /** Queues a push data message for every device the employee is signed in on. */
    static void push(Store store, String empId, JSONObject data) throws Exception {
        for (JSONObject d : store.rowsOf("devices", empId)) {
            JSONObject message = row("EmpId", empId, "FCMId", d.optString("FCMId"), "Time", LocalDateTime.now());
            message.put("Data", data);
            store.add("pushes", message);
        }
    }

    /** The text-list row of that id (any group), or null. */
    private static JSONObject textListRow(Store store, String textListId) {
        return textListId.isEmpty() ? null : store.find("textlists", "TextListId", textListId);
    }
}
