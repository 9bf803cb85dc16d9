/*
 * Builds one card per NewPersonalPass that sums up a month of personal passes: the month name and
 * year, a minute total and a count. The minute and count lists run parallel to data and are
 * indexed by the same position, so each needs at least as many entries as data. Tapping a card's
 * header sends its month label to PersonalPassInterface.viewPassListener. Binding errors are only
 * logged with Log.d, so a failing card keeps whatever text its holder already had.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Interfaces.PersonalPassInterface;
import delta.deltaihr.Pojo.NewPersonalPass;
import delta.deltaihr.R;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewPersonalPassAdapter extends RecyclerView.Adapter<NewPersonalPassAdapter.PersonalPassVH> {

    public Context context;
    public List<NewPersonalPass> data;
    /**
     * Per-position minute totals, parallel to data and shown as "Min. : " plus the value.
     */
    private ArrayList<String> totalMin = new ArrayList<>();
    /**
     * Per-position counts, parallel to data and shown as "Cnt. : " plus the value.
     */
    private ArrayList<String> totalCount = new ArrayList<>();
    private PersonalPassInterface personalPassInterface;

    private Animation animationFadeOut;

    private PrefManager prefManager;

    public NewPersonalPassAdapter(Context context, List<NewPersonalPass> data, PersonalPassInterface personalPassInterface, ArrayList<String> totalMin, ArrayList<String> totalCount) {
        this.context = context;
        this.data = data;
        this.personalPassInterface = personalPassInterface;
        this.totalMin = totalMin;
        this.totalCount = totalCount;

        // One animation instance is loaded once here. Each bound card starts its own copy loaded
        // from the same resource.
        animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);

        prefManager = new PrefManager(context);
    }

    @NonNull
    @Override
    public PersonalPassVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_personalpass, parent, false);
        return new PersonalPassVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalPassVH holder, int position) {
        try {

            holder.cardOt.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));

            // If totalMin or totalCount is shorter than data, this get throws, the catch logs it,
            // and the rest of the card is not updated.
            holder.totalMin.setText("Min. : " + totalMin.get(position));
            holder.counter.setText("Cnt. : " + totalCount.get(position));

            holder.headerPPA.setVisibility(View.VISIBLE);

            final NewPersonalPass newPersonalPass = data.get(position);

            //Get month name and year from date
            String monthName;
            // The date is first passed through Utils.getConvertedDateOt, whose result must match
            // dd-MMM-yyyy in English. Example: "05-Mar-2021" parses and the header then reads
            // "March 2021", with the month name in the device's default locale because the output
            // format sets none.
            Date date = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(Utils.getConvertedDateOt(newPersonalPass.getDate()));
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMM yyyy");
            // The trip through Calendar leaves the date unchanged; only the month-and-year pattern
            // shapes the label.
            monthName = monthDateFormat.format(cal.getTime());

            holder.monthName.setText(monthName);

            // monthName is effectively final, so the anonymous listener captures the label
            // computed for this bind.
            holder.headerPPA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personalPassInterface.viewPassListener(monthName);
                }
            });

        } catch (Exception e) {
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class PersonalPassVH extends RecyclerView.ViewHolder {

        /**
         * cardOt and cardItemOt both hold the view with id cardItemOt; headerPPA is the clickable
         * month header.
         */
        CardView cardItemOt, cardOt, headerPPA;

        TextView lblDate, lblHour, monthName, counter, totalMin;
        ImageView imgTypeOfOT, getdetailsofPPA;


        public PersonalPassVH(@NonNull View itemView) {
            super(itemView);

            try {
                lblDate = itemView.findViewById(R.id.lblDateOt);
                lblHour = itemView.findViewById(R.id.lblHourOt);
                monthName = itemView.findViewById(R.id.monthName);
                headerPPA = itemView.findViewById(R.id.headerPPA);
                counter = itemView.findViewById(R.id.counter);
                totalMin = itemView.findViewById(R.id.totalMin);
                imgTypeOfOT = itemView.findViewById(R.id.imgTypeOfOT);
                getdetailsofPPA = itemView.findViewById(R.id.getdetailsofPPA);
                cardOt = itemView.findViewById(R.id.cardItemOt);

                cardItemOt = itemView.findViewById(R.id.cardItemOt);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TypedValue outValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                }

            } catch (Exception e) {
                Log.d("tag", "Exeption is " + e.getMessage());
            }
        }
    }


}
