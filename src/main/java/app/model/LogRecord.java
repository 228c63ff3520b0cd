/*
 * Holds one log line: a timestamp, a one-letter severity type, a message and details.
 */
package app.model;

import app.comm.DelimitedMessage;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogRecord {

    private long time = 0;
    private char type;
    private String message,
                   details;

    public LogRecord() {
    }

    public LogRecord(long time, char type, String message, String details) {
        setTime(time);
        setType(type);
        setMessage(message);
        setDetails(details);
    }

    /**
     * Only the time and the details show in the result: the formatted time, then the details in
     * brackets. A time of zero or less is shown as the current time from the application clock.
     * Details pass through DelimitedMessage.emptyIfNull.
     */
    public String describe() {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return String.format("%s - [%s]",
                                formatter.format(this.time <= 0 ?
                                                    new Date(LifeRingApplication.getInstance().nowMillis())
                                                        : new Date(this.time)), DelimitedMessage.emptyIfNull(this.details));
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(char c) {
        // Only 'E', 'F', 'N' and 'W' are kept; any other letter, for example 'X', is stored as
        // 'N'.
        this.type = c != 'E' && c != 'F' && c != 'N' && c != 'W' ? 'N' : c;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
