/*
 * Lists the employee's pass requests in a RecyclerView, filtered by return type. init wires the
 * views and the two filter toggles, then makes the first request half a second later with an empty
 * return type. Tapping Returnable or Non-Returnable sets returnType, restyles both toggles and
 * requests again. apiPassRequestView sends the employee ID and returnType through Retrofit, parses
 * the JSON reply into PassReuestListModel rows and gives them to a RequestListAdapter.
 * passRequestCall holds the latest call so that late replies to older calls are ignored, and each
 * handled reply decides which of the list, progress and error panels is visible.
 */
package delta.deltaihr.Activities;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.RequestListAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.PassReuestListModel;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestListActivity extends AppCompatActivity {

    private static final String TAG = "RequestListActivity";

    /**
     * The activity reference is kept in a field so the anonymous Callback can pass it to the
     * adapter; inside the callback, this would mean the Callback itself.
     */
    private Context context = this;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private LayoutInflater layoutInflater;
    private PrefManager prefManager;
    private LinearLayout linearProgress,linearErrorMessage;
    private Toolbar toolbar;
    private ImageView imgBackToolBar;
    private TextView lblTootBarTiltle,lblErrorMsg;
    /**
     * One list is shared across requests: apiPassRequestView clears it before each call, the
     * callback appends to it, and each adapter is built over this same list.
     */
    private ArrayList<PassReuestListModel> passRequestList = new ArrayList<>();
    /**
     * Holds the most recently issued call; both callbacks compare against it to drop replies to an
     * earlier filter that arrive after a newer request was made.
     */
    private Call<ResponseBody> passRequestCall;

    LinearLayout ln_returnable,ln_non_returnable;
    ImageView image_returnable,image_non_returnable;
    /**
     * Sent as the ReturnType part. It stays empty until a toggle is tapped, then holds exactly
     * Returnable or Non-Returnable.
     */
    String returnType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_request_list);

            prefManager = new PrefManager(this);

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Created before init because init attaches it to the RecyclerView.
            layoutManager = new LinearLayoutManager(this);

            init();

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void init(){

        try {

            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            lblTootBarTiltle.setText("Pass Request List");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            }

            setSupportActionBar(toolbar);

            recyclerView = findViewById(R.id.recyclerViewPassRequest);
            linearProgress = findViewById(R.id.linearProgressVideo);
            linearErrorMessage = findViewById(R.id.linearErrorMsg);
            lblErrorMsg = findViewById(R.id.lblErrorMessage);

            recyclerView.setLayoutManager(layoutManager);

            imgBackToolBar.setOnClickListener(listenerImageNavigation);

            ln_returnable = findViewById(R.id.ln_returnable);
            ln_non_returnable = findViewById(R.id.ln_non_returnable);

            image_returnable = findViewById(R.id.image_returnable);
            image_non_returnable = findViewById(R.id.image_non_returnable);

            ln_returnable.setOnClickListener(listenerReturnable);
            ln_non_returnable.setOnClickListener(listenerNonReturnable);

            // The first load runs 500 ms later on the main thread's looper, after onCreate
            // returns, using the empty returnType unless a toggle was tapped first.
            new Handler().postDelayed(() -> apiPassRequestView(),500);

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Selecting Returnable shows its check image, darkens its background, resets the other toggle
     * and reloads. listenerNonReturnable mirrors this, so exactly one toggle looks selected after
     * any tap.
     */
    private View.OnClickListener listenerReturnable = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            image_returnable.setVisibility(View.VISIBLE);
            ln_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner_dark));
            ln_non_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner));
            image_non_returnable.setVisibility(View.GONE);
            returnType = "Returnable";
            apiPassRequestView();
        }
    };

    private View.OnClickListener listenerNonReturnable = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            image_returnable.setVisibility(View.GONE);
            ln_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner));
            ln_non_returnable.setBackground(getResources().getDrawable(R.drawable.roundcorner_dark));
            image_non_returnable.setVisibility(View.VISIBLE);
            returnType = "Non-Returnable";
            apiPassRequestView();
        }
    };

    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    public void apiPassRequestView(){

        try {
            // The list is cleared and the adapter detached together, because the old adapter holds
            // this same list and would otherwise be left with rows that disappeared without a
            // change notification.
            passRequestList.clear();
            recyclerView.setAdapter(null);
            //retrofit call
            ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

            // Both values are sent as request bodies built by NetworkUtils, keyed EmpID and
            // ReturnType.
            HashMap<String,RequestBody> map = new HashMap<>();
            map.put("EmpID", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            map.put("ReturnType", NetworkUtils.createPartFromString(returnType));

            Call<ResponseBody> call = apiInterface.getPassRequestList(map);
            // The call is recorded before enqueue, so any callback from an earlier call that runs
            // after this point is discarded.
            passRequestCall = call;
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Example: tap Returnable, then Non-Returnable quickly. If the Returnable
                    // reply arrives second, its call differs from passRequestCall, so it returns
                    // here without appending to the list.
                    if (call != passRequestCall) return;

                    Log.d(TAG, "onResponse: Video Responce Code --> "+ response.code());
                    Log.d(TAG, "onResponse: Video Responce Body --> "+response.body());

                    try {
                        // Two levels are checked. The HTTP code must be 200, and then the JSON
                        // status field, read as a string, decides the outcome: 200 fills the rows,
                        // 209 shows the server's message, and anything else shows the generic
                        // error.
                        if(response.code() == 200){
                            // string() reads the whole body into memory and consumes it, so the
                            // body cannot be read again after this line.
                            String res = response.body().string();
                            JSONObject jsonResonseString = new JSONObject(res);
                            String status = jsonResonseString.getString("status");

                            if(status.equalsIgnoreCase("200")){

                                // Each element must carry all sixteen keys. getString throws
                                // JSONException on a missing key, which sends the whole reply to
                                // the generic error.
                                JSONArray jsonArrayResult = jsonResonseString.getJSONArray("result");

                                for(int i = 0 ; i < jsonArrayResult.length(); i++){

                                    JSONObject jsonObject = jsonArrayResult.getJSONObject(i);
                                    // Every field has the literal text u0026 replaced with an
                                    // ampersand, so R u0026 D becomes R & D; values without that
                                    // text pass through unchanged.
                                    String InOutPassId = jsonObject.getString("InOutPassId").replace("u0026","&");
                                    String EmpName = jsonObject.getString("EmpName").replace("u0026","&");
                                    String EmpId = jsonObject.getString("EmpId").replace("u0026","&");
                                    String Division = jsonObject.getString("Division").replace("u0026","&");
                                    String Department = jsonObject.getString("Department").replace("u0026","&");
                                    String Pass = jsonObject.getString("Pass").replace("u0026","&");
                                    String RequestDateTime = jsonObject.getString("RequestDateTime").replace("u0026","&");
                                    String Reason = jsonObject.getString("Reason").replace("u0026","&");
                                    String Remarks = jsonObject.getString("Remarks").replace("u0026","&");
                                    String No = jsonObject.getString("No").replace("u0026","&");
                                    String ApprovedDisapproved = jsonObject.getString("ApprovedDisapproved").replace("u0026","&");
                                    String ApprovedByUserName = jsonObject.getString("ApprovedByUserName").replace("u0026","&");
                                    String OutOn = jsonObject.getString("OutOn").replace("u0026","&");
                                    String InOn = jsonObject.getString("InOn").replace("u0026","&");
                                    String DiffHours = jsonObject.getString("DiffHours").replace("u0026","&");
                                    String ReturnType = jsonObject.getString("ReturnType").replace("u0026","&");

                                    // The constructor order differs from the parsing order:
                                    // ApprovedByUserName is passed last, after ReturnType, so a
                                    // new field must be placed to match the constructor signature.
                                    PassReuestListModel pojo = new PassReuestListModel(InOutPassId,EmpName,EmpId,Division,Department,Pass,RequestDateTime,
                                            Reason,Remarks,No,ApprovedDisapproved,OutOn,InOn,DiffHours,ReturnType,ApprovedByUserName);

                                    passRequestList.add(pojo);
                                }

                                // A new adapter is created over the shared list for each
                                // successful reply, then the list is shown and the progress and
                                // error panels are hidden.
                                RequestListAdapter adapter = new RequestListAdapter(context,passRequestList);
                                recyclerView.setAdapter(adapter);

                                recyclerView.setVisibility(View.VISIBLE);
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMessage.setVisibility(View.GONE);

                            } else if(status.equalsIgnoreCase("209")){
                                recyclerView.setVisibility(View.GONE);
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMessage.setVisibility(View.VISIBLE);
                                lblErrorMsg.setText(jsonResonseString.getString("message"));
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMessage.setVisibility(View.VISIBLE);
                                lblErrorMsg.setText("Server is not responding, Try again later !");
                            }

                        } else {
                            recyclerView.setVisibility(View.GONE);
                            linearProgress.setVisibility(View.GONE);
                            linearErrorMessage.setVisibility(View.VISIBLE);
                            lblErrorMsg.setText("Server is not responding, Try again later !");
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
                    // Network failures for the current call show the generic error without
                    // reporting to Crashlytics.
                    if (call != passRequestCall) return;
                    recyclerView.setVisibility(View.GONE);
                    linearProgress.setVisibility(View.GONE);
                    linearErrorMessage.setVisibility(View.VISIBLE);
                    lblErrorMsg.setText("Server is not responding, Try again later !");

                }
            });
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
