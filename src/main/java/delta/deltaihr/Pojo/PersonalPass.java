/*
 * One personal pass as twelve strings: id, employee name, remarks, date and time, pass type,
 * reason, approver, status, pass number, out and in times, and an hour difference. The first nine
 * are fixed at construction. Only outOn, inOn and diffHours have setters, so those are the only
 * fields that code can update on an existing object.
 */
package delta.deltaihr.Pojo;

public class PersonalPass {
    String strInOutPassId;
    String strEmpName;
    String strRemarks;
    String strDateAndTime;
    String strPassType;
    String strReason;
    String strApprovedBy;
    String strStatus;
    String passNo;
    String outOn;
    String inOn;
    String diffHours;

    /**
     * The positional string arguments follow the field order, so a call with two arguments in the
     * wrong order still compiles.
     */
    public PersonalPass(String strInOutPassId, String strEmpName, String strRemarks, String strDateAndTime, String strPassType, String strReason, String strApprovedBy, String strStatus, String passNo, String outOn, String inOn, String diffHours) {
        this.strInOutPassId = strInOutPassId;
        this.strEmpName = strEmpName;
        this.strRemarks = strRemarks;
        this.strDateAndTime = strDateAndTime;
        this.strPassType = strPassType;
        this.strReason = strReason;
        this.strApprovedBy = strApprovedBy;
        this.strStatus = strStatus;
        this.passNo = passNo;
        this.outOn = outOn;
        this.inOn = inOn;
        this.diffHours = diffHours;
    }

    public String getStrInOutPassId() {
        return strInOutPassId;
    }

    public String getStrEmpName() {
        return strEmpName;
    }

    public String getStrRemarks() {
        return strRemarks;
    }

    public String getStrDateAndTime() {
        return strDateAndTime;
    }

    public String getStrPassType() {
        return strPassType;
    }

    public String getStrReason() {
        return strReason;
    }

    public String getStrApprovedBy() {
        return strApprovedBy;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public String getPassNo() {
        return passNo;
    }

    public String getOutOn() {
        return outOn;
    }

    public void setOutOn(String outOn) {
        this.outOn = outOn;
    }

    public String getInOn() {
        return inOn;
    }

    public void setInOn(String inOn) {
        this.inOn = inOn;
    }

    public String getDiffHours() {
        return diffHours;
    }

    /**
     * Setting outOn or inOn does not recompute this value; callers must update it themselves to
     * keep the three fields consistent.
     */
    public void setDiffHours(String diffHours) {
        this.diffHours = diffHours;
    }
}
