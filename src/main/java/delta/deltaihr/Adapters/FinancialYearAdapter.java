/*
 * Lets the user pick a financial year from a list and remembers the choice in PrefManager. Each
 * row shows one FinacialYear. Binding highlights the row whose year ID matches the stored one, or,
 * when the stored ID is empty, the row flagged as the working year. Tapping a year writes its ID
 * and working-year flag to preferences and rebinds every row so that only the new choice stays
 * highlighted. It then asks the FinacialYearInterface to close the page.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Activities.FinancialYearlist;
import delta.deltaihr.Interfaces.FinacialYearInterface;
import delta.deltaihr.Pojo.FinacialYear;
import delta.deltaihr.R;
import delta.deltaihr.Utils.PrefManager;

import java.util.ArrayList;

public class FinancialYearAdapter extends RecyclerView.Adapter<FinancialYearAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list, so the adapter shows the caller's list by reference.
     */
    public ArrayList<FinacialYear> finacialYears = new ArrayList<>();

    public Context context;
    private FinacialYearInterface yearInterface;
    public PrefManager prefManager;

    public FinancialYearAdapter(Context context, FinancialYearlist activity, ArrayList<FinacialYear> finacialYears, FinacialYearInterface serviceInterface) {
        this.context = context;
        this.finacialYears = finacialYears;
        this.yearInterface = serviceInterface;
        prefManager = new PrefManager(context);
    }

    @NonNull
    @Override
    public FinancialYearAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View Itemview = null;
        try {
            Itemview = LayoutInflater.from(context).inflate(R.layout.ite_yearlist, parent, false);


        } catch (Exception e) {
            e.getMessage();
        }
        return new ViewHolder(Itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull FinancialYearAdapter.ViewHolder holder, int position) {
        try {
            holder.yearName.setText(finacialYears.get(position).getYear());


            holder.yearName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Preferences are written before notifyDataSetChanged so that the rebind
                    // compares each row against the newly stored ID; the tapped row is also
                    // restyled at once. The listener sits on the year text only, so taps elsewhere
                    // on the row do nothing.
                    prefManager.setFinancialYearID(finacialYears.get(position).getYearId());
                    holder.yearlistLN.setBackgroundResource(R.drawable.gradient_card_bg);
                    holder.yearName.setTextColor(context.getResources().getColor(R.color.white));
                    prefManager.setIsCurrentFinancialYear(finacialYears.get(position).getWorkingYear());
                    // Records that the year changed, using the string "True" as the flag.
                    prefManager.isFinacialYearChange("True");
                    notifyDataSetChanged();
                    // Sent last, after the stored values and the list have been updated.
                    yearInterface.comandforpageClose("Close");

                }
            });
            // Both the background and the text color are set in each branch, because rows are
            // recycled and would otherwise keep the highlight of an earlier item.
            if (prefManager.getFinancialYearID().equals(finacialYears.get(position).getYearId())) {
                holder.yearlistLN.setBackgroundResource(R.drawable.gradient_card_bg);
                holder.yearName.setTextColor(context.getResources().getColor(R.color.white));

            } else {
                holder.yearlistLN.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.yearName.setTextColor(context.getResources().getColor(R.color.dukeColor));

                // Default highlight: when the stored year ID is empty, a row whose working-year
                // value equals "True" ignoring case, for example "true", is highlighted.
                if (prefManager.getFinancialYearID().equalsIgnoreCase("") && finacialYears.get(position).getWorkingYear().equalsIgnoreCase("True")) {
                    holder.yearlistLN.setBackgroundResource(R.drawable.gradient_card_bg);
                    holder.yearName.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public int getItemCount() {
        return finacialYears.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView yearName;
        LinearLayout yearlistLN;
        CardView headerCardview;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            yearName = itemView.findViewById(R.id.yearName);
            yearlistLN = itemView.findViewById(R.id.yearlistLN);
            headerCardview = itemView.findViewById(R.id.headerCardview);

        }
    }
}
