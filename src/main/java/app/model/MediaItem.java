/*
 * Keeps the paths, sizes and modification times of up to three media files (photo, audio, video)
 * for one item, together with location, notes, tags and a source envelope. The type-keyed getters
 * getPath, getSize, getModified and isEnabled dispatch on AppConstants.MediaType, and the
 * char-keyed variants first map a character through AppConstants.getMediaType. isChanged compares
 * the file on disk with the stored size and seconds timestamp. buildDescription turns the source
 * envelope's payload into labelled text lines, choosing the layout by the configured source kind.
 * The constructor calls initialize, so settings, config and an empty fileInfo exist before any
 * other call.
 */
package app.model;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import app.comm.DelimitedMessage;
import app.message.TrackAmplifyMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class MediaItem // object for accessing media files (audio, photo, video) and metadata in local file system
{
	private static final String APP_TAG = AppConstants.appName;
	private static final String CLASS_NAME = MediaItem.class.getSimpleName();

	private EncodedText fileInfo;
	private FilePath audioPath;
	private FilePath videoPath;
	private FilePath photoPath;
	/**
	 * The three modified values are in seconds. isChanged converts the file's millisecond time
	 * with DelimitedMessage.toSeconds before comparing, and getModifiedTime converts back to
	 * milliseconds.
	 */
	private long photoModified = 0;  // last modification time from android meta data for the photo file ( seconds)
	private long audioModified = 0;  // last modification time from android meta data for the audio file ( seconds)
	private long videoModified = 0;  // last modification time from android meta data for the video file ( seconds)
	private long audioSize=0;        // length (in bytes) from  android meta data  for the audio file
	private long photoSize=0;        // length (in bytes) from android meta data for the photo file
	private long videoSize=0;        // length (in bytes) from android meta data for the video file
	private String notes = "";
	private String title;
	/**
	 * Set together with originLat by setOrigin, which takes longitude first.
	 */
	double originLon = 0.0;
	double originLat = 0.0;
	private int pendingCount = 0;
	private Envelope source;
	private CallSign detail;
	private boolean audioEnabled;
	private boolean videoEnabled;
	private boolean photoEnabled;
	private double longitude;
	private double latitude;
	private int zone;
	private String label;
	private boolean initialized;
	private boolean flagged;
	private GpsFix settings;
	private MessageState config;
	String description=null;
	/**
	 * Holds -1 until setLastCheck is called.
	 */
	private long lastCheck = -1;
	private double angle1;
	private double angle2;
	private String shooterNumber;

	public String getTitle() {
		return title;
	}

	public MessageState getConfig() {
		return config;
	}

	public String getSummary() {
		return summary;
	}

	/**
	 * Starts empty and is only read through getSummary.
	 */
	String summary = "";

	private Set<String> tags = new HashSet<>();

	private Position tagInfo=null;

	public long getVideoSize() {
		return videoSize;
	}

	public long getVideoModified() {
		return videoModified;
	}

    public MediaItem()
    {
	   this.initialize();
	}
	/**
	 * Needs both a non-null fileInfo and a value inside it, so a missing holder and an empty
	 * holder both give false.
	 */
	public boolean hasValidFileInfo()
	{ return fileInfo != null && fileInfo.hasValue();
	}
	
	/**
	 * Reports only whether setLocation has run. initialize does not set this flag.
	 */
	public boolean isInitialized()
	{  return initialized;
	}
	
	public void initialize()
	{  this.settings = new GpsFix();
	   this.config = new MessageState();
	   this.setFileInfo(new EncodedText());
	}
	
	public boolean isEnabledForChar(char mediaCode)
	{ AppConstants.MediaType type = AppConstants.getMediaType(mediaCode);
	  return isEnabled(type);
	}
	
	/**
	 * A null type makes the switch throw NullPointerException.
	 */
	public boolean isEnabled(AppConstants.MediaType type)
	{  switch ( type)
	   { case PHOTO :
		   return isPhotoEnabled();
		 case AUDIO :
		   return isAudioEnabled();
		 case VIDEO :
		   return isVideoEnabled();
		 default : break;
		}
	   // Any type other than PHOTO, AUDIO or VIDEO falls back to the photo flag. getPath, getSize
	   // and getModified use the same fallback.
	   return isPhotoEnabled();
	}
	
	public boolean isAudioEnabled()
	{ return audioEnabled;
	}

	public boolean isPhotoEnabled()
	{ return photoEnabled;
	}

	public boolean isVideoEnabled()
	{ return videoEnabled;
	}

	public boolean isFlagged()
	{ return flagged;
	}

	public void setFileName(String value)
	{  this.fileInfo = new EncodedText(value,TrackAmplifyMessage.maxTextLength());
	}
	
	public void setFileInfo( EncodedText info)
	{  this.fileInfo = info;
	}

	public void setAudioEnabled( boolean value)
	{ this.audioEnabled = value;
	}

	public void setAudioPath( String pathname)
	{  this.audioPath = new FilePath(pathname);
	}

	public void setAudioSize( long length)
	{
		this.audioSize = length;
	}
	
	public void setAudioModified( long modified)
	{ this.audioModified = modified;
	}
	
	public void setLastCheck( long lastCheck)
	{ this.lastCheck  = lastCheck;
	}
	
	public void setDetail( CallSign callSign)
	{ this.detail = callSign;
	}
	
	public void setSource( Envelope client)
	{  this.source = client;
	}
	
	public void setNotes( String value)
	{ this.notes = value.replace(";","\n");
	}
	
	public void setPhotoEnabled( boolean value)
	{ this.photoEnabled = value;
	}
	
	/**
	 * Maps the character to a type and returns isChanged, not isEnabled. It is true only when that
	 * type is enabled and its file differs from the stored metadata.
	 */
	public boolean isEnabledByChar(char typeValue)
	{  AppConstants.MediaType value = AppConstants.getMediaType(typeValue);
	   return isChanged(value);
	}
	
	public void setPhotoPath( String filePath)
	{ this.photoPath = new FilePath(filePath);
	}
	
	// true when the media file differs in size or modification time from the stored meta data
	public boolean isChanged(AppConstants.MediaType type)
	{ if  (!isEnabled(type)) return false;
	  String path = this.getPath(type);
	  // An empty path means no file was recorded, which counts as unchanged.
	  if ( path == null || path.length() == 0) return false;
	  File file = getFile(type);
	  // A recorded path that no longer names a regular file counts as changed.
	  if ( file == null) return true;
	  long newsize = file.length();
	  // Wrapping in a Date and calling getTime gives back the same milliseconds, which are then
	  // reduced to seconds to match the stored metadata.
	  Date filetime = new Date(file.lastModified());
	  long newtime = DelimitedMessage.toSeconds(filetime.getTime());
	  // Either difference is enough. For example, a stored audio size of 2048 against a file that
	  // is now 4096 bytes returns true whatever the timestamps are.
	  if ( newsize != getSize(type) ||
	       newtime != getModified(type)) return true;
	  return false;
	}

	public void setPhotoSize( long length)
	{  this.photoSize = length;
	}
	
	public void setPhotoModified( long modified)
	{  this.photoModified = modified;
	}
	
	public String getFileName()
	{ return (this.fileInfo == null)?"" : this.fileInfo.getValue(); 
	}
	
	public File getFile(AppConstants.MediaType type)
	{ String path = this.getPath(type);
	  if (path == null || path.length() == 0) return null;
	  File file = new File(path);
	  // Rejects directories and missing paths, so callers get either a usable regular file or
	  // null.
	  if ( file.isFile() && file.exists()) return file;
	  return null;
	}
	
	public void setLocation( double latitude, double longitude,int zone, String label)
	{  this.latitude = latitude;
	   this.longitude = longitude;
	   this.label = label;
	   this.zone = zone;
	   // Marks the item as located, which is what isInitialized reports.
	   this.initialized = true;
	}
	
	public String getPathForChar(char mediaCode)
	{  return getPath(AppConstants.getMediaType(mediaCode));
	}
	
	public void setTitle(String title)
	{  this.title = title;
	}
	
	public String getPath(AppConstants.MediaType type)
	{ switch ( type)
	  { case PHOTO :
		{  return getPhotoPath();
		}
		case AUDIO :
		{  return getAudioPath();
		}
		case VIDEO :
		{  return getVideoPath();
		}
		default : break;
	  }
		// Same photo fallback as isEnabled for types outside the three cases.
		return getPhotoPath();
	}

	public void setDescription(String description)
	{  this.description = description;
	}
	
	public long getSize(AppConstants.MediaType type)
	{  switch ( type)
	  {  case PHOTO :
	     {  return getPhotoSize();
	     }
		case AUDIO :
		{  return getAudioSize();
		}
		case VIDEO :
		{  return getVideoSize();
		}
		default : break;
	   }
		// Same photo fallback as getPath.
		return getPhotoSize();
	}
	
	public void setTagInfo( Position info)
	{ this.tagInfo = info;
	}
	
	public long getModified( AppConstants.MediaType type)
	{  switch ( type)
	   { case PHOTO :
		  {  return getPhotoModified();
		  }
		 case AUDIO :
		 {  return getAudioModified();
		 }
		case VIDEO:
		{  return getVideoModified();
		}
		default : break;
	   }
	   // Same photo fallback, so the seconds value matches the path getPath chose for the same
	   // type.
	   return getPhotoModified();
	}
	
	public void setVideoEnabled( boolean value)
	{ this.videoEnabled = value;
	}

	public long getModifiedTime( AppConstants.MediaType type)
	{  return DelimitedMessage.toMillis(this.getModified(type));
	}
	
	public void setVideoPath( String path)
	{ this.videoPath = new FilePath(path);
	}

	public String getAudioPath()
	{ return (this.audioPath == null)?"" : this.audioPath.getPath();
	}

	public String getVideoPath()
	{ return (this.videoPath == null)?"" : this.videoPath.getPath();
	}

	public void setVideoSize( long size)
	{  this.videoSize = size;
	}
		
	public long getAudioSize()
	{  return audioSize;
	}
	
	public void setVideoModified( long value)
	{  this.videoModified = value;
	}
	
	public long getAudioModified()
	{  return audioModified;
	}
	
	public void setOrigin( double originLon, double originLat)
	{ this.originLon = originLon;
	  this.originLat = originLat;
	}
	
	/**
	 * The two cross-hair angles of a shot or sensor report.
	 */
	public void setAngles( double angle1, double angle2)
	{ this.angle1 = angle1;
	  this.angle2 = angle2;
	}

	public void setShooterNumber( String shooterNumber)
	{ this.shooterNumber = shooterNumber;
	}

	public CallSign getDetail()
	{ return detail;
	}
	
	public Envelope getSource()
	{  return source;
	}
	
	public String getNotes()
	{  return notes;
	}

	public String buildDescription( MessageState config)
	{ if ( source == null) return null;
      StringBuilder description = new StringBuilder();
	  try
	  {  MessageState config2 = this.getConfig();
	     switch ( config2.getPriority())
		 { case DETECT_AIS :
			case DETECT_RADAR :
			{  AisInfo info = this.source.getAisInfo();
		 	   if ( info == null) info = this.source.getRadarInfo();
			   break;
		   	}
		   	case DETECT_ELINT :
		   	{  ElintInfo info = this.source.getElintInfo();
			  break;
		   	}
   		    default : break;
		  }
	  } catch ( Exception error) {};
	  try
	  {  switch ( this.getConfig().getSource())
		 { case SRC_COT :
		   {  Object payload = this.source.getPayload();
		      if ( payload instanceof CotInfo)
			  { CotInfo cotInfo = (CotInfo) payload;
			    description.append(String.format("COT UID:%s\n",cotInfo.uid));
			  }
			  break;
		   }
		   case SRC_NFFI :
		   {  Object payload = this.source.getPayload();
			  if ( payload instanceof TransponderInfo)
			  {  TransponderInfo info = (TransponderInfo) payload;
			     description.append(String.format("TransponderId:%s\n",info.transponderId));
			     description.append(String.format("Name:%s\n",info.name));
				 description.append(String.format("Symbol:%s\n",info.symbol));
				 description.append(String.format("System:%s\n",info.system));
	   		  }
			 break;
			}
		   case SRC_JDSS :
		   {  Object payload = this.source.getPayload();
			  if ( payload instanceof JdssInfo)
			  {  JdssInfo info = (JdssInfo) payload;
			     description.append(String.format("TransponderId:%s\n",info.transponderId));
			     description.append(String.format("Name:%s\n",info.name));
				 description.append(String.format("Symbol:%s\n",info.symbol));
				 description.append(String.format("System:%s\n",info.system));
	   		  }
		     break;
		   }
		   case SRC_TAG :
		   {  Object payload = this.source.getPayload();
			  if ( payload instanceof CodeEntry)
			  {  CodeEntry info = (CodeEntry) payload;
			     // Code 1 adds "SPOT" and code 2 adds "CORNERTURN". Any other code adds only the
			     // ESN line.
			     if ( info.code == 0x01) description.append("SPOT\n");
				 else if ( info.code == 0x02) description.append("CORNERTURN\n");
			   	 description.append(String.format("ESN:%s\n",info.label));
			  }
			  break;
			}
			case SRC_CSAR :
			{  Object payload = this.source.getPayload();
			   if ( payload instanceof LabelSet)
			   { LabelSet info = (LabelSet) payload;
			     description.append(String.format("Origin:%s\n",info.firstText));
				 description.append(String.format("IDNum:%s\n",info.secondText));
				 // The Unit line appears only when the third text is non-empty.
				 if ( info.thirdText != null && info.thirdText.length() > 0)
				    description.append(String.format("Unit:%s\n",info.thirdText));
			   }
			   break;
			}
  		    case SRC_OTHT :
  		    {  Object payload = this.source.getPayload();
  		       if ( payload instanceof StringPair)
  		       {  StringPair info = (StringPair) payload;
  		          description.append(String.format("OTHT Command:%s\nTn:%s\n",info.first,info.second));
  		       }
  		       break;
  		    }
		    case SRC_VMF :
		    {  Object payload = this.source.getPayload();
			   if ( payload instanceof TimedEntry)
			   { TimedEntry info = (TimedEntry) payload;
			     description.append(String.format("URN:%d\n",info.index));
				 // A zero timestamp means no ID line is written.
				 if ( info.timestamp != 0)
					 description.append(String.format("ID:%d\n",info.timestamp));
			     if ( info.text != null && info.text.length() > 0)
				     description.append(String.format("Name:%s\n",info.text));
			  }
			  break;
			}
			case SRC_SE :
			{  Object payload = this.source.getPayload();
			   if ( payload instanceof NameParts)
			   { NameParts info = (NameParts) payload;
			     // Each of the three parts is written only when it is non-null and non-empty.
			     if ( info.first != null && info.first.length() > 0)
				     description.append(String.format("Type:%s\n",info.first));
			     if ( info.second != null && info.second.length() > 0)
				     description.append(String.format("Owner:%s\n",info.second));
			     if ( info.third != null && info.third.length() > 0)
			    	 description.append(String.format("Name:%s\n",info.third));
			   }
			   break;
			}
			case SRC_TADILJ :
			{  Object payload = this.source.getPayload();
			   if ( payload instanceof AlertRow)
			   { AlertRow info = (AlertRow) payload;
			     // Each field is appended only when present: strings must be non-empty, the flag
			     // must be true, and the count must be non-zero.
			     if ( info.value != null && info.value.length() > 0)
				     description.append(String.format("Owner: %s ",info.value));
				 if ( info.name != null && info.name.length() > 0)
					 description.append(String.format("TADILJ TN: %s",info.name));
				 if ( info.type != null && info.type.length() > 0)
					 description.append(String.format("IDAmp: %s\n",info.type));
				 if ( info.flag)
					 description.append("C2 Unit\n");
				 if ( info.count != 0)
					 description.append(String.format("Mission: %d\n",info.count));
				 if ( info.label != null && info.label.length() > 0)
					 description.append(String.format("Specific: %s\n",info.label));
				 if ( info.note != null && info.note.length() > 0)
					 description.append(String.format("Platform: %s\n",info.note));
			   }
			   break;
			}
	        case SRC_DIS :
	        {  Object payload = this.source.getPayload();
	           if ( payload instanceof CounterSet)
	           {  CounterSet info = (CounterSet) payload;
	              // Zero counters are left out, so a payload with all three counts at 0 adds
	              // nothing.
	              if ( info.firstCount != 0)
	        	   description.append(String.format("Site:%d\n",info.firstCount));
	              if ( info.secondCount != 0)
	            	  description.append(String.format("Application:%d\n",info.secondCount));
	              if ( info.thirdCount != 0)
	            	  description.append(String.format("Entity:%d\n",info.thirdCount));
	           }
		       break;
	        }
	        case SRC_XHAIR :
	        {  Object payload = this.source.getPayload();
	           if ( payload instanceof ScoredEntry)
	           {  ScoredEntry info = (ScoredEntry) payload;
	              // Reads the config argument, not this item's config. A null argument throws, and
	              // the outer catch keeps any text already built. Payload text "SNSR" writes the
	              // sensor label, and any other text, or no payload, writes the shot count.
	              if (config.getPayload() != null && config.getPayload().getText().equals("SNSR"))
	        	   description.append(String.format("Sensor:%s\n",info.label));
	              else
	            	  description.append(String.format("Shot#:%d\n",info.count));
	              // Angles are added only for "SHOT", taken from the payload's weight and score,
	              // so "SNSR" output never has angle lines.
	              if (config.getPayload() != null && config.getPayload().getText().equals("SHOT"))
	              {  description.append(String.format("Angle 1:%f\n",info.weight));
	            	 description.append(String.format("Angle 2:%f\n",info.score));
	              }
	           }
	           break;
	       }
	       case SRC_SIMON :
	       {   Object payload = this.source.getPayload();
	           if ( payload instanceof IntPair)
	           {  IntPair info = (IntPair) payload;
	              // Zero IDs are omitted, just as for the SRC_DIS counters.
	              if ( info.low != 0)
			   description.append(String.format("ID:%d\n",info.low));
			  if ( info.high != 0)
				 description.append(String.format("ID Source:%d\n",info.high));
	           }
		   break;
	      }
		 default : break;
		}
	} catch ( Exception error) {};
      return description.toString();
  }
	
	/**
	 * Returns the holder itself, which may be null, unlike getPhotoPath which gives "".
	 */
	public FilePath getPhotoPathHolder()
	{  return photoPath;
	}
	public String getPhotoPath()
	{ return (this.photoPath == null)?"" : this.photoPath.getPath();
	}
	public long getPhotoSize()
	{ return this.photoSize;
	}
	public long getPhotoModified()
	{ return this.photoModified;
	}

	public GpsFix getSettings() {
		return settings;
	}

	public int getZone() {
		return zone;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the live set, so a caller's additions and removals change this item's tags.
	 */
	public Set<String> getTags() { return tags; }
}
