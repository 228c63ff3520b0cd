/*
 * Serializable record for one stored item: a routing type string, sub type, position, times,
 * identity, track type, icon and report values, plus text fields. Beyond holding data, it queues
 * file transfers on the application connection for rows shaped "name;size;time". It also filters
 * the local record store by sub type, finds its newest map point among the application's track
 * points, and formats itself as a CSV line. The type string decides how the sub type is named and
 * which channel the transfers use.
 */
package app.model;

import app.fenlalix.FileAttachment;
import app.fenlalix.TypeCode;
import app.comm.DelimitedMessage;
import app.comm.LocalRecordStore;
import app.message.ItemRecord;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.velrolor.osm.util.GeoPoint;

public class DbRecord implements Serializable
{
	private String parentId;
    private boolean pending;
    private AppConstants.IdentityType friendStatus;
    private boolean flagged;
    private boolean hidden;
    private long timestamp;
    private ItemRecord route;
    private String remarks;

    private int requestNumber;
    /**
     * Starts as CLEAR, the same value findIconType falls back to, so a record never given an icon
     * reads as CLEAR.
     */
    private AppConstants.StatusColor iconType = AppConstants.StatusColor.CLEAR;
    private AppConstants.StrengthType strength;
    /**
     * The class keeps two sub type fields. getSubType and setSubType work on recordSubType, which
     * typeName, findRelevantRecords and toCsvLine read; this field is written only by
     * setSubTypeValue.
     */
    private int subType;
    private int recordSubType;
    private String type;
    private double latitude;
    private double longitude;
    private String parentRecordNumber;
    private String details;
    private String name;
    private String label;

    private String text;
    private String comment;

    private long size;
    private int mode;
    private long startTime;
    private long endTime;
    /**
     * Holds -1 until setStatusCode stores a code.
     */
    private int statusCode = -1;

    private int ordinalValue;
    private String recordKey;
    private AppConstants.TrackType trackType;
    private String reportCategory;
    private int reportValue;

    long limit = Long.parseLong("100");
    
   	public int getStatusCode()
   	{
   		return this.statusCode;
   	}

    public long getTimestamp()
	{
		return this.timestamp;
	}
    
    public AppConstants.StrengthType getStrength()
    {
    	return strength;
    }
    
    /**
     * Copies the routing type's string form into type and asks the application for a random id to
     * use as the record key. parentRecordNumber starts empty rather than null, and strength starts
     * as STRENGTH_UNSET.
     */
    public DbRecord(AppConstants.RoutingType target)
    {
        super();
        
        parentRecordNumber = "";
        type = target.toString();
        
        recordKey = LifeRingApplication.getInstance().generateRandomId();
        strength = AppConstants.StrengthType.STRENGTH_UNSET;
    }

    /**
     * Unlike the other constructor, this leaves type, recordKey and parentRecordNumber null. On a
     * null type, typeName and getFriendEnum throw, and both send methods skip every row.
     */
    public DbRecord()
    {
    	super();
    	
    	strength = AppConstants.StrengthType.STRENGTH_UNSET;
    }

    public void setStatusCode(int code)
    {
    	this.statusCode = code;
    }
    
    public void setPending(boolean p)
    {
    	this.pending = p;
    }

    public void setTimestamp(long t)
	{
		this.timestamp = t;
	}

    /**
     * Reads recordSubType as an ordinal into the enum that type selects: FIXEDPT uses EntityType
     * and REPORTS uses ReportType. YYP, any other type, or an ordinal no constant has all keep
     * OBJECT. Example: type "REPORTS" with recordSubType 1 gives the name of ReportType's second
     * constant. A null type throws NullPointerException at the first comparison.
     */
    public String typeName()
    {
        String tname = AppConstants.EntityType.OBJECT.name();

        if(type.equals(AppConstants.RoutingType.FIXEDPT.name()))
        {
            for(AppConstants.EntityType et : AppConstants.EntityType.values())
            {
                if(et.ordinal() == recordSubType)
                {
                    tname = et.name();
                    break;
                }
            }
        }
        else if(type.equals(AppConstants.RoutingType.REPORTS.name()))
        {
            for(AppConstants.ReportType et : AppConstants.ReportType.values())
            {
                if(et.ordinal() == recordSubType)
                {
                    tname = et.name();
                    break;
                }
            }
        }
        else if(type.equals(AppConstants.RoutingType.YYP.name()))
        {

        }

        return tname;
    }

    /**
     * For each row, queues a GET transfer on the application connection with attach type 'P' and
     * transfer type 'G'. The transfer uses this device as sender, SRVRDBXFR as recipient and the
     * self track number as session, and this record's key ends both the channel and the local
     * path. Returns the names of the queued files in row order; rows that fail for any reason are
     * dropped silently. Example: "a.db;2048;5000" queues a.db with size 2048 and time 5000 ms.
     */
    public ArrayList<String> sendPendingRecords(ArrayList<String> v)
    {
        ArrayList<String> sentList = new ArrayList<String>();
        for(String row : v)
        {
            // each row holds "fileName;size;time"
            String[] rd = row.split(";");
            // A row needs at least three fields; "a.db;2048" has two, so it is skipped and left
            // out of the result.
            if(rd != null && rd.length > 2)
            {
                try
                {
                    FileAttachment msg = new FileAttachment();
                    msg.setTypeCode(TypeCode.GET);
                    msg.setSender(new ShortName(LifeRingApplication.getInstance().getLocalDeviceId()));
                    // A type of "S2S" goes under the FIXEDPT prefix and any other type under its
                    // own name, followed by a backslash and the record key, so type "REPORTS" with
                    // key "k1" gives REPORTS\k1.
                    msg.setChannel(getType().equals("S2S") ? new TextSnippet("FIXEDPT\\" + recordKey) : new TextSnippet(getType() + "\\" + recordKey));
                    msg.setFileName(rd[0]);
                    msg.setRecipient(new ShortName("SRVRDBXFR"));
                    msg.setAttachType('P');
                    msg.setSessionNumber(TrackManager.getSelfTrackNumber());
                    msg.setTransferType('G');
                    // Size and time are parsed as long, and a parse failure drops the row; because
                    // the name is added after addTransfer returns, only rows that were actually
                    // queued appear in the result.
                    msg.setSize(Long.parseLong(rd[1]));
                    msg.setTimestamp(new Date(Long.parseLong(rd[2])));
                    msg.setLocalPath(AppConstants.dbXferDir.getPath() + "/" + recordKey);
                    LifeRingApplication.getInstance().getConnection().addTransfer(msg);

                    sentList.add(rd[0]);
                }
                catch(Exception e)
                {
                }
            }
        }

        return sentList;
    }

    /**
     * Builds the same GET transfer as sendPendingRecords, but with attach type 'F' instead of 'P',
     * and prints the stack trace of a failing row instead of dropping it silently.
     */
    public ArrayList<String> sendFixedRecords(ArrayList<String> v)
    {
        ArrayList<String> sentList = new ArrayList<String>();
        for(String row : v)
        {
            String[] rd = row.split(";");
            if(rd != null && rd.length > 2)
            {
                try
                {
                    FileAttachment msg = new FileAttachment();
                    msg.setTypeCode(TypeCode.GET);
                    msg.setSender(new ShortName(LifeRingApplication.getInstance().getLocalDeviceId()));
                    msg.setChannel(getType().equals("S2S") ? new TextSnippet("FIXEDPT\\" + recordKey) : new TextSnippet(getType() + "\\" + recordKey));
                    msg.setFileName(rd[0]);
                    msg.setRecipient(new ShortName("SRVRDBXFR"));
                    msg.setAttachType('F');
                    msg.setSessionNumber(TrackManager.getSelfTrackNumber());
                    msg.setTransferType('G');
                    msg.setSize(Long.parseLong(rd[1]));
                    msg.setTimestamp(new Date(Long.parseLong(rd[2])));
                    msg.setLocalPath(AppConstants.dbXferDir.getPath() + "/" + recordKey);
                    LifeRingApplication.getInstance().getConnection().addTransfer(msg);

                    sentList.add(rd[0]);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return sentList;
    }
    
    public String getType()
    {
        return type;
    }

    public long getSize()
    {
        return size;
    }

    public String getRemarks()
    {
        return remarks;
    }

    public void setRemarks(String s)
    {
        this.remarks = s;
    }

    public String getText()
	{
		return (text == null ? "" : text);
	}
    
	/**
	 * Walks every record from LocalRecordStore and keeps those with sub type 10, 12, 15, 16 or 18,
	 * skipping nulls. It reads nothing from this record, and if the store throws, the records
	 * gathered so far are returned.
	 */
	public ArrayList<DbRecord> findRelevantRecords()
	{
	    ArrayList<DbRecord> records = new ArrayList<DbRecord>();

	    try
	    {
    	    // keep only records of the listed sub types
    	    for(DbRecord rec : LocalRecordStore.getAllRecords())
    	    {
    	        if(rec != null && (rec.getSubType() == 12 ||
    	                            rec.getSubType() == 10 ||
    	                            rec.getSubType() == 15 ||
    	                            rec.getSubType() == 16 ||
    	                            rec.getSubType() == 18))
    	            records.add(rec);
    	    }
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	    
	    return records;
	}

    public String getParentId()
    {
        return parentId;
    }

    public AppConstants.RoutingType getFriendEnum()
    {
        // Enum.valueOf throws IllegalArgumentException unless type is exactly the name of a
        // RoutingType constant, and NullPointerException when type is null; findPoint calls this
        // for each track entry whose key matches.
        return AppConstants.RoutingType.valueOf(this.type);
    }

    public String getRecordKey()
	{
		return recordKey;
	}

    public int getSubType()
    {
        return recordSubType;
    }

	public void setStartTime(long t)
	{
		this.startTime = t;
	}

	public ItemRecord getRoute()
	{
		return this.route;
	}

	public void setRoute(ItemRecord pts)
	{
		this.route = pts;
	}

	public void setEndTime(long t)
	{
		this.endTime = t;
	}

	public String getDetails()
    {
        return details;
    }
    
    public void setFriendStatus(AppConstants.IdentityType ft)
    {
    	this.friendStatus = ft;
    }

    public AppConstants.IdentityType getFriendStatus()
    {
    	return friendStatus;
    }

    /**
     * Parses value as a whole number and compares it with the ordinal of each listed IdentityType
     * constant in turn, so stored numbers follow the enum's declaration order. Example: "2"
     * selects whichever listed constant is declared third.
     */
    public void setFriendStatusFromString(String value)
    {
    	AppConstants.IdentityType id = AppConstants.IdentityType.ID_UNKNOWN;
    	
    	try
    	{
    		int idValue = Integer.parseInt(value);
    		
    		if(idValue == AppConstants.IdentityType.ID_FRIEND.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_FRIEND;
    		}
    		else if(idValue == AppConstants.IdentityType.ID_HOSTILE.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_HOSTILE;
    		}
    		else if(idValue == AppConstants.IdentityType.ID_AFRIEND.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_AFRIEND;
    		}
    		else if(idValue == AppConstants.IdentityType.ID_SUSPECT.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_SUSPECT;
    		}
    		else if(idValue == AppConstants.IdentityType.ID_FAKER.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_FAKER;
    		}
    		else if(idValue == AppConstants.IdentityType.ID_JOKER.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_JOKER;
    		}
    		else if(idValue == AppConstants.IdentityType.ID_NEUTRAL.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_NEUTRAL;
    		}
    		else if(idValue == AppConstants.IdentityType.ID_PENDING.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_PENDING;
    		}
    		else if(idValue == AppConstants.IdentityType.ID_UNSPECIFIED.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_UNSPECIFIED;
    		}
    		else if(idValue == AppConstants.IdentityType.ID_OTHER.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_OTHER;
    		}
    		else if(idValue == AppConstants.IdentityType.ID_UNSET.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_UNSET;
    		}
    		else if(idValue == AppConstants.IdentityType.ID_LAST.ordinal())
    		{
    			id = AppConstants.IdentityType.ID_LAST;
    		}
    		
    		// an unmatched number leaves ID_UNKNOWN, an unparsable one keeps the old status
    		this.friendStatus = id;
    	}
    	catch(Exception e)
    	{
    	}
    }

    public void setLabel(String s)
    {
    	this.label = s;
    }


public String getLabel()
    {
        return this.label;
    }
	
	public long getEndTime()
	{
		return endTime;
	}
	
	public long getStartTime()
	{
		return startTime;
	}
    
    public void setText(String s)
    {
    	this.text = s;
    }

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setHidden(boolean b)
	{
		this.hidden = b;
	}

	public void setType(String s)
	{
		this.type = s;
	}

	public void setParentId(String s)
	{
		this.parentId = s;
	}
    
    public void setRecordKey(String s)
	{
		this.recordKey = s;
	}
    
    public void setDetails(String s)
    {
        this.details = s;
    }

    public void setMode(int m)
    {
    	this.mode = m;
    }

    public void setFlagged(boolean b)
    {
    	this.flagged = b;
    }
    
	public AppConstants.TrackType getTrackType()
	{
		return trackType;
	}
	
    public void setTrackType(AppConstants.TrackType attr)
    {
    	this.trackType = attr;
    }

    /**
     * Uses the same ordinal matching as setFriendStatusFromString, but with no fallback value: a
     * parse failure lands in the empty catch and leaves trackType unchanged, so only a listed
     * ordinal ever changes it.
     */
    public void setTrackTypeFromString(String value)
    {
    	// This local variable named type hides the routing type field for the rest of the method;
    	// it holds the TrackType to store.
    	AppConstants.TrackType type = AppConstants.TrackType.TT_UNSET;
    	
    	try
    	{
    		int typeValue = Integer.parseInt(value);
    		
    		if(typeValue == AppConstants.TrackType.TT_GRND.ordinal())
    		{
    			type = AppConstants.TrackType.TT_GRND;
    		}
    		else if(typeValue == AppConstants.TrackType.TT_AIR.ordinal())
    		{
    			type = AppConstants.TrackType.TT_AIR;
    		}
    		else if(typeValue == AppConstants.TrackType.TT_SEA.ordinal())
    		{
    			type = AppConstants.TrackType.TT_SEA;
    		}
    		else if(typeValue == AppConstants.TrackType.TT_FIXED.ordinal())
    		{
    			type = AppConstants.TrackType.TT_FIXED;
    		}
    		else if(typeValue == AppConstants.TrackType.TT_EW.ordinal())
    		{
    			type = AppConstants.TrackType.TT_EW;
    		}
    		else if(typeValue == AppConstants.TrackType.TT_POINT.ordinal())
    		{
    			type = AppConstants.TrackType.TT_POINT;
    		}
    		else if(typeValue == AppConstants.TrackType.TT_SENSOR.ordinal())
    		{
    			type = AppConstants.TrackType.TT_SENSOR;
    		}
    		else if(typeValue == AppConstants.TrackType.TT_SUB.ordinal())
    		{
    			type = AppConstants.TrackType.TT_SUB;
    		}
    		else if(typeValue == AppConstants.TrackType.TT_SPACE.ordinal())
    		{
    			type = AppConstants.TrackType.TT_SPACE;
    		}
    		else if(typeValue == AppConstants.TrackType.TT_LAST.ordinal())
    		{
    			type = AppConstants.TrackType.TT_LAST;
    		}
    		else if(typeValue == AppConstants.TrackType.TT_UNSET.ordinal())
    		{
    			type = AppConstants.TrackType.TT_UNSET;
    		}
    		else
    		{
    			// unknown values leave the track type as it was
    			return;
    		}
    		
    		this.trackType = type;
    	}
    	catch(Exception e)
    	{
    	
    	}
    }

	public void setSubType(int n)
	{
		recordSubType = n;
	}

	public void setSubTypeValue(int n)
	{
		subType = n;
	}
	
	public int getOrdinalValue()
    {
        return ordinalValue;
    }
    
    public void setOrdinalFromString(String value)
    {
    	// Conversion, and any handling of bad input, is left to DelimitedMessage.toIntSafe.
    	ordinalValue = DelimitedMessage.toIntSafe(value);
    }

    public int getRequestNumber()
    {
        return requestNumber;
    }

    public void setRequestNumber(int value)
    {
        this.requestNumber = value;
    }

    public AppConstants.StatusColor getIconType()
    {
        return iconType;
    }

	/**
	 * Matches code against constant names ignoring case, so "clear" finds CLEAR; a null or unknown
	 * code also yields CLEAR. The result is only returned, and iconType stays as it is until
	 * setIconType is called.
	 */
	public AppConstants.StatusColor findIconType(String code)
	{
		AppConstants.StatusColor icode = AppConstants.StatusColor.CLEAR;

		for(AppConstants.StatusColor hd : AppConstants.StatusColor.values())
		{
			if(hd.name().equalsIgnoreCase(code))
			{
				icode = hd;
				break;
			}
		}
		
		return icode;
	}
    
    public void setIconType(AppConstants.StatusColor value)
    {
        this.iconType = value;
    }
    
    public void setStrength(AppConstants.StrengthType value)
    {
        this.strength = value;
    }

    public void setLatitude(double lat)
	{
		latitude = lat;
	}

	public void setLongitude(double lon)
	{
		longitude = lon;
	}

	@Override
	public String toString()
	{
		// The key is printed under the label dbRecordNumber, and text is printed raw, so an unset
		// text shows as null here while getText returns an empty string.
		return "DBRecord [dbRecordNumber=" + this.recordKey + ", requestNumber=" + requestNumber
				+ ", type=" + type + ", recordSubType=" + recordSubType + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", parentRecordNumber=" + parentRecordNumber + ", name=" + name
				+ ", details=" + details + ", label=" + label + ", text=" + text + "]";
	}

    public void setName(String string)
	{
		name = string;
	}

	public String getName()
    {
        return this.name;
    }

	/**
	 * Scans the application's shared track point list for entries whose trimmed key contains r's
	 * record key and whose kind equals the ordinal of r's routing type, and returns the point of
	 * the match with the largest time. Because dpt starts at zero and the test is strictly
	 * greater, entries with time zero or less never win, null comes back when nothing qualifies,
	 * and among equal times the first one scanned is kept. Example: matches at times 5 and 9
	 * return the point stored at time 9.
	 */
	public GeoPoint findPoint(DbRecord r, boolean poly)
	{
		GeoPoint pt = null;
		long dpt = 0;
		
		ArrayList<GeoEntry> points = LifeRingApplication.getInstance().getTrackPoints();
		
		// Holding the list's monitor for the whole scan keeps out other code that synchronizes on
		// the same list while entries are compared.
		synchronized(points)
		{
			if(points.size()>0)
			{
				synchronized(points.iterator())
				{
					// newest matching entry wins
					for(GeoEntry entry : points)
					{
						// contains matches substrings, so record key "k1" also matches an entry
						// keyed " xk12 "; an entry with a null key throws NullPointerException and
						// ends the scan.
						if(entry != null && entry.getKey().trim().contains(r.getRecordKey()) && entry.getKind() == r.getFriendEnum().ordinal() && entry.getTime() > dpt)
						{
							pt = entry.getPoint();
							dpt = entry.getTime();
						}
					}
				}
			}
		}
		
		return pt;
	}

	public GeoPoint getPoint()
	{
		// Each call rescans the whole track list; nothing is cached on the record.
		return findPoint(this, false);
	}

    public String getComment()
	{
		return comment;
	}

	/**
	 * Category and value of a REPORTS record (the first two fields of its details).
	 */
	public String getReportCategory()
	{
		return reportCategory;
	}

	public void setReportCategory(String value)
	{
		this.reportCategory = value;
	}

	public int getReportValue()
	{
		return reportValue;
	}

	public void setReportValue(int value)
	{
		this.reportValue = value;
	}

	public void setComment(String value)
	{
		comment = value;
	}
	
	public void setSize(long value)
	{
		this.size = value;
	}
	
	public String getParentRecordNumber() 
	{
		return parentRecordNumber;
	}

	public void setParentRecordNumber(String parentRecordNumber)
	{
		this.parentRecordNumber = parentRecordNumber;
	}

	/**
	 * Writes the self track's name from TrackManager, not this record's name, then latitude and
	 * longitude to five decimals, start and end times, sub type and text. Locale.US keeps the
	 * decimal separator a dot whatever the device locale, and the widths 3 and 4 are only
	 * minimums. Example: track T1, latitude 1.5, longitude -2.25, times 10 and 20, sub type 12 and
	 * text hi give T1,1.50000,-2.25000,10,20,12,hi. A comma inside text adds a column.
	 */
	public String toCsvLine()
    {
        long startsAt = getStartTime();
        long endsAt = getEndTime();

        String text = String.format(Locale.US, "%s,%3.5f,%4.5f,%d,%d,%d,%s",
                    TrackManager.getSelfTrack().getName(),
                    getLatitude(),
                    getLongitude(),
                    startsAt,
                    endsAt,
                    getSubType(),
                    getText());

        return text;
    }
}
