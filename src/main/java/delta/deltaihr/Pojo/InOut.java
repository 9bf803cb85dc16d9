package delta.deltaihr.Pojo;

/**
 * One day's punches: the same entry as TrainigCal, read under the names the dashboard and calendar use.
 */
public class InOut extends TrainigCal {

    public InOut(String inTime, String outtime, String attd, String date) {
        super(date, attd, inTime, outtime, "");
    }

    public String getInTime() {
        return getINTIME();
    }

    public String getOuttime() {
        return getOUTTIME();
    }

    public String getAttd() {
        return getATTNSTATUS();
    }

    public String getDate() {
        return getDt();
    }
}
