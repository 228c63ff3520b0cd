// Stand-in for Google Play services' BitmapDescriptor (no Play services under Robolectric): the image a marker is drawn with.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image itself, for the stand-in map view that draws it. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
