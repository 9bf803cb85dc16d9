/*
 * Shows the kaizen entries for one key value, with the marks column's header chosen from the type
 * string passed to the constructor. Each bind sets that header, blanks the row's fields and then
 * writes only the fields the KaizenDetails entry has. The date goes through
 * Utils.getConvertedDateOt, and whole-number marks lose their decimal ending.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Pojo.KaizenDetails;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.util.List;

public class KaizenDetailsAdapter extends RecyclerView.Adapter<KaizenDetailsAdapter.VhKaizenDetails> {

    private Context context;
    private List<KaizenDetails> data;
    /**
     * Compared against "IdeaGenerator", "TeamLeader" and "TeamMember"; any other value leaves the
     * marks header as inflated.
     */
    private String type;

    public KaizenDetailsAdapter(Context context, List<KaizenDetails> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public VhKaizenDetails onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_kaizen_detail, parent, false);
        return new VhKaizenDetails(v);
    }

    @Override
    public void onBindViewHolder(final VhKaizenDetails holder, final int position) {


        if (type.equals("IdeaGenerator")) {
            holder.lblHeaderKaizenMarks.setText("Idea Generator Marks");
        }
        if (type.equals("TeamLeader")) {
            holder.lblHeaderKaizenMarks.setText("Team Leader Marks");
        }
        if (type.equals("TeamMember")) {
            holder.lblHeaderKaizenMarks.setText("Team Member Marks");
        }

        // Blanking before the checks stops a reused row from showing the previous entry's values
        // where this entry has none.
        holder.lblDate.setText("");
        holder.lblMdApprovedNo.setText("");
        holder.lblTitle.setText("");
        holder.lblKaizenMarks.setText("");
        holder.lblIGTMTLMarks.setText("");
        holder.lblDepartment.setText("");
        holder.lblSts.setText("");

        if (!TextUtils.isEmpty(data.get(position).getDt())) {
            holder.lblDate.setText(Utils.getConvertedDateOt(data.get(position).getDt()));
        }

        if (!TextUtils.isEmpty(data.get(position).getMdApprovedNo())) {
            holder.lblMdApprovedNo.setText(data.get(position).getMdApprovedNo());
        }

        if (!TextUtils.isEmpty(data.get(position).getTitle())) {
            holder.lblTitle.setText(data.get(position).getTitle());
        }

        // Both decimal endings are stripped in order. "5.0" loses ".0" in the first step; "5.00"
        // does not end in ".0", so the second step catches it. Both become "5".
        if (!TextUtils.isEmpty(data.get(position).getKaizenMarks())) {
            String kmarks = data.get(position).getKaizenMarks();
            if (kmarks.endsWith(".0")) {
                kmarks = kmarks.replace(".0", "");
            }

            if (kmarks.endsWith(".00")) {
                kmarks = kmarks.replace(".00", "");
            }
            holder.lblKaizenMarks.setText(kmarks);
        }

        // These marks are trimmed the same way as the kaizen marks, e.g. "2.00" becomes "2" and
        // "2.5" stays.
        if (!TextUtils.isEmpty(data.get(position).getIdeaGeneratorMarks())) {
            String igtmtl = data.get(position).getIdeaGeneratorMarks();
            if (igtmtl.endsWith(".0")) {
                igtmtl = igtmtl.replace(".0", "");
            }
            if (igtmtl.endsWith(".00")) {
                igtmtl = igtmtl.replace(".00", "");
            }
            holder.lblIGTMTLMarks.setText(igtmtl);
        }

        if (!TextUtils.isEmpty(data.get(position).getImplementIn())) {
            holder.lblDepartment.setText(data.get(position).getImplementIn());
        }

        if (!TextUtils.isEmpty(data.get(position).getStatus())) {
            holder.lblSts.setText(data.get(position).getStatus());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class VhKaizenDetails extends RecyclerView.ViewHolder {

        private TextView lblDate,
                lblMdApprovedNo,
                lblTitle,
                lblHeaderKaizenMarks,
                lblKaizenMarks,
                lblIGTMTLMarks,
                lblDepartment,
                lblSts;

        VhKaizenDetails(View v) {
            super(v);

            lblDate = v.findViewById(R.id.lblDateItemKD);
            lblMdApprovedNo = v.findViewById(R.id.lblMdApprovedNoItemKD);
            lblTitle = v.findViewById(R.id.lblTitleItemKD);
            lblHeaderKaizenMarks = v.findViewById(R.id.lblHeaderKaizenMarksItemKD);
            lblKaizenMarks = v.findViewById(R.id.lblKaizenMarksItemKD);
            lblIGTMTLMarks = v.findViewById(R.id.lblMarksItemKD);
            lblDepartment = v.findViewById(R.id.lblDepartmentItemKD);
            lblSts = v.findViewById(R.id.lblStatusItemKD);
        }

    }
}
