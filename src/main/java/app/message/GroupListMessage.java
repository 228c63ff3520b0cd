package app.message;

import java.util.List;

/**
 * Request for the groups of the unit: the group index asked for and a name filter.
 */
public class GroupListMessage extends NumberTextMessage {

    public GroupListMessage() {
        super(MessageConstants.MessageType.MSG_GROUP_REQUEST);
    }

    public GroupListMessage(List<String> fields, int offset) {
        super(MessageConstants.MessageType.MSG_GROUP_REQUEST, fields, offset);
    }

    public GroupListMessage(byte[] data) {
        super(MessageConstants.MessageType.MSG_GROUP_REQUEST, data);
    }

    public int getGroupIndex() { return number; }

    public void setGroupIndex(int groupIndex) { this.number = groupIndex; }

    public String getFilter() { return text; }

    public void setFilter(String filter) { this.text = filter; }
}
