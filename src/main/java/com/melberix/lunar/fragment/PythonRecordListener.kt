/*
 * Declares a single no-argument callback, onReturn, that an implementer supplies to be notified.
 */
package com.melberix.lunar.fragment

interface PythonRecordListener {
    fun onReturn()
}
