/*
 * Mutable holder for one pass entry as three strings: a date, a minutes count and a pass type,
 * each stored as given and replaceable through its setter.
 */
package delta.deltaihr.Pojo;

public class NewPersonalPass {
    String Date;
    String Mins;
    /**
     * Free text, not an instance of the PassType class in this package.
     */
    String PassType;

    public NewPersonalPass(String date, String mins, String passType) {
        Date = date;
        Mins = mins;
        PassType = passType;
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

    public String getPassType() {
        return PassType;
    }

    public void setPassType(String passType) {
        PassType = passType;
    }


}
