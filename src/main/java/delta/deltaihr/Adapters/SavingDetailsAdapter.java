/*
 * Shows one card per savings month. When the entry has a saving id, the card shows the view layout
 * with a formatted net saving amount; otherwise it shows a plus layout. Taps on either layout go
 * to the RecyclerViewClickListener set through setItemClick, together with the tapped view and the
 * adapter position. Exceptions thrown while binding or building a holder are printed and recorded
 * to Firebase Crashlytics instead of being rethrown.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.RecyclerViewClickListener;
import delta.deltaihr.Pojo.SavingDetailList;
import delta.deltaihr.R;

import java.util.List;

public class SavingDetailsAdapter extends RecyclerView.Adapter<SavingDetailsAdapter.SavingDetailsAdapterViewHolder> {
    public Context context;
    public List<SavingDetailList> savingDetailList;
    private RecyclerViewClickListener listener;

    public SavingDetailsAdapter(Context mContext, List<SavingDetailList> savingDetailList) {
        this.context = mContext;
        this.savingDetailList = savingDetailList;
        notifyDataSetChanged();
    }

    @Override
    public SavingDetailsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewSlip = LayoutInflater.from(context).inflate(R.layout.item_saving_slip, parent, false);
        SavingDetailsAdapterViewHolder holder = new SavingDetailsAdapterViewHolder(viewSlip);
        return holder;
    }

    @Override
    public void onBindViewHolder(SavingDetailsAdapterViewHolder holder, int position) {
        try {
            SavingDetailList savingDetail = savingDetailList.get(position);
            // An empty saving id selects the plus layout. Both branches set both visibilities, so
            // a recycled holder never keeps the other layout visible.
            if (savingDetail.getSavingId().equalsIgnoreCase("")) {
                holder.lylView.setVisibility(View.GONE);
                holder.lylPlus.setVisibility(View.VISIBLE);
            } else {
                holder.lylView.setVisibility(View.VISIBLE);
                holder.lylPlus.setVisibility(View.GONE);
            }
            if (savingDetail.getNetSaving().equalsIgnoreCase("")) {
                holder.tvNetSaving.setText(" - - - ");
            } else {
                // A NumberFormatException from non-numeric text goes to the catch below and skips
                // the remaining setText calls for this row.
                double savingAmount = Double.parseDouble(savingDetail.getNetSaving());
                // String.format uses the default locale. For example, "1234.5" becomes "1234.50"
                // and "10" becomes "10.00", each placed after the Rs string and a space.
                holder.tvNetSaving.setText(context.getResources().getString(R.string.Rs) + " " + String.format("%.2f", savingAmount));
            }
            holder.tvMonth.setText(savingDetail.getMonth());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public int getItemCount() {
        return savingDetailList.size();
    }

    public class SavingDetailsAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvNetSaving, tvMonth;
        LinearLayout lylView, lylPlus;

        public SavingDetailsAdapterViewHolder(View itemView) {
            super(itemView);
            try {
                tvMonth = itemView.findViewById(R.id.tvMonth);
                tvNetSaving = itemView.findViewById(R.id.tvNetSaving);
                lylView = itemView.findViewById(R.id.lylView);
                lylPlus = itemView.findViewById(R.id.lylPlus);

                // These lambdas run outside the try and read the listener field at tap time. So
                // setItemClick can be called after holders exist, but it must be called before any
                // tap. getAdapterPosition gives the row's position at the moment of the tap.
                lylView.setOnClickListener(view -> listener.onItemClick(view, getAdapterPosition()));
                lylPlus.setOnClickListener(view -> listener.onItemClick(view, getAdapterPosition()));
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Replaces any earlier listener; holders that already exist use the new one on their next tap.
     */
    public void setItemClick(RecyclerViewClickListener listener) {
        this.listener = listener;
    }


}
