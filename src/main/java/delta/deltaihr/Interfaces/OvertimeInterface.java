/*
 * Single callback that passes one selected month name as a string.
 */
package delta.deltaihr.Interfaces;

public interface OvertimeInterface {
    void selectedMonthName(String monthName);
}
