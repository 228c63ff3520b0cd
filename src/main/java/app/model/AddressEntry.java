/*
 * Stores one address book record: a call sign number, a short name, an address text and a note,
 * each wrapped in its own value type. Two entries are equal when their numbers are equal, and
 * AddressBook relies on this both to reject duplicates and to find entries.
 */
package app.model;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class AddressEntry {

    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = AddressEntry.class.getSimpleName();

    private TextValue address;
    private ShortName name;
    private CallSign number;
    private ShortText note;

    private boolean valid;
    
    public AddressEntry() {
        // public empty constructor
    }

    /**
     * All four arguments must be non-null. If any is null, an error is logged, the entry stays
     * invalid and every field stays null.
     */
    public AddressEntry(String number, String name, String address, String note) {
        if (number != null && name != null && address != null && note != null) {
            setValid(true);
            setNumber(number);
            setName(name);
            setAddress(address);
            setNote(note);
        } else {
            Log.e(TAG, String.format("%s - Error creating address entry - entry element(s) were null", CLASS_NAME));
        }
    }

    public ShortName getName() {
        return this.name;
    }

    public CallSign getNumber() {
        return this.number;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setAddress(String address) {
        this.address = new TextValue(address);
    }

    public void setNote(String note) {
        this.note = new ShortText(note);
    }

    /**
     * An entry without a number equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object o) {
        return o != null &&
                   (o instanceof AddressEntry) &&
                       this.number != null &&
                           this.number.equals(((AddressEntry) o).number);
    }

    public void setName(String name) {
        this.name = new ShortName(name);
    }

    public void setNumber(String number) {
        this.number = new CallSign(number);
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
