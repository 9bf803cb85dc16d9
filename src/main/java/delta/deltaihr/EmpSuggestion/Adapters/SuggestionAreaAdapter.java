/*
 * Shows suggestion areas as a checkbox list and writes each checkbox change straight into that
 * item's isSelected flag. Because selection lives in the models rather than the views, it survives
 * row recycling. getSelectedItems reads it back by scanning the same list.
 */
package delta.deltaihr.EmpSuggestion.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import delta.deltaihr.EmpSuggestion.Models.SuggestionAreaModel;
import delta.deltaihr.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAreaAdapter extends RecyclerView.Adapter<SuggestionAreaAdapter.ViewHolder> {

    /**
     * Held by reference; the models in it are mutated as boxes are ticked.
     */
    private List<SuggestionAreaModel> list;

    public SuggestionAreaAdapter(List<SuggestionAreaModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_suggestion_area, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        SuggestionAreaModel item = list.get(position);

        // Detach the recycled listener so setChecked does not update the previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.Text);
        holder.checkBox.setChecked(item.isSelected);

        // The lambda captures this position's model, so a toggle updates only the item currently
        // shown in the row.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.isSelected = isChecked;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns a new list in the original order, holding the same model objects; it is empty when
     * nothing is checked.
     */
    public List<SuggestionAreaModel> getSelectedItems() {

        List<SuggestionAreaModel> result = new ArrayList<>();

        for (SuggestionAreaModel item : list) {
            if (item.isSelected) {
                result.add(item);
            }
        }

        return result;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbArea);
        }
    }
}
