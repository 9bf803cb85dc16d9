/*
 * Shows the signed-in employee's pass records for the fiscal year held in PrefManager, grouped
 * into one list row per month. onCreate inflates the layout and calls init, which binds the views,
 * styles the toolbar, starts the fetch when a connection is available, and builds one reusable
 * dialog around a separately inflated view. The fetch callback walks the result array in order,
 * adding a row whenever MonthYear changes, and keeps each month's minute total and pass count in
 * two parallel string lists indexed by arrayCount. It also keeps the raw array, which
 * getPersonalpassgrid later filters by month to fill the dialog when a row is tapped. The
 * show/hide helpers switch between the loading gif, the error panel and the list.
 */
package delta.deltaihr.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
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

import delta.deltaihr.Adapters.NewPersonalPassAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.PersonalPassInterface;
import delta.deltaihr.Pojo.NewPersonalPass;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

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

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalPassActivity extends AppCompatActivity {

    public Context context;
    /**
     * MonthYear of the record last grouped; the empty string means no month has been seen yet, so
     * the first record opens a row without advancing arrayCount.
     */
    private String previousmonth = "";


    Toolbar toolbar;
    ImageView imgBackToolBar, imgWentWrong;
    TextView lblTitleTooBar;
    TextView lblCountApproved, lblCountDisapproved, lblWentWrong,lblSumOfMinutes;
    public static final String TAG = PersonalPassActivity.class.getSimpleName();
    LayoutInflater layoutInflater;
    int Totalcount = 0;
    int Totalmin = 0;
    int countSummaryMin = 0;
    private PrefManager prefManager;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    NewPersonalPassAdapter personalPassAdapter;
    GifImageView gifImageView;
    RelativeLayout relativeGif;
    RelativeLayout relativeWentWrong;
    CardView card1, card2;
    private LinearLayout linearTitleToolBar;
    LinearLayout linearCountHour;
    /**
     * Index of the current month's slot in totalNonthMinCount and totalPassCount; it rises by one
     * on each month change after the first.
     */
    int arrayCount = 0;

    /*Variable for grid view*/

    RecyclerView.LayoutManager layoutManagerItem;
    LinearLayout peronalpassgrid;
    View personalpassviwe;
    /**
     * Raw "result" array from the last successful fetch, kept so the dialog can list every record
     * of a tapped month.
     */
    JSONArray jsonArrayForgrid;
    /**
     * Per-row minute totals as strings, parallel to listPersonalPass and totalPassCount, so index
     * i belongs to the i-th month row.
     */
    public ArrayList<String> totalNonthMinCount = new ArrayList<>();
    public ArrayList<String> totalPassCount = new ArrayList<>();
    /**
     * Record count of the month being grouped; reset to 0 on a month change.
     */
    int gridcounter = 0;
    /**
     * Running minute sum of the month being grouped; reset on a month change.
     */
    public double totalTimeinMin = 0;
    /**
     * Dialog content, inflated once in init and reused for every open, so its old rows must be
     * cleared before each refill.
     */
    View view;
    public AlertDialog.Builder builder;
    public AlertDialog alert;
    List<String> monthList = new ArrayList<>();

    /**
     * One entry per month, built from the first record seen for that month.
     */
    List<NewPersonalPass> listPersonalPass = new ArrayList<NewPersonalPass>();

    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar arrow behaves exactly like the system back action.
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while inflating or binding is printed and sent to Crashlytics, and the
        // activity stays open with whatever views were already bound.
        try {
            setContentView(R.layout.activity_personal_pass);
            prefManager = new PrefManager(this);
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            layoutManager = new LinearLayoutManager(this);

            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {
        context = this;
        toolbar=findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTitleTooBar = findViewById(R.id.actionBarTitle);
        linearTitleToolBar = findViewById(R.id.linearTitleToolBar);
        /*set animation to toolbar*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the "PersonalPass" key shortens the shared-element transitions to 200 ms. A
            // missing "Key" extra, or no extras at all, skips this block.
            if ("PersonalPass".equals(getIntent().getStringExtra("Key"))) {
                getWindow().getSharedElementEnterTransition().setDuration(200);
                getWindow().getSharedElementExitTransition().setDuration(200);
                linearTitleToolBar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            }
        }

        // The title is set before setSupportActionBar, on the custom title view rather than
        // through the action bar API.
        lblTitleTooBar.setText("Pass");
        setSupportActionBar(toolbar);


        recyclerView = findViewById(R.id.recyclerPersonalPass);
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
        lblSumOfMinutes=findViewById(R.id.lblSumOfMinutes);

        // The list is vertical; rows appear only once an adapter is set in the fetch callback.
        recyclerView.setLayoutManager(layoutManager);

        // Inflated with no parent, so the root's layout_ attributes are not applied; the view goes
        // to the dialog builder below.
        view = layoutInflater.inflate(R.layout.lineat_for_personalpass, null);



        /*for navigation*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21+ uses the vector arrow with the theme's ripple background, while older
            // versions fall back to a PNG arrow.
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        } else {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        }
        imgBackToolBar.setOnClickListener(listenerImageNavigation);

        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        // Without a connection no request is sent and the no-internet gif fills the screen.
        if (connectionDetector.isInternetConnected()) {
            initWebServiceForPersonalPass();
        } else {
            showNoInternetConnection();
        }
        // The dialog is built after the request is enqueued, but Retrofit delivers Android
        // callbacks on the main thread after init returns, so alert exists before any row can be
        // tapped.
        builder = new AlertDialog.Builder(context);
        builder.setView(view).setCancelable(true);
        alert = builder.create();
        // Applies the DialogAnimation_2 style to the dialog's window for its open and close
        // animations.
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alert.setCanceledOnTouchOutside(true);
    }


    /*Method to get all the list of pass*/
    private void initWebServiceForPersonalPass() {
        try {
            // Clears the old rows and detaches the adapter first, so a reload shows no stale
            // months while the request runs.
            listPersonalPass.clear();
            recyclerView.setAdapter(null);
            Totalcount = 0;
            Totalmin = 0;
            ApiInterface webService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> params = new HashMap<>();
            // The employee id and fiscal year id come from PrefManager and are sent as RequestBody
            // parts built by NetworkUtils.
            params.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            params.put("FiscalYearId", NetworkUtils.createPartFromString(prefManager.getFinancialYearID()));

            Call<ResponseBody> responseBodyCall = webService.getNewPersonalPass(params);
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Utils.setLogD(TAG, "PersonalPass", response);

                    // Any HTTP code other than 200 shows the generic error panel, because
                    // showWentWrong gets an empty string.
                    if (response.code() != 200) {
                        hideProgressDialog();
                        showWentWrong("");
                        return;
                    }
                    ResponseBody responseBody;
                    try {
                        responseBody = response.body();
                        String serverResponse = responseBody.string();
                        JSONObject responseObject = new JSONObject(serverResponse);
                        String status = responseObject.getString("status");
                        // The "status" inside the body is a string, separate from the HTTP code:
                        // "200" fills the list, "209" shows the server's message, and any other
                        // value only hides the loader.
                        switch (status) {
                            case "200":
                                // Stores an empty string as the personal-pass date in preferences
                                // on every successful load.
                                prefManager.setPersonalPassDt("");
                                JSONArray array = responseObject.getJSONArray("result");
                                jsonArrayForgrid=new JSONArray();
                                // array and jsonArrayForgrid end up referring to the same parsed
                                // array.
                                jsonArrayForgrid=responseObject.getJSONArray("result");
                                Totalcount = 0;
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // Each field has the literal text "u0026" replaced with "&"
                                    // and "u0027" replaced with "'".
                                    final String strReqDate = object.getString("Date").replace("u0026", "&").replace("u0027", "'");
                                    final String passMins = object.getString("Mins").replace("u0026", "&").replace("u0027", "'");
                                    final String passType = object.getString("PassType").replace("u0026", "&").replace("u0027", "'");
                                    final String strMonth = object.getString("MonthYear").replace("u0026", "&").replace("u0027", "'");
                                    // Minutes are rounded to whole numbers with Locale.US, so
                                    // "12.6" becomes "13", and an empty Mins stays empty; other
                                    // non-numeric text throws NumberFormatException, which neither
                                    // catch clause below covers.
                                    final String strpassInMin = (!passMins.equals("") ? String.format(Locale.US, "%.0f", Double.parseDouble(passMins)) : "");


                                    // Grouping assumes a month's records arrive together. For
                                    // MonthYear values A, A, B with 30, 15 and 20 minutes: the
                                    // first A opens row 0, the second A makes slot 0 read "45" and
                                    // "2", and B advances arrayCount to 1, adds empty slots, opens
                                    // row 1, and ends as "20" and "1". A sequence A, B, A would
                                    // open a third row.
                                    if (!previousmonth.equals(strMonth)) {
                                        if (!previousmonth.equals("")) {

                                            arrayCount++;
                                            // Empty placeholders reserve the new month's slot so
                                            // the set calls below have an index to write to.
                                            totalNonthMinCount.add("");
                                            /*arrayCount is for get particular position.*/
                                            totalPassCount.add("");
                                            totalTimeinMin=0;
                                            gridcounter=0;
                                        }
                                        previousmonth = strMonth;
                                        NewPersonalPass personalpass = new NewPersonalPass(strReqDate, strpassInMin,
                                                passType);
                                        listPersonalPass.add(personalpass);
                                    }

                                    // When the months differed, previousmonth was just set to
                                    // strMonth, so this test passes for every record and each one
                                    // adds to the current month's totals.
                                    if(previousmonth.equals(strMonth)){

                                        /*For counting total minute of particular month*/
                                        totalTimeinMin  +=(strpassInMin.equals("") ? 0 : Double.parseDouble(strpassInMin));
                                        // Re-formats the running sum without fractional digits,
                                        // for example 45.0 becomes "45".
                                        String allTotalmin = (String.format("%.0f", Double.parseDouble(String.valueOf(totalTimeinMin))));
                                        gridcounter++;
                                        // The lists are empty only for the very first record;
                                        // after that the slot at arrayCount already exists and is
                                        // overwritten with the growing totals.
                                        if (totalNonthMinCount.size() == 0) {
                                            totalNonthMinCount.add(String.valueOf(allTotalmin));
                                            totalPassCount.add(String.valueOf(gridcounter));
                                        } else {
                                            totalNonthMinCount.set(arrayCount, String.valueOf(allTotalmin));
                                            totalPassCount.set(arrayCount, String.valueOf(gridcounter));

                                        }
                                    }


                                }
                                // Shows Totalcount and Totalmin as they stand, then plays a
                                // one-second Tada animation on both after a 100 ms delay.
                                lblCountApproved.setText(String.valueOf(Totalcount));
                                lblCountDisapproved.setText(String.valueOf(Totalmin));
                                YoYo.with(Techniques.Tada)
                                        .duration(1000)
                                        .delay(100)
                                        .playOn(lblCountApproved);
                                YoYo.with(Techniques.Tada)
                                        .duration(1000)
                                        .delay(100)
                                        .playOn(lblCountDisapproved);
                                // The adapter gets the month rows plus the two parallel lists; a
                                // row tap returns a string that openItemDetailsDialog uses as the
                                // month to show.
                                personalPassAdapter = new NewPersonalPassAdapter(context, listPersonalPass, new PersonalPassInterface() {

                                    @Override
                                    public void viewPassListener(String date) {
                                        openItemDetailsDialog(date);
                                    }

                                },totalNonthMinCount, totalPassCount);
                                recyclerView.setAdapter(personalPassAdapter);
                                lblSumOfMinutes.setText(String.valueOf(countSummaryMin));

                                hideProgressDialog();
                                break;
                            case "209":
                                hideProgressDialog();
                                // A "209" message of exactly "No Record Found" selects the
                                // no-record image in showWentWrong; the same message also appears
                                // in a short Snackbar.
                                showWentWrong(responseObject.getString("message"));
                                Snackbar.make(recyclerView, responseObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                                break;
                            default:
                                hideProgressDialog();
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(TAG, "onResponse: PersonalPass-IO" + e.getLocalizedMessage());
                        hideProgressDialog();
                        showWentWrong("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(TAG, "onResponse: PersonalPass-JSON" + e.getLocalizedMessage());
                        hideProgressDialog();
                        showWentWrong("");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Utils.setLogE(TAG, "PersonalPass", t);
                    // Transport failures replace the loader with the server-unreachable panel and
                    // also show a toast.
                    showServerNotInConnection();
                    Toast.makeText(PersonalPassActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /*dialog show for selected item list*/
    private void openItemDetailsDialog(final String date) {

        try {

            // The selected string becomes the dialog header and is also the month key that
            // getPersonalpassgrid matches against.
            layoutManagerItem = new LinearLayoutManager(context);
            peronalpassgrid = view.findViewById(R.id.recycler);

            final TextView headermonth = view.findViewById(R.id.headermonthname);
            headermonth.setText(date);
            getPersonalpassgrid(date);
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d("tag","exeption is "+e.getMessage());
        }

    }

    /*load data in personal pass grid*/
    private void getPersonalpassgrid(String date) {

        // The dialog view is reused, so rows from the previous month are removed before refilling.
        peronalpassgrid.removeAllViews();

        try {
            // A row is inflated and filled for every record, but only those whose date falls in
            // the selected month are added to the dialog.
            for (int i = 0; i < jsonArrayForgrid.length(); i++) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                personalpassviwe = inflater.inflate(R.layout.item_personalpass_new, null);

                JSONObject object = jsonArrayForgrid.getJSONObject(i);
                final String strReqDate = object.getString("Date").replace("u0026", "&").replace("u0027", "'");
                final String passMins = object.getString("Mins").replace("u0026", "&").replace("u0027", "'");
                final String passType = object.getString("PassType").replace("u0026", "&").replace("u0027", "'");
                TextView lblDateOt = personalpassviwe.findViewById(R.id.lblDateOt);
                TextView lblOTHour = personalpassviwe.findViewById(R.id.lblHourOt);
                // Same rounding as the list, but with the default locale; an empty Mins shows as "
                // min".
                final String strpassOt = (!passMins.equals("") ? String.format("%.0f", Double.parseDouble(passMins)) : "");
                lblOTHour.setText(strpassOt + " min");

                String str2 = Utils.getConvertedDateOt(strReqDate);
                lblDateOt.setText(str2);

                // Utils.getConvertedDateOt output must match "dd-MMM-yyyy" with English month
                // abbreviations, or parsing throws and the loop stops.
                Date date1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(Utils.getConvertedDateOt(strReqDate));
                Calendar calender = Calendar.getInstance();
                calender.setTime(date1);
                // Re-formats with the full month name and year in the default locale, so the match
                // below works only when the selected string uses that same form.
                SimpleDateFormat dMMMyyyy = new SimpleDateFormat("MMMM yyyy");

                String finalDateinemonth = dMMMyyyy.format(calender.getTime());
                if (date.equals(finalDateinemonth)) {
                    peronalpassgrid.addView(personalpassviwe);
                }
            }
            // The dialog is shown only after the whole loop finishes; any exception skips the show
            // and leaves only a debug log.
            alert.show();
        }
        catch (Exception e){
            Log.d("tag","exeption is "+e.getMessage());
        }



    }

    /*delete personal pass*/
    private void initWsForDeletePass(String passId) {
        // A modal spinner that can't be dismissed by touch or back stays up until one of the
        // callback branches below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(PersonalPassActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface webService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> params = new HashMap<>();
        // The pass to delete is identified only by its InOutPassId.
        params.put("InOutPassId", NetworkUtils.createPartFromString(passId));

        Call<ResponseBody> responseBodyCall = webService.deletePassReq(params);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: EarlyGoResCode --> " + response.code());
                Log.d(TAG, "onResponse: EarlyGoResBody --> " + response.body());
                if (response.code() != 200) {
                    // 400, 404, 500 and every other non-200 code all dismiss the spinner and show
                    // the same toast.
                    if (response.code() == 400 || response.code() == 404 || response.code() == 500) {
                        progressDialog.dismiss();
                        Toast.makeText(PersonalPassActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(PersonalPassActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                ResponseBody responseBody;
                try {
                    responseBody = response.body();
                    String serverResponse = responseBody.string();
                    JSONObject responseObject = new JSONObject(serverResponse);
                    String status = responseObject.getString("status");
                    switch (status) {
                        // On status "200" the list is reloaded; other statuses only toast the
                        // server's message, and a missing "message" throws JSONException, which
                        // the catch below turns into the generic toast.
                        case "200":
                            progressDialog.dismiss();
                            Toast.makeText(PersonalPassActivity.this, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                            //reloading pass list
                            initWebServiceForPersonalPass();
                            break;
                        case "209":
                            progressDialog.dismiss();
                            Toast.makeText(PersonalPassActivity.this, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            Toast.makeText(PersonalPassActivity.this, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e(TAG, "onResponse: EarlyGo-IO" + e.getLocalizedMessage());
                    progressDialog.dismiss();
                    Toast.makeText(PersonalPassActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e(TAG, "onResponse: EarlyGo-JSON" + e.getLocalizedMessage());
                    progressDialog.dismiss();
                    Toast.makeText(PersonalPassActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Log.d(TAG, "onFailure: EarlyGoError --> " + t.getLocalizedMessage());
                Toast.makeText(PersonalPassActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgressDailog() {

        // Loading state: the gif shows the loading image, and the totals strip, list and error
        // panel are hidden.
        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }


    public void showNoInternetConnection() {

        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        // The no-internet gif is stretched to fill its parent, unlike the loading gif.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(params);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Hides both the loader and the error panel and reveals the list, even when it has no adapter
     * or rows.
     */
    public void hideProgressDialog() {
        linearCountHour.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    public void showWentWrong(String responseStatus) {
        // Only an exact "No Record Found" swaps in the no-record image and leaves the label text
        // as it was; any other value, including the empty string, shows the generic image and
        // retry text.
        if (responseStatus.equals("No Record Found")) {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.norecord));
        } else {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
            lblWentWrong.setText("Something went wrong, Try again !");
        }
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    public void showServerNotInConnection() {

        linearCountHour.setVisibility(View.GONE);
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }


    /*change date to time format*/
    public static String getConvertedInOutTm(String inputInTime) {
        // Both checks test for an empty string; a null argument throws before either runs.
        if (!inputInTime.isEmpty() && !inputInTime.equals("")) {
            SimpleDateFormat input = null;
            // A "/" selects the 12-hour "M/dd/yyyy hh:mm:ss a" pattern with English AM/PM,
            // otherwise "dd-MM-yyyy HH:mm:ss" in 24-hour form is assumed; either way the result
            // keeps only the time, so a time part of 13:05:00 becomes "01:05 PM" in an English
            // locale.
            if (inputInTime.contains("/")) {
                input = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            } else {
                input = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }

            Date t = null;
            try {
                t = input.parse(inputInTime);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                // Unparseable input is reported to Crashlytics and yields an empty string, the
                // same as empty input.
                return "";
            }
            SimpleDateFormat output = new SimpleDateFormat("hh:mm a");
            return output.format(t);
        }
        return "";
    }


    private String convertInOutHToMin(String strInOutHours) {

        // Turns "H:MM" into total minutes, for example "2:30" gives 2 * 60 + 30 = 150; text
        // without ":" throws ArrayIndexOutOfBoundsException and non-numeric parts throw
        // NumberFormatException.
        if (!strInOutHours.isEmpty() && !strInOutHours.equals("")) {
            String[] separated = strInOutHours.split(":");
            String strH = separated[0];
            String strM = separated[1];

            Log.d("TAG", "convertInOutHToMin: strH ----->>>>> " + strH);
            Log.d("TAG", "convertInOutHToMin: strM ----->>>>> " + strM);

            int mins = (Integer.parseInt(strH) * 60) + (Integer.parseInt(strM));
            String strMinutes = String.valueOf(mins);
            Log.d("TAG", "convertInOutHToMin: strMinutes ----->>>>> " + strMinutes);

            return strMinutes;
        }
        // Empty input gives an empty string, which Integer.parseInt would reject.
        return "";
    }

    /**
     * Same hours-to-minutes conversion as convertInOutHToMin, including the same exceptions for
     * input without ":" or with non-numeric parts.
     */
    private String convertInOutHToMinForSum(String strInOutHours) {

        if (!strInOutHours.isEmpty() && !strInOutHours.equals("")) {
            String[] separated = strInOutHours.split(":");
            String strH = separated[0];
            String strM = separated[1];

            Log.d("TAG", "convertInOutHToMin: strH ----->>>>> " + strH);
            Log.d("TAG", "convertInOutHToMin: strM ----->>>>> " + strM);

            int mins = (Integer.parseInt(strH) * 60) + (Integer.parseInt(strM));
            String strMinutes = String.valueOf(mins);
            Log.d("TAG", "convertInOutHToMin: strMinutes ----->>>>> " + strMinutes);

            return strMinutes;
        }
        // Unlike convertInOutHToMin, empty input gives "0", so the result can always be parsed as
        // an int when the input is empty.
        return "0";
    }

}
