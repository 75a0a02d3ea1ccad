/*
 * Callbacks for one export: progress percent, then success, failure or cancel.
 */
package com.melberix.lunar.util

interface OnExportListener {
    fun onExportCancel()
    fun onExportFailed(error : String)
    fun onExportSuccess()
    fun onExporting(progress : Int)
}
