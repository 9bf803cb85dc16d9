/*
 * Single callback that reports a selected item as a value and a name.
 */
package delta.deltaihr.Interfaces;

public interface SessionLeaveTypeInterface {
    void onItemSelected(String value,String Name);
}
