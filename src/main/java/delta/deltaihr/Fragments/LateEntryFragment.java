/*
 * Lets the employee pick a late-arrival time in a bottom sheet and sends it to the server with the
 * stored employee ID. onCreateDialog builds the sheet, caches its views in fields and attaches the
 * submit listener; submit checks connectivity and calls apiLateEntry. The three show methods
 * switch between the picker, the loading animation and the success animation, and every outcome of
 * the request ends in one of them. On status 200 the success animation plays; after three seconds
 * the server message is toasted and the sheet closes.
 */
package delta.deltaihr.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LateEntryFragment extends BottomSheetDialogFragment {

    private TimePicker timePicker;
    private TextView lblSubmit;
    /**
     * Created only when an activity is attached at dialog creation. apiLateEntry reads the
     * employee ID from it.
     */
    private PrefManager prefManager;
    /**
     * After any of the three show methods runs, exactly one of imgLoading, imgSucc and
     * linearPicker is visible.
     */
    private GifImageView imgLoading, imgSucc;
    private LinearLayout linearPicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Once shown, the sheet is forced into the expanded state so the whole time picker is on
        // screen, not just the collapsed peek height.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                // design_bottom_sheet is the Material library's container for the sheet content.
                // If it is not found, the sheet keeps its default state.
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        View contentView = View.inflate(getActivity(), R.layout.fragment_late_entry, null);
        dialog.setContentView(contentView);
        if (getActivity() != null) {
            prefManager = new PrefManager(getActivity());
        }

        timePicker = (TimePicker) contentView.findViewById(R.id.timePickerLateEntry);
        lblSubmit = (TextView) contentView.findViewById(R.id.lblSubmitLateEntry);
        linearPicker = (LinearLayout) contentView.findViewById(R.id.linearPicker);
        imgLoading = (GifImageView) contentView.findViewById(R.id.gifImageLateEntry);
        imgSucc = (GifImageView) contentView.findViewById(R.id.gifSuccLateEntry);

        // The views are looked up before the listener is attached, because the listener and the
        // request code read these fields.
        lblSubmit.setOnClickListener(listenerSubmit);
        return dialog;
    }


    /**
     * Builds a time string from the picker and submits it only when a network connection is
     * present. Otherwise it only shows a toast.
     */
    private View.OnClickListener listenerSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int hour = timePicker.getCurrentHour();
            int min = timePicker.getCurrentMinute();

            // The hour is 0 to 23 and neither part is zero-padded. For example, 14:30 gives
            // "14:30", but 9:05 gives "9:5".
            String time = String.valueOf(hour).concat(":").concat(String.valueOf(min));
            if (getActivity() != null) {
                ConnectionDetector detector = new ConnectionDetector(getActivity());
                if (detector.isInternetConnected()) {
                    apiLateEntry(time);
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };


    /**
     * Sends the selected late entry time to the server
     */
    private void apiLateEntry(String time) {
        // Does nothing without an attached activity, because prefManager and the toasts depend on
        // it.
        if (getActivity() != null) {
            // The picker area is hidden and the loading animation shown before the request is
            // queued.
            showProgress();
            try {
                ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);

                // The request body is multipart with two string parts: the employee ID from
                // preferences and the time string.
                HashMap<String, RequestBody> map = new HashMap<>();
                map.put("EmpID", NetworkUtils.createPartFromString(prefManager.getEmpID()));
                map.put("LateTime", NetworkUtils.createPartFromString(time));
                Call<okhttp3.ResponseBody> call = apiInterface.insertLateEntry(map);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only HTTP 200 is parsed. Any other HTTP code just brings the picker
                        // back, with no message.
                        if (response.code() == 200) {
                            String _response = "";
                            try {
                                _response = response.body().string();
                                JSONObject jsonObject = new JSONObject(_response);
                                // The JSON status field is compared as a string. "200" means
                                // success. "209" is a refusal whose server message is shown. Any
                                // other value is shown as the raw status text, and the picker
                                // comes back in both of the latter cases.
                                if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                                    showSuccessAdDismiss();
                                    // A Handler created without an argument uses the current
                                    // thread's Looper. The 3000 ms delay lets the success
                                    // animation play before the message appears and the sheet
                                    // closes.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() != null) {
                                                try {
                                                    // jsonObject is captured from the enclosing response
                                                    // handler. Reading "message" can still throw if that
                                                    // field is absent, which is caught and reported.
                                                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    FirebaseCrashlytics.getInstance().recordException(e);
                                                }
                                            }
                                            // The sheet may be gone or the screen stopped by now.
                                            if (isAdded()) {
                                                // dismissAllowingStateLoss does not throw when the
                                                // state has already been saved by the time the delay
                                                // ends.
                                                dismissAllowingStateLoss();
                                            }
                                        }
                                    }, 3000);
                                } else if (jsonObject.getString("status").equalsIgnoreCase("209")) {
                                    showError();
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    showError();
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                                showError();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                                showError();
                            }
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure brings the picker back without telling the user why.
                        showError();
                    }
                });


            } catch (Exception exception) {
                exception.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(exception);
                showError();
            }
        }
    }

    /**
     * This function shows progress bar
     */
    private void showProgress() {
        linearPicker.setVisibility(View.INVISIBLE);
        imgLoading.setVisibility(View.VISIBLE);
        imgSucc.setVisibility(View.INVISIBLE);
    }

    /**
     * This function hides progress bar
     */
    private void showError() {
        // Also serves as the reset after any failed or refused request, making the picker usable
        // again.
        linearPicker.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.INVISIBLE);
        imgSucc.setVisibility(View.INVISIBLE);
    }

    /**
     * This function show success animation
     */
    private void showSuccessAdDismiss() {
        linearPicker.setVisibility(View.INVISIBLE);
        imgLoading.setVisibility(View.INVISIBLE);
        imgSucc.setVisibility(View.VISIBLE);
    }
}
