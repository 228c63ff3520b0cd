/*
 * Runs a foreground worker thread that takes queued file attachments one at a time and passes each
 * one, with the server address, to the handler that HandlerFactory gives for its type code. The
 * address comes from the application config at the start of run(); without a usable host and port
 * the worker exits before looping. Callers add work through enqueue, which wakes the worker when
 * the queue stops being empty. Completions are added to completedQueue and announced by broadcast,
 * and shutdown clears running and the queue, then wakes waiting workers so they end.
 */
package app.fenlalix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.net.InetSocketAddress;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/****
 * Service whose worker thread hands queued files to transfer handlers for the configured server.
 *
 */
public final class FileTransferService extends Service implements Runnable {

    private static final String TAG = AppConstants.appName;
    private static final String className = FileTransferService.class.getSimpleName();

    private static FileTransferService instance;
    private InetSocketAddress serverAddress;

    /**
     * running is only read or written inside stateLock; it becomes true when a worker enters its
     * loop and false in shutdown.
     */
    private Object stateLock = new Object();    //  guards "running" state
    private boolean running = false;
    private Object startLock = new Object();

    private Lock sendLock = new ReentrantLock();
    private Condition sendDone = sendLock.newCondition();

    private Lock queueLock = new ReentrantLock();
    private Condition queueNotEmpty = queueLock.newCondition();   //  triggers a processing event
    private Queue<FileAttachment> pendingQueue = new LinkedList<FileAttachment>();

    private Queue<FileAttachment> completedQueue = new LinkedList<FileAttachment>();

    /**
     * Cap on pendingQueue; enqueue refuses items beyond this.
     */
    private final int maxQueueSize = 64;


    /**
     * instance is set by the constructor, so this returns null before the service has been
     * created.
     */
    public static FileTransferService getInstance() {
        return(instance);
    }

    public FileTransferService() {
        running = false;
        instance = this;
    }

    /**
     * Configure the instance with a server address.
     */
    public boolean  configure(InetSocketAddress inetAddr){
        Log.d(TAG, "FileTransferService - configure");
        boolean    currentlyRunning = false;

        synchronized(stateLock){
            currentlyRunning = running;
        }
        Log.d(TAG, String.format("FileTransferService - configure - currentlyRunning [%b]", currentlyRunning));

        // A running worker keeps its address; the call returns false and changes nothing.
        if (currentlyRunning) {
            return(false);
        }
        synchronized(stateLock){
            this.serverAddress = inetAddr;
            return(true);
        }
    }

    public boolean isRunning(){
        synchronized(stateLock){
            return(running);
        }
    }
    public void stop(){
        shutdown(true);
    }
    /**
     * Stop.
     */
    public void shutdown(boolean abnormal){
        // Clearing running and signalling queueNotEmpty wakes every worker blocked in await so each
        // sees running false and leaves its loop.
        stopSelf();
        Log.d(TAG, "FileTransferService - shutting down");
        synchronized(stateLock){
            running = false;
        }
        try{
            queueLock.lock();
            // Pending items are dropped, not processed, before the wake-up.
            pendingQueue.clear();
            queueNotEmpty.signalAll();
        }
        finally{
            queueLock.unlock();
        }
    }


    /**
     * Enqueue an item for processing.
     *
     * @return false if the queue is full
     */
    public boolean enqueue(FileAttachment item) {
        try {
            queueLock.lock();
            int queueSize = pendingQueue.size();
            // A full queue leaves the item out and returns false; with 64 items queued, the 65th
            // is refused.
            if (queueSize >= maxQueueSize) {
                return(false);
            }
            pendingQueue.add(item);
            // Only the change from empty to one item signals, since the worker awaits only after
            // poll found the queue empty; adding a third item to two already queued sends no
            // signal.
            if (queueSize==0) {
                queueNotEmpty.signal();
            }
        } finally {
            queueLock.unlock();
        }
        return(true);
    }


    @Override
    public IBinder onBind(Intent i) {
        return(null);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "FileTransferService - onDestroy");
        stop();
    }
    @Override
    public void onStart(Intent startIntent, int i) {
        super.onStart(startIntent, i);
        Log.d(TAG, "FileTransferService - starting");
        // Each call starts another worker thread running run(); startLock only serializes the
        // thread creation.
        synchronized (startLock) {
            (new Thread(this)).start();
        }
    }

    @Override
    public void run() {
        // Promotes the service to the foreground with notification id 2 before any configuration
        // checks.
        startForeground (2, LifeRingApplication.getInstance().buildForegroundNotification());

        Log.d(TAG, String.format("FileTransferService - onStart"));
        if (null != LifeRingApplication.getInstance() &&
                null != LifeRingApplication.getInstance().getConfig() &&
                null != LifeRingApplication.getInstance().getConfig().getServerAddressValue() &&
                LifeRingApplication.getInstance().getConfig().getFileTransferPort() > 0){
            Log.d(TAG, String.format("%s - run() - xfer server:port - [%s:%d]", className, LifeRingApplication.getInstance().getConfig().getServerAddressValue(), LifeRingApplication.getInstance().getConfig().getFileTransferPort()));
            // running is still false at this point, so configure accepts the address.
            configure(new InetSocketAddress(LifeRingApplication.getInstance().getConfig().getServerAddressValue(), LifeRingApplication.getInstance().getConfig().getFileTransferPort()));
        }
        // A missing address, an empty host name, or a port of zero or less ends the worker without
        // ever setting running.
        if (null == this.serverAddress || null == this.serverAddress.getHostName() || this.serverAddress.getHostName().length() <= 0 || this.serverAddress.getPort() <= 0){
            Log.d(TAG, "Warning - Did not start.  Missing or invalid host server - exiting");
            return;
        }
        /**
         * Dequeue items and hand them to the handler for their type code.
         */
        try {
            boolean shouldShutdown = false;

            synchronized (stateLock) {
                running = true;
            }
            while (!shouldShutdown) {
                queueLock.lock();
                FileAttachment item = pendingQueue.poll();
                if (null != item) {
                    // The lock is released before the handler runs, so enqueue and shutdown are
                    // not blocked during a transfer.
                    queueLock.unlock();
                    final FileOperation handler = HandlerFactory.getInstance().createHandler(item.getTypeCode());
                    // A type code with no handler gets null here, and the item is dropped without
                    // a callback.
                    if (null != handler)
                        handler.execute(item, this.serverAddress, new FileOperation.TransferListener() {
                            @Override
                            public void onComplete(FileAttachment item) {
                                // completedQueue is guarded by its own monitor, not by queueLock;
                                // an item of type 'M' gets the map-specific completion action and
                                // any other type gets the general one, both carrying the type as
                                // an extra.
                                synchronized (completedQueue) {
                                    completedQueue.add(item);
                                    if (item.getType() == 'M') {
                                        LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.ACTION_MAP_XFER_COMPLETE").putExtra("extra.xfer.file.type", item.getType()));
                                    } else {
                                        LifeRingApplication.getInstance().sendBroadcast(new Intent("com.lornevex.android.private.ACTION_XFER_COMPLETE").putExtra("extra.xfer.file.type", item.getType()));
                                    }
                                }
                            }
                        });
                } else {
                    Log.d(TAG, "FileTransferService - TransferThread - no transfer requests at this time");
                    try {
                        // await releases queueLock while waiting and takes it again before
                        // returning, so the unlock in finally balances the lock taken before poll.
                        queueNotEmpty.await();
                    } catch (InterruptedException e) {
                        // interruption just rechecks the running state
                    } finally {
                        queueLock.unlock();
                    }
                }
                // running is checked after every handed-off item or wake-up, so after shutdown the
                // loop ends on its next pass.
                synchronized (stateLock) {
                    if (!running) {
                        shouldShutdown = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from a handler or the loop ends the worker after printing its stack
            // trace.
            e.printStackTrace();
        }

        Log.d(TAG, "Exiting");
        try{
            // The catch logs IllegalMonitorStateException, which a ReentrantLock condition throws
            // when it is signalled by a thread that does not hold its lock.
            sendDone.signal();
        }
        catch(IllegalMonitorStateException e){
            Log.d(TAG, "IllegalMonitorStateException on TransferThread");
        }
    }
}
