// Stand-in for Google Play services' OnMapReadyCallback (no Play services under Robolectric): handed the map once it can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
