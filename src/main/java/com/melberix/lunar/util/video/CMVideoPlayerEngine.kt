/*
 * Plugs CMVideoView into the picture library's VideoPlayerEngine so its video previews play
 * through that view. The library creates the view, then drives play, pause, resume and release
 * through the callbacks here, each doing nothing on a null view. When the view is attached, a
 * state listener translates the player's numeric states into ready, error and end calls on every
 * registered OnPlayerListener.
 */
package com.melberix.lunar.util.video

import android.content.Context
import android.view.View

import cn.melberix.mediaplayer.core.player.CMVideoView

import com.luck.picture.lib.engine.VideoPlayerEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPlayerListener

import java.util.concurrent.CopyOnWriteArrayList

class CMVideoPlayerEngine : VideoPlayerEngine<CMVideoView> {

    /**
     * Copy-on-write, so listeners can be added or removed while a state change is iterating over
     * them.
     */
    private val listeners = CopyOnWriteArrayList<OnPlayerListener?>()

    override fun onCreateVideoPlayer(context: Context): View {
        return CMVideoView(context)
    }

    override fun onStarPlayer(cmVideoView: CMVideoView?, media: LocalMedia?) {
        cmVideoView?.apply {
            setUrl(media?.availablePath)
            // A view that has finished playing is replayed from the start instead of being started
            // again.
            if (isInCompleteState()) {
                replay(true)
            } else {
                start()
            }
        }
    }

    override fun onResume(cmVideoView: CMVideoView?) {
        cmVideoView?.resume()
    }

    override fun onPause(cmVideoView: CMVideoView?) {
        cmVideoView?.pause()
    }

    override fun isPlaying(cmVideoView: CMVideoView?): Boolean {
        return cmVideoView?.isPlaying() ?: false
    }

    override fun addPlayListener(onPlayerListener: OnPlayerListener?) {
        // Duplicates are skipped, so each listener, or a null entry, is held at most once.
        if (listeners.contains(onPlayerListener).not()) {
            listeners.add(onPlayerListener)
        }
    }

    override fun removePlayListener(onPlayerListener: OnPlayerListener?) {
        // Passing null removes every listener at once.
        if (onPlayerListener != null) {
            listeners.remove(onPlayerListener)
        } else {
            listeners.clear()
        }
    }

    override fun onPlayerAttachedToWindow(cmVideoView: CMVideoView?) {
        // Each attach registers another state listener on the view.
        cmVideoView?.addOnStateChangeListener(object : CMVideoView.SimpleOnStateChangeListener() {

            // 播放状态: -1 出错, 2 准备完成, 5 播放完毕
            override fun onPlayStateChanged(playState: Int) {
                // States other than 2, -1 and 5 are ignored.
                when (playState) {
                    2 -> {
                        // 预渲染回调
                        listeners.forEach {
                            it?.onPlayerReady()
                        }
                    }

                    -1 -> {
                        // 播放失败
                        listeners.forEach {
                            it?.onPlayerError()
                        }
                    }

                    5 -> {
                        // 播放完毕
                        listeners.forEach {
                            it?.onPlayerEnd()
                        }
                    }
                }
            }
        })
    }

    override fun onPlayerDetachedFromWindow(cmVideoView: CMVideoView?) {
        cmVideoView?.release()
    }

    override fun destroy(cmVideoView: CMVideoView?) {
        cmVideoView?.release()
    }
}
