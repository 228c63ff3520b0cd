/*
 * Stores each altitude the flow emits as the self track's counter total, truncated toward zero to
 * an Int, so 123.9 becomes 123 and -2.5 becomes -2.
 */
package com.lornevex.android.apps.liferingwatch

import kotlinx.coroutines.flow.FlowCollector

import app.model.TrackManager

object AltitudeCollector : FlowCollector<Double> {

    override suspend fun emit(value: Double) {
        TrackManager.getSelfTrack().engine!!.source!!.header!!.counters!!.setTotal(value.toString().toDouble().toInt())
    }
}
