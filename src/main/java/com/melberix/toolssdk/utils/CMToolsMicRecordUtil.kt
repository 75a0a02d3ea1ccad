/*
 * Records microphone input to a temporary AMR file in the app cache and polls the recorder's peak
 * amplitude on a background thread, reporting a level from 0 to 100 to a callback. startRecording
 * calls prepareRecording, then prepare and start, and then launches the polling thread;
 * stopRecording interrupts that thread, stops and releases the recorder and deletes the cache
 * file. The fields isMicRecording, audio, thread and angle are read and written by both the caller
 * and the polling thread.
 */
package com.melberix.toolssdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaRecorder
import android.util.Log

import com.melberix.toolssdk.image_selector.utils.FileUtils

import java.io.File

class CMToolsMicRecordUtil {
    var thread: Thread? = null
    var isMicRecording: Boolean = false
    var audio: MediaRecorder? = null
    /**
     * Scaling factor for readAudioBuffer; with it an amplitude of about 28,685 already reaches the
     * cap of 100.
     */
    val minAngle: Float = 1.1423974f
    var angle: Float = 0f
    /**
     * Absolute path of the current recording; stopRecording deletes the file at this path.
     */
    var cacheFilePath: String? = null


    /**
     * 准备录音
     */
    @SuppressLint("MissingPermission")
    fun prepareRecording(context: Context) {
        try {
            // 获取录音文件路径
            val path = getRecordFilePath(context)
            // 创建文件
            val audioFile = File(path)
            val parentFile = audioFile.parentFile ?: return
            // 确认文件所在目录存在，如果不存在则创建目录
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            // Names carry the current time in milliseconds, so this only clears a leftover file
            // with the same name.
            if (audioFile.exists()) {
                audioFile.delete()
            }
            cacheFilePath = audioFile.absolutePath
            // 创建MedioRecorder对象
            audio = MediaRecorder().apply {
                // 设置音频源
                setAudioSource(MediaRecorder.AudioSource.MIC)
            }
            // 设置输出格式
            audio?.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            // 设置音频编码器
            audio?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            // 设置输出文件
            audio?.setOutputFile(cacheFilePath)
        } catch (ex: Exception) {
            // Failures are only logged, so audio may stay null; startRecording then skips prepare
            // and start, and its thread stops on the first loop pass.
            Log.w("MicUtilException", ex)
        }
    }

    /**
     * 开始输入录音
     * koder tip: duration 单位是秒
     */
    fun startRecording(context: Context, duration: Float = 0.3f, callback: (Double) -> Unit) {
        // Calls made while recording return at once, so only one polling thread runs at a time.
        if (isMicRecording) return
        // 准备录音
        prepareRecording(context)
        isMicRecording = true
        try {
            // 准备录音文件
            audio?.prepare()
            // 开始录音
            audio?.start()
        } catch (e: Exception) {
            // When prepare or start throws, the recorder is released, no thread starts and the
            // callback is never called.
            isMicRecording = false
            audio?.release()
            audio = null
            return
        }
        // 新开启一个线程，完成后台录音工作
        thread = Thread {
            while (true) {
                // A null thread also ends the loop, since a null result is not false;
                // stopRecording sets thread to null and interrupts it, and the loop exits at its
                // next check.
                if (thread?.isInterrupted != false) return@Thread
                try {
                    if (audio == null) {
                        thread?.interrupt()
                        thread = null
                    }
                    // 每次读取录音数据后暂停指定时间，然后再读取下一个缓冲器，事件单位是毫秒
                    Thread.sleep((1000 * duration).toInt().toLong())
                    // 读取录音数据
                    val amplitude = readAudioBuffer()
                    // The callback runs on the polling thread, not on the thread that called
                    // startRecording.
                    callback(amplitude)
                } catch (e: Exception) {
                    // An interrupt during sleep lands here as well; the loop then reaches the
                    // check above and returns.
                    isMicRecording = false
                }
            }
        }
        // 开始后台录音工作
        thread?.start()
    }

    /**
     * 停止录音
     */
    fun stopRecording() {
        try {
            isMicRecording = false
            if (null != thread) {
                // 试图终止该线程
                thread?.interrupt()
                thread = null
            }
            audio?.let {
                // 停止录音
                runCatching { it.stop() }
                // 释放与之相关的本地资源
                it.release()
            }
            audio = null
            // 删除临时缓存文件
            if (!cacheFilePath.isNullOrEmpty()) {
                val tempCacheFile = File(cacheFilePath!!)
                FileUtils.deleteFile(tempCacheFile)
            }
        } catch (e: Exception) {
            // 直接静默处理错误
        }
    }

    /**
     * 读取录音数据
     * koder tip: 该方法主要通过MediaRecorder的方法getMaxAmplitude()来返回值，但是该方法获取的值只能是两次方法调用之间输入信号的最大振幅
     */
    fun readAudioBuffer(): Double {
        try {
            // For example, a peak of 16384 gives 100 * 1.1423974 * 16384 / 32768, about 57.12;
            // peaks above about 28,685 are clamped to 100. A missing recorder gives 0.
            angle = 100 * minAngle * (audio?.maxAmplitude ?: 0) / 32768
            if (angle > 100) {
                // 设置为最大
                angle = 100f
            }
        } catch (e: Exception) {
            Log.w("RNMicException", e)
            // -1.0 signals that reading the amplitude threw, for example when the recorder is in
            // the wrong state.
            return -1.0
        }

        return angle.toDouble()
    }


    /**
     * 获取录音文件路径
     * koder tip: 录音文件只支持amr格式
     *
     */
    fun getRecordFilePath(context: Context, fileSuffix: String = "amr"): String {
        // 获取录音文件路径
        return getRecordParentFilePath(context) + "/record_" + System.currentTimeMillis() + "." + fileSuffix
    }

    /**
     * getRecordFilePath appends record_, the current milliseconds and the suffix to this path,
     * giving a fresh file under cacheDir/CMTools/records on each call.
     */
    fun getRecordParentFilePath(context: Context): String {
        // 获取录音文件路径
        return context.cacheDir.path + "/CMTools" + "/records/"
    }
}
