/*
 * Shows an employee's overtime records for one fiscal year, grouped by month. init binds the views
 * and builds a reusable detail dialog. If a connection is found, it posts EmpId and FiscalYearId
 * from PrefManager to the getPA endpoint. The response handler folds the records into one Overtime
 * entry per month and a parallel list of formatted hour totals, hands both to OtMonthlistAdapter,
 * and keeps the raw result array. Tapping a month calls openItemDetailsDialog, which fills the
 * dialog from that saved array, so a successful load must come first.
 */
package delta.deltaihr.Activities;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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

import delta.deltaihr.Adapters.OtMonthlistAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.OvertimeInterface;
import delta.deltaihr.Pojo.Overtime;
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

public class OverTimeActivity extends AppCompatActivity  {

    /**
     * Log tag passed to Utils.setLogD/setLogE and Log.e so all network logs from this screen share
     * one label.
     */
    static public final String TAG = OverTimeActivity.class.getSimpleName();
    /**
     * Dialog content view, inflated once in init and reused by every openItemDetailsDialog call;
     * the month rows are swapped inside it rather than inflating a new dialog each time.
     */
    View view;
    Toolbar toolbar;
    TextView lblTootBarTiltle, lblWentWrong, lblOtCountTotal, lblHourTotal;
    ImageView imgBackToolBar, imgWentWrong, alert;
    public AlertDialog.Builder builder;
    public AlertDialog alertDialog;
    CardView card1, card2, card3, card4, card5, card6;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.LayoutManager layoutManagerItem;
    RelativeLayout relativeGif, relativeWentWrong;
    GifImageView gifImageView;
    LinearLayout linearCountHour,linearTitleToolBar;
    PrefManager prefManager;
    /**
     * One Overtime per distinct month, built from the first record seen for that month; its size
     * is what lblOtCountTotal displays.
     */
    List<Overtime> listOt = new ArrayList<>();
    /**
     * Hour totals as "%.2f" strings, index-aligned with listOt, so entry i is the sum for the
     * month in listOt entry i; passed to the adapter alongside listOt.
     */
    public ArrayList<String> totalNonthHourCount= new ArrayList<String>();
    /**
     * Index in totalNonthHourCount of the month currently being summed; it advances by one each
     * time MonthYear changes after the first month.
     */
    int arrayCount=0;
    /**
     * Running hour sum for the current month only; reset to zero when a new month starts.
     */
    public double totalTimeinhour=0.00;
    float sumHour = 0;
    LayoutInflater layoutInflater;
    OtMonthlistAdapter otMonthlistAdapter;
    /**
     * Raw "result" array from the last successful response, kept so the detail dialog can list
     * individual records without another request.
     */
    public JSONArray jsonArrayForOTList;
    public View monthlnviews;
    /**
     * MonthYear of the previous record; the empty string means no month has been seen yet, which
     * stops the first month from advancing arrayCount.
     */
    private  String previousmonth = "";
    /**
     * Container inside the dialog view that receives one item_ot row per record of the chosen
     * month.
     */
    private LinearLayout monthnameln;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is printed and sent to Crashlytics instead of crashing, which
        // can leave the screen partly bound.
        try {
            setContentView(R.layout.activity_over_time);
            prefManager = new PrefManager(this);
            layoutManager = new LinearLayoutManager(this);
            // The inflater must exist before init, because init uses it to inflate the dialog
            // layout.
            layoutInflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        imgBackToolBar = (ImageView) findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = (TextView) findViewById(R.id.actionBarTitle);
        linearTitleToolBar = (LinearLayout) findViewById(R.id.linearTitleToolBar);
        alert = (ImageView) findViewById(R.id.alert);

        // The shared-element timing and transition name are set only when the launching intent
        // carries Key "OverTime", on API 21 and above where window transitions exist.
        Bundle extras = getIntent().getExtras();
        if (Build.VERSION.SDK_INT >= 21) {
            if(extras!=null){
                if ("OverTime".equals(getIntent().getExtras().getString("Key"))){
                    getWindow().getSharedElementEnterTransition().setDuration(200);
                    getWindow().getSharedElementExitTransition().setDuration(200);
                    linearTitleToolBar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                }
            }


        }

        //To set Title Name
        lblTootBarTiltle.setText("Production Appraisal");

        //ToolBar
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerOt);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        relativeGif = (RelativeLayout) findViewById(R.id.relativeGif);
        relativeWentWrong = (RelativeLayout) findViewById(R.id.relativeWentWrong);
        imgWentWrong = (ImageView) findViewById(R.id.imgWentWrong);
        lblWentWrong = (TextView) findViewById(R.id.lblWentWrong);

        lblOtCountTotal = (TextView) findViewById(R.id.lblOTCountTotal);
        lblHourTotal = (TextView) findViewById(R.id.lblHourTotalOT);
        linearCountHour = (LinearLayout) findViewById(R.id.linearTotal);


        card1 = (CardView) findViewById(R.id.card1);
        card2 = (CardView) findViewById(R.id.card2);
        card3 = (CardView) findViewById(R.id.card3);
        card4 = (CardView) findViewById(R.id.card4);
        card5 = (CardView) findViewById(R.id.card5);
        card6 = (CardView) findViewById(R.id.card6);
        recyclerView.setLayoutManager(layoutManager);

        // Inflated with a null parent because it becomes the AlertDialog's content view set just
        // below.
        view = layoutInflater.inflate(R.layout.lineat_for_personalpass, null);
        //Vector icons, toolbar transition name and ripple background on API 21+
        if (Build.VERSION.SDK_INT >= 21) {
            alert.setImageResource(R.drawable.ic_alert);
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            TypedValue outValue = new TypedValue();
            // Resolves the theme's selectableItemBackground to a drawable resource id, giving the
            // back icon the standard touch ripple.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        } else {
            alert.setImageResource(R.drawable.ic_alert_png);
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        }
        builder = new AlertDialog.Builder(OverTimeActivity.this);
        builder.setView(view).setCancelable(true);
        alertDialog = builder.create();
        // The window animation must be set on the dialog's attributes before it is first shown to
        // take effect.
        alertDialog .getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.setCanceledOnTouchOutside(true);
        // To handle the back button on tool bar click
        imgBackToolBar.setOnClickListener(listenerImageNavigation);

        // The request goes out only when ConnectionDetector reports a connection; otherwise the
        // offline GIF and a Snackbar are shown and nothing is loaded.
        if (new ConnectionDetector(this).isInternetConnected()) {
            //call method to getPA information
            intWevServiceForPA();
        } else {
            //if internet is not available
            showNoInternetConnection();
        }
        // Plays a one-second "Tada" animation on the count label, starting 100 ms after init,
        // whether or not data has loaded yet.
        YoYo.with(Techniques.Tada)
                .duration(1000)
                .delay(100)
                .playOn(lblOtCountTotal);

    }

    /**
     * Calls the superclass onBackPressed directly, so the toolbar arrow does not go through this
     * class's onBackPressed override.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OverTimeActivity.super.onBackPressed();
        }
    };


    //WebService For PA Report
    private void intWevServiceForPA() {
        try {
            // Clears the month list before a new request so the adapter is not given entries from
            // an earlier load.
            listOt.clear();
            showProgressDailog();
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            map.put("FiscalYearId", NetworkUtils.createPartFromString(prefManager.getFinancialYearID()));
            // The request is a multipart-style map of two string parts; enqueue runs it off the
            // main thread and delivers onResponse or onFailure on the main thread.
            final Call<ResponseBody> responseBodyCall = apiInterface.getPA(map);
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Utils.setLogD(TAG, "PA", response);
                    // Only HTTP 200 is parsed; any other HTTP code goes to the generic "went
                    // wrong" view. Inside the body, a second "status" field picks success, "209"
                    // (server message), or anything else.
                    if (response.code() == 200) {
                        try {
                            // The body stream can be read only once, so its text is kept in
                            // responseData and parsed from there.
                            String responseData = response.body().string();
                            final JSONObject jsonObject = new JSONObject(responseData);
                            switch (jsonObject.getString("status")) {
                                case "200":
                                    // Keeps the whole result array for the detail dialog; the loop
                                    // below reads the same array to build the month summaries.
                                    jsonArrayForOTList = new JSONArray();
                                    jsonArrayForOTList = jsonObject.getJSONArray("result");
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject paJsonObject = jsonArray.getJSONObject(i);
                                        // Replaces the literal text "u0026" with "&" and "u0027"
                                        // with "'" in each field; the same replacement is repeated
                                        // wherever records are read.
                                        String date = paJsonObject.getString("Date").replace("u0026", "&").replace("u0027", "'");
                                        String monthYear = paJsonObject.getString("MonthYear").replace("u0026", "&").replace("u0027", "'");
                                        String OTHr = paJsonObject.getString("OTHr").replace("u0026", "&").replace("u0027", "'");
                                        String OTType = paJsonObject.getString("OTType").replace("u0026", "&").replace("u0027", "'");
                                        // Start a new month entry when the month changes
                                        if(!previousmonth.equals(monthYear)){



                                            // Skipped for the very first record, so slot 0 is
                                            // created by the size()==0 branch below instead of by
                                            // appending an empty placeholder.
                                            if(!previousmonth.equals("")){
                                                arrayCount=arrayCount+1;
                                                totalNonthHourCount.add("");
                                                totalTimeinhour=0.00;
                                            }
                                            previousmonth=monthYear;

                                            Overtime overtime = new Overtime(date, monthYear, OTHr, OTType);
                                            listOt.add(overtime);

                                        }



                                        // Accumulate the hours of the current month
                                        if(previousmonth.equals(monthYear)){
                                            // The running total is rewritten into the current
                                            // month's slot after every record, so the slot always
                                            // holds the sum so far. For example, 1.5 then 2.25
                                            // stores "1.50", then "3.75". An empty OTHr counts as
                                            // zero.
                                            totalTimeinhour=totalTimeinhour+(OTHr.equals("")?0:Double.parseDouble(OTHr));
                                            String hr = String.format("%.2f",totalTimeinhour);
                                            // On the first record of the first month the list is
                                            // empty, so add creates slot 0. Afterwards set
                                            // overwrites the slot at arrayCount, which the
                                            // month-change branch has already appended.
                                            if(totalNonthHourCount.size()==0){
                                                totalNonthHourCount.add(String.valueOf(hr));}
                                            else{
                                                totalNonthHourCount.set(arrayCount,String.valueOf(hr));}


                                        }

                                    }


                                    // The callback passes the tapped month's name back, and that
                                    // name is matched against each record's MonthYear to fill the
                                    // detail dialog.
                                    otMonthlistAdapter = new OtMonthlistAdapter(OverTimeActivity.this, listOt, new OvertimeInterface() {
                                        @Override
                                        public void selectedMonthName(String monthname) {
                                            openItemDetailsDialog(monthname);
                                        }
                                    },totalNonthHourCount);
                                    lblOtCountTotal.setText(String.valueOf(listOt.size()));
                                    lblHourTotal.setText(String.valueOf(sumHour) + " Hr");
                                    recyclerView.setAdapter(otMonthlistAdapter);
                                    hideProgressDialog();


                                    break;
                                // Status "209" shows the server's message both in the error view
                                // and as a Snackbar; showWentWrong picks the "no record" image
                                // when the message is exactly "No Record Found".
                                case "209":
                                    hideProgressDialog();
                                    showWentWrong(jsonObject.getString("message"));
                                    Snackbar.make(recyclerView, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                                    break;
                                // Any other status just clears the loading view, leaving the list
                                // empty with no message.
                                default:
                                    hideProgressDialog();
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: PA-IO --> " + e.getLocalizedMessage());
                            hideProgressDialog();
                            showWentWrong("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: PA-JSON --> " + e.getLocalizedMessage());
                            hideProgressDialog();
                            showWentWrong("");
                        }
                    } else {
                        hideProgressDialog();
                        showWentWrong("");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Utils.setLogE(TAG, "PA", t);
                    showServerNotInConnection();
                    Toast.makeText(OverTimeActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Sets the dialog header to the tapped month and fills its rows. It relies on view from init
     * and on jsonArrayForOTList from a successful load; if either is missing, the exception is
     * caught and only logged.
     */
    private void openItemDetailsDialog(String monthname){
        try{

            // Created on every call but not attached to any view here; the rows are added directly
            // to the LinearLayout below.
            layoutManagerItem = new LinearLayoutManager(this);
            monthnameln = (LinearLayout) view.findViewById(R.id.recycler);
            final TextView headerMonthname = (TextView) view.findViewById(R.id.headermonthname);
            headerMonthname.setText(monthname);
            getOTListMonthwise(monthname);




        }catch (Exception e){
            try{
                Log.d("tag","exeption is "+ e.getMessage());
            }catch (Exception e1){
                e1.getMessage();
            }

        }


    }

    /**
     * Rebuilds the dialog rows for one month: it clears the container, walks every saved record,
     * inflates an item_ot row for each, and attaches only rows whose MonthYear equals monthname.
     * The dialog is shown once after the loop.
     */
    private  void getOTListMonthwise(String monthname){
        // Removing old rows first keeps a previously opened month from staying in the reused
        // dialog view.
        monthnameln.removeAllViews();
        try{
            for(int i=0;i<jsonArrayForOTList.length();i++){
                monthlnviews = ((LayoutInflater)this.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_ot, null);
                JSONObject jsonObject = jsonArrayForOTList.getJSONObject(i);
                String date = jsonObject.getString("Date").replace("u0026", "&").replace("u0027", "'");
                String monthYear = jsonObject.getString("MonthYear").replace("u0026", "&").replace("u0027", "'");
                String OTHr = jsonObject.getString("OTHr").replace("u0026", "&").replace("u0027", "'");
                String OTType = jsonObject.getString("OTType").replace("u0026", "&").replace("u0027", "'");

                TextView lblDate = (TextView) monthlnviews.findViewById(R.id.lblDateOt);
                TextView lblHours = (TextView) monthlnviews.findViewById(R.id.lblHourOt);
                ImageView imgType = (ImageView) monthlnviews.findViewById(R.id.imgTypeOfOT);
                // Non-empty hours are reformatted to two decimals, so "2.5" shows as "2.50 Hr"; an
                // empty value shows as " Hr". A non-numeric value throws and is swallowed by the
                // catch below, so the dialog is not shown.
                if(!OTHr.equals("")){
                    OTHr= String.format("%.2f", Double.parseDouble(OTHr));
                }

                lblHours.setText(OTHr+" Hr");

                // The raw Date string goes through Utils.getConvertedDateOt for display; its
                // format is whatever that helper expects.
                lblDate.setText(Utils.getConvertedDateOt(date));

                // Picks an icon by OTType; any value other than the three known ones falls back to
                // the Target icon.
                switch (OTType) {
                    case "Target":
                        imgType.setImageResource(R.drawable.ic_ot_target);
                        break;
                    case "Production":
                        imgType.setImageResource(R.drawable.ic_ot_production);
                        break;
                    case "WorkDone":
                        imgType.setImageResource(R.drawable.ic_ot_work_done);
                        break;
                    default:
                        imgType.setImageResource(R.drawable.ic_ot_target);
                        break;
                }

                // Rows for other months are inflated and filled but never added, so they are
                // discarded.
                if(monthYear.equals(monthname)){

                    monthnameln.addView(monthlnviews);
                }






            }
            alertDialog.show();





        }catch (Exception e){
            e.getMessage();
        }

    }


    @Override
    public void onBackPressed() {
        // Finishes with the reverse shared-element transition, so the toolbar animates back to the
        // launching screen where one was set up.
        supportFinishAfterTransition();
    }

    // To show the progress dialog
    public void showProgressDailog() {
        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    // To show if no internet is available
    public void showNoInternetConnection() {
        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(relativeParams);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
        Snackbar.make(relativeGif, "No internet, Please try again !", Snackbar.LENGTH_LONG).show();
    }

    // To hide the progress dialog
    public void hideProgressDialog() {
        linearCountHour.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    // To show something went wrong dialog
    public void showWentWrong(String message) {
        // For "No Record Found" only the image changes and lblWentWrong keeps its current text;
        // every other message, including the empty string, gets the generic text.
        if (message.equals("No Record Found")) {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.norecord));
        } else {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
            lblWentWrong.setText("Something went wrong, Try again !");
        }
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);

    }


    // To show Server not in connection
    public void showServerNotInConnection() {
        linearCountHour.setVisibility(View.GONE);
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }


}
