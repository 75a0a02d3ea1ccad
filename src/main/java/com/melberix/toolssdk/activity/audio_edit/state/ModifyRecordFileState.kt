/*
 * Runs the screen shown after a recording ends: it shows the recorded length, lets the user pick a
 * range on the MusicCutOutView, plays that range, and then either uploads a clipped WAV or moves
 * on to EditMusicFileState. updateUI is the entry point and wires every button and seek listener.
 * All methods share the activity's dataBinding and the AudioPlayerManager player, which they
 * address by savePath. The confirm path runs in order: stop playback, check the network, show the
 * progress popup, clip the file on the thread pool, upload it, then set the result and finish.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.toolssdk.R
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.activity.audio_edit.BaseRecordStateInterface
import com.melberix.toolssdk.cpp.consts.CTConstType
import com.melberix.toolssdk.func.record.RecordConflictUtils
import com.melberix.toolssdk.manager.AudioPlayerManager
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.MusicClipUtils
import com.melberix.toolssdk.utils.NetWorkHelper
import com.melberix.toolssdk.utils.ToolsSDKImageUtils
import com.melberix.toolssdk.view.customize.MusicCutOutView
import com.melberix.toolssdk.view.toast.ToastUtil
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.round
import kotlin.math.roundToInt

/**
 * 录音文件状态
 *   1.录音结束之后需要对录制那段音频进行编辑
 * 2.可以在屏幕上拖动时间滑块选择我们要保留的录音区间
 */
class ModifyRecordFileState(
    activity: AudioEditableActivity,
    val isKids: Boolean,
    val savePath: String?,
    val totalDuration: Float,
) : BaseRecordStateInterface(activity) {

    /**
     * Copied from totalDuration in updateUI and passed to vMusicCutout as its totalSeconds, so the
     * cutout range is measured against the whole recording.
     */
    var recordDuration: Float = 0f

    @SuppressLint("SetTextI18n")
    override fun updateUI() {

        activity.dataBinding.progress.visibility = View.INVISIBLE
        activity.dataBinding.tvCountDown.visibility = View.GONE
        activity.dataBinding.recordTimerTitle.visibility = View.INVISIBLE
        activity.dataBinding.tvTotalDuration.visibility = View.VISIBLE
        recordDuration = totalDuration
        activity.dataBinding.tvTotalDuration.text = formatRecordFileDuration(recordDuration).toString() + "s"

        //录音完成，点对号可保存
        activity.dataBinding.ivSaveRecord.visibility = View.GONE
        activity.dataBinding.viewRed.visibility = View.GONE
        activity.dataBinding.ivSure.visibility = View.VISIBLE
        activity.dataBinding.ivBack.visibility = View.VISIBLE
        activity.dataBinding.ivCenter.visibility = if (isKids) View.GONE else View.VISIBLE

        activity.dataBinding.tvToEditPage.visibility = View.VISIBLE
        activity.dataBinding.editMusicName.visibility = View.VISIBLE

        // Confirm flow: the network is checked before the popup opens, so an offline tap only
        // shows a toast and starts no work.
        activity.dataBinding.ivSure.setOnClickListener {
            stopPlayingAudio()
            if (!NetWorkHelper.isConnect(activity)) {
                ToastUtil.showTopCenterShortToast(
                    activity,
                    R.string.toolsdk_internet_error,
                    0
                )
                return@setOnClickListener
            }
            // Shared by the popup's cancel callback and the worker lambda. Cancelling destroys the
            // upload manager, and each later step checks this flag before it touches the UI or the
            // activity result.
            var isCanceled = false
            activity.showGeneratingMusicPop {
                isCanceled = true
                activity.uploadManager.destroy()
                activity.dismissGeneratingMusicPop()
            }
            CMToolsThreadPoolUtil.post {
                //剪辑
                val endMills = (activity.dataBinding.vMusicCutout.getEndMills()).toLong()
                val startMills = (activity.dataBinding.vMusicCutout.getStartMills()).toLong()
                val fileName = "music_" + System.currentTimeMillis() + ".wav"
                val filePath = activity.fileCacheDir() + fileName
                val file = activity.generateRandomAccessFile(filePath)
                // The clip writes the chosen range of savePath into the new cache file. When
                // savePath is null, no clipping happens.
                savePath?.let { MusicClipUtils.clipByDSP(activity, it, file, startMills, endMills) }
                if (isCanceled) {
                    activity.dismissGeneratingMusicPop()
                    return@post
                }
                if (filePath.isEmpty()) {
                    activity.dismissGeneratingMusicPop()
                    ToastUtil.showTopCenterShortToast(activity, "数据异常", 5)
                } else {
                    // On success the extras are: music_url set to the uploaded URL, music_path set
                    // to the original unclipped savePath, music_duration set to end minus start,
                    // and music_name set to the trimmed title.
                    activity.uploadManager.getTokenAndUploadFile(
                        filePath,
                        { musicUrl ->
                            activity.dismissGeneratingMusicPop()
                            if (isCanceled) return@getTokenAndUploadFile
                            val intent = Intent()
                            intent.putExtra("music_url", musicUrl)
                            intent.putExtra("music_path", savePath)
                            intent.putExtra(
                                "music_duration",
                                (endMills - startMills).toLong()
                            )
                            intent.putExtra(
                                "music_name",
                                activity.dataBinding.tvTitle.text.trim().toString()
                            )
                            activity.setResult(Activity.RESULT_OK, intent)
                            activity.finish()
                        },
                        {
                            //上传超时
                            activity.dismissGeneratingMusicPop()
                            // The popup is dismissed before the cancel check, so a cancelled
                            // upload still closes it but shows no timeout toast.
                            if (isCanceled) return@getTokenAndUploadFile
                            ToastUtil.showTopCenterShortToast(activity, "上传超时，请检查网络", 0)
                        })
                }
            }
        }

        activity.dataBinding.ivCenter.setOnClickListener {
            //点击中间播放录音
            playRecordAudio()
        }
        // Kids mode enlarges the two buttons, hides the edit entry and starts playback at once,
        // unless a call is in progress.
        if (isKids) {
            updateKidsViews()
            if (activity.callingState != CTConstType.RECORD_STATE_CALLING) {
                //儿童模式进来默认播放
                playRecordAudio()
            }
        }
        resetExitListener()
        activity.dataBinding.ivBack.setOnClickListener {
            // Going back is blocked during a call. The state is switched to TimerCountDownState
            // before playback stops. If stopping fires onPlayComplete, that callback then sees the
            // new state and skips resetting the cutout view.
            if (activity.callingState == CTConstType.RECORD_STATE_CALLING) {
                RecordConflictUtils.showForbidToast(activity)
                return@setOnClickListener
            }
            activity.currentState = TimerCountDownState(activity)
            stopPlayingAudio()
            activity.dataBinding.vMusicCutout.resetPlayedIndex()
            activity.dataBinding.vMusicCutout.resetData()
        }


        activity.dataBinding.vMusicCutout.totalSeconds = recordDuration
        // preSeconds holds the position at seek start. A drag that moves more than 50 from it
        // stops playback. Ending a seek on the same value does nothing, and any other end replays
        // the new range.
        activity.dataBinding.vMusicCutout.seekChangeListener = object: MusicCutOutView.SeekChangeListener {
            private var preSeconds = 0f

            @SuppressLint("SetTextI18n")
            override fun onSeekChange(seconds: Float) {
                //拖动距离大于50时停止播放
                if (abs(preSeconds - seconds) > 50f) {
                    stopPlayingAudio()
                    resetPlayState()
                }
                // The label follows the drag, formatted the same way as the initial total
                // duration.
                activity.dataBinding.tvTotalDuration.text = formatRecordFileDuration(seconds).toString() + "s"
            }

            override fun onSeekStart(seconds: Float) {
                preSeconds = seconds
            }

            override fun onSeekEnd(seconds: Float) {
                if (preSeconds == seconds) {
                    return
                }
                //播放新区间音频
                playMusic()
            }

        }

        // The screen starts with the play icon and the cutout in selection mode. playMusic's
        // callbacks switch between this mode and the playing mode.
        resetPlayState()
        activity.dataBinding.vMusicCutout.cutoutState()
        activity.dataBinding.tvToEditPage.setOnClickListener {
            nextStep()
        }
    }

    /**
     * Toggles playback: it stops and restores the play icon if savePath is playing, and otherwise
     * plays the selected range.
     */
    fun playRecordAudio() {

        val player = AudioPlayerManager.getPlayer()
        if (player.isPlaying(savePath)) {
            //重置状态
            stopPlayingAudio()
            resetPlayState()
        } else {
            playMusic()
        }
    }

    /**
     * Gives both buttons an 80dp square size and a 45dp margin, so they sit symmetrically without
     * the centre button, which kids mode hides.
     */
    fun updateKidsViews() {
        val ivSureParams = activity.dataBinding.ivSure.layoutParams
        var layoutParams = ivSureParams as? ConstraintLayout.LayoutParams
        layoutParams?.marginStart = ToolsSDKImageUtils.dp2px(activity, 45f).roundToInt()
        val params = activity.dataBinding.ivBack.layoutParams as? ConstraintLayout.LayoutParams
        params?.marginEnd = ToolsSDKImageUtils.dp2px(activity, 45f).roundToInt()

        layoutParams?.width = ToolsSDKImageUtils.dp2px(activity, 80f).roundToInt()
        layoutParams?.height = ToolsSDKImageUtils.dp2px(activity, 80f).roundToInt()

        params?.width = ToolsSDKImageUtils.dp2px(activity, 80f).roundToInt()
        params?.height = ToolsSDKImageUtils.dp2px(activity, 80f).roundToInt()

        // Assigning the params back makes each view apply the changed margins and size.
        activity.dataBinding.ivSure.layoutParams = layoutParams
        activity.dataBinding.ivBack.layoutParams = params

        activity.dataBinding.tvToEditPage.visibility = View.GONE
        activity.dataBinding.editMusicName.visibility = View.GONE
    }

    /**
     * Plays only the range between the cutout's start and end marks. The listener switches the
     * cutout view to playing mode and shows the stop icon on start. It restores cutout mode and
     * the play icon on failure, and on completion unless the screen has left for
     * TimerCountDownState.
     */
    fun playMusic() {
        AudioPlayerManager.getPlayer().playAudioByCut(
            activity,
            savePath, activity.dataBinding.vMusicCutout.getStartMills(),
            activity.dataBinding.vMusicCutout.getEndMills(), object : AudioPlayerManager.AudioPlayCompleteListener {
                override fun onPlayStart() {
                    activity.dataBinding.vMusicCutout.playingState()
                    showStopPlayingState()
                }

                override fun onPlayComplete() {
                    if (activity.currentState !is TimerCountDownState) {
                        activity.dataBinding.vMusicCutout.cutoutState()
                        resetPlayState()
                    }

                }

                override fun onPlayFail() {
                    activity.dataBinding.vMusicCutout.cutoutState()
                    resetPlayState()
                }
            }
        )
    }

    /**
     * Stops only when the player reports savePath as playing, so other audio on the shared player
     * is left alone.
     */
    fun stopPlayingAudio() {
        val player = AudioPlayerManager.getPlayer()
        if (player.isPlaying(savePath)) {
            AudioPlayerManager.getPlayer().stopAudioByCut(savePath)
        }
    }

    /**
     * Treats the input as thousandths and rounds up to one decimal. For example, 1234 gives
     * ceil(12.34) = 13, then 1.3. Values that round to 60 or more return 60.0: 59500 gives 59.5,
     * round(59.5) is 60, so the result is 60.0.
     */
    fun formatRecordFileDuration(duration: Float): Double {
        val value = (ceil(duration.div(100))).toFloat() / 10.0
        if (round(value) >= 60.0) {
            return 60.0
        }
        return value
    }

    fun resetPlayState() {
        activity.dataBinding.ivCenter.setImageResource(R.drawable.toolsdk_icon_play)
    }

    fun showStopPlayingState() {
        activity.dataBinding.ivCenter.setImageResource(R.drawable.toolsdk_icon_stop)
    }

    /**
     * Exit stops playback first, then lets the activity decide between a save dialog and
     * finishing, passing this state's class.
     */
    fun resetExitListener() {
        activity.dataBinding.ivExit.setOnClickListener {
            stopPlayingAudio()
            activity.checkShowSaveDialogOrFinish(ModifyRecordFileState::class.java)
        }
    }


    /**
     * Runs a 400ms animation that slides musicEditLayout up from its own height to 0 and fades it
     * in, while bottomLayout slides down by its height and fades out. The layouts are made visible
     * right after start, so they appear already offset.
     */
    override fun nextStep() {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            val from: View = activity.dataBinding.musicEditLayout
            val to: View = activity.dataBinding.bottomLayout
            from.translationY = (from.height * (1 - value))
            to.translationY = (to.height * value)
            to.alpha = (1 - value)
            from.alpha = (value)
            // Only the final frame, at value 1, puts the extras on the activity's intent, stops
            // playback and switches to EditMusicFileState marked as coming from a recording. Here
            // music_url carries the local savePath, not an uploaded URL.
            if (value == 1f) {
                activity.intent.putExtra("music_url", savePath)
                activity.intent.putExtra("music_path", savePath)
                activity.intent.putExtra("music_name", activity.dataBinding.tvTitle.text.trim().toString())
                stopPlayingAudio()
                val editMusicFileState = EditMusicFileState(activity)
                editMusicFileState.isFromRecordState = true
                ExtLog.dRecordLocal("进入录音文件编辑状态,2")
                activity.currentState = editMusicFileState
            }
        }
        animator.duration = 400L
        animator.start()
        activity.dataBinding.bottomLayout.visibility = View.VISIBLE
        activity.dataBinding.musicEditLayout.visibility = View.VISIBLE
        activity.dataBinding.musicEditGroup.visibility = View.VISIBLE
        activity.dataBinding.tvToEditPage.visibility = View.GONE
        activity.dataBinding.editMusicName.visibility = View.GONE
    }

    /**
     * Stops playback when the activity stops, so the clip does not keep playing in the background.
     */
    override fun onStop() {
        super.onStop()
        stopPlayingAudio()
    }

}
