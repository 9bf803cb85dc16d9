/*
 * Stand-in HR server's in-memory store: one table (a JSONArray of row objects) per entity, loaded
 * from the top-level arrays of hr-data.json (employees, shifts, holidays, changelog, videos,
 * trainings, ...) plus the tables made at load time relative to today: fiscalYears, months and
 * attendance (each employee's repeating "Pattern" laid over the current fiscal year up to today).
 * Pages read and write it under the server's lock (HrServer.serve synchronizes on the store).
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.MonthDay;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    private final Map<String, JSONArray> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The day the tables were made for; pages take "today" from here. */
    private LocalDate today = LocalDate.now();

    public synchronized LocalDate today() {
        return today;
    }

    /** The live table of that name (made empty when absent). */
    public synchronized JSONArray table(String name) {
        return tables.computeIfAbsent(name, n -> new JSONArray());
    }

    /** The rows of a table as a list (a copy of the list, the same row objects). */
    public synchronized List<JSONObject> rows(String name) {
        JSONArray t = table(name);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < t.length(); i++) list.add(t.optJSONObject(i));
        return list;
    }

    /** The first row whose key equals the value (ignoring case), or null. */
    public synchronized JSONObject find(String name, String key, String value) {
        for (JSONObject o : rows(name)) {
            if (o.optString(key).equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    /** The rows of an employee. */
    public synchronized List<JSONObject> rowsOf(String name, String empId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : rows(name)) {
            if (o.optString("EmpId").equalsIgnoreCase(empId)) list.add(o);
        }
        return list;
    }

    public synchronized void add(String name, JSONObject row) {
        table(name).put(row);
    }

    /** Removes every row whose key equals the value (ignoring case); returns how many went. */
    public synchronized int remove(String name, String key, String value) {
        return removeIf(name, o -> o.optString(key).equalsIgnoreCase(value));
    }

    /** Removes every row the test holds for; returns how many went. */
    public synchronized int removeIf(String name, Predicate<JSONObject> test) {
        JSONArray t = table(name);
        JSONArray kept = new JSONArray();
        int removed = 0;
        for (int i = 0; i < t.length(); i++) {
            JSONObject o = t.optJSONObject(i);
            if (test.test(o)) removed++;
            else kept.put(o);
        }
        tables.put(name, kept);
        return removed;
    }

    /** An employee by EmpId, or by UserName (some screens send the user name as EmpId); null if none. */
    public synchronized JSONObject employee(String id) {
        if (id == null || id.trim().isEmpty()) return null;
        JSONObject e = find("employees", "EmpId", id.trim());
        return e != null ? e : find("employees", "UserName", id.trim());
    }

    /** An employee by UserId; null if none. */
    public synchronized JSONObject employeeByUser(String userId) {
        return userId == null || userId.isEmpty() ? null : find("employees", "UserId", userId);
    }

    /** The shift of an employee (its ShiftId row in shifts), or null. */
    public synchronized JSONObject shiftOf(JSONObject employee) {
        return find("shifts", "ShiftId", employee.optString("ShiftId"));
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** The start of the fiscal year (1 April) that holds the day. */
    public static LocalDate fiscalYearStart(LocalDate day) {
        return LocalDate.of(day.getMonthValue() >= 4 ? day.getYear() : day.getYear() - 1, 4, 1);
    }

    /** The days of the seeded holidays (rows with MonthDay "MM-dd") that fall from..to. */
    public synchronized Map<LocalDate, JSONObject> holidays(LocalDate from, LocalDate to) {
        Map<LocalDate, JSONObject> days = new java.util.TreeMap<>();
        for (JSONObject h : rows("holidays")) {
            MonthDay md = MonthDay.parse("--" + h.optString("MonthDay"));
            for (int y = from.getYear(); y <= to.getYear(); y++) {
                LocalDate d = md.atYear(y);
                if (!d.isBefore(from) && !d.isAfter(to)) days.put(d, h);
            }
        }
        return days;
    }

    // ---------------------------------------------------------------- loading

    public synchronized void load(JSONObject data) throws JSONException {
        tables.clear();
        files.clear();
        today = LocalDate.now();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray source = data.optJSONArray(key);
            if (source == null) continue;
            JSONArray copy = new JSONArray(source.toString());
            for (int i = 0; i < copy.length(); i++) {
                JSONObject o = copy.optJSONObject(i);
                if (o != null && o.has("DaysAgo")) {
                    o.put("Date", today.minusDays(o.getInt("DaysAgo")).toString());
                }
            }
            tables.put(key, copy);
        }
        makeFiscalYears(data.optInt("fiscalYearCount", 3));
        makeAttendance();
    }

    /** fiscalYears {YearId, From, To, Year, WorkingYear} for the current year and those before; months {YearId, Month}. */
    private void makeFiscalYears(int count) throws JSONException {
        JSONArray years = new JSONArray();
        JSONArray months = new JSONArray();
        LocalDate current = fiscalYearStart(today);
        for (int i = 0; i < count; i++) {
            LocalDate from = current.minusYears(i);
            String id = String.valueOf(from.getYear());
            years.put(HrServer.row("YearId", id, "From", from, "To", from.plusYears(1).minusDays(1),
                    "Year", from.getYear() + "-" + (from.getYear() + 1), "WorkingYear", i == 0 ? "True" : "False"));
            for (int m = 0; m < 12; m++) {
                months.put(HrServer.row("YearId", id, "Month", YearMonth.from(from).plusMonths(m)));
            }
        }
        tables.put("fiscalYears", years);
        tables.put("months", months);
    }

    /**
     * attendance {EmpId, Date, INTIME, OUTTIME, ATTNSTATUS, LeaveType, LateMin, EarlyMin, OTMin, OTType}: for each
     * employee, day by day from the fiscal year start (and at least yesterday) to today, the Pattern entry
     * of that day (the pattern starts on a Monday and repeats), e.g. "P 09:12-17:31", "P/2 09:00-13:30",
     * "A", "CL", "WOF", and after the times the day's overtime type, Target, Production or WorkDone (the
     * default), e.g. "P 09:00-19:30 Target". A seeded holiday turns a working day into "HO". Today's punches appear only
     * once their time has passed (at load). Late/early/overtime minutes are measured against the shift.
     */
    private void makeAttendance() throws JSONException {
        JSONArray rows = new JSONArray();
        LocalDate from = fiscalYearStart(today);
        if (!from.isBefore(today)) from = today.minusDays(1);
        LocalDate monday = from.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        Map<LocalDate, JSONObject> holidays = holidays(from, today);
        for (JSONObject e : rows("employees")) {
            JSONArray pattern = e.optJSONArray("Pattern");
            JSONObject shift = shiftOf(e);
            if (pattern == null || pattern.length() == 0 || shift == null) continue;
            LocalTime shiftIn = LocalTime.parse(shift.getString("InTime"));
            LocalTime shiftOut = LocalTime.parse(shift.getString("OutTime"));
            for (LocalDate d = from; !d.isAfter(today); d = d.plusDays(1)) {
                String[] entry = pattern.getString((int) (ChronoUnit.DAYS.between(monday, d) % pattern.length())).trim().split("\\s+");
                String status = entry[0];
                LocalTime in = null, out = null;
                if (entry.length > 1) {
                    String[] times = entry[1].split("-");
                    in = LocalTime.parse(times[0]);
                    out = LocalTime.parse(times[1]);
                }
                if (holidays.containsKey(d) && !status.equals("WOF")) {
                    status = "HO";
                    in = null;
                    out = null;
                }
                if (d.equals(today) && in != null && LocalTime.now().isBefore(in)) in = null;      // not punched in yet
                if (d.equals(today) && out != null && LocalTime.now().isBefore(out)) out = null;   // not punched out yet
                long late = in != null && in.isAfter(shiftIn) ? ChronoUnit.MINUTES.between(shiftIn, in) : 0;
                long early = out != null && status.equals("P") && out.isBefore(shiftOut) ? ChronoUnit.MINUTES.between(out, shiftOut) : 0;
                long overtime = out != null ? ChronoUnit.MINUTES.between(shiftOut, out) : 0;
                if (overtime < 30) overtime = 0;   // overtime counts from half an hour past the shift end
                rows.put(HrServer.row("EmpId", e.getString("EmpId"), "Date", d,
                        "INTIME", in == null ? "00:00:00" : in.withSecond(0) + ":00",
                        "OUTTIME", out == null ? "00:00:00" : out.withSecond(0) + ":00",
                        "ATTNSTATUS", status, "LeaveType", status.endsWith("/2") ? "Half" : "Full",
                        "LateMin", late, "EarlyMin", early, "OTMin", overtime, "OTType", entry.length > 2 ? entry[2] : "WorkDone"));
            }
        }
        tables.put("attendance", rows);
    }
}
