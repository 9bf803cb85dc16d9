/*
 * Pairs an id with a name for the search dialog library's Searchable type. getTitle builds its
 * text as "(id) name", so id 101 and name A give "(101) A", and a null id prints as "(null) A".
 */
package delta.deltaihr.Pojo;

import ir.mirrajabi.searchdialog.core.Searchable;

public class EmpName implements Searchable {
    String strEmpId,strEmpName;

    public EmpName(String strEmpId,String strEmpName) {
        this.strEmpId = strEmpId;
        this.strEmpName = strEmpName;
    }

    public String getStrEmpName() {
        return strEmpName;
    }

    public String getStrEmpId() {
        return strEmpId;
    }

    @Override
    public String getTitle() {
        return "("+strEmpId+") "+strEmpName;
    }
}
