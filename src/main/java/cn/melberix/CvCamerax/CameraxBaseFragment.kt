/*
 * Runs a camera screen that takes photos or records video through a camera view, and talks to its
 * parent only through fragment results. The parent sends setup data and permission outcomes on the
 * init key. This fragment reports each event on the status key under a numeric code: a permission
 * request, a photo URI, a finished recording with its duration, an error message, album media, or
 * the bounds of three controls. Flags filled from the setup array decide which controls resetView
 * shows and what the shutter button does. Permission prompts are left to the parent, which gets a
 * request code and echoes it back.
 */
package cn.melberix.cvcamerax

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import cn.melberix.CvCamerax.R
import cn.melberix.cupermissions.CuPermissions

import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.CuBitmapUtils
import com.melberix.utils.util.isMelberix
import com.melberix.utils.util.isLunar
import com.melberix.utils.util.isPadDevice
import com.luck.picture.lib.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.ActivityCompatHelper
import com.luck.picture.lib.utils.StyleUtils
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.util.ArrayList
import java.util.Formatter

/**
 * Subclasses only supply the layout through layoutId, and that layout must contain every id that
 * findViews assigns to a lateinit field.
 */
abstract class CameraxBaseFragment : Fragment() {


    // 底部预览控件的文字配置
    private var bottomPreviewText: String? = ""
    private lateinit var cvCamerax: CvCameraxView
    private lateinit var ivPreview: ImageView
    private lateinit var ivRecord: ImageView
    private lateinit var ivRecording: ImageView
    private lateinit var ivConvert: ImageView
    private lateinit var ivAlbum: ImageView
    private lateinit var tvVideo: TextView
    private lateinit var tvPicture: TextView
    private lateinit var tvTime: TextView
    private lateinit var permissionView: PermissionView
    private lateinit var tvPictureBg: TextView
    private lateinit var tvVideoBg: TextView
    private var spaceAlbum: View? = null
    /**
     * True while the back camera is selected. It is passed to the selector calls and is only
     * flipped by changeCameraSelector.
     */
    private var isBack = true
    private var hasAlbum = false
    private var hasImage = false
    private var hasVideo = false
    /**
     * Main-thread handler used only for the delayed stop at the end of a timed recording. Its
     * callbacks are cleared in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Recording limit in seconds from the setup array. A value of zero or below turns off both the
     * elapsed/limit label and the automatic stop.
     */
    private var countDownTime = -1
    /**
     * Selection cap shared by images and videos in the album picker. It stays 0 until setup
     * arrives.
     */
    private var maxAlubmNum = 0
    /**
     * Passed to the picker's size filter only when above zero.
     */
    private var maxFileSizeLimit = -1
    /**
     * 0 is photo mode, 1 is video mode and -1 is no mode yet. The change methods return early when
     * the requested mode is already current, so onResume resets this to -1 to force a mode to be
     * applied again.
     */
    private var currentMode = -1

    private var albumType: Int = SelectMimeType.ofAll()
    private var videoControl: ICameraxVideoControl? = null
    private var imageControl: ICameraxImageControl? = null
    /**
     * Set and cleared by the record listener callbacks, and blocks mode switches while it is true.
     */
    private var isRecording = false
    /**
     * Becomes true once a mode switch runs with camera permission. onResume re-applies the mode
     * only while it is false, and flipping the camera requires it.
     */
    private var isPreviewed = false
    /**
     * Filled from the setup array and from setCanRecord. When false, the video-mode shutter shows
     * a warning instead of recording.
     */
    private var canRecording = true
    /**
     * When set, its warning replaces the built-in toast for the recording-blocked message.
     */
    private var toastHelper: ToastHelper? = null
    private var viewMaskBlack: View? = null
    abstract fun layoutId(): Int

    @Deprecated("Deprecated in Java")
    @Suppress("DeprecatedCallableAddReplaceWith")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results for request code 188, the code passed to forResult in
        // handlePermission, are handled. Cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            //  相册选图结果
            val medias = PictureSelector.obtainSelectorList(data).toTypedArray()
            // The chosen media go to the parent as status 6, with the LocalMedia array under
            // data_array.
            setFragmentResults(
                "camera_fragment_status",
                bundleOf("camera_fragment_status" to 6, "data_array" to medias)
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, which getPictureStyle later replaces with
        // its default label.
        bottomPreviewText = arguments?.getString("bottomPreviewSelectText") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(layoutId(), container, false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
        cvCamerax.bindLifecycle(this)
        videoControl = cvCamerax.getCameraxVideoControl() //  录像功能
        imageControl = cvCamerax.getCameraxImageControl() //  拍照功能
        imageControl?.isUseExternalStorage(false)//  不使用外部存储
        // What the shutter does depends on currentMode. In video mode it checks canRecording, then
        // camera permission, then audio permission. In photo mode it hides the controls, shows a
        // blurred frame and captures. With mode -1 it does nothing.
        ivRecord.click {


            if (currentMode == 1) {
                if (!canRecording) {
                    if (toastHelper != null) {
                        toastHelper?.showWarning("通话中暂不支持录像")
                    } else {
                        showTipsToast("通话中暂不支持录像")
                    }
                    return@click
                }
                //  如果处在录像模式
                if (hasCameraPermission()) {
                    // A missing microphone permission is sent to the parent as request 2. When
                    // that code returns through handlePermission, recording starts with no further
                    // check.
                    if (hasAudioPermission()) {
                        videoControl?.startRecording()
                    } else {
                        //  缺少录音权限
                        sendPermissionsRequest(2)
                    }
                }
            } else if (currentMode == 0) {
                //  如果处在拍照模式
                if (hasCameraPermission()) {
                    // The controls stay hidden until the capture listener reports success or error
                    // and calls resetView.
                    hideView()
                    showBlurPreview()
                    imageControl?.takePicture()
                }
            }
        }
        ivRecording.click {
            videoControl?.stopRecording()
        }
        ivConvert.click {
            changeCameraSelector()
        }
        // The album is not opened here. Request 3 goes to the parent, and the picker opens when
        // handlePermission receives 3 back.
        ivAlbum.click {
            //  点击专辑
            sendPermissionsRequest(3)

        }
        tvVideo.click {
            changeToVideo()
        }
        tvPicture.click {
            changeToImage()
        }
        // Status 0 from the camera shows the blurred overlay, and any other value hides it.
        imageControl?.observePreviewStatus {
            if (it == 0) {
                ivPreview.isVisible = true
            } else {
                ivPreview.isGone = true
            }
        }

        // The settings button asks for camera and microphone together. On a grant, sendInitResult
        // posts the control bounds again.
        permissionView.setOnGoSettingClickListener { clickedView ->
            //  跳转到授权
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            CuPermissions.startPermissionActivity(
                view.context,
                permissions
            ) { status ->// 用户授权通过后重新发送初始化结果
                if (status.isGrant()) {
                    sendInitResult()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
        // Until the parent's setup result arrives, all capability flags stay false and currentMode
        // stays -1, so the shutter does nothing.
        initImageListener()
        initVideoListener()
        initListener()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * A layout missing any id that is assigned to a non-null lateinit field fails here. space_2
     * and view_mask_black may be absent, since their uses go through safe calls.
     */
    private fun findViews(view: View) {
        cvCamerax = view.findViewById(R.id.cv_camerax)
        ivPreview = view.findViewById(R.id.iv_preview)
        ivRecord = view.findViewById(R.id.iv_record)
        ivRecording = view.findViewById(R.id.iv_recording)
        ivConvert = view.findViewById(R.id.iv_convert)
        ivAlbum = view.findViewById(R.id.iv_album)
        tvVideo = view.findViewById(R.id.tv_video)
        tvPicture = view.findViewById(R.id.tv_picture)
        permissionView = view.findViewById(R.id.permission_view)
        tvPictureBg = view.findViewById(R.id.tv_picture_bg)
        tvVideoBg = view.findViewById(R.id.tv_video_bg)
        tvTime = view.findViewById(R.id.tv_time)
        spaceAlbum = view.findViewById(R.id.space_2)
        viewMaskBlack = view.findViewById(R.id.view_mask_black)
    }

    private fun initListener() {
        // The listener is registered with this fragment as its lifecycle owner, so results are
        // delivered only while the fragment is at least started.
        parentFragmentManager.setFragmentResultListener(
            "camera_fragment_init_data",
            this
        ) { _, bundle ->
            val result = bundle.getInt("camera_fragment_init_data")
            when (result) {
                // Result 8 carries an eight-slot array. The slots are the album, image and video
                // flags (1 means on), the album cap, the countdown seconds, the album mime type,
                // the recording-allowed flag and the size limit. A null falls back to false, 0 or
                // -1, except albumType, which is cast with no fallback and so must be an Int.
                // Example: [1,1,1,9,30,t,1,-1] shows every control, allows 9 picks and a 30-second
                // limit, and sets no size filter.
                8 -> {

                    val array = bundle.get("data_array") as Array<*>
                    hasAlbum = array[0] as Int? == 1
                    hasImage = array[1] as Int? == 1
                    hasVideo = array[2] as Int? == 1
                    maxAlubmNum = array[3] as Int? ?: 0
                    countDownTime = array[4] as Int? ?: -1
                    albumType = array[5] as Int
                    canRecording = ((array[6] as Int?) ?: 0) == 1
                    maxFileSizeLimit = ((array[7] as Int?) ?: -1)
                    // Controls are shown to match the new flags before permission request 1 goes
                    // out. The mode itself is only chosen when code 1 comes back.
                    resetView()
                    //  初始化权限
                    sendPermissionsRequest(1)
                }
                // Result 7 carries a request code under data_int. handlePermission acts on it
                // without checking any grant itself.
                7 -> {
                    handlePermission(bundle.getInt("data_int"))
                }
            }
        }
    }

    /**
     * Runs the action for a code first sent by sendPermissionsRequest. Code 1 picks the starting
     * mode, 2 starts recording, 3 opens the album picker and 4 takes a photo. Any other code is
     * ignored.
     */
    private fun handlePermission(int: Int) {
        when (int) {
            // Photo mode wins when both modes are allowed, and with neither allowed it still falls
            // back to photo mode. The bounds are posted after the switch.
            1 -> {
                if (hasImage) {
                    changeToImage()
                } else if (hasVideo) {
                    changeToVideo()
                } else {
                    changeToImage()
                }
                sendInitResult()
            }
            2 -> {
                //  开始录像请求权限
                videoControl?.startRecording()
            }
            3 -> {
                // The picker opens with no preselected items and the same cap for images and
                // videos. Its result returns through onActivityResult with code 188.
                PictureSelector.create(this)
                    .openGallery(albumType)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(maxAlubmNum)
                    .setMaxVideoSelectNum(maxAlubmNum)
                    .isWithSelectVideoImage(true)
                    .setVideoPlayerEngine(null)
                    .isDisplayCamera(false)
                    .isMaxSelectEnabledMask(true)
                    .isUseSystemVideoPlayer(false)
                    .setSelectedData(ArrayList<LocalMedia>())
                    .setSelectorUIStyle(getPictureStyle())
                    .apply {
                        // A zero or negative limit leaves the size filter off.
                        if (maxFileSizeLimit > 0) {
                            setFilterMaxFileSize(maxFileSizeLimit.toLong())
                        }
                    }
                    .forResult(188)
            }
            4 -> {
                hideView()
                showBlurPreview()
                imageControl?.takePicture()
            }
        }

    }

    /**
     * Only the bottom bar label of the default picker style changes. It takes the argument text,
     * or the fixed label in the code when that text is null or empty.
     */
    private fun getPictureStyle(): PictureSelectorStyle {
        val globle = StyleUtils.getDefaultStyle(context)
        val bottomNavBarStyle = globle.bottomBarStyle
        var text = bottomPreviewText
        if (text.isNullOrEmpty()) text = "上传"
        bottomNavBarStyle.setBottomPreviewSelectText(text)
        return globle
    }

    /**
     * Posting to ivAlbum delays reading the bounds until after layout has set them. The three
     * rects, each relative to its view's parent, go out as status 5 in the order album, video tab
     * background, camera switch.
     */
    private fun sendInitResult() {
        ivAlbum.post {
            setFragmentResults(
                "camera_fragment_status",
                bundleOf(
                    "camera_fragment_status" to 5,
                    "data_array" to arrayOf(
                        Rect(ivAlbum.left, ivAlbum.top, ivAlbum.right, ivAlbum.bottom),
                        Rect(tvVideoBg.left, tvVideoBg.top, tvVideoBg.right, tvVideoBg.bottom),
                        Rect(ivConvert.left, ivConvert.top, ivConvert.right, ivConvert.bottom)
                    )
                )
            )
        }
    }

    /**
     * Hides every capture control, including the stop button and the timer, while a photo is
     * taken. resetView brings them back.
     */
    private fun hideView() {
        tvPicture.isGone = true
        tvPictureBg.isGone = true
        tvVideo.isGone = true
        tvVideoBg.isGone = true
        ivRecord.isGone = true
        ivConvert.isGone = true
        ivAlbum.isGone = true
        spaceAlbum?.isGone = true
        ivRecording.isGone = true
        tvTime.isGone = true
    }

    /**
     * Mode tabs show only when both photo and video are allowed, the shutter and camera switch
     * when either is, and the album views when the album is. The stop button, timer and blurred
     * frame always end hidden. Example: hasImage true with hasVideo false shows the shutter and
     * switch but no tabs.
     */
    private fun resetView() {
        tvPicture.isGone = !(hasVideo && hasImage)
        tvPictureBg.isGone = !(hasVideo && hasImage)
        tvVideo.isGone = !(hasVideo && hasImage)
        tvVideoBg.isGone = !(hasVideo && hasImage)
        ivRecord.isGone = !(hasVideo || hasImage)
        ivConvert.isGone = !(hasVideo || hasImage)
        ivAlbum.isGone = !hasAlbum
        spaceAlbum?.isGone = !hasAlbum
        ivRecording.isGone = true
        tvTime.isGone = true
        ivPreview.isGone = true

    }

    /**
     * Swipes change mode only when both modes are allowed, so a single-mode screen ignores them.
     */
    fun onSwipeToVideo() {
        if (hasVideo && hasImage) {
            changeToVideo()
        }
    }

    fun onSwipeToImage() {
        if (hasVideo && hasImage) {
            changeToImage()
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // With camera permission, a mode that was chosen before any preview ran is applied again
        // by clearing currentMode, which gets past the early return in the change method. Without
        // permission the camera switch stays hidden.
        if (hasCameraPermission()) {
            permissionView.isGone = true
            if (!isPreviewed) {
                if (currentMode == 0) {
                    currentMode = -1
                    changeToImage()
                } else if (currentMode == 1) {
                    currentMode = -1
                    changeToVideo()
                }
            }
            ivConvert.isVisible = true
        } else {
            ivConvert.isGone = true
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    private fun hasCameraPermission(): Boolean {
        return hasPermission(Manifest.permission.CAMERA)
    }

    private fun hasAudioPermission(): Boolean {
        return hasPermission(Manifest.permission.RECORD_AUDIO)
    }

    private fun hasPermission(permission: String): Boolean {
        // A detached fragment has no context, so the check reports not granted.
        val context = context ?: return false
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Sent as status 7 with the code under data_int. handlePermission acts once the same code
     * comes back on the init key as result 7.
     */
    private fun sendPermissionsRequest(action: Int) {
        setFragmentResults(
            "camera_fragment_status",
            bundleOf("camera_fragment_status" to 7, "data_int" to action)
        )
    }

    private fun initVideoListener() {
        videoControl?.setVideoListener(object : OnVideoRecordListener {
            // Leaves only the timer and stop button visible and reports status 1.
            override fun recordStart() {
                isRecording = true

                tvPicture.isGone = true
                tvPictureBg.isGone = true
                tvVideo.isGone = true
                tvVideoBg.isGone = true
                ivRecord.isGone = true
                ivConvert.isGone = true
                ivAlbum.isGone = true
                spaceAlbum?.isGone = true
                tvTime.isVisible = true
                ivRecording.isVisible = true
                setFragmentResults(
                    "camera_fragment_status",
                    bundleOf("camera_fragment_status" to 1)
                )
            }

            // Clears isRecording and restores the controls before reporting status 2 with the file
            // URI and the duration.
            override fun recordFinally(uri: Uri, duration: Int) {
                isRecording = false
                resetView()
                setFragmentResults(
                    "camera_fragment_status",
                    bundleOf(
                        "camera_fragment_status" to 2,
                        "data_uri" to uri,
                        "data_int" to duration
                    )
                )
            }


            // Recording errors share status 3 with photo errors and carry only the message text.
            override fun recordError(error: Error) {
                isRecording = false
                resetView()
                setFragmentResults(
                    "camera_fragment_status",
                    bundleOf(
                        "camera_fragment_status" to 3,
                        "data_string" to error.message
                    )
                )
            }

            @SuppressLint("SetTextI18n")
            override fun recordTime(duration: Int) {

                // For a positive limit the label reads elapsed/limit as minutes:seconds. For
                // example, 75 of 90 seconds gives 01:15 / 01:30. Minutes wrap at 60 because of the
                // % 60.
                if (countDownTime > 0) {
                    tvTime.text = "${
                        Formatter().format(
                            "%02d:%02d",
                            duration / 60 % 60,
                            duration % 60
                        )
                    }" + " / " + "${
                        Formatter().format(
                            "%02d:%02d",
                            countDownTime / 60 % 60,
                            countDownTime % 60
                        )
                    }"
                }
                // The label turns red when the limit minus the elapsed time is between 0 and 5. At
                // 85 of 90 seconds the difference is 5, so the label is red.
                if ((countDownTime - duration) in 0..5) {
                    tvTime.setTextColor(resources.getColor(R.color.color_EB4534))
                } else {
                    tvTime.setTextColor(resources.getColor(R.color.white))
                }
                // Reaching the limit exactly schedules a stop half a second later on the main
                // thread.
                if (countDownTime > 0 && duration == countDownTime) {
                    handler.postDelayed({
                        videoControl?.stopRecording()
                    }, 500)
                }
            }
        })
    }

    private fun initImageListener() {
        imageControl?.setImageTakeListener(object : OnImageTakeListener {
            // Restores the controls and sends the photo URI as status 4.
            override fun takeSuccess(uri: Uri) {
                resetView()
                setFragmentResults(
                    "camera_fragment_status",
                    bundleOf("camera_fragment_status" to 4, "data_uri" to uri)
                )
            }

            override fun takeError(error: Error) {
                resetView()
                setFragmentResults(
                    "camera_fragment_status",
                    bundleOf(
                        "camera_fragment_status" to 3,
                        "data_string" to error.message
                    )
                )
            }

            override fun takeImageAnalyzeProxy(imageProxy: ImageProxy) {

            }
        })
    }

    /**
     * Flips the camera only while a preview runs in a known mode. The new value is passed first
     * and isBack is updated afterwards, so a later mode switch keeps the same camera.
     */
    private fun changeCameraSelector() {
        if (currentMode == 0 && isPreviewed) {
            imageControl?.changeImageCameraSelector(!isBack)
            isBack = !isBack
        } else if (currentMode == 1 && isPreviewed) {
            videoControl?.changeVideoCameraSelector(!isBack)
            isBack = !isBack
        }
    }

    private fun setFragmentResults(key: String, result: Bundle) {
        try {
            // Any exception thrown here, such as when the fragment is not attached, is caught and
            // dropped, so the event is not delivered.
            parentFragmentManager.setFragmentResult(key, result)
        } catch (e: Exception) {
        }
    }

    private fun changeToImage() {
        //  避免拍摄的时候切换至拍照
        if (currentMode == 0 || isRecording) {
            return
        }
        // currentMode is set before the permission check, so a mode chosen without permission is
        // still on record when onResume runs.
        currentMode = 0
        //  切换到拍照
        //  更换下边拍照图标
        ivRecord.setImageResource(
            if (hasCameraPermission()) {
                R.drawable.icon_picture
            } else {
                R.drawable.icon_picture_disable
            }
        )
        //  修改文字样式
        tvPictureBg.alpha = 0.5f
        tvPicture.setTypeface(null, Typeface.BOLD)
        tvPicture.setTextColor(Color.parseColor("#FFFFCB29"))
        tvVideo.setTypeface(null, Typeface.NORMAL)
        tvVideo.setTextColor(resources.getColor(R.color.white))
        tvVideoBg.alpha = 0.2f
        // Without camera permission the preview does not start and isPreviewed stays false.
        if (hasCameraPermission()) {
            //  有相机权限时显示预览并切换摄像头
            isPreviewed = true
            showBlurPreview()
            imageControl?.changeImageCameraSelector(isBack)
        } else {
            permissionView.showCamera()
        }
    }

    private fun changeToVideo() {
        //  避免录像的时候重复切换
        if (currentMode == 1 || isRecording) {
            return
        }
        currentMode = 1
        //  切换到录像
        //  更换下边拍照图标
        ivRecord.setImageResource(
            if (hasCameraPermission() && canRecording) {
                R.drawable.icon_record_normal
            } else {
                R.drawable.icon_record_disable
            }
        )
        //  修改文字样式
        tvPictureBg.alpha = 0.2f
        tvPicture.setTypeface(null, Typeface.NORMAL)
        tvPicture.setTextColor(resources.getColor(R.color.white))
        tvVideoBg.alpha = 0.5f
        tvVideo.setTypeface(null, Typeface.BOLD)
        tvVideo.setTextColor(Color.parseColor("#FFFFCB29"))
        when {
            // Camera permission alone starts the preview. Without it, the permission view asks for
            // camera and microphone if audio is also missing, and for camera only otherwise.
            hasCameraPermission() -> {
                isPreviewed = true
                showBlurPreview()
                videoControl?.changeVideoCameraSelector(isBack)
            }
            !hasAudioPermission() -> {
                permissionView.showRecordAndAudio()
            }
            else -> {
                permissionView.showCamera()
            }
        }
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        // Any recording is stopped whenever the fragment pauses.
        videoControl?.stopRecording()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    private fun showBlurPreview() {
        // Falls back to the video control's frame when the image control has none. A missing frame
        // or a failed blur still leaves ivPreview visible, with a null bitmap.
        var temp = imageControl?.currentPreviewBitmap
        if (temp == null) {
            temp = videoControl?.currentPreviewBitmap
        }
        temp = temp?.run {
            try {
                CuBitmapUtils.fastBlur(temp, 0.5f, 10f)
            } catch (e: Exception) {
                null
            }
        }
        ivPreview.setImageBitmap(temp)
        ivPreview.isVisible = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending automatic stop is removed before both controls are torn down.
        handler.removeCallbacksAndMessages(null)
        videoControl?.onDestory()
        imageControl?.onDestory()
    }

    private fun showTipsToast(content: String) {
        //状态异常不需要提示
        if (ActivityCompatHelper.isDestroy(activity)) {
            return
        }
        // The toast layout follows the host app: Melberix, Lunar or the default.
        val resId = when {
            context?.isMelberix() == true -> {
                R.layout.ps_remind_toast_cm
            }
            context?.isLunar() == true -> {
                R.layout.ps_remind_toast_lunar
            }
            else -> {
                R.layout.ps_remind_toast
            }
        }
        // The text is set both on the inflated layout and in makeText, and the custom layout then
        // replaces the toast's own view.
        val layoutView = LayoutInflater.from(context).inflate(resId, null) as ViewGroup
        //内容
        layoutView.findViewById<CvShapeTextView>(R.id.tv_content).text = content
        Toast.makeText(context, content, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
            view = layoutView
        }.show()
    }

    /**
     * In video mode the shutter icon updates at once. Disallowing recording also stops any
     * recording in progress.
     */
    fun setCanRecord(canRecording: Boolean) {
        this.canRecording = canRecording
        if (currentMode == 1) {
            ivRecord.setImageResource(
                if (hasCameraPermission() && this.canRecording) {
                    R.drawable.icon_record_normal
                } else {
                    R.drawable.icon_record_disable
                }
            )
        }
        if (!canRecording) {
            videoControl?.stopRecording()
        }
    }

    fun pauseCameraCapture(isPause: Boolean) {
        // Only the control of the current mode is paused, and with mode -1 no control is paused.
        if (currentMode == 0) {
            imageControl?.pauseCameraCapture()
        } else if (currentMode == 1) {
            videoControl?.pauseCameraCapture()
        }
        viewMaskBlack?.isVisible = !isPause

    }

    /**
     * Resumes the current mode's control and always hides the black mask.
     */
    fun resumeCameraCapture() {
        if (currentMode == 0) {
            imageControl?.resumeCameraCapture()
        } else if (currentMode == 1) {
            videoControl?.resumeCameraCapture()
        }
        viewMaskBlack?.isGone = true
    }

    fun setToastHelper(toastHelper: ToastHelper) {
        this.toastHelper = toastHelper
    }

    companion object {
        /**
         * Both factories return the tablet subclass on pad devices. Only the second sets the
         * bottom label argument, which onCreate reads.
         */
        fun getInstance(context: Context): CameraxBaseFragment {
            return if (context.isPadDevice()) {
                PadCameraxFragment()
            } else {
                CameraxFragment()
            }
        }

        fun getInstance(
            context: Context,
            bottomPreviewSelectText: String?
        ): CameraxBaseFragment {
            val fragment = if (context.isPadDevice()) {
                PadCameraxFragment()
            } else {
                CameraxFragment()
            }
            fragment.arguments = Bundle().apply {
                //  设置底部预览控件的文字内容
                putString("bottomPreviewSelectText", bottomPreviewSelectText)
            }
            return fragment
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hide: Boolean) {
        super.onHiddenChanged(hide)
        FragmentTrackHelper.trackOnHiddenChanged(this, hide)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
