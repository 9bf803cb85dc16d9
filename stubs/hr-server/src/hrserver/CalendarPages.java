/*
 * Stand-in HR server: fiscal years, months and holidays (api.md §4). Tables: fiscalYears {YearId, From,
 * To, Year, WorkingYear} and months {YearId, Month (yyyy-MM)}, both made at load for the fiscal year
 * holding today and those before it; holidays {MonthDay (MM-dd), OcassionName}, placed in each year.
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Map;

import static hrserver.HrServer.dateTime;
import static hrserver.HrServer.dayText;
import static hrserver.HrServer.fail;
import static hrserver.HrServer.monthLabel;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.row;

public class CalendarPages {

    public static void register(HrServer s) {
        Store store = s.store;

        s.page("API_FiscalYear", r -> {
            JSONArray result = new JSONArray();
            for (JSONObject y : store.rows("fiscalYears")) {
                result.put(row("YearId", y.optString("YearId"),
                        "FromDt", dateTime(LocalDate.parse(y.optString("From"))),
                        "ToDt", dateTime(LocalDate.parse(y.optString("To"))),
                        "Year", y.optString("Year"), "WorkingYear", y.optString("WorkingYear")));
            }
            if (result.length() == 0) {
                // MainActivity reads this page's message with getJSONArray, FinancialYearlist with getString
                JSONObject o = fail("209", "");
                o.put("message", new JSONArray().put("No Record Found"));
                return o;
            }
            return ok(result);
        });

        // The months of the fiscal year as "MMM yyyy" labels; iscurrent marks the month of today.
        s.page("API_GetMonth", r -> {
            YearMonth now = YearMonth.from(store.today());
            JSONArray result = new JSONArray();
            for (JSONObject m : store.rows("months")) {
                if (!m.optString("YearId").equalsIgnoreCase(r.get("FiscalYearId"))) continue;
                YearMonth month = YearMonth.parse(m.optString("Month"));
                result.put(row("CalendarDate", monthLabel(month), "iscurrent", month.equals(now) ? "1" : "0"));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });

        s.page("API_HolidayList", r -> {
            JSONObject year = store.find("fiscalYears", "YearId", r.get("FiscalYearId"));
            if (year == null) return fail("209", "No Record Found");
            Map<LocalDate, JSONObject> days = store.holidays(LocalDate.parse(year.optString("From")), LocalDate.parse(year.optString("To")));
            JSONArray result = new JSONArray();
            for (Map.Entry<LocalDate, JSONObject> d : days.entrySet()) {
                result.put(row("Date", dayText(d.getKey()) + ", " + d.getKey().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
                        "OcassionName", d.getValue().optString("OcassionName")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });
    }
}
