/*
 * Shows pass requests of every type as numbered cards with employee, converted request date,
 * reason, remarks, pass number, in and out times, minutes out, division, department, and the
 * approval verdict with who gave it. The pass type text picks a letter and color for each card,
 * and missing verdict or approver values show a dash. The static getConvertedDate reformats the
 * request date from either of two input patterns into one display pattern.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Pojo.PassReuestListModel;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.List;

public class RequestListAdapter extends RecyclerView.Adapter<RequestListAdapter.VhApproval> {

    private Context context;
    private List<PassReuestListModel> data;

    public RequestListAdapter(Context context, List<PassReuestListModel> data) {

        this.context = context;
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VhApproval onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_pass_request, parent, false);
        return new VhApproval(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhApproval vh, int position) {


        vh.lblNumber.setText((String.valueOf(position + 1)));
        vh.lblName.setText(data.get(position).getEmpName());
        // Reformatted through getConvertedDate below, which falls back to the raw text when
        // parsing fails.
        vh.lblDateAndTime.setText(getConvertedDate(data.get(position).getRequestDateTime()));
        vh.lblReason.setText(data.get(position).getReason());
        vh.lblRemarks.setText(data.get(position).getRemarks());
        vh.lblPassNo.setText("Pass No : " + data.get(position).getPassNo());
        vh.lblOutTimeItemApproval.setText(data.get(position).getOutOn());
        vh.lblInTimeItemApproval.setText(data.get(position).getInOn());
        vh.lblDivision.setText(data.get(position).getDivision());
        vh.lblDept.setText(data.get(position).getDepartment());

        //setting approve and disapprove status
        if (!Utils.isEmpty(data.get(position).getApprovedDisapproved())) {
            vh.lblStatusOfApproval.setText(data.get(position).getApprovedDisapproved());
        } else {
            vh.lblStatusOfApproval.setText(" - ");
        }


        //setting approve and disapprove by
        if (!Utils.isEmpty(data.get(position).getApprovedByUserName())) {
            vh.lblApproveAndDisapproveBy.setText(data.get(position).getApprovedByUserName());
        } else {
            vh.lblApproveAndDisapproveBy.setText(" - ");
        }

        // convert the "hh:mm" difference into total minutes
        if (data.get(position).getDiffHours().isEmpty() || data.get(position).getDiffHours().equalsIgnoreCase("")) {
            vh.lblTimeDiffItemApproval.setText("0 Min");
        } else {
            // The difference must be hours and minutes separated by a colon: 01:30 splits into 1
            // and 30, giving 1 * 60 + 30 = 90 Min. Text without a colon throws
            // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
            // Neither is caught here, and a null difference fails at the first check.
            String[] hr_min = data.get(position).getDiffHours().split(":");
            int hour = Integer.parseInt(hr_min[0]);
            int min = Integer.parseInt(hr_min[1]);
            vh.lblTimeDiffItemApproval.setText(String.valueOf(hour * 60 + min) + " Min");
        }

        // Matched ignoring case: Company Pass gives C on white, Early Going gives E on the pp
        // color, and any other text, including an empty one, gives P on pp. Every branch sets the
        // letter, the button tint and the strip background, so a recycled card never keeps another
        // row's look.
        if (data.get(position).getPass().equalsIgnoreCase("Company Pass")) {
            vh.lblPassType.setText("C");
            vh.btnFloat.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
            vh.linearPassTypeColor.setBackground(new ColorDrawable(Color.WHITE));
        } else if (data.get(position).getPass().equalsIgnoreCase("Early Going")) {
            vh.btnFloat.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.pp)));
            vh.lblPassType.setText("E");
            vh.linearPassTypeColor.setBackground(new ColorDrawable(context.getResources().getColor(R.color.pp)));
        } else {
            vh.btnFloat.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.pp)));
            vh.lblPassType.setText("P");
            vh.linearPassTypeColor.setBackground(new ColorDrawable(context.getResources().getColor(R.color.pp)));
        }


    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter; it only caches view lookups by
     * id from item_pass_request.
     */
    public class VhApproval extends RecyclerView.ViewHolder {

        TextView lblNumber, lblName, lblDateAndTime, lblPassType,
                lblDivision, lblDept, lblReason, lblRemarks, lblPassNo, lblStatus;
        TextView lblInTimeItemApproval;
        TextView lblOutTimeItemApproval;
        TextView lblTimeDiffItemApproval;
        TextView lblStatusOfApproval;
        TextView lblApproveAndDisapproveBy;
        LinearLayout linearPassTypeColor;
        FloatingActionButton btnFloat;

        public VhApproval(@NonNull View itemView) {
            super(itemView);

            lblNumber = itemView.findViewById(R.id.lblNumberItemApproval);
            lblName = itemView.findViewById(R.id.lblNameItemApproval);
            lblDateAndTime = itemView.findViewById(R.id.lblDateAndTimeItemApproval);
            lblPassType = itemView.findViewById(R.id.lblPassTypeItemApprove);
            lblDivision = itemView.findViewById(R.id.lblDivisionItemApproval);
            lblDept = itemView.findViewById(R.id.lblDepartmentItemApproval);
            lblReason = itemView.findViewById(R.id.lblReasonItemApproval);
            lblRemarks = itemView.findViewById(R.id.lblRemarksItemApproval);
            lblPassNo = itemView.findViewById(R.id.lblPassNoItemApproval);
            lblStatus = itemView.findViewById(R.id.lblStatusItemApproval);
            lblInTimeItemApproval = itemView.findViewById(R.id.lblInTimeItemApproval);
            lblOutTimeItemApproval = itemView.findViewById(R.id.lblOutTimeItemApproval);
            lblTimeDiffItemApproval = itemView.findViewById(R.id.lblTimeDiffItemApproval);
            linearPassTypeColor = itemView.findViewById(R.id.linearColorPassType);

            btnFloat = itemView.findViewById(R.id.btnFloatingItemApproval);
            lblStatusOfApproval = itemView.findViewById(R.id.lblStatusOfApproval);
            lblApproveAndDisapproveBy = itemView.findViewById(R.id.lblApproveAndDisapproveBy);

        }
    }

    /**
     * A slash in the input selects the month-first pattern with 12-hour time and AM/PM, parsed
     * with an English locale; otherwise the day-first 24-hour pattern is used. A null input throws
     * NullPointerException at the contains check.
     */
    public static String getConvertedDate(String strDate) {

        final String OLD_FORMAT = "dd-MM-yyyy HH:mm:ss";
        final String NEW_FORMAT = "dd-MMM-yyyy hh:mm a";

        SimpleDateFormat formatter;
        if (strDate.contains("/")) {
            formatter = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        } else {
            formatter = new SimpleDateFormat(OLD_FORMAT);
        }
        Date date = null;
        try {
            // A parse failure is printed and recorded to Crashlytics, then handled by the null
            // check below instead of being rethrown.
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // unparseable input is shown as it came
        if (date == null) {
            return strDate;
        }

        // The output uses the device's default locale, so the month abbreviation and AM/PM
        // text follow the device language.
        formatter = new SimpleDateFormat(NEW_FORMAT);

        // For example, a value whose time reads 14:05:00 comes out with the time as 02:05 PM and
        // the month written as its abbreviated name.
        String strDateNew = formatter.format(date);

        return strDateNew;
    }

}
