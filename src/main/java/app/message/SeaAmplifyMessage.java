/*
 * Models a sea amplify report in three forms: delimited text fields, a 292-byte binary container
 * and serialized text or bytes. parse reads ten text fields after the record header. The byte
 * constructor reads 4-byte words at fixed offsets, splitting some of them into bit fields.
 * setNameA and setNameB wrap their text into position and heading, and serialize and toBytes read
 * those two objects. In the byte constructor the raw nameA and nameB fields are then overwritten
 * with bytes 88 to 291. The byte constructor also looks up the sender's session through the
 * application's TrackManager, so the application instance must exist before that constructor runs.
 */
package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;
import app.model.CallSign;
import app.model.SessionState;
import app.model.TrackManager;
import app.model.ShortCode2;
import app.model.ShortLabel2;
import app.model.ShortName2;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import java.util.List;

public class SeaAmplifyMessage extends BaseMessage
{
    private final static String TAG = SeaAmplifyMessage.class.getSimpleName();

    private int sourceId;

    private int speedA = 0;
    private int speedB = 0;

    private int stateA = 0;
    private int stateB = 0;

    private long latitude;

    private long timeStamp;

    private long longitude;

    private String nameA;

    private String nameB;

    private int pressure;

    /**
     * Holds the text passed to setNameA; serialize and toBytes read it, so both require a prior
     * setNameA, setPosition or parse.
     */
    private ShortName2 position;

    /**
     * Holds the text passed to setNameB; serialize and toBytes call getText on it without a null
     * check.
     */
    private ShortCode2 heading;

    private boolean amplified;

    private boolean sunny;

    private boolean alarm;

    private boolean lowBattery;

    public SeaAmplifyMessage()
    {
        super();
        this.type = MessageConstants.MessageType.MSG_SEA_AMPLIFY;
        // This constructor leaves length at 0, so getByteOffset returns 0 until one of the other
        // constructors has set it.
        setEnabled(true);
    }

    public SeaAmplifyMessage(List<String> fields, int offset)
    {
        super();
        this.type = MessageConstants.MessageType.MSG_SEA_AMPLIFY;
        setEnabled(true);
        parseList(fields, offset);
        length = 292;
    }

    public SeaAmplifyMessage (byte[] container, CallSign support)
    {
        super();
        this.type = MessageConstants.MessageType.MSG_SEA_AMPLIFY;
        setEnabled(true);
        // Two 16-bit fields per word; a single 4-byte scratch array is reused for every word
        // below.
        int[] segments = new int[]{16,16};
        byte[] word = new byte[4];

//          <sourceId, speedA>
        System.arraycopy(container,0,word,0,4);
        int[] information = ByteCodec.unpackBits(word, segments);
        setSourceId(information[0]);
        setSpeedA(information[1]);

//          <stateA, stateB>
        System.arraycopy(container,4,word,0,4);
        information = ByteCodec.unpackBits(word, segments);
        setStateA(information[0]);
        setStateB(information[1]);

//          <latitude>
        System.arraycopy(container,8,word,0,4);
        // Latitude, longitude, timestamp and altitude each occupy one full 4-byte word, at offsets
        // 8, 12, 16 and 20.
        setLatitudeValue(ByteCodec.readWord(word));

//          <longitude>
        System.arraycopy(container,12,word,0,4);
        setLongitudeValue(ByteCodec.readWord(word));

//          <timestamp>
        System.arraycopy(container,16,word,0,4);
        setTimeStampValue(ByteCodec.readWord(word));

//          <altitude>
        System.arraycopy(container,20,word,0,4);
        setAltitude(ByteCodec.readWord(word));

        // The first name spans six words from offset 24 to 47; decoded pieces are joined and
        // trimmed before setNameA wraps them into position.
        StringBuilder buf = new StringBuilder();

        for(int i=0;i<6; i++)
        {
            System.arraycopy(container,24+(i*4),word,0,4);
            String str = ByteCodec.decodeText(word);
            buf.append(str);
        }

        setNameA((buf.toString().trim()));

        // A fresh builder is used so the second name, read from offsets 48 to 71, does not include
        // the first name.
        buf = new StringBuilder();
        for(int i=0;i<6; i++)
        {
            System.arraycopy(container,48+(i*4),word,0,4);
            String str = ByteCodec.decodeText(word);
            buf.append(str);
        }

        setNameB((buf.toString().trim()));

//
//<depth, amplified, sunny, alarm, lowBattery>
//
//    bit widths 16,5,7,1,1,1,1
        System.arraycopy(container,72,word,0,4);
        // Widths add up to 32 bits. Depth comes from element 1, the 5-bit field, and elements 3 to
        // 6 are the four one-bit flags, converted by ByteCodec.toBoolean.
        segments = new int[]{16,5,7,1,1,1,1};
        information = ByteCodec.unpackBits(word, segments);
        setDepth(information[1]);
        setAmplified(ByteCodec.toBoolean(information[3]));
        setSunny(ByteCodec.toBoolean(information[4]));
        setAlarm(ByteCodec.toBoolean(information[5]));
        setLowBattery(ByteCodec.toBoolean(information[6]));

//
//<seaState, waveHeight, windSpeed, pressure>
//
//    bit widths 5,12,12,2,1
        System.arraycopy(container,76,word,0,4);
        // Widths add up to 32 bits. The 12-bit second field goes through setSpeedB, and pressure
        // is the 2-bit field, so it ranges from 0 to 3.
        segments = new int[]{5,12,12,2,1};
        information = ByteCodec.unpackBits(word, segments);
        setSeaState(information[0]);
        setSpeedB(information[1]);
        setWindSpeed(information[2]);
        setPressureValue(information[3]);


        // the contact words are appended after the second name
        for(int i=0;i<2; i++)
        {
            // buf still holds the second name, so the words from offsets 80 to 87 are decoded onto
            // its end.
            System.arraycopy(container,80+(i*4),word,0,4);
            String str = ByteCodec.decodeText(word);
            buf.append(str);
        }


        // Taking the last space-separated token keeps the contact separate from the name text
        // before it; for example, "NAME AB12" gives "AB12". If the combined text is blank, contact
        // stays null.
        if(buf.toString().trim().length() > 0)
        {
            String s = buf.toString();
            String[] segs = s.split(" ");
            // the contact is the last space-separated token
            if(segs.length > 0)
            {
                String value = segs[segs.length-1];
                setContact(value);
            }
        }

        // Two 102-byte blocks fill offsets 88 to 291, and 190 + 102 = 292 matches length. They
        // become nameA and nameB using the platform default charset, replacing the raw fields but
        // not position or heading.
        byte[] block = new byte[102];
        byte[] consume = new byte[102];
        System.arraycopy(container,88,block,0,102);
        this.nameA = new String(block);
        System.arraycopy(container,190,consume,0,102);
        this.nameB = new String(consume);
        length = 292;
        LifeRingApplication app = LifeRingApplication.getInstance();
        TrackManager engine2 = app.getTrackManager();
        // Looks up the session whose call sign and track number match support and the decoded
        // source id.
        SessionState ss = engine2.findTrackByNumber(support, this.getSourceId());

        // hand the message to the session of the sending unit, if there is one
        if (ss!=null)
        {
            // handled by TrackManager.handleSeaAmplify, to which MessageProcessor.dispatch hands the packet
        }

    }

    public long getTimeStampValue()
    {
        return timeStamp;
    }

    public long getLatitudeValue()
    {
        return latitude;
    }

    public int getSeaStateValue()
    {
        return seaState;
    }

    public int getWaveHeightValue()
    {
        return waveHeight;
    }

    public int getWindSpeedValue()
    {
        return windSpeed;
    }

    public int getPressureValue()
    {
        return pressure;
    }

    public String getNameA()
    {
        return this.nameA;
    }

    public int getStateB()
    {
        return stateB;
    }

    public int getStateA()
    {
        return stateA;
    }

    public long getLongitudeValue()
    {
        return longitude;
    }

    /**
     * Returns waveHeight, because setSpeedB stores into waveHeight, so this getter and
     * getWaveHeightValue return the same value.
     */
    public int getSpeedB()
    {
        return waveHeight;
    }

    public String getNameB()
    {
        return this.nameB;
    }

    public int getSourceId()
    {
        return sourceId;
    }

    public ShortCode2 getHeading()
    {
        return heading;
    }

    public boolean isAmplified()
    {
        return amplified;
    }

    public boolean isSunny()
    {
        return sunny;
    }

    public boolean isAlarm()
    {
        return alarm;
    }

    public boolean isLowBattery()
    {
        return lowBattery;
    }

    public void setDepth(int depth)
    {
        this.depth = depth;
    }

    public void setContact(String contact)
    {
        this.contact = new ShortLabel2(contact);
    }

    public void setNameA(String nameA)
    {
        // Does not write the nameA field; it replaces position, which serialize and toBytes use.
        position = new ShortName2(nameA);
    }

    public void setPosition(ShortName2 position)
    {
        this.position = position;
    }



    public void setAltitude(long altitude)
    {
        this.altitude =  altitude;
    }

    public void setTimeStampValue(long value)
    {
        this.timeStamp = value;
    }

    public void setLatitudeValue(long value)
    {
        this.latitude = value;
    }


    public void setSeaState(int seaState)
    {
        this.seaState = seaState;
    }


    @Override
    public int getByteOffset()
    {
        return length;
    }


    public void setAmplified(boolean amplified)
    {
        this.amplified = amplified;
    }


    /**
     * Writes waveHeight rather than speedB, so the value is visible through getSpeedB and
     * getWaveHeightValue.
     */
    public void setSpeedB(int speedB)
    {
        this.waveHeight = speedB;
    }

    @Override
    public String serialize()
    {
        StringBuffer buf = new StringBuffer();

        // fields is only assigned in parse, so a message built from bytes or with the default
        // constructor needs parse before serialize.
        buf.append(fields.describe());
        buf.append(":");
        buf.append(sourceId);
        buf.append(":");
        buf.append(latitude);
        buf.append(":");
        buf.append(longitude);
        buf.append(":");
        buf.append(timeStamp);
        buf.append(":");
        buf.append(altitude);
        buf.append(":");
        buf.append(speedA);
        buf.append(":");
        buf.append(stateA);
        buf.append(":");
        buf.append(stateB);
        buf.append(":");
        // The text order here is not the parse order: parse reads the heading name before the
        // position name, and both are emitted last.
        buf.append(heading.getText());
        buf.append(":");
        buf.append(position.getText());

        return buf.toString();
    }

    public void setSunny(boolean sunny)
    {
        this.sunny = sunny;
    }

    public void setWindSpeed(int windSpeed)
    {
        this.windSpeed = windSpeed;
    }

    public void setAlarm(boolean alarm)
    {
        this.alarm = alarm;
    }

    @Override
    public String toDisplayString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toDisplayString());
        buf.append(this.heading==null?"":this.heading.getText());
        return buf.toString();
    }

    public void setPressureValue(int pressure)
    {
        this.pressure = pressure;
    }

    public void setLowBattery(boolean lowBattery)
    {
        this.lowBattery = lowBattery;
    }

    public void setStateB(int stateB)
    {
        this.stateB = stateB;
    }

    public void setSpeedA(int speedA)
    {
        this.speedA = speedA;
    }

    @Override
    public byte[] toBytes()
    {
        byte[] buffer = new byte[0];
        int[] segments = new int[]{16,16};

        // The first two words mirror the byte constructor: <sourceId, speedA> and then <stateA,
        // stateB>, each as two 16-bit fields.
        buffer = ByteCodec.concat(buffer,(ByteCodec.packBits(
                new int[]{this.getSourceId(),this.getSpeedA()},segments)));

        buffer = ByteCodec.concat(buffer, (ByteCodec.packBits(
                new int[]{this.getStateA(),this.getStateB()},segments)));
        //latitudeValue
        buffer = ByteCodec.concat(buffer,(ByteCodec.longToBytes(getLatitudeValue())));
        //longitudeValue
        buffer = ByteCodec.concat(buffer,(ByteCodec.longToBytes(getLongitudeValue())));
        //timestampValue
        buffer = ByteCodec.concat(buffer,(ByteCodec.longToBytes(getTimeStampValue())));
        //altitude
        buffer = ByteCodec.concat(buffer,(ByteCodec.longToBytes(getAltitude())));
        //name
        String position = getPosition().getText();


        // The text is written as six chunks of up to 5 characters, and anything past 30 characters
        // is dropped. For a 12-character text: chunk 0 is 0 to 5, chunk 1 is 5 to 10, chunk 2 is
        // the 2-character tail from 10, and chunks 3 to 5 are empty strings.
        for(int i=0;i<6;i++)
        {
            int start = i*5;
            int end = start + 5;
            if(end < position.length())
            {
                String segment = position.substring(start,end);
                buffer = ByteCodec.concat(buffer,(ByteCodec.textToBytes(segment)));
            }
            else if (start < position.length())
            {
                String segment = position.substring(start);
                buffer = ByteCodec.concat(buffer,(ByteCodec.textToBytes(segment)));
            }
            else
            {
                String segment = "";
                buffer = ByteCodec.concat(buffer,(ByteCodec.textToBytes(segment)));
            }
        }



        // The heading text is cut into chunks the same way, so the two names are written in the
        // same order as the byte constructor reads them.
        position = getHeading().getText();

        for(int i=0;i<6;i++)
        {
            int start = i*5;
            int end = start + 5;
            if(end < position.length())
            {
                String segment = position.substring(start,end);
                buffer = ByteCodec.concat(buffer,(ByteCodec.textToBytes(segment)));
            }
            else if (start < position.length())
            {
                String segment = position.substring(start);
                buffer = ByteCodec.concat(buffer,(ByteCodec.textToBytes(segment)));
            }
            else
            {
                String segment = "";
                buffer = ByteCodec.concat(buffer,(ByteCodec.textToBytes(segment)));
            }
        }


        return buffer;
    }

    public void setLongitudeValue(long value)
    {
        this.longitude = value;
    }


    public void setStateA(int statesA)
    {
        this.stateA = statesA;
    }

    public void setSourceId(int value)
    {
        this.sourceId = value;
    }

    public void setNameB(String name)
    {
        // Wraps the text into heading instead of storing it in the nameB field.
        heading = new ShortCode2(name);
    }

    public void setHeadingValue(ShortCode2 heading)
    {
        this.heading = heading;
    }

    private int length=0;
    private int seaState;
    private int waveHeight;
    private int windSpeed;
    private int depth;
    private ShortLabel2 contact;
    private long altitude;
    private int index = 0;

    @Override
    public void parse(DelimitedMessage message, int offset)
    {
        // The offset is kept even on early return, so index shows the requested start when the
        // input was rejected.
        index = offset;

        if (message == null || message.getFields() == null || offset < 0 || offset >= message.getFields().size())
        {
            Log.e(BaseMessage.logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", TAG, offset));
            return;
        }

        fields = new ProtocolRecordMessage(message, offset);
        // Reading starts after the record header that ProtocolRecordMessage consumed.
        index = fields.getOffset();

        // The fields must arrive in this order: source id, latitude, longitude, timestamp,
        // altitude, speedA, stateA, stateB, heading text, position text.
        setSourceId(message.getInt(index++));
        setLatitudeValue(message.getLong(index++));
        setLongitudeValue(message.getLong(index++));
        setTimeStampValue(message.getLong(index++));
        setAltitude(message.getLong(index++));
        setSpeedA(message.getInt(index++));
        setStateA(message.getInt(index++));
        setStateB(message.getInt(index++));
        setNameB(message.getField(index++));
        setNameA(message.getField(index++));
    }

    @Override
    public void parseList(List<String> fields, int start)
    {
        // The list is joined into a newline-delimited message so both input forms share parse.
        parse(new DelimitedMessage(fields,"\n"), start);
    }

    public int getSpeedA()
    {
        return speedA;
    }

    public ShortLabel2 getContact()
    {
        return contact;
    }

    public ShortName2 getPosition()
    {
        return position;
    }

    public long getAltitude()
    {
        return altitude;
    }

}
