/*
 * Collects an employee's monthly savings in ten numeric fields, shows a running two-decimal total,
 * and posts the amounts and a total to the server as named request parts. PF, LIC and Month arrive
 * as intent extras. init() copies PF and LIC into their fields and keeps their sum in PF_LIC as a
 * fixed base, and onTextChanged adds that base to the other eight fields on every edit. Submitting
 * checks connectivity first. validation() then requires all ten fields to be filled and numeric,
 * recomputes finalAmount and calls saveDetailAPICall(). The reply arrives asynchronously: a JSON
 * status of "200" opens SavingDetailActivity and closes this screen, and any other reply leaves
 * the form open for another try.
 */
package delta.deltaihr.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own TextWatcher, so one listener instance serves all eight watched fields
 * and a keystroke in any of them recomputes the whole total; beforeTextChanged and
 * afterTextChanged are left empty.
 */
public class SavingDetailEntryFormActivity extends AppCompatActivity implements TextWatcher {

    /**
     * Ten amount fields bound in init(); the PF and first LIC fields get no text watcher, so edits
     * there do not change the live total until validation() reads them.
     */
    private EditText edtPFSaving, edtLICSaving1, edtLICSaving2, edtRCCreditSaving, edtSIPCreditSaving, edtFixDepositSaving
            , edtPostCreditSaving, edtCase_Bank_TotalSaving, edtOtherSaving, edtShareSaving;
    private TextView tvFinalTotal;
    private ImageView imgBackToolBar;
    private Button btnSubmit;
    private PrefManager prefManager;

    /**
     * Trimmed text of the amount fields; onTextChanged refreshes eight of them, validation()
     * refreshes all ten, and saveDetailAPICall() sends whatever they hold, so validation() must
     * run first. PFValue, LICValue1 and Month start from intent extras and become null if an extra
     * is absent, which TextUtils.isEmpty treats as empty; finalAmount stays null until a total is
     * formatted.
     */
    private String PFValue = "", LICValue1 = "", LICValue2 = "", RCValue = "", SIPValue = "", FixValue = "", PostValue = "",
            CaseValue = "", OtherValue = "", ShareValue = "", Month = "", finalAmount;
    // Sum of the PF and LIC values passed in from the previous screen
    private double PF_LIC = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_detail_entry_form);
        // init() catches its own failures, so this try covers reading the extras, creating the
        // PrefManager and the transition setup; any exception is printed and recorded in
        // Crashlytics rather than ending the activity.
        try {

            // The extras must be read before init(), because init() copies PFValue and LICValue1
            // into their fields and derives PF_LIC from them.
            PFValue = getIntent().getStringExtra("PF");
            LICValue1 = getIntent().getStringExtra("LIC");
            Month = getIntent().getStringExtra("Month");

            // prefManager has to exist before init(), which reads the employee header values from
            // it.
            prefManager = new PrefManager(this);

            // Shared element transition timing is only set on API 21 and later; both enter and
            // exit are shortened to 200 ms.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().getSharedElementEnterTransition().setDuration(200);
                getWindow().getSharedElementExitTransition().setDuration(200);
            }

            init();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Rereads every watched field instead of using the arguments, so the total never depends on
     * which field changed. Empty fields count as 0 and PF_LIC is added last. Example: with PF_LIC
     * 1500, LIC premium "200", SIP "300.5" and the rest empty, the sum is 2000.5 and the label
     * shows the Rs string plus "2000.50".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try {

            LICValue2 = edtLICSaving2.getText().toString().trim();
            RCValue = edtRCCreditSaving.getText().toString().trim();
            SIPValue = edtSIPCreditSaving.getText().toString().trim();
            FixValue = edtFixDepositSaving.getText().toString().trim();
            PostValue = edtPostCreditSaving.getText().toString().trim();
            CaseValue = edtCase_Bank_TotalSaving.getText().toString().trim();
            OtherValue = edtOtherSaving.getText().toString().trim();
            ShareValue = edtShareSaving.getText().toString().trim();

            // When all eight watched fields are empty the label is cleared instead of showing
            // PF_LIC alone, so deleting every extra amount leaves no total visible.
            if (TextUtils.isEmpty(LICValue2) && TextUtils.isEmpty(RCValue) && TextUtils.isEmpty(SIPValue) &&
                    TextUtils.isEmpty(FixValue) && TextUtils.isEmpty(PostValue) && TextUtils.isEmpty(CaseValue)
                    && TextUtils.isEmpty(OtherValue) && TextUtils.isEmpty(ShareValue)) {
                tvFinalTotal.setText("");
            } else {

                // Text that is not a number, such as a lone ".", makes Double.parseDouble throw
                // NumberFormatException; the catch below logs it and the label keeps its previous
                // text.
                double final_other = ((TextUtils.isEmpty(LICValue2)) ? 0 : Double.parseDouble(LICValue2))
                        + ((TextUtils.isEmpty(RCValue)) ? 0 : Double.parseDouble(RCValue))
                        + ((TextUtils.isEmpty(SIPValue)) ? 0 : Double.parseDouble(SIPValue))
                        + ((TextUtils.isEmpty(FixValue)) ? 0 : Double.parseDouble(FixValue))
                        + ((TextUtils.isEmpty(PostValue)) ? 0 : Double.parseDouble(PostValue))
                        + ((TextUtils.isEmpty(CaseValue)) ? 0 : Double.parseDouble(CaseValue))
                        + ((TextUtils.isEmpty(OtherValue)) ? 0 : Double.parseDouble(OtherValue))
                        + ((!TextUtils.isEmpty(ShareValue)) ? Double.parseDouble(ShareValue) : 0);

                // PF_LIC is the value fixed in init() from the extras, not the current contents of
                // the PF and LIC fields.
                final_other += PF_LIC;
                // finalAmount is shown here; validation() recomputes it from all ten fields before
                // it is sent as TotalSaving.
                finalAmount = String.format("%.2f", final_other);

                tvFinalTotal.setText(getResources().getString(R.string.Rs) + " " + finalAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Sets up the toolbar and employee header, binds the fields, registers listeners, then seeds
     * the PF and LIC fields and the starting total. Listeners are attached before the PF and LIC
     * fields are filled, but those two fields carry no watcher, so filling them triggers no
     * recalculation.
     */
    private void init() {

        try {

            Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);
            imgBackToolBar = (ImageView) findViewById(R.id.imgBackToolBar);
            TextView actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
            actionBarTitle.setText("Saving Detail Entry");
            setSupportActionBar(toolBar);

            // On API 21 and later the back button gets the vector arrow and the theme's
            // selectableItemBackground as its background, and the toolbar gets the shared
            // transition name; older versions only get a PNG arrow.
            if (Build.VERSION.SDK_INT >= 21) {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
                toolBar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                TypedValue outValue = new TypedValue();
                // With resolveRefs set to true, outValue.resourceId holds the drawable resource
                // the attribute points to, which is then used as the back button background.
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                int backgroundRes = outValue.resourceId;
                imgBackToolBar.setBackgroundResource(backgroundRes);
            } else {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            }

            TextView tvDept = (TextView) findViewById(R.id.tvDept);
            TextView tvEmpId = (TextView) findViewById(R.id.tvEmpId);
            TextView tvDivision = (TextView) findViewById(R.id.tvDivision);
            TextView tvName = (TextView) findViewById(R.id.tvName);

            // Header labels come from PrefManager, the same store whose EmpID and UserId are later
            // sent with the request.
            tvDept.setText("Department : " + prefManager.getDepartment());
            tvEmpId.setText("EmpId : " + prefManager.getEmpID());
            tvDivision.setText("Division : " + prefManager.getDivision());
            tvName.setText("Name : " + prefManager.getEmpName());

            edtPFSaving = (EditText) findViewById(R.id.edtPFSaving);
            edtLICSaving1 = (EditText) findViewById(R.id.edtLICSaving1);
            edtLICSaving2 = (EditText) findViewById(R.id.edtLICSaving2);
            edtRCCreditSaving = (EditText) findViewById(R.id.edtRCCreditSaving);
            edtSIPCreditSaving = (EditText) findViewById(R.id.edtSIPCreditSaving);
            edtFixDepositSaving = (EditText) findViewById(R.id.edtFixDepositSaving);
            edtPostCreditSaving = (EditText) findViewById(R.id.edtPostCreditSaving);
            edtCase_Bank_TotalSaving = (EditText) findViewById(R.id.edtCase_Bank_TotalSaving);
            edtOtherSaving = (EditText) findViewById(R.id.edtOtherSaving);
            edtShareSaving = (EditText) findViewById(R.id.edtShareSaving);
            tvFinalTotal = (TextView) findViewById(R.id.tvFinalTotal);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);

            setOnClickListener();

            edtPFSaving.setText(PFValue);
            edtLICSaving1.setText(LICValue1);

            // A missing extra counts as 0. Example: PF "1200" and LIC "300" give PF_LIC 1500.0,
            // shown as "1500.00". A non-numeric extra throws here, and the catch leaves PF_LIC at
            // 0 and the total label unset.
            PF_LIC = ((TextUtils.isEmpty(PFValue)) ? 0 : Double.parseDouble(PFValue))
                    + ((!TextUtils.isEmpty(LICValue1)) ? Double.parseDouble(LICValue1) : 0);
            String total = String.format("%.2f", PF_LIC);

            tvFinalTotal.setText(getResources().getString(R.string.Rs) + " " + total);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Wires the back and submit buttons and attaches this activity as the watcher on exactly the
     * eight fields summed in onTextChanged.
     */
    private void setOnClickListener() {

        imgBackToolBar.setOnClickListener(backStack);
        btnSubmit.setOnClickListener(submit);

        edtLICSaving2.addTextChangedListener(this);
        edtRCCreditSaving.addTextChangedListener(this);
        edtSIPCreditSaving.addTextChangedListener(this);
        edtFixDepositSaving.addTextChangedListener(this);
        edtPostCreditSaving.addTextChangedListener(this);
        edtCase_Bank_TotalSaving.addTextChangedListener(this);
        edtOtherSaving.addTextChangedListener(this);
        edtShareSaving.addTextChangedListener(this);
    }

    private final View.OnClickListener backStack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar arrow defers to the activity's normal back handling.
            onBackPressed();
        }
    };

    private final View.OnClickListener submit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The request is only attempted when ConnectionDetector reports a connection;
                // otherwise a short toast is shown and validation() is not run.
                if (new ConnectionDetector(SavingDetailEntryFormActivity.this).isInternetConnected()) {
                    validation();
                } else {
                    Toast.makeText(SavingDetailEntryFormActivity.this, "No internet connection, please check network.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * Rereads all ten fields and reports only the first empty one, in screen order, with a
     * bilingual toast. Only when all ten are filled and parse as numbers does it set finalAmount
     * and call saveDetailAPICall().
     */
    private void validation() {

        try {

            PFValue = edtPFSaving.getText().toString().trim();
            LICValue1 = edtLICSaving1.getText().toString().trim();
            LICValue2 = edtLICSaving2.getText().toString().trim();
            RCValue = edtRCCreditSaving.getText().toString().trim();
            SIPValue = edtSIPCreditSaving.getText().toString().trim();
            FixValue = edtFixDepositSaving.getText().toString().trim();
            PostValue = edtPostCreditSaving.getText().toString().trim();
            CaseValue = edtCase_Bank_TotalSaving.getText().toString().trim();
            OtherValue = edtOtherSaving.getText().toString().trim();
            ShareValue = edtShareSaving.getText().toString().trim();

            // Each branch ends the check, so with PF and SIP both empty the user sees only the PF
            // message and must fix the fields one at a time.
            if (TextUtils.isEmpty(PFValue)) {
                Toast.makeText(SavingDetailEntryFormActivity.this, "Please Enter પીએફ / PF.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(LICValue1)) {
                Toast.makeText(SavingDetailEntryFormActivity.this, "Please Enter એલઆઇસી સેલેરી / LIC.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(LICValue2)) {
                Toast.makeText(SavingDetailEntryFormActivity.this, "Please Enter એલઆઇસી પ્રીમિયમ ભરેલ / LIC Premium Paid.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(RCValue)) {
                Toast.makeText(SavingDetailEntryFormActivity.this, "Please Enter રિકરિંગ ખાતું / Recurring.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(SIPValue)) {
                Toast.makeText(SavingDetailEntryFormActivity.this, "Please Enter એસઆઇપી હપ્તો /  SIP Installment.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(FixValue)) {
                Toast.makeText(SavingDetailEntryFormActivity.this, "Please Enter ફિક્સ ડિપોજિટ કરી / Fix Deposit.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(PostValue)) {
                Toast.makeText(SavingDetailEntryFormActivity.this, "Please Enter પોસ્ટ ના ખાતા માં ભર્યા / Post Deposit.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(CaseValue)) {
                Toast.makeText(SavingDetailEntryFormActivity.this, "Please Enter બઁક કે હાથ પર રોકડા / Cash On Bank Or Hand.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(OtherValue)) {
                Toast.makeText(SavingDetailEntryFormActivity.this, "Please Enter અન્ય બચત / Other Saving.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(ShareValue)) {
                Toast.makeText(SavingDetailEntryFormActivity.this, "Please Enter મ્યુચુઅલ ફંડ માં રોક્યા / Invested in Mutual.", Toast.LENGTH_SHORT).show();
            } else {
                // Example: PF 1200, LIC 300, LIC premium 200, SIP 300.5 and 0 in the other six
                // fields give "2000.50". Any unparsable field aborts before the request with one
                // generic toast and does not name the field.
                try {
                    // The total sent is computed from the same ten values that are sent.
                    finalAmount = String.format("%.2f", Double.parseDouble(PFValue) + Double.parseDouble(LICValue1)
                            + Double.parseDouble(LICValue2) + Double.parseDouble(RCValue) + Double.parseDouble(SIPValue)
                            + Double.parseDouble(FixValue) + Double.parseDouble(PostValue) + Double.parseDouble(CaseValue)
                            + Double.parseDouble(OtherValue) + Double.parseDouble(ShareValue));
                } catch (NumberFormatException e) {
                    Toast.makeText(SavingDetailEntryFormActivity.this, "Please enter valid amounts.", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveDetailAPICall();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows a blocking progress dialog, packs the employee ids, Month, the ten amounts and
     * finalAmount into named request parts, and enqueues the call. Each handled outcome in the
     * callback dismisses the dialog before showing its toast.
     */
    private void saveDetailAPICall() {

        ProgressDialog dialog = null;

        try {

            dialog = new ProgressDialog(SavingDetailEntryFormActivity.this);
            // With both cancel options off, neither back nor an outside touch closes the dialog,
            // so it covers the form until a callback dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Saving your details...");
            dialog.show();

            ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

            // The map keys are the part names the server reads; renaming one changes what the
            // server receives. MonthYear carries the Month extra unchanged.
            HashMap<String, RequestBody> map = new HashMap<>();

            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            map.put("MonthYear", NetworkUtils.createPartFromString(Month));
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            map.put("PF", NetworkUtils.createPartFromString(PFValue));
            map.put("LIC", NetworkUtils.createPartFromString(LICValue1));
            map.put("LIC2", NetworkUtils.createPartFromString(LICValue2));
            map.put("Recurring", NetworkUtils.createPartFromString(RCValue));
            map.put("SIP", NetworkUtils.createPartFromString(SIPValue));
            map.put("FixDeposit", NetworkUtils.createPartFromString(FixValue));
            map.put("Post", NetworkUtils.createPartFromString(PostValue));
            map.put("CashorBank", NetworkUtils.createPartFromString(CaseValue));
            map.put("Other", NetworkUtils.createPartFromString(OtherValue));
            map.put("StockMarket", NetworkUtils.createPartFromString(ShareValue));
            map.put("TotalSaving", NetworkUtils.createPartFromString(finalAmount));

            // dialog is reassigned above, so it is not effectively final; this copy is what lets
            // the anonymous callback capture it.
            ProgressDialog finalDialog = dialog;
            // Retrofit on Android delivers these callbacks on the main thread, which lets them
            // touch the dialog, toasts and activity directly.
            apiService.submitSavingDetailEntry(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // Any HTTP code other than 200 is treated as a server failure without reading
                    // the body.
                    if (response.code() != 200) {
                        if (finalDialog.isShowing()) {
                            finalDialog.dismiss();
                        }
                        Toast.makeText(SavingDetailEntryFormActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            // ResponseBody.string() reads the whole body and closes it, so it can
                            // only be read once.
                            String responseString = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseString);
                            String status = jsonObject.getString("status");

                            // The outcome comes from the "status" string inside the JSON, not from
                            // the HTTP code. "201" and any other value fall into one branch that
                            // shows the server's message and keeps the form open.
                            switch (status) {
                                case "200":
                                    if (finalDialog.isShowing()) {
                                        finalDialog.dismiss();
                                    }
                                    Toast.makeText(SavingDetailEntryFormActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                    // On success the list screen is opened and this form finished,
                                    // so going back does not return to the submitted form.
                                    startActivity(new Intent(SavingDetailEntryFormActivity.this, SavingDetailActivity.class));
                                    finish();
                                    break;
                                case "201":
                                default:
                                    if (finalDialog.isShowing()) {
                                        finalDialog.dismiss();
                                    }
                                    Toast.makeText(SavingDetailEntryFormActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            if (finalDialog.isShowing()) {
                                finalDialog.dismiss();
                            }
                            Toast.makeText(SavingDetailEntryFormActivity.this, "Unable to save, please try again.", Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            if (finalDialog.isShowing()) {
                                finalDialog.dismiss();
                            }
                            // A reply that is not valid JSON, or lacks "status" or "message",
                            // lands here with a generic retry message.
                            Toast.makeText(SavingDetailEntryFormActivity.this, "Unable to save, please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure the dialog is dismissed and a message is shown.
                    if (finalDialog.isShowing()) {
                        // A network failure gets the same dialog dismissal and retry message as an
                        // unreadable reply, and the form keeps its values for another submit.
                        finalDialog.dismiss();
                    }
                    Toast.makeText(SavingDetailEntryFormActivity.this, "Unable to save, please try again.", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
