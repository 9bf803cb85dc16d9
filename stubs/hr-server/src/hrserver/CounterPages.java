/*
 * Stand-in HR server: the approval counters (api.md §8), counted from the pending rows of the tables the
 * leave, pass and miss-punch pages keep (empty until those pages add rows):
 *   leaves      {EmpId, Status "P"/"A"/"D", "Approved By HOD", "Approved By HR"}: pending at the HOD while
 *               Status is "P" and "Approved By HOD" is empty, then at HR until "Approved By HR" is filled;
 *   passes      {EmpId, ApprovedDisapproved}: pending at the HOD while ApprovedDisapproved is empty;
 *   missPunches {EmpId, Status "P"/..., "Approved By HOD", "Approved By HR"}: as leaves, and at the HOD stage
 *               also with every IsHighEnd employee (MissPunchPages.pendingWith; nobody decides his own).
 * The HOD of an employee is the employee's HOD field; HR is every employee with IsHR "1".
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.row;

public class CounterPages {

    public static void register(HrServer s) {
        Store store = s.store;

        s.page("API_ApprovalMenuCount", r -> {
            JSONObject approver = store.employee(r.get("EmpId"));
            if (approver == null) return fail("209", "No Record Found");
            boolean hr = approver.optString("IsHR").equals("1");
            int leaveHod = 0, leaveHr = 0, passes = 0, missPunches = 0;
            for (JSONObject l : store.rows("leaves")) {
                if (atHod(store, approver, l)) leaveHod++;
                if (hr && atHr(l)) leaveHr++;
            }
            for (JSONObject p : store.rows("passes")) {
                if (p.optString("ApprovedDisapproved").isEmpty() && isHodOf(store, approver, p)) passes++;
            }
            for (JSONObject m : store.rows("missPunches")) {
                if (MissPunchPages.pendingWith(store, approver, m)) missPunches++;
            }
            return ok(new JSONArray().put(row("LeaveHODApprovalCount", leaveHod, "LeaveHRApprovalCount", leaveHr,
                    "PassApprovalCount", passes, "MisPunchApprovalCount", missPunches)));
        });
    }

    private static boolean isHodOf(Store store, JSONObject approver, JSONObject item) {
        JSONObject e = store.employee(item.optString("EmpId"));
        return e != null && e.optString("HOD").equalsIgnoreCase(approver.optString("EmpId"));
    }

    private static boolean atHod(Store store, JSONObject approver, JSONObject item) {
        return item.optString("Status").equals("P") && item.optString("Approved By HOD").isEmpty() && isHodOf(store, approver, item);
    }

    private static boolean atHr(JSONObject item) {
        return item.optString("Status").equals("P") && !item.optString("Approved By HOD").isEmpty()
                && item.optString("Approved By HR").isEmpty();
    }
}
