package com.lornevex.android.apps.liferingwatch

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowLooper

/** Reads and taps an activity's screen as a user sees it: Compose semantics and TextViews. */
object Screens {
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(v: View): List<String> = when {
        v is RootForTest -> nodes(v).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the clickable node that shows [label]. */
    fun click(activity: Activity, label: String) {
        val node = clickables(activity).firstOrNull { n -> label in textOf(n) }
            ?: error("nothing to tap shows '$label' on ${texts(activity)}")
        tap(node)
    }

    fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Hands state changes to Compose (its apply loop stays with the first test's looper) and runs the looper. */
    fun settle() {
        Snapshot.sendApplyNotifications()
        ShadowLooper.idleMainLooper()
    }

    fun clickables(activity: Activity): List<SemanticsNode> =
        roots(activity.window.decorView).flatMap { nodes(it) }.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }

    fun textOf(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun nodes(root: RootForTest) = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun roots(v: View): List<RootForTest> = when {
        v is RootForTest -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }
}
