/*
 * Decodes a record-response message, either from packed binary or from a delimited text form, into
 * a DbRecord, and fans the result out to the application's shared state. The binary constructor
 * reads a fixed header, two 16-byte ids and a type name, then the detail text. It splits that text
 * on commas and lets the record's sub-type choose how the fields are applied. Records that arrive
 * before their parent are queued in the application's pending id sets, and a later sub-type 0
 * record takes those values on. Map entries and server entries are added, and UI broadcasts are
 * sent when anything visible changed.
 */
package app.message;

import android.content.Intent;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.comm.DelimitedMessage;
import app.comm.LocalRecordStore;
import app.model.DbRecord;
import app.model.GeoEntry;
import app.model.ServerEntry;
import app.model.SessionState;

import org.velrolor.osm.util.GeoPoint;

/**
 * Each instance handles exactly one record, and all the work happens in a constructor. Callers
 * read the outcome through getLastRecord and, on the binary path, getByteOffset.
 */
public class DbRecordResponseMessage extends BaseMessage {

    /**
     * First field of the binary header, stored as decoded; it is also assigned from the first
     * delimited field in parse.
     */
    private int recordTime = 0;
    /**
     * Byte cursor into the binary buffer. Every block that is read advances it, so after
     * construction it holds the number of bytes consumed. It stays 0 on the delimited path.
     */
    private int readOffset = 0;
    /**
     * Set by any branch that changed something displayed. It is checked once, at the end of the
     * binary constructor, so two broadcasts go out no matter how many branches set it.
     */
    private boolean needsBroadcast=false;
    /**
     * The record that was built or updated, kept for getLastRecord.
     */
    private DbRecord lastRecord;
    /**
     * Record numbers that had no local match and whose parent id was empty or matched the tested
     * pattern. The set belongs to this instance only, so it never carries over between messages.
     */
    private final Set<String> pendingRecordIds = new HashSet<>();

    /**
     * Delimited-text entry point. The message is disabled before parse runs, and all decoding is
     * left to parse.
     */
    public DbRecordResponseMessage(List<String> lines, int offset) {
        type = MessageConstants.MessageType.MSG_DB_REC_RESPONSE;
        this.setEnabled(false);
        parse(new DelimitedMessage(lines, "\n"), offset);
    }

    /**
     * Binary entry point; size is stored on the record as its size. Layout from offset 0: 4-byte
     * header, 4-byte sub-type word, 16-byte parent id, 16-byte record id, 8 bytes of type name,
     * then the detail payload starting at byte 48.
     */
    public DbRecordResponseMessage(byte[] buffer, long size) {
        type = MessageConstants.MessageType.MSG_DB_REC_RESPONSE;
        String responseString = new String(buffer);

        this.setEnabled(false);

        // This 4-byte scratch array is reused for the second header word as well.
        byte[] data = new byte[4];
        System.arraycopy(buffer, readOffset, data, 0, 4);
        // The header word splits into bit fields of widths 3, 10, 1, 2 and 16, which total 32. The
        // first four become recordTime, the detail length, the pending status and the detail
        // encoding. The last field is not used.
        int[] arr = ByteCodec.unpackBits(data, new int[]{3, (int) 10, 1, 2, (int) 16});
        this.recordTime = arr[0];
        int length = arr[1];
        int status = arr[2];
        int encoding = arr[3];
        readOffset = 4;
        // The second header word is copied over the same scratch array, so the first word's raw
        // bytes are gone after this.
        System.arraycopy(buffer, readOffset, data, 0, 4);

        // Only the leading 5-bit field is used; it becomes the record's sub-type (0 to 31).
        arr = ByteCodec.unpackBits(data, new int[]{5, (int) 11, 16});

        int type = arr[0];

        readOffset = readOffset + 4;
        byte[] pId = new byte[16];
        System.arraycopy(buffer, readOffset, pId, 0, 16);
        // Both 16-byte ids are turned into hex strings, and those strings serve as the record keys
        // in LocalRecordStore.
        String parentRecordNumber = LifeRingApplication.getInstance().toHexString(pId);

        readOffset = readOffset + 16;
        byte[] recId = new byte[16];
        System.arraycopy(buffer, readOffset, recId, 0, 16);
        String recordNumber = LifeRingApplication.getInstance().toHexString(recId);

        readOffset = readOffset + 16;

        StringBuffer sb = new StringBuffer();
        byte[] bitData;
        // The type name is two packed text words, bytes 40 to 47. Trimming removes padding before
        // it is used as the store lookup key.
        for (int i = 0; i < 2; i++) {
            bitData = new byte[4];
            System.arraycopy(buffer, readOffset, bitData, 0, 4);
            String s = ByteCodec.decodeText(bitData);
            sb.append(s);
            readOffset = readOffset + 4;
        }

        // Now create the record

        String recordType = sb.toString().trim();

        // An existing local record is updated in place, so any object holding a reference to it
        // sees the new values. Otherwise a fresh record is built from the header.
        DbRecord record = LocalRecordStore.getRecordByName(recordType, recordNumber);
        if (record == null) {
            // The warning is logged only when the application reports zero channels.
            if (LifeRingApplication.getInstance().channelCount == 0) {
                Log.w(logTag, "Error when parsing DBRecordResponseMessage. Record not found in local DB to pair with.");
            }
            record = new DbRecord();
            record.setType(recordType);
            record.setRecordKey(recordNumber);
            // The record is queued only when it is new locally and its parent id is empty or
            // contains the tested pattern.
            if (parentRecordNumber == null || parentRecordNumber.trim().contains("00000000000000000000000000000000") || parentRecordNumber.trim().equals("")) {
                pendingRecordIds.add(recordNumber);
            }
        }
        // These header values overwrite the stored record every time, even for a record that was
        // already known.
        record.setSubType(type);
        record.setParentRecordNumber(parentRecordNumber);
        record.setSize(size);

        String detail;
        // The encoding field selects how the payload is decoded. For values outside 0 to 2 details
        // are not set, and any details already on the record are kept.
        if (encoding == 0) {
            sb = new StringBuffer();
            // Words are decoded until the end computed from length, or until fewer than 4 bytes
            // remain. Example: length 12 starting at 48 gives end = 48 + 3*4 = 60, so three words
            // are read. A truncated buffer stops early and does not throw.
            int i = readOffset;
            // 5 characters per word: the text ends after ceil(length / 5) words.
            int end = readOffset + ((length + 4) / 5) * 4;
            while (i < end && i + 4 <= buffer.length) {
                bitData = new byte[4];
                System.arraycopy(buffer, readOffset, bitData, 0, 4);
                String s = ByteCodec.decodeText(bitData);
                sb.append(s);
                readOffset = readOffset + 4;
                i = readOffset;
            }
            detail = sb.toString();
            record.setDetails(detail.trim());
        } else if (encoding == 1) {
            // Byte encoding
            int byteCount = Math.max(0, Math.min(length, buffer.length - readOffset));
            bitData = new byte[byteCount];
            System.arraycopy(buffer, readOffset, bitData, 0, byteCount);
            readOffset = readOffset + byteCount;
            detail = new String(bitData);
            record.setDetails(detail.trim());
        } else if (encoding == 2) {
            // Two bytes per character, decoded as UTF-16LE. Example: length 12 needs 24 bytes,
            // clamped in the same way.
            int byteCount = Math.max(0, Math.min(length * 2, buffer.length - readOffset));
            bitData = new byte[byteCount];
            System.arraycopy(buffer, readOffset, bitData, 0, byteCount);
            readOffset = readOffset + byteCount;
            detail = new String(bitData, StandardCharsets.UTF_16LE);
            record.setDetails(detail.trim());
        }
        // Header status 1 marks the record pending; any other value clears it.
        record.setPending(status == 1 ? true : false);
        // All comma-field handling below runs in one try block. A bad number or a missing field
        // logs the error and skips the rest of this block, but flagging, the sub-type 4 and 13
        // handling and the broadcasts below still run.
        try {
            // Details fields by position: 0 is the comment, 2 and 3 are latitude and longitude, 4
            // to 6 are timestamp, start and end, and 7 holds a semicolon list whose meaning
            // depends on sub-type.
            String[] parts = record.getDetails().split(",");

            if (parts != null && parts.length > 5) {
                record.setComment(parts[0]);
                // Absolute values are stored, so a negative number in the text becomes positive.
                record.setTimestamp(Math.abs(Long.parseLong(parts[4])));
                record.setStartTime(Math.abs(Long.parseLong(parts[5])));
                record.setEndTime(Math.abs(Long.parseLong(parts[6])));

                // Mode is derived only when an end time exists. It is 2 when the end is still in
                // the future and the current parent id equals the local device id, 1 when it is in
                // the future under another owner, and 0 once it has passed. The parent id used
                // here is the one already on the record, before sub-type 0 replaces it below.
                if (record.getEndTime() > 0) {
                    if (DelimitedMessage.toMillis(record.getEndTime()) - LifeRingApplication.getInstance().nowMillis() > 0) {
                        if (record.getParentId().equals(LifeRingApplication.getInstance().getLocalDeviceId())) {
                            record.setMode(2);
                        } else {
                            record.setMode(1);
                        }
                    } else {
                        record.setMode(0);
                    }
                }

                // Sub-type 0 is the parent record that sub-type 17 and 13 records attach to. Here
                // it collects any values those records left queued under its key.
                if (record.getSubType() == 0 && parts.length > 7) {
                    String[] splits = parts[7].split(";");
                    // For these routing types the semicolon list is read as: index 1 friend
                    // status, index 2 track type, index 3 parent id. Index 0 is not read here.
                    if (record.getFriendEnum() == AppConstants.RoutingType.FIXEDPT || record.getFriendEnum() == AppConstants.RoutingType.S2S) {
                        if (splits != null && splits.length > 3) {
                            record.setFriendStatusFromString(splits[1]);
                            record.setTrackTypeFromString(splits[2]);
                            record.setParentId(splits[3]);

                            // The key is in this set only if a sub-type 17 record arrived earlier
                            // and found no parent. The newest type-17 child then supplies strength
                            // and remarks.
                            if (LifeRingApplication.getInstance().getPendingReportIds().contains(record.getRecordKey())) {

                                //Next we will check the strength
                                DbRecord parentRecord = LocalRecordStore.findLatestOfType17(record);

                                if (parentRecord != null) {

                                    record.setStrength(parentRecord.getStrength());
                                    record.setRemarks(parentRecord.getRemarks());
                                    // The route stores the source timestamp through setLength. The
                                    // sub-type 1 and 17 paths compare against that value to decide
                                    // whether newer data wins.
                                    if (record.getRoute() != null) {
                                        record.getRoute().setStatus(parentRecord.getStrength());
                                        record.getRoute().setCount(-1);
                                        record.getRoute().setLength(parentRecord.getTimestamp());
                                    } else {
                                        ItemRecord existingRecord = new ItemRecord(record.getFriendStatus(), record.getTrackType(), record.getParentId() != null && record.getParentId().length() > 0 ? record.getParentId() : "", parentRecord.getStrength(), record.getStartTime(), record.getEndTime(), -1, parentRecord.getTimestamp());
                                        record.setRoute(existingRecord);
                                    }
                                }

                                // A throwaway session is filled with this record's identity, type,
                                // callsign and strength, only so that describeTrackFile can
                                // produce a dash-separated descriptor for symbol lookup.
                                SessionState sessionState = new SessionState();
                                sessionState.getEngine().getConfig().setIdentityType(record.getFriendStatus());
                                sessionState.getEngine().getConfig().setTargetType(record.getTrackType());
                                sessionState.getEngine().getConfig().setCallsign(record.getParentId() != null ? record.getParentId() : "");
                                sessionState.getEngine().getConfig().setStrength(record.getStrength());
                                String stamenString = LifeRingApplication.getInstance().describeTrackFile(sessionState);
                                SymbolLibrary.Symbol symbol = null;
                                if (stamenString != null && LibraryHolder.CommandRegistry != null) {
                                    symbol = LibraryHolder.CommandRegistry.findSymbolByFields(stamenString.split("-"));
                                }
                                // Register a strength-specific copy of the matching symbol
                                if (symbol == null) {
                                    if (stamenString != null && LibraryHolder.CommandRegistry != null) {
                                        SymbolLibrary.Symbol newSymbol = LibraryHolder.CommandRegistry.findSymbolMatch(stamenString.split("-"), true);
                                        if (newSymbol != null) {
                                            SymbolLibrary.Symbol strattenSymbol = new SymbolLibrary.Symbol(newSymbol);
                                            strattenSymbol.strength = record.getStrength();
                                            char c = LibraryHolder.CommandRegistry.strengthToChar(strattenSymbol.strength, false);
                                            if (c != '*') {
                                                StringBuilder sb1 = new StringBuilder(strattenSymbol.sidc);
                                                if (sb1.length() > 11) {
                                                    sb1.replace(3, 4, "P");
                                                    sb1.replace(10, 11, "-");
                                                    sb1.replace(11, 12, c + "");

                                                    strattenSymbol.sidc = sb1.toString();
                                                    strattenSymbol.fileName = strattenSymbol.sidc + ".png";

                                                    LibraryHolder.CommandRegistry.getSymbols().add(strattenSymbol);
                                                }
                                            }
                                        }
                                    }

                                }
                                needsBroadcast = true;
                                // Removing the key means a later re-send of this parent does not
                                // repeat the strength merge unless another type-17 child queues it
                                // again.
                                LifeRingApplication.getInstance().getPendingReportIds().remove(record.getRecordKey());
                            }

                            // This set is filled by the sub-type 13 branch further down when a
                            // status arrived before its parent. The newest type-13 child supplies
                            // the icon type.
                            if (LifeRingApplication.getInstance().getPendingFixedIds().contains(record.getRecordKey())) {

                                DbRecord parentRecord = LocalRecordStore.findLatestOfType13(record);

                                if (parentRecord != null) {
                                    record.setIconType(parentRecord.getIconType());
                                }

                                LifeRingApplication.getInstance().getPendingFixedIds().remove(record.getRecordKey());
                            }
                        }
                    } else if (record.getFriendEnum() == AppConstants.RoutingType.REPORTS && splits != null && splits.length > 3) {
                        record.setReportCategory(splits[0]);
                        try {
                            record.setReportValue(Integer.parseInt(splits[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    record.setLatitude(Double.parseDouble(parts[2]));
                    record.setLongitude(Double.parseDouble(parts[3]));

                    // The record is stored only if the store still has no entry under this type
                    // and key. The record object from the first lookup was already updated in
                    // place.
                    if (LocalRecordStore.getRecordByName(record.getType(), record.getRecordKey()) == null) {
                        LocalRecordStore.putRecord(record, false, false);
                    }
                } else if (record.getSubType() == 1 && parts.length > 7) {
                    String[] splits = parts[7].split(";");
                    if (record.getFriendEnum() == AppConstants.RoutingType.FIXEDPT || record.getFriendEnum() == AppConstants.RoutingType.S2S) {
                        if (splits != null && splits.length > 2) {
                            record.setFriendStatusFromString(splits[1]);
                            record.setTrackTypeFromString(splits[2]);
                            if (splits.length > 3) {
                                record.setParentId(splits[3]);
                            } else {
                                record.setParentId("");
                            }
                            DbRecord bdRec = LocalRecordStore.getRecord(AppConstants.RoutingType.FIXEDPT, record.getParentRecordNumber());
                            if (bdRec != null) {
                                // The strength is set to STRENGTH_UNSET when none is present, so
                                // route building and symbol lookup get a non-null value.
                                if (record.getStrength() == null) {
                                    record.setStrength(AppConstants.StrengthType.STRENGTH_UNSET);
                                }

                                if (LibraryHolder.CommandRegistry != null) {
                                    // The parent route changes only when it is missing or older
                                    // than this record. Example: a route length of 100 and a
                                    // record timestamp of 150 updates it; a timestamp of 90 leaves
                                    // it as is.
                                    if (bdRec.getRoute() == null || bdRec.getRoute().getLength() < record.getTimestamp()) {
                                        if (bdRec.getRoute() != null) {
                                            ItemRecord itemRecord = bdRec.getRoute();
                                            itemRecord.update(record.getFriendStatus(), record.getTrackType(), record.getParentId(), record.getStrength(), record.getStartTime(), record.getEndTime(), LibraryHolder.CommandRegistry.indexOfSymbol(record.getFriendStatus(), record.getTrackType(), record.getParentId(), record.getStrength()), record.getTimestamp());
                                        } else {
                                            ItemRecord existingRecord = new ItemRecord(record.getFriendStatus(), record.getTrackType(), record.getParentId(), record.getStrength(), record.getStartTime(), record.getEndTime(), LibraryHolder.CommandRegistry.indexOfSymbol(record.getFriendStatus(), record.getTrackType(), record.getParentId(), record.getStrength()), record.getTimestamp());
                                            bdRec.setRoute(existingRecord);
                                        }
                                    }
                                } else {
                                    if (bdRec.getRoute() == null || bdRec.getRoute().getLength() < record.getTimestamp()) {
                                        if (bdRec.getRoute() != null) {
                                            ItemRecord itemRecord = bdRec.getRoute();
                                            itemRecord.update(record.getFriendStatus(), record.getTrackType(), record.getParentId(), record.getStrength(), record.getStartTime(), record.getEndTime(), -1, record.getTimestamp());
                                        } else {
                                            ItemRecord existingRecord = new ItemRecord(record.getFriendStatus(), record.getTrackType(), record.getParentId(), record.getStrength(), record.getStartTime(), record.getEndTime(), -1, record.getTimestamp());
                                            bdRec.setRoute(existingRecord);
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else if (record.getSubType() == 12 || record.getSubType() == 10 || record.getSubType() == 15 || record.getSubType() == 18 || record.getSubType() == 16) {
                    if (parts.length > 6) {
                        needsBroadcast = true;
                        record.setText(parts[7]);
                    }
                } else if (record.getSubType() == 11) {
                    if (parts.length > 7 && parts[7] != null) {
                        record.setText(parts[7]);
                        record.setName(parts[7]);
                    }
                } else if (record.getSubType() == 17) {
                    if (parts[7] != null) {

                        Log.d("size_rec", "size_rec:" + parts[7]);


                        String[] splits = null;
                        if (parts[7].contains(";")) {
                            splits = parts[7].split(";");
                        } else {
                            splits = new String[]{parts[7]};
                        }

                        // Nothing here runs without the symbol registry, because strengthFromCode
                        // comes from it.
                        if (splits != null && splits.length >= 1) {

                            if (LibraryHolder.CommandRegistry != null) {
                                record.setStrength(LibraryHolder.CommandRegistry.strengthFromCode(splits[0]));
                                if (splits.length > 1) {
                                    record.setRemarks(splits[1]);
                                }

                                // Save strength and timestamp to the parent record
                                DbRecord bdRec = LocalRecordStore.getRecordByName(record.getType(), record.getParentRecordNumber());
                                if (bdRec != null) {
                                    DbRecord latest = LocalRecordStore.findLatestOfType17(bdRec);
                                    // The parent takes this strength only if no type-17 record for
                                    // it is newer. Equal timestamps still overwrite, so the record
                                    // processed last wins a tie.
                                    if (latest == null || latest.getTimestamp() <= record.getTimestamp()) {
                                        bdRec.setStrength(record.getStrength());
                                        bdRec.setRemarks(record.getRemarks());
                                        if (bdRec.getRoute() != null) {
                                            bdRec.getRoute().setStatus(record.getStrength());
                                            bdRec.getRoute().setCount(-1);
                                            bdRec.getRoute().setLength(record.getTimestamp());
                                        } else {

                                            ItemRecord existingRecord = new ItemRecord(bdRec.getFriendStatus(), bdRec.getTrackType(), bdRec.getParentId() != null && bdRec.getParentId().length() > 0 ? bdRec.getParentId() : "", record.getStrength(), bdRec.getStartTime(), bdRec.getEndTime(), -1, record.getTimestamp());
                                            bdRec.setRoute(existingRecord);
                                        }
                                    }

                                    // A symbol is resolved, and when there is no exact match a
                                    // strength copy is registered, in the same way as on the
                                    // sub-type 0 path, but using the parent's values.
                                    SessionState sessionState = new SessionState();
                                    sessionState.getEngine().getConfig().setIdentityType(bdRec.getFriendStatus());
                                    sessionState.getEngine().getConfig().setTargetType(bdRec.getTrackType());
                                    sessionState.getEngine().getConfig().setCallsign(bdRec.getParentId() != null ? bdRec.getParentId() : "");
                                    sessionState.getEngine().getConfig().setStrength(bdRec.getStrength());
                                    String stamenString = LifeRingApplication.getInstance().describeTrackFile(sessionState);
                                    SymbolLibrary.Symbol symbol = null;
                                    if (stamenString != null && LibraryHolder.CommandRegistry != null) {
                                        symbol = LibraryHolder.CommandRegistry.findSymbolByFields(stamenString.split("-"));
                                    }
                                    // Register a strength-specific copy of the matching symbol
                                    if (symbol == null) {
                                        if (stamenString != null && LibraryHolder.CommandRegistry != null) {
                                            SymbolLibrary.Symbol newSymbol = LibraryHolder.CommandRegistry.findSymbolMatch(stamenString.split("-"), true);
                                            if (newSymbol != null) {
                                                SymbolLibrary.Symbol strattenSymbol = new SymbolLibrary.Symbol(newSymbol);
                                                strattenSymbol.strength = bdRec.getStrength();
                                                char c = LibraryHolder.CommandRegistry.strengthToChar(strattenSymbol.strength, false);
                                                if (c != '*') {
                                                    StringBuilder sb1 = new StringBuilder(strattenSymbol.sidc);
                                                    if (sb1.length() > 11) {
                                                        sb1.replace(3, 4, "P");
                                                        sb1.replace(10, 11, "-");
                                                        sb1.replace(11, 12, c + "");

                                                        strattenSymbol.sidc = sb1.toString();
                                                        strattenSymbol.fileName = strattenSymbol.sidc + ".png";

                                                        LibraryHolder.CommandRegistry.getSymbols().add(strattenSymbol);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    needsBroadcast = true;
                                } else {
                                    if (!LifeRingApplication.getInstance().getPendingReportIds().contains(record.getParentRecordNumber())) {
                                        LifeRingApplication.getInstance().getPendingReportIds().add(record.getParentRecordNumber());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A copy is captured because the anonymous threads need an effectively final reference
            // to the record.
            DbRecord current = record;
            // Parentless records get a route built from their own fields on a separate thread, and
            // only if none exists yet. Any exception in that thread is swallowed, so failures are
            // silent.
            if (record.getParentRecordNumber().trim().contains("00000000000000000000000000000000") || record.getParentRecordNumber().trim().equals("")) {
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            if (current.getRoute() == null) {
                                ItemRecord existingRecord = new ItemRecord(current.getFriendStatus(), current.getTrackType(), current.getParentId() != null && current.getParentId().length() > 0 ? current.getParentId() : "", current.getStrength(), current.getStartTime(), current.getEndTime(), current.getOrdinalValue(), current.getTimestamp());
                                current.setRoute(existingRecord);
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                t.start();
            } else {
                // A sub-type 4 record that has a point makes sure its parent has a route, also on
                // a background thread. The thread returns quietly when the parent is not in the
                // store.
                if (record.getSubType() == 4 && record.getPoint() != null) {
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            try {
                                DbRecord bdRec = LocalRecordStore.getRecordByName(current.getType(), current.getParentRecordNumber());
                                if (bdRec == null)
                                    return;

                                if (bdRec.getRoute() == null) {
                                    ItemRecord existingRecord = new ItemRecord(bdRec.getFriendStatus(), bdRec.getTrackType(), bdRec.getParentId() != null && bdRec.getParentId().length() > 0 ? bdRec.getParentId() : "", bdRec.getStrength(), bdRec.getStartTime(), bdRec.getEndTime(), bdRec.getOrdinalValue(), bdRec.getTimestamp());
                                    bdRec.setRoute(existingRecord);
                                }
                            } catch (Exception e) {
                            }
                        }
                    };
                    t.start();
                }
            }

        } catch (Exception e) {
            Log.e("recResp", e.getMessage());
        }

        // Flagged is set whether or not the detail parsing above succeeded.
        record.setFlagged(true);

        // Sub-type 4 adds a map entry, but only when the record has a parent id. Latitude and
        // longitude are parsed again here, so a position is set even if the earlier block bailed
        // out before reading fields 2 and 3.
        if (record.getSubType() == 4) {

            if (record.getParentId() != null) {

                if (record.getDetails() != null && record.getDetails().contains(",")) {
                    String[] parts = record.getDetails().split(",");

                    if (parts != null && parts.length > 3) {

                        try {
                            record.setLatitude(Double.valueOf(parts[2]));
                            record.setLongitude(Double.valueOf(parts[3]));
                        } catch (Exception e) {
                        }
                    }
                }
                // The record timestamp is converted with DelimitedMessage.toMillis and passed as
                // the entry's time value.
                long clockOffset = DelimitedMessage.toMillis(record.getTimestamp());
                LifeRingApplication.getInstance().addEntry(new GeoEntry(record.getRecordKey(), parentRecordNumber, record.getFriendEnum().ordinal(), new GeoPoint(record.getLatitude(), record.getLongitude()), clockOffset));
            }

        } else if (record.getSubType() == 13) {
            try {
                String[] parts = record.getDetails().split(",");

                DbRecord bdRec = LocalRecordStore.getRecordByName(record.getType(), record.getParentRecordNumber());

                if (parts != null && parts.length > 7) {

                    AppConstants.StatusColor color = record.findIconType(parts[7].trim());
                    LifeRingApplication.getInstance().insertRecord(new ServerEntry(parentRecordNumber, record.getFriendEnum().ordinal(), color));
                    record.setIconType(color);
                    if (bdRec != null) {
                        DbRecord latest = LocalRecordStore.findLatestOfType13(bdRec);
                        // The parent's icon changes only when no newer type-13 record exists. An
                        // unknown parent is queued in the pending fixed set, which the sub-type 0
                        // branch consumes.
                        if (latest == null || latest.getTimestamp() <= record.getTimestamp()) {
                            bdRec.setIconType(record.getIconType());
                        }
                    } else {

                        if (!LifeRingApplication.getInstance().getPendingFixedIds().contains(record.getParentRecordNumber())) {
                            LifeRingApplication.getInstance().getPendingFixedIds().add(record.getParentRecordNumber());
                        }
                    }

                } else {
                    AppConstants.StatusColor color = AppConstants.StatusColor.CLEAR;
                    LifeRingApplication.getInstance().insertRecord(new ServerEntry(parentRecordNumber, record.getFriendEnum().ordinal(), color));
                    record.setIconType(color);
                    if (bdRec != null) {
                        DbRecord latest = LocalRecordStore.findLatestOfType13(bdRec);
                        if (latest == null || latest.getTimestamp() <= record.getTimestamp()) {
                            bdRec.setIconType(color);
                        }
                    } else {

                        if (!LifeRingApplication.getInstance().getPendingFixedIds().contains(record.getParentRecordNumber())) {
                            LifeRingApplication.getInstance().getPendingFixedIds().add(record.getParentRecordNumber());
                        }
                    }
                }

                needsBroadcast = true;
            } catch (Exception e) {
            }
        }

        // These sub-types switch polling off in the application and request a broadcast. Sub-type
        // 10 sets text above but is not in this list.
        if (record.getSubType() == 12 ||
                record.getSubType() == 15 ||
                record.getSubType() == 18 ||
                record.getSubType() == 16 ) {

            LifeRingApplication.getInstance().setPollingActive(false);
            needsBroadcast = true;
        }

        if (LifeRingApplication.getInstance().channelCount > 0 && pendingRecordIds.contains(record.getRecordKey())) {
            if (record.getParentRecordNumber() == null || record.getParentRecordNumber().trim().contains("00000000000000000000000000000000") || record.getParentRecordNumber().trim().equals("")) {
                record.getFriendEnum();
            }
        }

        lastRecord = record;

        // Two broadcasts are sent so that both UI readouts refresh.
        if (needsBroadcast) {
            LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.ACTION_UPDATE_BOTTOM_SHEET"));
            LifeRingApplication.getInstance().sendBroadcast(new Intent("WATCH_UPDATE_HOOKED_READOUT"));
        }
    }

    /**
     * Number of binary bytes consumed; 48 plus the payload length on the binary path, and 0 for a
     * message built from delimited text.
     */
    @Override
    public int getByteOffset() {
        return readOffset;
    }

    /**
     * Delimited decoding. The fields are read in order: time, record number, status, type name,
     * text. Input with a null buffer or an offset outside the field list is ignored.
     */
    @Override
    public void parse(DelimitedMessage buffer, int offset) { //encoding Delimited format
        if (buffer != null && buffer.getFields() != null && offset >= 0 && offset < buffer.getFields().size()) {
            // The starting cursor comes from ProtocolRecordMessage, not from offset directly.
            fields = new ProtocolRecordMessage(buffer, offset);
            int cursor = fields.getOffset();
            recordTime = buffer.getInt(cursor++);

            // Both record numbers are read from the same field
            String parentRecordNumber = "" + buffer.getInt(cursor);
            String recordNumber = "" + buffer.getInt(cursor++);
            int rStatus = buffer.getInt(cursor++);
            // Only an existing local record can be updated. Unlike the binary path, no new record
            // is created, and an unmatched message just logs and returns with nothing flagged.
            DbRecord record = LocalRecordStore.getRecordByName(buffer.getField(cursor++), parentRecordNumber);
            if (record == null) {
                Log.w(logTag, "Error when parsing DBRecordResponseMessage. Record not found in local DB to pair with. dbRecordNumber:" + parentRecordNumber);
                return;
            }
            // The number read above is stored as the record's parent number, and the status field
            // becomes the sub-type.
            record.setParentRecordNumber(recordNumber);
            record.setSubType(rStatus);
            record.setText(buffer.getField(cursor++));

            record.setFlagged(true);
            // The same sub-type 4 and 13 side effects as the binary path, built from values
            // already on the stored record. The map entry's last argument is the record size
            // rather than a converted timestamp.
            if (record.getSubType() == 4) {
                LifeRingApplication.getInstance().addEntry(new GeoEntry(parentRecordNumber, recordNumber, record.getFriendEnum().ordinal(), new GeoPoint(record.getLatitude(), record.getLongitude()), record.getSize()));
            } else if (record.getSubType() == 13) {
                LifeRingApplication.getInstance().insertRecord(new ServerEntry(recordNumber, record.getFriendEnum().ordinal(), record.getIconType()));
            }
        }
    }

    /**
     * The record from the binary constructor; it stays null after construction through the
     * delimited path.
     */
    public DbRecord getLastRecord() {
        return lastRecord;
    }

}
