/*
 * Plain holder for one chat entry (sender key, display name, text, direction, timestamp and color)
 * that ChatList creates, colors and stores.
 */
package app.model;

import app.comm.DelimitedMessage;

import java.text.SimpleDateFormat;

public class ChatMessage {
	/**
	 * Despite the name, ChatList stores a packed Color value here, such as Color.WHITE for
	 * outgoing messages.
	 */
	private int colorIndex;
	private String key;
	@SuppressWarnings("unused")
	private final int flags = 0;
	private String name;
	private String text;
	private boolean outgoing;
	private long timestamp = 0;

	@SuppressWarnings("unused")
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM/dd HH:mm:ss");
	
	public ChatMessage() {
	}
	
	public ChatMessage(String key,
		String user,
		String text,
		boolean outgoing,
		long timestamp) {
		
		this.key = key;
		setName(user);
		this.text = text;
		this.outgoing = outgoing;
		this.timestamp = timestamp;
	}
	
	public String getKey() {
		// Never returns null or empty: a missing or empty key reads as "unknown", so ChatList can
		// call equalsIgnoreCase on it without a null check.
		return ((key == null || key.length() == 0) ? "unknown" : DelimitedMessage.emptyIfNull(key));
	}
	public String getName() {
		return name;
	}
	
	public String getText() {
		return text;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public boolean isOutgoing() {
		return outgoing;
	}
	
	public void setColorIndex(int color) {
		this.colorIndex = color;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutgoing(boolean outgoing) {
		this.outgoing = outgoing;
	}

}
