package delta.deltaihr.Interfaces;

/**
 * Employee id and date both arrive as plain strings; no date type or format is enforced.
 */
public interface ApprovaInterface {

    //accept and reject click listeners on icon button..
    void approvalListener(String empId,String date);
}
