/*
 * Shows a selectable list of employees, one row per NotifyTo with the name and "EmpId : " plus the
 * id. A tap reports that row's id and name through NotifyToInterface.onItemSelected. Rows
 * alternate between a white background and the layout's own background.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Interfaces.NotifyToInterface;
import delta.deltaihr.Pojo.NotifyTo;
import delta.deltaihr.R;

import java.util.List;

public class NotifyToAdapter extends RecyclerView.Adapter<NotifyToAdapter.VhNotyfy>{
    private Context context;
    private List<NotifyTo> data;
    private NotifyToInterface notifyToInterface;

    public NotifyToAdapter(Context context, List<NotifyTo> data, NotifyToInterface notifyToInterface) {
        this.context = context;
        this.data = data;
        this.notifyToInterface = notifyToInterface;
    }

    @NonNull
    @Override
    public VhNotyfy onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view  = LayoutInflater.from(context).inflate(R.layout.item_notyfy_to,parent,false);
        return new VhNotyfy(view);

    }

    @Override
    public void onBindViewHolder(@NonNull VhNotyfy holder, int position) {

        // Odd positions get white and even ones get back the background saved in the holder, e.g.
        // position 3 is white and position 4 uses the layout default. Restoring it matters because
        // a recycled holder may last have shown an odd row.
        if(position%2!=0){
           holder.linearItem.setBackground(new ColorDrawable(Color.WHITE));
        } else {
           holder.linearItem.setBackground(holder.defaultBackground);
        }
        holder.lblName.setText(data.get(position).getEmpName());
        // String.concat throws NullPointerException on a null id, and nothing here catches it.
        holder.lblId.setText("EmpId : ".concat(data.get(position).getEmpId()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Id and name are read from data at the bound position when the tap happens.
                notifyToInterface.onItemSelected(data.get(position).getEmpId(),data.get(position).getEmpName());
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VhNotyfy extends RecyclerView.ViewHolder{

        TextView lblName,lblId;
        LinearLayout linearItem;
        Drawable defaultBackground;

        public VhNotyfy(@NonNull View itemView) {
            super(itemView);

            lblName = itemView.findViewById(R.id.lblEmpNameItemNotifyTo);
            lblId = itemView.findViewById(R.id.lblEmpIdItemNotifyTo);
            linearItem = itemView.findViewById(R.id.linearItemNotifyTo);
            // Saved before any bind changes the background, so it is the layout's original
            // drawable.
            defaultBackground = linearItem.getBackground();

        }
    }

}
