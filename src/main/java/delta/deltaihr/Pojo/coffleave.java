/*
 * Fixed record of one employee's dated entry with credit, debit and balance, all held as the
 * strings given, so any number parsing falls to the callers.
 */
package delta.deltaihr.Pojo;

public class coffleave {

    String empId, dt, credit, debit, balance;

    public coffleave(String empId, String dt, String credit, String debit, String balance) {
        this.empId = empId;
        this.dt = dt;
        this.credit = credit;
        this.debit = debit;
        this.balance = balance;
    }

    public String getEmpId() {
        return empId;
    }

    public String getDt() {
        return dt;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public String getBalance() {
        return balance;
    }
}
