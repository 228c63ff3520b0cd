/*
 * Loads a build-info definition asset and derives one setting from it, the useDtcs flag. The
 * constructor clears the flag and then calls loadBuildInfo, which reads the rows of the asset and
 * hands each one to parseLine. parseLine skips comment rows, logs every key and value, and routes
 * only the USE_DTCS key to parseUseDtcs, so later matching rows override earlier ones.
 */
package app.model;

import android.util.Log;

import app.fenlalix.CsvFile;
import app.comm.DelimitedMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class BuildInfoConfig {
    private static final String logTag = AppConstants.appName;
    private static final String simpleName = BuildInfoConfig.class.getSimpleName();

    private boolean useDtcs;

    public BuildInfoConfig() {
        useDtcs = false;
        loadBuildInfo();
    }

    public void loadBuildInfo() {
        try {
            // Each row is an array of fields; a null or empty result parses nothing and leaves the
            // flag as it was.
            ArrayList<String[]> database = CsvFile.readAssetFile("config", "agis_build_info.def");

            if (database != null && database.size() > 0) {
                Log.d(logTag, String.format("%s - Load config buildInfo - number of lines [%d]", simpleName, database.size()));

                for (int i = 0; i < database.size(); i++) {
                    String[] parts = database.get(i);
                    parseLine(parts);
                }
            }

            Log.d(logTag, String.format("%s - buildInfo - is dtcs? [%b]", simpleName, isUseDtcs()));
        } catch (FileNotFoundException e) {
            Log.d(logTag, String.format("%s - loadConfigItems - file not found", simpleName));
            setUseDtcs(false);
        } catch (Exception e) {
            Log.e(logTag, String.format("%s - Exception in loadConfig", simpleName));
            e.printStackTrace();
        }
    }

    public void parseLine(String[] lineParts) {
        // Rows put the key in the first field and the value in the second; a row with just a key
        // gets an empty value.
        if (lineParts == null || lineParts.length <= 0) {
            return;
        }

        String key = lineParts[0];
        String value = lineParts.length > 1 ? lineParts[1] : "";

        if (key == null) {
            return;
        }

        // Comment rows start with ";" after any leading whitespace.
        if (key.trim().startsWith(";")) {
            return;
        }

        if (lineParts.length > 2) {
            // the joined value is only logged; the setting uses the second field
            String tmp = lineParts[1];
            for (int i = 2; i < lineParts.length; i++) {
                tmp += (" " + lineParts[i]);
            }
            Log.d(logTag, String.format("%s - populate - key is [%s], value (multi-field) is [%s]", simpleName, key, tmp));
        } else {
            Log.d(logTag, String.format("%s - populate - key is [%s], value is [%s]", simpleName, key, value));
        }

        // The key must match exactly and case-sensitively with no trimming, so " USE_DTCS" is
        // logged but ignored; for {"USE_DTCS", "1", "x"} the value passed on is "1".
        if (key.equals("USE_DTCS")) {
            parseUseDtcs(value);
        }
    }

    public void parseUseDtcs(String valueStr) {
        // The result is whatever DelimitedMessage.parseBool returns for the text.
        useDtcs = DelimitedMessage.parseBool(valueStr);
    }

    public void setUseDtcs(boolean useDtcs) {
        this.useDtcs = useDtcs;
    }

    public boolean isUseDtcs() {
        return useDtcs;
    }
}
