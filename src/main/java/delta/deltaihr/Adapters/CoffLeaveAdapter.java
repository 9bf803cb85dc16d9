/*
 * Shows a list in a RecyclerView, one row per coffleave item, filling employee id, date, credit,
 * debit and balance columns from the leavedata_table layout. The constructor keeps the list it is
 * given as the live backing data, so callers that change that list must notify the adapter.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Pojo.coffleave;
import delta.deltaihr.R;

import java.util.List;

public class CoffLeaveAdapter extends RecyclerView.Adapter<CoffLeaveAdapter.VhLeave> {
    private Context context;
    private List<coffleave> data;

    public CoffLeaveAdapter(Context context, List<coffleave> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public VhLeave onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.leavedata_table,parent,false);
        return new VhLeave(view);
    }

    @Override
    public void onBindViewHolder(VhLeave holder, int position) {
        coffleave leavedata =data.get(position);
        holder.tvEmpID.setText(leavedata.getEmpId());
        holder.tvDate.setText(leavedata.getDt());
        holder.tvCredit.setText(leavedata.getCredit());
        holder.tvDebit.setText(leavedata.getDebit());
        holder.tvBalance.setText(leavedata.getBalance());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VhLeave extends RecyclerView.ViewHolder {

        TextView tvEmpID,tvDate,tvCredit,tvDebit,tvBalance;
        public VhLeave(View view) {
            super(view);

            // Views are looked up once per holder, so binding a recycled row only sets text.
            tvEmpID=view.findViewById(R.id.tvEmpID);
            tvDate=view.findViewById(R.id.tvDate);
            tvCredit=view.findViewById(R.id.tvCredit);
            tvDebit=view.findViewById(R.id.tvDebit);
            tvBalance=view.findViewById(R.id.tvBalance);
        }
    }
}
