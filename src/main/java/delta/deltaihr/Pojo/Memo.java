/*
 * Keeps one memo's date, target, description, author, penalty amount and penalty reason as six
 * strings, set by the constructor and only read afterwards.
 */
package delta.deltaihr.Pojo;

public class Memo {

    String date,memoFor,description,memoBy,penaltyAmount,penaltyReason;

    public Memo(String date, String memoFor, String description, String memoBy, String penaltyAmount, String penaltyReason) {
        this.date = date;
        this.memoFor = memoFor;
        this.description = description;
        this.memoBy = memoBy;
        this.penaltyAmount = penaltyAmount;
        this.penaltyReason = penaltyReason;
    }

    public String getDate() {
        return date;
    }

    public String getMemoFor() {
        return memoFor;
    }

    public String getDescription() {
        return description;
    }

    public String getMemoBy() {
        return memoBy;
    }

    /**
     * The amount stays text; a blank or non-numeric value is passed back unchanged, and any
     * parsing is left to the caller.
     */
    public String getPenaltyAmount() {
        return penaltyAmount;
    }

    public String getPenaltyReason() {
        return penaltyReason;
    }
}
