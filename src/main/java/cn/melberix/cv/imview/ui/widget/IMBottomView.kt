/*
 * Provides the chat input bar at the bottom of an IM screen, with quick-reply chips, voice
 * recording, a text popup, screenshot, album picking and a run toggle, drawn in either an older or
 * a newer style. User actions go out in two ways: through the public callback properties for the
 * host, and as EventBus events for screenshots, audio, images, videos and permission requests. The
 * booleans isNewUI, isSpeakInputMode and isNeedShowInput decide which views are visible;
 * setViewType, setServiceExpired, closeIM and reset recompute those views from them. setViewType
 * must run before recording works, because it is what creates the recorder helper.
 */
package cn.melberix.cv.imview.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.databinding.ImViewBottomBinding
import cn.melberix.cv.imview.entity.AudioInfo
import cn.melberix.cv.imview.entity.IMViewType
import cn.melberix.cv.imview.entity.PermissionType
import cn.melberix.cv.imview.entity.VideoInfo
import cn.melberix.cv.imview.entity.event.AudioOccupyEvent
import cn.melberix.cv.imview.entity.event.PermissionRequestEvent
import cn.melberix.cv.imview.entity.event.ScreenShotEvent
import cn.melberix.cv.imview.entity.event.SendAudioEvent
import cn.melberix.cv.imview.entity.event.SendImageEvent
import cn.melberix.cv.imview.entity.event.SendVideoEvent
import cn.melberix.cv.imview.helper.AudioRecorderHelper
import cn.melberix.cv.imview.helper.VideoHelper
import cn.melberix.cv.imview.helper.listener.AudioRecorderListener
import cn.melberix.cv.imview.http.model.TeacherResponse.QuickReply
import cn.melberix.cv.imview.util.IMAudioFocusHelper
import cn.melberix.cv.imview.util.click

import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.isPadDevice
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.StyleUtils

import java.io.File
import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * @description IM底部视图
 */
@SuppressLint("ClickableViewAccessibility")
class IMBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned once in init, so every later access goes through a null-safe call.
     */
    private var binding: ImViewBottomBinding? = null

    //录音助手
    private var audioRecorderHelper: AudioRecorderHelper? = null
    private var isSpeakInputMode = true//true为语音模式（默认），false为键盘模式
    var quickSendCallback: ((QuickReply) -> Unit)? = null//快捷发送
    var runWorkCallback: ((Boolean) -> Unit)? = null//运行
    var sendTextCallback: ((String) -> Unit)? = null//键盘输入
    var pictureSelectCallback: ((View) -> Unit)? = null//相册选择
    var toastCallback: ((String) -> Unit)? = null //土司
    private var isNewUI: Boolean = false //IM 新样式
    /**
     * Whether the user has expanded the new-style input row. ivClickInput sets it and closeIM
     * clears it. setViewType, setServiceExpired and reset read it so the row keeps its state
     * across restyles.
     */
    private var isNeedShowInput: Boolean = false
    /**
     * Keys are a quick reply's id (or "" when the id is null, so all id-less replies share one
     * slot) and "screenshot_" plus the view id. Each value is the elapsedRealtime of the last
     * click that was let through.
     */
    private val clickMap: HashMap<String, Long> by lazy { hashMapOf() }

    init {
        // Passing this as the parent attaches the inflated layout directly to this
        // ConstraintLayout.
        binding = ImViewBottomBinding.inflate(LayoutInflater.from(context), this)

        binding?.apply {
            //快捷发送
            rvQuickSend.setItemClickListener { quickReply ->
                val current = SystemClock.elapsedRealtime()
                // A reply that was never clicked finds no entry and uses 0, so its gap is the full
                // elapsedRealtime value.
                val timeSpace = current - (clickMap[quickReply.id?.toString() ?: ""] ?: 0L)
                // Throttle example: clicks at 10000 and 12500 ms give a gap of 2500, which shows
                // the toast and leaves the stored time at 10000. A third click at 13500 then gives
                // 3500 and is sent.
                if (timeSpace in 0..3000) {
                    toastCallback?.invoke("发送消息频繁")
                } else {
                    clickMap[quickReply.id?.toString() ?: ""] = current
                    if (isNewUI) {
                        // In the new style, a type 2 reply sent while the collapsed entry button
                        // is showing first expands the input row, as if the user had tapped it,
                        // and then is sent.
                        if (ivClickInput.visibility == View.VISIBLE) {
                            if (quickReply.type == 2) {
                                ivClickInput.performClick()
                            }
                        }
                    }
                    quickSendCallback?.invoke(quickReply)
                }
            }
            //图片
            ivPictureSelect.click {
                pictureSelectCallback?.invoke(it)
            }
            //截屏
            ivScreenShot.click {
                val current = SystemClock.elapsedRealtime()
                val id = "screenshot_" + it.id
                val timeSpace = current - (clickMap[id] ?: 0L)
                // The limit comes from config in seconds, defaulting to 3, and becomes
                // milliseconds: a limit of 5 gives 5000. Clicks at 20000 and 24000 then leave a
                // gap of 4000, which falls in 1 until 5000 and is blocked.
                val filterVolume = (CvIMManager.iMOtherConfig?.stuScreenCaptureFreqLimitInSec ?: 3) * 1000
                if ((1 until filterVolume).contains(timeSpace)) {
                    toastCallback?.invoke(resources.getString(R.string.im_screen_capture_freq_limit))
                } else {
                    clickMap[id] = current
                    EventBus.getDefault().post(ScreenShotEvent())
                }
            }
            //切换输入方式
            ivSwitchInputType.click {
                // Flips between voice and text entry. The icon shows the mode you would switch to:
                // a keyboard while in voice mode, a microphone while in text mode.
                isSpeakInputMode = !isSpeakInputMode
                llHoldDownSpeak.visibility = if (isSpeakInputMode) View.VISIBLE else View.GONE
                tvClickInput.visibility = if (isSpeakInputMode) View.GONE else View.VISIBLE
                ivSwitchInputType.setImageResource(
                    if (isSpeakInputMode) R.drawable.im_ic_keyboard else R.drawable.im_ic_speak
                )
            }
            tvClickInput.click {
                openKeyboard()
            }
            // Hidden at start to match the default voice mode.
            tvClickInput.visibility = View.GONE
            //运行
            ivPlay.click {
                // Asks for the opposite of the current selected state. Nothing here changes
                // isSelected on click; the button updates only when the host calls
                // setWorkPlayStatus.
                runWorkCallback?.invoke(!ivPlay.isSelected)
            }
            //键盘输入
            ivClickInput.click {
                // Kept in the field so later calls to setViewType or setServiceExpired leave the
                // row expanded.
                isNeedShowInput = true
                ivClickInput.visibility = View.GONE
                switchInputUIState(isNeedShowInput)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun openKeyboard() {
        // Builds a new popup on every open. The unsent draft is carried between popups in
        // tvClickInput's tag: the dismiss listener saves it, and the next open restores it.
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.im_view_input_popup)
        val tvSend = dialog.findViewById<View>(R.id.tv_send)
        val imDismiss = dialog.findViewById<View>(R.id.iv_dismiss)
        val imInput = dialog.findViewById<EditText>(R.id.et_input)
        tvSend?.setOnClickListener {
            // Sends the raw text, not trimmed. Clearing the field before dismissing makes the
            // dismiss listener store an empty draft after a send.
            sendTextCallback?.invoke(imInput?.text?.toString() ?: "")
            imInput?.setText("")
            dialog.dismiss()
        }
        imDismiss?.setOnClickListener {
            dialog.dismiss()
        }
        // This is registered before the draft is appended below. The append therefore fires
        // afterTextChanged and enables the send button for a restored non-blank draft.
        imInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Enabled only when the text has at least one non-whitespace character.
                tvSend?.isEnabled = s?.trim()?.toString().isNullOrEmpty().not()
            }
        })
        // The sheet cannot be dragged and opens fully expanded, so it cannot be swiped away or
        // left half open.
        dialog.behavior.isDraggable = false
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.window?.let { window ->
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // These flags are applied to the dialog window's decor view.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
            // The window resizes for the soft keyboard so the input stays above it. A dim amount
            // of 0 leaves the screen behind undarkened.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window.setDimAmount(0f)
        }
        dialog.setOnShowListener {
            imInput?.requestFocus()
        }
        dialog.setOnDismissListener {
            // Also runs after a send, when the field has just been cleared.
            binding?.tvClickInput?.tag = imInput?.text?.toString() ?: ""
        }

        val content = binding?.tvClickInput?.tag
        val s = (content as? String) ?: ""
        if (s.isNotEmpty() && imInput != null) {
            imInput.append(s)
        }

        dialog.show()
    }

    /**
     * 新样式输入框及发送区域显示状态切换
     * @param isShow 是否展示
     */
    private fun switchInputUIState(isShow: Boolean) {
        // Everything except the switch button follows isShow directly. The switch button also
        // stays hidden for younger-age users, and the text and voice entries each follow the
        // current mode.
        binding?.apply {
            vImBottom.visibility = if (isShow) View.VISIBLE else View.GONE
            ivSwitchInputType.visibility =
                if (isShow && !CvIMManager.isYoungerAgeUser) View.VISIBLE else View.GONE
            tvClickInput.visibility = if (isShow && !isSpeakInputMode) View.VISIBLE else View.GONE
            llHoldDownSpeak.visibility = if (isShow && isSpeakInputMode) View.VISIBLE else View.GONE
            ivScreenShot.visibility = if (isShow) View.VISIBLE else View.GONE
            ivPictureSelect.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置IM控件整体样式
     *
     * @param imViewType 新样式为IMViewType.NEW
     */
    fun setViewType(imViewType: IMViewType) {
        // Pad devices get larger corner radii on the entry backgrounds.
        val isPad = context.isPadDevice()
        isNewUI = imViewType == IMViewType.NEW
        binding?.run {
            //初始化语音录制功能View
            initAudioView(llHoldDownSpeak)
            audioRecorderHelper?.imViewType = imViewType
            rvQuickSend.imViewType = imViewType
            if (isNewUI) {
                setBackgroundResource(R.color.white)
                //底部按钮样式变更
                llHoldDownSpeak.setBackgroundResource(
                    if (isPad) R.drawable.im_shape_solid_f8f7fa_r6 else R.drawable.im_shape_solid_f8f7fa_r4
                )
                tvClickInput.setBackgroundResource(
                    if (isPad) R.drawable.im_shape_solid_f8f7fa_r6 else R.drawable.im_shape_solid_f8f7fa_r4
                )
                ivPlay.visibility = View.VISIBLE
                // Restores whichever state the user left: either the collapsed entry button or the
                // expanded row.
                ivClickInput.visibility = if (isNeedShowInput) View.GONE else View.VISIBLE
                switchInputUIState(isNeedShowInput)
            } else {
                setBackgroundResource(R.color.im_color_f8f7fa)
                //底部按钮样式变更
                llHoldDownSpeak.setBackgroundResource(
                    if (isPad) R.drawable.im_shape_solid_ffffff_r12 else R.drawable.im_shape_solid_ffffff_r4
                )
                tvClickInput.setBackgroundResource(
                    if (isPad) R.drawable.im_shape_solid_eeedf0_r12 else R.drawable.im_shape_solid_eeedf0_r4
                )
                ivPlay.visibility = View.GONE
                ivClickInput.visibility = View.GONE
                ivSwitchInputType.visibility =
                    if (CvIMManager.isYoungerAgeUser) View.GONE else View.VISIBLE
            }
            // Scroll shadows are turned on for both styles.
            setScrollShadows(true)
        }
        if (isNewUI) {
            // In the new style, the bottom padding is 4dp on a pad and 6dp on a phone. The older
            // style has no padding.
            val bottomPadding = CuScreenUtils.dp2px(if (context.isPadDevice()) 4f else 6f)
            setPadding(0, 0, 0, bottomPadding)
        } else {
            setPadding(0, 0, 0, 0)
        }
    }

    /**
     * 设置阴边
     *
     * @param isOpen true为打开
     */
    private fun setScrollShadows(isOpen: Boolean) {
        binding?.apply {
            if (!isOpen) {
                stvRightShadow.visibility = View.GONE
                stvLeftShadow.visibility = View.GONE
                return
            }
            stvRightShadow.visibility = View.VISIBLE
            stvLeftShadow.visibility = View.VISIBLE
            // Shadows are shown up front, then on each scroll they are shown only on the sides the
            // list can still scroll toward.
            rvQuickSend.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 1 检查能否继续向右滑动，-1 检查能否继续向左滑动
                    stvRightShadow.visibility =
                        if (recyclerView.canScrollHorizontally(1)) View.VISIBLE else View.GONE
                    stvLeftShadow.visibility =
                        if (recyclerView.canScrollHorizontally(-1)) View.VISIBLE else View.GONE
                }
            })
        }
    }

    /**
     * 设置作品运行状态
     * @param status boolean
     */
    fun setWorkPlayStatus(status: Boolean) {
        binding?.ivPlay?.isSelected = status
    }

    /**
     * 快捷发送数据加载
     * @param data List<QuickReply>?
     */
    fun setQuickSendData(data: List<QuickReply>?) {
        binding?.apply {
            rvQuickSend?.setData(data)
            // An expired service keeps the quick replies hidden with the rest of its input group.
            if (groupBottomInput.visibility == View.GONE) rvQuickSend.visibility = View.GONE
        }
    }

    /**
     * 初始化录音功能
     */
    private fun initAudioView(llHoldDownSpeak: LinearLayout) {
        // Whenever the helper invokes this lambda, it announces that audio is being taken and
        // stops audio playback through CvIMManager.
        audioRecorderHelper =
            AudioRecorderHelper(this, llHoldDownSpeak) {
                EventBus.getDefault().post(AudioOccupyEvent())
                CvIMManager.stopAudio()
            }

        audioRecorderHelper?.setAudioRecorderListener(object :
            AudioRecorderListener {
            // Every listener callback first releases the recording audio focus.
            override fun recordSuccess(file: File, duration: Long, type: String) {
                IMAudioFocusHelper.stopAudioRecordFocus()
                // Caps the reported length at 60 s: a 61200 ms recording is sent as 60000.
                val time = duration.coerceAtMost(60000L)
                EventBus.getDefault()
                    .post(SendAudioEvent(AudioInfo(file.absolutePath, time.toInt(), type)))
            }

            override fun recordShortTime() {
                IMAudioFocusHelper.stopAudioRecordFocus()
                toastCallback?.invoke("说话时间太短")
            }

            override fun recordError(e: String) {
                IMAudioFocusHelper.stopAudioRecordFocus()
                toastCallback?.invoke("录制失败，请重试")
            }

            override fun permissionInterceptor() {
                IMAudioFocusHelper.stopAudioRecordFocus()
                //发送权限请求事件
                EventBus.getDefault().post(PermissionRequestEvent(PermissionType.AUDIO))
            }

            override fun canNotRecord() {
                IMAudioFocusHelper.stopAudioRecordFocus()
                toastCallback?.invoke("来电/通话时，不允许使用录音功能")
            }
        })
    }

    /**
     * 权限请求通过
     * @param type 权限类型
     */
    fun permissionRequestSuccess(type: PermissionType) {
        // Only the album permission leads to an action here. Any other permission type is ignored.
        when (type) {
            PermissionType.ALBUM -> {
                // A cancelled pick delivers null, so the loop does not run.
                openAlbum { result ->
                    result?.forEach {
                        if (PictureMimeType.isHasVideo(it.mimeType)) {
                            context?.apply {
                                // A video that fails the size and duration check gives null and is
                                // skipped. Only that item is skipped, not the rest of the loop.
                                val checkResult = VideoHelper.checkVideoSizeAndTime(
                                    this,
                                    it.realPath
                                ) ?: return@forEach
                                // The video event is posted only once the cover has been produced
                                // asynchronously, so it arrives after this method returns.
                                VideoHelper.getVideoCoverAndSaveAsync(this, it.realPath) { pic ->
                                    EventBus.getDefault()
                                        .post(
                                            SendVideoEvent(
                                                VideoInfo(
                                                    pic,
                                                    checkResult.durationSec,
                                                    it.realPath
                                                )
                                            )
                                        )
                                }
                            }
                        } else {
                            EventBus.getDefault().post(SendImageEvent(File(it.realPath)))
                        }
                    }
                }
            }

            else -> {

            }
        }
    }

    /**
     * 服务过期状态
     *
     * @param serviceExpired 状态
     */
    fun setServiceExpired(serviceExpired: Boolean) {
        binding?.apply {
            // Expiry hides the whole input group and shows the expiry notice. reset reads that
            // notice's visibility as the expired flag.
            groupBottomInput.visibility = if (serviceExpired) View.GONE else View.VISIBLE
            tvClickInput.visibility =
                if (serviceExpired || isSpeakInputMode) View.GONE else View.VISIBLE
            llHoldDownSpeak.visibility =
                if (serviceExpired || isSpeakInputMode.not()) View.GONE else View.VISIBLE
            tvServiceExpire.visibility = if (serviceExpired) View.VISIBLE else View.GONE
            if (isNewUI) {
                ivPlay.visibility = if (serviceExpired) View.GONE else View.VISIBLE
                ivClickInput.visibility = if (serviceExpired || isNeedShowInput) View.GONE else View.VISIBLE
                // While expired the row is forced closed, but isNeedShowInput keeps its value. It
                // comes back once the service is no longer expired.
                switchInputUIState(if (serviceExpired) false else isNeedShowInput)
            } else {
                ivPlay.visibility = View.GONE
                ivClickInput.visibility = View.GONE
                ivSwitchInputType.visibility =
                    if (serviceExpired || CvIMManager.isYoungerAgeUser) View.GONE else View.VISIBLE
                // Only the older style controls the album button here. In the new style,
                // switchInputUIState sets it.
                ivPictureSelect.visibility = if (serviceExpired) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * 重置UI布局内容
     */
    fun reset() {
        binding?.apply {
            // 清除已经输入的文字
            tvClickInput.tag = ""
            // 复原底部显示模式
            isSpeakInputMode = true
            // This mirrors the toggle in ivSwitchInputType's handler, with voice mode forced on,
            // while a collapsed row or an expired service keeps the voice entry hidden.
            val isInputHidden = tvServiceExpire.visibility == View.VISIBLE || (isNewUI && !isNeedShowInput)
            llHoldDownSpeak.visibility = if (isSpeakInputMode && !isInputHidden) View.VISIBLE else View.GONE
            // With voice mode just forced on, the text entry always ends up hidden.
            tvClickInput.visibility = if (isSpeakInputMode) View.GONE else View.VISIBLE
            ivSwitchInputType.setImageResource(
                if (isSpeakInputMode) {
                    R.drawable.im_ic_keyboard
                } else {
                    R.drawable.im_ic_speak
                }
            )
        }
    }

    //打开相册
    private fun openAlbum(function: (List<LocalMedia>?) -> Unit) {
        // A single pick from a mixed image and video gallery, in six columns, with GIFs allowed,
        // no camera tile and the in-app video player. Both result paths report back through
        // function.
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setImageSpanCount(6)
            .setMaxSelectNum(1)
            .isGif(true)
            .isWithSelectVideoImage(true)
            .setVideoPlayerEngine(CvIMManager.albumVideoPlayerEngine)
            .isDisplayCamera(false)
            .isMaxSelectEnabledMask(true)
            .isUseSystemVideoPlayer(false)
            .setSelectedData(ArrayList())
            .setSelectorUIStyle(StyleUtils.getDefaultStyle(context))
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    function(result)
                }

                override fun onCancel() {
                    function(null)
                }
            })
    }

    //适配全面屏幕
    private fun makeFullScreenBottomSheet(window: Window) {
        systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LOW_PROFILE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun closeIM() {
        if (isNewUI) {
            // Does anything only in the new style when the input row is expanded. It collapses the
            // row back to the entry button and records that it is no longer expanded.
            val isShowView = binding?.vImBottom?.visibility == View.VISIBLE
            if (isShowView) {
                isNeedShowInput = false
                binding?.apply {
                    ivClickInput.visibility = View.VISIBLE
                    switchInputUIState(isShow = false)
                }
            }
        }
    }

    fun cancelRecord() {
        // The helper is null until setViewType has run. In that case only the audio focus is
        // released.
        audioRecorderHelper?.cancelRecord()
        IMAudioFocusHelper.stopAudioRecordFocus()
    }
}
