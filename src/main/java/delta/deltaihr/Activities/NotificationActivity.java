/*
 * Shows the logged-in employee's notifications, split into an active tab and an inactive tab.
 * onCreate inflates the layout and calls init, which looks up the views, attaches the listeners
 * and starts the first load with "True". The two cards, the swipe refresh and init all go through
 * initWebServiceForNotification. That method clears the shared list, sends the stored employee id
 * and, on a current reply, parses the JSON "result" array, keeps the entries whose IsActive equals
 * the requested string and installs a new adapter.
 */
package delta.deltaihr.Activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.NotificationAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.Notifications;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {

    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    TextView lblActive;
    TextView lblDeActive;
    CardView cardActive;
    CardView cardDeactive;
    RecyclerView recyclerView;
    PrefManager prefManager;
    private String TAG = NotificationActivity.class.getSimpleName();
    SwipeRefreshLayout swipeRefreshLayoutln;

    Toolbar toolbar;

    NotificationAdapter notificationAdapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * One list object is shared across requests and handed to each adapter. It is cleared at the
     * start of every request and refilled in place by the response callback.
     */
    List<Notifications> listNotification = new ArrayList<>();
    /**
     * Counts the requests started so far. Each callback captured its own number, and onResponse
     * drops any reply whose number is no longer the latest one.
     */
    private int notificationRequestCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during layout inflation or init is printed and sent to Crashlytics, and
        // the activity stays open with whatever setup finished before the throw.
        try {
            setContentView(R.layout.activity_notification);

            prefManager = new PrefManager(this);
            // The layout manager must exist before init runs, because init attaches it to the
            // RecyclerView.
            layoutManager = new LinearLayoutManager(this);

            init();
        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    private void init()
    {
        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = findViewById(R.id.actionBarTitle);
        lblTootBarTiltle.setText("Notifications");
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recyclerViewNotification);
        cardActive = findViewById(R.id.cardActivated);
        cardDeactive = findViewById(R.id.cardDeactivated);
        lblActive = findViewById(R.id.lblActive);
        lblDeActive = findViewById(R.id.lblDeActive);
        swipeRefreshLayoutln = findViewById(R.id.swipeRefreshLayoutNotification);
        // These three colors are cycled by the pull-to-refresh spinner.
        swipeRefreshLayoutln.setColorSchemeResources(R.color.tabindicator, R.color.redpure, R.color.callcounterbg);

        recyclerView.setLayoutManager(layoutManager);

        // From API 21 on, the non-PNG arrow is used and the toolbar gets a transition name from
        // resources. The theme's selectableItemBackground attribute is also resolved to a resource
        // id and used as the back button's background. Older versions get only the PNG arrow.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            TypedValue elevation = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, elevation, true);
            imgBackToolBar.setBackgroundResource(elevation.resourceId);
        }
        else {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        }

        imgBackToolBar.setOnClickListener(listenerBack);
        cardActive.setOnClickListener(listenerCard);
        cardDeactive.setOnClickListener(listenerCard);


        // The first load always requests active ("True") notifications. With no connection, a
        // toast is the only result and the list stays empty.
        if (new ConnectionDetector(NotificationActivity.this).isInternetConnected())
        {
            initWebServiceForNotification("True");
        }
        else
        {
            Toast.makeText(this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
        }
        // The refresh listener is attached only after the first request has started.
        swipeRefreshLayoutln.setOnRefreshListener(listenerOnRefresh);
    }

    private View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * One listener serves both cards and tells them apart by view id. Each branch swaps the text
     * and background colors so the tapped card is highlighted, then reloads with "True" or
     * "False".
     */
    private View.OnClickListener listenerCard = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId())
            {
                case R.id.cardActivated:
                    lblActive.setTextColor(Color.WHITE);
                    lblDeActive.setTextColor(Color.BLACK);
                    cardActive.setBackgroundColor(Color.parseColor("#258d84"));
                    cardDeactive.setBackgroundColor(Color.WHITE);
                    if (new ConnectionDetector(NotificationActivity.this).isInternetConnected())
                    {
                        initWebServiceForNotification("True");
                    }
                    else
                    {
                        Toast.makeText(NotificationActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.cardDeactivated:
                    lblActive.setTextColor(Color.BLACK);
                    lblDeActive.setTextColor(Color.WHITE);
                    cardActive.setBackgroundColor(Color.WHITE);
                    cardDeactive.setBackgroundColor(Color.parseColor("#258d84"));
                    if (new ConnectionDetector(NotificationActivity.this).isInternetConnected())
                    {
                        initWebServiceForNotification("False");
                    }
                    else
                    {
                        Toast.makeText(NotificationActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    /**
     * A refresh always restyles the UI to the active tab and reloads "True", even when the
     * inactive tab was showing.
     */
    private SwipeRefreshLayout.OnRefreshListener listenerOnRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            lblActive.setTextColor(Color.WHITE);
            lblDeActive.setTextColor(Color.BLACK);
            cardActive.setBackgroundColor(Color.parseColor("#258d84"));
            cardDeactive.setBackgroundColor(Color.WHITE);
            if (new ConnectionDetector(NotificationActivity.this).isInternetConnected())
            {
                initWebServiceForNotification("True");
            }
            else
            {
                Toast.makeText(NotificationActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                // With no connection no callback will run, so the spinner has to be stopped here.
                swipeRefreshLayoutln.setRefreshing(false);
            }
        }
    };

    /**
     * typeOfNotification is compared exactly with each entry's IsActive text, so "True" and
     * "False" must match the server's casing.
     */
    private void initWebServiceForNotification(final String typeOfNotification)
    {
        try
        {
            // Clearing the list and notifying the old adapter empties the screen at once, so the
            // previous tab's rows are not left visible while the request is in flight.
            listNotification.clear();
            if (notificationAdapter != null) {
                notificationAdapter.notifyDataSetChanged();
            }
            // For example, tapping the active card and then the inactive card quickly starts
            // requests 1 and 2. If reply 1 arrives after request 2 began, its number is stale and
            // it is ignored.
            final int requestNumber = ++notificationRequestCount;
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> mapNotification = new HashMap<>();
            // The request body is a part map holding one part, EmpId, which is read from
            // PrefManager.
            mapNotification.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));

            Call<ResponseBody> callNotification = apiInterface.getNotification(mapNotification);
            callNotification.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    // A stale reply returns before touching the list or the spinner, so only the
                    // newest request decides what is shown.
                    if (requestNumber != notificationRequestCount) {
                        return;
                    }
                    Log.d(TAG, "onResponse: Notification Code --> "+response.code());
                    Log.d(TAG, "onResponse: Notification Body --> "+response.body());
                    // Only HTTP 200 is parsed; any other code shows a toast and stops the
                    // spinner.
                    if (response.code() == 200)
                    {
                        try {
                            // The response body can be read only once, so its text is taken into a
                            // string here and parsed from that string.
                            String strString = response.body().string();
                            JSONObject objectApi = new JSONObject(strString);
                            // The JSON "status" string is separate from the HTTP code. "200"
                            // parses the results, "209" shows the server's "message" as a toast,
                            // and any other value only stops the spinner.
                            switch (objectApi.getString("status"))
                            {
                                case "200":
                                    JSONArray array = objectApi.getJSONArray("result");
                                    // The server returns every notification for the employee, and
                                    // the tab filtering is done on the client. Switching tabs
                                    // therefore downloads the full set again.
                                    for (int i=0; i<array.length(); i++)
                                    {
                                        JSONObject objectArray = array.getJSONObject(i);
                                        // Literal text such as "u0027" becomes an apostrophe and
                                        // "u0026" an ampersand, e.g. "Tom u0026 Jerry" turns into
                                        // "Tom & Jerry". Notes also has every line break
                                        // ("\r\n") removed.
                                        String Notes = objectArray.getString("Notes").replace("u0027","'").replace("\r\n", "").replace("u0026", "&");
                                        String DeptName = objectArray.getString("DeptName").replace("u0026", "&").replace("u0027","'");
                                        String InsertedOn = objectArray.getString("InsertedOn").replace("u0026", "&").replace("u0027","'");
                                        // IsActive gets the same replacements as the other fields
                                        // before it is compared with typeOfNotification.
                                        String IsActive = objectArray.getString("IsActive").replace("u0026", "&").replace("u0027","'");
                                        String Employee = objectArray.getString("Employee").replace("u0026", "&").replace("u0027","'");
                                        Notifications notifications = new Notifications(Notes, DeptName, InsertedOn, IsActive, Employee);
                                        // Keep only the notifications of the selected tab
                                        if (typeOfNotification.equals(IsActive)) {
                                            listNotification.add(notifications);
                                        }
                                    }

                                    // Each successful reply builds a new adapter over the same
                                    // shared list instead of notifying the old one.
                                    notificationAdapter = new NotificationAdapter(NotificationActivity.this, listNotification);
                                    recyclerView.setAdapter(notificationAdapter);
                                    swipeRefreshLayoutln.setRefreshing(false);

                                    break;
                                case "209":
                                    Toast.makeText(NotificationActivity.this, objectApi.getString("message"), Toast.LENGTH_SHORT).show();
                                    swipeRefreshLayoutln.setRefreshing(false);
                                    break;
                                default:
                                    swipeRefreshLayoutln.setRefreshing(false);
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Toast.makeText(NotificationActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayoutln.setRefreshing(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Toast.makeText(NotificationActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayoutln.setRefreshing(false);
                        }
                    }
                    else
                    {
                        Toast.makeText(NotificationActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayoutln.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only stops the spinner and logs the message; no toast is
                    // shown. The request-number check is not applied here.
                    swipeRefreshLayoutln.setRefreshing(false);
                    Log.e(TAG, "onError: Notification Error --> "+t.getLocalizedMessage());
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
