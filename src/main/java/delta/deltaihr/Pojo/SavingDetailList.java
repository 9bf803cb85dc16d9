/*
 * Mutable summary row for one saving record: an id, a month, the net saving, a date string Dt, and
 * PF and LIC amounts. Every field is a string with a getter and a setter and no validation. The
 * amounts are not parsed, and the net figure is not derived from the PF and LIC parts here.
 */
package delta.deltaihr.Pojo;

public class SavingDetailList {

    String SavingId;
    String Month;
    String NetSaving;
    String Dt;
    String PFAmt;
    String LICAmt;

    /**
     * Arguments are positional strings in field order, so transposed amounts compile without
     * error.
     */
    public SavingDetailList(String savingId, String month, String netSaving, String dt, String PFAmt, String LICAmt) {
        SavingId = savingId;
        Month = month;
        NetSaving = netSaving;
        Dt = dt;
        this.PFAmt = PFAmt;
        this.LICAmt = LICAmt;
    }

    public String getSavingId() {
        return SavingId;
    }

    public void setSavingId(String savingId) {
        SavingId = savingId;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getNetSaving() {
        return NetSaving;
    }

    public void setNetSaving(String netSaving) {
        NetSaving = netSaving;
    }

    public String getDt() {
        return Dt;
    }

    public void setDt(String dt) {
        Dt = dt;
    }

    public String getPFAmt() {
        return PFAmt;
    }

    public void setPFAmt(String PFAmt) {
        this.PFAmt = PFAmt;
    }

    public String getLICAmt() {
        return LICAmt;
    }

    public void setLICAmt(String LICAmt) {
        this.LICAmt = LICAmt;
    }
}
