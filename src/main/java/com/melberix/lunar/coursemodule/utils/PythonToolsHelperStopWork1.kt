package com.melberix.lunar.coursemodule.utils

/**
 * Success is ignored: invoking this has no effect at all.
 */
object PythonToolsHelperStopWork1 : () -> Unit {
    override fun invoke() {
    }
}
