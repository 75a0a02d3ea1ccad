package com.melberix.lunar.view.banner

import android.os.Handler
import android.os.Looper

/**
 * Main-thread handler for delayed UI work; the owner clears it with removeCallbacksAndMessages(null)
 * when it goes away, so queued work does not outlive the screen.
 */
class WeakHandler : Handler(Looper.getMainLooper())
