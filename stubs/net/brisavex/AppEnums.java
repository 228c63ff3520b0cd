// Stands in for the UDT socket binding's error enum (description + message format) that CancelledException reads.
package net.brisavex;

public enum AppEnums {
    ;

    private final String description;

    AppEnums(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** "code: description: msg", the message part left off when msg is null. */
    public static String formatMessage(int code, String description, String msg) {
        return code + ": " + description + (msg == null ? "" : ": " + msg);
    }
}
