/*
 * Builds ExoPlayer renderers with an FFmpeg audio renderer placed at the head of the audio list,
 * so ExoPlayer tries it before the default audio renderers for audio tracks.
 */
package cn.melberix.mediaplayer.core.player

import android.content.Context
import android.os.Handler
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegAudioRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import java.util.ArrayList

class FfmpegRenderersFactory(context: Context) : DefaultRenderersFactory(context) {

    /**
     * Decoder fallback lets playback try another decoder when one fails to initialise, and prefer
     * mode puts extension renderers ahead of platform ones in the lists that super builds.
     */
    init {
        setEnableDecoderFallback(true)
        setExtensionRendererMode(EXTENSION_RENDERER_MODE_PREFER)
    }

    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>
    ) {
        // This is added before super fills the list, so the FFmpeg renderer is first in out
        // whatever extension mode is passed in.
        out.add(FfmpegAudioRenderer())
        super.buildAudioRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableDecoderFallback,
            audioSink,
            eventHandler,
            eventListener,
            out
        )
    }
}
