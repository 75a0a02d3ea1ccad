/*
 * Records microphone audio over a background image, shows the elapsed time against a 180-tick
 * limit, and hands a finished recording to an upload preview screen. Tapping record checks the
 * permission and calls startRecording, which starts the recorder and a timer helper whose ticks
 * drive setRecordingTimeView. Recording ends through the stop icon, the limit, lifecycle callbacks
 * or an error. The recorder then reports back through recordFinally, which either discards a short
 * file or keeps it and opens the preview. Kept files are tracked in recordFiles and deleted when
 * the fragment is destroyed.
 */
package com.melberix.lunar.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import cn.melberix.cuaudio.CuAudioRecorder
import cn.melberix.cuaudio.CuAudioRecorderListener
import com.melberix.interact_video.utils.click
import com.melberix.live.R
import com.melberix.lunar.bean.NewMediaCheckData
import com.melberix.lunar.databinding.FragmentAudioControlBinding
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.util.RecordTimeHelper
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SystemUtil
import com.melberix.lunar.util.loadTopCrop
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.CuConvertUtils
import java.io.File
import java.util.ArrayList
import java.util.Formatter

/**
 * As the CuAudioRecorderListener, this fragment receives the recorder's errors and finished files
 * through recordError and recordFinally.
 */
class RecordAudioControlFragment : InterceptBackBaseFragment2(), CuAudioRecorderListener {
    private var cuAudioRecorder: CuAudioRecorder? = null
    private var recordTimeHelper: RecordTimeHelper? = null
    /**
     * This is the limit in timer ticks, which setRecordingTimeView formats as seconds, so 180
     * auto-stops at 03:00; a value of 0 or less disables both the time text and the auto-stop.
     */
    private var countDownTime = 180
    private var binding: FragmentAudioControlBinding? = null
    private var imageUrl: String? = null
    /**
     * Holds every accepted recording; onDestroy deletes them, so each file lasts only as long as
     * this fragment, even though the preview receives its path.
     */
    private val recordFiles: MutableList<File> = ArrayList()

    override fun contentViewId(): Int {
        return R.layout.fragment_audio_control
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Binding stays null when the view is null, which is why every later view access uses safe
        // calls.
        binding = view?.run { FragmentAudioControlBinding.bind(this) }
        imageUrl = arguments?.getString("image_url")
        binding?.ivBg?.loadTopCrop(
            imageUrl,
            if (ScreenUtils.isPad(context)) R.drawable.icon_share_default_bg else R.drawable.icon_share_default_bg_phone
        )
        // Starts in the idle state, with the record button shown and the waveforms and time
        // hidden; init=true applies the tablet sizing once.
        changeRecordStatusUi(false, true)

        // Asks for the permission up front with no callback; the grant is acted on only when
        // record is tapped.
        checkPermission()
        // Passing true keeps the loading indicators visible while the recorder finishes and
        // recordFinally navigates to the preview.
        binding?.ivRecording?.click {
            stopRecording(true)
        }
        binding?.ivRecord?.click {
            checkPermission {
                if (it) {
                    startRecording()
                }
            }
        }
        binding?.ivBack?.click {
            onBackPressed()
        }
    }


    /**
     * The recorder and timer helper are created once and then reused; if context is null, the
     * recorder stays null, startRecord yields null rather than true, and nothing changes.
     */
    fun startRecording() {
        if (this.cuAudioRecorder == null) {
            this.cuAudioRecorder = context?.run {
                CuAudioRecorder(this).apply {
                    setAudioRecorderListener(this@RecordAudioControlFragment)
                }
            }
        }
        // The screen is kept on and the UI switched only when the recorder reports a successful
        // start.
        if (this.cuAudioRecorder?.startRecord() == true) {
            setKeepScreenOn(true)
            if (this.recordTimeHelper == null) {
                this.recordTimeHelper = RecordTimeHelper().apply {
                    recordTimeListener { i ->
                        setRecordingTimeView(i)
                    }
                }
            }
            this.recordTimeHelper?.startRecorder()
            changeRecordStatusUi(true)
        }
    }

    fun setKeepScreenOn(keep: Boolean) {
        binding?.root?.keepScreenOn = keep
    }

    @SuppressLint("SetTextI18n")
    fun setRecordingTimeView(recordingTime: Int) {
        if (this.countDownTime > 0) {
            val minute = recordingTime / 60
            val second = recordingTime % 60
            // For example, tick 125 gives minute 2 and second 5, shown as "02:05"; minute % 60
            // wraps past an hour.
            binding?.tvTime?.text = Formatter().format("%02d:%02d", minute % 60, second % 60)
                .toString()
        }
        // Remaining ticks; tick 175 with limit 180 leaves 5, so the text turns red, while tick 181
        // leaves -1 and the text goes back to white.
        val max: Int = this.countDownTime - recordingTime
        if (max in 0..5) {
            binding?.tvTime?.setTextColor(resources.getColor(cn.melberix.cv.imview.R.color.color_EB4534))
        } else {
            binding?.tvTime?.setTextColor(resources.getColor(R.color.white))
        }
        // Stop automatically once the countdown limit is reached
        if (this.countDownTime > 0 && recordingTime == this.countDownTime) {
            val mHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
            val mRecorderRunnable = Runnable {
                stopRecording()
            }
            mHandler.postDelayed(mRecorderRunnable, 500)
        }

    }


    /**
     * Leaving the screen stops any recording; a stopped file still reaches recordFinally.
     */
    override fun onPause() {
        super.onPause()
        stopRecording()
    }


    /**
     * showRecordIcon switches between the recording controls and the record button, isLoading
     * toggles the loading views independently, and the waveform animations play only while
     * recording.
     */
    fun changeRecordStatusUi(showRecordIcon: Boolean, init: Boolean = false, isLoading: Boolean = false) {
        this.binding?.ivRecording?.visibility = if (showRecordIcon) View.VISIBLE else View.GONE
        this.binding?.laLeft?.visibility = if (showRecordIcon) View.VISIBLE else View.GONE
        this.binding?.laRight?.visibility = if (showRecordIcon) View.VISIBLE else View.GONE
        this.binding?.clBottomBg?.visibility = if (showRecordIcon) View.VISIBLE else View.GONE
        this.binding?.ivRecord?.visibility = if (showRecordIcon) View.GONE else View.VISIBLE
        binding?.tvTime?.visibility = if (showRecordIcon) View.VISIBLE else View.GONE

        binding?.ivRecordLoading?.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding?.prRecordLoading?.visibility = if (isLoading) View.VISIBLE else View.GONE
        // Tablet animation and widths are set only on the init call, so the layout params are not
        // reapplied on each state change.
        if (init && SystemUtil.isPad(context)) {
            binding?.laLeft?.setAnimation("lottie/audio_check_pad.json")
            binding?.laRight?.setAnimation("lottie/audio_check_pad.json")
            binding?.laLeft?.updateLayoutParams {
                this.width = CuConvertUtils.dp2px(282F)
            }
            binding?.laRight?.updateLayoutParams {
                this.width = CuConvertUtils.dp2px(282F)
            }
            binding?.clBottomBgLeft?.updateLayoutParams {
                this.width = CuConvertUtils.dp2px(28F)
            }
            binding?.clBottomBgRight?.updateLayoutParams {
                this.width = CuConvertUtils.dp2px(28F)
            }
        }
        if (showRecordIcon) {
            binding?.laLeft?.playAnimation()
            binding?.laRight?.playAnimation()
        } else {
            binding?.laLeft?.pauseAnimation()
            binding?.laRight?.pauseAnimation()
        }

    }

    /**
     * This is safe to call before any recording exists, since every member is nullable; the
     * resulting file arrives later via recordFinally.
     */
    fun stopRecording(requestPreview: Boolean = false) {
        setKeepScreenOn(false)
        changeRecordStatusUi(requestPreview, false, requestPreview)
        recordTimeHelper?.stopRecorder()
        cuAudioRecorder?.stopRecord()
    }

    fun pauseRecording() {
        setKeepScreenOn(false)
        cuAudioRecorder?.pauseRecord()
        recordTimeHelper?.pauseRecorder()
    }

    fun resumeRecording() {
        setKeepScreenOn(true)
        cuAudioRecorder?.resumeRecord()
        recordTimeHelper?.resumeRecorder()
    }

    /**
     * Temporary recordings are removed before the timer is released, because the preview no longer
     * needs them once this fragment is gone.
     */
    override fun onDestroy() {
        recordFiles.forEach {
            it.delete()
        }
        recordTimeHelper?.release()
        recordTimeHelper = null
        super.onDestroy()
    }

    /**
     * launchWhenResumed delays the transaction until the fragment is resumed, so commit never runs
     * while it is paused; the preview replaces this fragment on the back stack.
     */
    fun intoPreview(file: File) {
        lifecycleScope.launchWhenResumed {
            parentFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    UploadFileFragment.newInstance(
                        arrayListOf(
                            NewMediaCheckData(3, file.absolutePath, imageUrl)
                        ),
                        true
                    )
                )
                .addToBackStack("noeditor")
                .commit()
        }
    }

    /**
     * When context is null, neither the request nor the callback runs; the callback receives the
     * grant result.
     */
    fun checkPermission(result: ((check: Boolean) -> Unit)? = null) {
        context?.run {
            RequestPermissionHelperV2.requestPermission(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                "需要打开您的录音权限",
                "开启后可进行声音录制"
            ) {
                result?.invoke(it)
            }
        }
    }

    override fun initData() {
    }


    /**
     * Returning to this screen, for example from the preview, also stops recording and restores
     * the idle UI.
     */
    override fun onResume() {
        super.onResume()
        stopRecording()
    }

    /**
     * While recording, back pauses first and asks: the primary action exits through the base
     * handler and discards the session, while the secondary action resumes the recorder and timer.
     */
    override fun onBackPressed() {
        if (cuAudioRecorder?.isRecording() == true) {
            pauseRecording()
            CvCommonCenterPopupViewV2.showPopup(
                context,
                CvCommonCenterPopupViewV2.getDefaultPopupOptions().isViewMode(true).isDestroyOnDismiss(true),
                PopupViewParams(
                    headIconType = PopupViewParams.PopupHeadIconType.TYPE_NONE,
                    title = "退出将不会保存录制的语音哦～",
                    primaryCallback = { super.onBackPressed() },
                    secondaryText = "继续录制",
                    secondaryCallback = { resumeRecording() },
                    primaryText = "仍要退出"
                )
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The error text is ignored; the user sees a generic toast and the UI returns to idle.
     */
    override fun recordError(e: String) {
        toastError("录制出错了")
        stopRecording()
    }

    override fun recordFinally(file: File?) {
        // A null file or an unknown duration becomes 0 and is therefore treated as too short.
        val recordFileDuration = cuAudioRecorder?.getRecordFileDuration(file) ?: 0L
        // Durations of 1000 or less are rejected, and the file is deleted so it never reaches
        // recordFiles.
        if (recordFileDuration <= 1000) {
            toastError("录制时间太短啦")
            file?.delete()
            stopRecording()
            return
        }
        file?.run {
            recordFiles.add(this)
            intoPreview(this)
        }
    }

    companion object {

        /**
         * The URL is stored under "image_url", which initView reads back for the background and
         * passes on to the preview.
         */
        fun newInstance(imageUrl: String): RecordAudioControlFragment {
            val fragment = RecordAudioControlFragment()
            fragment.arguments = Bundle().apply {
                putString("image_url", imageUrl)
            }
            return fragment
        }
    }
}
