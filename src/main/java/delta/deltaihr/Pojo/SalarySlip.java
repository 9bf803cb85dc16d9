/*
 * Read-only salary slip summary: an id, a month, the net salary and a URL, all strings set by the
 * constructor. The net salary is kept as text, so any arithmetic needs the caller to parse it
 * first.
 */
package delta.deltaihr.Pojo;

public class SalarySlip {
    String salaryId;
    String month;
    String netsalary;
    String url;

    public SalarySlip(String salaryId, String month, String netsalary, String url) {
        this.salaryId = salaryId;
        this.month = month;
        this.netsalary = netsalary;
        this.url = url;
    }

    public String getSalaryId() {
        return salaryId;
    }

    public String getMonth() {
        return month;
    }

    public String getNetsalary() {
        return netsalary;
    }

    public String getUrl() {
        return url;
    }



}
