/*
 * Bottom sheet with a caller-supplied title that lists SessionLeaveType choices. Picking one
 * forwards its id and name to the caller's SessionLeaveTypeInterface and closes the sheet. The
 * list, callback and title arrive only through the three-argument constructor, and onCreate closes
 * the sheet if the list or callback is missing.
 */
package delta.deltaihr.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.SessionLeaveTypeAdapter;
import delta.deltaihr.Interfaces.SessionLeaveTypeInterface;
import delta.deltaihr.Pojo.SessionLeaveType;
import delta.deltaihr.R;

import java.util.List;

public class SessionLeaveTypeFragment extends BottomSheetDialogFragment {

  private RecyclerView recyclerView;
  private TextView lblHeader;
  private SessionLeaveTypeAdapter sessionLeaveTypeAdapter;
  private List<SessionLeaveType> listSessionLeave;
  private SessionLeaveTypeInterface sessionLeaveTypeInterface;
  /**
   * Title text shown in lblHeader above the choices.
   */
  private String header;

  public SessionLeaveTypeFragment() {
  }

  /**
   * The list and the callback must be non-null or onCreate dismisses the sheet; the header is only
   * displayed.
   */
  public SessionLeaveTypeFragment(List<SessionLeaveType> listSessionLeave, SessionLeaveTypeInterface sessionLeaveTypeInterface, String header) {
    this.listSessionLeave = listSessionLeave;
    this.sessionLeaveTypeInterface = sessionLeaveTypeInterface;
    this.header = header;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the system re-creates the sheet, the list and callback are gone, so it closes.
    if (listSessionLeave == null || sessionLeaveTypeInterface == null) {
      dismiss();
    }
  }

  @Override
  public void setupDialog(@NonNull Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    try {
      View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_session_leave, null);
      dialog.setContentView(view);
      recyclerView = view.findViewById(R.id.recyclerViewSessionLeave);
      lblHeader = view.findViewById(R.id.lblHeader);
      lblHeader.setText(header);
      if (getActivity() != null) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      }
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      // An empty list leaves the RecyclerView without an adapter, so only the header shows.
      if (!listSessionLeave.isEmpty()) {
        // The inner callback forwards the pick to the caller first and only then dismisses.
        sessionLeaveTypeAdapter = new SessionLeaveTypeAdapter(getActivity(), listSessionLeave, new SessionLeaveTypeInterface() {
          @Override
          public void onItemSelected(String id, String name) {
            sessionLeaveTypeInterface.onItemSelected(id, name);
            dismiss();
          }
        });
        recyclerView.setAdapter(sessionLeaveTypeAdapter);
      }
    } catch (Exception e) {
      // Setup errors are logged and reported to Crashlytics instead of being thrown.
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }
}
