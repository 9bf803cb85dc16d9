// Stand-in for search-dialog (ir.mirrajabi.searchdialog): the ready-made search dialog. The filter argument
// (always null in the callers) is not used: the items are filtered by getTitle().
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.widget.Filter;

import java.util.ArrayList;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.Searchable;

public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {

    public SimpleSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                    ArrayList<T> items, BaseSearchDialogCompat.SearchResultListener<T> listener) {
        super(context, title, searchHint, items, listener);
    }
}
