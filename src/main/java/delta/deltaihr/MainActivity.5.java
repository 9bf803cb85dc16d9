package delta.deltaihr;

import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.Months;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.ProgressRequestBody;
import delta.deltaihr.Utils.TouchClockView;
import delta.deltaihr.Webservices.APIClient;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import me.toptas.fancyshowcase.DismissListener;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AppBarLayout.OnOffsetChangedListener, OnChartValueSelectedListener, ProgressRequestBody.UploadCallbacks {

    public CoordinatorLayout coordinatorLayout;
    public TextView lblCurrent;
    public LinearLayout linearClock;
    public PrefManager prefManager;
    public TouchClockView touchClockView;
    ArrayList<Months> listMonths = new ArrayList<>();

    /**
     * Fetches the months of the stored fiscal year and sets the saved current month and the
     * "Current [...]" label from them, without loading the dashboard.
     */
    private void initWSForMonths() {
        // Cleared before the request so each reload replaces the previous months instead of
        // appending to them.
        listMonths.clear();
        try {
            ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("FiscalYearId", NetworkUtils.createPartFromString(prefManager.getFinancialYearID()));
            Call<ResponseBody> call = apiService.getMonthList(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            String jsonData = response.body().string();
                            JSONObject Jobject = new JSONObject(jsonData);
                            // Both the HTTP code and the body's "status" string must be 200.
                            // Otherwise the response is ignored, and the list stays empty after
                            // the clear.
                            if (Jobject.getString("status").equalsIgnoreCase("200")) {
                                JSONArray Jarray = Jobject.getJSONArray("result");
                                for (int i = 0; i < Jarray.length(); i++) {
                                    JSONObject Jasonobject = Jarray.getJSONObject(i);
                                    String CalendarDate = Jasonobject.getString("CalendarDate");
                                    // Only the literal text "u0026" and "u0027" is replaced, with
                                    // no backslash involved, so "Jan u0026 Feb" becomes "Jan &
                                    // Feb".
                                    CalendarDate = CalendarDate.replace("u0026", "&").replace("u0027", "'");
                                    String IsCurrent = Jasonobject.getString("iscurrent");
                                    IsCurrent = IsCurrent.replace("u0026", "&").replace("u0027", "'");
                                    Months listMonth = new Months(CalendarDate, IsCurrent);
                                    listMonths.add(listMonth);
                                    // In the current fiscal year the entry with iscurrent "1" is
                                    // chosen. If several match, the last one wins. If none match,
                                    // the saved month and the label stay unchanged.
                                    if (prefManager.getIsCurrentFinancialYear().equalsIgnoreCase("True")) {
                                        if (IsCurrent.equals("1")) {
                                            prefManager.setCurrentMonth(CalendarDate);
                                            lblCurrent.setText("Current".concat(" [").concat(CalendarDate).concat("]"));
                                        }
                                    }else {
                                        // Any other year always resolves to the first month
                                        // returned. This is rewritten on every pass but stays the
                                        // same value.
                                        prefManager.setCurrentMonth(listMonths.get(0).getMonth());
                                        lblCurrent.setText("Current".concat(" [").concat(listMonths.get(0).getMonth()).concat("]"));
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }

                // A network failure is ignored, so the label and saved month keep their earlier
                // values.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception ex) {
            // Only covers building and enqueueing the call. Exceptions thrown inside the callback
            // run later and are not caught here.
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Same month parsing as initWSForMonths, but it also starts the dashboard load once parsing
     * succeeds. With a non-200 status or a parse error, the dashboard is never requested.
     */
    private void initWSForMonthsForFirstTime() {
        listMonths.clear();
        try {
            ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("FiscalYearId", NetworkUtils.createPartFromString(prefManager.getFinancialYearID()));
            Call<ResponseBody> call = apiService.getMonthList(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            String jsonData = response.body().string();
                            JSONObject Jobject = new JSONObject(jsonData);
                            if (Jobject.getString("status").equalsIgnoreCase("200")) {
                                JSONArray Jarray = Jobject.getJSONArray("result");
                                for (int i = 0; i < Jarray.length(); i++) {
                                    JSONObject Jasonobject = Jarray.getJSONObject(i);
                                    String CalendarDate = Jasonobject.getString("CalendarDate");
                                    CalendarDate = CalendarDate.replace("u0026", "&").replace("u0027", "'");
                                    String IsCurrent = Jasonobject.getString("iscurrent");
                                    IsCurrent = IsCurrent.replace("u0026", "&").replace("u0027", "'");
                                    Months listMonth = new Months(CalendarDate, IsCurrent);
                                    listMonths.add(listMonth);
                                    if (prefManager.getIsCurrentFinancialYear().equalsIgnoreCase("True")) {
                                        if (IsCurrent.equals("1")) {
                                            prefManager.setCurrentMonth(CalendarDate);
                                            lblCurrent.setText("Current".concat(" [").concat(CalendarDate).concat("]"));
                                        }
                                    }else {
                                        prefManager.setCurrentMonth(listMonths.get(0).getMonth());
                                        lblCurrent.setText("Current".concat(" [").concat(listMonths.get(0).getMonth()).concat("]"));
                                    }
                                }
                                // Once the current month is known, load the dashboard or show the offline hint
                                new Handler().postDelayed(() -> {
                                    if (isInternet()) {
                                        // Both dashboard calls use the month saved by the loop
                                        // above, which is why they run only after it.
                                        apiDashBoard(prefManager.getCurrentMonth());
                                        apiDashBoard2(prefManager.getCurrentMonth());
                                    }
                                    else {
                                        touchClockView.setDuration(0);
                                        // Offline: the first launch gets the guided highlight on
                                        // the clock, and later launches only shake it and show a
                                        // snackbar.
                                        if (prefManager.isFirstTimeLaunch()) {
                                            showFancyShowCaseView();
                                        } else {
                                            showSimpleAnimation();
                                        }
                                    }
                                }, 500);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    private void showSimpleAnimation() {
        YoYo.with(Techniques.Tada)
                .duration(750)
                .playOn(touchClockView);
        Snackbar.make(coordinatorLayout, "No internet, Please try again !", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Highlights the clock for a first-time user who is offline.
     */
    private void showFancyShowCaseView() {
        new FancyShowCaseView.Builder(this)
                .focusOn(linearClock)
                .focusBorderColor(getResources().getColor(R.color.dukeColor))
                .focusBorderSize(3)
                .titleGravity(Gravity.BOTTOM)
                .title("In-Out Time Clock")
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .closeOnTouch(true)
                .dismissListener(new DismissListener() {
                    @Override
                    public void onDismiss(String id) {
                        YoYo.with(Techniques.Tada)
                                .duration(750)
                                .playOn(touchClockView);
                        // The first-launch flag is cleared only on dismiss. A skipped showcase is
                        // shown again on the next offline start.
                        prefManager.setFirsTimeLaunch(false);
                        Snackbar.make(coordinatorLayout, "No internet, Please try again !", Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSkipped(String id) {
                        // Skipping only shakes the clock layout, without the offline snackbar.
                        YoYo.with(Techniques.Tada)
                                .duration(250)
                                .playOn(linearClock);
                    }
                })
                .build()
                .show();
    }

}
