/*
 * Describes a map file by path, count and a one-letter type. describe joins name, count and type
 * with colons, as in "a.map:3:R". getName gives an empty name while no path is set.
 */
package app.model;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class MapFileEntry {
    private static final String LOG_TAG = AppConstants.appName;
    private static final String SIMPLE_NAME = MapFileEntry.class.getSimpleName();

    private FilePath mapFileName;
    private char typeCode;
    private int index = 0;
    private int count;

    public String describe() {
        StringBuffer entryStr = new StringBuffer();
        entryStr.append(getName() + ":");
        entryStr.append(getCount() + ":");
        entryStr.append(getTypeCode());
        return entryStr.toString();
    }

    public FilePath getMapFileName() { return mapFileName; }

    public String getName() {
        return (mapFileName == null) ? "" : mapFileName.getPath();
    }

    public int getCount() { return count; }

    public char getTypeCode() { return typeCode; }

    public void setName(String fileName) {
        setMapFileName(new FilePath(fileName));
    }

    public void setMapFileName(FilePath filePath) {
        mapFileName = filePath;
    }

    public void setCount(int count) { this.count = count; }

    /**
     * Keeps only R, S, Z, r and s; any other character becomes '?'.
     */
    public void setTypeCode(char code) { typeCode = ((code != 'R') && (code != 'S') &&
            (code != 'Z') && (code != 'r') && (code != 's')) ? '?' : code; }

    /**
     * Maps 1 to Z, 2 to R, 3 to r, 4 to S and 5 to s. Any other number is logged and leaves the
     * type unchanged; that is the char zero value if the type was never set.
     */
    public void setTypeFromNumber(int number) {
        int typeCode = -1;

        switch (number) {
            case 1: typeCode = 'Z'; break;
            case 2: typeCode = 'R'; break;
            case 3: typeCode = 'r'; break;
            case 4: typeCode = 'S'; break;
            case 5: typeCode = 's'; break;
            default:
                Log.e(LOG_TAG, "Attempt to set unrecognized MapFileType");
                return;
        }

        setTypeCode((char) typeCode);
    }
}
