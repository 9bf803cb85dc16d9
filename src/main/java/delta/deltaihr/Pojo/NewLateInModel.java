/*
 * Mutable pair of strings, a date and a minutes value, set by the constructor and replaceable
 * later through setters; neither value is parsed or checked.
 */
package delta.deltaihr.Pojo;

public class NewLateInModel {
    private String Date;
    private String Mins;

    public NewLateInModel(String date, String mins) {
        Date = date;
        Mins = mins;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMins() {
        return Mins;
    }

    public void setMins(String mins) {
        Mins = mins;
    }
}
