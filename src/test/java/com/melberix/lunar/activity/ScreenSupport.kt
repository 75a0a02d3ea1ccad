package com.melberix.lunar.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** Waiting for the screens' network answers and clicking their Compose buttons, for the screen tests. */
object ScreenSupport {
    /** Idles the main looper until done holds (the backend answers on other threads). */
    @JvmStatic
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** The text of the last toast the app showed (its own toast view, or a plain one), or null. */
    @JvmStatic
    fun lastToast(): String? {
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast() ?: return null
        return toast.view?.findViewById<android.widget.TextView>(cn.melberix.cv.toast.R.id.tv_toast_content)?.text?.toString()
            ?: org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
    }

    /** Clicks the first enabled clickable node of a Compose view (as a tap on it would). */
    @JvmStatic
    fun clickCompose(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        val root = findRoot(view) ?: throw AssertionError("no composition in $view")
        val node = clickable(root.semanticsOwner.unmergedRootSemanticsNode)
            ?: throw AssertionError("no clickable node")
        node.config.getOrNull(SemanticsActions.OnClick)!!.action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickable(node: SemanticsNode): SemanticsNode? {
        if (node.config.getOrNull(SemanticsActions.OnClick) != null) return node
        for (child in node.children) clickable(child)?.let { return it }
        return null
    }

    private fun findRoot(view: View): RootForTest? {
        if (view is RootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }
}
