/*
 * One calendar day's record: the date Dt, an attendance status, the in time, the out time and a
 * second status, all strings fixed at construction. There are no setters and nothing is parsed, so
 * the times keep whatever format the source supplied.
 */
package delta.deltaihr.Pojo;

public class TrainigCal {
    String Dt;
    String ATTNSTATUS;
    String INTIME;
    String OUTTIME;
    String Status2;

    public TrainigCal(String dt, String ATTNSTATUS, String INTIME, String OUTTIME, String status2) {
        Dt = dt;
        this.ATTNSTATUS = ATTNSTATUS;
        this.INTIME = INTIME;
        this.OUTTIME = OUTTIME;
        Status2 = status2;
    }

    public String getDt() {
        return Dt;
    }

    public String getATTNSTATUS() {
        return ATTNSTATUS;
    }

    public String getINTIME() {
        return INTIME;
    }

    public String getOUTTIME() {
        return OUTTIME;
    }

    public String getStatus2() {
        return Status2;
    }


}
