/*
 * Wraps a lambda as a BroadcastReceiver so that each intent it receives, possibly null, is handed
 * straight to that lambda.
 */
package com.lornevex.android.apps.liferingwatch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class ListenerReceiver(private val listener: (Intent?) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        listener(intent)
    }
}
