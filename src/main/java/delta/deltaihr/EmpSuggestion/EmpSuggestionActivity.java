/*
 * Lets an employee pick one or more suggestion areas from a server-supplied list and submit them
 * with free-text remarks. On creation it clears two stored preference entries, wires the toolbar
 * and buttons, and fetches the areas into listSuggestionType, which the adapter displays and whose
 * selections are read back through getSelectedItems. Submit checks that at least one area is
 * chosen and the remarks are not blank, joins the chosen ids with commas, and posts them as text
 * parts together with the employee and user ids from PrefManager. A non-cancelable loader covers
 * the request; the screen closes on a "200" status and shows a snackbar otherwise. Cancel clears
 * the selections and remarks without leaving.
 */
package delta.deltaihr.EmpSuggestion;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.EmpSuggestion.Adapters.SuggestionAreaAdapter;
import delta.deltaihr.EmpSuggestion.Models.SuggestionAreaModel;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Webservices.APIClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpSuggestionActivity extends AppCompatActivity {

    private static final String TAG = EmpSuggestionActivity.class.getSimpleName();
    private PrefManager prefManager;

    private Context context;

    String returnType = "";
    Button btnSubmit, btnCancel;
    Vibrator vibe;

    /**
     * Filled in place by the fetch callback. The same instance is handed to the adapter's
     * constructor, and the callback clears and refills it rather than assigning a new list.
     */
    List<SuggestionAreaModel> listSuggestionType = new ArrayList<>();
    androidx.appcompat.widget.Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    RecyclerView rvSuggestionArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup is logged and reported to Crashlytics instead of crashing,
        // which can leave the screen only partly wired.
        try {

            setContentView(R.layout.activity_emp_suggestion);
            prefManager = new PrefManager(EmpSuggestionActivity.this);
            vibe = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            prefManager.clearPrefById("PassTypeTextList");
            prefManager.clearPrefById("ReasonTextList");
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {

        try {
            context = this;
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);

            lblTootBarTiltle.setText("Employee Suggestion");
            setSupportActionBar(toolbar);
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            // Names the toolbar from a shared string resource so a shared-element transition can
            // pair it with a toolbar on another screen.
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));

            // Resolves the theme's selectableItemBackground attribute to a resource id so the back
            // icon shows the theme's touch feedback.
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            imgBackToolBar.setBackgroundResource(typedValue.resourceId);

            imgBackToolBar.setOnClickListener(listenerImageNavigation);

            btnSubmit = findViewById(R.id.btnSubmitSuggestion);
            btnCancel = findViewById(R.id.btnCancelSuggestion);
            returnType = "Returnable";


            rvSuggestionArea = findViewById(R.id.rvSuggestionArea);
            rvSuggestionArea.setLayoutManager(new LinearLayoutManager(this));


            // The adapter has to exist before initSuggestionType runs, because the fetch callback
            // calls notifyDataSetChanged on it. The list is still empty at this point and fills
            // when that callback completes.
            adapter = new SuggestionAreaAdapter(listSuggestionType);
            rvSuggestionArea.setAdapter(adapter);
            initSuggestionType("SuggestionType");

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSumbit();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetForm();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Assigned in init before the fetch starts; resetForm, onSumbit and the fetch callback all
     * dereference it.
     */
    SuggestionAreaAdapter adapter;

    /**
     * Unlike a successful submit, this keeps the screen open so the form can be filled again.
     */
    private void resetForm() {
        try {
            // Deselect all items
            for (SuggestionAreaModel item : adapter.getSelectedItems()) {
                item.isSelected = false;
            }
            adapter.notifyDataSetChanged();

            // Clear the suggestion EditText
            EditText etSuggestion = findViewById(R.id.etSuggestion);
            etSuggestion.setText("");
            etSuggestion.clearFocus();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, "Error resetting form", Toast.LENGTH_SHORT).show();
        }
    }

    private void onSumbit() {
        try {
            // The content root is used as the snackbar anchor for both validation messages.
            View rootView = findViewById(android.R.id.content);

            // ---- Validate selected items ----
            List<SuggestionAreaModel> selectedItems = adapter.getSelectedItems();

            // Validation stops at the first failure, so an empty selection is reported before the
            // remarks are checked.
            if (selectedItems.isEmpty()) {
                showSnackBar(rootView, "Please select at least one suggestion area");
                return;
            }

            // ---- Validate remarks ----
            EditText etRemarks = findViewById(R.id.etSuggestion);
            // Trimmed, so remarks made only of spaces count as empty and block submission.
            String remarks = etRemarks.getText().toString().trim();

            if (remarks.isEmpty()) {
                showSnackBar(rootView, "Please enter remarks");
                etRemarks.requestFocus();
                return;
            }

            // ---- Build TextListId string (comma separated) ----
            StringBuilder textListIds = new StringBuilder();
            for (int i = 0; i < selectedItems.size(); i++) {
                textListIds.append(selectedItems.get(i).TextListId);
                if (i < selectedItems.size() - 1) {
                    textListIds.append(",");
                }
            }
            String suggestions = textListIds.toString();

            // Both the employee id and the user id are read from PrefManager at submit time, not
            // when the screen opens.
            callInsertSuggestionRetrofit(prefManager.getEmpID(), suggestions, remarks, prefManager.getUserId());

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(this, "Error resetting form", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The toolbar back icon runs the superclass back handling, which closes this screen.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EmpSuggestionActivity.super.onBackPressed();
        }
    };

    /**
     * Loads the selectable areas, passing textType to the request. No loader is shown, and a
     * failure is only logged, so the list keeps whatever it held before.
     */
    public void initSuggestionType(String textType) {

        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

        apiService.getSuggestionPassType(textType).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d(TAG, "Response Code --> " + response.code());

                // A non-2xx response or a missing body returns silently, leaving the list
                // unchanged.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }

                try {
                    // The body stream can be read only once, so the string is kept, then logged
                    // and parsed.
                    String responseStr = response.body().string();
                    Log.d(TAG, "Response --> " + responseStr);

                    JSONObject json = new JSONObject(responseStr);

                    // The status is compared as text; a missing status or result key throws and
                    // ends up in the catch below.
                    if (json.getString("status").equals("200")) {

                        JSONArray dataArray = json.getJSONArray("result");

                        // Cleared only after a "200" status, so an error status keeps the
                        // previously loaded areas.
                        listSuggestionType.clear();


                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            SuggestionAreaModel model = new SuggestionAreaModel();
                            model.TextListId = obj.getString("TextListId");
                            model.Text = obj.getString("Text");
                            // Every fetched area starts unselected, so a reload drops any earlier
                            // picks.
                            model.isSelected = false;
                            Log.e(TAG, "TextListId --> " + model.TextListId);
                            listSuggestionType.add(model);


                        }

                        // One refresh after the whole list is filled. Retrofit delivers callbacks
                        // on the Android main thread, so touching the adapter here is allowed.
                        adapter.notifyDataSetChanged();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "API Failure --> " + t.getMessage(), t);
            }
        });
    }
    /**
     * Created on the first showLoader call and reused for later requests.
     */
    private Dialog loadingDialog;

    /**
     * Non-cancelable so the user cannot dismiss it while the request is in flight; the transparent
     * window background lets only the layout's own shape show.
     */
    private void showLoader(String message) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void hideLoader() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void callInsertSuggestionRetrofit(
            String empId,
            String suggestions,
            String remarks,
            String userId) {

        // Shown before the request is queued; every callback path below calls hideLoader.
        showLoader("Submitting suggestion...");

        ApiInterface apiService =
                APIClient.getClient(AppConfig.BASE_URL)
                        .create(ApiInterface.class);

        // Each value is wrapped as a text/plain body, and OkHttp encodes the string as UTF-8.
        RequestBody rEmpId = RequestBody.create(MediaType.parse("text/plain"), empId);
        RequestBody rSuggestions = RequestBody.create(MediaType.parse("text/plain"), suggestions);
        RequestBody rRemarks = RequestBody.create(MediaType.parse("text/plain"), remarks);
        RequestBody rUserId = RequestBody.create(MediaType.parse("text/plain"), userId);

        apiService.insertEmployeeSuggestion(rEmpId, rSuggestions, rRemarks, rUserId)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        // Hidden first, so the loader is gone on every outcome handled below.
                        hideLoader();
                        try {
                            if (response.isSuccessful() && response.body() != null) {

                                String res = response.body().string();
                                Log.d(TAG, "Insert Response --> " + res);

                                JSONObject jsonObject = new JSONObject(res);

                                // optString returns an empty string when status is absent, so a
                                // missing status takes the else branch instead of throwing.
                                if (jsonObject.optString("status").equals("200")) {
                                    Toast.makeText(context, "Suggestion submitted successfully",
                                            Toast.LENGTH_SHORT).show();

                                    // The screen closes only on success; after any error the
                                    // entered selections and remarks stay so the user can retry.
                                    finish();
                                } else {
                                    // Shows the server's message, or "Submission failed" when the
                                    // response has no message key.
                                    showSnackBar(findViewById(android.R.id.content),
                                            jsonObject.optString("message", "Submission failed"));
                                }

                            } else {
                                showSnackBar(findViewById(android.R.id.content),
                                        "Server error, please try again");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoader();
                            showSnackBar(findViewById(android.R.id.content),
                                    "Something went wrong");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call,
                                          Throwable t) {
                        // Network or conversion failures hide the loader and keep the form as it
                        // was for another attempt.
                        hideLoader();
                        Log.e(TAG, "Insert API Failure --> " + t.getMessage(), t);
                        showSnackBar(findViewById(android.R.id.content),
                                "Network error, please try again");
                    }
                });
    }

    /**
     * Every message on this screen uses this helper with a long duration.
     */
    private void showSnackBar(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }


}
