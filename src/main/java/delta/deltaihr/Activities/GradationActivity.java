/*
 * Fetches gradation records for the employee ID and fiscal-year ID stored in PrefManager, and
 * shows them as a list. onCreate inflates the layout and builds the preferences helper and list
 * layout manager, then init wires the toolbar, transition settings and views and, if a connection
 * is detected, starts the request. The request sends both IDs as multipart parts. Its callback
 * turns each element of the JSON "result" array into a Gradation of 62 strings, defaulting blank
 * marks and values to "0", and hands the shared listGradation to a new GradationAdapter. Three
 * panels, a loading GIF, the list and an error view, are switched by small show/hide helpers that
 * each leave exactly one of them visible. Two further helpers check for and request phone-state
 * and storage permissions.
 */
package delta.deltaihr.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.GradationAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.Gradation;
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

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GradationActivity extends AppCompatActivity {

    /**
     * Request code passed with the permission request, so that the result delivered back to the
     * activity can be matched to that call.
     */
    private static final int PERMISSION_REQUEST_CODE = 4321;
    Toolbar toolbar;
    TextView lblTitleToolbar;
    ImageView imgBackToolBar;
    RecyclerView recyclerView;
    GradationAdapter gradationAdapter;
    RecyclerView.LayoutManager layoutManager;
    GifImageView gifImageView;
    RelativeLayout relativeGif;
    RelativeLayout relativeWentWrong;
    ImageView imgWentWrong;
    TextView lblWentWrong;
    PrefManager prefManager;
    /**
     * Log tag for this screen; it equals the class's simple name, "GradationActivity".
     */
    private String TAG = GradationActivity.class.getSimpleName();
    /**
     * Backing list shared with the adapter. Each load clears it first and then appends one entry
     * per result element. The same instance is passed to every new GradationAdapter, so the
     * adapter and this field always refer to one list.
     */
    List<Gradation> listGradation = new ArrayList<>();
    /**
     * Back-arrow handler for the toolbar image. It calls the superclass back handling directly, so
     * the arrow closes the screen the same way the default system back action does.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GradationActivity.super.onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from inflation or init is printed and sent to Crashlytics instead of
        // crashing the app. The screen then stays in whatever partial state it had reached when
        // the exception was thrown.
        try {
            setContentView(R.layout.activity_gradation);
            // prefManager and layoutManager must exist before init runs. init attaches
            // layoutManager to the list, and the web call it may start reads both IDs from
            // prefManager.
            prefManager = new PrefManager(GradationActivity.this);
            layoutManager = new LinearLayoutManager(GradationActivity.this);
            init();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {
        toolbar = findViewById(R.id.toolBar);
        lblTitleToolbar = findViewById(R.id.actionBarTitle);

        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        LinearLayout linearTitleToolBar = findViewById(R.id.linearTitleToolBar);

        // Null when the activity was started without extras; the shared-element setup below runs
        // only when extras exist.
        Bundle bundle = getIntent().getExtras();
        // Window shared-element transitions and setTransitionName need API 21 (Lollipop), so older
        // devices skip this whole block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (bundle != null) {
                // A missing "Key" string skips this block. Only "Gradation" shortens both
                // shared-element transitions to 200 ms and tags the title block for the toolbar
                // transition.
                if ("Gradation".equals(getIntent().getExtras().getString("Key"))) {
                    getWindow().getSharedElementEnterTransition().setDuration(200);
                    getWindow().getSharedElementExitTransition().setDuration(200);
                    linearTitleToolBar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                }
            }
        }


        // The title is fixed text and does not depend on the "Key" extra.
        lblTitleToolbar.setText("Gradation");
        setSupportActionBar(toolbar);

        // All of these views must be found before any show/hide helper or the request callback
        // runs, because each helper touches them without null checks.
        recyclerView = findViewById(R.id.recyclerGradation);
        gifImageView = findViewById(R.id.gifImageView);
        relativeGif = findViewById(R.id.relativeGif);
        relativeWentWrong = findViewById(R.id.relativeWentWrong);
        imgWentWrong = findViewById(R.id.imgWentWrong);
        lblWentWrong = findViewById(R.id.lblWentWrong);

        // Uses the LinearLayoutManager built in onCreate, so the rows stack vertically.
        recyclerView.setLayoutManager(layoutManager);
        // On API 21+ the back button gets the vector arrow and the theme's
        // selectableItemBackground as its background, which gives touch feedback. Older versions
        // get a PNG arrow and keep their default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            // On API 21+ the toolbar always gets the shared transition name, whether or not the
            // "Key" extra is present.
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));

            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        } else {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        }
        // Tapping the arrow runs listenerImageNavigation, which ends the screen.
        imgBackToolBar.setOnClickListener(listenerImageNavigation);

        // Connectivity is checked once, at setup. When offline, the no-internet GIF is shown and
        // no request is made or retried from this screen.
        ConnectionDetector cd = new ConnectionDetector(GradationActivity.this);
        if (cd.isInternetConnected()) {
            initWebServiceForGradation();
        } else {
            showNoInternetConnection();
        }

    }

    /**
     * Loads the gradation rows. It clears the list, shows the loader and then sends an
     * asynchronous request built from the stored employee and fiscal-year IDs. The callback either
     * fills the list and shows it, or switches to one of the error panels. Calling it again
     * discards the previous rows before reloading.
     */
    private void initWebServiceForGradation() {
        listGradation.clear();
        showProgressDailog();
        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        // Each value is wrapped as a RequestBody part under the key the server reads: "EmpId"
        // holds the stored employee ID and "FiscalYearId" the stored financial-year ID.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        map.put("FiscalYearId", NetworkUtils.createPartFromString(prefManager.getFinancialYearID()));
        // enqueue returns at once. Everything after this point happens in onResponse or onFailure,
        // and until one of them runs the loader stays visible.
        Call<ResponseBody> call = apiService.getGradation(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.setLogD(TAG, "Gradation", response);
                // Only HTTP 200 is parsed. Any other HTTP code goes straight to the generic error
                // panel, without reading the body.
                if (response.code() == 200) {
                    try {
                        // Reads the whole body as text. An OkHttp body can be consumed only once,
                        // and a read error lands in the IOException handler below.
                        String responces = response.body().string();
                        JSONObject jsonObject = new JSONObject(responces);

                        // The JSON "status" field is separate from the HTTP code. getString also
                        // turns a numeric status into its text, so 200 and "200" both match the
                        // first case. A missing "status" throws JSONException.
                        String status = jsonObject.getString("status");

                        switch (status) {
                            case "200":
                                // Each array element becomes one Gradation. An empty array gives
                                // an empty list, which is still attached and shown.
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(k);

                                    // getString throws JSONException for any absent key, so all 62
                                    // keys must be present in every element. One missing key
                                    // aborts the loop: the rows added so far stay in
                                    // listGradation, but no adapter is attached and the generic
                                    // error panel is shown.
                                    String month = jsonObject1.getString("MonthYear");
                                    String gradationType = jsonObject1.getString("GradationType");

                                    String earnColumnName1 = jsonObject1.getString("EarnColumnName1");
                                    String earnColumnName2 = jsonObject1.getString("EarnColumnName2");
                                    String earnColumnName3 = jsonObject1.getString("EarnColumnName3");
                                    String earnColumnName4 = jsonObject1.getString("EarnColumnName4");
                                    String earnColumnName5 = jsonObject1.getString("EarnColumnName5");
                                    String earnColumnName6 = jsonObject1.getString("EarnColumnName6");
                                    String earnColumnName7 = jsonObject1.getString("EarnColumnName7");
                                    String earnColumnName8 = jsonObject1.getString("EarnColumnName8");
                                    String earnColumnName9 = jsonObject1.getString("EarnColumnName9");
                                    String earnColumnName10 = jsonObject1.getString("EarnColumnName10");
                                    String earnColumnName11 = jsonObject1.getString("EarnColumnName11");
                                    String earnColumnName12 = jsonObject1.getString("EarnColumnName12");
                                    String earnColumnName13 = jsonObject1.getString("EarnColumnName13");
                                    String earnColumnName14 = jsonObject1.getString("EarnColumnName14");
                                    String earnColumnName15 = jsonObject1.getString("EarnColumnName15");
                                    String earnColumnName16 = jsonObject1.getString("EarnColumnName16");
                                    String earnColumnName17 = jsonObject1.getString("EarnColumnName17");
                                    String earnColumnName18 = jsonObject1.getString("EarnColumnName18");
                                    String earnColumnName19 = jsonObject1.getString("EarnColumnName19");
                                    String earnColumnName20 = jsonObject1.getString("EarnColumnName20");

                                    String earnColumnMarks1 = jsonObject1.getString("EarnColumnMarks1");
                                    String earnColumnMarks2 = jsonObject1.getString("EarnColumnMarks2");
                                    String earnColumnMarks3 = jsonObject1.getString("EarnColumnMarks3");
                                    String earnColumnMarks4 = jsonObject1.getString("EarnColumnMarks4");
                                    String earnColumnMarks5 = jsonObject1.getString("EarnColumnMarks5");
                                    String earnColumnMarks6 = jsonObject1.getString("EarnColumnMarks6");
                                    String earnColumnMarks7 = jsonObject1.getString("EarnColumnMarks7");
                                    String earnColumnMarks8 = jsonObject1.getString("EarnColumnMarks8");
                                    String earnColumnMarks9 = jsonObject1.getString("EarnColumnMarks9");
                                    String earnColumnMarks10 = jsonObject1.getString("EarnColumnMarks10");
                                    String earnColumnMarks11 = jsonObject1.getString("EarnColumnMarks11");
                                    String earnColumnMarks12 = jsonObject1.getString("EarnColumnMarks12");
                                    String earnColumnMarks13 = jsonObject1.getString("EarnColumnMarks13");
                                    String earnColumnMarks14 = jsonObject1.getString("EarnColumnMarks14");
                                    String earnColumnMarks15 = jsonObject1.getString("EarnColumnMarks15");
                                    String earnColumnMarks16 = jsonObject1.getString("EarnColumnMarks16");
                                    String earnColumnMarks17 = jsonObject1.getString("EarnColumnMarks17");
                                    String earnColumnMarks18 = jsonObject1.getString("EarnColumnMarks18");
                                    String earnColumnMarks19 = jsonObject1.getString("EarnColumnMarks19");
                                    String earnColumnMarks20 = jsonObject1.getString("EarnColumnMarks20");

                                    String earnVal1 = jsonObject1.getString("EarnVal1");
                                    String earnVal2 = jsonObject1.getString("EarnVal2");
                                    String earnVal3 = jsonObject1.getString("EarnVal3");
                                    String earnVal4 = jsonObject1.getString("EarnVal4");
                                    String earnVal5 = jsonObject1.getString("EarnVal5");
                                    String earnVal6 = jsonObject1.getString("EarnVal6");
                                    String earnVal7 = jsonObject1.getString("EarnVal7");
                                    String earnVal8 = jsonObject1.getString("EarnVal8");
                                    String earnVal9 = jsonObject1.getString("EarnVal9");
                                    String earnVal10 = jsonObject1.getString("EarnVal10");
                                    String earnVal11 = jsonObject1.getString("EarnVal11");
                                    String earnVal12 = jsonObject1.getString("EarnVal12");
                                    String earnVal13 = jsonObject1.getString("EarnVal13");
                                    String earnVal14 = jsonObject1.getString("EarnVal14");
                                    String earnVal15 = jsonObject1.getString("EarnVal15");
                                    String earnVal16 = jsonObject1.getString("EarnVal16");
                                    String earnVal17 = jsonObject1.getString("EarnVal17");
                                    String earnVal18 = jsonObject1.getString("EarnVal18");
                                    String earnVal19 = jsonObject1.getString("EarnVal19");
                                    String earnVal20 = jsonObject1.getString("EarnVal20");

                                    // Blank marks are replaced with "0". For example,
                                    // "EarnColumnMarks3": "" becomes "0", while "7.5" passes
                                    // through unchanged. Column names get no default and are kept
                                    // as received, even when empty.
                                    if (TextUtils.isEmpty(earnColumnMarks1) || earnColumnMarks1.isEmpty() || earnColumnMarks1.equalsIgnoreCase("")) {
                                        earnColumnMarks1 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks2) || earnColumnMarks2.isEmpty() || earnColumnMarks2.equalsIgnoreCase("")) {
                                        earnColumnMarks2 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks3) || earnColumnMarks3.isEmpty() || earnColumnMarks3.equalsIgnoreCase("")) {
                                        earnColumnMarks3 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks4) || earnColumnMarks4.isEmpty() || earnColumnMarks4.equalsIgnoreCase("")) {
                                        earnColumnMarks4 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks5) || earnColumnMarks5.isEmpty() || earnColumnMarks5.equalsIgnoreCase("")) {
                                        earnColumnMarks5 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks6) || earnColumnMarks6.isEmpty() || earnColumnMarks6.equalsIgnoreCase("")) {
                                        earnColumnMarks6 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks7) || earnColumnMarks7.isEmpty() || earnColumnMarks7.equalsIgnoreCase("")) {
                                        earnColumnMarks7 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks8) || earnColumnMarks8.isEmpty() || earnColumnMarks8.equalsIgnoreCase("")) {
                                        earnColumnMarks8 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks9) || earnColumnMarks9.isEmpty() || earnColumnMarks9.equalsIgnoreCase("")) {
                                        earnColumnMarks9 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks10) || earnColumnMarks10.isEmpty() || earnColumnMarks10.equalsIgnoreCase("")) {
                                        earnColumnMarks10 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks11) || earnColumnMarks11.isEmpty() || earnColumnMarks11.equalsIgnoreCase("")) {
                                        earnColumnMarks11 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks12) || earnColumnMarks12.isEmpty() || earnColumnMarks12.equalsIgnoreCase("")) {
                                        earnColumnMarks12 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks13) || earnColumnMarks13.isEmpty() || earnColumnMarks13.equalsIgnoreCase("")) {
                                        earnColumnMarks13 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks14) || earnColumnMarks14.isEmpty() || earnColumnMarks14.equalsIgnoreCase("")) {
                                        earnColumnMarks14 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks15) || earnColumnMarks15.isEmpty() || earnColumnMarks15.equalsIgnoreCase("")) {
                                        earnColumnMarks15 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks16) || earnColumnMarks16.isEmpty() || earnColumnMarks16.equalsIgnoreCase("")) {
                                        earnColumnMarks16 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks17) || earnColumnMarks17.isEmpty() || earnColumnMarks17.equalsIgnoreCase("")) {
                                        earnColumnMarks17 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks18) || earnColumnMarks18.isEmpty() || earnColumnMarks18.equalsIgnoreCase("")) {
                                        earnColumnMarks18 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks19) || earnColumnMarks19.isEmpty() || earnColumnMarks19.equalsIgnoreCase("")) {
                                        earnColumnMarks19 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnColumnMarks20) || earnColumnMarks20.isEmpty() || earnColumnMarks20.equalsIgnoreCase("")) {
                                        earnColumnMarks20 = "0";
                                    }

                                    // Blank values get the same "0" default. For example,
                                    // "EarnVal5": "" becomes "0", and "1200" stays "1200".
                                    if (TextUtils.isEmpty(earnVal1) || earnVal1.isEmpty() || earnVal1.equalsIgnoreCase("")) {
                                        earnVal1 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal2) || earnVal2.isEmpty() || earnVal2.equalsIgnoreCase("")) {
                                        earnVal2 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal3) || earnVal3.isEmpty() || earnVal3.equalsIgnoreCase("")) {
                                        earnVal3 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal4) || earnVal4.isEmpty() || earnVal4.equalsIgnoreCase("")) {
                                        earnVal4 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal5) || earnVal5.isEmpty() || earnVal5.equalsIgnoreCase("")) {
                                        earnVal5 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal6) || earnVal6.isEmpty() || earnVal6.equalsIgnoreCase("")) {
                                        earnVal6 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal7) || earnVal7.isEmpty() || earnVal7.equalsIgnoreCase("")) {
                                        earnVal7 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal8) || earnVal8.isEmpty() || earnVal8.equalsIgnoreCase("")) {
                                        earnVal8 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal9) || earnVal9.isEmpty() || earnVal9.equalsIgnoreCase("")) {
                                        earnVal9 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal10) || earnVal10.isEmpty() || earnVal10.equalsIgnoreCase("")) {
                                        earnVal10 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal11) || earnVal11.isEmpty() || earnVal11.equalsIgnoreCase("")) {
                                        earnVal11 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal12) || earnVal12.isEmpty() || earnVal12.equalsIgnoreCase("")) {
                                        earnVal12 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal13) || earnVal13.isEmpty() || earnVal13.equalsIgnoreCase("")) {
                                        earnVal13 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal14) || earnVal14.isEmpty() || earnVal14.equalsIgnoreCase("")) {
                                        earnVal14 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal15) || earnVal15.isEmpty() || earnVal15.equalsIgnoreCase("")) {
                                        earnVal15 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal16) || earnVal16.isEmpty() || earnVal16.equalsIgnoreCase("")) {
                                        earnVal16 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal17) || earnVal17.isEmpty() || earnVal17.equalsIgnoreCase("")) {
                                        earnVal17 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal18) || earnVal18.isEmpty() || earnVal18.equalsIgnoreCase("")) {
                                        earnVal18 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal19) || earnVal19.isEmpty() || earnVal19.equalsIgnoreCase("")) {
                                        earnVal19 = "0";
                                    }
                                    if (TextUtils.isEmpty(earnVal20) || earnVal20.isEmpty() || earnVal20.equalsIgnoreCase("")) {
                                        earnVal20 = "0";
                                    }

                                    // Arguments must follow the constructor's parameter order:
                                    // month, gradation type, the 20 names, the 20 marks, then the
                                    // 20 values. All of them are Strings, so a misplaced argument
                                    // still compiles and silently shifts data between columns.
                                    Gradation gradation = new Gradation(
                                            month,
                                            gradationType,
                                            earnColumnName1,
                                            earnColumnName2,
                                            earnColumnName3,
                                            earnColumnName4,
                                            earnColumnName5,
                                            earnColumnName6,
                                            earnColumnName7,
                                            earnColumnName8,
                                            earnColumnName9,
                                            earnColumnName10,
                                            earnColumnName11,
                                            earnColumnName12,
                                            earnColumnName13,
                                            earnColumnName14,
                                            earnColumnName15,
                                            earnColumnName16,
                                            earnColumnName17,
                                            earnColumnName18,
                                            earnColumnName19,
                                            earnColumnName20,
                                            earnColumnMarks1,
                                            earnColumnMarks2,
                                            earnColumnMarks3,
                                            earnColumnMarks4,
                                            earnColumnMarks5,
                                            earnColumnMarks6,
                                            earnColumnMarks7,
                                            earnColumnMarks8,
                                            earnColumnMarks9,
                                            earnColumnMarks10,
                                            earnColumnMarks11,
                                            earnColumnMarks12,
                                            earnColumnMarks13,
                                            earnColumnMarks14,
                                            earnColumnMarks15,
                                            earnColumnMarks16,
                                            earnColumnMarks17,
                                            earnColumnMarks18,
                                            earnColumnMarks19,
                                            earnColumnMarks20,
                                            earnVal1,
                                            earnVal2,
                                            earnVal3,
                                            earnVal4,
                                            earnVal5,
                                            earnVal6,
                                            earnVal7,
                                            earnVal8,
                                            earnVal9,
                                            earnVal10,
                                            earnVal11,
                                            earnVal12,
                                            earnVal13,
                                            earnVal14,
                                            earnVal15,
                                            earnVal16,
                                            earnVal17,
                                            earnVal18,
                                            earnVal19,
                                            earnVal20
                                    );

                                    // Rows are appended in array order, so the list shows them in
                                    // the order the server sent them.
                                    listGradation.add(gradation);
                                }
                                // A new adapter is built on every successful load, over the same
                                // listGradation instance that the loop just filled.
                                gradationAdapter = new GradationAdapter(GradationActivity.this, listGradation);
                                recyclerView.setAdapter(gradationAdapter);

                                // The loader is hidden only after the adapter is attached, so the
                                // list appears already populated.
                                hideProgressDialog();

                                break;
                            // Status "209" carries a server message, which is shown both in the
                            // error panel and as a short Snackbar. The exact text "No Record
                            // Found" makes showWentWrong pick the no-record image.
                            case "209":
                                // hideProgressDialog briefly makes the list visible, then
                                // showWentWrong hides it again, so the error panel is what remains
                                // on screen.
                                hideProgressDialog();
                                showWentWrong(jsonObject.getString("message"));
                                Snackbar.make(recyclerView, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                                break;
                            default:
                                // Any other status only removes the loader. This reveals the list
                                // with whatever adapter it already had, and shows no message.
                                hideProgressDialog();
                                break;
                        }

                    } catch (IOException e) {
                        // Read errors and malformed JSON are handled the same way. Each is
                        // printed, reported to Crashlytics and logged, and then the generic error
                        // panel replaces the loader. Passing "" selects the generic image and
                        // text.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(TAG, "onResponse: Gradation-IO" + e.getLocalizedMessage());
                        hideProgressDialog();
                        showWentWrong("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(TAG, "onResponse: Gradation-JSON" + e.getLocalizedMessage());
                        hideProgressDialog();
                        showWentWrong("");
                    }
                } else {
                    // A non-200 HTTP response gets the generic error panel; its body is never
                    // read.
                    hideProgressDialog();
                    showWentWrong("");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs when no usable HTTP response arrives at all. showServerNotInConnection
                // already hides the loader, so no hideProgressDialog call is needed here, and the
                // Toast repeats the panel's text.
                Utils.setLogE(TAG, "Gradation", t);
                showServerNotInConnection();
                Toast.makeText(GradationActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loading state: swaps in the loading GIF and shows only the GIF panel. Like the other
     * view-state helpers, it leaves exactly one of the three panels (GIF, list, error) visible.
     */
    public void showProgressDailog() {

        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Offline state: reuses the GIF panel with a different animation and stretches the GIF view to
     * fill its parent. No helper here restores the original size, so a later loading GIF on the
     * same screen would also fill the parent.
     */
    public void showNoInternetConnection() {

        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(imageParams);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Shows the list and hides both other panels. It neither notifies nor replaces the adapter, so
     * the list shows whatever the current adapter holds.
     */
    public void hideProgressDialog() {
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Picks the error state by message text. Only the exact, case-sensitive "No Record Found"
     * selects the no-record image, and in that case the label keeps whatever text it already had.
     * Any other text, including "", shows the generic image and fixed message. msg must not be
     * null, since equals is called on it.
     */
    public void showWentWrong(String msg) {
        if (msg.equals("No Record Found")) {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.norecord));
        } else {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
            lblWentWrong.setText("Something went wrong, Try again !");
        }

        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    /**
     * Server-unreachable state: sets its own image and fixed text, then shows the error panel in
     * place of the loader or the list.
     */
    public void showServerNotInConnection() {
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    /**
     * Returns true only when all three permissions are granted; a single denial makes it false.
     */
    public boolean checkPermission() {
        int result0 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result0 == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests all three permissions in one system prompt, under PERMISSION_REQUEST_CODE. If the
     * call throws, a Toast asks the user to grant the permissions instead.
     */
    public void requestPermission() {
        try {
            ActivityCompat.requestPermissions(GradationActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } catch (Exception ex) {
            Toast.makeText(GradationActivity.this, "Please Grant Permission", Toast.LENGTH_SHORT).show();
        }
    }
}
