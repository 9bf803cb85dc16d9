/*
 * Read-only training entry: id, date, subject, total minutes, status, edit status and
 * strBundleFromCalendar, all fixed by the seven-argument constructor, with no setters. The total
 * minutes stay as text and must be parsed before any arithmetic.
 */
package delta.deltaihr.Pojo;

public class Training {
    String trainingId;
    String date;
    String subject;
    String totalMin;
    String status;
    String editStatus;
    /**
     * Held and returned unchanged; nothing here reads or interprets it.
     */
    String strBundleFromCalendar;

    public Training(String trainingId, String date, String subject, String totalMin, String status, String editStatus, String strBundleFromCalendar) {
        this.trainingId = trainingId;
        this.date = date;
        this.subject = subject;
        this.totalMin = totalMin;
        this.status = status;
        this.editStatus = editStatus;
        this.strBundleFromCalendar = strBundleFromCalendar;
    }

    public String getTrainingId() {
        return trainingId;
    }

    public String getDate() {
        return date;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotalMin() {
        return totalMin;
    }

    public String getStatus() {
        return status;
    }

    public String getEditStatus() {
        return editStatus;
    }

    public String getStrBundleFromCalendar() {
        return strBundleFromCalendar;
    }

}
