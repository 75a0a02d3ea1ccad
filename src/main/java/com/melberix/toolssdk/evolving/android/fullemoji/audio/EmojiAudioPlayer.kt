/*
 * Plays short sound clips from app assets, chosen by a tag, through one process-wide instance
 * reached with getInstance. Each tag maps to a file name under fullemoji/audio/. bind must be
 * called with a Context first, because play quietly returns when no live context is held. Only one
 * MediaPlayer exists at a time: play calls stop, which releases the old player, then prepares a
 * new one asynchronously and starts it from its prepared listener.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.audio

import android.content.Context
import android.media.MediaPlayer
import java.lang.ref.WeakReference

class EmojiAudioPlayer private constructor() {

    /** tag -> asset 相对路径（不含 fullemoji/audio/ 前缀） */
    private val audioMap = mutableMapOf<String, String>()

    private var mediaPlayer: MediaPlayer? = null
    private var currentPlayingTag: String? = null
    private var contextRef: WeakReference<Context>? = null

    init {
        registerAudio("angry", "angry_audio.MP3")
    }


    fun registerAudio(tag: String, fileName: String) {
        audioMap[tag] = fileName
    }


    fun bind(context: Context) {
        contextRef = WeakReference(context.applicationContext)
    }


    fun play(tag: String?) {
        if (tag == null) return
        val assetPath = audioMap[tag] ?: return
        val ctx = contextRef?.get() ?: return

        // Asking again for the tag that is still audibly playing does nothing, so the clip is not
        // restarted; a finished or failed clip has cleared its tag and will play again.
        if (currentPlayingTag == tag && mediaPlayer?.isPlaying == true) return

        stop()

        try {
            val afd = ctx.assets.openFd("fullemoji/audio/$assetPath")
            val player = MediaPlayer()
            try {
                player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            } catch (e: Exception) {
                // On failure the new player is released before rethrowing, and the finally block
                // closes the descriptor on both paths.
                player.release()
                throw e
            } finally {
                afd.close()
            }
            player.setOnPreparedListener { player.start() }
            player.setOnCompletionListener { currentPlayingTag = null }
            player.setOnErrorListener { _, _, _ -> currentPlayingTag = null; true }
            player.prepareAsync()
            mediaPlayer = player
            currentPlayingTag = tag
        } catch (e: Exception) {
            e.printStackTrace()
            currentPlayingTag = null
        }
    }

    fun stop() {
        try {
            mediaPlayer?.apply {
                if (isPlaying) stop()
                reset()
                release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Both fields are cleared even when releasing threw, so a later play always starts with a
        // fresh player.
        mediaPlayer = null
        currentPlayingTag = null
    }

    companion object {
        @Volatile
        private var instance: EmojiAudioPlayer? = null

        fun getInstance(): EmojiAudioPlayer {
            return instance ?: synchronized(this) {
                instance ?: EmojiAudioPlayer().also { instance = it }
            }
        }
    }
}
