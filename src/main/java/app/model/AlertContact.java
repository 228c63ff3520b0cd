/*
 * Wraps a CommandMessage record and exposes its slots through contact-style getters and setters,
 * keeping only the display name and the active flag as separate fields. Nearly every accessor
 * reads or writes the record directly, so swapping the record through setRecord changes what all
 * of them return. setRecord accepts only records whose code is TALERT, ignoring case, and
 * resetRecord keeps the current record but gives it a fresh field set from the application's
 * messenger.
 */
package app.model;

import app.comm.DelimitedMessage;
import app.message.CommandMessage;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class AlertContact {
    private static final String logTag = AppConstants.appName;
    private static final String simpleName = AlertContact.class.getSimpleName();

    private boolean flagged = false;

    private String name;
    private boolean active = false;
    /**
     * Created at declaration so that resetRecord, called from the constructor, finds a record and
     * installs its fields; getCallSign reads through those fields' address.
     */
    private CommandMessage message = new CommandMessage();

    private int counter = 0;

    public AlertContact() {
        resetRecord();
    }

    /**
     * The identifier lives in the record's extra count, the same slot setNumber writes.
     */
    public int getIdentifier() {
        return message.getExtraCount();
    }

    public String getSymbol() {
        return DelimitedMessage.emptyIfNull(this.message.getPayloadString());
    }

    public CommandMessage getRecord() {
        return this.message;
    }

    public String getName() {
        return DelimitedMessage.emptyIfNull(this.name);
    }

    public String getCallSign() {
        return DelimitedMessage.emptyIfNull(message.getFields().getAddress().getValue());
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        AlertContact other;
        if (obj != null) {
            if (obj instanceof AlertContact) {
                int myID = getIdentifier();
                other = (AlertContact) obj;
                int otherID = other.getIdentifier();

                // Both the identifier and the call sign must match; for example id 7 with "AB"
                // equals another id 7 with "AB", but not id 8 with "AB".
                if (myID == otherID && this.getCallSign() != null && other.getCallSign() != null && this.getCallSign().equals(other.getCallSign())) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * Status is kept in the record's length slot, which setStatus writes.
     */
    public int getStatus() {
        return message.getLength();
    }

    /**
     * Reads the record's label, which is the slot setComment writes, not the one setNote writes.
     */
    public String getNote() {
        return DelimitedMessage.emptyIfNull(message.getLabel());
    }

    /**
     * Reads the record's name, which is the slot setLabel writes.
     */
    public String getComment() {
        return DelimitedMessage.emptyIfNull(message.getName());
    }

    public long getTimestamp() {
        return this.message.getRecordTime();
    }

    public char getType() {
        return this.message.getFlagChar();
    }

    public boolean isActive() {
        return active;
    }

    public void setNumber(int id) {
        this.message.setExtraCount(id);
    }

    public void setSymbol(String symb) {
        this.message.setPayloadText(symb);
    }

    public void setRecord(CommandMessage cmsg) {
        // A null record, a null code or any other code leaves the current record in place; the
        // caller gets no signal that it was ignored.
        if (cmsg != null && cmsg.getCode() != null && cmsg.getCode().equalsIgnoreCase("TALERT")) {
            this.message = cmsg;
        }
    }

    public void setName(String nm) {
        this.name = nm;
    }

    public void setActive(boolean b) {
        active = b;
    }

    /**
     * Writes the record's field value, a slot that none of the getters here read back.
     */
    public void setNote(String note) {
        this.message.setFieldValue(note);
    }

    public void resetRecord() {
        if (this.message != null) {
            // Only the fields are replaced, created with createFields(false); the record object
            // and its other slots stay as they were.
            message.setFields(LifeRingApplication.getInstance().getMessenger().createFields(false));
        }
    }

    public void setStatus(int status) {
        message.setLength(status);
    }

    public void setComment(String comment) {
        message.setLabel(comment);
    }

    public void setLabel(String label) {
        message.setName(label);
    }

    public void setType(char type) {
        message.setFlagChar(type);
    }
}
