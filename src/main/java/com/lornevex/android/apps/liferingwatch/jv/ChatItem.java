package com.lornevex.android.apps.liferingwatch.jv;

/** One chat line as the chat screens show it: who sent it, the text, and the time (epoch ms as text). */
public class ChatItem {
    private final String sender;
    private final CharSequence message;
    private final String timestamp;

    public ChatItem(String sender, CharSequence message, String timestamp) {
        this.sender = sender;
        this.message = message;
        this.timestamp = timestamp;
    }

    public String getSender() {
        return sender;
    }

    public CharSequence getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
