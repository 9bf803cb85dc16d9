/*
 * Callback contract that hands an implementer one employee's profile and login fields as separate
 * strings.
 */
package delta.deltaihr.Interfaces;

public interface ChangeLoginInterface {
    void changeLoginListener(String empId, String empName, String gender, String designation, String division,
                             String department, String photoPath, String userId, String userName, String password,
                             String phone);
}
