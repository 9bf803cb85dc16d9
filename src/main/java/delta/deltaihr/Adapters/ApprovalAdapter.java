/*
 * Binds a list of pass approval requests to RecyclerView rows and reports approve or decline taps
 * back through ApprovaInterface. onCreateViewHolder inflates item_approval_temp into a VhApproval,
 * which looks up every label, layout and the floating button once. onBindViewHolder then fills
 * those views from the Approval at that index. Rows still awaiting a decision show accept and
 * decline buttons, and decided rows show a status line instead. getConvertedDate reformats the
 * request timestamp, and because it is static it can be called without an adapter instance.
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

import delta.deltaihr.Interfaces.ApprovaInterface;
import delta.deltaihr.Pojo.Approval;
import delta.deltaihr.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.List;

public class ApprovalAdapter extends RecyclerView.Adapter<ApprovalAdapter.VhApproval> {

    /**
     * Holds the row's view references, found once when the row is inflated, so binding does not
     * search the view tree again each time the row is reused.
     */
    public class VhApproval extends RecyclerView.ViewHolder
    {
        TextView lblNumber,lblName,lblDateAndTime,lblPassType,lblDivision,lblDept,lblReason,lblRemarks,
                lblPassNo,lblStatus,lblInTimeItemApproval,lblOutTimeItemApproval,lblTimeDiffItemApproval;
        LinearLayout linearPassTypeColor,linearAccept,linearDecline,linearStatus;
        FloatingActionButton btnFloat;

        public VhApproval(View view) {
            super(view);

            lblNumber=view.findViewById(R.id.lblNumberItemApproval);
            lblName=view.findViewById(R.id.lblNameItemApproval);
            lblDateAndTime=view.findViewById(R.id.lblDateAndTimeItemApproval);
            lblPassType=view.findViewById(R.id.lblPassTypeItemApprove);
            lblDivision=view.findViewById(R.id.lblDivisionItemApproval);
            lblDept=view.findViewById(R.id.lblDepartmentItemApproval);
            lblReason=view.findViewById(R.id.lblReasonItemApproval);
            lblRemarks=view.findViewById(R.id.lblRemarksItemApproval);
            lblPassNo=view.findViewById(R.id.lblPassNoItemApproval);
            lblStatus=view.findViewById(R.id.lblStatusItemApproval);
            lblInTimeItemApproval=view.findViewById(R.id.lblInTimeItemApproval);
            lblOutTimeItemApproval=view.findViewById(R.id.lblOutTimeItemApproval);
            lblTimeDiffItemApproval=view.findViewById(R.id.lblTimeDiffItemApproval);

            linearAccept=view.findViewById(R.id.linearApprove);
            linearDecline=view.findViewById(R.id.linearDecline);
            linearPassTypeColor=view.findViewById(R.id.linearColorPassType);
            linearStatus=view.findViewById(R.id.linearStatusItemApproval);
            btnFloat=view.findViewById(R.id.btnFloatingItemApproval);

        }
    }

    private ApprovaInterface approvaInterface;
    /**
     * The caller's list is stored by reference, not copied; getItemCount and every bind read it as
     * it currently is.
     */
    private List<Approval> data;
    private Context  context;

    public ApprovalAdapter(Context context, List<Approval> data, ApprovaInterface approvaInterface) {
        this.context = context;
        this.data = data;
        this.approvaInterface=approvaInterface;
    }

    @NonNull
    @Override
    public VhApproval onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.item_approval_temp,parent,false);
        return new VhApproval(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhApproval holder, int position) {

        // The row number is 1-based, so position 0 shows "1".
        holder.lblNumber.setText(String.valueOf(position+1));
        holder.lblName.setText(data.get(position).getEmpName());
        holder.lblDateAndTime.setText(getConvertedDate(data.get(position).getRequestDateTime()));
        holder.lblReason.setText(data.get(position).getReason());
        holder.lblRemarks.setText(data.get(position).getRemarks());
        holder.lblPassNo.setText("Pass No : "+data.get(position).getPassNo());
        holder.lblOutTimeItemApproval.setText(data.get(position).getOutOn());
        holder.lblInTimeItemApproval.setText(data.get(position).getInOn());
        holder.lblDivision.setText(data.get(position).getDivision());
        holder.lblDept.setText(data.get(position).getDepartment());


        //getting time difference
        if(!data.get(position).getDiffHours().isEmpty() && !data.get(position).getDiffHours().equalsIgnoreCase("")){
            // The difference is expected as "hours:minutes" and shown as a bare minute count. For
            // example, "02:15" splits into "02" and "15", and 2*60+15 gives "135". Both parts must
            // parse as integers, and any part after the second is ignored. An empty value skips
            // this and shows "0 Min".
            String difference[]=data.get(position).getDiffHours().split(":");

            int prefixDifference= Integer.parseInt(difference[0]) *60;
            prefixDifference=prefixDifference+Integer.parseInt(difference[1]);

            holder.lblTimeDiffItemApproval.setText(String.valueOf(prefixDifference));

        }else{
            holder.lblTimeDiffItemApproval.setText("0 Min");
        }


        // Pass names are matched ignoring case. "Company Pass" gives C with a white button tint
        // and strip, and "Early Going" gives E. Any other value, including an unrecognised one,
        // gives P. E and P share the pp colour, so only the letter tells them apart.
        if(data.get(position).getPass().equalsIgnoreCase("Company Pass")){
            holder.lblPassType.setText("C");
            holder.btnFloat.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
            holder.linearPassTypeColor.setBackground(new ColorDrawable(Color.WHITE));
        }
        else if(data.get(position).getPass().equalsIgnoreCase("Early Going")){
            holder.btnFloat.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.pp)));
            holder.lblPassType.setText("E");
            holder.linearPassTypeColor.setBackground(new ColorDrawable(context.getResources().getColor(R.color.pp)));
        }
        else
        {
            holder.btnFloat.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.pp)));
            holder.lblPassType.setText("P");
            holder.linearPassTypeColor.setBackground(new ColorDrawable(context.getResources().getColor(R.color.pp)));
        }

        // An empty decision field means the request is still open. Every visibility is set in both
        // branches because a recycled holder may still show the other state. Any non-empty value
        // other than "A" (case ignored) is shown as Disapproved.
        if(data.get(position).getApprovedDisapproved().isEmpty() || data.get(position).getApprovedDisapproved().equalsIgnoreCase(""))
        {
            holder.linearStatus.setVisibility(View.GONE);
            holder.linearAccept.setVisibility(View.VISIBLE);
            holder.linearDecline.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.linearStatus.setVisibility(View.VISIBLE);
            holder.linearAccept.setVisibility(View.GONE);
            holder.linearDecline.setVisibility(View.GONE);
            if(data.get(position).getApprovedDisapproved().equalsIgnoreCase("A"))
              holder.lblStatus.setText("Approved !!");
            else
                holder.lblStatus.setText("Disapproved !!");
        }

        // Listeners are set again on every bind so a recycled row reports the pass id of the item
        // now bound to it. The "Accept" or "Decline" string tells the receiver which button was
        // tapped.
        holder.linearAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approvaInterface.approvalListener(data.get(position).getInOutPassId(),"Accept");
            }
        });

        holder.linearDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approvaInterface.approvalListener(data.get(position).getInOutPassId(),"Decline");
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Formats a request timestamp for display. Input containing "/" is parsed as "M/dd/yyyy
     * hh:mm:ss a", and anything else as "dd-MM-yyyy HH:mm:ss". The output is "dd-MMM-yyyy hh:mm
     * a": month abbreviation, 12-hour time and AM/PM marker, all in the device's default locale.
     * Unparseable input is shown as it came.
     */
    public static String getConvertedDate(String date)
    {
        // Dash-form input is parsed with the device's default locale. The slash form is pinned to
        // Locale.ENGLISH, so its AM/PM marker must be in English whatever the device language.
        SimpleDateFormat formatInput=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        if(date.contains("/"))
        {
            formatInput=new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        }
        Date target=null;
        try {
            target=formatInput.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // A parse failure is printed and sent to Crashlytics, and the caller gets the raw
            // string back, so the row still shows something.
            return date;
        }

        // The output pattern uses the default locale, so month names and the AM/PM marker follow
        // the device language.
        SimpleDateFormat formatOutPut=new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        String myDate=formatOutPut.format(target);

        return myDate;
    }

}
