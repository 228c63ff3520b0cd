package app.model;

import app.comm.DelimitedMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.DistanceUnit;

/**
 * Simple data class encapsulating a GPS fix (at a particular point in time).
 */
public class GpsFix {
	/**
	 * GpsFix is a mutable value holder. Heading and speed are clamped by their setters, while
	 * latitude, longitude and altitude are stored exactly as given.
	 */
	private static final String TAG = AppConstants.appName;
	private static final String CLASS_NAME = GpsFix.class.getSimpleName();

	private double 	altitude;		// altitude in feet
	private char 	fixStatus;
	private int		fixType;
	private double 	heading;		// bounded between 0 and 360
	private double 	latitude;
	private double 	longitude;
	private char 	fixQuality;
	private double 	speed;			// bounded between 0 and 3000 knots
	private long 	timestamp;
	private int		updateCount = 0;
	
	public GpsFix() {
		reset();
	}
	
	/**
	 * Copies every field through the setters, so heading and speed get clamped again. A null
	 * source gives the same state as the no-argument constructor. updateCount is not copied.
	 */
	public GpsFix(GpsFix fix) {
		if (fix != null) {
			setLatitude(fix.getLatitude());
			setLongitude(fix.getLongitude());
			setAltitude(fix.getAltitude());
			setFixQuality(fix.getFixQuality());
			setFixStatus(fix.getFixStatus());
			setTimestamp(fix.getTimestamp());
			setHeading(fix.getHeading());
			setSpeed(fix.getSpeed());
			setFixType(fix.getFixType());
		} else {
			reset();
		}
	}

	/**
	 * @return altitude
	 */
	public double getAltitude() {
		return altitude;
	}

	/**
	 * @return fixStatus
	 */
	public char getFixStatus() {
		return fixStatus;
	}

	/**
	 * @return fixType
	 */
	public int getFixType() {
		return fixType;
	}

	/**
	 * @return GPS heading
	 */
	public double getHeading() {
		return heading;
	}

	/**
	 * @return latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @return longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @return fixQuality
	 */
	public char getFixQuality() {
		return fixQuality;
	}

	/**
	 * @return GPS speed
	 */
	public double getSpeed() {
		return speed;
	}

	/**
	 * @return timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Restores defaults: zero position, '?' for fix quality and status, fix type 2, and a
	 * timestamp taken at the moment of the reset rather than zero.
	 */
	public void reset() {
		setLatitude(0.0D);
		setLongitude(0.0D);
		setAltitude(0.0D);
		setFixQuality('?');
		setFixStatus('?');
		setTimestamp(DelimitedMessage.currentTimeMillis());
		setHeading(0.0D);
		setSpeed(0.0D);
		setFixType(2);
	}
	
	/**
	 * @param altitude
	 */
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	/**
	 * Sets the GPS altitude using the specified distance and unit.
	 * By default, all altitude values are stored in feet.
	 * 
	 * @param altitude
	 * @param distanceUnit
	 */
	public void setAltitudeInUnit(double altitude, DistanceUnit distanceUnit) {
		switch(distanceUnit) {
			case METERS:
				// we are storing the altitude in feet, convert from meters to feet.
				altitude = altitude * 3.2808D;
				break;
			default:
				break;
		}
		setAltitude(altitude);
	}

	public void setFixStatus(char fixStatus) {
		this.fixStatus = fixStatus;
	}
	
	public void setFixType(int fixType) {
		this.fixType = fixType;
	}

	/**
	 * @param heading
	 */
	public void setHeading(double heading) {
		if (heading < 0.0D) {
			heading = 0.0D;
		}
		if (heading > 360.0D) {
			heading = 360.0D;
		}
		this.heading = heading;
	}

	/**
	 * @param latitude
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @param longitude
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setFixQuality(char fixAccuracy) {
		this.fixQuality = fixAccuracy;
	}

	/**
	 * @param speed
	 */
	public void setSpeed(double speed) {
		if (speed < 0.0D) {
			speed = 0.0D;
		}
		if (speed > 3000.0D) {
			speed = 3000.0D;
		}
		this.speed = speed;
	}

	/**
	 * Sets the GPS speed using the specified speed value and unit.
	 * By default, all speed values are fed into speed in Knots.
	 * 
	 * @param speed
	 * @param distanceUnit
	 */
	public void setSpeedInUnit(double speed, DistanceUnit distanceUnit) {
		switch(distanceUnit) {
			case MILES_PER_HOUR:
				// we are storing the speed in knots, convert from mph to knots.
				speed = speed * 0.868976242D;
				break;
			case METERS_PER_SECOND:
				// we are storing the speed in knots, convert from m/sec to knots.
				speed = speed * 1.94384449D;
				break;
			default:
				break;
		}
		setSpeed(speed);
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
}
