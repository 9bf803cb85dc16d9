/*
 * Pairs an employee id with a name so the search dialog library can list it as a Searchable item.
 */
package delta.deltaihr.Pojo;

import ir.mirrajabi.searchdialog.core.Searchable;

public class EmpNameforMemo implements Searchable {
    String strEmpName,strEmpId;

    public EmpNameforMemo(String strEmpId,String strEmpName) {
        this.strEmpId=strEmpId;
        this.strEmpName = strEmpName;
    }

    public String getStrEmpName() {
        return strEmpName;
    }

    public String getStrEmpId(){
        return  strEmpId;
    }


    /**
     * The title joins both values. With id 101 and name N, the title is "(101) N".
     */
    @Override
    public String getTitle() {
        return "("+strEmpId+") "+strEmpName;
    }
}
