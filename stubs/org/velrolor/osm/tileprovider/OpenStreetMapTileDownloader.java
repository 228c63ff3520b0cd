// Stand-in for the map library's tile downloader: fetches a tile from its renderer's URL into the filesystem provider's file.
package org.velrolor.osm.tileprovider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OpenStreetMapTileDownloader {
    private final IOpenStreetMapTileProviderCallback mCallback;
    private final OpenStreetMapTileFilesystemProvider mFileSystemProvider;

    public OpenStreetMapTileDownloader(IOpenStreetMapTileProviderCallback pCallback, OpenStreetMapTileFilesystemProvider pFileSystemProvider) {
        mCallback = pCallback;
        mFileSystemProvider = pFileSystemProvider;
    }

    public OpenStreetMapTileFilesystemProvider getFSProvider() {
        return mFileSystemProvider;
    }

    /** Downloads the tile; a tile without a URL, or a failed download, leaves no file. */
    public void doLoadTile(OpenStreetMapTile aTile) throws OpenStreetMapAsyncTileProvider.CantContinueException {
        String url;
        try {
            url = aTile.getRenderer().getTileURLString(aTile, mCallback, null);
        } catch (CloudmadeException e) {
            return;
        }
        if (url == null) return;
        File out = mFileSystemProvider.getOutputFile(aTile);
        File parent = out.getParentFile();
        if (!parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new OpenStreetMapAsyncTileProvider.CantContinueException("Tile directory doesn't exist: " + parent);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            out.delete();
        }
    }
}
