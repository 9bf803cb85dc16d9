/*
 * Single callback carrying an employee id, a month and a year, all as strings.
 */
package delta.deltaihr.Interfaces;

public  interface SalarySlipInterface {
    void salarySlipPDFListener(String empId,String month, String year);
}
