/*
 * Shows the HR documents posted for the logged-in employee as a list that can be pulled to
 * refresh. Setup wires the toolbar, list and refresh spinner, then loads once if a connection is
 * present. Each load clears the shared list, posts the employee ID to the document-list endpoint,
 * parses the JSON rows into DocumentView objects and attaches a fresh adapter over that list.
 * Every response path, including failures, ends by stopping the refresh spinner so a later pull
 * can start again.
 */
package delta.deltaihr.Activities;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.DocumentViewAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.DocumentView;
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

public class DocumentNotificationViewActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayoutln;
    Toolbar toolbar;
    TextView lblTootBarTiltle;
    ImageView imgBackToolBar;
    PrefManager prefManager;
    /**
     * Filled only inside the response callback and handed by reference to each new adapter, so it
     * must be cleared before every load to avoid duplicate rows.
     */
    List<DocumentView> listdocumentdata = new ArrayList<>();
    DocumentViewAdapter documentViewAdapter;
    private String TAG = DocumentNotificationViewActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs inside a try so that a layout or view lookup failure is logged and reported
        // to Crashlytics instead of crashing the activity.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_document_notification);
            prefManager = new PrefManager(this);
            // Created before init() because init() attaches it to the RecyclerView.
            layoutManager = new LinearLayoutManager(this);
            init();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {

        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = findViewById(R.id.actionBarTitle);
        lblTootBarTiltle.setText("Document View");
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerViewdocNotification);
        swipeRefreshLayoutln = findViewById(R.id.swipeRefreshLayoutdocNotification);
        // The spinner cycles through these colors while a load is running.
        swipeRefreshLayoutln.setColorSchemeResources(R.color.tabindicator,R.color.redpure,R.color.callcounterbg);
        recyclerView.setLayoutManager(layoutManager);
        imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
        // Gives the toolbar a shared-element transition name so an animated transition from
        // another screen can match it.
        toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
        // Resolves the theme's selectable-item background so the back arrow shows the standard
        // touch feedback.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        imgBackToolBar.setBackgroundResource(typedValue.resourceId);
        imgBackToolBar.setOnClickListener(listenerBack);
        // The first load runs only when a connection is detected; otherwise the list stays empty
        // until the user pulls to refresh.
        if (new ConnectionDetector(this).isInternetConnected()) {
            initWebServiceForNotification();
        } else {
            Toast.makeText(this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
        }
        // Registered after the first load so a pull always starts a fresh request through the same
        // method.
        swipeRefreshLayoutln.setOnRefreshListener(listenerOnRefresh);

    }

    private View.OnClickListener listenerBack=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes this screen and returns to the previous one in the back stack.
            finish();
        }
    };
    private SwipeRefreshLayout.OnRefreshListener listenerOnRefresh=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (new ConnectionDetector(DocumentNotificationViewActivity.this).isInternetConnected()) {
                initWebServiceForNotification();
            } else {
                Toast.makeText(DocumentNotificationViewActivity.this, "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                // No request is sent on this path, so the spinner the gesture started has to be
                // stopped here or it would keep spinning.
                swipeRefreshLayoutln.setRefreshing(false);
            }
        }
    };
    private void initWebServiceForNotification() {
        try {
            // The list is cleared and the adapter detached before the request so that a refresh
            // replaces the earlier rows instead of appending to them.
            listdocumentdata.clear();
            recyclerView.setAdapter(null);
            // The request is a multipart form whose only part is EmpId, taken from the stored
            // preferences.
            ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            Call<ResponseBody> listcalldata = apiService.getdocumentnotificationviewlist(map);
            // The call is asynchronous and Retrofit runs these callbacks on the main thread, which
            // is why they can update views and show toasts directly.
            listcalldata.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Notification Code --> " + response.code());
                    // Only an HTTP 200 body is parsed. Codes 400, 404 and 500 show a toast, and
                    // any other code only stops the spinner.
                    if (response.code() == 200) {

                        try {
                            // The body can be read only once, so it is read into a string here and
                            // then parsed.
                            String strResponse = response.body().string();
                            JSONObject jsonObjectResultExport = new JSONObject(strResponse);
                            // The JSON body carries its own status code, separate from the HTTP
                            // code: "200" means rows are present, "209" carries a message to show,
                            // and any other value only stops the spinner.
                            String status = jsonObjectResultExport.getString("status");
                            switch (status) {
                                case "200":
                                    // Each element of "result" becomes one DocumentView; any
                                    // missing key makes getString throw a JSONException, caught
                                    // below, and no adapter is attached for that load.
                                    JSONArray jsonArray = jsonObjectResultExport.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObjectNotificationResult = jsonArray.getJSONObject(i);
                                        // Each field has the literal text "u0026" turned into "&"
                                        // and "u0027" into "'", so a department value "R u0026 D"
                                        // becomes "R & D".
                                        String UploadHRDocumentId = jsonObjectNotificationResult.getString("UploadHRDocumentId").replace("u0026", "&").replace("u0027", "'");
                                        String FileName = jsonObjectNotificationResult.getString("FileName").replace("u0026", "&").replace("u0027", "'");
                                        String pDeptName = jsonObjectNotificationResult.getString("DeptName").replace("u0026", "&").replace("u0027", "'");
                                        String pInsertedOn = jsonObjectNotificationResult.getString("InsertedOn").replace("u0026", "&").replace("u0027", "'");
                                        String pLastUpdatedOn = jsonObjectNotificationResult.getString("LastUpdatedOn").replace("u0026", "&").replace("u0027", "'");
                                        String pInsertedByUserId = jsonObjectNotificationResult.getString("InsertedByUserId").replace("u0026", "&").replace("u0027", "'");
                                        String pLastUpdatedByUserId = jsonObjectNotificationResult.getString("LastUpdatedByUserId").replace("u0026", "&").replace("u0027", "'");
                                        String pIsActive = jsonObjectNotificationResult.getString("IsActive").replace("u0026", "&").replace("u0027", "'");
                                        String pEmployee = jsonObjectNotificationResult.getString("Employee").replace("u0026", "&").replace("u0027", "'");
                                        String pFilePath = jsonObjectNotificationResult.getString("FilePath").replace("u0026", "&").replace("u0027", "'");

                                        // Arguments follow the constructor's parameter order,
                                        // which has to be kept if fields are added or reordered.
                                        DocumentView  documentView = new DocumentView(UploadHRDocumentId,FileName,pDeptName,pInsertedOn,pLastUpdatedOn,pInsertedByUserId,pLastUpdatedByUserId,pIsActive,pEmployee,pFilePath);
                                        listdocumentdata.add(documentView);

                                    }
                                    Log.d("listdocumentdata", listdocumentdata.toString());
                                    // A new adapter is built for each load over the same list
                                    // instance that was cleared at the start.
                                    documentViewAdapter = new DocumentViewAdapter(DocumentNotificationViewActivity.this, listdocumentdata);
                                    recyclerView.setAdapter(documentViewAdapter);
                                    swipeRefreshLayoutln.setRefreshing(false);
                                    break;
                                case "209":
                                    // Shows the server's own "message" text, for example when
                                    // there are no documents to list.
                                    Toast.makeText(DocumentNotificationViewActivity.this, jsonObjectResultExport.getString("message"), Toast.LENGTH_SHORT).show();
                                    swipeRefreshLayoutln.setRefreshing(false);
                                    break;
                               default:
                                    swipeRefreshLayoutln.setRefreshing(false);
                                    break;
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            swipeRefreshLayoutln.setRefreshing(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            swipeRefreshLayoutln.setRefreshing(false);
                        }

                    } else if (response.code() == 400 || response.code() == 404 || response.code() == 500) {
                        Toast.makeText(DocumentNotificationViewActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayoutln.setRefreshing(false);
                    } else {
                        swipeRefreshLayoutln.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure shows no toast; the list was already cleared and the
                    // adapter detached, so the screen stays empty.
                    swipeRefreshLayoutln.setRefreshing(false);
                    Log.e(TAG, "onError: Notification Error --> " + t.getLocalizedMessage());
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }
}
