/*
 * Opens the app's SQLite database and reads and writes its Kaizen and Audit tables, using the
 * names and CREATE statements from DbConst. SQLiteOpenHelper calls onCreate on the first open and
 * onUpgrade when DbConst.DB_VERSION rises; onUpgrade drops both tables and runs onCreate again.
 * Each data method gets the writable database, does one insert, delete or query, and closes the
 * database before it returns. Rows come back as Kaizen and Audit objects built from the string
 * columns.
 */
package delta.deltaihr.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Pojo.Audit;
import delta.deltaihr.Pojo.Kaizen;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates both tables in one pass, so onUpgrade can rebuild both of them by calling this
        // method.
        db.execSQL(DbConst.CREATE_TBL_KAIZEN);
        db.execSQL(DbConst.CREATE_TBL_AUDIT);
    }

    public DbHelper(Context context) {
        super(context, DbConst.DB_NAME, null, DbConst.DB_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change, from any old version to any new one, discards all Kaizen and Audit
        // rows. IF EXISTS keeps the drop from failing when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + DbConst.TABLE_KAIZEN);
        db.execSQL("DROP TABLE IF EXISTS " + DbConst.TABLE_AUDIT);
        onCreate(db);
    }

    /**
     * Removes every row but keeps the table. tableName must name an existing table, otherwise
     * execSQL throws an SQLiteException.
     */
    public void deleteTable(String tableName) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("delete from " + tableName);
        database.close();
    }

    /**
     * Returns 0 both for an empty table and when the count fails, because any exception is logged
     * to Crashlytics and swallowed. Callers cannot tell the two cases apart.
     */
    public long getRowCount(String tableName) {
        long rowCount = 0;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            rowCount = DatabaseUtils.queryNumEntries(database, tableName);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return rowCount;
    }

    /**
     * Adds one Kaizen row with all five values stored as given, null included. Nothing here
     * prevents a duplicate row.
     */
    public void insertKaizen(String Type, String KeyValue, String Month, String Count, String Sum) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbConst.COL_KAIZEN_TYPE, Type);
        contentValues.put(DbConst.COL_KAIZEN_KEY_VAL, KeyValue);
        contentValues.put(DbConst.COL_KAIZEN_MONTH, Month);
        contentValues.put(DbConst.COL_KAIZEN_COUNT, Count);
        contentValues.put(DbConst.COL_KAIZEN_SUM, Sum);
        database.insert(DbConst.TABLE_KAIZEN, null, contentValues);
        database.close();
    }

    public List<Kaizen> getKaizenData() {
        SQLiteDatabase database = this.getWritableDatabase();
        List<Kaizen> list = new ArrayList<>();
        // Sorts by KeyValue as text, so, for example, "10" comes before "9".
        String query = "select * from " + DbConst.TABLE_KAIZEN + " order by " + DbConst.COL_KAIZEN_KEY_VAL;
        Cursor cursor;
        cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            String Type = cursor.getString(cursor.getColumnIndex(DbConst.COL_KAIZEN_TYPE));
            String KeyValue = cursor.getString(cursor.getColumnIndex(DbConst.COL_KAIZEN_KEY_VAL));
            String Month = cursor.getString(cursor.getColumnIndex(DbConst.COL_KAIZEN_MONTH));
            String Count = cursor.getString(cursor.getColumnIndex(DbConst.COL_KAIZEN_COUNT));
            String Sum = cursor.getString(cursor.getColumnIndex(DbConst.COL_KAIZEN_SUM));
            list.add(new Kaizen(Type, KeyValue, Month, Count, Sum));
        }
        cursor.close();
        database.close();

        return list;
    }

    /**
     * Adds up the Count column of every Kaizen row whose KeyValue matches. SQLite converts the
     * text values while summing: rows with Count "3" and "4.5" give "7.5", which is parsed to 7.5.
     * With no matching row SUM yields NULL, the cursor returns null, and the method returns 0.
     */
    public double getSum(String KeyValue) {
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "select SUM(" + DbConst.COL_KAIZEN_COUNT + ") as SUM from " + DbConst.TABLE_KAIZEN + " where "
                + DbConst.COL_KAIZEN_KEY_VAL + " = ?";
        Cursor cursor;
        String Sum = "0";
        cursor = database.rawQuery(query, new String[]{String.valueOf(KeyValue)});
        // An aggregate query without GROUP BY returns exactly one row, so this loop runs once and
        // always replaces the initial "0".
        while (cursor.moveToNext()) {
            Sum = cursor.getString(cursor.getColumnIndex("SUM"));
        }
        double sumVal = 0;
        if (Sum != null) {
            sumVal = Double.parseDouble(Sum);
            cursor.close();
            database.close();
        } else {
            cursor.close();
            database.close();
            return 0;
        }
        return sumVal;
    }

    /**
     * Fills the full-audit columns, including auditor, auditee, department and image. ReferredId,
     * NcrIndicationId and CAPAwithRootCause are not set here and stay NULL in the new row.
     */
    public void insertAudit(String auditNo, String auditDate, String auditorId, String auditorName, String auditeeId,
                            String auditeeName, String departmentId, String departmentName, String lnNo,
                            String isoCluseNo, String referred, String ncrIndication, String qrr, String aer,
                            String responsiblePersonId, String responsiblePersonName, String targetDate, String ImageDocument) {


        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbConst.COL_AUDIT_NO, auditNo);
        contentValues.put(DbConst.COL_AUDIT_DATE, auditDate);
        contentValues.put(DbConst.COL_AUDITOR_ID, auditorId);
        contentValues.put(DbConst.COL_AUDITOR_NAME, auditorName);
        contentValues.put(DbConst.COL_AUDITEE_ID, auditeeId);
        contentValues.put(DbConst.COL_AUDITEE_NAME, auditeeName);
        contentValues.put(DbConst.COL_DEPARTMENT_ID, departmentId);
        contentValues.put(DbConst.COL_DEPARTMENT_NAME, departmentName);
        contentValues.put(DbConst.COL_LN_NO, lnNo);
        contentValues.put(DbConst.COL_ISO_CLUSE_NO, isoCluseNo);
        contentValues.put(DbConst.COL_REFERRED, referred);
        contentValues.put(DbConst.COL_NCR_INDICATION, ncrIndication);
        contentValues.put(DbConst.COL_QRR, qrr);
        contentValues.put(DbConst.COL_AER, aer);
        contentValues.put(DbConst.COL_RESPONSIBLE_PERSON_ID, responsiblePersonId);
        contentValues.put(DbConst.COL_RESPONSIBLE_PERSON_NAME, responsiblePersonName);
        contentValues.put(DbConst.COL_TARGET_DATE, targetDate);
        contentValues.put(DbConst.COL_IMAGE_DOCUMENT, ImageDocument);
        database.insert(DbConst.TABLE_AUDIT, null, contentValues);
        database.close();
    }

    /**
     * Stores one finding line without audit header data. AuditNo, AuditDate, the auditor, auditee
     * and department columns, and ImageDocument stay NULL, while the ID columns and
     * CAPAwithRootCause are filled.
     */
    public void insertNewAudit(String lnNo, String isoCluseNo, String referredId, String referred,
                               String ncrIndicationId, String ncrIndication, String qrr, String aer,
                               String responsiblePersonId, String responsiblePersonName,
                               String targetDate, String capAwithRootCause) {


        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbConst.COL_LN_NO, lnNo);
        contentValues.put(DbConst.COL_ISO_CLUSE_NO, isoCluseNo);
        contentValues.put(DbConst.COL_REFERRED_ID, referredId);
        contentValues.put(DbConst.COL_REFERRED, referred);
        contentValues.put(DbConst.COL_NCR_INDICATION_ID, ncrIndicationId);
        contentValues.put(DbConst.COL_NCR_INDICATION, ncrIndication);
        contentValues.put(DbConst.COL_QRR, qrr);
        contentValues.put(DbConst.COL_AER, aer);
        contentValues.put(DbConst.COL_RESPONSIBLE_PERSON_ID, responsiblePersonId);
        contentValues.put(DbConst.COL_RESPONSIBLE_PERSON_NAME, responsiblePersonName);
        contentValues.put(DbConst.COL_TARGET_DATE, targetDate);
        contentValues.put(DbConst.COL_CAPA_WITH_ROOT_CAUSE, capAwithRootCause);
        database.insert(DbConst.TABLE_AUDIT, null, contentValues);
        database.close();
    }

    /**
     * Reads every Audit row with no ORDER BY, so the rows come in whatever order SQLite returns.
     * Only the finding-line columns that insertNewAudit writes are read; header columns such as
     * AuditNo are skipped, and columns that were never set come back as null.
     */
    public List<Audit> getAuditData() {
        SQLiteDatabase database = this.getWritableDatabase();
        List<Audit> list = new ArrayList<>();
        String query = "select * from " + DbConst.TABLE_AUDIT;
        Cursor cursor;
        cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            String lnNo = cursor.getString(cursor.getColumnIndex(DbConst.COL_LN_NO));
            String isoCluseNo = cursor.getString(cursor.getColumnIndex(DbConst.COL_ISO_CLUSE_NO));
            String referredId = cursor.getString(cursor.getColumnIndex(DbConst.COL_REFERRED_ID));
            String referred = cursor.getString(cursor.getColumnIndex(DbConst.COL_REFERRED));
            String ncrIndicationId = cursor.getString(cursor.getColumnIndex(DbConst.COL_NCR_INDICATION_ID));
            String ncrIndication = cursor.getString(cursor.getColumnIndex(DbConst.COL_NCR_INDICATION));
            String qrr = cursor.getString(cursor.getColumnIndex(DbConst.COL_QRR));
            String aer = cursor.getString(cursor.getColumnIndex(DbConst.COL_AER));
            String responsiblePersonId = cursor.getString(cursor.getColumnIndex(DbConst.COL_RESPONSIBLE_PERSON_ID));
            String responsiblePersonName = cursor.getString(cursor.getColumnIndex(DbConst.COL_RESPONSIBLE_PERSON_NAME));
            String targetDate = cursor.getString(cursor.getColumnIndex(DbConst.COL_TARGET_DATE));
            String capeWithRootCause = cursor.getString(cursor.getColumnIndex(DbConst.COL_CAPA_WITH_ROOT_CAUSE));
            list.add(new Audit(lnNo, isoCluseNo, referred, referredId, ncrIndication, ncrIndicationId,qrr, aer, responsiblePersonName, responsiblePersonId, targetDate, capeWithRootCause));
        }
        cursor.close();
        database.close();

        return list;
    }
}
