/*
 * Single callback that reports a selected employee by id and name.
 */
package delta.deltaihr.Interfaces;

public interface NotifyToInterface {
    void onItemSelected(String empId, String empName);
}
