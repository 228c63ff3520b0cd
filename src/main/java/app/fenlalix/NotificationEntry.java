package app.fenlalix;

/**
 * One posted track notification: the sender (track name) text and its track number.
 */
public class NotificationEntry {

    private final String text;
    private final int number;

    public NotificationEntry(String text, int number) {
        this.text = text != null ? text : "";
        this.number = number;
    }

    public String getText() {
        return text;
    }

    public int getNumber() {
        return number;
    }
}
