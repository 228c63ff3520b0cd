package app.message;

import java.util.List;

/**
 * Video source of a track: the track number and the source name.
 */
public class TrackVideoMessage extends NumberTextMessage {

    public TrackVideoMessage() {
        super(MessageConstants.MessageType.MSG_TRACK_VIDEO);
    }

    public TrackVideoMessage(List<String> fields, int offset) {
        super(MessageConstants.MessageType.MSG_TRACK_VIDEO, fields, offset);
    }

    public TrackVideoMessage(byte[] data) {
        super(MessageConstants.MessageType.MSG_TRACK_VIDEO, data);
    }

    public int getTrackNumber() { return number; }

    public void setTrackNumber(int trackNumber) { this.number = trackNumber; }

    public String getSource() { return text; }

    public void setSource(String source) { this.text = source; }
}
