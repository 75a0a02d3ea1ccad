/*
 * Runs an audio screen that records or edits a file, handing screen behaviour to a swappable state
 * object. Assigning currentState immediately redraws the screen through that state's updateUI.
 * onCreate hides the system bars, inflates the binding, picks the first state from the intent
 * extras, pads the layout for a notch and wires the title editor. A coroutine collects call-state
 * events and, when a call starts, closes the page during the countdown or stops the recording.
 * Leaving goes through a confirm popup chosen by state class, and onDestroy deletes the cache
 * directory that generateRandomAccessFile writes into.
 */
package com.melberix.toolssdk.activity.audio_edit

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import com.melberix.toolssdk.activity.audio_edit.state.EditMusicFileState
import com.melberix.toolssdk.activity.audio_edit.state.ModifyRecordFileState
import com.melberix.toolssdk.activity.audio_edit.state.RecordingState
import com.melberix.toolssdk.activity.audio_edit.state.TimerCountDownState
import com.melberix.toolssdk.cpp.consts.CTConstType
import com.melberix.toolssdk.databinding.ToolsdkActivityRecordWithEditableBinding
import com.melberix.toolssdk.dsp.AudioEvent
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.func.record.RecordConflictUtils
import com.melberix.toolssdk.func.viewmodel.CTGlobalVM
import com.melberix.toolssdk.image_selector.utils.FileUtils
import com.melberix.toolssdk.ljwx.web.jsobject.dialogjs.CommonInputPopV2
import com.melberix.toolssdk.manager.CMTUploadManager
import com.melberix.toolssdk.model.dsbridge.TextInputOptions
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager
import com.melberix.toolssdk.view.pop.CommonConfirmPop
import com.melberix.toolssdk.view.pop.GeneratingMusicLFullScreenPop
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation

import java.io.File
import java.io.RandomAccessFile

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioEditableActivity : AppCompatActivity() {
    lateinit var dataBinding: ToolsdkActivityRecordWithEditableBinding

    /**
     * This is a lambda so cacheDir is read when it is called, because the Context is not attached
     * yet while fields are being initialized. The trailing slash is required because
     * generateRandomAccessFile appends the file name directly.
     */
    val fileCacheDir: () -> String = { "${cacheDir.absolutePath}/tools_sdk/music_file_cache/" }
    val uploadManager = CMTUploadManager()
    /**
     * Every assignment, even of the same state, runs updateUI on the new value. Assigning null
     * clears the state without any UI call.
     */
    var currentState: BaseRecordStateInterface? = null
        set(value) {
            field = value
            field?.updateUI()
        }

    private var basePopupView: BasePopupView? = null
    private var generatingPop: BasePopupView? = null

    /**
     * Holds the latest call state from CTGlobalVM. The recording poll loop reads it again on each
     * pass, so a call that ends stops further action.
     */
    var callingState = CTConstType.RECORD_STATE_END

    // 是否是可可/KN kids场景
    var isKnKids: Boolean = false
        private set

    /**
     * Time of the last title click that was accepted. Zero means no click yet.
     */
    private var preTitleClickMills: Long = 0L

    companion object {
        /**
         * The knKids flag is read back in initState. With SINGLE_TOP, a launch while this activity
         * is already on top goes to onNewIntent, which only logs, so new extras are not applied.
         */
        fun startActivity(activity: Activity, requestCode: Int, knKids: Boolean) {
            val intent = Intent(activity, AudioEditableActivity::class.java)
            intent.putExtra("kn_kids", knKids)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivityForResult(intent, requestCode)
        }

        fun startActivityForEditMusicFile(activity: Activity, musicUrl: String?, musicName: String?, requestCode: Int) {
            // Debounce shared by every caller in the process through the companion. With an
            // accepted call at 0 ms, a call at 1000 ms is dropped and a call at 1800 ms is
            // accepted.
            if (System.currentTimeMillis() - lastEditTime < 1700) {
                ExtLog.dRecordLocal("执行防抖")
                return
            }
            lastEditTime = System.currentTimeMillis()
            val intent = Intent(activity, AudioEditableActivity::class.java)
            intent.putExtra("state", "edit_music")
            intent.putExtra("music_url", musicUrl)
            intent.putExtra("music_name", musicName)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivityForResult(intent, requestCode)
        }

        private var lastEditTime = 0L
    }

    /**
     * The binding is created before initState because building a state runs its updateUI right
     * away through the currentState setter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideBottomUIMenu()
        fullScreen()
        dataBinding = ToolsdkActivityRecordWithEditableBinding.inflate(layoutInflater)
        setContentView(dataBinding.root)
        initState()
        marginLeft()
        initTitleView()
    }

    /**
     * The incoming intent's extras are neither stored nor acted on.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ExtLog.dRecordLocal("activity栈顶启用")
    }

    // 全面屏 隐藏状态栏兼容性方法
    fun fullScreen() {
        val v = window?.decorView
        // These flags let the content lay out behind the status bar area while keeping the layout
        // stable.
        v?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    fun hideBottomUIMenu() {
        val window = this.window
        val lp = window?.attributes
        // On R and above the insets controller hides the status and navigation bars, and a swipe
        // shows them for a short time. Older versions set legacy flags on the layout params
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = window?.decorView?.let { ViewCompat.getWindowInsetsController(it) }
            insetsController?.hide(WindowInsetsCompat.Type.systemBars())
            insetsController?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            lp?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        // From API 28 the window may extend into the display cutout on its short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            lp?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // lp is the window's attribute object, and assigning it back is what makes the flag
        // changes take effect.
        window?.attributes = lp
    }

    fun initTitleView() {
        // Clicks are ignored in the KN kids case. Otherwise a click less than 500 ms after the
        // last accepted one is dropped without moving the reference time. With clicks at 0, 300
        // and 600 ms, the first and third are accepted. Only the two editing states open the input
        // popup.
        dataBinding.clickTitleArea.setOnClickListener {
            if (isKnKids) {
                // 可可场景下标题不可修改
                return@setOnClickListener
            }
            val cmt = System.currentTimeMillis()
            if (preTitleClickMills == 0L) {
                preTitleClickMills = cmt
            } else if (cmt - preTitleClickMills < 500) {
                return@setOnClickListener
            }
            preTitleClickMills = cmt
            if (currentState is ModifyRecordFileState || currentState is EditMusicFileState) {
                // The popup is prefilled with the trimmed current title, and committing writes the
                // popup's text into tvTitle.
                CommonInputPopV2.open(this,
                    TextInputOptions(
                        20,
                        "",
                        dataBinding.tvTitle.text.trim().toString(),
                        "",
                    ),
                    true,
                    object : CommonInputPopV2.BtnClickListener {
                        override fun onExitClickListener(commonInputPop: CommonInputPopV2) {
                            commonInputPop.dismiss()
                        }

                        override fun onCommitClickListener(commonInputPop: CommonInputPopV2) {
                            commonInputPop.dismiss()
                            dataBinding.tvTitle.text = commonInputPop.contentText
                        }
                    })
            }
        }
    }

    fun initState() {
        // Any other value, including a missing extra, starts the countdown state.
        if (intent.getStringExtra("state") == "edit_music") {
            ExtLog.dRecordLocal("进入录音文件编辑状态")
            currentState = EditMusicFileState(this)
        } else {
            ExtLog.dRecordLocal("进入录音倒计时状态")
            currentState = TimerCountDownState(this)
        }
        isKnKids = intent.getBooleanExtra("kn_kids", false)

        // 监听通话状态变化
        lifecycleScope.launch {
            CTGlobalVM.events.collect {
                ExtLog.dRecordLocal("接收到通话状态变化:$it")
                callingState = it
                if (it == CTConstType.RECORD_STATE_END) {
                    // 通话结束时不做处理
                } else if (it == CTConstType.RECORD_STATE_CALLING) {
                    // During the countdown the toast is posted to the view and the page finishes
                    // 80 ms later.
                    if (currentState is TimerCountDownState) {
                        // 正在倒数时，直接关闭页面
                        dataBinding.ivBack.post {
                            RecordConflictUtils.showCloseToast(applicationContext)
                        }
                        ExtLog.dRecordLocal("直接结束")
                        dataBinding.ivBack.postDelayed({ finish() }, 80)
                    } else if (currentState is RecordingState) {
                        ExtLog.dRecordLocal("中断录音")
                        // 录音中
                        RecordConflictUtils.showCloseToast(applicationContext)
                        // Captures the state active when the call began, so later state changes do
                        // not change what the loop checks.
                        val recordState = currentState
                        lifecycleScope.launch(Dispatchers.IO) {
                            // Runs five checks at 500 ms intervals, about 2.5 s in total, and each
                            // check runs on the main thread. When the call is still active, a
                            // recording shorter than 0.7 finishes the page; otherwise the
                            // recording is interrupted.
                            var repeatTimes = 5 // 共检查5次
                            while (repeatTimes > 0) {
                                delay(500)
                                withContext(Dispatchers.Main) {
                                    if (recordState is RecordingState && callingState == CTConstType.RECORD_STATE_CALLING) {
                                        if (recordState.recordDuration < 0.7) {
                                            ExtLog.dRecordLocal("录音时间小于1秒:${recordState.recordDuration}")
                                            // 此时直接关闭页面
                                            finish()
                                        } else {
                                            ExtLog.dRecordLocal("执行停止录音")
                                            (recordState as? RecordingState)?.interruptRecord()
                                        }
                                    }
                                }
                                repeatTimes--
                            }
                        }
                    }
                }
            }
        }
    }

    fun marginLeft() {
        // A cached margin of zero or more is reused. Any negative value triggers a measurement.
        // The right edge of the first notch rect becomes the left padding and is cached. A notch
        // with an empty rect list gives padding 0 and caches nothing, and no notch leaves the
        // padding unchanged.
        if (CMToolsManager2.notchMargin >= 0) {
            window?.decorView?.setPadding(CMToolsManager2.notchMargin.toInt(), 0, 0, 0)
        } else {
            NotchScreenManager.getInstance().getNotchInfo(this) {
                if (it != null && it.hasNotch && null != it.notchRects) {
                    var offsetKernel = 0f
                    if (it.notchRects.isNotEmpty()) {
                        offsetKernel = it.notchRects[0].right.toFloat()
                        CMToolsManager2.notchMargin = offsetKernel
                    }
                    window?.decorView?.setPadding(offsetKernel.toInt(), 0, 0, 0)
                }
            }
        }
    }

    /**
     * Back presses go to whatever click handler ivExit has, so both exits share one path.
     */
    override fun onBackPressed() {
        // 退出按钮点击
        dataBinding.ivExit.performClick()
    }

    /**
     * A fresh popup is built for the given class. For an unmapped class initPopupWindow returns
     * early: basePopupView keeps any earlier popup, and if there is none it stays null. If that
     * leaves no popup or one still showing, the page finishes with RESULT_CANCELED.
     */
    fun checkShowSaveDialogOrFinish(clazz: Class<*>) {
        if (basePopupView?.isShow == true) {
            basePopupView?.dismiss()
        }

        // 显示是否保存弹框
        initPopupWindow(clazz)
        basePopupView.let {
            if (it != null && !it.isShow) {
                it.show()
            } else {
                // popupview异常兜底
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * Only EditMusicFileState and ModifyRecordFileState have texts. In both, confirming finishes
     * with RESULT_CANCELED and cancelling only dismisses the popup.
     */
    fun initPopupWindow(c: Class<*>) {
        val pop: CommonConfirmPop
        when (c) {
            EditMusicFileState::class.java -> {
                // 录音文件编辑退出
                pop = CommonConfirmPop(this, "是否退出编辑？", "确认退出后编辑内容将不保存", "取消", "退出")
            }

            ModifyRecordFileState::class.java -> {
                // 录音时退出
                pop = CommonConfirmPop(this, "确认退出录音？", "确认退出后本次录音将不保存", "取消", "确定")
            }

            else -> {
                return
            }
        }
        basePopupView = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .moveUpToKeyboard(false)
            .asCustom(pop)

        // The listener is attached before the popup is shown, so both buttons work on first
        // display.
        pop.listener = object : CommonConfirmPop.ButtonClickListener {
            override fun onConfirmClick() {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            override fun onCancelClick() {
                if (pop.isShow) {
                    pop.dismiss()
                }
            }
        }
    }

    /**
     * Back and outside touches cannot close this popup. Only closeCLickListener or
     * dismissGeneratingMusicPop can. Each call builds a new popup and replaces the stored
     * reference.
     */
    fun showGeneratingMusicPop(closeCLickListener: View.OnClickListener) {
        val generatingLFullScreenPop = GeneratingMusicLFullScreenPop(this, closeCLickListener)
        generatingPop = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(generatingLFullScreenPop)
        generatingPop?.show()
    }

    fun dismissGeneratingMusicPop() {
        // Posting to the UI thread lets background work call this method.
        runOnUiThread {
            generatingPop?.dismiss()
        }
    }

    override fun onStop() {
        super.onStop()
        ExtLog.dKnRun("录音activity触发onStop")
        // The current state gets onStop so it can react when the screen leaves the foreground.
        if (currentState != null) {
            currentState?.onStop()
        }
    }

    override fun onDestroy() {
        // Cleanup runs before super. The whole cache directory is removed, including every file
        // created by generateRandomAccessFile.
        uploadManager.destroy()
        FileUtils.deleteFile(File(fileCacheDir.invoke()))
        super.onDestroy()
    }

    /**
     * @param audioEvent 音频数据
     * @return voice 声音强度
     */
    fun calculateSoundVolume(audioEvent: AudioEvent): Float {
        // sqrt(3·max²) equals √3·|max|. For a max of 0.5 this gives 0.866 − 0.2 = 0.666. For a
        // dBSPL of −40, the second term is 1 − 0.5 − 0.3 = 0.2. The result is (0.666 + 0.2) / 2 ≈
        // 0.433. Both terms are floored at 0.01, so the result is at least 0.01.
        var voice =
            sqrt(3 * (AudioEvent.calculateMax(audioEvent.floatBuffer).toDouble().pow(2.0))) - 0.2
        if (voice <= 0.01) voice = 0.01
        var tmpBright = 1 - abs(audioEvent.getdBSPL()) / 80 - 0.3
        if (tmpBright <= 0.01) tmpBright = 0.01
        voice = (voice + tmpBright.toFloat()) * 0.5
        return voice.toFloat()
    }

    /**
     * @param audioEvent 音频数据
     * @return voice 声音强度
     */
    fun calculateRecordVolume(audioEvent: AudioEvent): Float {
        // Uses the same formula as calculateSoundVolume.
        return calculateSoundVolume(audioEvent)
    }

    /**
     * A null or empty path becomes a timestamped .wav in the cache directory. An existing file is
     * deleted and recreated, so the caller starts from an empty file. Otherwise the parent
     * directories are created first. The returned file is open for reading and writing at offset
     * 0, and the caller must close it.
     */
    fun generateRandomAccessFile(path: String?): RandomAccessFile {
        var savePath = path
        if (savePath.isNullOrEmpty()) {
            val tmpFileName = "music_${System.currentTimeMillis()}.wav"
            savePath = "${fileCacheDir()}$tmpFileName"
        }
        val file = File(savePath)
        if (file.exists()) {
            file.delete()
        } else {
            // 确保目录存在
            file.parentFile?.mkdirs()
        }
        file.createNewFile()
        return RandomAccessFile(File(savePath), "rw")
    }
}
