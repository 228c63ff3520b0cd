// Stand-in for Google Play services' SupportMapFragment (no Play services under Robolectric): a fragment showing a stand-in MapView, handing its map to onMapReady.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private MapView mapView;
    // Callbacks asked for before the view exists are answered once it does.
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        for (OnMapReadyCallback callback : waiting) {
            mapView.getMapAsync(callback);
        }
        waiting.clear();
        return mapView;
    }

    @Override
    public void onDestroyView() {
        mapView = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapView != null) {
            mapView.getMapAsync(callback);
        } else {
            waiting.add(callback);
        }
    }

    public void onEnterAmbient(Bundle ambientDetails) {
        if (mapView != null) {
            mapView.onEnterAmbient(ambientDetails);
        }
    }

    public void onExitAmbient() {
        if (mapView != null) {
            mapView.onExitAmbient();
        }
    }
}
