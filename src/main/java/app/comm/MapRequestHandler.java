/*
 * Queues outgoing map requests, sends them one at a time through the application messenger, and
 * turns map responses into queued file transfers. processMapRequest sends the head of the shared
 * static queue only while the file transfer service is running, and waits at least 10 seconds
 * between multi-tile requests. It stores the sent request's map fields as the static activeTiles
 * filter. processMapResponse then checks each listed file against the size limits, that filter and
 * any existing local copy before adding a GET transfer to the connection. An empty response clears
 * the busy state and moves on to the next queued request.
 */
package app.comm;

import android.os.Environment;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import app.fenlalix.FileAttachment;
import app.fenlalix.FileTransferService;
import app.fenlalix.TypeCode;

import app.message.MapAvailMessage;
import app.message.MapRequestMessage;
import app.message.MapResponseMessage;

import app.model.LogManager;
import app.model.MapFileEntry;
import app.model.ShortName;
import app.model.TimeRangeFilter;

import java.io.File;
import java.util.LinkedList;

public class MapRequestHandler
{
	private final static String LOG_TAG = AppConstants.appName;
	private final static String CLASS_NAME = MapRequestHandler.class.getSimpleName();

	// pending map requests waiting to be sent
	private final static LinkedList<MapRequestMessage> pendingRequests = new LinkedList<MapRequestMessage>();

	/**
	 * Static, so the filter set by the most recent send is shared by every handler instance. It is
	 * null until a request is sent, and isCovered is false while it is null.
	 */
	private static TimeRangeFilter activeTiles = null;
	
	private MapRequestMessage currentRequest = null;
	
    private final LifeRingApplication app=LifeRingApplication.getInstance();

	private boolean flushing = false;
	private boolean busy = false;
	/**
	 * Application-clock time of the last send. 0 means no earlier send, which skips the 10-second
	 * wait.
	 */
	private long lastRequestTime = 0;

	private final File tempDir = new File(Environment.getExternalStorageDirectory()+"/lifering/tiles/agis", "temp");
	
	/**
	 * Reads zoom, x and y from the first three slash-separated parts, stripping non-digits from
	 * the last part, so "12/345/678.png" gives [12, 345, 678]. Input with no slash after its first
	 * character gives null. A part that fails to parse still returns the array, with the unparsed
	 * entries left at 0.
	 */
	public static int[] parseTileCoords(String s)
	{
		int[] mapTileZXY=null;
		if(s!=null && s.length()>0 && s.indexOf("/")>0)
		{
			String sa[] = s.split("/");
			if(sa!=null && sa.length >= 3)
			{
				// This is the index of the last part, sa.length - 1.
				int ix = sa.length - 3 + 2;
				
				try
				{
					if(sa[ix]!=null)
						sa[ix] = sa[ix].replaceAll("\\D","");
				}
				catch(Throwable t)
				{
				}
			}

			try
			{
				mapTileZXY = new int[3];
				mapTileZXY[0] = Integer.parseInt(sa[0]);
				mapTileZXY[1] = Integer.parseInt(sa[1]);
				mapTileZXY[2] = Integer.parseInt(sa[2]);
			}
			catch(NumberFormatException nfe)
			{
			}
			catch(ArrayIndexOutOfBoundsException aioobe)
			{
			}			
		}
		
		return mapTileZXY;
	}
	
	public static void setActiveTiles(TimeRangeFilter tiles)
	{
		MapRequestHandler.activeTiles = tiles;
	}
	
	// true when the request covers a single time and frame
	private boolean isSingleTile(MapRequestMessage m)
	{
		boolean result = false;
		
		TimeRangeFilter mfx = m.getMapFields();
		
		// A request counts as single when its time range and its frame range each collapse to one
		// value.
		if(mfx.getMinTime()==mfx.getMaxTime() && mfx.getMaxFrame()==mfx.getMinFrame())
			result = true;
		
		return result;
	}
	
	public boolean shouldDownload(String agisTileRoot, String filename, long crc, boolean ignoreFilterForOne)
	{
		if(agisTileRoot!=null && filename!=null && filename.length()>0)
		{
			// Make sure this is actually a tile we are interested in
			// handle as if 1 if we only have one, ignoring filter
			if(!isCovered(filename) && !ignoreFilterForOne)
			{
				return false;
			}

			try {	
				// Will return false and ignore this request if the current file was already received
				File tempMapFile = new File(agisTileRoot, filename);
				
				// Only accept files that resolve to a location below the tile root
				if(!isInsideDir(new File(agisTileRoot), tempMapFile)) {
					Log.w(LOG_TAG, String.format("%s - The requested file [%s] is outside the tile folder, ignore", CLASS_NAME, filename));
					return false;
				}
				
				// An existing path that is a directory is never downloaded over. An existing file
				// is fetched again only when its length differs from crc, so a 2048-byte file with
				// crc 2048 is skipped; a missing file is always fetched.
				if(tempMapFile.exists()) {
					if(!tempMapFile.isFile()){
						return false;
					}
					
					// Only download when the file length is different
					if(tempMapFile.length() == crc)
						return false;
				}
				return true;
			}
			catch(Exception e) {
			}
		}		
		// A null root, a null or empty filename, or an exception such as failed canonical path
		// resolution all end here as false.
		return false;
	}
	
	private static boolean isInsideDir(File base, File file) throws java.io.IOException
	{
		// Canonical paths resolve ".." and links. The added trailing separator stops a sibling
		// such as tiles/agis2 from matching a tiles/agis root, and the root itself also fails the
		// test.
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}
	
	/** Queues a map request and sends it when the handler is free. */
	public void enqueue(MapRequestMessage request)
	{
		if(request!=null)
		{
			synchronized(pendingRequests)
			{
				pendingRequests.add(request);
			}
			// The request is added under the queue lock before this call, so it may go out at once
			// or stay queued until a later call finds the handler ready.
			processMapRequest();
		}
	}
	
	public int queueSize()
	{
		synchronized(pendingRequests)
		{
			// An empty queue gives 0.
			if(pendingRequests==null || pendingRequests.isEmpty())
				return 0;

			else
				return pendingRequests.size();
		}
	}
	
	public boolean isCovered(String filename)
	{
		boolean covered = false;
		
		if(filename!=null && filename.length()>0)
		{
			int[] mapTileZXY = parseTileCoords(filename);
			if(mapTileZXY!=null && mapTileZXY.length>=3)
			{
				int zoom= mapTileZXY[0];
				int x = mapTileZXY[1];
				int y = mapTileZXY[2];

				// Coverage is judged only against the tiles of the last request sent.
				if(activeTiles!=null && activeTiles.contains(zoom, x, y))
					covered = true;
			}
		}
		
		return covered;
	}

	public boolean isBusy()
	{
		return busy;
	}
	
	public MapRequestMessage peekRequest()
	{
		synchronized(pendingRequests)
		{
			MapRequestMessage request = null;

			if(!pendingRequests.isEmpty())
				request = pendingRequests.peek();

			return request;
		}
	}
	
	public MapRequestMessage pollRequest()
	{
		synchronized(pendingRequests)
		{
			MapRequestMessage request = null;

			if(!pendingRequests.isEmpty())
				request = pendingRequests.poll();

			return request;
		}
	}

	public void acknowledge(MapAvailMessage map)
	{
		if(map!=null)
		{
			// Null is ignored; otherwise handling is delegated to the message itself.
			map.handle();
		}
	}

	// pop next request off list and trigger action
	public void processMapRequest()
	{
		Log.d(LOG_TAG, String.format("%s - processMapRequestMessage - at start - isFlushing [%b] - list is null/empty [%b/%b] %b", CLASS_NAME, flushing, pendingRequests == null, pendingRequests.isEmpty(), busy));

		// check for active file transfer service before proceeding
		if(FileTransferService.getInstance()==null || !FileTransferService.getInstance().isRunning())
		{
			Log.w(LOG_TAG, String.format("%s - processMapRequestMessage - at start - no filetransferservice running, ignore ", CLASS_NAME));
			return;
		}			
			
		if ( !flushing && pendingRequests != null && !pendingRequests.isEmpty())
		{
			// skip the delay if the request is only a single tile
			if(lastRequestTime>0 && !isSingleTile(peekRequest()))
			{
				long nowMillis = LifeRingApplication.getInstance().nowMillis();
				long elapsedMillis = nowMillis-lastRequestTime;
				
				if(elapsedMillis < 10000L)
				{
					// retry delay hasn't expired yet, try again later
					Log.d(LOG_TAG, String.format("%s - processMapRequestMessage - time expired - elapsed [%d] vs. expire time [%d] ", CLASS_NAME, elapsedMillis, 10000L));
					return;
				}
			}
			
			// busy stays true after the send until processMapResponse receives a response with no
			// files.
			busy = true;
			lastRequestTime = LifeRingApplication.getInstance().nowMillis();
			currentRequest = pollRequest();
			if(currentRequest!=null)
			{
				// remember the requested tiles for the download filter
				MapRequestHandler.setActiveTiles(currentRequest.getMapFields());
				
				Log.d(LOG_TAG, String.format("%s - addMapRequestMessage - add to queueing - zoomLevel [%d] requested bounds [%s]", CLASS_NAME, currentRequest.getFixQuality(), currentRequest.getMapFieldsText()));
			
				app.getMessenger().send(currentRequest);
			}
			else
			{
				busy = false;
			}
		}
	}

	public void processMapResponse(MapResponseMessage mapList)
	{
		if(mapList!=null)
		{
			Log.d(LOG_TAG, String.format("%s - processing map response - message type [%s]", CLASS_NAME, mapList.getType()));			
		
			if(mapList.getMapFileCount() > 0)  
			{
				
				for(int i=0; i<mapList.getMapFileCount(); i++)
				{
					MapFileEntry map = mapList.getMapFile(i);
					if(map != null)
					{
						// Files go under the agis folder of the tiles directory, named by the map
						// id followed by the entry's path.
						String path = AppConstants.tilesDir.toString()+"/agis";
						String fileName = mapList.getMapId()+"/" + map.getMapFileName().getPath();
						// The entry count serves as the file size. It is passed as crc to
						// shouldDownload, compared there with the local file length, and set as
						// the transfer size.
						long crc = map.getCount();
						
						// A zero size is skipped.
						if(crc==0)
						{
							Log.w(LOG_TAG, String.format("%s - The requested file [%s] has file size 0, ignore", CLASS_NAME, fileName, crc));
							continue;
						}
						
						// Big files are rejected unless the configuration allows them, log it and skip
						if(crc>app.getConfig().getMaxTransferSize() && !app.getConfig().isLargeDownloadAllowed())
						{
							// Skipped oversize files are recorded through the LogManager as well
							// as in the system log.
							LogManager logMan = LifeRingApplication.getInstance().getLogManager();
							
							logMan.addLog('N', CLASS_NAME, String.format("The map file [%s] is too big [%d] to download", fileName, crc));
							
							Log.d(LOG_TAG, String.format("%s - The requested file [%s] is too big [%d] to download", CLASS_NAME, fileName, crc));
	
							continue;
						}
	
						// A response with exactly one file bypasses the tile filter in
						// shouldDownload.
						boolean bShouldDownload = shouldDownload(path, fileName, crc, (mapList.getMapFileCount()==1));
						if(bShouldDownload)
						{
							Log.d(LOG_TAG, String.format("%s - Queuing file transfer from map response at time [%d] - lvl [%d] - path [%s] - name [%s]", CLASS_NAME, LifeRingApplication.getInstance().nowMillis(), mapList.getMapId(), map.getMapFileName().getPath(), map.getMapFileName().getFileName()));
	
							FileAttachment attach = new FileAttachment();
							attach.setTypeCode(TypeCode.GET);
							attach.setSource(new ShortName(app.getLocalDeviceId()));
							
							// The destination server depends on the entry's type code; entries
							// with any code other than 'S' or 's' are skipped.
							if(map.getTypeCode() == 'S')
							{
								attach.setDestination(new ShortName("AGISSMapSvr"));
							}	
							else if(map.getTypeCode() == 's')
							{
								attach.setDestination(new ShortName("AGISLSMapSvr"));
							}
							else
							{
								String sWarning = String.format("%s - Warning - unable to process map response message, bad file type", CLASS_NAME);
								sWarning += " " + map.getTypeCode();
								Log.w(LOG_TAG, sWarning);
								continue;
							}	
							
							// The file name is relative to the local path set below, and the size
							// comes from the entry count.
							attach.setFileName(fileName);
							attach.setSize(crc);
							attach.setFileType('M');
							attach.setIndex(-1);
							attach.setTransferType('G');
							attach.setLocalPath(path);
							
							LifeRingApplication.getInstance().getConnection().addTransfer(attach);
						}
						else
						{
							Log.d(LOG_TAG, String.format("%s - File transfer from map response - no updated needed for path [%s] - name [%s] - size [%d]", CLASS_NAME, fileName, path, crc));
						}
					}
					else
					{
						Log.d(LOG_TAG, String.format("%s - processing map response - empty mapFile, ignore [%d %d]", CLASS_NAME, mapList.getMapFileCount(), i));
					}
				}
			}
			else
			{
				Log.w(LOG_TAG, String.format("%s - processing map response - warning - getNumMapFiles [%d] is invalid", CLASS_NAME, mapList.getMapFileCount()));
				
				// Resetting lastRequestTime lets the next queued request go out without the
				// 10-second wait.
				lastRequestTime = 0;
				currentRequest = null;
				busy = false;
				
				// kick off another request since this one's already done
				processMapRequest();
			}
		}
		else
		{
			Log.w(LOG_TAG, String.format("%s - Warning - unable to process map response message", CLASS_NAME));
		}
		
		return;
	}	
}
