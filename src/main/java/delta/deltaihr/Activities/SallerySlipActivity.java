/*
 * Shows the logged-in employee's salary slips for the fiscal year stored in preferences, with a
 * total of their net salaries and a way to download or view each slip as a PDF. onCreate calls
 * init, which binds views and either starts the web request or shows the offline screen. The
 * asynchronous response fills listSalarySlip and sumOfSal, then builds a SalarySlipAdapter whose
 * callback saves the PDF to the cache or opens PdfViewActivity, but only after checkPermission
 * passes. The show/hide methods switch between the loading, content, error and offline panels by
 * toggling the same four views.
 */
package delta.deltaihr.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.SalarySlipAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.SalarySlipInterface;
import delta.deltaihr.Pojo.SalarySlip;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.Downloader;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import java.io.File;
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

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SallerySlipActivity extends AppCompatActivity {
    ImageView imgBackToolBar,download,download_Img;
    Toolbar toolbar;
    TextView lblTootBarTiltle, lblWentWrong,lblTotalNetSal;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    GifImageView gifImageView;
    RelativeLayout relativeGif,relativeWentWrong;
    PrefManager prefManager;
    ImageView imgWentWrong;
    SalarySlipAdapter salarySlipAdapter;
    /**
     * Slips parsed from the response. It is cleared at the start of each request and is the list
     * given to the adapter.
     */
    List<SalarySlip> listSalarySlip = new ArrayList<>();
    /**
     * Running total of every NetSalary value that parses as a float. It is shown in
     * lblTotalNetSal.
     */
    float sumOfSal = 0;

    /**
     * Request code passed with the permission request so that its result can be told apart from
     * other requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 8907;
    /**
     * Grant status of READ_PHONE_STATE, written by checkPermission. The other two permission
     * results stay local to that method.
     */
    private int result;
    public static final String TAG = SallerySlipActivity.class.getSimpleName();
    LinearLayout linearTotalNetSal;
    CardView cardItemRc1, card, card1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout inflation and init run inside one try block. Any exception is printed and
        // reported to Crashlytics instead of crashing, which can leave the screen only partly set
        // up.
        try {
            setContentView(R.layout.activity_sallery_slip);
            // Shared-element transitions exist only from API 21. Both the enter and exit
            // transitions are shortened to 200 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getSharedElementEnterTransition().setDuration(200);
                getWindow().getSharedElementExitTransition().setDuration(200);
            }
            prefManager = new PrefManager(this);
            // Created before init because init attaches it to the RecyclerView.
            layoutManager = new LinearLayoutManager(this);

            init();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Binds every view, picks vector or PNG icons by API level, wires the back button, and then
     * starts loading or shows the offline panel.
     */
    private void init() {
        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = findViewById(R.id.actionBarTitle);
        download=findViewById(R.id.download);
        download_Img=findViewById(R.id.download_Img);

        lblTootBarTiltle.setText("Salary Slip");
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerSalarySlip);
        gifImageView = findViewById(R.id.gifImageView);
        relativeGif = findViewById(R.id.relativeGif);
        relativeWentWrong = findViewById(R.id.relativeWentWrong);
        imgWentWrong = findViewById(R.id.imgWentWrong);
        lblWentWrong = findViewById(R.id.lblWentWrong);
        lblTotalNetSal=findViewById(R.id.lblTotalNetSalary);
        linearTotalNetSal=findViewById(R.id.linearTotalNetSalary);
        cardItemRc1=findViewById(R.id.cardItemRc1);
        card=findViewById(R.id.card);
        card1=findViewById(R.id.card1);
        recyclerView.setLayoutManager(layoutManager);
        // On API 21 and above, vector drawables and the toolbar transition name are used. Older
        // devices get PNG icons and no transition name.
        if (Build.VERSION.SDK_INT >= 21) {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            download.setImageResource(R.drawable.ic_download);
            download_Img.setImageResource(R.drawable.ic_download);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            // Resolves the theme's selectableItemBackground so the back button gets the standard
            // touch feedback.
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        } else {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            download.setImageResource(R.drawable.ic_download_png);
            download_Img.setImageResource(R.drawable.ic_download_png);
        }
        imgBackToolBar.setOnClickListener(listenerImageNavigation);

        // Connectivity is checked once here. When offline, no request is made from this method.
        boolean isInternetPresent = new ConnectionDetector(this).isInternetConnected();
        if (isInternetPresent) {
            initWebServiceForSalSlip();
        } else {
            showNoInternetConnection();
        }
    }

    /**
     * Posts EmpId and FiscalYearId as multipart parts and handles the reply asynchronously. Either
     * the list and total are filled, or an error panel is shown.
     */
    private void initWebServiceForSalSlip() {
        try {
            // Clearing the list first keeps a repeated call from appending duplicate rows.
            listSalarySlip.clear();
            showProgressDailog();
            ApiInterface apiServices = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            map.put("FiscalYearId", NetworkUtils.createPartFromString(prefManager.getFinancialYearID()));
            Log.d(TAG, "initWebServiceForSalarySlip: EmpId --> " + prefManager.getEmpID());
            Call<ResponseBody> call = apiServices.getSalarySlip(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Utils.setLogD(TAG, "SalarySlip", response);
                    // Only HTTP 200 is parsed. Every other HTTP code goes straight to the generic
                    // error panel.
                    if (response.code() == 200) {
                        try {
                            String strResponse = response.body().string();
                            JSONObject jsonObject = new JSONObject(strResponse);
                            // The body carries its own status string. "200" means data, "209"
                            // carries a message to show, and any other value only hides the
                            // loader.
                            String status = jsonObject.getString("status");
                            switch (status) {
                                case "200":
                                    //200: success
                                    JSONArray jsonRecord = jsonObject.getJSONArray("result");
                                    for (int i = 0; i < jsonRecord.length(); i++) {
                                        JSONObject object = jsonRecord.getJSONObject(i);
                                        String SalaryId = object.getString("SalaryId");
                                        // The literal text "u0026" becomes "&" and "u0027" becomes
                                        // an apostrophe in each field. For example, "Jan u0026
                                        // Feb" becomes "Jan & Feb".
                                        String Month = object.getString("Month").replace("u0026", "&");
                                        Month = Month.replace("u0027", "'");
                                        String NetSalary = object.getString("NetSalary").replace("u0026", "&");
                                        NetSalary = NetSalary.replace("u0027", "'");
                                        String ViewLink = object.getString("ViewLink").replace("u0026", "&");
                                        ViewLink  = ViewLink.replace("u0027", "'");;
                                        SalarySlip salarySlip = new SalarySlip(SalaryId, Month, NetSalary, ViewLink);
                                        listSalarySlip.add(salarySlip);
                                        // A row whose NetSalary does not parse is still listed but
                                        // left out of the total. For example, "25000.50" adds
                                        // 25000.5, while "N/A" is logged and skipped.
                                        try {
                                            sumOfSal = sumOfSal + Float.parseFloat(NetSalary);
                                        } catch (NumberFormatException e) {
                                            Log.e(TAG, "onResponse: SalarySlip-NetSalary " + e.getLocalizedMessage());
                                        }
                                    }
                                    // The adapter reports a slip's link, month and an action
                                    // string. "download" saves the file, and any other value opens
                                    // the in-app viewer.
                                    salarySlipAdapter = new SalarySlipAdapter(SallerySlipActivity.this, listSalarySlip, new SalarySlipInterface() {
                                        @Override
                                        public void salarySlipPDFListener(String pdfPath, String month, String fromWhat) {
                                            //download or read pdf
                                            if (checkPermission()) {
                                                if (fromWhat.equals("download")) {
                                                    final ProgressDialog progressDialog = new ProgressDialog(SallerySlipActivity.this);
                                                    progressDialog.setMessage("Downloading...");
                                                    progressDialog.show();
                                                    // The PDF goes under the app cache in a "pdf"
                                                    // folder. mkdir simply returns false when the folder
                                                    // already exists.
                                                    String dir = getCacheDir().toString();
                                                    File directory = new File(dir, "pdf");
                                                    directory.mkdir();//create the directory if missing
                                                    // Employee "E12" and month "Jan" give
                                                    // SalSlipE12Jan.pdf, so downloading the same month
                                                    // again reuses the same file.
                                                    String fileName = "SalSlip" + prefManager.getEmpID() + month + ".pdf";
                                                    File outputFile = new File(directory, fileName);
                                                    try {
                                                        outputFile.createNewFile();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // DownloadFile's boolean result chooses the toast.
                                                    // The progress dialog is dismissed only after that
                                                    // call returns.
                                                    if (Downloader.DownloadFile(pdfPath, outputFile, SallerySlipActivity.this, outputFile.getAbsolutePath(), fromWhat)) {
                                                        Toast.makeText(SallerySlipActivity.this, "Downloaded in "+"\n" + outputFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(SallerySlipActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                                                    }
                                                    progressDialog.dismiss();
                                                } else {
                                                    Bundle bundle = new Bundle();
                                                    Intent intent = new Intent(SallerySlipActivity.this, PdfViewActivity.class);
                                                    // The link's http scheme is switched to https for
                                                    // that host before it is handed to the viewer.
                                                    bundle.putString("PdfLink",pdfPath.replace("http://erp.example","https://erp.example"));
                                                    bundle.putString("PdfMonth", month);
                                                    // "Key" passes the action string through so
                                                    // PdfViewActivity receives the same value the
                                                    // adapter sent.
                                                    bundle.putString("Key", fromWhat);
                                                    intent.putExtras(bundle);
                                                        startActivity(intent);

                                                }
                                            } else {
                                                requestPermission();
                                            }
                                        }
                                    });
                                    // A zero or negative total shows "0 Rs" in the default colour.
                                    // Otherwise the total is shown in yellow, for example 20000 +
                                    // 21000 displaying as "41000.0" followed by the Rs resource
                                    // string.
                                    if (sumOfSal <= 0) {
                                        lblTotalNetSal.setText("0 Rs");
                                    } else {
                                        lblTotalNetSal.setTextColor(Color.YELLOW);
                                        lblTotalNetSal.setText(String.valueOf(sumOfSal) + " " + getResources().getString(R.string.Rs));
                                    }
                                    // The adapter is attached before hideProgressDialog makes the
                                    // list and total row visible.
                                    recyclerView.setAdapter(salarySlipAdapter);
                                    hideProgressDialog();
                                    break;
                                // Status "209" shows the server's message in both the error panel
                                // and a snackbar. The exact message "No Record Found" selects the
                                // no-record image.
                                case "209":
                                    hideProgressDialog();
                                    showWentWrong(jsonObject.getString("message"));
                                    Snackbar.make(recyclerView, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                                    break;
                                // Unknown statuses just reveal whatever the list holds, which is
                                // empty after the clear at the start.
                                default:
                                    hideProgressDialog();
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: SalarySlip-IO" + e.getLocalizedMessage());
                            hideProgressDialog();
                            showWentWrong("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: SalarySlip-JSON" + e.getLocalizedMessage());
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
                    Utils.setLogE(TAG, "SalarySlip", t);
                    showServerNotInConnection();
                    Toast.makeText(SallerySlipActivity.this, "Unable to Connect Server, Try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The toolbar back icon behaves like the system back button.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        boolean isInternetPresent = new ConnectionDetector(this).isInternetConnected();
        if (!isInternetPresent) {
            showNoInternetConnection();
            Snackbar.make(relativeGif, "No internet, Please try again !", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Loading state: shows the animated loader and hides the list, the error panel and the total
     * row.
     */
    public void showProgressDailog() {
        linearTotalNetSal.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.loading);
        relativeGif.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Offline state. The gif's layout params are replaced with match_parent, and that size stays
     * for any later loading state because nothing restores it.
     */
    public void showNoInternetConnection() {
        linearTotalNetSal.setVisibility(View.GONE);
        gifImageView.setImageResource(R.mipmap.gif);
        relativeGif.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParamsGif = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(layoutParamsGif);
        recyclerView.setVisibility(View.GONE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * Content state: shows the list and total row and hides the loader and error panel.
     */
    public void hideProgressDialog() {
        linearTotalNetSal.setVisibility(View.VISIBLE);
        relativeGif.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        relativeWentWrong.setVisibility(View.GONE);
    }

    /**
     * An empty or unknown message shows the generic image and text. "No Record Found" changes only
     * the image and leaves the label's current text as it is.
     */
    public void showWentWrong(String str) {
        linearTotalNetSal.setVisibility(View.GONE);
        if (str.equals("No Record Found")) {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.norecord));
        } else {
            imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_result_found));
            lblWentWrong.setText("Something went wrong, Try again !");
        }
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    /**
     * Server-unreachable state with its own image and text. The list, loader and total row are
     * hidden.
     */
    public void showServerNotInConnection() {
        linearTotalNetSal.setVisibility(View.GONE);
        imgWentWrong.setBackgroundDrawable(getResources().getDrawable(R.drawable.server_not_in_connection));
        lblWentWrong.setText("Unable to Connect Server, Try again later.");
        relativeWentWrong.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        relativeGif.setVisibility(View.GONE);
    }

    public void showPdf() {
        File file = new File(this.getCacheDir() + "/pdf/Read.pdf");
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

    /**
     * Returns true only when READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE
     * are all granted.
     */
    private boolean checkPermission() {
        result = ContextCompat.checkSelfPermission(this, READ_PHONE_STATE);
        int result1 = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for all three permissions in one system dialog. If the request call throws, a toast
     * asks the user to grant them.
     */
    private void requestPermission() {
        try {
            ActivityCompat.requestPermissions(this, new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(SallerySlipActivity.this, "Please grant permission.", Toast.LENGTH_SHORT).show();
        }
    }
}
