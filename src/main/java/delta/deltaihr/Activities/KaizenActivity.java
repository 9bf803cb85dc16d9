/*
 * Shows an employee's Kaizen summary as three groups (IdeaGenerator, TeamLeader, TeamMember) and
 * opens a detail bottom sheet when a month is tapped. onCreate builds the helpers, then init wires
 * the views and starts apiKaizenSummary with the checkbox state. The summary response is written
 * into the local "Kaizen" table through dbHelper, and setDataList reads it back, groups it, adds a
 * header row with a per-group sum, and gives the result to KaizenAdapter. A month tap in the
 * adapter calls apiKaizenDetails, which parses the rows and shows KaizenDetailsFragment. At any
 * moment one of three panels (progress, error or data) is visible, and the summaryCall field makes
 * sure only the latest summary request changes the screen.
 */
package delta.deltaihr.Activities;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.KaizenAdapter;
import delta.deltaihr.Databases.DbHelper;
import delta.deltaihr.Fragments.KaizenDetailsFragment;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.KaizenInterface;
import delta.deltaihr.Pojo.Kaizen;
import delta.deltaihr.Pojo.KaizenDetails;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KaizenActivity extends AppCompatActivity {

    /**
     * The local "Kaizen" table sits between the network and the list: summary rows are written to
     * it, then read back, summed and grouped.
     */
    private DbHelper dbHelper;
    private PrefManager prefManager;

    private static final String TAG = "KaizenActivity";
    private TextView lblErrorMsg;
    private CheckBox cbShowPreYearKaizen;
    private LinearLayout linearErrorMessage, linearData, linearProgress;

    private RecyclerView recyclerView;

    /**
     * Reassigned and refilled on every setDataList run; after that run it holds the grouped rows,
     * with headers, that the adapter displays.
     */
    private List<Kaizen> listKaizen = new ArrayList<>();
    /**
     * Replaced by a new list on each details request rather than cleared.
     */
    private List<KaizenDetails> listKaizenDetails = new ArrayList<>();
    /**
     * Holds the most recent summary request; both summary callbacks drop any result whose call is
     * not this one.
     */
    private Call<ResponseBody> summaryCall;

    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calls the superclass back handling directly, so any onBackPressed override in this
            // class is skipped.
            KaizenActivity.super.onBackPressed();
        }
    };

    /**
     * Each toggle sends a new summary request at once. Unlike init, it does not check connectivity
     * first.
     */
    private CompoundButton.OnCheckedChangeListener listenerPreYearKaizen = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            apiKaizenSummary(isChecked);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure during layout inflation or setup is printed and reported to Crashlytics
        // instead of crashing the activity.
        try {
            setContentView(R.layout.activity_kaizen);
            prefManager = new PrefManager(this);
            dbHelper = new DbHelper(this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Views must be looked up before the summary request starts, because showLoading and showError
     * change these panels.
     */
    private void init() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        ImageView imgBack = findViewById(R.id.imgBackToolBar);
        TextView actionBarTitle = findViewById(R.id.actionBarTitle);
        imgBack.setImageResource(R.drawable.ic_arrow_back_png);
        actionBarTitle.setText("Kaizen Summary");
        // setTransitionName exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
        }
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerKeizen);
        linearProgress = findViewById(R.id.linearProgressKaizen);
        linearErrorMessage = findViewById(R.id.linearErrorMsg);
        lblErrorMsg = findViewById(R.id.lblErrorMessage);
        linearData = findViewById(R.id.linearRecyclerView);
        cbShowPreYearKaizen = findViewById(R.id.cbShowPreviousYearKaizen);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        imgBack.setOnClickListener(listenerImageNavigation);
        cbShowPreYearKaizen.setOnCheckedChangeListener(listenerPreYearKaizen);

        // With no connection only the error panel is shown; toggling the checkbox later still
        // starts a request.
        if (isInternet()) {
            apiKaizenSummary(cbShowPreYearKaizen.isChecked());
        } else {
            showError("No internet, Please try again !");
        }
    }

    /**
     * Writes six fixed rows, two months for each key value, with the same "Value" type the summary
     * path uses. It clears listKaizen afterwards because setDataList rebuilds the list from the
     * table.
     */
    private void setDummyData() {
        showLoading();
        if (dbHelper.getRowCount("Kaizen") > 0) {
            dbHelper.deleteTable("Kaizen");
        }
        listKaizen.clear();
        listKaizen.add(new Kaizen("", "IdeaGenerator", "Jul-2018", "13", ""));
        listKaizen.add(new Kaizen("", "IdeaGenerator", "Jun-2019", "7", ""));
        listKaizen.add(new Kaizen("", "TeamLeader", "Jul-2018", "6", ""));
        listKaizen.add(new Kaizen("", "TeamLeader", "Jun-2019", "4", ""));
        listKaizen.add(new Kaizen("", "TeamMember", "Jul-2018", "5", ""));
        listKaizen.add(new Kaizen("", "TeamMember", "Jun-2019", "1", ""));
        for (int i = 0; i < listKaizen.size(); i++) {
            dbHelper.insertKaizen("Value", listKaizen.get(i).getKeyValue(), listKaizen.get(i).getMonth(), listKaizen.get(i).getCount(), "");
        }
        listKaizen.clear();
        setDataList();
    }

    /**
     * Creates a new ConnectionDetector on each check.
     */
    private boolean isInternet() {
        ConnectionDetector cd = new ConnectionDetector(this);
        return cd.isInternetConnected();
    }

    /**
     * Each of the three panel methods makes one panel visible and hides the other two.
     */
    public void showLoading() {
        linearProgress.setVisibility(View.VISIBLE);
        linearErrorMessage.setVisibility(View.GONE);
        linearData.setVisibility(View.GONE);
    }

    public void showData() {
        linearProgress.setVisibility(View.GONE);
        linearErrorMessage.setVisibility(View.GONE);
        linearData.setVisibility(View.VISIBLE);
    }

    /**
     * Also sets the label text; the data list is hidden, not cleared.
     */
    public void showError(String message) {
        linearProgress.setVisibility(View.GONE);
        linearErrorMessage.setVisibility(View.VISIBLE);
        linearData.setVisibility(View.GONE);
        lblErrorMsg.setText(message);
    }

    /**
     * isPreYear chooses the MonthAndYear value sent to the server; the checkbox state decides it.
     */
    private void apiKaizenSummary(final boolean isPreYear) {
        try {
            // The table is emptied before the request, so setDataList only sees rows from this
            // response.
            if (dbHelper.getRowCount("Kaizen") > 0) {
                dbHelper.deleteTable("Kaizen");
            }
            showLoading();
            // get client & call object for the request


            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

            HashMap<String, RequestBody> params = new HashMap<>();
            params.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            // For the previous year, the month is the current month's English abbreviation and the
            // year is one less, e.g. month "Mar" in year Y gives "Mar Y-1".
            if (isPreYear) {
                SimpleDateFormat monthDate = new SimpleDateFormat("MMM", Locale.ENGLISH);
                String month = monthDate.format(Calendar.getInstance().getTime());
                int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
                params.put("MonthAndYear", NetworkUtils.createPartFromString(month.concat(" ").concat(String.valueOf(year))));
            } else {
                // Otherwise the stored current month from prefManager is sent unchanged.
                params.put("MonthAndYear", NetworkUtils.createPartFromString(prefManager.getCurrentMonth()));
            }
            Call<ResponseBody> call = apiInterface.getKaizenSummary(params);
            // Set before enqueue so the callbacks can compare against it; a quicker second toggle
            // makes the first call's late response be ignored.
            summaryCall = call;

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Ignores a response from a request that a later toggle replaced.
                    if (call != summaryCall) {
                        return;
                    }
                    Log.d(TAG, "onResponse: ResCode --> " + response.code());
                    // HTTP 200 only means the body is parsed; success is decided by the "status"
                    // string inside the JSON.
                    if (response.code() == 200) {
                        try {
                            // The body can be read only once; an IOException while reading it
                            // shows its message in the error panel.
                            String responseString = response.body().string();
                            JSONObject respObject = new JSONObject(responseString);

                            switch (respObject.getString("status")) {
                                // Each result row is stored with type "Value" and an empty sum;
                                // grouping and sums happen later in setDataList.
                                case "200":
                                    JSONArray resultArray = respObject.getJSONArray("result");
                                    for (int i = 0; i < resultArray.length(); i++) {
                                        JSONObject jsonObject = resultArray.getJSONObject(i);

                                        String count = jsonObject.getString("Cnt");
                                        String month = jsonObject.getString("Mnth");
                                        String keyValue = jsonObject.getString("KeyValue");
                                        dbHelper.insertKaizen("Value", keyValue, month, count, "");

                                    }
                                    setDataList();
                                    break;
                                // Status "209" and any other status both show the server's
                                // "message" field.
                                case "209":
                                    showError(respObject.getString("message"));
                                    break;
                                default:
                                    showError(respObject.getString("message"));
                                    break;
                            }

                        } catch (IOException e) {
                            showError(e.getLocalizedMessage());
                        } catch (JSONException e) {
                            showError(e.getLocalizedMessage());
                        }
                    } else if (response.code() == 400) {
                        showError("Server is not responding, Try again later !");
                    } else if (response.code() == 404) {
                        showError("Server is not responding, Try again later !");
                    } else if (response.code() == 500) {
                        showError("Server is not responding, Try again later !");
                    } else {
                        showError("Server is not responding, Try again later !");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failure from a replaced request is ignored in the same way as a late
                    // response.
                    if (call != summaryCall) {
                        return;
                    }
                    showError("Server is not responding, Try again later !");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Rebuilds the adapter data from the table: one header row per key value, then that group's
     * rows in the order getKaizenData returns them.
     */
    private void setDataList() {
        List<Kaizen> listIdea = new ArrayList<>();
        List<Kaizen> listTeamLeader = new ArrayList<>();
        List<Kaizen> listTeamMember = new ArrayList<>();

        // Sums are read before the rows; if getSum returns 20 (13 + 7), the header's sum text
        // becomes "20.0" because of String.valueOf on a double.
        double sumIdea = dbHelper.getSum("IdeaGenerator");
        double sumTeamLeader = dbHelper.getSum("TeamLeader");
        double sumTeamMember = dbHelper.getSum("TeamMember");

        // Rows whose key value matches none of the three names, ignoring case, are dropped.
        listKaizen = dbHelper.getKaizenData();
        for (int i = 0; i < listKaizen.size(); i++) {
            if (listKaizen.get(i).getKeyValue().equalsIgnoreCase("IdeaGenerator")) {
                // New Kaizen objects are built for the group lists, so clearing listKaizen below
                // does not remove them.
                listIdea.add(new Kaizen(listKaizen.get(i).getType(), listKaizen.get(i).getKeyValue(), listKaizen.get(i).getMonth(),
                        listKaizen.get(i).getCount(), listKaizen.get(i).getSum()));
            }
            if (listKaizen.get(i).getKeyValue().equalsIgnoreCase("TeamLeader")) {
                listTeamLeader.add(new Kaizen(listKaizen.get(i).getType(), listKaizen.get(i).getKeyValue(), listKaizen.get(i).getMonth(),
                        listKaizen.get(i).getCount(), listKaizen.get(i).getSum()));
            }
            if (listKaizen.get(i).getKeyValue().equalsIgnoreCase("TeamMember")) {
                listTeamMember.add(new Kaizen(listKaizen.get(i).getType(), listKaizen.get(i).getKeyValue(), listKaizen.get(i).getMonth(),
                        listKaizen.get(i).getCount(), listKaizen.get(i).getSum()));
            }
        }
        listKaizen.clear();
        // Each header goes at index 0 of its group. With an empty table the list holds only the
        // three headers.
        listIdea.add(0, new Kaizen("Header", "IdeaGenerator", "", "", String.valueOf(sumIdea)));
        listTeamLeader.add(0, new Kaizen("Header", "TeamLeader", "", "", String.valueOf(sumTeamLeader)));
        listTeamMember.add(0, new Kaizen("Header", "TeamMember", "", "", String.valueOf(sumTeamMember)));
        // The order of these calls sets the display order: IdeaGenerator, then TeamLeader, then
        // TeamMember.
        listKaizen.addAll(listIdea);
        listKaizen.addAll(listTeamLeader);
        listKaizen.addAll(listTeamMember);

        // Logs each row's fields on one debug line per row.
        for (int i = 0; i < listKaizen.size(); i++) {
            Log.d(TAG, listKaizen.get(i).getType() + "--\t--" + listKaizen.get(i).getKeyValue() + "--\t--" + listKaizen.get(i).getMonth() + "--\t--" + listKaizen.get(i).getCount() + "--\t--" + listKaizen.get(i).getSum() + "");
        }
        // A new adapter is made on every rebuild; its month callback passes the tapped date and
        // team key on to the details request.
        KaizenAdapter kaizenAdapter = new KaizenAdapter(this, listKaizen, new KaizenInterface() {
            @Override
            public void onMonthClick(String date, String team) {
                apiKaizenDetails(date, team);
            }
        });
        recyclerView.setAdapter(kaizenAdapter);
        showData();
    }

    /**
     * No loading panel is shown here, so the summary stays on screen while the request runs.
     */
    private void apiKaizenDetails(final String date, final String team) {
        try {
            // A fresh list so the bottom sheet holds only this request's rows.
            listKaizenDetails = new ArrayList<>();
            // The callback fills this local reference, so a later click that replaces the field
            // cannot mix its rows into this sheet.
            final List<KaizenDetails> details = listKaizenDetails;
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

            HashMap<String, RequestBody> params = new HashMap<>();
            params.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            // The date and team come straight from the adapter callback and are sent without
            // change.
            params.put("MonthAndYear", NetworkUtils.createPartFromString(date));
            params.put("KeyValue", NetworkUtils.createPartFromString(team));


            Call<ResponseBody> call = apiInterface.getKaizenDetails(params);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: ResCode --> " + response.code());
                    // HTTP and status handling match the summary request, but errors here replace
                    // the whole summary with the error panel.
                    if (response.code() == 200) {
                        try {
                            String responseString = response.body().string();
                            JSONObject respObject = new JSONObject(responseString);

                            switch (respObject.getString("status")) {
                                case "200":
                                    JSONArray resultArray = respObject.getJSONArray("result");
                                    for (int i = 0; i < resultArray.length(); i++) {
                                        JSONObject jsonObject = resultArray.getJSONObject(i);

                                        String dt = jsonObject.getString("Dt");
                                        String mdApprovedNo = jsonObject.getString("MDApprovedNo");
                                        String title = jsonObject.getString("Title");
                                        String kaizenMarks = jsonObject.getString("KaizenMarks");
                                        String ideaGeneratorMarks = jsonObject.getString("IdeaGeneratorMarks");
                                        String implementIn = jsonObject.getString("ImplementIn");
                                        String status = jsonObject.getString("Status");
                                        KaizenDetails kaizenDetails = new KaizenDetails(dt, mdApprovedNo, title, kaizenMarks, ideaGeneratorMarks, implementIn, status);
                                        details.add(kaizenDetails);

                                    }
                                    // The sheet opens whenever the status is "200", even if
                                    // "result" is empty. It receives this request's list together
                                    // with the team key.
                                    if (!getSupportFragmentManager().isStateSaved()) {
                                        KaizenDetailsFragment bottomSheet = new KaizenDetailsFragment(details, team);
                                        bottomSheet.show(getSupportFragmentManager(), "bottom_sheet");
                                    }
                                    break;
                                case "209":
                                    // A "209" or any other status hides the summary data and shows
                                    // the server's message.
                                    showError(respObject.getString("message"));
                                    break;
                                default:
                                    showError(respObject.getString("message"));
                                    break;
                            }

                        } catch (IOException e) {
                            showError(e.getLocalizedMessage());
                        } catch (JSONException e) {
                            showError(e.getLocalizedMessage());
                        }
                    } else if (response.code() == 400) {
                        showError("Server is not responding, Try again later !");
                    } else if (response.code() == 404) {
                        showError("Server is not responding, Try again later !");
                    } else if (response.code() == 500) {
                        showError("Server is not responding, Try again later !");
                    } else {
                        showError("Server is not responding, Try again later !");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Unlike the summary callbacks, there is no stale-call check, so any failed
                    // details request shows the error panel.
                    showError("Server is not responding, Try again later !");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

}
