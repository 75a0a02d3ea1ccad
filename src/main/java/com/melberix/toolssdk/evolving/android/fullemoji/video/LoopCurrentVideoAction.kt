/*
 * Restarts the current playlist entry of a FullScreenVideoView as a callable action, and does
 * nothing once the host is destroyed, the view is detached or no playback context is available. If
 * the current entry has no id and its source differs from the controller's default video, the
 * default video replaces it in both playlistItems and the player before playback starts again from
 * zero.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.video

import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.google.android.exoplayer2.MediaItem

internal class LoopCurrentVideoAction(
    private val view: FullScreenVideoView
) : () -> Unit {
    override fun invoke() {
        if (view.isHostDestroyed || !view.isAttachedToWindow) {
            return
        }

        val context = view.getPlaybackContextOrLog("loopCurrentVideo") ?: return
        val defaultVideo = view.controller.defaultVideo
        val itemCount = view.playlistItems.size
        // An index outside the list, such as -1, gives null, which skips the replacement below.
        val currentItem = if (view.currentPlayingIndex in 0 until itemCount) {
            view.playlistItems[view.currentPlayingIndex]
        } else {
            null
        }

        // 检测到默认视频 URL 变更，重新加载
        if (defaultVideo != null && currentItem != null &&
            currentItem.id == null && currentItem.source != defaultVideo.source
        ) {
            CTLog.vFullEmoji("loopCurrentVideo: 检测到默认视频 URL 变更，重新加载")
            view.playlistItems[view.currentPlayingIndex] = defaultVideo
            view.player?.run {
                // Removing and then adding at the same index keeps the player's item order
                // matching playlistItems.
                removeMediaItem(view.currentPlayingIndex)
                addMediaItem(view.currentPlayingIndex, MediaItem.fromUri(defaultVideo.getUri(context)))
                seekTo(view.currentPlayingIndex, 0)
                prepare()
            }
        }

        // 重置播放位置并播放
        view.player?.run {
            seekTo(0)
            play()
        }

        // 通知当前正在播放的视频
        if (view.currentPlayingIndex in 0 until view.playlistItems.size) {
            // The range is checked again because playlistItems may be empty even though the
            // replacement step was skipped.
            view.controller.notifyVideoStarted(view.playlistItems[view.currentPlayingIndex])
        }
    }
}
