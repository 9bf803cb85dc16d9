/*
 * Single-method callback carrying a month and a financial year, both as strings.
 */
package delta.deltaihr.Interfaces;

public interface KaizenInterface {
    void onMonthClick(String month,String FinancialYear);
}
