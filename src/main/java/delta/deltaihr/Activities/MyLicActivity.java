/*
 * Fetches the MonthAndYear and LIC values for the employee id and fiscal year stored in
 * PrefManager and shows them as a list. onCreate inflates the layout, fixes both shared element
 * transition durations at 200 ms on API 21+, and calls init. init wires the views and back arrow,
 * then either sends one request or shows the offline panel. The enqueued Retrofit callback turns
 * each result row into a MyLic, sets the adapter and switches panels. The loading gif, the list
 * and the error panel share the screen, and each show/hide method sets all three visibilities, so
 * the last call decides what is shown.
 */
package delta.deltaihr.Activities;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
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

import delta.deltaihr.Adapters.MyLicAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.MyLic;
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

public class MyLicActivity extends AppCompatActivity
{
    public static final String TAG = MyLicActivity.class.getSimpleName();
    PrefManager prefManager;
    Toolbar toolbar;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    CardView card1, card2, card3;
    /**
     * Rows of the latest reply; cleared before each request and passed to MyLicAdapter only after
     * every row of a status 200 reply has parsed.
     */
    List<MyLic> listMyLic = new ArrayList<MyLic>();
    MyLicAdapter myLicAdapter;
    ImageView imgWentWrong, imgBackToolBar;
    RelativeLayout relativeGif, relativeWentWrong;
    GifImageView gifImageView;
    TextView lblWentWrong, lblTootBarTiltle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Any exception from inflating, the transition setup or init is printed and reported to
        // Crashlytics instead of crashing the screen.
        try
        {
            setContentView(R.layout.activity_my_lic);

            // Durations are set on every API 21+ launch, whatever extras the intent carries.
            if (Build.VERSION.SDK_INT >= 21)
            {
                getWindow().getSharedElementEnterTransition().setDuration(200);
                getWindow().getSharedElementExitTransition().setDuration(200);
            }

            prefManager = new PrefManager(this);
            // Must exist before init, which attaches it to the RecyclerView.
            layoutManager = new LinearLayoutManager(this);

            init();
        } catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init()
    {
        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = findViewById(R.id.actionBarTitle);

        lblTootBarTiltle.setText("My LIC");
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerMyLic);
        gifImageView = findViewById(R.id.gifImageView);
        relativeGif = findViewById(R.id.relativeGif);
        relativeWentWrong = findViewById(R.id.relativeWentWrong);
        imgWentWrong = findViewById(R.id.imgWentWrong);
        lblWentWrong = findViewById(R.id.lblWentWrong);

        card1 = findViewById(R.id.card1);
        card2 = findViewById(R.id.card2);
        card3 = findViewById(R.id.card3);

        recyclerView.setLayoutManager(layoutManager);

        // On API 21+ the vector arrow gets the theme's selectableItemBackground for touch
        // feedback; older versions get a PNG arrow with no such background.
        if (Build.VERSION.SDK_INT >= 21)
        {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));

            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        } else
        {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        }

        imgBackToolBar.setOnClickListener(listenerImageNavigation);

        // The request is sent only when ConnectionDetector reports a connection; otherwise the
        // offline gif stays on screen and nothing here retries.
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isInternetConnected())
        {
            initWebServiceForLic();
        } else
        {
            showNoInternetConnection();
        }

    }

    /**
     * Clears old rows, shows the loader, and posts EmpId and FiscalYearId from PrefManager to
     * getLIC. The call is enqueued, so the method returns at once and all later panel changes
     * happen in the callback.
     */
    private void initWebServiceForLic()
    {
        try
        {
            listMyLic.clear();
            showProgressDailog();

            ApiInterface apiService =
                    APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            hashMap.put("FiscalYearId", NetworkUtils.createPartFromString(prefManager.getFinancialYearID()));

            Log.d(TAG, "initWebServiceForLIC: EmpId --> " + prefManager.getEmpID());
            Call<ResponseBody> call = apiService.getLIC(hashMap);

            call.enqueue(new Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    Utils.setLogD(TAG, "LIC", response);

                    // Only HTTP 200 is parsed. Inside it the JSON status field decides: "200"
                    // fills the list, "209" shows the server message, and anything else just hides
                    // the loader.
                    if (response.code() == 200)
                    {
                        JSONArray jsonArray = null;
                        String jsonData = "";
                        try
                        {
                            // The body is read once into a string; a failed read throws
                            // IOException and goes to the first catch.
                            jsonData = response.body().string();

                            JSONObject jsonObject = new JSONObject(jsonData);
                            switch (jsonObject.getString("status"))
                            {
                                case "200":
                                    jsonArray = jsonObject.getJSONArray("result");

                                    // Each row needs both MonthAndYear and LIC. A missing key
                                    // throws JSONException, which ends the loop with no adapter
                                    // set while earlier rows stay in listMyLic.
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject obj = jsonArray.getJSONObject(i);

                                        // the server sends '&' and ''' as bare "u0026" / "u0027"
                                        String replace1 = "u0026", replace2 = "u0027";

                                        MyLic myLic = new MyLic(obj.getString("MonthAndYear").replace(replace1, "&").replace(replace2, "'"),
                                                obj.getString("LIC").replace(replace1, "&").replace(replace2, "'"));

                                        listMyLic.add(myLic);
                                    }

                                    // The adapter is built only after the loop, so the list
                                    // appears once with every row.
                                    myLicAdapter = new MyLicAdapter(MyLicActivity.this, listMyLic);
                                    recyclerView.setAdapter(myLicAdapter);
                                    hideProgressDialog();
                                    break;
                                // hideProgressDialog runs before showWentWrong, so the error panel
                                // wins. The server's message picks the image and is also shown in
                                // a Snackbar.
                                case "209":
                                    hideProgressDialog();
                                    showWentWrong(jsonObject.getString("message"));

                                    Snackbar.make(recyclerView, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                                    break;
                                // Any other status shows the list area without setting a new
                                // adapter.
                                default:
                                    hideProgressDialog();
                            }

                        } catch (IOException e)
                        {
                            // IO and JSON failures are logged and reported, then end on the
                            // generic error panel, because the empty reason does not match "No
                            // Record Found".
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: MyLIC-IO" + e.getLocalizedMessage());

                            hideProgressDialog();
                            showWentWrong("");

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: MyLIC-JSON" + e.getLocalizedMessage());

                            hideProgressDialog();
                            showWentWrong("");
                        }
                    } else
                    {
                        hideProgressDialog();
                        showWentWrong("");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    // No hideProgressDialog call here, but showServerNotInConnection hides the
                    // loading gif itself, so the end state is the server-unreachable panel plus a
                    // Toast.
                    Utils.setLogE(TAG, "LIC", t);
                    showServerNotInConnection();
                    Toast.makeText(MyLicActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e)
        {
            // Catches exceptions from building or enqueuing the request; if thrown after
            // showProgressDailog, the loader stays visible.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Shows the loading gif alone and hides the list and error panel.
     */
    public void showProgressDailog()
    {
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Swaps in the offline gif and stretches it with new MATCH_PARENT params, which drop any
     * layout rules set in XML. No Snackbar or text is shown here.
     */
    public void showNoInternetConnection()
    {
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(layoutParams);

        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);

    }

    /**
     * Hides the loader and error panel and shows the list; also the last step of a successful
     * load.
     */
    public void hideProgressDialog()
    {
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * "No Record Found" gets the norecord image and keeps the label's current text. Any other
     * reason, including "", gets the generic image and a fixed retry message. reason must not be
     * null.
     */
    public void showWentWrong(String reason)
    {
        if (reason.equals("No Record Found"))
        {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.norecord));
        } else
        {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
            lblWentWrong.setText("Something went wrong, Try again !");
        }

        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    /**
     * Called from onFailure; sets its own image and text and shows the error panel alone.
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
     * Back arrow handler; it calls the inherited onBackPressed through MyLicActivity.super,
     * bypassing any override in this class.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            MyLicActivity.super.onBackPressed();
        }
    };
}
