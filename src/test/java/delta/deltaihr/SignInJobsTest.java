/*
 * Drives LoginActivity end to end against the HR server replacement, with a fresh activity in each
 * test driven by the inherited type and click helpers and a wait on the hint label or a snackbar
 * before asserting. The OTP is never guessed: otpOf reads it back from the SMS the server kept for
 * the employee's mobile number, so what the app generated is checked against what it sent. Results
 * are checked on both sides, in the app's preferences through prefs() and in the server's otp and
 * devices records through server.store.
 */
package delta.deltaihr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import delta.deltaihr.Activities.LoginActivity;
import hrserver.HrServer;

/**
 * Signing in with employee id and SMS OTP, and the login screen's footer, through LoginActivity against the
 * HR server replacement: the OTP the app makes goes out through the SMS gateway URL the server returned, comes
 * back typed or through the SMS-retriever broadcast, and API_LoginWithFCMId opens the dashboard.
 */
public class SignInJobsTest extends HrTest {

    @Test
    public void typedOtpFromTheSmsSignsInAndOpensTheDashboard() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Gets one entry per change of the hint label's text, true when the change ran on the main
        // looper. The end of the test expects exactly two entries, the OTP-sent message and the
        // success message, and no false.
        List<Boolean> onMainLooper = new ArrayList<>();
        ((TextView) login.findViewById(R.id.lblOTPHint)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onMainLooper.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });

        type(login, R.id.txtEmpIdSimple, "1002");
        click(login, R.id.btnLogin);
        // The hint masks the mobile number: for 9876501002 it shows five stars and the last five
        // digits, 01002.
        waitUntil("the OTP SMS", () -> text(login, R.id.lblOTPHint).equals("OTP Sent To Mobile No. *****01002"));
        String otp = otpOf(HrServer.lastSms("9876501002"));
        // The code in the SMS equals the one the app saved, so the app generated the OTP and sent
        // that same value through the gateway.
        assertEquals(prefs().getOTP(), otp);
        // the multipart parts EmpId and OTP reached the page as the fields it reads
        assertEquals(otp, server.store.find("otp", "EmpId", "1002").optString("OTP"));
        // The same button now submits the OTP instead of requesting one, which is why the second
        // click below logs in.
        assertEquals("Login", text(login, R.id.btnLogin));

        type(login, R.id.txtPassWodLogin, otp);
        click(login, R.id.btnLogin);
        next(login, MainActivity.class);
        assertEquals("Great !! You Have Successfully Logged In.", text(login, R.id.lblOTPHint));
        assertTrue(prefs().isLoginUser());
        assertEquals("1002", prefs().getEmpID());
        assertEquals("1002", prefs().getOriginalEmpID());
        assertEquals("Sunita Sharma", prefs().getEmpName());
        assertEquals("Production Manager", prefs().getDesignation());
        assertEquals("Unit 1", prefs().getDivision());
        assertEquals("Production", prefs().getDepartment());
        assertEquals("502", prefs().getUserId());
        assertEquals("sunita.sharma", prefs().getUserName());
        assertEquals("9876501002", prefs().getMobileNo());
        assertEquals("True", prefs().getAuditRights());
        // The device id is saved as the IMEI, and it is also the key of the server's device record
        // checked next.
        assertEquals(ANDROID_ID, prefs().getIMEI());
        JSONObject device = server.store.find("devices", "IMEI", ANDROID_ID);
        assertEquals("1002", device.optString("EmpId"));
        assertEquals(prefs().getFCM(), device.optString("FCMId"));
        assertNull("the OTP is used up", server.store.find("otp", "EmpId", "1002"));
        // the SMS gateway's answer (Volley) and the login's (Retrofit) were handled on the main looper
        assertEquals(2, onMainLooper.size());
        assertFalse(onMainLooper.contains(false));
    }

    @Test
    public void otpReadFromTheRetrieverBroadcastSignsInByItself() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txtEmpIdSimple, "1003");
        click(login, R.id.btnLogin);
        waitUntil("the OTP SMS", () -> text(login, R.id.lblOTPHint).startsWith("OTP Sent To Mobile No."));

        // Mimics what the SMS Retriever API delivers: its action, a SUCCESS status and the full
        // message text. The activity is expected to pull the OTP out, fill the OTP field and log
        // in with no click.
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, HrServer.lastSms("9876501003").optString("text"));
        login.sendBroadcast(retrieved);
        next(login, MainActivity.class);
        // The field holds the app's own OTP, so the activity parsed the broadcast text and typed
        // the code in itself.
        assertEquals(prefs().getOTP(), text(login, R.id.txtPassWodLogin));
        assertEquals("Amit Verma", prefs().getEmpName());
        assertEquals("1003", server.store.find("devices", "IMEI", ANDROID_ID).optString("EmpId"));
    }

    @Test
    public void emptyIdUnknownIdAndWrongOtpGetTheScreensMessages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btnLogin);
        waitUntil("the empty-id snackbar", () -> "Please Enter Employee ID".equals(snackbar(login)));
        // getError returns a CharSequence, so String.valueOf turns it into text for the
        // comparison, and a missing error into "null".
        assertEquals("Enter Valid Employee ID", String.valueOf(((EditText) login.findViewById(R.id.txtEmpIdSimple)).getError()));

        type(login, R.id.txtEmpIdSimple, "9999");
        click(login, R.id.btnLogin);
        // No employee 9999 is known, so the screen stays in its first stage: the button still
        // reads Get OTP and the password row is hidden.
        waitUntil("the unknown-id answer", () -> text(login, R.id.lblOTPHint).equals("Please Enter Correct Employee Id."));
        assertEquals("Get OTP", text(login, R.id.btnLogin));
        assertEquals(View.GONE, login.findViewById(R.id.linearPass).getVisibility());

        type(login, R.id.txtEmpIdSimple, "1001");
        click(login, R.id.btnLogin);
        waitUntil("the OTP SMS", () -> text(login, R.id.lblOTPHint).startsWith("OTP Sent To Mobile No."));
        String otp = otpOf(HrServer.lastSms("9876501001"));
        // Picks a code sure to differ from the real one: 1000, or 1001 when the OTP happens to be
        // 1000.
        type(login, R.id.txtPassWodLogin, otp.equals("1000") ? "1001" : "1000");
        click(login, R.id.btnLogin);
        waitUntil("the wrong-OTP snackbar", () -> "Invalid Otp Enter".equals(snackbar(login)));
        assertFalse(prefs().isLoginUser());
        // The wrong OTP is turned away before any login call, so the server holds no device record
        // for this device.
        assertNull("no login was sent", server.store.find("devices", "IMEI", ANDROID_ID));
    }

    @Test
    public void footerOpensTheVendorWebsite() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.deltaLinear);
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.vendor-site.example/", web.getDataString());
    }

    /** The OTP in an SMS the gateway kept: its first number. */
    private static String otpOf(JSONObject sms) {
        // Keeps the first run of digits: "Your OTP is 4821. Do not share." gives "4821". With no
        // digits, or a line break after the number, the pattern does not match and the whole text
        // comes back unchanged.
        return sms.optString("text").replaceAll("^\\D*(\\d+).*$", "$1");
    }
}
