/*
 * Converts a notification between a packed layout and its fields. The layout is a flags and mode
 * word, an index word, a 16-byte call sign, a timestamp word, a length word, and a UTF-16LE header
 * text of length characters. The byte-array constructor decodes that layout and records in size
 * how many bytes it used. toBytes builds the outgoing flags, index and call sign bytes, followed
 * by zero padding.
 */
package app.message;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.nio.charset.StandardCharsets;

import app.comm.DelimitedMessage;
import app.message.MessageConstants.MessageType;
import app.model.CallSign;
import app.model.EncodedText;

public class PayloadMessage extends BaseMessage {

	int length;
	private EncodedText header;
	long timestamp;
	private int size = 0;
	private int offset = 0;
	private CallSign payload;

	private int index;

	private int flags;

	private int mode;

	private static final String TAG = "n0";

	public PayloadMessage() {
		type =MessageType.MSG_NOTIFICATION;
		setEnabled(false);
		setFields(LifeRingApplication.getInstance().getMessenger().createFields(true));
	}

	public PayloadMessage(byte [] data) {
		type = MessageType.MSG_NOTIFICATION;
		setEnabled(false);
		byte [] temp = new byte[4];
		byte [] packedData = new byte[16];

		System.arraycopy(data, 0, temp, 0, 4);

		// Flags and mode are the top two 2-bit fields of the first word.
		int [] decoded = ByteCodec.unpackBits(data, new int [] {2, 2, 28});

		setFlags(decoded[0]);
		setMode(decoded[1]);
		
		System.arraycopy(data, 4, temp, 0, 4);
		// The index is the top 8 bits of the second word.
		decoded = ByteCodec.unpackBits(temp, new int [] {8, 24});
		setIndex(decoded[0]);

		System.arraycopy(data, 8, packedData, 0, 16);
		payload = new CallSign(ByteCodec.decodeText(packedData));

		System.arraycopy(data, 24, temp, 0, 4);
		setTimestamp(ByteCodec.readWord(temp));
		
		System.arraycopy(data, 28, temp, 0, 4);
		setLength(ByteCodec.toInt(temp));
		 // The header buffer holds up to markerSizeG UTF-16 characters; bytes left unfilled stay
		 // zero and are removed by trim.
		 packedData = new byte [AppConstants.markerSizeG * 2];
		int available = Math.max(0, data.length - 32);
		// Copies the smallest of length × 2, the buffer size and the bytes left after the 32-byte
		// prefix, never fewer than zero. The product is computed as a long so a large length
		// cannot overflow. Example: length 10 with 50 bytes of data copies min(20, 18) = 18 bytes
		// when the buffer is at least that large.
		int byteCount = (int) Math.max(0L, Math.min((long) getLength() * 2,
				Math.min(packedData.length, available)));
		System.arraycopy(data, 32, packedData, 0, byteCount);
		EncodedText eText = new EncodedText();
		eText.setValue(new String(packedData, StandardCharsets.UTF_16LE).trim());
		setHeader(eText);
		
		// Counts only the header bytes actually copied, so the next message starts right after
		// them.
		size = 32 + byteCount;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setHeader(EncodedText header) {
		this.header = header;
	}

	public void setLength(int length) {
		this.length = length;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
	 
	@Override
	public int getByteOffset() {
		return size;
	}

	@Override
	public String serialize() {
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

	// 32 header
	// 32 Payload header
	@Override
	public byte[] toBytes() {
		int i = 0;
		byte [] temp;
		byte [] packedData = new byte[0];
		
		// Mode is always written as 1 and the 28-bit remainder as 0, whatever the mode field
		// holds.
		packedData = ByteCodec.concat(packedData, 
				ByteCodec.packBits(new int [] {this.getFlags(), 1, 0}, new int [] {2, 2, 28}));

		packedData = ByteCodec.concat(packedData, 
				ByteCodec.packBits(new int [] {this.getIndex(), 0}, new int [] {8, 24}));

		String callId = this.getPayload().getValue();
		
		// The call sign is packed five characters at a time, and the final chunk takes whatever is
		// left.
		for (i = 0; callId != null && i < callId.length(); i += 5) {
			if (i + 5 < callId.length()) {
				packedData = ByteCodec.concat(packedData, ByteCodec.textToBytes(callId.substring(i, i+5)));
			} else {
				packedData = ByteCodec.concat(packedData, ByteCodec.textToBytes(callId.substring(i)));
			}
		}
			temp = new byte[1];
		 // Zero bytes pad the call sign area up to byte 24; nothing is added if the chunks already
		 // reach it.
		 for (i = packedData.length; i < 24; i++) {
			temp[0] = 0;
			packedData = ByteCodec.concat(packedData, temp);
		}
		 // 68 more zero bytes follow. A reader of the constructor's layout therefore sees
		 // timestamp 0 and length 0, and the message is 92 bytes when the call sign fits its area.
		 for (i = 0; i < 68; i++) {
			 temp[0] = 0;
				packedData = ByteCodec.concat(packedData, temp);
			}
		 return packedData;
	}

	@Override
	public void parse(DelimitedMessage m, int index) {
		// offset keeps the requested index if the input is rejected; otherwise it moves past the
		// fields header.
		this.offset = index;
		if (m == null || m.getFields() == null || index < 0 || index >= m.getFields().size()) {
			Log.e(logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", TAG, index));
		} else {
			fields = new ProtocolRecordMessage(m.getFields(), index);
			this.offset = fields.getOffset();
		}
	}

	public int getIndex() {
		return index;
	}

	public int getLength() {
		return length;
	}

	public CallSign getPayload() {
		return payload;
	}

	public int getFlags() {
		return flags;
	}
}
