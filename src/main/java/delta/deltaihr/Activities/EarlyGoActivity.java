/*
 * Shows the signed-in employee's early-going passes in a list, with counts of approved and
 * disapproved passes and a total of minutes, and lets the user delete a pass. onCreate calls init,
 * which binds the views and, if a connection is present, starts initWebServiceForEarlyGo. That
 * request parses each JSON row into an EarlyGo, updating the three counters along the way, then
 * hands the list to EarlyGoAdapter. A delete from the adapter is confirmed in a dialog and then
 * sent by initWsForDeletePass, which reloads the whole list on success. The show and hide helpers
 * switch between the list, the gif panel and the error panel.
 */
package delta.deltaihr.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.EarlyGoAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.EarlyGoInterface;
import delta.deltaihr.Pojo.EarlyGo;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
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

/**
 * Retrofit delivers both callbacks on the Android main thread, so every callback here updates
 * views directly without posting to the UI thread.
 */
public class EarlyGoActivity extends AppCompatActivity {

    public static final String TAG = EarlyGoActivity.class.getSimpleName();

    Toolbar toolbar;
    TextView lblTitleToolbar,lblCountApproved,lblCountDisapproved,lblSumOfMinutes,lblWentWrong;
    ImageView imgBackToolBar,imgWentWrong;
    LinearLayout linearTitleToolBar,linearCountHour;
    GifImageView gifImageView;
    RelativeLayout relativeGif,relativeWentWrong;
    CardView card1,card2,card3;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private PrefManager prefManager;
    EarlyGoAdapter earlyGoAdapter;

    /**
     * Backing list handed to EarlyGoAdapter; it is cleared and refilled on each fetch rather than
     * replaced, so the adapter built in the fetch callback and the field always point to the same
     * list.
     */
    List<EarlyGo> listEarlyGo = new ArrayList<>();

    /**
     * Running totals built while parsing rows; initWebServiceForEarlyGo resets all three to zero
     * before each request so a reload after a delete does not add to the previous totals.
     */
    int countApproved = 0,countDisApproved = 0,countSummaryMin = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during layout inflation or view setup is printed and sent to Crashlytics;
        // the activity stays open, possibly with unbound views.
        try{
            setContentView(R.layout.activity_early_go);
            prefManager = new PrefManager(this);
            layoutManager = new LinearLayoutManager(this);
            init();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void init() {
        try{
            toolbar= findViewById(R.id.toolBar);
            lblTitleToolbar = findViewById(R.id.actionBarTitle);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            linearTitleToolBar = findViewById(R.id.linearTitleToolBar);
            // Shared-element tuning only exists from API 21, so older devices skip the whole
            // block.
            if (Build.VERSION.SDK_INT >= 21) {
                // The 200 ms shared-element durations and the toolbar transition name apply only
                // when the launching intent's "Key" extra is "EarlyGo". A missing key skips them.
                if("EarlyGo".equals(getIntent().getStringExtra("Key"))){
                    getWindow().getSharedElementEnterTransition().setDuration(200);
                    getWindow().getSharedElementExitTransition().setDuration(200);
                    linearTitleToolBar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                }
            }

            lblTitleToolbar.setText("Early Go");
            setSupportActionBar(toolbar);

            recyclerView = findViewById(R.id.recyclerEarlyGo);
            gifImageView = findViewById(R.id.gifImageView);
            relativeGif = findViewById(R.id.relativeGif);
            relativeWentWrong = findViewById(R.id.relativeWentWrong);
            imgWentWrong = findViewById(R.id.imgWentWrong);
            lblWentWrong = findViewById(R.id.lblWentWrong);
            linearCountHour = findViewById(R.id.linearTotal);
            lblCountApproved = findViewById(R.id.lblCountApprovedPass);
            lblCountDisapproved = findViewById(R.id.lblCountDisapprovedPass);
            card1 = findViewById(R.id.card1);
            card2 = findViewById(R.id.card2);
            card3 = findViewById(R.id.card3);
            lblSumOfMinutes = findViewById(R.id.lblSumOfMinutes);
            recyclerView.setLayoutManager(layoutManager);

            // From Lollipop the vector arrow is used and the back button gets the theme's
            // selectableItemBackground, resolved through TypedValue to a resource id, for touch
            // feedback; older devices get the PNG arrow with no ripple.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
                toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                TypedValue outValue = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                imgBackToolBar.setBackgroundResource(outValue.resourceId);
            }else {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            }
            // Back arrow simply delegates to onBackPressed, so it behaves like the system back
            // key, including any reverse shared-element transition.
            imgBackToolBar.setOnClickListener(listenerImageNavigation);


            // Network presence decides the first screen: with a connection the pass list is
            // requested, without one only the gif panel is shown and nothing is fetched until the
            // activity is recreated.
            if (new ConnectionDetector(EarlyGoActivity.this).isInternetConnected()){
                initWebServiceForEarlyGo();
            }else {
                showNoInternetConnection();
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * Fetches all "Early Going" passes for the employee id stored in PrefManager and rebuilds the
     * list and summary from scratch; also called again after a successful delete.
     */
    private void initWebServiceForEarlyGo() {
        listEarlyGo.clear();
        // Detaching the adapter alongside the clear keeps the RecyclerView from drawing the
        // emptied list before the new adapter arrives.
        recyclerView.setAdapter(null);
        countApproved = 0;
        countDisApproved = 0;
        countSummaryMin = 0;
        // Puts the gif panel up and hides the list, summary and error panel while the request is
        // in flight; hideProgressDialog or one of the error helpers replaces it when the callback
        // runs.
        showNoInternetConnection();
        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        // Both values are sent as multipart text parts built by NetworkUtils.createPartFromString.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        map.put("PassType", NetworkUtils.createPartFromString("Early Going"));

        Call<ResponseBody> call = apiService.getEarlyGo(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d(TAG, "onResponse: EarlyGoResCode --> " + response.code());
                Log.d(TAG, "onResponse: EarlyGoResBody --> " + response.body());
                // Only HTTP 200 is parsed; any other HTTP code goes to the generic error panel.
                // Inside a 200 response the JSON "status" string chooses the outcome.
                if (response.code() == 200){
                    try {
                        // The body stream can be consumed only once, so it is read into a string
                        // here; the log line above prints the body object, not its content.
                        String strResponseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(strResponseData);
                        String status = jsonObject.getString("status");
                        switch (status) {

                            // Success branch: every row is converted, counted and summed before
                            // the adapter and labels are set, so the counts always reflect the
                            // full array.
                            case "200":
                                JSONArray jsonArray = jsonObject.getJSONArray("result");

                                for (int i = 0; i<jsonArray.length(); i++){
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String strInOutPassId = object.getString("InOutPassId");
                                    // Each text field has the literal sequences "u0026" and
                                    // "u0027" replaced by "&" and "'" before display; InOutPassId
                                    // is taken unchanged because it is sent back as-is for
                                    // deletion.
                                    String strEmpName = object.getString("EmpName").replace("u0026","&").replace("u0027","'");
                                    String strRemarks = object.getString("Remarks").replace("u0026","&").replace("u0027","'");
                                    String strRequestDateTime = object.getString("RequestDateTime").replace("u0026","&").replace("u0027","'");
                                    String strPassType = object.getString("PassType").replace("u0026","&").replace("u0027","'");
                                    String strReason = object.getString("Reason").replace("u0026","&").replace("u0027","'");
                                    String strApprovedByUserName = object.getString("ApprovedByUserName").replace("u0026","&").replace("u0027","'");
                                    String strApprovedDisapproved = object.getString("ApprovedDisapproved").replace("u0026","&").replace("u0027","'");
                                    String strNo = object.getString("No").replace("u0026","&").replace("u0027","'");
                                    String strOutOn = object.getString("OutOn").replace("u0026","&").replace("u0027","'");
                                    String strDiffHours = object.getString("DiffHours").replace("u0026","&").replace("u0027","'");

                                    // Status letters are compared case-insensitively; a value
                                    // other than "A" or "D" is counted in neither total but its
                                    // minutes still go into the sum.
                                    if (strApprovedDisapproved.equalsIgnoreCase("D")){
                                        countDisApproved++;
                                    }
                                    if (strApprovedDisapproved.equalsIgnoreCase("A")){
                                        countApproved++;
                                    }
                                    // Sum uses the "ForSum" variant, which yields "0" for an empty
                                    // DiffHours so Integer.parseInt never sees an empty string.
                                    // For example, rows of "1:15" and "0:40" add 75 + 40 = 115.
                                    int minForSum = Integer.parseInt(convertInOutHToMinForSum(strDiffHours));
                                    countSummaryMin = countSummaryMin + minForSum;
                                    // The stored time is reformatted to "hh:mm a" and the stored
                                    // duration to a plain minute count, while the summary uses the
                                    // numeric value computed just above.
                                    EarlyGo earlyGo = new EarlyGo(strInOutPassId,strEmpName,strRemarks,strRequestDateTime,strPassType,strReason,strApprovedByUserName,strApprovedDisapproved,strNo,getConvertedInOutTm(strOutOn),convertInOutHToMin(strDiffHours));
                                    listEarlyGo.add(earlyGo);
                                }

                                lblCountApproved.setText(String.valueOf(countApproved));
                                lblCountDisapproved.setText(String.valueOf(countDisApproved));
                                YoYo.with(Techniques.Tada).duration(1000).delay(100).playOn(lblCountApproved);
                                YoYo.with(Techniques.Tada).duration(1000).delay(100).playOn(lblCountDisapproved);
                                // The adapter reports a delete through EarlyGoInterface with the
                                // pass id; nothing is sent until the user confirms with "Yes".
                                earlyGoAdapter = new EarlyGoAdapter(EarlyGoActivity.this, listEarlyGo, new EarlyGoInterface() {
                                    @Override
                                    public void deletePassListener(String strInOutPass) {
                                        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(EarlyGoActivity.this);
                                        builder.setCancelable(true);
                                        builder.setTitle("Alert");
                                        builder.setMessage("Are you sure, You want to delete this Pass ?");
                                        builder.setPositiveButton("Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // The dialog is dismissed before the delete request
                                                        // starts, so the blocking progress dialog from
                                                        // initWsForDeletePass is the only one on screen.
                                                        initWsForDeletePass(strInOutPass);
                                                    }
                                                });
                                        builder.setNegativeButton("No",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        android.app.AlertDialog alert = builder.create();
                                        alert.show();

                                    }
                                });
                                recyclerView.setAdapter(earlyGoAdapter);
                                lblSumOfMinutes.setText(String.valueOf(countSummaryMin));
                                hideProgressDialog();
                                break;
                            // Status "209" carries a server message: it picks the error image (see
                            // showWentWrong) and is also shown as a Snackbar, and the summary row
                            // is hidden since there is nothing to total.
                            case "209":
                                hideProgressDialog();
                                showWentWrong(jsonObject.getString("message"));
                                linearCountHour.setVisibility(View.GONE);
                                Snackbar.make(recyclerView, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                                break;
                            // Any other status just reveals the list area, which stays empty
                            // because the list was cleared before the request.
                            default:
                                hideProgressDialog();

                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(TAG, "onResponse: EarlyGo-IO" + e.getLocalizedMessage());
                        hideProgressDialog();
                        showWentWrong("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(TAG, "onResponse: EarlyGo-JSON" + e.getLocalizedMessage());
                        hideProgressDialog();
                        showWentWrong("");
                    }
                }else {
                    hideProgressDialog();
                    showWentWrong("");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: EarlyGoError --> "+t.getLocalizedMessage());
                showServerNotInConnection();
                Toast.makeText(EarlyGoActivity.this,"Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Sends a delete for one pass id behind a non-cancelable progress dialog; every branch of both
     * callbacks dismisses that dialog, so the screen cannot stay locked.
     */
    private void initWsForDeletePass(String strInOutPassId) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(EarlyGoActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("InOutPassId", NetworkUtils.createPartFromString(strInOutPassId));
            Call<ResponseBody> call = apiService.deletePassReq(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    Log.d(TAG, "onResponse: EarlyGoResCode --> " + response.code());
                    Log.d(TAG, "onResponse: EarlyGoResBody --> " + response.body());
                    if (response.code() == 200){
                        try {
                            String strResponseData = response.body().string();
                            JSONObject jsonObject = new JSONObject(strResponseData);
                            String status = jsonObject.getString("status");
                            switch (status) {

                                case "200":
                                    progressDialog.dismiss();
                                    Toast.makeText(EarlyGoActivity.this,jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    // Only a confirmed delete triggers a full reload, which resets
                                    // the counters and rebuilds the adapter; 209 and other
                                    // statuses only toast the server message and leave the list as
                                    // it was.
                                    initWebServiceForEarlyGo();
                                    break;
                                case "209":
                                    progressDialog.dismiss();
                                    Toast.makeText(EarlyGoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;
                                default:

                                    progressDialog.dismiss();
                                    Toast.makeText(EarlyGoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: EarlyGo-IO" + e.getLocalizedMessage());
                            progressDialog.dismiss();
                            Toast.makeText(EarlyGoActivity.this,"Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: EarlyGo-JSON" + e.getLocalizedMessage());
                            progressDialog.dismiss();
                            Toast.makeText(EarlyGoActivity.this,"Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                        }
                    }else if (response.code() == 400 || response.code() == 404 || response.code() == 500){
                        progressDialog.dismiss();
                        Toast.makeText(EarlyGoActivity.this,"Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(EarlyGoActivity.this,"Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.d(TAG, "onFailure: EarlyGoError --> "+t.getLocalizedMessage());
                    Toast.makeText(EarlyGoActivity.this,"Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Loading state using the R.mipmap.loading image: hides the summary, list and error panel and
     * shows the gif panel.
     */
    public void showProgressDailog()
    {
        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Gif panel state used both for a missing connection and while the list request runs; the gif
     * is stretched to fill its RelativeLayout parent.
     */
    public void showNoInternetConnection()
    {
        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(lp);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Normal state: shows the summary row and list and hides both the gif and error panels.
     */
    public void hideProgressDialog()
    {
        linearCountHour.setVisibility(View.VISIBLE);
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * An exact message of "No Record Found" selects the no-record image and leaves lblWentWrong as
     * it already is; any other text, including the empty string passed on parse or HTTP errors,
     * selects the generic image and the retry text.
     */
    public void showWentWrong(String strResponseData)
    {
        if(strResponseData.equals("No Record Found")) {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.norecord));
        }else {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
            lblWentWrong.setText("Something went wrong, Try again !");
        }
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    /**
     * Error panel for a request that never got a response; unlike showWentWrong it leaves the
     * summary row's visibility unchanged.
     */
    public void showServerNotInConnection()
    {
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    /**
     * Converts a server date-time to a clock time such as "02:30 PM". A "/" in the input selects
     * the 12-hour "M/dd/yyyy hh:mm:ss a" pattern in English; otherwise the 24-hour "dd-MM-yyyy
     * HH:mm:ss" pattern is used, so 14:30:00 in either form gives "02:30 PM".
     */
    public static String getConvertedInOutTm(String time){
        // An empty input returns "" without parsing; the inner equals("") test accepts exactly the
        // same strings as isEmpty.
        if (!time.isEmpty()){
            if (!time.equals("")){
                SimpleDateFormat sdf;
                if (time.contains("/")) {
                    sdf = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                }else {
                    sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                }
                Date date = null;
                try {
                    date = sdf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return "";
                }
                // The output pattern uses the device's default locale, so the AM/PM marker follows
                // the device language, while the slash-form input is always parsed in English.
                SimpleDateFormat df2 = new SimpleDateFormat("hh:mm a");
                String dateText = df2.format(date);
                return dateText;
            }else {
                return "";
            }
        }else {
            return "";
        }

    }

    /**
     * Turns an "H:M" duration into total minutes for display, e.g. "2:05" gives 2 * 60 + 5 = 125.
     * The input must contain a colon, or strArray[1] throws; an empty input returns "".
     */
    private String convertInOutHToMin(String diffHours) {
        if (!diffHours.isEmpty()){
            if (!diffHours.equals("")){
                String[] strArray = diffHours.split(":");
                String strH = strArray[0];
                String strM = strArray[1];
                Log.d("TAG", "convertInOutHToMin: strH ----->>>>> "+strH);
                Log.d("TAG", "convertInOutHToMin: strM ----->>>>> "+strM);
                int minutes = (Integer.parseInt(strH) * 60) + Integer.parseInt(strM);
                Log.d("TAG", "convertInOutHToMin: strMinutes ----->>>>> "+minutes);
                return String.valueOf(minutes);
            }else {
                return "";
            }
        }else {
            return "";
        }
    }
    /**
     * Same H:M to minutes conversion as convertInOutHToMin, except an empty input returns "0" so
     * the caller's Integer.parseInt always gets a number when summing.
     */
    private String convertInOutHToMinForSum(String diffHours) {
        if (!diffHours.isEmpty()){
            if (!diffHours.equals("")){
                String[] strArray = diffHours.split(":");
                String strH = strArray[0];
                String strM = strArray[1];
                Log.d("TAG", "convertInOutHToMin: strH ----->>>>> "+strH);
                Log.d("TAG", "convertInOutHToMin: strM ----->>>>> "+strM);
                int minutes = (Integer.parseInt(strH) * 60) + Integer.parseInt(strM);
                Log.d("TAG", "convertInOutHToMin: strMinutes ----->>>>> "+minutes);
                return String.valueOf(minutes);
            }else {
                return "0";
            }
        }else {
            return "0";
        }
    }
}
