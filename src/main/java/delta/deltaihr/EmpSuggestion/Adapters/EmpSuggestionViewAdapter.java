/*
 * Binds a list of suggestion records to recycled rows. Each row shows the name, department and
 * division, the suggestion types one per line, the remarks with an optional "read more" dialog, a
 * reformatted date, and either a four-step progress tracker or a disapproved panel.
 * onCreateViewHolder inflates a row and Vh looks up its views once. onBindViewHolder then fills
 * those views from the model at the given position, calling updateStatus for the tracker and
 * showRemarkDialog from the read-more click. Binding stops at the first exception, which is
 * printed and recorded to Crashlytics rather than thrown.
 */
package delta.deltaihr.EmpSuggestion.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.EmpSuggestion.Models.EmpSuggestionViewModel;
import delta.deltaihr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EmpSuggestionViewAdapter extends RecyclerView.Adapter<EmpSuggestionViewAdapter.Vh> {

    /**
     * Used both to inflate rows and to host the remark dialog, so it must be able to show a
     * window, such as an activity.
     */
    private final Context context;
    /**
     * Held by reference, not copied, so later changes to the caller's list are what the adapter
     * reads.
     */
    private final ArrayList<EmpSuggestionViewModel> list;

    public EmpSuggestionViewAdapter(Context context, ArrayList<EmpSuggestionViewModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public EmpSuggestionViewAdapter.Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are applied.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_emp_suggestion_view, parent, false);
        return new EmpSuggestionViewAdapter.Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmpSuggestionViewAdapter.Vh holder, int position) {
        try {
            EmpSuggestionViewModel model = list.get(position);

            String data = model.getSuggestionType();
            // Comma-separated types are shown one per line: "A, B ,C" becomes "A\nB\nC", with each
            // part trimmed and the final trim dropping the trailing newline.
            if (data != null && !data.isEmpty()) {
                String[] parts = data.split(",");
                StringBuilder result = new StringBuilder();

                for (String part : parts) {
                    result.append(part.trim()).append("\n");
                }

                holder.lblSuggestionType.setText(result.toString().trim());
            } else {
                // Cleared explicitly so a recycled row does not keep the previous item's types.
                holder.lblSuggestionType.setText("");
            }

            holder.lblName.setText(model.getName());
            holder.lblDept.setText(model.getDepartment());
            holder.lblDivision.setText(model.getDivision());

            String fullText = model.getRemarks();
            holder.lblRemark.setText(fullText);

            // Deferred with post because the line count is only known once the TextView has been
            // laid out; before that getLineCount returns 0.
            holder.lblRemark.post(() -> {
                if (holder.lblRemark.getLineCount() >= 2) {

                    // Show "read more" only when the remark spans two or more lines
                    holder.tvReadMore.setVisibility(View.VISIBLE);

                    // The listener is replaced on every bind, so the dialog always shows the
                    // remark of the item currently bound to this row.
                    holder.tvReadMore.setOnClickListener(v ->
                            showRemarkDialog(context, fullText)
                    );
                } else {
                    holder.tvReadMore.setVisibility(View.GONE);
                }
            });

            // The input pattern is month/day/year with 12-hour time and an AM/PM marker, parsed in
            // the US locale so the marker is read in English. The output is day, abbreviated month
            // name and year in the device locale.
            SimpleDateFormat inputFormat =
                    new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

            SimpleDateFormat outputFormat =
                    new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            // A string that does not fit the pattern throws ParseException here, so the date and
            // status steps below are skipped for that row.
            Date date = inputFormat.parse(model.getDate());
            String formattedDate = outputFormat.format(date);

            holder.lblTargetDate.setText(formattedDate);

            // Statuses are compared ignoring case against the exact strings below. A null status
            // throws here and is recorded by the catch.
            if (model.getStatus().equalsIgnoreCase("Disapproved")) {
                holder.lylStatus.setVisibility(View.GONE);
                holder.lylDisApStatus.setVisibility(View.VISIBLE);
            } else {
                if (model.getStatus().equalsIgnoreCase("Submitted")) {
                    updateStatus(holder, 1);
                } else if (model.getStatus().equalsIgnoreCase("HR Approverd")) {
                    updateStatus(holder, 2);
                } else if (model.getStatus().equalsIgnoreCase("HR Status Approverd")) {
                    updateStatus(holder, 3);
                } else if (model.getStatus().equalsIgnoreCase("Management Approverd")) {
                    updateStatus(holder, 4);
                } else {
                    // Any status not listed maps to step 0, which resets every icon and line to
                    // the unselected look.
                    updateStatus(holder, 0);
                }

                // Both panels are set on every bind because a recycled row may still have the
                // disapproved panel showing.
                holder.lylStatus.setVisibility(View.VISIBLE);
                holder.lylDisApStatus.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    public class Vh extends RecyclerView.ViewHolder {

        /**
         * Filled once per inflated row and reused for each item bound to it.
         */
        private TextView lblTargetDate, lblStatus, lblSuggestionType, lblRemark, lblDept, lblDivision, tvReadMore, lblName;
        private LinearLayout lylStatus, lylDisApStatus;
        private ImageView imgStep1, imgStep2, imgStep3, imgStep4;
        private View line1, line2, line3;

        public Vh(@NonNull View itemView) {
            super(itemView);
            try {
                lblTargetDate = itemView.findViewById(R.id.lblTargetDate);
                lblStatus = itemView.findViewById(R.id.lblStatus);
                lylStatus = itemView.findViewById(R.id.lylStatus);
                lylDisApStatus = itemView.findViewById(R.id.lylDisApStatus);
                lblSuggestionType = itemView.findViewById(R.id.lblSuggestionType);
                lblRemark = itemView.findViewById(R.id.lblRemark);
                lblDept = itemView.findViewById(R.id.lblDept);
                lblDivision = itemView.findViewById(R.id.lblDivision);

                imgStep1 = itemView.findViewById(R.id.imgStep1);
                imgStep2 = itemView.findViewById(R.id.imgStep2);
                imgStep3 = itemView.findViewById(R.id.imgStep3);
                imgStep4 = itemView.findViewById(R.id.imgStep4);

                line1 = itemView.findViewById(R.id.line1);
                line2 = itemView.findViewById(R.id.line2);
                line3 = itemView.findViewById(R.id.line3);

                tvReadMore = itemView.findViewById(R.id.tvReadMore);

                lblName = itemView.findViewById(R.id.lblName);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Progress is cumulative: step 3 marks icons 1 to 3 and the lines after steps 1 to 3, and
     * clears the steps after it, as a recycled row may show them. Step 4 has no line after it.
     */
    private void updateStatus(Vh holder, int step) {

        if (step >= 1) {
            holder.imgStep1.setImageResource(R.drawable.ic_selected);
            holder.line1.setBackgroundColor(
                    ContextCompat.getColor(holder.itemView.getContext(), R.color.green)
            );
        } else {
            holder.imgStep1.setImageResource(android.R.drawable.checkbox_off_background);
            holder.line1.setBackgroundColor(Color.parseColor("#BDBDBD"));
        }

        if (step >= 2) {
            holder.imgStep2.setImageResource(R.drawable.ic_selected);
            holder.line2.setBackgroundColor(
                    ContextCompat.getColor(holder.itemView.getContext(), R.color.green)
            );
        } else {
            holder.imgStep2.setImageResource(android.R.drawable.checkbox_off_background);
            holder.line2.setBackgroundColor(Color.parseColor("#BDBDBD"));
        }

        if (step >= 3) {
            holder.imgStep3.setImageResource(R.drawable.ic_selected);
            holder.line3.setBackgroundColor(
                    ContextCompat.getColor(holder.itemView.getContext(), R.color.green)
            );
        } else {
            holder.imgStep3.setImageResource(android.R.drawable.checkbox_off_background);
            holder.line3.setBackgroundColor(Color.parseColor("#BDBDBD"));
        }

        // Only the icon changes here, since the tracker has three connecting lines for four steps.
        if (step >= 4) {
            holder.imgStep4.setImageResource(R.drawable.ic_selected);
        } else {
            holder.imgStep4.setImageResource(android.R.drawable.checkbox_off_background);
        }
    }

    private void showRemarkDialog(Context context, String remark) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Remarks");
        builder.setMessage(remark);
        // A null listener means OK only dismisses the dialog.
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
