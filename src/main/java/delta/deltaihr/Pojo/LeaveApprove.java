/*
 * Describes one leave entry as sixteen private strings. It extends the shape used by Leave with
 * the employee's id, name and a leave count. It uses approvedBy where Leave has approved, and it
 * has no HR approval fields.
 */
package delta.deltaihr.Pojo;

public class LeaveApprove {

    /**
     * All fields are private with getters only, so after construction they change only through
     * code inside this class.
     */
    private String empLeaveId,fromMonth,toMonth,fromDt,toDt,leaveType,fromLeaveSession,toLeaveSession,notifyToEmpId,leaveReason,status,approvedBy,approveDisapproveReason,empId,empName,leaveCnt;

    /**
     * Sixteen String parameters come in a fixed order, with empId, empName and leaveCnt as the
     * 14th to 16th. A shifted argument compiles but moves values into the wrong fields.
     */
    public LeaveApprove(String empLeaveId, String fromMonth, String toMonth, String fromDt, String toDt, String leaveType, String fromLeaveSession, String toLeaveSession, String notifyToEmpId, String leaveReason, String status, String approvedBy, String approveDisapproveReason, String empId, String empName, String leaveCnt) {
        this.empLeaveId = empLeaveId;
        this.fromMonth = fromMonth;
        this.toMonth = toMonth;
        this.fromDt = fromDt;
        this.toDt = toDt;
        this.leaveType = leaveType;
        this.fromLeaveSession = fromLeaveSession;
        this.toLeaveSession = toLeaveSession;
        this.notifyToEmpId = notifyToEmpId;
        this.leaveReason = leaveReason;
        this.status = status;
        this.approvedBy = approvedBy;
        this.approveDisapproveReason = approveDisapproveReason;
        this.empId = empId;
        this.empName = empName;
        // leaveCnt stays text; code that totals or compares counts must parse it first.
        this.leaveCnt=leaveCnt;
    }

    public String getEmpLeaveId() {
        return empLeaveId;
    }

    public String getFromMonth() {
        return fromMonth;
    }

    public String getToMonth() {
        return toMonth;
    }

    public String getFromDt() {
        return fromDt;
    }

    public String getToDt() {
        return toDt;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getFromLeaveSession() {
        return fromLeaveSession;
    }

    public String getToLeaveSession() {
        return toLeaveSession;
    }

    public String getNotifyToEmpId() {
        return notifyToEmpId;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public String getStatus() {
        return status;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public String getApproveDisapproveReason() {
        return approveDisapproveReason;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getLeaveCnt() {
        return leaveCnt;
    }
}
