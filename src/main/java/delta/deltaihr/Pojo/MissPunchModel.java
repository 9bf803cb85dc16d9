/*
 * Records one punch entry with a status and two approval stages, HOD and HR, each with an approval
 * value and a reason, as nine strings.
 */
package delta.deltaihr.Pojo;

public class MissPunchModel {
    String AutoId;
    String Date;
    String InTime;
    String OutTime;
    String Status;
    String ApprovedByHOD;
    String ApproveDisapproveReasonHOD;
    String ApproveDisapproveReasonHR;
    String ApprovedByHR;

    /**
     * Parameter order differs between the stages: HOD gives approval then reason (6th and 7th),
     * while HR gives reason then approval (8th and 9th). Passing the HR pair in HOD order silently
     * swaps them.
     */
    public MissPunchModel(String autoId, String date, String inTime, String outTime, String status, String approvedByHod, String approveDisapproveReasonHod, String approveDisapproveReasonHr, String approvedByHr) {
        // Bare assignments work because Java is case-sensitive: AutoId is the field and autoId the
        // parameter.
        AutoId = autoId;
        Date = date;
        InTime = inTime;
        OutTime = outTime;
        Status = status;
        ApprovedByHOD = approvedByHod;
        ApproveDisapproveReasonHOD = approveDisapproveReasonHod;
        ApproveDisapproveReasonHR = approveDisapproveReasonHr;
        ApprovedByHR = approvedByHr;
    }

    public String getAutoId() {
        return AutoId;
    }

    public String getDate() {
        return Date;
    }

    public String getInTime() {
        return InTime;
    }

    public String getOutTime() {
        return OutTime;
    }

    public String getStatus() {
        return Status;
    }

    public String getApprovedByHOD() {
        return ApprovedByHOD;
    }

    public String getApproveDisapproveReasonHOD() {
        return ApproveDisapproveReasonHOD;
    }

    public String getApproveDisapproveReasonHR() {
        return ApproveDisapproveReasonHR;
    }

    public String getApprovedByHR() {
        return ApprovedByHR;
    }
}
