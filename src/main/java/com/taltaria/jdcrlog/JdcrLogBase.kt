/*
 * Writes log lines at a chosen priority to logcat and, when a file path is enabled, also appends
 * them with a timestamp to that file. Every call goes through write, which drops the line while
 * logging is disabled, and through tag, which joins the global prefix, the default tag and an
 * optional feature with "_". The prefix lives in the companion and is shared by all instances; the
 * default tag, the on/off switch and the file belong to each instance.
 */
package com.taltaria.jdcrlog

import android.util.Log
import com.taltaria.jdcrlog.log.LogBase
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A logger with a default tag (its parts joined by "_", after the global prefix) and feature
 * tags: xF(feature, message) logs under "<default>_<feature>". With enable(true, path) lines go
 * to logcat and are also appended to the file at path; enable(false, _) silences it.
 */
open class JdcrLogBase : LogBase {

    companion object {
        @Volatile
        private var globalPrefix: String = ""

        /** Put before every logger's tag, e.g. "ctl". */
        @JvmStatic
        fun setGlobalLogPrefix(prefix: String) {
            globalPrefix = prefix
        }

        /**
         * SimpleDateFormat is not thread-safe, so write formats under a lock on this shared
         * instance, which also keeps lines from different threads whole in the file.
         */
        private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    }

    private var defaultTag: String = ""

    @Volatile
    private var enabled = true

    @Volatile
    private var logFile: File? = null

    fun setDefaultTag(vararg parts: String) {
        defaultTag = parts.joinToString("_")
    }

    fun enable(enable: Boolean, filePath: String?) {
        enabled = enable
        // With an empty path, logging stays on for logcat only. The file's parent directories are
        // created here; the file itself is created by the first append.
        logFile = if (enable && !filePath.isNullOrEmpty()) File(filePath).also { it.parentFile?.mkdirs() } else null
    }

    /**
     * Empty parts are dropped, e.g. prefix "ctl", default tag "a_b" and feature "net" give
     * "ctl_a_b_net", and with no prefix and no feature the result is just "a_b".
     */
    private fun tag(feature: String?): String =
        listOf(globalPrefix, defaultTag, feature ?: "").filter { it.isNotEmpty() }.joinToString("_")

    private fun write(priority: Int, tag: String, message: String, throwable: Throwable?) {
        if (!enabled) return
        val text = if (throwable != null) message + "\n" + Log.getStackTraceString(throwable) else message
        Log.println(priority, tag, text)
        val file = logFile ?: return
        synchronized(timeFormat) {
            // A failed append is swallowed so logging never throws; the logcat line has already
            // been written by then.
            runCatching { file.appendText("${timeFormat.format(Date())} $tag: $text\n") }
        }
    }

    override fun d(msg: String, throwable: Throwable?) = write(Log.DEBUG, tag(null), msg, throwable)

    override fun i(msg: String, throwable: Throwable?) = write(Log.INFO, tag(null), msg, throwable)

    override fun w(msg: String, throwable: Throwable?) = write(Log.WARN, tag(null), msg, throwable)

    override fun dF(tag: String, message: String, throwable: Throwable?) = write(Log.DEBUG, tag(tag), message, throwable)

    fun vF(feature: String, message: String) = write(Log.VERBOSE, tag(feature), message, null)

    fun iF(feature: String, message: String, throwable: Throwable? = null) = write(Log.INFO, tag(feature), message, throwable)

    fun wF(feature: String, message: String, throwable: Throwable? = null) = write(Log.WARN, tag(feature), message, throwable)

    fun eF(feature: String, message: String, throwable: Throwable? = null) = write(Log.ERROR, tag(feature), message, throwable)
}
