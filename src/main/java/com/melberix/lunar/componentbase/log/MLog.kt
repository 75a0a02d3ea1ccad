/*
 * Logs each call twice: synchronously to logcat, and as one timestamped line appended to a per-day
 * file, which a single background thread writes in call order. Every level method funnels into
 * write, which builds the text on the caller's thread and queues only the file append. Before the
 * application context exists, lines reach logcat only.
 */
package com.melberix.lunar.componentbase.log

import android.util.Log
import com.melberix.cmlog.CMLog
import com.melberix.cmlog.utils.ParamMap
import com.melberix.lunar.MainApplication
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * The app's log: each line goes to logcat and is appended to the day's file in [getLogFolderPath]
 * (written on one background thread), which UploadFileUtils zips and uploads. Custom events go to
 * CMLog.
 */
object MLog {
    private const val DEFAULT_TAG = "MLog"
    private val writer = Executors.newSingleThreadExecutor()
    /**
     * SimpleDateFormat is not thread-safe, so both formats are used only inside synchronized
     * blocks.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    @JvmStatic
    fun createCustomLog(): ParamMap = CMLog.createCustomLog()

    /** The folder of the log files, or null before the application is up. */
    @JvmStatic
    fun getLogFolderPath(): String? {
        val context = MainApplication.context ?: return null
        return File(context.filesDir, "mlog").absolutePath
    }

    @JvmStatic
    fun v(tag: String?, msg: Any?) = write(Log.VERBOSE, tag, msg, null)

    @JvmStatic
    fun d(msg: Any?) = write(Log.DEBUG, DEFAULT_TAG, msg, null)

    @JvmStatic
    fun d(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun i(tag: String?, msg: Any?) = write(Log.INFO, tag, msg, null)

    @JvmStatic
    fun w(tag: String?, msg: Any?) = write(Log.WARN, tag, msg, null)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: Any?, tr: Throwable? = null) = write(Log.ERROR, tag, msg, tr)

    private fun write(priority: Int, tag: String?, msg: Any?, tr: Throwable?) {
        val t = tag ?: DEFAULT_TAG
        // A Throwable passed as msg becomes its stack trace; a null msg prints as the text null.
        val text = if (msg is Throwable) Log.getStackTraceString(msg) else msg.toString()
        val full = if (tr != null) text + "\n" + Log.getStackTraceString(tr) else text
        Log.println(priority, t, full)
        val folder = getLogFolderPath() ?: return
        // One timestamp feeds both the line and the file name, so a line logged just before
        // midnight lands in that day's file even if it is written after midnight.
        val now = Date()
        // DEBUG (3) minus VERBOSE (2) gives index 1, which is D; ASSERT (7) is clamped to index 4
        // and shows as E.
        val line = "${synchronized(timeFormat) { timeFormat.format(now) }} ${"VDIWE"[(priority - Log.VERBOSE).coerceIn(0, 4)]}/$t: $full\n"
        val name = synchronized(dayFormat) { dayFormat.format(now) } + ".log"
        writer.execute {
            runCatching {
                val dir = File(folder)
                if (!dir.exists()) dir.mkdirs()
                File(dir, name).appendText(line)
            }
        }
    }
}
