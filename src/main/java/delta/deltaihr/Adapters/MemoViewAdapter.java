/*
 * Lists memos in a RecyclerView and turns taps on a row's approve or decline area into a callback.
 * Each row shows the memo's date, serial number, employee id, penalty reason, penalty target and
 * status from a MemoViewModel in the list given at construction. The approve view reports the memo
 * id with flag "A" and the decline view reports it with "D" through the MemoApproveInterface. The
 * caller does the actual approval.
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

import delta.deltaihr.Interfaces.MemoApproveInterface;
import delta.deltaihr.Pojo.MemoViewModel;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MemoViewAdapter extends RecyclerView.Adapter<MemoViewAdapter.Vh> {

    private final ArrayList<MemoViewModel> list;
    private final Context context;
    private List<MemoViewModel> data;
    private MemoApproveInterface memoApproveInterface;


    public MemoViewAdapter(Context context, ArrayList<MemoViewModel> list ,MemoApproveInterface memoApproveInterface) {
        this.context = context;
        this.list = list;
        this.memoApproveInterface = memoApproveInterface;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_memo_view, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        try {
            MemoViewModel model = list.get(position);
            // The stored date is handed to Utils.convertDateFormat with the source pattern
            // "dd/MM/yyyy hh:mm:ss a" and the target "dd/MMM/yyyy", so the row shows only day,
            // abbreviated month and year, without the time.
            holder.lblDate.setText(Utils.convertDateFormat(model.getDt(), "dd/MM/yyyy hh:mm:ss a", "dd/MMM/yyyy"));
            holder.lblLnNumber.setText(model.getSrNo());
            holder.lblempId.setText(model.getEmpId());
            holder.lblpenaltyreason.setText(model.getPenaltyReason());
            holder.lblpenaltyfor.setText(model.getPenaltyFor());
            holder.lblstatus.setText(model.getStatus());


            // The listener captures position from this bind but reads the memo id from the list
            // only on tap, so the list must still hold the same memo at that index when the user
            // taps. Listeners are reassigned on every bind, replacing those left from the row's
            // previous item.
            holder.linearApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    memoApproveInterface.approvalListener(list.get(position).getMemoId(), "A");

                }
            });

            holder.linearDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    memoApproveInterface.approvalListener(list.get(position).getMemoId(), "D");

                }
            });

        } catch (Exception e) {
            // An exception while binding is printed and sent to Crashlytics instead of crashing
            // the list, so a row may keep fields from its earlier bind.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Vh extends RecyclerView.ViewHolder {
        private TextView lblDate, lblLnNumber, lblempId, lblpenaltyreason, lblremarks, lblpenaltyfor, lblstatus;

        private LinearLayout lylStatus;
        LinearLayout linearapprovedissapprove,linearApprove,linearDecline;
        public Vh(View v) {
            super(v);
            // The same catch-and-report pattern guards the view lookups.
            try {
                lblDate = v.findViewById(R.id.lblDate);
                lblLnNumber = v.findViewById(R.id.lblLnNumber);
                lblempId = v.findViewById(R.id.lblempId);
                lblpenaltyreason = v.findViewById(R.id.lblpenaltyreason);
                lblremarks = v.findViewById(R.id.lblremarks);
                lblpenaltyfor = v.findViewById(R.id.lblpenaltyfor);
                lblstatus = v.findViewById(R.id.lblstatus);
                linearapprovedissapprove = v.findViewById(R.id.linearapprovedissapprove);
                linearApprove=v.findViewById(R.id.linearApprove);
                linearDecline=v.findViewById(R.id.linearDecline);

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);

            }
        }
    }

}
