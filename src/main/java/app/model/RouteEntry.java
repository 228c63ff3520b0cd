package app.model;

/**
 * One row of the net-users route list: user name, status, type letter, value and device id.
 */
public class RouteEntry {

    private String name = "";
    private String status = "";
    private char type = ' ';
    private String value = "";
    private String deviceId = "";

    public RouteEntry() {
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name != null ? name : ""; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status != null ? status : ""; }

    public char getType() { return type; }

    public void setType(char type) { this.type = type; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value != null ? value : ""; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId != null ? deviceId : ""; }
}
