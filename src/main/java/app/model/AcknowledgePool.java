/*
 * Keeps a list of sent messages that still wait for an acknowledgement, and resends them when
 * asked. Callers add entries through addEntry or insertEntry and remove one by its ack id once its
 * acknowledgement arrives. They call retryPendingAcknowledgements again and again: each call
 * resends every entry more than 20 seconds old, and an entry is dropped once its retry count
 * reaches 6. Every method that reads or changes the list first locks on the list itself, so calls
 * from different threads never run inside it at the same time.
 */
package app.model;

import android.util.Log;

import app.message.Message2;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.ArrayList;
import java.util.Iterator;

public class AcknowledgePool {

    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = AcknowledgePool.class.getSimpleName();

    public AcknowledgePool() {
    }

    /**
     * Only entry and recipient are checked for null, and sender is passed on as given. The method
     * returns whatever insertEntry returns, or null when either check fails.
     */
    public AcknowledgeEntry addEntry(Message2 entry, String recipient, CallSign sender) {
        if (entry != null && recipient != null) {
            return insertEntry(new AcknowledgeEntry(entry, recipient, sender));
        } else {
            Log.e(TAG, String.format("%s - Error adding entry to acknowledge pool - message or ipAddr were null", CLASS_NAME));
            return null;
        }
    }

    /**
     * Duplicates are judged by AcknowledgeEntry.equals. A duplicate is not added, but the argument
     * is still returned, so the result does not show whether the entry was stored.
     */
    public AcknowledgeEntry insertEntry(AcknowledgeEntry entry) {
        if (entry != null) {
            synchronized (entries) {
                if (!entries.contains(entry)) {
                    entries.add(entry);
                } else {
                    Log.d(TAG, String.format("%s - Entry already exists in acknowledge pool - phoneNumber [%s]", CLASS_NAME, entry.getSender().getValue()));
                }
            }
        } else {
            Log.e(TAG, String.format("%s - Error adding entry to acknowledge pool - acknowledgeEntry was null", CLASS_NAME));
            return null;
        }
        return entry;
    }

    /**
     * Returns true if at least one entry was resent during this call. Nothing happens and false
     * comes back when there is no application instance or config, or when acknowledgement is
     * turned off. An exception during the pass also returns false, even if some entries were
     * already resent.
     */
    public boolean retryPendingAcknowledgements() {
        boolean retried = false;
        try {
            if (LifeRingApplication.getInstance() != null &&
                    LifeRingApplication.getInstance().getConfig() != null &&
                       LifeRingApplication.getInstance().getConfig().isAcknowledge()) {
                // With connection state 0 the pool is scanned. With any other state all pending
                // entries are dropped, unless a reconnect is under way.
                if (LifeRingApplication.getInstance().getConnectionState() == 0) {
                    long ts = LifeRingApplication.getInstance().nowMillis();
                    synchronized (entries) {
                        Iterator<AcknowledgeEntry> i = entries.iterator();
                        synchronized (i) {
                            while (i.hasNext()) {
                                AcknowledgeEntry entry = i.next();
                                // An entry is due only when receivedAt is set and the entry is
                                // more than 20000 ms old. For example, receivedAt 1000 is resent
                                // at ts 21001 but not at ts 21000.
                                if (entry.getReceivedAt() > 0 &&
                                        (ts > entry.getReceivedAt()) &&
                                            (ts - entry.getReceivedAt())  > 20000L) {
                                    Log.d(TAG, String.format("%s - Last acknowledgement try for message - [%s]", CLASS_NAME, entry.getEntry().getFields().getSequence()));
                                    entry.incrementRetries();
                                    LifeRingApplication.getInstance().getMessenger().resendMessage(entry.getEntry(), entry.getRecipient());
                                    // The next try is due 20 seconds after this one.
                                    entry.setReceivedAt(ts);
                                    // The count is raised before this check, so removal happens in
                                    // the same pass as the resend that brings retries to 6.
                                    if (entry.getRetries() >= 6) i.remove();
                                    retried = true;
                                }
                            }
                        }
                    }
                } else {
                    if (!LifeRingApplication.getInstance().isReconnecting()) {
                        clear();
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return retried;
    }

    public void clear() {
        synchronized (entries) {
            entries.clear();
        }
    }

    /**
     * Negative ids never match. Only the first entry whose ack id equals ack is removed, and the
     * result tells whether one was.
     */
    public boolean removeEntry(long ack) {
        boolean removed = false;
        synchronized (entries) {
            if (ack >= 0) {
                Iterator<AcknowledgeEntry> i = entries.iterator();
                while (i.hasNext()) {
                    AcknowledgeEntry entry = i.next();
                    if (ack == entry.getAckId()) {
                        removed = true;
                        i.remove();
                        break;
                    }
                }
            }
        }
        return removed;
    }

    /**
     * 400 is only the starting capacity, not a limit on the number of entries.
     */
    private final ArrayList<AcknowledgeEntry> entries = new ArrayList<>(400);
}
