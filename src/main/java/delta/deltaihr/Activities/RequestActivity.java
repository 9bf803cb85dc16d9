/*
 * Builds and submits a pass request form. When the screen opens it loads the employee's shift
 * times, the selectable employee names and the pass-type labels from the server. The user then
 * picks a pass type, a reason from that type's group, an employee, a time and a returnable flag.
 * Each loader runs through Retrofit's enqueue and changes a list or label only when both the HTTP
 * code and the JSON "status" are 200. The chosen pass-type, reason and employee ids are stored in
 * PrefManager rather than in fields, and checkValidation and the submit call read them back from
 * there. A reason list is fetched only after a pass type is tapped, and a time is accepted only
 * once the shift times have arrived.
 */
package delta.deltaihr.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.MainActivity;
import delta.deltaihr.Pojo.EmpName;
import delta.deltaihr.Pojo.PassType;
import delta.deltaihr.Pojo.ReasonTextList;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the form's views, the three server-fed lists and the shift and return-type strings. They
 * are read and written from click handlers and from Retrofit callbacks, which Retrofit delivers on
 * the Android main thread by default.
 */
public class RequestActivity extends AppCompatActivity {

    private static final String TAG = RequestActivity.class.getSimpleName();

    private Context context;
    private PrefManager prefManager;
    /**
     * Used only for the 5 ms buzz that accompanies each failed check in checkValidation.
     */
    Vibrator vibe;

    EditText txtEmployeeName, txtReasonForOut, txtRemarks, txtDate, txtTime;
    TextInputLayout lblLayoutEmployeeName, lblLayoutReasonForOut, lblLayoutRemarks, lblLayoutDate, lblLayoutTime;
    Button btnCancel, btnSubmit;
    LinearLayout ln_returnable, ln_non_returnable;
    ImageView imgBackToolBar, image_returnable, image_non_returnable;
    TextView lblTootBarTiltle, lblShiftTime;
    ImageView imgCPSelected, imgPPSelected;
    private RelativeLayout relativeLayout;
    private TextView lblCp, lblPp;
    private LinearLayout linearCp, linearPp, linearName, linearReason, lnShiftTime;
    Toolbar toolbar; //Help us to add Actionbar with own added methods


    /**
     * Filled by initWSForLoadEmpName. Its size decides which stored id goes out as EmpId on
     * submit: exactly one entry sends the logged-in employee's own id, and any other count sends
     * the id saved when a name was matched or picked.
     */
    ArrayList<EmpName> listEmpName = new ArrayList<>();
    /**
     * Reasons for the pass type tapped most recently, refilled by initWSForReason. While it is
     * empty the reason picker only shows a toast asking for a pass type.
     */
    ArrayList<ReasonTextList> listReason = new ArrayList<>();
    /**
     * Entries of the InOutPassType group. listenerRadio searches it by label prefix to find the id
     * to store, so a tap that comes before this list arrives stores nothing.
     */
    List<PassType> listPassType = new ArrayList<>();
    /**
     * The most recent reason request, kept so that a later pass-type tap can cancel it while it is
     * still running.
     */
    private Call<ResponseBody> reasonCall;

    // Current Date
    private int mYear, mMonth, mDay;
    private String strFromDate = "";
    /**
     * Clock time captured once in init and used as the time picker's starting position, so the
     * picker does not move forward while the screen stays open.
     */
    int hour, minute;
    /**
     * Shift start and end strings exactly as the server sends them. Both stay empty until
     * initWSForShiftInOut succeeds, and while strOutTime is empty or either value fails to parse,
     * listenerTime accepts no time.
     */
    String strInTime = "", strOutTime = "";
    /**
     * Sent as the ReturnType part. init sets it to Returnable, and the two return-type listeners
     * switch it.
     */
    String returnType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup exception is printed and sent to Crashlytics instead of ending the activity,
        // which stays open with whatever was wired before the failure.
        try {
            setContentView(R.layout.activity_request);
            prefManager = new PrefManager(this);
            vibe = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

            // Clears the stored pass-type and reason selections before the form is built.
            // checkValidation and the submit call read these same stored ids, so a selection has
            // to be made again on this screen.
            prefManager.clearPrefById("PassTypeTextList");
            prefManager.clearPrefById("ReasonTextList");
            Log.d(TAG, "onCreate: Pass Type Id --> " + prefManager.getPassTypeTextListId());
            Log.d(TAG, "onCreate: Reason Type Id --> " + prefManager.getReasonTextListId());
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {
        try {
            context = this;
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            relativeLayout = findViewById(R.id.relativeReq);
            lnShiftTime = findViewById(R.id.lnShiftTime);
            lblShiftTime = findViewById(R.id.lblShiftTime);
            ln_returnable = findViewById(R.id.ln_returnable);
            ln_non_returnable = findViewById(R.id.ln_non_returnable);
            image_returnable = findViewById(R.id.image_returnable);
            image_non_returnable = findViewById(R.id.image_non_returnable);
            lblTootBarTiltle.setText("Pass Request");
            setSupportActionBar(toolbar);

            // Current Date
            final Calendar c = Calendar.getInstance();
            // Today's date and the current hour and minute are kept in fields to seed the pickers.
            // hour uses HOUR_OF_DAY, so it is in the range 0 to 23, which is what TimePickerDialog
            // expects.
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);

            Date date_n = c.getTime();

            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat tf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            String formattedDate = df.format(date_n);
            String formattedTime = tf.format(date_n);

            lblLayoutEmployeeName = findViewById(R.id.lbl_layout_employee_name);
            lblLayoutReasonForOut = findViewById(R.id.lbl_layout_reason_for_out);
            lblLayoutRemarks = findViewById(R.id.lbl_layout_remarks);
            lblLayoutDate = findViewById(R.id.lbl_layout_date);
            lblLayoutTime = findViewById(R.id.lbl_layout_time);


            txtEmployeeName = findViewById(R.id.lbl_employee_name);
            txtReasonForOut = findViewById(R.id.lbl_reason_for_out);
            txtRemarks = findViewById(R.id.lbl_remarks);
            txtDate = findViewById(R.id.lbl_date);
            txtTime = findViewById(R.id.lbl_time);
            imgCPSelected = findViewById(R.id.imgCPSelectedReq);
            imgPPSelected = findViewById(R.id.imgPPSelectedReq);
            linearCp = findViewById(R.id.linearCPReq);
            linearPp = findViewById(R.id.linearPPReq);
            lblCp = findViewById(R.id.lblCPReq);
            lblPp = findViewById(R.id.lblPPReq);
            btnSubmit = findViewById(R.id.btn_submit);
            btnCancel = findViewById(R.id.btn_cancel);
            linearName = findViewById(R.id.linearEmpNameReq);
            linearReason = findViewById(R.id.linearReasonReq);


            // The date field starts at today's date in dd-MMM-yyyy form, and this text is put
            // before the time in the RequestDateTime part.
            txtDate.setText(formattedDate);

            // From Lollipop on, the back arrow uses the vector drawable, gets the shared-element
            // transition name and a ripple background taken from selectableItemBackground. Older
            // versions get a PNG arrow only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
                toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));

                TypedValue outValue = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                imgBackToolBar.setBackgroundResource(outValue.resourceId);
            } else {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            }


            // Posting to the main looper runs the loaders after init and onCreate have returned.
            // The three requests run side by side and their callbacks can arrive in any order.
            new Handler().post(() -> {
                ConnectionDetector cd = new ConnectionDetector(RequestActivity.this);
                // When offline, the screen only shows a toast. Nothing is retried, so the lists
                // stay empty and the time picker rejects every time until the screen is reopened.
                if (cd.isInternetConnected()) {
                    initWSForShiftInOut();
                    initWSForLoadEmpName();
                    initWSForPassType("InOutPassType");

                } else {
                    Toast.makeText(context, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                }

            });

            imgBackToolBar.setOnClickListener(listenerImageNavigation);
            btnSubmit.setOnClickListener(listenerBtnSubmit);
            txtEmployeeName.setOnClickListener(listenerEmpName);
            linearPp.setOnClickListener(listenerRadio);
            linearCp.setOnClickListener(listenerRadio);
            txtReasonForOut.setOnClickListener(listenerReasonForOut);
            txtTime.setOnClickListener(listenerTime);
            btnCancel.setOnClickListener(listnerCancel);
            ln_returnable.setOnClickListener(listenerReturnable);
            ln_non_returnable.setOnClickListener(listenerNonReturnable);
            // Starts with Returnable selected, with the same view states and value that
            // listenerReturnable sets.
            image_returnable.setVisibility(View.VISIBLE);
            ln_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner_dark));
            ln_non_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner));
            image_non_returnable.setVisibility(View.GONE);
            returnType = "Returnable";

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The toolbar arrow behaves exactly like the system back button.
     */
    private View.OnClickListener listenerImageNavigation = view -> onBackPressed();

    /**
     * Highlights the returnable box with the dark rounded background and its check mark, dims the
     * other box, and records Returnable for the submit.
     */
    private View.OnClickListener listenerReturnable = view -> {
        image_returnable.setVisibility(View.VISIBLE);
        ln_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner_dark));
        ln_non_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner));
        image_non_returnable.setVisibility(View.GONE);
        returnType = "Returnable";
    };

    /**
     * The mirror of listenerReturnable: it highlights the non-returnable box and records
     * Non-Returnable.
     */
    private View.OnClickListener listenerNonReturnable = view -> {
        image_returnable.setVisibility(View.GONE);
        ln_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner));
        ln_non_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner_dark));
        image_non_returnable.setVisibility(View.VISIBLE);
        returnType = "Non-Returnable";
    };

    /**
     * Nothing is sent unless every check passes. Once sent, the non-cancelable progress dialog
     * covers the form until a response or failure arrives.
     */
    private View.OnClickListener listenerBtnSubmit = view -> {
        if (checkValidation()) {
            initWSforRequestPass();
        }
    };

    /**
     * Sends the filled form as multipart string parts and reacts to the server's answer. The
     * pass-type, reason and employee ids come from PrefManager, and the name, remarks, date and
     * time come from the visible fields.
     */
    private void initWSforRequestPass() {
        try {
            // The dialog cannot be dismissed by back or outside touch. Every branch of the
            // callback below dismisses it, which is the only thing that releases the form.
            ProgressDialog progressDialog = new ProgressDialog(RequestActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> infoMap = new HashMap<>();
            // This id is the one listenerRadio stored for the tapped Company or Personal entry.
            infoMap.put("InOutTypeTextListId", NetworkUtils.createPartFromString(prefManager.getPassTypeTextListId()));
            infoMap.put("EmpName", NetworkUtils.createPartFromString(txtEmployeeName.getText().toString()));
            infoMap.put("ReasonTextListId", NetworkUtils.createPartFromString(prefManager.getReasonTextListId()));
            infoMap.put("Remarks", NetworkUtils.createPartFromString(txtRemarks.getText().toString()));
            // Date text and time text joined by a single space, for example the dd-MMM-yyyy date
            // followed by whatever Utils.getConvertedTime produced for the picked time.
            infoMap.put("RequestDateTime", NetworkUtils.createPartFromString(txtDate.getText().toString() + " " + txtTime.getText().toString()));
            infoMap.put("InsertedByUserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            infoMap.put("ReturnType", NetworkUtils.createPartFromString(returnType));




            // With exactly one name loaded, the logged-in employee's own id is sent. Otherwise the
            // id saved by initWSForLoadEmpName's match or by a pick in the employee search dialog
            // is sent.
            if (listEmpName.size() == 1) {
                infoMap.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            } else {
                infoMap.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpIdForPassReq()));
            }

            Log.d(TAG, "InOutTypeTextListId  --> " + prefManager.getPassTypeTextListId());
            if (listEmpName.size() == 1) {
                Log.d(TAG, "EmpId                --> " + prefManager.getEmpID());
            } else {
                Log.d(TAG, "EmpId                --> " + prefManager.getEmpID());
            }
            Log.d(TAG, "EmpName              --> " + txtEmployeeName.getText().toString());
            Log.d(TAG, "ReasonTextListId     --> " + prefManager.getReasonTextListId());
            Log.d(TAG, "Remarks              --> " + txtRemarks.getText().toString());
            Log.d(TAG, "RequestDateTime      --> " + txtDate.getText().toString() + " " + txtTime.getText().toString());
            Log.d(TAG, "InsertedByUserId     --> " + prefManager.getUserId());

            Call<ResponseBody> re_out = apiInterface.submitPassReq(infoMap);
            re_out.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Report List Response Code --> " + response.code());
                    switch (response.code()) {
                        // Only HTTP 200 carries a JSON body worth reading. Its "status" string,
                        // not the HTTP code, decides success.
                        case 200: {
                            try {
                                String stringResponse = response.body().string();
                                JSONObject jsonObeject = new JSONObject(stringResponse);
                                switch (jsonObeject.getString("status")) {
                                    // On success the server's message is shown, MainActivity is
                                    // started and this screen is finished, so back does not return
                                    // to the submitted form.
                                    case "200": {
                                        progressDialog.dismiss();
                                        Toast.makeText(RequestActivity.this, jsonObeject.getString("message"), Toast.LENGTH_LONG).show();
                                        startActivity(new Intent(RequestActivity.this, MainActivity.class));
                                        finish();

                                        break;
                                    }

                                    // Status 209, and any other status, shows the server's message
                                    // and leaves the form filled, so the user can change a field
                                    // and submit again.
                                    case "209": {
                                        progressDialog.dismiss();
                                        Toast.makeText(RequestActivity.this, jsonObeject.getString("message"), Toast.LENGTH_LONG).show();
                                        break;
                                    }

                                    default: {
                                        progressDialog.dismiss();
                                        Toast.makeText(RequestActivity.this, jsonObeject.getString("message"), Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                                // The dialog is also dismissed when the body cannot be read or
                                // parsed, so the form is not left blocked. No message is shown in
                                // that case.
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                                progressDialog.dismiss();
                            }
                            break;
                        }

                        // Every HTTP code other than 200, whether listed or not, gets the same
                        // "server is not responding" toast.
                        case 400: {
                            progressDialog.dismiss();
                            Toast.makeText(RequestActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_LONG).show();
                            break;
                        }

                        case 404: {
                            progressDialog.dismiss();
                            Toast.makeText(RequestActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_LONG).show();
                            break;
                        }

                        case 500: {
                            progressDialog.dismiss();
                            Toast.makeText(RequestActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_LONG).show();
                            break;
                        }

                        default: {
                            progressDialog.dismiss();
                            Toast.makeText(RequestActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures, including timeouts, dismiss the dialog and show the same
                    // toast as a non-200 code.
                    progressDialog.dismiss();
                    Toast.makeText(RequestActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns true only if the pass type, employee name, reason, time and date are all set. The
     * checks run in that order and stop at the first gap, so only one message and shake appear at
     * a time.
     */
    private boolean checkValidation() {
        boolean checkStatus = true;

        // The pass type and the reason are checked through their stored ids rather than the
        // visible text, so text typed into the reason field without picking from the dialog does
        // not pass.
        if (prefManager.getPassTypeTextListId().equals("") || prefManager.getPassTypeTextListId().isEmpty()) {
            checkStatus = false;
            // Both pass-type boxes shake for 500 ms because either one would fill the missing
            // value.
            YoYo.with(Techniques.Shake).duration(500).playOn(linearCp);
            YoYo.with(Techniques.Shake).duration(500).playOn(linearPp);
            vibe.vibrate(5);
            Toast.makeText(RequestActivity.this, "Please, Select Pass Type !", Toast.LENGTH_SHORT).show();
        } else if (txtEmployeeName.getText().toString().isEmpty() || txtEmployeeName.getText().toString().equals("")) {
            checkStatus = false;
            YoYo.with(Techniques.Shake).duration(500).playOn(linearName);
            vibe.vibrate(5);
            Toast.makeText(RequestActivity.this, "Please, Select Name !", Toast.LENGTH_SHORT).show();
        } else if (prefManager.getReasonTextListId().equals("") || prefManager.getReasonTextListId().isEmpty()) {
            checkStatus = false;
            vibe.vibrate(5);
            YoYo.with(Techniques.Shake).duration(500).playOn(linearReason);
            Toast.makeText(RequestActivity.this, "Please, Select Reason !", Toast.LENGTH_SHORT).show();
        } else if (txtTime.getText().toString().isEmpty() || txtTime.getText().toString().equals("")) {
            checkStatus = false;
            YoYo.with(Techniques.Shake).duration(500).playOn(txtTime);
            vibe.vibrate(5);
            Toast.makeText(RequestActivity.this, "Please, Select Time !", Toast.LENGTH_SHORT).show();
        } else if (txtDate.getText().toString().isEmpty() || txtDate.getText().toString().equals("")) {
            checkStatus = false;
            YoYo.with(Techniques.Shake).duration(500).playOn(txtDate);
            vibe.vibrate(5);
            Toast.makeText(RequestActivity.this, "Please, Select Date !", Toast.LENGTH_SHORT).show();
        }
        return checkStatus;
    }

    /**
     * Opens a searchable list of the loaded names. Picking one shows the name and stores both the
     * name and the id, and the id is sent as EmpId when more than one name is loaded.
     */
    private View.OnClickListener listenerEmpName = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listEmpName.size() > 0) {
                new SimpleSearchDialogCompat<>(RequestActivity.this, "Employee Name",
                        "search Employee Name", null, listEmpName,
                        (dialog, item, position) -> {
                            dialog.dismiss();
                            txtEmployeeName.setText(item.getStrEmpName());
                            prefManager.setEmpNameForPassReq(item.getStrEmpName());
                            prefManager.setEmpIdForPassReq(item.getStrEmpId());
                        }).show();
            } else {
                // Reached when the name request has not answered yet, failed, or returned no rows.
                Toast.makeText(RequestActivity.this, "No Employee Name !!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Handles both pass-type boxes. It shows the matching check mark, tints the form background,
     * drops any earlier reason, stores the id and name of the matching pass type, and then loads
     * that type's reason group.
     */
    private View.OnClickListener listenerRadio = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearCPReq: {
                    imgCPSelected.setVisibility(View.VISIBLE);
                    imgPPSelected.setVisibility(View.GONE);
                    relativeLayout.setBackground(new ColorDrawable(Color.parseColor("#99e7e7e7")));

                    // Reasons belong to one pass-type group, so a reason chosen under the other
                    // type is cleared both in prefs and on screen.
                    prefManager.clearPrefById("ReasonTextList");
                    txtReasonForOut.setText("");

                    if (listPassType.size() > 0) {
                        for (int i = 0; i < listPassType.size(); i++) {
                            // Finds the entry whose label starts with "Company" and stops at the
                            // first match.
                            if (listPassType.get(i).getStrPassType().startsWith("Company")) {
                                prefManager.setPassTypeTextListId(listPassType.get(i).getStrTextListId());
                                prefManager.setPassTypeName("CompanyPass");
                                break;
                            }
                        }
                    }
                    initWSForReason("ReasonForCompanyOut");
                    break;
                }

                case R.id.linearPPReq: {
                    imgCPSelected.setVisibility(View.GONE);
                    imgPPSelected.setVisibility(View.VISIBLE);
                    relativeLayout.setBackground(new ColorDrawable(Color.parseColor("#50F8BBD0")));

                    prefManager.clearPrefById("ReasonTextList");
                    txtReasonForOut.setText("");

                    // Finds the entry whose label starts with "Personal". The loop does not stop
                    // at a match, so when several labels match, the last one's id is the one
                    // stored.
                    if (listPassType.size() > 0) {
                        for (int i = 0; i < listPassType.size(); i++) {
                            if (listPassType.get(i).getStrPassType().startsWith("Personal")) {
                                prefManager.setPassTypeTextListId(listPassType.get(i).getStrTextListId());
                                prefManager.setPassTypeName("PersonalPass");
                            }
                        }
                    }
                    initWSForReason("ReasonForPersonalOut");
                    break;
                }
            }
        }
    };

    /**
     * Opens a searchable list of the reasons loaded for the current pass type. The chosen id is
     * stored for validation and submit, and focus then moves to the remarks field.
     */
    private View.OnClickListener listenerReasonForOut = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listReason.size() > 0) {
                new SimpleSearchDialogCompat<>(RequestActivity.this, "Reasons For Company Out",
                        "Search Reason", null, listReason, (dialog, item, position) -> {
                    dialog.dismiss();
                    txtReasonForOut.setText(item.getStrReasonTextList());
                    prefManager.setReasonTextListId(item.getStrTextListId());
                    // Posted so the focus change and the keyboard request run after the dialog's
                    // dismissal has been handled.
                    new Handler().post(() -> {
                        if (txtRemarks.getText().toString().isEmpty() || !txtRemarks.getText().toString().equals("")) {
                            txtRemarks.requestFocus();
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(txtRemarks, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                }).show();
            } else {
                Toast.makeText(RequestActivity.this, "No Reason Found !!!\nMake sure you have selected Pass type !", Toast.LENGTH_LONG).show();
            }
        }
    };

    private View.OnClickListener listenerDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(RequestActivity.this,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        String month = Utils.getMonthName3(String.valueOf(monthOfYear + 1));
                        strFromDate = dayOfMonth + "-" + month + "-" + year;
                        txtDate.setText(strFromDate);

                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
    };


    /**
     * Opens a 12-hour time picker seeded with the time captured in init. It turns the pick into an
     * "h:mm AM/PM" string and keeps it only if Utils.isSelectedTimeValid accepts it against the
     * shift times.
     */
    private View.OnClickListener listenerTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TimePickerDialog timePickerDialog = new TimePickerDialog(RequestActivity.this,
                    (timePick, hourOfDay, selectedMinute) -> {

                        String minuteStr;
                        // Pads the minute to two digits, so a pick of 5 minutes becomes "05" and
                        // 30 stays "30".
                        if (selectedMinute >= 0 && selectedMinute < 10) {
                            minuteStr = "0" + selectedMinute;
                        } else {
                            minuteStr = "" + selectedMinute;
                        }

                        String timeSet;
                        // Hours 0 to 11 are AM and hours 12 to 23 are PM.
                        if (hourOfDay >= 0 && hourOfDay < 12) {
                            timeSet = "AM";
                        } else {
                            timeSet = "PM";
                        }

                        // Converts the 24-hour value to a 12-hour value: 0 becomes 12 AM, 9 stays
                        // 9 AM, 12 stays 12 PM and 15 becomes 3 PM. The hour is not zero-padded.
                        if (timeSet.equals("AM")) {
                            if (hourOfDay == 0) {
                                hourOfDay = 12;
                            } else {
                                if (hourOfDay < 1 || hourOfDay >= 12) {
                                    hourOfDay = 00;
                                }
                            }
                        } else if (timeSet.equals("PM")) {
                            if (hourOfDay == 12) {
                                hourOfDay = 12;
                            } else {
                                if (hourOfDay >= 13 && hourOfDay <= 23) {
                                    hourOfDay = hourOfDay - 12;
                                } else {
                                    hourOfDay = 00;
                                }
                            }
                        } else {
                            hourOfDay = 00;
                        }

                        // For example, 15:05 gives "3:05 PM" and 9:30 gives "9:30 AM".
                        String enteredTime = hourOfDay + ":" + minuteStr + " " + timeSet;
                        // If the shift times have not arrived, or getConvertedShiftTime returns an
                        // empty string because either one failed to parse, no time is accepted and
                        // the user is told that no shift is declared.
                        if (enteredTime.isEmpty() || strOutTime.isEmpty() || getConvertedShiftTime(strInTime).isEmpty() || getConvertedShiftTime(strOutTime).isEmpty()) {
                            Toast.makeText(RequestActivity.this, "Your shift is not declared, so pass request can not be generated.\nPlease contact HR", Toast.LENGTH_LONG).show();
                        } else {
                            // Both shift times, reduced to "hh:mm a", go to
                            // Utils.isSelectedTimeValid together with the picked time. When it
                            // rejects the pick, the field is cleared, so checkValidation blocks
                            // the submit until a valid time is chosen.
                            if (Utils.isSelectedTimeValid(getConvertedShiftTime(strInTime), getConvertedShiftTime(strOutTime), enteredTime)) {
                                txtTime.setText(Utils.getConvertedTime(enteredTime));
                            } else {
                                txtTime.setText("");
                                Toast.makeText(RequestActivity.this, "Selected Time Is Not Between Your Shift Time", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }, hour, minute, false);
            timePickerDialog.setTitle("Select Time");
            timePickerDialog.show();
        }
    };

    /**
     * Loads the names this user may request a pass for, keyed by the logged-in employee id. It
     * rebuilds listEmpName and pre-fills the name field with the user's own entry when it is
     * present.
     */
    public void initWSForLoadEmpName() {
        try {
            // Cleared before the request rather than in the callback, so the list is already empty
            // while the request is running.
            listEmpName.clear();
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> infoMap = new HashMap<>();
            infoMap.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            Call<ResponseBody> re_getAssignToType = apiInterface.getEmpName(infoMap);
            re_getAssignToType.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Report List Response Code --> " + response.code());
                    switch (response.code()) {
                        case 200: {
                            try {
                                String stringResponse = response.body().string();
                                JSONObject jsonObeject = new JSONObject(stringResponse);
                                switch (jsonObeject.getString("status")) {
                                    case "200": {
                                        JSONArray jsonArray = jsonObeject.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String strEmpId = jsonObject.getString("EMPID");
                                            // Turns any literal "u0026" or "u0027" text in the
                                            // name into "&" and "'", the characters with those
                                            // Unicode code points.
                                            String strEmpName = jsonObject.getString("EMPNAME").replace("u0026", "&").replace("u0027", "'");

                                            // The row whose id equals the logged-in employee's id
                                            // fills the name field and is stored as the current
                                            // selection, so the form can be submitted without
                                            // opening the name dialog.
                                            if (strEmpId.equals(prefManager.getEmpID())) {
                                                txtEmployeeName.setText(strEmpName);
                                                prefManager.setEmpNameForPassReq(strEmpName);
                                                prefManager.setEmpIdForPassReq(strEmpId);
                                            }

                                            EmpName empName = new EmpName(strEmpId, strEmpName);
                                            listEmpName.add(empName);
                                        }
                                        // When exactly one name comes back, it is shown even if
                                        // its id did not match the logged-in id. The submit then
                                        // sends the logged-in id for it.
                                        if (listEmpName.size() == 1) {
                                            txtEmployeeName.setText(listEmpName.get(0).getStrEmpName());
                                        }
                                        break;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            break;
                        }
                    }
                }

                // Failures are ignored here, leaving listEmpName empty, and the name dialog then
                // only shows a toast.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Loads the pass types for the given group into listPassType and copies the first labels
     * starting with "Company" and "Personal" onto the two selection boxes.
     */
    public void initWSForPassType(String group) {
        try {
            listPassType.clear();
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> infoMap = new HashMap<>();
            infoMap.put("Group", NetworkUtils.createPartFromString(group));
            Call<ResponseBody> re_getAssignToType = apiInterface.getPassType(infoMap);
            re_getAssignToType.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Report List Response Code --> " + response.code());
                    switch (response.code()) {
                        case 200: {
                            try {
                                String stringResponse = response.body().string();
                                JSONObject jsonObeject = new JSONObject(stringResponse);
                                switch (jsonObeject.getString("status")) {
                                    case "200": {
                                        JSONArray jsonArray = jsonObeject.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String strTextListId = jsonObject.getString("TextListId");
                                            // Applies the same "u0026"/"u0027" replacement to the
                                            // label as the name loader. The "Company" and
                                            // "Personal" prefix tests then run on the cleaned
                                            // text.
                                            String strPassType = jsonObject.getString("Text").replace("u0026", "&").replace("u0027", "'");

                                            PassType passType = new PassType(strTextListId, strPassType);
                                            listPassType.add(passType);
                                        }
                                        // Each matching pass type label is set
                                        for (int i = 0; i < listPassType.size(); i++) {
                                            if (listPassType.get(i).getStrPassType().startsWith("Company")) {
                                                lblCp.setText(listPassType.get(i).getStrPassType());
                                            } else if (listPassType.get(i).getStrPassType().startsWith("Personal")) {
                                                lblPp.setText(listPassType.get(i).getStrPassType());
                                            }
                                        }
                                        break;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Loads the reasons for one group into listReason. Before that, it cancels any earlier reason
     * request and empties the list, so a quick switch between pass types does not let an older
     * group's reasons replace the newer ones.
     */
    public void initWSForReason(String group) {
        try {
            // On a cancelled call Retrofit reports a failure, and this class's onFailure does
            // nothing, so the old response never reaches listReason.
            if (reasonCall != null) {
                reasonCall.cancel();
            }
            listReason.clear();
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> infoMap = new HashMap<>();
            infoMap.put("Group", NetworkUtils.createPartFromString(group));
            // Reasons come from the same endpoint as the pass types, with the reason group name as
            // the Group part.
            Call<ResponseBody> re_getAssignToType = apiInterface.getPassType(infoMap);
            reasonCall = re_getAssignToType;
            re_getAssignToType.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Report List Response Code --> " + response.code());
                    switch (response.code()) {
                        case 200: {
                            try {
                                String stringResponse = response.body().string();
                                JSONObject jsonObeject = new JSONObject(stringResponse);
                                switch (jsonObeject.getString("status")) {
                                    case "200": {
                                        JSONArray jsonArray = jsonObeject.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String strTextListId = jsonObject.getString("TextListId");
                                            String strReason = jsonObject.getString("Text").replace("u0026", "&").replace("u0027", "'");

                                            ReasonTextList reasondDetails = new ReasonTextList(strTextListId, strReason);
                                            listReason.add(reasondDetails);
                                        }
                                        break;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Fetches the logged-in employee's shift start and end, stores them in strInTime and
     * strOutTime for listenerTime, and shows them as a readable range above the form.
     */
    public void initWSForShiftInOut() {
        try {
            listReason.clear();
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> infoMap = new HashMap<>();
            infoMap.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            Call<ResponseBody> re_getAssignToType = apiInterface.getShiftInOut(infoMap);
            re_getAssignToType.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Shift In Out Response Code --> " + response.code());
                    switch (response.code()) {
                        case 200: {
                            try {
                                String stringResponse = response.body().string();
                                JSONObject jsonObeject = new JSONObject(stringResponse);
                                switch (jsonObeject.getString("status")) {
                                    case "200": {
                                        JSONArray jsonArray = jsonObeject.getJSONArray("result");
                                        // Each row overwrites the two strings, so with several
                                        // rows the last one decides the shift. With no rows the
                                        // strings stay empty and the shift line stays hidden.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            strInTime = jsonObject.getString("InTime").replace("u0026", "&").replace("u0027", "'");
                                            strOutTime = jsonObject.getString("OutTime").replace("u0026", "&").replace("u0027", "'");

                                            Log.d(TAG, "onResponse: InTime  --> " + strInTime);
                                            Log.d(TAG, "onResponse: OutTime --> " + strOutTime);

                                            // The shift line is made visible only here, that is,
                                            // only after at least one row has been read.
                                            lnShiftTime.setVisibility(View.VISIBLE);
                                            lblShiftTime.setText(Utils.getConvertedDateToTime(strInTime) + " To " + Utils.getConvertedDateToTime(strOutTime));
                                        }
                                        break;
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Reduces a shift timestamp to "hh:mm a" so it matches the format handed to
     * Utils.isSelectedTimeValid. Input containing "/" is read as "M/dd/yyyy hh:mm:ss a"; any other
     * input is read as "dd-MM-yyyy HH:mm:ss". For example, a time part of "09:00:00 AM" yields
     * "09:00 AM". Parse errors are recorded in Crashlytics.
     */
    public static String getConvertedShiftTime(String dateInput) {
        String newDate = "";
        SimpleDateFormat sdf;

        if (dateInput.contains("/")) {
            sdf = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        } else {
            sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        }
        Date dt = null;
        try {
            dt = sdf.parse(dateInput);
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // An empty result is what listenerTime checks for to reject every pick and tell the user
        // that no shift is declared.
        if (dt == null) {
            return newDate;
        }
        SimpleDateFormat sdfnewformat = new SimpleDateFormat("hh:mm a");
        newDate = sdfnewformat.format(dt);
        return newDate;
    }

    /**
     * Asks for confirmation before leaving. Yes finishes this screen, and No only closes the
     * dialog and keeps the form as it is.
     */
    private View.OnClickListener listnerCancel = view -> {
        AlertDialog.Builder builder = new AlertDialog.Builder(RequestActivity.this);
        builder.setTitle("Alert");
        builder.setMessage("Are you sure,You want to cancel and go to cancel ?");
        // Unlike a successful submit, this returns to whatever screen is below in the back stack
        // without starting MainActivity.
        builder.setPositiveButton("Yes", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });

        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog alert = builder.create();
        alert.show();
    };
}
