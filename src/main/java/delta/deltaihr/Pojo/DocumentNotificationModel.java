/*
 * Holds one document notice as four strings, set in constructor order, with getters and setters
 * that read and replace fields without checks or conversion. The fields are package-private, so
 * other classes in this package can also access them directly.
 */
package delta.deltaihr.Pojo;

public class DocumentNotificationModel {
    String UploadHRDocumentId;
    String FileName;
    /**
     * Kept as the raw text given; no date parsing happens here.
     */
    String InsertedOn;
    String FilePath;

    /**
     * Every parameter is a string, so a swapped argument compiles silently; callers must keep this
     * order.
     */
    public DocumentNotificationModel(String uploadHRDocumentId, String fileName, String insertedOn, String filePath) {
        UploadHRDocumentId = uploadHRDocumentId;
        FileName = fileName;
        InsertedOn = insertedOn;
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

    public String getInsertedOn() {
        return InsertedOn;
    }

    public void setInsertedOn(String insertedOn) {
        InsertedOn = insertedOn;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }
}
