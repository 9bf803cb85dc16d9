/*
 * Holds twelve strings for one audit line, each in a private field with a matching getter and
 * setter, so any value can be replaced after construction. Several values come as a name plus a
 * separate id, such as ReferedName with ReferedTextListId and ResponsiblePersonName with
 * ResponsiblePersonUserId. Nothing keeps the two halves of such a pair in step when only one is
 * set. Values are stored as given, with no parsing of TargetDate and no check for null.
 */
package delta.deltaihr.Pojo;

public class Audit {
    private String LnNo;
    private String ISOClauseNo;
    private String ReferedName;
    private String ReferedTextListId;
    private String NCRIndicationName;
    private String NCRIndicationTextListId;
    private String  Question;
    private String AuditNotes;
    private String ResponsiblePersonName;
    private String   ResponsiblePersonUserId;
    private String TargetDate;
    private String CAPAwithRootCause;

    /**
     * Every parameter has the same name as its field, so each assignment needs this.; dropping it
     * would assign the parameter to itself and leave the field null. The order puts ReferedName
     * before ReferedTextListId, the reverse of AuditViewModel's constructor. Because every
     * argument is a String, a swap still compiles.
     */
    public Audit(String LnNo, String ISOClauseNo, String ReferedName, String ReferedTextListId, String NCRIndicationName,
                 String NCRIndicationTextListId, String Question, String AuditNotes, String ResponsiblePersonName,
                 String ResponsiblePersonUserId, String TargetDate, String CAPAwithRootCause) {

        this.LnNo = LnNo;
        this.ISOClauseNo = ISOClauseNo;
        this.ReferedName = ReferedName;
        this.ReferedTextListId = ReferedTextListId;
        this.NCRIndicationName = NCRIndicationName;
        this.NCRIndicationTextListId = NCRIndicationTextListId;
        this.Question = Question;
        this.AuditNotes = AuditNotes;
        this.ResponsiblePersonName = ResponsiblePersonName;
        this.ResponsiblePersonUserId = ResponsiblePersonUserId;
        this.TargetDate = TargetDate;
        this.CAPAwithRootCause = CAPAwithRootCause;
    }

    public String getLnNo() {
        return LnNo;
    }

    /**
     * The parameter is lower-case while the field starts with a capital, so the bare name on the
     * left is the field and no this. is needed. The same holds for the other setters written this
     * way.
     */
    public void setLnNo(String lnNo) {
        LnNo = lnNo;
    }

    public String getISOClauseNo() {
        return ISOClauseNo;
    }

    public void setISOClauseNo(String ISOClauseNo) {
        this.ISOClauseNo = ISOClauseNo;
    }

    public String getReferedName() {
        return ReferedName;
    }

    public void setReferedName(String referedName) {
        ReferedName = referedName;
    }

    public String getReferedTextListId() {
        return ReferedTextListId;
    }

    public void setReferedTextListId(String referedTextListId) {
        ReferedTextListId = referedTextListId;
    }

    public String getNCRIndicationName() {
        return NCRIndicationName;
    }

    public void setNCRIndicationName(String NCRIndicationName) {
        this.NCRIndicationName = NCRIndicationName;
    }

    public String getNCRIndicationTextListId() {
        return NCRIndicationTextListId;
    }

    public void setNCRIndicationTextListId(String NCRIndicationTextListId) {
        this.NCRIndicationTextListId = NCRIndicationTextListId;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAuditNotes() {
        return AuditNotes;
    }

    public void setAuditNotes(String auditNotes) {
        AuditNotes = auditNotes;
    }

    public String getResponsiblePersonName() {
        return ResponsiblePersonName;
    }

    public void setResponsiblePersonName(String responsiblePersonName) {
        ResponsiblePersonName = responsiblePersonName;
    }

    public String getResponsiblePersonUserId() {
        return ResponsiblePersonUserId;
    }

    public void setResponsiblePersonUserId(String responsiblePersonUserId) {
        ResponsiblePersonUserId = responsiblePersonUserId;
    }

    public String getTargetDate() {
        return TargetDate;
    }

    public void setTargetDate(String targetDate) {
        TargetDate = targetDate;
    }

    public String getCAPAwithRootCause() {
        return CAPAwithRootCause;
    }

    public void setCAPAwithRootCause(String CAPAwithRootCause) {
        this.CAPAwithRootCause = CAPAwithRootCause;
    }
}
