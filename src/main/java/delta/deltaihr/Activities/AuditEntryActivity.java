/*
 * Drives a two-level audit entry form: a header (audit number, date, auditor, auditee, department)
 * that stays fixed for the session, and numbered finding lines that are staged one at a time in
 * the local DbHelper table "Audit" and then sent together. Startup clears that table, fetches the
 * audit number and then the auditor list. After that, each search-dialog pick fetches the list for
 * the next field, so the auditee, department, referred, NCR indication and responsible person
 * lists fill only in that order. Save & Add validates every field, inserts one line, reloads
 * dbListAudit and resets the line fields under the next line number. Submit posts the header plus
 * dbListAudit as a JSON array. The remaining methods handle runtime permissions and picked-image
 * results, shrink a photo to at most 1280 pixels per side, and turn escaped character codes in
 * server ids back into characters.
 */
package delta.deltaihr.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Databases.DbHelper;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.MainActivity;
import delta.deltaihr.Pojo.Audit;
import delta.deltaihr.Pojo.CommonModel;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every field below is shared between the click listeners, the network callbacks and validation().
 * Header picks are only replaced by a new pick; line values are also reset by clearField after
 * each staged line.
 */
public class AuditEntryActivity extends AppCompatActivity {

    /**
     * Today's year, month (0-based, as Calendar gives it) and day, read once in init. Both date
     * pickers open on this date rather than on the last date picked.
     */
    private int mYear, mMonth, mDay;
    private PrefManager prefManager;
    private EditText edtAuditNo, edtAuditDate, edtAuditName, edtAuditorName, edtDepartment;
    private EditText edtLnNo, edtISONo, edtAuditNotes;
    private EditText edtResponsiblePerson, edtTargetDate, edtRefer, edtNCRIndication;
    private EditText edtQRR;
    private TextView tvFileName;
    private ImageView imgUpload;
    /**
     * Local store for staged finding lines. Its "Audit" table is emptied in init, so only lines
     * added in this session are submitted.
     */
    private DbHelper dbHelper;
    //Compress and upload file code
    private static final int PERMISSION_REQUEST_CODE = 1234;
    /**
     * Request codes that onActivityResult matches against. A camera result also needs
     * imageUriGlobal to be set, and a gallery result needs a non-null result Intent.
     */
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 9;
    private static final int PERMISSION_REQUEST_CODE_GALLERY = 11;
    private static final int PERMISSION_REQUEST_CODE_FILE = 13;
    /**
     * Replacement targets for getReplacedString. Each character here is paired with the escaped
     * text that stands for it in server ids.
     */
    private static final String KEY_OB = "[";
    private static final String KEY_CB = "]";
    private static final String KEY_AFOSTROPHE = "'";
    private static final String KEY_EMPER = "&";
    /**
     * Escaped forms that getReplacedString searches for with String.replace, which matches exactly
     * and is case-sensitive.
     */
    private static final String KEY_U005B = "U+005B";
    private static final String KEY_U005D = "U+005D";
    private static final String KEY_U0026 = "u0026";
    private static final String KEY_U0027 = "u0027";
    /**
     * Upper bound, in pixels, for each side of the image written by compressImage. The aspect
     * ratio is kept, so usually only the longer side reaches the bound.
     */
    private static final float maxHeight = 1280.0F;
    private static final float maxWidth = 1280.0F;
    /**
     * Records the source of the last accepted image result, "Camera" or "Gallery". It starts
     * empty.
     */
    private String cropType = "";
    /**
     * Must be non-null for a camera result to be accepted in onActivityResult.
     */
    private Uri imageUriGlobal;
    private int intLnNo = 1;
    //Values dialog
    private String auditNo = "", auditDate = "", auditorId = "", auditorName = "", auditId = "", auditName = "",
            departmentId = "", departmentName = "", lnNo = "", isoNo = "", referId = "", referName = "", ncrIndicationId = "", ncrIndicationName = "",
            questionRequirement = "", auditNotes = "", responsiblePersonId = "", responsiblePersonName = "", targetDate = "";
    /**
     * Today's date as dd-MMM-yyyy in the device locale. It is sent with the audit-number request
     * and is the default for both the audit date and the target date.
     */
    private String currentDate;
    /**
     * Backing lists for the search dialogs. Each is cleared and refilled by its matching API call,
     * and while a list is empty, tapping its field shows a "not found" toast instead of a dialog.
     */
    private final ArrayList<CommonModel> listAuditor = new ArrayList<>();
    private final ArrayList<CommonModel> listAudit = new ArrayList<>();
    private final ArrayList<CommonModel> listDepartment = new ArrayList<>();
    private final ArrayList<CommonModel> listReferred = new ArrayList<>();
    private final ArrayList<CommonModel> listNCRIndication = new ArrayList<>();
    private final ArrayList<CommonModel> listResponsiblePerson = new ArrayList<>();
    /**
     * Snapshot of the locally staged lines, reloaded from dbHelper after each insert. Submit
     * checks its size, and saveAuditAPICall serialises it.
     */
    private List<Audit> dbListAudit = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_entry);

        // init catches its own exceptions too. This outer catch records anything else to
        // Crashlytics so the screen still opens.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Binds the views, seeds both dates with today and the line number with 1, and attaches the
     * listeners. It then clears the staged lines and starts the request chain. The table is
     * cleared before the first request, so the empty dbListAudit matches the table from the start.
     */
    private void init() {
        try {
            Toolbar toolbar = findViewById(R.id.toolBar);
            ImageView imgBack = findViewById(R.id.imgBackToolBar);
            TextView tvTitle = findViewById(R.id.actionBarTitle);
            imgBack.setImageResource(R.drawable.ic_arrow_back_png);
            tvTitle.setText("Audit Entry");

            // setTransitionName exists only from API 21, so older devices skip naming the toolbar
            // for the shared transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));

            setSupportActionBar(toolbar);

            prefManager = new PrefManager(this);
            dbHelper = new DbHelper(this);

            edtAuditNo = findViewById(R.id.txtAuditNo);
            edtAuditDate = findViewById(R.id.txtAuditDate);
            edtAuditorName = findViewById(R.id.txtAuditorName);
            edtAuditName = findViewById(R.id.txtAuditeeName);
            edtDepartment = findViewById(R.id.txtDepartment);

            edtLnNo = findViewById(R.id.txtLnNo);
            edtISONo = findViewById(R.id.txtISOCluseNo);
            edtRefer = findViewById(R.id.txtReferred);
            edtNCRIndication = findViewById(R.id.txtNCRIndication);
            edtQRR = findViewById(R.id.txtQRR);
            edtAuditNotes = findViewById(R.id.txtANER);
            edtResponsiblePerson = findViewById(R.id.txtResponsiblePerson);
            edtTargetDate = findViewById(R.id.txtTargetDate);

            tvFileName = findViewById(R.id.lblFileName);
            imgUpload = findViewById(R.id.imgUpload);

            Button btnSave = findViewById(R.id.btnSaveAndAdd);
            Button btnSubmit = findViewById(R.id.btnSubmit);
            LinearLayout llUpload = findViewById(R.id.linearUpload);

            // One Calendar read supplies both the picker start values and currentDate, so they
            // describe the same day.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            Date d = c.getTime();
            // The pattern prints a two-digit day and a short month name in the device locale. The
            // pickers build their own text without zero padding, so a picked day 5 shows as "5"
            // where this pattern shows "05".
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            currentDate = df.format(d);

            auditDate = currentDate;
            targetDate = currentDate;
            edtAuditDate.setText(currentDate);
            edtTargetDate.setText(currentDate);

            // The line number is handled as text because insertNewAudit and the JSON payload both
            // receive it as a string.
            lnNo = String.valueOf(intLnNo);
            edtLnNo.setText(lnNo);

            edtAuditDate.setOnClickListener(listenerAuditDate);
            edtAuditorName.setOnClickListener(listenerAuditor);
            edtAuditName.setOnClickListener(listenerAuditee);
            edtDepartment.setOnClickListener(listenerDepartment);
            edtRefer.setOnClickListener(listenerReferred);
            edtNCRIndication.setOnClickListener(listenerNCRIndication);
            edtResponsiblePerson.setOnClickListener(listenerResponsiblePerson);
            edtTargetDate.setOnClickListener(listenerTargetDate);
            btnSave.setOnClickListener(listenerSaveAndAdd);
            btnSubmit.setOnClickListener(listenerSubmit);

            // The back arrow acts like the system back button and closes the screen without
            // submitting. Staged lines stay in the local table only until the next init clears it.
            imgBack.setOnClickListener(v -> super.onBackPressed());
            // Drops lines left over from an earlier visit, so Submit cannot send them under this
            // session's header.
            dbHelper.deleteTable("Audit");
            // Starts the chain. A successful response loads the auditor list, and each later list
            // loads only after the pick before it.
            getAuditNoAPICall();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Opens a date picker on today's captured date and stores the pick as day, month text and year
     * joined by dashes, for example "5-" followed by the month text and the year.
     */
    View.OnClickListener listenerAuditDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DatePickerDialog datePickerDialog = new DatePickerDialog(AuditEntryActivity.this,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            // monthOfYear is 0-based, so 1 is added before Utils.getMonthName3
                            // turns the month number into text.
                            String mon = Utils.getMonthName3(String.valueOf(monthOfYear + 1));
                            auditDate = dayOfMonth + "-" + mon + "-" + year;
                            edtAuditDate.setText(auditDate);
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                SimpleDateFormat dfForCurrenDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                // The upper bound is set after show(), from Utils.getCurrentdate parsed with the
                // same dd-MMM-yyyy pattern as currentDate, so later days cannot be chosen. If that
                // text does not parse, the catch records it and the dialog stays open with no
                // bound.
                Date dateForMax = dfForCurrenDate.parse(Utils.getCurrentdate());
                datePickerDialog.getDatePicker().setMaxDate(dateForMax.getTime());
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };


    /**
     * Shows a searchable list of the auditors loaded by getAuditorAPICall. A pick stores the id
     * and name, closes the dialog and requests the auditee list. Picking again refetches that
     * list, but auditee and later picks already made are kept.
     */
    View.OnClickListener listenerAuditor = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (listAuditor.size() > 0) {
                    new SimpleSearchDialogCompat<>(AuditEntryActivity.this, "Auditor", "Search Auditor", null, listAuditor, (dialog, item, position) -> {
                        auditorId = item.getId();
                        auditorName = item.getName();
                        edtAuditorName.setText(auditorName);
                        dialog.dismiss();
                        getAuditeeAPICall();
                    }).show();
                } else {
                    Toast.makeText(AuditEntryActivity.this, "No Auditor Found !!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * Same pattern for the auditee: a pick stores auditId and auditName and requests the
     * department list.
     */
    View.OnClickListener listenerAuditee = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (listAudit.size() > 0) {
                    new SimpleSearchDialogCompat<>(AuditEntryActivity.this, "Auditee", "Search Auditee", null, listAudit, (dialog, item, position) -> {
                        auditId = item.getId();
                        auditName = item.getName();
                        edtAuditName.setText(auditName);
                        dialog.dismiss();
                        getDepartmentAPICall();
                    }).show();
                } else {
                    Toast.makeText(AuditEntryActivity.this, "No Auditee Found !!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * A department pick stores departmentId and departmentName and triggers the referred-list
     * request.
     */
    View.OnClickListener listenerDepartment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (listDepartment.size() > 0) {
                    new SimpleSearchDialogCompat<>(AuditEntryActivity.this, "Department", "Search Department", null, listDepartment, (dialog, item, position) -> {
                        departmentId = item.getId();
                        departmentName = item.getName();
                        edtDepartment.setText(departmentName);
                        dialog.dismiss();
                        getReferdAPICall();
                    }).show();
                } else {
                    Toast.makeText(AuditEntryActivity.this, "No Department Found !!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * A referred pick stores referId and referName and triggers the NCR indication request.
     */
    View.OnClickListener listenerReferred = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (listReferred.size() > 0) {
                    new SimpleSearchDialogCompat<>(AuditEntryActivity.this, "Referred", "Search Referred", null, listReferred, (dialog, item, position) -> {
                        referId = item.getId();
                        referName = item.getName();
                        edtRefer.setText(referName);
                        dialog.dismiss();
                        getNCRIndicationAPICall();
                    }).show();
                } else {
                    Toast.makeText(AuditEntryActivity.this, "No Referred Found !!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * An NCR indication pick stores its id and name and triggers the responsible-person request,
     * the last request in the chain.
     */
    View.OnClickListener listenerNCRIndication = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (listNCRIndication.size() > 0) {
                    new SimpleSearchDialogCompat<>(AuditEntryActivity.this, "NCR Indication As", "Search NCR Indication As", null, listNCRIndication, (dialog, item, position) -> {
                        ncrIndicationId = item.getId();
                        ncrIndicationName = item.getName();
                        edtNCRIndication.setText(ncrIndicationName);
                        dialog.dismiss();
                        getResponsiblePersonAPICall();
                    }).show();
                } else {
                    Toast.makeText(AuditEntryActivity.this, "No NCR Indication Found !!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * A responsible person pick ends the chain: it only stores the id and name and starts no
     * request.
     */
    View.OnClickListener listenerResponsiblePerson = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (listResponsiblePerson.size() > 0) {
                    new SimpleSearchDialogCompat<>(AuditEntryActivity.this, "Responsible Person", "Search Responsible Person", null, listResponsiblePerson, (dialog, item, position) -> {
                        responsiblePersonId = item.getId();
                        responsiblePersonName = item.getName();
                        edtResponsiblePerson.setText(responsiblePersonName);
                        dialog.dismiss();
                    }).show();
                } else {
                    Toast.makeText(AuditEntryActivity.this, "No Responsible Person Found !!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * Same picker as the audit date, also capped at today, but it writes targetDate. clearField
     * resets this value to currentDate after each staged line.
     */
    View.OnClickListener listenerTargetDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DatePickerDialog datePickerDialog = new DatePickerDialog(AuditEntryActivity.this,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            String mon = Utils.getMonthName3(String.valueOf(monthOfYear + 1));
                            targetDate = dayOfMonth + "-" + mon + "-" + year;
                            edtTargetDate.setText(targetDate);
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                SimpleDateFormat dfForCurrenDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                Date dateForMax = dfForCurrenDate.parse(Utils.getCurrentdate());
                datePickerDialog.getDatePicker().setMaxDate(dateForMax.getTime());
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * Save & Add does all its work in validation(), which stages the line only when every check
     * passes.
     */
    View.OnClickListener listenerSaveAndAdd = view -> {
        validation();
    };

    /**
     * Submit first blocks the case where an ISO clause number has been typed but every other line
     * field is still empty, and asks the user to finish or save that line. Otherwise it sends only
     * when at least one line is staged. A line that has been typed but not saved with Save & Add
     * is not sent; for example, one saved line and a blank form sends just that line.
     */
    View.OnClickListener listenerSubmit = view -> {
        if ((!TextUtils.isEmpty(edtISONo.getText().toString().trim())) && (TextUtils.isEmpty(edtRefer.getText().toString().trim())) && (TextUtils.isEmpty(edtNCRIndication.getText().toString().trim())) && (TextUtils.isEmpty(edtQRR.getText().toString().trim())) && (TextUtils.isEmpty(edtAuditNotes.getText().toString().trim())) && (TextUtils.isEmpty(edtResponsiblePerson.getText().toString().trim()))) {
            Toast.makeText(AuditEntryActivity.this, "Please complete entry first after save & add click , click submit", Toast.LENGTH_SHORT).show();
        } else if (dbListAudit.size() > 0) {
            saveAuditAPICall();
        } else {
            Toast.makeText(AuditEntryActivity.this, "Please insert first entry click save & add , click submit.", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Asks the server for the next audit number for currentDate, behind a progress dialog that
     * cannot be cancelled and is dismissed on every callback path. Status "200" fills auditNo and
     * edtAuditNo and then loads the auditors. Status "209" and any other status show the server's
     * message, as a long and a short toast respectively, and the chain stops there.
     */
    public void getAuditNoAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditEntryActivity.this);
            progressDialog.setMessage("Getting audit no...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiInterface1 = APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("CurrentDate", NetworkUtils.createPartFromString(currentDate));
            ProgressDialog finalProgressDialog = progressDialog;
            apiInterface1.getAuditNo(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // A missing body or non-JSON text throws here and lands in the catch,
                        // which only closes the dialog and shows no message.
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);

                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            // If the result array has several rows, each one overwrites auditNo,
                            // so the last row's "No" wins. With zero rows, auditNo keeps its
                            // previous value and the auditor list is still requested.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                auditNo = object.optString("No");

                            }
                            edtAuditNo.setText(auditNo);
                            // The auditor request is chained here, so it starts only after a
                            // successful number lookup.
                            getAuditorAPICall();
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // Network and conversion failures arrive here rather than in onResponse, and
                    // the chain stops.
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Loads the auditor list for the logged-in user id from PrefManager. The list is cleared
     * before parsing, so a non-200 status or a parse error leaves it empty and the auditor field
     * shows its "not found" toast.
     */
    public void getAuditorAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditEntryActivity.this);
            progressDialog.setMessage("Getting auditor list...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiInterface1 = APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            ProgressDialog finalProgressDialog = progressDialog;
            apiInterface1.getAuditorName(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        listAuditor.clear();
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);

                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Only the id is passed through getReplacedString; the name is
                                // shown exactly as the server sent it.
                                listAuditor.add(new CommonModel(getReplacedString(object.optString("UserId")), object.optString("UserName")));
                            }
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Loads the auditee list through the same getAuditorName endpoint and UserId part as the
     * auditor list, but stores the rows in listAudit. It runs each time an auditor is picked.
     */
    public void getAuditeeAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditEntryActivity.this);
            progressDialog.setMessage("Getting auditee list...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiInterface1 = APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            ProgressDialog finalProgressDialog = progressDialog;
            apiInterface1.getAuditorName(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        listAudit.clear();
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);

                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                listAudit.add(new CommonModel(getReplacedString(object.optString("UserId")), object.optString("UserName")));
                            }
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Fills listResponsiblePerson through getAuditorName as well. It runs each time an NCR
     * indication is picked.
     */
    public void getResponsiblePersonAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditEntryActivity.this);
            progressDialog.setMessage("Getting auditee list...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiInterface1 = APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            ProgressDialog finalProgressDialog = progressDialog;
            apiInterface1.getAuditorName(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        listResponsiblePerson.clear();
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);

                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                listResponsiblePerson.add(new CommonModel(getReplacedString(object.optString("UserId")), object.optString("UserName")));
                            }
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Loads the departments after an auditee pick. Each row maps DeptId to the id and
     * DepartmentName to the label.
     */
    public void getDepartmentAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditEntryActivity.this);
            progressDialog.setMessage("Getting department list...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiInterface1 = APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            ProgressDialog finalProgressDialog = progressDialog;
            apiInterface1.getDepartmentName(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        listDepartment.clear();
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);

                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                listDepartment.add(new CommonModel(getReplacedString(object.optString("DeptId")), object.optString("DepartmentName")));
                            }
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Loads the referred list after a department pick. Each row maps TextListId to the id and
     * Refered to the label.
     */
    public void getReferdAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditEntryActivity.this);
            progressDialog.setMessage("Getting referd list...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiInterface1 = APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            ProgressDialog finalProgressDialog = progressDialog;
            apiInterface1.getReferedName(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        listReferred.clear();
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);

                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                listReferred.add(new CommonModel(getReplacedString(object.optString("TextListId")), object.optString("Refered")));
                            }
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Loads the NCR indications after a referred pick. TextListId is again the id, paired with
     * NCRIndicationName as the label.
     */
    public void getNCRIndicationAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditEntryActivity.this);
            progressDialog.setMessage("Getting ncr indication list...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiInterface1 = APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));
            ProgressDialog finalProgressDialog = progressDialog;
            apiInterface1.getNCRIndicationName(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        listNCRIndication.clear();
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);

                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                listNCRIndication.add(new CommonModel(getReplacedString(object.optString("TextListId")), object.optString("NCRIndicationName")));
                            }
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Copies the typed fields into their string fields, then checks each required value in form
     * order and stops at the first empty one with a toast naming it. Picked fields are tested
     * through their stored names, not the edit texts, so they count only after a dialog pick. The
     * header values are checked for every line but are not written to the table; they are sent
     * only at submit.
     */
    private void validation() {
        try {
            // auditNo is read back from the edit text, so a user edit to the fetched number is
            // what later gets submitted.
            auditNo = edtAuditNo.getText().toString().trim();
            lnNo = edtLnNo.getText().toString().trim();
            isoNo = edtISONo.getText().toString().trim();
            questionRequirement = edtQRR.getText().toString().trim();
            auditNotes = edtAuditNotes.getText().toString().trim();
            if (TextUtils.isEmpty(auditNo)) {
                Toast.makeText(AuditEntryActivity.this, "Please enter audit no.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(auditDate)) {
                Toast.makeText(AuditEntryActivity.this, "Please select date.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(auditorName)) {
                Toast.makeText(AuditEntryActivity.this, "Please select auditor name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(auditName)) {
                Toast.makeText(AuditEntryActivity.this, "Please select auditee name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(departmentName)) {
                Toast.makeText(AuditEntryActivity.this, "Please select department name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(lnNo)) {
                Toast.makeText(AuditEntryActivity.this, "Please enter ln no.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(isoNo)) {
                Toast.makeText(AuditEntryActivity.this, "Please enter iso cluse no.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(referName)) {
                Toast.makeText(AuditEntryActivity.this, "Please select referd name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(ncrIndicationName)) {
                Toast.makeText(AuditEntryActivity.this, "Please select ncr indication name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(questionRequirement)) {
                Toast.makeText(AuditEntryActivity.this, "Please enter question/requirement/reference.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(auditNotes)) {
                Toast.makeText(AuditEntryActivity.this, "Please enter audit notes.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(responsiblePersonName)) {
                Toast.makeText(AuditEntryActivity.this, "Please select responsible person name.", Toast.LENGTH_SHORT).show();
            } else if ((TextUtils.isEmpty(isoNo)) && (TextUtils.isEmpty(referName)) && (TextUtils.isEmpty(ncrIndicationName)) && (TextUtils.isEmpty(questionRequirement)) && (TextUtils.isEmpty(auditNotes)) && (TextUtils.isEmpty(responsiblePersonName))) {
                Toast.makeText(AuditEntryActivity.this, "Please enter any one GST No / Aadhar No / PAN No.", Toast.LENGTH_SHORT).show();
            } else {
                // Only line values are passed, in the order insertNewAudit takes them: each id
                // next to its name, then targetDate and an empty final value.
                dbHelper.insertNewAudit(lnNo, isoNo, referId, referName, ncrIndicationId, ncrIndicationName, questionRequirement, auditNotes, responsiblePersonId, responsiblePersonName, targetDate, "");
                // Reloading after every insert keeps dbListAudit equal to the table contents,
                // which Submit depends on.
                dbListAudit = dbHelper.getAuditData();
                // Runs only after the insert returns; if insertNewAudit throws, the fields stay
                // filled for another try.
                clearField();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Builds one JSON object per staged line and posts them all as the "data" part, together with
     * the header ids and the user id. With two staged lines and unedited line numbers, the part is
     * the text of a two-object array whose LnNo values are "1" and "2". Status "200" shows a
     * success toast and opens MainActivity. Other statuses show the server message, and a body
     * that cannot be read or parsed shows the could-not-be-saved toast.
     */
    public void saveAuditAPICall() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(AuditEntryActivity.this);
            progressDialog.setMessage("Getting Data Submit...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            JSONArray array = new JSONArray();
            for (int i = 0; i < dbListAudit.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("LnNo", dbListAudit.get(i).getLnNo());
                object.put("ISOClauseNo", dbListAudit.get(i).getISOClauseNo());
                object.put("ReferedTextListId", dbListAudit.get(i).getReferedTextListId());
                object.put("NCRIndicationTextListId", dbListAudit.get(i).getNCRIndicationTextListId());
                object.put("Question", dbListAudit.get(i).getQuestion());
                object.put("AuditNotes", dbListAudit.get(i).getAuditNotes());
                object.put("ResponsiblePersonUserId", dbListAudit.get(i).getResponsiblePersonUserId());
                object.put("TargetDate", dbListAudit.get(i).getTargetDate());
                object.put("CAPAwithRootCause", dbListAudit.get(i).getCAPAwithRootCause());

                // put(i, object) writes at index i. Because i counts up from 0 with no gaps, this
                // has the same effect as appending.
                array.put(i, object);
            }
            // The array is sent as text inside one form part, not as a JSON request body.
            String jsonArrayString = String.valueOf(array);

            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL_AUDIT).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            // The header values come from the pickers and from the last validation run; auditId
            // holds the auditee's id.
            map.put("AuditNo", NetworkUtils.createPartFromString(auditNo));
            map.put("AuditDate", NetworkUtils.createPartFromString(auditDate));
            map.put("AuditorUserId", NetworkUtils.createPartFromString(auditorId));
            map.put("AuditeeUserId", NetworkUtils.createPartFromString(auditId));
            map.put("DeptId", NetworkUtils.createPartFromString(departmentId));
            map.put("data", NetworkUtils.createPartFromString(jsonArrayString));
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));

            ProgressDialog finalProgressDialog = progressDialog;
            apiInterface.saveInsertAudit(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);

                        if (jsonObject.getString("status").equals("200")) {
                            Toast.makeText(AuditEntryActivity.this, "Saved Entry Success.", Toast.LENGTH_SHORT).show();
                            // MainActivity is started on top of this screen; this activity is not
                            // finished here.
                            startActivity(new Intent(AuditEntryActivity.this, MainActivity.class));
                        } else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AuditEntryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Toast.makeText(AuditEntryActivity.this, "Audit could not be saved, please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(AuditEntryActivity.this, "Something went wrong, please after sometimes.", Toast.LENGTH_SHORT).show();
                }


            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    /**
     * Resets only the per-line values and their views, keeping the header picks so several lines
     * can be added under one audit. The target date returns to today. intLnNo is pre-incremented,
     * so after the first staged line the field shows 2, then 3, and so on.
     */
    private void clearField() {
        try {
            isoNo = "";
            referId = "";
            referName = "";
            ncrIndicationId = "";
            ncrIndicationName = "";
            questionRequirement = "";
            auditNotes = "";
            responsiblePersonId = "";
            responsiblePersonName = "";
            targetDate = currentDate;

            edtISONo.setText("");
            edtRefer.setText("");
            edtNCRIndication.setText("");
            edtQRR.setText("");
            edtAuditNotes.setText("");
            edtResponsiblePerson.setText("");
            edtTargetDate.setText(targetDate);

            lnNo = String.valueOf(++intLnNo);
            edtLnNo.setText(lnNo);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Returns true only when all four permissions are already granted; a single missing one makes
     * the whole check false.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(AuditEntryActivity.this, Manifest.permission.READ_PHONE_STATE);
        int result1 = ContextCompat.checkSelfPermission(AuditEntryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(AuditEntryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(AuditEntryActivity.this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the same four permissions under PERMISSION_REQUEST_CODE. The order of this array
     * decides which grant result onRequestPermissionsResult reads at index 0. If starting the
     * request throws, a toast asks the user to grant permission.
     */
    private void requestPermission() {

        try {
            ActivityCompat.requestPermissions(AuditEntryActivity.this, new String[]{

                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA

                    },
                    PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(AuditEntryActivity.this, "Please Grant Permission", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only PERMISSION_REQUEST_CODE, and skips the check when grantResults is empty. If any
     * permission is denied and Android says a rationale should be shown for any of the four, a
     * dialog offers to ask again. Otherwise only the denial toast appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // Holds the result for index 0, which is READ_PHONE_STATE, the first
                    // permission in the request array.
                    boolean CallPhonePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    // The other three permissions are read from their current state rather than
                    // from grantResults.
                    boolean cameraPermission = ContextCompat.checkSelfPermission(AuditEntryActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    // Holds the current WRITE_EXTERNAL_STORAGE state.
                    boolean locationPermission = ContextCompat.checkSelfPermission(AuditEntryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    boolean readPermission = ContextCompat.checkSelfPermission(AuditEntryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                    if (CallPhonePermission && locationPermission && cameraPermission && readPermission) {
                        Toast.makeText(AuditEntryActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AuditEntryActivity.this, "Permission Denied. Please reopen the app to give permission to do login.", Toast.LENGTH_SHORT).show();

                        // shouldShowRequestPermissionRationale exists only from API 23.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                showMessageOKCancel((dialog, which) -> {
                                    //Prompt the user once explanation has been shown
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Re-requests under the same code, so the answer comes
                                        // back to this method.
                                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * OK runs the given listener; Cancel only closes the dialog and makes no further request.
     */
    private void showMessageOKCancel(DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(AuditEntryActivity.this)
                .setMessage("You need to allow access to the permissions")
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Acts only on RESULT_OK. A camera result is accepted when imageUriGlobal has been set, and it
     * only marks cropType as "Camera". A gallery result needs a non-null Intent and marks cropType
     * as "Gallery". Cancelled or failed results leave cropType unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
                    if (imageUriGlobal != null) {
                        try {
                            cropType = "Camera";
                        } catch (Exception e) {
                            Toast.makeText(this, "Internal Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (requestCode == PERMISSION_REQUEST_CODE_GALLERY && data != null) {
                    cropType = "Gallery";
                    data.getData();
                }

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resolves a content Uri to the file path stored in the MediaStore DATA column, and returns
     * null when the query gives no cursor. The result of moveToFirst is not checked, so the Uri
     * must match at least one row. The cursor is closed in the finally block whether getString
     * returns or throws.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = AuditEntryActivity.this.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        } else
            return null;
    }


    /**
     * Shrinks the image file at the given path so that neither side exceeds 1280 pixels and
     * applies its EXIF rotation. It then writes the result as a JPEG at quality 80 into a
     * Compressed folder under the external cache directory and stores that path through
     * askForResolutionForIEC. The parameter is a file path, the form that BitmapFactory.decodeFile
     * and ExifInterface read, not a Uri string.
     */
    public void compressImage(String imageUri) {
        try {


            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(imageUri, options);

            // outHeight and outWidth hold the full-size dimensions here, read before any sampling.
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 1280x1280

            float imgRatio = (float) actualWidth / (float) actualHeight;
            float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                // Worked example, a 4000x3000 landscape image: imgRatio 1.333 is above maxRatio
                // 1.0, so the scale is 1280/4000 = 0.32, the height becomes 960 and the width
                // 1280. A 3000x4000 portrait takes the first branch instead and ends at 960x1280,
                // and a 3000x3000 square ends at 1280x1280. Images already within 1280x1280 keep
                // their size.
                if (imgRatio < maxRatio) {
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > maxRatio) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;

                }
            }

//      setting inSampleSize value allows to load a scaled down version of the original image

            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false;
            options.inDither = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
            options.inPurgeable = true;
            options.inInputShareable = true;
            // A 16 KB scratch buffer for the decoder to use while reading the file.
            options.inTempStorage = new byte[16 * 1024];

            try {
//          load the bitmap from its path
                bmp = BitmapFactory.decodeFile(imageUri, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();

            }
            try {
                // RGB_565 uses two bytes per pixel and has no alpha channel, half the memory of
                // ARGB_8888. The 1280x960 example takes 2,457,600 bytes.
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            // After the full decode, outWidth and outHeight hold the sampled bitmap's size, so
            // these ratios stretch the sampled image to exactly the target size. For example, if
            // 4000x3000 is decoded at 2000x1500, then ratioX = 1280/2000 = 0.64 and ratioY =
            // 960/1500 = 0.64.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            // Scaling about the centre, and drawing bmp centred on the same point, keeps the
            // picture centred while it is resized to fill scaledBitmap.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
            if (bmp != null) {
                // The sampled source is freed once it has been drawn; only scaledBitmap is used
                // from here on.
                bmp.recycle();
            }

//      check the rotation of the image and display it properly
            ExifInterface exif;
            try {
                exif = new ExifInterface(imageUri);

                // EXIF orientations 6, 3 and 8 are the standard rotate-90, rotate-180 and
                // rotate-270 cases. Any other value, including the default 0, leaves the matrix as
                // identity.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90);

                } else if (orientation == 3) {
                    matrix.postRotate(180);

                } else if (orientation == 8) {
                    matrix.postRotate(270);

                }
                // A 90 or 270 degree turn swaps width and height, so 1280x960 becomes 960x1280. If
                // reading the EXIF data throws IOException, the unrotated scaledBitmap is kept.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            FileOutputStream out;

            // The folder sits under getExternalCacheDir with the package path repeated inside it.
            // mkdirs creates every missing level of that path.
            File sd = new File(getExternalCacheDir() + "/Android/data/" + getApplicationContext().getPackageName() + "/" + "Files" + "/" + "Compressed");
            if (!sd.exists()) {
                sd.mkdirs();
            }

            // Files are named by a millisecond timestamp, so calls made in different milliseconds
            // write separate files instead of overwriting one another.
            String filename = sd.getAbsolutePath() + "/" + "IMG_" + System.currentTimeMillis() + ".jpg";

            try {
                out = new FileOutputStream(filename);

//          write the compressed bitmap at the destination specified by filename.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // The path is passed on only when no exception has reached the outer catch. Any such
            // failure is recorded and ends the method.
            askForResolutionForIEC(filename);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }

    /**
     * Encodes the bitmap as a JPEG at quality 100 into memory and returns the bytes; the bitmap
     * object itself is not recycled.
     */
    private byte[] bitmapToByte(Bitmap longBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        longBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Chooses the decoder's sample factor. It starts from the smaller of the two rounded size
     * ratios, then raises the factor until the sampled pixel count is at most twice the required
     * count. Example: 4000x3000 for 1280x960 gives round(3.125) = 3 on both axes, and 12,000,000 /
     * 9 is about 1.33 million, under the cap of 1280 × 960 × 2 = 2,457,600, so 3 is returned. An
     * image already within the required size returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // The loop steps past the first estimate only when it still leaves more than twice the
        // wanted pixels. This happens with long, narrow images, where the smaller ratio is small.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }


    /**
     * Passes the compressed file's path to PrefManager.setAuditImage. Failures are recorded to
     * Crashlytics, not thrown.
     */
    private void askForResolutionForIEC(String filename) {
        try {

            prefManager.setAuditImage(filename);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Turns escaped character codes in server text back into characters: "u0027" becomes an
     * apostrophe, "u0026" an ampersand, and "U+005B" and "U+005D" the opening and closing square
     * brackets. Null returns an empty string. For example, "Au0026B" becomes "A&B", while "U0027"
     * is left as it is because matching is case-sensitive.
     */
    public static String getReplacedString(String getString) {
        String replacedString;
        if (getString == null) {
            replacedString = "";
        } else {
            replacedString = getString.replace(KEY_U0027, KEY_AFOSTROPHE)
                    .replace(KEY_U0026, KEY_EMPER)
                    .replace(KEY_U005B, KEY_OB)
                    .replace(KEY_U005D, KEY_CB);
        }
        return replacedString;
    }
}
