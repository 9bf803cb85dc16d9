/*
 * Shows pending leave requests in a RecyclerView, one card per LeaveApprove entry, and passes the
 * user's accept or reject tap back through the LeaveApproveInterface given to the constructor.
 * onCreateViewHolder inflates the row layout, and the view holder looks up its views once.
 * onBindViewHolder then fills those views from the entry at the bound position. The list is stored
 * by reference, so getItemCount and each bind read whatever the caller's list holds at that
 * moment.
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

public class HrLeaveApproveAdapter extends RecyclerView.Adapter<HrLeaveApproveAdapter.VhLeaveApprove> {

    private Context context;
    private List<LeaveApprove> data;
    /**
     * Receives the leave id and a status code from the two row buttons; this callback is how a
     * decision leaves the adapter.
     */
    private LeaveApproveInterface leaveApproveInterface;

    public HrLeaveApproveAdapter(Context context, List<LeaveApprove> data, LeaveApproveInterface leaveApproveInterface) {
        this.context = context;
        this.data = data;
        this.leaveApproveInterface = leaveApproveInterface;
    }

    @Override
    public VhLeaveApprove onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself, while passing parent
        // still lets the row take its layout params from it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_leave_approve, parent, false);
        return new VhLeaveApprove(view);
    }

    /**
     * Each text field is cleared first and then written only when Utils.isEmpty reports a value
     * for it, so a field without data is shown blank.
     */
    @Override
    public void onBindViewHolder(VhLeaveApprove approve, final int position) {

        // Clearing these fields first matters because holders are reused; without it a recycled
        // card would keep the previous request's text wherever this entry has no value.
        approve.lblEmpName.setText("");
        approve.lblEmpId.setText("");
        approve.lblLeaveType.setText("");
        approve.lblFromDate.setText("");
        approve.lblFromSession.setText("");
        approve.lblToDate.setText("");
        approve.lblLeaveReason.setText("");
        approve.lblLeaveCount.setText("");

        if (!Utils.isEmpty(data.get(position).getEmpName())) {
            approve.lblEmpName.setText(data.get(position).getEmpName());
        }

        if (!Utils.isEmpty(data.get(position).getEmpId())) {
            approve.lblEmpId.setText(data.get(position).getEmpId());
        }

        if (!Utils.isEmpty(data.get(position).getLeaveType())) {
            approve.lblLeaveType.setText(data.get(position).getLeaveType());
        }

        // The date is the day, a space, then the month, e.g. "12" and "Jan" give "12 Jan". If
        // either part is empty, the label stays blank.
        if (!Utils.isEmpty(data.get(position).getFromDt()) && !Utils.isEmpty(data.get(position).getFromMonth())) {
            approve.lblFromDate.setText(data.get(position).getFromDt().concat(" ").concat(data.get(position).getFromMonth()));
        }

        if (!Utils.isEmpty(data.get(position).getFromLeaveSession())) {
            approve.lblFromSession.setText(data.get(position).getFromLeaveSession());
        }

        if (!Utils.isEmpty(data.get(position).getToDt()) && !Utils.isEmpty(data.get(position).getToMonth())) {
            approve.lblToDate.setText(data.get(position).getToDt().concat(" ").concat(data.get(position).getToMonth()));
        }

        // The to-session decides the layout. With one, the card shows the to-date header, date and
        // session and labels the start "From Date :". Without one, those three views are hidden
        // and the start is labelled "Date :".
        if (!Utils.isEmpty(data.get(position).getToLeaveSession())) {
            approve.lblToSession.setText(data.get(position).getToLeaveSession());
            approve.lblHeaderToDate.setVisibility(View.VISIBLE);
            approve.lblToDate.setVisibility(View.VISIBLE);
            approve.lblToSession.setVisibility(View.VISIBLE);
            approve.lblHeaderFromDate.setText("From Date :");
        } else {
            approve.lblHeaderToDate.setVisibility(View.GONE);
            approve.lblToDate.setVisibility(View.GONE);
            approve.lblToSession.setVisibility(View.GONE);
            approve.lblHeaderFromDate.setText("Date :");
        }

        if (!Utils.isEmpty(data.get(position).getLeaveReason())) {
            approve.lblLeaveReason.setText(data.get(position).getLeaveReason());
        }

        // A count ending in ".0" is shown without it, e.g. "3.0" becomes "3", while "1.5" is shown
        // unchanged.
        if (!Utils.isEmpty(data.get(position).getLeaveCnt())) {
            if (data.get(position).getLeaveCnt().endsWith(".0")) {
                String days = data.get(position).getLeaveCnt().replace(".0", "");
                approve.lblLeaveCount.setText(days);
            } else {
                approve.lblLeaveCount.setText(data.get(position).getLeaveCnt());
            }
        }

        // Reads the entry at the position captured when this row was bound and sends its leave id
        // with the code "H".
        approve.linearAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaveApproveInterface.onAccepted(data.get(position).getEmpLeaveId(), "H");
            }
        });

        // Uses the same callback as accept and differs only in the code "D", so the receiver must
        // tell the two apart by that argument.
        approve.linearReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaveApproveInterface.onAccepted(data.get(position).getEmpLeaveId(), "D");
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout so binding does not search the
     * view tree again.
     */
    public class VhLeaveApprove extends RecyclerView.ViewHolder {

        TextView lblEmpName, lblEmpId, lblLeaveType, lblHeaderFromDate, lblHeaderToDate, lblFromDate,
                lblToDate, lblFromSession, lblToSession, lblLeaveReason, lblLeaveCount;
        LinearLayout linearAccept, linearReject;
        EditText txtRemarks;

        public VhLeaveApprove(View view) {
            super(view);

            lblEmpName = view.findViewById(R.id.lblEmpNameItemLeaveApproval);
            lblEmpId = view.findViewById(R.id.lblEmpIdItemLeaveApproval);
            lblLeaveType = view.findViewById(R.id.lblLeaveTypeLeaveApproval);
            lblHeaderFromDate = view.findViewById(R.id.lblFromDateHeaderLeaveApproval);
            lblHeaderToDate = view.findViewById(R.id.lblToDateHeaderLeaveApproval);
            lblFromDate = view.findViewById(R.id.lblFromDateLeaveApproval);
            lblToDate = view.findViewById(R.id.lblToDateLeaveApproval);
            lblFromSession = view.findViewById(R.id.lblFromSessionLeaveApproval);
            lblToSession = view.findViewById(R.id.lblToSessionLeaveApproval);
            lblLeaveReason = view.findViewById(R.id.lblLeaveReasonLeaveApproval);
            lblLeaveCount = view.findViewById(R.id.lblLeaveCountItemLeaveApprove);
            linearAccept = view.findViewById(R.id.linearAcceptLeaveApproval);
            linearReject = view.findViewById(R.id.linearRejectLeaveApproval);
            txtRemarks = view.findViewById(R.id.txtLeaveNoteLeaveApproval);

        }
    }
}
