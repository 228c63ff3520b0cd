package app.message;

import android.util.Log;

import app.comm.DelimitedMessage;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.util.List;

/**
 * TRACK-REPORT message
 * 
 */
public class TrackReportMessage extends BaseMessage 
{
	// static variables
	private final static String logTag = AppConstants.appName;
	private final static String TAG = TrackReportMessage.class.getSimpleName();

	// logic variables
	private int count = 1; // MsgCount
	private int quality = 0; // MsgQuality
	private int length = 0;
	private int index = 0;

	// model variables
	private int course; // Course
	private int speed; // Speed
	private TextField text = new TextField(); // Text

	public TrackReportMessage() {
		super();

		// specify message type
		this.type = MessageConstants.MessageType.MSG_TRACK_REPORT;

		setEnabled(true);
	}

	public TrackReportMessage(List<String> fields, int offset) {
		super();

		// specify message type
		this.type = MessageConstants.MessageType.MSG_TRACK_REPORT;

		setEnabled(true);

		parseList(fields, offset);
	}

	public TrackReportMessage(byte[] bBuffer) {
		super();

		// specify message type
		this.type = MessageConstants.MessageType.MSG_TRACK_REPORT;

		setEnabled(true);

		// The header word is speed (16 bits), course (3), count (3) and text length in characters
		// (10 bits, up to 1023).
		final int[] bitsPlacement = new int[] { 16, 3, 3, 10 };

		byte[] bData = new byte[4];
		int[] ibData;

		System.arraycopy(bBuffer, 0, bData, 0, 4);
		ibData = ByteCodec.unpackBits(bData, bitsPlacement);

		setSpeed(ibData[0]);
		setCourse(ibData[1]);
		setCount(ibData[2]);
		setQuality(ibData[3]);
		
		// number of 4-byte words holding the text, 5 characters per word
		int lines = ((int) getQuality() / 5);
		if( (getQuality() % 5) != 0 )
			lines += 1;
		
		// only read the words actually present in the buffer
		int availableLines = Math.max(0, (bBuffer.length - 4) / 4);
		if( lines > availableLines )
			lines = availableLines;
		
		StringBuilder textField = new StringBuilder();

		// now, for each line add the 4-byte word (text field)
		for (int line = 0; line < lines; line++) {
			// start with the first text field at byte offset #4 as the first 4 bytes are already parsed
			System.arraycopy(bBuffer, (line * 4) + 4, bData, 0, 4);
			textField.append(ByteCodec.decodeText(bData));
		}
		
		setText( textField.toString() );

		// The header word plus the text words actually read, so the next message starts here.
		length = ((4) * lines) + 4;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param i
	 *            - quality value
	 */
	public void setQuality(int i) {
		this.quality = i;
	}

	/**
	 * @param text
	 *            to set
	 */
	public void setText(String text) {
		this.text = new TextField(text);
	}

	/**
	 * @param i
	 *            - speed value
	 */
	public void setSpeed(int i) {
		this.speed = i;
	}

	/**
	 * @param i
	 *            - course value
	 */
	public void setCourse(int i) {
		this.course = i;
	}

	/**
	 * @param i
	 *            - count value
	 */
	public void setCount(int i) {
		this.count = i;
	}

	//
	// implementation of BaseMessage methods
	//

	@Override
	public int getByteOffset() {
		return length;
	}

	@Override
	public String serialize() {
		StringBuffer line = new StringBuffer();

		// %0 create record with proper delimiter
		line.append(fields.describe());
		line.append(":");

		// %1 course
		line.append(course);
		line.append(":");
		
		// %2 message count
		line.append(count);
		line.append(":");

		// %3
		line.append(speed);
		line.append(":");

		// %4 text
		line.append(text.getValue());

		return (line.toString());
	}

	@Override
	public String toDisplayString() {
		StringBuffer line = new StringBuffer();

		line.append(super.toDisplayString());

		return (line.toString());
	}

	@Override
	public byte[] toBytes() {
		byte[] encoded = new byte[0]; 
		
		String track = getText().getValue();
		
		// encode course, speed, message count and text length
		encoded = ByteCodec.concat(encoded, 
			ByteCodec.packBits(
				new int[] { getTrackNumber(), getReportType(), getCount(), track.length() }, 
				new int[] { 16, 3, 3, 10 }));
		
		int textStart = 0, textEnd = 5;
		
		// pack the text field 5 characters at a time
		while( textStart < track.length() ) 
		{
			// Each chunk covers characters [textStart, textEnd); the last chunk takes whatever
			// remains, which may be under 5.
			if( textEnd < track.length() )
				encoded = ByteCodec.concat(encoded, ByteCodec.textToBytes(track.substring(textStart, textEnd)));
			else
				encoded = ByteCodec.concat(encoded, ByteCodec.textToBytes(track.substring(textStart)));

			textStart = textEnd;
			textEnd += 5;
		}

		return (encoded);
	}

	@Override
	/**
	 * Parse the fields from the message and set the proper variables in this class.
	 * Make sure to adjust the offset
	 */
	public void parse(final DelimitedMessage dm, int offset) {
		index = offset;

		// sanity check, log error if invalid offset
		if (dm == null || dm.getFields() == null || offset < 0 || offset >= dm.getFields().size()) {
			Log.e(logTag, String.format("%s - Parsing Error - fields list was null or offset [%d] was invalid", TAG, offset));
			return;
		}
		
		fields = new ProtocolRecordMessage(dm, offset);

		// retrieve the base offset and adjust index for the next offset
		final int baseOffset = fields.getOffset();
		// Course sits at the base offset; count, speed and text follow in that order, which
		// differs from the order of the binary header.
		index = baseOffset + 1;

		setCourse( dm.getInt(baseOffset) );
		setCount( dm.getInt(index++) );
		setSpeed( dm.getInt(index++) );
		setText( dm.getField(index++) );
	}

	@Override
	public void parseList(List<String> fields, int offset) {
		parse( new DelimitedMessage(fields, "\n"), offset );
	}

	/**
	 * @return the quality
	 */
	public int getQuality() {
		return quality;
	}

	/**
	 * @return the text
	 */
	public TextField getText() {
		return text;
	}

	/**
	 * @return the speed
	 */
	public int getTrackNumber() {
		return speed;
	}

	/**
	 * @return the course
	 */
	public int getReportType() {
		return course;
	}

	/**
	 * Object representation for text field
	 */
	public static class TextField {
		private final static String TAG = AppConstants.appName;
		
		private String value = "";

		public TextField() {
		}

		public TextField(String field) {
			if (field != null) {
				// Text is capped at 900 characters before escapes are decoded, so the stored value
				// may be shorter than 900.
				int textLength = (field.length() < 900)
						? field.length() : 900;
				setValue(field.substring(0, textLength));
			}
			else
				this.value = "";
		}

		/**
		 * @return the value
		 */
		public String getValue() {
			return (value != null) ? value : "";
		}

		/**
		 * @param value
		 *            the value to set
		 */
		public void setValue(String value) {
			this.value = DelimitedMessage.decodeEscapes(value, false);
		}

		@Override
		public boolean equals(Object that) {
			// Empty text never equals anything, itself included; equals is overridden without
			// hashCode.
			return (that != null) && (that instanceof TextField) && (getValue().length() > 0)
					&& (getValue().equals(((TextField) that).getValue()));
		}

	} // end object representation of text field

}
