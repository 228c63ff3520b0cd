/*
 * Holds a FIFO of pending FileAttachment transfers, capped at 600 with duplicates refused, and
 * hands them out one at a time either to the file-transfer service or to a RestTransferTask.
 * addTransfer queues an item and broadcasts a start intent. startFileTransfers polls the head,
 * reports an in-progress status through the messenger and enqueues the item with the service,
 * using transferScheduled and lastAttemptTime so that only one service transfer is outstanding
 * until isStalled says it has taken too long. startRestFileTransfers instead builds a text GET or
 * PUT request line and runs it asynchronously.
 */
package app.model;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.RestTransferTask;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import app.fenlalix.CodecUtil;
import app.fenlalix.FileAttachment;
import app.fenlalix.FileLogger;
import app.fenlalix.FileTransferService;
import app.fenlalix.TypeCode;
import app.message.ByteCodec;

import java.util.LinkedList;

public class TransferQueue {
	private static final String TAG = AppConstants.appName;
	private static final String CLASS_NAME = TransferQueue.class.getSimpleName();

	private LinkedList<FileAttachment> pendingTransfers = new LinkedList<FileAttachment>();
	private LinkedList<int[]> chunkQueues = new LinkedList<int[]>();
	private Object lock = new Object();
	private boolean transferScheduled = false;
	private boolean paused = false;
	private int attemptCount = 0;
	private long lastAttemptTime = 0;
	private long lastActivityTime = 0;
	private char transferType = 'F';
	
	/**
	 * Any type other than 'M' is stored as 'F'.
	 */
	public TransferQueue(char type) {
		switch (type) {
		case 'M':
			setTransferType(type);
			break;
		case 'F':
		default:
			setTransferType('F');
		}
	}
	
	public boolean addTransfer(FileAttachment fileInfo) {
		boolean result = false;
		if(fileInfo != null) {
			synchronized (pendingTransfers) {
				final int PENDING_TRANSFER_MAX = 600;
					
				// When 600 transfers are pending, the oldest is dropped first so the new one can
				// still be added.
				if (pendingTransfers.size() >= PENDING_TRANSFER_MAX) {
					// zap oldest transfer
					pendingTransfers.remove(0);
				}
				
				// A transfer with the same file name and destination text as one already pending
				// is refused with false; any eviction above has already happened by then.
				for (int i=0; i< pendingTransfers.size(); i++) {
					FileAttachment info = pendingTransfers.get(i);
					if (info.getFileName().equals(fileInfo.getFileName()) &&
							info.getDestination().getText().equals(fileInfo.getDestination().getText())) {
						Log.d(TAG, String.format("%s - Ignore transfer, already qued, current size %d", 
								CLASS_NAME, pendingTransfers.size()));
						return false;
					}
				}

				pendingTransfers.add(fileInfo);
				Log.d(TAG, String.format("%s - Add transfer, current size %d", 
						CLASS_NAME, pendingTransfers.size()));
				result = true;
				// The broadcast follows the attachment's own transfer type, not this queue's: 'M'
				// sends the map start action, anything else the general start action, since the
				// count is at least one after the add.
				if (fileInfo.getTransferType() == 'M') {
					LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.ACTION_MAP_XFER_START"));
			    } else {
			    	if (getPendingCount() > 0) {
			    		LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.ACTION_XFER_START"));
			    	}
			    }
			}
		} else {
			Log.e(TAG, String.format("%s type %c - Error adding file transfer entry to list - fileInfo was null", 
					CLASS_NAME, transferType));
		}
		return result;
	}
	
	/**
	 * Get the pending transfer object at the given index
	 */
	public FileAttachment getTransfer(int index) {
		FileAttachment result = null;
		synchronized (pendingTransfers) {
			if ((index >= 0) &&
				(index < pendingTransfers.size()) &&
				(!pendingTransfers.isEmpty())) {
			    result = pendingTransfers.get(index);
			}
		}
		return result;
	}
	
	/**
	 * Determine the number of transfers still in the queue
	 */
	public int getPendingCount() {
		synchronized (pendingTransfers) {
			if ((pendingTransfers == null) || 
			    (pendingTransfers.isEmpty())) {
			    return 0;
			}
			return pendingTransfers.size();
		}
	}
	
	/**
	 * Matches on exact file name only, ignoring destination, unlike the duplicate check in
	 * addTransfer.
	 */
	public boolean hasTransfer(String name) {
		if ((pendingTransfers == null) || 
		    (pendingTransfers.isEmpty())) {
		    return false;
		}

		FileAttachment fileInfo = null;
		synchronized (pendingTransfers) {
			for (int i=0; i<pendingTransfers.size(); i++) {
				fileInfo = getTransfer(i);
				if ((fileInfo != null) && 
					(fileInfo.getFileName().equals(name))) {
					return true;
				}
			}
			return false;
		}
	}

	public boolean isStalled() {
		boolean result = false;
		long now = System.currentTimeMillis();
		// Never stalled before the first attempt; afterwards stalled once more than 60 s have
		// passed, or more than 180 s when isSatTerminalValue() is true. Example: 90 s after an
		// attempt this is true normally but false in the latter case.
		if ((lastAttemptTime > 0) && (now - lastAttemptTime > 60000L)) {
			if (LifeRingApplication.getInstance().getConfig().isSatTerminalValue()) {
				if (now - lastAttemptTime > 180000L) {
					result = true;
				}
			} else {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * True while a transfer handed to the file-transfer service is still running (scheduled and
	 * not yet stalled).
	 */
	public boolean isActive() {
		return transferScheduled && !isStalled();
	}

	/**
	 * Remove and return the first pending transfer object
	 */
	public FileAttachment pollTransfer() {
		FileAttachment result = null;
		synchronized (pendingTransfers) {
			if ((pendingTransfers == null) || 
			    (pendingTransfers.isEmpty())) {
			    return result;
			}
			// poll takes the head, so transfers leave in the order they were added.
			result = pendingTransfers.poll();
		}
		return result;
	}

	public void reportTransferRequest(FileAttachment request, char state, char mode, char status) {
		if(null == request) {
			return;
		}
		// For a PUT the peer reported is the destination, otherwise the source; the state, mode
		// and status codes are passed through as given.
		LifeRingApplication.getInstance().getMessenger().sendTransferRequestStatus(
				request.getDirection() == TypeCode.PUT ? request.getDestination() : request.getSource(),
				request.getFileName(),
				request.getDistance(),
				request.getTransferType(),
				state,
				mode,
				status,
				request.getSize(),
				request.getSentTime(),
				request.getSequenceNumber(),
				request.getNote(),
				request.getChecksum());
	}

	public void reportTransferResult(FileAttachment result, char state, char mode, char status) {
		if(null == result) {
			return;
		}
		// Unlike reportTransferRequest, this sends both source and destination and no note or
		// checksum.
		LifeRingApplication.getInstance().getMessenger().sendTransferResultStatus(
				result.getSource(),
				result.getDestination(),
				result.getFileName(),
				result.getDistance(),
				result.getTransferType(),
				state,
				mode,
				status,
				result.getSize(),
				result.getSentTime(),
				result.getSequenceNumber()
		);
	}

	public void setTransferType(char type) {
		transferType = type;
	}
	
	public void startFileTransfers() {
		// Returns at once when the application's getCount() is 4 or the queue is paused, without
		// touching transferScheduled.
		if(LifeRingApplication.getInstance().getCount() == 4) {
			return;
		}
		try {
			if (paused) {
				return;
			}
			
			// While a service transfer is outstanding and not stalled, no new one starts; a
			// stalled one lets the next pending item go.
			if(transferScheduled) {
				if (!isStalled()) {
					return;
				}
			}
			// Set before the checks below, so every early exit must clear it again, or later calls
			// would be refused until the stall timeout.
			transferScheduled = true;
			if ((FileTransferService.getInstance() == null) ||
				(!FileTransferService.getInstance().isRunning())) {
				FileLogger.debug(TAG, "Transfer was unsuccessful at this time.  \n" +
						"(TransferService issue)");
				
				transferScheduled = false;
				return;
			}
			
			if ((pendingTransfers == null) || 
				(pendingTransfers.isEmpty())) {
				transferScheduled = false;			
				return;
			}
			
			Log.d(TAG, String.format("%s type %c - startFileTransfers - before loop - list size [%d]", 
					CLASS_NAME, transferType, pendingTransfers.size()));
		
			synchronized (pendingTransfers) {
				// The item is removed before it is enqueued, so a rejected enqueue reports failure
				// and the attachment is not put back in the queue.
				FileAttachment info = pollTransfer();
			    if (info == null) {
			    	transferScheduled = false;			
			    	return;
			    }

				attemptCount++;
				lastAttemptTime = System.currentTimeMillis();

				Log.d(TAG, String.format("%s type %c - startFileTransfers - File transfer attempt #%d at time [%d] - name [%s] - local path [%s]", 
						CLASS_NAME, transferType, attemptCount, lastAttemptTime, info.getFileName(), info.getLocalPath()));
				
				// GET transfers report through reportTransferResult and all others through
				// reportTransferRequest; 'I','C','R' is sent on start and 'F','C','R' if the
				// service rejects the item.
				if (info.getDirection() == TypeCode.GET) {
					reportTransferResult(info, 'I', 'C', 'R');
				} else {
					reportTransferRequest(info, 'I', 'C', 'R');
				}
			    
				boolean success = FileTransferService.getInstance()
						.enqueue(info);
				// On success transferScheduled stays true, blocking further starts until it is
				// reset or the attempt stalls.
				if (!success) {
					Log.d(TAG, String.format("%s type %c - startFileTransfers - File transfer - invalid submitTransferRequest", 
						CLASS_NAME, transferType));
					transferScheduled = false;
					if (info.getDirection() == TypeCode.GET) {
						reportTransferResult(info, 'F', 'C', 'R');
					} else {
						reportTransferRequest(info, 'F', 'C', 'R');
					}
				}
			}
		} catch (Exception e) {
			// Any exception clears the flag so the next call can try again.
			transferScheduled = false;			
			Log.e(TAG, String.format("%s type %c - startFileTransfers - File transfer - exception thrown %s",
					CLASS_NAME, transferType, e.toString()));
			e.printStackTrace();
		}
}


	/**
	 * Unlike startFileTransfers, this does not check transferScheduled or the service state, so
	 * each call can launch another request while earlier ones still run.
	 */
	public void startRestFileTransfers() {
		if(LifeRingApplication.getInstance().getCount() == 4) {
			return;
		}
		try {
			if (paused) {
				return;
			}
			
			if ((pendingTransfers == null) || 
				(pendingTransfers.isEmpty())) {
				transferScheduled = false;			
				return;
			}
			
			Log.d(TAG, String.format("%s type %c - startFileTransfersREST - before loop - list size [%d]", 
					CLASS_NAME, transferType, pendingTransfers.size()));
		
			synchronized (pendingTransfers) {
				FileAttachment info = pollTransfer();
			    if (info == null) {
			    	transferScheduled = false;			
			    	return;
			    }

				attemptCount++;
				lastAttemptTime = System.currentTimeMillis();

				Log.d(TAG, String.format("%s type %c - startFileTransfersREST - File transfer attempt #%d at time [%d] - name [%s] - local path [%s]", 
						CLASS_NAME, transferType, attemptCount, lastAttemptTime, info.getFileName(), info.getLocalPath()));
				
				boolean put=false;
				String request=null;
				
				// Request lines take the form AGIS GET or PUT, then from, to, the encoded file
				// name, distance, protocol name and priority, separated by spaces.
				if (info.getDirection() == TypeCode.GET) {
					// GET <FROM> <TO> <FILENAME> <DISTANCE> <PROTOCOL> <PRIORITY>
					request = "AGIS GET "+info.getSource().getText() +" "+
						info.getDestination().getText() +" "+
						CodecUtil.encode(info.getFileName()) +" "+
						info.getDistance() +" "+
						ByteCodec.protocolName(info.getProtocol()) +" " +
						info.getPriority()
						+"\n";
				} else if (info.getDirection() == TypeCode.PUT) {
					// PUT <FROM> <TO> <FILENAME> <DISTANCE> <PROTOCOL> <PRIORITY>
					request = "AGIS PUT "+info.getSource().getText() +" "+
							info.getDestination().getText() +" "+
							CodecUtil.encode(info.getFileName()) +" "+
							info.getDistance() +" "+
							ByteCodec.protocolName(info.getProtocol()) +" " +
							info.getPriority()
							;
					put = true;
				}
				
				// A direction that is neither GET nor PUT leaves request null, so the call returns
				// with the polled item already removed.
				if (request == null || request.length() == 0) return;
					
				if(!put) {
					// Above API 11 the task runs on the shared thread pool so that requests can
					// run in parallel; older releases use plain execute. The boolean argument is
					// the put flag.
					if(android.os.Build.VERSION.SDK_INT>11)
					{
						new RestTransferTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,request,false,info);
					}
					else
					{
						new RestTransferTask().execute(request,false,info);
					}
				} else {
					if(android.os.Build.VERSION.SDK_INT>11)
					{
						new RestTransferTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,request,true,info);
					}
					else
					{
						new RestTransferTask().execute(request,true,info);
					}

				}
			}
		} catch (Exception e) {
			transferScheduled = false;			
			Log.e(TAG, String.format("%s type %c - startFileTransfers - File transfer - exception thrown %s",
					CLASS_NAME, transferType, e.toString()));
			e.printStackTrace();
		}
	}
}
