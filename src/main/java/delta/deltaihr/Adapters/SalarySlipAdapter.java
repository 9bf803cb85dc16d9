/*
 * Lists salary slips as cards. Each card shows the month and the net salary followed by the
 * R.string.Rs text, and has three tappable actions. The view and download actions pass the slip's
 * URL, its month and a mode string ("view" or "download") to the SalarySlipInterface given by the
 * host. The email action opens EmailSendActivity with the slip's id and month. Each action runs a
 * ConnectionDetector check when tapped, and shows a short toast instead if the check fails.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Activities.EmailSendActivity;
import delta.deltaihr.Interfaces.SalarySlipInterface;
import delta.deltaihr.Pojo.SalarySlip;
import delta.deltaihr.R;
import delta.deltaihr.Utils.ConnectionDetector;

import java.util.List;

public class SalarySlipAdapter extends RecyclerView.Adapter<SalarySlipAdapter.SalarySlipVH> {
    public Context context;
    public List<SalarySlip> data;
    private SalarySlipInterface salarySlipInterface;

    /**
     * The list is kept by reference, so getItemCount and each bind read its current contents; the
     * caller must notify the adapter after changing it.
     */
    public SalarySlipAdapter(Context mContext, List<SalarySlip> data,SalarySlipInterface salarySlipInterface) {
        this.context = mContext;
        this.data = data;
        this.salarySlipInterface = salarySlipInterface;
    }

    @Override
    public SalarySlipVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets item_salary_slip's layout params resolve
        // against the RecyclerView, while the RecyclerView attaches the view itself.
        View viewSlip = LayoutInflater.from(context).inflate(R.layout.item_salary_slip, parent, false);
        SalarySlipVH holder = new SalarySlipVH(viewSlip);
        return holder;
    }

    @Override
    public void onBindViewHolder(SalarySlipVH holder, int position) {
        // The slip is captured as final so that each click handler acts on the slip bound here.
        // Binding a recycled holder again replaces all three listeners with ones for its new slip.
        final SalarySlip salarySlip = data.get(position);
        holder.lblMonth.setText(salarySlip.getMonth());
        // For example, a net salary of 25000 shows as "25000 " followed by the Rs string.
        holder.lblNetSalary.setText(salarySlip.getNetsalary()+" "+context.getResources().getString(R.string.Rs));

        holder.linearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time, not at bind time, so a row bound while
                // offline works once the check passes.
                ConnectionDetector connectionDetector = new ConnectionDetector(context);
                if (connectionDetector.isInternetConnected()){
                    salarySlipInterface.salarySlipPDFListener(salarySlip.getUrl(),salarySlip.getMonth(),"view");
                }else{
                    Toast.makeText(context,"No internet, Please try again !",Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.linearDownlaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionDetector connectionDetector = new ConnectionDetector(context);
                if (connectionDetector.isInternetConnected()){
                    // Only the download action shows a progress toast; the view action calls the
                    // same listener without one.
                    Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
                    salarySlipInterface.salarySlipPDFListener(salarySlip.getUrl(),salarySlip.getMonth(),"download");
                }else{
                    Toast.makeText(context,"No internet, Please try again !",Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.linearEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionDetector connectionDetector = new ConnectionDetector(context);
                if (connectionDetector.isInternetConnected()){
                    // The email screen gets the slip id rather than its URL, under the keys
                    // "SalaryId" and "Month", which EmailSendActivity has to read by the same
                    // names.
                    Intent i = new Intent(context, EmailSendActivity.class);
                    i.putExtra("SalaryId",salarySlip.getSalaryId());
                    i.putExtra("Month",salarySlip.getMonth());
                    context.startActivity(i);
                }else{
                    Toast.makeText(context,"No internet, Please try again !",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The holder is a non-static inner class so its constructor can use the adapter's context to
     * resolve theme attributes.
     */
    public class SalarySlipVH extends RecyclerView.ViewHolder {
        TextView lblMonth, lblNetSalary;
        LinearLayout linearView,linearDownlaod,linearEmail;
        CardView cardItemRc1;
        ImageView download,viewImg,email;

        public SalarySlipVH(View itemView) {
            super(itemView);

            download = itemView.findViewById(R.id.download);
            viewImg = itemView.findViewById(R.id.viewImg);
            email = itemView.findViewById(R.id.email);

            lblMonth = (TextView) itemView.findViewById(R.id.lblMonthSalarySlip);
            lblNetSalary = (TextView) itemView.findViewById(R.id.lblNetSalSalarySlip);
            linearView = itemView.findViewById(R.id.linearView);
            linearDownlaod = itemView.findViewById(R.id.linearDownload);
            linearEmail = itemView.findViewById(R.id.linearEmail);
            cardItemRc1 = itemView.findViewById(R.id.cardItemRc1);

            // On API 21 and later, the vector icons are used and each action row gets the theme's
            // selectableItemBackground for touch feedback. Older versions get PNG icons and keep
            // the layout's own backgrounds. The email icon is the same drawable in both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                download.setImageResource(R.drawable.ic_download);
                viewImg.setImageResource(R.drawable.ic_view);
                email.setImageResource(R.drawable.email);

                TypedValue outValue = new TypedValue();
                // Passing true resolves references, so outValue.resourceId holds the final
                // drawable id that setBackgroundResource needs.
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                linearDownlaod.setBackgroundResource(outValue.resourceId);
                linearView.setBackgroundResource(outValue.resourceId);
                linearEmail.setBackgroundResource(outValue.resourceId);
            } else {
                download.setImageResource(R.drawable.ic_download_png);
                viewImg.setImageResource(R.drawable.ic_view_png);
                email.setImageResource(R.drawable.email);

            }

        }
    }
}
