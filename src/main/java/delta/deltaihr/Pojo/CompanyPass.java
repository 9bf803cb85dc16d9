/*
 * Holds twelve strings for one pass entry. The first nine are fixed by the constructor and
 * read-only through getters, while outOn, inOn and diffHours also have setters so they can be
 * filled or replaced later. Nothing computes diffHours from outOn and inOn, so changing a time
 * through a setter leaves diffHours as it was.
 */
package delta.deltaihr.Pojo;

public class CompanyPass {
    String strInOutPassId,strEmpName,strRemarks,strDateAndTime,strPassType,strReason,strApprovedBy,strStatus,passNo,inOn,outOn,diffHours;



    /**
     * The parameter order puts outOn before inOn, the reverse of the field declaration above.
     * Assignment is by name, so the fields come out right, but callers must pass the out time
     * before the in time.
     */
    public CompanyPass(String strInOutPassId, String strEmpName, String strRemarks, String strDateAndTime, String strPassType, String strReason, String strApprovedBy, String strStatus, String passNo, String outOn, String inOn, String diffHours) {
        this.strInOutPassId = strInOutPassId;
        this.strEmpName = strEmpName;
        this.strRemarks = strRemarks;
        this.strDateAndTime = strDateAndTime;
        this.strPassType = strPassType;
        this.strReason = strReason;
        this.strApprovedBy = strApprovedBy;
        this.strStatus = strStatus;
        this.passNo = passNo;
        this.inOn = inOn;
        this.outOn = outOn;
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

    public void setDiffHours(String diffHours) {
        this.diffHours = diffHours;
    }
}
