/*
 * Lists audit records, one card per AuditViewModel. The audit and target dates are passed to
 * Utils.convertDateFormat with "dd/MM/yyyy hh:mm:ss a" as the input pattern and "dd/MMM/yyyy" as
 * the output. View lookup and binding both run inside try blocks. A failure there is printed and
 * sent to Crashlytics rather than thrown to the RecyclerView.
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Pojo.AuditViewModel;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.util.ArrayList;

public class AuditViewAdapter extends RecyclerView.Adapter<AuditViewAdapter.Vh> {
    private final Context context;
    /**
     * The list is kept by reference, and the adapter only reads it.
     */
    private final ArrayList<AuditViewModel> list;

    public AuditViewAdapter(Context context, ArrayList<AuditViewModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.item_audit_view,parent,false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        // If any step throws, the rest are skipped and the exception is recorded. The views after
        // the failing step then keep whatever this recycled holder showed for its previous item.
        try {
            AuditViewModel currentItem = list.get(position);
            holder.lblAuditNo.setText(currentItem.getAuditNo());
            holder.lblDate.setText(Utils.convertDateFormat(currentItem.getAuditDate(), "dd/MM/yyyy hh:mm:ss a", "dd/MMM/yyyy"));
            holder.lblDepartment.setText(currentItem.getDepartmentName());
            holder.lblLnNumber.setText(currentItem.getLnNo());
            holder.lblAuditor.setText(currentItem.getAuditorName());
            holder.lblAuditee.setText(currentItem.getAuditeeName());
            holder.lblQRR.setText(currentItem.getQuestion());
            holder.lblANER.setText(currentItem.getAuditNotes());
            holder.lblResponsiblePerson.setText(currentItem.getResponsiblePerson());
            holder.lblTargetDate.setText(Utils.convertDateFormat(currentItem.getTargetDate(), "dd/MM/yyyy hh:mm:ss a", "dd/MMM/yyyy"));
            // The status row is hidden only for an empty status, and visibility is set both ways
            // because holders are reused. The label text is still set afterwards, even when its
            // row is hidden.
            if (currentItem.getStatus().equalsIgnoreCase("")) {
                holder.lylStatus.setVisibility(View.GONE);
            } else {
                holder.lylStatus.setVisibility(View.VISIBLE);
            }
            holder.lblStatus.setText(currentItem.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the card's views, found once per inflated card.
     */
    public class Vh extends RecyclerView.ViewHolder {
        private TextView lblAuditNo;
        private TextView lblDate;
        private TextView lblDepartment;
        private TextView lblLnNumber;
        private TextView lblAuditor;
        private TextView lblAuditee;
        private TextView lblQRR;
        private TextView lblANER;
        private TextView lblResponsiblePerson;
        private TextView lblTargetDate;
        private TextView lblStatus;
        private LinearLayout lylStatus;

        public Vh(View itemView) {
            super(itemView);
            // If a lookup throws, the fields after it stay null. Setting text on them during a
            // later bind then throws, and the catch in onBindViewHolder records that.
            try {
                lblAuditNo = itemView.findViewById(R.id.lblAuditNo);
                lblDate = itemView.findViewById(R.id.lblDate);
                lblDepartment = itemView.findViewById(R.id.lblDepartment);
                lblLnNumber = itemView.findViewById(R.id.lblLnNumber);
                lblAuditor = itemView.findViewById(R.id.lblAuditor);
                lblAuditee = itemView.findViewById(R.id.lblAuditee);
                lblQRR = itemView.findViewById(R.id.lblQRR);
                lblANER = itemView.findViewById(R.id.lblANER);
                lblResponsiblePerson = itemView.findViewById(R.id.lblResponsiblePerson);
                lblTargetDate = itemView.findViewById(R.id.lblTargetDate);
                lblStatus = itemView.findViewById(R.id.lblStatus);
                lylStatus = itemView.findViewById(R.id.lylStatus);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
