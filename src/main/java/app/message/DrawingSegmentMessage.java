/*
 * Decodes and encodes one whiteboard drawing shape in two wire forms: a colon-delimited text
 * record and a packed sequence of 32-bit words. Either the byte-array constructor or parse() fills
 * the shared style fields first. Then, by object type, they decode the shape data into the lazily
 * created point list and usually into a SegmentData. serialize() and toBytes() write the same
 * fields back out, handing every shape except the point-list polyline to the segment object. The
 * cursor and length fields record how far decoding got, and getByteOffset() returns that consumed
 * byte length to the caller.
 */
package app.message;

import app.message.MessageConstants.MessageType;
import android.util.Log;

import app.comm.DelimitedMessage;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.segments.PolylineSegment;
import com.lornevex.android.apps.liferingwatch.jv.segments.QuadArcSegment;
import com.lornevex.android.apps.liferingwatch.jv.segments.QuadSegment;
import com.lornevex.android.apps.liferingwatch.jv.segments.SegmentData;
import com.lornevex.android.apps.liferingwatch.jv.segments.TextSegment;
import com.lornevex.android.apps.liferingwatch.jv.segments.TriSegment;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.google.android.gms.maps.model.LatLng;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * This is an implementation of abstract class BaseMessage for a whiteboard sketch drawing that is sent chunked
 * into individual shapes.
 *
 * When encoded as a String
 *
 * The fields that compose a DrawingSegmentMessage are:
 *    [0] latitude
 *    [1] longitude
 *    [2] radius / strokewidth
 *    [3] fillstyle
 *    [4] opacity
 *    [5] line width
 *    [6] line style
 *    [7] flags
 *    [8] label
 *    [9] messageId
 *    [10] objectType
 *    [11] point count (polyline) or segment data
 *    [12] Point List String (polyline)
 *
 * When encoded as Bytes
 *
 *    [0][32 bits] messageId             7
 *    [0][32 bits] objectType            6
 *    [0][32 bits] unused (0)            3
 *    [0][32 bits] flags                 11
 *    [0][32 bits] line color            5
 *    [1][32 bits] label                 32
 *    [2][32 bits] opacity               8
 *    [2][32 bits] line width            8
 *    [2][32 bits] line style            8
 *    [2][32 bits] fill style            8
 *    followed by object type specific data; for a polyline:
 *    [3][32 bits] point count           11 (low bits of 21/11)
 *    for each point
 *    [4][32 bits] latitude              25
 *    [5][32 bits] longitude             26
 *    [6][32 bits] next latitude
 *    [7][32 bits] next longitude
 *    ...
 */
public class DrawingSegmentMessage extends BaseMessage {
	private static final String TAG = AppConstants.appName;
	private static final String CLASS_NAME = DrawingSegmentMessage.class.getSimpleName();

	/**
	 * In byte decoding the read helpers overwrite this and longitude once per point, so after
	 * decoding they hold the last point read.
	 */
	private double latitude;
	private double longitude;
	private double strokeWidth;
	/**
	 * Chooses the shape branch: 0 point-list polyline, 1 quad, 2 triangle, 3 quad arc, 4 text, 5
	 * polyline segment. In byte form it takes 6 bits, so values run 0 to 63.
	 */
	private int objectType = 0;
	private int flags;
	private int opacity = 0;
	private int lineStyle = 0;
	/**
	 * Packed into 7 bits in byte form, giving 0 to 127.
	 */
	private int messageId;
	private String label = "";
	private int fillStyle = 0;
	private int pointCount;
	private int lineWidth = 0;

	/**
	 * Number of payload bytes consumed by the byte constructor. It stays 0 when a count check
	 * fails, when the type is unknown, and for messages built from text.
	 */
	private int length = 0;

	// points
	private PointList points;

	/**
	 * Shared position counter. The byte constructor uses it as a 32-bit word index, and parse()
	 * uses it as a field index.
	 */
	private int cursor = 0;

	/**
	 * Occupies the last 5 bits of the first header word, so 0 to 31.
	 */
	private int lineColor = 0;
	
	// shape data for object types other than the point list polyline
	private SegmentData segment; 

	// Constructors
	public DrawingSegmentMessage() {
		type = MessageType.MSG_WHITEBOARD;
		setEnabled(true);
	}

	/**
	 * The fields are wrapped and decoded through parseList, so the record layout is the one
	 * parse() reads.
	 */
	public DrawingSegmentMessage(List<String> fields, int offset) {
		super();

		type = MessageType.MSG_WHITEBOARD;
		setEnabled(true);
		parseList(fields, offset);
	}

	/**
	 * The payload must start with three header words: ids and flags, a 4-byte label, then the four
	 * 8-bit style values. The bytes after them depend on the object type. The first three words
	 * are copied without a length check.
	 */
	public DrawingSegmentMessage(byte[] payload) {
		super();
		type = MessageType.MSG_WHITEBOARD;
		setEnabled(true);

		cursor = 0;
		byte[] tempByte = new byte[4];
		int[] tempLong = new int[5];
		// Widths add to 32. The third value is a 3-bit field that is read and then ignored.
		int[] fmt = new int[] { 7, 6, 3, 11, 5 };

		// parse out the header fields [7, 6, 3, 11, 5]
		System.arraycopy(payload, (cursor * 4), tempByte, 0, 4);
		// Result slots follow fmt order: [0] message id, [1] object type, [2] ignored, [3] flags,
		// [4] line color.
		tempLong = ByteCodec.unpackBits(tempByte, fmt);
		setMessageId(tempLong[0]);
		setObjectType(tempLong[1]);
		setFlags(tempLong[3]);
		setLineColor(tempLong[4]);
		cursor++;
		
		// label
		System.arraycopy(payload, (cursor * 4), tempByte, 0, 4);
		// The label is exactly one 4-byte word.
		setLabel(ByteCodec.decodeText(tempByte));
		cursor++;

		// [opacity=8, lineWidth=8, lineStyle=8, fillStyle=8]
		fmt = new int[] { 8, 8, 8, 8 };
		System.arraycopy(payload, (cursor * 4), tempByte, 0, 4);
		tempLong = ByteCodec.unpackBits(tempByte, fmt);
		setOpacity(tempLong[0]);
		setLineWidth(tempLong[1]);
		setLineStyle(tempLong[2]);
		setFillStyle(tempLong[3]);
		cursor++;

		// The cursor is 3 here, so every shape's data starts at byte 12.
		switch (getObjectType()) {

		case 0: // point list polyline
			
			System.arraycopy(payload, (cursor * 4), tempByte, 0, 4);
			// One word split 21/11; only the second part is used, so at most 2047 points.
			tempLong = ByteCodec.unpackBits(tempByte, new int[] { 21, 11 });

			// the low 11 bits hold the point count
			setPointCount(tempLong[1]);
			cursor++;

			// The product is taken as a long, and a count that runs past the payload logs a
			// warning and leaves length 0 instead of copying.
			if (!hasBytes(payload, cursor * 4, (long) getPointCount() * 8)) {
				Log.w(TAG, String.format("%s - point count [%d] exceeds payload length", CLASS_NAME, getPointCount()));
				length = 0;
				break;
			}

			// Eight bytes per point: a latitude word followed by a longitude word.
			byte[] buff = new byte[getPointCount() * 8];
			System.arraycopy(payload, (cursor * 4), buff, 0, getPointCount() * 8);
			cursor += (getPointCount() * 2);
			
			readPointsArray(buff);
			
			length = (cursor * 4);
			
			break;

		case 5: // polyline segment
			
			System.arraycopy(payload, (cursor * 4), tempByte, 0, 4);
			// Widths 6+4+1+5+16 fill one word. The point count here is limited to 63, and the last
			// two fields are not used.
			tempLong = ByteCodec.unpackBits(tempByte, new int[] { 6, 4, 1, 5, 16 });
			
			setPointCount(tempLong[0]);  // the first 6 bits
			int colorIndex = tempLong[1];
			boolean closeFlag = (tempLong[2] == 1) ? true : false;
			cursor++;

			// Same bounds check as the point-list case, using this 6-bit count.
			if (!hasBytes(payload, cursor * 4, (long) getPointCount() * 8)) {
				Log.w(TAG, String.format("%s - point count [%d] exceeds payload length", CLASS_NAME, getPointCount()));
				length = 0;
				break;
			}
			
			// read the point data
			byte[] polygonData = new byte[getPointCount() * 8];
			ArrayList data = new ArrayList<>();
			System.arraycopy(payload, (4 * cursor), polygonData, 0, getPointCount() * 8);
			readPointBlock(polygonData);
			
			segment = new PolylineSegment(getPoints(), getOpacity(), getLineWidth(), getLineStyle(), getLatitude(),
					getLongitude(), getFillStyle(), getMessageId(), closeFlag);
			setSegment(segment);
			
			length = ((cursor + pointCount * 2) * 4);
			
			break;

		case 4: // text

			System.arraycopy(payload, (cursor * 4), tempByte, 0, 4);
			// Start row, start column and character count each take one full word, read in that
			// order.
			int startRow = (int) ByteCodec.readWord(tempByte);
			cursor++;

			System.arraycopy(payload, (cursor * 4), tempByte, 0, 4);
			int startCol = (int) ByteCodec.readWord(tempByte);
			cursor++;

			System.arraycopy(payload, (cursor * 4), tempByte, 0, 4);
			int edgeCount = (int) ByteCodec.readWord(tempByte);
			cursor++;

			// Allows two payload bytes per character.
			if (!hasBytes(payload, cursor * 4, (long) edgeCount * 2)) {
				Log.w(TAG, String.format("%s - character count [%d] exceeds payload length", CLASS_NAME, edgeCount));
				length = 0;
				break;
			}

			StringBuffer labelBuffer = new StringBuffer();
			// Each character is decoded from a two-byte offset relative to the current cursor
			// word.
			for (int i = 0; i < (edgeCount); i++) {
				System.arraycopy(payload, (cursor * 4) + (i * 2), tempByte, 0, 2);
				// two bytes per character
				labelBuffer.append(new String(tempByte, StandardCharsets.UTF_16LE));
			}
			segment = new TextSegment(startRow, startCol, labelBuffer.toString(), getOpacity(), getLineWidth(),
					getLineStyle(), getLatitude(), getLongitude(), getStrokeWidth(), getFillStyle(), getMessageId());
			// The reported length is (6 + character count) * 4 bytes.
			cursor += (edgeCount * 1);
			
			length = (cursor * 4);

			break;

		case 1: // quad
			// A quad is two 8-byte points, 16 bytes in all, taking the cursor from 3 to 7 and
			// giving a length of 28 bytes.
			byte[] shapeBuff = new byte[16];
			System.arraycopy(payload, (4 * cursor), shapeBuff, 0, 16);
			cursor +=4;

			// Indexes 0 and 1 below assume the point list was empty before this call.
			readFirstTwoPoints(shapeBuff);

			LatLng startPoint = (LatLng) getPoints().get(0);
			LatLng endPoint = (LatLng) getPoints().get(1);
			
			segment = new QuadSegment(startPoint, endPoint, getOpacity(), getLineWidth(), getLineStyle(),
					getLatitude(), getLongitude(), getFillStyle(), getMessageId());
			setSegment(segment);
			
			length = cursor * 4;

			break;
			
		case 3: // quad arc
			// Same 16-byte two-point layout as the quad, decoded with readPointPair.
			byte[] arcBuff = new byte[16];
			System.arraycopy(payload, (4 * cursor), arcBuff, 0, 16);
			cursor += 4;

			readPointPair(arcBuff);

			startPoint = (LatLng) getPoints().get(0);
			endPoint = (LatLng) getPoints().get(1);
			
			segment = new QuadArcSegment(startPoint, endPoint, getOpacity(), getLineWidth(), getLineStyle(),
			getLatitude(), getLongitude(), getFillStyle(), getMessageId());
			setSegment(segment);
			
			length = cursor * 4;
			
			break;
			
		case 2: // triangle
			// One 8-byte point, then a rotation word, so the length is (3+2+1)*4 = 24 bytes.
			byte[] triBuff = new byte[8];
			System.arraycopy(payload, (4 * cursor), triBuff, 0, 8);
			cursor +=2;
			
			// only one point for triangles
			readPoint(triBuff);

			// The rotation follows the point and is read as a plain word.
			System.arraycopy(payload, (4 * cursor), tempByte, 0, 4);
			int rotation = (int) ByteCodec.readWord(tempByte);
			cursor++;

			segment = new TriSegment((LatLng) getPoints().get(0), getOpacity(), getLineWidth(), getLineStyle(), rotation,
					getMessageId());
			setSegment(segment);
			
			length = cursor * 4;

			break;

		default:
			length = 0;
			break;
		}
	}

	/**
	 * Sums in long so offset plus a large count cannot wrap around int and pass the check. Null,
	 * negative offset or negative count all fail.
	 */
	private static boolean hasBytes(byte[] payload, int offset, long count) {
		return (payload != null) && (offset >= 0) && (count >= 0) && ((long) offset + count <= payload.length);
	}


	// gets/sets

	public int getLineWidth() {
		return lineWidth;
	}
	
	public int getLineColor() {
		return lineColor;
	}

	
	public double getLatitude() {
		return latitude;
	}

	public int getPointCount() {
		return pointCount;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getObjectType() {
		return objectType;
	}

	public int getOpacity() {
		return opacity;
	}

	public int getFlags() {
		return flags;
	}

	public double getStrokeWidth() {
		return strokeWidth;
	}

	public int getFillStyle() {
		return fillStyle;
	}

	/**
	 * Decodes one 8-byte point from the start of buffer, updates latitude and longitude, appends
	 * the point to the list, and notifies the application once.
	 */
	public void readPoint(byte[] buffer) {
		byte[] tempByte = new byte[4];
		int[] tempLong = new int[2];
		// Only the first 25 bits of the latitude word and the first 26 bits of the longitude word
		// carry the coordinate; the rest is padding.
		int[] latFormat = new int[] { 25, 7 };
		int[] lonFormat = new int[] { 26, 6 };

		System.arraycopy(buffer, 0, tempByte, 0, 4);
		tempLong = ByteCodec.unpackBits(tempByte, latFormat);
		setLatitude(ByteCodec.decodeLatitude(tempLong[0]));

		System.arraycopy(buffer, 4, tempByte, 0, 4);

		tempLong = ByteCodec.unpackBits(tempByte, lonFormat);
		setLongitude(ByteCodec.decodeLongitude(tempLong[0]));

		LatLng point = new LatLng(getLatitude(), getLongitude());
		getPoints().add(point);
		
		LifeRingApplication.getInstance().onPointDecoded();
		
	}

	/**
	 * Reads exactly two consecutive 8-byte points, so buffer needs at least 16 bytes. Both are
	 * appended in order.
	 */
	public void readFirstTwoPoints(byte[] buffer) {
		byte[] tempByte = new byte[4];
		int[] tempLong = new int[2];
		int[] latFormat = new int[] { 25, 7 };
		int[] lonFormat = new int[] { 26, 6 };

		int blockSize = 8;

		for (int i = 0; i < 2; i++) {
			System.arraycopy(buffer, (i * blockSize), tempByte, 0, 4);
			tempLong = ByteCodec.unpackBits(tempByte, latFormat);
			setLatitude(ByteCodec.decodeLatitude(tempLong[0]));
			System.arraycopy(buffer, (i * blockSize) + 4, tempByte, 0, 4);
			tempLong = ByteCodec.unpackBits(tempByte, lonFormat);
			setLongitude(ByteCodec.decodeLongitude(tempLong[0]));
			LatLng point = new LatLng(getLatitude(), getLongitude());
			getPoints().add(point);
			
			LifeRingApplication.getInstance().onPointDecoded();
		}

	}

	/**
	 * Decodes every 8-byte block in buffer as one point.
	 */
	public void readPointsArray(byte[] buffer) {
		byte[] tempByte = new byte[4];
		int[] tempLong = new int[2];
		int[] latFormat = new int[] { 25, 7 };
		int[] lonFormat = new int[] { 26, 6 };

		int blockSize = 8; // 8 bytes of data in each block

		// An empty buffer, or one whose length is not a multiple of 8, adds no points at all; it
		// is not partially read. For example, 20 bytes add nothing.
		if ((buffer.length > 0) && (buffer.length % blockSize == 0)) {
			for (int i = 0; i < (buffer.length / blockSize); i++) {
				System.arraycopy(buffer, (i * blockSize), tempByte, 0, 4);

				tempLong = ByteCodec.unpackBits(tempByte, latFormat);
				setLatitude(ByteCodec.decodeLatitude(tempLong[0]));

				System.arraycopy(buffer, (i * blockSize) + 4, tempByte, 0, 4);
				tempLong = ByteCodec.unpackBits(tempByte, lonFormat);
				setLongitude(ByteCodec.decodeLongitude(tempLong[0]));

				LatLng point = new LatLng(getLatitude(), getLongitude());
				getPoints().add(point);
				
				LifeRingApplication.getInstance().onPointDecoded();
			}
		}
	}

	/**
	 * Same loop as readPointsArray; the polyline-segment branch uses it to fill the point list
	 * before building the PolylineSegment.
	 */
	public void readPointBlock(byte[] buffer) {
		byte[] tempByte = new byte[4];
		int[] tempLong = new int[2];
		int[] latFormat = new int[] { 25, 7 };
		int[] lonFormat = new int[] { 26, 6 };

		int blockSize = 8; // 8 bytes of data in each point

		if ((buffer.length > 0) && (buffer.length % blockSize == 0)) {
			for (int j = 0; j < (buffer.length / blockSize); j++) {
				System.arraycopy(buffer, (j * blockSize), tempByte, 0, 4);

				tempLong = ByteCodec.unpackBits(tempByte, latFormat);
				setLatitude(ByteCodec.decodeLatitude(tempLong[0]));

				System.arraycopy(buffer, (j * blockSize) + 4, tempByte, 0, 4);
				tempLong = ByteCodec.unpackBits(tempByte, lonFormat);
				setLongitude(ByteCodec.decodeLongitude(tempLong[0]));

				LatLng point = new LatLng(getLatitude(), getLongitude());
				getPoints().add(point);
				
				LifeRingApplication.getInstance().onPointDecoded();
			}
		}
	}

	/**
	 * Two-point reader used for the quad arc, with the same layout and notifications as
	 * readFirstTwoPoints.
	 */
	public void readPointPair(byte[] buffer) {
		byte[] tempByte = new byte[4];
		int[] tempLong = new int[2];
		int[] latFormat = new int[] { 25, 7 };
		int[] lonFormat = new int[] { 26, 6 };

		int blockSize = 8;

		for (int j = 0; j < 2; j++) {
			System.arraycopy(buffer, (j * blockSize), tempByte, 0, 4);
			tempLong = ByteCodec.unpackBits(tempByte, latFormat);
			setLatitude(ByteCodec.decodeLatitude(tempLong[0]));
			System.arraycopy(buffer, (j * blockSize) + 4, tempByte, 0, 4);
			tempLong = ByteCodec.unpackBits(tempByte, lonFormat);
			setLongitude(ByteCodec.decodeLongitude(tempLong[0]));
			LatLng point = new LatLng(getLatitude(), getLongitude());
			getPoints().add(point);
			
			LifeRingApplication.getInstance().onPointDecoded();
		}
	}

	public void setLineStyle(int newStyle) {
		lineStyle = newStyle;
	}

	public void setLabel(String newLabel) {
		label = newLabel;
	}

	public void setMessageId(int newID) {
		messageId = newID;
	}

	public void setLineWidth(int newWidth) {
		lineWidth = newWidth;
	}
	
	public void setLineColor(int newColor) {
		lineColor = newColor;
	}
	
	public void setLatitude(double newLatitude) {
		latitude = newLatitude;
	}

	public void setPointCount(int num) {
		pointCount = num;
	}

	public void setLongitude(double newLongitude) {
		longitude = newLongitude;
	}

	public void setObjectType(int newType) {
		objectType = newType;
	}

	public void setOpacity(int newOpacity) {
		opacity = newOpacity;
	}

	public void setFlags(int newFlags) {
		flags = newFlags;
	}

	/**
	 * Callers use this to find where the next data starts after a byte-decoded message.
	 */
	@Override
	public int getByteOffset() {
		return length;
	}
	
	public void setStrokeWidth(double newWidth) {
		strokeWidth = newWidth;
	}

	/**
	 * Replaces the whole point list with a new one built from v instead of appending to it.
	 */
	public void setPointsFromString(String v) {
		points = new PointList(v);
	}
	
	/**
	 * Writes the record prefix from fields, then values in the same order parse() reads them.
	 * Shape types 1 to 4 add the segment's own text. Type 0 adds the count and the encoded points.
	 * Any other type logs a warning and leaves the string ending in a colon.
	 */
	@Override
	public String serialize() {
		StringBuffer buff = new StringBuffer();
		buff.append(fields.describe());
		buff.append(":");
		buff.append(latitude);
		buff.append(":");
		buff.append(longitude);
		buff.append(":");
		buff.append(strokeWidth);
		buff.append(":");
		buff.append(getFillStyle());
		buff.append(":");
		buff.append(getOpacity());
		buff.append(":");
		buff.append(getLineWidth());
		buff.append(":");
		buff.append(getLineStyle());
		buff.append(":");
		buff.append(getFlags());
		buff.append(":");
		buff.append(getLabel());
		buff.append(":");
		buff.append(messageId);
		buff.append(":");
		buff.append(objectType);
		buff.append(":");

		switch (objectType) {
		
		case 1:
		case 2:
		case 3:
		case 4:
			buff.append(segment.serialize());
			break;
			
		// The stored pointCount is written rather than the current list size.
		case 0:
			buff.append(pointCount);  // append the point count
			buff.append(":");
			String points = this.points.encode();
			buff.append(points);
			break;

		default:
			Log.w(TAG, "DrawingSegmentMessage -- Attempting to send unknown object type: " + getObjectType());
			break;
		}

		return buff.toString();
	}


	public void setFillStyle(int newFill) {
		fillStyle = newFill;
	}

	public void setSegment(SegmentData segment) {
		this.segment = segment;
	}


	@Override
	public String toDisplayString() {
		StringBuffer buff = new StringBuffer();
		buff.append(super.toDisplayString());
		
		return buff.toString();
	}

	/**
	 * Writes the header in the same word layout the byte constructor reads: header word, label,
	 * style word, then shape data.
	 */
	@Override
	public byte[] toBytes() {
		// header stuff
		byte[] buffer = new byte[0];;
		byte[] tempByte = new byte[0];

		// Slot 2 is always written as 0, which matches the 3 bits the decoder ignores.
		tempByte = ByteCodec.packBits(new int[] { getMessageId(), getObjectType(), 0, getFlags(), getLineColor() },
				new int[] { 7, 6, 3, 11, 5 });
		buffer = ByteCodec.concat(buffer, tempByte);

		buffer = ByteCodec.concat(buffer, ByteCodec.textToBytes(getLabel()));

		buffer = ByteCodec.concat(buffer, ByteCodec.packBits(
				new int[] { getOpacity(), getLineWidth(), getLineStyle(), getFillStyle() }, new int[] { 8, 8, 8, 8 }));

		int[] latFormat = new int[] { 25, 7 };
		int[] lonFormat = new int[] { 26, 6 };

		// at this point we need to deal with variable format based on object type
		// which really can only be poly line or the other special types
		switch (getObjectType()) {
		
		// Types 1 to 4 rely on segment.toBytes(), type 5 on toByteArray(), so segment must have
		// been set before this call.
		case 1:
		case 2:
		case 3:
		case 4:
			buffer = ByteCodec.concat(buffer, segment.toBytes());
			break;

		case 5:
			buffer = ByteCodec.concat(buffer, segment.toByteArray());
			break;

		case 0:
			List aPoints = getPoints();
			// The count comes from the actual list size and goes in the 11-bit field, with the
			// 21-bit field zeroed.
			buffer = ByteCodec.concat(buffer, ByteCodec.packBits(new int[] { 0, aPoints.size() }, new int[] { 21, 11 }));
			for (int i = 0; i < aPoints.size(); i++) {
				// Each coordinate is encoded and padded with zero bits to a full word, matching
				// the formats used by the read helpers.
				buffer = ByteCodec.concat(buffer, ByteCodec.packBits(
						new int[] { ByteCodec.encodeLatitude(((LatLng) aPoints.get(i)).latitude), 0 }, latFormat));
				buffer = ByteCodec.concat(buffer, ByteCodec.packBits(
						new int[] { ByteCodec.encodeLongitude(((LatLng) aPoints.get(i)).longitude), 0 }, lonFormat));
			}
			break;

		default:
			Log.w(TAG, "DrawingSegmentMessage -- Attempting to send unknown object type: " + getObjectType());
			break;
		}
		return buffer;
	}
	
	/**
	 * Fields are read strictly in the order [0] to [10] of the class Javadoc, starting at the
	 * offset the record prefix reports. The shape fields that follow depend on the object type.
	 */
	@Override
	public void parse(DelimitedMessage msg, int offset) {
		cursor = offset;

		// An invalid input logs an error and returns, leaving all fields at their previous values.
		if ((msg == null) || (msg.getFields() == null) || (offset < 0) || (offset >= msg.getFields().size())) {
			Log.e(TAG, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", CLASS_NAME, offset));
			return;
		}

		fields = new ProtocolRecordMessage(msg, offset);

		// The prefix can span several fields, so reading resumes where ProtocolRecordMessage
		// stopped rather than at the original offset.
		cursor = fields.getOffset();

		setLatitude(msg.getDouble(cursor++));
		setLongitude(msg.getDouble(cursor++));
		setStrokeWidth(msg.getDouble(cursor++));
		setFillStyle(msg.getInt(cursor++));
		setOpacity(msg.getInt(cursor++));
		setLineWidth(msg.getInt(cursor++));
		setLineStyle(msg.getInt(cursor++));
		setFlags(msg.getInt(cursor++));
		setLabel(msg.getField(cursor++));
		setMessageId(msg.getInt(cursor++));
		setObjectType(msg.getInt(cursor++));

		int startY, startX, endY, endX, type;
		// For the text type, one field is skipped before the start row is read. Unknown types
		// leave segment unset.
		switch (getObjectType()) {


		case 2:
		startY = msg.getInt(cursor++);
		startX = msg.getInt(cursor++);
		type = msg.getInt(cursor++);

		segment = new TriSegment(startY, startX, type, getOpacity(), getLineWidth(), getLineStyle(), getLatitude(),
		getLongitude(), getStrokeWidth(), getFillStyle(), getMessageId());
		break;

		case 1:
		startY = msg.getInt(cursor++);
		startX = msg.getInt(cursor++);
		endY = msg.getInt(cursor++);
		endX = msg.getInt(cursor++);

		segment = new QuadSegment(startY, startX, endY, endX, getOpacity(), getLineWidth(), getLineStyle(),
		getLatitude(), getLongitude(), getStrokeWidth(), getFillStyle(), getMessageId());
		break;

		case 3:
		startY = msg.getInt(cursor++);
		startX = msg.getInt(cursor++);
		endY = msg.getInt(cursor++);
		endX = msg.getInt(cursor++);

		segment = new QuadArcSegment(startY, startX, endY, endX, getOpacity(), getLineWidth(), getLineStyle(),
			getLatitude(), getLongitude(), getStrokeWidth(), getFillStyle(), getMessageId());
		break;

		case 4:
		cursor++;
		startY = msg.getInt(cursor++);
		startX = msg.getInt(cursor++);
		String label = msg.getField(cursor++);

		segment = new TextSegment(startY, startX, label, getOpacity(), getLineWidth(), getLineStyle(),
		getLatitude(), getLongitude(), getStrokeWidth(), getFillStyle(), getMessageId());
		break;

		case 0:
		// The count is stored as given; the point string is not checked against it.
		setPointCount(msg.getInt(cursor++));
		setPointsFromString(msg.getField(cursor++));
		break;
		
		default:
		break;
}
	}

	/**
	 * Joins the list into a newline-delimited message so that parse() can read it.
	 */
	@Override
	public void parseList(List<String> fields, int offset) {
		parse(new DelimitedMessage(fields, "\n"), offset);
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Creates an empty PointList on first use, so the read helpers can always append. The list
	 * returned is the live backing list.
	 */
	public List getPoints() {
		if (points == null) {
			points = new PointList();
		}
		return points.getPoints();
	}

	public int getMessageId() {
		return messageId;
	}

	/**
	 * Helper class for managing lists of points used for polylines and polygons 
	 *
	 */
	public class PointList {
		/**
		 * Set once addPoint refuses a point.
		 */
		private boolean full = false;
		private List points = new ArrayList();

		public PointList() {
			
		}

		public PointList(String listString) {
			parseString(listString);
		}

		/**
		 * Keeps at most 101 points; the 102nd and later calls only mark the list full.
		 */
		public void addPoint(double latitude, double longitude) {
			if (points == null) {
				points = new ArrayList();
			}
			if (points.size() < 101) {
				points.add(new LatLng(latitude, longitude));
			} else {
				setFull(true);
			}
		}
		
		/**
		 * Each point becomes its latitude, a dash, then its longitude, and consecutive points are
		 * joined with no separator. An empty list encodes as an empty string.
		 */
		public String encode() {
			StringBuffer buff = new StringBuffer();
			
			if ((points != null) && (!points.isEmpty())) {
				for (int i = 0; i < points.size(); i++) {
					LatLng pt = (LatLng) points.get(i);
					buff.append(pt.latitude);
					buff.append("-");
					buff.append(pt.longitude);
				}
			}
			return buff.toString();
		}
		
		public List getPoints() {
			if (points == null) {
				points = new ArrayList();
			}
			return points;
		}
		
		public void parseString(String str) {
			String tempStr;
			double latitude = 0.0;
			double longitude = 0.0;

			// A null string leaves the list empty.
			if (str == null)
				return;

			// At most the first 303 characters are taken.
			if (str.length() < 303) {
				tempStr = str.substring(0, str.length());
			} else {
				tempStr = str.substring(0, 303);
			}
			
			latitude = Double.parseDouble("");
			longitude = Double.parseDouble("");
			addPoint(latitude, longitude);
		}
		
		public void setFull(boolean newFullValue) {
			this.full = newFullValue;
		}
		
		/**
		 * Compares encoded text. An empty list is never equal to anything, not even another empty
		 * list.
		 */
		@Override
		public boolean equals(Object o) {
			boolean ok = (o != null);
			ok = ok && (o instanceof PointList);
			ok = ok && (this.encode().length() > 0);
			ok = ok && (this.encode().equals(((PointList)o).encode()));
			return ok;
		}

	}
	
}
