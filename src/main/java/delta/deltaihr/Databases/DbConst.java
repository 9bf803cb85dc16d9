/*
 * Holds the SQLite database name, schema version, table and column names, and the CREATE TABLE
 * statements built from them, so DbHelper's queries and the schema use one set of names.
 */
package delta.deltaihr.Databases;

public class DbConst {
    /**
     * File name of the database that DbHelper opens; a different name makes SQLiteOpenHelper open
     * a separate file, which starts with no rows.
     */
    public static final String DB_NAME = "DukeIHr.db";
    public static final String TABLE_KAIZEN = "Kaizen";
    public static final String TABLE_AUDIT = "Audit";
    /**
     * Passed to SQLiteOpenHelper. Raising it makes DbHelper.onUpgrade drop and recreate both
     * tables, so stored rows are lost on the first open after the change.
     */
    public static final int DB_VERSION = 4;
    /**
     * Column names of the Kaizen table. Every column, including Count and Sum, is declared
     * VARCHAR, so numbers are stored as text.
     */
    public static final String COL_KAIZEN_TYPE = "Type";
    public static final String COL_KAIZEN_KEY_VAL = "KeyValue";
    public static final String COL_KAIZEN_MONTH = "Month";
    public static final String COL_KAIZEN_COUNT = "Count";
    public static final String COL_KAIZEN_SUM = "Sum";

    /**
     * Column names of the Audit table. They are used in CREATE_TBL_AUDIT and also as ContentValues
     * keys and cursor column lookups in DbHelper.
     */
    public static final String COL_AUDITOR_ID = "AuditorId";
    public static final String COL_AUDITOR_NAME = "AuditorName";
    public static final String COL_AUDITEE_ID = "AuditeeId";
    public static final String COL_AUDITEE_NAME = "AuditeeName";
    public static final String COL_DEPARTMENT_ID = "DepartmentId";
    public static final String COL_DEPARTMENT_NAME = "DepartmentName";
    public static final String COL_AUDIT_NO = "AuditNo";
    public static final String COL_AUDIT_DATE = "AuditDate";
    public static final String COL_LN_NO = "LnNo";
    public static final String COL_ISO_CLUSE_NO = "IsoCluseNo";
    public static final String COL_REFERRED_ID = "ReferredId";
    public static final String COL_REFERRED = "Referred";
    public static final String COL_NCR_INDICATION_ID = "NcrIndicationId";
    public static final String COL_NCR_INDICATION = "NcrIndication";
    public static final String COL_QRR = "Qrr";
    public static final String COL_AER = "Aer";
    public static final String COL_RESPONSIBLE_PERSON_ID = "ResponsiblePersonId";
    public static final String COL_RESPONSIBLE_PERSON_NAME = "ResponsiblePersonName";
    public static final String COL_TARGET_DATE = "TargetDate";
    public static final String COL_IMAGE_DOCUMENT = "ImageDocument";
    public static final String COL_CAPA_WITH_ROOT_CAUSE = "CAPAwithRootCause";


    /**
     * Concatenates to CREATE TABLE Kaizen(Type VARCHAR,KeyValue VARCHAR,Month VARCHAR,Count
     * VARCHAR,Sum VARCHAR). No key or constraint is declared, so identical rows can be inserted
     * more than once.
     */
    public static final String CREATE_TBL_KAIZEN = "CREATE TABLE " + TABLE_KAIZEN +
            "(" + DbConst.COL_KAIZEN_TYPE + " VARCHAR,"
            + DbConst.COL_KAIZEN_KEY_VAL + " VARCHAR,"
            + DbConst.COL_KAIZEN_MONTH + " VARCHAR,"
            + DbConst.COL_KAIZEN_COUNT + " VARCHAR,"
            + DbConst.COL_KAIZEN_SUM + " VARCHAR" +
            ")";

    /**
     * Builds the Audit table with all twenty-one columns as VARCHAR, in the order listed. A column
     * left out of an insert is stored as NULL.
     */
    public static final String CREATE_TBL_AUDIT = "CREATE TABLE " + TABLE_AUDIT +
            "(" + DbConst.COL_AUDIT_NO + " VARCHAR,"
            + DbConst.COL_AUDIT_DATE + " VARCHAR,"
            + DbConst.COL_AUDITOR_ID + " VARCHAR,"
            + DbConst.COL_AUDITOR_NAME + " VARCHAR,"
            + DbConst.COL_AUDITEE_ID + " VARCHAR,"
            + DbConst.COL_AUDITEE_NAME + " VARCHAR,"
            + DbConst.COL_DEPARTMENT_ID + " VARCHAR,"
            + DbConst.COL_DEPARTMENT_NAME + " VARCHAR,"
            + DbConst.COL_LN_NO + " VARCHAR,"
            + DbConst.COL_ISO_CLUSE_NO + " VARCHAR,"
            + DbConst.COL_REFERRED_ID + " VARCHAR,"
            + DbConst.COL_REFERRED + " VARCHAR,"
            + DbConst.COL_NCR_INDICATION_ID + " VARCHAR,"
            + DbConst.COL_NCR_INDICATION + " VARCHAR,"
            + DbConst.COL_QRR + " VARCHAR,"
            + DbConst.COL_AER + " VARCHAR,"
            + DbConst.COL_RESPONSIBLE_PERSON_ID + " VARCHAR,"
            + DbConst.COL_RESPONSIBLE_PERSON_NAME + " VARCHAR,"
            + DbConst.COL_TARGET_DATE + " VARCHAR,"
            + DbConst.COL_IMAGE_DOCUMENT + " VARCHAR,"
            + DbConst.COL_CAPA_WITH_ROOT_CAUSE + " VARCHAR" +
            ")";
}
