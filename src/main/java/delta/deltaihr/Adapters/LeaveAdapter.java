/*
 * Binds a list of Leave records into leave history rows, one item_leave view per record.
 * onBindViewHolder reads each record's status code to choose the date badge colour and which of
 * three status panels is visible. It then fills the date range, leave type, reason and the HOD and
 * HR approval sections. Rows that span more than one day get a details link that opens
 * LeaveDetailsFragment as a bottom sheet, passing only the record's EmpLeaveId in its arguments.
 * The context given to the constructor inflates rows, loads drawables and hosts that bottom sheet,
 * so it has to be a FragmentActivity.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Fragments.LeaveDetailsFragment;
import delta.deltaihr.Pojo.Leave;
import delta.deltaihr.Pojo.LeaveDetails;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.VhLeave> {
    /**
     * Used to inflate rows and load badge drawables, and cast to FragmentActivity to show the
     * details bottom sheet.
     */
    private Context context;
    private List<Leave> data;
    private List<LeaveDetails> listLeaveDetails = new ArrayList<>();

    public LeaveAdapter(Context context, List<Leave> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public VhLeave onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_leave, viewGroup, false);
        return new VhLeave(view);
    }

    @Override
    public void onBindViewHolder(VhLeave vhLeave, final int i) {


        // Status codes P, A and D each set the badge drawable, the date text colour and exactly
        // one visible status panel; the dark D badge needs white text, the other two black. A
        // status outside these three runs no branch, so a recycled holder keeps whatever the
        // previous row set.
        if (data.get(i).getStatus().equals("P")) {
            vhLeave.linearDate.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_round_yellow));
            vhLeave.lblFromDate.setTextColor(Color.BLACK);
            vhLeave.lblToDate.setTextColor(Color.BLACK);
            vhLeave.lblDash.setTextColor(Color.BLACK);
            vhLeave.linearApproved.setVisibility(View.GONE);
            vhLeave.linearDisapproved.setVisibility(View.GONE);
            vhLeave.linearPending.setVisibility(View.VISIBLE);
        } else if (data.get(i).getStatus().equals("A")) {
            vhLeave.linearDate.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_round_green));
            vhLeave.lblFromDate.setTextColor(Color.BLACK);
            vhLeave.lblToDate.setTextColor(Color.BLACK);
            vhLeave.lblDash.setTextColor(Color.BLACK);
            vhLeave.linearApproved.setVisibility(View.VISIBLE);
            vhLeave.linearDisapproved.setVisibility(View.GONE);
            vhLeave.linearPending.setVisibility(View.GONE);
        } else if (data.get(i).getStatus().equals("D")) {
            vhLeave.linearDate.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_round_black));
            vhLeave.lblFromDate.setTextColor(Color.WHITE);
            vhLeave.lblToDate.setTextColor(Color.WHITE);
            vhLeave.lblDash.setTextColor(Color.WHITE);
            vhLeave.linearApproved.setVisibility(View.GONE);
            vhLeave.linearDisapproved.setVisibility(View.VISIBLE);
            vhLeave.linearPending.setVisibility(View.GONE);
        }

        // The raw status code, for example "A", is written as it stands rather than turned into a
        // word.
        if (!Utils.isEmpty(data.get(i).getStatus())) {
            vhLeave.tvLeaveStatus.setText(data.get(i).getStatus());
        }

        // Day and month are joined with a space, so FromDt "12" and FromMonth "Mar" show as "12
        // Mar"; if either is empty the label is left untouched.
        if (!Utils.isEmpty(data.get(i).getFromDt()) && !Utils.isEmpty(data.get(i).getFromMonth())) {
            vhLeave.lblFromDate.setText(data.get(i).getFromDt().concat(" ").concat(data.get(i).getFromMonth()));
        }

        if (!Utils.isEmpty(data.get(i).getToDt()) && !Utils.isEmpty(data.get(i).getToMonth())) {
            vhLeave.lblToDate.setText(data.get(i).getToDt().concat(" ").concat(data.get(i).getToMonth()));

            // Both views are made visible first because a recycled holder may have hidden them for
            // an earlier one-day row.
            vhLeave.lblToDate.setVisibility(View.VISIBLE);
            vhLeave.lblDash.setVisibility(View.VISIBLE);
            // Equal day and month on both ends means a single-day leave: 12 Mar to 12 Mar shows
            // just "12 Mar" with no details link, while 12 Mar to 14 Mar shows "12 Mar - 14 Mar"
            // with the View Details link.
            if (data.get(i).getFromDt().equals(data.get(i).getToDt()) && data.get(i).getFromMonth().equals(data.get(i).getToMonth())) {
                vhLeave.lblDash.setVisibility(View.GONE);
                vhLeave.lblToDate.setVisibility(View.GONE);
                vhLeave.lblViewDetails.setVisibility(View.GONE);
            } else {
                vhLeave.lblViewDetails.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a to date the row is shown like a one-day leave, so the details link is
            // hidden.
            vhLeave.lblToDate.setVisibility(View.GONE);
            vhLeave.lblDash.setVisibility(View.GONE);
            vhLeave.lblViewDetails.setVisibility(View.GONE);
        }


        if (!Utils.isEmpty(data.get(i).getLeaveType())) {
            vhLeave.lblLeaveType.setText(data.get(i).getLeaveType());
        }

        // The else branch clears the reason so a recycled row never shows a previous record's
        // text.
        if (!Utils.isEmpty(data.get(i).getLeaveReason())) {
            vhLeave.lblLeaveDesc.setText(data.get(i).getLeaveReason());
        } else {
            vhLeave.lblLeaveDesc.setText("");
        }

        // The HOD section is shown only when an approval value exists, with its remarks taken from
        // getApproveDisapproveReason; without one, placeholders are written and the section is
        // hidden.
        if (!Utils.isEmpty(data.get(i).getApproved())) {
            vhLeave.lnHodLinear.setVisibility(View.VISIBLE);
            vhLeave.hodStatus.setText(data.get(i).getApproved());
            vhLeave.lblHodRemarks.setText(data.get(i).getApproveDisapproveReason());
        } else {
            vhLeave.hodStatus.setText(" - ");
            vhLeave.lblHodRemarks.setText(" - ");

            vhLeave.lnHodLinear.setVisibility(View.GONE);
        }

        // The HR section follows the same rule, using the HR approval and HR reason fields.
        if (!Utils.isEmpty(data.get(i).getApprovedByHR())) {
            vhLeave.lnHrLinear.setVisibility(View.VISIBLE);
            vhLeave.hrStatus.setText(data.get(i).getApprovedByHR());
            vhLeave.lblHRRemarks.setText(data.get(i).getAppDisReasonHR());
        } else {
            vhLeave.lnHrLinear.setVisibility(View.GONE);
            vhLeave.hrStatus.setText(" - ");
            vhLeave.lblHRRemarks.setText(" - ");

        }

        // The listener is replaced on every bind and uses the position i captured at that time to
        // look up the EmpLeaveId sent to the bottom sheet.
        vhLeave.lblViewDetails.setOnClickListener(view -> {
            if (context != null) {
                LeaveDetailsFragment detailBottomSheet = new LeaveDetailsFragment();

                Bundle bundle = new Bundle();
                bundle.putString("EmpLeaveId", data.get(i).getEmpLeaveId());
                detailBottomSheet.setArguments(bundle);

                // The cast requires the adapter's context to be a FragmentActivity; any other
                // Context throws ClassCastException here. The "bottom_sheet" tag names the shown
                // fragment in the support fragment manager.
                detailBottomSheet.show(((FragmentActivity) context)
                                .getSupportFragmentManager(),
                        "bottom_sheet");
            }

        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row view once when the holder is created, so onBindViewHolder can set them on
     * every bind without repeated findViewById calls.
     */
    public class VhLeave extends RecyclerView.ViewHolder {
        TextView lblFromDate, lblToDate, lblDash, lblLeaveType, lblLeaveDesc, lblViewDetails,
                lblRemarksByHod;
        LinearLayout linearDate, linearPending, linearApproved, linearDisapproved, linearViewDetails, linearRemarksBy;
        TextView hodStatus, lblHodRemarks, hrStatus, lblHRRemarks;
        LinearLayout lnHodLinear, lnHrLinear;
        TextView tvLeaveStatus;

        public VhLeave(View itemView) {
            super(itemView);
            lblLeaveType = itemView.findViewById(R.id.lblLeaveTypeItemLeave);
            lblLeaveDesc = itemView.findViewById(R.id.lblLeaveDescItemLeave);
            lblFromDate = itemView.findViewById(R.id.lblFromDateItemLeave);
            lblToDate = itemView.findViewById(R.id.lblToDateItemLeave);
            lblDash = itemView.findViewById(R.id.lblDashItemLeave);
            lblViewDetails = itemView.findViewById(R.id.lblViewDetailsItemLeave);
            linearDate = itemView.findViewById(R.id.linearDateItemLeave);
            linearPending = itemView.findViewById(R.id.linearPendingItemLeave);
            linearApproved = itemView.findViewById(R.id.linearAcceptedItemLeave);
            linearDisapproved = itemView.findViewById(R.id.linearRejectedItemLeave);
            linearViewDetails = itemView.findViewById(R.id.linearViewDetailsItemLeaveDetails);
            linearRemarksBy = itemView.findViewById(R.id.linearRemarksByItemLeave);
            hodStatus = itemView.findViewById(R.id.hodStatus);
            lblHodRemarks = itemView.findViewById(R.id.lblHodRemarks);
            hrStatus = itemView.findViewById(R.id.hrStatus);
            lblHRRemarks = itemView.findViewById(R.id.lblHRRemarks);
            lnHodLinear = itemView.findViewById(R.id.lnHodLinear);
            lnHrLinear = itemView.findViewById(R.id.lnHrLinear);
            tvLeaveStatus = itemView.findViewById(R.id.tvLeaveStatus);
        }
    }
}
