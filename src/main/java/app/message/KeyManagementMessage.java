package app.message;

import java.util.List;

/**
 * Key management between the unit and the server: the key index and the key name.
 */
public class KeyManagementMessage extends NumberTextMessage {

    public KeyManagementMessage() {
        super(MessageConstants.MessageType.MSG_KEYMGMT);
    }

    public KeyManagementMessage(List<String> fields, int offset) {
        super(MessageConstants.MessageType.MSG_KEYMGMT, fields, offset);
    }

    public KeyManagementMessage(byte[] data) {
        super(MessageConstants.MessageType.MSG_KEYMGMT, data);
    }

    public int getKeyIndex() { return number; }

    public void setKeyIndex(int keyIndex) { this.number = keyIndex; }

    public String getKeyName() { return text; }

    public void setKeyName(String keyName) { this.text = keyName; }
}
