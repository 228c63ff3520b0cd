// Stand-in for the map library's ResourceProxy: the names of its tile sources.
package org.velrolor.osm;

public interface ResourceProxy {
    enum string { mapnik, cyclemap, base, topo, hills, cloudmade_small, cloudmade_standard, unknown }

    String getString(string resId);
}
