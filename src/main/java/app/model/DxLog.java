/*
 * Keeps a rolling record of the last 20 DX packets in a static list shared by every instance, and
 * renders it as text. addEntry filters out echo, acknowledgement and statistics packets, wraps the
 * rest in a DxRecord with fixed codes, and forwards each formatted line to the application's log
 * manager. formatEntries joins the stored lines in either order, one per line.
 */
package app.model;

import android.util.Log;

import app.message.MessageConstants;
import app.message.MessagePacket;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.LinkedList;

public class DxLog {
    private static final String logTag = AppConstants.appName;
    private static final String simpleName = DxLog.class.getSimpleName();

    private static final int MAX_ENTRIES = 20;
    private static final LinkedList<DxRecord> entries = new LinkedList<DxRecord>();

    public DxLog() {
    }

    public void addEntry(char frameCode, String message, MessagePacket dxFormat) {
        if (dxFormat != null) {
            // These three packet types are dropped before locking, so they reach neither the list
            // nor the log manager.
            if (dxFormat.getMsgType() == MessageConstants.MessageType.MSG_ECHO
                    || dxFormat.getMsgType() == MessageConstants.MessageType.MSG_ACKNOWLEDGE
                    || dxFormat.getMsgType() == MessageConstants.MessageType.MSG_STATISTICS) {
                return;
            }

            synchronized (entries) {
                // The oldest entry goes first, so the list never holds more than MAX_ENTRIES.
                if (entries.size() >= MAX_ENTRIES) {
                    entries.removeFirst();
                }

                // Source ' ', mode 'T', band 'A' and status 'H' are fixed; only the frame code
                // comes from the caller, and the time comes from the packet.
                DxRecord record = new DxRecord(' ', 'T', frameCode, 'A', 'H', message, dxFormat);
                entries.add(record);

                // The forward runs while the list lock is held, so the log manager call sits
                // inside the critical section.
                LifeRingApplication.getInstance().getLogManager().addLogToType('N', logTag, record.formatLine(), LogManager.TYPE_LAST);
            }
        } else {
            Log.e(logTag, String.format("%s - Error adding DX record entry to list - dxFormat was null", simpleName));

            LifeRingApplication.getInstance().getLogManager().addLogToType('N', logTag, "Error adding DX record entry to list - dxFormat was null", LogManager.TYPE_LAST);
        }
    }

    public String formatEntries(boolean showLatestFirst) {
        // MAX_ENTRIES only sets the starting character capacity; the buffer grows as lines are
        // appended.
        StringBuffer sb = new StringBuffer(MAX_ENTRIES);

        synchronized (entries) {
            // An empty list returns an empty string.
            if (entries != null && !entries.isEmpty()) {
            } else {
                Log.d(logTag, String.format("%s - asString() - no entries to process", simpleName));
                return sb.toString();
            }

            // True walks from the newest entry back to the oldest; each line ends with a newline,
            // including the last.
            if (showLatestFirst) {
                for (int i = entries.size() - 1; i >= 0; i--) {
                    sb.append(entries.get(i).formatLine()).append("\n");
                }
            } else {
                for (int i = 0; i < entries.size(); i++) {
                    sb.append(entries.get(i).formatLine()).append("\n");
                }
            }
        }

        return sb.toString();
    }
}
