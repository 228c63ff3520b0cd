/*
 * Snapshot of one exchange's numbers: send and receive times, latency, jitter, byte count, status,
 * port, retries, count, and source and target codes. It starts cleared through reset, and copyFrom
 * fills it from a SeaAmplifyMessage while also stamping a MessageState.
 */
package app.model;

import app.message.SeaAmplifyMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class RecordSnapshot
{
	private static final String tag = AppConstants.appName;
	private static final String className = RecordSnapshot.class.getSimpleName();

	private long sentAt;
	private long receivedAt;
	private long latency;
	private long bytes;
	private long jitter;
	private int status;
	private ShortCode2 source;
	private ShortName2 target;
	private int port;
	private int retries;
	private int flags = 0;
	private int count;
	
	RecordSnapshot()
	{
		this.reset();
	}
	
	public int getStatus()
	{
		return status;
	}

	public long getBytes()
	{
		return bytes;
	}

	public ShortName2 getTarget()
	{
		return target;
	}

	public long getLatency()
	{
		return latency;
	}

	public long getJitter()
	{
		return jitter;
	}

	public long getSentAt()
	{
		return sentAt;
	}

	public int getRetries()
	{
		return retries;
	}

	public int getPort()
	{
		return port;
	}

	public long getReceivedAt()
	{
		return receivedAt;
	}

	public int getCount()
	{
		return count;
	}

	public ShortCode2 getSource()
	{
		return source;
	}

	/**
	 * Zeros every number and gives source and target fresh empty codes, so getters never return
	 * null after construction; flags is not among the fields cleared.
	 */
	public void reset()
	{
		this.setSentAt(0);
		this.setReceivedAt(0);
		this.setBytes(0);
		this.setJitter(0);
		this.setLatency(0);
		this.setStatus(0);
		this.setTarget(new ShortName2(""));
		this.setSource(new ShortCode2(""));
		this.setPort(0);
		this.setCount(0);
		this.setRetries(0);
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setBytes(long bytes)
	{
		this.bytes = bytes;
	}

	public void setTarget(ShortName2 target)
	{
		this.target = target;
	}

	public void setLatency(long latency)
	{
		this.latency = latency;
	}

	public void setJitter(long jitter)
	{
		this.jitter = jitter;
	}

	public void setSentAt(long sentAt)
	{
		this.sentAt = sentAt;
	}

	/**
	 * The send time is written to msgState first, so a null msgState throws before this object
	 * changes. Accessor names differ from their targets: latitude value becomes the send time,
	 * longitude value the receive time, time stamp the jitter, altitude the latency, speed A the
	 * status, position the target, heading the source, state A the port, speed B the count and
	 * state B the retries.
	 */
	public void copyFrom(SeaAmplifyMessage sam, MessageState msgState)
	{
		msgState.setTimestamp(sam.getLatitudeValue());
		
		this.setSentAt(sam.getLatitudeValue());
		this.setReceivedAt(sam.getLongitudeValue());
		this.setJitter(sam.getTimeStampValue());
		this.setLatency(sam.getAltitude());
		this.setStatus(sam.getSpeedA());
		this.setTarget(sam.getPosition());
		this.setSource(sam.getHeading());
		this.setPort(sam.getStateA());
		this.setCount(sam.getSpeedB());
		this.setRetries(sam.getStateB());
	}

	public void setRetries(int retries)
	{
		this.retries = retries;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public void setReceivedAt(long receivedAt)
	{
		this.receivedAt = receivedAt;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setSource(ShortCode2 source)
	{
		this.source = source;
	}
}
