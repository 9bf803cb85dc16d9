/*
 * Shows a list of miss-punch requests awaiting approval, one card per MissPunchApprovalModel, and
 * hands approve or reject taps to the MissPunchapproveDisaaproveInterface passed in. Binding reads
 * the name, employee id, punch type and the raw in and out timestamps. The two static converters
 * split each timestamp into a date label and a 12-hour time label. Any exception during binding or
 * conversion is printed and recorded with Firebase Crashlytics rather than thrown, so a row can
 * end up partly filled. The adapter keeps the caller's list itself, so the caller must notify the
 * adapter after changing it.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.MissPunchapproveDisaaproveInterface;
import delta.deltaihr.Pojo.MissPunchApprovalModel;
import delta.deltaihr.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MissPunchApprovalListAdapter extends RecyclerView.Adapter<MissPunchApprovalListAdapter.Vh>{

    private Context context;
    /**
     * Backing list; its size is the row count and each position indexes it directly.
     */
    private ArrayList<MissPunchApprovalModel> listMissPunchApproval;
    /**
     * Receives the auto id and employee id of the row whose accept or reject area was tapped.
     */
    private MissPunchapproveDisaaproveInterface anInterface;

    public MissPunchApprovalListAdapter(Context context, ArrayList<MissPunchApprovalModel> listMissPunchApproval, MissPunchapproveDisaaproveInterface anInterface) {
        this.context = context;
        this.listMissPunchApproval = listMissPunchApproval;
        this.anInterface=anInterface;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_miss_punch_approve,parent,false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        try{
            holder.lblEmpName.setText(listMissPunchApproval.get(position).getEmployeeName());
            holder.lblEmpId.setText(listMissPunchApproval.get(position).getEmpId());

            // An empty in-time clears the in date and time labels. getInTime() must
            // not return null, or the catch below ends binding for this row.
            if(!listMissPunchApproval.get(position).getInTime().isEmpty()){
                holder.lblInDate.setText(getConvertedDate(listMissPunchApproval.get(position).getInTime()));
                holder.lblInTime.setText(getConvertedDateAndTime(listMissPunchApproval.get(position).getInTime()));
            } else {
                // Clearing matters because holders are recycled: without it a reused card would
                // keep the previous row's in date and time.
                holder.lblInDate.setText("");
                holder.lblInTime.setText("");
            }

            // Out-time labels are filled or cleared by the same rule as the in-time labels.
            if(!listMissPunchApproval.get(position).getOutTime().isEmpty()){
                holder.lblOutDate.setText(getConvertedDate(listMissPunchApproval.get(position).getOutTime()));
                holder.lblOutTime.setText(getConvertedDateAndTime(listMissPunchApproval.get(position).getOutTime()));
            } else {
                holder.lblOutDate.setText("");
                holder.lblOutTime.setText("");
            }

            // An empty punch type blanks the detail label for the same recycling reason.
            if(!listMissPunchApproval.get(position).getPunchType().isEmpty()){
                holder.lblMissPunchDetail.setText(listMissPunchApproval.get(position).getPunchType());
            } else {
                holder.lblMissPunchDetail.setText("");
            }

            // Both ids are read from the list when the tap happens, at the position this holder
            // was bound to.
            holder.linearAcceptApproval.setOnClickListener(view -> anInterface.missPunchApproved(listMissPunchApproval.get(position).getAutoId(),listMissPunchApproval.get(position).getEmpId()));

            holder.linearRejectApproval.setOnClickListener(view -> anInterface.missPunchDisApproved(listMissPunchApproval.get(position).getAutoId(),listMissPunchApproval.get(position).getEmpId()));
        }catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public int getItemCount() {
        return listMissPunchApproval.size();
    }

    /**
     * Picks the input pattern by whether the timestamp contains a slash, parses it, and returns
     * only the date as dd-MM-yyyy. Example: "3/05/2021 09:15:00 PM" is read with the English
     * month-first pattern and returns "05-03-2021"; "05-03-2021 21:15:00" is read day-first with a
     * 24-hour clock and returns the same. A null timestamp or a failed parse makes the method
     * return null, because the exception is recorded and swallowed.
     */
    public static String getConvertedDate(String timestamp){
        String timeInString = null;
        try {

            SimpleDateFormat format;

            if(timestamp.contains("/")) {
                format = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            } else {
                format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }

            Date date = null;
            try {
                // On ParseException date stays null; the format call below then throws, the outer
                // catch records that too, and the method returns null.
                date = format.parse(timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

            timeInString = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return timeInString;
    }

    /**
     * Handles input the same way as getConvertedDate but returns only the clock time in 12-hour
     * form with a day-period marker. Example: "05-03-2021 21:15:00" gives "09:15 PM" and
     * "3/05/2021 09:15:00 AM" gives "09:15 AM". The output pattern uses the device's default
     * locale, so the marker text may differ from AM/PM.
     */
    public static String getConvertedDateAndTime(String timestamp){
        String timeInString = null;
        try {

            SimpleDateFormat format;
            // Slash-separated input is month first with a 12-hour clock and English AM/PM;
            // anything else is read as day first with a 24-hour clock.
            if(timestamp.contains("/")) {
                format = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            } else {
                format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }

            Date date = null;
            try {
                date = format.parse(timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");

            timeInString = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return timeInString;
    }

    /**
     * Looks up the card's views once when the holder is created, so binding only sets text and
     * listeners.
     */
    public class Vh extends RecyclerView.ViewHolder{

        private TextView lblMissPunchDetail;

        private TextView lblEmpName;
        private TextView lblEmpId;
        private TextView lblInDate;
        private TextView lblInTime;
        private TextView lblOutDate;
        private TextView lblOutTime;
        /**
         * Tappable areas for accept and reject; each bind replaces their listeners.
         */
        private LinearLayout linearAcceptApproval,linearRejectApproval;

        public Vh(View itemView) {
            super(itemView);
            lblEmpName = itemView.findViewById(R.id.lblEmpName);
            lblEmpId = itemView.findViewById(R.id.lblEmpId);
            lblInDate = itemView.findViewById(R.id.lblInDate);
            lblInTime = itemView.findViewById(R.id.lblInTime);
            lblOutDate = itemView.findViewById(R.id.lblOutDate);
            lblOutTime = itemView.findViewById(R.id.lblOutTime);
            linearAcceptApproval = itemView.findViewById(R.id.linearAcceptApproval);
            linearRejectApproval = itemView.findViewById(R.id.linearRejectApproval);
            lblMissPunchDetail = itemView.findViewById(R.id.lblMissPunchDetail);
        }
    }
}
