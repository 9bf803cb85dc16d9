/*
 * Shows the signed-in employee's company passes as a list, with approved and disapproved counts
 * and a total of minutes. After a connectivity check, it posts the employee ID from PrefManager
 * and the pass type "Company Pass" to getCompanyPass, then turns the JSON result into CompanyPass
 * rows for a RecyclerView. Each row's delete action goes through CompanyPassInterface to a
 * confirmation dialog and then to a delete request. A successful delete reruns the whole load, so
 * every load first resets the list and the counters it shares with its callback. The show/hide
 * helpers each set the count header, loading GIF, list and error panel together, so the screen is
 * in one state at a time.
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.CompanyPassAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.CompanyPassInterface;
import delta.deltaihr.Pojo.CompanyPass;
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
import java.util.Date;
import java.util.Locale;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyPassActivity extends AppCompatActivity {

    /**
     * Used as the log tag in this activity's Log and Utils log calls.
     */
    public static final String TAG = CompanyPassActivity.class.getSimpleName();
    PrefManager prefManager;
    Toolbar toolbar;
    RelativeLayout relativeGif;
    RecyclerView recyclerView;
    GifImageView gifImageView;
    ImageView imgBackToolBar, imgWentWrong, alertImg;
    TextView lblTitleTooBar, lblCountApproved, lblCountDisapproved, lblWentWrong, lblSumOfMinutes;
    CardView cardOne, card2;
    LinearLayout linearTitleToolBar, linearCountHour;
    RelativeLayout relativeWentWrong;
    CompanyPassAdapter companyPassAdapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Rows backing CompanyPassAdapter. The load callback fills this list, and each load clears it
     * before sending, so a reload after a delete does not append duplicate rows.
     */
    List<CompanyPass> listCompanyPass = new ArrayList<>();

    /**
     * Running tallies for the current load. They are written from the response callback, shown in
     * the header after the row loop, and reset to zero at the start of every load.
     */
    int countApproved = 0;
    int countDisApproved = 0;
    /**
     * Sum of all rows' DiffHours in minutes, displayed as a plain number in lblSumOfMinutes.
     */
    int countSummaryMin = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_company_pass);
            prefManager = new PrefManager(this);
            // Created before init() because init() attaches it to the RecyclerView.
            layoutManager = new LinearLayoutManager(this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Binds all views and sets the toolbar and back-button look for the API level. It then starts
     * the load only if ConnectionDetector reports a connection; otherwise it shows the no-internet
     * GIF and sends no request.
     */
    private void init() {
        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTitleTooBar = findViewById(R.id.actionBarTitle);
        linearTitleToolBar = findViewById(R.id.linearTitleToolBar);

        alertImg = findViewById(R.id.alertImg);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ only a "Key" extra with the value "CompanyPass" sets up the 200 ms
            // shared-element transition on the toolbar title. A missing key skips it.
            if ("CompanyPass".equals(getIntent().getStringExtra("Key"))) {
                getWindow().getSharedElementEnterTransition().setDuration(200);
                getWindow().getSharedElementExitTransition().setDuration(200);
                linearTitleToolBar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            }
        }

        lblTitleTooBar.setText("Company Pass");
        setSupportActionBar(toolbar);

        cardOne = findViewById(R.id.cardOne);

        recyclerView = findViewById(R.id.recyclerCompanyPass);

        gifImageView = findViewById(R.id.gifImageView);
        relativeGif = findViewById(R.id.relativeGif);

        relativeWentWrong = findViewById(R.id.relativeWentWrong);
        imgWentWrong = findViewById(R.id.imgWentWrong);
        lblWentWrong = findViewById(R.id.lblWentWrong);
        linearCountHour = findViewById(R.id.linearTotal);

        lblCountApproved = findViewById(R.id.lblCountApprovedPass);
        lblCountDisapproved = findViewById(R.id.lblCountDisapprovedPass);

        card2 = findViewById(R.id.card2);

        lblSumOfMinutes = findViewById(R.id.lblSumOfMinutes);

        //Layout Manager
        recyclerView.setLayoutManager(layoutManager);

        // api 21 and above
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ this uses vector icons and resolves the theme's selectableItemBackground
            // as the back button's touch feedback. Older versions get PNG icons and no such
            // background.
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            alertImg.setImageResource(R.drawable.ic_alert);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        } else {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            alertImg.setImageResource(R.drawable.ic_alert_png);
        }

        //Toolbar Back to navigate
        imgBackToolBar.setOnClickListener(listenerImageNavigation);

        if (new ConnectionDetector(this).isInternetConnected()) {
            initWebServiceForCompanyPass();
        } else {
            showNoInternetConnection();
        }
    }

    /**
     * Loads the pass list. The shared list, adapter and counters are reset first because this same
     * method reruns after each successful delete; without the reset, counts and rows would
     * accumulate. The request is a multipart map of EmpId and PassType.
     */
    private void initWebServiceForCompanyPass() {
        try {
            listCompanyPass.clear();
            recyclerView.setAdapter(null);
            countApproved = 0;
            countDisApproved = 0;
            countSummaryMin = 0;
            showProgressDialog();
            // Retrofit delivers these Android callbacks on the main thread, which is why the views
            // are updated directly inside onResponse and onFailure.
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
            stringRequestBodyMap.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            stringRequestBodyMap.put("PassType", NetworkUtils.createPartFromString("Company Pass"));
            Call<ResponseBody> call = apiInterface.getCompanyPass(stringRequestBodyMap);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Utils.setLogD(TAG, "CompanyPass", response);
                    // Only HTTP 200 is parsed; every other code hides the loader and shows the
                    // generic error panel.
                    if (response.code() == 200) {
                        try {
                            String strData = response.body().string();
                            JSONObject jsonObject = new JSONObject(strData);
                            // The JSON's own string "status" picks the outcome: "200" builds the
                            // list, "209" hands the server message to showWentWrong, and any other
                            // value only hides the loader.
                            switch (jsonObject.getString("status")) {
                                case "200":
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String passID = object.getString("InOutPassId");
                                        // Each text field has the literal sequences "u0026" and
                                        // "u0027" replaced with "&" and "'". getString throws
                                        // JSONException if a key is missing, which ends in the
                                        // JSON catch below.
                                        String empName = object.getString("EmpName").replace("u0026", "&").replace("u0027", "'");
                                        String reMarks = object.getString("Remarks").replace("u0026", "&").replace("u0027", "'");
                                        String reqDateTime = object.getString("RequestDateTime").replace("u0026", "&").replace("u0027", "'");
                                        String passType = object.getString("PassType").replace("u0026", "&").replace("u0027", "'");
                                        String reason = object.getString("Reason").replace("u0026", "&").replace("u0027", "'");
                                        String appByUserName = object.getString("ApprovedByUserName").replace("u0026", "&").replace("u0027", "'");
                                        String aDisApproved = object.getString("ApprovedDisapproved").replace("u0026", "&").replace("u0027", "'");
                                        String no = object.getString("No").replace("u0026", "&").replace("u0027", "'");
                                        String inOn = object.getString("InOn").replace("u0026", "&").replace("u0027", "'");
                                        String outOn = object.getString("OutOn").replace("u0026", "&").replace("u0027", "'");
                                        String diffInHours = object.getString("DiffHours").replace("u0026", "&").replace("u0027", "'");

                                        // Only "A" or "D", in either case, is counted. Any other
                                        // ApprovedDisapproved value adds to neither total.
                                        if (aDisApproved.equalsIgnoreCase("D")) {
                                            countDisApproved++;
                                        }
                                        if (aDisApproved.equalsIgnoreCase("A")) {
                                            countApproved++;
                                        }

                                        // The sum variant returns "0" for an empty DiffHours, so
                                        // parseInt always gets a number. For example, rows with
                                        // "2:04" and "0:30" add 124 and 30, giving countSummaryMin
                                        // 154.
                                        int x = Integer.parseInt(convertInOutHToMinForSum(diffInHours));

                                        countSummaryMin = countSummaryMin + x;

                                        // Both times are reduced to "hh:mm a" text and the
                                        // difference to a minute string. An empty DiffHours stays
                                        // "" for display. Note that outOn is passed before inOn in
                                        // this argument list.
                                        CompanyPass companyPass = new CompanyPass(passID
                                                , empName
                                                , reMarks
                                                , reqDateTime
                                                , passType
                                                , reason
                                                , appByUserName
                                                , aDisApproved
                                                , no
                                                , getConvertedInOutTm(outOn)
                                                , getConvertedInOutTm(inOn)
                                                , convertInOutHToMin(diffInHours));

                                        listCompanyPass.add(companyPass);
                                    }

                                    // The counts are set once, after all rows are read. The same
                                    // Tada animation then plays on both labels for 1000 ms after a
                                    // 100 ms delay.
                                    lblCountApproved.setText(String.valueOf(countApproved));
                                    lblCountDisapproved.setText(String.valueOf(countDisApproved));

                                    YoYo.with(Techniques.Tada)
                                            .duration(1000)
                                            .delay(100)
                                            .playOn(lblCountApproved);

                                    YoYo.with(Techniques.Tada)
                                            .duration(1000)
                                            .delay(100)
                                            .playOn(lblCountDisapproved);

                                    // A new adapter is built for each load over the same list. Its
                                    // delete callback gets an InOutPassId and asks for
                                    // confirmation before any request is sent.
                                    companyPassAdapter = new CompanyPassAdapter(CompanyPassActivity.this, listCompanyPass, new CompanyPassInterface() {
                                        @Override
                                        public void deletePassListener(String strInOutPass) {
                                            AlertDialog.Builder build = new AlertDialog.Builder(CompanyPassActivity.this);
                                            build.setCancelable(true);
                                            build.setTitle("Alert");
                                            build.setMessage("Are you sure, You want to delete this Pass ?");
                                            // Yes dismisses the dialog and starts the delete
                                            // request. No, or cancelling the dialog, sends
                                            // nothing.
                                            build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    initWsForDeletePass(strInOutPass);
                                                }
                                            });
                                            build.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                            AlertDialog alertDialog = build.create();
                                            alertDialog.show();
                                        }
                                    });
                                    recyclerView.setAdapter(companyPassAdapter);

                                    // Shown as a raw minute count, not converted back to hours.
                                    lblSumOfMinutes.setText(String.valueOf(countSummaryMin));

                                    // Switches to the content state: the header and list become
                                    // visible now that the adapter is attached.
                                    hideProgressDialog();

                                    break;

                                case "209":
                                    hideProgressDialog();
                                    showWentWrong(jsonObject.getString("message"));
                                    break;

                                default:
                                    // An unrecognised status still shows the content state.
                                    // Because the list was cleared and the adapter removed at the
                                    // start of the load, this leaves an empty list with the
                                    // counters unchanged.
                                    hideProgressDialog();
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: CompanyPass-IO" + e.getLocalizedMessage());
                            hideProgressDialog();
                            showWentWrong("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: CompanyPass-JSON" + e.getLocalizedMessage());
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
                    // On a network failure the server-unreachable panel replaces the loading GIF,
                    // and a toast repeats its message.
                    Utils.setLogE(TAG, "CompanyPass", t);
                    showServerNotInConnection();
                    Toast.makeText(CompanyPassActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the pass ID as InOutPassId to deletePassReq behind a ProgressDialog that neither back
     * press nor an outside touch can close. Every outcome dismisses it. Only status "200" reruns
     * initWebServiceForCompanyPass, which clears and rebuilds the list and counters; other
     * statuses only toast the server message.
     */
    private void initWsForDeletePass(String inOutPassID) {
        try {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();
            stringRequestBodyMap.put("InOutPassId", NetworkUtils.createPartFromString(inOutPassID));
            Call<ResponseBody> call = apiInterface.deletePassReq(stringRequestBodyMap);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: EarlyGoResCode --> " + response.code());
                    Log.d(TAG, "onResponse: EarlyGoResBody --> " + response.body());
                    if (response.code() == 200) {
                        try {
                            // The body is read once here; ResponseBody.string() consumes the
                            // stream.
                            String strData = response.body().string();
                            JSONObject jsonObject = new JSONObject(strData);
                            switch (jsonObject.getString("status")) {
                                case "200":
                                    dialog.dismiss();
                                    Toast.makeText(CompanyPassActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    initWebServiceForCompanyPass();
                                    break;

                                case "209":
                                    dialog.dismiss();
                                    Toast.makeText(CompanyPassActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;

                                default:
                                    dialog.dismiss();
                                    Toast.makeText(CompanyPassActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: EarlyGo-IO" + e.getLocalizedMessage());
                            dialog.dismiss();
                            Toast.makeText(CompanyPassActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: EarlyGo-JSON" + e.getLocalizedMessage());
                            dialog.dismiss();
                            Toast.makeText(CompanyPassActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 400 || response.code() == 404 || response.code() == 500) {
                        dialog.dismiss();
                        Toast.makeText(CompanyPassActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(CompanyPassActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dialog.dismiss();
                    Log.d(TAG, "onFailure: EarlyGoError --> " + t.getLocalizedMessage());
                    Toast.makeText(CompanyPassActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    //Listener to go previous activity
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * Loading state: only the loading GIF is shown, and the header, list and error panel are
     * hidden.
     */
    public void showProgressDialog() {
        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Reuses the GIF area with a different animation and stretches GifImageView to fill its
     * parent. These layout params stay on the view for any later state.
     */
    public void showNoInternetConnection() {
        linearCountHour.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(layoutParams);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Content state: the header and list are visible, and the loader and error panel are hidden.
     */
    public void hideProgressDialog() {
        linearCountHour.setVisibility(View.VISIBLE);
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * For the exact message "No Record Found" only the image changes, and the label keeps its
     * current text. Any other message, including the "" passed after HTTP or parse errors, sets
     * the generic image and text.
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
     * Server-unreachable state: the error panel gets its own image and text, and the header, list
     * and GIF are hidden.
     */
    public void showServerNotInConnection() {
        linearCountHour.setVisibility(View.GONE);
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");

        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    /**
     * The input pattern depends on whether the value contains "/". Values with "/" parse as
     * month/day/year with a 12-hour clock and English AM/PM; all others parse as day-month-year
     * with a 24-hour clock. Both print as "hh:mm a", so time parts "02:15:30 PM" and "14:15:30"
     * both give "02:15 PM" under an English default locale. Empty or unparseable input returns "",
     * and parse errors are also reported to Crashlytics.
     */
    public static String getConvertedInOutTm(String strInOutTm) {
        if (!strInOutTm.isEmpty() && !strInOutTm.equals("")) {
            Date _24HourDt = null;
            SimpleDateFormat _24HourSDF;
            if (strInOutTm.contains("/")) {
                _24HourSDF = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            } else {
                _24HourSDF = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }
            try {
                _24HourDt = _24HourSDF.parse(strInOutTm);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                return "";
            }
            return new SimpleDateFormat("hh:mm a").format(_24HourDt);
        } else {
            return "";
        }
    }

    // Convert 2:04 to Minute
    private String convertInOutHToMin(String diffInHours) {
        // Splits "H:MM" at the colon and returns hours*60+minutes as text, so "1:30" gives "90".
        // Empty input returns "" so the row shows no minutes. This is the display counterpart of
        // the sum variant below.
        if (!diffInHours.isEmpty() && !diffInHours.equals("")) {
            String[] parts = diffInHours.split(":");
            String strH = parts[0];
            String strM = parts[1];
            Log.d("TAG", "convertInOutHToMin: strH ----->>>>> " + strH);
            Log.d("TAG", "convertInOutHToMin: strM ----->>>>> " + strM);

            String strMinutes = String.valueOf((Integer.parseInt(strH) * 60 + Integer.parseInt(strM)));
            Log.d("TAG", "convertInOutHToMin: strMinutes ----->>>>> " + strMinutes);
            return strMinutes;
        } else {
            return "";
        }
    }

    // Convert 2:04 to Minute
    private String convertInOutHToMinForSum(String diffInHours) {
        // Parses the same way as convertInOutHToMin, but empty input returns "0" so the caller's
        // Integer.parseInt and the running sum stay valid. For example, "0:45" gives "45".
        if (!diffInHours.isEmpty() && !diffInHours.equals("")) {
            String[] parts = diffInHours.split(":");
            String strH = parts[0];
            String strM = parts[1];
            Log.d("TAG", "convertInOutHToMin: strH ----->>>>> " + strH);
            Log.d("TAG", "convertInOutHToMin: strM ----->>>>> " + strM);

            String strMinutes = String.valueOf((Integer.parseInt(strH) * 60 + Integer.parseInt(strM)));
            Log.d("TAG", "convertInOutHToMin: strMinutes ----->>>>> " + strMinutes);
            return strMinutes;
        } else {
            return "0";
        }
    }

}
