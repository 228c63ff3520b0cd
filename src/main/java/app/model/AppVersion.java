/*
 * Splits a version string into a prefix, a two-character major, a three-character minor and a
 * build type. Versions are compared by major only and can be formatted back to text. setVersion
 * and the one-argument constructor cut input to ten characters before parsing. Input that does not
 * fit resets every part to an empty string.
 */
package app.model;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class AppVersion {

    private static final String LOG_TAG = AppConstants.appName;
    private static final String SIMPLE_NAME = AppVersion.class.getSimpleName();

    private String prefix;
    private String major;
    private String minor;
    private String buildType;

    public AppVersion(String version) { setVersion(version); }

    public AppVersion() {
        prefix = "";
        major = "";
        minor = "";
        buildType = "";
    }

    /**
     * "1.02345_RC" formats back as "1.02345 RC"; the character skipped between minor and build
     * type is not restored.
     */
    public String format() {
        return prefix + "." + major + minor + " " + buildType;
    }

    public String getMajor() { return major; }

    public String getMinor() {
        return minor;
    }

    public String getPrefix() { return prefix; }

    /**
     * Compares the major strings lexicographically. It returns 0 when they are equal or the
     * argument is null, 1 when this major sorts first ("02" against "10"), and 2 when it sorts
     * after.
     */
    public int compareVersions(AppVersion version) {
        if (version == null) {
            return 0;
        }
        else {
            int comparison = major.compareTo(version.getMajor());
            return (comparison == 0) ?
                    0 :
                    (comparison < 0) ?
                        1 :
                        (comparison > 0) ?
                                2 :
                                0;
        }
    }

    /**
     * Prefix, major and minor must all match; the build type is ignored.
     */
    @Override
    public boolean equals(Object object) {
        return (object != null && object instanceof AppVersion) ?
                getPrefix().equals(((AppVersion) object).getPrefix()) &&
                        getMajor().equals(((AppVersion) object).getMajor()) &&
                        getMinor().equals(((AppVersion) object).getMinor()) : false;
    }

    /**
     * Input must be at least ten characters. In "1.02345_RC" the dot is at index 1, giving prefix
     * "1", major "02" and minor "345"; "_" is skipped, leaving build type "RC". For ten-character
     * input, a dot after index 3 makes a substring call throw. Input with no dot becomes the
     * prefix alone.
     */
    public void parseVersion(String rawVersion) {
        Log.d(LOG_TAG, String.format("%s - parse version str [%s]", SIMPLE_NAME, rawVersion));
        if (rawVersion != null && rawVersion.length() >= 10) {
            int delimPos = rawVersion.indexOf(".");
            if (delimPos >= 0) {
                prefix = rawVersion.substring(0,delimPos);
                major = rawVersion.substring(delimPos + 1,delimPos + 1 + 2);
                minor = rawVersion.substring(delimPos + 1 + 2,delimPos + 1 + 2 + 3);
                buildType = rawVersion.substring(delimPos + 1 + 2 + 3 + 1);
            }
            else {
                prefix = rawVersion;
                major = "";
                minor = "";
                buildType = "";
            }
            Log.d(LOG_TAG, String.format("%s - version [%s] - majorVersion [%s] - minorVersion [%s] - buildType [%s]", SIMPLE_NAME, prefix, major, minor, buildType));
        }
        else {
            Log.d(LOG_TAG, String.format("%s - not what we expect", SIMPLE_NAME));
            prefix = "";
            major = "";
            minor = "";
            buildType = "";
        }
    }

    public void setVersion(String version) {
        if (version != null) {
            Log.d(LOG_TAG, String.format("%s - new version str [%s]", SIMPLE_NAME, version));
            parseVersion(version.substring(0, (version.length() < 10 ? version.length() : 10)));
        }
        else {
            Log.d(LOG_TAG, String.format("%s - invalid version appVersion string is null", SIMPLE_NAME));
            prefix = "";
            major = "";
            minor = "";
            buildType = "";
        }
    }

}
