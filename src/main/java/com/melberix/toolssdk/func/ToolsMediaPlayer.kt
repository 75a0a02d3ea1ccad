/*
 * Plays one tool sound through an ExoPlayer built on the app context and maps its events to the
 * IMediaPlayer state codes for a single listener. A caller sets the source with resetMediaItem,
 * then calls prepare and start. stop reports STATE_STOPPED itself. Network sources read through a
 * SimpleCache in a folder named by id. That cache is created on first use and kept for later items
 * until release or deleteCacheFile frees it.
 */
package com.melberix.toolssdk.func

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * A tool sound played by ExoPlayer on the calling thread's looper. Network audio is cached in this player's own
 * folder under the tools' audio cache, which deleteCacheFile() removes. The listener gets the IMediaPlayer states.
 */
class ToolsMediaPlayer(context: Context, private val id: String) : IMediaPlayer {

    fun interface Listener {
        fun onState(state: Int, msg: String?)
    }

    private val appContext = context.applicationContext ?: context
    /**
     * Each live player needs its own id, since SimpleCache allows only one instance per folder.
     */
    private val cacheDir = File(appContext.cacheDir, "tools_sdk/audio_cache/$id")
    private var cache: SimpleCache? = null
    private val player: ExoPlayer = ExoPlayer.Builder(appContext).build()
    private var listener: Listener? = null

    init {
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only the ended state is passed on; buffering and ready changes are not reported.
                if (playbackState == Player.STATE_ENDED) listener?.onState(IMediaPlayer.STATE_COMPLETED, null)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // This fires on every resume, so STATE_STARTED can come several times for one
                // item. Pausing reports nothing.
                if (isPlaying) listener?.onState(IMediaPlayer.STATE_STARTED, null)
            }

            override fun onPlayerError(error: PlaybackException) {
                listener?.onState(IMediaPlayer.STATE_ERROR, error.message)
            }
        })
    }

    fun addListener(listener: Listener?) {
        this.listener = listener
    }

    /** Sets the sound to play: a URL, a file path or a content Uri. */
    fun resetMediaItem(url: String) {
        val uri = if (url.startsWith("/")) Uri.fromFile(File(url)) else Uri.parse(url)
        val upstream = DefaultDataSource.Factory(appContext)
        val factory = if (uri.scheme == "http" || uri.scheme == "https") {
            // The cache is kept across items, so later URLs reuse the same folder.
            // NoOpCacheEvictor never removes entries, so the folder grows until deleteCacheFile.
            val simpleCache = cache ?: SimpleCache(cacheDir, NoOpCacheEvictor(), StandaloneDatabaseProvider(appContext)).also { cache = it }
            CacheDataSource.Factory().setCache(simpleCache).setUpstreamDataSourceFactory(upstream)
        } else upstream
        // Replaces any current source; the player does not load it until prepare is called.
        player.setMediaSource(ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri)))
    }

    fun prepare() {
        player.prepare()
    }

    override fun start() {
        player.play()
    }

    override fun stop() {
        player.stop()
        listener?.onState(IMediaPlayer.STATE_STOPPED, null)
    }

    override fun isPlaying(): Boolean = player.isPlaying

    override fun reset() {
        player.stop()
        player.clearMediaItems()
    }

    override fun release() {
        player.release()
        cache?.release()
        // Clearing the field lets a later resetMediaItem open a fresh cache.
        cache = null
    }

    override fun destroy() {
        listener = null
        release()
    }

    fun deleteCacheFile() {
        cache?.release()
        cache = null
        // The cache is released first so its folder is no longer held while it is deleted. A later
        // network item builds a new cache there.
        cacheDir.deleteRecursively()
    }

    override fun getCurrentPositionCompose(): Long = player.currentPosition

    /**
     * ExoPlayer reports C.TIME_UNSET until it knows the length, e.g. before prepare finishes; that
     * case becomes 0.
     */
    override fun getDurationCompose(): Long = player.duration.let { if (it == C.TIME_UNSET) 0L else it }
}
