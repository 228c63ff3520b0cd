// Stand-in for the map library's OpenStreetMapAsyncTileProvider: queues tile requests for worker threads that run the subclass's loader.
package org.velrolor.osm.tileprovider;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OpenStreetMapAsyncTileProvider {
    protected final IOpenStreetMapTileProviderCallback mCallback;
    private final int mThreadPoolSize;
    private final int mPendingQueueSize;
    private final LinkedHashMap<String, OpenStreetMapTile> mPending = new LinkedHashMap<>();
    private ThreadGroup mThreadPool;
    private int mWorkers;

    public OpenStreetMapAsyncTileProvider(IOpenStreetMapTileProviderCallback pCallback, int pThreadPoolSize, int pPendingQueueSize) {
        mCallback = pCallback;
        mThreadPoolSize = pThreadPoolSize;
        mPendingQueueSize = pPendingQueueSize;
    }

    protected abstract Runnable getTileLoader();

    protected abstract String threadGroupName();

    /** Queues the tile (the oldest request is dropped when the queue is full) and starts a worker if fewer than the pool size run. */
    public void loadMapTileAsync(OpenStreetMapTile aTile) {
        synchronized (mPending) {
            if (mPending.containsKey(aTile.toString())) return;
            if (mPending.size() >= mPendingQueueSize) {
                mPending.remove(mPending.keySet().iterator().next());
            }
            mPending.put(aTile.toString(), aTile);
            if (mThreadPool == null) mThreadPool = new ThreadGroup(threadGroupName());
            if (mWorkers >= mThreadPoolSize) return;
            mWorkers++;
        }
        new Thread(mThreadPool, getTileLoader()).start();
    }

    public void stopWorkers() {
        synchronized (mPending) {
            mPending.clear();
            if (mThreadPool != null) mThreadPool.interrupt();
        }
    }

    public static class CantContinueException extends Exception {
        public CantContinueException(String message) {
            super(message);
        }
    }

    protected abstract class TileLoader implements Runnable {
        protected abstract void loadTile(OpenStreetMapTile aTile) throws CantContinueException;

        /** Hands the result to the callback (path null when not loaded). */
        protected void tileLoaded(OpenStreetMapTile aTile, String aTilePath, boolean aRefresh) {
            mCallback.mapTileRequestCompleted(aTile, aRefresh ? aTilePath : null);
        }

        private OpenStreetMapTile nextTile() {
            synchronized (mPending) {
                if (mPending.isEmpty()) {
                    mWorkers--;
                    return null;
                }
                Map.Entry<String, OpenStreetMapTile> first = mPending.entrySet().iterator().next();
                mPending.remove(first.getKey());
                return first.getValue();
            }
        }

        @Override
        public void run() {
            OpenStreetMapTile tile;
            while ((tile = nextTile()) != null) {
                try {
                    loadTile(tile);
                } catch (CantContinueException e) {
                    synchronized (mPending) {
                        mPending.clear();
                    }
                }
            }
        }
    }
}
