/*
 * Wraps a one-argument function as a LiveData Observer and passes each changed value straight to
 * that function.
 */
package com.melberix.lunar.activity.course

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class CourseDetailFunctionObserver constructor(
        protected val function: Function1<Any?, Unit>
): Observer<Any?>,
        FunctionAdapter {

    /**
     * Two observers are equal when they wrap the same function, so separate wrappers of one lambda
     * compare and hash alike.
     */
    override fun equals(other: Any?): Boolean = (other is Observer<*>) && (other is FunctionAdapter) && functionDelegate == other.functionDelegate

    override fun getFunctionDelegate(): Function<*> =
        function

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(p0: Any?) = function(p0)
}
