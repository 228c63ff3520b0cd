/*
 * Carries one database record between devices in a packed binary form. The record constructor
 * turns the record into a CSV line, and toBytes writes it as a 4-byte bit-packed header, two
 * 16-byte keys, the type in two text chunks and the body in one of three encodings. The byte-array
 * constructor reads the same layout back. It then interprets the CSV by subtype to update stored
 * records, routes, server entries and the symbol registry. It stores the record if it is new and
 * may request a missing parent. A UI broadcast goes out when a subtype set needsBroadcast.
 */
package app.message;

import android.content.Intent;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary;

import java.nio.charset.StandardCharsets;

import org.velrolor.osm.util.GeoPoint;

import app.comm.DelimitedMessage;
import app.comm.LocalRecordStore;
import app.model.DbRecord;
import app.model.GeoEntry;
import app.model.ServerEntry;
import app.model.SessionState;

public class DbContentMessage extends BaseMessage {

    /**
     * The current position of the parsing in the message.
     */
    private int length;

    /**
     * CSV line of the record, sent as the body; setContent can replace it before toBytes.
     */
    private String content;
    private DbRecord record;
    /**
     * Set while handling subtypes 10, 12, 13, 15, 16, 17 and 18, and checked once at the end of
     * the byte constructor to send the broadcast.
     */
    private boolean needsBroadcast;

    /**
     * A failure, such as a null record, is only logged, so content and the fields can stay unset.
     */
    public DbContentMessage(DbRecord rec) {

        try {
            super.setType(MessageConstants.MessageType.MSG_DB_CONTENT);
            this.record = rec;
            content = record.toCsvLine();
            super.setFields(LifeRingApplication.getInstance().getMessenger().createFields(true));
        } catch (Exception ex) {
            Log.w(logTag, "Failed to create new DBContentMessage.", ex);
        }
    }

    @Override
    public int getByteOffset() {
        return this.length;
    }

    @Override
    public byte[] toBytes() {
        byte[] result = new byte[0];
        LifeRingApplication app = LifeRingApplication.getInstance();

        // The compression mode's ordinal picks the body encoding: 0 gives text chunks through
        // textToBytes, 1 gives platform-default bytes and 2 gives UTF-16LE. Any other ordinal
        // writes no body.
        int filter = app.getCompressionMode().ordinal();
        // Header bit widths are 16, 10, 3, 1 and 2, which is 32 bits or 4 bytes, and the byte
        // constructor unpacks the same widths. Only the 10-bit length and the 2-bit filter are
        // non-zero, so the length field holds at most 1023 and the filter at most 3.
        int[] values = new int[]{0, (content != null) ? ByteCodec.headerLength(content, filter) : 0, 0, 0, filter};
        int[] unpack = new int[]{16, 10, 3, 1, 2};

        result = ByteCodec.concat(result, ByteCodec.packBits(values, unpack));

        // Both keys are hex strings, and the receiver reads exactly 16 bytes for each, so each key
        // is expected to be 32 hex digits.
        result = ByteCodec.concat(result, app.hexToBytes(record.getRecordKey()));
        result = ByteCodec.concat(result, app.hexToBytes(record.getParentRecordNumber()));

        // The type always goes out as exactly two chunks of up to five characters, with an empty
        // chunk as padding, and the receiver reads 4 bytes per chunk. Example: a 7-character type
        // gives chunks 0..5 and 5..7, while a 12-character type gives 0..5 and 5..10, so it is cut
        // to ten characters.
        for (int i = 0; i < 2; i++) {
            if (((i + 1) * 5) < record.getType().length()) {
                result = ByteCodec.concat(result, ByteCodec.textToBytes(record.getType().substring(i * 5, (i + 1) * 5)));
                continue;
            }

            if ((i * 5) < record.getType().length()) {
                result = ByteCodec.concat(result, ByteCodec.textToBytes(record.getType().substring(i * 5)));
                continue;
            }

            result = ByteCodec.concat(result, ByteCodec.textToBytes(""));
        }

        if (values[4] == 0) {
            // Five-character chunks; the receiver finds the chunk count as the header length
            // rounded up over five. Example: 12 characters give chunks 0..5, 5..10 and 10..12.
            for (int i = 0; i < content.length(); i += 5) {
                if ((i + 5) < content.length()) {
                    result = ByteCodec.concat(result, ByteCodec.textToBytes(content.substring(i, i + 5)));
                    continue;
                }

                result = ByteCodec.concat(result, ByteCodec.textToBytes(content.substring(i)));
            }
        } else if (values[4] == 1) {
            // Filter 1 uses the platform default charset, and the header carries the byte count
            // of the trimmed text, matching the receiver's read.
            result = ByteCodec.concat(result, content.trim().getBytes());
        } else if (values[4] == 2) {
            // The receiver reads twice the header length in bytes for this encoding.
            result = ByteCodec.concat(result, content.trim().getBytes(StandardCharsets.UTF_16LE));
        }

        return result;
    }

    public DbContentMessage(byte[] incomingMessage, String details, long timestamp) {

        try {
            type = MessageConstants.MessageType.MSG_DB_CONTENT;
            this.setEnabled(false);
            length = 0;
            byte[] headerNums = new byte[4];
            System.arraycopy(incomingMessage, length, headerNums, 0, 4);
            int[] unpack = new int[]{16, 10, 3, 1, 2};
            // The header is unpacked with the same widths toBytes packs: entry 1 is the body
            // length and entry 4 the encoding.
            int headerValues[] = ByteCodec.unpackBits(headerNums, unpack);
            length = 4;

            int TRANSMISSION_LENGTH = headerValues[1];
            int TRANMISSION_TYPE = headerValues[4];

            byte[] shortbuf = new byte[16];

            // Record key and then parent key, 16 raw bytes each, turned back into hex; shortbuf is
            // reused because each copy overwrites all of it.
            System.arraycopy(incomingMessage, length, shortbuf, 0, 16);
            String recId = LifeRingApplication.getInstance().toHexString(shortbuf);
            length += 16;


            System.arraycopy(incomingMessage, length, shortbuf, 0, 16);
            String parentId = LifeRingApplication.getInstance().toHexString(shortbuf);
            length += 16;

            StringBuffer type = new StringBuffer();
            // Two 4-byte chunks, matching the two chunks toBytes always writes; the joined text is
            // trimmed.
            for (int i = 0; i < 2; i++) {
                byte[] typebuf = new byte[4];
                System.arraycopy(incomingMessage, length, typebuf, 0, 4);
                type.append(ByteCodec.decodeText(typebuf));
                length += 4;
            }

            // The type text must name a RoutingType constant, because the valueOf call near the
            // end otherwise throws and the outer catch then skips the last steps.
            String trans = type.toString().trim();

            String letardat = "";

            StringBuffer sb = new StringBuffer();
            if (TRANMISSION_TYPE == 0) {
                // The chunk count is the length rounded up to a multiple of five. Example: length
                // 12 gives 2 plus 1, so 3 chunks and 12 bytes are read.
                int tlen = TRANSMISSION_LENGTH / 5;
                if ((TRANSMISSION_LENGTH % 5) != 0) {
                    tlen++;
                }
                for (int i = 0; i < tlen; i++) {
                    byte[] buf4 = new byte[4];
                    System.arraycopy(incomingMessage, length, buf4, 0, 4);
                    sb.append(ByteCodec.decodeText(buf4));
                    length += 4;
                }
                letardat = sb.toString();
                letardat = letardat.trim();
            } else if (TRANMISSION_TYPE == 1) {
                // Exactly the header length in bytes, decoded with the platform default charset as
                // the sender encoded it.
                byte[] buf = new byte[TRANSMISSION_LENGTH];
                System.arraycopy(incomingMessage, length, buf, 0, TRANSMISSION_LENGTH);
                length += TRANSMISSION_LENGTH;

                letardat = new String(buf);
                letardat = letardat.trim();
            } else if (TRANMISSION_TYPE == 2) {
                byte[] buf = new byte[TRANSMISSION_LENGTH * 2];
                System.arraycopy(incomingMessage, length, buf, 0, TRANSMISSION_LENGTH * 2);
                length += (TRANSMISSION_LENGTH * 2);

                letardat = new String(buf, StandardCharsets.UTF_16LE);
                letardat = letardat.trim();
            }
            // The details argument becomes the comment and the arrival timestamp becomes the size;
            // the timestamp is used as a fallback only when the record has none.
            DbRecord rec = new DbRecord();
            rec.setType(trans);
            rec.setRecordKey(recId);
            rec.setParentRecordNumber(parentId);
            rec.setDetails(letardat);
            rec.setComment(details);
            rec.setSize(timestamp);
            if (rec.getTimestamp() == 0) {
                rec.setTimestamp(DelimitedMessage.toSeconds(timestamp));
            }

            String data = rec.getDetails();
            // The split happens before details are overwritten. items keeps the plain CSV: 0 name,
            // 1 and 2 latitude and longitude, 3 and 4 start and end, 5 subtype, 6 status. The
            // stored details gain a leading comma, so a later split of details puts each field one
            // index higher, and paramlist[7] equals items[6].
            String[] items = data.split(",");

            data = "," + letardat;
            rec.setDetails(data);

            GeoPoint location = new GeoPoint(0, 0);
            // Only records with more than four CSV fields are interpreted; start and end times are
            // stored as absolute values.
            if ((items != null) && (items.length > 4)) {
                rec.setName(items[0]);
                rec.setLatitude(Double.parseDouble(items[1]));
                rec.setLongitude(Double.parseDouble(items[2]));
                location.setLatitudeDouble(rec.getLatitude());
                location.setLongitudeDouble(rec.getLongitude());
                rec.setStartTime(Math.abs(Long.parseLong(items[3])));
                rec.setEndTime(Math.abs(Long.parseLong(items[4])));
                rec.setSubType(Integer.parseInt(items[5]));
                // Subtype 0 with a status field stamps the arrival time and uses the status as the
                // label. For FIXEDPT, semicolon parts 1 and 2 are friend status and track type,
                // and part 3 is an optional parent id; together they give the symbol index saved
                // as the status code. For REPORTS, part 0 sets the ordinal and part 1 a numeric
                // value, and a bad number is only printed.
                if ((rec.getSubType() == 0) && (items.length > 6)) {
                    rec.setTimestamp(DelimitedMessage.toSeconds(timestamp));
                    rec.setLabel(items[6]);
                    String[] status = items[6].split(";");

                    if (rec.getFriendEnum() == AppConstants.RoutingType.FIXEDPT) {
                        if ((status != null) && (status.length > 2)) {
                            rec.setFriendStatusFromString(status[1]);
                            rec.setTrackTypeFromString(status[2]);
                            if (status.length > 3) rec.setParentId(status[3]);
                            else rec.setParentId("");

                            int statuscode = LifeRingApplication.getInstance().findSymbolIndex(rec.getFriendStatus().ordinal(),
                                    rec.getTrackType().ordinal(), rec.getParentId());
                            rec.setStatusCode(statuscode);
                        }
                    } else if (rec.getFriendEnum() == AppConstants.RoutingType.REPORTS) {
                        if ((status != null) && (status.length > 1)) {
                            rec.setOrdinalFromString(status[0]);


                            try {
                                rec.setSubTypeValue(Integer.parseInt(status[1]));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                } else if ((rec.getSubType() == 1) && (items.length > 6)) {
                    // Subtype 1 uses the name as the label and parses FIXEDPT status as subtype 0
                    // does, then updates the route of the stored FIXEDPT parent. An existing route
                    // is updated only when its length value is below the arrival timestamp, and a
                    // route is created when the parent has none.
                    rec.setLabel(items[0]);
                    String[] status = items[6].split(";");
                    if (rec.getFriendEnum() == AppConstants.RoutingType.FIXEDPT) {
                        if ((status != null) && (status.length > 2)) {
                            rec.setFriendStatusFromString(status[1]);
                            rec.setTrackTypeFromString(status[2]);
                            if (status.length > 3) rec.setParentId(status[3]);
                            else rec.setParentId("");

                            int statuscode = LifeRingApplication.getInstance().findSymbolIndex(rec.getFriendStatus().ordinal(),
                                    rec.getTrackType().ordinal(), rec.getParentId());
                            rec.setStatusCode(statuscode);

                            DbRecord parentrec = LocalRecordStore.getRecord(AppConstants.RoutingType.FIXEDPT,
                                    rec.getParentRecordNumber());
                            if (parentrec != null) {
                                if ((parentrec.getRoute() != null) && (parentrec.getRoute().getLength() < timestamp)) {
                                    parentrec.getRoute().update(rec.getFriendStatus(), rec.getTrackType(),
                                            rec.getParentId(),
                                            rec.getStrength(), rec.getStartTime(), rec.getEndTime(),
                                            LibraryHolder.CommandRegistry.indexOfSymbol(rec.getFriendStatus(), rec.getTrackType(),
                                                    rec.getParentId(), rec.getStrength()),
                                            DelimitedMessage.toSeconds(timestamp));
                                } else if (parentrec.getRoute() == null) {
                                    ItemRecord point = new ItemRecord(rec.getFriendStatus(), rec.getTrackType(),
                                            rec.getParentId(),
                                            rec.getStrength(), rec.getStartTime(), rec.getEndTime(),
                                            LibraryHolder.CommandRegistry.indexOfSymbol(rec.getFriendStatus(), rec.getTrackType(),
                                                    rec.getParentId(), rec.getStrength()),
                                            DelimitedMessage.toSeconds(timestamp));
                                    parentrec.setRoute(point);
                                }

                            }
                        }
                    }
                } else if (rec.getSubType() == 4) {

                    // Subtype 4 adds a geo entry at the record's position, but only when a details
                    // argument was passed, since that is what fills the comment.
                    if (rec.getComment() != null) {
                        GeoEntry entry = new GeoEntry(rec.getRecordKey(),
                                parentId, rec.getFriendEnum().ordinal(),
                                new GeoPoint(rec.getLatitude(),
                                        rec.getLongitude()), timestamp);
                        LifeRingApplication.getInstance().addEntry(entry);
                    }
                } else if (rec.getSubType() == 13) {
                    try {
                        // Because of the leading comma, paramlist[5] is items[4]. Its trimmed text
                        // picks the icon colour, or CLEAR when there are too few fields. The
                        // colour goes into a new server entry for the parent, onto this record and
                        // onto any stored record found by type and parent key. Exceptions here are
                        // caught and dropped.
                        String[] paramlist = rec.getDetails().split(",");
                        DbRecord previous = LocalRecordStore.getRecordByName(rec.getType(),
                                rec.getParentRecordNumber());
                        if ((paramlist != null) && (paramlist.length > 5)) {
                            AppConstants.StatusColor tempcolor = rec.findIconType(
                                    paramlist[5].trim());

                            LifeRingApplication.getInstance().insertRecord(
                                    new ServerEntry(parentId,
                                            rec.getFriendEnum().ordinal(), tempcolor));
                            rec.setIconType(tempcolor);
                        } else {
                            AppConstants.StatusColor tempcolor = AppConstants.StatusColor.CLEAR;

                            LifeRingApplication.getInstance().insertRecord(
                                    new ServerEntry(parentId,
                                            rec.getFriendEnum().ordinal(), tempcolor));
                            rec.setIconType(tempcolor);
                        }

                        if (previous != null) {
                            previous.setIconType(rec.getIconType());
                        }
                        this.needsBroadcast = true;
                    } catch (Exception ex) {
                        //trap the error
                    }
                } else if ((rec.getSubType() == 12)
                        || (rec.getSubType() == 15)
                        || (rec.getSubType() == 18)
                        || (rec.getSubType() == 16)) {
                    // Subtypes 12, 15, 16 and 18 stop polling and copy the status field
                    // (paramlist[7], which is items[6]) into the record text.
                    this.needsBroadcast = true;
                    LifeRingApplication.getInstance().setPollingActive(false);
                    data = rec.getDetails();
                    String[] paramlist = data.split(",");
                    if ((paramlist != null) && (paramlist.length > 7)) {
                        String values = paramlist[7].trim();
                        rec.setText(values);
                    }

                } else if (rec.getSubType() == 10) {
                    // Subtype 10 copies the same text but leaves polling as it is.
                    data = rec.getDetails();
                    if (data != null) {
                        this.needsBroadcast = true;
                        String[] paramlist = data.split(",");
                        if ((paramlist != null) && (paramlist.length > 7)) {
                            String values = paramlist[7].trim();
                            rec.setText(values);
                        }
                    }
                } else if (rec.getSubType() == 11) {
                    // Subtype 11 replaces the name taken from items[0] with the trimmed status
                    // field.
                    if (items[6] != null) {
                        String info = items[6].trim();
                        rec.setName(info);
                    }
                } else if (rec.getSubType() == 17) {
                    // Subtype 17 is a strength update: the status field holds a strength code,
                    // optionally followed by ';' and remarks.
                    if (items[6] != null) {
                        String[] update = null;
                        if (items[6].contains(";")) update = items[6].split(";");
                        else update = new String[]{items[6]};


                        if ((update != null) && (update.length >= 1)) {
                            rec.setStrength(LibraryHolder.CommandRegistry.strengthFromCode(update[0]));
                            if (update.length > 1)
                                rec.setRemarks(update[1]);

                            DbRecord localRec = LocalRecordStore.getRecordByName(rec.getType(),
                                    rec.getParentRecordNumber());
                            if (localRec != null) {

                                // The stored record is changed only when no stored subtype 17
                                // record is newer than this one; equal timestamps still apply.
                                DbRecord track = LocalRecordStore.findLatestOfType17(localRec);

                                if ((track == null) || (track.getTimestamp() <= rec.getTimestamp())) {
                                    localRec.setStrength(rec.getStrength());
                                    localRec.setRemarks(rec.getRemarks());
                                    if (localRec.getRoute() != null) {
                                        localRec.getRoute().setStatus(rec.getStrength());
                                        localRec.getRoute().setCount(-1);
                                        localRec.getRoute().setLength(rec.getTimestamp());

                                    } else {
                                        ItemRecord point = new ItemRecord(localRec.getFriendStatus(),
                                                localRec.getTrackType(), (localRec.getParentId() != null) && (localRec.getParentId().length() > 0) ? localRec.getParentId() : "",
                                                rec.getStrength(), localRec.getStartTime(), localRec.getEndTime(),
                                                -1, rec.getTimestamp());
                                        localRec.setRoute(point);
                                    }
                                }

                                // A new SessionState is filled with the stored record's identity,
                                // target type, callsign and strength, so that describeTrackFile
                                // yields a dash-separated code. That code is looked up exactly
                                // first and then by closest match.
                                SessionState state = new SessionState();
                                state.getEngine().getConfig().setIdentityType(localRec.getFriendStatus());
                                state.getEngine().getConfig().setTargetType(localRec.getTrackType());
                                state.getEngine().getConfig().setCallsign((localRec.getParentId() != null) ? localRec.getParentId() : "");
                                state.getEngine().getConfig().setStrength(localRec.getStrength());
                                String friendCode = LifeRingApplication.getInstance().describeTrackFile(state);

                                SymbolLibrary.Symbol sym = null;
                                if (friendCode != null)
                                    sym = LibraryHolder.CommandRegistry.findSymbolByFields(
                                            friendCode.split("-"));


                                if ((sym == null) && (friendCode != null)) {
                                    sym = LibraryHolder.CommandRegistry.findSymbolMatch(friendCode.split("-"),
                                            true);

                                    // A closest match is copied and given the new strength. If the
                                    // strength maps to a character other than '*' and the code is
                                    // longer than 11 characters, it is rewritten at index 3 ('P'),
                                    // 10 ('-') and 11 (the strength character). It is then added
                                    // to the registry with the code plus ".png" as its file name.
                                    if (sym != null) {
                                        sym = new SymbolLibrary.Symbol(sym);
                                        sym.strength = rec.getStrength();
                                        char tempCode = LibraryHolder.CommandRegistry.strengthToChar(sym.strength,
                                                false);

                                        if (tempCode != '*') {
                                            StringBuilder tempFriendCode = new StringBuilder(sym.sidc);
                                            if (tempFriendCode.length() > 11) {
                                                tempFriendCode.replace(3, 4, "P");
                                                tempFriendCode.replace(10, 11, "-");
                                                tempFriendCode.replace(11, 12, "" + tempCode);
                                                sym.sidc = tempFriendCode.toString();
                                                sym.fileName = sym.sidc + ".png";

                                                LibraryHolder.CommandRegistry.getSymbols().add(sym);
                                            }
                                        }
                                    }
                                }
                                this.needsBroadcast = true;
                            }
                        }
                    }

                }
            }

            // With periodic refresh on and a parent key that is set, a parent missing from the
            // local store is requested by a kind-0 DbRecordRequest carrying the parent key and
            // type.
            if (LifeRingApplication.getInstance().getConfig().isDbPeriodicRefresh()
                    && !rec.getParentRecordNumber().trim().contains("00000000000000000000000000000000")
                    && !rec.getParentRecordNumber().trim().equals("")) {
                DbRecord parentrec = LocalRecordStore.getRecord(rec.getFriendEnum(), rec.getParentRecordNumber());
                if (parentrec == null) {
                    DbRecordRequest request = new DbRecordRequest(0, rec.getParentRecordNumber(), rec.getType());
                    request.setFields(LifeRingApplication.getInstance().getMessenger().createFields(false));
                    LifeRingApplication.getInstance().getMessenger().send(request);
                }
            }

            // Only records not yet stored under their routing type and key are stored and given
            // routes. A child of subtype 4 with a label gives a route to the record found by its
            // type and parent key; a record without a parent key gets its own route. Both run on a
            // new thread that ignores errors.
            final DbRecord entry = rec;
            if (LocalRecordStore.getRecord(entry.getFriendEnum(), entry.getRecordKey()) == null) {
                LocalRecordStore.storeRecord(entry, false);

                if (!entry.getParentRecordNumber().trim().contains("00000000000000000000000000000000")
                        && !entry.getParentRecordNumber().trim().equals("")) {
                    if (entry.getSubType() == 4 && entry.getLabel() != null) {
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    DbRecord rec = LocalRecordStore.getRecordByName(entry.getType(),
                                            entry.getParentRecordNumber());
                                    if (rec != null) {
                                        if (rec.getRoute() == null) {
                                            ItemRecord point = new ItemRecord(rec.getFriendStatus(), rec.getTrackType(),
                                                    (rec.getParentId() != null) && (rec.getParentId().length() > 0) ? rec.getParentId() : "",
                                                    rec.getStrength(), rec.getStartTime(), rec.getEndTime(), rec.getOrdinalValue(), rec.getTimestamp());
                                            rec.setRoute(point);
                                        }

                                    }
                                } catch (Exception ex) {

                                }
                            }
                        };
                        thread.start();
                    }

                } else {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                if (entry.getRoute() == null) {
                                    DbRecord rec = entry;
                                    ItemRecord point = new ItemRecord(rec.getFriendStatus(), rec.getTrackType(),
                                            (rec.getParentId() != null) && (rec.getParentId().length() > 0) ? rec.getParentId() : "",
                                            rec.getStrength(), rec.getStartTime(), rec.getEndTime(), rec.getOrdinalValue(), rec.getTimestamp());
                                    rec.setRoute(point);
                                }
                            } catch (Exception ex) {

                            }
                        }
                    };
                    thread.start();
                }
            }
            // The pending entry for this key is cleared. record is assigned only after this, so
            // any earlier exception leaves getRecord returning null.
            LocalRecordStore.removePending(AppConstants.RoutingType.valueOf(trans), recId);
            record = rec;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, as long as a subtype had already set the flag.
        if (needsBroadcast) {
            Intent intent = new Intent("com.lornevex.android.private.ACTION_UPDATE_BOTTOM_SHEET");
            LifeRingApplication.getInstance().sendBroadcast(intent);
        }
    }

    public DbRecord getRecord() {
        return record;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
