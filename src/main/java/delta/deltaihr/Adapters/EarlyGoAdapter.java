/*
 * Lists early-go passes in a RecyclerView. onCreateViewHolder inflates a row, EarlyGoVH caches its
 * views, and onBindViewHolder fills them from the EarlyGo at that position. Each row carries only
 * an out time and a duration. PrefManager supplies two employee IDs, and only when they match does
 * a row show a delete control or a status message. Tapping delete sends the pass ID to the
 * EarlyGoInterface given by the caller, which performs the deletion.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import delta.deltaihr.Interfaces.EarlyGoInterface;
import delta.deltaihr.Pojo.EarlyGo;
import delta.deltaihr.R;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;

import java.util.List;

public class EarlyGoAdapter extends RecyclerView.Adapter<EarlyGoAdapter.EarlyGoVH> {

    public Context context;
    /**
     * Kept by reference, so after changing it the caller must notify the adapter so that the rows
     * and getItemCount stay in step.
     */
    public List<EarlyGo> data;
    private EarlyGoInterface earlyGoInterface;
    PrefManager prefManager;

    public EarlyGoAdapter(Context context, List<EarlyGo> data, EarlyGoInterface earlyGoInterface) {
        this.context = context;
        this.data = data;
        this.earlyGoInterface = earlyGoInterface;
        // Read on every bind to compare the current and original employee IDs.
        prefManager = new PrefManager(context);
    }

    @NonNull
    @Override
    public EarlyGoVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_early_go_temp, parent, false);
        return new EarlyGoVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EarlyGoVH holder, int position) {
        final EarlyGo earlyGo = data.get(position);

        // Position 0 is shown as 1, so numbering is one-based.
        holder.lblNumber.setText(String.valueOf(position + 1));
        holder.lblName.setText(earlyGo.getStrEmpName());
        holder.lblDateAndTime.setText(Utils.getConvertedDatePass(earlyGo.getStrDateAndTime()));
        holder.lblPassType.setText("E");
        holder.lblReason.setText(earlyGo.getStrReason());
        holder.lblApprovedBy.setText(earlyGo.getStrApprovedBy());
        holder.lblPassNo.setText("Pass No : " + data.get(position).getPassNo());

        holder.lblOutTimeItemEarlyGo.setText(data.get(position).getOutOn());

        // The out time is shown only when getDiffHours is non-empty, otherwise " - ", and the
        // duration falls back to "0 Min". getDiffHours must not return null, because equals is
        // called on it.
        if (!data.get(position).getDiffHours().equals("") && !data.get(position).getDiffHours().isEmpty()) {
            holder.lblOutTimeItemEarlyGo.setText(data.get(position).getOutOn());
        } else {
            holder.lblOutTimeItemEarlyGo.setText(" - ");
        }

        if (!data.get(position).getDiffHours().equals("") && !data.get(position).getDiffHours().isEmpty()) {
            holder.lblTimeDiffItemEarlyGo.setText(data.get(position).getDiffHours() + " Min");
        } else {
            holder.lblTimeDiffItemEarlyGo.setText("0" + " Min");
        }

        // Both panels are set in every branch because recycled row views keep the visibility left
        // by their previous item. When the current and original employee IDs differ, both panels
        // are hidden.
        if (prefManager.getEmpID().equals(prefManager.getOriginalEmpID())) {
            // An empty status shows the delete control instead of a status message. getStrStatus
            // must not be null.
            if (data.get(position).getStrStatus().isEmpty() || data.get(position).getStrStatus().equals("")) {
                holder.linearAlreadyApproved.setVisibility(View.GONE);
                holder.linearDelete.setVisibility(View.VISIBLE);
                holder.linearDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the pass ID of the item captured at bind time is passed on; the
                        // adapter's list is left unchanged here.
                        earlyGoInterface.deletePassListener(earlyGo.getStrInOutPassId());
                    }
                });
            } else {
                // Exactly "D" gives the disapproved text; any other non-empty status, for example
                // "A", gives "Approved !!".
                if (data.get(position).getStrStatus().equals("D")) {
                    holder.linearAlreadyApproved.setVisibility(View.VISIBLE);
                    holder.linearDelete.setVisibility(View.GONE);
                    holder.lblAD.setText("Disapproeved !!");
                } else {
                    holder.linearAlreadyApproved.setVisibility(View.VISIBLE);
                    holder.linearDelete.setVisibility(View.GONE);
                    holder.lblAD.setText("Approved !!");
                }
            }
        } else {
            holder.linearAlreadyApproved.setVisibility(View.GONE);
            holder.linearDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches the views of one row at inflation, so each bind only sets text and visibility.
     */
    public class EarlyGoVH extends RecyclerView.ViewHolder {

        TextView lblNumber, lblName, lblDateAndTime, lblPassType, lblDivision, lblDept, lblReason, lblApprovedBy, lblAD, lblPassNo, lblOutTimeItemEarlyGo, lblTimeDiffItemEarlyGo;
        LinearLayout linearDelete, linearAlreadyApproved;
        FloatingActionButton btnFloat;

        public EarlyGoVH(@NonNull View itemView) {
            super(itemView);
            lblNumber = itemView.findViewById(R.id.lblNumberItemApproval);
            lblName = itemView.findViewById(R.id.lblNameItemApproval);
            lblDateAndTime = itemView.findViewById(R.id.lblDateAndTimeItemApproval);
            lblPassType = itemView.findViewById(R.id.lblPassTypeItemApprove);
            lblDivision = itemView.findViewById(R.id.lblDivisionItemApproval);
            lblDept = itemView.findViewById(R.id.lblDepartmentItemApproval);
            lblReason = itemView.findViewById(R.id.lblReasonItemCompanyPass);
            lblApprovedBy = itemView.findViewById(R.id.lblApprovedByItemCompanyPass);
            lblAD = itemView.findViewById(R.id.lblApproveDisapproveStatus);
            lblPassNo = itemView.findViewById(R.id.lblPassNoItemApproval);
            lblOutTimeItemEarlyGo = itemView.findViewById(R.id.lblOutTimeItemEarlyGo);
            lblTimeDiffItemEarlyGo = itemView.findViewById(R.id.lblTimeDiffItemEarlyGo);
            linearDelete = itemView.findViewById(R.id.linearDelete);
            linearAlreadyApproved = itemView.findViewById(R.id.linearAlreadyApproved);
            btnFloat = itemView.findViewById(R.id.btnFloatingItemApproval);
        }
    }
}
