/*
 * Holds one suggestion record with every field kept as a string, read by the suggestion list
 * adapter to fill a row. The date must match that adapter's input pattern, the type may be a
 * comma-separated list, and the status text picks the tracker step. Setters replace fields in
 * place with no checks.
 */
package delta.deltaihr.EmpSuggestion.Models;

public class EmpSuggestionViewModel {
    private String SuggestionId;
    private String EmpId;
    private String Name;
    private String Department;
    private String Division;
    private String SrNo;
    private String Remarks;
    /**
     * Raw text, parsed by the adapter with the pattern "MM/dd/yyyy hh:mm:ss a"; other formats
     * leave the row's date and status unset.
     */
    private String Date;
    /**
     * May hold several types separated by commas, which the adapter shows one per line.
     */
    private String SuggestionType;
    /**
     * Matched ignoring case against fixed status strings; "Disapproved" hides the tracker, and
     * unknown values show step 0.
     */
    private String Status;

    /**
     * All ten parameters are strings, so passing two of them in the wrong order still compiles;
     * the order must follow this signature.
     */
    public EmpSuggestionViewModel(String suggestionId, String empId, String name, String department, String division, String srNo, String remarks, String date, String suggestionType, String status) {
        SuggestionId = suggestionId;
        EmpId = empId;
        Name = name;
        Department = department;
        Division = division;
        SrNo = srNo;
        Remarks = remarks;
        Date = date;
        SuggestionType = suggestionType;
        Status = status;
    }

    public String getSuggestionId() {
        return SuggestionId;
    }

    public void setSuggestionId(String suggestionId) {
        SuggestionId = suggestionId;
    }

    public String getEmpId() {
        return EmpId;
    }

    public void setEmpId(String empId) {
        EmpId = empId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getDivision() {
        return Division;
    }

    public void setDivision(String division) {
        Division = division;
    }

    public String getSrNo() {
        return SrNo;
    }

    public void setSrNo(String srNo) {
        SrNo = srNo;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getSuggestionType() {
        return SuggestionType;
    }

    public void setSuggestionType(String suggestionType) {
        SuggestionType = suggestionType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
