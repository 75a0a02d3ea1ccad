/*
 * Shows one guide page with a picture and an optional voice clip, inflating a phone or tablet
 * layout. Its page index, picture URL, audio URL and one-time autoplay flag travel in the
 * arguments bundle built by newInstance and are read back when the view is set up and on first
 * resume. The shared view model holds this page from onViewCreated until onDestroyView so it can
 * stop playback on a tab switch. Taps go through togglePlayAudio, which swaps in a cache proxy URL
 * and then either stops the player or calls startPlayAudio; every stop and failure path restores
 * the placeholder and halts the button animation.
 */
package com.melberix.lunar.sdk.screenrecorder.guide

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melberix.cmvideo_cache.preload.PreloadVideoCacheManager
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.util.toastWarn
import com.melberix.utils.util.isPadDevice

/**
 * 视频打卡指导：图片页（手机布局 / 平板布局）。
 */
class VideoPunchGraphicGuideFragment : Fragment(), VideoPunchGuidePageMedia {

    /**
     * Created on the first start, then released and cleared in onDestroyView, so a recreated view
     * gets a fresh player.
     */
    private var audioPlayer: AudioPlayer? = null
    /**
     * Scoped to the host activity, so all guide pages register with the same instance.
     */
    val viewModel by activityViewModels<VideoPunchViewModel>()

    /**
     * View references are nullable and cleared in onDestroyView, so late callbacks touch nothing.
     */
    private var ivGuide: ImageView? = null
    private var btnPlayAudio: LottieAnimationView? = null
    private var playAudioPlaceholder: View? = null
    private var errorPlaceholder: AppCompatImageView? = null
    /**
     * Set by the first maybeAutoplayAudio call whatever its outcome, so autoplay is tried at most
     * once per fragment instance.
     */
    private var initialAutoplayHandled = false

    /**
     * Falls back to 0 when the arguments or the key are missing.
     */
    override fun getAdapterPageIndex(): Int =
        arguments?.getInt(ARG_ADAPTER_INDEX, 0) ?: 0

    /**
     * Read once at construction and used only to pick the layout.
     */
    private val isPad: Boolean = isPadDevice()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val layout =
            if (isPad) R.layout.fragment_video_punch_pad_guide_page_graphic
            else R.layout.fragment_video_punch_guide_page_graphic
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregisterMedia in onDestroyView.
        viewModel.registerMedia(this)

        ivGuide = view.findViewById(R.id.ivGuide)
        btnPlayAudio = view.findViewById(R.id.btnPlayAudio)
        errorPlaceholder = view.findViewById(R.id.error_placeholder)
        playAudioPlaceholder = view.findViewById(R.id.flPlayAudioPlaceholder)

        // Null or missing values become empty strings, so the blank checks cover both.
        val imageUrl = arguments?.getString(ARG_PIC).orEmpty()
        val voiceUrl = arguments?.getString(ARG_AUDIO).orEmpty()
        val hasAudio = voiceUrl.isNotBlank()

        // Without audio, both the play button and its placeholder are hidden.
        btnPlayAudio?.isVisible = hasAudio
        playAudioPlaceholder?.isVisible = hasAudio

        btnPlayAudio?.setOnClickListener {
            // Each tap toggles between stopping and starting the captured voiceUrl.
            togglePlayAudio(audioUrl = voiceUrl)
        }

        if (imageUrl.isNotBlank()) {
            Glide.with(this)
                .load(imageUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Reported under the picture tag; the image is swapped for the error
                        // placeholder.
                        viewModel.reportHomeworkVideoGuidanceError("picture")
                        ivGuide?.isVisible = false
                        errorPlaceholder?.isVisible = true
                        // Returning false lets Glide still pass the failure on to the target.
                        return false
                    }

                    // Returning false leaves Glide to set the drawable on ivGuide.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean = false
                })
                .into(ivGuide!!)
        } else {
            // A blank URL shows the error placeholder without a request or report.
            ivGuide?.isVisible = false
            errorPlaceholder?.isVisible = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, but the flag limits its effect to the first.
        maybeAutoplayAudio()
    }

    override fun onPause() {
        // Stops audio before the superclass pause so it does not keep playing after the page
        // pauses.
        stopPlaybackFromTabSwitch()
        super.onPause()
    }

    /** 首次 onResume 时：自动播放一次当前页音频；仅当 autoplayOnce 为 true 时播放，否则不自动播。 */
    fun maybeAutoplayAudio() {
        if (initialAutoplayHandled) return
        initialAutoplayHandled = true

        val voiceUrl = arguments?.getString(ARG_AUDIO).orEmpty()
        // Missing audio or an unset flag ends here, yet the single try is already spent.
        if (voiceUrl.isBlank()) return

        val shouldAutoplay = arguments?.getBoolean(ARG_AUTOPLAY_ONCE, false) == true
        if (!shouldAutoplay) return

        togglePlayAudio(audioUrl = voiceUrl)
    }

    fun togglePlayAudio(audioUrl: String) {
        // Uses the cache proxy URL, or the original when the proxy returns null.
        val url = PreloadVideoCacheManager.getProxy(MainApplication.context).getProxyUrl(audioUrl) ?: audioUrl
        // A null player counts as not playing, so the first tap starts playback.
        if (audioPlayer?.isPlaying() == true) {
            audioPlayer?.stop()
            audioPlayer?.reset()
            playAudioPlaceholder?.isVisible = true
            btnPlayAudio?.cancelAnimation()
        } else {
            startPlayAudio(url)
        }
    }

    fun startPlayAudio(audioUrl: String) {
        if (audioPlayer == null) {
            // Built once and reused across taps.
            audioPlayer = AudioPlayer(true)
        }
        runCatching {
            // The UI enters its playing state before play is called, so each failure path below
            // switches it back.
            playAudioPlaceholder?.isVisible = false
            btnPlayAudio?.playAnimation()
            audioPlayer?.play(
                audioUrl,
                {
                    // The first callback restores the idle button state.
                    playAudioPlaceholder?.isVisible = true
                    btnPlayAudio?.cancelAnimation()
                },
                {
                    // The second callback warns, restores the idle state, reports under the voice
                    // tag and returns false to the player.
                    toastWarn(R.string.resource_parse_error, false)
                    playAudioPlaceholder?.isVisible = true
                    btnPlayAudio?.cancelAnimation()
                    viewModel.reportHomeworkVideoGuidanceError("voice")
                    false
                },
            )
        }.onFailure {
            // Exceptions thrown by play itself get the same handling as the error callback.
            toastWarn(R.string.resource_parse_error, false)
            playAudioPlaceholder?.isVisible = true
            btnPlayAudio?.cancelAnimation()
            viewModel.reportHomeworkVideoGuidanceError("voice")
        }
    }

    override fun stopPlaybackFromTabSwitch() {
        // Any exception from the player is swallowed, so pause and tab switches cannot fail here.
        runCatching {
            audioPlayer?.stop()
            audioPlayer?.reset()
            playAudioPlaceholder?.isVisible = true
            btnPlayAudio?.cancelAnimation()
        }
    }

    override fun onDestroyView() {
        // Unregistered first so the view model stops calling into this page before its views are
        // cleared.
        viewModel.unregisterMedia(this)
        // A failing release is ignored; the player is dropped either way and rebuilt on the next
        // start.
        runCatching { audioPlayer?.release() }
        audioPlayer = null
        ivGuide = null
        btnPlayAudio = null
        playAudioPlaceholder = null
        errorPlaceholder = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_ADAPTER_INDEX = "adapter_index"
        private const val ARG_PIC = "pic"
        private const val ARG_AUDIO = "audio"
        private const val ARG_AUTOPLAY_ONCE = "autoplay_once"

        /**
         * Null pic or audio are read back as empty strings, hiding the audio controls or showing
         * the error placeholder.
         */
        fun newInstance(
            adapterIndex: Int,
            pic: String?,
            audio: String?,
            autoplayOnce: Boolean,
        ): VideoPunchGraphicGuideFragment {
            val f = VideoPunchGraphicGuideFragment()
            f.arguments = bundleOf(
                ARG_ADAPTER_INDEX to adapterIndex,
                ARG_PIC to pic,
                ARG_AUDIO to audio,
                ARG_AUTOPLAY_ONCE to autoplayOnce,
            )
            return f
        }
    }
}
