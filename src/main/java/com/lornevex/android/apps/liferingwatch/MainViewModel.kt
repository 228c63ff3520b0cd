package com.lornevex.android.apps.liferingwatch

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * MainActivity's view model: the altitude readings that PassiveDataReceiver keeps in the passive
 * data store, as a flow (AltitudeCollector writes them into the own track).
 */
class MainViewModel(dataStore: DataStore<Preferences>) : ViewModel() {
    val altitude: Flow<Double> = dataStore.data.mapNotNull { it[PassiveDataReceiver.LATEST_ALTITUDE] }
}
