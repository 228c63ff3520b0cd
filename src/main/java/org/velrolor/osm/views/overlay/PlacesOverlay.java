/*
 * Draws two things on the map view: a pointer with a label at a place found by name through the
 * platform geocoder, and a route line decoded from a directions web service response. Both lookups
 * run on their own background threads and publish results through fields that drawSafe reads on
 * each frame. Route points are swapped under the overlay's own lock, which drawSafe also takes.
 * Route points are projected to map pixels once when they arrive, then translated to screen
 * position on each frame and thinned at low zoom levels. Calling lookup or route fetches the data,
 * and the show flags decide what is drawn.
 */
package org.velrolor.osm.views.overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.velrolor.osm.util.GeoPoint;
import org.velrolor.osm.views.OpenStreetMapView;
import org.velrolor.osm.views.SafeCanvas;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesOverlay extends OpenStreetMapSafeDrawOverlay{

	// ===========================================================
	// Constants
	// ===========================================================
	public static final String APPTAG = "LR_APP";
	// ===========================================================
	// Fields
	// ===========================================================

	private boolean showAddress;
	private boolean showRoute;
	/**
	 * Drawable resource id of the marker drawn at the geocoded place, resolved through the context
	 * on each draw.
	 */
	private int pointer;
	private Context context;

	/**
	 * Written by the lookup thread and read by drawSafe; stays null until a lookup succeeds.
	 */
	private GeoPoint resultLoc;
	private OpenStreetMapView osmv;
	/**
	 * Upper-cased query text drawn beside the marker.
	 */
	private String search;

	/**
	 * bufferedPoints is kept index-aligned with points: entry i is the projected pixel form of
	 * points.get(i), and drawSafe reads both with the same index. Both are replaced only while
	 * holding this overlay's lock.
	 */
	private ArrayList<GeoPoint> points;
	private ArrayList<Point> bufferedPoints;

	// ===========================================================
	// Constructors
	// ===========================================================
	public PlacesOverlay(final Context ctx, final int pointerID){
		super(ctx);
		showAddress = false;
		showRoute = false;
		context = ctx;
		pointer = pointerID;


	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public boolean isShowAddress() {
		return showAddress;
	}

	public void setShowAddress(boolean showAddress) {
		this.showAddress = showAddress;
	}

	public boolean showRoute() {
		return showRoute;
	}

	public void setShowRoute(boolean showRoute) {
		this.showRoute = showRoute;
	}

	private void bufferPoints(){
		// The view is only known after the first drawSafe call; until then bufferedPoints stays
		// null and drawSafe fills it lazily.
		if(osmv == null) return;
		bufferedPoints = new ArrayList<Point>();
		for(GeoPoint tmp : points){
			// Projected coordinates do not depend on the scroll position, so they can be cached
			// here and shifted on each frame by toMapPixelsTranslated.
			bufferedPoints.add(osmv.getProjection().toMapPixelsProjected(tmp.getLatitudeE6(), tmp.getLongitudeE6(), null));
		}
	}
	// ===========================================================
	// Methods from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected void	drawSafe(final SafeCanvas c, final OpenStreetMapView osmv){

		// Kept so bufferPoints can project routes that arrive later on the background thread.
		this.osmv = osmv;
		
		
		
		if (resultLoc != null && showAddress) {
			Paint paint = new Paint();
			Point locAddr =  osmv.getProjection().toMapPixels(resultLoc, null);
			
			Drawable orange_pointer = this.context.getResources().getDrawable(
					this.pointer);
			// The drawable's top-left corner sits on the place, so the label starts at its
			// bottom-right corner.
			int pointer_x = locAddr.x + orange_pointer.getIntrinsicWidth();
			int pointer_y = locAddr.y + orange_pointer.getIntrinsicHeight();
			orange_pointer.setBounds(locAddr.x, locAddr.y, pointer_x, pointer_y);
			orange_pointer.draw(c);
			// Drawing the text in white at four one-pixel offsets and then in black on top gives
			// an outlined label that stays readable on any tile color.
			paint.setARGB(255, 255, 255, 255);
			paint.setTextSize(18);
			c.drawText(search, pointer_x, pointer_y + 1,
					paint);
			c.drawText(search, pointer_x, pointer_y - 1,
					paint);
			c.drawText(search, pointer_x + 1, pointer_y,
					paint);
			c.drawText(search, pointer_x - 1, pointer_y,
					paint);
			paint.setARGB(255, 0, 0, 0);
			c.drawText(search, pointer_x, pointer_y,
					paint);
		}
		
		// Same lock as the route thread, so points and bufferedPoints are never seen halfway
		// through a swap.
		synchronized(this){
		if(points != null && points.size() > 0 && showRoute){

			Point start;
			Point end;
			
			if(bufferedPoints == null)
				bufferPoints();
			
			// Built with latitude as x and longitude as y, matching the contains call below. It
			// covers the center plus or minus a full span, which is twice the visible extent in
			// each direction.
			Rect screenRect = new Rect(osmv.getMapCenterLatitudeE6() - osmv.getLatitudeSpanE6(),
										osmv.getMapCenterLongitudeE6() - osmv.getLongitudeSpanE6(),
										osmv.getMapCenterLatitudeE6() + osmv.getLatitudeSpanE6(),
										osmv.getMapCenterLongitudeE6() + osmv.getLongitudeSpanE6());

			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#7F00FF"));
			paint.setStrokeWidth(8);
			
			// At zoom 14 and above every point is drawn; below that only every skip-th point is
			// drawn, with integer division in the exponent: zoom 13 gives 2^(7/2) = 2^3 = 8, and
			// zoom 10 gives 2^5 = 32.
			int skip = 1;
			if(osmv.getZoomLevel() <= 13){
				skip = (int) Math.pow(2, (20-osmv.getZoomLevel())/2);
			}
			
			Point last = null;
			for(int i = 0;i  < bufferedPoints.size(); i+= skip){
				// Points outside the rectangle are not drawn, but last is kept, so the next inside
				// point connects to the previous inside one.
				if(screenRect.contains(points.get(i).getLatitudeE6(), points.get(i).getLongitudeE6())){
					end = osmv.getProjection().toMapPixelsTranslated(bufferedPoints.get(i), null);
					if(last != null)
						c.drawLine(last.x, last.y, end.x, end.y, paint);
					last = end;
				}	
			}
		}
		}
		
		
	}

	@Override
	protected void onDrawFinished(Canvas c, OpenStreetMapView osmv) {
		
	}

	/**
	 * Creates an async task on a new thread to do a geocode name lookup
	 * 
	 * @param input
	 *            Name of the location to look up
	 */
	public void lookup(final String input) {

		Runnable searchTask = new Runnable() {
			@Override
			public void run() {
				try {
					// Set before the lookup so the marker shows as soon as resultLoc is filled;
					// the catch resets it if the lookup fails.
					showAddress = true;
					search = input.toUpperCase();
					Geocoder geocoder = new Geocoder(context);
					// An empty result list makes get(0) throw, which ends in the catch like any
					// other failure.
					Address address = (Address) geocoder.getFromLocationName(
							input, 1).get(0);

					resultLoc = new GeoPoint(address.getLatitude(),
							 address.getLongitude());
					
					
					// Broadcasts the found coordinates as lat and lon extras so a receiver can
					// center the map on them.
					Intent i = new Intent("com.lornevex.android.private.CENTER_MAP_HERE");
					i.putExtra("lat", resultLoc.getLatitudeDouble());
					i.putExtra("lon", resultLoc.getLongitudeDouble());
					context.sendBroadcast(i);
				} catch (Exception ex) {
					Log.w(APPTAG, "Failed to decode Location from name: "
							+ input,ex);
					showAddress = false;
				}
			}
		};

		new Thread(searchTask).start();
	}

	/**
	 * The argument is the request URL, not JSON text. Returns null if fetching or parsing fails,
	 * and an empty list if the first leg has no steps. Otherwise it returns the polylines of every
	 * step of the first route's first leg, concatenated in order.
	 */
	public ArrayList<GeoPoint> parse(String json){
    	ArrayList<GeoPoint> rtn = new ArrayList<GeoPoint>();
    	String url;
    	try {
			url = loadUrl(json);
		} catch (Exception ex) {
			Log.i(APPTAG, "Failed to load Google Directions");
			return null;
		}
    	try{
	    	JSONObject jObject = new JSONObject(url);
	    	JSONArray jLists = jObject.getJSONArray("routes")
	    						.getJSONObject(0)
	    						.getJSONArray("legs")
	    						.getJSONObject(0)
	    						.getJSONArray("steps");
	    	int size = jLists.length();
	    	for(int i = 0;i < size; i++){
	    		String polyline = jLists.getJSONObject(i)
	    						.getJSONObject("polyline")
	    						.getString("points");
	    		rtn.addAll(decodePolyLine(polyline));
	    	}
	    	
	    	
    	} catch (JSONException ex){
    		Log.e(APPTAG, "Google Directions JSON Exception - " + json, ex);
    		return null;
    	} catch (Exception ex){
    		Log.e(APPTAG, "Google Directions Exception - " + json, ex);
    		return null;
    	}
    	return rtn;
    }

    private String loadUrl(String url) throws Exception {
    	Scanner scan = new Scanner(new URL(url).openStream());
    	StringBuffer sBuf = new StringBuffer();
    	while(scan.hasNext())
    		sBuf.append(scan.nextLine());
    	scan.close();
    	return sBuf.toString();
        
    }

	public void route(GeoPoint src, GeoPoint dst) {
		
		final StringBuffer sBuf = new StringBuffer("http://maps.googleapis.com/maps/api/directions/json?");
		sBuf.append("origin="+src.getLatitudeDouble()+","+src.getLongitudeDouble());
		sBuf.append("&destination="+dst.getLatitudeDouble()+","+dst.getLongitudeDouble());
		sBuf.append("&sensor=true&mode=driving");
		
		
		Runnable searchTask = new Runnable() {
			@Override
			public void run() {
				Log.v(APPTAG, "PlacesOverlay -- Downloading route...");
				ArrayList<GeoPoint> newPoints = parse(sBuf.toString());
				// On failure points also becomes null, which hides any earlier route because
				// drawSafe requires a non-null list.
				synchronized(PlacesOverlay.this){
					points = newPoints;
					if(newPoints != null)
						bufferPoints();
				}
				if(newPoints != null){
					Log.v(APPTAG,"PlacesOverlay -- Route retrieved.");
					// Set only on success and outside the lock; a failed download leaves the flag
					// as it was.
					showRoute = true;
				} else {
					Log.v(APPTAG,"PlacesOverlay -- Error Downloading route...");
				}
			}
		};
		new Thread(searchTask).start();
	}
	
	/**
	 * Decodes the encoded polyline format. Each coordinate is a delta from the previous one, split
	 * into 5-bit chunks with the low chunk first. Each chunk is offset by 63 into a printable
	 * character, and bit 0x20 marks that more chunks follow.
	 */
	private List<GeoPoint> decodePolyLine(final String poly) {
        int len = poly.length();
        int index = 0;
        List<GeoPoint> decoded = new ArrayList<GeoPoint>();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // A set low bit means negative, stored as the complement of the value shifted left by
            // one. For example the character 'A' (65) gives b = 2 with no continuation, so result
            // = 2 and the delta is +1, that is 0.00001 degrees.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // The accumulated values are in units of 1e-5 degrees.
            decoded.add(new GeoPoint((double) lat / 100000.0,
                     (double) lng / 100000.0));
        }
        return decoded;
    }	
}
