/*
 * Lists late arrivals in a RecyclerView, copying each LateIn entry's date, time, in-time and shift
 * straight into the row's labels.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Pojo.LateIn;
import delta.deltaihr.R;

import java.util.List;

public class LateInAdapter extends RecyclerView.Adapter<LateInAdapter.LateInVH> {

    public Context context;
    public List<LateIn> data;

    public LateInAdapter(Context context,List<LateIn> data)
    {
        this.context=context;
        this.data=data;
    }

    @Override
    public LateInVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches each row itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_late_in,parent,false);
        return new LateInVH(view);
    }

    @Override
    public void onBindViewHolder(LateInVH holder, int position) {
        // Every label is overwritten on each bind, so reused rows need no clearing first.
        LateIn model=data.get(position);

        holder.lblDate.setText(model.getDate());
        holder.lblTime.setText(model.getTime());
        holder.lblInTime.setText(model.getInTime());
        holder.lblShiftTime.setText(model.getShift());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class LateInVH extends RecyclerView.ViewHolder {

        TextView lblDate,lblInTime,lblTime,lblShiftTime;
        CardView card1;

        /**
         * Finds the labels and card once, when the row layout is inflated.
         */
        public LateInVH(View view)
        {
            super(view);

            lblDate=view.findViewById(R.id.lblDateLateIn);
            lblInTime=view.findViewById(R.id.lblInTimeLateIn);
            lblTime=view.findViewById(R.id.lblTimeLateIn);
            lblShiftTime=view.findViewById(R.id.lblShiftTimeLateIn);
            card1=view.findViewById(R.id.card1);

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            }


        }
    }
}
