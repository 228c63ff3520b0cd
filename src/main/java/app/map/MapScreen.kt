package app.map

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material.ChipDefaults
import androidx.wear.compose.material.CompactChip
import androidx.wear.compose.material.MaterialTheme
import androidx.wear.compose.material.Text
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState

// Kotlin form of MapScreenKt.java and MapScreenSingletons.java (Box/size/padding and the maps-compose
// stand-in are reached only through names Java can't write).

/** A map centred on Singapore with one marker; with onClick a small "X" chip at the bottom closes it. */
@Composable
fun MapScreen(modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        val singapore = LatLng(1.35, 103.87)
        val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
            val state = CameraPositionState()
            state.position = CameraPosition.fromLatLngZoom(singapore, 10f)
            state
        }
        GoogleMap(Modifier.fillMaxSize(), cameraPositionState) {
            Marker(MarkerState(singapore), title = "Singapore", snippet = "Marker in Singapore")
        }
        if (onClick != null) {
            CompactChip(
                onClick = onClick,
                modifier = Modifier.padding(bottom = 5.dp).size(50.dp, 24.dp).align(Alignment.BottomCenter),
                label = {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                        Text("X", color = MaterialTheme.colors.onPrimary, style = MaterialTheme.typography.button)
                    }
                },
                colors = ChipDefaults.chipColors(backgroundColor = MaterialTheme.colors.primary),
                contentPadding = PaddingValues(vertical = 0.dp)
            )
        }
    }
}
