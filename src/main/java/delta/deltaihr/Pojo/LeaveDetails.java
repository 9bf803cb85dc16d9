package delta.deltaihr.Pojo;

/**
 * One day of an applied leave: a dated entry like AttdGraphDates, with no attendance status.
 */
public class LeaveDetails extends AttdGraphDates {

    public LeaveDetails(String date, String leaveType) {
        super(date, "", leaveType);
    }
}
