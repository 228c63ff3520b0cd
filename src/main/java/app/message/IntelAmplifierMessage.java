package app.message;

import java.util.List;

import app.model.CallSign;

/**
 * Intelligence amplification of a track: the track number and a short note, with the sending unit.
 */
public class IntelAmplifierMessage extends NumberTextMessage {

    private CallSign callSign = new CallSign("");

    public IntelAmplifierMessage() {
        super(MessageConstants.MessageType.MSG_INTEL_AMPLIFY);
    }

    public IntelAmplifierMessage(List<String> fields, int offset) {
        super(MessageConstants.MessageType.MSG_INTEL_AMPLIFY, fields, offset);
        if (this.fields != null) callSign = this.fields.getAddress();
    }

    public IntelAmplifierMessage(byte[] data, CallSign callSign) {
        super(MessageConstants.MessageType.MSG_INTEL_AMPLIFY, data);
        this.callSign = callSign;
    }

    public CallSign getCallSign() { return callSign; }

    public int getTrackNumber() { return number; }

    public void setTrackNumber(int trackNumber) { this.number = trackNumber; }

    public String getNote() { return text; }

    public void setNote(String note) { this.text = note; }
}
