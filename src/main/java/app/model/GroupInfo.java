package app.model;

/**
 * One talk group of the GROUP lines in the locinit files: name, type, flags, timeout and the
 * optional member name.
 */
public class GroupInfo {

    private ShortText groupName = new ShortText();
    private long type;
    private boolean active;
    private boolean ptt;
    private long timeout;
    private boolean stealth;
    private boolean c2;
    private boolean col;
    private boolean cmd;
    private boolean pinned;
    private boolean flagged;
    private String memberName = "";

    public GroupInfo() {
    }

    public ShortText getGroupName() { return groupName; }

    public void setGroupNameText(String name) { this.groupName = new ShortText(name); }

    public long getType() { return type; }

    public void setType(long type) { this.type = type; }

    public boolean isActive() { return active; }

    public void setActive(boolean active) { this.active = active; }

    public boolean isPtt() { return ptt; }

    public void setPtt(boolean ptt) { this.ptt = ptt; }

    public long getTimeout() { return timeout; }

    public void setTimeout(long timeout) { this.timeout = timeout; }

    public void setStealth(boolean stealth) { this.stealth = stealth; }

    public void setC2(boolean c2) { this.c2 = c2; }

    public void setCol(boolean col) { this.col = col; }

    public void setCmd(boolean cmd) { this.cmd = cmd; }

    public void setPinned(boolean pinned) { this.pinned = pinned; }

    public void setFlagged(boolean flagged) { this.flagged = flagged; }

    public String getMemberName() { return memberName != null ? memberName : ""; }

    public void setMemberName(String memberName) { this.memberName = memberName; }

    public int getMemberCount() { return getMemberName().length() > 0 ? 1 : 0; }

    /**
     * The fields after "GROUP " in the form the locinit reader takes back:
     * name type active ptt timeout stealth c2 col cmd pinned flagged [member].
     */
    public String toConfigLine() {
        String line = String.format("%s %d %b %b %d %b %b %b %b %b %b", groupName.getText(), type, active, ptt,
                timeout, stealth, c2, col, cmd, pinned, flagged);
        if (type != 1L && getMemberName().length() > 0) {
            line += " " + getMemberName();
        }
        return line;
    }
}
