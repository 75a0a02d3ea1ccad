package com.melberix.lunar.livemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.data.LiveStreamBean

/**
 * One live stream on screen: the surface the stream is rendered into, the speaker's name and
 * the microphone mark. Subclasses inflate a layout holding those three views
 * (live_stream_view, tv_stream_name, iv_stream_mic) into themselves; playing goes through the
 * live stream service, which hands the surface to the live engine.
 */
open class LiveStreamView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    /** The stream this view plays, or null before one is added. */
    var stream: LiveStreamBean? = null

    val streamView: TextureView get() = findViewById(R.id.live_stream_view)
    val tvStreamName: TextView get() = findViewById(R.id.tv_stream_name)
    val ivStreamMic: ImageView get() = findViewById(R.id.iv_stream_mic)

    /** Starts rendering the stream into this view's surface. */
    open fun startPlayStream(stream: LiveStreamBean) {
        this.stream = stream
        LiveManager.streamService?.startPlayStream(stream.streamId, streamView)
    }

    /** Stops the stream; the surface keeps its last frame until it is hidden. */
    open fun stopPlayStream(stream: LiveStreamBean) {
        LiveManager.streamService?.stopPlayStream(stream.streamId)
        if (this.stream?.streamId == stream.streamId) this.stream = null
    }
}
