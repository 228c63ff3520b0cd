package app.fenlalix;

public class GeoMath {
	/**
	 * Point reached from a start point after travelling a distance along a bearing.
	 *
	 * @param latitude start latitude in degrees
	 * @param longitude start longitude in degrees
	 * @param distance distance in meters
	 * @param bearing bearing in degrees
	 * @return latitude and longitude in degrees
	 */
	public static double[] destinationPoint(double latitude, double longitude, double distance, double bearing) {
		// Mean Earth radius in meters; dividing by it turns the distance into an angle in radians.
		final double R = 6371000;
		latitude = Math.toRadians(latitude);
		longitude = Math.toRadians(longitude);
		bearing = Math.toRadians(bearing);
		distance /= R;
		double lat = Math.asin(Math.sin(latitude) * Math.cos(distance) + Math.cos(latitude) * Math.sin(distance) * Math.cos(bearing));
		double lng = longitude + Math.atan2(Math.sin(bearing) * Math.sin(distance) * Math.cos(latitude), Math.cos(distance) - Math.sin(latitude) * Math.sin(lat));
		// Brings the longitude back into -PI to PI; for example 190 degrees comes out as -170
		// degrees.
		lng = (lng + 3 * Math.PI) % (2 * Math.PI) - Math.PI;
		return new double[]{Math.toDegrees(lat), Math.toDegrees(lng)};
	}
}
