/*
 * Keeps a process-wide rolling window of at most 14 chat messages in static lists shared by every
 * instance, plus the sender keys present in it so incoming senders get distinct colors.
 * addChatMessage evicts the oldest entry when the window is full, unregisters that entry's sender
 * once none of its messages remain, colors the new message, then broadcasts a chat-updated intent
 * and a mailbox-updated intent. While the application reports updates paused, it also posts a
 * notification that opens ChatActivity.
 */
package app.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.ChatActivity;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import app.fenlalix.FileLogger;

import java.util.LinkedList;

public class ChatList {
	private static final String TAG = AppConstants.appName;
	private static final String CLASS_NAME = ChatList.class.getSimpleName();

	/**
	 * Indexed by a sender's position in recentSenders; any position past the sixth falls back to
	 * CYAN.
	 */
	private final static int CHAT_COLORS[] = {
		Color.LTGRAY,
		Color.GREEN,
		Color.YELLOW,
		Color.BLUE,
		Color.DKGRAY,
		Color.MAGENTA
	};
	/**
	 * Static and ordered oldest first, guarded by locking on the list itself.
	 */
	private static final LinkedList<ChatMessage> chatMessages = new LinkedList<ChatMessage>();
	/**
	 * Sender keys in first-seen order without duplicates; removing one moves every later sender
	 * one palette slot earlier for future messages.
	 */
	private static final LinkedList<String> recentSenders = new LinkedList<String>();

	public ChatList() {
	}

	public static IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lornevex.android.private.ACTION_CHAT_UPDATED");
		filter.addAction("start text");
		filter.addAction("okay");
		filter.addAction("delete text");
		filter.addAction("cancel");
		return filter;
	}

	/**
	 * Null text is logged and dropped; a null or empty key later reads back as "unknown".
	 */
	public void addMessage(String key, String user, String text, boolean outgoing, long timestamp) {
		if (text == null) {
			FileLogger.error(TAG, String.format("%s - Error adding chat message entry to list - message string was null", 
					CLASS_NAME));
			return;
		}
				
		ChatMessage message = new ChatMessage();
		message.setKey(key);
		message.setName(user);
		message.setTimestamp(timestamp);
		message.setText(text);
		message.setOutgoing(outgoing);
		
		addChatMessage(message);
	    
	}
	
	/**
	 * Add a chat item to the list and set up to notify listeners
	 * 
	 * @param item
	 */
	public void addChatMessage(ChatMessage item) {
		if (item != null) {
			Log.d(TAG, String.format("%s - addChatMessage - item key [%s]", 
				CLASS_NAME, item.getKey()));
			
			synchronized (chatMessages) {
				// The 15th message pushes out the oldest, so the window never holds more than 14.
				final int CHAT_QUEUE_SIZE = 14;
				
				if (chatMessages.size() >= CHAT_QUEUE_SIZE) {
					String discardedSender = null;
					// always remove the first (oldest) item from the list
					discardedSender = chatMessages.get(0).getKey();
					chatMessages.removeFirst();
					// The discarded sender keeps its color slot when the new message is from it,
					// or when it still has a message in the window.
					if (!discardedSender.equalsIgnoreCase(item.getKey())) {
						if (!hasMessageFrom(discardedSender)) {
							removeRecentSender(discardedSender);
						}
					}
				}	
				
				// Outgoing messages are white; incoming ones take the color of the sender's
				// current position, looked up before addRecentSender registers the key.
				if (item.isOutgoing()) {
					item.setColorIndex(Color.WHITE);
				} else {
					item.setColorIndex(getColorFor(item.getKey()));
				}
				
				chatMessages.add(item);
				addRecentSender(item.getKey());
				
			    // In UDP_RECEIVE mode the extras are name and msg, otherwise from, msg and time; a
			    // failure reading the configuration is swallowed and the intent is still sent.
			    Intent intent = new Intent("com.lornevex.android.private.ACTION_CHAT_UPDATED");
			    try {
			    	if(LifeRingApplication.getInstance().getConfig().getConnectionType()!=null && LifeRingApplication.getInstance().getConfig().getConnectionType().equals(AppConstants.ConnectionMode.UDP_RECEIVE.name().trim())) {
						intent.putExtra("name",item.getName());
						intent.putExtra("msg",item.getText());
					} else {
						intent.putExtra("from", item.getName());
						intent.putExtra("msg",item.getText());
						intent.putExtra("time", item.getTimestamp());
					}
			    } catch (Exception e) {
			    	// ignore exception
			    }
			    try {
                    // The fixed notification id makes each new chat replace the previous
                    // notification rather than stack; any failure here is ignored, so the
                    // broadcasts still go out.
                    if (LifeRingApplication.getInstance().isUpdatesPaused()) {
                        // post a notification that opens ChatActivity
                        Intent intent_chat = new Intent(LifeRingApplication.getInstance(), ChatActivity.class);
                        intent_chat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The request code is the current time cast to int.
                        PendingIntent pi = PendingIntent.getActivity(LifeRingApplication.getInstance(), (int) System.currentTimeMillis(), intent_chat, PendingIntent.FLAG_IMMUTABLE);
                        NotificationManager notificationManager = (NotificationManager) LifeRingApplication.getInstance().getSystemService(LifeRingApplication.getInstance().NOTIFICATION_SERVICE);
                        NotificationChannel channel = new NotificationChannel("ID", LifeRingApplication.getInstance().getString(R.string.notify_status), NotificationManager.IMPORTANCE_LOW);
                        notificationManager.createNotificationChannel(channel);
                        Notification myNotice = new NotificationCompat.Builder(LifeRingApplication.getInstance(), channel.getId())
                                .setContentTitle("Chat From " + item.getName())
                                .setContentText(item.getText())
                                .setSmallIcon(android.R.drawable.stat_notify_chat)
                                .setContentIntent(pi)
                                .setPriority(-1)
                                .setDefaults(1)
                                .setAutoCancel(true)
                                .build();
                        notificationManager.notify(-1, myNotice);
                    }
                } catch (Throwable t) {
                    // ignore
                }
			    // Both broadcasts go out while the chatMessages lock is still held.
			    LifeRingApplication.getInstance().sendBroadcast(intent);
				
			    // add mail box update Intent as well
			    LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.ACTION_MAILBOX_UPDATED"));
			}
		} else {
			FileLogger.error(TAG, String.format("%s - Error adding chat message entry to list - chat item was null", CLASS_NAME));
		}
	}

	/**
	 * Adds a key only if it is absent, compared case-sensitively, so a sender keeps its first-seen
	 * position; null is ignored.
	 */
	public void addRecentSender(String newSender) {
		if (newSender != null) {
			synchronized (recentSenders) {
				if (!recentSenders.contains(newSender)) {
					recentSenders.add(newSender);
				}
			}
		}
	}
	
	/**
	 * Get the chat message at the given index
	 */
	public ChatMessage getMessage(int index) {
		// An out-of-range index gives null rather than an exception.
		ChatMessage result = null;
		synchronized (chatMessages) {
			if ((index >= 0) &&
					(index < chatMessages.size()) &&
					(!chatMessages.isEmpty())) {
				result = chatMessages.get(index);
			}
		}
		return result;
	}

	/**
	 * Example: with recentSenders [a, b, c], key c sits at index 2 and gets YELLOW; a key at index
	 * 6, an unregistered key or null gets CYAN.
	 */
	public int getColorFor(String key) {
		int result = -1;
		if (key != null) {
			synchronized (recentSenders) {
				result = recentSenders.indexOf(key);
			}
		}
		if ((result >= 0) && (result < CHAT_COLORS.length)) {
			result = CHAT_COLORS[result];
		} else {
			result = Color.CYAN;
		}
		return result;
	}
	
	/**
	 * Determine the number of messages still in the chat message queue.
	 */
	public int getMessageCount() {
		synchronized (chatMessages) {
			if ((chatMessages == null) ||
					(chatMessages.isEmpty())) {
				return 0;
			}
			return chatMessages.size();
		}
	}
	
	/**
	 * Null or empty keys never match; otherwise the scan runs from newest to oldest, ignoring
	 * case.
	 */
	public boolean hasMessageFrom(String key) {
		if ((key != null) && (key.length() > 0)) {
			synchronized (chatMessages) {
				if ((chatMessages == null) ||
						(chatMessages.isEmpty())) {
					return false;
				}
				for (int i=(chatMessages.size() - 1); i>=0; i--) {
					if (key.equalsIgnoreCase(chatMessages.get(i).getKey())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public void removeRecentSender(String oldSender) {
		if (oldSender != null) {
			synchronized (recentSenders) {
				recentSenders.remove(oldSender);
			}
		}
	}

}
