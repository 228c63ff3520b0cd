package app.comm;

import java.io.Serializable;

import org.velrolor.osm.util.GeoPoint;

/**
 * A circle, arc or arc band of an overlay shape record: its centre, then the seven ring values in
 * record order, read by the getters as orientation, major and minor axis, inner and outer radius,
 * start and end angle.
 */
public class RecordInfo implements Serializable
{
	// centre
	public GeoPoint location;

	public int kind;

	public int level;

	public int bearing;

	public int mode;

	public int status;

	public int state;

	public int flags;

	public GeoPoint getCenter()
	{
		return location;
	}

	public int getOrientation()
	{
		return kind;
	}

	public int getMajorAxis()
	{
		return level;
	}

	public int getMinorAxis()
	{
		return bearing;
	}

	public int getMinRadius()
	{
		return mode;
	}

	public int getMaxRadius()
	{
		return status;
	}

	public int getStartAngle()
	{
		return state;
	}

	public int getEndAngle()
	{
		return flags;
	}
}
