package app.comm;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;

import app.fenlalix.FileLogger;
import app.message.AckMessage;
import app.message.BaseMessage;
import app.message.ChatMessage;
import app.message.CommandMessage;
import app.message.FileTransferMessage;
import app.message.Message2;
import app.message.MessageConstants;
import app.message.MessageConstants.MessageType;
import app.message.MessagePacket;
import app.message.NetUsersMessage;
import app.message.OwnPositionMessage;
import app.message.ProtocolRecordMessage;
import app.message.StatisticsMessage;
import app.message.TextMessage;
import app.message.TrackAmplifyMessage;
import app.message.TrackMessage;
import app.message.TrackMessage2;
import app.message.TrackReport;
import app.model.AlertContact;
import app.model.CallSign;
import app.model.MessageState;
import app.model.SessionState;
import app.model.TrackManager;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;

/**
 * MessageProcessor is the messenger: it stamps outgoing messages with a record header (time,
 * own call sign, sequence), frames them through LongRunningService in the configured form (text
 * or binary), keeps messages made while offline until sendPending(), and hands every received
 * packet to its handler (TrackManager, the alert book, the chat list, the file transfers).
 */
public class MessageProcessor implements Runnable {

    private static final String logTag = AppConstants.appName;
    private static final String className = MessageProcessor.class.getSimpleName();

    /** Echo round trip: start time of the last timed request and the last measured delay. */
    private static long timerStart = 0L;
    private static long timerSequence = -1L;
    private static long elapsedTime = 0L;

    private int sequence = 0;
    private boolean busy = false;
    private boolean awaitingAck = false;
    private long lastActivity = 0L;
    private final LinkedList<Message2> pending = new LinkedList<Message2>();
    private final IdentityHashMap<Message2, String> pendingTargets = new IdentityHashMap<Message2, String>();
    private final HashMap<String, Message2> sentById = new HashMap<String, Message2>();
    private Thread dispatcher;
    private volatile boolean running = false;

    /** The messenger starts handing received packets to their handlers right away. */
    public MessageProcessor() {
        start();
    }

    //----------------
    // Record headers
    //----------------

    /** A record header for a new outgoing message: now, own call sign, next sequence number. */
    public ProtocolRecordMessage createFields(boolean flag) {
        ProtocolRecordMessage record = new ProtocolRecordMessage();
        record.setSourceId(DelimitedMessage.currentTimeSeconds());
        record.setStartTimeDecoded(record.getSourceId());
        CallSign own = LifeRingApplication.getInstance().getConfig().getCallSign();
        record.setAddress(own != null ? own : new CallSign(""));
        record.setSequence(nextSequenceNumber(flag));
        record.setFlag(flag);
        return record;
    }

    /** Next 16-bit message sequence number. */
    public synchronized int nextSequenceNumber(boolean reserved) {
        sequence = (sequence + 1) & 0xFFFF;
        return sequence;
    }

    //----------
    // Sending
    //----------

    public boolean isConnected() {
        return LongRunningService.isConnected();
    }

    /** Frames and sends the message; when not connected it waits for sendPending(). */
    public void send(Message2 message) {
        send(message, null);
    }

    /** As send(message), addressed to one unit (null: everyone the server relays to). */
    public void send(Message2 message, CallSign target) {
        if (message == null) return;
        synchronized (this) { // one kept while offline keeps its addressee (MessageSendTask sends it on)
            String queued = pendingTargets.remove(message);
            if (target == null && queued != null) target = new CallSign(queued);
        }
        if (message.getFields() == null) {
            message.setFields(createFields(false));
        }
        if (LifeRingApplication.getInstance().getConfig().isAcknowledge() && !(message instanceof AckMessage)) {
            // kept in the acknowledge pool until its ACK arrives; the 10 s tick resends it
            LifeRingApplication.getInstance().getDataStore().addEntry(message, "", new CallSign(""));
        }
        if (!isConnected()) {
            enqueue(message, target != null ? target.getValue() : "");
            return;
        }
        transmit(message, false, target != null ? target.getValue() : "");
    }

    /** Frames the message to the destination call sign ("" = everyone the server relays to). */
    private void transmit(Message2 message, boolean priority, String destination) {
        ProtocolRecordMessage fields = message.getFields();
        if (fields != null) {
            synchronized (sentById) {
                sentById.put(Long.toString(fields.getSequence()), message);
            }
        }
        MessagePacket packet = new MessagePacket(0, message);
        packet.setPriority(priority);
        int kind = LifeRingApplication.getInstance().getConfig().isBinary()
                ? MessageConstants.AgisMessageKind.AGIS_BINARY_MESSAGE.ordinal()
                : MessageConstants.AgisMessageKind.AGIS_TEXT_MESSAGE.ordinal();
        lastActivity = DelimitedMessage.currentTimeMillis();
        LongRunningService.sendMessage(kind, destination, priority, "", packet);
    }

    /** Keeps the message until the link is up. */
    public synchronized void enqueue(Message2 message) {
        if (message != null) pending.add(message);
    }

    /** Keeps the message and its destination call sign until the link is up. */
    private synchronized void enqueue(Message2 message, String destination) {
        if (message == null) return;
        pending.add(message);
        if (destination != null && !destination.isEmpty()) pendingTargets.put(message, destination);
    }

    /** The oldest message kept while offline, as a packet; null when none waits. */
    public synchronized MessagePacket nextPendingPacket() {
        Message2 next = pending.poll();
        return next != null ? new MessagePacket(0, next) : null;
    }

    /** Sends what was kept while offline, oldest first. */
    public void sendPending() {
        while (isConnected()) {
            Message2 next;
            String destination;
            synchronized (this) {
                next = pending.poll();
                destination = next != null ? pendingTargets.remove(next) : null;
            }
            if (next == null) break;
            transmit(next, false, destination != null ? destination : "");
        }
    }

    /** Sends again the message sent under this id (its sequence number). */
    public void resend(String id) {
        Message2 message;
        synchronized (sentById) {
            message = sentById.get(id);
        }
        if (message != null) {
            send(message);
        }
    }

    public void resendMessage(Message2 message, CallSign recipient) {
        send(message);
    }

    /** A text message to one unit (or to all with an empty target). */
    public void sendMessage(CallSign target, String channel, String text, boolean priority) {
        TextMessage message = new TextMessage();
        message.setText(text);
        if (priority) {
            message.setFlag(true);
        }
        if (isConnected()) {
            transmit(message, priority, target != null ? target.getValue() : "");
        } else {
            enqueue(message, target != null ? target.getValue() : "");
        }
    }

    /** A one-letter command ('J' join, 'F' refresh, 'X' leave) is a NETUSERS registration request. */
    public void sendCommand(char command, CallSign target) {
        NetUsersMessage message = new NetUsersMessage();
        message.setRequestType(command);
        if (target != null) {
            message.setPhone(target);
        }
        send(message);
    }

    public void sendCommand(char command) {
        sendCommand(command, null);
    }

    /** Sends a copy of the alert's command record under the code, e.g. "TALERT", with this unit's fields. */
    public void sendCommand(String code, AlertContact contact, boolean priority) {
        CommandMessage message = new CommandMessage();
        message.copyFrom(contact.getRecord());
        message.setCode(code);
        message.setFields(createFields(priority));
        send(message);
    }

    public void sendAlert(String code, AlertContact contact) {
        sendCommand(code, contact, true);
    }

    public void send(String code, AlertContact contact) {
        sendAlert(code, contact);
    }

    /** Acknowledges a received message. */
    public void sendAck(CallSign sender, long id, int channelId, char type, String payload) {
        AckMessage ack = new AckMessage(sender, id, channelId, type, payload);
        send(ack);
    }

    /**
     * Own position from the self track, with its report code: 'F' a plain update, 'T' or 'L' asks
     * the others for their tracks, 'I' answers with the own tracks, 'P' asks for amplify and media.
     */
    public void sendOwnPosition(char type, CallSign target) {
        OwnPositionMessage message = new OwnPositionMessage();
        SessionState self = TrackManager.getSelfTrack();
        if (self != null) {
            message.setLatitude(self.getLatitude());
            message.setLongitude(self.getLongitude());
            message.setHeading(self.getHeading());
            message.setSpeed(self.getSpeed());
            message.setShipNameText(self.getTrackName().getText());
            message.setNavStatus(self.getEngine().getConfig().getCategory()); // 'E' in distress
            message.setTargetTypeValue(self.getEngine().getConfig().getTargetType());
        }
        message.setStatusCode(type);
        message.setSourceInfo("");
        message.setCallCode("");
        message.setIdentifier(LifeRingApplication.getInstance().getConfig().getCallSign().getValue());
        message.setTimeStamp(DelimitedMessage.currentTimeSeconds());
        send(message, target);
    }

    /** The own position under a report code (see sendOwnPosition), in answer to a unit or to all. */
    public void sendReport(char type, CallSign target) {
        sendOwnPosition(type, target);
    }

    /** A track's position: the own track as the own position, any other as its track report. */
    public void sendPosition(SessionState trackFile, CallSign uid, boolean updateDevice, boolean initial) {
        if (trackFile == null || trackFile.isOwnTrack()) {
            sendOwnPosition('F', uid);
            return;
        }
        MessageState engine = trackFile.getEngine().getConfig();
        TrackReport report = new TrackReport();
        report.setCallSign(trackFile.getTrack().getValue());
        report.setTrackNumber(trackFile.getTrackNumber());
        report.setLatitude(trackFile.getLatitude());
        report.setLongitude(trackFile.getLongitude());
        report.setAltitude(trackFile.getAltitude());
        report.setHeading(trackFile.getHeading());
        report.setSpeed(trackFile.getSpeed());
        report.setUniqueId(engine.getPayload() != null ? engine.getPayload().getText() : "");
        report.setIdentity(engine.getIdentityType());
        report.setType(engine.getTargetType());
        report.setSource(engine.getSource());
        report.setCategory(engine.getCategory());
        report.setDismounted("DROP".equals(engine.getAction()) ? 'D' : ' ');
        send(report, uid);
    }

    /** The track's amplify text under its track number (TrackManager.handleTrackAmplify reads it back). */
    public void sendTrackAmplify(SessionState trackFile, CallSign uid, boolean updateDevice, boolean initial) {
        TrackAmplifyMessage message = new TrackAmplifyMessage();
        message.setAmplifyIndex(trackFile.getTrackNumber());
        message.setText(trackFile.getEngine().getFileName());
        send(message, uid);
    }

    /** The track's sea status record, field for field as RecordSnapshot.copyFrom reads it back. */
    public void sendSeaAmplify(SessionState trackFile, boolean track) {
        app.message.SeaAmplifyMessage message = new app.message.SeaAmplifyMessage();
        app.model.RecordSnapshot status = trackFile.getEngine().getConfig().getStatusRecord();
        message.setSourceId(trackFile.getTrackNumber());
        message.setLatitudeValue(status.getSentAt());
        message.setLongitudeValue(status.getReceivedAt());
        message.setTimeStampValue(status.getJitter());
        message.setAltitude(status.getLatency());
        message.setPosition(status.getTarget());
        message.setHeadingValue(status.getSource());
        message.setStateA(status.getPort());
        message.setSpeedB(status.getCount());
        message.setStateB(status.getRetries());
        send(message);
    }

    /** The track's photo ('P'), audio ('A') or video ('V') file: name, size and time (handleTrackAttached). */
    public void sendAttached(SessionState trackFile, CallSign uid, char attachmentType, boolean updateDevice, boolean initial) {
        app.model.MediaItem media = trackFile.getEngine();
        TrackMessage2 message = new TrackMessage2();
        message.setTrackId(trackFile.getTrackNumber());
        message.setMediaTypeChar(attachmentType);
        if (attachmentType == 'P') {
            message.setName(media.getPhotoPath());
            message.setPosition(media.getPhotoSize());
            message.setTimestamp(media.getPhotoModified());
        } else if (attachmentType == 'A') {
            message.setName(media.getAudioPath());
            message.setPosition(media.getAudioSize());
            message.setTimestamp(media.getAudioModified());
        } else if (attachmentType == 'V') {
            message.setName(media.getVideoPath());
            message.setPosition(media.getVideoSize());
            message.setTimestamp(media.getVideoModified());
        }
        send(message, uid);
    }

    /** The track's source and notes under its track number (TrackManager.handleRemarks). */
    public void sendDlspec(SessionState trackFile, CallSign uid) {
        TrackMessage message = new TrackMessage();
        message.setId(trackFile.getTrackNumber());
        message.setType2(AppConstants.getSourceName(trackFile.getEngine().getConfig().getSource()));
        message.setIdent(trackFile.getEngine().getNotes());
        send(message, uid);
    }

    /** The own position as an 'I' report to everyone. */
    public void sendTitle(SessionState trackFile) {
        sendReport('I', null);
    }

    /** Registration request to the server: 'J' join, 'R' register, 'F', 'B', 'X' leave. */
    public void sendNetUsersRequest(char requestType) {
        NetUsersMessage message = new NetUsersMessage();
        message.setRequestType(requestType);
        send(message);
    }

    public void sendStatus() {
        send(new StatisticsMessage());
    }

    public void sendStatus(int level) {
        StatisticsMessage message = new StatisticsMessage();
        message.setStatType(level);
        send(message);
    }

    /** Asks the unit of the session for its file of this kind ('P' profile photo). */
    public void sendFileRequest(SessionState session, char kind) {
        FileTransferMessage message = new FileTransferMessage();
        message.setTransferType(kind);
        if (session != null && session.getTrack() != null) {
            message.getReceivingUnits().add(session.getTrack());
        }
        send(message);
    }

    public void sendTransferRequestStatus(app.model.ShortName peer, String fileName, int distance, char transferType,
            char state, char mode, char status, long size, long sentTime, int sequenceNumber, String note, long checksum) {
        FileTransferMessage message = new FileTransferMessage();
        message.setContent(fileName);
        message.setFileSize(size);
        message.setTransferType(transferType);
        message.setStatus(status);
        message.setDescription(note);
        message.getReceivingUnits().add(new CallSign(peer.getText()));
        send(message);
    }

    public void sendTransferResultStatus(app.model.ShortName source, app.model.ShortName destination, String fileName,
            int distance, char transferType, char state, char mode, char status, long size, long sentTime, int sequenceNumber) {
        FileTransferMessage message = new FileTransferMessage();
        message.setContent(fileName);
        message.setFileSize(size);
        message.setTransferType(transferType);
        message.setStatus(status);
        message.getReceivingUnits().add(new CallSign(destination.getText()));
        send(message);
    }

    //------------------------
    // State of the messenger
    //------------------------

    /** Not busy: a new frame goes out at once, ahead of what waits for sendPending(). */
    public synchronized boolean isIdle() {
        return !busy;
    }

    public synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    public synchronized void setLastActivity(long time) {
        this.lastActivity = time;
    }

    public synchronized long getLastActivity() {
        return lastActivity;
    }

    /** Number of messages waiting for the link. */
    public synchronized int getCount() {
        return pending.size();
    }

    public synchronized void reset() {
        pending.clear();
        pendingTargets.clear();
        busy = false;
        awaitingAck = false;
    }

    public boolean getAwaitingAck() {
        return awaitingAck;
    }

    public void setAwaitingAck(boolean awaitingAck) {
        this.awaitingAck = awaitingAck;
    }

    /** Starts timing a request (echo / own position) with this sequence number. */
    public static synchronized void startTimer(long sequence) {
        timerStart = System.currentTimeMillis();
        timerSequence = sequence;
    }

    /** The answer to the timed request arrived: the round trip becomes the elapsed time. */
    public static synchronized void resetTimer(long sequence) {
        if (timerStart != 0 && (sequence == timerSequence || timerSequence < 0)) {
            elapsedTime = System.currentTimeMillis() - timerStart;
        }
        timerStart = 0;
    }

    public static synchronized long getElapsedTime() {
        return elapsedTime;
    }

    //------------
    // Receiving
    //------------

    /** Starts the thread that hands received packets to their handlers. */
    public synchronized void start() {
        if (dispatcher == null || !dispatcher.isAlive()) {
            running = true;
            dispatcher = new Thread(this, className);
            dispatcher.setDaemon(true);
            dispatcher.start();
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            if (!processReceived()) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Hands every queued received packet to its handler; false when none was waiting. */
    public boolean processReceived() {
        boolean any = false;
        MessagePacket packet;
        while ((packet = LongRunningService.pollReceiveItem()) != null) {
            any = true;
            try {
                dispatch(packet, AppConstants.MessageOrigin.MSG_SRC_TCP);
            } catch (Exception ex) {
                FileLogger.errorWithException(logTag, className + " - dispatch failed", ex);
            }
        }
        return any;
    }

    /** Hands one received packet to the handler of its type. */
    public void dispatch(MessagePacket packet, AppConstants.MessageOrigin origin) {
        LifeRingApplication app = LifeRingApplication.getInstance();
        TrackManager tracks = app.getTrackManager();
        Message2 message = packet.getMessage();
        MessageType type = packet.getMsgType();
        if (message == null || type == null) return;
        switch (type) {
            case MSG_OWN_POSITION:
                tracks.handleOwnPosition((BaseMessage) message, origin);
                break;
            case MSG_TRACK_POSITION:
                tracks.handleTrackPosition(packet, origin);
                break;
            case MSG_TRACK_AMPLIFY:
                tracks.handleTrackAmplify(packet, origin);
                break;
            case MSG_SEA_AMPLIFY:
                tracks.handleSeaAmplify(packet, origin);
                break;
            case MSG_SITE_AMPLIFY:
                tracks.handleSiteAmplify(packet, origin);
                break;
            case MSG_AIR_AMPLIFY:
                tracks.handleAirAmplify(packet, origin);
                break;
            case MSG_GRND_AMPLIFY:
                tracks.handleGroundAmplify(packet, origin);
                break;
            case MSG_INTEL_AMPLIFY:
                tracks.handleIntelAmplify(packet, origin);
                break;
            case MSG_TRACK_ATTACHED:
                tracks.handleTrackAttached(packet, origin);
                break;
            case MSG_ATTACHED_REQUEST:
                tracks.handleAttachedRequest(packet, origin);
                break;
            case MSG_TRACK_REPORT:
                tracks.handleTrackReport(packet, origin);
                break;
            case MSG_TRACK_DLSPEC:
                tracks.handleRemarks(packet);
                break;
            case MSG_BIOMETRIC:
                tracks.handleBiometrics(packet);
                break;
            case MSG_POINTER:
                tracks.handlePointer(packet);
                break;
            case MSG_TEXT_MESSAGE: {
                TextMessage text = (TextMessage) message;
                CallSign from = text.getCallSign();
                app.getChatList().addMessage(from != null ? from.getValue() : "", from != null ? from.getValue() : "",
                        text.getTextBody().getValue(), false, text.getTime());
                break;
            }
            case MSG_CHAT_PACKET:
                app.getChatList().addChatMessage(((ChatMessage) message).buildHeader());
                break;
            case MSG_COMMAND: {
                CommandMessage command = (CommandMessage) message;
                if (command.getCode() != null && command.getCode().equalsIgnoreCase("TALERT")) {
                    AlertContact contact = new AlertContact();
                    contact.setRecord(command);
                    app.processAlert(contact);
                    app.getAlertBook().handleAlert(contact);
                }
                break;
            }
            case MSG_NETUSERS:
                // the server's user list that names this unit answers its join: logged in, so the 2 s
                // tick sends what waits; another unit's own join names no users
                for (app.model.RouteEntry entry : ((NetUsersMessage) message).getEntries()) {
                    if (new CallSign(entry.getName()).equals(app.getConfig().getCallSign())) {
                        app.setMode2(0);
                        app.setPttMode(2);
                        app.refreshPushToken();
                        break;
                    }
                }
                break;
            case MSG_ECHO:
                resetTimer(message.getFields() != null ? message.getFields().getSequence() : -1);
                break;
            case MSG_FILEXFER:
                processFileTransfer(packet, type);
                break;
            case MSG_ACKNOWLEDGE:
                awaitingAck = false;
                app.getDataStore().removeEntry(((AckMessage) message).getAckId());
                break;
            case MSG_WHITEBOARD:
                app.getContactStore2().appendSegment((app.message.DrawingSegmentMessage) message);
                break;
            case MSG_DRAWING_SEGMENT:
                app.getContactStore().addSegment(new app.model.TypedItem(message));
                break;
            case MSG_MAP_RESPONSE:
                app.getLocationTracker().processMapResponse((app.message.MapResponseMessage) message);
                break;
            case MSG_MAP_AVAIL:
                app.getLocationTracker().acknowledge((app.message.MapAvailMessage) message);
                break;
            case MSG_DB_CONTENT:
                // the record, stored as it was parsed, goes to the open map (WATCH_DB_REC)
                if (((app.message.DbContentMessage) message).getRecord() != null) {
                    app.broadcastDbRecord(((app.message.DbContentMessage) message).getRecord());
                }
                break;
            default:
                // The DB, map and admin bodies act on the stores as they are parsed.
                break;
        }
    }

    /** A received (or finished) file transfer message: queued on the transfer list. */
    public void processFileTransfer(MessagePacket packet, MessageType type) {
        Message2 message = packet.getMessage();
        if (message instanceof FileTransferMessage) {
            FileTransferMessage transfer = (FileTransferMessage) message;
            FileLogger.info(logTag, String.format("%s - file transfer [%s] type [%s]", className,
                    transfer.getContent().getPath(), type));
            LifeRingApplication.getInstance().sendBroadcast(new android.content.Intent("com.lornevex.android.private.ACTION_XFER_COMPLETE")
                    .putExtra("extra.xfer.file.type", type.name()));
        }
    }
}
