/*
 * Wraps AudioManager focus handling behind a request and abandon pair that picks the API by SDK
 * level. The focus listener turns raw focus-change codes into events, updates two volatile flags,
 * and forwards each event to the registered callback. A permanent loss releases focus from inside
 * the listener, just as abandonSystemFocus does. Public and private methods share the instance
 * lock through @Synchronized, while the listener itself runs outside it and only takes the lock
 * when it calls abandonFocus.
 */
package cn.melberix.audiofocus.system

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import cn.melberix.audiofocus.utils.CuAudioFocusLog

/**
 * Android 系统焦点管理器。
 *
 * 内部持有 AudioFocusRequest 和焦点监听器，离场时必须通过 abandonSystemFocus 释放。
 */
class CuAudioFocusSystemManager(context: Context) {

    /**
     * Only the application context is kept, so the manager does not hold on to whatever Context
     * the caller passed in.
     */
    private val appContext = context.applicationContext
    private val audioManager =
        appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Needed on API 26 and above, because abandonAudioFocusRequest must receive the same request
     * object that was used to request focus.
     */
    private var currentFocusRequest: AudioFocusRequest? = null
    private var currentFocusSystemConfig: CuAudioFocusSystemConfig? = null

    @Volatile
    private var callback: CuAudioFocusSystemCallback? = null

    /**
     * Stays true through transient losses and is cleared only by abandonFocus, so
     * abandonSystemFocus still releases a request that the system has only paused.
     */
    @Volatile
    private var hasActiveFocusRequest = false

    /**
     * True only between a GAIN and the next loss of any kind.
     */
    @Volatile
    private var hasSystemFocus = false

    private val focusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            CuAudioFocusLog.log(
                mapOf(
                    "message" to "systemFocusChange",
                    "focus" to focusChange.toString(),
                    "hasSystemFocus" to hasSystemFocus.toString(),
                    "hasActiveFocusRequest" to hasActiveFocusRequest.toString()
                )
            )

            // All four gain codes collapse into GAIN, so AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            // arrives as GAIN. Any unmatched code becomes UNKNOWN, which changes no state but is
            // still forwarded.
            val event = when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> CuAudioFocusSystemEvent.GAIN
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> CuAudioFocusSystemEvent.LOSS_TRANSIENT
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> CuAudioFocusSystemEvent.LOSS_TRANSIENT_CAN_DUCK
                AudioManager.AUDIOFOCUS_LOSS -> CuAudioFocusSystemEvent.LOSS
                else -> CuAudioFocusSystemEvent.UNKNOWN
            }

            // The callback is read before the state update because the LOSS branch runs
            // abandonFocus, which nulls the field. This lets the captured reference still receive
            // the LOSS event.
            val currentCallback = callback
            when (event) {
                CuAudioFocusSystemEvent.GAIN -> {
                    hasSystemFocus = true
                    hasActiveFocusRequest = true
                }
                // A transient loss keeps the request active, since the system can hand focus back
                // later with a GAIN.
                CuAudioFocusSystemEvent.LOSS_TRANSIENT,
                CuAudioFocusSystemEvent.LOSS_TRANSIENT_CAN_DUCK -> {
                    hasSystemFocus = false
                    hasActiveFocusRequest = true
                }
                CuAudioFocusSystemEvent.LOSS -> {
                    // A permanent loss tears down the request and clears the callback and flags,
                    // the same way an explicit abandon does.
                    abandonFocus()
                }
                CuAudioFocusSystemEvent.UNKNOWN -> {
                    Unit
                }
            }

            currentCallback?.onSystemAudioFocusChange(event)
        }

    /**
     * 当前直接返回 GRANTED，不向系统申请焦点。
     */
    @Synchronized
    fun ensureSystemFocus(
        systemConfig: CuAudioFocusSystemConfig,
        systemCallback: CuAudioFocusSystemCallback
    ): CuAudioFocusSystemStatus {
        return CuAudioFocusSystemStatus.GRANTED
    }

    @Synchronized
    fun abandonSystemFocus() {
        // The early return makes repeated calls no-ops. After a LOSS has already run abandonFocus,
        // the flag is false, so focus is not abandoned a second time.
        if (!hasActiveFocusRequest) {
            return
        }

        abandonFocus()
    }

    @Synchronized
    private fun requestFocus(config: CuAudioFocusSystemConfig): CuAudioFocusSystemStatus {
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(config.usage)
                .setContentType(config.contentType)
                .build()

            val focusRequest = AudioFocusRequest.Builder(config.focusGainType)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .setAcceptsDelayedFocusGain(config.acceptsDelayedFocusGain)
                .setWillPauseWhenDucked(config.willPauseWhenDucked)
                .build()
            currentFocusRequest = focusRequest
            audioManager.requestAudioFocus(focusRequest)
        } else {
            // This overload takes a stream type derived from usage. acceptsDelayedFocusGain and
            // willPauseWhenDucked do not apply on this path.
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                focusChangeListener,
                config.legacyStreamTypeForUsage(),
                config.focusGainType
            )
        }

        CuAudioFocusLog.log(
            mapOf(
                "message" to "systemRequestFocus",
                "result" to result.toString()
            )
        )

        return when (result) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> CuAudioFocusSystemStatus.GRANTED
            AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> CuAudioFocusSystemStatus.DELAYED
            else -> CuAudioFocusSystemStatus.FAILED
        }
    }

    @Synchronized
    private fun abandonFocus() {
        // Each branch abandons focus the same way it was requested: by the stored request object
        // on API 26 and above, and by the listener before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = currentFocusRequest
            if (request != null) {
                audioManager.abandonAudioFocusRequest(request)
            }
            currentFocusRequest = null
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(focusChangeListener)
        }

        // After this reset, the manager reports no request and no focus, whichever path led here.
        callback = null
        currentFocusSystemConfig = null
        hasSystemFocus = false
        hasActiveFocusRequest = false
    }
}
