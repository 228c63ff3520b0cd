/*
 * Keeps in-memory log lists, one for each type key from TYPE_DEFAULT to TYPE_LAST, each holding at
 * most the 40 newest records. The add methods build a LogRecord and pass it on to addRecordToType.
 * That method appends the record under the list's lock and then broadcasts an intent carrying the
 * type, so listeners can refresh. getRecord and getRecordCount read the same lists, which are
 * static and shared by every instance.
 */
package app.model;

import android.content.Intent;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.Hashtable;
import java.util.LinkedList;

public class LogManager {

    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = LogManager.class.getSimpleName();

    public static int TYPE_NONE = -1;
    public static int TYPE_DEFAULT = 0;
    public static int TYPE_INFO = 1;
    public static int TYPE_ACKNOWLEDGE = 2;
    public static int TYPE_LAST = 3;

    private static final Hashtable<Integer, LinkedList<LogRecord>> logLists = new Hashtable<>();

    /**
     * Because logLists is static, each new LogManager replaces all four lists, which drops the
     * records added through earlier instances.
     */
    public LogManager() {
        for (int item = TYPE_DEFAULT; item <= TYPE_LAST; item++) {
            logLists.put(item, new LinkedList<LogRecord>());
        }
    }

    public LogRecord addLog(char type, String message, String details) {
        return addRecord(new LogRecord(System.currentTimeMillis(), type, message, details));
    }

    public LogRecord addLogToType(char type, String message, String details, int listType) {
        return addRecordToType(new LogRecord(System.currentTimeMillis(), type, message, details), listType);
    }

    public LogRecord addLogAtTime(long stampTime, char type, String message, String details) {
        return addRecord(new LogRecord(stampTime, type, message, details));
    }

    public LogRecord addRecord(LogRecord logFormat) {
        return addRecordToType(logFormat, TYPE_DEFAULT);
    }

    /**
     * entryLimit is the list key, not a size. An unknown key, including TYPE_NONE, or a null
     * record logs an error and returns null.
     */
    public LogRecord addRecordToType(LogRecord logFormat, int entryLimit) {
        if (logFormat != null && logLists != null && logLists.containsKey(entryLimit)) {
            LinkedList<LogRecord> logList = logLists.get(entryLimit);
            if (logList != null) {
                synchronized (logList) {
                    // When the key is TYPE_ACKNOWLEDGE and the application's count is 2, the list
                    // is emptied and the new record is not stored. The broadcast still goes out
                    // and the record is still returned.
                    if (entryLimit == TYPE_ACKNOWLEDGE &&
                            LifeRingApplication.getInstance().getCount() == 2) {
                        if (!logList.isEmpty()) {
                            logList.clear();
                        }
                    } else {
                        // The oldest record is dropped before adding, so the list never grows past
                        // 40. At size 40 the first record goes and the new one becomes the 40th.
                        if (logList.size() >= 40) {
                            logList.removeFirst();
                        }
                        logList.add(logFormat);
                    }
                }
                // The broadcast is sent after the lock is released and carries the list key under
                // "type".
                LifeRingApplication.getInstance()
                        .sendBroadcast(
                                new Intent("com.lornevex.android.private.ACTION_USERLOG_UPDATE")
                                        .putExtra("type", entryLimit)
                        );
            }
            return logFormat;
        } else {
            Log.e(TAG, String.format("%s - Error adding log record entry to list - logFormat was null", CLASS_NAME));
            return null;
        }
    }

    /**
     * Returns null for an unknown key or an empty list. On a non-empty list, an idx outside 0 to
     * size-1 makes LinkedList.get throw IndexOutOfBoundsException.
     */
    public LogRecord getRecord(int idx, int entryLimit) {
        if (logLists != null && logLists.containsKey(entryLimit)) {
            LinkedList<LogRecord> logList = logLists.get(entryLimit);
            if (logList != null) {
                synchronized (logList) {
                    if (!logList.isEmpty()) return logList.get(idx);
                }
            }
        }
        return null;
    }

    /**
     * Returns zero for an unknown type or an empty list.
     */
    public int getRecordCount(int type) {
        if (logLists != null && logLists.containsKey(type)) {
            LinkedList<LogRecord> logList = logLists.get(type);
            if (logList != null) {
                synchronized (logList) {
                    if (!logList.isEmpty()) {
                        return logList.size();
                    }
                }
            }
        }
        return 0;
    }
}
