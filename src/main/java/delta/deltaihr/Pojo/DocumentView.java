/*
 * Holds one document listing entry as ten strings, set through the constructor and read or
 * replaced through plain getters and setters. Nothing is parsed or checked, so timestamps, user
 * ids and the active flag stay in the text form they were given. The fields are package-private,
 * so other classes in this package can reach them without the accessors.
 */
package delta.deltaihr.Pojo;

public class DocumentView {
    String UploadHRDocumentId;
    String FileName;
    String DeptName;
    /**
     * Both timestamps are stored as raw strings; any ordering or formatting is up to the caller.
     */
    String InsertedOn;
    String LastUpdatedOn;
    /**
     * The user ids are strings, not numbers, so they compare as text.
     */
    String InsertedByUserId;
    String LastUpdatedByUserId;
    /**
     * Kept as a string rather than a boolean, so readers must compare its text to decide whether
     * the document counts as active.
     */
    String IsActive;
    String Employee;
    String FilePath;

    /**
     * Ten string parameters in a fixed order; swapping two of them still compiles, so call sites
     * must follow this signature exactly.
     */
    public DocumentView(String uploadHRDocumentId, String fileName, String deptName, String insertedOn, String lastUpdatedOn, String insertedByUserId, String lastUpdatedByUserId, String isActive, String employee, String filePath) {
        UploadHRDocumentId = uploadHRDocumentId;
        FileName = fileName;
        DeptName = deptName;
        InsertedOn = insertedOn;
        LastUpdatedOn = lastUpdatedOn;
        InsertedByUserId = insertedByUserId;
        LastUpdatedByUserId = lastUpdatedByUserId;
        IsActive = isActive;
        Employee = employee;
        FilePath = filePath;
    }

    public String getUploadHRDocumentId() {
        return UploadHRDocumentId;
    }

    public void setUploadHRDocumentId(String uploadHRDocumentId) {
        UploadHRDocumentId = uploadHRDocumentId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getInsertedOn() {
        return InsertedOn;
    }

    public void setInsertedOn(String insertedOn) {
        InsertedOn = insertedOn;
    }

    public String getLastUpdatedOn() {
        return LastUpdatedOn;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {
        LastUpdatedOn = lastUpdatedOn;
    }

    public String getInsertedByUserId() {
        return InsertedByUserId;
    }

    public void setInsertedByUserId(String insertedByUserId) {
        InsertedByUserId = insertedByUserId;
    }

    public String getLastUpdatedByUserId() {
        return LastUpdatedByUserId;
    }

    public void setLastUpdatedByUserId(String lastUpdatedByUserId) {
        LastUpdatedByUserId = lastUpdatedByUserId;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        Employee = employee;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }
}
