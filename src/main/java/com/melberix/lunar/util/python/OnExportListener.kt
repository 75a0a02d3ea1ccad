/*
 * Callbacks for one export: progress values, then success, failure or cancel.
 */
package com.melberix.lunar.util.python

interface OnExportListener {
    fun onExportSuccess()
    fun onExporting(progress: Int)
    fun onExportFailed(msg: String?)
    fun onExportCancel()
}
