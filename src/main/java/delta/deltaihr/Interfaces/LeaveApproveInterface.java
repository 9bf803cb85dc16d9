/*
 * Paired accept and reject callbacks, each given a leave id and an employee id.
 */
package delta.deltaihr.Interfaces;

public interface LeaveApproveInterface {
    void onAccepted(String leaveId,String empId);
    void onRejected(String leaveId,String empId);

}
