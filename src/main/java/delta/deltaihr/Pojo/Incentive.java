/*
 * Carries one month's incentive figures, counts and remarks as eleven strings that the constructor
 * sets and getters read. Amounts and day counts are not parsed here, so any arithmetic on them
 * requires the caller to convert them first.
 */
package delta.deltaihr.Pojo;

public class Incentive {

    String month,amount,reason,workingDays,presentDays,absent,lateCount,gradation,memo,interimBonus,reasonCode;

    /**
     * All eleven parameters are Strings in a fixed order, so swapping two still compiles; for
     * example, the eighth argument becomes gradation and the eleventh becomes reasonCode.
     */
    public Incentive(String month, String amount, String reason, String workingDays, String presentDays, String absent, String lateCount, String gradation, String memo, String interimBonus, String reasonCode) {
        this.month = month;
        this.amount = amount;
        this.reason = reason;
        this.workingDays = workingDays;
        this.presentDays = presentDays;
        this.absent = absent;
        this.lateCount = lateCount;
        this.gradation = gradation;
        this.memo = memo;
        this.interimBonus = interimBonus;
        this.reasonCode = reasonCode;
    }

    public String getMonth() {
        return month;
    }

    public String getAmount() {
        return amount;
    }

    public String getReason() {
        return reason;
    }

    public String getWorkingDays() {
        return workingDays;
    }

    public String getPresentDays() {
        return presentDays;
    }

    public String getAbsent() {
        return absent;
    }

    public String getLateCount() {
        return lateCount;
    }

    public String getGradation() {
        return gradation;
    }

    public String getMemo() {
        return memo;
    }

    public String getInterimBonus() {
        return interimBonus;
    }

    public String getReasonCode() {
        return reasonCode;
    }
}
