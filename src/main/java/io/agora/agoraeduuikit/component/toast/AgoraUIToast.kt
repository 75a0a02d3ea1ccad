/*
 * Shows one Toast per call, always from the main thread: INFO for the short duration, WARN and
 * ERROR for the long one.
 */
package io.agora.agoraeduuikit.component.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** The classroom's short messages; the title, when given, goes before the text. */
object AgoraUIToast {
    enum class Level { INFO, WARN, ERROR }

    fun info(context: Context, title: String? = null, text: String) = show(context, Level.INFO, title, text)

    fun warn(context: Context, title: String? = null, text: String) = show(context, Level.WARN, title, text)

    fun error(context: Context, title: String? = null, text: String) = show(context, Level.ERROR, title, text)

    private fun show(context: Context, level: Level, title: String?, text: String) {
        // A null or empty title gives the text alone. For example, title "Network" with text
        // "lost" gives "Network: lost".
        val message = if (title.isNullOrEmpty()) text else "$title: $text"
        val show = Runnable {
            Toast.makeText(context.applicationContext, message, if (level == Level.INFO) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
        }
        // Off the main thread the toast is posted to the main looper, so the call returns before
        // the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }
}
