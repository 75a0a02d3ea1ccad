/* Stand-in for ExoPlayer's FFmpeg extension (extension-ffmpeg, not served): without the native
   FFmpeg decoder the renderer supports no format, so ExoPlayer picks the next audio renderer, as the
   real one does when its library is not loaded. */
package com.google.android.exoplayer2.ext.ffmpeg;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;

public final class FfmpegAudioRenderer extends BaseRenderer {

    public FfmpegAudioRenderer() {
        super(C.TRACK_TYPE_AUDIO);
    }

    /** The form that ExoPlayer's DefaultRenderersFactory builds by reflection in extension mode. */
    public FfmpegAudioRenderer(android.os.Handler eventHandler,
            com.google.android.exoplayer2.audio.AudioRendererEventListener eventListener,
            com.google.android.exoplayer2.audio.AudioSink audioSink) {
        this();
    }

    @Override
    public String getName() {
        return "FfmpegAudioRenderer";
    }

    @Override
    public int supportsFormat(Format format) {
        return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isEnded() {
        return true;
    }
}
