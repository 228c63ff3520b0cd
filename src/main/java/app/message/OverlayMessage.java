/*
 * Converts overlay messages between a packed binary layout and objects. The layout is a 4-byte
 * header holding count, version, checksum and status bits, followed by fixed 136-byte entries,
 * each with a start time, an end time and a 128-byte UTF-16LE name. The byte-array constructor
 * decodes the header and entries and records the size that getByteOffset reports, and toBytes
 * packs the same fields back. The no-argument constructor and parse work instead on delimited text
 * fields held in the inherited fields object, which serialize describes.
 */
package app.message;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.comm.DelimitedMessage;
import app.message.MessageConstants.MessageType;
import app.model.EncodedText;

public class OverlayMessage extends BaseMessage {

	private static final String TAG = "o0";

	/**
	 * Set only by the byte-array constructor, so it stays 0 for messages built any other way.
	 */
	private int dataSize = 0;
	private int count, version, checksum, status; // 4 bytes, status is only 1 bit

	private ArrayList<Entry> entries = new ArrayList<Entry>();


	private int errorOffset = 0;

	@Override
	public int getByteOffset() {
		return dataSize;
	}

	@Override
	public String serialize() {
		// The result is the fields description followed by five colons.
		StringBuffer buf = new StringBuffer();


		buf.append(fields.describe());


		buf.append(":");

		buf.append(":");

		buf.append(":");

		buf.append(":");

		buf.append(":");


		return buf.toString();
	}

	@Override
	public String toDisplayString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toDisplayString());


		return buf.toString();
	}

	// 32 bits Count, Version, Checksum, Status
	// then per entry:
	// 4 bytes startTime
	// 4 bytes endTime
	// 128 bytes Name (UTF 16 String)

	int maxEntries = 5;

	@Override
	public byte[] toBytes() {
		byte [] packedBytes = new byte[0];

		packedBytes = ByteCodec.concat(packedBytes,
				ByteCodec.packBits(new int [] {this.getCount(),
				 this.getVersion(),
				 this.getChecksum(),
				 this.getStatus()
				 }, new int [] {4, 4, 4, 1, 3, 16})
				);

		// Writes only the first count entries, and never more than the list holds.
		for (int i = 0; i < this.getCount() && i < entries.size(); i++) {
			Entry entry = entries.get(i);
			packedBytes = ByteCodec.concat(packedBytes, ByteCodec.longToBytes(entry.getStartTime()));
			packedBytes = ByteCodec.concat(packedBytes, ByteCodec.longToBytes(entry.getEndTime()));
			// Arrays.copyOf cuts a long name, or zero-pads a short one, to exactly 128 bytes.
			packedBytes = ByteCodec.concat(packedBytes, Arrays.copyOf(entry.getName().getValue().getBytes(StandardCharsets.UTF_16LE), 128));
		}
		return packedBytes;
	}

	public OverlayMessage(byte [] packedBytes) {
		type = MessageType.MSG_OVERLAY;

		setEnabled(false);
		int i = 0;
		byte [] temp = new byte[4];
		byte [] packedData = new byte[128];

		System.arraycopy(packedBytes, 0, temp, 0, 4);

		// The widths add up to 32 bits, which matches the 4-byte header.
		int [] data = ByteCodec.unpackBits(packedBytes, new int [] {4, 4, 4, 1, 3, 16});

		this.setCount(data[i++]);

		this.setVersion(data[i++]);

		this.setChecksum(data[i++]);

		// After the four reads i is 4, so it also serves as the header length that offsets each
		// entry below.
		this.setStatus((int)data[i++]);

		// Stops at maxEntries even when count is larger. It also stops once the input can't hold a
		// whole entry: a 100-byte input with count 1 needs 0+4+136 = 140 bytes, so no entry is
		// read.
		for (int j = 0; j < this.getCount() && j < maxEntries; j++) {
			int tempOffset = j * 136;
			if (tempOffset + i + 136 > packedBytes.length) {
				break;
			}


			Entry entry = new Entry();

			System.arraycopy(packedBytes, tempOffset + i, temp, 0, 4);
			entry.setStartTime(ByteCodec.readWord(temp));

			System.arraycopy(packedBytes, tempOffset + i + 4, temp, 0, 4);
			// The end time is read in both byte orders, and the first positive reading is kept,
			// else 0.
			long one = ByteCodec.readWord(temp);
			long two = ByteCodec.readWord(ByteCodec.reverse(temp));

			if (one > 0) {
				entry.setEndTime(one);
			} else if (two > 0) {
				entry.setEndTime(two);
			} else {
				entry.setEndTime(0);
			}

			System.arraycopy(packedBytes, tempOffset + i + 8, packedData, 0, 128);
			// trim removes the NUL padding left in the 128-byte slot, since it strips characters
			// up to U+0020.
			String overlayName = new String(packedData, StandardCharsets.UTF_16LE).trim();

			EncodedText eText = new EncodedText(overlayName, overlayName.length());
			entry.setName(eText);

			entries.add(entry);
		}

		// Based on count, not on the entries actually read: count 3 gives 3*136+4 = 412 even for a
		// shorter input.
		dataSize = (this.getCount() * 136) + 4; // 4 for the above 4 int values
	}

	public OverlayMessage() {
		type = MessageType.MSG_OVERLAY;
		setEnabled(false);
		// Needs the application singleton and its messenger to exist already.
		setFields(LifeRingApplication.getInstance().getMessenger().createFields(true));
	}

	@Override
	public void parse(DelimitedMessage m, int index) {
		// Keeps the requested index if parsing fails, otherwise the offset reported by the parsed
		// record.
		this.errorOffset = index;
		if (m == null || m.getFields() == null || index < 0 || index >= m.getFields().size()) {
			Log.e(logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", TAG, index));
		} else {
			fields = new ProtocolRecordMessage(m.getFields(), index);
			this.errorOffset = fields.getOffset();
		}
	}

	/**
	 * Holds one decoded overlay entry: its times as read from the header-relative offsets, and its
	 * trimmed name.
	 */
	public class Entry {

		private EncodedText name;
		long startTime, endTime;

		public EncodedText getName() {
			return name;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public void setName(EncodedText name) {
			this.name = name;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}


	}

	public int getChecksum() {
		return checksum;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setCount(int count) {
		this.count = count;
	}


	public void setChecksum(int checksum) {
		this.checksum = checksum;
	}

	public int getStatus() {
		return status;
	}

	public int getVersion() {
		return version;
	}

	
	public int getCount() {
		return count;
	}

	public ArrayList<Entry> getEntries() {
		return entries;
	}
}
