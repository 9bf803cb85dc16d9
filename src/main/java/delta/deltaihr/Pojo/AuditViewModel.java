/*
 * Holds twenty-three strings that join audit-wide values, such as AuditNo, AuditDate, auditor,
 * auditee and department, with the per-line values also found in Audit, plus a Status. Every field
 * is private and has its own getter and setter, so the object stays fully mutable after
 * construction. Names and ids travel side by side, for example AuditorName with AuditorUserId and
 * ResponsiblePerson with ResponsiblePersonUserId, and each setter updates one without touching the
 * other. Nothing is parsed or validated: dates, ids and numbers all stay as the text supplied.
 */
package delta.deltaihr.Pojo;

public class AuditViewModel {

        private String AuditId;
        private String AuditNo;
        private String AuditDate;
        private String AuditorUserId;
        private String AuditorName;
        private String AuditeeUserId;
        private String AuditeeName;
        /**
         * DeptId and DepartmentName form a pair like the user ids and names, and setDeptId does
         * not refresh DepartmentName.
         */
        private String DeptId;
        private String DepartmentName;
        private String AuditLnId;
        private String  LnNo;
        private String ISOClauseNo;
        private String ReferedTextListId;
        private String ReferedName;
        private String Question;
        private String AuditNotes;
        private String NCRIndicationTextListId;
        /**
         * Some field names differ from Audit's for matching values: NCRIndicationAs here against
         * NCRIndicationName there, and ResponsiblePerson against ResponsiblePersonName. Code
         * copying between the two types must map these by hand.
         */
        private String NCRIndicationAs;
        private String ResponsiblePersonUserId;
        private String ResponsiblePerson;
        private String TargetDate;
        private String CAPAwithRootCause;
        /**
         * Status has no counterpart in Audit and is filled only from the constructor's last
         * argument or from setStatus.
         */
        private String Status;

    /**
     * All twenty-three arguments are Strings in a fixed order, so a swapped pair still compiles.
     * Here referedTextListId comes before referedName, the reverse of Audit's constructor, and
     * status is last. Most parameters differ from their fields only in the case of the first
     * letter, so a bare field name on the left works. ISOClauseNo, NCRIndicationTextListId,
     * NCRIndicationAs and CAPAwithRootCause share the exact field name, so those assignments
     * depend on this.
     */
    public AuditViewModel(String auditId, String auditNo, String auditDate, String auditorUserId, String auditorName,
                          String auditeeUserId, String auditeeName, String deptId, String departmentName, String auditLnId,
                          String lnNo, String ISOClauseNo, String referedTextListId, String referedName, String question,
                          String auditNotes, String NCRIndicationTextListId, String NCRIndicationAs,
                          String responsiblePersonUserId, String responsiblePerson, String targetDate, String CAPAwithRootCause, String status) {

            AuditId = auditId;
            AuditNo = auditNo;
            AuditDate = auditDate;
            AuditorUserId = auditorUserId;
            AuditorName = auditorName;
            AuditeeUserId = auditeeUserId;
            AuditeeName = auditeeName;
            DeptId = deptId;
            DepartmentName = departmentName;
            AuditLnId = auditLnId;
            LnNo = lnNo;
            this.ISOClauseNo = ISOClauseNo;
            ReferedTextListId = referedTextListId;
            ReferedName = referedName;
            Question = question;
            AuditNotes = auditNotes;
            this.NCRIndicationTextListId = NCRIndicationTextListId;
            this.NCRIndicationAs = NCRIndicationAs;
            ResponsiblePersonUserId = responsiblePersonUserId;
            ResponsiblePerson = responsiblePerson;
            TargetDate = targetDate;
            this.CAPAwithRootCause = CAPAwithRootCause;
            Status= status;
    }

    /**
     * Each getter returns whatever was last stored, from the constructor or the matching setter,
     * with no conversion.
     */
    public String getAuditId() {
        return AuditId;
    }

    public void setAuditId(String auditId) {
        AuditId = auditId;
    }

    public String getAuditNo() {
        return AuditNo;
    }

    public void setAuditNo(String auditNo) {
        AuditNo = auditNo;
    }

    public String getAuditDate() {
        return AuditDate;
    }

    public void setAuditDate(String auditDate) {
        AuditDate = auditDate;
    }

    public String getAuditorUserId() {
        return AuditorUserId;
    }

    public void setAuditorUserId(String auditorUserId) {
        AuditorUserId = auditorUserId;
    }

    public String getAuditeeUserId() {
        return AuditeeUserId;
    }

    public void setAuditeeUserId(String auditeeUserId) {
        AuditeeUserId = auditeeUserId;
    }

    public String getDeptId() {
        return DeptId;
    }

    public void setDeptId(String deptId) {
        DeptId = deptId;
    }

    public String getAuditLnId() {
        return AuditLnId;
    }

    public void setAuditLnId(String auditLnId) {
        AuditLnId = auditLnId;
    }

    public String getLnNo() {
        return LnNo;
    }

    public void setLnNo(String lnNo) {
        LnNo = lnNo;
    }

    public String getISOClauseNo() {
        return ISOClauseNo;
    }

    public void setISOClauseNo(String ISOClauseNo) {
        this.ISOClauseNo = ISOClauseNo;
    }

    public String getReferedTextListId() {
        return ReferedTextListId;
    }

    public void setReferedTextListId(String referedTextListId) {
        ReferedTextListId = referedTextListId;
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

    public String getNCRIndicationTextListId() {
        return NCRIndicationTextListId;
    }

    public void setNCRIndicationTextListId(String NCRIndicationTextListId) {
        this.NCRIndicationTextListId = NCRIndicationTextListId;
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

    /**
     * From here on the getters and setters cover the name fields and Status, which sit apart from
     * their id counterparts above. Every field still has exactly one getter and one setter.
     */
    public String getAuditorName() {
        return AuditorName;
    }

    public void setAuditorName(String auditorName) {
        AuditorName = auditorName;
    }

    public String getAuditeeName() {
        return AuditeeName;
    }

    public void setAuditeeName(String auditeeName) {
        AuditeeName = auditeeName;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getReferedName() {
        return ReferedName;
    }

    public void setReferedName(String referedName) {
        ReferedName = referedName;
    }

    public String getNCRIndicationAs() {
        return NCRIndicationAs;
    }

    public void setNCRIndicationAs(String NCRIndicationAs) {
        this.NCRIndicationAs = NCRIndicationAs;
    }

        public String getResponsiblePerson() {
            return ResponsiblePerson;
        }

        public void setResponsiblePerson(String responsiblePerson) {
            ResponsiblePerson = responsiblePerson;
        }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
