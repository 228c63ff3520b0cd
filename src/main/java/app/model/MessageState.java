/*
 * Mutable state for one message or track. It holds text fields, source and type enums, delivery
 * flags, four numbered fix flags with their int values, and track details for the readout. The
 * constructor calls reset, which sets the enums, prefix, category and several flags to defaults
 * and gives the instance new holder objects. The three copyFrom methods fill text, reference,
 * detail, the fix flags and their values from a received message of one of three kinds. In each of
 * them a fix flag and its value are always set together.
 */
package app.model;

import app.message.AirAmplifierMessage;
import app.message.PagedTextMessage;
import app.message.SeaAmplifyMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.DetectionType;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.IdentityType;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.NetworkPath;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.SourceType;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.StrengthType;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.TrackType;

public class MessageState {
    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = MessageState.class.getSimpleName();

    private String name;
    private String address;
    private String extra;
    private String text;

    /**
     * reset replaces the payload with an empty TrackDetail, and setPayloadText replaces it with
     * one built from text.
     */
    private TrackDetail payload;
    /**
     * These four holders are created anew on every reset. A reference obtained earlier through
     * getStatusRecord, getQueue or getBuffer keeps pointing at the discarded object.
     */
    private RecordSnapshot statusRecord;
    private ContextHolder cache;

    private TaskContext buffer;
    private StateHolder queue;

    private NetworkPath locationSource;
    private SourceType source;
    private TrackType targetType;
    private IdentityType identityType;
    /**
     * Package-private and read through getPriority. No method here sets it, and reset leaves it
     * alone.
     */
    DetectionType priority;

    private String reference, detail;

    /**
     * reset clears pending, received, sent and expired. delivered, dirty and enabled keep their
     * values across a reset.
     */
    private boolean delivered,
                    dirty = false,
                    enabled,
                    pending,
                    received,
                    sent,
                    expired;

    private long timestamp;

    /**
     * The copyFrom methods only ever set these flags to true, and reset leaves them alone, so
     * flags from an earlier copy persist.
     */
    private boolean firstFix, secondFix,
                    thirdFix, fourthFix;

    /**
     * total, offset, index and level hold the values that go with the first to fourth fix flags.
     * Each is written during a copy only when its flag is set.
     */
    private  int total,
                 offset,
                 index,
                 level,
                 pollCount = 0;

    private String  label,
                    note,
                    summary,
                    prefix,
                    tag,
                    title;

    private boolean  locked = false;

    /**
     * Always one of 'A', 'C', 'E', 'I', 'S' or a space, because setCategory allows nothing else.
     */
    private char category;
    private int retryCount;
    private StrengthType strength;

    private String action;
    private String callsign;
    private boolean amplified;
    private boolean pli;
    private boolean fireSupport;

    public MessageState() {
        reset();
    }
    public boolean isFirstFix() {
        return locked;
    }
    /**
     * Fields not set here keep whatever they held, so a reused instance is only partly cleared.
     * These include name, address, text, timestamp, the fix flags and their values.
     */
    public void reset() {
        setLocationSource(NetworkPath.LOCAL);
        setSource(SourceType.SRC_MANUAL);
        setRetryCount(0);
        setPayload(new TrackDetail());
        setStrength(StrengthType.STRENGTH_UNSET);
        setTargetType(TrackType.TT_GRND);
        setIdentityType(IdentityType.ID_FRIEND);
        setPrefix(null);
        // A space means no category, so isCategoryValid and isEmergency both report false after a
        // reset.
        setCategory(' ');
        setLocked(false);
        setPending(false);
        setSent(false);
        setExpired(false);
        setReceived(false);
        this.statusRecord = new RecordSnapshot();
        this.queue = new StateHolder();
        this.buffer = new TaskContext();
        this.cache = new ContextHolder();
    }
    public boolean isDirty() {
        return dirty;
    }
    /**
     * Accepts exactly the letters that setCategory lets through.
     */
    public boolean isCategoryValid() {
        switch (category) {
            case 'E':
            case 'S':
            case 'A':
            case 'I':
            case 'C':
                return true;
            default:
                return false;
        }
    }
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isDelivered() {
        return delivered;
    }
    public boolean isReceived() {
        return received;
    }
    public boolean isSecondFix() {
        return firstFix;
    }
    public boolean isSecondFix2() {
        return secondFix;
    }
    public boolean isThirdFix() {
        return thirdFix;
    }
    public boolean isPending() {
        return pending;
    }
    public boolean isExpired() {
        return expired;
    }
    /**
     * Keeps at most the first 6 characters, so "ABCDEFGH" becomes "ABCDEF". null becomes an empty
     * string, so the prefix is never null.
     */
    public void setPrefix(String s) {
        this.prefix = s != null ? s.substring(0,(s.length() < 6 ? s.length() : 6)) : new String();
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public void setExtra(String value) {
        this.extra = value;
    }

    public void setText(String value) {
        this.text = value;
    }

    public void setLocationSource(NetworkPath locationSource) {
        this.locationSource = locationSource;
    }

    public void setSource(SourceType source) {
        this.source = source;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setCategory(char category) {
        char upper = Character.toUpperCase(category);
        this.category = upper == 'A' || upper == 'C' || upper == 'E' || upper == 'I' || upper == 'S' ?
                                             Character.toUpperCase(category) : ' ';
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocked(boolean lock) {
        this.locked = lock;
    }

    public void setIdentityType(IdentityType identityType) {
        this.identityType = identityType;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public String getAddress() {
        return this.address;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public StateHolder getQueue() {
        return this.queue;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getText() {
        return this.text;
    }

    public void setFirstFix(boolean firstFix) {
        this.firstFix = firstFix;
    }

    public NetworkPath getLocationSource() {
        return this.locationSource;
    }

    public void setSecondFix(boolean secondFix) {
        this.secondFix = secondFix;
    }

    public SourceType getSource() {
        return this.source;
    }

    public void setThirdFix(boolean thirdFix) {
        this.thirdFix = thirdFix;
    }

    public String getName() {
        return this.name;
    }

    public void setFourthFix(boolean fourthFix) {
        this.fourthFix = fourthFix;
    }

    public DetectionType getPriority() {
        return this.priority;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public char getCategory() {
        return this.category;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getTitle() {
        return this.title;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public TaskContext getBuffer() {
        return this.buffer;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public IdentityType getIdentityType() {
        return this.identityType;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getTotal() {
        return this.total;
    }

    public void setStrength(StrengthType strength) {
        this.strength = strength;
    }

    public int getOffset() {
        return this.offset;
    }

    /**
     * Replaces the payload with a new TrackDetail built from the text, and the old payload object
     * is dropped.
     */
    public void setPayloadText(String text) {
        this.payload = new TrackDetail(text);
    }

    public int getIndex() {
        return this.index;
    }

    public void setPayload(TrackDetail payload) {
        this.payload = payload;
    }

    public String getNote() {
        return this.note;
    }

    /**
     * reset puts this back to 0.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getReference() {
        return this.reference;
    }

    /**
     * Text is replaced only when the record's parts value is non-empty, and it is trimmed first.
     * Each of the four checks that follow sets one fix flag and its matching value together. When
     * a check fails, both are left as they were.
     */
    public void copyFromRecord(AirAmplifierMessage airAmplifyRecord) {
        if (airAmplifyRecord.getParts() != null && airAmplifyRecord.getParts().getValue().length() > 0) {
            this.text = airAmplifyRecord.getParts().getValue().trim();
        }

        if (airAmplifyRecord.isEnabled2()) {
            setFirstFix(true);
            this.total = airAmplifyRecord.getCounter();
        }

        if (airAmplifyRecord.isActive()) {
            setSecondFix(true);
            this.offset = airAmplifyRecord.getTimeout();
        }

        if (airAmplifyRecord.isPaused()) {
            setThirdFix(true);
            this.index = airAmplifyRecord.getStrength();
        }

        if (airAmplifyRecord.isLocked()) {
            setFourthFix(true);
            this.level = airAmplifyRecord.getLevel();
        }
        // reference and detail are written every time, replacing earlier values with whatever the
        // record returns.
        this.reference = airAmplifyRecord.getFirstText();
        this.detail = airAmplifyRecord.getSecondText();
    }

    public RecordSnapshot getStatusRecord() {
        return this.statusRecord;
    }

    /**
     * Works like copyFromRecord. A non-empty label replaces text. Ack, compression, urgency and
     * verification set the first to fourth fix flags, paired with page count, page size, page
     * index and page offset. Title and subtitle always replace reference and detail.
     */
    public void copyFromMessage(PagedTextMessage pagedTextMessage) {
        if (pagedTextMessage.getLabel() != null && pagedTextMessage.getLabel().getText().length() > 0) {
            this.text = pagedTextMessage.getLabel().getText().trim();
        }

        if (pagedTextMessage.isAckRequired()) {
            setFirstFix(true);
            this.total = pagedTextMessage.getPageCount();
        }

        if (pagedTextMessage.isCompressed()) {
            setSecondFix(true);
            this.offset = pagedTextMessage.getPageSize();
        }

        if (pagedTextMessage.isUrgent()) {
            setThirdFix(true);
            this.index = pagedTextMessage.getPageIndex();
        }
        if (pagedTextMessage.isVerified()) {
            setFourthFix(true);
            this.level = pagedTextMessage.getPageOffset();
        }
        this.reference = pagedTextMessage.getTitle();
        this.detail = pagedTextMessage.getSubtitle();
    }

    public String getDetail() {
        return this.detail;
    }

    /**
     * Works like the other copy methods, and also fills timestamp and name. The four fix flags
     * follow amplified, sunny, alarm and low battery, paired with sea state, wave height, wind
     * speed and pressure. nameA and nameB always replace reference and detail.
     */
    public void copyFromStatus(SeaAmplifyMessage seaAmplifyStatus) {
        if (seaAmplifyStatus.getContact() != null && seaAmplifyStatus.getContact().getText().length() > 0) {
            this.text = seaAmplifyStatus.getContact().getText().trim();
        }

        // A value of 0 or less leaves the earlier timestamp in place.
        if (seaAmplifyStatus.getLatitudeValue() > 0L) {
            this.timestamp = seaAmplifyStatus.getLatitudeValue();
        }

        // All three levels are checked for null before the trimmed position text becomes the name.
        if (seaAmplifyStatus.getPosition() != null &&
                seaAmplifyStatus.getPosition().getText() != null &&
                   seaAmplifyStatus.getPosition().getText().length() > 0) {
            this.name = seaAmplifyStatus.getPosition().getText().trim();
        }

        if (seaAmplifyStatus.isAmplified()) {
            setFirstFix(true);
            this.total = seaAmplifyStatus.getSeaStateValue();
        }

        if (seaAmplifyStatus.isSunny()) {
            setSecondFix(true);
            this.offset = seaAmplifyStatus.getWaveHeightValue();
        }

        if (seaAmplifyStatus.isAlarm()) {
            setThirdFix(true);
            this.index = seaAmplifyStatus.getWindSpeedValue();
        }

        if (seaAmplifyStatus.isLowBattery()) {
            setFourthFix(true);
            this.level = seaAmplifyStatus.getPressureValue();
        }
        this.reference = seaAmplifyStatus.getNameA();
        this.detail = seaAmplifyStatus.getNameB();
    }

    public String getLabel() {
        return this.label;
    }

    public void setTargetType(TrackType targetType) {
        this.targetType = targetType;
    }

    public StrengthType getStrength() {
        return this.strength;
    }

    public String getSummary() {
        return this.summary;
    }

    public TrackDetail getPayload() {
        return this.payload;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public TrackType getTargetType() {
        return this.targetType;
    }

    /**
     * Any valid category marks an emergency: 'E' plain, 'A', 'S', 'I', 'C' its kind (the readout
     * names them ambush, sniper, IED, contact).
     */
    public boolean isEmergency() {
        return isCategoryValid();
    }

    /**
     * The action given to the track, for example "DROP"; null when none.
     */
    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCallsign() {
        return this.callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public boolean isAmplified() {
        return this.amplified;
    }

    public void setAmplified(boolean amplified) {
        this.amplified = amplified;
    }

    public boolean isPli() {
        return this.pli;
    }

    public void setPli(boolean pli) {
        this.pli = pli;
    }

    public boolean isFireSupport() {
        return this.fireSupport;
    }

    public void setFireSupport(boolean fireSupport) {
        this.fireSupport = fireSupport;
    }

    // Track details shown in the track readout (LifeRingApplication.buildDetailText); unset
    // values (false, null, 0) leave their readout line out.
    private boolean exercise, simulated, indirectPpli;
    private String alternateId, targetNumber, flag, pin, platform, typeName, activityName, destination;
    private long mmsi;

    public boolean isExercise() { return exercise; }

    public void setExercise(boolean exercise) { this.exercise = exercise; }

    public boolean isSimulated() { return simulated; }

    public void setSimulated(boolean simulated) { this.simulated = simulated; }

    public boolean isIndirectPpli() { return indirectPpli; }

    public void setIndirectPpli(boolean indirectPpli) { this.indirectPpli = indirectPpli; }

    public String getAlternateId() { return alternateId; }

    public void setAlternateId(String alternateId) { this.alternateId = alternateId; }

    public String getTargetNumber() { return targetNumber; }

    public void setTargetNumber(String targetNumber) { this.targetNumber = targetNumber; }

    public String getFlag() { return flag; }

    public void setFlag(String flag) { this.flag = flag; }

    public String getPin() { return pin; }

    public void setPin(String pin) { this.pin = pin; }

    public String getPlatform() { return platform; }

    public void setPlatform(String platform) { this.platform = platform; }

    public String getTypeName() { return typeName; }

    public void setTypeName(String typeName) { this.typeName = typeName; }

    public String getActivityName() { return activityName; }

    public void setActivityName(String activityName) { this.activityName = activityName; }

    public String getDestination() { return destination; }

    public void setDestination(String destination) { this.destination = destination; }

    public long getMmsi() { return mmsi; }

    public void setMmsi(long mmsi) { this.mmsi = mmsi; }

    // From a received track report (TrackManager.handleTrackPosition): its wire size in bytes and
    // the local flag of its record header.
    private int bytes;
    private boolean localFlag;

    public void setBytes(int bytes) { this.bytes = bytes; }

    public void setLocalFlag(boolean localFlag) { this.localFlag = localFlag; }
}
