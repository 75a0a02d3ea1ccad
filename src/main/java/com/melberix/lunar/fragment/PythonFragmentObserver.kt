/*
 * Adapts a plain function into an Observer that forwards each change to it; two wrappers around
 * the same function compare equal, so they can stand in for each other in equality-based
 * collections.
 */
package com.melberix.lunar.fragment

import androidx.lifecycle.Observer

/**
 * description: python fragment观察者
 *
 */
class PythonFragmentObserver(
    val function: (t: Any?) -> Unit
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        function(t)
    }

    // 按包装的函数判断相等
    override fun equals(other: Any?): Boolean {
        return other is PythonFragmentObserver && function == other.function
    }

    /**
     * Hashes by the same function that equals compares, keeping hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

}
