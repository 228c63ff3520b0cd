/*
 * Plain holder for a position: source type, latitude, longitude, routing type and field-of-view
 * shape. It offers only a no-argument constructor and setters, so the stored values cannot be read
 * back through this class.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class Position
{
	private AppConstants.SourceType source;
	private double latitude;
	private double longitude;
	private AppConstants.RoutingType record;
	private AppConstants.FovShape shape;
	
	public Position()
	{
		
	}

	public void setSource(AppConstants.SourceType src)
	{
		this.source = src;
	}

	public void setLatitude(double lt)
	{
		this.latitude = lt;
	}

	public void setLongitude(double lg)
	{
		this.longitude = lg;
	}

	public void setRecord(AppConstants.RoutingType rec)
	{
		this.record = rec;
	}

	public void setShape(AppConstants.FovShape shape)
	{
		this.shape = shape;
	}

}
