/*
 * Starts the incoming-call ringtone and vibration through callbacks handed to VCAudioFocusHelper,
 * and stops them on request. A single CuAudioPlayer is held in shared state and reused across
 * calls until destroy releases it. Every step is wrapped in runCatching, so failures are swallowed
 * instead of thrown.
 */
package com.melberix.callmodule.utils

import android.content.Context
import cn.melberix.cuaudio.CuAudioPlayer
import com.melberix.callmodule.R
import com.melberix.utils.util.CuVibrateUtils

/**
 * 通话通知
 *
 */
internal object VCNoticeHelper {

    private val VIBRATE_TIMINGS = longArrayOf(900, 1000)
    private var audioPlayer: CuAudioPlayer? = null

    /**
     * The first callback starts vibration and ring, and the second stops both; when each runs is
     * decided by VCAudioFocusHelper.
     */
    fun startIncoming(context: Context) {
        runCatching {
            VCAudioFocusHelper.startIncomingRing(
                context, {
                    startIncomingVibrate()
                    startIncomingRing(context)
                }, {
                    stopIncomingRing()
                    stopVibrate()
                }
            )
        }
    }

    fun stopIncoming() {
        runCatching {
            stopIncomingRing()
            stopVibrate()
            VCAudioFocusHelper.stopIncomingRingFocus()
        }
    }

    fun destroy() {
        stopIncoming()
        runCatching {
            audioPlayer?.release()
        }
        // Cleared after release so the next startIncomingRing creates a fresh player instead of
        // reusing a released one.
        audioPlayer = null
    }

    private fun startIncomingVibrate() {
        runCatching {
            stopVibrate()
            CuVibrateUtils.vibrate(VIBRATE_TIMINGS, 0)
        }
    }

    private fun stopVibrate() {
        runCatching {
            CuVibrateUtils.cancel()
        }
    }

    private fun startIncomingRing(context: Context) {
        runCatching {
            // Stops any current playback first, so a repeated start restarts the ringtone on the
            // same player.
            stopIncomingRing()
            if (audioPlayer == null) {
                audioPlayer = CuAudioPlayer()
            }
            audioPlayer?.play(context, R.raw.incoming_call_ring)
        }
    }

    private fun stopIncomingRing() {
        runCatching {
            audioPlayer?.stop()
        }
    }
}
