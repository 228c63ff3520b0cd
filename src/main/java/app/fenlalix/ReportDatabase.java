/*
 * Stores three kinds of report as rows of a single SQLite table, repTable, in the "messages"
 * database. Each report is a ";"-separated string whose leading fields are mapped in order onto
 * column names. A reporttype column of 0, 1 or 2 tells medical, personnel and equipment rows
 * apart. insertReport serializes a TypedItem and sends it to the matching insert method. open()
 * must be called before any insert, because database stays null until then.
 */
package app.fenlalix;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import app.model.AlertRecord;
import app.model.MedicalReport;
import app.model.SessionInfo;
import app.model.TypedItem;

public class ReportDatabase {
    private static final String TAG = AppConstants.appName;

    private final Context context;
    public SQLiteDatabase database;
    public ReportDbHelper dbHelper;
    /**
     * SQLiteOpenHelper at schema version 1 that owns creating, opening and upgrading repTable.
     */
    public static class ReportDbHelper extends SQLiteOpenHelper{
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_CREATE =
                new StringBuilder().append("create table repTable")
                    .append(" (_id integer primary key autoincrement, ")
                    .append(" freq text, urgent text, surgical text, priority text,")
                    .append(" routine text, convenience text, equipment text, contamination text,")
                    .append(" litter text, ambul text, pickup text, method text, nationality text,")
                    .append(" nbc text, ")
                    .append(" type text, number text, size text, shape text, color text, condition text, ")
                    .append(" res text, mission text, protect text,")
                    .append(" personnel text, observation text, actions text,")
                    .append(" reporttype integer,")
                    .append(" who_from text, time integer, trknum integer")
                    .append(");").toString();
        /**
         * Same schema as DATABASE_CREATE but with "if not exists", so running it on every open
         * recreates the table if it has gone missing and is a no-op otherwise.
         */
        private static final String DATABASE_OPEN = new StringBuilder().append("create table if not exists repTable")
                    .append(" (_id integer primary key autoincrement, ")
                    .append(" freq text, urgent text, surgical text, priority text,")
                    .append(" routine text, convenience text, equipment text, contamination text,")
                    .append(" litter text, ambul text, pickup text, method text, nationality text,")
                    .append(" nbc text, ")
                    .append(" type text, number text, size text, shape text, color text, condition text, ")
                    .append(" res text, mission text, protect text,")
                    .append(" personnel text, observation text, actions text,")
                    .append(" reporttype integer,")
                    .append(" who_from text, time integer, trknum integer")
                    .append(");").toString();
        private static final String DATABASE_NAME = "messages";

        ReportDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onOpen(SQLiteDatabase database) {
            // onOpen runs on every open, after onCreate or onUpgrade when those apply.
            database.execSQL(DATABASE_OPEN);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion
                    + " to " + newVersion + ", which will destroy all old data");
            // An upgrade discards every stored report and builds an empty table again.
            db.execSQL("DROP TABLE IF EXISTS repTable");
            onCreate(db);
        }
    }

    public ReportDatabase(Context context) {
        this.context = context;
        dbHelper = new ReportDbHelper(this.context);
    }

    public void close(){
        dbHelper.close();
    }

    /**
     * Maps the first 16 fields onto the medical columns and ignores any extra fields; with fewer
     * than 16 fields nothing is inserted and -1 is returned.
     */
    public long insertMedicalReport(String smr){
        ContentValues vals = new ContentValues();

        String[] keys = new String[]{"freq", "urgent", "surgical", "priority", "routine", "convenience",
                                     "equipment","litter","ambul","pickup","method","nationality","nbc",
                                     "who_from","time","trknum"};

        // String.split drops trailing empty fields, e.g. "a;b;;" yields two values, so a record
        // that ends in empty fields can fall below the key count and be rejected.
        String[] values = smr.split(";");
        if(values != null && values.length >= keys.length){
            for(int j=0;j<keys.length;j++)
                vals.put(keys[j], values[j]);
            vals.put("reporttype", 0);

            // insertOrThrow throws SQLException on failure instead of returning -1, so -1 from
            // this method always means a short record.
            long newMessID = database.insertOrThrow("repTable", null, vals);
            return newMessID;
        }

        else{
            return -1;
        }
    }

    /**
     * Dispatches on the item type: 0 is medical, 1 personnel and 2 equipment; any other type, or a
     * null item, is skipped without error, and the insert's row id is discarded.
     */
    public void insertReport(TypedItem r){
        if(r != null){
            if(r.type == 2){
                AlertRecord a = (AlertRecord)r.getItem();
                if(a != null){
                    String s = a.serialize(a);
                    insertEquipmentReport(s);
                }
            }
            else if(r.type == 1){
                SessionInfo s = (SessionInfo)r.getItem();
                if(s != null){
                    String sia = s.serialize(s);
                    insertPersonnelReport(sia);
                }
            }
            else if(r.type == 0){

                MedicalReport m = (MedicalReport)r.getItem();
                if(m != null){
                    String mm = m.serialize(m);
                    insertMedicalReport(mm);
                }
            }
        }
    }

    /**
     * Same positional mapping with 8 personnel fields; columns not named here are left null in the
     * row.
     */
    public long insertPersonnelReport(String s){
        ContentValues vals = new ContentValues();
        String[] keys = new String[]{"personnel", "equipment", "freq", "observation",
                                     "actions", "who_from", "time", "trknum"};

        String[] values = s.split(";");
        if(values != null && values.length >= keys.length){
            for(int j=0;j<keys.length;j++)
                vals.put(keys[j], values[j]);
            vals.put("reporttype", 1);

            long newMessID = database.insertOrThrow("repTable", null, vals);
            return newMessID;
        }
        else{
            return -1;
        }

    }

    /**
     * Same positional mapping with 15 equipment fields, stored with reporttype 2.
     */
    public long insertEquipmentReport(String s){
        ContentValues vals = new ContentValues();
        String[] keys = new String[]{"freq", "type", "number", "size",
                                     "shape", "color", "condition","contamination",
                                     "res","mission","protect","priority",
                                     "who_from", "time", "trknum"};
        String[] values = s.split(";");
        if(values != null && values.length >= keys.length){
            for(int j=0;j<keys.length;j++)
                vals.put(keys[j], values[j]);
            vals.put("reporttype", 2);

            long newMessID = database.insertOrThrow("repTable", null, vals);
            return newMessID;
        }
        else{
            return -1;
        }
    }

    public ReportDatabase open() throws SQLException{
        // getWritableDatabase creates or upgrades the database on first use through the helper's
        // callbacks; returning this lets open() be chained after the constructor.
        database = dbHelper.getWritableDatabase();
        return this;
    }
}
