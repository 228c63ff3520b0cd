/*
 * Holds one alert exchange as fifteen string fields and flattens it into a semicolon-separated
 * line. The int status is stored as its decimal text. Fields are set only through the
 * constructors, and the getters return them unchanged.
 */
package app.model;

public class AlertRecord {

    String sender;
    String recipient;
    String id;
    String timestamp;
    String priority;
    String subCommand;
    String refNum;
    String phone;
    String alertNumber;
    String alertText;
    String voiceAlert;
    String command;
    String response;
    String ack;
    String status;

    /**
     * Arguments map to fields in parameter order; null strings are kept as null.
     */
    public AlertRecord(String senderMac, String receiverMac, String id, String timestamp, String pri,String subCommand, String ref,
                          String phone, String alertNum, String alertText, String altAlert, String command,String response, String ack, int status) {
        this.sender = senderMac;
        this.recipient = receiverMac;
        this.id = id;
        this.timestamp = timestamp;
        this.priority = pri;
        this.subCommand = subCommand;
        this.refNum = ref;
        this.phone = phone;
        this.alertNumber = alertNum;
        this.alertText = alertText;
        this.voiceAlert = altAlert;
        this.command = command;
        this.response = response;
        this.ack = ack;
        // A status of 3 is stored as "3".
        this.status = String.valueOf(status);
    }

    /**
     * Every field starts as the empty string, so serializing this record gives fifteen semicolons
     * followed by the trailing token.
     */
    public AlertRecord() { sender = ""; recipient = ""; id = ""; timestamp = ""; priority = ""; subCommand = ""; refNum = ""; phone = ""; alertNumber = ""; alertText = ""; voiceAlert = ""; command = ""; response = ""; ack = ""; status = "";};

    /**
     * Reads the fields of the record passed in, not of this instance. The order is sender,
     * recipient, id, timestamp, priority, subCommand, refNum, phone, alertNumber, alertText,
     * voiceAlert, command, response, ack and status, each followed by ";", then the literal
     * "hack". A null field appears as the text "null" because string concatenation writes it that
     * way.
     */
    public String serialize(AlertRecord record) {
        StringBuffer alertStr = new StringBuffer();
        alertStr.append(record.getSender() + ";");
        alertStr.append(record.getRecipient() + ";");
        alertStr.append(record.getId() + ";");
        alertStr.append(record.getTimestamp() + ";");
        alertStr.append(record.getPriority() + ";");
        alertStr.append(record.getSubCommand() + ";");
        alertStr.append(record.getRefNum() + ";");
        alertStr.append(record.getPhone() + ";");
        alertStr.append(record.getAlertNumber() + ";");
        alertStr.append(record.getAlertText() + ";");
        alertStr.append(record.getVoiceAlert() + ";");
        alertStr.append(record.getCommand() + ";");
        alertStr.append(record.getResponse() + ";");
        alertStr.append(record.getAck() + ";");
        alertStr.append(record.getStatus() + ";");
        alertStr.append("hack");
        return (alertStr.length() <= 0) ? null : alertStr.toString() ;
    }

    public String getSubCommand() { return subCommand; }

    public String getRefNum() { return refNum; }

    public String getPhone() { return phone; }

    public String getSender() { return sender; }

    public String getResponse() { return response; }

    public String getAlertText() { return alertText; }

    public String getVoiceAlert() { return voiceAlert; }

    public String getId() { return id; }

    public String getCommand() { return command; }

    public String getPriority() { return priority; }

    public String getTimestamp() { return timestamp; }

    public String getAlertNumber() { return alertNumber; }

    public String getAck() { return ack; }

    public String getStatus() { return status; }

    public String getRecipient() { return recipient; }

}
