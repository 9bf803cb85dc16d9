/*
 * Record of one notification as five strings: note text, department name, date, type and employee.
 * All values come from the constructor, and the class itself offers no setters.
 */
package delta.deltaihr.Pojo;

public class Notifications {
    String notes;
    String deptName;
    String date;
    String type;
    String employee;



    public Notifications(String notes, String deptName, String date, String type, String employee) {
        this.notes = notes;
        this.deptName = deptName;
        this.date = date;
        this.type = type;
        this.employee = employee;
    }

    public String getNotes() {
        return notes;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getEmployee() {
        return employee;
    }
}
