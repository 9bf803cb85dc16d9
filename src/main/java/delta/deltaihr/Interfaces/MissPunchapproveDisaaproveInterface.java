/*
 * Callbacks to approve or disapprove a punch by id and employee, plus a no-argument dismissal.
 */
package delta.deltaihr.Interfaces;

public interface MissPunchapproveDisaaproveInterface {
    void missPunchApproved(String punchID, String empID);

    void missPunchDisApproved(String punchID, String empID);

    void dissMiss();
}
