/*
 * Holds a month label and a current-month flag, both as strings; getTitle returns the label, so a
 * search dialog lists and filters these entries by month text.
 */
package delta.deltaihr.Pojo;

import ir.mirrajabi.searchdialog.core.Searchable;

public class Months implements Searchable {
    String month;
    /**
     * Kept as text; nothing here parses it as a boolean.
     */
    String isCurrent;



    public Months(String month, String isCurrent) {
        this.month=month;
        this.isCurrent=isCurrent;
    }

    public String getMonth() {
        return month;
    }

    public String getIsCurrent() {
        return isCurrent;
    }

    @Override
    public String getTitle() {
        return month;
    }

}
