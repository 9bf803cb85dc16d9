/*
 * Shows pending leave requests for a decision, one item_leave_approve row per LeaveApprove record.
 * Each bind first blanks the main labels, then fills the employee, leave type, date, session,
 * reason and count fields that have values. The accept and reject panels pass the record's
 * EmpLeaveId, together with status "A" or "D", to the LeaveApproveInterface given to the
 * constructor. That callback decides what happens next; the adapter itself changes neither the
 * list nor the row.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Interfaces.LeaveApproveInterface;
import delta.deltaihr.Pojo.LeaveApprove;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.util.List;

public class LeaveApproveAdapter extends RecyclerView.Adapter<LeaveApproveAdapter.VhLeaveApprove> {
    private Context context;
    private List<LeaveApprove> data;
    /**
     * Receives every accept and reject tap; both go through onAccepted and are told apart only by
     * the status argument.
     */
    private LeaveApproveInterface leaveApproveInterface;

    public LeaveApproveAdapter(Context context, List<LeaveApprove> data, LeaveApproveInterface leaveApproveInterface) {
        this.context = context;
        this.data = data;
        this.leaveApproveInterface = leaveApproveInterface;
    }

    @Override
    public VhLeaveApprove onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_leave_approve,
                viewGroup, false);
        return new VhLeaveApprove(view);
    }

    @Override
    public void onBindViewHolder(VhLeaveApprove vhLeaveApprove, final int i) {
        // These labels are cleared first because the checks below only ever write non-empty
        // values; without the reset, a recycled holder would keep a previous employee's text for
        // any field the current record leaves empty.
        vhLeaveApprove.lblEmpName.setText("");
        vhLeaveApprove.lblEmpId.setText("");
        vhLeaveApprove.lblLeaveType.setText("");
        vhLeaveApprove.lblFromDate.setText("");
        vhLeaveApprove.lblFromSession.setText("");
        vhLeaveApprove.lblToDate.setText("");
        vhLeaveApprove.lblLeaveCount.setText("");

        if (!Utils.isEmpty(data.get(i).getEmpName())) {
            vhLeaveApprove.lblEmpName.setText(data.get(i).getEmpName());
        }

        if (!Utils.isEmpty(data.get(i).getEmpId())) {
            vhLeaveApprove.lblEmpId.setText(data.get(i).getEmpId());
        }

        if (!Utils.isEmpty(data.get(i).getLeaveType())) {
            vhLeaveApprove.lblLeaveType.setText(data.get(i).getLeaveType());
        }

        // Shown as day then month, so "5" and "Jun" become "5 Jun".
        if (!Utils.isEmpty(data.get(i).getFromDt()) && !Utils.isEmpty(data.get(i).getFromMonth())) {
            vhLeaveApprove.lblFromDate.setText(data.get(i).getFromDt()
                    .concat(" ").concat(data.get(i).getFromMonth()));
        }

        if (!Utils.isEmpty(data.get(i).getFromLeaveSession())) {
            vhLeaveApprove.lblFromSession.setText(data.get(i).getFromLeaveSession());
        }


        if (!Utils.isEmpty(data.get(i).getToDt()) && !Utils.isEmpty(data.get(i).getToMonth())) {
            vhLeaveApprove.lblToDate.setText(data.get(i).getToDt()
                    .concat(" ").concat(data.get(i).getToMonth()));
        }




        // A to-session marks a multi-day request: the to-date column is shown and the header reads
        // "From Date :". Without one the request is shown as a single date, the to-date column is
        // hidden and the header becomes "Date :", even if a to date was written above.
        if (!Utils.isEmpty(data.get(i).getToLeaveSession())){
            vhLeaveApprove.lblToSession.setText(data.get(i).getToLeaveSession());
            vhLeaveApprove.lblHeaderToDate.setVisibility(View.VISIBLE);
            vhLeaveApprove.lblToDate.setVisibility(View.VISIBLE);
            vhLeaveApprove.lblToSession.setVisibility(View.VISIBLE);
            vhLeaveApprove.lblHeaderFromDate.setText("From Date :");
        }else{
            vhLeaveApprove.lblHeaderToDate.setVisibility(View.GONE);
            vhLeaveApprove.lblToDate.setVisibility(View.GONE);
            vhLeaveApprove.lblToSession.setVisibility(View.GONE);
            vhLeaveApprove.lblHeaderFromDate.setText("Date :");
        }

        if (!Utils.isEmpty(data.get(i).getLeaveReason())) {
            vhLeaveApprove.lblLeaveReason.setText(data.get(i).getLeaveReason());
        } else {
            vhLeaveApprove.lblLeaveReason.setText("");
        }

        // Whole counts drop the trailing ".0", so "2.0" displays as "2", while "1.5" is shown
        // unchanged.
        if (!Utils.isEmpty(data.get(i).getLeaveCnt())) {

            if (data.get(i).getLeaveCnt().endsWith(".0")){
                String leavCnt=data.get(i).getLeaveCnt().replace(".0","");
                vhLeaveApprove.lblLeaveCount.setText(leavCnt);
            }else{
                vhLeaveApprove.lblLeaveCount.setText(data.get(i).getLeaveCnt());
            }

        }

        vhLeaveApprove.linearAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends status A for this row's EmpLeaveId, looked up with the position captured
                // when the row was bound.
                leaveApproveInterface.onAccepted(data.get(i).getEmpLeaveId(), "A");
            }
        });

        vhLeaveApprove.linearReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same callback as accept, with status D for this row's EmpLeaveId.
                leaveApproveInterface.onAccepted(data.get(i).getEmpLeaveId(), "D");
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Resolves each row view once per holder, including the date headers whose text and visibility
     * depend on the to-session.
     */
    public class VhLeaveApprove extends RecyclerView.ViewHolder {
        TextView lblEmpName, lblEmpId, lblLeaveType, lblFromDate, lblToDate, lblFromSession,
                lblToSession, lblLeaveReason, lblLeaveCount, lblHeaderFromDate, lblHeaderToDate;

        LinearLayout linearAccept, linearReject;
        EditText txtRemarks;

        public VhLeaveApprove(View itemView) {
            super(itemView);

            lblEmpName = itemView.findViewById(R.id.lblEmpNameItemLeaveApproval);
            lblEmpId = itemView.findViewById(R.id.lblEmpIdItemLeaveApproval);
            lblLeaveType = itemView.findViewById(R.id.lblLeaveTypeLeaveApproval);
            lblHeaderFromDate = itemView.findViewById(R.id.lblFromDateHeaderLeaveApproval);
            lblHeaderToDate = itemView.findViewById(R.id.lblToDateHeaderLeaveApproval);
            lblFromDate = itemView.findViewById(R.id.lblFromDateLeaveApproval);
            lblToDate = itemView.findViewById(R.id.lblToDateLeaveApproval);
            lblFromSession = itemView.findViewById(R.id.lblFromSessionLeaveApproval);
            lblToSession = itemView.findViewById(R.id.lblToSessionLeaveApproval);
            lblLeaveReason = itemView.findViewById(R.id.lblLeaveReasonLeaveApproval);
            lblLeaveCount = itemView.findViewById(R.id.lblLeaveCountItemLeaveApprove);
            linearAccept = itemView.findViewById(R.id.linearAcceptLeaveApproval);
            linearReject = itemView.findViewById(R.id.linearRejectLeaveApproval);
            txtRemarks = itemView.findViewById(R.id.txtLeaveNoteLeaveApproval);
        }
    }
}
