/*
 * Decodes one fixed-layout binary shape record into the info object for its shape type. The
 * constructor keeps the raw bytes and calls parse once, which fills exactly one of point, polyline
 * or arc and leaves the other two null. Shape types not handled in the switch leave all three
 * null. Floats are read little-endian, while integer fields have their four bytes reversed before
 * ByteCodec.toInt.
 */
package app.comm;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.velrolor.osm.util.GeoPoint;

import app.message.ByteCodec;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.ShapeType;

public class ShapeRecord implements Serializable
{
	byte[] rawData;
	
	PointInfo point; 
	PolylineInfo polyline;
	RecordInfo arc;  // also used for circles
	
	public ShapeRecord(byte[] rawData, ShapeType shapeType)
	{
		this.rawData=rawData;
		parse(rawData, shapeType);
	}
	
	public RecordInfo getArc()
	{
		return arc;
	}
	
	public PolylineInfo getPolyline()
	{
		return polyline;
	}
	
	public PointInfo getPoint()
	{
		return point;
	}
	
	public void parse(byte[] rawData, ShapeType mode)
	{
		byte[] array32 = new byte[4];
		byte[] array16 = new byte[2];
		
		// 128 label bytes
		byte[] array256 = new byte[128];
		
		switch(mode)
		{
		// polypoints and corridors
		case SHAPE_POLYPOINT:
		case SHAPE_CORRIDOR:

			polyline = new PolylineInfo();
			
			// Get count
			System.arraycopy(rawData, 0, array32, 0, 4);
			// Bytes 0-3 hold the point count, which also sets how many 8-byte pairs are read
			// below, so the record must hold at least 12 + 8 * count bytes.
			polyline.count= ByteCodec.toInt(ByteCodec.reverse(array32));
		
			// Get fillStart
			System.arraycopy(rawData, 4, array16, 0, 2);
			// Each flag is two bytes and only the second is tested, so bytes 4-5 of 0,1 give true
			// and 1,0 give false.
			polyline.fillStart = array16[1]==1;
			
			// Get fillEnd
			System.arraycopy(rawData, 6, array16, 0, 2);
			polyline.fillEnd = array16[1]==1;
			
			// Get weight
			System.arraycopy(rawData, 8, array32, 0, 4);
			polyline.weight = ByteCodec.toInt(ByteCodec.reverse(array32));
		
			// Loop to add all the subsequent geopoints
			for (int i=0; i<polyline.count; i++)
			{
				// Get next latitude
				System.arraycopy(rawData, 12+8*i, array32, 0, 4);
				if(polyline.points[i]==null)
					polyline.points[i] = new GeoPoint(0,0);
				
				// Point i takes its latitude at 12 + 8i and its longitude at 16 + 8i, so point 2
				// is read from bytes 28 and 32. GeoPoints already in the array are reused.
				polyline.points[i].setLatitudeDouble(ByteBuffer.wrap(array32).order(java.nio.ByteOrder.LITTLE_ENDIAN).getFloat());
				
				// Get next longitude
				System.arraycopy(rawData, 16+8*i, array32, 0, 4);
				polyline.points[i].setLongitudeDouble(ByteBuffer.wrap(array32).order(java.nio.ByteOrder.LITTLE_ENDIAN).getFloat());
			}
		
			break;
			
		// points and text
		case SHAPE_POINT:
		case SHAPE_TEXT:
			// convert from raw data
			// all numeric data is first cast to a 4 byte array and converted as float
			
			point = new PointInfo();
			
			// Get east
			System.arraycopy(rawData, 0, array32, 0, 4);
			point.east = ByteBuffer.wrap(array32).order(java.nio.ByteOrder.LITTLE_ENDIAN).getFloat();
			
			// Get north
			System.arraycopy(rawData, 4, array32, 0, 4);
			point.north = ByteBuffer.wrap(array32).order(java.nio.ByteOrder.LITTLE_ENDIAN).getFloat();
			
			// Get height
			System.arraycopy(rawData, 8, array32, 0, 4);
			point.height = ByteBuffer.wrap(array32).order(java.nio.ByteOrder.LITTLE_ENDIAN).getFloat();
			
			// Get latitude
			if(point.position == null)
				point.position = new GeoPoint(0,0);
			
			System.arraycopy(rawData, 12, array32, 0, 4);
			float lat = ByteBuffer.wrap(array32).order(java.nio.ByteOrder.LITTLE_ENDIAN).getFloat();
			
			point.position.setLatitudeDouble(lat);
		
			// Get longitude
			System.arraycopy(rawData, 16, array32, 0, 4);
			float lon = ByteBuffer.wrap(array32).order(java.nio.ByteOrder.LITTLE_ENDIAN).getFloat();
			
			point.position.setLongitudeDouble(lon);
			
			System.arraycopy(rawData, 20, array256, 0, 128);
			// The label fills bytes 20-147 and is decoded with the platform default charset. trim
			// strips NUL padding and spaces at both ends.
			point.label = new String(array256).trim();
			
			break;
		
		// circles, arcs and arc bands
		case SHAPE_CIRCLE:
		case SHAPE_ARC:
		case SHAPE_ARCBAND:
			
			// create a new arc 
			arc = new RecordInfo();
			
			// Get latitude
			System.arraycopy(rawData,0,array32,0,4);
			float latit = ByteBuffer.wrap(array32).order(java.nio.ByteOrder.LITTLE_ENDIAN).getFloat();
			arc.location = new GeoPoint(0,0);
			arc.location.setLatitudeDouble(latit);
			 
			// Get longitude
			System.arraycopy(rawData,4,array32,0,4);
			float longi = ByteBuffer.wrap(array32).order(java.nio.ByteOrder.LITTLE_ENDIAN).getFloat();
			
			arc.location.setLongitudeDouble(longi);
			 
			 // Get kind
			System.arraycopy(rawData,8,array32,0,4);
			// Bytes 8-35 are seven four-byte integers, in this order: kind, level, bearing, mode,
			// status, state and flags.
			arc.kind = ByteCodec.toInt(ByteCodec.reverse(array32));

			// Get level
			System.arraycopy(rawData,12,array32,0,4);
			arc.level = ByteCodec.toInt(ByteCodec.reverse(array32));

			// Get bearing
			System.arraycopy(rawData,16,array32,0,4);
			arc.bearing = ByteCodec.toInt(ByteCodec.reverse(array32));

			// Get mode
			System.arraycopy(rawData,20,array32,0,4);
			arc.mode = ByteCodec.toInt(ByteCodec.reverse(array32));

			// Get status
			System.arraycopy(rawData,24,array32,0,4);
			arc.status = ByteCodec.toInt(ByteCodec.reverse(array32));

			// Get state
			System.arraycopy(rawData,28,array32,0,4);
			arc.state = ByteCodec.toInt(ByteCodec.reverse(array32));

			// Get flags
			System.arraycopy(rawData,32,array32,0,4);
			arc.flags = ByteCodec.toInt(ByteCodec.reverse(array32));

			break;	
		}
	}
}
