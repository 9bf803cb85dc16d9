/*
 * Lists overtime months, each row showing a month-year label and that month's total hours, and
 * reports the tapped month to an OvertimeInterface. Totals come from a separate list read by the
 * same index as the months, so the two lists must stay aligned: entry i of the totals belongs to
 * month i.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Activities.OverTimeActivity;
import delta.deltaihr.Interfaces.OvertimeInterface;
import delta.deltaihr.Pojo.Overtime;
import delta.deltaihr.R;

import java.util.ArrayList;
import java.util.List;

public class OtMonthlistAdapter extends RecyclerView.Adapter<OtMonthlistAdapter.ViewHolder> {

    private List<Overtime> data;
    private Context context;
    private ArrayList<String> totalHour = new ArrayList<>();
    private OvertimeInterface otInterface;

    public OtMonthlistAdapter(OverTimeActivity overTimeActivity, List<Overtime> overTimeResultsItems,
                              OvertimeInterface otInterface, ArrayList<String> arrayList) {
        this.context= overTimeActivity;
        this.data = overTimeResultsItems;
        this.otInterface=otInterface;
        // The caller's list replaces the empty list created at the field, so the totals are
        // whatever the caller puts in that list.
        totalHour=arrayList;
    }

    @NonNull
    @Override
    public OtMonthlistAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate
                (R.layout.item_overtimemonthlist, parent, false);
        return new OtMonthlistAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OtMonthlistAdapter.ViewHolder holder, int position) {
        try {
            holder.monthName.setText(data.get(position).getMonthYear());

            holder.headerCardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the position captured at bind time, so the reported month is the one
                    // the row showed when it was last bound.
                    otInterface.selectedMonthName(data.get(position).getMonthYear());

                }
            });
            // Set last, so if the totals list has no entry at this position, the exception is
            // caught below and the row still shows its month and responds to taps.
            holder.totalMin.setText(totalHour.get(position) + " Hr");
        }catch (Exception e){
            e.getMessage();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

     public class ViewHolder extends RecyclerView.ViewHolder {
        TextView totalMin,monthName ;
        CardView headerCardview;
         public ViewHolder(@NonNull View itemView) {
            super(itemView);

            totalMin=itemView.findViewById(R.id.totalMin);
            monthName=itemView.findViewById(R.id.monthName);
            headerCardview=itemView.findViewById(R.id.headerCardview);
        }
    }
}
