/*
 * Holds one attendance day's record as seventeen strings: punch in and out times, current and
 * previous attendance status, the date, shift name with its scheduled in and out times, an alias
 * name, late and early minutes, total and actual hours, a memo count, pass minutes, and running
 * late and early totals. It binds no views and does no work of its own. The constructor fills
 * every field, and each field has a plain getter and setter. Every value is text, so any caller
 * doing arithmetic on minutes or hours must parse it first.
 */
package delta.deltaihr.Adapters;

public class CalendarAdapter {
    /**
     * Fields are package-private, so other classes in delta.deltaihr.Adapters can read or write
     * them directly without going through the setters; no field is checked for null or format.
     */
    String INTIME,OutTime,ATTNSTATUS,ATTNSTATUS_OLD,Dt,ShiftName,ShiftInTime,ShiftOutTime,AliasName,LateMin,EarlyMin,TotalHour,
            ActualHour,MemoCnt,PassMins,TotalLateMins,TotalEarlyMins;

        /**
         * All seventeen parameters are strings, so passing two in the wrong order still compiles.
         * Keep the order INTIME, outTime, ATTNSTATUS, ATTNSTATUS_OLD, dt, then shift name, shift
         * in, shift out, alias, and the time and count fields as declared.
         */
        public CalendarAdapter(String INTIME, String outTime, String ATTNSTATUS, String ATTNSTATUS_OLD, String dt,
                               String shiftName, String shiftInTime, String shiftOutTime, String aliasName,
                               String lateMin, String earlyMin, String totalHour, String actualHour,
                               String memoCnt, String passMins, String totalLateMins, String totalEarlyMins) {
            // Each argument is stored as given, with no trimming or conversion.
            this.INTIME = INTIME;
            this.OutTime = outTime;
            this.ATTNSTATUS = ATTNSTATUS;
            this.ATTNSTATUS_OLD = ATTNSTATUS_OLD;
            this.Dt = dt;
            this.ShiftName = shiftName;
            this.ShiftInTime = shiftInTime;
            this.ShiftOutTime = shiftOutTime;
            this.AliasName = aliasName;
            this.LateMin = lateMin;
            this.EarlyMin = earlyMin;
            this.TotalHour = totalHour;
            this.ActualHour = actualHour;
            this.MemoCnt = memoCnt;
            this.PassMins = passMins;
            this.TotalLateMins = totalLateMins;
            this.TotalEarlyMins = totalEarlyMins;
        }

    public String getINTIME() {
        return INTIME;
    }

    /**
     * Setters overwrite the stored value as given, including null or empty text. Nothing
     * recomputes related fields such as TotalHour when INTIME or OutTime change.
     */
    public void setINTIME(String INTIME) {
        this.INTIME = INTIME;
    }

    public String getOutTime() {
        return OutTime;
    }

    public void setOutTime(String outTime) {
        OutTime = outTime;
    }

    public String getATTNSTATUS() {
        return ATTNSTATUS;
    }

    public void setATTNSTATUS(String ATTNSTATUS) {
        this.ATTNSTATUS = ATTNSTATUS;
    }

    public String getATTNSTATUS_OLD() {
        return ATTNSTATUS_OLD;
    }

    public void setATTNSTATUS_OLD(String ATTNSTATUS_OLD) {
        this.ATTNSTATUS_OLD = ATTNSTATUS_OLD;
    }

    public String getDt() {
        return Dt;
    }

    public void setDt(String dt) {
        Dt = dt;
    }

    public String getShiftName() {
        return ShiftName;
    }

    public void setShiftName(String shiftName) {
        ShiftName = shiftName;
    }

    public String getShiftInTime() {
        return ShiftInTime;
    }

    public void setShiftInTime(String shiftInTime) {
        this.ShiftInTime = shiftInTime;
    }

    public String getShiftOutTime() {
        return ShiftOutTime;
    }

    public void setShiftOutTime(String shiftOutTime) {
        this.ShiftOutTime = shiftOutTime;
    }

    public String getAliasName() {
        return AliasName;
    }

    public void setAliasName(String aliasName) {
        this.AliasName = aliasName;
    }

    public String getLateMin() {
        return LateMin;
    }

    public void setLateMin(String lateMin) {
        this.LateMin = lateMin;
    }

    public String getEarlyMin() {
        return EarlyMin;
    }

    public void setEarlyMin(String earlyMin) {
        this.EarlyMin = earlyMin;
    }

    public String getTotalHour() {
        return TotalHour;
    }

    public void setTotalHour(String totalHour) {
        this.TotalHour = totalHour;
    }

    public String getActualHour() {
        return ActualHour;
    }

    public void setActualHour(String actualHour) {
        this.ActualHour = actualHour;
    }

    public String getMemoCnt() {
        return MemoCnt;
    }

    public void setMemoCnt(String memoCnt) {
        this.MemoCnt = memoCnt;
    }

    public String getPassMins() {
        return PassMins;
    }

    public void setPassMins(String passMins) {
        this.PassMins = passMins;
    }

    public String getTotalLateMins() {
        return TotalLateMins;
    }

    public void setTotalLateMins(String totalLateMins) {
        this.TotalLateMins = totalLateMins;
    }

    public String getTotalEarlyMins() {
        return TotalEarlyMins;
    }

    public void setTotalEarlyMins(String totalEarlyMins) {
        this.TotalEarlyMins = totalEarlyMins;
    }
}
