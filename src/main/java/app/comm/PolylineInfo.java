/*
 * Holds one decoded polyline: a fixed array of 200 points, of which ShapeRecord.parse fills the
 * first count, plus a fill flag for each end and a weight.
 */
package app.comm;

import java.io.Serializable;

import org.velrolor.osm.util.GeoPoint;

public class PolylineInfo implements Serializable
{
	// number of points
	public int count;
	public boolean fillStart;
	public boolean fillEnd;
	public int weight;
	
	public GeoPoint[] points=new GeoPoint[200];
	
	public int getCount()
	{
		return count;
	}

	public GeoPoint[] getPoints()
	{
		return points;
	}

	public int getWeight()
	{
		return weight;
	}
	
	public boolean isFillStart()
	{
		return fillStart;
	}
	
	public boolean isFillEnd()
	{
		return fillEnd;
	}
}
