/*
 * Holds a shift, date, inTime and time as four strings read through getters; the class does no
 * date or time arithmetic.
 */
package delta.deltaihr.Pojo;

public class LateIn {

    String shift,date,inTime,time;

    public LateIn(String shift, String date, String inTime, String time) {
        this.shift = shift;
        this.date = date;
        this.inTime = inTime;
        this.time = time;
    }

    public String getShift() {
        return shift;
    }

    public String getDate() {
        return date;
    }

    public String getInTime() {
        return inTime;
    }

    public String getTime() {
        return time;
    }
}
