/*
 * Shows holidays in a RecyclerView and marks those that fall in the current month. HolidayListVH
 * records each row's default card color, background and text colors when the row is inflated.
 * onBindViewHolder paints the row white with black text when the holiday's date text contains the
 * current short month name. Otherwise it restores those recorded defaults.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Pojo.Holiday;
import delta.deltaihr.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HolidayListAdapter extends RecyclerView.Adapter<HolidayListAdapter.HolidayListVH> {

    public Context context;
    public List<Holiday> data;

    public HolidayListAdapter(Context context, List<Holiday> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public HolidayListVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_holiday, parent, false);
        return new HolidayListVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolidayListVH holder, int position) {
        Holiday holiday = data.get(position);
        // This is a case-sensitive substring match against getMonthName. In March under an English
        // default locale the name is "Mar", so any date text containing "Mar" gets the highlight.
        // The date text must use the same language as the device locale for this to match.
        if (holiday.getDate().contains(getMonthName())){
            holder.cardHoliday.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.linearHoliday.setBackground(new ColorDrawable(Color.WHITE));
            holder.lblDate.setTextColor(Color.parseColor("#000000"));
            holder.lblTitle.setTextColor(Color.parseColor("#000000"));

        } else {
            // Restoring the saved defaults undoes white styling left on a recycled row by an
            // earlier current-month holiday.
            holder.cardHoliday.setCardBackgroundColor(holder.defaultCardColor);
            holder.linearHoliday.setBackground(holder.defaultLinearBackground);
            holder.lblDate.setTextColor(holder.defaultDateColors);
            holder.lblTitle.setTextColor(holder.defaultTitleColors);
        }
        holder.lblDate.setText(holiday.getDate());
        holder.lblTitle.setText(holiday.getOcassionName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public String getMonthName(){
        // "MMM" gives the short month name in the device's default locale, recomputed on every
        // call from the current time.
        return new SimpleDateFormat("MMM", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    public class HolidayListVH extends RecyclerView.ViewHolder {

        TextView lblDate, lblTitle;
        LinearLayout linearHoliday;
        CardView cardHoliday;
        ColorStateList defaultCardColor, defaultDateColors, defaultTitleColors;
        Drawable defaultLinearBackground;

        public HolidayListVH(@NonNull View itemView) {
            super(itemView);
            lblDate = itemView.findViewById(R.id.lblDateHoliday);
            lblTitle = itemView.findViewById(R.id.lblTitleHoliday);
            linearHoliday = itemView.findViewById(R.id.linearHoliday);
            cardHoliday = itemView.findViewById(R.id.cardHoliday);
            // Captured here, before any bind changes them, so that they keep the layout's original
            // styling.
            defaultCardColor = cardHoliday.getCardBackgroundColor();
            defaultLinearBackground = linearHoliday.getBackground();
            defaultDateColors = lblDate.getTextColors();
            defaultTitleColors = lblTitle.getTextColors();
        }
    }
}
