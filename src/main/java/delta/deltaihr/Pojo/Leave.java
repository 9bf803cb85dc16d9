/*
 * Stores one leave record as fifteen strings: the requested month and date range, start and end
 * sessions, a notify id, a reason, a status, and two sets of approval value and reason, one with
 * an HR suffix. The constructor sets them all and getters read them back.
 */
package delta.deltaihr.Pojo;

public class Leave {
    /**
     * Fields are package-private, so although no setters exist, other classes in this package can
     * still overwrite them.
     */
    String empLeaveId,fromMonth,toMonth,fromDt,toDt,leaveType,fromLeaveSession,toLeaveSession,notifyToEmpId,leaveReason,status,approved,approveDisapproveReason,approvedByHR,appDisReasonHR;

    /**
     * Order matters because all fifteen parameters are Strings: approveDisapproveReason is the
     * 13th argument, and the HR pair follows as the 14th and 15th, approvedByHR and then
     * appDisReasonHR.
     */
    public Leave(String empLeaveId, String fromMonth, String toMonth, String fromDt, String toDt, String leaveType, String fromLeaveSession, String toLeaveSession, String notifyToEmpId, String leaveReason, String status, String approved, String approveDisapproveReason,String approvedByHR,String appDisReasonHR) {
        this.empLeaveId = empLeaveId;
        this.fromMonth = fromMonth;
        this.toMonth = toMonth;
        // Dates stay as text, and nothing here checks that fromDt comes before toDt or that they
        // match fromMonth and toMonth.
        this.fromDt = fromDt;
        this.toDt = toDt;
        this.leaveType = leaveType;
        this.fromLeaveSession = fromLeaveSession;
        this.toLeaveSession = toLeaveSession;
        this.notifyToEmpId = notifyToEmpId;
        this.leaveReason = leaveReason;
        this.status = status;
        this.approved = approved;
        this.approveDisapproveReason = approveDisapproveReason;
        this.approvedByHR=approvedByHR;
        this.appDisReasonHR=appDisReasonHR;
    }

    /**
     * The HR getters come first in the class but correspond to the last two constructor arguments.
     */
    public String getApprovedByHR() {
        return approvedByHR;
    }

    public String getAppDisReasonHR() {
        return appDisReasonHR;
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

    public String getApproved() {
        return approved;
    }

    public String getApproveDisapproveReason() {
        return approveDisapproveReason;
    }
}
