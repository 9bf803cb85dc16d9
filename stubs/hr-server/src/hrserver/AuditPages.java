/*
 * Stand-in HR server: audits (api.md §13), the pages under /DeltaViewer/API/. Tables:
 *   departments {DeptId, DepartmentName};
 *   textlists   Group "AuditRefered" (referred-to) and "NCRIndication" rows {TextListId, Text} (see LeavePages);
 *   audits      {AuditId, AuditNo ("AUD-0001"), Date (audit date, ISO; a seed row may give DaysAgo),
 *               AuditorUserId, AuditeeUserId, DeptId, UserId (who entered it)};
 *   auditLines  {AuditLnId, AuditId, LnNo, ISOClauseNo, ReferedTextListId, NCRIndicationTextListId, Question,
 *               AuditNotes, ResponsiblePersonUserId, Date (target date, ISO; or DaysAgo), CAPAwithRootCause, Status}.
 * The users are the employees (UserId, EMPNAME); a caller must be one whose AuditRights is not "False".
 * Audit numbers run on from the highest stored one. Under /DeltaiHR/API/ these pages answer status "404".
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.row;
import static hrserver.HrServer.appDate;
import static hrserver.LeavePages.text;
import static hrserver.LeavePages.textList;
import static hrserver.LeavePages.textListRow;

public class AuditPages {

    /** Audit and target dates as the audit list sends them (day first): "05/03/2024 12:00:00 AM". */
    private static final DateTimeFormatter LIST_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm:ss a", Locale.US);

    public static void register(HrServer real) {
        Store store = real.store;
        // these pages answer under the audit base only
        Registrar s = (name, page) -> real.page(name, r -> r.base.equalsIgnoreCase("DeltaViewer") ? page.handle(r)
                : fail("404", name + " is a /DeltaViewer/API/ page"));

        // The next free audit number (CurrentDate is the app's today).
        s.page("API_GetAuditNo", r -> {
            if (appDate(r.get("CurrentDate")) == null) return fail("209", "Invalid Current Date");
            return ok(new JSONArray().put(row("No", String.format(Locale.US, "AUD-%04d", lastNumber(store) + 1))));
        });

        // Auditors, auditees and responsible persons: every employee with a user id.
        s.page("API_GetUsers", r -> {
            if (user(store, r.get("UserId")) == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject e : store.rows("employees")) {
                if (!e.optString("UserId").isEmpty()) {
                    result.put(row("UserId", e.optString("UserId"), "UserName", e.optString("EMPNAME")));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        s.page("API_GetDepts", r -> {
            if (user(store, r.get("UserId")) == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject d : store.rows("departments")) {
                result.put(row("DeptId", d.optString("DeptId"), "DepartmentName", d.optString("DepartmentName")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        s.page("API_GetRefered", r -> {
            if (user(store, r.get("UserId")) == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject t : textList(store, "AuditRefered")) {
                result.put(row("TextListId", t.optString("TextListId"), "Refered", t.optString("Text")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        s.page("API_GetNCRIndicationas", r -> {
            if (user(store, r.get("UserId")) == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject t : textList(store, "NCRIndication")) {
                result.put(row("TextListId", t.optString("TextListId"), "NCRIndicationName", t.optString("Text")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // The header and its lines (data: a JSON array of lines) are stored together or not at all.
        s.page("API_InsertAudit", r -> {
            if (user(store, r.get("UserId")) == null) return fail("209", "You have no audit rights.");
            String auditNo = r.get("AuditNo");
            if (auditNo.isEmpty()) return fail("209", "Please enter audit no.");
            if (store.find("audits", "AuditNo", auditNo) != null) return fail("209", "Audit No. " + auditNo + " already exists.");
            LocalDate date = appDate(r.get("AuditDate"));
            if (date == null) return fail("209", "Please select date.");
            if (store.employeeByUser(r.get("AuditorUserId")) == null) return fail("209", "Please select auditor name");
            if (store.employeeByUser(r.get("AuditeeUserId")) == null) return fail("209", "Please select auditee name");
            if (store.find("departments", "DeptId", r.get("DeptId")) == null || r.get("DeptId").isEmpty()) {
                return fail("209", "Please select department name");
            }
            JSONArray data;
            try {
                data = new JSONArray(r.get("data"));
            } catch (JSONException e) {
                return fail("209", "Invalid audit lines.");
            }
            if (data.length() == 0) return fail("209", "Please insert first entry click save & add , click submit.");
            String auditId = String.valueOf(lastId(store, "audits", "AuditId") + 1);
            long lineId = lastId(store, "auditLines", "AuditLnId");
            JSONArray lines = new JSONArray();
            for (int i = 0; i < data.length(); i++) {
                JSONObject in = data.getJSONObject(i);
                LocalDate target = appDate(in.optString("TargetDate"));
                String line = "Line " + in.optString("LnNo") + ": ";
                if (in.optString("ISOClauseNo").trim().isEmpty()) return fail("209", line + "Please enter iso cluse no.");
                if (textListRow(store, "AuditRefered", in.optString("ReferedTextListId")) == null) return fail("209", line + "Please select referd name");
                if (textListRow(store, "NCRIndication", in.optString("NCRIndicationTextListId")) == null) return fail("209", line + "Please select ncr indication name");
                if (store.employeeByUser(in.optString("ResponsiblePersonUserId")) == null) return fail("209", line + "Please select responsible person name.");
                if (target == null) return fail("209", line + "Please select target date.");
                lines.put(row("AuditLnId", ++lineId, "AuditId", auditId, "LnNo", in.optString("LnNo"),
                        "ISOClauseNo", in.optString("ISOClauseNo"), "ReferedTextListId", in.optString("ReferedTextListId"),
                        "NCRIndicationTextListId", in.optString("NCRIndicationTextListId"), "Question", in.optString("Question"),
                        "AuditNotes", in.optString("AuditNotes"), "ResponsiblePersonUserId", in.optString("ResponsiblePersonUserId"),
                        "Date", target, "CAPAwithRootCause", in.optString("CAPAwithRootCause"), "Status", "Open"));
            }
            store.add("audits", row("AuditId", auditId, "AuditNo", auditNo, "Date", date,
                    "AuditorUserId", r.get("AuditorUserId"), "AuditeeUserId", r.get("AuditeeUserId"),
                    "DeptId", r.get("DeptId"), "UserId", r.get("UserId")));
            for (int i = 0; i < lines.length(); i++) store.add("auditLines", lines.getJSONObject(i));
            return ok(new JSONArray().put(row("AuditId", auditId)), "Saved Successfully.");
        });

        // One row per audit line of the audits that match every filter given ("" = any), newest audit first.
        s.page("API_GetAuditsList", r -> {
            if (user(store, r.get("UserId")) == null) return fail("209", "No Record Found");
            LocalDate from = r.get("FromDate").isEmpty() ? null : appDate(r.get("FromDate"));
            LocalDate to = r.get("ToDate").isEmpty() ? null : appDate(r.get("ToDate"));
            List<JSONObject> audits = store.rows("audits");
            audits.sort(Comparator.comparing((JSONObject a) -> a.optString("Date"))
                    .thenComparingLong(a -> a.optLong("AuditId")).reversed());
            JSONArray result = new JSONArray();
            for (JSONObject a : audits) {
                LocalDate date = LocalDate.parse(a.optString("Date"));
                if ((from != null && date.isBefore(from)) || (to != null && date.isAfter(to))
                        || !matches(r.get("AuditNo"), a.optString("AuditNo"))
                        || !matches(r.get("AuditorUserId"), a.optString("AuditorUserId"))
                        || !matches(r.get("AuditeeUserId"), a.optString("AuditeeUserId"))
                        || !matches(r.get("DeptId"), a.optString("DeptId"))) {
                    continue;
                }
                JSONObject dept = store.find("departments", "DeptId", a.optString("DeptId"));
                List<JSONObject> lines = store.rows("auditLines");
                lines.removeIf(l -> !l.optString("AuditId").equals(a.optString("AuditId")));
                lines.sort(Comparator.comparingLong(l -> l.optLong("LnNo")));
                for (JSONObject l : lines) {
                    result.put(row("AuditId", a.optString("AuditId"), "AuditNo", a.optString("AuditNo"),
                            "AuditDate", LIST_DATE.format(date.atStartOfDay()),
                            "AuditorUserId", a.optString("AuditorUserId"), "AuditorName", name(store, a.optString("AuditorUserId")),
                            "AuditeeUserId", a.optString("AuditeeUserId"), "AuditeeName", name(store, a.optString("AuditeeUserId")),
                            "DeptId", a.optString("DeptId"), "DepartmentName", dept == null ? "" : dept.optString("DepartmentName"),
                            "AuditLnId", l.optString("AuditLnId"), "LnNo", l.optString("LnNo"), "ISOClauseNo", l.optString("ISOClauseNo"),
                            "ReferedTextListId", l.optString("ReferedTextListId"),
                            "ReferedName", text(store, "AuditRefered", l.optString("ReferedTextListId")),
                            "Question", l.optString("Question"), "AuditNotes", l.optString("AuditNotes"),
                            "NCRIndicationTextListId", l.optString("NCRIndicationTextListId"),
                            "NCRIndicationAs", text(store, "NCRIndication", l.optString("NCRIndicationTextListId")),
                            "ResponsiblePersonUserId", l.optString("ResponsiblePersonUserId"),
                            "ResponsiblePerson", name(store, l.optString("ResponsiblePersonUserId")),
                            "TargetDate", LIST_DATE.format(LocalDate.parse(l.optString("Date")).atStartOfDay()),
                            "CAPAwithRootCause", l.optString("CAPAwithRootCause"), "Status", l.optString("Status")));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });
    }

    private interface Registrar {
        void page(String name, HrServer.Page page);
    }

    /** The caller, when an employee with audit rights; else null. */
    private static JSONObject user(Store store, String userId) {
        JSONObject e = store.employeeByUser(userId);
        return e == null || e.optString("AuditRights").equalsIgnoreCase("False") ? null : e;
    }

    private static String name(Store store, String userId) {
        JSONObject e = store.employeeByUser(userId);
        return e == null ? "" : e.optString("EMPNAME");
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equalsIgnoreCase(value);
    }

    private static long lastNumber(Store store) {
        long max = 0;
        for (JSONObject a : store.rows("audits")) {
            String digits = a.optString("AuditNo").replaceAll("\\D", "");
            if (!digits.isEmpty()) max = Math.max(max, Long.parseLong(digits));
        }
        return max;
    }

    private static long lastId(Store store, String table, String key) {
        long max = 0;
        for (JSONObject o : store.rows(table)) max = Math.max(max, o.optLong(key));
        return max;
    }
}
