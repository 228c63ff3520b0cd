/*
 * Decodes database query responses into DbRecord objects held in records, either from a packed
 * binary buffer or from a newline-delimited text message. Both paths tag each record with the
 * response's record type and save records into LocalRecordStore. The binary path also asks the
 * messenger for parent records not yet known locally. For 'U' responses it adds text to the
 * application's member name collection and broadcasts an update. getByteOffset reports how far the
 * binary decoder got, so a caller can continue reading the buffer after this message.
 */
package app.message;

import android.content.Intent;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.RoutingType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.comm.DelimitedMessage;
import app.comm.LocalRecordStore;
import app.message.MessageConstants.MessageType;
import app.model.DbRecord;

public class DbResponseMessage extends BaseMessage {

	private int count;

	private int recordType;
	private char responseType;

	/**
	 * Read cursor into the binary buffer; after the binary constructor it equals the bytes
	 * consumed, and it stays 0 on the text path.
	 */
	private int byteOffset;
	private final ArrayList<DbRecord> records = new ArrayList<DbRecord>();

	public DbResponseMessage(List<String> m, int index) {
		type = MessageType.MSG_DB_RESPONSE;
		setEnabled(false);
		parse(new DelimitedMessage(m, "\n"), index);
	}

	// byte count, byte response type, 3 bits record type
	// then per record: type and record key
	// Lat, Lon, Name, Label etc.
	public DbResponseMessage(byte [] packedBytes) {
		// Any exception, such as an index error on a buffer shorter than the layout below, is
		// printed and swallowed, so the object keeps whatever records were appended before the
		// failure.
		try {
			type = MessageType.MSG_DB_RESPONSE;
			setEnabled(false);
			int i = 0;
			byte [] temp = new byte[4];
			byte [] packedData = new byte[16];

			System.arraycopy(packedBytes, 0, temp, 0, 4);

			// The first word splits into 8, 8, 3 and 13 bits, giving count, the response type
			// character and the record type in that order.
			int [] decoded = ByteCodec.unpackBits(packedBytes, new int [] {8, 8, 3,
					13
			});

		count = decoded[i++];

		responseType = (char) decoded[i++];

		recordType = decoded[i++];
			byteOffset = 4;

		// Each key entry is 24 bytes: two 4-byte text chunks joined and trimmed into the type,
		// then a 16-byte key rendered as hex.
		for (int x = 0; x < count; x ++) {
			DbRecord rec = new DbRecord();

			rec.setRequestNumber(recordType);

			StringBuffer temptype = new StringBuffer();
			for (int y = 0; y < 2; y++) {
				System.arraycopy(packedBytes, byteOffset, temp, 0, 4);
				temptype.append(ByteCodec.decodeText(temp));
				byteOffset += 4;
			}

			rec.setType(temptype.toString().trim());

			System.arraycopy(packedBytes, byteOffset, packedData, 0, 16);
			String recordKey = LifeRingApplication.getInstance().toHexString(packedData);
			byteOffset += 16;
			rec.setRecordKey(recordKey);

			records.add(rec);
		}
			// The key section has room for four entries, so the empty slots are skipped: with
			// count 1 the cursor moves from 28 by 3 × 24 = 72 to 100, where the detail section
			// begins.
			byteOffset += (4 - count) * 24;
	 
		// 'L' detail entries follow in the same order as the key entries, 188 bytes each: latitude
		// word, longitude word, 16-byte parent key, 68-byte UTF-16LE name, 28 bytes of details
		// text and a 68-byte UTF-16LE label. uids keeps the parent keys already requested during
		// this message, so each one is asked for once.
		if (responseType == 'L') {
			Set<String> uids = new HashSet<String>();
			for (int j = 0; j < count; j++) {

				DbRecord rec = records.get(j);

				System.arraycopy(packedBytes, byteOffset, temp, 0, 4);
				decoded = ByteCodec.unpackBits(temp, new int [] {25, 7});

				rec.setLatitude(ByteCodec.decodeLatitude(decoded[0]));

				byteOffset += 4;
				System.arraycopy(packedBytes, byteOffset, temp, 0, 4);
				decoded = ByteCodec.unpackBits(temp, new int [] {26, 5, 1});

				rec.setLongitude(ByteCodec.decodeLongitude(decoded[0]));
				rec.setPending(decoded[2] == 1);

				byteOffset += 4;

				System.arraycopy(packedBytes, byteOffset, packedData, 0, 16);
				rec.setParentRecordNumber(LifeRingApplication.getInstance().toHexString(packedData));
				byteOffset += 16;

				StringBuffer buf = new StringBuffer();

				byte [] nameBytes = new byte [68];

				System.arraycopy(packedBytes, byteOffset, nameBytes, 0, 68);
				// 68 bytes decode as 34 UTF-16LE code units; trim also strips trailing NUL
				// padding, since NUL is below space.
				buf.append(new String(nameBytes, StandardCharsets.UTF_16LE).trim());

				byteOffset += 68;

				rec.setName(buf.toString().trim());

				buf = new StringBuffer();
				for (int y = 0; y < 7; y++) {
					System.arraycopy(packedBytes, byteOffset, temp, 0, 4);
					buf.append(ByteCodec.decodeText(temp));
					byteOffset += 4;
				}

				rec.setDetails(buf.toString().trim());

				buf = new StringBuffer();

				byte [] labelBytes = new byte [68];

				System.arraycopy(packedBytes, byteOffset, labelBytes, 0, 68);
				buf.append(new String(labelBytes, StandardCharsets.UTF_16LE).trim());
				byteOffset += 68;

				rec.setLabel(buf.toString().trim());
				rec.setText(buf.toString().trim());

				String labelData;
				// For subtype 0 the label holds ';'-separated parts. FIXEDPT and S2S records need
				// at least three parts: status comes from part 1, track type from part 2, and an
				// optional parent id from part 3. REPORTS records take their ordinal from part 0.
				// Example: "x;s;t;p" gives status s, track type t and parent id p.
				if (rec.getSubType() == 0) {
					labelData = buf.toString();
					String [] dataArray = labelData.split(";");
					if (rec.getFriendEnum() == RoutingType.FIXEDPT ||
							rec.getFriendEnum() == RoutingType.S2S) {


							if (dataArray != null && dataArray.length >= 3) {
								rec.setFriendStatusFromString(dataArray[1]);
								rec.setTrackTypeFromString(dataArray[2]);

								if (dataArray.length > 3) {
									rec.setParentId(dataArray[3].trim());
								}
							}
					} else if (rec.getFriendEnum() == RoutingType.REPORTS &&
							dataArray != null && dataArray.length > 0) {
						rec.setOrdinalFromString(dataArray[0].trim());
					}
				}


				// A parent is requested only when these all hold: at least one channel exists, the
				// parent key passes the blank and zero checks, LocalRecordStore has no record for
				// it, and it was not already requested in this message. The request passes 0, the
				// parent key and the child's type.
				if (LifeRingApplication.getInstance().channelCount > 0  &&
						!rec.getParentRecordNumber().trim().contains("00000000000000000000000000000000") &&
						!rec.getParentRecordNumber().trim().equals("") &&
						LocalRecordStore.getRecord(rec.getFriendEnum(),
								rec.getParentRecordNumber()) == null &&
						!uids.contains(rec.getParentRecordNumber())) {
					uids.add(rec.getParentRecordNumber());
					DbRecordRequest db = new DbRecordRequest(0, rec.getParentRecordNumber(), rec.getType());

					db.setFields(LifeRingApplication.getInstance().getMessenger().createFields(false));
					LifeRingApplication.getInstance().getMessenger().enqueue(db);
				}

				// A record already stored under the same routing type and key is left untouched.
				if (LocalRecordStore.getRecord(rec.getFriendEnum(), rec.getRecordKey()) == null) {
					LocalRecordStore.storeRecord(rec, false);
				}

			}
		} else if (responseType == 'U') {

			// 'U' entries are 92 bytes each: 28 bytes of text read into name, then 64 bytes of
			// text. That second text is trimmed and added to the member name collection under its
			// lock, but only when the collection exists.
			for (int j = 0; j < count; j++) {
				StringBuffer buf1 = new StringBuffer();
				for (int y = 0; y < 7; y++) {
					System.arraycopy(packedBytes, byteOffset, temp, 0, 4);
					buf1.append(ByteCodec.decodeText(temp));
					byteOffset += 4;
				}

				String name = buf1.toString().trim();
				buf1 = new StringBuffer();
				for (int y = 0; y < 16; y++) {
					System.arraycopy(packedBytes, byteOffset, temp, 0, 4);
					buf1.append(ByteCodec.decodeText(temp));
					byteOffset += 4;
				}
				if (LifeRingApplication.getInstance().getMemberNames() != null) {
					synchronized (LifeRingApplication.getInstance().getMemberNames()) {
						LifeRingApplication.getInstance().getMemberNames().add(buf1.toString().trim());
					}
				}
			}
			LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.COMPANY_UPDATE"));
		} else {
			Log.i(logTag, "Unsupported DBResponse Message. Response Type:" + responseType);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	}

	@Override
	public int getByteOffset() {
		return byteOffset;
	}

	@Override
	public void parse(DelimitedMessage m, int offset) {

		if (m == null || m.getFields() == null || offset < 0 || offset >= m.getFields().size()) {
			return;
		}
		fields = new ProtocolRecordMessage(m, offset);
		offset = fields.getOffset();

		// The text form puts the record type before count, unlike the binary header, and skips the
		// single field that follows the response type.
		recordType = m.getInt(offset++);

		int count = m.getInt(offset++);

		char responseType = m.getChar(offset++);
		
		offset++; // one field is skipped
		
		for (int i = 0; i < count; i++) {
			DbRecord rec = new DbRecord();

			rec.setRequestNumber(recordType);
			rec.setRecordKey(m.getInt(offset++) + "");
			rec.setType(m.getField(offset++));

			if (responseType == 'L') { // Is Location response

				rec.setLatitude(m.getDouble(offset++));
				rec.setLongitude(m.getDouble(offset++));
				rec.setName(m.getField(offset++));
				rec.setDetails(m.getField(offset++));
				rec.setLabel(m.getField(offset++));

			} else {
				// The response type does not change between records, so any type other than 'L'
				// returns on the first record and nothing is added or stored.
				Log.i(logTag, "Unsupported DBResponse Message. Response Type:" + responseType);
				return;
			}
			records.add(rec);
			LocalRecordStore.storeRecord(rec, false);
		}

	}

	public ArrayList<DbRecord> getRecords() {
		return records;
	}

	public int getRecordType() {
		return recordType;
	}

}
