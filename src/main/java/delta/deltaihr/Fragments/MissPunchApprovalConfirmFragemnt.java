/*
 * Bottom sheet that asks the user to confirm approving or disapproving one miss punch, then posts
 * the decision to the server. The caller passes Type, pageType and LnID in the arguments.
 * setupDialog reads them, picks the prompt and wires the buttons, and both action buttons check
 * connectivity before calling apiApproveDisapprove. A server status of "200" closes the sheet. Any
 * dismissal, including cancel, ends in onDismiss, which calls dissMiss on the listener so the
 * caller can react.
 */
package delta.deltaihr.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.MissPunchapproveDisaaproveInterface;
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

public class MissPunchApprovalConfirmFragemnt extends BottomSheetDialogFragment {
 /**
  * Remarks typed here are sent as ApproveDisapproveReason; only disapprove requires them.
  */
 EditText txtLeaveNote;
  LinearLayout linearApprove,linearDisapprove,linearCancel;
  PrefManager prefManager;
  TextView lblMessage;
  /**
   * Filled from the arguments in setupDialog; type is sent as ApprovedDisapproved, pageType as
   * Type and LnID as AutoId.
   */
  String empLeaveId = "",type = "",pageType="",LnID="",reason="";

  /**
   * Listener told when the sheet closes; it is set by the second constructor, or looked up in
   * onDismiss from the parent fragment or the activity.
   */
  MissPunchapproveDisaaproveInterface anInterface;

  /**
   * Leaves anInterface null, so onDismiss has to find the listener through the host.
   */
  public MissPunchApprovalConfirmFragemnt() {
  }

  public MissPunchApprovalConfirmFragemnt(MissPunchapproveDisaaproveInterface anInterface) {
    this.anInterface = anInterface;
  }

  @Override
  public void setupDialog(@NonNull Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    try {
     View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_miss_punch_aprrove_confirm, null);
      if (getActivity() != null) {
        // Needed later for the EmpId sent with the request.
        prefManager = new PrefManager(getActivity());
      }
      dialog.setContentView(view);
     lblMessage = view.findViewById(R.id.lblMessage);
      txtLeaveNote = view.findViewById(R.id.txtLeaveNoteLeaveApproval);
      linearApprove = view.findViewById(R.id.linearAcceptLeaveApproval);
      linearDisapprove = view.findViewById(R.id.linearRejectLeaveApproval);
      linearCancel = view.findViewById(R.id.linearCancelLeaveApproval);
      Bundle bundle = getArguments();
      if (bundle != null) {
        empLeaveId = bundle.getString("EmpLeaveId");
        type = bundle.getString("Type");
        pageType = bundle.getString("pageType");
        LnID = bundle.getString("LnID");
      }
      // Only "DisApprove" and "Approve", in any case, set a prompt; any other value keeps the
      // layout's own text.
      if(type.equalsIgnoreCase("DisApprove")){
        lblMessage.setText("Are you sure you want to disapprove this miss punch ?");
      }else if(type.equalsIgnoreCase("Approve")){
        lblMessage.setText("Are you sure you want to approve this miss punch ?");
      }
      linearCancel.setOnClickListener(view1 -> {
        dismiss();
      });
      // Approve sends at once, even with empty remarks.
      linearApprove.setOnClickListener(view1 -> {
        if (new ConnectionDetector(getActivity()).isInternetConnected()) {
          apiApproveDisapprove();
        } else {
          if (getActivity() != null) {
            Toast.makeText(getActivity(), "No internet, Please try again !", Toast.LENGTH_SHORT).show();
          }
        }
      });
      linearDisapprove.setOnClickListener(view1 -> {
        if (new ConnectionDetector(getActivity()).isInternetConnected()) {
          // Disapprove goes out only when remarks are present; otherwise isValid shows a toast and
          // focuses the field.
          if (isValid()) {
            apiApproveDisapprove();
          }
        } else {
          if (getActivity() != null) {
            Toast.makeText(getActivity(), "No internet, Please try again !", Toast.LENGTH_SHORT).show();
          }
        }
      });
    } catch (Exception e) {
      // Setup errors are logged and reported rather than thrown, so buttons wired before the
      // failure keep working.
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * Sends the decision as multipart parts and handles the reply asynchronously, and does nothing
   * while detached from the activity. The progress dialog cannot be cancelled by the user, so each
   * branch below, including parse errors, non-200 codes and network failure, dismisses it.
   */
  private void apiApproveDisapprove() {
    if (getActivity() != null) {
      final ProgressDialog progressDialog = new ProgressDialog(getActivity());
      progressDialog.setCancelable(false);
      progressDialog.setMessage("Loading..");
      progressDialog.show();
      try {
        ApiInterface api = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
        map.put("ApproveDisapproveReason", NetworkUtils.createPartFromString(txtLeaveNote.getText().toString().trim()));
        map.put("ApprovedDisapproved", NetworkUtils.createPartFromString(type));
        map.put("Type", NetworkUtils.createPartFromString(pageType));
        map.put("AutoId", NetworkUtils.createPartFromString(LnID));
        Call<ResponseBody> callApproveDisapprove = api.getApproveMissPunch(map);
        callApproveDisapprove.enqueue(new Callback<ResponseBody>() {
          @Override
          public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Only HTTP 200 is parsed; other codes just close the progress dialog and show no
            // message.
            if (response.code() == 200) {
              try {
                String strResponse = response.body().string();
                JSONObject jsonObject = new JSONObject(strResponse);
                String status = jsonObject.getString("status");
                // The body carries its own status as a string: "200" closes the sheet, "209" shows
                // the server message and keeps the sheet open for another try, and anything else
                // shows the raw status value.
                if (status.equalsIgnoreCase("200")) {
                  Utils.dismissProgressDialog(progressDialog);
                  // dismiss leads to onDismiss, which notifies the listener.
                  dismiss();
                  if (getActivity() != null) {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                  }
                } else if (status.equalsIgnoreCase("209")) {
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
            // A network failure only closes the progress dialog; the sheet stays open with the
            // remarks intact.
            Utils.dismissProgressDialog(progressDialog);
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
        Utils.dismissProgressDialog(progressDialog);
      }
    }
  }

  /**
   * Returns false when the trimmed remarks are empty, so a note of only spaces counts as missing.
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
   * Runs on every close, whether cancel, back press or a successful submit, so dissMiss fires in
   * each case. When no listener came through the constructor, the parent fragment is tried before
   * the activity.
   */
  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    if (anInterface == null && getParentFragment() instanceof MissPunchapproveDisaaproveInterface) {
      anInterface = (MissPunchapproveDisaaproveInterface) getParentFragment();
    } else if (anInterface == null && getActivity() instanceof MissPunchapproveDisaaproveInterface) {
      anInterface = (MissPunchapproveDisaaproveInterface) getActivity();
    }
    if (anInterface != null) {
      anInterface.dissMiss();
    }
  }
}
