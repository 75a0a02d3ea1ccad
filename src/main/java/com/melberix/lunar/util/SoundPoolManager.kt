/*
 * Plays short sounds from raw resources through one single-stream SoundPool at 0.1 volume. The
 * companion's mSoundIds maps each resource id to its sample id so that a resource is loaded only
 * once. The first play of a resource loads it and starts playback from the load-complete callback;
 * later plays start immediately. As a lifecycle observer it pauses the last started stream on
 * stop, resumes it on resume, and unloads the most recent sound on destroy.
 */
package com.melberix.lunar.util

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.melberix.lunar.MainApplication

/**
 * 创建一个SoundPool的封装类（只完成了播放音效）
 */
class SoundPoolManager private constructor() : LifecycleObserver {
    private val mSoundPool: SoundPool = createSoundPool()
    var mSoundId = -1
    private var mCurrentStreamId = -1
    private var mRawId = -1 // 当前播放的音频

    /**
     * 创建一个SoundPool
     *
     * @return SoundPool
     */
    private fun createSoundPool(): SoundPool {
        val audioAttributes = AudioAttributes.Builder()
            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
        return SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(audioAttributes.build())
            .build()
    }

    /**
     * 播放提示音，音量稍微小一点。
     *
     * @param id 音频 id
     */
    fun play(id: Int) {
        mRawId = id
        // On a cache miss the sound cannot play yet because loading is asynchronous, so playback
        // waits for the listener, which plays whichever sample finishes loading.
        if (!mSoundIds.containsKey(mRawId)) {
            // 加载声音
            mSoundId = mSoundPool.load(MainApplication.get(), id, 1)
            mSoundIds[mRawId] = mSoundId
            mSoundPool.setOnLoadCompleteListener { soundPool, sampleId, status ->
                if (status == 0) {
                    mCurrentStreamId =
                        soundPool.play(sampleId, 0.1f, 0.1f, -1, 0, 1f)
                }
            }
        } else {
            mSoundId = mSoundIds[mRawId]!!
            // 如果已经加载过此音频，直接播放
            mCurrentStreamId =
                mSoundPool.play(mSoundId, 0.1f, 0.1f, 1, 0, 1f)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (mCurrentStreamId != -1) {
            mSoundPool.pause(mCurrentStreamId)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (mCurrentStreamId != -1) {
            mSoundPool.resume(mCurrentStreamId)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unload() {
        // Only the most recently played sound is unloaded and removed from the cache; other cached
        // ids stay loaded.
        if (mSoundId != -1 && mRawId != -1) {
            mSoundPool.unload(mSoundId)
            mSoundIds.remove(mRawId)
        }
    }

    companion object {
        var mSoundIds: MutableMap<Int, Int> = HashMap()
        val instance: SoundPoolManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SoundPoolManager()
        }

        @JvmName("sharedInstance")
        fun getInstance() = instance
    }
}
