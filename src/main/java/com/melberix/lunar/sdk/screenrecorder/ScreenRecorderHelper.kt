/*
 * Records the device screen and microphone into an MP4 in the app cache, then offers to copy the
 * finished video into the shared video collection. SrExecutor is the entry point: its constructor
 * searches for AVC and AAC encoders in the background, toggleScreenRecord starts or stops a
 * recording, and its onActivityResult passes the capture grant on, either to ScreenRecordService
 * or straight to onActivityForResult. Once a MediaProjection is granted, start registers a stop
 * callback, and startCapturing builds the encoder configs, a virtual display and a ScreenRecorder.
 * A non-null mRecorder marks a recording in progress. Recording ends through a toggle, the STOP
 * broadcast or the projection stopping.
 */
package com.melberix.lunar.sdk.screenrecorder

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.download.FileUtil
import com.melberix.lunar.hook.PrivacyProxyResolver
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.SDCardUtils
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.CuThreadUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every method here uses MediaProjection and MediaCodec capability APIs, so callers must be on API
 * 21 or later.
 */
@RequiresApi(21)
class ScreenRecorderHelper {
    private val screenRecordConfigInfo = ScreenRecordConfigInfo()

    /**
     * Written to the DURATION column only when it is positive.
     */
    private var duration = 0L
    /**
     * Non-null exactly while a recording runs. doScreenRecord uses it to choose between starting
     * and stopping, and stopRecorder clears it.
     */
    private var mRecorder: ScreenRecorder? = null
    /**
     * Kept after a grant so a later start can reuse it without asking again, until onDestroy stops
     * it and clears it.
     */
    private var mMediaProjection: MediaProjection? = null
    /**
     * Zero means no size yet. The encoder search in SrExecutor sets both values, and
     * createVideoConfig falls back to 720x480 while they are still zero.
     */
    private var recordWidth = 0
    private var recordHeight = 0
    /**
     * Path of the most recent output file. It is set when capture starts and is not cleared when
     * recording stops.
     */
    var srFile: File? = null
        private set

    private var mRxPermissions: RxPermissions? = null
    private var mProjectionCallback: MediaProjection.Callback? = null

    private var mVirtualDisplay: VirtualDisplay? = null

    /**
     * 1. 申请录屏权限
     */
    fun doScreenRecord(activity: Activity, justRequestFilePermission: Boolean, isPause: Boolean?) {
        // The cast requires the caller to pass a FragmentActivity.
        mRxPermissions = RxPermissions(activity as FragmentActivity)
        // The space check runs before the start/stop branch, so it applies to every call. If at
        // most 100 * 1024 * 1024 (104857600) is available, the listener gets error 1000 on the UI
        // thread and nothing else happens.
        val availableSize = SDCardUtils.getAvailableMemorySize()

        // 限制录屏,可用空间不高于100M不能录屏
        if (availableSize <= 100 * 1024 * 1024) {
            activity.runOnUiThread { screenRecordConfigInfo.iScreenRecordListener?.onError(1000) }
            return
        }
        // A null isPause counts as false. When isPause is true, or a recorder already exists, the
        // call stops recording instead. With isPause true and no recorder, the stop path returns
        // at once.
        if (mRecorder == null && isPause!=true) {
            // Both RECORD_AUDIO and CAMERA must be granted. Otherwise the permission flow runs
            // and, on success, itself requests the projection.
            if (!hasPermission(activity)) {
                requestPermission(activity, justRequestFilePermission)
                return
            }
            // A projection kept from an earlier grant is reused, which skips the system consent
            // dialog.
            if (mMediaProjection == null) {
                requestMediaProjection(activity)
            } else {
                startCapturing(activity, mMediaProjection!!)
            }
        } else {
            // isPause is passed on as the flag that skips the finish callback and the gallery
            // save.
            runCatching { stopRecordingAndEditVideo(activity, isPause) }
        }
    }

    /**
     * Resolved once, from whichever activity is on top at first use.
     */
    private val mMediaProjectionManager: MediaProjectionManager by lazy {
        ActivityUtils.get().getTopActivity()
            .getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }
    /**
     * The result comes back with request code 1, which both onActivityResult handlers check for.
     */
    private fun requestMediaProjection(activity: Activity) {
        runCatching {
            val captureIntent = mMediaProjectionManager.createScreenCaptureIntent()
            activity.startActivityForResult(captureIntent, 1)
            //onActivityForResult 回调中会开启录屏
        }.onFailure {
            MLog.d("ScreenRecorderHelper", "手机不支持录屏")
            activity.runOnUiThread { screenRecordConfigInfo.iScreenRecordListener?.onError(1002) }
            return
        }
    }


    /**
     *  2.授权后开始录屏
     */
    fun onActivityForResult(context: Context, requestCode: Int, resultCode: Int, data: Intent) {
        // Any other request code is ignored.
        if (requestCode == 1) {
            MLog.d("ScreenRecorderHelper", "screenRecorder- onActivityForResult")
            runCatching {
                // This return leaves onActivityForResult itself, so a null projection ends the
                // call without notifying the listener.
                val mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data)
                    ?: return
                MLog.d("ScreenRecorderHelper", "screenRecorder- mediaProjection")
                mMediaProjection=mediaProjection
                mMediaProjectionManager.createScreenCaptureIntent()
                // start registers the stop callback and then begins capture.
                start(context, mediaProjection)
            }.onFailure {
                MLog.d("ScreenRecorderHelper", "开启录屏失败")
                screenRecordConfigInfo.iScreenRecordListener?.onError(1002)
            }
        }
    }

    /**
     * 开启录屏
     */
    fun start(context: Context, mediaProjection: MediaProjection) {
        // If the system or user stops the projection while recording, the recorder is quit and the
        // STOP receiver is unregistered.
        mProjectionCallback = object : MediaProjection.Callback() {
            override fun onStop() {
                if (mRecorder != null) {
                    stopRecorder(context)
                }
            }
        }
        mMediaProjection = mediaProjection
        // The no-argument Handler binds to the calling thread's Looper, so start must run on a
        // thread that has one, such as the main thread.
        mediaProjection.registerCallback(mProjectionCallback!!, Handler())
        startCapturing(context, mediaProjection)
    }

    /**
     * 销毁
     */
    fun onDestroy(context: Context) {
        // Quits the recorder first. The display and projection are released only after that.
        stopRecorder(context)
        if (mVirtualDisplay != null) {
            mVirtualDisplay?.setSurface(null)
            mVirtualDisplay?.release()
            mVirtualDisplay = null
        }
        // The callback is unregistered before stop(), so stopping the projection here does not run
        // onStop a second time.
        if (mProjectionCallback != null) {
            mMediaProjection?.unregisterCallback(mProjectionCallback!!)
        }
        mMediaProjection?.stop()
        mMediaProjection = null
    }

    /**
     * Output goes to the ScreenRecord folder under the app cache directory. If that folder can't
     * be created, the failure is logged and the attempt ends; cancelRecorder does nothing when no
     * recorder exists yet.
     */
    private fun startCapturing(context: Context, mediaProjection: MediaProjection) {
        val dir = File(
            context.getCacheDir(),
            "ScreenRecord"
        )
        if (!dir.exists()) {
            val mkdirs = dir.mkdirs()
            if (!mkdirs) {
                CMLog.createCustomLog().addIndex("dir", dir.absolutePath)
                    .addIndex("catchError", "创建ScreenRecord目录失败")
                    .commitLog("startCapturing")
                cancelRecorder(context)
                return
            }
        }
        // Second-level timestamps give names such as Screenshots-20240101-120000.mp4, so two
        // starts in the same second produce the same name.
        val dateStr = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(Date())
        val file = File(
            dir,
            "Screenshots-$dateStr.mp4"
        )
        srFile=file
        // Both configs are lazy, so they are computed on the first capture and then reused for
        // every later recording by this helper.
        val videoConfig = videoEncodeConfig
        val audioConfig = audioEncodeConfig
        MLog.d(
            LOG_TAG,
            "startCapturing videoEncodeConfig = $videoConfig, audioEncodeConfig = $audioConfig, file = $file"
        )
        // Replaces mRecorder with a new recorder. startRecorder then starts it and registers the
        // STOP receiver.
        mRecorder = newRecorder(
            context, mediaProjection, videoConfig, audioConfig,
            file
        )
        startRecorder(context)
    }

    /**
     * Builds the video config from the encoder-search size, oriented to match the top activity.
     */
    private fun createVideoConfig(
        videoCodec: String,
        frameRate: Int,
        iframeInterval: Int,
        bitrate: Int,
        profileLevel: MediaCodecInfo.CodecProfileLevel?
    ): VideoEncodeConfig {
        val isLandscape: Boolean
        // The fallback 720x480 matches the smallest entry in SrExecutor.sizeArr.
        if (recordWidth == 0) {
            recordWidth = 720
        }
        if (recordHeight == 0) {
            recordHeight = 480
        }
        // 无顶层Activity时按横屏处理,仅竖屏时交换宽高
        isLandscape = if ((ActivityUtils.get().getTopActivity() != null)) {
            // Any orientation other than portrait, including undefined, counts as landscape.
            val orientation = ActivityUtils.get().getTopActivity().resources.configuration.orientation
            orientation == Configuration.ORIENTATION_LANDSCAPE || orientation != Configuration.ORIENTATION_PORTRAIT
        } else {
            true
        }
        MLog.d(LOG_TAG, "width = $recordWidth, height = $recordHeight")
        // Landscape keeps width > height. Portrait swaps them, so 1280x720 becomes 720x1280.
        return VideoEncodeConfig(
            if (isLandscape) recordWidth else recordHeight,
            if (isLandscape) recordHeight else recordWidth,
            bitrate,
            frameRate,
            iframeInterval,
            videoCodec,
            VIDEO_AVC,
            profileLevel
        )
    }

    /**
     * Builder-style front end owning one helper. The context it is built with must be an Activity,
     * because toggleScreenRecord casts it.
     */
    class SrExecutor(private val context: Context) {
        // 3 分辨率 排序
        val sizeArr: Array<IntArray> =
            arrayOf(intArrayOf(1920, 1080), intArrayOf(1280, 720), intArrayOf(720, 480))
        /**
         * Each executor owns a separate helper, so recording state is per executor.
         */
        private val screenRecorderHelper: ScreenRecorderHelper = ScreenRecorderHelper()

        /**
         * Default encoder names, used when the search has found nothing yet. toggleScreenRecord
         * copies them into the config only when the config's codec is still empty.
         */
        private var videoCodec = "OMX.google.h264.encoder"
        private var audioCodec = "OMX.google.aac.encoder"

        /**
         * Both searches are asynchronous. Until their callbacks run, videoCodec, audioCodec and
         * the record size keep their defaults.
         */
        init {
            SrUtils.findEncodersByTypeAsync(ScreenRecorderHelper.VIDEO_AVC, object : SrUtils.Callback {
                override fun onResult(codecInfoList: Array<MediaCodecInfo>?) {
                    if (codecInfoList != null) {
                        // The index pairs codec i with size i only: the first codec is tested at
                        // 1920x1080, the second at 1280x720, the third at 720x480.
                        out@ for ((i, mediaCodecInfo) in codecInfoList.withIndex()) {
                            // At most three codecs are checked, one per size entry.
                            if (i >= sizeArr.size) {
                                break@out
                            }
                            val capabilities =
                                mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
                            val videoCapabilities = capabilities.videoCapabilities
                            // A codec that can't encode its paired size is skipped. If none fits,
                            // the helper's size stays zero and createVideoConfig uses 720x480.
                            if (!videoCapabilities.isSizeSupported(sizeArr[i][0], sizeArr[i][1])) {
                                continue@out
                            }
                            // The chosen codec and its size are written together, so the helper's
                            // record size always matches what that codec reported it supports.
                            videoCodec = mediaCodecInfo.name
                            screenRecorderHelper!!.recordWidth = sizeArr[i][0]
                            screenRecorderHelper!!.recordHeight = sizeArr[i][1]
                            runCatching {
                                val isSizeSupported =
                                    videoCapabilities.isSizeSupported(
                                        screenRecorderHelper!!.recordWidth,
                                        screenRecorderHelper!!.recordHeight
                                    )
                                CMLog.createCustomLog()
                                    .addIndex("message", "findEncodersByTypeAsync")
                                    .addIndex("videoCodec", videoCodec)
                                    .addIndex(
                                        "width",
                                        screenRecorderHelper!!.recordWidth.toString()
                                    )
                                    .addIndex(
                                        "height",
                                        screenRecorderHelper!!.recordHeight.toString()
                                    )
                                    .addIndex("isSizeSupported", isSizeSupported.toString())
                                    .addIndex(
                                        "widthAlignment",
                                        videoCapabilities.widthAlignment.toString()
                                    )
                                    .addIndex(
                                        "heightAlignment",
                                        videoCapabilities.heightAlignment.toString()
                                    )
                                    .addIndex(
                                        "colorFormats",
                                        capabilities.colorFormats?.joinToString(",")
                                    )
                                    .commitLog(LOG_TAG)
                            }
                            // Only the first matching codec is used.
                            break@out
                        }
                        MLog.d(LOG_TAG, "videoCodec = $videoCodec")
                    }
                }
            })
            SrUtils.findEncodersByTypeAsync(ScreenRecorderHelper.AUDIO_AAC,
                object : SrUtils.Callback {
                    override fun onResult(codecInfoList: Array<MediaCodecInfo>?) {
                        if (codecInfoList != null) {
                            // Takes the first AAC encoder found.
                            val mediaCodecInfo = codecInfoList[0]
                            audioCodec = mediaCodecInfo.name
                            MLog.d(LOG_TAG, "audioCodec = $audioCodec")
                        }
                    }
                })
        }

        /**
         * 设置码率
         */
        fun videoBitrate(videoBitrate: Int): SrExecutor {
            // Must be called before the first recording, because the helper's video config is lazy
            // and keeps the bitrate it first reads.
            screenRecorderHelper!!.screenRecordConfigInfo.videoBitrate = videoBitrate
            return this
        }

        /**
         * 设置录屏回调
         */
        fun setIScreenRecordListener(iScreenRecordListener: IScreenRecordListener): SrExecutor {
            // The listener is shared by every helper path, including error codes 1000 to 1002 and
            // onRecordFinish.
            screenRecorderHelper!!.screenRecordConfigInfo.iScreenRecordListener = iScreenRecordListener
            return this
        }

        /**
         * 执行
         */
        fun toggleScreenRecord(justRequestFilePermission: Boolean = false, isPause: Boolean? = false) {
            // Fills the codec names only when they are empty, so a name set earlier, or a search
            // result arriving after the first toggle, does not replace it.
            if (screenRecorderHelper!!.screenRecordConfigInfo.videoCodec.length == 0) {
                screenRecorderHelper!!.screenRecordConfigInfo.videoCodec = videoCodec
            }
            if (screenRecorderHelper!!.screenRecordConfigInfo.audioCodec.length == 0) {
                screenRecorderHelper!!.screenRecordConfigInfo.audioCodec = audioCodec
            }
            // The same call starts or stops recording, depending on whether a recorder exists and
            // on isPause.
            screenRecorderHelper!!.doScreenRecord(context as Activity, justRequestFilePermission,isPause)
        }

        /**
         * onActivityResult
         */
        fun onActivityResult(
            context: Context,
            requestCode: Int, resultCode: Int, data: Intent,
            type: Int
        ) {
            // Only a granted capture request proceeds. A cancelled consent dialog is ignored
            // without calling the listener.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    // From API 29 the grant goes to ScreenRecordService, started in the
                    // foreground, and this executor is published in pending. Below 29 the helper
                    // takes the projection directly.
                    if (Build.VERSION.SDK_INT >= 29) {
                        pending = this
                        val intent = Intent(context, ScreenRecordService::class.java)
                        intent.putExtra("code", resultCode)
                        intent.putExtra("data", data)
                        intent.putExtra("type", type)
                        context.startForegroundService(intent)
                    } else {
                        screenRecorderHelper.onActivityForResult(
                            context, requestCode, resultCode,
                            data
                        )
                    }
                }
            }
        }

        /**
         * startScreenRecord
         */
        fun startScreenRecord(context: Context, mediaProjection: MediaProjection) {
            // screenRecorderHelper is a non-null val, so this check always passes.
            if (screenRecorderHelper != null) {
                screenRecorderHelper!!.start(context, mediaProjection)
            }
        }

        /**
         * onDestroy
         */
        fun onDestroy() {
            if (screenRecorderHelper != null) {
                screenRecorderHelper!!.onDestroy(context)
            }
            // The service is only started on API 29+, but it is stopped on 26+ here.
            if (Build.VERSION.SDK_INT >= 26) {
                val intent = Intent(context, ScreenRecordService::class.java)
                context.stopService(intent)
            }
        }

        /**
         * Returns the helper's latest output file, which may belong to a recording that has
         * already finished.
         */
        fun getFile(): File? = screenRecorderHelper.srFile

        companion object {
            /** The executor whose screen grant ScreenRecordService is starting with. */
            @Volatile
            @JvmStatic
            var pending: SrExecutor? = null
        }


        /**
         * 取消本次录屏
         */
        fun cancelRecord() {
            // On API 26+ cancelling releases the display and projection and stops the service.
            // Below 26 only the recorder stops, and the projection is kept for reuse.
            if (Build.VERSION.SDK_INT >= 26) {
                if (screenRecorderHelper != null) {
                    screenRecorderHelper!!.onDestroy(context)
                }
                val intent = Intent(context, ScreenRecordService::class.java)
                context.stopService(intent)
            } else {
                if (screenRecorderHelper != null) {
                    screenRecorderHelper!!.stopRecorder(context)
                }
            }
        }
    }

    /**
     * Built on first access. Later changes to the config or the record size do not reach this
     * helper.
     */
    private val videoEncodeConfig: VideoEncodeConfig by lazy {
        createVideoConfig(
            screenRecordConfigInfo.videoCodec,
            screenRecordConfigInfo.videoFrameRate,
            screenRecordConfigInfo.videoIframe,
            screenRecordConfigInfo.videoBitrate,
            screenRecordConfigInfo.videoProfileLevel
        )
    }
    /**
     * Built on first access, like the video config.
     */
    private val audioEncodeConfig: AudioEncodeConfig by lazy {
        createAudioConfig(
            screenRecordConfigInfo.audioCodec,
            screenRecordConfigInfo.audioBitrate,
            screenRecordConfigInfo.audioSampleRate,
            screenRecordConfigInfo.audioChannelCount,
            screenRecordConfigInfo.audioProfile
        )
    }

    /**
     * Fixes the MIME type to AAC. The other settings come from screenRecordConfigInfo.
     */
    private fun createAudioConfig(
        audioCodec: String,
        audioBitrate: Int,
        audioSampleRate: Int,
        audioChannelCount: Int,
        audioProfile: Int
    ): AudioEncodeConfig {
        return AudioEncodeConfig(
            audioCodec,
            AUDIO_AAC,
            audioBitrate,
            audioSampleRate,
            audioChannelCount,
            audioProfile
        )
    }

    /**
     * With no recorder, returns before registering the receiver, so start and receiver
     * registration always happen together.
     */
    private fun startRecorder(context: Context) {
        if (mRecorder == null) {
            return
        }
        mRecorder?.start()
        val filter = IntentFilter()
        filter.addAction("com.melberix.lunar.action.STOP")
        // Lets a broadcast with this action end the recording through mStopActionReceiver.
        context.registerReceiver(mStopActionReceiver, filter)
    }

    /**
     * Safe to call repeatedly: quit runs only on a live recorder, and unregisterReceiver throws
     * when nothing is registered, which runCatching absorbs.
     */
    private fun stopRecorder(context: Context) {
        mRecorder?.quit()
        mRecorder = null
        runCatching {
            context.unregisterReceiver(mStopActionReceiver)
        }
    }

    /**
     * Does nothing when no recorder exists.
     */
    private fun cancelRecorder(context: Context) {
        if (mRecorder == null) {
            return
        }
        MLog.d(LOG_TAG, "取消录制")
        stopRecorder(context)
    }

    /**
     * The recorder writes to the given file through the shared virtual display.
     */
    private fun newRecorder(
        context: Context,
        mediaProjection: MediaProjection,
        videoConfig: VideoEncodeConfig,
        audioConfig: AudioEncodeConfig,
        file: File
    ): ScreenRecorder {
        // The display is shared across recordings by this helper rather than recreated each time.
        val display = getOrCreateVirtualDisplay(mediaProjection, videoConfig)
        val r = ScreenRecorder(videoConfig, audioConfig, display, file.absolutePath)
        r.setCallback(object : CallbackDelegate() {

            var lastAudioLevelTime = 0L

            override fun onAudioLevel(amplitude: Float) {
                if (System.currentTimeMillis() - lastAudioLevelTime > 200) {
                    lastAudioLevelTime = System.currentTimeMillis()
                }
            }

            override fun onStop(error: Throwable?) {
            }

            override fun onStart() {
            }

            override fun onRecording(presentationTimeUs: Long) {

            }

            // On an encoder or muxer error the partial file is deleted. The low-space toast uses a
            // strict < 100 * 1024 * 1024, unlike the <= check in doScreenRecord.
            override fun onError(exception: Exception) {
                // 判断容量是否不足,不足则给出提示
                if (SDCardUtils.getAvailableMemorySize() < 100 * 1024 * 1024
                        .toDouble()
                ) {
                    toastError("容量不足,请清理手机空间~")
                }
                FileUtil.deleteFile(file)
            }
        })
        return r
    }

    /**
     * Creates the display once, at 1 dpi and with no surface. Later calls reuse it, resizing only
     * when both width and height differ from the config.
     */
    private fun getOrCreateVirtualDisplay(
        mediaProjection: MediaProjection?,
        config: VideoEncodeConfig
    ): VirtualDisplay? {
        if (mVirtualDisplay == null) {
            // A null projection leaves mVirtualDisplay null, so ScreenRecorder receives a null
            // display.
            mVirtualDisplay = mediaProjection?.createVirtualDisplay(
                "ScreenRecorder-display0",
                config.width, config.height, 1 /*dpi*/,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                null /*surface*/, null, null
            )
        } else {
            val p = Point()
            mVirtualDisplay?.display?.getSize(p)
            // Example: an existing 720x1280 display and a 1280x720 config differ in both
            // dimensions, so the display is resized.
            if (p.x != config.width && p.y != config.height) {
                mVirtualDisplay?.resize(config.width, config.height, 1)
            }
        }
        return mVirtualDisplay
    }

    /**
     * Ends the recording, runs the finish callback and offers the gallery save when the STOP
     * action arrives. Failures are swallowed.
     */
    private val mStopActionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if ("com.melberix.lunar.action.STOP" != intent.action) return
            if (context == null) return
            runCatching { stopRecordingAndEditVideo(context) }
        }
    }

    /**
     * Both permissions must be granted; RECORD_AUDIO alone is not enough.
     */
    private fun hasPermission(context: Context): Boolean {
        val pm = context.packageManager
        val packageName = context.packageName
        return pm.checkPermission(Manifest.permission.RECORD_AUDIO, packageName) == PackageManager.PERMISSION_GRANTED &&
                pm.checkPermission(Manifest.permission.CAMERA, packageName) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * With the flag set, both CAMERA and RECORD_AUDIO are requested, and a denial is silent.
     * Without it only RECORD_AUDIO is requested, and a denial shows a toast and reports error
     * 1001.
     */
    private fun requestPermission(activity: Activity, justRequestFilePermission: Boolean) {
        if (justRequestFilePermission) {
            RequestPermissionHelper.checkPermission(
                activity,
                string(R.string.permission_required_translated),
                string(R.string.app_3_permission_required_desc_translated),
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            ) {
                if (it) requestMediaProjection(activity)
            }
        } else {
            RequestPermissionHelper.checkPermission(
                activity,
                "需要录音权限",
                "打开录屏功能需要录音权限",
                arrayOf(Manifest.permission.RECORD_AUDIO)
            ) {
                // A grant goes straight to the projection request and skips hasPermission.
                if (it) {
                    requestMediaProjection(activity)
                } else {
                    MLog.d(LOG_TAG, "拒绝授权")
                    activity.runOnUiThread {
                        toastError("请先打开录音权限")
                        screenRecordConfigInfo.iScreenRecordListener?.onError(1001)
                    }
                }
            }
        }
    }

    /**
     * Called with isPause from doScreenRecord and with the default false from the STOP receiver.
     */
    private fun stopRecordingAndEditVideo(context: Context, justRequestFilePermission: Boolean? = false) {
        if (mRecorder == null)
            return
        // An empty saved path keeps the recorder running and only shows a toast.
        if (mRecorder?.savedPath.isNullOrEmpty()) {
            toastError("数据异常,请重试~")
            return
        }
        // The path is read before shutdown, because the shutdown below nulls mRecorder.
        val file = File(mRecorder!!.savedPath)
        CMLog.createCustomLog().addIndex("savedPath",mRecorder!!.savedPath).commitLog("录屏1")
        // 关闭service及录屏
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26+ the projection and display are released too, so the next recording needs
            // a new consent grant. Below 26 the projection is kept and reused.
            onDestroy(context)
            val intent = Intent(context, ScreenRecordService::class.java)
            context.stopService(intent)
        }else{
            stopRecorder(context)
        }
        // When true, the recording stops and the file stays in the cache, but no finish callback
        // runs and no gallery copy is made.
        if (justRequestFilePermission==true) return
        // A throwing listener is logged and does not stop the gallery save below.
        runCatching {
            screenRecordConfigInfo.iScreenRecordListener?.onRecordFinish(file)
        }.onFailure {
            CMLog.createCustomLog().addIndex("record error",it.localizedMessage).commitLog("录制回调失败")
        }
        //保存至相册
        RequestPermissionHelper.checkPermission(
            ActivityUtils.get().topActivity, "相册使用权限", "我们需要您同意提供相册使用权限，才能将视频保存哦！", arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // The copy happens only if WRITE_EXTERNAL_STORAGE is granted from the dialog shown on
            // the top activity.
            if (it) {
                MLog.d(LOG_TAG, "文件保存至相册")
                // Uses the stopping context for the ContentResolver, which may differ from the
                // activity that showed the dialog.
                context.insertVideoToMediaStore(file.absolutePath)
            }
        }
    }

    /**
     * Returns early when the file is missing, so a recording deleted after an error is never
     * inserted.
     */
    fun Context.insertVideoToMediaStore(filePath: String) {
        if (!FileUtil.isFileExist(filePath)) {
            return
        }
        val nowTime = System.currentTimeMillis()
        // Starts from the shared name, date and location values, then adds the video-specific
        // columns.
        val values = initCommonContentValues(filePath, nowTime).apply {
            put(MediaStore.Video.VideoColumns.DATE_TAKEN, nowTime)
            // Duration and dimensions are written only when positive, so a zero is never stored.
            if (duration > 0) {
                put(MediaStore.Video.VideoColumns.DURATION, duration)
            }
            // These are the stored record width and height, before any portrait swap in
            // createVideoConfig.
            if (recordWidth > 0) {
                put(MediaStore.Video.VideoColumns.WIDTH, recordWidth)
            }
            if (recordHeight > 0) {
                put(MediaStore.Video.VideoColumns.HEIGHT, recordHeight)
            }
            put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4")
        }
        // A null uri means the insert failed, and no copy is attempted.
        val uri = PrivacyProxyResolver.Proxy.insert(
            contentResolver,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            values
        )
        // The recording lies in the app's private cache, which gallery apps cannot read, so its
        // bytes are copied into the new entry, off the main thread.
        uri?.let {
            // The copy runs on the IO pool after this method returns, so the entry may briefly
            // exist without its bytes.
            CuThreadUtils.getIoPool().execute {
                // Copy failures are swallowed, which can leave a gallery entry without its
                // contents.
                runCatching {
                    contentResolver.openOutputStream(it)?.use { out ->
                        File(filePath).inputStream().use { input -> input.copyTo(out) }
                    }
                }
            }
        }
    }


    /**
     * TITLE and DISPLAY_NAME both use the cache file's name, such as
     * Screenshots-20240101-120000.mp4.
     */
    private fun initCommonContentValues(filePath: String, nowTime: Long): ContentValues {
        return ContentValues().apply {
            val file = File(filePath)
            put(MediaStore.Video.VideoColumns.TITLE, file.name)
            put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.name)
            put(MediaStore.Video.VideoColumns.DATE_MODIFIED, nowTime)
            put(MediaStore.Video.VideoColumns.DATE_ADDED, nowTime)
            // From Q the entry goes under Movies; before Q the row names a file of the same name
            // in the public Movies folder. The recording is copied in after the insert. SIZE is
            // the file length at insert time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
            } else {
                val movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).apply { mkdirs() }
                put(MediaStore.Video.VideoColumns.DATA, File(movies, file.name).absolutePath)
            }
            // Measured from the cache file before the copy, so it is the final size only if the
            // file doesn't change in between.
            put(MediaStore.Video.VideoColumns.SIZE, file.length())
        }
    }

    /**
     * 录屏回调
     */
    interface IScreenRecordListener {
        /**
         * Only onRecordFinish and onError are called by this class.
         */
        fun onStartRecord()
        fun onRecordTime(second: Int)
        fun onStopRecord()
        fun onRecordFinish(file: File)
        fun onError(errorNum: Int) //1001 未授予录音权限 1002 不支持录屏 1000 空间不足
        /**
         * Has an empty default, so implementers may leave it out.
         */
        fun onAudioLevel(level: Float) {}
    }

    /**
     * Nested SrExecutor can read these private constants.
     */
    companion object {
        private const val LOG_TAG = "ScreenRecorderHelper"
        /**
         * MIME type for H.264, used both for the encoder search and for the video config.
         */
        private const val VIDEO_AVC = "video/avc"
        /**
         * MIME type for AAC, used both for the encoder search and for the audio config.
         */
        const val AUDIO_AAC = "audio/mp4a-latm"
    }
}
