/*
 * Lists notifications with their text and date, and colours a type label green or red for each
 * item. Binding has no exception handling and compares the type string directly, so a null type
 * throws.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Pojo.Notifications;
import delta.deltaihr.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.VHNotification>{

    private Context context;
    private List<Notifications> data;

    public NotificationAdapter(Context context, List<Notifications> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public VHNotification onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_notificaiton, parent, false);
        return new VHNotification(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VHNotification holder, int position) {

        // Case-sensitive match: only exactly "True" gives green, and "true", "False" or any other
        // value gives red. Both branches set a colour, so a recycled holder never keeps the
        // previous row's colour.
        if (data.get(position).getType().equals("True")) {
            holder.lblType.setBackgroundColor(Color.GREEN);
        } else {
            holder.lblType.setBackgroundColor(Color.RED);
        }

        // Notes and date are shown as received, with no formatting.
        holder.lblNotification.setText(data.get(position).getNotes());
        holder.lblDateAndTime.setText(data.get(position).getDate());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VHNotification extends RecyclerView.ViewHolder{

        TextView lblNotification, lblType, lblDateAndTime;
        public VHNotification(@NonNull View itemView) {
            super(itemView);

            lblNotification = itemView.findViewById(R.id.lblNotification);
            lblType = itemView.findViewById(R.id.lblNotificationType);
            lblDateAndTime = itemView.findViewById(R.id.lblDateAndTime);

        }
    }

}
