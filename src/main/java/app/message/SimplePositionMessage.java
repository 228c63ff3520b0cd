/*
 * Models a simple position report that holds latitude, longitude, a type code and a flag code,
 * built only from delimited text fields. The constructor hands the list to parseList, which wraps
 * it and calls parse. parse reads the four fields after the record header through setters that
 * normalize the two codes. serialize and toDisplayString then output those normalized values.
 */
package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;

import java.util.List;

public class SimplePositionMessage extends BaseMessage
{
    private final static String TAG = SimplePositionMessage.class.getSimpleName();

    public char typeCode;
    public char flagCode;
    public double latitude;
    public double longitude;


    public SimplePositionMessage(List<String> fields, int offset)
    {
        super();
        this.type = MessageConstants.MessageType.MSG_SIMPLE_POSITION;
        // The constructor parses immediately, so fields and the position values are set, or left
        // at their defaults if parse rejects the input.
        setEnabled(false);
        parseList(fields, offset);

    }

    @Override
    public String serialize()
    {
        StringBuffer buf = new StringBuffer();

        // Appends the record header text, then the four values joined by ':'.
        buf.append(fields.describe());
        buf.append(latitude);
        buf.append(":");
        buf.append(longitude);
        buf.append(":");
        buf.append(typeCode);
        buf.append(":");
        buf.append(flagCode);

        return buf.toString();
    }


    @Override
    public String toDisplayString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append(super.toDisplayString());

        buf.append(typeCode);
        buf.append(" ");
        buf.append(flagCode);
        buf.append(" ");

        return buf.toString();
    }

    private int index = 0;
    @Override
    public void parse(DelimitedMessage message, int offset)
    {
        index = offset;

        if (message == null || message.getFields() == null || offset < 0 || offset >= message.getFields().size())
        {
            Log.e(BaseMessage.logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", TAG, offset));
            return;
        }

        fields = new ProtocolRecordMessage(message, offset);
        index = fields.getOffset();

        //<latitude, longitude, typecode, emergencycode>
        setLatitude(message.getDouble(index++));
        setLongitude(message.getDouble(index++));
        setTypeCode(message.getChar(index++));
        setFlagCode(message.getChar(index++));
    }

    @Override
    public void parseList(List<String> fields, int start)
    {
        parse(new DelimitedMessage(fields,"\n"), start);
    }

    public void setFlagCode(char flag)
    {
        // Any flag other than 'E', including lowercase 'e', is stored as a space, so flagCode is
        // always 'E' or ' '.
        if(flag == 'E')
        {
            this.flagCode = 'E';
        }
        else
        {
            this.flagCode = ' ';
        }
    }

    public void setTypeCode(char code)
    {
        // Only the nine listed letters are kept; any other character, such as 'Z', becomes 'X', so
        // typeCode always holds one of the allowed codes.
        if(code == 'X' || code == 'O' || code == 'Y' || code == 'C' || code == 'S' || code == 'B' || code == 'P'  || code == 'F' || code == 'W')
        {
            this.typeCode = code;
        }
        else
        {
            this.typeCode = 'X';
        }
    }

    public void setLatitude(double lat)
    {
        this.latitude = lat;
    }

    public void setLongitude(double lon)
    {
        this.longitude = lon;
    }
}
