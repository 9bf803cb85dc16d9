/*
 * Overtime entry with six string fields, filled by one of two constructors that describe two
 * shapes of record. One takes a date, an hour and an overtime type; the other takes a date, an
 * employee id, tTHr and a total. Fields that a constructor does not set stay null.
 */
package delta.deltaihr.Pojo;

public class Ot {

    String date,hour,typeOfOT,totalOT,empId,tTHr;

    /**
     * This form leaves empId, tTHr and totalOT null, and hour and typeOfOT have no setters
     * afterwards.
     */
    public Ot(String date, String hour, String typeOfOT) {
        this.date=date;
        this.hour=hour;
        this.typeOfOT=typeOfOT;
    }
    /**
     * The arguments come as date, empId, tTHr, totalOT, with tTHr before totalOT; all are strings,
     * so swapping them still compiles. This form leaves hour and typeOfOT null.
     */
    public Ot(String date, String empId,String tTHr,String totalOT) {
        this.date=date;
        this.empId=empId;
        this.totalOT=totalOT;
        this.tTHr=tTHr;
    }

    public String getHour() {
        return hour;
    }

    public String getTypeOfOT() {
        return typeOfOT;
    }

    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getEmpId() {
        return empId;
    }
    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String gettTHr() {
        return tTHr;
    }
    public void settTHr(String tTHr) {
        this.tTHr = tTHr;
    }

    public String getTotalOT() {
        return totalOT;
    }
    public void setTotalOT(String totalOT) {
        this.totalOT = totalOT;
    }
}
