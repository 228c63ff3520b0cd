/*
 * Holds one decoded point or text shape: planar east, north and height, a latitude/longitude
 * position and a label. All fields are public and filled in by ShapeRecord.parse.
 */
package app.comm;

import java.io.Serializable;

import org.velrolor.osm.util.GeoPoint;

public class PointInfo implements Serializable
{
	// Cartesian coords
	public float east; 
	
	public float north; 
	
	public float height; 
	
	// lat/lon
	public GeoPoint position;
	
	public String label="";

	
	public float getHeight()
	{
		return height;
	}
	
	public float getNorth()
	{
		return north;
	}
	
	public GeoPoint getPosition()
	{
		return position;
	}
	
	public float getEast()
	{
		return east;
	}
	
	public String getLabel()
	{
		return label;
	}
}
