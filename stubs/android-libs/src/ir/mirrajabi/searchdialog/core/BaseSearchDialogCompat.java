// Stand-in for search-dialog (ir.mirrajabi.searchdialog): a Dialog built in code with a title, a search box and a
// list; typing filters the items by getTitle() (case-insensitive, anywhere in the title) and a tap on a row hands
// that item and its row position in the shown list to the listener. The dialog stays open until the listener
// dismisses it.
package ir.mirrajabi.searchdialog.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseSearchDialogCompat<T extends Searchable> extends Dialog {

    public interface SearchResultListener<T> {
        void onSelected(BaseSearchDialogCompat dialog, T item, int position);
    }

    private final String title;
    private final String searchHint;
    private final ArrayList<T> items;
    private final ArrayList<T> shown = new ArrayList<>();
    private final SearchResultListener<T> listener;
    private EditText searchBox;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    protected BaseSearchDialogCompat(Context context, String title, String searchHint, ArrayList<T> items,
                                     SearchResultListener<T> listener) {
        super(context);
        this.title = title;
        this.searchHint = searchHint;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);

        searchBox = new EditText(context);
        searchBox.setHint(searchHint);
        searchBox.setSingleLine(true);
        root.addView(searchBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                listener.onSelected(this, shown.get(position), position));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        filter("");
    }

    private void filter(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (T item : items) {
            String t = item.getTitle();
            if (t != null && t.toLowerCase(Locale.ROOT).contains(q)) shown.add(item);
        }
        adapter.clear();
        for (T item : shown) adapter.add(item.getTitle());
    }

    /** The search box; typing into it filters the list. Null until the dialog is shown. */
    public EditText getSearchBox() {
        return searchBox;
    }

    /** The list of the items that match the search box. Null until the dialog is shown. */
    public ListView getListView() {
        return listView;
    }
}
