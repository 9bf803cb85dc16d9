/*
 * Shows a list of company passes in a RecyclerView, one row per CompanyPass. onCreateViewHolder
 * inflates a row and CompanyPassVH caches its views, then onBindViewHolder fills them from the
 * item at that position. Rows read the two employee IDs held by PrefManager. Only when the current
 * and original employee IDs match does a row show a status message or a delete control. Tapping
 * delete hands the pass ID to the CompanyPassInterface supplied by the caller, which performs the
 * deletion.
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

import delta.deltaihr.Interfaces.CompanyPassInterface;
import delta.deltaihr.Pojo.CompanyPass;
import delta.deltaihr.R;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;

import java.util.List;

public class CompanyPassAdapter extends RecyclerView.Adapter<CompanyPassAdapter.CompanyPassVH> {

    public Context context;
    /**
     * The caller's list is kept by reference, so after changing it the caller must notify the
     * adapter for the rows and getItemCount to match.
     */
    public List<CompanyPass> data;
    private CompanyPassInterface companyPassInterface;
    private PrefManager prefManager;

    public CompanyPassAdapter(Context context, List<CompanyPass> data, CompanyPassInterface companyPassInterface) {
        this.context = context;
        this.data = data;
        this.companyPassInterface = companyPassInterface;
        // Created once per adapter and read on every bind to compare the current and original
        // employee IDs.
        prefManager = new PrefManager(context);
    }

    @NonNull
    @Override
    public CompanyPassVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_pass_temp, parent, false);
        return new CompanyPassVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyPassVH holder, int position) {
        final CompanyPass companyPass = data.get(position);

        // Row numbers are one-based, so the item at position 0 is shown as 1.
        holder.lblNumber.setText(String.valueOf(position + 1));
        holder.lblName.setText(companyPass.getStrEmpName());
        holder.lblDateAndTime.setText(Utils.getConvertedDatePass(companyPass.getStrDateAndTime()));
        holder.lblPassType.setText("C");
        holder.lblReason.setText(companyPass.getStrReason());
        holder.lblApprovedBy.setText(companyPass.getStrApprovedBy());
        holder.lblPassNo.setText("Pass No : " + data.get(position).getPassNo());
        // The in and out times are shown only when getDiffHours is non-empty. With an empty value
        // both show " - " and the duration shows "0 Min". getDiffHours must not return null, since
        // equals is called on it.
        if (!data.get(position).getDiffHours().equals("") && !data.get(position).getDiffHours().isEmpty()) {
            holder.lblInTimeItemCompanyPass.setText(data.get(position).getInOn());
        } else {
            holder.lblInTimeItemCompanyPass.setText(" - ");
        }

        if (!data.get(position).getDiffHours().equals("") && !data.get(position).getDiffHours().isEmpty()) {
            holder.lblOutTimeItemCompanyPass.setText(data.get(position).getOutOn());
        } else {
            holder.lblOutTimeItemCompanyPass.setText(" - ");
        }

        if (!data.get(position).getDiffHours().equals("") && !data.get(position).getDiffHours().isEmpty()) {
            holder.lblTimeDiffItemCompanyPass.setText(data.get(position).getDiffHours() + " Min");
        } else {
            holder.lblTimeDiffItemCompanyPass.setText("0" + " Min");
        }

        // Each branch below sets both the delete panel and the status panel, because RecyclerView
        // reuses row views and a panel left visible by an earlier item would otherwise stay on
        // screen. When the two employee IDs differ, both panels are hidden.
        if (prefManager.getEmpID().equals(prefManager.getOriginalEmpID())) {
            // With an empty status the row offers the delete control instead of a status message.
            // getStrStatus must not be null.
            if (data.get(position).getStrStatus().isEmpty() || data.get(position).getStrStatus().equals("")) {
                holder.linearAlreadyApproved.setVisibility(View.GONE);
                holder.linearDelete.setVisibility(View.VISIBLE);
                holder.linearDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only this item's pass ID, captured at bind time, is passed to the
                        // interface; the adapter's own list is not changed here.
                        companyPassInterface.deletePassListener(companyPass.getStrInOutPassId());
                    }
                });
            } else {
                // Only the exact value "D" gives the disapproved text; any other non-empty status,
                // for example "A", shows "Approved !!".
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
        }else {
            holder.linearAlreadyApproved.setVisibility(View.GONE);
            holder.linearDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the views of one row, looked up once when the row is inflated so that each bind does
     * not search the layout again.
     */
    public class CompanyPassVH extends RecyclerView.ViewHolder {

        TextView lblNumber, lblName, lblDateAndTime, lblPassType, lblDivision, lblDept, lblReason, lblApprovedBy, lblAD, lblPassNo, lblInTimeItemCompanyPass, lblOutTimeItemCompanyPass, lblTimeDiffItemCompanyPass;
        LinearLayout linearDelete, linearAlreadyApproved;
        FloatingActionButton btnFloat;

        public CompanyPassVH(@NonNull View itemView) {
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
            lblInTimeItemCompanyPass = itemView.findViewById(R.id.lblInTimeItemCompanyPass);
            lblOutTimeItemCompanyPass = itemView.findViewById(R.id.lblOutTimeItemCompanyPass);
            lblTimeDiffItemCompanyPass = itemView.findViewById(R.id.lblTimeDiffItemCompanyPass);
            linearDelete = itemView.findViewById(R.id.linearDelete);
            linearAlreadyApproved = itemView.findViewById(R.id.linearAlreadyApproved);
            btnFloat = itemView.findViewById(R.id.btnFloatingItemApproval);

        }
    }
}
