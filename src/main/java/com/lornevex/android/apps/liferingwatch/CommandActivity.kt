package com.lornevex.android.apps.liferingwatch

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.lornevex.android.apps.liferingwatch.groupdistress.R

/**
 * Shows the pending alert (the extras MainActivity.buildCommandIntent and
 * LifeRingApplication.buildAlertIntent put) on the command screen. A reply completes the order:
 * ACTION_ORDER_COMPLETED carries the alert and the reply (respCommand), and MainActivity's
 * order receiver answers the alert on the link (TALERT) and opens the next pending alert.
 */
class CommandActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isCancel = "CANCEL" == intent.getStringExtra("subCommand")
        setContent {
            CommandScreen(intent.getStringExtra("command"), isCancel, this)
        }
    }

    fun replyHaveCommand() {
        completeOrder(getString(R.string.command_haveco))
    }

    fun replyCantComply() {
        completeOrder(getString(R.string.command_cantco))
    }

    fun replyWilco() {
        completeOrder(getString(R.string.command_wilco))
    }

    fun replyAck() {
        completeOrder(getString(R.string.command_acknowledge))
    }

    private fun completeOrder(respCommand: String) {
        val order = Intent("com.lornevex.android.private.ACTION_ORDER_COMPLETED")
            .setPackage(packageName)
            .putExtra("alertNumber", intent.getIntExtra("alertNumber", -1))
            .putExtra("phone", intent.getStringExtra("phone"))
            .putExtra("subCommand", intent.getStringExtra("subCommand"))
            .putExtra("respCommand", respCommand)
            .putExtra("refNum", intent.getIntExtra("refNum", -1))
            .putExtra("alertText", intent.getStringExtra("alertText"))
            .putExtra("voiceAlert", intent.getCharExtra("voiceAlert", 'F'))
        sendBroadcast(order)
        finish()
    }
}
