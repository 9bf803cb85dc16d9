package delta.deltaihr.Pojo;

/**
 * An employee to notify: the same id/name pair as EmpName.
 */
public class NotifyTo extends EmpName {

    public NotifyTo(String empId, String empName) {
        super(empId, empName);
    }

    public String getEmpId() {
        return getStrEmpId();
    }

    public String getEmpName() {
        return getStrEmpName();
    }
}
