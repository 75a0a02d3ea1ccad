/*
 * Answers whether a LifecycleOwner's current lifecycle state has reached a given state, with
 * STARTED and RESUMED shortcuts that both go through isAtLeast.
 */
package com.melberix.lunar.componentbase.tools

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * 判断Lifecycle状态是否大于等于某个给定状态
 */
fun LifecycleOwner.isAtLeast(state: Lifecycle.State): Boolean {
    return lifecycle.currentState.isAtLeast(state)
}


/**
 * 判断Lifecycle状态是否大于等于STARTED
 */
fun LifecycleOwner.isStarted(): Boolean {
    return isAtLeast(Lifecycle.State.STARTED)
}

/**
 * 判断Lifecycle状态是否大于等于RESUMED
 */
fun LifecycleOwner.isResumed(): Boolean {
    return isAtLeast(Lifecycle.State.RESUMED)
}
