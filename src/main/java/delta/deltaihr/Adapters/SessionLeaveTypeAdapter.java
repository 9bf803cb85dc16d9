/*
 * Lists leave session types as plain text rows with alternating backgrounds. A tapped row's id and
 * name are reported to the SessionLeaveTypeInterface given at construction.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Interfaces.SessionLeaveTypeInterface;
import delta.deltaihr.Pojo.SessionLeaveType;
import delta.deltaihr.R;

import java.util.List;

public class SessionLeaveTypeAdapter extends RecyclerView.Adapter<SessionLeaveTypeAdapter.VhSession> {
    private Context context;
    private List<SessionLeaveType> data;
    SessionLeaveTypeInterface sessionLeaveTypeInterface;

    public SessionLeaveTypeAdapter(Context context, List<SessionLeaveType> data, SessionLeaveTypeInterface sessionLeaveTypeInterface) {
        this.context = context;
        this.data = data;
        this.sessionLeaveTypeInterface = sessionLeaveTypeInterface;
    }

    @Override
    public VhSession onCreateViewHolder(ViewGroup parent, int viewType) {
        View session = LayoutInflater.from(context).inflate(R.layout.item_session_leave, parent, false);
        VhSession vhSession = new VhSession(session);
        return vhSession;
    }

    @Override
    public void onBindViewHolder(VhSession holder, final int position) {
        // Odd positions paint the label white; even positions restore the layout background.
        if (position % 2 != 0) {
            holder.lblName.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            // Restoring is needed because holders are recycled. For example, a holder painted
            // white at position 3 (3 % 2 = 1) and rebound at position 4 (4 % 2 = 0) would
            // otherwise stay white.
            holder.lblName.setBackgroundDrawable(holder.defaultBackground);
        }
        holder.lblName.setText(data.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id and name are looked up from the list when the row is tapped, using the
                // position captured when it was bound.
                sessionLeaveTypeInterface.onItemSelected(data.get(position).getId(),data.get(position).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VhSession extends RecyclerView.ViewHolder {
        TextView lblName;
        Drawable defaultBackground;

        public VhSession(View itemView) {
            super(itemView);
            lblName = (TextView) itemView.findViewById(R.id.lblSessionLeaveType);
            // This is read once, before any bind can paint the label white, so it holds the
            // layout's original background for every later restore.
            defaultBackground = lblName.getBackground();
        }
    }
}
