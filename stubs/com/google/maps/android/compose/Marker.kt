// Stand-in for maps-compose's Marker composable (its AAR needs Play services' MapView): a marker on the enclosing GoogleMap for as long as it is composed.
package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.google.android.gms.maps.model.MarkerOptions

@Composable
fun Marker(state: MarkerState, title: String? = null, snippet: String? = null) {
    val map = LocalMap.current ?: return
    val position = state.position
    DisposableEffect(map, position, title, snippet) {
        val marker = map.addMarker(MarkerOptions().position(position).title(title).snippet(snippet))
        onDispose { marker.remove() }
    }
}
