/*
 * A DefaultLifecycleObserver component that also keeps a nullable LifecycleOwner reference.
 */
package com.melberix.lunar.componentbase.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

interface CmLifecycleComponent : DefaultLifecycleObserver {
    var lifecycleOwner: LifecycleOwner?
}
