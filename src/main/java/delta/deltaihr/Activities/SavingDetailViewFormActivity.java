/*
 * Shows one saving record, chosen by the SavingId intent extra, as amounts formatted to two
 * decimals plus a total. onCreate reads the extra and calls init, which binds the toolbar, fills
 * the employee header from PrefManager and finds the amount fields. When a connection is detected,
 * it then calls getDetailAPICall, which posts the id, parses the JSON reply into savingDetailList
 * and the string fields, and calls setDataIntoUI to format and show them. Those string fields are
 * the state shared between the parse loop and setDataIntoUI, so display can only happen after the
 * loop. Caught exceptions are printed and recorded in Crashlytics, and network and reply errors
 * also show a toast.
 */
package delta.deltaihr.Activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.SavingDetailView;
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
import retrofit2.Retrofit;

public class SavingDetailViewFormActivity extends AppCompatActivity {

    /**
     * Shows the TotalSaving value exactly as the server sends it, with a currency prefix; it is
     * not summed from the amount fields.
     */
    private TextView tvFinalTotal;
    /**
     * These amount fields are filled only by setDataIntoUI, and nothing in this class reads their
     * text back.
     */
    private EditText edtPFSaving, edtLICSaving1, edtLICSaving2, edtRCCreditSaving, edtSIPCreditSaving, edtFixDepositSaving, edtPostCreditSaving
            , edtCase_Bank_TotalSaving, edtOtherSaving, edtShareSaving;
    /**
     * Id sent with the request. onCreate replaces the empty default with the intent extra, which
     * is null when the extra is absent.
     */
    private String SavingId = "";
    /**
     * Holds one entry per element of the reply's result array. It is cleared at the start of each
     * request so repeated calls do not pile up entries.
     */
    private final List<SavingDetailView> savingDetailList = new ArrayList<>();
    /**
     * Raw strings from the reply. Each loop pass overwrites them, so after a reply with several
     * elements they hold the last element's values, and those are what setDataIntoUI shows.
     */
    private String PF, TotalSaving, LIC, LIC2, Recurring, SIP, FixDeposit, Post, CashorBank, Other, StockMarket;

    private ImageView imgBackToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_detail_view_form);

        try {
            SavingId = getIntent().getStringExtra("SavingId");

            // Shared-element transitions exist from Lollipop on; both the enter and exit
            // transitions are shortened to 200 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getSharedElementEnterTransition().setDuration(200);
                getWindow().getSharedElementExitTransition().setDuration(200);
            }
            // init must run before the request, because the request's callback writes into the
            // views that init binds.
            init();

            // Without a connection no request is made, and the amount fields stay blank.
            if (new ConnectionDetector(this).isInternetConnected()) {
                getDetailAPICall();
            } else {
                Toast.makeText(this, "No internet, please check connection.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * A view id missing from the layout gives a null view, so the next setText throws; the catch
     * then leaves every later view unbound.
     */
    private void init() {
        try {
            PrefManager prefManager = new PrefManager(this);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
            imgBackToolBar = (ImageView) findViewById(R.id.imgBackToolBar);
            TextView lblTootBarTiltle = (TextView) findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("Saving Detail View");
            setSupportActionBar(toolbar);
            // From Lollipop on, the vector arrow is used with the theme's selectableItemBackground
            // as touch feedback. Older versions get a PNG arrow with no background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
                // Uses the shared transition_toolbar string as the name, so a shared-element
                // transition can pair this toolbar with a view that has the same name.
                toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                TypedValue outValue = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                imgBackToolBar.setBackgroundResource(outValue.resourceId);
            } else {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            }

            TextView tvDept = (TextView) findViewById(R.id.tvDept);
            TextView tvEmpId = (TextView) findViewById(R.id.tvEmpId);
            TextView tvDivision = (TextView) findViewById(R.id.tvDivision);
            TextView tvName = (TextView) findViewById(R.id.tvName);

            tvDept.setText("Department : " + prefManager.getDepartment());
            tvEmpId.setText("EmpId : " + prefManager.getEmpID());
            tvDivision.setText("Division : " + prefManager.getDivision());
            tvName.setText("Name : " + prefManager.getEmpName());

            edtPFSaving = (EditText) findViewById(R.id.edtPFSaving);
            edtLICSaving1 = (EditText) findViewById(R.id.edtLICSaving1);
            edtLICSaving2 = (EditText) findViewById(R.id.edtLICSaving2);
            edtRCCreditSaving = (EditText) findViewById(R.id.edtRCCreditSaving);
            edtSIPCreditSaving = (EditText) findViewById(R.id.edtSIPCreditSaving);
            edtFixDepositSaving = (EditText) findViewById(R.id.edtFixDepositSaving);
            edtPostCreditSaving = (EditText) findViewById(R.id.edtPostCreditSaving);
            edtCase_Bank_TotalSaving = (EditText) findViewById(R.id.edtCase_Bank_TotalSaving);
            edtOtherSaving = (EditText) findViewById(R.id.edtOtherSaving);
            edtShareSaving = (EditText) findViewById(R.id.edtShareSaving);

            tvFinalTotal = (TextView) findViewById(R.id.tvFinalTotal);

            setOnClickListener();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void setOnClickListener() {
        imgBackToolBar.setOnClickListener(backStack);
    }

    /**
     * Created as a field initializer, before onCreate runs, so it is not null when
     * setOnClickListener attaches it. It goes straight to the superclass back handling.
     */
    private final View.OnClickListener backStack = view -> SavingDetailViewFormActivity.super.onBackPressed();

    /**
     * Shows a progress dialog that cannot be cancelled, then posts SavingId as a multipart field
     * and handles the reply asynchronously. Every callback path dismisses the dialog, and the
     * isShowing checks make a second dismiss harmless.
     */
    private void getDetailAPICall() {
        savingDetailList.clear();
        ProgressDialog pd = null;

        try {
            pd = new ProgressDialog(SavingDetailViewFormActivity.this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting your details...");
            pd.show();

            Retrofit retrofit = APIClient.getClient(AppConfig.BASE_URL);
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);

            HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
            params.put("SavingId", NetworkUtils.createPartFromString(SavingId));

            // A final copy is needed because pd is reassigned above, and the anonymous callback
            // can only capture an effectively final variable.
            ProgressDialog finalPd = pd;
            Call<ResponseBody> call = apiInterface.getSavingDetailsView(params);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit on Android delivers these callbacks on the main thread, so views
                    // and toasts are used directly. Any HTTP code other than 200 goes to the
                    // default branch.
                    switch (response.code()) {
                        case 200:
                            try {
                                // string() reads the whole body at once and throws IOException if
                                // reading fails; that exception is handled by the first catch
                                // below.
                                String resultRes = response.body().string();
                                JSONObject jsonObject = new JSONObject(resultRes);
                                // getString turns a numeric status into text, so both "200" and
                                // 200 in the JSON match the case below.
                                String status = jsonObject.getString("status");

                                // Only status 200 parses data. Any other status skips the switch
                                // and goes straight to the message toast below, and status 200
                                // also reaches that toast after the data is shown.
                                switch (status) {
                                    case "200":
                                        if (finalPd.isShowing()) {
                                            finalPd.dismiss();
                                        }

                                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject infoObject = jsonArray.getJSONObject(i);

                                            // getString throws JSONException when a key is
                                            // missing, which ends the loop before setDataIntoUI
                                            // can run.
                                            PF = infoObject.getString("PF");
                                            TotalSaving = infoObject.getString("TotalSaving");
                                            LIC = infoObject.getString("LIC");
                                            LIC2 = infoObject.getString("LIC2");
                                            Recurring = infoObject.getString("Recurring");
                                            SIP = infoObject.getString("SIP");
                                            FixDeposit = infoObject.getString("FixDeposit");
                                            Post = infoObject.getString("Post");
                                            CashorBank = infoObject.getString("CashorBank");
                                            Other = infoObject.getString("Other");
                                            StockMarket = infoObject.getString("StockMarket");

                                            SavingDetailView obj = new SavingDetailView(PF, TotalSaving, LIC, LIC2, Recurring, SIP, FixDeposit, Post, CashorBank, Other, StockMarket);
                                            savingDetailList.add(obj);
                                        }

                                        setDataIntoUI();
                                        break;
                                }

                                if (finalPd.isShowing()) {
                                    finalPd.dismiss();
                                }
                                // Shows the server's own message. If the message key is missing,
                                // this line throws, and the JSONException branch shows the generic
                                // text instead.
                                Toast.makeText(SavingDetailViewFormActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                                if (finalPd.isShowing()) {
                                    finalPd.dismiss();
                                }
                                Toast.makeText(SavingDetailViewFormActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                                if (finalPd.isShowing()) {
                                    finalPd.dismiss();
                                }
                                Toast.makeText(SavingDetailViewFormActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_LONG).show();
                            }
                            break;
                        // Covers every HTTP code except 200, with no exception to record.
                        default:
                            if (finalPd.isShowing()) {
                                finalPd.dismiss();
                            }
                            Toast.makeText(SavingDetailViewFormActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_LONG).show();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(t);
                    if (finalPd.isShowing()) {
                        finalPd.dismiss();
                    }
                    Toast.makeText(SavingDetailViewFormActivity.this, "Server is not responding, Try again later !", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Parses each stored string as a double and shows it with two decimals; for example "1500.5"
     * becomes "1500.50". A null value (left by an empty result array) or a non-numeric value
     * throws before any field is set, so the screen stays blank.
     */
    private void setDataIntoUI() {
        try {
            double doublePF= Double.parseDouble(PF);
            double doubleLIC= Double.parseDouble(LIC);
            double doubleLIC2= Double.parseDouble(LIC2);
            double doubleRecurring= Double.parseDouble(Recurring);
            double doubleSIP= Double.parseDouble(SIP);
            double doubleFixDeposit= Double.parseDouble(FixDeposit);
            double doubleCashorBank= Double.parseDouble(CashorBank);
            double doubleOther= Double.parseDouble(Other);
            double doubleStockMarket= Double.parseDouble(StockMarket);
            double doublePost= Double.parseDouble(Post);
            double doubleTotalSaving= Double.parseDouble(TotalSaving);
            // String.format without a Locale uses the device default, so the decimal separator
            // follows the device settings.
            edtPFSaving.setText(String.format("%.2f",doublePF)); 
            edtLICSaving1.setText(String.format("%.2f",doubleLIC));
            edtLICSaving2.setText(String.format("%.2f",doubleLIC2));
            edtRCCreditSaving.setText(String.format("%.2f",doubleRecurring));
            edtSIPCreditSaving.setText(String.format("%.2f",doubleSIP));
            edtFixDepositSaving.setText(String.format("%.2f",doubleFixDeposit));
            edtCase_Bank_TotalSaving.setText(String.format("%.2f",doubleCashorBank));
            edtOtherSaving.setText(String.format("%.2f",doubleOther));
            edtShareSaving.setText(String.format("%.2f",doubleStockMarket));
            edtPostCreditSaving.setText(String.format("%.2f",doublePost));
            // The total is prefixed with the Rs string resource and a single space.
            tvFinalTotal.setText(getResources().getString(R.string.Rs) + " " + String.format("%.2f",doubleTotalSaving));

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

}
