/*
 * Adapts the Aliyun player to the AbstractPlayer interface. initPlayer must run first: it routes
 * the Aliyun callbacks to mPlayerEventListener, creates a disk cache under the app cache
 * directory, sets network and buffer limits and turns on auto play. The callbacks also keep three
 * fields up to date: the last reported position, the last state code and the buffer percentage.
 * The getters return these fields instead of querying the player. setDataSource lets
 * AliMediaSourceHelper choose between a VidAuth and a URL source.
 */
package cn.melberix.mediaplayer.core.player.ali

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.view.Surface
import android.view.SurfaceHolder
import cn.melberix.mediaplayer.core.player.AbstractPlayer
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.PlayerConfig
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidAuth
import com.melberix.cmlog.CMLog
import com.prinetia.xzz.utils.SPUtil
import java.io.File

/**
 * 阿里视频播放器
 */


class AliMediaPlayer(val context: Context) : AbstractPlayer() {

    /**
     * The player is created lazily, so application, declared below, is already set when the player
     * is first built.
     */
    private val aliPlayer: AliPlayer by lazy {
        AliPlayerFactory.createAliPlayer(application)
    }
    val application: Context = context.applicationContext

    /**
     * This is updated only by CurrentPosition info events and cleared by reset, so between events
     * getCurrentPosition returns a slightly old value.
     */
    var currenPosition = 0L
    /**
     * This holds the last code from the state listener; isPlaying treats 3 as playing, and release
     * sets it back to 0.
     */
    var currentState: Int = 0
    var mBufferedPercent = 0

    override fun initPlayer() {
        aliPlayer.setOnCompletionListener {
            mPlayerEventListener.onCompletion()
        }

        aliPlayer.setOnErrorListener {
            CMLog.createCustomLog()
                .addIndex("code", it.code.toString())
                .commitLogAndException("AliMediaPlayer", "阿里视频播放失败2")
            // Every playback error also stores canCacheVideo = false in the course preferences
            // before the error is reported.
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("canCacheVideo", false)
            // The three auth-related server codes are reported as 80001, and every other error
            // code is reported as -1.
            when (it.code) {
                ErrorCode.ERROR_SERVER_VOD_INVALIDAUTH_MEDIAID,
                ErrorCode.ERROR_SERVER_POP_UNKNOWN,
                ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME,
                -> {
                    // 鉴权相关错误
                    mPlayerEventListener.onError(80001)
                }
                else -> {
                    mPlayerEventListener.onError(-1)
                }
            }
        }

        aliPlayer.setOnPreparedListener {
            mPlayerEventListener.onPrepared()
        }

        aliPlayer.setOnRenderingStartListener {
            mPlayerEventListener.onInfo(3, 0)
        }

        aliPlayer.setOnInfoListener { infoBean ->
            infoBean?.let {
                when (it.code) {
                    InfoCode.CurrentPosition -> {
                        currenPosition = it.extraValue
                    }
                    // These info codes are handled as failures: they are logged and reported as
                    // error -1, while all other info codes except CurrentPosition are ignored.
                    InfoCode.Unknown,
                    InfoCode.AudioDecoderDeviceError,
                    InfoCode.AudioCodecNotSupport,
                    -> {
                        CMLog.createCustomLog()
                            .addIndex("code", it.code.toString())
                            .commitLogAndException("AliMediaPlayer", "阿里视频播放失败")
                        mPlayerEventListener.onError(-1)
                    }
                    else -> {}
                }
            }
        }

        aliPlayer.setOnStateChangedListener {
            currentState = it
            // 3: 开始播放，优先选择 HD 清晰度
            if (it == 3) {
                mPlayerEventListener?.onInfo(
                    3,
                    bufferedPercentage
                )
                // Each time the state becomes 3, selectTrack is called for every track whose
                // vodDefinition is HD; if there is no HD track, nothing changes.
                val trackInfos = aliPlayer.mediaInfo.trackInfos
                trackInfos.forEach {
                    if (it.vodDefinition == "HD") {
                        aliPlayer.selectTrack(it.index)
                    }
                }
            }
        }

        aliPlayer.setOnVideoSizeChangedListener { width, height ->
            mPlayerEventListener.onVideoSizeChanged(width, height)
        }

        // The buffer percentage drops to 0 when loading begins, follows the progress callbacks and
        // is set to 100 when loading ends; the same values are forwarded as info 701 and 702.
        aliPlayer.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
                mBufferedPercent = 0
                mPlayerEventListener.onInfo(701, 0)
            }

            override fun onLoadingProgress(percent: Int, kbps: Float) {
                mBufferedPercent = percent
                mPlayerEventListener.onInfo(701, percent)
            }

            override fun onLoadingEnd() {
                mBufferedPercent = 100
                mPlayerEventListener.onInfo(702, 100)
            }
        })

        aliPlayer.setOnTrackChangedListener(object : IPlayer.OnTrackChangedListener {
            override fun onChangedSuccess(trackInfo: TrackInfo?) {

            }

            override fun onChangedFail(trackInfo: TrackInfo?, errorInfo: ErrorInfo?) {

            }
        })

        // The folder is created first because the cache config needs an existing, writable path.
        val cacheDirPath = context.cacheDir.absolutePath + File.separator + "mediattmp"
        val cacheDir = File(cacheDirPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val cacheConfig = CacheConfig()
        cacheConfig.mEnable = true
        cacheConfig.mMaxDurationS = 100 // 缓存保留的最大时长
        cacheConfig.mDir = cacheDirPath // 缓存文件夹路径，请确保该路径存在且可写
        cacheConfig.mMaxSizeMB = 300 // 缓存目录的最大大小
        aliPlayer.setCacheConfig(cacheConfig)

        // The config is read from the player, changed and assigned back, and the assignment is
        // what applies the new values.
        val aliPlayerConfig: PlayerConfig = aliPlayer.config
        aliPlayerConfig.mNetworkTimeout = 50 * 1000 //timeout 50000ms
        aliPlayerConfig.mNetworkRetryCount = 3 //重试3次
        aliPlayerConfig.mMaxDelayTime = 5000
        aliPlayerConfig.mMaxBufferDuration = 500_000
        aliPlayerConfig.mHighBufferDuration = 5_000
        aliPlayerConfig.mStartBufferDuration = 3_000
        //修改config
        aliPlayer.config = aliPlayerConfig
        // With auto play on, playback starts by itself once preparation finishes.
        aliPlayer.isAutoPlay = true
    }

    override fun setDataSource(url: String, params: Map<String, String>?) {
        // A token param produces a VidAuth, and anything else produces a UrlSource; any other
        // SourceBase type would be silently ignored.
        val vidAuth = AliMediaSourceHelper.getVidAuth(url, params)
        if (vidAuth is VidAuth) {
            aliPlayer.setDataSource(vidAuth)
        } else if (vidAuth is UrlSource) {
            aliPlayer.setDataSource(vidAuth)
        }

    }

    override fun start() {
        aliPlayer.start()
    }

    override fun pause() {
        aliPlayer.pause()
    }

    override fun stop() {
        aliPlayer.stop()
    }

    override fun prepareAsync() {
        aliPlayer.prepare()
    }

    /**
     * Only the position is cleared; the state and buffer percentage keep their old values until
     * the next callbacks.
     */
    override fun reset() {
        aliPlayer.reset()
        currenPosition = 0L
    }

    /**
     * This relies on the cached state code, so it reflects the most recent state callback.
     */
    override fun isPlaying(): Boolean {
        return (currentState == 3)
    }

    override fun seekTo(time: Long) {
        aliPlayer.seekTo(time)
    }

    override fun release() {
        aliPlayer.release()
        currentState = 0
    }

    override fun getCurrentPosition(): Long {
        return currenPosition
    }

    override fun getDuration(): Long {
        return aliPlayer.duration
    }

    override fun getBufferedPercentage(): Int {
        return mBufferedPercent
    }

    /**
     * A null surface is ignored, so the previous surface stays attached; setDisplay instead passes
     * null through.
     */
    override fun setSurface(surface: Surface?) {
        surface?.let {
            aliPlayer.setSurface(surface)
        }
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        holder?.let {
            aliPlayer.setDisplay(it)
        } ?: let {
            aliPlayer.setDisplay(null)
        }
    }

    /**
     * The player has a single volume, so the two channel values are averaged; for example, 1.0 and
     * 0.5 give 0.75.
     */
    override fun setVolume(v1: Float, v2: Float) {
        aliPlayer.volume = (v1 + v2) / 2
    }

    override fun setLooping(isLooping: Boolean) {
        aliPlayer.isLoop = isLooping
    }

    override fun setOptions() {
        aliPlayer.start()
    }

    override fun setDataSource(fd: AssetFileDescriptor) {
    }

    override fun setSpeed(speed: Float) {
        aliPlayer.setSpeed(speed)
    }

    override fun getSpeed(): Float {
        return aliPlayer.speed
    }

    /**
     * TCP speed is not reported for this player, so this always returns 0.
     */
    override fun getTcpSpeed(): Long {
        return 0
    }


}
