/*
 * Renders Memo records into item_memo cards showing the memo date, who it is for and who issued
 * it, its description, and any penalty amount and reason. Empty values display as "-" so every
 * card shows all six fields. The date passes through Utils.getConvertedDateOt before display, and
 * the penalty amount gets the Rs string resource appended.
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

import delta.deltaihr.Pojo.Memo;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.util.List;

public class MemoAdapter extends RecyclerView.Adapter<MemoAdapter.MemoVH> {

    public Context context;
    public List<Memo> data;

    public MemoAdapter(Context context, List<Memo> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MemoVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_memo,
                viewGroup, false);
        return new MemoVH(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MemoVH memoVH, int i) {
        Memo memo = data.get(i);


        // A non-empty date is reformatted through Utils.getConvertedDateOt; an empty one shows
        // "-".
        if (!memo.getDate().isEmpty() && !memo.getDate().equals("")) {
            memoVH.lblDate.setText(Utils.getConvertedDateOt(memo.getDate()));
        } else {
            memoVH.lblDate.setText("-");
        }


        memoVH.lblMemoFor.setText(isStringNull(memo.getMemoFor()));
        memoVH.lblRemarks.setText(isStringNull(memo.getDescription()));
        memoVH.lblMemoBy.setText(isStringNull(memo.getMemoBy()));

        // An amount such as "500" shows as "500" followed by a space and the Rs string resource;
        // an empty amount shows "-" with no suffix.
        if (!memo.getPenaltyAmount().isEmpty() && !memo.getPenaltyAmount().equals("")) {
            memoVH.lblPenAmt.setText(memo.getPenaltyAmount() + " " + context.getResources().getString(R.string.Rs));
        } else {
            memoVH.lblPenAmt.setText("-");
        }
        memoVH.lblPenReason.setText(isStringNull(memo.getPenaltyReason()));
    }

    /**
     * Maps null or empty text to "-" and returns any other string unchanged, so every label gets
     * some visible value.
     */
    public String isStringNull(String str) {
        if (str == null || str.isEmpty() || str.equals("")) {
            str = "-";
        }
        return str;
    }

    public class MemoVH extends RecyclerView.ViewHolder {

        /**
         * These field initializers run right after super(itemView) returns, so itemView is already
         * set when the views are looked up.
         */
        TextView lblDate = itemView.findViewById(R.id.lblDateMemo);
        TextView lblMemoFor = itemView.findViewById(R.id.lblMemoFor);
        TextView lblRemarks = itemView.findViewById(R.id.lblRemarks);
        TextView lblMemoBy = itemView.findViewById(R.id.lblMemoByMemo);
        TextView lblPenAmt = itemView.findViewById(R.id.lblPenAmt);
        TextView lblPenReason = itemView.findViewById(R.id.lblPenReason);
        CardView cardMemo = itemView.findViewById(R.id.cardItemMemo);


        public MemoVH(@NonNull View itemView) {
            super(itemView);

            // On Lollipop and later the theme's selectableItemBackground attribute is resolved
            // into a local TypedValue through the outer adapter's context, which this inner class
            // can reach because it is not static.
            if
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Get the selectable background
                TypedValue typedValue = new TypedValue();

                context.getTheme().resolveAttribute(
                        android.R.attr.selectableItemBackground,
                        typedValue,
                        true);

            }

        }
    }
}
