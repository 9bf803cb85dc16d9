/*
 * Shows a list of KaizenDetails records in a bottom sheet through KaizenDetailsAdapter. The
 * constructor takes the list and a type string and keeps both in fields. setupDialog inflates the
 * layout, gives the RecyclerView a vertical linear layout and hands both values to the adapter. A
 * sheet built with the empty constructor has no list and closes itself in onCreate.
 */
package delta.deltaihr.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.KaizenDetailsAdapter;
import delta.deltaihr.Pojo.KaizenDetails;
import delta.deltaihr.R;

import java.util.List;

public class KaizenDetailsFragment extends BottomSheetDialogFragment {

    /**
     * Held only in memory and never written to saved state. It is null when the no-argument
     * constructor was used.
     */
    private List<KaizenDetails> listKaizenDetails;
    /**
     * Passed unchanged to KaizenDetailsAdapter along with the list.
     */
    private String type;

    public KaizenDetailsFragment() {
    }

    public KaizenDetailsFragment(List<KaizenDetails> listKaizenDetails, String type) {
        this.listKaizenDetails = listKaizenDetails;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system re-creates the sheet, the list is gone, so it closes.
        if (listKaizenDetails == null) {
            dismiss();
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        try {
            View contentView = View.inflate(getActivity(), R.layout.fragement_kaizen_details, null);
            dialog.setContentView(contentView);

            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerViewKaizenDetails);
            // The layout manager and the adapter both need the activity as a Context. Without an
            // attached activity no adapter is set, so the list shows nothing.
            if (getActivity() != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
            if (getActivity() != null) {
                KaizenDetailsAdapter detailsAdapter = new KaizenDetailsAdapter(getActivity(), listKaizenDetails, type);
                recyclerView.setAdapter(detailsAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
