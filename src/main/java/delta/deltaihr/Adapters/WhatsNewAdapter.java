/*
 * Lists app release notes. Each card shows a version label, a date and up to five description
 * lines. A line with non-empty text is shown with a "-  " bullet prefix; an empty line is hidden
 * with GONE.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Pojo.WhatsNew;
import delta.deltaihr.R;

import java.util.List;

public class WhatsNewAdapter extends RecyclerView.Adapter<WhatsNewAdapter.VhWhatsNew> {

    private Context context;
    private List<WhatsNew> data;

    public WhatsNewAdapter(Context context, List<WhatsNew> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public VhWhatsNew onCreateViewHolder(ViewGroup parent, int viewType) {
        View vVersion = LayoutInflater.from(context).inflate(R.layout.item_whats_new, parent, false);
        VhWhatsNew vhWhatsNew = new VhWhatsNew(vVersion);
        return vhWhatsNew;

    }

    @Override
    public void onBindViewHolder(VhWhatsNew holder, int position) {
        // The version and date are shown exactly as stored; only the description lines get the
        // prefix.
        holder.lblVersion.setText(data.get(position).getLblVersion());
        holder.lblDate.setText(data.get(position).getLblDate());
        // Both branches set visibility because holders are recycled: a line hidden for one release
        // must be made visible again for the next. For example, "Bug fixes" shows as "-  Bug
        // fixes". equals is called on the getter's result, so each getLblDescN must return a
        // non-null string; there is no catch here to absorb a NullPointerException.
        if(!data.get(position).getLblDesc1().equals("")){
            holder.lblDesc1.setVisibility(View.VISIBLE);
            holder.lblDesc1.setText("-  "+data.get(position).getLblDesc1());
        }else{
            // GONE rather than INVISIBLE removes the empty line's space, so the card shrinks to
            // fit the lines that are present.
            holder.lblDesc1.setVisibility(View.GONE);
        }
        if(!data.get(position).getLblDesc2().equals("")){
            holder.lblDesc2.setVisibility(View.VISIBLE);
            holder.lblDesc2.setText("-  "+data.get(position).getLblDesc2());
        }else{
            holder.lblDesc2.setVisibility(View.GONE);
        }
        if(!data.get(position).getLblDesc3().equals("")){
            holder.lblDesc3.setVisibility(View.VISIBLE);
            holder.lblDesc3.setText("-  "+data.get(position).getLblDesc3());
        }else{
            holder.lblDesc3.setVisibility(View.GONE);
        }
        if(!data.get(position).getLblDesc4().equals("")){
            holder.lblDesc4.setVisibility(View.VISIBLE);
            holder.lblDesc4.setText("-  "+data.get(position).getLblDesc4());
        }else{
            holder.lblDesc4.setVisibility(View.GONE);
        }
        // The five slots are fixed by the holder fields, so item_whats_new must provide the ids
        // lblDesc1 to lblDesc5.
        if(!data.get(position).getLblDesc5().equals("")){
            holder.lblDesc5.setVisibility(View.VISIBLE);
            holder.lblDesc5.setText("-  "+data.get(position).getLblDesc5());
        }else{
            holder.lblDesc5.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VhWhatsNew extends RecyclerView.ViewHolder {

        TextView lblVersion,lblDate,lblDesc1,lblDesc2,lblDesc3,lblDesc4,lblDesc5;

        public VhWhatsNew(View itemView) {
            super(itemView);
            lblVersion = (TextView)itemView.findViewById(R.id.lblVersionItemVersion);
            lblDate = (TextView)itemView.findViewById(R.id.lblVersionDateItemVersion);
            lblDesc1 = (TextView)itemView.findViewById(R.id.lblDesc1);
            lblDesc2 = (TextView)itemView.findViewById(R.id.lblDesc2);
            lblDesc3 = (TextView)itemView.findViewById(R.id.lblDesc3);
            lblDesc4 = (TextView)itemView.findViewById(R.id.lblDesc4);
            lblDesc5 = (TextView)itemView.findViewById(R.id.lblDesc5);
        }
    }
}
