/*
 * Shows a searchable list of employee accounts and, when a card is tapped, passes that employee's
 * details to ChangeLoginInterface. Two list fields start out as the same list. filteredData keeps
 * the full set and is the only list searched, while data holds what is on screen and is replaced
 * by each filter result. UserFilter builds the matching subset, and publishResults swaps it into
 * data and refreshes the whole list.
 */
package delta.deltaihr.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.Interfaces.ChangeLoginInterface;
import delta.deltaihr.Pojo.ChangeLogin;
import delta.deltaihr.R;

import java.util.ArrayList;
import java.util.List;

public class ChangeLoginAdapter extends RecyclerView.Adapter<ChangeLoginAdapter.VhChangeLogin> implements Filterable {

    public class VhChangeLogin extends RecyclerView.ViewHolder
    {
        TextView lblName,lblEmpId,lblDept,lblDivision;
        CardView cardView;

        public VhChangeLogin(View view) {
            super(view);

            cardView=view.findViewById(R.id.cardItemChangeLogin);
            lblName=view.findViewById(R.id.lblEmpNameItemChangeLogin);
            lblEmpId=view.findViewById(R.id.lblEmpIdItemChangeLogin);
            lblDivision=view.findViewById(R.id.lblDivisionItemChangeLogin);
            lblDept=view.findViewById(R.id.lblDepartmentItemChangeLogin);
        }
    }

    /**
     * Follows the android.widget.Filter contract: performFiltering runs on a worker thread, then
     * publishResults runs on the main thread with its result.
     */
    public class UserFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // An empty query restores the full list. Otherwise a query matches on name, department
            // or division with case ignored, or on employee id with case kept. For example, "acc"
            // matches a department of "Accounts". Because every search starts from filteredData, a
            // narrower query never searches an already narrowed list.
            String charString = constraint.toString();
            List<ChangeLogin> result;
            if (charString.isEmpty()) {
                result = filteredData;
            } else {
                List<ChangeLogin> filteredList = new ArrayList<>();
                for (ChangeLogin searchedItem : filteredData) {
                    // convert to lower case and check whether it contains the query
                    if (searchedItem.getEmpname().toLowerCase().contains(charString.toLowerCase()) || searchedItem.getEmpid().contains(charString)
                            || searchedItem.getDepartment().toLowerCase().contains(charString.toLowerCase())
                            || searchedItem.getDivision().toLowerCase().contains(charString.toLowerCase())) {
                        // Here we are adding filtered items in a list and assigning it.
                        filteredList.add(searchedItem);
                    }

                }
                result = filteredList;
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            return filterResults;        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replacing data and calling notifyDataSetChanged redraws every row. The cast matches
            // performFiltering, which always stores a List<ChangeLogin> in values.
            data = (List<ChangeLogin>) filterResults.values;
            notifyDataSetChanged();
        }
    }
    /**
     * A single filter instance is created with the adapter and returned by every getFilter call.
     */
    private UserFilter mFilter=new UserFilter();

    private ChangeLoginInterface changeLoginInterface;
    private List<ChangeLogin> data;
    private Context  context;
    /**
     * Never reassigned after construction, so it always holds the list the adapter was created
     * with.
     */
    private List<ChangeLogin>  filteredData;

    public ChangeLoginAdapter(Context context, List<ChangeLogin> data, ChangeLoginInterface changeLoginInterface) {
        this.context = context;
        this.data = data;
        // Both fields point to the same list until the first non-empty filter result replaces
        // data.
        this.filteredData = data;
        this.changeLoginInterface=changeLoginInterface;
    }

    @NonNull
    @Override
    public VhChangeLogin onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.item_change_login,parent,false);
        return new VhChangeLogin(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VhChangeLogin holder, int position) {

        holder.lblName.setText(data.get(position).getEmpname());
        holder.lblEmpId.setText(data.get(position).getEmpid());
        holder.lblDept.setText(data.get(position).getDepartment());
        holder.lblDivision.setText(data.get(position).getDivision());

        // The position is captured at bind time, and the item is read from data when the card is
        // tapped. Eleven account fields, from employee id to mobile number, are passed in one
        // call.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoginInterface.changeLoginListener(data.get(position).getEmpid(),
                        data.get(position).getEmpname(),data.get(position).getSex(),
                        data.get(position).getDesignation(),data.get(position).getDivision(),
                        data.get(position).getDepartment(),data.get(position).getPhotoPath(),
                        data.get(position).getUserId(),data.get(position).getUserName(),
                        data.get(position).getPassword(),data.get(position).getMobileNo());
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

}
