/*
 * Hides the fragment's on-screen controls when the handler runs it after the auto-hide delay.
 */
package com.melberix.toolssdk.fragment.codelab.video

class AutoCleanRunnable(private val fragment: CTVideoPlayerFragment) : Runnable {
    override fun run() {
        fragment.displayScreenView(false)
    }
}
