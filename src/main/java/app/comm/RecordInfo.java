package app.comm;

import java.io.Serializable;

import org.velrolor.osm.util.GeoPoint;

/**
 * A circle, arc or arc band of an overlay shape record: its centre, then the seven ring values in
 * record order (orientation, major and minor axis, inner and outer radius, start and end angle).
 */
public class RecordInfo implements Serializable
{
	public GeoPoint center;

	public int orientation;

	public int majorAxis;

	public int minorAxis;

	public int minRadius;

	public int maxRadius;

	public int startAngle;

	public int endAngle;

	public GeoPoint getCenter()
	{
		return center;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public int getMajorAxis()
	{
		return majorAxis;
	}

	public int getMinorAxis()
	{
		return minorAxis;
	}

	public int getMinRadius()
	{
		return minRadius;
	}

	public int getMaxRadius()
	{
		return maxRadius;
	}

	public int getStartAngle()
	{
		return startAngle;
	}

	public int getEndAngle()
	{
		return endAngle;
	}
}
