package app.model;

/**
 * The source record attached to a track's media item: a typed payload (ContactInfo and the
 * per-source holders MediaItem.buildDescription reads), the sensor infos, and a header whose
 * counters carry the biometric readout (heart rate, SpO2, respiratory rate, blood pressure,
 * step count, temperature).
 */
public class Envelope {

    private Object payload;
    private CountersHolder header;
    private AisInfo aisInfo;
    private AisInfo radarInfo;
    private ElintInfo elintInfo;

    public Envelope() {
    }

    public Object getPayload() { return payload; }

    public void setPayload(Object payload) { this.payload = payload; }

    public CountersHolder getHeader() { return header; }

    public void setHeader(CountersHolder header) { this.header = header; }

    AisInfo getAisInfo() { return aisInfo; }

    AisInfo getRadarInfo() { return radarInfo; }

    ElintInfo getElintInfo() { return elintInfo; }

    public static class CountersHolder {

        private Counters counters;

        public Counters getCounters() { return counters; }

        public void setCounters(Counters counters) { this.counters = counters; }
    }

    /**
     * total = heart rate, sent = SpO2, errors = respiratory rate, received = blood pressure,
     * retries = step count, ratio = temperature (the order TrackManager.handleBiometrics fills).
     */
    public static class Counters {

        private int total;
        private int sent;
        private int errors;
        private int received;
        private int retries;
        private float ratio;

        public int getTotal() { return total; }

        public void setTotal(int total) { this.total = total; }

        public int getSent() { return sent; }

        public void setSent(int sent) { this.sent = sent; }

        public int getErrors() { return errors; }

        public void setErrors(int errors) { this.errors = errors; }

        public int getReceived() { return received; }

        public void setReceived(int received) { this.received = received; }

        public int getRetries() { return retries; }

        public void setRetries(int retries) { this.retries = retries; }

        public float getRatio() { return ratio; }

        public void setRatio(float ratio) { this.ratio = ratio; }

        // Diastolic blood pressure (the track readout's "BP Diastolic"); 0 = not reported.
        private int diastolic;

        public int getDiastolic() { return diastolic; }

        public void setDiastolic(int diastolic) { this.diastolic = diastolic; }
    }
}
