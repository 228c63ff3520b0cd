/*
 * Builds an outgoing database request from a position, altitude, speed, time and up to count pairs
 * of routing type and name. serialize writes it as colon-separated text after the fields header,
 * and toBytes packs it into bit fields followed by fixed text chunks. Both read items and names
 * only up to count, so each array needs at least count elements.
 */
package app.message;

import java.util.Locale;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.RoutingType;

import app.message.MessageConstants.MessageType;

public class QueryMessage extends BaseMessage {

	private final double latitude;
	private final double longitude;
	private final int altitude, speed;
	private final long time;
	private final int count;
	private final RoutingType [] items;
	private final String [] names;

	public QueryMessage(double latitude, double longitude, int altitude, int speed, long time, int count,
						RoutingType [] items, String [] names) {
		this.setType(MessageType.MSG_DB_REQUEST);
		// Formatting with Locale.US keeps the decimal separator a '.', which parseDouble requires,
		// and leaves at most five decimals, e.g. 12.3456789 becomes 12.34568.
		this.latitude = Double.parseDouble(String.format(Locale.US, "%.05f", latitude));
		this.longitude = Double.parseDouble(String.format(Locale.US, "%.05f", longitude));
		this.altitude = altitude;
		this.speed = speed;
		this.time = time;
		this.count = count;
		this.items = items;
		this.names = names;
	}

	@Override
	public String serialize() {
		StringBuffer buf = new StringBuffer();
		buf.append(this.fields.describe());
		buf.append(":");
		buf.append(this.speed);
		buf.append(":");
		buf.append(this.latitude);
		buf.append(":");
		buf.append(this.longitude);
		buf.append(":");
		buf.append(this.altitude);
		buf.append(":");
		buf.append(this.count);
		buf.append(":");
		buf.append(this.time);
		buf.append(":");
		for (int i = 0; i < this.count; i++) {
			buf.append(this.items[i]);
			buf.append(":");
			buf.append(this.names[i]);
			buf.append(":");
		}
		// Removes the trailing colon left after the last value; with count 0 the text ends with
		// the time.
		buf.deleteCharAt(buf.length() - 1);

		return buf.toString();
	}


	// 32 latitude packed (25 bits) + altitude (7 bits)
	// 32 longitude packed (26 bits) + speed (3 bits) + count (3 bits)
	// 32 time
	// per item 2 type chunks and 7 name chunks of 5 chars
	@Override
	public byte[] toBytes() {
		byte [] packedData = new byte[0];

		// Altitude must fit in 7 bits (0 to 127); in the next word, speed and count must each fit
		// in 3 bits (0 to 7).
		packedData = ByteCodec.concat(packedData, 
				ByteCodec.packBits(new int [] {ByteCodec.encodeLatitude(this.latitude), (int) altitude}, new int [] {25, 7}));

		packedData = ByteCodec.concat(packedData, 
				ByteCodec.packBits(new int [] {ByteCodec.encodeLongitude(this.longitude), (int) speed, count}, new int [] {26, 3, 3}));

		packedData = ByteCodec.concat(packedData, ByteCodec.longToBytes(this.time));
		
		// Each item always takes two type chunks and seven name chunks of up to five characters,
		// padded with empty chunks, so a type keeps 10 characters and a name 35. Example: a
		// 7-character type text gives chunks of 5 and 2.
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < 2; j++) {
				if (j * 5 + 5 < items[i].toString().length()) {
					packedData = ByteCodec.concat(packedData, 
							ByteCodec.textToBytes(items[i].toString().substring(j*5, j*5 + 5)));
				} else if (j * 5 < items[i].toString().length()) {
					packedData = ByteCodec.concat(packedData, 
							ByteCodec.textToBytes(items[i].toString().substring(j*5)));
				} else {
					packedData = ByteCodec.concat(packedData, 
							ByteCodec.textToBytes(""));
				}
			}
			for (int j = 0; j < 7; j++) {
				if (j*5 + 5 < names[i].length()) {
					packedData = ByteCodec.concat(packedData, 
							ByteCodec.textToBytes(names[i].substring(j*5, j*5 + 5)));
				} else if (j*5 < names[i].length()) {
					packedData = ByteCodec.concat(packedData, 
							ByteCodec.textToBytes(names[i].substring(j*5)));
				} else {
					packedData = ByteCodec.concat(packedData, 
							ByteCodec.textToBytes(""));
				}
			}
		}

		return packedData;
	}
}
