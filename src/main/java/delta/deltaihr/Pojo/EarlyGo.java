/*
 * Holds eleven strings for one pass entry, matching CompanyPass but with no inOn value. The
 * constructor fixes every field, and only outOn and diffHours have setters. Neither setter updates
 * the other, so diffHours is never recomputed when outOn changes.
 */
package delta.deltaihr.Pojo;

public class EarlyGo {
    String strInOutPassId,strEmpName,strRemarks,strDateAndTime,strPassType,strReason,strApprovedBy,strStatus,passNo,outOn,diffHours;



    /**
     * The argument order matches CompanyPass's constructor up to passNo, then takes outOn and
     * diffHours with no inOn between them. All arguments are Strings, so only the count, eleven
     * here against twelve there, keeps the two constructors from being mixed up.
     */
    public EarlyGo(String strInOutPassId, String strEmpName, String strRemarks, String strDateAndTime, String strPassType, String strReason, String strApprovedBy, String strStatus, String passNo, String outOn, String diffHours) {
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

    public String getDiffHours() {
        return diffHours;
    }

    public void setDiffHours(String diffHours) {
        this.diffHours = diffHours;
    }
}
