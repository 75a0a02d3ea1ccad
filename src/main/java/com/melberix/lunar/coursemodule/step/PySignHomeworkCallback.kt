package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.componentbase.log.MLog

/**
 * Result of signing the saved Python work as homework; the save goes on either way, so it is only
 * logged.
 */
object PySignHomeworkCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        MLog.d("CSPythonFragment", "pySignHomework success = $success")
    }
}
