// Stand-in for maps-compose's CameraPositionState (its AAR needs Play services' MapView): the camera of a compose GoogleMap, kept as compose state.
package com.google.maps.android.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    /** Setting it moves the map; the map sets it when its camera comes to rest. */
    var position: CameraPosition by mutableStateOf(position)

    companion object {
        /** Keeps the camera across recreation as its CameraPosition. */
        val Saver: Saver<CameraPositionState, CameraPosition> = Saver(
            save = { it.position },
            restore = { CameraPositionState(it) }
        )
    }
}
