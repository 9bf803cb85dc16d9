/*
 * Fetches and shows the miss-punch records for the employee ID held in PrefManager. onCreate loads
 * the layout and calls init, which binds the toolbar and the list, error and progress views, then
 * starts apiMissPunchView half a second later. That request posts the ID through Retrofit, parses
 * the JSON reply, reformats its date and time fields with the two static helpers, and binds the
 * resulting MissPunchModel list to a MissPunchListAdapter. Every outcome hides the progress panel
 * and shows either the list or the error panel, so the view fields must be bound by init before
 * the callback runs.
 */
package delta.deltaihr.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.MissPunchListAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.MissPunchModel;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MissPunchListAvtivity extends AppCompatActivity {

    /**
     * Captured when the instance is built and later passed to the adapter as its context.
     */
    Context context = this;
    private static final String TAG = "MissPunchListAvtivity";
    PrefManager prefManager;
    LayoutInflater layoutInflater;
    private RecyclerView.LayoutManager layoutManager;
    Toolbar toolbar;
    TextView lblTootBarTiltle;
    ImageView imgBackToolBar;
    private LinearLayout linearErrorMessage;
    private RecyclerView recyclerView;
    private LinearLayout linearProgress;
    private TextView lblErrorMsg;
    /**
     * Reused across loads: apiMissPunchView empties it before each request and refills it from the
     * reply.
     */
    private ArrayList<MissPunchModel> missPunchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_miss_punch_list_avtivity);


            prefManager = new PrefManager(this);

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Built before init because init attaches it to the RecyclerView.
            layoutManager = new LinearLayoutManager(MissPunchListAvtivity.this);

            // Must follow setContentView, since init looks up views in that layout; any exception
            // in either step is only logged and reported to Crashlytics.
            init();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    private void init(){
        try{


            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);

            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            lblTootBarTiltle.setText("Miss punch list");

            // setTransitionName only exists from API 21, so older devices skip it.
            if(Build.VERSION.SDK_INT>=21)
            {
                toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            }
            setSupportActionBar(toolbar);


            recyclerView = findViewById(R.id.recyclerViewMissPunch);
            linearProgress = findViewById(R.id.linearProgressVideo);
            linearErrorMessage = findViewById(R.id.linearErrorMsg);
            lblErrorMsg = findViewById(R.id.lblErrorMessage);

            // Without a layout manager the RecyclerView would lay out no rows.
            recyclerView.setLayoutManager(layoutManager);


            imgBackToolBar.setOnClickListener(listenerImageNavigation);

            // A Handler made with no arguments posts to the current thread's looper, here the main
            // thread, so the request starts on the UI thread 500 ms after setup.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    apiMissPunchView();
                }
            }, 500);

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Calls the superclass back handling directly, so the arrow behaves like the system
            // back action.
            MissPunchListAvtivity.super.onBackPressed();
        }
    };


    private void apiMissPunchView(){
        try{

            // Empties the shared list and detaches any earlier adapter so a reload starts from an
            // empty list.
            missPunchList.clear();
            recyclerView.setAdapter(null);

            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            Map<String, RequestBody> map = new HashMap<>();
            // The employee ID is sent as a multipart part named EmpId.
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));

            Call<ResponseBody> call = apiInterface.getMissPunchList(map);
            // enqueue returns at once; Retrofit on Android delivers the callbacks on the main
            // thread, which is why they can change views directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Video Responce Code --> "+response.code());
                    Log.d(TAG, "onResponse: Video Responce Body --> "+response.body());
                    try {

                        // Only an exact HTTP 200 counts as success; any other code, including
                        // other 2xx codes, shows the generic error.
                        if (response.code() != 200){
                            recyclerView.setVisibility(View.GONE);
                            linearProgress.setVisibility(View.GONE);
                            linearErrorMessage.setVisibility(View.VISIBLE);
                            lblErrorMsg.setText("Server is not responding, Try again later !");
                        }
                        else {
                            // string() reads the whole body in one go and can be called only once;
                            // a read failure goes to the IOException branch.
                            String results = response.body().string();

                            int i = 0;
                            JSONObject jsonObject1 = new JSONObject(results);

                            // The JSON status is a string: "200" fills the list, "209" shows the
                            // server's own message, and anything else shows the generic error.
                            String str_status_main = jsonObject1.getString("status");
                            if (str_status_main.equalsIgnoreCase("200")) {
                                JSONArray dataArray = jsonObject1.getJSONArray("result");



                                // An empty result array still takes the success path and shows an
                                // empty list with no error text.
                                for (i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataDetailsJson = dataArray.getJSONObject(i);


                                    // getString throws if a key is absent, so one incomplete
                                    // record sends the whole reply to the JSONException branch and
                                    // nothing is shown. The replace calls turn the literal letters
                                    // u0026 and u0027 into & and an apostrophe, e.g. "A u0026 B"
                                    // becomes "A & B".
                                    String str_id = dataDetailsJson.getString("AutoId").replace("u0026", "&").replace("u0027", "\'");
                                    String str_date = dataDetailsJson.getString("Date").replace("u0026", "&").replace("u0027", "\'");
                                    String str_inTime = dataDetailsJson.getString("InTime").replace("u0026", "&").replace("u0027", "\'");
                                    String str_outTime = dataDetailsJson.getString("OutTime").replace("u0026", "&").replace("u0027", "\'");
                                    String str_status = dataDetailsJson.getString("Status").replace("u0026", "&").replace("u0027", "\'");
                                    // These keys contain spaces and must match the server's field
                                    // names exactly.
                                    String str_approvedBy_HOD = dataDetailsJson.getString("Approved By HOD").replace("u0026", "&").replace("u0027", "\'");
                                    String str_Approved_HOD_Reamks = dataDetailsJson.getString("ApprovedDisapprovedHODRemark").replace("u0026", "&").replace("u0027", "\'");
                                    String str_Approved_HR_Reamks = dataDetailsJson.getString("ApprovedDisapprovedHRRemark").replace("u0026", "&").replace("u0027", "\'");
                                    String str_approvedBy_HR = dataDetailsJson.getString("Approved By HR").replace("u0026", "&").replace("u0027", "\'");


                                    // The date keeps only day-month-year; the in and out times
                                    // keep date plus 12-hour time. Either helper returns null when
                                    // parsing fails, and that null is stored in the model.
                                    str_date=getConvertedDate(str_date);
                                    str_inTime=getConvertedDateAndTime(str_inTime);
                                    str_outTime=getConvertedDateAndTime(str_outTime);

                                    MissPunchModel model = new MissPunchModel(str_id, str_date, str_inTime, str_outTime, str_status,
                                            str_approvedBy_HOD, str_Approved_HOD_Reamks, str_Approved_HR_Reamks, str_approvedBy_HR);
                                    missPunchList.add(model);
                                }

                                // A new adapter is built for each successful load over the same
                                // list instance.
                                MissPunchListAdapter adapter = new MissPunchListAdapter(context, missPunchList);
                                recyclerView.setAdapter(adapter);

                                // The list is shown only after the adapter is set, and the
                                // progress and error panels are hidden together.
                                recyclerView.setVisibility(View.VISIBLE);
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMessage.setVisibility(View.GONE);
                            }
                            else if (str_status_main.equalsIgnoreCase("209")) {
                                recyclerView.setVisibility(View.GONE);
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMessage.setVisibility(View.VISIBLE);
                                lblErrorMsg.setText(jsonObject1.getString("message"));
                            }
                            else {
                                recyclerView.setVisibility(View.GONE);
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMessage.setVisibility(View.VISIBLE);
                                lblErrorMsg.setText("Server is not responding, Try again later !");
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        recyclerView.setVisibility(View.GONE);
                        linearProgress.setVisibility(View.GONE);
                        linearErrorMessage.setVisibility(View.VISIBLE);
                        lblErrorMsg.setText("Server is not responding, Try again later !");
                    } catch (JSONException e) {
                        // Malformed JSON, a missing status or result key, or a missing field in
                        // any record all end here with the generic message.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        recyclerView.setVisibility(View.GONE);
                        linearProgress.setVisibility(View.GONE);
                        linearErrorMessage.setVisibility(View.VISIBLE);
                        lblErrorMsg.setText("Server is not responding, Try again later !");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Covers network failures such as no connection or a timeout; here the error
                    // is only logged, not reported to Crashlytics.
                    Log.e(TAG, "onFailure: Video Error --> "+t.getLocalizedMessage());
                    recyclerView.setVisibility(View.GONE);
                    linearProgress.setVisibility(View.GONE);
                    linearErrorMessage.setVisibility(View.VISIBLE);
                    lblErrorMsg.setText("Server is not responding, Try again later !");
                }
            });


        }catch (Exception e){
            // Only exceptions raised while building or enqueuing the request land here; the panels
            // are not changed, so the screen stays as it was.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



    /**
     * Picks the input pattern by whether the text contains a slash: slash values use
     * month/day/year with an AM/PM marker in English, others use day-month-year with a 12-hour
     * field. Output is day-month-year only, so the time of day is dropped.
     */
    public static String getConvertedDate(String input_date){

        String str=null;

        try{

            SimpleDateFormat in_date;
            if (input_date.contains("/")) {
                in_date = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            } else {
                in_date = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
            }

            Date date = null;
            try {
                // On a parse failure date stays null, and formatting null throws a
                // NullPointerException that the outer catch turns into a null result; a null input
                // fails the same way at contains.
                date = in_date.parse(input_date);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            SimpleDateFormat out_date = new SimpleDateFormat("dd-MM-yyyy");
            str = out_date.format(date);


        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return str;
    }

    /**
     * Same slash-based choice of input pattern as getConvertedDate, except that dash input is read
     * as 24-hour time.
     */
    public static String getConvertedDateAndTime(String input_date){

        String str=null;

        try{

            SimpleDateFormat in_date;
            if (input_date.contains("/")) {
                in_date = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            } else {
                // HH accepts 0 to 23, so a dash value ending 14:30:00 keeps its afternoon hour.
                in_date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }

            Date date = null;
            try {
                date = in_date.parse(input_date);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // Rewrites the time as 12-hour with a marker, so 14:30:00 becomes 02:30 PM; the marker
            // text follows the device's default locale because no locale is given.
            SimpleDateFormat out_date = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            str = out_date.format(date);

        }catch (Exception e){
            // Catches both the null-date NullPointerException from format and a null input,
            // leaving str as null.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return str;
    }
}
