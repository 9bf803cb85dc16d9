package delta.deltaihr;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.ProgressRequestBody;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        AppBarLayout.OnOffsetChangedListener, OnChartValueSelectedListener, ProgressRequestBody.UploadCallbacks {
    private static final String TAG = MainActivity.class.getSimpleName();
    public RecyclerView recyclerAttdGraph;
    public TextView lblPresent;
    public TextView lblAbsent;
    public TextView lblWeekOff;
    public LinearLayout linearNoRecordFoundAttdGraph;
    public LinearLayout linearViewPhoto;
    public AlertDialog progressDialog;

    /**
     * An empty string gives 0. A non-numeric string throws NumberFormatException, and null throws
     * NullPointerException from equals.
     */
    public float getGraphState(String state) {
        if (!state.equals("") && !state.isEmpty()) {
            return Float.parseFloat(state);
        } else
            return 0.0F;
    }

    /**
     * The flag is cleared before the dialog is built, so it is not shown again even if this dialog
     * never closes normally. The dialog cannot be cancelled, so only the Okay button closes it and
     * calls updateChannelLog.
     */
    private void showDialogForLatestChanges() {
        prefManager.setAllowToShowChanges(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_changes, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        RecyclerView rvWhatsNew = view.findViewById(R.id.recyclerWhatsNew);
        Button btnOkay = view.findViewById(R.id.btnOkayWhatsNew);
        rvWhatsNew.setLayoutManager(linearLayoutManager);
        getWhatsNewChanges(rvWhatsNew, view.getContext());
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btnOkay.setOnClickListener(view1 -> {
            alertDialog.dismiss();
            updateChannelLog();
        });
    }

    /**
     * The progress dialog is shown before any data is requested. The detail dialog is not created
     * here; its builder is passed on to initWebServiceForAttdGraphDates. The label and list fields
     * are reassigned on every call, so they always point at the views of the newest dialog.
     */
    private void showDatesWithStatus() {
        progressDialog.show();

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_att_graph_details, null);
        builder.setView(view);
        builder.setCancelable(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        lblAbsent = view.findViewById(R.id.lblAbsentAttdDialog);
        lblPresent = view.findViewById(R.id.lblPresentAttdDialog);
        lblWeekOff = view.findViewById(R.id.lblWeekOffAttdDialog);
        linearNoRecordFoundAttdGraph = view.findViewById(R.id.linearNoRecordFound);
        recyclerAttdGraph = view.findViewById(R.id.recyclerAttdGraphStatus);
        recyclerAttdGraph.setLayoutManager(linearLayoutManager);
        initWebServiceForAttdGraphDates(view.getContext(), builder);
    }

    private void openLogOutDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
        alertDialog.setTitle("Logout");
        alertDialog.setMessage("Are You Sure, You Want To Logout?");
        alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_logout_png));
        alertDialog.setPositiveButton("Yes, Logout !", (dialog, which) -> logout(dialog));
        alertDialog.setNegativeButton("No, Cancel", (dialog, which) -> dialog.dismiss());
        alertDialog.create().show();
    }

    public void startActivityWithTransition(Context context, View transitionView, Class<?> clss, String transitionName) {
        Bundle b = new Bundle();
        b.putString("Key", transitionName);
        Intent i = new Intent(context, clss);
        i.putExtras(b);
        // The view passed in must have a transition name, or requireNonNull throws. The "Key"
        // extra carries the transitionName argument, which need not match the view's own name.
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, transitionView, Objects.requireNonNull(ViewCompat.getTransitionName(transitionView)));
        startActivity(i, activityOptionsCompat.toBundle());
    }

    /**
     * Returns true only when all four permissions are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        int result1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED &&
                result3 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        try {
            // The result comes back to the activity with request code 66.
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, 66);
        } catch (Exception e) {
            // The Snackbar needs linearViewPhoto to be set.
            Snackbar.make(linearViewPhoto, "Please Grant Permission", Snackbar.LENGTH_SHORT).show();
        }
    }

    public PrefManager prefManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 124 is the update flow, 0 returns a camera bitmap in the "data" extra,
        // and 1 returns a picked image Uri.
        switch (requestCode) {
            case 124:
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(getApplicationContext(), "Update canceled by user!", Toast.LENGTH_LONG).show();
                } else if (resultCode == RESULT_OK) {
                    Toast.makeText(getApplicationContext(), "Update success!" + resultCode, Toast.LENGTH_LONG).show();
                } else {
                    checkUpdate();
                }
                break;
            case 0:

                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        try {
                            Bitmap photo = (Bitmap) data.getExtras().get("data");
                            if (photo == null) {
                                return;
                            }
                            double photoHeight = photo.getHeight();
                            double photoWidth = photo.getWidth();

                            // scale to a width of 512 keeping the aspect ratio
                            double ratio = 512d / (photoWidth);

                            photoHeight = photoHeight * ratio;

                            // The original bitmap is discarded after this point; only the resized
                            // copy is saved and uploaded.
                            Bitmap resizedPhoto = Bitmap.createScaledBitmap(photo, 512, (int) photoHeight, true);
                            //To save bitmap to the application's folder
                            persistImage(resizedPhoto, String.valueOf(System.currentTimeMillis()), resizedPhoto);
                        } catch (Exception e) {
                            Log.d(TAG, "onActivityResult: " + e.getLocalizedMessage());
                        }

                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {

                    Uri photo = data.getData();

                    try {
                        // Only IOException is caught here.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photo);
                        double photoHeight = bitmap.getHeight();
                        double photoWidth = bitmap.getWidth();

                        double ratio = 512d / (photoWidth);
                        photoHeight = photoHeight * ratio;
                        Bitmap resizedPhoto = Bitmap.createScaledBitmap(bitmap, 512, (int) photoHeight, true);
                        persistImage(resizedPhoto, String.valueOf(System.currentTimeMillis()), resizedPhoto);

                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                }
                break;
        }

    }


    /**
     * Holds the last JPEG written by persistImage.
     */
    private File imageFile;

    private void persistImage(Bitmap bitmap, String filename, Bitmap bitmapCompressed) {
        File filesDir = getFilesDir();
        // The file name is the current time in milliseconds plus ".jpg", inside the app's internal
        // files directory. The imageFile field is read later by initWebServiceForChangeProfile, so
        // it must be assigned before that call.
        imageFile = new File(filesDir, filename + ".jpg");
        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            // Quality 100 gives the largest JPEG for the 512-pixel-wide image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
        // This runs after the try block whether or not the JPEG write succeeded, so the upload
        // always uses whatever imageFile now holds.
        initWebServiceForChangeProfile(bitmapCompressed, "NotRemovePic");
    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }


    private void initWebServiceForChangeProfile(Bitmap bitmap, String removePic) {
        ApiInterface api = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        hashMap.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        Call<ResponseBody> call;
        // With "RemovePic", no file part is sent and the stored "PhotoPath" is cleared before the
        // server answers. Any other value uploads imageFile under the form field "fuPhotoPath".
        if (removePic.equals("RemovePic")) {
            call = api.changeProfilePic(hashMap, null);
            prefManager.clearPrefById("PhotoPath");
        } else {
            // Progress is reported to this activity's UploadCallbacks methods, which are empty.
            ProgressRequestBody fileBody = new ProgressRequestBody(imageFile, this);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("fuPhotoPath", imageFile.getName(), fileBody);
            call = api.changeProfilePic(hashMap, filePart);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is handled. Within it, body status "200" refreshes both dashboards
                // for the current month, "209" only shows the message, and any other status is
                // silent.
                if (response.code() == 200) {
                    try {
                        String jsonResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        String message = jsonObject.getString("message");
                        if (jsonObject.getString("status").equals("200")) {
                            setToast(message);
                            apiDashBoard(prefManager.getCurrentMonth());
                            apiDashBoard2(prefManager.getCurrentMonth());
                        } else if (jsonObject.getString("status").equals("209")) {
                            setToast(message);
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
                setToast(t.getLocalizedMessage());
            }
        });

    }

    private void initWebServiceForFinancialYearList() {
        try {
            ApiInterface api = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
            Call<ResponseBody> call = api.getFinancialYearList();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    Utils.setLogD(TAG, "year list", response);
                    if(response.code() == 200) {
                        try {
                            String jsonResponse = response.body().string();
                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            switch (jsonObject.getString("status")) {

                                case "200":
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    // Every entry whose WorkingYear equals "True", ignoring case,
                                    // is stored and starts the month request. If several entries
                                    // match, the request runs once per match and the last one's
                                    // YearId stays stored. An empty array stores nothing.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject job1 = jsonArray.getJSONObject(i);
                                        String yearId = job1.getString("YearId");
                                        String workingYear = job1.getString("WorkingYear");
                                        if (workingYear.equalsIgnoreCase("True")) {
                                            prefManager.setIsCurrentFinancialYear(workingYear);
                                            prefManager.setFinancialYearID(yearId);
                                            initWSForMonthsForFirstTime();
                                        }
                                    }
                                    break;
                                // For "209" and any unknown status, "message" must be a JSON
                                // array. Otherwise a JSONException is raised and handled by the
                                // catch below.
                                case "209":
                                default:
                                    JSONArray messageArray = jsonObject.getJSONArray("message");
                                    Toast.makeText(MainActivity.this, messageArray.toString(), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "onResponse: Gradation-IO" + e.getLocalizedMessage());
                        } catch (JSONException je) {
                            je.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(je);
                            Log.e(TAG, "onResponse: Gradation-JSON" + je.getLocalizedMessage());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    setToast("Unable to Connect Server, Try again later.");
                }
            });
        } catch (Exception e) {
            e.getMessage();
            Log.d("tag", "Exeption is " + e.getMessage());
        }

    }

    /**
     * A new detector is created on every check.
     */
    public boolean isInternet() {
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        return connectionDetector.isInternetConnected();
    }

    @Override
    public void onNothingSelected() {
    }
}
