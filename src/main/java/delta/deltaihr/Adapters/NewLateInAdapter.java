/*
 * Shows late arrivals, one card per NewLateInModel, with its date and its minutes value. Holders
 * are inflated from the parent's context rather than the stored one. Both view lookup and binding
 * record any exception with Firebase Crashlytics instead of throwing, so a failed row can keep a
 * recycled holder's old text.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Pojo.NewLateInModel;
import delta.deltaihr.R;

import java.util.ArrayList;

public class NewLateInAdapter extends RecyclerView.Adapter<NewLateInAdapter.NewLateInAdapterViewHolder> {

    // context is here
    public Context context;

    // data is here which contain all objects of list
    public ArrayList<NewLateInModel> data;

    public NewLateInAdapter(Context context, ArrayList<NewLateInModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public NewLateInAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent's context supplies the inflater, so the stored context is not used here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_late_in, viewGroup, false);
        return new NewLateInAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewLateInAdapterViewHolder newLateInAdapterViewHolder, int i) {
        try {

            NewLateInModel newLateInModel = data.get(i);

            // setting data to card
            newLateInAdapterViewHolder.lblDateLateIn.setText(newLateInModel.getDate());
            // The minutes value goes into the label with the in-time id and is shown as received,
            // without formatting.
            newLateInAdapterViewHolder.lblInTimeLateIn.setText(newLateInModel.getMins());

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // used to add and hold data to card, here all textviews are
    public class NewLateInAdapterViewHolder extends RecyclerView.ViewHolder {

        // text views of the card
        private TextView lblDateLateIn, lblInTimeLateIn;

        public NewLateInAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            // A lookup exception is recorded here instead of stopping holder creation; any label
            // not yet assigned stays null.
            try {
                lblDateLateIn = itemView.findViewById(R.id.lblDateLateIn);
                lblInTimeLateIn = itemView.findViewById(R.id.lblInTimeLateIn);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

}
