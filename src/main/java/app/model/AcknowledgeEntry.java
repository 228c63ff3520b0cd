/*
 * Holds one pending acknowledgement for a received message. The constructor copies the message's
 * sequence number into ackId and its address into sender, stamps the receive time from the
 * application clock, and keeps the recipient and the text. Equality depends only on sender and
 * ackId, so two entries for the same sequence from the same sender match even when recipient, text
 * or time differ. A retry counter lets callers count how often the acknowledgement was resent.
 */
package app.model;

import android.util.Log;

import app.message.Message2;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class AcknowledgeEntry 
{
	private static final String CLASS_NAME = AcknowledgeEntry.class.getSimpleName();
	private static final String APP_TAG = AppConstants.appName;

	private Message2 entry;
	private CallSign recipient;
	private CallSign sender;
	private TextValue message;
	private long receivedAt;
	/**
	 * Stays 0 when the constructor's checks fail or the no-argument constructor is used.
	 */
	private long ackId = 0L;
	private int retries = 0;

	public long getAckId() 
	{
		return ackId;
	}
	public Message2 getEntry() 
	{
		return entry;
	}
	public CallSign getSender() 
	{
		return sender;
	}
	public CallSign getRecipient() 
	{
		return recipient;
	}
	public int getRetries() 
	{
		return retries;
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		// Returns false whenever this entry's sender is null, so an entry built with the
		// no-argument constructor, or by a failed constructor call, never equals anything, not
		// even itself.
		if(obj != null && obj instanceof AcknowledgeEntry  && this.sender != null){
			AcknowledgeEntry ackObj =(AcknowledgeEntry) obj;
			if(this.sender.equals(ackObj.sender)&&
					this.ackId == ackObj.ackId){
				result=true;
			}
		}
		return result;
	}

	public long getReceivedAt() 
	{
		return receivedAt;
	}

	/**
	 * Returns the count after incrementing, so the first call gives 1.
	 */
	public int incrementRetries()
	{
		retries++;
		return retries;
	}

	public AcknowledgeEntry()
	{
	}
	public AcknowledgeEntry(Message2 entry, String message, CallSign recipient)
	{
		// When any check fails, only an error is logged and the object is still returned with null
		// sender and ackId 0. The recipient is not checked and may be null.
		if(entry != null && entry.getFields().getAddress()!= null && message != null)
		{
			this.setEntry(entry);
			this.setRecipient(recipient);
			this.setAckId(entry.getFields().getSequence());
			this.setSender(entry.getFields().getAddress());
			this.setMessage(message);
			this.setReceivedAt(LifeRingApplication.getInstance().nowMillis());
		}
		else
		{
			Log.e(APP_TAG,String.format("%s - Error creating acknowledge entry - entry element(s) were null",CLASS_NAME));
		}
	}
	public void setAckId(long ackId) 
	{
		this.ackId = ackId;
	}
	public void setMessage(String message)
	{
		this.message = new TextValue(message);
	}
	public void setEntry(Message2 entry) 
	{
		this.entry = entry;
	}
	public void setSender(CallSign sender) 
	{
		this.sender = sender;
	}
	public void setRecipient(CallSign recipient)
	{
		this.recipient = recipient;
	}
	public void setReceivedAt(long receivedAt) 
	{
		this.receivedAt = receivedAt;
	}


}
