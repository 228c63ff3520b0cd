package support;

/**
 * A remote unit named in a record's target info ("name;id;...").
 */
public class RemoteTarget {

    private final String name;
    private final int id;

    public RemoteTarget(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
