package com.melberix.toolssdk.manager

import com.melberix.toolssdk.evolving.android.util.log.CTLog

/**
 * The tools' collection reports (what happened, with the common report data) and error reports, written to the
 * tools' log under their own features.
 */
object ReportManager {
    private const val COLLECTION = "report_collection"
    private const val ERROR = "report_error"

    @JvmStatic
    @JvmOverloads
    fun sendCollectionReport(message: String, data: String? = null) {
        CTLog.ctIF(COLLECTION, if (data.isNullOrEmpty()) message else "$message: $data")
    }

    /** A report named by its cid, with its description and context. */
    @JvmStatic
    fun sendCollectionReport(context: String, description: String, cid: String) {
        CTLog.ctIF(COLLECTION, if (context.isEmpty()) "[$cid] $description" else "[$cid] $description ($context)")
    }

    @JvmStatic
    fun sendErrorReport(message: String, e: Throwable?) {
        CTLog.ctEF(ERROR, message, e)
    }
}
