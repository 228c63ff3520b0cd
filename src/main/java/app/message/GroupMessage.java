package app.message;

import java.util.List;

/**
 * One group the server answers with: its member count and its name.
 */
public class GroupMessage extends NumberTextMessage {

    public GroupMessage() {
        super(MessageConstants.MessageType.MSG_GROUP_RESPONSE);
    }

    public GroupMessage(List<String> fields, int offset) {
        super(MessageConstants.MessageType.MSG_GROUP_RESPONSE, fields, offset);
    }

    public GroupMessage(byte[] data) {
        super(MessageConstants.MessageType.MSG_GROUP_RESPONSE, data);
    }

    public int getMemberCount() { return number; }

    public void setMemberCount(int memberCount) { this.number = memberCount; }

    public String getGroupName() { return text; }

    public void setGroupName(String groupName) { this.text = groupName; }
}
