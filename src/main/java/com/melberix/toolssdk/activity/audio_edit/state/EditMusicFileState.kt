/*
 * Drives an audio editing screen for one music file: it fetches the file or takes a local path,
 * lets the user trim it with a cut-out view, change speed and volume in steps, toggle fade in and
 * fade out, and undo or redo each change. Edits form a doubly linked chain of MusicActionStep
 * nodes whose head, currentActionStep, is mutated in place and snapshotted before each change.
 * Every preview, reanalysis and export builds a fresh AudioDispatcher from the file, appends the
 * same effects through addAudioProcessor, then adds its own sink: speaker output, a no-op
 * completion hook or a PCM file writer. The shared adp field and the isAnalyzingData and
 * isGenerateCanceled flags coordinate the UI thread with pool and playback threads. On confirm the
 * trimmed result is written, converted, uploaded and returned to the caller as an activity result.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaPlayer
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.melberix.toolssdk.R
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.activity.audio_edit.BaseRecordStateInterface
import com.melberix.toolssdk.databinding.ToolsdkViewstubMusicLoadingStatusBinding
import com.melberix.toolssdk.dsp.AudioDispatcher
import com.melberix.toolssdk.dsp.AudioEvent
import com.melberix.toolssdk.dsp.AudioProcessor
import com.melberix.toolssdk.dsp.FadeIn
import com.melberix.toolssdk.dsp.FadeOut
import com.melberix.toolssdk.dsp.GainProcessor
import com.melberix.toolssdk.dsp.io.android.AudioDispatcherFactory
import com.melberix.toolssdk.dsp.resample.RateTransposer
import com.melberix.toolssdk.func.logevent.AudioLogEventUtils
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.DownloadFileUtils
import com.melberix.toolssdk.utils.FormatConversionUtils
import com.melberix.toolssdk.view.customize.MusicCutOutView
import com.melberix.toolssdk.view.pop.CommonLoadingPop
import com.melberix.toolssdk.view.toast.ToastUtil
import com.lanreza.commonui.xpopup.core.BasePopupView
import java.io.File
import java.io.IOException

/**
 * Used as one state of AudioEditableActivity. updateUI reads the intent, wires every listener and
 * starts loading, and the other public methods rely on musicPath and originTotalDuration having
 * been filled by that load.
 */
class EditMusicFileState(activity: AudioEditableActivity) : BaseRecordStateInterface(activity) {

    /**
     * Remote URL from the intent, or a local path when isFromRecordState is set;
     * onlyChangeNameForResult returns it unchanged.
     */
    private var musicUrl = ""
    private var name = ""
    /**
     * Local file that every AudioDispatcher reads. loadMusicFile sets it either to musicUrl or to
     * the downloaded file.
     */
    private var musicPath = ""
    /**
     * Dispatcher of the most recent pass (preview, reanalysis or export). Each pass overwrites it,
     * and stopPlayingAudio stops and clears whatever it holds at that moment.
     */
    private var adp: AudioDispatcher? = null
    /**
     * Head of the edit history. This object stays the same and is mutated; older states are
     * reached through preStep and newer ones through nextStep.
     */
    private var currentActionStep = MusicActionStep()
    /**
     * Full length of the loaded file in milliseconds, as MediaPlayer reports it; used to measure
     * the cut-out range.
     */
    private var originTotalDuration = 0f
    /**
     * Set by the owner before updateUI. When true, musicUrl is already a local path, nothing is
     * downloaded, and exit and confirm hand over to the record flow.
     */
    var isFromRecordState = false
    /**
     * Thread running the speaker preview; stopPlayingAudio interrupts it.
     */
    private var playingThread: Thread? = null
    /**
     * Set when the user cancels generation or when export fails. The export and upload callbacks
     * check it so that no result is returned after a cancel.
     */
    private var isGenerateCanceled = false
    /**
     * True while an edit is being reanalysed. The completion or error callback passed from
     * playWithNewDbSPLData or loadDataFromUrl clears it.
     */
    private var isAnalyzingData = false
    private var loadingDialog: BasePopupView? = null
    /**
     * Loading and error overlay. It is non-null only while the overlay is attached, and exit and
     * confirm use that to tell that no audio is loaded.
     */
    private var statusBinding: ToolsdkViewstubMusicLoadingStatusBinding? = null


    /**
     * Views hidden while the overlay is shown and made visible again by dismissMusicDownloading.
     * showErrorContent shows only the name editor and confirm button from this list again.
     */
    private val showDownloadingViewList: List<View> = listOf(
        activity.dataBinding.ivRecover, activity.dataBinding.ivUndo,
        activity.dataBinding.editMusicName, activity.dataBinding.tvTotalDuration,
        activity.dataBinding.tvToEditPage, activity.dataBinding.musicEditLayout,
        activity.dataBinding.vMusicCutout, activity.dataBinding.bottomLayout,
        activity.dataBinding.btnCorrect, activity.dataBinding.musicEditGroup
    )

    /**
     * Stops the preview together with the screen.
     */
    override fun onStop() {
        super.onStop()
        stopPlayingAudio()
    }

    /**
     * Reads the extras, resets visibility, wires every control and starts loading the file.
     * Listeners that edit audio first record a history step, then change currentActionStep, then
     * reanalyse.
     */
    override fun updateUI() {
        musicUrl = activity.intent.getStringExtra("music_url") ?: ""
        name = activity.intent.getStringExtra("music_name") ?: ""
        activity.dataBinding.tvTitle.text = name
        initViewVisible()

        activity.dataBinding.ivExit.setImageResource(R.drawable.toolsdk_icon_close_2)
        // While the overlay is up nothing was loaded, so the screen closes without asking. If
        // there is any history, the save check runs for this state; otherwise a caller from the
        // record screen gets the check for ModifyRecordFileState.
        activity.dataBinding.ivExit.setOnClickListener {
            stopPlayingAudio()
            if (statusBinding != null) {
                activity.finish()
                return@setOnClickListener
            }
            if (currentActionStep.preStep != null || currentActionStep.nextStep != null) {
                activity.checkShowSaveDialogOrFinish(EditMusicFileState::class.java)
            }else if(isFromRecordState){
                activity.checkShowSaveDialogOrFinish(ModifyRecordFileState::class.java)
            } else {
                activity.finish()
            }
        }

        // Loading runs on the pool. Its success path fills musicPath and originTotalDuration,
        // which the listeners below rely on.
        loadDataFromUrl()
        // preSeconds holds the handle position at the start of a drag, so the end of the drag can
        // tell whether anything moved.
        activity.dataBinding.vMusicCutout.seekChangeListener = object : MusicCutOutView.SeekChangeListener {
            private var preSeconds = 0f
            override fun onSeekStart(seconds: Float) {
                preSeconds = seconds
            }

            @SuppressLint("SetTextI18n")
            override fun onSeekChange(seconds: Float) {
                // A move of more than 50 from the drag start stops the preview, e.g. going from 10
                // to 70 stops it but going from 10 to 40 does not. The duration text and speed
                // buttons are refreshed on every change because both depend on the cut-out length.
                val difSeconds = Math.abs(preSeconds - seconds)
                if (difSeconds > 50) {
                    stopPlayingAudio()
                    resetPlayState()
                }
                activity.dataBinding.tvTotalDuration.text = formatRecordFileDuration(getCurrentCutOutDuration().toFloat()).toString() + "s"
                checkFasterEnable()
                checkLowerEnable()
            }

            override fun onSeekEnd(seconds: Float) {
                // A tap without movement adds no history step.
                if (preSeconds == seconds) {
                    return
                }
                //音频剪辑点 改变 不播放音频，只以新的剪辑点生成新的trackView数据
                val preAction = generateNewStep()
                // The snapshot is taken before the new clip points are written, so the previous
                // step keeps the old points and undo can restore them.
                updateCurrentStepMusicClipMs()
                pointToNextStep(preAction)
                playWithNewDbSPLData()
                updateUndoRecoverStepsUI()
            }
        }

        activity.dataBinding.ivPlay.setOnClickListener {
            // No dispatcher, or a stopped one, means nothing is playing, so a tap starts the
            // preview; otherwise the tap stops it.
            if (adp == null || adp?.isStopped == true) {
                playMusic()
            } else {
                stopPlayingAudio()
                resetPlayState()
            }
        }

        activity.dataBinding.ivUndo.setOnClickListener {
            // Nothing to undo at the start of the chain.
            if (currentActionStep.preStep == null) {
                return@setOnClickListener
            }
            // preAction is a copy of the state being left, spliced into the chain in place of the
            // current node. The current node is then filled from the previous step through set,
            // and preAction goes on to checkToPlayMusic so clip points can be compared.
            val preAction = generateNewStep()
            currentActionStep.set(preAction.preStep!!)
            updateUndoRecoverStepsUI()
            // Every button and fade label is refreshed because the restored step can differ in any
            // field.
            checkFasterEnable()
            checkLowerEnable()
            checkLouderEnable()
            checkSofterEnable()
            checkFadeInOpen()
            checkFadeOutOpen()
            checkToPlayMusic(preAction)
        }
        activity.dataBinding.ivRecover.setOnClickListener {
            // Mirror of undo, moving towards the next step instead.
            if (currentActionStep.nextStep == null) {
                return@setOnClickListener
            }
            val preAction = generateNewStep()
            currentActionStep.set(preAction.nextStep!!)
            updateUndoRecoverStepsUI()
            checkFasterEnable()
            checkLowerEnable()
            checkLouderEnable()
            checkSofterEnable()
            checkFadeInOpen()
            checkFadeOutOpen()
            checkToPlayMusic(preAction)
        }
        // Dims on touch down and applies the change on release; see setOnClickListenerByTouch.
        activity.dataBinding.clickFasterArea.setOnClickListenerByTouch({
            activity.dataBinding.ivFaster.alpha = 0.3f
            activity.dataBinding.tvFaster.alpha = 0.3f
        }, {
            // isAnalyzingData blocks further edits while audio is being reanalysed. Both callbacks
            // that playWithNewDbSPLData passes to notifyDbSPLDataChanged clear it.
            if (isAnalyzingData) {
                return@setOnClickListenerByTouch
            }
            isAnalyzingData = true
            // The snapshot is taken before speed changes, so the previous step holds the old
            // speed. Speed moves by 20 per release, e.g. 100 becomes 120.
            val preAction = generateNewStep()
            activity.dataBinding.ivFaster.alpha = 1f
            activity.dataBinding.tvFaster.alpha = 1f
            currentActionStep.speed += changeUnitFrom2Tod
            // The check methods clamp speed to 0..200 and disable a button at a limit, e.g. 180
            // plus 20 reaches 200 and disables faster.
            checkLowerEnable()
            checkFasterEnable()
            updateStatus(preAction)
        })
        activity.dataBinding.clickLowerArea.setOnClickListenerByTouch({
            activity.dataBinding.ivLower.alpha = 0.3f
            activity.dataBinding.tvLower.alpha = 0.3f
        }, {
            if (isAnalyzingData) {
                return@setOnClickListenerByTouch
            }
            isAnalyzingData = true
            val preAction = generateNewStep()
            activity.dataBinding.ivLower.alpha = 1f
            activity.dataBinding.tvLower.alpha = 1f
            // Lowering subtracts 20, e.g. 20 becomes 0, which checkLowerEnable keeps at 0 while
            // disabling lower.
            currentActionStep.speed -= changeUnitFrom2Tod
            checkLowerEnable()
            checkFasterEnable()
            updateStatus(preAction)
        })
        activity.dataBinding.clickLouderArea.setOnClickListenerByTouch({
            activity.dataBinding.ivLouder.alpha = 0.3f
            activity.dataBinding.tvLouder.alpha = 0.3f
        }, {
            if (isAnalyzingData) {
                return@setOnClickListenerByTouch
            }
            isAnalyzingData = true
            val preAction = generateNewStep()
            activity.dataBinding.ivLouder.alpha = 1f
            activity.dataBinding.tvLouder.alpha = 1f
            // Volume also moves by 20 within 0..200; at 100 addAudioProcessor adds no gain
            // processor.
            currentActionStep.volume += changeUnitFrom2Tod
            checkSofterEnable()
            checkLouderEnable()
            updateStatus(preAction)
        })
        activity.dataBinding.clickSofterArea.setOnClickListenerByTouch({
            activity.dataBinding.ivSofter.alpha = 0.3f
            activity.dataBinding.tvSofter.alpha = 0.3f
        }, {
            if (isAnalyzingData) {
                return@setOnClickListenerByTouch
            }
            isAnalyzingData = true
            val preAction = generateNewStep()
            activity.dataBinding.ivSofter.alpha = 1f
            activity.dataBinding.tvSofter.alpha = 1f
            // Volume 20 minus 20 gives 0, where checkSofterEnable disables softer.
            currentActionStep.volume -= changeUnitFrom2Tod
            checkSofterEnable()
            checkLouderEnable()
            updateStatus(preAction)
        })
        activity.dataBinding.clickFadeInArea.setOnClickListener {
            if (isAnalyzingData) {
                return@setOnClickListener
            }
            isAnalyzingData = true
            val preAction = generateNewStep()
            // Fade toggles use ordinary clicks; like the other edits they record a step and
            // reanalyse.
            currentActionStep.fadeIn = !currentActionStep.fadeIn
            checkFadeInOpen()
            updateStatus(preAction)
        }
        activity.dataBinding.clickFadeOutArea.setOnClickListener {
            if (isAnalyzingData) {
                return@setOnClickListener
            }
            isAnalyzingData = true
            val preAction = generateNewStep()
            currentActionStep.fadeOut = !currentActionStep.fadeOut
            checkFadeOutOpen()
            updateStatus(preAction)
        }
        activity.dataBinding.clickRobotArea.setOnClickListener {
            // Reanalyses and replays with the current step without recording any history.
            playWithNewDbSPLData()

        }

        activity.dataBinding.btnCorrect.setOnClickListener {
            confirmMusicFile()
        }


    }


    /**
     * Shows the icon and label for the current fade-out flag; called after any change that may
     * alter it.
     */
    fun checkFadeOutOpen() {
        if (currentActionStep.fadeOut) {
            activity.dataBinding.ivFadeOut.setImageResource(R.drawable.toolsdk_icon_fade_out_open)
            activity.dataBinding.tvFadeOut.setText(R.string.toolsdk_fade_out_open)
        } else {
            activity.dataBinding.ivFadeOut.setImageResource(R.drawable.toolsdk_icon_fade_out_close)
            activity.dataBinding.tvFadeOut.setText(R.string.toolsdk_fade_out_close)
        }
    }

    /**
     * Shows the icon and label for the current fade-in flag, in the same way as checkFadeOutOpen.
     */
    fun checkFadeInOpen() {
        if (currentActionStep.fadeIn) {
            activity.dataBinding.ivFadeIn.setImageResource(R.drawable.toolsdk_icon_fade_in_open)
            activity.dataBinding.tvFadeIn.setText(R.string.toolsdk_fade_in_open)
        } else {
            activity.dataBinding.ivFadeIn.setImageResource(R.drawable.toolsdk_icon_fade_in_close)
            activity.dataBinding.tvFadeIn.setText(R.string.toolsdk_fade_in_close)
        }
    }

    /**
     * preAction is the state before undo or redo. Unchanged clip points mean only effects differ,
     * so the file is reanalysed before playing. Changed points are pushed to the cut-out view
     * first, and the preview plays from them without reanalysis.
     */
    fun checkToPlayMusic(preAction: MusicActionStep) {
        if (preAction.startMs == currentActionStep.startMs && preAction.endMs == currentActionStep.endMs) {
            //剪辑点 没改变，重新生成新的音频数据
            playWithNewDbSPLData()
        } else {
            activity.dataBinding.vMusicCutout.setStartMills(currentActionStep.startMs)
            activity.dataBinding.vMusicCutout.setEndMills(currentActionStep.endMs)
            playMusic()
        }
    }

    /**
     * Returns the edited audio to the caller. With the overlay up or no history, nothing is
     * generated: either only the name goes back, or the record flow takes over. Otherwise the
     * trimmed file is generated on the pool and uploaded, and its URL, local path, title and
     * millisecond duration become the result.
     */
    fun confirmMusicFile() {
        if (statusBinding != null) {
            if(isFromRecordState){
                AudioLogEventUtils.edit(true)
                activity.finish()
            }else {
                onlyChangeNameForResult()
            }
            return
        }
        if (currentActionStep.preStep == null && currentActionStep.nextStep == null) {
            //用户不编辑音频时，如果有修改音频名，就只返回新的音频名
            if(isFromRecordState){
                // Hands the confirm to the record flow's own button.
                activity.dataBinding.ivSure.performClick()
            }else {
                onlyChangeNameForResult()
            }
            return
        }
        // The preview is stopped first because export reuses adp.
        stopPlayingAudio()
        resetPlayState()
        // The cancel action only sets the flag and stops work; callbacks that arrive later see the
        // flag and return nothing.
        activity.showGeneratingMusicPop {
            isGenerateCanceled = true
            stopPlayingAudio()
            activity.uploadManager.destroy()
            activity.dismissGeneratingMusicPop()
        }
        // Cleared after the pop-up is shown, so an earlier cancel does not block this run.
        isGenerateCanceled = false
        //这里会执行耗时操作，因此放到异步线程执行
        generateNewMusicFile { newFilePath ->
            if (isGenerateCanceled) {
                //如果已经取消就不返回
                activity.dismissGeneratingMusicPop()
                return@generateNewMusicFile
            }
            // A null or empty path means export failed; the flag is set and a data-error toast is
            // shown.
            if (newFilePath.isNullOrEmpty()) {
                isGenerateCanceled = true
                activity.dismissGeneratingMusicPop()
                ToastUtil.showTopCenterShortToast(activity, "数据异常", 5)
                AudioLogEventUtils.edit(false, "数据异常")
            } else {
                // On upload success, the value the lambda receives is returned as music_url. The
                // trailing lambda handles failure and passes its error to the log event.
                activity.uploadManager.getTokenAndUploadFile(newFilePath, {
                    if (isGenerateCanceled) {
                        //这里主要是防止上传刚好生成成功后，用户点了取消按钮。这时候是不能返回数据给用户的
                        return@getTokenAndUploadFile
                    }
                    CMToolsThreadPoolUtil.post {
                        // MediaPlayer.prepare reads the file, so the duration is measured on the
                        // pool; the result is then set on the UI thread.
                        val dur = MediaPlayer().let {
                            it.setDataSource(newFilePath)
                            it.prepare()
                            it.duration
                        }

                        val intent = Intent()
                        intent.run {
                            putExtra("music_name", activity.dataBinding.tvTitle.text.trim().toString())
                            putExtra("music_url", it)
                            putExtra("music_path", newFilePath)
                            putExtra("music_duration", dur.toLong())
                        }
                        activity.runOnUiThread {
                            activity.dismissGeneratingMusicPop()
                            activity.setResult(Activity.RESULT_OK, intent)
                            activity.finish()
                            AudioLogEventUtils.edit(true)
                        }
                    }
                }) {
                    activity.dismissGeneratingMusicPop()
                    AudioLogEventUtils.edit(false, it)
                }
            }
        }
    }

    /**
     * Returns the original URL and path with duration 0, so only the title, which may have been
     * renamed, changes.
     */
    fun onlyChangeNameForResult() {
        val intent = Intent()
        intent.run {
            putExtra("music_name", activity.dataBinding.tvTitle.text.trim().toString())
            putExtra("music_url", musicUrl)
            putExtra("music_path", musicPath)
            putExtra("music_duration", 0L)
        }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
        //可能修改了音频的名称
        AudioLogEventUtils.edit(true)
    }

    /**
     * Shows the edit controls and the duration and hides the bottom bar and the edit-page link.
     * dismissMusicDownloading calls it after making the whole list visible, so these two stay
     * hidden.
     */
    fun initViewVisible() {
        activity.dataBinding.bottomLayout.visibility = View.GONE
        activity.dataBinding.tvToEditPage.visibility = View.GONE
        activity.dataBinding.musicEditGroup.visibility = View.VISIBLE
        activity.dataBinding.tvTotalDuration.visibility = View.VISIBLE
    }

    /**
     * Load chain: loadMusicFile runs on the pool; then, on the UI thread, the duration is read,
     * the clip points go into the current step, the overlay is removed, and a first analysis
     * starts the preview when done. Any failure along the chain shows the error overlay, whose
     * retry calls this again.
     */
    fun loadDataFromUrl() {
        CMToolsThreadPoolUtil.post {
            loadMusicFile({
                try {
                    // MediaPlayer throws IOException when the file cannot be played.
                    initTotalDuration()
                } catch (e: IOException) {
                    //下载的文件不是有效音频（如服务器返回了错误页），直接显示错误界面
                    showErrorContent()
                    return@loadMusicFile
                }
                // The first step stores the cut-out view's initial points, so undo and redo have
                // points to compare.
                updateCurrentStepMusicClipMs()
                dismissMusicDownloading()
                // Called on the UI thread here, which showEditLoadingDialog inside it needs.
                notifyDbSPLDataChanged(function = {
                    isAnalyzingData = false
                    //可以编辑音频了，默认播放一次
                    playMusic()
                }) {
                    //解析数据出错直接显示错误界面
                    activity.runOnUiThread {
                        showErrorContent()
                    }
                }
            }) {
                showErrorContent()
            }
        }
    }

    @Throws(IOException::class)
    fun initTotalDuration() {
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(musicPath)
        mediaPlayer.prepare()
        val mills = mediaPlayer.duration.toFloat()
        originTotalDuration = mills
        activity.dataBinding.vMusicCutout.totalSeconds = mills
        val cutoutSecond = activity.dataBinding.vMusicCutout.getCutoutSeconds(mills)
        activity.dataBinding.tvTotalDuration.text = formatRecordFileDuration(cutoutSecond).toString() + "s"
    }

    /**
     * 将当前剪辑的起止毫秒记录到当前步骤
     */
    fun updateCurrentStepMusicClipMs() {
        currentActionStep.startMs = activity.dataBinding.vMusicCutout.getStartMills()
        currentActionStep.endMs = activity.dataBinding.vMusicCutout.getEndMills()
    }

    /**
     * Shared tail of every speed, volume and fade edit: link preAction into the history, reanalyse
     * and replay, then refresh the undo and redo icons.
     */
    fun updateStatus(preAction: MusicActionStep) {
        pointToNextStep(preAction)
        playWithNewDbSPLData()
        updateUndoRecoverStepsUI()
    }

    /**
     * Stops the preview and reruns the effect chain over the whole file with the loading dialog
     * shown. Success clears the flag and starts the preview; failure clears it and shows a
     * data-error toast. The failure callback posts to the UI thread because actionFun calls it on
     * the pool thread.
     */
    fun playWithNewDbSPLData() {
        isAnalyzingData = true
        stopPlayingAudio()
        notifyDbSPLDataChanged(function = {
            isAnalyzingData = false
            playMusic()
        }, function1 = {
            activity.runOnUiThread {
                isAnalyzingData = false
                ToastUtil.showTopCenterShortToast(activity, "数据异常", 5)
            }
        })
    }

    /**
     * Clamps volume at 0 and greys out softer there.
     */
    fun checkSofterEnable() {
        if (currentActionStep.volume <= 0) {
            currentActionStep.volume = 0
            activity.dataBinding.clickSofterArea.isEnabled = false
            activity.dataBinding.ivSofter.alpha = 0.3f
            activity.dataBinding.tvSofter.alpha = 0.3f
        } else {
            activity.dataBinding.clickSofterArea.isEnabled = true
            activity.dataBinding.ivSofter.alpha = 1f
            activity.dataBinding.tvSofter.alpha = 1f
        }
    }

    /**
     * Clamps volume at 200 and greys out louder there.
     */
    fun checkLouderEnable() {
        if (currentActionStep.volume >= 200) {
            currentActionStep.volume = 200
            activity.dataBinding.clickLouderArea.isEnabled = false
            activity.dataBinding.ivLouder.alpha = 0.3f
            activity.dataBinding.tvLouder.alpha = 0.3f
        } else {
            activity.dataBinding.clickLouderArea.isEnabled = true
            activity.dataBinding.ivLouder.alpha = 1f
            activity.dataBinding.tvLouder.alpha = 1f
        }
    }

    /**
     * Lower is greyed out at speed 0, or when the current cut-out length times 1.2 exceeds 300000,
     * e.g. 260000 gives 312000 and disables it.
     */
    fun checkLowerEnable() {
        if (currentActionStep.speed <= 0) {
            currentActionStep.speed = 0
            activity.dataBinding.clickLowerArea.isEnabled = false
            activity.dataBinding.ivLower.alpha = 0.3f
            activity.dataBinding.tvLower.alpha = 0.3f
        } else if (getCurrentCutOutDuration() * 1.2f > 300000.0) {
            //如果时长超过5分钟了
            activity.dataBinding.clickLowerArea.isEnabled = false
            activity.dataBinding.ivLower.alpha = 0.3f
            activity.dataBinding.tvLower.alpha = 0.3f
        } else {
            activity.dataBinding.clickLowerArea.isEnabled = true
            activity.dataBinding.ivLower.alpha = 1f
            activity.dataBinding.tvLower.alpha = 1f
        }
    }

    /**
     * Faster is greyed out at speed 200, or when the length times 0.8 drops below 500, e.g. 600
     * gives 480 and disables it.
     */
    fun checkFasterEnable() {
        if (currentActionStep.speed >= 200) {
            currentActionStep.speed = 200
            activity.dataBinding.clickFasterArea.isEnabled = false
            activity.dataBinding.ivFaster.alpha = 0.3f
            activity.dataBinding.tvFaster.alpha = 0.3f
        } else if (getCurrentCutOutDuration() * 0.8f < 500.0) {
            //如果时长不到0.5s了
            activity.dataBinding.clickFasterArea.isEnabled = false
            activity.dataBinding.ivFaster.alpha = 0.3f
            activity.dataBinding.tvFaster.alpha = 0.3f
        } else {
            activity.dataBinding.clickFasterArea.isEnabled = true
            activity.dataBinding.ivFaster.alpha = 1f
            activity.dataBinding.tvFaster.alpha = 1f
        }
    }

    /**
     * Cut-out length from the view scaled by the step's speed factor; both limits above use it.
     */
    fun getCurrentCutOutDuration(): Double {
        return activity.dataBinding.vMusicCutout.getCutoutSeconds(originTotalDuration) * currentActionStep.getSpeedFactor()
    }

    /**
     * Makes preAction, the snapshot from generateNewStep, the step before the current node and
     * drops the redo chain, so after an edit the former next steps can no longer be reached.
     */
    fun pointToNextStep(preAction: MusicActionStep) {
        //note 每次先赋值nextStep
        preAction.nextStep = currentActionStep
        currentActionStep.nextStep = null
        currentActionStep.preStep = preAction
    }

    /**
     * Copies the current node and splices the copy into the chain in its place, rewiring both
     * neighbours to point at the copy. Callers then either link it behind the mutated current node
     * (an edit) or read its neighbours to move (undo and redo).
     */
    fun generateNewStep(): MusicActionStep {
        val preAction = MusicActionStep(currentActionStep)
        preAction.nextStep = currentActionStep.nextStep
        preAction.preStep = currentActionStep.preStep
        preAction.preStep?.nextStep = preAction
        preAction.nextStep?.preStep = preAction
        return preAction
    }

    /**
     * 更新 undo recover step状态图标
     */
    fun updateUndoRecoverStepsUI() {
        // Icons only; the undo and redo listeners check the chain themselves.
        if (currentActionStep.preStep != null) {
            activity.dataBinding.ivUndo.setImageResource(R.drawable.toolsdk_icon_undo)
        } else {
            activity.dataBinding.ivUndo.setImageResource(R.drawable.toolsdk_icon_undo_disabble)
        }
        if (currentActionStep.nextStep != null) {
            activity.dataBinding.ivRecover.setImageResource(R.drawable.toolsdk_icon_recover)
        } else {
            activity.dataBinding.ivRecover.setImageResource(R.drawable.toolsdk_icon_recover_disabble)
        }
    }

    /**
     * 停止播放音频
     */
    fun stopPlayingAudio() {
        // Interrupting only signals the preview thread; the dispatcher is stopped separately, and
        // adp is cleared only when it was still running.
        playingThread?.interrupt()
        if (adp != null && adp?.isStopped == false) {
            adp?.stop()
            adp = null
        }
    }


    /**
     * 将播放按钮回归到初始状态
     */
    fun resetPlayState() {
        activity.dataBinding.ivPlay.setImageResource(R.drawable.toolsdk_icon_play)
    }

    fun showStopPlayingState() {
        activity.dataBinding.ivPlay.setImageResource(R.drawable.toolsdk_icon_stop)
    }


    /**
     * Resolves musicPath and calls success or error on the UI thread. From the record screen the
     * URL is used as it is. A URL starting with http in any case is downloaded into the cache dir
     * under a time-based name, and anything else is an error.
     */
    fun loadMusicFile(success: () -> Unit, error: () -> Unit) {
        val fileName = "music_" + System.currentTimeMillis()
        // The name is appended to the result of fileCacheDir as it is; no separator is added here.
        val filePath = activity.fileCacheDir.invoke() + fileName
        //从录制页面过来时，musicUrl即为本地路径，不需要下载
        if (isFromRecordState) {
            musicPath = musicUrl
            activity.runOnUiThread {
                success.invoke()
            }
            return
        }
        if (musicUrl.lowercase().startsWith("http")) {
            activity.runOnUiThread {
                showMusicDownloading()
            }
            DownloadFileUtils.downloadFile(musicUrl, filePath, { _, _, _ -> }, { file ->
                musicPath = file?.path ?: filePath
                activity.runOnUiThread {
                    success.invoke()
                }
            }, { e ->
                activity.runOnUiThread {
                    error.invoke()
                }
                e.printStackTrace()
            })
        } else {
            activity.runOnUiThread {
                error.invoke()
            }
        }
    }


    /**
     *通知dbSPLData数据重新生成，同时启动音频播放
     */
    fun notifyDbSPLDataChanged(isOn: Boolean = true, function: () -> Unit = {}, function1: () -> Unit) {
        if (isOn) {
            //不能在异步线程，显示 弹框
            showEditLoadingDialog()
            CMToolsThreadPoolUtil.post {
                actionFun(function1, function)
                activity.dataBinding.root.postDelayed({
                    dismissLoadDialog()
                }, 500L)
            }
        } else {
            actionFun(function1, function)
        }
    }

    /**
     * Runs the effect chain over the file with a no-op sink whose processingFinished posts
     * function to the UI thread. Any exception while building or running calls function1 on the
     * current thread, not on the UI thread.
     */
    private fun actionFun(function1: () -> Unit, function: () -> Unit) {
        try {
            adp = getAudioDispatcher()
            addAudioProcessor()
            adp?.addAudioProcessor(object : AudioProcessor {
                override fun process(audioEvent: AudioEvent): Boolean {
                    return true
                }

                override fun processingFinished() {
                    activity.runOnUiThread {
                        function.invoke()
                    }
                }
            })
            adp?.run()
        } catch (e: Exception) {
            e.printStackTrace()
            function1.invoke()
        }
    }


    /**
     * Reads musicPath at 44100 Hz. The buffer size is twice the AudioRecord minimum for mono
     * 16-bit at that rate, e.g. a minimum of 3584 gives 7168.
     */
    fun getAudioDispatcher(): AudioDispatcher {
        val size = 2 * AudioRecord.getMinBufferSize(44100,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT)
        return AudioDispatcherFactory.fromPipe(activity, Uri.fromFile(File(musicPath)), 0.0, -1.0, 44100, size, 0)
    }

    /**
     * Plays the current cut-out range through an AudioTrack on a new thread. The range is read on
     * the UI thread before the thread starts, and the UI changes for start and end are posted
     * back.
     */
    fun playMusic() {
        stopPlayingAudio()
        val actionWhenStart: () -> Unit = {
            activity.dataBinding.vMusicCutout.playingState()
            showStopPlayingState()
        }

        val actionWhenInterrupt: () -> Unit = {
            //播放完成或中断时，将剪辑视图以及播放按钮回归到初始状态
            activity.dataBinding.vMusicCutout.cutoutState()
            resetPlayState()
        }
        val startMills = activity.dataBinding.vMusicCutout.getStartMills()
        val endMills = activity.dataBinding.vMusicCutout.getEndMills()
        playingThread = Thread {
            try {
                adp = getAudioDispatcher()
                val playingAudioFormat = adp?.format ?: return@Thread
                // The AudioTrack minimum is in bytes, and dividing by bytes per sample gives
                // samples, e.g. 4096 bytes at 16 bits is 2048; it is multiplied back when the
                // track is built.
                val minBuffer = AudioTrack.getMinBufferSize(playingAudioFormat.sampleRate.toInt(), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT) / (playingAudioFormat.sampleSizeInBits / 8)
                addAudioProcessor()
                adp?.addAudioProcessor(object : AudioProcessor {
                    private var audioTrack: AudioTrack? = null

                    override fun process(audioEvent: AudioEvent): Boolean {
                        // timeStamp is in seconds. Events before the start are skipped without
                        // output, and the first event past the end stops the dispatcher.
                        val currentMills = audioEvent.timeStamp * 1000
                        if (currentMills < startMills) {
                            return true
                        }
                        if (currentMills > endMills) {
                            //超过剪辑终点，停止播放
                            adp?.stop()
                            return false
                        }
                        // The track is created on the first in-range event, so the stop icon
                        // appears only when sound starts.
                        if (audioTrack == null) {
                            audioTrack = AudioTrack(AudioManager.STREAM_MUSIC, playingAudioFormat.sampleRate.toInt(),
                                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                                minBuffer * (playingAudioFormat.sampleSizeInBits / 8), AudioTrack.MODE_STREAM)
                            audioTrack?.play()
                            activity.runOnUiThread {
                                actionWhenStart.invoke()
                            }
                        }
                        val audioFloats: FloatArray = audioEvent.floatBuffer
                        val audioShorts = ShortArray(audioFloats.size)
                        for (i in audioFloats.indices) {
                            // Float samples are scaled to 16-bit, e.g. 0.5 becomes 16383 and -1.0
                            // becomes -32767.
                            audioShorts[i] = (32767.0f * audioFloats[i]).toInt().toShort()
                        }
                        audioTrack?.write(audioShorts, 0, audioShorts.size)
                        return true
                    }

                    override fun processingFinished() {
                        // Runs both on normal end and after stop, so the view and button are reset
                        // either way; if no event was in range, the track was never built.
                        audioTrack?.stop()
                        audioTrack?.release()
                        activity.runOnUiThread {
                            actionWhenInterrupt.invoke()
                        }
                    }
                })
                adp?.run()
            } catch (e: Exception) {
                // A failure to open or run the file also resets the view and button.
                e.printStackTrace()
                activity.runOnUiThread {
                    actionWhenInterrupt.invoke()
                }
            }
        }
        playingThread?.let { it.start() }
    }

    /**
     * Appends the effects for the current step to adp in a fixed order: speed change, gain, fade
     * in, fade out. Speed and volume at 100 add nothing. The caller appends its own sink
     * afterwards, so the sink receives the processed audio.
     */
    fun addAudioProcessor() {
        activity.dataBinding.vMusicCutout.changeCountFactor(currentActionStep.getSpeedFactor())
        if (currentActionStep.speed != 100) {
            adp?.addAudioProcessor(RateTransposer(currentActionStep.getSpeedFactor()))
        }

        if (currentActionStep.volume != 100) {
            adp?.addAudioProcessor(GainProcessor(currentActionStep.getVolumeFactor()))
        }

        val startMills = activity.dataBinding.vMusicCutout.getStartMills(originTotalDuration)
        val endMills = activity.dataBinding.vMusicCutout.getEndMills(originTotalDuration)
        val cutoutMills = (endMills - startMills).toDouble()
        // Fade length in seconds: half the cut-out when it is 3 s or shorter, e.g. 2000 ms gives
        // 1.0 s; otherwise 3 s.
        val fadeMills = if (cutoutMills <= 3 * 1000) {
            cutoutMills / 2000
        } else {
            3.0
        }
        if (currentActionStep.fadeIn) {
            // Fade in starts at the clip start in seconds, cut to one decimal, e.g. 12345 ms gives
            // 12.3. Fade out starts fadeMills before the clip end, e.g. an end of 60000 ms with a
            // 3 s fade gives 57.0.
            adp?.addAudioProcessor(FadeIn(fadeMills, rangeNumber(startMills / 1000.0)))
        }
        if (currentActionStep.fadeOut) {
            adp?.addAudioProcessor(FadeOut(fadeMills, rangeNumber((endMills / 1000.0) - fadeMills)))
        }
    }

    /**
     * 生成新的音频文件
     * @param success 结果回调，失败时为null
     */
    fun generateNewMusicFile(success: (newPath: String?) -> Unit) {
        CMToolsThreadPoolUtil.post {
            try {
                val fileName = "music_" + System.currentTimeMillis()
                val filePath = activity.fileCacheDir.invoke() + fileName
                val rawFilePath = filePath + ".wav"
                val mp3FilePath = filePath + ".mp3"
                val randomAccessFile = activity.generateRandomAccessFile(rawFilePath)
                val audioDispatcher = getAudioDispatcher()
                adp = audioDispatcher
                val audioFormat = audioDispatcher.format
                val interceptStartMills = activity.dataBinding.vMusicCutout.getStartMills()
                val interceptEndMills = activity.dataBinding.vMusicCutout.getEndMills()
                // Clip bounds are turned into sample indexes, e.g. 1500 ms at 44100 Hz is 66150.
                val interceptBottom = (interceptStartMills * audioFormat.sampleRate / 1000).toLong()
                val interceptTop = (interceptEndMills * audioFormat.sampleRate / 1000).toLong()
                addAudioProcessor()
                adp?.addAudioProcessor(object : AudioProcessor {
                    override fun processingFinished() {
                        try {
                            // The file is closed before the conversion task reads it; the
                            // conversion runs as a separate pool task.
                            randomAccessFile.close()
                            CMToolsThreadPoolUtil.post {
                                //保存文件
                                FormatConversionUtils.pcmToWav(rawFilePath, mp3FilePath, audioFormat)
                                activity.runOnUiThread {
                                    success.invoke(mp3FilePath)
                                }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            activity.runOnUiThread {
                                success.invoke(null)
                            }
                        }
                    }

                    override fun process(audioEvent: AudioEvent): Boolean {
                        //只写入剪辑范围内的采样
                        val sampleIndex = audioEvent.samplesProcessed
                        // An event is written when its samplesProcessed count falls inside the
                        // bounds, so whole buffers are kept or dropped.
                        if (sampleIndex in interceptBottom..interceptTop) {
                            val audioFloats: FloatArray = audioEvent.floatBuffer
                            val audioBytes = ByteArray(audioFloats.size * 2)
                            for (i in audioFloats.indices) {
                                val sample = (32767.0f * audioFloats[i]).toInt().toShort().toInt()
                                // Low byte first, e.g. -2 is written as 0xFE then 0xFF.
                                audioBytes[2 * i] = (sample and 0xff).toByte()
                                audioBytes[2 * i + 1] = ((sample shr 8) and 0xff).toByte()
                            }
                            randomAccessFile.write(audioBytes)
                        }
                        return true
                    }
                })
                adp?.run()
            } catch (e: Exception) {
                activity.runOnUiThread {
                    success.invoke(null)
                }
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun View.setOnClickListenerByTouch(onEvent: (view: View) -> Unit, action: (view: View) -> Unit) {
        this.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    onEvent.invoke(view)
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    action.invoke(view)
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener true
        }
    }

    fun dismissLoadDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Replaces any dialog that is showing with a new one; call this on the UI thread.
     */
    fun showEditLoadingDialog(prompt: String = "音频调节中...") {
        if (loadingDialog != null && loadingDialog?.isShow == true) {
            dismissLoadDialog()
            loadingDialog = null
        }
        loadingDialog = CommonLoadingPop.generateXPop(activity, prompt)
        loadingDialog?.show()
    }


    /**
     * Hides the editor behind the overlay in its loading state and disables the title area.
     */
    fun showMusicDownloading() {
        showDownloadingViewList.forEach {
            it.visibility = View.GONE
        }
        activity.dataBinding.clickTitleArea.isEnabled = false
        checkStatusBindingInited()
        statusBinding?.groupLoading?.visibility = View.VISIBLE
        statusBinding?.groupShowError?.visibility = View.GONE
    }

    /**
     * Inflates the overlay once, full size, on top of the root; dismissMusicDownloading removes it
     * and clears the field.
     */
    fun checkStatusBindingInited() {
        if (statusBinding == null) {
            statusBinding = ToolsdkViewstubMusicLoadingStatusBinding.inflate(activity.layoutInflater)
            statusBinding?.root?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            activity.dataBinding.root.addView(statusBinding?.root)
        }
    }

    /**
     * Shows the overlay's error group. The name editor and confirm button stay visible so a rename
     * can still be returned. When isRetry is true the button reloads; otherwise it closes the
     * screen.
     */
    fun showErrorContent(prompt: String = "下载失败，请点击重试", isRetry: Boolean = true) {
        showDownloadingViewList.forEach {
            it.visibility = View.GONE
        }
        activity.dataBinding.clickTitleArea.isEnabled = true
        checkStatusBindingInited()
        activity.dataBinding.editMusicName.visibility = View.VISIBLE
        activity.dataBinding.btnCorrect.visibility = View.VISIBLE
        statusBinding?.groupShowError?.visibility = View.VISIBLE
        statusBinding?.groupLoading?.visibility = View.GONE
        statusBinding?.tvErrorText?.text = prompt
        statusBinding?.tvRetry?.text = if (isRetry) "点击重试" else "退出"
        statusBinding?.tvRetry?.setOnClickListener {
            if (isRetry) {
                loadDataFromUrl()
            } else {
                activity.finish()
            }
        }
    }

    /**
     * Reverses showMusicDownloading: shows the list, lets initViewVisible hide the two views that
     * stay off, and removes the overlay, which marks the audio as loaded.
     */
    fun dismissMusicDownloading() {
        showDownloadingViewList.forEach {
            it.visibility = View.VISIBLE
        }
        activity.dataBinding.clickTitleArea.isEnabled = true
        initViewVisible()
        if (statusBinding != null) {
            activity.dataBinding.root.removeView(statusBinding?.root)
            statusBinding = null
        }
    }


    /**
     * Truncates towards zero to one decimal through an Int, e.g. 12.345 gives 12.3 and -0.25 gives
     * -0.2.
     */
    fun rangeNumber(double: Double): Double {
        var valueString = (double * 10).toInt().toString()
        return valueString.toInt().toDouble() / 10
    }

    /**
     * Step for speed and volume per press; both run from 0 to 200, and 100 means unchanged.
     */
    private val changeUnitFrom2Tod: Int = 20

    /**
     * Converts milliseconds to seconds with one decimal: values up to 500 round up and larger ones
     * round down, e.g. 340 gives 0.4 and 1234 gives 1.2.
     */
    fun formatRecordFileDuration(mills: Float): Double {
        val secondMills = mills / 100
        return (if (mills <= 500) {
            Math.ceil(secondMills.toDouble()).toFloat()
        } else {
            Math.floor(secondMills.toDouble()).toFloat()
        }).toDouble() / 10
    }
}
