/*
 * Carries one record of fourteen strings, set once by the constructor and read back through
 * getters. No setter exists, but the fields have package access, so other classes in this package
 * can still assign them. Nothing is parsed or checked, so request times, out and in times and the
 * hour difference stay exactly the text they were given.
 */
package delta.deltaihr.Pojo;

public class Approval {
    String inOutPassId,empName,empId,division,department,pass,requestDateTime,reason,remarks,passNo,approvedDisapproved,outOn,inOn,diffHours;

    /**
     * All fourteen parameters are Strings, so the compiler cannot catch two swapped arguments.
     * Callers must keep this exact order, in which outOn comes before inOn.
     */
    public Approval(String inOutPassId, String empName, String empId, String division, String department, String pass, String requestDateTime, String reason, String remarks, String passNo, String approvedDisapproved, String outOn, String inOn, String diffHours) {
        this.inOutPassId = inOutPassId;
        this.empName = empName;
        this.empId = empId;
        this.division = division;
        this.department = department;
        this.pass = pass;
        this.requestDateTime = requestDateTime;
        this.reason = reason;
        this.remarks = remarks;
        this.passNo = passNo;
        this.approvedDisapproved = approvedDisapproved;
        this.outOn = outOn;
        this.inOn = inOn;
        this.diffHours = diffHours;
    }

    public String getInOutPassId() {
        return inOutPassId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmpId() {
        return empId;
    }

    public String getDivision() {
        return division;
    }

    public String getDepartment() {
        return department;
    }

    public String getPass() {
        return pass;
    }

    public String getRequestDateTime() {
        return requestDateTime;
    }

    public String getReason() {
        return reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPassNo() {
        return passNo;
    }

    public String getApprovedDisapproved() {
        return approvedDisapproved;
    }

    public String getOutOn() {
        return outOn;
    }

    public String getInOn() {
        return inOn;
    }

    public String getDiffHours() {
        return diffHours;
    }
}
