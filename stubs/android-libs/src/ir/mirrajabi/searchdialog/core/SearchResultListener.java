// Stand-in for search-dialog (ir.mirrajabi.searchdialog): the top-level name of the pick listener; it is the same
// listener as BaseSearchDialogCompat.SearchResultListener, so the dialogs take either.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> extends BaseSearchDialogCompat.SearchResultListener<T> {
}
