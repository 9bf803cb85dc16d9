/*
 * Stand-in HR server: attendance (api.md §5). Reads attendance {EmpId, Date, INTIME, OUTTIME, ATTNSTATUS,
 * LeaveType, LateMin, EarlyMin, OTMin} (made by Store from each employee's Pattern), shifts, trainings
 * {EmpId, Date, Subject, InTime, OutTime}, and for the dashboard counters the tables other page groups
 * fill (memos, passes, kaizen, incentives, gradations: rows with EmpId and Date, none means 0; a declined memo,
 * ApprovedDisapproved "D", does not count).
 * Writes lateEntries {EmpId, Date, LateTime (HH:mm), Mins}: a declared late arrival, which replaces that
 * day's measured late minutes in the LATE list and the dashboard's LateInCount.
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static hrserver.HrServer.dateTime;
import static hrserver.HrServer.dayText;
import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.parseMonth;
import static hrserver.HrServer.row;

public class AttendancePages {

    public static void register(HrServer s) {
        Store store = s.store;

        // result = [ [today, yesterday], [profile], [status counts of the month], [counters and rights], [birthday] ]
        s.page("API_Dashboard", r -> {
            JSONObject e = store.employee(r.get("UserId"));
            YearMonth month = parseMonth(r.get("MonthAndYear"));
            if (e == null || month == null) return fail("209", "No Record Found");
            String empId = e.getString("EmpId");
            LocalDate today = store.today();

            JSONArray inOut = new JSONArray();
            for (LocalDate d : new LocalDate[]{today, today.minusDays(1)}) {
                JSONObject a = day(store, empId, d);
                String status = a == null ? "-" : a.optString("ATTNSTATUS");
                String in = a == null ? "00:00:00" : a.optString("INTIME");
                String out = a == null ? "00:00:00" : a.optString("OUTTIME");
                if ((status.equals("A") || status.equals("CL")) && in.equals("00:00:00") && out.equals("00:00:00")) {
                    in = "";    // the dashboard shows the red "A" only when both punches are empty
                    out = "";
                }
                inOut.put(row("INTIME", in, "OUTTIME", out, "ATTNSTATUS", status, "Dt", dateTime(d)));
            }

            Period service = Period.between(LocalDate.parse(e.optString("JoiningDate")), today);
            JSONArray profile = new JSONArray().put(row("MemberSince",
                    service.getYears() + " Years " + service.getMonths() + " Months", "PhotoPath", e.optString("PhotoPath")));

            // every status the dashboard counts goes out, 0 included, so a month without it shows 0
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String status : new String[]{"A", "OOD", "P", "P/2", "WOF", "CL", "PL", "ML"}) counts.put(status, 0);
            long overtime = 0;
            int earlyDays = 0;
            for (JSONObject a : monthRows(store, "attendance", empId, month)) {
                counts.merge(a.optString("ATTNSTATUS"), 1, Integer::sum);
                overtime += a.optLong("OTMin");
                if (a.optLong("EarlyMin") > 0) earlyDays++;
            }
            JSONArray pie = new JSONArray();
            for (Map.Entry<String, Integer> c : counts.entrySet()) pie.put(row("ATTNSTATUS", c.getKey(), "Cnt", c.getValue()));

            double passMins = 0, incentive = 0;
            int companyPasses = 0;
            for (JSONObject p : monthRows(store, "passes", empId, month)) {
                if (p.optString("PassType").equals("Company Pass")) companyPasses++;
                if (p.optString("PassType").equals("Personal Pass") && p.optString("ApprovedDisapproved").equals("A")) {
                    passMins += p.optDouble("Mins", 0);
                }
            }
            for (JSONObject i : monthRows(store, "incentives", empId, month)) incentive += i.optDouble("Amount", 0);
            String lastMonthGradation = "0";
            double gradationSum = 0;
            List<JSONObject> gradations = store.rowsOf("gradations", empId);
            for (JSONObject g : gradations) {
                gradationSum += g.optDouble("Marks", 0);
                if (g.optString("Date").startsWith(month.minusMonths(1).toString())) lastMonthGradation = number(g.optDouble("Marks", 0));
            }
            JSONArray counters = new JSONArray().put(row(
                    "LateInCount", lateRows(store, e, month).size(),
                    "EarlyGoCount", earlyDays,
                    "Incentive", number(incentive),
                    "MemoCount", monthRows(store, "memos", empId, month).stream().filter(m -> !m.optString("ApprovedDisapproved").equals("D")).count(),
                    "PassMins", number(passMins),
                    "CompanyPassCount", companyPasses,
                    "ProductionAppraisalCount", number(overtime / 60.0),
                    "LastMonthGradation", lastMonthGradation,
                    "AverageGradation", gradations.isEmpty() ? "0" : number(gradationSum / gradations.size()),
                    "IsRightsForLeaveApproval", e.optString("IsRightsForLeaveApproval", "0"),
                    "IsEligibleForLeave", e.optString("IsEligibleForLeave", "0"),
                    "KaizenCount", monthRows(store, "kaizen", empId, month).size(),
                    "IsHOD", e.optString("IsHOD", "0"), "IsHR", e.optString("IsHR", "0"), "IsHighEnd", e.optString("IsHighEnd", "0")));

            LocalDate birth = LocalDate.parse(e.optString("BirthDate"));
            JSONArray birthday = new JSONArray().put(row("IsBirthdayToday",
                    birth.getMonth() == today.getMonth() && birth.getDayOfMonth() == today.getDayOfMonth() ? "1" : "0"));

            return ok(new JSONArray().put(inOut).put(profile).put(pie).put(counters).put(birthday));
        });

        s.page("API_AttendanceGraphList", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            YearMonth month = parseMonth(r.get("MonthAndYear"));
            if (e == null || month == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject a : monthRows(store, "attendance", e.getString("EmpId"), month)) {
                result.put(row("ATTNSTATUS", a.optString("ATTNSTATUS"), "Dt", dateTime(LocalDate.parse(a.optString("Date"))),
                        "LeaveType", a.optString("LeaveType")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // Type INOUT: every day of the year so far; OT: the days with overtime; Training: the trainings.
        s.page("API_Calendar", r -> {
            JSONObject e = store.employee(r.get("UserId"));
            if (e == null) return fail("210", "No Record Found");
            String empId = e.getString("EmpId");
            JSONArray result = new JSONArray();
            switch (r.get("Type").toUpperCase(java.util.Locale.ROOT)) {
                case "INOUT":
                    for (JSONObject a : store.rowsOf("attendance", empId)) {
                        result.put(row("INTIME", a.optString("INTIME"), "OUTTIME", a.optString("OUTTIME"),
                                "ATTNSTATUS", a.optString("ATTNSTATUS"), "Dt", dateTime(LocalDate.parse(a.optString("Date")))));
                    }
                    return ok(result);
                case "OT":
                    Map<YearMonth, Long> monthTotals = new TreeMap<>();
                    for (JSONObject a : store.rowsOf("attendance", empId)) {
                        monthTotals.merge(YearMonth.from(LocalDate.parse(a.optString("Date"))), a.optLong("OTMin"), Long::sum);
                    }
                    for (JSONObject a : store.rowsOf("attendance", empId)) {
                        if (a.optLong("OTMin") <= 0) continue;
                        LocalDate d = LocalDate.parse(a.optString("Date"));
                        result.put(row("Dt", dateTime(d), "Empid", empId, "OTHr", number(a.optLong("OTMin") / 60.0),
                                "TotalOT", number(monthTotals.get(YearMonth.from(d)) / 60.0)));
                    }
                    return ok(result);
                case "TRAINING":
                    for (JSONObject t : store.rowsOf("trainings", empId)) {
                        result.put(row("Dt", dateTime(LocalDate.parse(t.optString("Date"))), "ATTNSTATUS", "TR",
                                "INTIME", t.optString("InTime", "00:00:00"), "OUTTIME", t.optString("OutTime", "00:00:00"),
                                "Status2", t.optString("Subject")));
                    }
                    return ok(result);
                default:
                    return fail("210", "Unknown Type " + r.get("Type"));
            }
        });

        // EmpId is the user name here; KeyValue LATE or EARLY.
        s.page("API_LateEarlyMinList", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            YearMonth month = parseMonth(r.get("MonthAndYear"));
            if (e == null || month == null) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            if (r.get("KeyValue").equalsIgnoreCase("LATE")) {
                for (JSONObject l : lateRows(store, e, month)) result.put(row("Date", l.optString("Date"), "Mins", l.optString("Mins")));
            } else if (r.get("KeyValue").equalsIgnoreCase("EARLY")) {
                for (JSONObject a : monthRows(store, "attendance", e.getString("EmpId"), month)) {
                    if (a.optLong("EarlyMin") > 0) {
                        result.put(row("Date", dayText(LocalDate.parse(a.optString("Date"))), "Mins", a.optLong("EarlyMin")));
                    }
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        // LateTime "9:5" (24-hour, not padded): today's declared arrival, minutes counted from the shift start.
        s.page("API_LateMinEntry", r -> {
            JSONObject e = store.employee(r.get("EmpID"));
            if (e == null) return fail("209", "No Employee Found");
            JSONObject shift = store.shiftOf(e);
            if (shift == null) return fail("209", "Your shift is not declared.");
            LocalTime time;
            try {
                String[] hm = r.get("LateTime").split(":");
                time = LocalTime.of(Integer.parseInt(hm[0].trim()), Integer.parseInt(hm[1].trim()));
            } catch (RuntimeException ex) {
                return fail("209", "Invalid Late Time " + r.get("LateTime"));
            }
            LocalTime shiftIn = LocalTime.parse(shift.getString("InTime"));
            if (!time.isAfter(shiftIn)) return fail("209", "Late time must be after the shift start " + shiftIn + ".");
            String empId = e.getString("EmpId");
            String today = store.today().toString();
            store.removeIf("lateEntries", l -> l.optString("EmpId").equals(empId) && l.optString("Date").equals(today));
            long mins = ChronoUnit.MINUTES.between(shiftIn, time);
            store.add("lateEntries", row("EmpId", empId, "Date", today, "LateTime", time, "Mins", mins));
            return ok(new JSONArray(), "Late Entry Saved Successfully (" + mins + " Mins).");
        });

        // The dead ".aspx" page of LateInActivity: the late-in days of the month (of EmpId, or of all when none is sent).
        s.page("", r -> {
            YearMonth month = YearMonth.from(store.today());
            JSONObject one = store.employee(r.get("EmpId"));
            JSONArray result = new JSONArray();
            for (JSONObject e : store.rows("employees")) {
                if (one != null && e != one) continue;
                JSONObject shift = store.shiftOf(e);
                for (JSONObject l : lateRows(store, e, month)) {
                    result.put(row("Shift", shift == null ? "" : shift.optString("ShiftName") + " " + shift.optString("InTime").substring(0, 5),
                            "Date", l.optString("Date"), "InTime", l.optString("InTime"), "Time", l.optString("Mins")));
                }
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });
    }

    /** The employee's attendance row of that day, or null. */
    static JSONObject day(Store store, String empId, LocalDate d) {
        for (JSONObject a : store.rowsOf("attendance", empId)) {
            if (a.optString("Date").equals(d.toString())) return a;
        }
        return null;
    }

    /** The employee's rows of a table whose Date falls in the month. */
    static List<JSONObject> monthRows(Store store, String table, String empId, YearMonth month) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : store.rowsOf(table, empId)) {
            if (o.optString("Date").startsWith(month.toString())) list.add(o);
        }
        return list;
    }

    /** The late days of the month, by date: {Date (dd-MMM-yyyy), Mins, InTime}; a declared late entry replaces the punch. */
    static List<JSONObject> lateRows(Store store, JSONObject e, YearMonth month) {
        String empId = e.optString("EmpId");
        Map<String, JSONObject> byDay = new TreeMap<>();
        for (JSONObject a : monthRows(store, "attendance", empId, month)) {
            if (a.optLong("LateMin") > 0) {
                byDay.put(a.optString("Date"), row("Mins", a.optLong("LateMin"), "InTime", a.optString("INTIME").substring(0, 5)));
            }
        }
        for (JSONObject l : monthRows(store, "lateEntries", empId, month)) {
            byDay.put(l.optString("Date"), row("Mins", l.optString("Mins"), "InTime", l.optString("LateTime")));
        }
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, JSONObject> d : byDay.entrySet()) {
            JSONObject o = d.getValue();
            try {
                o.put("Date", dayText(LocalDate.parse(d.getKey())));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            list.add(o);
        }
        return list;
    }

    /** A count or amount as the app shows it: "12", "1.5", "999.99". */
    static String number(double v) {
        double rounded = Math.round(v * 100) / 100.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }
}
