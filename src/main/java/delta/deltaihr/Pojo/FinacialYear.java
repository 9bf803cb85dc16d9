/*
 * Holds five strings describing one year period, each with a getter and a setter, so values can be
 * replaced after construction. FromDt and ToDt are kept as text, and nothing checks that they are
 * in order or agree with Year or WorkingYear.
 */
package delta.deltaihr.Pojo;

public class FinacialYear {
    String YearId;
    String FromDt;
    String ToDt;
    String Year;
    String WorkingYear;

    /**
     * Parameters share their fields' exact names, so each assignment needs this. to reach the
     * field.
     */
    public FinacialYear(String YearId, String FromDt, String ToDt, String Year, String WorkingYear) {
        this.YearId = YearId;
        this.FromDt = FromDt;
        this.ToDt = ToDt;
        this.Year = Year;
        this.WorkingYear = WorkingYear;
    }

    public String getYearId() {
        return YearId;
    }

    public void setYearId(String yearId) {
        YearId = yearId;
    }

    public String getFromDt() {
        return FromDt;
    }

    public void setFromDt(String fromDt) {
        FromDt = fromDt;
    }

    public String getToDt() {
        return ToDt;
    }

    public void setToDt(String toDt) {
        ToDt = toDt;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getWorkingYear() {
        return WorkingYear;
    }

    public void setWorkingYear(String workingYear) {
        WorkingYear = workingYear;
    }

}
