/*
 * Shows the signed-in employee's memos for the current month, fetched from a web service, as a
 * list with a count. onCreate prepares the preferences and layout manager and then calls init,
 * which binds the views and sets up the toolbar. It then starts the request or shows the offline
 * panel. The request callback parses the JSON into Memo objects and gives them to a new
 * MemoAdapter. The view-state helpers then toggle the same four containers, leaving the loading
 * gif, the list with its count, or the error panel on screen.
 */
package delta.deltaihr.Activities;

import android.os.Build;
import android.os.Bundle;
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.MemoAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.Memo;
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

public class MemoActivity extends AppCompatActivity {

    /**
     * Log tag passed to the logging helpers and to Log.e in the request callback.
     */
    public static final String TAG = MemoActivity.class.getSimpleName();

    Toolbar toolbar;
    TextView lblTitleToolBar;
    ImageView imgBackToolBar,alertIMG;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the parsed memos; the adapter built after a successful response reads this same list
     * object.
     */
    List<Memo> listMemo = new ArrayList<>();
    MemoAdapter memoAdapter;
    PrefManager prefManager;
    RecyclerView recyclerView;
    GifImageView gifImageView;
    RelativeLayout relativeGif,relativeWentWrong;
    ImageView imgWentWrong;
    TextView lblWentWrong;
    LinearLayout linearCountHour;
    TextView lblMemoCount;
    CardView card1,card2,card3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during inflation or init is printed and sent to Crashlytics instead of
        // crashing, so the screen may be left partly set up.
        try {
            setContentView(R.layout.activity_memo);
            // Must exist before init runs, because init can start the request at once, and the
            // request reads the employee id and month from it.
            prefManager = new PrefManager(MemoActivity.this);
            // use a linear layout manager
            layoutManager = new LinearLayoutManager(this);
            // layoutManager is created first because init attaches it to the RecyclerView.
            init();
        } catch (Exception exception){
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Gets a transition name only when the activity was launched with the Memo key.
     */
    private LinearLayout linearTitleToolBar;
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        lblTitleToolBar = (TextView) findViewById(R.id.actionBarTitle);
        imgBackToolBar = (ImageView) findViewById(R.id.imgBackToolBar);
        linearTitleToolBar = (LinearLayout) findViewById(R.id.linearTitleToolBar);
        alertIMG = (ImageView) findViewById(R.id.alertIMG);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only a "Key" extra of "Memo" in the launch intent shortens the transitions; a
            // missing key or missing extras just skip this block.
            if ("Memo".equals(getIntent().getStringExtra("Key"))) {
                getWindow().getSharedElementEnterTransition().setDuration(200);
                getWindow().getSharedElementExitTransition().setDuration(200);
                // The toolbar receives this same transition name further down on every API 21+
                // launch.
                linearTitleToolBar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            }
        }

        lblTitleToolBar.setText("Memo");

        // The title is set on the label directly; setSupportActionBar only installs the toolbar as
        // the action bar.
        setSupportActionBar(toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerMemo);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        relativeGif = (RelativeLayout) findViewById(R.id.relativeGif);
        relativeWentWrong = (RelativeLayout) findViewById(R.id.relativeWentWrong);
        imgWentWrong = (ImageView) findViewById(R.id.imgWentWrong);
        lblWentWrong = (TextView) findViewById(R.id.lblWentWrong);
        linearCountHour = (LinearLayout) findViewById(R.id.linearTotal);
        lblMemoCount = (TextView) findViewById(R.id.lblMemoCountMemoActivity);

        card1 = (CardView) findViewById(R.id.card1);
        card2 = (CardView) findViewById(R.id.card2);
        card3 = (CardView) findViewById(R.id.card3);

        recyclerView.setLayoutManager(layoutManager);

        // API 21+ gets the vector icons and a ripple background; older versions fall back to PNG
        // variants of the same icons.
        if (Build.VERSION.SDK_INT >= 21) {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            alertIMG.setImageResource(R.drawable.ic_alert);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, resourceId holds the theme's selectable background drawable,
            // which is then used as the back button's background.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int background = typedValue.resourceId;
            imgBackToolBar.setBackgroundResource(background);
        } else {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            alertIMG.setImageResource(R.drawable.ic_alert_png);
        }

        imgBackToolBar.setOnClickListener(listenerImageNavigation);

        // Connectivity is checked once at launch; nothing here retries later or reacts when the
        // network returns.
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isInternetConnected()) {
            initWebServiceForMemo();
        } else {
            showNoInternetConnection();
        }
    }

    /**
     * Sends EmpId and MonthAndYear as multipart parts and handles the reply asynchronously.
     * Parsing and view changes happen in the callback, so the loading panel stays on screen until
     * onResponse or onFailure runs.
     */
    private void initWebServiceForMemo() {
        try {
            // Clearing first keeps a repeated call from appending the same memos a second time.
            listMemo.clear();
            showProgressDailog();
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String,RequestBody> map = new HashMap<String,RequestBody>();
            // Both values come from preferences and are wrapped as text request bodies by
            // NetworkUtils.
            map.put("EmpId",NetworkUtils.createPartFromString(prefManager.getEmpID()));
            map.put("MonthAndYear",NetworkUtils.createPartFromString(prefManager.getCurrentMonth()));

            Call<ResponseBody> responseCall = apiInterface.getMemo(map);
            responseCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Utils.setLogD(TAG,"Memo",response);
                    // Only HTTP 200 is parsed; any other code shows the generic error panel.
                    if (response.code() == 200) {
                        try{
                            // Reads the whole body as one string; a read failure lands in the
                            // IOException handler below.
                            String stringResponse = response.body().string();
                            JSONObject objectResult = new JSONObject(stringResponse);

                            // The JSON status field, not the HTTP code, selects the outcome: 200
                            // means data, 209 means a server message.
                            switch (objectResult.getString("status")) {
                                case "200":
                                    JSONArray jsonArray = objectResult.getJSONArray("result");
                                    // Every element must carry all six keys; a missing key throws
                                    // JSONException, so no adapter is set and the error panel
                                    // shows.
                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        JSONObject jsonResultObject = jsonArray.getJSONObject(index);
                                        // Literal u0026 and u0027 sequences in each field become &
                                        // and an apostrophe, so "R u0026 D" becomes "R & D".
                                        String dt = jsonResultObject.getString("Dt").replace("u0026","&").replace("u0027","'");
                                        String memoFor = jsonResultObject.getString("Memofor").replace("u0026","&").replace("u0027","'");
                                        String remarks = jsonResultObject.getString("Remarks").replace("u0026","&").replace("u0027","'");
                                        String insertedBy = jsonResultObject.getString("InsertedBy").replace("u0026","&").replace("u0027","'");
                                        String penaltyAmount = jsonResultObject.getString("PenaltyAmount").replace("u0026","&").replace("u0027","'");
                                        String penaltyReason = jsonResultObject.getString("PenaltyReason").replace("u0026","&").replace("u0027","'");

                                        Memo memo = new Memo(dt,memoFor,remarks,insertedBy,penaltyAmount,penaltyReason);
                                        listMemo.add(memo);
                                    }
                                    // A fresh adapter is made on every success, and the count
                                    // shows the list size: three elements give "3", an empty array
                                    // gives "0" over an empty list.
                                    memoAdapter = new MemoAdapter(MemoActivity.this, listMemo);
                                    recyclerView.setAdapter(memoAdapter);
                                    lblMemoCount.setText(String.valueOf(listMemo.size()));
                                    hideProgressDialog();
                                    break;
                                // The server's message appears in the error panel and in a
                                // snackbar; "No Record Found" picks the no-record image.
                                case "209":
                                    hideProgressDialog();
                                    showWentWrong(objectResult.getString("message"));
                                    Snackbar.make(recyclerView, objectResult.getString("message"), Snackbar.LENGTH_SHORT).show();
                                    break;
                                // Any other status just reveals the list and count as they stand,
                                // without setting a new adapter.
                                default:
                                    hideProgressDialog();
                                    break;
                            }
                        } catch (IOException io){
                            io.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(io);
                            Log.e(TAG,"onResponse: Memo-IO --> "+io.getLocalizedMessage());
                            hideProgressDialog();
                            showWentWrong("");
                        }catch (JSONException json){
                            json.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(json);
                            Log.e(TAG,"onResponse: Memo-JSON --> "+json.getLocalizedMessage());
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
                    Utils.setLogE(TAG,"Memo",t);
                    showServerNotInConnection();
                    Toast.makeText(MemoActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Loading state: the loading gif is shown and the list, count and error panel are hidden.
     */
    public  void showProgressDailog() {
        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Offline state uses a different gif and stretches the gif view to fill its parent; those
     * layout params stay on the view afterwards.
     */
    public void showNoInternetConnection() {
        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(layoutParams);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Reveals the list and count row, hiding both the loading and error panels.
     */
    public void hideProgressDialog() {
        linearCountHour.setVisibility(View.VISIBLE);
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Callers pass either "" or the server message, so strMessage is never null here. For "No
     * Record Found" only the image changes, and the label keeps whatever text it already had.
     */
    public void showWentWrong(String strMessage) {
        if (strMessage.equals("No Record Found")) {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.norecord));
        } else {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
            lblWentWrong.setText("Something went wrong, Try again !");
        }
        linearCountHour.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    /**
     * Same layout as the error panel, with the server-unreachable image and text.
     */
    public void showServerNotInConnection() {
        linearCountHour.setVisibility(View.GONE);
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calls AppCompatActivity's back handling directly, so the arrow behaves like the
            // system back button.
            MemoActivity.super.onBackPressed();
        }
    };
}
