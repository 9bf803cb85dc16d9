/*
 * Shows the financial years returned by the server in a RecyclerView. onCreate calls init, which
 * binds the views; if ConnectionDetector reports a connection it calls
 * initWebServiceForFinancialYearList, otherwise it shows the no-connection gif. The request
 * callback fills listFinacialYear, builds a FinancialYearAdapter and moves between screen states
 * through showProgressDailog, hideProgressDialog, showWentWrong and showNoInternetConnection. Each
 * of those makes exactly one of relativeGif, financialyearRV and relativeWentWrong visible and
 * hides the other two. The adapter's callback finishes this activity.
 */
package delta.deltaihr.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import delta.deltaihr.Adapters.FinancialYearAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.FinacialYearInterface;
import delta.deltaihr.Pojo.FinacialYear;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinancialYearlist extends AppCompatActivity {

    /**
     * Log tag passed to the Utils log helpers and to the Log.e calls in the request callback.
     */
    private String TAG = FinancialYearlist.class.getSimpleName();
    private Context context;
    private PrefManager prefManager;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView financialyearRV;
    private Toolbar toolbar;
    FinancialYearAdapter financialYearAdapter;
    ImageView imgWentWrong;
    TextView lblWentWrong;
    RelativeLayout relativeGif, relativeWentWrong;
    /**
     * Backing list handed to the adapter; it is cleared at the start of each request so that
     * request starts from empty.
     */
    ArrayList<FinacialYear> listFinacialYear = new ArrayList<>();
    private ImageView imgBackToolBar;
    private TextView lblTitleToolbar;
    GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.activity_financial_yearlist);
            init();
        }
        catch (Exception e)
        {
            e.getMessage();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    //init
    private void init() {
        try
        {
            // context is kept in a field because the adapter is built later inside the anonymous
            // callback, where this refers to the callback and not the activity.
            context=this;
            toolbar = findViewById(R.id.toolBar);
            lblTitleToolbar = findViewById(R.id.actionBarTitle);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTitleToolbar.setText("Year list");
            setSupportActionBar(toolbar);
            prefManager=new PrefManager(this);
            layoutManager = new LinearLayoutManager(this);
            financialyearRV = findViewById(R.id.financialyearRV);
            gifImageView = (GifImageView) findViewById(R.id.gifImageView);
            relativeGif = (RelativeLayout) findViewById(R.id.relativeGif);
            relativeWentWrong = (RelativeLayout) findViewById(R.id.relativeWentWrong);
            imgWentWrong = (ImageView) findViewById(R.id.imgWentWrong);
            lblWentWrong = (TextView) findViewById(R.id.lblWentWrong);
            //ToolBar configuration
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            } else {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            }
            // The back arrow acts like the system back key.
            imgBackToolBar.setOnClickListener(listenerImageNavigation);

            financialyearRV.setLayoutManager(layoutManager);

            // The request is sent only when a connection is reported; otherwise the screen goes
            // straight to the no-connection state.
            if (new ConnectionDetector(this).isInternetConnected()) {

                initWebServiceForFinancialYearList();
            } else {
                showNoInternetConnection();
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }
    }

    //set on lisstner
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FinancialYearlist.super.onBackPressed();
        }
    };
    //showNoInternetConnection
    public void showNoInternetConnection() {

        // Swaps in the no-connection gif and stretches it to fill its parent, then hides the list
        // and the error panel.
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(params);

        financialyearRV.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }
    //year list
    private void initWebServiceForFinancialYearList() {
        try
        {
            // The loading state stays on screen until one of the callback branches switches to
            // another state.
            listFinacialYear.clear();
            showProgressDailog();

            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            Call<ResponseBody> call = apiInterface.getFinancialYearList();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Utils.setLogD(TAG, "year list", response);
                    if (response.code() == 200) {
                        try {
                            String strResponce = response.body().string();
                            JSONObject jsonObject = new JSONObject(strResponce);

                            // For status "200", every element of "result" must carry YearId,
                            // FromDt, ToDt, Year and WorkingYear. If any key is missing, getString
                            // throws, the JSONException branch shows the error panel, and no
                            // adapter is set.
                            switch (jsonObject.getString("status")) {
                                case "200":
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        String yearId = object.getString("YearId");
                                        String fromDt = object.getString("FromDt");
                                        String toDt = object.getString("ToDt");
                                        String year = object.getString("Year");
                                        String workingYear = object.getString("WorkingYear");


                                        FinacialYear finacialYear = new FinacialYear(yearId, fromDt, toDt, year, workingYear);
                                        listFinacialYear.add(finacialYear);
                                    }
                                    // A new adapter is created for each successful reply. Its
                                    // comandforpageClose callback finishes this activity, so a
                                    // choice made in the list closes the screen; the string
                                    // argument is ignored here.
                                    financialYearAdapter = new FinancialYearAdapter(context, FinancialYearlist.this, listFinacialYear, new FinacialYearInterface() {
                                        @Override
                                        public void comandforpageClose(String str) {
                                            finish();
                                        }
                                    });
                                    financialyearRV.setAdapter(financialYearAdapter);
                                    hideProgressDialog();
                                    break;
                                // "209" shows the server message both in the went-wrong panel and
                                // as a snackbar, and the text "No Record Found" selects the
                                // no-record image. Any other status just shows the list view,
                                // which is empty if no adapter was set.
                                case "209":
                                    hideProgressDialog();
                                    showWentWrong(jsonObject.getString("message"));
                                    Snackbar.make(financialyearRV, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                                    break;
                                default:
                                    hideProgressDialog();
                                    break;
                            }
                        } catch (IOException e) {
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
                        // Any HTTP code other than 200 goes to the generic error panel.
                        hideProgressDialog();
                        showWentWrong("");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure the loading gif is replaced by the no-connection gif
                    // rather than hidden, and a toast explains the failure.
                    Utils.setLogE(TAG, "Gradation", t);
                    showNoInternetConnection();
                    Toast.makeText(FinancialYearlist.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e)
        {
            e.getMessage();
            Log.d("tag","Exeption is "+e.getMessage());
        }
    }
    //show progress dialogg
    public void showProgressDailog() {
        // Loading state: the same gif view shows the loading animation while the list and error
        // panel are hidden.
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);

        financialyearRV.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }
    // hidee progress dialog
    public void hideProgressDialog() {
        // List state, used after every handled reply except the error branches, which switch to
        // showWentWrong right after.
        relativeGif.setVisibility(View.GONE);
        financialyearRV.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    // sholw wentt wrong
    public void showWentWrong(String msg) {

        // Only an exact match on the server's text picks the no-record image, and the label is not
        // set. Any other message, including the empty string passed from the catch branches, shows
        // the generic image and the retry text.
        if (msg.equals("No Record Found")) {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.norecord));
        } else {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
            lblWentWrong.setText("Something went wrong, Try again !");
        }
        relativeWentWrong.setVisibility(View.VISIBLE);
        financialyearRV.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

}
