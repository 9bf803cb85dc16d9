/*
 * Mutable holder for two strings, a send-to-all id and note text. It has getters and setters and
 * no validation.
 */
package delta.deltaihr.Pojo;

public class Notification {
    String SendToAllId, Notes;

    public Notification(String sendToAllId, String notes) {
        this.SendToAllId = sendToAllId;
        this.Notes = notes;
    }

    public String getSendToAllId() {
        return SendToAllId;
    }

    public void setSendToAllId(String sendToAllId) {
        this.SendToAllId = sendToAllId;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        this.Notes = notes;
    }
}
