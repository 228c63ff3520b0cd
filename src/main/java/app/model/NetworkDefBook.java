package app.model;

import android.util.Log;

import app.fenlalix.CsvFile;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * The network definitions of config/agis_network.def: one comma-separated line per definition in
 * the form ConnectionInfo.toCsv() writes (name,protocol,password,direction,mode,endpoint,port);
 * lines starting with ';' are comments.
 */
public class NetworkDefBook {

    private static final String LOG_TAG = AppConstants.appName;
    private static final String CLASS_NAME = NetworkDefBook.class.getSimpleName();
    public static final String FILE_NAME = "agis_network.def";

    private static ArrayList<ConnectionInfo> entries = null;

    public NetworkDefBook() {
        load(AppConstants.configDir);
    }

    /**
     * Reads the definitions from the given folder, replacing any loaded before. A missing or
     * unreadable file leaves the book empty.
     */
    public static synchronized void load(File folder) {
        ArrayList<ConnectionInfo> list = new ArrayList<ConnectionInfo>();
        try {
            if (new File(folder, FILE_NAME).exists()) {
                ArrayList<String[]> rows = CsvFile.readFileRows(folder, FILE_NAME, true, ',');
                if (rows != null) {
                    for (String[] f : rows) {
                        if (f == null || f.length < 7) {
                            continue;
                        }
                        ConnectionInfo info = new ConnectionInfo();
                        info.setHost(f[0].trim());
                        info.setUser(f[1].trim());
                        info.setPassword(f[2].trim());
                        info.setDirectionName(f[3]);
                        info.setPath(f[4].trim());
                        info.setEndpoint(f[5].trim());
                        try {
                            info.setPort(Integer.parseInt(f[6].trim()));
                        } catch (NumberFormatException e) {
                            info.setPort(0);
                        }
                        list.add(info);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, String.format("%s - cannot read %s: %s", CLASS_NAME, FILE_NAME, e.getMessage()));
        }
        entries = list;
    }

    /**
     * Returns the definition whose name equals the given one (case-insensitive, trimmed), or null.
     */
    public static synchronized ConnectionInfo findByName(String name) {
        if (name == null) {
            return null;
        }
        if (entries == null) {
            load(AppConstants.configDir);
        }
        for (ConnectionInfo info : entries) {
            if (info.getHost().trim().equalsIgnoreCase(name.trim())) {
                return info;
            }
        }
        return null;
    }

    public synchronized int getCount() {
        return entries == null ? 0 : entries.size();
    }

    public synchronized ConnectionInfo getEntry(int index) {
        return (entries == null || index < 0 || index >= entries.size()) ? null : entries.get(index);
    }
}
