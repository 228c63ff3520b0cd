/*
 * Resolves map tile requests to image files on local storage by searching a priority list of
 * display-source codes, and otherwise hands the tile to a fallback provider. The loader thread
 * calls getOutputFile. That method tries buildPath against the AGIS and MAPNIK tile folders, then
 * the fallback's filesystem path, and if that file is absent it runs the fallback's doLoadTile
 * synchronously before reporting. Helper routines convert tile indices to and from longitude and
 * latitude to find the coarser parent tile MAP_ZOOM_TILE_OFFSET levels up. They crop a sub-square
 * of its bitmap, scale it back to 256 pixels and write it out as PNG. The static offset, the temp
 * display code and the source arrays are state shared by the path builders.
 */
package org.velrolor.osm.tileprovider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.velrolor.osm.MapDirectories;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgisTileProvider extends OpenStreetMapAsyncTileProvider 
{
	private static final String APPTAG = "LR_APP";
	private static final String TAG = "AgisTileProvider";
	private static final Logger logger = LoggerFactory.getLogger(AgisTileProvider.class);
	private String TEMP_PATH = "temp";
	/**
	 * Built when the instance is created, from whatever MapDirectories.TILE_BASE_AGIS holds then.
	 */
	private File TEMP_DIR = new File(MapDirectories.TILE_BASE_AGIS, TEMP_PATH);
	private static final String RS_DELIM = ";";
	/**
	 * Only read by getRasterSources and validRasterSource.
	 */
	private String[] mRasterSources = { "LC", "LR", "OS", "UK" };
	/**
	 * Order is search priority in the path builders. "OS" maps to the MAPNIK folder with plain y
	 * file names; every other code is used as a file-name prefix before y in the AGIS folder.
	 */
	private String[] mDisplaySources = { "LC", "JN", "TP", "GN", "JG", "LR", "OS", "UK" };
	
	/**
	 * Static and shared by all instances: tempTileSearch stamps this code on tiles it synthesises,
	 * and getDisplaySourcesWithTemp appends it.
	 */
	public static String TEMP_DISPLAY_TYPE = "XX";
	public static String DirectMaps = null;
	/**
	 * Number of zoom levels between a requested tile and the stored tile it is cut from; 0 makes
	 * the shifts and zoom subtractions below no-ops.
	 */
	public static int MAP_ZOOM_TILE_OFFSET = 0;
   
    private OpenStreetMapTileDownloader mFallbackProvider;

    public AgisTileProvider(IOpenStreetMapTileProviderCallback pCallback)
    {
    	super(pCallback, 8, 40);
    	// The downloader wraps a filesystem provider, whose getOutputFile is asked for the cache
    	// path when no display source matches.
    	mFallbackProvider = new OpenStreetMapTileDownloader(pCallback, new OpenStreetMapTileFilesystemProvider(pCallback));     
    }
    
    @Override
    protected Runnable getTileLoader(){ return new TileLoader(); };

    @Override
    protected String threadGroupName(){ return "filesystem"; }

	@Override
	public void stopWorkers(){ super.stopWorkers(); }
    
    /**
     * Same search as buildPath but against the parent tile MAP_ZOOM_TILE_OFFSET levels up; with
     * offset 1, zoom 10, x 545, y 340 it looks at zoom 9, x 272, y 170.
     */
    private String buildAdjustedPath(OpenStreetMapTile tile){
    	File temp;
    	String match = tile.getRenderer().imageFilenameEnding();
		int zoom = tile.getZoomLevel(); 
		int x = tile.getX(); 
		int y = tile.getY();
		
		int ax = x >> MAP_ZOOM_TILE_OFFSET;
		int ay = y >> MAP_ZOOM_TILE_OFFSET;
		
		for(String ds: mDisplaySources) {
			if(ds.equalsIgnoreCase("OS")){
				temp = new File(String.format("%s/%d/%d/%d%s", 
						MapDirectories.MAPNIK_TILE_BASE, tile.getZoomLevel()-MAP_ZOOM_TILE_OFFSET, ax, ay, match));
			} else {
				temp = new File(String.format("%s/%d/%d/%s%d%s", 
						MapDirectories.TILE_BASE_AGIS, zoom-MAP_ZOOM_TILE_OFFSET, ax, ds, ay, match));
			}
			// Zero-length files are skipped so an interrupted write does not count as a hit.
			if (temp.exists() && temp.length()>0){ 
				String t = temp.getAbsolutePath();
				tile.setSource(ds);
				return t; 
			}
		}
		return null;
    }
    
    /**
     * Returns the absolute path of the first existing, non-empty file among the display sources,
     * or null. As a side effect it records the matching code on the tile with setSource.
     */
    private String buildPath(OpenStreetMapTile tile){
    	File temp;
    	String match = tile.getRenderer().imageFilenameEnding();
		int zoom = tile.getZoomLevel(); 
		int x = tile.getX(); 
		int y = tile.getY();
		
		for(String ds: mDisplaySources) {
			if(ds.equalsIgnoreCase("OS")){
				temp = new File(String.format("%s/%d/%d/%d%s", 
						MapDirectories.MAPNIK_TILE_BASE, tile.getZoomLevel(), x, y, match));
			} else {
				temp = new File(String.format("%s/%d/%d/%s%d%s", 
						MapDirectories.TILE_BASE_AGIS, zoom, x, ds, y, match));
			}
			if (temp.exists() && temp.length()>0){ 
				String t = temp.getAbsolutePath();
				tile.setSource(ds);
				return t;
			}
		}
		return null;
    }
    
    /**
     * Looks for a previously synthesised tile under TEMP_DIR and returns its path, tagging the
     * tile with the matching code, or returns null.
     */
    private String buildTempPath(OpenStreetMapTile tile){
    	File temp;
    	for(String ds: mDisplaySources) {
    		if (ds.contains("OS")){
    			// This name uses the tile's current source rather than ds, matching how
    			// tempTileSearch names its output.
    			temp = new File(TEMP_DIR, String.format("%d/%d/%s%d%s", 
    					tile.getZoomLevel(), tile.getX(), tile.getSource(), tile.getY(), tile.getRenderer().imageFilenameEnding()));
    		} else {
    			// Round-trips through longitude to get the parent column at the offset zoom; see
    			// getAdjustedTile for a worked value.
    			int ax = (int) longitudeToTileX(tileXToLongitude(tile.getX(), tile.getZoomLevel()), (tile.getZoomLevel() - AgisTileProvider.MAP_ZOOM_TILE_OFFSET));
				int ay = (int) latitudeToTileY(tileYToLatitude(tile.getY(), tile.getZoomLevel()), (tile.getZoomLevel() - AgisTileProvider.MAP_ZOOM_TILE_OFFSET));
				
    			temp = new File(TEMP_DIR, String.format("%d/%d/%s%d%s", 
    					tile.getZoomLevel() - AgisTileProvider.MAP_ZOOM_TILE_OFFSET, ax, ds, ay, tile.getRenderer().imageFilenameEnding()));
    		}
			// Existence alone counts here; unlike buildPath, empty files are not skipped.
			if (temp.exists()){
				String t = temp.getAbsolutePath();
				tile.setSource(ds);
				return t; 
			}
    	}
    	return null;
    }

	/**
	 * Creates TEMP_DIR/zoom/x so a tile file can be opened for writing inside it.
	 */
	private void checkTempDir(OpenStreetMapTile tile){
		if(!TEMP_DIR.exists()){ TEMP_DIR.mkdirs(); } 
		File b = new File(TEMP_DIR, "" + tile.getZoomLevel());
		if(!b.exists()){ b.mkdirs(); }
		b = new File(b, "" + tile.getX());
		if(!b.exists()){ b.mkdirs(); }
	}

	/**
	 * Copies in 8192-byte chunks until read returns -1; neither stream is closed here.
	 */
	public static <T extends OutputStream> T copy(InputStream in, T out) throws IOException {
		byte[] buf = new byte[8192];
	    int c;
		while ((c = in.read(buf)) != -1) { out.write(buf, 0, c); }
	    return out;
	}

	/**
	 * Flushes and closes out, then closes in, even when the copy throws; the copy's exception
	 * still propagates.
	 */
	public static <T extends OutputStream> T copyAndClose(InputStream in, T out) throws Exception {
		try{
			copy(in, out);
		} finally {
			out.flush();
			out.close();
			in.close();
		}
	    return out;
	}
	
	/** Decodes an image file, downsampling it by a power of two so that it fits the requested size. */
    private static Bitmap decodeFile(File f, int x, int y){
        Bitmap b = null;
        int s = 0;
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
        	o.inPurgeable = true;
        	
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            //Find scale value.
            s = 1;
            // Despite its name, min holds the larger of the two target sides, compared against the
            // larger image side.
            int min = Math.max(x,y);
            int opt = Math.max(o.outHeight, o.outWidth);
            // Rounds the halving count to the nearest power of two: for target 256 and a
            // 1024-pixel image, 256/1024 gives exactly 2 halvings, so s is 4; a 600-pixel image
            // gives about 1.23, rounded to 1, so s is 2 and the result is 300 pixels.
            if(opt > min) s = (int) Math.pow(2, (int) Math.round(Math.log((double) min/ (double) opt)/Math.log(0.5)));

            //decode to the scale value devised above.
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = s;
            // ARGB_8888 keeps all colour channels and alpha, four bytes per pixel, so decoded
            // tiles keep their colour.
            o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            o2.inPurgeable = true;
            
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (IOException e) {
        } catch (Throwable e) {
        	Log.i(APPTAG, "Photo Annotation --- Caught OOM attempting to load image to annotate. Scale: " + s, e);
        }
        return b;
    }
	
	/**
	 * Crops a sub-square without deleting the source and without the map tiling branch.
	 */
	public static Bitmap getAdjustedTempBitmap(String p, int cutlevels, int x, int y, int tilex, int tiley){
		return getAdjustedTempBitmap(p, cutlevels, x, y, tilex, tiley, false, false, null);
	}
	
	/**
	 * Forwards to the full overload with map false and a null tile.
	 */
	public static Bitmap getAdjustedTempBitmap(String p, int cutlevels, int x, int y, int tilex, int tiley, boolean delsource){
		return getAdjustedTempBitmap(p, cutlevels, x, y, tilex, tiley, false, false, null);
	}
	
	/**
	 * Returns null when decoding fails or an Exception occurs; the caller owns the returned
	 * bitmap.
	 */
	public static Bitmap getAdjustedTempBitmap(String p, int cutlevels, int x, int y, int tilex, int tiley, boolean delsource
			, boolean map, OpenStreetMapTile tile){
		File t=null;
		Bitmap b;
		Bitmap tb = null;
		try{
			int BT = 256;
			t = new File(p);
			b = decodeFile(t, BT, BT);
			if(b != null && b.getHeight() > 0 && b.getWidth() > 0){
				// The crop side shrinks by a power of two per cut level: cutlevels 1 gives 128, 2
				// gives 64, and each crop is scaled back up to 256.
				int size = (int) (BT / (Math.pow(2,cutlevels)));
				float scaleWidth = ((float) BT) / size;
				float scaleHeight = ((float) BT) / size;
				
				// CREATE A MATRIX FOR THE MANIPULATION
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				
				if(!map){
					// Chooses which sub-square of the parent to cut: x 545 with tilex 272 gives ox
					// 1, the right half at pixel 128. A zero tilex or tiley makes this modulo
					// throw, and the outer catch turns that into null.
					int ox = x % tilex;
					int oy = y % tiley;
					// When the coordinates equal the parent's, the decoded bitmap is returned
					// whole, without scaling or deleting the source.
					if (x == tilex && y == tiley){ return b; }
					Bitmap b2 = Bitmap.createBitmap(b, ox*size, oy*size, size, size, matrix, false);
					// The source bitmap is freed once the crop exists; a failure to recycle is
					// ignored.
					try{ b.recycle(); }catch(Exception er){}
					b = b2;
					if(delsource){ if(t!=null && t.exists()){ t.delete(); } }
					return b;
				} else {
					int levels = MAP_ZOOM_TILE_OFFSET;
					// Writes a grid of levels*2 tiles per side: offset 1 gives a 2×2 grid of
					// 128-pixel crops, each saved as a 256-pixel PNG.
					int tw = levels << 1;
					int th = levels << 1; 
					for(int xx=0;xx<tw; xx++){
						File dir = new File(MapDirectories.TILE_BASE_AGIS, "" + tile.getZoomLevel());
						if(!dir.exists()){ dir.mkdirs(); }
						dir = new File(dir, "" + (tile.getX()+xx));
						if(!dir.exists()){ dir.mkdirs(); }
						for(int yy=0; yy< th; yy++){
							File temp = new File(String.format("%s/%d/%d/%d%s", 
											MapDirectories.TILE_BASE_AGIS, tile.getZoomLevel(), x+xx, y+yy, tile.getRenderer().imageFilenameEnding()));
							OutputStream out = new FileOutputStream(temp, false);
							Bitmap bo = Bitmap.createBitmap(b, ((int) (xx%tw))*size, ((int) (yy%th))*size, size, size, matrix, false);
							// The first crop is kept, not recycled, because it is the return
							// value; the others are freed after being written.
							if (xx==0 && yy==0){ tb = bo; }
							bo.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.flush();
							out.close();
							if (xx!=0 || yy!=0){ bo.recycle(); }
						}
					}
					try{ b.recycle(); }catch(Exception er){}
					return tb;
				}
			}				
		} catch (Exception e){
			// Only Exception is caught here, so errors such as OutOfMemoryError propagate to the
			// caller.
			logger.debug(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Cuts the requested tile out of the parent image at path, saves it as PNG in the matching
	 * folder and returns the new file, or returns null on any failure or when the parent zoom is
	 * below the renderer's minimum.
	 */
	private File getAdjustedTile(OpenStreetMapTile tile, String path){
		File b = null;
		OutputStream out = null;
		File temp;
		Bitmap adjusted = null;
		try{
			if (tile.getZoomLevel()-MAP_ZOOM_TILE_OFFSET < tile.getRenderer().zoomMinLevel()){ return null; }
			
			// Worked value: tile x 545 at zoom 10 is longitude 11.6015625, which at zoom 9 falls
			// in column floor(272.5) = 272.
			int tilex = (int) longitudeToTileX(tileXToLongitude(tile.getX(), tile.getZoomLevel()), (tile.getZoomLevel() - AgisTileProvider.MAP_ZOOM_TILE_OFFSET));
			int tiley = (int) latitudeToTileY(tileYToLatitude(tile.getY(), tile.getZoomLevel()), (tile.getZoomLevel() - AgisTileProvider.MAP_ZOOM_TILE_OFFSET));
			
			if (!path.contains("MAPNIK")){
				String dSource = null;
				for(String ds: mDisplaySources) {
					// No break, so when several codes appear in the path the last one in list
					// order wins.
					if (path.contains(ds)){ dSource = ds; }
				}
				
				if (dSource == null){ return null; }
				
				File dir = new File(MapDirectories.TILE_BASE_AGIS, "" + tile.getZoomLevel());
				if(!dir.exists()){ dir.mkdirs(); }
				dir = new File(dir, "" + tile.getX());
				if(!dir.exists()){ dir.mkdirs(); }
				
				temp = new File(String.format("%s/%d/%d/%s%d%s", 
							MapDirectories.TILE_BASE_AGIS, tile.getZoomLevel(), tile.getX(), dSource, tile.getY(), tile.getRenderer().imageFilenameEnding()));
			} else {
				// For a MAPNIK source whose coordinates divide evenly by the parent's, the whole
				// decoded parent image is re-encoded at the requested position instead of a crop.
				if (MAP_ZOOM_TILE_OFFSET>0 && tile.getX() % tilex==0 && tile.getY() % tiley==0){
					File dir = new File(MapDirectories.MAPNIK_TILE_BASE, "" + tile.getZoomLevel());
					if(!dir.exists()){ dir.mkdirs(); }
					b = new File(String.format("%s/%d/%d/%d%s", 
							MapDirectories.MAPNIK_TILE_BASE, tile.getZoomLevel(), tile.getX(), tile.getY(), tile.getRenderer().imageFilenameEnding()));
					
					out = new FileOutputStream(b , false);
					
					Bitmap bo = decodeFile(new File(path), 256, 256);
					if(bo != null && bo.getHeight() > 0 && bo.getWidth() > 0){
						bo.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();
					}
					bo.recycle();
					
					b = new File(String.format("%s/%d/%d/%d%s", 
							MapDirectories.MAPNIK_TILE_BASE, tile.getZoomLevel(), tile.getX(), tile.getY(), tile.getRenderer().imageFilenameEnding()));
					return b;
				} 

				File dir = new File(MapDirectories.MAPNIK_TILE_BASE, "" + tile.getZoomLevel());
				if(!dir.exists()){ dir.mkdirs(); }
				dir = new File(dir, "" + tile.getX());
				if(!dir.exists()){ dir.mkdirs(); }
				temp = new File(String.format("%s/%d/%d/%d%s", 
							MapDirectories.MAPNIK_TILE_BASE, tile.getZoomLevel(), tile.getX(), tile.getY(), tile.getRenderer().imageFilenameEnding()));
			}
			out = new FileOutputStream(temp , false);
			// Calls the seven-argument overload, so map is false and the cut follows the modulo
			// rule.
			adjusted = getAdjustedTempBitmap(path, MAP_ZOOM_TILE_OFFSET, tile.getX(), tile.getY(), tilex, tiley, true);
			adjusted.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			adjusted.recycle();
			b = temp;
			logger.debug("***** Adjusted tile size " + b.length());
		} catch (Exception e) {	if (e.getMessage()!=null){ logger.debug(e.getMessage()); } else { logger.debug("error in getAdjustedTile, Exception was null"); } return null;
		} catch (Throwable e) { if (e.getMessage()!=null){ logger.debug(e.getMessage()); } else { logger.debug("error in getAdjustedTile, Throwable was null"); } return null;
		}
		return b;
	}
	
	/**
	 * Web Mercator latitude to tile row, floored to the row containing the point.
	 */
	public static long latitudeToTileY(double lat, int zoom) {
	    return (long) Math.floor(( 1 - Math.log( Math.tan(lat * Math.PI / 180) + 1 / Math.cos(lat * Math.PI / 180)) / Math.PI) / 2 * Math.pow(2, zoom));
	}
	
	/**
	 * Longitude to tile column: -180 maps to 0 and each column spans 360/2^zoom degrees.
	 */
	public static long longitudeToTileX(double lon, int zoom) {
		return (long) Math.floor((lon + 180) / 360 * Math.pow(2, zoom));
	}
	
	/**
	 * Builds the parent tile at MAP_ZOOM_TILE_OFFSET levels up with the same renderer, or null
	 * below the renderer's minimum zoom.
	 */
	private OpenStreetMapTile tempTile(OpenStreetMapTile tile){
		int tempzoom = tile.getZoomLevel() - MAP_ZOOM_TILE_OFFSET;
		if (tempzoom < tile.getRenderer().zoomMinLevel()){ return null; }
		
		int tempx = (int) longitudeToTileX(tileXToLongitude(tile.getX(), tile.getZoomLevel()), (tile.getZoomLevel() - AgisTileProvider.MAP_ZOOM_TILE_OFFSET));
		int tempy = (int) latitudeToTileY(tileYToLatitude(tile.getY(), tile.getZoomLevel()), (tile.getZoomLevel() - AgisTileProvider.MAP_ZOOM_TILE_OFFSET));

		return new OpenStreetMapTile(tile.getRenderer(), tempzoom, tempx, tempy);
	}
	
	/**
	 * Synthesises a tile from the stored tile one zoom level up. It crops the matching half of
	 * that tile, scales it to 256 pixels and saves it under TEMP_DIR, returning the file or null.
	 */
	private File tempTileSearch(OpenStreetMapTile tile){
		File temp;
		OutputStream out = null;
		Bitmap b = null;
		try{
			int zoom = tile.getZoomLevel() - 0 - 1;
			if (zoom < tile.getRenderer().zoomMinLevel()){ return null; }
			
			int tempx = (int) longitudeToTileX(tileXToLongitude(tile.getX(), tile.getZoomLevel()), (tile.getZoomLevel() - AgisTileProvider.MAP_ZOOM_TILE_OFFSET));
			int tempy = (int) latitudeToTileY(tileYToLatitude(tile.getY(), tile.getZoomLevel()), (tile.getZoomLevel() - AgisTileProvider.MAP_ZOOM_TILE_OFFSET));

			// buildPath sets its source code on this throwaway parent tile, not on tile.
			String path = buildPath(new OpenStreetMapTile(tile.getRenderer(), zoom, tempx, tempy));
			if (path != null){
				checkTempDir(tile);
				// The file name is built before setSource below, so it carries the tile's previous
				// source code, not TEMP_DISPLAY_TYPE.
				temp = new File(TEMP_DIR, String.format("%d/%d/%s%d%s", 
							tile.getZoomLevel(), tile.getX(), tile.getSource(), tile.getY(), tile.getRenderer().imageFilenameEnding()));
				out = new FileOutputStream(temp , false);
				tile.setSource(TEMP_DISPLAY_TYPE);
				// A cut level of 1 takes a 128-pixel half-square, chosen by the modulo of x and y
				// against the parent's.
				b = getAdjustedTempBitmap(path, 1, tile.getX(), tile.getY(), tempx, tempy);
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				b.recycle();
				return temp;
			}
		} catch (Exception e) {	if (e.getMessage()!=null){ logger.debug(e.getMessage()); } else { logger.debug("error in tempTileSearch, Exception was null"); } return null;
		} catch (Throwable e) { if (e.getMessage()!=null){ logger.debug(e.getMessage()); } else { logger.debug("error in tempTileSearch, Throwable was null"); } return null;
		}
		
		return null;
	}
	
	/**
	 * Longitude of the tile's west edge, for example x 0 gives -180.
	 */
	public static double tileXToLongitude(int x, int zoom) {
		return x / Math.pow(2, zoom) * 360.0 - 180;
	}
	
	/**
	 * Latitude of the tile's north edge via atan(sinh n); row 0 gives about 85.0511 degrees.
	 */
	public static double tileYToLatitude(int y, int zoom) {
		double n = Math.PI - y * 2 * Math.PI / Math.pow(2, zoom);
		return Math.atan((Math.exp(n) - Math.exp(-n)) * 0.5) * 180 / Math.PI;
	}
	
    private class TileLoader extends OpenStreetMapAsyncTileProvider.TileLoader 
    {
    	private TileLoader(){ super(); }

		@Override
        public void loadTile(OpenStreetMapTile localTile)
        throws OpenStreetMapAsyncTileProvider.CantContinueException 
		{
    		// The lookup works on a copy, so sources set during the search go only to the copy,
    		// which is reported on success; failures report the original.
    		OpenStreetMapTile tile = new OpenStreetMapTile();
    		tile.setFields(localTile);
			File zth = getOutputFile(tile);
            if (zth == null)
            {
                    tileLoaded(localTile, null, false);
                    return;
            }
    		
            try 
            {
	            // After a fallback load, the file may still be missing, which is reported as a
	            // failure.
	            if (zth.exists())
	            {
	            	tileLoaded(tile, zth.getPath(), true);
	            }
	            else
	            {
	            	tileLoaded(localTile, null, false);
	            }
            }
            catch (Throwable e)
            {
                    logger.error("Error loading tile", e);
                    tileLoaded(localTile, null, false);
            }
		}
    }

    /**
     * Returns a file from a display source if present, else the fallback cache file. If that is
     * missing, it loads through the fallback first and returns the cache path, which may still not
     * exist or may be null.
     */
    File getOutputFile(OpenStreetMapTile localTile) throws OpenStreetMapAsyncTileProvider.CantContinueException 
    {
        String path = buildPath(localTile);
        if (path != null)
        {
        	return returnOutputFile(path);
        }
    	
        File zth = mFallbackProvider.getFSProvider().getOutputFile(localTile);
        if(zth != null && zth.exists())
        	return zth;
        
        File regenZth = zth;
        
        final OpenStreetMapTile localtile = localTile;
        
        // run() is invoked directly, so the fallback load happens on the calling worker thread
        // before returning; its CantContinueException is swallowed.
        new Runnable(){public void run(){
		    	try {
					mFallbackProvider.doLoadTile(localtile);
				} catch (CantContinueException e) {
				}
	        }
        }.run();
        
        return regenZth;
    }
    
    /**
     * Ensures the parent directory exists and returns the file for path; throws
     * CantContinueException if it cannot be created.
     */
    File returnOutputFile(String path) throws OpenStreetMapAsyncTileProvider.CantContinueException 
    {
        File zth = new File(path);
        final File parent = zth.getParentFile();
        if(!parent.exists()){
        	// mkdirs returns false when the directory already exists, so the second check keeps a
        	// directory created meanwhile from counting as a failure.
        	if (!parent.mkdirs() && ! parent.exists()){
        		throw new OpenStreetMapAsyncTileProvider.CantContinueException("Tile directory doesn't exist: " + parent);
        	}
        }
        return zth;
    }
    
    public String[] getRasterSources(){
    	return mRasterSources;
    }
    
    /**
     * Exact, case-sensitive match against the current raster codes.
     */
    public Boolean validRasterSource(String rs){
    	for(String s: mRasterSources) {
    		if (s.equals(rs)){ return true; }
    	}
    	return false;
    }
    
    public String[] getDisplaySources(){
    	return mDisplaySources;
    }
    
    /**
     * Returns a new array holding the display sources in order followed by TEMP_DISPLAY_TYPE.
     */
    public String[] getDisplaySourcesWithTemp(){
    	try{
	    	String ds[] = new String[this.mDisplaySources.length + 1];
	    	for(int x = 0; x < mDisplaySources.length; x++ ){
	    		ds[x] = mDisplaySources[x];
	    	}
	    	ds[mDisplaySources.length] = TEMP_DISPLAY_TYPE;
	    	return ds;
    	} catch (Exception e){ return null; }
    }
    
    public Boolean validDisplaySource(String ds){
    	for(String s: mDisplaySources) {
    		if (s.equals(ds)){ return true; }
    	}
    	return false;
    }
    
    /**
     * Writes a static field, so the value is shared by every instance.
     */
    public void setDirectMaps(String s){
		AgisTileProvider.DirectMaps = s;
	}
    
    /**
     * A null argument leaves that list unchanged; the arrays are stored by reference and become
     * the new search order.
     */
    public void setRasterSources(String[] rasterSources, String[] displaySources){
		if (displaySources != null){ this.mDisplaySources = displaySources; }
		if (rasterSources != null){ this.mRasterSources = rasterSources; }
	}
}
