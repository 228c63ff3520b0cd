/*
 * Describes one map's availability: a name, a bounding box given as north, south, east and west
 * values, an availability type and a source type. Both types are stored as letters. Each can be
 * set from a letter, which is narrowed to the allowed set, or from an integer code. Each can be
 * read back as the letter or as an integer index. For the source type, the codes and the indexes
 * use different numbers, so reading back does not always give the code that was set.
 */
package app.model;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class MapAvailability {

    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = MapAvailability.class.getSimpleName();

    private final int defaultValue;
    
    private char availType,
                 sourceType;

    private String name;

    /**
     * The bounds are stored as given, with no check on range or order.
     */
    private double  north,
                    south,
                    east,
                    west;

    public MapAvailability() {
        this.defaultValue = 0;
    }

    public String getName() {
        return name;
    }

    public char getSourceType() {
        return sourceType;
    }

    /**
     * Maps C to 1, M to 2 and P to 3. Any other letter, including 'U' and the unset default, gives
     * 0. For example, setting code 4 stores 'P', which reads back here as 3.
     */
    public int getSourceTypeIndex() {
        switch (getSourceType()) {
            case 'C':
                return 1;
            case 'I':
                return 3;
            case 'M':
                return 2;
            case 'P':
                return 3;
        }
        return 0;
    }

    public char getAvailType() {
        return availType;
    }

    /**
     * 'I' gives 1, 'M' gives 2 and anything else gives 0, which matches the codes that
     * setAvailTypeFromCode accepts.
     */
    public int getAvailTypeIndex() {
        char param = getAvailType();
        switch (param) {
            case 'I':
                return 1;
            case 'M':
                return 2;
        }
        return 0;
    }

    public double getEast() {
        return east;
    }

    public double getWest() {
        return west;
    }

    public double getNorth() {
        return north;
    }

    public double getSouth() {
        return south;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Any letter other than C, M, P and U is stored as 'U'.
     */
    public void setSourceType(char sourceType) {
        this.sourceType = sourceType != 'C' &&
                              sourceType != 'M' &&
                                  sourceType != 'P' &&
                                      sourceType != 'U' ? 'U' : sourceType;
    }

    /**
     * An unknown code logs an error and still stores 'U', replacing any earlier source type.
     */
    public void setSourceTypeFromCode(int determinant) {
        char type = 'U';
        switch (determinant) {
            case 1:
                type = 'C';
                break;
            case 2:
                type = 'M';
                break;
            case 3:
                type = 'I';
                break;
            case 4:
                type = 'P';
                break;
            default:
                Log.e(TAG, "Attempt to set unrecognized MapAvailSource");
        }
        setSourceType(type);
    }

    public void setAvailType(char availType) {
        this.availType = availType != 'I' && availType != 'M' ? 'U' : availType;
    }

    /**
     * Unlike setSourceTypeFromCode, an unknown code here logs an error and returns without
     * changing the current availability type.
     */
    public void setAvailTypeFromCode(int determinant) {
        char type = 'U';
        switch (determinant) {
            case 0:
                type = 'U';
                break;
            case 1:
                type = 'I';
                break;
            case 2:
                type = 'M';
                break;
            default:
                Log.e(TAG, "Attempt to set unrecognized MapAvailType");
                return;
        }
        setAvailType(type);
    }

    public void setEast(double east) {
        this.east = east;
    }

    public void setWest(double west) {
        this.west = west;
    }

    public void setNorth(double north) {
        this.north = north;
    }

    public void setSouth(double south) {
        this.south = south;
    }
}
