/*
 * Shows kaizen counts as a grouped list: header rows carry a key value and its total, and value
 * rows carry a month and its count. getItemViewType turns each Kaizen's type string into one of
 * two view types, and onCreateViewHolder inflates the matching layout. onBindViewHolder casts the
 * holder back to fill it. Tapping a value row hands its month and key value to the
 * KaizenInterface.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Interfaces.KaizenInterface;
import delta.deltaihr.Pojo.Kaizen;
import delta.deltaihr.R;

import java.util.List;

public class KaizenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_HEADER = 1;
    private final static int TYPE_VALUE = 2;

    private Context context;
    private List<Kaizen> data;
    private KaizenInterface kaizenInterface;

    public KaizenAdapter(Context context, List<Kaizen> data, KaizenInterface kaizenInterface) {
        this.context = context;
        this.data = data;
        this.kaizenInterface = kaizenInterface;
    }

    /**
     * Type strings are matched case-insensitively, so "header" and "HEADER" both give TYPE_HEADER;
     * any other string gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        Kaizen kaizen = data.get(position);
        if (kaizen.getType().equalsIgnoreCase("Header")) {
            return TYPE_HEADER;
        } else if (kaizen.getType().equalsIgnoreCase("Value")) {
            return TYPE_VALUE;
        }
        // No layout exists for -1, so onCreateViewHolder throws for such a row; each entry must be
        // typed Header or Value.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_header_kaizen, parent, false);
            return new VhHeader(view);
        } else if (viewType == TYPE_VALUE) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_value_kaizen, parent, false);
            return new VhValue(view);
        }

        throw new RuntimeException("RunTimeWException");
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The holder's view type is the one getItemViewType returned when it was created, so the
        // cast in each case matches the layout it was built from.
        int type = holder.getItemViewType();
        switch (type) {
            case TYPE_VALUE:
                VhValue valueHolder = (VhValue) holder;

                // An empty month or count is written as "" so a reused value row never keeps the
                // previous row's text.
                if (!TextUtils.isEmpty(data.get(position).getMonth())) {
                    valueHolder.lblMonth.setText(data.get(position).getMonth());
                } else {
                    valueHolder.lblMonth.setText("");
                }

                if (!TextUtils.isEmpty(data.get(position).getCount())) {
                    valueHolder.lblCount.setText(data.get(position).getCount());
                } else {
                    valueHolder.lblCount.setText("");
                }

                // The month and key value are read from the list when the tap happens, at the
                // position this row was bound with.
                valueHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        kaizenInterface.onMonthClick(
                                data.get(position).getMonth(),
                                data.get(position).getKeyValue()
                        );
                    }
                });

                break;
            case TYPE_HEADER:
                VhHeader headerHolder = (VhHeader) holder;

                // Only these three key values set a label and icon. Each shows its own icon and
                // hides the other two, e.g. "TeamLeader" shows "Team Leader" with imgTL.
                if (!TextUtils.isEmpty(data.get(position).getKeyValue())) {
                    String keyValue = data.get(position).getKeyValue();
                    if (keyValue.equals("IdeaGenerator")) {
                        headerHolder.lblKeyValue.setText("Idea Generator");
                        headerHolder.imgIG.setVisibility(View.VISIBLE);
                        headerHolder.imgTL.setVisibility(View.GONE);
                        headerHolder.imgTM.setVisibility(View.GONE);
                    }
                    if (keyValue.equals("TeamLeader")) {
                        headerHolder.lblKeyValue.setText("Team Leader");
                        headerHolder.imgTL.setVisibility(View.VISIBLE);
                        headerHolder.imgIG.setVisibility(View.GONE);
                        headerHolder.imgTM.setVisibility(View.GONE);
                    }
                    if (keyValue.equals("TeamMember")) {
                        headerHolder.lblKeyValue.setText("Team Member");
                        headerHolder.imgTM.setVisibility(View.VISIBLE);
                        headerHolder.imgIG.setVisibility(View.GONE);
                        headerHolder.imgTL.setVisibility(View.GONE);
                    }
                }

                // A total like "12.0" is shown as "12"; an empty sum leaves the count label
                // untouched.
                if (!TextUtils.isEmpty(data.get(position).getSum())) {
                    String sum = data.get(position).getSum();
                    if (sum.endsWith(".0")) {
                        sum = sum.replace(".0", "");
                    }
                    headerHolder.lblCount.setText(sum);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Static, since a value row needs nothing from the adapter instance.
     */
    static class VhValue extends RecyclerView.ViewHolder {
        TextView lblMonth;
        TextView lblCount;

        VhValue(View view) {
            super(view);

            lblMonth = view.findViewById(R.id.lblMonthNameItemKaizen);
            lblCount = view.findViewById(R.id.lblCountMonthItemKaizen);
        }
    }

    static class VhHeader extends RecyclerView.ViewHolder {
        TextView lblKeyValue;
        TextView lblCount;

        ImageView imgIG, imgTL, imgTM;

        VhHeader(View view) {
            super(view);

            lblKeyValue = view.findViewById(R.id.lblKeyValueItemKaizen);
            lblCount = view.findViewById(R.id.lblCountKeyValueItemKaizen);
            imgIG = view.findViewById(R.id.imgIconIGItemKaizen);
            imgTL = view.findViewById(R.id.imgIconTLItemKaizen);
            imgTM = view.findViewById(R.id.imgIconTMItemKaizen);
        }
    }
}
