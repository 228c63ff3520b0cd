/*
 * Keeps two lists guarded by locks, each capped at 20 with the oldest entry dropped first:
 * received alerts and sent command entries. handleAlert either answers a stored inactive duplicate
 * with an acknowledgement broadcast, or records the alert and announces it. Command entries are
 * added, looked up by identifier and call sign, marked responded, resent while still labelled
 * "Sent", and removed after a delay when cancelled. Every change to the command list is announced
 * by broadcast.
 */
package app.model;

import android.content.Intent;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.ArrayList;
import java.util.Iterator;

public class AlertBook {
    private static final String LOG_TAG = AppConstants.appName;
    private static final String SIMPLE_NAME = AlertBook.class.getSimpleName();

    /**
     * Guarded by synchronizing on the list itself; index order is arrival order because eviction
     * always takes index 0.
     */
    private ArrayList<AlertContact> alerts = new ArrayList(20);
    private ArrayList<ContactEntry> commands = new ArrayList();
    private int limit = 170;

    /**
     * Runs on its own thread because markResponded calls it while holding the commands lock. It
     * broadcasts the update at once and waits 1.75 s outside the lock, then another 8.25 s inside
     * it, so every method that locks commands stalls for that time. It then removes the matching
     * entries and broadcasts again; any exception, including an interrupt, ends the thread
     * silently.
     */
    private void scheduleCommandRemoval(final AlertContact alertItem) {
        new Thread() {
            public void run() {
                try {
                    Intent update = new Intent("com.lornevex.android.private.ACTION_COMMAND_LIST_UPDATED");
                    LifeRingApplication.getInstance().sendBroadcast(update);
                    sleep(1750L);
                    synchronized (commands) {
                        sleep(8250L);
                        Iterator<ContactEntry> iterator = commands.iterator();
                        ContactEntry entry;
                        while ((iterator != null) && iterator.hasNext())
                        {
                            entry = iterator.next();
                            // Matching is by name and symbol, not identifier, so every entry
                            // sharing both with the cancelled contact is removed.
                            if ((entry != null) && entry.contact.getName().equals(alertItem.getName()) &&
                                    entry.contact.getSymbol().equals(alertItem.getSymbol())) {
                                iterator.remove();
                            }
                        }
                        update = new Intent("com.lornevex.android.private.ACTION_COMMAND_LIST_UPDATED");
                        LifeRingApplication.getInstance().sendBroadcast(update);
                    }
                } catch (Exception ex) {}
            }
        }.start();
    }

    /**
     * Deduplicates on identifier plus call sign. A new alert is appended after evicting the oldest
     * once 20 are held, so the 21st arrival pushes out the first. If a match is active it is
     * returned instead. If the match is inactive, the argument is returned but not stored, and the
     * old entry stays in place. A null argument is logged and yields null.
     */
    public AlertContact addAlert(AlertContact alertItem) {
        if (alertItem != null) {
            synchronized (alerts) {
                // findAlert locks alerts again, which Java monitors allow because they are
                // reentrant.
                AlertContact foundItem = findAlert(alertItem.getIdentifier(), alertItem.getCallSign());
                if (foundItem == null) {
                    //
                    // will purge oldest items
                    //

                    if (alerts.size() >= 20) {
                        alerts.remove(0);
                    }

                    alerts.add(alertItem);
                }
                else {
                    if (foundItem.isActive()) return foundItem;
                }
                return alertItem;
            }
        }
        Log.e(LOG_TAG, String.format("%s - Error adding alert item entry to alert book - alertItem was null", SIMPLE_NAME));
        return null;
    }

    /**
     * A matching entry with an unchanged comment is not added again. A changed comment appends a
     * second entry for the same contact. The argument is returned either way.
     */
    public ContactEntry addCommand(ContactEntry entry) {
        if (entry != null) {
            synchronized (commands) {
                ContactEntry found = findCommand(entry.contact.getIdentifier(), entry.contact.getCallSign());
                if ((found == null) || !found.contact.getComment().equals(entry.contact.getComment())) {
                    //
                    // will purge oldest items
                    //

                    if (commands.size() >= 20) {
                        commands.remove(0);
                    }

                    commands.add(entry);
                }
                return entry;
            }
        }
        Log.e(LOG_TAG, String.format("%s - Error adding alert item entry to alert book - alertItem was null", SIMPLE_NAME));
        return null;
    }

    public AlertContact getAlert(int position) {
        return (position < 0 || position >= alerts.size() || alerts.isEmpty()) ?
                null : alerts.get(position);
    }

    /**
     * Returns the first alert with the same identifier and an equal, non-null call sign, so a null
     * phoneNumber never matches; each comparison is logged.
     */
    public AlertContact findAlert(int alertNumber, String phoneNumber) {
        synchronized (alerts) {
            for (AlertContact alert : alerts) {
                Log.d(LOG_TAG, String.format("%s - getAlertItem not found - entry alert number [%d] vs. alert number [%d] - entry alert phone [%s] vs. alert phone [%s]",
                        SIMPLE_NAME, alert.getIdentifier(), alertNumber, alert.getCallSign(), phoneNumber));
                if ((alert.getIdentifier() == alertNumber) &&
                        (alert.getCallSign() != null) &&
                        (phoneNumber != null) &&
                        alert.getCallSign().equals(phoneNumber)) {
                    return alert;
                }
            }
            return null;
        }
    }

    public ContactEntry findCommand(int alertNumber, String phoneNumber) {
        synchronized (commands) {
            for (ContactEntry entry : commands) {
                Log.d(LOG_TAG, String.format("%s - getAlertItem not found - entry alert number [%d] vs. alert number [%d] - entry alert phone [%s] vs. alert phone [%s]",
                        SIMPLE_NAME, entry.contact.getIdentifier(), alertNumber, entry.contact.getCallSign(), phoneNumber));
                if ((entry.contact.getIdentifier() == alertNumber) &&
                        (entry.contact.getCallSign() != null) &&
                        (phoneNumber != null) &&
                        entry.contact.getCallSign().equals(phoneNumber)) {
                    return entry;
                }
            }
            return null;
        }
    }

    public int getAlertCount() { return (alerts == null || alerts.isEmpty()) ? 0 : alerts.size(); }

    /**
     * Looks for a stored inactive alert whose trimmed call sign and symbol match the incoming one.
     * Its symbol must also differ from the launch intent's "alertText" extra; that test is skipped
     * when there is no launch intent. A match triggers an ACK broadcast built from the incoming
     * alert and removes the stored entry, and the incoming alert is not recorded. Otherwise, or if
     * the scan throws, the alert is added and an alert-received broadcast follows.
     */
    public void handleAlert(AlertContact alert) {
        Iterator<AlertContact> iterator;
        Intent launch;
        try {
            // If the iterator or launch intent cannot be obtained, the alert is dropped without
            // any broadcast.
            iterator = alerts.iterator();
            launch = LifeRingApplication.getInstance().getLaunchIntent();
        } catch (Exception ex) {
            return;
        }
        try {
            AlertContact entry;
            while ((iterator != null) && iterator.hasNext())
            {
                entry = iterator.next();
                if (entry != null && !entry.isActive() && !((launch == null) ? false : launch.getStringExtra("alertText").trim().equals(entry.getSymbol().trim())) && entry.getCallSign().trim().equals(alert.getCallSign().trim()) &&
                        entry.getSymbol().trim().equals(alert.getSymbol().trim()) ) {
                    Intent ackOrder = new Intent("com.lornevex.android.private.ACTION_ORDER_COMPLETED");

                    ackOrder.putExtra("subCommand", alert.getComment());
                    ackOrder.putExtra("respCommand", "ACK");
                    ackOrder.putExtra("refNum", alert.getStatus());
                    ackOrder.putExtra("phone", alert.getCallSign());
                    ackOrder.putExtra("alertNumber", alert.getIdentifier());
                    ackOrder.putExtra("alertText", alert.getSymbol());
                    ackOrder.putExtra("voiceAlert", alert.getType());

                    LifeRingApplication.getInstance().sendBroadcast(ackOrder);

                    iterator.remove();
                    return;
                }
            }
        } catch (Exception ex) {
            // a failed auto-response still hands the alert on below
        }
        try {
            LifeRingApplication.getInstance().getAlertBook().addAlert(alert);
            LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.ALERT_RECEIVED"));
        } catch (Exception ex) {}
    }

    /**
     * Marks the first entry with the same identifier and name as "Responded" and stores the
     * response as its comment. "CANCEL" schedules delayed removal; any other response, or no
     * match, only broadcasts the update.
     */
    public void markResponded(AlertContact alertItem, String response) {
        synchronized (commands) {
            Iterator<ContactEntry> iterator = commands.iterator();
            boolean cancel = false;

            ContactEntry entry = null;
            try {
                while ((iterator != null) && iterator.hasNext()) {
                    entry = iterator.next();
                    if ((entry != null) && (entry.contact.getIdentifier() == alertItem.getIdentifier()) &&
                            entry.contact.getName().equals(alertItem.getName())) {
                        entry.label = "Responded";
                        entry.contact.setComment(response);
                        cancel = response.equals("CANCEL");
                        break;
                    }
                }
                // With no match, entry is the last one scanned but cancel stays false.
                if ((entry != null) && cancel) scheduleCommandRemoval(entry.contact);
                else {
                    Intent update = new Intent("com.lornevex.android.private.ACTION_COMMAND_LIST_UPDATED");
                    LifeRingApplication.getInstance().sendBroadcast(update);
                }
            } catch (Exception ex) {}
        }
    }

    /**
     * Resends each "Sent" entry whose timestamp is more than 60,000 ms behind the application
     * clock. For example, 1,000,000 against now 1,060,001 gives 60,001, which is resent; exactly
     * 60,000 is not. It runs without the lock, and the first exception ends the pass.
     */
    public void resendStale() {
        try {
            Iterator<ContactEntry> iterator = commands.iterator();
            ContactEntry entry;
            while ((iterator != null) && iterator.hasNext()) {
                entry = iterator.next();
                if ((entry != null) && "Sent".equals(entry.label) &&
                        (((LifeRingApplication.getInstance().nowMillis()) - (entry.contact.getTimestamp())) > 60000L)) {
                    LifeRingApplication.getInstance().getMessenger().sendCommand("TALERT", entry.contact, false);
                }
            }
        } catch (Exception ex) {}
    }
}
