/*
 * Stand-in HR server: app metadata (api.md §3). Tables: changelog {AppVersion, ReleaseDate (ISO),
 * Desc [up to 5 lines]}, changelogSeen {EmpId, AppVersion}, videos {Subject, Link}.
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

import static hrserver.HrServer.dayText;
import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.row;

public class MetaPages {

    public static void register(HrServer s) {
        Store store = s.store;

        // The latest version is that of the newest changelog entry.
        s.page("API_Version", r -> {
            JSONObject latest = latest(store);
            if (latest == null) return fail("209", "No Record Found");
            return ok(new JSONArray().put(row("FacetText", latest.optString("AppVersion"))));
        });

        s.page("API_ChangeLog", r -> {
            List<JSONObject> log = newestFirst(store);
            if (log.isEmpty()) return fail("209", "No Record Found");
            JSONArray result = new JSONArray();
            for (JSONObject c : log) {
                JSONArray desc = c.optJSONArray("Desc");
                JSONObject o = row("AppVersion", c.optString("AppVersion"),
                        "ReleaseDate", dayText(LocalDate.parse(c.optString("ReleaseDate"))));
                for (int i = 0; i < 5; i++) {
                    o.put("Desc" + (i + 1), desc != null && i < desc.length() ? desc.getString(i) : "");
                }
                result.put(o);
            }
            return ok(result);
        });

        // "True" once the employee has been shown the newest version's changes, "False" before.
        s.page("API_CheckForChangeLogShow", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Record Found");
            JSONObject latest = latest(store);
            boolean seen = latest == null;
            for (JSONObject o : store.rowsOf("changelogSeen", e.getString("EmpId"))) {
                if (o.optString("AppVersion").equals(latest == null ? "" : latest.optString("AppVersion"))) seen = true;
            }
            return ok(new JSONArray().put(row("Column1", seen ? "True" : "False")));
        });

        s.page("API_UpdateAfterChangeLogShow", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            JSONObject latest = latest(store);
            if (e == null || latest == null) return fail("209", "No Record Found");
            store.remove("changelogSeen", "EmpId", e.getString("EmpId"));
            store.add("changelogSeen", row("EmpId", e.getString("EmpId"), "AppVersion", latest.optString("AppVersion")));
            return ok(new JSONArray(), "Updated Successfully.");
        });

        s.page("API_LearningActivityList", r -> {
            JSONArray result = new JSONArray();
            for (JSONObject v : store.rows("videos")) {
                result.put(row("Subject", v.optString("Subject"), "Link", v.optString("Link")));
            }
            return result.length() == 0 ? fail("209", "No Record Found") : ok(result);
        });
    }

    private static List<JSONObject> newestFirst(Store store) {
        List<JSONObject> log = store.rows("changelog");
        log.sort(Comparator.comparing((JSONObject c) -> c.optString("ReleaseDate")).reversed());
        return log;
    }

    private static JSONObject latest(Store store) {
        List<JSONObject> log = newestFirst(store);
        return log.isEmpty() ? null : log.get(0);
    }
}
