package app.message;

import android.util.Log;

import app.fenlalix.FileLogger;
import app.comm.DelimitedMessage;
import app.model.CallSign;
import app.model.FilePath;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FileTransferMessage extends BaseMessage {
  private static final String LOG_TAG = AppConstants.appName;
  private static final String CLASS_NAME = FileTransferMessage.class.getSimpleName();
  private int position = 0;
  private int fieldOffset = 0;
  private long offset12 = 0;
  private char ready = 'F';
  private long totalSize = 0;

  private char priority;
  private char classification;
  private char transferType;
  private char status;
  private long fileSize;
  private int size;

  private FilePath content;

  private AppConstants.MediaType mediaType;

  private String description;

  private LinkedList<CallSign> receivingUnits = new LinkedList<>();

  public FileTransferMessage() {
    super();
    type = MessageConstants.MessageType.MSG_FILEXFER;
    setEnabled(false);
  }

  public FileTransferMessage(byte[] bytes) {
    super();
    type = MessageConstants.MessageType.MSG_FILEXFER;
    setEnabled(false);
    byte[] bytes4 = new byte[4];
    byte[] bytes16 = new byte[16];
    byte[] bytes12 = new byte[AppConstants.markerSizeA * 2];
    System.arraycopy(bytes, 0, bytes4, 0, 4);
    int[] data = ByteCodec.unpackBits(bytes4, new int[]{2, 3, 3, 4, 1, 2, 1, 16});
    setClassificationCode(data[0]);
    setPriorityCode(data[1]);
    setMediaTypeId(data[3]);
    setTransferTypeCode(data[4]);
    setStatusCode(data[5]);
    setReadyCode(data[6]);
    if (data[7] != 65535) {
      setSize(data[7]);
    } else {
      setSize(-1);
    }
    int numReceivingUnits = 0;
    int descriptionLength = 0;
    position += 4;
    System.arraycopy(bytes, position, bytes4, 0, 4);
    position += 4;
    setOffset(ByteCodec.readWord(bytes4));
    System.arraycopy(bytes, position, bytes4, 0, 4);
    position += 4;
    setTotalSize(ByteCodec.readWord(bytes4));
    System.arraycopy(bytes, position, bytes4, 0, 4);
    position += 4;
    data = ByteCodec.unpackBits(bytes4, new int[]{6, 7, 19});
    numReceivingUnits = data[0];
    descriptionLength = data[1];
    System.arraycopy(bytes, position, bytes12, 0, AppConstants.markerSizeA * 2);
    setContent(new String(bytes12, StandardCharsets.UTF_16LE).trim());
    position += AppConstants.markerSizeA * 2;
    for (int x = 0; x < numReceivingUnits; x++) {
      System.arraycopy(bytes, position + (x * 16), bytes16, 0, 16);
      getReceivingUnits().add(new CallSign(ByteCodec.decodeText(bytes16)));
    }
    position = position + (numReceivingUnits * 16);
    if (descriptionLength > 0) {
      byte[] bytes84 = new byte[AppConstants.markerSizeB * 2];
      int descriptionBytes = Math.min(descriptionLength * 2,
          Math.min(bytes84.length, Math.max(0, bytes.length - position)));
      System.arraycopy(bytes, position, bytes84, 0, descriptionBytes);
      setDescription(new String(bytes84, StandardCharsets.UTF_16LE).trim());
      position += (descriptionLength * 2);
    }
  }

  public FileTransferMessage(List<String> data, int offset) {
    super();
    type = MessageConstants.MessageType.MSG_FILEXFER;
    setEnabled(false);
    parseList(data, offset);
  }

  public char getClassification() {
    return classification;
  }

  public int getClassificationCode() {
    char classification = getClassification();
    switch (classification) {
      case 'S':
        return 2;
      case 'C':
        return 1;
      case 'U':
      default:
        return 0;
    }
  }

  public FilePath getContent() {
    return content;
  }

  public long getOffset() {
    return offset12;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public char getPriority() {
    return priority;
  }

  public int getPriorityCode() {
    char priority = getPriority();
    switch (priority) {
      case 'F':
        return 3;
      case 'I':
        return 1;
      case 'P':
        return 2;
      case 'R':
      default:
        return 0;
    }
  }

  public CallSign getReceivingUnit(int index) {
    synchronized (receivingUnits) {
      if (index >= 0 && index < receivingUnits.size() && !receivingUnits.isEmpty()) {
        return receivingUnits.get(index);
      }
    }
    return null;
  }

  public LinkedList<CallSign> getReceivingUnits() {
    return receivingUnits;
  }

  public int getReceivingUnitCount() {
    synchronized (receivingUnits) {
      if (receivingUnits != null && !receivingUnits.isEmpty()) {
        return receivingUnits.size();
      }
    }
    return 0;
  }

  public char getStatus() {
    return status;
  }

  public int getStatusCode() {
    char status = getStatus();
    switch (status) {
      case 'C':
        return 3;
      case 'I':
        return 1;
      case 'F':
      default:
        return 2;
    }
  }

  public String  getDescription() {
    return ((description != null) ? description : "");
  }

  public int getSize() {
    return size;
  }

  public char getReadyChar() {
    return DelimitedMessage.boolToChar(isReady(), false);
  }

  public int getReadyCode() {
    char ready = getReadyChar();
    switch (ready) {
      case 'Y':
        return 1;
      case 'N':
      default:
        return 0;
    }
  }

  public char getTransferType() {
    return transferType;
  }

  public int getTransferTypeCode() {
    char transferType = getTransferType();
    switch (transferType) {
      case 'P':
        return 1;
      case 'G':
      default:
        return 0;
    }
  }

  public boolean isReady() {
    return (ready == 'Y');
  }

  public void setMediaType(char mediaType) {
    this.mediaType = AppConstants.getMediaType(mediaType);
  }

  public void setMediaTypeId(int id) {
    char mediaChar = 0;
    switch (id) {
      case 1:
        mediaChar = 'P';
        break;
      case 2:
        mediaChar = 'V';
        break;
      case 3:
        mediaChar = 'M';
        break;
      case 5:
        mediaChar = 'I';
        break;
      case 6:
        mediaChar = 'W';
        break;
      case 7:
        mediaChar = 'D';
        break;
      case 8:
        mediaChar = 'A';
        break;
      case 4:
      default:
        mediaChar = 'F';
        break;
    }
    setMediaType(mediaChar);
  }

  public void setClassification(char classification) {
    switch (classification) {
      case 'U':
      case 'C':
      case 'S':
        this.classification = classification;
        break;
      default:
        Log.w(LOG_TAG, String.format("%s - Warning: setClassification - invalid type [%c]",
            CLASS_NAME, classification));
        this.classification = 'U';
    }
  }

  public void setClassificationCode(int classificationCode) {
    switch (classificationCode) {
      case 1:
        setClassification('C');
        break;
      case 2:
        setClassification('S');
        break;
      case 0:
      default:
        setClassification('U');
        break;
    }
  }

  public void setContent(String content) {
    this.content = new FilePath(DelimitedMessage.decodeSpaces(content));
  }

  public void setOffset(long offset) {
    this.offset12 = offset;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  @Override
  public int getByteOffset() {
    return position;
  }

  public void setTotalSize(long totalSize) {
    this.totalSize = totalSize;
  }

  public void setPriority(char priority) {
    switch (priority) {
      case 'R':
      case 'I':
      case 'P':
      case 'F':
        this.priority = priority;
        break;
      default:
        Log.w(LOG_TAG, String.format("%s - Warning: setPriority - invalid type [%c]",
            CLASS_NAME, priority));
        this.priority = 'R';
    }
  }

  @Override
  public String serialize() {
    StringBuffer sb = new StringBuffer();
    sb.append(fields.describe());
    sb.append(":");
    sb.append(getClassification());
    sb.append(":");
    sb.append(getPriority());
    sb.append(":");
    String filepath = "";
    if (getMediaType() == AppConstants.MediaType.MAP) {
      if (content != null) {
        filepath = content.getPath();
        filepath = DelimitedMessage.encodeSpaces(filepath);
      }
    } else {
      if (content != null) {
        filepath = content.getFileName();
        filepath = DelimitedMessage.encodeSpaces(filepath);
      }
    }
    sb.append(filepath);
    sb.append(":");
    sb.append(getOffset());
    sb.append(":");
    sb.append(AppConstants.getMediaTypeCode(mediaType));
    sb.append(":");
    sb.append(getTransferType());
    sb.append(":");
    sb.append(getStatus());
    sb.append(":");
    sb.append(getReadyChar());
    sb.append(":");
    sb.append(size);
    sb.append(":");
    sb.append(totalSize);
    sb.append(":");
    sb.append(getReceivingUnitCount());
    sb.append(":");
    sb.append(getDescription());
    if (getReceivingUnitCount() > 0) {
      for (int x = 0; x < getReceivingUnitCount(); x++) {
        sb.append(":");
        sb.append(getReceivingUnit(x).getValue());
      }
    } else {
      sb.append(":");
    }
    return sb.toString();
  }

  public void setPriorityCode(int priorityCode) {
    switch (priorityCode) {
      case 0:
        setPriority('R');
        break;
      case 1:
        setPriority('I');
        break;
      case 2:
        setPriority('P');
        break;
      case 3:
        setPriority('F');
        break;
      default:
        break;
    }
  }

  public void setStatus(char status) {
    switch (status) {
      case 'C':
      case 'I':
      case 'F':
        this.status = status;
        break;
      default:
        Log.w(LOG_TAG, String.format("%s - Warning: setStatus - invalid type [%c]",
            CLASS_NAME, status));
        this.status = 'F';
    }
  }

  public void setStatusCode(int statusCode) {
    switch (statusCode) {
      case 2:
        setStatus('F');
        break;
      case 1:
        setStatus('I');
        break;
      case 3:
        setStatus('C');
        break;
      default:
        setStatus('F');
        break;
    }
  }

  @Override
  public String toDisplayString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toDisplayString());
    sb.append(this.content.getFileName());
    sb.append(" ");
    sb.append(this.offset12);
    sb.append(" ");
    sb.append(getTransferType());
    sb.append(" ");
    sb.append(getStatus());
    sb.append(" ");
    return sb.toString();
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public void setReady(char ready) {
    if (Character.toUpperCase(ready) == 'Y') {
      this.ready = 'Y';
    } else {
      this.ready = 'N';
    }
  }

  public void setReadyCode(int readyMessage) {
    switch (readyMessage) {
      case 0:
        setReadyState(false);
        break;
      case 1:
        setReadyState(true);
        break;
      default:
        setReadyState(false);
        break;
    }
  }

  @Override
  public byte[] toBytes() {
    byte[] message = new byte[0];
    byte[] temp = new byte[0];
    try {
      int[] fracs = {2, 3, 3, 4, 1, 2, 1, 16};
      int[] data = new int[8];
      data[0] = getClassificationCode();
      data[1] = getPriorityCode();
      data[3] = getMediaTypeId();
      data[4] = getTransferTypeCode();
      data[5] = getStatusCode();
      data[6] = getReadyCode();
      data[7] = getSize();
      message = ByteCodec.concat(message, ByteCodec.packBits(data, fracs));
      message = ByteCodec.concat(message, ByteCodec.longToBytes(getOffset()));
      message = ByteCodec.concat(message, ByteCodec.longToBytes(getTotalSize()));
      fracs = new int[]{6, 7, 19};
      data = new int[3];
      data[0] = getReceivingUnits().size();
      data[1] = getDescription().trim().length();
      message = ByteCodec.concat(message, ByteCodec.packBits(data, fracs));
      String contentStr;
      if (getMediaType() == AppConstants.MediaType.MAP) {
        contentStr = content.getPath();
      } else {
        contentStr = content.getFileName();
      }
      contentStr = contentStr.trim();
      byte[] tmp = contentStr.getBytes(StandardCharsets.UTF_16LE);
      if (tmp.length > (AppConstants.markerSizeA * 2)) {
        tmp = Arrays.copyOf(tmp, AppConstants.markerSizeA * 2);
      }
      message = ByteCodec.concat(message, tmp);
      // pad the content to its fixed field width
      temp = new byte[1];
      for (int x = tmp.length; x < (AppConstants.markerSizeA * 2); x++) {
        temp[0] = 0;
        message = ByteCodec.concat(message, temp);
      }
      LinkedList<CallSign> recipients = getReceivingUnits();
      for (int x = 0; x < recipients.size() && x < 50; x++) {
        String callSign = recipients.get(x).getValue();
        message = ByteCodec.concat(message, ByteCodec.encodeText(callSign, 4));
      }
      String desc = getDescription().trim();
      message = ByteCodec.concat(message, desc.getBytes(StandardCharsets.UTF_16LE));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return message;
  }


  public void setReadyState(boolean ready) {
    this.ready = (ready) ? 'Y' : 'N';
  }

  public void setTransferType(char transferType) {
    switch (transferType) {
      case 'G':
      case 'P':
        this.transferType = transferType;
        break;
      default:
        Log.w(LOG_TAG, String.format("%s - Warning: setXferType - invalid type [%c]",
            CLASS_NAME, transferType));
        this.transferType = 'G';
    }
  }

  public void setTransferTypeCode(int typeCode) {
    switch (typeCode) {
      case 1:
        setTransferType('P');
        break;
      case 0:
        setTransferType('G');
        break;
      default:
        setTransferType('G');
        break;
    }
  }

  @Override
  public void parse(DelimitedMessage inMessage, int offset) {
    Log.d(LOG_TAG, String.format("%s - setFields - at start", CLASS_NAME));
    fieldOffset = offset;
    if (inMessage != null && inMessage.getFields() != null && offset >= 0 && offset < inMessage.getFields().size()) {
      Log.d(LOG_TAG, String.format("%s - setFields - parsing fields - size [%d] offset [%d]",
          CLASS_NAME, inMessage.getFields().size(), offset));
      fields = new ProtocolRecordMessage(inMessage, offset);
      fieldOffset = fields.getOffset();
      setClassification(inMessage.getChar(fieldOffset++));
      setPriority(inMessage.getChar(fieldOffset++));
      setContent(inMessage.getField(fieldOffset++));
      setOffset(inMessage.getLong(fieldOffset++));
      setMediaType(inMessage.getChar(fieldOffset++));
      setTransferType(inMessage.getChar(fieldOffset++));
      setStatus(inMessage.getChar(fieldOffset++));
      setReady(inMessage.getChar(fieldOffset++));
      setSize(inMessage.getInt(fieldOffset++));
      setTotalSize(inMessage.getLong(fieldOffset++));
      long count = inMessage.getLong(fieldOffset++);
      setDescription(inMessage.getField(fieldOffset++));
      Log.d(LOG_TAG, String.format("%s - setFields - parsing fields - before list loop - count [%d]",
          CLASS_NAME, count));
      long y = 0;
      if (count > 0) {
        do {
          try {
            String callSign = inMessage.getField(fieldOffset++);
            if (callSign != null && callSign.length() > 0) {
              Log.d(LOG_TAG, String.format("%s - setFields - parsing fields - adding phonenum - [%s]",
                  CLASS_NAME, callSign));
              addReceivingUnit(new CallSign(callSign));
            } else {
              break;
            }
            y++;
          } catch (Exception ex) {
            FileLogger.error(LOG_TAG, String.format(
                "%s - Parsing Error - exception while parsing receiving units - msg [%s]",
                CLASS_NAME, ex.getMessage()));
            return;
          }
        } while (y < count);
      }
    } else {
      FileLogger.error(LOG_TAG, String.format(
          "%s - Parsing Error - fields list was null or offset [%d] was invalid", CLASS_NAME, offset));
    }
    Log.d(LOG_TAG, String.format("%s - setFields - parsing fields - at end", CLASS_NAME));
  }

  @Override
  public void parseList(List<String> list, int i) {
    DelimitedMessage message = new DelimitedMessage(list, "\n");
    parse(message, i);
  }

  public void addReceivingUnit(CallSign receivingUnit) {
    if (receivingUnit != null) {
      synchronized (receivingUnits) {
        if (receivingUnits.size() >= 50) {
          receivingUnits.remove(0); // remove oldest entry limited to array size
        }
        receivingUnits.add(receivingUnit);
      }
    } else {
      FileLogger.error(LOG_TAG, String.format(
          "%s - Error adding file transfer entry to list - receivingUnit was null",
          CLASS_NAME));
    }
  }

  public AppConstants.MediaType getMediaType() {
    return mediaType;
  }

  public char getMediaTypeChar() {
    return AppConstants.getMediaTypeCode(mediaType);
  }

  public int getMediaTypeId() {
    AppConstants.MediaType mediaType = getMediaType();
    switch (mediaType) {
      case PHOTO:
        return 1;
      case VIDEO:
        return 2;
      case MAP:
        return 3;
      case SATELLITE:
        return 5;
      case WEATHER:
        return 6;
      case RASTER:
        return 7;
      case AUDIO:
        return 8;
      default:
        return 4;
    }
  }
}
