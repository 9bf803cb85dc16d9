/*
 * Asks for confirmation before a leave is approved or disapproved, with a note, and sends the
 * decision to the server. The leave ID and decision code come from the fragment arguments, the
 * page type from the constructor or saved state, and the employee ID from PrefManager. setupDialog
 * shows only the matching action button and wires cancel, approve and disapprove. Both actions go
 * through apiApproveDisapprove, and disapproval first requires a note via isValid. Every
 * dismissal, including the one after a successful request, is reported through LAConfirmInterface
 * when a callback is set.
 */
package delta.deltaihr.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.LAConfirmInterface;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveApproveConfirmFragemnt extends BottomSheetDialogFragment {

    TextView lblMessage;
    LinearLayout linearApprove, linearDisapprove, linearCancel;
    EditText txtLeaveNote;
    PrefManager prefManager;
    /**
     * Read from the "EmpLeaveId" argument. It stays empty when there are no arguments and becomes
     * null when the bundle lacks that key.
     */
    String empLeaveId = "";
    /**
     * Decision code from the "Type" argument: "A" or "H" shows the approve button, and any other
     * value shows the disapprove button. It is sent unchanged as ApprovedDisapproved.
     */
    String type = "";
    String reason = "";
    /**
     * Sent as the Type part of the request. It is the only field kept across recreation.
     */
    String PageType = "";
    LAConfirmInterface laConfirmInterface;

    public LeaveApproveConfirmFragemnt(String pageType, LAConfirmInterface laConfirmInterface) {
        this.laConfirmInterface = laConfirmInterface;
        PageType = pageType;
    }

    /**
     * Used by the system when it rebuilds this sheet. PageType comes back from the saved state;
     * the callback cannot be restored.
     */
    public LeaveApproveConfirmFragemnt() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores PageType after recreation, falling back to the current value when the key is
        // missing.
        if (savedInstanceState != null) {
            PageType = savedInstanceState.getString("PageType", PageType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a rebuilt sheet sends the same Type part.
        outState.putString("PageType", PageType);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        try {
            View contentView = View.inflate(getActivity(), R.layout.fragment_leave_aprrove_confirm, null);
            // prefManager is created only when an activity is attached. The request later reads
            // the employee ID from it.
            if (getActivity() != null) {
                prefManager = new PrefManager(getActivity());
            }
            dialog.setContentView(contentView);

            lblMessage = (TextView) contentView.findViewById(R.id.lblMessage);
            txtLeaveNote = (EditText) contentView.findViewById(R.id.txtLeaveNoteLeaveApproval);
            linearApprove = (LinearLayout) contentView.findViewById(R.id.linearAcceptLeaveApproval);
            linearDisapprove = (LinearLayout) contentView.findViewById(R.id.linearRejectLeaveApproval);
            linearCancel = (LinearLayout) contentView.findViewById(R.id.linearCancelLeaveApproval);

            Bundle bundle = getArguments();
            if (bundle != null) {
                empLeaveId = bundle.getString("EmpLeaveId");
                type = bundle.getString("Type");
                // With no Type argument, both action buttons stay visible and the message keeps
                // the text from the layout.
                if (type != null) {
                    if (type.equals("A") || type.equals("H")) {
                        linearDisapprove.setVisibility(View.GONE);
                        lblMessage.setText("Are you sure you want to approve this leave ?");

                    } else {
                        linearApprove.setVisibility(View.GONE);
                        lblMessage.setText("Are you sure you want to disapprove this leave ?");
                    }
                }
            }

            // Cancel only dismisses the sheet, which still runs onDismiss and so notifies the
            // callback.
            linearCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            linearApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Approval skips isValid, so an empty note is sent as an empty
                    // ApproveDisapproveReason part.
                    ConnectionDetector detector = new ConnectionDetector(getActivity());
                    if (detector.isInternetConnected()) {
                        apiApproveDisapprove();
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            linearDisapprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector detector = new ConnectionDetector(getActivity());
                    if (detector.isInternetConnected()) {
                        // Remarks are mandatory only on the disapprove path.
                        if (isValid()) {
                            apiApproveDisapprove();
                        }
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "No internet, Please try again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * This function will approve disapprove leave
     */
    private void apiApproveDisapprove() {
        try {
            if (getActivity() != null) {
                // The progress dialog cannot be cancelled by the user. Every response, failure and
                // exception branch below passes it to Utils.dismissProgressDialog.
                ProgressDialog progressDialog;
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Loading..");
                progressDialog.show();
                try {
                    ApiInterface apiInterface = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
                    // The body has five multipart string parts: employee ID, trimmed note,
                    // decision code, leave ID and page type.
                    HashMap<String, RequestBody> map = new HashMap<>();
                    map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
                    // The note is trimmed the same way isValid trims it before checking.
                    map.put("ApproveDisapproveReason", NetworkUtils.createPartFromString(txtLeaveNote.getText().toString().trim()));
                    map.put("ApprovedDisapproved", NetworkUtils.createPartFromString(type));
                    map.put("EmpLeaveId", NetworkUtils.createPartFromString(empLeaveId));
                    map.put("Type", NetworkUtils.createPartFromString(PageType));

                    Call<ResponseBody> call = apiInterface.getApproveLeave(map);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(
                                Call<okhttp3.ResponseBody> call,
                                Response<okhttp3.ResponseBody> response) {
                            String _response = "";
                            // Non-200 HTTP responses and network failures only hand the progress
                            // dialog to Utils.dismissProgressDialog. The sheet stays open for
                            // another try.
                            if (response.code() == 200) {
                                try {
                                    _response = response.body().string();
                                    JSONObject jsonObject = new JSONObject(_response);
                                    // Status "200" also closes the sheet, which runs onDismiss and
                                    // the callback. "209" shows the server message and keeps the
                                    // sheet open. Any other value shows the raw status text.
                                    if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                                        Utils.dismissProgressDialog(progressDialog);
                                        dismiss();
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        }

                                    } else if (jsonObject.getString("status").equalsIgnoreCase("209")) {
                                        Utils.dismissProgressDialog(progressDialog);
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Utils.dismissProgressDialog(progressDialog);
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    Utils.dismissProgressDialog(progressDialog);
                                } catch (JSONException e) {
                                    Utils.dismissProgressDialog(progressDialog);
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            } else {
                                Utils.dismissProgressDialog(progressDialog);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Utils.dismissProgressDialog(progressDialog);
                        }
                    });

                } catch (Exception exception) {
                    exception.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Returns false, shows a toast and focuses the note field when the note is empty after
     * trimming, so a note of only spaces is rejected.
     */
    private boolean isValid() {
        if (Utils.isEmpty(txtLeaveNote.getText().toString().trim())) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Enter Remarks", Toast.LENGTH_SHORT).show();
            }
            txtLeaveNote.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Runs on every dismissal of this sheet, whether by cancel, success, back press or a tap
     * outside. The caller is notified when a callback was given; a sheet rebuilt by the system
     * has none.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (laConfirmInterface != null) {
            laConfirmInterface.onDismiss();
        }
    }
}
