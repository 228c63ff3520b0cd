/*
 * Holds one set of vital-sign readings and converts it to and from a fixed 8-byte binary payload
 * made of two packed 32-bit words. Values can come from three places: setters after the default
 * constructor, the counters of an Envelope header, or a received byte array. toBytes and the
 * byte-array constructor use the same field order and bit widths, so a value that fits its width
 * survives a round trip. The text forms are built through the BaseMessage parse and serialize
 * hooks.
 */
package app.message;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.List;

import app.comm.DelimitedMessage;
import app.model.CallSign;
import app.model.Envelope;

public class BiometricMessage extends BaseMessage {

    private static final String LOG_TAG = AppConstants.appName;
    private static final String CLASS_NAME = BiometricMessage.class.getSimpleName();

    /**
     * The four vitals each occupy one 8-bit slot of the first packed word, so only values 0–255
     * can survive toBytes followed by the byte-array constructor.
     */
    private int heartRate;
    private int spo2;
    private int respiratoryRate;
    private int bloodPressure;

    private int stepCount;
    /**
     * Sent on the wire as tenths of a degree in a 12-bit slot, so the encodable range is 0.0 to
     * 409.5.
     */
    private float temperature;

    /**
     * Every constructor sets this to 8, the size of the two packed words, and getByteOffset
     * reports it to the caller.
     */
    private int payloadLength = 0;
    private int reserved   = 0;

    public BiometricMessage() {
        super();
        type = MessageConstants.MessageType.MSG_BIOMETRIC;
        setEnabled(true);
        setFields(LifeRingApplication.getInstance().getMessenger().createFields(false));
        payloadLength = 8;
    }

    public BiometricMessage(Envelope report) {
        super();
        type = MessageConstants.MessageType.MSG_BIOMETRIC;
        setEnabled(true);
        copyFromReport(report);
        setFields(LifeRingApplication.getInstance().getMessenger().createFields(false));
        payloadLength = 8;
    }

    /**
     * Reads only bytes 0–7 of the array, whatever its length. Any exception raised while decoding
     * is caught, so fields not yet reached keep their defaults.
     */
    public BiometricMessage(byte[] bytes, CallSign address) {
        try {
            type = MessageConstants.MessageType.MSG_BIOMETRIC;
            setEnabled(true);

            byte[] segment = new byte[4];
            int[] firstLongSegmentElements = new int[]{8, 8, 8, 8};
            // The second word holds an 8-bit step count, two slots of 8 and 4 bits that are never
            // read, and a 12-bit temperature in tenths.
            int[] secondLongSegmentElements = new int[]{8, 8, 4, 12};

            System.arraycopy(bytes, 0, segment, 0, 4);
            int[] intValues = ByteCodec.unpackBits(segment, firstLongSegmentElements);

            setHeartRate(intValues[0]);
            setRespiratoryRate(intValues[1]);
            setSpo2(intValues[2]);
            setBloodPressure(intValues[3]);

            System.arraycopy(bytes, 4, segment, 0, 4);
            intValues = ByteCodec.unpackBits(segment, secondLongSegmentElements);

            setStepCount(intValues[0]);
            // Undoes the tenths scaling done in toBytes. For example, a raw value of 375 becomes
            // 37.5f.
            setTemperature(intValues[3] / 10.0f);
            payloadLength = 8;
        } catch(Exception e) {
        }
    }


    private void copyFromReport(Envelope report) {
        // A missing report, header or counters object leaves every vital at zero instead of
        // failing.
        if (report == null || report.getHeader() == null || report.getHeader().getCounters() == null)
            return;
        // Each header counter is copied into one vital: total, sent, errors, received and retries
        // go to heart rate, SpO2, respiratory rate, blood pressure and step count, and ratio goes
        // to temperature.
        setHeartRate(report.getHeader().getCounters().getTotal());
        setSpo2(report.getHeader().getCounters().getSent());
        setRespiratoryRate(report.getHeader().getCounters().getErrors());
        setBloodPressure(report.getHeader().getCounters().getReceived());
        setStepCount(report.getHeader().getCounters().getRetries());
        setTemperature(report.getHeader().getCounters().getRatio());
    }

    public int getStepCount() {
        return stepCount;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setSpo2(int newValue) {
        spo2 = newValue;
    }

    public void setRespiratoryRate(int newValue) {
        respiratoryRate = newValue;
    }

    public void setBloodPressure(int newValue) {
        bloodPressure = newValue;
    }

    public void setHeartRate(int newValue) {
        heartRate = newValue;
    }

    public void setStepCount(int newValue) {
        stepCount = newValue;
    }

    public void setTemperature(float newValue) {
        temperature = newValue;
    }

    @Override
    public int getByteOffset() {
        // Always 8, so a caller walking a combined buffer moves past exactly two words for this
        // message.
        return payloadLength;
    }

    @Override
    public String serialize() {
        StringBuffer sbuff =  new StringBuffer();
        return sbuff.toString();
    }

    @Override
    public String toDisplayString() {
        StringBuffer sbuff =  new StringBuffer();
        return sbuff.toString();
    }

    @Override
    public byte[] toBytes() {
        byte[] newBytes = new byte[0];

        // The order is heart rate, respiratory rate, SpO2, blood pressure. This differs from the
        // field declaration order but matches the indexes the byte-array constructor reads.
        int[] firstLongSegmentElements = new int[] {heartRate, respiratoryRate, spo2, bloodPressure};
        int[] firstSegmentBounds = new int[] {8, 8, 8, 8};

        newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(firstLongSegmentElements, firstSegmentBounds));

        firstLongSegmentElements[0] = stepCount;
        firstLongSegmentElements[1] = 0;
        firstLongSegmentElements[2] = 0;
        // Scaling to tenths uses a cast, which truncates: 37.56f becomes 375, and that decodes
        // back as 37.5.
        firstLongSegmentElements[3] = (int)(temperature * 10);
        firstSegmentBounds = new int[] {8, 8, 4, 12};

        newBytes = ByteCodec.concat(newBytes, ByteCodec.packBits(firstLongSegmentElements, firstSegmentBounds));

        return newBytes;
    }

    @Override
    public void parse(DelimitedMessage request, int offset) {

    }

    @Override
    public void parseList(List<String> stringList, int offset) {
        // Splits nothing itself; it wraps the line list in a newline-delimited DelimitedMessage
        // and hands that to parse.
        parse(new DelimitedMessage(stringList, "\n"), offset);
    }

    public int getSpo2() {
        return spo2;
    }

    public int getRespiratoryRate() {
        return respiratoryRate;
    }

    public int getBloodPressure() {
        return bloodPressure;
    }

    public int getHeartRate() {
        return heartRate;
    }

}
