package app.model;

/**
 * A row of the application's alert list: alert text, its source, kind and priority (the list is
 * kept ordered by priority).
 */
public class AlertEntry {
    public String text;
    public String source;
    public int kind;
    public int priority;
}
