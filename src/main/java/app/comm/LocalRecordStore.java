package app.comm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.message.DbContentMessage;
import app.model.DbRecord;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * LocalRecordStore keeps the database records (fixed points, reports, ...) the watch knows, keyed
 * by routing type and record key. Records put with the send flag are sent to the server as
 * DB_CONTENT messages once the store is started and sending is not paused; the rest wait as
 * pending until sendAll().
 */
public class LocalRecordStore {

    private static final LinkedHashMap<String, DbRecord> records = new LinkedHashMap<String, DbRecord>();
    private static final LinkedHashMap<String, DbRecord> pending = new LinkedHashMap<String, DbRecord>();
    private static boolean started = false;
    private static boolean sendingPaused = false;
    private static long lastSent = 0L;

    private LocalRecordStore() {
    }

    private static String keyOf(String type, String key) {
        return type + "/" + key;
    }

    private static String keyOf(DbRecord rec) {
        AppConstants.RoutingType type = rec.getFriendEnum();
        return keyOf(type != null ? type.name() : String.valueOf(rec.getType()), rec.getRecordKey());
    }

    public static synchronized ArrayList<DbRecord> getAllRecords() {
        return new ArrayList<DbRecord>(records.values());
    }

    public static synchronized DbRecord getRecord(AppConstants.RoutingType type, String key) {
        return records.get(keyOf(type.name(), key));
    }

    /** The record of the given type name (DbRecord.getType()) and key. */
    public static synchronized DbRecord getRecordByName(String type, String key) {
        for (DbRecord rec : records.values()) {
            if (key != null && key.equals(rec.getRecordKey()) && type != null && type.equals(rec.getType())) {
                return rec;
            }
        }
        return null;
    }

    /** Stores the record; with send it goes to the server now (or when sending resumes). */
    public static void putRecord(DbRecord rec, boolean pendingFlag, boolean send) {
        if (rec == null) return;
        synchronized (LocalRecordStore.class) {
            records.put(keyOf(rec), rec);
            rec.setPending(pendingFlag);
            if (send) {
                pending.put(keyOf(rec), rec);
            }
        }
        if (send && started && !sendingPaused) {
            sendAll();
        }
    }

    public static void storeRecord(DbRecord rec, boolean send) {
        putRecord(rec, false, send);
    }

    /** Removes the record with this key and type name. */
    public static synchronized void removeRecord(String key, String type) {
        for (Iterator<DbRecord> it = records.values().iterator(); it.hasNext(); ) {
            DbRecord rec = it.next();
            if (key != null && key.equals(rec.getRecordKey()) && (type == null || type.equals(rec.getType())
                    || (rec.getFriendEnum() != null && type.equals(rec.getFriendEnum().name())))) {
                it.remove();
                pending.remove(keyOf(rec));
            }
        }
    }

    /** Drops a record from the waiting-to-send list. */
    public static synchronized void removePending(AppConstants.RoutingType type, String key) {
        DbRecord rec = pending.remove(keyOf(type.name(), key));
        if (rec != null) rec.setPending(false);
    }

    /** Sends every waiting record to the server as DB_CONTENT. */
    public static void sendAll() {
        ArrayList<DbRecord> toSend;
        synchronized (LocalRecordStore.class) {
            toSend = new ArrayList<DbRecord>(pending.values());
            pending.clear();
            sendingPaused = false;
        }
        for (DbRecord rec : toSend) {
            LifeRingApplication.getInstance().getMessenger().send(new DbContentMessage(rec));
            rec.setPending(false);
        }
        if (!toSend.isEmpty()) {
            lastSent = DelimitedMessage.currentTimeMillis();
        }
    }

    /** Flags (or clears) the records owned by the call sign (their parent id) as pending. */
    public static synchronized void markRecords(boolean flag, String callSign) {
        for (DbRecord rec : records.values()) {
            if (callSign != null && callSign.equals(rec.getParentId())) {
                rec.setFlagged(flag);
            }
        }
    }

    /** Updates the records owned by the call sign: hides them, and drops them when drop is set. */
    public static synchronized void updateRecords(boolean flag, String callSign, boolean drop) {
        for (Iterator<DbRecord> it = records.values().iterator(); it.hasNext(); ) {
            DbRecord rec = it.next();
            if (callSign != null && callSign.equals(rec.getParentId())) {
                if (drop) {
                    it.remove();
                    pending.remove(keyOf(rec));
                } else {
                    rec.setHidden(!flag);
                }
            }
        }
    }

    /** The newest record of the sub type (by timestamp) filed under this record's key. */
    private static synchronized DbRecord findLatest(DbRecord parent, int subType) {
        DbRecord latest = null;
        for (DbRecord rec : records.values()) {
            if (rec.getSubType() == subType && parent.getRecordKey() != null
                    && parent.getRecordKey().equals(rec.getParentRecordNumber())
                    && (latest == null || rec.getTimestamp() > latest.getTimestamp())) {
                latest = rec;
            }
        }
        return latest;
    }

    /** The newest status (sub type 17) record of this record. */
    public static DbRecord findLatestOfType17(DbRecord parent) {
        return findLatest(parent, 17);
    }

    /** The newest colour (sub type 13) record of this record. */
    public static DbRecord findLatestOfType13(DbRecord parent) {
        return findLatest(parent, 13);
    }

    /** A refresh's pause counts as stopped, so the app's next tick starts the store again and sends what waits. */
    public static synchronized boolean isStarted() {
        return started && !sendingPaused;
    }

    public static void setStarted(boolean s) {
        synchronized (LocalRecordStore.class) {
            started = s;
        }
        if (s) sendAll();
    }

    public static synchronized void setSendingPaused(boolean paused) {
        sendingPaused = paused;
    }

    public static synchronized void setLastSent(long time) {
        lastSent = time;
    }

    /** The server's time (seconds) of its last record response. */
    public static synchronized void setLastSentTime(long seconds) {
        lastSent = DelimitedMessage.toMillis(seconds);
    }

    public static synchronized long getLastSent() {
        return lastSent;
    }
}
