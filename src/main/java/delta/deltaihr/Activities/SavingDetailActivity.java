/*
 * Fetches saving records for the employee and fiscal-year IDs held in PrefManager from a web API,
 * shows them in a list, and shows their summed net saving in a total bar. onCreate calls init,
 * which binds the views, sets up the toolbar and back button, and starts the request only when a
 * connection is detected. The asynchronous callback parses the JSON into savingDetailList, adds
 * the amounts into sumOfSal, then passes the list to setDataIntoUI. A set of view-state helpers
 * switches visibility among the loading gif, the list, the total bar and the error panel. Row taps
 * open a view form or an entry form for the record at the tapped position.
 */
package delta.deltaihr.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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

import delta.deltaihr.Adapters.SavingDetailsAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.RecyclerViewClickListener;
import delta.deltaihr.Pojo.SavingDetailList;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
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

@SuppressWarnings("ALL")
public class SavingDetailActivity extends AppCompatActivity implements RecyclerViewClickListener {

    Toolbar toolbar;

    RecyclerView recyclerView;

    GifImageView gifImageView;

    RelativeLayout relativeGif, relativeWentWrong;

    ImageView imgWentWrong, imgBackToolBar;

    TextView lblWentWrong, lblTootBarTiltle, lblTotalNetSal;

    /**
     * Running total of the NetSaving values parsed from the response; it is read after the parsing
     * loop to fill lblTotalNetSal.
     */
    double sumOfSal = 0;

    LinearLayout linearTotalNetSal;

    PrefManager prefManager;

    /**
     * Backing list shared with the adapter; onItemClick indexes it by adapter position, so its
     * order must match the rows on screen.
     */
    List<SavingDetailList> savingDetailList = new ArrayList<>();

    /**
     * Attached to the toolbar back image in init; it calls AppCompatActivity's back handling
     * directly.
     */
    private final View.OnClickListener backStack = view -> super.onBackPressed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_detail);

        try {
            prefManager = new PrefManager(this);

            // Shared element transitions exist only from API 21, so both are shortened to 200 ms
            // only there.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                getWindow().getSharedElementEnterTransition().setDuration(200);
                getWindow().getSharedElementExitTransition().setDuration(200);
            }

            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is checked again on every resume, but only the offline state is shown here;
        // a returning connection does not start a new fetch from this method.
        ConnectionDetector cd = new ConnectionDetector(this);
        boolean isInternetPresent = cd.isInternetConnected();
        if (!isInternetPresent) {
            showNoInternetConnection();
            // The Snackbar is anchored on relativeGif, which showNoInternetConnection has just
            // made visible.
            Snackbar.make(relativeGif, "No internet, Please try again !", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        try {
            // Dispatches on the id of the tapped child view; a position outside savingDetailList
            // throws, and the catch below records it instead of crashing.
            switch (view.getId()) {

                case R.id.lylView:
                    // Only the record's SavingId is passed, under the key "SavingId".
                    Intent slipForm = new Intent(this, SavingDetailViewFormActivity.class);
                    slipForm.putExtra("SavingId", savingDetailList.get(position).getSavingId());
                    startActivity(slipForm);
                    break;

                case R.id.lylPlus:
                    // Passes the row's PF amount, LIC amount and month strings as extras.
                    Intent slipI2Form = new Intent(this, SavingDetailEntryFormActivity.class);
                    slipI2Form.putExtra("PF", savingDetailList.get(position).getPFAmt());
                    slipI2Form.putExtra("LIC", savingDetailList.get(position).getLICAmt());
                    slipI2Form.putExtra("Month", savingDetailList.get(position).getMonth());
                    startActivity(slipI2Form);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void init() {

        try {
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);

            lblTootBarTiltle.setText("Saving Details");
            setSupportActionBar(toolbar);

            recyclerView = findViewById(R.id.recyclerSalarySlip);
            gifImageView = findViewById(R.id.gifImageView);
            relativeGif = findViewById(R.id.relativeGif);
            relativeWentWrong = findViewById(R.id.relativeWentWrong);
            imgWentWrong = findViewById(R.id.imgWentWrong);
            lblWentWrong = findViewById(R.id.lblWentWrong);
            lblTotalNetSal = findViewById(R.id.lblTotalNetSalary);
            linearTotalNetSal = findViewById(R.id.linearTotalNetSalary);

            // The ripple background from selectableItemBackground and the transition name are used
            // only from API 21; older devices get the PNG arrow.
            if (Build.VERSION.SDK_INT >= 21) {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
                toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));

                TypedValue outValue = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                imgBackToolBar.setBackgroundResource(outValue.resourceId);

            } else {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            }

            imgBackToolBar.setOnClickListener(backStack);

            // The first fetch runs only with a connection; otherwise the offline gif is shown
            // instead.
            ConnectionDetector cd = new ConnectionDetector(this);
            boolean isInternetPresent = cd.isInternetConnected();
            if (isInternetPresent) {
                getSavingDetailsList();
            } else {
                showNoInternetConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void getSavingDetailsList() {

        try {
            // Clearing first keeps a repeated fetch from appending duplicate rows;
            // showProgressDialog hides the list and total while waiting.
            savingDetailList.clear();
            showProgressDialog();

            ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

            // EmpId and FiscalYearId are sent as multipart parts built from the stored
            // preferences.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            map.put("FiscalYearId", NetworkUtils.createPartFromString(prefManager.getFinancialYearID()));

            Call<ResponseBody> getSavingDetailList = apiService.getSavingDetailsList(map);

            // Retrofit runs the call in the background and delivers these callbacks on the main
            // thread, so they can update views directly.
            getSavingDetailList.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // The HTTP code is checked first; the app-level result is then the "status"
                    // field inside the JSON body, compared as a string.
                    if (response.code() == 200) {
                        try {
                            // The whole body is read into one string, which can be done only once
                            // per response.
                            String body = response.body().string();

                            JSONObject jsonObject = new JSONObject(body);
                            String checkStatus = jsonObject.getString("status");

                            switch (checkStatus) {
                                case "200":
                                    // Success
                                    JSONArray getArray = jsonObject.getJSONArray("result");
                                    for (int i = 0; i < getArray.length(); i++) {

                                        JSONObject getData = getArray.getJSONObject(i);
                                        String savingId = getData.getString("SavingId");
                                        // Turns the literal sequences u0026 and u0027 left in the
                                        // text into & and ' before display.
                                        String month = getData.getString("Month").replace("u0026", "&").replace("u0027", "'");
                                        String netSavingAmt = getData.getString("NetSaving").replace("u0026", "&").replace("u0027", "'");
                                        String savingDate = getData.getString("Dt");
                                        String pfAmt = getData.getString("PFAmt");
                                        String licAmt = getData.getString("LICAmt");
                                        SavingDetailList saving = new SavingDetailList(savingId, month, netSavingAmt, savingDate, pfAmt, licAmt);
                                        savingDetailList.add(saving);

                                        // Total Net Salary
                                        if (netSavingAmt.equalsIgnoreCase("")) {
                                            lblTotalNetSal.setText(getResources().getString(R.string.Rs) + " 0.00");
                                            lblTotalNetSal.setTextColor(Color.YELLOW);
                                        } else {
                                            sumOfSal += Double.parseDouble(netSavingAmt);
                                        }

                                    }

                                    // Example: rows of 1500.5 and 2499.5 give sumOfSal 4000.0,
                                    // shown as the Rs string plus " 4000.00" in yellow; a sum of
                                    // zero or less shows 0.00 without changing the color.
                                    if (sumOfSal <= 0) {
                                        lblTotalNetSal.setText(getResources().getString(R.string.Rs) + " 0.00");
                                    } else {
                                        lblTotalNetSal.setTextColor(Color.YELLOW);
                                        String formatNetSal = String.format("%.2f", sumOfSal);
                                        lblTotalNetSal.setText(getResources().getString(R.string.Rs) + " " + formatNetSal);
                                    }

                                    // setDataIntoUI attaches the adapter only for a non-empty
                                    // list; hideProgressDialog then reveals the list and the total
                                    // bar.
                                    setDataIntoUI(savingDetailList);
                                    hideProgressDialog();

                                    break;
                                // Status "209" shows the server's message in both the error panel
                                // and a Snackbar; a message of exactly "No Record Found" selects
                                // the no-record image.
                                case "209":
                                    hideProgressDialog();
                                    showWentWrong(jsonObject.getString("message"));
                                    Snackbar.make(recyclerView, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                                    break;
                                // Any other status only removes the loader, which makes the list
                                // and total visible with whatever they hold.
                                default:
                                    hideProgressDialog();
                                    break;
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            hideProgressDialog();
                            showWentWrong("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            hideProgressDialog();
                            showWentWrong("");
                        }
                    } else {
                        // Any HTTP code other than 200 shows the generic error without reading the
                        // body.
                        hideProgressDialog();
                        showWentWrong("");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failure replaces the loader with the server-unreachable panel; that
                    // helper hides the gif itself, so hideProgressDialog is not needed here.
                    showServerNotInConnection();
                    Toast.makeText(SavingDetailActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds a new vertical layout manager and adapter on each call; passing this activity to
     * setItemClick routes row taps to onItemClick.
     */
    private void setDataIntoUI(List<SavingDetailList> savingDetailList) {

        try {
            if (savingDetailList.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                SavingDetailsAdapter savingDetailsAdapter = new SavingDetailsAdapter(this, savingDetailList);
                savingDetailsAdapter.setItemClick(this);
                recyclerView.setAdapter(savingDetailsAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Each state helper sets the total bar, gif, list and error panel together, so a region added
     * to the layout must be handled in every helper.
     */
    public void showProgressDialog() {
        linearTotalNetSal.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    public void showNoInternetConnection() {
        linearTotalNetSal.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        // Stretches the offline gif to fill its parent; these layout params stay on the view, so a
        // later loading gif keeps that size.
        RelativeLayout.LayoutParams relativeGifImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(relativeGifImage);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Shows the list and total and hides both the gif and the error panel, so it serves as the
     * success state as well as the end of loading.
     */
    public void hideProgressDialog() {
        linearTotalNetSal.setVisibility(View.VISIBLE);
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    public void showWentWrong(String msg) {
        linearTotalNetSal.setVisibility(View.GONE);
        // Matches the message exactly; in the no-record case lblWentWrong keeps whatever text it
        // already had.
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
     * Shown when the request fails before any response arrives, with its own image and message.
     */
    public void showServerNotInConnection() {
        linearTotalNetSal.setVisibility(View.GONE);
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

}
