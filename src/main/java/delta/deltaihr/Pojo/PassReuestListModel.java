/*
 * Read-only row for one in/out pass request. It records who asked (name, id, division,
 * department), what was asked (pass, request time, reason, remarks, pass number) and how the
 * request ended (approval status, out and in times, hour difference, return type, approver). The
 * 16-argument constructor sets every value once as a string; the class has no setters and does no
 * parsing, so the format comes from whoever builds the object.
 */
package delta.deltaihr.Pojo;

public class PassReuestListModel {
    String inOutPassId;
    String empName;
    String empId;
    String division;
    String department;
    String pass;
    String requestDateTime;
    String reason;
    String remarks;
    String passNo;
    String approvedDisapproved;
    String outOn;
    String inOn;
    /**
     * Stored as supplied and not computed from outOn and inOn, so the three values can disagree.
     */
    String diffHours;
    String returnType;
    String ApprovedByUserName;

    /**
     * The arguments are positional and all strings, so a swapped pair compiles and runs silently.
     * Their order follows the field order above, with approvedByUserName last.
     */
    public PassReuestListModel(String inOutPassId, String empName, String empId, String division, String department, String pass, String requestDateTime, String reason, String remarks, String passNo, String approvedDisapproved, String outOn, String inOn, String diffHours, String returnType, String approvedByUserName) {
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
        this.returnType = returnType;
        ApprovedByUserName = approvedByUserName;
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

    public String getReturnType() {
        return returnType;
    }

    public String getApprovedByUserName() {
        return ApprovedByUserName;
    }
}
