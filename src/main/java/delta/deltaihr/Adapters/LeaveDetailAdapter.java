/*
 * Lists the per-day entries of a leave, showing each LeaveDetails record's date and leave type in
 * an item_leave_details row. Both labels are set only when their value is non-empty and there is
 * no else branch, so an empty value leaves whatever text the recycled holder already had.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Pojo.LeaveDetails;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.util.List;

public class LeaveDetailAdapter extends RecyclerView.Adapter<LeaveDetailAdapter.VhLeaveDetails> {
    private Context context;
    private List<LeaveDetails> data;


    public LeaveDetailAdapter(Context context, List<LeaveDetails> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public VhLeaveDetails onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_leave_details,
                viewGroup, false);
        return new VhLeaveDetails(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhLeaveDetails vhLeaveDetails, int i) {
        // The date string is shown exactly as the record holds it, with no reformatting.
        if (!Utils.isEmpty(data.get(i).getDate())) {
            vhLeaveDetails.lblDate.setText(data.get(i).getDate());
        }

        if (!Utils.isEmpty(data.get(i).getLeaveType())) {
            vhLeaveDetails.lblLeaveType.setText(data.get(i).getLeaveType());
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the date and leave type labels once per holder.
     */
    public class VhLeaveDetails extends RecyclerView.ViewHolder {
        TextView lblDate, lblLeaveType;

        public VhLeaveDetails(@NonNull View itemView) {
            super(itemView);

            lblDate = itemView.findViewById(R.id.lblDateItemLeaveDetails);
            lblLeaveType = itemView.findViewById(R.id.lblLeaveTypeItemLeaveType);
        }
    }
}
