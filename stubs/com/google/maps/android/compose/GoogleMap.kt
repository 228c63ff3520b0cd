// Stand-in for maps-compose's GoogleMap composable (its AAR needs Play services' MapView): shows a stand-in MapView, ties its camera to the state and lets Markers in content onto it.
package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView

/** The map the enclosing GoogleMap shows, for the Markers in its content. */
internal val LocalMap = staticCompositionLocalOf<com.google.android.gms.maps.GoogleMap?> { null }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = remember { CameraPositionState() },
    content: @Composable () -> Unit = {}
) {
    val context = LocalContext.current
    val mapView = remember { MapView(context) }
    var map by remember { mutableStateOf<com.google.android.gms.maps.GoogleMap?>(null) }
    DisposableEffect(mapView) {
        mapView.getMapAsync { map = it }
        onDispose { }
    }
    AndroidView(factory = { mapView }, modifier = modifier)
    val shown = map ?: return
    // The map reports where its camera came to rest; a new position in the state moves the map.
    DisposableEffect(shown, cameraPositionState) {
        shown.setOnCameraIdleListener { cameraPositionState.position = shown.cameraPosition }
        onDispose { shown.setOnCameraIdleListener(null) }
    }
    val wanted = cameraPositionState.position
    LaunchedEffect(shown, wanted) {
        if (shown.cameraPosition != wanted) {
            shown.moveCamera(CameraUpdateFactory.newLatLngZoom(wanted.target, wanted.zoom))
        }
    }
    CompositionLocalProvider(LocalMap provides shown) {
        content()
    }
}
