// Stand-in for Google Play services' Marker (no Play services under Robolectric): a marker the map keeps and draws until it is removed.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable remover;
    private boolean removed;

    /** Made by the stand-in map; remover takes the marker off that map. */
    public Marker(MarkerOptions options, Runnable remover) {
        this.options = options;
        this.remover = remover;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            remover.run();
        }
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public float getAnchorU() {
        return options.getAnchorU();
    }

    public float getAnchorV() {
        return options.getAnchorV();
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public float getRotation() {
        return options.getRotation();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }
}
