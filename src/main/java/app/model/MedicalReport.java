package app.model;

/**
 * A medical evacuation report (report type 0): thirteen report fields plus sender name, time and
 * track number. Stored by ReportDatabase.insertMedicalReport from the line serialize() builds.
 */
public class MedicalReport {

    String[] fields;
    String sender;
    String time;
    String trackNumber;

    public MedicalReport(String freq, String urgent, String surgical, String priority, String routine,
                         String convenience, String equipment, String litter, String ambul, String pickup,
                         String method, String nationality, String nbc, String sender, String time,
                         int trackNumber) {
        this.fields = new String[] { freq, urgent, surgical, priority, routine, convenience, equipment,
                litter, ambul, pickup, method, nationality, nbc };
        this.sender = sender;
        this.time = time;
        this.trackNumber = String.valueOf(trackNumber);
    }

    /**
     * One ';'-separated line in the column order of insertMedicalReport, ending in the same
     * "hack" trailer as AlertRecord.
     */
    public String serialize(MedicalReport record) {
        StringBuffer buffer = new StringBuffer();
        for (String field : record.fields) {
            buffer.append(field + ";");
        }
        buffer.append(record.sender + ";");
        buffer.append(record.time + ";");
        buffer.append(record.trackNumber + ";");
        buffer.append("hack");
        return buffer.toString();
    }
}
