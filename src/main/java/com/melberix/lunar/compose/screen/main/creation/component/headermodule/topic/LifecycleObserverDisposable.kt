/*
 * Serves as a DisposableEffect cleanup result that detaches the given observer from the owner's
 * lifecycle.
 */
package com.melberix.lunar.compose.screen.main.creation.component.headermodule.topic

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(private val lifecycleOwner: LifecycleOwner, private val observer: LifecycleEventObserver) : DisposableEffectResult {

    override fun dispose() {
        // Without this, the observer stays registered after the effect is disposed.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }

}
