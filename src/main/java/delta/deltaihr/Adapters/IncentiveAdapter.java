/*
 * Lists monthly incentive records in a RecyclerView, each as a card whose extra details expand and
 * collapse when its header strip is tapped. Each bind fades the card in, resets it to the
 * collapsed state and fills the texts from the Incentive at that position. The view holder picks
 * the arrow drawables by Android version when it is created. A tap flips the detail section and
 * both arrows together and stores the new state in the adapter-wide isVisible field.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Pojo.Incentive;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.util.List;

public class IncentiveAdapter extends RecyclerView.Adapter<IncentiveAdapter.IncetiveVH> {

    private Animation animationFadeOut;
    public Context context;
    public List<Incentive> data;
    /**
     * Shared by every row, so it holds only the result of the latest tap on any card, not the
     * state of each card.
     */
    public boolean isVisible = false;

    public IncentiveAdapter(Context context, List<Incentive> data) {
        this.context = context;
        this.data = data;
        // Loaded once here. Each bind starts its own copy loaded from the same resource.
        animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }

    @Override
    public IncetiveVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_incentive, parent, false);
        return new IncetiveVH(view);
    }


    @Override
    public void onBindViewHolder(final IncetiveVH holder, int position) {
        // The fade plays on every bind, including when a recycled card scrolls back into view.
        holder.cardIncetive.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        // Resetting to collapsed is needed because holders are reused; otherwise a card expanded
        // earlier would reappear expanded for a different month.
        holder.linearExtraData.setVisibility(View.GONE);
        holder.imgDown.setVisibility(View.VISIBLE);
        holder.imgUp.setVisibility(View.GONE);

        final Incentive model = data.get(position);
        holder.lblMonth.setText(model.getMonth());

        // The reason block appears only for a non-empty reason. Inside it, an amount such as "10"
        // is shown as "10 %" and an empty amount as "-".
        if (!model.getReason().isEmpty() && !model.getReason().equals("")) {
            holder.linearReason.setVisibility(View.VISIBLE);
            if (!model.getAmount().equals("") && !model.getAmount().isEmpty()) {
                holder.lblAmount.setText(model.getAmount() + " %");
            } else {
                holder.lblAmount.setText("-");
            }
            holder.lblReason.setText(model.getReason());
        } else {
            holder.linearReason.setVisibility(View.GONE);
        }

        holder.lblWorkingDays.setText(model.getWorkingDays());
        holder.lblPresentDays.setText(model.getPresentDays());
        holder.lblAbsent.setText(Utils.removeZero(model.getAbsent()));
        holder.lblLateCount.setText(Utils.removeZero(model.getLateCount()));
        holder.lblGradation.setText(model.getGradation());
        holder.lblMemo.setText(model.getMemo());
        // The bonus is followed by a space and the R.string.Rs text, e.g. "500" plus that string.
        holder.lblInterimBonus.setText(model.getInterimBonus() + " " + context.getResources().getString(R.string.Rs));

        // The toggle tests the section's current visibility rather than isVisible, so each card
        // follows its own state.
        holder.linearUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.linearExtraData.getVisibility() == View.VISIBLE) {
                    holder.linearExtraData.setVisibility(View.GONE);
                    holder.imgDown.setVisibility(View.VISIBLE);
                    holder.imgUp.setVisibility(View.GONE);
                    isVisible = false;
                } else {
                    holder.linearExtraData.setVisibility(View.VISIBLE);
                    holder.imgDown.setVisibility(View.GONE);
                    holder.imgUp.setVisibility(View.VISIBLE);
                    isVisible = true;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the card's views once and sets the arrow icons for the device's Android version.
     */
    public class IncetiveVH extends RecyclerView.ViewHolder {

        TextView lblMonth, lblAmount, lblReason, lblReasonCode, lblWorkingDays, lblPresentDays, lblAbsent, lblLateCount, lblGradation, lblMemo, lblInterimBonus;
        ImageView imgDown, imgUp;
        LinearLayout linearReason, linearUp, linearExtraData;
        CardView cardIncetive;

        public IncetiveVH(View view) {
            super(view);

            lblMonth = view.findViewById(R.id.lblMonthIncentive);
            lblAmount = view.findViewById(R.id.lblAmountIncentive);
            lblReason = view.findViewById(R.id.lblReasonIncentive);
            lblReasonCode = view.findViewById(R.id.lblReasonCodeItemIncentive);
            lblWorkingDays = view.findViewById(R.id.lblWorkingDaysIncentive);
            lblPresentDays = view.findViewById(R.id.lblRPresentDaysIncentive);
            lblAbsent = view.findViewById(R.id.lblAbsentIncentive);
            lblLateCount = view.findViewById(R.id.lblLateCountIncentive);
            lblGradation = view.findViewById(R.id.lblGradationIncentive);
            lblMemo = view.findViewById(R.id.lblMemoIncentive);
            lblInterimBonus = view.findViewById(R.id.lblInterimBonusIncentive);
            imgDown = view.findViewById(R.id.imgDownItemIncentive);
            imgUp = view.findViewById(R.id.imgUpItemIncentive);
            linearReason = view.findViewById(R.id.linearReasonIncentive);
            linearUp = view.findViewById(R.id.linearUpItemIncentive);
            linearExtraData = view.findViewById(R.id.linearExtraDataIncentive);
            cardIncetive = view.findViewById(R.id.cardItemIncentive);

            // From API 21 the ic_down and ic_up drawables are used; older versions take the PNG
            // variants below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgDown.setImageResource(R.drawable.ic_down);
                imgUp.setImageResource(R.drawable.ic_up);

                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            } else {
                // Older devices use PNG icons with a fixed size
                imgDown.setImageResource(R.drawable.ic_down_png);
                imgUp.setImageResource(R.drawable.ic_up_png);

                // LayoutParams sizes are in pixels, so these 15 by 15 arrows are not scaled for
                // screen density.
                ViewGroup.LayoutParams dtParms = imgDown.getLayoutParams();
                dtParms.width = 15;
                dtParms.height = 15;
                imgDown.setLayoutParams(dtParms);

                ViewGroup.LayoutParams mthParms = imgUp.getLayoutParams();
                mthParms.width = 15;
                mthParms.height = 15;
                imgUp.setLayoutParams(mthParms);

            }

        }
    }
}
