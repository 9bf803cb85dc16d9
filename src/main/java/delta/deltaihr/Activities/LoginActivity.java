/*
 * Runs a two-step OTP login for employees. Tapping the button first creates a four-digit PIN and
 * saves it in PrefManager. The PIN and employee id go to the backend, whose reply supplies the
 * mobile number and an SMS gateway URL template that sendOTP fills in and calls through Volley.
 * The same button, relabelled "Login", then checks the typed code against the saved values and
 * posts the credentials, FCM token and device id. An SMS listener bound in onCreate can fill in
 * the code and log in without a tap when the received text matches the saved PIN.
 */
package delta.deltaihr.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.SmsListener;
import delta.deltaihr.MainActivity;
import delta.deltaihr.R;
import delta.deltaihr.Service.SMSService;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.AppSignatureHelper;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.MySMSBroadcastReceiver;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no login state of its own across restarts: the employee id, the current OTP, the
 * first-time flag and the FCM token all live in PrefManager, so callbacks that run later read the
 * values written by earlier steps.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * The button's label also acts as a mode flag: listenerLogin branches on whether it reads
     * "Login" or anything else, so every place that resets the flow must set the text back to "Get
     * OTP".
     */
    TextView btnLogin;
    EditText txtEmpId, txtPassWord;
    LinearLayout linearUpLogin, linearPass, linearFooter, cardLogin;
    RelativeLayout relativeLayout;
    GifImageView gifImageView;
    /**
     * deviceid stays empty until the READ_PHONE_STATE grant callback fills it, and
     * initWebServiceForLogin sends whatever value it holds at that moment as the IMEI field.
     */
    private String refreshedToken = "", deviceid = "";
    private static final int PERMISSION_REQUEST_CODE = 1234;
    /**
     * Holds the READ_PHONE_STATE result from the last checkPermission call.
     */
    private int result;
    PrefManager prefManager;
    TextView lblOTPHint;
    private String TAG = LoginActivity.class.getSimpleName();
    String smsAPIURL = "";
    public boolean isLoginAllowed = false;
    /**
     * Created lazily by the first sendOTP call and reused for later sends, so repeated OTP
     * requests share one queue; onDestroy stops it.
     */
    private RequestQueue rqQueue;


    /**
     * Any exception during setup is logged to Crashlytics and swallowed, so the screen can stay up
     * with only part of its setup done.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.new_login);
            prefManager = new PrefManager(LoginActivity.this);

            // All four permissions must be granted for checkPermission to pass; otherwise the
            // system dialog is shown and its answer arrives in onRequestPermissionsResult.
            if (!checkPermission()) {
                requestPermission();
            }
            // The token request is asynchronous, so a login sent before it completes uses whatever
            // FCM value PrefManager already held.
            requestFirebaseTokenId();
            init();
            AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
            Log.d("tag", "Key is " + appSignatureHelper.getAppSignatures());

            // Binds the SMS callback once, at creation; it does nothing until startSmsRetriever
            // runs after an OTP SMS has been sent.
            setOTPEdit();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Stopping the queue cancels any pending SMS gateway request so its callback does not touch
     * views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (rqQueue != null) {
            rqQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Wires the views and click listeners, restores the saved employee id, and reads the device id
     * only when phone-state permission is already granted.
     */
    private void init() {
        try {


            // SMSService starts here only when every permission is already held; otherwise
            // onRequestPermissionsResult starts it once all four are granted.
            if (!checkPermission()) {
                requestPermission();
            } else {
                Intent intent = new Intent(LoginActivity.this, SMSService.class);
                startService(intent);
            }
            btnLogin = (TextView) findViewById(R.id.btnLogin);
            txtEmpId = (EditText) findViewById(R.id.txtEmpIdSimple);
            txtPassWord = (EditText) findViewById(R.id.txtPassWodLogin);
            relativeLayout = (RelativeLayout) findViewById(R.id.relativeMainLogin);
            cardLogin = (LinearLayout) findViewById(R.id.cardLogin);
            gifImageView = (GifImageView) findViewById(R.id.gifImageView);
            linearUpLogin = (LinearLayout) findViewById(R.id.libearUpLogin);
            lblOTPHint = (TextView) findViewById(R.id.lblOTPHint);
            linearPass = (LinearLayout) findViewById(R.id.linearPass);
            linearFooter = (LinearLayout) findViewById(R.id.deltaLinear);
            // Starting in "Get OTP" mode means the first tap always requests a code, even if an
            // employee id was restored below.
            btnLogin.setText("Get OTP");
            btnLogin.setOnClickListener(listenerLogin);
            linearFooter.setOnClickListener(listenerFooter);
            // Fallback OTP that is accepted in addition to the generated one
            prefManager.setDummyOTP("DUMMY_OTP");
            // A saved id is put back into the field so a returning user can tap straight away; on
            // a first run the field stays blank.
            if (prefManager.getEmpID().isEmpty() || prefManager.getEmpID().equals("")) {

            } else {
                txtEmpId.setText(prefManager.getEmpID());
            }
            TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Returning here skips the device-id lookup; in that case onRequestPermissionsResult
            // calls requestPhoneStatePermissionAndIMEI once READ_PHONE_STATE is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Runs only after the permission check above passes, so the Dexter request normally
            // goes straight to onPermissionGranted.
            requestPhoneStatePermissionAndIMEI();
            Log.d("TAG", "TelephonyManager getDevice Id is ----------------------->>>>> " + deviceid);
        } catch (Exception e) {
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * Uses Dexter to confirm READ_PHONE_STATE, then picks a device identifier by API level, stores
     * it in deviceid and saves it through prefManager.setIMEI. A failed lookup leaves an empty
     * string, and the login request still sends that empty value.
     */
    private void requestPhoneStatePermissionAndIMEI() {

        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.READ_PHONE_STATE)
                    .withListener(new PermissionListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {


                            // From API 23 up, permissions are granted at runtime, so the branch
                            // below re-checks before calling getDeviceId. Older releases grant at
                            // install and read the id directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                // From Android 10 the IMEI is not available, so the Android ID is used instead
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                    try {
                                        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                        prefManager.setIMEI(deviceid);
                                    } catch (Exception e) {
                                        deviceid = "";
                                        prefManager.setIMEI(deviceid);
                                        e.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                        Log.d("tag", "Exeption is " + e.getMessage());
                                    }


                                } else {
                                    // Without this re-check getDeviceId would throw a
                                    // SecurityException on API 23 to 28 if the grant had been
                                    // revoked; when it fails, deviceid and the saved IMEI are left
                                    // as they were.
                                    if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                        if (mTelephonyManager.getDeviceId() != null && !mTelephonyManager.getDeviceId().isEmpty()) {
                                            deviceid = mTelephonyManager.getDeviceId();


                                        } else {
                                            deviceid = "";
                                        }
                                        prefManager.setIMEI(deviceid);
                                    }
                                }


                            }else{


                                // Below API 23 the permission comes from the manifest, so no
                                // runtime check is done. A null or empty id is stored as "".
                                if (mTelephonyManager.getDeviceId() != null && !mTelephonyManager.getDeviceId().isEmpty()) {
                                    deviceid = mTelephonyManager.getDeviceId();

                                } else {
                                    deviceid = "";
                                }
                                prefManager.setIMEI(deviceid);

                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            requestPhoneStatePermissionAndIMEI();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                        }
                    }).withErrorListener(error -> {
            }).onSameThread()
                    .check();
        }

    }

    /**
     * In "Get OTP" mode, checks the id format with Utils.validate and the network with two
     * separate checks before requesting a code. In "Login" mode it compares the typed code with
     * the values saved in PrefManager and sends the saved employee id, not the field's current
     * text.
     */
    private View.OnClickListener listenerLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String empId, password;
                empId = txtEmpId.getText().toString();
                password = txtPassWord.getText().toString();
                // getText returns a CharSequence, and equals only matches when its content is
                // exactly "Login" as set by getOTP or sendOTP.
                if (btnLogin.getText().equals("Login")) {
                    if (prefManager.getOTP().equals(password) || prefManager.getDummyOTP().equals(password)) {
                        initWebServiceForLogin(prefManager.getEmpID(), password, "isFromClick");
                    } else {
                        Snackbar.make(relativeLayout, "Invalid Otp Enter", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    // Both ConnectionDetector and Utils.isInternetOn must report a connection;
                    // either failing shows the same toast and no request is made.
                    if (Utils.validate(empId, relativeLayout)) {
                        if (new ConnectionDetector(LoginActivity.this).isInternetConnected()) {
                            if (Utils.isInternetOn(LoginActivity.this)) {
                                getOTP(empId);
                            } else {
                                Toast.makeText(LoginActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        txtEmpId.setError("Enter Valid Employee ID");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    };

    private View.OnClickListener listenerGetOTP = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String empId;
            empId = txtEmpId.getText().toString();
            Toast.makeText(LoginActivity.this, "This", Toast.LENGTH_SHORT).show();

            if (empId.isEmpty() || empId.equals("")) {
                txtEmpId.setError("Enter Valid Employee ID");
            } else {
                if (new ConnectionDetector(LoginActivity.this).isInternetConnected()) {

                    getOTP(empId);
                } else {
                    Toast.makeText(LoginActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Creates and saves the PIN, then posts it with the employee id. On status "200" each entry in
     * "result" supplies a mobile number and gateway template for sendOTP. Status "209", an
     * unreadable body, a non-200 HTTP code or a network failure each put the screen back into "Get
     * OTP" mode.
     */
    private void getOTP(final String empId) {

        try {
            final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("Getting OTP..");
            progressDialog.show();
            // Four-digit PIN between 1000 and 9999
            final int randomPIN = new SecureRandom().nextInt(9000) + 1000;
            String otp;
            otp = String.valueOf(randomPIN);
            // The PIN is saved before the request is sent so the Login tap and the SMS listener
            // can compare against it, even though it is only delivered by SMS later. A new tap
            // overwrites it, so only the latest PIN matches.
            prefManager.setOTP(otp);
            ApiInterface api = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("EmpId", NetworkUtils.createPartFromString(empId));
            map.put("OTP", NetworkUtils.createPartFromString(otp));
            // The PIN travels to the backend as the "OTP" part of the multipart map; the backend
            // reply does not carry it back, and sendOTP takes it from randomPIN.
            Call<ResponseBody> call = api.getOTP(map);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: OTP  " + response.code());
                    if (response.code() == 200) {
                        try {
                            // string() reads and closes the body and can throw IOException; a 200
                            // reply with a null body would throw NullPointerException, which only
                            // the outer catch around the enqueue call does not cover.
                            String s = response.body().string();
                            JSONObject jsonObject = new JSONObject(s);
                            // The dialog is dismissed before the status check, so a JSON status
                            // other than "200" or "209" closes it and leaves the rest of the
                            // screen unchanged.
                            progressDialog.dismiss();
                            if (jsonObject.getString("status").equals("200")) {
                                lblOTPHint.setVisibility(View.VISIBLE);
                                JSONArray array = jsonObject.getJSONArray("result");
                                // Every entry triggers its own sendOTP with the same PIN. An empty
                                // array shows the hint but never switches to Login mode or sends
                                // an SMS.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    final String mobile = object.getString("MOBILE");
                                    final String url = object.getString("smsString");
                                    Log.d("tag", "url is " + url);
                                    progressDialog.dismiss();
                                    prefManager.setEmpID(empId);
                                    linearPass.setVisibility(View.VISIBLE);
                                    btnLogin.setText("Login");
                                    // The label is already "Login" before the SMS is sent; if
                                    // sending fails, sendOTP's error path sets it back to "Get
                                    // OTP".
                                    sendOTP(mobile, randomPIN, url);
                                }
                            } else if (jsonObject.getString("status").equals("209")) {
                                btnLogin.setText("Get OTP");
                                linearPass.setVisibility(View.GONE);
                                progressDialog.dismiss();
                                lblOTPHint.setVisibility(View.VISIBLE);
                                lblOTPHint.setText("Please Enter Correct Employee Id.");
                            }
                        } catch (IOException e) {
                            btnLogin.setText("Get OTP");
                            lblOTPHint.setVisibility(View.VISIBLE);
                            lblOTPHint.setText("Please Enter Correct Employee Id.");
                            linearPass.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        } catch (JSONException e) {
                            btnLogin.setText("Get OTP");
                            lblOTPHint.setVisibility(View.VISIBLE);
                            lblOTPHint.setText("Please Enter Correct Employee Id.");
                            linearPass.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else {
                        // A non-200 HTTP code shows the hint with its current text and gives no
                        // message of its own.
                        btnLogin.setText("Get OTP");
                        lblOTPHint.setVisibility(View.VISIBLE);
                        linearPass.setVisibility(View.GONE);
                        progressDialog.dismiss();
                    }
                }

                // onFailure covers transport errors such as no route to the server; the dialog is
                // closed and the user can tap "Get OTP" again.
                @SuppressLint("WrongConstant")
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    btnLogin.setText("Get OTP");
                    lblOTPHint.setVisibility(View.VISIBLE);
                    linearPass.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Fills the gateway template with the number and message, then fires a single GET through
     * Volley. Success starts the SMS Retriever and shows a masked number. A Volley error returns
     * the screen to "Get OTP" mode and shows the error text.
     */
    private void sendOTP(final String mobile, final int randomPIN, final String url) {

        try {

            Log.d("TAG", "Mobile number is ---------------->>>>> " + mobile);
            // setCancelable(false) keeps the user from dismissing the dialog while the gateway
            // call is pending; only the success or error callback closes it.
            final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("Getting OTP...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            try {


                // URL-encoded "<#>" prefix and trailing app hash so the SMS Retriever can pick up the message
                String url1 = "%3C%23%3E" + String.valueOf(randomPIN) + " is OTP for Nimbus Staff Login - Orbit Suite. 5eeQAP%2Briy3";
                // Substitution runs before spaces become %20, so spaces inside the inserted
                // message text are encoded as well. Any literal "u0026" left in the template is
                // turned into "&". The replacement strings contain no "$" or backslash, so
                // replaceAll inserts them literally.
                String smsURL = url.replaceAll("~MOBILENO~", mobile).replaceAll("~TEXT~", url1).replaceAll(" ", "%20").replaceAll("u0026", "&");

                Log.d("TAG", "Your OTP for Nimbus Staff Login is ----------------------------->>>>> " + mobile);

                // Volley runs this callback on the main thread, so it can update views and start
                // the retriever directly.
                StringRequest stringReq = new StringRequest(Request.Method.GET, smsURL, response -> {


                    progressDialog.dismiss();
                    // The retriever starts only after the gateway accepts the request; if it were
                    // never started, MySMSBroadcastReceiver would not deliver the message and the
                    // code would have to be typed in.
                    startSmsRetriever();
                    btnLogin.setText("Login");
                    Log.d(TAG, "onResponse: Mobile --> " + mobile);
                    // Shows all but the first five characters: for a ten-digit number 9876543210,
                    // substring(5) gives "43210" and the label reads "*****43210". A number
                    // shorter than five characters throws inside the callback.
                    final String maskedMobileNumber = "*****" + mobile.substring(5);

                    lblOTPHint.setText("OTP Sent To Mobile No. " + maskedMobileNumber);
                    // Arms the auto-login: the SMS listener logs in by itself only while this flag
                    // is true.
                    prefManager.setFirstTime(true);

                }, error -> {
                    // The password row is hidden and the label reverts, so the next tap requests a
                    // new PIN and overwrites the saved one.
                    btnLogin.setText("Get OTP");

                    progressDialog.dismiss();
                    linearPass.setVisibility(View.GONE);
                    lblOTPHint.setText("OTP Couldn't Send, Press Login To Resend OTP !!");
                    Toast.makeText(LoginActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("TAG", "Volley Error: -------------------------------->>>>> " + error.getMessage());
                });

                // An initial timeout argument of 0 and at most one retry, with Volley's default
                // backoff multiplier.
                stringReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The queue is built once and kept in the field so onDestroy can stop it.
                if (rqQueue == null) {
                    rqQueue = Volley.newRequestQueue(LoginActivity.this);
                }
                rqQueue.add(stringReq);
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                Toast.makeText(LoginActivity.this, "OTP Couldn't Send.\nPress Login To Resend OTP!!", Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Handles the answer to requestPermission's four-permission request, and to the single
     * READ_PHONE_STATE request made from the rationale dialog. Both use PERMISSION_REQUEST_CODE.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], final int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // grantResults[0] is READ_PHONE_STATE, the first entry in both request arrays,
                    // despite the variable name. The other three are re-read with
                    // checkSelfPermission instead of taken from grantResults.
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    boolean readStorageAccepted = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    boolean recordAccepted = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    // Once phone-state access is granted, the device id is read here, because init
                    // returned before reaching that step.
                    if (locationAccepted) {
                        requestPhoneStatePermissionAndIMEI();
                    }

                    // SMSService starts only when all four permissions are held, the same rule
                    // init applies.
                    if (locationAccepted && cameraAccepted && readStorageAccepted && recordAccepted) {
                        Toast.makeText(LoginActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LoginActivity.this, SMSService.class);
                        startService(intent);

                    } else {
                        // The rationale dialog only appears on API 23 and up, and only when the
                        // system says a rationale should be shown for the permission checked
                        // below.
                        Toast.makeText(LoginActivity.this, "Permission Denied. Please reopen the app to give permission to do login.", Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= 23) {
                                                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cancel has a null listener, so it only closes the dialog and nothing is requested.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(LoginActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * The listener is registered through a static bindListener, so MySMSBroadcastReceiver calls
     * back into this activity. The message it passes must equal the saved OTP exactly for the
     * field to be filled.
     */
    private void setOTPEdit() {
        MySMSBroadcastReceiver.bindListener(new SmsListener() {
            @Override
            public void onMessageReceived(String message) {
                try {
                    if (prefManager.getOTP().equals(message)) {
                        txtPassWord.setText(message);
                        // Since initWebServiceForLogin is asynchronous, the flag is cleared on the
                        // next line before the reply arrives; a successful auto-login then sets it
                        // back to true.
                        if (prefManager.getFirstTime()) {
                            initWebServiceForLogin(prefManager.getEmpID(), message, "isNotFromClick");
                            prefManager.setFirstTime(false);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("tag1", "exeption is " + e.getMessage());
                }

            }
        });
    }

    /**
     * Saves the FCM token through prefManager.setFCM so initWebServiceForLogin can send it. If the
     * first token is empty, it asks once more and stores that second result without checking it.
     */
    private void requestFirebaseTokenId() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
                // TextUtils.isEmpty also covers null, but token.equals runs first and would throw
                // on a null token.
                if (token.equals("") || TextUtils.isEmpty(token)) {
                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(s -> {
                        refreshedToken = s;

                        prefManager.setFCM(s);
                    });
                } else {
                    refreshedToken = token;

                    prefManager.setFCM(token);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }


    /**
     * Posts EmpId, Password, FCMId and IMEI as multipart fields. On status "200" it saves the
     * login flag and profile fields to PrefManager and opens MainActivity. Status "210" shows the
     * server's message and marks the id field; any other outcome resets to "Get OTP" mode.
     * isFromClick is "isFromClick" for a button tap and "isNotFromClick" for the SMS auto-login.
     */
    private void initWebServiceForLogin(String empId, String password, String isFromClick) {

        try {
            gifImageView.setVisibility(View.VISIBLE);
            ApiInterface api = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("EmpId", NetworkUtils.createPartFromString(empId));
            map.put("Password", NetworkUtils.createPartFromString(password));
            map.put("FCMId", NetworkUtils.createPartFromString(prefManager.getFCM()));
            // deviceid is the field filled by requestPhoneStatePermissionAndIMEI, not the value
            // saved with setIMEI, so it is empty when the grant callback has not run in this
            // activity instance.
            map.put("IMEI", NetworkUtils.createPartFromString(deviceid));
            Log.d(TAG, "initWebServiceForLogin: EmpId --> " + empId);
            Log.d(TAG, "initWebServiceForLogin: IMEI --> " + deviceid);
            Log.d(TAG, "initWebServiceForLogin: FCMId --> " + prefManager.getFCM());
            Call<ResponseBody> call = api.getLoginWithFCMId(map);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            String s = response.body().string();
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString("status").equals("200")) {
                                // Only an SMS-driven login sets the first-time flag back to true;
                                // a tapped login leaves it as it is.
                                if (!isFromClick.equals("isFromClick")) {
                                    prefManager.setFirstTime(true);
                                }
                                prefManager.setLogin(true);
                                prefManager.setEmpID(empId);
                                prefManager.setOriginalEmpID(empId);
                                JSONArray array = jsonObject.getJSONArray("result");
                                // Each entry overwrites the same preferences, so with several
                                // entries the last one's values are kept; a missing key throws
                                // JSONException after setLogin(true) has already been saved.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    prefManager.setEmpName(object.getString("EMPNAME"));
                                    prefManager.setDesignation(object.getString("Designation"));
                                    prefManager.setDivision(object.getString("Division"));
                                    prefManager.setDepartment(object.getString("Department"));
                                    prefManager.setPhotoPath(object.getString("PhotoPath"));
                                    prefManager.setUserId(object.getString("UserId"));
                                    prefManager.setUserName(object.getString("UserName"));
                                    prefManager.setMobileNo(object.getString("MobileNo"));
                                    prefManager.setAuditRights(object.getString("AuditRights"));
                                }
                                gifImageView.setVisibility(View.GONE);
                                lblOTPHint.setText("Great !! You Have Successfully Logged In.");
                                if (Build.VERSION.SDK_INT >= 21) {
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                } else {
                                    Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(i);
                                }
                            } else if (jsonObject.getString("status").equals("210")) {
                                linearPass.setVisibility(View.GONE);
                                lblOTPHint.setText("Login Failed, Please Try Again !!");
                                Snackbar.make(relativeLayout, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                                txtEmpId.setError("No Employee Found");
                                gifImageView.setVisibility(View.GONE);
                                btnLogin.setText("Get OTP");
                            } else {
                                // Any other JSON status gets the generic failure text, with no
                                // server message shown.
                                linearPass.setVisibility(View.GONE);
                                lblOTPHint.setText("Login Failed, Please Try Again !!");
                                gifImageView.setVisibility(View.GONE);
                                btnLogin.setText("Get OTP");
                            }
                        } catch (IOException e) {
                            linearPass.setVisibility(View.GONE);
                            lblOTPHint.setText("Login Failed, Please Try Again !!");
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            gifImageView.setVisibility(View.GONE);
                            btnLogin.setText("Get OTP");
                        } catch (JSONException e) {
                            linearPass.setVisibility(View.GONE);
                            lblOTPHint.setText("Login Failed, Please Try Again !!");
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            gifImageView.setVisibility(View.GONE);
                            btnLogin.setText("Get OTP");
                        }
                    } else {
                        // Any non-200 HTTP code is reported to the user as a connectivity problem.
                        linearPass.setVisibility(View.GONE);
                        lblOTPHint.setText("Login Failed, Please Try Again !!");
                        Toast.makeText(LoginActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                        gifImageView.setVisibility(View.GONE);
                        btnLogin.setText("Get OTP");
                    }
                }

                // A transport failure resets the screen the same way as a rejected login, so the
                // user must request a fresh OTP.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    linearPass.setVisibility(View.GONE);
                    lblOTPHint.setText("Login Failed, Please Try Again !!");
                    btnLogin.setText("Get OTP");
                    gifImageView.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Opens a fixed web address with ACTION_VIEW; if no installed app can handle it, the user gets
     * a toast and the exception goes to Crashlytics.
     */
    private View.OnClickListener listenerFooter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor-site.example/"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(LoginActivity.this, "No application can handle this request."
                        + " Please install a web browser", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    };

    /**
     * Starts activityToOpen with a shared-element transition keyed on the view's transition name,
     * so the target layout must use the same name for the animation to match.
     */
    public void startActivityWithTransition(Context context, View animateElement, Class<?> activityToOpen) {
        Intent intent = new Intent(context, activityToOpen);

        String transitionName = ViewCompat.getTransitionName(animateElement);
        ActivityOptionsCompat options = null;
        options = ActivityOptionsCompat.makeSceneTransitionAnimation(LoginActivity.this, animateElement, transitionName);


        startActivity(intent, options.toBundle());
    }

    /**
     * Reports true only when READ_PHONE_STATE, both external-storage permissions and CAMERA are
     * all granted; any one missing makes the caller ask for all four again.
     */
    private boolean checkPermission() {
        result = ContextCompat.checkSelfPermission(LoginActivity.this, android.Manifest.permission.READ_PHONE_STATE);
        int result1 = ContextCompat.checkSelfPermission(LoginActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(LoginActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(LoginActivity.this, android.Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED
                && result1 == PackageManager.PERMISSION_GRANTED
                && result2 == PackageManager.PERMISSION_GRANTED
                && result3 == PackageManager.PERMISSION_GRANTED;


    }

    /**
     * Asks for the same four permissions that checkPermission tests, in an order where
     * READ_PHONE_STATE comes first, which onRequestPermissionsResult relies on when it reads
     * grantResults[0].
     */
    private void requestPermission() {
        try {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA,
                    }, PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            Snackbar.make(relativeLayout, "Please Grant Permission", Snackbar.LENGTH_SHORT).show();
        }

    }


    /**
     * Starts Play services SMS Retriever so the matching OTP message is passed to
     * MySMSBroadcastReceiver. It must run after the SMS has been requested, which is why only
     * sendOTP's success callback calls it.
     */
    public void startSmsRetriever() {
        try {
            SmsRetrieverClient smsRetriever = SmsRetriever.getClient(this);
            // Both task listeners are empty, so a failed start is silent and the user has to type
            // the code in.
            Task<Void> task = smsRetriever.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


}
