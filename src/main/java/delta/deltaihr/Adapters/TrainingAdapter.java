/*
 * Lists training entries as cards headed by each entry's date, with a total-minutes figure taken
 * from a separate list at the same index. Tapping the header card passes the entry's date to
 * TrainingInterface.feedBackListener. The data and totalMin lists are parallel: index n in one
 * must describe the same entry as index n in the other.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Interfaces.TrainingInterface;
import delta.deltaihr.Pojo.Training;
import delta.deltaihr.R;

import java.util.ArrayList;
import java.util.List;

public class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.VhTraining> {
    private Context context;
    private List<Training> data;
    private TrainingInterface trainingInterface;
    /**
     * The empty initial list is replaced by the constructor argument. It holds one minutes string
     * per entry and is a different field from the holder's totalMin TextView.
     */
    private ArrayList<String> totalMin = new ArrayList<>();

    public TrainingAdapter(Context context, List<Training> data, TrainingInterface trainingInterface, ArrayList<String> totalMin) {
        this.context = context;
        this.data = data;
        this.trainingInterface = trainingInterface;
        this.totalMin = totalMin;
    }

    @Override
    public VhTraining onCreateViewHolder(ViewGroup parent, int viewType) {
        View trainingItem = LayoutInflater.from(context).inflate(R.layout.item_training, parent, false);
        VhTraining vhTraining = new VhTraining(trainingItem);
        return vhTraining;
    }

    @Override
    public void onBindViewHolder(final VhTraining holder, final int position) {
        try {
            // The date goes into monthName. The header text and the click handler are set before
            // the minutes lookup, so they stay in place if that lookup throws.
            holder.monthName.setText(data.get(position).getDate());
            holder.headerCardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trainingInterface.feedBackListener(data.get(position).getDate());
                }
            });
            // For example, "45" shows as "45 Min". If totalMin is shorter than data, get throws
            // IndexOutOfBoundsException; the catch swallows it and this row's minutes text stays
            // as it was.
            holder.totalMin.setText(totalMin.get(position) + " Min");
        }catch (Exception ex)
        {
            ex.getMessage();
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VhTraining extends RecyclerView.ViewHolder {

        TextView lblDate, lblSubject, lblMinit, lblStatus, lblStatusFloat,totalMin,monthName;
        CardView card,headerCardview;
        LinearLayout linearFeedBack;

        public VhTraining(View itemView) {
            super(itemView);
            lblDate = (TextView) itemView.findViewById(R.id.lblTrainingDateItemTraining);
            lblMinit = (TextView) itemView.findViewById(R.id.lblTrainingMinutesItemTraining);
            lblSubject = (TextView) itemView.findViewById(R.id.lblTrainingSubjectItemTraining);
            lblStatus = (TextView) itemView.findViewById(R.id.lblTrainingStatusItemTraining);
            lblStatusFloat = (TextView) itemView.findViewById(R.id.lblStatusFloatItemTraining);
            totalMin = (TextView)itemView.findViewById(R.id.totalMin);
            monthName = (TextView)itemView.findViewById(R.id.monthName);
            headerCardview = (CardView)itemView.findViewById(R.id.headerCardview);
            card = (CardView) itemView.findViewById(R.id.cardApprovalItemTraining);
            linearFeedBack = (LinearLayout) itemView.findViewById(R.id.linearFeedbackItemTraining);
        }
    }
}
