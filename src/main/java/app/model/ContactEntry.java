/*
 * Pairs an alert contact with a display label; the no-argument form leaves the contact null and
 * the label "Unknown".
 */
package app.model;

public class ContactEntry {
    public String label;
    public AlertContact contact;

    public ContactEntry() {
        this.label = "Unknown";
    }

    public ContactEntry(AlertContact ctx, String label) {
        this.contact = ctx;
        this.label = label;
    }
}
