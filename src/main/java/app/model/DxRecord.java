/*
 * Holds one logged DX entry: five single-character codes, a timestamp, a short text and the packet
 * it came from. formatLine renders the time of day, the frame and mode codes and the packet's own
 * description. When a packet is given, its time is the timestamp, set both in the constructor and
 * again in setDxMessage.
 */
package app.model;

import app.comm.DelimitedMessage;
import app.message.MessagePacket;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DxRecord {
    private static final String logTag = AppConstants.appName;
    private static final String simpleName = DxRecord.class.getSimpleName();

    private long timestamp;
    private int counter = 0;
    private char modeCode;
    private char frameCode;
    private char bandCode;
    private char sourceCode;
    private char statusCode;
    private ShortName2 message;
    private MessagePacket dxMessage;

    public DxRecord() {
        timestamp = 0;
    }

    /**
     * Parameter order is source, mode, frame, band, status, so DxLog's call (' ', 'T', frameCode,
     * 'A', 'H') sets mode 'T'.
     */
    public DxRecord(char sourceCode, char modeCode, char frameCode, char bandCode, char statusCode, String messageString, MessagePacket dxFormat) {
        setSourceCode(sourceCode);
        setModeCode(modeCode);
        setFrameCode(frameCode);
        setBandCode(bandCode);
        setStatusCode(statusCode);
        // Without a packet the application's current time in milliseconds is used instead.
        long registrationTime = dxFormat == null ? LifeRingApplication.getInstance().nowMillis() : dxFormat.getTime();
        setTimestamp(registrationTime);
        setMessageText(messageString);

        setDxMessage(dxFormat);
    }

    public String formatLine() {
        // A new formatter is built on each call and uses the device's default time zone; a line
        // looks like "14:05:09 X T " followed by the packet description.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // A null packet or a packet with a null type prints "unknown message" instead of calling
        // describe.
        return String.format("%s %c %c %s", sdf.format(new Date(timestamp)), DelimitedMessage.sanitizeChar(frameCode), DelimitedMessage.sanitizeChar(modeCode),
                dxMessage != null && dxMessage.getMsgType() != null ? dxMessage.describe() : "unknown message");
    }

    public void setBandCode(char band) {
        this.bandCode = band;
    }

    public void setMessageText(String txt) {
        // ShortName2 keeps at most the first 32 characters of the text.
        setMessage(new ShortName2(txt));
    }

    public void setMessage(ShortName2 sname) {
        this.message = sname;
    }

    public void setFrameCode(char frame) {
        this.frameCode = frame;
    }

    public void setStatusCode(char status) {
        this.statusCode = status;
    }

    public void setModeCode(char modeCode) {
        this.modeCode = modeCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSourceCode(char sc) {
        this.sourceCode = sc;
    }

    public void setDxMessage(MessagePacket dxFormat) {
        this.dxMessage = dxFormat;
        // A null packet keeps the previous timestamp.
        if (dxFormat != null) {
            setTimestamp(dxFormat.getTime());
        }
    }
}
