/*
 * Shows miss-punch records as cards of date, in time, out time and status, copying each
 * MissPunchModel string into its label unchanged. An exception while binding a row is printed and
 * recorded with Firebase Crashlytics, leaving that card partly set.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Pojo.MissPunchModel;
import delta.deltaihr.R;

import java.util.ArrayList;

public class MissPunchListAdapter extends RecyclerView.Adapter<MissPunchListAdapter.Vh>{

    private Context context;
    /**
     * Shared with the caller; its size is the row count, so changes to it need a notify call on
     * this adapter.
     */
    private ArrayList<MissPunchModel> list;

    public MissPunchListAdapter(Context context, ArrayList<MissPunchModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_miss_punch,parent,false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        // No formatting happens here, so the labels show exactly what the model holds.
        try{
            holder.lblDate.setText(list.get(position).getDate());
            holder.lblInTime.setText(list.get(position).getInTime());
            holder.lblOutTime.setText(list.get(position).getOutTime());
            holder.lblStatus.setText(list.get(position).getStatus());
        }catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Vh extends RecyclerView.ViewHolder{

        /**
         * Looked up once per holder, so each bind only sets text.
         */
        private TextView lblDate,lblInTime,lblOutTime,lblStatus;

        public Vh(View itemView) {
            super(itemView);
            lblDate = itemView.findViewById(R.id.lblDate);
            lblInTime = itemView.findViewById(R.id.lblInTime);
            lblOutTime = itemView.findViewById(R.id.lblOutTime);
            lblStatus = itemView.findViewById(R.id.lblStatus);
        }
    }
}
