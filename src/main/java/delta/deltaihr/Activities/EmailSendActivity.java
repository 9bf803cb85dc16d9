/*
 * Lets the user email a salary slip. onCreate reads the month and salary id from the launching
 * intent, prefills a locked sender and subject and an editable description, then wires the clicks.
 * Pressing send runs validation, which reads the trimmed field text back into the string fields
 * and calls emailSendAPICall only when all four are non-empty. That call posts the values, plus
 * the employee id from PrefManager, as multipart parts. A status "200" reply opens
 * SallerySlipActivity and closes this screen, and each method records caught exceptions to
 * Crashlytics instead of rethrowing.
 */
package delta.deltaihr.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailSendActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Employee id, taken from PrefManager.getUserName in onCreate and sent as the EmpId part.
     */
    private String empID = "";
    /**
     * strMonth and strSalaryId come from the intent extras and are sent unchanged; validation
     * overwrites the other four from the field text before each send.
     */
    private String strFromEmail = "", strToEmail = "", strSubject = "", strDescription = "", strMonth="", strSalaryId="";
    private EditText edtFrom, edtTo, edtSubject, edtAttachment, edtDescription;
    private ImageView imgBackToolBar;
    private Button btnSendMail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_send);
        try
        {
            PrefManager prefManager=new PrefManager(this);
            if(getIntent()!=null)
            {
                // An extras bundle is required here: without one, requireNonNull throws, the catch
                // below records it, and the rest of setup (the click listeners included) is
                // skipped.
                strMonth=Objects.requireNonNull(getIntent().getExtras()).getString("Month");
                strSalaryId=Objects.requireNonNull(getIntent().getExtras()).getString("SalaryId");
            }
            Toolbar toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = (ImageView) findViewById(R.id.imgBackToolBar);
            TextView tvHeader = findViewById(R.id.actionBarTitle);
            tvHeader.setText("Compose");
            setSupportActionBar(toolbar);
            /*Toolbar configuration*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
                toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                TypedValue outValue = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                imgBackToolBar.setBackgroundResource(outValue.resourceId);
            } else {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            }
            // init views
            edtFrom = findViewById(R.id.edtFrom);
            edtTo = findViewById(R.id.edtTo);
            edtSubject = findViewById(R.id.edtSubject);
            edtAttachment = findViewById(R.id.edtAttachment);
            edtDescription = findViewById(R.id.edtDescription);
            btnSendMail = findViewById(R.id.btnSendMail);

            empID=prefManager.getUserName();
            // The subject joins the month extra with the stored employee name; for month "June"
            // and name "E" it reads "Salary slip of month - June of E".
            strSubject="Salary slip of month - "+strMonth+" of "+prefManager.getEmpName();
            strFromEmail="hr@company.example";
            strDescription="Please Find Below Attached Salary Slip.";

            edtFrom.setText(strFromEmail);
            // Sender and subject are disabled, so validation reads back these prefilled values;
            // only the recipient and description are really user input.
            edtFrom.setEnabled(false);
            edtSubject.setText(strSubject);
            edtSubject.setEnabled(false);
            edtDescription.setText(strDescription);

            // Listeners are attached last, after every view they touch has been bound above.
            setOnClickListener();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    // onclick listner
    @Override
    public void onClick(View view) {
        try
        {
            // Each case handles one of the three views registered in setOnClickListener; other ids
            // fall through with no action.
            switch (view.getId()) {
                case R.id.imgBackToolBar:
                    super.onBackPressed();
                    break;
                case R.id.edtAttachment:
                    // The attachment field only shows a toast; the server identifies the slip by
                    // the SalaryId part, not by a file chosen here.
                    Toast.makeText(EmailSendActivity.this, "Click here...", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.btnSendMail:
                    validation();
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    //set on click listner
    private void setOnClickListener() {
        imgBackToolBar.setOnClickListener(this);
        edtAttachment.setOnClickListener(this);
        btnSendMail.setOnClickListener(this);
    }
    // validations
    private void validation() {
        try
        {
            // Reading the fields again means any edit to the description is what gets sent.
            // Trimming turns whitespace-only input into an empty string, which the checks below
            // reject.
            strFromEmail = edtFrom.getText().toString().trim();
            strToEmail = edtTo.getText().toString().trim();
            strSubject = edtSubject.getText().toString().trim();
            strDescription = edtDescription.getText().toString().trim();

            // Checks run in order and stop at the first empty field, so one press shows at most
            // one toast; the API call happens only when all four pass.
            if (TextUtils.isEmpty(strFromEmail)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(strSubject)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(strToEmail)) {
                Toast.makeText(this, "Please enter send person mail id.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(strDescription)) {
                Toast.makeText(this, "Please enter description.", Toast.LENGTH_SHORT).show();
            } else {
                emailSendAPICall();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    //send email api call
    private void emailSendAPICall()
    {
        try
        {
            // The dialog is local to this call and can't be dismissed by the user. Each handled
            // outcome of the callback dismisses it, so the form stays blocked until a reply or
            // failure arrives.
            final ProgressDialog progressDialog = new ProgressDialog(EmailSendActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            // Each value becomes a RequestBody part built by NetworkUtils.createPartFromString and
            // is keyed by the field name the server expects; sendEmail takes the whole map.
            HashMap<String, RequestBody> param = new HashMap<>();
            param.put("EmpId", NetworkUtils.createPartFromString(empID));
            param.put("ToEmailId", NetworkUtils.createPartFromString(strToEmail));
            param.put("Subject", NetworkUtils.createPartFromString(strSubject));
            param.put("Description", NetworkUtils.createPartFromString(strDescription));
            param.put("SalaryId", NetworkUtils.createPartFromString(strSalaryId));
            param.put("MonthYear", NetworkUtils.createPartFromString(strMonth));

            Call<ResponseBody> call = apiInterface.sendEmail(param);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only HTTP 200 is parsed, and the body's own "status" string then decides the
                    // outcome. Every other code, whether in the 400/404/500 branch or the else,
                    // shows the same retry toast.
                    if (response.code() == 200) {
                        try {
                            String strResponse = response.body().string();
                            JSONObject jsonObject = new JSONObject(strResponse);

                            // Status "200" means the mail was sent: the server message is shown,
                            // the slip list opens, and finish() takes this screen off the back
                            // stack. "209" and any other status show the server message and keep
                            // the form open for another try.
                            switch (jsonObject.getString("status")) {
                                case "200":
                                    progressDialog.dismiss();
                                    Toast.makeText(EmailSendActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(EmailSendActivity.this, SallerySlipActivity.class));
                                    finish();
                                    break;
                                case "209":
                                    progressDialog.dismiss();
                                    Toast.makeText(EmailSendActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;
                                    default:
                                    progressDialog.dismiss();
                                    Toast.makeText(EmailSendActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            progressDialog.dismiss();
                            Toast.makeText(EmailSendActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            progressDialog.dismiss();
                            Toast.makeText(EmailSendActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 400 || response.code() == 404 || response.code() == 500) {
                        progressDialog.dismiss();
                        Toast.makeText(EmailSendActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(EmailSendActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached when the request could not be executed or the connection failed, so
                    // no body exists to read.
                    progressDialog.dismiss();
                    Toast.makeText(EmailSendActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
