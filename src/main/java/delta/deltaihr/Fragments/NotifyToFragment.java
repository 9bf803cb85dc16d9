/*
 * Bottom sheet listing NotifyTo entries so the user can pick one; the chosen id and name go to the
 * caller's NotifyToInterface and the sheet closes. The list and the callback arrive only through
 * the two-argument constructor.
 */
package delta.deltaihr.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import delta.deltaihr.Adapters.NotifyToAdapter;
import delta.deltaihr.Interfaces.NotifyToInterface;
import delta.deltaihr.Pojo.NotifyTo;
import delta.deltaihr.R;

import java.util.List;

public class NotifyToFragment extends BottomSheetDialogFragment {

  private RecyclerView recyclerView;
  private NotifyToAdapter notifyToAdapter;
  private List<NotifyTo> listNotifyTo;
  private NotifyToInterface notifyToInterface;

  public NotifyToFragment() {
  }

  /**
   * Both arguments are required; onCreate closes the sheet when either is null.
   */
  public NotifyToFragment(List<NotifyTo> listNotifyTo, NotifyToInterface notifyToInterface) {
    this.listNotifyTo = listNotifyTo;
    this.notifyToInterface = notifyToInterface;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the system re-creates the sheet, the list and callback are gone, so it closes.
    if (listNotifyTo == null || notifyToInterface == null) {
      dismiss();
    }
  }

  @Override
  public void setupDialog(@NonNull Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notify_to, null);
    dialog.setContentView(view);
    recyclerView = view.findViewById(R.id.recyclerViewNotifyTo);
    if(getActivity()!=null){
      // The list needs a layout manager to draw any rows.
      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // With an empty list no adapter is set, so the sheet opens with nothing to choose.
    if (!listNotifyTo.isEmpty()) {
      // Wraps the caller's callback so that a tap both forwards the id and name and closes the
      // sheet.
      notifyToAdapter = new NotifyToAdapter(getActivity(), listNotifyTo, new NotifyToInterface() {
        @Override
        public void onItemSelected(String id, String name) {
          notifyToInterface.onItemSelected(id,name);
          dismiss();
        }
      });
      recyclerView.setAdapter(notifyToAdapter);
    }
  }
}
