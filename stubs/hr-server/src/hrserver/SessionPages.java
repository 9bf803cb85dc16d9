/*
 * Stand-in HR server: employees and sessions (api.md §2). Tables: employees, otp {EmpId, OTP, Time},
 * devices {EmpId, FCMId, IMEI, LoginOn}. Uploaded profile photos are kept as files of the store and
 * served at <server>/photos/<name>, the URL PhotoPath then holds.
 */
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;

import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.row;

public class SessionPages {

    /** The fallback OTP LoginActivity accepts besides the one it generated (it then sends it as Password). */
    static final String APP_FALLBACK_OTP = "DUMMY_OTP";

    public static void register(HrServer s) {
        Store store = s.store;

        // The app generates the OTP and sends it; the answer gives the mobile number and the SMS
        // gateway URL template, which points back at this server's /sms/send.
        s.page("API_GetEmpMobileNo", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "Please Enter Correct Employee Id.");
            store.remove("otp", "EmpId", e.getString("EmpId"));
            store.add("otp", row("EmpId", e.getString("EmpId"), "OTP", r.get("OTP"), "Time", LocalDateTime.now()));
            String sms = r.serverUrl + "/sms/send?mobile=~MOBILENO~&text=~TEXT~";
            return ok(new JSONArray().put(row("MOBILE", e.getString("MOBILE"), "smsString", sms)));
        });

        // Password must be the OTP last sent for this employee, or the app's own fallback once an
        // OTP was asked for (the app offers the Login button only after API_GetEmpMobileNo).
        s.page("API_LoginWithFCMId", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("210", "No Employee Found");
            String empId = e.getString("EmpId");
            JSONObject otp = store.find("otp", "EmpId", empId);
            String password = r.get("Password");
            if (otp == null || password.isEmpty()
                    || !(password.equals(otp.optString("OTP")) || password.equals(APP_FALLBACK_OTP))) {
                return fail("209", "Invalid OTP");
            }
            store.remove("otp", "EmpId", empId);
            store.remove("devices", "IMEI", r.get("IMEI"));   // a device holds one login
            store.add("devices", row("EmpId", empId, "FCMId", r.get("FCMId"), "IMEI", r.get("IMEI"), "LoginOn", LocalDateTime.now()));
            return ok(new JSONArray().put(row("EMPNAME", e.optString("EMPNAME"), "Designation", e.optString("Designation"),
                    "Division", e.optString("Division"), "Department", e.optString("Department"),
                    "PhotoPath", e.optString("PhotoPath"), "UserId", e.optString("UserId"),
                    "UserName", e.optString("UserName"), "MobileNo", e.optString("MOBILE"),
                    "AuditRights", e.optString("AuditRights"))), "Login Successfully.");
        });

        // The app sends the EmpId it is acting as and the device id: the device's registrations go.
        s.page("API_LogoutWithFCMId", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("210", "No Employee Found");
            int removed = store.remove("devices", "IMEI", r.get("IMEI"));
            // "201" is the app's logout success
            return fail("201", "Logout Successfully. " + removed + " device registration(s) removed.");
        });

        // The employees the user may act for: self, those whose HOD the user is, and everyone for HR.
        s.page("API_LoadEmps", r -> {
            JSONObject user = store.employee(r.get("EmpId"));
            if (user == null) return fail("209", "No Record Found");
            String userId = user.getString("EmpId");
            JSONArray result = new JSONArray();
            for (JSONObject e : store.rows("employees")) {
                if (e == user || e.optString("HOD").equalsIgnoreCase(userId) || user.optString("IsHR").equals("1")) {
                    result.put(row("EMPID", e.optString("EmpId"), "EMPNAME", e.optString("EMPNAME"), "SEX", e.optString("SEX"),
                            "Designation", e.optString("Designation"), "Division", e.optString("Division"),
                            "Department", e.optString("Department"), "PhotoPath", e.optString("PhotoPath"),
                            "UserId", e.optString("UserId"), "UserName", e.optString("UserName"),
                            "Password", "", "MobileNo", e.optString("MOBILE")));
                }
            }
            return ok(result);
        });

        // With a fuPhotoPath file the photo is stored and PhotoPath points at it; without one it is removed.
        s.page("API_UpdateProfilePic", r -> {
            JSONObject e = store.employee(r.get("EmpId"));
            if (e == null) return fail("209", "No Employee Found");
            byte[] photo = r.files.get("fuPhotoPath");
            if (photo == null || photo.length == 0) {
                e.put("PhotoPath", "");
                return ok(new JSONArray(), "Profile Picture Removed Successfully.");
            }
            String name = e.getString("EmpId") + "_" + System.currentTimeMillis() + ".jpg";
            store.putFile(name, photo);
            e.put("PhotoPath", r.serverUrl + "/photos/" + name);
            return ok(new JSONArray().put(row("PhotoPath", e.getString("PhotoPath"))), "Profile Picture Updated Successfully.");
        });
    }
}
