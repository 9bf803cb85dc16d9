/*
 * Binds a list of overtime entries to RecyclerView cards, each showing the hours, the converted
 * date and an icon chosen by the entry's overtime type. The adapter keeps the caller's list object
 * and callback. onCreateViewHolder inflates item_ot, OtVH looks up its views once, and
 * onBindViewHolder then fills them for each position. Tapping the type icon on any card calls
 * OtInterface.imageTypeListener with no argument, so the callback cannot tell which entry was
 * tapped.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.os.Build;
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

import delta.deltaihr.Interfaces.OtInterface;
import delta.deltaihr.Pojo.Ot;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.util.List;

public class OtAdapter extends RecyclerView.Adapter<OtAdapter.OtVH> {

    /**
     * Read directly on every bind and for the item count, so changes to this list need a notify
     * call on the adapter before the rows show them.
     */
    public List<Ot> data;
    public Context context;
    public OtInterface otInterface;
    private Animation animationFadeOut;

    public OtAdapter(Context context, List<Ot> data, OtInterface otInterface) {

        this.context = context;
        this.data = data;
        this.otInterface = otInterface;
        // The fade-out animation is loaded once here. Each bind starts its own copy loaded from
        // the same resource.
        animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);

    }

    @NonNull
    @Override
    public OtVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_ot, parent, false);
        OtVH vh = new OtVH(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull OtVH vh, int position) {

        // A fresh animation is started on each bind, so a recycled card replays the fade whenever
        // it is reused for another position.
        vh.cardOt.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        Ot ot = data.get(position);
        vh.lblHour.setText(Utils.removeZeroUpTo2(ot.getHour()) + " Hr");
        vh.lblDate.setText(Utils.getConvertedDateOt(ot.getDate()));


        // Matching is exact and case-sensitive, so "production" falls to the default. A null type
        // throws NullPointerException because a String switch dereferences its value.
        switch (ot.getTypeOfOT()) {

            case "Production":
                vh.imgTypeOfOT.setImageResource(R.drawable.ic_ot_production);
                break;

            case "WorkDone":
                vh.imgTypeOfOT.setImageResource(R.drawable.ic_ot_work_done);
                break;

            // unknown types fall back to the target icon
            case "Target":
            default:
                vh.imgTypeOfOT.setImageResource(R.drawable.ic_ot_target);
                break;
        }

        // A new listener replaces the previous one on each bind. This is harmless for recycled
        // holders since the listener captures nothing from the entry.
        vh.imgTypeOfOT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                otInterface.imageTypeListener();

            }
        });


    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    public class OtVH extends RecyclerView.ViewHolder {

        TextView lblDate, lblHour;
        ImageView imgTypeOfOT;
        CardView cardOt, cardItemOt;

        public OtVH(@NonNull View itemView) {
            super(itemView);

            lblDate = itemView.findViewById(R.id.lblDateOt);
            lblHour = itemView.findViewById(R.id.lblHourOt);
            imgTypeOfOT = itemView.findViewById(R.id.imgTypeOfOT);
            cardOt = itemView.findViewById(R.id.cardItemOt);

            cardItemOt = itemView.findViewById(R.id.cardItemOt);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TypedValue outValue = new TypedValue();

                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            }
        }
    }


}
