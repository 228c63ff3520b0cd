/*
 * Carries a track identifier with a numeric id, a source type label and a level, convertible
 * between packed bytes and colon-separated text. The packed form is a 32-bit header of id, type
 * code, level and ident length, followed by the ident in 4-byte chunks of five characters.
 * typeName and typeCode convert between the header's type code and the label. parse and serialize
 * use the same field order and escape the ident, so text written by one is read by the other.
 */
package app.message;

import java.util.List;

import app.comm.DelimitedMessage;
import app.message.MessageConstants.MessageType;

public class TrackMessage extends BaseMessage {
	/**
	 * Parse cursor; after parse it points past the last field read.
	 */
	private int index = 0;
	/**
	 * Bytes consumed by the byte-array constructor, returned by getByteOffset.
	 */
	private int size = 0;
	private String type2;
	private String ident;
	private int level, id;

	public String getIdent() {
		return ident;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setType2(String type) {
		this.type2 = type;
	}

	public void setIdent(String ident) {
		this.ident = ident;
	}

	public void setId(int id) {
		this.id = id;
	}

	public TrackMessage() {
		type = MessageType.MSG_TRACK_DLSPEC;
		setEnabled(false);
	}

	public TrackMessage(List<String> m, int offset) {
		type = MessageType.MSG_TRACK_DLSPEC;
		setEnabled(false);
		parseList(m, offset);
	}

	public TrackMessage(byte[] packedBytes) {
		type = MessageType.MSG_TRACK_DLSPEC;
		setEnabled(false);

		byte[] temp = new byte[4];

		System.arraycopy(packedBytes, 0, temp, 0, 4);

		// Header bits: 16 for id, 5 for type code, 2 for level and 9 for ident length in
		// characters.
		int[] decoded = ByteCodec.unpackBits(temp, new int[] { 16, 5, 2, 9 });

		
		this.setId(decoded[0]);
		
		this.setType2(typeName(decoded[1]));
		
		this.setLevel(decoded[2]);
		
		// One 4-byte chunk holds five characters, so the chunk count is the length divided by 5,
		// rounded up. It is then capped by the whole words after the header. Example: length 12
		// gives 3 chunks and size 16, but the same header on a 12-byte buffer gives 2 chunks and
		// size 12.
		int numBytes = decoded[3] / 5;
		if (decoded[3] % 5 != 0) {
			numBytes++;
		}
		int maxChunks = Math.max(0, (packedBytes.length - 4) / 4);
		if (numBytes > maxChunks) {
			numBytes = maxChunks;
		}

		StringBuilder idNum = new StringBuilder();
		// Read in track number
		for (int j = 0; j < numBytes; j++) {
			System.arraycopy(packedBytes, 4 + (j * 4), temp, 0, 4);
			idNum.append(ByteCodec.decodeText(temp));

		}
		this.setIdent(idNum.toString());

		size = 4 + (numBytes * 4);
	}

	/**
	 * Codes 1 to 27 map to labels; 0 and any other value give "MANUAL".
	 */
	private String typeName(int typeValue) {
		switch (typeValue) {
		case 1:
			return "AIS";
		case 2:
			return "TADILJ";
		case 3:
			return "INTEL";
		case 4:
			return "SPI";
		case 5:
			return "VMF";
		case 6:
			return "SAR";
		case 7:
			return "REL";
		case 8:
			return "OTHT";
		case 9:
			return "DIS";
		case 10:
			return "SPDR";
		case 11:
			return "COT";
		case 12:
			return "NFFI";
		case 13:
			return "TAG";
		case 14:
			return "JDSS";
		case 15:
			return "DTCS";
		case 16:
			return "CAP";
		case 17:
			return "SIMON";
		case 18:
			return "XHAIR";
		case 19:
			return "FAA";
		case 20:
			return "ADSB";
		case 21:
			return "ECHO";
		case 22:
			return "KLEOS";
		case 23:
			return "HE360";
		case 24:
			return "OPT";
		case 25:
			return "HEX";
		case 26:
			return "SANDBOX";
		case 27:
			return "DRONE";
		default:
			return "MANUAL";
		}
	}

	/**
	 * Maps labels back to codes when packing. Several labels share a code, so not every label
	 * reads back unchanged. "TRAP", "TIBS", "ELINT", "MSS" and "INTEL" all give 3, which reads
	 * back as "INTEL". "CSAR" reads back as "SAR", and "JU" as "FAA". Unknown labels, including
	 * "MANUAL" in capitals, give 0.
	 */
	int typeCode(String type) {
		if (type.equals("Manual"))
			return 0;
		else if (type.equals("AIS"))
			return 1;
		else if (type.equals("TADILJ"))
			return 2;
		else if (type.equals("MSS"))
			return 3;
		else if (type.equals("SPI"))
			return 4;
		else if (type.equals("VMF"))
			return 5;
		else if (type.equals("SAR"))
			return 6;
		else if (type.equals("CSAR"))
			return 6;
		else if (type.equals("REL"))
			return 7;
		else if (type.equals("OTHT"))
			return 8;
		else if (type.equals("DIS"))
			return 9;
		else if (type.equals("SPDR"))
			return 10;
		else if (type.equals("TAG"))
			return 13;
		else if (type.equals("COT"))
			return 11;
		else if (type.equals("TRAP"))
			return 3;
		else if (type.equals("TIBS"))
			return 3;
		else if (type.equals("ELINT"))
			return 3;
		else if (type.equals("DTCS"))
			return 15;
		else if (type.equals("JDSS"))
			return 14;
		else if (type.equals("NFFI"))
			return 12;
		else if (type.equals("CAP"))
			return 16;
		else if (type.equals("SIMON"))
			return 17;
		else if (type.equals("XHAIR"))
			return 18;
		else if (type.equals("JU"))
			return 19;
		else if (type.equals("INTEL"))
			return 3;
		else if (type.equals("FAA"))
			return 19;
		else if (type.equals("ADSB"))
			return 20;
		else if (type.equals("ECHO"))
			return 21;
		else if (type.equals("KLEOS"))
			return 22;
		else if (type.equals("HE360"))
			return 23;
		else if (type.equals("OPT"))
			return 24;
		else if (type.equals("HEX"))
			return 25;
		else if (type.equals("SANDBOX"))
			return 26;
		else if (type.equals("DRONE"))
			return 27;
		else
			return 0;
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

		buf.append(this.getId());

		buf.append(":");

		buf.append(this.getType2());

		buf.append(":");

		buf.append(this.getLevel());

		buf.append(":");

		// parse reverses this with decodeEscapes using the same false flag.
		buf.append(DelimitedMessage.encodeEscapes(
				this.getIdent(), false));

		return buf.toString();
	}

	@Override
	public String toDisplayString() {
		StringBuffer buf = new StringBuffer();

		buf.append(super.toDisplayString());
		buf.append(fields.describe());

		buf.append(this.getType2());

		return buf.toString();
	}

	// 32 bits id,type,level,numBytes
	// n bits Ident (5 character string)
	@Override
	public byte[] toBytes() {
		int i = 0;
		byte[] packedData = new byte[0];

		String ident = this.getIdent();
	

		// The ident length goes into the 9-bit field, so it must not exceed 511 characters.
		packedData = ByteCodec.concat(
				packedData,
				ByteCodec.packBits(new int[] { (int) this.getId(),
						(int) typeCode(this.getType2()), (int) this.getLevel(),
						ident.length(), 0 }, new int[] { 16, 5, 2, 9 }));

		// Chunks of five characters, with the last holding the remainder, match the chunk count
		// the constructor derives from the length.
		for (i = 0; i < ident.length(); i = i + 5) {
			if (i + 5 < ident.length()) {
				packedData = ByteCodec.concat(packedData,
						ByteCodec.textToBytes(ident.substring(i, i + 5)));
			} else {
				packedData = ByteCodec.concat(packedData,
						ByteCodec.textToBytes(ident.substring(i)));
			}
		}
		return packedData;
	}

	@Override
	public void parse(DelimitedMessage m, int index) {
		this.index = index;
		// Input that fails these checks leaves the fields header and all values unchanged.
		if (m != null && m.getFields() != null && index >= 0 && index < m.getFields().size()) {
			fields = new ProtocolRecordMessage(m.getFields(), index);
			this.index = fields.getOffset();

			setId(m.getInt(this.index++));

			setType2(m.getField(this.index++));

			setLevel(m.getInt(this.index++));

			setIdent(DelimitedMessage.decodeEscapes(m.getField(this.index++),
					false));
		}
	}


	public int getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public String getType2() {
		return type2;
	}
}
