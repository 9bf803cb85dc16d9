/*
 * Shows the current employee's personal passes as numbered cards with name, converted date,
 * reason, approver, pass number, in and out times and minutes out. Each bind also decides whether
 * the row offers deletion, shows an approval verdict or shows neither. That choice depends on the
 * pass status and on whether the employee ID in PrefManager equals the original employee ID.
 * Tapping delete hands the pass's in-out pass ID to PersonalPassInterface.viewPassListener,
 * leaving the actual action to the caller.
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

import delta.deltaihr.Interfaces.PersonalPassInterface;
import delta.deltaihr.Pojo.PersonalPass;
import delta.deltaihr.R;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;

import java.util.List;

public class PersonalPassAdapter extends RecyclerView.Adapter<PersonalPassAdapter.PersonalPassVH> {

    public List<PersonalPass> data;
    public Context context;
    private PersonalPassInterface personalPassInterface;
    private PrefManager prefManager ;

    public PersonalPassAdapter(Context context, List<PersonalPass> data, PersonalPassInterface personalPassInterface) {

        this.context = context;
        this.data = data;
        this.personalPassInterface = personalPassInterface;
        // Created once with the adapter's context and read on every bind, so the two employee IDs
        // are compared afresh for each row.
        prefManager = new PrefManager(context);
        Utils.setFont(context);

    }


    @NonNull
    @Override
    public PersonalPassVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_personal_pass_temp, parent, false);
        Utils.setFont(context);
        return new PersonalPassVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalPassVH vh, int position) {

        PersonalPass personalPass = data.get(position);


        // Numbering is 1-based and follows the list position, so it shifts when rows are added or
        // removed above.
        vh.lblNumber.setText((String.valueOf(position + 1)));
        vh.lblName.setText(personalPass.getStrEmpName());

        vh.lblDateAndTime.setText(Utils.getConvertedDatePass(personalPass.getStrDateAndTime()));
        // The type letter is always P here; this adapter has no branch for other pass types.
        vh.lblPassType.setText("P");
        vh.lblReason.setText(personalPass.getStrReason());
        vh.lblApprovedBy.setText(personalPass.getStrApprovedBy());
        vh.lblPassNo.setText("Pass No : " + data.get(position).getPassNo());


        // All three time fields are keyed on the difference value alone. When it is empty, the in
        // and out times show a dash and the difference shows 0 Min, even if in or out values
        // exist. A null difference throws NullPointerException.
        if (data.get(position).getDiffHours().equals("") || data.get(position).getDiffHours().isEmpty()) {
            vh.lblInTimeItemPersonalPass.setText(" - ");
        } else {
            vh.lblInTimeItemPersonalPass.setText(data.get(position).getInOn());
        }

        if (data.get(position).getDiffHours().equals("") || data.get(position).getDiffHours().isEmpty()) {
            vh.lblOutTimeItemPersonalPass.setText(" - ");
        } else {
            vh.lblOutTimeItemPersonalPass.setText(data.get(position).getOutOn());
        }

        if (data.get(position).getDiffHours().equals("") || data.get(position).getDiffHours().isEmpty()) {
            vh.lblTimeDiffItemPersonalPass.setText("0 Min");
        } else {
            // The difference is shown as received with Min appended and no conversion, so a value
            // like 45 reads 45 Min.
            vh.lblTimeDiffItemPersonalPass.setText(data.get(position).getDiffHours() + " Min");
        }

        // only the logged-in employee's own passes can be deleted or show their status
        if(prefManager.getEmpID().equals(prefManager.getOriginalEmpID())){
            // An empty status means the pass is still pending, and only then is deletion offered.
            // D shows the disapproved text, and any other non-empty status counts as approved.
            if (data.get(position).getStrStatus().isEmpty() || data.get(position).getStrStatus().equals("")) {
                vh.linearAlreadyApproved.setVisibility(View.GONE);
                vh.linearDelete.setVisibility(View.VISIBLE);
                vh.linearDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures this row's pass object, so the ID sent is the one
                        // bound here, not one looked up at tap time.
                        personalPassInterface.viewPassListener(personalPass.getStrInOutPassId());
                    }
                });

            } else if (data.get(position).getStrStatus().equals("D")) {
                vh.linearAlreadyApproved.setVisibility(View.VISIBLE);
                vh.linearDelete.setVisibility(View.GONE);
                vh.lblAD.setText("Disapproeved !!");
            } else {
                vh.linearAlreadyApproved.setVisibility(View.VISIBLE);
                vh.linearDelete.setVisibility(View.GONE);
                vh.lblAD.setText("Approved !!");
            }
        }else{
            // Both views are hidden explicitly because a recycled holder may still show the delete
            // button or verdict from another row.
            vh.linearAlreadyApproved.setVisibility(View.GONE);
            vh.linearDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter; it only caches view lookups by id
     * from item_personal_pass_temp.
     */
    public static class PersonalPassVH extends RecyclerView.ViewHolder {

        TextView lblNumber, lblName, lblDateAndTime, lblPassType, lblDivision, lblDept, lblReason, lblApprovedBy,
                lblAD,lblPassNo;

        TextView lblInTimeItemPersonalPass;
        TextView lblOutTimeItemPersonalPass;
        TextView lblTimeDiffItemPersonalPass;

        LinearLayout linearDelete;
        LinearLayout linearAlreadyApproved;
        FloatingActionButton btnFloat;

        public PersonalPassVH(@NonNull View itemView) {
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

            lblInTimeItemPersonalPass = itemView.findViewById(R.id.lblInTimeItemPersonalPass);
            lblOutTimeItemPersonalPass = itemView.findViewById(R.id.lblOutTimeItemPersonalPass);
            lblTimeDiffItemPersonalPass = itemView.findViewById(R.id.lblTimeDiffItemPersonalPass);

            linearDelete = itemView.findViewById(R.id.linearDelete);
            linearAlreadyApproved = itemView.findViewById(R.id.linearAlreadyApproved);
            btnFloat = itemView.findViewById(R.id.btnFloatingItemApproval);
        }
    }

}
