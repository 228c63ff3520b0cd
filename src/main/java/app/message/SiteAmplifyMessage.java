package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;
import app.model.CallSign;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class SiteAmplifyMessage extends BaseMessage {
  private static final String TAG = "v0";
  private String key;
  private String name;
  private String label;
  private String token;
  private String checksum;
  private String serial;
  private int position = 0;
  private int fieldOffset = 0;

  public SiteAmplifyMessage() {
    super();
    key = "";
    name = "";
    label = "";
    token = "";
    checksum = "";
    serial = "";
    type = MessageConstants.MessageType.MSG_SITE_AMPLIFY;
    setEnabled(true);
  }

  public SiteAmplifyMessage(byte[] bytes, CallSign callSign) {
    super();
    type = MessageConstants.MessageType.MSG_SITE_AMPLIFY;
    setEnabled(true);
    byte[] bytes80 = new byte[80];
    byte[] bytes4 = new byte[4];
    StringBuilder sb = new StringBuilder(); // key
    for (int x = 0; x < 4; x++) {
      System.arraycopy(bytes, x * 4, bytes4, 0, 4);
      sb.append(ByteCodec.decodeText(bytes4));
    }
    setKey(sb.toString());
    position += 16; // 4x4
    System.arraycopy(bytes, position, bytes80, 0, 80);
    String sName = new String(bytes80, StandardCharsets.UTF_16LE).trim();
    setName(sName);
    position = position + 80;
    System.arraycopy(bytes, position, bytes80, 0, 80);
    String sLabel = new String(bytes80, StandardCharsets.UTF_16LE).trim();
    setLabel(sLabel);
    position = position + 80;
    sb = new StringBuilder(); // token
    for (int x = 0; x < 16; x++) {
      System.arraycopy(bytes, position + (x * 4), bytes4, 0, 4);
      sb.append(ByteCodec.decodeText(bytes4));
    }
    setToken(sb.toString());
    position = position + 64;
    sb = new StringBuilder(); // checksum
    for (int x = 0; x < 4; x++) {
      System.arraycopy(bytes, position + (x * 4), bytes4, 0, 4);
      sb.append(ByteCodec.decodeText(bytes4));
    }
    setChecksum(sb.toString());
    position = position + 16; // 4x4
    sb = new StringBuilder(); // serial
    for (int x = 0; x < 4; x++) {
      System.arraycopy(bytes, position + (x * 4), bytes4, 0, 4);
      sb.append(ByteCodec.decodeText(bytes4));
    }
    setSerial(sb.toString());
    position = position + 16; // 4x4
  }

  public SiteAmplifyMessage(List<String> data, int offset) {
    this(); // the text form carries no strings: they start empty as in a new message
    type = MessageConstants.MessageType.MSG_SITE_AMPLIFY;
    setEnabled(true);
    parseList(data, offset);
  }

  public String getChecksum() {
    return checksum;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setSerial(String serial) {
    this.serial = serial;
  }

  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  @Override
  public int getByteOffset() {
    return position;
  }

  @Override
  public String serialize() {
    StringBuffer sb = new StringBuffer();
    return sb.toString();
  }

  @Override
  public String toDisplayString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toDisplayString());
    return sb.toString();
  }

  @Override
  public byte[] toBytes() {
    byte[] fields = new byte[0];
    byte[] temp = new byte[1];
    byte[] keyBytes = new byte[0];
    for (int x = 0; x < key.length(); x += 5) {
      if (x + 5 < key.length()) {
        fields = ByteCodec.concat(fields, ByteCodec.textToBytes(key.substring(x, x+5)));
        keyBytes = ByteCodec.concat(keyBytes, ByteCodec.textToBytes(key.substring(x, x+5)));
      } else {
        fields = ByteCodec.concat(fields, ByteCodec.textToBytes(key.substring(x)));
        keyBytes = ByteCodec.concat(keyBytes, ByteCodec.textToBytes(key.substring(x)));
      }
    }
    for (int x = keyBytes.length; x < 16; x++) {
      fields = ByteCodec.concat(fields, temp); // pad to the fixed field width
    }
    String temps = name.trim();
    byte[] tmp = temps.getBytes(StandardCharsets.UTF_16LE);
    fields = ByteCodec.concat(fields, tmp);
    for (int x = tmp.length; x < 80; x++) {
      fields = ByteCodec.concat(fields, temp);
    }
    temps = label.trim();
    tmp = temps.getBytes(StandardCharsets.UTF_16LE);
    fields = ByteCodec.concat(fields, tmp);
    for (int x = tmp.length; x < 80; x++) {
      fields = ByteCodec.concat(fields, temp);
    }
    temp = new byte[1];
    byte[] tokenBytes = new byte[0];
    for (int x = 0; x < token.length(); x += 5) {
      if (x + 5 < token.length()) {
        fields = ByteCodec.concat(fields, ByteCodec.textToBytes(token.substring(x, x+5)));
        tokenBytes = ByteCodec.concat(tokenBytes, ByteCodec.textToBytes(token.substring(x, x+5)));
      } else {
        fields = ByteCodec.concat(fields, ByteCodec.textToBytes(token.substring(x)));
        tokenBytes = ByteCodec.concat(tokenBytes, ByteCodec.textToBytes(token.substring(x)));
      }
    }
    for (int x = tokenBytes.length; x < 64; x++) {
      fields = ByteCodec.concat(fields, temp); // pad to the fixed field width
    }
    temp = new byte[1];
    byte[] checksumBytes = new byte[0];
    for (int x = 0; x < checksum.length(); x += 5) {
      if (x + 5 < checksum.length()) {
        fields = ByteCodec.concat(fields, ByteCodec.textToBytes(checksum.substring(x, x+5)));
        checksumBytes = ByteCodec.concat(checksumBytes, ByteCodec.textToBytes(checksum.substring(x, x+5)));
      } else {
        fields = ByteCodec.concat(fields, ByteCodec.textToBytes(checksum.substring(x)));
        checksumBytes = ByteCodec.concat(checksumBytes, ByteCodec.textToBytes(checksum.substring(x)));
      }
    }
    for (int x = checksumBytes.length; x < 16; x++) {
      fields = ByteCodec.concat(fields, temp); // pad to the fixed field width
    }
    temp = new byte[1];
    byte[] serialBytes = new byte[0];
    for (int x = 0; x < serial.length(); x += 5) {
      if (x + 5 < serial.length()) {
        fields = ByteCodec.concat(fields, ByteCodec.textToBytes(serial.substring(x, x+5)));
        serialBytes = ByteCodec.concat(serialBytes, ByteCodec.textToBytes(serial.substring(x, x+5)));
      } else {
        fields = ByteCodec.concat(fields, ByteCodec.textToBytes(serial.substring(x)));
        serialBytes = ByteCodec.concat(serialBytes, ByteCodec.textToBytes(serial.substring(x)));
      }
    }
    for (int x = serialBytes.length; x < 16; x++) {
      fields = ByteCodec.concat(fields, temp); // pad to the fixed field width
    }
    return fields;
  }

  @Override
  public void parse(DelimitedMessage inMessage, int offset) {
    fieldOffset = offset;
    if (inMessage != null && inMessage.getFields() != null && offset >= 0 && offset < inMessage.getFields().size()) {
      fields = new ProtocolRecordMessage(inMessage, offset);
      fieldOffset = fields.getOffset();
    } else {
      Log.e(logTag, String.format(
          "%s - Parsing Error - fields list was null or offset [%d] was invalid", TAG, offset));
    }
  }

  @Override
  public void parseList(List<String> list, int i) {
    DelimitedMessage message = new DelimitedMessage(list, "\n");
    parse(message, i);
  }

  public String getName() {
    return name;
  }

  public String getToken() {
    return token;
  }

  public String getKey() {
    return key;
  }

  public String getLabel() {
    return label;
  }
}
