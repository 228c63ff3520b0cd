/*
 * One timestamped map point with a title, key and numeric kind; DbRecord.findPoint matches entries
 * by key and kind and keeps the one with the largest time.
 */
package app.model;

import org.velrolor.osm.util.GeoPoint;

public class GeoEntry
{
	public String title;
	public String key;
	public int kind;
	public GeoPoint point;
	public long time;

	
	public GeoEntry(String title, String k, int t, GeoPoint g, long n)
	{
		this.title = title;
		this.key = k;
		this.kind = t;
		this.point = g;
		this.time = n;
	}

	public int getKind()
	{
		return kind;
	}

	public GeoPoint getPoint()
	{
		return point;
	}

	public long getTime()
	{
		return time;
	}

	public String getKey()
	{
		return key;
	}
}
