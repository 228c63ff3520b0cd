/*
 * Holds five display strings plus an enabled flag, all written through setters; the strings start
 * empty and the flag starts false.
 */
package app.model;

public class DisplayFields {
    /**
     * The text fields are package-private and have no getters, so code in the same package reads
     * them directly.
     */
    String title;
    String subtitle;
    String message;
    String detail;
    String footer;
    private boolean enabled;

    public DisplayFields() {
        this.enabled = false;
        this.title = "";
        this.subtitle = "";
        this.message = "";
        this.detail = "";
        this.footer = "";
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setDetail(String subject) {
        this.detail = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String status) {
        this.subtitle = status;
    }

    public void setFooter(String ticker) {
        this.footer = ticker;
    }
}
