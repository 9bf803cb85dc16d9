/*
 * Shows the holidays for the fiscal year held in preferences, fetched from a web service and
 * listed in a RecyclerView. onCreate sets the layout and transition timings. init then binds the
 * views and either starts the request or shows the offline state. The request callback reads the
 * JSON envelope's "status" field: on success it fills listHoliday and attaches a new adapter,
 * otherwise it switches to the error panel. Five helper methods each leave exactly one of three
 * areas visible: the loading gif, the list, or the error panel.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.HolidayListAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.Holiday;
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

public class HolidayListActivity extends AppCompatActivity {

    /**
     * Tag passed to Log and Utils logging calls so this screen's entries can be filtered.
     */
    public static final String TAG = HolidayListActivity.class.getSimpleName();

    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    RecyclerView recyclerView;
    GifImageView gifImageView;
    PrefManager prefManager;
    HolidayListAdapter holidayListAdapter;
    /**
     * The same list instance is handed to the adapter. It is cleared at the start of every request
     * so that a repeated fetch does not append duplicates.
     */
    List<Holiday> listHoliday = new ArrayList<>();
    RelativeLayout relativeWentWrong, relativeGif;
    TextView lblWentWrong;
    ImageView imgWentWrong;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Goes straight to AppCompatActivity's back handling, so the toolbar arrow acts like the
     * system back press.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolidayListActivity.super.onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during inflation or init is printed and reported to Crashlytics instead of
        // crashing. The screen may then be left partly set up.
        try {
            setContentView(R.layout.activity_holiday_list);
            // Shared-element transitions exist only from API 21. Both enter and exit are shortened
            // to 200 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getSharedElementEnterTransition().setDuration(200);
                getWindow().getSharedElementExitTransition().setDuration(200);
            }

            prefManager = new PrefManager(this);
            // Created before init because init attaches it to the RecyclerView.
            layoutManager = new LinearLayoutManager(this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    private void init() {

        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = findViewById(R.id.actionBarTitle);
        lblTootBarTiltle.setText("Holiday List");


        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerHoliday);


        gifImageView = findViewById(R.id.gifImageView);
        relativeGif = findViewById(R.id.relativeGif);
        relativeWentWrong = findViewById(R.id.relativeWentWrong);
        imgWentWrong = findViewById(R.id.imgWentWrong);
        lblWentWrong = findViewById(R.id.lblWentWrong);


        recyclerView.setLayoutManager(layoutManager);

        // API 21+ uses the vector arrow, gives the toolbar the shared transition name and resolves
        // the theme's selectableItemBackground into a ripple for the arrow. Older devices get the
        // PNG arrow without a ripple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
        // Connectivity is checked once here to decide whether to fetch. onResume repeats only the
        // offline check.
        if (connectionDetector.isInternetConnected()) {
            initWebServiceForHolidayList();
        } else {
            showNoInternetConnection();
        }


    }

    private void initWebServiceForHolidayList() {
        listHoliday.clear();
        showProgressDailog();
        // A Retrofit service is built against AppConfig.BASE_URL for each request.
        ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

        HashMap<String, RequestBody> map = new HashMap<>();
        // The only part sent is the fiscal year id. The employee id is only written to the log.
        map.put("FiscalYearId", NetworkUtils.createPartFromString(prefManager.getFinancialYearID()));
        Log.d(TAG, "initWebServiceForSalarySlip: EmpId --> " + prefManager.getEmpID());
        Call<ResponseBody> call = apiInterface.getHolidayList(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.setLogD(TAG, "HolidayList", response);
                // HTTP 200 only means the call succeeded. The JSON body carries its own "status"
                // string, which picks the branch below.
                if (response.code() == 200) {
                    try {
                        // The body stream can be read only once, so it is parsed from this single
                        // string.
                        String JSONString = response.body().string();
                        JSONObject jsonObject = new JSONObject(JSONString);
                        String status = jsonObject.getString("status");
                        switch (status) {
                            // Each element of "result" must have "Date" and "OcassionName"; a
                            // missing key throws JSONException and lands in the error panel. An
                            // empty array attaches an adapter over an empty list.
                            case "200":
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // Restore '&' and '\'' from their escaped forms in the response
                                    String dayMonth = jsonObject1.getString("Date")
                                            .replace("u0026", "&")
                                            .replace("u0027", "'");
                                    String title = jsonObject1.getString("OcassionName")
                                            .replace("u0026", "&")
                                            .replace("u0027", "'");
                                    Holiday holiday = new Holiday(dayMonth, title);
                                    listHoliday.add(holiday);
                                }
                                // A new adapter is built on every success rather than notifying an
                                // existing one.
                                holidayListAdapter = new HolidayListAdapter(HolidayListActivity.this, listHoliday);
                                recyclerView.setAdapter(holidayListAdapter);
                                hideProgressDialog();
                                break;
                            // For status "209", the server message decides the image in
                            // showWentWrong and is also shown as a snackbar.
                            case "209":
                                hideProgressDialog();
                                showWentWrong(jsonObject.getString("message"));
                                Snackbar.make(recyclerView, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                                break;
                            // Any other status just reveals the list area, which then shows
                            // whatever adapter is already attached, if any.
                            default:
                                hideProgressDialog();
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(TAG, "onResponse: SalarySlip-IO" + e.getLocalizedMessage());
                        hideProgressDialog();
                        showWentWrong("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(TAG, "onResponse: SalarySlip-JSON" + e.getLocalizedMessage());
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
                Utils.setLogE(TAG, "HolidayList", t);
                showServerNotInConnection();
                Toast.makeText(HolidayListActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
            }
        });

    }



    @Override
    protected void onResume() {
        super.onResume();
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        if (!connectionDetector.isInternetConnected()) {
            showNoInternetConnection();

        }
    }

    public void showProgressDailog() {
        // Swaps in the loading animation, hides the list and error panel, and keeps the gif's
        // current layout params.
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    public void showNoInternetConnection() {
        // Shows a different gif in the same container used for loading.
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        // These match-parent params stay on the view, so a later showProgressDailog also shows the
        // loading gif at full size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(layoutParams);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);

    }

    public void hideProgressDialog() {
        // Reveals the list even when no adapter has been set yet.
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    public void showWentWrong(String message) {
        // Exact, case-sensitive match. Only in the else branch is the label text set; for "No
        // Record Found" the label keeps whatever text it already had.
        if (message.equals("No Record Found")) {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.norecord));
        } else {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
            lblWentWrong.setText("Something went wrong, Try again !");
        }
        // The panel is shown after the image is chosen, and the list and gif are hidden so only
        // the error panel remains.
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    public void showServerNotInConnection() {
        // Shares the error panel with showWentWrong, overwriting both its image and its label.
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }
}
