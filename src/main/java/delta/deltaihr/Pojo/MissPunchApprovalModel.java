/*
 * Represents one punch entry as seven strings: its id, date, in and out times, employee id and
 * name, and punch type, all read through getters.
 */
package delta.deltaihr.Pojo;

public class MissPunchApprovalModel {
    String AutoId;
    String Date;
    String InTime;
    String OutTime;
    String EmpId;
    String EmployeeName;
    String PunchType;

    /**
     * Fields are capitalized and parameters are lowercase, so the bare assignments reach the
     * fields; renaming a parameter to match its field would make that line assign the parameter to
     * itself.
     */
    public MissPunchApprovalModel(String autoId, String date, String inTime, String outTime, String empId, String employeeName, String punchType) {
        AutoId = autoId;
        Date = date;
        InTime = inTime;
        OutTime = outTime;
        EmpId = empId;
        EmployeeName = employeeName;
        PunchType = punchType;
    }

    public String getPunchType() {
        return PunchType;
    }

    public String getAutoId() {
        return AutoId;
    }

    public String getDate() {
        return Date;
    }

    public String getInTime() {
        return InTime;
    }

    public String getOutTime() {
        return OutTime;
    }

    public String getEmpId() {
        return EmpId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }
}
