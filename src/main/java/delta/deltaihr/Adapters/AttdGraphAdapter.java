/*
 * Shows one calendar cell per attendance date, colouring the serial label by attendance status and
 * marking half-day entries. Each bind restores the label's text colour and picks a background
 * drawable by exact, case-sensitive status match. Any status not listed falls back to c_black. The
 * bind then writes the status text, with a half-day suffix where needed, and the date.
 */
package delta.deltaihr.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Pojo.AttdGraphDates;
import delta.deltaihr.R;

import java.util.List;

public class AttdGraphAdapter extends RecyclerView.Adapter<AttdGraphAdapter.VHAttdGraph> {

    public class VHAttdGraph extends RecyclerView.ViewHolder
    {
        TextView lblSrNo,lblDate;
        /**
         * Captures the label's original text colours at inflation so later binds can restore them.
         */
        ColorStateList defaultSrNoColor;

        public VHAttdGraph(View view) {
            super(view);

            lblSrNo=view.findViewById(R.id.lblSrNoItemAttd);
            defaultSrNoColor=lblSrNo.getTextColors();
            lblDate=view.findViewById(R.id.lblDateItemAttd);
        }
    }

    private Context context;
    private List<AttdGraphDates> data;

    public AttdGraphAdapter(Context context, List<AttdGraphDates> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public AttdGraphAdapter.VHAttdGraph onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.item_attd_graph_date,null);
        return new AttdGraphAdapter.VHAttdGraph(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull AttdGraphAdapter.VHAttdGraph holder, int position) {


        // This restore has to come before the status checks. Only CL, PL, ML and P/2 switch the
        // text to black, so a holder recycled from one of those would otherwise keep black text
        // for a P or A entry.
        holder.lblSrNo.setTextColor(holder.defaultSrNoColor);
        //set back ground according to status
        if(data.get(position).getStatus().equals("A"))
            holder.lblSrNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c_red));
        // Each check compares the whole status string, so at most one background branch applies.
        // The long negated test afterwards gives c_black to every other status, including an empty
        // one.
        if(data.get(position).getStatus().equals("CL")) {
            holder.lblSrNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c_cl));
            holder.lblSrNo.setTextColor(Color.BLACK);
        }
        if(data.get(position).getStatus().equals("PL")) {
            holder.lblSrNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c_pl));
            holder.lblSrNo.setTextColor(Color.BLACK);
        }

        if(data.get(position).getStatus().equals("ML")) {
            holder.lblSrNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c_ml));
            holder.lblSrNo.setTextColor(Color.BLACK);
        }

        // P and OOD share the green background, and WOF uses blue; these keep the label's default
        // text colour.
        if(data.get(position).getStatus().equals("P") || data.get(position).getStatus().equals("OOD"))
            holder.lblSrNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c_green));
        if(data.get(position).getStatus().equals("WOF"))
            holder.lblSrNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c_blue));
        if(data.get(position).getStatus().equals("P/2")) {
            holder.lblSrNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c_yellow));
            holder.lblSrNo.setTextColor(Color.BLACK);
        }
        //default background color
        if(!data.get(position).getStatus().equals("A") && !data.get(position).getStatus().equals("CL") &&
            !data.get(position).getStatus().equals("PL") && !data.get(position).getStatus().equals("ML")
                && !data.get(position).getStatus().equals("P") && !data.get(position).getStatus().equals("OOD")
                && !data.get(position).getStatus().equals("WOF") && !data.get(position).getStatus().equals("P/2"))
            holder.lblSrNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c_black));

        //set status in textview for half and full days
        if(data.get(position).getLeaveType().equals("Full")) {
            // A leave type of exactly "Full" shows the status as it is. Any other value appends
            // "-H", so a CL entry with a non-Full leave type shows "CL-H". Both branches use text
            // size 10.
            holder.lblSrNo.setTextSize(10);
            holder.lblSrNo.setText(data.get(position).getStatus());
        }
        else {
            holder.lblSrNo.setTextSize(10);
            holder.lblSrNo.setText(data.get(position).getStatus()+"-H");
        }

        holder.lblDate.setText(data.get(position).getDate());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
