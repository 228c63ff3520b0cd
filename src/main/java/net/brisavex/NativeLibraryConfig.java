/*
 * Reads two system properties whose names are built from this class's package. One gives the
 * directory that native libraries are extracted to, with "./lib/bin" as the fallback. The other
 * gives the loader class name, with "loader.NativeLibraryLoader" as the fallback.
 */
package net.brisavex;

public final class NativeLibraryConfig {
    /**
     * Property names derive from the package name, giving for example
     * "net.brisavex.library.extract.location".
     */
    public static final String packageName = NativeLibraryConfig.class.getPackage().getName();
    public static final String extractLocationProperty = packageName + ".library.extract.location";
    public static final String loaderClassProperty = packageName + ".loader.class.name";
    public static final String loaderClassName = "loader.NativeLibraryLoader";

    /**
     * Private so the class is never instantiated; all of its members are static.
     */
    private NativeLibraryConfig() {
    }

    public static String getExtractLocation() {
        return System.getProperty(extractLocationProperty, "./lib/bin");
    }

    public static String getLoaderClassName() {
        return System.getProperty(loaderClassProperty, loaderClassName);
    }
}
