// Stand-in for search-dialog (ir.mirrajabi.searchdialog): an item the search dialog can list; its title is shown and filtered.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {

    String getTitle();
}
