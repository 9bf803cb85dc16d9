/*
 * Shows one month of early-go records, for the employee id stored in PrefManager, as a list
 * fetched by a multipart web request. onCreate inflates the layout and calls init, which binds
 * views, sets up the toolbar and, if a connection is found, starts getEarlyGoAPICall. That call
 * shows a loading animation, posts the employee id, the month and the key "EARLY", and then parses
 * the JSON reply in a callback into NewLateInModel rows passed to setDataIntoUI. Three panes share
 * the screen (the loading GIF, the error panel and the list). Each show or hide method sets which
 * of them is visible, so the last method called decides what the user sees.
 */
package delta.deltaihr.Activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.NewLateInAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.NewLateInModel;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the same layout as the late-in screen (activity_new_late_in); only the title, the
 * transition key and the request's KeyValue differ.
 */
public class NewEarlyGoActivity extends AppCompatActivity {

    /**
     * Holds the parsed rows and is also the anchor view for the Snackbar shown on status 209.
     */
    private RecyclerView rvLateAndEarly;

    private PrefManager prefManager;
    /**
     * Shown in place of the list when a 200 reply carries an empty result array.
     */
    private TextView tvNoRecFound;

    /**
     * Reused for two animations: the loading GIF from showDialog and the no-internet GIF from
     * showDialogNoInternet.
     */
    private GifImageView gifImg;
    /**
     * rlGif wraps the GIF, and rlWentWrong holds imgWentWrong and tvWentWrong for error and
     * no-record states.
     */
    private RelativeLayout rlWentWrong, rlGif;
    private ImageView imgWentWrong;
    private TextView tvWentWrong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_late_in);

        // Any exception from setup is only printed and reported to Crashlytics, so the activity
        // stays open in whatever state init reached.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void init() {
        try {
            // Must exist before the request, which reads the employee id and the month from it.
            prefManager = new PrefManager(this);

            Toolbar toolBar = findViewById(R.id.toolBar);
            TextView actionBarTitle = findViewById(R.id.actionBarTitle);
            ImageView imgBackToolBar = findViewById(R.id.imgBackToolBar);
            LinearLayout linearTitleToolBar = findViewById(R.id.linearTitleToolBar);

            rvLateAndEarly = findViewById(R.id.rvLateAndEarly);
            tvNoRecFound = findViewById(R.id.tvNoRecFound);

            gifImg = findViewById(R.id.gifImg);
            rlGif = findViewById(R.id.rlGif);
            rlWentWrong = findViewById(R.id.rlWentWrong);
            imgWentWrong = findViewById(R.id.imgWentWrong);
            tvWentWrong = findViewById(R.id.tvWentWrong);
            /*
             * Here we change the animation of tool bar
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // If the activity was started without extras, requireNonNull throws here; the
                // catch at the end of init reports it, and the rest of init, including the back
                // button and the request, is skipped.
                Bundle b = getIntent().getExtras();
                String value = Objects.requireNonNull(b).getString("Key");
                // The shared-element timing is shortened to 200 ms, and the title block gets the
                // toolbar transition name, only when the launching intent passed Key equal to
                // "EarlyGo".
                if (java.util.Objects.equals(value, "EarlyGo")) {
                    getWindow().getSharedElementEnterTransition().setDuration(200);
                    getWindow().getSharedElementExitTransition().setDuration(200);
                    linearTitleToolBar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                }
            }

            // On API 21 and later, the vector arrow is used and the theme's
            // selectableItemBackground is resolved to a resource id, so the back icon gets the
            // platform touch feedback; older versions get a PNG arrow instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
                // The whole toolbar gets the same transition name as the title block above,
                // whatever the Key.
                toolBar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                TypedValue outValue = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                imgBackToolBar.setBackgroundResource(outValue.resourceId);
            } else {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            }

            actionBarTitle.setText("Early Go");

            setSupportActionBar(toolBar);
            // Calls the superclass back handling directly, which closes this screen.
            imgBackToolBar.setOnClickListener(v -> super.onBackPressed());

            // Without a connection, no request is made and the no-internet animation stays up
            // until the user leaves.
            if (new ConnectionDetector(this).isInternetConnected()) {
                getEarlyGoAPICall();
            } else {
                showDialogNoInternet();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void getEarlyGoAPICall() {
        try {
            // Rows are collected in this local list and handed to the adapter; each call builds a
            // fresh list, so repeated calls never merge results.
            ArrayList<NewLateInModel> arrayListLateIn = new ArrayList<>();
            arrayListLateIn.clear();

            // The loading pane goes up before the request, and one of the callback branches
            // replaces it later.
            showDialog();

            // A Retrofit service is created on each call from the client for AppConfig.BASE_URL.
            ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            // These are the form parts for the request; KeyValue "EARLY" selects early-go records
            // from the same endpoint that the late-in screen calls with "LATE".
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("EmpId", NetworkUtils.createPartFromString(prefManager.getUserName()));
            hashMap.put("MonthAndYear", NetworkUtils.createPartFromString(prefManager.getCurrentMonth()));
            hashMap.put("KeyValue", NetworkUtils.createPartFromString("EARLY"));

            Call<ResponseBody> call = apiService.getLateInAndEarlyGo(hashMap);

            // enqueue runs the request asynchronously, and Retrofit delivers onResponse and
            // onFailure on the Android main thread, so view changes inside them are allowed. The
            // surrounding try covers only building and queueing the call, not the callbacks.
            call.enqueue(new Callback<ResponseBody>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // Only HTTP 200 is parsed; any other HTTP code goes to the generic error
                    // panel.
                    if (response.code() == 200) {
                        try {
                            //noinspection ConstantConditions
                            String responseString = response.body().string();
                            JSONObject objectMain = new JSONObject(responseString);
                            // A second, application-level status inside the JSON picks the branch;
                            // getString turns a numeric status into its text, so 200 and "200"
                            // both match.
                            String resultStatus = objectMain.getString("status");
                            switch (resultStatus) {
                                case "200":
                                    JSONArray jsonArray = objectMain.getJSONArray("result");
                                    // Each element must have Date and Mins. A missing key throws
                                    // JSONException, which drops every row parsed so far and shows
                                    // the error panel.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        String date = jsonObject.getString("Date");
                                        // The literal text "u0026" becomes "&" and "u0027" becomes
                                        // an apostrophe; sequences that kept their backslash were
                                        // already decoded by the JSON parser. For example, "Mon
                                        // u0026 Tue" becomes "Mon & Tue".
                                        date = date.replace("u0026", "&").replace("u0027", "'");

                                        String mins = jsonObject.getString("Mins");
                                        mins = mins.replace("u0026", "&").replace("u0027", "'");

                                        NewLateInModel newLateInModel = new NewLateInModel(
                                                date,
                                                mins
                                        );
                                        arrayListLateIn.add(newLateInModel);

                                    }
                                    // hideDialog runs after setDataIntoUI, removing the loading
                                    // pane and setting the list visible whatever setDataIntoUI
                                    // chose.
                                    setDataIntoUI(arrayListLateIn);
                                    hideDialog();
                                    break;
                                // Status 209 carries a server message. "No Record Found" swaps in
                                // the no-record image and keeps the panel's current text, while
                                // any other message shows the generic error text; the message also
                                // appears in a Snackbar.
                                case "209":
                                    hideDialog();
                                    showDialogWentWrong(objectMain.getString("message"));
                                    Snackbar.make(rvLateAndEarly, objectMain.getString("message"), Snackbar.LENGTH_SHORT).show();
                                    break;
                                // Any other status only removes the loading pane, leaving the list
                                // shown with no adapter set.
                                default:
                                    hideDialog();
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            hideDialog();
                            showDialogWentWrong("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            hideDialog();
                            showDialogWentWrong("");
                        }
                    } else {
                        hideDialog();
                        showDialogWentWrong("");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // There is no hideDialog here because showDialogServerNoConnected hides the
                    // loading pane itself.
                    showDialogServerNoConnected();
                    Toast.makeText(NewEarlyGoActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /*
     * Method for set data into recycle view and view that
     */
    private void setDataIntoUI(ArrayList<NewLateInModel> arrayListLateIn) {
        try {
            // An empty list keeps any earlier adapter and only swaps which view is visible.
            if (arrayListLateIn.size() > 0) {
                rvLateAndEarly.setVisibility(View.VISIBLE);
                tvNoRecFound.setVisibility(View.GONE);

                // A new vertical layout manager and adapter are set on each call, replacing any
                // earlier ones.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewEarlyGoActivity.this, LinearLayoutManager.VERTICAL, false);
                rvLateAndEarly.setLayoutManager(linearLayoutManager);
                NewLateInAdapter newLateInAdapter = new NewLateInAdapter(NewEarlyGoActivity.this, arrayListLateIn);
                rvLateAndEarly.setAdapter(newLateInAdapter);
            } else {
                rvLateAndEarly.setVisibility(View.GONE);
                tvNoRecFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Loading state: shows the loading GIF and hides the list and the error panel.
     */
    public void showDialog() {
        gifImg.setImageResource(R.mipmap.loading);
        rlGif.setVisibility(View.VISIBLE);
        rvLateAndEarly.setVisibility(View.GONE);
        rlWentWrong.setVisibility(View.GONE);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void showDialogNoInternet() {
        gifImg.setImageResource(R.mipmap.gif);
        rlGif.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gifImg.setLayoutParams(lp);
        rvLateAndEarly.setVisibility(View.GONE);
        rlWentWrong.setVisibility(View.GONE);
    }

    /**
     * Restores the list. Callers that need the error panel call showDialogWentWrong after this, so
     * the order of the two calls matters.
     */
    public void hideDialog() {
        rlGif.setVisibility(View.GONE);
        rvLateAndEarly.setVisibility(View.VISIBLE);
        rlWentWrong.setVisibility(View.GONE);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void showDialogWentWrong(String message) {
        if (message.equals("No Record Found")){
            // Uses the deprecated setBackgroundDrawable and theme-less getDrawable, hence the lint
            // suppression on the method.
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.norecord));
        }else {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
            tvWentWrong.setText("Something went wrong, Try again !");
        }
        rlWentWrong.setVisibility(View.VISIBLE);
        rvLateAndEarly.setVisibility(View.GONE);
        rlGif.setVisibility(View.GONE);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void showDialogServerNoConnected() {
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        tvWentWrong.setText("Unable to Connect Server, Try again later.");
        rlWentWrong.setVisibility(View.VISIBLE);
        rvLateAndEarly.setVisibility(View.GONE);
        rlGif.setVisibility(View.GONE);
    }
}
