/*
 * Holds an ordered, in-memory list of address entries and finds them by call sign. Entries go in
 * through addEntry or insertEntry, which skip any entry equal to one already stored. Lookups
 * compare each entry's number with the given CallSign and stop at the first match, while
 * removeEntry deletes every match.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.ArrayList;
import java.util.Iterator;

public class AddressBook {

    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = AddressBook.class.getSimpleName();

    private final ArrayList<AddressEntry> entries;

    public AddressBook() {
        this.entries = new ArrayList<>(500);
    }

    /**
     * All four strings must be non-null; otherwise nothing is added and null is returned.
     */
    public AddressEntry addEntry(String number, String name, String text, String extra) {
        if (number != null && name != null && text != null && extra != null) {
            return insertEntry(new AddressEntry(number, name, text, extra));
        } else {
            return null;
        }
    }

    /**
     * Equality comes from AddressEntry.equals, which compares numbers. A second entry with a
     * number already stored is therefore ignored, and the argument is returned anyway.
     */
    public AddressEntry insertEntry(AddressEntry entry) {
        if (entry != null) {
            if (!entries.contains(entry)) {
                entries.add(entry);
            }
        } else {
            return null;
        }
        return entry;
    }

    /**
     * Returns the position of the first entry whose number equals callSign, or -1 when callSign is
     * null or nothing matches.
     */
    public int indexOf(CallSign callSign) {
        int index = -1;
        if (callSign != null) {
            int count = -1;
            for (AddressEntry entry : entries) {
                count += 1;
                if (entry.getNumber().equals(callSign)) {
                    index = count;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * An out-of-range index gives null instead of throwing.
     */
    public AddressEntry getEntry(int index) {
        return index >= 0 && index < entries.size() && !entries.isEmpty() ? entries.get(index) : null;
    }

    public AddressEntry findEntryByNumber(String callSign) {
        return findEntry(new CallSign(callSign));
    }

    public AddressEntry findEntry(CallSign callSign) {
        AddressEntry entry = null;
        if (callSign != null) {
            for (AddressEntry entryAddress : entries) {
                if (entryAddress.getNumber().equals(callSign)) {
                    entry = entryAddress;
                    break;
                }
            }
        }
        return entry;
    }

    /**
     * Unlike the lookups, this scan holds the list's lock. It removes every matching entry, not
     * just the first.
     */
    public void removeEntry(CallSign callSign) {
        if (callSign != null) {
            synchronized (entries) {
                Iterator<AddressEntry> i = entries.iterator();
                while (i.hasNext()) {
                    AddressEntry entry = i.next();
                    if (entry.getNumber().equals(callSign)) i.remove();
                }
            }
        }
    }
}
