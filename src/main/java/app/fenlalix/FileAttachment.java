package app.fenlalix;

import java.util.Date;

import app.model.ShortName;
import app.model.TextSnippet;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * FileAttachment describes one file transfer: its direction (GET or PUT), who sends it to whom,
 * the remote path and local path of the file, its size, checksum, kind and progress.
 */
public class FileAttachment {

    private TypeCode typeCode = TypeCode.GET;
    private char transferType = 'G';
    private ShortName source = new ShortName("");
    private ShortName destination = new ShortName("");
    private String fileName = "";
    private String path = "";
    private String localPath;
    private long size;
    private long checksum;
    private char mode = 'B';
    private char type = ' ';
    private int index = -1;
    private int sessionNumber;
    private Date timestamp = new Date(0);
    private int distance;
    private int protocol;
    private char priority = 'N';
    private long sentTime;
    private int sequenceNumber;
    private String note = "";
    private TextSnippet channel = new TextSnippet("");
    private long transferTime;
    private ErrorCode status = ErrorCode.NONE;

    public FileAttachment() {
    }

    public TypeCode getTypeCode() { return typeCode; }

    public void setTypeCode(TypeCode typeCode) { this.typeCode = typeCode; }

    /** GET or PUT, as the transfer queue asks for it. */
    public TypeCode getDirection() { return typeCode; }

    public char getTransferType() { return transferType; }

    public void setTransferType(char transferType) { this.transferType = transferType; }

    public ShortName getSource() { return source; }

    public void setSource(ShortName source) { this.source = source; }

    public ShortName getSender() { return source; }

    public void setSender(ShortName sender) { this.source = sender; }

    public ShortName getDestination() { return destination; }

    public void setDestination(ShortName destination) { this.destination = destination; }

    public ShortName getRecipient() { return destination; }

    public void setRecipient(ShortName recipient) { this.destination = recipient; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getName() { return fileName; }

    /** Remote path of the file, relative to the server's folder. */
    public String getPath() {
        return (path == null || path.length() == 0) ? fileName : path;
    }

    public void setPath(String path) { this.path = path; }

    /** Local path: the folder a GET saves into, or the file a PUT sends. */
    public String getLocalPath() { return localPath; }

    public void setLocalPath(String localPath) { this.localPath = localPath; }

    /** Folder under which a GET stores the remote path: the local path, else the tiles folder for maps. */
    public String getBaseDirectory() {
        if (localPath != null && localPath.length() > 0) return localPath;
        if (type == 'M') return AppConstants.tilesDir.getPath() + "/agis";
        return AppConstants.xferDir.getPath();
    }

    public long getSize() { return size; }

    public void setSize(long size) { this.size = size; }

    public void setFileSize(long size) { this.size = size; }

    public long getChecksum() { return checksum; }

    public void setChecksum(long checksum) { this.checksum = checksum; }

    public char getMode() { return mode; }

    public void setMode(char mode) { this.mode = mode; }

    /** Kind of file: 'M' map tile, 'P' photo/profile, 'F' fixed record, ... */
    public char getType() { return type; }

    public void setFileType(char type) { this.type = type; }

    public void setAttachType(char type) { this.type = type; }

    public char getQueueType() { return type; }

    public int getIndex() { return index; }

    public void setIndex(int index) { this.index = index; }

    public int getSessionNumber() { return sessionNumber; }

    public void setSessionNumber(int sessionNumber) { this.sessionNumber = sessionNumber; }

    public Date getTimestamp() { return timestamp; }

    public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }

    public int getDistance() { return distance; }

    public void setDistance(int distance) { this.distance = distance; }

    public int getProtocol() { return protocol; }

    public void setProtocol(int protocol) { this.protocol = protocol; }

    public char getPriority() { return priority; }

    public void setPriority(char priority) { this.priority = priority; }

    public long getSentTime() { return sentTime; }

    public void setSentTime(long sentTime) { this.sentTime = sentTime; }

    public int getSequenceNumber() { return sequenceNumber; }

    public void setSequenceNumber(int sequenceNumber) { this.sequenceNumber = sequenceNumber; }

    public String getNote() { return note; }

    public void setNote(String note) { this.note = note; }

    public TextSnippet getChannel() { return channel; }

    public void setChannel(TextSnippet channel) { this.channel = channel; }

    public long getTransferTime() { return transferTime; }

    public void setTransferTime(long transferTime) { this.transferTime = transferTime; }

    public ErrorCode getStatus() { return status; }

    public void setStatus(ErrorCode status) { this.status = status; }
}
