package app.model;

import java.util.ArrayList;

/**
 * The talk groups read from the GROUP lines of the locinit and groups files.
 */
public class GroupBook {

    private final ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();

    public synchronized int size() { return groups.size(); }

    public synchronized void clear() { groups.clear(); }

    public synchronized void addGroup(GroupInfo group) {
        if (group != null) {
            groups.add(group);
        }
    }

    public synchronized GroupInfo getGroup(int index) {
        return (index >= 0 && index < groups.size()) ? groups.get(index) : null;
    }
}
