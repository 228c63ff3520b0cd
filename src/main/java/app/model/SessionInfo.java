package app.model;

/**
 * A personnel report (report type 1): five report fields plus sender name, time and track number.
 * Stored by ReportDatabase.insertPersonnelReport from the line serialize() builds.
 */
public class SessionInfo {

    public static final int FIRST_FIELD = 0;
    public static final int SECOND_FIELD = 1;
    public static final int THIRD_FIELD = 2;
    public static final int FOURTH_FIELD = 3;
    public static final int FIFTH_FIELD = 4;

    String personnel;
    String equipment;
    String freq;
    String observation;
    String actions;
    String sender;
    String time;
    String trackNumber;

    public SessionInfo(String personnel, String equipment, String freq, String observation, String actions,
                       String sender, String time, int trackNumber) {
        this.personnel = personnel;
        this.equipment = equipment;
        this.freq = freq;
        this.observation = observation;
        this.actions = actions;
        this.sender = sender;
        this.time = time;
        this.trackNumber = String.valueOf(trackNumber);
    }

    /**
     * One ';'-separated line in the column order of insertPersonnelReport, ending in the same
     * "hack" trailer as AlertRecord, so trailing empty fields are not dropped by split.
     */
    public String serialize(SessionInfo record) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(record.personnel + ";");
        buffer.append(record.equipment + ";");
        buffer.append(record.freq + ";");
        buffer.append(record.observation + ";");
        buffer.append(record.actions + ";");
        buffer.append(record.sender + ";");
        buffer.append(record.time + ";");
        buffer.append(record.trackNumber + ";");
        buffer.append("hack");
        return buffer.toString();
    }
}
