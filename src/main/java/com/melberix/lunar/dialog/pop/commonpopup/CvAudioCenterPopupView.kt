package com.melberix.lunar.dialog.pop.commonpopup

import android.content.Context
import android.media.MediaPlayer
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import kotlin.jvm.internal.Ref

/**
 * The audio of a common center popup: the popup plays its AudioConfig (a raw resource or a URL)
 * while it is shown and stops when it is dismissed. Only one audio popup plays at a time.
 */
class CvAudioCenterPopupView(private val context: Context, private val config: AudioConfig?) {

    private var player: MediaPlayer? = null

    fun startAudioPlayback() {
        stopAudioPlayback()
        val c = config ?: return
        player = runCatching {
            when {
                c.rawResource != null -> MediaPlayer.create(context, c.rawResource!!)?.apply { start() }
                !c.audioUrl.isNullOrEmpty() -> MediaPlayer().apply {
                    runCatching {
                        setDataSource(c.audioUrl)
                        setOnPreparedListener { it.start() }
                        prepareAsync()
                    }.onFailure { release() }.getOrThrow()
                }
                else -> null
            }
        }.getOrNull()
    }

    fun stopAudioPlayback() {
        player?.let {
            runCatching { if (it.isPlaying) it.stop() }
            it.release()
        }
        player = null
    }

    /** What to play: a raw resource, else an audio URL. */
    class AudioConfig private constructor() {
        var audioUrl: String? = null
            private set
        var rawResource: Int? = null
            private set

        fun setAudioUrl(url: String?): AudioConfig = apply { audioUrl = url }

        fun setRawResource(res: Int): AudioConfig = apply { rawResource = res }

        companion object {
            @JvmStatic
            fun create(): AudioConfig = AudioConfig()
        }
    }

    /** The popup whose showing drives the playback. */
    interface PopupDisplayInterface

    companion object {
        /** The audio popups now shown, with their audio. */
        @JvmField
        val activeAudioPopups = HashMap<CustomPopup, CvAudioCenterPopupView>()

        /** Stops every shown audio popup's audio except that of [current]. */
        @JvmStatic
        fun stopAllOtherAudioPopups(current: CustomPopup?) {
            val others = activeAudioPopups.filterKeys { it != current }
            others.forEach { (popup, audio) ->
                audio.stopAudioPlayback()
                activeAudioPopups.remove(popup)
            }
        }

        /** Builds the popup without showing it; null without a context. */
        @JvmStatic
        fun getAudioPopup(
            context: Context?,
            options: PopupOptions,
            viewParams: PopupViewParams,
            config: AudioConfig?
        ): CustomPopup? {
            if (context == null) return null
            val audio = CvAudioCenterPopupView(context, config)
            val res = Ref.ObjectRef<CustomPopup>()
            val pdi = object : PopupDisplayInterface {}
            options.setOnShowCallback(StartAudioPlaybackAction(res, audio, pdi))
                .setOnDismissCallback(StopAudioPlaybackAction(audio, res, pdi))
            return CvCommonCenterPopupViewV2.getPopup(context, options, viewParams)?.also { res.element = it }
        }

        @JvmStatic
        fun showAudioPopup(
            context: Context?,
            options: PopupOptions,
            commonParams: PopupViewParams,
            audioConfig: AudioConfig?
        ): CustomPopup? = getAudioPopup(context, options, commonParams, audioConfig)?.show()
    }
}
