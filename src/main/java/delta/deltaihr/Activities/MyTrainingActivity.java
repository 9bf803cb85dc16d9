/*
 * Shows the signed-in employee's training for the fiscal year as one row per month, each with that
 * month's total minutes, and a pop-up that lists the sessions of a chosen month. After a 500 ms
 * delay the activity posts the employee and fiscal year ids from PrefManager. It walks the
 * returned result array once to build the month rows and a parallel list of totals, and it keeps
 * the raw array for later. Tapping a month in TrainingAdapter passes its label to
 * openItemDetailsDialog, which fills a single AlertDialog, built once in init, with the matching
 * sessions. A feedback call posts a message for one training line and reloads the list when the
 * server reports success.
 */
package delta.deltaihr.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.TrainingAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.TrainingInterface;
import delta.deltaihr.Pojo.Training;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTrainingActivity extends AppCompatActivity {

    private static final String TAG = "MyTrainingActivity";
    PrefManager prefManager;
    Toolbar toolbar;
    TextView lblTootBarTiltle;
    ImageView imgBackToolBar;
    private TextView lblErrorMsg;
    private LinearLayout linearProgress, linearErrorMessage;
    /**
     * Holds one Training per month group, in the order the months first appear in the response;
     * index i here matches index i of totalminCount.
     */
    List<Training> listTrainig = new ArrayList<>();
    ArrayList<String> totalminutCounterlist = new ArrayList<String>();

    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    public AlertDialog.Builder builder;
    public AlertDialog alert;
    /**
     * Dialog content, inflated once in init and reused for every month pop-up; its header and
     * session container are looked up again on each open.
     */
    View view;
    /**
     * Container inside the dialog view that receives one inflated row per session of the selected
     * month; it is emptied before each fill.
     */
    LinearLayout trainingSessionsLayout;
    /**
     * Raw result array from the last status-200 load, reread by showTrainingSessions. It stays
     * null until such a response arrives, so opening a month before then throws inside that
     * method's try and is only logged.
     */
    public JSONArray jsonArrayForPopupgrid;
    RecyclerView.LayoutManager layoutManagerItem;
    View sessionRow;
    LayoutInflater layoutInflater;
    /**
     * Receives the KEY_STATUS extra from the launching intent; Bundle.getString leaves it null
     * when the extras exist but lack that key.
     */
    String strBundleFromCalendar = "";
    /**
     * Month label of the record handled last during parsing; a change of label starts a new group.
     */
    String previousmonth = "";
    /**
     * Index in totalminCount of the month group currently being summed.
     */
    int arrayCount = 0;
    /**
     * Per-month minute totals as strings, handed to TrainingAdapter alongside listTrainig.
     */
    public ArrayList<String> totalminCount = new ArrayList<>();
    /**
     * Running minute sum of the current month group; reset to 0 when a new group starts.
     */
    public double totalTimeinMin = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the screen is printed and reported to Crashlytics rather than
        // rethrown.
        try {
            setContentView(R.layout.activity_my_training);
            prefManager = new PrefManager(this);

            // init inflates the dialog view with this inflater and gives layoutManager to the
            // RecyclerView, so both must be set before init runs.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutManager = new LinearLayoutManager(this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Finds the views, reads the launch extra, schedules the first load, and builds the month
     * dialog once so later taps only refill it.
     */
    private void init() {
        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = findViewById(R.id.actionBarTitle);
        imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        lblTootBarTiltle.setText("My Training");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // set a transition
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
        }

        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerViewVideo);
        linearProgress = findViewById(R.id.linearProgressVideo);
        linearErrorMessage = findViewById(R.id.linearErrorMsg);
        lblErrorMsg = findViewById(R.id.lblErrorMessage);

        recyclerView.setLayoutManager(layoutManager);

        // Inflated with no parent; the view is attached only when it becomes the dialog's content
        // below.
        view = layoutInflater.inflate(R.layout.lineat_for_personalpass, null);
        new Bundle();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            strBundleFromCalendar = b.getString("KEY_STATUS");
        }
        // The load is posted to the current thread's looper 500 ms later, so it runs after
        // onCreate returns and after init has found every view the callbacks touch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initWsForTraining();
            }
        }, 500);

        imgBackToolBar.setOnClickListener(listenerImageNavigation);


        // Built once and reused for every month tap, which only changes its header and rows; back
        // or a touch outside closes it.
        builder = new AlertDialog.Builder(MyTrainingActivity.this);
        builder.setView(view)
                .setCancelable(true);
        alert = builder.create();
        // The window animation is set on the created dialog before it is ever shown.
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        alert.setCanceledOnTouchOutside(true);
    }

    /**
     * Reloads the month list. It empties the row list and detaches the adapter first, so the old
     * adapter no longer draws from a list that is being cleared and refilled. It then posts EmpId
     * and FiscalYearId as multipart text parts. The surrounding try covers only building and
     * enqueuing the call; the callbacks run later, outside it.
     */
    private void initWsForTraining() {
        try {
            listTrainig.clear();
            recyclerView.setAdapter(null);

            ApiInterface mLoginInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            Map<String, RequestBody> map1 = new HashMap<>();
            map1.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            map1.put("FiscalYearId", NetworkUtils.createPartFromString(prefManager.getFinancialYearID()));
            Call<ResponseBody> call = mLoginInterface.getTraining(map1);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Video Responce Code --> " + response.code());
                    Log.d(TAG, "onResponse: Video Responce Body --> " + response.body());
                    try {

                        // Only HTTP 200 is parsed; every other code, whether listed or not, shows
                        // the same generic error.
                        switch (response.code()) {
                            case 200:
                                String data = response.body().string();
                                JSONObject object = new JSONObject(data);
                                // The body carries its own status: 200 means data, 209 carries a
                                // server message to show, and anything else gets the generic
                                // error.
                                if (object.getString("status").equalsIgnoreCase("200")) {
                                    JSONArray jArray = object.getJSONArray("result");
                                    jsonArrayForPopupgrid = new JSONArray();
                                    jsonArrayForPopupgrid = object.getJSONArray("result");

                                    for (int ii = 0; ii < jArray.length(); ii++) {
                                        JSONObject jsonObject = jArray.getJSONObject(ii);

                                        // The literal text u0026 and u0027 in these values is
                                        // replaced by & and an apostrophe.
                                        String myTrainingMonth = jsonObject.getString("DtWithMonth").replace("u0026", "&").replace("u0027", "'");
                                        String myTrainingMinut = jsonObject.getString("SessionMinutes").replace("u0026", "&").replace("u0027", "'");

                                        // Minutes are rounded to whole numbers with Locale.US, so
                                        // the result keeps a dot separator that Double.parseDouble
                                        // below can read; an empty value counts as 0. Example:
                                        // "45.5" becomes "46".
                                        if (!myTrainingMinut.equals("")) {
                                            myTrainingMinut = String.format(Locale.US, "%.0f", Double.parseDouble(myTrainingMinut));
                                        } else {
                                            myTrainingMinut = "0";
                                        }

                                        // a new month starts a new row and a new running total
                                        if (!previousmonth.equals(myTrainingMonth)) {
                                            // The first group skips this block, because its total
                                            // slot is created by the add below while totalminCount
                                            // is still empty. Each later group moves arrayCount to
                                            // a fresh empty slot and restarts the sum.
                                            if (!previousmonth.equals("")){
                                                arrayCount++;
                                                totalminCount.add("");
                                                totalTimeinMin = 0.0;
                                            }
                                                previousmonth = myTrainingMonth;
                                            // The row is built from the group's first record, so
                                            // only the month label and that record's minutes are
                                            // filled in; the month total comes from totalminCount.
                                            Training data_model = new Training("", myTrainingMonth, "", myTrainingMinut, "", "", "");
                                            listTrainig.add(data_model);
                                        }
                                        // True for every record once the block above has run, so
                                        // each record's minutes go into its group's sum. Example:
                                        // A 30, A 45, B 20 give rows A and B with totals ["75",
                                        // "20"]. A adds "30" and then sets index 0 to "75"; B
                                        // moves arrayCount to 1, adds "", and sets it to "20".
                                        // Only adjacent records of a month are grouped, so a month
                                        // that reappears later gets a second row.
                                        if (previousmonth.equals(myTrainingMonth)){

                                            totalTimeinMin = totalTimeinMin +  Double.parseDouble(myTrainingMinut);
                                            String finalString = String.format("%.0f", totalTimeinMin);
                                            if (totalminCount.size() == 0) {
                                                totalminCount.add(String.valueOf(finalString));
                                            } else {
                                                totalminCount.set(arrayCount,String.valueOf(finalString));
                                            }

                                        }

                                    }
                                    Log.d("tag","total count list is "+totalminCount);

                                    // The adapter receives the rows and the totals as parallel
                                    // lists; its callback opens the month pop-up.
                                    TrainingAdapter adapter = new TrainingAdapter(MyTrainingActivity.this, listTrainig, new TrainingInterface() {
                                        @Override
                                        public void feedBackListener(String id) {
                                            // The id handed back is used as the month label. It is
                                            // compared with DtWithMonth in showTrainingSessions.
                                            openItemDetailsDialog(id);
                                        }
                                    },totalminCount);
                                    recyclerView.setAdapter(adapter);
                                    // Data arrived, so the list is shown and the spinner and error
                                    // view are hidden.
                                    recyclerView.setVisibility(View.VISIBLE);
                                    linearProgress.setVisibility(View.GONE);
                                    linearErrorMessage.setVisibility(View.GONE);
                                } else if (object.getString("status").equalsIgnoreCase("209")) {
                                    // Status 209 hides the list and shows the server's own message
                                    // in the error view.
                                    recyclerView.setVisibility(View.GONE);
                                    linearProgress.setVisibility(View.GONE);
                                    linearErrorMessage.setVisibility(View.VISIBLE);
                                    lblErrorMsg.setText(object.getString("message"));
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    linearProgress.setVisibility(View.GONE);
                                    linearErrorMessage.setVisibility(View.VISIBLE);
                                    lblErrorMsg.setText("Server is not responding, Try again later !");
                                }
                                break;
                            case 400:
                            case 404:
                            case 500:
                            default:
                                recyclerView.setVisibility(View.GONE);
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMessage.setVisibility(View.VISIBLE);
                                lblErrorMsg.setText("Server is not responding, Try again later !");
                                break;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        recyclerView.setVisibility(View.GONE);
                        linearProgress.setVisibility(View.GONE);
                        linearErrorMessage.setVisibility(View.VISIBLE);
                        lblErrorMsg.setText("Server is not responding, Try again later !");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        recyclerView.setVisibility(View.GONE);
                        linearProgress.setVisibility(View.GONE);
                        linearErrorMessage.setVisibility(View.VISIBLE);
                        lblErrorMsg.setText("Server is not responding, Try again later !");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The request never got a response, so the generic error is shown.
                    Log.e(TAG, "onFailure: Video Error --> " + t.getLocalizedMessage());
                    recyclerView.setVisibility(View.GONE);
                    linearProgress.setVisibility(View.GONE);
                    linearErrorMessage.setVisibility(View.VISIBLE);
                    lblErrorMsg.setText("Server is not responding, Try again later !");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends feedback text for one training line under TrainingDeclarationLnId and Feedback. A
     * progress dialog that the user cannot dismiss stays up until the call ends, and every outcome
     * path dismisses it.
     */
    private void initWSForSubmitResponse(String id, String message) {

        final ProgressDialog progressDialog = new ProgressDialog(MyTrainingActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface mLoginInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("TrainingDeclarationLnId", NetworkUtils.createPartFromString(id));
        map.put("Feedback", NetworkUtils.createPartFromString(message));


        Log.d(TAG, "TrainingDeclarationLnId  -->" + id);
        Log.d(TAG, "Feedback  --> " + message);

        Call<ResponseBody> call = mLoginInterface.trainingFeedBack(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: ResCode --> " + response.code());
                if (response.code() == 200) {
                    try {
                        String data = response.body().string();
                        JSONObject object = new JSONObject(data);
                        switch (object.getString("status")) {
                            case "200":
                                // On success the month list is fetched again, and then the
                                // server's message is shown as a toast.
                                initWsForTraining();
                                Toast.makeText(MyTrainingActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                break;
                            // Status 209 and any other status only toast the server's message; the
                            // list is left as it is.
                            case "209":
                                progressDialog.dismiss();
                                Toast.makeText(MyTrainingActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                progressDialog.dismiss();
                                Toast.makeText(MyTrainingActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        progressDialog.dismiss();
                        Toast.makeText(MyTrainingActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        progressDialog.dismiss();
                        Toast.makeText(MyTrainingActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 404 || response.code() == 500) {
                    progressDialog.dismiss();
                    Toast.makeText(MyTrainingActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(MyTrainingActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(MyTrainingActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Points the reused dialog at one month: sets its header to the label and hands off to
     * showTrainingSessions, which fills and shows it. An exception here is only logged, and no
     * dialog appears.
     */
    private void openItemDetailsDialog(String trainingDetails) {
        try {
            layoutManagerItem = new LinearLayoutManager(this);

            trainingSessionsLayout = view.findViewById(R.id.recycler);
            TextView header = view.findViewById(R.id.headermonthname);

            header.setText(trainingDetails);
            showTrainingSessions(trainingDetails);
        } catch (Exception e) {
            Log.d("tag", "exeption is " + e.getMessage());
        }
    }

    /**
     * Rebuilds the dialog's rows from the cached result array. Removing the old rows first keeps
     * sessions of a previously opened month out of the dialog.
     */
    private void showTrainingSessions(String monthLabel) {
        trainingSessionsLayout.removeAllViews();
        try {
            for (int ij = 0; ij < jsonArrayForPopupgrid.length(); ij++) {
                // A row is inflated and filled for every record, but only rows whose DtWithMonth
                // equals the label are attached.
                sessionRow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.trainning_subitem, null);
                JSONObject jsonObject = jsonArrayForPopupgrid.getJSONObject(ij);

                final String myTrainingDate = jsonObject.getString("Date").replace("u0026", "&").replace("u0027", "'");
                final String myTrainingMonth = jsonObject.getString("DtWithMonth").replace("u0026", "&").replace("u0027", "'");
                String myTrainingMinut = jsonObject.getString("SessionMinutes").replace("u0026", "&").replace("u0027", "'");
                final String myTrainingSubject = jsonObject.getString("Subject").replace("u0026", "&").replace("u0027", "'");
                final String myTrainingTrainer = jsonObject.getString("Trainer").replace("u0026", "&").replace("u0027", "'");

                TextView date = sessionRow.findViewById(R.id.date);

                TextView subject = sessionRow.findViewById(R.id.lblTrainingSubjectItemTraining);
                TextView nameoftrainer = sessionRow.findViewById(R.id.lblTrainingNameItemTraining);
                TextView min = sessionRow.findViewById(R.id.lblTrainingMinutesItemTraining);

                // Unlike the month list, an empty minute value stays empty here, so that row reads
                // " min".
                if (!myTrainingMinut.equals("")) {
                    myTrainingMinut = String.format("%.0f", Double.parseDouble(myTrainingMinut));
                }
                date.setText(myTrainingDate);
                subject.setText(myTrainingSubject);
                min.setText(myTrainingMinut + " min");
                nameoftrainer.setText(myTrainingTrainer);
                // only sessions of the selected month go into the dialog
                if (monthLabel.equals(myTrainingMonth)) {
                    trainingSessionsLayout.addView(sessionRow);
                }
            }
            // Shown after the loop even when no record matched, leaving only the header visible.
            alert.show();
        } catch (Exception e) {
            // A null array or a missing key ends the fill before show, so the dialog does not
            // appear and the error is only logged.
            Log.d("tag", "exeption is " + e.getMessage());
        }
    }

    /**
     * The toolbar back arrow runs the superclass back handling.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyTrainingActivity.super.onBackPressed();
        }
    };

}
