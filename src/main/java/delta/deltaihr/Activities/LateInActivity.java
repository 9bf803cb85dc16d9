/*
 * Shows late-arrival records for the employee whose ID is stored in PrefManager, loaded from the
 * server into a RecyclerView. onCreate inflates the layout and calls init, which binds views,
 * wires the back arrow and then either starts the asynchronous request in initWebServiceForLateIn
 * or shows the offline animation. The Retrofit callback parses the JSON reply into LateIn rows and
 * attaches a fresh adapter. The loading gif, the list, the total bar and the error panel share the
 * screen, and the show/hide helpers switch among them only by toggling visibility, so whichever
 * helper runs last decides what is seen.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.LateInAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.LateIn;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LateInActivity extends AppCompatActivity {

    public static final String TAG = LateInActivity.class.getSimpleName();

    //region Variable Declaration
    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTitleToolbar;
    LinearLayout linearCountHour;
    LinearLayout linearTitleToolBar;


    RecyclerView recyclerView;
    LateInAdapter lateInAdapter;
    /**
     * Backing list handed to LateInAdapter; init seeds it with one fixed row, and
     * initWebServiceForLateIn clears it before refilling it from the response.
     */
    List<LateIn> listLateIn = new ArrayList<>();

    //MessageProgress
    GifImageView gifImageView;
    /**
     * Error panel used by showWentWrong and showServerNotInConnection; its image and label are
     * rewritten on each call.
     */
    RelativeLayout relativeGif;
    RelativeLayout relativeWentWrong;
    ImageView imgWentWrong;
    TextView lblWentWrong;
    //RecyclerView.LayoutManager
    RecyclerView.LayoutManager layoutManager;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during inflation or init is logged and reported to Crashlytics instead of
        // crashing, which can leave the screen only partly bound.
        try {


            setContentView(R.layout.activity_late_in);

            // Created before init because init assigns it to the RecyclerView.
            layoutManager = new LinearLayoutManager(this);

            init();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {
        //ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolBar);

        lblTitleToolbar = (TextView) findViewById(R.id.actionBarTitle);
        imgBackToolBar = (ImageView) findViewById(R.id.imgBackToolBar);
        linearTitleToolBar = (LinearLayout) findViewById(R.id.linearTitleToolBar);

        // Shared-element timing and the title transition name are applied only on API 21+, where
        // window transitions exist, and only when the launching intent carries Key equal to
        // LateIn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if ("LateIn".equals(getIntent().getStringExtra("Key"))) {
                getWindow().getSharedElementEnterTransition().setDuration(200);
                getWindow().getSharedElementExitTransition().setDuration(200);
                linearTitleToolBar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            }
        }

        lblTitleToolbar.setText("Late In");
        setSupportActionBar(toolbar);

        //Initialization
        recyclerView = (RecyclerView) findViewById(R.id.recyclerLateIn);

        //GifImage
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        relativeGif = (RelativeLayout) findViewById(R.id.relativeGif);

        //Went Wrong
        relativeWentWrong = (RelativeLayout) findViewById(R.id.relativeWentWrong);
        imgWentWrong = (ImageView) findViewById(R.id.imgWentWrong);
        lblWentWrong = (TextView) findViewById(R.id.lblWentWrong);
        linearCountHour = (LinearLayout) findViewById(R.id.linearTotal);
        //RecyclerView
        recyclerView.setLayoutManager(layoutManager);


        //Bind layout
        if (Build.VERSION.SDK_INT >= 21) {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        } else
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);


        //Back pressed
        imgBackToolBar.setOnClickListener(listenerImageNavigation);
        // One fixed row is added so the adapter starts with an item; when the request runs, the
        // list is cleared before any response arrives.
        LateIn lateIn = new LateIn("10:00AM - 6:30 PM", "12-4-2018","10:50","50 Minutes");
        listLateIn.add(lateIn);
        lateInAdapter = new LateInAdapter(this, listLateIn);
        recyclerView.setAdapter(lateInAdapter);

        // The request is made only when a connection is detected; otherwise the offline state is
        // shown and nothing is fetched.
        if (new ConnectionDetector(this).isInternetConnected()) {
            initWebServiceForLateIn();
        } else {
            showNoInternetConnection();
        }
    }

    //region Init Web Service for late in Records

    /***
     * <p>
     * This method is used to initialize webservice based on the loading.
     * <p/>
     */
    private void initWebServiceForLateIn() {
        try {
            // Cleared before the call so the seed row or rows from an earlier load are not mixed
            // with the response.
            listLateIn.clear();
            showProgressDailog();

            Retrofit retrofit = APIClient.getClient(AppConfig.BASE_URL);

            ApiInterface apiInterface = retrofit.create(ApiInterface.class);

            HashMap<String, okhttp3.RequestBody> hashMapLateIn = new HashMap<>();
            // The employee ID is read from PrefManager and sent as a single multipart field named
            // EmpId.
            hashMapLateIn.put("EmpId", delta.deltaihr.Utils.NetworkUtils.createPartFromString(new delta.deltaihr.Utils.PrefManager(LateInActivity.this).getEmpID()));

            Call<ResponseBody> responseBodyCall = apiInterface.getLateIn(hashMapLateIn);
            // enqueue runs the call in the background; Retrofit on Android delivers onResponse and
            // onFailure on the main thread, which lets them touch views directly.
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: LateInResCode --> " + response.code());
                    Log.d(TAG, "onResponse: LateInResBody --> " + response.body());
                    // Only HTTP 200 is parsed; any other code hides the loader and shows the
                    // generic error. Inside a 200 reply, the body's own status field picks the
                    // case.
                    if (response.code() == 200) {
                        try {
                            // string() consumes the body stream, so it can be read only once; the
                            // log above prints the ResponseBody object, not its text.
                            String sResponse = response.body().string();
                            JSONObject jsonObject = new JSONObject(sResponse);
                            String status = jsonObject.getString("status");
                            switch (status) {
                                case "200":
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObjectLateIn = jsonArray.getJSONObject(i);

                                        // The literal text u0026 and u0027 is turned into & and ',
                                        // e.g. a Shift of 10:00AM u0026 6:30PM becomes 10:00AM &
                                        // 6:30PM. getString throws if a key is missing, which
                                        // aborts the loop and lands in the JSON catch, with rows
                                        // added so far left in the list.
                                        String sShift = jsonObjectLateIn
                                                .getString("Shift")
                                                .replace("u0026", "&")
                                                .replace("u0027", "'");

                                        String sDate = jsonObjectLateIn
                                                .getString("Date")
                                                .replace("u0026", "&")
                                                .replace("u0027", "'");

                                        String sInTime = jsonObjectLateIn
                                                .getString("InTime")
                                                .replace("u0026", "&")
                                                .replace("u0027", "'");

                                        String sTime = jsonObjectLateIn
                                                .getString("Time")
                                                .replace("u0026", "&")
                                                .replace("u0027", "'");



                                        LateIn lateInData= new LateIn(sShift,sDate,sInTime,sTime);
                                        listLateIn.add(lateInData);
                                    }

                                    // A new adapter is built over the filled list instead of
                                    // notifying the old one; an empty result array yields an empty
                                    // list. hideProgressDialog then reveals the list and the total
                                    // bar.
                                    lateInAdapter = new LateInAdapter(LateInActivity.this, listLateIn);
                                    recyclerView.setAdapter(lateInAdapter);
                                    hideProgressDialog();
                                    break;
                                // Status 209 carries a server message. hideProgressDialog runs
                                // first and showWentWrong then hides the list again, so the net
                                // state is the error panel plus the total bar. A message of
                                // exactly No Record Found picks the no-record image.
                                case "209":
                                    hideProgressDialog();
                                    showWentWrong(jsonObject.getString("message"));
                                    Snackbar.make(recyclerView, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                                    break;
                                // Any other status only hides the loader, showing the list with
                                // whichever adapter was last set.
                                default:
                                    hideProgressDialog();
                                    break;
                            }
                        }
                         catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: LateIn-IO"+e.getLocalizedMessage() );
                            hideProgressDialog();
                            showWentWrong("");
                        }
                         catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: LateIn-JSON"+e.getLocalizedMessage() );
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
                    // Network-level failure such as no reachable host or a timeout. The loader is
                    // not hidden explicitly, but showServerNotInConnection hides the gif panel
                    // itself.
                    Log.d(TAG, "onFailure: LateInError --> " + t.getLocalizedMessage());
                    showServerNotInConnection();
                    Toast.makeText(LateInActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    //endregion

    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The qualified super call from inside the anonymous listener runs AppCompatActivity's
            // onBackPressed on this activity.
            LateInActivity.super.onBackPressed();
        }
    };

    /**
     * Loading state: total bar, list and error panel hidden, loading gif shown.
     */
    public void showProgressDailog() {
        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);

    }

    /**
     * The offline state reuses the gif panel with a different animation. The new match-parent
     * LayoutParams replace the view's existing ones, so any rules or margins from the layout are
     * dropped, and the gif stays full size for later showProgressDailog calls too.
     */
    public void showNoInternetConnection() {
        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(layoutParams);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    public void hideProgressDialog() {
        linearCountHour.setVisibility(View.VISIBLE);
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * sMessage must not be null, since equals is called on it. For No Record Found the label keeps
     * its current text; any other value, including empty, sets the generic text. The total bar's
     * visibility is left unchanged.
     */
    public void showWentWrong(String sMessage) {
        if (sMessage.equals("No Record Found")) {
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
     * Like showWentWrong, but it also hides the total bar and always uses the fixed
     * server-unreachable image and text.
     */
    public void showServerNotInConnection() {
        linearCountHour.setVisibility(View.GONE);
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);

    }
}
