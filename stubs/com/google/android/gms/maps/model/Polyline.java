// Stand-in for Google Play services' Polyline (no Play services under Robolectric): a line the map keeps and draws until it is removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final Runnable remover;
    private boolean removed;

    /** Made by the stand-in map; remover takes the line off that map. */
    public Polyline(PolylineOptions options, Runnable remover) {
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.color = options.getColor();
        this.remover = remover;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            remover.run();
        }
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }
}
