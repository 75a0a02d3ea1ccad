/*
 * Turns a plain function into a LiveData Observer that forwards each changed value to it. Equality
 * and hash code follow the wrapped function, so a registry that compares observers by equals
 * treats a fresh adapter like the original.
 */
package com.melberix.lunar.coursemodule.step

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LifecycleObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    // adapters wrapping the same function are equal
    override fun equals(other: Any?): Boolean {
        // The other object must be both an Observer and a FunctionAdapter; comparing against the
        // bare function gives false.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
