/*
 * Lists the employee accounts the user can switch to, and on a pick rewrites the stored identity
 * and opens the main screen. After the views are bound, a posted runnable checks connectivity and
 * calls initWSForChangeLogin. That method sends the id from getOriginalEmpID, parses the JSON
 * "result" array into ChangeLogin rows and builds the adapter. The adapter field is shared with
 * the search text watcher and the clear and cancel buttons, which filter it and refresh the record
 * count. Each of them checks it for null, since typing can start before the response arrives. The
 * progress, error and list panels are shown in turn as the request moves from pending to loaded or
 * failed.
 */
package delta.deltaihr.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.ChangeLoginAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.ChangeLoginInterface;
import delta.deltaihr.MainActivity;
import delta.deltaihr.Pojo.ChangeLogin;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeLoginActivity extends AppCompatActivity
{
    /**
     * Used as the log tag in the response callback, both for Utils.setLogD and for the error logs.
     */
    public static final String TAG = ChangeLoginActivity.class.getSimpleName();
    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTitleTooBar;
   RecyclerView recyclerView;
   LinearLayout linearProgress, linearError;
   TextView lblErrorMsg;
    /**
     * Rows parsed from the last response; the adapter is given this same list object, and it is
     * cleared at the start of every request.
     */
    private List<ChangeLogin>listChangeLogin = new ArrayList<>();
    /**
     * Stays null until a response arrives with status "200", which is why every search handler
     * guards against null.
     */
    private ChangeLoginAdapter changeLoginAdapter;
    private PrefManager prefManager;
    private RecyclerView.LayoutManager layoutManager;
    private ImageView imgClearText;
    private EditText txtSearchMaterial;
    private LinearLayout linearCancel, linearActionBar, linearSearchView;
    private TextView lblRecordCount;
    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        // Any exception while binding the layout is logged and sent to Crashlytics instead of
        // crashing, so the screen may be left partly set up.
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.activity_change_login);
            // prefManager and layoutManager must exist before init(), because init sets the layout
            // manager and the request it schedules reads prefManager.
            prefManager = new PrefManager(this);
            layoutManager = new LinearLayoutManager(this);
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Binds the toolbar, the list and its panels, and the search bar, whose back and search
     * buttons are only kept as locals for their listeners.
     */
    private void init()
    {
        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTitleTooBar = findViewById(R.id.actionBarTitle);
        lblTitleTooBar.setText("Change User");
        imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        setSupportActionBar(toolbar);
        linearError = findViewById(R.id.linearErrorChangeLogin);
        linearProgress = findViewById(R.id.linearProgressChangeLogin);
        recyclerView = findViewById(R.id.recyclerChangeLogin);
        lblErrorMsg = findViewById(R.id.lblErrorMsgChangeLogin);
        imgClearText = findViewById(R.id.imgClearText);
        txtSearchMaterial = findViewById(R.id.txtSearchSts);
        linearCancel = findViewById(R.id.linearCancel);
        linearActionBar = findViewById(R.id.linearActionBarStatusReport);
        linearSearchView = findViewById(R.id.linearSearchMainStausReport);
        ImageView imgBackSearch = findViewById(R.id.imgBackStatusReportSearch);
        ImageView imgSearchButton = findViewById(R.id.imdSeachButtonStatusReoport);
        lblRecordCount = findViewById(R.id.lblSearchResultCountStsFilter);
        recyclerView.setLayoutManager(layoutManager);
        // A Handler created here uses the main looper, so the check runs after onCreate returns,
        // with every view already bound.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ConnectionDetector connectionDetector = new ConnectionDetector(ChangeLoginActivity.this);
                if (connectionDetector.isInternetConnected())
                {
                    initWSForChangeLogin();
                }
                else {
                    // When offline, no request is made and no panel is changed, so the layout's
                    // initial state stays on screen.
                    Toast.makeText(ChangeLoginActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imgBackToolBar.setOnClickListener(listnerBackToolBar);
        txtSearchMaterial.addTextChangedListener(textWatcherMat);
        linearCancel.setOnClickListener(listenerCancel);
        imgClearText.setOnClickListener(listenerClearText);
        imgBackSearch.setOnClickListener(listenerBack);
        imgSearchButton.setOnClickListener(listenerSearch);
    }
    private View.OnClickListener listnerBackToolBar = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            finish();
        }
    };
    /**
     * Each callback filters the adapter and reads its item count 500 ms later, so the label
     * reflects the list after the filter has had time to apply.
     */
    private TextWatcher textWatcherMat = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // beforeTextChanged receives the text as it was before the edit, so this filters by
            // the old text; afterTextChanged filters again with the new text, and that call is the
            // one that leaves its mark.
            if (s != null && s.toString().trim().length() > 0 && changeLoginAdapter != null) {
                changeLoginAdapter.getFilter().filter(s.toString().trim());
                recyclerView.postDelayed(new Runnable() {
                    public void run() {
                        lblRecordCount.setText("");
                        lblRecordCount.setText(String.valueOf(changeLoginAdapter.getItemCount()).concat(" Record Found."));
                    }
                }, 500);
            }
            // Blank old text hides the clear icon and refreshes the count without filtering.
            if (s != null && s.toString().trim().length() == 0) {
                imgClearText.setVisibility(View.GONE);
                recyclerView.postDelayed(new Runnable() {
                    public void run() {
                        lblRecordCount.setText("");
                        if (changeLoginAdapter != null) {
                            lblRecordCount.setText(String.valueOf(changeLoginAdapter.getItemCount()).concat(" Record Found."));
                        }
                    }
                }, 500);
            }
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-blank text shows both the clear icon and the cancel button; blank text
            // (including only spaces) hides just the clear icon.
            if (s != null && s.toString().trim().length() > 0) {
                imgClearText.setVisibility(View.VISIBLE);
                linearCancel.setVisibility(View.VISIBLE);
                if (changeLoginAdapter != null) {
                    changeLoginAdapter.getFilter().filter(s.toString().trim());
                    recyclerView.postDelayed(new Runnable() {
                        public void run() {
                            lblRecordCount.setText("");
                            lblRecordCount.setText(String.valueOf(changeLoginAdapter.getItemCount()).concat(" Record Found."));
                        }
                    }, 500);
                }
            } else {
                imgClearText.setVisibility(View.GONE);
                recyclerView.postDelayed(new Runnable() {
                    public void run() {
                        lblRecordCount.setText("");
                        if (changeLoginAdapter != null) {
                            lblRecordCount.setText(String.valueOf(changeLoginAdapter.getItemCount()).concat(" Record Found."));
                        }
                    }
                }, 500);
            }
            // Repeats the blank-text handling, this time only when an adapter exists.
            if (s != null && s.toString().trim().length() == 0) {
                imgClearText.setVisibility(View.GONE);
                if (changeLoginAdapter != null) {
                    recyclerView.postDelayed(new Runnable() {
                        public void run() {
                            lblRecordCount.setText("");
                            lblRecordCount.setText(String.valueOf(changeLoginAdapter.getItemCount()).concat(" Record Found."));
                        }
                    }, 500);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit and passes even empty text to the filter; Editable is never null
            // here, so it needs no null check.
            if (changeLoginAdapter != null) {
                changeLoginAdapter.getFilter().filter(s.toString().trim());
                recyclerView.postDelayed(new Runnable() {
                    public void run() {
                        lblRecordCount.setText("");
                        lblRecordCount.setText(String.valueOf(changeLoginAdapter.getItemCount()).concat(" Record Found."));
                    }
                }, 500);
            }
            if (s.toString().trim().length() == 0) {
                imgClearText.setVisibility(View.GONE);
                recyclerView.postDelayed(new Runnable() {
                    public void run() {
                        lblRecordCount.setText("");
                        if (changeLoginAdapter != null) {
                            lblRecordCount.setText(String.valueOf(changeLoginAdapter.getItemCount()).concat(" Record Found."));
                        }
                    }
                }, 500);
            }
        }
    };
    private View.OnClickListener listenerCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the text fires the watcher, which filters with "" and rewrites the count
            // 500 ms later, after the immediate count set below.
            txtSearchMaterial.getText().clear();
            txtSearchMaterial.clearFocus();
            imgClearText.setVisibility(View.GONE);
            linearCancel.setVisibility(View.GONE);
            linearSearchView.setVisibility(View.GONE);
            linearActionBar.setVisibility(View.VISIBLE);
            hideKeyboard(ChangeLoginActivity.this);
            if (changeLoginAdapter != null) {
                lblRecordCount.setText(String.valueOf(changeLoginAdapter.getItemCount()).concat(" Record Found."));
            }
        }
    };

    /**
     * Empties the field but leaves the search bar and cancel button open.
     */
    private View.OnClickListener listenerClearText = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txtSearchMaterial.getText().clear();
            imgClearText.setVisibility(View.GONE);
            if (changeLoginAdapter != null) {
                lblRecordCount.setText(String.valueOf(changeLoginAdapter.getItemCount()).concat(" Record Found."));
            }
        }
    };
    private View.OnClickListener listenerSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Swaps the action bar for the search bar, then focuses the field before asking for
            // the keyboard.
            linearSearchView.setVisibility(View.VISIBLE);
            linearCancel.setVisibility(View.VISIBLE);
            linearActionBar.setVisibility(View.GONE);
            txtSearchMaterial.requestFocus();
            openKeyBoard();
        }
    };
    /**
     * Toggles the soft keyboard with SHOW_FORCED, using the search panel's window token.
     */
    public void openKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInputFromWindow(
                    linearSearchView.getApplicationWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0);
        }
    }
    /**
     * Hides the keyboard using the focused view's token; when nothing has focus, a new unattached
     * View stands in so the call still has a view to use.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    private View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Resets the list and shows the progress panel before the asynchronous call, so stale rows are
     * not shown while loading.
     */
    private void initWSForChangeLogin()
    {
        // Clearing first stops a repeat call from appending to earlier results.
        listChangeLogin.clear();
        recyclerView.setVisibility(View.GONE);
        linearError.setVisibility(View.GONE);
        linearProgress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        // The request is a multipart map with a single EmpId part.
        map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getOriginalEmpID()));
        retrofit2.Call<ResponseBody> call = apiInterface.getEmpName(map);
        // Retrofit on Android delivers both callbacks on the main thread, so they can touch the
        // views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response)
            {
                Utils.setLogD(TAG, "Change Login", response);
                // The HTTP code and the body's own "status" field are checked separately; both
                // must be 200 for the list to load.
                if (response.code() == 200)
                {
                    try
                    {
                        String strObjectMain = response.body().string();
                        JSONObject jsonObjectMain = new JSONObject(strObjectMain);
                        String status = jsonObjectMain.getString("status");
                        // Only the string "200" fills the list; any other status shows the body's
                        // "message" in the error panel.
                        switch (status)
                        {
                            case "200":
                                JSONArray jsonArray = jsonObjectMain.getJSONArray("result");
                                // getString throws JSONException for any missing key, so one bad
                                // row sends the whole response to the error panel, and no partial
                                // list is shown.
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // The literal sequences "u0026" and "u0027" in each text field
                                    // are turned into an ampersand and an apostrophe.
                                    String empId = jsonObject.getString("EMPID").replace("u0026", "&").replace("u0027", "'");
                                    String empName = jsonObject.getString("EMPNAME").replace("u0026", "&").replace("u0027", "'");
                                    String gender = jsonObject.getString("SEX").replace("u0026", "&").replace("u0027", "'");
                                    String designation = jsonObject.getString("Designation").replace("u0026", "&").replace("u0027", "'");
                                    String division = jsonObject.getString("Division").replace("u0026", "&").replace("u0027", "'");
                                    String department = jsonObject.getString("Department").replace("u0026", "&").replace("u0027", "'");
                                    String photoPath = jsonObject.getString("PhotoPath").replace("u0026", "&").replace("u0027", "'");
                                    // UserId is the one field taken without those replacements.
                                    String userId = jsonObject.getString("UserId");
                                    String userName = jsonObject.getString("UserName").replace("u0026", "&").replace("u0027", "'");
                                    String password = "";
                                    String phone = jsonObject.getString("MobileNo").replace("u0026", "&").replace("u0027", "'");

                                    ChangeLogin changeLogin = new ChangeLogin(empId, empName, gender, designation, division, department, photoPath,userId, userName,password, phone);
                                    // A row is dropped only when both id and name are empty; for
                                    // example, an empty id with the name "A" is still kept.
                                    if (!empId.equals("") || !empName.equals(""))
                                    {
                                        listChangeLogin.add(changeLogin);
                                    }
                                }

                                // On a pick, the listener writes the chosen row to PrefManager;
                                // gender and password are passed in but not stored.
                                changeLoginAdapter = new ChangeLoginAdapter(ChangeLoginActivity.this, listChangeLogin, new ChangeLoginInterface() {
                                    @Override
                                    public void changeLoginListener(String empId, String empName, String gender, String designation, String division, String department, String photoPath, String userId, String userName, String password, String phone)
                                    {
                                        prefManager.setEmpID(empId);
                                        prefManager.setEmpName(empName);
                                        prefManager.setDesignation(designation);
                                        prefManager.setDivision(division);
                                        prefManager.setDepartment(department);
                                        prefManager.setPhotoPath(photoPath);
                                        prefManager.setUserId(userId);
                                        prefManager.setUserName(userName);
                                        prefManager.setMobileNo(phone);
                                        // Opens MainActivity without finishing this screen.
                                        startActivity(new Intent(ChangeLoginActivity.this, MainActivity.class));
                                    }
                                });
                                recyclerView.setAdapter(changeLoginAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                linearError.setVisibility(View.GONE);
                                linearProgress.setVisibility(View.GONE);
                                // An empty list still shows "0 Record Found." next to an empty
                                // list view.
                                if (!listChangeLogin.isEmpty()) {
                                    lblRecordCount.setText(String.valueOf(changeLoginAdapter.getItemCount()).concat(" Record Found."));
                                } else {
                                    lblRecordCount.setText("0".concat(" Record Found."));
                                }

                                break;
                            default:
                                // Reached for any status other than "200"; getString throws if
                                // "message" is missing, which lands in the JSON catch below.
                                recyclerView.setVisibility(View.GONE);
                                linearError.setVisibility(View.VISIBLE);
                                linearProgress.setVisibility(View.GONE);
                                lblErrorMsg.setText(jsonObjectMain.getString("message"));
                                break;
                        }
                    }
                    catch (IOException e)
                    {
                        // Reading the body stream failed; it is logged, reported and shown as a
                        // generic server error.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(TAG, "onResponse: CompanyPass-IO" + e.getLocalizedMessage());
                        recyclerView.setVisibility(View.GONE);
                        linearError.setVisibility(View.VISIBLE);
                        linearProgress.setVisibility(View.GONE);
                        lblErrorMsg.setText("Server is not responding, Try again later !");
                    }
                    catch (JSONException e)
                    {
                        // Malformed JSON or a missing key, handled the same way as a read failure.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(TAG, "onResponse: CompanyPass-JSON" + e.getLocalizedMessage());
                        recyclerView.setVisibility(View.GONE);
                        linearError.setVisibility(View.VISIBLE);
                        linearProgress.setVisibility(View.GONE);
                        lblErrorMsg.setText("Server is not responding, Try again later !");
                    }
                }
                else
                {
                    // Any HTTP code other than 200 shows the generic error without reading the
                    // body.
                    recyclerView.setVisibility(View.GONE);
                    linearError.setVisibility(View.VISIBLE);
                    linearProgress.setVisibility(View.GONE);
                    lblErrorMsg.setText("Server is not responding, Try again later !");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Toast.makeText(ChangeLoginActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                recyclerView.setVisibility(View.GONE);
                linearError.setVisibility(View.VISIBLE);
                linearProgress.setVisibility(View.GONE);
                lblErrorMsg.setText("Server is not responding, Try again later !");
            }
        });
    }
}
