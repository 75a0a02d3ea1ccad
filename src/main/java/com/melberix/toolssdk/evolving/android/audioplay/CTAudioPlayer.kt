/*
 * Plays audio clips by id on a dedicated looper thread, with one cached player object for
 * Python-type tools, one for AIKids-type tools and one shared by every other type. Play and stop
 * requests are posted to that thread; each play builds a ToolsMediaPlayer, tracks it as a bean in
 * allPlaySound, and its state callbacks notify the caller's listener and untrack the bean. The
 * isPlaying, progress and duration queries post to the same thread and block the caller on a
 * CountDownLatch until answered. The thread's handler is null until the thread has started
 * running, so anything needing it can find null right after construction.
 */
package com.melberix.toolssdk.evolving.android.audioplay

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.melberix.toolssdk.func.IMediaPlayer
import com.melberix.toolssdk.func.ToolsMediaPlayer
import com.melberix.toolssdk.manager.AudioPlayerManager
import com.melberix.toolssdk.manager.ReportManager
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.HttpProxyCacheUtil
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

class CTAudioPlayer private constructor(private val toolType: String?) {
    /**
     * Beans currently tracked, added and removed both from the audio thread and from callers.
     * CopyOnWriteArrayList makes forEach iterate a snapshot, so concurrent changes do not throw
     * there. The same id may appear several times.
     */
    private val allPlaySound = CopyOnWriteArrayList<AudioPlayerManager.AudioBean>()
    private var audioThread: AudioThread? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The thread starts here, but its handler is assigned later on that thread.
     */
    init {
        audioThread = AudioThread()
        audioThread?.start()
    }

    companion object {
        /**
         * Each slot is filled on its first request and reused after that.
         */
        private var playerKn: CTAudioPlayer? = null
        private var playerPython: CTAudioPlayer? = null
        private var playerAiKids: CTAudioPlayer? = null

        //初始化，单例管理
        private fun init(type: String?): CTAudioPlayer {
            // The Python check runs first, then the AIKids check. Any type matching neither shares
            // playerKn.
            return if (CTEnvUrlUtils.isWorkPyt(type)) {
                playerPython = if (playerPython == null) CTAudioPlayer(type) else playerPython
                ExtLog.dJSAudio("创建python音频播放")
                playerPython!!
            } else if (CTEnvUrlUtils.isWorkAIKids(type)) {
                playerAiKids = if (playerAiKids == null) CTAudioPlayer(type) else playerAiKids
                ExtLog.dJSAudio("创建AIKids音频播放")
                playerAiKids!!
            } else {
                playerKn = if (playerKn == null) CTAudioPlayer(type) else playerKn
                ExtLog.dJSAudio("创建kn音频播放")
                playerKn!!
            }
        }

        fun getInstance(type: String?): CTAudioPlayer {
            return init(type)
        }
    }

    /**
     * The looper is not quit and the instance stays in its companion slot, so a later getInstance
     * returns this same object. Clearing mainHandler drops onPlayStart callbacks that are still
     * queued.
     */
    fun onDestroy(ctx: Context?) {
        stopAllMusic(true)
        removeAllFileCache(ctx)
        allPlaySound.clear()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * handler is written on this thread and read from others.
     */
    class AudioThread : Thread() {
        var handler: Handler? = null
        override fun run() {
            super.run()
            Looper.prepare()
            handler = Looper.myLooper()?.let { Handler(it) }
            // loop() blocks, so run does not return while the looper runs.
            Looper.loop()
        }
    }

    fun addStopAction(id: String?) {
        // If the handler is not ready yet, the stop request is dropped without notice.
        val handler = audioThread!!.handler
        if (handler != null) {
            ExtLog.dJSAudio("推到主线程停止音频播放：$id")
            handler.post {
                stopMusic(id)
            }
        }
    }

    fun addPlayAction(ctx: Context?, id: String?, url: String, listener: AudioPlayerManager.AudioPlayCompleteListener?) {
        try {
            // The sleep runs on the caller's thread before the handler check. Player creation and
            // playback happen later on the audio thread.
            Thread.sleep(100)
        } catch (e: InterruptedException) {
        }
        if (audioHandler() == null || TextUtils.isEmpty(id) || ctx == null) {
            ExtLog.dJSAudio("不能播handler:" + audioHandler() + ",id:" + id + "," + ctx)
            return
        }
        val handler = audioHandler()
        handler?.post {
            // The count is taken when the post runs. With 20 or more beans already tracked for
            // this id, the request is dropped and the listener is never called.
            if (existCount(id) < 20) {
                ExtLog.dJSAudio("创建mediaPlayer")
                //创建音频播放器
                val mediaPlayer = ToolsMediaPlayer(ctx, audioIdSuffix(id))
                val audioBean = AudioPlayerManager.AudioBean(id, url, mediaPlayer, listener)
                playAudioV2(audioBean)
            }
        }
    }

    //停止并清除播放的音频
    @Synchronized
    fun stopSingleMusic(id: String?) {
        ExtLog.dJSAudio("加锁停止音频播放：$id")
        // Matching beans are gathered first and removed after the loop. Their stop and destroy are
        // only posted, so getPlayer stops finding them before the player has actually stopped.
        val size = allPlaySound.size
        val removeAudioBeanArray = ArrayList<AudioPlayerManager.AudioBean>()
        for (i in 0 until size) {
            val audioBean = allPlaySound[i]
            // Listeners are cleared only on the beans whose id matches.
            if (TextUtils.equals(id, audioBean.id)) {
                // Only code that reads audioBean.listener sees this change. playAudioV2's
                // callbacks use the listener they captured at start.
                audioBean.listener = null
                ExtLog.dJSAudio("音频id匹配到了：$id,${audioBean.player}")
                // With no handler, the bean is still removed below, but its player is not touched.
                audioHandler()?.run {
                    post {
                        try {
                            if (audioBean.player != null) ExtLog.dJSAudio("player是否为空:${audioBean.player},playing:${audioBean.player?.isPlaying()}")
                            if (audioBean.player != null) {
                                ExtLog.dJSAudio("停止音频id对应的音频：$id,${audioBean.player}")
                                audioBean.player?.stop()
                                audioBean.player?.destroy()
                            }
                        } catch (ex: Exception) {
                            ExtLog.dJSAudio("停止音频异常了:$ex")
                        }
                    }
                }
                removeAudioBeanArray.add(audioBean)
            }
        }
        if (removeAudioBeanArray.size > 0) allPlaySound.removeAll(removeAudioBeanArray)
    }


    fun stopAllMusic() {
        stopAllMusic(false)
    }

    private fun stopAllMusic(isDestroy: Boolean) {
        stopAllMusicInCurrentThread()
    }

    private fun stopAllMusicInCurrentThread() {
        try {
            // Copying and then clearing empties the list at once, so beans added after this point
            // are not stopped. The copy is stopped asynchronously.
            val audioList = ArrayList(allPlaySound)
            allPlaySound.clear()
            stopAudioListPlay(audioList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopAudioListPlay(audioList: List<AudioPlayerManager.AudioBean>) {
        val size = audioList.size
        for (i in 0 until size) {
            val audioBean = audioList[i]
            if (audioBean.player != null) {
                try {
                    // Each bean gets two posts on the same looper, and they run in order. finally
                    // makes sure the destroy/release post is queued even if the first post throws.
                    audioHandler()?.post {
                        audioBean.player?.run {
                            stop()
                            reset()
                        }
                        ExtLog.dJSAudio("停止音频播放:" + audioBean.url)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    audioHandler()?.post {
                        audioBean.player?.run {
                            destroy()
                            release()
                            audioBean.player = null
                        }
                    }
                }
            }
        }
    }


    @Synchronized
    fun stopMusic(id: String?) {
        // A null or empty id stops every tracked bean.
        if (TextUtils.isEmpty(id)) {
            stopAllMusic()
        } else {
            stopSingleMusic(id)
        }
    }

    /**
     * 播放语音 - MediaPlayer方案
     */
    private fun playAudioV2(audioBean: AudioPlayerManager.AudioBean) {
        // Captured once, so the state callbacks use this listener even after audioBean.listener is
        // set to null elsewhere.
        val listener: AudioPlayerManager.AudioPlayCompleteListener? = audioBean.listener
        // This cast runs before the try, so a failure here is not handled by the catch below.
        val mediaPlayer = audioBean.player as ToolsMediaPlayer
        try {
            mediaPlayer.resetMediaItem(audioBean.url!!)
            mediaPlayer.prepare()
            ExtLog.dJSAudio("prepare")
            // onStart hands the start notice to the main thread whatever thread this callback runs
            // on.
            mediaPlayer.addListener { state, detailMessage ->
                ExtLog.dJSAudio("状态回调:$state,$detailMessage")
                // 状态码：4 播放完成，7 播放异常，8 开始播放，9 删除缓存
                when (state) {
                    8 -> {
                        onStart(listener)
                    }
                    // On completion the listener is notified, then the player is released and the
                    // bean untracked. The cache file is kept.
                    4 -> {
                        ExtLog.dJSAudio("播放完成:$listener")
                        listener?.onPlayComplete()
                        audioBean.listener = null
                        mediaPlayer.addListener(null)
                        mediaPlayer.release()
                        allPlaySound.remove(audioBean)
                        var msg = "播放完成:${audioBean.url}"
                        ReportManager.sendCollectionReport(msg)
                    }
                    // On failure the same teardown runs, plus deletion of the cached file.
                    7 -> {
                        listener?.onPlayFail()
                        audioBean.listener = null
                        mediaPlayer.addListener(null)
                        mediaPlayer.release()
                        mediaPlayer.deleteCacheFile()
                        allPlaySound.remove(audioBean)
                        var msg = "播放异常:$detailMessage"
                        ExtLog.dJSAudio(msg)
                        ReportManager.sendCollectionReport(msg)
                    }
                    9 -> {
                        mediaPlayer.deleteCacheFile()
                    }
                }
            }
            // The bean is tracked before start(), so getPlayer can find it as soon as playback
            // begins.
            allPlaySound.add(audioBean)
            mediaPlayer.start()
            ExtLog.dJSAudio("开始播放音频:$mediaPlayer")
            var msg = "开始播放音频:${audioBean.url}"
            ReportManager.sendCollectionReport(msg)
        } catch (ex: Exception) {
            ExtLog.dJSAudio("播放异常:$ex")
            ex.printStackTrace()
            // If any step throws, only this bean is untracked and its player released.
            allPlaySound.remove(audioBean)
            audioBean.listener?.onPlayFail()
            audioBean.listener = null
            mediaPlayer.addListener(null)
            mediaPlayer.release()
            var msg = "播放音频逻辑异常:$ex"
            ReportManager.sendCollectionReport(msg)
        }
    }

    /**
     * 音频是否正在播放
     */
    fun isPlaying(id: String?): Boolean {
        // The single-element arrays are mutable holders written by the posted lambda. The method
        // returns false when there is no handler or the wait is interrupted.
        val playing = booleanArrayOf(false)
        val count = CountDownLatch(1)
        try {
            audioHandler()?.run {
                post {
                    // When several beans share an id, the first one tracked is reported.
                    val audioBean = getPlayer(id)
                    playing[0] = audioBean != null && audioBean.isPlaying()
                    count.countDown()
                }
            } ?: return false
            count.await()
        } catch (ex: Exception) {
            return false
        }
        return playing[0]
    }

    //获取对应id的播放器
    @Synchronized
    private fun getPlayer(id: String?): IMediaPlayer? {
        // Only the first bean whose noNullId equals id is used.
        var mediaPlayer: IMediaPlayer? = null
        for (i in 0 until allPlaySound.size) {
            val audioBean = allPlaySound[i]
            if (TextUtils.equals(id, audioBean.noNullId())) {
                mediaPlayer = audioBean.player
                break
            }
        }
        return mediaPlayer
    }

    /**
     * 获取正在播放音频的进度 毫秒
     */
    fun getCurrentProgress(id: String?):
            Long {
        val currentTime = longArrayOf(0)
        val count = CountDownLatch(1)
        try {
            audioHandler()?.run {
                post {
                    val mediaPlayer = getPlayer(id)
                    // Returns 0 when no player matches.
                    currentTime[0] = if (mediaPlayer == null) 0 else mediaPlayer.currentPositionCompose
                    count.countDown()
                }
            } ?: return 0
            count.await()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return 0
        }
        return currentTime[0]
    }

    /**
     * 获取音频总时长 毫秒
     */
    fun getTotalTime(id: String?): Long {
        val totalTime = longArrayOf(0)
        val count = CountDownLatch(1)
        try {
            audioHandler()?.run {
                post {
                    val mediaPlayer = getPlayer(id)
                    // Returns 0 when no player matches.
                    totalTime[0] = if (mediaPlayer == null) 0 else mediaPlayer.durationCompose
                    count.countDown()
                }
            } ?: return 0
            count.await()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return 0
        }
        return totalTime[0]
    }

    private fun onStart(listener: AudioPlayerManager.AudioPlayCompleteListener?) {
        mainHandler.post {
            listener?.onPlayStart()
        }
    }

    //正在播放的音频回调播放完成
    @Synchronized
    fun resetAllAudioBeanState() {
        // Each bean still playing gets onPlayComplete, but nothing is stopped or removed. The
        // first exception, such as a bean with a null player, ends the loop.
        try {
            var i = 0
            while (i < allPlaySound.size) {
                val audioBean = allPlaySound[i]
                if (audioBean.player!!.isPlaying()) audioBean.listener?.onPlayComplete()
                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //清除缓存
    private fun removeAllFileCache(context: Context?) {
        HttpProxyCacheUtil.removeAudioCacheFiles(context)
    }

    private fun audioHandler() = audioThread?.handler

    //统计相同id的音频个数
    @Synchronized
    private fun existCount(id: String?): Int {
        // Compares the raw id, so a null id counts beans whose id is null.
        var count = 0
        allPlaySound.run {
            forEach {
                if (it.id == id) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * The suffix is the current count of that id. For "a" with none tracked it gives "a"; with two
     * tracked it gives "a2".
     */
    private fun audioIdSuffix(id: String?): String {
        val count = existCount(id)
        val idSuffix: String? = "$id${if (count >= 1) ("$count") else ""}"
        return idSuffix ?: ""
    }
}
