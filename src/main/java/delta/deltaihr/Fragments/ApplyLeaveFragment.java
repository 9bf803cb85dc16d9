/*
 * Builds and submits a leave application form. The user picks an employee, a from date and
 * session, an optional to date and session, a leave type and a leave reason, and the approvers are
 * looked up for the chosen employee. init binds the views and listeners and, when online, loads
 * the employee list and the leave-reason list. Loading the employees can preselect the logged-in
 * employee, which then triggers the approver lookup. Each choice is kept twice: as label text,
 * which isValid checks, and as id fields such as fromSessionId, leaveTypeId, empId and
 * LeaveTypeID, which apiInsertLeave sends. Each web call shows a blocking progress dialog, parses
 * a JSON body whose "status" string picks the branch, and dismisses the dialog in its handled
 * branches.
 */
package delta.deltaihr.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Activities.ResultActivity;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Pojo.EmpName;
import delta.deltaihr.Pojo.LeaveType;
import delta.deltaihr.Pojo.NotifyTo;
import delta.deltaihr.Pojo.SessionLeaveType;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.ConnectionDetector;
import delta.deltaihr.Utils.NetworkUtils;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment holding the whole leave form; all selection state lives in its fields, so it is lost if
 * the fragment is recreated.
 */
public class ApplyLeaveFragment extends Fragment {

  /**
   * Used as the log tag and also stored in PrefManager as the current fragment name during init.
   */
  private static final String TAG = "ApplyLeaveFragment";

  // Views
  TextView lblFromDate, lblToDate, lblFromSession, lblToSession, lblLeaveType, lblNotifyTo, lblApplyLeave, lblAdminOne, lblAdminTwo;
  /**
   * Clickable rows that open the pickers; the date and session rows are also the targets of the
   * flash animation when validation fails.
   */
  LinearLayout linearFromDate, linearToDate, linearFromSession, linearToSession, linearLeaveType, linearNotifyTo;
  /**
   * Each clear icon is made visible when its field gets a value and hidden again by listenerRemove
   * or by a cascading reset.
   */
  ImageView imgRemoveFromDate, imgRemoveToDate, imgRemoveFromSession, imgRemoveToSession, imgRemoveLeaveType, imgRemoveNotifyTo;
  /**
   * txtLeaveNote is filled from the leave-reason search dialog, and txtEmployeeName from the
   * employee search dialog; both open on click.
   */
  TextInputEditText txtLeaveNote, txtEmployeeName;
  // Lists
  List<SessionLeaveType> listSessionLeaveType = new ArrayList<>();
  /**
   * Cleared at the start of apiNotifyTo; the approver names go straight into lblAdminOne and
   * lblAdminTwo.
   */
  List<NotifyTo> listNotifyTo = new ArrayList<>();
  /**
   * Filled by apiLeaveTypeList with the "LeaveReason" group and shown by the leave note dialog; it
   * is declared as List but created as an ArrayList, which the cast in init depends on.
   */
  List<LeaveType> listLeaveType = new ArrayList<>();
  /**
   * Filled by initWSForLoadEmpName; the employee picker opens only when this list is non-empty.
   */
  ArrayList<EmpName> listEmpName = new ArrayList<>();
  // Strings
  String fromSessionId = "", toSessionId = "", leaveTypeId = "", notifyToId = "", fromDate = "", toDate = "", leaveNote = "", insertedByUserId = "", empId = "", LeaveTypeID = "";
  // Session Manager Class
  PrefManager prefManager;
  /**
   * Only while this is true does the employee load preselect the row whose id matches the
   * logged-in employee.
   */
  boolean isFirstTime = true;

  /**
   * The framework re-creates fragments through a public no-argument constructor, so this must
   * stay.
   */
  public ApplyLeaveFragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.fragment_apply_leave, container, false);
    // All views are looked up and wired here, so every listener below assumes init ran first.
    init(view);
    return view;
  }

  /**
   * Binds views and listeners, then starts the initial data loads; any exception is printed and
   * sent to Crashlytics rather than thrown.
   */
  private void init(final View view) {
    try {
      if (getActivity() != null) {
        // prefManager supplies the logged-in employee id and user id to later requests, so it must
        // exist before any listener fires.
        prefManager = new PrefManager(getActivity());
      }
      prefManager.setCurrentFragment(TAG);
      lblFromDate = view.findViewById(R.id.lblFromDateLA);
      lblToDate = view.findViewById(R.id.lblToDateLA);
      lblFromSession = view.findViewById(R.id.lblFromSessionLA);
      lblToSession = view.findViewById(R.id.lblToSessionLA);
      lblLeaveType = view.findViewById(R.id.lblLeaveTypeLA);
      lblNotifyTo = view.findViewById(R.id.lblNotifyToLA);
      lblApplyLeave = view.findViewById(R.id.lblApplyLeaveLA);
      lblAdminOne = view.findViewById(R.id.lblAdminOne);
      lblAdminTwo = view.findViewById(R.id.lblAdminTwo);

      linearFromDate = view.findViewById(R.id.linearFromDateLA);
      linearToDate = view.findViewById(R.id.linearToDateLA);
      linearFromSession = view.findViewById(R.id.linearFromSessionLA);
      linearToSession = view.findViewById(R.id.linearToSessionLA);
      linearLeaveType = view.findViewById(R.id.linearLeaveTypeLA);
      linearNotifyTo = view.findViewById(R.id.linearNotifyToLA);

      txtLeaveNote = view.findViewById(R.id.txtLeaveNoteLA);

      imgRemoveFromDate = view.findViewById(R.id.imgRemoveFromDate);
      imgRemoveToDate = view.findViewById(R.id.imgRemoveToDate);
      imgRemoveFromSession = view.findViewById(R.id.imgRemoveFromSession);
      imgRemoveToSession = view.findViewById(R.id.imgRemoveToSession);
      imgRemoveLeaveType = view.findViewById(R.id.imgRemoveLeaveType);
      imgRemoveNotifyTo = view.findViewById(R.id.imgRemoveNotifyTo);

      txtEmployeeName = view.findViewById(R.id.txtEmployeeName);

      // The from and to date rows use separate listeners because picking the to date first needs a
      // from date.
      linearFromDate.setOnClickListener(listenerDateFrom);
      linearToDate.setOnClickListener(listenerDateTo);

      // One listener serves all four picker rows and chooses what to load from the clicked view's
      // id.
      linearFromSession.setOnClickListener(listenerBottomSheet);
      linearToSession.setOnClickListener(listenerBottomSheet);
      linearLeaveType.setOnClickListener(listenerBottomSheet);
      linearNotifyTo.setOnClickListener(listenerBottomSheet);

      // Submitting goes through a connectivity check and isValid before any request is sent.
      lblApplyLeave.setOnClickListener(listenerApplyLeave);

      // All six clear icons share one listener that switches on the view id.
      imgRemoveFromDate.setOnClickListener(listenerRemove);
      imgRemoveToDate.setOnClickListener(listenerRemove);
      imgRemoveFromSession.setOnClickListener(listenerRemove);
      imgRemoveToSession.setOnClickListener(listenerRemove);
      imgRemoveLeaveType.setOnClickListener(listenerRemove);
      imgRemoveNotifyTo.setOnClickListener(listenerRemove);

      // Picking an employee sets empId and refreshes the approver labels.
      txtEmployeeName.setOnClickListener(listnerSelectEmplyee);

      // The note field opens a searchable list instead of taking typed text; the chosen reason's
      // id goes into LeaveTypeID, which apiInsertLeave sends as LeaveReasonTextListId.
      txtLeaveNote.setOnClickListener(v -> {
        try {
          // Shows whatever listLeaveType holds at click time, so if apiLeaveTypeList has not
          // finished the list may be empty or partial.
          new SimpleSearchDialogCompat<>(getContext(), "Leave Reason",
              "search Leave Reason", null, (ArrayList<LeaveType>) listLeaveType,
              (baseSearchDialogCompat, item, i) -> {
                baseSearchDialogCompat.dismiss();
                txtLeaveNote.setText(item.getLeaveType());
                LeaveTypeID = item.getLeaveTypeID();
              }).show();
        } catch (Exception e) {
          e.printStackTrace();
          FirebaseCrashlytics.getInstance().recordException(e);
        }
      });
      // Both loads need the network; without it the form still works, but the employee and reason
      // lists stay empty.
      if (isInternet()) {
        // Posting runs both loads on the main thread after onCreateView has returned the view;
        // each load shows its own progress dialog.
        view.post(() -> {
          initWSForLoadEmpName();
          apiLeaveTypeList();
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * Opens the date picker for the from date and formats the result as day, three-letter month name
   * from Utils.getMonthName3, and year, joined by hyphens.
   */
  private View.OnClickListener listenerDateFrom = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      DatePickerFragment bottomSheetDialog = new DatePickerFragment((view, year, month, day) -> {
        String date = String.valueOf(day).concat("-").concat(Utils.getMonthName3(String.valueOf(month))).concat("-").concat(String.valueOf(year));
        // First pick: nothing to reconcile, so the date is simply shown.
        if (Utils.isEmpty(lblFromDate.getText().toString())) {
          lblFromDate.setText(date);
          imgRemoveFromDate.setVisibility(View.VISIBLE);
        } else if (date.equals(lblFromDate.getText().toString().trim())) {
          lblFromDate.setText(date);
          imgRemoveFromDate.setVisibility(View.VISIBLE);
        } else {
          // A different from date clears the to date and to session, so a to value chosen against
          // the old from date cannot stay.
          lblToDate.setText("");
          lblToSession.setText("");
          imgRemoveToDate.setVisibility(View.GONE);
          imgRemoveToSession.setVisibility(View.GONE);
          toDate = "";
          toSessionId = "";
          lblFromDate.setText(date);
          imgRemoveFromDate.setVisibility(View.VISIBLE);
        }
      });
      if (getActivity() != null) {
        bottomSheetDialog.show(getActivity().getSupportFragmentManager(), "bottom_sheet");
      }
    }
  };

  /**
   * Opens the to-date picker only once a from date exists; otherwise it prompts and flashes the
   * from-date row.
   */
  private View.OnClickListener listenerDateTo = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (Utils.isEmpty(lblFromDate.getText().toString().trim())) {
        animateLinearFromDate();
      } else {
        try {
          // Parses the label back with pattern dd-MMM-yyyy in the default locale; if the month
          // text does not match that locale's short names, ParseException skips the picker and the
          // error is recorded.
          Date fromD = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).parse(lblFromDate.getText().toString().trim());
          // The parsed from date is handed to the picker along with the callback, and the picked
          // date uses the same hyphenated format as the from date.
          DatePickerFragment bottomSheetDialog = new DatePickerFragment((view, year, month, day) -> {
            String date = String.valueOf(day).concat("-").concat(Utils.getMonthName3(String.valueOf(month))).concat("-").concat(String.valueOf(year));
            lblToDate.setText(date);
            imgRemoveToDate.setVisibility(View.VISIBLE);
          }, fromD);
          if (getActivity() != null) {
            bottomSheetDialog.show(getActivity().getSupportFragmentManager(), "bottom_sheet");
          }
        } catch (ParseException e) {
          e.printStackTrace();
          FirebaseCrashlytics.getInstance().recordException(e);
        }
      }
    }
  };

  /**
   * Maps the clicked row to a request: both session rows use group "LeaveSession" with title
   * "Session", and the leave type row uses group "LeaveType". toFrom tells the result callback
   * which field to fill.
   */
  private View.OnClickListener listenerBottomSheet = view -> {
    String session = "Session";
    String group = "LeaveSession";
    String toFrom, title;
    switch (view.getId()) {
      case R.id.linearFromSessionLA:
        title = session;
        toFrom = "From";
        break;
      case R.id.linearToSessionLA:
        title = session;
        toFrom = "To";
        break;
      case R.id.linearLeaveTypeLA:
        group = "LeaveType";
        title = "Leave Type";
        toFrom = "Leave";
        break;
      // The notify row does not use the bottom sheet; it refreshes the approver labels for the
      // current empId, which may still be empty if no employee has been chosen.
      case R.id.linearNotifyToLA:
        apiNotifyTo();
        return;
      default:
        return;
    }
    apiSessionAndLeaveType(group, toFrom, title);
  };

  /**
   * Shared prompt for a missing from date: a long Snackbar on the activity's content view plus a
   * one-second flash on the row.
   */
  public void animateLinearFromDate() {
    if (getActivity() != null) {
      Snackbar.make(getActivity().findViewById(android.R.id.content), "Select From Date", Snackbar.LENGTH_LONG).show();
    }
    YoYo.with(Techniques.Flash).duration(1000).playOn(linearFromDate);
  }

  /**
   * On submit, copies the label texts into the date and note fields and the user id from prefs,
   * then sends them with the ids stored by the pickers.
   */
  private View.OnClickListener listenerApplyLeave = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (isInternet()) {
        if (isValid()) {
          fromDate = lblFromDate.getText().toString().trim();
          toDate = lblToDate.getText().toString().trim();
          // getText can be typed as nullable, so requireNonNull turns an unexpected null into an
          // exception instead of a silent empty note.
          leaveNote = Objects.requireNonNull(txtLeaveNote.getText()).toString().trim();
          insertedByUserId = prefManager.getUserId();
          apiInsertLeave(fromDate, toDate, fromSessionId, toSessionId, leaveTypeId, leaveNote, notifyToId);
        }
      } else {
        if (getActivity() != null) {
          Toast.makeText(getActivity(), "No internet, Please try again !", Toast.LENGTH_SHORT).show();
        }
      }
    }
  };

  /**
   * Returns false when the fragment has no activity, so detached calls never start a request.
   */
  private boolean isInternet() {
    boolean isConnected = false;
    if (getActivity() != null) {
      ConnectionDetector cd = new ConnectionDetector(getActivity());
      isConnected = cd.isInternetConnected();
    }
    return isConnected;
  }

  /**
   * Checks fields in a fixed order and stops at the first failure, showing one Snackbar and
   * flashing that row. The to date and to session must be set together or both left empty, so a
   * single-day leave passes with neither. Example: to date set and to session empty fails at the
   * third check and flashes the to-session row.
   */
  private boolean isValid() {
    if (Utils.isEmpty(lblFromDate.getText().toString().trim())) {
      animateLinearFromDate();
      return false;
    } else if (Utils.isEmpty(lblFromSession.getText().toString().trim())) {
      if (getActivity() != null) {
        Snackbar.make(getActivity().findViewById(android.R.id.content), "Select Session", Snackbar.LENGTH_LONG).show();
      }
      YoYo.with(Techniques.Flash).duration(1000).playOn(linearFromSession);
      return false;
    } else if (!Utils.isEmpty(lblToDate.getText().toString().trim()) && Utils.isEmpty(lblToSession.getText().toString().trim())) {
      if (getActivity() != null) {
        Snackbar.make(getActivity().findViewById(android.R.id.content), "Select Session", Snackbar.LENGTH_LONG).show();
      }
      YoYo.with(Techniques.Flash).duration(1000).playOn(linearToSession);
      return false;
    } else if (!Utils.isEmpty(lblToSession.getText().toString().trim()) && Utils.isEmpty(lblToDate.getText().toString().trim())) {
      if (getActivity() != null) {
        Snackbar.make(getActivity().findViewById(android.R.id.content), "Select To Date", Snackbar.LENGTH_LONG).show();
      }
      YoYo.with(Techniques.Flash).duration(1000).playOn(linearToDate);
      return false;
    } else if (Utils.isEmpty(lblLeaveType.getText().toString().trim())) {
      if (getActivity() != null) {
        Snackbar.make(getActivity().findViewById(android.R.id.content), "Select Leave Type", Snackbar.LENGTH_LONG).show();
      }
      YoYo.with(Techniques.Flash).duration(1000).playOn(linearLeaveType);
      return false;
    } else {
      // The note is checked last, so it is prompted only once every picker field is filled.
      if (Utils.isEmpty(Objects.requireNonNull(txtLeaveNote.getText()).toString().trim())) {
        if (getActivity() != null) {
          Snackbar.make(getActivity().findViewById(android.R.id.content), "Enter Leave Note", Snackbar.LENGTH_LONG).show();
        }
        YoYo.with(Techniques.Flash).duration(1000).playOn(txtLeaveNote);
        return false;
      }
    }
    return true;
  }

  /**
   * Clears a field's label, clear icon and stored id together so the visible form and the
   * submitted ids stay in step.
   */
  private View.OnClickListener listenerRemove = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        // Clearing the from date resets every date and session field, since the to fields depend
        // on it.
        case R.id.imgRemoveFromDate:
          lblFromDate.setText("");
          lblFromSession.setText("");
          lblToDate.setText("");
          lblToSession.setText("");
          imgRemoveFromDate.setVisibility(View.GONE);
          imgRemoveFromSession.setVisibility(View.GONE);
          imgRemoveToDate.setVisibility(View.GONE);
          imgRemoveToSession.setVisibility(View.GONE);
          fromDate = "";
          fromSessionId = "";
          toDate = "";
          toSessionId = "";
          break;
        // The to date and to session are cleared as a pair, matching the rule that isValid
        // enforces.
        case R.id.imgRemoveToDate:
          lblToDate.setText("");
          lblToSession.setText("");
          imgRemoveToDate.setVisibility(View.GONE);
          imgRemoveToSession.setVisibility(View.GONE);
          toDate = "";
          toSessionId = "";
          break;
        case R.id.imgRemoveFromSession:
          lblFromSession.setText("");
          imgRemoveFromSession.setVisibility(View.GONE);
          fromSessionId = "";
          break;
        case R.id.imgRemoveToSession:
          lblToSession.setText("");
          imgRemoveToSession.setVisibility(View.GONE);
          toSessionId = "";
          break;
        case R.id.imgRemoveLeaveType:
          lblLeaveType.setText("");
          imgRemoveLeaveType.setVisibility(View.GONE);
          leaveTypeId = "";
          break;
        case R.id.imgRemoveNotifyTo:
          lblNotifyTo.setText("");
          imgRemoveNotifyTo.setVisibility(View.GONE);
          notifyToId = "";
          break;
        default:
          break;
      }
    }
  };

  /**
   * Loads the session or leave type options and shows them in a SessionLeaveTypeFragment bottom
   * sheet. The user's pick is routed by toFrom into the matching label, id field and clear icon.
   */
  private void apiSessionAndLeaveType(String Group, final String toFrom, final String title) {
    try {
      if (getActivity() != null) {
        // The same list object is reused for every request and handed to the sheet, so it is
        // emptied before the new rows arrive.
        listSessionLeaveType.clear();
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        try {
          ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
          HashMap<String, RequestBody> map = new HashMap<>();
          map.put("Group", NetworkUtils.createPartFromString(Group));
          Call<ResponseBody> call;
          // title "Session" selects the session endpoint; every other title uses the leave type
          // endpoint, which also receives the logged-in employee id from prefs, not the selected
          // empId.
          if (title.equals("Session")) {
            call = apiService.getSession(map);
          } else {
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
            call = apiService.getLeaveType(map);
          }
          // enqueue runs the request off the main thread, and Retrofit on Android delivers these
          // callbacks on the main thread, so views can be updated directly.
          call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
              // Only HTTP 200 is parsed; any other code just closes the dialog without a message.
              if (response.code() == 200) {
                try {
                  // The response body can be read only once, so it is read into a string before
                  // parsing.
                  String strResponse = response.body().string();
                  JSONObject jsonRootObject = new JSONObject(strResponse);
                  // The JSON "status" is a string separate from the HTTP code: "200" means rows
                  // are present, "209" carries a server message, and anything else is shown as the
                  // raw status.
                  if (jsonRootObject.getString("status").equalsIgnoreCase("200")) {
                    JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                    SessionLeaveType sessionLeaveType;
                    String id, session;
                    for (int i = 0; i < jsonArray.length(); i++) {
                      JSONObject jsonObject = jsonArray.getJSONObject(i);
                      // Restores ampersands and apostrophes that arrive as the bare text u0026 and
                      // u0027.
                      id = jsonObject.getString("TextListId").replace("u0026", "&").replace("u0027", "'");
                      session = jsonObject.getString("Text").replace("u0026", "&").replace("u0027", "'");
                      sessionLeaveType = new SessionLeaveType(id, session);
                      listSessionLeaveType.add(sessionLeaveType);
                    }
                    // The dialog is closed before the bottom sheet opens, so the two never
                    // overlap.
                    Utils.dismissProgressDialog(progressDialog);
                    // The callback gets the picked row's id and text; the switch on toFrom decides
                    // whether that fills the from session, the to session or the leave type.
                    SessionLeaveTypeFragment sessionLeaveTypeFragment = new SessionLeaveTypeFragment(listSessionLeaveType, (id1, session1) -> {
                      switch (toFrom) {
                        case "From":
                          lblFromSession.setText(session1);
                          imgRemoveFromSession.setVisibility(View.VISIBLE);
                          fromSessionId = id1;
                          break;
                        case "To":
                          lblToSession.setText(session1);
                          toSessionId = id1;
                          imgRemoveToSession.setVisibility(View.VISIBLE);
                          break;
                        case "Leave":
                          lblLeaveType.setText(session1);
                          leaveTypeId = id1;
                          imgRemoveLeaveType.setVisibility(View.VISIBLE);
                          break;
                        default:
                          break;
                      }
                    }, title);
                    // Re-checks the activity because the fragment may have been detached while the
                    // request was in flight.
                    if (getActivity() != null) {
                      sessionLeaveTypeFragment.show(getActivity().getSupportFragmentManager(), "bottom_sheet");
                    }
                  } else if (jsonRootObject.getString("status").equalsIgnoreCase("209")) {
                    Utils.dismissProgressDialog(progressDialog);
                    if (getActivity() != null) {
                      Toast.makeText(getActivity(), jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                  } else {
                    Utils.dismissProgressDialog(progressDialog);
                    if (getActivity() != null) {
                      Toast.makeText(getActivity(), jsonRootObject.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                  }
                } catch (IOException e) {
                  e.printStackTrace();
                  FirebaseCrashlytics.getInstance().recordException(e);
                  Utils.dismissProgressDialog(progressDialog);
                } catch (JSONException e) {
                  e.printStackTrace();
                  FirebaseCrashlytics.getInstance().recordException(e);
                  Utils.dismissProgressDialog(progressDialog);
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
        } catch (Exception e) {
          e.printStackTrace();
          FirebaseCrashlytics.getInstance().recordException(e);
          Utils.dismissProgressDialog(progressDialog);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * Fetches the approvers for the selected employee (empId) and shows Approval1 and Approval2 in
   * the two admin labels; empty values blank the labels.
   */
  private void apiNotifyTo() {
    if (getActivity() != null) {
      listNotifyTo.clear();
      final ProgressDialog progressDialog = new ProgressDialog(getActivity());
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setMessage("Loading..");
      progressDialog.show();
      try {
        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("EmpID", NetworkUtils.createPartFromString(empId));
        apiService.getHOD(map).enqueue(new Callback<ResponseBody>() {
          @Override
          public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.code() == 200) {
              try {
                String strResponse = response.body().string();
                JSONObject jsonRootObject = new JSONObject(strResponse);

                if (jsonRootObject.getString("status").equalsIgnoreCase("200")) {
                  // Closed before parsing, so a parse error after this point leaves nothing
                  // blocking.
                  Utils.dismissProgressDialog(progressDialog);
                  JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                  // Each row overwrites both labels, so with several rows the last one is shown,
                  // and with zero rows the labels keep their old text.
                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String adminOne = jsonObject.getString("Approval1").replace("u0026", "&").replace("u0027", "'");
                    String adminTwo = jsonObject.getString("Approval2").replace("u0026", "&").replace("u0027", "'");
                    if (!Utils.isEmpty(adminOne)) {
                      lblAdminOne.setText(adminOne);
                    } else {
                      lblAdminOne.setText("");
                    }
                    if (!Utils.isEmpty(adminTwo)) {
                      lblAdminTwo.setText(adminTwo);
                    } else {
                      lblAdminTwo.setText("");
                    }
                  }
                } else if (jsonRootObject.getString("status").equalsIgnoreCase("209")) {
                  Utils.dismissProgressDialog(progressDialog);
                  // A "209" reply blanks both approver labels, so approvers from an earlier
                  // employee do not stay on screen.
                  lblAdminOne.setText("");
                  lblAdminTwo.setText("");
                  if (getActivity() != null) {
                    Toast.makeText(getActivity(), jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
                  }
                } else {
                  Utils.dismissProgressDialog(progressDialog);
                  if (getActivity() != null) {
                    Toast.makeText(getActivity(), jsonRootObject.getString("status"), Toast.LENGTH_SHORT).show();
                  }
                }
              } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                Utils.dismissProgressDialog(progressDialog);
              } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                Utils.dismissProgressDialog(progressDialog);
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
      } catch (Exception e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
        // Dismisses directly here instead of through Utils.dismissProgressDialog, guarded by
        // isShowing.
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      }
    }
  }

  /**
   * Sends the leave as multipart string parts; the employee id, leave reason id and inserting user
   * id come from fields, not parameters, so the pickers and the submit listener must set them
   * first.
   */
  public void apiInsertLeave(String fromDate, String toDate, String fromSession, String toSession, String leaveType, String leaveReason, String notifyTo) {
    if (getActivity() != null) {
      final ProgressDialog progressDialog = new ProgressDialog(getActivity());
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setMessage("Loading..");
      progressDialog.show();
      try {
        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("EmpId", NetworkUtils.createPartFromString(empId));
        map.put("FromDt", NetworkUtils.createPartFromString(fromDate));
        // For a single-day leave, toDate and toSession are empty strings and are still sent as
        // parts.
        map.put("ToDt", NetworkUtils.createPartFromString(toDate));
        map.put("NotifyToEmpId", NetworkUtils.createPartFromString(notifyTo));
        map.put("LeaveTypeTextListId", NetworkUtils.createPartFromString(leaveType));
        map.put("FromLeaveSessionTextListId", NetworkUtils.createPartFromString(fromSession));
        map.put("ToLeaveSessionTextListId", NetworkUtils.createPartFromString(toSession));
        map.put("LeaveReasonTextListId", NetworkUtils.createPartFromString(LeaveTypeID));
        map.put("InsertedByUserId", NetworkUtils.createPartFromString(insertedByUserId));

        // Logs each request value under the literal tag "TAG", not the class TAG constant.
        Log.d("TAG", "EmpId                      --> " + empId);
        Log.d("TAG", "FromDt                     --> " + fromDate);
        Log.d("TAG", "ToDt                       --> " + toDate);
        Log.d("TAG", "NotifyToEmpId              --> " + notifyTo);
        Log.d("TAG", "LeaveTypeTextListId        --> " + leaveType);
        Log.d("TAG", "FromLeaveSessionTextListId --> " + fromSession);
        Log.d("TAG", "ToLeaveSessionTextListId   --> " + toSession);
        Log.d("TAG", "LeaveReason                --> " + leaveReason);
        Log.d("TAG", "InsertedByUserId           --> " + insertedByUserId);

        apiService.insertLeave(map).enqueue(new Callback<ResponseBody>() {
          @Override
          public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.code() == 200) {
              try {
                String strResponse = response.body().string();
                JSONObject jsonRootObject = new JSONObject(strResponse);
                // On success, opens ResultActivity with Key "LeaveSubmit"; the fragment and its
                // form stay as they are underneath.
                if (jsonRootObject.getString("status").equalsIgnoreCase("200")) {
                  Utils.dismissProgressDialog(progressDialog);
                  Bundle bundle = new Bundle();
                  bundle.putString("Key", "LeaveSubmit");
                  if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ResultActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                  }
                } else if (jsonRootObject.getString("status").equalsIgnoreCase("209")) {
                  Utils.dismissProgressDialog(progressDialog);
                  if (getActivity() != null) {
                    Toast.makeText(getActivity(), jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
                  }
                } else {
                  Utils.dismissProgressDialog(progressDialog);
                  if (getActivity() != null) {
                    Toast.makeText(getActivity(), jsonRootObject.getString("status"), Toast.LENGTH_SHORT).show();
                  }
                }
              } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                Utils.dismissProgressDialog(progressDialog);
              } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                Utils.dismissProgressDialog(progressDialog);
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
      } catch (Exception e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
        Utils.dismissProgressDialog(progressDialog);
      }
    }
  }

  /**
   * Opens a searchable employee list once listEmpName has loaded. A pick hides the keyboard,
   * closes the dialog, sets the name and empId, and reloads the approvers for that employee.
   */
  View.OnClickListener listnerSelectEmplyee = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      try {
        if (listEmpName.size() > 0) {
          SimpleSearchDialogCompat<EmpName> mSearchDialogCompat = new SimpleSearchDialogCompat<>(getActivity(), "Employee Name",
              "search Employee Name", null, listEmpName,
              (baseSearchDialogCompat, item, i) -> {
                // Uses the dialog's focused view, since the keyboard belongs to the dialog's
                // search field, not the fragment.
                hidekeyboardmethod(baseSearchDialogCompat.getCurrentFocus());
                baseSearchDialogCompat.dismiss();
                txtEmployeeName.setText(item.getStrEmpName());
                empId = item.getStrEmpId();
                apiNotifyTo();
              });

          mSearchDialogCompat.show();
        } else {
          // An empty list means the employee load has not finished, failed or returned nothing.
          Toast.makeText(getActivity(), "No Employee Name !!", Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
      }

    }
  };

  /**
   * Hides the soft keyboard for the given view's window; a null view is skipped, and
   * requireActivity throwing when detached is caught and recorded.
   */
  private void hidekeyboardmethod(View view) {
    try {
      if (view != null) {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * Loads the leave reasons through the session endpoint with group "LeaveReason" and stores each
   * as LeaveType(text, id) for the leave note dialog.
   */
  private void apiLeaveTypeList() {
    if (getActivity() != null) {
      listLeaveType.clear();
      final ProgressDialog progressDialog = new ProgressDialog(getActivity());
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setMessage("Loading..");
      progressDialog.show();
      try {
        ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("Group", NetworkUtils.createPartFromString("LeaveReason"));

        apiService.getSession(map).enqueue(new Callback<ResponseBody>() {
          @Override
          public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.code() == 200) {
              try {
                String strResponse = response.body().string();
                JSONObject jsonRootObject = new JSONObject(strResponse);
                if (jsonRootObject.getString("status").equalsIgnoreCase("200")) {
                  // Closed before the rows are parsed, as in apiNotifyTo.
                  Utils.dismissProgressDialog(progressDialog);
                  JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("Text").replace("u0026", "&").replace("u0027", "'");
                    String leaveTypeID = jsonObject.getString("TextListId").replace("u0026", "&").replace("u0027", "'");

                    // The constructor takes the display text first and the id second, the reverse
                    // of the JSON reading order just above.
                    LeaveType lt = new LeaveType(name, leaveTypeID);
                    listLeaveType.add(lt);
                  }
                } else if (jsonRootObject.getString("status").equalsIgnoreCase("209")) {
                  Utils.dismissProgressDialog(progressDialog);
                  if (getActivity() != null) {
                    Toast.makeText(getActivity(), jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
                  }
                } else {
                  Utils.dismissProgressDialog(progressDialog);
                  if (getActivity() != null) {
                    Toast.makeText(getActivity(), jsonRootObject.getString("status"), Toast.LENGTH_SHORT).show();
                  }
                }
              } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                Utils.dismissProgressDialog(progressDialog);
              } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                Utils.dismissProgressDialog(progressDialog);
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
      } catch (Exception e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      }
    }
  }


  /**
   * Loads the employees visible to the logged-in user, fills listEmpName, and may preselect an
   * employee, which sets empId and starts apiNotifyTo.
   */
  public void initWSForLoadEmpName() {
    // Show a progress dialog;
    ProgressDialog mProgressDialog = null;
    // The dialog variable is declared outside the try so the outer catch can still close it.
    try {

      // Uses getContext, unlike the other loaders, which use getActivity.
      mProgressDialog = new ProgressDialog(getContext());
      mProgressDialog.setCancelable(false);
      mProgressDialog.setCanceledOnTouchOutside(false);
      mProgressDialog.setMessage("Getting employee list...");
      mProgressDialog.show();
      // Cleared before the request so a repeat call does not duplicate rows.
      listEmpName.clear();
      ApiInterface apiService = APIClient.getClient(AppConfig.BASE_URL).create(ApiInterface.class);
      HashMap<String, RequestBody> params = new HashMap<>();
      params.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpID()));
      // The anonymous callback can only capture an effectively final variable, and mProgressDialog
      // is reassigned, so a final copy is taken.
      final ProgressDialog finalProgressDialog = mProgressDialog;
      Call<ResponseBody> call = apiService.getEmpName(params);
      call.enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          Log.d(TAG, "onResponse: Report List Response Code --> " + response.code());
          if (response.code() == 200) {
            try {
              String strResponse = response.body().string();
              JSONObject jsonRootObject = new JSONObject(strResponse);

              String id;
              String status = jsonRootObject.getString("status");
              // Matches status exactly as a string here, while the other handlers use
              // equalsIgnoreCase.
              switch (status) {
                case "200":
                  try {
                    JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                      JSONObject jsonObject = jsonArray.getJSONObject(i);
                      id = jsonObject.getString("EMPID");
                      String name = jsonObject.getString("EMPNAME").replace("u0026", "&").replace("u0027", "'");
                      // While isFirstTime holds, the row matching the logged-in employee id
                      // becomes the selection: its name and id are shown, stored in prefs for pass
                      // requests, copied into empId, and the approvers are loaded.
                      if (isFirstTime) {
                        if (id.equals(prefManager.getEmpID())) {
                          txtEmployeeName.setText(name);
                          prefManager.setEmpNameForPassReq(name);
                          prefManager.setEmpIdForPassReq(id);
                          empId = jsonObject.getString("EMPID");
                          apiNotifyTo();
                        }
                      }
                      // Every row is added to the picker list, including the one preselected
                      // above.
                      EmpName empName = new EmpName(id, name);
                      listEmpName.add(empName);
                    }
                    // With exactly one row, that employee is chosen as a pick in the search
                    // dialog would, unless the match above already did.
                    if (listEmpName.size() == 1) {
                      txtEmployeeName.setText(listEmpName.get(0).getStrEmpName());
                      // An empty empId means no row matched the logged-in id, so the only row is
                      // selected and its approvers loaded; if a match already set empId, the
                      // approver call is not repeated.
                      if (empId.isEmpty()) {
                        empId = listEmpName.get(0).getStrEmpId();
                        apiNotifyTo();
                      }
                    }

                    // Closed only after the list and any preselection are done, so the user cannot
                    // open the picker on a partial list.
                    if (finalProgressDialog.isShowing()) {
                      finalProgressDialog.dismiss();
                    }
                  } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    if (finalProgressDialog.isShowing()) {
                      finalProgressDialog.dismiss();
                    }
                  }

                  break;
                // "209" closes the dialog without a message, leaving the list empty, so the picker
                // will show "No Employee Name !!".
                case "209":
                  if (finalProgressDialog.isShowing()) {
                    finalProgressDialog.dismiss();
                  }
                  break;
                default:
                  if (finalProgressDialog.isShowing()) {
                    finalProgressDialog.dismiss();
                  }
                  break;
              }
            } catch (IOException e) {
              e.printStackTrace();
              FirebaseCrashlytics.getInstance().recordException(e);
              if (finalProgressDialog.isShowing()) {
                finalProgressDialog.dismiss();
              }
            } catch (JSONException e) {
              e.printStackTrace();
              FirebaseCrashlytics.getInstance().recordException(e);
              if (finalProgressDialog.isShowing()) {
                finalProgressDialog.dismiss();
              }
            }
          } else {
            // Non-200 HTTP codes and transport failures only close the dialog, so the picker stays
            // empty.
            if (finalProgressDialog.isShowing()) {
              finalProgressDialog.dismiss();
            }
          }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          if (finalProgressDialog.isShowing()) {
            finalProgressDialog.dismiss();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      if (mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
      }
    }

  }
}
