/*
 * Lists monthly entries from MyLic objects, showing the month and the amount followed by the Rs
 * string resource. The holder is an inner class and reads the adapter's context. Binding has no
 * exception handling, so an exception from a getter propagates out of onBindViewHolder.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Pojo.MyLic;
import delta.deltaihr.R;

import java.util.List;

public class MyLicAdapter extends RecyclerView.Adapter<MyLicAdapter.MyLicVH> {


    // context of activity
    public Context context;
    // any object of list
    public List<MyLic> data;

    public MyLicAdapter(Context context, List<MyLic> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyLicVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lic,parent,false);
        return new MyLicVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyLicVH holder, int position) {
        // Position indexes data directly; getItemCount keeps it in range.
        MyLic myLic = data.get(position);

        holder.lblMonth.setText(myLic.getMonth());
        // The amount is joined to the resource text with a space, e.g. an amount of 500 shows as
        // "500 " followed by the Rs string.
        holder.lblAmount.setText(myLic.getAmount() + " " + context.getResources().getString(R.string.Rs));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Non-static so it can use the adapter's context; it holds the card and its two labels, found
     * once at creation.
     */
    public class MyLicVH extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView lblMonth;
        TextView lblAmount;

        public MyLicVH(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardItemLic);
            lblMonth = itemView.findViewById(R.id.lblMonthLic);
            lblAmount = itemView.findViewById(R.id.lblAmountLic);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            }

        }
    }
}
