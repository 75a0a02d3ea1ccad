/*
 * Keeps a PAGView in step with its host lifecycle, resuming playback on ON_RESUME and pausing on
 * ON_PAUSE; PagAnimation registers one per view and unregisters it on release.
 */
package com.melberix.compose.component

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.libpag.PAGView

internal class PagAnimationObserver(val view: PAGView) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                view.play()
            }

            Lifecycle.Event.ON_PAUSE -> {
                // Pause is skipped when nothing is playing, while resume calls play
                // unconditionally.
                if (view.isPlaying) {
                    view.pause()
                }
            }

            else -> {}
        }
    }
}
