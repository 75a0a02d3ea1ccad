/*
 * Zero-argument function that forwards each invocation to the fragment's clickQuite.
 */
package com.melberix.lunar.fragment

class ClickQuiteAction(private val fragment: PythonFragment) : () -> Unit {
    override fun invoke() {
        fragment.clickQuite()
    }
}
