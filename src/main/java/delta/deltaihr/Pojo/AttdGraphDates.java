/*
 * Holds three strings, date, status and leaveType, fixed by the constructor and exposed only
 * through getters, with no parsing of the date.
 */
package delta.deltaihr.Pojo;

public class AttdGraphDates {
    String date, status, leaveType;

    public AttdGraphDates(String date, String status, String leaveType) {
        this.date = date;
        this.status = status;
        this.leaveType = leaveType;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getLeaveType() {
        return leaveType;
    }
}
