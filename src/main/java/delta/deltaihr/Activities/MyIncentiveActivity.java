/*
 * Fetches the interim bonus rows for the employee id and fiscal year stored in PrefManager, then
 * shows them in a list with a total of their InterimBonus values. onCreate inflates the layout and
 * calls init. init wires the views and the back arrow, then either sends one request or shows the
 * offline panel. The request runs asynchronously through Retrofit, and its callback parses the
 * JSON, fills listIncentive, sets the adapter and total, and switches panels. The loading gif, the
 * list, the total row and the error panel share the screen, and each show/hide method sets all
 * four visibilities, so the last one called decides what the user sees.
 */
package delta.deltaihr.Activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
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

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.IncentiveAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.Incentive;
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

public class MyIncentiveActivity extends AppCompatActivity
{
    public static final String TAG = MyIncentiveActivity.class.getSimpleName();

    PrefManager prefManager;
    Toolbar toolbar;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    CardView card1,card2,card3;
    ImageView imgWentWrong,imgBackToolBar;
    RelativeLayout relativeGif,relativeWentWrong;
    GifImageView gifImageView;
    TextView lblWentWrong,lblTootBarTiltle,lblTotalNetSal;
    LinearLayout linearTotalNetSal;
    private LinearLayout linearTitleToolBar;

    /**
     * Rows of the latest reply; cleared before each request and handed to the adapter only after
     * every row of a status 200 reply has parsed.
     */
    List<Incentive> listIncentive=new ArrayList<Incentive>();
    IncentiveAdapter incentiveAdapter;
    /**
     * Running total of the InterimBonus values that parse as floats. It starts at 0 and is added
     * to row by row in onResponse; rows whose value fails to parse add nothing.
     */
    float sumOfIncetive=0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Any exception from inflating the layout or from init is printed and reported to
        // Crashlytics instead of crashing, leaving the screen as far as setup got.
        try
        {
            setContentView(R.layout.activity_my_incentive);

            // Must exist before init runs, because init attaches it to the RecyclerView.
            layoutManager=new LinearLayoutManager(this);
            prefManager=new PrefManager(this);

            init();
        }catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init()
    {
        toolbar=findViewById(R.id.toolBar);
        imgBackToolBar=findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle=findViewById(R.id.actionBarTitle);
        linearTitleToolBar=findViewById(R.id.linearTitleToolBar);

        Bundle bundle = getIntent().getExtras();

        // Shared element transitions exist only from API 21. The 200 ms durations and the title
        // row's transition name are set only when the intent carries extra Key equal to
        // "Incentive", so other launches keep the default transition.
        if (Build.VERSION.SDK_INT >= 21)
        {
            if(bundle!=null)
            {
                if("Incentive".equals(getIntent().getExtras().getString("Key")))
                {
                    getWindow().getSharedElementEnterTransition().setDuration(200);
                    getWindow().getSharedElementExitTransition().setDuration(200);

                    linearTitleToolBar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                }
            }
        }

        lblTootBarTiltle.setText("Interim Bonus");
        setSupportActionBar(toolbar);

        recyclerView=findViewById(R.id.recyclerIncentive);
        gifImageView=findViewById(R.id.gifImageView);
        relativeGif=findViewById(R.id.relativeGif);
        relativeWentWrong=findViewById(R.id.relativeWentWrong);
        imgWentWrong=findViewById(R.id.imgWentWrong);
        lblWentWrong=findViewById(R.id.lblWentWrong);
        lblTotalNetSal=findViewById(R.id.lblTotalNetSalary);
        linearTotalNetSal=findViewById(R.id.linearTotalNetSalary);

        card1=findViewById(R.id.card1);
        card2=findViewById(R.id.card2);
        card3=findViewById(R.id.card3);

        recyclerView.setLayoutManager(layoutManager);

        // On API 21+ the vector back arrow gets the theme's selectableItemBackground, so a tap
        // shows the platform touch feedback; older versions get a PNG arrow and no such
        // background.
        if (Build.VERSION.SDK_INT >= 21)
        {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));

            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        }
        else
        {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        }

        imgBackToolBar.setOnClickListener(listenerImageNavigation);

        // The request is sent only if ConnectionDetector reports a connection; otherwise the
        // offline panel is shown and no retry is made here.
        ConnectionDetector connectionDetector=new ConnectionDetector(this);
        if(connectionDetector.isInternetConnected())
        {
            initWebServiceForIncentive();
        }
        else
        {
            showNoInternetConnection();
        }
    }

    /**
     * Clears old rows, shows the loading gif, and posts EmpId and FiscalYearId, both taken from
     * PrefManager and wrapped as RequestBody parts, to getIncentive. The call is enqueued, so this
     * returns at once; the callback later replaces the loader with the list, an error panel or the
     * server-unreachable panel.
     */
    private void initWebServiceForIncentive()
    {
        try
        {
            listIncentive.clear();
            showProgressDailog();
            ApiInterface apiService=
                    APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

            HashMap<String,RequestBody> hashMap=new HashMap<>();
            hashMap.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            hashMap.put("FiscalYearId",NetworkUtils.createPartFromString(prefManager.getFinancialYearID()));

            Log.d(TAG, "initWebServiceForIncentive: EmpId --> "+prefManager.getEmpID());
            Call<ResponseBody> call=apiService.getIncentive(hashMap);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    Utils.setLogD(TAG,"Incentive",response);

                    // Only HTTP 200 is parsed, and any other code goes to the generic error panel.
                    // Within a 200 reply the JSON status field picks the outcome: "200" fills the
                    // list, "209" shows the server's message, and any other value just hides the
                    // loader.
                    if(response.code()==200)
                    {
                        JSONArray jsonArray=null;String jsonData="";
                        try
                        {
                            // The body is read once into a string before parsing; a failed read
                            // throws IOException and lands in the first catch.
                            jsonData=response.body().string();

                            JSONObject jsonObject=new JSONObject(jsonData);
                            switch (jsonObject.getString("status"))
                            {
                                case "200":
                                    jsonArray=jsonObject.getJSONArray("result");

                                    // getString throws JSONException for a missing key, so one bad
                                    // row ends the whole loop in the JSON catch. No adapter is set
                                    // in that case, even though earlier rows are already in
                                    // listIncentive.
                                    for (int i=0;i<jsonArray.length();i++)
                                    {
                                        JSONObject obj=jsonArray.getJSONObject(i);

                                        // the server sends '&' and ''' as bare "u0026" / "u0027"
                                        String replace1="u0026",replace2="u0027";

                                        String Month=obj.getString("Month").replace(replace1,"&").replace(replace2,"'");
                                        String Amount=obj.getString("Amount").replace(replace1,"&").replace(replace2,"'");
                                        String Reason=obj.getString("Reason").replace(replace1,"&").replace(replace2,"'");
                                        String WorkingDays=obj.getString("WorkingDays").replace(replace1,"&").replace(replace2,"'");
                                        String PresentDays=obj.getString("PresentDays").replace(replace1,"&").replace(replace2,"'");
                                        String Absent=obj.getString("Absent").replace(replace1,"&").replace(replace2,"'");
                                        String LateCount=obj.getString("LateCount").replace(replace1,"&").replace(replace2,"'");
                                        String Gradation=obj.getString("Gradation").replace(replace1,"&").replace(replace2,"'");
                                        String Memo=obj.getString("Memo").replace(replace1,"&").replace(replace2,"'");
                                        String InterimBonus=obj.getString("InterimBonus").replace(replace1,"&").replace(replace2,"'");

                                        Incentive incentive=new Incentive(Month,
                                                                          Amount,
                                                                          Reason,
                                                                          WorkingDays,
                                                                          PresentDays,
                                                                          Absent,
                                                                          LateCount,
                                                                          Gradation,
                                                                          Memo,
                                                                          InterimBonus,
                                                                          "");

                                        listIncentive.add(incentive);

                                        // Worked example: InterimBonus values "1500.5", "abc" and
                                        // "499.5" add up to 2000.0. "abc" is only logged, and its
                                        // row still appears in the list.
                                        try
                                        {
                                            sumOfIncetive+=Float.parseFloat(InterimBonus);
                                        }catch (NumberFormatException e)
                                        {
                                            Log.e(TAG, "onResponse: Incentive-InterimBonus "+e.getLocalizedMessage());
                                        }
                                    }

                                    incentiveAdapter=new IncentiveAdapter(MyIncentiveActivity.this,listIncentive);

                                    lblTotalNetSal.setTextColor(Color.YELLOW);

                                    // A total of 0 or less shows as "0 " plus the Rs string.
                                    // Otherwise String.valueOf(float) is used, so a total of 2000
                                    // shows as "2000.0", a space and the Rs string.
                                    if(sumOfIncetive<=0)
                                    {
                                        lblTotalNetSal.setText("0 "+getResources().getString(R.string.Rs));
                                    }
                                    else
                                    {
                                        lblTotalNetSal.setText(String.valueOf(sumOfIncetive)+" "+getResources().getString(R.string.Rs));
                                    }

                                    recyclerView.setAdapter(incentiveAdapter);
                                    // hideProgressDialog is what makes the list and the total row
                                    // visible after a successful parse.
                                    hideProgressDialog();

                                    break;
                                // hideProgressDialog runs first and showWentWrong last, so the
                                // error panel is what stays on screen. The message text picks the
                                // image there, and the same text is shown in a Snackbar.
                                case "209":
                                    hideProgressDialog();
                                    showWentWrong(jsonObject.getString("message"));
                                    Snackbar.make(recyclerView,jsonObject.getString("message"),Snackbar.LENGTH_SHORT).show();


                                    break;
                                // Any other status makes the list area and total row visible with
                                // no new adapter or total set.
                                default:
                                    hideProgressDialog();
                            }

                        } catch (IOException e)
                        {
                            // Both parse failures are logged and reported, then end on the generic
                            // error panel, because the empty reason does not match "No Record
                            // Found".
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: Incentive-IO"+e.getLocalizedMessage());

                            hideProgressDialog();
                            showWentWrong("");
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: Incentive-JSON"+e.getLocalizedMessage());

                            hideProgressDialog();
                            showWentWrong("");
                        }
                    }
                    else
                    {
                        hideProgressDialog();
                        showWentWrong("");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    // Reached when no HTTP response arrived at all: hides the loader, shows the
                    // server-unreachable panel, and repeats its text in a Toast.
                    hideProgressDialog();

                    Utils.setLogE(TAG, "Incentive", t);
                    showServerNotInConnection();
                    Toast.makeText(MyIncentiveActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e)
        {
            // Catches exceptions thrown while building or enqueuing the request. If one occurs
            // after showProgressDailog, the loading gif stays up, since nothing else changes the
            // panels.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Shows the loading gif alone: the list, total row and error panel are all hidden.
     */
    public void showProgressDailog()
    {
        linearTotalNetSal.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Reuses the gif panel with a different image for the offline state and adds a long Snackbar.
     * The new MATCH_PARENT params replace any set in the layout XML, so their rules no longer
     * apply and the gif fills its parent.
     */
    public void showNoInternetConnection()
    {
        linearTotalNetSal.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(layoutParams);

        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);

        Snackbar.make(relativeGif,"No internet, Please try again !",Snackbar.LENGTH_LONG).show();
    }

    /**
     * Also the success display: it hides the loader and error panel and shows the list and the
     * total row.
     */
    public void hideProgressDialog()
    {
        linearTotalNetSal.setVisibility(View.VISIBLE);
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Picks the error image by exact match. "No Record Found" gets the norecord image and keeps
     * lblWentWrong's current text; any other string, including the empty one passed after parse
     * and HTTP errors, gets the generic image and a fixed retry message. reason must not be null,
     * since equals is called on it.
     */
    public void showWentWrong(String reason)
    {
        linearTotalNetSal.setVisibility(View.GONE);
        if(reason.equals("No Record Found"))
        {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.norecord));
        }
        else
        {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
            lblWentWrong.setText("Something went wrong, Try again !");
        }
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    /**
     * Called from onFailure; sets its own image and text, then shows the error panel alone.
     */
    public void showServerNotInConnection()
    {
        linearTotalNetSal.setVisibility(View.GONE);
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    /**
     * Back arrow handler. It invokes the inherited onBackPressed through
     * MyIncentiveActivity.super, so any override in this class would be bypassed.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            MyIncentiveActivity.super.onBackPressed();
        }
    };
}
