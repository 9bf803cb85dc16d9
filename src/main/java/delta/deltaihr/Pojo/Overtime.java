/*
 * Mutable overtime record with a date, a month-year label, an hour value and an overtime type, all
 * kept as the strings passed in. The month-year is stored on its own and not derived from the
 * date, so the two can disagree once they are set separately.
 */
package delta.deltaihr.Pojo;

public class Overtime {
    String Date;
    String MonthYear;
    String OTHr;
    String OTType;

    public Overtime(String date, String monthYear, String OTHr, String OTType) {
        Date = date;
        MonthYear = monthYear;
        this.OTHr = OTHr;
        this.OTType = OTType;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMonthYear() {
        return MonthYear;
    }

    public void setMonthYear(String monthYear) {
        MonthYear = monthYear;
    }

    public String getOTHr() {
        return OTHr;
    }

    public void setOTHr(String OTHr) {
        this.OTHr = OTHr;
    }

    public String getOTType() {
        return OTType;
    }

    public void setOTType(String OTType) {
        this.OTType = OTType;
    }
}
